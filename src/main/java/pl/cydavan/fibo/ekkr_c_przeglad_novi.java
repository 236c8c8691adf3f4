/*
 * Extends the review record with authorization data, company NIP, remarks and an entry date, and
 * getJson turns it into JSON through Gson. The numbers are normalized only in the
 * obiektPrzegladuNovi copy, so this object keeps the values as entered.
 */
package pl.cydavan.fibo;

import com.google.gson.Gson;

import java.io.Serializable;

class ekkr_c_przeglad_novi extends ekkr_c_przeglad implements Serializable  {

	public boolean  upowaznienie     = false;
	public String numerUpowaznienia = "";
	public String daneUpowaznienia = "";

	public String NIPFirmy = "";

	public String uwagi = "";
	public String dataWpisu = "";

	String getJson() {

		Gson gson = new Gson();

		obiektPrzegladuNovi o = new obiektPrzegladuNovi();
		o.nrSeryjny      = globale.fixSerialNumberForExtranet(this.numerFabryczny);
		// Spaces are stripped, so "12 34" becomes "1234". A null numerUnikatowy throws
		// NullPointerException.
		o.nrUnikatowy    = this.numerUnikatowy.replace(" ", "");

		o.NIPFirmy = NIPFirmy;

		o.DataPrzegladu = dataPrzegladu;
		o.DataWpisu = dataWpisu;

		// The irregularity description is sent under the key StanUrzadzenia.
		o.StanUrzadzenia = opisNieprawidlowosci;
		o.Uwagi = uwagi;
		o.PrzegladSerwisantFirmy = globale.fixServicemanNumber(this.serwisant);

		// The flag is sent as "X" or as an empty string.
		o.JestUpowaznienie = upowaznienie ? "X" : "";
		o.UpowaznienieNumer = numerUpowaznienia;
		o.UpowaznienieDane = daneUpowaznienia;

		return gson.toJson(o);
	}

	static class obiektPrzegladuNovi {
		public String WersjaAPI = "01.01";
		public String nrSeryjny = "";
		public String nrUnikatowy = "";
		public String NIPFirmy = "";
		public String DataPrzegladu = "";
		public String DataWpisu = "";
		public String StanUrzadzenia = "";
		public String Uwagi="";
		public String PrzegladSerwisantFirmy="";
		public String JestUpowaznienie="";
		public String UpowaznienieNumer="";
		public String UpowaznienieDane="";

		public obiektPrzegladuNovi() {}
	}


}
