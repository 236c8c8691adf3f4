/*
 * Lets the user edit two text lines and pick one option among none, clock, text and graphic, then
 * read them from the device or write them to it through comm. The read handler's background task
 * fetches a list of display settings and then the two lines; on the UI thread it fills the fields
 * and checks the radio button whose number matches a 'D' entry. The write handler saves the lines
 * locally with globale.serializuj, then sends one settings record, and sends the lines only when
 * the text option is chosen. Both tasks bracket the exchange with globale.trwaKomunikacja and
 * globale.koniecKomunikacji, and close the screen once globale.rozlaczonoPolaczenie is set.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.Vector;

public class stampa_wygaszaczTekstowy extends BaseActivity {
    /**
     * Key used both to serialize the written lines and to deserialize them in onCreate, so the two
     * calls always share this name.
     */
    private final String plikDanych = "wygaszaczTekstowy";
    private EditText linia1;
    private EditText linia2;
    private RadioButton rBrak;
    private RadioButton rZegar;
    private RadioButton rTekstowy;
    private RadioButton rGrafika;
    private Button pCentruj;
    private Button pOdczytZDrukarki;
    private Button pZapisDoDrukarki;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wygaszacz_tekstowy);

        pOdczytZDrukarki = findViewById(R.id.buttonWygaszaczaOdczyt);
        pZapisDoDrukarki = findViewById(R.id.buttonWygaszaczZapis);
        linia1 = findViewById(R.id.linia1Wygaszacza);
        linia2 = findViewById(R.id.linia2Wygaszacza);
        pCentruj = findViewById(R.id.buttonWygaszaczCentruj);
        rBrak = findViewById(R.id.ustWyswWygaszaczKlientaBrak);
        rZegar = findViewById(R.id.ustWyswWygaszaczKlientaZegar);
        rTekstowy = findViewById(R.id.ustWyswKlientaWygaszaczTekstowy);
        rGrafika = findViewById(R.id.ustWyswKlientaWygaszaczGrafika);
        // Exactly one of the two controls is hidden: when comm.zetalubD10() or globale.toJestCM5
        // is true the centring button stays and the graphic option goes, otherwise the reverse.
        if (!comm.zetalubD10() && !globale.toJestCM5) {
            pCentruj.setVisibility(View.GONE);
        } else {
            rGrafika.setVisibility(View.GONE);
        }

        pOdczytZDrukarki.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Both containers are captured by the task: doInBackground fills them and
                // onPostExecute reads them, which relies on AsyncTask running those two steps in
                // that order.
                final Vector ustawienia = new Vector();
                final String[] linie = new String[2];
                final AsyncTask<Void, Void, Boolean> odczytANSI;
                odczytANSI = new AsyncTask<Void, Void, Boolean>() {

                    @SuppressWarnings("deprecation")
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        globale.trwaKomunikacja(stampa_wygaszaczTekstowy.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The lines are read only after the settings read succeeds; a failure at
                        // either step returns false, and the error from comm.errorText is shown.
                        if (comm.odczytUstawienWyswietlaczy(ustawienia))
                            return comm.odczytWygaszacza(linie);
                        else
                            return false;
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);

                        globale.koniecKomunikacji();
                        // finish() does not return early, so the method returns after it and the
                        // result handling below does not run.
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }
                        if (result) {
                            linia1.setText(linie[0]);
                            linia2.setText(linie[1]);

                            // Each setting: fields separated by \0, the third field holds entries separated by \036
                            for (int i = 0; i < ustawienia.size(); i++) {
                                // Each entry needs at least three fields for a[2]; only group "d"
                                // is handled and others are skipped. Example: "X\0d\0D3" splits to
                                // ["X","d","D3"], b is ["D3"], and wybrany 3 checks rTekstowy.
                                String[] a = ((String) ustawienia.get(i)).split("\0");
                                String[] b;
                                b = a[2].split("\036");
                                switch (a[1]) {
                                    case "d":
                                        for (String s : b) {
                                            if (s.charAt(0) == 'D') {
                                                int wybrany = Integer.parseInt(s.substring(1));
                                                // A number outside 1..4 leaves the radio buttons as
                                                // they were; if several 'D' entries appear, the last
                                                // one wins.
                                                switch (wybrany) {
                                                    case 1: {
                                                        rBrak.setChecked(true);
                                                        break;
                                                    }
                                                    case 2: {
                                                        rZegar.setChecked(true);
                                                        break;
                                                    }
                                                    case 3: {
                                                        rTekstowy.setChecked(true);
                                                        break;
                                                    }
                                                    case 4: {
                                                        rGrafika.setChecked(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                }
                            }
                            globale.alert(stampa_wygaszaczTekstowy.this, "Linie wygaszacza i ustawienia zostały odczytane prawidłowo");
                        } else
                            globale.alert(stampa_wygaszaczTekstowy.this, "Błąd:\n" + comm.errorText);
                    }
                };
                odczytANSI.execute();
            }
        });

        pZapisDoDrukarki.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                final String[] linie = new String[2];

                linie[0] = linia1.getText().toString();
                linie[1] = linia2.getText().toString();

                // The lines are stored locally before anything is sent, so even a failed write
                // keeps them for the next restore.
                globale.serializuj(stampa_wygaszaczTekstowy.this, plikDanych, linie);

                final AsyncTask<Void, Void, Boolean> zapisANSI;
                zapisANSI = new AsyncTask<Void, Void, Boolean>() {

                    // These initializers run when the task is built inside onClick on the UI
                    // thread, so doInBackground works from these snapshots and never reads the
                    // views.
                    final boolean tekstowy = rTekstowy.isChecked();
                    final boolean zegar = rZegar.isChecked();
                    final boolean grafika = rGrafika.isChecked();

                    @SuppressWarnings("deprecation")
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        globale.trwaKomunikacja(stampa_wygaszaczTekstowy.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        Vector wysylka = new Vector<>();
                        // Priority is clock, then text, then graphic, else 1; with text checked
                        // the record is "X\0d\0D3", the same layout the read handler parses.
                        wysylka.add("X\0d\0D".concat(zegar ? "2" : (tekstowy ? "3" : (grafika ? "4" : "1"))));
                        boolean wynik = comm.zapisUstawien(wysylka);
                        // The lines go out only when the text option is chosen and the settings
                        // write succeeded; otherwise the settings result alone is returned.
                        if (tekstowy && wynik)
                            return comm.zapisWygaszacza(linie);
                        return wynik;
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);

                        globale.koniecKomunikacji();
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }
                        if (result) {
                            // Uses the snapshot taken at construction, so the message matches what
                            // was actually sent even if the radio changed meanwhile.
                            if (tekstowy)
                                globale.alert(stampa_wygaszaczTekstowy.this, "Linie wygaszacza zostały zapisane prawidłowo");
                            else
                                globale.alert(stampa_wygaszaczTekstowy.this, "Ustawienia wygaszacza tekstowego zostały zapisane prawidłowo");
                        } else
                            globale.alert(stampa_wygaszaczTekstowy.this, "Błąd:\n" + comm.errorText);
                    }
                };
                zapisANSI.execute();
            }
        });

        pCentruj.setOnClickListener(arg0 -> {
            String xx = linia1.getText().toString();
            // Both lines are centred to a width of 16 by globale.centruj; the button is visible
            // only for the device types chosen at the top of onCreate.
            linia1.setText(globale.centruj(xx, 16));

            xx = linia2.getText().toString();
            linia2.setText(globale.centruj(xx, 16));
        });

        if (globale.odtwarzajDane) {
            // Restores the lines saved by the write handler; null means nothing was stored, and
            // the fields stay empty.
            final String[] tab = (String[]) globale.deserializuj(stampa_wygaszaczTekstowy.this, plikDanych);
            if (tab != null) {
                linia1.setText(tab[0]);
                linia2.setText(tab[1]);
            }
        }

        if (globale.odczytujNaWejsciu)
            pOdczytZDrukarki.performClick();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes when a close has been requested or the connection dropped; trzebaZamknac is
        // cleared here so the request is handled once.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
