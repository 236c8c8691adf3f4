/*
 * Shows and edits a connected device's serial-link settings (speed, parity, stop bits) through
 * three spinners. On creation it fills the spinners from fixed arrays and then clicks the read
 * button. The read task fetches the current settings in the background, and wczytajUstawienia
 * moves each spinner to the matching entry. The write button packs the choices into one record,
 * using the same separators the reader parses, and sends it in the background. Both tasks bracket
 * their work with globale.trwaKomunikacja and koniecKomunikacji, and the screen closes when
 * globale reports a dropped connection.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

public class stampa_ustawienia_lacznosci_online_RS extends BaseActivity implements AdapterView.OnItemSelectedListener{
	 
	private  Spinner  	sPredkosc;
	private  Spinner  	sParzystosc;
	private  Spinner  	sLiczbaBitoStopu;

	private  Button 		bOdczyt;
	private  Button 		bZapis;
	
	/**
	 * Spinner positions map to these entries by index, and wczytajUstawienia selects by fixed
	 * index, so reorder these arrays only together with it. The padding is removed with trim()
	 * before a value is sent.
	 */
	private final String[] predkosc =				{ "  9600  ", "  19200  " , "  38400  ", "  57600  ", "  115200  " };
	private final String[] parzystosc =				{ "  Brak  ", "  Parzyste  " , "  Nieparzyste  " };
	private final String[] liczbaBitowStopu =		{ "   1   ", "   2   "};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stampa_ustawienia_lacznosci_online__rs);

		bOdczyt =	(Button) findViewById(R.id.buttonUstawieniaLacznosciOnlineRSOdczyt);
		bZapis= 	(Button) findViewById(R.id.buttonUstawieniaLacznosciOnlineRSZapis);
		if (comm.toJestKasaOnline()){
			bOdczyt.setText("Odczyt z kasy");
			bZapis.setText("Zapis do kasy");
		}

		sPredkosc= 			(Spinner) findViewById(R.id.sOnlineRSPredkosc);
		sParzystosc= 		(Spinner) findViewById(R.id.sOnlineRSParzystosc);
		sLiczbaBitoStopu= 	(Spinner) findViewById(R.id.sOnlineRSLiczbaBitowStopu);

		ArrayAdapter<String> comboAdapter = new ArrayAdapter<>(this, android.R.layout.simple_gallery_item, predkosc)    ;
		sPredkosc.setAdapter(comboAdapter)																			;
		sPredkosc.setOnItemSelectedListener(this)																	;
		comboAdapter = new ArrayAdapter<>(this, android.R.layout.simple_gallery_item, parzystosc)					;
		sParzystosc.setAdapter(comboAdapter)																		;
		sParzystosc.setOnItemSelectedListener(this)																	;
		comboAdapter = new ArrayAdapter<>(this, android.R.layout.simple_gallery_item, liczbaBitowStopu)				;
		sLiczbaBitoStopu.setAdapter(comboAdapter)																	;
		sLiczbaBitoStopu.setOnItemSelectedListener(this)															;

		bOdczyt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				new AsyncTask<Void, Void, String>(){

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_RS.this);
					}

					@Override
					protected String doInBackground(Void... voids) {
						return comm.odczytUstawienOnline(4, 1);
					}

					@Override
					protected void onPostExecute(String answer) {
						super.onPostExecute(answer);
						globale.koniecKomunikacji();
						if(globale.rozlaczonoPolaczenie) {
							finish();
							return;
						}
						// An empty or null reply counts as a failure: comm.errorText is shown and
						// the spinners are not touched.
						if (!TextUtils.isEmpty(answer)) {
							wczytajUstawienia(answer);
							globale.alert(stampa_ustawienia_lacznosci_online_RS.this, "Ustawienia odczytano poprawnie");
						} else {
							globale.alert(stampa_ustawienia_lacznosci_online_RS.this, "Błąd:\n" + comm.errorText);
						}
					}
				}.execute();
			}
		});	
		
		bZapis.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {

				final Vector<String> ustawienia=new Vector<>();
				// Builds one record. For example, 19200, parity position 1 and 2 stop bits give
				// "A1", U+001E, "FB19200", U+001F, "C1", U+001F, "E2". Parity is sent as its
				// spinner position, while speed and stop bits are sent as trimmed text.
				ustawienia.add("A1"+"\u001E"+"FB"+sPredkosc.getSelectedItem().toString().trim()+"\u001F"+"C"+sParzystosc.getSelectedItemPosition()+"\u001F"+"E"+sLiczbaBitoStopu.getSelectedItem().toString().trim());

				new AsyncTask<Void, Void, Boolean>(){
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_RS.this);
					}

					@Override
					protected Boolean doInBackground(Void... voids) {
						boolean zapisano=true;
						// Stops at the first record that fails, so the result is true only if
						// every record was written. An empty vector would yield true.
						for(String s:ustawienia){
							zapisano=comm.zapisUStawienOnline(s);
							if(!zapisano)
								break;
						}
						return zapisano;
					}

					@Override
					protected void onPostExecute(Boolean zapisanoCaluosc) {
						super.onPostExecute(zapisanoCaluosc);
						globale.koniecKomunikacji();
						// After a dropped connection the screen closes and no result alert is
						// raised.
						if(globale.rozlaczonoPolaczenie) {
							finish();
							return;
						}
						if (zapisanoCaluosc)
							globale.alert(stampa_ustawienia_lacznosci_online_RS.this, "Ustawienia zapisano prawidłowo.");
						else
							globale.alert(stampa_ustawienia_lacznosci_online_RS.this, "Błąd:\n" + comm.errorText);
					}
				}.execute();
			}
		});

		// Only the controls are hidden; the write still sends the current parity and stop-bit
		// selections.
		if(comm.toJestDrukarkaNovitusowa()){
			findViewById(R.id.textViewParzystosc).		setVisibility(View.GONE);
			findViewById(R.id.sOnlineRSParzystosc).		setVisibility(View.GONE);
			findViewById(R.id.textViewLiczbaBitowStopu).setVisibility(View.GONE);
			findViewById(R.id.sOnlineRSLiczbaBitowStopu).setVisibility(View.GONE);
		}
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)			   ;
		// Reads the settings as soon as the screen opens, so the spinners start from the device's
		// values rather than from position 0.
		bOdczyt.performClick();
	}
	/**
	 * Drops the first character of the settings record and splits the rest on U+001F into fields,
	 * each a one-letter key followed by its value. For example, "FB19200" yields key B with value
	 * 19200. A reply with a single record leaves the spinners unchanged, and unknown keys are
	 * ignored.
	 */
	private void wczytajUstawienia(String answer){
		String 		fragment;
	    char 		param			;
	    String 		value=""		;
		final String[] dane=answer.split("\u001E")													;
		// the settings fields are in the second record
		if(dane.length > 1){
			for (String s : dane[1].substring(1).split("\u001F")) {
				fragment = s									;
	            param = fragment.charAt(0)						;
	            value = fragment.substring(1)					;
	            switch (param) {
	            	case 'B':
	            		// The hash only narrows the candidates, and each case still confirms with
	            		// equals. Any value that matches no listed speed falls back to position 0,
	            		// the first entry.
	            		int id = value.hashCode();
	            		switch (id) {
							case 1751517:
								sPredkosc.setSelection(0);
								break;
							case 47000202:
								if (value.equals("19200")) {
									sPredkosc.setSelection(1);
								} else {
									sPredkosc.setSelection(0);
								}
								break;
							case 48819375:
								if (value.equals("38400")) {
									sPredkosc.setSelection(2);
								} else {
									sPredkosc.setSelection(0);
								}
								break;
							case 50638548:
								if (value.equals("57600")) {
									sPredkosc.setSelection(3);
								} else {
									sPredkosc.setSelection(0);
								}
								break;
							case 1449709437:
								if (value.equals("115200")) {
									sPredkosc.setSelection(4);
								} else {
									sPredkosc.setSelection(0);
								}
								break;
							default:
								sPredkosc.setSelection(0);
								break;
	            		}
	                    break;

	                case 'C':
	                	// Expects the numeric parity position in the order of parzystosc, which
	                	// matches what the write side sends.
	                	sParzystosc.setSelection(Integer.parseInt(value));
	                    break;

	                case 'E':
	                	// Any stop-bit value other than "2" selects the first entry.
	                	int pos=value.equals("2")?1:0;
	                	sLiczbaBitoStopu.setSelection(pos);        
	                    break;	                    
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears trzebaZamknac before closing, so the request is used up once.
		// rozlaczonoPolaczenie is not reset here.
		if(globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
			globale.trzebaZamknac = false;
			finish();
		}
	}

	/**
	 * Recolours the text of the spinner's first child each time a choice is made, for all three
	 * spinners.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.kolorSpinnera))					;
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) 																	{}

}
