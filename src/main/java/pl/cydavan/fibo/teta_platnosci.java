/*
 * Screen for reading and writing, through comm, the names of payments 2 to 7 and the choice of
 * default payment. Payment 1 has no name field. The radio buttons cover all seven payments and use
 * 0-based indexes, while payment numbers in comm calls are 1-based. Reading and writing each run
 * in an AsyncTask bracketed by globale.trwaKomunikacja and globale.koniecKomunikacji. A write also
 * stores the form locally under plikPlatnosci, and that copy is restored into the fields on start
 * when globale.odtwarzajDane is set.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

public class teta_platnosci extends BaseActivity
{
	/**
	 * Total number of payments, including payment 1. The name arrays hold one fewer because
	 * payment 1 has no editable name.
	 */
	public static final int ILOSCPLATNOSCI=7;
	final String plikPlatnosci="teta_platnosci";
	Button bOdczyt, bZapis;
	EditText [] nazwyPlatnosci;
	RadioButton [] domyslnePlatnosci;
	EditText ePlatnosc2, ePlatnosc3, ePlatnosc4, ePlatnosc5, ePlatnosc6, ePlatnosc7;
	RadioButton rB1,rB2,rB3,rB4,rB5,rB6,rB7;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teta_platnosci);

		// przyciski wyboru domyślnej płatności
		rB1=(RadioButton) findViewById(R.id.rPlatnosc1Domyslna);
		rB2=(RadioButton) findViewById(R.id.rPlatnosc2Domyslna);
		rB3=(RadioButton) findViewById(R.id.rPlatnosc3Domyslna);
		rB4=(RadioButton) findViewById(R.id.rPlatnosc4Domyslna);
		rB5=(RadioButton) findViewById(R.id.rPlatnosc5Domyslna);
		rB6=(RadioButton) findViewById(R.id.rPlatnosc6Domyslna);
		rB7=(RadioButton) findViewById(R.id.rPlatnosc7Domyslna);
		// domyslnePlatnosci[i] selects payment i+1.
		domyslnePlatnosci=new RadioButton[ILOSCPLATNOSCI];
		domyslnePlatnosci[0]=rB1;
		domyslnePlatnosci[1]=rB2;
		domyslnePlatnosci[2]=rB3;
		domyslnePlatnosci[3]=rB4;
		domyslnePlatnosci[4]=rB5;
		domyslnePlatnosci[5]=rB6;
		domyslnePlatnosci[6]=rB7;

		// edity do wprowadzania nazw płatności
		ePlatnosc2=(EditText) findViewById(R.id.ePlatnosc2);
		ePlatnosc3=(EditText) findViewById(R.id.ePlatnosc3);
		ePlatnosc4=(EditText) findViewById(R.id.ePlatnosc4);
		ePlatnosc5=(EditText) findViewById(R.id.ePlatnosc5);
		ePlatnosc6=(EditText) findViewById(R.id.ePlatnosc6);
		ePlatnosc7=(EditText) findViewById(R.id.ePlatnosc7);
		// nazwyPlatnosci[i] edits the name of payment i+2.
		nazwyPlatnosci=new EditText[ILOSCPLATNOSCI-1];
		nazwyPlatnosci[0]=ePlatnosc2;
		nazwyPlatnosci[1]=ePlatnosc3;
		nazwyPlatnosci[2]=ePlatnosc4;
		nazwyPlatnosci[3]=ePlatnosc5;
		nazwyPlatnosci[4]=ePlatnosc6;
		nazwyPlatnosci[5]=ePlatnosc7;

		bOdczyt=(Button) findViewById(R.id.buttonOdczytPlatnosci);
		bZapis=(Button) findViewById(R.id.buttonZapisPlatnosci);

		// obsługa przycisku odczytu płatnosci
		bOdczyt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				new AsyncTask<Void, Void, Boolean>()
				{
					// deklaracja tablicy tekstów
					final String [] _nazwyPlatnosci=new String[ILOSCPLATNOSCI-1];
					// Receives the 1-based default number. It is parsed only when doInBackground
					// returned true, so it must then be numeric.
					String numerDomyslnejPlatnosci="";

					@Override
					protected void onPreExecute()
					{
						globale.trwaKomunikacja(teta_platnosci.this);
					}

					@Override
					protected Boolean doInBackground(Void... params)
					{
						String [] dane=new String[1];
						// odczyt kolejnych płatnosci
						for (int i=2; i<=ILOSCPLATNOSCI; i++)
						{
							// odczyt danych platnosci
							if (!comm.odczytPlatnosci(i, dane))
								return false;
							// Payment i lands at slot i-2. The one-element dane array is reused as
							// the output slot for every call.
							_nazwyPlatnosci[i-2]=dane[0];
						}
						// odczyt domyslnej płatnosci
						if (!comm.odczytDomyslnejPlatnosci(dane))
							return false;
						numerDomyslnejPlatnosci=dane[0];
						return true;
					}
					@Override
					protected void onPostExecute(Boolean result)
					{
						globale.koniecKomunikacji();
						if(result)
						{
							for (int i=0; i<_nazwyPlatnosci.length; i++)
								nazwyPlatnosci[i].setText(_nazwyPlatnosci[i]);
							// Converts the 1-based payment number to the 0-based radio index.
							ustawDomyslnalatnosc(Integer.parseInt(numerDomyslnejPlatnosci)-1);
							globale.alert(teta_platnosci.this, "Płatności odczytano prawidłowo");
						}
						else
							globale.alert(teta_platnosci.this, "Błąd:\n"+ comm.errorText);
					}
				}.execute();
			}
		});

		// obsługa przycisku zapisu płatnosci
		bZapis.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				new AsyncTask<Void, Void, Boolean>()
				{
					// deklaracja tablicy tekstów
					final String [] nazwy=new String[ILOSCPLATNOSCI-1];
					// Stays 1 when no radio button is checked.
					int numerDomyslnejPlatosci=1;

					@Override
					protected void onPreExecute()
					{
						globale.trwaKomunikacja(teta_platnosci.this);
						// przygotowanie tablicy bazowej do serializacji
						String dane="";
						// Form values are read here, on the UI thread, because doInBackground does
						// not touch the views.
						for(int i=0; i<ILOSCPLATNOSCI-1; i++)
						{
							// pobieramy nazwę płatności
							nazwy[i]=nazwyPlatnosci[i].getText().toString();
							// dopisujemy nazwę jako osobną linię
							dane+=(nazwy[i])+"\n";
						}
						// która płatność została zaznaczona?
						for (int i=0; i<ILOSCPLATNOSCI; i++)
						{
							if (domyslnePlatnosci[i].isChecked())
							{
								numerDomyslnejPlatosci=i+1;
								break;
							}
						}
						// puste nazwy płatności zawsze powodują, że domyslna jest gotówka
						if (numerDomyslnejPlatosci>1 && TextUtils.isEmpty(nazwy[numerDomyslnejPlatosci-2]))
							numerDomyslnejPlatosci=1;
						// Example: with the fourth radio checked and the name of payment 4
						// (nazwy[2]) empty, the number drops back to 1. The saved text is six name
						// lines followed by this number. It is stored before the writes run, so
						// the local copy holds the form even if a write fails.
						dane+=numerDomyslnejPlatosci;
						// serializacja danych
						globale.serializuj(teta_platnosci.this, plikPlatnosci, dane);
					}

					// Writes payments 2 to 7 in order and stops at the first refused write.
					// Earlier payments may therefore already be changed when false comes back.
					@Override
					protected Boolean doInBackground(Void... params)
					{
						// zapis kolejnych płatnosci
						for (int i=2; i<=ILOSCPLATNOSCI; i++)
						{
							// zapis danych platnosci
							if (!comm.zapisPlatnosci(i, nazwy[i-2]))
								return false;
						}
						// zapis domyślnej płatności
						return comm.zapisDomyslnejPlatnosci(numerDomyslnejPlatosci);
					}
					@Override
					protected void onPostExecute(Boolean result)
					{
						globale.koniecKomunikacji();
						if(result)
							globale.alert(teta_platnosci.this, "Dane płatności zostały zapisane");
						else
							globale.alert(teta_platnosci.this, "Błąd:\n"+ comm.errorText);
					}
				}.execute();
			}
		});

		// deserializacja danych do pól
		if (globale.odtwarzajDane)
		{
			// Expects the text built by the save handler: six name lines, then the default number.
			String t=(String)globale.deserializuj(this, plikPlatnosci);
			if (t!=null)
			{
				// split drops only trailing empty strings, and the last element is the number.
				// Empty names in between therefore keep their positions.
				String [] tt = t.split("\n");
				for (int i=0;i<tt.length-1;i++)
					nazwyPlatnosci[i].setText(tt[i]);
				// The last element holds the 1-based default number.
				ustawDomyslnalatnosc(Integer.parseInt(tt[tt.length-1])-1);
			}
		}

		// odczytaj dane przy starcie
		if (globale.odczytujNaWejsciu)
			bOdczyt.performClick();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	// ustawia domyślną płatność
	void ustawDomyslnalatnosc(int numer)
	{
		// Every button is cleared first because the selection is set here by hand. numer is
		// 0-based and must be between 0 and 6.
		for (RadioButton r: domyslnePlatnosci)
			r.setChecked(false);
		domyslnePlatnosci[numer].setChecked(true);
	}

	// funkcja zaznacza domyślną płatność według tagu klikniętego przycisku
	public void ustawRadio(View v)
	{
		// The tag must hold the 0-based radio index, because it is passed on without subtracting
		// 1.
		int numer=Integer.parseInt((String)v.getTag());
		// resetuj wszystkie przyciski
		ustawDomyslnalatnosc(numer);
	}

	// funkcja onRestart
	@Override
	protected void onRestart()
	{
		// The screen closes when the close flag is set or the connection was dropped. Only
		// trzebaZamknac is reset here, so rozlaczonoPolaczenie keeps closing screens as they
		// restart.
		super.onRestart();
		// zamknięcie okna, gdy jest to wymagane lub rozłączono połączenie
		if ((globale.trzebaZamknac)||(globale.rozlaczonoPolaczenie))
		{
			globale.trzebaZamknac = false;
			finish();
		}
	}

}
