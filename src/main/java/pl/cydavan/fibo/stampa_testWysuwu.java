/*
 * Runs the device's wysuwWsuw command with a line count and a direction flag taken from two radio
 * buttons. The count is chosen in numberChooser, limited to 1–99, and comes back through
 * onActivityResult into tIloscLinii. Wykonaj saves the command locally under plikDanych before it
 * starts the background call. When globale.odtwarzajDane is set, onCreate later puts the saved
 * values back into the widgets.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

public class stampa_testWysuwu extends BaseActivity
{

	private Button bWykonaj;
	private TextView tIloscLinii,tIloscLiniiLabel;
	private RadioButton rWysuw,rWsuw;
	
	/**
	 * Request code that links startActivityForResult to the check in onActivityResult.
	 */
	private final static int ILOSCLINII=123;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stampa_test_wysuwu);
		stampa_ostatnie_funkcje_dane.dodajFunkcje(62);
		
		bWykonaj=(Button)findViewById(R.id.bWykonaj);
		tIloscLinii=(TextView)findViewById(R.id.tIloscLinii);
		tIloscLiniiLabel=(TextView)findViewById(R.id.tIloscLiniiLabel);
		rWysuw=(RadioButton)findViewById(R.id.rWysuniecie);
		rWsuw=(RadioButton)findViewById(R.id.rWsuniecie);
		
		// On these devices only the rWysuw direction can be chosen.
		if(comm.toJestDrukarkaNovitusowa())
		{
			rWsuw.setEnabled(false);
			rWysuw.setChecked(true);
		}
		
		// podkreślenie klikalnych pól
		tIloscLinii.setPaintFlags(tIloscLinii.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		tIloscLiniiLabel.setPaintFlags(tIloscLiniiLabel.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		
		
		tIloscLiniiLabel.setOnClickListener(v->
		{				
			Intent intent=new Intent(this,numberChooser.class);
			intent.putExtra("nPickerMinValue",1);
			intent.putExtra("nPickerMaxValue",99);
			// The current count becomes the picker's start value; trim() is needed because
			// onActivityResult pads the text with spaces.
			intent.putExtra("nPickerValue",Integer.parseInt(tIloscLinii.getText().toString().trim()));
			startActivityForResult(intent,ILOSCLINII);								
		});
		// Tapping the number opens the same picker as its label.
		tIloscLinii.setOnClickListener(v->tIloscLiniiLabel.performClick());	
		
		bWykonaj.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{				
				final int iloscLinii=Integer.parseInt(tIloscLinii.getText().toString().trim());
				final boolean wysuw=rWysuw.isChecked();
				// Saved e.g. as 12;1 for 12 lines with rWysuw checked, or 12;0 otherwise.
				String komenda=iloscLinii+";"+(wysuw?"1":"0");
				globale.serializuj(stampa_testWysuwu.this,plikDanych,komenda);
				new AsyncTask<Void,Void,Boolean>()
				{
					@Override
					protected void onPreExecute()
					{
						super.onPreExecute();
						globale.trwaKomunikacja(stampa_testWysuwu.this);
					}
				
					@Override
					protected Boolean doInBackground(Void... v) 
					{
						return comm.wysuwWsuw(iloscLinii,wysuw);
					}
				
					@Override
					protected void onPostExecute(Boolean wynik)
					{
						super.onPostExecute(wynik);	
						globale.koniecKomunikacji();
						if(globale.rozlaczonoPolaczenie) { finish(); return; }
						if(wynik)
							globale.alert(stampa_testWysuwu.this,"Wykonano prawidłowo");
						else
							globale.alert(stampa_testWysuwu.this,"Błąd:\n"+comm.errorText);
					}//onPostExecute
				}.execute(new Void[0]);
			}//onClick
		});		
		if(globale.odtwarzajDane)
		{
			String komenda=(String)globale.deserializuj(this, plikDanych);
			if(komenda!=null)
			{
				String [] pola=komenda.split(";");
				tIloscLinii.setText(pola[0]);
				// Any flag other than 1 selects rWsuw, when it is enabled.
				if(pola[1].equals("1"))
					rWysuw.setChecked(true);
				else if(rWsuw.isEnabled())
					rWsuw.setChecked(true);
			}
		}		
	}	//onCreate
	/**
	 * Key that the save in onClick and the restore in onCreate share.
	 */
	private final String plikDanych="wysuwWsuw";
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent)
	{
		super.onActivityResult(requestCode,resultCode,intent);		
		if(requestCode==ILOSCLINII&&resultCode==RESULT_OK)
		{
			// 5 is the fallback when the extra is missing; it is shown as "  5  ", and the
			// trimming parsers above read that back as 5.
			int wartosc=intent.getIntExtra("nPickerValue",5);
			tIloscLinii.setText(String.format("  %d  ",wartosc));
		}

	}

}
