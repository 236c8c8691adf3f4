// Stand-in for the fiscal device's firmware: one area of behaviour beyond storing records and printing.
package standin;

public interface Obsluga {
    /** Reply fields for polecenie, or null when the command is not this handler's. */
    String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad;
}
