/*
 * Asks the user for a file name and returns it to the caller. onCreate fills the field from the
 * NAZWA_PLIKU extra when present and shows the keyboard. It finishes with RESULT_OK and the typed
 * name under the same key, or with RESULT_CANCELED.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class zapiszPlik extends Activity {

    Button bAnuluj, bOK;
    EditText eNazwaPlku;
    public static final String NAZWA_PLIKU = "nazwaPliku";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wybierz_plik);

        bAnuluj = (Button) findViewById(R.id.buttonNazwaPlikuAnuluj);
        bOK = (Button) findViewById(R.id.buttonNazwaPlikuOK);

        bAnuluj.setTypeface(globale.czcionkaProgramu);
        bOK.setTypeface(globale.czcionkaProgramu);

        eNazwaPlku = (EditText) findViewById(R.id.eNazwaPliku);
        eNazwaPlku.setTypeface(globale.czcionkaProgramu);

        // Enter on key down acts like pressing OK and is consumed; all other keys and actions go
        // on to the field's normal handling.
        eNazwaPlku.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    bOK.performClick();
                    return true;
                }
            }
            return false;
        });

        String nazwa = getIntent().getStringExtra(NAZWA_PLIKU);
        // A missing or empty extra leaves the field empty.
        if (!TextUtils.isEmpty(nazwa))
            eNazwaPlku.setText(nazwa);

        bAnuluj.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        bOK.setOnClickListener(v -> {
            String wpisana = eNazwaPlku.getText().toString();
            // An empty name shows an alert and keeps the activity open.
            if (TextUtils.isEmpty(wpisana))
            {
                globale.alert(this, "Wpisz nazwę pliku");
            } else {
                Intent data = new Intent();
                data.putExtra(NAZWA_PLIKU, wpisana);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // Focus on the field plus the visible soft input state open the keyboard on the field at
        // start.
        eNazwaPlku.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
