/*
 * Lets the user prepare a black-and-white graphic for a connected device's header or footer. An
 * image is taken from the gallery, camera, clipboard path or URL, a local file or the device
 * itself, and kept in bMap. ustawBitmape scales it to the chosen size, thresholds it into bitmapa
 * and shows it. stworzona_bitmapa packs bitmapa into a 1-bit BMP byte array, which is saved under
 * the app's files directory or sent to the selected slot through comm, sharing comm.daneBitmapy,
 * rozmiarBitmapy, opEnd and errorText with the background tasks. Other buttons read and write
 * which stored graphic number the header and the footer use, and some device types get their
 * remote file system mounted on creation and unmounted on destroy.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Objects;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also listens to both graphic-number spinners, only to recolour their displayed text.
 */
public class stampa_naglowekGraficzny extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Current target size of the image in pixels; ustawBitmape scales bMap to exactly this size,
     * and wielkoscBitmapy derives the BMP size from it.
     */
    private int szerokosc = 192;
    private int wysokosc = 64;
    /**
     * Custom size kept apart from szerokosc/wysokosc, so that selecting rInna again after 192x64
     * or 384x128 restores the last size returned by the resolution screen.
     */
    private int tmp_szerokosc = 192;
    private int tmp_wysokosc = 64;
    /**
     * Spinner position equals the graphic number, with position 0 meaning no graphic, so the
     * position can be sent to the device as the number itself.
     */
    private String[] numerGrafikiWartosci = { "Brak ","  1  ","  2  ","  3  ","  4  " };

    RadioButton r192,r384,rInna;
    CheckBox cNegatyw; // bitmapa w negatywie
    CheckBox cWymusNadpisanieBitmapy;
    Button bWybierzObraz,bZrobZdjecie,bOdczytZPliku,bZapisDoPliku,bWklejZeSchowka,bOdczytzDrukarki,bZapisDoDrukarki;
    Button bOdczytUstawienZDrukarki,bZapisUstawienDoDrukarki,bOdczytUstawienZDrukarkiStopka,bZapisUstawienDoDrukarkiStopka;
    RadioButton rBitmapa1,rBitmapa2,rBitmapa3,rBitmapa4,rBitmapa5,rBitmapa6,rBitmapa7,rBitmapa8;
    /**
     * bMap is the unscaled source image; bitmapa is the scaled, thresholded copy that is displayed
     * and serialised by stworzona_bitmapa.
     */
    Bitmap bitmapa, bMap ;
    /**
     * Placeholder decoded from a drawable in onCreate; comparing bMap to it by reference tells the
     * save buttons that nothing has been loaded yet.
     */
    Bitmap bitmapaPusta;
    ImageView imageView;
    SeekBar  seekBar;
    TextView labelInnaRozdzielczosc;
    private Spinner numerGrafikiWNaglowku,numerGrafikiWStopce;
    //*******************************************************************************************
    String wybranyPlik(){   int nr = numerZaznaczonejBitmapy() - 3;
                            // Slot codes 4–11 from numerZaznaczonejBitmapy become file numbers
                            // 1–8, so the first slot maps to graphic_1.bmp and the eighth to
                            // graphic_8.bmp.
                            return "graphic_" + nr + ".bmp";
    }
    //*******************************************************************************************
    public static final int KOLOR_BIALY =  Color.WHITE;
    /**
     * toBinary writes only these two full ARGB values, and stworzona_bitmapa tests pixels against
     * KOLOR_BIALY by exact equality, so both places must keep using the same constants.
     */
    public static final int KOLOR_CZARNY = Color.BLACK;
    //*******************************************************************************************
    public static final int MAKSYMALNYROZMIARBITMAPY = 20*1024; // 20 kb
    //*******************************************************************************************
    public static final int ROZMIAR_MALEGO_NAGLOWKA = (192*64/8) + 62;
    /**
     * Each size is one bit per pixel plus the 62-byte header: 192*64/8 + 62 = 1598 and 384*128/8 +
     * 62 = 6206, the same result wielkoscBitmapy gives for these sizes, since both widths are
     * multiples of 32.
     */
    public static final int ROZMIAR_DUZEGO_NAGLOWKA = (384*128/8) + 62;
    //***********************************************************************************************
    private static final int WYBOR_PLIKU = 123;
    private static final int WYBOR_ZDJECIA = 660;
    private static final int CAMERA_REQUEST = 222;
    private static final int ZMIANAROZDZIELCZOSCI = 240;
    /**
     * Threshold taken from the seek bar on each toBinary call; kept as a field but only read
     * inside that method.
     */
    int balans;
    /**
     * Path or URL pasted from the clipboard; wczytajBitmapeZPliku and the download task read it,
     * so it must be set before either runs.
     */
    private String sciezkaPliku = "";
    private static final int ZROBZDJECIE = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the UI, adapts visible options to the connected device type, wires every button
        // to its task, and ends by showing the placeholder image so that bitmapa is never null
        // before a save.
        super.onCreate(savedInstanceState);
        //*******************************************************************************************
        setContentView(R.layout.activity_naglowek_graficzny);
        //*******************************************************************************************
        final LinearLayout layoutGrafikaWStopce = findViewById(R.id.layoutGrafikaWStopce);
        // The footer graphic choice is hidden for these device types.
        if( comm.zetalubD10()){
            layoutGrafikaWStopce.setVisibility( View.GONE );
        }
        bWybierzObraz = findViewById(R.id.bWybierzObraz);
        cWymusNadpisanieBitmapy = findViewById(R.id.cWymusNadpisanieBitmapy);
        // These device types support eight stored graphics, so the spinner lists gain numbers 5–8;
        // both spinners share the same array but get their own adapters.
        if( comm.toJestDrukarkaOnline() ||  comm.toJestSigma() || (comm.model == 160) ){
            numerGrafikiWartosci = new String[]{ "Brak ","  1  ","  2  ","  3  ","  4  ","  5  ","  6  ","  7  ","  8  " };
        }
        numerGrafikiWNaglowku = findViewById(R.id.sNumerGrafiki);
        numerGrafikiWStopce = findViewById(R.id.spinerNumerGrafikiWStopce);
        final ArrayAdapter<String> adapterNumerGrafiki = new ArrayAdapter<String>(this, android.R.layout.simple_gallery_item,numerGrafikiWartosci);
        numerGrafikiWNaglowku.setAdapter(adapterNumerGrafiki);
        numerGrafikiWNaglowku.setOnItemSelectedListener(this);

        final ArrayAdapter<String> adapterNumerGrafikiWStopce = new ArrayAdapter<String>(this, android.R.layout.simple_gallery_item,numerGrafikiWartosci);
        numerGrafikiWStopce.setAdapter(adapterNumerGrafikiWStopce);
        numerGrafikiWStopce.setOnItemSelectedListener(this);

        //*******************************************************************************************
        imageView = findViewById(R.id.iNaglowekGraficzny);
        seekBar = findViewById(R.id.seekBar);
        r192 = findViewById(R.id.r192x64);
        r384 = findViewById(R.id.r384x128);
        rInna = findViewById(R.id.rInna);
        labelInnaRozdzielczosc = findViewById(R.id.labelInnaRozdzelczosc);
        labelInnaRozdzielczosc.setPaintFlags(labelInnaRozdzielczosc.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        labelInnaRozdzielczosc.setEnabled(false);
        labelInnaRozdzielczosc.setOnClickListener(v -> {
            // Opens the resolution picker with the current width; its answer comes back under
            // ZMIANAROZDZIELCZOSCI.
            Intent i = new Intent(stampa_naglowekGraficzny.this,stampa_rozdzielczosc.class);
            i.putExtra("nSzerokosc",szerokosc);
            i.putExtra("",wysokosc);
            startActivityForResult(i, ZMIANAROZDZIELCZOSCI);
        });
        //*******************************************************************************************
        rBitmapa1 = findViewById(R.id.rBitmapa1);
        rBitmapa2  = findViewById(R.id.rBitmapa2);
        rBitmapa3  = findViewById(R.id.rBitmapa3);
        rBitmapa4  = findViewById(R.id.rBitmapa4);
        rBitmapa5  = findViewById(R.id.rBitmapa5);
        rBitmapa6  = findViewById(R.id.rBitmapa6);
        rBitmapa7  = findViewById(R.id.rBitmapa7);
        rBitmapa8  = findViewById(R.id.rBitmapa8);
        //*******************************************************************************************
        if( comm.zetalubD10() ||  comm.teta() || comm.toJestKasaOnline() ){
            // Devices of these types offer four slots only; the custom-size option is also hidden
            // unless the device is an online register.
            rBitmapa5.setVisibility( View.GONE );
            rBitmapa6.setVisibility( View.GONE );
            rBitmapa7.setVisibility( View.GONE );
            rBitmapa8.setVisibility( View.GONE );
            if( !comm.toJestKasaOnline() ){
                rInna.setVisibility( View.GONE );
                labelInnaRozdzielczosc.setVisibility( View.GONE );
            }
        }
        //*******************************************************************************************
        cNegatyw = findViewById(R.id.cNegatyw);
        // Toggling the negative option re-runs the threshold, which reads cNegatyw for every
        // pixel.
        cNegatyw.setOnCheckedChangeListener((compoundButton, b) -> ustawBitmape());
        //*****************************************************************************************
        bOdczytZPliku   = findViewById(R.id.bOdczytZPliku);
        bZapisDoPliku   = findViewById(R.id.bZapisDoPliku);
        bOdczytzDrukarki = findViewById(R.id.bOdczytBitmapyZDrukarki);
        bZapisDoDrukarki = findViewById(R.id.bZapisDoDrukarki);

        bWklejZeSchowka  = findViewById(R.id.bWklejZeschowka);
        bWklejZeSchowka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Pasting accepts either a path to an existing file or a web URL; anything
                    // else ends in an alert, never in an exception leaving the handler.
                    if( !cm.hasPrimaryClip() ) {
                        globale.alert( stampa_naglowekGraficzny.this,"Brak danych w schowku");
                        return;
                    }
                    else if( !Objects.requireNonNull(cm.getPrimaryClipDescription()).hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ){
                        globale.alert( stampa_naglowekGraficzny.this,"Nie mogę wkleić tych danych");
                        return;
                    }
                    // Only the first clip item is used, and its text is kept in sciezkaPliku for
                    // the decode or download step.
                    ClipData.Item item = Objects.requireNonNull(cm.getPrimaryClip()).getItemAt(0);
                    sciezkaPliku = item.getText().toString();
                    File plik = new File( item.getText().toString() );
                    // A local file wins over URL handling: wczytajBitmapeZPliku throws on a decode
                    // failure, which the outer catch turns into an alert.
                    if( plik.exists() ){
                        wczytajBitmapeZPliku();
                        return;
                    }
                    Pattern p=Patterns.WEB_URL;
                    Matcher m=p.matcher(sciezkaPliku);
                    // Text that is neither an existing file nor a URL is thrown with the text
                    // itself as message, so the user sees exactly what was pasted.
                    if(  !m.matches() ){
                        throw new Exception( ""+item.getText().toString() );
                    }
                    if( globale.jestPolaczenie(stampa_naglowekGraficzny.this) ){
                        // Download target inside the app's files directory; it is deleted only
                        // after a successful decode.
                        final String tmp = getFilesDir() + "/logo_xx";
                        new AsyncTask<Void, Void, Boolean>() {
                            globale.ProgressBox prog;
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                prog = new globale.ProgressBox(stampa_naglowekGraficzny.this,"","Trwa pobieranie…");
                            }
                            @Override
                            protected Boolean doInBackground(Void... voids) {
                                // The download runs off the UI thread and reports progress into
                                // the dialog created in onPreExecute.
                                return globale.downloadFile(sciezkaPliku, tmp, prog );
                            }
                            @Override
                            protected void onPostExecute(Boolean result) {
                                super.onPostExecute(result);
                                if( prog != null){
                                    prog.dismiss();
                                }
                                if( result){
                                    // A decoded image replaces bMap and is re-rendered at the
                                    // current size; a failed decode keeps the previous bMap.
                                    Bitmap bitmapa = BitmapFactory.decodeFile(  new File( tmp ).getAbsolutePath());
                                    if( bitmapa == null ){
                                        globale.alert( stampa_naglowekGraficzny.this,"Błąd dekodowania bitmapy:\n" + sciezkaPliku);
                                        return;
                                    }
                                    bMap = bitmapa;
                                    ustawBitmape();
                                    new File( tmp).delete();
                                }
                                else{
                                    // On failure the message comes from globale.opisBledu, filled
                                    // in by the download helper.
                                    globale.alert( stampa_naglowekGraficzny.this, ""+globale.opisBledu );
                                }
                            }
                        }.execute();
                    }
                    else{
                        globale.alert( stampa_naglowekGraficzny.this, "Brak połączenia z Internetem" );
                    }
                }
                catch( Exception e ){
                    globale.alert( stampa_naglowekGraficzny.this, ""+e.getMessage());
                }
            }
        });
        //*******************************************************************************************
        bOdczytzDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot code and file name are captured on the UI thread before the task starts, so
                // a later change of the radio selection does not affect this read.
                final int finalNumer = numerZaznaczonejBitmapy();
                final String nazwaPliku = wybranyPlik();

                new AsyncTask<Void, Void, Boolean>() {
                    final globale.ProgressBox pd = new globale.ProgressBox(stampa_naglowekGraficzny.this);
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        pd.setMessage("");
                        pd.setTitle( "" );
                        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pd.setCancelable(true);
                        // A fresh buffer of the maximum bitmap size receives the data;
                        // comm.rozmiarBitmapy later says how many bytes of it are valid.
                        comm.daneBitmapy = new byte[ MAKSYMALNYROZMIARBITMAPY ];
                        if( comm.zetalubD10() || comm.teta() ){
                            // These device types hold at most a 384x128 image, so the progress bar
                            // is scaled to that size instead of the buffer size.
                            pd.setMax( ROZMIAR_DUZEGO_NAGLOWKA );
                        }else{
                            pd.setMax(  MAKSYMALNYROZMIARBITMAPY );
                        }
                        pd.setCanceledOnTouchOutside(false);
                        // Cancelling the dialog sets comm.opEnd, which the transfer in comm can
                        // check to stop early.
                        pd.setOnCancelListener(dialogInterface -> comm.opEnd = true );

                        pd.show();
                    }
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // File-system devices read a numbered file with slot code minus 3, i.e.
                        // 1–8; the others read the slot by its raw code 4–11.
                        if (comm.teta()||comm.toJestUrzadzenieOnline() ) {
                         return comm.odczytPliku(nazwaPliku, comm.daneBitmapy,true,pd,finalNumer-3 );
                        }
                        return  comm.odczytBitmapy( finalNumer, pd );
                    }
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        pd.cancel();
                        // A dropped connection closes the screen before any result is shown.
                        if( globale.rozlaczonoPolaczenie ) { finish(); return; }
                        if( result ){
                                // Only the first comm.rozmiarBitmapy bytes are decoded; a null
                                // result means the data was not a valid image.
                                bMap = BitmapFactory.decodeByteArray( comm.daneBitmapy,0, comm.rozmiarBitmapy );
                                if( bMap != null ){
                                    globale.alert( stampa_naglowekGraficzny.this,"");
                                    ustawBitmape();
                                    // Picks the size radio that matches the read image; when the
                                    // checked state changes, its listener calls zmianaUstawien and
                                    // rescales bMap to that size.
                                    if( bMap.getWidth() > 192 ) r384.setChecked(true);
                                    else r192.setChecked(true);
                                }
                                else globale.alert( stampa_naglowekGraficzny.this,"Błąd odczytu bitmapy (błąd danych)");
                        }
                        else{
                            globale.alert( stampa_naglowekGraficzny.this,""+comm.errorText);
                        }
                    }
                }.execute();
            }
        });
        //*******************************************************************************************
        bZapisDoDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects images whose BMP would exceed 20 KB, e.g. 384x512 gives 384*512/8 + 62 =
                // 24638 bytes.
                final int rozmiar = wielkoscBitmapy();
                if( rozmiar > MAKSYMALNYROZMIARBITMAPY ){
                    globale.alert( stampa_naglowekGraficzny.this,""+ wielkoscBitmapyStr()+")" );
                    return;
                }
                final int finalNumer = numerZaznaczonejBitmapy();
                // Nothing to send while bMap is still the placeholder.
                if( bMap == bitmapaPusta ){
                    globale.alert( stampa_naglowekGraficzny.this,"Brak bitmapy do zapisu" );
                    return;
                }
                // UI state is read here, before the background task starts.
                final boolean wymusNadpisanie = cWymusNadpisanieBitmapy.isChecked();
                final String nazwaPliku = wybranyPlik();
                new AsyncTask<Void, Void, Boolean>() {
                    final globale.ProgressBox pd = new globale.ProgressBox(stampa_naglowekGraficzny.this);
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Serialised on the UI thread, since it reads bitmapa and the radio
                        // buttons; non-file-system devices take their data from comm.daneBitmapy.
                        comm.daneBitmapy = stworzona_bitmapa();

                        pd.setMessage("Czekaj, trwa zapis...");
                        pd.setTitle( "" );
                        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pd.setCancelable(true);
                        // Progress runs up to the number of bytes to send.
                        pd.setMax( comm.daneBitmapy.length );
                        pd.setCanceledOnTouchOutside(false);
                        pd.setOnCancelListener(dialogInterface -> comm.opEnd = true );

                        pd.show();
                    }
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // With forced overwrite, a blank white image from the app resources is
                        // written to the same slot first, and any failure there is ignored so the
                        // real write still runs.
                        if( wymusNadpisanie ){
                            try {
                                InputStream is = getResources().openRawResource(R.raw.emptywhite);
                                byte[] tmp = new byte[is.available()];
                                is.read(tmp);
                                if( comm.teta() || comm.toJestUrzadzenieOnline() ){
                                    comm.zapisPliku(nazwaPliku, tmp, true, null, finalNumer - 3 );
                                }else{
                                    // zapisBitmapy sends comm.daneBitmapy, so the blank image is
                                    // swapped in for that call and the prepared bitmap restored
                                    // straight after.
                                    byte[] dane = comm.daneBitmapy;
                                    comm.daneBitmapy = tmp;
                                    comm.zapisBitmapy( finalNumer, pd );
                                    comm.daneBitmapy = dane;
                                }
                            }
                            catch( Exception e ){
                            }
                        }
                        // Same split as reading: file-system devices get file number slot minus 3,
                        // others the raw slot code.
                        if (comm.teta()||comm.toJestUrzadzenieOnline() ) {
                            return  comm.zapisPliku(wybranyPlik(), stworzona_bitmapa(), true,pd, finalNumer-3  );
                        }else{
                            return  comm.zapisBitmapy( finalNumer, pd );
                        }
                    }
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        pd.cancel();
                        if( globale.rozlaczonoPolaczenie ) { finish(); return; }
                        if( result ){
                            globale.alert( stampa_naglowekGraficzny.this,"Zapisano prawidłowo");
                        }
                        else{
                            globale.alert( stampa_naglowekGraficzny.this,""+comm.errorText);
                        }
                    }
                }.execute();
            }
        });
        //*******************************************************************************************
        bWybierzObraz.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent,WYBOR_ZDJECIA);
        });
        //*******************************************************************************************
        bZrobZdjecie = findViewById(R.id.bZrobZdjecie);
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            bZrobZdjecie.setVisibility(View.GONE);
        }
        if( globale.toJestD2Mini){
            bZrobZdjecie.setVisibility(View.GONE);
        }
        bZrobZdjecie.setOnClickListener(v -> {
            if( checkSelfPermission( Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ){
                requestPermissions( new String[]{Manifest.permission.CAMERA},ZROBZDJECIE);
            }
            else zrobZdjecie();
        });
        //*******************************************************************************************
        r192.setOnCheckedChangeListener( (buttonView, isChecked) -> zmianaUstawien() );
        //*******************************************************************************************
        r384.setOnCheckedChangeListener((compoundButton, b) -> zmianaUstawien());
        //*******************************************************************************************
        rInna.setOnCheckedChangeListener((compoundButton, b) -> zmianaUstawien());
        //*******************************************************************************************
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                ustawBitmape();
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //*******************************************************************************************
        bOdczytUstawienZDrukarki  = this.findViewById(R.id.bOdczytUstawienZDrukarki);
        bOdczytUstawienZDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filled by comm in the background with the device's system settings, one entry
                // per element.
                final Vector<String> ustawienia = new Vector<>();
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        globale.trwaKomunikacja( stampa_naglowekGraficzny.this);
                    }
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return comm.odczytUstawienSystemowych(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if( globale.rozlaczonoPolaczenie ) finish();
                        else if (result) {
                            // Entries with the expected leading fields are split into tokens; a
                            // token starting with D carries the header graphic number after the
                            // letter, which becomes the spinner position.
                            for( int i=0; i<ustawienia.size(); i++){
                                String tab[] = ustawienia.get(i).split("");
                                if( tab[0].equals("") && tab[1].equals("") ){
                                    String tab1[] = tab[2].split("");
                                    for( String sTmp:tab1){
                                        char ch = sTmp.charAt(0);
                                        switch( ch ){
                                            case 'D':{
                                                int numerGrafiki;
                                                String tmp = sTmp.substring(1);
                                                numerGrafiki = Integer.parseInt(tmp);
                                                numerGrafikiWNaglowku.setSelection(numerGrafiki);
                                            }break;
                                        }
                                    }
                                }
                            }
                            globale.alert( stampa_naglowekGraficzny.this, "Ustawienia odczytano poprawnie");
                        } else {
                            globale.alert( stampa_naglowekGraficzny.this,""+comm.errorText);
                        }
                        globale.koniecKomunikacji();
                    }
                }.execute();
            }
        });
        //*******************************************************************************************
        bZapisUstawienDoDrukarki = findViewById(R.id.bZapisUstawienDoDrukarki);
        bZapisUstawienDoDrukarki.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vector<String> ustawienia = new Vector<>();
                // Sends the header spinner position, which equals the graphic number with 0
                // meaning none.
                ustawienia.add("" + numerGrafikiWNaglowku.getSelectedItemPosition());
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja( stampa_naglowekGraficzny.this);
                    }
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The settings are written by comm; the outcome message comes from
                        // comm.errorText on failure.
                        return comm.zapisUstawien(ustawienia);
                    }
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        globale.koniecKomunikacji();
                        if( globale.rozlaczonoPolaczenie ) { finish(); return; }
                        if (result) {
                            globale.alert( stampa_naglowekGraficzny.this,"Ustawienia zapisano prawidłowo.");
                        } else {
                            globale.alert( stampa_naglowekGraficzny.this,""+comm.errorText);
                        }
                    }
                }.execute();
            }
        });
        //***********************************************************************************************
        bOdczytUstawienZDrukarkiStopka = this.findViewById(R.id.bOdczytUstawienZDrukarkiStopka);
        // Same as the header read, but the footer spinner is set from the token starting with I.
        bOdczytUstawienZDrukarkiStopka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vector<String> ustawienia = new Vector<>();
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        globale.trwaKomunikacja( stampa_naglowekGraficzny.this);
                    }
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return comm.odczytUstawienSystemowych(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if( globale.rozlaczonoPolaczenie ) finish();
                        else if (result) {
                            for( int i=0; i<ustawienia.size(); i++){
                                String tab[] = ustawienia.get(i).split("");
                                if( tab[0].equals("") && tab[1].equals("") ){
                                    String tab1[] = tab[2].split("");
                                    for( String sTmp:tab1){
                                        char ch = sTmp.charAt(0);
                                        switch( ch ){
                                            case 'I':{
                                                int numerGrafiki;
                                                String tmp = sTmp.substring(1);
                                                numerGrafiki = Integer.parseInt(tmp);
                                                numerGrafikiWStopce.setSelection(numerGrafiki);
                                            }break;
                                        }
                                    }
                                }
                            }
                            globale.alert( stampa_naglowekGraficzny.this, "Ustawienia odczytano poprawnie");
                        } else {
                            globale.alert( stampa_naglowekGraficzny.this,""+comm.errorText);
                        }
                        globale.koniecKomunikacji();
                    }
                }.execute();
    }
        });
        //*******************************************************************************************
        bZapisUstawienDoDrukarkiStopka = findViewById(R.id.bZapisUstawienDoDrukarkiStopka);
        bZapisUstawienDoDrukarkiStopka.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vector<String> ustawienia = new Vector<>();
                // Sends the footer spinner position as the graphic number.
                ustawienia.add("" + numerGrafikiWStopce.getSelectedItemPosition());
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja( stampa_naglowekGraficzny.this);
                    }
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return comm.zapisUstawien(ustawienia);
                    }
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        globale.koniecKomunikacji();
                        if( globale.rozlaczonoPolaczenie ) { finish(); return; }
                        if (result) {
                            globale.alert( stampa_naglowekGraficzny.this,"Ustawienia zapisano prawidłowo.");
                        } else {
                            globale.alert( stampa_naglowekGraficzny.this,""+comm.errorText);
                        }
                    }
                }.execute();
            }
        });
        //*******************************************************************************************
        bOdczytZPliku.setOnClickListener(v -> {
            Intent intent = new Intent(stampa_naglowekGraficzny.this,listaPlikow.class);
            // The file list is asked for files with the bitmap extension; the chosen name comes
            // back under WYBOR_PLIKU.
            intent.putExtra("",globale.rozszerzenieBitmapy);
            startActivityForResult(intent,WYBOR_PLIKU);
        });
        //*******************************************************************************************
        bZapisDoPliku.setOnClickListener( v -> {
                // Saving is skipped silently while no image is loaded and refused when the BMP
                // would exceed 20 KB.
                if( bMap == bitmapaPusta ) return;
                if( wielkoscBitmapy() > MAKSYMALNYROZMIARBITMAPY ){
                    globale.alert( stampa_naglowekGraficzny.this,""+ wielkoscBitmapyStr()+")" );
                    return;
                }
                // The callback returns false on empty input and true once a save was attempted,
                // whether or not it succeeded.
                globale.inputText( stampa_naglowekGraficzny.this ,"", "Podaj nazwę pliku", null, edittext -> {
                    if (TextUtils.isEmpty(edittext)) {
                        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
                    } else {
                        String nazwa = edittext;
                        // A name typed with or without the bitmap extension ends up with exactly
                        // one copy of it, so both spellings write the same file.
                        if( edittext.endsWith( globale.rozszerzenieBitmapy )){
                            nazwa = edittext.substring(0,edittext.length()-globale.rozszerzenieBitmapy.length());
                        }
                        nazwa += globale.rozszerzenieBitmapy;
                        try {
                            RandomAccessFile file = new RandomAccessFile( getFilesDir()+"/"+ nazwa,"");
                            // The file holds the complete BMP produced by stworzona_bitmapa, in
                            // the same format that is sent to the device.
                            file.write( stworzona_bitmapa() );
                            file.close();
                            globale.alert( stampa_naglowekGraficzny.this,"Plik został zapisany");
                        }
                        catch( Exception e ){
                            globale.alert( stampa_naglowekGraficzny.this,"Błąd zapisu pliku\n"+ globale.opisBledu );
                        }
                        return true;
                    }
                    return false;
                } );
        });
        //*******************************************************************************************
        bitmapaPusta = BitmapFactory.decodeResource( getResources(),R.drawable.nic );
        bMap = bitmapaPusta;
        //*******************************************************************************************
        ustawBitmape();
        // File-system devices need their remote file system mounted before any file read or write;
        // onDestroy unmounts it for the same types.
        if( comm.teta() || comm.toJestUrzadzenieOnline()){
            zamontujSystem(false);
            if( comm.teta() || comm.toJestKasaOnline()){
                bOdczytUstawienZDrukarki.setText("");
                bOdczytzDrukarki.setText("");
                bZapisDoDrukarki.setText("Zapis do kasy");
                bZapisUstawienDoDrukarki.setText("Zapis do kasy");
            }
        }
        //*******************************************************************************************
    }
    //*******************************************************************************************
    private void zmianaUstawien(){
        // Reads which radio is checked instead of the callback's flag, so calls from both the
        // button being unchecked and the one being checked leave the same size.
        if (r192.isChecked()) {
            wysokosc = 64;
            szerokosc = 192;
            labelInnaRozdzielczosc.setEnabled(false);
        }
        else if (r384.isChecked()) {
            wysokosc = 128;
            szerokosc = 384;
            labelInnaRozdzielczosc.setEnabled(false);
        }
        else {
            // The custom size falls back to tmp_ values, which start at 192x64 until the
            // resolution screen returns other ones.
            wysokosc = tmp_wysokosc;
            szerokosc = tmp_szerokosc;
            labelInnaRozdzielczosc.setEnabled(true);
        }
        ustawBitmape();
    }
    //*******************************************************************************************
    private void zamontujSystem(final boolean info){
        // Mounts the device file system in the background; info controls whether the busy
        // indicator is shown, and the result is not acted on.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                if( info) globale.trwaKomunikacja( stampa_naglowekGraficzny.this);
            }
            @Override
            protected Boolean doInBackground(Void... params) {
                if (!comm.zamontujSystem() ) return Boolean.FALSE;
                if( comm.teta() ){
                    // For this device type a directory is also created after a successful mount.
                    comm.utworzKatalog("taxi");
                }
                return Boolean.TRUE;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if( info ) globale.koniecKomunikacji();
            }
        }.execute();
    }
    //***********************************************************************************************
    private void wczytajBitmapeZPliku() throws Exception{
        // Decodes the path in sciezkaPliku; the caller handles the thrown exception and bMap is
        // changed only on success.
        Bitmap bitmapa = BitmapFactory.decodeFile(sciezkaPliku);
        if( bitmapa == null ) throw new Exception("Błąd dekodowania bitmapy:\n"+ sciezkaPliku);
        bMap = bitmapa;
        ustawBitmape();
    }
    //***********************************************************************************************
    // zwraca numer zaznaczonej bitmapy
    int numerZaznaczonejBitmapy(){
        // Slots map to codes 4–11 in order, and with no slot checked the first slot's code 4 is
        // used.
        int numer;
        if( rBitmapa1.isChecked() ){
            numer = 4;
        }
        else if( rBitmapa2.isChecked() ){
            numer = 5;
        }
        else if( rBitmapa3.isChecked() ){
            numer = 6;
        }
        else if( rBitmapa4.isChecked() ){
            numer = 7;
        }
        else if( rBitmapa5.isChecked() ){
            numer = 8;
        }
        else if( rBitmapa6.isChecked() ){
            numer = 9;
        }
        else if( rBitmapa7.isChecked() ){
            numer = 10;
        }
        else     if( rBitmapa8.isChecked() ){
                numer = 11;
            }
        else{
            numer = 4;
        }
        return numer;
    }
    //***********************************************************************************************
    private void zrobZdjecie(){
        // Without an output URI the camera app returns only a small preview image in the result
        // extras, which onActivityResult then scales up.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
    }
    //***********************************************************************************************
    private void ustawBitmape(){
        // Rebuilds bitmapa from bMap, so it must run after every change of source image, size,
        // threshold or negative option; failures while scaling or thresholding are shown in an
        // alert.
        try {
            if (bitmapa != null && bitmapa.isRecycled()) {
                bitmapa.recycle();
            }
            // Scaling ignores aspect ratio, so any source is stretched to exactly szerokosc x
            // wysokosc.
            Bitmap tmp = Bitmap.createScaledBitmap(bMap, szerokosc, wysokosc, true);
            bitmapa = tmp;
            // The displayed image and bitmapa are the same thresholded bitmap, so what is shown is
            // what gets saved.
            Bitmap binary = toBinary(tmp);
            imageView.setImageBitmap(binary);
            bitmapa=binary;
        }catch (Exception e){
            globale.alert( stampa_naglowekGraficzny.this,""+e.getMessage());
        }
    }
    //***********************************************************************************************
    public Bitmap toBinary(Bitmap bmpOriginal) {
        // Turns every pixel into pure black or white by comparing its luminance with the seek bar
        // value.
        int width, height;
        height = bmpOriginal.getHeight();
        width  = bmpOriginal.getWidth();
        // Threshold in the seek bar's range; a higher value turns more pixels black, or white when
        // the negative option is on.
        balans=seekBar.getProgress();
        int temp;
        // A mutable ARGB_8888 copy is needed because setPixel fails on immutable bitmaps.
        Bitmap bmpBinary = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        for(int i = 0; i < width; i++){
            for(int j = 0; j < height; j++){
                int iPixel = bmpOriginal.getPixel(i,j);
                int iRed   = Color.red(iPixel);
                int iGreen = Color.green(iPixel);
                int iBlue  = Color.blue(iPixel);
                // Weighted luminance 0–255; e.g. RGB (200, 100, 50) gives 60 + 59 + 5.5 = 124,
                // which is black with a threshold of 128.
                temp = (int) ((0.3*iRed) + (0.59*iGreen) + (0.11*iBlue));
                // temp is reused to hold the output colour, a full ARGB value rather than a grey
                // level.
                if( temp < balans ){
                    if( cNegatyw.isChecked() ){
                        temp = KOLOR_BIALY;
                    }
                    else{
                        temp = KOLOR_CZARNY;
                    }
                }
                else{
                    if( cNegatyw.isChecked() ){
                        temp = KOLOR_CZARNY;
                    }
                    else{
                        temp = KOLOR_BIALY;
                    }
                }
                // Columns form the outer loop; the order does not change the result, since every
                // pixel is handled on its own.
                bmpBinary.setPixel(i, j, temp);
            }
        }
        return bmpBinary;
    }
    //***********************************************************************************************
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent dane) {
        super.onActivityResult(requestCode, resultCode, dane);
        // Cancelled or failed activities are ignored, so the current image stays unchanged.
        if( resultCode == RESULT_OK ){
            switch( requestCode ){
                case  WYBOR_ZDJECIA:
                    if ( dane != null ) {
                        try {
                            // Gallery images are read through the content resolver from the
                            // returned URI; decoding failures are reported as an alert.
                            InputStream inputStream = getContentResolver().openInputStream(dane.getData());
                            Bitmap bm = BitmapFactory.decodeStream(inputStream);
                            bMap = bm;
                            ustawBitmape();
                        }
                        catch ( Exception e  ){
                            e.printStackTrace();
                            globale.alert( stampa_naglowekGraficzny.this,"Błąd dekodowania bitmapy");
                        }
                    }
                    else{
                        globale.alert( stampa_naglowekGraficzny.this,"Błąd otwarcia pliku");
                    }
                    break;
                case CAMERA_REQUEST:
                    // The preview bitmap from the camera extras replaces bMap directly.
                    Bitmap b = (Bitmap) dane.getExtras().get("data");
                    bMap = b;
                    ustawBitmape();
                    break;
                case WYBOR_PLIKU:
                    // The file list returns a bare name; the files directory and bitmap extension
                    // are added here to rebuild the full path.
                    String nazwa = getFilesDir() + "/" + dane.getStringExtra("") + globale.rozszerzenieBitmapy;
                    File plik = new File( nazwa );
                    if( plik.exists() ){
                        byte []bufor;
                        try {
                            RandomAccessFile raf = new RandomAccessFile(plik,"");
                            // The whole file is read into one buffer, so its length must fit in an
                            // int.
                            int rozmiar = (int) plik.length();
                            bufor = new byte[rozmiar];
                            raf.read(bufor);
                            raf.close();
                            // bMap takes the decode result even when it is null; only a non-null
                            // result is re-rendered.
                            bMap = BitmapFactory.decodeByteArray(bufor, 0, rozmiar );
                            if( bMap != null ){
                                //********************************************************************
                                globale.alert( stampa_naglowekGraficzny.this,"");
                                ustawBitmape();
                            }
                        } catch (Exception e) {
                            globale.alert( stampa_naglowekGraficzny.this,""+e.getMessage());
                        }
                    }
                    else
                        globale.alert( stampa_naglowekGraficzny.this,"");
                    break;
                case ZMIANAROZDZIELCZOSCI:
                    // The returned size becomes both the current and the remembered custom size,
                    // so re-selecting rInna later brings it back.
                    tmp_szerokosc = szerokosc = (Integer) dane.getExtras().get("nSzerokosc");
                    tmp_wysokosc = wysokosc= (Integer) dane.getExtras().get("");
                    labelInnaRozdzielczosc.setText(""+szerokosc+""+wysokosc);
                    ustawBitmape();
                    break;
            }
        }
    }
    //************************************************************************
    String wielkoscBitmapyStr(){
        // Converts the byte count into kilobytes for the size warning, e.g. 6206 bytes gives about
        // 6.06.
        double wynik = wielkoscBitmapy();
        wynik /= 1024;
        return String.format("",wynik);
    }
    //************************************************************************
    /** Oblicza rozmiar pliku bitmapy droga obliczenia
     * */
    int wielkoscBitmapy(){
        // Each BMP row is padded to a multiple of 32 bits; e.g. width 200 rounds to 224, so 200x64
        // gives 224*64/8 + 62 = 1854 bytes.
        int szer = szerokosc;
        while( (szer%32) != 0 ) ++szer;
        int rozmiar = (szer * wysokosc/8 );
        // 62 is the header size used throughout: the file header, the info header and a two-colour
        // palette.
        rozmiar += 62; // + naglowek
        return rozmiar;
    }
    //***********************************************************************************************
    byte[] stworzona_bitmapa(){
        int tmp;
        /** naglowek **/
        byte [] naglowek = {};
        // The array already has the full file size, so the pixel loop can write row padding by
        // index without growing it.
        byte []dane = new byte[ wielkoscBitmapy()];
        System.arraycopy(naglowek,0,dane,0,62);
        int i = 62;
        // szerokosc
        if( !r192.isChecked() ) {
            // For any size other than 192x64, width, height, file size and pixel-data size are
            // written as little-endian 32-bit values at BMP offsets 18, 22, 2 and 34; e.g. width
            // 384 becomes the bytes 0x80, 0x01, 0, 0.
            dane[18] = (byte) (szerokosc & 0xff );
            dane[19] = (byte) ((szerokosc >> 8) & 0xff);
            dane[20] = (byte) ((szerokosc >> 16) & 0xff);
            dane[21] = (byte) ((szerokosc >> 24) & 0xff);
            // wysokosc
            dane[22] = (byte) (wysokosc & 0xff);
            dane[23] = (byte) ((wysokosc >> 8) & 0xff);
            dane[24] = (byte) ((wysokosc >> 16) & 0xff);
            dane[25] = (byte) ((wysokosc >> 24) & 0xff);
            tmp = wielkoscBitmapy();
            // wielkosc bloku
            dane[2] = (byte) (tmp & 0xff);
            dane[3] = (byte) ((tmp >> 8) & 0xff);
            dane[4] = (byte) ((tmp >> 16) & 0xff);
            dane[5] = (byte) ((tmp >> 24) & 0xff);
            // wielkosc samych pixeli
            tmp -= 62;
            // Pixel-data size excludes the header, e.g. 6206 − 62 = 6144 for 384x128.
            dane[34] = (byte) (tmp & 0xff);
            dane[35] = (byte) ((tmp >> 8) & 0xff);
            dane[36] = (byte) ((tmp >> 16) & 0xff);
            dane[37] = (byte) ((tmp >> 24) & 0xff);
        }
        // Counts the padding bytes needed per row to reach a 32-bit boundary.
        int ileBitow = 0;
        // Dimensions come from bitmapa, the scaled result, which matches szerokosc x wysokosc
        // after ustawBitmape.
        int szer = bitmapa.getWidth();
        int wys = bitmapa.getHeight();

        int szerokoscBloku=szer;
        // Steps one byte of pixels at a time; e.g. width 200 goes 200 → 208 → 216 → 224, so each
        // row gets 3 padding bytes after its 25 pixel bytes, 28 in total.
        while( (szerokoscBloku%32) != 0 ){
            szerokoscBloku+=8;
            ++ileBitow;
        }
        // wiersze zapisywane od dolu, 8 pikseli na bajt
        for (int r = wys - 1; r >= 0; r--) {
            // Bits are filled from the most significant end, so the leftmost pixel of each group
            // of eight lands in bit 7.
            long bajt = 0;
            int iloscadddowania = 7;
            for (int col = 0; col < szer; col++) {
                // A white pixel sets its bit and black leaves it 0, which matches toBinary's
                // output of only those two colours.
                if( bitmapa.getPixel(col,r) == KOLOR_BIALY ){
                    bajt |= 0x01 << iloscadddowania;
                }
                //***
                --iloscadddowania;
                // After eight pixels the bit counter drops below zero, the finished byte is
                // stored, and a new byte starts.
                boolean flaga = iloscadddowania < 0;
                if( flaga ) {
                    iloscadddowania = 7;
                    dane[i] = (byte) bajt;
                    i++;
                    bajt = 0;
                }
            }
            // Padding bytes are zero, keeping every row at the 32-bit stride used by
            // wielkoscBitmapy.
            for( int j=0; j<ileBitow; ++j ){
                dane[i] = 0;
                i++;
            }
        }
        return dane;
    }
    //***********************************************************************************************
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner's first child is the view showing the selected value, recoloured each time a
        // value is picked.
        if( adapterView != null ) {
            TextView myText = (TextView) adapterView.getChildAt(0);
            myText.setTextColor( getResources().getColor( R.color.kolorSpinnera));
        }
    }
    /*****************************************************************************************/
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
    /*****************************************************************************************/
    @Override
    protected void onRestart(){
        super.onRestart();
        // On return from another screen, this one closes if a global close was requested or the
        // connection dropped; the close request is cleared so it acts only once.
        if( globale.trzebaZamknac || globale.rozlaczonoPolaczenie ){
            globale.trzebaZamknac = false;
            finish();
        }
    }
    //**********************************************************************************
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch( requestCode ){
            case ZROBZDJECIE:
                // The camera is started only when the permission was granted; a refusal is
                // explained in an alert.
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
                    zrobZdjecie();
                }
                else{
                    globale.alert( stampa_naglowekGraficzny.this,"Błąd uruchomienia aparatu","Ponieważ nie przyznano uprawnień do aparatu, zrobienie zdjęcia nie będzie możliwe.");
                }
                break;

        }
    }
    //************************************************************************
    @Override
    protected void onDestroy() {
        // Unmounting runs on a plain thread because the activity is being destroyed and no result
        // is needed.
        if( comm.teta() || comm.toJestUrzadzenieOnline()){
            new Thread( () -> comm.odmontujSystem() ).start();
        }
        super.onDestroy();
    }
}
