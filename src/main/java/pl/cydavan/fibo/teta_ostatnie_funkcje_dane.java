/*
 * Tracks how many times each numbered function has been run and keeps the counts in a private app
 * file, so a list of the most used functions can be built. The counts live in the static array
 * wykonaneFunkcje, indexed by the function codes declared below. Every public method first reloads
 * the array from the file through zapisaneDane, so the file, not memory, holds the authoritative
 * counts. dodajFunkcje bumps one count and rewrites the whole array, listaFunkcji ranks the
 * nonzero counts, and nazwaFunkcji turns a code into the label shown in that list. Every I/O error
 * is swallowed, leaving the array as it was.
 */
package pl.cydavan.fibo;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// klasa do zapisu bazy danych ostatnio używanych funkcji

@SuppressWarnings("unused")
public class teta_ostatnie_funkcje_dane
{
	/**
	 * Function codes double as indexes into wykonaneFunkcje, so each must stay below
	 * ostatniElementTablicy; the highest here, 0xa0 (160), fits.
	 */
	public static final int testyStanDrukarki 				= 0x6e;		//110
	public static final int testyBajtyStatusu 				= 0x6f;		//111
	public static final int testyTestPF      				= 0x70;		//112
	public static final int raportStanuModulu 				= 0x64;		//100
	public static final int raportDobowy 					= 0x65;		//101
	public static final int raportOkresowe 					= 0x66;		//102
	public static final int raportStanuModuluPodglad 		= 0x67;		//103
	public static final int zegar 							= 0x77;		//119
	public static final int programowanieStawkiPodatku 		= 0x78;		//120
	public static final int programowanieStawkiPodatkuDlaTowarow = 0x79; //121
	public static final int programowanieNaglowek 			= 0x7a;		//122
	public static final int programowanieNaglowekGraficzny  = 0x7b;		//123
	public static final int programowanieStopka 			= 0x7c;		//124
	public static final int programowanieNumeryRejestracyjne= 0x7d;		//125
	public static final int programowanieRabaty 			= 0x7e;		//126
	public static final int programowanieWaluty 			= 0x7f;		//127
	public static final int programowaniePlatnosci 			= 0x80;		//128
	public static final int programowanieKierowcy 			= 0x81;		//129
	public static final int programowanieRodzajeKierowcow 	= 0x82;		//130
	public static final int programowanieUstawieniaOgolne 	= 0x8c;		//140
	public static final int programowanieUstawieniaEkrany 	= 0x8d;		//141
	public static final int programowanieUstawieniaPlikiGraficzne = 0x8e; //142
	public static final int serwisFiskalizacja 				= 0x96;		//150
	public static final int serwisRabatICenaUmowna 			= 0x97;		//151
	public static final int serwisPrzegladOkresowy 			= 0x98;		//152
	public static final int serwisLegalizacjaTaksometru 	= 0x99;		//153
	public static final int wymianaDanych               	= 0xa0;		//160

	// indeks tablicy - numer funkcji, wartość - ilość wywołań funkcji

	static final String baza = "ultimeOperazioni_teta";
	/**
	 * Length of the count array. An index at or above it makes the increment in dodajFunkcje
	 * throw; the catch there swallows it, so nothing is counted or written.
	 */
	public static final int ostatniElementTablicy= 200;

	//zmienna przechowująca dane
	static int[] wykonaneFunkcje;

	//kasowanie danych
	public static void kasujDane()
	{
		// Memory is cleared first so later reads start from null. The file is then rewritten with
		// only stream header data and no array, so the next zapisaneDane fails to read an object
		// and leaves the field null.
		wykonaneFunkcje=null;
		try
		{
	        FileOutputStream stream = globale.c.openFileOutput(baza, Context.MODE_PRIVATE);
	        ObjectOutputStream Os = new ObjectOutputStream(stream);
			Os.reset();
			Os.close();
	        stream.close();
		}
		catch(Exception ex)
		{
		}
	}

	// funkcja zapisuje funkcję do bazy wykonanych funkcji
	public static void dodajFunkcje(int index)
	{
		// Reloads before incrementing so counts already stored in the file are kept. If the file
		// is missing or unreadable, the in-memory array is used, or a fresh zeroed one when that
		// is null.
		try
		{
			// pobranie danych z serializacji
			zapisaneDane();
			// jako że tablica może nie istnieć to
			if (wykonaneFunkcje == null)
			{
				// tworzymy tablicę
				wykonaneFunkcje = new int[ostatniElementTablicy];
			}
			// dodaj funkcję
			wykonaneFunkcje[index]+=1;
	        FileOutputStream stream = globale.c.openFileOutput(baza, Context.MODE_PRIVATE);
	        ObjectOutputStream Os = new ObjectOutputStream(stream);
	        // The whole array is written each time, replacing the previous file contents.
	        Os.writeObject(wykonaneFunkcje);
	        Os.close();
	        stream.close();
		}
		catch(Exception ex)
		{
		}
	}

	// funkcja odczytuje zapisaną bazę wykonanych funkcji
	public static void zapisaneDane()
	{
		// On any failure, such as no file yet or a stream without an object, the field keeps
		// whatever it held before, which may be null.
		FileInputStream stream = null;
		try
		{
	        stream = globale.c.openFileInput(baza);
	        ObjectInputStream Is = new ObjectInputStream(stream);
	        wykonaneFunkcje = (int[])Is.readObject();
	        Is.close();
	        stream.close();
		}
		catch(Exception ex)
		{
		}
		finally
		{
			if (stream != null)
				try { stream.close(); } catch (Exception ex) { }
		}
	}

	/**
	 * Pairs a function code with its call count, used only for ranking in listaFunkcji.
	 */
	static class dane implements Comparable<Object>
	{
		public int index;
		public int wartosc;

		// sortowanie malejąco według ilości wywołań
		@Override
		public int compareTo(Object o)
		{
			// The reversed comparison gives descending order by count. Equal counts compare as 0,
			// and because Collections.sort is stable, ties keep their ascending code order.
			int t=((teta_ostatnie_funkcje_dane.dane)o).wartosc;
			if (t<wartosc)
				return -1;
			else if (t==wartosc)
				return 0;
			else
				return 1;
		}
	}

	// funkcja zwraca listę ostatnich wywoływanych funkcji
	public static List<Integer> listaFunkcji()
	{
		List<teta_ostatnie_funkcje_dane.dane> t = new ArrayList<teta_ostatnie_funkcje_dane.dane> ();
		List<Integer> wynik = new ArrayList<Integer> ();
		// pobranie danych z serializacji
		zapisaneDane();
		// Null, not an empty list, signals that no counts could be loaded, so callers must handle
		// both.
		if (wykonaneFunkcje==null)
			return null;
		// Only functions run at least once enter the ranking.
		for (int i=0; i<wykonaneFunkcje.length; i++)
			if (wykonaneFunkcje[i]!=0)
			{
				teta_ostatnie_funkcje_dane.dane tt = new teta_ostatnie_funkcje_dane.dane();
				tt.index=i;
				tt.wartosc=wykonaneFunkcje[i];
				t.add(tt);
			}
		//posortuj listę
		Collections.sort(t);
		// Example: counts 0x65→3, 0x6e→5 and 0x78→3 sort to 0x6e, 0x65, 0x78, so with a limit of 2
		// the result is [110, 101]. A shorter list comes back when fewer functions have counts.
		for (int i=0; i<globale.liczbaOstatnichFunkcji && i<t.size();i++)
			wynik.add(t.get(i).index);
		return wynik;
	}

	// nazwa funkcji wyświetlana na liście ostatnich funkcji
	public static String nazwaFunkcji(int f)
	{
		// Codes not listed here fall through to an empty label.
		switch (f)
		{
		case testyStanDrukarki:
			return "Stan drukarki";
		case testyBajtyStatusu:
			return "Bajty statusu";
		case testyTestPF:
			return "Test pamięci fiskalnej";
		case raportStanuModulu:
			return "Raport stanu modułu";
		case raportDobowy:
			return "Raport dobowy";
		case raportOkresowe:
			return "Raporty okresowe";
		case raportStanuModuluPodglad:
			return "";
		case zegar:
			return "Zegar";
		case programowanieStawkiPodatku:
			return "Programowanie stawek podatku";
		case programowanieStawkiPodatkuDlaTowarow:
			return "Stawki podatku dla towarów";
		case programowanieNaglowek:
			return "Programowanie nagłówka";
		case programowanieNaglowekGraficzny:
			return "Programowanie nagłówka graficznego";
		case programowanieStopka:
			return "Programowanie stopki";
		case programowanieNumeryRejestracyjne:
			return "Numery boczne i rejestracyjne";
		case programowanieRabaty:
			return "Poziomy rabatów";
		case programowanieWaluty:
			return "Waluta";
		case programowaniePlatnosci:
			return "Płatności";
		case programowanieKierowcy:
			return "Kierowcy";
		case programowanieRodzajeKierowcow:
			return "Rodzaje kierowców";
		case programowanieUstawieniaOgolne:
			return "Ustawienia ogólne";
		case programowanieUstawieniaEkrany:
			return "Ustawienia ekranów";
		case programowanieUstawieniaPlikiGraficzne:
			return "Pliki graficzne";
		case serwisFiskalizacja:
			return "Fiskalizacja";
		case serwisRabatICenaUmowna:
			return "Rabat i cena umowna";
		case serwisPrzegladOkresowy:
			return "Przegląd okresowy";
		case serwisLegalizacjaTaksometru:
			return "Data legalizacji taksometru";
		case wymianaDanych:
			return "Wymiana danych";
		}
		return "";
	}
}
