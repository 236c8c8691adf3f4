/*
 * Menu screen for the register settings, with three buttons that each open a settings activity.
 * Before starting it, each button passes its own number, 140 to 142, to
 * teta_ostatnie_funkcje_dane.dodajFunkcje. onRestart closes the screen when the globale flags call
 * for it.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;

public class teta_ustawieniaKasy extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_ustawienia_kasy);
        findViewById(R.id.buttonUstawieniaOgolne).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(140);
            startActivity(new Intent(this, teta_ustawieniaOgolne.class));
        });
        findViewById(R.id.buttonUstawieniaEkrany).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(141);
            startActivity(new Intent(this, teta_ustawieniaEkranow.class));
        });
        findViewById(R.id.buttonUstawieniaPlikiGraficzne).setOnClickListener(view -> {
            teta_ostatnie_funkcje_dane.dodajFunkcje(142);
            startActivity(new Intent(this, teta_grafikiEkranu.class));
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes on return if either shared flag is set; trzebaZamknac is cleared here, while
        // rozlaczonoPolaczenie is left for later screens.
        if(!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)
            return;
        globale.trzebaZamknac = false;
        finish();
    }
}
