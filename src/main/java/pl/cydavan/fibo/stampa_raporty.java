/*
 * Report menu in which drukuj reads the tag of the view it receives to decide what happens. A tag
 * can open another screen, run a device check before printing, fetch a preview, or go straight to
 * printing through wykonajRaport. Device calls on comm run in AsyncTasks, and progress indicators,
 * alerts and launches use ctx. onCreate hides buttons according to comm.model and the teta,
 * toJestSigma and toJestUrzadzenieOnline checks. Most paths first record a numeric code in
 * stampa_ostatnie_funkcje_dane or teta_ostatnie_funkcje_dane.
 */
package pl.cydavan.fibo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public class stampa_raporty extends BaseActivity {

    /**
     * Context for dialogs, alerts and activity launches. It is set to this in onCreate and can be
     * replaced through setContext, and it must be non-null before drukuj or wykonajRaport run.
     */
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raporty);

        if(comm.model== 176)
            findViewById(R.id.buttonRaportZmianowy).setVisibility(View.GONE);

        // Exactly one of these two buttons is hidden for every model: model 160 loses the
        // blocked-goods report and every other model loses the copy-history report.
        if(comm.model== 160)
            findViewById(R.id.buttonRaportTowarowZablokowanych).setVisibility(View.GONE);
        else
            findViewById(R.id.buttonRaportHistoriiKopii).setVisibility(View.GONE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ctx = this;

        if(comm.teta()) {
            findViewById(R.id.buttonFinansowy).setVisibility(View.GONE);
            findViewById(R.id.buttonRaportOpisowStalych).setVisibility(View.GONE);
            findViewById(R.id.buttonRaportTowarowZablokowanych).setVisibility(View.GONE);
            findViewById(R.id.buttonRaportHistoriiKopii).setVisibility(View.GONE);
            findViewById(R.id.buttonRaportZmianowy).setVisibility(View.GONE);
            findViewById(R.id.buttonRaportyOkresowe).setVisibility(View.GONE);
        } else if(comm.toJestSigma() || comm.model== 160) {
            findViewById(R.id.buttonRaportTowarowZablokowanych).setVisibility(View.GONE);
        }

        if(comm.toJestUrzadzenieOnline()) {
            findViewById(R.id.buttonRaportOpisowStalych).setVisibility(View.GONE);
            findViewById(R.id.buttonRaportHistoriiKopii).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buttonRaportStanuModuluPodglad).setVisibility(View.GONE);
        }
    }

    /**
     * After this call, every later progress indicator, alert and launch in this class goes through
     * the given context.
     */
    public void setContext(Context context) {
        this.ctx = context;
    }

    /**
     * Prints the report for typ without any precheck and maps the tag to comm.raport arguments.
     * For example, tag "3" records code 2 and calls comm.raport(5, 1). Tag "2" records nothing
     * here, because drukuj records it before its precheck.
     */
    private void wykonajRaport(final String typ) {
        comm.opEnd = false;

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaWydruk(ctx);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = true;
                switch(typ) {
                    case "1":
                        if(comm.teta())
                            teta_ostatnie_funkcje_dane.dodajFunkcje(100);
                        else if(!comm.k10())
                            stampa_ostatnie_funkcje_dane.dodajFunkcje(0);
                        result = comm.raport(4, 1); break;

                    case "2":
                        result = comm.raport(1, 1); break;

                    case "3":
                        stampa_ostatnie_funkcje_dane.dodajFunkcje(2);
                        result = comm.raport(5, 1); break;

                    case "4":
                        stampa_ostatnie_funkcje_dane.dodajFunkcje(3);
                        result = comm.raport(7, 1); break;

                    case "5":
                        stampa_ostatnie_funkcje_dane.dodajFunkcje(4);
                        result = comm.raport(6, 1); break;

                    case "8":       //raport towarów zablokowanych
                        stampa_ostatnie_funkcje_dane.dodajFunkcje(9);
                        result = comm.raport(11, 1); break;
                }
                // Waits for the printer after every branch, including a failed raport call, before
                // the result goes back to the UI thread.
                comm.czekajNaWydruk();
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                globale.koniecWydruku();

                if(globale.rozlaczonoPolaczenie)
                    finish();

                if (result) {
                    globale.alert(ctx, ctx.getString(R.string.textRaportZostalWydrukowany));
                } else {
                    globale.alert(ctx, ctx.getString(R.string.textBladDrukowaniaRaportu) + comm.errorText);
                }
            }
        }.execute();

    }

    /**
     * The tags are tested in order. "7" opens stampa_raporty_kasowe without asking the device. "6"
     * checks the fiscal memory, "2" checks the daily-report status, and "10" fetches a preview.
     * Every other tag prints directly.
     */
    public void drukuj(View v) {
        final String typ = v.getTag().toString();
        if(typ.equals("7")) {
            Intent intent = new Intent(ctx, stampa_raporty_kasowe.class);
            ctx.startActivity(intent);
        } else if (typ.equals("6")) {   //raport okresowy
            if(comm.teta())
                teta_ostatnie_funkcje_dane.dodajFunkcje(102);
            else
                stampa_ostatnie_funkcje_dane.dodajFunkcje(5);
            new AsyncTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... params) {
                    // -1 leads to the communication-error alert and 0 blocks the periodic reports.
                    // Any other value opens stampa_raportyOkresowe.
                    return comm.sprawdzFiskalna();
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);

                    if(globale.rozlaczonoPolaczenie)
                        finish();

                    if (result != -1) {
                        if(result == 0) {
                            globale.alert(ctx, "Pamięć fiskalna jest w trybie niefiskalnym\nNie można wykonywać raportów okresowych");
                        } else {
                            Intent intent = new Intent(ctx, stampa_raportyOkresowe.class);
                            ctx.startActivity(intent);
                        }
                    } else {
                        globale.alert(ctx, "Błąd komunikacji z drukarką");
                    }
                }
            }.execute();
        } else if (typ.equals("2")) {   //raport dobowy
            if(comm.teta())
                teta_ostatnie_funkcje_dane.dodajFunkcje(101);
            else if(!comm.k10())
                stampa_ostatnie_funkcje_dane.dodajFunkcje(1);
            new AsyncTask<Void, Void, Integer>(){
                @Override
                protected Integer doInBackground(Void... params) {
                    // Filled by comm.sprawdzenieRaportuDobowego. The full status is requested only
                    // for teta or k10 devices.
                    int[] status = new int[3];

                    boolean fullStatus = false;

                    if(comm.teta() || comm.k10())
                        fullStatus = true;

                    // The result codes: 0 when bit 0x04 of status[0] is clear, 1 when status[1]
                    // and status[2] are both 0, and 2 otherwise. For example, {0x04, 0, 0} gives 1
                    // and asks for confirmation, {0x04, 5, 0} gives 2 and prints at once, and
                    // {0x00, 5, 0} gives 0 and shows the blocking alert.
                    comm.sprawdzenieRaportuDobowego(status, fullStatus);

                    //pamięć fiskalna tylko do odczytu
                    if((status[0]&0x04)==0) return 0;

                    if(status[1]==0 && status[2]==0)
                        return 1;   //brak sprzedaży
                    return 2;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);

                    if(globale.rozlaczonoPolaczenie)
                        finish();

                    if(result == 0) {
                        globale.alert(ctx, "Pamięć fiskalna jest w trybie tylko odczyt.\nNie można wydrukować raportu dobowego.");
                    } else if (result == 1) {
                        // wykonajRaport runs only if the user confirms. typ is final so that the
                        // lambda can capture it.
                        globale.question(ctx, "Brak sprzedaży\nNa pewno wykonać raport?", () -> wykonajRaport(typ));
                    } else {
                        wykonajRaport(typ);
                    }
                }
            }.execute();
        } else if(typ.equals("10")) {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(10);
            // The preview uses the communication progress indicator rather than the print one. On
            // success, comm.wyjscieRaportu is passed to textPreview under the DANE key. On
            // failure, only comm.errorText is shown.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja(ctx);
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    return comm.podgladRaportuStanu();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    globale.koniecKomunikacji();

                    if(result) {
                        Intent intent = new Intent(ctx, textPreview.class);
                        intent.putExtra("DANE", comm.wyjscieRaportu);
                        ctx.startActivity(intent);
                    } else {
                        globale.alert(ctx, comm.errorText);
                    }
                }
            }.execute();
        } else {
            // Tags "1", "3", "4", "5" and "8" reach this branch. Tag "1" records a code that
            // depends on teta and k10 inside wykonajRaport.
            wykonajRaport(typ);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Same rule as the other screens: trzebaZamknac is reset by the first screen that closes
        // on it, while rozlaczonoPolaczenie stays set.
        if(globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }



}
