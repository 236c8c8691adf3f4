/*
 * Shows the string from the "dane" extra in a text view, or a fixed error message when the extra
 * is absent. onRestart closes the screen under the same globale conditions as the other screens.
 */
package pl.cydavan.fibo;

import android.os.Bundle;
import android.widget.TextView;

import java.util.Objects;

public class textViewer extends BaseActivity {

    TextView daneRaportu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_viewer);
        daneRaportu = findViewById(R.id.tTekstRaportu);
        String s = getIntent().getStringExtra("dane");
        // A missing extra gives null, which is replaced by the fallback message.
        daneRaportu.setText(Objects.requireNonNullElse(s, "Błąd odczytu danych"));
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Finish on return when either flag is set, consuming trzebaZamknac.
        if(!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)
            return;
        globale.trzebaZamknac = false;
        finish();
    }
}
