/*
 * Gson model whose @SerializedName annotations bind the JSON keys "WersjaAPI" and
 * "listaSerwisantow" to its two fields, with plain getters and setters and a toString printing
 * both. A key missing from the JSON leaves its field null, so callers of getListaSerwisantow must
 * handle null.
 */
package pl.cydavan.fibo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class ServiceApiData {

    /**
     * The JSON key is case-sensitive and starts with a capital W, unlike the field name.
     */
    @SerializedName("WersjaAPI")
    private String wersjaAPI;
    @SerializedName("listaSerwisantow")
    private List<Serviceman> listaSerwisantow;

    public String getWersjaAPI() {
        return wersjaAPI;
    }

    public void setWersjaAPI(String wersjaAPI) {
        this.wersjaAPI = wersjaAPI;
    }

    public List<Serviceman> getListaSerwisantow() {
        return listaSerwisantow;
    }

    public void setListaSerwisantow(List<Serviceman> listaSerwisantow) {
        this.listaSerwisantow = listaSerwisantow;
    }

    @Override
    public String toString() {
        return "ServiceApiData{" +
                "wersjaAPI='" + wersjaAPI + '\'' +
                ", listaSerwisantow=" + listaSerwisantow +
                '}';
    }

}
