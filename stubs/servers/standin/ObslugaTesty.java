// Stand-in for the fiscal device's self-tests, cash drawer and memory card.
// TSR tryb        state description text: 1 printer mechanism, 0 fiscal module (from SB|, LC|, PP|)
// PFT             fiscal-memory write/read test with printout (PF| = tests done; refused without FM)
// SZO             drawer pulse (SZ| = openings)
// PCT             ping of the CPD server: fails while status online 1 (SO|1) lacks bit 98 (Internet)
// OBT 60|61       cutter test full / partial (refused on models without a cutter)
// PWD linie 1|0   paper feed / retract 1..99 lines (retract refused on the B-series 175/281/282)
// SDI / SDZ       memory card init / close (SD| = state 0..12, capacity kB, free kB)
package standin;

import java.math.BigInteger;
import java.util.List;

public class ObslugaTesty implements Obsluga {

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        int model = u.model();
        boolean seriaB = model == 175 || model == 281 || model == 282;
        switch (polecenie) {
            case "TSR":
                return new String[]{String.join("\n", pola[0].equals("1") ? stanDrukarki(u) : stanModulu(u))};
            case "PFT": {
                if ((ObslugaRaporty.slowo(u, 3) & 0x10) != 0)
                    throw new Urzadzenie.Blad(90, "Brak pamięci fiskalnej");
                String nr = String.valueOf(Integer.parseInt(u.rekord("PF|")[0]) + 1);
                u.zapisz("PF|", nr);
                ObslugaRaporty.drukuj(u, List.of("TEST PAMIĘCI FISKALNEJ NR " + nr, "Zapis: poprawny", "Odczyt: poprawny"));
                return new String[0];
            }
            case "SZO":
                otworzSzuflade(u);
                return new String[0];
            case "PCT":
                if (!new BigInteger(u.rekord("SO|1")[0], 16).testBit(98))
                    throw new Urzadzenie.Blad(80, "Brak połączenia z serwerem CPD");
                return new String[0];
            case "OBT":
                if (model == 149 || model == 150 || seriaB)
                    throw new Urzadzenie.Blad(81, "Urządzenie nie ma obcinacza");
                if (!pola[0].equals("60") && !pola[0].equals("61"))
                    throw new Urzadzenie.Blad(2, "Błędny parametr");
                ObslugaRaporty.drukuj(u, List.of("TEST OBCINACZA: CIĘCIE " + (pola[0].equals("60") ? "PEŁNE" : "CZĘŚCIOWE"),
                        "----------------------------------------"));
                return new String[0];
            case "PWD": {
                int linie = Integer.parseInt(pola[0]);
                if (linie < 1 || linie > 99)
                    throw new Urzadzenie.Blad(2, "Błędny parametr");
                if (pola[1].equals("0") && seriaB)
                    throw new Urzadzenie.Blad(82, "Wsuwanie papieru niedostępne");
                u.drukuj("[" + (pola[1].equals("1") ? "wysuw" : "wsuw") + " papieru: " + linie + " linii]");
                return new String[0];
            }
            case "SDI":
            case "SDZ": {
                String[] sd = u.rekord("SD|");
                if (sd[0].equals("3"))
                    throw new Urzadzenie.Blad(91, "Brak karty pamięci");
                if (sd[0].equals("12"))
                    throw new Urzadzenie.Blad(92, "Karta pamięci jest zamknięta");
                if (polecenie.equals("SDI"))
                    sd[2] = sd[1];
                sd[0] = polecenie.equals("SDI") ? "1" : "12";
                u.zapisz("SD|", sd);
                return new String[0];
            }
        }
        return null;
    }

    static void otworzSzuflade(Urzadzenie u) {
        String[] sz = u.rekord("SZ|");
        u.zapisz("SZ|", String.valueOf(sz == null ? 1 : Integer.parseInt(sz[0]) + 1));
    }

    private static List<String> stanDrukarki(Urzadzenie u) {
        int s2 = ObslugaRaporty.slowo(u, 2), s3 = ObslugaRaporty.slowo(u, 3);
        boolean gotowa = (s2 & 0x16) == 0;
        return List.of("STAN DRUKARKI: " + (gotowa ? "gotowa" : "błąd"),
                (s2 & 0x02) != 0 ? "Brak papieru" : "Papier: jest",
                (s2 & 0x10) != 0 ? "Podniesiona głowica" : "Głowica: opuszczona",
                (s2 & 0x04) != 0 ? "Awaria mechanizmu" : "Mechanizm: sprawny",
                ObslugaRaporty.drukuje(u) ? "Trwa wydruk" : "Bufor wydruku: pusty",
                (s3 & 0x04) != 0 ? "Zasilanie: akumulator" : "Zasilanie: zewnętrzne",
                "Zużyty papier: " + u.rekord("PP|")[1] + " mm");
    }

    private static List<String> stanModulu(Urzadzenie u) {
        String[] lc = u.rekord("LC|");
        int s6 = ObslugaRaporty.slowo(u, 6);
        return List.of("STAN MODUŁU FISKALNEGO: " + ((s6 & 0x08) != 0 ? "tryb szkoleniowy" : "tryb fiskalny"),
                (s6 & 0x04) != 0 ? "Pamięć fiskalna: zapis/odczyt" : "Pamięć fiskalna: tylko odczyt",
                "Paragonów w dobie: " + lc[0] + ", faktur: " + lc[2],
                "Raportów dobowych: " + lc[5] + ", pozostało: " + lc[6],
                "Ostatni raport dobowy: " + u.rekord("DR|")[0]);
    }
}
