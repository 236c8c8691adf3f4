/*
 * Lists the device's counters as rows of a description and a value, and refreshes them from the
 * device. opisPol holds the row labels and licznikiPol the values, which comm.wszystkieLiczniki
 * fills in place on a background thread. On success the adapter is invalidated, so every row is
 * redrawn from both arrays. The list is cut to its first 14 rows for some models, and a refresh
 * runs as soon as the screen opens.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class stampa_wszystkieLiczniki extends BaseActivity {

    private Button pOdswiez;

    private ListView listaOpisow;

    /**
     * Eighteen labels; the last four are shown only when onCreate does not shorten the array.
     */
    private String opisPol[] = {
            "Dobowy licznik paragonów",
            "Dobowy licznik anulowanych paragonów",
            "Dobowy licznik faktur",
            "Dobowy licznik anulowanych faktur",
            "Całkowita liczba faktur",
            "Wykonano raportów dobowych",
            "Pozostało raportów dobowych do wykonania",
            "Zerowań pamięci RAM",
            "Zapisów stawek podatkowych",
            "Licznik wydruków",
            "Liczba zmian w bazie towarowej",
            "Liczba zajętych pozycji w bazie towarowej",
            "Liczba wolnych pozycji w bazie towarowej",
            "Liczba zablokowanych towarów",
            "Dobowy licznik wystawionych pozycji wycen",
            "Dobowy licznik anulowanych pozycji wycen",
            "Licznik pozycji wycen w bieżącym dokumencie",
            "Wolnych pozycji w buforze wycen"
    };

    /**
     * One value slot per label, always 18 long, so every visible row index stays inside it. Only
     * the reference is final; each refresh overwrites the contents.
     */
    private final String licznikiPol[] = {"", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "", "", ""};
    private ArrayAdapter<String> opisy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wszystkie_liczniki);

        // Keeps only the first 14 labels when comm.zetalubD10() is true or comm.apteczna is false.
        // The adapter list below is built from the shortened array, so 14 rows are shown instead
        // of 18.
        if (comm.zetalubD10() || !comm.apteczna) {
            String nowaTablica[] = new String[14];
            System.arraycopy(opisPol, 0, nowaTablica, 0, 14);
            opisPol = nowaTablica;
        }

        ArrayList<String> licznikiListaOpisow = new ArrayList<>(Arrays.asList(opisPol));

        // The backing list only fixes the row count; getView takes the texts straight from the two
        // arrays.
        opisy = new ArrayAdapter<String>(this, R.layout.linia_opisu_licznika, R.id.lolOpis, licznikiListaOpisow) {
            @Override
            public View getView(int position, View view, ViewGroup group) {
                // super.getView inflates or reuses the row; both texts are then set by position,
                // so after a refresh each row shows its new value.
                View wiersz = super.getView(position, view, group);
                TextView tOpis = wiersz.findViewById(R.id.lolOpis);
                TextView lLicznik = wiersz.findViewById(R.id.lolLicznik);

                tOpis.setText(opisPol[position]);
                lLicznik.setText(licznikiPol[position]);

                return wiersz;
            }
        };

        listaOpisow = (ListView)findViewById(R.id.listaOpisow);
        listaOpisow.setAdapter(opisy);

        pOdswiez = (Button)findViewById(R.id.buttonLicznikiOdswiez);
        pOdswiez.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_wszystkieLiczniki.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // The array is filled in place; the returned Boolean only reports success.
                        return comm.wszystkieLiczniki(licznikiPol);
                    }

                    @Override
                    protected void onPostExecute(Boolean wynik) {
                        super.onPostExecute(wynik);
                        globale.koniecKomunikacji();

                        // finish() only schedules the close, so the method returns at once to skip
                        // the alert below.
                        if (globale.rozlaczonoPolaczenie) { finish(); return; }

                        if (wynik) {
                            globale.alert(stampa_wszystkieLiczniki.this, "Liczniki odczytano prawidłowo");
                            // Makes the list redraw every row, so the new values in licznikiPol
                            // appear.
                            opisy.notifyDataSetInvalidated();
                        } else {
                            globale.alert(stampa_wszystkieLiczniki.this, "Błąd:\n" + comm.errorText);
                        }
                    }
                }.execute();
            }
        });

        // The first read starts once the list and the listener are ready.
        pOdswiez.performClick();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes when either flag is set; only trzebaZamknac is reset here.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }

}
