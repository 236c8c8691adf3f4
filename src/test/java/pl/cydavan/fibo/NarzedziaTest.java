/*
 * Robolectric tests that drive the tool screens through their buttons and check the text fields,
 * clipboard contents and alert messages that result. wynikSkanu fakes a barcode scan: it grants
 * the camera permission, clicks the scan button, checks that odczytKoduQR was started and feeds a
 * SCAN_RESULT intent back to the screen. komunikat waits until an alert dialog exists and returns
 * the message of the latest one. The unlock-code test starts a KsiazkaSerwisowa server and points
 * the saved settings at its address and key. Its finally block ends the communication and stops
 * the server, so later tests do not inherit them.
 */
package pl.cydavan.fibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.KsiazkaSerwisowa;

/** Tools of the main screen: barcode editor, unlock codes, service passwords, change history. */
@RunWith(RobolectricTestRunner.class)
public class NarzedziaTest {

    /** Presses the scan button and hands back the scanner's answer, as zxing's capture activity gives it. */
    static void wynikSkanu(Activity a, int przycisk, String kod) {
        // The grant comes before the click, so the permission is already held when the scan button
        // is handled.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        a.findViewById(przycisk).performClick();
        Intent skaner = shadowOf(a).getNextStartedActivity();
        assertEquals(odczytKoduQR.class.getName(), skaner.getComponent().getClassName());
        // receiveResult is given the same intent that was started, so the screen gets the answer
        // as the result of its own scanner request.
        shadowOf(a).receiveResult(skaner, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", kod).putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
    }

    static String komunikat() {
        // The dialog may appear only after the click returns, so the wait runs first. The message
        // comes from the latest alert, which may be one left over from an earlier step.
        StandIn.czekaj(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void edytorKodow() {
        edytor_kodow a = Robolectric.buildActivity(edytor_kodow.class).setup().get();
        wynikSkanu(a, R.id.buttonSkanuj, "123456789012");
        wynikSkanu(a, R.id.buttonSkanuj, "ABC-1");
        EditText edytor = a.findViewById(R.id.eTextKodow);
        // The two scans give two lines with the newest first. "ABC-1" sits above the earlier code,
        // and "123456789012" shows as "123456-78901": six digits, a dash, then five digits, with
        // the twelfth digit not shown.
        assertEquals("ABC-1\n123456-78901\n", edytor.getText().toString());
        a.findViewById(R.id.buttonKopiuj).performClick();
        ClipboardManager schowek = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC-1\n123456-78901\n", schowek.getPrimaryClip().getItemAt(0).getText().toString());
        // The line removed is the top one, "ABC-1", which was scanned last, so only the older code
        // is left.
        a.findViewById(R.id.buttonUsunOstatni).performClick();
        assertEquals("123456-78901\n", edytor.getText().toString());
    }

    // the key is checked with the service book, then no code is made
    @Test
    public void kodyOdblokowujace() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // globale.c is set to the application context before any setting is written through it.
        globale.c = c;
        String klucz = "K1-0123456789-abcdefghijklmnopqrstuvwxyz-0123456789-ABCDEFGHIJ";
        KsiazkaSerwisowa k = KsiazkaSerwisowa.start(0, klucz);
        try {
            // The server address and the key it was started with are saved as settings, together
            // with a SAP number, so the screen's request goes to this server.
            globale.zapiszUstawienie(c, EkkrNoviComm.ADRES_SERWERA, k.adres());
            globale.zapiszUstawienie(c, ekkr_ekran_ustawien_novi.KLUCZ_API, klucz);
            globale.zapiszUstawienie(c, ekkr_ekran_ustawien_novi.NUMER_SAP, "1000123");
            KodyOdblokowujace a = Robolectric.buildActivity(KodyOdblokowujace.class).setup().get();
            wynikSkanu(a, R.id.iButtonOdczytajZKoduNU, "CBI12345678");
            EditText nu = a.findViewById(R.id.eNumerUnikatowy);
            // The scanned "CBI12345678" appears with a space after the three-letter prefix.
            assertEquals("CBI 12345678", nu.getText().toString());
            a.findViewById(R.id.bGenerujKody).performClick();
            // All shown dialogs are searched, not just the latest, so another dialog shown after
            // the message does not hide it.
            assertTrue(StandIn.czekaj(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> d instanceof AlertDialog && "Funkcja niedostępna dla tego urządzenia"
                            .equals(shadowOf((AlertDialog) d).getMessage().toString()))));
        } finally {
            globale.koniecKomunikacji();
            k.stop();
        }
    }

    @Test
    public void hasla() {
        HasloSerwisowe a = Robolectric.buildActivity(HasloSerwisowe.class).setup().get();
        wynikSkanu(a, R.id.iButtonOdczytajZKoduNU, "XY1");
        // "XY1" is refused with an error alert. The same screen is then reused for a valid number.
        assertTrue(komunikat().startsWith("Błąd w odczytanym numerze"));
        wynikSkanu(a, R.id.iButtonOdczytajZKoduNU, "EBI1234567890");
        // As on the unlock-code screen, a space is put after the three-letter prefix.
        assertEquals("EBI 1234567890", ((EditText) a.findViewById(R.id.eNumerUnikatowy)).getText().toString());
        a.findViewById(R.id.bGenerujHaslo).performClick();
        assertEquals("Funkcja niedostępna dla tego urządzenia", komunikat());

        HasloMeraE m = Robolectric.buildActivity(HasloMeraE.class).setup().get();
        m.findViewById(R.id.bGenerujHaslo).performClick();
        // With the device code empty the screen asks for it. Once "1234" is typed, generation ends
        // with the same unavailable-function message as HasloSerwisowe.
        assertEquals("Wpisz kod urządzenia", komunikat());
        ((EditText) m.findViewById(R.id.eKodMeraE)).setText("1234");
        m.findViewById(R.id.bGenerujHaslo).performClick();
        assertEquals("Funkcja niedostępna dla tego urządzenia", komunikat());
    }

    @Test
    public void historiaZmian() {
        History a = Robolectric.buildActivity(History.class).setup().get();
        LinearLayout lista = a.findViewById(R.id.historyContainer);
        // More than one child means the history entries were added to the container when the
        // screen was set up.
        assertTrue(lista.getChildCount() > 1);
    }
}
