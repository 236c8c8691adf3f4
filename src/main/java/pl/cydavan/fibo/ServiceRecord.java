/*
 * Holds one record as a flat set of strings that Gson maps to and from JSON, with each field bound
 * to the exact key in its @SerializedName. No field is parsed or checked. Dates, times, counters
 * and flags all stay text, so any conversion is left to the caller. The getters and setters only
 * read and write the fields, and toString joins every field into one line for logging or display.
 * A key missing from the parsed JSON leaves its field null, and toString then prints the word null
 * inside the quotes.
 */
package pl.cydavan.fibo;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private, with only the implicit no-argument constructor, which Gson can use to create an
 * instance before it fills the fields by reflection.
 */
class ServiceRecord {
    @SerializedName("DataWpisu")
    private String dataWpisu;
    /**
     * Each moment in this record is split into a Data string and a Godzina string. This holds for
     * the Wpis pair here, the Start pair and the Koniec pair, so the class never holds a combined
     * timestamp, and comparing two moments needs both strings parsed by the caller.
     */
    @SerializedName("GodzinaWpisu")
    private String godzinaWpisu;
    @SerializedName("DataStart")
    private String dataStart;
    @SerializedName("GodzinaStart")
    private String godzinaStart;
    /**
     * The four Start counters (FiskalneStart, RaportyStart, ZerowaniaStart, NiefisklaneStart) each
     * have a Koniec twin further down with the same prefix. Gson reads a JSON number under a
     * String field as its text, so either form is accepted, and a non-numeric value is kept
     * without complaint.
     */
    @SerializedName("FiskalneStart")
    private String fiskalneStart;
    @SerializedName("RaportyStart")
    private String raportyStart;
    @SerializedName("ZerowaniaStart")
    private String zerowaniaStart;
    /**
     * The key NiefisklaneStart and its twin NiefisklaneKoniec use this exact spelling, and so do
     * the field names. The JSON on the other side must match it letter for letter, or the field
     * stays null.
     */
    @SerializedName("NiefisklaneStart")
    private String niefisklaneStart;
    @SerializedName("OpisProblemu")
    private String opisProblemu;
    @SerializedName("StanPlomb")
    private String stanPlomb;
    @SerializedName("Naprawy")
    private String naprawy;
    @SerializedName("Wymiany")
    private String wymiany;
    @SerializedName("Konserwacje")
    private String konserwacje;
    @SerializedName("Uwagi")
    private String uwagi;
    @SerializedName("ListaDokumentow")
    private String listaDokumentow;
    /**
     * JestUpowaznienie is a String rather than a boolean. A JSON true/false is read by Gson as the
     * text "true" or "false", and any other text is kept as is, with no conversion to a flag.
     */
    @SerializedName("JestUpowaznienie")
    private String jestUpowaznienie;
    @SerializedName("PowodNiemoznosci")
    private String powodNiemoznosci;
    @SerializedName("UpowaznienieNumer")
    private String upowaznienieNumer;
    @SerializedName("UpowaznienieDane")
    private String upowaznienieDane;
    @SerializedName("DataKoniec")
    private String dataKoniec;
    @SerializedName("GodzinaKoniec")
    private String godzinaKoniec;
    @SerializedName("FiskalneKoniec")
    private String fiskalneKoniec;
    @SerializedName("RaportyKoniec")
    private String raportyKoniec;
    @SerializedName("ZerowaniaKoniec")
    private String zerowaniaKoniec;
    @SerializedName("NiefisklaneKoniec")
    private String niefisklaneKoniec;
    /**
     * Unlike the other keys, nrSeryjny and nrUnikatowy start with a lowercase letter. Gson matches
     * keys case-sensitively, so a document using NrSeryjny would leave this field null.
     */
    @SerializedName("nrSeryjny")
    private String nrSeryjny;
    @SerializedName("nrUnikatowy")
    private String nrUnikatowy;
    /**
     * The field name nipFirmy and its key NIPFirmy differ in case. Only the annotation decides the
     * JSON key, so the field can be renamed freely but the annotation string cannot.
     */
    @SerializedName("NIPFirmy")
    private String nipFirmy;
    /**
     * WersjaAPI is carried like every other field as a plain string. Nothing in this class reads
     * or compares it.
     */
    @SerializedName("WersjaAPI")
    private String wersjaAPI;

    /**
     * The accessors below are plain pass-throughs with no copying, defaulting or validation. A
     * getter returns null for any key that was absent from the parsed JSON, and a setter accepts
     * null and empty strings alike.
     */
    public String getDataWpisu() {
        return dataWpisu;
    }

    public void setDataWpisu(String dataWpisu) {
        this.dataWpisu = dataWpisu;
    }

    public String getGodzinaWpisu() {
        return godzinaWpisu;
    }

    public void setGodzinaWpisu(String godzinaWpisu) {
        this.godzinaWpisu = godzinaWpisu;
    }

    public String getDataStart() {
        return dataStart;
    }

    public void setDataStart(String dataStart) {
        this.dataStart = dataStart;
    }

    public String getGodzinaStart() {
        return godzinaStart;
    }

    public void setGodzinaStart(String godzinaStart) {
        this.godzinaStart = godzinaStart;
    }

    public String getFiskalneStart() {
        return fiskalneStart;
    }

    public void setFiskalneStart(String fiskalneStart) {
        this.fiskalneStart = fiskalneStart;
    }

    public String getRaportyStart() {
        return raportyStart;
    }

    public void setRaportyStart(String raportyStart) {
        this.raportyStart = raportyStart;
    }

    public String getZerowaniaStart() {
        return zerowaniaStart;
    }

    public void setZerowaniaStart(String zerowaniaStart) {
        this.zerowaniaStart = zerowaniaStart;
    }

    public String getNiefisklaneStart() {
        return niefisklaneStart;
    }

    public void setNiefisklaneStart(String niefisklaneStart) {
        this.niefisklaneStart = niefisklaneStart;
    }

    public String getOpisProblemu() {
        return opisProblemu;
    }

    public void setOpisProblemu(String opisProblemu) {
        this.opisProblemu = opisProblemu;
    }

    public String getStanPlomb() {
        return stanPlomb;
    }

    public void setStanPlomb(String stanPlomb) {
        this.stanPlomb = stanPlomb;
    }

    public String getNaprawy() {
        return naprawy;
    }

    public void setNaprawy(String naprawy) {
        this.naprawy = naprawy;
    }

    public String getWymiany() {
        return wymiany;
    }

    public void setWymiany(String wymiany) {
        this.wymiany = wymiany;
    }

    public String getKonserwacje() {
        return konserwacje;
    }

    public void setKonserwacje(String konserwacje) {
        this.konserwacje = konserwacje;
    }

    public String getUwagi() {
        return uwagi;
    }

    public void setUwagi(String uwagi) {
        this.uwagi = uwagi;
    }

    public String getListaDokumentow() {
        return listaDokumentow;
    }

    public void setListaDokumentow(String listaDokumentow) {
        this.listaDokumentow = listaDokumentow;
    }

    /**
     * The powodNiemoznosci accessors sit before jestUpowaznienie, the reverse of the field order.
     * This has no effect on the JSON, which Gson builds from the annotated fields rather than from
     * the accessors.
     */
    public String getPowodNiemoznosci() {
        return powodNiemoznosci;
    }

    public void setPowodNiemoznosci(String powodNiemoznosci) {
        this.powodNiemoznosci = powodNiemoznosci;
    }

    public String getJestUpowaznienie() {
        return jestUpowaznienie;
    }

    public void setJestUpowaznienie(String jestUpowaznienie) {
        this.jestUpowaznienie = jestUpowaznienie;
    }

    public String getUpowaznienieNumer() {
        return upowaznienieNumer;
    }

    public void setUpowaznienieNumer(String upowaznienieNumer) {
        this.upowaznienieNumer = upowaznienieNumer;
    }

    public String getUpowaznienieDane() {
        return upowaznienieDane;
    }

    public void setUpowaznienieDane(String upowaznienieDane) {
        this.upowaznienieDane = upowaznienieDane;
    }

    public String getDataKoniec() {
        return dataKoniec;
    }

    public void setDataKoniec(String dataKoniec) {
        this.dataKoniec = dataKoniec;
    }

    public String getGodzinaKoniec() {
        return godzinaKoniec;
    }

    public void setGodzinaKoniec(String godzinaKoniec) {
        this.godzinaKoniec = godzinaKoniec;
    }

    public String getFiskalneKoniec() {
        return fiskalneKoniec;
    }

    public void setFiskalneKoniec(String fiskalneKoniec) {
        this.fiskalneKoniec = fiskalneKoniec;
    }

    public String getRaportyKoniec() {
        return raportyKoniec;
    }

    public void setRaportyKoniec(String raportyKoniec) {
        this.raportyKoniec = raportyKoniec;
    }

    public String getZerowaniaKoniec() {
        return zerowaniaKoniec;
    }

    public void setZerowaniaKoniec(String zerowaniaKoniec) {
        this.zerowaniaKoniec = zerowaniaKoniec;
    }

    public String getNiefisklaneKoniec() {
        return niefisklaneKoniec;
    }

    public void setNiefisklaneKoniec(String niefisklaneKoniec) {
        this.niefisklaneKoniec = niefisklaneKoniec;
    }

    public String getNrSeryjny() {
        return nrSeryjny;
    }

    public void setNrSeryjny(String nrSeryjny) {
        this.nrSeryjny = nrSeryjny;
    }

    public String getNrUnikatowy() {
        return nrUnikatowy;
    }

    public void setNrUnikatowy(String nrUnikatowy) {
        this.nrUnikatowy = nrUnikatowy;
    }

    public String getNipFirmy() {
        return nipFirmy;
    }

    public void setNipFirmy(String nipFirmy) {
        this.nipFirmy = nipFirmy;
    }

    public String getWersjaAPI() {
        return wersjaAPI;
    }

    public void setWersjaAPI(String wersjaAPI) {
        this.wersjaAPI = wersjaAPI;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation in accessor order, with powodNiemoznosci before
        // jestUpowaznienie, wrapping each value in single quotes without escaping. A value that
        // contains a quote or a newline appears as is, and a null field shows as 'null'.
        return "ServiceRecord{" +
                "dataWpisu='" + dataWpisu + '\'' +
                ", godzinaWpisu='" + godzinaWpisu + '\'' +
                ", dataStart='" + dataStart + '\'' +
                ", godzinaStart='" + godzinaStart + '\'' +
                ", fiskalneStart='" + fiskalneStart + '\'' +
                ", raportyStart='" + raportyStart + '\'' +
                ", zerowaniaStart='" + zerowaniaStart + '\'' +
                ", niefisklaneStart='" + niefisklaneStart + '\'' +
                ", opisProblemu='" + opisProblemu + '\'' +
                ", stanPlomb='" + stanPlomb + '\'' +
                ", naprawy='" + naprawy + '\'' +
                ", wymiany='" + wymiany + '\'' +
                ", konserwacje='" + konserwacje + '\'' +
                ", uwagi='" + uwagi + '\'' +
                ", listaDokumentow='" + listaDokumentow + '\'' +
                ", powodNiemoznosci='" + powodNiemoznosci + '\'' +
                ", jestUpowaznienie='" + jestUpowaznienie + '\'' +
                ", upowaznienieNumer='" + upowaznienieNumer + '\'' +
                ", upowaznienieDane='" + upowaznienieDane + '\'' +
                ", dataKoniec='" + dataKoniec + '\'' +
                ", godzinaKoniec='" + godzinaKoniec + '\'' +
                ", fiskalneKoniec='" + fiskalneKoniec + '\'' +
                ", raportyKoniec='" + raportyKoniec + '\'' +
                ", zerowaniaKoniec='" + zerowaniaKoniec + '\'' +
                ", niefisklaneKoniec='" + niefisklaneKoniec + '\'' +
                ", nrSeryjny='" + nrSeryjny + '\'' +
                ", nrUnikatowy='" + nrUnikatowy + '\'' +
                ", nipFirmy='" + nipFirmy + '\'' +
                ", wersjaAPI='" + wersjaAPI + '\'' +
                '}';
    }
}
