/*
 * Background job that sends each ticked section back through comm. For most sections it
 * deserializes the ._t file left by OdczytZadanie or by an archive restore under nazwyPlikow[i].
 * For the image sections it reads raw ._t files instead. The index i selects the checkbox, label,
 * file name and switch case together. The field b holds the result of the section's latest comm
 * call and picks green OK or red Błąd. Failures and missing files are appended to opisBledow, but
 * doInBackground returns false only on abort, so onPostExecute can tell a stopped run from one
 * that finished with errors.
 */
package pl.cydavan.fibo;

import static pl.cydavan.fibo.teta_wymiana_danych.KOLOR_BIALY;
import static pl.cydavan.fibo.teta_wymiana_danych.KOLOR_CZERWONY;
import static pl.cydavan.fibo.teta_wymiana_danych.KOLOR_ZIELONY;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

class ZapisZadanie extends AsyncTask<Void, Void, Boolean> {

    /**
     * Result of the latest comm write in the current section. It is reset to true for each
     * section, so a section that makes no call, such as one where every number entry is skipped,
     * reports OK.
     */
    boolean b = true;
    /**
     * Ticked state of each section, indexed like nazwyPlikow, as snapshotted by ZapisKlik.
     */
    final boolean[] zaznaczone;
    final ZapisKlik klik;

    ZapisZadanie(final ZapisKlik klik, final boolean[] zaznaczone) {
        this.zaznaczone = zaznaczone;
        this.klik = klik;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        for (int i = 0; i < zaznaczone.length; i++) {
            // The stop flag is checked before every index, ticked or not. The task returns at once
            // with the abort string resource appended.
            if (klik.activity.przerwijOperacje) {
                klik.activity.opisBledow += klik.activity.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                return false;
            }
            if (zaznaczone[i]) {
                // Each ticked section turns white with "Zapis..." before its file is opened.
                klik.activity.ustawEtykiete(i, "Zapis...", KOLOR_BIALY);
                // Reset per section so that the previous section's failure does not colour this
                // one.
                b = true;
                // Arrow cases never fall through. In each case a null from deserializuj is
                // reported as a red "Brak pliku" with its own error line.
                switch (i) {
                    case 0 -> {
                        //zapis nagłówka
                        liniaNaglowka[] naglowek = (liniaNaglowka[]) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (naglowek != null) {
                            if (b = comm.zapisNaglowka(naglowek)) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis nagłówka: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis nagłówka: Brak pliku\n";
                        }
                    }
                    case 1 -> {
                        //zapis numerów rejestracyjnych
                        String[] numery = (String[]) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (numery != null) {
                            // All 200 entries are visited, and the percent shown is j/2, so j=150
                            // displays 75%.
                            for (int j = 1; j <= 100 * 2; j++) {
                                // A stop request here only leaves this loop. b keeps its last
                                // value, and the check at the top of the outer loop then ends the
                                // task.
                                if (klik.activity.przerwijOperacje) {
                                    break;
                                }
                                klik.activity.ustawEtykiete(i, "Zapis (" + j / 2 + "%)", KOLOR_BIALY);
                                // Each entry is split on NUL. Only entries with at least four
                                // parts are sent, using parts 3, 0 and 1 in that order; shorter
                                // ones are skipped silently.
                                String[] bazy = numery[j - 1].split("\0");
                                if (bazy.length < 4) {
                                    continue;
                                }
                                if (!(b = comm.zapisTaksometru(bazy[3], bazy[0], bazy[1]))) {
                                    break;
                                }
                            }
                            if (b) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "zapis numerów: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis numerów: Brak pliku\n";
                        }

                    }
                    case 2 -> {
                        //zapis stawek VAT
                        String[] stawka = (String[]) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (stawka != null) {
                            // Only the first element is sent, matching the one-element array the
                            // read saved.
                            if (b = comm.zapisStawekVAT(stawka[0])) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis stawek: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis stawek: Brak pliku\n";
                        }
                    }
                    case 3 -> {
                        //zapis stawek towarów
                        String[] towary = (String[]) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (towary != null) {
                            // Up to 12 items are written, fewer if the stored array is shorter.
                            // Each entry is split back into the two strings the read joined with
                            // NUL.
                            for (int j = 1; j <= 12; j++) {
                                if (j > towary.length) {
                                    break;
                                }
                                String[] bazy = towary[j - 1].split("\0");
                                if (!(b = comm.zapisTowaru(j, bazy[0], bazy[1]))) {
                                    break;
                                }
                            }
                            if (b) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis towarów: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis towarów: Brak pliku\n";
                        }
                    }
                    case 4 -> {
                        //zapis rabatów
                        String[] rabaty = (String[]) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (rabaty != null) {
                            // Discount numbers 1 to 5 map to array indices 0 to 4. A shorter array
                            // just sends fewer discounts.
                            for (int j = 1; j <= 5; j++) {
                                if (j > rabaty.length) {
                                    break;
                                }
                                if (!(b = comm.zapisRabatu(j, rabaty[j - 1]))) {
                                    break;
                                }
                            }
                            if (b) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis rabatów: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis rabatów: Brak pliku\n";
                        }
                    }
                    case 5 -> {
                        //zapis opcji rabatów
                        boolean[] o = (boolean[]) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (o != null) {
                            // o[0] and o[1] are passed in the order comm.odczytUstawienRabatICena
                            // filled them on read.
                            if (b = comm.zapisUstawienRabatICena(o[0], o[1])) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis opcji: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis opcji: Brak pliku\n";
                        }
                    }
                    case 6 -> {
                        //zapis stopek
                        liniaNaglowka[] stopka = (liniaNaglowka[]) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (stopka != null) {
                            if (b = comm.zapisStopki(stopka)) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis stopki: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis stopki: Brak pliku\n";
                        }
                    }
                    case 7 -> {
                        //zapis walut
                        Vector<String[]> drukarka = (Vector<String[]>) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (drukarka != null) {
                            // The vector filled by comm.odczytUstawienWaluty is sent back whole
                            // through comm.zapisUstawien.
                            if (b = comm.zapisUstawien(drukarka)) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis walut: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis walut: Brak pliku\n";
                        }
                    }
                    case 8 -> {
                        //zapis ustawień ogólnych
                        Vector<String> ustawieniaTeta = (Vector<String>) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (ustawieniaTeta != null) {
                            if (b = comm.zapisUstawienTeta(ustawieniaTeta)) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis ustawień: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis ustawień: Brak pliku\n";
                        }
                    }
                    case 9 -> {
                        //zapis ustawień przycisków
                        Vector<String[]> przyciski = (Vector<String[]>) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (przyciski != null) {
                            // The label lets a failed button write leave both the button loop and
                            // the screen loop at once.
                            pcTX:
                            for (int j = 1; j <= 3; j++) {
                                klik.activity.ustawEtykiete(i, "Zapis " + j + " z 3", KOLOR_BIALY);
                                // Expects at least three screens in the vector, each holding 16
                                // NUL-joined button entries.
                                String[] ekran = przyciski.get(j - 1);
                                for (int z = 1; z <= 16; z++) {
                                    // The -1 limit keeps empty trailing fields, so "A\0" splits
                                    // into "A" and "" and bazy[1] still exists.
                                    String[] bazy = ekran[z - 1].split("\0", -1);
                                    if (!(b = comm.zapisUstawienEkranu(1, j, z, bazy[0], bazy[1]))) {
                                        break pcTX;
                                    }
                                }
                            }
                            if (b) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis ustawień ekranów: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis ekranów: Brak pliku\n";
                        }
                    }
                    case 10 -> {
                        //zapis nagłówków graficznych
                        boolean zapiszono = false;
                        for (int j = 1; j <= 4; j++) {
                            klik.activity.ustawEtykiete(i, "Zapis " + j + " z 4", KOLOR_BIALY);
                            String nazwa = "graphic_" + j + ".bmp";
                            // Looks for the graphic_N.bmp._t files written by the read's case 10.
                            // Missing ones are skipped and leave b unchanged.
                            File f = new File(klik.activity.getFilesDir() + "/" + nazwa + "._t");
                            if (f.exists()) {
                                try {
                                    RandomAccessFile raf = new RandomAccessFile(f, "r");
                                    // The shared buffer is replaced by an array exactly as long as
                                    // the file, and that array is then uploaded.
                                    comm.daneBitmapy = new byte[(int) raf.length()];
                                    raf.read(comm.daneBitmapy);
                                    raf.close();
                                } catch (Exception e) {
                                }
                                // Uploads under the device name without ._t, with the same true
                                // flag the read used for these names.
                                b = comm.zapisPliku(nazwa, comm.daneBitmapy, true, null, 0);
                                if (b) {
                                    zapiszono = true;
                                } else {
                                    break;
                                }
                            }
                        }
                        if (b) {
                            // With b true the label is green OK if any image was sent, or red
                            // "Brak plików" if none of the four existed; the latter adds nothing
                            // to opisBledow.
                            klik.activity.ustawEtykiete(i, zapiszono ? "OK" : "Brak plików", zapiszono ? KOLOR_ZIELONY : KOLOR_CZERWONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis grafik ekranów: " + comm.errorText + "\n";
                        }
                    }
                    case 11 -> {
                        //zapis plików grafiki
                        String nazwaPlikow = (String) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (nazwaPlikow != null) {
                            // The stored value is the newline-separated list from the read. split
                            // drops the empty piece after the final newline, so "a._t\nb._t\n"
                            // yields two names.
                            final String[] pliki = nazwaPlikow.split("\n");
                            int numerPliku = 0;
                            int iloscZapisanych = 0;
                            for (String plik : pliki) {
                                try {
                                    File f = new File(klik.activity.getFilesDir() + "/" + plik);
                                    if (f.exists()) {
                                        // Removes the three-character ._t suffix to get the device
                                        // name: "ekran.bmp._t" becomes "ekran.bmp".
                                        String nazwa = plik.substring(0, plik.length() - 3);
                                        byte[] bufor;
                                        // readFully either fills the whole buffer or throws, and
                                        // the exception reaches the catch below.
                                        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
                                            bufor = new byte[(int) raf.length()];
                                            raf.readFully(bufor);
                                        }
                                        // Counts only files that exist locally, so the first
                                        // number in the progress text can be lower than the
                                        // position in pliki.
                                        numerPliku++;
                                        final int ioz = numerPliku;
                                        Thread watek = new Thread(() -> {
                                            //wątek wypisuje info o postępie zapisu
                                            while (!comm.opEnd) {
                                                if (comm.liczbaZapisanychBajtow > 0) {
                                                    // Progress is the bytes written times 100 divided by
                                                    // the file length, so 30000 of 120000 bytes shows
                                                    // 25%.
                                                    klik.activity.ustawEtykiete(11, "Zapis... " + ioz + " z " + pliki.length + " (" + comm.liczbaZapisanychBajtow * 100 / bufor.length + "%)", KOLOR_BIALY);
                                                }
                                                SystemClock.sleep(100);
                                            }
                                        });
                                        watek.start();

                                        // Blocking upload. Meanwhile the progress thread reads
                                        // comm.liczbaZapisanychBajtow.
                                        b = comm.zapisPliku(nazwa, bufor, false, null, 0);

                                        if (b) {
                                            iloscZapisanych++;
                                            // Setting opEnd ends the progress thread's loop, and
                                            // the pause gives it time to exit before the next
                                            // upload.
                                            comm.opEnd = true;
                                            SystemClock.sleep(500);
                                        } else {
                                            // A failed upload leaves the loop, and files after it
                                            // are not tried.
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    klik.activity.opisBledow += "Zapis pliku " + e.getMessage() + "\n";
                                }
                            }
                            if (b) {
                                // Shows uploads against listed names, for example "OK (2 z 3)"
                                // when one listed file no longer exists locally.
                                klik.activity.ustawEtykiete(i, "OK (" + iloscZapisanych + " z " + pliki.length + ")", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis plików grafiki: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis plików grafiki: Brak pliku nazw\n";
                        }
                    }
                    case 12 -> {
                        //zapis ustawień płatności
                        Vector<Object> wlz = (Vector<Object>) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (wlz != null) {
                            // Positions follow the read: element 0 holds the six payment names and
                            // element 1 the default payment as text.
                            String[] nazwy = (String[]) wlz.get(0);
                            String silnie = (String) wlz.get(1);
                            // Payment types 2 to 7 are written from nazwy[0] to nazwy[5]. The
                            // default is sent only after all six succeed.
                            for (int j = 2; j <= 7; j++) {
                                if (!(b = comm.zapisPlatnosci(j, nazwy[j - 2]))) {
                                    break;
                                }
                            }
                            if (b) {
                                // The stored default must be a decimal integer string, since
                                // Integer.parseInt throws NumberFormatException otherwise.
                                b = comm.zapisDomyslnejPlatnosci(Integer.parseInt(silnie));
                            }
                            if (b) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis płatności: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis płatności: Brak pliku\n";
                        }

                    }
                    case 13 -> {
                        //zapis kierowców
                        String[] drukarka = (String[]) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (drukarka != null) {
                            for (int j = 1; j <= 10; j++) {
                                // The -1 limit keeps empty fields, so each entry yields the three
                                // parts the read joined, even when some are empty.
                                String[] bazy = drukarka[j - 1].split("\0", -1);
                                // An empty second field deletes driver j instead of writing it.
                                // Otherwise the third field is parsed as an integer and sent with
                                // the other two.
                                if (TextUtils.isEmpty(bazy[1])) {
                                    if (!(b = comm.kasowanieKierowcy(j))) {
                                        break;
                                    }
                                } else {
                                    if (!(b = comm.zapisKierowcy(j, bazy[0], bazy[1], Integer.parseInt(bazy[2])))) {
                                        break;
                                    }
                                }
                            }
                            if (b) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis kierowców: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis kierowców: Brak pliku\n";
                        }
                    }
                    case 14 -> {
                        //zapis rodzajów kierowców
                        Vector<String[]> rodzaje = (Vector<String[]>) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (rodzaje != null) {
                            // The vector must hold at least eight three-string entries, written
                            // with numbers 1 to 8.
                            for (int j = 0; j < 8; j++) {
                                String[] bazy = rodzaje.get(j);
                                if (!(b = comm.zapisRodzaju(j + 1, bazy[0], bazy[1], bazy[2]))) {
                                    break;
                                }
                            }
                            if (b) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                                klik.activity.opisBledow += "Zapis rodzajów: " + comm.errorText + "\n";
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis rodzajów: Brak pliku\n";
                        }
                    }
                    case 15 ->
                    //zapis daty przeglądu i daty legalizacji
                    {
                        Vector<String[]> przegladLegalizacja = (Vector<String[]>) globale.deserializuj(klik.activity, klik.activity.nazwyPlikow[i]);
                        if (przegladLegalizacja != null) {
                            // Element 0 holds the inspection pair and element 1 the legalization
                            // pair. Legalization is written only when the inspection write
                            // succeeds.
                            String[] bazy = przegladLegalizacja.get(0);
                            if (b = comm.zapisUstawienPrzegladu(bazy[0], bazy[1])) {
                                bazy = przegladLegalizacja.get(1);
                                if (!(b = comm.zapisUstawienLegalizacji(bazy[0], bazy[1]))) {
                                    // This case adds its error text inside the branches, naming
                                    // which of the two writes failed, so the check below only sets
                                    // the label.
                                    klik.activity.opisBledow += "Zapis legalizacji: " + comm.errorText + "\n";
                                }
                            } else {
                                klik.activity.opisBledow += "Zapis przeglądu: " + comm.errorText + "\n";
                            }

                            if (b) {
                                klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                            } else {
                                klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            }
                        } else {
                            klik.activity.ustawEtykiete(i, "Brak pliku", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Zapis przeglądu i legalizacji: Brak pliku\n";
                        }
                    }
                    default -> {
                    }
                }
            }
        }
        // Section failures do not change the result. They reach the user through opisBledow in
        // onPostExecute.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean wynik) {
        // Runs on the UI thread. It unlocks the checkboxes and leaves transfer mode before any
        // dialog is shown.
        klik.activity.przywrocStanDomyslny();
        // false means the run was stopped. opisBledow then holds any earlier section errors
        // followed by the abort string resource.
        if (!wynik) {
            globale.alert(klik.activity, "Błędy:\n" + klik.activity.opisBledow);
        } else {
            // A completed run with any error text still opens with the success wording, followed
            // by the error list.
            if (!TextUtils.isEmpty(klik.activity.opisBledow)) {
                globale.alert(klik.activity, "Zapis zakończono prawidłowo. Pojawiły się błędy:\n" + klik.activity.opisBledow);
            } else {
                globale.alert(klik.activity, "Zapis zakończono prawidłowo");
            }
        }
    }
}
