/*
 * Builds or edits one receipt line (liniaParagonowa) and hands it back to the caller as the
 * "liniaParagonowa" result extra. onCreate finds the views and hides sections according to the
 * comm printer flags and the "faktura" extra. It then fills the form from a passed line (edit
 * mode) or from the copy saved in the "liniaParagonowa" file when globale.odtwarzajDane is set.
 * While the user edits, onCheckedChanged shows only the amount or percent field for the chosen
 * rabat/narzut option, and onFocusChange reformats price-like fields on leaving them. ustawPozycje
 * enables the prescription fields only for a pharmacy line with refund. The confirm button
 * validates the input, saves the new line and returns it with RESULT_OK.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import pl.cydavan.fibo.filter.DecimalDigitsInputFilter;

/**
 * The activity itself is the listener for the rabat/narzut radio buttons, the numeric fields'
 * focus changes and the VAT spinner, so each of those callbacks below serves several views.
 */
public class nowaLiniaParagonowa extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {


    private EditText eNazwa, eIlosc, eCena, eKwotaRabatu, eKwotaZaliczki, eZnizkaWartosciPozycji, eProcentRabatu, eLiniaDodatkowa1, eLiniaDodatkowa2, eLiniaDodatkowa3, eTypRecepty, eNumerRecepty, eWartoscRecepty, eJednostka, eOpisRabatu;
    private Spinner sStawki;
    private CheckBox cPozycjaApteczna, cRefundacja, cUzywaBuforaWycen, cRozliczenieZaliczki;

    private RadioButton rBrak, rRabatKwotowy, rNarzutKwotowy, rRabatProcentowy, rNarzutProcentowy, rWylaczZRabatu;
    private Button pDodaj;
    private LinearLayout layoutApteczna;

    private liniaParagonowa mLiniaParagonowa;
    /**
     * Set from the "faktura" extra; together with comm.toJestDrukarkaOnline() it hides the rabat
     * and pharmacy sections.
     */
    boolean pozycjaDofaktury=false;
    private final String plikZLinia = "liniaParagonowa";
    /**
     * True only when a line was passed in the intent; it switches the button label to " Zmień ".
     */
    private boolean zmianaDanych = false;

    /**
     * Padded labels in letter order, so a stored rate maps to its index by subtracting 'A' (see
     * the restore step). They are trimmed before being saved.
     */
    private final String[] stawki = {" A ", " B ", " C ", " D ", " E ", " F ", " G "};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nowa_linia_paragonowa);

        mLiniaParagonowa = (liniaParagonowa) getIntent().getSerializableExtra("liniaParagonowa");
        pozycjaDofaktury = getIntent().getBooleanExtra("faktura",false);

        // A passed line wins; the saved file is read only when none was passed and restoring is
        // enabled.
        if(mLiniaParagonowa == null){
            if(globale.odtwarzajDane) {
                mLiniaParagonowa = (liniaParagonowa) globale.deserializuj(this, plikZLinia);
                //przycinam linie opisu do maksymalnej dlugosci
                if(mLiniaParagonowa!=null) {
                    // Restored description lines are cut to the same maximum that the three
                    // extra-line fields enforce with their LengthFilter.
                    mLiniaParagonowa.liniaOpisu1 = globale.stringMax(mLiniaParagonowa.liniaOpisu1, comm.maksymalnaDlugoscLiniiOpisu);
                    mLiniaParagonowa.liniaOpisu2 = globale.stringMax(mLiniaParagonowa.liniaOpisu2, comm.maksymalnaDlugoscLiniiOpisu);
                    mLiniaParagonowa.liniaOpisu3 = globale.stringMax(mLiniaParagonowa.liniaOpisu3, comm.maksymalnaDlugoscLiniiOpisu);
                }
            }
        }
        else
            zmianaDanych = true;

        pDodaj = findViewById(R.id.buttonDodajPozycjeParagonowa);

        eNazwa = findViewById(R.id.eNazwaTowaruWParagonie);
        // The name field has its own limit from comm, separate from the description line limit.
        eNazwa.setFilters(new InputFilter[] { new InputFilter.LengthFilter(comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego) });
        eIlosc = findViewById(R.id.eIloscTowaruWParagonie);
        eJednostka = findViewById(R.id.eJednostkaWParagonie);


        eCena = findViewById(R.id.eCenaWParagonie);
        eKwotaRabatu = findViewById(R.id.eRabatNarzutParagonKwota);
        eKwotaRabatu.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});
        eProcentRabatu = findViewById(R.id.eRabatNarzutParagonProcent);
        eProcentRabatu.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
        eOpisRabatu = findViewById(R.id.eRabatNarzutParagonOpis);

        eLiniaDodatkowa1 = findViewById(R.id.eLiniaDodatkowa1);
        eLiniaDodatkowa2 = findViewById(R.id.eLiniaDodatkowa2);
        eLiniaDodatkowa3 = findViewById(R.id.eLiniaDodatkowa3);

        eLiniaDodatkowa1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(comm.maksymalnaDlugoscLiniiOpisu) });
        eLiniaDodatkowa2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(comm.maksymalnaDlugoscLiniiOpisu) });
        eLiniaDodatkowa3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(comm.maksymalnaDlugoscLiniiOpisu) });


        rBrak = findViewById(R.id.rRabatNarzutParagonBrak);
        rRabatKwotowy = findViewById(R.id.rRabatNarzutRabatParagonKwotowy);
        rRabatProcentowy = findViewById(R.id.rRabatNarzutRabatParagonProcentowy);
        rNarzutKwotowy = findViewById(R.id.rRabatNarzutNarzutParagonKwotowy);
        rNarzutProcentowy = findViewById(R.id.rRabatNarzutNarzutParagonProcentowy);
        rWylaczZRabatu = findViewById(R.id.rRabatNarzutParagonWylaczonaZRabatu);

        layoutApteczna = findViewById(R.id.layoutPozycjaApteczna);
        cPozycjaApteczna = findViewById(R.id.cPozycjaApteczna);
        cRefundacja = findViewById(R.id.cPozycjaAptecznaRefundacja);
        cUzywaBuforaWycen = findViewById(R.id.cPozycjaAptecznaUzywabufora);
        cRozliczenieZaliczki = findViewById(R.id.cRozliczenieZaliczki);
        eKwotaZaliczki = findViewById(R.id.eKwotaZaliczki);
        eKwotaZaliczki.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});

        // On an online printer an invoice line gets no rabat or pharmacy section, and the zaliczka
        // section exists only on online printers.
        if (pozycjaDofaktury && comm.toJestDrukarkaOnline()) {
            findViewById(R.id.layoutRabat).setVisibility(View.GONE);
            layoutApteczna.setVisibility(View.GONE);
        }
        if (!comm.toJestDrukarkaOnline()) {
            findViewById(R.id.layoutZaliczka).setVisibility(View.GONE);
        }

        // Both checkboxes re-run ustawPozycje, so the refund-dependent fields follow every toggle.
        cPozycjaApteczna.setOnCheckedChangeListener((v,a)-> ustawPozycje());

        cRefundacja.setOnCheckedChangeListener((v,a)-> ustawPozycje());

        eZnizkaWartosciPozycji = findViewById(R.id.eZnizkaWartosciPozycji);
        eTypRecepty = findViewById(R.id.eTypRecepty);
        eNumerRecepty = findViewById(R.id.eNumerRecepty);
        eWartoscRecepty = findViewById(R.id.eWartoscRecepty);

        if(!comm.apteczna)
            layoutApteczna.setVisibility(View.GONE);
        else
            ustawPozycje();

        // With this option hidden, the restore code below falls back to rBrak for lines flagged
        // wylaczonaZRabatu.
        if(comm.zetalubD10())
            rWylaczZRabatu.setVisibility(View.GONE);//bez widoku tej opcji

        sStawki = findViewById(R.id.sStawkiPodatku);

        ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_gallery_item, stawki);
        sStawki.setOnItemSelectedListener(this);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sStawki.setAdapter(aa);
        sStawki.setSelection(0);

        //dodaje event handler dla radio button'ow
        rBrak.setOnCheckedChangeListener(this);
        // The listeners are registered before the form is filled, so the setChecked calls during
        // restore also run onCheckedChanged and leave the rabat fields showing to match.
        rRabatKwotowy.setOnCheckedChangeListener(this);
        rRabatProcentowy.setOnCheckedChangeListener(this);
        rNarzutKwotowy.setOnCheckedChangeListener(this);
        rNarzutProcentowy.setOnCheckedChangeListener(this);
        rWylaczZRabatu.setOnCheckedChangeListener(this);

        //obsluguje zmiane kwoty

        eKwotaRabatu.setOnFocusChangeListener(this);
        // Only these four fields are reformatted on blur; quantity and eKwotaZaliczki keep their
        // typed text until confirm.
        eProcentRabatu.setOnFocusChangeListener(this);
        //zaokraglam dwa miejesca po przecinku po zmianie pola
        eCena.setOnFocusChangeListener(this);

        eWartoscRecepty.setOnFocusChangeListener(this);

        if (mLiniaParagonowa != null) {

            if (zmianaDanych)
                pDodaj.setText(" Zmień ");

            eNazwa.setText(mLiniaParagonowa.nazwaTowaru);
            // The stored rate is a single letter, so subtracting 65 gives the spinner index. For
            // example, "C" is 67 and gives 2, which is " C ".
            sStawki.setSelection(mLiniaParagonowa.stawkaVAT.charAt(0) - 65);
            eIlosc.setText(mLiniaParagonowa.ilosc);
            eJednostka.setText(mLiniaParagonowa.jednostka);
            eCena.setText(mLiniaParagonowa.cena);
            eOpisRabatu.setText(mLiniaParagonowa.opisRabatu);
            eKwotaRabatu.setText(mLiniaParagonowa.kwotaRabatuNarzutu);
            eProcentRabatu.setText(mLiniaParagonowa.procentRabatuNarzutu);
            eLiniaDodatkowa1.setText(mLiniaParagonowa.liniaOpisu1);
            eLiniaDodatkowa2.setText(mLiniaParagonowa.liniaOpisu2);
            eLiniaDodatkowa3.setText(mLiniaParagonowa.liniaOpisu3);
            // rBrak is checked first, so it remains the choice when none of the four stored
            // rabat/narzut flags below is true.
            rBrak.setChecked(true);

            rNarzutProcentowy.setChecked(mLiniaParagonowa.narzutProcentowy);
            rNarzutKwotowy.setChecked(mLiniaParagonowa.narzutKwotowy);
            rRabatProcentowy.setChecked(mLiniaParagonowa.rabatProcentowy);
            rRabatKwotowy.setChecked(mLiniaParagonowa.rabatKwotowy);
            try{
                rWylaczZRabatu.setChecked(mLiniaParagonowa.wylaczonaZRabatu);
                if (mLiniaParagonowa.wylaczonaZRabatu && comm.zetalubD10()) {//by sie nie pokazywal wybor
                    rBrak.setChecked(true);
                }
                cPozycjaApteczna.setChecked(mLiniaParagonowa.apteczna);
                cRefundacja.setChecked(mLiniaParagonowa.refundacja);
                cUzywaBuforaWycen.setChecked(mLiniaParagonowa.korzystaZBuforaWycen);
                eTypRecepty.setText(mLiniaParagonowa.typRecepty);
                eNumerRecepty.setText(mLiniaParagonowa.numerRecepty);
                eZnizkaWartosciPozycji.setText(mLiniaParagonowa.znizkaWartosciPozycji);

                eWartoscRecepty.setText(mLiniaParagonowa.wartoscPoRefundacji);

                cRozliczenieZaliczki.setChecked(mLiniaParagonowa.rozliczenieZaliczki);
                eKwotaZaliczki.setText(mLiniaParagonowa.kwotaZaliczki);
            }catch (Exception e){}


            // This is repeated outside the try, so the wylaczonaZRabatu choice is applied even if
            // the block above stopped early. It uses rBrak when the option is hidden.
            if (mLiniaParagonowa.wylaczonaZRabatu) {
                if (rWylaczZRabatu.getVisibility() ==View. VISIBLE)
                    rWylaczZRabatu.setChecked(true);
                else
                    rBrak.setChecked(true);
            }

        }

        // The handler reads every control first, then validates, then builds a fresh
        // liniaParagonowa rather than changing the one passed in.
        pDodaj.setOnClickListener((v) -> {
            //pobieram wartosci z pol edycyjnych
            String nazwaTowaru = eNazwa.getText().toString();
            String stawkaVAT = (String) sStawki.getSelectedItem();
            String Ilosc = eIlosc.getText().toString();
            String jednostka = eJednostka.getText().toString();
            String cena = eCena.getText().toString();
            String kwotaRabatuNarzutu = eKwotaRabatu.getText().toString();
            String procentRabatuNarzutu = eProcentRabatu.getText().toString();
            String opisRabatuNarzutu = eOpisRabatu.getText().toString();
            String liniaDodatkowa1 = eLiniaDodatkowa1.getText().toString();
            String liniaDodatkowa2 = eLiniaDodatkowa2.getText().toString();
            String liniaDodatkowa3 = eLiniaDodatkowa3.getText().toString();

            boolean brak = rBrak.isChecked();
            boolean rKwotowy = rRabatKwotowy.isChecked();
            boolean rProcentowy = rRabatProcentowy.isChecked();
            boolean nKwotowy = rNarzutKwotowy.isChecked();
            boolean nProcentowy = rNarzutProcentowy.isChecked();
            boolean wylaczonaZRabatu = rWylaczZRabatu.isChecked();
            boolean apteczna = cPozycjaApteczna.isChecked();
            boolean refundacja = cRefundacja.isChecked();
            boolean buforWycen = cUzywaBuforaWycen.isChecked();
            String znizkaWartosciPoRefundacji = eZnizkaWartosciPozycji.getText().toString();
            String typRecepty = eTypRecepty.getText().toString();
            String numerRecepty = eNumerRecepty.getText().toString();
            String wartoscRecepty = eWartoscRecepty.getText().toString();
            // An empty refund value becomes "0.00", so the stored value and the refund comparison
            // below start from a number.
            if (TextUtils.isEmpty(wartoscRecepty))
                wartoscRecepty = "0.00";

            boolean rozliczenieZaliczki=cRozliczenieZaliczki.isChecked();
            String kwotaZaliczki = eKwotaZaliczki.getText().toString();



            // Only the first failing check is reported per click. The order is: name, quantity,
            // price, amount for kwotowy options, percent for procentowy options, the pharmacy
            // refund rule, then zaliczka.
            if (TextUtils.isEmpty(nazwaTowaru)) {
                globale.alert(this, "Wpisz nazwę towaru");
                return;
            } else if (TextUtils.isEmpty(Ilosc)) {
                globale.alert(this, "Wpisz ilość");
                return;
            } else if (TextUtils.isEmpty(cena)) {
                globale.alert(this, "Wpisz cenę");
                return;
            } else if ((rKwotowy || nKwotowy) && TextUtils.isEmpty(kwotaRabatuNarzutu)) {
                globale.alert(this, "Wpisz kwotę rabatu");
                return;
            } else if ((rProcentowy || nProcentowy) && TextUtils.isEmpty(procentRabatuNarzutu)) {
                globale.alert(this, "Wpisz procent rabatu");
                return;
            } else if (comm.apteczna && cPozycjaApteczna.isChecked() && cRefundacja.isChecked() && !brak && !wylaczonaZRabatu) {
                globale.alert(this, "W drukarce aptecznej nie można udzielać rabatów/narzutów na pozycje z refundacją");
                return;
            } else if(comm.toJestDrukarkaOnline() && TextUtils.isEmpty(kwotaZaliczki) && rozliczenieZaliczki){
                eKwotaZaliczki.requestFocus();
                globale.alert(this, "Wpisz kwotę zaliczki");
                return;
            }else {
                liniaParagonowa mLiniaParagonowa1 = new liniaParagonowa();
                mLiniaParagonowa1.nazwaTowaru = nazwaTowaru;
                // Quantity goes through globale.liczba with 5, while price and the other money
                // fields use 2.
                mLiniaParagonowa1.ilosc = globale.liczba(Ilosc,5);
                mLiniaParagonowa1.stawkaVAT = stawkaVAT.trim();
                mLiniaParagonowa1.cena = globale.liczba(cena,2);
                // An empty unit is stored as a single space, never as an empty string.
                if (!TextUtils.isEmpty(jednostka))
                    mLiniaParagonowa1.jednostka = jednostka;
                else
                    mLiniaParagonowa1.jednostka = " ";

                mLiniaParagonowa1.opisRabatu = opisRabatuNarzutu;
                // Amount and percent are both stored whichever option is chosen; the boolean flags
                // below say which one applies.
                mLiniaParagonowa1.kwotaRabatuNarzutu = globale.liczba(kwotaRabatuNarzutu,2);
                mLiniaParagonowa1.procentRabatuNarzutu = globale.liczba(procentRabatuNarzutu,2);
                mLiniaParagonowa1.liniaOpisu1 = liniaDodatkowa1;
                mLiniaParagonowa1.liniaOpisu2 = liniaDodatkowa2;
                mLiniaParagonowa1.liniaOpisu3 = liniaDodatkowa3;

                mLiniaParagonowa1.brakRabatuNarzutu = brak;
                mLiniaParagonowa1.rabatKwotowy = rKwotowy;
                mLiniaParagonowa1.rabatProcentowy = rProcentowy;
                mLiniaParagonowa1.narzutKwotowy = nKwotowy;
                mLiniaParagonowa1.narzutProcentowy = nProcentowy;
                mLiniaParagonowa1.wylaczonaZRabatu = wylaczonaZRabatu;
                mLiniaParagonowa1.apteczna = apteczna;
                mLiniaParagonowa1.refundacja = refundacja;
                mLiniaParagonowa1.korzystaZBuforaWycen = buforWycen;
                mLiniaParagonowa1.znizkaWartosciPozycji = znizkaWartosciPoRefundacji;
                mLiniaParagonowa1.typRecepty = typRecepty;
                mLiniaParagonowa1.numerRecepty = numerRecepty;
                mLiniaParagonowa1.wartoscPoRefundacji = globale.liczba(wartoscRecepty,2);

                mLiniaParagonowa1.rozliczenieZaliczki = rozliczenieZaliczki;
                mLiniaParagonowa1.kwotaZaliczki = globale.liczba(kwotaZaliczki,2);

                globale.serializuj(this, plikZLinia, mLiniaParagonowa1);

                //sprawdzam wartosc po refundacji
                if (comm.apteczna && cRefundacja.isChecked() &&
                        Double.parseDouble(mLiniaParagonowa1.ilosc) * Double.parseDouble(mLiniaParagonowa1.cena)
                                < Double.parseDouble(mLiniaParagonowa1.wartoscPoRefundacji)) {
                    globale.alert(this, "Wartość po refundacji większa od wartości pozycji!");
                    return;
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("liniaParagonowa", mLiniaParagonowa1);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        // Keeps the keyboard closed when the screen opens, even though several fields request
        // focus during setup.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Enables or disables the pharmacy controls from the two checkboxes. With cPozycjaApteczna
     * unchecked everything is disabled, including cRefundacja. With it checked, cRefundacja is
     * enabled and the buffer, discount and prescription fields with their labels follow
     * cRefundacja's state. Their values are left untouched and are still read on confirm.
     */
    void ustawPozycje()
    {
        if (!cPozycjaApteczna.isChecked()) {
            cRefundacja.setEnabled(false);
            cUzywaBuforaWycen.setEnabled(false);

            findViewById(R.id.lZnizkaWartosci).setEnabled(false);
            eZnizkaWartosciPozycji.setEnabled(false);

            findViewById(R.id.lTypRecepty).setEnabled(false);
            eTypRecepty.setEnabled(false);

            findViewById(R.id.lNumerRecepty).setEnabled(false);
            eNumerRecepty.setEnabled(false);

            findViewById(R.id.lWartoscPorefundacji).setEnabled(false);
            eWartoscRecepty.setEnabled(false);
        } else {
            cRefundacja.setEnabled(true);


            cUzywaBuforaWycen.setEnabled(cRefundacja.isChecked());

            findViewById(R.id.lZnizkaWartosci).setEnabled(cRefundacja.isChecked());
            eZnizkaWartosciPozycji.setEnabled(cRefundacja.isChecked());

            findViewById(R.id.lTypRecepty).setEnabled(cRefundacja.isChecked());
            eTypRecepty.setEnabled(cRefundacja.isChecked());

            findViewById(R.id.lNumerRecepty).setEnabled(cRefundacja.isChecked());
            eNumerRecepty.setEnabled(cRefundacja.isChecked());

            findViewById(R.id.lWartoscPorefundacji).setEnabled(cRefundacja.isChecked());
            eWartoscRecepty.setEnabled(cRefundacja.isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //jak brak albo wylaczona z rabatu to ukrywam to co rabatowe
        if (rBrak.isChecked() || rWylaczZRabatu.isChecked()) {
            eKwotaRabatu.setVisibility(View.GONE);
            eProcentRabatu.setVisibility(View.GONE);
            eOpisRabatu.setVisibility(View.GONE);
        } else {
            // Procentowy options show the percent field and kwotowy options the amount field.
            // Focus moves to the visible one, and the description is shown for any rabat or
            // narzut.
            if (rNarzutProcentowy.isChecked() || rRabatProcentowy.isChecked()) {
                eKwotaRabatu.setVisibility(View.GONE);
                eProcentRabatu.setVisibility(View.VISIBLE);
                eProcentRabatu.requestFocus();
                eOpisRabatu.setVisibility(View.VISIBLE);

            } else {
                eKwotaRabatu.setVisibility(View.VISIBLE);
                eProcentRabatu.setVisibility(View.GONE);
                eKwotaRabatu.requestFocus();
                eOpisRabatu.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast holds because this listener is only attached to the four EditText fields above.
        EditText e = (EditText) v;
        // On leaving a field its text is replaced with the globale.liczba result at 2 places. If
        // that throws, the field is cleared instead of keeping bad input.
        if (!hasFocus) {
            try {
                String formatowana = globale.liczba(e.getText().toString(),2);
                e.setText(formatowana);
            } catch (Exception ee) {
                e.setText("");
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //zmiana koloru tekstu VAT
        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.kolorSpinnera));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The shared close flag is consumed here, so only the first activity restarted after it
        // was set finishes.
        if (globale.trzebaZamknac) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
