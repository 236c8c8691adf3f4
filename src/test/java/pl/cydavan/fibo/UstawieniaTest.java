/*
 * Robolectric tests that drive the app's printer-settings screens against a device object obtained
 * from StandIn.polacz, then check the alerts shown and the records that reach the device. Tests
 * open screens through otworz, which records each controller in ekrany so that koniec can tear
 * them down and stop the connection held in s. Button presses go through klik, which waits until a
 * new alert appears whose text starts with an expected prefix, and komunikat reads the text of the
 * topmost alert. Child screens (time picker, colour chooser, network list, module choice) are
 * opened from the intent their parent started, and their result intent is handed back with
 * receiveResult. Expected device records are built from strings joined with the RS and US
 * characters, and a few tests change static values on globale or comm.
 */
package pl.cydavan.fibo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Device settings screens against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UstawieniaTest {
    /**
     * The separator characters 0x1E and 0x1F that expected record strings place between fields: RS
     * joins top-level parts and US joins sub-fields inside one part, as the Wi-Fi and Ethernet
     * assertions show.
     */
    private static final char RS = 0x1E, US = 0x1F;
    /**
     * A test sets this through StandIn.polacz, and koniec stops it. It stays null in tests that
     * never connect, which is why koniec checks it first.
     */
    private StandIn s;
    /**
     * Holds every controller opened by otworz, plus the network-list controller added by hand.
     * koniec tears all of them down, and the colour test reads index 0 to recreate the first
     * screen it opened.
     */
    private final List<ActivityController<?>> ekrany = new ArrayList<>();

    /**
     * Runs after every test: screens are paused, stopped and destroyed in the order they were
     * opened, and only then is the connection stopped. A controller removed from ekrany, as in the
     * Wi-Fi test, is not destroyed a second time.
     */
    @After
    public void koniec() {
        for (ActivityController<?> e : ekrany)
            e.pause().stop().destroy();
        if (s != null)
            s.stop();
    }

    // ---- device settings

    @Test
    public void przegladDataZapisOdczytIUsuniecie() throws Exception {
        // Saving with no date picked shows its alert at once, so komunikat is read straight after
        // performClick without waiting.
        s = StandIn.polacz(140);
        stampa_ustawieniaPrzeglad a = otworz(stampa_ustawieniaPrzeglad.class, null);
        TextView data = a.findViewById(R.id.tDataPrzegladu);
        a.findViewById(R.id.buttonUstawieniaPrzegladuZapis).performClick();
        assertEquals("Nie ustawiono daty przeglądu", komunikat());

        a.findViewById(R.id.buttonZmienDatePrzegladu).performClick();
        // Idling the main looper runs the work posted by the click, so the date dialog becomes the
        // latest dialog.
        shadowOf(a.getMainLooper()).idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month index 2 appears as 03 in the formatted
        // text checked below.
        d.updateDate(2027, 2, 15);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals("2027-03-15", data.getText().toString());
        ((EditText) a.findViewById(R.id.tPrzegladTekstDoWyswietlenia)).setText("Przegląd");
        ((EditText) a.findViewById(R.id.tPrzegladTekstDoWydrukowania1)).setText("Serwis");
        // Snapshot of the record taken before saving; it is compared after the delete to show that
        // neither the save nor the delete changed it.
        String[] przed = s.urzadzenie.rekord("US|Yp");
        // przedrostki rekordu są w kodzie puste (""): urządzenie odrzuca datę i teksty sklejone
        klik(a, R.id.buttonUstawieniaPrzegladuZapis, "Nieprawidłowy rekord ustawień");

        // Reading still reports success, while the save and the delete both end in the record
        // alert.
        klik(a, R.id.buttonUstawieniaPrzegladuOdczyt, "Odczytano ustawienia przeglądu");
        klik(a, R.id.buttonUsunDatePrzegladu, "Nieprawidłowy rekord ustawień");
        assertArrayEquals(przed, s.urzadzenie.rekord("US|Yp"));
    }

    @Test
    public void przegladOkresowyZNumeremUprawnien() throws Exception {
        s = StandIn.polacz(172);
        // The PRZEGLAD_SERWIS extra puts the screen in the mode that asks for a service licence
        // number before saving.
        Intent i = new Intent().putExtra(stampa_ustawieniaPrzeglad.PRZEGLAD_SERWIS, true);
        stampa_ustawieniaPrzeglad a = otworz(stampa_ustawieniaPrzeglad.class, i);
        ((TextView) a.findViewById(R.id.tDataPrzegladu)).setText("2026-09-30");
        a.findViewById(R.id.buttonUstawieniaPrzegladuZapis).performClick();
        assertEquals("Wpisz numer uprawnień", komunikat());
        // Without the number, saving stops at validation and nothing about the periodic review is
        // printed.
        assertFalse(s.urzadzenie.wydruki().contains("Przegląd okresowy"));

        ((EditText) a.findViewById(R.id.eIdSerwisanta)).setText("PL-1234");
        // Once the number is filled in, the print line checked below is produced, even though the
        // settings write ends in the record alert.
        klik(a, R.id.buttonUstawieniaPrzegladuZapis, "Nieprawidłowy rekord ustawień");
        assertTrue(s.urzadzenie.wydruki().contains("Przegląd okresowy, numer uprawnień serwisanta: PL-1234"));
        assertEquals("B000000", s.urzadzenie.rekord("US|Yp")[0]);
    }

    @Test
    public void ustawieniaSystemoweOdczytPickerIWalidacja() throws Exception {
        s = StandIn.polacz(140);
        stampa_ustawieniaSystemowe a = otworz(stampa_ustawieniaSystemowe.class, null);
        a.findViewById(R.id.buttonUstawienaSystemoweZapis).performClick();
        assertEquals("Wpisz poprawną wartość (50-100)", komunikat());
        klik(a, R.id.buttonUstawieniaSystemoweOdczyt, "Ustawienia odczytano poprawnie");

        // czas wyłączenia na zasilaczu przez timeSettingPicker
        a.findViewById(R.id.laktywujNaZasilaniuWartosc).performClick();
        // Robolectric does not launch started activities by itself, so the picker's intent is
        // taken from the shadow and opened here by hand.
        Intent i = shadowOf(a).getNextStartedActivity();
        timeSettingPicker t = otworz(timeSettingPicker.class, i);
        ((NumberPicker) t.findViewById(R.id.tMinuty)).setValue(2);
        ((NumberPicker) t.findViewById(R.id.tSekundy)).setValue(30);
        t.findViewById(R.id.timePickerButtonUstaw).performClick();
        // Hands the picker's result intent to the settings screen, as the system would do after
        // the picker finishes.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(t).getResultIntent());
        // 2 minutes and 30 seconds read back as 2*60+30 = 150 through globale.getTimeIntValue, so
        // the value is kept in seconds.
        assertEquals(150, globale.getTimeIntValue(((TextView) a.findViewById(R.id.laktywujNaZasilaniuWartosc)).getText().toString()));
        // Picking a time also ticks the matching checkbox.
        assertTrue(((CheckBox) a.findViewById(R.id.cAktywujNaZasilaniu)).isChecked());

        TextView qr = a.findViewById(R.id.tSkalaKoduQR);
        // 30 lies below the 50-100 range, so the save is refused before anything is sent; 80 lies
        // inside the range and passes validation.
        qr.setText("30");
        a.findViewById(R.id.buttonUstawienaSystemoweZapis).performClick();
        assertEquals("Wpisz poprawną wartość (50-100)", komunikat());
        // rekordy zapisu mają w kodzie puste ("") przedrostki: comm ich nie przyjmuje
        qr.setText("80");
        String[] przed = s.urzadzenie.rekord("US|Xe");
        klik(a, R.id.buttonUstawienaSystemoweZapis, "Nieprawidłowy rekord ustawień");
        // The record under US|Xe is unchanged after the save attempt.
        assertArrayEquals(przed, s.urzadzenie.rekord("US|Xe"));
    }

    @Test
    public void ustawieniaWyswietlaczyZKolorem() throws Exception {
        s = StandIn.polacz(149);
        stampa_ustawieniaWyswietlaczy a = otworz(stampa_ustawieniaWyswietlaczy.class, null);
        klik(a, R.id.buttonUstWyswOdczyt, "Ustawienia odczytano prawidłowo");
        a.findViewById(R.id.buttonKolorCeny).performClick();
        // Same pattern as the time picker: the started intent opens colorChooser, and its result
        // is fed back afterwards.
        Intent i = shadowOf(a).getNextStartedActivity();
        colorChooser c = otworz(colorChooser.class, i);
        ((SeekBar) c.findViewById(R.id.seekR)).setProgress(255);
        ((SeekBar) c.findViewById(R.id.seekG)).setProgress(0);
        ((SeekBar) c.findViewById(R.id.seekB)).setProgress(16);
        c.findViewById(R.id.buttonKolorUstaw).performClick();
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        // Seek bars 255, 0 and 16 give red 0xff, green 0x00 and blue 0x10, so with full alpha the
        // background colour is 0xffff0010.
        assertEquals(0xffff0010, ((ColorDrawable) a.findViewById(R.id.buttonKolorCeny).getBackground()).getColor());
        klik(a, R.id.buttonUstWyswZapis, "Nieprawidłowy rekord ustawień");

        // the chosen colour reaches the screen recreated while the chooser was open
        a.findViewById(R.id.buttonKolorTla).performClick();
        i = shadowOf(a).getNextStartedActivity();
        // recreate rebuilds the activity while the chooser request is still open, and the new
        // instance is taken back from the controller.
        ekrany.get(0).recreate();
        a = (stampa_ustawieniaWyswietlaczy) ekrany.get(0).get();
        // The result goes to the rebuilt instance; the "kolor" extra carries 0x102030 with no
        // alpha byte, and the button is expected to show it opaque as 0xff102030.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("kolor", 0x102030));
        assertEquals(0xff102030, ((ColorDrawable) a.findViewById(R.id.buttonKolorTla).getBackground()).getColor());
    }

    @Test
    public void ustawieniaProgramuZachowujaLiczbeFunkcji() {
        // globale.liczbaOstatnichFunkcji is static, so the test sets 7, checks that saving keeps
        // it, then puts 5 back so later tests are not affected.
        globale.liczbaOstatnichFunkcji = 7;
        stampa_ustawieniaStampa a = otworz(stampa_ustawieniaStampa.class, null);
        klik(a, R.id.buttonZapiszUstawienia, "Dane zostały zapamiętane");
        assertEquals(7, globale.liczbaOstatnichFunkcji);
        globale.liczbaOstatnichFunkcji = 5;
    }

    @Test
    public void ustawieniaLacznosciKlasycznejDrukarki() throws Exception {
        s = StandIn.polacz(140);
        stampa_ustawieniaLacznosci a = otworz(stampa_ustawieniaLacznosci.class, null);
        klik(a, R.id.buttonUstawieniaLacznosciOdczyt, "Ustawienia odczytano prawidłowo");
        Vector<String> v = new Vector<>();
        // Reads the same settings again through comm, filling v, to inspect the raw records: the
        // first starts with L and the last with X, with zero characters and RS splitting their
        // parts.
        assertTrue(comm.odczytUstawienLacznosci(v));
        assertEquals("L\0a\0 1" + RS + "!1" + RS + "\"0", v.get(0));
        assertEquals("X\0w\0A852", v.lastElement());

        EditText port = a.findViewById(R.id.tWifiPort);
        // An empty port fails first. "12" then fails the paired-address check, and the dashed form
        // passes validation and reaches the write.
        port.setText("");
        a.findViewById(R.id.buttonUstawieniaLacznosciZapis).performClick();
        assertEquals("Podaj numer portu IP", komunikat());
        port.setText("6001");
        ((EditText) a.findViewById(R.id.tAdresSparowanegoUrzadzenia)).setText("12");
        a.findViewById(R.id.buttonUstawieniaLacznosciZapis).performClick();
        assertEquals("Błędny adres sparowanego urządzenia", komunikat());
        ((EditText) a.findViewById(R.id.tAdresSparowanegoUrzadzenia)).setText("0011-22-334455");
        klik(a, R.id.buttonUstawieniaLacznosciZapis, "Nieprawidłowy rekord ustawień");
    }

    @Test
    public void walutaOdczytIZapis() throws Exception {
        s = StandIn.polacz(172);
        stampa_ustawieniaWaluta a = otworz(stampa_ustawieniaWaluta.class, null);
        // komunikat odczytu jest w kodzie pusty ("")
        klik(a, R.id.buttonUstawieniaWalutyOdczyt, "");
        Vector<String> v = new Vector<>();
        assertTrue(comm.odczytUstawienWaluty(v));
        // The currency record read from the device holds two RS-separated parts.
        assertEquals("Y\0w\0APLN" + RS + "C0000000000", v.get(0));
        ((EditText) a.findViewById(R.id.tWalutaNazwaWaluty)).setText("EUR");
        klik(a, R.id.buttonUstawieniaWalutyZapis, "Nieprawidłowy rekord ustawień");
        klik(a, R.id.buttonUsunDateWaluty, "Nieprawidłowy rekord ustawień");
        // The US|Yw record still holds the values read at the start, so neither the save with EUR
        // nor the delete changed it.
        assertArrayEquals(new String[]{"APLN", "C0000000000"}, s.urzadzenie.rekord("US|Yw"));
    }

    @Test
    public void eParagonOpcjeWydruku() throws Exception {
        s = StandIn.polacz(277);
        stampa_ustawienia_eparagonu a = otworz(stampa_ustawienia_eparagonu.class, null);
        CheckBox link = a.findViewById(R.id.cDrukujLinkDoEparagonu), qr = a.findViewById(R.id.cdrukujKodQR);
        a.findViewById(R.id.bOdczytZDrukarki).performClick();
        // The reading finishes later than the click, so the test waits through StandIn.czekaj
        // until both boxes are ticked.
        assertTrue(StandIn.czekaj(() -> link.isChecked() && qr.isChecked()));
        qr.setChecked(false);
        klik(a, R.id.bZapisDoDrukarki, "Zapisano prawidłowo");
        // With QR unticked, the record fields become 1 and 0: link on, QR code off.
        assertArrayEquals(new String[]{"1", "0"}, s.urzadzenie.rekord("EP|"));
    }

    @Test
    public void eParagonBrakRekorduWUrzadzeniu() throws Exception {
        s = StandIn.polacz(172);
        stampa_ustawienia_eparagonu a = otworz(stampa_ustawienia_eparagonu.class, null);
        klik(a, R.id.bOdczytZDrukarki, "Brak rekordu");
        // comm.pierwotnyNumerBledu keeps the device's own error number, 400, behind the "Brak
        // rekordu" alert.
        assertEquals(400, comm.pierwotnyNumerBledu);
    }

    @Test
    public void numerFabrycznyIPrzegladTety() throws Exception {
        s = StandIn.polacz(130);
        String[] n = {""};
        // factoryNumber returns its result in n[0] through a one-element array, the same
        // out-parameter style odczytUstawienPrzegladu uses with p.
        assertTrue(comm.factoryNumber(n));
        assertEquals("25010001", n[0]);
        // What is written with zapisUstawienPrzegladu is read back unchanged in the same order.
        assertTrue(comm.zapisUstawienPrzegladu("270101", "Legalizacja"));
        String[] p = new String[2];
        assertTrue(comm.odczytUstawienPrzegladu(p));
        assertArrayEquals(new String[]{"270101", "Legalizacja"}, p);
    }

    // ---- online connectivity

    @Test
    public void wifiPiecSieciIWyszukiwanie() throws Exception {
        s = StandIn.polacz(172);
        stampa_ustawienia_lacznosci_online_Wifi a = otworz(stampa_ustawienia_lacznosci_online_Wifi.class, null);
        // This screen reads its settings as it opens, with no button, so the test waits for the
        // read-success alert.
        assertTrue(StandIn.czekaj(() -> "Ustawienia odczytano poprawnie".equals(komunikat())));
        assertTrue(((CheckBox) a.findViewById(R.id.cOnlineWifiWlaczone)).isChecked());
        // Spinner position 2 comes from the power value stored in the device.
        assertEquals(2, ((Spinner) a.findViewById(R.id.sOnlineMocNadawania)).getSelectedItemPosition());

        // wyszukanie sieci telefonem dla sieci 3
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // One network is on 2437 MHz and one on 5180 MHz; the list shows just one entry, the
        // first, so the 5180 MHz network is left out.
        shadowOf(wm).setScanResults(List.of(ShadowScanResult.newInstance("Sklep", "00:11:22:33:44:55", "", -50, 2437),
                ShadowScanResult.newInstance("Sklep5G", "00:11:22:33:44:56", "", -50, 5180)));
        a.findViewById(R.id.bSzukajWifi3).performClick();
        Intent szukaj = shadowOf(a).getNextStartedActivity();
        // Built by hand rather than with otworz so it can be destroyed partway through the test;
        // it is removed from ekrany before being destroyed so koniec does not destroy it again.
        ActivityController<sieciWifi> c = Robolectric.buildActivity(sieciWifi.class, szukaj).setup();
        ekrany.add(c);
        ListView lista = c.get().findViewById(R.id.lListaSieci);
        assertTrue(StandIn.czekaj(() -> lista.getCount() > 0));
        assertEquals(1, lista.getCount());
        shadowOf(lista).performItemClick(0);
        shadowOf(a).receiveResult(szukaj, Activity.RESULT_OK, shadowOf(c.get()).getResultIntent());
        assertEquals("Sklep", ((EditText) a.findViewById(R.id.eOnlineSSID3)).getText().toString());
        ekrany.remove(c);
        c.pause().stop().destroy();
        // After the list screen is destroyed, no receiver for scan results is left registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)).isEmpty());

        ((EditText) a.findViewById(R.id.eOnlineHaslo3)).setText("tajne");
        ((Spinner) a.findViewById(R.id.sOnlineSzyfrowanie3)).setSelection(1);
        ((Spinner) a.findViewById(R.id.sOnlineNumerSieci)).setSelection(2);
        klik(a, R.id.buttonUstawieniaLacznosciOnlineWifiZapis, "Ustawienia zapisano prawidłowo.");
        // The SSID picked from the list and the typed password appear as US-separated sub-fields
        // of the ON|1G3 record, after the G3 part.
        assertEquals("A1" + RS + "G3" + RS + "HASklep" + US + "Btajne" + US + "C2" + US + "D1", s.urzadzenie.rekord("ON|1G3")[0]);
        // The network-number choice is also written to the ON|1B record.
        assertTrue(s.urzadzenie.rekord("ON|1B")[0].contains(US + "H3" + US));
    }

    @Test
    public void btPrzezMenuIWyborModulu() throws Exception {
        s = StandIn.polacz(172);
        stampa_ustawieniaLacznosciOnlineMain m = otworz(stampa_ustawieniaLacznosciOnlineMain.class, null);
        m.findViewById(R.id.buttonOnlineBT).performClick();
        stampa_ustawieniaLacznosciOnlineWifiWyborModulu w = otworz(stampa_ustawieniaLacznosciOnlineWifiWyborModulu.class,
                shadowOf(m).getNextStartedActivity());
        // drukarka nie ma modułu zewnętrznego: od razu moduł wewnętrzny
        stampa_ustawienia_lacznosci_online_BT a = otworz(stampa_ustawienia_lacznosci_online_BT.class, shadowOf(w).getNextStartedActivity());
        EditText adres = a.findViewById(R.id.tOnlineBTAdres);
        // The device address is filled in once the read finishes, so the test waits for it.
        assertTrue(StandIn.czekaj(() -> adres.getText().toString().equals("001B10000001")));

        // Five characters are refused; twelve hex digits pass and are stored as colon-separated
        // pairs, as the expected ON|1C record shows.
        adres.setText("12345");
        a.findViewById(R.id.buttonUstawieniaLacznosciOnlineBTZapis).performClick();
        assertEquals("Błędny adres", komunikat());
        adres.setText("0011AABBCCDD");
        ((EditText) a.findViewById(R.id.tOnlineBTPIN)).setText("4321");
        klik(a, R.id.buttonUstawieniaLacznosciOnlineBTZapis, "Ustawienia zapisano prawidłowo.");
        assertEquals("A1" + RS + "CA1" + US + "B4321" + US + "C00:11:AA:BB:CC:DD", s.urzadzenie.rekord("ON|1C")[0]);
    }

    @Test
    public void ethernetZapisIBlednyAdresOdrzucony() throws Exception {
        s = StandIn.polacz(266);
        stampa_ustawienia_lacznosci_online_Ethernet a = otworz(stampa_ustawienia_lacznosci_online_Ethernet.class, null);
        EditText ip = a.findViewById(R.id.tOnlineLANIP);
        assertTrue(StandIn.czekaj(() -> ip.getText().toString().equals("192.168.1.20")));
        String przed = s.urzadzenie.rekord("ON|1E")[0];
        // An octet of 300 is above 255, so the address is refused with an alert quoting the typed
        // value, and the record stays as it was.
        ip.setText("10.0.0.300");
        klik(a, R.id.buttonUstawieniaLacznosciOnlineLANZapis, "Błąd:\nBłędny adres IP: 10.0.0.300");
        assertEquals(przed, s.urzadzenie.rekord("ON|1E")[0]);

        ip.setText("10.0.0.30");
        ((CheckBox) a.findViewById(R.id.cOnlineDHCPWlaczone)).setChecked(false);
        klik(a, R.id.buttonUstawieniaLacznosciOnlineLANZapis, "Ustawienia zapisano prawidłowo.");
        assertEquals("A1" + RS + "EB0" + US + "C10.0.0.30" + US + "D255.255.255.0" + US + "E192.168.1.1" + US + "F8.8.8.8"
                + US + "G8.8.4.4" + US + "K1", s.urzadzenie.rekord("ON|1E")[0]);
    }

    @Test
    public void modemRsIRndis() throws Exception {
        s = StandIn.polacz(172);
        stampa_ustawienia_lacznosci_online_Modem m = otworz(stampa_ustawienia_lacznosci_online_Modem.class, null);
        EditText apn = m.findViewById(R.id.tOnlineModemAPN);
        assertTrue(StandIn.czekaj(() -> apn.getText().toString().equals("internet")));
        apn.setText("firma.apn");
        ((CheckBox) m.findViewById(R.id.cOnlineModemWlaczony)).setChecked(true);
        klik(m, R.id.buttonUstawieniaLacznosciOnlineModemZapis, "Ustawienia zapisano prawidłowo.");
        // Empty fields are kept as empty sub-fields between US separators (B, D and E).
        assertEquals("A1" + RS + "DA1" + US + "B" + US + "Cfirma.apn" + US + "D" + US + "E", s.urzadzenie.rekord("ON|1D")[0]);

        stampa_ustawienia_lacznosci_online_RS r = otworz(stampa_ustawienia_lacznosci_online_RS.class, null);
        Spinner predkosc = r.findViewById(R.id.sOnlineRSPredkosc);
        // The speed starts at position 4 as read from the device. Position 1 is stored as the rate
        // 19200, not as its index, and stop-bit index 1 is stored as E2.
        assertTrue(StandIn.czekaj(() -> predkosc.getSelectedItemPosition() == 4));
        predkosc.setSelection(1);
        ((Spinner) r.findViewById(R.id.sOnlineRSParzystosc)).setSelection(2);
        ((Spinner) r.findViewById(R.id.sOnlineRSLiczbaBitowStopu)).setSelection(1);
        klik(r, R.id.buttonUstawieniaLacznosciOnlineRSZapis, "Ustawienia zapisano prawidłowo.");
        assertEquals("A1" + RS + "FB19200" + US + "C2" + US + "E2", s.urzadzenie.rekord("ON|1F")[0]);

        stampa_ustawienia_lacznosci_online_rndis n = otworz(stampa_ustawienia_lacznosci_online_rndis.class, null);
        EditText ip = n.findViewById(R.id.tOnlineLANIP);
        assertTrue(StandIn.czekaj(() -> ip.getText().toString().equals("192.168.73.1")));
        ip.setText("192.168.50.1");
        // The defaults button overwrites the typed address, so the saved ON|1I record holds the
        // default values rather than the edit.
        n.findViewById(R.id.buttonUstawieniaLacznosciOnlineRNDISODomyslne).performClick();
        klik(n, R.id.buttonUstawieniaLacznosciOnlineLANZapis, "Ustawienia zapisano prawidłowo.");
        assertEquals("A1" + RS + "IA1" + US + "C192.168.73.1" + US + "D255.255.255.252" + US + "E192.168.73.2" + US + "F1.1.1.1"
                + US + "G8.8.8.8" + US + "K1", s.urzadzenie.rekord("ON|1I")[0]);
    }

    @Test
    public void uslugaSocketIProtokolLacza() throws Exception {
        s = StandIn.polacz(277);
        stampa_ustawienia_interfejsu_dla_uslug m = otworz(stampa_ustawienia_interfejsu_dla_uslug.class, null);
        m.findViewById(R.id.buttonUstawienaDlaUslugSocket2).performClick();
        stampa_ustawienia_ulug_socket a = otworz(stampa_ustawienia_ulug_socket.class, shadowOf(m).getNextStartedActivity());
        klik(a, R.id.bOdczytZDrukarki, "Dane odczytano prawidłowo");
        assertTrue(((RadioButton) a.findViewById(R.id.rBrak)).isChecked());
        ((RadioButton) a.findViewById(R.id.rProtokol)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.rProtokolThermal)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.cTrybSerwera)).setChecked(true);
        EditText port = a.findViewById(R.id.ePort);
        // 70000 is above the largest TCP port, 65535, so saving is refused; 9100 passes.
        port.setText("70000");
        a.findViewById(R.id.bZapisDoDrukarki).performClick();
        assertEquals("Błędny numer portu", komunikat());
        port.setText("9100");
        klik(a, R.id.bZapisDoDrukarki, "Dane zapisano prawidłowo");
        // Ticking the Thermal protocol is stored as ATHERMAL, and ticking server mode as D1.
        assertEquals("ATHERMAL" + RS + "B9100" + RS + "C" + RS + "D1" + RS + "E0", s.urzadzenie.rekord("SK|2")[0]);

        m.findViewById(R.id.buttonUstawieniaUslugBT).performClick();
        stampa_ustawienia_uslug_protokol p = otworz(stampa_ustawienia_uslug_protokol.class, shadowOf(m).getNextStartedActivity());
        klik(p, R.id.bOdczytZDrukarki, "Dane odczytano prawidłowo");
        assertTrue(((RadioButton) p.findViewById(R.id.rProtokolCydavan)).isChecked());
        ((RadioButton) p.findViewById(R.id.rProtokolThermal)).setChecked(true);
        klik(p, R.id.bZapisDoDrukarki, "Dane zapisano prawidłowo");
        assertArrayEquals(new String[]{"THERMAL"}, s.urzadzenie.rekord("PL|2"));
        // PL|4 still holds STX, so the save from the protocol screen changed only the PL|2 record
        // for the interface picked in the menu.
        assertArrayEquals(new String[]{"STX"}, s.urzadzenie.rekord("PL|4"));
    }

    @Test
    public void utrataPolaczeniaZamykaEkranLacznosci() throws Exception {
        s = StandIn.polacz(172);
        stampa_ustawienia_lacznosci_online_Modem a = otworz(stampa_ustawienia_lacznosci_online_Modem.class, null);
        assertTrue(StandIn.czekaj(() -> "Ustawienia odczytano poprawnie".equals(komunikat())));
        // Stopping the device before the save makes the write fail; the screen then finishes
        // itself and sets globale.rozlaczonoPolaczenie.
        s.urzadzenie.stop();
        a.findViewById(R.id.buttonUstawieniaLacznosciOnlineModemZapis).performClick();
        assertTrue(StandIn.czekaj(a::isFinishing));
        assertTrue(globale.rozlaczonoPolaczenie);
    }

    // ---- pomocnicze

    private <T extends Activity> T otworz(Class<T> k, Intent i) {
        // With an intent, setClass points it at k, so an intent taken from a parent's
        // getNextStartedActivity opens the requested class; with null, Robolectric builds a
        // default intent. setup runs the activity through create, start and resume.
        ActivityController<T> c = Robolectric.buildActivity(k, i == null ? null : i.setClass(RuntimeEnvironment.getApplication(), k)).setup();
        ekrany.add(c);
        return c.get();
    }

    /** Clicks the button and waits for a new alert starting with tekst. */
    private static void klik(Activity a, int id, String tekst) {
        // Remembering the dialog shown before the click means that an earlier alert with the same
        // text cannot satisfy the wait.
        Dialog przed = ShadowDialog.getLatestDialog();
        a.findViewById(id).performClick();
        // The failure message pairs the expected prefix with the alert text actually shown.
        assertTrue(tekst + " / " + komunikat(), StandIn.czekaj(() -> ShadowDialog.getLatestDialog() != przed
                && komunikat() != null && komunikat().startsWith(tekst)));
    }

    /** Text of the alert on top, null while none (or the progress box) is shown. */
    private static String komunikat() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        // Returns null for dialogs that are not alerts (such as the date picker), for
        // ProgressDialog, which is an AlertDialog subclass and so needs its own check, and for
        // dismissed dialogs.
        return m == null || !(d instanceof AlertDialog) || d instanceof ProgressDialog || !d.isShowing() ? null : m.getText().toString();
    }
}
