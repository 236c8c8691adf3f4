/*
 * Package-private Gson model: each field is filled from the JSON key named in its @SerializedName
 * and read back through plain getters and setters. Every value, dates included, stays a String
 * exactly as received, so any parsing is left to the code that reads it.
 */
package pl.cydavan.fibo;

import com.google.gson.annotations.SerializedName;

class ApprovalRecord {

    /**
     * Gson matches these keys case-sensitively, and their casing is mixed (numerZgody, Dealer,
     * nrSeryjny). The annotation strings must keep the exact spelling of the JSON, while the Java
     * field names can be renamed freely.
     */
    @SerializedName("numerZgody")
    private String numerZgody;

    @SerializedName("Dealer")
    private String dealer;

    @SerializedName("Czynnosc")
    private String czynnosc;

    @SerializedName("ZgodaUpowaznienie")
    private String zgodaUpowaznienie;

    /**
     * The three Data fields are plain strings with no format enforced here.
     */
    @SerializedName("DataZgody")
    private String dataZgody;

    @SerializedName("DataPoczatekUpowaznienia")
    private String dataPoczatekUpowaznienia;

    @SerializedName("DataKoniecUpowaznienia")
    private String dataKoniecUpowaznienia;

    /**
     * nrSeryjny, nrUnikatowy, NIPFirmy and WersjaAPI use the same keys as the matching fields of
     * ECRData, so both models read those values from payloads with the same naming.
     */
    @SerializedName("nrSeryjny")
    private String nrSeryjny;

    @SerializedName("nrUnikatowy")
    private String nrUnikatowy;

    @SerializedName("NIPFirmy")
    private String nipFirmy;

    @SerializedName("WersjaAPI")
    private String wersjaAPI;

    /**
     * Accessors return and store the field as it is. A key absent from the JSON leaves its field
     * null, and the getter returns that null.
     */
    public String getNumerZgody() {
        return numerZgody;
    }

    public void setNumerZgody(String numerZgody) {
        this.numerZgody = numerZgody;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getCzynnosc() {
        return czynnosc;
    }

    public void setCzynnosc(String czynnosc) {
        this.czynnosc = czynnosc;
    }

    public String getZgodaUpowaznienie() {
        return zgodaUpowaznienie;
    }

    public void setZgodaUpowaznienie(String zgodaUpowaznienie) {
        this.zgodaUpowaznienie = zgodaUpowaznienie;
    }

    public String getDataZgody() {
        return dataZgody;
    }

    public void setDataZgody(String dataZgody) {
        this.dataZgody = dataZgody;
    }

    public String getDataPoczatekUpowaznienia() {
        return dataPoczatekUpowaznienia;
    }

    public void setDataPoczatekUpowaznienia(String dataPoczatekUpowaznienia) {
        this.dataPoczatekUpowaznienia = dataPoczatekUpowaznienia;
    }

    public String getDataKoniecUpowaznienia() {
        return dataKoniecUpowaznienia;
    }

    public void setDataKoniecUpowaznienia(String dataKoniecUpowaznienia) {
        this.dataKoniecUpowaznienia = dataKoniecUpowaznienia;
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

    /**
     * Lists all eleven fields in declaration order, each value in single quotes. A null field
     * appears as 'null'.
     */
    @Override
    public String toString() {
        return "ApprovalRecord{" +
                "numerZgody='" + numerZgody + '\'' +
                ", dealer='" + dealer + '\'' +
                ", czynnosc='" + czynnosc + '\'' +
                ", zgodaUpowaznienie='" + zgodaUpowaznienie + '\'' +
                ", dataZgody='" + dataZgody + '\'' +
                ", dataPoczatekUpowaznienia='" + dataPoczatekUpowaznienia + '\'' +
                ", dataKoniecUpowaznienia='" + dataKoniecUpowaznienia + '\'' +
                ", nrSeryjny='" + nrSeryjny + '\'' +
                ", nrUnikatowy='" + nrUnikatowy + '\'' +
                ", nipFirmy='" + nipFirmy + '\'' +
                ", wersjaAPI='" + wersjaAPI + '\'' +
                '}';
    }
}
