// Stand-in for the device's service functions: fiscalisation, fiscalisation data of online devices,
// access codes, e-receipt printouts, log switches and virtual-register users.
// FSK                fiscalisation: refused when already fiscal (status word 6 bit 0x08 clear), with the
//                    service jumper in the normal position (ZW| = 0) or with sales since the daily report;
//                    online devices need FD| and get a registration number (K) if none; prints
// FDW "" A.. J.. K.. L.. M.. N.. O.. Q.. R..   fiscalisation data (FD|), refused when fiscal; prints them
// KDW "" kod         access code (8-20 hex digits) stored in KD|
// EDP raport/nr 0|1  e-receipt printout (1 = QR code) of EL|raport/nr (0/0 = the last one, ES|)
// LGW "" k1v1<RS>k2v2...   log switches merged by key into LG|
// VLG login          sign-in to the virtual register: the user number of VU|1..5 with that name (VL| = nr, login)
package standin;

import static standin.ObslugaRaporty.drukuj;
import static standin.ObslugaRaporty.slowo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObslugaSerwis implements Obsluga {
    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        switch (polecenie) {
            case "FSK":
                fiskalizacja(u);
                return new String[0];
            case "FDW": {
                if (fiskalna(u))
                    throw new Urzadzenie.Blad(70, "Urządzenie jest już zafiskalizowane");
                String[] fd = java.util.Arrays.copyOfRange(pola, 1, pola.length);
                if (fd.length != 9 || !fd[1].matches("J\\d{4}"))
                    throw new Urzadzenie.Blad(2, "Błędny kod urzędu skarbowego");
                fd[0] = fd[0].replace('.', ',');
                u.zapisz("FD|", fd);
                List<String> l = new ArrayList<>(List.of("DANE DO FISKALIZACJI"));
                for (String s : fd)
                    l.add(s.charAt(0) + ": " + s.substring(1).replace(Urzadzenie.RS, ' '));
                drukuj(u, l);
                return new String[0];
            }
            case "KDW":
                if (!pola[1].matches("[0-9A-Fa-f]{8,20}"))
                    throw new Urzadzenie.Blad(61, "Nieprawidłowy kod dostępu");
                u.zapisz("KD|", pola[1]);
                return new String[0];
            case "EDP": {
                String[] es = u.rekord("ES|");
                String klucz = pola[0].equals("0/0") && es != null ? es[1] + "/" + es[0] : pola[0];
                String[] el = u.rekord("EL|" + klucz);
                if (el == null)
                    throw new Urzadzenie.Blad(400, "Brak e-paragonu " + klucz);
                drukuj(u, List.of(pola[1].equals("1") ? "E-PARAGON KOD QR" : "E-PARAGON ORYGINAŁ",
                        "Raport/paragon: " + klucz, el[0]));
                return new String[0];
            }
            case "LGW": {
                Map<Character, String> lg = new LinkedHashMap<>();
                for (String s : u.rekord("LG|"))
                    lg.put(s.charAt(0), s.substring(1));
                for (String s : pola[1].split(String.valueOf(Urzadzenie.RS))) {
                    if (s.length() != 2 || !lg.containsKey(s.charAt(0)) || "01".indexOf(s.charAt(1)) < 0)
                        throw new Urzadzenie.Blad(2, "Błędny parametr");
                    lg.put(s.charAt(0), s.substring(1));
                }
                List<String> w = new ArrayList<>();
                lg.forEach((k, v) -> w.add(k + v));
                u.zapisz("LG|", w.toArray(new String[0]));
                return new String[0];
            }
            case "VLG":
                for (int nr = 1; nr <= 5; nr++) {
                    String[] vu = u.rekord("VU|" + nr);
                    if (vu != null && vu.length > 0 && vu[0].equals(pola[0])) {
                        u.zapisz("VL|", String.valueOf(nr), pola[0]);
                        return new String[]{String.valueOf(nr)};
                    }
                }
                throw new Urzadzenie.Blad(62, "Nieznany użytkownik: " + pola[0]);
            default:
                return null;
        }
    }

    /** Tryb fiskalny: bit 0x08 słowa 6 statusu (tryb szkoleniowy) wyzerowany. */
    private static boolean fiskalna(Urzadzenie u) {
        return (slowo(u, 6) & 0x08) == 0;
    }

    private static void fiskalizacja(Urzadzenie u) throws Urzadzenie.Blad {
        if (fiskalna(u))
            throw new Urzadzenie.Blad(70, "Urządzenie jest już zafiskalizowane");
        if (!u.rekord("ZW|")[0].equals("1"))
            throw new Urzadzenie.Blad(71, "Zwora serwisowa w położeniu normalnym");
        String[] lc = u.rekord("LC|");
        if (!lc[0].equals("0") || !lc[2].equals("0"))
            throw new Urzadzenie.Blad(72, "Wymagany raport dobowy");
        String nu = u.rekord("ID|")[1];
        List<String> l = new ArrayList<>(List.of("FISKALIZACJA", "Numer unikatowy: " + nu, "Data: " + ObslugaRaporty.data(u)));
        if (ObslugaLacznosc.online(u.model())) {
            String[] fd = u.rekord("FD|");
            if (fd == null || fd[1].length() < 5)
                throw new Urzadzenie.Blad(73, "Brak danych do fiskalizacji");
            if (fd[2].length() < 2) {
                String cyfry = "000000000" + nu.replaceAll("[^0-9]", "");
                fd[2] = "K" + fd[1].substring(1) + "/" + cyfry.substring(cyfry.length() - 9);
                u.zapisz("FD|", fd);
            }
            l.add("Numer ewidencyjny: " + fd[2].substring(1));
            l.add("NIP: " + fd[6].substring(1).split(String.valueOf(Urzadzenie.RS))[0].substring(1));
        }
        ObslugaRaporty.ustawSlowo(u, 6, slowo(u, 6) & ~0x08);
        drukuj(u, l);
    }
}
