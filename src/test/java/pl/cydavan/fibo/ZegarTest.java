/*
 * Robolectric tests for the clock screen stampa_zegar and for the connection state kept in the
 * static comm and globale objects. Each test first starts a StandIn connection. Afterwards koniec
 * closes the activity, if one was built, and then stops the StandIn, so a failed assertion still
 * leaves nothing running for the next test. rodzinyUrzadzen reconnects four times and checks the
 * family flags, unique number, header line count and link type that comm reports for each. The
 * other three tests open the screen with otworzZegar, drive it through ustaw and wait with
 * StandIn.czekaj for conditions instead of asserting them at once.
 */
package pl.cydavan.fibo;

import static pl.cydavan.fibo.StandIn.komunikat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Connecting to each family, the clock screen (read, set, device error) and a lost connection. */
@RunWith(RobolectricTestRunner.class)
public class ZegarTest {
    private StandIn s;
    private ActivityController<stampa_zegar> ekran;

    @After
    public void koniec() {
        // ekran stays null when a test never opens the screen, as in rodzinyUrzadzen. setup() took
        // the activity up to resumed, so it is taken down in the reverse order: pause, stop,
        // destroy.
        if (ekran != null)
            ekran.pause().stop().destroy();
        if (s != null)
            s.stop();
    }

    @Test
    public void rodzinyUrzadzen() throws Exception {
        s = StandIn.polacz(130);
        assertTrue(comm.teta() && !comm.k10() && !comm.toJestDrukarka() && !comm.toJestUrzadzenieOnline());
        assertEquals("BET 50000001", comm.numerUnikatowy);
        assertTrue(comm.jestPolaczonyprzezWifi() && !comm.jestPolaczonyprzezUSB());
        // Each family check stops the previous StandIn before connecting again, so s always holds
        // the latest one and koniec stops it.
        s.stop();
        s = StandIn.polacz(266);
        assertTrue(comm.k10() && comm.toJestKasaOnline() && comm.toJestUrzadzenieOnline());
        assertFalse(comm.teta() || comm.toJestDrukarka() || comm.toJestDrukarkaOnline());
        s.stop();
        s = StandIn.polacz(172);
        assertTrue(comm.toJestDrukarka() && comm.toJestDrukarkaOnline() && comm.toJestUrzadzenieOnline() && comm.maObcinacz());
        assertFalse(comm.k10() || comm.teta() || comm.zetalubD10() || comm.toJestDrukarkaNovitusowa());
        assertEquals(9, comm.liczbaLiniiNaglowka);
        assertTrue(comm.mozeWystawiacFaktury);
        s.stop();
        s = StandIn.polacz(149);
        assertTrue(comm.zetalubD10() && comm.D10_wersja2() && comm.toJestDrukarka());
        assertFalse(comm.toJestUrzadzenieOnline() || comm.maObcinacz() || comm.k10());
        assertEquals(14, comm.liczbaLiniiNaglowka);
        assertEquals("CAL 2000000001", comm.numerUnikatowy());
    }

    @Test
    public void odczytIUstawienieZegara() throws Exception {
        s = StandIn.polacz(147);
        stampa_zegar a = otworzZegar();
        assertEquals("Bieżąca data i godzina z kasy", ((TextView) a.findViewById(R.id.labelBiezacaData)).getText().toString());
        TextView zegar = a.findViewById(R.id.tBiezacaDataIGodzina);
        assertTrue(StandIn.czekaj(() -> zegar.getText().toString().startsWith(LocalDate.now().getYear() + "r")));

        // Month 4 counted from 0 is May, so the device should read back 3005060708: the last two
        // digits of the year, then month 05, day 06, hour 07 and minute 08. The screen should show
        // 2030r05-06, g. 07:08.
        ustaw(a, 2030, 4, 6, 7, 8);
        // odczytZegara is called only once the device holds a zegar| record, so it reads the newly
        // set time and not the earlier one.
        assertTrue(StandIn.czekaj(() -> s.urzadzenie.rekord("zegar|") != null));
        // odczytZegara writes its result into the first element of this one-element array.
        String[] odczyt = new String[1];
        assertTrue(comm.odczytZegara(odczyt));
        assertTrue(odczyt[0], odczyt[0].startsWith("3005060708"));
        assertTrue(zegar.getText().toString(), StandIn.czekaj(() -> zegar.getText().toString().startsWith("2030r05-06, g. 07:08")));
    }

    @Test
    public void urzadzenieOdmawiaUstawieniaZegara() throws Exception {
        s = StandIn.polacz(172);
        stampa_zegar a = otworzZegar();
        // przed datą ostatniego raportu dobowego urządzenia (rekord DR| = 250101)
        ustaw(a, 2024, 0, 1, 12, 0);
        // The device's refusal must come back as a message that starts with Błąd:. No zegar|
        // record may be written, the screen must stay open and the connection must be kept.
        assertTrue(StandIn.czekaj(() -> komunikat().contains("Data wcześniejsza niż data ostatniego raportu dobowego")));
        assertTrue(komunikat().startsWith("Błąd:"));
        assertNull(s.urzadzenie.rekord("zegar|"));
        assertFalse(globale.rozlaczonoPolaczenie || a.isFinishing());
    }

    @Test
    public void utrataPolaczeniaZamykaEkran() throws Exception {
        s = StandIn.polacz(266);
        stampa_zegar a = otworzZegar();
        TextView zegar = a.findViewById(R.id.tBiezacaDataIGodzina);
        // Waiting for the first clock text makes sure the screen was connected and reading before
        // the device side goes away.
        assertTrue(StandIn.czekaj(() -> zegar.getText().length() > 0));
        // Only the device side of the StandIn is stopped. The screen must notice this on its own,
        // finish, and leave globale marked as disconnected, comm holding -1 as the original error
        // number, and later commands such as ZGR failing.
        s.urzadzenie.stop();
        assertTrue(StandIn.czekaj(a::isFinishing));
        assertTrue(globale.rozlaczonoPolaczenie);
        assertEquals(-1, comm.pierwotnyNumerBledu);
        assertFalse(comm.wykonaj("ZGR"));
    }

    private stampa_zegar otworzZegar() {
        ekran = Robolectric.buildActivity(stampa_zegar.class).setup();
        return ekran.get();
    }

    /** Opens the picker, sets the date (month from 0) and time, and confirms. */
    private void ustaw(stampa_zegar a, int rok, int miesiac, int dzien, int godzina, int minuta) {
        a.findViewById(R.id.buttonUstawZegar).performClick();
        // The dialog that the button just opened is the latest one. Its pickers are set directly,
        // and date_time_set is clicked to confirm, as a user would.
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.date_picker)).updateDate(rok, miesiac, dzien);
        TimePicker t = d.findViewById(R.id.time_picker);
        t.setCurrentHour(godzina);
        t.setCurrentMinute(minuta);
        d.findViewById(R.id.date_time_set).performClick();
    }

}
