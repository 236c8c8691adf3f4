/*
 * Reads thirteen kinds of data from the connected device into local "._k" files, and packs those
 * files into ZIP archives or unpacks them again. The checkboxes, status labels and file names sit
 * in parallel arrays indexed 0–12, so index n always means the same data kind. The read button
 * saves the checkbox states and then starts a background AsyncTask. That task reads each checked
 * kind in a fixed order, serializes each result to its own file and reports progress through
 * ustawEtykiete. The abort button and back handler set przerwijOperacje and comm.opEnd, and the
 * worker polls these between items. onActivityResult builds or unpacks an archive after a file
 * activity returns, and writing to the device is handed to ZapisDoDrukarkiListener.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class k10Wymianadaych extends BaseActivity {
	/**
	 * ARGB colour ints passed straight to setTextColor through ustawEtykiete: white while a kind
	 * is being read, green once its file is saved, red when its read fails.
	 */
	public static final int KOLOR_ZIELONY=0xff00ff00;
	public static final int KOLOR_BIALY=0xffffffff;
	public static final int KOLOR_CZERWONY=0xffff0000;
	CheckBox cBazaTowarowa;
	CheckBox cKlawisze;
	CheckBox cPlatnosci;
	CheckBox cWaluty;
	CheckBox cGrupy;
	CheckBox cJednostki;
	CheckBox cKasjerzy;
	CheckBox cRodzaje;
	CheckBox cDaneUzytkownika;
	CheckBox cUstawienia;
	CheckBox cDodatki;
	CheckBox cStawki;
	CheckBox cUslugi;
	LinearLayout layoutZapisOdczyt;
	private Button bOdczytZDrukarki;
	private Button bZapisDoDrukarki;
	private Button bOdczytZArchiwum;
	private Button bZapisDoArchiwum;
	private Button bUsunPlikiTymczasowe;
	Button bPrzerwij;
	/**
	 * Added to the name returned by zapiszPlik when saving an archive and to the name returned by
	 * listaPlikow when restoring one; it is also passed to listaPlikow as its "rozszerzenie"
	 * extra.
	 */
	private final String ROZSZERZENIE=".zip";
	/**
	 * Chunk size used both for the BufferedInputStream and for each read when copying temporary
	 * files into ZIP entries.
	 */
	private final int ROZMIAR_BUFORA=2048;
	/**
	 * Length of daneDoOdczytu, etykiety and the saved checkbox vector; it must match nazwyPlikow,
	 * because index n in all of them refers to the same data kind.
	 */
	private final int iloscDanychDoOdczytu=13;		//baza t, klawisze, platnosci, waluty, grupy, jednostki, kasjerzy, rodzaje, uzytkownik, ustawienia, dodatki, stawki vat, uslugi
	//pola ustawien XHR odczytywane z drukarki
	char polaUstawienK11[]={'a', 'b' , 'c' , 'd' ,'e' , 'f' , 'g' ,'i' ,'j' ,  'k' ,'n' ,'o' ,'p' , 'q' ,'r' , 's' ,'u' ,'D'};
	/**
	 * Used instead of polaUstawienK11 when comm.model is 147; it is the same list without the last
	 * three fields 's', 'u' and 'D'.
	 */
	char polaUstawienK10[]={'a', 'b' , 'c' , 'd' ,'e' , 'f' , 'g' ,'i' ,'j' ,  'k' ,'n' ,'o' ,'p' , 'q' ,'r'};
	/**
	 * Request codes that onActivityResult uses to tell the archive-save result apart from the
	 * archive-pick result.
	 */
	private final int ZAPIS_PLIKU=123;
	private final int WYBOR_PLIKU=234;
	/**
	 * Filled in onCreate in the same order as nazwyPlikow, so the read task and the restore loop
	 * can address a kind by its index alone.
	 */
	final CheckBox daneDoOdczytu[]=new CheckBox[iloscDanychDoOdczytu];
	/**
	 * globale.serializuj stores each kind under one of these names. plikiTymczasowe finds files
	 * only by the "._k" suffix, so a name without it would escape deletion and archiving.
	 */
	final String nazwyPlikow[]={"k10BazaTowarowa._k", "k10Klawisze._k", "k10Platnosci._k", "k10Waluty._k", "k10Grupy._k", "k10Jednostki._k", "k10Kasjerzy._k", "k10Rodzaje._k", "k10DaneUzytkownika._k", "k10Ustawienia._k", "k10Dodatki._k", "k10Stawki._k", "k10Uslugi._k"};
	private TextView lBazaTowarowa;
	private TextView lKlawisze;
	private TextView lPlatnosci;
	private TextView lWaluty;
	private TextView lGrupy;
	private TextView lJednostki;
	private TextView lKasjerzy;
	private TextView lRodzaje;
	private TextView lDaneUzytkownika;
	private TextView lUstawienia;
	private TextView lDodatki;
	private TextView lStawki;
	private TextView lUslugi;
	/**
	 * Status labels in the same index order as daneDoOdczytu; ustawEtykiete writes to them by
	 * index.
	 */
	final TextView etykiety[]=new TextView[iloscDanychDoOdczytu];
	/**
	 * True only while the read task runs. The back handler uses it to choose between aborting the
	 * read and closing the screen.
	 */
	boolean trwaZapisOdczyt=false;
	/**
	 * Raised by the abort button and polled by the worker before each item and between kinds;
	 * onPostExecute resets it.
	 */
	boolean przerwijOperacje=false;
	/**
	 * The worker thread appends one line per failure here; it is cleared when a read starts and
	 * shown in the final alert.
	 */
	String opisBledow="";
	/**
	 * Name under which the checkbox states are serialized before each read; onCreate restores them
	 * when globale.odtwarzajDane is set.
	 */
	private final String nazwaZapamietanychDanych="k10DaneDoWymiany";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_k10_wymianadaych);
		// During a read, back presses the abort button, so the worker stops at its next check
		// instead of the activity closing while it runs.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override public void handleOnBackPressed() {
				if(trwaZapisOdczyt)
					bPrzerwij.performClick();
				else
					finish();
			}
		});
		cBazaTowarowa=findViewById(R.id.ck10BazaTowarowa);
		cKlawisze=findViewById(R.id.ck10KlawiszeSzybkiejSprzedazy);
		cPlatnosci=findViewById(R.id.ck10Platnosci);
		cWaluty=findViewById(R.id.ck10Waluty);
		cGrupy=findViewById(R.id.ck10Grupy);
		cJednostki=findViewById(R.id.ck10JednostkiMiary);
		cKasjerzy=findViewById(R.id.ck10Kasjerzy);
		cRodzaje=findViewById(R.id.ck10RodzajeKasjerow);
		cDaneUzytkownika=findViewById(R.id.ck10DaneUzytkownika);
		cUstawienia=findViewById(R.id.ck10Ustawienia);
		cDodatki=findViewById(R.id.ck10DodatkiParagonu);
		cStawki=findViewById(R.id.ck10StawkiVAT);
		cUslugi=findViewById(R.id.ck10UslugiCzasowe);
		// Positions 0–12 must follow nazwyPlikow: base, keys, payments, currencies, groups, units,
		// cashiers, kinds, user data, settings, extras, rates, services.
		daneDoOdczytu[0]=cBazaTowarowa;
		daneDoOdczytu[1]=cKlawisze;
		daneDoOdczytu[2]=cPlatnosci;
		daneDoOdczytu[3]=cWaluty;
		daneDoOdczytu[4]=cGrupy;
		daneDoOdczytu[5]=cJednostki;
		daneDoOdczytu[6]=cKasjerzy;
		daneDoOdczytu[7]=cRodzaje;
		daneDoOdczytu[8]=cDaneUzytkownika;
		daneDoOdczytu[9]=cUstawienia;
		daneDoOdczytu[10]=cDodatki;
		daneDoOdczytu[11]=cStawki;
		daneDoOdczytu[12]=cUslugi;
		lBazaTowarowa=findViewById(R.id.lK10BazaTowarowa);
		lKlawisze=findViewById(R.id.lK10KlawiszeSzybkiejSprzdaży);
		lPlatnosci=findViewById(R.id.lK10Platnosci);
		lWaluty=findViewById(R.id.lK10Waluty);
		lGrupy=findViewById(R.id.lK10Grupy);
		lJednostki=findViewById(R.id.lK10JednostkiMiary);
		lKasjerzy=findViewById(R.id.lK10Kasjerzy);
		lRodzaje=findViewById(R.id.lK10RodzajeKasjerow);
		lDaneUzytkownika=findViewById(R.id.lK10DaneUzytkownika);
		lUstawienia=findViewById(R.id.lK10Ustawienia);
		lDodatki=findViewById(R.id.lK10DodatkiParagonu);
		lStawki=findViewById(R.id.lK10StawkiVAT);
		lUslugi=findViewById(R.id.lK10UslugiCzasowe);
		etykiety[0]=lBazaTowarowa;
		etykiety[1]=lKlawisze;
		etykiety[2]=lPlatnosci;
		etykiety[3]=lWaluty;
		etykiety[4]=lGrupy;
		etykiety[5]=lJednostki;
		etykiety[6]=lKasjerzy;
		etykiety[7]=lRodzaje;
		etykiety[8]=lDaneUzytkownika;
		etykiety[9]=lUstawienia;
		etykiety[10]=lDodatki;
		etykiety[11]=lStawki;
		etykiety[12]=lUslugi;
		final CheckBox cZaznacz=findViewById(R.id.ck10ZaznaczOdznacz);
		// The master checkbox pushes its new state onto all thirteen boxes, hidden ones included.
		cZaznacz.setOnCheckedChangeListener((v, zaznaczyc)->{
			for(CheckBox ch:daneDoOdczytu)
				ch.setChecked(zaznaczyc);
		});
		if(comm.model==147) {
			cUslugi.setVisibility(View.GONE);
			lUslugi.setVisibility(View.GONE);
		}
		layoutZapisOdczyt=findViewById(R.id.layoutZapisOdczyt);
		bOdczytZDrukarki=findViewById(R.id.bWDOdczytZDrukarki);
		bZapisDoDrukarki=findViewById(R.id.bWDZapisDoDrukarki);
		bPrzerwij=findViewById(R.id.bWDPrzerwij);
		// The abort button shows only while a read is running; the read handler shows it and
		// onPostExecute hides it again.
		bPrzerwij.setVisibility(View.GONE);
		bPrzerwij.setOnClickListener(v->{
			// Besides the local flag, comm.opEnd is raised too; the read handler sets it back to
			// false before each new read.
			przerwijOperacje=true;
			comm.opEnd=true;
		});
		bUsunPlikiTymczasowe=findViewById(R.id.bWDUsunPliki);
		bUsunPlikiTymczasowe.setOnClickListener(v->{
			// The file list is taken once, so the confirm callback deletes exactly the files that
			// existed when the button was pressed.
			final String[] pliki=plikiTymczasowe();
			if(pliki.length==0)
				globale.alert(this, "Brak plików tymczasowych");
			else
				globale.question(this, "Na pewno usunąć pliki tymczasowe?", ()->{
					for(String plik:pliki)
						deleteFile(plik);
					globale.alert(this, "Pliki tymczasowe zostały usunięte");
				});
		});
		bOdczytZArchiwum=findViewById(R.id.bWDOdczytZZipa);
		bOdczytZArchiwum.setOnClickListener(v->{
			// The chosen archive comes back under WYBOR_PLIKU with a "nazwa" extra that has no
			// extension; onActivityResult adds ROZSZERZENIE itself.
			Intent int1=new Intent(this, listaPlikow.class);
			int1.putExtra("rozszerzenie", ROZSZERZENIE);
			startActivityForResult(int1, WYBOR_PLIKU);
		});
		bZapisDoArchiwum=findViewById(R.id.bWDZapisDoZipa);
		bZapisDoArchiwum.setOnClickListener(v->{
			// Saving an archive is offered only when at least one "._k" file exists; the name
			// chosen in zapiszPlik comes back as the "nazwaPliku" extra.
			if(plikiTymczasowe().length==0)
				globale.alert(this, "Brak plików do zapisu");
			else
				startActivityForResult(new Intent(this, zapiszPlik.class), ZAPIS_PLIKU);
		});
		if(globale.odtwarzajDane) {
			// The restored flags are applied by position, so they keep their meaning only while
			// the index order of daneDoOdczytu stays the same.
			@SuppressWarnings("unchecked") Vector<Boolean> zapamietany=(Vector<Boolean>) globale.deserializuj(this, nazwaZapamietanychDanych);
			if(zapamietany!=null) {
				for(int n=0; n < zapamietany.size(); n++)
					daneDoOdczytu[n].setChecked(zapamietany.get(n));
			}
		}
		bOdczytZDrukarki.setOnClickListener(v->{
			// Refuses to start when no box is checked, so no task is created and the screen stays
			// unlocked.
			boolean zaznaczone=false;
			for(CheckBox ch:daneDoOdczytu)
				if(ch.isChecked()) zaznaczone=true;
			if(!zaznaczone) {
				globale.alert(this, "Nie zaznaczono danych do odczytu!");
				return;
			}
			for(CheckBox ch:daneDoOdczytu)
				ch.setClickable(false);
			cZaznacz.setClickable(false);
			// The flags are copied into finals before the task starts, so the background thread
			// never reads the checkboxes and cannot be affected by later clicks.
			final boolean czytajBaze=cBazaTowarowa.isChecked();
			final boolean czytajKlawisze=cKlawisze.isChecked();
			final boolean czytajPlatnosci=cPlatnosci.isChecked();
			final boolean czytajWaluty=cWaluty.isChecked();
			final boolean czytajGrupy=cGrupy.isChecked();
			final boolean czytajJednostki=cJednostki.isChecked();
			final boolean czytajKasjerow=cKasjerzy.isChecked();
			final boolean czytajRodzaje=cRodzaje.isChecked();
			final boolean czytajDaneUzytkownika=cDaneUzytkownika.isChecked();
			final boolean czytajUstawienia=cUstawienia.isChecked();
			final boolean czytajDodatki=cDodatki.isChecked();
			final boolean czytajStawki=cStawki.isChecked();
			// A hidden services box can still be checked by the master checkbox, so visibility is
			// tested as well.
			final boolean czytajUslugi=cUslugi.isChecked() && cUslugi.getVisibility()==View.VISIBLE;
			opisBledow="";
			layoutZapisOdczyt.setVisibility(View.GONE);
			przerwijOperacje=false;
			comm.opEnd=false;
			bPrzerwij.setVisibility(View.VISIBLE);
			bPrzerwij.setText("Przerwij odczyt");
			trwaZapisOdczyt=true;
			// Each label is reset to grey "???", so a kind that is not selected shows no result
			// left over from an earlier run.
			for(TextView txt:etykiety) {		//czyscimy info o wynikach odczytu/zapisu
				txt.setText("???");
				txt.setTextColor(Color.rgb(153, 153, 153));
			}
			for(CheckBox ch:daneDoOdczytu)
				ch.setClickable(false);
			// The selection is saved before reading begins, so it is kept even if the read fails
			// or is aborted.
			Vector<Boolean> dane=new Vector<Boolean>(iloscDanychDoOdczytu);
			for(int n=0; n < iloscDanychDoOdczytu; n++)
				dane.add(n, daneDoOdczytu[n].isChecked());
			globale.serializuj(k10Wymianadaych.this, nazwaZapamietanychDanych, dane);
			new AsyncTask<Void, Void, Boolean>() {
				// Runs the selected kinds in index order. Each block sets its label to
				// "Odczyt...", reads its items, and on success serializes its vector and turns the
				// label green, otherwise red. Between blocks an abort adds the user-abort message
				// and returns false, so later kinds are skipped.
				@Override protected Boolean doInBackground(Void... ignored) {
					boolean wynik=false;
					if(czytajBaze) {
						ustawEtykiete(0, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						int indeks, iloscNaGlowce, ostatni, dokad;
						String daneTowaru[]=new String[4];		//dok, desc, skp, gil
						// Per the comment at 243, field 0 is the computed item count. The read
						// limit iloscNaGlowce is the smaller of fields 0 and 3, e.g. 500 and 300
						// give 300. ostatni, field 0 minus field 1, is the progress denominator.
						// dokad starts at field 2 and is then replaced by the number each reply
						// carries on its "Q" line.
						if(comm.odczytInformacjiOTowarach(daneTowaru)) {			//najpierw dowiadujemy sie, jaki jest najwyzszy numer towaru
							wynik=true;
							iloscNaGlowce=Integer.parseInt(daneTowaru[0]);		//pobieramy wyliczona ilosc towarow
							ostatni=Integer.parseInt(daneTowaru[0])-Integer.parseInt(daneTowaru[1]);	//potrzebne do paska postepu
							if(Integer.parseInt(daneTowaru[0]) > Integer.parseInt(daneTowaru[3]))
								iloscNaGlowce=Integer.parseInt(daneTowaru[3]);
							dokad=Integer.parseInt(daneTowaru[2]);		//dokad jest zapisana baza bez przerw
							indeks=0;		//index towaru do wyswietlenia, wykorzystywany do paska postepu
							while(dokad!=0) {
								if(przerwijOperacje) {		//przerwano odczyt?
									wynik=false;
									break;
								}
								// Shows how many items have been read relative to ostatni, e.g.
								// ostatni 200 and indeks 50 give "25%".
								ustawEtykiete(0, 100*indeks/ostatni+"%", KOLOR_BIALY);
								indeks++;
								ArrayList<String> odpowiedzDoKonca=new ArrayList<String>();
								if(!comm.odczytDanychOTowarze(dokad, odpowiedzDoKonca)) {
									wynik=false;
									opisBledow+="Błąd odczytu towaru "+dokad+":\n"+comm.errorText+"\n";
									break;
								}
								// Every line except the "Q" line is kept and joined with the 0x1D
								// character; the substring then removes the trailing separator, so
								// one item gives one vector entry.
								String str="";		//linie odpowiedzi laczymy w jeden string
								for(String linia:odpowiedzDoKonca) {
									if(linia.startsWith("Q"))			//jesli linia zaczyna sie od Q, to nie zapisujemy jej, tylko od razu pobieramy wartosc
										dokad=Integer.parseInt(linia.substring(1));
									else
										str+=linia+(char)0x1D;
								}
								dane.add(str.substring(0, str.length()-1));		//usuwamy ostatni odstep
								if(dokad > iloscNaGlowce) {
									wynik=true;
									break;
								}
							}
						}
						else {
							wynik=false;
							opisBledow+="Błąd pobierania informacji o bazie towarów: "+comm.errorText+"\n";
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[0], dane);
							ustawEtykiete(0, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(0, "Błąd", KOLOR_CZERWONY);
					}
					// Checked once after each kind, so an abort during one kind still lets that
					// kind's label turn red before the task returns.
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;		//anulowanie operacji liczymy jako jej niepowodzenie
					}
					if(czytajKlawisze) {
						ustawEtykiete(1, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						String[] daneDef=new String[2];
						wynik=true;
						// Key codes run from ' ' to '.', 15 characters. Progress divides by 14, so
						// ' ' shows 0% and '.' shows 100*14/14 = 100%.
						for(char n=' '; n <= '.'; n++) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							// Each key definition is stored as its two fields joined by 0x1D.
							ustawEtykiete(1, 100*(n-' ') / 14+"%", KOLOR_BIALY);
							if(comm.odczytDanychKlawisza(n, daneDef))
								dane.add(daneDef[0]+(char)0x1D+daneDef[1]);
							else {
								opisBledow+="Błąd odczytu definicji klawisza "+comm.errorText+"\n";
								wynik=false;
								break;
							}
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[1], dane);
							ustawEtykiete(1, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(1, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajPlatnosci) {
						ustawEtykiete(2, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						wynik=true;
						for(int n=1; n <= 7; n++) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							// Payments 1–7 show 0% to 85% (100*6/7); the label then turns "OK" or
							// "Błąd".
							ustawEtykiete(2, 100*(n-1) / 7+"%", KOLOR_BIALY);
							String[] tabDane=new String[2];
							if(comm.odczytDanychPlatnosci(n, tabDane))
								dane.add(tabDane[0]+(char)0x1D+tabDane[1]);
							else {
								opisBledow+="Błąd odczytu płatności "+comm.errorText+"\n";
								wynik=false;
								break;
							}
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[2], dane);
							ustawEtykiete(2, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(2, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajWaluty) {
						ustawEtykiete(3, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						wynik=true;
						for(int n=1; n <= 8; n++) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							ustawEtykiete(3, 100*(n-1) / 8+"%", KOLOR_BIALY);
							// The fourth field is appended only when comm filled it, so currency
							// entries hold either three or four 0x1D-separated fields.
							String[] tabDane=new String[4];				//symbol (nazwa), rate, po potrzebie, po potrzebie
							if(comm.odczytDanychWalut(n, tabDane)) {
								String str=tabDane[0]+(char)0x1D+tabDane[1]+(char)0x1D+tabDane[2];
								if(tabDane[3]!=null)
									str+=(char)0x1D+tabDane[3];
								dane.add(str);
							}
							else {
								opisBledow+="Błąd odczytu waluty "+comm.errorText+"\n";
								wynik=false;
								break;
							}
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[3], dane);
							ustawEtykiete(3, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(3, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajGrupy) {
						ustawEtykiete(4, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						wynik=true;
						for(int n=1; n <= 99; n++) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							// 99 groups are read one by one; progress for group 99 is 100*98/99 =
							// 98%.
							ustawEtykiete(4, 100*(n-1) / 99+"%", KOLOR_BIALY);
							String[] tabDane=new String[2];
							if(comm.odczytDanychGrupy(n, tabDane))
								dane.add(tabDane[0]+(char)0x1D+tabDane[1]);
							else {
								opisBledow+="Błąd odczytu grupy "+comm.errorText+"\n";
								wynik=false;
								break;
							}
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[4], dane);
							ustawEtykiete(4, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(4, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajJednostki) {
						ustawEtykiete(5, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						wynik=true;
						for(int n=1; n <= 16; n++) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							// Units 1–16, each stored as two fields joined by 0x1D.
							ustawEtykiete(5, 100*(n-1) / 16+"%", KOLOR_BIALY);
							String[] tabDane=new String[2];
							if(comm.odczytDanychJednostki(n, tabDane))
								dane.add(tabDane[0]+(char)0x1D+tabDane[1]);
							else {
								opisBledow+="Błąd odczytu jednostki "+comm.errorText+"\n";
								wynik=false;
								break;
							}
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[5], dane);
							ustawEtykiete(5, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(5, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajKasjerow) {
						ustawEtykiete(6, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						wynik=true;
						// Cashiers 1–10. Each entry joins four fields, or is an empty string for
						// the error case below.
						for(int n=1; n <= 10; n++) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							ustawEtykiete(6, 100*(n-1) / 10+"%", KOLOR_BIALY);
							String[] tabDane=new String[4];
							if(comm.odczytDanychKasjera(n, tabDane))
								dane.add(tabDane[0]+(char)0x1D+tabDane[1]+(char)0x1D+tabDane[2]+(char)0x1D+tabDane[3]);
							else {
								// Adding an empty entry instead of skipping keeps each cashier at
								// its own position in the vector, so position matches cashier
								// number.
								if(comm.pierwotnyNumerBledu==400)		//"pusty" kasjer?
									dane.add("");
								else {
									opisBledow+="Błąd odczytu kasjera "+comm.errorText+"\n";
									wynik=false;
									break;
								}
							}
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[6], dane);
							ustawEtykiete(6, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(6, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajRodzaje) {
						ustawEtykiete(7, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						wynik=true;
						// Cashier kinds 1–8, each stored as seven 0x1D-joined fields.
						for(int n=1; n <= 8; n++) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							ustawEtykiete(7, 100*(n-1) / 8+"%", KOLOR_BIALY);
							String[] tabDane=new String[7];
							if(comm.odczytDanychRodzaju(n, tabDane))
								dane.add(tabDane[0]+(char)0x1D+tabDane[1]+(char)0x1D+tabDane[2]+(char)0x1D+tabDane[3]+(char)0x1D+tabDane[4]+(char)0x1D+tabDane[5]+(char)0x1D+tabDane[6]);
							else {
								opisBledow+="Błąd odczytu rodzaju "+comm.errorText+"\n";
								wynik=false;
								break;
							}
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[7], dane);
							ustawEtykiete(7, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(7, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajDaneUzytkownika) {
						ustawEtykiete(8, "Odczyt...", KOLOR_BIALY);
						// Unlike the other kinds, this vector holds liniaNaglowka objects. Offline
						// devices are read line by line for six lines; online devices return
						// twelve lines in one call.
						Vector<liniaNaglowka> dane=new Vector<liniaNaglowka>();
						wynik=true;
						if(!comm.toJestUrzadzenieOnline())
							for(int n=1; n <= 6; n++) {
								if(przerwijOperacje) {
									wynik=false;
									break;
								}
								ustawEtykiete(8, 100*(n-1) / 6+"%", KOLOR_BIALY);
								String[] tabDane=new String[5];
								// Every offline field drops its first character before use: field
								// 0 becomes an int, field 1 the text, and fields 2–4 booleans
								// through globale.getBoolFroomString.
								if(comm.odczytDanychNaglowka(n, tabDane))
									dane.add(new liniaNaglowka(Integer.parseInt(tabDane[0].substring(1)), tabDane[1].substring(1), globale.getBoolFroomString(tabDane[2].substring(1)), globale.getBoolFroomString(tabDane[3].substring(1)), globale.getBoolFroomString(tabDane[4].substring(1))));
								else {
									opisBledow+="Błąd odczytu nagłówka "+comm.errorText+"\n";
									wynik=false;
									break;
								}
							}
						else {		//urzadzenie online
							liniaNaglowka[] liN=new liniaNaglowka[12];
							if(comm.odczytNaglowkaOnline(liN)) {
								ustawEtykiete(8, "100%", KOLOR_BIALY);
								// All twelve array slots are copied as they are, including any
								// that comm left null.
								Collections.addAll(dane, liN);
							}
							else {
								opisBledow+="Błąd odczytu nagłówka "+comm.errorText+"\n";
								wynik=false;
							}
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[8], dane);
							ustawEtykiete(8, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(8, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajUstawienia) {
						ustawEtykiete(9, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						wynik=true;
						String[] odpowiedz=new String[1];
						// All settings go into one vector with no keys, in this order: YAR a–b,
						// YYR a–c, XHR fields, zA1/zA2 B–G, cash number, then prefixes. The order
						// therefore defines the file's layout.
						for(char pole='a'; pole <= 'b'; pole++) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							if(comm.odczytDanychUstawien("YAR", pole, odpowiedz))
								dane.add(odpowiedz[0]);
							else {
								opisBledow+="Błąd odczytu ustawień YAR "+comm.errorText+"\n";
								wynik=false;
								break;
							}
						}
						ustawEtykiete(9, "20%", KOLOR_BIALY);
						for(char pole='a'; pole <= 'c'; pole++) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							if(comm.odczytDanychUstawien("YYR", pole, odpowiedz))
								dane.add(odpowiedz[0]);
							else {
								opisBledow+="Błąd odczytu ustawień YYR "+comm.errorText+"\n";
								wynik=false;
								break;
							}
						}
						ustawEtykiete(9, "40%", KOLOR_BIALY);
						// The model decides which XHR field list is read, so the number of entries
						// in the settings file differs between models.
						final char[] polaUstawien=comm.model==147?polaUstawienK10:polaUstawienK11;
						for(char pole:polaUstawien) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							if(comm.odczytDanychUstawien("XHR", pole, odpowiedz))
								dane.add(odpowiedz[0]);
							else {
								opisBledow+="Błąd odczytu ustawień XHR "+comm.errorText+"\n";
								wynik=false;
								break;
							}
						}
						// Builds twelve queries, "zA1" or "zA2" plus 0x1E plus a letter from B to
						// G. There is no abort check inside this loop.
						for(int rodzajUstawien=1; rodzajUstawien <= 2; rodzajUstawien++)
							for(char pole='B'; pole <= 'G'; pole++) {
								if(comm.odczytDanychUstawienZ("zA"+rodzajUstawien+(char)0x1E+pole, odpowiedz))
									dane.add(odpowiedz[0]);
								else {
									opisBledow+="Błąd odczytu ustawień XHR z"+comm.errorText+"\n";
									wynik=false;
									break;
								}
							}
						ustawEtykiete(9, "60%", KOLOR_BIALY);
						// A failure here only marks the result and adds a message; the prefix read
						// below is still attempted.
						if(!comm.odczytDanychNumeruKasy(odpowiedz)) {
							opisBledow+="Błąd odczytu ustawień YNR "+comm.errorText+"\n";
							wynik=false;
						}
						else
							dane.add(odpowiedz[0]);
						ustawEtykiete(9, "80%", KOLOR_BIALY);
						if(!comm.odczytDanychPrzedrostkow(odpowiedz)) {
							opisBledow+="Błąd odczytu ustawień YRR "+comm.errorText+"\n";
							wynik=false;
						}
						else
							dane.add(odpowiedz[0]);
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[9], dane);
							ustawEtykiete(9, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(9, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajDodatki) {
						ustawEtykiete(10, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						wynik=true;
						for(int n=1; n <= 6; n++) {
							if(przerwijOperacje) {
								wynik=false;
								break;
							}
							ustawEtykiete(10, 100*(n-1) / 6+"%", KOLOR_BIALY);
							String[] tabDane=new String[5];
							if(comm.odczytDanychStopki(n, tabDane)) {
								dane.add(tabDane[0]+(char)0x1D+tabDane[1]+(char)0x1D+tabDane[2]+(char)0x1D+tabDane[3]+(char)0x1D+tabDane[4]);
							}
							else {
								opisBledow+="Błąd odczytu stopki "+comm.errorText+"\n";
								wynik=false;
								break;
							}
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[10], dane);
							ustawEtykiete(10, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(10, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajStawki) {
						ustawEtykiete(11, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<String>();
						wynik=true;
						// Per the existing comment, the five rates arrive in a single reply
						// string, so the file holds one entry.
						String[] tabDane=new String[1];		//5 stawek (stawka/nazwa)
						if(comm.odczytDanychStawek(tabDane))
							dane.add(tabDane[0]);
						else {
							opisBledow+="Błąd odczytu stawek "+comm.errorText+"\n";
							wynik=false;
						}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[11], dane);
							ustawEtykiete(11, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(11, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					if(czytajUslugi) {
						ustawEtykiete(12, "Odczyt...", KOLOR_BIALY);
						Vector<String> dane=new Vector<>();
						wynik=true;
						int indeks;
						String[] daneUstawien=new String[2];
						// Services layout: two settings values, then ten price lists with two
						// strings each, then 10×20 periods with two strings each. Progress goes
						// 10%, then 11–20%, then 28–100%.
						if(!comm.odczytDanychUslugUstawienia(daneUstawien)) {
							opisBledow+="Błąd odczytu usług "+comm.errorText+"\n";
							wynik=false;
						}
						else {
							dane.add(daneUstawien[0]);
							dane.add(daneUstawien[1]);
						}
						ustawEtykiete(12, "10%", KOLOR_BIALY);
						// The loop also ends on abort. A failed price list marks wynik false but
						// the loop still moves on to the next index.
						for(indeks=1; indeks <= 10 && !przerwijOperacje; indeks++) {
							String[] odpowiedz=new String[2];		//numer, nazwa
							if(!comm.odczytDanychUslugCenniki(indeks, odpowiedz)) {
								opisBledow+="Błąd odczytu usług "+comm.errorText+"\n";
								wynik=false;
							}
							else {
								dane.add(odpowiedz[0]);
								dane.add(odpowiedz[1]);
							}
							ustawEtykiete(12, 10+indeks+"%", KOLOR_BIALY);
						}
						// An abort during the price lists skips all 200 period reads.
						if(przerwijOperacje)
							wynik=false;
						else
							for(indeks=1; indeks <= 10; indeks++) {
								for(int indeksOkresu=1; indeksOkresu <= 20; indeksOkresu++) {
									if(przerwijOperacje) {
										wynik=false;
										break;
									}
									String[] odpowiedz=new String[2];		//nazwa, data
									if(!comm.odczytDanychUslugOkres(indeks, indeksOkresu, odpowiedz)) {
										opisBledow+="Błąd odczytu okresu "+comm.errorText+"\n";
										wynik=false;
									}
									else {
										dane.add(odpowiedz[0]);
										dane.add(odpowiedz[1]);
									}
								}
								// 20 plus indeks times 8: period 1 gives 28%, period 10 gives
								// 100%.
								ustawEtykiete(12, 20+(indeks << 3)+"%", KOLOR_BIALY);
							}
						if(wynik) {
							globale.serializuj(k10Wymianadaych.this, nazwyPlikow[12], dane);
							ustawEtykiete(12, "OK", KOLOR_ZIELONY);
						}
						else
							ustawEtykiete(12, "Błąd", KOLOR_CZERWONY);
					}
					if(przerwijOperacje) {
						opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
						return false;
					}
					return wynik;
				}
				// Runs on the UI thread and unlocks the checkboxes. If
				// globale.rozlaczonoPolaczenie is set, finish is requested and the rest of this
				// method is skipped.
				@Override protected void onPostExecute(Boolean result) {
					for(CheckBox ch:daneDoOdczytu)
						ch.setClickable(true);
					cZaznacz.setClickable(true);
					if(globale.rozlaczonoPolaczenie) {		//zmiana statusu polaczenia w watku bazowej aktywnosci
						k10Wymianadaych.this.finish();
						return;
					}
					layoutZapisOdczyt.setVisibility(View.VISIBLE);
					bPrzerwij.setVisibility(View.GONE);
					for(CheckBox ch:daneDoOdczytu)		//odblokowujemy checkboksy
						ch.setClickable(true);
					przerwijOperacje=false;
					trwaZapisOdczyt=false;
					// A single alert ends every read; opisBledow is appended only when it is
					// non-empty, aborts included.
					globale.alert(k10Wymianadaych.this, "Odczyt został zakończony"+(TextUtils.isEmpty(opisBledow)?"":"\nPojawiły się błędy:\n"+opisBledow));
				}
			}.execute();
		});
		bZapisDoDrukarki.setOnClickListener(new ZapisDoDrukarkiListener(this, cZaznacz));
	}
	/**
	 * When returning to this screen, either global flag closes it. trzebaZamknac is cleared first,
	 * so it closes only one screen per request.
	 */
	@Override protected void onRestart() {
		super.onRestart();
		if(globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
			globale.trzebaZamknac=false;
			finish();
		}
	}
	/**
	 * Filters the app's private files by the "._k" suffix and returns them as an array; an empty
	 * array means nothing to delete or archive.
	 */
	String[] plikiTymczasowe() {
		String[] pliki=fileList();
		Vector<String> vec=new Vector<String>();
		for(String nazwa:pliki)
			if(nazwa.endsWith("._k"))
				vec.add(nazwa);
		String tab[]=new String[vec.size()];
		for(int n=0; n < vec.size(); n++)
			tab[n]=vec.get(n);
		return tab;
	}
	/**
	 * Called from doInBackground, so the label is changed through runOnUiThread. i must be 0–12,
	 * the same index as in nazwyPlikow.
	 */
	void ustawEtykiete(final int i, final String tekst, final int kolor) {
		runOnUiThread(()->{
			etykiety[i].setText(tekst);
			etykiety[i].setTextColor(kolor);
		});
	}
	@Override protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if(resultCode==RESULT_OK) {
			if(reqCode==ZAPIS_PLIKU) {
				// The archive is written to the app's files directory under the chosen name plus
				// ".zip"; an existing file of that name is replaced.
				final String nazwaPlikuZIP=getFilesDir()+"/"+data.getStringExtra("nazwaPliku")+ROZSZERZENIE;
				new AsyncTask<Void, Void, Boolean>() {
					String opis="";
					// The progress box cannot be cancelled, so the user waits until compression
					// finishes.
					final globale.ProgressBox pd=new globale.ProgressBox(k10Wymianadaych.this);
					@Override protected void onPreExecute() {
						super.onPreExecute();
						pd.setMessage("Trwa kompresja...");
						pd.setCancelable(false);
						pd.show();
					}
					@Override protected Boolean doInBackground(Void... params) {
						// The file list is taken when the task runs, so it includes everything
						// read up to that moment.
						final String[] pliki=plikiTymczasowe();
						BufferedInputStream bis=null;
						try(FileOutputStream fos=new FileOutputStream(nazwaPlikuZIP);
							ZipOutputStream zos=new ZipOutputStream(new BufferedOutputStream(fos))) {
							FileInputStream fis;
							byte data[]=new byte[ROZMIAR_BUFORA];
							for(int i=0; i < pliki.length; i++) {
								fis=new FileInputStream(getFilesDir()+"/"+pliki[i]);
								bis=new BufferedInputStream(fis, ROZMIAR_BUFORA);
								// fileList returns plain names, so the substring after the last
								// '/' is normally the whole name, and entries sit at the archive
								// root.
								ZipEntry entry=new ZipEntry(pliki[i].substring(pliki[i].lastIndexOf("/")+1));
								zos.putNextEntry(entry);
								int count;
								while((count=bis.read(data, 0, ROZMIAR_BUFORA))!=-1)
									zos.write(data, 0, count);
								bis.close();
							}
							// Closing the ZIP stream ends the last entry and writes the archive's
							// central directory; putNextEntry closes each previous entry.
							zos.close();
						} catch(Exception e) {
							opis=e.getMessage();
							new File(nazwaPlikuZIP).delete();
							return false;
						} finally {
							if(bis!=null)
								try { bis.close(); } catch(Exception ignored) {}
						}
						return true;
					}
					@Override protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						pd.cancel();
						if(result)
							globale.alert(k10Wymianadaych.this, "Pliki zostały zapisane");
						else
							globale.alert(k10Wymianadaych.this, "Błąd:\n"+opis);
					}
				}.execute();
			}
			else if(reqCode==WYBOR_PLIKU) {
				final String nazwa=data.getStringExtra("nazwa");
				new AsyncTask<Void, Void, Boolean>() {
					String opis="";
					final globale.ProgressBox pd=new globale.ProgressBox(k10Wymianadaych.this);
					@Override protected void onPreExecute() {
						super.onPreExecute();
						pd.setMessage("Trwa dekompresja");
						pd.setCancelable(false);
						pd.show();
					}
					@Override protected Boolean doInBackground(Void... params) {
						FileOutputStream fos=null;
						try(FileInputStream fis=new FileInputStream(getFilesDir()+"/"+nazwa+k10Wymianadaych.this.ROZSZERZENIE);
							ZipInputStream zis=new ZipInputStream(fis)) {
							ZipEntry entry;
							while((entry=zis.getNextEntry())!=null) {
								//z nazwy wpisu bierzemy tylko nazwe pliku, zeby nie wyjsc poza katalog aplikacji
								fos=new FileOutputStream(getFilesDir()+"/"+new File(entry.getName()).getName());
								int znakInt;
								// Copies one byte at a time into a file of the entry's name. A
								// same-named "._k" file is overwritten, so a restored archive
								// replaces data read earlier.
								while((znakInt=zis.read())!=-1)
									fos.write(znakInt);
								zis.closeEntry();
								fos.close();
							}
							// Files not found in the archive are left as they are, so the restored
							// set can mix old and unpacked files.
							zis.close();
						} catch(Exception e) {
							opis=e.getMessage();
							return false;
						} finally {
							if(fos!=null)
								try { fos.close(); } catch(Exception ignored) {}
						}
						return true;
					}
					@Override protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						pd.cancel();
						if(result)
							globale.alert(k10Wymianadaych.this, "Pliki zostały odtworzone");
						else
							globale.alert(k10Wymianadaych.this, "Błąd:\n"+opis);
					}
				}.execute();
			}
		}
	}

}
