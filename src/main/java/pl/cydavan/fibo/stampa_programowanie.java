/*
 * Builds a menu screen whose buttons each start another activity, and all but the settings button
 * first record a numeric function code through stampa_ostatnie_funkcje_dane.dodajFunkcje. Some
 * buttons are hidden depending on comm.model, globale.toJestCM5 and the device-type checks on
 * comm. onRestart closes the screen when one of the shared globale flags asks for it.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class stampa_programowanie extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programowanie);
        findViewById(R.id.buttonStawkiPodatku).setOnClickListener(view -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(20);
            startActivity(new Intent(stampa_programowanie.this, stampa_stawkiPodatku.class));
        });
        findViewById(R.id.buttonNaglowek).setOnClickListener(view -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(21);
            Intent intent = new Intent(stampa_programowanie.this, stampa_naglowek.class);
            // The typ extra is the only difference between this button and buttonLinieStopki: both
            // open stampa_naglowek, with 0 here and 1 there, so that activity has to branch on the
            // value.
            intent.putExtra("typ", 0);
            startActivity(intent);
        });
        findViewById(R.id.buttonNaglowekGraficzny).setOnClickListener(view -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(25);
            startActivity(new Intent(stampa_programowanie.this, stampa_naglowekGraficzny.class));
        });
        findViewById(R.id.buttonLinieStopki).setOnClickListener(view -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(22);
            Intent intent = new Intent(stampa_programowanie.this, stampa_naglowek.class);
            intent.putExtra("typ", 1);
            startActivity(intent);
        });
        findViewById(R.id.buttonWygaszaczTekstowy).setOnClickListener(view -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(23);
            startActivity(new Intent(stampa_programowanie.this, stampa_wygaszaczTekstowy.class));
        });
        findViewById(R.id.buttonIdentyfikatorINazwa).setOnClickListener(view -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(24);
            startActivity(new Intent(stampa_programowanie.this, stampa_identyfikatorINazwa.class));
        });
        findViewById(R.id.buttonUstawienia).setOnClickListener(view -> {
            startActivity(new Intent(stampa_programowanie.this, stampa_ustawienia.class));
        });
        findViewById(R.id.buttonObrazWygaszacza).setOnClickListener(view -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(26);
            startActivity(new Intent(stampa_programowanie.this, stampa_obrazwygaszacza.class));
        });
        // Kept in a local because it is both hidden and given a listener below; a GONE button
        // keeps its listener but cannot be tapped.
        Button buttonUprawnieniaD10 = findViewById(R.id.buttonUprawnieniaD10);
        if(comm.model!=149) buttonUprawnieniaD10.setVisibility(View.GONE);

        if(comm.model==149 || globale.toJestCM5 || comm.toJestKasaWirtualna())
            findViewById(R.id.buttonObrazWygaszacza).setVisibility(View.GONE);

        buttonUprawnieniaD10.setOnClickListener(v -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(27);
            startActivity(new Intent(stampa_programowanie.this, stampa_UprawnieniaD10.class));
        });

        if(comm.toJestDrukarkaNovitusowa()) {
            findViewById(R.id.buttonWygaszaczTekstowy).setVisibility(View.GONE);
            findViewById(R.id.buttonObrazWygaszacza).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // trzebaZamknac is cleared here, so the next restarted screen sees it false and stays
        // open. rozlaczonoPolaczenie is not cleared, so every screen that restarts while it is set
        // also finishes.
        if(globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
