/*
 * Lets the user pick, preview, validate and transfer a screensaver bitmap between the device and
 * the connected printer, and read or write the printer's screensaver and display settings through
 * the shared comm object. Image bytes come from the printer, a gallery pick, a saved file, or a
 * clipboard path or URL. Local sources pass through wczytajPlik, which checks the file length, and
 * then wczytajBitmapeZPliku, which checks the pixel size. The field sciezkaBitmapy is the shared
 * state: it names the file that the upload and save-to-file buttons read, and an empty value
 * blocks both. Each printer exchange runs in an AsyncTask that reads widget state in onPreExecute,
 * calls comm off the UI thread and reports the result or closes the screen in onPostExecute.
 */
package pl.cydavan.fibo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

public class stampa_obrazwygaszacza extends BaseActivity
{

    /**
     * Exact file lengths that wczytajPlik requires for model 149, for models other than 149 and
     * comm.t10(), and for comm.t10() models. The read-from-printer task also uses them as the
     * progress maximum. Each one is the width times the height of the matching resolution plus
     * 1078; for example 480 x 272 = 130560, and 130560 + 1078 = 131638.
     */
    public static final int WIELKOSC_WYGASZACZA__D10 = 111238;
    public static final int WIELKOSC_WYGASZACZA_ZETA = 131638;
    public static final int WIELKOSC_WYGASZACZA_T10 = 385078;

    /**
     * Request codes that onActivityResult tells apart: the saved-file list, the gallery pick and
     * the display-time picker.
     */
    private static final int WYBOR_PLIKU = 13;
    private static final int WYBOR_ZDJECIA = 660;
    private static final int cCzasWygaszacza = 98;
    private ImageView iObrazWygaszacza;
    private Button bZapisDoDrukarki;
    private Button bOdczytZDrukarki;
    private Button bZapisDoPliku;
    private Button bOdczytZPliku;
    private Button bWklejZeSchowka;
    private Button bWybierzObraz;
    private RadioButton rZegar;
    private RadioButton rGrafika;
    private RadioButton rTekstowy;
    private RadioButton rZegarZ;
    private RadioButton rGrafikaZ;
    private RadioButton rTekstowyZ;
    private RadioButton rBrak;
    private RadioButton rBrakZ;
    private Button bZapisUstawienDoDrukarki;
    private Button bOdczytUstawienZDrukarki;
    private LinearLayout lWygaszacze;
    private LinearLayout lParametry;
    private TextView lCzasWyswietlaniaWygaszacza;
    private RadioButton rWygaszacz1;
    private RadioButton rWygaszacz2;
    private RadioButton rWygaszacz3;
    private RadioButton rWygaszacz4;
    private RadioButton rWygaszacz5;
    private RadioButton rWygaszacz6;
    private RadioButton rWygaszacz7;
    private RadioButton rWygaszacz8;
    private CheckBox cWygaszaczAktywny;
    private Button bOdczytUstawienWygaszacza;
    private Button bZapisUstawienWygaszacza;
    private LinearLayout lWygaszaczZewnetrzny;
    private LinearLayout lWygaszaczWewnetrzny;
    /**
     * Path of the bitmap file that the upload and save-to-file buttons read; empty means no usable
     * bitmap. It is set after a local file passes both checks or after a printer read is written
     * to disk, and it is reset to empty when that write fails.
     */
    private String sciezkaBitmapy = "";
    /**
     * Path of the file currently being validated; wczytajPlik sets it and wczytajBitmapeZPliku
     * decodes from it.
     */
    private String sciezkaPliku = "";
    /**
     * Model-specific message built in wczytajPlik and reused by the pixel-size checks in
     * wczytajBitmapeZPliku.
     */
    private String opisBledu = "";

    // nazwa pliku tymczasowego
    String tempFileName = "logo";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obrazwygaszacza);
        // The title is chosen by comm.model: 150, then 149, then every other model.
        if (comm.model == 150) {
            setTitle("");
        } else if (comm.model == 149) {
            //drukarka D10
            setTitle("");
        } else {
            setTitle("");
        }

        iObrazWygaszacza = findViewById(R.id.iObrazWygaszacza);
        bOdczytZDrukarki = findViewById(R.id.bOdczytBitmapyZDrukarki);
        bZapisDoDrukarki = findViewById(R.id.bZapisDoDrukarki);
        bWybierzObraz = findViewById(R.id.bWybierzObraz);
        bWklejZeSchowka = findViewById(R.id.bWklejZeschowka);
        bOdczytUstawienZDrukarki = findViewById(R.id.bOdczytUstawienZDrukarki);
        bZapisUstawienDoDrukarki = findViewById(R.id.bZapisUstawienDoDrukarki);

        rBrak = findViewById(R.id.ustWyswWygaszaczKlientaBrak);
        rZegar = findViewById(R.id.ustWyswWygaszaczKlientaZegar);
        rGrafika = findViewById(R.id.ustWyswKlientaWygaszaczGrafika);
        rTekstowy = findViewById(R.id.ustWyswKlientaWygaszaczTekstowy);

        rBrakZ = findViewById(R.id.ustWyswWygaszaczZewnBrak);
        rZegarZ = findViewById(R.id.ustWyswWygaszaczZewnZegar);
        rGrafikaZ = findViewById(R.id.ustWyswZewnWygaszaczGrafika);
        rTekstowyZ = findViewById(R.id.ustWyswZewnWygaszaczTekstowy);

        lWygaszacze = findViewById(R.id.lLayoutWygaszacze);
        lParametry = findViewById(R.id.layoutParametryWygaszaczy);
        lWygaszaczZewnetrzny = findViewById(R.id.lWygaszaczZewnetrznyMeraPlus);
        lWygaszaczWewnetrzny = findViewById(R.id.lWygaszaczWewn);

        // Models for which comm.zetalubD10() is true get no slot list, no slot parameters and no
        // text option for the client screensaver. Their bitmap transfers also ignore the slot, as
        // the read and upload tasks show.
        if (comm.zetalubD10()) {
            //drukarka Zeta lub D10
            lWygaszacze.setVisibility(View.GONE);
            lParametry.setVisibility(View.GONE);
            rTekstowy.setVisibility(View.GONE);
        }

        // Model 149 and comm.t10() models show only the internal section and model 150 only the
        // external one; other models keep both.
        if (comm.model == 149 || comm.t10()) {
            //drukarka D10 lub T10
            lWygaszaczZewnetrzny.setVisibility(View.GONE);
        } else if (comm.model == 150) {
            lWygaszaczWewnetrzny.setVisibility(View.GONE);
        }

        lCzasWyswietlaniaWygaszacza = findViewById(R.id.lczasWyswietlaniaWygaszacza);
        // The label is underlined so it reads as tappable. Tapping opens the time picker with a
        // range of 0 to 3600, starting from the label text parsed by globale.getTimeIntValue, and
        // the answer returns under cCzasWygaszacza.
        lCzasWyswietlaniaWygaszacza.setPaintFlags(lCzasWyswietlaniaWygaszacza.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        lCzasWyswietlaniaWygaszacza.setOnClickListener((v -> {
            Intent i = new Intent(this, timeSettingPicker.class);
            i.putExtra("tPminValue", 0);
            i.putExtra("tPmaxValue", 3600);
            i.putExtra("tPValue", globale.getTimeIntValue(lCzasWyswietlaniaWygaszacza.getText().toString()));
            startActivityForResult(i, cCzasWygaszacza);
        }));

        rWygaszacz1 = findViewById(R.id.rBitmapa1);
        rWygaszacz2 = findViewById(R.id.rBitmapa2);
        rWygaszacz3 = findViewById(R.id.rBitmapa3);
        rWygaszacz4 = findViewById(R.id.rBitmapa4);
        rWygaszacz5 = findViewById(R.id.rBitmapa5);
        rWygaszacz6 = findViewById(R.id.rBitmapa6);
        rWygaszacz7 = findViewById(R.id.rBitmapa7);
        rWygaszacz8 = findViewById(R.id.rBitmapa8);
        cWygaszaczAktywny = findViewById(R.id.cWygaszaczAktywny);
        bOdczytUstawienWygaszacza = findViewById(R.id.bOdczytUstawienWygaszaczaZDrukarki);
        bZapisUstawienWygaszacza = findViewById(R.id.bZapisUstawienWygaszaczaDoDrukarki);

        // Reads the settings of the chosen slot on display 2; dane receives the active flag in
        // dane[0] and the display time in dane[1].
        bOdczytUstawienWygaszacza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Boolean>() {
                    final int numerWyswietlacza = 2;
                    final String[] dane = new String[2];
                    int numerWygaszacza = 1;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Defaults to slot 1 when none of slots 2 to 8 is checked. The radios are
                        // read here because onPreExecute runs on the UI thread.
                        if (rWygaszacz2.isChecked()) {
                            numerWygaszacza = 2;
                        } else if (rWygaszacz3.isChecked()) {
                            numerWygaszacza = 3;
                        } else if (rWygaszacz4.isChecked()) {
                            numerWygaszacza = 4;
                        } else if (rWygaszacz5.isChecked()) {
                            numerWygaszacza = 5;
                        } else if (rWygaszacz6.isChecked()) {
                            numerWygaszacza = 6;
                        } else if (rWygaszacz7.isChecked()) {
                            numerWygaszacza = 7;
                        } else if (rWygaszacz8.isChecked()) {
                            numerWygaszacza = 8;
                        }

                        // Marks communication as busy; koniecKomunikacji at the end of
                        // onPostExecute releases it on every branch, including the disconnect
                        // branch.
                        globale.trwaKomunikacja(stampa_obrazwygaszacza.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // Runs off the UI thread; the result and dane are used only in
                        // onPostExecute.
                        return comm.odczytParametrowWygaszacza(numerWyswietlacza, numerWygaszacza, dane);
                    }

                    @Override
                    protected void onPostExecute(Boolean b) {
                        super.onPostExecute(b);
                        // A dropped connection closes the screen before any result is shown.
                        if(globale.rozlaczonoPolaczenie) {
                            finish();
                        } else if (b) {
                            // Only the text "1" counts as active; any other value unchecks the
                            // box.
                            cWygaszaczAktywny.setChecked(dane[0].equals("1"));
                            lCzasWyswietlaniaWygaszacza.setText(globale.getTimeValue(dane[1]));
                            globale.alert(stampa_obrazwygaszacza.this, "Ustawienia odczytano prawidłowo");
                        } else {
                            globale.alert(stampa_obrazwygaszacza.this, "" + comm.errorText);
                        }
                        globale.koniecKomunikacji();
                    }
                }.execute();
            }
        });
        // Writes the slot parameters. The active state comes from the checkbox and the time is
        // parsed from the label, and both are captured on the UI thread before the background
        // call.
        bZapisUstawienWygaszacza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Boolean>() {
                    final int numerWyswietlacza = 2;
                    final String[] dane = new String[2];
                    int numerWygaszacza = 1;
                    boolean aktywny = false;
                    int czas = 0;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (rWygaszacz2.isChecked()) {
                            numerWygaszacza = 2;
                        } else if (rWygaszacz3.isChecked()) {
                            numerWygaszacza = 3;
                        } else if (rWygaszacz4.isChecked()) {
                            numerWygaszacza = 4;
                        } else if (rWygaszacz5.isChecked()) {
                            numerWygaszacza = 5;
                        } else if (rWygaszacz6.isChecked()) {
                            numerWygaszacza = 6;
                        } else if (rWygaszacz7.isChecked()) {
                            numerWygaszacza = 7;
                        } else if (rWygaszacz8.isChecked()) {
                            numerWygaszacza = 8;
                        }
                        aktywny = cWygaszaczAktywny.isChecked();
                        // The label text is turned back into a number; the picker result and a
                        // successful settings read are what set that text.
                        czas = globale.getTimeIntValue(lCzasWyswietlaniaWygaszacza.getText().toString());

                        globale.trwaKomunikacja(stampa_obrazwygaszacza.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return comm.zapisParametrowWygaszacza(numerWyswietlacza, numerWygaszacza, aktywny, czas);
                    }

                    @Override
                    protected void onPostExecute(Boolean b) {
                        super.onPostExecute(b);
                        if(globale.rozlaczonoPolaczenie) {
                            finish();
                        } else if (b) {
                            globale.alert(stampa_obrazwygaszacza.this, "Ustawienia zapisano prawidłowo");
                        } else {
                            globale.alert(stampa_obrazwygaszacza.this, "" + comm.errorText);
                        }
                        globale.koniecKomunikacji();
                    }
                }.execute();
            }
        });
        bOdczytZPliku = findViewById(R.id.bOdczytZPliku);
        bZapisDoPliku = findViewById(R.id.bZapisDoPliku);

        // Downloads the bitmap from the printer into comm.daneBitmapy, with comm.rozmiarBitmapy
        // giving its length, then saves it to the scratch file and shows it.
        bOdczytZDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Boolean>() {

                    final int numerWyswietlacza = 2;
                    final int czas = 0;
                    final globale.ProgressBox pd = new globale.ProgressBox(stampa_obrazwygaszacza.this);
                    int numerWygaszacza = 1;
                    final boolean aktywny = false;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (rWygaszacz2.isChecked()) {
                            numerWygaszacza = 2;
                        } else if (rWygaszacz3.isChecked()) {
                            numerWygaszacza = 3;
                        } else if (rWygaszacz4.isChecked()) {
                            numerWygaszacza = 4;
                        } else if (rWygaszacz5.isChecked()) {
                            numerWygaszacza = 5;
                        } else if (rWygaszacz6.isChecked()) {
                            numerWygaszacza = 6;
                        } else if (rWygaszacz7.isChecked()) {
                            numerWygaszacza = 7;
                        } else if (rWygaszacz8.isChecked()) {
                            numerWygaszacza = 8;
                        }

                        // The progress maximum is the expected file length for the model; for
                        // example, a comm.t10() model counts up to 385078.
                        if (comm.model == 149) {
                            // drukarka D10
                            pd.setMax(WIELKOSC_WYGASZACZA__D10);
                        } else if (comm.t10()) {
                            //drukarka T10
                            pd.setMax(WIELKOSC_WYGASZACZA_T10);
                        } else {
                            //drukarka Zeta
                            pd.setMax(WIELKOSC_WYGASZACZA_ZETA);
                        }
                        pd.setMessage("Czekaj, trwa pobieranie");
                        pd.setTitle("");
                        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pd.setCancelable(true);
                        pd.setCanceledOnTouchOutside(false);
                        // Back cancels the dialog and sets comm.opEnd; a touch outside the dialog
                        // does not cancel it.
                        pd.setOnCancelListener(di -> comm.opEnd = true);
                        pd.show();
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // comm.zetalubD10() models read with the fixed argument 3 and ignore the
                        // slot; all other models read display 2 at the chosen slot.
                        return (comm.zetalubD10()) ? comm.odczytBitmapy(3, pd) : comm.odczytWygaszacza(numerWyswietlacza, numerWygaszacza, pd);
                    }

                    @Override
                    protected void onPostExecute(Boolean b) {
                        super.onPostExecute(b);
                        // The dialog is closed before the disconnect check so it never outlives
                        // the screen.
                        pd.cancel();
                        if(globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }
                        if (b) {
                            try {
                                String filePath = getFilesDir() + "/" + tempFileName;
                                RandomAccessFile raf = new RandomAccessFile(filePath, "");
                                raf.write(comm.daneBitmapy, 0, comm.rozmiarBitmapy);
                                // Truncates the file at the end of the new data so that a longer
                                // earlier file leaves no trailing bytes.
                                raf.setLength(raf.getFilePointer());
                                raf.close();
                                sciezkaBitmapy = filePath;
                            } catch (Exception ex) {
                                // If the write fails, the preview is still shown below, but the
                                // empty path makes upload and save-to-file report that there is no
                                // bitmap.
                                sciezkaBitmapy = "";
                            }
                            globale.alert(stampa_obrazwygaszacza.this, "");
                            // The preview is decoded from memory rather than from the file, so it
                            // appears even when saving failed.
                            Bitmap obraz = BitmapFactory.decodeByteArray(comm.daneBitmapy, 0, comm.rozmiarBitmapy);
                            iObrazWygaszacza.setImageBitmap(obraz);
                        } else {
                            globale.alert(stampa_obrazwygaszacza.this, "" + comm.errorText);
                        }
                    }
                }.execute();
            }
        });

        // Uploads the current bitmap file. The whole file is loaded into comm.daneBitmapy on the
        // UI thread before the task starts, and an open or read failure stops here with an alert.
        bZapisDoDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(sciezkaBitmapy)) {
                    globale.alert(stampa_obrazwygaszacza.this, "Brak bitmapy do zapisu");
                    return;
                }
                try {
                    RandomAccessFile raf = new RandomAccessFile(sciezkaBitmapy, "");
                    // The buffer is sized from the file length, so comm.daneBitmapy.length later
                    // serves as the progress maximum.
                    comm.daneBitmapy = new byte[(int) raf.length()];
                    raf.read(comm.daneBitmapy);
                    raf.close();
                } catch (Exception en) {
                    globale.alert(stampa_obrazwygaszacza.this, "Błąd otwarcia pliku:\n" + en.getMessage());
                    return;
                }
                new AsyncTask<Void, Void, Boolean>() {
                    final int numerWyswietlacza = 2;
                    final globale.ProgressBox pd = new globale.ProgressBox(stampa_obrazwygaszacza.this);
                    int numerWygaszacza = 1;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (rWygaszacz2.isChecked()) {
                            numerWygaszacza = 2;
                        } else if (rWygaszacz3.isChecked()) {
                            numerWygaszacza = 3;
                        } else if (rWygaszacz4.isChecked()) {
                            numerWygaszacza = 4;
                        } else if (rWygaszacz5.isChecked()) {
                            numerWygaszacza = 5;
                        } else if (rWygaszacz6.isChecked()) {
                            numerWygaszacza = 6;
                        } else if (rWygaszacz7.isChecked()) {
                            numerWygaszacza = 7;
                        } else if (rWygaszacz8.isChecked()) {
                            numerWygaszacza = 8;
                        }

                        pd.setMessage("Czekaj, trwa zapis...");
                        pd.setTitle("");
                        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pd.setCancelable(true);
                        pd.setMax(comm.daneBitmapy.length);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setOnCancelListener(di -> comm.opEnd = true);
                        pd.show();
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // Same split as the read: comm.zetalubD10() models write with the fixed
                        // argument 3, and the others write display 2 at the chosen slot.
                        return (comm.zetalubD10()) ? comm.zapisBitmapy(3, pd) : comm.zapisWygaszacza(numerWyswietlacza, numerWygaszacza, pd);
                    }

                    @Override
                    protected void onPostExecute(Boolean b) {
                        super.onPostExecute(b);
                        pd.cancel();
                        if(globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }
                        if (b) {
                            globale.alert(stampa_obrazwygaszacza.this, "Zapisano prawidłowo");
                        } else {
                            globale.alert(stampa_obrazwygaszacza.this, "" + comm.errorText);
                        }
                    }
                }.execute();
            }
        });

        // Accepts plain-text clipboard content that names either an existing local file or a web
        // URL, and runs it through the same checks as any other source.
        bWklejZeSchowka.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                try {
                    ClipboardManager ct = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (!ct.hasPrimaryClip()) {
                        globale.alert(stampa_obrazwygaszacza.this, "Brak danych w schowku");
                        return;
                    }
                    ClipDescription cd = ct.getPrimaryClipDescription();
                    // Only plain-text clips are accepted; any other content type stops here with
                    // an alert.
                    if (!cd.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        globale.alert(stampa_obrazwygaszacza.this, "Nie mogę wkleić tych danych");
                        return;
                    }
                    ClipData.Item item = ct.getPrimaryClip().getItemAt(0);
                    // This local copy of the text hides the field of the same name and is captured
                    // by the download task below.
                    String sciezkaPliku = item.getText().toString();

                    File f = new File(item.getText().toString());
                    // An existing path is validated directly, and exceptions from wczytajPlik fall
                    // through to the outer catch.
                    if (f.exists()) {
                        wczytajPlik(f);
                    } else if (Patterns.WEB_URL.matcher(item.getText().toString()).matches()) {    // sprawdza czy to ma format strony WWW - robi za minimum sprawdzenia
                        if (globale.jestPolaczenie(stampa_obrazwygaszacza.this)) {
                            // Downloads go to their own file in getFilesDir(), separate from the
                            // scratch file used for printer reads and gallery picks.
                            final String sciezkaTemp_logo = getFilesDir() + "/logo_xx";
                            new AsyncTask<Void, Void, Boolean>() {
                                globale.ProgressBox box;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // The box is created on the UI thread and handed to
                                    // globale.downloadFile in the background step; it is dismissed
                                    // on the UI thread afterwards.
                                    box = new globale.ProgressBox(stampa_obrazwygaszacza.this, "", "Trwa pobieranie…");
                                }

                                @Override
                                protected Boolean doInBackground(Void... voids) {
                                    return globale.downloadFile(sciezkaPliku, sciezkaTemp_logo, box);
                                }

                                @Override
                                protected void onPostExecute(Boolean b) {
                                    super.onPostExecute(b);
                                    if (box != null) {
                                        box.dismiss();
                                    }
                                    if (b) {
                                        // A decode test before wczytajPlik lets a downloaded
                                        // non-image report the URL in its message; wczytajPlik
                                        // then checks the length and pixel size itself.
                                        Bitmap e = BitmapFactory.decodeFile(new File(sciezkaTemp_logo).getAbsolutePath());
                                        if (e == null) {
                                            globale.alert(stampa_obrazwygaszacza.this, "Błąd dekodowania bitmapy:\n" + sciezkaPliku);
                                        } else {
                                            try {
                                                wczytajPlik(new File(sciezkaTemp_logo));
                                            } catch (Exception en) {
                                                globale.alert(stampa_obrazwygaszacza.this, "" + en.getMessage());
                                            }
                                        }
                                    } else {
                                        // A failed download reports globale.opisBledu, not this
                                        // screen's opisBledu field.
                                        globale.alert(stampa_obrazwygaszacza.this, "" + globale.opisBledu);
                                    }
                                }
                            }.execute();
                        } else {
                            // Without a connection, no download is attempted.
                            globale.alert(stampa_obrazwygaszacza.this, "Brak połączenia z Internetem");
                            return;
                        }
                    } else {
                        // Text that is neither an existing file nor a URL is thrown as an
                        // exception, so the catch below shows the text itself as the message.
                        throw new Exception("" + item.getText().toString());
                    }
                } catch (Exception x) {
                    globale.alert(stampa_obrazwygaszacza.this, "" + x.getMessage());
                }
            }
        });

        // Asks any app that handles ACTION_GET_CONTENT for an image; the result arrives under
        // WYBOR_ZDJECIA.
        bWybierzObraz.setOnClickListener((v -> {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, WYBOR_ZDJECIA);
        }));

        // Reads the display settings into ustawienia and sets the two radio groups from them.
        bOdczytUstawienZDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vector ustawienia = new Vector();
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_obrazwygaszacza.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... p1) {
                        return comm.odczytUstawienWyswietlaczy(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                        } else if (!result) {
                            globale.alert(stampa_obrazwygaszacza.this, "" + comm.errorText);
                        } else {
                            // Each entry is split into fields, and field 2 into parts. A part
                            // starting with 'D' carries a number after the letter: 1 none, 2
                            // clock, 3 text, 4 graphic, which are the same codes the save button
                            // writes. Two branches set the external radios and the third sets the
                            // client ones; numbers outside 1 to 4 change nothing.
                            for (int i = 0; i < ustawienia.size(); i++) {
                                String[] p = ((String) ustawienia.get(i)).split("");
                                if (p[1].equals("")) {
                                    for (String d : p[2].split("")) {
                                        if (d.charAt(0) == 'D') {
                                            switch (Integer.parseInt(d.substring(1))) {
                                                case 1:
                                                    rBrakZ.setChecked(true);
                                                    break;
                                                case 2:
                                                    rZegarZ.setChecked(true);
                                                    break;
                                                case 3:
                                                    rTekstowyZ.setChecked(true);
                                                    break;
                                                case 4:
                                                    rGrafikaZ.setChecked(true);
                                                    break;
                                            }
                                        }
                                    }
                                } else if (p[1].equals("")) {
                                    for (String d : p[2].split("")) {
                                        if (d.charAt(0) == 'D') {
                                            switch (Integer.parseInt(d.substring(1))) {
                                                case 1:
                                                    rBrakZ.setChecked(true);
                                                    break;
                                                case 2:
                                                    rZegarZ.setChecked(true);
                                                    break;
                                                case 3:
                                                    rTekstowyZ.setChecked(true);
                                                    break;
                                                case 4:
                                                    rGrafikaZ.setChecked(true);
                                                    break;
                                            }
                                        }
                                    }
                                } else if (p[1].equals("")) {
                                    for (String d : p[2].split("")) {
                                        if (d.charAt(0) == 'D') {
                                            switch (Integer.parseInt(d.substring(1))) {
                                                case 1:
                                                    rBrak.setChecked(true);
                                                    break;
                                                case 2:
                                                    rZegar.setChecked(true);
                                                    break;
                                                case 3:
                                                    rTekstowy.setChecked(true);
                                                    break;
                                                case 4:
                                                    rGrafika.setChecked(true);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Success is reported even if no entry matched, in which case the
                            // radios keep their previous state.
                            globale.alert(stampa_obrazwygaszacza.this, "Ustawienia odczytano prawidłowo");
                        }
                        globale.koniecKomunikacji();
                    }
                }.execute();
            }
        });

        // Builds the entries to write: one for the client screensaver, plus two for the external
        // one, but only on models where comm.zetalubD10() is false.
        bZapisUstawienDoDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Vector ustawienia = new Vector();
                //ustawienia klienta
                ustawienia.add("".concat(rZegar.isChecked() ? "2" : (rGrafika.isChecked() ? "4" : (rTekstowy.isChecked() ? "3" : "1"))));

                if (!comm.zetalubD10()) {
                    String id = rZegarZ.isChecked() ? "2" : (rGrafikaZ.isChecked() ? "4" : (rTekstowyZ.isChecked() ? "3" : "1"));
                    ustawienia.add("".concat(id));
                    // Both external entries get the same code.
                    ustawienia.add("".concat(id));
                }
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_obrazwygaszacza.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... p1) {
                        return comm.zapisUstawien(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        // Busy state is released before the disconnect check here, whereas the
                        // read button releases it last.
                        globale.koniecKomunikacji();
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }
                        if (!result) {
                            globale.alert(stampa_obrazwygaszacza.this, "" + comm.errorText);
                        } else {
                            globale.alert(stampa_obrazwygaszacza.this, "Ustawienia zapisano prawidłowo");
                        }
                    }
                }.execute();
            }
        });

        // Opens the saved-file list filtered by globale.rozszerzenieBitmapy; the chosen name
        // returns under WYBOR_PLIKU.
        bOdczytZPliku.setOnClickListener(v -> {
                    Intent i = new Intent(this, listaPlikow.class);
                    i.putExtra("", globale.rozszerzenieBitmapy);
                    startActivityForResult(i, WYBOR_PLIKU);
                }
        );

        // Saves a copy of the current bitmap under a name the user gives, in getFilesDir(). The
        // bytes are read before the prompt, so a read failure skips the prompt entirely.
        bZapisDoPliku.setOnClickListener(v -> {
            if (TextUtils.isEmpty(sciezkaBitmapy)) {
                globale.alert(stampa_obrazwygaszacza.this, "Brak bitmapy do zapisu");
                return;
            }

            byte[] dane;
            try {
                RandomAccessFile raf = new RandomAccessFile(sciezkaBitmapy, "");
                dane = new byte[(int) raf.length()];
                raf.read(dane);
                raf.close();
            } catch (Exception en) {
                globale.alert(stampa_obrazwygaszacza.this, "Błąd otwarcia pliku:\n" + en.getMessage());
                return;
            }

            globale.inputText(stampa_obrazwygaszacza.this, "", "Podaj nazwę pliku", null, s -> {
                // An empty name shows a toast and returns false; any other input returns true,
                // even when the write below fails.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
                    return false;
                }
                // A typed extension is stripped and then added back, so a name with or without the
                // extension ends up with exactly one copy of it.
                if (s.endsWith(globale.rozszerzenieBitmapy)) {
                    s = s.substring(0, s.length() - globale.rozszerzenieBitmapy.length());
                }
                s = s + globale.rozszerzenieBitmapy;
                try {
                    String sciezka = getFilesDir() + "/" + s;
                    RandomAccessFile raf = new RandomAccessFile(sciezka, "");
                    raf.write(dane);
                    raf.close();
                    globale.alert(stampa_obrazwygaszacza.this, "Plik został zapisany");
                } catch (Exception en) {
                    // The message shows globale.opisBledu rather than the caught exception.
                    globale.alert(stampa_obrazwygaszacza.this, "Błąd zapisu pliku\n" + globale.opisBledu);
                }
                return true;
            });
        });

        // Deletes a regular file at the relative path tempFileName if one exists; a directory at
        // that path is left alone.
        File f = new File(tempFileName);
        if (f.isFile()) {
            f.delete();
        }
    }

    /**
     * First check for every local source. It records the path, builds the model's error message
     * and rejects by length before decoding, so a wrong-size file costs no decode; for example, a
     * comm.t10() model needs exactly 385078 bytes. A mismatch shows an alert and returns normally;
     * only a decoding failure throws to the caller.
     */
    private void wczytajPlik(File f) throws Exception {
        sciezkaPliku = f.getAbsolutePath();
        long dlugosc = f.length();
        opisBledu = "Wybrana bitmapa jest nieprawidłowa\nWymagana jest bitmapa 8-bitowa o rozdzielczości " + ((comm.model == 149) ? "272x405 pixeli" : (comm.t10() ? "800x480 pixeli" : "480x272 pixele"));
        if ((comm.model == 149) ? (dlugosc != (WIELKOSC_WYGASZACZA__D10)) : (comm.t10() ? (dlugosc != (WIELKOSC_WYGASZACZA_T10)) : (dlugosc != (WIELKOSC_WYGASZACZA_ZETA)))) {
            globale.alert(stampa_obrazwygaszacza.this, opisBledu);
            return;
        }
        // Relies on the sciezkaPliku and opisBledu values set above.
        wczytajBitmapeZPliku();
    }

    /**
     * Second check: decodes from sciezkaPliku and compares the pixel size with the model's
     * resolution. Only when it matches does the file become sciezkaBitmapy and the preview change,
     * so a rejected file leaves the previous bitmap in place.
     */
    private void wczytajBitmapeZPliku() throws Exception {
        Bitmap obraz = BitmapFactory.decodeFile(sciezkaPliku);
        if (obraz == null) {
            // An undecodable file throws; callers show the message in an alert.
            throw new Exception("Błąd dekodowania bitmapy");
        }
        int w = obraz.getWidth(), h = obraz.getHeight();
        if (comm.model == 149) {
            if (w != 272 || h != 405) {
                globale.alert(stampa_obrazwygaszacza.this, opisBledu);
                return;
            }
        } else if (comm.t10()) {
            if (w != 800 || h != 480) {
                globale.alert(stampa_obrazwygaszacza.this, opisBledu);
                return;
            }
        } else {
            if (w != 480 || h != 272) {
                globale.alert(stampa_obrazwygaszacza.this, opisBledu);
                return;
            }
        }
        sciezkaBitmapy = sciezkaPliku;

        iObrazWygaszacza.setImageBitmap(obraz);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == WYBOR_ZDJECIA) {
                if (data == null) {
                    globale.alert(this, "Błąd otwarcia pliku");
                } else {
                    try {
                        // Copies the picked content into the scratch file in 4096-byte chunks so
                        // the length and decode checks work on a real file path, then validates it
                        // like any other source.
                        InputStream is = getContentResolver().openInputStream(data.getData());
                        String sciezkaTemp = getFilesDir() + "/" + tempFileName;
                        RandomAccessFile raf = new RandomAccessFile(sciezkaTemp, "");
                        try (FileOutputStream fos = new FileOutputStream(sciezkaTemp)) {
                            byte[] buf = new byte[4096];
                            int len;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                        }
                        wczytajPlik(new File(sciezkaTemp));
                    } catch (Exception en) {
                        // Any exception from copying or decoding ends in this one generic alert; a
                        // size mismatch is reported by wczytajPlik itself instead.
                        en.printStackTrace();
                        globale.alert(this, "Błąd dekodowania bitmapy");
                    }
                }
            } else if (requestCode == WYBOR_PLIKU) {
                try {
                    // Rebuilds the full path from the name the list returned plus the extension; a
                    // null data throws, and the catch shows that exception's message.
                    String sciezka = getFilesDir() + "/" + data.getStringExtra("") + globale.rozszerzenieBitmapy;
                    File f = new File(sciezka);
                    if (f.exists()) {
                        wczytajPlik(f);
                        globale.alert(this, "");
                    } else {
                        globale.alert(this, "Błąd odczytu bitmapy");
                    }
                } catch (Exception e) {
                    globale.alert(this, "" + e.getMessage());
                }
            } else if (requestCode == cCzasWygaszacza) {
                // The picker returns the time as an int array, which globale.getTimeValue formats
                // for the label. Picking a time also ticks the active box, which the save button
                // sends along with the time.
                int[] czas = data.getIntArrayExtra("tPValue");
                lCzasWyswietlaniaWygaszacza.setText(globale.getTimeValue(czas));
                cWygaszaczAktywny.setChecked(true);
            }
        }
    }
}
