/*
 * Service menu. Three buttons record a function number with
 * teta_ostatnie_funkcje_dane.dodajFunkcje and open their screens, and teta_przegladLegalizacja
 * opens in two modes chosen by the "przeglad" extra. The fiscalization button first queries the
 * device on a background thread. It opens stampa_fiskalizacja only when the device is not yet
 * fiscal and the zwora check returns 1.
 */
package pl.cydavan.fibo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

public class teta_serwis extends BaseActivity {
    /**
     * Written on the worker thread in fiskalizacja and read in its onPostExecute.
     */
    private boolean kasaFiskalna;
    private boolean zworaSerwisowa;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_serwis);
        ctx = this;

        findViewById(R.id.buttonSerwisRabatICenaUmowna).setOnClickListener(v -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(151);
            startActivity(new Intent(teta_serwis.this,
                    teta_serwis_rabatICenaUmowna.class));
        });

        findViewById(R.id.buttonSerwisPrzegladOkresowy).setOnClickListener(v -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(152);
            Intent i = new Intent(teta_serwis.this, teta_przegladLegalizacja.class);
            i.putExtra("przeglad", true);//przegląd
            startActivity(i);
        });

        findViewById(R.id.buttonSerwisDataLegalizacji).setOnClickListener(v -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(153);
            Intent i = new Intent(teta_serwis.this, teta_przegladLegalizacja.class);
            i.putExtra("przeglad", false);//data leg.
            startActivity(i);
        });

        findViewById(R.id.buttonSerwisFiskalizacja).setOnClickListener(v -> fiskalizacja());
    }


    private void fiskalizacja() {
        teta_ostatnie_funkcje_dane.dodajFunkcje(150);

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                int wynik = comm.sprawdzFiskalna();
                // A result of -1 counts as a failed query and skips the second query. Otherwise
                // only 1 counts as true.
                if (wynik == -1) return false;
                else kasaFiskalna = (wynik == 1);

                wynik = comm.sprawdzZwore();
                if (wynik == -1) return false;
                else zworaSerwisowa = (wynik == 1);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean wynik) {
                super.onPostExecute(wynik);
                // Finishing on a lost connection also stops the result below from being shown.
                if (globale.rozlaczonoPolaczenie) { finish(); return; }
                if (wynik) {
                    // Checks run in order: an already fiscal device is reported first, then the
                    // zwora state. Only when both allow it does the fiscalization screen start.
                    if (kasaFiskalna) globale.alert(ctx, "Kasa pracuje już w trybie fiskalnym");
                    else if (!zworaSerwisowa)
                        globale.alert(ctx, "Zwora serwisowa w położeniu normalnym!");
                    else {
                        ctx.startActivity(new Intent(ctx, stampa_fiskalizacja.class));

                    }
                } else globale.alert(ctx, "Błąd:\n" + comm.errorText);
            }
        }.execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return, the screen closes if a close request or a lost connection is flagged. Only
        // trzebaZamknac is cleared.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
