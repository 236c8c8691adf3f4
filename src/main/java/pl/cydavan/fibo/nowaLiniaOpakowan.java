/*
 * Collects one packaging line and returns it to the calling activity as the "liniaOpakowan" result
 * extra. The line holds a number, quantity, price and a sale or return choice. The form is
 * prefilled from that same extra, which puts the screen in edit mode, or otherwise from the copy
 * last saved in the "liniaOpakowania" file when globale.odtwarzajDane is set. On confirm the
 * fields are checked, and a new liniaOpakowania is built, saved back to that file and sent with
 * RESULT_OK.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

public class nowaLiniaOpakowan extends BaseActivity {

    private EditText eNumer, eIlosc, eCena;
    private RadioButton rZwrot, rSprzedaz;
    private Button pDodaj;
    private liniaOpakowania mLiniaOpakowan;
    /**
     * True only when the caller passed a line to edit; it changes the button label to " Zmień ".
     */
    private boolean zmianaDanych = false;
    /**
     * File name used both to restore the previous line and to save the confirmed one, so the two
     * stay paired.
     */
    private final String nazwaZPliku = "liniaOpakowania";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nowa_linia_opakowan);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        pDodaj = findViewById(R.id.buttonDodajPozycjeOpakowania);
        eIlosc = findViewById(R.id.eIloscOpakowania);
        eCena = findViewById(R.id.eCenaOpakowania);
        eNumer = findViewById(R.id.eNumerOpakowania);
        rSprzedaz = findViewById(R.id.rSprzedazOpakowania);
        rZwrot = findViewById(R.id.rZwrotOpakowania);

        // A passed line takes priority over the saved file, which is read only when no extra is
        // present.
        mLiniaOpakowan = (liniaOpakowania) getIntent().getSerializableExtra("liniaOpakowan");
        if( mLiniaOpakowan != null)
            zmianaDanych = true;
        else if(globale.odtwarzajDane)
            mLiniaOpakowan = (liniaOpakowania) globale.deserializuj(this, nazwaZPliku);

        if(mLiniaOpakowan!=null) {

            if(zmianaDanych)
                pDodaj.setText(" Zmień ");

            eNumer.setText(mLiniaOpakowan.numer);
            eCena.setText(mLiniaOpakowan.cena);
            eIlosc.setText(mLiniaOpakowan.ilosc);
            rZwrot.setChecked(mLiniaOpakowan.zwrot);
            rSprzedaz.setChecked(mLiniaOpakowan.sprzedaz);
        }

        // Fields are checked in a fixed order (quantity, price, number), and focus moves to the
        // first empty one. Only the first missing field is reported per click.
        pDodaj.setOnClickListener((v) -> {

            String ile = eIlosc.getText().toString();
            String cena = eCena.getText().toString();
            String numer = eNumer.getText().toString();

            if(TextUtils.isEmpty(ile))
            {
                globale.alert(this,"Wpisz ilość");
                eIlosc.requestFocus();
                return;
            }
            else if(TextUtils.isEmpty(cena))
            {
                globale.alert(this,"Wpisz cenę");
                eCena.requestFocus();
                return;
            }
            else if(TextUtils.isEmpty(numer))
            {
                globale.alert(this,"Wpisz numer opakowania");
                eNumer.requestFocus();
                return;
            }
            else
            {
                liniaOpakowania mLiniaOpakowan1 = new liniaOpakowania();

                // Only the price goes through globale.liczba (with 2). Quantity and number are
                // stored exactly as typed.
                mLiniaOpakowan1.cena = globale.liczba(cena,2);
                mLiniaOpakowan1.numer = numer;
                mLiniaOpakowan1.ilosc = ile;
                mLiniaOpakowan1.sprzedaz = rSprzedaz.isChecked();
                mLiniaOpakowan1.zwrot = rZwrot.isChecked();

                // Saved before the result is returned, so the next new entry can start from these
                // values when globale.odtwarzajDane is set.
                globale.serializuj(this, nazwaZPliku, mLiniaOpakowan1);

                Intent mIntent = new Intent();
                mIntent.putExtra("liniaOpakowan", mLiniaOpakowan1);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The shared flag is cleared here, so only the first activity restarted after it was set
        // closes itself.
        if (globale.trzebaZamknac) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
