/*
 * One inspection of the older service book: date, description and the serviceman who did it,
 * read by listaOperacji from the serialized "PRZEGLADY" list.
 */
package pl.cydavan.fibo;

import java.io.Serializable;

public class przeglad implements Serializable {
    String data = "", opis = "", serwisant = "";
}
