/*
 * Shows a list of strings passed in the adresy string-array extra and returns the user's choice to
 * the calling activity. Tapping a row finishes with RESULT_OK and the row index in the pozycja int
 * extra, while pressing back finishes with RESULT_CANCELED and no data.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ekkr_wyborAdresy extends BaseActivity {

    ListView listaAdresow;
    private ArrayAdapter<String> adresy;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekkr_wybor_adresy);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        listaAdresow = (ListView) findViewById(R.id.lListaAdresow);
        adresy = new ArrayAdapter<String>(this, R.layout.linia_opisu_licznika, R.id.lolOpis){
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View w = super.getView(position, convertView, parent);
                // Rows alternate between two background colours by index parity. The colour is set
                // on every call because a recycled convertView still carries the colour of the row
                // it showed before.
                if (position % 2 == 1){
                    w.setBackgroundColor(0xFF230000);
                }else{
                    w.setBackgroundColor(0xFF450000);
                }
                return w;
            }
        };
        listaAdresow.setAdapter(adresy);
        listaAdresow.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent wyslij = new Intent();
            wyslij.putExtra("pozycja", i);
            setResult(RESULT_OK, wyslij);
            finish();
        });
        // A missing extra leaves the list empty. The position later returned as pozycja indexes
        // into this same array, since items are added in order.
        String[] pola = getIntent().getStringArrayExtra("adresy");
        if (pola != null){
            adresy.addAll(pola);
            adresy.notifyDataSetChanged();
        }
    }
}
