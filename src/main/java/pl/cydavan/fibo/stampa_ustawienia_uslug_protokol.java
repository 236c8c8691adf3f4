/*
 * Reads and writes which protocol (CYDAVAN, STX or THERMAL) the device uses on one link type, chosen
 * by the "TYP" intent extra and named in the title. The read button runs
 * comm.odczytUstawienieProtokolu on a background thread and checks the matching radio button. The
 * write button maps the checked radio button to a name and sends it with
 * comm.zapiszUstawienieProtokolu. Both tasks bracket the exchange with globale.trwaKomunikacja and
 * globale.koniecKomunikacji, and a read starts on open when globale.odczytujNaWejsciu is set.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RadioButton;

public class stampa_ustawienia_uslug_protokol extends BaseActivity {

    int typ;
    RadioButton pCydavan, pSTX, pThermal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stampa_ustawienia_uslug_protokol);

        pCydavan = findViewById(R.id.rProtokolCydavan);
        pSTX = findViewById(R.id.rProtokolSTX);
        pThermal = findViewById(R.id.rProtokolThermal);

        // Link type defaults to 4 when the extra is absent; 2 is titled BT, 6 USB, and any other
        // value RS.
        typ = getIntent().getIntExtra("TYP", 4);
        setTitle("Ustawienia protokołu dla " + (typ == 2 ? "BT" : (typ == 6 ? "USB" : "RS")));

        final Button bOdczyt = (Button)findViewById(R.id.bOdczytZDrukarki);

        bOdczyt.setOnClickListener(view -> new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaKomunikacja(stampa_ustawienia_uslug_protokol.this);
            }

            @Override
            protected String doInBackground(Void... aVoid) {
                // The one-element array receives the reply; null is returned to mark a failed
                // read.
                String[] protokol = new String[1];

                if (comm.odczytUstawienieProtokolu(typ, protokol)) {
                    return protokol[0];
                }

                return null;
            }

            @Override
            protected void onPostExecute(String wynik) {
                super.onPostExecute(wynik);
                globale.koniecKomunikacji();

                // Besides a null reply, an empty reply is also treated as failure here and
                // reported with comm.errorText.
                if (TextUtils.isEmpty(wynik)) {
                    globale.alert(stampa_ustawienia_uslug_protokol.this, comm.errorText);
                    return;
                }

                globale.alert(stampa_ustawienia_uslug_protokol.this, "Dane odczytano prawidłowo");

                // The reply is compared in upper case, so "stx" also matches; unknown names leave
                // the radio buttons unchanged.
                switch (wynik.toUpperCase()) {
                    case "CYDAVAN":
                        pCydavan.setChecked(true);
                        break;
                    case "STX":
                        pSTX.setChecked(true);
                        break;
                    case "THERMAL":
                        pThermal.setChecked(true);
                        break;
                }
            }
        }.execute());

        findViewById(R.id.bZapisDoDrukarki).setOnClickListener((view) -> {
            // STX is the fallback when neither CYDAVAN nor THERMAL is checked, and CYDAVAN wins if
            // both are.
            String zmienna = "STX";

            if (pCydavan.isChecked()) {
                zmienna = "CYDAVAN";
            } else if (pThermal.isChecked()) {
                zmienna = "THERMAL";
            }

            // A final copy is needed because the anonymous task cannot capture the reassigned
            // zmienna.
            final String wartosc = zmienna;

            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja(stampa_ustawienia_uslug_protokol.this);
                }

                @Override
                protected Boolean doInBackground(Void... aVoid) {
                    return comm.zapiszUstawienieProtokolu(typ, wartosc);
                }

                @Override
                protected void onPostExecute(Boolean wynik) {
                    super.onPostExecute(wynik);
                    globale.koniecKomunikacji();

                    if (wynik) {
                        globale.alert(stampa_ustawienia_uslug_protokol.this, "Dane zapisano prawidłowo");
                    } else {
                        globale.alert(stampa_ustawienia_uslug_protokol.this, "Błąd:\n" + comm.errorText);
                    }
                }
            }.execute();

        });

        if (globale.odczytujNaWejsciu) {
            bOdczyt.performClick();
        }
    }
}
