package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Vector;

public class stampa_polaczActivity extends Activity {

	private EditText poleIP;
	private EditText poleNumerPortu;
	private final String plikDanych = "polaczenie";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getWindow() != null) {
			// Color 0 gives the window a fully transparent background.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		setContentView(R.layout.activity_polacz);

		poleIP = (EditText) findViewById(R.id.poleIPDrukarki);
		poleNumerPortu = (EditText) findViewById(R.id.poleNumerPortuDrukarki);
		if (globale.toJestD2Mini) {
			poleIP.setText("192.168.73.1");
			poleNumerPortu.setText("1001");
		}

		poleIP.setTypeface(globale.czcionkaProgramu);
		poleNumerPortu.setTypeface(globale.czcionkaProgramu);
		final TextView labelIP = (TextView) findViewById(R.id.lid0001);
		labelIP.setTypeface(globale.czcionkaProgramu);
		final TextView labelPort = (TextView) findViewById(R.id.lid0002);
		labelPort.setTypeface(globale.czcionkaProgramu);

		if (globale.odtwarzajDane) {
			// Element 0 is the IP and element 1 the port, the same order the Connect handler saves
			// them in.
			Vector<String> dane = (Vector<String>) globale.deserializuj(this, plikDanych);
			if (dane != null) {
				poleIP.setText(dane.get(0));
				poleNumerPortu.setText(dane.get(1));
			}
		}
		// Extras from the caller override both the defaults and the saved values.
		String poprzedniaIP = getIntent().getStringExtra("numerIP");
		if (!TextUtils.isEmpty(poprzedniaIP)) {
			poleIP.setText(poprzedniaIP);
		}
		poprzedniaIP = getIntent().getStringExtra("numerPortu");
		if (!TextUtils.isEmpty(poprzedniaIP)) {
			poleNumerPortu.setText(poprzedniaIP);
		}
		Button buttonPolacz = (Button) findViewById(R.id.buttonPolacz);
		buttonPolacz.setTypeface(globale.czcionkaProgramu);
		buttonPolacz.setOnClickListener(v -> {
				String s = poleIP.getText().toString();
				if (s.length() < 5 || (s.length() - s.replace(".", "").length()) != 3) {
					globale.alert(this, "Wpisz numer IP");
					return;
				}
				s = poleNumerPortu.getText().toString();

				if (s.length() < 1) {
					globale.alert(this, "Wpisz numer portu");
					return;
				}
				int nrPortu;
				try {
					nrPortu = Integer.parseInt(s);
				} catch (NumberFormatException e) {
					nrPortu = 0;
				}
				// Rejects 0 and anything above the largest TCP port.
				if (nrPortu < 1 || nrPortu > 65535) {
					globale.alert(this, "Port musi być z zakresu 1-65535");
					return;
				}
				// Saved and returned in the same order that onCreate reads them back.
				Vector<String> poleney = new Vector<String>(2);
				poleney.add(0, poleIP.getText().toString());
				poleney.add(1, poleNumerPortu.getText().toString());
				globale.serializuj(this, plikDanych, poleney);
				Intent i = new Intent();
				i.putExtra("numerIP", poleney.get(0));
				i.putExtra("numerPortu", poleney.get(1));
				setResult(RESULT_OK, i);
				finish();
			}
		);
		Button buttonAnuluj = (Button) findViewById(R.id.buttonPolaczAnuluj);
		buttonAnuluj.setTypeface(globale.czcionkaProgramu);
		buttonAnuluj.setOnClickListener(v -> {
				finish();
			}
		);

		//jesli juz cos litery sa wpisane to nie trzeba pokazywac klawiatury przy edycji
		
		if (TextUtils.isEmpty(poleNumerPortu.getText().toString()) == false && TextUtils.isEmpty(poleIP.getText().toString()) == false) {
			// Hides the keyboard when both fields are already filled.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Closes this screen when another screen has asked the app to close, and clears that
		// request.
		if (globale.trzebaZamknac) {
			globale.trzebaZamknac = false;
			finish();
		}
	}
}
