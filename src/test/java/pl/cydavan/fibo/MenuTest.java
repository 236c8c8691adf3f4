package pl.cydavan.fibo;

import static pl.cydavan.fibo.StandIn.komunikat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.Urzadzenie;

/** Menus: the teta menu, the most-used functions, and every menu of each family walked from the start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private StandIn s;
    private Urzadzenie urzadzenie;
    /**
     * Every controller built by otworz, kept so that koniec can pause, stop and destroy each
     * screen a test opened; screens the walker opens are closed by the walker itself instead.
     */
    private final List<ActivityController<?>> ekrany = new ArrayList<>();

    /** Navigation buttons of the menus: menu, button, the screen it opens (or the text of the alert it shows). */
    static final Object[][] MENU = {
            {teta_funkcje.class, R.id.buttonRaporty, stampa_raporty.class},
            {teta_funkcje.class, R.id.buttonTesty, stampa_testy.class},
            {teta_funkcje.class, R.id.buttonZegar, stampa_zegar.class},
            {teta_funkcje.class, R.id.buttonUzytkownik, teta_uzytkownik.class},
            {teta_funkcje.class, R.id.buttonUstawienia, teta_ustawieniaKasy.class},
            {teta_funkcje.class, R.id.buttonSerwis, teta_serwis.class},
            {teta_funkcje.class, R.id.buttonWymianaDanych, teta_wymiana_danych.class},
            {teta_funkcje.class, R.id.buttonOstatnieOperacje, stampa_ostatnie_funkcje.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikStawkiPodatku, teta_stawkiPodatku.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikStawkiDlaTowarow, teta_stawkiTowarow.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikNaglowek, stampa_naglowek.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikNaglowekGraficzny, stampa_naglowekGraficzny.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikLinieDodatkowe, stampa_naglowek.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikNumeryRejestracyjne, teta_numeryRejestracyjne.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikRabaty, teta_rabaty.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikWaluty, stampa_ustawieniaWaluta.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikPlatnosci, teta_platnosci.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikKierowcy, teta_kierowcy.class},
            {teta_uzytkownik.class, R.id.buttonUzytkownikRodzajeKierowcow, teta_rodzaje.class},
            {teta_ustawieniaKasy.class, R.id.buttonUstawieniaOgolne, teta_ustawieniaOgolne.class},
            {teta_ustawieniaKasy.class, R.id.buttonUstawieniaEkrany, teta_ustawieniaEkranow.class},
            {teta_ustawieniaKasy.class, R.id.buttonUstawieniaPlikiGraficzne, teta_grafikiEkranu.class},
            {teta_ustawieniaEkranow.class, R.id.buttonBrakKursu, teta_ekran.class},
            {teta_ustawieniaEkranow.class, R.id.buttonPoczatekKursu, teta_ekran.class},
            {teta_ustawieniaEkranow.class, R.id.buttonKurs, teta_ekran.class},
            {teta_serwis.class, R.id.buttonSerwisRabatICenaUmowna, teta_serwis_rabatICenaUmowna.class},
            {teta_serwis.class, R.id.buttonSerwisPrzegladOkresowy, teta_przegladLegalizacja.class},
            {teta_serwis.class, R.id.buttonSerwisDataLegalizacji, teta_przegladLegalizacja.class},
            {teta_serwis.class, R.id.buttonSerwisFiskalizacja, "Kasa pracuje już w trybie fiskalnym"},

            {k10_funkcje.class, R.id.bK10StawkiPodatku, stampa_stawkiPodatku.class},
            {k10_funkcje.class, R.id.bK10Nagłowek, stampa_naglowek.class},
            {k10_funkcje.class, R.id.bNaglowekGraficzny, stampa_naglowekGraficzny.class},
            {k10_funkcje.class, R.id.bK10Stopka, stampa_naglowek.class},
            {k10_funkcje.class, R.id.bk10bajtyStatusu, stampa_bajtyStatusu.class},
            {k10_funkcje.class, R.id.bK10DaneDoFiskalizacji, stampa_daneDoFiskalizacji.class},
            {k10_funkcje.class, R.id.bK10fiskalizacja, "Kasa pracuje już w trybie fiskalnym"},
            {k10_funkcje.class, R.id.bK10Zegar, stampa_zegar.class},
            {k10_funkcje.class, R.id.bK10Kasjerzy, teta_kierowcy.class},
            {k10_funkcje.class, R.id.bK10WymianaDanych, k10Wymianadaych.class},
            {k10_funkcje.class, R.id.buttonUstawieniaLacznosciOnline, stampa_ustawieniaLacznosciOnlineMain.class},
            {k10_funkcje.class, R.id.buttonPrzegladOkresowyOnline, stampa_ustawieniaPrzeglad.class},
            {k10_funkcje.class, R.id.buttonTestSieci, testSieci.class},
            {k10_funkcje.class, R.id.buttonAktualizacjaWifi, "Ta funkcja nie działa przy połączeniu sieciowym"},
            {k10_funkcje.class, R.id.buttonLogi, LogiMain.class},

            {stampa_funkcje.class, R.id.bClearRAM, "OK"},
            {stampa_funkcje.class, R.id.bInitTPM, "Wynik true"},
            {stampa_funkcje.class, R.id.buttonLogowanie, logowanie.class},
            {stampa_funkcje.class, R.id.buttonRaporty, stampa_raporty.class},
            {stampa_funkcje.class, R.id.buttonProgramowanie, stampa_programowanie.class},
            {stampa_funkcje.class, R.id.buttonKodDostepu, stampa_kodDostepu.class},
            {stampa_funkcje.class, R.id.buttonTesty, stampa_testy.class},
            {stampa_funkcje.class, R.id.buttonSerwis, stampa_serwis.class},
            {stampa_funkcje.class, R.id.buttonKartaSD, stampa_kartaSD.class},
            {stampa_funkcje.class, R.id.buttonWymianaDanych, stampa_wymianaDanych.class},
            {stampa_funkcje.class, R.id.buttonOstatnieOperacje, stampa_ostatnie_funkcje.class},
            {stampa_funkcje.class, R.id.bZmienUzytkownika, UserChangeVR.class},
            {stampa_raporty.class, R.id.buttonRaportyOkresowe, stampa_raportyOkresowe.class},
            {stampa_raporty.class, R.id.buttonRaportZmianowy, stampa_raporty_kasowe.class},
            {stampa_raporty_kasowe.class, R.id.buttonRaportZamkniecieZmiany, stampa_raportZmianowy.class},
            {stampa_raporty_kasowe.class, R.id.buttonRaportWplata, stampa_raportZmianowy.class},
            {stampa_raporty_kasowe.class, R.id.buttonRaportWyplata, stampa_raportZmianowy.class},
            {stampa_programowanie.class, R.id.buttonStawkiPodatku, stampa_stawkiPodatku.class},
            {stampa_programowanie.class, R.id.buttonNaglowek, stampa_naglowek.class},
            {stampa_programowanie.class, R.id.buttonNaglowekGraficzny, stampa_naglowekGraficzny.class},
            {stampa_programowanie.class, R.id.buttonLinieStopki, stampa_naglowek.class},
            {stampa_programowanie.class, R.id.buttonWygaszaczTekstowy, stampa_wygaszaczTekstowy.class},
            {stampa_programowanie.class, R.id.buttonIdentyfikatorINazwa, stampa_identyfikatorINazwa.class},
            {stampa_programowanie.class, R.id.buttonUstawienia, stampa_ustawienia.class},
            {stampa_programowanie.class, R.id.buttonObrazWygaszacza, stampa_obrazwygaszacza.class},
            {stampa_programowanie.class, R.id.buttonUprawnieniaD10, stampa_UprawnieniaD10.class},
            {stampa_UprawnieniaD10.class, R.id.buttonUprawnieniaKasjer, stampa_uprawnieniamenuD10.class},
            {stampa_UprawnieniaD10.class, R.id.buttonUprawnieniaStarszyKasjer, stampa_uprawnieniamenuD10.class},
            {stampa_UprawnieniaD10.class, R.id.buttonUprawnieniaAdministrator, stampa_uprawnieniamenuD10.class},
            {stampa_UprawnieniaD10.class, R.id.buttonUprawnieniaKierownik, stampa_uprawnieniamenuD10.class},
            {stampa_ustawienia.class, R.id.buttonUstawienaSystemowe, stampa_ustawieniaSystemowe.class},
            {stampa_ustawienia.class, R.id.buttonustawieniaWyswietlaczy, stampa_ustawieniaWyswietlaczy.class},
            {stampa_ustawienia.class, R.id.buttonUstawieniaLacznosci, stampa_ustawieniaLacznosci.class},
            {stampa_ustawienia.class, R.id.buttonUstawieniaPrzeglad, stampa_ustawieniaPrzeglad.class},
            {stampa_ustawienia.class, R.id.buttonUstawieniaWaluta, stampa_ustawieniaWaluta.class},
            {stampa_ustawienia.class, R.id.buttonUstawieniaLacznosciOnline, stampa_ustawieniaLacznosciOnlineMain.class},
            {stampa_ustawienia.class, R.id.buttonUstawieniaUslugOnline, stampa_ustawienia_interfejsu_dla_uslug.class},
            {stampa_ustawienia.class, R.id.buttonUstawieniaEParagonu, stampa_ustawienia_eparagonu.class},
            {stampa_ustawienia_interfejsu_dla_uslug.class, R.id.buttonUstawienaDlaUslugSocket1, stampa_ustawienia_ulug_socket.class},
            {stampa_ustawienia_interfejsu_dla_uslug.class, R.id.buttonUstawienaDlaUslugSocket2, stampa_ustawienia_ulug_socket.class},
            {stampa_ustawienia_interfejsu_dla_uslug.class, R.id.buttonUstawienaDlaUslugSocket3, stampa_ustawienia_ulug_socket.class},
            {stampa_ustawienia_interfejsu_dla_uslug.class, R.id.buttonustawieniaDlaUSlugRS, stampa_ustawienia_uslug_protokol.class},
            {stampa_ustawienia_interfejsu_dla_uslug.class, R.id.buttonUstawieniaDlaUslugUSB, stampa_ustawienia_uslug_protokol.class},
            {stampa_ustawienia_interfejsu_dla_uslug.class, R.id.buttonUstawieniaUslugBT, stampa_ustawienia_uslug_protokol.class},
            {stampa_ustawieniaLacznosciOnlineMain.class, R.id.buttonOnlineWifi, stampa_ustawieniaLacznosciOnlineWifiWyborModulu.class},
            {stampa_ustawieniaLacznosciOnlineMain.class, R.id.buttonOnlineBT, stampa_ustawieniaLacznosciOnlineWifiWyborModulu.class},
            {stampa_ustawieniaLacznosciOnlineMain.class, R.id.buttonOnlineEthernet, stampa_ustawienia_lacznosci_online_Ethernet.class},
            {stampa_ustawieniaLacznosciOnlineMain.class, R.id.buttonOnlineModem, stampa_ustawienia_lacznosci_online_Modem.class},
            {stampa_ustawieniaLacznosciOnlineMain.class, R.id.buttonOnlineRS, stampa_ustawienia_lacznosci_online_RS.class},
            {stampa_ustawieniaLacznosciOnlineMain.class, R.id.buttonOnlineRNDIS, stampa_ustawienia_lacznosci_online_rndis.class},
            {stampa_ustawieniaLacznosciOnlineWifiWyborModulu.class, R.id.buttonOnlineWifiModulWewnetrzny, stampa_ustawienia_lacznosci_online_Wifi.class},
            {stampa_ustawieniaLacznosciOnlineWifiWyborModulu.class, R.id.buttonOnlineWifiModulZewnetrzny, stampa_ustawienia_lacznosci_online_Wifi.class},
            {stampa_testy.class, R.id.buttonTestyBajtyStatusu, stampa_bajtyStatusu.class},
            {stampa_testy.class, R.id.buttonTestyObcinacza, stampa_testObcinacza.class},
            {stampa_testy.class, R.id.buttonTestyWysuwu, stampa_testWysuwu.class},
            {stampa_testy.class, R.id.buttonTestyParagon, stampa_przykladowyParagonFaktura.class},
            {stampa_testy.class, R.id.buttonTestyFaktura, stampa_przykladowyParagonFaktura.class},
            {stampa_testy.class, R.id.buttonTestyFormatka, stampa_formatkaNiefiskalna.class},
            {stampa_testy.class, R.id.buttonTestyPodgladSprzedazy, stampa_podgladSprzedazy.class},
            {stampa_testy.class, R.id.buttonTestyLiczniki, stampa_wszystkieLiczniki.class},
            {stampa_serwis.class, R.id.buttonLogi, LogiMain.class},
            {stampa_serwis.class, R.id.buttonDaneDoFiskalizacji, stampa_daneDoFiskalizacji.class},
            {stampa_serwis.class, R.id.buttonFiskalizacja, "pracuje już w trybie fiskalnym"},
            {stampa_serwis.class, R.id.buttonZegar, stampa_zegar.class},
            {stampa_serwis.class, R.id.buttonRaportRozliczeniowy, stampa_raportyOkresowe.class},
            {stampa_serwis.class, R.id.buttonWydrukzBazy, stampa_wydrukZBazy.class},
            {stampa_serwis.class, R.id.buttonPrzegladOkresowyOnline, stampa_ustawieniaPrzeglad.class},
            {stampa_serwis.class, R.id.bEparagon, eparagon_wybor.class},
            {stampa_serwis.class, R.id.buttonTestSieci, testSieci.class},
            {stampa_serwis.class, R.id.buttonAktualizacjaWifi, "Ta funkcja nie działa przy połączeniu sieciowym"},
            {stampa_serwis.class, R.id.buttonTunelowaniePolaczenia, stampa_tunelowanie.class},
            {eparagon_wybor.class, R.id.bOryginalParagonu, stampa_eParagon_wyborParagonu.class},
            {eparagon_wybor.class, R.id.bKodQR, stampa_eParagon_wyborParagonu.class},
            {eparagon_wybor.class, R.id.bPobranieLinku, stampa_eParagon_wyborParagonu.class},
            {stampa_kartaSD.class, R.id.buttonWydrukiZKarty, stampa_wydrukiZKarty.class},
            {LogiMain.class, R.id.bUstawieniaLogow, LogiSettings.class},
            {LogiMain.class, R.id.bOdczytLogow, LogiRead.class},
    };

    /**
     * Runs before each test: sets the app context the code reads from globale, makes Robolectric
     * reject any started activity not declared in the manifest, gives the app an external storage
     * directory, and empties both recent-function lists so that the exact-list assertions start
     * from nothing.
     */
    @Before
    public void start() {
        globale.c = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowEnvironment.addExternalDir("sdcard");
        // Both lists are cleared because the tests assert whole lists and null results, and any
        // entries left from an earlier test would break them.
        stampa_ostatnie_funkcje_dane.kasujDane();
        teta_ostatnie_funkcje_dane.kasujDane();
    }

    @After
    public void koniec() {
        for (ActivityController<?> e : ekrany)
            zamknij(e);
        globale.trzebaZamknac = true; // ends the watcher thread of k10_funkcje
        comm.rozlacz();
        if (s != null)
            s.stop();
        if (urzadzenie != null)
            urzadzenie.stop();
    }

    // ---------------------------------------------------------------- the teta menu

    @Test
    public void tetaRaporty() throws Exception {
        s = StandIn.polacz(130);
        // Reads inside out: open the teta menu, click Raporty, wait for the intent it starts, then
        // build that screen from the intent.
        Activity raporty = otworz(klik(otworz(teta_funkcje.class, null), R.id.buttonRaporty));
        assertEquals(stampa_raporty.class, raporty.getClass());
        // In the teta family the report screen shows only these two buttons; the next line checks
        // that the rest are GONE.
        widoczne(raporty, true, R.id.buttonRaportStanuModulu, R.id.buttonRaportDobowy);
        widoczne(raporty, false, R.id.buttonFinansowy, R.id.buttonRaportOpisowStalych, R.id.buttonRaportTowarowZablokowanych,
                R.id.buttonRaportHistoriiKopii, R.id.buttonRaportZmianowy, R.id.buttonRaportyOkresowe, R.id.buttonRaportStanuModuluPodglad);
        raporty.findViewById(R.id.buttonRaportStanuModulu).performClick();
        czekajNa(raporty.getString(R.string.textRaportZostalWydrukowany));
        assertTrue(s.urzadzenie.wydruki().contains("RAPORT STANU MODUŁU"));
        // After the print, the teta list holds the single code 100, so the steps before it
        // recorded nothing.
        assertEquals(Arrays.asList(100), teta_ostatnie_funkcje_dane.listaFunkcji());
    }

    @Test
    public void tetaTesty() throws Exception {
        // The status-bytes screen is one of the three test buttons this family shows, and the only
        // one this test follows.
        s = StandIn.polacz(130);
        Activity testy = otworz(klik(otworz(teta_funkcje.class, null), R.id.buttonTesty));
        assertEquals("Stan kasy", ((Button) testy.findViewById(R.id.buttonTestystanDrukarki)).getText().toString());
        widoczne(testy, true, R.id.buttonTestystanDrukarki, R.id.buttonTestyBajtyStatusu, R.id.buttonTestyPF);
        widoczne(testy, false, R.id.buttonTestCPD, R.id.buttonTestyTestDrukarki, R.id.buttonTestySzuflady, R.id.buttonTestyObcinacza,
                R.id.buttonTestyWysuwu, R.id.buttonTestyParagon, R.id.buttonTestyFaktura, R.id.buttonTestyFormatka,
                R.id.buttonTestyPodgladSprzedazy, R.id.buttonTestyLiczniki);
        assertEquals(stampa_bajtyStatusu.class, otworz(klik(testy, R.id.buttonTestyBajtyStatusu)).getClass());
        // Following the status-bytes button records code 111 in the teta list and nothing else.
        assertEquals(Arrays.asList(111), teta_ostatnie_funkcje_dane.listaFunkcji());
    }

    @Test
    public void tetaZegar() throws Exception {
        s = StandIn.polacz(130);
        Activity zegar = otworz(klik(otworz(teta_funkcje.class, null), R.id.buttonZegar));
        assertEquals(stampa_zegar.class, zegar.getClass());
        assertEquals("Bieżąca data i godzina z kasy", ((TextView) zegar.findViewById(R.id.labelBiezacaData)).getText().toString());
        TextView czas = zegar.findViewById(R.id.tBiezacaDataIGodzina);
        assertTrue(StandIn.czekaj(() -> czas.getText().length() > 0));
        assertEquals(Arrays.asList(119), teta_ostatnie_funkcje_dane.listaFunkcji());
    }

    @Test
    public void tetaOstatnieOperacje() throws Exception {
        s = StandIn.polacz(130);
        Activity menu = otworz(teta_funkcje.class, null);
        klik(menu, R.id.buttonZegar);
        klik(menu, R.id.buttonZegar);
        klik(otworz(klik(menu, R.id.buttonUzytkownik)), R.id.buttonUzytkownikRabaty);
        Activity ostatnie = otworz(klik(menu, R.id.buttonOstatnieOperacje));
        LinearLayout lista = ostatnie.findViewById(R.id.layoutNajczestszeFunkcje);
        // Two Zegar clicks give one entry, and entering the user menu adds no entry:
        // "Zegar|Poziomy rabatów|".
        assertEquals("Zegar|Poziomy rabatów|", napisy(lista));
        // Teta screens record only to the teta list, so the stampa list is still null.
        assertNull(stampa_ostatnie_funkcje_dane.listaFunkcji());
        // Clicking an entry only starts its screen; the returned intent is checked by class name
        // without opening it.
        assertEquals(stampa_zegar.class.getName(), klik(lista.getChildAt(0)).getComponent().getClassName());
        assertEquals(teta_rabaty.class.getName(), klik(lista.getChildAt(1)).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- most-used functions

    @Test
    public void ponownieNajczestszaFunkcjaIKasowanieListy() throws Exception {
        // Model 149 starts on stampa_funkcje, and its menus record to the stampa list.
        s = StandIn.polacz(149);
        Activity menu = otworz(stampa_funkcje.class, null);
        Activity programowanie = otworz(klik(menu, R.id.buttonProgramowanie));
        // Two clicks on the tax-rate button must still yield one entry below.
        klik(programowanie, R.id.buttonStawkiPodatku);
        klik(programowanie, R.id.buttonStawkiPodatku);
        Activity raporty = otworz(klik(menu, R.id.buttonRaporty));
        raporty.findViewById(R.id.buttonRaportStanuModulu).performClick();
        czekajNa(raporty.getString(R.string.textRaportZostalWydrukowany));

        Activity ostatnie = otworz(klik(menu, R.id.buttonOstatnieOperacje));
        LinearLayout lista = ostatnie.findViewById(R.id.layoutNajczestszeFunkcje);
        // Expected order: the tax rates used first, then the report printed after them.
        assertEquals("Programowanie stawek podatku|Raport stanu modułu|", napisy(lista));
        assertEquals(stampa_stawkiPodatku.class.getName(), klik(lista.getChildAt(0)).getComponent().getClassName());
        // Clears the dialogs recorded so far, so that the earlier report message cannot satisfy
        // the wait for the second one.
        ShadowDialog.reset();
        // The second entry prints the report straight from the list, with no screen opened.
        lista.getChildAt(1).performClick();
        czekajNa(ostatnie.getString(R.string.textRaportZostalWydrukowany));
        String wydruki = s.urzadzenie.wydruki();
        // split with limit -1 keeps trailing empty parts, so the count of parts minus one is the
        // number of matches: "xRAPORT STANU MODUŁUyRAPORT STANU MODUŁU" splits into "x", "y" and
        // "", giving 3 - 1 = 2 prints.
        assertEquals(2, wydruki.split("RAPORT STANU MODUŁU", -1).length - 1);
        // Use through the stampa menus never touches the teta list.
        assertNull(teta_ostatnie_funkcje_dane.listaFunkcji());

        // Clearing must empty the shown list, change the button text to the "no recent functions"
        // string and remove the stored list, and a freshly opened screen must show no entries.
        ostatnie.findViewById(R.id.buttonWyczyscFunkcje).performClick();
        assertEquals(0, lista.getChildCount());
        assertEquals(ostatnie.getString(R.string.brakOstatnichFunkcji),
                ((Button) ostatnie.findViewById(R.id.buttonWyczyscFunkcje)).getText().toString());
        assertNull(stampa_ostatnie_funkcje_dane.listaFunkcji());
        assertEquals(0, ((LinearLayout) otworz(stampa_ostatnie_funkcje.class, null)
                .findViewById(R.id.layoutNajczestszeFunkcje)).getChildCount());
    }

    /**
     * Puts five codes straight into the stampa list, as the online screens would, and checks the
     * label and action each entry gets, in insertion order.
     */
    @Test
    public void ostatnieFunkcjeOnline() throws Exception { // codes recorded by the online screens
        s = StandIn.polacz(172);
        for (int kod : new int[]{69, 83, 84, 86, 89})
            stampa_ostatnie_funkcje_dane.dodajFunkcje(kod);
        LinearLayout lista = otworz(stampa_ostatnie_funkcje.class, null).findViewById(R.id.layoutNajczestszeFunkcje);
        assertEquals("Dane do fiskalizacji|Test sieci|Aktualizacja modułu WiFi|Kasowanie tokena|Ustawienia RNDIS|", napisy(lista));
        assertEquals(stampa_daneDoFiskalizacji.class.getName(), klik(lista.getChildAt(0)).getComponent().getClassName());
        assertEquals(testSieci.class.getName(), klik(lista.getChildAt(1)).getComponent().getClassName());
        // This entry opens no screen; it shows the message that the function does not work over a
        // network connection.
        lista.getChildAt(2).performClick();
        czekajNa("Ta funkcja nie działa przy połączeniu sieciowym");
        lista.getChildAt(3).performClick();
        assertTrue(StandIn.czekaj(() -> standin.ObslugaOnline.plik(s.urzadzenie, "Repo/ehtoken.txt") == null));
        assertEquals(stampa_ustawienia_lacznosci_online_rndis.class.getName(), klik(lista.getChildAt(4)).getComponent().getClassName());
    }

    @Test
    public void ukrytePrzyciskiRamITpm() throws Exception {
        s = StandIn.polacz(172);
        Activity menu = otworz(stampa_funkcje.class, null);
        widoczne(menu, false, R.id.bClearRAM, R.id.bInitTPM);
        // the handlers are still attached: run them as the code would
        menu.findViewById(R.id.bClearRAM).performClick();
        czekajNa("OK");
        menu.findViewById(R.id.bInitTPM).performClick();
        czekajNa("Wynik true/");
        assertTrue(s.urzadzenie.wydruki().contains("Kasowanie pamięci RAM"));
        assertTrue(s.urzadzenie.wydruki().contains("Inicjalizacja TPM"));
    }

    @Test
    public void rodzinaWirtualna() throws Exception {
        // Goes through the virtual-connection chooser as type vTypDrukarkaOnline; the menu that
        // opens must then be stampa_funkcje.
        Activity menu = zeStartu(172, stampa_polaczenieWirtualne.vTypDrukarkaOnline, stampa_funkcje.class);
        assertTrue(comm.toJestKasaWirtualna());
        // In the virtual family data exchange and recent operations are GONE, while login and user
        // change still start their screens.
        widoczne(menu, false, R.id.buttonWymianaDanych, R.id.buttonOstatnieOperacje);
        assertEquals(logowanie.class.getName(), klik(menu, R.id.buttonLogowanie).getComponent().getClassName());
        assertEquals(UserChangeVR.class.getName(), klik(menu, R.id.bZmienUzytkownika).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- each family: start, menu, every screen

    @Test
    public void rodzinaTeta() throws Exception {
        // Expected hidden buttons of the teta family, as the walker returns them: sorted and
        // joined by single spaces; a hidden button counts only if its menu was reached.
        assertEquals("stampa_raporty.buttonRaportZmianowy stampa_raporty.buttonRaportyOkresowe "
                        + "stampa_testy.buttonTestyFaktura stampa_testy.buttonTestyFormatka stampa_testy.buttonTestyLiczniki "
                        + "stampa_testy.buttonTestyObcinacza stampa_testy.buttonTestyParagon stampa_testy.buttonTestyPodgladSprzedazy "
                        + "stampa_testy.buttonTestyWysuwu",
                przejdz(zeStartu(130, teta_funkcje.class)));
    }

    @Test
    public void rodzinaKasaOnline() throws Exception {
        // Model 266 starts on k10_funkcje, like 147, but hides only the RNDIS button, reached
        // through the online connection settings.
        assertEquals("stampa_ustawieniaLacznosciOnlineMain.buttonOnlineRNDIS", przejdz(zeStartu(266, k10_funkcje.class)));
    }

    @Test
    public void rodzinaK10() throws Exception {
        assertEquals("k10_funkcje.bK10DaneDoFiskalizacji k10_funkcje.bNaglowekGraficzny k10_funkcje.buttonAktualizacjaWifi "
                        + "k10_funkcje.buttonLogi k10_funkcje.buttonTestSieci k10_funkcje.buttonUstawieniaLacznosciOnline",
                przejdz(zeStartu(147, k10_funkcje.class)));
    }

    @Test
    public void rodzinaDrukarkaOnline() throws Exception {
        assertEquals("stampa_funkcje.bClearRAM stampa_funkcje.bInitTPM stampa_funkcje.bZmienUzytkownika stampa_funkcje.buttonLogowanie "
                        + "stampa_programowanie.buttonUprawnieniaD10 stampa_serwis.bEparagon "
                        + "stampa_ustawienia.buttonUstawieniaEParagonu stampa_ustawienia.buttonUstawieniaLacznosci",
                przejdz(zeStartu(172, stampa_funkcje.class)));
    }

    @Test
    public void rodzinaD10() throws Exception {
        assertEquals("stampa_funkcje.bClearRAM stampa_funkcje.bInitTPM stampa_funkcje.bZmienUzytkownika stampa_funkcje.buttonLogowanie "
                        + "stampa_programowanie.buttonObrazWygaszacza stampa_serwis.bEparagon stampa_serwis.buttonAktualizacjaWifi "
                        + "stampa_serwis.buttonDaneDoFiskalizacji stampa_serwis.buttonLogi stampa_serwis.buttonPrzegladOkresowyOnline "
                        + "stampa_serwis.buttonTestSieci stampa_testy.buttonTestyObcinacza "
                        + "stampa_ustawienia.buttonUstawieniaEParagonu stampa_ustawienia.buttonUstawieniaLacznosciOnline "
                        + "stampa_ustawienia.buttonUstawieniaUslugOnline",
                przejdz(zeStartu(149, stampa_funkcje.class)));
    }

    /**
     * Typ -1 makes the overload below skip the virtual-device chooser.
     */
    private Activity zeStartu(int model, Class<?> oczekiwane) throws Exception {
        return zeStartu(model, -1, oczekiwane);
    }

    /** Connects the main screen by IP to a stand-in of model (as virtual device typ when typ >= 0) and opens the menu it starts. */
    private Activity zeStartu(int model, int typ, Class<?> oczekiwane) throws Exception {
        // Follows the main screen's connect flow, answering each screen it starts with a result,
        // and fails if a step starts a different screen or the menu is of the wrong class.
        EkranGlowny ekran = (EkranGlowny) otworz(EkranGlowny.class, null);
        globale.odczytujNaWejsciu = false; // the user's "read on entry" preference off: screens open without reading
        urzadzenie = new Urzadzenie(model);
        int port = urzadzenie.start(0);
        ekran.findViewById(R.id.buttonStampa).performClick();
        // The latest dialog is the one the Stampa button just showed: item 0 leads directly to the
        // IP connection screen, item 3 first to the virtual-device chooser.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(typ < 0 ? 0 : 3);
        if (typ >= 0) {
            Intent wybor = czekajNaEkran();
            assertEquals(stampa_polaczenieWirtualne.class.getName(), wybor.getComponent().getClassName());
            // Delivers the chooser's result as if the user picked typ, carried in the extra named
            // stampa_polaczenieWirtualne.TYP.
            shadowOf(ekran).receiveResult(wybor, Activity.RESULT_OK, new Intent().putExtra(stampa_polaczenieWirtualne.TYP, typ));
        }
        Intent polacz = czekajNaEkran();
        assertEquals(stampa_polaczActivity.class.getName(), polacz.getComponent().getClassName());
        // The port is passed as text, for example "5000" for port 5000, under the extra numerIP's
        // companion key numerPortu.
        shadowOf(ekran).receiveResult(polacz, Activity.RESULT_OK,
                new Intent().putExtra("numerIP", "127.0.0.1").putExtra("numerPortu", "" + port));
        Activity menu = otworz(czekajNaEkran());
        assertEquals(oczekiwane, menu.getClass());
        return menu;
    }

    /** Clicks every navigation button of the menu and of the menus it opens; returns the hidden ones, sorted. */
    private String przejdz(Activity menu) {
        // A TreeSet keeps the names sorted and without duplicates, which makes the returned string
        // stable; visited menus are tracked by class so that each is walked only once.
        Set<String> ukryte = new TreeSet<>();
        przejdz(menu, new HashSet<>(), ukryte);
        return String.join(" ", ukryte);
    }

    @SuppressWarnings("unchecked")
    private void przejdz(Activity menu, Set<Class<?>> odwiedzone, Set<String> ukryte) {
        // The menu is marked before its buttons are clicked, so a path that leads back to it opens
        // that screen but does not walk it again.
        odwiedzone.add(menu.getClass());
        for (Object[] w : MENU) {
            // Class objects are unique per loader, so comparing them by reference is enough to
            // pick this menu's rows.
            if (w[0] != menu.getClass())
                continue;
            View b = menu.findViewById((Integer) w[1]);
            // Name used in the results and failure messages, for example
            // "stampa_testy.buttonTestyFaktura".
            String nazwa = menu.getClass().getSimpleName() + "." + menu.getResources().getResourceEntryName((Integer) w[1]);
            // Any state other than VISIBLE, whether GONE or INVISIBLE, counts as hidden, and
            // hidden buttons are not clicked.
            if (b.getVisibility() != View.VISIBLE) {
                ukryte.add(nazwa);
                continue;
            }
            // A text target means the button shows a message and starts no screen; the check is a
            // substring match, so part of the message is enough.
            if (w[2] instanceof String) {
                // Clears earlier dialogs so that a message left by the previous button cannot pass
                // this check.
                ShadowDialog.reset();
                b.performClick();
                assertTrue(nazwa + ": " + komunikat(), StandIn.czekaj(() -> komunikat().contains((String) w[2])));
                continue;
            }
            b.performClick();
            // A failing wait or wrong class fails with the button's name, which shows where the
            // walk went wrong.
            Intent i = czekajNaEkran();
            assertEquals(nazwa, ((Class<?>) w[2]).getName(), i.getComponent().getClassName());
            // The target is built from the real intent, and any screens it starts by itself are
            // drained at once, so the next czekajNaEkran sees only the intent of the next click.
            ActivityController<?> c = Robolectric.buildActivity((Class<? extends Activity>) w[2], i).setup();
            while (shadowOf(c.get()).getNextStartedActivity() != null) ;
            // Recurses only into screens that are menus in the table and have not been walked yet;
            // other screens are just opened and closed, and each is closed right after, since it
            // is not kept in ekrany.
            if (!odwiedzone.contains(w[2]) && Arrays.stream(MENU).anyMatch(x -> x[0] == w[2]))
                przejdz(c.get(), odwiedzone, ukryte);
            zamknij(c);
        }
    }

    // ---------------------------------------------------------------- helpers

    private Activity otworz(Class<? extends Activity> klasa, Intent intent) {
        // setup takes the screen through create, start and resume, so it is ready for clicks; the
        // controller is recorded for koniec.
        ActivityController<?> c = Robolectric.buildActivity(klasa, intent).setup();
        ekrany.add(c);
        return (Activity) c.get();
    }

    @SuppressWarnings("unchecked")
    private Activity otworz(Intent intent) throws ClassNotFoundException {
        // Opens the screen named by the intent's component, passing the intent on so its extras
        // reach the screen.
        return otworz((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static Intent klik(Activity a, int id) {
        return klik(a.findViewById(id));
    }

    private static Intent klik(View v) {
        v.performClick();
        // Returns the intent of the screen the click started without opening it; a click that
        // starts nothing fails the test after the wait.
        return czekajNaEkran();
    }

    private static Intent czekajNaEkran() {
        // A one-element array lets the polling lambda store the intent it found.
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes the intent from the application's queue, so each intent
        // is returned only once.
        assertTrue(komunikat(), StandIn.czekaj(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return i[0];
    }

    private static void zamknij(ActivityController<?> c) {
        try {
            // Closing runs pause, stop and destroy in that order; a screen that is already
            // finished throws here, and that is ignored.
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            // already finished
        }
    }

    /**
     * Visible means VISIBLE and hidden means exactly GONE, so an INVISIBLE button fails either
     * check; a failure names the button's resource entry.
     */
    private static void widoczne(Activity a, boolean widoczny, int... przyciski) {
        for (int id : przyciski)
            assertEquals(a.getResources().getResourceEntryName(id), widoczny ? View.VISIBLE : View.GONE,
                    a.findViewById(id).getVisibility());
    }

    /**
     * Joins the button texts with a trailing bar on each, so buttons "A" and "B" give "A|B|" and
     * an empty layout gives "", and every child must be a Button.
     */
    private static String napisy(LinearLayout l) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l.getChildCount(); i++)
            sb.append(((Button) l.getChildAt(i)).getText()).append('|');
        return sb.toString();
    }


    /**
     * Waits until the current message contains the text, and on timeout reports both the expected
     * text and the message that was there.
     */
    private static void czekajNa(String tekst) {
        assertTrue("oczekiwano: " + tekst + ", jest: " + komunikat(), StandIn.czekaj(() -> komunikat().contains(tekst)));
    }
}
