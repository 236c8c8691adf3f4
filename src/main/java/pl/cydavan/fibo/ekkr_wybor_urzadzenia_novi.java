/*
 * Lets the user pick one device from a list passed in as JSON and returns that device's
 * identifiers to the caller. onCreate reads the ZAREJESTROWANE extra, which decides whether the
 * "dane" extra is parsed as a registered or an unregistered list. Every later method branches on
 * that same flag and touches only the matching list field. filtrujIUstaw refills the adapter with
 * the display names that match eFiltr; it runs on start, on each edit, and after a barcode scan
 * writes into the field. Tapping a row sets RESULT_OK with the device's numbers and finishes.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ekkr_wybor_urzadzenia_novi extends BaseActivity {

    EditText eFiltr;
    ImageButton tSkanujFiltr;
    ListView lista;

    /**
     * Extra keys: ZAREJESTROWANE is read from the starting intent, and the others name the values
     * put into the result intent when a row is tapped.
     */
    static final String
            NUMER_FABRYCZNY = "numer_fabryczny",
            NUMER_UNIKATOWY = "numer_unikatowy",
            ZAREJESTROWANE = "zarejestrowane", NIP = "nip", DANE_WLASCICIELA = "dane_wlasciciela";

    /**
     * Set once in onCreate. Only the list field matching it is ever assigned and the other stays
     * null, so every branch must test this flag first.
     */
    private boolean zarejestrowane = false;
    /**
     * Holds only the display names that passed the last filter; filtrujIUstaw clears and refills
     * it.
     */
    private ArrayAdapter<String> ksiazki;
    /** Indexes, in the list matching the flag, of the rows the last filter shows. */
    private final List<Integer> pokazane = new ArrayList<>();
    List<ekkr_c_zarejestrowane_urzadzenie> listaZerejestrowanychUrzadzen;
    List<ekkr_c_niezarejstrowane_urzadzenie> listaNiezarejestrowanychUrzadzen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekkr_wybor_urzadzenia_novi);
        eFiltr = findViewById(R.id.eFiltr);
        tSkanujFiltr = findViewById(R.id.iButtonOdczytajZKodu);
        lista = findViewById(R.id.lListaUrzadzen);
        String dane = getIntent().getStringExtra("dane");
        zarejestrowane = getIntent().getBooleanExtra(ZAREJESTROWANE, false);
        Gson gson = new Gson();
        if (zarejestrowane) {
            ekkr_c_zarejstrowane_urzadzenia_lista lista = gson.fromJson(dane, ekkr_c_zarejstrowane_urzadzenia_lista.class);
            listaZerejestrowanychUrzadzen = lista.getListaZarejestrowane();
            // Iterator.remove drops elements during the walk without a
            // ConcurrentModificationException. A device stays only when getMarka equals the
            // literal, ignoring case; a null brand fails equalsIgnoreCase and is removed.
            for (Iterator<ekkr_c_zarejestrowane_urzadzenie> iterator = listaZerejestrowanychUrzadzen.iterator(); iterator.hasNext(); ) {
                ekkr_c_zarejestrowane_urzadzenie d = iterator.next();
                if (!"cydavan".equalsIgnoreCase(d.getMarka())) iterator.remove();
            }
        } else {
            ekkr_c_niezarejestrowane_urzadzenia_lista lista = gson.fromJson(dane, ekkr_c_niezarejestrowane_urzadzenia_lista.class);
            listaNiezarejestrowanychUrzadzen = lista.getListaNieZarejestrowane();
            for (Iterator<ekkr_c_niezarejstrowane_urzadzenie> iterator = listaNiezarejestrowanychUrzadzen.iterator(); iterator.hasNext(); ) {
                ekkr_c_niezarejstrowane_urzadzenie d = iterator.next();
                if (!"cydavan".equalsIgnoreCase(d.getMarka())) iterator.remove();
            }
        }

        // getView is overridden so the rows alternate background: positions 0, 2 and 4 get the
        // second colour, and 1, 3 and 5 the first. The colour is set on every call because a
        // recycled convertView keeps whatever colour it had.
        ksiazki = new ArrayAdapter<String>(this, R.layout.linia_opisu_licznika, R.id.lolOpis) {
            @Override
            public View getView(int pozycja, View convertView, ViewGroup parent) {
                View v = super.getView(pozycja, convertView, parent);
                if (pozycja % 2 == 1) {
                    v.setBackgroundColor(0xff230000);
                } else {
                    v.setBackgroundColor(0xff450000);
                }
                return v;
            }
        };
        lista.setAdapter(ksiazki);
        // The registered branch also returns the client NIP and the display name as owner data.
        // The unregistered branch returns only the two numbers.
        lista.setOnItemClickListener((parent, view, position, id) -> {
            Intent intencja = new Intent();
            position = pokazane.get(position);
            if (zarejestrowane) {
                intencja.putExtra(NUMER_FABRYCZNY, listaZerejestrowanychUrzadzen.get(position).getNumerSeryjny());
                intencja.putExtra(NUMER_UNIKATOWY, listaZerejestrowanychUrzadzen.get(position).getNumerUnikatowy());
                intencja.putExtra(NIP, listaZerejestrowanychUrzadzen.get(position).getNIPKlienta());
                intencja.putExtra(DANE_WLASCICIELA, listaZerejestrowanychUrzadzen.get(position).wyswietlanaNazwa());
            } else {
                intencja.putExtra(NUMER_FABRYCZNY, listaNiezarejestrowanychUrzadzen.get(position).getNumerSeryjny());
                intencja.putExtra(NUMER_UNIKATOWY, listaNiezarejestrowanychUrzadzen.get(position).getNumerUnikatowy());
            }
            setResult(Activity.RESULT_OK, intencja);
            finish();
        });
        // Only afterTextChanged acts, so every edit refilters the list, whether typed or set from
        // a scan.
        eFiltr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filtrujIUstaw();
            }
        });
        // Without camera permission the scan is deferred: the request carries FILTRUJ, and
        // onRequestPermissionsResult starts czytajNumer once permission is granted.
        tSkanujFiltr.setOnClickListener(v -> //zeskanowanie kodu
        {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] perms = {Manifest.permission.CAMERA};
                requestPermissions(perms, FILTRUJ);
                return;
            }
            czytajNumer();
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Initial fill with the empty filter shows the whole brand-filtered list, and the empty
        // text also skips the match-count toast.
        filtrujIUstaw();
    }

    private void czytajNumer() {
        // Starts the barcode scan through globale; the scanned text comes back in
        // onActivityResult.
        globale.odczytajKodKreskowy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult returns null for request codes that are not the scanner's, so other
        // results pass through untouched.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            //pobranie stringu z zawartością kodu
            String content = scanResult.getContents();
            //pobranie nazwy formatu
            String formatName = scanResult.getFormatName();
            // Only a result with a format name is used. setText then fires the TextWatcher, which
            // refilters.
            if (formatName != null) {
                eFiltr.setText(content);
            }
        }
    }

    /**
     * Rebuilds the adapter from the list matching the flag, keeps entries whose zawiera accepts
     * the current text, and counts them in z. A toast with the count appears only when the filter
     * is non-empty; for example, a filter that three devices match shows "Pasujących: 3".
     */
    void filtrujIUstaw() {
        String filtr = eFiltr.getText().toString();
        ksiazki.clear();
        pokazane.clear();
        int z = 0;
        if (zarejestrowane) {
            for (int i = 0, e = listaZerejestrowanychUrzadzen.size(); i < e; i++) {
                if (listaZerejestrowanychUrzadzen.get(i).zawiera(filtr)) {
                    ksiazki.add(listaZerejestrowanychUrzadzen.get(i).wyswietlanaNazwa());
                    pokazane.add(i);
                    z++;
                }
            }
        } else {
            for (int i = 0, e = listaNiezarejestrowanychUrzadzen.size(); i < e; i++) {
                if (listaNiezarejestrowanychUrzadzen.get(i).zawiera(filtr)) {
                    ksiazki.add(listaNiezarejestrowanychUrzadzen.get(i).wyswietlanaNazwa());
                    pokazane.add(i);
                    z++;
                }
            }
        }
        ksiazki.notifyDataSetChanged();
        if (!TextUtils.isEmpty(filtr)) {
            Toast t = Toast.makeText(this, "Pasujących: " + z, Toast.LENGTH_SHORT);
            t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
            t.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] permissionResults) {
        super.onRequestPermissionsResult(requestCode, permissions, permissionResults);
        if (permissionResults.length == 0) return;
        // A refusal shows an alert and returns, so no scan is started.
        if (permissionResults[0] != PackageManager.PERMISSION_GRANTED) {
            globale.alert(this, "Błąd uruchomienia aparatu", "Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
            return;
        }
        //requestCode jest z requestPermissions
        switch (requestCode) {
            // FILTRUJ is the code sent by the scan button, so a grant resumes the scan the user
            // asked for.
            case FILTRUJ:
                czytajNumer();
                break;

        }
    }

    /**
     * Request code shared by requestPermissions and the switch in onRequestPermissionsResult; both
     * must see this same value.
     */
    private final int FILTRUJ = 444;
}
