/*
 * Screen for composing one non-fiscal printout line as plain text, a C128 code, a QR code or a
 * numbered graphic, and either printing it at once through comm or, when started with the
 * "dokument" extra, handing it back to the caller as a liniaDodatkowa result. onCreate looks up
 * the views and pre-fills them from a liniaDodatkowa passed as the "linia" extra. Failing that,
 * and when globale.odtwarzajDane is set, it uses the copy saved in the "liniaDodatkowa" file, then
 * hides choices the device or mode can't use. The four type radio buttons all report to
 * onCheckedChanged, which calls ustawLayouty so only the matching input panel is visible. The
 * print button validates the input, builds a new liniaDodatkowa, saves it to that file for the
 * next visit, and then returns it or prints it on a background task.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class stampa_formatkaNiefiskalna
        extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener {
    private EditText eTekst;
    private EditText eC128;
    private EditText eQR;
    private CheckBox cCentruj;
    private CheckBox cGeneratorPodstawowy;
    private CheckBox cSzeroki;
    private CheckBox cWysoki;
    private Button pDrukuj;
    private Button pPokazNaWyswietlaczu;
    private RadioButton rTekst;
    private RadioButton rGrafika;
    RadioButton g1;
    RadioButton g2;
    RadioButton g3;
    RadioButton g4;
    RadioButton g5;
    RadioButton g6;
    RadioButton g7;
    RadioButton g8;
    private RadioButton rC128;
    private RadioButton rQR;
    private LinearLayout layoutTekst;
    LinearLayout layoutGrafika;
    private LinearLayout layoutC128;
    private LinearLayout layoutQR;
    /**
     * Line used to pre-fill the form; null means the form keeps the defaults from the layout.
     */
    private liniaDodatkowa mLiniaDodatkowa;
    /**
     * Read from the "dokument" extra: when true the main button returns the line to the caller
     * instead of printing, and the graphic option and display button are hidden.
     */
    private boolean wSprzedazy;
    private final String plikDanych="liniaDodatkowa";
    /**
     * True only when a line arrived in the "linia" extra, i.e. an existing line is being edited;
     * it selects the " Zmień " caption and stops the saved file from being read.
     */
    private boolean zmianaDanych=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formatka_niefiskalna);

        // An extra line takes priority over the saved file, so editing always starts from the
        // caller's data.
        mLiniaDodatkowa=(liniaDodatkowa)getIntent().getSerializableExtra("linia");
        if (mLiniaDodatkowa!=null) {
            zmianaDanych=true;
        }
        else {
            if (globale.odtwarzajDane) {
                mLiniaDodatkowa = (liniaDodatkowa) globale.deserializuj(this, plikDanych);
            }
        }

        layoutTekst=(LinearLayout)findViewById(R.id.layoutFormatkaTekst);
        layoutC128=(LinearLayout)findViewById(R.id.layoutFormatkaC128);
        layoutQR=(LinearLayout)findViewById(R.id.layoutFormatkaQR);
        layoutGrafika=(LinearLayout)findViewById(R.id.layoutNumerGrafiki);
        g1=(RadioButton)findViewById(R.id.rGrafika1);
        g2=(RadioButton)findViewById(R.id.rGrafika2);
        g3=(RadioButton)findViewById(R.id.rGrafika3);
        g4=(RadioButton)findViewById(R.id.rGrafika4);
        g5=(RadioButton)findViewById(R.id.rGrafika5);
        g6=(RadioButton)findViewById(R.id.rGrafika6);
        g7=(RadioButton)findViewById(R.id.rGrafika7);
        g8=(RadioButton)findViewById(R.id.rGrafika8);
        rTekst=(RadioButton)findViewById(R.id.rFormatkaTekst);
        rC128=(RadioButton)findViewById(R.id.rFormatkaC128);
        rQR=(RadioButton)findViewById(R.id.rFormatkaQR);
        rGrafika=(RadioButton)findViewById(R.id.rFormatkaGrafika);
        // Graphic printing is removed when comm.zetalubD10() is true; later code checks rGrafika's
        // visibility, not this call, to decide whether a graphic number may be used.
        if (comm.zetalubD10()) {
            rGrafika.setVisibility(View.GONE);
            layoutGrafika.setVisibility(View.GONE);
        }

         eTekst=(EditText)findViewById(R.id.formatkaTekst);
         eC128=(EditText)findViewById(R.id.formatkaC128);
         eQR=(EditText)findViewById(R.id.formatkaQR);
         cCentruj=(CheckBox)findViewById(R.id.formatkaTextCentrujCheckBox);
         cSzeroki=(CheckBox)findViewById(R.id.formatkaTextSzerokiCheckBox);
         cWysoki=(CheckBox)findViewById(R.id.formatkaTextWysokiCheckBox);
         cGeneratorPodstawowy=(CheckBox)findViewById(R.id.formatkaTextGeneratorPodstawowyCheckBox);
        pDrukuj=(Button)findViewById(R.id.buttonFormatkaDrukuj);
        pPokazNaWyswietlaczu=(Button)findViewById(R.id.buttonFormatkaPokaz);
        // pPokazNaWyswietlaczu is kept only when comm.model equals 149, and sales mode below hides
        // it again regardless of the model.
        if (comm.model!=149)
            pPokazNaWyswietlaczu.setVisibility(View.GONE);

        wSprzedazy=getIntent().getBooleanExtra("dokument",false);
        if (wSprzedazy) {
            rGrafika.setVisibility(View.GONE);
            layoutGrafika.setVisibility(View.GONE);
            // A new line in sales mode gets the " Dodaj pozycję " caption, while an edited line
            // gets " Zmień " further down, so the two captions never overwrite each other.
            if (!zmianaDanych)
                pDrukuj.setText(" Dodaj pozycję ");
            pPokazNaWyswietlaczu.setVisibility(View.GONE);
        }

         // Listeners are attached before the restore below, so each setChecked there already
         // triggers ustawLayouty.
         rTekst.setOnCheckedChangeListener(this);
        rC128.setOnCheckedChangeListener(this);
        rQR.setOnCheckedChangeListener(this);
        rGrafika.setOnCheckedChangeListener(this);

        if (mLiniaDodatkowa!=null) {
            if (zmianaDanych)
                pDrukuj.setText(" Zmień ");
             cSzeroki.setChecked(mLiniaDodatkowa.szeroki);
             cWysoki.setChecked(mLiniaDodatkowa.wysoki);
             cCentruj.setChecked(mLiniaDodatkowa.centruj);
            cGeneratorPodstawowy.setChecked(mLiniaDodatkowa.generatorPodstawowy);
            rGrafika.setChecked(mLiniaDodatkowa.kodGrafika);
            rC128.setChecked(mLiniaDodatkowa.kodC128);
            rQR.setChecked(mLiniaDodatkowa.kodQR);
            rTekst.setChecked(mLiniaDodatkowa.kodTekst);
            ustawLayouty();
            // The single tekst field is routed back to whichever input matches the stored type. A
            // stored graphic line on a device where rGrafika is hidden falls back to the text
            // type. Otherwise numerGrafiki selects one of g1..g8, and a number outside 1..8 leaves
            // them as the layout set them.
            if (mLiniaDodatkowa.kodTekst)
                eTekst.setText(mLiniaDodatkowa.tekst);
            else if (mLiniaDodatkowa.kodC128)
                eC128.setText(mLiniaDodatkowa.tekst);
            else if (mLiniaDodatkowa.kodQR)
                eQR.setText(mLiniaDodatkowa.tekst);
            else if (rGrafika.getVisibility()!=View.VISIBLE)
                rTekst.setChecked(true);
            else {
                switch (mLiniaDodatkowa.numerGrafiki) {
                    case 1:g1.setChecked(true);
                        break;
                    case 2:g2.setChecked(true);
                        break;
                    case 3:g3.setChecked(true);
                        break;
                    case 4:g4.setChecked(true);
                        break;
                    case 5:g5.setChecked(true);
                        break;
                    case 6:g6.setChecked(true);
                        break;
                    case 7:g7.setChecked(true);
                        break;
                    case 8:g8.setChecked(true);
                        break;
                }
            }
        }

        pDrukuj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All input is copied into finals here because the background task below reads the
                // values after this handler has returned.
                final String txtTekst =eTekst.getText().toString();
                // The C128 text goes through znakibezPL and QR newlines become spaces before the
                // empty check. A QR entry made only of line breaks therefore turns into spaces and
                // counts as non-empty, while C128 input made only of Polish letters becomes empty
                // and is rejected.
                final String txtC128=znakibezPL(eC128.getText().toString());
                final String txtQR=eQR.getText().toString().replace('\n',' ');  //usuwam entery
                final boolean cTxt=rTekst.isChecked();
                final boolean cC128=rC128.isChecked();
                final boolean cQR=rQR.isChecked();
                final boolean cGrafika=rGrafika.isChecked();
                final boolean centruj=cCentruj.isChecked();
                final boolean szeroki=cSzeroki.isChecked();
                final boolean wysoki=cWysoki.isChecked();
                final boolean generator=cGeneratorPodstawowy.isChecked();

                // Only the field of the selected type must be non-empty; the graphic type needs no
                // text at all.
                if ((cTxt && txtTekst.length()==0) || (cC128 && txtC128.length()==0) || (cQR && txtQR.length()==0) ) {
                    globale.alert(stampa_formatkaNiefiskalna.this, "Wpisz dane do wydrukowania");
                    return;
                }

                // Mixed C128 content (anything besides digits) is limited to 14 characters, e.g.
                // "AB12CD" passes but a 15-character mixed code is refused. All-digit content is
                // refused only at exactly 27 digits, so 26 or 28 digits pass this check.
                if (cC128) {
                    String strw=txtC128.replaceAll("[^0-9]", "");
                    if(strw.length() != txtC128.length()) {
                        if (txtC128.length() > 14) {
                            eC128.requestFocus();
                            globale.alert(stampa_formatkaNiefiskalna.this, "Dla kodów z literami i cyframi maksymalna długość to 14 znaków");
                            return;
                        }
                    } else if (txtC128.length() == 27) {
                        eC128.requestFocus();
                        globale.alert(stampa_formatkaNiefiskalna.this, "Kod C128 mający nieparzystą liczbę cyfr może mieć maksymalnie 25 znaków");
                        return;
                    }
                }

                final int finalNumerGrafiki;
                // With the graphic option hidden the number is fixed at 1. Otherwise the first
                // checked button of g2..g8 wins and 1 is the default, so g1 needs no test of its
                // own.
                if (rGrafika.getVisibility()!=View.VISIBLE) {
                    finalNumerGrafiki=1;
                }
                else {
                    int numFromRB=1;
                    if (g2.isChecked())
                        numFromRB=2;
                    else if (g3.isChecked())
                        numFromRB=3;
                    else if (g4.isChecked())
                        numFromRB=4;
                    else if (g5.isChecked())
                        numFromRB=5;
                    else if (g6.isChecked())
                        numFromRB=6;
                    else if (g7.isChecked())
                        numFromRB=7;
                    else if (g8.isChecked())
                        numFromRB=8;
                    finalNumerGrafiki=numFromRB;
                }

                // A fresh object is built, so the line received at start is never modified in
                // place.
                liniaDodatkowa liniaDod=new liniaDodatkowa();
                liniaDod.centruj=centruj;
                liniaDod.generatorPodstawowy=generator;
                liniaDod.szeroki=szeroki;
                liniaDod.wysoki=wysoki;
                liniaDod.kodTekst=cTxt;
                liniaDod.kodC128=cC128;
                liniaDod.kodQR=cQR;
                liniaDod.kodGrafika=cGrafika;
                // tekst starts as the text field content and is overwritten for C128 or QR.
                // numerGrafiki is set only for the graphic type, so text and code lines carry
                // whatever the liniaDodatkowa constructor leaves there.
                liniaDod.tekst=txtTekst;
                if (cC128)
                    liniaDod.tekst=txtC128;
                else if (cQR)
                    liniaDod.tekst=txtQR;
                else if (cGrafika)
                    liniaDod.numerGrafiki=finalNumerGrafiki;

                // Saved before either branch, so both a returned and a printed line become the
                // pre-fill the next time the screen opens without an extra while
                // globale.odtwarzajDane is set.
                globale.serializuj(stampa_formatkaNiefiskalna.this,plikDanych,liniaDod);

                // In sales mode nothing is printed: the caller receives the line under "linia"
                // with RESULT_OK, and the screen closes.
                if (wSprzedazy) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("linia", liniaDod);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
                else
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // globale.trwaWydruk runs on the UI thread before printing and is
                            // paired with globale.koniecWydruku in onPostExecute.
                            globale.trwaWydruk(stampa_formatkaNiefiskalna.this);
                        }

                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            boolean status;
                            // Exactly one print call runs, chosen in the same text, C128, QR order
                            // used by validation; the graphic call is the fallback when none of
                            // those three is checked.
                            if (cTxt)
                                status = comm.drukujFormatkeNiefiskalnaTekst(false, txtTekst, centruj, szeroki, wysoki,generator);
                            else if (cC128)
                                status = comm.drukujFormatkeNiefiskalnaC128(false, txtC128);
                            else if (cQR)
                                status = comm.drukujFormatkeNiefiskalnaQR(false, txtQR);
                            else
                                status = comm.drukujFormatkeNiefiskalnaGrafika(false, finalNumerGrafiki);
                            // comm.czekajNaWydruk is called whatever the print status, and the
                            // print call's status, not the wait's, is returned.
                            comm.czekajNaWydruk();
                            return status;
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                            globale.koniecWydruku();
                            // globale.rozlaczonoPolaczenie closes the screen and skips the alert
                            // below, which shows comm.errorText on failure.
                            if (globale.rozlaczonoPolaczenie) {
                                finish();
                                return;
                            }
                            if (aBoolean)
                                globale.alert(stampa_formatkaNiefiskalna.this, "Wydrukowano prawidłowo");
                            else
                                globale.alert(stampa_formatkaNiefiskalna.this, "Błąd:\n" + comm.errorText);
                        }
                    }.execute();
            }
        });

        pPokazNaWyswietlaczu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the QR field is used, with the same newline replacement as printing, so the
                // displayed code matches what would be printed.
                final String txtQR=eQR.getText().toString().replace('\n',' ');  //usuwam entery

                if (txtQR.length()==0) {
                    globale.alert(stampa_formatkaNiefiskalna.this, "Wpisz dane do kodu");
                    return;
                }

                // Unlike printing, this call is not wrapped in globale.trwaWydruk and
                // globale.koniecWydruku.
                new AsyncTask<Void, Void, Boolean>(){
                            @Override
                            protected Boolean doInBackground(Void... voids) {
                                return comm.drukujFormatkeNiefiskalnaPokazQR(txtQR);
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                super.onPostExecute(aBoolean);
                                if (globale.rozlaczonoPolaczenie) {
                                    finish();
                                    return;
                                }
                                if (aBoolean)
                                    globale.alert(stampa_formatkaNiefiskalna.this, "Kod został wyświetlony");
                                else
                                    globale.alert(stampa_formatkaNiefiskalna.this, "Błąd:\n" + comm.errorText);
                            }
                        }.execute();
                    }
                });


        // Runs once more after setup so the panels match the radio state even when nothing was
        // restored and no listener fired.
        ustawLayouty();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Keeps only characters from space (32) up to 127, dropping control characters, newlines and
     * every non-ASCII letter; for example, "Łódź 1" becomes "d 1". An empty input returns an empty
     * string. Each kept character is appended with +=, which builds a new string every time.
     */
    String znakibezPL(String nazwa) {
        String nazwaTMP="";
        for (int i=0;i<nazwa.length();i++) {
            if (nazwa.charAt(i)>=' ' && nazwa.charAt(i)<=127)
                nazwaTMP+=nazwa.charAt(i);
        }
        return nazwaTMP;
    }

    /**
     * Shows exactly one input panel: the text, C128 or QR panel for its radio button, and the
     * graphic panel whenever none of those three is checked.
     */
    private void ustawLayouty() {
        if (rTekst.isChecked()) {
            layoutTekst.setVisibility(View.VISIBLE);layoutC128.setVisibility(View.GONE);layoutQR.setVisibility(View.GONE);
            layoutGrafika.setVisibility(View.GONE);
        }
        else if (rC128.isChecked()) {
            layoutTekst.setVisibility(View.GONE);layoutC128.setVisibility(View.VISIBLE);layoutQR.setVisibility(View.GONE);
            layoutGrafika.setVisibility(View.GONE);
        }
        else if (rQR.isChecked()) {
            layoutTekst.setVisibility(View.GONE);layoutC128.setVisibility(View.GONE);layoutQR.setVisibility(View.VISIBLE);
            layoutGrafika.setVisibility(View.GONE);
        }
        else {
            layoutTekst.setVisibility(View.GONE);layoutC128.setVisibility(View.GONE);layoutQR.setVisibility(View.GONE);
            layoutGrafika.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ustawLayouty();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen closes it if globale.trzebaZamknac or
        // globale.rozlaczonoPolaczenie is set. trzebaZamknac is cleared here, so only the first
        // restarted screen acts on it. rozlaczonoPolaczenie stays set and closes each screen in
        // turn.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
