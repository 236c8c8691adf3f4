package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class stampa_podgladSprzedazy extends BaseActivity {

	private TextView opisSprzedazyParagon;
	private TextView opisSprzedazyFaktura;
	private Button pOdswiez;
	private final boolean pokazano=false;
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_podglad_sprzedazy);
		opisSprzedazyParagon = (TextView) findViewById(R.id.tPodgladSprzedazyParagon);
		opisSprzedazyFaktura = (TextView) findViewById(R.id.tPodgladSprzedazyFaktura);
		pOdswiez=findViewById(R.id.buttonPodgladSprzedazyOdswiez);
		pOdswiez.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				new AsyncTask<Void, Void, Boolean>() {

					// Written on the background thread and read in onPostExecute. Slot 0 holds the
					// receipt text and slot 1 the invoice text.
					String[] opis={"",""};
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						globale.trwaKomunikacja(stampa_podgladSprzedazy.this);
					}

					@Override
					protected Boolean doInBackground(Void... voids) {

						String str[] = new String[1];
						
						boolean res=comm.odczytSprzedazy(1, str);
						if(res) {
							int ostatni=comm.ostatniParagon();
							int ostatniIFaktura=comm.ostatniaFaktura();
							int paragon=comm.nastepnyRekord();
							// Splits the reply into rows on char 30, then the first row, without
							// its first character, into fields on char 31. Each field's first
							// character is the rate letter and the rest is its value, so "A123"
							// becomes "Stawka A = 123".
							String [] wierszeRaportu=str[0].split(String.valueOf((char)30));
							String [] potrzebnyWiersz= wierszeRaportu[0].substring(1).split(String.valueOf((char)31));
							opis[0]+=String.format("Ostatni paragon: %04d/%04d\n", ostatni,paragon);
							for(String s:potrzebnyWiersz) {
								opis[0]+="Stawka " + s.charAt(0)+ " = "+ s.substring(1)+"\n";
								
							}
							// res is overwritten here, so the final result reflects only the
							// second read. str[0] is parsed whatever it returned.
							res=comm.odczytSprzedazy(2, str);
							 wierszeRaportu=str[0].split(String.valueOf((char)30));
							 potrzebnyWiersz= wierszeRaportu[0].substring(1).split(String.valueOf((char)31));
							// Both headers use the same second number, taken from nastepnyRekord.
							opis[1]+=String.format("Ostatnia faktura: %04d/%04d\n", ostatniIFaktura,paragon);
							for(String s:potrzebnyWiersz) {
								opis[1]+="Stawka " + s.charAt(0)+ " = "+ s.substring(1)+"\n";
								
							}
						
						}
						return res;
					}

					@Override
					protected void onPostExecute(Boolean aBoolean) {
						super.onPostExecute(aBoolean);
						globale.koniecKomunikacji();
						// On a dropped connection the activity is finished and the code below
						// does not run.
						if (globale.rozlaczonoPolaczenie) {
							finish();
							return;
							}
						if (aBoolean) {
							opisSprzedazyParagon.setText(opis[0]);
							opisSprzedazyFaktura.setText(opis[1]);
							
						} else {
							globale.alert(stampa_podgladSprzedazy.this, "Błąd:\n" + comm.errorText);
						}
					}

				}.execute();
			}});
		// Triggers the first load without waiting for the user.
		pOdswiez.performClick();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Closes this screen when another screen has asked the app to close or the connection was
		// lost, clearing the close request.
		if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
			globale.trzebaZamknac = false;
			finish();
			}
		}
	}
