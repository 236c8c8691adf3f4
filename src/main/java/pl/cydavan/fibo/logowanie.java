/*
 * Sign-in to the virtual cash register (opened from stampa_funkcje): the name given is one of the
 * five users that UserChangeVR saves. comm.logowanieVR runs on an AsyncTask between
 * globale.trwaKomunikacja and koniecKomunikacji and gives the user's number, or -1 with
 * comm.errorText.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

public class logowanie extends BaseActivity {
    EditText eLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logowanie);

        eLogin = (EditText) findViewById(R.id.eNazwaUzytkownika);

        findViewById(R.id.buttonZaloguj).setOnClickListener(v -> {
            String login = eLogin.getText().toString();
            // An empty name is stopped here, before any task is started or any communication is
            // opened.
            if (TextUtils.isEmpty(login)) {
                globale.alert(this, "Podaj nazwę użytkownika");
                return;
            }
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // onPreExecute runs on the main thread, so the progress state starts before
                    // the background call and is closed in onPostExecute.
                    globale.trwaKomunikacja(logowanie.this);
                }

                @Override
                protected Integer doInBackground(Void... voids) {
                    return comm.logowanieVR(login);
                }

                @Override
                protected void onPostExecute(Integer nr) {
                    super.onPostExecute(nr);
                    globale.koniecKomunikacji();
                    // If the connection was dropped meanwhile, the screen closes without showing
                    // the result.
                    if (globale.rozlaczonoPolaczenie) { finish(); return; }
                    // Only a number above zero counts as signed in; -1 and also 0 show the error
                    // text.
                    if (nr > 0)
                        globale.alert(logowanie.this, "Zalogowano użytkownika nr " + nr + ": " + login);
                    else
                        globale.alert(logowanie.this, "Błąd logowania:\n" + comm.errorText);
                }
            }.execute();
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back to this screen; trzebaZamknac is reset after acting on it,
        // while rozlaczonoPolaczenie stays set.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
