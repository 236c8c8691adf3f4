/*
 * Edits the header lines of the connected printer or cash register, or its six footer lines when
 * started with the "typ" extra set to TYPSTOPKA. Each printed line is held as one slot across four
 * parallel arrays: a text field plus centering, wide-font and tall-font checkboxes. onCreate sizes
 * these arrays from comm.liczbaLiniiNaglowka and binds them to the layout. It then fills them from
 * the last local serialized copy, from the device, from a named file or from data returned by the
 * daneGUS activity. Device reads and writes run in AsyncTasks that call comm in the background and
 * touch the fields only in onPostExecute. Online devices add four structured entries, told apart
 * by liniaNaglowka.typLinii 1 to 4, and a total character budget that is checked when a field
 * gains focus.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

/**
 * Registers itself as the checked-change listener of the wide-font checkboxes and as the focus
 * listener of the line fields, so one instance serves every line and finds the line from the view
 * it is given.
 */
public class stampa_naglowek extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {
    /**
     * Row containers that onCreate hides or shows depending on header or footer mode and on the
     * device kind reported by comm.
     */
    private LinearLayout layoutLinia6;
    private LinearLayout layoutLinia7;
    private LinearLayout layoutLinia8;
    private LinearLayout layoutLinia9;
    private LinearLayout layoutLinia10;
    private LinearLayout layoutLinia11;
    private LinearLayout layoutLinia12;
    private LinearLayout layoutLinia13;
    private LinearLayout layoutLinia14;
    private LinearLayout layoutOnline;
    /**
     * Text field of each line, indexed from 0, so line numbers from liniaNaglowka.numerLinii map
     * to index numerLinii - 1; the last slot is always the NIP field.
     */
    private EditText[] pola;
    private EditText eNIP;
    /**
     * Same index as pola: slot j holds the checkbox for line j + 1, and every loop that walks
     * these arrays assumes all four have equal length with no null slots.
     */
    private CheckBox[] polaCentrowanie;
    private CheckBox[] polaSzerokaCzcionka;
    private CheckBox[] polaWysokaCzcionka;
    private Button pOdczytZDrukarki;
    private Button pZapisDoDrukarki;
    private Button pOdczytZPliku;
    private Button pZapisDoPliku;
    /**
     * Raised while fields are filled in bulk, so that setChecked calls firing onCheckedChanged do
     * not show the length toast for each line.
     */
    private boolean bezKomunikatow=false;
    /**
     * Becomes true only after a header (not footer) write to the device succeeds; the back handler
     * turns it into RESULT_OK for the caller.
     */
    private boolean zapisanoNaglowek=false;
    /**
     * True for header mode, false for footer mode; decides the device call, the local file name
     * and the file extension used.
     */
    private boolean typNaglowek=true;
    /**
     * Local serialized copies: the header and footer files are read back in onCreate when
     * globale.odtwarzajDane is set, while the online file is only written by zapisNaglowka.
     */
    private final String plikNaglowka="naglowek";
    private final String plikNaglowkaOnline="naglowekOnline";
    private final String plikStopki="stopka";
    /**
     * Extensions appended to names typed by the user when saving, and passed to listaPlikow so
     * that it lists only files of the current mode.
     */
    private final String rozszerzenieNaglowka=".ng";
    private final String rozszerzenieStopki=".st";
    public static final int TYPNAGLOWEK=0;
    public static final int TYPSTOPKA=1;
    public static final int LICZBALINIISTOPKI=6;
    /**
     * Request code for the daneGUS activity, checked in onActivityResult next to WYBOR_PLIKU.
     */
    private final int odczytDanychGUS=999;
    public static final int WYBOR_PLIKU=10;
    /**
     * Plain header lines on online devices where comm.toJestDrukarkaNovitusowa() is true;
     * onFocusChange also sums exactly this many fields.
     */
    public static final int LICZBA_LINII_NAGLOWKA_ONLINE=8;
    /**
     * Structured address fields shown only for online devices; their values travel as extra
     * liniaNaglowka entries with typLinii 1 to 3 instead of as plain lines.
     */
    private EditText eUlica;
    private EditText eNumerDomu;
    private EditText eNumerLokalu;
    private EditText eKodPocztowy;
    private EditText eMiasto;
    private EditText ePoczta;
    private CheckBox cUlicaCentruj;
    private CheckBox cUlicaSzeroki;
    private CheckBox cUlicaWysoki;
    private CheckBox cMiastoCentruj;
    private CheckBox cMiastoSzeroki;
    private CheckBox cMiastoWysoki;
    private CheckBox cPocztaSzeroki;
    private CheckBox cPocztaWysoki;
    private CheckBox cPocztaCentruj;
    private CheckBox cNIPCentruj;
    private CheckBox cNIPSzeroki;
    private CheckBox cNIPWysoki;
    private Button pPobierzDaneZGUS;
    private Button pWydrukKontrolny;
/**
 * Total number of characters allowed across the first LICZBA_LINII_NAGLOWKA_ONLINE plain header
 * lines on online devices, enforced in onFocusChange.
 */
static final int maxIloscZnakowWNaglowkuOnline=249;
    /**
     * Sizes the arrays from whatever comm.liczbaLiniiNaglowka holds when the activity object is
     * built; onCreate recomputes that count and replaces all four arrays.
     */
    public stampa_naglowek(){
        pola=new EditText[comm.liczbaLiniiNaglowka];
        polaCentrowanie=new CheckBox[comm.liczbaLiniiNaglowka];
        polaSzerokaCzcionka=new CheckBox[comm.liczbaLiniiNaglowka];
        polaWysokaCzcionka=new CheckBox[comm.liczbaLiniiNaglowka];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naglowek);
        // The back gesture reports RESULT_OK only if a header was written to the device during
        // this visit; otherwise RESULT_CANCELED, even after a successful footer save.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(zapisanoNaglowek ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
        Intent i=getIntent();
        // Any value of "typ" other than TYPNAGLOWEK, and not only TYPSTOPKA, selects footer mode;
        // a missing extra means header mode.
        typNaglowek= (i.getIntExtra("typ",TYPNAGLOWEK)== TYPNAGLOWEK);

        // The line count is written back into comm, so any later reader of
        // comm.liczbaLiniiNaglowka sees 8, 9 or 6 as chosen here, not the value it had before.
        if (comm.toJestUrzadzenieOnline()) {
            if (comm.toJestDrukarkaNovitusowa())
                comm.liczbaLiniiNaglowka=LICZBA_LINII_NAGLOWKA_ONLINE;
            else
                comm.liczbaLiniiNaglowka = 9;
        }
        // Footer mode always overrides the count with LICZBALINIISTOPKI, whatever the device kind.
        if (!typNaglowek) //jestesmy na stopce
            comm.liczbaLiniiNaglowka=LICZBALINIISTOPKI;
        // NIP occupies the last slot, for example index 8 with nine lines, index 7 with eight, and
        // index 5 for the six footer lines.
        int indeksNIPa= comm.liczbaLiniiNaglowka -1;
        // Re-created because the count may have changed since the constructor ran; the old arrays
        // would be the wrong length.
        pola=new EditText[comm.liczbaLiniiNaglowka];
        polaCentrowanie=new CheckBox[comm.liczbaLiniiNaglowka];
        polaSzerokaCzcionka=new CheckBox[comm.liczbaLiniiNaglowka];
        polaWysokaCzcionka=new CheckBox[comm.liczbaLiniiNaglowka];
        layoutOnline=(LinearLayout)findViewById(R.id.layoutOnline);
        eUlica=(EditText)findViewById(R.id.liniaOnlineUlica);
        eNumerDomu=(EditText)findViewById(R.id.liniaOnlineUlicaNumerDomu);
        eNumerLokalu=(EditText)findViewById(R.id.liniaOnlineUlicaNumerLokalu);
        eKodPocztowy=(EditText)findViewById(R.id.liniaOnlineMiastoKodPocztowy);
        eMiasto=(EditText)findViewById(R.id.liniaOnlineMiasto);
        ePoczta=(EditText)findViewById(R.id.liniaOnlinePoczta);
        cUlicaCentruj=(CheckBox)findViewById(R.id.checkBoxCentrujUlica);
        cUlicaSzeroki=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionkaUlica);
        cUlicaWysoki=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionkaUlica);
        cMiastoCentruj=(CheckBox)findViewById(R.id.checkBoxCentrujMiasto);
        cMiastoSzeroki=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionkaMiasto);
        cMiastoWysoki=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionkaMiasto);
        cPocztaSzeroki=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionkaPoczta);
        cPocztaWysoki=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionkaPoczta);
        cPocztaCentruj=(CheckBox)findViewById(R.id.checkBoxCentrujPoczta);
        cUlicaCentruj.setTypeface(globale.czcionkaProgramu);
        cUlicaSzeroki.setTypeface(globale.czcionkaProgramu);
        cUlicaWysoki.setTypeface(globale.czcionkaProgramu);
        cMiastoCentruj.setTypeface(globale.czcionkaProgramu);
        cMiastoSzeroki.setTypeface(globale.czcionkaProgramu);
        cMiastoWysoki.setTypeface(globale.czcionkaProgramu);
        cPocztaSzeroki.setTypeface(globale.czcionkaProgramu);
        cPocztaWysoki.setTypeface(globale.czcionkaProgramu);
        cPocztaCentruj.setTypeface(globale.czcionkaProgramu);
        pPobierzDaneZGUS=(Button)findViewById(R.id.buttonPobierzDaneZGUS);
        // Starts daneGUS for a result; the returned company data is spread over the fields in
        // onActivityResult under the odczytDanychGUS code.
        pPobierzDaneZGUS.setOnClickListener(v -> {
            Intent intent = new Intent(this,daneGUS.class);
            startActivityForResult(intent,odczytDanychGUS);
        });
        if (!comm.toJestUrzadzenieOnline())
            layoutOnline.setVisibility(LinearLayout.GONE);
        layoutLinia6=(LinearLayout) findViewById(R.id.layoutLinia6);
        layoutLinia7=(LinearLayout) findViewById(R.id.layoutLinia7);
        layoutLinia8=(LinearLayout) findViewById(R.id.layoutLinia8);
        layoutLinia9=(LinearLayout) findViewById(R.id.layoutLinia9);
        layoutLinia10=(LinearLayout) findViewById(R.id.layoutLinia10);
        layoutLinia11=(LinearLayout) findViewById(R.id.layoutLinia11);
        layoutLinia12=(LinearLayout) findViewById(R.id.layoutLinia12);
        layoutLinia13=(LinearLayout) findViewById(R.id.layoutLinia13);
        layoutLinia14=(LinearLayout) findViewById(R.id.layoutLinia14);

        pOdczytZDrukarki=(Button)findViewById(R.id.buttonNaglowekOdczyt);
        pWydrukKontrolny=(Button)findViewById(R.id.buttonWydrukKontrolny);
        pZapisDoDrukarki=(Button)findViewById(R.id.buttonNaglowekZapis);
        pOdczytZPliku=(Button)findViewById(R.id.buttonOdczytajNaglowekZPliku);
        pZapisDoPliku=(Button)findViewById(R.id.buttonZapiszNaglowekDoPliku);
        // Only the button captions change for these device kinds; the click handlers stay the
        // same.
        if (comm.teta() || comm.k10() || comm.toJestKasaOnline()) {
            pOdczytZDrukarki.setText(" Odczyt z kasy ");
            pZapisDoDrukarki.setText(" Zapis do kasy ");
        }

        pola[0]=(EditText) findViewById(R.id.linia1Naglowka);
        pola[0].setOnFocusChangeListener(this);
        pola[1]=(EditText) findViewById(R.id.linia2Naglowka);
        pola[1].setOnFocusChangeListener(this);
        pola[2]=(EditText) findViewById(R.id.linia3Naglowka);
        pola[2].setOnFocusChangeListener(this);
        pola[3]=(EditText) findViewById(R.id.linia4Naglowka);
        pola[3].setOnFocusChangeListener(this);
        pola[4]=(EditText) findViewById(R.id.linia5Naglowka);
        pola[4].setOnFocusChangeListener(this);
        pola[5]=(EditText) findViewById(R.id.linia6Naglowka);
        pola[5].setOnFocusChangeListener(this);
        if(comm.liczbaLiniiNaglowka >6) {
            pola[6] = (EditText) findViewById(R.id.linia7Naglowka);
            pola[6].setOnFocusChangeListener(this);
            if(comm.liczbaLiniiNaglowka >7) {
                pola[7] = (EditText) findViewById(R.id.linia8Naglowka);
                pola[7].setOnFocusChangeListener(this);
                if(comm.liczbaLiniiNaglowka >8) {
                    pola[8] = (EditText) findViewById(R.id.linia9Naglowka);
                    pola[8].setOnFocusChangeListener(this);
                    // The range 9 to 13 is bound only when the count exceeds nine, which the
                    // branches above never set, so these slots are filled only if comm held a
                    // larger count already.
                    if (comm.liczbaLiniiNaglowka > 9) {
                        pola[9] = (EditText) findViewById(R.id.linia10Naglowka);
                        pola[10] = (EditText) findViewById(R.id.linia11Naglowka);
                        pola[11] = (EditText) findViewById(R.id.linia12Naglowka);
                        pola[12] = (EditText) findViewById(R.id.linia13Naglowka);
                        pola[13] = (EditText) findViewById(R.id.linia14Naglowka);
                    }
                }
            }
        }
        eNIP=(EditText)findViewById(R.id.liniaNIP);
        // Overwrites whatever view the nested branches put in the last slot, for example
        // linia9Naglowka when there are nine lines, so the NIP field always serves as the final
        // line.
        pola[indeksNIPa]=eNIP;
        // The "NIP " prefix is pre-filled only for a non-online header, matching the save check
        // that requires the word NIP in that field.
        if (typNaglowek) if (!comm.toJestUrzadzenieOnline())
            pola[indeksNIPa].setText("NIP ");
        // Every line starts with the basic-generator limit; onCheckedChanged and onFocusChange
        // later replace this filter for each field on its own.
        for(EditText e : pola){
            e.setFilters(new InputFilter[] {new InputFilter.LengthFilter(comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego)});
        }

        polaCentrowanie[0]=(CheckBox)findViewById(R.id.checkBoxCentruj1);
        polaCentrowanie[1]=(CheckBox)findViewById(R.id.checkBoxCentruj2);
        polaCentrowanie[2]=(CheckBox)findViewById(R.id.checkBoxCentruj3);
        polaCentrowanie[3]=(CheckBox)findViewById(R.id.checkBoxCentruj4);
        polaCentrowanie[4]=(CheckBox)findViewById(R.id.checkBoxCentruj5);
        polaCentrowanie[5]=(CheckBox)findViewById(R.id.checkBoxCentruj6);
        if(comm.liczbaLiniiNaglowka >6) {
            polaCentrowanie[6]=(CheckBox)findViewById(R.id.checkBoxCentruj7);
            if(comm.liczbaLiniiNaglowka >7) {
                polaCentrowanie[7]=(CheckBox)findViewById(R.id.checkBoxCentruj8);
                if(comm.liczbaLiniiNaglowka >8) {
                    polaCentrowanie[8]=(CheckBox)findViewById(R.id.checkBoxCentruj9);
                    if (comm.liczbaLiniiNaglowka > 9) {
                        polaCentrowanie[9] = (CheckBox) findViewById(R.id.checkBoxCentruj10);
                        polaCentrowanie[10] = (CheckBox) findViewById(R.id.checkBoxCentruj11);
                        polaCentrowanie[11] = (CheckBox) findViewById(R.id.checkBoxCentruj12);
                        polaCentrowanie[12] = (CheckBox) findViewById(R.id.checkBoxCentruj13);
                        polaCentrowanie[13] = (CheckBox) findViewById(R.id.checkBoxCentruj14);
                    }
                }
            }
        }
        // The NIP row's checkboxes take the last slot in each checkbox array, just as eNIP does in
        // pola.
        cNIPCentruj=(CheckBox)findViewById(R.id.checkBoxCentrujNIP);
        polaCentrowanie[indeksNIPa]=cNIPCentruj;

        polaSzerokaCzcionka[0]=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionka1);
        polaSzerokaCzcionka[1]=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionka2);
        polaSzerokaCzcionka[2]=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionka3);
        polaSzerokaCzcionka[3]=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionka4);
        polaSzerokaCzcionka[4]=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionka5);
        polaSzerokaCzcionka[5]=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionka6);
        if(comm.liczbaLiniiNaglowka >6) {
            polaSzerokaCzcionka[6]=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionka7);
            if(comm.liczbaLiniiNaglowka >7) {
                polaSzerokaCzcionka[7]=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionka8);
                if(comm.liczbaLiniiNaglowka >8) {
                    polaSzerokaCzcionka[8]=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionka9);
                    if(comm.liczbaLiniiNaglowka >9) {
                        polaSzerokaCzcionka[9] = (CheckBox) findViewById(R.id.checkBoxSzerokaCzcionka10);
                        polaSzerokaCzcionka[10] = (CheckBox) findViewById(R.id.checkBoxSzerokaCzcionka11);
                        polaSzerokaCzcionka[11] = (CheckBox) findViewById(R.id.checkBoxSzerokaCzcionka12);
                        polaSzerokaCzcionka[12] = (CheckBox) findViewById(R.id.checkBoxSzerokaCzcionka13);
                        polaSzerokaCzcionka[13] = (CheckBox) findViewById(R.id.checkBoxSzerokaCzcionka14);
                    }
                }
            }
        }
        cNIPSzeroki=(CheckBox)findViewById(R.id.checkBoxSzerokaCzcionkaNIP);
        polaSzerokaCzcionka[indeksNIPa]=cNIPSzeroki;
        // Only the wide-font checkboxes get the listener, because only font width changes a line's
        // allowed length.
        for (CheckBox c:polaSzerokaCzcionka)
            c.setOnCheckedChangeListener(this);
        polaWysokaCzcionka[0]=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionka1);
        polaWysokaCzcionka[1]=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionka2);
        polaWysokaCzcionka[2]=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionka3);
        polaWysokaCzcionka[3]=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionka4);
        polaWysokaCzcionka[4]=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionka5);
        polaWysokaCzcionka[5]=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionka6);
        if(comm.liczbaLiniiNaglowka >6) {
            polaWysokaCzcionka[6]=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionka7);
            if(comm.liczbaLiniiNaglowka >7) {
                polaWysokaCzcionka[7]=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionka8);
                if(comm.liczbaLiniiNaglowka >8) {
                    polaWysokaCzcionka[8]=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionka9);
                    if(comm.liczbaLiniiNaglowka >9) {
                        polaWysokaCzcionka[9] = (CheckBox) findViewById(R.id.checkBoxWysokaCzcionka10);
                        polaWysokaCzcionka[10] = (CheckBox) findViewById(R.id.checkBoxWysokaCzcionka11);
                        polaWysokaCzcionka[11] = (CheckBox) findViewById(R.id.checkBoxWysokaCzcionka12);
                        polaWysokaCzcionka[12] = (CheckBox) findViewById(R.id.checkBoxWysokaCzcionka13);
                        polaWysokaCzcionka[13] = (CheckBox) findViewById(R.id.checkBoxWysokaCzcionka14);
                    }
                }
            }
        }
        cNIPWysoki=(CheckBox)findViewById(R.id.checkBoxWysokaCzcionkaNIP);
        polaWysokaCzcionka[indeksNIPa]=cNIPWysoki;
        if (!typNaglowek) {
            ((TextView) findViewById(R.id.textLiniaNIP)).setText("Linia 6  ");
            pola[LICZBALINIISTOPKI - 1] = (EditText) findViewById(R.id.liniaNIP);
            polaCentrowanie[LICZBALINIISTOPKI - 1] = (CheckBox) findViewById(R.id.checkBoxCentrujNIP);
            polaSzerokaCzcionka[LICZBALINIISTOPKI - 1] = (CheckBox) findViewById(R.id.checkBoxSzerokaCzcionkaNIP);
            polaWysokaCzcionka[LICZBALINIISTOPKI - 1] = (CheckBox) findViewById(R.id.checkBoxWysokaCzcionkaNIP);
            setTitle(getString(R.string.title_activity_stopka));
            pWydrukKontrolny.setVisibility(Button.GONE);
            layoutLinia6.setVisibility(LinearLayout.GONE);
            layoutLinia7.setVisibility(LinearLayout.GONE);
            layoutLinia8.setVisibility(LinearLayout.GONE);
            layoutLinia9.setVisibility(LinearLayout.GONE);
            layoutLinia10.setVisibility(LinearLayout.GONE);
            layoutLinia11.setVisibility(LinearLayout.GONE);
            layoutLinia12.setVisibility(LinearLayout.GONE);
            layoutLinia13.setVisibility(LinearLayout.GONE);
            layoutLinia14.setVisibility(LinearLayout.GONE);
            layoutOnline.setVisibility(LinearLayout.GONE);
            pPobierzDaneZGUS.setVisibility(Button.GONE);
        } else {
            ((TextView)findViewById(R.id.textLiniaNIP)).setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // Restricts the NIP field to digits, dash and space, so header NIP input cannot
            // contain letters.
            eNIP.setKeyListener(DigitsKeyListener.getInstance("01234567890- "));
            // These device kinds use only the base rows, so the extra rows are hidden unless
            // comm.D10_wersja2() holds.
            if ((comm.zetalubD10() || comm.teta() || comm.k10() || comm.toJestUrzadzenieOnline()) && !comm.D10_wersja2()) {
                layoutLinia6.setVisibility(LinearLayout.GONE);
                layoutLinia7.setVisibility(LinearLayout.GONE);
                layoutLinia8.setVisibility(LinearLayout.GONE);
                layoutLinia9.setVisibility(LinearLayout.GONE);
                layoutLinia10.setVisibility(LinearLayout.GONE);
                layoutLinia11.setVisibility(LinearLayout.GONE);
                layoutLinia12.setVisibility(LinearLayout.GONE);
                layoutLinia13.setVisibility(LinearLayout.GONE);
                layoutLinia14.setVisibility(LinearLayout.GONE);
            }
            // Runs after the hiding above, so on online devices rows 6 and 7 reappear, and row 8
            // also reappears unless comm.toJestDrukarkaNovitusowa() is true.
            if (comm.toJestUrzadzenieOnline()) {
                layoutLinia6.setVisibility(LinearLayout.VISIBLE);
                layoutLinia7.setVisibility(LinearLayout.VISIBLE);
                if (!comm.toJestDrukarkaNovitusowa())
                    layoutLinia8.setVisibility(LinearLayout.VISIBLE);
            }
        }
        // Requires every slot in all three checkbox arrays to be non-null; that holds because the
        // nested branches plus the NIP assignment cover indices 0 to count - 1.
        for (int j=0;j< polaCentrowanie.length;j++) {
            polaCentrowanie[j].setTypeface(globale.czcionkaProgramu);
            polaSzerokaCzcionka[j].setTypeface(globale.czcionkaProgramu);
            polaWysokaCzcionka[j].setTypeface(globale.czcionkaProgramu);
        }
        // Restores the last locally serialized copy for the current mode; a null result from
        // deserializuj leaves the fields as they are.
        if (globale.odtwarzajDane) {
            bezKomunikatow = true;
            liniaNaglowka[] ln;
            if (typNaglowek) {
                ln = (liniaNaglowka[]) globale.deserializuj(this, plikNaglowka);
            } else
                ln = (liniaNaglowka[]) globale.deserializuj(this, plikStopki);

            if (ln != null) {
                for (liniaNaglowka naglowkaFiskalna : ln) {
                    // Stored line numbers start at 1; the loop stops at the first entry beyond the
                    // array, so with entries in ascending order any surplus lines from a longer
                    // layout are dropped.
                    int linia = naglowkaFiskalna.numerLinii - 1;
                    if (linia >= pola.length) {
                        break;
                    }
                    // Trims stored text to the basic limit so that it fits the filter set earlier
                    // on every field.
                    naglowkaFiskalna.tekst=globale.stringMax(naglowkaFiskalna.tekst, comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego);
                    pola[linia].setText(naglowkaFiskalna.tekst);
                    polaCentrowanie[linia].setChecked(naglowkaFiskalna.centrowanie);
                    polaSzerokaCzcionka[linia].setChecked(naglowkaFiskalna.szerokaCzcionka);
                    polaWysokaCzcionka[linia].setChecked(naglowkaFiskalna.wysokaCzcionka);
                }
            }
            bezKomunikatow = false;
        }

        pOdczytZDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online devices return four structured entries after the plain lines, so the
                // buffer gets room for them; for example nine plain lines give an array of 13.
                int liczbaLinii = comm.liczbaLiniiNaglowka;
                if (comm.toJestUrzadzenieOnline())
                    liczbaLinii += 4;
                // The array is filled in place by comm in the background, and slots it leaves
                // empty stay null and are skipped below.
                final liniaNaglowka[] ln = new liniaNaglowka[liczbaLinii];
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_naglowek.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        if (typNaglowek)
                            return comm.odczytNaglowka(ln);
                        else
                            return comm.odczytStopki(ln);
                    }

                    @Override
                    protected void onPostExecute(Boolean wynik) {
                        // Set before the fields are filled, because setChecked on wide-font boxes
                        // fires onCheckedChanged, which would otherwise show a toast for each
                        // line.
                        bezKomunikatow = true;
                        super.onPostExecute(wynik);
                        globale.koniecKomunikacji();
                        // If comm reports the connection was lost during the call, the screen
                        // closes without touching fields or showing a message.
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }
                        if (wynik) {
                            for (liniaNaglowka naglowkaFiskalna : ln) {
                                if (naglowkaFiskalna != null)
                                    switch (naglowkaFiskalna.typLinii) {
                                        case 0:
                                            pola[naglowkaFiskalna.numerLinii - 1].setText(naglowkaFiskalna.tekst);
                                            polaCentrowanie[naglowkaFiskalna.numerLinii - 1].setChecked(naglowkaFiskalna.centrowanie);
                                            polaSzerokaCzcionka[naglowkaFiskalna.numerLinii - 1].setChecked(naglowkaFiskalna.szerokaCzcionka);
                                            polaWysokaCzcionka[naglowkaFiskalna.numerLinii - 1].setChecked(naglowkaFiskalna.wysokaCzcionka);
                                            break;
                                        case 1:
                                            eUlica.setText(naglowkaFiskalna.tekst);
                                            eNumerDomu.setText(naglowkaFiskalna.tekst2);
                                            eNumerLokalu.setText(naglowkaFiskalna.tekst3);
                                            cUlicaCentruj.setChecked(naglowkaFiskalna.centrowanie);
                                            cUlicaSzeroki.setChecked(naglowkaFiskalna.szerokaCzcionka);
                                            cUlicaWysoki.setChecked(naglowkaFiskalna.wysokaCzcionka);
                                            break;
                                        case 2:
                                            eMiasto.setText(naglowkaFiskalna.tekst);
                                            eKodPocztowy.setText(naglowkaFiskalna.tekst2);
                                            cMiastoCentruj.setChecked(naglowkaFiskalna.centrowanie);
                                            cMiastoSzeroki.setChecked(naglowkaFiskalna.szerokaCzcionka);
                                            cMiastoWysoki.setChecked(naglowkaFiskalna.wysokaCzcionka);
                                            break;
                                        case 3:
                                            ePoczta.setText(naglowkaFiskalna.tekst);
                                            cPocztaCentruj.setChecked(naglowkaFiskalna.centrowanie);
                                            cPocztaSzeroki.setChecked(naglowkaFiskalna.szerokaCzcionka);
                                            cPocztaWysoki.setChecked(naglowkaFiskalna.wysokaCzcionka);
                                            break;
                                        case 4:
                                            eNIP.setText(naglowkaFiskalna.tekst);
                                            cNIPCentruj.setChecked(naglowkaFiskalna.centrowanie);
                                            cNIPSzeroki.setChecked(naglowkaFiskalna.szerokaCzcionka);
                                            cNIPWysoki.setChecked(naglowkaFiskalna.wysokaCzcionka);
                                            break;
                                    }
                            }
                            if (typNaglowek)
                                globale.alert(stampa_naglowek.this, "Nagłówek został odczytany prawidłowo");
                            else
                                globale.alert(stampa_naglowek.this, "Linie stopki zostały odczytane prawidłowo");
                        } else
                            globale.alert(stampa_naglowek.this, "Błąd:\n" + comm.errorText);
                        bezKomunikatow = false;
                    }
                }.execute();
            }
        });

        // Header saves pass up to three checks in order: required online fields, then the word NIP
        // for non-online devices, then the NIP checksum, which the user may override after a
        // confirmation prompt. Footer saves skip all three.
        pZapisDoDrukarki.setOnClickListener(view -> {
            if (typNaglowek) {
                if (!sprawdzNaglowekOnline())
                    return;
                if (!comm.toJestUrzadzenieOnline())
                    if (!eNIP.getText().toString().contains("NIP")) {
                        globale.alert(this, "Brak słowa NIP w ostatniej linii");
                        return;
                    }
                // A failed checksum asks the user instead of refusing; zapisNaglowka runs from the
                // question callback only if the user confirms.
                if (!globale.isNIPok(eNIP.getText().toString())) {
                    globale.question(this, "Błędna suma kontrolna NIPu.\nNa pewno zapisać?", () -> zapisNaglowka());
                    return;
                }
                zapisNaglowka();
            }else
                zapisNaglowka();
        });

        pWydrukKontrolny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaWydruk(stampa_naglowek.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // Starts a report with these fixed arguments and then blocks this
                        // background thread until printing ends, so the progress state from
                        // trwaWydruk stays up for the whole printout.
                        boolean raport = comm.raport(3, 1);
                        comm.czekajNaWydruk();
                        return raport;
                    }

                    @Override
                    protected void onPostExecute(Boolean wynik) {
                        super.onPostExecute(wynik);
                        globale.koniecWydruku();
                        if (wynik) {
                            globale.alert(stampa_naglowek.this, "Wykonano kontrolny wydruk nagłówka");
                        } else
                            globale.alert(stampa_naglowek.this, "Błąd:\n" + comm.errorText);
                    }
                }.execute();
            }
        });

        // Asks for a file name; returning false on an empty name is the dialog's signal to reject
        // the input, and nothing is written.
        pZapisDoPliku.setOnClickListener(view -> globale.inputText(this, "Nazwa pliku", "Podaj nazwę pliku", null, value -> {
            if (TextUtils.isEmpty(value)) {
                Toast.makeText(getApplicationContext(), "Nie podano nazwy pliku", Toast.LENGTH_LONG).show();
                return false;
            }
            zapiszPlik(value);
            return true;
        }));

        pOdczytZPliku.setOnClickListener(view -> {
            Intent intent = new Intent(this, listaPlikow.class);
            // Passes the extension matching the mode so the file list shows only header or only
            // footer files.
            intent.putExtra("rozszerzenie", typNaglowek ? rozszerzenieNaglowka : rozszerzenieStopki);
            startActivityForResult(intent, WYBOR_PLIKU);
        });

        // When globale.odczytujNaWejsciu is set, the device read starts at once by simulating a
        // click, after all handlers above have been attached.
        if (globale.odczytujNaWejsciu)
            pOdczytZDrukarki.performClick();
        //ustawiamy tryb dla klawiatury. Nie chodzi tu o layout a o zachowanie okna
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //klawiatura zamknieta
    }

    /**
     * Builds the liniaNaglowka array from the fields, stores it as the local copy before
     * contacting the device, and then sends it in the background; the local copy is written even
     * if the device write fails later.
     */
    private void zapisNaglowka() {
        final liniaNaglowka[] ln;
        if (comm.toJestUrzadzenieOnline()&&typNaglowek) {
            ln = new liniaNaglowka[8+4];
            for (int j = 0; j < 8; j++)
                ln[j] = new liniaNaglowka(j + 1, pola[j].getText().toString(),
                        polaCentrowanie[j].isChecked(), polaSzerokaCzcionka[j].isChecked(), polaWysokaCzcionka[j].isChecked());
            // The street entry carries the house number in tekst2 and the apartment number in
            // tekst3, the same positions the read handler and the file loader expect.
            ln[8] = new liniaNaglowka(8, eUlica.getText().toString(), cUlicaCentruj.isChecked(),
                    cUlicaSzeroki.isChecked(), cUlicaWysoki.isChecked(),
                    eNumerDomu.getText().toString(), eNumerLokalu.getText().toString(), 1);
            ln[9] = new liniaNaglowka(9, eMiasto.getText().toString(), cMiastoCentruj.isChecked(),
                    cMiastoSzeroki.isChecked(), cMiastoWysoki.isChecked(),
                    eKodPocztowy.getText().toString(), "", 2);
            ln[10] = new liniaNaglowka(10, ePoczta.getText().toString(), cPocztaCentruj.isChecked(),
                    cPocztaSzeroki.isChecked(), cPocztaWysoki.isChecked(),
                    "", "", 3);
            ln[11] = new liniaNaglowka(11, eNIP.getText().toString(), cNIPCentruj.isChecked(),
                    cNIPSzeroki.isChecked(), cNIPWysoki.isChecked(),
                    "", "", 4);
            globale.serializuj(this, plikNaglowkaOnline, ln);
        } else {
            ln = new liniaNaglowka[comm.liczbaLiniiNaglowka];
            for (int j = 0; j < comm.liczbaLiniiNaglowka; j++)
                ln[j] = new liniaNaglowka(j + 1, pola[j].getText().toString(), polaCentrowanie[j].isChecked(),
                        polaSzerokaCzcionka[j].isChecked(), polaWysokaCzcionka[j].isChecked());
            if (typNaglowek) {
                globale.serializuj(stampa_naglowek.this, plikNaglowka, ln);
            } else
                globale.serializuj(stampa_naglowek.this, plikStopki, ln);
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaKomunikacja(stampa_naglowek.this);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                if (typNaglowek)
                    return comm.zapisNaglowka(ln);
                else
                    return comm.zapisStopki(ln);
            }

            @Override
            protected void onPostExecute(Boolean wynik) {
                super.onPostExecute(wynik);
                globale.koniecKomunikacji();
                // The connection-lost flag closes the activity, and the result message below is
                // not shown.
                if (globale.rozlaczonoPolaczenie) {
                    finish();
                    return;
                }
                // Only a successful header write sets zapisanoNaglowek; footer success only shows
                // a message, so the back handler still reports RESULT_CANCELED.
                if (wynik) {
                    if (typNaglowek) {
                        globale.alert(stampa_naglowek.this, "Nagłówek został zapisany prawidłowo");
                        zapisanoNaglowek = true;
                    } else
                        globale.alert(stampa_naglowek.this, "Linie stopki zostały zapisane prawidłowo");
                } else {
                    globale.alert(stampa_naglowek.this, "Błąd:\n" + comm.errorText);
                }
            }
        }.execute();
    }

    private boolean sprawdzNaglowekOnline() {
        if (!comm.toJestUrzadzenieOnline())
            return true;
        if (TextUtils.isEmpty(pola[0].getText().toString().trim())) {
            globale.alert(this, "Trzeba podać nazwę użytkownika");
            pola[0].requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(eMiasto.getText().toString().trim())) {
            globale.alert(this, "Trzeba podać miasto");
            eMiasto.requestFocus();
            return false;
        }
        // Dashes are removed before the emptiness test, so a postal code such as "  -  " trims to
        // "-", becomes "", and counts as missing.
        if (TextUtils.isEmpty(eKodPocztowy.getText().toString().trim().replace("-", ""))) {
            globale.alert(this, "Trzeba podać kod pocztowy");
            eKodPocztowy.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Builds the same entry layout as zapisNaglowka but writes it only to a local file named
     * nazwaPliku plus ".ng" or ".st", without contacting the device; the file can be read back
     * through WYBOR_PLIKU.
     */
    private void zapiszPlik(String nazwaPliku) {
        final liniaNaglowka[] ln;
        if (comm.toJestUrzadzenieOnline()&&typNaglowek) {
            ln = new liniaNaglowka[8+4];
            for (int j = 0; j < 8; j++)
                ln[j] = new liniaNaglowka(j + 1, pola[j].getText().toString(),
                        polaCentrowanie[j].isChecked(), polaSzerokaCzcionka[j].isChecked(), polaWysokaCzcionka[j].isChecked());
            ln[8] = new liniaNaglowka(8, eUlica.getText().toString(), cUlicaCentruj.isChecked(),
                    cUlicaSzeroki.isChecked(), cUlicaWysoki.isChecked(),
                    eNumerDomu.getText().toString(), eNumerLokalu.getText().toString(), 1);
            ln[9] = new liniaNaglowka(9, eMiasto.getText().toString(), cMiastoCentruj.isChecked(),
                    cMiastoSzeroki.isChecked(), cMiastoWysoki.isChecked(),
                    eKodPocztowy.getText().toString(), "", 2);
            ln[10] = new liniaNaglowka(10, ePoczta.getText().toString(), cPocztaCentruj.isChecked(),
                    cPocztaSzeroki.isChecked(), cPocztaWysoki.isChecked(),
                    "", "", 3);
            ln[11] = new liniaNaglowka(11, eNIP.getText().toString(), cNIPCentruj.isChecked(),
                    cNIPSzeroki.isChecked(), cNIPWysoki.isChecked(),
                    "", "", 4);
        } else {
            ln = new liniaNaglowka[comm.liczbaLiniiNaglowka];
            for (int j = 0; j < comm.liczbaLiniiNaglowka; j++)
                ln[j] = new liniaNaglowka(j + 1, pola[j].getText().toString(), polaCentrowanie[j].isChecked(),
                        polaSzerokaCzcionka[j].isChecked(), polaWysokaCzcionka[j].isChecked());
        }
        // serializuj returns false on failure and leaves its reason in globale.opisBledu, which is
        // shown to the user.
        if (globale.serializuj(stampa_naglowek.this, nazwaPliku + (typNaglowek ? rozszerzenieNaglowka : rozszerzenieStopki), ln))
            globale.alert(stampa_naglowek.this, "Plik został zapisany");
        else
            globale.alert(stampa_naglowek.this, "Błąd zapisu pliku:\n" + globale.opisBledu);
    }

    /**
     * Returning from another activity closes this one when a global flag asks for it;
     * trzebaZamknac is cleared here so the request is acted on once.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //sprawdzamy, czy wczesniej nie otwarto aktywnosci, ktora zostala zamknieta, a stad trzeba zamknac obecna
        if (!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)
            return;
        globale.trzebaZamknac = false;
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK is ignored for both request codes, so a cancelled picker
        // or data dialog leaves the fields untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == odczytDanychGUS) {
                String nazwa = data.getStringExtra("nazwa");
                String miasto = data.getStringExtra("miasto");
                String ulica = data.getStringExtra("ulica");
                String kod = data.getStringExtra("kod");
                String numerBudynku = data.getStringExtra("numer");
                String numerLokalu = data.getStringExtra("lokal");
                String NIP = data.getStringExtra("nip");
                String poczta = data.getStringExtra("poczta");
                boolean wstawDoPol = data.getBooleanExtra("wstawDoPol", false);
                // All plain lines and structured fields are cleared first, so leftovers from a
                // longer earlier header cannot remain below the new data.
                for (int i = 0; i < pola.length; i++)
                    pola[i].setText("");
                eUlica.setText("");
                eNumerDomu.setText("");
                eNumerLokalu.setText("");
                eKodPocztowy.setText("");
                eMiasto.setText("");
                ePoczta.setText("");
                eNIP.setText("");
                int linia = 0;
                // nazwa dzielona na kolejne linie po ostatniej spacji mieszczacej sie w limicie
                while (true) {
                    // A line whose wide-font box is ticked gets the extended limit; online devices
                    // always use the basic limit.
                    int max = polaSzerokaCzcionka[linia].isChecked() ? comm.maksymalnaDlugoscLiniiDlaGeneratoraRozszerzonego : comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego;
                    if (comm.toJestUrzadzenieOnline())
                        max = comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego;
                    // A remaining name strictly shorter than the limit fits on the current line;
                    // one of exactly limit length is still split.
                    if (nazwa.length() < max) {
                        pola[linia++].setText(nazwa);
                        // Online with wstawDoPol set, the address goes into the structured fields;
                        // otherwise it takes two more plain lines: street (or city when no street
                        // is given) with number and "/apartment", then postal code with post
                        // office.
                        if (comm.toJestUrzadzenieOnline() && wstawDoPol) {
                            eUlica.setText(ulica);
                            eNumerDomu.setText(numerBudynku);
                            eNumerLokalu.setText(numerLokalu);
                            eKodPocztowy.setText(kod);
                            eMiasto.setText(miasto);
                            ePoczta.setText(poczta);
                        }else {
                            String ul = TextUtils.isEmpty(ulica) ? miasto : ulica;
                            pola[linia++].setText(ul + " " + numerBudynku + (TextUtils.isEmpty(numerLokalu) ? "" : "/" + numerLokalu));
                            pola[linia++].setText(kod + " " + poczta);
                        }
                        // Non-online devices expect the NIP line to start with the word NIP,
                        // matching the save check, so the prefix is added.
                        if (!comm.toJestUrzadzenieOnline())
                            NIP = "NIP " + NIP;
                        eNIP.setText(NIP);
                        break;
                    } else {
                        String ciag = nazwa.substring(0, max);
                        String wiersz = ciag.lastIndexOf(' ') < 0 ? ciag : ciag.substring(0, ciag.lastIndexOf(' '));
                        pola[linia++].setText(wiersz);
                        // Drops the line just placed and the space after it, so the next pass
                        // starts at a word.
                        nazwa = nazwa.substring(wiersz.length()).trim();
                    }
                }
            } else if (requestCode == WYBOR_PLIKU) {
                // Silences the length toast while the checkboxes are set from the file; it is
                // cleared at the end of the RESULT_OK branch.
                bezKomunikatow = true;
                String nazwa = data.getStringExtra("nazwa");
                liniaNaglowka[] ln = (liniaNaglowka[]) globale.deserializuj(this, typNaglowek ? nazwa + rozszerzenieNaglowka : nazwa + rozszerzenieStopki);
                if (ln != null) {
                    for (liniaNaglowka naglowkaFiskalna : ln) {
                        switch (naglowkaFiskalna.typLinii) {
                            case 0:
                                // Plain lines numbered beyond the current array are skipped rather
                                // than stopping the loop, so a file from a longer layout loads
                                // only the lines that fit.
                                if (naglowkaFiskalna.numerLinii <= pola.length) {
                                    int linia = naglowkaFiskalna.numerLinii - 1;
                                    naglowkaFiskalna.tekst = globale.stringMax(naglowkaFiskalna.tekst, comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego);
                                    pola[linia].setText(naglowkaFiskalna.tekst);
                                    polaCentrowanie[linia].setChecked(naglowkaFiskalna.centrowanie);
                                    polaSzerokaCzcionka[linia].setChecked(naglowkaFiskalna.szerokaCzcionka);
                                    polaWysokaCzcionka[linia].setChecked(naglowkaFiskalna.wysokaCzcionka);

                                }
                                break;
                            case 1:
                                eUlica.setText(naglowkaFiskalna.tekst);
                                eNumerDomu.setText(naglowkaFiskalna.tekst2);
                                eNumerLokalu.setText(naglowkaFiskalna.tekst3);
                                cUlicaCentruj.setChecked(naglowkaFiskalna.centrowanie);
                                cUlicaSzeroki.setChecked(naglowkaFiskalna.szerokaCzcionka);
                                cUlicaWysoki.setChecked(naglowkaFiskalna.wysokaCzcionka);
                                break;
                            case 2:
                                eMiasto.setText(naglowkaFiskalna.tekst);
                                eKodPocztowy.setText(naglowkaFiskalna.tekst2);
                                cMiastoCentruj.setChecked(naglowkaFiskalna.centrowanie);
                                cMiastoSzeroki.setChecked(naglowkaFiskalna.szerokaCzcionka);
                                cMiastoWysoki.setChecked(naglowkaFiskalna.wysokaCzcionka);
                                break;
                            case 3:
                                ePoczta.setText(naglowkaFiskalna.tekst);
                                cPocztaCentruj.setChecked(naglowkaFiskalna.centrowanie);
                                cPocztaSzeroki.setChecked(naglowkaFiskalna.szerokaCzcionka);
                                cPocztaWysoki.setChecked(naglowkaFiskalna.wysokaCzcionka);
                                break;
                            case 4:
                                // Brings a NIP from the file into line with the device: non-online
                                // needs the word NIP, so it is prepended if absent; online keeps
                                // only non-letters, for example "NIP 123-456-32-18" becomes "
                                // 123-456-32-18".
                                if (!comm.toJestUrzadzenieOnline()) {
                                    if (!naglowkaFiskalna.tekst.contains("NIP"))
                                        naglowkaFiskalna.tekst="NIP "+naglowkaFiskalna.tekst;
                                } else
                                    naglowkaFiskalna.tekst = naglowkaFiskalna.tekst.replaceAll("[A-Za-z]","");
                                eNIP.setText(naglowkaFiskalna.tekst);
                                cNIPCentruj.setChecked(naglowkaFiskalna.centrowanie);
                                cNIPSzeroki.setChecked(naglowkaFiskalna.szerokaCzcionka);
                                cNIPWysoki.setChecked(naglowkaFiskalna.wysokaCzcionka);
                                break;
                        }
                    }
                    globale.alert(stampa_naglowek.this, "Wczytano dane z pliku " + nazwa);
                } else {
                    globale.alert(stampa_naglowek.this, "Błąd odczytu danych:\n" + globale.opisBledu);
                }
            }
            bezKomunikatow = false;
        }
    }

    /**
     * Fires for wide-font boxes, both on user taps and on programmatic setChecked. Online devices
     * keep the basic limit, so nothing changes there.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (comm.toJestUrzadzenieOnline())
            return;
        // The checkbox tag is parsed as the zero-based index into pola of the line it controls.
        int linia = Integer.parseInt((String) buttonView.getTag());
        if (linia <= pola.length) {
            int max = isChecked ? comm.maksymalnaDlugoscLiniiDlaGeneratoraRozszerzonego : comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego;
            // Saves the caret before the text is cut, then clamps it: with the caret at 35 and a
            // new limit of 20 it returns to 20, which never exceeds the shortened text.
            int pozycja = pola[linia].getSelectionStart();
            pola[linia].setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
            pozycja = pozycja > max ? max : pozycja;
            // Android calls this listener after the box changes state, so ustawPole already sees
            // the new setting and cuts the text to the same max chosen here.
            ustawPole(linia);
            pola[linia].setSelection(pozycja);
            if (!bezKomunikatow)
                Toast.makeText(this, "Maksymalna długość linii " + max + " zn.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cuts the line's current text to the limit for its wide-font setting; the length filter alone
     * does not shorten text already in the field.
     */
    void ustawPole(int linia) {
        String tekst = pola[linia].getText().toString();
        int max = polaSzerokaCzcionka[linia].isChecked() ? comm.maksymalnaDlugoscLiniiDlaGeneratoraRozszerzonego : comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego;
        tekst = globale.stringMax(tekst, max);
        pola[linia].setText(tekst);
    }

    /**
     * Applies only to online headers. When a line gains focus, it sums the text of the first eight
     * plain lines against maxIloscZnakowWNaglowkuOnline and narrows this field so the total cannot
     * exceed it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!typNaglowek)
            return;
        if (!comm.toJestUrzadzenieOnline())
            return;
        // Reads focus from the view itself rather than the hasFocus argument; losing focus changes
        // nothing.
        if (!v.hasFocus())
            return;
        int ilosc = 0;
        for (int j = 0; j < LICZBA_LINII_NAGLOWKA_ONLINE; j++)
            ilosc += pola[j].getText().toString().length();
        // The sum includes the focused field's own text, so its length is added back to form its
        // limit: a total of 230 leaves 19, and a field holding 5 characters may grow to 24.
        ilosc = maxIloscZnakowWNaglowkuOnline - ilosc;
        // Only when the remaining budget is smaller than a normal line does the user get a toast
        // and a tighter filter; otherwise the basic limit is restored, undoing any earlier
        // narrowing.
        if (ilosc < comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego) {
            Toast toast = Toast.makeText(this, "Pozostało znaków: " + ilosc, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
            EditText e = (EditText) v;
            e.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ilosc + e.getText().toString().length())});
        } else
            ((EditText) v).setFilters(new InputFilter[]{new InputFilter.LengthFilter(comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego)});
    }
}
