/*
 * Holds one person's record as five strings that Gson maps to and from JSON by the keys in
 * @SerializedName. Nothing is parsed or validated, so the DataWaznosci date and the phone number
 * stay as received text, and a missing key leaves its field null.
 */
package pl.cydavan.fibo;

import com.google.gson.annotations.SerializedName;

class Serviceman {
    /**
     * Gson matches these keys case-sensitively and exactly as written, so NrPlomby in the JSON
     * must start with a capital N.
     */
    @SerializedName("NrPlomby")
    private String nrPlomby;
    @SerializedName("ImieSerwisanta")
    private String imieSerwisanta;
    @SerializedName("NazwiskoSerwisanta")
    private String nazwiskoSerwisanta;
    @SerializedName("DataWaznosci")
    private String dataWaznosci;
    @SerializedName("TelefonKomorkowy")
    private String telefonKomorkowy;

    public String getNrPlomby() {
        return nrPlomby;
    }

    public void setNrPlomby(String nrPlomby) {
        this.nrPlomby = nrPlomby;
    }

    public String getImieSerwisanta() {
        return imieSerwisanta;
    }

    public void setImieSerwisanta(String imieSerwisanta) {
        this.imieSerwisanta = imieSerwisanta;
    }

    public String getNazwiskoSerwisanta() {
        return nazwiskoSerwisanta;
    }

    public void setNazwiskoSerwisanta(String nazwiskoSerwisanta) {
        this.nazwiskoSerwisanta = nazwiskoSerwisanta;
    }

    public String getDataWaznosci() {
        return dataWaznosci;
    }

    public void setDataWaznosci(String dataWaznosci) {
        this.dataWaznosci = dataWaznosci;
    }

    public String getTelefonKomorkowy() {
        return telefonKomorkowy;
    }

    public void setTelefonKomorkowy(String telefonKomorkowy) {
        this.telefonKomorkowy = telefonKomorkowy;
    }

    @Override
    public String toString() {
        // The label is Serviceperson rather than the class name, so log lines show that prefix.
        // Values are quoted without escaping, and nulls print as 'null'.
        return "Serviceperson{" +
                "nrPlomby='" + nrPlomby + '\'' +
                ", imieSerwisanta='" + imieSerwisanta + '\'' +
                ", nazwiskoSerwisanta='" + nazwiskoSerwisanta + '\'' +
                ", dataWaznosci='" + dataWaznosci + '\'' +
                ", telefonKomorkowy='" + telefonKomorkowy + '\'' +
                '}';
    }
}
