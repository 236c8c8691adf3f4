/*
 * Screen for saving a user name under a slot number from 1 to 5 chosen in a spinner. The save
 * button first checks that the name is not empty. It then runs comm.zapisUzytkownikaVR on an
 * AsyncTask, between globale.trwaKomunikacja and globale.koniecKomunikacji, and reports either
 * success or comm.errorText. The activity also recolors the spinner's shown item whenever a
 * selection is made.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class UserChangeVR extends BaseActivity implements AdapterView.OnItemSelectedListener {
    EditText eLogin;
    Spinner sNumerUzytkownika;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_vr);

        eLogin = (EditText) findViewById(R.id.eNazwaUzytkownika);
        sNumerUzytkownika = (Spinner) findViewById(R.id.sNumerUzytkownika);

        sNumerUzytkownika.setOnItemSelectedListener(this);

        // The labels carry padding spaces, but only the selected position is used, so changing
        // their text does not change the number sent.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_gallery_item, new String[] {" 1 "," 2 "," 3 "," 4 "," 5 "});
        sNumerUzytkownika.setAdapter(adapter);

        findViewById(R.id.buttonZapiszUzytkownika).setOnClickListener(v -> {
            String login = eLogin.getText().toString();
            if (TextUtils.isEmpty(login)) {
                globale.alert(this, "Podaj nazwę użytkownika");
                return;
            }
            // The position is zero-based, so the third entry " 3 " gives numerUzytkownika 3. Both
            // this number and login are read on the UI thread and captured before the task starts.
            int numerUzytkownika = sNumerUzytkownika.getSelectedItemPosition() + 1;
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja(UserChangeVR.this);
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    return comm.zapisUzytkownikaVR(numerUzytkownika, login);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    globale.koniecKomunikacji();
                    if (result)
                        globale.alert(UserChangeVR.this, "Zapisano poprawnie");
                    else
                        globale.alert(UserChangeVR.this, "Błąd zapisu:\n" + comm.errorText);
                }
            }.execute();
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null) {
            // getChildAt(0) is the single visible view of the collapsed Spinner. It is recolored
            // to kolorSpinnera on every selection, including the first one the Spinner reports
            // after layout.
            TextView item = (TextView) parent.getChildAt(0);
            item.setTextColor(getResources().getColor(R.color.kolorSpinnera));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
