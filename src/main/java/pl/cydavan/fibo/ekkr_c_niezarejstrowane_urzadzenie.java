/*
 * Describes one device by serial and unique numbers, issue date, name, brand and another servicing
 * dealer, each bound to a JSON key by @SerializedName. Besides plain accessors, it offers a padded
 * serial number for display, a free-text search over all fields, and a two-line label.
 */
package pl.cydavan.fibo;

import com.google.gson.annotations.SerializedName;

public class ekkr_c_niezarejstrowane_urzadzenie {

    @SerializedName("numerSeryjny")
    private String numerSeryjny;

    @SerializedName("numerUnikatowy")
    private String numerUnikatowy;

    @SerializedName("dataWydania")
    private String dataWydania;

    @SerializedName("nazwa")
    private String nazwa;

    @SerializedName("marka")
    private String marka;

    /**
     * The JSON key contains the letter ą while the field name does not, so the annotation, not the
     * field name, must match incoming JSON.
     */
    @SerializedName("innyDealerSerwisujący")
    private String innyDealerSerwisujacy;

    public ekkr_c_niezarejstrowane_urzadzenie(String numerSeryjny, String numerUnikatowy, String dataWydania, String nazwa, String marka, String innyDealerSerwisujacy) {
        this.numerSeryjny = numerSeryjny;
        this.numerUnikatowy = numerUnikatowy;
        this.dataWydania = dataWydania;
        this.nazwa = nazwa;
        this.marka = marka;
        this.innyDealerSerwisujacy = innyDealerSerwisujacy;
    }

    /**
     * Only this getter and wyswietlanaNazwa pass the serial through globale.padLeftZerosForSN. The
     * field, toString and Gson output keep the stored value.
     */
    public String getNumerSeryjny() {
        return globale.padLeftZerosForSN(numerSeryjny);
    }

    public void setNumerSeryjny(String numerSeryjny) {
        this.numerSeryjny = numerSeryjny;
    }

    public String getNumerUnikatowy() {
        return numerUnikatowy;
    }

    public void setNumerUnikatowy(String numerUnikatowy) {
        this.numerUnikatowy = numerUnikatowy;
    }

    public String getDataWydania() {
        return dataWydania;
    }

    public void setDataWydania(String dataWydania) {
        this.dataWydania = dataWydania;
    }

    public String getNazwa() {
        return nazwa;
    }

    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    public String getMarka() {
        return marka;
    }

    public void setMarka(String marka) {
        this.marka = marka;
    }

    public String getInnyDealerSerwisujacy() {
        return innyDealerSerwisujacy;
    }

    public void setInnyDealerSerwisujacy(String innyDealerSerwisujacy) {
        this.innyDealerSerwisujacy = innyDealerSerwisujacy;
    }

    @Override
    public String toString() {
        return "NiezarejestrowaneUrzadzenie{" +
                "numerSeryjny='" + numerSeryjny + '\'' +
                ", numerUnikatowy='" + numerUnikatowy + '\'' +
                ", dataWydania='" + dataWydania + '\'' +
                ", nazwa='" + nazwa + '\'' +
                ", marka='" + marka + '\'' +
                ", innyDealerSerwisujacy='" + innyDealerSerwisujacy + '\'' +
                '}';
    }

    //do wyszukiwania
    public boolean zawiera(String q) {
        // The match ignores case and runs over the whole toString text, so field labels count too.
        // The query "marka" matches every entry, a null field matches "null", and a null q throws
        // NullPointerException.
        return this.toString().toUpperCase().contains(q.toUpperCase());
    }

    public String wyswietlanaNazwa(){
        // Gives the name, then on a new line the padded serial and the unique number joined by a
        // slash.
        return nazwa + "\n" + globale.padLeftZerosForSN(numerSeryjny) + "/" + numerUnikatowy;
    }
}
