/*
 * Screen for moving sections of settings between the device and the phone. Sixteen checkboxes
 * choose the sections, and the read and write buttons start OdczytZadanie and ZapisZadanie through
 * their click handlers. Each section lives in the app's files directory as a file ending in ._t.
 * The screen can also pack all ._t files into a .zipt archive, unpack one back, or delete them.
 * The tasks share its package-private fields: daneDoOdczytu, etykiety and nazwyPlikow are parallel
 * arrays indexed by section, opisBledow collects error text, przerwijOperacje carries the stop
 * request, and trwaZapisOdczyt tells the Back handler whether a transfer is running.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Activity wymiany danych z urządzeniem: odczyt, zapis oraz archiwizacja plików tymczasowych
 */
public class teta_wymiana_danych extends BaseActivity {

    /**
     * Archive extension, used both when naming a new archive and when opening the chosen one.
     */
    private final String ROZSZERZENIE = ".zipt";
    private final int ROZMIAR_BUFORA = 2048;
    /**
     * Number of sections. It sizes the checkbox and label arrays and must equal nazwyPlikow.length
     * and the switch cases 0 to 15 in both tasks.
     */
    private final int iloscDanychDoOdczytu = 16;
    /**
     * Request codes that tell onActivityResult which child screen returned.
     */
    private final int ZAPIS_PLIKU = 123;
    private final int WYBOR_PLIKU = 234;
    /**
     * Name of the saved checkbox selection. It has no ._t suffix, so archiving and deleting the
     * temporary files leave it alone.
     */
    private final String nazwaZapamietanychDanych = "plikWymianyDanychTeta";

    private CheckBox cNaglowek;
    private CheckBox cNumeryRejestracyjne;
    private CheckBox cStawkiPodatku;
    private CheckBox cStawkiTowarow;
    private CheckBox cRabaty;
    private CheckBox cOpcjaRabatCenaUmowna;
    private CheckBox cDodatkoweLinie;
    private CheckBox cWaluty;
    private CheckBox cUstawieniaOgole;
    private CheckBox cUstawieniaekranow;
    private CheckBox cNaglowekGraficzny;
    private CheckBox cPlikiGraficzneEkranow;
    private CheckBox cPlatnosci;
    private CheckBox cKierowcy;
    private CheckBox cRodzajeKierowcow;
    private CheckBox cDataPrzegladu;
    private TextView lNaglowek;
    private TextView lNumery;
    private TextView lStawki;
    private TextView lTowary;
    private TextView lRabaty;
    private TextView lOpcje;
    private TextView lDodatkoweLinie;
    private TextView lWaluty;
    private TextView lUstawienia;
    private TextView lUstawieniaekranow;
    private TextView lNaglowekGraficzny;
    private TextView lPlikiEkranow;
    private TextView lPlatnosci;
    private TextView lKierowcy;
    private TextView lRodzaje;
    private TextView lDatyPrzegaduLegalizacji;
    LinearLayout layoutZapisOdczyt;

    private Button bZapisDoArchiwum;
    private Button bOdczytZArchiwum;
    private Button bZapisDoDrukarki;
    private Button bOdczytZDrukarki;
    private Button bUsunPlikiTymczasowe;
    Button bPrzerwij;
    final CheckBox[] daneDoOdczytu = new CheckBox[iloscDanychDoOdczytu];
    /**
     * Per-section storage names, each ending in ._t so that plikiTymczasowe finds them. Their
     * order must match the switch cases in both tasks.
     */
    final String[] nazwyPlikow = {"naglowek._t", "numery._t", "stawki._t", "towary._t", "rabaty._t", "opcje._t", "dodatkowelinie._t",
        "waluty._t", "ustawieniaOgolne._t", "ustawieniaEkranow._t", "naglowekGraficzny._t", "plikEkranow._t",
        "platnosci._t", "kierowcy._t", "rodzaje._t", "przeglad._t"};
    final TextView[] etykiety = new TextView[iloscDanychDoOdczytu];

    /**
     * True while a transfer runs. The Back handler reads it, and the stop button and
     * przywrocStanDomyslny clear it.
     */
    boolean trwaZapisOdczyt = false;
    /**
     * Set on the UI thread by the stop button and polled by the background tasks.
     */
    boolean przerwijOperacje = false;
    /**
     * Collects error lines from a task, and each click handler clears it before a new run.
     */
    String opisBledow = "";
    public static final int KOLOR_CZERWONY = 0xffff0000;
    public static final int KOLOR_ZIELONY = 0xff00ff00;
    public static final int KOLOR_BIALY = 0xffffffff;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_wymiana_danych);

        // While a transfer runs, Back acts as the stop button instead of closing the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (trwaZapisOdczyt) {
                    bPrzerwij.performClick();
                } else {
                    finish();
                }
            }
        });

        cNaglowek = findViewById(R.id.cWDNaglowek);
        cNumeryRejestracyjne = findViewById(R.id.cWDNumeryRejestracyjne);
        cStawkiPodatku = findViewById(R.id.cWDStawkiPodatku);
        cStawkiTowarow = findViewById(R.id.cWDStawkiTowarow);
        cRabaty = findViewById(R.id.cWDRabaty);
        cOpcjaRabatCenaUmowna = findViewById(R.id.cWDOpcjeRabatCenaUmowna);
        cDodatkoweLinie = findViewById(R.id.cWDDodatkoweLinie);
        cWaluty = findViewById(R.id.cWDWaluty);
        cUstawieniaOgole = findViewById(R.id.cWDUstawienia);
        cUstawieniaekranow = findViewById(R.id.cWDUstawieniaEkranow);
        cNaglowekGraficzny = findViewById(R.id.cWDNaglowekGraficzny);
        cPlikiGraficzneEkranow = findViewById(R.id.cWDPlikiEkranow);
        cPlatnosci = findViewById(R.id.cWDPlatnosci);
        cKierowcy = findViewById(R.id.cWDKierowcy);
        cRodzajeKierowcow = findViewById(R.id.cWDRodzajeKierowcow);
        cDataPrzegladu = findViewById(R.id.cWDDataPrzegladuLegalizacji);
        // These positions define the section indices used by both tasks and must match
        // nazwyPlikow.
        daneDoOdczytu[0] = cNaglowek;
        daneDoOdczytu[1] = cNumeryRejestracyjne;
        daneDoOdczytu[2] = cStawkiPodatku;
        daneDoOdczytu[3] = cStawkiTowarow;
        daneDoOdczytu[4] = cRabaty;
        daneDoOdczytu[5] = cOpcjaRabatCenaUmowna;
        daneDoOdczytu[6] = cDodatkoweLinie;
        daneDoOdczytu[7] = cWaluty;
        daneDoOdczytu[8] = cUstawieniaOgole;
        daneDoOdczytu[9] = cUstawieniaekranow;
        daneDoOdczytu[10] = cNaglowekGraficzny;
        daneDoOdczytu[11] = cPlikiGraficzneEkranow;
        daneDoOdczytu[12] = cPlatnosci;
        daneDoOdczytu[13] = cKierowcy;
        daneDoOdczytu[14] = cRodzajeKierowcow;
        daneDoOdczytu[15] = cDataPrzegladu;

        lNaglowek = findViewById(R.id.lOpisNaglowka);
        lNumery = findViewById(R.id.lNumeryRejestracyjne);
        lStawki = findViewById(R.id.lOpisStawek);
        lTowary = findViewById(R.id.lOpisStawekTowarow);
        lRabaty = findViewById(R.id.lOpisRabaty);
        lOpcje = findViewById(R.id.lOpisOpcjeRabatCenaUmowna);
        lDodatkoweLinie = findViewById(R.id.lOpisStopki);
        lWaluty = findViewById(R.id.lOpisWaluty);
        lUstawienia = findViewById(R.id.lOpisUstawien);
        lUstawieniaekranow = findViewById(R.id.lOpisUstawienEkranow);
        lNaglowekGraficzny = findViewById(R.id.lOpisNaglowkaGraficznego);
        lPlikiEkranow = findViewById(R.id.lOpisPlikiGraficzneEkranow);
        lPlatnosci = findViewById(R.id.lOpisPlatnosci);
        lKierowcy = findViewById(R.id.lOpisKierowcy);
        lRodzaje = findViewById(R.id.lOpisRodzajeKierowcow);
        lDatyPrzegaduLegalizacji = findViewById(R.id.lOpisDataPrzegladuLegalizacji);
        // Labels use the same indices as the checkboxes, and ustawEtykiete addresses them by that
        // index.
        etykiety[0] = lNaglowek;
        etykiety[1] = lNumery;
        etykiety[2] = lStawki;
        etykiety[3] = lTowary;
        etykiety[4] = lRabaty;
        etykiety[5] = lOpcje;
        etykiety[6] = lDodatkoweLinie;
        etykiety[7] = lWaluty;
        etykiety[8] = lUstawienia;
        etykiety[9] = lUstawieniaekranow;
        etykiety[10] = lNaglowekGraficzny;
        etykiety[11] = lPlikiEkranow;
        etykiety[12] = lPlatnosci;
        etykiety[13] = lKierowcy;
        etykiety[14] = lRodzaje;
        etykiety[15] = lDatyPrzegaduLegalizacji;

        layoutZapisOdczyt = findViewById(R.id.layoutZapisOdczyt);
        bOdczytZDrukarki = findViewById(R.id.bWDOdczytZDrukarki);
        bZapisDoDrukarki = findViewById(R.id.bWDZapisDoDrukarki);
        bPrzerwij = findViewById(R.id.bWDPrzerwij);
        bPrzerwij.setVisibility(View.GONE);

        // Stopping only raises flags and shows the button layout at once. The running task sees
        // przerwijOperacje at its next check, and the checkboxes stay locked until its
        // onPostExecute calls przywrocStanDomyslny.
        bPrzerwij.setOnClickListener((v) -> {
            przerwijOperacje = true;
            // Setting comm.opEnd also ends the loop of any progress thread polling it.
            comm.opEnd = true;
            layoutZapisOdczyt.setVisibility(View.VISIBLE);
            bPrzerwij.setVisibility(View.GONE);
            trwaZapisOdczyt = false;
        });

        bUsunPlikiTymczasowe = findViewById(R.id.bWDUsunPliki);
        bUsunPlikiTymczasowe.setOnClickListener((v) -> {
            // The list is taken before asking, so only the files present at the click are deleted
            // after confirmation.
            String[] pliki = plikiTymczasowe();
            if (pliki.length == 0) {
                globale.alert(teta_wymiana_danych.this, "Brak plików tymczasowych");
            } else {
                // Deletion runs only if the user confirms in the question dialog, and the alert
                // follows once every listed file has been deleted.
                globale.question(teta_wymiana_danych.this, "Na pewno usunąć pliki tymczasowe?", () -> {
                    for (String s : pliki) {
                        deleteFile(s);
                    }
                    globale.alert(teta_wymiana_danych.this, "Pliki tymczasowe zostały usunięte");
                });
            }
        });
        bOdczytZArchiwum = findViewById(R.id.bWDOdczytZZipa);
        bZapisDoArchiwum = findViewById(R.id.bWDZapisDoZipa);
        // listaPlikow receives the archive extension, and its choice comes back as WYBOR_PLIKU.
        bOdczytZArchiwum.setOnClickListener((v) -> {
            Intent i = new Intent(this, listaPlikow.class);
            i.putExtra("rozszerzenie", ROZSZERZENIE);
            startActivityForResult(i, WYBOR_PLIKU);

        });
        bZapisDoArchiwum.setOnClickListener((v) -> {
            // No child screen is opened when there is no ._t file to archive.
            if (plikiTymczasowe().length == 0) {
                globale.alert(teta_wymiana_danych.this, "Brak plików do zapisu");
            } else {
                Intent i = new Intent(this, zapiszPlik.class);
                startActivityForResult(i, ZAPIS_PLIKU);
            }
        });

        bOdczytZDrukarki.setOnClickListener(new OdczytKlik(this));

        bZapisDoDrukarki.setOnClickListener(new ZapisKlik(this));

        // Restores the ticked set saved by the click handlers, position by position. A null result
        // leaves the layout's defaults.
        if (globale.odtwarzajDane) {
            boolean[] zaznaczone
                    = (boolean[]) globale.deserializuj(this, nazwaZapamietanychDanych);
            if (zaznaczone != null) {
                for (int i = 0; i < zaznaczone.length; i++) {
                    daneDoOdczytu[i].setChecked(zaznaczone[i]);
                }
            }
        }
        // Runs the mount in the background without the communication indicator, since info is
        // false.
        zamontujSystem(false);
    }

    void przywrocStanDomyslny() {
        for (int i = 0; i < daneDoOdczytu.length; i++) {
            daneDoOdczytu[i].setClickable(true);
        }
        layoutZapisOdczyt.setVisibility(View.VISIBLE);
        bPrzerwij.setVisibility(View.GONE);
        trwaZapisOdczyt = false;
    }

    private void zamontujSystem(final boolean info) {

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                // With info true a communication indicator stays up from start to finish. This
                // screen passes false.
                if (info) {
                    globale.trwaKomunikacja(teta_wymiana_danych.this);
                }
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // The taxi directory, which the read's case 11 lists, is requested only after a
                // successful mount.
                if (!comm.zamontujSystem()) {
                    return false;
                }
                comm.utworzKatalog("taxi");
                return true;
            }

            @Override
            protected void onPostExecute(Boolean wynik) {
                if (info) {
                    globale.koniecKomunikacji();
                }
            }
        }.execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes the screen when it comes back to the front after another part of the app has set
        // either flag. Only trzebaZamknac is cleared here.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }

    /**
     *
     * @return pliki tymczasowe z zapisanymi ustawieniami w katalogu "files"
     */
    String[] plikiTymczasowe() {
        // fileList returns bare names from the files directory. Only those ending in ._t are kept,
        // and they are copied into an array of exact size.
        String[] pliki = fileList();
        Vector<String> plik2 = new Vector<>();
        for (String f : pliki) {
            if (f.endsWith("._t")) {
                plik2.add(f);
            }
        }
        String[] plik3 = new String[plik2.size()];
        for (int i = 0; i < plik2.size(); i++) {
            plik3[i] = plik2.get(i);
        }
        return plik3;
    }

    /**
     * Zmienia tekst i kolor tekstu w etykiecie.
     *
     * @param indeks nr etykiety
     * @param tekst nowy tekst
     * @param kolor kolor tekstu
     */
    void ustawEtykiete(final int indeks, final String tekst, final int kolor) {
        // Posted to the UI thread because the tasks call this from doInBackground.
        runOnUiThread(() -> {
            etykiety[indeks].setText(tekst);
            etykiety[indeks].setTextColor(kolor);
        });
    }

    @Override
    protected void onActivityResult(int inRequestCode, int inResultCode, Intent data) {
        super.onActivityResult(inRequestCode, inResultCode, data);
        // Nothing below runs unless the child screen returned RESULT_OK, so a cancelled screen's
        // data is never read.
        if (inResultCode != RESULT_OK) {
            return;
        }
        if (inRequestCode == ZAPIS_PLIKU) {
            // The archive goes into the files directory under the name returned by zapiszPlik plus
            // .zipt, so "kopia" becomes "kopia.zipt".
            final String nazwaPlikuZIP = getFilesDir() + "/" + data.getStringExtra("nazwaPliku") + ROZSZERZENIE;
            new AsyncTask<Void, Void, Boolean>() {
                String opis = "";
                final globale.ProgressBox pd = new globale.ProgressBox(teta_wymiana_danych.this);

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    pd.setMessage("Trwa kompresja...");
                    pd.setCancelable(false);
                    pd.show();
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Each ._t file becomes one entry, using the list as it stands when
                    // compression starts.
                    String[] pliki = plikiTymczasowe();
                    try (FileOutputStream dest = new FileOutputStream(nazwaPlikuZIP);
                         ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
                        byte data[] = new byte[ROZMIAR_BUFORA];

                        for (int i = 0; i < pliki.length; i++) {
                            try (FileInputStream fi = new FileInputStream(getFilesDir() + "/" + pliki[i]);
                                 BufferedInputStream origin = new BufferedInputStream(fi, ROZMIAR_BUFORA)) {
                                // fileList names contain no slash, so lastIndexOf returns -1 and
                                // the entry keeps the full name.
                                ZipEntry entry = new ZipEntry(pliki[i].substring(pliki[i].lastIndexOf("/") + 1));
                                out.putNextEntry(entry);
                                int count;
                                // Copies in chunks of up to ROZMIAR_BUFORA bytes until read
                                // returns -1.
                                while ((count = origin.read(data, 0, ROZMIAR_BUFORA)) != -1) {
                                    out.write(data, 0, count);
                                }
                                origin.close();
                            }
                        }
                        out.close();
                    } catch (Exception e) {
                        // Any failure, even on a single file, ends compression and reports the
                        // exception message.
                        opis = e.getMessage();
                        return false;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean dec) {
                    super.onPostExecute(dec);
                    pd.cancel();
                    if (dec) {
                        globale.alert(teta_wymiana_danych.this, "Pliki zostały zapisane");
                    } else {
                        globale.alert(teta_wymiana_danych.this, "Błąd:\n" + opis);
                    }
                }
            }.execute();
        } else if (inRequestCode == WYBOR_PLIKU) {
            // The chosen name arrives without its extension, which is added when the file is
            // opened.
            final String nazwa = data.getStringExtra("nazwa");
            new AsyncTask<Void, Void, Boolean>() {
                String opis = "";
                final globale.ProgressBox pd = new globale.ProgressBox(teta_wymiana_danych.this);

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    pd.setMessage("Trwa dekompresja");
                    pd.setCancelable(false);
                    pd.show();
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    try (FileInputStream fis = new FileInputStream(getFilesDir() + "/" + nazwa + ROZSZERZENIE);
                         ZipInputStream zis = new ZipInputStream(fis)) {
                        // Canonical paths resolve ".." parts and links, so the check below
                        // compares real locations.
                        File katalog = getFilesDir().getCanonicalFile();
                        ZipEntry en;
                        while ((en = zis.getNextEntry()) != null) {
                            File plikDocelowy = new File(katalog, en.getName()).getCanonicalFile();
                            // An entry such as "../x" resolves outside the files directory and
                            // stops extraction with an IOException. Entries unpacked before it
                            // stay written.
                            if (!plikDocelowy.getPath().startsWith(katalog.getPath() + File.separator)) {
                                zis.close();
                                throw new IOException("Nieprawidłowa nazwa pliku w archiwum: " + en.getName());
                            }
                            // A file with the same name is overwritten, so restoring replaces the
                            // current ._t data for every entry in the archive.
                            try (FileOutputStream fos = new FileOutputStream(plikDocelowy)) {
                                int bajt;
                                // Copies one byte at a time until the end of the current entry.
                                while ((bajt = zis.read()) != -1) {
                                    fos.write(bajt);
                                }
                                zis.closeEntry();
                                fos.close();
                            }
                        }
                        zis.close();
                    } catch (Exception e) {
                        // opis carries the exception text to the alert in onPostExecute.
                        opis = e.getMessage();
                        return false;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean dec) {
                    super.onPostExecute(dec);
                    pd.cancel();
                    if (dec) {
                        globale.alert(teta_wymiana_danych.this, "Pliki zostały odtworzone");
                    } else {
                        globale.alert(teta_wymiana_danych.this, "Błąd:\n" + opis);
                    }
                }
            }.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Unmounts before the activity is torn down, pairing with the mount started in onCreate.
        comm.odmontujSystem();
        super.onDestroy();
    }
}
