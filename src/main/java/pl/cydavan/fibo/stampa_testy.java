/*
 * Builds a diagnostics screen whose buttons are hidden according to checks on comm and globale,
 * and each button either opens another activity or runs a device call in the background. Each
 * device call runs in an AsyncTask: onPreExecute shows a busy indicator through globale,
 * doInBackground calls comm, and onPostExecute clears the indicator, then alerts either success or
 * comm.errorText. Every action first passes a numeric code to dodajFunkcje, and wykonajFunkcje
 * maps the same codes back to the actions, so they can also be started without the buttons. The
 * service field is filled by a printer-service binding made in onCreate, and only the drawer test
 * reads it.
 */
package pl.cydavan.fibo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.sankuai.mtcashboxsdk.MTCashboxSdkHelper;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

public class stampa_testy extends BaseActivity {
    /**
     * Starts as the activity itself but can be replaced through setContext; intents and most
     * alerts go through it.
     */
    Context ctx;
    /**
     * Set and cleared by the binding callback in onCreate; stays null wherever no binding is made.
     */
    volatile SunmiPrinterService service = null;
    private InnerPrinterCallback innerPrinterCallback = null;
    Button bStanDrukarki;
    Button bBajtyStatusu;
    Button bTestDrukarki;
    Button bTestPF;
    Button bTestSzuflady;
    Button bTestCPD;
    Button bTestObcinacza;
    Button bTestWysuwu;
    Button bParagon;
    Button bFaktura;
    Button bFormatka;
    Button bPodgladSprzedazy;
    Button bLiczniki;

    /**
     * Wires every button, then applies the hiding rules. No rule ever makes a button visible
     * again, so a button stays shown only if no check hides it. For example, on a virtual device
     * the drawer, cutter and feed tests end up hidden even when the earlier checks kept them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testy);
        ctx = this;

        bStanDrukarki = findViewById(R.id.buttonTestystanDrukarki);
        bStanDrukarki.setOnClickListener(v -> stanDrukarki());
        // With teta the first button is relabelled, and further down most of the other buttons are
        // hidden.
        if (comm.teta()) bStanDrukarki.setText("Stan kasy");

        bBajtyStatusu = findViewById(R.id.buttonTestyBajtyStatusu);
        bBajtyStatusu.setOnClickListener(v -> bajtyStatusu());

        bTestDrukarki = findViewById(R.id.buttonTestyTestDrukarki);
        bTestDrukarki.setOnClickListener(v -> testDrukarki());

        bTestPF = findViewById(R.id.buttonTestyPF);
        bTestPF.setOnClickListener(v -> testPF());
        if (comm.toJestDrukarkaNovitusowa()) bTestPF.setVisibility(View.GONE);

        bTestSzuflady = findViewById(R.id.buttonTestySzuflady);
        bTestSzuflady.setOnClickListener(v -> testSzuflady());

        bTestCPD = findViewById(R.id.buttonTestCPD);
        bTestCPD.setOnClickListener(v -> testCPD());
        // Shown only when toJestUrzadzenieOnline is true, the same check testPF uses to choose its
        // success message.
        if (comm.toJestUrzadzenieOnline() == false) bTestCPD.setVisibility(View.GONE);

        bTestObcinacza = findViewById(R.id.buttonTestyObcinacza);
        // The cutter and feed tests only open their own activities and record no function code,
        // unlike the other actions.
        bTestObcinacza.setOnClickListener(v -> {
            Intent intent = new Intent(this, stampa_testObcinacza.class);
            startActivity(intent);
        });
        if (comm.maObcinacz() == false) bTestObcinacza.setVisibility(View.GONE);

        bTestWysuwu = findViewById(R.id.buttonTestyWysuwu);
        bTestWysuwu.setOnClickListener(v -> {
            Intent intent = new Intent(this, stampa_testWysuwu.class);
            startActivity(intent);
        });

        bParagon = findViewById(R.id.buttonTestyParagon);
        bParagon.setOnClickListener(v -> przykladowyParagon());

        bFaktura = findViewById(R.id.buttonTestyFaktura);
        bFaktura.setOnClickListener(v -> przykladowaFaktura());
        // mozeWystawiacFaktury is read once here, so a later change to it does not bring the
        // button back on this screen.
        if (comm.mozeWystawiacFaktury == false) bFaktura.setVisibility(View.GONE);

        bFormatka = findViewById(R.id.buttonTestyFormatka);
        bFormatka.setOnClickListener(v -> formatkaNiefiskalna());

        bPodgladSprzedazy = findViewById(R.id.buttonTestyPodgladSprzedazy);
        bPodgladSprzedazy.setOnClickListener(v -> podgladSprzedazy());
        
        bLiczniki = findViewById(R.id.buttonTestyLiczniki);
        bLiczniki.setOnClickListener(v -> liczniki());
        
        if (comm.teta()) {
            bTestDrukarki.setVisibility(View.GONE);
            bTestSzuflady.setVisibility(View.GONE);
            bTestObcinacza.setVisibility(View.GONE);
            bTestWysuwu.setVisibility(View.GONE);
            bParagon.setVisibility(View.GONE);
            bFaktura.setVisibility(View.GONE);
            bFormatka.setVisibility(View.GONE);
            bPodgladSprzedazy.setVisibility(View.GONE);
            bLiczniki.setVisibility(View.GONE);
        }
        
        if (comm.model == 176) {
            bTestSzuflady.setVisibility(View.GONE);
        }
        
        // The binding is made only for this device combination, and the first branch of
        // testSzuflady checks exactly the same condition before it reads service.
        if (comm.t10() && globale.toJestD2Mini) {
            innerPrinterCallback = new InnerPrinterCallback() {
                @Override
                protected void onConnected(SunmiPrinterService service) {
                    // The qualified this is needed because the callback parameter has the same
                    // name as the field.
                    stampa_testy.this.service = service;
                }

                @Override
                protected void onDisconnected() {
                    stampa_testy.this.service = null;
                }
            };
            // A failed bind is only logged. service then stays null, and the drawer test times out
            // with its connection alert.
            try {
                InnerPrinterManager.getInstance().bindService(this, innerPrinterCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (comm.toJestKasaWirtualna()) {
            // Wirtuał nie ma szuflady, obcinacza tym bardziej.
            bTestSzuflady.setVisibility(View.GONE);
            bTestObcinacza.setVisibility(View.GONE);
            bTestWysuwu.setVisibility(View.GONE);
        }
            
    }

    /**
     * The navigation actions all follow one pattern: record the code, then start the target
     * activity through ctx.
     */
    private void liczniki() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(59);
        Intent intent = new Intent(ctx, stampa_wszystkieLiczniki.class);
        ctx.startActivity(intent);
    }

    private void podgladSprzedazy() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(58);
        Intent intent = new Intent(ctx, stampa_podgladSprzedazy.class);
        ctx.startActivity(intent);
    }

    private void formatkaNiefiskalna() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(57);
        Intent intent = new Intent(ctx, stampa_formatkaNiefiskalna.class);
        ctx.startActivity(intent);
    }

    /**
     * The receipt and the invoice share one activity, and the boolean extra "typ" selects the
     * variant: true here, false in przykladowyParagon.
     */
    private void przykladowaFaktura() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(56);
        Intent intent = new Intent(ctx, stampa_przykladowyParagonFaktura.class);
        intent.putExtra("typ", true);
        ctx.startActivity(intent);
    }

    private void przykladowyParagon() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(55);
        Intent intent = new Intent(ctx, stampa_przykladowyParagonFaktura.class);
        intent.putExtra("typ", false);
        ctx.startActivity(intent);
    }

    /**
     * Three paths: the bound printer service, the MT cashbox helper, or a comm call in the
     * background. Only the first and last report a result.
     */
    private void testSzuflady() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(54);
        if ((comm.t10() && globale.toJestD2Mini)) {
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(final Void... params) {
                    // Countdown in one-second steps. Traced: it is checked at 5, 4, 3, 2, 1 and 0,
                    // with a sleep after each, and leaves the loop once it reaches -1. That gives at
                    // most six waits before giving up.
                    int czasOczekiwania = 5;
                    while(service == null) {
                        if(czasOczekiwania <0){
                            break;
                        }
                        SystemClock.sleep(1000);
                        czasOczekiwania--;
                    }
                    return czasOczekiwania;
                }

                @Override
                protected void onPostExecute(final Integer czasOczekiwania) {
                    try {
                        // A negative count only means the loop timed out; otherwise service was non-null
                        // when the loop ended.
                        if(czasOczekiwania <0){
                            globale.alert(stampa_testy.this, "Nie udało się utworzyć połączenia z systemem urządzenia.");
                        } else {
                            // The null callback means no result comes back from the service, so the alert
                            // only confirms that the command was sent.
                            service.openDrawer(null);
                            globale.alert(stampa_testy.this, "Wysłano rozkaz otwarcia szuflady");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        globale.alert(stampa_testy.this, "Błąd komunikacji z systemem: " + e.getMessage());
                        return;
                    }
                }
            }.execute();
        } else if (globale.toJestMTDP) {
            // Init is called before every openCashbox; this path shows no alert.
            MTCashboxSdkHelper.Init();
            MTCashboxSdkHelper.openCashbox();
        } else {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja(ctx);
                }

                @Override
                protected Boolean doInBackground(final Void... params) {
                    return comm.testSzuflady();
                }

                @Override
                protected void onPostExecute(final Boolean success) {
                    globale.koniecKomunikacji();
                    super.onPostExecute(success);
                    // finish is requested when the connection was dropped, but the result alert is
                    // still issued after it.
                    if (globale.rozlaczonoPolaczenie) finish();
                    if (success) {
                        globale.alert(ctx, "Wysłano rozkaz otwarcia szuflady");
                    } else {
                        globale.alert(ctx, "Błąd:\n" + comm.errorText);
                    }
                }

            }.execute();
        }
    }

    /**
     * Its code 63 lies outside the 50–59 range of the other stampa actions, and wykonajFunkcje
     * maps it separately.
     */
    private void testCPD() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(63);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaKomunikacja(ctx);
            }

            @Override
            protected Boolean doInBackground(final Void... params) {
                return comm.testCPD();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                globale.koniecKomunikacji();
                super.onPostExecute(success);
                if (globale.rozlaczonoPolaczenie) finish();
                if (success) {
                    globale.alert(ctx, "Ping serwera CPD OK");
                } else {
                    globale.alert(ctx, "Błąd:\n" + comm.errorText);
                }
            }

        }.execute();
    }

    /**
     * Prints a report via comm.raport(8, 1) while a print indicator is shown.
     */
    private void testDrukarki() {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(52);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaWydruk(ctx);
            }

            @Override
            protected Boolean doInBackground(final Void... params) {
                boolean result = comm.raport(8, 1);
                // The wait for printing runs whatever raport returned, so the print indicator
                // stays up until the printer is done. The returned value is raport's own result.
                comm.czekajNaWydruk();
                return result;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                super.onPostExecute(success);
                globale.koniecWydruku();
                if (globale.rozlaczonoPolaczenie) finish();
                if (success) {
                    globale.alert(ctx, "Test został wydrukowany.");
                } else {
                    globale.alert(ctx, "Błąd:\n" + comm.errorText);
                }
            }

        }.execute();
    }

    /**
     * The code goes to teta_ostatnie_funkcje_dane under teta, is left out entirely under k10, and
     * goes to stampa_ostatnie_funkcje_dane otherwise.
     */
    private void testPF() {
        if (comm.teta()) {
            teta_ostatnie_funkcje_dane.dodajFunkcje(112);
        } else if (comm.k10()) {
        } else {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(53);
        }
        // The test runs only after the user confirms; declining does nothing beyond the code
        // already recorded.
        globale.question(ctx, "Na pewno wykonać test zapisu/odczytu pamięci fiskalnej?", () -> {
            // The one-element arrays let the background task pass its results out, because locals
            // captured by the lambda and the inner class must be effectively final.
            String[] odpowiedz = new String[1];
            String[] numerTestu = new String[]{""};
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaWydruk(ctx);
                }

                @Override
                protected Boolean doInBackground(final Void... params) {
                    // Phase 0 returns a number in odpowiedz[0], and phase 1 is attempted only if
                    // phase 0 succeeds. A failed phase 0 returns false without waiting for a
                    // print.
                    boolean result = comm.testPamieci(0, odpowiedz);
                    if (result) {
                        // The shown test number is one above the value phase 0 reads; for example,
                        // a reply of "7" gives "8".
                        numerTestu[0] = String.format("%d", Integer.parseInt(odpowiedz[0]) + 1);
                        result = comm.testPamieci(1, odpowiedz);
                        comm.czekajNaWydruk();
                        return result;
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(final Boolean success) {
                    super.onPostExecute(success);
                    globale.koniecWydruku();
                    if (globale.rozlaczonoPolaczenie) finish();
                    if (success) {
                        if (!TextUtils.isEmpty(numerTestu[0])) {
                            // On online devices the message leaves out the test number; elsewhere
                            // the number is shown.
                            if (comm.toJestUrzadzenieOnline()) {
                                globale.alert(ctx, "Test zapisu/odczytu pamięci fiskalnej został wykonany prawidłowo");
                            } else {
                            globale.alert(ctx, "Test pamięci fiskalnej numer " + numerTestu[0] + " został wydrukowany");
                            }
                        } else {
                            globale.alert(ctx, "Błąd:\n" + comm.errorText);
                        }
                    } else {
                        globale.alert(ctx, "Błąd:\n" + comm.errorText);
                    }
                }

            }.execute();
        });
    }

    /**
     * Records its code the same way testPF does, then opens the status-bytes activity.
     */
    private void bajtyStatusu() {
        if (comm.teta()) {
            teta_ostatnie_funkcje_dane.dodajFunkcje(111);
        } else if (comm.k10()) {
        } else {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(51);
        }
        Intent intent = new Intent(ctx, stampa_bajtyStatusu.class);
        ctx.startActivity(intent);
    }

    private void stanDrukarki() {
        if (comm.teta()) {
            teta_ostatnie_funkcje_dane.dodajFunkcje(110);
        } else if (comm.k10()) {
        } else {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(50);
        }
        // Two slots filled by comm.testParagonu: opisy[0] always, and opisy[1] only on the second
        // call.
        final String[] opisy = new String[2];
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaKomunikacja(ctx);
            }

            @Override
            protected Boolean doInBackground(final Void... params) {
                // Mode 1 is always queried. Mode 0 follows only if that call succeeded and the
                // device is neither teta nor k10.
                boolean result = comm.testParagonu(1, opisy);
                if (result && !comm.teta() && !comm.k10()) result = comm.testParagonu(0, opisy);
                return result;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                super.onPostExecute(success);
                globale.koniecKomunikacji();
                if (globale.rozlaczonoPolaczenie) finish();
                if (success) {
                    String tekst = opisy[0];
                    // The second description is appended after a blank line exactly when the
                    // second query was made, so a slot that was never filled is not shown.
                    if (!comm.teta() && !comm.k10()) tekst += "\n\n" + opisy[1];
                    globale.alert(ctx, tekst);
                } else {
                    globale.alert(ctx, "Błąd:\n" + comm.errorText);
                }
            }

        }.execute();
    }

    /**
     * Lets another caller supply the context used for intents and alerts before calling
     * wykonajFunkcje.
     */
    public void setContext(Context context) {
        this.ctx = context;
    }

    /**
     * Maps a recorded code back to its action. Codes 110–112 are the teta codes and run the same
     * methods as 50, 51 and 53. Any other value does nothing.
     */
    public void wykonajFunkcje(int funkcja) {
        switch (funkcja) {
            case 50:
                stanDrukarki();
                break;
            case 51:
                bajtyStatusu();
                break;
            case 52:
                testDrukarki();
                break;
            case 53:
                testPF();
                break;
            case 54:
                testSzuflady();
                break;
            case 55:
                przykladowyParagon();
                break;
            case 56:
                przykladowaFaktura();
                break;
            case 57:
                formatkaNiefiskalna();
                break;
            case 58:
                podgladSprzedazy();
                break;
            case 59:
                liczniki();
                break;
            case 63:
                testCPD();
                break;
            case 110:
                stanDrukarki();
                break;
            case 111:
                bajtyStatusu();
                break;
            case 112:
                testPF();
                break;
        }
    }

    /**
     * When coming back to this screen, it closes if either trzebaZamknac or rozlaczonoPolaczenie
     * is set. Only trzebaZamknac is cleared here, so rozlaczonoPolaczenie stays set for other
     * screens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie) return;
        globale.trzebaZamknac = false;
        finish();
    }

    @Override
    protected void onDestroy() {
        if (innerPrinterCallback != null) {
            try {
                InnerPrinterManager.getInstance().unBindService(this, innerPrinterCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            innerPrinterCallback = null;
        }
        super.onDestroy();
    }

}
