/*
 * Shows the cash-report menu, where each button records a function number with
 * stampa_ostatnie_funkcje_dane.dodajFunkcje and opens stampa_raportZmianowy with a TYP extra of 0,
 * 1 or 2 to select the report. The bWplata and bWyplata actions are refused when comm.apteczna or
 * comm.toJestSigma() holds, and both buttons are hidden for Sigma or when
 * comm.toJestDrukarkaNovitusowa() is true.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class stampa_raporty_kasowe extends BaseActivity {
	
	Button bWplata, bWyplata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stampa_raporty_kasowe);
		findViewById(R.id.buttonRaportZamkniecieZmiany).setOnClickListener(v->{
        	stampa_ostatnie_funkcje_dane.dodajFunkcje(6);
        	Intent i = new Intent(this, stampa_raportZmianowy.class);
        	i.putExtra("TYP", 0);
        	startActivity(i);
        });
		bWplata=findViewById(R.id.buttonRaportWplata);
        bWplata.setOnClickListener(v->{
        	// The button can still be visible here, because only Sigma and
        	// comm.toJestDrukarkaNovitusowa() hide it, so with comm.apteczna alone this check
        	// shows the unavailable-function message instead.
        	if (comm.apteczna || comm.toJestSigma()) {
        		globale.funkcjaNiedostepna(this);
        		return;
        	}
        	stampa_ostatnie_funkcje_dane.dodajFunkcje(7);
        	Intent i = new Intent(this, stampa_raportZmianowy.class);
        	i.putExtra("TYP", 1);
        	startActivity(i);
        });
        bWyplata=findViewById(R.id.buttonRaportWyplata);
        bWyplata.setOnClickListener(v->{
        	if (comm.apteczna || comm.toJestSigma()) {
        		globale.funkcjaNiedostepna(this);
        		return;
        	}
        	stampa_ostatnie_funkcje_dane.dodajFunkcje(8);
        	Intent i = new Intent(this, stampa_raportZmianowy.class);
        	i.putExtra("TYP", 2);
        	startActivity(i);
        });
        // Runs after the listeners are attached, so hiding only affects visibility; comm.apteczna
        // by itself never hides these buttons.
        if (comm.toJestSigma() || comm.toJestDrukarkaNovitusowa()) {
        	bWplata.setVisibility(View.GONE);
        	bWyplata.setVisibility(View.GONE);
        }
	}
	
	

}
