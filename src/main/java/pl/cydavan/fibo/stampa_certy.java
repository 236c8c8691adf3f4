/*
 * Collects one or two certificate names from two text fields and returns them to the calling
 * activity. Cancel finishes with RESULT_CANCELED; OK puts both strings into the result Intent
 * under CERT1 and CERT2 and finishes with RESULT_OK.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

public class stampa_certy extends Activity {
	public static String	CERT1	= "cert1";
	public static String	CERT2	= "cert2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stampa_certy);
		
		findViewById(R.id.buttonAnuluj).setOnClickListener(v -> {
			setResult(RESULT_CANCELED);
			finish();
		});
		
		findViewById(R.id.buttonOK).setOnClickListener(v -> {
			String c1 = ((EditText) findViewById(R.id.eCertyfikatGlowny)).getText().toString();
			String c2 = ((EditText) findViewById(R.id.eCertyfikatDodatkowy)).getText().toString();
			// Only the case where both names are empty is rejected, so one of the returned extras
			// may be an empty string.
			if (TextUtils.isEmpty(c1) && TextUtils.isEmpty(c2)){
				globale.alert(this, "Co najmniej jedna nazwa musi zostać podana");
			}else{
				Intent intencja = new Intent();
				intencja.putExtra(CERT1, c1);
				intencja.putExtra(CERT2, c2);
				setResult(RESULT_OK, intencja);
				finish();
			}
		});
	}

}
