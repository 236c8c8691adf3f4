// Stand-in for the fiscal device's reports, print status and cash operations.
// RPD typ param      report printout: 1 daily (stores RD|<n>, clears the totals SU|1 SU|2 and the daily counters,
//                    DR| = date), 3 header control (NG|<n> lines, online models NO|), 4 module state, 5 financial,
//                    6 blocked goods, 7 fixed descriptions, 8 printer test, 11 copy history
// RPP                module state report as text (preview)
// RPO rodzaj zakres od do rozl   periodic report over the daily reports RD|1..LC|[5]: zakres C whole, D dates YYMMDD,
//                    N numbers, M month YYMM, P previous month; rozl=1 = settlement report with RR| (RRW): unless
//                    read-only, checks the unique number and switches the fiscal memory to read-only
// WDS -> 1/0 printing;  WDP aborts the printout (status word 2 bit 0x100)
// SBR -> status words 1..6 (SB|, with the printing bits) and program name
// ZMD nazwa operator zerujacy   shift report (ZM| = shift sales, cash in, cash out; reset when zerujacy)
// KWD 1/0 nazwa operator kwota  cash in / out (GT| = cash in drawer; out beyond it refused)
// Printing takes MS_NA_LINIE per line (WD| = end ms, aborted, copy start ms, copy end ms).
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

public class ObslugaRaporty implements Obsluga {
    /**
     * Printing time is modelled as a fixed 100 ms for every printed line, and the WD| end time
     * comes from that count alone; a physical printer's speed varies with its hardware, so this
     * busy window is only an approximation.
     */
    static final int MS_NA_LINIE = 100;
    static final String STAWKI = "ABCDEFG";

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        switch (polecenie) {
            case "WDS":
                return new String[]{drukuje(u) ? "1" : "0"};
            case "WDP":
                if (!drukuje(u))
                    throw new Urzadzenie.Blad(31, "Brak wydruku do przerwania");
                u.zapisz("WD|", "0", "1", "0", "0");
                u.drukuj("*** WYDRUK PRZERWANY ***");
                return new String[0];
            case "SBR": {
                String[] w = Arrays.copyOf(u.rekord("SB|"), 7);
                String[] wd = u.rekord("WD|");
                w[1] = String.valueOf(slowo(u, 2) | (drukuje(u) ? 0x01 : 0) | (wd != null && wd[1].equals("1") ? 0x100 : 0));
                w[6] = u.rekord("ID|")[2];
                return w;
            }
            case "RPP":
                return new String[]{String.join("\n", stanModulu(u))};
            case "RPD":
                raport(u, Integer.parseInt(pola[0]));
                return new String[0];
            case "RPO":
                raportOkresowy(u, Integer.parseInt(pola[0]), pola[1], pola[2], pola[3], pola[4].equals("1"));
                return new String[0];
            case "ZMD": {
                String[] zm = u.rekord("ZM|");
                drukuj(u, List.of("RAPORT ZMIANOWY" + (pola[2].equals("1") ? " ZERUJĄCY" : ""), "Zmiana: " + pola[0],
                        "Operator: " + pola[1], "Sprzedaż gotówkowa: " + zm[0], "Wpłaty: " + zm[1], "Wypłaty: " + zm[2],
                        "Stan kasy: " + u.rekord("GT|")[0]));
                if (pola[2].equals("1"))
                    u.zapisz("ZM|", "0.00", "0.00", "0.00");
                return new String[0];
            }
            case "KWD": {
                boolean wplata = pola[0].equals("1");
                BigDecimal kwota = kwota(pola[3]), stan = kwota(u.rekord("GT|")[0]);
                if (kwota.signum() <= 0)
                    throw new Urzadzenie.Blad(2, "Błędny parametr");
                if (!wplata && kwota.compareTo(stan) > 0)
                    throw new Urzadzenie.Blad(41, "Brak wystarczającej gotówki w kasie");
                u.zapisz("GT|", tekst(wplata ? stan.add(kwota) : stan.subtract(kwota)));
                String[] zm = u.rekord("ZM|");
                zm[wplata ? 1 : 2] = tekst(kwota(zm[wplata ? 1 : 2]).add(kwota));
                u.zapisz("ZM|", zm);
                drukuj(u, List.of(wplata ? "WPŁATA DO KASY" : "WYPŁATA Z KASY", "Zmiana: " + pola[1], "Operator: " + pola[2],
                        "Kwota: " + tekst(kwota)));
                return new String[0];
            }
        }
        return null;
    }

    private void raport(Urzadzenie u, int typ) throws Urzadzenie.Blad {
        List<String> l = new ArrayList<>();
        switch (typ) {
            case 1:
                if ((slowo(u, 6) & 0x04) == 0)
                    throw new Urzadzenie.Blad(50, "Pamięć fiskalna w trybie tylko do odczytu");
                String data = data(u);
                String[] lc = u.rekord("LC|"), su1 = u.rekord("SU|1"), su2 = u.rekord("SU|2");
                int nr = Integer.parseInt(lc[5]) + 1;
                l.add("RAPORT DOBOWY NR " + nr + " z dnia " + data);
                String[] rd = new String[10];
                rd[0] = data;
                for (int i = 0; i < 7; i++) {
                    rd[i + 1] = su1[i].charAt(0) + tekst(kwota(su1[i].substring(1)).add(kwota(su2[i].substring(1))));
                    l.add("Sprzedaż opodatkowana " + rd[i + 1].charAt(0) + ": " + rd[i + 1].substring(1));
                }
                rd[8] = lc[0];
                rd[9] = lc[2];
                l.add("Paragonów: " + lc[0] + ", faktur: " + lc[2]);
                u.zapisz("RD|" + nr, rd);
                u.zapisz("SU|1", zera());
                u.zapisz("SU|2", zera());
                lc[0] = lc[1] = lc[2] = lc[3] = "0";
                lc[5] = String.valueOf(nr);
                lc[6] = String.valueOf(Integer.parseInt(lc[6]) - 1);
                u.zapisz("LC|", lc);
                u.zapisz("DR|", data);
                ustawSlowo(u, 3, slowo(u, 3) & ~0x80000);
                ObslugaSprzedaz.doKopii(u, "R", String.valueOf(nr), l);
                break;
            case 3:
                l.add("WYDRUK KONTROLNY NAGŁÓWKA");
                boolean online = ObslugaLacznosc.online(u.model());
                for (int i = 0, n = online ? 12 : Integer.parseInt(u.rekord("ID|")[3]); i < n; i++) {
                    String[] linia = u.rekord(online ? "NO|" + "12345678cfhi".charAt(i) : "NG|" + (i + 1));
                    if (linia != null)
                        l.add(tekstLinii(linia));
                }
                l.add("Numer unikatowy: " + u.rekord("ID|")[1]);
                break;
            case 4:
                l.addAll(stanModulu(u));
                break;
            case 5:
                l.add("RAPORT FINANSOWY");
                for (String typSprz : new String[]{"1", "2"}) {
                    l.add(typSprz.equals("1") ? "Paragony:" : "Faktury:");
                    for (String s : u.rekord("SU|" + typSprz))
                        l.add("  " + s.charAt(0) + ": " + s.substring(1));
                }
                l.add("Stan kasy: " + u.rekord("GT|")[0]);
                break;
            case 6:
                l.add("RAPORT TOWARÓW ZABLOKOWANYCH");
                l.add("Zablokowanych towarów: " + u.rekord("LC|")[13]);
                break;
            case 7:
                l.add("RAPORT OPISÓW STAŁYCH");
                l.add("Maksymalna długość opisu: " + u.rekord("ID|")[7]);
                break;
            case 8:
                l.add("TEST DRUKARKI");
                l.add("ABCDEFGHIJKLMNOPQRSTUVWXYZ ĄĆĘŁŃÓŚŹŻ");
                l.add("abcdefghijklmnopqrstuvwxyz ąćęłńóśźż 0123456789");
                break;
            case 11:
                l.add("RAPORT HISTORII KOPII");
                String[] ke = u.rekord("KE|");
                l.add("Dokumentów w kopii elektronicznej: " + (ke == null ? "0" : ke[0]));
                break;
            default:
                throw new Urzadzenie.Blad(2, "Błędny parametr");
        }
        drukuj(u, l);
    }

    private void raportOkresowy(Urzadzenie u, int rodzaj, String zakres, String od, String do_, boolean rozl)
            throws Urzadzenie.Blad {
        String[] nazwy = {"", "SZCZEGÓŁOWY", "", "SKRÓCONY", "SUM KONTROLNYCH", "ZDARZEŃ ŁĄCZNY", "ZDARZEŃ PROGRAMOWANIA",
                "ZDARZEŃ AWARYJNYCH"};
        if (rodzaj < 1 || rodzaj > 7 || rodzaj == 2)
            throw new Urzadzenie.Blad(2, "Błędny parametr");
        String[] rr = rozl ? u.rekord("RR|") : null;
        if (rozl && (rr == null || rr.length < 3))
            throw new Urzadzenie.Blad(52, "Brak parametrów raportu rozliczeniowego");
        if (rozl && rr[0].equals("0") && !rr[1].equals(u.rekord("ID|")[1].replaceAll("[^0-9]", "")))
            throw new Urzadzenie.Blad(53, "Nieprawidłowy numer unikatowy");
        if (zakres.equals("P")) {
            zakres = "M";
            od = ObslugaZegar.teraz(u).minusMonths(1).format(DateTimeFormatter.ofPattern("yyMM"));
        }
        List<String> l = new ArrayList<>();
        l.add((rozl ? "RAPORT ROZLICZENIOWY " : "RAPORT OKRESOWY ") + nazwy[rodzaj]);
        l.add(zakres.equals("C") ? "Cała pamięć fiskalna" : zakres.equals("M") ? "Miesiąc " + od : "Od " + od + " do " + do_);
        BigDecimal[] suma = new BigDecimal[7];
        Arrays.fill(suma, BigDecimal.ZERO);
        int raportow = 0;
        for (int n = 1, raporty = Integer.parseInt(u.rekord("LC|")[5]); n <= raporty; n++) {
            String[] rd = u.rekord("RD|" + n);
            boolean wZakresie = switch (zakres) {
                case "C" -> true;
                case "D" -> rd[0].compareTo(od) >= 0 && rd[0].compareTo(do_) <= 0;
                case "N" -> n >= Integer.parseInt(od) && n <= Integer.parseInt(do_);
                case "M" -> rd[0].startsWith(od);
                default -> throw new Urzadzenie.Blad(2, "Błędny parametr");
            };
            if (!wZakresie)
                continue;
            raportow++;
            for (int i = 0; i < 7; i++)
                suma[i] = suma[i].add(kwota(rd[i + 1].substring(1)));
            if (rodzaj == 1)
                l.add("Raport dobowy nr " + n + " z dnia " + rd[0] + ": " + String.join(" ", Arrays.copyOfRange(rd, 1, 8)));
            else if (rodzaj == 4) {
                CRC32 crc = new CRC32();
                crc.update(String.join("|", rd).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                l.add("Raport nr " + n + " suma kontrolna " + String.format("%08X", crc.getValue()));
            } else if (rodzaj >= 5)
                l.add(rd[0] + " raport dobowy nr " + n);
        }
        if (raportow == 0)
            throw new Urzadzenie.Blad(51, "Brak raportów dobowych w podanym zakresie");
        l.add("Raportów dobowych: " + raportow);
        for (int i = 0; i < 7 && rodzaj <= 3; i++)
            l.add("Sprzedaż opodatkowana " + STAWKI.charAt(i) + ": " + tekst(suma[i]));
        if (rozl) {
            l.add("Numer unikatowy: " + rr[1] + ", data drukarki: " + rr[2]);
            if (rr[0].equals("0")) {
                ustawSlowo(u, 6, slowo(u, 6) & ~0x04);
                l.add("Pamięć fiskalna przełączona w tryb tylko do odczytu");
            }
            u.zapisz("RR|");
        }
        drukuj(u, l);
    }

    /** Printed text of a header line: B/b text, w<c|f|h> street, city, post office, xi NIP, d/g number, postcode, e flat. */
    private static String tekstLinii(String[] linia) {
        StringBuilder t = new StringBuilder();
        for (String w : linia)
            if (w.startsWith("B") || w.startsWith("b"))
                t.append(w.substring(1));
            else if (w.startsWith("w"))
                t.append(w.substring(2));
            else if (w.startsWith("x"))
                t.append("NIP ").append(w.substring(2));
            else if ((w.startsWith("d") || w.startsWith("g")) && w.length() > 1)
                t.append(' ').append(w.substring(1));
            else if (w.startsWith("e") && w.length() > 1)
                t.append('/').append(w.substring(1));
        return t.toString();
    }

    /** Opis stanu modułu (raport 4 i podgląd). */
    static List<String> stanModulu(Urzadzenie u) {
        String[] id = u.rekord("ID|"), lc = u.rekord("LC|");
        int s6 = slowo(u, 6);
        return List.of("RAPORT STANU MODUŁU", "Program: " + id[2], "Numer unikatowy: " + id[1],
                "Data: " + data(u), (s6 & 0x08) != 0 ? "Tryb szkoleniowy" : "Tryb fiskalny",
                (s6 & 0x04) != 0 ? "Pamięć fiskalna: zapis/odczyt" : "Pamięć fiskalna: tylko odczyt",
                "Raportów dobowych: " + lc[5] + ", pozostało: " + lc[6], "Ostatni raport dobowy: " + u.rekord("DR|")[0],
                "Paragonów w dobie: " + lc[0] + ", faktur: " + lc[2], "Stan kasy: " + u.rekord("GT|")[0]);
    }

    /** Drukuje linie (po aktualnym wydruku), licznik wydruków, zużyty papier. */
    static void drukuj(Urzadzenie u, List<String> linie) {
        long teraz = System.currentTimeMillis();
        String[] wd = u.rekord("WD|");
        long start = wd == null ? teraz : Math.max(teraz, Long.parseLong(wd[0]));
        u.zapisz("WD|", String.valueOf(start + (long) MS_NA_LINIE * linie.size()), "0", "0", "0");
        linie.forEach(u::drukuj);
        zmienLicznik(u, 9, 1);
        String[] pp = u.rekord("PP|");
        pp[1] = String.valueOf(Long.parseLong(pp[1]) + 4L * linie.size());
        u.zapisz("PP|", pp);
    }

    static boolean drukuje(Urzadzenie u) {
        String[] wd = u.rekord("WD|");
        long t = System.currentTimeMillis();
        return wd != null && (t < Long.parseLong(wd[0]) || (t >= Long.parseLong(wd[2]) && t < Long.parseLong(wd[3])));
    }

    static int slowo(Urzadzenie u, int nr) {
        return Integer.parseInt(u.rekord("SB|")[nr - 1]);
    }

    static void ustawSlowo(Urzadzenie u, int nr, int wartosc) {
        String[] sb = u.rekord("SB|");
        sb[nr - 1] = String.valueOf(wartosc);
        u.zapisz("SB|", sb);
    }

    static void zmienLicznik(Urzadzenie u, int i, int o) {
        String[] lc = u.rekord("LC|");
        lc[i] = String.valueOf(Integer.parseInt(lc[i]) + o);
        u.zapisz("LC|", lc);
    }

    /** Data urządzenia YYMMDD. */
    static String data(Urzadzenie u) {
        return ObslugaZegar.teraz(u).format(DateTimeFormatter.ofPattern("yyMMdd"));
    }

    static BigDecimal kwota(String s) {
        return new BigDecimal(s.trim().replace(',', '.')).setScale(2, RoundingMode.HALF_UP);
    }

    static String tekst(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String[] zera() {
        String[] z = new String[7];
        for (int i = 0; i < 7; i++)
            z[i] = STAWKI.charAt(i) + "0.00";
        return z;
    }
}
