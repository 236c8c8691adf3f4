/*
 * Lets the user pick a month and a year for the monthly report. The starting value comes in the
 * "data" extra as "YYYY-MM" (empty means the current month); Ustaw returns the pick as "YYYY-MM"
 * under "data", Anuluj only finishes.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.Calendar;

public class monthYearPicker extends Activity {

    private NumberPicker nMiesiac, nRok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_year_picker);

        nMiesiac = findViewById(R.id.nMiesiac);
        nRok = findViewById(R.id.nRok);

        Calendar teraz = Calendar.getInstance();
        int rok = teraz.get(Calendar.YEAR), miesiac = teraz.get(Calendar.MONTH) + 1;
        CharSequence data = getIntent().getCharSequenceExtra("data");
        // "YYYY-MM" z poprzedniego wyboru; inny tekst zostawia bieżący miesiąc
        if (data != null && data.toString().matches("\\d{4}-\\d{2}")) {
            rok = Integer.parseInt(data.toString().substring(0, 4));
            miesiac = Integer.parseInt(data.toString().substring(5));
        }

        nMiesiac.setMinValue(1);
        nMiesiac.setMaxValue(12);
        nMiesiac.setValue(miesiac);
        nRok.setMinValue(2000);
        nRok.setMaxValue(2099);
        nRok.setValue(rok);

        Button b = findViewById(R.id.buttonWyborRokuAnuluj);
        b.setTypeface(globale.czcionkaProgramu);
        b.setOnClickListener(v -> finish());

        b = findViewById(R.id.buttonWyborRokuUstaw);
        b.setTypeface(globale.czcionkaProgramu);
        b.setOnClickListener(v -> {
            Intent i = new Intent();
            i.putExtra("data", String.format("%04d-%02d", nRok.getValue(), nMiesiac.getValue()));
            setResult(RESULT_OK, i);
            finish();
        });
    }
}
