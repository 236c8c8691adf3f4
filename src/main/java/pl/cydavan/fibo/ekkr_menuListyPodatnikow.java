/*
 * A menu screen whose five buttons each close the activity and hand one integer choice back to
 * whoever started it, stored in the result Intent under the key WYBOR. onCreate wires every button
 * the same way: build an empty Intent, put one option constant in it, set RESULT_OK and finish.
 * The caller must therefore start this screen with startActivityForResult and read the extra in
 * onActivityResult. No state is shared between the buttons.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ekkr_menuListyPodatnikow extends Activity {
    /**
     * Extra key the caller reads; the constants below are its only possible values, 0 to 4, all
     * distinct so the caller can switch on them.
     */
    public static final String WYBOR = "wybor";
    public static final int opcjaEdytuj = 0;
    public static final int opcjaUsun = 1;
    /**
     * Value 2 belongs to the bUsunWszystkie button wired last in onCreate, so numeric order
     * differs from wiring order.
     */
    public static final int opcjaUsunwszystkie = 2;
    public static final int opcjaNowaKsiazka = 3;
    public static final int opcjaWszystkieKsiazki = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekkr_menu_listy_podatnikow);
        // One variable is reused for every button; the listeners use only the constants, not this
        // variable, so reassigning it does not change earlier buttons.
        Button przycisk;
        przycisk = (Button) findViewById(R.id.bEdytuj);
        // Every button gets the same shared typeface before its listener is set.
        przycisk.setTypeface(globale.czcionkaProgramu);
        przycisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencja = new Intent();
                intencja.putExtra(WYBOR, opcjaEdytuj);
                // setResult must run before finish so the choice reaches the caller; leaving with
                // the back key instead returns RESULT_CANCELED with no WYBOR extra.
                setResult(RESULT_OK, intencja);
                finish();
            }
        });

        przycisk = (Button) findViewById(R.id.bUsun);
        przycisk.setTypeface(globale.czcionkaProgramu);
        przycisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencja = new Intent();
                intencja.putExtra(WYBOR, opcjaUsun);
                setResult(RESULT_OK, intencja);
                finish();
            }
        });

        przycisk = (Button) findViewById(R.id.bNowaKsiazka);
        przycisk.setTypeface(globale.czcionkaProgramu);
        przycisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencja = new Intent();
                intencja.putExtra(WYBOR, opcjaNowaKsiazka);
                setResult(RESULT_OK, intencja);
                finish();
            }
        });

        przycisk = (Button) findViewById(R.id.bWszystkieKsiazki);
        przycisk.setTypeface(globale.czcionkaProgramu);
        przycisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencja = new Intent();
                intencja.putExtra(WYBOR, opcjaWszystkieKsiazki);
                setResult(RESULT_OK, intencja);
                finish();
            }
        });

        // This last button reports opcjaUsunwszystkie (2).
        przycisk = (Button) findViewById(R.id.bUsunWszystkie);
        przycisk.setTypeface(globale.czcionkaProgramu);
        przycisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intencja = new Intent();
                intencja.putExtra(WYBOR, opcjaUsunwszystkie);
                setResult(RESULT_OK, intencja);
                finish();
            }
        });
    }
}
