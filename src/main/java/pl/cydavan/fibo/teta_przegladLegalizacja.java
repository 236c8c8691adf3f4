/*
 * One screen edits either the periodic inspection setting or the taximeter legalization setting: a
 * date plus a description, chosen by the przeglad intent extra. The date is shown as yyyy-MM-dd
 * and exchanged through comm as six digits without the century, where "000000" means no date.
 * Read, write and clear each run in their own AsyncTask bracketed by globale.trwaKomunikacja and
 * globale.koniecKomunikacji. A write also stores "date|description" locally in the file for the
 * current mode, and that text is restored on start when globale.odtwarzajDane is set.
 */
package pl.cydavan.fibo;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class teta_przegladLegalizacja extends BaseActivity
{
	Button bOdczyt, bZapis, bSkasujDate;
	TextView dataPrzegladuLegalizacji;
	EditText opisPrzegladuLegalizacji;
	/**
	 * Separate local files keep inspection data and legalization data apart.
	 */
	final String plikPrzegladu = "teta_przeglad", plikLegalizacji="teta_legalizacja";
	boolean przeglad=true; // true - funkcje dotyczą przeglądu technicznego, false - funkcje dotyczą daty legalizacji taksometru

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teta_przeglad_legalizacja);
   		// A missing extra means inspection mode.
   		przeglad = getIntent().getBooleanExtra("przeglad",true);
   		if (!przeglad)
   			setTitle("Data legalizacji");

		// data przeglądu lub legalizacji
		dataPrzegladuLegalizacji=(TextView) findViewById(R.id.lDataPrzegladu);
		// The underline marks the date label as clickable; tapping it opens ustawDate with the
		// current text.
		dataPrzegladuLegalizacji.setPaintFlags(dataPrzegladuLegalizacji.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		dataPrzegladuLegalizacji.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ustawDate(dataPrzegladuLegalizacji,dataPrzegladuLegalizacji.getText().toString());
			}
		});
		opisPrzegladuLegalizacji = (EditText)findViewById(R.id.eOpisPrzegladu);
		bOdczyt=(Button) findViewById(R.id.bOdczytZKasy);
		bZapis=(Button) findViewById(R.id.bZapisDoKasy);
		bSkasujDate=(Button) findViewById(R.id.bSkasujDate);

   		bOdczyt.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				new AsyncTask<Void, Void, Boolean>()
				{
					// dane[0] receives the six-digit date and dane[1] the description.
					String []dane = new String [2];

					@Override
					protected void onPreExecute()
					{
						globale.trwaKomunikacja(teta_przegladLegalizacja.this);
					}
					@Override
					protected Boolean doInBackground(Void... params)
					{
						if (przeglad)
							return comm.odczytUstawienPrzegladu(dane);
						else
							return comm.odczytUstawienLegalizacji(dane);
					}
					@Override
					protected void onPostExecute(Boolean result)
					{
						globale.koniecKomunikacji();
						if(result)
						{
							// A date reply "YYMMDD" is shown as "20YY-MM-DD". "000000" shows "..."
							// instead, the same placeholder set after clearing.
							opisPrzegladuLegalizacji.setText(dane[1]);
							// odczytano dane prawidłowo
							globale.alert(teta_przegladLegalizacja.this, "Dane odczytano prawidłowo");
							// data przeglądu
							if (dane[0].equals("000000"))
							{
								globale.alert(teta_przegladLegalizacja.this, "Data nie jest jeszcze ustawiona!");
								dataPrzegladuLegalizacji.setText("...");
							}
							else
								dataPrzegladuLegalizacji.setText("20"+dane[0].substring(0, 2)+"-"+dane[0].substring(2, 4)+"-"+dane[0].substring(4));
						}
						else
							globale.alert(teta_przegladLegalizacja.this, "Błąd:\n"+comm.errorText);
					}
				}.execute();
			}
		});

   		// zapisywanie do kasy
   		bZapis.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Dashes are dropped, so a picked date becomes eight digits. The "..." placeholder
				// stays three characters long and fails the length test below.
				final String data=dataPrzegladuLegalizacji.getText().toString().replace("-","");
				if (data.length()<5)
					globale.alert(teta_przegladLegalizacja.this, "Nie ustawiono daty!");
				else
					new AsyncTask<Void, Void, Boolean>()
					{
						String opis;

						@Override
						protected void onPreExecute()
						{
							globale.trwaKomunikacja(teta_przegladLegalizacja.this);
							// pobranie danych z pola
							opis=opisPrzegladuLegalizacji.getText().toString();
							// Saved with the dashless date and a '|' separator before the write
							// through comm runs, so the local copy exists even if that write
							// fails.
							String dane=data+"|"+opis;
							if (przeglad)
								globale.serializuj(teta_przegladLegalizacja.this, plikPrzegladu, dane);
							else
								globale.serializuj(teta_przegladLegalizacja.this, plikLegalizacji, dane);
						}
						@Override
						protected Boolean doInBackground(Void... params)
						{
							// zapisanie ustawień na drukarce, rok przesyłamy bez dwóch pierwszych cyfr
							String tData=data.substring(2);
							if (przeglad)
								return comm.zapisUstawienPrzegladu(tData, opis);
							else
								return comm.zapisUstawienLegalizacji(tData, opis);
						}
						@Override
						protected void onPostExecute(Boolean result)
						{
							globale.koniecKomunikacji();
							if(result)
								globale.alert(teta_przegladLegalizacja.this, "Dane zostały zapisane");
							else
								globale.alert(teta_przegladLegalizacja.this, "Błąd:\n"+comm.errorText);
						}
					}.execute();
			}
		});

   		// kasowanie daty w kasie
   		bSkasujDate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				new AsyncTask<Void, Void, Boolean>()
				{
					@Override
					protected void onPreExecute()
					{
						globale.trwaKomunikacja(teta_przegladLegalizacja.this);
					}
					// Writing "000000" with an empty description removes the date. This is the
					// same value the read handler treats as unset.
					@Override
					protected Boolean doInBackground(Void... params)
					{
						// skasowanie daty i opisu na drukarce
						if (przeglad)
							return comm.zapisUstawienPrzegladu("000000", "");
						else
							return comm.zapisUstawienLegalizacji("000000", "");
					}
					@Override
					protected void onPostExecute(Boolean result)
					{
						globale.koniecKomunikacji();
						if(result)
						{
							globale.alert(teta_przegladLegalizacja.this, "Data została usunięta");
							opisPrzegladuLegalizacji.setText("");
							dataPrzegladuLegalizacji.setText("...");
						}
						else
							globale.alert(teta_przegladLegalizacja.this, "Błąd:\n"+comm.errorText);
					}
				}.execute();
			}
		});

		// deserializacja danych jesli takowa istnieje
		if (globale.odtwarzajDane)
		{
			String t;
			if (przeglad)
				t=(String)globale.deserializuj(teta_przegladLegalizacja.this, plikPrzegladu);
			else
				t=(String)globale.deserializuj(teta_przegladLegalizacja.this, plikLegalizacji);
			if (t!=null)
			{
				// dane zapisane jako "data|opis"
				String [] tt=t.split("\\|", -1);
				// The -1 limit keeps an empty description as tt[1], so stored text ending in '|'
				// still gives two elements.
				opisPrzegladuLegalizacji.setText(tt[1]);
				// The date is stored without dashes, so they are put back for display.
				String d=tt[0];
				if (d.length()==8)
					d=d.substring(0, 4)+"-"+d.substring(4, 6)+"-"+d.substring(6);
				dataPrzegladuLegalizacji.setText(d);
			}
		}

		// odczyt danych na starcie
		if (globale.odczytujNaWejsciu)
			bOdczyt.performClick();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	// ustawianie daty w polu tTV
	void ustawDate(final TextView tTV, String date)
	{
	   	// The shared date-time layout is reused with its time picker hidden.
	   	View v = View.inflate(this,R.layout.activity_date_time_picker, null);
	   	final DatePicker dP = (DatePicker)v.findViewById(R.id.date_picker);
	   	final TimePicker tP = (TimePicker)v.findViewById(R.id.time_picker);
	   	tP.setVisibility(View.GONE);
		final AlertDialog dialog=new AlertDialog.Builder(this).create();
        DateFormat dF=new SimpleDateFormat("yyyy-MM-dd");

           try
        	   {
       		 // Text that does not parse, such as "...", is ignored and the picker keeps its
       		 // initial date. Date.getYear counts from 1900, hence the offset.
       		 Date tDate=dF.parse(date);
       		 dP.updateDate(tDate.getYear()+1900, tDate.getMonth(), tDate.getDate());
        	   }
           catch (Exception e)
           	   {
           	   }
        v.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				GregorianCalendar tData=new GregorianCalendar(dP.getYear(),dP.getMonth(),dP.getDayOfMonth());
        		// DatePicker months are 0-based, so 1 is added to produce the usual month number.
        		tTV.setText(String.format("%04d-%02d-%02d", dP.getYear(), dP.getMonth()+1, dP.getDayOfMonth()));
				dialog.dismiss();
			}
		});
        dialog.setView(v);
        dialog.show();
	}

	// funkcja onRestart
	@Override
	protected void onRestart()
	{
		// The screen closes when the close flag is set or the connection was dropped. Only
		// trzebaZamknac is cleared here.
		super.onRestart();
		// zamknięcie okna, gdy jest to wymagane lub rozłączono połączenie
		if ((globale.trzebaZamknac)||(globale.rozlaczonoPolaczenie))
		{
			globale.trzebaZamknac = false;
			finish();
		}
	}

}
