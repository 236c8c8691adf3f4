/*
 * Builds a service-functions screen for the connected device. onCreate binds the buttons and hides
 * the online-only ones when comm says the device is not online. Each click goes to a printing
 * helper, another activity or a background task. Certificate handling runs in a fixed order: a
 * check through comm, or a file pick by long click that returns in onActivityResult, then
 * pobierzCertyfikat downloads into app storage, then wgrajPobraneCertyfikaty mounts the device
 * file system, writes the files, unmounts and offers a restart. State is shared through the static
 * comm and globale objects, and the flags trzebaZamknac and rozlaczonoPolaczenie close this screen
 * from a watcher thread and from onRestart.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

public class k10_funkcje extends BaseActivity {
    Button bRaportDobowy, bRaportStanuModulu, bRaportStanuModuluPodglad, bStawkiPodatku, bNaglowek, bNaglowekGraficzny, bStopka,
            bKasjerzy, bWymianaDanych, bLogi, bAktualizacjaWifi, bTestSieci, bRestart, bPrzegladOkresowy, bUstawieniaOnline,
            bStanKasy, bBajtyStatusu, bTestPamieciFiskalnej, bDaneDoFiskalizacji, bFiskalizacja, bZegar, bKasowanieTokena, bKonfiguracjaCertyfikatow;
    /**
     * Request code for the stampa_certy pick; onActivityResult acts only when this code comes back
     * with RESULT_OK. It is static but not final, so both uses read whatever value it holds at
     * call time.
     */
    public static int NEW_CERTIFICATES = 12098;

    @Override
    protected void onCreate(Bundle pb) {
        super.onCreate(pb);
        setContentView(R.layout.activity_k10_funkcje);

        bRaportDobowy = findViewById(R.id.bK10RaportDobowy);
        bRaportStanuModulu = findViewById(R.id.bK10RaportStanuModulu);
        bRaportStanuModuluPodglad = findViewById(R.id.bK10RaportStanuModuluPodglad);
        bStawkiPodatku = findViewById(R.id.bK10StawkiPodatku);
        bNaglowek = findViewById(R.id.bK10Nagłowek);
        bNaglowekGraficzny = findViewById(R.id.bNaglowekGraficzny);
        bStopka = findViewById(R.id.bK10Stopka);
        bStanKasy = findViewById(R.id.bK10StanKasy);
        bBajtyStatusu = findViewById(R.id.bk10bajtyStatusu);
        bTestPamieciFiskalnej = findViewById(R.id.bK10testPF);
        bDaneDoFiskalizacji = findViewById(R.id.bK10DaneDoFiskalizacji);
        bFiskalizacja = findViewById(R.id.bK10fiskalizacja);
        bZegar = findViewById(R.id.bK10Zegar);
        bKasjerzy = findViewById(R.id.bK10Kasjerzy);
        bWymianaDanych = findViewById(R.id.bK10WymianaDanych);
        bUstawieniaOnline = findViewById(R.id.buttonUstawieniaLacznosciOnline);
        bPrzegladOkresowy=findViewById(R.id.buttonPrzegladOkresowyOnline);
        bTestSieci = findViewById(R.id.buttonTestSieci);
        bAktualizacjaWifi = findViewById(R.id.buttonAktualizacjaWifi);
        bKonfiguracjaCertyfikatow = findViewById(R.id.bKonfiguracjaCertyfikatow);
        bKasowanieTokena = findViewById(R.id.bKasowanieTokena);
        bRestart = findViewById(R.id.buttonRestartUrzadzenia);
        bLogi = findViewById(R.id.buttonLogi);

        // Online-only buttons are hidden, not disabled; their listeners are still set below but
        // cannot be reached from the layout.
        if(!comm.toJestKasaOnline()) {
            bDaneDoFiskalizacji.setVisibility(View.GONE);
            bNaglowekGraficzny.setVisibility(View.GONE);
            bUstawieniaOnline.setVisibility(View.GONE);
            bTestSieci.setVisibility(View.GONE);
            bAktualizacjaWifi.setVisibility(View.GONE);
            bKonfiguracjaCertyfikatow.setVisibility(View.GONE);
            bKasowanieTokena.setVisibility(View.GONE);
            bRaportStanuModuluPodglad.setVisibility(View.GONE);
            bRestart.setVisibility(View.GONE);
            bLogi.setVisibility(View.GONE);
        }

        // Visibility of the state button depends only on comm.teta(), separately from the online
        // check above.
        if(!comm.teta())
            bStanKasy.setVisibility(View.GONE);

        // The report choice reaches stampa_raporty.drukuj through the tag of a throwaway View,
        // because drukuj takes a View; the three report buttons pass the tags "2", "1" and "10".
        bRaportDobowy.setOnClickListener(view -> { stampa_raporty s = new stampa_raporty(); s.setContext(k10_funkcje.this); View v=new View(k10_funkcje.this); v.setTag("2"); s.drukuj(v); });
        bRaportStanuModulu.setOnClickListener(view -> { stampa_raporty s = new stampa_raporty(); s.setContext(k10_funkcje.this); View v=new View(k10_funkcje.this); v.setTag("1"); s.drukuj(v); });
        bRaportStanuModuluPodglad.setOnClickListener(view -> { stampa_raporty s = new stampa_raporty(); s.setContext(k10_funkcje.this); View v=new View(k10_funkcje.this); v.setTag("10"); s.drukuj(v); });
        bStawkiPodatku.setOnClickListener(view -> startActivity(new Intent(k10_funkcje.this, stampa_stawkiPodatku.class)));
        // Header and footer share stampa_naglowek, and the typ extra tells them apart: 0 here, 1
        // for bStopka.
        bNaglowek.setOnClickListener(view -> { Intent i = new Intent(k10_funkcje.this, stampa_naglowek.class); i.putExtra("typ",0); startActivity(i); });
        bNaglowekGraficzny.setOnClickListener(view -> startActivity(new Intent(k10_funkcje.this, stampa_naglowekGraficzny.class)));
        bStopka.setOnClickListener(view -> { Intent i = new Intent(k10_funkcje.this, stampa_naglowek.class); i.putExtra("typ",1); startActivity(i); });
        // stampa_testy and stampa_serwis are created fresh on every click, given this activity as
        // context, and told what to run by a numeric function code.
        bStanKasy.setOnClickListener(view -> { stampa_testy s = new stampa_testy(); s.setContext(k10_funkcje.this); s.wykonajFunkcje(50); });
        bBajtyStatusu.setOnClickListener(view -> { stampa_testy s = new stampa_testy(); s.setContext(k10_funkcje.this); s.wykonajFunkcje(51); });
        bTestPamieciFiskalnej.setOnClickListener(view -> { stampa_testy s = new stampa_testy(); s.setContext(k10_funkcje.this); s.wykonajFunkcje(53); });
        bDaneDoFiskalizacji.setOnClickListener(view -> { startActivity(new Intent(k10_funkcje.this, stampa_daneDoFiskalizacji.class)); });
        bFiskalizacja.setOnClickListener(view -> { stampa_serwis s = new stampa_serwis(); s.setContext(k10_funkcje.this); s.wykonajFunkcje(70); });
        bZegar.setOnClickListener(view -> { stampa_serwis s = new stampa_serwis(); s.setContext(k10_funkcje.this); s.wykonajFunkcje(71); });
        bKasjerzy.setOnClickListener(view -> { Intent i  = new Intent(k10_funkcje.this, teta_kierowcy.class); i.putExtra("k10",true); startActivity(i); });
        bWymianaDanych.setOnClickListener(view -> startActivity(new Intent(k10_funkcje.this, k10Wymianadaych.class)));
        bUstawieniaOnline.setOnClickListener(view -> startActivity(new Intent(k10_funkcje.this, stampa_ustawieniaLacznosciOnlineMain.class)));
        bPrzegladOkresowy.setOnClickListener(view -> przegladOkresowy());
        bTestSieci.setOnClickListener(view -> {
            // The network test starts only when globale reports an Internet connection; otherwise
            // an alert is shown and nothing is launched.
            if (!globale.jestPolaczenie(k10_funkcje.this)) {
                globale.alert(k10_funkcje.this, "Brak połączenia z Internetem!");
                return;
            }
            startActivity(new Intent(k10_funkcje.this, testSieci.class));
        });
        bAktualizacjaWifi.setOnClickListener(view -> {
            // The WiFi update is refused while comm reports a WiFi link, so it can only start over
            // another kind of connection.
            if(comm.jestPolaczonyprzezWifi()) {
                globale.alert(k10_funkcje.this, "Ta funkcja nie działa przy połączeniu sieciowym");
                return;
            }
            startActivity(new Intent(k10_funkcje.this, k10_aktualizacjaWifi.class));

        });
        // A long click lets the user pick the certificate files in stampa_certy; the result comes
        // back under NEW_CERTIFICATES. Returning true consumes the long click, so no click follows.
        bKonfiguracjaCertyfikatow.setOnLongClickListener(view -> {
            startActivityForResult(new Intent(k10_funkcje.this, stampa_certy.class), NEW_CERTIFICATES);
            return true;
        });

        bKonfiguracjaCertyfikatow.setOnClickListener(new View.OnClickListener() {
            // The one-element array is a field of this listener, so every click reuses it; it
            // carries the second result of the background check back to onPostExecute.
            final boolean[] certyfikatyOK = new boolean[1];
            @Override
            public void onClick(View v) {
                if (!globale.jestPolaczenie(k10_funkcje.this)) {
                    globale.alert(k10_funkcje.this, "Brak połączenia z Internetem!");
                    return;
                }

                // A progress indicator is opened in onPreExecute and closed in onPostExecute by
                // globale, around the blocking certificate check on a background thread.
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(k10_funkcje.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // The returned boolean only says whether the check itself worked; whether
                        // the certificates are valid is written separately into certyfikatyOK[0].
                        return comm.konfiguracjaCertyfikatow(certyfikatyOK);
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        globale.koniecKomunikacji();
                        // When the check fails, comm.errorText is shown and no download is
                        // offered.
                        if (!aBoolean) {
                            globale.alert(k10_funkcje.this, comm.errorText);
                            return;
                        }
                        // Both outcomes offer the same pobierzCertyfikat download; only the
                        // question wording depends on certyfikatyOK[0].
                        String tresc = (certyfikatyOK[0] ? "Certyfikaty są prawidłowe.\nCzy chcesz je teraz pobrać i wgrać ponownie?" : "Certyfikaty nie są prawidłowe.\nCzy chcesz je teraz pobrać i wgrać?");
                        globale.question(k10_funkcje.this, tresc, () -> pobierzCertyfikat());
                    }
                }.execute();
            }
        });

        bKasowanieTokena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array lets the background method leave an error text for onPostExecute,
                // because a captured local variable can't be reassigned.
                final String[] mess = {""};
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(k10_funkcje.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        boolean result;
                        try {
                            // The order matters: the CPU id is read first, then the system is
                            // mounted, and only then is the token file deleted; a failure at any
                            // step stores comm.errorText and stops.
                            if (!comm.pobierzIDCPU()) {
                                mess[0] = "Błąd: " + comm.errorText;
                                return false;
                            }
                            if (!comm.zamontujSystem()) {
                                mess[0] = "Błąd: " + comm.errorText;
                                return false;
                            }

                            result = comm.usunPlikZeSciezka("Repo" + "/" + "ehtoken.txt");

                        } catch (Exception e) {
                            mess[0] = e.getLocalizedMessage();
                            result = false;
                        } finally {
                            // The finally block runs even after the early return false statements,
                            // so the system is always unmounted and mcuid set back to "0" once the
                            // try is entered.
                            comm.odmontujSystem();
                            comm.mcuid = "0";
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        globale.koniecKomunikacji();
                        // Three outcomes: success, error number 804 from comm with its own
                        // message, or otherwise the stored text in mess[0].
                        if (result)
                            globale.alert(k10_funkcje.this, "Token został usunięty");
                        else
                        if(comm.pierwotnyNumerBledu==804)
                            globale.alert(k10_funkcje.this, "Token jest nieobecny");
                        else
                            globale.alert(k10_funkcje.this, mess[0]);
                    }
                }.execute();

            }

        });

        bRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other tasks, the restart shows no progress indicator while
                // comm.resetKasyOnline runs.
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return (comm.resetKasyOnline());
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        if (aBoolean) {
                            // The flags are set only after the user closes the alert; setting them
                            // also ends the watcher thread's loop.
                            globale.alert(k10_funkcje.this, "Urządzenie zostanie uruchomione ponownie", () -> {
                                globale.rozlaczonoPolaczenie = true;
                                globale.trzebaZamknac = true;
                                finish();
                            });
                        } else
                            globale.alert(k10_funkcje.this, comm.errorText);
                    }
                }.execute();

            }
        });

        bLogi.setOnClickListener(view -> startActivity(new Intent(k10_funkcje.this, LogiMain.class)));
        // czeka w tle na rozłączenie lub żądanie zamknięcia i zamyka ekran
        new Thread(() -> {
            while (!isDestroyed() && !globale.trzebaZamknac && !globale.rozlaczonoPolaczenie) SystemClock.sleep(500);
            if (isDestroyed()) return;
            // The thread checks the flags every 500 ms. Clearing trzebaZamknac here keeps one
            // close request from also finishing the next screen that watches it;
            // rozlaczonoPolaczenie is left as it is.
            globale.trzebaZamknac = false;
            // finish is posted to the UI thread because this loop runs on a plain background
            // thread.
            runOnUiThread(k10_funkcje.this::finish);
        }).start();
    }

    /**
     * Works out the device directories from comm.model, then downloads the certificate file names
     * held in comm into the app files directory on a background task. When the download succeeds
     * it hands the files to wgrajPobraneCertyfikaty; when it fails it removes any partial files
     * and shows globale.opisBledu.
     */
    private void pobierzCertyfikat() {
        String c1 = comm.plikCertyfikatuAplikacyjnego;
        String c2 = comm.plikCertyfikatuInterfejsowego;
        String p1; // katalog certyfikatu aplikacyjnego
        String p2; // katalog certyfikatu interfejsowego, pusty gdy model go nie używa

        // Each listed model maps to one directory for the application certificate and, for some
        // models, the same name for the interface one. For example, model 268 gives p1 = p2 =
        // "M8012" and two files are fetched, while model 266 gives p2 = "" and only c1 is fetched.
        // An unlisted model shows the unavailable-function message and returns before anything is
        // downloaded.
        switch (comm.model) {
            case 266:
                p1 = "K1315";
                p2 = "";
                break;
            case 267:
                p1 = "T8015";
                p2 = "";
                break;
            case 268:
                p1 = "M8012";
                p2 = "M8012";
                break;
            case 271:
                p1 = "T8015";
                p2 = "T8015";
                break;
            case 272:
                p1 = "KS115";
                p2 = "";
                break;
            case 276:
                p1 = "K1316";
                p2 = "";
                break;
            case 280:
                p1 = "M8019";
                p2 = "M8019";
                break;
            default:
                globale.funkcjaNiedostepna(k10_funkcje.this);
                return;
        }

        // Written on the background thread and read in onPostExecute; it stays false when no
        // second file is fetched.
        final boolean[] jestCertInt = {false};
        globale.ProgressBox pd = new globale.ProgressBox(k10_funkcje.this);

        String finalCert1 = c1; // nazwa pliku c1
        String finalCert2 = c2; // nazwa pliku c2

        // Both files go under getFilesDir, so deleteFile, which takes a bare name from that
        // directory, can remove them later.
        String c1Sciezka = getFilesDir() + "/" + finalCert1;
        String c2Sciezka = getFilesDir() + "/" + finalCert2;
        String final_p1 = p1;
        String final_p2 = p2;

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage("Czekaj, trwa pobieranie");
                pd.setTitle("Czekaj...");
                pd.setIndeterminate(true);
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // Old copies are removed first and any exception is ignored, so a missing file
                    // does not stop the download.
                    deleteFile(finalCert1);
                } catch (Exception ignored) {
                }
                try {
                    deleteFile(finalCert2);
                } catch (Exception ignored) {
                }

                // The second file is fetched only when the first one succeeded and the model has
                // an interface directory. The task result reflects only the first download; the
                // second one's outcome goes into jestCertInt[0].
                boolean result = globale.pobierzPlikHttp("https://www.fiscal-vendor.example/apk/" + finalCert1, c1Sciezka, null);

                if (result && !TextUtils.isEmpty(final_p2)) {
                    jestCertInt[0] = globale.pobierzPlikHttp("https://www.fiscal-vendor.example/apk/" + finalCert2, c2Sciezka, null);
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                pd.dismiss();
                // On failure both local files are deleted, including one that may have downloaded
                // before the other failed.
                if (result) {
                    wgrajPobraneCertyfikaty(final_p1, final_p2, c1Sciezka, c2Sciezka,  jestCertInt[0]);
                } else {

                    try {
                        deleteFile(finalCert1);
                    } catch (Exception ignored) {
                    }

                    try {
                        deleteFile(finalCert2);
                    } catch (Exception ignored) {
                    }

                    globale.alert(k10_funkcje.this, "Błąd:\n" + globale.opisBledu);

                }
            }
        }.execute();
    }

    /**
     * Writes the downloaded files to the mounted device file system with a horizontal progress
     * bar. The parameter c2 receives the interface directory name, p2 from pobierzCertyfikat, not
     * a file name, and jestCertInt1 decides whether the second file is written at all.
     */
    private void wgrajPobraneCertyfikaty(String p1, String c2, String plikC1Sciezka, String plikC2Sciezka, boolean jestCertInt1) {
        long wielkosc1 = (new File(plikC1Sciezka)).length();
        // Sizes are read before the task starts and later size the read buffers; the second size
        // counts only when an interface directory exists. For example, 1500 + 800 bytes gives a
        // bar maximum of 2300.
        long wielkosc2 = (TextUtils.isEmpty(c2) ? 0 : (new File(plikC2Sciezka)).length());

        globale.ProgressBox pd = new globale.ProgressBox(k10_funkcje.this);
        final long finalWielkosc = wielkosc1 + wielkosc2;

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A zero total falls back to an indeterminate spinner; otherwise the byte total,
                // cast to int, is the bar maximum.
                if (finalWielkosc > 0) {
                    pd.setMax((int) finalWielkosc);
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                } else {
                    pd.setIndeterminate(true);
                }
                pd.setCancelable(false);
                pd.setMessage("Czekaj, trwa wgrywanie");
                pd.setTitle("Czekaj...");
                pd.setProgressNumberFormat(null);
                pd.show();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean result;
                try {
                    // These two early returns do not set globale.opisBledu, so onPostExecute shows
                    // whatever text that field already holds.
                    if (!comm.pobierzIDCPU()) {
                        return (false);
                    }
                    if (!comm.zamontujSystem()) {
                        return (false);
                    }

                    // The application certificate directory must be emptied first, and a failure
                    // aborts the upload. Clearing the interface directory on the next line is not
                    // checked.
                    if (!comm.kasowanieWszystkichPlikowWKatalogu("DATA" + "/" + p1)) {
                        globale.opisBledu = "Błąd kasowania c1 " + comm.errorText;
                        return (false);
                    }

                    comm.kasowanieWszystkichPlikowWKatalogu("DATA1" + "/" + c2);

                    // wczytaj c1
                    comm.liczbaZapisanychBajtow = 0;
                    // comm.liczbaZapisanychBajtow is cleared once, before the first write and not
                    // again before the second file, so its count spans the whole upload. The whole
                    // file is read into one buffer sized from wielkosc1.
                    RandomAccessFile raf = new RandomAccessFile(plikC1Sciezka, "r");

                    byte[] text = new byte[(int) wielkosc1];
                    raf.readFully(text);

                    // zapisz c1
                    if (!comm.zapisPlikuOnlineCertyfikat("DATA" + "/" + p1 + "/" + p1 + ".bin", text, pd)) {
                        globale.opisBledu = "Błąd zapisu c1 " + comm.errorText;
                        return (false);
                    }

                    // zapisz a1
                    byte[] plik = "upgrade".getBytes();

                    // The same "upgrade" bytes are written as action.txt next to c1 and reused
                    // below as muxaction.txt next to c2.
                    if (!comm.zapisPlikuOnlineCertyfikat("DATA" + "/" + p1 + "/" + "action.txt", plik, pd)) {
                        globale.opisBledu = "Błąd zapisu a1 " + comm.errorText;
                        return (false);
                    }

                    // wczytaj c2
                    if (jestCertInt1) {
                        // The interface certificate and its action file are written only when the
                        // second download succeeded.
                        raf = new RandomAccessFile(plikC2Sciezka, "r");

                        text = new byte[(int) wielkosc2];
                        raf.readFully(text);
                        // zapisz c2
                        if (!comm.zapisPlikuOnlineCertyfikat("DATA1" + "/" + c2 + "/" + c2 + ".bin", text, pd)) {
                            globale.opisBledu = "Błąd zapisu c2 " + comm.errorText;
                            return (false);
                        }
                        // zapisz a2
                        if (!comm.zapisPlikuOnlineCertyfikat("DATA1" + "/" + c2 + "/" + "muxaction.txt", plik, pd)) {
                            globale.opisBledu = "Błąd zapisu a2 " + comm.errorText;
                            return (false);
                        }
                    }
                    // After writing, every other file in the directory is removed except the two
                    // just written; for p1 = "K1315" the kept names are action.txt and K1315.bin.
                    // The results of these clean-ups are not checked.
                    final Vector<String> v = new Vector<>();
                    v.add(("action.txt"));
                    v.add((p1 + ".bin"));
                    comm.kasowanieWszystkichPlikowWKataloguPozaLista("DATA" + "/" + p1, v);

                    if (jestCertInt1) {
                        // The same Vector is cleared and refilled with the interface directory's
                        // two names.
                        v.clear();
                        v.add(("muxaction.txt"));
                        v.add((c2 + ".bin"));
                        comm.kasowanieWszystkichPlikowWKataloguPozaLista("DATA1" + "/" + c2, v);
                    }

                    result = true;

                } catch (Exception e) {
                    e.printStackTrace();
                    globale.opisBledu = e.getMessage();
                    result = false;
                } finally {
                    // Runs on every path after the try, including the early returns, so the system
                    // is unmounted and mcuid reset even after a failed write.
                    comm.odmontujSystem();
                    comm.mcuid = "0";
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                pd.dismiss();
                // On success the local copies are deleted by the name after the last "/", because
                // deleteFile takes a name relative to the files directory; for example, a path
                // ending in "/x.bin" gives "x.bin".
                if (result) {
                    // skasuj c1
                    String n1 = plikC1Sciezka.substring(plikC1Sciezka.lastIndexOf("/") + 1);
                    try {
                        deleteFile(n1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // skasuj c2
                    n1 = plikC2Sciezka.substring(plikC2Sciezka.lastIndexOf("/") + 1);
                    try {
                        deleteFile(n1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After the user confirms, a background thread resets the device, waits 1 s, and
                    // then marks the connection as dropped so this screen and the watcher thread close.
                    globale.alert(k10_funkcje.this, "Kasa zostanie uruchomiona ponownie.", () -> new Thread(() -> {
                        comm.resetKasyOnline();
                        SystemClock.sleep(1000);
                        globale.rozlaczonoPolaczenie=true;
                        runOnUiThread(k10_funkcje.this::finish);
                    }).start());
                } else
                    globale.alert(k10_funkcje.this, "Błąd:\n" + globale.opisBledu);
            }
        }.execute();
    }

    /**
     * Opens the review settings screen with przeglad_ekkr set to true.
     */
    private void przegladOkresowy() {
        Intent i=new Intent(k10_funkcje.this, stampa_ustawieniaPrzeglad.class);
        i.putExtra("przeglad_ekkr", true);
        startActivity(i);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Uses the same flags as the watcher thread, so returning to this screen after a child
        // screen asked to close, or after the link dropped, finishes it at once.
        if(globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return from the certificate picker is handled. After the user agrees,
        // the picked names overwrite the comm fields that pobierzCertyfikat reads, so later
        // downloads also use them.
        if (resultCode == Activity.RESULT_OK && requestCode == NEW_CERTIFICATES) {
            globale.question(this, "Czy wgrać wskazane certyfikaty?", () -> {
                comm.plikCertyfikatuAplikacyjnego = intent.getStringExtra(stampa_certy.CERT1);
                comm.plikCertyfikatuInterfejsowego = intent.getStringExtra(stampa_certy.CERT2);
                Log.i("@@@", "CERT1=" + comm.plikCertyfikatuAplikacyjnego);
                Log.i("@@@", "CERT2=" + comm.plikCertyfikatuInterfejsowego);

                pobierzCertyfikat();
            });

        }
    }
}
