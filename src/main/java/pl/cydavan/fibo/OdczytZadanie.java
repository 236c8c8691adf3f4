/*
 * Background job that reads each ticked section through comm and stores it in the files directory
 * as a ._t file named by nazwyPlikow[i], updating that section's label as it goes. The loop index
 * i selects the checkbox, the label, the file name and the switch case together, so positions 0 to
 * 15 in those arrays must stay in step. A failure appends a line to the activity's shared
 * opisBledow, and doInBackground turns an empty opisBledow into success. The stop flag
 * przerwijOperacje is polled before each ticked section and inside the case 1 loop. onPostExecute
 * restores the screen and shows the summary.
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

class OdczytZadanie extends AsyncTask<Void, Void, Boolean> {

    /**
     * Ticked state of each section, indexed like nazwyPlikow, as snapshotted by OdczytKlik before
     * the task started.
     */
    final boolean[] zaznaczone;
    /**
     * Gives access to the activity whose labels, error text and stop flag this task shares with
     * the UI thread.
     */
    final OdczytKlik klik;

    OdczytZadanie(final OdczytKlik klik, final boolean[] zaznaczone) {
        this.zaznaczone = zaznaczone;
        this.klik = klik;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // Sections run in index order. An unticked section is skipped without even checking the
        // stop flag.
        for (int i = 0; i < zaznaczone.length; i++) {
            if (zaznaczone[i]) {
                // The stop request is seen only before a ticked section starts, so a section
                // already running (other than the case 1 loop) finishes first.
                if (klik.activity.przerwijOperacje) {
                    klik.activity.opisBledow += klik.activity.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                    // Returning false bypasses the final isEmpty check. The abort string resource
                    // appended to opisBledow then leads the error summary shown by onPostExecute.
                    return false;
                }
                // ustawEtykiete posts its change to the UI thread, which is why it can be called
                // from this background thread.
                klik.activity.ustawEtykiete(i, "Odczyt...", KOLOR_BIALY);
                // Arrow cases never fall through. A break inside a case leaves only the switch, so
                // a failed section is marked red and the for loop still continues with the next
                // ticked section.
                switch (i) {
                    case 0 -> {
                        //odczyt nagłówka
                        liniaNaglowka[] naglowek = new liniaNaglowka[comm.liczbaLiniiNaglowka];
                        // comm fills the preallocated array in place, and comm.liczbaLiniiNaglowka
                        // sets how many lines it holds.
                        if (comm.odczytNaglowka(naglowek)) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], naglowek);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            // Each failure adds one line prefixed with the section's title. Those
                            // lines form the final summary and make the whole run count as failed.
                            klik.activity.opisBledow += "Odczyt nagłówka: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 1 -> {
                        //odczyt numerów rejestracyjnych
                        String[] numery = new String[100 * 2];
                        boolean odczytano = true;
                        for (int j = 1; j <= 100 * 2; j++) {
                            // Stopping in the middle of this loop marks the section as failed, and
                            // nothing is serialized for it.
                            if (klik.activity.przerwijOperacje) {
                                odczytano = false;
                                break;
                            }
                            // Integer division turns the index into a percentage of 200: j=1 shows
                            // 0%, j=101 shows 50% and j=200 shows 100%.
                            klik.activity.ustawEtykiete(i, "Odczyt (" + j / 2 + "%)", KOLOR_BIALY);
                            String[] numer = new String[1];
                            // The assignment inside the condition keeps odczytano equal to the
                            // last call's result. A failure therefore both stops the loop and
                            // selects the error branch below.
                            if (!(odczytano = comm.odczytTaksometru(j, numer))) {
                                break;
                            }
                            numery[j - 1] = numer[0];
                        }
                        if (odczytano) {
                            // All 200 strings are saved as one array. ZapisZadanie later splits
                            // each entry on NUL and sends only those with at least four parts.
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], numery);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt numerów: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 2 -> {
                        //odczyt stawek
                        String[] stawki = new String[1];
                        // A single string carries the whole result, matching the single value
                        // ZapisZadanie passes back to comm.zapisStawekVAT.
                        if (comm.odczytStawekVAT(stawki)) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], stawki);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt stawek: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 3 -> {
                        //odczyt stawek towarów
                        String[] towary = new String[12];
                        // One two-element array is reused for every item. Its contents are copied
                        // into a string before the next call overwrites them.
                        String[] stawkaNazwa = new String[2];
                        boolean odczytano = true;
                        for (int j = 1; j <= 12; j++) {
                            if (!comm.odczytTowaru(j, stawkaNazwa)) {
                                odczytano = false;
                                break;
                            }
                            // Each of the 12 items becomes its two strings joined by a NUL
                            // character, which ZapisZadanie splits apart again.
                            towary[j - 1] = stawkaNazwa[0] + "\0" + stawkaNazwa[1];
                        }
                        if (odczytano) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], towary);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt towarów: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 4 -> {
                        //odczyt rabatów
                        String[] rabaty = new String[5];
                        boolean odczytano = true;
                        // Five discounts, requested with numbers 1 to 5 and stored at indices 0 to
                        // 4.
                        for (int j = 0; j < 5; j++) {
                            String[] stawka = new String[1];
                            if (!(odczytano = comm.odczytRabatu(j + 1, stawka))) {
                                break;
                            }
                            rabaty[j] = stawka[0];
                        }
                        if (odczytano) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], rabaty);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt rabatów: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 5 -> {
                        //odczyt opcji
                        boolean[] opcje = new boolean[2];
                        if (comm.odczytUstawienRabatICena(opcje)) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], opcje);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt opcji: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 6 -> {
                        //odczyt stopek
                        liniaNaglowka[] naglowek = new liniaNaglowka[comm.iloscLiniiStopki];
                        if (comm.odczytStopki(naglowek)) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], naglowek);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt stopki: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 7 -> {
                        //odczyt walut
                        Vector<String[]> drukarka = new Vector<>();
                        if (comm.odczytUstawienWaluty(drukarka)) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], drukarka);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt walut: " + comm.errorText + "\n";
                            break;
                        }

                    }
                    case 8 -> {
                        //odczyt ustawień ogólnych
                        Vector<String> drukarka = new Vector<>();
                        if (comm.odczytUstawienTeta(drukarka)) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], drukarka);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt ustawień: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 9 -> {
                        //odczyt ustawień przycisków
                        boolean odczytano = true;
                        Vector<String[]> drukarka = new Vector<>();
                        // Three screens of 16 buttons are read, 48 calls in all. The vector ends
                        // up with one 16-element array per screen, in screen order.
                        for (int z = 1; z <= 3; z++) {
                            klik.activity.ustawEtykiete(i, "Odczyt " + z + " z 3", KOLOR_BIALY);
                            String[] ekran = new String[16];
                            for (int j = 1; j <= 16; j++) {
                                String[] przycisk = new String[2];
                                // The arguments are a fixed 1, the screen number 1 to 3 and the
                                // button number 1 to 16.
                                if (!(odczytano = comm.odczytUstawienEkranu(1, z, j, przycisk))) {
                                    break;
                                }
                                // Each button's two strings are joined with NUL; ZapisZadanie
                                // splits them with a -1 limit so an empty second string survives.
                                ekran[j - 1] = przycisk[0] + "\0" + przycisk[1];
                            }
                            // The inner break leaves only the button loop, so this second check is
                            // needed to stop the screen loop as well.
                            if (!odczytano) {
                                break;
                            }
                            drukarka.add(ekran);
                        }
                        if (odczytano) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], drukarka);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt ustawień ekranów: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 10 -> {
                        //odczyt grafik nagłówka
                        boolean odczytano = true;
                        // Four fixed names, graphic_1.bmp to graphic_4.bmp, pass through the
                        // shared comm.daneBitmapy buffer. Each is copied to a ._t file of the same
                        // name, which ZapisZadanie case 10 looks for.
                        for (int j = 1; j <= 4; j++) {
                            klik.activity.ustawEtykiete(i, "Odczyt " + j + " z 4", KOLOR_BIALY);
                            String nazwa = "graphic_" + j + ".bmp";
                            odczytano = comm.odczytPliku(nazwa, comm.daneBitmapy, true, null, 0);
                            // bufor trafia do pliku także po nieudanym odczycie
                            try {
                                // The image bytes are written raw instead of serialized, so the
                                // ._t file holds exactly what ZapisZadanie case 10 uploads.
                                RandomAccessFile raf = new RandomAccessFile(klik.activity.getFilesDir() + "/" + nazwa + "._t", "rw");
                                raf.write(comm.daneBitmapy, 0, comm.rozmiarBitmapy);
                                // setLength cuts the file to comm.rozmiarBitmapy bytes, so a
                                // longer file from an earlier read does not keep stale bytes at
                                // its end.
                                raf.setLength(comm.rozmiarBitmapy);
                                raf.close();
                            } catch (Exception e) {
                                klik.activity.opisBledow += e.getMessage() + "\n";
                                // A local I/O failure counts as a failed read, which stops the
                                // loop and marks the section red.
                                odczytano = false;
                            }
                            if (!odczytano) {
                                break;
                            }
                        }
                        if (odczytano) {
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt nagłówka graficznego: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 11 -> {
                        //odczyt plików ekranów
                        Vector<infoOpliku> pliki = new Vector<>();
                        // Lists the files in the device's taxi directory. An empty list lets the
                        // section succeed with zero files and an empty name list.
                        comm.infooPlikach(pliki, "taxi");
                        boolean odczytano = true;
                        String nazwy = "";
                        int iloscOdczytanych = 0;
                        for (int j = 0; j < pliki.size(); j++) {
                            // Reset before each file so that the progress thread started below
                            // keeps running until comm.opEnd becomes true.
                            comm.opEnd = false;
                            infoOpliku info = pliki.get(j);
                            byte[] bufor = new byte[(int) info.rozmiar];
                            final int indeks = i;
                            final int numer = j;
                            // Progress example: 5000 of 20000 bytes while on file 2 of 3 shows
                            // "Odczyt... 2 z 3 (25%)". The 100L multiplier makes the product long
                            // arithmetic.
                            Thread watek = new Thread(() -> {
                                //wątek wypisuje info o postępie odczytu
                                while (!comm.opEnd) {
                                    if (comm.liczbaOdczytanychBajtow > 0) {
                                        klik.activity.ustawEtykiete(indeks, "Odczyt... " + (numer + 1) + " z " + pliki.size() + " ("
                                                + comm.liczbaOdczytanychBajtow * 100L / info.rozmiar + "%)", KOLOR_BIALY);
                                    }
                                    SystemClock.sleep(100);
                                }
                            });
                            watek.start();
                            odczytano = comm.odczytPliku(info.nazwa, bufor, false, null, 0);
                            // A short pause after each transfer before the result is checked and
                            // the next file starts.
                            SystemClock.sleep(200);
                            if (!odczytano) {
                                // A failed transfer ends the section. Files already saved stay on
                                // disk, but their names are not serialized.
                                break;
                            }
                            // The local copy keeps the device name and adds ._t, so
                            // plikiTymczasowe, archiving and deletion all include it.
                            String nazwaZapisu = info.nazwa + "._t";
                            try {
                                File f = new File(klik.activity.getFilesDir() + "/" + nazwaZapisu);
                                // The old copy is removed first. Otherwise RandomAccessFile in rw
                                // mode would keep any bytes past the new, shorter length.
                                if (f.exists()) {
                                    f.delete();
                                }
                                RandomAccessFile raf = new RandomAccessFile(klik.activity.getFilesDir() + "/" + nazwaZapisu, "rw");
                                raf.write(bufor, 0, (int) info.rozmiar);
                                raf.close();
                                iloscOdczytanych++;
                                nazwy += nazwaZapisu + "\n";
                            } catch (Exception e) {
                                klik.activity.opisBledow += e.getMessage() + "\n";
                            }
                        }
                        // The green label shows how many files were saved locally. That can be
                        // below pliki.size() when a local write failed.
                        if (odczytano) {
                            klik.activity.ustawEtykiete(i, "Odczytano: " + iloscOdczytanych, KOLOR_ZIELONY);
                            // The saved value is a newline-separated list of the ._t names
                            // actually written. ZapisZadanie case 11 splits it to find the files
                            // to upload.
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], nazwy);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt plików ekranów: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 12 -> {
                        //odczyt ustawień płatności
                        Vector<Object> drukarka = new Vector<>();
                        String[] nazwy = new String[6];
                        String[] nazwaDanej = new String[1];
                        boolean odczytano = true;
                        // Payment types 2 to 7 land in nazwy[0] to nazwy[5].
                        for (int j = 2; j <= 7; j++) {
                            if (!(odczytano = comm.odczytPlatnosci(j, nazwaDanej))) {
                                break;
                            }
                            nazwy[j - 2] = nazwaDanej[0];
                        }
                        // brak płatności domyślnej oznacza błąd odczytu płatności
                        if (odczytano && !comm.odczytDomyslnejPlatnosci(nazwaDanej)) {
                            odczytano = false;
                        }
                        String silnie = nazwaDanej[0];
                        if (odczytano) {
                            // Order matters: index 0 holds the six names and index 1 the default
                            // as text. ZapisZadanie reads them by these positions and parses the
                            // second as an integer.
                            drukarka.add(nazwy);
                            drukarka.add(silnie);
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], drukarka);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt płatności: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 13 -> {
                        //odczyt kierowców
                        String[] drukarka = new String[10];
                        boolean odczytano = true;
                        for (int j = 1; j <= 10; j++) {
                            String[] dane = new String[3];
                            if (!(odczytano = comm.odczytKierowcy(j, dane))) {
                                break;
                            }
                            // Each of the 10 drivers is three fields joined by NUL. On write, an
                            // empty second field means that driver is deleted.
                            drukarka[j - 1] = dane[0] + "\0" + dane[1] + "\0" + dane[2];
                        }
                        if (odczytano) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], drukarka);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt kierowców: " + comm.errorText + "\n";
                            break;
                        }
                    }
                    case 14 -> {
                        //odczyt rodzajów kierowców
                        Vector<String[]> drukarka = new Vector<>();
                        boolean odczytano = true;
                        // Eight types, requested with numbers 1 to 8, each kept as its own
                        // three-element array.
                        for (int j = 0; j < 8; j++) {
                            String[] nazwy = new String[3];
                            if (!(odczytano = comm.odczytRodzaju(j + 1, nazwy))) {
                                break;
                            }
                            drukarka.add(nazwy);
                        }
                        if (odczytano) {
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], drukarka);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt rodzajów: " + comm.errorText + "\n";
                            break;
                        }

                    }
                    case 15 ->
                    //odczyt daty przeglądu i daty legalizacji
                    {
                        Vector<String[]> drukarka = new Vector<>();
                        boolean odczytano;
                        String[] dane = new String[2];
                        // Legalization is read only when the inspection read succeeded. The vector
                        // holds inspection at position 0 and legalization at position 1.
                        if ((odczytano = comm.odczytUstawienPrzegladu(dane))) {
                            drukarka.add(dane);
                            // A fresh array is needed because the first one is already stored in
                            // the vector.
                            dane = new String[2];
                            odczytano = comm.odczytUstawienLegalizacji(dane);
                        }
                        if (odczytano) {
                            drukarka.add(dane);
                            globale.serializuj(klik.activity, klik.activity.nazwyPlikow[i], drukarka);
                            klik.activity.ustawEtykiete(i, "OK", KOLOR_ZIELONY);
                        } else {
                            klik.activity.ustawEtykiete(i, "Błąd", KOLOR_CZERWONY);
                            klik.activity.opisBledow += "Odczyt przeglądu/legalizacji: " + comm.errorText + "\n";
                        }
                    }
                    // Indices above 15 have no handler and are passed over.
                    default -> {
                    }
                }
            }
        }

        // Any text in opisBledow, including exception messages from local file writes, makes the
        // whole read count as failed.
        return TextUtils.isEmpty(klik.activity.opisBledow);
    }

    @Override
    protected void onPostExecute(Boolean wynik) {
        // Runs on the UI thread. It unlocks the checkboxes and hides the stop button before the
        // summary dialog appears.
        klik.activity.przywrocStanDomyslny();
        if (!wynik) {
            globale.alert(klik.activity, "Błędy:\n" + klik.activity.opisBledow);
        } else {
            globale.alert(klik.activity, "Odczyt zakończono prawidłowo");
        }
    }
}
