/*
 * Counts how often each device function has been used and turns those counts into a most-used list
 * with readable Polish labels. The counts live in the static array wykonaneFunkcje, indexed by the
 * function code constants below, and a copy is kept in an app-private file. dodajFunkcje and
 * listaFunkcji both reload the array through zapisaneDane before touching it. nazwaFunkcji maps a
 * code to its label. Every I/O failure is caught and ignored, so callers never see an exception
 * from here.
 */
package pl.cydavan.fibo;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class stampa_ostatnie_funkcje_dane {

	/**
	 * Use counters indexed by function code. This is null until a load succeeds or the first use
	 * is recorded, and kasujDane sets it back to null.
	 */
	static int[] wykonaneFunkcje;

	/**
	 * Length of the counter array, so every function code must lie in 0..299. An out-of-range code
	 * makes the increment throw inside dodajFunkcje's try block, and that use is then not counted.
	 */
	public static final int ostatniElementTablicy = 300;

	/**
	 * Each code is both a slot in the counter array and a case label in nazwaFunkcji. Codes must
	 * therefore be unique (a duplicate would not compile in the switch) and below
	 * ostatniElementTablicy; gaps between them are simply unused slots.
	 */
	public static final int raportStanuModulu = 0;
	public static final int raportDobowy = 1;
	public static final int raportFinansowypodatkowy = 2;
	public static final int raportOpisowStalych = 3;
	public static final int raportTowarowZablokowanych = 4;
	public static final int raportOkresowe = 5;
	public static final int raportZmianowy = 6;
	public static final int raportWplataDoKasy = 7;
	public static final int raportWyplataZKasy = 8;
	public static final int raportyRaportHistoriiKopii = 9;
	public static final int raportStanuModuluPodglad = 10;

	public static final int programowanieStawkiPodatku = 20;
	public static final int programowanieNaglowek = 21;
	public static final int programowanieStopka = 22;
	public static final int programowanieWygaszaczTekstowy = 23;
	public static final int programowanieIndetyfikatorINazwa = 24;
	public static final int programowanieNaglowekGraficzny = 25;
	public static final int programowanieObrazWygaszacza = 26;
	public static final int programowanieUprawnieniaDoMenu = 27;
	public static final int programowanieUstawieniaSystemowe = 30;
	public static final int programowanieUstawieniaWyswietlaczy = 31;
	public static final int programowanieUstawieniaLacznosci = 32;
	public static final int programowanieUstawieniaPrzeglad = 33;
	public static final int programowanieUstawieniaWaluta = 34;
	public static final int programowanieUstawieniaOnlineWifi = 35;
	public static final int programowanieUstawieniaOnlineBT = 36;
	public static final int programowanieUstawieniaOnlineLAN = 37;
	public static final int programowanieUstawieniaOnlineModem = 38;
	public static final int programowanieUstawieniaOnlineRS = 39;
	public static final int programowanieUstawieniaOnlineRNDIS = 89;
	public static final int kodDostepu = 40;
	public static final int wymianaDanych = 41;
	public static final int programowanieUstawieniaInterejsuDlaUslug = 42;
	public static final int programowanieUstawieniaEParagonu = 43;
	public static final int pobraniePamieciChronionej = 44;
	public static final int pobraniePamieciFiskalnej = 45;

	public static final int testyStanDrukarki = 50;
	public static final int testyBajtyStatusu = 51;
	public static final int testyTestDrukarki = 52;
	public static final int testyTestPF = 53;
	public static final int testyTestSzuflady = 54;
	public static final int testyPrzykladowyParagon = 55;
	public static final int testyPrzykladowaFaktura = 56;
	public static final int testyFormatkaNiefiskalna = 57;
	public static final int testyPodgladSprzedazy = 58;
	public static final int testyLicznikiIlosciowe = 59;
	public static final int testyObcinaczaPelny = 60;
	public static final int testyObcinaczaCzesciowy = 61;
	public static final int testyWysuwu = 62;
	public static final int testyCPD = 63;
	public static final int k10Kasjerzy = 90;

	public static final int aktualizacjaWifi = 84;
	public static final int testSieci = 83;
	public static final int kartaSDZamkniecie = 81;
	public static final int kartaSDWydrukiZKarty = 82;
	public static final int kartaSDInicjowanie = 80;
	public static final int kasowanieTokena = 86;
	public static final int konfiguracjaCertyfikatow = 85;

	public static final int serwisDaneDoFiskalizacji = 69;
	public static final int serwisFiskalizacja = 70;
	public static final int serwisZegar = 71;
	public static final int serwisRaportRozliczeniowy = 72;
	public static final int serwisWydrukZBazy = 73;
	public static final int serwisKasowanieBufora = 74;
	public static final int serwisPrzegladOkresowy = 75;

	public static final int odczytLogow = 202;
	public static final int ustawieniaLogow = 201;

	/**
	 * File name in the app's private storage, shared by the save, clear and load methods.
	 */
	static final String baza = "ultimeOperazioni";

	/**
	 * Reloads from the file first so the increment lands on the stored counts. If the load fails,
	 * the in-memory array is kept, or a zeroed one is created when there is none. For example,
	 * using code 55 twice moves slot 55 from 0 to 1 to 2, with the full array rewritten each time.
	 */
	public static void dodajFunkcje(int fun) {
		try {
			zapisaneDane();
			if (wykonaneFunkcje == null) {
				wykonaneFunkcje = new int[ostatniElementTablicy];
			}
			++wykonaneFunkcje[fun];

			// MODE_PRIVATE replaces the file's contents, so the file always holds one whole
			// serialized array.
			FileOutputStream fos = globale.c.openFileOutput(baza, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(wykonaneFunkcje);
			oos.close();
			fos.close();
		} catch (Exception e) {

		}

	}

	/**
	 * Clears memory and rewrites the file without any int array in it. The next zapisaneDane then
	 * has no array to load and leaves wykonaneFunkcje null, so listaFunkcji returns null until a
	 * new use is recorded.
	 */
	public static void kasujDane() {
		wykonaneFunkcje = null;
		try {
			FileOutputStream fos = globale.c.openFileOutput(baza, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.reset();
			oos.close();
			fos.close();
		} catch (Exception e) {

		}

	}

	/**
	 * Replaces wykonaneFunkcje with the stored array. A missing or unreadable file is swallowed
	 * and leaves the field as it was.
	 */
	public static void zapisaneDane() {
		try {

			FileInputStream fis = globale.c.openFileInput(baza);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				wykonaneFunkcje = (int[]) ois.readObject();
				ois.close();
			} finally {
				fis.close();
			}
			if (wykonaneFunkcje != null) {
				// Pads a shorter stored array with zeros so every current code has a slot. A
				// stored length of 100 becomes 300, with slots 100..299 set to 0; a longer array
				// is kept unchanged.
				if (wykonaneFunkcje.length < ostatniElementTablicy) {
					wykonaneFunkcje = Arrays.copyOf(wykonaneFunkcje, ostatniElementTablicy);
				}
			}
		} catch (Exception e) {
		}
	}

	// sorts descending by number of uses
	static class dane implements Comparable {
		/**
		 * index is the function code and wartosc is its use count.
		 */
		public int index;
		public int wartosc;

		@Override
		public int compareTo(Object o) {
			// Returns -1 when this entry has more uses, which sorts larger counts first.
			// Collections.sort is stable, so equal counts keep ascending code order. For counts
			// {5:3, 20:7, 30:3} the order is 20, 5, 30.
			int i = ((dane) o).wartosc;
			if (i < wartosc) {
				return -1;
			} else if (i == wartosc) {
				return 0;
			} else {
				return 1;
			}
		}

	}

	public static List<Integer> listaFunkcji() {

		List ls;
		ls = new ArrayList();
		zapisaneDane();
		// Returns null rather than an empty list when nothing was ever loaded or recorded, so
		// callers must check for null.
		if (wykonaneFunkcje == null)
			return null;
		for (int c = 0; c < wykonaneFunkcje.length; c++) {
			// Skips unused functions so that only codes with at least one use can appear.
			if (wykonaneFunkcje[c] == 0)
				continue;
			dane danee = new dane();
			danee.index = c;
			danee.wartosc = wykonaneFunkcje[c];
			ls.add(danee);
		}

		Collections.sort(ls);
		List<Integer> wynik = new ArrayList<>();
		// Caps the result at globale.liczbaOstatnichFunkcji codes. With a cap of 4 and six used
		// functions, only the four most used are returned.
		for (int c = 0; c < globale.liczbaOstatnichFunkcji && c < ls.size(); c++) {
			wynik.add(((dane) ls.get(c)).index);
		}

		return wynik;
	}

	/**
	 * Gives the display label for a function code. Any code without a case yields an empty string.
	 */
	public static String nazwaFunkcji(int indexx) {

		switch (indexx) {
		case raportOkresowe:
			return "Raporty okresowe";
		case raportZmianowy:
			return "Raport zmianowy";
		case raportWplataDoKasy:
			return "Wpłata do kasy";
		case raportWyplataZKasy:
			return "Wypłata z kasy";
		case raportStanuModulu:
			return "Raport stanu modułu";
		case raportDobowy:
			return "Raport dobowy";
		case raportFinansowypodatkowy:
			return "Raport finansowy podatkowy";
		case raportOpisowStalych:
			return "Raport opisów stałych";
		case raportTowarowZablokowanych:
			return "Raport towarów zablokowanych";
		case raportStanuModuluPodglad:
			return "Raport stanu modułu - podgląd";
		case raportyRaportHistoriiKopii:
			return "Raport historii kopii";
		case programowanieStawkiPodatku:
			return "Programowanie stawek podatku";
		case programowanieNaglowek:
			return "Programowanie nagłówka";
		case programowanieStopka:
			return "Programowanie stopki";
		case programowanieWygaszaczTekstowy:
			return "Programowanie wygaszacaz tekstowego";
		case programowanieIndetyfikatorINazwa:
			return "Programowanie identyfikatora i nazwy";
		case programowanieNaglowekGraficzny:
			return "Programowanie nagłówka graficznego/stopki";
		case programowanieObrazWygaszacza:
			return "Programowanie wygaszacza wyświetlacza";
		case programowanieUprawnieniaDoMenu:
			return "Uprawnienia do menu D10";
		case programowanieUstawieniaSystemowe:
			return "Ustawienia systemowe";
		case programowanieUstawieniaWyswietlaczy:
			return "Ustawienia wyświetlaczy";
		case programowanieUstawieniaLacznosci:
			return "Ustawienia łączności";
		case programowanieUstawieniaPrzeglad:
			return "Ustawienia przeglądu";
		case programowanieUstawieniaWaluta:
			return "Ustawienia waluty";
		case programowanieUstawieniaOnlineWifi:
			return "Ustawienia Wifi";
		case programowanieUstawieniaOnlineBT:
			return "Ustawienia BT";
		case programowanieUstawieniaOnlineLAN:
			return "Ustawienia Ethernet";
		case programowanieUstawieniaOnlineModem:
			return "Ustawienia modemu";
		case programowanieUstawieniaOnlineRS:
			return "Ustawienia RS";
		case programowanieUstawieniaOnlineRNDIS:
			return "Ustawienia RNDIS";
		case programowanieUstawieniaEParagonu:
			return "Ustawienia e-paragonu";
		case pobraniePamieciChronionej:
			return "Zgranie pamięci chronionej";
		case pobraniePamieciFiskalnej:
			return "Zgranie pamięci fiskalnej";
		case kodDostepu:
			return "Kod dostępu";
		case wymianaDanych:
			return "Wymiana danych";
		case programowanieUstawieniaInterejsuDlaUslug:
			return "Ustawienia interfejsu dla usług online";
		case testyStanDrukarki:
			return "Stan drukarki";
		case testyBajtyStatusu:
			return "Bajty statusu";
		case testyTestDrukarki:
			return "Test drukarki";
		case testyTestPF:
			return "Test pamięci fiskalnej";
		case testyTestSzuflady:
			return "Test szuflady";
		case testyPrzykladowyParagon:
			return "Przykładowy paragon";
		case testyPrzykladowaFaktura:
			return "Przykładowa faktura";
		case testyFormatkaNiefiskalna:
			return "Formatka niefiskalna";
		case testyPodgladSprzedazy:
			return "Podgląd sprzedaży";
		case testyLicznikiIlosciowe:
			return "Liczniki ilościowe";
		case testyObcinaczaCzesciowy:
			return "Cięcie częściowe";
		case testyObcinaczaPelny:
			return "Cięcie pełne";
		case testyWysuwu:
			return "Test wysuwu";
		case testyCPD:
			return "Test serwera CPD";

		case aktualizacjaWifi:
			return "Aktualizacja modułu WiFi";
		case testSieci:
			return "Test sieci";
		case kartaSDInicjowanie:
			return "Inicjowanie karty SD";
		case kartaSDZamkniecie:
			return "zamknięcie karty SD";
		case kartaSDWydrukiZKarty:
			return "Wydruki z kopii elektronicznej";

		case serwisDaneDoFiskalizacji:
			return "Dane do fiskalizacji";
		case serwisFiskalizacja:
			return "Fiskalizacja";
		case serwisZegar:
			return "Zegar";
		case serwisRaportRozliczeniowy:
			return "Raport rozliczeniowy";
		case serwisWydrukZBazy:
			return "Wydruk z bazy";
		case serwisKasowanieBufora:
			return "Kasowanie bufora wycen";
		case serwisPrzegladOkresowy:
			return "Przegląd okresowy";

		case konfiguracjaCertyfikatow:
			return "Konfiguracja certyfikatów";
		case odczytLogow:
			return "Odczyt logów komunikacyjnych";
		case ustawieniaLogow:
			return "Ustawienia logowania transmisji";
		case kasowanieTokena:
			return "Kasowanie tokena";
		case k10Kasjerzy:
			return "Kasjerzy K10";

		}
		return "";
	}
}
