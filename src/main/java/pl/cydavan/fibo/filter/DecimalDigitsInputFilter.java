package pl.cydavan.fibo.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Przepuszcza tylko liczbę o najwyżej cyfryPrzed cyfrach przed separatorem (kropka lub przecinek)
 * i najwyżej cyfryPo cyfrach po nim.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern wzorzec;

    public DecimalDigitsInputFilter(int cyfryPrzed, int cyfryPo) {
        wzorzec = Pattern.compile("\\d{0," + cyfryPrzed + "}([.,]\\d{0," + cyfryPo + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String wynik = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return wzorzec.matcher(wynik).matches() ? null : "";
    }
}
