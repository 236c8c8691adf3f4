/*
 * Serializable holder of a description, a percent and an amount as strings, plus five flags that
 * all start false. Nothing here keeps the flags mutually exclusive, so the code that sets them
 * decides which ones apply.
 */
package pl.cydavan.fibo;

import java.io.Serializable;

class Stampa_discountSurchargeObject implements Serializable {
    public String opis;
    public String procent;
    public String kwota;

    boolean rabatKwotowy = false;
    boolean rabatProcentowy = false;
    boolean narzutKwotowy = false;
    boolean narzutProcentowy = false;
    boolean brakRabatuNarzutu = false;

}
