/*
 * Lets the user print copies of stored documents by one of four modes: the last receipt-type
 * document, the last invoice-type document, a date range or a number range, with an optional
 * document-type filter and its own number range. Radio listeners drive visibility through
 * ustawPolaGlowne and onCheckedChanged. Date fields are filled by DatePickerFragment, and number
 * fields by numberPicker through startActivityForResult, with results routed back by request code
 * in onActivityResult. On print, all choices are saved as a ten-element Vector under plikDanych,
 * and the matching comm call runs in an AsyncTask. onCreate restores that Vector by fixed indices
 * when globale.odtwarzajDane is set.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Vector;

public class stampa_wydrukiZKarty extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private RadioButton rWydrukiZzakresuDat, rWydrukiZZakresuNumerow;
    private RadioButton rOstatniParagon, rOstatniaFaktura;
    private RadioButton rfWszystkieWydruki, rfRaportyDobowe, rfWydrukiNiefiskalne, rfWydrukiFiskalne;
    private RadioButton rfAnulowaneParagony, rfAnulowaneFaktury, rfParagonyZZakresu, rfFakturyZZakresu, rfWydrukiZZakresu;
    private LinearLayout layoutWgDat,layoutWgNumerow,layoutWgNumerowFiltr;
    private LinearLayout layoutFiltr;
    private TextView tOdDaty, tDoDaty,lOdDaty, lDoDaty;
    private TextView tOdNumeru, tDoNumeru,lOdNumeru,lDoNumeru;
    private TextView tfOdNumeru, tfDoNumeru,lfOdNumeru,lfDoNumeru;
    private Button pDrukuj;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to pick which of
     * the four number fields receives the result.
     */
    private static final int wyborNumeruOd = 1;
    private static final int wyborNumeruDo = 2;
    private static final int wyborNumeruOdFiltr = 3;
    private static final int wyborNumeruDoFiltr = 4;
    /**
     * Replaced with a new fragment on every date tap; only the latest one is kept.
     */
    private DatePickerFragment wyborDaty;
    /**
     * Key shared by the save on print and the restore at the end of onCreate.
     */
    private final String plikDanych="wydrukiZKarty";
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_wydruki_zkarty);
        rWydrukiZzakresuDat = (RadioButton) findViewById(R.id.rWydrukZZakresuDat);
        rWydrukiZZakresuNumerow = (RadioButton) findViewById(R.id.rWydrukZZakresuNumerow);

        rOstatniParagon = (RadioButton) findViewById(R.id.rWydrukOstatniegoParagonu);
        rOstatniaFaktura = (RadioButton) findViewById(R.id.rWydrukOstatniejFaktury);

        rfWszystkieWydruki = (RadioButton) findViewById(R.id.rWydrukiZKopiiFiltrWszystkie);
        rfRaportyDobowe = (RadioButton) findViewById(R.id.rWydrukiZKopiiFiltrRaportyDobowe);
        rfWydrukiNiefiskalne = (RadioButton) findViewById(R.id.rWydrukiZKopiiFiltrWydrukiNiefiskalne);
        rfWydrukiFiskalne = (RadioButton) findViewById(R.id.rWydrukiZKopiiFiltrWydrukiFiskalne);
        rfAnulowaneParagony = (RadioButton) findViewById(R.id.rWydrukiZKopiiFiltrAnulowaneParagony);
        rfAnulowaneFaktury = (RadioButton) findViewById(R.id.rWydrukiZKopiiFiltrAnulowaneFaktury);
        rfParagonyZZakresu = (RadioButton) findViewById(R.id.rWydrukiZKopiiFiltrParagonyZZakresu);
        rfFakturyZZakresu = (RadioButton) findViewById(R.id.rWydrukiZKopiiFiltrFakturyZZakresu);
        rfWydrukiZZakresu = (RadioButton) findViewById(R.id.rWydrukiZKopiiFiltrWydrukiZZakresu);


        layoutWgDat = (LinearLayout) findViewById(R.id.layoutWydrukiZKopiiDaty);
        layoutWgNumerow =(LinearLayout) findViewById(R.id.layoutWydrukiZKopiiNumery);
        layoutWgNumerowFiltr =(LinearLayout) findViewById(R.id.layoutWydrukiZKopiiNumeryFiltr);
        layoutFiltr = (LinearLayout) findViewById(R.id.layoutWydrukiZKopiiFiltr);

        tOdDaty=(TextView)findViewById(R.id.tWydrukiZKopiiOdDaty);
        tDoDaty=(TextView)findViewById(R.id.tWydrukiZKopiiDoDaty);
        tOdNumeru=(TextView)findViewById(R.id.tWydrukiZKopiiOdNumeru);
        tDoNumeru=(TextView)findViewById(R.id.tWydrukiZKopiiDoNumeru);
        tfOdNumeru=(TextView)findViewById(R.id.tWydrukiZKopiiOdNumeruFiltr);
        tfDoNumeru=(TextView)findViewById(R.id.tWydrukiZKopiiDoNumeruFiltr);


        lOdDaty=(TextView)findViewById(R.id.lOdDaty);
        lDoDaty=(TextView)findViewById(R.id.lDoDaty);
        lOdNumeru=(TextView)findViewById(R.id.lOdNumeru);
        lDoNumeru=(TextView)findViewById(R.id.lDoNumeru);
        lfOdNumeru=(TextView)findViewById(R.id.lfOdNumeru);
        lfDoNumeru=(TextView)findViewById(R.id.lfDoNumeru);


        pDrukuj=(Button)findViewById(R.id.buttonDrukujZKopii);

        // The underline flag is ORed into the existing paint flags so that flags already set stay
        // set.
        this.lOdDaty.setPaintFlags(this.lOdDaty.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.lDoDaty.setPaintFlags(this.lDoDaty.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.lOdNumeru.setPaintFlags(this.lOdNumeru.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.lDoNumeru.setPaintFlags(this.lDoNumeru.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.lfOdNumeru.setPaintFlags(this.lfOdNumeru.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.lfDoNumeru.setPaintFlags(this.lfDoNumeru.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        this.tOdDaty.setPaintFlags(this.tOdDaty.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.tDoDaty.setPaintFlags(this.tDoDaty.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.tOdNumeru.setPaintFlags(this.tOdNumeru.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.tDoNumeru.setPaintFlags(this.tDoNumeru.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.tfOdNumeru.setPaintFlags(this.tfOdNumeru.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.tfDoNumeru.setPaintFlags(this.tfDoNumeru.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);



        final Calendar c = Calendar.getInstance();
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, hence month + 1, so the first month prints as "01" and the
        // text is always yyyy-MM-dd, which the print handler depends on.
        final String data = String.format("%04d-%02d-%02d", year, month + 1, day);
        tOdDaty.setText(data);
        tDoDaty.setText(data);
        // The target TextView is put in globale.poleTekstowe before the fragment is shown, and
        // wybranaData carries the field's current text to it.
        lOdDaty.setOnClickListener(p -> {
            globale.poleTekstowe =tOdDaty;
            wyborDaty =new DatePickerFragment();
            wyborDaty.wybranaData =tOdDaty.getText().toString();
            wyborDaty.show(getFragmentManager(),"datePicker");
        });
        // A tap on the value does the same thing as a tap on its label.
        tOdDaty.setOnClickListener(p->lOdDaty.performClick());
        lDoDaty.setOnClickListener(p -> {
            globale.poleTekstowe =tDoDaty;
            wyborDaty =new DatePickerFragment();
            wyborDaty.wybranaData =tDoDaty.getText().toString();
            wyborDaty.show(getFragmentManager(),"datePicker");
        });
        tDoDaty.setOnClickListener(p->lDoDaty.performClick());

        // The main number pickers get only the current text; unlike the filter pickers, they are
        // passed no "min" or "max" extras.
        lOdNumeru.setOnClickListener(p -> {
            final Intent i=new Intent(this,numberPicker.class);
            i.putExtra("numer", tOdNumeru.getText().toString());
            startActivityForResult(i, wyborNumeruOd);
        });
        tOdNumeru.setOnClickListener(p->lOdNumeru.performClick());
        lDoNumeru.setOnClickListener(p -> {
            final Intent i=new Intent(this,numberPicker.class);
            i.putExtra("numer", tDoNumeru.getText().toString());
            startActivityForResult(i, wyborNumeruDo);
        });
        tDoNumeru.setOnClickListener(p->lDoNumeru.performClick());

        lfOdNumeru.setOnClickListener(p -> {
            final Intent i=new Intent(this,numberPicker.class);
            i.putExtra("numer", tfOdNumeru.getText().toString());
            // The filter range pickers are bounded from 1 to Integer.MAX_VALUE.
            i.putExtra("min", 1);
            i.putExtra("max", Integer.MAX_VALUE);
            startActivityForResult(i, wyborNumeruOdFiltr);
        });
        tfOdNumeru.setOnClickListener(p->lfOdNumeru.performClick());

        lfDoNumeru.setOnClickListener(p -> {
            final Intent i=new Intent(this,numberPicker.class);
            i.putExtra("numer", tfDoNumeru.getText().toString());
            i.putExtra("min", 1);
            i.putExtra("max", Integer.MAX_VALUE);
            startActivityForResult(i,wyborNumeruDoFiltr);
        });
        tfDoNumeru.setOnClickListener(p->lfDoNumeru.performClick());

        // All four main radios call ustawPolaGlowne on both check and uncheck; it reads the
        // current state, so the extra calls are harmless.
        rWydrukiZzakresuDat.setOnCheckedChangeListener((buttonView, isChecked) -> ustawPolaGlowne());
        rWydrukiZZakresuNumerow.setOnCheckedChangeListener((buttonView, isChecked) -> ustawPolaGlowne());
        rOstatniParagon.setOnCheckedChangeListener((buttonView, isChecked) -> ustawPolaGlowne());
        rOstatniaFaktura.setOnCheckedChangeListener((buttonView, isChecked) -> ustawPolaGlowne());

        // Each filter radio reports to onCheckedChanged, which decides whether the filter number
        // range is shown.
        rfWszystkieWydruki.setOnCheckedChangeListener(this);
        rfRaportyDobowe.setOnCheckedChangeListener(this);
        rfWydrukiNiefiskalne.setOnCheckedChangeListener(this);
        rfWydrukiFiskalne.setOnCheckedChangeListener(this);
        rfAnulowaneParagony.setOnCheckedChangeListener(this);
        rfAnulowaneFaktury.setOnCheckedChangeListener(this);
        rfParagonyZZakresu.setOnCheckedChangeListener(this);
        rfFakturyZZakresu.setOnCheckedChangeListener(this);
        rfWydrukiZZakresu.setOnCheckedChangeListener(this);

        pDrukuj.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The checkbox states and field texts are read on the UI thread into locals, so
                // the background task never touches the views.
                final boolean paragon=rOstatniParagon.isChecked();
                final boolean faktura=rOstatniaFaktura.isChecked();
                final boolean wgDat=rWydrukiZzakresuDat.isChecked();
                // Removing the dashes turns the ten-character yyyy-MM-dd text into eight digits;
                // dropping the first two leaves a six-digit yyMMdd string. This needs the format
                // set at startup or by the picker.
                String dataNumerOd=tOdDaty.getText().toString().replace("-","").substring(2);
                String dataNumerDo=tDoDaty.getText().toString().replace("-","").substring(2);
                String numerOd=tOdNumeru.getText().toString();
                String numerDo=tDoNumeru.getText().toString();
                int typWydruku;
                // Filter codes 0 to 7 follow the radio order, and 10 means all documents. The
                // restore switch below uses the same numbers, so both places must change together.
                if(rfRaportyDobowe.isChecked())
                    typWydruku=0;
                else if(rfWydrukiNiefiskalne.isChecked())
                    typWydruku=1;
                else if(rfWydrukiFiskalne.isChecked())
                    typWydruku=2;
                else if(rfAnulowaneParagony.isChecked())
                    typWydruku=3;
                else if(rfAnulowaneFaktury.isChecked())
                    typWydruku=4;
                else if(rfParagonyZZakresu.isChecked())
                    typWydruku=5;
                else if(rfFakturyZZakresu.isChecked())
                    typWydruku=6;
                else if(rfWydrukiZZakresu.isChecked())
                    typWydruku=7;
                else
                    typWydruku=10;
                final int finalTypWydruku = typWydruku;
                final String fNumerOd=tfOdNumeru.getText().toString();
                final String fNumerDo=tfDoNumeru.getText().toString();
                // In number mode, the same two range arguments carry the typed document numbers
                // instead of the yyMMdd dates.
                if(!wgDat){
                    dataNumerOd=numerOd;
                    dataNumerDo=numerDo;
                }
                final String finalDataNumerOd = dataNumerOd;
                final String finalDataNumerDo = dataNumerDo;

                // Fixed layout read back by index on restore: 0 and 1 are the last-document flags,
                // 2 is the date-mode flag, 3 and 4 are the date texts, 5 is the filter code, 6 and
                // 7 are the filter range, and 8 and 9 are the number range.
                final Vector<Object> dane=new Vector<Object>(10);
                dane.add(0,paragon);
                dane.add(1,faktura);
                dane.add(2,wgDat);
                dane.add(3,tOdDaty.getText().toString());
                dane.add(4,tDoDaty.getText().toString());
                // Stored as a Byte because the restore unboxes it with a (Byte) cast; an Integer
                // there would throw ClassCastException.
                dane.add(5,(byte)finalTypWydruku);
                dane.add(6,fNumerOd);
                dane.add(7,fNumerDo);
                dane.add(8,numerOd);
                dane.add(9,numerDo);
                // Saved before printing, so the choices survive a failed print.
                globale.serializuj(stampa_wydrukiZKarty.this,plikDanych,dane);

                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_wydrukiZKarty.this);
                    }

                    protected Boolean doInBackground(Void... params)
                    {
                        // The last-receipt choice wins over the last-invoice choice, and either
                        // one ignores every range and filter. Otherwise the first argument is 1
                        // for number mode and 0 for date mode.
                        if(paragon)
                            return comm.drukujOstatniDokument(1);
                        else if(faktura)
                            return comm.drukujOstatniDokument(0);
                        else
                            return comm.wydrukiZKopii(!wgDat?(byte)1:0,finalDataNumerOd,finalDataNumerDo,(byte) finalTypWydruku,fNumerOd,fNumerDo);
                    }
                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        globale.koniecKomunikacji();
                        // finish() does not return, so the method returns after it to keep the
                        // alert below off the closing screen.
                        if(globale.rozlaczonoPolaczenie){
                            finish();
                            return;
                        }
                        if(aBoolean){
                            globale.alert(stampa_wydrukiZKarty.this,"Wydrukowano prawidłowo");
                        }
                        else
                            globale.alert(stampa_wydrukiZKarty.this,"Błąd:\n"+comm.errorText);
                    }
                }.execute();
            }
        });

        if(globale.odtwarzajDane){
            final Vector<Object> dane=(Vector<Object>)globale.deserializuj(this,plikDanych);
            if(dane!=null){
                // The mode radio is set first and the last-document flags after it, so a saved
                // last-document choice is applied last. Each setChecked that changes state fires
                // the listeners, which update visibility.
                if((Boolean)dane.get(2))
                    rWydrukiZzakresuDat.setChecked(true);
                else
                    rWydrukiZZakresuNumerow.setChecked(true);
                tOdDaty.setText((String)dane.get(3));
                tDoDaty.setText((String)dane.get(4));
                // If the saved Vector has fewer than ten entries, get throws, and both number
                // fields fall back to "1".
                try {
                    tOdNumeru.setText((String) dane.get(8));
                    tDoNumeru.setText((String) dane.get(9));
                }
                catch (Exception e) {
                    tOdNumeru.setText("1");
                    tDoNumeru.setText("1");
                }

                rOstatniParagon.setChecked((Boolean)dane.get(0));
                rOstatniaFaktura.setChecked((Boolean)dane.get(1));

                tfOdNumeru.setText((String)dane.get(6));
                tfDoNumeru.setText((String)dane.get(7));

                // Any code without a case, as well as 10, selects the all-documents filter.
                switch((Byte)dane.get(5)){
                    case 0:
                        rfRaportyDobowe.setChecked(true);
                        break;
                    case 1:
                        rfWydrukiNiefiskalne.setChecked(true);
                        break;
                    case 2:
                        rfWydrukiFiskalne.setChecked(true);
                        break;
                    case 3:
                        rfAnulowaneParagony.setChecked(true);
                        break;
                    case 4:
                        rfAnulowaneFaktury.setChecked(true);
                        break;
                    case 5:
                        rfParagonyZZakresu.setChecked(true);
                        break;
                    case 6:
                        rfFakturyZZakresu.setChecked(true);
                        break;
                    case 7:
                        rfWydrukiZZakresu.setChecked(true);
                        break;
                    case 10:
                    default:
                        rfWszystkieWydruki.setChecked(true);
                        break;
                }
            }
        }
    }
    /**
     * Runs only from the main radio listeners, so before any change the layout file's visibility
     * applies. When neither range mode is checked (a last-document choice), the date block, the
     * number block and the filter block are all hidden. layoutWgNumerowFiltr is left to
     * onCheckedChanged.
     */
    void ustawPolaGlowne(){
        if(rWydrukiZzakresuDat.isChecked()) {
            layoutWgNumerow.setVisibility(View.GONE);
            layoutWgDat.setVisibility(View.VISIBLE);
            layoutFiltr.setVisibility(View.VISIBLE);
        }
        else if(rWydrukiZZakresuNumerow.isChecked()) {
            layoutWgNumerow.setVisibility(View.VISIBLE);
            layoutWgDat.setVisibility(View.GONE);
            layoutFiltr.setVisibility(View.VISIBLE);
        }
        else{
            layoutWgNumerow.setVisibility(View.GONE);
            layoutWgDat.setVisibility(View.GONE);
            layoutFiltr.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores which button fired and rechecks all three range filters (codes 5, 6 and 7). The
     * filter number range is shown only while one of them is checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(rfParagonyZZakresu.isChecked()||rfFakturyZZakresu.isChecked()||rfWydrukiZZakresu.isChecked()) {
            layoutWgNumerowFiltr.setVisibility(View.VISIBLE);
        }
        else {
            layoutWgNumerowFiltr.setVisibility(View.GONE);
        }

    }

    /**
     * Only RESULT_OK updates a field, so a cancelled picker leaves the old number. The "numer"
     * extra goes to the field matching the request code, and unknown codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK)
            switch(requestCode){
                case wyborNumeruOd:
                    tOdNumeru.setText(data.getStringExtra("numer"));
                    break;
                case wyborNumeruDo:
                    tDoNumeru.setText(data.getStringExtra("numer"));
                    break;
                case wyborNumeruOdFiltr:
                    tfOdNumeru.setText(data.getStringExtra("numer"));
                    break;
                case wyborNumeruDoFiltr:
                    tfDoNumeru.setText(data.getStringExtra("numer"));
                    break;
            }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(!globale.trzebaZamknac&&!globale.rozlaczonoPolaczenie)
            return;
        // Reset once consumed so that only this screen closes for the flag.
        globale.trzebaZamknac=false;
        finish();
    }

}
