/*
 * Holds one device record as strings plus a list number, and turns it into display text for lists,
 * detail views and review screens. zawiera filters records by a search phrase.
 * dataOstatniegoPrzegladu finds the latest date among the installation date and the ';'-separated
 * review dates, and informacjeDoPrzegladow prints that date. The class is Serializable, so a whole
 * record can be written out as one object.
 */
package pl.cydavan.fibo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class pozycja implements Serializable {
    /**
     * String fields start as "" so the text builders and zawiera work on unset values. Only
     * datyPrzegladow starts null, which dataOstatniegoPrzegladu treats as no review data.
     */
    private String numerFabryczny="";
    private String numerUnikatowy="";
    private String uid="";
    private String nazwa="";
    private String NIP="";
    private String podatnik="";
    private String sprzedawca="";
    private String serwis="";
    private String uzytkownik="";
    private String numerEwidencyjny="";
    private String dataInstalacji="";
    private String datyPrzegladow;
    /**
     * This is the list position shown at the start of wyswietlanaNazwa. The constructor does not
     * set it, so it stays 0 until setNumer is called.
     */
    private int numer=0;
    private String model_typ="";
    private String nr_potwierdzenia="";
    private String sposobUzytkowania="";
    private String podpis_wlasciciela="";
    private String instalacja_licznik="";
    private String instalacja_podpis_serwisanta="";
    private String instalacja_potwierdzenie_plomb="";
    private String instalacja_podpis_wlasciciela="";

    /**
     * Every argument is stored through its setter without null checks. zawiera, getNIP and the
     * text builders call methods on these fields, so callers should pass "" rather than null.
     */
    pozycja(String naz, String nrFabr, String nrUnik, String p, String nip, String sp, String serw, String uzyt
    ,String nrEw, String dInst, String uid, String model_typ, String nr_potwierdzenia, String sposobUzytkowania
    ,String podpis_wlasciciela, String instalacja_licznik, String instalacja_podpis_serwisanta
    ,String instalacja_podpis_wlasciciela, String instalacja_potwierdzenie_plomb){
        setNazwa(naz);
        setNumerFabryczny(nrFabr);
        setNumerUnikatowy(nrUnik);
        setUid(uid);
        setPodatnik(p);
        setNIP(nip);
        setSprzedawca(sp);
        setSerwis(serw);
        setUzytkownik(uzyt);
        setNumerEwidencyjny(nrEw);
        setDataInstalacji(dInst);
        setModel_typ(model_typ);
        setNr_potwierdzenia(nr_potwierdzenia);
        setSposobUzytkowania(sposobUzytkowania);
        setPodpis_wlasciciela(podpis_wlasciciela);
        setInstalacja_licznik(instalacja_licznik);
        setInstalacja_podpis_serwisanta(instalacja_podpis_serwisanta);
        setInstalacja_podpis_wlasciciela(instalacja_podpis_wlasciciela);
        setInstalacja_potwierdzenie_plomb(instalacja_potwierdzenie_plomb);
    }

    public String getUzytkownik() {
        return uzytkownik;
    }

    public void setUzytkownik(String uzytkownik) {
        this.uzytkownik = uzytkownik;
    }

    public String getModel_typ() {
        return model_typ;
    }

    public void setModel_typ(String model_typ) {
        this.model_typ = model_typ;
    }

    public String getNr_potwierdzenia() {
        return nr_potwierdzenia;
    }

    public void setNr_potwierdzenia(String nr_potwierdzenia) {
        this.nr_potwierdzenia = nr_potwierdzenia;
    }

    public String getSposobUzytkowania() {
        return sposobUzytkowania;
    }

    public void setSposobUzytkowania(String sposobUzytkowania) {
        this.sposobUzytkowania = sposobUzytkowania;
    }

    public String getPodpis_wlasciciela() {
        return podpis_wlasciciela;
    }

    public void setPodpis_wlasciciela(String podpis_wlasciciela) {
        this.podpis_wlasciciela = podpis_wlasciciela;
    }

    public String getInstalacja_licznik() {
        return instalacja_licznik;
    }

    public void setInstalacja_licznik(String instalacja_licznik) {
        this.instalacja_licznik = instalacja_licznik;
    }

    public String getInstalacja_podpis_serwisanta() {
        return instalacja_podpis_serwisanta;
    }

    public void setInstalacja_podpis_serwisanta(String instalacja_podpis_serwisanta) {
        this.instalacja_podpis_serwisanta = instalacja_podpis_serwisanta;
    }

    public String getInstalacja_potwierdzenie_plomb() {
        return instalacja_potwierdzenie_plomb;
    }

    public void setInstalacja_potwierdzenie_plomb(String instalacja_potwierdzenie_plomb) {
        this.instalacja_potwierdzenie_plomb = instalacja_potwierdzenie_plomb;
    }

    public String getInstalacja_podpis_wlasciciela() {
        return instalacja_podpis_wlasciciela;
    }

    public void setInstalacja_podpis_wlasciciela(String instalacja_podpis_wlasciciela) {
        this.instalacja_podpis_wlasciciela = instalacja_podpis_wlasciciela;
    }

    public String getNIP() {
        // Strips every character that is not a digit or a dot, e.g. "PL 123-456-32-18" becomes
        // "1234563218". The stored value is unchanged, and the other methods here use it raw.
        return NIP.replaceAll("[^\\d.]", "");
    }

    public void setNIP(String NIP) {
        this.NIP = NIP;
    }

    public String getPodatnik() {
        return podatnik;
    }

    public void setPodatnik(String podatnik) {
        this.podatnik = podatnik;
    }

    public String getSprzedawca() {
        return sprzedawca;
    }

    public void setSprzedawca(String sprzedawca) {
        this.sprzedawca = sprzedawca;
    }

    public String getSerwis() {
        return serwis;
    }

    public void setSerwis(String serwis) {
        this.serwis = serwis;
    }

    public String getNumerEwidencyjny() {
        return numerEwidencyjny;
    }

    public void setNumerEwidencyjny(String numerEwidencyjny) {
        this.numerEwidencyjny = numerEwidencyjny;
    }

    public String getDataInstalacji() {
        return dataInstalacji;
    }

    public void setDataInstalacji(String dataInstalacji) {
        this.dataInstalacji = dataInstalacji;
    }

    public String getNazwa() {
        return nazwa;
    }

    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    public int getNumer() {
        return numer;
    }

    public void setNumer(int numer) {
        this.numer = numer;
    }

    public String getNumerFabryczny() {
        return numerFabryczny;
    }

    public void setNumerFabryczny(String numerFabryczny) {
        this.numerFabryczny = numerFabryczny;
    }

    public String getNumerUnikatowy() {
        return numerUnikatowy;
    }

    public void setNumerUnikatowy(String numerUnikatowy) {
        this.numerUnikatowy = numerUnikatowy;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Case-insensitive substring search over the unique number, serial number, taxpayer and name;
     * fraza must be non-null.
     */
    boolean zawiera(String fraza){
        fraza=fraza.toLowerCase();
        if(numerUnikatowy.toLowerCase().contains(fraza))return true;
        if(numerFabryczny.toLowerCase().contains(fraza))return true;
        // NIP is matched raw and without lowercasing, so a phrase matches only the stored form,
        // dashes included: "123456" does not match "123-456-32-18".
        if(NIP.contains(fraza))return true;
        if(podatnik.toLowerCase().contains(fraza))return true;
        return nazwa.toLowerCase().contains(fraza);
    }

    /**
     * Builds four lines: "numer) nazwa", the serial and unique numbers joined by "; ", the
     * taxpayer, then the raw NIP.
     */
    String wyswietlanaNazwa(){
        String tmp="";
        tmp += numer+") "+ nazwa +"\n";
        tmp += numerFabryczny +"; "+numerUnikatowy+"\n";
        tmp += podatnik +"\n";
        tmp += "NIP: "+NIP;
        return tmp;
    }

    /**
     * Blank lines separate the identification, taxpayer, seller, service and installation groups.
     */
    String informacje() {
        String tmp="";
        tmp += "Model:"+nazwa+"\n";
        tmp += "Numer fabryczny: " +numerFabryczny+"\n";
        tmp += "Numer unikatowy: "+numerUnikatowy+"\n";
        tmp += "Numer ewidencyjny: "+numerEwidencyjny+"\n\n";
        tmp += "Podatnik: "+podatnik+"\n";
        tmp += "NIP: "+NIP+"\n\n";
        tmp += "Sprzedawca: "+sprzedawca+"\n\n";
        tmp += "Serwis: "+serwis+"\n\n";
        tmp += "Data instalacji: "+dataInstalacji;

        return tmp;
    }

    String informacjeDoPrzegladow(){
        String tmp;
        // With no parseable date among the installation and review dates the date is left empty.
        Calendar data=dataOstatniegoPrzegladu();

        tmp = "Model: " +nazwa+"\n";
        tmp += "Numer fabryczny: "+ numerFabryczny +"\n";
        tmp += "Numer unikatowy: " + numerUnikatowy +"\n";
        tmp += "Podatnik: " + podatnik +"\n";
        tmp += "NIP: " + NIP +"\n";
        tmp += "Data instalacji/ostatniego przeglądu: " + (data == null ? "" : String.format("%d-%02d-%02d",
                data.get(Calendar.YEAR),data.get(Calendar.MONTH)+1,data.get(Calendar.DAY_OF_MONTH)));

        return tmp;
    }

    public String getDatyPrzegladow() {
        return datyPrzegladow;
    }

    public void setDatyPrzegladow(String datyPrzegladow) {
        this.datyPrzegladow = datyPrzegladow;
    }

    /**
     * Returns the latest date among the installation date and the review dates. It returns null
     * when no date parses.
     */
    public Calendar dataOstatniegoPrzegladu(){
        String dat=dataInstalacji;
        String[] dnyPrzegladow;
        // dataInstalacji may hold a date followed by a comma and a time; only the part before the
        // first comma is parsed. A comma at index 0 is not cut, because the test is > 0.
        if(dat.indexOf(',')>0){ //mamy podaną datę i godzinę - wybieramy datę
            dat=dat.substring(0,dat.indexOf(','));
        }

        //Konwertuje daty do obiektu typu date
        SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");

        //Ustawia date instalacji
        Date dataInst = null;

        // An unparseable installation date prints a stack trace and leaves dataInst null, so the
        // result then depends only on the review dates.
        try {
            dataInst = format.parse(dat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date dataOst=dataInst;

        // This check runs after the installation date is parsed, so with no review list the method
        // returns the installation date.
        if(datyPrzegladow == null){
            dnyPrzegladow=new String[0];
        } else {
            dnyPrzegladow=datyPrzegladow.split(";");
        }

        //wybieramy najpóźniejszą datę
        for(String dzien:dnyPrzegladow){
            Date tmp=null;

            try {
                tmp = format.parse(dzien);
            } catch (ParseException e) {
            }
            if(tmp!=null)
                if(dataOst==null || tmp.compareTo(dataOst)>0){
                    dataOst=tmp;
                }
        }
        // The Calendar uses the default time zone, and the parsed dates have no time part, so only
        // the day fields are meaningful.
        Calendar data = Calendar.getInstance();
        if(dataOst == null){
            return null;
        }
        data.setTime(dataOst);
        return data;
    }
}
