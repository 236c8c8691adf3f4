/*
 * Menu of user-settings screens. Each button first passes its own number to
 * teta_ostatnie_funkcje_dane.dodajFunkcje, from 120 to 130 in button order, and then starts the
 * matching activity. Two buttons open the same stampa_naglowek screen and tell it apart by the int
 * extra "typ". onRestart closes the menu when the globale flags require it.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;

public class teta_uzytkownik extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_uzytkownik);
        findViewById(R.id.buttonUzytkownikStawkiPodatku).setOnClickListener(view -> {
            // Each number passed to dodajFunkcje is unique to its button, so a new button needs an
            // unused number.
            teta_ostatnie_funkcje_dane.dodajFunkcje(120);
            startActivity(new Intent(this, teta_stawkiPodatku.class));
        });
        findViewById(R.id.buttonUzytkownikStawkiDlaTowarow).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(121);
            startActivity(new Intent(this, teta_stawkiTowarow.class));
        });
        findViewById(R.id.buttonUzytkownikNaglowek).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(122);
            Intent i = new Intent(this, stampa_naglowek.class);
            // "typ" 0 selects this button's mode of stampa_naglowek; the extra-lines button opens
            // the same class with 1.
            i.putExtra("typ", 0);
            startActivity(i);
        });
        findViewById(R.id.buttonUzytkownikNaglowekGraficzny).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(123);
            startActivity(new Intent(this, stampa_naglowekGraficzny.class));
        });
        findViewById(R.id.buttonUzytkownikLinieDodatkowe).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(124);
            // Same class as the header button; only the "typ" extra of 1 differs.
            Intent i = new Intent(this, stampa_naglowek.class);
            i.putExtra("typ", 1);
            startActivity(i);
        });

        findViewById(R.id.buttonUzytkownikNumeryRejestracyjne).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(125);
            startActivity(new Intent(this, teta_numeryRejestracyjne.class));
        });
        findViewById(R.id.buttonUzytkownikRabaty).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(126);
            startActivity(new Intent(this, teta_rabaty.class));
        });
        findViewById(R.id.buttonUzytkownikWaluty).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(127);
            startActivity(new Intent(this, stampa_ustawieniaWaluta.class));
        });
        findViewById(R.id.buttonUzytkownikPlatnosci).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(128);
            startActivity(new Intent(this, teta_platnosci.class));
        });
        findViewById(R.id.buttonUzytkownikKierowcy).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(129);
            startActivity(new Intent(this, teta_kierowcy.class));
        });
        findViewById(R.id.buttonUzytkownikRodzajeKierowcow).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(130);
            startActivity(new Intent(this, teta_rodzaje.class));
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Finish on return when either flag is set. trzebaZamknac is consumed here, so a later
        // screen closes only if rozlaczonoPolaczenie is still set.
        if(!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)
            return;
        globale.trzebaZamknac = false;
        finish();
    }
}
