/*
 * Shows the saved files in the app's internal files directory, grouped by extension into five
 * sections, with each name listed without its extension. wczytajPliki rebuilds everything: it
 * re-inflates the layout, clears the five lists, sorts the directory listing into them and adds a
 * name row plus a separator per file. Tapping a row opens menuZapamietanychPlikow with the full
 * file name. If that screen returns RESULT_OK with a delete flag, spytajOKasowanie asks for
 * confirmation, deletes the file and rebuilds the list. The list is also reloaded in onCreate and
 * onRestart.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class ekkr_zapamietanePliki extends BaseActivity {


    private LinearLayout layoutNoweKsiazki;
    private LinearLayout layoutZmianyOpcje;
    private LinearLayout layoutInterwencje;
    private LinearLayout layoutPrzeglady;
    private LinearLayout layoutSerwisanci;
    /**
     * Request code for menuZapamietanychPlikow; onActivityResult acts only on this code.
     */
    final int MENU = 1;

    /**
     * Full file names per category, extension included. They are cleared at the top of every
     * wczytajPliki so entries never pile up between reloads.
     */
    private final Vector<String> plikiNowychKsiazek = new Vector<>();
    private final Vector<String> plikiZmianOpcji = new Vector<>();
    private final Vector<String> plikiInterwencji = new Vector<>();
    private final Vector<String> plikiPrzegladow = new Vector<>();
    private final Vector<String> plikiSerwisantow = new Vector<>();

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        wczytajPliki();
    }

    /**
     * Reloads when the user comes back to the screen, so files saved or removed in the meantime
     * are shown.
     */
    @Override protected void onRestart() {
        super.onRestart();
        wczytajPliki();
    }
    void wczytajPliki()
    {
        // Re-inflating the layout on every call throws away the rows added by the previous load.
        // Without it, each reload would append duplicate rows to the sections.
        setContentView(R.layout.activity_zapamietane_pliki);
        layoutNoweKsiazki = findViewById(R.id.lNoweKsiazki);
        layoutZmianyOpcje = findViewById(R.id.lZmianyMiejsca);
        layoutSerwisanci = findViewById(R.id.lSerwisanci);
        layoutPrzeglady = findViewById(R.id.lPrzeglady);
        layoutInterwencje = findViewById(R.id.lInterwencje);

        plikiNowychKsiazek.clear();
        plikiZmianOpcji.clear();
        plikiInterwencji.clear();
        plikiPrzegladow.clear();
        plikiSerwisantow.clear();


        String[] pliki = getFilesDir().list();

        // The else-if chain files each name under the first extension it ends with and ignores
        // names that match none. Reordering the tests changes the result if one extension is a
        // suffix of another.
        for (String plik : pliki) {
            if (plik.endsWith(globale.rozszerzenieKsiazki)) plikiNowychKsiazek.add(plik);
            else if (plik.endsWith(globale.rozszerzenieInterwencji)) plikiInterwencji.add(plik);
            else if (plik.endsWith(globale.rozszerzeniePrzegladu)) plikiPrzegladow.add(plik);
            else if (plik.endsWith(globale.rozszerzenieSerwisanta)) plikiSerwisantow.add(plik);
            else if (plik.endsWith(globale.rozszerzenieZmianyOpcji)) plikiZmianOpcji.add(plik);
        }
        // When no files exist, an alert is shown whose callback finishes the activity. The code
        // below still runs and hides every section.
        if (plikiInterwencji.size()==0&&plikiNowychKsiazek.size()==0&&plikiPrzegladow.size()==0&&plikiSerwisantow.size()==0&&plikiZmianOpcji.size()==0)
            globale.alert(this, "Nie znaleziono zapamiętanych plików", this::finish);
        // An empty section is hidden; otherwise each file gets a name row followed by a separator.
        if (plikiInterwencji.size()==0) layoutInterwencje.setVisibility(View.GONE);
        else {
            for (int i=0; i<plikiInterwencji.size(); ++i) {
                TextView v = nowaNazwaPliku();
                v.setText(globale.usunRozszerzeniePliku(plikiInterwencji.get(i)));
                // The tag keeps the extension stripped from the text, so the click handler can
                // rebuild the real file name.
                v.setTag(globale.rozszerzenieInterwencji);
                layoutInterwencje.addView(v);
                layoutInterwencje.addView(nowaLinia());
            }
        }
        if (plikiNowychKsiazek.size()==0) layoutNoweKsiazki.setVisibility(View.GONE);
        else {
            for (int i=0; i<plikiNowychKsiazek.size(); ++i) {
                TextView v = nowaNazwaPliku();
                v.setText(globale.usunRozszerzeniePliku(plikiNowychKsiazek.get(i)));
                v.setTag(globale.rozszerzenieKsiazki);
                layoutNoweKsiazki.addView(v);
                layoutNoweKsiazki.addView(nowaLinia());
            }
        }
        if (plikiPrzegladow.size()==0) layoutPrzeglady.setVisibility(View.GONE);
        else {
            for (int i=0; i<plikiPrzegladow.size(); ++i) {
                TextView v = nowaNazwaPliku();
                v.setText(globale.usunRozszerzeniePliku(plikiPrzegladow.get(i)));
                v.setTag(globale.rozszerzeniePrzegladu);
                layoutPrzeglady.addView(v);
                layoutPrzeglady.addView(nowaLinia());
            }
        }
        if (plikiZmianOpcji.size()==0) layoutZmianyOpcje.setVisibility(View.GONE);
        else {
            for (int i=0; i<plikiZmianOpcji.size(); ++i) {
                TextView v = nowaNazwaPliku();
                v.setText(globale.usunRozszerzeniePliku(plikiZmianOpcji.get(i)));
                v.setTag(globale.rozszerzenieZmianyOpcji);
                layoutZmianyOpcje.addView(v);
                layoutZmianyOpcje.addView(nowaLinia());
            }
        }

        if (plikiSerwisantow.size()==0) layoutSerwisanci.setVisibility(View.GONE);
        else {
            for (int i=0; i<plikiSerwisantow.size(); ++i) {
                TextView v = nowaNazwaPliku();
                v.setText(globale.usunRozszerzeniePliku(plikiSerwisantow.get(i)));
                v.setTag(globale.rozszerzenieSerwisanta);
                layoutSerwisanci.addView(v);
                layoutSerwisanci.addView(nowaLinia());
            }
        }


    }
    /**
     * Full-width separator line, 3 pixels high, because LayoutParams sizes are in pixels.
     */
    View nowaLinia()
    {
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
     * One listener serves every section, because each row carries its own extension in its tag.
     */
    TextView nowaNazwaPliku(){
        final TextView v = new TextView(this);
        v.setTextColor(-1);
        v.setTextSize(20);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );lp.setMargins(5, 5, 0, 5);
        v.setLayoutParams(lp);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text plus tag restores the stored name: a row showing "abc" tagged with
                // rozszerzenieKsiazki yields "abc" followed by that extension.
                String nazwaPliku = ((TextView)v).getText().toString()+v.getTag();
                Intent i = new Intent(ekkr_zapamietanePliki.this, menuZapamietanychPlikow.class);
                i.putExtra("nazwa_pliku", nazwaPliku);
                startActivityForResult(i, MENU);
            }
        });
        return v;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the menu is handled, with its extras KASOWANIE and
        // nazwa_pliku. The list is rebuilt here, and again in the confirmation callback after a
        // delete attempt.
        if (requestCode==MENU && resultCode==RESULT_OK){
            boolean delete = data.getBooleanExtra("KASOWANIE", false);
            String nazwaPliku = data.getStringExtra("nazwa_pliku");
            if (delete) spytajOKasowanie(nazwaPliku);
            wczytajPliki();
        }
    }

    /**
     * spytaj czy i skasuj plik
     * @param nazwaKomunikatu na tej podstawie robimy nazwę
     */
    void spytajOKasowanie(final String nazwaKomunikatu)
    {
        // deleteFile works in the app's private files directory, where the names were listed, and
        // returns false on failure. Either outcome is reported before the list reloads.
        globale.question(this, "Skasować  plik \"" + globale.usunRozszerzeniePliku(nazwaKomunikatu) + "\"?", ()->{
            if (deleteFile(nazwaKomunikatu)) globale.alert(this, "Plik został skasowany");
            else globale.alert(this, "Błąd przy kasowaniu pliku");
            wczytajPliki();
        });
    }
}
