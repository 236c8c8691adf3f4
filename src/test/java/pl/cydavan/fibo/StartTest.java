/*
 * Drives the launcher screen EkranGlowny under Robolectric and checks where each of its entry
 * points leads. ekranGlownyIPolaczenie first checks that the MAIN/LAUNCHER intent resolves to
 * EkranGlowny and prints every visible text on it. It then connects through the screen to an
 * Urzadzenie of three models in turn and checks which menu activity each connection opens.
 * przyciskiEkranuGlownego checks that five other buttons start their screens. comm is static and
 * shared, so koniec disconnects it and stops the last device after every test.
 */
package pl.cydavan.fibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Urzadzenie;

/** The start: the main screen, shown as texts, and connecting to each family from it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Only the device from the latest polaczZ call is kept, so the multi-model test stops earlier
     * devices itself and koniec stops the last one, even when an assertion has failed.
     */
    private Urzadzenie urzadzenie;

    @Before
    public void start() {
        // With this flag, startActivity throws when the intent resolves to no declared activity,
        // so every screen started here must also be in the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void koniec() {
        // comm is static state shared by all tests, so a connection left open here would carry
        // into the next test.
        comm.rozlacz();
        if (urzadzenie != null)
            urzadzenie.stop();
    }

    /**
     * Depth-first walk that appends each visible TextView's text on its own line; Button and
     * EditText are TextViews too, and only the view's own visibility is checked, not its parents'.
     */
    static void wypisz(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                wypisz(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Connects the main screen by IP and port to a stand-in of model and returns the menu it opened. */
    Intent polaczZ(EkranGlowny ekran, int model) throws Exception {
        urzadzenie = new Urzadzenie(model);
        int port = urzadzenie.start(0);
        ekran.findViewById(R.id.buttonStampa).performClick();
        AlertDialog wybor = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The test expects the first item of the choice dialog to start stampa_polaczActivity, the
        // screen that asks for an IP and port.
        shadowOf(wybor).clickOnItem(0);
        Intent polacz = shadowOf(ekran).getNextStartedActivity();
        assertEquals(stampa_polaczActivity.class.getName(), polacz.getComponent().getClassName());
        // Robolectric does not return activity results by itself, so the result that screen would
        // give is fed back by hand, with the port passed as a string.
        shadowOf(ekran).receiveResult(polacz, Activity.RESULT_OK,
                new Intent().putExtra("numerIP", "127.0.0.1").putExtra("numerPortu", "" + port));
        // Single-element array because a lambda cannot assign a local; czekaj keeps idling the
        // main looper until the menu activity starts, at most 10 s.
        Intent[] menu = new Intent[1];
        assertTrue(comm.errorText, StandIn.czekaj(() -> (menu[0] = shadowOf(ekran).getNextStartedActivity()) != null));
        return menu[0];
    }

    @Test
    public void ekranGlownyIPolaczenie() throws Exception {
        ResolveInfo start = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("pl.cydavan.fibo"), 0);
        assertEquals(EkranGlowny.class.getName(), start.activityInfo.name);
        EkranGlowny ekran = Robolectric.buildActivity(EkranGlowny.class).setup().get();
        StringBuilder sb = new StringBuilder();
        wypisz(ekran.getWindow().getDecorView(), sb);
        System.out.println("Ekran główny:\n" + sb);
        assertTrue(sb.toString(), sb.length() > 0);

        // Each model must open its own menu, e.g. 172 opens stampa_funkcje and leaves comm.model
        // at 172; polaczZ replaces urzadzenie, so the old device is stopped first.
        assertEquals(stampa_funkcje.class.getName(), polaczZ(ekran, 172).getComponent().getClassName());
        assertEquals(172, comm.model);
        comm.rozlacz();
        urzadzenie.stop();
        assertEquals(k10_funkcje.class.getName(), polaczZ(ekran, 266).getComponent().getClassName());
        comm.rozlacz();
        urzadzenie.stop();
        assertEquals(teta_funkcje.class.getName(), polaczZ(ekran, 130).getComponent().getClassName());
    }

    @Test
    public void przyciskiEkranuGlownego() {
        EkranGlowny ekran = Robolectric.buildActivity(EkranGlowny.class).setup().get();
        // Parallel arrays: button i must start ekrany[i]; getNextStartedActivity consumes each
        // intent, so every click is checked on its own.
        int[] przyciski = {R.id.buttonEKKRNovi, R.id.buttonSprawdzKase, R.id.buttonEdytorKodow, R.id.buttonHasloSerwisowe, R.id.buttonONas};
        Class<?>[] ekrany = {ekkr_novi.class, SprawdzKase.class, edytor_kodow.class, generowanieHasel.class, History.class};
        for (int i = 0; i < przyciski.length; i++) {
            ekran.findViewById(przyciski[i]).performClick();
            assertEquals(ekrany[i].getName(), shadowOf(ekran).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
