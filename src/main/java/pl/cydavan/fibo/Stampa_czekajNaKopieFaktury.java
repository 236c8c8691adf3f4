/*
 * Waiting screen that polls comm on a background thread and closes with RESULT_OK once printing is
 * reported. The close button sets koniec and closes with RESULT_CANCELED instead. The loop has no
 * pause between rounds, so it calls comm.sprawdzTrwaWydruk back to back until koniec is set, or
 * until it finishes the activity itself.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class Stampa_czekajNaKopieFaktury extends Activity {

    /**
     * volatile, so the polling thread sees a write made by the click handler on the UI thread
     * without extra locking.
     */
    private volatile boolean koniec = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czekaj_na_kopie_faktury);

        ((TextView)findViewById(R.id.textView)).setTypeface(globale.czcionkaProgramu);
        Button buttonZamknijOknoFaktury = findViewById(R.id.buttonZamknijOknoFaktury);

        buttonZamknijOknoFaktury.setTypeface(globale.czcionkaProgramu);

        buttonZamknijOknoFaktury.setOnClickListener(v -> {
            koniec = true;
            setResult(RESULT_CANCELED);
            finish();
        });

        Runnable zczytajFakture = () -> {
            while (!koniec ) {
                if (comm.sprawdzTrwaWydruk()) {

                    // Both sprawdzTrwaWydruk and comm.kasaDrukuje must be true to finish with
                    // RESULT_OK. Otherwise the loop polls again.
                    if (comm.kasaDrukuje) {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                } else {
                    // When a check returns false and globale.rozlaczonoPolaczenie is set, the loop
                    // stops without calling finish, so the screen stays open until the button is
                    // pressed.
                    if (globale.rozlaczonoPolaczenie) {
                        koniec = true;
                    }
                }
            }
        };

        new Thread( zczytajFakture).start();
    }

    @Override
    protected void onDestroy() {
        koniec = true;
        super.onDestroy();
    }
}
