/*
 * Four constants with no fields or methods; their declaration order fixes their ordinals.
 */
package pl.cydavan.fibo;

enum TypInformacji {
    DANE_O_URZADZENIU,
    PRZEGLAD,
    NAPRAWA,
    UPOWAZNIENIA,
}
