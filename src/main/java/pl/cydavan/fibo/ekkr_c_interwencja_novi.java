/*
 * Turns an intervention record, built from the fields of ekkr_c_interwencja plus the extra ones
 * declared here, into a JSON string. getJson copies each value into a fresh obiektInterwencjiNovi,
 * splits the start and end stamps into date and time, and normalizes the serial and unique numbers
 * before handing the copy to Gson. The inherited stamps and numbers must be filled before getJson
 * runs, because they are dereferenced without null checks.
 */
package pl.cydavan.fibo;

import com.google.gson.Gson;

class ekkr_c_interwencja_novi extends ekkr_c_interwencja {
    public boolean  upowaznienie     = false;
    public String numerUpowaznienia = "";
    public String daneUpowaznienia = "";
    public String NIPFirmy = "";

    public String uwagi = "";
    public String dataWpisu = "";

    public String naprawy = "";
    public String konwerwacje = "";

    String getJson() {
        obiektInterwencjiNovi o = new obiektInterwencjiNovi();
        o.NIPFirmy = NIPFirmy;

        // The stamp must hold a comma. For "D, 14:30" this gives DataStart "D" and GodzinaStart
        // "14:30:00". With no comma, arrayStr[1] throws ArrayIndexOutOfBoundsException, and any
        // text after a second comma is dropped.
        String[] arrayStr = dataRozpoczeciaInterwencji.split(",");
    	o.DataStart = arrayStr[0];
    	o.GodzinaStart = arrayStr[1].trim() + ":00";

        o.FiskalneStart = iloscParagonow1;
        o.RaportyStart = iloscRaportow1;
        o.ZerowaniaStart = iloscZerowan1;
        o.NiefisklaneStart = licznikNiefiskalny1;
        o.OpisProblemu = opisNieprawidlowosci;
        o.StanPlomb = stanPlomb;
        o.Naprawy = naprawy;
        o.Wymiany = elementyWymienione;
        o.Konserwacje = konwerwacje;
        o.Uwagi = uwagi;
        o.ListaDokumentow = wyszczegolnienieDrukowanychDokumentow;
        o.PowodNiemoznosci = przyczyny;
    	
        arrayStr = dataZakonczeniaInterwencji.split(",");
    	o.DataKoniec = arrayStr[0];
    	o.GodzinaKoniec = arrayStr[1].trim() + ":00";

        o.FiskalneKoniec = iloscParagonow2;
        o.RaportyKoniec = iloscRaportow2;
        o.ZerowaniaKoniec = iloscZerowan2;
        o.NiefisklaneKoniec = licznikNiefiskalny2;

        // The flag is sent as the text "X" when set and as an empty string otherwise, not as a
        // JSON boolean.
        o.JestUpowaznienie = upowaznienie ? "X" : "";
        o.UpowaznienieNumer = numerUpowaznienia;
        o.UpowaznienieDane = daneUpowaznienia;
        o.nrSeryjny      = globale.fixSerialNumberForExtranet(this.numerFabryczny);
        o.nrUnikatowy    = this.numerUnikatowy.replace(" ", "");

        Gson gson = new Gson();
        return gson.toJson(o);
    }

    static class obiektInterwencjiNovi {
        public String WersjaAPI = "01.01";
        public String nrSeryjny = "";
        public String nrUnikatowy = "";
        public String NIPFirmy = "";
        public String DataStart = "";
        public String GodzinaStart =  "";
        public String FiskalneStart="";
        public String RaportyStart="";
        public String ZerowaniaStart="";
        public String NiefisklaneStart="";
        public String OpisProblemu="";
        public String StanPlomb="";
        public String Naprawy="";
        public String Wymiany="";
        public String Konserwacje="";
        public String Uwagi="";
        public String ListaDokumentow="";
        public String PowodNiemoznosci="";
        public String DataKoniec="";
        public String GodzinaKoniec="";
        public String FiskalneKoniec="";
        public String RaportyKoniec="";
        public String ZerowaniaKoniec="";
        public String NiefisklaneKoniec="";
        public String JestUpowaznienie="";
        public String UpowaznienieNumer="";
        public String UpowaznienieDane="";

        public obiektInterwencjiNovi() {}
    }
    
    
}
