// Stand-in for the taximeter's firmware beyond plain records: the 200 taximeter slots (TKR answers reg. no,
// side no, type, slot number; TKW keeps the type the device knows), drivers/cashiers that can be deleted (KRR/KRD; an empty slot answers
// 400) and the display layouts of the three screens (EKR/EKW, EKD clears a screen, EKP restores it).
package standin;

public class ObslugaTeta implements Obsluga {
    /** Factory layouts of screens 1 (no ride), 2 (ride start), 3 (ride): function codes of fields 1..16. */
    private static final int[][] EKRANY = {
            {2, 3, 8, 11, 12, 13, 14, 17, 1, 1, 1, 1, 1, 1, 1, 1},
            {2, 3, 4, 5, 6, 7, 8, 11, 12, 13, 14, 15, 17, 1, 1, 1},
            {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 17, 1, 1, 1, 1, 1}};

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        switch (polecenie) {
            case "TKR": {
                String[] r = u.rekord("TK|" + zakres(pola[0], 200));
                return r != null ? new String[]{r[0], r[1], r[2], pola[0]} : new String[]{"", "", "1", pola[0]};
            }
            case "TKW": {
                String[] r = u.rekord("TK|" + zakres(pola[0], 200));
                if (pola.length < 3)
                    throw new Urzadzenie.Blad(2, "Błędny parametr");
                u.zapisz("TK|" + pola[0], pola[1], pola[2], r != null ? r[2] : "1");
                return new String[0];
            }
            case "KRR": {
                String[] r = u.rekord("KR|" + zakres(pola[0], 10));
                if (r == null || r.length == 0)
                    throw new Urzadzenie.Blad(400, "Brak rekordu");
                return r;
            }
            case "KRD":
                u.zapisz("KR|" + zakres(pola[0], 10));
                return new String[0];
            case "EKR": {
                String[] r = u.rekord(ekran(pola) + "|" + zakres(pola[2], 16));
                return r != null ? r : new String[]{String.valueOf(EKRANY[Integer.parseInt(pola[1]) - 1][Integer.parseInt(pola[2]) - 1]), ""};
            }
            case "EKW":
                u.zapisz(ekran(pola) + "|" + zakres(pola[2], 16), String.valueOf(zakres(pola[3], 17)), pola.length > 4 ? pola[4] : "");
                return new String[0];
            case "EKD":
            case "EKP":
                for (int p = 1; p <= 16; p++)
                    u.zapisz(ekran(pola) + "|" + p, polecenie.equals("EKD") ? "1" : String.valueOf(EKRANY[Integer.parseInt(pola[1]) - 1][p - 1]), "");
                return new String[0];
            default:
                return null;
        }
    }

    /** Record prefix of a screen: EK|display.screen (display 1, screens 1..3). */
    private static String ekran(String[] pola) throws Urzadzenie.Blad {
        if (zakres(pola[0], 1) != 1)
            throw new Urzadzenie.Blad(2, "Błędny parametr");
        return "EK|1." + zakres(pola[1], 3);
    }

    /** Number 1..max, otherwise error 2. */
    static int zakres(String s, int max) throws Urzadzenie.Blad {
        int n = Integer.parseInt(s);
        if (n < 1 || n > max)
            throw new Urzadzenie.Blad(2, "Błędny parametr");
        return n;
    }
}
