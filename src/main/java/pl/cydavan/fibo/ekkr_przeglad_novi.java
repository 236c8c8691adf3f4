/*
 * Shows an Android form for recording a device inspection: factory number, unique number, company
 * NIP, inspection date, device condition and a serviceman picked from a list downloaded in the
 * background. Numbers can be typed, passed in through the launching intent, or read with the ZXing
 * barcode scanner after a camera permission check. The field kodOperacji links the scan request to
 * onActivityResult, which decides which field gets the result. Both save buttons first build a
 * record through stworzObiektPrzegladu, which returns null when a check fails. The record is then
 * either sent through EkkrNoviComm on a background thread or serialized to a local file whose name
 * the user types.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Implements the spinner selection listener only to recolour the selected item's text.
 */
public class ekkr_przeglad_novi extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private EditText eNumerFabryczny, eNumerUnikatowy, eNIPFirmy, eStanUrzadzenia;
    private TextView lDataPrzegladuLabel, lDataPrzegladu;
    private Button zapiszDane, zapiszDoPlik;
    private ImageButton buttonOdczytajNumerUnikatowy, buttonOdczytajNumerFabryczny;
    private AlertDialog adialog;
    private String nazwaPlikuDoEdycji;


    /**
     * Request codes for the camera permission dialog, so onRequestPermissionsResult knows which
     * scan to start once access is granted.
     */
    final int CZYTAJNUMERUNIKATOWY = 1001;
    final int CZYTAJNUMERFABRYCZNY = 1002;
    /**
     * Values stored in kodOperacji; 0 means no scan has been started from this screen.
     */
    final int ODCZYT_NUMERU_FABRYCZNEGO = 1;
    final int ODCZYT_NUMERU_UNIKATOWEGO = 2;
    private int kodOperacji = 0;


    static final String NUMER_FABRYCZNY = "numer_fabryczny";
    static final String NUMER_UNIKATOWY = "numer_unikatowy";
    /**
     * Becomes true when the intent supplies either number, which also locks the date to today.
     */
    private boolean uruchomionoZPrzegladu = false;

    Spinner sSerwisant;
    List<String> serwisanci;
    ArrayAdapter<String> adapterSerwisanci;
    /**
     * Copy of the adapter contents, made only after the download finishes; it stays empty until
     * then, so saving early fails the "Brak serwisantów" check.
     */
    String[] serwisanciLista = new String[0];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekkr_przeglad_novi);
        if (savedInstanceState != null)
            kodOperacji = savedInstanceState.getInt("kodOperacji", 0);
        buttonOdczytajNumerFabryczny = findViewById(R.id.iButtonOdczytajZKoduSN);
        buttonOdczytajNumerUnikatowy = findViewById(R.id.iButtonOdczytajZKoduNU);
        zapiszDane = findViewById(R.id.buttonZapiszNowyPrzeglad);
        zapiszDoPlik = findViewById(R.id.buttonZapiszDoPlikuNowyPrzeglad);
        eNumerFabryczny = findViewById(R.id.eNumerFabryczny);
        eNumerUnikatowy = findViewById(R.id.eNumerUnikatowy);
        eNIPFirmy = findViewById(R.id.eNIPFirmy);
        String nip = getIntent().getStringExtra("nip");
        // A missing extra would give null, and the field is filled with an empty string instead.
        if (nip==null) nip="";
        eNIPFirmy.setText(nip);
        eStanUrzadzenia = findViewById(R.id.eStanUrzadzenia);
        sSerwisant = findViewById(R.id.sSerwisant);
        sSerwisant.setOnItemSelectedListener(this);
        serwisanci = new ArrayList<>();
        // The adapter wraps the serwisanci list, so items added through adapterSerwisanci later
        // end up in that list.
        adapterSerwisanci = new ArrayAdapter<>(ekkr_przeglad_novi.this, android.R.layout.simple_spinner_item, serwisanci);
        sSerwisant.setAdapter(adapterSerwisanci);
        // Starts an asynchronous download and returns at once; the spinner stays empty until
        // onPostExecute fills it.
        pobierzSerwisantow();

        lDataPrzegladuLabel = findViewById(R.id.lDataPrzegladuLabel);
        lDataPrzegladu = findViewById(R.id.lDataPrzegladu);
        lDataPrzegladuLabel.setPaintFlags(lDataPrzegladuLabel.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        lDataPrzegladu.setPaintFlags(lDataPrzegladu.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);


        String s1="";
        String s2="";
        // A number passed by the caller is shown read-only and its scan button is hidden, so it
        // cannot be replaced.
        s1 = getIntent().getStringExtra("numer_fabryczny"); // Sprawdzamy czy numery przekazano przy uruchomieniu
        if (!TextUtils.isEmpty(s1)) {
            eNumerFabryczny.setEnabled(false);
            buttonOdczytajNumerFabryczny.setVisibility(View.GONE);
            uruchomionoZPrzegladu=true;
        } else s1="";

        s2 = getIntent().getStringExtra("numer_unikatowy");
        if (!TextUtils.isEmpty(s2)) {
            eNumerUnikatowy.setEnabled(false);
            buttonOdczytajNumerUnikatowy.setVisibility(View.GONE);
            uruchomionoZPrzegladu=true;
        } else {
            s2="";
        }

        if (!TextUtils.isEmpty(s1)) eNumerFabryczny.setText(s1);
        if (!TextUtils.isEmpty(s2)) eNumerUnikatowy.setText(s2);

        if (uruchomionoZPrzegladu) {
            Time now = new Time();
            now.setToNow();
            // Time.month counts from 0, hence the +1; for example 0 with monthDay 5 in year 2024
            // gives "2024-01-05", the same pattern stworzObiektPrzegladu parses.
            lDataPrzegladu.setText( String.format( "%04d-%02d-%02d", now.year, now.month + 1, now.monthDay  ) );
            lDataPrzegladu.setEnabled(false);
            lDataPrzegladuLabel.setEnabled(false);
        }


        // Without the camera permission the scan is postponed: the request code carries the intent
        // to onRequestPermissionsResult, which starts the scan after a grant.
        buttonOdczytajNumerFabryczny.setOnClickListener(v -> {
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERFABRYCZNY);
                return;
            }
            czytajNumerFabryczny();
        });

        buttonOdczytajNumerUnikatowy.setOnClickListener(v -> {
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERUNIKATOWY);
                return;
            }
            czytajNumerUnikatowy();
        });

        lDataPrzegladuLabel.setOnClickListener(view -> {
            // DatePickerFragment receives its target field and starting date through static
            // fields, so both must be set before show().
            globale.poleTekstowe = lDataPrzegladu;
            DatePickerFragment.wybranaData=lDataPrzegladu.getText().toString();
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getFragmentManager(), "datePicker");
        });

        lDataPrzegladu.setOnClickListener(v -> lDataPrzegladuLabel.performClick());

        zapiszDane.setOnClickListener(v -> {
            // Validation runs on the UI thread, because it reads views and shows alerts; only the
            // sending happens in the background.
            final ekkr_c_przeglad_novi przeglad = stworzObiektPrzegladu();
            if (przeglad==null) return;

            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja( ekkr_przeglad_novi.this );
                }

                @Override
                protected String doInBackground(Void... voids) {
                    // Runs off the UI thread; the returned string is the only outcome passed to
                    // onPostExecute.
                    return EkkrNoviComm.sendPrzeglad( przeglad );
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    globale.koniecKomunikacji();
                    // An empty string means success; any other text, including null, is shown as
                    // an error message.
                    if ( Objects.equals(s, "") ) globale.alert( ekkr_przeglad_novi.this, "Zapisano prawidłowo" );
                    else globale.alert( ekkr_przeglad_novi.this, "Błąd zapisu:\n"+s );
                }
            }.execute();

        });

        zapiszDoPlik.setOnClickListener( view -> {
            final ekkr_c_przeglad_novi przegladDoPliku = stworzObiektPrzegladu();
            if (przegladDoPliku!=null) {
                String s = nazwaPlikuDoEdycji;
                // The current file name, with its extension stripped, is offered as the default so
                // saving again can reuse it.
                if (s!=null) s=globale.usunRozszerzeniePliku(s);
                globale.inputText(this, "Nazwa pliku", "Podaj nazwę pliku",
                        s, (String inputText) -> {
                            if (TextUtils.isEmpty(inputText)) {
                                Toast.makeText(getApplicationContext(), "Nie podano nazwy pliku", Toast.LENGTH_LONG).show();
                                return false;
                            }
                            // The extension is appended to the typed name and the result is kept,
                            // so the next save offers the same name; the lambda returns false for
                            // an empty name and true after any save attempt.
                            nazwaPlikuDoEdycji = inputText+globale.rozszerzeniePrzegladuNovi;
                            if (globale.serializuj(this, nazwaPlikuDoEdycji, przegladDoPliku)) globale.alert(this, "Plik został zapisany");
                            else globale.alert(this, "Błąd zapisu pliku\n"+globale.opisBledu);
                            return true;
                        });
            }
        });

        eNumerFabryczny.setOnFocusChangeListener((view, focused) -> {});

        eNumerUnikatowy.setOnFocusChangeListener((view, focused) -> {
            if (!focused) {
                // When the field loses focus, the unique number is normalized;
                // poprawNumerUnikatowy sets globale.bladWNumerach, and on error the returned text
                // is a message, shown instead of being written to the field.
                String s = globale.poprawNumerUnikatowy(this, eNumerUnikatowy.getText().toString());
                if (!globale.bladWNumerach) eNumerUnikatowy.setText(s);
                else {
                    globale.alert(this, s);
                }
            }
        });

        // klawiatura zawsze ukryta przy otwarciu ekranu
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Loading a saved record runs after the intent extras are handled, so values from the file
        // overwrite the NIP and numbers set above.
        nazwaPlikuDoEdycji = getIntent().getStringExtra("nazwa_pliku");
        if (nazwaPlikuDoEdycji!=null) {
            ekkr_c_przeglad_novi przeglad = (ekkr_c_przeglad_novi) globale.deserializuj(this, nazwaPlikuDoEdycji);
            if (przeglad!=null) {
                eNIPFirmy.setText(przeglad.NIPFirmy);
                eNumerFabryczny.setText(przeglad.numerFabryczny);
                eNumerUnikatowy.setText(przeglad.numerUnikatowy);
                lDataPrzegladu.setText(przeglad.dataPrzegladu);
                eStanUrzadzenia.setText(przeglad.opisNieprawidlowosci);
            } else {
                globale.alert(this, "Błąd odczytu pliku:\n"+globale.opisBledu);
            }
        }
    }

    private void czytajNumerUnikatowy() {
        // kodOperacji must be set before the scanner starts, because onActivityResult reads it to
        // pick the target field.
        kodOperacji = ODCZYT_NUMERU_UNIKATOWEGO;
        globale.odczytajKodKreskowy(this);
    }

    private void czytajNumerFabryczny() {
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
        // Returns null for results that do not come from the scanner, so other activity results
        // are ignored here.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            String scanContent = scanResult.getContents();
            if (kodOperacji == ODCZYT_NUMERU_FABRYCZNEGO) {
                if (scanContent != null) eNumerFabryczny.setText(scanContent);
            } else if (kodOperacji == ODCZYT_NUMERU_UNIKATOWEGO && scanContent != null){
                // A scanned unique number goes through the same normalization as typed input
                // before it is shown.
                String s = globale.poprawNumerUnikatowy(this, scanContent);
                if (!globale.bladWNumerach) eNumerUnikatowy.setText(s);
                else globale.alert(this, s);
            }
        }
    }

    // Wynik prośby o uprawnienia do aparatu (skanowanie kodów kreskowych)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array is handled as a refusal, as is a denied first permission.
        if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
            globale.alert(this, "Błąd uruchomienia aparatu", "Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
        } else {
            switch (requestCode) {
                case CZYTAJNUMERUNIKATOWY:
                    czytajNumerUnikatowy();
                    break;
                case CZYTAJNUMERFABRYCZNY:
                    czytajNumerFabryczny();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Reads all fields and checks them in screen order, stopping at the first problem with an
     * alert and focus on that field; returns a filled record, or null when any check fails.
     */
    ekkr_c_przeglad_novi stworzObiektPrzegladu() {

        String numerFabryczny = eNumerFabryczny.getText().toString();
        String numerUnikatowy = eNumerUnikatowy.getText().toString();
        String dataPrzegladu = lDataPrzegladu.getText().toString();
        String NIP = eNIPFirmy.getText().toString();
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date dataTeraz = new Date();
            Date dataWybrana = df.parse(dataPrzegladu);
            // For example, today's date parses to midnight, so the difference equals the hours
            // already passed today and is accepted; tomorrow's date gives a negative value and is
            // rejected.
            long roznica = dataTeraz.getTime() - dataWybrana.getTime();
            if (roznica < 0) {
                globale.alert( this, "Podano datę z przyszłości" );
                return null;
            } else if (roznica > 180L*24*60*60*1000) { // 180 dni
                globale.alert( this, "Data zbyt odległa!");
                return null;
            }
        } catch (Exception e) {}

        if (TextUtils.isEmpty(NIP)) {
            globale.alert( this, "Wpisz NIP" );
            eNIPFirmy.requestFocus();
            return null;
        }

        if (!globale.isNIPok(NIP)) {
            globale.alert( this, "Błąd w numerze NIP" );
            eNIPFirmy.requestFocus();
            return null;
        }

        if (TextUtils.isEmpty(numerFabryczny)) {
             globale.alert( this, "Wpisz numer fabryczny" );
            eNumerFabryczny.requestFocus();
            return null;
        }

        // The normalized unique number replaces the typed one, so the record stores the corrected
        // form; on error nr holds the message text.
        String nr = globale.poprawNumerUnikatowy(this, numerUnikatowy);
        if (globale.bladWNumerach) {
            globale.alert(this, nr);
            return null;
        } else {
            numerUnikatowy = nr;
        }

        if (TextUtils.isEmpty(numerUnikatowy)) {
            globale.alert( this, "Wpisz numer unikatowy" );
            eNumerUnikatowy.requestFocus();
            return null;
        }

        // A parse failure, for example an empty date label, is reported here, after the number
        // checks.
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.parse(dataPrzegladu);
        } catch (Exception e) {
            globale.alert(this, "Podaj datę wykonania przeglądu!");
            lDataPrzegladuLabel.requestFocus();
            return null;
        }


        String stan = eStanUrzadzenia.getText().toString();
        if (TextUtils.isEmpty(stan)) {
            globale.alert( this, "Wpisz stan urządzenia" );
            eStanUrzadzenia.requestFocus();
            return null;
        }

        if(serwisanciLista.length==0) {
            globale.alert( this, "Brak serwisantów" );
            return null;
        }


        // The spinner's current item is taken as the serviceman; the list-length check above
        // ensures at least one item exists.
        String serwisant = sSerwisant.getSelectedItem().toString();
        if (TextUtils.isEmpty(serwisant)) {
            globale.alert( this, "Brak serwisanta" );
            sSerwisant.requestFocus();
            return null;
        }

        ekkr_c_przeglad_novi przeglad = new ekkr_c_przeglad_novi();
        przeglad.numerFabryczny = numerFabryczny;
        przeglad.numerUnikatowy = numerUnikatowy;
        przeglad.NIPFirmy = NIP;
        przeglad.dataPrzegladu = dataPrzegladu;
        przeglad.opisNieprawidlowosci = stan;
        przeglad.serwisant = serwisant;

        return przeglad;
    }


    /*
    Pobiera listę serwisantów i dodaje do spinnera tych, których numer plomby zaczyna się od "EZ"
     */
    void pobierzSerwisantow() {

        new AsyncTask<Void, Void, ServiceApiData>() {

            @Override
            protected ServiceApiData doInBackground(Void... voids) {
                // Runs on a background thread; a null result means the download failed and is
                // reported in onPostExecute.
                return EkkrNoviComm.readSerwisanci();
            }

            @Override
            protected void onPostExecute(ServiceApiData serwisanci) {
                super.onPostExecute(serwisanci);
                if (serwisanci != null) {
                    String s;
                    for (int i = 0; i<serwisanci.getListaSerwisantow().size(); i++) {
                        Serviceman serviceman = serwisanci.getListaSerwisantow().get(i);
                        // Only servicemen whose seal number begins with "EZ", ignoring case, are
                        // added, shown as "seal/first last".
                        if (serviceman.getNrPlomby().toUpperCase().startsWith("EZ")) {
                            s = serviceman.getNrPlomby() + "/" + serviceman.getImieSerwisanta() + " " + serviceman.getNazwiskoSerwisanta();
                            adapterSerwisanci.add(s);
                        }
                    }
                    // Copies the adapter items into serwisanciLista, which the save checks read to
                    // see whether any serviceman is available.
                    serwisanciLista = new String[adapterSerwisanci.getCount()];
                    for (int i = 0; i < adapterSerwisanci.getCount(); i++) {
                        serwisanciLista[i] = adapterSerwisanci.getItem(i);
                    }
                    adapterSerwisanci.notifyDataSetChanged();
                    // A successful download that matches no one is reported separately from a
                    // failed download.
                    if (serwisanciLista.length==0) globale.alert( ekkr_przeglad_novi.this, "Brak serwisantów!");

                } else {
                    globale.alert( ekkr_przeglad_novi.this, "Błąd pobierania serwisantów" );
                }
            }
        }.execute();

    }



    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Colours the text of the spinner's first visible child, which shows the current
        // selection, using kolorSpinnera.
        if (adapterView !=null){
            ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.kolorSpinnera));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
