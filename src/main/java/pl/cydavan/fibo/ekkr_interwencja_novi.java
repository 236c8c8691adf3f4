/*
 * Records a service intervention on a fiscal device. Its fields are filled by hand, from intent
 * extras, from a saved file, or from barcode and QR scans, then validated into an
 * ekkr_c_interwencja_novi object. That object is either sent in the background through
 * EkkrNoviComm.sendInterwencje or serialized under a chosen file name through globale. Each scan
 * method sets the shared kodOperacji field before starting the scanner, so onActivityResult knows
 * which fields the result fills. When camera permission is missing, the request code carries the
 * chosen scan through onRequestPermissionsResult. The date labels open a date and time dialog that
 * writes the same "yyyy-MM-dd, HH:mm" text that validation later parses.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ekkr_interwencja_novi extends BaseActivity {
    /**
     * Request codes for requestPermissions; onRequestPermissionsResult maps each one back to the
     * scan that asked for the camera. They are separate from the ODCZYT values, which are what
     * kodOperacji holds.
     */
    final int CZYTAJNUMERUNIKATOWY =1001;
    final int CZYTAJNUMERFABRYCZNY = 1002;
    final int CZYTAJQRKOD1 = 1003;
    final int CZYTAJQRKOD2 =1004;
    private ImageButton buttonOdczytajNumerFabryczny, buttonOdczytajNumerUnikatowy;
    private ImageButton buttonOdczytajKodQR, buttonOdczytajKodQR2;
    private Button zapiszDane, zapiszDaneDoPliku;
    private TextView lOdczytDatyRozpoczecia, lDataRozpoczecia, lOdczytDatyZakonczenia, lDataZakonczenia;
    private EditText eNIP, eNumerFabryczny, eNumerUnikatowy, eParagonowFiskalnych1, eParagonowFiskalnych2;
    private EditText eRaportowDobowych1, eRaportowDobowych2, eZerowanRAM1, eZerowanRAM2, eLicznikNiefiskalny1,eLicznikNiefiskalny2;
    private EditText eOpisNieprawidlowosci, eStanPlomb, eElementyWymienione, eWyszczegolnienieDrukowanychDokumentow;
    private EditText ePrzyczyny, eMiejsceNaprawy, eKonserwacja, eNaprawy, eUwagi;
    /**
     * Name of the file being edited, extension included. It comes from the "nazwa_pliku" extra and
     * is replaced on every save to file, so the next save offers the last name used.
     */
    private String nazwaPlikuDoEdycji;
    /**
     * Values stored in kodOperacji to tell onActivityResult which scan produced the result; 0
     * means no scan has been started yet.
     */
    final int ODCZYT_NUMERU_FABRYCZNEGO =1, ODCZYT_NUMERU_UNIKATOWEGO = 2, ODCZYT_KODU_QR1 =3, ODCZYT_KODU_QR2 =4;
    /**
     * Set just before a scanner starts and never reset afterwards, so any later scanner result is
     * routed by the most recent scan started.
     */
    private int kodOperacji = 0;
    /**
     * Holds the last date and time confirmed in the ustawDateGodzine dialog, with the month
     * zero-based as the DatePicker gives it.
     */
    private Calendar dataPrzejscia = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekkr_interwencja_novi);
        if (savedInstanceState != null)
            kodOperacji = savedInstanceState.getInt("kodOperacji", 0);
        buttonOdczytajNumerFabryczny = (ImageButton) findViewById(R.id.iButtonOdczytajZKoduSN);
        buttonOdczytajNumerUnikatowy = (ImageButton) findViewById(R.id.iButtonOdczytajZKoduNU);
        buttonOdczytajKodQR = (ImageButton) findViewById(R.id.iButtonOdczytajZKoduQR);
        buttonOdczytajKodQR2 = (ImageButton) findViewById(R.id.iButtonOdczytajZKoduQR2);
        zapiszDane = (Button) findViewById(R.id.buttonZapiszNowaInterwencje);
        zapiszDaneDoPliku =(Button) findViewById(R.id.buttonZapiszDoPlikuNowaInterwencje);
        eNumerFabryczny = findViewById(R.id.eNumerFabryczny);
        eNumerUnikatowy = findViewById(R.id.eNumerUnikatowy);
        eNIP = findViewById(R.id.eNIPFirmy);
        // Missing extras show as empty text rather than null. If a file is loaded below, its
        // values replace these.
        String nFabryczny = getIntent().getStringExtra("numer_fabryczny");
        eNumerFabryczny.setText(nFabryczny==null ? "":nFabryczny);
        String nUnikatowy = getIntent().getStringExtra("numer_unikatowy");
        eNumerUnikatowy.setText(nUnikatowy==null ? "":nUnikatowy);
        String nip = getIntent().getStringExtra("nip");
        eNIP.setText(nip==null ? "":nip);
        lOdczytDatyRozpoczecia = (TextView) findViewById(R.id.lDataInterwencjiLabel);
        //Podkreślamy klikalne etykiety i pola dat
        lOdczytDatyRozpoczecia.setPaintFlags(lOdczytDatyRozpoczecia.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        lDataRozpoczecia = (TextView) findViewById(R.id.lDataInterwencji);
        lDataRozpoczecia.setPaintFlags(lDataRozpoczecia.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        lOdczytDatyZakonczenia = (TextView) findViewById(R.id.lDataZakonczeniaInterwencjiLabel);
        lOdczytDatyZakonczenia.setPaintFlags(lOdczytDatyZakonczenia.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        lDataZakonczenia = (TextView) findViewById(R.id.lDataZakonczeniaInterwencji);
        lDataZakonczenia.setPaintFlags(lDataZakonczenia.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        eParagonowFiskalnych1 = findViewById(R.id.eParagonowFiskalnych);
        eParagonowFiskalnych2 = findViewById(R.id.eParagonowFiskalnychKoniec);
        eRaportowDobowych1 = findViewById(R.id.eRaportowFiskalnych);
        eRaportowDobowych2 = findViewById(R.id.eRaportowFiskalnychKoniec);
        eZerowanRAM1 = findViewById(R.id.eZerowaniaRAM);
        eZerowanRAM2 = findViewById(R.id.eZerowaniaRAMKoniec);
        eLicznikNiefiskalny1 = findViewById(R.id.eNiefiskalnegoOgolny);
        eLicznikNiefiskalny2 = findViewById(R.id.eNiefiskalnegoOgolnyKoniec);
        eOpisNieprawidlowosci = findViewById(R.id.eOpisNieprawidlowosci);
        eStanPlomb = findViewById(R.id.eStanPlomb);
        eElementyWymienione = findViewById(R.id.eElementyWymienione);
        eWyszczegolnienieDrukowanychDokumentow = findViewById(R.id.eWyszczegolnenieDokumentow);
        ePrzyczyny = findViewById(R.id.ePrzyczynyNiemozliwaNaprawa);
        eMiejsceNaprawy = findViewById(R.id.eMiejsceNaprawyKasy);
        eKonserwacja = findViewById(R.id.eKonserwacje);
        eNaprawy = findViewById(R.id.eNaprawy);
        eUwagi = findViewById(R.id.eUwagi);

        // The scan buttons share one pattern: with camera permission granted the scan starts at
        // once; otherwise only the permission request is made, and the scan starts later from
        // onRequestPermissionsResult if the user grants it.
        buttonOdczytajNumerFabryczny.setOnClickListener((View v) -> {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERFABRYCZNY);
                    }
                    else {
                        czytajNumerFabryczny();
                    }
                }
        );
        buttonOdczytajNumerUnikatowy.setOnClickListener((View v) -> {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERUNIKATOWY);
                    }
                    else {
                        czytajNumerUnikatowy();
                    }
                }
        );
        buttonOdczytajKodQR.setOnClickListener((View v)-> {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJQRKOD1);
                    }
                    else {
                        czytajKodQR1();
                    }
        }
        );
        buttonOdczytajKodQR2.setOnClickListener((View v) -> {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJQRKOD2);
            }
            else {
                czytajKodQR2();
            }
        }
        );
        // Clicking either the label or the date text opens the picker, pre-set from the text
        // currently shown. The date text forwards its click to the label through performClick, so
        // both use one handler.
        lOdczytDatyRozpoczecia.setOnClickListener((View v)->ustawDateGodzine(lDataRozpoczecia, lDataRozpoczecia.getText().toString()));
        lDataRozpoczecia.setOnClickListener((View v)->lOdczytDatyRozpoczecia.performClick());
        lOdczytDatyZakonczenia.setOnClickListener((View v)->ustawDateGodzine(lDataZakonczenia, lDataZakonczenia.getText().toString()));
        lDataZakonczenia.setOnClickListener((View v)->lOdczytDatyZakonczenia.performClick());
        // Validation runs first. A null result means an alert has already been shown, so nothing
        // is sent.
        zapiszDane.setOnClickListener((View v)-> {
            ekkr_c_interwencja_novi interwencja = zapiszObiektInterwencji();
            if(interwencja==null) return;
            // onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it.
            // trwaKomunikacja is always paired with koniecKomunikacji once the send returns.
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja(ekkr_interwencja_novi.this);
                }
                @Override
                protected String doInBackground(Void... voids) {
                    return EkkrNoviComm.sendInterwencje(interwencja);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    globale.koniecKomunikacji();
                    // An empty string from sendInterwencje means success; any other text is
                    // appended to the error alert as its description.
                    if(s.isEmpty()){
                        globale.alert(ekkr_interwencja_novi.this, "Interwencja została zapisana");
                    }
                    else {
                        globale.alert(ekkr_interwencja_novi.this, "Błąd zapisu interwencji\n" + s);
                    }
                }
            };
            task.execute();
        });
        zapiszDaneDoPliku.setOnClickListener((View v)->{
            ekkr_c_interwencja_novi interwencja = zapiszObiektInterwencji();
            if(interwencja ==null) return;
            String domyslnaNazwaPliku = null;
            // The name offered by default is the edited file's name without its extension, since
            // the extension is appended again below.
            if(nazwaPlikuDoEdycji!=null)domyslnaNazwaPliku=globale.usunRozszerzeniePliku(nazwaPlikuDoEdycji);
            // The callback returns false when no name was given and true once a save has been
            // attempted, whether or not that save succeeded.
            globale.inputText(this, "Nazwa pliku", "Podaj nazwę pliku", domyslnaNazwaPliku, (String s) -> {
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getApplicationContext(), "Nie podano nazwy pliku", Toast.LENGTH_LONG).show();
                    return false;
                }
                // The user types only the base name. The stored name is replaced before
                // serializing, so it changes even when the save fails.
                nazwaPlikuDoEdycji = s+globale.rozszerzenieInterwencjeNovi;
                if(globale.serializuj(this, nazwaPlikuDoEdycji, interwencja)) {
                    globale.alert(this, "Plik został zapisany");
                    return true;
                }
                else {
                    globale.alert(this,"Błąd zapisu pliku\n"+globale.opisBledu);return true;
                }
            });
        });
        eNumerFabryczny.setOnFocusChangeListener((View v, boolean hasFocus)->{

        });
        // Leaving the unique number field normalizes it. globale.bladWNumerach, set by that same
        // call, decides whether the returned text is the corrected number to show or an error
        // message to alert, so the flag must be read right after the call.
        eNumerUnikatowy.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if(!hasFocus){
                String wynik = globale.poprawNumerUnikatowy(this, eNumerUnikatowy.getText().toString());
                if(!globale.bladWNumerach)
                    eNumerUnikatowy.setText(wynik);
                else globale.alert(this, wynik);
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Given a file name, every field is filled from the deserialized object, overwriting the
        // extras applied above. If reading fails, the alert shows globale.opisBledu and the fields
        // keep the extras.
        nazwaPlikuDoEdycji = getIntent().getStringExtra("nazwa_pliku");
        if (nazwaPlikuDoEdycji != null) {
            ekkr_c_interwencja_novi interwencja = (ekkr_c_interwencja_novi)globale.deserializuj(this, nazwaPlikuDoEdycji);
            if(interwencja !=null) {
                eNIP.setText(interwencja.NIPFirmy);
                eNumerFabryczny.setText(interwencja.numerFabryczny);
                eNumerUnikatowy.setText(interwencja.numerUnikatowy);
                lDataRozpoczecia.setText(interwencja.dataRozpoczeciaInterwencji);
                eParagonowFiskalnych1.setText(interwencja.iloscParagonow1);
                eRaportowDobowych1.setText(interwencja.iloscRaportow1);
                eZerowanRAM1.setText(interwencja.iloscZerowan1);
                eLicznikNiefiskalny1.setText(interwencja.licznikNiefiskalny1);
                eOpisNieprawidlowosci.setText(interwencja.opisNieprawidlowosci);
                eStanPlomb.setText(interwencja.stanPlomb);
                eElementyWymienione.setText(interwencja.elementyWymienione);
                eWyszczegolnienieDrukowanychDokumentow.setText(interwencja.wyszczegolnienieDrukowanychDokumentow);
                ePrzyczyny.setText(interwencja.przyczyny);
                eMiejsceNaprawy.setText(interwencja.miejsceNaprawy);
                lDataZakonczenia.setText(interwencja.dataZakonczeniaInterwencji);
                eParagonowFiskalnych2.setText(interwencja.iloscParagonow2);
                eRaportowDobowych2.setText(interwencja.iloscRaportow2);
                eZerowanRAM2.setText(interwencja.iloscZerowan2);
                eLicznikNiefiskalny2.setText(interwencja.licznikNiefiskalny2);
                eNaprawy.setText(interwencja.naprawy);
                eKonserwacja.setText(interwencja.konwerwacje);
                eUwagi.setText(interwencja.uwagi);
            }
            else {
                globale.alert(this, "Błąd odczytu pliku:\n"+globale.opisBledu);
            }
        }
    }
    /**
     * Both QR scans start the scanner with the same argument; only kodOperacji, set first, tells
     * their results apart.
     */
    private void czytajKodQR2(){
        kodOperacji = ODCZYT_KODU_QR2;
        globale.odczytajKodQR(this, 1);
    }
    private void czytajKodQR1(){
        kodOperacji = ODCZYT_KODU_QR1;
        globale.odczytajKodQR(this, 1);
    }
    /**
     * Both barcode scans launch the same scanner. kodOperacji decides whether the result goes to
     * the unique or the factory number.
     */
    private void czytajNumerUnikatowy(){
        kodOperacji =ODCZYT_NUMERU_UNIKATOWEGO;
        globale.odczytajKodKreskowy(this);
     }
    private void czytajNumerFabryczny(){
        kodOperacji = ODCZYT_NUMERU_FABRYCZNEGO;
        globale.odczytajKodKreskowy(this);
     }

    /**
     * Checks run in this order: factory number, unique number after normalization, start date, NIP
     * present, NIP valid, fault description, seal state. The first failure shows an alert, moves
     * focus to the field where it can, and returns null. All other fields are copied as they are
     * and may be empty.
     */
    private ekkr_c_interwencja_novi zapiszObiektInterwencji(){
        //Sprawdzamy kompletność i poprawność danych
        String nr_fabryczny = eNumerFabryczny.getText().toString();
        String nr_unikatowy = eNumerUnikatowy.getText().toString();
        String NIP = eNIP.getText().toString();
        String dataIGodzinaRozpoczecia = lDataRozpoczecia.getText().toString();
        if(TextUtils.isEmpty(nr_fabryczny)){globale.alert(this,"Wpisz numer fabryczny");eNumerFabryczny.requestFocus();return null;}
        // On error, poprawNumerUnikatowy returns message text instead of a number. The flag must
        // be checked before the emptiness test, or that message would pass as a valid number.
        nr_unikatowy = globale.poprawNumerUnikatowy(this, nr_unikatowy);
        if(globale.bladWNumerach) {globale.alert(this,nr_unikatowy);return null;}
        if(TextUtils.isEmpty(nr_unikatowy)){globale.alert(this,"Wpisz numer unikatowy");eNumerUnikatowy.requestFocus();return null;}
        // The parse only checks the start date; its result is not kept. An empty label, or any
        // text not in this format, throws and stops the save.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
        try {
            Date d = sdf.parse(dataIGodzinaRozpoczecia);
        }
        catch (Exception e){
            globale.alert(this, "Podaj datę rozpoczęcia interwencji!");
            return null;
        }
        if(TextUtils.isEmpty(NIP)){globale.alert(this,"Wpisz NIP");eNIP.requestFocus();return null;}
        // A NIP must be non-empty and must also pass globale.isNIPok.
        if(!globale.isNIPok(NIP)){globale.alert(this,"Błąd w numerze NIP");eNIP.requestFocus();return null;}
        // The fault description and seal state are trimmed, so input made only of spaces counts as
        // empty. The NIP and other fields are stored untrimmed.
        String opisNieprawidlowosci = eOpisNieprawidlowosci.getText().toString().trim();
        String stanPlomb = eStanPlomb.getText().toString().trim();
        if(TextUtils.isEmpty(opisNieprawidlowosci)){globale.alert(this, "Wpisz opis nieprawidłowości!");eOpisNieprawidlowosci.requestFocus();return null;}
        if(TextUtils.isEmpty(stanPlomb)){globale.alert(this, "Wpisz stan plomb!");eStanPlomb.requestFocus();return null;}

        ekkr_c_interwencja_novi interwencja = new ekkr_c_interwencja_novi();
        interwencja.NIPFirmy = eNIP.getText().toString();
        interwencja.numerFabryczny = nr_fabryczny;
        // The normalized unique number is stored here, not the raw text from the field.
        interwencja.numerUnikatowy = nr_unikatowy;
        interwencja.dataRozpoczeciaInterwencji = lDataRozpoczecia.getText().toString();
        interwencja.iloscParagonow1 = eParagonowFiskalnych1.getText().toString();
        interwencja.iloscRaportow1 = eRaportowDobowych1.getText().toString();
        interwencja.iloscZerowan1 = eZerowanRAM1.getText().toString();
        interwencja.licznikNiefiskalny1 = eLicznikNiefiskalny1.getText().toString();
        interwencja.opisNieprawidlowosci=opisNieprawidlowosci;
        interwencja.stanPlomb =stanPlomb;
        interwencja.elementyWymienione = eElementyWymienione.getText().toString();
        interwencja.wyszczegolnienieDrukowanychDokumentow = eWyszczegolnienieDrukowanychDokumentow.getText().toString();
        interwencja.przyczyny = ePrzyczyny.getText().toString();
        interwencja.miejsceNaprawy = eMiejsceNaprawy.getText().toString();
        interwencja.dataZakonczeniaInterwencji = lDataZakonczenia.getText().toString();
        interwencja.iloscParagonow2 = eParagonowFiskalnych2.getText().toString();
        interwencja.iloscRaportow2 = eRaportowDobowych2.getText().toString();
        interwencja.iloscZerowan2 = eZerowanRAM2.getText().toString();
        interwencja.licznikNiefiskalny2 = eLicznikNiefiskalny2.getText().toString();
        interwencja.naprawy = eNaprawy.getText().toString();
        interwencja.konwerwacje = eKonserwacja.getText().toString();
        interwencja.uwagi = eUwagi.getText().toString();
        interwencja.dataRozpoczeciaInterwencji = lDataRozpoczecia.getText().toString();
        interwencja.dataZakonczeniaInterwencji = lDataZakonczenia.getText().toString();
        return interwencja;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("kodOperacji", kodOperacji);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for request codes the scanner did not issue, so
        // unrelated results end here. getContents is null when a scan is cancelled.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if(scanResult==null) return;
        String wynik  = scanResult.getContents();
        // The barcode branches write the scanned text straight in. The unique number first goes
        // through the same normalization used on focus loss.
        if(kodOperacji == ODCZYT_NUMERU_FABRYCZNEGO) {if(wynik!=null) eNumerFabryczny.setText(wynik);return;}
        if(kodOperacji == ODCZYT_NUMERU_UNIKATOWEGO) {
            if(wynik==null) return;
            String poprawiony = globale.poprawNumerUnikatowy(this, wynik);
            if(!globale.bladWNumerach)
                eNumerUnikatowy.setText(poprawiony);
            else globale.alert(this, poprawiony);
            return;
        }
        // Reads the device's start-of-intervention state from the QR payload: unique number, date
        // and time, and the receipt, daily report, RAM reset and non-fiscal counters. The factory
        // number is replaced only when the payload carries a non-empty one.
        if(kodOperacji == ODCZYT_KODU_QR1){
            if(wynik==null) return;
            ekkr_urzadzenieFiskalne urzadzenie= new ekkr_urzadzenieFiskalne(wynik);
            eNumerUnikatowy.setText(urzadzenie.getNumerUnikatowy());
            lDataRozpoczecia.setText(urzadzenie.getDataIGodzina());
            eParagonowFiskalnych1.setText(urzadzenie.getLiczbaParagonow());
            eRaportowDobowych1.setText(urzadzenie.getLiczbaRaportowDobowych());
            eZerowanRAM1.setText(urzadzenie.getLiczbaZerowanRAM());
            // The value from getNumerWydruku goes into the non-fiscal counter field.
            eLicznikNiefiskalny1.setText(urzadzenie.getNumerWydruku());
            if(!TextUtils.isEmpty(urzadzenie.getNumerFabryczny()))
                eNumerFabryczny.setText(urzadzenie.getNumerFabryczny());
            return;
        }
        // Same as the first QR scan but for the end of the intervention: it fills the end date and
        // the second set of counters. It also overwrites the unique number but never touches the
        // factory number.
        if(kodOperacji==ODCZYT_KODU_QR2){
            if(wynik==null) return;
            ekkr_urzadzenieFiskalne urzadzenie= new ekkr_urzadzenieFiskalne(wynik);
            eNumerUnikatowy.setText(urzadzenie.getNumerUnikatowy());
            lDataZakonczenia.setText(urzadzenie.getDataIGodzina());
            eParagonowFiskalnych2.setText(urzadzenie.getLiczbaParagonow());
            eRaportowDobowych2.setText(urzadzenie.getLiczbaRaportowDobowych());
            eZerowanRAM2.setText(urzadzenie.getLiczbaZerowanRAM());
            eLicznikNiefiskalny2.setText(urzadzenie.getNumerWydruku());
        }
    }
    /**
     * Builds the dialog from a layout. The time picker is set to 24-hour mode and the current hour
     * first. If obecnaData parses, the date, hour and minute are taken from it instead; otherwise
     * the failure is ignored and the pickers keep their defaults.
     */
    void ustawDateGodzine(TextView tv, String obecnaData)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.activity_date_time_picker,null);
        DatePicker datePicker = (DatePicker)dialogView.findViewById(R.id.date_picker);
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker); timePicker.setIs24HourView(true);
        Time t = new Time();t.setToNow();timePicker.setCurrentHour(t.hour);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
        try {
            Date d = sdf.parse(obecnaData);
            // Date.getYear counts from 1900, hence the +1900. getMonth is zero-based, like
            // DatePicker: text month "07" gives 6, and on confirm getMonth()+1 turns it back into
            // "07".
            datePicker.updateDate(d.getYear()+1900, d.getMonth(), d.getDate());
            timePicker.setCurrentHour(d.getHours());
            timePicker.setCurrentMinute(d.getMinutes());
        }
        catch (Exception e){}
        // Confirming stores the choice in dataPrzejscia, writes the text into the label that
        // opened the dialog, and closes it. Closing the dialog any other way leaves the label
        // unchanged.
        dialogView.findViewById(R.id.date_time_set).setOnClickListener((View v)->{
            dataPrzejscia = new GregorianCalendar(datePicker.getYear(),datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(),timePicker.getCurrentMinute());
            // Zero-padding keeps the text in the format parsed elsewhere; for example day 5, hour
            // 9, minute 3 give "05, 09:03". That lets a later edit open the picker at the same
            // value.
            String data = String.format("%04d-%02d-%02d, %02d:%02d", datePicker.getYear(), datePicker.getMonth()+1, datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
            tv.setText(data);
            alertDialog.dismiss();
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for the camera only, so only the first grant result is checked. An
        // empty result array is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uprawnienie przyznane, uruchom kod skanowania kodu QR
            switch (requestCode)
            {
                case CZYTAJNUMERUNIKATOWY: czytajNumerUnikatowy(); break;
                case CZYTAJNUMERFABRYCZNY: czytajNumerFabryczny(); break;
                case CZYTAJQRKOD1: czytajKodQR1(); break;
                case CZYTAJQRKOD2: czytajKodQR2(); break;
            }
        } else {
            // Uprawnienie nie przyznane, obsłuż tę sytuację
            globale.alert(this,"Błąd uruchomienia aparatu","Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
        }
    }
}
