/*
 * Lets the user edit a taximeter's registration number and side number, and saves them to the
 * device through comm.zapisTaksometru. The starting activity passes the taximeter label and the
 * current numbers as intent extras. On a successful save this activity returns the new numbers
 * through setResult and closes.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class teta_edycja_numerow extends Activity {

    Button bZapis;
    TextView tTaksometr;
    EditText eNumerRejestracyjny, eNumerBoczny;
    String numerTaksometru;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_edycja_numerow);
        tTaksometr = (TextView)findViewById(R.id.loTaksometr);
        eNumerRejestracyjny = (EditText)findViewById(R.id.loNumerRejestracyjny);
        eNumerBoczny = (EditText)findViewById(R.id.loNumerBoczny);
        bZapis = (Button)findViewById(R.id.bZapisDanych);
        bZapis.setTypeface(globale.czcionkaProgramu);
        tTaksometr.setTypeface(globale.czcionkaProgramu);
        eNumerBoczny.setTypeface(globale.czcionkaProgramu);
        eNumerRejestracyjny.setTypeface(globale.czcionkaProgramu);
        // Both extras are read without null checks, so the caller must always supply "taksometr"
        // and "numery".
        String numerTaskometru = getIntent().getStringExtra("taksometr");
        String aktualneNumery = getIntent().getStringExtra("numery");
        // The taximeter number is the text before the first ')'. For example, "3) XYZ" gives "3".
        // A label without ')' falls back to "1". The full label is still shown on screen.
        int iPelnia = numerTaskometru.indexOf(')');
        if(iPelnia >= 0)
            numerTaksometru = numerTaskometru.substring(0, iPelnia);
        else
            numerTaksometru = "1";
        tTaksometr.setText(numerTaskometru);
        // "numery" holds the registration number and the side number joined by a NUL character.
        // The same format is sent back in the result.
        String[] p = aktualneNumery.split("\0", -1);
        eNumerRejestracyjny.setText(p[0].trim());
        eNumerBoczny.setText(p[1].trim());
        bZapis.setOnClickListener(view -> {
            final String numerR = eNumerRejestracyjny.getText().toString();
            final String numerB = eNumerBoczny.getText().toString();
            // Both fields must be non-empty. The first empty one gets an alert and the focus, and
            // nothing is sent.
            if(numerR.isEmpty()) {
                globale.alert(this, "Wpisz numer rejestracyjny");
                eNumerRejestracyjny.requestFocus();
                return;
            }
            if(numerB.isEmpty()) {
                globale.alert(this, "Wpisz numer boczny");
                eNumerBoczny.requestFocus();
                return;
            }
                    AsyncTask<Void, Void, Boolean> zapisSynchronicznieTaksometruAsyncTask = new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            // The save runs in the background. Its boolean result decides between
                            // returning the numbers and showing comm.errorText.
                            return comm.zapisTaksometru(numerTaksometru, numerR, numerB);
                        }
                        @Override
                        protected void onPostExecute(Boolean zapisanoNumery) {
                            if(zapisanoNumery) {
                                Toast.makeText(teta_edycja_numerow.this, "Numer został zapisany", Toast.LENGTH_SHORT).show();
                                Intent niemcy = new Intent();
                                niemcy.putExtra("numery", numerR+"\0"+numerB);
                                setResult(RESULT_OK, niemcy);
                                finish();
                            }else{
                                globale.alert(teta_edycja_numerow.this, "Błąd:\n"+comm.errorText);
                            }
                        }
                    };
            zapisSynchronicznieTaksometruAsyncTask.execute();
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When returning to this screen after a global close request or a dropped connection, the
        // activity finishes. It clears only trzebaZamknac and leaves rozlaczonoPolaczenie set.
        if(globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
