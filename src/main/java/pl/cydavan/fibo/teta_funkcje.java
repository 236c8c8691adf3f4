/*
 * Function menu screen: each button opens one activity. The clock and data exchange buttons first
 * record a function code with teta_ostatnie_funkcje_dane.dodajFunkcje, presumably for the recent
 * operations list opened by the last button. The screen closes itself on restart when a global
 * close or disconnect flag is set.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

public class teta_funkcje extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_funkcje);


        Button buttonRaporty = findViewById(R.id.buttonRaporty);
        buttonRaporty.setOnClickListener(v -> {
            Intent intent = new Intent(teta_funkcje.this,stampa_raporty.class);
            startActivity(intent);
        });

        Button buttonTesty = findViewById(R.id.buttonTesty);
        buttonTesty.setOnClickListener(v -> {
            Intent intent = new Intent(teta_funkcje.this,stampa_testy.class);
            startActivity(intent);
        });

        Button buttonZegar = findViewById(R.id.buttonZegar);
        buttonZegar.setOnClickListener(v -> {

            // The code is recorded before the activity starts, so it is logged even if that screen
            // closes at once.
            teta_ostatnie_funkcje_dane.dodajFunkcje(119);

            Intent intent = new Intent(teta_funkcje.this,stampa_zegar.class);
            startActivity(intent);
        });

        Button buttonUzytkownik = findViewById(R.id.buttonUzytkownik);
        buttonUzytkownik.setOnClickListener(v -> {
            Intent intent = new Intent(teta_funkcje.this,teta_uzytkownik.class);
            startActivity(intent);
        });

        Button buttonUstawienia = findViewById(R.id.buttonUstawienia);
        buttonUstawienia.setOnClickListener(v -> {
            Intent intent = new Intent(teta_funkcje.this,teta_ustawieniaKasy.class);
            startActivity(intent);
        });

        Button buttonSerwis = findViewById(R.id.buttonSerwis);
        buttonSerwis.setOnClickListener(v -> {
            Intent intent = new Intent(teta_funkcje.this,teta_serwis.class);
            startActivity(intent);
        });

        Button buttonWymianaDanych = findViewById(R.id.buttonWymianaDanych);
        buttonWymianaDanych.setOnClickListener(v -> {

            teta_ostatnie_funkcje_dane.dodajFunkcje(160);

            Intent intent = new Intent(teta_funkcje.this,teta_wymiana_danych.class);
            startActivity(intent);
        });

        Button buttonOstatnieOperacje = findViewById(R.id.buttonOstatnieOperacje);
        buttonOstatnieOperacje.setOnClickListener(v -> {
            Intent intent = new Intent(teta_funkcje.this,stampa_ostatnie_funkcje.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if(!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie) return;
        globale.trzebaZamknac = false;
        this.finish();
    }
}
