/*
 * Holds the text of one service-intervention record as a serializable set of Strings, with a plain
 * getter and setter per field and no logic between them. Every field starts as an empty string, so
 * a fresh object returns "" from each getter and holds null only if a setter is given null. The
 * fields are package-private, so code in pl.cydavan.fibo can read or write them directly without the
 * accessors.
 */
package pl.cydavan.fibo;

import java.io.Serializable;

/**
 * The class is Serializable with default serialization, so the field names and types make up the
 * stored form. Renaming, retyping or removing a field changes that form and can stop objects
 * written earlier from being read back.
 */
public class interwencja implements Serializable{
    String dataRozpoczecia="",dataZakonczenia="",opis="",potwierdzenie="";
    /**
     * Counters come in pairs with the suffixes 1 and 2 and are kept as Strings. Nothing here
     * checks that they hold numbers or that the two values of a pair relate to each other.
     */
    String paragonowFiskalnych1="",paragonowFiskalnych2="";
    String raportowDobowych1="",raportowDobowych2="";
    String zerowanRAM1="",zerowanRAM2="";
    String niefiskalnego1="",niefiskalnego2="";
    String plomby="",elementyZuzyte="",dokumentyDrukowane="",przyczyny="",miejsce="";

    public String getDataRozpoczecia() {
        return dataRozpoczecia;
    }

    /**
     * Every setter stores the reference it receives without validation or trimming, so any text,
     * including null, is kept exactly as given.
     */
    public void setDataRozpoczecia(String dataRozpoczecia) {
        this.dataRozpoczecia = dataRozpoczecia;
    }

    public String getDataZakonczenia() {
        return dataZakonczenia;
    }

    public void setDataZakonczenia(String dataZakonczenia) {
        this.dataZakonczenia = dataZakonczenia;
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public String getPotwierdzenie() {
        return potwierdzenie;
    }

    public void setPotwierdzenie(String potwierdzenie) {
        this.potwierdzenie = potwierdzenie;
    }

    public String getParagonowFiskalnych1() {
        return paragonowFiskalnych1;
    }

    public void setParagonowFiskalnych1(String paragonowFiskalnych1) {
        this.paragonowFiskalnych1 = paragonowFiskalnych1;
    }

    public String getParagonowFiskalnych2() {
        return paragonowFiskalnych2;
    }

    public void setParagonowFiskalnych2(String paragonowFiskalnych2) {
        this.paragonowFiskalnych2 = paragonowFiskalnych2;
    }

    public String getRaportowDobowych1() {
        return raportowDobowych1;
    }

    public void setRaportowDobowych1(String raportowDobowych1) {
        this.raportowDobowych1 = raportowDobowych1;
    }

    public String getRaportowDobowych2() {
        return raportowDobowych2;
    }

    public void setRaportowDobowych2(String raportowDobowych2) {
        this.raportowDobowych2 = raportowDobowych2;
    }

    public String getZerowanRAM1() {
        return zerowanRAM1;
    }

    public void setZerowanRAM1(String zerowanRAM1) {
        this.zerowanRAM1 = zerowanRAM1;
    }

    public String getZerowanRAM2() {
        return zerowanRAM2;
    }

    public void setZerowanRAM2(String zerowanRAM2) {
        this.zerowanRAM2 = zerowanRAM2;
    }

    public String getNiefiskalnego1() {
        return niefiskalnego1;
    }

    public void setNiefiskalnego1(String niefiskalnego1) {
        this.niefiskalnego1 = niefiskalnego1;
    }

    public String getNiefiskalnego2() {
        return niefiskalnego2;
    }

    public void setNiefiskalnego2(String niefiskalnego2) {
        this.niefiskalnego2 = niefiskalnego2;
    }

    public String getPlomby() {
        return plomby;
    }

    public void setPlomby(String plomby) {
        this.plomby = plomby;
    }

    public String getElementyZuzyte() {
        return elementyZuzyte;
    }

    public void setElementyZuzyte(String elementyZuzyte) {
        this.elementyZuzyte = elementyZuzyte;
    }

    public String getDokumentyDrukowane() {
        return dokumentyDrukowane;
    }

    public void setDokumentyDrukowane(String dokumentyDrukowane) {
        this.dokumentyDrukowane = dokumentyDrukowane;
    }

    public String getPrzyczyny() {
        return przyczyny;
    }

    public void setPrzyczyny(String przyczyny) {
        this.przyczyny = przyczyny;
    }

    public String getMiejsce() {
        return miejsce;
    }

    public void setMiejsce(String miejsce) {
        this.miejsce = miejsce;
    }
}
