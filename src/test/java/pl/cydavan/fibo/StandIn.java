package pl.cydavan.fibo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.Urzadzenie;

/** Test helper: the device stand-in for one model on a free port, with comm connected to it. */
public class StandIn {
    public final Urzadzenie urzadzenie;
    public final int port;

    private StandIn(int model) throws IOException {
        urzadzenie = new Urzadzenie(model);
        port = urzadzenie.start(0);
    }

    /** Starts the stand-in for model and connects comm to it (socket + identification). */
    public static StandIn polacz(int model) throws IOException {
        StandIn s = new StandIn(model);
        assertTrue(comm.errorText, comm.polacz("127.0.0.1", s.port));
        globale.rozlaczonoPolaczenie = false;
        globale.trzebaZamknac = false;
        return s;
    }

    public void stop() {
        urzadzenie.stop();
        comm.rozlacz();
    }

    /** Text of the latest dialog while it is shown, "" when none is. */
    public static String komunikat() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /** The options menu as the activity builds it. */
    public static RoboMenu menu(Activity a) {
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        return m;
    }

    /** Runs the main looper until warunek holds (at most 10 s of real time). */
    public static boolean czekaj(BooleanSupplier warunek) {
        long koniec = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < koniec) {
            shadowOf(Looper.getMainLooper()).idle();
            if (warunek.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
