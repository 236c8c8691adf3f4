/*
 * Collects a taxpayer's description and NIP, optionally prefilled from the starting intent, and
 * returns them to the caller with RESULT_OK under the same DANE and NIP keys used for input.
 * Saving checks the fields in order: empty description, empty NIP, then globale.isNIPok. It stops
 * at the first failure, shows an alert and moves focus to that field.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class ekkr_daneNowegoPodatnika extends BaseActivity {

	static final String DANE= "dane";
	static final String NIP = "nip";

	EditText eDanePodatnika, eDanePodatnikaNIP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ekkr_dane_nowego_podatnika);
		eDanePodatnika = (EditText) findViewById(R.id.eDanePodatnika);
		eDanePodatnikaNIP = (EditText) findViewById(R.id.eDanePodatnikaNIP);

		String sDaneIn = getIntent().getStringExtra(DANE);
		// An empty or missing extra leaves the field as the layout defines it instead of setting
		// null text.
		if (!TextUtils.isEmpty(sDaneIn)) {
			eDanePodatnika.setText(sDaneIn);
		}

		String sNIPIn = getIntent().getStringExtra(NIP);
		if (!TextUtils.isEmpty(sNIPIn)) {
			eDanePodatnikaNIP.setText(sNIPIn);
		}

		findViewById(R.id.buttonZapiszDanePodatnika).setOnClickListener(
                new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String sDane = eDanePodatnika.getText().toString();
						String sNIP = eDanePodatnikaNIP.getText().toString();
						if (TextUtils.isEmpty(sDane)) {
                            globale.alert(ekkr_daneNowegoPodatnika.this, "Wpisz dane podatnika");
							eDanePodatnika.requestFocus();
							return;
						}
						if (TextUtils.isEmpty(sNIP)) {
                            globale.alert(ekkr_daneNowegoPodatnika.this, "Wpisz NIP podatnika");
							eDanePodatnikaNIP.requestFocus();
							return;
						}
						if (!globale.isNIPok(sNIP)) {
                            globale.alert(ekkr_daneNowegoPodatnika.this, "Błąd w numerze NIP");
							eDanePodatnikaNIP.requestFocus();
							return;
						}
						// Reached only when every check has passed; leaving without saving
						// finishes with the default RESULT_CANCELED and no data.
						Intent i = new Intent();
						i.putExtra(DANE, sDane);
						i.putExtra(NIP, sNIP);
						setResult(RESULT_OK, i);
						finish();
					}
				});
	}

}
