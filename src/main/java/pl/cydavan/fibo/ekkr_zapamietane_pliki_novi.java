/*
 * Lists saved files from the internal files directory, sorted into four sections by the Novi
 * extensions held in globale, with names shown without their extension. wczytajPliki re-inflates
 * the layout and refills the sections on every call. A tap opens menuZapamietanychPlikow with the
 * full name, and a returned delete flag leads through a confirmation to deleteFile and another
 * reload. There is no onRestart override, so the list refreshes only on create, after a menu
 * result and after a delete.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class ekkr_zapamietane_pliki_novi extends BaseActivity {
    private LinearLayout layoutRejestracje;
    private LinearLayout layoutInterwencje;
    private LinearLayout layoutPrzeglady;
    private LinearLayout layoutLikwidacje;
    /**
     * Request code for the menu screen, matched in onActivityResult.
     */
    final int MENU = 1;

    /**
     * File names with their extension, one list per section. wczytajPliki clears them before each
     * directory scan.
     */
    private final Vector<String> plikiRejestracji = new Vector<>();
    private final Vector<String> plikiInterwencji = new Vector<>();
    private final Vector<String> plikiPrzegladow = new Vector<>();
    private final Vector<String> plikiLikwidacji = new Vector<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        wczytajPliki();
    }

    void wczytajPliki() {
        // A fresh layout on each call drops the rows of the previous load instead of appending
        // duplicates.
        setContentView(R.layout.activity_ekkr_zapamietane_pliki_novi);
        layoutRejestracje = findViewById(R.id.lRejestracje);
        layoutInterwencje = findViewById(R.id.lInterwencje);
        layoutPrzeglady = findViewById(R.id.lPrzeglady);
        layoutLikwidacje = findViewById(R.id.lLikwidacje);
        plikiInterwencji.clear();
        plikiPrzegladow.clear();
        plikiRejestracji.clear();
        plikiLikwidacji.clear();
        String[] pliki = getFilesDir().list();

        // Each name goes to the first Novi extension it ends with; names matching none are
        // skipped.
        for (String plik : pliki) {
            if (plik.endsWith(globale.rozszerzenieRejestracjeNovi))
                plikiRejestracji.add(plik);
            else if (plik.endsWith(globale.rozszerzenieInterwencjeNovi))
                plikiInterwencji.add(plik);
            else if (plik.endsWith(globale.rozszerzeniePrzegladuNovi))
                plikiPrzegladow.add(plik);
            else if (plik.endsWith(globale.rozszerzenieLikwidacjiNovi))
                plikiLikwidacji.add(plik);
        }
        // With no matching files, the alert's callback finishes the screen; the sections below are
        // still hidden first.
        if (plikiInterwencji.size() == 0 && plikiRejestracji.size() == 0 && plikiPrzegladow.size() == 0 && plikiLikwidacji.size() == 0)
            globale.alert(this, "Nie znaleziono zapamiętanych plików", this::finish);

        if (plikiInterwencji.size() == 0) layoutInterwencje.setVisibility(View.GONE);
        else {
            for (int i = 0; i < plikiInterwencji.size(); ++i) {
                TextView v = nowaNazwaPliku();
                v.setText(globale.usunRozszerzeniePliku(plikiInterwencji.get(i)));
                // The tag remembers the stripped extension so the click handler can rebuild the
                // file name.
                v.setTag(globale.rozszerzenieInterwencjeNovi);
                layoutInterwencje.addView(v);
                layoutInterwencje.addView(nowaLinia());
            }
        }
        if (plikiRejestracji.size() == 0) layoutRejestracje.setVisibility(View.GONE);
        else {
            for (int i = 0; i < plikiRejestracji.size(); ++i) {
                TextView v = nowaNazwaPliku();
                v.setText(globale.usunRozszerzeniePliku(plikiRejestracji.get(i)));
                v.setTag(globale.rozszerzenieRejestracjeNovi);
                layoutRejestracje.addView(v);
                layoutRejestracje.addView(nowaLinia());
            }
        }
        if (plikiPrzegladow.size() == 0) layoutPrzeglady.setVisibility(View.GONE);
        else {
            for (int i = 0; i < plikiPrzegladow.size(); ++i) {
                TextView v = nowaNazwaPliku();
                v.setText(globale.usunRozszerzeniePliku(plikiPrzegladow.get(i)));
                v.setTag(globale.rozszerzeniePrzegladuNovi);
                layoutPrzeglady.addView(v);
                layoutPrzeglady.addView(nowaLinia());
            }
        }
        if (plikiLikwidacji.size() == 0) layoutLikwidacje.setVisibility(View.GONE);
        else {
            for (int i = 0; i < plikiLikwidacji.size(); ++i) {
                TextView v = nowaNazwaPliku();
                v.setText(globale.usunRozszerzeniePliku(plikiLikwidacji.get(i)));
                v.setTag(globale.rozszerzenieLikwidacjiNovi);
                layoutLikwidacje.addView(v);
                layoutLikwidacje.addView(nowaLinia());
            }
        }
    }

    /**
     * Separator of full width and 3 pixels height, added after every name row.
     */
    View nowaLinia() {
        View v = new View(this);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                3
        );
        v.setLayoutParams(lp);
        v.setBackgroundColor(0xffff0000);
        return v;
    }

    /**
     * Builds a name row whose click opens the menu for that row's file.
     */
    TextView nowaNazwaPliku() {
        final TextView v = new TextView(this);
        v.setTextColor(-1);
        v.setTextSize(20);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(5, 5, 0, 5);
        v.setLayoutParams(lp);
        v.setOnClickListener(
                klikniety -> {
                    // Displayed text plus tag gives the stored name, for example "abc" plus
                    // rozszerzenieLikwidacjiNovi.
                    String nazwaPliku = ((TextView) klikniety).getText().toString() + klikniety.getTag();
                    Intent i = new Intent(this, menuZapamietanychPlikow.class);
                    i.putExtra("nazwa_pliku", nazwaPliku);
                    startActivityForResult(i, MENU);
                }
        );
        return v;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Deletion is only requested through the KASOWANIE extra on a RESULT_OK return. The reload
        // runs here and again after the delete attempt.
        if (requestCode == MENU && resultCode == RESULT_OK) {
            boolean delete = data.getBooleanExtra("KASOWANIE", false);
            String nazwaPliku = data.getStringExtra("nazwa_pliku");
            if (delete) spytajOKasowanie(nazwaPliku);
            wczytajPliki();
        }
    }

    void spytajOKasowanie(final String nazwaKomunikatu) {
        // Asks before deleting. deleteFile returns false on failure, the user is told the outcome,
        // and then the sections reload.
        globale.question(this, "Skasować plik \"" + globale.usunRozszerzeniePliku(nazwaKomunikatu) + "\"?", () -> {
            if (deleteFile(nazwaKomunikatu)) globale.alert(this, "Plik został skasowany");
            else globale.alert(this, "Błąd przy kasowaniu pliku");
            wczytajPliki();
        });
    }
}
