package pl.cydavan.fibo;

/**
 * Sprawdza tekst wpisany w oknie globale.inputText: true zamyka okno, false zostawia je otwarte
 * (wołający sam pokazuje, co jest nie tak).
 */
public interface InputTextValidation {
    boolean validate(String tekst);
}
