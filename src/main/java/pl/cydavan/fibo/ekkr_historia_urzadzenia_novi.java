/*
 * A screen that collects a NIP, a unique number and a factory number, prefilled from intent extras
 * and optionally filled by barcode scan. It then fetches one kind of device record from
 * EkkrNoviComm on a background task. For the list kinds, the returned JSON text is handed to
 * listaOperacji. A scan runs from a button through the camera permission check to czytajNumer*,
 * which sets kodOperacji and starts globale.odczytajKodKreskowy. onActivityResult then uses
 * kodOperacji to choose the field that receives the code. kodOperacji is the only state linking
 * the start of a scan to its result.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ekkr_historia_urzadzenia_novi extends BaseActivity {

    private EditText eNIP, eNumerUnikatowy, eNumerFabryczny;
    private ImageButton buttonOdczytajNumerUnikatowy, buttonOdczytajNumerFabryczny;

    private Button bInformacje, bPrzeglady, bNaprawy, bUpowaznienia;

    /**
     * Permission request codes that tell onRequestPermissionsResult which scan to start after a
     * grant.
     */
    final int CZYTAJNUMERUNIKATOWY = 1001;
    final int CZYTAJNUMERFABRYCZNY = 1002;

    /**
     * Values of kodOperacji that choose which field receives the next scan; the initial 0 matches
     * neither, so a scan result arriving before any button press is ignored.
     */
    final int ODCZYT_NUMERU_FABRYCZNEGO = 1;
    final int ODCZYT_NUMERU_UNIKATOWEGO = 2;

    private int kodOperacji = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekkr_historia_urzadzenia_novi);
        if (savedInstanceState != null)
            kodOperacji = savedInstanceState.getInt("kodOperacji", 0);

        eNIP = findViewById(R.id.eNIPFirmy);
        eNumerFabryczny = findViewById(R.id.eNumerFabryczny);
        eNumerUnikatowy = findViewById(R.id.eNumerUnikatowy);
        // Each missing extra becomes an empty string, so the screen can open with no extras at
        // all.
        String number = getIntent().getStringExtra("numer_fabryczny");
        if (number == null)
            number = "";
        eNumerFabryczny.setText(number);
        String numerUnikatowy = getIntent().getStringExtra("numer_unikatowy");
        if (numerUnikatowy == null)
            numerUnikatowy = "";
        eNumerUnikatowy.setText(numerUnikatowy);
        String nip = getIntent().getStringExtra("nip");
        if (nip == null)
            nip = "";
        eNIP.setText(nip);

        buttonOdczytajNumerUnikatowy = findViewById(R.id.iButtonOdczytajZKoduNU);
        buttonOdczytajNumerFabryczny = findViewById(R.id.iButtonOdczytajZKoduSN);
        bInformacje = findViewById(R.id.bInformacjeOUrzadzeniu);
        bPrzeglady = findViewById(R.id.bInformacjeOPrzegladach);
        bNaprawy = findViewById(R.id.bInformacjeONaprawach);
        bUpowaznienia = findViewById(R.id.bInformacjeOUpowaznieniach);

        buttonOdczytajNumerUnikatowy.setOnClickListener(view -> {
            if (checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERUNIKATOWY);
            }
            else
                czytajNumerUnikatowy();
        });

        buttonOdczytajNumerFabryczny.setOnClickListener(view -> {
            if (checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERFABRYCZNY);
            }
            else
                czytajNumerFabryczny();
        });

        // The four buttons differ only in the TypInformacji they pass, which chooses both the
        // request and how its answer is shown.
        bInformacje.setOnClickListener(view -> {
            pobierzDane(TypInformacji.DANE_O_URZADZENIU);
        });

        bPrzeglady.setOnClickListener(view -> {
            pobierzDane(TypInformacji.PRZEGLAD);
        });

        bNaprawy.setOnClickListener(view -> {
            pobierzDane(TypInformacji.NAPRAWA);
        });

        bUpowaznienia.setOnClickListener(view -> {
            pobierzDane(TypInformacji.UPOWAZNIENIA);
        });
    }

    @SuppressLint("StaticFieldLeak")
    void pobierzDane(TypInformacji typ) {
        // Validation runs in a fixed order: NIP present, NIP accepted by globale.isNIPok, unique
        // number present, factory number present. The first failure alerts, focuses that field and
        // returns before any request.
        String nip = eNIP.getText().toString();
        String numerUnikatowy = eNumerUnikatowy.getText().toString();
        String numerFabryczny = eNumerFabryczny.getText().toString();

        if (nip.isEmpty()) {
            globale.alert(this, "Podaj NIP firmy");
            eNIP.requestFocus();
            return;
        }
        if (!globale.isNIPok(nip)) {
            globale.alert(this, "Błąd w numerze NIP");
            eNIP.requestFocus();
            return;
        }
        if (numerUnikatowy.isEmpty()) {
            globale.alert(this, "Podaj numer unikatowy");
            eNumerUnikatowy.requestFocus();
            return;
        }
        if (numerFabryczny.isEmpty()) {
            globale.alert(this, "Podaj numer fabryczny");
            eNumerFabryczny.requestFocus();
            return;
        }

        // The task captures the strings read above, so edits made while the request runs do not
        // change it.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaKomunikacja(ekkr_historia_urzadzenia_novi.this);
            }

            @Override
            protected String doInBackground(Void... voids) {
                return EkkrNoviComm.readDane(typ, nip, numerFabryczny, numerUnikatowy);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                globale.koniecKomunikacji();
                // Only text starting with "[" is treated as a JSON array; anything else is shown
                // to the user as a message and nothing opens.
                if (!result.startsWith("[")) {
                    // to nie jest tablica JSON, wiec lista jest pusta i w tekscie prawdopodobnie jest informacja dlaczego
                    globale.alert(ekkr_historia_urzadzenia_novi.this, result);
                    return;
                }
                switch (typ) {
                    case DANE_O_URZADZENIU:
                        break;
                    case PRZEGLAD:
                        // The three list kinds open the same listaOperacji screen; they differ
                        // only in the extra key under which the raw JSON text is passed, next to
                        // numerKasy.
                        Intent lista = new Intent(ekkr_historia_urzadzenia_novi.this, listaOperacji.class);
                        lista.putExtra("numerKasy", numerFabryczny);
                        lista.putExtra("PRZEGLADY_NOVI", result);
                        startActivity(lista);
                        break;
                    case NAPRAWA:
                        lista = new Intent(ekkr_historia_urzadzenia_novi.this, listaOperacji.class);
                        lista.putExtra("numerKasy", numerFabryczny);
                        lista.putExtra("NAPRAWY_NOVI", result);
                        startActivity(lista);
                        break;
                    case UPOWAZNIENIA:
                        lista = new Intent(ekkr_historia_urzadzenia_novi.this, listaOperacji.class);
                        lista.putExtra("numerKasy", numerFabryczny);
                        lista.putExtra("UPOWAZNIENIA_NOVI", result);
                        startActivity(lista);
                        break;
                }
            }
        };
        asyncTask.execute();
    }

    private void czytajNumerUnikatowy() {
        // kodOperacji must be set before the scanner starts, because onActivityResult reads it to
        // choose the target field.
        kodOperacji = ODCZYT_NUMERU_UNIKATOWEGO;
        globale.odczytajKodKreskowy(ekkr_historia_urzadzenia_novi.this);
    }

    private void czytajNumerFabryczny() {
        kodOperacji = ODCZYT_NUMERU_FABRYCZNEGO;
        globale.odczytajKodKreskowy(ekkr_historia_urzadzenia_novi.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("kodOperacji", kodOperacji);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results not produced by the scanner, so other
        // activity results are ignored. getContents is null when the scan is cancelled.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            String scanned = scanResult.getContents();
            if (scanned == null)
                return;
            if (kodOperacji == ODCZYT_NUMERU_FABRYCZNEGO) {
                eNumerFabryczny.setText(scanned);
            }
            else if (kodOperacji == ODCZYT_NUMERU_UNIKATOWEGO) {
                // Only the unique number passes through globale.poprawNumerUnikatowy; the factory
                // number is inserted exactly as scanned.
                String poprawiony = globale.poprawNumerUnikatowy(ekkr_historia_urzadzenia_novi.this, scanned);
                if (!globale.bladWNumerach)
                    eNumerUnikatowy.setText(poprawiony);
                else
                    globale.alert(this, poprawiony);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant, the request code restarts the matching scan; a denial shows the camera
        // alert for either code.
        if (grantResults.length == 0)
            return;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode){
                case CZYTAJNUMERUNIKATOWY:
                    czytajNumerUnikatowy();
                    break;
                case CZYTAJNUMERFABRYCZNY:
                    czytajNumerFabryczny();
                    break;
            }
        }
        else {
            globale.alert(this, "Błąd uruchomienia aparatu", "Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
        }
    }
}
