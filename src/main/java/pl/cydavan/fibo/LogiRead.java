/*
 * Lists log files stored on the connected device, lets the user tick them, and downloads the
 * ticked ones into one AES-256 encrypted zip in the Fibo_Logs folder on external storage. It can
 * then hand that zip to stampa_send for upload. The list loads only once storage access is in
 * place: onCreate asks for access, and the result callbacks call createLogDir, which calls
 * odczytDanych to fill checkBoxLayout. The read button turns ticked checkbox texts into name/size
 * entries, zgranieDanych asks whether to send, and downloadFiles does the transfer. Each device
 * session runs between pobierzIDCPU plus zamontujSystem and odmontujSystem plus a reset of mcuid
 * to 0.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import static android.os.Environment.getExternalStorageDirectory;

public class LogiRead extends BaseActivity {
    LinearLayout checkBoxLayout;
    Button bZaznaczWszystko;
    Button bOdznaczWszystko;
    Button bOdczyt;
    /**
     * Set by the answer in zgranieDanych and read in the download task's onPostExecute to choose
     * between upload and a local-save alert.
     */
    boolean sendData;
    /**
     * Full path of the zip; it is set in doInBackground together with fileName and passed to
     * stampa_send.
     */
    String zipFileName;
    /**
     * Bare zip name; the loop in doInBackground declares a local variable with the same name for
     * the temporary log files, and that local does not change this field.
     */
    String fileName;
    public static final String FIBO_LOGS_DIR="Fibo_Logs";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendData=false;
        zipFileName="";
        fileName="";
        setContentView(R.layout.activity_logi_read);

        checkBoxLayout = (LinearLayout)findViewById(R.id.lCheckboxList);

        bZaznaczWszystko = (Button) findViewById(R.id.bZaznaczWszystko);
        bOdznaczWszystko = (Button) findViewById(R.id.bOdznaczWszystko);
        bOdczyt = (Button) findViewById(R.id.bOdczytZDrukarki);

        // Select-all and clear-all touch only CheckBox children and skip the divider views between
        // them.
        bZaznaczWszystko.setOnClickListener(v -> setCheckboxes(true));

        bOdznaczWszystko.setOnClickListener(v -> setCheckboxes(false));

        bOdczyt.setOnClickListener(v -> {
            Vector<String> nazwyPlikow = new Vector<>();

            int liczbaPlikow = checkBoxLayout.getChildCount();
            int rozmiarPlikow = 0;
            for (int i = 0; i < liczbaPlikow; i++) {
                if (checkBoxLayout.getChildAt(i) instanceof CheckBox) {
                    CheckBox cb = (CheckBox) checkBoxLayout.getChildAt(i);
                    if (cb.isChecked()) {
                        // Checkbox text has the form name\ndate; size, as built in odczytDanych,
                        // so replacing ; with a newline gives three parts: a.log\nX; 512 splits
                        // into a.log, X and ' 512', is stored as a.log\n 512 and adds 512 to the
                        // total.
                        String[] infoPliku = cb.getText().toString().replace(";", "\n").split("\n");
                        nazwyPlikow.add(infoPliku[0] + "\n" + infoPliku[2]);
                        // The summed size becomes the progress dialog's maximum.
                        rozmiarPlikow += Integer.parseInt(infoPliku[2].trim());
                    }
                }
            }

            if (nazwyPlikow.size() == 0) {
                globale.alert(this, "Nie zaznaczono żadnych plików");
                return;
            }
            zgranieDanych(nazwyPlikow,rozmiarPlikow );

        });


        // From API 30 broad storage access is granted on a settings screen, and the result comes
        // back in onActivityResult with request code 1. Older versions use the runtime
        // WRITE_EXTERNAL_STORAGE request, answered in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 1);

            } else {
                createLogDir();
            }
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                createLogDir();
            }
        }

    }

    /**
     * Both answers start the same download; they differ only in the value left in sendData.
     */
    void zgranieDanych(Vector<String> nazwyPlikow, int rozmiarPlikow){
        globale.question(this, "Czy po odczycie chcesz wysłać plik na serwer Cydavan?", ()->{
            sendData=true;
            downloadFiles(nazwyPlikow, rozmiarPlikow);
        }, ()->{
            sendData=false;
            downloadFiles(nazwyPlikow, rozmiarPlikow);
        });
    }
    void downloadFiles(Vector<String> nazwyPlikow, int rozmiarPlikow){
        new AsyncTask<Void, Void, Boolean>()
        {
            // Created on the UI thread with the task and handed to odczytPlikuLoga for each file.
            final globale.ProgressBox pd=new globale.ProgressBox(LogiRead.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setTitle("Czekaj...");
                pd.setMessage("Czekaj, trwa pobieranie danych");
                // The maximum is the total byte size of the selected files; the number format is
                // cleared so no count text shows, and the user cannot dismiss the dialog during
                // the transfer.
                pd.setMax(rozmiarPlikow);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setProgressNumberFormat(null);
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                try
                {
                    // If either step fails, the method returns false and leaves the reason in
                    // comm.errorText for onPostExecute; the finally block still runs.
                    if(!comm.pobierzIDCPU())return false;
                    if(!comm.zamontujSystem())return false;

                    File dir= new File(getExternalStorageDirectory(), FIBO_LOGS_DIR);
                    ZipParameters zp=new ZipParameters();
                    zp.setCompressionMethod(CompressionMethod.DEFLATE);
                    zp.setCompressionLevel(CompressionLevel.NORMAL);
                    zp.setEncryptFiles(true);
                    zp.setEncryptionMethod(EncryptionMethod.AES);
                    zp.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);

                    Date date = new Date();
                    GregorianCalendar c = new GregorianCalendar();
                    c.setTime(date);
                    // The name is built from the current time; Calendar.MONTH counts from 0, hence
                    // the +1, and every field after the year is zero-padded to two digits.
                    fileName =String.format("logs2%02d%02d%02d_%02d%02d%02d.zip",c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND) );
                    zipFileName=getExternalStorageDirectory()+"/"+FIBO_LOGS_DIR+"/"+ fileName;

                    // Every file added with zp is deflated and AES-256 encrypted under the
                    // password given here.
                    ZipFile z= new ZipFile(zipFileName, new char[]{'P','L','A','C','E','H','O','L','D','E','R'});

                    for(int i=0; i<nazwyPlikow.size(); i++)
                    {
                        String[] infoOPliku = nazwyPlikow.get(i).split("\n");
                        // The buffer is sized exactly to the size shown in the list, so
                        // odczytPlikuLoga fills a buffer of the listed length.
                        byte[] bytes = new byte[Integer.parseInt(infoOPliku[1].trim())];

                        if(!comm.odczytPlikuLoga(infoOPliku[0], bytes, pd))return false;

                        // A device-supplied name that resolves outside dir throws here and ends
                        // the whole download through the catch.
                        String fileName=plikWKatalogu(dir, infoOPliku[0]);
                        try(FileOutputStream fs= new FileOutputStream(fileName))
                        {
                            fs.write(bytes);
                        }

                        // Each log is written to a temporary plain file, added to the zip and then
                        // deleted, so only the zip stays in Fibo_Logs.
                        z.addFile(fileName,zp);
                        new File(fileName).delete();
                    }

                    z.close();

                }
                catch (Exception e)
                {
                    // Any exception, including the IOException from plikWKatalogu, becomes a false
                    // result, and its message becomes the alert text.
                    comm.errorText=e.getMessage();
                    return false;
                }
                finally {
                    // Runs on every exit from the try, including the early returns, so
                    // odmontujSystem and the mcuid reset happen even when mounting failed.
                    comm.odmontujSystem();
                    comm.mcuid="0";
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                pd.dismiss();

                // On success the task either opens stampa_send with the zip flagged as a logs
                // upload or just names the folder; on failure it shows comm.errorText.
                if(aBoolean)
                {
                    if (sendData) {
                        Intent in = new Intent(LogiRead.this, stampa_send.class);
                        in.putExtra("file_name", fileName);
                        in.putExtra("protected_memory", false);
                        in.putExtra("fiscal_memory", false);
                        in.putExtra("logs_memory", true);
                        in.putExtra("uri_string", zipFileName);
                        startActivity(in);
                    }
                    else {
                        globale.alert(LogiRead.this, "Logi zapisano poprawnie w katalogu " + FIBO_LOGS_DIR);
                    }
                }
                else
                {
                    globale.alert(LogiRead.this, comm.errorText);
                }

            }
        }.execute();

    }

    /**
     * Resolves nazwa under dir and compares canonical paths, which collapse .. segments, so ../x
     * resolves to the parent of Fibo_Logs and is rejected. Appending File.separator stops a
     * sibling such as Fibo_Logs2/x from passing a bare prefix match. Returns the non-canonical
     * path inside dir.
     */
    private static String plikWKatalogu(File dir, String nazwa) throws IOException {
        File plik = new File(dir, nazwa);
        String katalog = dir.getCanonicalPath();
        if (!plik.getCanonicalPath().startsWith(katalog + File.separator)) {
            throw new IOException("Nieprawidłowa nazwa pliku: " + nazwa);
        }
        return plik.getPath();
    }

    void setCheckboxes(boolean flag){
        int liczbaCzek=checkBoxLayout.getChildCount();
        for(int i=0;i<liczbaCzek;i++)
            if(checkBoxLayout.getChildAt(i) instanceof CheckBox)((CheckBox)checkBoxLayout.getChildAt(i)).setChecked(flag);
    }

    void odczytDanych(){
        new AsyncTask<Void, Void, Boolean>()
        {
            // Filled by infooPlikach in the background and read in onPostExecute once the task
            // finishes.
            final Vector<infoOpliku> danePlikow=new Vector<>();
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaKomunikacja(LogiRead.this);
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                if(!comm.pobierzIDCPU())return false;
                if(!comm.zamontujSystem()){ comm.odmontujSystem(); comm.mcuid="0"; return false; }
                // Lists the device's Logs directory into danePlikow while the file system is
                // mounted.
                boolean res= comm.infooPlikach(danePlikow, "Logs");
                comm.odmontujSystem();
                comm.mcuid="0";

                return res;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                globale.koniecKomunikacji();
                if(!aBoolean)
                {
                    globale.alert(LogiRead.this,comm.errorText);
                    return;
                }

                // Collections.sort needs infoOpliku to be Comparable; the rows appear in that
                // natural order.
                Collections.sort(danePlikow);
                LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.leftMargin=10;
                p.rightMargin=10;

                for(int i=0;i<danePlikow.size();i++)
                {
                    infoOpliku info=danePlikow.get(i);
                    CheckBox cb=new CheckBox(LogiRead.this);


                    cb.setPadding(10,0,10,0);
                    // Every file starts ticked, so the read button downloads everything unless the
                    // user clears some.
                    cb.setChecked(true);
                    // The read button parses this exact layout back: name, newline, date,
                    // semicolon, size.
                    cb.setText(info.nazwa+"\n"+info.dataModyfikacji+"; "+info.rozmiar);
                    cb.setTextColor(Color.BLACK);
                    cb.setButtonDrawable(R.drawable.check_box);
                    // Alternate rows get different translucent grey backgrounds by index parity.
                    cb.setBackgroundColor(i%2==0 ? 0xAAEEEEEE : 0xAAAAAAAA);
                    checkBoxLayout.addView(cb);

                    // A 1-pixel red divider follows each checkbox; these extra children are why
                    // the loops over checkBoxLayout check instanceof CheckBox.
                    View v= new View(LogiRead.this);
                    v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
                    v.setBackgroundColor(Color.RED);
                    checkBoxLayout.addView(v);
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the all-files access screen started in onCreate; access is checked
        // again because that screen returns no grant result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (requestCode == 1) {
                if (Environment.isExternalStorageManager()) {
                    createLogDir();
                } else {
                    showPermissionError();
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 loads the list on a grant; any denial ends in showPermissionError,
        // which closes the screen once its alert is dismissed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                createLogDir();
            }
        } else {
            showPermissionError();
        }
    }

    /**
     * Creates Fibo_Logs if it is absent and then loads the file list; if the folder cannot be
     * created, the list is never loaded.
     */
    void createLogDir(){
        File dir= new File(getExternalStorageDirectory(), FIBO_LOGS_DIR);
        if(!dir.exists())
        {
            if(!dir.mkdirs())
            {
                globale.alert(this, "Błąd przy tworzeniu katalogu wyjściowego");
                return;
            }

            odczytDanych();
        }
        else
        {
            odczytDanych();
        }
    }

    void showPermissionError(){
        globale.alert(this, "Bez uprawnień do zapisu nie mogę pobrać logów!", ()->{
            finish();
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same shared close check as in the other log screens.
        if(!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)return;

        globale.trzebaZamknac = false;

        finish();
    }
}
