/*
 * Lets the user pick a width and a height and returns both as intent extras. Width moves in steps
 * of 16 up to the head width (384, or 576 when comm.model is 4001), so the picker holds a step
 * index and only displays pixel values. Incoming widths are divided by the step and the returned
 * value is multiplied back. Height is picked directly in the range 10 to 5000, and Cancel returns
 * RESULT_CANCELED with no data.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Vector;

public class stampa_rozdzielczosc extends Activity {


    private NumberPicker nSzerokosc, nWysokosc;
    private Button pAnuluj, pUstaw;
    /**
     * Width step, used to build the displayed list, to convert the incoming width to an index and
     * to convert the chosen index back to pixels.
     */
    private final int skokRozdzielczosci=16;
    public final static String nSzerokoscValue = "nSzerokosc";
    public final static String nWysokoscValue = "nWysokosc";

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_rozdzielczosc);
        nSzerokosc = (NumberPicker) findViewById(R.id.rSzerokosc);
        nWysokosc = (NumberPicker) findViewById(R.id.rWysokosc);
        nWysokosc.setMaxValue(5000);
        nWysokosc.setMinValue(10);

        // 48 << 3 is 384 and 72 << 3 is 576.
        int szerokoscGlowicy = 48 << 3;// 384;
        if (comm.model == 4001)
            szerokoscGlowicy = 72 << 3;
        Vector<String> values = new Vector<>();

        // For 384 this yields "16", "32" … "384", which is 24 entries. That matches the picker
        // range 1 to 24 set below, since setDisplayedValues needs exactly one string per value.
        for (int i = skokRozdzielczosci; i <= szerokoscGlowicy; i += skokRozdzielczosci) {
            values.add(String.valueOf(i));
        }
        nSzerokosc.setMinValue(1);
        nSzerokosc.setMaxValue(szerokoscGlowicy / skokRozdzielczosci);
        nSzerokosc.setDisplayedValues(values.toArray(new String[values.size()]));

        Intent intent = getIntent();
        // Defaults are 192 and 64. For example, 192 / 16 = 12 selects the "192" entry. A width
        // that is not a multiple of 16 is truncated, so 200 becomes index 12 and comes back as
        // 192.
        int szerokoscStart = intent.getIntExtra(nSzerokoscValue, 192);
        int wysokoscStart = intent.getIntExtra(nWysokoscValue, 64);
        nSzerokosc.setValue(szerokoscStart / skokRozdzielczosci);
        nWysokosc.setValue(wysokoscStart);

        pAnuluj = (Button) findViewById(R.id.numberChooserButtonAnuluj);
        pUstaw = (Button) findViewById(R.id.numberChooserButtonUstaw);

        pAnuluj.setTypeface(globale.czcionkaProgramu);
        pUstaw.setTypeface(globale.czcionkaProgramu);
        TextView t1 = (TextView) findViewById(R.id.id0003);
        t1.setTypeface(globale.czcionkaProgramu);
        TextView t2 = (TextView) findViewById(R.id.id0004);
        t2.setTypeface(globale.czcionkaProgramu);

        pAnuluj.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        pUstaw.setOnClickListener(v -> {
            Intent returnIntent = new Intent();
            // Converts the index back to pixels, for example index 24 × 16 = 384.
            returnIntent.putExtra(nSzerokoscValue, nSzerokosc.getValue() * skokRozdzielczosci);
            returnIntent.putExtra(nWysokoscValue, nWysokosc.getValue());
            setResult(RESULT_OK,returnIntent);
            finish();
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The shared flag is cleared before finishing, so it closes this activity only once.
        if (globale.trzebaZamknac) {
            globale.trzebaZamknac=false;
            finish();
        }
    }
}
