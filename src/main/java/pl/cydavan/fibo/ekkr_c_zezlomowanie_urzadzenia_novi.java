/*
 * Describes one device status change as a Gson-serializable object whose JSON keys come from the
 * @SerializedName annotations rather than the Java field names. Callers fill it through setters
 * and then call getJson, which normalizes the two identifiers in place before serializing the
 * whole object. Because the change is made in place, the fields differ after getJson from what was
 * set, and toString shows the normalized values only once getJson has run.
 */
package pl.cydavan.fibo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ekkr_c_zezlomowanie_urzadzenia_novi implements Serializable {
    @SerializedName("WersjaAPI")
    private String wersjaAPI = "01.01";
    @SerializedName("nrSeryjny")
    private String nrSeryjny;
    @SerializedName("nrUnikatowy")
    private String nrUnikatowy;
    @SerializedName("NIPFirmy")
    private String nipFirmy;
    @SerializedName("DataZakoczeniaDzialania")
    private String dataZakoczeniaDzialania;
    @SerializedName("PrzyczynaZakonczenia")
    private String przyczynaZakonczenia;
    @SerializedName("Zlomowane")
    private String zlomowane;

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

    public String getDataZakoczeniaDzialania() {
        return dataZakoczeniaDzialania;
    }

    public void setDataZakoczeniaDzialania(String dataZakoczeniaDzialania) {
        this.dataZakoczeniaDzialania = dataZakoczeniaDzialania;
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
     * Rewrites nrSeryjny through globale.fixSerialNumberForExtranet and strips every space from
     * nrUnikatowy, then serializes this object. A null nrUnikatowy throws NullPointerException,
     * and fields that are still null are left out of the output by Gson's default settings.
     * Calling it again runs the serial number through the helper a second time.
     */
    public  String getJson() {
        nrSeryjny = globale.fixSerialNumberForExtranet(nrSeryjny);
        nrUnikatowy =nrUnikatowy.replace(" ", "");
        Gson gson = new Gson();

       return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "wersjaAPI='" + wersjaAPI + '\'' +
                ", nrSeryjny='" + nrSeryjny + '\'' +
                ", nrUnikatowy='" + nrUnikatowy + '\'' +
                ", nipFirmy='" + nipFirmy + '\'' +
                ", dataZakoczeniaDzialania=" + dataZakoczeniaDzialania +
                ", przyczynaZakonczenia='" + przyczynaZakonczenia + '\'' +
                ", zlomowane='" + zlomowane + '\'' +
                '}';
    }
}
