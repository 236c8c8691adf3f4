/*
 * Lets the user view and edit display settings held by a connected device: cashier and customer
 * backlight level and time, dimming checkboxes, screensaver type and delay, and either a
 * two-option color scheme or seven individual colors. Each value is picked in a separate chooser
 * activity started with startActivityForResult. onActivityResult writes each result back into the
 * view that holds it, telling them apart by request code. The read button fetches a Vector of
 * setting strings through comm on a background thread, and wczytajUstawienia spreads them over the
 * widgets; the write button builds the same kind of Vector from the widgets, stores it locally
 * through globale.serializuj and sends it through comm. bAktywnyButton is the state shared between
 * a color click and its later result, and it survives activity recreation through the saved
 * instance state.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Objects;
import java.util.Vector;

public class stampa_ustawieniaWyswietlaczy extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult matches on them, so the values
     * must stay distinct. ustKoloru serves all seven color buttons, which is why bAktywnyButton
     * has to record which one asked.
     */
    private final int ustKoloru=100;
    private final int ustPodKas=1;
    private final int ustPodKl=2;
    private final int ustCzasuKas=3;
    private final int ustCzasuKl=4;
    private final int czasWyswietlacza=10;

    /**
     * Each color button keeps its current color as its background. The chooser launch and getColor
     * read it back from the ColorDrawable, while wczytajUstawienia and onActivityResult change it
     * with setBackgroundColor.
     */
    private Button bKolorTla;
    private Button bKolorLinii;
    private Button bKolorPozycjiSprzedazy;
    private Button bKolorWartoscxCena;
    private Button bKolorCeny;
    private Button bKolorPodsumy;
    private Button bKolorSumy;

    /**
     * pOdczytZDrukarki reads settings from the device and pZapisDoDrukarki sends them; both run
     * the exchange in an AsyncTask.
     */
    private Button pOdczytZDrukarki;
    private Button pZapisDoDrukarki;

    /**
     * Name handed to globale.serializuj on every write and to globale.deserializuj in onCreate, so
     * the last sent Vector can be shown again when globale.odtwarzajDane is set.
     */
    private final String plikDanych="";
    private CheckBox cZmniejszGdyNaAccKlient;
    private CheckBox cZmniejszGdyNaAccKasjer;
    private CheckBox cDlaWygaszaczaZegarTekst;
    /**
     * The views without a trailing W are clickable labels that open a picker. The W views show the
     * current value, which the pickers start from and the write path reads.
     * lCzasDowyswietleniaWygaszacza plays both roles for the screensaver delay.
     */
    private TextView lPoziomPodswietleniaKasjera;
    private TextView lPoziomPodswietleniaKlienta;
    private TextView lCzasPodswKasjera;
    private TextView lCzasPodsKlienta;
    private TextView lCzasDowyswietleniaWygaszacza;
    /**
     * Screensaver choice per display. The write path turns it into code 4, 3 or 2 for the checked
     * Gafika/Grafika, Tekstowy or Zegar button, and 1 otherwise. wczytajUstawienia reads back the
     * same codes.
     */
    private RadioButton rWygKasjeraBrak;
    private RadioButton rWygKasjeraZegar;
    private RadioButton rWygKasjeraGafika;
    private RadioButton rWygKasjeraTekstowy;
    private RadioButton rWygKlientaBrak;
    private RadioButton rWygKlientaZegar;
    private RadioButton rWygKlientaGrafika;
    private RadioButton rWygKlientaTekstowy;
    private TextView lPoziomPodswietleniaKlientaW;
    private TextView lCzasPodsKlientaW;
    private TextView lPoziomPodswietleniaKasjeraW;
    private TextView lCzasPodswKasjeraW;

    /**
     * Color button whose chooser is open. It is set before the chooser starts and painted when the
     * result arrives in onActivityResult, so it must be non-null by then.
     */
    private Button bAktywnyButton;
    /**
     * rKolor1 and rKolor2 choose the scheme sent as code 1 or 2. layoutKolorystyka holds them and
     * layoutKoloryZeta holds the seven color buttons; comm.model decides which of the two layouts
     * stays visible.
     */
    private RadioButton rKolor1;
    private RadioButton rKolor2;
    private LinearLayout layoutKoloryZeta;
    private TextView lKoloryWyswietlaczy;
    private TextView nazwaNaglowka;
    private LinearLayout layoutKolorystyka;
    private LinearLayout layoutDlaWygaszacza;

    /**
     * Finds the views and wires every picker and both device buttons. It then hides options by
     * device type, restores any locally stored settings and, if asked, starts a device read. The
     * automatic read comes last so that its asynchronous result overrides the restored copy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ustawienia_wyswietlaczy);

        layoutKolorystyka=findViewById(R.id.layoutKolorystyka);
        layoutKoloryZeta=findViewById(R.id.layoutKoloryZeta);
        layoutDlaWygaszacza=findViewById(R.id.lWygaszaczTekstowy);
        nazwaNaglowka=findViewById(R.id.lNazwaWyswietlacza);

        cDlaWygaszaczaZegarTekst=findViewById(R.id.cDlaWygaszaczaTekst);

        bKolorLinii=findViewById(R.id.buttonKolorLinii);
        bKolorTla=findViewById(R.id.buttonKolorTla);
        bKolorPozycjiSprzedazy=findViewById(R.id.buttonKolorPozycjiSprzedazy);
        bKolorWartoscxCena=findViewById(R.id.buttonKolorWartoscxCena);
        bKolorCeny=findViewById(R.id.buttonKolorCeny);
        bKolorPodsumy=findViewById(R.id.buttonKolorPodsumy);
        bKolorSumy=findViewById(R.id.buttonKolorSumy);
        // Needs the layout from setContentView. Restores the color button whose chooser was open
        // when the activity was recreated, so the returning color lands on the right button.
        if (savedInstanceState != null) bAktywnyButton = findViewById(savedInstanceState.getInt("bAktywnyButton", View.NO_ID));

        lPoziomPodswietleniaKasjera=findViewById(R.id.ustawieniaWyswietlaczyPoziomPodswietlenia);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags the view already had; the same is
        // done for each picker label and value below.
        lPoziomPodswietleniaKasjera.setPaintFlags(lPoziomPodswietleniaKasjera.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        lPoziomPodswietleniaKasjeraW=findViewById(R.id.lUstawieniaWyswPoziomPodswietlenia);
        lPoziomPodswietleniaKasjeraW.setPaintFlags(lPoziomPodswietleniaKasjeraW.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        lPoziomPodswietleniaKlientaW=findViewById(R.id.lUstawieniaWyswPoziomPodswietleniaKlienta);
       lPoziomPodswietleniaKlientaW.setPaintFlags(lPoziomPodswietleniaKlientaW.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
               lCzasPodswKasjeraW=findViewById(R.id.lUstawieniaWyswCzasPodswietlenia);
               lCzasPodswKasjeraW.setPaintFlags(lCzasPodswKasjeraW.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
               lCzasPodsKlientaW=findViewById(R.id.lUstawieniaWyswKlientaCzasPodswietlenia);
               lCzasPodsKlientaW.setPaintFlags(lCzasPodsKlientaW.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        lPoziomPodswietleniaKlienta=findViewById(R.id.ustawieniaWyswKasjeraPoziomPodswietlenia);
        lPoziomPodswietleniaKlienta.setPaintFlags(lPoziomPodswietleniaKlienta.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        lCzasPodswKasjera=findViewById(R.id.lUstWyswCzasPodsKasjera);
        lCzasPodswKasjera.setPaintFlags(lCzasPodswKasjera.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        lCzasPodsKlienta=findViewById(R.id.lUstWyswCzasPodsKlienta);
        lCzasPodsKlienta.setPaintFlags(lCzasPodsKlienta.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        lCzasDowyswietleniaWygaszacza=findViewById(R.id.lCzasDoWygaszacza);
        lCzasDowyswietleniaWygaszacza.setPaintFlags(lCzasDowyswietleniaWygaszacza.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        lKoloryWyswietlaczy=findViewById(R.id.tKoloryWyswietlacza);
        // Without comm.zetalubD10 the color header text is blanked.
        if(!comm.zetalubD10()){
            lKoloryWyswietlaczy.setText("");
        }

        // The screensaver delay picker is limited to 10..65535. It starts from the displayed
        // value, turned back into a number by globale.getTimeIntValue, and its result returns
        // under czasWyswietlacza.
        lCzasDowyswietleniaWygaszacza.setOnClickListener(v->{
            Intent timeSettingPickerActivity=new Intent(stampa_ustawieniaWyswietlaczy.this,timeSettingPicker.class);
            timeSettingPickerActivity.putExtra("tPminValue",10);
            timeSettingPickerActivity.putExtra("tPmaxValue",65535);
            timeSettingPickerActivity.putExtra("tPValue",  globale.getTimeIntValue(lCzasDowyswietleniaWygaszacza.getText().toString()));
            startActivityForResult(timeSettingPickerActivity,czasWyswietlacza);
        });

        cZmniejszGdyNaAccKasjer = findViewById(R.id.cUstWyswZmniejszGdyNaAcc);
        cZmniejszGdyNaAccKlient=findViewById(R.id.cUstWyswKlientaZmniejszGdyNaAcc);

        rKolor1=findViewById(R.id.ustWyswKolorystyka1);
        rKolor2=findViewById(R.id.ustWyswKolorystyka2);
        rWygKasjeraBrak=findViewById(R.id.ustWyswWygaszaczBrak);
        rWygKasjeraZegar=findViewById(R.id.ustWyswWygaszaczZegar);
        rWygKasjeraGafika=findViewById(R.id.ustWyswWygaszaczGrafika);
        rWygKasjeraTekstowy=findViewById(R.id.ustWyswWygaszaczTekstowy);

        rWygKlientaBrak=findViewById(R.id.ustWyswWygaszaczKlientaBrak);
        rWygKlientaZegar=findViewById(R.id.ustWyswWygaszaczKlientaZegar);
        rWygKlientaTekstowy=findViewById(R.id.ustWyswKlientaWygaszaczTekstowy);
        rWygKlientaGrafika=findViewById(R.id.ustWyswKlientaWygaszaczGrafika);
        // When globale.toJestCM5 is set, the customer graphic screensaver option is hidden.
        if(globale.toJestCM5){
            rWygKlientaGrafika.setVisibility(View.GONE);
        }
        pOdczytZDrukarki=findViewById(R.id.buttonUstWyswOdczyt);
        pZapisDoDrukarki=findViewById(R.id.buttonUstWyswZapis);

        // bAktywnyButton is set before the chooser starts, because the result comes back later in
        // onActivityResult under the shared code ustKoloru alone. The cast requires the background
        // to be a ColorDrawable, otherwise ClassCastException is thrown. The six listeners below
        // repeat this pattern for the other color buttons.
        bKolorCeny.setOnClickListener(v->{
            bAktywnyButton = bKolorCeny;
            Intent colorChooserActivity = new Intent(stampa_ustawieniaWyswietlaczy.this, colorChooser.class);
            colorChooserActivity.putExtra("kolor",((ColorDrawable)bAktywnyButton.getBackground()).getColor());
            startActivityForResult(colorChooserActivity, ustKoloru);
        });

        bKolorLinii.setOnClickListener(v->{
            bAktywnyButton = bKolorLinii;
            Intent colorChooserActivity = new Intent(stampa_ustawieniaWyswietlaczy.this, colorChooser.class);
            colorChooserActivity.putExtra("kolor",((ColorDrawable)bAktywnyButton.getBackground()).getColor());
            startActivityForResult(colorChooserActivity, ustKoloru);
        });

        bKolorPodsumy.setOnClickListener(v->{
            bAktywnyButton = bKolorPodsumy;
            Intent colorChooserActivity = new Intent(stampa_ustawieniaWyswietlaczy.this, colorChooser.class);
            colorChooserActivity.putExtra("kolor",((ColorDrawable)bAktywnyButton.getBackground()).getColor());
            startActivityForResult(colorChooserActivity, ustKoloru);
        });

        bKolorPozycjiSprzedazy.setOnClickListener(v->{
            bAktywnyButton = bKolorPozycjiSprzedazy;
            Intent colorChooserActivity = new Intent(stampa_ustawieniaWyswietlaczy.this, colorChooser.class);
            colorChooserActivity.putExtra("kolor",((ColorDrawable)bAktywnyButton.getBackground()).getColor());
            startActivityForResult(colorChooserActivity, ustKoloru);
        });

        bKolorSumy.setOnClickListener(v->{
            bAktywnyButton = bKolorSumy;
            Intent colorChooserActivity = new Intent(stampa_ustawieniaWyswietlaczy.this, colorChooser.class);
            colorChooserActivity.putExtra("kolor",((ColorDrawable)bAktywnyButton.getBackground()).getColor());
            startActivityForResult(colorChooserActivity, ustKoloru);
        });

        bKolorTla.setOnClickListener(v->{
            bAktywnyButton = bKolorTla;
            Intent colorChooserActivity = new Intent(stampa_ustawieniaWyswietlaczy.this, colorChooser.class);
            colorChooserActivity.putExtra("kolor",((ColorDrawable)bAktywnyButton.getBackground()).getColor());
            startActivityForResult(colorChooserActivity, ustKoloru);
        });

        bKolorWartoscxCena.setOnClickListener(v->{
            bAktywnyButton = bKolorWartoscxCena;
            Intent colorChooserActivity = new Intent(stampa_ustawieniaWyswietlaczy.this, colorChooser.class);
            colorChooserActivity.putExtra("kolor",((ColorDrawable)bAktywnyButton.getBackground()).getColor());
            startActivityForResult(colorChooserActivity, ustKoloru);
        });

        // The backlight level is picked from 0..100. Integer.parseInt on the value view throws
        // NumberFormatException if its text is not a plain integer, so that view must only hold
        // digits.
        lPoziomPodswietleniaKasjera.setOnClickListener(v->{
            Intent numberChooserActivity = new Intent(stampa_ustawieniaWyswietlaczy.this, numberChooser.class);
            numberChooserActivity.putExtra("nPickerMinValue",0);
            numberChooserActivity.putExtra("nPickerMaxValue",100);
            numberChooserActivity.putExtra("nPickerValue", Integer.parseInt(lPoziomPodswietleniaKasjeraW.getText().toString()));
            startActivityForResult(numberChooserActivity, ustPodKas);
        });

        // Tapping the value does the same as tapping its label.
        lPoziomPodswietleniaKasjeraW.setOnClickListener(v->{
            lPoziomPodswietleniaKasjera.performClick();
        });

        lPoziomPodswietleniaKlienta.setOnClickListener(v->{
            Intent numberChooserActivity = new Intent(stampa_ustawieniaWyswietlaczy.this, numberChooser.class);
            numberChooserActivity.putExtra("nPickerMinValue",0);
            numberChooserActivity.putExtra("nPickerMaxValue",100);
            numberChooserActivity.putExtra("nPickerValue", Integer.parseInt(lPoziomPodswietleniaKlientaW.getText().toString()));
            startActivityForResult(numberChooserActivity, ustPodKl);
        });

        lPoziomPodswietleniaKlientaW.setOnClickListener(v->{
            lPoziomPodswietleniaKlienta.performClick();
        });

        // The backlight time is limited to 5..600 for both displays. It moves between text and
        // number through globale.getTimeIntValue and globale.getTimeValue.
        lCzasPodswKasjera.setOnClickListener(v->{
            Intent timeSettingPickerActivity=new Intent(stampa_ustawieniaWyswietlaczy.this,timeSettingPicker.class);
            timeSettingPickerActivity.putExtra("tPminValue",5);
            timeSettingPickerActivity.putExtra("tPmaxValue",600);
            timeSettingPickerActivity.putExtra("tPValue",  globale.getTimeIntValue(lCzasPodswKasjeraW.getText().toString()));
            startActivityForResult(timeSettingPickerActivity,ustCzasuKas);
        });

        lCzasPodswKasjeraW.setOnClickListener(v->{
            lCzasPodswKasjera.performClick();
        });

        lCzasPodsKlienta.setOnClickListener(v->{
            Intent timeSettingPickerActivity=new Intent(stampa_ustawieniaWyswietlaczy.this,timeSettingPicker.class);
            timeSettingPickerActivity.putExtra("tPminValue",5);
            timeSettingPickerActivity.putExtra("tPmaxValue",600);
            timeSettingPickerActivity.putExtra("tPValue",  globale.getTimeIntValue(lCzasPodsKlientaW.getText().toString()));
            startActivityForResult(timeSettingPickerActivity,ustCzasuKl);
        });

        lCzasPodsKlientaW.setOnClickListener(v->{
            lCzasPodsKlienta.performClick();
        });

        // Read flow: onPreExecute signals the start of communication, doInBackground fills
        // ustawienia through comm off the UI thread, and onPostExecute applies it on the UI
        // thread. AsyncTask runs onPostExecute only after doInBackground has returned, so the
        // Vector is complete when it is read.
        pOdczytZDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vector ustawienia=new Vector();

                AsyncTask<Void,Void,Boolean> odczytUstawienWyswietlaczy=new AsyncTask<Void, Void,Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_ustawieniaWyswietlaczy.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return comm.odczytUstawienWyswietlaczy(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean wynik) {
                        super.onPostExecute(wynik);
                        // A dropped connection closes the screen before anything is applied.
                        // Otherwise success loads the Vector and failure shows comm.errorText.
                        // globale.koniecKomunikacji runs in every branch, even after finish, so
                        // the communication started in onPreExecute is always ended.
                        if(globale.rozlaczonoPolaczenie){
                            finish();
                        } else if(wynik) {
                            wczytajUstawienia(ustawienia);
                            globale.alert(stampa_ustawieniaWyswietlaczy.this,"Ustawienia odczytano prawidłowo");
                        }else{
                            globale.alert(stampa_ustawieniaWyswietlaczy.this,comm.errorText + "");
                        }
                        globale.koniecKomunikacji();
                    }
                };
                odczytUstawienWyswietlaczy.execute();
            }
        });

        // Write flow: the Vector is built from the widgets on the UI thread, saved locally and
        // only then sent in the background. Its eight entries keep a fixed order: cashier dimming
        // checkbox, cashier time/level/screensaver/scheme, customer dimming checkbox, cashier
        // dimming checkbox again, cashier time/level/screensaver/colors, screensaver checkbox,
        // screensaver delay, customer time/level/screensaver/colors.
        pZapisDoDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vector ustawienia=new Vector();
                String wartoscA;
                String wartoscE;
                String wartoscD;
                String wartoscJ;
                wartoscA=globale.getCBValue(cZmniejszGdyNaAccKasjer) + "";
                ustawienia.add("" + wartoscA);
                // Cashier screensaver code: 4, 3 or 2 for the matching checked button, and 1 when
                // none of those is checked, which covers rWygKasjeraBrak.
                if(rWygKasjeraGafika.isChecked()){ wartoscD="4";
                }else if(rWygKasjeraTekstowy.isChecked()){
                    wartoscD="3";
                }else if(rWygKasjeraZegar.isChecked()){
                    wartoscD="2";
                }else{
                    wartoscD="1";
                }
                // Scheme code: 2 when rKolor2 is checked, 1 otherwise, matching the 'E' item read
                // back in wczytajUstawienia.
                wartoscE = rKolor2.isChecked() ? "2" : "1";
                // The time is sent as the integer from globale.getTimeIntValue, followed by the
                // level text and the two codes. The read path turns an 'A' item back into display
                // text with globale.getTimeValue.
                ustawienia.add(""+globale.getTimeIntValue(lCzasPodswKasjeraW.getText().toString())+lPoziomPodswietleniaKasjeraW.getText()+wartoscD+wartoscE);
                wartoscA = globale.getCBValue(cZmniejszGdyNaAccKlient) + "";
                ustawienia.add("" + wartoscA);
                ustawienia.add("" + globale.getCBValue(cZmniejszGdyNaAccKasjer));
                // Same cashier values as the second entry, but with the seven colors from
                // koloryWyswietlacza in place of the scheme code.
                ustawienia.add("" + globale.getTimeIntValue(lCzasPodswKasjeraW.getText().toString()) + lPoziomPodswietleniaKasjeraW.getText() + wartoscD + koloryWyswietlacza());
                wartoscA = globale.getCBValue(cDlaWygaszaczaZegarTekst) + "";
                wartoscJ = globale.getTimeIntValue(lCzasDowyswietleniaWygaszacza.getText().toString()) + "";
                ustawienia.add("" + wartoscA);
                ustawienia.add("" + wartoscJ);

                // The customer screensaver code uses the same 1..4 mapping as the cashier code,
                // with 1 as the fallback.
                if(rWygKlientaZegar.isChecked()){ wartoscD="2";
                }else if(rWygKlientaTekstowy.isChecked()){
                    wartoscD="3";
                }else if(rWygKlientaGrafika.isChecked()){
                    wartoscD="4";
                }else{
                    wartoscD="1";
                }
                ustawienia.add(""+globale.getTimeIntValue(lCzasPodsKlientaW.getText().toString())+lPoziomPodswietleniaKlientaW.getText()+wartoscD+koloryWyswietlacza());
                // Stored before sending, so the local copy matches the screen even if the send
                // then fails.
                globale.serializuj(stampa_ustawieniaWyswietlaczy.this,plikDanych,ustawienia);

                AsyncTask<Void,Void,Boolean> zapisUstawienWyswietlacza=new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_ustawieniaWyswietlaczy.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return comm.zapisUstawien(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean wynik) {
                        super.onPostExecute(wynik);
                        // Same ending as the read task: close on a dropped connection, otherwise
                        // report success or comm.errorText, and always end communication.
                        if(globale.rozlaczonoPolaczenie){
                            finish();
                        } else if(wynik) {
                            globale.alert(stampa_ustawieniaWyswietlaczy.this,"Ustawienia zapisano prawidłowo.\nNiektóre ustawienia odniosą skutek po ponownym uruchomieniu drukarki.");
                        }else{
                            globale.alert(stampa_ustawieniaWyswietlaczy.this,comm.errorText + "");
                        }
                        globale.koniecKomunikacji();
                    }
                };
                zapisUstawienWyswietlacza.execute();
            }
        });

        // Model 149 keeps layoutKolorystyka and hides layoutKoloryZeta; every other model does the
        // reverse and also loses the header text. Later checks may hide layoutKoloryZeta as well.
        if(comm.model!=149){
            layoutKolorystyka.setVisibility(View.GONE);
            nazwaNaglowka.setText("");
        }
        if(comm.model==149){
            layoutKoloryZeta.setVisibility(View.GONE);
        }
        // When comm.zetalubD10() holds, these devices also lose the cashier text screensaver, the
        // customer graphic screensaver and the layout with the screensaver checkbox.
        if(comm.zetalubD10()){
            rWygKasjeraTekstowy.setVisibility(View.GONE);
            rWygKlientaGrafika.setVisibility(View.GONE);
            layoutDlaWygaszacza.setVisibility(View.GONE);
        }

        // Restores the Vector last written from this screen, if one exists, through the same
        // parser used for device reads.
        if (globale.odtwarzajDane) {
            final Vector ustawienia =(Vector)globale.deserializuj(stampa_ustawieniaWyswietlaczy.this,plikDanych);
            if (ustawienia != null) {
                wczytajUstawienia(ustawienia);
            }
        }
        // This check and the ones after it hide more sections. They run after the restore, which
        // only sets values and does not change visibility.
        if(globale.toJestCM5){
            findViewById(R.id.lWyswietlaczZewnetrzny).setVisibility(View.GONE);
            findViewById(R.id.lLWyswKlienta).setVisibility(View.GONE);
            layoutKoloryZeta.setVisibility(View.GONE);

        }
        // requireNonNull throws NullPointerException when the activity has no support action bar.
        if(comm.t10()){
            findViewById(R.id.lWyswietlaczZewnetrzny).setVisibility(View.GONE);
            findViewById(R.id.lWyswietlaczKlientaOgolne).setVisibility(View.GONE);
            lKoloryWyswietlaczy.setText("");
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        }
        if (comm.toJestDrukarkaNovitusowa()){
            findViewById(R.id.lWyswietlaczZewnetrzny).setVisibility(View.GONE);
            findViewById(R.id.lWyswietlaczKlientaOgolne).setVisibility(View.GONE);
            findViewById(R.id.lLWyswKlienta).setVisibility(View.GONE);
            layoutKoloryZeta.setVisibility(View.GONE);
        }

        // Starts the device read automatically through the button's own listener, after all views
        // are set up and the local copy is applied.
        if(globale.odczytujNaWejsciu){
            pOdczytZDrukarki.performClick();
        }

        // Keeps the soft keyboard hidden on this screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Turns a button's background color into text for the write path: the mask drops alpha, then
     * shifts pull out each channel. For 0xFF336699 the mask gives 0x336699, so r is 0x33 (51), g
     * is 0x66 (102) and b is 0x99 (153), which are then passed to String.format.
     */
    String getColor(Button button) {
        int color = ((ColorDrawable) button.getBackground()).getColor();
        color = color & 0xFFFFFF;
        int r = (color >> 16) & 255;
        int g = (color >> 8) & 255;
        int b = color & 255;
        return String.format("", r, g, b);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate. Only the view id is stored, so the button needs an
        // id in the layout.
        if (bAktywnyButton != null) outState.putInt("bAktywnyButton", bAktywnyButton.getId());
    }

    /**
     * Results are ignored unless RESULT_OK, so a cancelled picker leaves the shown value
     * unchanged. The request code picks which view is updated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent kolor) {
        super.onActivityResult(requestCode, resultCode, kolor);
        if (resultCode == RESULT_OK) {
            if (requestCode == ustKoloru) {
                int color = kolor.getIntExtra("kolor", 0);
                // OR with 0xff000000 forces full opacity, so 0x336699 becomes 0xFF336699; a
                // missing extra gives 0, which becomes opaque black.
                bAktywnyButton.setBackgroundColor(0xff000000|color);
            }else if( requestCode==ustPodKas){
                // A missing extra falls back to 50.
                lPoziomPodswietleniaKasjeraW.setText(String.format("",kolor.getIntExtra("nPickerValue",50)));
            }else if( requestCode==ustPodKl){
                lPoziomPodswietleniaKlientaW.setText(String.format("",kolor.getIntExtra("nPickerValue",50)));
            }else if ( requestCode==ustCzasuKas){
                // getIntArrayExtra returns null when the extra is absent; the array goes unchanged
                // to globale.getTimeValue.
                int tPValue[]=kolor.getIntArrayExtra("tPValue");
                lCzasPodswKasjeraW.setText(globale.getTimeValue(tPValue));
            }else if ( requestCode==ustCzasuKl){
                int tPValue[]=kolor.getIntArrayExtra("tPValue");
                lCzasPodsKlientaW.setText(globale.getTimeValue(tPValue));
            }else if (requestCode == czasWyswietlacza){
                int tPValue[]=kolor.getIntArrayExtra("tPValue");
                lCzasDowyswietleniaWygaszacza.setText(globale.getTimeValue(tPValue));
            }
        }
    }


    /**
     * Joins the colors of bKolorLinii, bKolorTla, bKolorPozycjiSprzedazy, bKolorWartoscxCena,
     * bKolorCeny, bKolorPodsumy and bKolorSumy in that order. This is the same order as letters A
     * to G in the 'F' item parsed by wczytajUstawienia.
     */
    private String koloryWyswietlacza() {
        return "" + getColor(bKolorLinii) + "" + getColor(bKolorTla) + "" + getColor(bKolorPozycjiSprzedazy) + "" + getColor(bKolorWartoscxCena) + "" + getColor(bKolorCeny) + "" + getColor(bKolorPodsumy) + "" + getColor(bKolorSumy);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When globale.trzebaZamknac or globale.rozlaczonoPolaczenie is set, the screen closes on
        // return. Only trzebaZamknac is reset here; rozlaczonoPolaczenie is left as it is.
        if(globale.trzebaZamknac||globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac=false;
            stampa_ustawieniaWyswietlaczy.this.finish();
        }
    }

    // Each entry holds a command, its sub-command and a list of parameters, each prefixed by a one-letter code
     void wczytajUstawienia(Vector ustawienia) {
        // Entries are handled in order, so a later entry that sets the same widget overrides an
        // earlier one.
        for(int i=0;i<ustawienia.size();i++) {
            String wartosc=(String)ustawienia.get(i);
            // Each entry needs at least three parts, otherwise ArrayIndexOutOfBoundsException is
            // thrown. Part 0 selects the command group, part 1 the sub-command, and part 2 is
            // split into items keyed by their first character.
            String[] komendaA = wartosc.split("");

            String[] skladowa=komendaA[2].split("");

            // In this group the sub-command decides which widgets the items apply to; an unknown
            // sub-command is skipped.
            if (komendaA[0].equals("")) {
                switch (komendaA[1]) {
                    // Only an item whose first character is a space is used. Its second character
                    // '1' checks the box and anything else clears it. An empty item throws
                    // StringIndexOutOfBoundsException on charAt(0).
                    case "A":
                        for(String sub:skladowa){
                            if(sub.charAt(0)==' ') {
                                cZmniejszGdyNaAccKasjer.setChecked(sub.charAt(1) == '1');
                            }
                        }
                        break;
                    // Cashier settings with individual colors. Screensaver codes 1, 2 and 4 are
                    // recognised here; any other number, including 3, leaves the radio buttons
                    // unchanged, and non-numeric text throws NumberFormatException.
                    case "B":
                        for(String sub:skladowa){
                            switch(sub.charAt(0)){
                                case 'D':
                                    switch(Integer.parseInt(sub.substring(1))){
                                        case 1:rWygKasjeraBrak.setChecked(true);
                                            break;
                                        case 2:rWygKasjeraZegar.setChecked(true);
                                            break;
                                        case 4:rWygKasjeraGafika.setChecked(true);
                                            break;
                                    }
                                    break;
                                // The 'F' item holds a list of colors. Each element's first
                                // letter, A..G, picks the button in koloryWyswietlacza order, and
                                // the rest of the element is hex.
                                case 'F':
                                    String w=sub.substring(1);
                                    String ww[]=w.split("");
                                    int c=0;
                                    for(String b:ww){
                                        // "336699" parses to 0x336699, which the OR then makes
                                        // 0xFF336699. Integer.parseInt with radix 16 throws on
                                        // non-hex text and on values above 0x7FFFFFFF, such as
                                        // eight hex digits starting with 8 or higher.
                                        c=Integer.parseInt(b.substring(1),16);
                                        c=0xff000000|c;
                                        switch(b.charAt(0)){
                                            case 'A':
                                                bKolorLinii.setBackgroundColor(c);
                                                break;
                                            case 'B':
                                                bKolorTla.setBackgroundColor(c);
                                                break;
                                            case 'C':
                                                bKolorPozycjiSprzedazy.setBackgroundColor(c);
                                                break;
                                            case 'D':
                                                bKolorWartoscxCena.setBackgroundColor(c);
                                                break;
                                            case 'E':
                                                bKolorCeny.setBackgroundColor(c);
                                                break;
                                            case 'F':
                                                bKolorPodsumy.setBackgroundColor(c);
                                                break;
                                            case 'G':
                                                bKolorSumy.setBackgroundColor(c);
                                                break;
                                        }
                                    }
                                    break;
                                case 'A':
                                    lCzasPodswKasjeraW.setText(globale.getTimeValue(sub.substring(1)));
                                    break;
                                case 'C':
                                    lPoziomPodswietleniaKasjeraW.setText(sub.substring(1));
                                    break;
                            }
                        }
                        break;
                    // Handled the same way as "A", and also sets the cashier checkbox.
                    case "a":
                        for(String sub:skladowa){
                            if(sub.charAt(0)==' ') {
                                cZmniejszGdyNaAccKasjer.setChecked(sub.charAt(1) == '1');
                            }
                        }
                        break;
                    // Cashier settings with the scheme code: 'A' time, 'C' level, 'D' screensaver
                    // 1..4, 'E' scheme 1 or 2. Unmatched numbers are ignored.
                    case "b":
                        for(String sub:skladowa){
                            switch(sub.charAt(0)){
                                case 'A':
                                    lCzasPodswKasjeraW.setText(globale.getTimeValue(sub.substring(1)));
                                    break;
                                case 'C':
                                    lPoziomPodswietleniaKasjeraW.setText(sub.substring(1));
                                    break;
                                case 'D':
                                    switch(Integer.parseInt(sub.substring(1))){
                                        case 1:rWygKasjeraBrak.setChecked(true);
                                            break;
                                        case 2:rWygKasjeraZegar.setChecked(true);
                                            break;
                                        case 3:rWygKasjeraTekstowy.setChecked(true);
                                            break;
                                        case 4:rWygKasjeraGafika.setChecked(true);
                                            break;
                                    }
                                    break;
                                case 'E':
                                    switch((Integer.parseInt(sub.substring(1))))
                                    {
                                        case 1:
                                            rKolor1.setChecked(true);
                                            break;
                                        case 2:
                                            rKolor2.setChecked(true);
                                            break;
                                    }
                                    break;
                            }
                        }
                        break;
                    // Same rule as "A", but for the customer checkbox.
                    case "c":
                        for(String sub:skladowa){
                            if(sub.charAt(0)==' ') {
                                cZmniejszGdyNaAccKlient.setChecked(sub.charAt(1) == '1');
                            }
                        }
                        break;
                    // Customer counterpart of "b", without the scheme code.
                    case "d":
                        for(String sub:skladowa){
                            switch(sub.charAt(0)){
                                case 'A':
                                    lCzasPodsKlientaW.setText(globale.getTimeValue(sub.substring(1)));
                                    break;
                                case 'C':
                                    lPoziomPodswietleniaKlientaW.setText(sub.substring(1));
                                    break;
                                case 'D':
                                    switch(Integer.parseInt(sub.substring(1))){
                                        case 1:rWygKlientaBrak.setChecked(true);
                                            break;
                                        case 2:rWygKlientaZegar.setChecked(true);
                                            break;
                                        case 3:rWygKlientaTekstowy.setChecked(true);
                                            break;
                                        case 4:rWygKlientaGrafika.setChecked(true);
                                            break;
                                    }
                                    break;
                            }
                        }
                        break;
                }
            }else if(komendaA[0].equals("")){
                if(komendaA[1].equals("")){
                    for(String sub:skladowa){
                        if(sub.charAt(0)=='2') {
                            cDlaWygaszaczaZegarTekst.setChecked(sub.charAt(1) == '1');
                        }
                    }
                }else if(komendaA[1].equals("")){
                    for(String sub:skladowa){
                        if(sub.charAt(0)=='J') {
                            lCzasDowyswietleniaWygaszacza.setText(globale.getTimeValue(sub.substring(1)));
                        }
                    }
                }
            }
        }
    }
}
