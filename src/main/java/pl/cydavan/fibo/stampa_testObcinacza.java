/*
 * Sends a cutter test to the device in one of two variants, chosen by the two buttons that pass
 * type 60 or 61. testObcinacza records the type through stampa_ostatnie_funkcje_dane and refuses
 * some models. It then runs comm.testObcinacza in a background task and reports the outcome in
 * alerts on context c.
 */
package pl.cydavan.fibo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;

public class stampa_testObcinacza extends BaseActivity
{
	/**
	 * Context for the progress display and alerts; onCreate sets it to this activity, and
	 * setContext can replace it.
	 */
	Context c;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stampa__obcinacz);
		c=this;
		((Button)findViewById(R.id.buttonTestyObcinaczaCieciePelne)).setOnClickListener(v->testObcinacza(60));
		((Button)findViewById(R.id.buttonTestyObcinaczaCiecieCzesciowe)).setOnClickListener(v->testObcinacza(61));
	}
	
	/**ustaw kontekst używany przy komunikatach
	 */
	public void setContext(Context context)
	{
		c=context;
	}
	
	
	public void testObcinacza(int typ)
	{
		stampa_ostatnie_funkcje_dane.dodajFunkcje(typ);
		// Excluded models get only an alert, but the type has already been recorded above.
		if(comm.zetalubD10()||comm.model==175||comm.model==281||comm.model==282)
		{
			globale.alert(c,"Funkcja niedostępna dla tej drukarki");
			return;
		}
		new AsyncTask<Void,Void,Boolean>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				globale.trwaKomunikacja(c);
			}
		
			@Override
			protected Boolean doInBackground(Void... v) 
			{
				return comm.testObcinacza(typ);
			}
		
			@Override
			protected void onPostExecute(Boolean wynik)
			{
				super.onPostExecute(wynik);
				globale.koniecKomunikacji();
				if(globale.rozlaczonoPolaczenie)finish();
				if(wynik)
					globale.alert(c,"Wysłano rozkaz testu obcinacza.");					
				else 
					globale.alert(c,"Błąd:\n"+comm.errorText);					
			}
		}.execute(new Void[0]);	
	}
}
