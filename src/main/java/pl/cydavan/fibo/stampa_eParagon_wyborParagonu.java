/*
 * Lets the user pick either the last receipt or one given by report and receipt number, then asks
 * comm for its data in a background AsyncTask. The wait indicator is shown with
 * globale.trwaKomunikacja and closed with globale.koniecKomunikacji. The "TYP" intent extra
 * selects the operation. TYP_LINK fetches a link and shows it in a panel where it can be opened or
 * copied. TYP_PARAGON and TYP_KOD_QR call pobierzDaneEParagonu and report either OK or
 * comm.errorText.
 */
package pl.cydavan.fibo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public class stampa_eParagon_wyborParagonu extends BaseActivity {
	public static final int TYP_PARAGON = 1;
	public static final int TYP_KOD_QR	= 2;
	public static final int TYP_LINK	= 3;

	RadioButton rOstatni, rWybrany;
	EditText eRaport, eParagon;
	LinearLayout lParametry, lLink;
	TextView eLink;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stampa_eparagon_wybor_paragonu);

		// A missing "TYP" extra falls back to TYP_PARAGON.
		final int typOperacji = getIntent().getIntExtra("TYP", TYP_PARAGON);

		rOstatni = (RadioButton) findViewById(R.id.rOstatniParagon);
		rWybrany = (RadioButton) findViewById(R.id.rWybranyParagon);
		eParagon = (EditText) findViewById(R.id.eParagon);
		eRaport = (EditText) findViewById(R.id.eRaport);
		lParametry = (LinearLayout) findViewById(R.id.lParametryParagonu);
		lLink = (LinearLayout) findViewById(R.id.lLink);
		eLink = (TextView) findViewById(R.id.eTekst);
		
		// The link panel stays hidden until a link has been fetched successfully.
		lLink.setVisibility(View.GONE);
		// The listener reads rOstatni's current state, so it reacts to both checking and
		// unchecking: the number fields show only while the last-receipt option is off.
		rOstatni.setOnCheckedChangeListener((buttonView, isChecked) -> lParametry.setVisibility(rOstatni.isChecked() ? View.GONE : View.VISIBLE));

		findViewById(R.id.bWykonaj).setOnClickListener(v -> {
			boolean cOstatniParagon = rOstatni.isChecked();
			String iRaport = eRaport.getText().toString();
			String iParagon = eParagon.getText().toString();

			// Only emptiness is checked here. When the last receipt is chosen, the fields are
			// ignored and both numbers are sent as "0".
			if (!cOstatniParagon)
			{ // Jeśli operacja ma zostać wykonana dla wybranego paragonu
				if (iRaport.isEmpty())
				{
					globale.alert(this, "Wpisz numer raportu");
					eRaport.requestFocus();
					return;
				}
				if (iParagon.isEmpty())
				{
					globale.alert(this, "Wpisz numer paragonu");
					eParagon.requestFocus();
					return;
				}
			}
			else
				iRaport = iParagon = "0";

			if (typOperacji == TYP_LINK){
				// iRaport and iParagon are reassigned above, so they are copied into final locals
				// that the anonymous task can capture.
				final String finalIRaport = iRaport;
				final String finalIParagon = iParagon;
				new AsyncTask<Void, Void, String>(){
					@Override
					protected void onPreExecute(){
						super.onPreExecute();
						globale.trwaKomunikacja(stampa_eParagon_wyborParagonu.this);
					}
					
					@Override
					protected String doInBackground(Void... params){
						// A one-element array serves as an out parameter that pobierzLinkEParagonu
						// fills; its boolean result decides whether the slot is used.
						String[] link = new String[]{null};
						if (comm.pobierzLinkEParagonu(Integer.parseInt(finalIRaport), Integer.parseInt(finalIParagon), link)){
							return link[0];
						}else
							return null;
					}
					
					@Override
					protected void onPostExecute(String wynik){
						super.onPostExecute(wynik);
						globale.koniecKomunikacji();
						// A null result means the call failed: the panel is hidden again, so no
						// stale link from an earlier run stays visible.
						if (wynik != null){
							lLink.setVisibility(View.VISIBLE);
							eLink.setText(wynik);
						}else{
							lLink.setVisibility(View.GONE);
							globale.alert(stampa_eParagon_wyborParagonu.this, comm.errorText);
						}
					}
				}.execute();
			}else{ // paragon lub kod QR
				final String finalIRaport = iRaport;
				final String finalIParagon = iParagon;
				new AsyncTask<Void, Void, Boolean>(){
					@Override
					protected void onPreExecute(){
						super.onPreExecute(); globale.trwaKomunikacja(stampa_eParagon_wyborParagonu.this);
					}

					@Override
					protected Boolean doInBackground(Void... params){
						// The third argument is true only for TYP_KOD_QR; TYP_PARAGON and any
						// other value pass false.
						return comm.pobierzDaneEParagonu(Integer.parseInt(finalIRaport), Integer.parseInt(finalIParagon), typOperacji == TYP_KOD_QR);
					}

					protected void onPostExecute(Boolean wynik){
						super.onPostExecute(wynik); globale.koniecKomunikacji();
						if (wynik)
							globale.alert(stampa_eParagon_wyborParagonu.this, "OK");
						else
							globale.alert(stampa_eParagon_wyborParagonu.this, comm.errorText);
					}
				}.execute();
			}
		});

		// Tapping the shown text parses it as a URI and opens it with ACTION_VIEW.
		eLink.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(eLink.getText().toString()))));
		
		// Copies the displayed link text to the clipboard as plain text labelled "Kody".
		findViewById(R.id.bKopiuj).setOnClickListener(v -> {
			ClipboardManager odbierakopiowanie = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			odbierakopiowanie.setPrimaryClip(ClipData.newPlainText("Kody", eLink.getText().toString()));
			Toast.makeText(this, "Skopiowano do schowka", Toast.LENGTH_SHORT).show();
		});
	}
}
