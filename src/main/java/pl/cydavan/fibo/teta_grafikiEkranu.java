/*
 * Lets the user pick a bitmap from internal storage, a clipboard path or web address, or the
 * camera, shows it, and moves it to and from a set of files on the device reached through `comm`.
 * Every source ends the same way: it sets `bMap`, shows it with `ustawBitmape`, and fills
 * `danePliku` with the raw bytes, which are what get written to a local file or to the device.
 * `aktualnaNazwaPliku` carries the name those bytes will be saved under. The radio list of device
 * files is rebuilt by `odczytNazwPlikow`, and the delete, read and rename buttons act on whichever
 * entry is checked. All device traffic runs in `AsyncTask`s, with results applied on the UI thread
 * in `onPostExecute`.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

public class teta_grafikiEkranu extends BaseActivity {

    RadioGroup grupaNazwPlikow;
    /**
     * Mirrors the radio buttons currently in `grupaNazwPlikow`, so the buttons can be searched for
     * the checked one; each button's tag holds the bare device file name and its text holds
     * "name/size".
     */
    Vector<RadioButton> plikiZKasy = new Vector<>();
    ImageView oknoPliku;
    Button bOdczytZPliku, bZapisDoPliku, bWklejZeSchowka, bZrobZdjecie, bZapisDoKasy, bUsunZaznaczonyPlik, bOdczytajZaznaczonyPlik, bZmienNazwe;
    /**
     * Bitmap currently shown; it is compared by reference with `bitmapaPusta` to tell whether
     * anything real has been loaded yet.
     */
    Bitmap bMap;

    /**
     * Raw bytes behind the shown image. They stay null until some source loads data, and both save
     * buttons refuse to run while they are null.
     */
    byte[] danePliku; //dane pliku do zapisu do kasy
    /**
     * An empty value makes the device save button return silently. Depending on the source, this
     * holds a full path (clipboard file), the last path segment (URL), or the file name with
     * extension (internal storage or device read).
     */
    String aktualnaNazwaPliku = ""; //nazwa pliku w kasie

    private static final int WYBOR_PLIKU = 123;

    /**
     * Clipboard text, shared with the background download task and `wczytajBitmapeZPliku`, which
     * read it rather than taking a parameter.
     */
    private String sciezkaPliku = ""; //aktualna sciezka odczytywanego pliku
    private final static int ZROBZDJECIE = 1001; //identyfikator żądania uprawnień do aparatu
    private final static int CAMERA_REQUEST = 222; //identyfikator powrotu z aktywności zdjęcia
    /**
     * Placeholder bitmap set at the end of `onCreate`. `bZapisDoPliku` compares `bMap` against it
     * by identity, so it must stay the same object.
     */
    Bitmap bitmapaPusta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any `findViewById` below, or the lookups return null.
        setContentView(R.layout.activity_teta_grafiki_ekranu);

        oknoPliku = (ImageView) findViewById(R.id.iPlikiWTecie);
        grupaNazwPlikow = (RadioGroup) findViewById(R.id.grupaZapamietanychPlikowTeta);
        bOdczytZPliku = (Button) findViewById(R.id.bOdczytZPliku);
        bZapisDoPliku = (Button) findViewById(R.id.bZapisDoPliku);
        bWklejZeSchowka = (Button) findViewById(R.id.bWklejZeschowka);
        bZrobZdjecie = (Button) findViewById(R.id.bZrobZdjecie);
        // The camera button is hidden here, so the camera path is reachable only if something else
        // makes this button visible again.
        bZrobZdjecie.setVisibility(View.GONE);
        bZapisDoKasy = (Button) findViewById(R.id.bZapisDoKasy);
        bUsunZaznaczonyPlik = (Button) findViewById(R.id.bUsunZaznaczonyPlik);
        bOdczytajZaznaczonyPlik = (Button) findViewById(R.id.bOdczytajZaznaczonyPlik);
        bZmienNazwe = (Button) findViewById(R.id.bZmienNazweZaznaczonegoPliku);

        // Opens the file-list screen filtered to the bitmap extension; the chosen name comes back
        // in `onActivityResult` under `WYBOR_PLIKU`.
        bOdczytZPliku.setOnClickListener( view -> {
            // Odczyt pliku z pamięci wewnętrznej
            Intent i = new Intent(this, listaPlikow.class);
            i.putExtra("rozszerzenie", globale.rozszerzenieBitmapy);
            startActivityForResult(i, WYBOR_PLIKU);
        });

        bZapisDoPliku.setOnClickListener(view -> {
            // Missing data is reported. A still-empty placeholder image is skipped silently,
            // because `danePliku` is only ever filled together with a real bitmap.
            if (danePliku==null) {
                globale.alert(this, "Brak danych do zapisu");
                return;
            } else if (bMap==bitmapaPusta) return;
            globale.inputText(this, "Nazwa pliku","Podaj nazwę pliku", aktualnaNazwaPliku, s-> {
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getApplicationContext(), "Nie podano nazwy pliku", Toast.LENGTH_LONG).show();
                    return false;
                }
                // Normalises the name so it ends with exactly one bitmap extension: "logo" and
                // "logo" plus the extension both become "logo" plus the extension, and stripping
                // first prevents a doubled suffix.
                if(s.endsWith(globale.rozszerzenieBitmapy))
                    s=s.substring(0, s.length()-globale.rozszerzenieBitmapy.length()) ;
                s+=globale.rozszerzenieBitmapy;
                try {
                    // Writes into the app's private files directory. Mode "rw" does not truncate,
                    // so the length is set after writing to drop any old tail bytes.
                    RandomAccessFile raf = new RandomAccessFile(getFilesDir() + "/" + s, "rw");
                    raf.write(danePliku);
                    raf.setLength(danePliku.length);
                    raf.close();
                    globale.alert(this, "Plik został zapisany");
                    // The name is kept only after a successful write, so a later device save uses
                    // the name just written locally.
                    aktualnaNazwaPliku = s; //zapamietaj nazwe dla zapisu do kasy
                } catch (Exception e) {
                    globale.alert(this,"Błąd zapisu pliku\n"+e.getMessage());
                }
                // Returning true, even after a write error, accepts the dialog input; only an
                // empty name returns false.
                return true;
            });
        });

        bWklejZeSchowka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lista schowka
                try {
                    // Only a plain-text clip is accepted. Its text is then treated first as a
                    // local path and then as a web address; anything else throws and is reported
                    // by the outer catch.
                    ClipboardManager listaSchowka = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (!listaSchowka.hasPrimaryClip()) {
                        globale.alert(teta_grafikiEkranu.this, "Brak danych w schowku");
                        return;
                    } else if (!listaSchowka.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        globale.alert(teta_grafikiEkranu.this, "Nie mogę wkleić tych danych");
                        return;
                    } else {
                        ClipData.Item elementSchowka = listaSchowka.getPrimaryClip().getItemAt(0);
                        sciezkaPliku = elementSchowka.getText().toString();
                        File fSciezka = new File(elementSchowka.getText().toString());
                        if (fSciezka.exists()) {//lokalna sciezka do pliku
                            // Throws if the file cannot be decoded, which lands in the catch below
                            // with the decoding message.
                            wczytajBitmapeZPliku();
                        } else if (Patterns.WEB_URL.matcher(sciezkaPliku).matches()) {
                            if (globale.jestPolaczenie(teta_grafikiEkranu.this)) {
                                // Fixed temporary path inside app storage, so each download
                                // overwrites the previous one; it is deleted in the `finally` once
                                // the result has been handled.
                                String sciezkaLogoTymcz=getFilesDir()+"/logo_xx";
                                new AsyncTask<Void, Void, Boolean>() {

                                    globale.ProgressBox pd;

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        // The progress box is created on the UI thread in
                                        // `onPreExecute` and handed to the download so it can
                                        // report progress.
                                        pd=new globale.ProgressBox(teta_grafikiEkranu.this, "Pobieranie obrazka","Trwa pobieranie…");
                                    }

                                    @Override
                                    protected Boolean doInBackground(Void... params) {
                                        return globale.downloadFile(sciezkaPliku, sciezkaLogoTymcz, pd);
                                    }
                                    @Override
                                    protected void onPostExecute(Boolean bOk) {
                                        super.onPostExecute(bOk);
                                        if (pd!=null)
                                            pd.dismiss();
                                        if (bOk)
                                        try {
                                            Bitmap bMapaTymcz;
                                            RandomAccessFile raf;
                                            //sprawdzenie formatu pliku
                                            File ftymcz = new File(sciezkaLogoTymcz);
                                            String str_sciezkaTymcz = ftymcz.getAbsolutePath();
                                            // The file is decoded before the header check, but the
                                            // decoded result is used only if the check passes.
                                            bMapaTymcz = BitmapFactory.decodeFile(str_sciezkaTymcz);

                                            //sprawdzenie techniczne formatu
                                            try {
                                                raf = new RandomAccessFile(str_sciezkaTymcz, "r");
                                                // Reads the first 31 bytes, enough to reach index 28
                                                // for the second check.
                                                byte nBT[] = new byte[31];
                                                raf.read(nBT, 0, nBT.length);
                                                raf.close();
                                                // The first two bytes must equal 66 and 77, or the
                                                // file is rejected as not a bitmap. Each early
                                                // return still reaches the `finally`, so the
                                                // temporary file is deleted.
                                                if ((nBT[0] != 66) || (nBT[1] != 77)) {
                                                    globale.alert(teta_grafikiEkranu.this, "To nie jest plik bitmapy");
                                                    return;
                                                }
                                                // Byte 28 must equal 8, which the message treats as
                                                // the 8-bit (256 colour) requirement. This check
                                                // applies only to downloaded files, not to local
                                                // paths, device reads or camera shots.
                                                if (nBT[28] != 8) {
                                                    globale.alert(teta_grafikiEkranu.this, "To nie jest bitmapa 8bitowa (256 kolorów)");
                                                    return;
                                                }
                                            } catch (Exception ee) {
                                                // A read failure during the check discards the
                                                // decoded bitmap, so the next test reports a
                                                // decoding error.
                                                bMapaTymcz = null;
                                            }

                                            if (bMapaTymcz == null) {
                                                globale.alert(teta_grafikiEkranu.this, "Błąd dekodowania bitmapy:\n" + sciezkaPliku);
                                                return;
                                            }
                                            // Keeps only the text after the last '/', e.g.
                                            // "a/b/c.x" gives "c.x". A string whose only '/' is at
                                            // index 0 is kept whole.
                                            if (sciezkaPliku.indexOf('/') > 0) //pozostaw tylko nazwe pliku
                                                aktualnaNazwaPliku = sciezkaPliku.substring(sciezkaPliku.lastIndexOf('/') + 1);
                                            else
                                                aktualnaNazwaPliku = sciezkaPliku;

                                            bMap = bMapaTymcz;
                                            ustawBitmape(); //wyswietl ja
                                            //ustaw dane pliku na potrzeby zapisu
                                            try {
                                                // Reads the temporary file into `danePliku` before
                                                // the `finally` deletes it. If this read fails, the
                                                // image is already shown but `danePliku` keeps its
                                                // previous content.
                                                raf = new RandomAccessFile(ftymcz.getAbsolutePath(), "r");
                                                danePliku = new byte[(int) raf.length()];
                                                raf.readFully(danePliku);
                                                raf.close();
                                            } catch (Exception ee) {
                                                return;
                                            }
                                        } finally {
                                            new File(sciezkaLogoTymcz).delete();
                                        }
                                    else
                                        globale.alert(teta_grafikiEkranu.this, "Błąd:\n" + globale.opisBledu);
                                    }
                                }.execute();
                            } else
                                globale.alert(teta_grafikiEkranu.this, "Brak połączenia z Internetem");
                        } else
                            throw new Exception("Nie mogę wkleić pliku\n" + elementSchowka.getText().toString());
                    }
                } catch (Exception e) {
                    globale.alert(teta_grafikiEkranu.this, "Błąd:\n" + e.getMessage());
                }//odczyt ze schowka

            }//wybor ze schowka
        });

        bZrobZdjecie.setOnClickListener(view -> {
            // Asks for the camera permission on first use; the answer arrives in
            // `onRequestPermissionsResult` with code `ZROBZDJECIE`, which then starts the capture.
            int ruch = checkSelfPermission(Manifest.permission.CAMERA);
            if (ruch != PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.CAMERA}, ZROBZDJECIE);
            else zrobZdjecie();
        });

        bZapisDoKasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (danePliku==null) {
                    globale.alert(teta_grafikiEkranu.this, "Brak danych do zapisu");
                    return;
                }
                // Returns silently with no name, e.g. after a camera shot when nothing had been
                // named before. The name is copied into a final local so the background task keeps
                // using it even if the field changes meanwhile.
                if (aktualnaNazwaPliku.equals("")) return;
                final String finalNazwaPliku=aktualnaNazwaPliku;

                new AsyncTask<Void, Void, Boolean>(){
                    final globale.ProgressBox pd;

                    {
                        // The instance initializer runs when the task is constructed in this click
                        // handler, so the progress box is built on the UI thread.
                        pd = new globale.ProgressBox(teta_grafikiEkranu.this);
                    }
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The progress maximum is the byte count, so `comm.zapisPliku` can advance
                        // the bar in bytes.
                        pd.setMax(danePliku.length);
                        pd.setMessage("Czekaj, trwa zapis");
                        pd.setTitle("Czekaj...");
                        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pd.setCancelable(true);
                        pd.setCanceledOnTouchOutside(false);
                        // Cancelling the dialog only raises `comm.opEnd`; the background write is
                        // expected to notice the flag and stop, and its result still arrives in
                        // `onPostExecute`.
                        pd.setOnCancelListener(dialogInterface -> comm.opEnd=true); //przerwij operację zapisu
                        pd.show();
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return comm.zapisPliku(finalNazwaPliku, danePliku, false, pd, 0); //zapis pliku w kasie
                    }

                    @Override
                    protected void onPostExecute(Boolean bOk) {
                        pd.cancel();
                        if (bOk) {
                            // The device list is re-read only after the success alert, so the new
                            // file then appears among the radio buttons.
                            globale.alert(teta_grafikiEkranu.this, "Plik został wgrany prawidłowo", () -> odczytNazwPlikow(true));
                        } else
                            globale.alert(teta_grafikiEkranu.this, "Błąd:\n" + comm.errorText);
                    }
                }.execute();
            }
        });
        bUsunZaznaczonyPlik.setOnClickListener(view -> {
            //wyznacz nazwe i radiobutton do usuniecia
            String nazwaPliku="";
            RadioButton rPlik = null;
            // Only the first checked button is used; an empty group or no checked button leaves
            // the name empty and the handler returns.
            for(RadioButton r: plikiZKasy) {
                if (r.isChecked()) {
                    nazwaPliku = (String) r.getTag();
                    rPlik = r;
                    break;
                }
            }
            if (TextUtils.isEmpty(nazwaPliku)) return;

            //przygotuj zmienne jednoznaczne dla akcji
            final String finalNazwaPliku=nazwaPliku;
            final RadioButton radioButton=rPlik;
            // Asks for confirmation showing the name without its extension; the deletion task runs
            // only from the confirm callback.
            globale.question(this,"Skasować  plik \""+globale.usunRozszerzeniePliku(nazwaPliku)+"\"?",()-> {
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected void onPreExecute() {
                        globale.trwaKomunikacja(teta_grafikiEkranu.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return comm.usunPlik(finalNazwaPliku);
                    }

                    @Override
                    protected void onPostExecute(Boolean bOk) {
                        globale.koniecKomunikacji();
                        if (bOk) {
                            globale.alert(teta_grafikiEkranu.this, "Plik został skasowany");
                            //usun z tabeli wyboru
                            plikiZKasy.remove(radioButton);
                            grupaNazwPlikow.removeView(radioButton);
                            if (plikiZKasy.size()>0)
                                grupaNazwPlikow.check(plikiZKasy.get(0).getId());
                        } else
                            globale.alert(teta_grafikiEkranu.this, "Błąd:\n" + comm.errorText);
                    }
                }.execute();
            });
        });

        bOdczytajZaznaczonyPlik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nazwaPliku="", rozmiar="";
                for(RadioButton r: plikiZKasy)
                    if (r.isChecked()) {
                        nazwaPliku=(String)r.getTag();
                        String s=r.getText().toString();
                        // The size is the label text after the first '/'. For a label "abc/1078"
                        // this gives "1078", and the buffer below is sized to 1078 bytes.
                        rozmiar=s.substring(s.indexOf('/')+1);
                        break;
                    }
                if (nazwaPliku.equals("")) return;

                final String finalRozmiar=rozmiar;
                final String finalNazwaPliku=nazwaPliku;
                new AsyncTask<Void, Void, Boolean>(){
                    // The buffer is sized once, when the task is constructed, and
                    // `comm.odczytPliku` fills it in place; a label whose tail is not a number
                    // throws here, before the task starts.
                    final byte[] _danePliku=new byte[Integer.parseInt(finalRozmiar)];
                    final globale.ProgressBox pd;

                    {
                        pd = new globale.ProgressBox(teta_grafikiEkranu.this);
                    }
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        pd.setMax(_danePliku.length);
                        pd.setMessage("Czekaj, trwa pobieranie");
                        pd.setTitle("Czekaj...");
                        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pd.setCancelable(true);
                        pd.setCanceledOnTouchOutside(false);
                        // As with the save, cancelling only sets `comm.opEnd` for the background
                        // read to see.
                        pd.setOnCancelListener(dialogInterface -> comm.opEnd=true); //przerwij operację odczytu
                        pd.show();
                    }

                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            return comm.odczytPliku(finalNazwaPliku, _danePliku, false, pd, 0);
                        }

                        @Override
                        protected void onPostExecute(Boolean bOk) {
                            pd.cancel();
                            if (bOk) {
                                globale.alert(teta_grafikiEkranu.this, "Plik odczytano prawidłowo");
                                // The freshly read buffer replaces `danePliku` and the name is
                                // taken from the list, so a later local or device save writes
                                // these same bytes.
                                danePliku=_danePliku;
                                aktualnaNazwaPliku=finalNazwaPliku;
                                // The bytes are decoded directly, with no header check like the
                                // one used for downloaded files.
                                bMap = BitmapFactory.decodeByteArray(danePliku, 0, danePliku.length);
                                ustawBitmape(); //wyswietl ja
                                } else
                                    globale.alert(teta_grafikiEkranu.this, "Błąd:\n" + comm.errorText);
                        }
                }.execute();
            }
        });

        bZmienNazwe.setOnClickListener(view -> {
            //wyznacz zaznaczony plik
            String nazwaObecna="",rozmiar="";
            int id=0;
            for(RadioButton r:plikiZKasy) {
                if (r.isChecked()) {
                    nazwaObecna = (String) r.getTag();
                    id = r.getId();
                    String sz=r.getText().toString();
                    // The size is kept so the renamed label can be rebuilt as "new name/size"
                    // without querying the device again.
                    rozmiar=sz.substring(sz.indexOf('/')+1);
                    break;
                }
            }
            if (nazwaObecna.equals("")) return;

            final String finalNazwaObecna=nazwaObecna;
            final int finalIdRadio = id;
            final String finalRozmiar=rozmiar;

            globale.inputText(this, "Nazwa pliku","Podaj nazwę pliku", nazwaObecna, s -> {
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getApplicationContext(), "Nie podano nazwy pliku", Toast.LENGTH_LONG).show();
                    return false;
                }
                String nowaNazwPliku;
                // Same extension normalisation as the local save, so the device name always ends
                // with exactly one bitmap extension.
                if(s.endsWith(globale.rozszerzenieBitmapy))
                        nowaNazwPliku=s.substring(0, s.length()-globale.rozszerzenieBitmapy.length()) ;
                else
                    nowaNazwPliku=s;
                nowaNazwPliku+=globale.rozszerzenieBitmapy;
                final String finalNowaNazwPliku=nowaNazwPliku;
                new AsyncTask<Void, Void, Boolean>(){

                    @Override
                    protected void onPreExecute() {
                        globale.trwaKomunikacja(teta_grafikiEkranu.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return comm.zmianaNazwyPliku(finalNazwaObecna, finalNowaNazwPliku);
                    }

                    @Override
                    protected void onPostExecute(Boolean bOk) {
                        globale.koniecKomunikacji();
                        if (bOk) {
                            globale.alert(teta_grafikiEkranu.this, "Nazwa została zmieniona");
                            // On success the matching button is found by its id, and its text and
                            // tag are updated in place; the tag must change too, because delete,
                            // read and rename all take the device name from the tag.
                            for(RadioButton rb : plikiZKasy)
                                if (rb.getId()==finalIdRadio) {
                                    rb.setText(finalNowaNazwPliku+"/"+finalRozmiar);
                                    rb.setTag(finalNowaNazwPliku);
                                    // Re-checks the renamed entry so the selection stays on it.
                                    grupaNazwPlikow.check(finalIdRadio);
                                    break;
                                }
                        } else
                            globale.alert(teta_grafikiEkranu.this, "Błąd:\n" + comm.errorText);
                    }
                }.execute();
                return true;
            });
        });


        // Starts the asynchronous list load first. The placeholder below is then set
        // synchronously, so `bitmapaPusta` and `bMap` are the same object before any button can be
        // used.
        odczytNazwPlikow(true);
        bMap = BitmapFactory.decodeResource(getResources(), R.drawable.nic);
        bitmapaPusta=bMap;
        ustawBitmape(); //wyswietl ja

    }

    /**
     * Rebuilds the radio list from the "taxi" directory on the device. `bCokolwiek` controls the
     * busy indicator and the count alert; the list is rebuilt either way.
     */
    private void odczytNazwPlikow(boolean bCokolwiek) {
        new AsyncTask<Void, Void, Boolean>()
        {
            final Vector <infoOpliku> danePlikow=new Vector<>();
            @Override
            protected void onPreExecute() {
                if (bCokolwiek) globale.trwaKomunikacja(teta_grafikiEkranu.this);
                // Clears both the view group and the mirror vector on the UI thread before the
                // background query, so a failed query leaves an empty list.
                grupaNazwPlikow.clearCheck(); // zaznaczenie z poprzedniej listy blokowałoby check(0) nowej
                grupaNazwPlikow.removeAllViews();
                plikiZKasy.clear();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // The file system must be mounted before any directory call; if mounting fails,
                // nothing else runs and `comm.errorText` is shown. The directory is created on
                // every call, and its result is ignored, so an already existing directory is not
                // treated as an error.
                if (!comm.zamontujSystem()) return false;
                comm.utworzKatalog("taxi");
                return comm.infooPlikach(danePlikow, "taxi");
            }

            @Override
            protected void onPostExecute(Boolean bOk) {
                if (bCokolwiek) globale.koniecKomunikacji();
                if(bOk) {
                    // Ids run 0, 1, 2 … in list order, which is what `check(0)` below and the id
                    // lookups in the rename handler rely on.
                    int nId=0;
                    for(infoOpliku df:danePlikow) {
                        RadioButton radioButton = new RadioButton(teta_grafikiEkranu.this);
                        radioButton.setText(df.nazwa+"/"+df.rozmiar);
                        radioButton.setTextColor(0xffffdb35);
                        radioButton.setId(nId);
                        // The tag holds the bare name, separate from the "name/size" label, for
                        // the device calls.
                        radioButton.setTag(df.nazwa);
                        plikiZKasy.add(radioButton);
                        grupaNazwPlikow.addView(radioButton);
                        nId++;
                    }
                    if (bCokolwiek)
                        if (nId==0) globale.alert(teta_grafikiEkranu.this, "Nie ma jeszcze plików gaficznych w kasie"); else
                            globale.alert(teta_grafikiEkranu.this, "Odczytanych nazw: "+nId);
                    // Checks id 0, the first file, even when the list is empty, in which case no
                    // button has that id.
                    grupaNazwPlikow.check(0); //wybierz aby wywołać akcje zmiany i ustawienia przycisków zarządzających
                } else
                    globale.alert(teta_grafikiEkranu.this, "Błąd:\n"+comm.errorText);
            }
        }.execute();
    }

    /**
     * Loads the local file named by `sciezkaPliku`. Decoding failure throws, so the caller's catch
     * reports it; read failures after the image is shown are only alerted, and may leave
     * `danePliku` as it was.
     */
    private void wczytajBitmapeZPliku() throws Exception {
        Bitmap bMapaTymcz = BitmapFactory.decodeFile(sciezkaPliku);
        if (bMapaTymcz == null) {
            throw new Exception("Błąd dekodowania bitmapy:\n"+sciezkaPliku);
        }
        bMap=bMapaTymcz;
        ustawBitmape();
        try {
            RandomAccessFile raf = new RandomAccessFile(sciezkaPliku, "r");
            danePliku = new byte[(int) raf.length()];
            raf.readFully(danePliku);
            // Only the file name, not the full path, becomes the save name here.
            aktualnaNazwaPliku = new File(sciezkaPliku).getName();
            raf.close();
        } catch (Exception e) {
            globale.alert(this, "Błąd:\n"+e.getMessage());
        }
    }

    /**
     * Every source funnels through this method to display `bMap`; failures are shown as an alert
     * rather than propagated.
     */
    private void ustawBitmape() {
        try {
            oknoPliku.setImageBitmap(bMap);
        } catch (Exception e){
            globale.alert(this, "Błąd:\n"+e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ZROBZDJECIE: {
                // Only one permission is requested, so index 0 holds its result.
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                    zrobZdjecie();
                else
                    globale.alert(this, "Błąd uruchomienia aparatu","Ponieważ nie przyznano uprawnień do aparatu, zrobienie zdjęcia nie będzie możliwe.");
            }
        }
    }//uprawnienia mozna przydzielac roznym akcjom, tutaj robimy zdjecia

    private void zrobZdjecie() {
        Intent i=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(i, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if (requestCode==CAMERA_REQUEST) {
                // The camera returns its image in the "data" extra of the result intent, and only
                // that returned bitmap is used here.
                bMap = (Bitmap) data.getExtras().get("data");
                ustawBitmape(); //wyswietl ja
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // The shot is stored as PNG bytes at quality 100, so later saves write PNG data,
                // not the 8-bit format the download check demands. `aktualnaNazwaPliku` is not
                // changed, so a device save reuses the previous name or does nothing if none was
                // set.
                bMap.compress(Bitmap.CompressFormat.PNG, 100, bs);//konwersja do PNG
                danePliku = bs.toByteArray();//skonwertowane dane zdjecia
                return;
            }//bitmapa z aparatu
            if (requestCode==WYBOR_PLIKU) {
                String nazwaPliku = data.getStringExtra("nazwa");
                // The returned name has no extension; it is added here to find the file in app
                // storage.
                File fpl = new File(getFilesDir() + "/" + nazwaPliku + globale.rozszerzenieBitmapy);
                if (fpl.exists()) //sprawdzenie czy istnieje plik
                    try {
                        RandomAccessFile raf = new RandomAccessFile(fpl, "r");
                        byte[] dane = new byte[(int) fpl.length()];
                        // A single `read` call fills the buffer sized to the file length.
                        raf.read(dane);
                        raf.close();
                        bMap = BitmapFactory.decodeByteArray(dane, 0, dane.length);
                        // Data and name are updated only when decoding succeeds. On failure `bMap`
                        // is left null, and no message is shown.
                        if (bMap != null) {
                            globale.alert(this, "Odczytano prawidłowo");
                            ustawBitmape(); //wyswietl ja
                            danePliku = dane;
                            aktualnaNazwaPliku = fpl.getName();
                        }
                    } catch (Exception e) {
                        globale.alert(this, "Błąd:\n"+e.getMessage());
                    }
                else
                    globale.alert(this, "Błąd odczytu pliku");
            }//operacja wyboru z pamieci wewnetrznej
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes the screen when a global flag says so. Only `trzebaZamknac` is reset here;
        // `rozlaczonoPolaczenie` is left as it is.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish(); //koncz tu
        }
    }

    @Override
    protected void onDestroy() {
        // Unmounts the device file system, mounted in `odczytNazwPlikow`, before the activity is
        // torn down.
        comm.odmontujSystem();
        super.onDestroy();
    }
}
