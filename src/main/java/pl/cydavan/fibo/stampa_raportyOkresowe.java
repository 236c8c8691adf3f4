/*
 * Drives the periodic report screen: the user picks a report kind and a range (whole memory,
 * dates, report numbers, one month or the previous month), and the selection is sent to the device
 * through `comm`. In settlement mode, set by the `rozliczeniowy` extra, the screen also asks for a
 * 10-digit unique number and a printer date, and may first switch to read-only mode. When print is
 * pressed, the UI state is copied into plain fields and saved to the "raporty" file so it can be
 * restored next time. A background task then validates the device state and issues the call. A
 * polling thread hides the abort button once printing ends.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Radio groups split into report kind (detailed, short, checksums, three event kinds) and range
 * (whole, dates, numbers, month, previous month); listeners on both groups keep the range controls
 * in step with the chosen kind.
 */
public class stampa_raportyOkresowe extends BaseActivity {

	private TextView poleTekstowe1, poleTekstowe2, lDataDrukarkiLabel, lDataDrukarki;
	private RadioButton rMiesieczny, rWgDat, rWgNumerow, rSzczegolowy, rSumKontrolnych, rSkrocony, rCalosc, rZaPoprzedniMiesiac,
		rZdarzenLaczny, rZdarzenProgramowanie, rZdarzenAwaryjne;
	private Button button1, button2, bPrzerwij;
	private EditText eNumerUnikatowy;
	/**
	 * Request codes for `startActivityForResult`; `onActivityResult` uses them to decide which
	 * text field receives the returned value.
	 */
	private static final int wyborMiesiaca = 1, wyborNumeru1 = 2, wyborNumeru2 = 3;
	private DatePickerFragment wyborDaty;
	private final String plikDanych = "raporty";
	/**
	 * Snapshot of the UI taken when print is pressed; `wykonajRaport` reads only these fields on
	 * the background thread, never the views.
	 */
	private boolean rozliczeniowy, tylkoOdczyt, skrocony = false, raportSum = false, calosc = false, wgdat = false, 
			wgnumerow = false, miesieczny = false, zaPoprzedniMiesiac = false, zdarzenLaczny=false, zdarzenProgramowanie=false,
			zdarzenAwaryjne=false;
	private String poleDataNumer1 = "", poleDataNumer2 = "", dataDrukarkiW="", numerUnikatowy="", dataDrukarki="";
	/**
	 * Fixed layout by index: 0 short, 1 whole, 2 by dates, 3 by numbers, 4 monthly, 5 and 6 the
	 * two range fields, 7 printer date, 8 unique number, 9 previous month, 10 checksums, 11 to 13
	 * the three event kinds. Save and restore must use the same indexes.
	 */
	private Vector<Object> daneZapamietane;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raporty_okresowe);

		rozliczeniowy = getIntent().getBooleanExtra("rozliczeniowy", false);
		tylkoOdczyt = getIntent().getBooleanExtra("tylkoOdczyt", false);
		
		rSzczegolowy = (RadioButton) findViewById(R.id.radioRaportSzczegolowy);
		rSkrocony = (RadioButton) findViewById(R.id.radioRaportSkrocony);
		rSumKontrolnych = (RadioButton) findViewById(R.id.radioRaportSum);
		rZdarzenLaczny = (RadioButton) findViewById(R.id.radioRaportZdarzenLaczny);
		rZdarzenProgramowanie = (RadioButton) findViewById(R.id.radioRaportZdarzenProgramowanie);
		rZdarzenAwaryjne = (RadioButton) findViewById(R.id.radioRaportZdarzenAwaryjne);
		// Event reports are offered only when `comm.toJestDrukarkaOnline()` is true.
		if (!comm.toJestDrukarkaOnline()) {
			rZdarzenLaczny.setVisibility(View.GONE);
			rZdarzenProgramowanie.setVisibility(View.GONE);
			rZdarzenAwaryjne.setVisibility(View.GONE);
		}
		rCalosc = (RadioButton) findViewById(R.id.radioTypCalosc);
		rWgDat = (RadioButton) findViewById(R.id.radioTypWgDat);
		rWgNumerow = (RadioButton) findViewById(R.id.radioTypWgNumerow);
		rMiesieczny = (RadioButton) findViewById(R.id.radioTypMiesieczny);
		rZaPoprzedniMiesiac = (RadioButton) findViewById(R.id.radioTypZaPoprzedniMiesiac);
		bPrzerwij = (Button) findViewById(R.id.przerwijDrukujRaportOkresowy);

		// Settlement mode never offers event reports. If `toJestUrzadzenieOnline` is false, the
		// report is forced to detailed and the whole report-kind group is hidden. If it is true,
		// checksums and the month-based ranges are hidden instead.
		if (rozliczeniowy) {
			rZdarzenLaczny.setVisibility(View.GONE);
			rZdarzenAwaryjne.setVisibility(View.GONE);
			rZdarzenProgramowanie.setVisibility(View.GONE);
			if (!comm.toJestUrzadzenieOnline()) {
				rSzczegolowy.setChecked(true);
				((View)findViewById(R.id.typRaportu)).setVisibility(View.GONE);
			} else {
				rSumKontrolnych.setVisibility(View.GONE);
				// Move the selection to "whole" before the month options are hidden, so the
				// checked range is never invisible.
				if (rMiesieczny.isChecked() || rZaPoprzedniMiesiac.isChecked())
					rCalosc.setChecked(true);
				rMiesieczny.setVisibility(View.GONE);
				rZaPoprzedniMiesiac.setVisibility(View.GONE);
			}
			setTitle("Raport rozliczeniowy");
			if (!tylkoOdczyt)
				findViewById(R.id.layoutRozliczeniowy).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.layoutRozliczeniowy).setVisibility(View.GONE);
		}
		
		// Checksum reports are hidden for these device families regardless of mode.
		if (comm.zetalubD10() || comm.teta() || comm.t10()) 
			rSumKontrolnych.setVisibility(View.GONE);

		poleTekstowe1 = (TextView) findViewById(R.id.textDataPoczatkowa);
		poleTekstowe2 = (TextView) findViewById(R.id.textDataKoncowa);
		button1 = (Button) findViewById(R.id.buttonWybierzDate);
		button2 = (Button) findViewById(R.id.buttonWybierzDateKoncowa);
		lDataDrukarkiLabel = (TextView) findViewById(R.id.lDataDrukarkiLabel);
		lDataDrukarki = (TextView) findViewById(R.id.lDataDrukarki);
		// Underlining makes the printer-date label and value look clickable; both open the same
		// date picker.
		lDataDrukarki.setPaintFlags(lDataDrukarki.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		eNumerUnikatowy = (EditText) findViewById(R.id.eNumerUnikatowy);
		lDataDrukarkiLabel.setPaintFlags(lDataDrukarkiLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// `globale.poleTekstowe` tells the shared date picker which view to write into, so it must
		// be set before `show`. The picker is preset to yesterday. On the first of a month,
		// `add(DATE, -1)` rolls back to the last day of the previous month. The `+1` is needed
		// because `Calendar` months are zero-based.
		lDataDrukarkiLabel.setOnClickListener(l -> {
            globale.poleTekstowe=(TextView) findViewById(R.id.lDataDrukarki);
            wyborDaty = new DatePickerFragment();
            Time now = new Time();
            now.setToNow();
            GregorianCalendar cal = new GregorianCalendar(now.year, now.month, now.monthDay);
            cal.add(Calendar.DATE, -1);
            DatePickerFragment.wybranaData = String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
            wyborDaty.show(getFragmentManager(), "datePicker");
        });
		lDataDrukarki.setOnClickListener(l -> lDataDrukarkiLabel.performClick());

        // The first button's action depends on the selected range: monthly opens the month picker,
        // by-dates opens the date picker on the start field, and anything else opens the number
        // picker for the start number. The current text is passed so the picker can start from it.
        button1.setOnClickListener(v -> {
            if (rMiesieczny.isChecked()) {// wybierz miesiac
                Intent intent = new Intent(stampa_raportyOkresowe.this,
                        monthYearPicker.class);
                intent.putExtra("data", poleTekstowe1.getText());
                startActivityForResult(intent, wyborMiesiaca);
            } else if (rWgDat.isChecked()) {
                globale.poleTekstowe = (TextView) findViewById(R.id.textDataPoczatkowa);
                wyborDaty = new DatePickerFragment();
                wyborDaty.show(getFragmentManager(), "datePicker");
            } else {
                Intent intent = new Intent(stampa_raportyOkresowe.this,
                        numberPicker.class);
                intent.putExtra("numer", poleTekstowe1.getText().toString());
                startActivityForResult(intent, wyborNumeru1);
            }
        });

        // The second button is visible only for the date and number ranges (see
        // `zmienZaznaczenie`), so the else branch is the end-number case.
        button2.setOnClickListener(v -> {
            if (rWgDat.isChecked()) {// wybierz date
                globale.poleTekstowe = (TextView) findViewById(R.id.textDataKoncowa);
                wyborDaty = new DatePickerFragment();
                wyborDaty.show(getFragmentManager(), "datePicker");
            } else {// wybierz numer
                Intent intent = new Intent(stampa_raportyOkresowe.this,
                        numberPicker.class);
                intent.putExtra("numer", poleTekstowe2.getText().toString());
                startActivityForResult(intent, wyborNumeru2);
            }
        });

        // Any change of report kind re-runs `ustawZakres`, because event reports allow only date
        // or number ranges.
        rSzczegolowy.setOnCheckedChangeListener((buttonView, isChecked) -> ustawZakres());

        rSkrocony.setOnCheckedChangeListener((buttonView, isChecked) -> ustawZakres());
        rZdarzenProgramowanie.setOnCheckedChangeListener((buttonView, isChecked) -> ustawZakres());
        rZdarzenAwaryjne.setOnCheckedChangeListener((buttonView, isChecked) -> ustawZakres());
        rZdarzenLaczny.setOnCheckedChangeListener((buttonView, isChecked) -> ustawZakres());

        // Each range change rebuilds the range controls and clears their text.
        rCalosc.setOnCheckedChangeListener((buttonView, isChecked) -> zmienZaznaczenie());
        rWgDat.setOnCheckedChangeListener((buttonView, isChecked) -> zmienZaznaczenie());
        rWgNumerow.setOnCheckedChangeListener((buttonView, isChecked) -> zmienZaznaczenie());
        rMiesieczny.setOnCheckedChangeListener((buttonView, isChecked) -> zmienZaznaczenie());
        rZaPoprzedniMiesiac.setOnCheckedChangeListener((buttonView, isChecked) -> {
            zmienZaznaczenie();
        });

        findViewById(R.id.buttonDrukujRaportOkresowy).setOnClickListener(view -> {
            // The flags are copied here, on the UI thread, because the `AsyncTask` later reads
            // them off the UI thread.
            skrocony = rSkrocony.isChecked();
            raportSum = rSumKontrolnych.isChecked();
            calosc = rCalosc.isChecked();
            wgdat = rWgDat.isChecked();
            wgnumerow = rWgNumerow.isChecked();
            miesieczny = rMiesieczny.isChecked();
            zaPoprzedniMiesiac = rZaPoprzedniMiesiac.isChecked();
            poleDataNumer1 = poleTekstowe1.getText().toString();
            poleDataNumer2 = poleTekstowe2.getText().toString();
            dataDrukarkiW = lDataDrukarki.getText().toString();
            numerUnikatowy = eNumerUnikatowy.getText().toString();
            zdarzenLaczny = rZdarzenLaczny.isChecked();
            zdarzenProgramowanie = rZdarzenProgramowanie.isChecked();
            zdarzenAwaryjne = rZdarzenAwaryjne.isChecked();

            // zapamietanie danych
            daneZapamietane = new Vector<>(14);
            daneZapamietane.add(0, skrocony);
            daneZapamietane.add(1, calosc);
            daneZapamietane.add(2, wgdat);
            daneZapamietane.add(3, wgnumerow);
            daneZapamietane.add(4, miesieczny);
            daneZapamietane.add(5, poleDataNumer1);
            daneZapamietane.add(6, poleDataNumer2);
            daneZapamietane.add(7, dataDrukarkiW);
            daneZapamietane.add(8, numerUnikatowy);
            daneZapamietane.add(9, zaPoprzedniMiesiac);
            daneZapamietane.add(10, raportSum);
            daneZapamietane.add(11, zdarzenLaczny);
            daneZapamietane.add(12, zdarzenProgramowanie);
            daneZapamietane.add(13, zdarzenAwaryjne);
            globale.serializuj(stampa_raportyOkresowe.this, plikDanych,
                    daneZapamietane);

            // The unique number must be exactly 10 characters. From the printer date only digits
            // are kept, and exactly 8 are required. A `YYYY-MM-DD` value becomes `YYYYMMDD`, and
            // `substring(2)` leaves `YYMMDD` for `ustawRozliczeniowy`.
            if (!tylkoOdczyt && rozliczeniowy) {
                if (numerUnikatowy.length() != 10) {
                    globale.alert(this, "  Wpisz numer unikatowy!  ");
                    eNumerUnikatowy.requestFocus();
                    return;
                }
                dataDrukarki = dataDrukarkiW.replaceAll("[^0-9]+", "");
                if (dataDrukarki.length() != 8) {
                    globale.alert(this, "  Wprowadź datę z drukarki!  ");
                    return;
                }
                dataDrukarki = dataDrukarki.substring(2);
            }

            // sprawdz daty raportu
            if (wgdat) {
                if (poleDataNumer1.equals("") || poleDataNumer2.equals("")) {
                    globale.alert(stampa_raportyOkresowe.this,
                            "  Wybierz daty do raportu  ");
                    return;
                }
                if (poleDataNumer2.compareTo(poleDataNumer1) < 0) {
                    globale.alert(stampa_raportyOkresowe.this,
                            "  Błędnie ustawiony zakres raportu  ");
                    return;
                }
            } else if (wgnumerow) {// sprawdz numery raportu
                if (poleDataNumer1.equals("") || poleDataNumer2.equals("")) {
                    globale.alert(stampa_raportyOkresowe.this,
                            "  Wybierz numery raportów  ");
                    return;
                }
                // The numbers are compared as integers, so "9" counts as below "10". A plain
                // string comparison would get this order wrong.
                if (Integer.parseInt(poleDataNumer2) < Integer
                        .parseInt(poleDataNumer1)) {
                    globale.alert(stampa_raportyOkresowe.this,
                            "  Błędnie ustawiony zakres raportu  ");
                    return;
                }
            } else if (miesieczny) {
                if (poleDataNumer1.equals("")) {
                    globale.alert(
                            stampa_raportyOkresowe.this,
                            "  Wybierz rok i miesiąc  ");
                    return;
                }
            }
            // Settlement without read-only mode first asks for confirmation, because it switches
            // the device to read-only. `wykonajRaport` runs only if the user confirms.
            if (rozliczeniowy && !tylkoOdczyt) {
                globale.question(stampa_raportyOkresowe.this,
                        "Przejście w tryb tylko do odczytu.\nNa pewno wykonać?", () -> wykonajRaport());
            } else
                wykonajRaport();
        });

        // odtworz dane zapamietane
        if (globale.odtwarzajDane) {
            // Restoring happens after the listeners are attached. Detailed and whole are checked
            // first as defaults. The text fields are set after the radio buttons, because every
            // range change clears them in `zmienZaznaczenie`.
            daneZapamietane = (Vector<Object>) globale.deserializuj(this,
                    plikDanych);
            if (daneZapamietane != null) {
                rSzczegolowy.setChecked(true);
                rCalosc.setChecked(true);
                if (findViewById(R.id.typRaportu).getVisibility() == View.VISIBLE)
                    rSkrocony.setChecked((boolean) daneZapamietane.get(0));
                rCalosc.setChecked((boolean) daneZapamietane.get(1));
                rWgDat.setChecked((boolean) daneZapamietane.get(2));
                rWgNumerow.setChecked((boolean) daneZapamietane.get(3));
                rMiesieczny.setChecked((boolean) daneZapamietane.get(4));
                poleTekstowe1.setText((String) daneZapamietane.get(5));
                poleTekstowe2.setText((String) daneZapamietane.get(6));
                // Reading indexes 9 and up can fail for a stored vector with fewer entries. The
                // empty catch keeps whatever selection is already in place.
                try {
                    rZaPoprzedniMiesiac.setChecked((boolean) daneZapamietane
                            .get(9));
                } catch (Exception e2) {
                }
                try {
                    // A value is restored only into options visible in the current mode, so a
                    // hidden report kind is never selected.
                    if (rSumKontrolnych.getVisibility() == View.VISIBLE
                            && findViewById(R.id.typRaportu).getVisibility() == View.VISIBLE)
                        rSumKontrolnych.setChecked((boolean) daneZapamietane.get(10));
                } catch (Exception e2) {
                }
                try {
                    if (rZdarzenLaczny.getVisibility() == View.VISIBLE) {
                        rZdarzenLaczny.setChecked((boolean) daneZapamietane.get(11));
                        rZdarzenProgramowanie.setChecked((boolean) daneZapamietane.get(12));
                        rZdarzenAwaryjne.setChecked((boolean) daneZapamietane.get(13));
                    }
                } catch (Exception e2) {
                }
            }
        }

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
    
    /**
     * Runs the report on a background task. `onPreExecute` shows the abort button and the
     * communication indicator. `doInBackground` performs the settlement checks and the report call
     * and returns success. `onPostExecute` reports the outcome and starts completion polling. The
     * abort listener is attached on each call.
     */
    void wykonajRaport() {
    	new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				bPrzerwij.setVisibility(View.VISIBLE);
				globale.trwaKomunikacja(stampa_raportyOkresowe.this);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				
				if (rozliczeniowy) {
					if (!tylkoOdczyt) {
						// As the branch comments state, -1 from `ostatniParagon` means no
						// connection, and any positive receipt or invoice count means the day is
						// open. Both cases put a message in `comm.errorText` and return false.
						int paragony = comm.ostatniParagon();
						if (paragony == -1) { // nie udalo sie polaczyc
							comm.errorText="Brak komunikacji z drukarką";
							return false;
						} else {
							int faktury = comm.ostatniaFaktura();
							if (paragony > 0 || faktury > 0) { // otwarta doba
								comm.errorText="Otwarta doba. Nie można wykonać raportu rozliczeniowego!";
								return false;
							}
						}
						// The device's unique number is compared after dropping non-digits. If the
						// device returns null, the comparison is skipped and the run continues.
						String nrUnik = comm.numerUnikatowy();
						if (nrUnik !=null) {
							nrUnik = nrUnik.replaceAll("[^0-9]","");
							if (!nrUnik.equals(numerUnikatowy)) {
								comm.errorText="Nieprawidłowy numer unikatowy";
								return false;							
							}
						}
						
					}				
					// Always called in settlement mode, including the read-only case, before the
					// report itself.
					comm.ustawRozliczeniowy(tylkoOdczyt, numerUnikatowy, dataDrukarki);
				}
					
				// Kind codes passed to `comm`: short 3, checksums 4, combined events 5,
				// programming events 6, emergency events 7, otherwise 1. The order of the checks
				// matters only if more than one flag is set.
				int rodzaj;
				if (skrocony)
					rodzaj = 3;
				else if (raportSum)
					rodzaj = 4;
				else if (zdarzenLaczny)
					rodzaj = 5;
				else if (zdarzenProgramowanie)
					rodzaj = 6;
				else if (zdarzenAwaryjne)
					rodzaj = 7;
				else
					rodzaj = 1;
				boolean wynik;
				// The range flags are tested in the same order as the radio group. A date field
				// loses its dashes and its first two characters, so `YYYY-MM-DD` is sent as
				// `YYMMDD`; the month field is cut the same way. Report numbers are passed as
				// entered.
				if (calosc)
					wynik = comm.raportOkresowyCalosci(rodzaj, rozliczeniowy);
				else if (wgdat)
					wynik = comm.raportOkresowyWgDat(rodzaj,
							poleDataNumer1.replace("-", "").substring(2),
							poleDataNumer2.replace("-", "").substring(2), rozliczeniowy);
				else if (wgnumerow)
					wynik = comm.raportOkresowyWgNumerow(rodzaj,
							poleDataNumer1, poleDataNumer2, rozliczeniowy);
				else if (miesieczny)
					wynik = comm.raportMiesieczny(rodzaj,
							poleDataNumer1.replace("-", "").substring(2), rozliczeniowy);
				else {// poprzedni miesiac
					wynik = comm.raportPoprzedniMiesiac(rodzaj, rozliczeniowy);
				}
				return wynik;
			}

			@Override
			protected void onPostExecute(final Boolean result) {
				super.onPostExecute(result);
				// A false result shows `comm.errorText` and hides the abort button. On success the
				// abort button stays visible until `checkPrinting` hides it.
				globale.koniecKomunikacji();
		        if(globale.rozlaczonoPolaczenie){  //wylogowano
		            finish();
		            return;
		        }
		        if (!result){
		        	globale.alert(stampa_raportyOkresowe.this,"Błąd:\n"+comm.errorText);
		        	bPrzerwij.setVisibility(View.GONE);
		        }
		        else {
		        	// Polling runs on a plain thread after a 2-second delay. `checkPrinting`
		        	// blocks with sleeps, so it must stay off the UI thread.
		        	new Thread(()->{
			    		SystemClock.sleep(2000);
			    		checkPrinting();
			        	}).start();					
		        	
		            globale.alert(stampa_raportyOkresowe.this,"Drukarka przyjęła zlecenie wydruku");		        	
		        }
			}
    	}.execute();
    	
		// Abort sends `przerwanieWydruku` off the UI thread and hides the button afterwards,
		// whatever the outcome.
		bPrzerwij.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				new AsyncTask<Void,Void,Void>(){

					@Override
					protected Void doInBackground(Void... params) {
						comm.przerwanieWydruku();
						return null;
					}
					
					@Override
					protected void onPostExecute(Void resultado) {
						super.onPostExecute(resultado);
						bPrzerwij.setVisibility(View.GONE);
					}
				}.execute();
			}
			
		});
    }

	/**
	 * Checks every 500 ms while `sprawdzTrwaWydruk` is true. The button is hidden through
	 * `runOnUiThread` once `comm.kasaDrukuje` goes false. If `sprawdzTrwaWydruk` becomes false
	 * first, the loop ends without changing the button.
	 */
	void checkPrinting(){
		while(comm.sprawdzTrwaWydruk()){
			if (!comm.kasaDrukuje) {
				runOnUiThread(()->bPrzerwij.setVisibility(View.GONE));
				return;
			}
			SystemClock.sleep(500);
		}
	}

	/**
	 * For any event report only the date and number ranges remain. Date is selected unless number
	 * is already chosen, which moves the selection off a hidden option.
	 */
	void ustawZakres() {
	    if (rZdarzenLaczny.isChecked() || rZdarzenAwaryjne.isChecked() || rZdarzenProgramowanie.isChecked()) {
	        rCalosc.setVisibility(View.GONE);
	        rMiesieczny.setVisibility(View.GONE);
	        rZaPoprzedniMiesiac.setVisibility(View.GONE);
			if (!rWgNumerow.isChecked()) //jesli nie wybrano wg numerow, to zaznacz wg dat
				rWgDat.setChecked(true);
        } else {
	        rCalosc.setVisibility(View.VISIBLE);
            if (!rozliczeniowy) {
                rMiesieczny.setVisibility(View.VISIBLE);
                rZaPoprzedniMiesiac.setVisibility(View.VISIBLE);
            }
        }
	}

	/**
	 * Configures the range inputs: monthly uses one field and one button, whole and previous month
	 * need none, and dates or numbers use both with matching captions. Every change clears the
	 * entered values, so a date never remains in a number field.
	 */
	void zmienZaznaczenie() {
		if (rMiesieczny.isChecked()) {
			poleTekstowe1.setVisibility(View.VISIBLE);
			poleTekstowe1.setText("");
			poleTekstowe2.setVisibility(View.GONE);
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			button1.setText("  Wybierz miesiąc  ");
		} else if (rCalosc.isChecked() || rZaPoprzedniMiesiac.isChecked()) {
			poleTekstowe1.setVisibility(View.GONE);
			poleTekstowe2.setVisibility(View.GONE);
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);
		} else {
			poleTekstowe1.setVisibility(View.VISIBLE);
			poleTekstowe2.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			if (rWgDat.isChecked()) {// wg dat
				button1.setText("  Wybierz datę początkową  ");
				button2.setText("  Wybierz datę końcową  ");
				poleTekstowe1.setText("");
				poleTekstowe2.setText("");
			} else {
				button1.setText("  Wybierz numer początkowy  ");
				button2.setText("  Wybierz numer końcowy  ");
				poleTekstowe1.setText("");
				poleTekstowe2.setText("");
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick writes back, into the field chosen by the request code. On cancel
        // the field keeps its old text. The keyboard is hidden again after the picker returns.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case wyborMiesiaca:
                    poleTekstowe1.setText(data.getStringExtra("data"));
                    break;
                case wyborNumeru1:
                    poleTekstowe1.setText(data.getStringExtra("numer"));
                    break;
                case wyborNumeru2:
                    poleTekstowe2.setText(data.getStringExtra("numer"));
                    break;
            }
        }
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
	protected void onRestart() {
		super.onRestart();
		// Closes the screen on return if another screen set `trzebaZamknac` or the connection was
		// dropped. The flag is cleared so it takes effect only once.
		if(globale.trzebaZamknac || globale.rozlaczonoPolaczenie){
			globale.trzebaZamknac=false;
			finish();
		}
	}

}
