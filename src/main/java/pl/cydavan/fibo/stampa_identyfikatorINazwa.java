/*
 * Lets the user view and change two text lines, an identifier and an operator name, each with a
 * checkbox flag, that are kept on the printer through comm. Reading runs comm.odczytIDiNazwy in an
 * AsyncTask and copies the arrays it fills into the form. Writing first serializes the current
 * values to the local file plikDanych and then sends them with comm.zapisIdiNazwy. The local copy
 * seeds the form on the next start, and onRestart closes the screen once globale asks for it or
 * the connection drops.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Vector;

public class stampa_identyfikatorINazwa extends BaseActivity {
    private Button pOdczytZDrukarki;
    private Button pZapisDoDrukarki;
    private EditText eIdentyfikator;
    private EditText eNazwa;
    private CheckBox idJednorazowo;
    private CheckBox nazwaJednorazowo;

    /**
     * Name of the local file holding the last values written; the stored Vector is read back by
     * position, so its layout here and in the write handler must stay in step.
     */
    private final String plikDanych = "idINazwa";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identyfikator_inazwa);
        pOdczytZDrukarki = (Button) findViewById(R.id.buttonIDNazwaOdczyt);
        pZapisDoDrukarki = (Button) findViewById(R.id.buttonIDNazwaZapis);
        eIdentyfikator = (EditText) findViewById(R.id.liniaIdentyfikatora);
        eNazwa = (EditText) findViewById(R.id.liniaNazwaObslugujacego);
        idJednorazowo = (CheckBox) findViewById(R.id.checkboxIdJednorazowo);
        nazwaJednorazowo = (CheckBox) findViewById(R.id.checkboxNazwaJednorazowo);

        // The Vector holds id, name and the two flags at indexes 0 to 3, the order the write
        // handler adds them; null means nothing has been saved yet, and the fields keep their
        // layout defaults.
        Vector niezmienne = (Vector) globale.deserializuj(this, plikDanych);
        if (niezmienne != null) {
            eIdentyfikator.setText((String) niezmienne.get(0));
            eNazwa.setText((String) niezmienne.get(1));
            idJednorazowo.setChecked((Boolean) niezmienne.get(2));
            nazwaJednorazowo.setChecked((Boolean) niezmienne.get(3));
        }

        pOdczytZDrukarki.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The arrays are final so the background call can fill them and onPostExecute can
                // read them after doInBackground returns; index 0 is the identifier and index 1
                // the name.
                final String[] linie = new String[2];
                final boolean[] jednorazowe = new boolean[2];
                new AsyncTask<Void, Void, Boolean>() {
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_identyfikatorINazwa.this);
                    }

                    protected Boolean doInBackground(Void... unused) {
                        return comm.odczytIDiNazwy(linie, jednorazowe);
                    }

                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        globale.koniecKomunikacji();
                        // After a lost connection the screen is finished and the result is not
                        // shown.
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }

                        if (result) {
                            eIdentyfikator.setText(linie[0]);
                            eNazwa.setText(linie[1]);
                            idJednorazowo.setChecked(jednorazowe[0]);
                            nazwaJednorazowo.setChecked(jednorazowe[1]);

                            globale.alert(stampa_identyfikatorINazwa.this, "Odczytano prawidłowo");
                        } else
                            globale.alert(stampa_identyfikatorINazwa.this, "Błąd:\n" + comm.errorText);
                    }

                }.execute();
            }
        });

        pZapisDoDrukarki.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String[] linie = new String[2];
                linie[0] = eIdentyfikator.getText().toString();
                linie[1] = eNazwa.getText().toString();
                final boolean[] jednorazowe = new boolean[2];
                jednorazowe[0] = idJednorazowo.isChecked();
                jednorazowe[1] = nazwaJednorazowo.isChecked();

                // Values are saved locally before sending, so the form keeps them on the next
                // start even when the printer write fails.
                Vector niezmienne = new Vector(4);
                niezmienne.add(0, linie[0]);
                niezmienne.add(1, linie[1]);
                niezmienne.add(2, jednorazowe[0]);
                niezmienne.add(3, jednorazowe[1]);
                globale.serializuj(stampa_identyfikatorINazwa.this, plikDanych, niezmienne);
                new AsyncTask<Void, Void, Boolean>() {
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_identyfikatorINazwa.this);
                    }

                    protected Boolean doInBackground(Void... unused) {
                        return comm.zapisIdiNazwy(linie, jednorazowe);
                    }

                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        globale.koniecKomunikacji();

                        if (result) {
                            globale.alert(stampa_identyfikatorINazwa.this, "Zapisano prawidłowo");
                        } else
                            globale.alert(stampa_identyfikatorINazwa.this, "Błąd:\n" + comm.errorText);
                    }
                }.execute();
            }
        });

        // When globale.odczytujNaWejsciu is set, opening the screen starts the same read as
        // tapping the read button.
        if (globale.odczytujNaWejsciu)
            pOdczytZDrukarki.performClick();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // trzebaZamknac is cleared after acting on it, while rozlaczonoPolaczenie is left set.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
