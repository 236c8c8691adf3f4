/*
 * Builds a sample fiscal receipt or, when the launching intent's "typ" extra is true, a sample
 * invoice, and sends it to the printer through comm.dokumentSprzedazy. The user can edit sale
 * lines, packaging lines, extra text or barcode lines, one whole-document discount or surcharge,
 * and, for invoices, seller and buyer data. Each list lives in a Vector that is the single source
 * of truth. The odmaluj* methods rebuild the on-screen checkboxes from that Vector and renumber
 * every line's tag to its index. Add and edit screens are child activities, and their results come
 * back in onActivityResult keyed by the request-code constants. Before printing, the whole form is
 * serialized into a sixteen-slot vector under a per-mode file name, and onCreate reads the same
 * slots back when globale.odtwarzajDane is set, so the save order and the restore order must stay
 * identical.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Vector;

import pl.cydavan.fibo.filter.DecimalDigitsInputFilter;

public class stampa_przykladowyParagonFaktura extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener
{
    /**
     * Upper bounds for the three lists. Each odmaluj* method disables the matching add button once
     * its vector size equals the bound, so the user cannot append an eleventh line.
     */
    private final int LICZBA_LINII_PARAGONOWYCH = 10;
    private final int LICZBA_LINII_OPAKOWAN = 10;
    private final int LICZBA_LINII_DODATKOWYCH = 10;
    /**
     * Request codes for startActivityForResult, and onActivityResult tells results apart only by
     * them, so they must stay distinct. A plain code means a line to append; its ...Zmiana twin
     * means a replacement for the line at numerLiniiWEdycji. Where the same name appears as
     * nowaLiniaParagonowa.class, Java resolves it to the class, so the int field and the activity
     * class can share a name.
     */
    private final int nowaLiniaParagonowa = 1;
    private final int nowaLiniaParagonowaZmiana = 11;
    private final int nowaLiniaOpakowan = 2;
    private final int nowaLiniaOpakowanZmiana = 21;
    private final int nowaLiniaDodatkowa = 3;
    private final int nowaLiniaDodatkowaZmiana = 31;
    /**
     * Request code for the copy-count picker, whose result sets tLiczbaKopiiLiczba.
     */
    private final int wyborIloscKopiiFaktury = 40;
    /**
     * Request code for the screen started after a successful invoice that has at least one copy to
     * print. RESULT_OK from that screen starts a wait for the copy to print.
     */
    private final int czekajNaKopieFaktury = 50;
    /**
     * Request code for the lookup screen whose result fills the buyer fields with company name,
     * address and NIP.
     */
    private final int odczytDanychGUS = 1231;
    /**
     * Separate file names keep the saved receipt form and the saved invoice form apart; both save
     * and restore pick the name by faktura.
     */
    private final String nazwaPlikuZDanymiParagonu = "daneParagonu";
    private final String nazwaPlikuZDanymiFaktury = "daneFaktury";
    /**
     * Slot layout shared by the save in the print handler and the restore in onCreate. Slots 0–2
     * hold the sale, packaging and extra line vectors; 3 holds the discount object; 4–5 hold
     * seller and buyer text; 6–12 hold the buyer NIP, NIP label, invoice number, invoice type,
     * payment term, payment kind and copy count. Slot 13 holds the signatures flag, 14 the
     * open-drawer flag and 15 the e-receipt customer data.
     */
    Vector<Object> daneZapamietane = new Vector<Object>();
    private LinearLayout
            layoutPozycjeParagonowe,
            layoutDaneDoFaktury,
            layoutPozycjeOpakowan,
            layoutRabaty,
            layoutNIPNabywcy,
            layoutLinieDodatkowe, layoutDaneKlientaEParagonu, layoutOpakowania;
    private TextView tLiczbaKopii;
    TextView tLiczbaKopiiLiczba;
    private Button
            bDodajPozycjeParagonowa,
            bUsunPozycjeParagonowa,
            bDodajOpakowanie,
            bUsunOpakowanie,
            bDodajLinieDodatkowa,
            bUsunLinieDodatkowa,
            bDrukuj,
            pEdytujLinieParagonowa,
            pEdytujLinieOpakowan,
            pEdytujLinieDodatkowa,
            bPobierzDaneZGUS;
    /**
     * Index of the line whose editor was opened by a long click. It is written just before the
     * editor starts and read when the ...Zmiana result arrives. Because it is one shared field,
     * only one pending edit per list can be tracked at a time.
     */
    private int numerLiniiWEdycji = 0;
    RadioButton
            rBrakRabatuNarzutu,
            rRabatKwotowy,
            rRabatProcentowy,
            rNarzutKwotowy,
            rNarzutProcentowy;
    EditText
            eRabatKwotowy,
            eRabatProcentowy,
            eNIPNabywcy,
            eNIPOpis,
            eNumerFaktury,
            eTypFaktury,
            eTerminPlatnosci,
            eRodzajPlatnosci,
            eOpisRabatu,
            eEparagonEmail,
            eEparagonTelefon,
            eEparagonKodKLienta,
            eEparagonKodMF,
            eEparagonKodSieci,
            eEparagonInne;
    CheckBox
            cDrukujPodpisy, cEparagonTelefon, cEparagonEmail, cEparagonKodKLienta, cEparagonKodMF, cEparagonKodSieci,
            cEparagonInne, cGenerujEParagon, cGenerujKodQR, cNadpiszUstawieniaDrukarki, cWyswietlLink,
            cOtworzSzuflade;
    /**
     * Each array holds the eight seller or buyer text fields, in screen order. Their contents are
     * copied into daneSprzedawcy and daneOdbiorcy when printing.
     */
    EditText[] daneSprzedawcyPola, daneOdbiorcyPola;
    /**
     * True for invoice mode, false for receipt mode. It is set once from the intent and decides
     * titles, visible sections, the save file and the dokumentSprzedazy arguments.
     */
    boolean faktura = false;
    /**
     * In-memory line lists. Each element's tag equals its index after every redraw, and checkbox
     * tags point back into these vectors.
     */
    Vector<liniaParagonowa> liniaParagonowaVector = new Vector<liniaParagonowa>();
    Vector<liniaOpakowania> liniaOpakowaniaVector = new Vector<liniaOpakowania>();
    Vector<liniaDodatkowa> liniaDodatkowaVector = new Vector<liniaDodatkowa>();
    Vector<String> daneSprzedawcy = new Vector<String>(), daneOdbiorcy = new Vector<String>();

    /**
     * Wires the screen and adapts it to invoice or receipt mode and to the printer's abilities. It
     * then seeds one sample sale line and, if enabled, overwrites the whole form with the last
     * saved state before attaching the button handlers. The default line is added before the
     * restore, so a restored list simply replaces it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_przykladowy_paragon);

        // Keeps the soft keyboard closed when the screen opens, although several text fields are
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final Intent intent = getIntent();
        // A missing "typ" extra yields false, so the screen opens as a receipt.
        faktura = intent.getBooleanExtra("typ", false);

        if( faktura )
        {
            setTitle(getString(R.string.title_activity_przykladowa_faktura));

            ((TextView) findViewById(R.id.tDaneSprzedawcy)).setText("Dodatkowe dane sprzedawcy");
        }

        layoutPozycjeParagonowe = (LinearLayout) findViewById(R.id.layoutPozycjeParagonowe);
        layoutPozycjeOpakowan = (LinearLayout) findViewById(R.id.layoutPozycjeOpakowan);
        layoutLinieDodatkowe = (LinearLayout) findViewById(R.id.layoutDodatkoweLinie);

        layoutDaneDoFaktury = (LinearLayout) findViewById(R.id.layoutDaneSprzedawcyOdbiorcy);
        layoutOpakowania = (LinearLayout) findViewById(R.id.layoutOpakowania);
        layoutRabaty = (LinearLayout) findViewById(R.id.layoutRabaty);
        layoutDaneKlientaEParagonu = (LinearLayout) findViewById(R.id.lDaneKlientaEParagonu);
        layoutNIPNabywcy = (LinearLayout) findViewById(R.id.layoutNIPNabywcy);


        tLiczbaKopii = (TextView)findViewById(R.id.tIloscKopiiFakturLabel);
        tLiczbaKopiiLiczba = (TextView)findViewById(R.id.tIloscKopiiFaktur);

        eNumerFaktury = (EditText)findViewById(R.id.eNumerFaktury);

        eEparagonTelefon = (EditText)findViewById(R.id.eTelefon);
        eEparagonEmail = (EditText)findViewById(R.id.eEmail);
        eEparagonKodKLienta = (EditText)findViewById(R.id.eKodKlienta);
        eEparagonKodMF = (EditText)findViewById(R.id.eKodMF);
        eEparagonKodSieci = (EditText)findViewById(R.id.eKodSieci);
        eEparagonInne = (EditText)findViewById(R.id.eInne);

        cEparagonTelefon = (CheckBox)findViewById(R.id.cTelefon);
        cEparagonEmail = (CheckBox)findViewById(R.id.cEmail);
        cEparagonKodKLienta = (CheckBox)findViewById(R.id.cKodKlienta);
        cEparagonKodMF = (CheckBox)findViewById(R.id.cKodMF);
        cEparagonKodSieci = (CheckBox)findViewById(R.id.cKodSieci);
        cEparagonInne = (CheckBox)findViewById(R.id.cInne);

        cGenerujEParagon = (CheckBox)findViewById(R.id.cGenerujEParagon);
        cGenerujKodQR = (CheckBox)findViewById(R.id.cGenerowanieKoduQR);
        cWyswietlLink = findViewById(R.id.cWyswietlLink);

        cNadpiszUstawieniaDrukarki = (CheckBox)findViewById(R.id.cNadpiszUstawieniaDrukarki);


        eTypFaktury = (EditText)findViewById(R.id.eTypFaktury);
        eTerminPlatnosci = (EditText)findViewById(R.id.eTerminPlatnosci);
        eRodzajPlatnosci = (EditText)findViewById(R.id.eRodzajPlatnosci);

        cDrukujPodpisy = (CheckBox)findViewById(R.id.cDrukujPolaPodpisow);

        // Eight slots each, matching the eight eDaneSprzedawca/eDaneOdbiorcy fields looked up
        // below.
        daneSprzedawcyPola = new EditText[8];
        daneOdbiorcyPola = new EditText[8];

        cOtworzSzuflade = findViewById(R.id.cOtworzSzuflade);

        // The drawer checkbox is hidden when comm.t10() is true. Its state is still read when
        // printing and stays unchecked unless restored data set it.
        if( comm.t10() )
        {
            cOtworzSzuflade.setVisibility(View.GONE);
        }

        // Customer data for the e-receipt is shown only for receipts on a printer that comm
        // reports as supporting e-receipts.
        if( !comm.toJestDrukarkaZEparagonem() || faktura )
            layoutDaneKlientaEParagonu.setVisibility(View.GONE);

        daneSprzedawcyPola[0] = (EditText)findViewById(R.id.eDaneSprzedawcy1);
        daneSprzedawcyPola[1] = (EditText)findViewById(R.id.eDaneSprzedawcy2);
        daneSprzedawcyPola[2] = (EditText)findViewById(R.id.eDaneSprzedawcy3);
        daneSprzedawcyPola[3] = (EditText)findViewById(R.id.eDaneSprzedawcy4);
        daneSprzedawcyPola[4] = (EditText)findViewById(R.id.eDaneSprzedawcy5);
        daneSprzedawcyPola[5] = (EditText)findViewById(R.id.eDaneSprzedawcy6);
        daneSprzedawcyPola[6] = (EditText)findViewById(R.id.eDaneSprzedawcy7);
        daneSprzedawcyPola[7] = (EditText)findViewById(R.id.eDaneSprzedawcy8);

        for ( EditText daneSprzedawcyPol : daneSprzedawcyPola )
        {
            // Seller lines are capped at the printer's description line length from comm.
            daneSprzedawcyPol.setFilters(new InputFilter[] {new InputFilter.LengthFilter(comm.maksymalnaDlugoscLiniiOpisu)});
        }

        daneOdbiorcyPola[0] = (EditText)findViewById(R.id.eDaneOdbiorcy1);
        daneOdbiorcyPola[1] = (EditText)findViewById(R.id.eDaneOdbiorcy2);
        daneOdbiorcyPola[2] = (EditText)findViewById(R.id.eDaneOdbiorcy3);
        daneOdbiorcyPola[3] = (EditText)findViewById(R.id.eDaneOdbiorcy4);
        daneOdbiorcyPola[4] = (EditText)findViewById(R.id.eDaneOdbiorcy5);
        daneOdbiorcyPola[5] = (EditText)findViewById(R.id.eDaneOdbiorcy6);
        daneOdbiorcyPola[6] = (EditText)findViewById(R.id.eDaneOdbiorcy7);
        daneOdbiorcyPola[7] = (EditText)findViewById(R.id.eDaneOdbiorcy8);

        for ( EditText daneOdbiorcyPol : daneOdbiorcyPola )
        {
            // Buyer lines are capped at 42 characters, the same width the lookup result wraps the
            // company name to in onActivityResult.
            daneOdbiorcyPol.setFilters(new InputFilter[] {new InputFilter.LengthFilter(42)});
        }

        // Receipt mode hides the seller/buyer section. Invoice mode hides the buyer-NIP section
        // instead and underlines the copy count and its label to show they open the picker.
        if( !faktura )
            layoutDaneDoFaktury.setVisibility(View.GONE);
        else
        {
            layoutNIPNabywcy.setVisibility(View.GONE);

            tLiczbaKopii.setPaintFlags(tLiczbaKopii.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tLiczbaKopiiLiczba.setPaintFlags(tLiczbaKopiiLiczba.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        bDodajPozycjeParagonowa = (Button) findViewById(R.id.buttonDodajPozycjeParagonowa);
        bUsunPozycjeParagonowa  = (Button) findViewById(R.id.buttonUsunPozycjeParagonowa);

        bDodajOpakowanie = (Button) findViewById(R.id.buttonDodajOpakowanie);
        bUsunOpakowanie  = (Button) findViewById(R.id.buttonUsunOpakowanie);

        bDodajLinieDodatkowa = (Button) findViewById(R.id.buttonDodajDodatkowaLinieP);
        bUsunLinieDodatkowa  = (Button) findViewById(R.id.buttonUsunDodatkowaLinieP);

        bDrukuj = (Button) findViewById(R.id.buttonWystawParagon);


        pEdytujLinieParagonowa = (Button) findViewById(R.id.buttonEdytujPozycjeParagonowa);
        pEdytujLinieOpakowan = (Button) findViewById(R.id.buttonEdytujPozycjeOpakowania);
        pEdytujLinieDodatkowa = (Button) findViewById(R.id.buttonEdytujPozycjeDodatkowa);


        // Only the label changes; the same click handler prints both document kinds and branches
        // on faktura.
        if( faktura )
        {
            bDrukuj.setText(" Drukuj fakturę ");
        }

        rBrakRabatuNarzutu = (RadioButton) findViewById(R.id.rRabatNarzutBrak);
        rRabatKwotowy = (RadioButton) findViewById(R.id.rRabatNarzutRabatKwotowy);
        rRabatProcentowy = (RadioButton) findViewById(R.id.rRabatNarzutRabatProcentowy);
        rNarzutKwotowy = (RadioButton) findViewById(R.id.rRabatNarzutNarzutKwotowy);
        rNarzutProcentowy = (RadioButton) findViewById(R.id.rRabatNarzutNarzutProcentowy);

        (eOpisRabatu = (EditText) findViewById(R.id.eRabatNarzutOpis)).setFilters(new InputFilter[] {new InputFilter.LengthFilter(comm.maksymalnaDlugoscLiniiOpisu)});

        (eRabatKwotowy = (EditText) findViewById(R.id.eRabatNarzutKwota)).setFilters(new InputFilter[] {new DecimalDigitsInputFilter(10,2)});
        (eRabatProcentowy = (EditText) findViewById(R.id.eRabatNarzutProcent)).setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3,2)});

        (eNIPNabywcy = (EditText) findViewById(R.id.eNIPNabywcy)).setFilters( new InputFilter[] {new InputFilter.LengthFilter(comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego)});
        (eNIPOpis = (EditText) findViewById(R.id.eNIPOpis)).setFilters( new InputFilter[] {new InputFilter.LengthFilter(comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego)});

        // Leaving either discount field reformats its text to two decimals, or clears it if it
        // does not parse (see onFocusChange).
        eRabatProcentowy.setOnFocusChangeListener(this);
        eRabatKwotowy.setOnFocusChangeListener(this);

        // All five radio buttons share one listener. It recomputes field visibility from the
        // checked states of all of them, so getting a call for both the button turned off and the
        // button turned on gives the same result.
        rBrakRabatuNarzutu.setOnCheckedChangeListener(this);
        rRabatKwotowy.setOnCheckedChangeListener(this);
        rRabatProcentowy.setOnCheckedChangeListener(this);
        rNarzutKwotowy.setOnCheckedChangeListener(this);
        rNarzutProcentowy.setOnCheckedChangeListener(this);

        // For invoices on a printer that comm reports as online, the discount and packaging
        // sections are hidden. The print handler also skips the discount amount check in that
        // case.
        if( faktura && comm.toJestDrukarkaOnline() )
        {
            layoutRabaty.setVisibility(View.GONE);
            layoutOpakowania.setVisibility(View.GONE);
        }

        // Seeds one sample line: quantity 1.00000 at price 0.01, VAT rate "A", unit "szt.", no
        // discount. A fresh form can therefore be printed at once. Tag 0 matches its index in the
        // vector.
        liniaParagonowa linia = new liniaParagonowa();

        linia.brakRabatuNarzutu = true;
        linia.cena = "0.01";
        linia.ilosc = "1.00000";
        linia.jednostka = "szt.";
        linia.nazwaTowaru = "Towar testowy";
        linia.stawkaVAT = "A";
        linia.tag = 0;
        linia.kwotaRabatuNarzutu = "";
        linia.liniaOpisu3 = "";
        linia.liniaOpisu2 = "";
        linia.liniaOpisu1 = "";
        linia.procentRabatuNarzutu = "";
        linia.opisRabatu = "";
        linia.rabatKwotowy = false;
        linia.rabatProcentowy = false;
        linia.narzutProcentowy = false;
        linia.narzutKwotowy = false;

        liniaParagonowaVector.addElement(linia);


        odmalujPozycjeParagonowe();

        layoutPozycjeParagonowe.requestFocus();


        // Restore happens only when globale.odtwarzajDane is set. If deserializuj returns null,
        // the sample line and the empty fields stay.
        if( globale.odtwarzajDane )
        {
            if( faktura )
                daneZapamietane = (Vector<Object>)globale.deserializuj(stampa_przykladowyParagonFaktura.this, nazwaPlikuZDanymiFaktury);
            else
                daneZapamietane = (Vector<Object>)globale.deserializuj(stampa_przykladowyParagonFaktura.this, nazwaPlikuZDanymiParagonu);


            if( daneZapamietane != null )
            {
                // The saved sale list replaces the sample line entirely.
                liniaParagonowaVector = (Vector<liniaParagonowa>)daneZapamietane.get(0);

                for (liniaParagonowa liniaParagonowa : liniaParagonowaVector)
                {
                    // For printers where comm.zetalubD10() is true, every restored line has
                    // usunWylaczenieZRabatu applied before it is shown.
                    if( comm.zetalubD10() )
                        liniaParagonowa.usunWylaczenieZRabatu();

                    // Restored texts are passed through globale.stringMax with the same limits
                    // that cap the matching input fields on this screen.
                    liniaParagonowa.nazwaTowaru  = globale.stringMax(liniaParagonowa.nazwaTowaru, comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego);

                    liniaParagonowa.opisRabatu   = globale.stringMax(liniaParagonowa.opisRabatu, comm.maksymalnaDlugoscLiniiOpisu);

                    liniaParagonowa.liniaOpisu1  = globale.stringMax(liniaParagonowa.liniaOpisu1, comm.maksymalnaDlugoscLiniiOpisu);
                    liniaParagonowa.liniaOpisu2  = globale.stringMax(liniaParagonowa.liniaOpisu2, comm.maksymalnaDlugoscLiniiOpisu);
                    liniaParagonowa.liniaOpisu3  = globale.stringMax(liniaParagonowa.liniaOpisu3, comm.maksymalnaDlugoscLiniiOpisu);
                }

                liniaOpakowaniaVector = (Vector<liniaOpakowania>)daneZapamietane.get(1);
                liniaDodatkowaVector = (Vector<liniaDodatkowa>)daneZapamietane.get(2);

                // The discount object is read now but applied to the radio buttons and fields only
                // after the lists are redrawn below.
                Stampa_discountSurchargeObject discountSurchargeObject = (Stampa_discountSurchargeObject)daneZapamietane.get(3);
                daneSprzedawcy = (Vector<String>)daneZapamietane.get(4);
                daneOdbiorcy = (Vector<String>)daneZapamietane.get(5);


                String
                        nipNabywcy = (String)daneZapamietane.get(6),
                        opisNipu   = (String)daneZapamietane.get(7),
                        numerFaktury = (String)daneZapamietane.get(8),
                        typFaktury = (String)daneZapamietane.get(9),
                        terminPlatnosci = (String)daneZapamietane.get(10),
                        rodzajPlatnosci = (String)daneZapamietane.get(11),
                        liczbaKopii = (String)daneZapamietane.get(12);

                // The drawer flag defaults to false, so data without slot 14 leaves the checkbox
                // unchecked.
                boolean
                        _drukujPodpisy = (boolean)daneZapamietane.get(13),
                        otworzSzuflade = false;

                // older saved data may not contain these entries
                try
                {
                    otworzSzuflade = (boolean)daneZapamietane.get(14);
                }
                catch( Exception ex )
                {
                }


                // A fresh daneKlientaEParagonu is the fallback when slot 15 is absent or not of
                // that type. Its nested fields are read directly below.
                daneKlientaEParagonu dane = new daneKlientaEParagonu();

                try
                {
                    dane = (daneKlientaEParagonu) daneZapamietane.get(15);
                }
                catch ( Exception ex )
                {
                }

                eEparagonTelefon.setText(dane.telefon.tekst);
                cEparagonTelefon.setChecked(dane.telefon.drukuj);
                eEparagonEmail.setText(dane.email.tekst);
                cEparagonEmail.setChecked(dane.email.drukuj);
                eEparagonInne.setText(dane.inne.tekst);
                cEparagonInne.setChecked(dane.inne.drukuj);
                eEparagonKodKLienta.setText(dane.kodKlienta.tekst);
                cEparagonKodKLienta.setChecked(dane.kodKlienta.drukuj);
                eEparagonKodMF.setText(dane.kodMF.tekst);
                cEparagonKodMF.setChecked(dane.kodMF.drukuj);
                eEparagonKodSieci.setText(dane.kodSieci.tekst);
                cEparagonKodSieci.setChecked(dane.kodSieci.drukuj);

                cGenerujEParagon.setChecked(dane.generujEParagon);
                cGenerujKodQR.setChecked(dane.generujKodQR);

                // The saved vectors hold eight entries after an invoice print and none after a
                // receipt print, so the index stays inside the eight-field arrays.
                for( int i = 0; i < daneSprzedawcy.size(); i++)
                {
                    daneSprzedawcyPola[i].setText(daneSprzedawcy.get(i));
                }

                for( int i = 0; i < daneOdbiorcy.size(); i++)
                {
                    daneOdbiorcyPola[i].setText(daneOdbiorcy.get(i));
                }

                eNIPNabywcy.setText(nipNabywcy);
                eNIPOpis.setText(opisNipu);
                eNumerFaktury.setText(numerFaktury);
                eTypFaktury.setText(typFaktury);
                eTerminPlatnosci.setText(terminPlatnosci);
                eRodzajPlatnosci.setText(rodzajPlatnosci);

                // The picker allows 0 copies only for online printers. A saved 0 is raised to 1
                // for other printers, to match their picker minimum of 1.
                if( !comm.toJestDrukarkaOnline() )
                {
                    if( Integer.parseInt(liczbaKopii) == 0 )
                        liczbaKopii = "1";
                }

                tLiczbaKopiiLiczba.setText(liczbaKopii);
                cDrukujPodpisy.setChecked(_drukujPodpisy);
                cOtworzSzuflade.setChecked(otworzSzuflade);

                // Redraws all three lists from the restored vectors, which renumbers the tags to
                // match the indices.
                odmalujPozycjeLinii();
                odmalujPozycjeOpakowan();
                odmalujPozycjeParagonowe();

                // Setting the checked radio button fires onCheckedChanged. That shows the amount
                // or percent field that fits the restored discount type before its text is filled
                // in.
                rBrakRabatuNarzutu.setChecked(discountSurchargeObject.brakRabatuNarzutu);
                rRabatKwotowy.setChecked(discountSurchargeObject.rabatKwotowy);
                rRabatProcentowy.setChecked(discountSurchargeObject.rabatProcentowy);
                rNarzutKwotowy.setChecked(discountSurchargeObject.narzutKwotowy);
                rNarzutProcentowy.setChecked(discountSurchargeObject.narzutProcentowy);
                eRabatKwotowy.setText(discountSurchargeObject.kwota);
                eRabatProcentowy.setText(discountSurchargeObject.procent);
                eOpisRabatu.setText(discountSurchargeObject.opis);
            }
        }


        // The picker range is 0–9 copies for online printers and 1–9 otherwise, and it starts at
        // the current value. trim() is needed because results are written back as " %d ", with
        // spaces around the number.
        tLiczbaKopii.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(stampa_przykladowyParagonFaktura.this, numberChooser.class);

                intent.putExtra("nPickerValue", Integer.parseInt(tLiczbaKopiiLiczba.getText().toString().trim()));
                intent.putExtra("nPickerMaxValue", 9);

                if( comm.toJestDrukarkaOnline() )
                    intent.putExtra("nPickerMinValue", 0);
                else
                    intent.putExtra("nPickerMinValue", 1);

                startActivityForResult(intent, wyborIloscKopiiFaktury);
            }
        });

        // Tapping the number behaves like tapping its label.
        tLiczbaKopiiLiczba.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tLiczbaKopii.performClick();
            }
        });


        // Opens the sale-line editor as an append. The faktura flag tells the editor which
        // document kind the line is for.
        bDodajPozycjeParagonowa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(stampa_przykladowyParagonFaktura.this, nowaLiniaParagonowa.class);
                intent.putExtra("faktura", faktura);
                startActivityForResult(intent, nowaLiniaParagonowa);
            }
        });


        // Removes every sale line whose checkbox is ticked, then redraws.
        bUsunPozycjeParagonowa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                for ( int i = 0; i < layoutPozycjeParagonowe.getChildCount(); i++ )
                {
                    View widok = layoutPozycjeParagonowe.getChildAt(i);

                    if( widok instanceof CheckBox )
                    {
                        CheckBox check = (CheckBox)widok;

                        if( check.isChecked() )
                        {
                            // The inner search matches the checkbox tag against line tags, not
                            // indices. Tags are not renumbered until the redraw after the outer
                            // loop, so several ticked lines can be removed in one pass. Example:
                            // lines tagged 0, 1, 2 with 0 and 2 ticked. Removing tag 0 leaves [1,
                            // 2]; tag 2 is then found at index 1 and removed; the redraw renumbers
                            // the remaining line to tag 0.
                            for( int j = liniaParagonowaVector.size()-1; j >= 0 ; j--  )
                            {
                                liniaParagonowa linia = liniaParagonowaVector.get(j);

                                if( linia.tag == ((Integer)check.getTag()).intValue() )
                                {
                                    liniaParagonowaVector.remove(linia);
                                    break;
                                }
                            }
                        }
                    }
                }

                odmalujPozycjeParagonowe();
            }
        });

        // Opens the packaging editor as an append.
        bDodajOpakowanie.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(stampa_przykladowyParagonFaktura.this, nowaLiniaOpakowan.class);
                startActivityForResult(intent, nowaLiniaOpakowan);
            }
        });


        // Same tag-matching removal as for sale lines, applied to packaging lines.
        bUsunOpakowanie.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                for ( int i = 0; i < layoutPozycjeOpakowan.getChildCount(); i++ )
                {
                    View widok = layoutPozycjeOpakowan.getChildAt(i);

                    if( widok instanceof CheckBox )
                    {
                        CheckBox check = (CheckBox)widok;

                        if( check.isChecked() )
                        {
                            for( int j = liniaOpakowaniaVector.size()-1; j >= 0 ; j--  )
                            {
                                liniaOpakowania linia = liniaOpakowaniaVector.get(j);

                                if( linia.tag == ((Integer)check.getTag()).intValue() )
                                {
                                    liniaOpakowaniaVector.remove(linia);
                                    break;
                                }
                            }
                        }
                    }
                }

                odmalujPozycjeOpakowan();
            }
        });

        // Opens the non-fiscal line editor; the "dokument" extra set to true is passed on every
        // call, both here and for edits.
        bDodajLinieDodatkowa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(stampa_przykladowyParagonFaktura.this, stampa_formatkaNiefiskalna.class);
                intent.putExtra("dokument", true);
                startActivityForResult(intent, nowaLiniaDodatkowa);
            }
        });

        // Same tag-matching removal, applied to the extra lines.
        bUsunLinieDodatkowa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                for ( int i = 0; i < layoutLinieDodatkowe.getChildCount(); i++ )
                {
                    View widok = layoutLinieDodatkowe.getChildAt(i);

                    if( widok instanceof CheckBox )
                    {
                        CheckBox check = (CheckBox)widok;

                        if( check.isChecked() )
                        {
                            for( int j = liniaDodatkowaVector.size()-1; j >= 0 ; j--  )
                            {
                                liniaDodatkowa linia = liniaDodatkowaVector.get(j);

                                if( linia.tag == ((Integer)check.getTag()).intValue() )
                                {
                                    liniaDodatkowaVector.remove(linia);
                                    break;
                                }
                            }
                        }
                    }
                }

                odmalujPozycjeLinii();
            }
        });


        // Collects the form, validates it in a fixed order and stops at the first problem with an
        // alert. It then saves the form and prints in the background. The checks run in this
        // order: invoice seller data, invoice buyer data, at least one sale or packaging line,
        // pharmacy refund versus discount, discount value present. Nothing is saved when any check
        // fails.
        bDrukuj.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Values are captured into final locals so the AsyncTask below can read them from
                // its background thread without going back to the views.
                final String _nipNabywcy = eNIPNabywcy.getText().toString();
                final String _opisNipu = eNIPOpis.getText().toString();
                final String numerFaktury = eNumerFaktury.getText().toString();
                final String typFaktury = eTypFaktury.getText().toString();
                final String terminPlatnosci = eTerminPlatnosci.getText().toString();
                final String rodzajPlatnosci = eRodzajPlatnosci.getText().toString();
                final String liczbaKopii = tLiczbaKopiiLiczba.getText().toString().trim();
                final boolean drukujPodpisy = cDrukujPodpisy.isChecked();
                final boolean otworzSzuflade = cOtworzSzuflade.isChecked();
                // The e-receipt data is always collected and always saved. It is sent to the
                // printer only for receipts, and only when comm reports e-receipt support.
                final daneKlientaEParagonu daneEParagonu = new daneKlientaEParagonu();

                daneEParagonu.telefon.tekst = eEparagonTelefon.getText().toString();
                daneEParagonu.telefon.drukuj = cEparagonTelefon.isChecked();
                daneEParagonu.email.tekst = eEparagonEmail.getText().toString();
                daneEParagonu.email.drukuj = cEparagonEmail.isChecked();
                daneEParagonu.kodKlienta.tekst = eEparagonKodKLienta.getText().toString();
                daneEParagonu.kodKlienta.drukuj = cEparagonKodKLienta.isChecked();
                daneEParagonu.kodMF.tekst = eEparagonKodMF.getText().toString();
                daneEParagonu.kodMF.drukuj = cEparagonKodMF.isChecked();
                daneEParagonu.kodSieci.tekst = eEparagonKodSieci.getText().toString();
                daneEParagonu.kodSieci.drukuj = cEparagonKodSieci.isChecked();
                daneEParagonu.inne.tekst = eEparagonInne.getText().toString();
                daneEParagonu.inne.drukuj = cEparagonInne.isChecked();

                daneEParagonu.generujEParagon = cGenerujEParagon.isChecked();
                daneEParagonu.generujKodQR = cGenerujKodQR.isChecked();

                daneEParagonu.nadpiszUstawieniaDrukarki = cNadpiszUstawieniaDrukarki.isChecked();

                // Both invoice lists are cleared first, so lines from an earlier attempt never
                // leak into this one.
                if( faktura )
                {
                    daneSprzedawcy.clear();

                    boolean daneSprzedawcyUzupelnione = false;

                    // Non-online printers need at least one non-empty seller line. Online printers
                    // skip this check and accept all eight fields even when they are blank.
                    if( !comm.toJestDrukarkaOnline() )
                    {
                        for (EditText editText : daneSprzedawcyPola)
                        {
                            if (!TextUtils.isEmpty(editText.getText().toString()))
                            {
                                daneSprzedawcyUzupelnione = true;
                                break;
                            }
                        }
                    }

                    if( daneSprzedawcyUzupelnione || comm.toJestDrukarkaOnline())
                    {
                        for ( EditText text : daneSprzedawcyPola )
                            daneSprzedawcy.add(text.getText().toString());
                    }
                    else
                    {
                        globale.alert(stampa_przykladowyParagonFaktura.this, "Wpisz dane sprzedawcy");
                        return;
                    }

                    // The buyer always needs at least one non-empty line. When one is present, all
                    // eight fields are copied in order, blanks included.
                    daneOdbiorcy.clear();

                    boolean daneOdbiorcyUzupelnione = false;

                    for ( EditText editText : daneOdbiorcyPola )
                    {
                        if( !TextUtils.isEmpty(editText.getText().toString()) )
                        {
                            daneOdbiorcyUzupelnione = true;
                            break;
                        }
                    }

                    if( daneOdbiorcyUzupelnione )
                    {
                        for ( EditText text : daneOdbiorcyPola )
                            daneOdbiorcy.add(text.getText().toString());
                    }
                    else
                    {
                        globale.alert(stampa_przykladowyParagonFaktura.this, "Wpisz dane odbiorcy");
                        return;
                    }
                }

                // Packaging-only documents are allowed; the success message later tells them apart
                // by an empty sale list.
                if( liniaParagonowaVector.size() == 0 && liniaOpakowaniaVector.size() == 0 )
                {
                    globale.alert(stampa_przykladowyParagonFaktura.this, "Wpisz pozycje sprzedaży lub opakowań");
                    return;
                }

                // With a document-wide discount or surcharge, a refunded pharmacy line blocks
                // printing when its value after refund differs from quantity times price. Example:
                // quantity 2 at price 5.00 gives 10.0. A refunded value of "10.00" passes; "4.00"
                // stops the print. The comparison is exact on the decimal values.
                if( !rBrakRabatuNarzutu.isChecked() ) // wystąpił jakiś rabat/narzut
                {
                    for (liniaParagonowa liniaParagonowa : liniaParagonowaVector)
                    {
                        if( liniaParagonowa.apteczna && liniaParagonowa.refundacja )
                        {
                            if( BigDecimal.valueOf(Double.parseDouble(liniaParagonowa.wartoscPoRefundacji)).compareTo(BigDecimal.valueOf(Double.parseDouble(liniaParagonowa.ilosc)).multiply(BigDecimal.valueOf(Double.parseDouble(liniaParagonowa.cena)))) != 0 )
                            {
                                globale.alert(stampa_przykladowyParagonFaktura.this, "Na paragonie występuje pozycja apteczna z refundacją.\nNie można udzielić rabatu/narzutu na paragon.");
                                return;
                            }
                        }
                    }
                }

                // The radio states are copied as five separate booleans. The amount and percent
                // texts go through globale.liczba with 2 before the emptiness checks below.
                Stampa_discountSurchargeObject discountSurchargeObject = new Stampa_discountSurchargeObject();

                discountSurchargeObject.narzutKwotowy = rNarzutKwotowy.isChecked();
                discountSurchargeObject.rabatKwotowy = rRabatKwotowy.isChecked();
                discountSurchargeObject.narzutProcentowy = rNarzutProcentowy.isChecked();
                discountSurchargeObject.rabatProcentowy = rRabatProcentowy.isChecked();
                discountSurchargeObject.brakRabatuNarzutu = rBrakRabatuNarzutu.isChecked();
                discountSurchargeObject.kwota = globale.liczba(eRabatKwotowy.getText().toString(), 2);
                discountSurchargeObject.procent = globale.liczba(eRabatProcentowy.getText().toString(), 2);
                discountSurchargeObject.opis = eOpisRabatu.getText().toString();

                // Amount checks are skipped only for invoices on online printers, where the
                // discount section is hidden.
                if( !faktura || !comm.toJestDrukarkaOnline() )
                {
                    if( (discountSurchargeObject.rabatKwotowy || discountSurchargeObject.narzutKwotowy) && TextUtils.isEmpty(discountSurchargeObject.kwota) )
                    {
                        //rabat o narzut - wybrano kwotowe
                        eRabatKwotowy.requestFocus();
                        globale.alert(stampa_przykladowyParagonFaktura.this, "Podaj kwotę rabatu/narzutu");
                        return;
                    }

                    if( (discountSurchargeObject.rabatProcentowy || discountSurchargeObject.narzutProcentowy) && TextUtils.isEmpty(discountSurchargeObject.procent) )
                    {
                        //rabat o narzut - wybrano procentowe
                        eRabatProcentowy.requestFocus();
                        globale.alert(stampa_przykladowyParagonFaktura.this, "Podaj wartość rabatu/narzutu");
                        return;
                    }
                }


                // Builds the snapshot in the slot order that onCreate reads back. Each add(index,
                // ...) appends because the index equals the current size. The Vector grows past
                // its initial capacity of 13 as needed.
                daneZapamietane = new Vector<Object>(13);

                daneZapamietane.add(0, liniaParagonowaVector);
                daneZapamietane.add(1, liniaOpakowaniaVector);
                daneZapamietane.add(2, liniaDodatkowaVector);
                daneZapamietane.add(3, discountSurchargeObject);
                daneZapamietane.add(4, daneSprzedawcy);
                daneZapamietane.add(5, daneOdbiorcy);
                daneZapamietane.add(6, _nipNabywcy);
                daneZapamietane.add(7, _opisNipu);
                daneZapamietane.add(8, numerFaktury);
                daneZapamietane.add(9, typFaktury);
                daneZapamietane.add(10, terminPlatnosci);
                daneZapamietane.add(11, rodzajPlatnosci);
                daneZapamietane.add(12, liczbaKopii);
                daneZapamietane.add(13, drukujPodpisy);
                daneZapamietane.add(14, otworzSzuflade);
                daneZapamietane.add(15, daneEParagonu);


                // The snapshot is written before printing, so the form is kept even if the print
                // fails.
                if( faktura )
                    globale.serializuj(stampa_przykladowyParagonFaktura.this, nazwaPlikuZDanymiFaktury, daneZapamietane);
                else
                    globale.serializuj(stampa_przykladowyParagonFaktura.this, nazwaPlikuZDanymiParagonu, daneZapamietane);


                // Printing runs off the UI thread. onPreExecute and onPostExecute bracket it with
                // globale.trwaWydruk and globale.koniecWydruku on the UI thread.
                new AsyncTask<Void, Void, Boolean>()
                {
                    @Override
                    protected void onPreExecute()
                    {
                        super.onPreExecute();

                        globale.trwaWydruk(stampa_przykladowyParagonFaktura.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids)
                    {
                        boolean rc;

                        // The first argument is true for a receipt and false for an invoice. An
                        // invoice passes seller/buyer data, number, type, copies, terms and the
                        // signatures flag, with null NIP and null e-receipt data. A receipt passes
                        // the NIP and its label and nulls the invoice fields; drukujPodpisy is
                        // forced to false.
                        if( faktura )
                            rc = comm.dokumentSprzedazy(false, liniaParagonowaVector, liniaOpakowaniaVector, liniaDodatkowaVector, discountSurchargeObject, null, null, daneSprzedawcy, daneOdbiorcy, numerFaktury, typFaktury, liczbaKopii, terminPlatnosci, rodzajPlatnosci, drukujPodpisy, otworzSzuflade, null);
                        else
                            rc = comm.dokumentSprzedazy(true, liniaParagonowaVector, liniaOpakowaniaVector, liniaDodatkowaVector, discountSurchargeObject, _nipNabywcy, _opisNipu, null, null, null, null, null, null, null, false, otworzSzuflade, (comm.toJestDrukarkaZEparagonem() ? daneEParagonu : null));

                        // Waits for the printer to finish before returning, so the result dialog
                        // follows the physical printout.
                        comm.czekajNaWydruk();

                        return rc;
                    }

                    @Override
                    protected void onPostExecute(Boolean rc)
                    {
                        super.onPostExecute(rc);

                        globale.koniecWydruku();

                        // When globale.rozlaczonoPolaczenie is set, finish() is requested, and the
                        // rest of this method is skipped.
                        if( globale.rozlaczonoPolaczenie )
                        {
                            finish();
                            return;
                        }

                        if( rc )
                        {
                            if( faktura )
                            {
                                // An invoice with sale lines and a copy count above 0 opens the
                                // copy-wait screen. Example: copies " 2 " stored as "2" after
                                // trim, so 2 > 0 opens it. A packaging-only invoice shows only the
                                // packaging message.
                                if( liniaParagonowaVector.size() > 0 )
                                {
                                    if( Integer.parseInt(liczbaKopii) > 0 )
                                    {
                                        Intent intent = new Intent(stampa_przykladowyParagonFaktura.this, Stampa_czekajNaKopieFaktury.class);
                                        startActivityForResult(intent, czekajNaKopieFaktury);
                                    }
                                }
                                else
                                    globale.alert(stampa_przykladowyParagonFaktura.this, "Rozliczono opakowania zwrotne");
                            }
                            else
                            {
                                if( liniaParagonowaVector.size() > 0 )
                                {
                                    globale.alert(stampa_przykladowyParagonFaktura.this,"Paragon został wystawiony");

                                    // The e-receipt link is fetched only for receipts with sale
                                    // lines, on an e-receipt printer, with cWyswietlLink ticked.
                                    if( comm.toJestDrukarkaZEparagonem() && cWyswietlLink.isChecked() )
                                        pokazLinkEParagonu();
                                }
                                else
                                    globale.alert(stampa_przykladowyParagonFaktura.this, "Rozliczono opakowania zwrotne");
                            }
                        }
                        else
                            globale.alert(stampa_przykladowyParagonFaktura.this, "Błąd:\n" + comm.errorText);
                    }
                }.execute();
            }
        });

        // Edit is enabled only when exactly one checkbox is ticked. It fires that checkbox's long
        // click, which opens its editor.
        pEdytujLinieParagonowa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                for ( int i = 0; i < layoutPozycjeParagonowe.getChildCount(); i++ )
                {
                    View widok = layoutPozycjeParagonowe.getChildAt(i);

                    if( widok instanceof CheckBox )
                    {
                        CheckBox check = (CheckBox)widok;

                        if( check.isChecked() )
                        {
                            check.performLongClick();
                        }
                    }
                }
            }
        });

        // Same as above, for packaging lines.
        pEdytujLinieOpakowan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                for ( int i = 0; i < layoutPozycjeOpakowan.getChildCount(); i++ )
                {
                    View widok = layoutPozycjeOpakowan.getChildAt(i);

                    if( widok instanceof CheckBox )
                    {
                        CheckBox check = (CheckBox)widok;

                        if( check.isChecked() )
                        {
                            check.performLongClick();
                        }
                    }
                }
            }
        });

        // Same as above, for extra lines.
        pEdytujLinieDodatkowa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                for ( int i = 0; i < layoutLinieDodatkowe.getChildCount(); i++ )
                {
                    View widok = layoutLinieDodatkowe.getChildAt(i);

                    if( widok instanceof CheckBox )
                    {
                        CheckBox check = (CheckBox)widok;

                        if( check.isChecked() )
                        {
                            check.performLongClick();
                        }
                    }
                }
            }
        });

        // Opens the company lookup. Its RESULT_OK data fills the buyer fields in onActivityResult.
        bPobierzDaneZGUS = findViewById(R.id.buttonPobierzDaneZGUS);

        bPobierzDaneZGUS.setOnClickListener( view -> {

            Intent intentGUS = new Intent(stampa_przykladowyParagonFaktura.this, daneGUS.class);

            intentGUS.putExtra("faktura", true);

            startActivityForResult(intentGUS, odczytDanychGUS);
        });
    }



    /**
     * Shows only the input that fits the chosen radio button. No discount hides the amount,
     * percent and description fields. A percent discount or surcharge shows the percent field. An
     * amount discount or surcharge shows the amount field. The visible value field gets focus, and
     * the description shows whenever some discount is chosen.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if( rBrakRabatuNarzutu.isChecked() )
        {
            eRabatKwotowy.setVisibility(View.GONE);
            eRabatProcentowy.setVisibility(View.GONE);

            eOpisRabatu.setVisibility(View.GONE);
        }
        else
        {
            if( rNarzutProcentowy.isChecked() || rRabatProcentowy.isChecked() )
            {
                eRabatKwotowy.setVisibility(View.GONE);

                eRabatProcentowy.setVisibility(View.VISIBLE);
                eRabatProcentowy.requestFocus();

                eOpisRabatu.setVisibility(View.VISIBLE);
            }
            else
            {
                eRabatKwotowy.setVisibility(View.VISIBLE);
                eRabatProcentowy.setVisibility(View.GONE);

                eRabatKwotowy.requestFocus();

                eOpisRabatu.setVisibility(View.VISIBLE);
            }
        }
    }




    /**
     * Runs only when a discount field loses focus. Text that parses as a double is rewritten with
     * exactly two decimals; anything else, including an empty field, is cleared.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        EditText editText = (EditText)v;
        double dvalue;

        if( !hasFocus )
        {
            try
            {
                dvalue = Double.parseDouble(editText.getText().toString());
            }
            catch( Exception ex )
            {
                editText.setText("");

                return;
            }

            // HALF_UP rounds halves away from zero, so 12.345 is written as "12.35" and 3 as
            // "3.00". The replace turns a locale comma separator into a dot, so the text stays
            // parseable by Double.parseDouble.
            DecimalFormat df = new DecimalFormat("0.00");

            df.setRoundingMode(RoundingMode.HALF_UP);

            editText.setText(df.format(dvalue).replace(',','.'));
        }
    }


    /**
     * Handles results from all child screens. The copy-wait code is checked on its own first,
     * whatever the result code. All other codes act only on RESULT_OK and use the returned data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK means the copy was started, so the screen waits for the printer in the
        // background and reports success. Any other result asks the user to print the copy.
        if( requestCode == czekajNaKopieFaktury )
        {
            if( resultCode == RESULT_OK )
            {
                new AsyncTask<Void, Void, Void>()
                {
                    @Override
                    protected void onPreExecute()
                    {
                        super.onPreExecute();

                        globale.trwaWydruk(stampa_przykladowyParagonFaktura.this);
                    }

                    @Override
                    protected Void doInBackground(Void... voids)
                    {
                        comm.czekajNaWydruk();

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid)
                    {
                        super.onPostExecute(aVoid);

                        globale.koniecWydruku();

                        if( globale.rozlaczonoPolaczenie )
                        {
                            finish();
                            return;
                        }

                        globale.alert(stampa_przykladowyParagonFaktura.this, "Kopia faktury została wydrukowana");
                    }
                }.execute();
            }
            else
            {
                globale.alert(stampa_przykladowyParagonFaktura.this, "Wydrukuj kopię faktury!");
            }
        }

        if( resultCode == RESULT_OK )
        {
            if( requestCode == odczytDanychGUS )
            {
                // Reads the lookup result. The name is wrapped into the first buyer fields,
                // followed by the street line, then the postcode and town. The NIP goes into the
                // second-to-last field, index 6.
                String nazwaFirmy = data.getStringExtra("nazwa");
                String miejscowosc = data.getStringExtra("miasto");
                String ulica = data.getStringExtra("ulica");
                String kodPocztowy = data.getStringExtra("kod");
                String nrDomu = data.getStringExtra("numer");
                String nrLokalu = data.getStringExtra("lokal");
                String nip = data.getStringExtra("nip");

                // All eight buyer fields are cleared first, so lines from earlier data do not
                // remain between the new ones.
                for (int i = 0; i < daneOdbiorcyPola.length; i++)
                    daneOdbiorcyPola[i].setText("");

                // Each pass cuts the name at its last space within the first 42 characters, writes
                // that part into the next field and trims the rest. Example: a 60-character name
                // whose last space within the first 42 is at index 38. Field 0 gets 38 characters,
                // the trimmed remainder of 21 characters goes to field 1, the street to field 2
                // and the postcode and town to field 3.
                int doXLinii = 0;

                // long company names are wrapped at the last space within 42 characters, or at 42 without one
                while (nazwaFirmy.length() > 42)
                {
                    String linia = nazwaFirmy.substring(0, 0 + 42);
                    linia = linia.substring(0, linia.lastIndexOf(' ') > 0 ? linia.lastIndexOf(' ') : 42);

                    daneOdbiorcyPola[doXLinii].setText(linia);

                    nazwaFirmy = nazwaFirmy.substring(linia.length()).trim();

                    doXLinii++;
                }

                daneOdbiorcyPola[doXLinii].setText(nazwaFirmy);

                // The flat number is appended after a slash only when present. Example: street
                // "Długa", number "5" and flat "3" give "Długa 5/3"; with no flat, "Długa 5".
                daneOdbiorcyPola[doXLinii+1].setText(ulica + " " + nrDomu + (!TextUtils.isEmpty(nrLokalu) ? "/" + nrLokalu : ""));

                daneOdbiorcyPola[doXLinii+2].setText(kodPocztowy + " " + miejscowosc);

                daneOdbiorcyPola[daneOdbiorcyPola.length-2].setText("NIP " + nip);
            }
            if( requestCode == nowaLiniaParagonowa )
            {
                liniaParagonowa linia = (liniaParagonowa)data.getSerializableExtra("liniaParagonowa");

                // A new line's tag is the vector size before the append, which is its index after
                // the append.
                linia.tag = liniaParagonowaVector.size();

                liniaParagonowaVector.addElement(linia);

                odmalujPozycjeParagonowe();

                layoutPozycjeParagonowe.requestFocus();
            }
            else if( requestCode == nowaLiniaParagonowaZmiana )
            {
                liniaParagonowa linia = (liniaParagonowa)data.getSerializableExtra("liniaParagonowa");

                // The edited copy gets back the index of the line whose editor was opened, and the
                // vector slot at that index is replaced. Tags equal indices after every redraw, so
                // the match inside the loop hits exactly that slot.
                linia.tag = numerLiniiWEdycji;

                for( liniaParagonowa liniaParagonowa : liniaParagonowaVector )
                {
                    if( linia.tag == liniaParagonowa.tag )
                    {
                        liniaParagonowaVector.set(numerLiniiWEdycji, linia);
                    }
                }

                odmalujPozycjeParagonowe();

                layoutPozycjeParagonowe.requestFocus();
            }
            else if( requestCode == nowaLiniaOpakowan )
            {
                // Packaging results arrive under the "liniaOpakowan" extra and are appended with a
                // tag equal to their index.
                liniaOpakowania linia = (liniaOpakowania)data.getSerializableExtra("liniaOpakowan");

                linia.tag = liniaOpakowaniaVector.size();

                liniaOpakowaniaVector.addElement(linia);

                odmalujPozycjeOpakowan();

                layoutPozycjeOpakowan.requestFocus();
            }
            else if( requestCode == nowaLiniaOpakowanZmiana )
            {
                liniaOpakowania linia = (liniaOpakowania)data.getSerializableExtra("liniaOpakowan");

                // Same replace-by-index as for edited sale lines, for packaging lines.
                linia.tag = numerLiniiWEdycji;

                for( liniaOpakowania liniaOpakowan : liniaOpakowaniaVector )
                {
                    if( linia.tag == liniaOpakowan.tag )
                    {
                        liniaOpakowaniaVector.set(numerLiniiWEdycji, linia);
                    }
                }

                odmalujPozycjeOpakowan();

                layoutPozycjeOpakowan.requestFocus();
            }
            else if( requestCode == nowaLiniaDodatkowa )
            {
                // Extra lines use the "linia" extra for both appends and edits.
                liniaDodatkowa linia = (liniaDodatkowa)data.getSerializableExtra("linia");

                linia.tag = liniaDodatkowaVector.size();

                liniaDodatkowaVector.addElement(linia);

                odmalujPozycjeLinii();

                layoutLinieDodatkowe.requestFocus();
            }
            else if( requestCode == nowaLiniaDodatkowaZmiana )
            {
                liniaDodatkowa linia = (liniaDodatkowa)data.getSerializableExtra("linia");

                // Same replace-by-index, for extra lines.
                linia.tag = numerLiniiWEdycji;

                for( liniaDodatkowa liniaD : liniaDodatkowaVector )
                {
                    if( linia.tag == liniaD.tag )
                    {
                        liniaDodatkowaVector.set(numerLiniiWEdycji, linia);
                    }
                }

                odmalujPozycjeLinii();

                layoutLinieDodatkowe.requestFocus();
            }
            else if( requestCode == wyborIloscKopiiFaktury )
            {
                // The chosen count is written with a space on each side, for example " 3 ". Every
                // reader trims it before parsing. If the extra is missing, the count is 1.
                tLiczbaKopiiLiczba.setText(String.format(" %d ", data.getIntExtra("nPickerValue", 1)));
            }
        }
    }


    /**
     * Rebuilds the sale-line checkboxes from liniaParagonowaVector. It removes only CheckBox
     * children, so other views in the layout stay. Each line's tag is renumbered to its index, and
     * the add button is re-enabled below the limit. Every list change calls this, which keeps tags
     * equal to indices.
     */
    void odmalujPozycjeParagonowe()
    {
        int liczbaDzieci = layoutPozycjeParagonowe.getChildCount();

        // The new checkboxes start unticked, so Edit starts disabled until exactly one is ticked.
        pEdytujLinieParagonowa.setEnabled(false);

        // Removing from the end keeps the remaining child indices valid while the loop runs.
        for ( int i = (liczbaDzieci-1); i >= 0; i-- )
        {
            View widok = layoutPozycjeParagonowe.getChildAt(i);

            if( widok instanceof CheckBox )
                layoutPozycjeParagonowe.removeViewAt(i);
        }

        for ( int i = 0; i < liniaParagonowaVector.size(); i++ )
        {
            liniaParagonowa linia = liniaParagonowaVector.get(i);

            linia.tag = i;

            final CheckBox cl = new CheckBox(stampa_przykladowyParagonFaktura.this);

            // The boxed index is the link back to the vector, for removal, for the long-click
            // editor and for the checked count.
            cl.setTag(i);

            cl.setTypeface(globale.czcionkaProgramu);
            cl.setButtonDrawable(getDrawable(R.drawable.check_box));
            cl.setPadding(10, 0, 0, 0);
            cl.setTextColor(getResources().getColor(R.color.kolorLicznikow));

            String tekst;

            tekst = linia.nazwaTowaru + "; " + linia.ilosc + " * " + linia.cena;

            // Pharmacy lines get an "(a) " prefix. On online printers, a line that settles an
            // advance shows the advance with two decimals, so an advance of 12.5 shows as 12.50.
            if( linia.apteczna )
                tekst = "(a) " + tekst;

            if( comm.toJestDrukarkaOnline() && linia.rozliczenieZaliczki )
                tekst += String.format(" (zaliczka=" + new DecimalFormat("0.00").format(Double.parseDouble(linia.kwotaZaliczki)) + ")");

            cl.setText(tekst);

            layoutPozycjeParagonowe.addView(cl);

            // A long click stores this line's index in numerLiniiWEdycji and opens the editor with
            // a copy of the line, so the result can replace it in place.
            cl.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    Intent intent = new Intent(stampa_przykladowyParagonFaktura.this, nowaLiniaParagonowa.class);

                    numerLiniiWEdycji = (Integer)cl.getTag();

                    intent.putExtra("liniaParagonowa", liniaParagonowaVector.get(numerLiniiWEdycji));
                    intent.putExtra("faktura", faktura);

                    startActivityForResult(intent, nowaLiniaParagonowaZmiana);

                    return false;
                }
            });


            // Counts all ticked sale checkboxes after every change and enables Edit only when the
            // count is exactly 1.
            cl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    int checkedCount = 0;

                    for ( int i = 0; i < layoutPozycjeParagonowe.getChildCount(); i++ )
                    {
                        View widok = layoutPozycjeParagonowe.getChildAt(i);

                        if( widok instanceof CheckBox )
                        {
                            CheckBox check = (CheckBox)widok;

                            if( check.isChecked() )
                            {
                                checkedCount++;
                            }
                        }
                    }

                    pEdytujLinieParagonowa.setEnabled(checkedCount == 1);
                }
            });
        }

        // The add button is disabled when the list holds exactly LICZBA_LINII_PARAGONOWYCH lines.
        bDodajPozycjeParagonowa.setEnabled(liniaParagonowaVector.size() != LICZBA_LINII_PARAGONOWYCH);
    }


    /**
     * Same rebuild as for sale lines, applied to packaging lines and their own Edit and Add
     * buttons.
     */
    void odmalujPozycjeOpakowan()
    {
        int liczbaDzieci = layoutPozycjeOpakowan.getChildCount();

        pEdytujLinieOpakowan.setEnabled(false);

        for ( int i = (liczbaDzieci-1); i >= 0; i-- )
        {
            View widok = layoutPozycjeOpakowan.getChildAt(i);

            if( widok instanceof CheckBox )
                layoutPozycjeOpakowan.removeViewAt(i);
        }

        for ( int i = 0; i < liniaOpakowaniaVector.size(); i++ )
        {
            liniaOpakowania linia = liniaOpakowaniaVector.get(i);

            linia.tag = i;

            final CheckBox cl = new CheckBox(stampa_przykladowyParagonFaktura.this);

            cl.setTag(i);

            cl.setTypeface(globale.czcionkaProgramu);
            cl.setButtonDrawable(getDrawable(R.drawable.check_box));
            cl.setPadding(10, 0, 0, 0);
            cl.setTextColor(getResources().getColor(R.color.kolorLicznikow));

            String tekst;

            // Each row shows number, quantity times price, and "sprzedaż" or "zwrot" depending on
            // the sprzedaz flag.
            tekst = linia.numer + "; " + linia.ilosc + " * " + linia.cena + "; " + (linia.sprzedaz?"sprzedaż":"zwrot");

            cl.setText(tekst);

            layoutPozycjeOpakowan.addView(cl);

            cl.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    Intent intent = new Intent(stampa_przykladowyParagonFaktura.this, nowaLiniaOpakowan.class);

                    numerLiniiWEdycji = (Integer)cl.getTag();

                    intent.putExtra("liniaOpakowan", liniaOpakowaniaVector.get(numerLiniiWEdycji));

                    startActivityForResult(intent, nowaLiniaOpakowanZmiana);

                    return false;
                }
            });


            cl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    int checkedCount = 0;

                    for ( int i = 0; i < layoutPozycjeOpakowan.getChildCount(); i++ )
                    {
                        View widok = layoutPozycjeOpakowan.getChildAt(i);

                        if( widok instanceof CheckBox )
                        {
                            CheckBox check = (CheckBox)widok;

                            if( check.isChecked() )
                            {
                                checkedCount++;
                            }
                        }
                    }

                    pEdytujLinieOpakowan.setEnabled(checkedCount == 1);
                }
            });
        }

        bDodajOpakowanie.setEnabled(liniaOpakowaniaVector.size() != LICZBA_LINII_OPAKOWAN);
    }

    /**
     * Fetches the e-receipt link in the background. On success it offers to open the link in a
     * browser; on failure it shows comm.errorText.
     */
    void pokazLinkEParagonu()
    {
        new AsyncTask<Void, Void, Boolean>()
        {
            // One-element array used as an output slot. pobierzLinkEParagonu fills link[0], and
            // onPostExecute reads it.
            final String[] link = new String[1];

            @Override
            protected void onPreExecute()
            {
                // Pauses the calling thread for one second before the background fetch is
                // scheduled.
                SystemClock.sleep(1000);

                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... voids)
            {
                return comm.pobierzLinkEParagonu(0, 0, link);
            }

            @Override
            protected void onPostExecute(Boolean rc)
            {
                super.onPostExecute(rc);

                if( rc )
                {
                    // The first button's callback opens the link with ACTION_VIEW; the second
                    // button only closes the dialog.
                    globale.question(stampa_przykladowyParagonFaktura.this, null, "Link:\n" + link[0], "Otwórz w przeglądarce", "Zamknij", () -> {

                        //wyświetlenie linku w przeglądarce
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link[0]));
                        startActivity(intent);

                    }, null);
                }
                else
                {
                    globale.alert(stampa_przykladowyParagonFaktura.this, "Nie udało się pobrać linku do e-paragonu\n" + comm.errorText);
                }
            }
        }.execute();
    }

    /**
     * Same rebuild as for sale lines, applied to extra lines and their Edit and Add buttons.
     */
    void odmalujPozycjeLinii()
    {
        int liczbaDzieci = layoutLinieDodatkowe.getChildCount();

        pEdytujLinieDodatkowa.setEnabled(false);

        for ( int i = (liczbaDzieci-1); i >= 0; i-- )
        {
            View widok = layoutLinieDodatkowe.getChildAt(i);

            if( widok instanceof CheckBox )
                layoutLinieDodatkowe.removeViewAt(i);
        }

        for ( int i = 0; i < liniaDodatkowaVector.size(); i++ )
        {
            liniaDodatkowa linia = liniaDodatkowaVector.get(i);

            linia.tag = i;

            final CheckBox cl = new CheckBox(stampa_przykladowyParagonFaktura.this);

            cl.setTag(i);

            cl.setTypeface(globale.czcionkaProgramu);
            cl.setButtonDrawable(getDrawable(R.drawable.check_box));
            cl.setPadding(10, 0, 0, 0);
            cl.setTextColor(getResources().getColor(R.color.kolorLicznikow));

            String tekst;

            // The row label is "Tekst: " when kodTekst is set, "C128: " when kodC128 is set, and
            // "QR: " otherwise.
            if( linia.kodTekst )
                tekst = "Tekst: ";
            else
            if( linia.kodC128 )
                tekst = "C128: ";
            else
                tekst = "QR: ";

            tekst += linia.tekst;

            cl.setText(tekst);

            layoutLinieDodatkowe.addView(cl);

            cl.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    Intent intent = new Intent(stampa_przykladowyParagonFaktura.this, stampa_formatkaNiefiskalna.class);

                    numerLiniiWEdycji = (Integer)cl.getTag();

                    intent.putExtra("linia", liniaDodatkowaVector.get(numerLiniiWEdycji));

                    intent.putExtra("dokument", true);

                    startActivityForResult(intent, nowaLiniaDodatkowaZmiana);

                    return false;
                }
            });


            cl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    int checkedCount = 0;

                    for ( int i = 0; i < layoutLinieDodatkowe.getChildCount(); i++ )
                    {
                        View widok = layoutLinieDodatkowe.getChildAt(i);

                        if( widok instanceof CheckBox )
                        {
                            CheckBox check = (CheckBox)widok;

                            if( check.isChecked() )
                            {
                                checkedCount++;
                            }
                        }
                    }

                    pEdytujLinieDodatkowa.setEnabled(checkedCount == 1);
                }
            });
        }

        bDodajLinieDodatkowa.setEnabled(liniaDodatkowaVector.size() != LICZBA_LINII_DODATKOWYCH);
    }

    /**
     * When coming back to the screen, it closes if globale.trzebaZamknac or
     * globale.rozlaczonoPolaczenie is set. trzebaZamknac is cleared before finishing, so the
     * request is handled once here; rozlaczonoPolaczenie is left as it is.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();

        if( globale.trzebaZamknac || globale.rozlaczonoPolaczenie )
        {
            globale.trzebaZamknac = false;

            finish();
        }
    }
}
