/*
 * Builds and edits one registration record for a device identified by its factory and unique
 * numbers, then sends it through EkkrNoviComm or serializes it to a named file. onCreate fills the
 * form from several sources: launch extras, a file opened for editing, barcode scans, and the
 * screens opened for results. Every save first goes through stworzObiektRejestracji, which checks
 * the required fields and builds an ekkr_c_rejestracja_novi. The serviceman list is loaded in the
 * background when the screen opens, and no record can be built until it has arrived. kodOperacji
 * carries the target field from the start of a scan to onActivityResult, and nazwaPlikuDoEdycji
 * carries the file name from loading to saving.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

/**
 * One activity instance owns all form state. It is also the item-selected listener for all three
 * spinners, so every spinner gets the same text recoloring.
 */
public class ekkr_rejestracja_novi extends BaseActivity implements AdapterView.OnItemSelectedListener{
    EditText eNumerFabryczny;
    EditText eNumerUnikatowy;
    EditText eNIP;
    EditText eUlica;
    EditText eNumerDomu;
    EditText eNumerLokalu;
    EditText eMiejscowosc;
    EditText eKodPocztowy;
    EditText eNazwaFirmy;
    EditText eKraj;
    EditText ePoczta;
    EditText eGmina;
    EditText eEmail;
    EditText eTelefon;
    EditText eSkrykaPocztowa;
    EditText eLokalizacja;
    EditText eUlicaInstalacji;
    EditText eKodInstalacji;
    EditText ePocztaInstalacji;
    EditText eStanLicznikaNiefiskalnego;
    EditText eNumerUS;
    EditText eNumerEwidencyjny;
    Spinner sWojewodztwo;
    Spinner sPowodInstalacji;
    Spinner sSerwisant;
    CheckBox cKasaRezerwowa;

    /**
     * Request codes passed to requestPermissions. onRequestPermissionsResult uses them to decide
     * which scan to start once the camera permission is granted.
     */
    final int CZYTAJNUMERUNIKATOWY = 1001;
    final int CZYTAJNUMERFABRYCZNY = 1002;
    /**
     * Request codes for startActivityForResult. onActivityResult tells the result screens apart by
     * these values.
     */
    private static final int WYBOR_NACZELNIKA = 1235;
    private final int odczytDanychGUS = 999;
    /**
     * These two values are stored in kodOperacji and are not request codes. A scan result is
     * recognized by IntentIntegrator parsing it, and these values then choose which field receives
     * it.
     */
    final int ODCZYT_NUMERU_FABRYCZNEGO = 1;
    final int ODCZYT_NUMERU_UNIKATOWEGO = 2;
    final int POBRANIE_DAT = 78;
    final int ODCZYT_KASY_Z_LISTY = 79;
    private ImageButton buttonOdczytajNumerFabryczny;
    private ImageButton buttonOdczytajNumerUnikatowy;
    private Button bZapiszDane;
    private Button bZapiszDoPliku;
    private Button bSkopiujZDanychFirmy;

    /**
     * Launch-extra keys. They are read only when the FISKALIZACJA extra is true, and a non-empty
     * value locks its field.
     */
    static final String NUMER_UNIKATOWY = "numer_unikatowy";
    static final String NUMER_FABRYCZNY = "numer_fabryczny";
    static final String NIP_WLASCICIELA = "nip_wlasciciela";
    public static final String FISKALIZACJA = "fiskalizacja";

    /**
     * Written just before a scan starts and read when the scan result arrives. It stays 0 until
     * the first scan, so a scan result only fills a field after one of the czytaj methods has run.
     */
    private int kodOperacji = 0;
    private AlertDialog adialog;

    /**
     * Backing list of adapterSerwisanci. Adapter adds in pobierzSerwisantow grow this list.
     */
    List<String> serwisanci;
    /**
     * True when the screen was opened with the FISKALIZACJA extra. Only onCreate uses it, to
     * prefill and lock fields.
     */
    private boolean poFiskalizacji = false;
    /**
     * Set from the "nazwa_pliku" extra when an existing file is opened. zapiszDoPliku overwrites
     * it with the chosen name plus extension, so the next save offers the same name.
     */
    private String nazwaPlikuDoEdycji;
    /**
     * Serviceman stored in the file opened for editing. It is selected once pobierzSerwisantow
     * has filled the list.
     */
    private String serwisantDoWyboru;

    TextView tDataRejestracji;
    TextView lDataRejestracji;
    TextView tDataInstalacji;
    TextView lDataInstalacji;
    TextView tDataFiskalizacji;
    TextView lDataFiskalizacji;
    /**
     * The spinner position equals the array index. The postal-code watcher and the GUS result both
     * search this array by name to pick a position, so its order and spelling must match the
     * adapter built from it.
     */
    String[] wojewodztwaLista = {"Dolnośląskie", "Kujawsko-Pomorskie", "Lubelskie", "Lubuskie", "Łódzkie", "Małopolskie", "Mazowieckie", "Opolskie", "Podkarpackie", "Podlaskie", "Pomorskie", "Śląskie", "Świętokrzyskie", "Warmińsko-Mazurskie", "Wielkopolskie", "Zachodniopomorskie"};
    /**
     * The saved reason is the spinner position plus one, so the items must stay in this order. For
     * example, picking the third item stores "3".
     */
    String[] instalacjeLista = {
            "1 - ze względu na rodzaj działalności",
            "2 - ze względu na przekroczenie limitu",
            "3 - dobrowolna instalacja",
    };
    /**
     * Stays empty until pobierzSerwisantow finishes. While it is empty, stworzObiektRejestracji
     * returns null, so neither save path can proceed.
     */
    String[] serwisanciLista = {};

    ArrayAdapter<String> adapterSerwisanci;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekkr_nowa_ksiazka_novi);
        if (savedInstanceState != null)
            kodOperacji = savedInstanceState.getInt("kodOperacji", 0);

        // Runs PostalCodes.getCodes off the UI thread so the screen opens without waiting for it.
        // The postal-code watcher below relies on PostalCodes.getVoivodship.
        new Thread(() -> PostalCodes.getCodes(this)).start();

        eNumerFabryczny = findViewById(R.id.eNumerFabryczny);
        eNumerUnikatowy = findViewById(R.id.eNumerUnikatowy);
        eNIP = findViewById(R.id.eNIPFirmy);
        eUlica = findViewById(R.id.eUlica);
        eNumerDomu = findViewById(R.id.eNumerDomu);
        eNumerLokalu = findViewById(R.id.eNumerLokalu);
        eMiejscowosc = findViewById(R.id.eMiejscowosc);
        eKodPocztowy = findViewById(R.id.eKodPocztowy);
        eNazwaFirmy = findViewById(R.id.eNazwaFirmy);
        eKraj = findViewById(R.id.eKraj);
        ePoczta = findViewById(R.id.ePoczta);
        eGmina = findViewById(R.id.eGminaDzielnica);
        eEmail = findViewById(R.id.eEmail);
        eTelefon = findViewById(R.id.eTelefon);
        eSkrykaPocztowa = findViewById(R.id.eSkrytkaPocztowa);
        eLokalizacja = findViewById(R.id.eLokalizacja);
        eUlicaInstalacji = findViewById(R.id.eUlicaInstalacji);
        eKodInstalacji = findViewById(R.id.eKodPocztowyInstalacji);
        ePocztaInstalacji = findViewById(R.id.ePocztaInstalacji);
        eStanLicznikaNiefiskalnego = findViewById(R.id.eStanLicznikaNiefiskalnego);
        eNumerUS = findViewById(R.id.eUrzadSkarbowy);
        tDataRejestracji = findViewById(R.id.tDataRejestracji);
        lDataRejestracji = findViewById(R.id.lDataRejestracji);
        tDataInstalacji = findViewById(R.id.tDataInstalacji);
        lDataInstalacji = findViewById(R.id.lDataInstalacji);
        tDataFiskalizacji = findViewById(R.id.tDataFiskalizacji);
        lDataFiskalizacji = findViewById(R.id.lDataFiskalizacji);
        sWojewodztwo = findViewById(R.id.sWojewodztwo);
        // All three spinners report to onItemSelected, which only recolors the shown text.
        sWojewodztwo.setOnItemSelectedListener(this);
        sPowodInstalacji = findViewById(R.id.sPowodInstalacji);
        sPowodInstalacji.setOnItemSelectedListener(this);
        sSerwisant = findViewById(R.id.sSerwisant);
        sSerwisant.setOnItemSelectedListener(this);
        cKasaRezerwowa = findViewById(R.id.cKasaRezerwowa);
        eNumerEwidencyjny = findViewById(R.id.eNumerEwidencyjny);

        buttonOdczytajNumerFabryczny = findViewById(R.id.iButtonOdczytajZKoduSN);
        buttonOdczytajNumerUnikatowy = findViewById(R.id.iButtonOdczytajZKoduNU);
        bZapiszDane = findViewById(R.id.buttonZapiszNowaRejestracja);
        bZapiszDoPliku = findViewById(R.id.buttonZapiszDoPlikuNowaRejestracja);
        bSkopiujZDanychFirmy= findViewById(R.id.buttonSkopiujZDanych);
        // Copies company data into the installation fields. The name is cut to its first 40
        // characters. The street is joined as "street number" with "/lokal" appended only when the
        // unit number is not blank, for example "Polna 5" or "Polna 5/2".
        bSkopiujZDanychFirmy.setOnClickListener(view -> {
            String lokalizacja = eNazwaFirmy.getText().toString();
            if(lokalizacja.length() > 40) lokalizacja = lokalizacja.substring(0,40);
            eLokalizacja.setText(lokalizacja);
            String lokal = eNumerLokalu.getText().toString();
            eUlicaInstalacji.setText(eUlica.getText() + " " + eNumerDomu.getText() + (lokal.isBlank() ? "" : "/" + lokal));
            eKodInstalacji.setText(eKodPocztowy.getText());
            ePocztaInstalacji.setText(ePoczta.getText());
        });

        // Selects the province from the postal code whenever the code field changes, including
        // when code sets the text while loading a file or GUS data.
        eKodPocztowy.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only digits are kept, so "12-345" and "12345" both become "12345". The code is
                // then rebuilt as "12-345" for the lookup.
                String kod = getOnlyDigits(s.toString());
                String wojewodztwo;
                // Anything other than exactly five digits is ignored. Typing a partial code
                // therefore never changes the spinner.
                if(kod.length() != 5) return;
                wojewodztwo = PostalCodes.getVoivodship(kod.substring(0,2) + "-" + kod.substring(2,5));
                // Starting from the current position means an unknown or null province leaves the
                // selection unchanged. The equalsIgnoreCase match takes the first entry that fits.
                int indeks = sWojewodztwo.getSelectedItemPosition();
                for(int i=0; i< wojewodztwaLista.length;i++) {
                    if (wojewodztwaLista[i].equalsIgnoreCase(wojewodztwo)) {
                        indeks = i;
                        break;
                    }
                }
                sWojewodztwo.setSelection(indeks);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        Intent intent = getIntent();
        // After a fiscalization, each non-empty number passed in is shown and disabled. Its scan
        // button is hidden, so neither typing nor scanning can change it. The NIP field has no
        // scan button and is only disabled.
        poFiskalizacji = intent.getBooleanExtra(FISKALIZACJA,false);
        if(poFiskalizacji)
        {
            String s = intent.getStringExtra(NUMER_FABRYCZNY);
            if( !TextUtils.isEmpty(s)) {
                eNumerFabryczny.setText(s);
                eNumerFabryczny.setEnabled(false);
                buttonOdczytajNumerFabryczny.setVisibility(View.GONE);
            }
            s = intent.getStringExtra(NUMER_UNIKATOWY);
            if( !TextUtils.isEmpty(s)) {
                eNumerUnikatowy.setText(s);
                eNumerUnikatowy.setEnabled(false);
                buttonOdczytajNumerUnikatowy.setVisibility(View.GONE);
            }
            s = intent.getStringExtra(NIP_WLASCICIELA);
            if( !TextUtils.isEmpty(s)) {
                eNIP.setText(s);
                eNIP.setEnabled(false);
            }
        }

        // The spinner adapters are attached before any file is loaded, because setSelection below
        // needs items to select.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(wojewodztwaLista)); //lista województw
        ArrayAdapter<String> staryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        staryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sWojewodztwo.setAdapter(staryAdapter);

        list = new ArrayList<>(Arrays.asList(instalacjeLista)); //Instalacje
        staryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        staryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sPowodInstalacji.setAdapter(staryAdapter);

        // The serviceman spinner starts with an empty list. pobierzSerwisantow fills it
        // asynchronously after this point.
        serwisanci = new ArrayList<>();
        adapterSerwisanci = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, serwisanci);
        adapterSerwisanci.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sSerwisant.setAdapter(adapterSerwisanci);

        pobierzSerwisantow();

        //Listennery
        buttonOdczytajNumerFabryczny.setOnClickListener(view -> {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERFABRYCZNY);
            }
            else {
                czytajNumerFabryczny();
            }
        });
        buttonOdczytajNumerUnikatowy.setOnClickListener(view -> {
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERUNIKATOWY);
            }
            else{
                czytajNumerUnikatowy();
            }
        });

        // The target field and its current text are placed in the shared statics
        // globale.poleTekstowe and DatePickerFragment.wybranaData just before showing the
        // fragment. This is how the fragment knows which field was tapped.
        lDataRejestracji.setOnClickListener(view -> {
            globale.poleTekstowe = tDataRejestracji;
            DatePickerFragment.wybranaData = tDataRejestracji.getText().toString();
            DatePickerFragment dpf = new DatePickerFragment();
            dpf.show(getFragmentManager(), "datePicker");
        });
        // Tapping the value behaves exactly like tapping its label.
        tDataRejestracji.setOnClickListener(view -> lDataRejestracji.performClick());
        lDataInstalacji.setOnClickListener(view -> {
            globale.poleTekstowe = tDataInstalacji;
            DatePickerFragment.wybranaData = tDataInstalacji.getText().toString();
            DatePickerFragment dpf = new DatePickerFragment();
            dpf.show(getFragmentManager(), "datePicker");
        });
        tDataInstalacji.setOnClickListener(view -> lDataInstalacji.performClick());
        // The fiscalization field takes both a date and a time, so it uses the dialog in
        // ustawDateGodzine instead of DatePickerFragment.
        lDataFiskalizacji.setOnClickListener(view -> {
            ustawDateGodzine(tDataFiskalizacji, tDataFiskalizacji.getText().toString());
        });
        tDataFiskalizacji.setOnClickListener(view -> lDataFiskalizacji.performClick());

        //Ustaw dzisiejszą datę w polach rejestracji i instalacji
        Time dzis = new Time();
        dzis.setToNow();
        // Time.month is zero-based, hence the +1. The yyyy-MM-dd form matches the pattern that
        // stworzObiektRejestracji uses to validate these fields. The fiscalization field is not
        // prefilled, so a new record counts as not fiscalized until a time is picked.
        @SuppressLint("DefaultLocale") String dataStr = String.format("%04d-%02d-%02d", dzis.year, dzis.month + 1, dzis.monthDay);
        tDataRejestracji.setText(dataStr);
        tDataInstalacji.setText(dataStr);

        bZapiszDane.setOnClickListener((view) -> zapiszDane());
        bZapiszDoPliku.setOnClickListener((view) -> zapiszDoPliku());

        findViewById(R.id.bWybierzZListy).setOnClickListener((view) -> {
            // The keyboard is hidden before the selection list opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Intent intent1 = new Intent(ekkr_rejestracja_novi.this, stampa_wyborNaczelnikaUS.class);
            startActivityForResult(intent1, WYBOR_NACZELNIKA);
        });

        findViewById(R.id.buttonPobierzDaneZGUS).setOnClickListener(view -> {
            Intent intent12 = new Intent(ekkr_rejestracja_novi.this, daneGUS.class);
            // The "rejestracja" flag is passed to daneGUS. The result arrives in the
            // odczytDanychGUS branch of onActivityResult.
            intent12.putExtra("rejestracja", true);
            startActivityForResult(intent12, odczytDanychGUS);
        });

        nazwaPlikuDoEdycji = getIntent().getStringExtra("nazwa_pliku");
        // Edit mode. If deserialization returns null, the form keeps the defaults set above.
        if(nazwaPlikuDoEdycji != null)
        {
            ekkr_c_rejestracja_novi rejestracja = (ekkr_c_rejestracja_novi)globale.deserializuj(this,nazwaPlikuDoEdycji);
            if(rejestracja != null)
            {
                eNumerFabryczny.setText(rejestracja.getNrSeryjny());
                eNumerUnikatowy.setText(rejestracja.getNrUnikatowy());
                eNIP.setText(rejestracja.getNipFirmy());
                eNazwaFirmy.setText(rejestracja.getNazwaFirmy());
                eUlica.setText(rejestracja.getUlicaFirmy());
                eNumerDomu.setText(rejestracja.getNumerDomuFirmy());
                eNumerLokalu.setText(rejestracja.getNumerLokaluFirmy());
                eMiejscowosc.setText(rejestracja.getMiejscowoscFirmy());
                eKraj.setText(rejestracja.getKrajFirmy());
                eKodPocztowy.setText(rejestracja.getKodPocztowyFirmy());
                ePoczta.setText(rejestracja.getPocztaFirmy());
                eGmina.setText(rejestracja.getGminaFirmy());
                eEmail.setText(rejestracja.getEmailFirmy());
                eTelefon.setText(rejestracja.getTelefonFirmy());
                eSkrykaPocztowa.setText(rejestracja.getSkrytka());
                eLokalizacja.setText(rejestracja.getLokalizacjaInstalacji());
                eUlicaInstalacji.setText(rejestracja.getUlicaInstalacji());
                eKodInstalacji.setText(rejestracja.getKodPocztowyInstalacji());
                ePocztaInstalacji.setText(rejestracja.getPocztaInstalacji());
                eStanLicznikaNiefiskalnego.setText(rejestracja.getLicznikNieFiskalnych());
                eNumerUS.setText(rejestracja.getUrzadSkarbowy());
                tDataRejestracji.setText(rejestracja.getDataRejestracji());
                tDataInstalacji.setText(rejestracja.getDataInstalacji());
                // Date and time are joined with ", ". This reproduces the "yyyy-MM-dd, HH:mm" form
                // that stworzObiektRejestracji parses back and that ustawDateGodzine reads.
                tDataFiskalizacji.setText(rejestracja.getDataFiskalizacji() + ", " + rejestracja.getGodzinaFiskalizacji());
                // getSelection falls back to position 0 when the stored text is not in the list.
                sWojewodztwo.setSelection(getSelection(wojewodztwaLista,rejestracja.getWojewodztwoFirmy()));
                int powod = 0;
                for(int i=0;i<instalacjeLista.length;i++) {
                    if(String.valueOf(i + 1).equals(rejestracja.getPowodInstalacji())) powod = i;
                }
                sPowodInstalacji.setSelection(powod);
                serwisantDoWyboru = rejestracja.getSerwisantFirmy();
                sSerwisant.setSelection(getSelection(serwisanciLista,rejestracja.getSerwisantFirmy()));
                // "X" means checked. This is the same marker that stworzObiektRejestracji writes,
                // with "N" otherwise.
                cKasaRezerwowa.setChecked(rejestracja.getKasaRezerwowa().equals("X"));
                eNumerEwidencyjny.setText(rejestracja.getNumerEwidencyjnyUS());
            }
        }
        // Starts a chain: pick dates, fetch devices in wyszukajUrzadzenia, pick one device, and
        // receive both numbers through ODCZYT_KASY_Z_LISTY.
        findViewById(R.id.buttonWybierzZListy).setOnClickListener(view -> {
            Intent wybierz = new Intent(ekkr_rejestracja_novi.this, ekkr_choose_dates_novi.class);
            startActivityForResult(wybierz, POBRANIE_DAT);
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Exact, case-sensitive linear search that returns the first matching index. It returns 0 when
     * there is no match or the value is null, so the spinner falls back to its first item instead
     * of failing.
     */
    int getSelection(String[] tabela, String wartosc)
    {
        for(int i=0;i<tabela.length;i++)
        {
            if(tabela[i].equals(wartosc)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds the record first. A null record means a validation alert is already showing, so
     * nothing is sent. The send runs in an AsyncTask: onPreExecute shows the communication
     * indicator, doInBackground calls EkkrNoviComm.sendRejestracje, and onPostExecute clears the
     * indicator and reports the outcome.
     */
    void zapiszDane()
    {
        ekkr_c_rejestracja_novi rejestracja = stworzObiektRejestracji();

        if(rejestracja != null)
        {
            AsyncTask<Void, Void, String> zadanie = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja(ekkr_rejestracja_novi.this);
                }

                @Override
                protected String doInBackground(Void... voids) {
                    return EkkrNoviComm.sendRejestracje(rejestracja);
                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    globale.koniecKomunikacji();
                    // Only an empty response counts as success. Any other text, including null, is
                    // shown as the error.
                    if (Objects.equals(response, ""))
                    {
                        globale.alert(ekkr_rejestracja_novi.this, "Zapisano prawidłowo");
                    }
                    else
                    {
                        globale.alert(ekkr_rejestracja_novi.this, "Błąd zapisu:\n" + response);
                    }
                }
            };
            zadanie.execute();
        }
    }

    /**
     * Validates and builds the record before asking for a name, so an invalid form never opens the
     * name dialog. When a file was loaded, its name without the extension is offered as the
     * default.
     */
    void zapiszDoPliku()
    {
        ekkr_c_rejestracja_novi rejestracja = stworzObiektRejestracji();

        if(rejestracja != null)
        {
            String domyslnaNazwa = nazwaPlikuDoEdycji;
            if(domyslnaNazwa != null)
            {
                domyslnaNazwa = globale.usunRozszerzeniePliku(domyslnaNazwa);
            }
            // Runs when the user confirms a name. An empty name shows a toast and returns false.
            // Otherwise it appends globale.rozszerzenieRejestracjeNovi, for example "kasa1"
            // becomes "kasa1" plus that extension, then remembers the full name and serializes. It
            // returns true whether or not the write succeeded, and the outcome is reported by an
            // alert.
            InputTextValidation inputTextValidation = (s) ->
            {
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getApplicationContext(), "Nie podano nazwy pliku", Toast.LENGTH_LONG).show();
                    return false;
                }
                else {
                    nazwaPlikuDoEdycji = s + globale.rozszerzenieRejestracjeNovi;

                    if (globale.serializuj(this, nazwaPlikuDoEdycji, rejestracja)) {
                        globale.alert(ekkr_rejestracja_novi.this, "Plik został zapisany");
                    } else {
                        globale.alert(ekkr_rejestracja_novi.this, "Błąd zapisu pliku\n" + globale.opisBledu);
                    }
                    return true;
                }
            };
            globale.inputText(this, "Nazwa pliku", "Podaj nazwę pliku", domyslnaNazwa, inputTextValidation);
        }
    }

    /**
     * Returns null after showing an alert whenever the form is incomplete, and returns a filled
     * record otherwise. Required fields are checked in screen order, so only the first empty one
     * is reported and focused. Street, house and unit numbers, country, commune, email, phone, box
     * and location are copied without checks.
     */
    ekkr_c_rejestracja_novi stworzObiektRejestracji()
    {
        String nrFabryczny = eNumerFabryczny.getText().toString();
        String nrUnikatowy = eNumerUnikatowy.getText().toString();
        String nip = eNIP.getText().toString();
        String nazwaFirmy = eNazwaFirmy.getText().toString();
        String miejscowosc = eMiejscowosc.getText().toString();
        String kodPocztowy = eKodPocztowy.getText().toString();
        String poczta = ePoczta.getText().toString();
        String wojewodztwo = sWojewodztwo.getSelectedItem().toString();
        String ulicaInstalacji = eUlicaInstalacji.getText().toString();
        String kodInstalacji = eKodInstalacji.getText().toString();
        String pocztaInstalacji = ePocztaInstalacji.getText().toString();
        String nrUrzeduSkarbowego = eNumerUS.getText().toString();
        String nrFiskalizacji = tDataFiskalizacji.getText().toString();

        if(nrFabryczny.isEmpty()){
            globale.alert(this, "Wpisz numer fabryczny");
            eNumerFabryczny.requestFocus();
            return null;
        }
        if(nrUnikatowy.isEmpty()){
            globale.alert(this, "Wpisz numer unikatowy");
            eNumerUnikatowy.requestFocus();
            return null;
        }
        if(nip.isEmpty()){
            globale.alert(this, "Wpisz NIP");
            eNIP.requestFocus();
            return null;
        }
        if(nazwaFirmy.isEmpty()){
            globale.alert(this, "Wpisz nazwę firmy");
            eNazwaFirmy.requestFocus();
            return null;
        }
        if(miejscowosc.isEmpty()){
            globale.alert(this, "Wpisz nazwę miejscowosci");
            eMiejscowosc.requestFocus();
            return null;
        }
        if(kodPocztowy.isEmpty()){
            globale.alert(this, "Wpisz kod pocztowy");
            eKodPocztowy.requestFocus();
            return null;
        }
        if(poczta.isEmpty()){
            globale.alert(this, "Wpisz nazwę poczty");
            ePoczta.requestFocus();
            return null;
        }
        if(ulicaInstalacji.isEmpty()){
            globale.alert(this, "Wpisz nazwę ulicy instalacji");
            eUlicaInstalacji.requestFocus();
            return null;
        }
        if(kodInstalacji.isEmpty()){
            globale.alert(this, "Wpisz kod pocztowy instalacji");
            eKodInstalacji.requestFocus();
            return null;
        }
        if(pocztaInstalacji.isEmpty()){
            globale.alert(this, "Wpisz nazwę poczty instalacji");
            ePocztaInstalacji.requestFocus();
            return null;
        }
        if(nrUrzeduSkarbowego.isEmpty()){
            globale.alert(this, "Wpisz numer Urzędu Skarbowego");
            eNumerUS.requestFocus();
            return null;
        }

        ekkr_c_rejestracja_novi ekkrObj = new ekkr_c_rejestracja_novi();
        ekkrObj.setNrSeryjny(nrFabryczny);
        ekkrObj.setNrUnikatowy(nrUnikatowy);
        ekkrObj.setNipFirmy(nip);
        ekkrObj.setNazwaFirmy(nazwaFirmy);
        ekkrObj.setUlicaFirmy(eUlica.getText().toString());
        ekkrObj.setNumerDomuFirmy(eNumerDomu.getText().toString());
        ekkrObj.setNumerLokaluFirmy(eNumerLokalu.getText().toString());
        ekkrObj.setMiejscowoscFirmy(miejscowosc);
        ekkrObj.setKrajFirmy(eKraj.getText().toString());
        ekkrObj.setKodPocztowyFirmy(kodPocztowy);
        ekkrObj.setPocztaFirmy(poczta);
        ekkrObj.setWojewodztwoFirmy(wojewodztwo);
        ekkrObj.setGminaFirmy(eGmina.getText().toString());
        ekkrObj.setEmailFirmy(eEmail.getText().toString());
        ekkrObj.setTelefonFirmy(eTelefon.getText().toString());
        ekkrObj.setSkrytka(eSkrykaPocztowa.getText().toString());
        ekkrObj.setLokalizacjaInstalacji(eLokalizacja.getText().toString());
        ekkrObj.setUlicaInstalacji(ulicaInstalacji);
        ekkrObj.setKodPocztowyInstalacji(kodInstalacji);
        ekkrObj.setPocztaInstalacji(pocztaInstalacji);
        ekkrObj.setUrzadSkarbowy(nrUrzeduSkarbowego);

        // parse is used only as a check, and the original text is stored. If parsing throws, the
        // date is simply left unset on the record and no alert is shown.
        SimpleDateFormat sdfTmp = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String dataTmp= tDataRejestracji.getText().toString();
            sdfTmp.parse(dataTmp);
            ekkrObj.setDataRejestracji(dataTmp);
        } catch (Exception ignored) {
        }
        try {
            String dataTmp= tDataInstalacji.getText().toString();
            sdfTmp.parse(dataTmp);
            ekkrObj.setDataInstalacji(dataTmp);
        } catch (Exception ignored) {
        }
        // Expects text like "…, 14:05". The part before the comma becomes the date and the trimmed
        // part after it becomes the time, and the record is marked "TAK". Any failure, including
        // an empty field, marks it "NIE" and leaves the date and time unset.
        try{
            SimpleDateFormat sdfTmpFisk = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
            sdfTmpFisk.parse(nrFiskalizacji);
            String[] czesci = nrFiskalizacji.split(",");
            ekkrObj.setDataFiskalizacji(czesci[0]);
            ekkrObj.setGodzinaFiskalizacji(czesci[1].trim());
            ekkrObj.setJestFiskalizacja("TAK");
        } catch (Exception ignored) {
            ekkrObj.setJestFiskalizacja("NIE");
        }

        ekkrObj.setLicznikNieFiskalnych(eStanLicznikaNiefiskalnego.getText().toString());
        ekkrObj.setNumerEwidencyjnyUS(eNumerEwidencyjny.getText().toString());
        ekkrObj.setNieznanySerwisant("NIE");
        // This check comes after all field checks. It fails while the serviceman download is still
        // running, returns nothing, or yields no matching entries.
        if(serwisanciLista.length == 0)
        {
            globale.alert(this,"Brak serwisantów");
            return null;
        }
        ekkrObj.setSerwisantFirmy(sSerwisant.getSelectedItem().toString());
        // Stores the position plus one, so the first reason is saved as "1".
        ekkrObj.setPowodInstalacji(String.valueOf(sPowodInstalacji.getSelectedItemPosition() + 1));
        ekkrObj.setKasaRezerwowa(cKasaRezerwowa.isChecked() ? "X" : "N");

        return ekkrObj;
    }

    /**
     * kodOperacji must be set before the scan starts, because onActivityResult reads it to decide
     * which field gets the result.
     */
    private void czytajNumerUnikatowy(){
        kodOperacji = ODCZYT_NUMERU_UNIKATOWEGO;
        globale.odczytajKodKreskowy(this);
    }

    private void czytajNumerFabryczny(){
        kodOperacji = ODCZYT_NUMERU_FABRYCZNEGO;
        globale.odczytajKodKreskowy(this);
    }


    /**
     * Shows a date-and-time dialog and writes the choice into textView as "yyyy-MM-dd, HH:mm". The
     * hour is preset to the current hour. When the passed text parses, date, hour and minute are
     * taken from it instead. Unparsable text keeps those defaults silently.
     */
    void ustawDateGodzine(TextView textView, String data)
    {
        View v = View.inflate(this, R.layout.activity_date_time_picker, null);
        DatePicker datePicker = v.findViewById(R.id.date_picker);
        TimePicker timePicker = v.findViewById(R.id.time_picker);

        timePicker.setIs24HourView(Boolean.TRUE);
        Time dzis = new Time();
        dzis.setToNow();
        timePicker.setCurrentHour(dzis.hour);

        AlertDialog okienkoWyboruGodziny = new AlertDialog.Builder(this).create();

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
        try {
            Date d = dateFormat.parse(data);
            // Date.getYear counts years from 1900, so 1900 is added. The month is zero-based in
            // both Date and DatePicker, so it passes through unchanged.
            datePicker.updateDate(1900 + d.getYear(),d.getMonth(),d.getDate());
            timePicker.setCurrentHour(d.getHours());
            timePicker.setCurrentMinute(d.getMinutes());
        } catch (Exception e) {
        }

        v.findViewById(R.id.date_time_set).setOnClickListener(view ->
        {
            Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                    datePicker.getMonth(),
                    datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute());
            // DatePicker months are zero-based, so +1 is needed. For example, 9 hours and 5
            // minutes give "09:05". The dialog closes only through this button.
            textView.setText(String.format("%04d-%02d-%02d, %02d:%02d", datePicker.getYear(),datePicker.getMonth()+1,datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute()));
            okienkoWyboruGodziny.dismiss();
        });
        okienkoWyboruGodziny.setView(v);
        okienkoWyboruGodziny.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("kodOperacji", kodOperacji);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // IntentIntegrator.parseActivityResult returns non-null only for its own scan request
        // code. Scan results are therefore handled first, and all other request codes fall through
        // to the branches below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String contents = result.getContents();
            if(contents == null) return;
            // A unique number is passed through globale.poprawNumerUnikatowy before display, while
            // a factory number is shown as scanned.
            if(kodOperacji == ODCZYT_NUMERU_FABRYCZNEGO) eNumerFabryczny.setText(contents);
            else if(kodOperacji == ODCZYT_NUMERU_UNIKATOWEGO) {
                String s = globale.poprawNumerUnikatowy(this, contents);
                if(!globale.bladWNumerach) eNumerUnikatowy.setText(s);
                else globale.alert(this, s);
            }
        }
        else if (requestCode == WYBOR_NACZELNIKA) {
            if (data == null) return;
            String naglowek = data.getStringExtra("KOD");
            if(naglowek.indexOf('\n') >= 0) {
                naglowek = naglowek.split("\n")[1].trim();
            }
            eNumerUS.setText(naglowek.replaceAll("[^0-9]", ""));

        } else if(requestCode == this.odczytDanychGUS) {
            if (data == null) return;
            String nazwa = data.getStringExtra("nazwa");
            String miasto = data.getStringExtra("miasto");
            String ulica = data.getStringExtra("ulica");
            String kod = data.getStringExtra("kod");
            String numer = data.getStringExtra("numer");
            String lokal = data.getStringExtra("lokal");
            String nip = data.getStringExtra("nip");
            String poczta = data.getStringExtra("poczta");
            String wojewodztwo = data.getStringExtra("wojewodztwo");
            String gmina = data.getStringExtra("gmina");
            String powiat = data.getStringExtra("powiat");

            boolean wstawDoPlombowania = data.getBooleanExtra("wstawDoPol", false);

            eNazwaFirmy.setText(nazwa);
            eMiejscowosc.setText(miasto);
            eUlica.setText(ulica);
            eKodPocztowy.setText(kod);
            eNumerDomu.setText(numer);
            eNumerLokalu.setText(lokal);
            eNIP.setText(nip);
            ePoczta.setText(poczta);
            eGmina.setText(gmina);

            // Keeps the current province when the returned name matches no list entry, ignoring
            // letter case.
            int indeks = sWojewodztwo.getSelectedItemPosition();
            for(int i=0; i< wojewodztwaLista.length;i++) {
                if (wojewodztwaLista[i].equalsIgnoreCase(wojewodztwo))
                {
                    indeks = i;
                    break;
                }
            }
            sWojewodztwo.setSelection(indeks);

            // With the wstawDoPol flag, the installation fields are filled from the same company
            // data.
            if(wstawDoPlombowania) {
                eLokalizacja.setText(nazwa);
                eUlicaInstalacji.setText(ulica);
                eKodInstalacji.setText(kod);
                ePocztaInstalacji.setText(poczta);
            }
        } else if(requestCode == POBRANIE_DAT){
            // Only a confirmed date choice starts the device lookup. The two strings are passed as
            // they arrive.
            if(resultCode == RESULT_OK) {
                wyszukajUrzadzenia(data.getStringExtra("data1"), data.getStringExtra("data2"));
            }
        } else if(requestCode == ODCZYT_KASY_Z_LISTY){
            if(resultCode == RESULT_OK) {
                eNumerFabryczny.setText(data.getStringExtra("numer_fabryczny"));
                eNumerUnikatowy.setText(data.getStringExtra("numer_unikatowy"));
            }
        }
    }

    /**
     * Fetches the device list for the two given dates with EkkrNoviComm.getListe while the
     * communication indicator is shown. Non-empty bledy text is shown as an alert. Otherwise the
     * raw odpowiedz is handed to ekkr_wybor_urzadzenia_novi, whose choice returns through
     * ODCZYT_KASY_Z_LISTY.
     */
    void wyszukajUrzadzenia(String data1, String data2)
    {
        AsyncTask<Void, Void, ReturnedObject> pobranieUrzadzen = new AsyncTask<Void, Void, ReturnedObject>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaKomunikacja(ekkr_rejestracja_novi.this);
            }

            @Override
            protected ReturnedObject doInBackground(Void... voids) {
                return EkkrNoviComm.getListe(data1, data2, false);
            }

            @Override
            protected void onPostExecute(ReturnedObject returnedObject) {
                super.onPostExecute(returnedObject);
                globale.koniecKomunikacji();
                if(!TextUtils.isEmpty(returnedObject.bledy))
                {
                    globale.alert(ekkr_rejestracja_novi.this,returnedObject.bledy);
                }
                else {
                    Intent wybierz = new Intent(ekkr_rejestracja_novi.this,ekkr_wybor_urzadzenia_novi.class);
                    wybierz.putExtra("dane", returnedObject.odpowiedz);
                    startActivityForResult(wybierz, ODCZYT_KASY_Z_LISTY);
                }

            }
        };
        pobranieUrzadzen.execute();
    }

    /**
     * Each request asks for one permission, so only the first result is checked. When it is
     * granted, the request code chooses which scan to start. A denial shows the same alert for
     * both buttons.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length == 0) return;
        if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
            switch(requestCode){
                case CZYTAJNUMERUNIKATOWY: czytajNumerUnikatowy(); break;
                case CZYTAJNUMERFABRYCZNY: czytajNumerFabryczny(); break;
            }
        }
        else{
            globale.alert(this,
                    "Błąd uruchomienia aparatu",
                    "Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
        }
    }

    /**
     * Downloads servicemen in the background without a progress indicator and fills the spinner
     * when done. A null response means the download failed and is reported as such. A response
     * with no matching entries is reported as having no servicemen.
     */
    void pobierzSerwisantow()
    {
        AsyncTask<Void, Void, ServiceApiData> pobranieSerwisantow = new AsyncTask<Void, Void, ServiceApiData>() {
            @Override
            protected ServiceApiData doInBackground(Void... voids) {
                return EkkrNoviComm.readSerwisanci();
            }

            @Override
            protected void onPostExecute(ServiceApiData response) {
                super.onPostExecute(response);
                if (response != null)
                {
                    Serviceman serwisant;
                    for(int i=0 ; i< response.getListaSerwisantow().size(); i++)
                    {
                        serwisant = response.getListaSerwisantow().get(i);
                        // Keeps only entries whose seal number starts with "EZ", ignoring case:
                        // "ez12" passes and "AB12" does not. Each label reads "seal/first last".
                        if(serwisant.getNrPlomby().toUpperCase().startsWith("EZ"))
                            adapterSerwisanci.add(serwisant.getNrPlomby() + "/" + serwisant.getImieSerwisanta() + " " + serwisant.getNazwiskoSerwisanta());
                    }
                    // Rebuilds serwisanciLista as a copy of the adapter's items.
                    // stworzObiektRejestracji checks its length, and getSelection searches it.
                    serwisanciLista = new String[adapterSerwisanci.getCount()];
                    for(int i=0; i < adapterSerwisanci.getCount(); i++ )
                    {
                        serwisanciLista[i] = adapterSerwisanci.getItem(i);
                    }
                    adapterSerwisanci.notifyDataSetChanged();
                    if(serwisantDoWyboru != null) {
                        sSerwisant.setSelection(getSelection(serwisanciLista, serwisantDoWyboru));
                    }
                    if(serwisanciLista.length == 0 ) {
                        globale.alert(ekkr_rejestracja_novi.this, "Brak serwisantów!");
                    }
                }
                else
                {
                    globale.alert(ekkr_rejestracja_novi.this, "Błąd pobierania serwisantów");
                }
            }
        };
        pobranieSerwisantow.execute();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Child 0 is the view showing the selected item, and it is recolored with kolorSpinnera
        // after every selection.
        if(adapterView != null) ((TextView)adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.kolorSpinnera));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * \D matches every non-digit, so "12-345" becomes "12345" and text with no digits becomes "".
     */
    String getOnlyDigits(String s) {
        String pattern = "\\D";
        return s.replaceAll(pattern, "");
    }
}
