/*
 * Holds the data of a device registration and turns it into JSON. Every field is bound to its JSON
 * key by @SerializedName, so keys follow the annotations, not the Java names, and the setters
 * store values as given with no checking. getJson first rewrites the serial, unique and serviceman
 * numbers in place, then serializes the whole object with Gson, so after that call the getters
 * return the normalized values. Fields left null are dropped from the JSON, since Gson skips nulls
 * unless serializeNulls is turned on.
 */
package pl.cydavan.fibo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization works on field names, so renaming a field breaks reading older serialized
 * instances even though the JSON keys stay the same.
 */
public class ekkr_c_rejestracja_novi implements Serializable {

    /**
     * Preset to "01.02", unlike the "01.01" used by the intervention and review payloads, and sent
     * even if no setter is called.
     */
    @SerializedName("WersjaAPI")
    private String wersjaAPI = "01.02";

    /**
     * Holds the serial number as entered until getJson replaces it with the result of
     * globale.fixSerialNumberForExtranet.
     */
    @SerializedName("nrSeryjny")
    private String nrSeryjny;

    /**
     * getJson strips the spaces from this value and throws NullPointerException if it is still
     * null.
     */
    @SerializedName("nrUnikatowy")
    private String nrUnikatowy;

    @SerializedName("NIPFirmy")
    private String nipFirmy;

    /**
     * Like the other fields ending in Firmy, this is written out only when it has been set.
     */
    @SerializedName("NazwaFirmy")
    private String nazwaFirmy;

    @SerializedName("UlicaFirmy")
    private String ulicaFirmy;

    @SerializedName("NumerDomuFirmy")
    private String numerDomuFirmy;

    @SerializedName("NumerLokaluFirmy")
    private String numerLokaluFirmy;

    @SerializedName("MiejscowoscFirmy")
    private String miejscowoscFirmy;

    @SerializedName("KrajFirmy")
    private String krajFirmy;

    @SerializedName("KodPocztowyFirmy")
    private String kodPocztowyFirmy;

    @SerializedName("PocztaFirmy")
    private String pocztaFirmy;

    @SerializedName("WojewodztwoFirmy")
    private String wojewodztwoFirmy;

    @SerializedName("GminaFirmy")
    private String gminaFirmy;

    @SerializedName("EmailFirmy")
    private String emailFirmy;

    @SerializedName("TelefonFirmy")
    private String telefonFirmy;

    @SerializedName("Skrytka")
    private String skrytka;

    /**
     * The installation fields are kept apart from the company address fields above, each under its
     * own key.
     */
    @SerializedName("LokalizacjaInstalacji")
    private String lokalizacjaInstalacji;

    @SerializedName("UlicaInstalacji")
    private String ulicaInstalacji;

    @SerializedName("KodPocztowyInstalacji")
    private String kodPocztowyInstalacji;

    @SerializedName("PocztaInstalacji")
    private String pocztaInstalacji;

    /**
     * Both dates are free strings, with no format checked or applied. This differs from the
     * intervention payload, which splits its stamps.
     */
    @SerializedName("DataRejestracji")
    private String dataRejestracji;

    @SerializedName("DataInstalacji")
    private String dataInstalacji;

    @SerializedName("UrzadSkarbowy")
    private String urzadSkarbowy;

    /**
     * This key starts with a lower-case letter, unlike its neighbours. Because the annotation
     * decides the key, renaming the field leaves the JSON unchanged, while editing the annotation
     * changes it.
     */
    @SerializedName("jestFiskalizacja")
    private String jestFiskalizacja;

    /**
     * All values, counters included, are Strings, so no number formatting happens here and what is
     * set is what is sent.
     */
    @SerializedName("LicznikNieFiskalnych")
    private String licznikNieFiskalnych;

    @SerializedName("NumerEwidencyjnyUS")
    private String numerEwidencyjnyUS;

    /**
     * NieznanySerwisant and SerwisantFirmy are independent strings, and nothing here keeps them
     * consistent with each other.
     */
    @SerializedName("NieznanySerwisant")
    private String nieznanySerwisant;

    /**
     * getJson passes this value through globale.fixServicemanNumber and stores the result back
     * here.
     */
    @SerializedName("SerwisantFirmy")
    private String serwisantFirmy;

    /**
     * Date and hour are kept in two separate fields and sent as given. Nothing here appends
     * seconds as the intervention payload does.
     */
    @SerializedName("DataFiskalizacji")
    private String dataFiskalizacji;

    @SerializedName("GodzinaFiskalizacji")
    private String godzinaFiskalizacji;

    @SerializedName("PowodInstalacji")
    private String powodInstalacji;

    /**
     * Any field added after this one needs its own annotation too, or Gson will use the Java name
     * as its key.
     */
    @SerializedName("KasaRezerwowa")
    private String kasaRezerwowa;

    /**
     * The accessors below are plain field reads and writes, and none applies the normalization
     * that getJson does.
     */
    public String getWersjaAPI() {
        return wersjaAPI;
    }

    public void setWersjaAPI(String wersjaAPI) {
        this.wersjaAPI = wersjaAPI;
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

public String getNazwaFirmy() {
    return nazwaFirmy;
}

public void setNazwaFirmy(String nazwaFirmy) {
    this.nazwaFirmy = nazwaFirmy;
}

public String getUlicaFirmy() {
    return ulicaFirmy;
}

public void setUlicaFirmy(String ulicaFirmy) {
    this.ulicaFirmy = ulicaFirmy;
}

public String getNumerDomuFirmy() {
    return numerDomuFirmy;
}

public void setNumerDomuFirmy(String numerDomuFirmy) {
    this.numerDomuFirmy = numerDomuFirmy;
}

public String getNumerLokaluFirmy() {
    return numerLokaluFirmy;
}

public void setNumerLokaluFirmy(String numerLokaluFirmy) {
    this.numerLokaluFirmy = numerLokaluFirmy;
}

public String getMiejscowoscFirmy() {
    return miejscowoscFirmy;
}

public void setMiejscowoscFirmy(String miejscowoscFirmy) {
    this.miejscowoscFirmy = miejscowoscFirmy;
}

public String getKrajFirmy() {
    return krajFirmy;
}

public void setKrajFirmy(String krajFirmy) {
    this.krajFirmy = krajFirmy;
}

public String getKodPocztowyFirmy() {
    return kodPocztowyFirmy;
}

public void setKodPocztowyFirmy(String kodPocztowyFirmy) {
    this.kodPocztowyFirmy = kodPocztowyFirmy;
}

public String getPocztaFirmy() {
    return pocztaFirmy;
}

public void setPocztaFirmy(String pocztaFirmy) {
    this.pocztaFirmy = pocztaFirmy;
}

public String getWojewodztwoFirmy() {
    return wojewodztwoFirmy;
}

public void setWojewodztwoFirmy(String wojewodztwoFirmy) {
    this.wojewodztwoFirmy = wojewodztwoFirmy;
}

public String getGminaFirmy() {
    return gminaFirmy;
}

public void setGminaFirmy(String gminaFirmy) {
    this.gminaFirmy = gminaFirmy;
}

public String getEmailFirmy() {
    return emailFirmy;
}

public void setEmailFirmy(String emailFirmy) {
    this.emailFirmy = emailFirmy;
}

public String getTelefonFirmy() {
    return telefonFirmy;
}

public void setTelefonFirmy(String telefonFirmy) {
    this.telefonFirmy = telefonFirmy;
}

public String getSkrytka() {
    return skrytka;
}

public void setSkrytka(String skrytka) {
    this.skrytka = skrytka;
}

public String getLokalizacjaInstalacji() {
    return lokalizacjaInstalacji;
}

public void setLokalizacjaInstalacji(String lokalizacjaInstalacji) {
    this.lokalizacjaInstalacji = lokalizacjaInstalacji;
}

public String getUlicaInstalacji() {
    return ulicaInstalacji;
}

public void setUlicaInstalacji(String ulicaInstalacji) {
    this.ulicaInstalacji = ulicaInstalacji;
}

public String getKodPocztowyInstalacji() {
    return kodPocztowyInstalacji;
}

public void setKodPocztowyInstalacji(String kodPocztowyInstalacji) {
    this.kodPocztowyInstalacji = kodPocztowyInstalacji;
}

public String getPocztaInstalacji() {
    return pocztaInstalacji;
}

public void setPocztaInstalacji(String pocztaInstalacji) {
    this.pocztaInstalacji = pocztaInstalacji;
}

public String getDataRejestracji() {
    return dataRejestracji;
}

public void setDataRejestracji(String dataRejestracji) {
    this.dataRejestracji = dataRejestracji;
}

public String getDataInstalacji() {
    return dataInstalacji;
}

public void setDataInstalacji(String dataInstalacji) {
    this.dataInstalacji = dataInstalacji;
}

public String getUrzadSkarbowy() {
    return urzadSkarbowy;
}

public void setUrzadSkarbowy(String urzadSkarbowy) {
    this.urzadSkarbowy = urzadSkarbowy;
}

public String getJestFiskalizacja() {
    return jestFiskalizacja;
}

public void setJestFiskalizacja(String jestFiskalizacja) {
    this.jestFiskalizacja = jestFiskalizacja;
}

public String getLicznikNieFiskalnych() {
    return licznikNieFiskalnych;
}

public void setLicznikNieFiskalnych(String licznikNieFiskalnych) {
    this.licznikNieFiskalnych = licznikNieFiskalnych;
}

public String getNumerEwidencyjnyUS() {
    return numerEwidencyjnyUS;
}

public void setNumerEwidencyjnyUS(String numerEwidencyjnyUS) {
    this.numerEwidencyjnyUS = numerEwidencyjnyUS;
}

public String getNieznanySerwisant() {
    return nieznanySerwisant;
}

public void setNieznanySerwisant(String nieznanySerwisant) {
    this.nieznanySerwisant = nieznanySerwisant;
}

public String getSerwisantFirmy() {
    return serwisantFirmy;
}

public void setSerwisantFirmy(String serwisantFirmy) {
    this.serwisantFirmy = serwisantFirmy;
}

public String getDataFiskalizacji() {
    return dataFiskalizacji;
}

public void setDataFiskalizacji(String dataFiskalizacji) {
    this.dataFiskalizacji = dataFiskalizacji;
}

public String getGodzinaFiskalizacji() {
    return godzinaFiskalizacji;
}

public void setGodzinaFiskalizacji(String godzinaFiskalizacji) {
    this.godzinaFiskalizacji = godzinaFiskalizacji;
}

public String getPowodInstalacji() {
    return powodInstalacji;
}

public void setPowodInstalacji(String powodInstalacji) {
    this.powodInstalacji = powodInstalacji;
}

public String getKasaRezerwowa() {
    return kasaRezerwowa;
}

public void setKasaRezerwowa(String kasaRezerwowa) {
    this.kasaRezerwowa = kasaRezerwowa;
}

/**
 * Normalizes in place and then serializes, so the object is changed as a side effect, and a second
 * call feeds the already normalized numbers through the globale methods again. The three
 * normalizing steps must come before toJson, because Gson reads the fields at that moment.
 */
public String getJson() {


    //normalizacja numerow w polach obiektu przed serializacja
    this.nrSeryjny      = globale.fixSerialNumberForExtranet(this.nrSeryjny);
    // Removes every space, so "12 34" becomes "1234". Tabs and other whitespace stay.
    this.nrUnikatowy    = this.nrUnikatowy.replace(" ", "");
    this.serwisantFirmy = globale.fixServicemanNumber(this.serwisantFirmy);

    GsonBuilder gsonBuilder = new GsonBuilder();
    Gson g = gsonBuilder.create();
    String j = g.toJson(this);

    return j;
}

/**
 * Lists every field under its Java name, not its JSON key, and shows null fields as null. The
 * numbers appear normalized only after getJson has run.
 */
@Override
public String toString() {
    return "DeviceRegistrationData{" +
            "wersjaAPI='" + wersjaAPI + '\'' +
            ", nrSeryjny='" + nrSeryjny + '\'' +
            ", nrUnikatowy='" + nrUnikatowy + '\'' +
            ", nipFirmy='" + nipFirmy + '\'' +
            ", nazwaFirmy='" + nazwaFirmy + '\'' +
            ", ulicaFirmy='" + ulicaFirmy + '\'' +
            ", numerDomuFirmy='" + numerDomuFirmy + '\'' +
            ", numerLokaluFirmy='" + numerLokaluFirmy + '\'' +
            ", miejscowoscFirmy='" + miejscowoscFirmy + '\'' +
            ", krajFirmy='" + krajFirmy + '\'' +
            ", kodPocztowyFirmy='" + kodPocztowyFirmy + '\'' +
            ", pocztaFirmy='" + pocztaFirmy + '\'' +
            ", wojewodztwoFirmy='" + wojewodztwoFirmy + '\'' +
            ", gminaFirmy='" + gminaFirmy + '\'' +
            ", emailFirmy='" + emailFirmy + '\'' +
            ", telefonFirmy='" + telefonFirmy + '\'' +
            ", skrytka='" + skrytka + '\'' +
            ", lokalizacjaInstalacji='" + lokalizacjaInstalacji + '\'' +
            ", ulicaInstalacji='" + ulicaInstalacji + '\'' +
            ", kodPocztowyInstalacji='" + kodPocztowyInstalacji + '\'' +
            ", pocztaInstalacji='" + pocztaInstalacji + '\'' +
            ", dataRejestracji='" + dataRejestracji + '\'' +
            ", dataInstalacji='" + dataInstalacji + '\'' +
            ", urzadSkarbowy='" + urzadSkarbowy + '\'' +
            ", jestFiskalizacja='" + jestFiskalizacja + '\'' +
            ", licznikNieFiskalnych='" + licznikNieFiskalnych + '\'' +
            ", numerEwidencyjnyUS='" + numerEwidencyjnyUS + '\'' +
            ", nieznanySerwisant='" + nieznanySerwisant + '\'' +
            ", serwisantFirmy='" + serwisantFirmy + '\'' +
            ", dataFiskalizacji='" + dataFiskalizacji + '\'' +
            ", godzinaFiskalizacji='" + godzinaFiskalizacji + '\'' +
            ", powodInstalacji='" + powodInstalacji + '\'' +
            ", kasaRezerwowa='" + kasaRezerwowa + '\'' +
            '}';
}
}
