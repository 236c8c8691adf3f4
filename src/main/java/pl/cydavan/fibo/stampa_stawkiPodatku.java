package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import pl.cydavan.fibo.filter.DecimalDigitsInputFilter;

public class stampa_stawkiPodatku extends BaseActivity implements AdapterView.OnItemSelectedListener
{

	private EditText poleA,poleB,poleC,poleD,poleE,poleF,poleG;
	private Spinner spinnerA,spinnerB,spinnerC,spinnerD,spinnerE,spinnerF,spinnerG;
	private Button pOdczytStawek,pZapisStawek;
	
	/**
	 * Number of rates, letters A..G; it sizes both arrays and bounds every loop, so a rate's
	 * letter is always 'A' plus its index.
	 */
	private final static int ILOSCSTAWEK=7;
	
	/**
	 * Spinner positions compared with setSelection and getSelectedItemPosition; they must match
	 * the order of nazwyStawek (Wartość, Zwolniona, Rezerwa).
	 */
	private final int POZYCJAWARTOSC=0,POZYCJAZWOLNIONA=POZYCJAWARTOSC+1,POZYCJAREZERWA=POZYCJAZWOLNIONA+1;
	
	/**
	 * Set only after a successful write during this activity's lifetime; the back handler reads it
	 * to pick the result code.
	 */
	private boolean zapisanoDoDrukarki=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stawki_podatku);
		// Back navigation tells the caller whether rates were written: RESULT_OK if any write
		// succeeded here, otherwise RESULT_CANCELED.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				setResult(zapisanoDoDrukarki?RESULT_OK:RESULT_CANCELED);
				finish();
			}
		});
		
		poleA=(EditText)findViewById(R.id.poleStawkiA);
		poleB=(EditText)findViewById(R.id.poleStawkiB);
		poleC=(EditText)findViewById(R.id.poleStawkiC);
		poleD=(EditText)findViewById(R.id.poleStawkiD);
		poleE=(EditText)findViewById(R.id.poleStawkiE);
		poleF=(EditText)findViewById(R.id.poleStawkiF);
		poleG=(EditText)findViewById(R.id.poleStawkiG);
		
		poleA.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});
		poleB.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});
		poleC.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});
		poleD.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});
		poleE.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});
		poleF.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});
		poleG.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});
		
		// This order fixes the letter mapping (index 0 is A, index 6 is G), which getStawka, the
		// read parser and the restore loop all rely on.
		wartosciStawek[0]=poleA;
		wartosciStawek[1]=poleB;
		wartosciStawek[2]=poleC;
		wartosciStawek[3]=poleD;
		wartosciStawek[4]=poleE;
		wartosciStawek[5]=poleF;
		wartosciStawek[6]=poleG;
				
		spinnerA=(Spinner)findViewById(R.id.spinnerA);
		spinnerB=(Spinner)findViewById(R.id.spinnerB);
		spinnerC=(Spinner)findViewById(R.id.spinnerC);
		spinnerD=(Spinner)findViewById(R.id.spinnerD);
		spinnerE=(Spinner)findViewById(R.id.spinnerE);
		spinnerF=(Spinner)findViewById(R.id.spinnerF);
		spinnerG=(Spinner)findViewById(R.id.spinnerG);
			
		wybraneStawki[0]=spinnerA;
		wybraneStawki[1]=spinnerB;
		wybraneStawki[2]=spinnerC;
		wybraneStawki[3]=spinnerD;
		wybraneStawki[4]=spinnerE;
		wybraneStawki[5]=spinnerF;
		wybraneStawki[6]=spinnerG;
		
		
		//Create adapter
		ArrayAdapter<String> ad = new ArrayAdapter<String> (this,android.R.layout.simple_gallery_item,nazwyStawek);
		// One adapter serves all seven spinners, so on every spinner the position equals the
		// matching POZYCJA constant.
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Apply adapter to spinner
		spinnerA.setAdapter(ad);
		spinnerA.setOnItemSelectedListener(this);

		spinnerB.setAdapter(ad);
		spinnerB.setOnItemSelectedListener(this);

		spinnerC.setOnItemSelectedListener(this);
		spinnerC.setAdapter(ad);

		spinnerD.setOnItemSelectedListener(this);
		spinnerD.setAdapter(ad);

		spinnerE.setOnItemSelectedListener(this);
		spinnerE.setAdapter(ad);

		spinnerF.setOnItemSelectedListener(this);
		spinnerF.setAdapter(ad);

		spinnerG.setOnItemSelectedListener(this);
		spinnerG.setAdapter(ad);

		pOdczytStawek=(Button)findViewById(R.id.buttonStawkiOdczyt);
		if(comm.k10())pOdczytStawek.setText("Odczyt z kasy");
		pOdczytStawek.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) {
				// The device call runs in doInBackground; onPreExecute and onPostExecute run on
				// the UI thread, which is where the widgets are filled.
				new AsyncTask<Void,Void,String>()
				{
					// One-element out parameter: comm.odczytStawekVAT reports success by its
					// return value, and the text is then taken from wynik[0].
					private String[] wynik=new String[1];
					
					@Override
					protected void onPreExecute()
					{
						super.onPreExecute();
						globale.trwaKomunikacja(stampa_stawkiPodatku.this);
					}
					
					@Override
					protected String doInBackground(Void... v) 
					{
						if(!comm.odczytStawekVAT(wynik))
							return null;
						return wynik[0];
					}
				
					@Override
					protected void onPostExecute(String wynik)
					{
						super.onPostExecute(wynik);
						globale.koniecKomunikacji();
						if(globale.rozlaczonoPolaczenie) { finish(); return; }
						if(wynik!=null)
						{
							globale.alert(stampa_stawkiPodatku.this,"Stawki zostały odczytane prawidłowo");
							// Each entry is a letter followed by = (exempt), ? (reserve) or a
							// number with a decimal comma; e.g. B8,00 gives index 1, text 8.00 and
							// position Wartość, while E= clears field 4 and selects Zwolniona.
							String[] pola=wynik.split("\u001e");
							for(String pm:pola)
							{
								// pierwszy znak to litera stawki (A..G)
								int indexStawki=(int)pm.charAt(0)-(int)'A';
								final String stawka;
								stawka=pm.substring(1);
								switch(stawka)
								{
								case "=":
									wartosciStawek[indexStawki].setText("");
									wybraneStawki[indexStawki].setSelection(POZYCJAZWOLNIONA);
									break;
								case "?":
									wartosciStawek[indexStawki].setText("");
									wybraneStawki[indexStawki].setSelection(POZYCJAREZERWA);
									break;
								default:
									wartosciStawek[indexStawki].setText(stawka.replace(',','.'));
									wybraneStawki[indexStawki].setSelection(POZYCJAWARTOSC);										
								}
							}//for
						}
						else 
							globale.alert(stampa_stawkiPodatku.this,"Błąd:\n"+comm.errorText);					
					}//onPostExecute
				}.execute(new Void[0]);

			}//onClick
		});
		
		pZapisStawek=(Button)findViewById(R.id.buttonStawkiZapis);
		if(comm.k10())pZapisStawek.setText("Zapis do kasy");
		pZapisStawek.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{				
				// Builds the local snapshot as position;text& per rate; e.g. A with value 23.00
				// gives 0;23.00& and an exempt rate gives 1;&.
				StringBuilder zapis=new StringBuilder();
				for(int ia=0;ia<ILOSCSTAWEK;ia++)
				{			
					// Position 0 is POZYCJAWARTOSC, so only an explicit value needs a number; the
					// first empty one stops the whole write and gets focus.
					if(wybraneStawki[ia].getSelectedItemPosition()==0&&TextUtils.isEmpty(wartosciStawek[ia].getText().toString()))
					{
						globale.alert(stampa_stawkiPodatku.this,"Wpisz wartość stawki "+(char)('A'+ia));
						wartosciStawek[ia].requestFocus();
						return;
					}
					
					// Upper bound check: 99.97 passes, while 99.98 or more is refused. Exempt and
					// reserve rates skip both checks.
					if(wybraneStawki[ia].getSelectedItemPosition()==0&&Double.parseDouble(globale.liczba(wartosciStawek[ia].getText().toString(),2))>=99.98)
					{
						globale.alert(stampa_stawkiPodatku.this,"Zbyt duża wartość stawki "+(char)('A'+ia));
						wartosciStawek[ia].requestFocus();						
						return;
					}
					zapis.append(wybraneStawki[ia].getSelectedItemPosition());
					zapis.append(";"+(wartosciStawek[ia].getText().toString())+"&");
				}
				// The snapshot is stored before the device write, so it is kept even if sending
				// fails.
				globale.serializuj(stampa_stawkiPodatku.this,plikDanych,zapis.toString());
				
				new AsyncTask<Void,Void,Boolean>()
				{
					@Override
					protected void onPreExecute()
					{
						super.onPreExecute();
						globale.trwaKomunikacja(stampa_stawkiPodatku.this);
					}
				
					@Override
					protected Boolean doInBackground(Void... v) 
					{
						String stawki="";
						for(int ia=0;ia<ILOSCSTAWEK;ia++)
						{
							stawki+=(char)('A'+ia)+stampa_stawkiPodatku.this.getStawka(ia);
							if(ia!=(ILOSCSTAWEK-1))stawki+="\u001e";
						}
						return comm.zapisStawekVAT(stawki);
					}
				
					@Override
					protected void onPostExecute(Boolean wynik)
					{
						super.onPostExecute(wynik);	
						globale.koniecKomunikacji();
						if(globale.rozlaczonoPolaczenie) { finish(); return; }
						if(wynik)
						{
							globale.alert(stampa_stawkiPodatku.this,"Stawki podatku wpisano prawidłowo");
							zapisanoDoDrukarki=true;
						}
						else
							globale.alert(stampa_stawkiPodatku.this,"Błąd:\n"+comm.errorText);
					}//onPostExecute
				}.execute(new Void[0]);
			}//onClick
		});
		
		((Button)findViewById(R.id.buttonUstawDomyslneStawki)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				// Preset only fills the widgets: A 23, B 8, C 5 and D 0 as values, E exempt, F and
				// G reserve. Nothing is sent until the write button is pressed.
				wartosciStawek[0].setText("23.00");
				wybraneStawki[0].setSelection(POZYCJAWARTOSC);
				wartosciStawek[1].setText("8.00");
				wybraneStawki[1].setSelection(POZYCJAWARTOSC);
				wartosciStawek[2].setText("5.00");
				wybraneStawki[2].setSelection(POZYCJAWARTOSC);
				wartosciStawek[3].setText("0.00");
				wybraneStawki[3].setSelection(POZYCJAWARTOSC);
				wartosciStawek[4].setText("");
				wybraneStawki[4].setSelection(POZYCJAZWOLNIONA);
				wartosciStawek[5].setText("");
				wybraneStawki[5].setSelection(POZYCJAREZERWA);
				wartosciStawek[6].setText("");
				wybraneStawki[6].setSelection(POZYCJAREZERWA);				
			}
		});
		

		///odtwórz ostatnie dane
		if(globale.odtwarzajDane)
		{
			String komenda=(String)globale.deserializuj(this, plikDanych);
			if(komenda!=null)
			{
				String[]pola=komenda.split("&");
				for(int ia=0;ia<pola.length;ia++)
				{
					// An entry like 1; splits to just [1] because split drops trailing empty
					// strings, so stawka[1] is read only for position 0, whose text the save step
					// required to be non-empty.
					String[]stawka=pola[ia].split(";");
					if(stawka.length>0)
					{
						wybraneStawki[ia].setSelection(Integer.parseInt(stawka[0]));
						if(Integer.parseInt(stawka[0])==0)wartosciStawek[ia].setText(stawka[1]);
					}
				}
			}
		}		
		// Optionally starts a read at once; if it succeeds, it overwrites the restored values.
		if(globale.odczytujNaWejsciu)pOdczytStawek.performClick();
		// Keyboard starts hidden; onItemSelected asks for it when a value field is shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}	//onCreate
	/**
	 * Gives a rate's device form: = for exempt, ? for reserve, otherwise the text formatted by
	 * globale.liczba with 2 and the dot swapped for a comma, the inverse of the read parser.
	 */
	String getStawka(int numerStawki)
	{
		if(wybraneStawki[numerStawki].getSelectedItemPosition()==POZYCJAZWOLNIONA)
			return "=";
		if(wybraneStawki[numerStawki].getSelectedItemPosition()==POZYCJAREZERWA)
			return "?";
		return globale.liczba(wartosciStawek[numerStawki].getText().toString(),2).replace('.',',');
		
	}
	/**
	 * Created at construction, so they exist before onCreate fills them.
	 */
	private final Spinner wybraneStawki[]=new Spinner[ILOSCSTAWEK];
	private final EditText wartosciStawek[]=new EditText[ILOSCSTAWEK];
	private static final String nazwyStawek[]={"Wartość","Zwolniona","Rezerwa"};	
	/**
	 * Shared by all seven spinners. It recolors the selected text, then finds the rate by identity
	 * in wybraneStawki. Only Wartość shows the number field, focuses it and requests the keyboard;
	 * the other two use INVISIBLE, so the layout keeps its space.
	 */
	@Override
	public void onItemSelected(AdapterView<?> v, View rowView, int position,long rowId)
	{		
		((TextView)(v.getChildAt(0))).setTextColor(getResources().getColor(R.color.kolorSpinnera));
		int index=0; 
		for(;index<wybraneStawki.length;index++)if(wybraneStawki[index]==v)break;
		// index equals the length when v is none of the seven spinners, and then nothing changes.
		if(index!=wybraneStawki.length)
		{
			if(position==POZYCJAWARTOSC)
			{
				wartosciStawek[index].setVisibility(View.VISIBLE);
				wartosciStawek[index].requestFocus();
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
			else if(position==POZYCJAZWOLNIONA)
				wartosciStawek[index].setVisibility(View.INVISIBLE);
			else if(position==POZYCJAREZERWA)
				wartosciStawek[index].setVisibility(View.INVISIBLE);
		}
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg) 
	{
	}
	/**
	 * Key that the save step and the restore step share for serializuj and deserializuj.
	 */
	private final String plikDanych="stawkiVAT";
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// On return to this screen, it stays open unless a global close request or a dropped
		// connection is flagged; the close flag is cleared so that it acts only once.
		if(!globale.trzebaZamknac&&!globale.rozlaczonoPolaczenie)return;
		globale.trzebaZamknac=false;
		finish();
	}
}
