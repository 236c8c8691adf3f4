/*
 * Menu screen that opens the various sub-screens and shows or hides their buttons depending on
 * globale device flags and whether comm.toJestKasaWirtualna() is true. Most buttons only start
 * another activity. The RAM-clear and TPM actions run comm calls on background tasks and report
 * the result through globale.alert.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class stampa_funkcje
        extends BaseActivity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funkcje);

        // comm.clearRAM runs off the UI thread; the alert then shows "OK" or the comm.errorText
        // message.
        Button bClearRAM=(Button)findViewById(R.id.bClearRAM);
        bClearRAM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return comm.clearRAM();
                    }
                    @Override
                    protected void onPostExecute(Boolean wynik) {
                        super.onPostExecute(wynik);
                        globale.alert(stampa_funkcje.this,
                                wynik?"OK":"Błąd: "+comm.errorText);
                    }
                }.execute();
            }
        });

        //przycisk wywołujący funkcję initTPM
        Button bInitTPM=(Button)findViewById(R.id.bInitTPM);
        bInitTPM.setVisibility(View.GONE);
        bClearRAM.setVisibility(View.GONE);
        bInitTPM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return comm.initTPM();
                    }
                    @Override
                    protected void onPostExecute(Boolean wynik) {
                        super.onPostExecute(wynik);
                        // Unlike the RAM alert, this one always shows the raw boolean together
                        // with comm.errorText.
                        globale.alert(stampa_funkcje.this,"Wynik "+wynik+"/"+comm.errorText);
                    }
                }.execute();
            }
        });

        findViewById(R.id.buttonLogowanie).setOnClickListener(v -> {
            startActivity(new Intent(stampa_funkcje.this,logowanie.class));
        });
        // buttonLogowanie is kept only when comm.toJestKasaWirtualna() is true.
        if (!comm.toJestKasaWirtualna())
            findViewById(R.id.buttonLogowanie).setVisibility(View.GONE);


        findViewById(R.id.buttonRaporty).setOnClickListener(v -> {
            startActivity(new Intent(stampa_funkcje.this,stampa_raporty.class));
        });
        findViewById(R.id.buttonProgramowanie).setOnClickListener(v -> {
            startActivity(new Intent(stampa_funkcje.this,stampa_programowanie.class));
        });
        findViewById(R.id.buttonKodDostepu).setOnClickListener(v -> {
            // stampa_ostatnie_funkcje_dane.dodajFunkcje is called with 40 before the access-code
            // screen starts. The data exchange button does the same with 41, while the other
            // buttons record nothing.
            stampa_ostatnie_funkcje_dane.dodajFunkcje(40);
            startActivity(new Intent(stampa_funkcje.this,stampa_kodDostepu.class));
        });
        findViewById(R.id.buttonTesty).setOnClickListener(v -> {
            startActivity(new Intent(stampa_funkcje.this,stampa_testy.class));
        });
        findViewById(R.id.buttonSerwis).setOnClickListener(v -> {
            startActivity(new Intent(stampa_funkcje.this,stampa_serwis.class));
        });
        findViewById(R.id.buttonKartaSD).setOnClickListener(v -> {
            startActivity(new Intent(stampa_funkcje.this,stampa_kartaSD.class));
        });
        findViewById(R.id.buttonWymianaDanych).setOnClickListener(v -> {
            stampa_ostatnie_funkcje_dane.dodajFunkcje(41);
            startActivity(new Intent(stampa_funkcje.this,stampa_wymianaDanych.class));
        });
        // Data exchange is hidden here by the globale device flags and again below in the virtual
        // register case; either condition is enough to hide it.
        if (globale.toJestCM5 || globale.toJestD2Mini) //wymiana danych wyłączona
            findViewById(R.id.buttonWymianaDanych).setVisibility(View.GONE);
        findViewById(R.id.buttonOstatnieOperacje).setOnClickListener(v -> {
            startActivity(new Intent(stampa_funkcje.this,stampa_ostatnie_funkcje.class));
        });
        Button bZmienUzytkownika=(Button)findViewById(R.id.bZmienUzytkownika);
        bZmienUzytkownika.setOnClickListener(v -> {
            startActivity(new Intent(stampa_funkcje.this,UserChangeVR.class));
        });
        // The two branches are opposite: with toJestKasaWirtualna() the data exchange and recent
        // operations buttons go and bZmienUzytkownika stays, otherwise only bZmienUzytkownika is
        // hidden.
        if (comm.toJestKasaWirtualna()) {
            findViewById(R.id.buttonWymianaDanych).setVisibility(View.GONE);
            findViewById(R.id.buttonOstatnieOperacje).setVisibility(View.GONE);
        }
        else {
            bZmienUzytkownika.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        // Same close rule as the formatka screen: a set globale.trzebaZamknac is cleared and the
        // screen finishes, while globale.rozlaczonoPolaczenie closes it without being reset.
        super.onRestart();
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
