/*
 * Gson model holding three strings read from the keys WersjaAPI, dataWaznosci and
 * KluczAutoryzacji. Only wersjaAPI has a setter; the other two are set by Gson alone.
 */
package pl.cydavan.fibo;

import com.google.gson.annotations.SerializedName;

class AuthKeyResponse {

    @SerializedName("WersjaAPI")
    private String wersjaAPI;

    @SerializedName("dataWaznosci")
    private String dataWaznosci;

    @SerializedName("KluczAutoryzacji")
    private String kluczAutoryzacji;

    public String getWersjaAPI() {
        return wersjaAPI;
    }

    public void setWersjaAPI(String wersjaAPI) {
        this.wersjaAPI = wersjaAPI;
    }

    public String getDataWaznosci() {
        return dataWaznosci;
    }

    /**
     * Unlike the other two fields, dataWaznosci is printed without surrounding quotes.
     */
    @Override
    public String toString() {
        return "AuthKeyResponse{" +
                "wersjaAPI='" + wersjaAPI + '\'' +
                ", dataWaznosci=" + dataWaznosci +
                ", kluczAutoryzacji='" + kluczAutoryzacji + '\'' +
                '}';
    }
}
