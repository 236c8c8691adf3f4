/*
 * Reads and writes two printer e-receipt options, shown as checkboxes: printing a link and
 * printing a QR code. Both buttons run the printer call in an AsyncTask between
 * globale.trwaKomunikacja and globale.koniecKomunikacji, and show comm.errorText on failure. A
 * read starts automatically on entry when globale.odczytujNaWejsciu is set.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

public class stampa_ustawienia_eparagonu extends BaseActivity {
    CheckBox cDrukujKodQR;
    CheckBox cDrukujLink;

    Button bOdczyt;
    Button bZapis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stampa_ustawienia_eparagonu);

        cDrukujKodQR = (CheckBox) findViewById(R.id.cdrukujKodQR);
        cDrukujLink = (CheckBox) findViewById(R.id.cDrukujLinkDoEparagonu);

        bOdczyt = (Button) findViewById(R.id.bOdczytZDrukarki);
        bZapis = (Button) findViewById(R.id.bZapisDoDrukarki);

        bOdczyt.setOnClickListener(view -> {
            // comm.pobierzParametryEParagonu fills this two-slot array. As mapped in
            // onPostExecute, index 0 is the link flag and index 1 the QR flag.
            final boolean[] dane = new boolean[2];

            new AsyncTask<Void, Void, boolean[]>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    globale.trwaKomunikacja(stampa_ustawienia_eparagonu.this);
                }

                @Override
                protected boolean[] doInBackground(Void... voids) {
                    // Null signals failure to onPostExecute; the array is returned only when the
                    // call reports success.
                    if (comm.pobierzParametryEParagonu(dane)) return dane;

                    return null;
                }

                @Override
                protected void onPostExecute(boolean[] s) {
                    super.onPostExecute(s);

                    globale.koniecKomunikacji();

                    // On failure the checkboxes keep their current states.
                    if (s == null) {
                        globale.alert(stampa_ustawienia_eparagonu.this, comm.errorText);
                    } else {
                        cDrukujLink.setChecked(s[0]);
                        cDrukujKodQR.setChecked(s[1]);
                    }
                }
            }.execute();
        });

        bZapis.setOnClickListener(view -> {
            // Checkbox states are captured on the UI thread before the task starts. The write call
            // takes the link flag first, then the QR flag.
            final boolean drukujKodQR = cDrukujKodQR.isChecked();
            final boolean drukujLink = cDrukujLink.isChecked();

            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    globale.trwaKomunikacja(stampa_ustawienia_eparagonu.this);
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    return comm.zapiszParametryEParagonu(drukujLink, drukujKodQR);
                }

                @Override
                protected void onPostExecute(Boolean s) {
                    super.onPostExecute(s);

                    // Communication state is closed before the result alert is shown.
                    globale.koniecKomunikacji();

                    if (s) {
                        globale.alert(stampa_ustawienia_eparagonu.this, "Zapisano prawidłowo");
                    } else {
                        globale.alert(stampa_ustawienia_eparagonu.this, comm.errorText);

                    }
                }
            }.execute();
        });

        // This runs after both listeners are attached, so the simulated click starts the read
        // task.
        if (globale.odczytujNaWejsciu) bOdczyt.performClick();
    }
}
