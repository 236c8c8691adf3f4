/*
 * Holds a list of ekkr_c_niezarejstrowane_urzadzenie entries together with an API version and an
 * error text, mapped to the JSON keys listaNieZarejestrowane, WersjaAPI and Bledy through
 * @SerializedName. Gson reads and writes the private fields directly by reflection, so the getters
 * and setters serve only the program's own code.
 */
package pl.cydavan.fibo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ekkr_c_niezarejestrowane_urzadzenia_lista {

    @SerializedName("listaNieZarejestrowane")
    private List<ekkr_c_niezarejstrowane_urzadzenie> listaNieZarejestrowane;

    @SerializedName("WersjaAPI")
    private String wersjaAPI;

    @SerializedName("Bledy")
    private String Bledy;

    /**
     * The caller's list itself is stored, not copied. Bledy stays null until a setter or Gson
     * fills it.
     */
    public ekkr_c_niezarejestrowane_urzadzenia_lista(List<ekkr_c_niezarejstrowane_urzadzenie> listaNieZarejestrowane, String wersjaAPI) {
        this.listaNieZarejestrowane = listaNieZarejestrowane;
        this.wersjaAPI = wersjaAPI;
    }

    public List<ekkr_c_niezarejstrowane_urzadzenie> getListaNieZarejestrowane() {
        return listaNieZarejestrowane;
    }

    public void setListaNieZarejestrowane(List<ekkr_c_niezarejstrowane_urzadzenie> listaNieZarejestrowane) {
        this.listaNieZarejestrowane = listaNieZarejestrowane;
    }

    public String getWersjaAPI() {
        return wersjaAPI;
    }

    public void setWersjaAPI(String wersjaAPI) {
        this.wersjaAPI = wersjaAPI;
    }

    public String getBledy() {
        return Bledy;
    }

    public void setBledy(String bledy) {
        Bledy = bledy;
    }

    @Override
    public String toString() {
        // Bledy is left out of this text.
        return "ListaNieZarejestrowane{" +
                "listaNieZarejestrowane=" + listaNieZarejestrowane +
                ", wersjaAPI='" + wersjaAPI + '\'' +
                '}';
    }
}
