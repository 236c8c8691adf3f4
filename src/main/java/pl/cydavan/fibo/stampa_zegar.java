/*
 * Shows the device's current date and time, refreshed by a background thread that polls
 * comm.odczytZegara, and lets the user pick a new date and time in a dialog that comm.ustawZegar
 * sends. The flag zegarMaDzialac pauses polling while the clock is being set, while the screen is
 * stopped, and after failures; koniecPracy, set in onDestroy, ends the thread. When the "RAM"
 * extra is true, polling starts paused and the picker opens at once, and back reports RESULT_OK
 * only if a set succeeded, RESULT_CANCELED otherwise.
 */
package pl.cydavan.fibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.activity.OnBackPressedCallback;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class stampa_zegar extends BaseActivity {
    /**
     * Gates polling: the thread reads only while this is true; it becomes true again only after a
     * successful set or in onStart (in RAM mode only once a set has succeeded).
     */
    private volatile boolean zegarMaDzialac;
    private volatile boolean zegarUstawiony;
    private volatile boolean koniecPracy;
    /**
     * Taken from the "RAM" intent extra; when true the screen opens in set mode and back reports a
     * result.
     */
    private boolean skasowanyRAM;
    private TextView lZegar;
    private Button ustawZegar;

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zegarMaDzialac = true;
        koniecPracy = false;
        skasowanyRAM = false;

        setContentView(R.layout.activity_zegar);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // In RAM mode onStart sets the flag only after a successful set, so true here can
                // only come from a successful set, which turns it into RESULT_OK.
                if (skasowanyRAM) {
                    if (zegarMaDzialac)
                        setResult(Activity.RESULT_OK);
                    else
                        setResult(Activity.RESULT_CANCELED);
                }
                zegarMaDzialac = false;
                finish();
            }
        });

        if (comm.teta() || comm.k10()) {
            TextView labelBiezacaData = findViewById(R.id.labelBiezacaData);
            labelBiezacaData.setText("Bieżąca data i godzina z kasy");
        }
        lZegar = findViewById(R.id.tBiezacaDataIGodzina);
        ustawZegar = findViewById(R.id.buttonUstawZegar);
        skasowanyRAM = getIntent().getBooleanExtra("RAM", false);
        ustawZegar.setOnClickListener(arg0 -> {
            final View view;
            view = View.inflate(stampa_zegar.this, R.layout.activity_date_time_picker, null);
            final DatePicker datePicker = view
                    .findViewById(R.id.date_picker);
            final TimePicker timePicker = view
                    .findViewById(R.id.time_picker);
            timePicker.setIs24HourView(true);
            // Only the hour is preset explicitly, taken from the current local time.
            Time tt = new Time();
            tt.setToNow();
            timePicker.setCurrentHour(tt.hour);
            final AlertDialog alertDialog = new AlertDialog.Builder(
                    stampa_zegar.this).create();
            alertDialog.setCancelable(true);
            view.findViewById(R.id.date_time_set).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zegarMaDzialac = false;
                            // Polling is switched off first; the loop pauses 300 ms between reads,
                            // so this 500 ms wait lets it see the flag before the set request goes
                            // out.
                            SystemClock.sleep(500);
                            Calendar wynik = new GregorianCalendar(
                                    datePicker.getYear(),
                                    datePicker.getMonth(), datePicker
                                    .getDayOfMonth(), timePicker
                                    .getCurrentHour(), timePicker
                                    .getCurrentMinute());
                            // Twelve digits: year modulo 100, month (Calendar.MONTH is zero-based,
                            // hence +1), day, hour and minute, two digits each, then seconds fixed
                            // at "00".
                            String czasZegara = String.format("%02d%02d%02d%02d%02d00", (wynik
                                    .get(Calendar.YEAR)) % 100, wynik.get(Calendar.MONTH) + 1, wynik
                                    .get(Calendar.DAY_OF_MONTH), wynik
                                    .get(Calendar.HOUR_OF_DAY), wynik.get(Calendar.MINUTE));

                            new AsyncTask<Void, Void, Boolean>() {
                                globale.ProgressBox pd;

                                @SuppressWarnings("deprecation")
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // The picker closes when the task starts and a progress box
                                    // replaces it until onPostExecute dismisses it.
                                    alertDialog.dismiss();
                                    pd = globale.ProgressBox.show(stampa_zegar.this, "Czekaj...", "Czekaj, trwa ustawianie zegara");
                                }

                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    return comm.ustawZegar(czasZegara, skasowanyRAM);
                                }

                                @SuppressWarnings("deprecation")
                                @Override
                                protected void onPostExecute(Boolean result) {
                                    super.onPostExecute(result);

                                    pd.dismiss();
                                    if (result) {
                                        globale.alert(stampa_zegar.this, "Zegar ustawiono prawidłowo");
                                        zegarUstawiony = true;
                                        zegarMaDzialac = true;
                                    } else {
                                        // A dropped connection closes the screen. In RAM mode
                                        // polling stays off and the screen closes once the alert
                                        // is dismissed. Otherwise polling stays paused until
                                        // onStart sets the flag again.
                                        if (globale.rozlaczonoPolaczenie)
                                            finish();
                                        else
                                            if (skasowanyRAM) {
                                                zegarMaDzialac = false;
                                                globale.alert(stampa_zegar.this, "Błąd:\n" + comm.errorText, stampa_zegar.this::finish);
                                            } else
                                                globale.alert(stampa_zegar.this, "Błąd:\n" + comm.errorText);
                                    }
                                }
                            }.execute();
                        }
                    });
            // Back closes the whole activity rather than only the dialog; the listener reports
            // every key as handled.
            alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return true;
            });
            alertDialog.setView(view);
            alertDialog.show();
        });
        // Reads the device clock repeatedly while the clock display is active
        final Thread czekaj = new Thread(() -> {
            // Runs until onDestroy sets koniecPracy; while the flag is false it keeps looping
            // without reading.
            while (!koniecPracy) {
                if (zegarMaDzialac) {
                    String[] odczyt = new String[1];
                    if (comm.odczytZegara(odczyt)) {
                        runOnUiThread(() -> {
                            // Expects the reading as two digits each of year, month, day, hour and
                            // minute, then seconds from index 10 on, the same order used when
                            // setting; "20" is prefixed to the year.
                            lZegar.setText("20" + odczyt[0].substring(0, 2) + "r" + odczyt[0].substring(2, 4) + "-" +
                                    odczyt[0].substring(4, 6) + ", g. " + odczyt[0].substring(6, 8) + ":" + odczyt[0].substring(8, 10) + ":" +
                                    odczyt[0].substring(10));
                            if (globale.rozlaczonoPolaczenie)
                                finish();
                        });
                        // Successful reads are spaced 300 ms apart.
                        SystemClock.sleep(300);
                    } else {
                        runOnUiThread(() -> {
                            globale.alert(stampa_zegar.this, "Błąd:\n" + comm.errorText);
                            if (globale.rozlaczonoPolaczenie)
                                finish();
                        });
                        // After one failed read the thread ends for good, and later changes to
                        // zegarMaDzialac do not restart polling.
                        return;
                    }
                }
            }
        });
        if (skasowanyRAM) {
            // The flag is cleared before the thread starts, so in RAM mode no read happens before
            // the user has set the clock.
            zegarMaDzialac = false;
            ustawZegar.performClick();
        }
        czekaj.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Resumes polling on every return to the foreground, except in RAM mode, where only a
        // successful set resumes it.
        if (!skasowanyRAM || zegarUstawiony)
            zegarMaDzialac = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops device reads while the screen is not visible; the thread itself keeps running.
        zegarMaDzialac = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the polling loop exit on its next check.
        koniecPracy = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same close rule as the other screens: a pending close request or a dropped connection
        // ends this one, and the request flag is cleared.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
