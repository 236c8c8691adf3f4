// Stand-in for the online devices' connectivity settings: interface records (ONR/ONW, record
// "ON|<module><interface>", WiFi networks "ON|<module>G<n>"), service sockets 1-3 (SKR/SKW, "SK|<n>")
// and the protocol of the RS/USB/BT links (PLR/PLW, "PL|<2|4|6>"). Only online models know these
// commands; writes with a malformed IP address, protocol or port are refused.
package standin;

public class ObslugaLacznosc implements Obsluga {
    private static final java.util.Set<String> PROTOKOLY = java.util.Set.of("CYDAVAN", "STX", "THERMAL");

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        String stem = polecenie.length() == 3 ? polecenie.substring(0, 2) : "";
        if (!(stem.equals("ON") || stem.equals("SK") || stem.equals("PL")) || !online(u.model()))
            return null;
        String klucz = stem + "|" + pola[0];
        char rodzaj = polecenie.charAt(2);
        if (rodzaj != 'R' && rodzaj != 'W')
            return null;
        if (u.rekord(klucz) == null)
            throw new Urzadzenie.Blad(400, "Brak rekordu");
        if (rodzaj == 'R')
            return u.rekord(klucz);
        String wartosc = pola[1];
        if (stem.equals("ON"))
            sprawdzAdresy(wartosc);
        else if (stem.equals("PL") && !PROTOKOLY.contains(wartosc))
            throw new Urzadzenie.Blad(2, "Nieznany protokół");
        else if (stem.equals("SK") && !wartosc.isEmpty())
            sprawdzUsluge(wartosc);
        u.zapisz(klucz, wartosc);
        return new String[0];
    }

    static boolean online(int m) {
        return (m >= 172 && m <= 179) || (m >= 266 && m <= 282);
    }

    /** Sub-fields C..G (IP, mask, gateway, DNS) of WiFi (B), Ethernet (E) and RNDIS (I) must be IPv4 or empty. */
    private static void sprawdzAdresy(String rekord) throws Urzadzenie.Blad {
        String[] r = rekord.split(String.valueOf(Urzadzenie.RS));
        char interfejs = r[r.length - 1].charAt(0);
        if (r.length != 2 || "BEI".indexOf(interfejs) < 0)
            return;
        for (String p : r[1].substring(1).split(String.valueOf(Urzadzenie.US))) {
            String v = p.substring(1);
            if ("CDEFG".indexOf(p.charAt(0)) >= 0 && !v.isEmpty()
                    && !v.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)"))
                throw new Urzadzenie.Blad(2, "Błędny adres IP: " + v);
        }
    }

    /** A protocol name, B port 1..65534 (or empty where the printer keeps no port). */
    private static void sprawdzUsluge(String rekord) throws Urzadzenie.Blad {
        for (String p : rekord.split(String.valueOf(Urzadzenie.RS))) {
            String v = p.isEmpty() ? "" : p.substring(1);
            if (p.startsWith("A") && !PROTOKOLY.contains(v))
                throw new Urzadzenie.Blad(2, "Nieznany protokół");
            if (p.startsWith("B") && !v.isEmpty() && !(v.matches("\\d{1,5}") && Integer.parseInt(v) >= 1 && Integer.parseInt(v) <= 65534))
                throw new Urzadzenie.Blad(2, "Błędny numer portu");
        }
    }
}
