/*
 * Packs one file into an AES-256 encrypted zip together with a text description, uploads it over
 * FTP and then deletes the local zip and description. The source is either the URI_STRING extra,
 * read as a plain path for logs or as a content URI otherwise, or a file chosen with
 * ACTION_GET_CONTENT. On start it asks for all-files access on Android 11+ or
 * WRITE_EXTERNAL_STORAGE below that, and creates the Fibo_Logs directory once access is held; both
 * local files are written there. Zipping and upload run in an AsyncTask, and sendFileToFTP reports
 * success as an empty string.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class stampa_send extends BaseActivity {

    /**
     * These boolean extras only choose the type label in the description: protected memory wins
     * over fiscal memory, otherwise the label is "Logi".
     */
    public static final String PROTECTED_MEMORY="protected_memory";
    public static final String FISCAL_MEMORY="fiscal_memory";
    public static final String LOGS_MEMORY="logs_memory";

    /**
     * When this extra is non-empty the button sends that file directly, and the activity finishes
     * after a successful send.
     */
    public static final String URI_STRING="uri_string";
    /**
     * Base name for the zip entry, the zip file and the description file; it defaults to "memory".
     */
    public static final String FILE_NAME="file_name";
    public static final String FIBO_LOGS_DIR = "Fibo_Logs";
    public static final String SERWER_FTP = "adresSerweraFtp";

    boolean protectedMemory;
    boolean fiscalMemory;
    boolean logs;

    EditText poleInfo;
    String uri="";
    String fileName="memory";

    /**
     * Creates the directory only when it is missing. It is called from onCreate when access is
     * already held, or from the two permission callbacks after a grant.
     */
    void createLogDir() {
        File sciezka = new File(Environment.getExternalStorageDirectory(), FIBO_LOGS_DIR);
        if (!sciezka.exists()) {
            sciezka.mkdirs();
        }
    }

    /**
     * The permission requests use code 1, so onActivityResult can tell the picker result apart
     * from the settings screen.
     */
    static final int WYBOR_PLIKU = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_send2);
        poleInfo=findViewById(R.id.editTextInfo);
        Button bWyslij = findViewById(R.id.bWyslij);
        protectedMemory=getIntent().getBooleanExtra(PROTECTED_MEMORY, false);
        fiscalMemory=getIntent().getBooleanExtra(FISCAL_MEMORY, false);
        logs=getIntent().getBooleanExtra(LOGS_MEMORY, false);
        // The value may be null when the extra is absent; TextUtils.isEmpty treats null and ""
        // alike.
        uri=getIntent().getStringExtra(URI_STRING);
        if (getIntent().hasExtra(FILE_NAME)) fileName=getIntent().getStringExtra(FILE_NAME);
        if (!TextUtils.isEmpty(uri)) {
            bWyslij.setText("Wyślij plik");
            bWyslij.setOnClickListener(view -> {
                sendFileFromMemory();
            });
        } else bWyslij.setOnClickListener(view -> {
            chooseFile();
        });

        // From Android R, broad storage access needs the all-files settings screen, whose result
        // arrives in onActivityResult with code 1. Earlier versions use a runtime permission
        // answered in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 1);
            } else
                createLogDir();
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else
                createLogDir();
        }
    }


    void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, WYBOR_PLIKU);
    }

    void sendFileFromMemory() {
        try {
            InputStream o;
            // Log files are referenced by a filesystem path, while other sources go through
            // ContentResolver. Any failure, such as a missing file, ends in an alert.
            if (logs) {
                File f = new File(uri);
                o=new FileInputStream(f);
            } else {
                o = getContentResolver().openInputStream(Uri.parse(uri));
            }
            sendFile(o);
        } catch (Exception e) {
            globale.alert(this,"Błąd wysłania pliku:"+e.getLocalizedMessage());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Access is rechecked directly rather than relying on resultCode from the settings screen.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            createLogDir();
        }
        // A cancelled picker returns a non-OK result, so nothing happens.
        if (requestCode == WYBOR_PLIKU && resultCode == RESULT_OK) {
            try {
                if (data == null) {
                    globale.alert(this, "Błąd otwarcia pliku");
                    return;
                }
                // This local variable shadows the field, so picking a file never enables the
                // finish-after-success behaviour tied to the field.
                Uri uri = data.getData();
                if (uri == null) {
                    globale.alert(this, "Błąd otwarcia pliku");
                    return;
                }
                InputStream o = getContentResolver().openInputStream(uri);
                if (o==null) {
                    globale.alert(this, "Błąd otwarcia pliku");
                    return;
                }
                sendFile(o);
            } catch (Exception e) {
                globale.alert(this, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createLogDir();
        }
    }

    /**
     * Takes over the stream, which doInBackground closes in its finally block whatever the
     * outcome.
     */
    void sendFile(InputStream bis) {
        // A one-element array lets the anonymous task set the message on the background thread and
        // read it in onPostExecute.
        final String[] errorMsg={""};
        AsyncTask<Void,Void,Boolean> t=new AsyncTask<Void,Void,Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress indicator started here is ended by globale.koniecWysylania on both
                // success and failure.
                globale.trwaWysylkaPliku(stampa_send.this);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    ZipParameters parameters = new ZipParameters();

                    parameters.setCompressionMethod(CompressionMethod.DEFLATE);
                    parameters.setCompressionLevel(CompressionLevel.NORMAL);

                    parameters.setEncryptFiles(true);
                    parameters.setEncryptionMethod(EncryptionMethod.AES);
                    parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
                    String zipName=fileName+".zip";

                    // For example, with fileName "memory" the stream becomes entry "memory" inside
                    // memory.zip, and the description is opis_memory.txt.
                    parameters.setFileNameInZip(fileName);

                    ZipFile zipFile = new ZipFile(Environment.getExternalStorageDirectory()+"/"+FIBO_LOGS_DIR+"/"+zipName,
                            "ZIP_PASSWORD_PLACEHOLDER".toCharArray());
                    String opisPliku=Environment.getExternalStorageDirectory()+"/"+FIBO_LOGS_DIR+"/opis_"+fileName+".txt";
                    // The description is written first because addFile reads it from disk;
                    // try-with-resources flushes and closes it before zipping.
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(opisPliku))) {
                        String typPliku="Logi";
                        if (protectedMemory) typPliku="Pamięć chroniona";
                        else if (fiscalMemory) typPliku="Pamięć fiskalna";

                        String opis="Podłączone urządzenie: "+ comm.numerUnikatowy+"\n"+
                                "Typ pliku="+typPliku+"\n"+
                                "Opis:"+poleInfo.getText().toString();
                        writer.write(opis);
                    }
                    // The zip is closed even if adding an entry throws.
                    try {
                        zipFile.addFile(opisPliku);
                        zipFile.addStream(bis, parameters);
                    } finally {
                        zipFile.close();
                    }
                    // Upload starts only after close, so the file on disk is complete.
                    String result=sendFileToFTP(zipName);
                    // Both local files are deleted whether or not the upload succeeded, and
                    // deletion errors are ignored.
                    try {
                        File plik = new File(Environment.getExternalStorageDirectory()+"/"+FIBO_LOGS_DIR+"/"+zipName);
                        plik.delete();
                        plik = new File(opisPliku);
                        plik.delete();
                    } catch (Exception e) {
                    }
                    // An empty result means success; any other text becomes the error shown to the
                    // user.
                    if (!result.isEmpty()) errorMsg[0]=result;
                    return result.isEmpty();
                } catch (Exception e) {
                    errorMsg[0]=e.getLocalizedMessage();
                } finally {
                    try {
                        bis.close();
                    } catch (IOException e) {
                    }
                }
                // Reached only when an exception was caught above.
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                globale.koniecWysylania();
                // After success the activity finishes only in URI mode; in picker mode it stays
                // open for another file.
                if (aBoolean) {
                    globale.alert(stampa_send.this, "Plik został wysłany", ()->{
                        if (!TextUtils.isEmpty(uri)) stampa_send.this.finish();
                    });
                }
                else globale.alert(stampa_send.this, "Błąd:"+errorMsg[0]);
            }
        };
        t.execute();
    }

    /**
     * Runs on the AsyncTask's background thread. It connects, logs in, switches to passive and
     * binary mode, and stores the zip under /Fibo/ with its local name. It returns "" on success
     * and a message on refusal or IOException.
     */
    String sendFileToFTP(String zipName) {
        FTPClient ftpClient = new FTPClient();
        String result = null;

        try {
            // ustawienie SERWER_FTP ("host:port"), gdy jest, zastępuje serwer z kodu
            String[] serwer = globale.adresZUstawienia(this, SERWER_FTP, "ftp.vendor.example:21").split(":");
            // A port that is not numeric throws NumberFormatException, which this catch does not
            // handle, so it reaches the handler in doInBackground.
            ftpClient.connect(serwer[0], Integer.parseInt(serwer[1]));
            ftpClient.login("ftp_user", "FTP_PASSWORD_PLACEHOLDER");
            // In passive mode the client opens the data connection itself.
            ftpClient.enterLocalPassiveMode();
            // Binary mode keeps the zip bytes from being altered by ASCII line-ending conversion.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

            File fileToUpload = new File(Environment.getExternalStorageDirectory()+"/"+FIBO_LOGS_DIR+"/"+zipName);
            String remoteFileName = fileToUpload.getName();
            FileInputStream inputStream = new FileInputStream(fileToUpload);
            boolean done;
            try {
                // storeFile returns false when the server refuses the file, and that maps to the
                // failure message below.
                done = ftpClient.storeFile("/Fibo/"+remoteFileName, inputStream);
            } finally {
                inputStream.close();
            }

            ftpClient.logout();
            result = done ? "" : "Wysyłanie pliku nie powiodło się.";

        } catch (IOException ex) {
            result = "Błąd: " + ex.getMessage();
        } finally {
            try {
                // Disconnects only if a connection exists; an error here is just printed and
                // leaves result unchanged.
                if (ftpClient.isConnected()) {
                    ftpClient.disconnect();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }
}
