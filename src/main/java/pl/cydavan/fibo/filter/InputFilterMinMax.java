/*
 * Limits a number field to whole numbers in min..max while letting the user type toward one:
 * filter rebuilds the text the edit would produce and returns null to accept it or "" to reject
 * it, and mozeBycWZakresie checks whether appending digits could reach the range.
 */
package pl.cydavan.fibo.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Przepuszcza tylko liczbę całkowitą z zakresu min..max lub jej początek (puste pole też, by dało się je wyczyścić).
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
        if (wynik.equals("-"))
            return min < 0 ? null : "";
        try {
            int liczba = Integer.parseInt(wynik);
            if (mozeBycWZakresie(liczba, wynik.startsWith("-")))
                return null;
        } catch (NumberFormatException e) {
            // nie liczba: odrzucone niżej
        }
        return "";
    }

    private boolean mozeBycWZakresie(int liczba, boolean ujemna) {
        long granica = Math.max(Math.abs((long) min), Math.abs((long) max));
        long od = Math.abs((long) liczba), doo = od;
        // Each pass widens the interval by one digit. With min 10 and max 50, typing 3 tests 3..3,
        // then 30..39, which overlaps the range.
        for (int i = 0; i < 10 && od <= granica; i++) {
            long dol = ujemna ? -doo : od, gora = ujemna ? -od : doo;
            if (gora >= min && dol <= max)
                return true;
            od *= 10;
            doo = doo * 10 + 9;
        }
        return false;
    }
}
