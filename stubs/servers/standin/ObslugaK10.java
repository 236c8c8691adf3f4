// Stand-in for the K10 register's tables beyond plain records: the goods base (TIR = highest number,
// 0, first number, capacity; TOR nr = next number (0 = last) and the item's fields) and the table slots
// that were never programmed (keys, currencies, groups, units, services, "z" settings), which answer
// empty as a register does.
package standin;

public class ObslugaK10 implements Obsluga {
    private static final int POJEMNOSC_BAZY = 3000;

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        if (polecenie.equals("TIR")) {
            int pierwszy = nastepny(u, 0), najwyzszy = 0;
            for (int n = pierwszy; n != 0; n = nastepny(u, n))
                najwyzszy = n;
            return new String[]{String.valueOf(najwyzszy), "0", String.valueOf(pierwszy), String.valueOf(POJEMNOSC_BAZY)};
        }
        if (polecenie.equals("TOR")) {
            int nr = ObslugaTeta.zakres(pola[0], POJEMNOSC_BAZY);
            String[] r = u.rekord("TO|" + nr);
            if (r == null)
                throw new Urzadzenie.Blad(400, "Brak rekordu");
            String[] w = new String[r.length + 1];
            w[0] = String.valueOf(nastepny(u, nr));
            System.arraycopy(r, 0, w, 1, r.length);
            return w;
        }
        if (polecenie.length() != 3 || polecenie.charAt(2) != 'R' || pola.length == 0
                || u.rekord(polecenie.substring(0, 2) + "|" + pola[0]) != null)
            return null;
        String k = pola[0];
        switch (polecenie) {
            case "KLR":
                if (k.length() != 1 || k.charAt(0) < ' ' || k.charAt(0) > '.')
                    throw new Urzadzenie.Blad(2, "Błędny parametr");
                return new String[]{""};
            case "WLR":
                ObslugaTeta.zakres(k, 8);
                return new String[]{"", "0,0000", "0"};
            case "GRR":
                ObslugaTeta.zakres(k, 99);
                return new String[]{""};
            case "JMR":
                ObslugaTeta.zakres(k, 16);
                return new String[]{""};
            case "UCR":
                ObslugaTeta.zakres(k.substring(0, k.length() - 1), 10);
                return new String[]{""};
            case "UOR":
                ObslugaTeta.zakres(k.substring(0, k.indexOf('.')), 10);
                ObslugaTeta.zakres(k.substring(k.indexOf('.') + 1, k.length() - 1), 20);
                return new String[]{""};
            case "XHR":
                return k.startsWith("zA") ? new String[]{"0"} : null;
            default:
                return null;
        }
    }

    /** Number of the next item after nr, 0 after the last. */
    private static int nastepny(Urzadzenie u, int nr) {
        for (int n = nr + 1; n <= POJEMNOSC_BAZY; n++)
            if (u.rekord("TO|" + n) != null)
                return n;
        return 0;
    }
}
