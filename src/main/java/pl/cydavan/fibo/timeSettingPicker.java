/*
 * Lets the user pick a duration in hours, minutes and seconds within bounds set by the caller, and
 * returns the pick as a result. onCreate reads the current value and both bounds, in seconds, from
 * the starting intent. It sizes and fills three number pickers from them and wires two buttons:
 * one cancels, the other checks the picked total against the bounds and, when it fits, finishes
 * with the three parts. onRestart closes the activity when a shared flag in globale is set.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Field;

public class timeSettingPicker extends Activity {

    public static final String tPValue = "tPValue";
    public static final String tPMinimumValue = "tPminValue";
    public static final String tPMaximumValue = "tPmaxValue";
    private NumberPicker nGodziny, nMinuty, nSekundy;
    private Button pAnuluj, pUstaw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting_picker);

        nGodziny = (NumberPicker) findViewById(R.id.tGodziny);
        nMinuty = (NumberPicker) findViewById(R.id.tMinuty);
        nSekundy = (NumberPicker) findViewById(R.id.tSekundy);

        ((TextView)findViewById(R.id.lTimePickerGodziny)).setTypeface(globale.czcionkaProgramu);
        ((TextView)findViewById(R.id.lTimePickerMinuty)).setTypeface(globale.czcionkaProgramu);
        ((TextView)findViewById(R.id.lTimePickerSekundy)).setTypeface(globale.czcionkaProgramu);

        Intent i = getIntent();
        // Bounds are in seconds; without these extras the range is 0 to 15 seconds.
        int maxT = i.getIntExtra(tPMaximumValue, 15), minT = i.getIntExtra(tPMinimumValue, 0);
        ((TextView)findViewById(R.id.timePickerWartosci)).setText("od " + globale.getHMSValue(minT) + "\ndo " + globale.getHMSValue(maxT));
        // maxG is the number of whole hours in the upper bound; minutes run 0 to 59 whenever at
        // least one hour is allowed.
        int maxG = maxT / 3600, maxMin = 59;
        // Below one hour the hours picker is removed from the layout, while its label only turns
        // invisible and keeps its space. Minutes are then capped by the bound, e.g. maxT 150 gives
        // minutes 0 to 2.
        if(maxG == 0)
        {
            findViewById(R.id.lTimePickerGodziny).setVisibility(View.INVISIBLE);
            nGodziny.setVisibility(View.GONE);
            maxMin = maxT / 60;
        }

        // Splits the starting total, e.g. 3725 seconds gives g 1, m (3725 - 3600) / 60 = 2 and s
        // 5.
        int tSec = i.getIntExtra(tPValue, 0);
        int g = tSec / 3600;
        int m = (tSec - g * 3600) / 60;
        int s = tSec % 60;
        // Each range is set before its value so that the value is placed within the new range.
        nGodziny.setMinValue(0);
        nGodziny.setMaxValue(maxG);
        nGodziny.setValue(g);
        nMinuty.setMinValue(0);
        nMinuty.setMaxValue(maxMin);
        nMinuty.setValue(m);
        // With maxMin 0 the minutes picker stays disabled at 0.
        if(maxMin == 0)
            nMinuty.setEnabled(false);
        nSekundy.setMinValue(0);
        nSekundy.setMaxValue(59);
        nSekundy.setValue(s);

        // Below one minute only seconds remain, capped by the bound itself, e.g. maxT 45 allows 0
        // to 45.
        if(maxG == 0 && maxMin == 0)
            nSekundy.setMaxValue(maxT);

        pAnuluj = (Button) findViewById(R.id.timePickerButtonAnuluj);
        pUstaw = (Button) findViewById(R.id.timePickerButtonUstaw);

        pAnuluj.setTypeface(globale.czcionkaProgramu);
        pUstaw.setTypeface(globale.czcionkaProgramu);

        pAnuluj.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        pUstaw.setOnClickListener(v -> {

            // The pickers' caps do not enforce the exact bounds, so the total is checked here.
            // With maxT 150, picking 2 minutes 59 seconds gives 179, which shows an alert while
            // the activity stays open.
            int wybrano = nGodziny.getValue() * 3600 + nMinuty.getValue() * 60 + nSekundy.getValue();
            if(wybrano > maxT || wybrano < minT)
            {
                globale.alert(this, "Ustawione dane są poza zakresem.");
            }
            else {
                Intent data = new Intent();
                // The result reuses the tPValue key but carries an int array of hours, minutes and
                // seconds, not the total in seconds that the caller sent.
                data.putExtra(tPValue, new int[]{nGodziny.getValue(), nMinuty.getValue(), nSekundy.getValue()});
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // Dividers are recolored only after all three pickers are set up.
        setDividerColor(nGodziny, getResources().getColor(R.color.kolorCzerwony));
        setDividerColor(nMinuty, getResources().getColor(R.color.kolorCzerwony));
        setDividerColor(nSekundy, getResources().getColor(R.color.kolorCzerwony));
    }

    // Sets the selection divider color through reflection on the private NumberPicker field
    private void setDividerColor(NumberPicker picker, int color) {

        // Fields are matched by name; when none matches, the picker keeps its own divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Any exception here is only printed, and the default divider stays in place.
                    pf.set(picker, new ColorDrawable(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before finishing, so this activity consumes it and a later restart
        // does not see it again.
        if (globale.trzebaZamknac) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
