package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Vector;

import pl.cydavan.fibo.filter.DecimalDigitsInputFilter;
import pl.cydavan.fibo.filter.InputFilterMinMax;

public class teta_ustawieniaOgolne extends BaseActivity {
/**
 * Request codes for startActivityForResult, numbered 1 to 4 by chaining, which onActivityResult
 * switches on to pick the label that receives the result.
 */
private static final int
    OSZCZEDZANIE_ENERGII = 1, WYLACZANIE_KASY = OSZCZEDZANIE_ENERGII+1,
	CZAS_PODSWIETLENIA = WYLACZANIE_KASY+1, PLATNOSC_DOMYSLNA=CZAS_PODSWIETLENIA+1;

/**
 * Spinner entries; the selected position (0 for "Brak", up to 4) is what gets sent and what
 * setSelection receives on read, not the entry text.
 */
String [] numeryGrafiki = {"Brak", "1", "2", "3", "4"};

TextView tCzasPodswietlenia, tOszczedzanieEnergii, tWylaczanieKasy, tPlatnoscDomyslna;
Button bOdczytZkasy, bZapisDokasy;
EditText eMaksymalnyRabat, eAutomatycznyRabat, eDomyslnyRabat, eMaksymalnaCenaUmowna, eDomyslnaCenaUmowna, 
					eNazwaKorporacji, eIdentyfikatorKasy, ePoziomPodswietleniaReczny, eJasnoscWDzien, eIntensywnoscWDzien, eJasnowWNocy, eIntensywnoscWNocy; 
/**
 * Every field here must be non-empty before a save; array order decides which empty field gets
 * focus first.
 */
EditText[] polaEdycyjne;
RadioButton rKolorNiebieski, rKolorZielony, rKolorBialy, rKolorCzerwony, rKolorPomaranczowy, rPortComStaly, rPortComZmienny, rPortComStalyDlaModelu;
CheckBox cPodswietlenieAutomatyczne, cObowiazekWpisaniaZaplaty, cAutomatyczneZamkniecie, cDzwiekKlawiszy, cDzwiekBledow, cDzwiekPotwierdzenia, cDzwiekSlabejBaterii, cKierowcySumacyjni,
					cUzycieKierowcow, cZmianyTylkoNaKopii, cAutomatycznaKopiaKarty, cKontrolaRaportuDobowego, cKontrolaRaportuMiesiecznego, cWydrukPotwierdzeniaZrzutu;
Spinner sNumerGrafiki;

/**
 * File name shared by serializuj on save and deserializuj on restore, so both sides see the same
 * stored list.
 */
private final String plikUstawien="Teta_ustawienia";

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_teta_ustawienia_ogolne);
	
	eMaksymalnyRabat=findViewById(R.id.eMaxymalnyRabat);
	eDomyslnyRabat=findViewById(R.id.eDomyslnyRabat);
	eAutomatycznyRabat=findViewById(R.id.eAutomatycznyRabat);
	
	eMaksymalnaCenaUmowna=findViewById(R.id.eMaxymalnaCenaUmowna);
	// Both price fields get this filter; their text later goes through Double.parseDouble in
	// getLiczbe.
	eMaksymalnaCenaUmowna.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5, 2)});
	
	eDomyslnaCenaUmowna=findViewById(R.id.eDomyslnaCenaUmowna);
	eDomyslnaCenaUmowna.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5, 2)});
	
	eNazwaKorporacji=findViewById(R.id.eNazwaKorporacji);
	eIdentyfikatorKasy=findViewById(R.id.eIdentyfikatorKasy);
	ePoziomPodswietleniaReczny=findViewById(R.id.ePoziomPodswietlenia);
	
	eJasnoscWDzien=findViewById(R.id.eJasnoscPodswietleniaAutomDzien);
	// setFilters replaces any filters from the layout; brightness fields get bounds 0 to 4095 here
	// and intensity fields get 0 to 100 below.
	eJasnoscWDzien.setFilters(new InputFilter[] { new InputFilterMinMax(0, 4095)});
	
	eJasnowWNocy=findViewById(R.id.eJasnoscPodswietleniaAutomNoc);
	eJasnowWNocy.setFilters(new InputFilter[] { new InputFilterMinMax(0, 4095)});
	
	eIntensywnoscWDzien=findViewById(R.id.eIntensywnoscPodswietleniaDzien);
	eIntensywnoscWDzien.setFilters(new InputFilter[] { new InputFilterMinMax(0, 100)});
	
	eIntensywnoscWNocy=findViewById(R.id.eIntensywnoscPodswietleniaNoc);
	eIntensywnoscWNocy.setFilters(new InputFilter[] { new InputFilterMinMax(0, 100)});

	polaEdycyjne=new EditText[] {eMaksymalnyRabat, eDomyslnyRabat, eAutomatycznyRabat, eMaksymalnaCenaUmowna, eDomyslnaCenaUmowna, 
								eNazwaKorporacji, eIdentyfikatorKasy, ePoziomPodswietleniaReczny, eJasnoscWDzien, eJasnowWNocy, eIntensywnoscWDzien, eIntensywnoscWNocy};
	
	tCzasPodswietlenia = findViewById(R.id.lCzasPodswietlenia);
	// Underlined labels act as buttons that open a picker instead of being edited directly.
	tCzasPodswietlenia.setPaintFlags(tCzasPodswietlenia.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	tCzasPodswietlenia.setOnClickListener(view -> {
		Intent intent = new Intent(teta_ustawieniaOgolne.this, timeSettingPicker.class);
		// Picker range is 5 to 12 * 3600 = 43200, in the units globale.getTimeIntValue works with.
		intent.putExtra("tPminValue", 5);
		intent.putExtra("tPmaxValue", 12 * 3600);
		// The label text is turned back into a number so the picker opens at the current value.
		intent.putExtra("tPValue", globale.getTimeIntValue(tCzasPodswietlenia.getText().toString()));
		startActivityForResult(intent, CZAS_PODSWIETLENIA);
	});

	tOszczedzanieEnergii = findViewById(R.id.lOszczedzanieEnergii);
	tOszczedzanieEnergii.setPaintFlags(tOszczedzanieEnergii.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	tOszczedzanieEnergii.setOnClickListener(view -> {
		Intent intent = new Intent(teta_ustawieniaOgolne.this, timeSettingPicker.class);
		// Range 60 to 59 * 60 = 3540.
		intent.putExtra("tPminValue", 60);
		intent.putExtra("tPmaxValue", 59 * 60);
		intent.putExtra("tPValue", globale.getTimeIntValue(tOszczedzanieEnergii.getText().toString()));
		startActivityForResult(intent, OSZCZEDZANIE_ENERGII);
	});

	tWylaczanieKasy = findViewById(R.id.lWylaczanieKasy);
	tWylaczanieKasy.setPaintFlags(tWylaczanieKasy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	tWylaczanieKasy.setOnClickListener(view -> {
		Intent intent = new Intent(teta_ustawieniaOgolne.this, timeSettingPicker.class);
		// Range 3600 to 43200.
		intent.putExtra("tPminValue", 3600);
		intent.putExtra("tPmaxValue", 12 * 3600);
		intent.putExtra("tPValue", globale.getTimeIntValue(tWylaczanieKasy.getText().toString()));
		startActivityForResult(intent, WYLACZANIE_KASY);
	});
	
	tPlatnoscDomyslna= findViewById(R.id.tDomyslnaPlatnosc);
	tPlatnoscDomyslna.setPaintFlags(tPlatnoscDomyslna.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	tPlatnoscDomyslna.setOnClickListener(view -> {
		Intent intent = new Intent(teta_ustawieniaOgolne.this, numberChooser.class);
		intent.putExtra("nPickerMinValue", 1);
		intent.putExtra("nPickerMaxValue", 7);
		// trim() is needed because onActivityResult stores the value padded, as "  3  "; parseInt
		// would throw on the spaces.
		intent.putExtra("nPickerValue", Integer.parseInt(tPlatnoscDomyslna.getText().toString().trim()));
		startActivityForResult(intent, PLATNOSC_DOMYSLNA);
	});

	rKolorNiebieski=findViewById(R.id.rKolorystykaNiebieska);
	rKolorZielony=findViewById(R.id.rKolorystykaZielona);
	rKolorBialy=findViewById(R.id.rKolorystykaBiała);
	rKolorCzerwony=findViewById(R.id.rKolorystykaCzerwona);	
	rKolorPomaranczowy=findViewById(R.id.rKolorystykaPomaranczowa);

	rPortComStaly=findViewById(R.id.cPortCOMStaly);
	rPortComZmienny=findViewById(R.id.cPortCOMZmienny);
	rPortComStalyDlaModelu=findViewById(R.id.cPortCOMStalyDlaModelu);

	cPodswietlenieAutomatyczne=findViewById(R.id.cPodswietlenieAutomatyczne);
	cObowiazekWpisaniaZaplaty=findViewById(R.id.cObowiazekWpisaniaZaplaty);
	cAutomatyczneZamkniecie=findViewById(R.id.cAutomatyczneZamkniecie);
	cDzwiekKlawiszy=findViewById(R.id.cDzwiekKlawiszy);
	cDzwiekBledow=findViewById(R.id.cDzwiekBledow);
	cDzwiekPotwierdzenia=findViewById(R.id.cDzwiekPotwierdzenia);
	cDzwiekSlabejBaterii=findViewById(R.id.cDzwiekSlabejBaterii);
	cUzycieKierowcow=findViewById(R.id.cUzycieKierowcow);
	cKierowcySumacyjni=findViewById(R.id.cKierowcySumacyjni);
	cZmianyTylkoNaKopii=findViewById(R.id.cZmianyTylkoNaKopii);
	cAutomatycznaKopiaKarty=findViewById(R.id.cAutomatycznaKopia);
	cKontrolaRaportuDobowego=findViewById(R.id.cKontrolaRaportuDobowego);
	cKontrolaRaportuMiesiecznego=findViewById(R.id.cKontrolaRaportuMiesiecznego);
	cWydrukPotwierdzeniaZrzutu=findViewById(R.id.cWydrukPotwierdzeniaZrzutu);

	sNumerGrafiki=findViewById(R.id.sNumerGrafiki);
	ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_gallery_item, numeryGrafiki);
	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	sNumerGrafiki.setAdapter(adapter);
	sNumerGrafiki.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (view != null) ((TextView) view).setTextColor(getResources().getColor(R.color.kolorSpinnera));
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {return;}
	});

	bOdczytZkasy=findViewById(R.id.bOdczytUstawien);
	// Read task: onPreExecute shows the communication state and doInBackground fills ustawenia.
	// onPostExecute closes that state before alerting, and parses the list only on success.
	bOdczytZkasy.setOnClickListener(view -> new AsyncTask<Void, Void, Boolean>() {
		final Vector<String> ustawenia=new Vector<>();
		
		@Override
		protected void onPreExecute() {
			globale.trwaKomunikacja(teta_ustawieniaOgolne.this);
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			// comm.odczytUstawienTeta fills the task's own Vector, which onPostExecute then reads.
			return comm.odczytUstawienTeta(ustawenia);
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			globale.koniecKomunikacji();
			if (aBoolean) {//odczyt OK
				globale.alert(teta_ustawieniaOgolne.this,"Dane odczytano prawidłowo");
				// The success alert is shown first, then the widgets are filled from the list.
				wczytajDane(ustawenia);
			} else {//błąd 
				globale.alert(teta_ustawieniaOgolne.this, "Błąd:\n" + comm.errorText); 
			}
		}
	}.execute());

	bZapisDokasy=findViewById(R.id.bZapisUstawien);
	bZapisDokasy.setOnClickListener(view -> {
// najpierw sprawdź pola na poprawność = czy nie są puste
		for (EditText ePole: polaEdycyjne) {
			if (TextUtils.isEmpty(ePole.getText().toString())) {
				globale.alert(teta_ustawieniaOgolne.this, "Wpisz wartość");
ePole.requestFocus();
((ScrollView)findViewById(R.id.scrollUstawien)).smoothScrollTo(0, ePole.getTop());
				return;
			}
		}
		for (EditText ePole: new EditText[] {eMaksymalnaCenaUmowna, eDomyslnaCenaUmowna}) {
			try {
				Double.parseDouble(ePole.getText().toString());
			} catch (NumberFormatException ex) {
				globale.alert(teta_ustawieniaOgolne.this, "Wpisz wartość");
				ePole.requestFocus();
				return;
			}
		}
	// The list is built in onPreExecute, which runs on the UI thread where the widgets are read.
	// doInBackground only sends it.
	new AsyncTask<Void, Void, Boolean>() {
			final Vector<String> listaUstawien=new Vector<>();
			
			@Override
			protected void onPreExecute() {
				globale.trwaKomunikacja(teta_ustawieniaOgolne.this);
				// Each entry is a group prefix, then subfield key and value pairs; the 34 here
				// matches the '"' key that wczytajDane reads back under "xha".
				listaUstawien.add("xha" + globale.getBoolSettingValue(34, cPodswietlenieAutomatyczne.isChecked()));
				int kolor; 
				// Colour codes 1 to 5 match the 'E' case in wczytajDane. Blue (1) is used when no
				// other button is checked.
				if (rKolorPomaranczowy.isChecked()) kolor=2; 
				else if (rKolorCzerwony.isChecked()) kolor=3; 
				else if (rKolorBialy.isChecked()) kolor=4;					
				else if (rKolorZielony.isChecked()) kolor=5;
				else kolor=1; // niebieski default
				listaUstawien.add("xhbA" + globale.getTimeIntValue(tCzasPodswietlenia.getText().toString()) + '\u001e' + "C" + ePoziomPodswietleniaReczny.getText().toString() + '\u001e' + "E" + kolor
							+ '\u001e' + "G" + eJasnoscWDzien.getText().toString() + '\u001e' + "H" + eIntensywnoscWDzien.getText().toString() + '\u001e' + "I" + eJasnowWNocy.getText().toString() + '\u001e' + "J" + eIntensywnoscWNocy.getText().toString());
listaUstawien.add("xhfE" + globale.getTimeIntValue(tOszczedzanieEnergii.getText().toString()) + '\u001e' + "F" + globale.getTimeIntValue(tWylaczanieKasy.getText().toString()));
// Codes 32 to 35 match the keys ' ', '!', '"', '#' read back in wczytajDane.
listaUstawien.add("xhg" + globale.getBoolSettingValue(32, cDzwiekKlawiszy.isChecked())
						+ '\u001e' + globale.getBoolSettingValue(33, cDzwiekBledow.isChecked())
						+ '\u001e' + globale.getBoolSettingValue(34, cDzwiekPotwierdzenia.isChecked())
						+ '\u001e' + globale.getBoolSettingValue(35, cDzwiekSlabejBaterii.isChecked()));
listaUstawien.add("xhk" + globale.getBoolSettingValue(32, cAutomatycznaKopiaKarty.isChecked()));
// Port mode 1 to 3 matches the 'D' case on read; 1 is used when neither of the other two is
// checked.
int portCom;
				if (rPortComStalyDlaModelu.isChecked()) portCom=3;
				else if (rPortComZmienny.isChecked()) portCom=2;
				else portCom=1;
listaUstawien.add("xhDA" + portCom);
listaUstawien.add("yya" + globale.getBoolSettingValue(32, cUzycieKierowcow.isChecked())
						+ '\u001e' + globale.getBoolSettingValue(33, cZmianyTylkoNaKopii.isChecked())
						+ '\u001e' + globale.getBoolSettingValue(43, cKierowcySumacyjni.isChecked())
						+ '\u001e' + globale.getBoolSettingValue(46, cKontrolaRaportuDobowego.isChecked())
						+ '\u001e' + globale.getBoolSettingValue(47, cKontrolaRaportuMiesiecznego.isChecked())
						+ '\u001e' + globale.getBoolSettingValue(49, cWydrukPotwierdzeniaZrzutu.isChecked()));
	// The spinner position is sent, not its text.
	listaUstawien.add("yycD" + sNumerGrafiki.getSelectedItemPosition());
				listaUstawien.add("yaa" + globale.getBoolSettingValue(36, cObowiazekWpisaniaZaplaty.isChecked()));
// The payment label is sent as shown, including the padding added in onActivityResult.
listaUstawien.add("yabA" + eMaksymalnyRabat.getText().toString() + '\u001e' + "H" + tPlatnoscDomyslna.getText().toString());
				// The "id" entry has no subfield key; wczytajDane handles it before the generic
				// prefix parsing.
				listaUstawien.add("id" + eIdentyfikatorKasy.getText().toString());
				listaUstawien.add("bsa" + globale.getBoolSettingValue(34, cAutomatyczneZamkniecie.isChecked()));
				// Prices go through getLiczbe, as "12,35". The discount and name fields are sent
				// as typed.
				listaUstawien.add("bsbA" + getLiczbe(eMaksymalnaCenaUmowna) + '\u001e' + "B" + getLiczbe(eDomyslnaCenaUmowna) + '\u001e' + "C" + eDomyslnyRabat.getText().toString() +
								 '\u001e' + "G" + eNazwaKorporacji.getText().toString() + '\u001e' + "H" + eAutomatycznyRabat.getText().toString());
	// Saving happens before sending, so the stored copy exists even if the device write fails;
	// onCreate restores it when globale.odtwarzajDane is set.
	globale.serializuj(teta_ustawieniaOgolne.this, plikUstawien,listaUstawien); // zapisz ustawienia na potrzeby odtwarzania danych
			}

			@Override
			protected Boolean doInBackground(Void... voids) {
				return comm.zapisUstawienTeta(listaUstawien);
			}

			@Override
			protected void onPostExecute(Boolean aBoolean) {
				globale.koniecKomunikacji();
				// comm.errorText holds the message for the failed write.
				if (aBoolean) {
globale.alert(teta_ustawieniaOgolne.this, "Ustawienia zapisano prawidłowo");
				} else {
					globale.alert(teta_ustawieniaOgolne.this, "Błąd:\n" + comm.errorText);
	}}
		}.execute();
	});

// ewentualne odtworzenie danych
if (globale.odtwarzajDane) {
// deserializuj can return null, as when nothing was saved yet; then no widget changes.
Vector<String> ustawienia = (Vector<String>) globale.deserializuj(this, plikUstawien);
if (ustawienia!=null) 
    wczytajDane(ustawienia);
}
// odczyt danych
if (globale.odczytujNaWejsciu) bOdczytZkasy.performClick();
}// onCreate()

/**
 * Formats a field as a number with two decimals rounded half up and a comma separator. Example:
 * "12.345" gives 12.35, then "12,35". The text must be non-empty.
 */
private String getLiczbe(EditText e) {
DecimalFormat df = new DecimalFormat("0.00");
// zaokrąglanie: ułamki równe lub ponad połowę zaokrąglane w górę
df.setRoundingMode(RoundingMode.HALF_UP);
return df.format(
Double.parseDouble(e.getText().toString())
).replace('.',',');
}

void wczytajDane(Vector<String> ustawienia) {
for (String s:ustawienia) {
// Checked first because "id" entries carry the value right after the prefix, with no selector
// char.
if (s.startsWith("id")) {//wrzucam do edycji
eIdentyfikatorKasy.setText(s.substring(2));
continue;
}//wrzucam do edycji
// Every other entry must have at least three characters. Example: "yycD2" gives indeks "yy", jakie
// 'c', usiagi ["D2"], and the spinner goes to position 2.
String indeks=s.substring(0, 2);
char jakie=s.charAt(2);
String[] usiagi =s.substring(3).split("\u001e");
switch (indeks) {
case "xh":
switch (jakie) {
case 'f': //f=1 OK
for (String u : usiagi) {
String stUsiag=u.substring(1);
switch (u.charAt(0)) {
case 'E': tOszczedzanieEnergii.setText(globale.getTimeValue(stUsiag)); break;
case 'F': tWylaczanieKasy.setText(globale.getTimeValue(stUsiag)); break;
}
}
break;
case 'b': //b=2 OK
for (String u : usiagi) {
String stUsiag=u.substring(1);
switch (u.charAt(0)) {
case 'A': tCzasPodswietlenia.setText(globale.getTimeValue(stUsiag)); break;
case 'C': ePoziomPodswietleniaReczny.setText(stUsiag); break;
case 'G': eJasnoscWDzien.setText(stUsiag); break;
case 'H': eIntensywnoscWDzien.setText(stUsiag); break;
case 'I': eJasnowWNocy.setText(stUsiag); break;
case 'J': eIntensywnoscWNocy.setText(stUsiag); break;

// Inverse of the colour mapping in the save task; any value other than 2 to 5 checks blue.
case 'E':
switch (u.substring(1)) {
case "2": rKolorPomaranczowy.setChecked(true); break;
case "3": rKolorCzerwony.setChecked(true); break;
case "4": rKolorBialy.setChecked(true); break;
case "5": rKolorZielony.setChecked(true); break;
default: rKolorNiebieski.setChecked(true); break;
}
break;
}
}// xhb2/b
break;
case 'g': //g=3 OK
for (String u : usiagi) {
switch (u.charAt(0)) {
// Keys are the characters with codes 32 to 35, matching the numbers passed to getBoolSettingValue
// when saving; only "1" checks a box.
case ' ': cDzwiekKlawiszy.setChecked(u.substring(1).equals("1")); break;
case '!': cDzwiekBledow.setChecked(u.substring(1).equals("1")); break;
case '"': cDzwiekPotwierdzenia.setChecked(u.substring(1).equals("1")); break;
case '#': cDzwiekSlabejBaterii.setChecked(u.substring(1).equals("1")); break;
}
}    
break;
case 'k': //k=4 OK
for(String u:usiagi){
if (u.charAt(0) == ' ') {
cAutomatycznaKopiaKarty.setChecked(u.substring(1).equals("1"));
}
}
break;
case 'a': //a=7 OK
for(String u:usiagi) {
if (u.charAt(0)=='"') {
cPodswietlenieAutomatyczne.setChecked(u.substring(1).equals("1"));
}
}
break;
case 'D': //D=8  OK
for(String u:usiagi) {
if (u.charAt(0)=='A') {
switch (u.substring(1)) {
case "1": rPortComStaly.setChecked(true); break;
case "2": rPortComZmienny.setChecked(true); break;
case "3": rPortComStalyDlaModelu.setChecked(true); break;
}
}
}    
break;
}
break;
case "bs":
switch (jakie) {
case 'b': //B=1 OK
for(String u:usiagi) {
switch(u.charAt(0)) {
// The comma is turned back into a dot so Double.parseDouble in getLiczbe can read the text on the
// next save.
case 'A': eMaksymalnaCenaUmowna.setText(u.substring(1).replace(',','.')); break;
case 'B': eDomyslnaCenaUmowna.setText(u.substring(1).replace(',','.')); break;
case 'C':
	String sTmp=u.substring(1);
// Keeps only the whole part. Example: "10,00" gives "10". A comma at position 0 is left as is,
// because the test needs indexOf greater than 0.
if (sTmp.indexOf(',')>0) sTmp=sTmp.substring(0,sTmp.indexOf(','));// nie trzeba pokazywać wartości domyślnej po przecinku
	eDomyslnyRabat.setText(sTmp); break;
case 'G': eNazwaKorporacji.setText(u.substring(1)); break;
case 'H':
	String sTmp1=u.substring(1);
if (sTmp1.indexOf(',')>0) sTmp1=sTmp1.substring(0,sTmp1.indexOf(','));// nie trzeba pokazywać wartości domyślnej po przecinku
	eAutomatycznyRabat.setText(sTmp1); break;
}// switch char
}// for string in usiagi
break;
case 'a': //bsa=2 OK
for(String u:usiagi) {
if (u.charAt(0)=='"') {
cAutomatyczneZamkniecie.setChecked(u.substring(1).equals("1"));
}// if u
}// for u
break;
}// switch jakie
break;
case "ya":
switch (jakie) {
case 'b': //B=2 OK
for(String u:usiagi) {
switch(u.charAt(0)) {
case 'A':
String sTmp=u.substring(1);
if (sTmp.indexOf(',')>0) sTmp=sTmp.substring(0,sTmp.indexOf(','));// nie trzeba pokazywać wartości domyślnej po przecinku
	eMaksymalnyRabat.setText(sTmp); break;
// Stored unpadded here; the click listener's trim copes with either form.
case 'H': tPlatnoscDomyslna.setText(u.substring(1)); break;
}
}
break;
case 'a': //B=3 OK
for(String u:usiagi) {
if (u.charAt(0)=='$') {
cObowiazekWpisaniaZaplaty.setChecked(u.substring(1).equals("1"));
}
}// for usiagi
break;     
}
break;
case "yy":
switch (jakie) {
case 'a': //a=7
for(String u:usiagi) {          
switch(u.charAt(0)) {
case ' ': cUzycieKierowcow.setChecked(u.substring(1).equals("1")); break;
case '!': cZmianyTylkoNaKopii.setChecked(u.substring(1).equals("1")); break;
case '+': cKierowcySumacyjni.setChecked(u.substring(1).equals("1")); break;
case '.': cKontrolaRaportuDobowego.setChecked(u.substring(1).equals("1")); break;
case '/': cKontrolaRaportuMiesiecznego.setChecked(u.substring(1).equals("1")); break;
case '1': cWydrukPotwierdzeniaZrzutu.setChecked(u.substring(1).equals("1")); break;
}// switch u.charAt(0)
}// for usiagi
break;
case 'c': //c=9 OK
for(String u:usiagi) {
if (u.charAt(0)=='D') {
// The value is the spinner position written by the save task.
sNumerGrafiki.setSelection(Integer.parseInt(u.substring(1)));
}// if u.charAt(0)
}// for usiagi
break;
}// switch jakie
break;
}// switch indeks         
}// for string in ustawienia
}// wczytajDane()

@Override
protected void onActivityResult(int resultCode, int wynik, Intent data){
 super.onActivityResult(resultCode, wynik, data);
// resultCode carries the request code passed to startActivityForResult, and wynik the activity
// result; data is read only when wynik is RESULT_OK.
if (wynik==Activity.RESULT_OK) switch (resultCode) {
	case OSZCZEDZANIE_ENERGII :
		int[] tPvalue = data.getIntArrayExtra("tPValue");
tOszczedzanieEnergii.setText(globale.getTimeValue(tPvalue));
		break;
case WYLACZANIE_KASY :
tPvalue = data.getIntArrayExtra("tPValue");
tWylaczanieKasy.setText(globale.getTimeValue(tPvalue));
break;
	case CZAS_PODSWIETLENIA :
tPvalue = data.getIntArrayExtra("tPValue");
tCzasPodswietlenia.setText(globale.getTimeValue(tPvalue));
break;
case PLATNOSC_DOMYSLNA:
int nPickerValue = data.getIntExtra("nPickerValue",1);
// Padding with two spaces on each side is why the click listener and the read path trim or
// tolerate spaces.
tPlatnoscDomyslna.setText(String.format("  %d  ",nPickerValue));
break;
				}
			}

@Override
protected void onRestart() {
super.onRestart();
	// Closes this screen when returning from another activity if a global flag asks for it; only
	// trzebaZamknac is reset here, so rozlaczonoPolaczenie keeps closing later screens until
	// cleared elsewhere.
	if ((globale.trzebaZamknac) || (globale.rozlaczonoPolaczenie)) {
globale.trzebaZamknac=false;
		finish();
	}
}
}
