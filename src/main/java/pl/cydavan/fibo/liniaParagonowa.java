/*
 * Serializable holder for one receipt item: name, price, unit, VAT rate and quantity as strings,
 * description lines, discount or markup settings, advance settlement, and pharmacy and
 * prescription fields.
 */
package pl.cydavan.fibo;

import java.io.Serializable;

public class liniaParagonowa implements Serializable {

    public String nazwaTowaru;
    public String cena;
    public String jednostka;
    public String stawkaVAT;
    public String ilosc;
    public String liniaOpisu1;
    public String liniaOpisu2;
    public String liniaOpisu3;
    public String kwotaRabatuNarzutu;
    public String procentRabatuNarzutu;
    public String kwotaZaliczki;
    public String opisRabatu;

    public boolean narzutProcentowy;
    public boolean narzutKwotowy;
    public boolean rabatProcentowy;
    public boolean rabatKwotowy;
    public boolean rozliczenieZaliczki;
    public boolean brakRabatuNarzutu;
    public boolean wylaczonaZRabatu;
    public boolean apteczna = false;
    public boolean refundacja = false;
    public boolean korzystaZBuforaWycen = false;
    public String  znizkaWartosciPozycji = "";
    public String typRecepty = "";
    public String numerRecepty = "";
    public String wartoscPoRefundacji = "";

    public int      tag;

    /**
     * Turns an exclusion from discounts into an explicit no-discount-or-markup flag. When the item
     * is not excluded, both flags stay as they are.
     */
    public void usunWylaczenieZRabatu() {
        if (wylaczonaZRabatu) {
            wylaczonaZRabatu = false;
            brakRabatuNarzutu = true;
        }
    }
}
