package pl.cydavan.fibo.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Przepuszcza tylko liczbę całkowitą z zakresu min..max (puste pole też, by dało się je wyczyścić).
 */
public class InputFilterMinMax implements InputFilter {

    private final int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String wynik = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (wynik.isEmpty())
            return null;
        try {
            int liczba = Integer.parseInt(wynik);
            if (liczba >= min && liczba <= max)
                return null;
        } catch (NumberFormatException e) {
            // nie liczba: odrzucone niżej
        }
        return "";
    }
}
