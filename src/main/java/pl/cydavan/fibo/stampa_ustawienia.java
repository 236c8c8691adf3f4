/*
 * Settings menu from which each button opens a separate settings activity. Most buttons first
 * record a number with stampa_ostatnie_funkcje_dane.dodajFunkcje. The online-connection button
 * records nothing. Which buttons stay visible depends on the comm device checks done at the end of
 * onCreate. The onRestart logic matches the other screens: the menu closes when a close or
 * disconnect flag is set.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class stampa_ustawienia extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ustawienia);

		findViewById(R.id.buttonUstawienaSystemowe).setOnClickListener(arg0 -> {
            // The numbers recorded here are 30–34, 42 and 43, one per entry; they are passed to
            // stampa_ostatnie_funkcje_dane as they stand.
            stampa_ostatnie_funkcje_dane.dodajFunkcje(30);
            Intent intent = new Intent(stampa_ustawienia.this, stampa_ustawieniaSystemowe.class);
            startActivity(intent);
        });

		findViewById(R.id.buttonustawieniaWyswietlaczy).setOnClickListener(arg0 -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(31);
            Intent intent = new Intent(stampa_ustawienia.this, stampa_ustawieniaWyswietlaczy.class);
            startActivity(intent);
        });

		findViewById(R.id.buttonUstawieniaLacznosci).setOnClickListener(arg0 -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(32);
            Intent intent = new Intent(stampa_ustawienia.this, stampa_ustawieniaLacznosci.class);
            startActivity(intent);
        });

		findViewById(R.id.buttonUstawieniaPrzeglad).setOnClickListener(arg0 -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(33);
            Intent intent = new Intent(stampa_ustawienia.this, stampa_ustawieniaPrzeglad.class);
            startActivity(intent);
        });

		findViewById(R.id.buttonUstawieniaWaluta).setOnClickListener(arg0 -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(34);
            Intent intent = new Intent(stampa_ustawienia.this, stampa_ustawieniaWaluta.class);
            startActivity(intent);
        });

		Button bLacznosciOnline = findViewById(R.id.buttonUstawieniaLacznosciOnline);
		bLacznosciOnline.setOnClickListener(arg0 -> {
            Intent intent = new Intent(stampa_ustawienia.this, stampa_ustawieniaLacznosciOnlineMain.class);
            startActivity(intent);
        });
		Button bUslugiOnline = findViewById(R.id.buttonUstawieniaUslugOnline);
		bUslugiOnline.setOnClickListener(arg0 -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(42);
            Intent intent = new Intent(stampa_ustawienia.this, stampa_ustawienia_interfejsu_dla_uslug.class);
            startActivity(intent);
        });

		Button bEParagon = findViewById(R.id.buttonUstawieniaEParagonu);
		bEParagon.setOnClickListener(arg0 -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(43);
            Intent intent = new Intent(stampa_ustawienia.this, stampa_ustawienia_eparagonu.class);
            startActivity(intent);
        });

		// lacznosc online ukryta dla urzadzen nie-online oraz dla T10
		if (!comm.toJestUrzadzenieOnline() || comm.t10()) {
			// For online devices the online-connection button stays visible unless comm.t10() is
			// true; the plain connection button is then hidden further down, so only one of the
			// two appears.
			bLacznosciOnline.setVisibility(View.GONE);
		}

		// interfejs do uslug online tylko na online
		if (!comm.toJestUrzadzenieOnline()) {
			bUslugiOnline.setVisibility(View.GONE);
		}

		// zwykle laczenie pokazuj tylko dla urzadzen nie-online
		if (comm.toJestUrzadzenieOnline()) {
			// Non-online devices therefore show the plain connection button and neither online
			// button.
			findViewById(R.id.buttonUstawieniaLacznosci).setVisibility(View.GONE);
		}

		if (!comm.toJestDrukarkaZEparagonem()) {
			// The e-receipt button appears only when comm.toJestDrukarkaZEparagonem() is true,
			// whatever the online state.
			bEParagon.setVisibility(View.GONE);
		}

		// interfejs do uslug online ukryty dla drukarek Novitus
		if(comm.toJestDrukarkaNovitusowa())
		{
			// This check runs after the online check, so it hides the services button even on
			// online devices.
			findViewById(R.id.buttonUstawieniaUslugOnline).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return to this menu, a set flag closes it; clearing only trzebaZamknac leaves
		// rozlaczonoPolaczenie to close further screens as well.
		if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
			globale.trzebaZamknac = false;
			finish();
			return;
		}

	}


}
