/*
 * Lets the user view, edit and save the data a fiscal device needs before fiscalization: seven
 * rate slots A to G, each holding a value or marked exempt or reserve, the tax office code, the
 * registration number, the service NIP, the technician's name and number, the owner's NIP with its
 * print flags, and the ownership and usage types. onCreate binds the views and listeners, then
 * reads the current data from the device through comm. Data travels as string arrays whose entries
 * begin with a letter tag. wczytajDaneZSekwencji parses these arrays into the views, and
 * zapiszPlik and zapiszDaneDoFiskalizacji build the same tags back from the views. Writing to the
 * device can be followed by fiskalizuj and then pokazRejestracje when the screen was opened in
 * fiscalization mode.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import pl.cydavan.fibo.filter.DecimalDigitsInputFilter;

/**
 * The activity itself is the selection listener for the seven rate spinners. onItemSelected
 * ignores any spinner that is not in wybraneStawki.
 */
public class stampa_daneDoFiskalizacji extends BaseActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * Sets the size of both slot arrays. Index 0 to 6 matches letters A to G in every string this
     * class builds or parses.
     */
    private static final int ILOSCSTAWEK = 7;
    /**
     * Positions in nazwyStawek. These three constants must stay in the same order as that array,
     * because spinner positions are compared against them.
     */
    private final int POZYCJAWARTOSC = 0;
    private final int POZYCJAZWOLNIONA = 1;
    private final int POZYCJAREZERWA = 2;
    /**
     * Request code for the tax office picker, handled in onActivityResult.
     */
    private static final int WYBOR_NACZELNIKA = 1235;
    private static final String[] nazwyStawek = { "Wartość", "Zwolniona", "Rezerwa" };
    /**
     * Request code for the header editor. When it returns, the device data is read again.
     */
    private final int EDYCJA_NAGLOWKA = 100;
    /**
     * Appended to the file name on both save and load, and passed to listaPlikow so it can filter
     * the files it lists.
     */
    private final String rozszerzeniePliku = ".ofd";

    private Button bEdycjaNaglowka, bOdczytZPliku, bZapisDOPliku, bOdczytZUrzadzenia, bZapisDoUrzadzenia,
            bWyborZListy;
    private TextView nazwaUS;
    private Spinner spinnerA, spinnerB, spinnerC, spinnerD, spinnerE, spinnerF, spinnerG;
    ArrayAdapter<String> adapter;
    /**
     * Parallel arrays indexed by slot: wybraneStawki[i] chooses the mode of slot i, and
     * wartosciStawek[i] holds its number when the mode is a value.
     */
    private Spinner[] wybraneStawki = new Spinner[ILOSCSTAWEK];
    private EditText[] wartosciStawek = new EditText[ILOSCSTAWEK];
    private EditText poleA, poleB, poleC, poleD, poleE, poleF, poleG;
    private EditText eDaneNaczelnikaUrzedu, eNumerEwidencyjny, eNIPSerwisu, eImieINazwiskoSerwisanta,
            eNumerSerwisanta, eNIP;
    private Spinner sTypWlasnosci, sTypUzytkowania;
    private CheckBox cWysokiGeneratorNIP, cSzerokiGeneratorNIP, cCentrujNIP;

    /**
     * Comes from the "FISKALIZACJA" intent extra and defaults to false. It relabels the write
     * button and makes a successful write continue into fiskalizuj.
     */
    private boolean toJestFiskalizacja;

    /**
     * The spinner index plus one is the code sent to the device and saved as the Q and R lines.
     * Reading subtracts one, so "leasing" at index 2 travels as "3".
     */
    String[] dane_TypWlasnosci = new String[] {"własna", "dzierżawiona", "leasing", "wynajem", "inna"};
    String[] dane_TypUzytkowania = new String[] {"stała", "rezerwowa", "mobilna", "wirtualna", "inna"};

    private final String plikDanych = "plikDanychDoFiskalizacji";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stampa_dane_do_fiskalizacji);

        toJestFiskalizacja = getIntent().getBooleanExtra("FISKALIZACJA", false);

        if (comm.toJestDrukarkaOnline())
            stampa_ostatnie_funkcje_dane.dodajFunkcje(69);

        nazwaUS = (TextView)findViewById(R.id.tNaczelnikUS);

        poleA = (EditText)findViewById(R.id.poleStawkiA);
        poleB = (EditText)findViewById(R.id.poleStawkiB);
        poleC = (EditText)findViewById(R.id.poleStawkiC);
        poleD = (EditText)findViewById(R.id.poleStawkiD);
        poleE = (EditText)findViewById(R.id.poleStawkiE);
        poleF = (EditText)findViewById(R.id.poleStawkiF);
        poleG = (EditText)findViewById(R.id.poleStawkiG);
        poleA.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, 2) });
        poleB.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, 2) });
        poleC.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, 2) });
        poleD.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, 2) });
        poleE.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, 2) });
        poleF.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, 2) });
        poleG.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, 2) });

        // Index order must match the letters: getStawka(0) is emitted after "A", getStawka(1)
        // after "B", and so on.
        wartosciStawek[0] = poleA;
        wartosciStawek[1] = poleB;
        wartosciStawek[2] = poleC;
        wartosciStawek[3] = poleD;
        wartosciStawek[4] = poleE;
        wartosciStawek[5] = poleF;
        wartosciStawek[6] = poleG;

        spinnerA = (Spinner) findViewById(R.id.spinnerA);
        spinnerB = (Spinner) findViewById(R.id.spinnerB);
        spinnerC = (Spinner) findViewById(R.id.spinnerC);
        spinnerD = (Spinner) findViewById(R.id.spinnerD);
        spinnerE = (Spinner) findViewById(R.id.spinnerE);
        spinnerF = (Spinner) findViewById(R.id.spinnerF);
        spinnerG = (Spinner) findViewById(R.id.spinnerG);

        wybraneStawki[0] = spinnerA;
        wybraneStawki[1] = spinnerB;
        wybraneStawki[2] = spinnerC;
        wybraneStawki[3] = spinnerD;
        wybraneStawki[4] = spinnerE;
        wybraneStawki[5] = spinnerF;
        wybraneStawki[6] = spinnerG;


        // One adapter is shared by all seven rate spinners. A Spinner reports its initial
        // selection after layout, so onItemSelected runs once for each slot and sets the
        // visibility of its value field.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_gallery_item,
                nazwyStawek);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerA.setAdapter(adapter);
        spinnerA.setOnItemSelectedListener(this);
        spinnerB.setAdapter(adapter);
        spinnerB.setOnItemSelectedListener(this);

        spinnerC.setOnItemSelectedListener(this);
        spinnerC.setAdapter(adapter);

        spinnerD.setOnItemSelectedListener(this);
        spinnerD.setAdapter(adapter);
        spinnerE.setOnItemSelectedListener(this);
        spinnerE.setAdapter(adapter);
        spinnerF.setOnItemSelectedListener(this);
        spinnerF.setAdapter(adapter);
        spinnerG.setOnItemSelectedListener(this);
        spinnerG.setAdapter(adapter);

        bEdycjaNaglowka = (Button)findViewById(R.id.bEdytujNaglowek);
        bOdczytZPliku = (Button)findViewById(R.id.buttonOdczytajNaglowekZPliku);
        bZapisDOPliku = (Button)findViewById(R.id.buttonZapiszNaglowekDoPliku);
        bOdczytZUrzadzenia = (Button)findViewById(R.id.buttonNaglowekOdczyt);
        bZapisDoUrzadzenia = (Button)findViewById(R.id.buttonNaglowekZapis);
        bWyborZListy = (Button)findViewById(R.id.bWybierzZListy);

        // Hides the keyboard before opening the picker. The chosen code comes back through
        // onActivityResult with WYBOR_NACZELNIKA.
        bWyborZListy.setOnClickListener(view -> {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            startActivityForResult(new Intent(stampa_daneDoFiskalizacji.this,
                    stampa_wyborNaczelnikaUS.class), WYBOR_NACZELNIKA);
        });

        if (toJestFiskalizacja)
            bZapisDoUrzadzenia.setText("Zapis i fiskalizacja");

        eDaneNaczelnikaUrzedu = (EditText) findViewById(R.id.eNaczelnikUrzeduSkarbowego);
        eNumerEwidencyjny = (EditText) findViewById(R.id.eNumerEwidencyjny);
        eNIPSerwisu = (EditText) findViewById(R.id.eNIPSerwisu);
        eImieINazwiskoSerwisanta = (EditText) findViewById(R.id.eImieINazwiskoSerwisanta);
        eNumerSerwisanta = (EditText) findViewById(R.id.eNumerSerwisanta);
        eNIP = (EditText) findViewById(R.id.eNIP);
        cCentrujNIP = (CheckBox) findViewById(R.id.checkBoxCentrujNIP);
        cSzerokiGeneratorNIP = (CheckBox) findViewById(R.id.checkBoxSzerokaCzcionkaNIP);
        cWysokiGeneratorNIP = (CheckBox) findViewById(R.id.checkBoxWysokaCzcionkaNIP);
        sTypWlasnosci = (Spinner) findViewById(R.id.sTypWlasnosci);
        sTypUzytkowania = (Spinner) findViewById(R.id.sTypUzytkowania);

        // adapter1 feeds sTypWlasnosci, and adapter2 below feeds sTypUzytkowania. The selected
        // positions are only read when data is saved or sent.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_gallery_item,  dane_TypWlasnosci);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // On focus loss, a non-empty code shorter than four characters is rejected and cleared.
        // For example "123" is cleared, while an empty field is left alone here and is only
        // blocked later by the write button.
        eDaneNaczelnikaUrzedu.setOnFocusChangeListener((view, b) -> {
            if (!eDaneNaczelnikaUrzedu.hasFocus())
            {
                String r = eDaneNaczelnikaUrzedu.getText().toString();

                if (r.length() < 4 && r.length() != 0)
                {
                    globale.alert(this, "Kod naczelnika jest zbyt krótki!");
                    eDaneNaczelnikaUrzedu.setText("");
                }
            }
        });

        // Every non-empty change looks up the office name again through ustawDaneUS. Clearing the
        // field skips the lookup, so nazwaUS keeps the last name it showed.
        eDaneNaczelnikaUrzedu.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                if (charSequence.length() == 0)
                    return;

                ustawDaneUS();
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });

        sTypWlasnosci.setAdapter(adapter1);
        // This listener only recolours the shown item black. Any exception is ignored, and the
        // position is not stored because it is read at save time.
        sTypWlasnosci.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                try {
                    if (adapterView != null && adapterView.getChildCount() > 0 && adapterView.getChildAt(0) != null)
                        ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.kolorCzarny));
                } catch (Exception e) {};
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_gallery_item,  dane_TypUzytkowania);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sTypUzytkowania.setAdapter(adapter2);
        sTypUzytkowania.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                try {
                    if (adapterView != null && adapterView.getChildCount() > 0 && adapterView.getChildAt(0) != null)
                        ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.kolorCzarny));
                } catch (Exception e) {};
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // On focus loss, the text must split on "/" into exactly two parts of length 4 and 9. Only
        // the lengths are checked. "1234/123456789" passes; "123/123456789" or "1234/" fails,
        // because split drops the trailing empty part.
        eNumerEwidencyjny.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                String r = eNumerEwidencyjny.getText().toString();

                if (!TextUtils.isEmpty(r))
                {
                    String[] s = r.split("/");

                    if (s.length != 2 || s[0].length() != 4 || s[1].length() != 9)
                    {
                        eNumerEwidencyjny.setText("");
                        globale.alert(this, "Błąd w numerze!\nNumer musi być w formacie 4cyfry/9cyfr.");
                    }
                }
            }
        });

        bEdycjaNaglowka = (Button)findViewById(R.id.bEdytujNaglowek);
        bOdczytZPliku = (Button)findViewById(R.id.buttonOdczytajNaglowekZPliku);
        bZapisDOPliku = (Button)findViewById(R.id.buttonZapiszNaglowekDoPliku);
        bOdczytZUrzadzenia = (Button)findViewById(R.id.buttonNaglowekOdczyt);
        bZapisDoUrzadzenia = (Button)findViewById(R.id.buttonNaglowekZapis);

        // The header editor returns with EDYCJA_NAGLOWKA, which makes onActivityResult read the
        // device again.
        bEdycjaNaglowka.setOnClickListener(view -> startActivityForResult(new Intent(stampa_daneDoFiskalizacji.this,
                stampa_naglowek.class), EDYCJA_NAGLOWKA));

        // The chosen file name comes back with request code 10. onActivityResult adds the
        // extension and deserializes the file.
        bOdczytZPliku.setOnClickListener(view -> {
            Intent intent = new Intent(stampa_daneDoFiskalizacji.this, listaPlikow.class);

            intent.putExtra("rozszerzenie", rozszerzeniePliku);

            startActivityForResult(intent, 10);
        });

        // The callback returns false for an empty name after showing a toast, and returns true
        // only once zapiszPlik has run.
        bZapisDOPliku.setOnClickListener(view -> globale.inputText(stampa_daneDoFiskalizacji.this, "Nazwa pliku",
                "Podaj nazwę pliku", null, s -> {
                    if (TextUtils.isEmpty(s))
                    {
                        Toast.makeText(getApplicationContext(), "Nie podano nazwy pliku",
                                Toast.LENGTH_LONG).show();
                        return false;
                    }
                    else
                    {
                        zapiszPlik(s);
                        return true;
                    }
                }));

        // comm is called on a background thread. Its result is kept in daneOdczytane and parsed in
        // onPostExecute, on the UI thread, because parsing writes into views.
        bOdczytZUrzadzenia.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                new AsyncTask<Void, Void, Boolean>()
                {
                    String[] daneOdczytane;

                    @Override
                    protected void onPreExecute()
                    {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_daneDoFiskalizacji.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids)
                    {
                        // A null result means the read failed. comm.errorText then holds the
                        // message shown in onPostExecute.
                        daneOdczytane = comm.odczytDanychDoFiskalizacjiOnline();

                        return daneOdczytane != null;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean)
                    {
                        super.onPostExecute(aBoolean);

                        globale.koniecKomunikacji();

                        if (aBoolean)
                        {
                            wczytajDaneZSekwencji(daneOdczytane);
                            globale.alert(stampa_daneDoFiskalizacji.this, "Dane odczytano prawidłowo");
                        }
                        else
                            globale.alert(stampa_daneDoFiskalizacji.this, "Błąd:\n" + comm.errorText);
                    };
                }.execute();
            }
        });

        // Checks run in a fixed order: a usable rate, the office data, the service NIP, the
        // technician's name, the technician's number, then the owner's NIP. The first check that
        // fails shows an alert and stops the write.
        bZapisDoUrzadzenia.setOnClickListener(view -> {
            boolean jestStawka = false;

            // jestStawka becomes true if any slot is a value or exempt. With all seven slots on
            // reserve, the write is refused.
            for (Spinner wybranaStawka : wybraneStawki)
                if (wybranaStawka.getSelectedItemPosition() != POZYCJAREZERWA)
                    jestStawka = true;

            if (!jestStawka)
            {
                globale.alert(stampa_daneDoFiskalizacji.this, "Nie podano żadnej stawki!");
                return;
            }

            if (TextUtils.isEmpty(eDaneNaczelnikaUrzedu.getText().toString()))
            {
                globale.alert(stampa_daneDoFiskalizacji.this, "Nie podano danych naczelnika urzędu");
                return;
            }

            String s = eNIPSerwisu.getText().toString();

            if (TextUtils.isEmpty(s))
            {
                globale.alert(stampa_daneDoFiskalizacji.this, "Nie podano NIPu serwisu");
                return;
            }

            if (TextUtils.isEmpty(eImieINazwiskoSerwisanta.getText().toString()))
            {
                globale.alert(stampa_daneDoFiskalizacji.this, "Nie podano danych serwisanta");
                return;
            }

            if (TextUtils.isEmpty(eNumerSerwisanta.getText().toString()))
            {
                globale.alert(stampa_daneDoFiskalizacji.this, "Nie podano numeru serwisanta");
                return;
            }

            // Normalises the owner's NIP and strips a leading "NIP", writing the result back to
            // the field. " nip1234567890 " becomes "1234567890". With "NIP 123" the leftover space
            // stays, but zapiszDaneDoFiskalizacji trims again.
            String nipFirmy = eNIP.getText().toString().trim().toUpperCase();

            // Wyeliminowanie "NIP" z początku
            if (nipFirmy.startsWith("NIP"))
            {
                nipFirmy = nipFirmy.substring(3);

                eNIP.setText(nipFirmy);
            }

            if (TextUtils.isEmpty(nipFirmy))
            {
                globale.alert(stampa_daneDoFiskalizacji.this, "Nie podano numeru NIP");
                return;
            }

            // A NIP that fails globale.isNIPok does not block the write. The messages are
            // collected, and the user must confirm before zapiszDaneDoFiskalizacji runs.
            String info = "";
            if (!globale.isNIPok(s))
                info += "Błąd w NIPie serwisu\n";

            if (!globale.isNIPok(nipFirmy))
                info += "Błąd w numerze NIP podatnika\n";

            if (!TextUtils.isEmpty(info))
                globale.question(stampa_daneDoFiskalizacji.this, info + "Na pewno zapisać?",
                        () ->
                        {
                            zapiszDaneDoFiskalizacji();
                        });
            else
                zapiszDaneDoFiskalizacji();
        });

        // Reads the device data as soon as the screen is built. This has to come after every view
        // and listener is set, because parsing fills those views.
        bOdczytZUrzadzenia.performClick();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Passes the current code to stampa_wyborNaczelnikaUS.nazwaUS and shows the returned name.
     */
    void ustawDaneUS()
    {
        nazwaUS.setText(stampa_wyborNaczelnikaUS.nazwaUS(eDaneNaczelnikaUrzedu.getText().toString()));
    }

    /**
     * Every view value is copied into a local on the UI thread before the background task starts,
     * so doInBackground never touches a view.
     */
    private void zapiszDaneDoFiskalizacji()
    {
        String finalUstawioneStawkiVat = "A" +
                getStawka(0) +
                '\u001e' +
                "B" +
                getStawka(1) +
                '\u001e' +
                "C" +
                getStawka(2) +
                '\u001e' +
                "D" +
                getStawka(3) +
                '\u001e' +
                "E" +
                getStawka(4) +
                '\u001e' +
                "F" +
                getStawka(5) +
                '\u001e' +
                "G" +
                getStawka(6);
        String finalDaneNaczelnikaUrzedu = eDaneNaczelnikaUrzedu.getText().toString();
        String finalNumerEwidencyjny = eNumerEwidencyjny.getText().toString();
        // The service data is passed to comm as a one-element array holding only the service NIP.
        String[] finalDaneSerwisu = new String[]{ eNIPSerwisu.getText().toString() };
        String finalDaneSerwisanta = eImieINazwiskoSerwisanta.getText().toString();
        String finalNumerSerwisanta = eNumerSerwisanta.getText().toString();
        // Built as "i" plus the trimmed, upper-cased NIP, then C (wide), D (tall) and E (centred)
        // flags from globale.getBool. This matches the sub-fields that wczytajDaneZSekwencji reads
        // from an O line.
        String finalNIP = "i" +
                eNIP.getText().toString().trim().toUpperCase() +
                '\u001e' +
                "C" +
                globale.getBool(cSzerokiGeneratorNIP.isChecked()) +
                '\u001e' +
                "D" +
                globale.getBool(cWysokiGeneratorNIP.isChecked()) +
                '\u001e' +
                "E" +
                globale.getBool(cCentrujNIP.isChecked());
        // Converts the position to the one-based code: index 0 is sent as "1".
        String finalTypWlasnosci = String.valueOf(sTypWlasnosci.getSelectedItemPosition()+1);
        String finalTypUzytkowana = String.valueOf(sTypUzytkowania.getSelectedItemPosition()+1);

        new AsyncTask<Void, Void, Boolean>()
        {
            String daneSerweraCPD = "";
            String[] daneOdczytane;

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                globale.trwaWydruk(stampa_daneDoFiskalizacji.this);
            }

            @Override
            protected Boolean doInBackground(Void... voids)
            {
                // Refuses to write when sprawdzFiskalna returns 1. The message goes into
                // comm.errorText so onPostExecute shows it like any other error.
                if (comm.sprawdzFiskalna() == 1)
                {
                    comm.errorText = "Urządzenie pracuje już w trybie fiskalnym";
                    return false;
                }

                boolean wynik = comm.przygotowanieDanychDoFiskalizacjiOnline(finalUstawioneStawkiVat,
                        finalDaneNaczelnikaUrzedu, finalNumerEwidencyjny, finalDaneSerwisu, finalDaneSerwisanta,
                        finalNumerSerwisanta, finalNIP, finalTypUzytkowana, finalTypWlasnosci);

                // comm.czekajNaWydruk is called whatever the result of the write.
                comm.czekajNaWydruk();

                String[] parametrySerweraCPD = new String[2];

                // Reads server parameters 1 into two slots that form an https host:port address.
                // If the read fails, daneSerweraCPD stays empty, so in fiscalization mode it never
                // equals the default and the warning appears.
                if (comm.parametrySerwera(1, parametrySerweraCPD))
                    daneSerweraCPD = "https://" + parametrySerweraCPD[0] + ":" + parametrySerweraCPD[1];

                return wynik;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean)
            {
                super.onPostExecute(aBoolean);

                globale.koniecWydruku();

                if (aBoolean)
                {
                    if (toJestFiskalizacja)
                    {
                        // A server address that differs from the fixed default does not stop
                        // fiscalization. It shows both addresses, and fiskalizuj runs when the
                        // alert is dismissed.
                        if (!"https://esb.mf.gov.pl:5062".equals(daneSerweraCPD))
                            globale.alert(stampa_daneDoFiskalizacji.this, String.format("Adres serwera CPD inny niż domyślny!\nDomyślny: %s\nOdczytany: %s", "https://esb.mf.gov.pl:5062", daneSerweraCPD), () -> fiskalizuj());
                        else
                            fiskalizuj();
                    }
                    else
                        globale.alert(stampa_daneDoFiskalizacji.this, "Dane zapisano prawidłowo");
                }
                else
                    globale.alert(stampa_daneDoFiskalizacji.this, "Błąd:\n" + comm.errorText);
            }
        }.execute();
    }

    /**
     * Asks for confirmation, then runs comm.fiskalizacja in the background. On success with an
     * online device it reads the data again and takes the registration number from the line tagged
     * "K". If several lines carry that tag, the last one wins.
     */
    void fiskalizuj()
    {
        globale.question(stampa_daneDoFiskalizacji.this, "Potwierdzasz dane?\nFiskalizować?",
                () -> {
                    new AsyncTask<Void, Void, Boolean>()
                    {
                        String numerEwidencyjny = null;

                        @Override
                        protected void onPreExecute()
                        {
                            super.onPreExecute();

                            globale.trwaKomunikacja(stampa_daneDoFiskalizacji.this);
                        }

                        @Override
                        protected Boolean doInBackground(Void... voids)
                        {
                            boolean wynik = comm.fiskalizacja();

                            // Tylko dla urządzeń online - odczyt nadanego numeru ewidencyjnego
                            if (wynik && comm.toJestUrzadzenieOnline())
                            {
                                String[] daneOdczytane = comm.odczytDanychDoFiskalizacjiOnline();
                                if (daneOdczytane != null)
                                {
                                    for (String s : daneOdczytane)
                                    {
                                        if (s.startsWith("K"))
                                        {
                                            numerEwidencyjny = s.substring(1);
                                        }
                                    }
                                }
                            }

                            return wynik;
                        }

                        @Override
                        protected void onPostExecute(Boolean wynik)
                        {
                            super.onPostExecute(wynik);

                            globale.koniecKomunikacji();

                            // After the success alert, the callback opens registration only when
                            // the "numerSAP" and "kluczAPI" settings are both non-empty and
                            // globale.pokazNowaKsiazkePoFiskalizacji is set. Otherwise the screen
                            // closes.
                            if (wynik)
                                globale.alert(stampa_daneDoFiskalizacji.this,
                                        "Fiskalizacja przebiegła prawidłowo" +
                                        (numerEwidencyjny != null
                                                ? "\nNadany numer ewidencyjny: " + numerEwidencyjny
                                                : ""),
                                        () -> {
                                            String key = globale.odczytUstawieniaString(
                                                    stampa_daneDoFiskalizacji.this,
                                                    "kluczAPI");

                                            // Jeśli ustawiono numer SAP i klucz API, pokazywana jest
                                            // rejestracja, w przeciwnym razie okno zostaje zamknięte
                                            if (!TextUtils.isEmpty(globale.odczytUstawieniaString(
                                                    stampa_daneDoFiskalizacji.this,
                                                    "numerSAP")) &&
                                                    !TextUtils.isEmpty(key) &&
                                                    globale.pokazNowaKsiazkePoFiskalizacji)
                                            {
                                                pokazRejestracje();
                                            }
                                            else
                                                finish();
                                        });
                            else
                                globale.alert(stampa_daneDoFiskalizacji.this,
                                        "Błąd fiskalizacji:\n" + comm.errorText);
                        }
                    }.execute();
                });
    }

    /**
     * Reads the unique and factory numbers in the background, then opens ekkr_rejestracja_novi
     * with them and the owner's NIP, and closes this screen. A null unique number becomes "", and
     * a failed factory read leaves "".
     */
    void pokazRejestracje()
    {
        new AsyncTask<Void, Void, Void>() {
            String numerUnikatowy = "";
            String numerFabryczny = "";

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();

                globale.trwaKomunikacja(stampa_daneDoFiskalizacji.this);
            }

            @Override
            protected Void doInBackground(Void... voids)
            {
                numerUnikatowy = comm.numerUnikatowy();
                String[] serialNumberOdczytany = new String[1];
                if (comm.factoryNumber(serialNumberOdczytany))
                    numerFabryczny = serialNumberOdczytany[0];

                if (numerUnikatowy == null)
                    numerUnikatowy = "";

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);

                globale.koniecKomunikacji();

                Intent intent = new Intent(stampa_daneDoFiskalizacji.this, ekkr_rejestracja_novi.class);

                intent.putExtra("numer_unikatowy", numerUnikatowy);
                intent.putExtra("numer_fabryczny", numerFabryczny);
                intent.putExtra("fiskalizacja", true);
                intent.putExtra("nip_wlasciciela", eNIP.getText().toString());

                startActivity(intent);
                finish();
            }
        }.execute();
    }


    /**
     * Returns "=" for exempt, "?" for reserve, otherwise the field text passed through
     * globale.liczba with 2. wczytajDaneZSekwencji maps "=" and "?" back to the same spinner
     * positions.
     */
    String getStawka(int i)
    {
        if (wybraneStawki[i].getSelectedItemPosition() == POZYCJAZWOLNIONA)
            return "=";

        if (wybraneStawki[i].getSelectedItemPosition() == POZYCJAREZERWA)
            return "?";

        return globale.liczba(wartosciStawek[i].getText().toString(), 2);
    }

    /**
     * Recolours the shown item, then finds which slot sent the event by comparing references. A
     * value slot shows its field, focuses it and opens the keyboard. Exempt and reserve hide the
     * field with INVISIBLE, which keeps its layout space. Any exception is swallowed.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Tylko dla spinnerów stawek zmiana widoku
            if (adapterView == null || adapterView.getChildCount() == 0)
                return;

            TextView b = ((TextView)adapterView.getChildAt(0));

            if (b != null) {
                b.setTextColor( getResources().getColor(R.color.kolorSpinnera));

                int index = 0;

                while (index < wybraneStawki.length && wybraneStawki[index] != adapterView)
                    index++;

                // Reaching the end of the array means the spinner is not a rate slot, so nothing
                // else changes.
                if (index == wybraneStawki.length)
                    return;

                switch (i)
                {
                    case POZYCJAWARTOSC:
                        wartosciStawek[index].setVisibility(View.VISIBLE);
                        wartosciStawek[index].requestFocus();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        break;

                    case POZYCJAZWOLNIONA:
                        wartosciStawek[index].setVisibility(View.INVISIBLE);
                        break;

                    case POZYCJAREZERWA:
                        wartosciStawek[index].setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
        catch (Exception e)
        {
        };
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Defaults: A to D hold the values 23, 8, 5 and 0, E is exempt (position 1), and F and G are
     * reserve. Each setSelection later triggers onItemSelected, which sets the field's visibility.
     */
    void ustawStawkiDOmyslne()
    {
        // A
        wartosciStawek[0].setText("23.00");
        wybraneStawki[0].setSelection(0);

        // B
        wartosciStawek[1].setText("8.00");
        wybraneStawki[1].setSelection(0);

        // C
        wartosciStawek[2].setText("5.00");
        wybraneStawki[2].setSelection(0);

        // D
        wartosciStawek[3].setText("0.00");
        wybraneStawki[3].setSelection(0);

        // E
        wartosciStawek[4].setText("");
        wybraneStawki[4].setSelection(1);

        // F
        wartosciStawek[5].setText("");
        wybraneStawki[5].setSelection(POZYCJAREZERWA);

        // G
        wartosciStawek[6].setText("");
        wybraneStawki[6].setSelection(POZYCJAREZERWA);
    }

    /**
     * Each non-empty entry is split into its first character, used as the tag, and the rest as the
     * payload. Tags not listed, such as the "P1" line written by zapiszPlik, are ignored.
     * ustawDaneUS runs after every entry, so the office label follows any J line.
     */
    void wczytajDaneZSekwencji(String[] daneOdczytane)
    {
        for (String linia : daneOdczytane)
        {
            if (TextUtils.isEmpty(linia))
                continue;

            String pozostalaCzesc = linia.substring(1);

            switch (linia.charAt(0))
            {
                case 'A':
                {
                    // Each part drops its leading letter and turns a comma into a dot, so "B8,00"
                    // becomes "8.00". The slot is chosen by the part's position in the line, not
                    // by its letter.
                    String[] stawki = pozostalaCzesc.split("\u001e");

                    for (int i = 0; i < stawki.length; i++)
                    {
                        String s = stawki[i].substring(1).replace(',', '.');

                        // Rezerwa
                        if (s.equals("?"))
                            wybraneStawki[i].setSelection(2);
                        else if (s.equals("="))
                            wybraneStawki[i].setSelection(1);
                        else
                        {
                            wybraneStawki[i].setSelection(0);

                            // Stawka
                            wartosciStawek[i].setText(s);
                        }
                    }

                    // Jeśli stawka A nie jest wartością, ustawiane są stawki domyślne
                    if (wybraneStawki[0].getSelectedItemPosition() != 0)
                    {
                        ustawStawkiDOmyslne();
                    }
                }
                break;

                case 'J':
                {
                    eDaneNaczelnikaUrzedu.setText(pozostalaCzesc);
                }
                break;

                case 'K':
                {
                    eNumerEwidencyjny.setText(pozostalaCzesc);
                }
                break;

                case 'L':
                {
                    // Only sub-field A, the service NIP, is used from an L line. Other sub-tags
                    // are skipped.
                    String[] dane = pozostalaCzesc.split("\u001e");

                    for (String s : dane)
                    {
                        String r = s.substring(1);

                        switch (s.charAt(0))
                        {
                            case 'A':
                            {
                                eNIPSerwisu.setText(r);
                            }
                            break;
                        }
                    }
                }
                break;

                case 'M':
                {
                    eImieINazwiskoSerwisanta.setText(pozostalaCzesc);
                }
                break;

                case 'N':
                {
                    eNumerSerwisanta.setText(pozostalaCzesc);
                }
                break;

                case 'O':
                {
                    String[] dane = pozostalaCzesc.split("\u001e");

                    for (String s : dane)
                    {
                        String r = s.substring(1);

                        switch (s.charAt(0))
                        {
                            case 'i':
                            {
                                eNIP.setText(r);
                            }
                            break;

                            case 'C':
                            {
                                cSzerokiGeneratorNIP.setChecked(r.equals("1"));
                            }
                            break;

                            case 'D':
                            {
                                cWysokiGeneratorNIP.setChecked(r.equals("1"));
                            }
                            break;

                            case 'E':
                            {
                                cCentrujNIP.setChecked(r.equals("1"));
                            }
                            break;
                        }
                    }
                }
                break;

                case 'Q':
                {
                    // The stored code is one-based, so "3" selects index 2. A payload that is not
                    // a number makes parseInt throw.
                    sTypWlasnosci.setSelection(Integer.parseInt(pozostalaCzesc)-1);
                }
                break;

                case 'R':
                {
                    sTypUzytkowania.setSelection(Integer.parseInt(pozostalaCzesc)-1);
                }
                break;

            }

            ustawDaneUS();
        }

        // Brak numeru serwisanta - numer z ustawień
        if (TextUtils.isEmpty(eNumerSerwisanta.getText().toString()))
            eNumerSerwisanta.setText(globale.odczytUstawieniaString(stampa_daneDoFiskalizacji.this, "numerSerwisanta"));
    }


    /**
     * Writes the same tagged lines that wczytajDaneZSekwencji reads, so a saved file loads back
     * into the same views. The first entry starts "AA": tag A, then slot letter A. The NIP here is
     * saved as typed, without trimming or upper-casing.
     */
    private void zapiszPlik(String nazwaPliku)
    {
        String[] dane = {
                "AA" +
                getStawka(0) +
                '\u001e' +
                "B" +
                getStawka(1) +
                '\u001e' +
                "C" +
                getStawka(2) +
                '\u001e' +
                "D" +
                getStawka(3) +
                '\u001e' +
                "E" +
                getStawka(4) +
                '\u001e' +
                "F" +
                getStawka(5) +
                '\u001e' +
                "G" +
                getStawka(6),
                "J" + eDaneNaczelnikaUrzedu.getText().toString(),
                "K" + eNumerEwidencyjny.getText().toString(),
                "LA" + eNIPSerwisu.getText().toString(),
                "M" + eImieINazwiskoSerwisanta.getText().toString(),
                "N" + eNumerSerwisanta.getText().toString(),
                "Oi" + eNIP.getText().toString() +
                '\u001e' +
                "C" +
                globale.getBool(cSzerokiGeneratorNIP.isChecked()) +
                '\u001e' +
                "D" +
                globale.getBool(cWysokiGeneratorNIP.isChecked()) +
                '\u001e' +
                "E" +
                globale.getBool(cCentrujNIP.isChecked()),
                "P1",
                "Q" + (sTypWlasnosci.getSelectedItemPosition()+1),
                "R" + (sTypUzytkowania.getSelectedItemPosition()+1)
        };

        // The file name is the user's text plus rozszerzeniePliku. On failure, globale.opisBledu
        // supplies the message.
        if (globale.serializuj(this, nazwaPliku + rozszerzeniePliku, dane))
            globale.alert(this, "Plik został zapisany");
        else
            globale.alert(this, "Błąd zapisu pliku:\n" + globale.opisBledu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == WYBOR_NACZELNIKA)
        {
            // A code holding a newline (char 10) uses its second line, and all non-digits are then
            // removed, so "Name\n 12 34 " becomes "1234". setText fires the TextWatcher, which
            // refreshes the office name.
            String s = data.getStringExtra("KOD");
            // Kod wieloliniowy - brana jest druga linia
            if (s.indexOf(10) >= 0)
                s = s.split("\n")[1].trim();

            eDaneNaczelnikaUrzedu.setText(s.replaceAll("[^0-9]", ""));

            return;
        }

        if (requestCode == EDYCJA_NAGLOWKA)
        {
            // The header may have changed on the device, so it is read again by the same path as
            // the start-up read.
            bOdczytZUrzadzenia.performClick();

            return;
        }

        // The file list returns the name without its extension, and it is appended here before
        // deserializing.
        if (requestCode == 10)
        {
            String nazwa = data.getStringExtra("nazwa");
            String[] dane = (String[])globale.deserializuj(this, nazwa + rozszerzeniePliku);

            if (dane != null)
            {
                wczytajDaneZSekwencji(dane);
                globale.alert(this, "Wczytano dane z pliku " + nazwa);
            }
            else
                globale.alert(this, "Błąd odczytu danych:\n" + globale.opisBledu);
        }

    }

    /**
     * Closes the screen when returning to it if globale.trzebaZamknac or
     * globale.rozlaczonoPolaczenie is set. Only trzebaZamknac is cleared here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie)
        {
            globale.trzebaZamknac = false;

            finish();
        }
    }
}
