/*
 * Shows a list of access-code names, each paired with a code from the KODY string-array extra, and
 * returns the tapped position to the caller. The result intent carries that position as an int
 * under the same KODY key, with RESULT_OK, and then the activity finishes.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class listaKodowDostepu extends BaseActivity {

    public static final String KODY = "KODY";

    /**
     * Row labels. Row i shows nazwyKodow[i] above kody[i], so the KODY array needs at least as
     * many entries as this one.
     */
    String nazwyKodow[] = {"Sprzedaż bez limitu: ", "Blokada po 14 dniach 1", "Blokada po 14 dniach 2",
            "Blokada po 14 dniach 3", "Blokada po 30 dniach 1", "Blokada po 30 dniach 2", "Blokada po 30 dniach 3",
            "Blokada po 60 dniach 1", "Blokada po 60 dniach 2", "Blokada 60 14 dniach 3"};

    ListView lista;
    String[] kody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_kodow_dostepu);
        kody = getIntent().getStringArrayExtra(KODY);

        lista = findViewById(R.id.lListaKodow);
        ArrayAdapter<String> adaoter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_2, android.R.id.text1, nazwyKodow) {

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                // The superclass fills text1 from nazwyKodow through the resource id passed to the
                // constructor. text2 has to be set here because ArrayAdapter fills only one view.
                View v = super.getView(position, convertView, parent);

                TextView tv1 = v.findViewById(android.R.id.text1);
                TextView tv2 = v.findViewById(android.R.id.text2);

                tv1.setText(nazwyKodow[position]);
                tv2.setText(kody[position]);

                return v;
            }
        };
        lista.setAdapter(adaoter);
        lista.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra(KODY, position);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }
}
