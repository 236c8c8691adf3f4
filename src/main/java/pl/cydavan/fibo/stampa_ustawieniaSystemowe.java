/*
 * Shows a printer's system settings on one Android screen, reads them from the device, and writes
 * them back. The read button runs comm.odczytUstawienSystemowych on an AsyncTask. The resulting
 * Vector of text blocks goes to wczytajUstawienia, which sets the checkboxes, spinners and labels.
 * The save button turns those controls into a Vector of blocks, stores it locally with
 * globale.serializuj, then sends it with comm.zapisUstawien. Times and numbers are edited in
 * picker activities started for a result and applied in onActivityResult by request code. Shared
 * flags in globale and comm decide which sections are visible, whether saved data is restored on
 * entry and when the screen closes.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

/**
 * The activity registers itself as the item-selected listener for all six spinners, so one
 * onItemSelected callback serves every spinner on the screen.
 */
public class stampa_ustawieniaSystemowe extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Request codes for startActivityForResult. They are matched by the switch in
     * onActivityResult, so each must be distinct. Being final and initialised with constants, they
     * can be used as case labels.
     */
    private final int autoOffCzasNaAcc = 1;
    private final int autoOffCzasNaZas = 2;
    private final int autoKBCzasNaAcc = 3;
    private final int autoKBCzasNaZas = 4;
    private final int timeoutAktywny = 5;
    private final int skalaKoduQR = 6;
    private final int glosnoscDzwiekow = 7;

    private CheckBox cAutoOffAktywujNaZasilaniu, cAutoKBAktywujNaZas, cAutoKBAktywujNaAcc,
            cDzwiekKlawiszy, cDzwiekBledow,cAutoKopia,
            cDzwiekPotwierdzenia, cDzwiekSlabejBaterii, cTimeoutAktywny,
            cDrukujPodatkiINetto, cWydrukPotwierdzeniaZrzutu, cKontrolaRaprortuDobowego, cKontrolaRaportuMiesiecznego,
            cDlaSekwencji, cWydrukRaportuDobowego, cTrybBlokowy;

    private Spinner rozliczanieRabatu, silaWydruku, numerGrafikiWNaglowku, numerGrafikiWStopce, sStronaKodowa, trybObcinacza;

    private Button pOdczytZDrukarki, pZapisDoDrukarki;

    private TextView tAutoOffCzasnaAcc, tAutoOffCzasNaZas;

    private LinearLayout layoutGlosnoscDzwiekow;

    private LinearLayout lHasloDoMenu, layoutNumerGrafikiWStopce, layoutTrybObcinacza;

    private TextView tAutoKbCzasNaAcc,  tAutoKBCzasNaZas, tTimeoutAktywny;

    private TextView czasnaAkumulatorze;

    private EditText eHasloDoMenu;

    private TextView lGlosnoscDzwiekow, lGlosnoscDzwiekowNumer, lGlosnoscDzwiekowProcent,
                    tSkalaKoduQR, tSkalaKoduQRLabel;

    /**
     * Name of the local file used on both sides: save writes the outgoing Vector into it, and
     * onCreate reads it back when globale.odtwarzajDane is set.
     */
    private final String plikDanych = "ustawieniaSystemowe";

    private LinearLayout lAutoBlokadaKlawiatury;

    /**
     * Only the spinner position is sent and read back, not the text. Position 1 is the only
     * non-zero value the Z block loader ever selects.
     */
    private final String[] rozliczanieRabatuWartosci = {"","Liczony od wartości końcowej"};
    /**
     * Saved as position + 1 next to the print strength and read back as value − 1, so the three
     * entries map to device values 1 to 3.
     */
    private final String[] trybyObcinacza = {"Brak cięcia","Cięcie częściowe","Cięcie pełne"};
    /**
     * Same 1-based mapping as the cutter modes: index 0 is sent as "1", and a read value of 3
     * selects index 2.
     */
    private final String[] silawydrukuWartosci = {"  1  ","  2  ","  3  "};
    /**
     * Not final because onCreate replaces it with a nine-entry list for devices other than
     * zetalubD10. That swap must happen before the adapter is built from this array. Position 0
     * means no graphic and is sent as 0.
     */
    private String[] numerGrafikiWartosci = {"Brak ","  1  ","  2  ","  3  ","  4  "};


    /**
     * Display order is fixed by the loader in wczytajUstawienia, which picks index 1 for a value
     * naming 1250 and otherwise index 2 or 0.
     */
    private final String[] stronaKodowa = {"Latin2 (CP852)","Windows 1250", "Mazowia (CP790)"};
    /**
     * Indexed with the selected position of sStronaKodowa when saving, so it needs one entry per
     * element of stronaKodowa, in the same order.
     */
    private final String[] stronaKodowaDlaDrukarki = {"","",""};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ustawienia_systemowe);
        sStronaKodowa = findViewById(R.id.sStronaKodowa);
        sStronaKodowa.setOnItemSelectedListener(this);

        tAutoOffCzasnaAcc = findViewById(R.id.lczasNaAkumulatorzeWartosc);
        // The underline flag is OR-ed into the existing paint flags rather than replacing them, so
        // flags already set on the view are kept.
        tAutoOffCzasnaAcc.setPaintFlags(tAutoOffCzasnaAcc.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        tAutoOffCzasNaZas = findViewById(R.id.laktywujNaZasilaniuWartosc);
        tAutoOffCzasNaZas.setPaintFlags(tAutoOffCzasNaZas.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        cAutoOffAktywujNaZasilaniu = findViewById(R.id.cAktywujNaZasilaniu);
        cAutoOffAktywujNaZasilaniu.setPaintFlags(cAutoOffAktywujNaZasilaniu.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        cAutoKBAktywujNaAcc = findViewById(R.id.cAutoOffAktywujNaAcc);
        cAutoKBAktywujNaAcc.setPaintFlags(cAutoKBAktywujNaAcc.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        tAutoKbCzasNaAcc = findViewById(R.id.lAutoOffAktywujNaAccWartosc);
        tAutoKbCzasNaAcc.setPaintFlags(tAutoKbCzasNaAcc.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        cAutoKBAktywujNaZas = findViewById(R.id.cAutoOffAktywujNaZas);
        cAutoKBAktywujNaZas.setPaintFlags(cAutoKBAktywujNaZas.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        tAutoKBCzasNaZas = findViewById(R.id.lAutoOffAktywujNaZasWartosc);
        tAutoKBCzasNaZas.setPaintFlags(tAutoKBCzasNaZas.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        cDzwiekKlawiszy = findViewById(R.id.cDzwiekKlawiszy);
        // On CM5 or T10 devices the sound settings and discount calculation sections are hidden;
        // their controls still exist and are still read when saving.
        if(globale.toJestCM5 || comm.t10()){
            findViewById(R.id.lUstawieniaDzwiekow).setVisibility(View.GONE);
            findViewById(R.id.lRozliczanieRabatu).setVisibility(View.GONE);
        }
        cDzwiekBledow = findViewById(R.id.cDzwiekBledow);
        cDzwiekPotwierdzenia = findViewById(R.id.cDzwiekPotwierdzenia);
        cDzwiekSlabejBaterii = findViewById(R.id.cDzwiekSlabejBaterii);
        cAutoKopia = findViewById(R.id.cAutokopiaKarty);
        cTimeoutAktywny = findViewById(R.id.cTimeoutAktywny);
        tTimeoutAktywny = findViewById(R.id.tTimeoutAktywny);
        tTimeoutAktywny.setPaintFlags(tTimeoutAktywny.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);

        lHasloDoMenu = findViewById(R.id.lHasloDoMenu);
        eHasloDoMenu = findViewById(R.id.eHasloDoMenu);

        // The menu password row is hidden for CM5, for comm.zetalubD10() and for T10. The password
        // field still feeds the block saved at the end of the save handler.
        if(globale.toJestCM5 || comm.zetalubD10() || comm.t10())    {
            lHasloDoMenu.setVisibility(View.GONE);
        }

        cDrukujPodatkiINetto = findViewById(R.id.cDrukujNettoNaFakturze);
        cWydrukPotwierdzeniaZrzutu = findViewById(R.id.cWydrukPotwierdzeniaZrzutu);
        if(globale.toJestCM5 || comm.t10()){
            cWydrukPotwierdzeniaZrzutu.setVisibility(View.GONE);
        }
        cKontrolaRaprortuDobowego = findViewById(R.id.cKontrolaRaportuDobowego);
        cKontrolaRaportuMiesiecznego = findViewById(R.id.cKontrolaRaportuMiesiecznego);
        cTrybBlokowy = findViewById(R.id.cTrybBlokowy);
        cDlaSekwencji = findViewById(R.id.cDlaSekwencji);
        if(comm.t10())
        {
            cDlaSekwencji.setVisibility(View.GONE);
        }
        cWydrukRaportuDobowego = findViewById(R.id.cWydrukRaportuDobowego);

        // The daily report printout option is shown only when comm.toJestDrukarkaOnline() holds.
        if(!comm.toJestDrukarkaOnline()){
            cWydrukRaportuDobowego.setVisibility(View.GONE);
        }


        tSkalaKoduQR = findViewById(R.id.tSkalaKoduQR);
        tSkalaKoduQR.setPaintFlags(tSkalaKoduQR.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tSkalaKoduQRLabel = findViewById(R.id.lSkalaKoduQR);
        tSkalaKoduQRLabel.setPaintFlags(tSkalaKoduQRLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        layoutGlosnoscDzwiekow = findViewById(R.id.lGlosnoscDzwiekow);
        lGlosnoscDzwiekow = findViewById(R.id.lGlosnoscDzwiekowLabel);
        lGlosnoscDzwiekow.setPaintFlags(lGlosnoscDzwiekow.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        lGlosnoscDzwiekowNumer = findViewById(R.id.tGlosnoscDzwiekow);
        lGlosnoscDzwiekowNumer.setPaintFlags(lGlosnoscDzwiekowNumer.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        lGlosnoscDzwiekowProcent = findViewById(R.id.lGlosnoscDzwiekowProcentLabel);
        lGlosnoscDzwiekowProcent.setPaintFlags(lGlosnoscDzwiekowProcent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        layoutNumerGrafikiWStopce = findViewById(R.id.layoutNumerGrafikiWStopce);
        layoutTrybObcinacza = findViewById(R.id.lTrybObcinacza);
        if(globale.toJestCM5 || comm.t10())
        {
            layoutTrybObcinacza.setVisibility(View.GONE);
        }
        trybObcinacza = findViewById(R.id.sTrybObcinacza);

        // Zeta/D10 devices lose volume, footer graphic, block mode, sequence and cutter controls
        // but keep auto-copy. All other devices hide auto-copy and get graphics numbers up to 8.
        // This must run before the graphics adapter is created further down.
        if(comm.zetalubD10()){
            layoutGlosnoscDzwiekow.setVisibility(View.GONE);
            layoutNumerGrafikiWStopce.setVisibility(View.GONE);
            cTrybBlokowy.setVisibility(View.GONE);
            cDlaSekwencji.setVisibility(View.GONE);
            layoutTrybObcinacza.setVisibility(View.GONE);
        } else {
            cAutoKopia.setVisibility(View.GONE);
            numerGrafikiWartosci = new String[]{"Brak ","  1  ","  2  ","  3  ","  4  ","  5  ","  6  ","  7  ","  8  "};
        }

        pOdczytZDrukarki = findViewById(R.id.buttonUstawieniaSystemoweOdczyt);
        pZapisDoDrukarki = findViewById(R.id.buttonUstawienaSystemoweZapis);

        lAutoBlokadaKlawiatury = findViewById(R.id.layoutAutoblokadaKlawiatury);

        if(globale.toJestCM5 || comm.t10())    {
            lAutoBlokadaKlawiatury.setVisibility(View.GONE);
        }

        czasnaAkumulatorze = findViewById(R.id.lCzasNaAcc);
        czasnaAkumulatorze.setPaintFlags(czasnaAkumulatorze.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        rozliczanieRabatu = findViewById(R.id.sRozliczanieRabatu);
        silaWydruku = findViewById(R.id.sSilaWydruku);
        numerGrafikiWNaglowku = findViewById(R.id.sNumerGrafiki);
        numerGrafikiWStopce = findViewById(R.id.sNumerGrafikiWStopce);

        // Only this spinner gets a separate drop-down layout; the others reuse simple_gallery_item
        // for both the closed view and the list.
        ArrayAdapter<String> adapterRozliczanie = new ArrayAdapter<String>(this,android.R.layout.simple_gallery_item,rozliczanieRabatuWartosci);
        adapterRozliczanie.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rozliczanieRabatu.setAdapter(adapterRozliczanie);

        ArrayAdapter<String> adapterSilaWydruku = new ArrayAdapter<String>(this,android.R.layout.simple_gallery_item,silawydrukuWartosci);
        silaWydruku.setAdapter(adapterSilaWydruku);

        ArrayAdapter<String> adapterNumerGrafiki = new ArrayAdapter<String>(this,android.R.layout.simple_gallery_item,
                numerGrafikiWartosci
        );
        numerGrafikiWNaglowku.setAdapter(adapterNumerGrafiki);
        // Header and footer spinners share one adapter, so both offer the same range. The Y/c
        // loader clamps out-of-range numbers against this count.
        numerGrafikiWStopce.setAdapter(adapterNumerGrafiki);

        ArrayAdapter<String> adapterObcinacz = new ArrayAdapter<String>(this, android.R.layout.simple_gallery_item, trybyObcinacza);
        trybObcinacza.setAdapter(adapterObcinacz);

        ArrayAdapter<String> adapterStronaKodowa = new ArrayAdapter<String>(this, android.R.layout.simple_gallery_item, stronaKodowa);
        sStronaKodowa.setAdapter(adapterStronaKodowa);

        // Registering this activity lets onItemSelected recolour the selected text of each
        // spinner.
        rozliczanieRabatu.setOnItemSelectedListener(this);
        silaWydruku.setOnItemSelectedListener(this);
        numerGrafikiWNaglowku.setOnItemSelectedListener(this);
        numerGrafikiWStopce.setOnItemSelectedListener(this);
        trybObcinacza.setOnItemSelectedListener(this);
        // Opens the time picker limited to 15–3600. The current value is parsed from the battery
        // auto-off label by globale.getTimeIntValue, and the choice comes back under request code
        // autoOffCzasNaAcc.
        czasnaAkumulatorze.setOnClickListener( (View.OnClickListener) view -> {
                Intent intent = new Intent(stampa_ustawieniaSystemowe.this, timeSettingPicker.class);
                intent.putExtra("tPminValue", 15);
                intent.putExtra("tPmaxValue", 3600);
                intent.putExtra("tPValue", globale.getTimeIntValue(tAutoOffCzasnaAcc.getText().toString()));
                startActivityForResult(intent, autoOffCzasNaAcc);
        });

        // Tapping the value label simulates a tap on its caption, so both open the same picker
        // with the same limits.
        tAutoOffCzasnaAcc.setOnClickListener( (View.OnClickListener) view ->{ czasnaAkumulatorze.performClick();
        });

        // Same picker for the mains auto-off time. When it returns, onActivityResult also ticks
        // cAutoOffAktywujNaZasilaniu, so picking a time enables that option.
        tAutoOffCzasNaZas.setOnClickListener(view-> {
            Intent intent= new Intent(stampa_ustawieniaSystemowe.this, timeSettingPicker.class);
            intent.putExtra("tPminValue", 15);
            intent.putExtra("tPmaxValue", 3600);
            intent.putExtra("tPValue", globale.getTimeIntValue(tAutoOffCzasNaZas.getText().toString()));

            startActivityForResult(intent, autoOffCzasNaZas);

        });

        // Picker for the keyboard lock time on battery. A result ticks cAutoKBAktywujNaAcc as
        // well.
        tAutoKbCzasNaAcc.setOnClickListener(view ->{
            Intent intent= new Intent(stampa_ustawieniaSystemowe.this, timeSettingPicker.class);
            intent.putExtra("tPminValue", 15);
            intent.putExtra("tPmaxValue", 3600);
            intent.putExtra("tPValue", globale.getTimeIntValue(tAutoKbCzasNaAcc.getText().toString()));

            startActivityForResult(intent, autoKBCzasNaAcc);

        });

        // Picker for the keyboard lock time on mains. A result ticks cAutoKBAktywujNaZas as well.
        tAutoKBCzasNaZas.setOnClickListener(view->{
            Intent intent= new Intent(stampa_ustawieniaSystemowe.this, timeSettingPicker.class);
            intent.putExtra("tPminValue", 15);
            intent.putExtra("tPmaxValue", 3600);
            intent.putExtra("tPValue", globale.getTimeIntValue(tAutoKBCzasNaZas.getText().toString()));
            startActivityForResult(intent, autoKBCzasNaZas);
        });

        // Number chooser limited to 1–10. The label text is trimmed before parseInt because the y
        // block loader pads the value with two spaces on each side.
        tTimeoutAktywny.setOnClickListener(view->{
            Intent intent = new Intent(stampa_ustawieniaSystemowe.this, numberChooser.class);
            intent.putExtra("nPickerMinValue",1);
            intent.putExtra("nPickerMaxValue",10);
            intent.putExtra("nPickerValue",Integer.parseInt(tTimeoutAktywny.getText().toString().trim()));

            startActivityForResult(intent, timeoutAktywny);
        });

        // QR scale chooser limited to 50–100, the same range the save handler enforces before
        // sending.
        tSkalaKoduQRLabel.setOnClickListener(view->{
            Intent intent = new Intent(stampa_ustawieniaSystemowe.this, numberChooser.class);
            intent.putExtra("nPickerMinValue",50);
            intent.putExtra("nPickerMaxValue",100);
            intent.putExtra("nPickerValue",Integer.parseInt(tSkalaKoduQR.getText().toString()));

            startActivityForResult(intent, skalaKoduQR);

        });

        tSkalaKoduQR.setOnClickListener(view -> {
            tSkalaKoduQRLabel.performClick();
        });

        // Volume chooser limited to 0–100. The number label and the percent label both delegate
        // their clicks here.
        lGlosnoscDzwiekow.setOnClickListener(view->{
            Intent intent = new Intent(stampa_ustawieniaSystemowe.this, numberChooser.class);
            intent.putExtra("nPickerMinValue",0);
            intent.putExtra("nPickerMaxValue",100);
            intent.putExtra("nPickerValue",Integer.parseInt(lGlosnoscDzwiekowNumer.getText().toString()));

            startActivityForResult(intent, glosnoscDzwiekow);

        });

        lGlosnoscDzwiekowNumer.setOnClickListener(view -> {
            lGlosnoscDzwiekow.performClick();
        });

        lGlosnoscDzwiekowProcent.setOnClickListener(view-> {
            lGlosnoscDzwiekow.performClick();
        });

        // Reads settings from the printer. onPreExecute marks communication as running,
        // doInBackground fills the Vector through comm, and onPostExecute, back on the UI thread,
        // either closes the screen on disconnection or applies the blocks and shows a message.
        pOdczytZDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so the anonymous task can capture it. It is filled on the background
                // thread and parsed only after doInBackground has returned.
                final Vector ustawienia = new Vector();
                AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        globale.trwaKomunikacja(stampa_ustawieniaSystemowe.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return comm.odczytUstawienSystemowych(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);

                        // A dropped connection takes priority over the result and closes the
                        // screen. koniecKomunikacji still runs afterwards on every path.
                        if(globale.rozlaczonoPolaczenie){
                            finish();
                        } else if(result) {
                            wczytajUstawienia(ustawienia);
                            globale.alert(stampa_ustawieniaSystemowe.this, "Ustawienia odczytano poprawnie");
                        } else  {
                            // On failure the message comes from comm.errorText, which the read
                            // call is expected to set.
                            globale.alert(stampa_ustawieniaSystemowe.this, "" + comm.errorText);
                        }
                        globale.koniecKomunikacji();
                    }
                };
                task.execute();
            }
        });

        // Saves: validates the QR scale, builds the outgoing blocks in a fixed order, stores them
        // locally, then sends them on a background task.
        pZapisDoDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String skalaKoduQR = tSkalaKoduQR.getText().toString();

                // isEmpty is checked first so parseInt never sees an empty string. For example,
                // "45" or "120" shows the range alert, focuses the field, raises the keyboard and
                // returns before anything is stored or sent.
                if(TextUtils.isEmpty(skalaKoduQR) || Integer.parseInt(skalaKoduQR) < 50 || Integer.parseInt(skalaKoduQR) > 100)  {
                    globale.alert(stampa_ustawieniaSystemowe.this, "Wpisz poprawną wartość (50-100)");
                    tSkalaKoduQR.requestFocus();
                    ((InputMethodManager) stampa_ustawieniaSystemowe.this.getSystemService(Activity.INPUT_METHOD_SERVICE))
                            .showSoftInput(tSkalaKoduQR,InputMethodManager.SHOW_IMPLICIT);
                    return;
                }

                final Vector ustawienia = new Vector();

                // Each add appends one block, and the blocks are sent in the order they are added.
                // This first block joins the three auto-off and keyboard-lock enable flags as
                // produced by globale.getCBValue.
                ustawienia.add("" +
                        globale.getCBValue(cAutoOffAktywujNaZasilaniu) + "" +
                        globale.getCBValue(cAutoKBAktywujNaZas) + "" +
                        globale.getCBValue(cAutoKBAktywujNaAcc)
                );

                // Each time stays empty unless its checkbox is ticked, so disabled options add
                // nothing to the time block. For example, with only mains auto-off ticked at 120
                // s, the block holds that value plus the battery auto-off time, which is always
                // included.
                String czasOffZasilanieZas = "";
                String czasOnZasilanieZas = "";
                String czasOnZasilanieAcc = "";

                if(cAutoOffAktywujNaZasilaniu.isChecked()){
                    int czasTemp = globale.getTimeIntValue(tAutoOffCzasNaZas.getText().toString());
                    czasOffZasilanieZas = "" + czasTemp + "";
                }

                if(cAutoKBAktywujNaZas.isChecked()){
                    int czasTemp = globale.getTimeIntValue(tAutoKBCzasNaZas.getText().toString());
                    czasOnZasilanieZas = "" + czasTemp + "";
                }

                if(cAutoKBAktywujNaAcc.isChecked()){
                    int czasTemp = globale.getTimeIntValue(tAutoKbCzasNaAcc.getText().toString());
                    czasOnZasilanieAcc = "" + czasTemp + "";
                }


                // On CM5 the whole time block is left out, so the Vector has one block fewer
                // there.
                if(!globale.toJestCM5 ) {
                    ustawienia.add("" + (czasOffZasilanieZas.isEmpty() ? "" : czasOffZasilanieZas) +
                            (czasOnZasilanieZas.isEmpty() ? "" : czasOnZasilanieZas) +
                            (czasOnZasilanieAcc.isEmpty() ? "" : czasOnZasilanieAcc) +
                            "" +
                            globale.getTimeIntValue(tAutoOffCzasnaAcc.getText().toString())
                    );
                }

               // The selected code page is sent through the parallel array, not as its display
               // text.
               ustawienia.add("" + stronaKodowaDlaDrukarki[sStronaKodowa.getSelectedItemPosition()]);

               ustawienia.add("" +
                        globale.getCBValue(cDzwiekKlawiszy) + "" +
                        globale.getCBValue(cDzwiekBledow) + "" +
                        globale.getCBValue(cDzwiekPotwierdzenia) + "" +
                        globale.getCBValue(cDzwiekSlabejBaterii)
                );


                // Volume is sent as the label text, which onActivityResult or the h block loader
                // filled in.
                ustawienia.add("" + lGlosnoscDzwiekowNumer.getText().toString());

                ustawienia.add("" + globale.getCBValue(cAutoKopia));

                // Spinner positions are turned into 1-based values. For example, strength index 2
                // and cutter index 0 give "3" and "1", which the n block loader reads back as
                // indices 2 and 0.
                ustawienia.add("" + (silaWydruku.getSelectedItemPosition() + 1) + "" + (trybObcinacza.getSelectedItemPosition() + 1));

                ustawienia.add("" + globale.getCBValue(cTimeoutAktywny));

                // Trimmed because the y block loader pads the displayed timeout with spaces.
                ustawienia.add("" + tTimeoutAktywny.getText().toString().trim());

                ustawienia.add("" +
                        globale.getCBValue(cKontrolaRaprortuDobowego) + "" +
                        globale.getCBValue(cKontrolaRaportuMiesiecznego) + "" +
                        globale.getCBValue(cDrukujPodatkiINetto) + "" +
                        globale.getCBValue(cWydrukPotwierdzeniaZrzutu) + "" +
                        globale.getCBValue(cDlaSekwencji)
                );

                ustawienia.add("" + globale.getCBValue(cWydrukRaportuDobowego));

                // Header graphic position (0 means none), QR scale, footer graphic position and
                // menu password go into one block, even when some of these controls are hidden.
                ustawienia.add(""+ numerGrafikiWNaglowku.getSelectedItemPosition()+""+
                        tSkalaKoduQR.getText().toString()+""+
                        numerGrafikiWStopce.getSelectedItemPosition()+""+
                        eHasloDoMenu.getText().toString());

                // Sends the discount mode position, 0 or 1, next to the block-mode flag; the Z
                // block loader reads both back.
                ustawienia.add("" + rozliczanieRabatu.getSelectedItemPosition()+""+
                        globale.getCBValue(cTrybBlokowy));

               // The local copy is written before the transfer starts, so it is kept even when
               // sending fails.
               globale.serializuj(stampa_ustawieniaSystemowe.this, plikDanych, ustawienia);

                // Same task pattern as reading. Here koniecKomunikacji runs first, then a
                // disconnection closes the screen without showing a result alert.
                final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_ustawieniaSystemowe.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return comm.zapisUstawien(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        globale.koniecKomunikacji();
                        if(globale.rozlaczonoPolaczenie){
                            finish();
                            return;
                        }
                        if(result) {
                            // On success the message warns that some settings take effect only
                            // after the printer is restarted.
                            globale.alert(stampa_ustawieniaSystemowe.this,"Ustawienia zapisano prawidłowo.\nNiektóre ustawienia odniosą skutek po ponownym uruchomieniu drukarki.");
                        } else  {
                            globale.alert(stampa_ustawieniaSystemowe.this,"" + comm.errorText);
                        }

                    }
                };
                task.execute();
            }
        });

        // Model 150 also hides auto-copy and the keyboard lock section, overriding the earlier
        // visibility choices.
        if (comm.model == 150) {
            cAutoKopia.setVisibility(View.GONE);
            lAutoBlokadaKlawiatury.setVisibility(View.GONE);
        }


        // Fills the controls from the last locally stored Vector. globale.wKomunikacji is held
        // true only while wczytajUstawienia runs and is reset right after.
        if(globale.odtwarzajDane) {

            Vector ustawienia = (Vector) globale.deserializuj(this, plikDanych);
            if(ustawienia != null){
                globale.wKomunikacji = true;
                wczytajUstawienia(ustawienia);
                globale.wKomunikacji = false;
            }
        }

        // Runs after the restore, so values read from the printer replace the restored ones once
        // the task finishes.
        if(globale.odczytujNaWejsciu){
            pOdczytZDrukarki.performClick();
        }

        // Applied last, so on devices where comm.toJestDrukarkaNovitusowa() holds these sections
        // stay hidden whatever the earlier checks decided.
        if(comm.toJestDrukarkaNovitusowa()){
            layoutTrybObcinacza.setVisibility(View.GONE);
            lHasloDoMenu.setVisibility(View.GONE);
            cWydrukPotwierdzeniaZrzutu.setVisibility(View.GONE);
            findViewById(R.id.layoutSkalaKodu).setVisibility(View.GONE);
            lAutoBlokadaKlawiatury.setVisibility(View.GONE);
            findViewById(R.id.lRozliczanieRabatu).setVisibility(View.GONE);
            cTimeoutAktywny.setVisibility(View.GONE);
        }

        // Keeps the soft keyboard closed when the screen opens, even though a text field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Ignores cancelled pickers. Time pickers return an int array that globale.getTimeValue turns
     * into label text. Number pickers return one int, with defaults of 5 for the timeout and 100
     * for QR scale and volume when the extra is missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {

            switch (requestCode) {

                case autoOffCzasNaAcc:
                    // The battery auto-off time has no enable checkbox; the save handler always
                    // includes it, so nothing is ticked here.
                    int[] tP = data.getIntArrayExtra("tPValue");
                    tAutoOffCzasnaAcc.setText(globale.getTimeValue(tP));
                    break;
                case autoOffCzasNaZas:
                    tP = data.getIntArrayExtra("tPValue");
                    tAutoOffCzasNaZas.setText(globale.getTimeValue(tP));
                    cAutoOffAktywujNaZasilaniu.setChecked(true);
                    break;
                case autoKBCzasNaAcc:
                    tP = data.getIntArrayExtra("tPValue");
                    tAutoKbCzasNaAcc.setText(globale.getTimeValue(tP));
                    cAutoKBAktywujNaAcc.setChecked(true);
                    break;
                case autoKBCzasNaZas:
                    tP = data.getIntArrayExtra("tPValue");
                    tAutoKBCzasNaZas.setText(globale.getTimeValue(tP));
                    cAutoKBAktywujNaZas.setChecked(true);
                    break;
                case timeoutAktywny:
                    int nP = data.getIntExtra("nPickerValue",5);
                    tTimeoutAktywny.setText(String.format("",nP));
                    // Choosing a timeout value also enables the timeout option.
                    cTimeoutAktywny.setChecked(true);
                    break;
                case skalaKoduQR:
                    int nP1= data.getIntExtra("nPickerValue",100);
                    tSkalaKoduQR.setText(String.format("",nP1));
                    break;
                case glosnoscDzwiekow:
                    int nP2= data.getIntExtra("nPickerValue",100);
                    lGlosnoscDzwiekowNumer.setText(String.format("",nP2));
                    break;
            }
        }
    }

    /**
     * Recolours the view showing the current selection with R.color.kolorSpinnera. getChildAt(0)
     * is that view for a closed spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if(adapterView != null) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.kolorSpinnera));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Closes the screen on return when another screen set trzebaZamknac or the connection dropped.
     * Only trzebaZamknac is reset here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(globale.trzebaZamknac || globale.rozlaczonoPolaczenie){
            globale.trzebaZamknac = false;
            finish();
        }
    }

    // Rozkłada bloki ustawień odczytane z drukarki i ustawia według nich kontrolki
    void wczytajUstawienia(Vector ustawienia)   {
        // Each element is a text block. Parts 0 and 1 name the group and subgroup, and part 2
        // holds the entries. In each entry, the first character picks the field and the rest is
        // the value; for flags, character 1 equal to '1' means ticked. Unknown groups and keys are
        // skipped because no switch has a default.
        for(int i = 0;i<ustawienia.size();i++){
            String[] blok0 = ((String) ustawienia.get(i)).split("");
            String[] ustawieniaGrupy = blok0[2].split("");

            switch (blok0[0]){

                case "X":

                    switch (blok0[1]){

                        // Auto-off and keyboard-lock enable flags. For example, the entry " 1"
                        // ticks the mains auto-off checkbox, while " 0" clears it.
                        case "e":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                switch (ustawienie.charAt(0)){
                                    case ' ':
                                        cAutoOffAktywujNaZasilaniu.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                    case '"':
                                        cAutoKBAktywujNaZas.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                    case '#':
                                        cAutoKBAktywujNaAcc.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                }
                            }
                            break;

                        // Time values are converted to label text by globale.getTimeValue. Entry
                        // 'B' is the battery auto-off time, which has no checkbox.
                        case "f":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                switch (ustawienie.charAt(0)){
                                    case 'A':
                                        tAutoOffCzasNaZas.setText(globale.getTimeValue(ustawienie.substring(1)));
                                        break;
                                    case 'B':
                                        tAutoOffCzasnaAcc.setText(globale.getTimeValue(ustawienie.substring(1)));
                                        break;
                                    case 'C':
                                        tAutoKBCzasNaZas.setText(globale.getTimeValue(ustawienie.substring(1)));
                                        break;
                                    case 'D':
                                        tAutoKbCzasNaAcc.setText(globale.getTimeValue(ustawienie.substring(1)));
                                        break;

                                }
                            }
                            break;
                        // Sound flags for keys, errors, confirmations and low battery, keyed by
                        // the characters ' ', '!', '"' and '#'.
                        case "g":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                switch (ustawienie.charAt(0)){
                                    case ' ':
                                        cDzwiekKlawiszy.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                    case '!':
                                        cDzwiekBledow.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                    case '"':
                                        cDzwiekPotwierdzenia.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                    case '#':
                                        cDzwiekSlabejBaterii.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                }
                            }
                            break;
                        // The volume is shown as received, without a range check.
                        case "h":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                switch (ustawienie.charAt(0)){
                                    case 'A':
                                        lGlosnoscDzwiekowNumer.setText(ustawienie.substring(1));
                                        break;
                                }
                            }
                            break;

                        case "k":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                switch (ustawienie.charAt(0)){
                                    case ' ':
                                        cAutoKopia.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                }
                            }
                            break;

                        // Values are 1-based. For example, "A3" selects index 2 of print strength
                        // and "B1" selects index 0 of the cutter modes, matching the +1 applied
                        // when saving.
                        case "n":
                            for (String ustawienie : ustawieniaGrupy)
                            {

                                switch(ustawienie.charAt(0)){
                                    case 'A':
                                        int nP = Integer.parseInt(ustawienie.substring(1));
                                        silaWydruku.setSelection(nP - 1);
                                        break;
                                    case 'B':
                                        nP = Integer.parseInt(ustawienie.substring(1));
                                        trybObcinacza.setSelection(nP - 1);
                                        break;
                                }
                            }
                            break;

                        // Code page entries are keyed by 'A'. The value is uppercased before
                        // testing, and a match on 1250 selects index 1.
                        case "w":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                if(ustawienie.charAt(0) == 'A'){
                                    String s = (ustawienie.substring(1).toUpperCase());
                                    int stronaKodowa;

                                    if(s.contains("1250")){
                                        stronaKodowa = 1;

                                    }else {
                                        stronaKodowa = ustawienie.substring(1).toUpperCase().contains("") ? 2 : 0;
                                    }
                                    sStronaKodowa.setSelection(stronaKodowa);
                                }
                            }

                            break;
                        case "x":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                if(ustawienie.charAt(0) == ' ') {
                                    cTimeoutAktywny.setChecked((ustawienie.charAt(1) == '1'));
                                }
                            }
                            break;
                        // Pads the value with two spaces on each side. Every reader of this label
                        // trims it before use.
                        case "y":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                if(ustawienie.charAt(0) == 'A') {
                                    tTimeoutAktywny.setText("  " + ustawienie.substring(1) + "  ");
                                }
                            }
                            break;
                    }
                    break;

                // Y/K carries only the daily report printout flag, keyed by '!'.
                case "Y":
                    switch (blok0[1]){
                        case "K":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                switch(ustawienie.charAt(0)){
                                    case '!':
                                        cWydrukRaportuDobowego.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                }
                            }
                            break;
                        // Report control, tax and net printing, dump confirmation and sequence
                        // flags, each keyed by its own character.
                        case "a":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                switch(ustawienie.charAt(0)){
                                    case '.':
                                        cKontrolaRaprortuDobowego.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                    case '/':
                                        cKontrolaRaportuMiesiecznego.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                    case '0':
                                        cDrukujPodatkiINetto.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                    case '1':
                                        cWydrukPotwierdzeniaZrzutu.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                    case '3':
                                        cDlaSekwencji.setChecked(ustawienie.charAt(1) == '1');
                                        break;
                                }
                            }
                            break;

                        case "c":
                            for (String ustawienie : ustawieniaGrupy)
                            {
                                switch(ustawienie.charAt(0)){
                                    case 'F':   //Skala kodu QR
                                        tSkalaKoduQR.setText(ustawienie.substring(1));
                                        break;
                                    case 'H':   //Hasło do menu
                                        eHasloDoMenu.setText(ustawienie.substring(1));
                                        break;
                                    case 'D':   //Numer grafiki w nagłówku
                                        int numerWNaglowku = Integer.parseInt(ustawienie.substring(1));
                                        // Clamped to the spinner's size, which depends on the
                                        // device branch in onCreate. For example, header graphic 7
                                        // on a Zeta/D10 list of five entries falls back to 0, no
                                        // graphic.
                                        if(numerWNaglowku >= numerGrafikiWNaglowku.getCount()){
                                            numerWNaglowku = 0;
                                        }
                                        numerGrafikiWNaglowku.setSelection(numerWNaglowku);
                                        break;
                                    case 'I':   //Numer grafiki w stopce
                                        int numerWStopce = Integer.parseInt(ustawienie.substring(1));
                                        if(numerWStopce >= numerGrafikiWStopce.getCount()){
                                            numerWStopce = 0;
                                        }
                                        numerGrafikiWStopce.setSelection(numerWStopce);
                                        break;
                                }
                            }
                            break;

                    }
                    break;

                // The Z group has no subgroup switch. For example, "(1" selects discount mode 1,
                // while "(0" or "(2" select 0; ")1" ticks block mode and any other value clears
                // it.
                case "Z":
                    for (String ustawienie : ustawieniaGrupy)
                    {
                        switch (ustawienie.charAt(0)){
                            case '(':
                                int nP = Integer.parseInt(ustawienie.substring(1));
                                nP = (nP == 1) ? 1 : 0 ;
                                rozliczanieRabatu.setSelection(nP);
                                break;
                            case ')':
                                cTrybBlokowy.setChecked(ustawienie.substring(1).equals("1"));
                                break;
                        }
                    }
                    break;


            }
        }

    }
}
