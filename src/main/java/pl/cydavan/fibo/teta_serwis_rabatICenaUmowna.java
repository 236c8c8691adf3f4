/*
 * Shows two device options as checkboxes, each read and write running on a background thread. A
 * read fills a two-element array through comm, and a write sends the current checkbox states.
 * Before each write, the states are also stored locally as two flags joined by "|". On creation,
 * that stored string may be restored into the checkboxes and an automatic read may follow,
 * depending on globale flags.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

public class teta_serwis_rabatICenaUmowna extends BaseActivity {

    CheckBox cRabat, cCena;
    Button bOdczyt, bZapis;
    boolean rabatDozwolony, cenaUmownaDozwolona;

    final String nazwaPliku = "rabat_i_cena";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_serwis_rabat_icena_umowna);

        cRabat = findViewById(R.id.cRabatDozwolony);
        cCena = findViewById(R.id.cCenaUmownaDozwolola);

        bOdczyt = findViewById(R.id.bWDOdczytZDrukarki);
        bZapis = findViewById(R.id.bWDZapisDoDrukarki);


        bOdczyt.setOnClickListener(v -> new AsyncTask<Void, Void, Boolean>() {
            // After a successful read, element 0 sets cRabat and element 1 sets cCena.
            final boolean[] dane = new boolean[2];

            @Override
            protected void onPreExecute() {
                globale.trwaKomunikacja(teta_serwis_rabatICenaUmowna.this);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return comm.odczytUstawienRabatICena(dane);
            }

            @Override
            protected void onPostExecute(Boolean wynik) {
                globale.koniecKomunikacji();
                if (wynik) {
                    cRabat.setChecked(dane[0]);
                    cCena.setChecked(dane[1]);
                    globale.alert(teta_serwis_rabatICenaUmowna.this, "Opcje odczytano prawidłowo");
                } else globale.alert(teta_serwis_rabatICenaUmowna.this,
                        "Błąd:\n" + comm.errorText);
            }
        }.execute());

        bZapis.setOnClickListener(v -> new AsyncTask<Void, Void, Boolean>() {
            // Checkbox states are captured when the task is created on the UI thread, so
            // doInBackground never touches the views.
            final boolean rabatDozwolony = cRabat.isChecked();
            final boolean cenaUmownaDozwolona = cCena.isChecked();
            // The stored format is the two getBool results joined by "|", rabat first. The restore
            // code below compares each part with "1".
            final String dane = globale.getBool(rabatDozwolony) + "|" + globale.getBool(cenaUmownaDozwolona);

            @Override
            protected void onPreExecute() {
                // Saved locally before the device write, so the local copy remains even if the
                // write fails.
                globale.serializuj(teta_serwis_rabatICenaUmowna.this, nazwaPliku, dane);
                globale.trwaKomunikacja(teta_serwis_rabatICenaUmowna.this);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return comm.zapisUstawienRabatICena(rabatDozwolony, cenaUmownaDozwolona);
            }

            @Override
            protected void onPostExecute(Boolean wynik) {
                globale.koniecKomunikacji();
                if (wynik) {
                    globale.alert(teta_serwis_rabatICenaUmowna.this, "Opcje zostały zapisane");
                } else globale.alert(teta_serwis_rabatICenaUmowna.this, "Błąd:\n" + comm.errorText);
            }
        }.execute());


        if (globale.odtwarzajDane) {
            String dane = (String) globale.deserializuj(this, nazwaPliku);
            if (dane != null) {

                // The "|" is escaped because split takes a regular expression. Index 0 is the
                // rabat flag and index 1 the cena flag, matching the save order.
                String[] poleDane = dane.split("\\|");
                cRabat.setChecked(poleDane[0].equals("1"));
                cCena.setChecked(poleDane[1].equals("1"));
            }
        }

        // Started after the restore, so a successful read replaces the restored checkbox states.
        if (globale.odczytujNaWejsciu) bOdczyt.performClick();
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
