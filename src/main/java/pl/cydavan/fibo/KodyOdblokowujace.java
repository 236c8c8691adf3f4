/*
 * Generates unlock codes for a unique number that the user types or reads from a scanned barcode.
 * The generate button upper-cases the field and checks its length, requires a network connection,
 * and then runs an AsyncTask. That task validates a key through EkkrNoviComm and formats the ten
 * codes from globale.k10Chiave into one alert. The scan button first makes sure camera permission
 * is held, then starts the barcode reader through globale. onActivityResult receives the scan,
 * repairs it with globale.poprawNumerUnikatowy and writes it back into eNumerUnikatowy, where the
 * generate button picks it up.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class KodyOdblokowujace extends BaseActivity {

    EditText eNumerUnikatowy;
    /**
     * Request code sent with the camera permission request made by the scan button.
     */
    final int CZYTAJNUMERUNIKATOWY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kody_odblokowujace);

        eNumerUnikatowy = (EditText) findViewById(R.id.eNumerUnikatowy);

        findViewById(R.id.bGenerujKody).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is upper-cased here and written back below, so the field shows exactly
                // the text the codes are generated from.
                final String numerUnikatowy = eNumerUnikatowy.getText().toString().toUpperCase();

                // Only 12 or 14 characters are accepted; anything else, including an empty field,
                // stops with an alert before the network check.
                if (numerUnikatowy.length() != 12 && numerUnikatowy.length() != 14) {
                    globale.alert(KodyOdblokowujace.this, "Wpisz poprawny numer unikatowy");
                    return;
                }

                eNumerUnikatowy.setText(numerUnikatowy);

                // Checked on the UI thread before the task starts, so an offline device never
                // shows the communication indicator.
                if (!globale.jestPolaczenie(KodyOdblokowujace.this)) {
                    globale.alert(KodyOdblokowujace.this, "Brak połączenia z siecią");
                    return;
                }

                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Starts the busy state; onPostExecute always ends it, because
                        // doInBackground returns a string on both the success path and the
                        // key-error path.
                        globale.trwaKomunikacja(KodyOdblokowujace.this);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        // A failed key check returns error text instead of codes, and
                        // onPostExecute shows it the same way as a result.
                        if (!EkkrNoviComm.keyIsValid()) {
                            return "Błąd sprawdzania klucza";
                        }

                        // k10Chiave must return at least ten entries: index 0 is the
                        // unlimited-sales code, then three codes each for the 14-, 30- and 60-day
                        // locks at indices 1-3, 4-6 and 7-9.
                        final String[] kody = globale.k10Chiave(numerUnikatowy);

                        return
                        "Kody:\n" +
                                "Sprzedaż bez limitu: " + kody[0] + "\n" +
                                "Blokada po 14 dniach:\n" +
                                "1: " + kody[1] + "\n" +
                                "2: " + kody[2] + "\n" +
                                "3: " + kody[3] + "\n" +
                                "Blokada po 30 dniach:\n" +
                                "1: " + kody[4] + "\n" +
                                "2: " + kody[5] + "\n" +
                                "3: " + kody[6] + "\n" +
                                "Blokada po 60 dniach:\n" +
                                "1: " + kody[7] + "\n" +
                                "2: " + kody[8] + "\n" +
                                "3: " + kody[9] + "\n";
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        globale.koniecKomunikacji();
                        globale.alert(KodyOdblokowujace.this, s);
                    }
                }.execute();

            }
        });

        findViewById(R.id.iButtonOdczytajZKoduNU).setOnClickListener(v -> {
            // Permission is checked on every tap; if it is missing, scanning starts only from
            // onRequestPermissionsResult after the user grants it.
            int permissionCheck = checkSelfPermission(Manifest.permission.CAMERA);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERUNIKATOWY);
            } else {
                czytajNumerUnikatowy();
            }
        });
    }

    /**
     * Both the direct path and the permission-granted path start scanning through here.
     */
    private void czytajNumerUnikatowy() {
        globale.odczytajKodKreskowy(KodyOdblokowujace.this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that are not barcode scans, so other
        // activity results pass through untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String contents = result.getContents();

            // poprawNumerUnikatowy reports failure through the shared flag globale.bladWNumerach
            // rather than its return value, so the flag must be read straight after this call.
            String numerUnikatowy = globale.poprawNumerUnikatowy(this, contents);

            if (globale.bladWNumerach) {
                globale.alert(this, "Błąd w odczytanym numerze\n" + "(" + contents + ")");
                return;
            }

            // Scans of 11 or 13 characters get a space after the third character, e.g. ABC12345678
            // (11) becomes ABC 12345678 (12), which fits the 12/14 lengths the generate button
            // accepts.
            if (numerUnikatowy.length() == 11 || numerUnikatowy.length() == 13) {
                numerUnikatowy = numerUnikatowy.substring(0, 3) + " " + numerUnikatowy.substring(3);
            }

            eNumerUnikatowy.setText(numerUnikatowy);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The camera is the only permission this screen requests, so the first grant result
        // decides; a denial shows an alert and leaves the field unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            czytajNumerUnikatowy();
        } else {
            globale.alert(this, "Błąd uruchomienia aparatu", "Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
        }

    }
}
