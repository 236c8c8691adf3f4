/*
 * Screen that looks up one device online from a number, either typed in or scanned, and shows the
 * returned details in an alert. The number comes from the text field, from a barcode read through
 * globale.odczytajKodKreskowy, or from a QR code parsed into ekkr_urzadzenieFiskalne. Each scan
 * first asks for camera permission, and the permission callback restarts the same scan.
 * kodOperacji records which scan was started so that onActivityResult can route the ZXing result.
 * Both routes end by pressing bPokazDane in code, which runs EkkrNoviComm.readOnlineDeviceInfo on
 * an AsyncTask and formats the reply with changeDate.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Node;

public class SprawdzKase extends BaseActivity {

    EditText eNumerFabryczny;
    Button bPokazDane;
    /**
     * Each of these numbers serves both as the permission request code and as the kodOperacji
     * value, so onRequestPermissionsResult and onActivityResult route by the same constant.
     */
    final int CZYTAJNUMERFABRYCZNY = 1002;
    final int CZYTAJQRKOD1 = 1003;

    /**
     * Set just before a scan is launched and read when its result returns. It is never reset, so
     * it always names the most recently started scan.
     */
    private int kodOperacji = 0;

    /**
     * True only while ekkr_urzadzenieFiskalne is built in onActivityResult. The finally block
     * clears it even if that constructor throws.
     */
    boolean odczytKodu = false;

    private String currentPhotoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprawdz_kase);
        if (savedInstanceState != null)
            kodOperacji = savedInstanceState.getInt("kodOperacji", 0);

        eNumerFabryczny = (EditText) findViewById(R.id.eNumerFabryczny);
        bPokazDane = (Button) findViewById(R.id.bPokazDane);

        findViewById(R.id.iButtonOdczytajZKoduNF).setOnClickListener(v -> {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERFABRYCZNY);
            } else {
                czytajNumerFabryczny();
            }
        });

        findViewById(R.id.iButtonOdczytajZKoduQR).setOnClickListener(v -> {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJQRKOD1);
            } else {
                czytajKodQR1();
            }
        });

        // The input is upper-cased and stripped of spaces before the empty check and the pattern
        // test, so " abc 0123 " becomes "ABC0123".
        bPokazDane.setOnClickListener( v -> {
            // pobierz dane o kasie

            final String sn = eNumerFabryczny.getText().toString().toUpperCase().replace(" ", "");
            if (TextUtils.isEmpty(sn)) {
                globale.alert(SprawdzKase.this, "Podaj numer fabryczny lub unikatowy");
                return;
            }

            // Three capital letters followed by exactly ten digits, such as ABC1234567890, makes
            // toJestSN false. Any other shape, such as ABC123 or twelve plain digits, makes it
            // true. The flag is passed to readOnlineDeviceInfo along with sn.
            final boolean toJestSN = !sn.matches("[A-Z]{3}\\d{10}");


            AsyncTask<Void,Void, InfoOUrzadzeniuExtranet> pobierzDaneOUrzadzeniu = new AsyncTask<Void, Void, InfoOUrzadzeniuExtranet>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja(SprawdzKase.this);
                }

                @Override
                protected InfoOUrzadzeniuExtranet doInBackground(Void... params) {

                    // Runs off the UI thread. A null return is the only failure signal this code
                    // checks, and the text then shown is taken from comm.errorText.
                    return EkkrNoviComm.readOnlineDeviceInfo(sn, toJestSN);
                }

                @Override
                protected void onPostExecute(InfoOUrzadzeniuExtranet odpowiedz) {
                    super.onPostExecute(odpowiedz);

                    // koniecKomunikacji is called before the reply is inspected, so the state
                    // begun by trwaKomunikacja in onPreExecute ends on both the success path and
                    // the error path.
                    globale.koniecKomunikacji();

                    if (odpowiedz != null) {
                        boolean jestFiskalna = odpowiedz.isFiscal();
                        // The fiscalization date, registration number and last-maintenance lines
                        // are added only when isFiscal is true. Each date goes through changeDate,
                        // so an empty date prints as nothing and an unparseable one prints exactly
                        // as received.
                        String komunikat = "Model: " + odpowiedz.getModel() +
                                "\n" + "Numer fabryczny: " + odpowiedz.getSerialNumber() +
                                "\n" + "Numer unikatowy: " + odpowiedz.getUniqueNumber() +
                                "\n" + "Fiskalna: " + (jestFiskalna ? "tak" : "nie") +
                                (jestFiskalna ? "\n" + "Data fiskalizacji: " + changeDate(odpowiedz.getFiscalDate()) : "") +
                                (jestFiskalna ? "\n" + "Numer ewidencyjny: " + odpowiedz.getRegNo() : "") +
                                "\n" + "Firmware: " + odpowiedz.getFirmware() +
                                "\n" + "Karta pamięci chronionej: " + odpowiedz.getCardId() +
                                (jestFiskalna ? "\n" + "Ostatni przegląd: " + changeDate(odpowiedz.getLastMaintenance()) : "") +
                                "\n" + "Ostatnio widziana: " + changeDate(odpowiedz.getLastUpdate()) +
                                "\n" + "JPKID Status: Pamięć chroniona: " + odpowiedz.getLastSavedDocNum() + "/Wysłane: " + odpowiedz.getLastSentDocNum() + "\n"
                                ;
                        globale.alert(SprawdzKase.this, komunikat);
                    } else {
                        globale.alert(SprawdzKase.this, "Błąd pobranych danych\n" + comm.errorText);
                    }

                }
            };

            pobierzDaneOUrzadzeniu.execute();
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Creates a .jpg in an images folder under the app's private files directory, creating the
     * folder first if needed, and stores the absolute path in currentPhotoPath. createTempFile
     * adds a random part after the "JPEG_1_" prefix, so repeated calls produce distinct files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name

        File imagesFolder = new File(getFilesDir(), "images");
        if (!imagesFolder.exists())
            imagesFolder.mkdirs();
        File image = File.createTempFile("JPEG_" + 1 + "_", ".jpg", imagesFolder);

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Returns an empty string for a missing node and otherwise getNodeValue. Per the DOM standard,
     * getNodeValue is null for element nodes and gives text only for text and attribute nodes.
     */
    String getValueOrEmptyString( org.w3c.dom.Node n) {
        if (n == null)
            return "";
        return n.getNodeValue();
    }

    /**
     * Turns a local timestamp into "yyyy-MM-dd, HH:mm". It drops any fraction after the first dot,
     * then shifts the hour by the negated device time zone offset in whole hours.
     * For 2020-06-15T08:30:00 at UTC+2, getTimezoneOffset gives -120, tz becomes 2, and the result
     * is "2020-06-15, 10:30". A zone west of UTC subtracts hours, and integer
     * division turns a 5:30 offset into 5.
     */
    String changeDate( String dateSt)
    {
        if (TextUtils.isEmpty(dateSt)) {
            return "";
        }

        try { // 2019-01-31T15:00:27.513
            int pozKropki = dateSt.indexOf(".");
            String bezUlamka = pozKropki > 0 ? dateSt.substring(0, pozKropki) : dateSt;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = sdf.parse(bezUlamka);
            int tz = date.getTimezoneOffset();
            tz /= 60;
            tz = -tz;
            // Date.setHours normalizes values past 23 into the next day, so 23:10 plus 2 hours
            // becomes 01:10 on the following date.
            date.setHours(date.getHours()+tz);
            String wynik = String.format("%04d-%02d-%02d, %02d:%02d",
                    date.getYear()+1900, date.getMonth()+1,
                    date.getDate(), date.getHours(), date.getMinutes());
            return wynik;
        } catch (Exception e) {
            // Any failure, including text that does not match the pattern, returns the input
            // unchanged instead of throwing.
            return dateSt;
        }
    }

    /**
     * The scan kind is stored before the scanner is launched, because onActivityResult learns
     * which path to take only from kodOperacji.
     */
    private void czytajNumerFabryczny() {
        kodOperacji = CZYTAJNUMERFABRYCZNY;
        globale.odczytajKodKreskowy(this);

    }

    private void czytajKodQR1() {
        kodOperacji = CZYTAJQRKOD1;
        globale.odczytajKodQR(this, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("kodOperacji", kodOperacji);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for request codes that are not ZXing's, so other
        // activity results are ignored here. A cancelled scan still gives a result, but its
        // getContents is null.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String kod = result.getContents();
            switch (kodOperacji) {
                case CZYTAJNUMERFABRYCZNY:
                    // poprawNumerFabryczny reports failure through the shared
                    // globale.bladWNumerach flag rather than through its return value, so the flag
                    // has to be read right after this call.
                    String poprawionyKod = globale.poprawNumerFabryczny(this, kod);
                    if (globale.bladWNumerach) {
                        globale.alert(this, "Błąd w odczytanym numerze\n" + '(' + kod + ')');
                        return;
                    } else {
                        eNumerFabryczny.setText(poprawionyKod);
                        // performClick runs the same handler as a manual tap, including the empty
                        // check and the pattern test, on the corrected number.
                        bPokazDane.performClick();
                    }
                    break;
                case CZYTAJQRKOD1:
                    // A null kod from a cancelled scan skips parsing but still reaches
                    // performClick. That click either alerts on an empty field or looks up
                    // whatever text is already there.
                    if (kod != null) {
                        try {
                            odczytKodu = true;
                            ekkr_urzadzenieFiskalne device = new ekkr_urzadzenieFiskalne(kod);
                            // The field is overwritten only when the parsed device has a non-empty
                            // serial, so a QR code without one leaves the previous text in place.
                            if (!TextUtils.isEmpty(device.getNumerFabryczny()))
                                eNumerFabryczny.setText(device.getNumerFabryczny());
                        } finally {
                            odczytKodu = false;
                        }
                    }
                    bPokazDane.performClick();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code other than CZYTAJNUMERFABRYCZNY restarts the QR scan. A denial shows
        // the same alert for both scans and starts no scan.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case CZYTAJNUMERFABRYCZNY:
                    czytajNumerFabryczny();
                    break;
                default:
                    czytajKodQR1();
            }
        } else {
            globale.alert(this, "Błąd uruchomienia aparatu", "Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
        }
    }
}
