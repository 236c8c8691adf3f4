/*
 * Three constants with no fields or methods; their declaration order fixes their ordinals.
 */
package pl.cydavan.fibo;

enum TypWeryfikacji {
    TYP_EXTRANET,
    TYP_HASLO,
    TYP_SPRZAWDZ_KASE,
}
