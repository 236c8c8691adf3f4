/*
 * A serializable record of text fields. The counters suffixed 1 go with the start date and those
 * suffixed 2 with the end date.
 */
package pl.cydavan.fibo;

import java.io.Serializable;

class ekkr_c_interwencja implements Serializable {
	public String numerFabryczny, numerUnikatowy, dataRozpoczeciaInterwencji, iloscParagonow1, iloscRaportow1,
			iloscZerowan1, licznikNiefiskalny1;
	public String opisNieprawidlowosci, stanPlomb;
	public String elementyWymienione;
	public String wyszczegolnienieDrukowanychDokumentow;
	public String przyczyny, miejsceNaprawy;
	public String dataZakonczeniaInterwencji, iloscParagonow2, iloscRaportow2, iloscZerowan2, licznikNiefiskalny2;
	public String dataIPodpis;

	ekkr_c_interwencja() {
		// The chained assignment sets every field to an empty string, so no field is null after
		// construction.
		numerFabryczny = numerUnikatowy = dataRozpoczeciaInterwencji = iloscParagonow1 = iloscRaportow1 = iloscZerowan1 = licznikNiefiskalny1 = opisNieprawidlowosci = stanPlomb = elementyWymienione = wyszczegolnienieDrukowanychDokumentow = przyczyny = miejsceNaprawy = dataZakonczeniaInterwencji = iloscParagonow2 = iloscRaportow2 = iloscZerowan2 = licznikNiefiskalny2 = dataIPodpis = "";

	}
}
