/*
 * Serves as the service menu for the connected fiscal device. onCreate binds each button, hides
 * the ones that do not apply to the detected device type, and sends each one either to a
 * sub-activity or to a background job run through Bg.run or AsyncTask; the UI-thread callbacks
 * check that the activity is still alive before showing dialogs. Certificate installation has two
 * stages: pobierzCertyfikat downloads the files into app storage, then wgrajPobraneCertyfikaty
 * mounts the device filesystem, writes them with action files, unmounts and resets the device. A
 * memory dump goes through zgraniePamieci, zgrajDoPliku, the document picker, onActivityResult and
 * downloadFile, which picks a zip-archive path or a chunked raw read. The steps share the static
 * fields fileName and sendData and the global comm and globale state.
 */
package pl.cydavan.fibo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/**
 * Activity holding all service functions; most work is delegated to the static comm and globale
 * helpers, which keep device state and error text between calls.
 */
public class stampa_serwis extends BaseActivity {
    /**
     * Context used for every alert and activity start in this class; onCreate sets it to this
     * instance and setContext can replace it.
     */
    Context ctx;
    Button bFiskalizacja;
    Button bZegar;
    Button bRaportRozliczeniowy;
    Button bWydrukZBazy;
    Button bKasowanieBufora;
    Button bDaneDoFiskalizacji;
    Button bPrzeglad;
    Button bParametrySerwerow;
    Button bEParagon;
    Button bTestSieci;
    Button bAktualizacjaWifi;

    Button bZgraniePamieciChronionej;
    Button bZgraniePamieciFiskalnej;
    Button bKasowanieTokena;
    Button bWylaczenieBledu;

    Button bKonfiguracjaCertyfikatow;
    Button bLogi;
    /**
     * Request code for the certificate picker opened by a long press; its result asks for
     * confirmation and then runs pobierzCertyfikat with the returned file names.
     */
    public static int NEW_CERTIFICATES = 12098;
    private static final int POBIERZPLIKCERTYFIKATU = 1009;
    Button bTunelowaniePolaczenia;
    /**
     * Static so the static download routines can still reach it after the picker returns;
     * zgrajDoPliku sets it and the success branch passes it to stampa_send as file_name.
     */
    static String fileName ="";

    private final int REQUEST_CODE_ENABLE_ADMIN = 1212;

    /**
     * Written on the background thread in fiskalizacja and read only in that method's result
     * callback, which runs after the background work finishes.
     */
    private boolean kasaFiskalna;
    private boolean zworaSerwisowa;

    /**
     * Static so other screens can open the periodic review directly; both extras are set to true
     * so stampa_ustawieniaPrzeglad opens with both review flags.
     */
    public static void przegladOkresowy(final Context contex) {
        Intent intent = new Intent(contex, stampa_ustawieniaPrzeglad.class);
        intent.putExtra("przeglad_ekkr",true);
        intent.putExtra("przeglad_serwis",true);
        contex.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serwis);
        ctx = this;
        bKasowanieTokena = findViewById(R.id.bKasowanieTokena);

        // Creates the Fibo_Logs folder on external storage each time the screen is created; the
        // result of mkdirs is not checked, so a failure here goes unnoticed.
        File f = new File(Environment.getExternalStorageDirectory(), "Fibo_Logs");
        if (!f.exists())
            f.mkdirs();

        bLogi = findViewById(R.id.buttonLogi);
        // The logs viewer is only offered for online printers; the listener is still attached, but
        // a GONE button cannot be clicked.
        if (!comm.toJestDrukarkaOnline())
            bLogi.setVisibility(View.GONE);
        bLogi.setOnClickListener((View.OnClickListener) v -> {
            startActivity(new Intent(stampa_serwis.this, LogiMain.class));
        });

        bDaneDoFiskalizacji = (Button) findViewById(R.id.buttonDaneDoFiskalizacji);
        bDaneDoFiskalizacji.setOnClickListener((View.OnClickListener) v -> {
            startActivity(new Intent(stampa_serwis.this, stampa_daneDoFiskalizacji.class));
        });

        bFiskalizacja = (Button) findViewById(R.id.buttonFiskalizacja);
        bFiskalizacja.setOnClickListener((View.OnClickListener) v -> {
            fiskalizacja();
        });

        bZegar = (Button) findViewById(R.id.buttonZegar);
        bZegar.setOnClickListener((View.OnClickListener) v -> {
            zegar();
        });

        bRaportRozliczeniowy = (Button) findViewById(R.id.buttonRaportRozliczeniowy);
        bRaportRozliczeniowy.setOnClickListener((View.OnClickListener) v -> {
            raportRozliczeniowy();
        });

        bWydrukZBazy = (Button) findViewById(R.id.buttonWydrukzBazy);
        bWydrukZBazy.setOnClickListener((View.OnClickListener) v -> {
            wydrukzbazy();
        });

        bKasowanieBufora = (Button) findViewById(R.id.buttonKasowanieBufora);
        bKasowanieBufora.setOnClickListener((View.OnClickListener) v -> {
            kasowanieBufora();

        });
        // Clearing the price buffer is only shown when comm.apteczna is set.
        if (comm.apteczna == false)
            bKasowanieBufora.setVisibility(View.GONE);

        bPrzeglad = (Button) findViewById(R.id.buttonPrzegladOkresowyOnline);
        bPrzeglad.setOnClickListener((View.OnClickListener) v -> {
            // The function id is recorded for the recent-functions list only on online printers;
            // the review screen opens in every case.
            if (comm.toJestDrukarkaOnline())
                stampa_ostatnie_funkcje_dane.dodajFunkcje(75);
            przegladOkresowy(stampa_serwis.this);
        });

        bParametrySerwerow = (Button) findViewById(R.id.buttonParametrySerwerow);
        bParametrySerwerow.setOnClickListener((View.OnClickListener) v -> {

        });

        bEParagon = (Button) findViewById(R.id.bEparagon);
        bEParagon.setOnClickListener((View.OnClickListener) v -> {
            startActivity(new Intent(stampa_serwis.this, eparagon_wybor.class));
        });
        // The e-receipt entry is hidden unless comm reports a printer that supports it.
        if (!comm.toJestDrukarkaZEparagonem())
            bEParagon.setVisibility(View.GONE);

        bTestSieci = (Button) findViewById(R.id.buttonTestSieci);
        bTestSieci.setOnClickListener((View.OnClickListener) v -> {
            // Checks connectivity first, so the network test screen only opens when
            // globale.jestPolaczenie reports a connection.
            if (globale.jestPolaczenie(stampa_serwis.this) == false)
                globale.alert(stampa_serwis.this, "Brak połączenia z Internetem!");
            else
                startActivity(new Intent(stampa_serwis.this, testSieci.class));
        });

        bAktualizacjaWifi = (Button) findViewById(R.id.buttonAktualizacjaWifi);
        bAktualizacjaWifi.setOnClickListener((View.OnClickListener) v -> {
            // Id 84 is recorded even when the update is refused; the Wi-Fi update screen is
            // blocked while the device link itself runs over Wi-Fi.
            stampa_ostatnie_funkcje_dane.dodajFunkcje(84);
            if (comm.jestPolaczonyprzezWifi())
                globale.alert(stampa_serwis.this, "Ta funkcja nie działa przy połączeniu sieciowym");
            else
                startActivity(new Intent(stampa_serwis.this, k10_aktualizacjaWifi.class));

        });

        bKasowanieTokena.setOnClickListener(view -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(86);
            kasowanieTokena();
        });

        bKonfiguracjaCertyfikatow = (Button) findViewById(R.id.bKonfiguracjaCertyfikatow);
        // A long press skips the connectivity check and opens stampa_certy so files can be chosen
        // by hand; the chosen names come back in onActivityResult under NEW_CERTIFICATES.
        bKonfiguracjaCertyfikatow.setOnLongClickListener(v -> {
                    Intent intent = new Intent(stampa_serwis.this, stampa_certy.class);
                    startActivityForResult(intent, NEW_CERTIFICATES);
            return true;
        });
        bKonfiguracjaCertyfikatow.setOnClickListener((View.OnClickListener) v -> {

            if (!globale.jestPolaczenie(stampa_serwis.this)) {
                globale.alert(stampa_serwis.this, "Brak połączenia z Internetem!");
                return;
            }

            // One-element array so the background lambda can pass a second result, whether the
            // interface certificate is valid, to the UI-thread callback next to the boolean return
            // value.
            boolean[] jestCertInt = new boolean[1];
            // The first lambda shows the communication indicator, the second queries the device,
            // and the third receives its boolean; the third must call koniecKomunikacji on every
            // path so the indicator is closed.
            Bg.run(() -> globale.trwaKomunikacja(stampa_serwis.this),
                    () -> comm.konfiguracjaCertyfikatow(jestCertInt),

                    (wynik) -> {
                        globale.koniecKomunikacji();

                        // The device call can outlast the screen, so no dialog is attached to a
                        // finishing or destroyed window.
                        if (isFinishing() || isDestroyed())
                            return;

                        if (wynik == false)
                            globale.alert(stampa_serwis.this, comm.errorText);
                        else {
                            // Only the wording depends on jestCertInt[0]; confirming either
                            // question runs the same pobierzCertyfikat download and install.
                            final String komunikat = (jestCertInt[0]==true)?
                                "Certyfikaty są prawidłowe.\nCzy chcesz je teraz pobrać i wgrać ponownie?":
                                "Certyfikaty nie są prawidłowe.\nCzy chcesz je teraz pobrać i wgrać?";

                            globale.question(stampa_serwis.this, komunikat, () -> {
                                pobierzCertyfikat();
                            });

                        }
                    });

        });

        bTunelowaniePolaczenia = (Button) findViewById(R.id.buttonTunelowaniePolaczenia);
        bTunelowaniePolaczenia.setOnClickListener((View.OnClickListener) v -> {
            startActivity(new Intent(stampa_serwis.this, stampa_tunelowanie.class));
        });

        bZgraniePamieciChronionej = (Button) findViewById(R.id.buttonZgraniePamieciChronionej);
        bZgraniePamieciChronionej.setOnClickListener(view -> {
            zgraniePamieci(true);
        });

        bZgraniePamieciFiskalnej = (Button) findViewById(R.id.buttonZgraniePamieciFiskalnej);
        bZgraniePamieciFiskalnej.setOnClickListener(view -> {
            zgraniePamieci(false);
        });

        Button bRestartPrinter = findViewById(R.id.buttonRestartUrzadzenia);
        bRestartPrinter.setOnClickListener(view -> {
            // The reset command runs off the UI thread; on success both global flags are set after
            // the alert so this screen and any screen checking them in onRestart close themselves.
            Bg.run(() -> {
                return comm.resetKasyOnline();
            }, (res) -> {
                if (isFinishing() || isDestroyed())
                    return;

                if (res == true) {
                    globale.alert(ctx, "Urządzenie zostanie uruchomione ponownie", () -> {
                        globale.rozlaczonoPolaczenie = true;
                        globale.trzebaZamknac = true;
                        finish();
                    });
                } else {
                    globale.alert(stampa_serwis.this, comm.errorText);
                }
            });
        });

        if (comm.t10() && !globale.toJestD2Mini) {
        }


        // Devices that are not online lose every online-only function, including the restart
        // button that is only a local variable here.
        if (!comm.toJestUrzadzenieOnline()) {
            bPrzeglad.setVisibility(View.GONE);
            bParametrySerwerow.setVisibility(View.GONE);
            bTestSieci.setVisibility(View.GONE);
            bAktualizacjaWifi.setVisibility(View.GONE);
            bKonfiguracjaCertyfikatow.setVisibility(View.GONE);
            bDaneDoFiskalizacji.setVisibility(View.GONE);
            bKasowanieTokena.setVisibility(View.GONE);
            bZgraniePamieciFiskalnej.setVisibility(View.GONE);
            bZgraniePamieciChronionej.setVisibility(View.GONE);
            bRestartPrinter.setVisibility(View.GONE);
        }

        // The Wi-Fi update is also hidden for these device families, even when they are online.
        if (globale.toJestCM5 || comm.t10() || comm.toJestDrukarkaNovitusowa()) {
            bAktualizacjaWifi.setVisibility(View.GONE);
        }

        bWylaczenieBledu = (Button) findViewById(R.id.buttonWylaczenieBledu);
        // The button starts out hidden, so its listener is reachable only if something makes it
        // visible again.
        bWylaczenieBledu.setVisibility(View.GONE);
        bWylaczenieBledu.setOnClickListener((view) -> {
            try {
                new ProcessBuilder("settings put global sunmi_printer_alert 1").start();
                globale.alert(stampa_serwis.this, "Wysłano polecenie do systemu");
            } catch (IOException e) {
                e.printStackTrace();
                globale.alert(stampa_serwis.this, "Błąd uruchamiania polecenia: " + e.getMessage());
            }
        });

        // Virtual cash registers hide the Wi-Fi update and certificate configuration on top of the
        // earlier rules.
        if(comm.toJestKasaWirtualna()) {
            bAktualizacjaWifi.setVisibility(View.GONE);
            bKonfiguracjaCertyfikatow.setVisibility(View.GONE);
        }
    }

    /**
     * Both answers lead to the same dump. Only the static sendData flag differs, and the download
     * routines read it at the very end to choose between opening stampa_send and showing a saved
     * message.
     */
    void zgraniePamieci(boolean protectedMemory) {
        globale.question(ctx, "Czy po odczycie chcesz wysłać plik na serwer Kasomat?", () -> {
            sendData = true;
            zgrajDoPliku(protectedMemory);

        }, () -> {
            sendData = false;
            zgrajDoPliku(protectedMemory);
        });
    }

    /**
     * Static because downloadFile2 and downloadFileNovitus2 are static; it holds the last answer
     * given in zgraniePamieci.
     */
    static boolean sendData;

    /**
     * Opens the system create-document picker with a suggested file name; the request code carries
     * the memory type to onActivityResult because the picker returns only a Uri.
     */
    void zgrajDoPliku(boolean protectedMemory) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        // Calendar.MONTH is zero-based, hence month + 1; each field is zero-padded to a fixed
        // width, giving an eight-digit date, an underscore and six time digits.
        String data = String.format("%04d%02d%02d_%02d%02d%02d", year, month + 1, day, hour, minute, second);

        // Prefix PM_ for protected and FM_ for fiscal memory, then the unique number with spaces
        // removed; for example "AB 123" becomes "PM_AB123_" plus the stamp. The .zip extension
        // matches the device family that downloadFileNovitus2 writes as a zip archive.
        fileName = (protectedMemory ? "PM_" : "FM_") +
                comm.numerUnikatowy.replace(" ", "") + "_" + data + (comm.toJestDrukarkaNovitusowa() ? ".zip" : ".bin");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        // The chosen Uri arrives in onActivityResult, which passes it to downloadFile.
        ((android.app.Activity) ctx).startActivityForResult(intent, protectedMemory ? PROTECTED_MEMORY_PICKER : FISCAL_MEMORY_PICKER);
    }


    /**
     * Public static request codes; onActivityResult compares against them to know which memory the
     * picked file is for.
     */
    public static int PROTECTED_MEMORY_PICKER = 1099;
    public static int FISCAL_MEMORY_PICKER = 1098;


    /**
     * Maps comm.model to the device directory for the application certificate (a1) and, on models
     * that have one, the interface certificate (a2, left empty otherwise); any other model shows
     * funkcjaNiedostepna and stops before any download.
     */
    private void pobierzCertyfikat() {
        String c1 = comm.plikCertyfikatuAplikacyjnego;
        String c2 = comm.plikCertyfikatuInterfejsowego;
        String a1;
        String a2 = "";
        switch (comm.model) {
            case 172:
                a1 = "DC115";
                a2 = "DC112";
                break;
            case 173:
                a1 = "DA815";
                a2 = "DA820";
                break;
            case 174:
                a1 = "DA815";
                a2 = "DA620";
                break;
            case 175:
                a1 = "B2015";
                break;
            case 176:
                a1 = "K3015";
                break;
            case 179:
                a1 = "S2015";
                break;
            case 277:
                a1 = "DA816";
                a2 = "DA820";
                break;
            case 281:
                a1 = "B2016";
                break;
            case 282:
                a1 = "B3012";
                break;
            default:
                globale.funkcjaNiedostepna(stampa_serwis.this);
                return;
        }

        // Local download targets in the app files directory, named after the device directories;
        // when a2 is empty, sciezka2 is never used because both the download and the install skip
        // the second file.
        final String sciezka1 = getFilesDir() + "/" + a1;
        final String sciezka2 = getFilesDir() + "/" + a2;
        final boolean[] jestCertInt = {false};

        // Effectively-final copies are needed because the switch assigns a1 and a2 on several
        // paths, and lambdas can only capture final values.
        String finalA = a1;
        String finalA1 = a2;
        Bg.run(() -> globale.trwaOperacja(stampa_serwis.this, "Czekaj, trwa pobieranie"),
                () -> {
                    boolean bylBlad = false;
                    try {
                        // Removes any earlier private file named c1 before downloading; a missing
                        // file or any exception is ignored so a first run is not treated as an
                        // error.
                        deleteFile(c1);
                    } catch (Exception e) {
                    }
                    try {
                        if (!TextUtils.isEmpty(finalA1))
                            deleteFile(c2);
                    } catch (Exception e) {
                    }
                    // A failed application-certificate download marks the whole operation failed
                    // and skips the interface file; an empty c1 downloads nothing and still counts
                    // as success.
                    if (!TextUtils.isEmpty(c1)) {
                        if (globale.pobierzPlikHttp("https://downloads.kasomat.example/apk/" + c1, sciezka1, null) == false)
                            bylBlad = true;
                    }

                    // A failed interface download does not fail the operation; it only leaves
                    // jestCertInt[0] false, and the install step then writes only the application
                    // certificate.
                    if (bylBlad == false) {
                        if (!TextUtils.isEmpty(finalA1)) {
                            if (globale.pobierzPlikHttp("https://downloads.kasomat.example/apk/" + c2, sciezka2, null) == true)
                                jestCertInt[0] = true;
                        }
                    }
                    // true means the application certificate step did not fail; the interface
                    // outcome travels separately in jestCertInt.
                    return !bylBlad;

                }, (wynik) -> {
                    globale.koniecKomunikacji();
                    // On success the install starts only if the screen still exists, because it
                    // shows a progress dialog on this activity.
                    if (wynik == true) {
                        if (isFinishing() || isDestroyed())
                            return;
                        wgrajPobraneCertyfikaty(finalA, finalA1, sciezka1, sciezka2, jestCertInt[0]);

                    } else {
                        // On failure the same cleanup as before the download runs, so no partly
                        // downloaded file named c1 or c2 is left in private storage.
                        try {
                            deleteFile(c1);
                        } catch (Exception e) {
                        }
                        try {
                            if (!TextUtils.isEmpty(finalA1))
                                deleteFile(c2);
                        } catch (Exception e) {
                        }
                        if (isFinishing() || isDestroyed())
                            return;
                        globale.alert(stampa_serwis.this, "Błąd:\n" + globale.opisBledu);
                    }

                });


    }

    /**
     * Here c1 and c2 are the local file paths and a1 and a2 the device directory names. The file
     * sizes are read before the task starts, both for the progress range and to size the read
     * buffers.
     */
    private void wgrajPobraneCertyfikaty(String a1, String a2, String c1, String c2, boolean jestCertInt) {
        globale.ProgressBox pd;
        long wielkosc1 = new File(c1).length();
        long wielkosc2 = 0;
        if (TextUtils.isEmpty(a2) == false)
            wielkosc2 = new File(c2).length();
        final long finalWielkosc2 = wielkosc2;
        final long finalWielkosc1 = wielkosc1;

        pd = new globale.ProgressBox(stampa_serwis.this);

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress range is the total byte count of both files; for example 3000 and
                // 2000 bytes give a maximum of 5000. A zero total switches to an indeterminate
                // bar.
                long wielkosc = finalWielkosc1 + finalWielkosc2;
                if (wielkosc > 0) {
                    pd.setMax((int) wielkosc);
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                } else {
                    pd.setIndeterminate(true);
                }
                pd.setCancelable(false);

                pd.setMessage("Czekaj, trwa wgrywanie");

                pd.setTitle("Czekaj...");
                // A null number format hides the numeric count, leaving only the bar.
                pd.setProgressNumberFormat(null);
                pd.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean bylBlad = false;

                try {

                    // The CPU id must be fetched and the device filesystem mounted before any file
                    // operation; the finally block always unmounts and resets comm.mcuid to "0",
                    // even on the early return false.
                    if (comm.pobierzIDCPU() == false) {
                        bylBlad = true;
                    } else if (comm.zamontujSystem() == false) {
                        bylBlad = true;
                    } else {
                        // Standard devices clear the application directory, where a failure aborts
                        // the install, and, when its certificate was downloaded, the interface
                        // directory, whose result is ignored. The
                        // other family removes only the previous fit_image.itb.
                        if (comm.toJestDrukarkaNovitusowa() == false) {
                            if (comm.kasowanieWszystkichPlikowWKatalogu("DATA/" + a1) == false) {
                                globale.opisBledu = "Błąd kasowania c1 " + comm.errorText;
                                return false;
                            }

                            if (jestCertInt)
                                comm.kasowanieWszystkichPlikowWKatalogu("DATA1/" + a2);
                        } else {
                            comm.usunPlik("DATA/" + a1 + "/fit_image.itb");
                        }

                        if (bylBlad == false) {
                            // Counter reset before the writes, each of which receives pd for
                            // progress.
                            comm.liczbaZapisanychBajtow = 0;

                            // The image is written as a1 + ".bin" on standard devices and as
                            // fit_image.itb on the other family.
                            String nazwaPliku = a1 + ".bin";
                            if (comm.toJestDrukarkaNovitusowa())
                                nazwaPliku = "fit_image.itb";

                            // Reads the whole file into memory using the length measured before
                            // the task; the int cast limits this to files under 2 GiB.
                            RandomAccessFile raf = new RandomAccessFile(c1, "r");
                            byte[] c = new byte[(int) finalWielkosc1];
                            raf.readFully(c);
                            raf.close();

                            if (comm.zapisPlikuOnlineCertyfikat("DATA/" + a1 + "/" + nazwaPliku, c, pd) == false) {
                                globale.opisBledu = "Błąd zapisu c1 " + comm.errorText;
                                bylBlad = true;
                            } else {
                                if (comm.toJestDrukarkaNovitusowa() == false) {
                                    // On standard devices an action.txt containing "upgrade" is
                                    // written after the image. The interface certificate and its
                                    // muxaction.txt follow only when it was downloaded, and the
                                    // first failing write stops the rest.
                                    byte[] action = "upgrade".getBytes();
                                    if (comm.zapisPlikuOnlineCertyfikat("DATA/" + a1 + "/action.txt", action, pd) == false) {
                                        globale.opisBledu = "Błąd zapisu a1 " + comm.errorText;
                                        bylBlad = true;
                                    } else {
                                        if (jestCertInt) {
                                            raf = new RandomAccessFile(c2, "r");
                                            c = new byte[(int) finalWielkosc2];
                                            raf.readFully(c);
                                            raf.close();

                                            if (comm.zapisPlikuOnlineCertyfikat("DATA1/" + a2 + "/" + a2 + ".bin", c, pd) == false) {
                                                globale.opisBledu = "Błąd zapisu c2 " + comm.errorText;
                                                bylBlad = true;
                                            } else if (comm.zapisPlikuOnlineCertyfikat("DATA1/" + a2 + "/muxaction.txt", action, pd) == false) {
                                                globale.opisBledu = "Błąd zapisu a2 " + comm.errorText;
                                                bylBlad = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including I/O on the local files, becomes the error text
                    // shown in onPostExecute.
                    e.printStackTrace();
                    globale.opisBledu = e.getMessage();
                    bylBlad = true;
                } finally {
                    comm.odmontujSystem();
                    comm.mcuid = "0";
                }
                return !bylBlad;
            }

            @Override
            protected void onPostExecute(Boolean wynik) {
                super.onPostExecute(wynik);

                pd.dismiss();

                // deleteFile takes a bare name inside the app files directory, so the last path
                // segment of the local copy is extracted; the files are removed whatever the
                // install outcome.
                String t = c1.substring(c1.lastIndexOf("/") + 1);
                try {
                    deleteFile(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(a2)) {
                    t = c2.substring(c2.lastIndexOf("/") + 1);
                    try {
                        deleteFile(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // On success the user confirms first, then a second task prunes the device
                // directories and resets the device. Its UI callback waits one second, sets
                // rozlaczonoPolaczenie and closes this screen.
                if (wynik == true) {
                    globale.alert(stampa_serwis.this, "Drukarka zostanie uruchomiona ponownie.", () -> {

                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                deleteUnnecessaryFiles(a1, a2);
                                comm.resetKasyOnline();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                // The one-second pause runs on the UI thread after the reset
                                // command has been sent.
                                SystemClock.sleep(1000);
                                globale.rozlaczonoPolaczenie = true;
                                finish();
                            }
                        }.execute();
                    });

                } else {
                    globale.alert(stampa_serwis.this, "Błąd:\n" + globale.opisBledu);
                }
            }

        }.execute();

    }

    /**
     * Deletes every file in the certificate directories except the action file and the certificate
     * image written by the install, so only the newly written files remain; it uses the same
     * CPU-id, mount and always-unmount sequence as the install.
     */
    void deleteUnnecessaryFiles(String a1, String a2) {
        try {
            if (comm.pobierzIDCPU()) {
                if (comm.zamontujSystem()) {
                    Vector<String> pliki = new Vector<>();
                    pliki.add("action.txt");
                    pliki.add(comm.toJestDrukarkaNovitusowa() ? "fit_image.itb" : a1 + ".bin");
                    comm.kasowanieWszystkichPlikowWKataloguPozaLista("DATA/" + a1, pliki);
                    if (!TextUtils.isEmpty(a2)) {
                        pliki.clear();
                        pliki.add("muxaction.txt");
                        pliki.add(a2 + ".bin");
                        comm.kasowanieWszystkichPlikowWKataloguPozaLista("DATA1/" + a2, pliki);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            comm.odmontujSystem();
            comm.mcuid = "0";
        }

    }


    /**
     * Records id 74 and asks the device to clear the price buffer in the background; the result
     * alert is shown even when the screen was just asked to finish because the connection was
     * lost.
     */
    private void kasowanieBufora() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(74);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return comm.kasowanieBuforaWycen();
            }

            @Override
            protected void onPostExecute(Boolean wynik) {
                super.onPostExecute(wynik);
                if(globale.rozlaczonoPolaczenie)
                    finish();
                if (wynik==true)
                    globale.alert(ctx, "Bufor wycen został skasowany.");
                else
                    globale.alert(ctx, "Błąd:\n" + comm.errorText);
            }
        }.execute();
    }

    private void wydrukzbazy() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(73);

        ctx.startActivity(new Intent(ctx, stampa_wydrukZBazy.class));
    }

    /**
     * Two device queries run in order and either returning -1 stops with null, which the UI reads
     * as a communication error. For example, read-only 1 and fiscal 1 open the settlement report
     * in read-only mode, while fiscal 0 means training mode and blocks the report.
     */
    private void raportRozliczeniowy() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(72);

        final boolean[] tylkoOdczyt = {false};
        final boolean[] niefiskalna = {false};
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                int jest = comm.sprawdzTylkoOdczyt();
                if (jest == -1)
                    return null;

                tylkoOdczyt[0] = (jest==1);

                jest=comm.sprawdzFiskalna();
                if (jest == -1)
                    return null;
                niefiskalna[0]= (jest==0);

                return Boolean.valueOf(tylkoOdczyt[0]);
            }

            // The parameter carries the read-only flag; niefiskalna is read from the shared array
            // filled in the background.
            protected void onPostExecute(final Boolean tylkoOdczyt) {
                super.onPostExecute(tylkoOdczyt);
                if(globale.rozlaczonoPolaczenie)
                    finish();
                if (tylkoOdczyt == null) {
                    globale.alert(ctx, "Błąd komunikacji z drukarką");
                } else {
                    if (niefiskalna[0]) {
                        globale.alert(ctx, "Drukarka pracuje w trybie szkoleniowym.\nNie można wykonać raportu rozliczeniowego!");
                    } else {
                        Intent intent = new Intent(ctx, stampa_raportyOkresowe.class);
                        intent.putExtra("rozliczeniowy", true);
                        intent.putExtra("tylkoOdczyt", tylkoOdczyt.booleanValue());
                        ctx.startActivity(intent);
                    }
                }
            }

        }.execute();
    }

    /**
     * Teta devices record id 119 in their own recent list, k10 devices record nothing, and all
     * others record 71; the clock screen then opens in every case.
     */
    private void zegar() {
        if (comm.teta())
            teta_ostatnie_funkcje_dane.dodajFunkcje(119);
        else if(!comm.k10())
            stampa_ostatnie_funkcje_dane.dodajFunkcje(71);
        ctx.startActivity(new Intent(ctx, stampa_zegar.class));
    }

    /**
     * Records the function id the same way as zegar, then reads the fiscal state and the service
     * jumper position in the background; either query returning -1 fails the whole check.
     */
    private void fiskalizacja() {

        if (comm.teta())
            teta_ostatnie_funkcje_dane.dodajFunkcje(150);
        else if(!comm.k10())
            stampa_ostatnie_funkcje_dane.dodajFunkcje(70);

        Bg.run(() -> {
            int jest=comm.sprawdzFiskalna();
            if (jest == -1)
                return false;
            kasaFiskalna = (jest == 1);

            jest=comm.sprawdzZwore();
            if (jest == -1)
                return false;
            zworaSerwisowa=(jest==1);
            return true;

        }, (result) -> {
            if(globale.rozlaczonoPolaczenie)
                finish();
            if (isFinishing() || isDestroyed())
                return;
            if (result == false)
                globale.alert(ctx, "Błąd:\n" + comm.errorText);
            else {
                // The checks run in order: an already fiscal device only gets a message, worded
                // for cash registers or printers; a jumper in the normal position blocks;
                // otherwise online devices go to the fiscalisation data form with FISKALIZACJA set
                // and others to stampa_fiskalizacja.
                if (kasaFiskalna)
                    if(comm.teta() || comm.k10() || comm.toJestKasaOnline())
                        globale.alert(ctx, "Kasa pracuje już w trybie fiskalnym");
                    else
                        globale.alert(ctx, "Drukarka pracuje już w trybie fiskalnym");
                else if (!zworaSerwisowa)
                    globale.alert(ctx, "Zwora serwisowa w położeniu normalnym!");
                else {
                    if (comm.toJestUrzadzenieOnline()) {
                        Intent intent = new Intent(ctx, stampa_daneDoFiskalizacji.class);
                        intent.putExtra("FISKALIZACJA", true);
                        ctx.startActivity(intent);

                    } else {
                        ctx.startActivity(new Intent(ctx, stampa_fiskalizacja.class));
                    }
                }
            }
        });

    }

    //przywrócenie
    public void wykonajFunkcje(int id) {
        // Replays a function recorded in the recent list by its id; the ids match those each
        // method records, and ids with no case here, such as 75 or 84, are ignored.
        switch (id) {
            case 70:
                fiskalizacja();
                break;
            case 71:
                zegar();
                break;
            case 72:
                raportRozliczeniowy();
                break;
            case 73:
                wydrukzbazy();
                break;
            case 74:
                kasowanieBufora();
                break;
            case 86:
                kasowanieTokena();
                break;
        }
    }

    /**
     * Deletes Repo/ehtoken.txt from the mounted device filesystem. bylBlad starts true, so any
     * path that does not reach a successful delete counts as failure, and the finally block always
     * unmounts.
     */
    private void kasowanieTokena() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(86);

        String[] komunikat = {""};

        Bg.run(() -> globale.trwaKomunikacja(stampa_serwis.this), () -> {
            boolean bylBlad = true;

            try {
                if (comm.pobierzIDCPU()) {
                    if (comm.zamontujSystem()) {
                        final String PLIK = "Repo/ehtoken.txt";
                        bylBlad = !comm.usunPlikZeSciezka(PLIK);
                    } else
                        komunikat[0] = "Błąd: " + comm.errorText;
                } else
                    komunikat[0] = "Błąd: " + comm.errorText;

            } catch (Exception e) {
                komunikat[0] = e.getLocalizedMessage();
                bylBlad = true;
            } finally {
                comm.odmontujSystem();
                comm.mcuid = "0";
            }

            return !bylBlad;

        }, (result) -> {

            globale.koniecKomunikacji();

            if (isFinishing() || isDestroyed())
                return;


            if (result == true)
                globale.alert(stampa_serwis.this, "Token został usunięty");
            else {
                // Device error 804 after a failed delete is shown as a missing token instead of a
                // generic error.
                if (comm.pierwotnyNumerBledu == 804)
                    globale.alert(stampa_serwis.this, "Token jest nieobecny");
                else
                    globale.alert(stampa_serwis.this, komunikat[0]);
            }
        });
    }

    /**
     * Replaces the context used for dialogs and activity starts; onCreate sets it again to this
     * instance.
     */
    public void setContext(android.content.Context ctx) {
        this.ctx = ctx;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // -1 is Activity.RESULT_OK; cancelled or failed pickers return early and nothing is
        // downloaded.
        if (resultCode != -1)
            return;

         {
            if (requestCode == REQUEST_CODE_ENABLE_ADMIN) {

            } else if (requestCode == PROTECTED_MEMORY_PICKER || requestCode == FISCAL_MEMORY_PICKER) {
                // The picker result carries the document Uri; the request code tells which memory
                // to dump into it.
                if (intent != null) {
                    downloadFile(stampa_serwis.this, intent.getData(), requestCode == PROTECTED_MEMORY_PICKER);
                }
            }
            else  if (requestCode == NEW_CERTIFICATES) {
                 // After confirmation the names returned by stampa_certy replace the comm
                 // certificate names, so pobierzCertyfikat downloads those files instead of the
                 // ones set by the device query.
                 globale.question(stampa_serwis.this, "Czy wgrać wskazane certyfikaty?", () -> {
                     comm.plikCertyfikatuAplikacyjnego = intent.getStringExtra(stampa_certy.CERT1);
                     comm.plikCertyfikatuInterfejsowego = intent.getStringExtra(stampa_certy.CERT2);

                     android.util.Log.i("@@@", "CERT1=" + comm.plikCertyfikatuAplikacyjnego);
                     android.util.Log.i("@@@", "CERT2=" + comm.plikCertyfikatuInterfejsowego);
                     pobierzCertyfikat();
                 });
            }
        }
    }

    /**
     * For protected memory, comm.nastepnyRekord gives the number of day files to read; fiscal
     * memory keeps 2, the progress steps for headers and data. A negative count is a communication
     * error shown as an alert, and nothing is written.
     */
    static void downloadFileNovitus(final Context c, Uri uri, boolean protectedMemory) {
        new AsyncTask<Void, Void, Boolean>() {
            int liczbaPlikow = 2;

            @Override
            protected Boolean doInBackground(Void... voids) {
                if (protectedMemory)
                    liczbaPlikow = comm.nastepnyRekord();

                if (liczbaPlikow < 0) {
                    comm.errorText = "Błąd komunikacji z drukarką";
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean wynik) {
                super.onPostExecute(wynik);
                if (wynik)
                    downloadFileNovitus2(c, uri, protectedMemory, liczbaPlikow);
                else
                    globale.alert(c, comm.errorText);
            }

        }.execute();

    }

    /**
     * Writes the dump as an encrypted zip into the picked document. The printer protocol is
     * switched for the transfer and always switched back to STX afterwards.
     */
    static void downloadFileNovitus2(final Context c, Uri uri, boolean protectedMemory, final int liczbaPlikow) {
        if (uri == null)
            return;

        try {
            new AsyncTask<Void, Void, Boolean>() {
                ParcelFileDescriptor pfd;
                FileOutputStream fileOutputStream;
                final globale.ProgressBox pd = new globale.ProgressBox(c);
                // Holds whether switching back to STX succeeded; if not, a separate alert follows
                // the result alert.
                boolean zmianaProtokolu = false;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // Progress counts files, not bytes: one step per day for protected memory.
                    pd.setMax(liczbaPlikow);

                    pd.setMessage("Czekaj, trwa pobieranie pamięci " + (protectedMemory ? "chronionej" : "fiskalnej"));
                    pd.setTitle("Czekaj...");
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setProgressNumberFormat(null);
                    pd.show();
                    try {
                        // Opens a write descriptor on the document, which onPostExecute closes;
                        // the zip itself is written through a second stream opened on the same
                        // Uri.
                        pfd = c.getContentResolver().openFileDescriptor(uri, "w");
                        if (pfd != null) {
                            fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onPreExecute();
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    try {
                        // Every exit from the try, including this early false, runs the finally
                        // block that restores the STX protocol.
                        if (comm.switchProtokolToNovitus() == false)
                            return false;

                        // Base entry settings: deflate at normal level with AES-256 encryption;
                        // dodajPlikDoZip copies them per entry so each entry gets its own name.
                        ZipParameters zipParameters = new ZipParameters();
                        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
                        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
                        zipParameters.setEncryptFiles(true);
                        zipParameters.setEncryptionMethod(EncryptionMethod.AES);
                        zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);

                        // Fixed password applied to every archive this method writes.
                        char[] password = new char[]{'C', 'H', 'A', 'N', 'G', 'E', '_', 'M', 'E'};

                        if (protectedMemory) {
                            List<String> pliki = new ArrayList<>();
                            for (int i = 1; i <= liczbaPlikow; i++)
                                pliki.add(i + ".bin");

                            if (!pliki.contains(liczbaPlikow + ".bin"))
                                pliki.add(liczbaPlikow + ".bin");

                            if (liczbaPlikow > 1)
                                if (!pliki.contains(liczbaPlikow-1 + ".bin"))
                                    pliki.add(liczbaPlikow-1 + ".bin");

                            // One temp file in the app cache is reused for every day and deleted
                            // in the finally block even if reading throws.
                            File tmpDecNovitus = File.createTempFile("pm_", ".bin", c.getCacheDir());

                            try (OutputStream o = c.getContentResolver().openOutputStream(uri);
                                 ZipOutputStream zipOutputStream = new ZipOutputStream(o, password);
                            ) {
                                int i = 1;
                                try {
                                    // Days are numbered from 1 and stored as "i.bin". A failed
                                    // read records the error text and stops the dump.
                                    for (; i <= liczbaPlikow; i++) {

                                        if (comm.novitusComm.readDayPMTo(i, tmpDecNovitus) == false) {
                                            comm.errorText = "Błąd odczytu doby " + i + ": " + comm.novitusComm.wyjscieRaportu;
                                            return false;
                                        }

                                        dodajPlikDoZip(zipOutputStream, zipParameters, i + ".bin", tmpDecNovitus);
                                        pd.setProgress(i);
                                    }
                                } finally {
                                    tmpDecNovitus.delete();
                                }
                            }
                        } else {
                            File tmpDecNovitus = File.createTempFile("fm_", ".bin", c.getCacheDir());
                            try (OutputStream o2 = c.getContentResolver().openOutputStream(uri);
                                 ZipOutputStream zipOutputStream = new ZipOutputStream(o2, password);
                            ) {

                                try {
                                    //headers:

                                    ZipParameters zipParameters1 = new ZipParameters(zipParameters);
                                    // Headers are streamed straight into the zip entry by the
                                    // device reader, with no temp file.
                                    zipParameters1.setFileNameInZip("headers.bin");

                                    zipOutputStream.putNextEntry(zipParameters1);

                                    // Returning inside try-with-resources still closes the zip
                                    // stream, runs the finally that deletes the temp file and then
                                    // the outer finally that restores STX.
                                    if (comm.novitusComm.readFMHeadersTo(zipOutputStream) == false) {
                                        comm.errorText = "Błąd odczytu nagłówków FM: " + comm.novitusComm.wyjscieRaportu;
                                        return false;
                                    }
                                    zipOutputStream.closeEntry();
                                    pd.setProgress(1);

                                    // Fiscal data goes to the temp file first and is then copied
                                    // into the FM.bin entry.
                                    if (comm.novitusComm.readFMDataTo(tmpDecNovitus) == false) {
                                        comm.errorText = "Błąd odczytu danych FM: " + comm.novitusComm.wyjscieRaportu;
                                        return false;
                                    }
                                    dodajPlikDoZip(zipOutputStream, zipParameters, "FM.bin", tmpDecNovitus);

                                } finally {
                                    tmpDecNovitus.delete();
                                }
                            }
                        }

                    } catch (Exception e) {
                        comm.errorText = e.getLocalizedMessage();
                        return false;
                    } finally {
                        // Runs after success and after failure alike, so the protocol is restored
                        // on every path.
                        zmianaProtokolu = comm.switchProtokolToSTX();
                    }
                    return true;

                }

                @Override
                protected void onPostExecute(Boolean wynik) {
                    super.onPostExecute(wynik);
                    pd.dismiss();

                    try {
                        // Closes the descriptor and its stream opened in onPreExecute.
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                        if (pfd != null)
                            pfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A successful dump either opens stampa_send with the file name, the memory
                    // type and the Uri, when the user chose to send, or shows a saved message.
                    if (wynik == true) {
                        if (sendData == true) {
                            Intent intent = new Intent(c, stampa_send.class);
                            intent.putExtra("file_name", fileName);
                            intent.putExtra("protected_memory",  protectedMemory);
                            intent.putExtra("fiscal_memory", protectedMemory == false);
                            intent.putExtra("logs_memory", false);
                            intent.putExtra("uri_string", uri.toString());
                            c.startActivity(intent);
                        } else
                            globale.alert(c, "Dane pamięci zostały zapisane");
                    } else
                        globale.alert(c, "Błąd:\n" + comm.errorText);

                    if (zmianaProtokolu == false)
                        globale.alert(c, "Błąd:\nNie udało się przywrócić protkołu STX!!!");
                }

            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
            globale.alert(c, e.getLocalizedMessage());
        }
    }

    /**
     * Copies the shared parameters so the entry name does not leak into later entries, then
     * streams the file in 64 KiB blocks; closeEntry must follow the data so the next putNextEntry
     * starts a new entry.
     */
    private static void dodajPlikDoZip(ZipOutputStream zipOutputStream, ZipParameters zipParameters, String nazwaPlikuWZip, File deszyfrowanyPlik) throws IOException {
        ZipParameters zipParameters1 = new ZipParameters(zipParameters);
        zipParameters1.setFileNameInZip(nazwaPlikuWZip);

        zipOutputStream.putNextEntry(zipParameters1);

        try (InputStream i = new BufferedInputStream(new FileInputStream(deszyfrowanyPlik))) {
            byte[] buf = new byte[1024 * 64];
            int len;
            while ((len = i.read(buf)) > 0) {
                zipOutputStream.write(buf, 0, len);
            }
        }
        zipOutputStream.closeEntry();
    }


    /**
     * One device family goes to the zip-based path. The others first query memory info only to
     * decide whether the total size fits in an int progress range.
     */
    static void downloadFile(final Context c, final Uri uri, final boolean protectedMemory) {
        if (comm.toJestDrukarkaNovitusowa()) {
            downloadFileNovitus(c, uri, protectedMemory);
            return;
        }

        final boolean[] indeterminate = {false};

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                Vector<Long> parametry = new Vector<>(4);
                if (comm.infoOPamieci(protectedMemory, parametry) == false)
                    return false;
                // At least three values are needed: index 0 is used later as the start offset and
                // index 2 as the total size.
                if (parametry.size() < 3) {
                    comm.errorText = "Błąd komunikacji z drukarką";
                    return false;
                }
                indeterminate[0] =false;
                try {
                    // toIntExact throws when the size exceeds Integer.MAX_VALUE; for example
                    // 3,000,000,000 exceeds 2,147,483,647, so the progress dialog becomes an
                    // indeterminate spinner.
                    Math.toIntExact(parametry.get(2));
                } catch (Exception e) {
                    indeterminate[0] =true;
                }

                return indeterminate[0];
            }

            @Override
            protected void onPostExecute(Boolean wynik) {
                super.onPostExecute(wynik);
                // downloadFile2 runs whatever this task returned and repeats the memory-info query
                // itself.
                downloadFile2(c, uri, protectedMemory, indeterminate[0]);
            }
        }.execute();
    }

    /**
     * Records id 44 for protected or 45 for fiscal memory, then streams the raw memory into the
     * picked document chunk by chunk.
     */
    static void downloadFile2(final Context c, final Uri uri, final boolean protectedMemory, final boolean indeterminate) {
        if (uri == null)
            return;
        stampa_ostatnie_funkcje_dane.dodajFunkcje(protectedMemory ? 44 : 45);

        try {
            new AsyncTask<Void, Void, Boolean>() {
                ParcelFileDescriptor pfd;
                FileOutputStream fileOutputStream;
                final globale.ProgressBox pd = new globale.ProgressBox(c);

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // 100 is only a starting maximum; the background step replaces it with the
                    // reported size when that fits in an int.
                    pd.setMax(100);

                    pd.setMessage("Czekaj, trwa pobieranie pamięci " + (protectedMemory ? "chronionej" : "fiskalnej"));
                    pd.setTitle("Czekaj...");
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setProgressNumberFormat(null);
                    if (indeterminate) {
                        pd.setIndeterminate(true);
                        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    }

                    pd.show();
                    try {
                        pfd = c.getContentResolver().openFileDescriptor(uri, "w");
                        if (pfd != null) {
                            fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        comm.errorText = e.getLocalizedMessage();
                    }
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    if (fileOutputStream == null)
                        return false;
                    Vector<Long> parametry = new Vector<>(4);
                    if (comm.infoOPamieci(protectedMemory, parametry) == false)
                        return false;
                    if (parametry.size() < 3) {
                        comm.errorText = "Błąd komunikacji z drukarką";
                        return false;
                    }

                    try {
                        // A size beyond int range leaves the maximum at 100, which matches the
                        // spinner chosen in downloadFile.
                        pd.setMax(Math.toIntExact(parametry.get(2).longValue()));
                    } catch (Exception e) {

                    }

                    // Reading starts at the offset reported at index 0 and moves forward by the
                    // length of each chunk. For example, from 0, chunks of 512 and 512 give
                    // offsets 512 and 1024, and an empty chunk ends the loop.
                    long i=parametry.get(0).longValue();
                    while (true) {
                        byte[] dane = comm.odczytDanychPamieci(protectedMemory, i);
                        if (dane != null) {
                            if (dane.length == 0)
                                break;
                            i+=dane.length;
                            // In spinner mode the progress is not updated, because the int cast of
                            // a large offset would not fit the bar.
                            if (!indeterminate)
                                pd.setProgress((int) i);
                            try {
                                fileOutputStream.write(dane);
                            } catch (IOException e) {
                                comm.errorText = e.getLocalizedMessage();
                                return false;
                            }
                        } else
                            return false;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean wynik) {
                    super.onPostExecute(wynik);

                    pd.dismiss();

                    try {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                        if (pfd != null)
                            pfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (wynik == true) {
                        if (sendData == true) {
                            Intent intent = new Intent(c, stampa_send.class);
                            intent.putExtra("file_name", fileName);
                            intent.putExtra("protected_memory", protectedMemory);
                            intent.putExtra("fiscal_memory", protectedMemory == false);
                            intent.putExtra("logs_memory", false);
                            intent.putExtra("uri_string", uri.toString());
                            c.startActivity(intent);
                        } else
                            globale.alert(c, "Dane pamięci zostały zapisane");
                    } else
                        globale.alert(c, "Błąd:\n" + comm.errorText);
                }

            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
            globale.alert(c, e.getLocalizedMessage());
        }

    }


    /**
     * Closes the screen when another step asked for it or the connection was lost. Only
     * trzebaZamknac is cleared, so rozlaczonoPolaczenie stays set for other screens to react to.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (globale.trzebaZamknac == true || globale.rozlaczonoPolaczenie == true) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
