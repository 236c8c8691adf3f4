/*
 * Drives the service-book screens, the register lookup and the company search under Robolectric
 * against the KsiazkaSerwisowa and Gus objects started per test, whose adres() is saved as the
 * server address the code reads. Tests open screens with otworz, fill and click views with wpisz
 * and klik, and hand each finished screen's result Intent to the caller's onActivityResult
 * themselves. Requests run off the main thread, so czekajNaKomunikat and nastepnyPoZadaniu poll
 * through StandIn.czekaj until a dialog or a started screen appears. Every controller built is
 * kept in ekrany and torn down in stop, together with the servers and the communication state.
 */
package pl.cydavan.fibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.Gus;
import standin.KsiazkaSerwisowa;

/** The service book, the online device lookup and the company search, on their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class KsiazkaSerwisowaTest {
    /**
     * The service book is started with this key and the same key is saved in settings, so requests
     * made with the saved key are accepted; ustawieniaKlucza and zlyKluczIBrakSerwera replace it
     * to get refusals.
     */
    static final String KLUCZ = "K1-0123456789-abcdefghijklmnopqrstuvwxyz-0123456789-ABCDEFGHIJ";
    /**
     * Identifiers of the registered device the tests work on; urzadzenie passes all three, and
     * returned extras and history titles are compared against them.
     */
    static final String NIP = "5250001233", NU = "CYD2600000101", NF = "26000101";
    KsiazkaSerwisowa k;
    /**
     * Set only by startGus, so it stays null in tests that never start the company search.
     */
    Gus g;
    Context c;
    /**
     * Every controller built by otworz, kept so stop can pause, stop and destroy each one after
     * the test.
     */
    final List<ActivityController<?>> ekrany = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // the android clock starts at 1970 under Robolectric; the screens date forms from it
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        c = RuntimeEnvironment.getApplication();
        globale.c = c;
        // The setting key and SAP number are written as the settings screen would, so screens
        // opened later find a complete configuration.
        k = KsiazkaSerwisowa.start(0, KLUCZ);
        globale.zapiszUstawienie(c, EkkrNoviComm.ADRES_SERWERA, k.adres());
        globale.zapiszUstawienie(c, ekkr_ekran_ustawien_novi.NUMER_SAP, "1000123");
        globale.zapiszUstawienie(c, ekkr_ekran_ustawien_novi.KLUCZ_API, KLUCZ);
    }

    @After
    public void stop() {
        // Closes any progress state a test left open by ending while a request was still running.
        globale.koniecKomunikacji();
        // Screens go down before the servers stop, so no screen is still talking to a stopped
        // server.
        for (ActivityController<?> e : ekrany) e.pause().stop().destroy();
        k.stop();
        // g is null unless the test called startGus.
        if (g != null) g.stop();
    }

    // dates -> registered list, filtered -> device -> its operations
    @Test
    public void wyborZarejestrowanegoUrzadzenia() {
        ekkr_novi hub = otworz(new Intent(c, ekkr_novi.class));
        klik(hub, R.id.buttonWyborZajestrowanegoUrzadzenia);
        ekkr_choose_dates_novi daty = otworz(nastepny(hub));
        // A start date after the end date is used first, to get the check made before any search.
        wpisz(daty, R.id.lDataPoczatkowa, "2026-06-01");
        wpisz(daty, R.id.lDataKoncowa, "2026-01-01");
        klik(daty, R.id.buttonWyszukaj);
        assertEquals("Data początkowa nie może być większa od daty końcowej", komunikat());
        wpisz(daty, R.id.lDataPoczatkowa, "2026-01-01");
        wpisz(daty, R.id.lDataKoncowa, "2026-12-31");
        klik(daty, R.id.buttonWyszukaj);
        // The hub receives the dates screen's own result Intent under the request code it uses for
        // dates.
        hub.onActivityResult(hub.POBRANIE_DAT, Activity.RESULT_OK, shadowOf(daty).getResultIntent());
        // The hub fetches the list in the background, so the list screen starts only after the
        // reply; a plain nastepny could find nothing yet.
        Intent i = nastepnyPoZadaniu(hub);
        assertTrue(i.getBooleanExtra("zarejestrowane", false));
        ekkr_wybor_urzadzenia_novi lista = otworz(i);
        ListView lv = lista.findViewById(R.id.lListaUrzadzen);
        wpisz(lista, R.id.eFiltr, "kłosem");
        assertEquals(1, lv.getAdapter().getCount());
        // A null view is enough here: the list's click handler needs only the position.
        lv.performItemClick(null, 0, 0);
        hub.onActivityResult(hub.ODCZYT_KASY_Z_LISTY, Activity.RESULT_OK, shadowOf(lista).getResultIntent());
        ekkr_choose_operation operacje = otworz(nastepny(hub));
        assertTrue(tekst(operacje, R.id.tDaneUrzadzenia).startsWith("Piekarnia Pod Kłosem"));
        klik(operacje, R.id.bPrzeglad);
        // The inspection screen is started straight from the operations screen, carrying the
        // device's unique number and NIP.
        i = nastepny(operacje);
        assertEquals(NU, i.getStringExtra("numer_unikatowy"));
        assertEquals(NIP, i.getStringExtra("nip"));
    }

    // the unregistered list keeps this brand only, filters by text and by a scanned code
    @Test
    public void filtrListyUrzadzen() {
        // The list is fetched on the test thread, and its raw response goes to the screen in
        // "dane" as the hub would pass it.
        ReturnedObject r = EkkrNoviComm.getListe("2026-01-01", "2026-12-31", false);
        assertEquals("", r.bledy);
        ekkr_wybor_urzadzenia_novi lista = otworz(new Intent(c, ekkr_wybor_urzadzenia_novi.class).putExtra("dane", r.odpowiedz));
        ListView lv = lista.findViewById(R.id.lListaUrzadzen);
        assertEquals(2, lv.getAdapter().getCount());
        wpisz(lista, R.id.eFiltr, "stampa");
        assertEquals(1, lv.getAdapter().getCount());
        // A scanner result is fed in under the request code the screen expects; the scanned code
        // replaces the filter text and the filter applies it at once.
        lista.onActivityResult(0x0000c0de, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "CYD2600000103").putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
        assertEquals("CYD2600000103", tekst(lista, R.id.eFiltr));
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        assertEquals("CYD2600000103", shadowOf(lista).getResultIntent().getStringExtra("numer_unikatowy"));
    }

    // a registration sent, refused a second time, and saved to a file
    @Test
    public void rejestracjaUrzadzenia() {
        ekkr_rejestracja_novi a = otworzRejestracje();
        wpisz(a, R.id.eNumerFabryczny, "26000102");
        wpisz(a, R.id.eNumerUnikatowy, "CYD2600000102");
        wpisz(a, R.id.eNIPFirmy, "6771004565");
        wpisz(a, R.id.eNazwaFirmy, "Sklep U Jana");
        wpisz(a, R.id.eUlica, "Floriańska");
        wpisz(a, R.id.eNumerDomu, "5");
        wpisz(a, R.id.eMiejscowosc, "Kraków");
        wpisz(a, R.id.ePoczta, "Kraków");
        wpisz(a, R.id.eKodPocztowy, "31-042");
        // The voivodship is already chosen from the postal code, which otworzRejestracje waited to
        // become available.
        assertEquals("Małopolskie", ((Spinner) a.findViewById(R.id.sWojewodztwo)).getSelectedItem());
        // Copying the company address joins street and house number with one space: "Floriańska"
        // and "5" give "Floriańska 5".
        klik(a, R.id.buttonSkopiujZDanych);
        assertEquals("Floriańska 5", tekst(a, R.id.eUlicaInstalacji));
        klik(a, R.id.buttonZapiszNowaRejestracja);
        // The first save is stopped because the tax office number is empty; nothing is sent until
        // it is filled.
        assertEquals("Wpisz numer Urzędu Skarbowego", komunikat());
        wpisz(a, R.id.eUrzadSkarbowy, "1206");
        klik(a, R.id.buttonZapiszNowaRejestracja);
        assertEquals("Zapisano prawidłowo", czekajNaKomunikat());
        // Index 1: the service book already holds one registration, so this send is the second
        // entry.
        JsonObject r = k.rejestracje.get(1);
        assertEquals("6771004565", r.get("NIPFirmy").getAsString());
        assertEquals("Małopolskie", r.get("WojewodztwoFirmy").getAsString());
        assertEquals("31-042", r.get("KodPocztowyInstalacji").getAsString());
        // Sending the same unique number again is refused by the service book.
        klik(a, R.id.buttonZapiszNowaRejestracja);
        assertEquals("Błąd zapisu:\nUrządzenie CYD2600000102 jest już zarejestrowane", czekajNaKomunikat());

        // Saving to a file asks for a name in a dialog; podajNazwe fills it, and the file is read
        // back with the registration extension added.
        klik(a, R.id.buttonZapiszDoPlikuNowaRejestracja);
        podajNazwe("rejestracja1");
        ekkr_c_rejestracja_novi z = (ekkr_c_rejestracja_novi) globale.deserializuj(c, "rejestracja1" + globale.rozszerzenieRejestracjeNovi);
        assertEquals("Sklep U Jana", z.getNazwaFirmy());
    }

    // numbers from the unregistered list; company data from the company search; tax office
    @Test
    public void rejestracjaZListyGusIUrzedu() throws Exception {
        ekkr_rejestracja_novi a = otworzRejestracje();
        klik(a, R.id.buttonWybierzZListy);
        assertEquals(ekkr_choose_dates_novi.class.getName(), nastepny(a).getComponent().getClassName());
        // The dates screen is skipped: its result is built by hand with the data1 and data2 extras
        // it returns.
        a.onActivityResult(a.POBRANIE_DAT, Activity.RESULT_OK,
                new Intent().putExtra("data1", "2026-01-01").putExtra("data2", "2026-12-31"));
        ekkr_wybor_urzadzenia_novi lista = otworz(nastepnyPoZadaniu(a));
        ((ListView) lista.findViewById(R.id.lListaUrzadzen)).performItemClick(null, 1, 1);
        a.onActivityResult(a.ODCZYT_KASY_Z_LISTY, Activity.RESULT_OK, shadowOf(lista).getResultIntent());
        assertEquals("CYD2600000103", tekst(a, R.id.eNumerUnikatowy));

        // The company search is started with daneGUS.klucz, the key the client sends, so the
        // lookup is accepted.
        startGus(daneGUS.klucz);
        klik(a, R.id.buttonPobierzDaneZGUS);
        Intent i = nastepny(a);
        assertTrue(i.getBooleanExtra("rejestracja", false));
        daneGUS gus = otworz(i);
        wpisz(gus, R.id.daneGUSNIP, "6771004565");
        ((CheckBox) gus.findViewById(R.id.cWstawDaneDoAdresu)).setChecked(true);
        klik(gus, R.id.buttonSprawdzDaneGUS);
        // The company search screen closes itself once data arrives, so its finishing marks the
        // end of the request.
        assertTrue(StandIn.czekaj(gus::isFinishing));
        // The result goes back under the request code the registration screen handles for company
        // data.
        a.onActivityResult(999, Activity.RESULT_OK, shadowOf(gus).getResultIntent());
        assertEquals("JAN NOWAK SKLEP SPOŻYWCZY \"U JANA\"", tekst(a, R.id.eNazwaFirmy));
        assertEquals("Małopolskie", ((Spinner) a.findViewById(R.id.sWojewodztwo)).getSelectedItem());
        // With cWstawDaneDoAdresu ticked, the company's street also lands in the installation
        // fields.
        assertEquals("ul. Floriańska", tekst(a, R.id.eUlicaInstalacji));

        klik(a, R.id.bWybierzZListy);
        stampa_wyborNaczelnikaUS us = otworz(nastepny(a));
        ListView lv = us.findViewById(R.id.lListaNaczelnikow);
        // Any office will do; only the number the pick puts into the field is checked.
        lv.performItemClick(null, 0, 0);
        a.onActivityResult(1235, Activity.RESULT_OK, shadowOf(us).getResultIntent());
        assertTrue(tekst(a, R.id.eUrzadSkarbowy).matches("\\d+"));
    }

    // an inspection of a registered device, sent and saved; the checks before sending
    @Test
    public void przeglad() {
        ekkr_przeglad_novi a = otworz(urzadzenie(ekkr_przeglad_novi.class));
        // Servicemen are loaded in the background; the spinner must hold them before a form can be
        // sent.
        czekajNaSerwisantow(a);
        // The date defaults to today, which needs the clock set in start.
        assertEquals(dzis(), tekst(a, R.id.lDataPrzegladu));
        klik(a, R.id.buttonZapiszNowyPrzeglad);
        assertEquals("Wpisz stan urządzenia", komunikat());
        wpisz(a, R.id.eStanUrzadzenia, "Sprawne, plomby nienaruszone");
        klik(a, R.id.buttonZapiszNowyPrzeglad);
        assertEquals("Zapisano prawidłowo", czekajNaKomunikat());
        // The device state typed on the screen is sent as StanUrzadzenia, dated today.
        assertEquals("Sprawne, plomby nienaruszone", k.przeglady.get(0).get("StanUrzadzenia").getAsString());
        assertEquals(dzis(), k.przeglady.get(0).get("DataPrzegladu").getAsString());
        klik(a, R.id.buttonZapiszDoPlikuNowyPrzeglad);
        podajNazwe("przeglad1");
        assertNotNull(globale.deserializuj(c, "przeglad1" + globale.rozszerzeniePrzegladuNovi));

        // Opened without device extras, so the NIP field is typed by hand to reach the NIP checks.
        ekkr_przeglad_novi b = otworz(new Intent(c, ekkr_przeglad_novi.class));
        wpisz(b, R.id.eNIPFirmy, "1234567890");
        klik(b, R.id.buttonZapiszNowyPrzeglad);
        // A ten-digit NIP that fails the NIP check gives one message; an empty field gives
        // another.
        assertEquals("Błąd w numerze NIP", komunikat());
        wpisz(b, R.id.eNIPFirmy, "");
        klik(b, R.id.buttonZapiszNowyPrzeglad);
        assertEquals("Wpisz NIP", komunikat());
    }

    // an intervention with counters from the device's QR codes, sent and saved; its repair history
    @Test
    public void interwencja() {
        ekkr_interwencja_novi a = otworz(urzadzenie(ekkr_interwencja_novi.class));
        // Camera permission is granted so the QR buttons go on to the scanner instead of asking.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        klik(a, R.id.buttonZapiszNowaInterwencje);
        assertEquals("Podaj datę rozpoczęcia interwencji!", komunikat());
        klik(a, R.id.iButtonOdczytajZKoduQR);
        // Two device QR codes, before and after the work: the sent start hour 10:00:00 comes from
        // CDT of the first, and FiskalneKoniec 121 from RNO of the second.
        a.onActivityResult(0x0000c0de, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
                "UNO=" + NU + "\nCDT=2026-12-01 10:00\nRNO=120\nDRL=30\nREN=1\nPNO=45").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        klik(a, R.id.iButtonOdczytajZKoduQR2);
        a.onActivityResult(0x0000c0de, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
                "UNO=" + NU + "\nCDT=2026-12-01 11:30\nRNO=121\nDRL=30\nREN=1\nPNO=47").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        wpisz(a, R.id.eOpisNieprawidlowosci, "Nie drukuje");
        wpisz(a, R.id.eStanPlomb, "Bez zastrzeżeń");
        klik(a, R.id.buttonZapiszNowaInterwencje);
        assertEquals("Interwencja została zapisana", czekajNaKomunikat());
        JsonObject w = k.interwencje.get(0);
        assertEquals("10:00:00", w.get("GodzinaStart").getAsString());
        assertEquals("121", w.get("FiskalneKoniec").getAsString());
        klik(a, R.id.buttonZapiszDoPlikuNowaInterwencje);
        podajNazwe("interwencja1");
        assertNotNull(globale.deserializuj(c, "interwencja1" + globale.rozszerzenieInterwencjeNovi));
        // The history screen for the same device lists the intervention just sent as a repair.
        ekkr_historia_urzadzenia_novi h = otworz(urzadzenie(ekkr_historia_urzadzenia_novi.class));
        klik(h, R.id.bInformacjeONaprawach);
        listaOperacji l = otworz(nastepnyPoZadaniu(h));
        String naprawa = ((ListView) l.findViewById(R.id.listaOperacji)).getAdapter().getItem(0).toString();
        // The repair entry shows REN=1 and PNO=45, the values of the first code.
        assertTrue(naprawa, naprawa.contains("Zerowań RAM: 1\nNiefiskalnego: 45\n"));
    }

    // an end of operation, sent and saved; later entries for the device are refused
    @Test
    public void zakonczeniePracy() {
        ekkr_zezlomowanie_urzadzenia_novi a = otworz(urzadzenie(ekkr_zezlomowanie_urzadzenia_novi.class));
        klik(a, R.id.buttonZapiszNoweZakonczenia);
        assertEquals("Podaj datę zakończenia!", komunikat());
        wpisz(a, R.id.lDataZakonczenia, dzis());
        ((CheckBox) a.findViewById(R.id.cZlomowanie)).setChecked(true);
        ((Spinner) a.findViewById(R.id.sPrzyczynaZakonczenia)).setSelection(2);
        klik(a, R.id.buttonZapiszNoweZakonczenia);
        assertEquals("Zapisano prawidłowo", czekajNaKomunikat());
        // A ticked scrap box is sent as "X".
        assertEquals("X", k.zakonczenia.get(0).get("Zlomowane").getAsString());
        klik(a, R.id.buttonZapiszDoPlikuNoweZakoczenie);
        podajNazwe("koniec1");
        assertNotNull(globale.deserializuj(c, "koniec1" + globale.rozszerzenieLikwidacjiNovi));
        // the saved file opens with its stored reason
        ekkr_zezlomowanie_urzadzenia_novi b = otworz(new Intent(c, ekkr_zezlomowanie_urzadzenia_novi.class)
                .putExtra("nazwa_pliku", "koniec1" + globale.rozszerzenieLikwidacjiNovi));
        // The file reopens with its stored reason selected, not the spinner's default.
        assertEquals("Uszkodzenie kasy", ((Spinner) b.findViewById(R.id.sPrzyczynaZakonczenia)).getSelectedItem());
        // Sending again from the first screen is refused once the device has ended operation.
        klik(a, R.id.buttonZapiszNoweZakonczenia);
        assertTrue(czekajNaKomunikat().startsWith("Błąd zapisu:\nUrządzenie zakończyło pracę"));
    }

    // inspection, repair and authorisation history, device data; the checks and "no entries"
    @Test
    public void historiaUrzadzenia() {
        ekkr_c_przeglad_novi p = new ekkr_c_przeglad_novi();
        p.numerFabryczny = NF;
        p.numerUnikatowy = NU;
        p.NIPFirmy = NIP;
        p.dataPrzegladu = "2026-12-01";
        p.opisNieprawidlowosci = "Sprawne";
        p.serwisant = "EZ1001/Jan Kowalski";
        // The inspection is sent directly; an empty string means the service book accepted it.
        assertEquals("", EkkrNoviComm.sendPrzeglad(p));

        ekkr_historia_urzadzenia_novi a = otworz(urzadzenie(ekkr_historia_urzadzenia_novi.class));
        klik(a, R.id.bInformacjeOPrzegladach);
        listaOperacji l = otworz(nastepnyPoZadaniu(a));
        // The list title is the factory number followed by the kind of entries.
        assertEquals(NF + ": przeglądy", l.getTitle().toString());
        assertTrue(((ListView) l.findViewById(R.id.listaOperacji)).getAdapter().getItem(0).toString().contains("Opis: Sprawne"));
        klik(a, R.id.bInformacjeOUpowaznieniach);
        l = otworz(nastepnyPoZadaniu(a));
        assertTrue(((ListView) l.findViewById(R.id.listaOperacji)).getAdapter().getItem(0).toString().startsWith("Numer zgody: Z/2026/0007"));
        klik(a, R.id.bInformacjeONaprawach);
        // No repairs were sent for this device, so a message shows in place of a list screen.
        assertEquals("Brak wpisów w książce serwisowej", czekajNaKomunikat());
        klik(a, R.id.bInformacjeOUrzadzeniu);
        String dane = czekajNaKomunikat();
        // Device data come as one dialog message rather than a list screen.
        assertTrue(dane, dane.contains("Firma: Piekarnia Pod Kłosem") && dane.contains("Numer ewidencyjny: 00001/2026"));

        wpisz(a, R.id.eNIPFirmy, "");
        klik(a, R.id.bInformacjeOPrzegladach);
        // An empty NIP is caught on the screen, without a request.
        assertEquals("Podaj NIP firmy", komunikat());
        wpisz(a, R.id.eNIPFirmy, "6771004565");
        klik(a, R.id.bInformacjeOPrzegladach);
        // A NIP with no device in the service book is reported after the request.
        assertEquals("Brak danych urządzenia dla NIP 6771004565", czekajNaKomunikat());
    }

    // a saved form from the list: send, edit, delete
    @Test
    public void zapamietanePliki() {
        ekkr_c_przeglad_novi p = new ekkr_c_przeglad_novi();
        p.numerFabryczny = NF;
        p.numerUnikatowy = NU;
        p.NIPFirmy = NIP;
        p.dataPrzegladu = dzis();
        p.opisNieprawidlowosci = "Z pliku";
        p.serwisant = "EZ1001/Jan Kowalski";
        String plik = "zapisany" + globale.rozszerzeniePrzegladuNovi;
        // The form is written straight to the app's files, as saving from a form screen would.
        assertTrue(globale.serializuj(c, plik, p));
        ekkr_zapamietane_pliki_novi lista = otworz(new Intent(c, ekkr_zapamietane_pliki_novi.class));
        LinearLayout sekcja = lista.findViewById(R.id.lPrzeglady);
        // The newest file's entry is the second-to-last child of the inspections section, shown
        // without its extension.
        assertEquals("zapisany", ((TextView) sekcja.getChildAt(sekcja.getChildCount() - 2)).getText().toString());
        sekcja.getChildAt(sekcja.getChildCount() - 2).performClick();
        Intent i = nastepny(lista);
        assertEquals(plik, i.getStringExtra("nazwa_pliku"));

        menuZapamietanychPlikow menu = otworz(i);
        klik(menu, R.id.bWyslij);
        assertEquals("Zapisano prawidłowo", czekajNaKomunikat());
        // The file's opisNieprawidlowosci is sent as StanUrzadzenia.
        assertEquals("Z pliku", k.przeglady.get(0).get("StanUrzadzenia").getAsString());
        klik(menu, R.id.bEdytuj);
        ekkr_przeglad_novi edycja = otworz(nastepny(menu));
        // The editor opens with the file's contents loaded.
        assertEquals("Z pliku", tekst(edycja, R.id.eStanUrzadzenia));
        klik(menu, R.id.bSkasuj);
        // Delete only returns the flag; the file is still there until the list confirms.
        assertTrue(shadowOf(menu).getResultIntent().getBooleanExtra("KASOWANIE", false));
        // The list gets the menu's result and asks before deleting; potwierdz accepts.
        lista.onActivityResult(lista.MENU, Activity.RESULT_OK, shadowOf(menu).getResultIntent());
        potwierdz();
        assertFalse(c.getFileStreamPath(plik).exists());
    }

    // key and SAP number saved and checked, pasted key, wrong key, empty fields
    @Test
    public void ustawieniaKlucza() {
        ekkr_ekran_ustawien_novi a = otworz(new Intent(c, ekkr_ekran_ustawien_novi.class));
        assertEquals("1000123", tekst(a, R.id.eNumerSAP));
        ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "ZLY-KLUCZ"));
        klik(a, R.id.buttonWklejZeSchowka);
        assertEquals("ZLY-KLUCZ", tekst(a, R.id.eKluczDoAPI));
        klik(a, R.id.buttonZapiszUstawieniaNovi);
        assertEquals("Nieprawidłowy numer SAP lub klucz API", czekajNaKomunikat());
        // A refused key leaves the saved key marked invalid for later requests.
        assertFalse(EkkrNoviComm.keyIsValid());
        wpisz(a, R.id.eKluczDoAPI, KLUCZ);
        klik(a, R.id.buttonZapiszUstawieniaNovi);
        // An accepted key shows its expiry date.
        assertEquals("Data ważności klucza:\n2030-12-31", czekajNaKomunikat());
        assertTrue(EkkrNoviComm.keyIsValid());
        wpisz(a, R.id.eNumerSAP, "");
        klik(a, R.id.buttonZapiszUstawieniaNovi);
        // Empty fields are caught on the screen, so the dialog is there at once.
        assertEquals("Uzupełnij wszystkie pola", komunikat());
    }

    // a register looked up by serial and by unique number; unknown number; empty field
    @Test
    public void sprawdzenieKasy() {
        SprawdzKase a = otworz(new Intent(c, SprawdzKase.class));
        klik(a, R.id.bPokazDane);
        assertEquals("Podaj numer fabryczny lub unikatowy", komunikat());
        // Leading zeros are dropped: "0026000101" finds factory number 26000101.
        wpisz(a, R.id.eNumerFabryczny, "0026000101");
        klik(a, R.id.bPokazDane);
        String s = czekajNaKomunikat();
        assertTrue(s, s.startsWith("Model: K10\nNumer fabryczny: 26000101\nNumer unikatowy: " + NU + "\nFiskalna: tak"));
        assertTrue(s, s.contains("Numer ewidencyjny: 00001/2026") && s.contains("Firmware: K10.07"));
        java.util.TimeZone strefa = java.util.TimeZone.getDefault();
        // The default time zone is changed to see the last-seen time converted, and restored in
        // finally so later tests keep their zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {   // seen 2026-12-01T08:15 UTC is 03:15 in New York
            klik(a, R.id.bPokazDane);
            assertTrue(czekajNaKomunikat().contains("Ostatnio widziana: 2026-12-01, 03:15"));
        } finally {
            java.util.TimeZone.setDefault(strefa);
        }
        // Lowercase letters and a space in the number still find the device.
        wpisz(a, R.id.eNumerFabryczny, "cyd 2600000102");
        klik(a, R.id.bPokazDane);
        assertTrue(czekajNaKomunikat().contains("Fiskalna: nie"));
        wpisz(a, R.id.eNumerFabryczny, "ABC0000000000");
        klik(a, R.id.bPokazDane);
        assertEquals("Błąd pobranych danych\nNie znaleziono urządzenia o numerze ABC0000000000", czekajNaKomunikat());
    }

    // company data by NIP; a NIP not 10 long, a NIP not found, a key the office refuses
    @Test
    public void daneFirmyZGus() throws Exception {
        startGus(daneGUS.klucz);
        daneGUS a = otworz(new Intent(c, daneGUS.class).putExtra("faktura", true));
        // Nine digits are refused on the screen before any request.
        wpisz(a, R.id.daneGUSNIP, "894300789");
        klik(a, R.id.buttonSprawdzDaneGUS);
        assertEquals("W pole NIP wpisz 10 cyfr NIPu odbiorcy", komunikat());
        wpisz(a, R.id.daneGUSNIP, "1111111111");
        klik(a, R.id.buttonSprawdzDaneGUS);
        assertEquals("Brak danych dla podanego NIPu", czekajNaKomunikat());
        wpisz(a, R.id.daneGUSNIP, "8943007899");
        klik(a, R.id.buttonSprawdzDaneGUS);
        assertTrue(StandIn.czekaj(a::isFinishing));
        Intent w = shadowOf(a).getResultIntent();
        assertEquals("KOWALSKI & SYN S.C.", w.getStringExtra(daneGUS.NAZWA));
        assertEquals("50-001", w.getStringExtra(daneGUS.KOD));
        // Opened with "faktura", the result asks not to fill the address fields, whatever the
        // default.
        assertFalse(w.getBooleanExtra(daneGUS.WSTAW_DO_POL, true));
        // The address block is built from the last company fetched: name, street, postal code with
        // town, then the post office.
        assertEquals("KOWALSKI & SYN S.C.\nul. Świdnicka 7\n50-001 Wrocław\nPOCZTA: Wrocław", daneGUS.daneAdresowe());

        g.stop();
        // The registry is restarted with another key, so the key the client sends is refused.
        startGus("inny klucz");
        // pobierzDane is called directly; a refused request returns false and leaves the reason in
        // opisBledu[0].
        assertFalse(daneGUS.pobierzDane("8943007899"));
        assertTrue(daneGUS.opisBledu[0].startsWith("Błąd odpowiedzi z serwera"));
    }

    // Error paths: a key the service book refuses, the service book down
    @Test
    public void zlyKluczIBrakSerwera() {
        // The wrong key is saved before the screen opens, so loading servicemen fails when it
        // starts.
        globale.zapiszUstawienie(c, ekkr_ekran_ustawien_novi.KLUCZ_API, "zly klucz");
        ekkr_przeglad_novi a = otworz(urzadzenie(ekkr_przeglad_novi.class));
        assertEquals("Błąd pobierania serwisantów", czekajNaKomunikat());
        assertNull(EkkrNoviComm.readSerwisanci());
        assertEquals("Nieprawidłowy numer SAP lub klucz API", EkkrNoviComm.getListe(null, null, true).bledy);

        // With the service book stopped and the right key back, every request now fails on the
        // connection.
        k.stop();
        globale.zapiszUstawienie(c, ekkr_ekran_ustawien_novi.KLUCZ_API, KLUCZ);
        ekkr_novi hub = otworz(new Intent(c, ekkr_novi.class));
        hub.onActivityResult(hub.POBRANIE_DAT, Activity.RESULT_OK,
                new Intent().putExtra("data1", "2026-01-01").putExtra("data2", "2026-12-31"));
        assertTrue(czekajNaKomunikat().startsWith("Błąd komunikacji z serwerem:"));
        // After a failed request the hub starts no list screen.
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertNull(EkkrNoviComm.readOnlineDeviceInfo(NU, false));
        assertTrue(comm.errorText.startsWith("Błąd komunikacji z serwerem:"));
        assertTrue(EkkrNoviComm.sendPrzeglad(new ekkr_c_przeglad_novi()).startsWith("Błąd komunikacji z serwerem:"));
        assertTrue(EkkrNoviComm.readDane(TypInformacji.NAPRAWA, NIP, NF, NU).startsWith("Błąd komunikacji z serwerem:"));
    }

    // ---- helpers

    void startGus(String klucz) throws Exception {
        g = Gus.start(0, klucz);
        // The company search address is saved for daneGUS to use; g is kept so stop can end it.
        globale.zapiszUstawienie(c, "adresSerweraGUS", g.adres());
    }

    ekkr_rejestracja_novi otworzRejestracje() {
        ekkr_rejestracja_novi a = otworz(new Intent(c, ekkr_rejestracja_novi.class));
        czekajNaSerwisantow(a);
        // Waits until the postal code lookup answers for the code the registration tests type in.
        assertTrue(StandIn.czekaj(() -> !PostalCodes.getVoivodship("31-042").isEmpty()));
        return a;
    }

    /** The screen for the registered device of the data file, opened as ekkr_choose_operation does. */
    Intent urzadzenie(Class<?> ekran) {
        // Intents from this helper always carry all three identifiers.
        return new Intent(c, ekran).putExtra("numer_fabryczny", NF).putExtra("numer_unikatowy", NU).putExtra("nip", NIP);
    }

    static void czekajNaSerwisantow(Activity a) {
        Spinner s = a.findViewById(R.id.sSerwisant);
        // Two servicemen are expected once loading is done, the first being the one sent in the
        // forms.
        assertTrue(StandIn.czekaj(() -> s.getAdapter().getCount() == 2));
        assertEquals("EZ1001/Jan Kowalski", s.getAdapter().getItem(0));
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T otworz(Intent i) {
        try {
            // The activity class is taken from the Intent's component, so any Intent built with a
            // class works; setup takes the screen through create, start and resume.
            ActivityController<T> e = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i);
            ekrany.add(e);
            return e.setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that can't be loaded fails the test instead of being declared.
            throw new AssertionError(e);
        }
    }

    static Intent nastepny(Activity a) {
        // Each call takes the next started Intent off the queue, so a second call sees the
        // following start or fails.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    static Intent nastepnyPoZadaniu(Activity a) {
        Intent[] i = {null};
        // A one-element array lets the lambda keep the Intent it found while polling.
        assertTrue(StandIn.czekaj(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null));
        return i[0];
    }

    static void wpisz(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String tekst(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void klik(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String dzis() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The message of the dialog on screen (closed once read), or "". */
    static String komunikat() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Progress dialogs, closed dialogs and no dialog all count as no message.
        TextView m = d == null || !d.isShowing() || d instanceof ProgressDialog ? null : d.findViewById(android.R.id.message);
        if (m == null) return "";
        // Dismissed once read, so the next call can't return the same message, since closed
        // dialogs are skipped.
        d.dismiss();
        return m.getText().toString();
    }

    static String czekajNaKomunikat() {
        String[] s = {""};
        // Polls until a dialog with a message shows, for replies that arrive after a background
        // request.
        assertTrue(StandIn.czekaj(() -> !(s[0] = komunikat()).isEmpty()));
        return s[0];
    }

    /** Types a file name into the name dialog and confirms it. */
    static void podajNazwe(String nazwa) {
        // Running the main looper lets the name dialog be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name field is found by walking the dialog's view tree.
        pole(d.getWindow().getDecorView()).setText(nazwa);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A successful save always shows this message, checked here for every save.
        assertEquals("Plik został zapisany", komunikat());
    }

    static EditText pole(View v) {
        // Depth-first: the first EditText found, in child order, is returned.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = pole(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        // null when no EditText is in this branch.
        return null;
    }

    static void potwierdz() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted on the main thread after the confirmation, such as the deletion, run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
