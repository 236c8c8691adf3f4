/*
 * Holds two public strings, bledy and odpowiedz, both initialised empty rather than null.
 */
package pl.cydavan.fibo;

class ReturnedObject {
    public String bledy = "";
    public String odpowiedz = "";
}
