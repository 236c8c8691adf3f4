/*
 * Collects and checks the data needed to report the end of a fiscal cash register's work: company
 * NIP, serial and unique numbers, end date, reason and a scrapping flag. The fields start from
 * intent extras or, when a "nazwa_pliku" extra is given, from a previously saved file. Either
 * number can be scanned as a barcode after a camera permission check, and kodOperacji tells
 * onActivityResult which field receives the scan. Both save buttons first call
 * stworzObiektZlomowania, which shows an alert and returns null on bad input; one button sends the
 * result in a background task, the other serializes it into a named file.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

public class ekkr_zezlomowanie_urzadzenia_novi extends BaseActivity {

    /**
     * Request codes for the camera permission prompt; onRequestPermissionsResult uses them to
     * restart the scan for the field whose button was pressed.
     */
    final int CZYTAJNUMERUNIKATOWY = 1001;
    final int CZYTAJNUMERFABRYCZNY = 1002;

    /**
     * Intent extra keys whose values prefill the serial and unique number fields when the form
     * opens.
     */
    static final String NUMER_FABRYCZNY = "numer_fabryczny";

    static final String NUMER_UNIKATOWY = "numer_unikatowy";

    /**
     * Values stored in kodOperacji before a scan is launched, so the result goes to the matching
     * field.
     */
    final int ODCZYT_NUMERU_FABRYCZNEGO = 0x01;
    final int ODCZYT_NUMERU_UNIKATOWEGO = 0x02;

    private CheckBox cZlomowanie;

    private Button zapiszDane;

    private Button zapiszDoPliku;

    private ImageButton buttonOdczytajNumerFabryczny;
    private ImageButton buttonOdczytajNumerUnikatowy;
    private EditText eNumerFabryczny;
    private EditText eNumerUnikatowy;
    private EditText eNIPFirmy;

    /**
     * Zero until the first scan; a scan result that arrives while it still holds zero fills no
     * field.
     */
    private int kodOperacji = 0;

    private Spinner sPrzyczynaZakonczenia;
    /**
     * Spinner items; the selected text itself, not its position, is stored as the reason in the
     * built object.
     */
    String przyczynyZakonczenia[] = {
            "Zakończenie pracy w trybie fiskalnym",
            "Zakończenie działalności gospodarczej",
            "Uszkodzenie kasy",
            "Kradzież kasy",
            "Inne utracenie kasy",
    };

    private TextView lDataZakonczeniaLabel;
    private TextView lDataZakonczenia;

    private AlertDialog adialog;

    /**
     * Name of the file being edited, including its extension; each save to a file replaces it, so
     * the next save proposes the same name.
     */
    private String nazwaPlikuDoEdycji;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ekkr_zezlomowanie_urzadzenia_novi);
        if (savedInstanceState != null)
            kodOperacji = savedInstanceState.getInt("kodOperacji", 0);

        buttonOdczytajNumerFabryczny = (ImageButton)findViewById(R.id.iButtonOdczytajZKoduSN);
        buttonOdczytajNumerUnikatowy = (ImageButton)findViewById(R.id.iButtonOdczytajZKoduNU);
        zapiszDane = (Button)findViewById(R.id.buttonZapiszNoweZakonczenia);
        zapiszDoPliku = (Button)findViewById(R.id.buttonZapiszDoPlikuNoweZakoczenie);

        eNumerFabryczny = (EditText)findViewById(R.id.eNumerFabryczny);
        eNumerUnikatowy = (EditText)findViewById(R.id.eNumerUnikatowy);
        eNIPFirmy = (EditText)findViewById(R.id.eNIPFirmy);

        sPrzyczynaZakonczenia = (Spinner) findViewById(R.id.sPrzyczynaZakonczenia);

        // Copies the fixed array into a modifiable list that backs the spinner adapter.
        final ArrayList<String> dataAdapter = new ArrayList<>(Arrays.asList(przyczynyZakonczenia));

        ArrayAdapter<String> przyczynyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataAdapter);
        przyczynyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sPrzyczynaZakonczenia.setAdapter(przyczynyAdapter);

        cZlomowanie = (CheckBox)findViewById(R.id.cZlomowanie);

        // Missing extras become empty text, so later validation sees "" rather than null.
        String sn = getIntent().getStringExtra(NUMER_FABRYCZNY);
        eNumerFabryczny.setText(sn == null ? "" : sn);

        String nr = getIntent().getStringExtra(NUMER_UNIKATOWY);
        eNumerUnikatowy.setText(nr == null ? "" : nr);

        String nip = getIntent().getStringExtra("nip");
        eNIPFirmy.setText(nip == null ? "" : nip);

        lDataZakonczeniaLabel = (TextView)findViewById(R.id.lDataZakonczeniaLabel);
        lDataZakonczenia = (TextView)findViewById(R.id.lDataZakonczenia);

        buttonOdczytajNumerFabryczny.setOnClickListener((v)->{
            // Without camera permission the prompt is shown and the click ends; the scan resumes
            // from onRequestPermissionsResult once permission is granted.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERFABRYCZNY);
                return;
            }
            czytajNumerFabryczny();
		});

        buttonOdczytajNumerUnikatowy.setOnClickListener((v)->{
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERUNIKATOWY);
                return;
            }
            czytajNumerUnikatowy();
        });

        lDataZakonczeniaLabel.setOnClickListener((v)->{
            // The picker receives the target TextView and its current text through static fields
            // that are set just before it is shown.
            globale.poleTekstowe = lDataZakonczenia;
            DatePickerFragment.wybranaData = lDataZakonczenia.getText().toString();
            DatePickerFragment newFragment = new DatePickerFragment();
            newFragment.show(getFragmentManager(), "datePicker");
        });

        lDataZakonczenia.setOnClickListener((v)->{
            lDataZakonczeniaLabel.performClick();
        });

        zapiszDane.setOnClickListener((v)->{
            final ekkr_c_zezlomowanie_urzadzenia_novi zlomowanie = stworzObiektZlomowania();

            // A null object means validation has already shown an alert, so nothing is sent.
            if (zlomowanie==null) return;

            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Runs on the UI thread before the background send and is paired with
                    // koniecKomunikacji in onPostExecute.
                    globale.trwaKomunikacja(ekkr_zezlomowanie_urzadzenia_novi.this);
                }

                @Override
                protected String doInBackground(Void... voids) {
                    // The send runs off the UI thread, and its returned string carries the
                    // outcome.
                    String res = EkkrNoviComm.sendZakonczenie(zlomowanie);
                    return res;
                }

                @Override
                protected void onPostExecute(String ret) {
                    super.onPostExecute(ret);

                    globale.koniecKomunikacji();

                    // An empty string means success; any other text, including a null result, is
                    // shown as the error.
                    if (Objects.equals(ret, ""))
                    {
                        globale.alert(ekkr_zezlomowanie_urzadzenia_novi.this, "Zapisano prawidłowo");
                        return;
                    }

                    globale.alert(ekkr_zezlomowanie_urzadzenia_novi.this, "Błąd zapisu:\n" +  ret);

                }
            };

            task.execute();
        });

        zapiszDoPliku.setOnClickListener((v)->{
            // The object is built before the name dialog opens, so edits made while the dialog is
            // showing are not written.
            final ekkr_c_zezlomowanie_urzadzenia_novi zlomowanie = stworzObiektZlomowania();

            if (zlomowanie==null)
                return;

            String[] tmpNazwaPliku ={null};
            // When an existing file is being edited, its name without the extension is offered as
            // the default.
            String tmp = this.nazwaPlikuDoEdycji;
            if(tmp!=null)
            {
                tmpNazwaPliku[0] = globale.usunRozszerzeniePliku(tmp);
            }

            globale.inputText(this, "Nazwa pliku", "Podaj nazwę pliku", tmpNazwaPliku[0], (s) -> {

                // Returns false for an empty name, after a toast, and true once a save has been
                // attempted.
                if (TextUtils.isEmpty(s))
                {
                    Toast.makeText(getApplicationContext(), "Nie podano nazwy pliku", Toast.LENGTH_LONG).show();
                    return false;
                }

                // The extension is appended here, and the name is kept for later saves even when
                // writing fails.
                nazwaPlikuDoEdycji = s + globale.rozszerzenieLikwidacjiNovi;

                if (globale.serializuj(this, nazwaPlikuDoEdycji, zlomowanie))
                    globale.alert(this, "Plik został zapisany");
                else
                    globale.alert(this, "Błąd zapisu pliku\n"+globale.opisBledu);

                return true;
            });

        });

        eNumerFabryczny.setOnFocusChangeListener((v,b)->{});

        // On focus loss the unique number is normalized; if globale.bladWNumerach is set, the
        // returned string is an error message to show and the field keeps the typed text.
        eNumerUnikatowy.setOnFocusChangeListener((v, b)->{
            if(!b)
            {
                String s = globale.poprawNumerUnikatowy(this, eNumerUnikatowy.getText().toString() );

                if (globale.bladWNumerach)
                    globale.alert(this, s);
                else
                    eNumerUnikatowy.setText(s);
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Loading a saved file overwrites the values that came from the intent extras.
        nazwaPlikuDoEdycji = getIntent().getStringExtra("nazwa_pliku");

        if (nazwaPlikuDoEdycji!=null)
        {
            ekkr_c_zezlomowanie_urzadzenia_novi zlomowanie = (ekkr_c_zezlomowanie_urzadzenia_novi) globale.deserializuj(this, nazwaPlikuDoEdycji);
            if (zlomowanie!=null)
            {
                eNIPFirmy.setText(zlomowanie.getNipFirmy());
                eNumerFabryczny.setText(zlomowanie.getNrSeryjny());
                eNumerUnikatowy.setText(zlomowanie.getNrUnikatowy());
                lDataZakonczenia.setText(zlomowanie.getDataZakoczeniaDzialania());
                sPrzyczynaZakonczenia.setSelection(Math.max(0, dataAdapter.indexOf(zlomowanie.getPrzyczynaZakonczenia())));
                // The scrapping flag is stored as "X" when checked and "" otherwise, matching what
                // stworzObiektZlomowania writes.
                cZlomowanie.setChecked(zlomowanie.getZlomowane().equals("X"));
            }
            else
            {
                // A failed read leaves the extras-based values in the form and shows the error
                // description.
                globale.alert(this, "Błąd odczytu pliku:\n"+globale.opisBledu);
            }
        }

    }

    /**
     * Sets the target field before the scanner starts; the field itself is filled later in
     * onActivityResult.
     */
    private void czytajNumerUnikatowy()
    {
        kodOperacji = ODCZYT_NUMERU_UNIKATOWEGO;
        globale.odczytajKodKreskowy(this);
    }

    private void czytajNumerFabryczny()
    {
        kodOperacji = ODCZYT_NUMERU_FABRYCZNEGO;
        globale.odczytajKodKreskowy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("kodOperacji", kodOperacji);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // parseActivityResult returns null for results that did not come from the scanner, and
        // those results are ignored.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if(scanResult != null)
        {
            String code = scanResult.getContents();
            if(code == null)
                return;

            if(kodOperacji == ODCZYT_NUMERU_FABRYCZNEGO)
            {
                eNumerFabryczny.setText(code);
            }
            else if(kodOperacji == ODCZYT_NUMERU_UNIKATOWEGO)
            {
                // Scanned unique numbers go through the same normalization as typed ones before
                // they are displayed.
                code = globale.poprawNumerUnikatowy(this, code);
                if (globale.bladWNumerach)
                    globale.alert(this, code);
                else
                    eNumerUnikatowy.setText(code);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int resultCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(resultCode, permissions, grantResults);

        // Reads only the first grant result, since each prompt asks for the camera permission
        // alone; a denial from either button shows one explanatory alert.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            switch (resultCode)
            {
                case CZYTAJNUMERUNIKATOWY:
                    czytajNumerUnikatowy();
                    break;
                case CZYTAJNUMERFABRYCZNY:
                    czytajNumerFabryczny();
                    break;
            }
        }
        else
            globale.alert(this, "Błąd uruchomienia aparatu", "Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
    }

    /**
     * Validates the fields in a fixed order and builds the object to send or save; at the first
     * problem it shows an alert, usually focuses the offending field, and returns null.
     */
    ekkr_c_zezlomowanie_urzadzenia_novi stworzObiektZlomowania() {


        String nrSeryjny = eNumerFabryczny.getText().toString();
        String nrUnikatowy = eNumerUnikatowy.getText().toString();
        String dataZakonczenia = lDataZakonczenia.getText().toString();
        String NIPFirmy = eNIPFirmy.getText().toString();

        // Range check on the end date, run only when the text parses; a parse failure falls into
        // the catch and is reported only after the other fields have been checked.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date current = new Date();
            Date data = sdf.parse(dataZakonczenia);

            // Milliseconds from midnight of the chosen day to now, so today's date gives a
            // non-negative difference.
            long diff = current.getTime() - data.getTime();

            if (diff<0) {
                globale.alert(this,"Podano datę z przyszłości");
                return null;
            }

            // 180 days is 15,552,000,000 ms, and the long literal keeps the product from
            // overflowing int; a date 200 days back gives about 17,280,000,000 ms and is rejected.
            if (diff>1000l*60*60*24*180) {
                globale.alert(this,"Data zbyt odległa!");
                return null;
            }

        }
        catch(Exception ex) {
            // an unparsable date is reported further below
        }

        if (TextUtils.isEmpty(NIPFirmy)) {
            globale.alert(this, "Wpisz NIP");
            eNIPFirmy.requestFocus();
            return null;
        }

        // A non-empty NIP must also pass globale.isNIPok before the numbers are checked.
        if (!globale.isNIPok(NIPFirmy)) {
            globale.alert(this, "Błąd w numerze NIP");
            eNIPFirmy.requestFocus();
            return null;
        }

        if (TextUtils.isEmpty(nrSeryjny))
        {
            globale.alert(this, "Wpisz numer fabryczny");
            eNumerFabryczny.requestFocus();
            return null;
        }

        // The normalized unique number, not the raw text, is both checked for emptiness and
        // stored.
        String s = globale.poprawNumerUnikatowy(this, nrUnikatowy);
        if (globale.bladWNumerach)
        {
            globale.alert(this, s);
            return null;
        }

        if (TextUtils.isEmpty(s))
        {
            globale.alert(this, "Wpisz numer unikatowy");
            eNumerUnikatowy.requestFocus();
            return null;
        }

        // Second parse of the date, used only to report a missing or unparsable value.
        try {
            new SimpleDateFormat("yyyy-MM-dd").parse(dataZakonczenia);
        }
        catch(Exception ex)
        {
            globale.alert(this, "Podaj datę zakończenia!");
            lDataZakonczeniaLabel.requestFocus();
            return null;
        }

        String przyczyna = sPrzyczynaZakonczenia.getSelectedItem().toString();

        ekkr_c_zezlomowanie_urzadzenia_novi zezlomowanie = new ekkr_c_zezlomowanie_urzadzenia_novi();

        zezlomowanie.setNrSeryjny(nrSeryjny);
        zezlomowanie.setNrUnikatowy(s);
        zezlomowanie.setDataZakoczeniaDzialania(dataZakonczenia);
        zezlomowanie.setNipFirmy(NIPFirmy);
        zezlomowanie.setPrzyczynaZakonczenia(przyczyna);
        zezlomowanie.setZlomowane(cZlomowanie.isChecked() == true ? "X" : "");

        return zezlomowanie;
    }
}
