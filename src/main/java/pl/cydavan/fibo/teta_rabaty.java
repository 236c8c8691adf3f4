/*
 * Lets the user view and edit five discount values held in the device, one text field each. The
 * read button fetches discounts 1 to 5 through comm on a background thread and fills the fields
 * only if every read succeeded. The save button requires every field to be non-empty, stores the
 * values locally and then writes them through comm in the same order. On creation, stored values
 * may be restored and a read started automatically, depending on globale flags.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class teta_rabaty extends BaseActivity {

    EditText rabat1, rabat2, rabat3, rabat4, rabat5;
    /**
     * Fields in slot order: index i holds discount number i + 1 as sent to comm, so the read,
     * write and restore loops all walk this array.
     */
    EditText[] polaRabatow;
    Button bOdczyt, bZapis;

    public static final int ILOSCRABATOW = 5;
    final String nazwaPlikuRabatow = "teta_rabaty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_rabaty);

        rabat1 = findViewById(R.id.eRabat1);
        rabat2 = findViewById(R.id.eRabat2);
        rabat3 = findViewById(R.id.eRabat3);
        rabat4 = findViewById(R.id.eRabat4);
        rabat5 = findViewById(R.id.eRabat5);
        polaRabatow = new EditText[ILOSCRABATOW];
        polaRabatow[0] = rabat1;
        polaRabatow[1] = rabat2;
        polaRabatow[2] = rabat3;
        polaRabatow[3] = rabat4;
        polaRabatow[4] = rabat5;

        bOdczyt = findViewById(R.id.bOdczytZKasy);
        bZapis = findViewById(R.id.bZapisDoKasy);

        bOdczyt.setOnClickListener(v -> {
            new AsyncTask<Void, Void, Boolean>() {
                // Results are collected on the worker thread and copied into the fields only in
                // onPostExecute, on the UI thread, after all five reads.
                final String[] rabaty = new String[ILOSCRABATOW];

                @Override
                protected void onPreExecute() {
                    globale.trwaKomunikacja(teta_rabaty.this);
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    for (int i = 0; i < ILOSCRABATOW; i++) {
                        String[] buffer = new String[1];
                        // Discount numbers start at 1. The first failed read aborts the loop, so
                        // no field changes. For example, a failure on the third read leaves all
                        // five fields as they were and shows comm's error text.
                        if (!comm.odczytRabatu(i + 1, buffer))
                            return false;
                        else rabaty[i] = buffer[0];
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean wynik) {
                    globale.koniecKomunikacji();
                    if (wynik) {
                        //przepisz wartości rabatów z odczytanej tablicy do pol edycyjnych
                        for (int i = 0; i < ILOSCRABATOW; i++) {
                            polaRabatow[i].setText(rabaty[i]);
                        }
                    } else
                        globale.alert(teta_rabaty.this, "Błąd:\n" + comm.errorText);
                }
            }.execute();
        });

        bZapis.setOnClickListener(v -> {
            final String[] pola = new String[ILOSCRABATOW];
            for (int i = 0; i < ILOSCRABATOW; i++) {
                pola[i] = polaRabatow[i].getText().toString();
                // The first empty field stops the save before anything is stored or sent, and
                // focus moves to that field.
                if (pola[i].isEmpty()) {
                    globale.alert(teta_rabaty.this, "Wpisz wartość rabatu");
                    polaRabatow[i].requestFocus();
                    return;
                }
            }

            // Stored before the transfer starts, so the local copy is kept even if writing to the
            // device fails.
            globale.serializuj(teta_rabaty.this, nazwaPlikuRabatow, pola);

            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    globale.trwaKomunikacja(teta_rabaty.this);
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    for (int i = 0; i < ILOSCRABATOW; i++) {
                        // Writing stops at the first failure, but earlier discounts are already
                        // sent. For example, a failure on number 4 leaves 1 to 3 written.
                        if (!comm.zapisRabatu(i + 1, pola[i]))
                            return false;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean wynik) {
                    globale.koniecKomunikacji();
                    if (wynik) {
                        globale.alert(teta_rabaty.this, "Rabaty zapisano prawidłowo");
                    } else globale.alert(teta_rabaty.this, "Błąd:\n" + comm.errorText);
                }
            }.execute();
        });

        if (globale.odtwarzajDane) {
            // Null means nothing is stored. The loop copies at most ILOSCRABATOW entries, so a
            // shorter stored array fills only the first fields.
            String[] odczytaneRabaty = (String[]) globale.deserializuj(this, nazwaPlikuRabatow);
            if (odczytaneRabaty != null) {
                //przepisz wartości rabatów z odczytanej tablicy do pol edycyjnych
                for (int i = 0; i < odczytaneRabaty.length && i < ILOSCRABATOW; i++) {
                    polaRabatow[i].setText(odczytaneRabaty[i]);
                }
            }
        }

        if (globale.odczytujNaWejsciu) bOdczyt.performClick();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen, it closes if a close request or a lost connection is flagged.
        // Only trzebaZamknac is cleared here.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
