/*
 * Lets the user type a number as text, checks it against a min/max range from the launching
 * intent, and returns the accepted text to the caller. The starting text comes in the "numer"
 * extra and the range in "min" and "max". Pressing Enter is routed to the Ustaw button, so both
 * paths share one validation. Cancel just finishes, leaving the activity's default cancelled
 * result.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class numberPicker extends Activity {
    /**
     * These are the defaults used when the intent lacks "min" or "max".
     */
    private int minValue=1, maxValue=1830;
    private EditText numer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_picker);

        numer=findViewById(R.id.editNumerRaportu);
        numer.setTypeface(globale.czcionkaProgramu);
        //Obsługa naciśniecia enter'a
        numer.setOnKeyListener((View v, int keyCode, KeyEvent event)->{
            // The button is clicked only on key-up. Returning true consumes Enter so
            // the EditText does not receive it.
            if(keyCode == KeyEvent.KEYCODE_ENTER){
                if(event.getAction() == KeyEvent.ACTION_UP)
                    findViewById(R.id.buttonWyborNumeruUstaw).performClick();
                return true;
            }
            return false;
        });
        //Odczytujemy aktualny numer oraz ewentualnie min i max wartości
        Intent i=getIntent();
        String tekst=i.getStringExtra("numer");
        minValue=i.getIntExtra("min", minValue);
        maxValue=i.getIntExtra("max", maxValue);

        if(!TextUtils.isEmpty(tekst)){
            numer.setText(tekst);
        }

        //definiujemy przyciski akcji
        Button b=findViewById(R.id.buttonWyborNumeruAnuluj);
        b.setTypeface(globale.czcionkaProgramu);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        b=findViewById(R.id.buttonWyborNumeruUstaw);
        b.setTypeface(globale.czcionkaProgramu);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent();
                String tekst=numer.getText().toString();
                // An empty field is ignored silently: no message is shown and the screen stays
                // open.
                if(tekst.length()==0)return;
                boolean wZakresie;
                try {
                    // Text that is not an int, such as "abc" or "99999999999", throws and is
                    // treated like an out-of-range value. With the defaults, "2000" fails the
                    // check (2000 > 1830) and the toast reads "Wprowadź liczbę od 1 do 1830".
                    int k=Integer.parseInt(tekst);
                    wZakresie = k>=minValue && k<=maxValue;
                } catch (NumberFormatException e) {
                    //liczba nie mieści się w zakresie int
                    wZakresie = false;
                }
                if(!wZakresie){
                    // When max is Integer.MAX_VALUE, only the lower bound is named in the message.
                    tekst=maxValue==Integer.MAX_VALUE ? "Wprowadź liczbę większą od "+minValue
                            : "Wprowadź liczbę od "+minValue+" do "+maxValue;

                    Toast t=Toast.makeText(numberPicker.this, tekst, Toast.LENGTH_LONG);
                    t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    t.show();
                    return;
                }
                // The text is returned as typed, not the parsed int, so "007" passes as 7 but
                // comes back as "007".
                i.putExtra("numer", tekst);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        //Pokazujemy klawiaturę ekranową
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(globale.trzebaZamknac){ //kończy aktywność po wcześniejszym anulowaniu
            globale.trzebaZamknac=false;
            finish();
        }
    }
}
