/*
 * Actions on one saved service-book form, opened from the saved-files lists with its full name in
 * "nazwa_pliku". Edit opens the form's screen on the file, send posts it to the service book as
 * that screen would, delete returns KASOWANIE=true so the list asks and deletes. Leaving after an
 * edit or a delete returns RESULT_OK, which makes the list reload.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

public class menuZapamietanychPlikow extends BaseActivity {

    final int EDYCJA = 1;
    String nazwaPliku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_zapamietanych_plikow);
        nazwaPliku = getIntent().getStringExtra("nazwa_pliku");
        setTitle(globale.usunRozszerzeniePliku(nazwaPliku));

        findViewById(R.id.bSkasuj).setOnClickListener(v -> zakoncz(true));
        findViewById(R.id.bEdytuj).setOnClickListener(v -> {
            Class<?> edytor = edytor();
            // the older forms have no screen to edit them
            if (edytor == null) {
                globale.funkcjaNiedostepna(this);
                return;
            }
            Intent i = new Intent(this, edytor);
            i.putExtra("nazwa_pliku", nazwaPliku);
            startActivityForResult(i, EDYCJA);
        });
        findViewById(R.id.bWyslij).setOnClickListener(v -> wyslij());
    }

    Class<?> edytor() {
        if (nazwaPliku.endsWith(globale.rozszerzenieRejestracjeNovi)) return ekkr_rejestracja_novi.class;
        if (nazwaPliku.endsWith(globale.rozszerzenieInterwencjeNovi)) return ekkr_interwencja_novi.class;
        if (nazwaPliku.endsWith(globale.rozszerzeniePrzegladuNovi)) return ekkr_przeglad_novi.class;
        if (nazwaPliku.endsWith(globale.rozszerzenieLikwidacjiNovi)) return ekkr_zezlomowanie_urzadzenia_novi.class;
        return null;
    }

    void wyslij() {
        if (edytor() == null) {
            globale.funkcjaNiedostepna(this);
            return;
        }
        final Object formularz = globale.deserializuj(this, nazwaPliku);
        if (formularz == null) {
            globale.alert(this, "Błąd odczytu pliku:\n" + globale.opisBledu);
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaKomunikacja(menuZapamietanychPlikow.this);
            }

            @Override
            protected String doInBackground(Void... voids) {
                if (formularz instanceof ekkr_c_rejestracja_novi)
                    return EkkrNoviComm.sendRejestracje((ekkr_c_rejestracja_novi) formularz);
                if (formularz instanceof ekkr_c_interwencja_novi)
                    return EkkrNoviComm.sendInterwencje((ekkr_c_interwencja_novi) formularz);
                if (formularz instanceof ekkr_c_przeglad_novi)
                    return EkkrNoviComm.sendPrzeglad((ekkr_c_przeglad_novi) formularz);
                if (formularz instanceof ekkr_c_zezlomowanie_urzadzenia_novi)
                    return EkkrNoviComm.sendZakonczenie((ekkr_c_zezlomowanie_urzadzenia_novi) formularz);
                return "Nieznany rodzaj pliku";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                globale.koniecKomunikacji();
                if (s.isEmpty()) globale.alert(menuZapamietanychPlikow.this, "Zapisano prawidłowo");
                else globale.alert(menuZapamietanychPlikow.this, "Błąd zapisu:\n" + s);
            }
        }.execute();
    }

    void zakoncz(boolean kasowanie) {
        Intent wynik = new Intent();
        wynik.putExtra("KASOWANIE", kasowanie);
        wynik.putExtra("nazwa_pliku", nazwaPliku);
        setResult(RESULT_OK, wynik);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the editor: the list reloads, since the form may be saved under a new name
        if (requestCode == EDYCJA) zakoncz(false);
    }
}
