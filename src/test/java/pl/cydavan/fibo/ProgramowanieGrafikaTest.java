/*
 * Robolectric tests for the printer programming screens and the graphics screens. Each test works
 * against the connection opened by StandIn.polacz, clicks the screen's buttons and checks the
 * alert text, the device's stored records (s.urzadzenie.rekord) and its printouts. start sets
 * globale.odtwarzajDane and globale.odczytujNaWejsciu to false before each test. koniec pauses,
 * stops and destroys every screen opened through otworz, then stops the connection. klik, wpisz,
 * ok and wybierzPlik drive dialogs and the file list. aparat, schowek, plik and serwer supply
 * pictures from the camera, the clipboard, app files and a loopback HTTP server, and bmp builds
 * the BMP bytes used throughout.
 */
package pl.cydavan.fibo;

import static pl.cydavan.fibo.StandIn.komunikat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Programming (VAT, header, footer, identifier, screensaver, D10 permissions) and graphics screens. */
@RunWith(RobolectricTestRunner.class)
public class ProgramowanieGrafikaTest {
    /**
     * RS joins the fields inside one record value, as in the expected VAT string and the D10
     * permissions check.
     */
    private static final char RS = 0x1E;
    private StandIn s;
    /**
     * Every controller that otworz creates is kept here so koniec can take each one through the
     * rest of its lifecycle after the test.
     */
    private final List<ActivityController<?>> ekrany = new ArrayList<>();

    @Before
    public void start() {
        // globale holds static state that lives across tests, so both flags are reset before each
        // one.
        globale.odtwarzajDane = false;
        globale.odczytujNaWejsciu = false;
    }

    @After
    public void koniec() {
        // Each screen goes through pause, stop and destroy in that order, so none is left running
        // into the next test.
        for (ActivityController<?> e : ekrany)
            e.pause().stop().destroy();
        // s stays null in tests that never connect, such as innaRozdzielczoscGrafiki, so it is
        // checked before stop.
        if (s != null)
            s.stop();
    }

    // ---- programming

    @Test
    public void stawkiVatOdczytZapisIDomyslne() throws Exception {
        s = StandIn.polacz(140);
        stampa_stawkiPodatku a = otworz(stampa_stawkiPodatku.class, null);
        klik(a, R.id.buttonStawkiOdczyt, "Stawki zostały odczytane prawidłowo");
        assertEquals("8.00", tekst(a, R.id.poleStawkiB));
        assertEquals(1, ((Spinner) a.findViewById(R.id.spinnerE)).getSelectedItemPosition());
        ((EditText) a.findViewById(R.id.poleStawkiA)).setText("22");
        klik(a, R.id.buttonStawkiZapis, "Stawki podatku wpisano prawidłowo");
        // Worked example: only field A was changed, to "22". The written SV| record holds A22,00
        // with two decimals and a comma, keeps B8,00, C5,00 and D0,00 from the read, and ends with
        // E=, F? and G?, all joined by RS.
        assertEquals("A22,00" + RS + "B8,00" + RS + "C5,00" + RS + "D0,00" + RS + "E=" + RS + "F?" + RS + "G?",
                s.urzadzenie.rekord("SV|")[0]);
        assertTrue(s.urzadzenie.wydruki().contains("ZMIANA STAWEK PTU A22,00 B8,00"));

        a.findViewById(R.id.buttonUstawDomyslneStawki).performClick();
        // The default button only refills the form (A becomes 23.00). Nothing reaches the device
        // until the next write.
        assertEquals("23.00", tekst(a, R.id.poleStawkiA));
        // sprzedaż po raporcie dobowym: urządzenie odmawia zmiany stawek
        s.urzadzenie.zapisz("SU|1", "A10.00", "B0.00", "C0.00", "D0.00", "E0.00", "F0.00", "G0.00");
        // The device refuses, the alert shows its error after "Błąd:\n", and the stored record
        // still starts with the A22,00 from the first write.
        klik(a, R.id.buttonStawkiZapis, "Błąd:\nZmiana stawek wymaga raportu dobowego");
        assertTrue(s.urzadzenie.rekord("SV|")[0].startsWith("A22,00"));
    }

    @Test
    public void naglowekOdczytZapisIPlikNg() throws Exception {
        s = StandIn.polacz(140);
        stampa_naglowek a = otworz(stampa_naglowek.class, null);
        klik(a, R.id.buttonNaglowekOdczyt, "Nagłówek został odczytany prawidłowo");
        assertEquals("SKLEP POD LIPĄ", tekst(a, R.id.linia1Naglowka));
        assertTrue(((CheckBox) a.findViewById(R.id.checkBoxCentruj1)).isChecked());
        ((EditText) a.findViewById(R.id.linia2Naglowka)).setText("ul. Krótka 2");
        ((CheckBox) a.findViewById(R.id.checkBoxWysokaCzcionka2)).setChecked(true);
        ((EditText) a.findViewById(R.id.liniaNIP)).setText("NIP 526-025-09-95");
        klik(a, R.id.buttonNaglowekZapis, "Nagłówek został zapisany prawidłowo");
        assertArrayEquals(new String[]{"A2", "Bul. Krótka 2", "C0", "D1", "E1"}, s.urzadzenie.rekord("NG|2"));
        // The NIP line is stored under NG|9, again with B before the text.
        assertEquals("BNIP 526-025-09-95", s.urzadzenie.rekord("NG|9")[1]);

        // zapis do pliku .ng i odczyt przez listę plików
        a.findViewById(R.id.buttonZapiszNaglowekDoPliku).performClick();
        // The save-to-file button opens an input dialog, and wpisz types the name "wzor" into it.
        wpisz("wzor", "Plik został zapisany");
        ((EditText) a.findViewById(R.id.linia2Naglowka)).setText("");
        String nazwa = wybierzPlik(a, R.id.buttonOdczytajNaglowekZPliku, ".ng", 10);
        assertEquals("wzor", nazwa);
        assertEquals("Wczytano dane z pliku wzor", komunikat());
        assertEquals("ul. Krótka 2", tekst(a, R.id.linia2Naglowka));
    }

    @Test
    public void naglowekOnlineAdres() throws Exception {
        s = StandIn.polacz(172);
        stampa_naglowek a = otworz(stampa_naglowek.class, null);
        klik(a, R.id.buttonNaglowekOdczyt, "Nagłówek został odczytany prawidłowo");
        // Under polacz(172) the header read fills the separate online street, postcode and NIP
        // fields.
        assertEquals("Długa", tekst(a, R.id.liniaOnlineUlica));
        assertEquals("00-950", tekst(a, R.id.liniaOnlineMiastoKodPocztowy));
        assertEquals("5260250995", tekst(a, R.id.liniaNIP));
        ((EditText) a.findViewById(R.id.liniaOnlineUlica)).setText("Krótka");
        klik(a, R.id.buttonNaglowekZapis, "Nagłówek został zapisany prawidłowo");
        // The online records NO|c and NO|1 also carry a leading lowercase letter before each
        // value.
        assertEquals("wcKrótka", s.urzadzenie.rekord("NO|c")[0]);
        assertEquals("bSKLEP POD LIPĄ", s.urzadzenie.rekord("NO|1")[1]);
        klik(a, R.id.buttonWydrukKontrolny, "Wykonano kontrolny wydruk nagłówka");
        assertTrue(s.urzadzenie.wydruki().contains("\nKrótka 1\nWarszawa 00-950\nWarszawa\nNIP 5260250995\n"));
        ((EditText) a.findViewById(R.id.liniaOnlineMiasto)).setText("");
        a.findViewById(R.id.buttonNaglowekZapis).performClick();
        // With the city emptied, saving is refused with a message instead of a write.
        assertEquals("Trzeba podać miasto", komunikat());
    }

    @Test
    public void stopkaZapisIPlikSt() throws Exception {
        s = StandIn.polacz(140);
        // The "typ" extra set to TYPSTOPKA makes the same stampa_naglowek class edit the footer,
        // with footer messages and NS| records.
        stampa_naglowek a = otworz(stampa_naglowek.class, new Intent().putExtra("typ", stampa_naglowek.TYPSTOPKA));
        klik(a, R.id.buttonNaglowekOdczyt, "Linie stopki zostały odczytane prawidłowo");
        assertEquals("DZIĘKUJEMY ZA ZAKUPY", tekst(a, R.id.linia1Naglowka));
        ((EditText) a.findViewById(R.id.linia2Naglowka)).setText("DO ZOBACZENIA");
        klik(a, R.id.buttonNaglowekZapis, "Linie stopki zostały zapisane prawidłowo");
        assertEquals("BDO ZOBACZENIA", s.urzadzenie.rekord("NS|2")[1]);

        a.findViewById(R.id.buttonZapiszNaglowekDoPliku).performClick();
        wpisz("promocja", "Plik został zapisany");
        // A .ng file is placed next to the saved footer. Because wybierzPlik expects exactly one
        // entry, the list must be showing only .st files.
        new File(a.getFilesDir(), "inny.ng").createNewFile();
        // lista pokazuje tylko pliki stopki (.st)
        assertEquals("promocja", wybierzPlik(a, R.id.buttonOdczytajNaglowekZPliku, ".st", 10));
        assertEquals("DO ZOBACZENIA", tekst(a, R.id.linia2Naglowka));
    }

    @Test
    public void wydrukKontrolnyNaglowka() throws Exception {
        s = StandIn.polacz(140);
        stampa_naglowek a = otworz(stampa_naglowek.class, null);
        klik(a, R.id.buttonWydrukKontrolny, "Wykonano kontrolny wydruk nagłówka");
        assertTrue(s.urzadzenie.wydruki().contains("WYDRUK KONTROLNY NAGŁÓWKA\nSKLEP POD LIPĄ\nul. Długa 1\n00-950 Warszawa\n"));
    }

    @Test
    public void utrataPolaczeniaZamykaEdytorNaglowka() throws Exception {
        s = StandIn.polacz(140);
        stampa_naglowek a = otworz(stampa_naglowek.class, null);
        // The connection is stopped before the click, so the read fails. The screen then finishes
        // and globale.rozlaczonoPolaczenie is set.
        s.urzadzenie.stop();
        a.findViewById(R.id.buttonNaglowekOdczyt).performClick();
        assertTrue(StandIn.czekaj(a::isFinishing));
        assertTrue(globale.rozlaczonoPolaczenie);
    }

    @Test
    public void wygaszaczTekstowy() throws Exception {
        s = StandIn.polacz(140);
        stampa_wygaszaczTekstowy a = otworz(stampa_wygaszaczTekstowy.class, null);
        klik(a, R.id.buttonWygaszaczaOdczyt, "Linie wygaszacza i ustawienia zostały odczytane prawidłowo");
        assertEquals("FIBO", tekst(a, R.id.linia1Wygaszacza));
        assertTrue(((RadioButton) a.findViewById(R.id.ustWyswWygaszaczKlientaBrak)).isChecked());
        ((RadioButton) a.findViewById(R.id.ustWyswKlientaWygaszaczTekstowy)).setChecked(true);
        ((EditText) a.findViewById(R.id.linia2Wygaszacza)).setText("PROMOCJA");
        klik(a, R.id.buttonWygaszaczZapis, "Linie wygaszacza zostały zapisane prawidłowo");
        // Choosing the text screensaver and saving writes D3 in US|Xd and both lines to WT|.
        assertArrayEquals(new String[]{"A60", "C5", "D3"}, s.urzadzenie.rekord("US|Xd"));
        assertArrayEquals(new String[]{"FIBO", "PROMOCJA"}, s.urzadzenie.rekord("WT|"));
        ((RadioButton) a.findViewById(R.id.ustWyswWygaszaczKlientaZegar)).setChecked(true);
        // Switching to the clock and saving again changes only D, to D2, and this time the message
        // is about the settings rather than the lines.
        klik(a, R.id.buttonWygaszaczZapis, "Ustawienia wygaszacza tekstowego zostały zapisane prawidłowo");
        assertArrayEquals(new String[]{"A60", "C5", "D2"}, s.urzadzenie.rekord("US|Xd"));
    }

    @Test
    public void identyfikatorINazwaObslugujacego() throws Exception {
        s = StandIn.polacz(140);
        stampa_identyfikatorINazwa a = otworz(stampa_identyfikatorINazwa.class, null);
        klik(a, R.id.buttonIDNazwaOdczyt, "Odczytano prawidłowo");
        assertEquals("Jan Kowalski", tekst(a, R.id.liniaNazwaObslugujacego));
        ((EditText) a.findViewById(R.id.liniaIdentyfikatora)).setText("KASA 7");
        ((CheckBox) a.findViewById(R.id.checkboxNazwaJednorazowo)).setChecked(true);
        klik(a, R.id.buttonIDNazwaZapis, "Zapisano prawidłowo");
        // The saved IN| record holds the new identifier and the name read earlier, each followed
        // by a flag field.
        assertArrayEquals(new String[]{"KASA 7", "0", "Jan Kowalski", "1"}, s.urzadzenie.rekord("IN|"));
    }

    @Test
    public void uprawnieniaMenuD10() throws Exception {
        s = StandIn.polacz(149);
        stampa_UprawnieniaD10 w = otworz(stampa_UprawnieniaD10.class, null);
        w.findViewById(R.id.buttonUprawnieniaKierownik).performClick();
        // The manager button starts the menu screen with typ 4. That same intent opens it here, so
        // the read and the write go to UD|4.
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(4, i.getIntExtra("typ", 0));
        stampa_uprawnieniamenuD10 a = otworz(stampa_uprawnieniamenuD10.class, i);
        klik(a, R.id.bOdczytUprawnien, "Odczytano prawidłowo");
        assertEquals("4444", tekst(a, R.id.eHaslo));
        assertTrue(((CheckBox) a.findViewById(R.id.cRaportyOkresowe)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.cMenuUSB)).isChecked());
        ((CheckBox) a.findViewById(R.id.cMenuUSB)).setChecked(true);
        klik(a, R.id.bZapisUprawnien, "Zapisano poprawnie");
        String[] ud = s.urzadzenie.rekord("UD|4");
        assertEquals("4444", ud[0]);
        // Ticking cMenuUSB shows up as Z1 in the last RS-separated field of the permissions value.
        assertTrue(ud[1].endsWith(RS + "Z1"));
    }

    @Test
    public void uprawnieniaD10NaInnymModeluToBladUrzadzenia() throws Exception {
        s = StandIn.polacz(150);
        stampa_uprawnieniamenuD10 a = otworz(stampa_uprawnieniamenuD10.class, new Intent().putExtra("typ", 2));
        // Under polacz(150) the same read ends with the device's missing-record error.
        klik(a, R.id.bOdczytUprawnien, "Błąd:\nBrak rekordu");
    }

    // ---- graphics

    @Test
    public void logoOdczytZDrukarkiGaleriaAparatSchowekIUrl() throws Exception {
        s = StandIn.polacz(140);
        comm.daneBitmapy = bmp(192, 64, 1);
        // The logo is written to the device before the screen opens. errorText is the assertion
        // message, so a failed write explains itself.
        assertTrue(comm.errorText, comm.zapisBitmapy(4, null));
        stampa_naglowekGraficzny a = otworz(stampa_naglowekGraficzny.class, null);
        // An empty expected text means klik waits for an alert with an empty message.
        klik(a, R.id.bOdczytBitmapyZDrukarki, "");
        // Worked example: for bmp(192, 64, 1) a row is ((192 + 31) / 32) * 4 = 24 bytes, and the
        // headers with a 2-entry palette take 54 + 8 = 62 bytes. That gives 62 + 24 * 64 = 1598.
        assertEquals(1598, comm.rozmiarBitmapy);
        assertEquals(192, a.bMap.getWidth());
        assertTrue(((RadioButton) a.findViewById(R.id.r192x64)).isChecked());

        Uri zdjecie = Uri.parse("content://galeria/1");
        // The picker's result carries this uri, and the screen reads the 64-pixel-wide bitmap
        // registered for it.
        shadowOf(a.getContentResolver()).registerInputStream(zdjecie, new ByteArrayInputStream(bmp(64, 32, 8)));
        a.findViewById(R.id.bWybierzObraz).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(zdjecie));
        assertEquals(64, a.bMap.getWidth());

        aparat(a, R.id.bZrobZdjecie, Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        assertEquals(120, a.bMap.getWidth());

        File plik = plik(a, "logo_tel.bmp", bmp(96, 48, 8));
        // A file path on the clipboard is loaded straight from app storage.
        schowek(a, plik.getAbsolutePath());
        a.findViewById(R.id.bWklejZeschowka).performClick();
        assertEquals(96, a.bMap.getWidth());

        HttpServer http = serwer(bmp(48, 24, 8));
        try {
            schowek(a, "http://127.0.0.1:" + http.getAddress().getPort() + "/logo.bmp");
            a.findViewById(R.id.bWklejZeschowka).performClick();
            // Loading from a URL finishes after the click returns, so the width is polled instead
            // of asserted at once.
            assertTrue(StandIn.czekaj(() -> a.bMap.getWidth() == 48));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void logoDrukarkiOnlineZPliku() throws Exception {
        s = StandIn.polacz(172);
        assertTrue(comm.zamontujSystem());
        assertTrue(comm.zapisPliku("", bmp(384, 128, 1), true, null, 2));
        comm.odmontujSystem();
        stampa_naglowekGraficzny a = otworz(stampa_naglowekGraficzny.class, null);
        ((RadioButton) a.findViewById(R.id.rBitmapa2)).setChecked(true);
        klik(a, R.id.bOdczytBitmapyZDrukarki, "");
        // Worked example: for bmp(384, 128, 1) a row is ((384 + 31) / 32) * 4 = 48 bytes, so the
        // size is 62 + 48 * 128 = 6206.
        assertEquals(6206, comm.rozmiarBitmapy);
        assertTrue(((RadioButton) a.findViewById(R.id.r384x128)).isChecked());
    }

    @Test
    public void innaRozdzielczoscGrafiki() {
        stampa_rozdzielczosc r = otworz(stampa_rozdzielczosc.class, new Intent().putExtra("nSzerokosc", 256).putExtra("nWysokosc", 100));
        // The width picker counts in steps of 16: 256 shows as 16. The height is set directly to
        // 80, and the result returns width 256 unchanged.
        assertEquals(256 / 16, ((android.widget.NumberPicker) r.findViewById(R.id.rSzerokosc)).getValue());
        ((android.widget.NumberPicker) r.findViewById(R.id.rWysokosc)).setValue(80);
        r.findViewById(R.id.numberChooserButtonUstaw).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertEquals(256, shadowOf(r).getResultIntent().getIntExtra("nSzerokosc", 0));
        assertEquals(80, shadowOf(r).getResultIntent().getIntExtra("nWysokosc", 0));
    }

    @Test
    public void numerGrafikiWNaglowkuStajeNaPustymRekordzie() throws Exception {
        s = StandIn.polacz(140);
        stampa_naglowekGraficzny a = otworz(stampa_naglowekGraficzny.class, null);
        klik(a, R.id.bOdczytUstawienZDrukarki, "Ustawienia odczytano poprawnie");
        ((Spinner) a.findViewById(R.id.sNumerGrafiki)).setSelection(2);
        // przedrostek rekordu ustawień jest w kodzie pusty (""): urządzenie nie dostaje rekordu
        klik(a, R.id.bZapisUstawienDoDrukarki, "Nieprawidłowy rekord ustawień: \"2\"");
        // The third field of US|Yc is still D0 after the refused write.
        assertEquals("D0", s.urzadzenie.rekord("US|Yc")[2]);
    }

    @Test
    public void wygaszaczObrazIParametry() throws Exception {
        s = StandIn.polacz(178);
        comm.daneBitmapy = bmp(800, 480, 8);
        assertTrue(comm.errorText, comm.zapisWygaszacza(2, 1, null));
        stampa_obrazwygaszacza a = otworz(stampa_obrazwygaszacza.class, null);
        klik(a, R.id.bOdczytBitmapyZDrukarki, "");
        // Worked example: for bmp(800, 480, 8) a row is 800 bytes, and the headers with a
        // 256-entry palette take 54 + 1024 = 1078 bytes. That gives 1078 + 800 * 480 = 385078.
        assertEquals(385078, comm.rozmiarBitmapy);
        assertNotNull(((ImageView) a.findViewById(R.id.iObrazWygaszacza)).getDrawable());

        klik(a, R.id.bOdczytUstawienWygaszaczaZDrukarki, "Ustawienia odczytano prawidłowo");
        assertTrue(((CheckBox) a.findViewById(R.id.cWygaszaczAktywny)).isChecked());
        ((RadioButton) a.findViewById(R.id.rBitmapa3)).setChecked(true);
        klik(a, R.id.bOdczytUstawienWygaszaczaZDrukarki, "Ustawienia odczytano prawidłowo");
        // After rBitmapa3 is selected, a new read shows the checkbox cleared, so it follows the
        // selected bitmap. The write then goes to WP|2.3.
        assertFalse(((CheckBox) a.findViewById(R.id.cWygaszaczAktywny)).isChecked());
        ((CheckBox) a.findViewById(R.id.cWygaszaczAktywny)).setChecked(true);
        klik(a, R.id.bZapisUstawienWygaszaczaDoDrukarki, "Ustawienia zapisano prawidłowo");
        assertArrayEquals(new String[]{"1", "10"}, s.urzadzenie.rekord("WP|2.3"));

        klik(a, R.id.bOdczytUstawienZDrukarki, "Ustawienia odczytano prawidłowo");
        // rodzaje wygaszaczy: przedrostki rekordów są w kodzie puste ("")
        klik(a, R.id.bZapisUstawienDoDrukarki, "Nieprawidłowy rekord ustawień: \"1\"");
    }

    @Test
    public void grafikiTaksometruListaWgranieOdczytNazwaKasowanie() throws Exception {
        s = StandIn.polacz(130);
        teta_grafikiEkranu a = otworz(teta_grafikiEkranu.class, null);
        // The screen lists the device's files when it opens. With none present it shows this
        // message, and ok closes it.
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Nie ma jeszcze plików gaficznych w kasie")));
        ok();
        byte[] obraz = bmp(40, 20, 8);
        plik(a, "taxi_logo.bmp", obraz);
        assertEquals("taxi_logo", wybierzPlik(a, R.id.bOdczytZPliku, ".bmp", 123));
        assertEquals("Odczytano prawidłowo", komunikat());
        ok();

        // After the upload the file lies under taxi/ and the list is read again, which gives the
        // "Odczytanych nazw: 1" alert.
        klik(a, R.id.bZapisDoKasy, "Plik został wgrany prawidłowo");
        assertTrue(pliki().contains("taxi/taxi_logo.bmp"));
        ok();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Odczytanych nazw: 1")));
        RadioButton r = (RadioButton) ((RadioGroup) a.findViewById(R.id.grupaZapamietanychPlikowTeta)).getChildAt(0);
        // Each radio label is name/size. For bmp(40, 20, 8) a row is 40 bytes, so the label is
        // "taxi_logo.bmp/1878".
        assertEquals("taxi_logo.bmp/" + obraz.length, r.getText().toString());
        assertTrue(r.isChecked());

        a.findViewById(R.id.bZmienNazweZaznaczonegoPliku).performClick();
        wpisz("tlo", "Nazwa została zmieniona");
        assertTrue(pliki().contains("taxi/tlo.bmp"));
        assertFalse(pliki().contains("taxi/taxi_logo.bmp"));
        assertEquals("tlo.bmp/" + obraz.length, r.getText().toString());

        // danePliku is cleared first, so the equality afterwards shows that this read loaded the
        // bytes.
        a.danePliku = null;
        klik(a, R.id.bOdczytajZaznaczonyPlik, "Plik odczytano prawidłowo");
        assertArrayEquals(obraz, a.danePliku);

        a.findViewById(R.id.bUsunZaznaczonyPlik).performClick();
        // The delete confirmation uses the positive button, like ok.
        tak();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Plik został skasowany")));
        assertFalse(pliki().contains("taxi/tlo.bmp"));
        assertEquals(0, ((RadioGroup) a.findViewById(R.id.grupaZapamietanychPlikowTeta)).getChildCount());
    }

    @Test
    public void grafikiTaksometruKasowaniePlikuKtoregoJuzNieMa() throws Exception {
        s = StandIn.polacz(130);
        assertTrue(comm.zamontujSystem());
        comm.utworzKatalog("taxi");
        assertTrue(comm.zapisPliku("stary.bmp", bmp(8, 8, 8), false, null, 0));
        teta_grafikiEkranu a = otworz(teta_grafikiEkranu.class, null);
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Odczytanych nazw: 1")));
        ok();
        // FS| is written with no values, so the device no longer lists the file when deletion is
        // confirmed.
        s.urzadzenie.zapisz("FS|");
        a.findViewById(R.id.bUsunZaznaczonyPlik).performClick();
        tak();
        assertTrue(StandIn.czekaj(() -> komunikat().equals("Błąd:\nBrak pliku taxi/stary.bmp")));
    }

    @Test
    public void grafikiTaksometruSchowekUrlAparatIZapisWTelefonie() throws Exception {
        s = StandIn.polacz(130);
        teta_grafikiEkranu a = otworz(teta_grafikiEkranu.class, null);
        assertTrue(StandIn.czekaj(() -> komunikat().startsWith("Nie ma jeszcze")));
        ok();
        File plik = plik(a, "z_telefonu.png", bmp(16, 16, 8));
        schowek(a, plik.getAbsolutePath());
        a.findViewById(R.id.bWklejZeschowka).performClick();
        // For a local path the file name is the last part of the path.
        assertEquals("z_telefonu.png", a.aktualnaNazwaPliku);

        byte[] zSieci = bmp(32, 16, 8);
        HttpServer http = serwer(zSieci);
        try {
            schowek(a, "http://127.0.0.1:" + http.getAddress().getPort() + "/obrazy/kurs.bmp");
            a.findViewById(R.id.bWklejZeschowka).performClick();
            // The name comes from the last URL segment, "kurs.bmp". The download finishes
            // asynchronously, hence the wait.
            assertTrue(StandIn.czekaj(() -> "kurs.bmp".equals(a.aktualnaNazwaPliku)));
            assertArrayEquals(zSieci, a.danePliku);
        } finally {
            http.stop(0);
        }

        // aparat (przycisk jest w kodzie ukryty): wynik, który dałby aparat
        aparat(a, R.id.bZrobZdjecie, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        // 0x89 followed by 'P' is how the PNG signature starts, so the camera picture is kept as
        // PNG bytes.
        assertEquals((byte) 0x89, a.danePliku[0]);
        assertEquals('P', a.danePliku[1]);

        a.findViewById(R.id.bZapisDoPliku).performClick();
        wpisz("zdjecie.bmp", "Plik został zapisany");
        // The file saved in app storage must hold exactly the current danePliku.
        assertArrayEquals(a.danePliku, java.nio.file.Files.readAllBytes(new File(a.getFilesDir(), "zdjecie.bmp").toPath()));
    }

    // ---- pomocnicze

    /** Files on the device stand-in. */
    private List<String> pliki() {
        // FS| lists the paths of the device's files.
        return Arrays.asList(s.urzadzenie.rekord("FS|"));
    }

    private <T extends Activity> T otworz(Class<T> k, Intent i) {
        // A given intent has its component set to k, while null is passed through as null. Each
        // controller is recorded for koniec.
        ActivityController<T> c = Robolectric.buildActivity(k, i == null ? null : i.setClass(RuntimeEnvironment.getApplication(), k)).setup();
        ekrany.add(c);
        return c.get();
    }

    /** Clicks the button and waits for a new alert saying tekst. */
    private static void klik(Activity a, int id, String tekst) {
        // The dialog shown before the click is remembered, so an older alert with the same text
        // cannot satisfy the wait.
        Dialog przed = ShadowDialog.getLatestDialog();
        a.findViewById(id).performClick();
        // The failure message shows the expected text next to the current one.
        assertTrue(tekst + " / " + komunikat(), StandIn.czekaj(() -> ShadowDialog.getLatestDialog() != przed && alert() && komunikat().equals(tekst)));
    }

    private static boolean alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly. Otherwise a
        // progress dialog would pass as the result alert.
        return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
    }


    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void tak() {
        ok();
    }

    /** Types into the input dialog shown now, presses OK and waits for the alert saying tekst. */
    private static void wpisz(String wartosc, String tekst) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // pole finds the dialog's text field by searching its view tree.
        pole(d.getWindow().getDecorView()).setText(wartosc);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a dialog other than the input dialog that shows the expected message.
        assertTrue(tekst + " / " + komunikat(), StandIn.czekaj(() -> ShadowDialog.getLatestDialog() != d && komunikat().equals(tekst)));
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null if there
     * is none.
     */
    private static EditText pole(View v) {
        if (v instanceof EditText)
            return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = pole(((ViewGroup) v).getChildAt(i));
            if (e != null)
                return e;
        }
        return null;
    }

    /** Presses the "from file" button, picks the first file listaPlikow shows and hands the result back; returns its name. */
    private String wybierzPlik(Activity a, int przycisk, String rozszerzenie, int kod) {
        a.findViewById(przycisk).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The extension passed to listaPlikow decides which files it lists.
        assertEquals(rozszerzenie, i.getStringExtra("rozszerzenie"));
        listaPlikow l = otworz(listaPlikow.class, i);
        // The file list is the first child of the content view.
        ListView lista = (ListView) ((ViewGroup) l.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, lista.getAdapter().getCount());
        lista.performItemClick(null, 0, 0);
        // Picking an item must finish listaPlikow. Its result code and intent are then handed to
        // the calling screen under the original request intent.
        assertTrue(l.isFinishing());
        Intent wynik = shadowOf(l).getResultIntent();
        shadowOf(a).receiveResult(i, shadowOf(l).getResultCode(), wynik);
        // Idling lets the calling screen finish handling the result before the name is returned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return wynik.getStringExtra("nazwa");
    }

    /** Presses the camera button (with the permission granted) and hands back the picture the camera would give. */
    private static void aparat(Activity a, int przycisk, Bitmap zdjecie) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        a.findViewById(przycisk).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
        // The picture goes in the "data" extra, where ACTION_IMAGE_CAPTURE returns its small
        // bitmap.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("data", zdjecie));
    }

    private static String tekst(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static File plik(Context k, String nazwa, byte[] dane) throws Exception {
        File f = new File(k.getFilesDir(), nazwa);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(dane);
        }
        return f;
    }

    private static void schowek(Context k, String tekst) {
        ((ClipboardManager) k.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", tekst));
    }

    /** HTTP server on 127.0.0.1 answering every path with dane. */
    private static HttpServer serwer(byte[] dane) throws Exception {
        // Port 0 lets the system choose a free port, and callers read it back through
        // getAddress().getPort().
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        h.createContext("/", x -> {
            // The content length is set to the exact body size before the bytes are written.
            x.sendResponseHeaders(200, dane.length);
            try (OutputStream o = x.getResponseBody()) {
                o.write(dane);
            }
        });
        h.start();
        return h;
    }

    /** A white BMP of w x h pixels, bpp 1 or 8 (8: grey palette). */
    static byte[] bmp(int w, int h, int bpp) {
        int paleta = bpp == 1 ? 2 : 256;
        // Each pixel row is padded to a multiple of 4 bytes. For example, w = 40 at 8 bpp gives
        // ((320 + 31) / 32) * 4 = 40.
        int wiersz = ((w * bpp + 31) / 32) * 4;
        // Pixel data starts after the 14-byte file header, the 40-byte info header and 4 bytes per
        // palette entry.
        int poczatek = 54 + 4 * paleta;
        byte[] b = new byte[poczatek + wiersz * h];
        b[0] = 'B';
        b[1] = 'M';
        // Offset and value pairs: file size, pixel offset, info header size 40, width, height,
        // image size and colours used. Each is written as 4 little-endian bytes.
        int[][] pola = {{2, b.length}, {10, poczatek}, {14, 40}, {18, w}, {22, h}, {34, wiersz * h}, {46, paleta}};
        for (int[] p : pola)
            for (int i = 0; i < 4; i++)
                b[p[0] + i] = (byte) (p[1] >> (8 * i));
        // Offset 26 holds the plane count, which must be 1, and offset 28 holds the bits per
        // pixel.
        b[26] = 1;
        b[28] = (byte) bpp;
        for (int i = 0; i < paleta; i++)
            b[54 + 4 * i] = b[55 + 4 * i] = b[56 + 4 * i] = (byte) (bpp == 1 ? 255 * i : i);
        // Filling the pixels with 0xFF picks the last palette entry, white, at both depths.
        Arrays.fill(b, poczatek, b.length, (byte) 0xFF);
        return b;
    }
}
