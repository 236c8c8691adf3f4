/*
 * Shows one button per product kind in the device, reading the eight kind names through comm on a
 * background thread as soon as the screen is created. Buttons are built in code only after every
 * read succeeds, and empty names get a numbered default. Tapping a button starts
 * teta_uprawnieniaRodzajow for that kind, and the name it returns is written back onto that
 * button.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class teta_rodzaje extends BaseActivity {

    public static final int ILOSCRODZAJOW = 8;
    /**
     * Filled on the worker thread in doInBackground and read only afterwards, in onPostExecute.
     */
    String[] nazwyRodzajow = new String[ILOSCRODZAJOW];
    /**
     * Set from the tapped button's tag just before the editor starts, so onActivityResult knows
     * which button to rename. It is 1-based: for example, 3 refers to przyciski[2].
     */
    int edytowanyRodzaj = 0;    //numer aktualnie edytowanego rodzaju
    LinearLayout layoutPrzyciskow; //layout, do ktorego będą dodawane przyciski rodzajów
    /**
     * Entries stay null until all names have been read, because buttons are created only after a
     * successful read.
     */
    Button[] przyciski = new Button[ILOSCRODZAJOW];  //tablica przyciski – rodzajów w kasie

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_rodzaje);

        layoutPrzyciskow = findViewById(R.id.layoutPrzyciskiRodzajow);
/** po rozpoczęciu:
 * - za pomocą asyntaski odczytaj rodzaje produktów z kasy, podpinaj odczytane nazwy do przycisków rodzajów
 * - dorób listenery do przycisków rodzajów, które rozpoczną aktywność do edycji rodzaju
 */
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                globale.trwaKomunikacja(teta_rodzaje.this);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                //pobierz nazwy rodzajów, zapisz je w tablicy
                String[] nazwaIceny = new String[3];//pierwsza wartość tablicy to nazwa rodzaju
                for (int i = 0; i < ILOSCRODZAJOW; i++) {
                    if (comm.odczytRodzaju(i + 1, nazwaIceny)) {
                        nazwyRodzajow[i] = nazwaIceny[0];
                    } else return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean wynik) {
                globale.koniecKomunikacji();
                if (wynik) {
                    //do programowo utworzonych przycisków rodzajów przepisz odczytane nazwy
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(3, 3, 3, 8);
                    for (int i = 0; i < ILOSCRODZAJOW; i++) {
                        // Null or empty names get a numbered fallback. For example, the fifth kind
                        // becomes "Rodzaj 5".
                        if (TextUtils.isEmpty(nazwyRodzajow[i]))
                            nazwyRodzajow[i] = "Rodzaj " + (i + 1);

                        final Button button = new Button(teta_rodzaje.this);
                        button.setText(nazwyRodzajow[i]);
                        button.setAllCaps(false);
                        button.setBackgroundColor(0xffd7d700); //robimy jakieś dziwne żółtości
                        // The tag carries the 1-based kind number that the click handler reads
                        // back.
                        button.setTag(i + 1);
                        button.setLayoutParams(lp);

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//po wybraniu rodzaju przejdź do jego ustawień
                                Intent intencja = new Intent(teta_rodzaje.this,
                                        teta_uprawnieniaRodzajow.class);
                                edytowanyRodzaj = (int) button.getTag();
                                intencja.putExtra("numer", edytowanyRodzaj);
                                // Request code 1 is the one onActivityResult checks for.
                                startActivityForResult(intencja, 1);
                            }
                        });
                        przyciski[i] = button;
                        layoutPrzyciskow.addView(przyciski[i]);
                    }
                } else globale.alert(teta_rodzaje.this, "Błąd odczytu rodzajów:\n"
                        + comm.errorText);
            }
        }.execute();

    }

    /**
     * Odbierz informasję o nowej nazwie rodzaju i po edycji przepisz ją na przycisk w tym activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String staraNazwa = data.getStringExtra("nazwa");
                // The returned name replaces the button text. An empty one falls back to the same
                // numbered label used when the buttons were built.
                if (TextUtils.isEmpty(staraNazwa)) staraNazwa = "Rodzaj " + edytowanyRodzaj;
                przyciski[edytowanyRodzaj - 1].setText(staraNazwa);
            }
        }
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
