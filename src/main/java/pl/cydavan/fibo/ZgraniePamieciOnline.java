/*
 * Lets the user pick which memories to download and returns the choice to the caller as a bitmask
 * in the "TYP" extra, or RESULT_CANCELED when the cancel button is used.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

public class ZgraniePamieciOnline extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgranie_pamieci_online);

        CheckBox cPamiecChroniona = findViewById(R.id.cPamiecChroniona);
        CheckBox cPamiecFiskalna = findViewById(R.id.cPamiecFiskalna);

        findViewById(R.id.buttonAnuluj).setOnClickListener(v->{
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.buttonZgraj).setOnClickListener(v->{
            // Bit 0 marks protected memory and bit 1 fiscal memory, so with both boxes checked the
            // caller receives 3.
            int typ = 0;
            if (cPamiecChroniona.isChecked()) typ |= 0b0001;
            if (cPamiecFiskalna.isChecked()) typ |= 0b0010;
            // With neither box checked, the alert is shown and the screen stays open with no
            // result set.
            if (typ == 0) {
                globale.alert(this,"Wybierz pamięci do zgrania");
                return;
            }
            Intent i = new Intent();
            i.putExtra("TYP",typ);
            setResult(RESULT_OK, i);
            finish();
        });

    }

}
