/*
 * A settings screen that stores a SAP number, an API key and a service-person number through
 * globale, then checks the key on a background task by asking EkkrNoviComm for its validity date.
 * The key field can also be filled from the clipboard or from a camera photo read by text
 * recognition. The photo path runs from the camera button through the permission check to
 * zrobZdjecie, which creates a temp file and launches the camera; onActivityResult then decodes
 * that file and searches the recognized lines for the key. currentPhotoPath carries the file
 * location from the camera launch to the result.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class ekkr_ekran_ustawien_novi extends BaseActivity {

    /**
     * Preference keys used both when saving and when loading in onCreate, so renaming one makes
     * this screen stop reading values already stored under the old key.
     */
    public static final String NUMER_SAP = "numerSAP";
    public static final String KLUCZ_API = "kluczAPI";
    public static final String NUMER_SERWISANTA = "numerSerwisanta";
    private EditText eNumerSAP, eKluczAPI;

    /**
     * ZROBZDJECIE is matched in onRequestPermissionsResult and CAMERA_REQUEST in onActivityResult;
     * they belong to different callbacks and are never compared to each other.
     */
    final int ZROBZDJECIE = 5000;
    final int CAMERA_REQUEST = 222;
    /**
     * Written by createImageFile just before the camera starts and read in onActivityResult; it
     * stays empty until the first photo attempt.
     */
    private String currentPhotoPath = "";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekkr_ekran_ustawien_novi);
        if (savedInstanceState != null)
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath", "");

        Button btnZapisz, btnWklej, btnZrobZdjecie;

        btnZapisz = findViewById(R.id.buttonZapiszUstawieniaNovi);
        btnWklej = findViewById(R.id.buttonWklejZeSchowka);
        btnZrobZdjecie = findViewById(R.id.buttonZrobZdjecie);

        eNumerSAP = findViewById(R.id.eNumerSAP);
        eKluczAPI = findViewById(R.id.eKluczDoAPI);

        // Only the first clip item's text is pasted, into the key field only; a missing clip, a
        // clip with no items, or an item with no text each show a toast instead.
        btnWklej.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip()) {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    CharSequence textToPaste = clip.getItemAt(0).getText();
                    if (textToPaste != null) {
                        eKluczAPI.setText(textToPaste);
                    } else {
                        Toast.makeText(ekkr_ekran_ustawien_novi.this, "Schowek nie zawiera tekstu.", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(ekkr_ekran_ustawien_novi.this, "Schowek jest pusty.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ekkr_ekran_ustawien_novi.this, "Schowek jest pusty.", Toast.LENGTH_SHORT).show();
            }
        });

        // When permission is missing, the photo starts only after the grant arrives in
        // onRequestPermissionsResult under the ZROBZDJECIE code.
        btnZrobZdjecie.setOnClickListener(view -> {
            if (checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, ZROBZDJECIE);
            }
            else
                zrobZdjecie();
        });

        btnZapisz.setOnClickListener(view -> {
            String numerSap = eNumerSAP.getText().toString();
            String klucz = eKluczAPI.getText().toString();

            // The SAP number and the key are required, but the service-person number may be empty
            // and is saved as it is.
            if (!numerSap.isEmpty() && !klucz.isEmpty()) {
                String numerSerwisanta = ((EditText) findViewById(R.id.eDaneOSerwisie)).getText().toString();
                // The three saves run before the check starts, so a key that later fails the check
                // is still written.
                globale.zapiszUstawienie(this, NUMER_SAP, numerSap);
                globale.zapiszUstawienie(this, KLUCZ_API, klucz);
                globale.zapiszUstawienie(this, NUMER_SERWISANTA, numerSerwisanta);

                @SuppressLint("StaticFieldLeak")
                AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(ekkr_ekran_ustawien_novi.this);
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // The call takes no arguments, so this screen does not pass the typed key
                        // to it directly.
                        return EkkrNoviComm.checkKeyValidityDate();
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        // Pairs with trwaKomunikacja in onPreExecute; onDestroy repeats it in case
                        // the screen closes mid-request.
                        globale.koniecKomunikacji();

                        // odpowiedź w formacie daty oznacza poprawny klucz, inaczej jest to komunikat błędu
                        boolean keyValid = false;
                        // Only a result that parses with the yyyy-MM-dd pattern counts as valid
                        // and gets the label prefix. parse reads from the start and ignores
                        // trailing text, so text that merely begins with such a date also passes.
                        // A null result or any other text throws, lands in the empty catch, and is
                        // shown unchanged as an error.
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            sdf.parse(result);
                            keyValid = true;
                            result = "Data ważności klucza:\n" + result;
                        }
                        catch (Exception e) {

                        }

                        showInfo(keyValid, result);
                    }
                };
                asyncTask.execute();
            }
            else
                globale.alert(this, "Uzupełnij wszystkie pola");
        });

        eNumerSAP.setText(globale.odczytUstawieniaString(this, NUMER_SAP));
        eKluczAPI.setText(globale.odczytUstawieniaString(this, KLUCZ_API));

        String numerSerwisanta = globale.odczytUstawieniaString(this, NUMER_SERWISANTA);
        ((EditText) findViewById(R.id.eDaneOSerwisie)).setText(numerSerwisanta);

        // Keeps the keyboard hidden when the screen opens with prefilled fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        globale.koniecKomunikacji();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * A valid key shows a dialog whose OK closes the screen through finish; otherwise the screen
     * stays open so the user can correct the fields.
     */
    void showInfo(boolean keyValid, String info){
        if (keyValid)  // znakomicie - wyjdziemy po wciśnieciu OK
            globale.alert(this, info, this::finish);
        else
            globale.alert(this, info);
    }

    private File createImageFile() throws IOException {  // tworzy plik tymczasowy w folderze images katalogu aplikacji
        File storageDir = getFilesDir();
        File imagesFolder = new File(storageDir, "images");
        if (!imagesFolder.exists())
            imagesFolder.mkdirs();
        // createTempFile inserts a unique part between the prefix and suffix, so every attempt
        // creates a new file in the app's internal images folder; earlier files are not removed
        // here.
        File image = File.createTempFile("JPEG_1_", ".jpg",imagesFolder);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    void zrobZdjecie() {
        File photoFile;
        try {
            photoFile = createImageFile();
        } catch (Exception e) {
            globale.alert(this, "Nie udało się utworzyć pliku tymczasowego");
            return;
        }
        // The authority must equal the FileProvider authority declared for the app; getUriForFile
        // throws when the file lies outside the provider's configured paths.
        Uri uriPhoto = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider",photoFile);
        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, uriPhoto);  // gdzie ma być zapisane zdjęcie
        // The grant flags let the camera app write through the content URI into the internal file.
        camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camera_intent, CAMERA_REQUEST);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CAMERA_REQUEST) {
            // The decoded file, not resultCode, decides the outcome: a cancelled capture leaves
            // the temp file empty, decodeFile returns null, and the error alert shows.
            Bitmap fullSizeBitmap = BitmapFactory.decodeFile(currentPhotoPath);
            if (fullSizeBitmap == null)
                globale.alert(this, "Błąd przetwarzania zdjęcia");
            else {
                AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaOperacja(ekkr_ekran_ustawien_novi.this, "Czekaj, analizuję tekst");
                    }

                    @Override
                    protected String doInBackground(Void ... voids) {
                        // Text recognition runs off the main thread while trwaOperacja shows the
                        // wait message.
                        String result = globale.recognizeTextFromImage(fullSizeBitmap);  // wywołanie w klasie globale
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        globale.koniecKomunikacji();

                        // The first trimmed line longer than 60 characters is taken as the key,
                        // and a leading "Klucz:" label is cut off. For example, "Klucz: " followed
                        // by 64 characters is 71 long; substring(6) and trim leave the
                        // 64-character key. Shorter lines are skipped, so a short key is never
                        // picked up.
                        String[] wiersze = result.split("\n");
                        for (String wiersz : wiersze) {
                            wiersz = wiersz.trim();
                            if (wiersz.length() > 60) {
                                if (wiersz.startsWith("Klucz:"))
                                    wiersz = wiersz.substring(6).trim();
                                eKluczAPI.setText(wiersz);
                                globale.alert(ekkr_ekran_ustawien_novi.this, "Klucz został wpisany.\nSprawdź poprawność!");
                                // The return stops at the first match, which skips the failure
                                // alert below.
                                return;
                            }
                        }
                        globale.alert(ekkr_ekran_ustawien_novi.this, "Nie udało się rozpoznać klucza");
                    }
                };
                asyncTask.execute();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only ZROBZDJECIE is acted on after a grant; a denial shows the alert instead.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode){
                case ZROBZDJECIE:
                    zrobZdjecie();
                    break;
            }
        }
        else {
            globale.alert(this, "Błąd uruchomienia aparatu", "Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
        }
    }
}
