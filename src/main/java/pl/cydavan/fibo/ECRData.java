/*
 * Package-private Gson model with 36 String fields, each bound to one JSON key by @SerializedName,
 * plus a getter and a setter per field. No field has a default or a check, so every value is kept
 * as the exact text Gson read, and a missing key leaves its field null. toString prints the whole
 * record on one line.
 */
package pl.cydavan.fibo;

import com.google.gson.annotations.SerializedName;

class ECRData {

    /**
     * WersjaAPI, nrSeryjny, nrUnikatowy and NIPFirmy share their JSON keys with ApprovalRecord, so
     * the same payload naming fills both models.
     */
    @SerializedName("WersjaAPI")
    private String wersjaAPI;

    @SerializedName("nrSeryjny")
    private String nrSeryjny;

    @SerializedName("nrUnikatowy")
    private String nrUnikatowy;

    /**
     * The fields from NazwaFirmy through TelefonFirmy use capitalized keys ending in Firmy. Gson
     * matches keys case-sensitively, so a payload sending nazwaFirmy would leave this field null.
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

    /**
     * Skrytka has no suffix in either its key or its field name. Keep the annotation string
     * unchanged even if the field is renamed, or the value stops being read.
     */
    @SerializedName("Skrytka")
    private String skrytka;

    /**
     * The four Instalacji fields follow the same capitalized key pattern as the Firmy fields and
     * are stored independently of them.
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
     * Date values are kept as raw strings; nothing here parses them, so any format checking falls
     * to the code that reads them.
     */
    @SerializedName("DataRejestracji")
    private String dataRejestracji;

    @SerializedName("DataInstalacji")
    private String dataInstalacji;

    /**
     * This key starts with a lower-case letter while its neighbours start with a capital, and it
     * must match the JSON exactly.
     */
    @SerializedName("jestFiskalizacja")
    private String jestFiskalizacja;

    @SerializedName("DataFiskalizacji")
    private String dataFiskalizacji;

    /**
     * The fiscalization date and time arrive as two separate strings, and this class never
     * combines them.
     */
    @SerializedName("GodzinaFiskalizacji")
    private String godzinaFiskalizacji;

    /**
     * A count is held as text too, so arithmetic needs an explicit parse by the caller, which
     * fails on null or non-numeric content.
     */
    @SerializedName("LicznikNieFiskalnych")
    private String licznikNieFiskalnych;

    @SerializedName("NumerEwidencyjnyUS")
    private String numerEwidencyjnyUS;

    @SerializedName("UrzadSkarbowy")
    private String urzadSkarbowy;

    /**
     * NieznanySerwisant and SerwisantFirmy are independent strings; this class enforces no
     * relation between them.
     */
    @SerializedName("NieznanySerwisant")
    private String nieznanySerwisant;

    @SerializedName("SerwisantFirmy")
    private String serwisantFirmy;

    /**
     * NIPFirmy sits apart from the other company fields in declaration order, and that order also
     * decides where toString prints it.
     */
    @SerializedName("NIPFirmy")
    private String nipFirmy;

    @SerializedName("PowodInstalacji")
    private String powodInstalacji;

    @SerializedName("KasaRezerwowa")
    private String kasaRezerwowa;

    /**
     * The last three keys start with a lower-case letter, unlike most of the others, so copy their
     * spelling exactly when adding similar fields.
     */
    @SerializedName("dataZakonczenia")
    private String dataZakonczenia;

    @SerializedName("przyczynaZakonczenia")
    private String przyczynaZakonczenia;

    @SerializedName("zlomowane")
    private String zlomowane;

    /**
     * Every getter returns the stored reference as is, and every setter overwrites it without
     * checks. Whatever text or null is set here is exactly what callers and toString later see.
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

    /**
     * Returned as the raw string, not a boolean; callers must compare its text themselves.
     */
    public String getJestFiskalizacja() {
        return jestFiskalizacja;
    }

    public void setJestFiskalizacja(String jestFiskalizacja) {
        this.jestFiskalizacja = jestFiskalizacja;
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

    /**
     * Returns the value as text: a stored "12" stays the string "12" until a caller parses it.
     */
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

    public String getUrzadSkarbowy() {
        return urzadSkarbowy;
    }

    public void setUrzadSkarbowy(String urzadSkarbowy) {
        this.urzadSkarbowy = urzadSkarbowy;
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

    public String getNipFirmy() {
        return nipFirmy;
    }

    public void setNipFirmy(String nipFirmy) {
        this.nipFirmy = nipFirmy;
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

    public String getDataZakonczenia() {
        return dataZakonczenia;
    }

    public void setDataZakonczenia(String dataZakonczenia) {
        this.dataZakonczenia = dataZakonczenia;
    }

    public String getPrzyczynaZakonczenia() {
        return przyczynaZakonczenia;
    }

    public void setPrzyczynaZakonczenia(String przyczynaZakonczenia) {
        this.przyczynaZakonczenia = przyczynaZakonczenia;
    }

    public String getZlomowane() {
        return zlomowane;
    }

    public void setZlomowane(String zlomowane) {
        this.zlomowane = zlomowane;
    }

    /**
     * The printed label is CompanyData rather than the class name. Fields follow declaration
     * order, each in single quotes, and a null field prints as 'null', so a freshly created
     * instance shows 36 'null' entries.
     */
    @Override
    public String toString() {
        return "CompanyData{" +
                "wersjaAPI='" + wersjaAPI + '\'' +
                ", nrSeryjny='" + nrSeryjny + '\'' +
                ", nrUnikatowy='" + nrUnikatowy + '\'' +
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
                ", jestFiskalizacja='" + jestFiskalizacja + '\'' +
                ", dataFiskalizacji='" + dataFiskalizacji + '\'' +
                ", godzinaFiskalizacji='" + godzinaFiskalizacji + '\'' +
                ", licznikNieFiskalnych='" + licznikNieFiskalnych + '\'' +
                ", numerEwidencyjnyUS='" + numerEwidencyjnyUS + '\'' +
                ", urzadSkarbowy='" + urzadSkarbowy + '\'' +
                ", nieznanySerwisant='" + nieznanySerwisant + '\'' +
                ", serwisantFirmy='" + serwisantFirmy + '\'' +
                ", nipFirmy='" + nipFirmy + '\'' +
                ", powodInstalacji='" + powodInstalacji + '\'' +
                ", kasaRezerwowa='" + kasaRezerwowa + '\'' +
                ", dataZakonczenia='" + dataZakonczenia + '\'' +
                ", przyczynaZakonczenia='" + przyczynaZakonczenia + '\'' +
                ", zlomowane='" + zlomowane + '\'' +
                '}';
    }
}
