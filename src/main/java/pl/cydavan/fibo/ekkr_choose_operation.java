/*
 * Shows a device's owner data and offers four operations, each opening a different activity. The
 * three identifiers read from the starting intent are forwarded unchanged, under the same extra
 * keys, to whichever activity is chosen, so those activities must read the keys defined here. The
 * owner text is only displayed and never forwarded.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ekkr_choose_operation extends BaseActivity {

	static final String NUMER_FABRYCZNY = "numer_fabryczny";
	static final String NUMER_UNIKATOWY = "numer_unikatowy";
	static final String NIP = "nip";
	static final String DANE_WLASCICIELA = "dane_wlasciciela";

	String numerFabryczny = "";
	String numerUnikatowy = "";
	String nip = "";
	String daneWlasciciela = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ekkr_choose_operation);

		// getStringExtra returns null for a missing extra, so these assignments can replace the
		// empty-string defaults with null and pass null onward.
		this.numerFabryczny = getIntent().getStringExtra(NUMER_FABRYCZNY);
		this.numerUnikatowy = getIntent().getStringExtra(NUMER_UNIKATOWY);
		this.nip = getIntent().getStringExtra(NIP);
		this.daneWlasciciela = getIntent().getStringExtra(DANE_WLASCICIELA);

		((TextView) findViewById(R.id.tDaneUrzadzenia)).setText(daneWlasciciela);

		findViewById(R.id.bInterwencja).setOnClickListener(
                view -> {
					// Each button calls startActivity and waits for no result, so this screen
					// stays on the back stack unchanged.
					Intent i = new Intent(ekkr_choose_operation.this, ekkr_interwencja_novi.class);
					i.putExtra(NUMER_FABRYCZNY, numerFabryczny);
					i.putExtra(NUMER_UNIKATOWY, numerUnikatowy);
					i.putExtra(NIP, nip);
					startActivity(i);
				});

		findViewById(R.id.bPrzeglad).setOnClickListener(
                view -> {
					Intent i = new Intent(ekkr_choose_operation.this, ekkr_przeglad_novi.class);
					i.putExtra(NUMER_FABRYCZNY, numerFabryczny);
					i.putExtra(NUMER_UNIKATOWY, numerUnikatowy);
					i.putExtra(NIP, nip);
					startActivity(i);
				});

		findViewById(R.id.bZlomowanie).setOnClickListener(
                view -> {
					Intent i = new Intent(ekkr_choose_operation.this, ekkr_zezlomowanie_urzadzenia_novi.class);
					i.putExtra(NUMER_FABRYCZNY, numerFabryczny);
					i.putExtra(NUMER_UNIKATOWY, numerUnikatowy);
					i.putExtra(NIP, nip);
					startActivity(i);
				});

		findViewById(R.id.bHistoriaUrzadzenia).setOnClickListener(
				 view -> {
						Intent i = new Intent(ekkr_choose_operation.this, ekkr_historia_urzadzenia_novi.class);
						i.putExtra(NUMER_FABRYCZNY, numerFabryczny);
						i.putExtra(NUMER_UNIKATOWY, numerUnikatowy);
						i.putExtra(NIP, nip);
						startActivity(i);
					});
	}

}
