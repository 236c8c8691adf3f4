/*
 * Robolectric tests drive the printer screens by clicking their buttons and check three things:
 * the dialog text from StandIn.komunikat, the printout from s.urzadzenie.wydruki and the records
 * stored under keys such as "RD|3" or "GT|". Every test first assigns s from StandIn.polacz, may
 * seed records with s.urzadzenie.zapisz, and opens screens through otworz, which keeps only the
 * newest ActivityController in ekran. Results between screens are passed by hand with
 * receiveResult. Repeated waits for the same text are preceded by ShadowDialog.reset. koniec tears
 * down ekran and then s after each test.
 */
package pl.cydavan.fibo;

import static pl.cydavan.fibo.StandIn.komunikat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Reports and cash operations, tests, sample documents, counters and the electronic copy. */
@RunWith(RobolectricTestRunner.class)
public class RaportyTestyTest {
    /**
     * Every test in this class assigns it first; koniec stops it after the test.
     */
    private StandIn s;
    /**
     * Holds only the controller from the latest otworz call. A test that opens a second screen
     * must tear down or restore the first itself, because koniec destroys only this one.
     */
    private ActivityController<? extends Activity> ekran;

    /**
     * Both checks guard against a test that failed before assigning the field. The activity is
     * paused, stopped and destroyed before s.stop(), so the screen's lifecycle callbacks finish
     * while s is still running.
     */
    @After
    public void koniec() {
        if (ekran != null)
            ekran.pause().stop().destroy();
        if (s != null)
            s.stop();
    }

    // ---------------------------------------------------------------- raporty

    @Test
    public void raportDobowyBezSprzedazyPoPotwierdzeniu() throws Exception {
        // With no sales, the daily report first shows a "Brak sprzedaży" prompt. It prints only
        // after the positive button is pressed, and it then writes record RD|3 and moves the next
        // record number from 3 to 4.
        s = StandIn.polacz(149);
        Activity a = otworz(stampa_raporty.class, null);
        a.findViewById(R.id.buttonRaportDobowy).performClick();
        czekajNa("Brak sprzedaży");
        potwierdz();
        czekajNa(a.getString(R.string.textRaportZostalWydrukowany));
        assertTrue(wydruki().contains("RAPORT DOBOWY NR 3"));
        // RD|3 exists only if the report was stored. Field 8 of that record and field 5 of LC| are
        // checked against the report number.
        assertEquals("0", rekord("RD|3")[8]);
        assertEquals("3", rekord("LC|")[5]);
        assertEquals(4, comm.nastepnyRekord());
    }

    @Test
    public void raportyZMenu() throws Exception {
        s = StandIn.polacz(149);
        Activity a = otworz(stampa_raporty.class, null);
        // przyciski[i] and tytuly[i] are paired by index. The title is also the assertion message,
        // so a failure names the report that did not print.
        int[] przyciski = {R.id.buttonRaportStanuModulu, R.id.buttonFinansowy, R.id.buttonRaportOpisowStalych,
                R.id.buttonRaportTowarowZablokowanych};
        String[] tytuly = {"RAPORT STANU MODUŁU", "RAPORT FINANSOWY", "RAPORT OPISÓW STAŁYCH", "RAPORT TOWARÓW ZABLOKOWANYCH"};
        for (int i = 0; i < przyciski.length; i++) {
            // Every pass waits for the same success text. Dialogs from the previous pass are
            // cleared first so that an earlier dialog cannot satisfy the wait.
            ShadowDialog.reset();
            a.findViewById(przyciski[i]).performClick();
            czekajNa(a.getString(R.string.textRaportZostalWydrukowany));
            assertTrue(tytuly[i], wydruki().contains(tytuly[i]));
        }
    }

    @Test
    public void raportHistoriiKopii() throws Exception {
        // Under this device number the history-of-copies button is shown. Visibility is asserted
        // before the click so that a hidden button fails clearly instead of silently doing
        // nothing.
        s = StandIn.polacz(160);
        Activity a = otworz(stampa_raporty.class, null);
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.buttonRaportHistoriiKopii).getVisibility());
        a.findViewById(R.id.buttonRaportHistoriiKopii).performClick();
        czekajNa(a.getString(R.string.textRaportZostalWydrukowany));
        assertTrue(wydruki().contains("RAPORT HISTORII KOPII"));
    }

    @Test
    public void podgladRaportuStanuNaTelefonie() throws Exception {
        s = StandIn.polacz(172);
        Activity a = otworz(stampa_raporty.class, null);
        a.findViewById(R.id.buttonRaportStanuModuluPodglad).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it once the wait succeeds.
        assertTrue(StandIn.czekaj(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(textPreview.class.getName(), i.getComponent().getClassName());
        // The preview is built from the intercepted intent, so its text comes from what the
        // reports screen put into it. The empty printout check shows that previewing prints
        // nothing.
        Activity p = otworz(textPreview.class, i);
        String tekst = ((TextView) p.findViewById(R.id.ePoleEdycji)).getText().toString();
        assertTrue(tekst, tekst.contains("RAPORT STANU MODUŁU") && tekst.contains("EAY 7000000172"));
        assertEquals("", wydruki());
    }

    @Test
    public void raportDobowyOdmowionyGdyPamiecTylkoDoOdczytu() throws Exception {
        s = StandIn.polacz(149);
        // Writing this SB| record before the screen opens makes the daily report stop at the
        // read-only message without sending anything to print.
        s.urzadzenie.zapisz("SB|", "0", "0", "64", "0", "0", "0");
        Activity a = otworz(stampa_raporty.class, null);
        a.findViewById(R.id.buttonRaportDobowy).performClick();
        czekajNa("trybie tylko odczyt");
        assertEquals("", wydruki());
    }

    // ---------------------------------------------------------------- raporty okresowe

    @Test
    public void raportOkresowyMiesiecznyZWyboremMiesiaca() throws Exception {
        s = StandIn.polacz(149);
        // Seeds RD|1 and RD|2. Without them, the periodic report fails with "Brak raportów
        // dobowych", as the error-case test shows.
        historia();
        Activity a = otworz(stampa_raporty.class, null);
        a.findViewById(R.id.buttonRaportyOkresowe).performClick();
        assertTrue(StandIn.czekaj(() -> shadowOf(a).peekNextStartedActivity() != null));
        Activity r = otworz(stampa_raportyOkresowe.class, shadowOf(a).getNextStartedActivity());
        ((android.widget.RadioButton) r.findViewById(R.id.radioTypMiesieczny)).setChecked(true);
        r.findViewById(R.id.buttonWybierzDate).performClick();
        Intent doWyboru = shadowOf(r).getNextStartedActivity();
        assertEquals(monthYearPicker.class.getName(), doWyboru.getComponent().getClassName());
        // The picker starts from "2024-12" and returns the same string unchanged when set is
        // clicked. Robolectric does not deliver that result to r by itself, so receiveResult
        // forwards it.
        doWyboru.putExtra("data", "2024-12");
        Activity m = Robolectric.buildActivity(monthYearPicker.class, doWyboru).setup().get();
        m.findViewById(R.id.buttonWyborRokuUstaw).performClick();
        assertEquals("2024-12", shadowOf(m).getResultIntent().getStringExtra("data"));
        shadowOf(r).receiveResult(doWyboru, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        r.findViewById(R.id.buttonDrukujRaportOkresowy).performClick();
        czekajNa("Drukarka przyjęła zlecenie wydruku");
        // "2024-12" is printed as "Miesiąc 2412". RD|1 is dated 241230 and falls in that month,
        // while RD|2 is dated 250101 and does not. So only report 1 and its A total of 120.50
        // appear.
        assertTrue(wydruki().contains("RAPORT OKRESOWY SZCZEGÓŁOWY\nMiesiąc 2412\nRaport dobowy nr 1"));
        assertTrue(wydruki().contains("Sprzedaż opodatkowana A: 120.50"));
    }

    @Test
    public void przerwanieRaportuOkresowego() throws Exception {
        s = StandIn.polacz(149);
        historia();
        // With no intent extras, the range defaults to the whole fiscal memory, which is what the
        // printout's "Cała pamięć fiskalna" confirms.
        Activity r = otworz(stampa_raportyOkresowe.class, null);
        r.findViewById(R.id.buttonDrukujRaportOkresowy).performClick();
        czekajNa("Drukarka przyjęła zlecenie wydruku");
        assertTrue(wydruki().contains("Cała pamięć fiskalna"));
        assertEquals(android.view.View.VISIBLE, r.findViewById(R.id.przerwijDrukujRaportOkresowy).getVisibility());
        r.findViewById(R.id.przerwijDrukujRaportOkresowy).performClick();
        // The interrupt button is hidden again once printing stops, and the printout then ends
        // with the interrupted marker.
        assertTrue(StandIn.czekaj(() -> r.findViewById(R.id.przerwijDrukujRaportOkresowy).getVisibility() == android.view.View.GONE));
        assertTrue(wydruki().endsWith("*** WYDRUK PRZERWANY ***\n"));
        // bajtyStatusu fills the seven-element array. Masking entry 2 with 0x101 and expecting
        // 0x100 requires bit 8 set and bit 0 clear: 0x100 passes, while 0x101 or 0x000 fails.
        int[] bajty = new int[7];
        assertTrue(comm.bajtyStatusu(bajty));
        assertEquals(0x100, bajty[2] & 0x101);
    }

    @Test
    public void raportRozliczeniowyPrzelaczaPamiecWTrybTylkoOdczyt() throws Exception {
        s = StandIn.polacz(149);
        historia();
        // The two extras switch the screen into settlement mode; the layout check below confirms
        // that the extra fields are shown.
        Intent i = new Intent().putExtra("rozliczeniowy", true).putExtra("tylkoOdczyt", false);
        Activity r = otworz(stampa_raportyOkresowe.class, i);
        // The unique number and printer date are filled in by hand. The date "2025-01-02" is
        // printed in the compact form "250102".
        assertEquals(android.view.View.VISIBLE, r.findViewById(R.id.layoutRozliczeniowy).getVisibility());
        ((EditText) r.findViewById(R.id.eNumerUnikatowy)).setText("2000000001");
        ((TextView) r.findViewById(R.id.lDataDrukarki)).setText("2025-01-02");
        r.findViewById(R.id.buttonDrukujRaportOkresowy).performClick();
        // A settlement report first asks to switch the memory to read-only mode. Printing
        // continues only after that dialog is confirmed.
        czekajNa("Przejście w tryb tylko do odczytu");
        potwierdz();
        czekajNa("Drukarka przyjęła zlecenie wydruku");
        assertTrue(wydruki().contains("RAPORT ROZLICZENIOWY SZCZEGÓŁOWY"));
        assertTrue(wydruki().contains("Numer unikatowy: 2000000001, data drukarki: 250102"));
        // If sprawdzFiskalna does not return 1, the expression yields -1 and the assertion fails.
        // Otherwise it checks that bit 0x04 of SB| field 5 is clear.
        assertEquals(0, comm.sprawdzFiskalna() == 1 ? rekordInt("SB|", 5) & 0x04 : -1);
    }

    @Test
    public void raportRozliczeniowyZlyNumerUnikatowy() throws Exception {
        s = StandIn.polacz(149);
        // The unique number 2000000150 differs from the 2000000001 accepted in the previous test,
        // and this one is rejected.
        Activity r = otworz(stampa_raportyOkresowe.class, new Intent().putExtra("rozliczeniowy", true));
        ((EditText) r.findViewById(R.id.eNumerUnikatowy)).setText("2000000150");
        ((TextView) r.findViewById(R.id.lDataDrukarki)).setText("2025-01-02");
        r.findViewById(R.id.buttonDrukujRaportOkresowy).performClick();
        // The read-only prompt is confirmed first; the number check comes afterwards.
        potwierdzGdy("Przejście w tryb tylko do odczytu");
        czekajNa("Nieprawidłowy numer unikatowy");
        // After the rejection, SB| field 5 holds exactly 4 and nothing has been printed.
        assertEquals(4, rekordInt("SB|", 5));
        assertEquals("", wydruki());
    }

    @Test
    public void raportOkresowyBledyUrzadzeniaIModulu() throws Exception {
        s = StandIn.polacz(149);
        Activity r = otworz(stampa_raportyOkresowe.class, null);
        ((android.widget.RadioButton) r.findViewById(R.id.radioTypZaPoprzedniMiesiac)).setChecked(true);
        r.findViewById(R.id.buttonDrukujRaportOkresowy).performClick();
        // The previous-month range with no RD records seeded yields the "no daily reports" error.
        czekajNa("Błąd:\nBrak raportów dobowych w podanym zakresie");
        // tryb szkoleniowy: menu raportów nie otwiera raportów okresowych
        s.urzadzenie.zapisz("SB|", "0", "0", "64", "0", "0", "12");
        Activity a = otworz(stampa_raporty.class, null);
        a.findViewById(R.id.buttonRaportyOkresowe).performClick();
        czekajNa("Nie można wykonywać raportów okresowych");
        assertEquals(0, comm.sprawdzFiskalna());
    }

    // ---------------------------------------------------------------- raport zmianowy, wpłata, wypłata

    @Test
    public void raportZmianowy() throws Exception {
        s = StandIn.polacz(149);
        // The three ZM| amounts are the shift totals. A zeroing report prints the 12.00 cash sale
        // and resets ZM| field 0 to 0.00.
        s.urzadzenie.zapisz("ZM|", "12.00", "5.00", "0.00");
        Activity z = zmiana(0, "Ranna", "Jan", null, true);
        czekajNa("Raport został wydrukowany\nBieżący stan kasy=0.00");
        assertTrue(wydruki().contains("RAPORT ZMIANOWY ZERUJĄCY\nZmiana: Ranna\nOperator: Jan\nSprzedaż gotówkowa: 12.00"));
        assertEquals("0.00", rekord("ZM|")[0]);
        // The shift screen stays open after printing rather than finishing.
        assertFalse(z.isFinishing());
    }

    @Test
    public void wplataDoKasy() throws Exception {
        s = StandIn.polacz(149);
        Activity a = otworz(stampa_raporty.class, null);
        // Reaches the cash screen through the reports menu. The deposit button then starts the
        // shift screen with typFunkcji 1.
        a.findViewById(R.id.buttonRaportZmianowy).performClick();
        Activity k = otworz(stampa_raporty_kasowe.class, shadowOf(a).getNextStartedActivity());
        k.findViewById(R.id.buttonRaportWplata).performClick();
        Intent i = shadowOf(k).getNextStartedActivity();
        assertEquals(1, i.getIntExtra(stampa_raportZmianowy.typFunkcji, -1));
        // The amount is typed with a comma, "100,5", and is shown and stored in GT| as 100.50.
        zmiana(i, "", "", "100,5", false);
        czekajNa("Bieżący stan kasy=100.50");
        assertTrue(wydruki().contains("WPŁATA DO KASY"));
        assertEquals("100.50", rekord("GT|")[0]);
    }

    @Test
    public void wyplataZKasyIOdmowaPonadStan() throws Exception {
        s = StandIn.polacz(149);
        // Starts the cash balance at 50.00. The first withdrawal of 30 leaves 20.00, and the
        // second withdrawal of 30 exceeds that and is refused.
        s.urzadzenie.zapisz("GT|", "50.00");
        zmiana(2, "Ranna", "Jan", "30", false);
        czekajNa("Bieżący stan kasy=20.00");
        // The second zmiana call replaces ekran, so the first screen is torn down here or koniec
        // would never destroy it. Dialogs are cleared because both calls wait on dialog text.
        ekran.pause().stop().destroy();
        ShadowDialog.reset();
        zmiana(2, "Ranna", "Jan", "30", false);
        czekajNa("Brak wystarczającej gotówki w kasie");
        // The refused withdrawal leaves the balance at 20.00.
        assertEquals("20.00", rekord("GT|")[0]);
    }

    @Test
    public void wplataNiedostepnaWDrukarceAptecznej() throws Exception {
        s = StandIn.polacz(160);
        // Under this device number, the deposit is refused before any shift screen opens.
        otworz(stampa_raporty_kasowe.class, null).findViewById(R.id.buttonRaportWplata).performClick();
        czekajNa("Funkcja niedostępna");
    }

    @Test
    public void raportZmianowyWymagaNazwy() throws Exception {
        s = StandIn.polacz(149);
        // An empty shift name stops the report at the prompt, and nothing is printed.
        zmiana(0, "", "Jan", null, false);
        czekajNa("Wpisz nazwę zmiany");
        assertEquals("", wydruki());
    }

    // ---------------------------------------------------------------- testy

    @Test
    public void stanDrukarkiIModulu() throws Exception {
        s = StandIn.polacz(149);
        Activity t = otworz(stampa_testy.class, null);
        t.findViewById(R.id.buttonTestystanDrukarki).performClick();
        czekajNa("STAN DRUKARKI: gotowa");
        // The module state follows the printer state in the same message, after one blank line.
        assertTrue(komunikat().contains("\n\nSTAN MODUŁU FISKALNEGO: tryb fiskalny"));
    }

    @Test
    public void bajtyStatusuDrukarki() throws Exception {
        s = StandIn.polacz(160);
        Activity b = otworz(stampa_bajtyStatusu.class, null);
        // The text is filled in asynchronously. The wait ends only when the "Wolnych rekordów"
        // section has appeared, so the assertions below see the completed text.
        TextView opis = b.findViewById(R.id.tBajtyStatusu);
        assertTrue(StandIn.czekaj(() -> opis.getText().toString().contains("Wolnych rekordów")));
        String t = opis.getText().toString();
        assertTrue(t, t.contains("Nazwa programu: Mera+ 4.02") && t.contains("Moduł w trybie fiskalnym")
                && t.contains("Napięcie zasilania=12.100V")
                && t.contains("Ostatni paragon 0000/0003") && t.contains("Adres MAC urządzenia: 00:1B:10:00:00:01")
                && t.contains("Karta zweryfikowana prawidłowo") && t.contains("Wolne miejsce na karcie: 3890000 kB"));
    }

    @Test
    public void bajtyStatusuUrzadzeniaOnline() throws Exception {
        s = StandIn.polacz(174);
        Activity b = otworz(stampa_bajtyStatusu.class, null);
        TextView opis = b.findViewById(R.id.tBajtyStatusu);
        // Same wait as above, this time for the paper-usage section of the online device.
        assertTrue(StandIn.czekaj(() -> opis.getText().toString().contains("zużytego papieru")));
        String t = opis.getText().toString();
        assertTrue(t, t.contains("STATUS ONLINE") && t.contains("Połączenie z Internetem jest dostępne")
                && t.contains("REPO_EH połaczenie co: 3600s") && t.contains("Ilość pozostałego papieru=45m"));
    }

    @Test
    public void testDrukarki() throws Exception {
        s = StandIn.polacz(149);
        otworz(stampa_testy.class, null).findViewById(R.id.buttonTestyTestDrukarki).performClick();
        czekajNa("Test został wydrukowany.");
        assertTrue(wydruki().startsWith("TEST DRUKARKI"));
    }

    @Test
    public void testPamieciFiskalnej() throws Exception {
        s = StandIn.polacz(149);
        otworz(stampa_testy.class, null).findViewById(R.id.buttonTestyPF).performClick();
        potwierdzGdy("Na pewno wykonać test");
        // PF| field 0 counts the fiscal memory tests, and it is 1 after the first one.
        czekajNa("Test pamięci fiskalnej numer 1 został wydrukowany");
        assertEquals("1", rekord("PF|")[0]);
        // Writing this SB| record makes the second confirmed test end with the "no fiscal memory"
        // error.
        s.urzadzenie.zapisz("SB|", "0", "0", "80", "0", "0", "4");
        ShadowDialog.reset();
        otworz(stampa_testy.class, null).findViewById(R.id.buttonTestyPF).performClick();
        potwierdzGdy("Na pewno wykonać test");
        czekajNa("Błąd:\nBrak pamięci fiskalnej");
    }

    @Test
    public void testSzuflady() throws Exception {
        s = StandIn.polacz(149);
        otworz(stampa_testy.class, null).findViewById(R.id.buttonTestySzuflady).performClick();
        czekajNa("Wysłano rozkaz otwarcia szuflady");
        // SZ| field 0 becomes 1 after the drawer command is sent through the device.
        assertEquals("1", rekord("SZ|")[0]);
        // szuflada urządzenia MTDP przez jego SDK
        globale.toJestMTDP = true;
        try {
            // The counter is static and may already be non-zero, so the test compares it before
            // and after the click instead of using an absolute value.
            int przed = com.sankuai.mtcashboxsdk.CashBox.otwarcia;
            otworz(stampa_testy.class, null).findViewById(R.id.buttonTestySzuflady).performClick();
            assertEquals(przed + 1, com.sankuai.mtcashboxsdk.CashBox.otwarcia);
        } finally {
            globale.toJestMTDP = false;
        }
    }

    @Test
    public void testSzufladyT10ZD2Mini() throws Exception {
        s = StandIn.polacz(178);
        // With the D2Mini flag set, the drawer opens through SunmiPrinterService. rekord returns
        // null because no SZ| record is written.
        globale.toJestD2Mini = true;
        try {
            int przed = com.sunmi.peripheral.printer.SunmiPrinterService.otwarciaSzuflady;
            otworz(stampa_testy.class, null).findViewById(R.id.buttonTestySzuflady).performClick();
            czekajNa("Wysłano rozkaz otwarcia szuflady");
            assertEquals(przed + 1, com.sunmi.peripheral.printer.SunmiPrinterService.otwarciaSzuflady);
            assertEquals(null, rekord("SZ|"));
        } finally {
            globale.toJestD2Mini = false;
        }
    }

    @Test
    public void testCPD() throws Exception {
        s = StandIn.polacz(172);
        Activity t = otworz(stampa_testy.class, null);
        t.findViewById(R.id.buttonTestCPD).performClick();
        czekajNa("Ping serwera CPD OK");
        // Writing "0" under SO|1 makes the second ping report a missing connection. Dialogs are
        // cleared so that the second wait cannot match the first success message.
        s.urzadzenie.zapisz("SO|1", "0");
        ShadowDialog.reset();
        t.findViewById(R.id.buttonTestCPD).performClick();
        czekajNa("Błąd:\nBrak połączenia z serwerem CPD");
    }

    @Test
    public void testObcinacza() throws Exception {
        s = StandIn.polacz(172);
        Activity o = otworz(stampa_testObcinacza.class, null);
        o.findViewById(R.id.buttonTestyObcinaczaCieciePelne).performClick();
        czekajNa("Wysłano rozkaz testu obcinacza.");
        ShadowDialog.reset();
        o.findViewById(R.id.buttonTestyObcinaczaCiecieCzesciowe).performClick();
        czekajNa("Wysłano rozkaz testu obcinacza.");
        // Both cut types appear in the printout, one after the other.
        assertTrue(wydruki().contains("CIĘCIE PEŁNE") && wydruki().contains("CIĘCIE CZĘŚCIOWE"));
    }

    @Test
    public void testObcinaczaNiedostepnyDlaSeriiB() throws Exception {
        s = StandIn.polacz(175);
        otworz(stampa_testObcinacza.class, null).findViewById(R.id.buttonTestyObcinaczaCieciePelne).performClick();
        // Under this device number, the cutter test is refused and nothing is printed.
        czekajNa("Funkcja niedostępna dla tej drukarki");
        assertEquals("", wydruki());
    }

    @Test
    public void wysuwIWsuwPapieru() throws Exception {
        s = StandIn.polacz(149);
        Activity w = otworz(stampa_testWysuwu.class, null);
        w.findViewById(R.id.bWykonaj).performClick();
        czekajNa("Wykonano prawidłowo");
        ((android.widget.RadioButton) w.findViewById(R.id.rWsuniecie)).setChecked(true);
        ShadowDialog.reset();
        w.findViewById(R.id.bWykonaj).performClick();
        czekajNa("Wykonano prawidłowo");
        // The exact printout shows feed then retract, each of 5 lines. It proves that the radio
        // button switched the operation for the second click.
        assertEquals("[wysuw papieru: 5 linii]\n[wsuw papieru: 5 linii]\n", wydruki());
    }

    // ---------------------------------------------------------------- dokumenty, sprzedaż, liczniki

    @Test
    public void przykladowyParagonZLinkiemEParagonu() throws Exception {
        s = StandIn.polacz(277);
        stampa_przykladowyParagonFaktura p = (stampa_przykladowyParagonFaktura) otworz(stampa_przykladowyParagonFaktura.class,
                new Intent().putExtra("typ", false));
        // pozycja jak z nowaLiniaParagonowa (jej Spinner nie działa pod Robolectric), opakowanie z nowaLiniaOpakowan
        p.findViewById(R.id.buttonDodajPozycjeParagonowa).performClick();
        // paragonTestowy builds a fresh line on each call, so editing this one affects no other
        // test.
        liniaParagonowa chleb = paragonTestowy().get(0);
        chleb.nazwaTowaru = "Chleb";
        chleb.ilosc = "2.00000";
        chleb.cena = "3.25";
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("liniaParagonowa", chleb));
        p.findViewById(R.id.buttonDodajOpakowanie).performClick();
        Intent doOpakowan = shadowOf(p).getNextStartedActivity();
        // otworz below replaces ekran with the packaging screen. The main controller is kept here
        // and restored after that screen is destroyed, so koniec still tears down the receipt
        // screen.
        ActivityController<? extends Activity> glowny = ekran;
        Activity o = otworz(nowaLiniaOpakowan.class, doOpakowan);
        ((EditText) o.findViewById(R.id.eNumerOpakowania)).setText("7");
        ((EditText) o.findViewById(R.id.eIloscOpakowania)).setText("2");
        ((EditText) o.findViewById(R.id.eCenaOpakowania)).setText("0,50");
        ((android.widget.RadioButton) o.findViewById(R.id.rSprzedazOpakowania)).setChecked(true);
        o.findViewById(R.id.buttonDodajPozycjeOpakowania).performClick();
        // The packaging screen's own result intent is forwarded to the receipt screen, because
        // Robolectric does not deliver it automatically.
        shadowOf(p).receiveResult(doOpakowan, Activity.RESULT_OK, shadowOf(o).getResultIntent());
        ekran.pause().stop().destroy();
        ekran = glowny;
        ((android.widget.CheckBox) p.findViewById(R.id.cWyswietlLink)).setChecked(true);
        p.findViewById(R.id.buttonWystawParagon).performClick();
        // The link dialog appears because the checkbox above is set.
        czekajNa("Link:\nhttps://e-paragon.localhost/7000000277/3/1");
        assertTrue(wydruki().contains("Chleb 2.00000 szt x 3.25 = 6.50 A"));
        assertTrue(wydruki().contains("Opakowanie nr 7 2 x 0.50 1.00"));
        // The issued receipt updates the SU|1 tax total, the GT| cash balance, LC| counter 0, the
        // NB| name base entry for Chleb and the ES| record.
        assertEquals("A6.51", rekord("SU|1")[0]);
        assertEquals("7.51", rekord("GT|")[0]);
        assertEquals("1", rekord("LC|")[0]);
        assertEquals("A", rekord("NB|Chleb")[0]);
        assertEquals("1", rekord("ES|")[0]);
        // Confirming the link dialog starts an ACTION_VIEW intent carrying the same URL that the
        // dialog showed.
        potwierdz();
        assertTrue(StandIn.czekaj(() -> shadowOf(p).peekNextStartedActivity() != null));
        Intent przegladarka = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, przegladarka.getAction());
        assertEquals("https://e-paragon.localhost/7000000277/3/1", przegladarka.getDataString());
    }

    @Test
    public void przykladowaFakturaZKopia() throws Exception {
        s = StandIn.polacz(149);
        stampa_przykladowyParagonFaktura p = (stampa_przykladowyParagonFaktura) otworz(stampa_przykladowyParagonFaktura.class,
                new Intent().putExtra("typ", true));
        ((EditText) p.findViewById(R.id.eDaneSprzedawcy1)).setText("Sklep Testowy");
        ((EditText) p.findViewById(R.id.eDaneOdbiorcy1)).setText("Firma Odbiorca");
        ((EditText) p.findViewById(R.id.eNumerFaktury)).setText("FV 1/2025");
        // Sets one invoice copy through the screen's public field.
        p.tLiczbaKopiiLiczba.setText("1");
        p.findViewById(R.id.buttonWystawParagon).performClick();
        // Issuing an invoice with copies starts the copy-waiting screen. That screen finishes by
        // itself, and its result code is forwarded to p, which then reports the printed copy.
        assertTrue(StandIn.czekaj(() -> shadowOf(p).peekNextStartedActivity() != null));
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(Stampa_czekajNaKopieFaktury.class.getName(), i.getComponent().getClassName());
        Activity k = otworz(Stampa_czekajNaKopieFaktury.class, i);
        assertTrue(StandIn.czekaj(k::isFinishing));
        shadowOf(p).receiveResult(i, shadowOf(k).getResultCode(), null);
        czekajNa("Kopia faktury została wydrukowana");
        assertTrue(wydruki().contains("FAKTURA  nr FV 1/2025\nSprzedawca:\nSklep Testowy"));
        assertTrue(wydruki().contains("KOPIA 1\nFAKTURA"));
        // The copy run is recorded under SU|2 and LC| field 2, not under the receipt's SU|1 and
        // LC| field 0.
        assertEquals("A0.01", rekord("SU|2")[0]);
        assertEquals("1", rekord("LC|")[2]);
    }

    @Test
    public void podgladSprzedazyIWszystkieLicznikiPoParagonie() throws Exception {
        s = StandIn.polacz(149);
        stampa_przykladowyParagonFaktura p = (stampa_przykladowyParagonFaktura) otworz(stampa_przykladowyParagonFaktura.class, null);
        // a refunded pharmacy line 3 x 0.10 = 0.30 with a 0.30 discount on the document
        p.findViewById(R.id.buttonDodajPozycjeParagonowa).performClick();
        liniaParagonowa lek = paragonTestowy().get(0);
        lek.ilosc = "3";
        lek.cena = "0.10";
        // Marks the line as a pharmacy line with refund, and gives a value after refund of 0.30.
        lek.apteczna = lek.refundacja = true;
        lek.wartoscPoRefundacji = "0.30";
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("liniaParagonowa", lek));
        // The amount discount of 0.30 equals the line value of 3 x 0.10.
        p.rRabatKwotowy.setChecked(true);
        p.eRabatKwotowy.setText("0.30");
        p.findViewById(R.id.buttonWystawParagon).performClick();
        czekajNa("Paragon został wystawiony");
        assertTrue(wydruki(), wydruki().contains("Woda 3 szt x 0.10 = 0.30 A\nRabat  -0.30"));
        Activity ps = otworz(stampa_podgladSprzedazy.class, null);
        TextView paragony = ps.findViewById(R.id.tPodgladSprzedazyParagon);
        assertTrue(StandIn.czekaj(() -> paragony.getText().length() > 0));
        // The sales preview fills its text asynchronously, hence the wait for non-empty text. It
        // starts with the last receipt number and the per-rate totals.
        assertTrue(paragony.getText().toString(), paragony.getText().toString().startsWith("Ostatni paragon: 0001/0003\nStawka A = 0.01\nStawka B = 0.00"));
        Activity l = otworz(stampa_wszystkieLiczniki.class, null);
        czekajNa("Liczniki odczytano prawidłowo");
        android.widget.ListView lista = l.findViewById(R.id.listaOpisow);
        // populateItems makes Robolectric build the row views, so getCount is 14 and getChildAt(0)
        // returns a real row.
        shadowOf(lista).populateItems();
        assertEquals(14, lista.getCount());
        android.view.View wiersz = lista.getChildAt(0);
        assertEquals("1", ((TextView) wiersz.findViewById(R.id.lolLicznik)).getText().toString());
    }

    @Test
    public void dokumentBezPozycjiIZablokowanyTowar() throws Exception {
        s = StandIn.polacz(149);
        // Blocks the name "Towar testowy" with rate B. The sample document is issued without added
        // lines and stops on that name.
        s.urzadzenie.zapisz("NB|Towar testowy", "B");
        stampa_przykladowyParagonFaktura p = (stampa_przykladowyParagonFaktura) otworz(stampa_przykladowyParagonFaktura.class, null);
        p.findViewById(R.id.buttonWystawParagon).performClick();
        czekajNa("Błąd:\nTowar zablokowany: Towar testowy");
        // The failed issue is counted in LC| field 13, while the receipt counter in field 0 stays
        // at 0.
        assertEquals("1", rekord("LC|")[13]);
        assertEquals("0", rekord("LC|")[0]);
    }

    @Test
    public void formatkaNiefiskalnaIKodQRNaWyswietlaczu() throws Exception {
        s = StandIn.polacz(149);
        Activity f = otworz(stampa_formatkaNiefiskalna.class, null);
        ((android.widget.RadioButton) f.findViewById(R.id.rFormatkaTekst)).setChecked(true);
        ((EditText) f.findViewById(R.id.formatkaTekst)).setText("Dzień dobry");
        f.findViewById(R.id.buttonFormatkaDrukuj).performClick();
        czekajNa("Wydrukowano prawidłowo");
        // In text mode, the printout is a header line followed by the typed text.
        assertEquals("WYDRUK NIEFISKALNY\nDzień dobry\n", wydruki());
        ((EditText) f.findViewById(R.id.formatkaQR)).setText("https://example.org/\nx");
        ShadowDialog.reset();
        f.findViewById(R.id.buttonFormatkaPokaz).performClick();
        czekajNa("Kod został wyświetlony");
        assertEquals("https://example.org/ x", rekord("WY|")[1]);
    }

    // ---------------------------------------------------------------- baza nazw, karta, kopia elektroniczna

    @Test
    public void wydrukZBazyNazw() throws Exception {
        s = StandIn.polacz(172);
        // "Mleko" is stored with rate B and "Masło" is not stored at all. The printout below shows
        // that the blank middle line is skipped, Mleko is listed with rate B and Masło is marked
        // missing.
        s.urzadzenie.zapisz("NB|Mleko", "B");
        Activity w = otworz(stampa_wydrukZBazy.class, null);
        ((EditText) w.findViewById(R.id.tPoleNazwTowarow)).setText("Mleko\n\nMasło");
        w.findViewById(R.id.buttonWydrukZBazy).performClick();
        czekajNa("Wydrukowano prawidłowo");
        assertEquals("WYDRUK KONTROLNY Z BAZY NAZW\nMleko - stawka B\nMasło - brak w bazie\n", wydruki());
    }

    @Test
    public void inicjowanieIZamkniecieKarty() throws Exception {
        s = StandIn.polacz(149);
        // Seeds SD| before the screen opens. SD| field 0 then moves from 10 to 1 on initialisation
        // and to 12 on closing, after which initialising again is refused.
        s.urzadzenie.zapisz("SD|", "10", "3906250", "0");
        Activity k = otworz(stampa_kartaSD.class, null);
        k.findViewById(R.id.buttonInicjowanieKarty).performClick();
        czekajNa("Karta została zainicjowana");
        assertEquals("1", rekord("SD|")[0]);
        ShadowDialog.reset();
        k.findViewById(R.id.buttonZamkniecieKarty).performClick();
        potwierdzGdy("Na pewno zamknąć kartę pamięci?");
        czekajNa("Karta została zamknięta");
        assertEquals("12", rekord("SD|")[0]);
        ShadowDialog.reset();
        k.findViewById(R.id.buttonInicjowanieKarty).performClick();
        czekajNa("Błąd:\nKarta pamięci jest zamknięta");
    }

    @Test
    public void wydrukZKopiiElektronicznej() throws Exception {
        s = StandIn.polacz(149);
        Activity w = otworz(stampa_wydrukiZKarty.class, null);
        // The first request fails because no document exists yet in the electronic copy.
        w.findViewById(R.id.buttonDrukujZKopii).performClick();
        czekajNa("Brak dokumentów w kopii elektronicznej");
        // Issues a receipt directly through comm, without any screen, using the single Woda line.
        // The copy request is made only after comm.czekajNaWydruk returns.
        assertTrue(comm.dokumentSprzedazy(true, paragonTestowy(), new java.util.Vector<>(), new java.util.Vector<>(), null,
                "", "", null, null, null, null, null, null, null, false, false, null));
        comm.czekajNaWydruk();
        ShadowDialog.reset();
        ((android.widget.RadioButton) w.findViewById(R.id.rWydrukOstatniegoParagonu)).setChecked(true);
        w.findViewById(R.id.buttonDrukujZKopii).performClick();
        czekajNa("Wydrukowano prawidłowo");
        // The copy of the last receipt prints the header followed by the same Woda 1 x 2.00 line.
        assertTrue(wydruki(), wydruki().contains("KOPIA Z PAMIĘCI DOKUMENTÓW\nPARAGON FISKALNY\nWoda 1 szt x 2.00 = 2.00 A"));
    }

    // ---------------------------------------------------------------- pomocnicze

    /** Dwa raporty dobowe w pamięci fiskalnej urządzenia. */
    private void historia() {
        // RD|1 is dated 241230 and RD|2 is dated 250101, so a December 2024 range selects only the
        // first. Their A totals are 120.50 and 80.00.
        s.urzadzenie.zapisz("RD|1", "241230", "A120.50", "B30.00", "C0.00", "D5.00", "E0.00", "F0.00", "G0.00", "14", "1");
        s.urzadzenie.zapisz("RD|2", "250101", "A80.00", "B12.40", "C0.00", "D0.00", "E0.00", "F0.00", "G0.00", "9", "2");
    }

    /**
     * Returns a new single-line vector on each call: Woda, 1 szt at 2.00, rate A. Callers may
     * modify it freely.
     */
    private static java.util.Vector<liniaParagonowa> paragonTestowy() {
        liniaParagonowa l = new liniaParagonowa();
        l.nazwaTowaru = "Woda";
        l.ilosc = "1";
        l.cena = "2.00";
        l.stawkaVAT = "A";
        l.jednostka = "szt";
        java.util.Vector<liniaParagonowa> v = new java.util.Vector<>();
        v.add(l);
        return v;
    }

    /**
     * Wraps typ into the typFunkcji extra, where 0 is the shift report and 2 the withdrawal in the
     * tests above, and delegates to the Intent overload.
     */
    private Activity zmiana(int typ, String nazwa, String operator, String kwota, boolean zerujacy) {
        return zmiana(new Intent().putExtra(stampa_raportZmianowy.typFunkcji, typ), nazwa, operator, kwota, zerujacy);
    }

    /**
     * Opens the shift screen, fills both names, sets the zeroing checkbox and clicks print. It
     * returns without waiting, so callers wait for the dialog themselves.
     */
    private Activity zmiana(Intent intent, String nazwa, String operator, String kwota, boolean zerujacy) {
        Activity z = otworz(stampa_raportZmianowy.class, intent);
        ((EditText) z.findViewById(R.id.zmianaNazwaZmiany)).setText(nazwa);
        ((EditText) z.findViewById(R.id.zmianaNazwaOperatora)).setText(operator);
        // A null kwota leaves the amount field as the screen set it.
        if (kwota != null)
            ((EditText) z.findViewById(R.id.eKwota)).setText(kwota);
        ((android.widget.CheckBox) z.findViewById(R.id.checkRaportZmianowy)).setChecked(zerujacy);
        z.findViewById(R.id.buttonRaportZmianowy).performClick();
        return z;
    }

    /**
     * setup runs create, start, resume and visible. The previous controller in ekran is
     * overwritten without being destroyed.
     */
    private <T extends Activity> Activity otworz(Class<T> klasa, Intent intent) {
        ekran = Robolectric.buildActivity(klasa, intent).setup();
        return ekran.get();
    }

    private String wydruki() {
        return s.urzadzenie.wydruki();
    }

    /**
     * Returns null for a key with no record, as the drawer test relies on.
     */
    private String[] rekord(String klucz) {
        return s.urzadzenie.rekord(klucz);
    }

    /**
     * Throws NumberFormatException if the field is not an integer, and NullPointerException if the
     * key has no record.
     */
    private int rekordInt(String klucz, int i) {
        return Integer.parseInt(rekord(klucz)[i]);
    }


    /**
     * On timeout, the failure message shows both the expected text and the current message.
     */
    private static void czekajNa(String tekst) {
        assertTrue("oczekiwano: " + tekst + ", jest: " + komunikat(), StandIn.czekaj(() -> komunikat().contains(tekst)));
    }

    /**
     * Presses the positive button of the most recently shown dialog. If no dialog has been shown
     * since the last reset, the lookup yields null and the click fails.
     */
    private static void potwierdz() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits for the text first, so the confirmation goes to the dialog that carries it rather than
     * to an older one.
     */
    private static void potwierdzGdy(String tekst) {
        czekajNa(tekst);
        potwierdz();
    }
}
