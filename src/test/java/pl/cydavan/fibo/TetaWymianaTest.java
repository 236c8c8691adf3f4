/*
 * Exercises the teta configuration screens and the data-exchange screens of teta, k10 and stampa
 * against an Urzadzenie reached through StandIn. Each test connects, opens activities with otworz,
 * clicks their buttons and then waits with StandIn.czekaj until the expected dialog text appears.
 * It then checks the values the device stored by reading them with rekord(key). Exchange tests
 * follow a round trip: read into app files, archive them, delete them and restore them. They then
 * reconnect to a fresh device, write the files back, read again and compare the bytes. Every
 * opened controller is kept in ekrany and torn down in koniec before the device stops.
 */
package pl.cydavan.fibo;

import static pl.cydavan.fibo.StandIn.komunikat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Taximeter screens and the data exchange screens of teta, k10 and printers. */
@RunWith(RobolectricTestRunner.class)
public class TetaWymianaTest {
    /**
     * Current connection; tests that reconnect stop the old one themselves before replacing it,
     * and koniec stops whichever one is left.
     */
    private StandIn s;
    /**
     * Filled by otworz and by nothing else, so activities built directly with
     * Robolectric.buildActivity are torn down by the test itself.
     */
    private final List<ActivityController<?>> ekrany = new ArrayList<>();

    @After
    public void koniec() {
        // Screens are destroyed while the device is still running; the device and comm connection
        // go only after that.
        for (ActivityController<?> e : ekrany)
            e.pause().stop().destroy();
        if (s != null)
            s.stop();
    }

    // ---- taximeter screens

    @Test
    public void numeryTaksometrowListaIEdycja() throws Exception {
        s = StandIn.polacz(130);
        teta_numeryRejestracyjne lista = otworz(teta_numeryRejestracyjne.class, null);
        // The list loads asynchronously; the test expects two device entries plus a final "Nowy
        // taksometr" entry for adding one, and dajNumery joins the two numbers with ", ".
        assertTrue(StandIn.czekaj(() -> lista.opisPol.size() == 3));
        assertEquals("1) CEZAR 1", lista.opisPol.get(0));
        assertEquals("WA 12345, 101", lista.dajNumery(0));
        assertEquals("Nowy taksometr", lista.opisPol.get(2));
        ((ListView) lista.findViewById(R.id.listaNumerow)).performItemClick(null, 1, 0);
        Intent i = shadowOf(lista).getNextStartedActivity();
        teta_edycja_numerow edycja = otworz(teta_edycja_numerow.class, i);
        ((EditText) edycja.findViewById(R.id.loNumerRejestracyjny)).setText("");
        edycja.findViewById(R.id.bZapisDanych).performClick();
        // Checked without waiting, so the empty-registration check runs synchronously before
        // anything is sent to the device.
        assertEquals("Wpisz numer rejestracyjny", komunikat());
        ((EditText) edycja.findViewById(R.id.loNumerRejestracyjny)).setText("KR 777");
        edycja.findViewById(R.id.bZapisDanych).performClick();
        assertTrue(StandIn.czekaj(edycja::isFinishing));
        // List position 1 maps to record TK|2, so device numbering is one-based; the result extra
        // joins the two numbers with a NUL character.
        assertArrayEquals(new String[]{"KR 777", "102", "1"}, s.urzadzenie.rekord("TK|2"));
        assertEquals("KR 777\0" + "102", shadowOf(edycja).getResultIntent().getStringExtra("numery"));
    }

    @Test
    public void taksometrPozaZakresemToBladUrzadzenia() throws Exception {
        s = StandIn.polacz(130);
        // The intent carries the meter text and NUL-joined numbers the list would send; the test
        // expects the device to refuse 250 and the screen to show its error and stay open.
        Intent i = new Intent().putExtra("taksometr", "250) CEZAR").putExtra("numery", "A\0B");
        teta_edycja_numerow edycja = otworz(teta_edycja_numerow.class, i);
        edycja.findViewById(R.id.bZapisDanych).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Błąd:\nBłędny parametr")));
        assertFalse(edycja.isFinishing());
    }

    @Test
    public void rabatyOdczytIZapis() throws Exception {
        s = StandIn.polacz(130);
        teta_rabaty a = otworz(teta_rabaty.class, null);
        a.findViewById(R.id.bOdczytZKasy).performClick();
        // Waiting on the fifth field shows the read has filled the form.
        assertTrue(StandIn.czekaj(() -> a.polaRabatow[4].getText().toString().equals("25")));
        a.polaRabatow[1].setText("");
        a.findViewById(R.id.bZapisDoKasy).performClick();
        // An empty field blocks saving at once; field index 1 is then stored as RB|2, field i
        // going to record i+1.
        assertEquals("Wpisz wartość rabatu", komunikat());
        a.polaRabatow[1].setText("12");
        a.findViewById(R.id.bZapisDoKasy).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Rabaty zapisano prawidłowo")));
        assertEquals("12", s.urzadzenie.rekord("RB|2")[0]);
    }

    @Test
    public void platnosciOdczytIZapis() throws Exception {
        s = StandIn.polacz(130);
        teta_platnosci a = otworz(teta_platnosci.class, null);
        a.bOdczyt.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Płatności odczytano prawidłowo")));
        // After the read, the first payment is named and marked as default.
        assertEquals("Karta", a.nazwyPlatnosci[0].getText().toString());
        assertTrue(a.domyslnePlatnosci[0].isChecked());
        a.nazwyPlatnosci[3].setText("Przelew");
        a.ustawDomyslnalatnosc(5);      // płatność 6 bez nazwy: domyślna wraca do gotówki
        a.bZapis.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Dane płatności zostały zapisane")));
        // The name typed into index 3 is checked under PT|5, and the default stays "1" because
        // payment 6 has no name.
        assertEquals("Przelew", s.urzadzenie.rekord("PT|5")[0]);
        assertEquals("1", s.urzadzenie.rekord("PD|")[0]);
        a.ustawDomyslnalatnosc(4);
        a.bZapis.performClick();
        // Choosing default index 4 is stored as "5".
        assertTrue(StandIn.czekaj(() -> "5".equals(s.urzadzenie.rekord("PD|")[0])));
    }

    @Test
    public void kierowcyOdczytZapisIKasowanie() throws Exception {
        s = StandIn.polacz(130);
        teta_kierowcy a = otworz(teta_kierowcy.class, null);
        // The kinds list is prepared when the screen opens; entry 2 reads "3) Kierownik", so a
        // spinner position p is saved as kind p+1.
        assertTrue(StandIn.czekaj(() -> a.dane_rodzaje[2].equals("3) Kierownik")));
        a.bOdczyt.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Dane kierowców zostały odczytane")));
        assertEquals("Anna Nowak", a.kierowcy[1].getText().toString());
        assertEquals(1, a.rodzaje[1].getSelectedItemPosition());
        assertEquals("", a.kierowcy[2].getText().toString());
        // Emptying a name is expected to remove that entry on save: reading entry 1 afterwards
        // fails with the device's error number 400.
        a.kierowcy[0].setText("");
        a.kierowcy[2].setText("Piotr Zieliński");
        a.hasla[2].setText("3333");
        a.rodzaje[2].setSelection(2);
        a.bZapis.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Dane kierowców zostały zapisane prawidłowo")));
        // Row 2 with spinner position 2 is stored as KR|3 with name, password and kind "3".
        assertArrayEquals(new String[]{"Piotr Zieliński", "3333", "3"}, s.urzadzenie.rekord("KR|3"));
        String[] pola = new String[3];
        assertFalse(comm.odczytDanychKasjera(1, pola));
        assertEquals(400, comm.pierwotnyNumerBledu);
    }

    @Test
    public void kasjerzyK10() throws Exception {
        s = StandIn.polacz(147);
        // The "k10" extra switches the same screen to cashier mode, with its own title and
        // messages, on model 147.
        teta_kierowcy a = otworz(teta_kierowcy.class, new Intent().putExtra("k10", true));
        assertEquals("Kasjerzy", a.getTitle().toString());
        a.bOdczyt.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Dane kasjerów zostały odczytane")));
        a.hasla[0].setText("9999");
        a.bZapis.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Dane kasjerów zostały zapisane prawidłowo")));
        assertEquals("9999", s.urzadzenie.rekord("KR|1")[1]);
    }

    @Test
    public void rodzajeIUprawnienia() throws Exception {
        s = StandIn.polacz(130);
        teta_rodzaje lista = otworz(teta_rodzaje.class, null);
        // The buttons are built after an asynchronous read; the eighth one being set shows all are
        // ready, and an unnamed kind is labelled "Rodzaj n" (index 5 shows "Rodzaj 6").
        assertTrue(StandIn.czekaj(() -> lista.przyciski[7] != null));
        assertEquals("Kierowca nocny", lista.przyciski[1].getText().toString());
        assertEquals("Rodzaj 6", lista.przyciski[5].getText().toString());
        lista.przyciski[0].performClick();
        Intent i = shadowOf(lista).getNextStartedActivity();
        // Button 0 passes kind number 1, so kinds are one-based like the other records.
        assertEquals(1, i.getIntExtra("numer", 0));
        teta_uprawnieniaRodzajow a = otworz(teta_uprawnieniaRodzajow.class, i);
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Odczytano dane dla rodzaju Kierowca")));
        assertEquals("10", a.maxRabat.getText().toString());
        assertTrue(a.cUprawnienia[2].isChecked() && a.cUprawnienia[18].isChecked() && !a.cUprawnienia[26].isChecked());
        a.nazwaRodzaju.setText("Kierowca dzienny");
        a.cUprawnienia[26].setChecked(true);
        a.bZapis.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Zapisano dane prawidłowo")));
        String[] r = s.urzadzenie.rekord("RJ|1");
        assertEquals("Kierowca dzienny", r[0]);
        // RJ|1 holds the name, the permissions joined by U+001E into 27 parts, and the maximum
        // discount; checking box 26 changes the last part.
        assertTrue(r[1].endsWith("\u001eY0\u001eZ1") && r[1].split("\u001e").length == 27);
        assertEquals("10", r[2]);
    }

    @Test
    public void rabatICenaUmowna() throws Exception {
        s = StandIn.polacz(130);
        teta_serwis_rabatICenaUmowna a = otworz(teta_serwis_rabatICenaUmowna.class, null);
        a.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Opcje odczytano prawidłowo")));
        CheckBox rabat = a.findViewById(R.id.cRabatDozwolony), cena = a.findViewById(R.id.cCenaUmownaDozwolola);
        assertTrue(rabat.isChecked() && !cena.isChecked());
        cena.setChecked(true);
        a.findViewById(R.id.bWDZapisDoDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Opcje zostały zapisane")));
        // Both flags are stored as "1" once the second one is checked.
        assertArrayEquals(new String[]{"1", "1"}, s.urzadzenie.rekord("RC|"));
    }

    @Test
    public void legalizacjaIPrzeglad() throws Exception {
        s = StandIn.polacz(130);
        // The false przeglad extra selects one date; the null intent at the end opens the other,
        // which the device has not set, so reading it reports that.
        teta_przegladLegalizacja a = otworz(teta_przegladLegalizacja.class, new Intent().putExtra("przeglad", false));
        TextView data = a.findViewById(R.id.lDataPrzegladu);
        a.findViewById(R.id.bOdczytZKasy).performClick();
        assertTrue(StandIn.czekaj(() -> data.getText().toString().equals("2026-01-15")));
        assertEquals("Urząd Miar Warszawa", ((EditText) a.findViewById(R.id.eOpisPrzegladu)).getText().toString());
        data.setText("2027-02-20");
        a.findViewById(R.id.bZapisDoKasy).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Dane zostały zapisane")));
        // The date typed into the label is stored in US|Yl, and the stored value is checked
        // verbatim.
        assertEquals("B270220", s.urzadzenie.rekord("US|Yl")[0]);
        a.findViewById(R.id.bSkasujDate).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Data została usunięta")));
        assertEquals("B000000", s.urzadzenie.rekord("US|Yl")[0]);
        // After deletion the label shows "...", and saving then is refused at once.
        assertEquals("...", data.getText().toString());
        a.findViewById(R.id.bZapisDoKasy).performClick();
        assertEquals("Nie ustawiono daty!", komunikat());

        teta_przegladLegalizacja p = otworz(teta_przegladLegalizacja.class, null);
        p.findViewById(R.id.bOdczytZKasy).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Data nie jest jeszcze ustawiona!")));
    }

    @Test
    public void ustawieniaOgolne() throws Exception {
        s = StandIn.polacz(130);
        teta_ustawieniaOgolne a = otworz(teta_ustawieniaOgolne.class, null);
        a.sNumerGrafiki.setOnItemSelectedListener(null);    // Robolectric's setSelection passes it a null view
        a.bOdczytZkasy.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Dane odczytano prawidłowo")));
        EditText id = a.findViewById(R.id.eIdentyfikatorKasy), korporacja = a.findViewById(R.id.eNazwaKorporacji);
        assertEquals("TAXI 001", id.getText().toString());
        assertEquals("TAXI ŁÓDŹ", korporacja.getText().toString());
        assertTrue(a.rKolorNiebieski.isChecked() && a.rPortComStaly.isChecked());
        // The saved text is kept so the real save uses it again after the "." value is refused.
        String cena = a.eDomyslnaCenaUmowna.getText().toString();
        a.eDomyslnaCenaUmowna.setText(".");
        a.bZapisDokasy.performClick();
        assertEquals("Wpisz wartość", komunikat());
        a.eDomyslnaCenaUmowna.setText(cena);
        korporacja.setText("RADIO TAXI");
        a.rKolorZielony.setChecked(true);
        a.bZapisDokasy.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Ustawienia zapisano prawidłowo")));
        // The changed name and colour are checked as U+001E-separated fields inside the stored
        // settings, and IK| keeps the identifier read earlier.
        assertTrue(s.urzadzenie.rekord("BS|b")[0].contains("\u001eGRADIO TAXI\u001e"));
        assertTrue(s.urzadzenie.rekord("XH|b")[0].contains("\u001eE5\u001e"));
        assertEquals("TAXI 001", s.urzadzenie.rekord("IK|")[0]);
    }

    @Test
    public void towaryOdczytIZapis() throws Exception {
        s = StandIn.polacz(130);
        teta_stawkiTowarow a = otworz(teta_stawkiTowarow.class, null);
        // The rate adapters are filled asynchronously; waiting on the last of the 12 spinners
        // shows all are ready.
        assertTrue(StandIn.czekaj(() -> a.stawki[11].getAdapter() != null));
        for (Spinner sp : a.stawki)
            sp.setOnItemSelectedListener(null);     // Robolectric's setSelection passes it a null view
        // Position 0 is "Niezdefiniowana", so spinner position n is stored as rate n: item 0 read
        // as "B= 8,00%" is stored as "2", and position 1 as "1".
        assertEquals("[Niezdefiniowana, A= 23,00%, B= 8,00%, C= 5,00%, D= 0,00%, E= zwolniona]", a.listaStawek.toString());
        a.bOdczyt.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Towary odczytano prawidłowo")));
        assertEquals("Przejazd", a.nazwy[0].getText().toString());
        assertEquals("B= 8,00%", a.stawki[0].getSelectedItem());
        a.findViewById(R.id.buttonTowaryZapis).performClick();
        // Items 4 to 12 are still empty after the read, so saving is refused until the loop names
        // indexes 3 to 11.
        assertEquals("Pusta nazwa towaru", komunikat());
        for (int i = 3; i < 12; i++) {
            a.nazwy[i].setText("Towar " + (i + 1));
            a.stawki[i].setSelection(1);
        }
        a.findViewById(R.id.buttonTowaryZapis).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Towary zapisano prawidłowo")));
        assertArrayEquals(new String[]{"Towar 12", "1"}, s.urzadzenie.rekord("TW|12"));
        assertArrayEquals(new String[]{"Przejazd", "2"}, s.urzadzenie.rekord("TW|1"));
    }

    @Test
    public void ekranOdczytZapisKasowanieIPrzywrocenie() throws Exception {
        s = StandIn.polacz(130);
        // The file system is mounted, the taxi directory created, logo.bmp written and the system
        // unmounted before the screen opens, so its field list can offer the graphic as the 15th
        // entry.
        assertTrue(comm.zamontujSystem() && comm.utworzKatalog("taxi") && comm.zapisPliku("logo.bmp", new byte[]{'B', 'M'}, false, null, 0));
        comm.odmontujSystem();
        teta_ekran a = otworz(teta_ekran.class, new Intent().putExtra("typ", 2));
        Spinner pole1 = a.findViewById(R.id.sPole1);
        assertTrue(StandIn.czekaj(() -> pole1.getAdapter() != null));
        assertEquals(15, pole1.getCount());
        assertEquals("Grafika (logo.bmp)", pole1.getItemAtPosition(14));
        a.findViewById(R.id.bOdczytUstawien).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Odczytano prawidłowo")));
        assertEquals("Stan kursu", pole1.getSelectedItem());
        pole1.setSelection(14);
        a.findViewById(R.id.bZapisUstawien).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Zapisano prawidłowo")));
        // Type 2 addresses records EK|1.2|n; choosing position 14 stores "16" and the file name
        // for field 1.
        assertArrayEquals(new String[]{"16", "logo.bmp"}, s.urzadzenie.rekord("EK|1.2|1"));
        assertArrayEquals(new String[]{"3", ""}, s.urzadzenie.rekord("EK|1.2|2"));
        a.findViewById(R.id.bKasowanieUstawien).performClick();
        assertTrue(StandIn.czekaj(() -> "Pole puste".equals(pole1.getSelectedItem())));
        // pokazano searches every shown dialog, because a later dialog may replace the latest one.
        assertTrue(pokazano("Skasowano ustawienia ekranu"));
        a.findViewById(R.id.bPrzywrocenieUstawien).performClick();
        assertTrue(StandIn.czekaj(() -> "Stan kursu".equals(pole1.getSelectedItem())));
        assertTrue(pokazano("Przywrócono ustawienia ekranu"));
    }

    // ---- data exchange

    @Test
    public void wymianaTetaOdczytArchiwumIZapisDoNowejKasy() throws Exception {
        s = StandIn.polacz(130);
        // The device is seeded with values that differ from its defaults, plus logo.bmp and four
        // graphic_n.bmp files written with the flag set, so the round trip can be traced.
        assertTrue(comm.zapisRabatu(3, "33") && comm.zapisKierowcy(4, "Ewa Lis", "4444", 2) && comm.zapisTaksometru("7", "PO 7777", "707")
                && comm.zapisUstawienEkranu(1, 3, 5, "9", "") && comm.zamontujSystem() && comm.utworzKatalog("taxi")
                && comm.zapisPliku("logo.bmp", new byte[]{'B', 'M', 1, 2, 3}, false, null, 0));
        for (int n = 1; n <= 4; n++)
            assertTrue(comm.zapisPliku("graphic_" + n + ".bmp", new byte[]{'B', 'M', (byte) n}, true, null, 0));
        comm.odmontujSystem();
        ActivityController<teta_wymiana_danych> c = Robolectric.buildActivity(teta_wymiana_danych.class).setup();
        teta_wymiana_danych a = c.get();
        // No index equals -1, so every box is checked.
        zaznacz(a.daneDoOdczytu, -1);
        a.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Odczyt zakończono prawidłowo")));
        java.util.Map<String, byte[]> odczyt = pliki(a, "._t");
        // The full read is expected to leave 20 files ending "._t".
        assertEquals(20, odczyt.size());
        assertArrayEquals(new byte[]{'B', 'M', 1, 2, 3}, odczyt.get("logo.bmp._t"));
        assertArrayEquals(new byte[]{'B', 'M', 4}, odczyt.get("graphic_4.bmp._t"));

        archiwum(a, "kopia");
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Pliki zostały zapisane")));
        a.findViewById(R.id.bWDUsunPliki).performClick();
        // tak confirms the deletion; the second click finds nothing to delete.
        tak();
        assertEquals("Pliki tymczasowe zostały usunięte", komunikat());
        assertEquals(0, a.plikiTymczasowe().length);
        a.findViewById(R.id.bWDUsunPliki).performClick();
        assertEquals("Brak plików tymczasowych", komunikat());
        // Teta archives are listed under ".zipt"; k10 and printer archives use ".zip".
        zArchiwum(a, ".zipt");
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Pliki zostały odtworzone")));
        // The restore must bring back the same set of file names.
        assertEquals(odczyt.keySet(), pliki(a, "._t").keySet());
        // The driver file holds a String[], edited and serialized back before the write.
        String[] kierowcy = (String[]) globale.deserializuj(a, "kierowcy._t");
        kierowcy[9] = "\0\0";     // an unused slot as stored with empty password and kind
        globale.serializuj(a, "kierowcy._t", kierowcy);

        // The first screen and device are discarded, so the fresh device receives its values only
        // from the restored files.
        c.pause().stop().destroy();
        s.stop();
        s = StandIn.polacz(130);
        teta_wymiana_danych b = otworz(teta_wymiana_danych.class, null);
        zaznacz(b.daneDoOdczytu, -1);
        b.findViewById(R.id.bWDZapisDoDrukarki).performClick();
        // Waiting on the prefix ends early on an error report too, and the equality check then
        // shows its full text.
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Zapis zakończono")));
        assertEquals("Zapis zakończono prawidłowo", komunikat());
        assertEquals("33", s.urzadzenie.rekord("RB|3")[0]);
        assertArrayEquals(new String[]{"PO 7777", "707", "1"}, s.urzadzenie.rekord("TK|7"));
        assertArrayEquals(new String[]{"Ewa Lis", "4444", "2"}, s.urzadzenie.rekord("KR|4"));
        b.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Odczyt zakończono prawidłowo")));
        java.util.Map<String, byte[]> ponownie = pliki(b, "._t");
        // Every file from the first read must match byte for byte; extra files in the second read
        // are not checked.
        for (String n : odczyt.keySet())
            assertArrayEquals(n, odczyt.get(n), ponownie.get(n));
    }

    @Test
    public void wymianaTetaPrzerwanieIBrakPlikow() throws Exception {
        s = StandIn.polacz(130);
        teta_wymiana_danych a = otworz(teta_wymiana_danych.class, null);
        // With no temporary files the archive step is refused at once.
        a.findViewById(R.id.bWDZapisDoZipa).performClick();
        assertEquals("Brak plików do zapisu", komunikat());
        a.daneDoOdczytu[1].setChecked(true);
        a.daneDoOdczytu[13].setChecked(true);
        a.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        // The interrupt is clicked right after the read starts, and the error summary must name
        // the interruption.
        a.bPrzerwij.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Błędy:")));
        assertTrue(komunikat().contains("Odczyt przerwany przez użytkownika"));
        a.daneDoOdczytu[1].setChecked(false);
        a.daneDoOdczytu[13].setChecked(false);
        a.daneDoOdczytu[4].setChecked(true);
        a.findViewById(R.id.bWDZapisDoDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Zapis zakończono")));
        // Only box 4 is checked, and with its file missing the summary ends with the discounts
        // line.
        assertTrue(komunikat().endsWith("Zapis rabatów: Brak pliku\n"));
    }

    @Test
    public void wymianaK10OnlineOdczytArchiwumIZapisDoNowejKasy() throws Exception {
        s = StandIn.polacz(266);
        // Seeds a product 9, a deleted entry 2, a new entry 5 and a service period, so the round
        // trip carries additions and deletions.
        assertTrue(comm.zapisDanychOTowarze("A9\u001dBSok\u001dC4,00\u001dDA\u001dE1") && comm.kasowanieKierowcy(2)
                && comm.zapisKierowcy(5, "Ola", "5555", 3) && comm.zapisDanychUslugOkres("o3.7a\u001eNoc"));
        ActivityController<k10Wymianadaych> c = Robolectric.buildActivity(k10Wymianadaych.class).setup();
        k10Wymianadaych a = c.get();
        a.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        // With nothing checked, reading is refused at once; ck10ZaznaczOdznacz then checks every
        // box.
        assertEquals("Nie zaznaczono danych do odczytu!", komunikat());
        ((CheckBox) a.findViewById(R.id.ck10ZaznaczOdznacz)).setChecked(true);
        a.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Odczyt został zakończony")));
        assertEquals("Odczyt został zakończony", komunikat());
        java.util.Map<String, byte[]> odczyt = pliki(a, "._k");
        // A full k10 read is expected to give 13 "._k" files, the product base including the
        // seeded item 9 after the device's own products.
        assertEquals(13, odczyt.size());
        @SuppressWarnings("unchecked")
        java.util.Vector<String> baza = (java.util.Vector<String>) globale.deserializuj(a, "k10BazaTowarowa._k");
        assertEquals("[A1\u001dBChleb\u001dC3,50\u001dDA\u001dE1, A2\u001dBMleko\u001dC2,99\u001dDB\u001dE1, "
                + "A5\u001dBKawa\u001dC15,00\u001dDA\u001dE2, A9\u001dBSok\u001dC4,00\u001dDA\u001dE1]", baza.toString());

        archiwum(a, "k10kopia");
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Pliki zostały zapisane")));
        a.findViewById(R.id.bWDUsunPliki).performClick();
        tak();
        assertEquals(0, a.plikiTymczasowe().length);
        zArchiwum(a, ".zip");
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Pliki zostały odtworzone")));

        c.pause().stop().destroy();
        s.stop();
        s = StandIn.polacz(266);
        k10Wymianadaych b = otworz(k10Wymianadaych.class, null);
        ((CheckBox) b.findViewById(R.id.ck10ZaznaczOdznacz)).setChecked(true);
        b.findViewById(R.id.bWDZapisDoDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Zapis został zakończony")));
        assertEquals("Zapis został zakończony", komunikat());
        assertArrayEquals(new String[]{"Sok", "4,00", "A", "1"}, s.urzadzenie.rekord("TO|9"));
        // An empty record shows the deletion of entry 2 was written to the new device.
        assertEquals(0, s.urzadzenie.rekord("KR|2").length);
        b.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Odczyt został zakończony")));
        java.util.Map<String, byte[]> ponownie = pliki(b, "._k");
        for (String n : odczyt.keySet())
            assertArrayEquals(n, odczyt.get(n), ponownie.get(n));
    }

    @Test
    public void wymianaK10DaneUzytkownikaIUstawieniaPrzerwanie() throws Exception {   // K10 offline
        s = StandIn.polacz(147);
        // The line's flags are checked later as centrowanie true, szerokaCzcionka false,
        // wysokaCzcionka true; header number 4 is element 3 of the read vector.
        assertTrue(comm.zapisDanychNaglowka(new liniaNaglowka(4, "NIP 5260250995", true, false, true).zwrocLinie()));
        k10Wymianadaych a = otworz(k10Wymianadaych.class, null);
        // This model hides the services box.
        assertEquals(android.view.View.GONE, a.cUslugi.getVisibility());
        a.cDaneUzytkownika.setChecked(true);
        a.cUstawienia.setChecked(true);
        a.cDodatki.setChecked(true);
        a.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Odczyt został zakończony")));
        @SuppressWarnings("unchecked")
        java.util.Vector<liniaNaglowka> naglowek = (java.util.Vector<liniaNaglowka>) globale.deserializuj(a, "k10DaneUzytkownika._k");
        liniaNaglowka l = naglowek.get(3);
        assertTrue(l.tekst.equals("NIP 5260250995") && l.centrowanie && !l.szerokaCzcionka && l.wysokaCzcionka);
        java.util.Map<String, byte[]> odczyt = pliki(a, "._k");
        // The device is replaced while the screen stays open, so the write uses the files already
        // read.
        s.stop();
        s = StandIn.polacz(147);
        a.findViewById(R.id.bWDZapisDoDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Zapis został zakończony")));
        assertEquals("Zapis został zakończony", komunikat());
        // Field 1 of NG|4 is checked verbatim.
        assertEquals("BNIP 5260250995", s.urzadzenie.rekord("NG|4")[1]);
        a.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        a.bPrzerwij.performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().contains("Odczyt przerwany przez użytkownika")));
        // After an interrupted read, a new read must finish cleanly and give the same files.
        a.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Odczyt został zakończony")));
        java.util.Map<String, byte[]> ponownie = pliki(a, "._k");
        for (String n : odczyt.keySet())
            assertArrayEquals(n, odczyt.get(n), ponownie.get(n));
    }

    @Test
    public void wymianaDrukarkiOdczytIZapis() throws Exception {
        s = StandIn.polacz(160);
        assertTrue(comm.zapisWygaszacza(new String[]{"Zapraszamy", "Sklep"}) && comm.zapisIdiNazwy(new String[]{"KASA 2", "Jan"}, new boolean[]{true, false}));
        ActivityController<stampa_wymianaDanych> c = Robolectric.buildActivity(stampa_wymianaDanych.class).setup();
        stampa_wymianaDanych a = c.get();
        // Six boxes, indexes 0 to 4 and 7, give six files ending "._".
        for (int i : new int[]{0, 1, 2, 3, 4, 7})
            a.daneDoOdczytu[i].setChecked(true);
        a.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Odczyt został zakończony")));
        assertEquals("Odczyt został zakończony", komunikat());
        java.util.Map<String, byte[]> odczyt = pliki(a, "._");
        assertEquals(6, odczyt.size());
        archiwum(a, "drukarka");
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Pliki zostały zapisane")));
        a.findViewById(R.id.bWDUsunPliki).performClick();
        tak();
        assertEquals(0, a.plikiTymczasowe().length);
        zArchiwum(a, ".zip");
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Pliki zostały odtworzone")));

        c.pause().stop().destroy();
        s.stop();
        s = StandIn.polacz(160);
        stampa_wymianaDanych b = otworz(stampa_wymianaDanych.class, null);
        for (int i : new int[]{0, 1, 2, 3, 4, 7})
            b.daneDoOdczytu[i].setChecked(true);
        b.findViewById(R.id.bWDZapisDoDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Zapis został zakończony")));
        assertEquals("Zapis został zakończony", komunikat());
        // The seeded greeting lines must reach the new device.
        assertArrayEquals(new String[]{"Zapraszamy", "Sklep"}, s.urzadzenie.rekord("WT|"));
        b.findViewById(R.id.bWDOdczytZDrukarki).performClick();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Odczyt został zakończony")));
        java.util.Map<String, byte[]> ponownie = pliki(b, "._");
        for (String n : odczyt.keySet())
            assertArrayEquals(n, odczyt.get(n), ponownie.get(n));
    }

    // ---- helpers

    private static void zaznacz(CheckBox[] pola, int bez) {
        // Every box is set, except index bez; -1 therefore checks all of them.
        for (int i = 0; i < pola.length; i++)
            pola[i].setChecked(i != bez);
    }

    /** Saves the temporary files as archive nazwa through the file-name screen. */
    private void archiwum(Activity a, String nazwa) {
        // The started file-name screen is opened from its intent, and its result is returned by
        // hand through receiveResult.
        a.findViewById(R.id.bWDZapisDoZipa).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        zapiszPlik z = otworz(zapiszPlik.class, i);
        ((EditText) z.findViewById(R.id.eNazwaPliku)).setText(nazwa);
        z.findViewById(R.id.buttonNazwaPlikuOK).performClick();
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(z).getResultIntent());
    }

    /** Restores the temporary files from the first archive the file list shows. */
    private void zArchiwum(Activity a, String rozszerzenie) {
        // The file list must be asked for the given extension; its content view's first child is
        // the ListView, and position 0 picks the first archive.
        a.findViewById(R.id.bWDOdczytZZipa).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(rozszerzenie, i.getStringExtra("rozszerzenie"));
        listaPlikow l = otworz(listaPlikow.class, i);
        ((ListView) ((android.view.ViewGroup) l.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(l).getResultIntent());
    }

    private static void tak() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Contents of the app's files whose names end with koncowka. */
    private static java.util.Map<String, byte[]> pliki(Activity a, String koncowka) throws java.io.IOException {
        // A TreeMap keeps the names sorted, and each file is read whole from the app's files
        // directory.
        java.util.Map<String, byte[]> m = new java.util.TreeMap<>();
        for (String n : a.fileList())
            if (n.endsWith(koncowka))
                m.put(n, java.nio.file.Files.readAllBytes(new java.io.File(a.getFilesDir(), n).toPath()));
        return m;
    }

    // ----

    private <T extends Activity> T otworz(Class<T> klasa, Intent i) {
        // setup runs create, start and resume; the controller is kept for koniec.
        ActivityController<T> c = Robolectric.buildActivity(klasa, i).setup();
        ekrany.add(c);
        return c.get();
    }

    private static boolean pokazano(String tekst) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            if (m != null && m.getText().toString().equals(tekst))
                return true;
        }
        return false;
    }

}
