/*
 * Runs fiscalisation of the device through comm and shows its current header lines and tax rates.
 * The change buttons open editor activities, and a RESULT_OK from either reloads the data via
 * odczytDanych. The fiscalise button first checks for sales since the last daily report and offers
 * that report; then procesFiskalizacji warns that the step is irreversible.
 * kontynuacjaFiskalizacji prints a control copy of the header and asks for confirmation, and
 * fiskalizuj performs the operation. Every device call runs in an AsyncTask background thread, and
 * the dialogs chain the steps on the UI thread.
 */
package pl.cydavan.fibo;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class stampa_fiskalizacja extends BaseActivity{
	// widok
	private TextView	tNaglowek;
	private TextView	tStawki;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult handles both the same way.
	 */
	private final int	iNaglowek	= 1;
	private final int	iStawki	= 2;

	// elementy
	private Button		pZmienNaglowek;
	private Button		pZmienStawki;
	private Button		pFiskalizuj;
	private static final Dialog oknoAlertu = null;
	private final boolean	kasaFiskalna	= false;
	/**
	 * Request code whose result always just finishes this activity.
	 */
	public static final int NOWA_KSIAZKA = 121;
	private final boolean zworaSerwisowa	= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fiskalizacja);
		
		tNaglowek = (TextView) findViewById(R.id.tFiskalizacjaNaglowek);
		tStawki = (TextView) findViewById(R.id.tFiskalizacjaStawki);

		pZmienNaglowek = (Button) findViewById(R.id.buttonFiskalizacjaZmienNaglowek);
		pZmienStawki = (Button) findViewById(R.id.buttonFiskalizacjaZmienStawki);
		pFiskalizuj = (Button) findViewById(R.id.buttonFiskalizacjaFiskalizuj);
		
		pZmienNaglowek.setOnClickListener(v -> startActivityForResult(new Intent(this, stampa_naglowek.class), iNaglowek));
		
		// comm.teta() chooses which rate editor opens; both use iStawki, so the return path is
		// identical.
		pZmienStawki.setOnClickListener(v -> {if (comm.teta()) startActivityForResult(new Intent(this, teta_stawkiPodatku.class), iStawki); else startActivityForResult(new Intent(this, stampa_stawkiPodatku.class), iStawki);});
	
		pFiskalizuj.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// sprawdź, czy od raportu była sprzedaż, jeśli tak - ostrzeż!
				new AsyncTask<Void, Void, Boolean>(){
					@Override
					protected Boolean doInBackground(Void... params){
						// A value of -1 from ostatniParagon or ostatniaFaktura signals a failed
						// read and becomes null, which is shown as a communication error. For teta
						// or k10 only receipts count; otherwise invoices count too, e.g. log 0 and
						// faktura 3 gives true.
						int log = comm.ostatniParagon();
						if (log == -1)return null;
						if (comm.teta() || comm.k10())
							return log > 0;
						int faktura = comm.ostatniaFaktura();
						if (faktura == -1)return null;
						return log > 0 || faktura > 0;
					}

					@Override
					protected void onPostExecute(Boolean wynik){
						super.onPostExecute(wynik);
						if (wynik == null){
							globale.alert(stampa_fiskalizacja.this, "Błąd komunikacji!");
						}else if (wynik != false){
							globale.question(stampa_fiskalizacja.this, "Od ostatniego raportu dobowego wystąpiła sprzedaż.\nWykonać raport dobowy?", new Runnable(){
								@Override
								public void run(){
									new AsyncTask<Void, Void, Boolean>(){
										@Override
										protected void onPreExecute(){
											super.onPreExecute();
											globale.trwaWydruk(stampa_fiskalizacja.this);
										}
										
										@Override
										protected Boolean doInBackground(Void... params){
											// Waits for the printout only if the report command
											// succeeded; fiscalisation continues only after a
											// successful report.
											boolean wynik = comm.raport(1, 1);
											if (wynik)
												comm.czekajNaWydruk();
											return wynik;
										}
										
										@Override
										protected void onPostExecute(Boolean Result){
											super.onPostExecute(Result);
											globale.koniecWydruku();
											if (Result)
												procesFiskalizacji();
											else
												globale.alert(stampa_fiskalizacja.this, "Błąd:\n"+comm.errorText);
										}
									}.execute();
								}
							});
						}else
							procesFiskalizacji();
					}
				}.execute();
			}
		});
		
		// Called after the listeners are set, so the header and rates load as soon as the screen
		// opens.
		odczytDanych();
		
		// Keeps the soft keyboard hidden on this screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Pyta czy kontynuować, potem wywołuje {@link #kontynuacjaFiskalizacji()}
	 */
	void procesFiskalizacji(){
		globale.question(this,
				"Fiskalizacja jest operacją nieodwracalną.\nPo jej zakończeniu do pamięci fiskalnej zostanie wpisany NIP i nie będzie można go zmienić!\nNa pewno chcesz kontynować?",
				this::kontynuacjaFiskalizacji);
	}

	/**
	 * Drukuje kontrolny wydruk nagłówka i pyta o potwierdzenie poprawności wydruku, wywołuje {@link #fiskalizuj()}
	 */
	void kontynuacjaFiskalizacji(){
		// wykonaj wydruk kontrolny
		new AsyncTask<Void, Void, Boolean>(){
			@Override
			protected void onPreExecute(){
				super.onPreExecute(); globale.trwaWydruk(stampa_fiskalizacja.this);
			}

			@Override
			protected Boolean doInBackground(Void... params){
				// Unlike the daily report step, this waits for printing even when raport returned
				// false.
				boolean ok = comm.raport(3, 1);
				comm.czekajNaWydruk();
				return ok;
			}

			@Override
			protected void onPostExecute(Boolean wynik){
				super.onPostExecute(wynik);
				globale.koniecWydruku();
				if (wynik)
					globale.question(stampa_fiskalizacja.this, "Wykonano kontrolny wydruk nagłówka.\nCzy potwierdzasz jego prawidłowość i chcesz zafiskalizować urządzenie?", stampa_fiskalizacja.this::fiskalizuj);
				else
					globale.alert(stampa_fiskalizacja.this, "Błąd:\n"+comm.errorText);
			}
		}.execute();
	}
	
	/**
	 * Fiskalizuje urządzenie; wywoływana po potwierdzeniu nagłówka w {@link #kontynuacjaFiskalizacji()}
	 */
	void fiskalizuj(){
		new AsyncTask<Void, Void, Boolean>(){
			// The progress box is kept in a field so onPostExecute can dismiss it.
			globale.ProgressBox pd;
			@Override
			protected void onPreExecute(){
				super.onPreExecute(); pd = globale.ProgressBox.show(stampa_fiskalizacja.this, "Czekaj...", "Czekaj, trwa fiskalizacja");
			}

			@Override
			protected Boolean doInBackground(Void... params){
				boolean ok = comm.fiskalizacja();
				comm.czekajNaWydruk();
				return ok;
			}

			@Override
			protected void onPostExecute(Boolean wynik){
				super.onPostExecute(wynik);
				pd.dismiss();
				if (wynik)
					globale.alert(stampa_fiskalizacja.this, "Urządzenie zostało zafiskalizowane prawidłowo", ()->{
						// After the success alert is closed, ekkr_rejestracja_novi opens only if
						// the kluczAPI and numerSAP settings are both non-empty and
						// globale.pokazNowaKsiazkePoFiskalizacji is set; in every case this
						// activity finishes.
						String sap = globale.odczytUstawieniaString(stampa_fiskalizacja.this, "numerSAP");
						if (!TextUtils.isEmpty(globale.odczytUstawieniaString(stampa_fiskalizacja.this, "kluczAPI")) && !TextUtils.isEmpty(sap) && globale.pokazNowaKsiazkePoFiskalizacji){
							startActivity(new Intent(stampa_fiskalizacja.this, ekkr_rejestracja_novi.class));
							finish();
						}else
							finish();
					});
				else
					globale.alert(stampa_fiskalizacja.this, "Błąd:\n"+comm.errorText);
			}
		}.execute();
	}
	
	/**
	 * Reads the header and VAT rates in the background, then formats them into the two text views;
	 * any failed read skips all formatting.
	 */
	void odczytDanych(){
		new AsyncTask<Void, Void, Boolean>(){
			// Text accumulators, built up only in onPostExecute on the UI thread.
			String oN = "", oS = "";
			// Six header lines, filled in place by odczytNaglowka.
			final liniaNaglowka[] naglowek = new liniaNaglowka[6];
			// A one-element out array for the raw rate string; after a successful read it is
			// replaced by the split entries.
			String[] stawki = new String[1];

			@Override
			protected void onPreExecute(){
				super.onPreExecute(); globale.trwaKomunikacja(stampa_fiskalizacja.this);
			}

			@Override
			protected Boolean doInBackground(Void... params){
				if (!comm.odczytNaglowka(naglowek)) return false;
				if (!comm.odczytStawekVAT(stawki)) return false;
				return true;
			}

			@Override
			protected void onPostExecute(Boolean wynik){
				super.onPostExecute(wynik);
				globale.koniecKomunikacji();
				if (globale.rozlaczonoPolaczenie){
					finish();
					return;
				}
				if (wynik){
					for (int i = 0; i < naglowek.length; i++){
						// Builds a three-flag marker: centred, wide but not tall gives "(c" then
						// "(cs" then "(cs_) ", so the line reads "1: (cs_) text".
						String prefix = (naglowek[i].centrowanie ? "(c" : "(_"), d=(naglowek[i].szerokaCzcionka?prefix+"s":prefix+"_"), suffix=(naglowek[i].wysokaCzcionka?d+"w":d+"_")+") ";
						oN += (i+1 + ": " + suffix + naglowek[i].tekst + "\n");
					}
					tNaglowek.setText(oN);

					// A read can succeed yet leave the slot null, which is reported with
					// comm.errorText.
					if (stawki[0] == null){
						globale.alert(stampa_fiskalizacja.this, "Błąd:\n"+comm.errorText);
					}else{
						// Entries are separated by U+001E. Each starts with a rate id character
						// followed by its value: "=" shows as ZWOLNIONA, "?" as REZERWA, and
						// otherwise a percentage with the comma turned into a dot, e.g. "A23,00"
						// gives "A = 23.00%".
						stawki = stawki[0].split("\u001E");
						for (String s : stawki){
							int idStawki = s.charAt(0);
							s = s.substring(1);
							// On teta, ids from 'H' upward are shown shifted back by 7 with an R
							// suffix, e.g. 'H' with "8" gives "AR = 8%". Id 'O' is shown only when
							// its value is "=", and values of "?" are skipped.
							if (comm.teta() && idStawki >= 'H'){ // Teta
								if (idStawki == 'O'){ // Ryczałt
									if (s.equals("=")) oS += "R = RYCZAŁT\n";
								} else
									if (!s.equals("?"))
										oS += (char)(idStawki - 7) + "R = " + s + "%\n";
							}else{
								oS += (char)idStawki + " = ";
								switch (s){
									case "=":
										oS += "ZWOLNIONA";
										break;
									case "?":
										oS += "REZERWA";
										break;
									default:
										oS += s.replace(',', '.') + "%";
								}
								oS += "\n";
							}
						}
						tStawki.setText(oS);
					}
				}
			}
		}.execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case iNaglowek:
			case iStawki:
				if (resultCode == RESULT_OK)
					odczytDanych();
				break;
			// Finishes regardless of the result code.
			case NOWA_KSIAZKA:
				finish();
				break;
		}
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		// The screen closes on restart only when globale.trzebaZamknac or
		// globale.rozlaczonoPolaczenie is set; trzebaZamknac is cleared so the request is handled
		// once.
		if (!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie) return;
		globale.trzebaZamknac = false; finish();
	}
}
