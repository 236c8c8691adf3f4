// Stand-in for the fiscal device's sales documents, non-fiscal printouts, name base and electronic copy.
// DSD P|F pozycje opakowania linie rabat nip opisNip sprzedawca odbiorca numer typ kopie termin platnosc podpisy
//     szuflada eParagon   receipt / invoice (records RS, fields US; see comm.dokumentSprzedazy): adds to the totals
//     SU|1 (receipts) / SU|2 (invoices) per VAT rate, the counters LC|, the cash GT| and ZM|, locks each new name
//     to its rate in NB|<name> (another rate = blocked, error 60), stores the e-receipt link EL|<raport>/<nr> and
//     EL|0/0 and ES|, prints invoice copies after a pause (WD| copy window)
// FNT/FNC/FNQ/FNG wDok ...  non-fiscal text / C128 / QR / graphic 1..8;  FNW tekst  QR on the display (WY|)
// WBD nazwa...    control print of names against NB|
// KEO 1|0         reprint of the last receipt / invoice from the electronic copy (KE| = count, KE|<n> = typ
//                 R/N/P/F, date YYMMDD, number, text)
// KED wgNumerow od do typ filtrOd filtrDo   reprint from the copy by journal numbers or dates YYMMDD and type
//                 (0 daily reports, 1 non-fiscal, 2 fiscal, 3/4 cancelled, 5/6/7 receipts/invoices/printouts
//                 numbered filtrOd..filtrDo, 10 all)
package standin;

import static standin.ObslugaRaporty.drukuj;
import static standin.ObslugaRaporty.kwota;
import static standin.ObslugaRaporty.tekst;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ObslugaSprzedaz implements Obsluga {
    /**
     * The pause before invoice copies is a fixed 1500 ms added to the end of the original's print
     * window; it only moves the WD| copy window and does not wait for anything.
     */
    static final int PRZERWA_PRZED_KOPIA = 1500;
    private static final String US = String.valueOf(Urzadzenie.US), RS = String.valueOf(Urzadzenie.RS);

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        List<String> l = new ArrayList<>();
        switch (polecenie) {
            case "DSD":
                dokument(u, pola);
                return new String[0];
            case "FNT":
            case "FNC":
            case "FNQ":
            case "FNG":
                l.add("WYDRUK NIEFISKALNY");
                if (polecenie.equals("FNG") && !pola[1].matches("[1-8]"))
                    throw new Urzadzenie.Blad(2, "Błędny parametr");
                if (pola[1].isEmpty())
                    throw new Urzadzenie.Blad(2, "Błędny parametr");
                l.add(polecenie.equals("FNT") ? pola[1] : polecenie.equals("FNC") ? "[C128] " + pola[1]
                        : polecenie.equals("FNQ") ? "[QR] " + pola[1] : "[grafika " + pola[1] + "]");
                drukuj(u, l);
                doKopii(u, "N", u.rekord("LC|")[9], l);
                return new String[0];
            case "FNW":
                u.zapisz("WY|", "QR", pola[0]);
                return new String[0];
            case "WBD":
                if (pola.length == 0)
                    throw new Urzadzenie.Blad(2, "Błędny parametr");
                l.add("WYDRUK KONTROLNY Z BAZY NAZW");
                for (String n : pola) {
                    String[] nb = u.rekord("NB|" + n);
                    l.add(n + " - " + (nb == null ? "brak w bazie" : "stawka " + nb[0]));
                }
                drukuj(u, l);
                return new String[0];
            case "KEO":
            case "KED":
                String[] ke = u.rekord("KE|");
                for (int n = 1; ke != null && n <= Integer.parseInt(ke[0]); n++)
                    if (wybrany(u.rekord("KE|" + n), n, polecenie, pola))
                        l.add(u.rekord("KE|" + n)[3]);
                if (l.isEmpty())
                    throw new Urzadzenie.Blad(70, "Brak dokumentów w kopii elektronicznej");
                if (polecenie.equals("KEO"))
                    l = l.subList(l.size() - 1, l.size());
                l.add(0, "KOPIA Z PAMIĘCI DOKUMENTÓW");
                drukuj(u, l);
                return new String[0];
        }
        return null;
    }

    private static boolean wybrany(String[] d, int n, String polecenie, String[] p) {
        if (polecenie.equals("KEO"))
            return d[0].equals(p[0].equals("1") ? "P" : "F");
        String klucz = p[0].equals("1") ? String.valueOf(n) : d[1];
        boolean wZakresie = p[0].equals("1") ? n >= Integer.parseInt(p[1]) && n <= Integer.parseInt(p[2])
                : klucz.compareTo(p[1]) >= 0 && klucz.compareTo(p[2]) <= 0;
        boolean numer = !p[4].isEmpty() && !p[5].isEmpty() && Integer.parseInt(d[2]) >= Integer.parseInt(p[4])
                && Integer.parseInt(d[2]) <= Integer.parseInt(p[5]);
        return wZakresie && switch (p[3]) {
            case "0" -> d[0].equals("R");
            case "1" -> d[0].equals("N");
            case "2" -> d[0].equals("P") || d[0].equals("F");
            case "5" -> d[0].equals("P") && numer;
            case "6" -> d[0].equals("F") && numer;
            case "7" -> d[0].equals("N") && numer;
            case "10" -> true;
            default -> false;
        };
    }

    /** Wpis do kopii elektronicznej. */
    static void doKopii(Urzadzenie u, String typ, String numer, List<String> linie) {
        String[] ke = u.rekord("KE|");
        int n = ke == null ? 1 : Integer.parseInt(ke[0]) + 1;
        u.zapisz("KE|" + n, typ, ObslugaRaporty.data(u), numer, String.join("\n", linie));
        u.zapisz("KE|", String.valueOf(n));
    }

    private void dokument(Urzadzenie u, String[] p) throws Urzadzenie.Blad {
        boolean paragon = p[0].equals("P");
        if (p[1].isEmpty() && p[2].isEmpty())
            throw new Urzadzenie.Blad(61, "Brak pozycji w dokumencie");
        String[] lc = u.rekord("LC|");
        int nr = Integer.parseInt(lc[paragon ? 0 : 4]) + 1, raport = Integer.parseInt(lc[5]) + 1;
        List<String> l = new ArrayList<>();
        if (paragon) {
            l.add("PARAGON FISKALNY");
            if (!p[5].isEmpty())
                l.add(p[6] + " " + p[5]);
        } else {
            l.add("FAKTURA " + p[10] + " nr " + p[9]);
            l.add("Sprzedawca:");
            l.addAll(List.of(p[7].split(RS)));
            l.add("Nabywca:");
            l.addAll(List.of(p[8].split(RS)));
        }
        Map<Character, BigDecimal> sumy = new TreeMap<>(), rabatowe = new TreeMap<>();
        Map<String, String> nowe = new TreeMap<>();
        for (String poz : p[1].isEmpty() ? new String[0] : p[1].split(RS)) {
            String[] f = poz.split(US, -1);
            char st = f[3].charAt(0);
            if (ObslugaRaporty.STAWKI.indexOf(st) < 0 || f[3].length() != 1)
                throw new Urzadzenie.Blad(2, "Błędny parametr");
            String[] nb = u.rekord("NB|" + f[0]);
            if (nb != null && !nb[0].equals(f[3])) {
                ObslugaRaporty.zmienLicznik(u, 13, 1);
                ObslugaRaporty.ustawSlowo(u, 4, ObslugaRaporty.slowo(u, 4) | 0x1000);
                throw new Urzadzenie.Blad(60, "Towar zablokowany: " + f[0]);
            }
            if (nb == null)
                nowe.put(f[0], f[3]);
            BigDecimal w = f[13].isEmpty() ? new BigDecimal(f[1]).multiply(new BigDecimal(f[2])).setScale(2, RoundingMode.HALF_UP)
                    : kwota(f[13]);
            l.add(f[0] + " " + f[1] + " " + f[4].trim() + " x " + f[2] + " = " + tekst(w) + " " + st);
            BigDecimal r = rabat(f[5], f[6], f[7], w);
            if (r.signum() != 0)
                l.add("  " + (r.signum() < 0 ? "Rabat " : "Narzut ") + f[8] + " " + tekst(r));
            for (int i = 9; i <= 11; i++)
                if (!f[i].isEmpty())
                    l.add("  " + f[i]);
            w = w.add(r);
            if (!f[12].isEmpty()) {
                l.add("  Rozliczenie zaliczki -" + f[12]);
                w = w.subtract(kwota(f[12]));
            }
            sumy.merge(st, w, BigDecimal::add);
            if (!f[5].equals("W"))
                rabatowe.merge(st, w, BigDecimal::add);
        }
        if (!p[4].isEmpty()) {
            String[] f = p[4].split(US, -1);
            BigDecimal baza = rabatowe.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
            if (baza.signum() <= 0)
                throw new Urzadzenie.Blad(62, "Brak pozycji do rabatu");
            BigDecimal calosc = rabat(f[0], f[1], f[2], baza), reszta = calosc;
            List<Character> st = new ArrayList<>(rabatowe.keySet());
            for (int i = 0; i < st.size(); i++) {
                BigDecimal cz = i == st.size() - 1 ? reszta
                        : calosc.multiply(rabatowe.get(st.get(i))).divide(baza, 2, RoundingMode.HALF_UP);
                reszta = reszta.subtract(cz);
                sumy.merge(st.get(i), cz, BigDecimal::add);
            }
            l.add((calosc.signum() < 0 ? "Rabat " : "Narzut ") + f[3] + " " + tekst(calosc));
        }
        BigDecimal suma = BigDecimal.ZERO, opakowania = BigDecimal.ZERO;
        for (Map.Entry<Character, BigDecimal> s : sumy.entrySet()) {
            l.add("Sprzedaż opodatkowana " + s.getKey() + " " + tekst(s.getValue()));
            suma = suma.add(s.getValue());
        }
        for (String op : p[2].isEmpty() ? new String[0] : p[2].split(RS)) {
            String[] f = op.split(US, -1);
            BigDecimal w = new BigDecimal(f[1]).multiply(new BigDecimal(f[2])).setScale(2, RoundingMode.HALF_UP);
            l.add("Opakowanie nr " + f[0] + " " + f[1] + " x " + f[2] + (f[3].equals("Z") ? " zwrot -" : " ") + tekst(w));
            opakowania = f[3].equals("Z") ? opakowania.subtract(w) : opakowania.add(w);
        }
        l.add("SUMA PLN " + tekst(suma));
        if (opakowania.signum() != 0)
            l.add("Opakowania " + tekst(opakowania) + ", do zapłaty " + tekst(suma.add(opakowania)));
        for (String ld : p[3].isEmpty() ? new String[0] : p[3].split(RS)) {
            String[] f = ld.split(US, -1);
            l.add(f[0].equals("T") ? f[1] : f[0].equals("C") ? "[C128] " + f[1] : f[0].equals("Q") ? "[QR] " + f[1]
                    : "[grafika " + f[1] + "]");
        }
        if (!paragon) {
            l.add("Termin płatności: " + p[12] + ", forma płatności: " + p[13]);
            if (p[14].equals("1"))
                l.addAll(List.of("..................  ..................", "  wystawił            odebrał"));
        }
        String[] ep = p[16].isEmpty() ? new String[0] : p[16].split(US, -1);
        for (int i = 3; i < ep.length; i++)
            if (ep[i].startsWith("1"))
                l.add("Klient: " + ep[i].substring(1));
        l.add((paragon ? "Paragon nr " : "Faktura nr ") + nr + ", raport " + raport + ", " + ObslugaRaporty.data(u));

        // dokument przyjęty: stan urządzenia
        String[] su = u.rekord("SU|" + (paragon ? "1" : "2"));
        for (int i = 0; i < su.length; i++)
            su[i] = su[i].charAt(0) + tekst(kwota(su[i].substring(1)).add(sumy.getOrDefault(su[i].charAt(0), BigDecimal.ZERO)));
        u.zapisz("SU|" + (paragon ? "1" : "2"), su);
        for (Map.Entry<String, String> n : nowe.entrySet()) {
            u.zapisz("NB|" + n.getKey(), n.getValue());
            ObslugaRaporty.zmienLicznik(u, 10, 1);
            ObslugaRaporty.zmienLicznik(u, 11, 1);
            ObslugaRaporty.zmienLicznik(u, 12, -1);
        }
        if (paragon) {
            ObslugaRaporty.zmienLicznik(u, 0, 1);
            BigDecimal gotowka = suma.add(opakowania);
            u.zapisz("GT|", tekst(kwota(u.rekord("GT|")[0]).add(gotowka)));
            String[] zm = u.rekord("ZM|");
            zm[0] = tekst(kwota(zm[0]).add(gotowka));
            u.zapisz("ZM|", zm);
        } else {
            ObslugaRaporty.zmienLicznik(u, 2, 1);
            ObslugaRaporty.zmienLicznik(u, 4, 1);
        }
        if (p[15].equals("1"))
            ObslugaTesty.otworzSzuflade(u);
        if (ep.length > 0) {
            String link = u.rekord("EL|baza")[0] + u.rekord("ID|")[1].replaceAll("[^0-9]", "") + "/" + raport + "/" + nr;
            u.zapisz("EL|0/0", link);
            u.zapisz("EL|" + raport + "/" + nr, link);
            u.zapisz("ES|", String.valueOf(nr), String.valueOf(raport));
        }
        drukuj(u, l);
        doKopii(u, paragon ? "P" : "F", String.valueOf(nr), l);
        int kopii = paragon || p[11].isBlank() ? 0 : Integer.parseInt(p[11].trim());
        if (kopii > 0) {
            String[] wd = u.rekord("WD|");
            long start = Long.parseLong(wd[0]) + PRZERWA_PRZED_KOPIA;
            u.zapisz("WD|", wd[0], "0", String.valueOf(start), String.valueOf(start + (long) ObslugaRaporty.MS_NA_LINIE * l.size() * kopii));
            for (int k = 1; k <= kopii; k++) {
                // The copy lines go to the output at once, right after the original. Only the WD|
                // copy window makes the status commands report them as printing after the pause.
                u.drukuj("KOPIA " + k);
                l.forEach(u::drukuj);
            }
        }
    }

    /** Rabat (ujemny) lub narzut: RK/NK kwota, RP/NP procent od baza. */
    private static BigDecimal rabat(String rodzaj, String kwota, String procent, BigDecimal baza) {
        BigDecimal w = switch (rodzaj.isEmpty() || rodzaj.equals("W") ? "" : rodzaj.substring(1)) {
            case "K" -> kwota(kwota);
            case "P" -> baza.multiply(new BigDecimal(procent)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            default -> BigDecimal.ZERO;
        };
        return rodzaj.startsWith("R") ? w.negate() : w;
    }
}
