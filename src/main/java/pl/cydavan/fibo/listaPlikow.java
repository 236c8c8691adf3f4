/*
 * Lists the files saved in the app's storage whose names end with the "rozszerzenie" extra and returns
 * the tapped one's name without the extension under "nazwa" (RESULT_OK); back returns RESULT_CANCELED.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.Vector;

public class listaPlikow extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String rozszerzenie = getIntent().getStringExtra("rozszerzenie");
        if (rozszerzenie == null)
            rozszerzenie = "";
        Vector<String> nazwy = new Vector<>();
        String[] pliki = getFilesDir().list();
        if (pliki != null)
            for (String p : pliki)
                if (p.endsWith(rozszerzenie) && p.length() > rozszerzenie.length())
                    nazwy.add(p.substring(0, p.length() - rozszerzenie.length()));
        Collections.sort(nazwy);
        ListView lista = new ListView(this);
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nazwy));
        lista.setOnItemClickListener((rodzic, widok, pozycja, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("nazwa", nazwy.get(pozycja)));
            finish();
        });
        setContentView(lista);
        if (nazwy.isEmpty())
            globale.alert(this, "Brak zapisanych plików");
    }
}
