/*
 * Models one header line (line number, up to three texts, wide-font, tall-font and centring flags,
 * and a line type) and converts it to and from text records whose fields are keyed by a prefix
 * character. All parsing goes through ustawLinie, which reads each field by its first character.
 * The String constructor splits on the 0x1E separator first, while the array constructor accepts
 * fields that are already split. zwrocLinie writes the A–E keyed form joined by 0x1D, and
 * zwrocLinieOnline writes a layout chosen by typLinii, joined by 0x1E.
 */
package pl.cydavan.fibo;

import android.text.TextUtils;

import java.io.Serializable;

public class liniaNaglowka implements Serializable {

    /**
     * Values of typLinii. They choose the layout zwrocLinieOnline writes, and the 'v', 'w' and 'x'
     * fields set them when parsing.
     */
    public static final int typNaglowek = 0;
    public static final int typUlica    = 1;
    public static final int typMiasto   = 2;
    public static final int typPoczta   = 3;
    public static final int typNIP      = 4;

    private static final String character0x1D = "\u001d";
    private static final String character0x1E = "\u001e";

    public int      numerLinii;
    public String   tekst, tekst2, tekst3;
    public boolean  szerokaCzcionka;
    public boolean  wysokaCzcionka;
    public boolean  centrowanie;
    /**
     * Defaults to typNaglowek, so a line built with the five-argument constructor, or parsed
     * without a 'v', 'w' or 'x' field, is written in the header layout.
     */
    public int      typLinii = 0;

    public liniaNaglowka(int numerLinii, String tekst, boolean centrowanie, boolean szerokaCzcionka, boolean wysokaCzcionka) {
        this.numerLinii         = numerLinii;
        this.tekst              = tekst;
        this.szerokaCzcionka    = szerokaCzcionka;
        this.wysokaCzcionka     = wysokaCzcionka;
        this.centrowanie        = centrowanie;
    }

    public liniaNaglowka(int numerLinii, String tekst, boolean centrowanie, boolean szerokaCzcionka, boolean wysokaCzcionka, String tekst2, String tekst3, int typ) {
        this(numerLinii, tekst, centrowanie, szerokaCzcionka, wysokaCzcionka);
        this.tekst2 = tekst2;
        this.tekst3 = tekst3;
        this.typLinii = typ;
    }

    public liniaNaglowka(String linia) {
        String[] cos = linia.split(character0x1E);
        ustawLinie(cos);
    }

    /**
     * If any element contains 0x1E, only the first such element is split and parsed, and every
     * other element is ignored; otherwise each element is read as one field.
     */
    public liniaNaglowka(String[] cos) {
        for(String s : cos) {
            if(s.contains(character0x1E)) {
                cos = s.split(character0x1E);
                break;
            }
        }
        ustawLinie(cos);
    }

    public void ustawLinie(String lines[]) {
        for(String s: lines) {

            // Skipping empty fields keeps charAt(0) from failing, for example on the empty string
            // that two adjacent separators produce.
            if(TextUtils.isEmpty(s)) continue;

            String value = s.substring(1);
            switch (s.charAt(0)) {

                case 'b': tekst = value;
                break;

                case 'A': numerLinii = Integer.parseInt(value);
                break;

                case 'B':
                    tekst = value;
                break;

                // The second character picks the type and the text starts at the third: "wcMain"
                // gives typUlica and tekst "Main". Any other second character sets only the text
                // and leaves typLinii unchanged; the field must be at least two characters long.
                case 'w':
                    tekst = value.substring(1);
                    switch (s.charAt(1)) {

                        case 'c':
                            typLinii = typUlica;
                            break;

                        case 'f':
                            typLinii = typMiasto;
                            break;

                        case 'h':
                            typLinii = typPoczta;
                            break;

                    }
                break;

                // The character after 'x' is dropped, so the "xi"-prefixed text that
                // zwrocLinieOnline writes for typNIP reads back as the same text.
                case 'x': tekst = value.substring(1);
                    typLinii = typNIP;
                break;

                case 'g':
                case 'd': tekst2 = value;
                break;

                case 'e': tekst3 = value;
                break;

                // One character after 'v' is skipped before the number: "va5" gives numerLinii 5,
                // which matches the typNaglowek output of zwrocLinieOnline.
                case 'v': numerLinii = Integer.parseInt(value.substring(1));
                    typLinii = typNaglowek;
                break;

                case 'C':   szerokaCzcionka = poleBitowa(value);
                break;

                case 'D':   wysokaCzcionka = poleBitowa(value);
                break;

                case 'E':   centrowanie = poleBitowa(value);
                break;
            }
        }
        // Trimming runs after all fields are read, so it applies whichever field set tekst. It
        // needs tekst to have been set.
        if(centrowanie) tekst = tekst.trim();
    }

    public String zwrocLinie() {

        // Uses the 0x1D separator and leaves out tekst2, tekst3 and typLinii, so only the number,
        // main text and three flags are kept in this form.
        return  "A" + String.valueOf(numerLinii) + character0x1D +
                "B" + tekst + character0x1D +
                "C" + wartoscBitowa(szerokaCzcionka) + character0x1D +
                "D" + wartoscBitowa(wysokaCzcionka) + character0x1D +
                "E" + wartoscBitowa(centrowanie);

    }

    public String zwrocLinieOnline() {
        StringBuilder linia = new StringBuilder();

        switch (typLinii) {

            case typNaglowek:
                linia.append("va").append(numerLinii).append(character0x1E);
                linia.append("b").append(tekst).append(character0x1E);
            break;

            case typNIP:
                linia.append("xi").append(tekst).append(character0x1E);
            break;

            case typPoczta:
                linia.append("Ch").append(tekst).append(character0x1E);
            break;

            case typMiasto:
                linia.append("Bf").append(tekst).append(character0x1E);
                linia.append("g").append(tekst2).append(character0x1E);
            break;

            case typUlica:
                linia.append("Ac").append(tekst).append(character0x1E);
                linia.append("d").append(tekst2).append(character0x1E);
                linia.append("e").append(tekst3).append(character0x1E);
            break;

            // An unknown typLinii gives an empty string, with no font flags either.
            default:
            return "";
        }

        linia.append("C").append(wartoscBitowa(szerokaCzcionka)).append(character0x1E);
        linia.append("D").append(wartoscBitowa(wysokaCzcionka)).append(character0x1E);
        linia.append("E").append(wartoscBitowa(centrowanie));

        return linia.toString();
    }

    private String wartoscBitowa(boolean val) {
        if(val) return "1";
        return "0";
    }

    /**
     * Only Y, T, 1, y and t count as true; "0", "" and any other text give false, so the "1"/"0"
     * from wartoscBitowa reads back correctly.
     */
    private boolean poleBitowa(String value) {
        switch (value) {
            case "Y":
            case "T":
            case "1":
            case "y":
            case "t": return true;
            default:  return false;
        }
    }
}
