/*
 * Carries one device inspection record that Gson maps to and from a JSON object, using the mostly
 * capitalised keys given by @SerializedName. Every field, including dates and the authorisation
 * flag, is held as a String. No parsing or format checks happen here, and values pass through in
 * whatever textual form the JSON uses. The accessors only store and return them, and toString
 * renders all fields as one line of text.
 */
package pl.cydavan.fibo;

import com.google.gson.annotations.SerializedName;

class InspectionData {
    /**
     * Dates are kept as text, so any ordering or comparison has to parse them first in the format
     * they arrive in.
     */
    @SerializedName("DataPrzegladu") private String dataPrzegladu;
    @SerializedName("DataWpisu") private String dataWpisu;
    @SerializedName("StanUrzadzenia") private String stanUrzadzenia;
    @SerializedName("Uwagi") private String uwagi;
    @SerializedName("PrzegladSerwisantFirmy") private String przegladSerwisantFirmy;
    /**
     * Being a String, this field also accepts a JSON boolean or number, since Gson reads those as
     * their text, e.g. true becomes "true".
     */
    @SerializedName("JestUpowaznienie") private String jestUpowaznienie;
    @SerializedName("UpowaznienieNumer") private String upowaznienieNumer;
    @SerializedName("UpowaznienieDane") private String upowaznienieDane;
    @SerializedName("nrSeryjny") private String nrSeryjny;
    @SerializedName("nrUnikatowy") private String nrUnikatowy;
    @SerializedName("NIPFirmy") private String nipFirmy;
    @SerializedName("WersjaAPI") private String wersjaAPI;

    // Gettery i Settery
    public String getDataPrzegladu() { return dataPrzegladu; }
    public void setDataPrzegladu(String dataPrzegladu) { this.dataPrzegladu = dataPrzegladu; }

    public String getDataWpisu() { return dataWpisu; }
    public void setDataWpisu(String dataWpisu) { this.dataWpisu = dataWpisu; }

    public String getStanUrzadzenia() { return stanUrzadzenia; }
    public void setStanUrzadzenia(String stanUrzadzenia) { this.stanUrzadzenia = stanUrzadzenia; }

    public String getUwagi() { return uwagi; }
    public void setUwagi(String uwagi) { this.uwagi = uwagi; }

    public String getPrzegladSerwisantFirmy() { return przegladSerwisantFirmy; }
    public void setPrzegladSerwisantFirmy(String przegladSerwisantFirmy) { this.przegladSerwisantFirmy = przegladSerwisantFirmy; }

    public String getJestUpowaznienie() { return jestUpowaznienie; }
    public void setJestUpowaznienie(String jestUpowaznienie) { this.jestUpowaznienie = jestUpowaznienie; }

    public String getUpowaznienieNumer() { return upowaznienieNumer; }
    public void setUpowaznienieNumer(String upowaznienieNumer) { this.upowaznienieNumer = upowaznienieNumer; }

    public String getUpowaznienieDane() { return upowaznienieDane; }
    public void setUpowaznienieDane(String upowaznienieDane) { this.upowaznienieDane = upowaznienieDane; }

    public String getNrSeryjny() { return nrSeryjny; }
    public void setNrSeryjny(String nrSeryjny) { this.nrSeryjny = nrSeryjny; }

    public String getNrUnikatowy() { return nrUnikatowy; }
    public void setNrUnikatowy(String nrUnikatowy) { this.nrUnikatowy = nrUnikatowy; }

    public String getNipFirmy() { return nipFirmy; }
    public void setNipFirmy(String nipFirmy) { this.nipFirmy = nipFirmy; }

    public String getWersjaAPI() { return wersjaAPI; }
    public void setWersjaAPI(String wersjaAPI) { this.wersjaAPI = wersjaAPI; }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order, each wrapped in single quotes, with null
        // printed as 'null' and no escaping of quotes inside values. A new field must be added
        // here by hand to appear in the output.
        return "InspectionData{" +
                "dataPrzegladu='" + dataPrzegladu + '\'' +
                ", dataWpisu='" + dataWpisu + '\'' +
                ", stanUrzadzenia='" + stanUrzadzenia + '\'' +
                ", uwagi='" + uwagi + '\'' +
                ", przegladSerwisantFirmy='" + przegladSerwisantFirmy + '\'' +
                ", jestUpowaznienie='" + jestUpowaznienie + '\'' +
                ", upowaznienieNumer='" + upowaznienieNumer + '\'' +
                ", upowaznienieDane='" + upowaznienieDane + '\'' +
                ", nrSeryjny='" + nrSeryjny + '\'' +
                ", nrUnikatowy='" + nrUnikatowy + '\'' +
                ", nipFirmy='" + nipFirmy + '\'' +
                ", wersjaAPI='" + wersjaAPI + '\'' +
                '}';
    }
}
