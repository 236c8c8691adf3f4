/*
 * Holds one customer-data text line and whether to print it, given as "1" or "0".
 */
package pl.cydavan.fibo;

import java.io.Serializable;

class liniaDanychKlienta implements Serializable {
    String tekst="";
    boolean drukuj=false;
    String getPrint() { return (drukuj ? "1" : "0"); }
}
