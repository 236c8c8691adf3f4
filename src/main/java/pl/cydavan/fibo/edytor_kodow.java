/*
 * Collects scanned barcodes in a text editor, newest first, and lets the user copy the list to the
 * clipboard or drop the newest entry. A scan starts only once camera permission is held. The
 * permission request code and kodOperacji route the permission reply and the scanner result back
 * to czytajNumerFabryczny and to the insertion step.
 */
package pl.cydavan.fibo;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class edytor_kodow extends BaseActivity {
	EditText edytor;
	Button bSkanuj, bKopiuj, bUsunOstatni;
	/**
	 * Request code for the camera permission, matched again in onRequestPermissionsResult.
	 */
	final int CZYTAJNUMERFABRYCZNY = 1234;
	final int ODCZYT_NUMERU_FABRYCZNEGO = 1;
	private int kodOperacji=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edytor_kodow);
		if (savedInstanceState != null)
			kodOperacji = savedInstanceState.getInt("kodOperacji", 0);
		edytor = findViewById(R.id.eTextKodow);
		bSkanuj = findViewById(R.id.buttonSkanuj);
		bKopiuj = findViewById(R.id.buttonKopiuj);
		bUsunOstatni = findViewById(R.id.buttonUsunOstatni);
		bSkanuj.setOnClickListener(
                (View v)-> {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA},CZYTAJNUMERFABRYCZNY);
                        return;                        
                    }
                    czytajNumerFabryczny();
                });
		bKopiuj.setOnClickListener((view)->{
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Kody",edytor.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(edytor_kodow.this, "Skopiowano", Toast.LENGTH_SHORT).show();
		} );
		bUsunOstatni.setOnClickListener((v)->{
					String[] li = edytor.getText().toString().split("\n");
					String l = "";
					for (int i = 1; i < li.length; i ++)
						if (!li[i].isEmpty()) l += li[i] + '\n';
					edytor.setText(l);
		});
	}

    void czytajNumerFabryczny() {
        // Set before scanning so that onActivityResult knows what the returned code is for.
        kodOperacji = ODCZYT_NUMERU_FABRYCZNEGO;
        globale.odczytajKodKreskowy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("kodOperacji", kodOperacji);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // A null result means the activity result did not come from the scanner; null contents
        // mean no code was read.
        if (scanResult == null) {
            return;
        }
        String odczyt = scanResult.getContents();
        if (odczyt == null) return;
        // Twelve characters without a dash are rewritten as the first six characters, a dash and
        // the next five, so "123456789012" becomes "123456-78901" and the twelfth character is not
        // kept.
        if (odczyt.length() == 12 && odczyt.indexOf('-') < 0)
            odczyt = odczyt.substring(0,6)+"-"+odczyt.substring(6,11);

        switch (kodOperacji) {
            case ODCZYT_NUMERU_FABRYCZNEGO:
                edytor.setText(odczyt + "\n" + edytor.getText().toString());
                Toast.makeText(this,odczyt,Toast.LENGTH_SHORT).show();
                break;
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any outcome other than the first permission being granted, including an empty result
        // array, shows the camera alert.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch(requestCode) {
                case CZYTAJNUMERFABRYCZNY:
                    czytajNumerFabryczny();
                    break;
            }
        }
        else {
            globale.alert(this,"Błąd uruchomienia aparatu","Ponieważ nie przyznano uprawnień do aparatu, skanowanie kodów nie będzie możliwe.");
        }
	}    
}
