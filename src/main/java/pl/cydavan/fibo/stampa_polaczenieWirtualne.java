package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

public class stampa_polaczenieWirtualne extends Activity {

	/**
	 * Extra key under which the caller reads the chosen code.
	 */
	public static final String TYP = "typ";
	/**
	 * Values returned under TYP. The caller must compare against these same constants, so each
	 * must stay unique.
	 */
	public static final int vTypK10 = 0;
	public static final int vTypkasaOnline = 1;
	public static final int vTypSigma = 2;
	public static final int vTypD10Zeta = 3;
	public static final int vTypMeraPlus = 4;
    public static final int vTypDrukarkaOnline = 5;
	public static final int vTypTeta = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stampa_polaczenie_wirtualne);
		Button b = (Button) findViewById(R.id.bKasaK10);
		b.setTypeface(globale.czcionkaProgramu);
		// Each handler differs only in the code it returns. A new type needs a constant, a button
		// in the layout and a handler like this one.
		b.setOnClickListener(v -> {
			Intent i=new Intent();
			i.putExtra(TYP, vTypK10);
			setResult(RESULT_OK, i);
			finish();
		}
		);
		b = (Button) findViewById(R.id.bKasaKasaOnline);
		b.setTypeface(globale.czcionkaProgramu);
		b.setOnClickListener(v -> {
			Intent i=new Intent();
			i.putExtra(TYP, vTypkasaOnline);
			setResult(RESULT_OK, i);
			finish();
		}
		);
		b = (Button) findViewById(R.id.bSigma);
		b.setTypeface(globale.czcionkaProgramu);
		b.setOnClickListener(v -> {
			Intent i=new Intent();
			i.putExtra(TYP, vTypSigma);
			setResult(RESULT_OK, i);
			finish();
		}
		);
		b = (Button) findViewById(R.id.bD10Zeta);
		b.setTypeface(globale.czcionkaProgramu);
		b.setOnClickListener(v -> {
			Intent i=new Intent();
			i.putExtra(TYP, vTypD10Zeta);
			setResult(RESULT_OK, i);
			finish();
		}
		);
		b = (Button) findViewById(R.id.bMeraPlus);
		b.setTypeface(globale.czcionkaProgramu);
		b.setOnClickListener(v -> {
			Intent i=new Intent();
			i.putExtra(TYP, vTypMeraPlus);
			setResult(RESULT_OK, i);
			finish();
		}
		);
		b = (Button) findViewById(R.id.bDrukarkaOnline);
		b.setTypeface(globale.czcionkaProgramu);
		b.setOnClickListener(v -> {
			Intent i=new Intent();
			i.putExtra(TYP, vTypDrukarkaOnline);
			setResult(RESULT_OK, i);
			finish();
		}
		);
		b = (Button) findViewById(R.id.bTeta);
		b.setTypeface(globale.czcionkaProgramu);
		b.setOnClickListener(v -> {
			Intent i=new Intent();
			i.putExtra(TYP, vTypTeta);
			setResult(RESULT_OK, i);
			finish();
		}
		);
	}


}
