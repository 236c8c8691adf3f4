/*
 * Serializable holder for one packaging line's quantity, price, number, return and sale flags.
 */
package pl.cydavan.fibo;

import java.io.Serializable;

class liniaOpakowania implements Serializable {

    public  String  ilosc, cena;
    public  String  numer;
    public  boolean zwrot;
    public  boolean sprzedaz;
    int     tag;

}
