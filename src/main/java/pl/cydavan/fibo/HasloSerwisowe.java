/*
 * Service password of a cash register for the unique number that the user types or scans. The number
 * is checked and scanned exactly as on KodyOdblokowujace; the password itself is made by the device
 * maker's key, which this program does not hold, so the job ends on "function unavailable".
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class HasloSerwisowe extends BaseActivity {

    EditText eNumerUnikatowy;
    final int CZYTAJNUMERUNIKATOWY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haslo_serwisowe);

        eNumerUnikatowy = (EditText) findViewById(R.id.eNumerUnikatowy);

        findViewById(R.id.bGenerujHaslo).setOnClickListener(v -> {
            String numerUnikatowy = eNumerUnikatowy.getText().toString().toUpperCase();
            if (numerUnikatowy.length() != 12 && numerUnikatowy.length() != 14) {
                globale.alert(this, "Wpisz poprawny numer unikatowy");
                return;
            }
            eNumerUnikatowy.setText(numerUnikatowy);
            globale.funkcjaNiedostepna(this);
        });

        findViewById(R.id.iButtonOdczytajZKoduNU).setOnClickListener(v -> {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CZYTAJNUMERUNIKATOWY);
            } else {
                globale.odczytajKodKreskowy(this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String contents = result.getContents();
            String numerUnikatowy = globale.poprawNumerUnikatowy(this, contents);
            if (globale.bladWNumerach) {
                globale.alert(this, "Błąd w odczytanym numerze\n" + "(" + contents + ")");
                return;
            }
            if (numerUnikatowy.length() == 11 || numerUnikatowy.length() == 13) {
                numerUnikatowy = numerUnikatowy.substring(0, 3) + " " + numerUnikatowy.substring(3);
            }
            eNumerUnikatowy.setText(numerUnikatowy);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            globale.odczytajKodKreskowy(this);
        } else {
            globale.alert(this, "Błąd uruchomienia aparatu", "Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
        }
    }
}
