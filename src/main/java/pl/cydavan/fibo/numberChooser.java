/*
 * Shows a NumberPicker dialog whose range and starting value arrive as int extras under the three
 * key constants, and returns the chosen number to the caller. onCreate reads the extras, sets up
 * the picker and the buttons, then recolours the picker's divider through reflection. The result
 * goes back only through the two button handlers. onRestart reads the static globale.trzebaZamknac
 * flag, which other activities also use, so a pending close request ends this screen.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * numberPicker do wyświetlania dialogu wyboru numery
 */
public class numberChooser extends Activity {
    /**
     * These extra keys are shared with the caller; nPickerValue also carries the picked int back
     * in the RESULT_OK intent.
     */
    public static final String nPickerValue="nPickerValue";
    public static final String nPickerMinValue="nPickerMinValue";
    public static final String nPickerMaxValue="nPickerMaxValue";

    //Definicje zmiennych globalnych
    private NumberPicker nPicker;   //numberPicker
    private Button pAnuluj, pUstaw; //przyciski

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_chooser);

        //objęcie zmiennych
        nPicker=(NumberPicker)findViewById(R.id.numberChooser);
        pAnuluj=(Button) findViewById(R.id.numberChooserButtonAnuluj);
        pUstaw=(Button) findViewById(R.id.numberChooserButtonUstaw);

        pAnuluj.setTypeface(globale.czcionkaProgramu);
        pUstaw.setTypeface(globale.czcionkaProgramu);

        //odczytujemy wartości z parametrów startowych
        final Intent intent=getIntent();
        int wartosc=intent.getIntExtra(nPickerValue, 1);
        int min=intent.getIntExtra(nPickerMinValue, 1);
        // Each missing extra defaults to 1, so a caller that sends nothing gets a picker fixed at
        // 1.
        int max=intent.getIntExtra(nPickerMaxValue,1);


        nPicker.setMaxValue(max);
        nPicker.setMinValue(min);
        nPicker.setValue(wartosc);

        pAnuluj.setOnClickListener((View v)->{
            setResult(RESULT_CANCELED);
            finish();
        });

        pUstaw.setOnClickListener((View v)->{
            Intent result= new Intent();
            result.putExtra(nPickerValue,nPicker.getValue());
            setResult(RESULT_OK, result);
            finish();
        });

        // The divider is a private field of the platform NumberPicker, found by name. If no field
        // has that name the loop ends with no change, and a failing set only prints the stack
        // trace.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.kolorCzerwony));
                    pf.set(nPicker, colorDrawable);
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
        // The flag is cleared before finishing, so only the first activity restarted after it was
        // set closes.
        if(globale.trzebaZamknac){
            globale.trzebaZamknac=false;
            finish();
        }
    }
}
