/*
 * Drives the service screens under Robolectric against a device whose stored records are read with
 * rekord and seeded with zapisz through StandIn, and checks messages, printouts and records. Most
 * tests connect with StandIn.polacz, then open screens through otworz and click their buttons.
 * They wait for the shown message with czekajNa or StandIn.czekaj, because results arrive
 * asynchronously. Dialogs are answered with tak, so each tak must come after the wait that proves
 * its dialog is up. Every screen opened through otworz is torn down in koniec before the
 * connection is stopped.
 */
package pl.cydavan.fibo;

import static pl.cydavan.fibo.StandIn.komunikat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;

/** Fiscalisation, access codes, e-receipts, device logs and virtual-register users on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SerwisFiskalizacjaTest {
    /**
     * Left null by wyborKoduZListy, which never calls StandIn.polacz, and by any test that fails
     * before connecting; koniec checks for null before calling stop.
     */
    private StandIn s;
    /**
     * Holds the controller of every screen opened through otworz, so koniec can tear each one down
     * even when an assertion fails midway.
     */
    private final List<ActivityController<? extends Activity>> ekrany = new ArrayList<>();

    /**
     * Screens go through pause, stop and destroy before s.stop, so no activity built by a test
     * outlives the test.
     */
    @After
    public void koniec() {
        for (ActivityController<? extends Activity> e : ekrany)
            e.pause().stop().destroy();
        if (s != null)
            s.stop();
    }

    /**
     * The intent may be null, as most tests pass, and setup takes the activity through create,
     * start and resume before it is returned. Registering the controller here is what lets koniec
     * clean it up.
     */
    private <T extends Activity> T otworz(Class<T> klasa, Intent intent) {
        ActivityController<T> e = Robolectric.buildActivity(klasa, intent).setup();
        ekrany.add(e);
        return e.get();
    }


    /**
     * This is a substring test on the current message, so an expected text that is also part of a
     * longer message passes too; eParagonOryginalIKodQR uses equals where an exact "OK" is needed.
     */
    private static boolean czekajNa(String tekst) {
        return StandIn.czekaj(() -> komunikat().contains(tekst));
    }

    /** Answers "Tak" (or OK) in the dialog shown now. */
    private static void tak() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Training mode (not fiscal): status word 6 bit 0x08. */
    private void trybSzkoleniowy() {
        // Index 5 is the sixth value of the SB| record, the status word the helper changes.
        String[] sb = s.urzadzenie.rekord("SB|");
        // OR-ing keeps the other bits and sets only 0x08: a stored "3" becomes "11", and an "8"
        // stays "8". A value that is not a decimal number makes parseInt throw.
        sb[5] = String.valueOf(Integer.parseInt(sb[5]) | 0x08);
        s.urzadzenie.zapisz("SB|", sb);
    }

    @Test
    public void przelacznikiLogow() throws Exception {
        s = StandIn.polacz(172);
        // Set before LogiMain opens, and the test then waits for the read message on the settings
        // screen.
        globale.odczytujNaWejsciu = true;
        LogiMain m = otworz(LogiMain.class, null);
        m.findViewById(R.id.bUstawieniaLogow).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(LogiSettings.class.getName(), i.getComponent().getClassName());
        LogiSettings a = otworz(LogiSettings.class, i);
        // The checkbox asserts only hold after the asynchronous read has filled the screen, hence
        // the wait first.
        assertTrue(czekajNa("Odczytano poprawnie"));
        assertTrue(((CheckBox) a.findViewById(R.id.cZapisLogowTekstowych)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.cZapisLogowGSM)).isChecked());
        ((CheckBox) a.findViewById(R.id.cZapisLogowGSM)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.cZapisLogowUSBPPP)).setChecked(true);
        a.findViewById(R.id.bZapisDoDrukarki).performClick();
        assertTrue(czekajNa("Zapisano prawidłowo"));
        // The whole LG| record is compared, so saving must leave every switch the test did not
        // touch as it was read.
        assertArrayEquals(new String[]{"\"1", "#1", "$0", "%0", "&0", "'1"}, s.urzadzenie.rekord("LG|"));
    }

    @Test
    public void kodDostepu() throws Exception {
        s = StandIn.polacz(140);
        stampa_kodDostepu a = otworz(stampa_kodDostepu.class, null);
        EditText pole = a.findViewById(R.id.poleKodDostepu);
        // The first click with an empty field only produces the prompt and writes nothing.
        a.findViewById(R.id.buttonWpiszKodDostepu).performClick();
        assertTrue(czekajNa("Wpisz kod dostępu"));
        pole.setText("1234 5678 90");
        a.findViewById(R.id.buttonWpiszKodDostepu).performClick();
        assertTrue(czekajNa("Kod dostępu został poprawnie zapisany"));
        // "1234 5678 90" was stored as "1234567890", so spaces are stripped before the write.
        assertEquals("1234567890", s.urzadzenie.rekord("KD|")[0]);
        pole.setText("12-34");
        a.findViewById(R.id.buttonWpiszKodDostepu).performClick();
        assertTrue(czekajNa("Błąd:\nNieprawidłowy kod dostępu"));
        // "12-34" is rejected, and the record still holds the earlier code, so a bad entry never
        // overwrites it.
        assertEquals("1234567890", s.urzadzenie.rekord("KD|")[0]);
    }

    @Test
    public void wyborKoduZListy() { // no unlock code is made, the list shows none
        // No unlock code exists in this test, so the main menu has no "Kody dostępu" entry.
        assertNull(StandIn.menu(otworz(EkranGlowny.class, null)).findMenuItem("Kody dostępu"));
        stampa_kodDostepu k = otworz(stampa_kodDostepu.class, null);
        k.findViewById(R.id.buttonPobierzKodDostepu).performClick();
        // The list screen is started asynchronously, so the test polls with peek, which leaves the
        // intent in place for getNextStartedActivity below.
        assertTrue(StandIn.czekaj(() -> shadowOf(k).peekNextStartedActivity() != null));
        assertTrue(komunikat().contains("Funkcja niedostępna dla tego urządzenia"));
        Intent i = shadowOf(k).getNextStartedActivity();
        listaKodowDostepu a = otworz(listaKodowDostepu.class, i);
        ListView l = a.findViewById(R.id.lListaKodow);
        // populateItems makes the ListView create its row views; without it getChildAt(4) would
        // return null.
        shadowOf(l).populateItems();
        assertEquals("niedostępny", ((TextView) l.getChildAt(4).findViewById(android.R.id.text2)).getText().toString());
        shadowOf(l).performItemClick(4);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries the tapped position, 4, under listaKodowDostepu.KODY.
        assertEquals(4, shadowOf(a).getResultIntent().getIntExtra(listaKodowDostepu.KODY, -1));
        assertTrue(a.isFinishing());
        // Feeding the result back to the code screen puts the label of row 4 into the code field.
        shadowOf(k).receiveResult(i, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("niedostępny", ((EditText) k.findViewById(R.id.poleKodDostepu)).getText().toString());
    }

    /** An e-receipt issued in report 3 as receipt 7, the last one. */
    private void eParagon() {
        // The link is the base from "EL|baza" followed by "7000000277/3/7", that is report 3 and
        // receipt 7.
        String link = s.urzadzenie.rekord("EL|baza")[0] + "7000000277/3/7";
        s.urzadzenie.zapisz("EL|3/7", link);
        // The same link is also stored under "EL|0/0", which the tests reach through the "last
        // receipt" option.
        s.urzadzenie.zapisz("EL|0/0", link);
        // ES| stores the receipt number first and the report number second, the reverse of the
        // order in the EL| keys.
        s.urzadzenie.zapisz("ES|", "7", "3");
    }

    @Test
    public void eParagonOryginalIKodQR() throws Exception {
        s = StandIn.polacz(277);
        eParagon();
        eparagon_wybor w = otworz(eparagon_wybor.class, null);
        w.findViewById(R.id.bOryginalParagonu).performClick();
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(stampa_eParagon_wyborParagonu.TYP_PARAGON, i.getIntExtra("TYP", 0));
        stampa_eParagon_wyborParagonu a = otworz(stampa_eParagon_wyborParagonu.class, i);
        ((RadioButton) a.findViewById(R.id.rOstatniParagon)).setChecked(true);
        a.findViewById(R.id.bWykonaj).performClick();
        // equals rather than czekajNa, since a substring check for "OK" would also match longer
        // messages.
        assertTrue(StandIn.czekaj(() -> komunikat().equals("OK")));
        assertTrue(s.urzadzenie.wydruki().contains("E-PARAGON ORYGINAŁ\nRaport/paragon: 3/7"));

        // The chooser screen w is reused, and getNextStartedActivity pops the intent this second
        // click started.
        w.findViewById(R.id.bKodQR).performClick();
        a = otworz(stampa_eParagon_wyborParagonu.class, shadowOf(w).getNextStartedActivity());
        ((RadioButton) a.findViewById(R.id.rWybranyParagon)).setChecked(true);
        a.findViewById(R.id.bWykonaj).performClick();
        // The selected-receipt option with empty fields only prompts for the report number.
        assertTrue(czekajNa("Wpisz numer raportu"));
        ((EditText) a.findViewById(R.id.eRaport)).setText("3");
        ((EditText) a.findViewById(R.id.eParagon)).setText("7");
        a.findViewById(R.id.bWykonaj).performClick();
        assertTrue(StandIn.czekaj(() -> s.urzadzenie.wydruki().contains("E-PARAGON KOD QR")));
        ((EditText) a.findViewById(R.id.eParagon)).setText("8");
        a.findViewById(R.id.bWykonaj).performClick();
        assertTrue(czekajNa("Brak e-paragonu 3/8"));
    }

    @Test
    public void eParagonLink() throws Exception {
        s = StandIn.polacz(277);
        eParagon();
        // The receipt screen is opened directly with TYP_LINK, without the chooser screen.
        stampa_eParagon_wyborParagonu a = otworz(stampa_eParagon_wyborParagonu.class,
                new Intent().putExtra("TYP", stampa_eParagon_wyborParagonu.TYP_LINK));
        ((RadioButton) a.findViewById(R.id.rOstatniParagon)).setChecked(true);
        a.findViewById(R.id.bWykonaj).performClick();
        TextView link = a.findViewById(R.id.eTekst);
        // The link is shown asynchronously, so the test waits for its "/3/7" ending before copying
        // it.
        assertTrue(StandIn.czekaj(() -> link.getText().toString().endsWith("7000000277/3/7")));
        a.findViewById(R.id.bKopiuj).performClick();
        ClipboardManager schowek = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link.getText().toString(), schowek.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapping the shown link starts an ACTION_VIEW intent.
        link.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void uzytkownicyKasyWirtualnej() throws Exception {
        s = StandIn.polacz(266);
        UserChangeVR a = otworz(UserChangeVR.class, null);
        // Saving with an empty name only prompts for one.
        a.findViewById(R.id.buttonZapiszUzytkownika).performClick();
        assertTrue(czekajNa("Podaj nazwę użytkownika"));
        ((EditText) a.findViewById(R.id.eNazwaUzytkownika)).setText("Anna");
        ((Spinner) a.findViewById(R.id.sNumerUzytkownika)).setSelection(2);
        a.findViewById(R.id.buttonZapiszUzytkownika).performClick();
        assertTrue(czekajNa("Zapisano poprawnie"));
        assertEquals("Anna", s.urzadzenie.rekord("VU|3")[0]);

        logowanie l = otworz(logowanie.class, null);
        EditText login = l.findViewById(R.id.eNazwaUzytkownika);
        login.setText("Anna");
        l.findViewById(R.id.buttonZaloguj).performClick();
        assertTrue(czekajNa("Zalogowano użytkownika nr 3: Anna"));
        // Logging in by name writes the matching user number, here "3", into VL|.
        assertEquals("3", s.urzadzenie.rekord("VL|")[0]);
        login.setText("Ewa");
        l.findViewById(R.id.buttonZaloguj).performClick();
        // A name with no VU| record fails with the name echoed in the message.
        assertTrue(czekajNa("Błąd logowania:\nNieznany użytkownik: Ewa"));
    }

    @Test
    public void fiskalizacjaUrzadzeniaOffline() throws Exception {
        s = StandIn.polacz(140);
        trybSzkoleniowy();
        s.urzadzenie.zapisz("LC|", "2", "0", "0", "0", "3", "2", "1828", "0", "1", "0", "0", "0", "1000", "0", "0", "0", "0", "100");
        stampa_fiskalizacja a = otworz(stampa_fiskalizacja.class, null);
        TextView stawki = a.findViewById(R.id.tFiskalizacjaStawki);
        // The rates text fills asynchronously, so the test waits before reading the header line.
        assertTrue(StandIn.czekaj(() -> stawki.getText().toString().contains("A = 23.00%\nB = 8.00%")));
        assertTrue(((TextView) a.findViewById(R.id.tFiskalizacjaNaglowek)).getText().toString().contains("1: (c__) SKLEP POD LIPĄ"));
        // In this run the screen asks three questions in turn (sales since the last daily report,
        // irreversibility, header control print), and each tak answers the one just awaited.
        a.findViewById(R.id.buttonFiskalizacjaFiskalizuj).performClick();
        assertTrue(czekajNa("Od ostatniego raportu dobowego wystąpiła sprzedaż"));
        tak();
        assertTrue(czekajNa("Fiskalizacja jest operacją nieodwracalną"));
        tak();
        assertTrue(czekajNa("Wykonano kontrolny wydruk nagłówka"));
        tak();
        assertTrue(czekajNa("Urządzenie zostało zafiskalizowane prawidłowo"));
        String druk = s.urzadzenie.wydruki();
        // The daily report is printed before the header control printout, so confirming the sales
        // question runs that report first.
        assertTrue(druk.indexOf("RAPORT DOBOWY") < druk.indexOf("WYDRUK KONTROLNY NAGŁÓWKA"));
        assertTrue(druk.contains("FISKALIZACJA\nNumer unikatowy: MT 4000000001"));
        // After success comm.sprawdzFiskalna reports 1.
        assertEquals(1, comm.sprawdzFiskalna());
        // Confirming the success dialog closes the screen.
        tak();
        assertTrue(StandIn.czekaj(a::isFinishing));

        // the device refuses a second fiscalisation
        a = otworz(stampa_fiskalizacja.class, null);
        // On this second run the first question is the irreversibility one, and the device refuses
        // only after the control print.
        a.findViewById(R.id.buttonFiskalizacjaFiskalizuj).performClick();
        assertTrue(czekajNa("Fiskalizacja jest operacją nieodwracalną"));
        tak();
        assertTrue(czekajNa("Wykonano kontrolny wydruk nagłówka"));
        tak();
        assertTrue(czekajNa("Błąd:\nUrządzenie jest już zafiskalizowane"));
    }

    /**
     * The NIP is typed with a "nip " prefix, yet the record and the printout hold only
     * "5260250995", so the screens keep only the digits.
     */
    private void wpiszDane(stampa_daneDoFiskalizacji a, String kodUS) {
        ((EditText) a.findViewById(R.id.eNaczelnikUrzeduSkarbowego)).setText(kodUS);
        ((EditText) a.findViewById(R.id.eNIPSerwisu)).setText("5250001233");
        ((EditText) a.findViewById(R.id.eImieINazwiskoSerwisanta)).setText("Jan Serwisant");
        ((EditText) a.findViewById(R.id.eNumerSerwisanta)).setText("123");
        ((EditText) a.findViewById(R.id.eNIP)).setText("nip 5260250995");
    }

    @Test
    public void daneDoFiskalizacjiZListaUrzedowIPlikiem() throws Exception {
        s = StandIn.polacz(172);
        trybSzkoleniowy();
        stampa_daneDoFiskalizacji a = otworz(stampa_daneDoFiskalizacji.class, null);
        // The data screen reads from the device on open; rate A shows as "23.00" and spinnerE at
        // position 1, and tak closes the read dialog.
        assertTrue(czekajNa("Dane odczytano prawidłowo"));
        assertEquals("23.00", ((EditText) a.findViewById(R.id.poleStawkiA)).getText().toString());
        assertEquals(1, ((Spinner) a.findViewById(R.id.spinnerE)).getSelectedItemPosition());
        tak();

        // tax office from the list
        a.findViewById(R.id.bWybierzZListy).performClick();
        Intent wybor = shadowOf(a).getNextStartedActivity();
        stampa_wyborNaczelnikaUS us = otworz(stampa_wyborNaczelnikaUS.class, wybor);
        ((EditText) us.findViewById(R.id.eFiltr)).setText("biłgoraj");
        ListView l = us.findViewById(R.id.lListaNaczelnikow);
        assertEquals(1, l.getAdapter().getCount());
        shadowOf(l).performItemClick(0);
        // Passing the list's result back fills both the office code and the office name.
        shadowOf(a).receiveResult(wybor, Activity.RESULT_OK, shadowOf(us).getResultIntent());
        assertEquals("0603", ((EditText) a.findViewById(R.id.eNaczelnikUrzeduSkarbowego)).getText().toString());
        assertEquals("Urząd Skarbowy w Biłgoraju", ((TextView) a.findViewById(R.id.tNaczelnikUS)).getText().toString());

        wpiszDane(a, "0603");
        ((EditText) a.findViewById(R.id.eNumerSerwisanta)).setText("");
        a.findViewById(R.id.buttonNaglowekZapis).performClick();
        assertTrue(czekajNa("Nie podano numeru serwisanta"));
        ((EditText) a.findViewById(R.id.eNumerSerwisanta)).setText("123");
        a.findViewById(R.id.buttonNaglowekZapis).performClick();
        assertTrue(czekajNa("Dane zapisano prawidłowo"));
        String[] fd = s.urzadzenie.rekord("FD|");
        // Element 1 of FD| is "J" followed by the office code.
        assertEquals("J0603", fd[1]);
        // Element 6 joins "O" with "i" plus the digits of the NIP, then "C0", "D0" and "E0",
        // separated by comm.RS.
        assertEquals("O" + "i5260250995" + comm.RS + "C0" + comm.RS + "D0" + comm.RS + "E0", fd[6]);
        // Rates print with a comma as decimal point, so "23.00" appears as "A23,00".
        assertTrue(s.urzadzenie.wydruki().contains("DANE DO FISKALIZACJI\nA: A23,00 B8,00 C5,00 D0,00 E= F? G?\nJ: 0603"));

        // the device checks the office code
        ((EditText) a.findViewById(R.id.eNaczelnikUrzeduSkarbowego)).setText("06031");
        a.findViewById(R.id.buttonNaglowekZapis).performClick();
        assertTrue(czekajNa("Błąd:\nBłędny kod urzędu skarbowego"));

        // .ofd file: save, then load it back through the file list
        a.findViewById(R.id.buttonZapiszNaglowekDoPliku).performClick();
        // The save dialog's view is an EditText for the file name, here "sklep".
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText("sklep");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(czekajNa("Plik został zapisany"));
        ((EditText) a.findViewById(R.id.eNIPSerwisu)).setText("");
        a.findViewById(R.id.buttonOdczytajNaglowekZPliku).performClick();
        Intent pliki = shadowOf(a).getNextStartedActivity();
        assertEquals(".ofd", pliki.getStringExtra("rozszerzenie"));
        // The file list is skipped: its result, the name "sklep", is handed straight to the data
        // screen.
        shadowOf(a).receiveResult(pliki, Activity.RESULT_OK, new Intent().putExtra("nazwa", "sklep"));
        assertTrue(czekajNa("Wczytano dane z pliku sklep"));
        assertEquals("5250001233", ((EditText) a.findViewById(R.id.eNIPSerwisu)).getText().toString());
        // The file holds "06031", the form content at save time, not the code the device refused.
        assertEquals("06031", ((EditText) a.findViewById(R.id.eNaczelnikUrzeduSkarbowego)).getText().toString());
    }

    @Test
    public void fiskalizacjaUrzadzeniaOnline() throws Exception {
        s = StandIn.polacz(172);
        trybSzkoleniowy();
        // With FISKALIZACJA true the save button reads "Zapis i fiskalizacja", and saving goes on
        // to fiscalise after a confirmation.
        stampa_daneDoFiskalizacji a = otworz(stampa_daneDoFiskalizacji.class, new Intent().putExtra("FISKALIZACJA", true));
        assertTrue(czekajNa("Dane odczytano prawidłowo"));
        tak();
        assertEquals("Zapis i fiskalizacja", ((TextView) a.findViewById(R.id.buttonNaglowekZapis)).getText().toString());
        wpiszDane(a, "1471");
        a.findViewById(R.id.buttonNaglowekZapis).performClick();
        assertTrue(czekajNa("Potwierdzasz dane?"));
        tak();
        // The assigned number is the office code from wpiszDane, a slash and nine digits.
        assertTrue(czekajNa("Fiskalizacja przebiegła prawidłowo\nNadany numer ewidencyjny: 1471/000000172"));
        assertEquals(1, comm.sprawdzFiskalna());
        assertTrue(s.urzadzenie.wydruki().contains("FISKALIZACJA\nNumer unikatowy: EAY 7000000172"));
        assertTrue(s.urzadzenie.wydruki().contains("NIP: 5260250995"));
        tak();
        assertTrue(StandIn.czekaj(a::isFinishing));

        // a fiscal device: the screen refuses the write
        a = otworz(stampa_daneDoFiskalizacji.class, new Intent().putExtra("FISKALIZACJA", true));
        assertTrue(czekajNa("Dane odczytano prawidłowo"));
        tak();
        // After fiscalisation the screen refuses the write with its own message.
        a.findViewById(R.id.buttonNaglowekZapis).performClick();
        assertTrue(czekajNa("Błąd:\nUrządzenie pracuje już w trybie fiskalnym"));
    }

    @Test
    public void fiskalizacjaOnlineZInnymSerweremCPD() throws Exception {
        s = StandIn.polacz(266);
        trybSzkoleniowy();
        // Seeding PS|1 with another address makes the screen warn before the usual data
        // confirmation.
        s.urzadzenie.zapisz("PS|1", "127.0.0.1", "5062");
        stampa_daneDoFiskalizacji a = otworz(stampa_daneDoFiskalizacji.class, new Intent().putExtra("FISKALIZACJA", true));
        assertTrue(czekajNa("Dane odczytano prawidłowo"));
        tak();
        wpiszDane(a, "1471");
        ((EditText) a.findViewById(R.id.eNumerEwidencyjny)).setText("1471/000000042");
        a.findViewById(R.id.buttonNaglowekZapis).performClick();
        // The warning shows the default and the read server as https URLs with the port from the
        // record.
        assertTrue(czekajNa("Adres serwera CPD inny niż domyślny!\nDomyślny: https://esb.mf.gov.pl:5062\nOdczytany: https://127.0.0.1:5062"));
        tak();
        assertTrue(czekajNa("Potwierdzasz dane?"));
        // The ZW| change lands between the confirmation prompt and its answer, so fiscalisation
        // fails at the device step with the ZW| message.
        s.urzadzenie.zapisz("ZW|", "0");
        tak();
        assertTrue(czekajNa("Błąd fiskalizacji:\nZwora serwisowa w położeniu normalnym"));
        s.urzadzenie.zapisz("ZW|", "1");
        // After ZW| is back at "1", comm.fiskalizacja is called directly, and the printout carries
        // the typed number "1471/000000042".
        assertTrue(comm.fiskalizacja());
        assertTrue(s.urzadzenie.wydruki().contains("Numer ewidencyjny: 1471/000000042"));
    }

    @Test
    public void pobranieLogow() throws Exception {
        s = StandIn.polacz(172);
        // without the all-files access the screen asks for it and closes when refused
        ShadowEnvironment.addExternalDir("karta");
        Context c = RuntimeEnvironment.getApplication();
        AppOpsManager ops = c.getSystemService(AppOpsManager.class);
        // dostepDoPlikow is the app-op code handed to the shadow AppOpsManager for this package
        // and uid.
        int uid = c.getApplicationInfo().uid, dostepDoPlikow = 92;
        // With the op ignored, LogiRead starts the all-files-access settings screen on open.
        shadowOf(ops).setMode(dostepDoPlikow, uid, c.getPackageName(), AppOpsManager.MODE_IGNORED);
        LogiMain m = otworz(LogiMain.class, null);
        m.findViewById(R.id.bOdczytLogow).performClick();
        LogiRead a = otworz(LogiRead.class, shadowOf(m).getNextStartedActivity());
        Intent dostep = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, dostep.getAction());
        // Cancelling that screen makes LogiRead show the refusal message and finish after tak.
        shadowOf(a).receiveResult(dostep, Activity.RESULT_CANCELED, null);
        assertTrue(czekajNa("Bez uprawnień do zapisu nie mogę pobrać logów!"));
        tak();
        assertTrue(StandIn.czekaj(a::isFinishing));

        shadowOf(ops).setMode(dostepDoPlikow, uid, c.getPackageName(), AppOpsManager.MODE_ALLOWED);
        a = otworz(LogiRead.class, null);
        LinearLayout lista = a.findViewById(R.id.lCheckboxList);
        // The file checkboxes are added asynchronously, so the test waits for all four rows.
        assertTrue(StandIn.czekaj(() -> lista.getChildCount() == 4));
        String wiersz = ((CheckBox) lista.getChildAt(0)).getText().toString();
        // Each row is the file name, a newline and further details; the first ends with "; 145".
        assertTrue(wiersz, wiersz.startsWith("system.log\n") && wiersz.endsWith("; 145"));
        assertTrue(((CheckBox) lista.getChildAt(2)).getText().toString().startsWith("eth.log\n"));
        a.findViewById(R.id.bOdznaczWszystko).performClick();
        a.findViewById(R.id.bOdczytZDrukarki).performClick();
        // With nothing ticked the read stops with a message before asking about upload.
        assertTrue(czekajNa("Nie zaznaczono żadnych plików"));
        a.findViewById(R.id.bZaznaczWszystko).performClick();
        a.findViewById(R.id.bOdczytZDrukarki).performClick();
        assertTrue(czekajNa("Czy po odczycie chcesz wysłać plik na serwer"));
        // Answering yes makes the screen start stampa_send once the read ends, which the test
        // polls for with peek.
        tak();
        LogiRead r = a;
        assertTrue(StandIn.czekaj(() -> shadowOf(r).peekNextStartedActivity() != null));
        Intent wysylka = shadowOf(a).getNextStartedActivity();
        assertEquals(stampa_send.class.getName(), wysylka.getComponent().getClassName());
        assertTrue(wysylka.getBooleanExtra("logs_memory", false));
        // The archive path comes from the "uri_string" extra, and the test opens it with the
        // password shown.
        ZipFile zip = new ZipFile(wysylka.getStringExtra("uri_string"), "PLACEHOLDER".toCharArray());
        // The archive is expected to hold two file headers.
        assertEquals(2, zip.getFileHeaders().size());
        assertEquals("0", comm.mcuid);

        // no Logs directory on the device
        s.urzadzenie.zapisz("FS|");
        otworz(LogiRead.class, null);
        assertTrue(czekajNa("Brak katalogu Logs"));
    }

    @Test
    public void tetaFiskalizacjaPoSprawdzeniach() throws Exception {
        // The device starts fiscal here, so the first click is refused before any other check.
        s = StandIn.polacz(130);
        teta_serwis a = otworz(teta_serwis.class, null);
        a.findViewById(R.id.buttonSerwisFiskalizacja).performClick();
        assertTrue(czekajNa("Kasa pracuje już w trybie fiskalnym"));
        trybSzkoleniowy();
        // With the device set to training mode, ZW| at "0" is the next check that stops the click.
        s.urzadzenie.zapisz("ZW|", "0");
        a.findViewById(R.id.buttonSerwisFiskalizacja).performClick();
        assertTrue(czekajNa("Zwora serwisowa w położeniu normalnym!"));
        s.urzadzenie.zapisz("ZW|", "1");
        a.findViewById(R.id.buttonSerwisFiskalizacja).performClick();
        // Only with both checks passed does the click start stampa_fiskalizacja; peek leaves the
        // intent in place while the test polls.
        assertTrue(StandIn.czekaj(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(stampa_fiskalizacja.class.getName());
        }));
    }
}
