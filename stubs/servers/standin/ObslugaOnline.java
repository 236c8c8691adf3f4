// Stand-in for the online device's certificates, WiFi module and restart, and the store of the device's files
// (record FS|<path> = content in hex, FS| = the list of paths) that ObslugaPliki's commands work on.
// CER ""             certificates: valid 0/1 (CE| expiry YYMMDD not before the device date), file names (CE| 2, 3)
// RSO                restart: each DATA/<d>/action.txt or DATA1/<d>/muxaction.txt saying "upgrade" installs the
//                    certificate beside it (<d>.bin or fit_image.itb, X.509): CE| expiry = its end date; RS| = restarts
// BWK                clear the pharmacy price buffer (LC| 14..16 = 0, 17 = capacity); pharmacy devices only
// WMR m              WiFi module version (WM|<m>, m 1 internal / 0 external; "" = no module); the module must be on
// WIW m 0/1          module off/on (WI|<m>);  WAS m  start the update from the .rps file in DATA2/ESP32 or DATA2/RS9113
//                    (module off; first line of the file = version); WAR m  1 while it runs (WU|<m> = checks left, version)
package standin;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObslugaOnline implements Obsluga {
    static final int POJEMNOSC_BUFORA_WYCEN = 100;
    static final int SPRAWDZEN_AKTUALIZACJI = 3;

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        switch (polecenie) {
            case "CER": {
                String[] ce = u.rekord("CE|");
                return new String[]{ce[0].compareTo(ObslugaRaporty.data(u)) >= 0 ? "1" : "0", ce[1], ce[2]};
            }
            case "RSO":
                restart(u);
                return new String[0];
            case "BWK": {
                if (!u.rekord("ID|")[8].equals("1"))
                    throw new Urzadzenie.Blad(90, "Funkcja dostępna tylko w kasach aptecznych");
                String[] lc = u.rekord("LC|");
                lc[14] = lc[15] = lc[16] = "0";
                lc[17] = String.valueOf(POJEMNOSC_BUFORA_WYCEN);
                u.zapisz("LC|", lc);
                return new String[0];
            }
            case "WMR": {
                String[] wm = u.rekord("WM|" + pola[0]);
                if (wm == null || wm[0].isEmpty())
                    return new String[]{""};
                modul(u, pola[0], true);
                return wm;
            }
            case "WIW":
                modul(u, pola[0], false);
                u.zapisz("WI|" + pola[0], pola[1]);
                return new String[0];
            case "WAS": {
                if (modul(u, pola[0], false))
                    throw new Urzadzenie.Blad(93, "Moduł WiFi musi być wyłączony");
                String kat = esp32(u) ? "DATA2/ESP32/" : "DATA2/RS9113/";
                String firmware = null;
                for (String p : pliki(u))
                    if (p.startsWith(kat) && p.endsWith(".rps"))
                        firmware = p;
                if (firmware == null)
                    throw new Urzadzenie.Blad(804, "Brak pliku z firmware'em w " + kat);
                String wersja = new String(plik(u, firmware), java.nio.charset.StandardCharsets.UTF_8).split("\n")[0].trim();
                String stara = u.rekord("WM|" + pola[0])[0];
                int esp = stara.toUpperCase().indexOf("ESP");
                if ((esp >= 0) != wersja.toUpperCase().startsWith("ESP"))
                    throw new Urzadzenie.Blad(94, "Firmware nie pasuje do modułu WiFi");
                u.zapisz("WU|" + pola[0], String.valueOf(SPRAWDZEN_AKTUALIZACJI), (esp > 0 ? stara.substring(0, esp) : "") + wersja);
                usun(u, firmware);
                return new String[0];
            }
            case "WAR": {
                String[] wu = u.rekord("WU|" + pola[0]);
                if (wu == null || wu.length == 0)
                    return new String[]{"0"};
                int zostalo = Integer.parseInt(wu[0]) - 1;
                if (zostalo > 0) {
                    u.zapisz("WU|" + pola[0], String.valueOf(zostalo), wu[1]);
                    return new String[]{"1"};
                }
                u.zapisz("WM|" + pola[0], wu[1]);
                u.zapisz("WU|" + pola[0]);
                return new String[]{"0"};
            }
            default:
                return null;
        }
    }

    /** Module m present; true when on. With trzebaWlaczony an off module is an error. */
    private static boolean modul(Urzadzenie u, String m, boolean trzebaWlaczony) throws Urzadzenie.Blad {
        String[] wm = u.rekord("WM|" + m);
        if (wm == null || wm[0].isEmpty())
            throw new Urzadzenie.Blad(92, "Brak modułu WiFi");
        String[] wi = u.rekord("WI|" + m);
        boolean wlaczony = wi == null || wi[0].equals("1");
        if (trzebaWlaczony && !wlaczony)
            throw new Urzadzenie.Blad(91, "Moduł WiFi wyłączony");
        return wlaczony;
    }

    static boolean esp32(Urzadzenie u) {
        int m = u.model();
        return m == 276 || m == 277 || m == 278 || m == 280;
    }

    private static void restart(Urzadzenie u) {
        for (String p : pliki(u)) {
            String nazwa = p.substring(p.lastIndexOf('/') + 1);
            if (!(p.startsWith("DATA/") && nazwa.equals("action.txt")) && !(p.startsWith("DATA1/") && nazwa.equals("muxaction.txt")))
                continue;
            if (!new String(plik(u, p)).trim().equals("upgrade"))
                continue;
            String kat = p.substring(0, p.lastIndexOf('/'));
            byte[] c = plik(u, kat + kat.substring(kat.lastIndexOf('/')) + ".bin");
            if (c == null)
                c = plik(u, kat + "/fit_image.itb");
            try {
                X509Certificate x = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(c));
                String[] ce = u.rekord("CE|");
                String koniec = new SimpleDateFormat("yyMMdd").format(x.getNotAfter());
                ce[0] = p.startsWith("DATA/") || koniec.compareTo(ce[0]) < 0 ? koniec : ce[0];
                u.zapisz("CE|", ce);
            } catch (Exception e) {
                u.zapisz("CE|blad", kat, String.valueOf(e.getMessage()));
            }
            usun(u, p);
        }
        String[] rs = u.rekord("RS|");
        u.zapisz("RS|", String.valueOf(rs == null ? 1 : Integer.parseInt(rs[0]) + 1));
    }

    // ---- system plików urządzenia

    static List<String> pliki(Urzadzenie u) {
        String[] r = u.rekord("FS|");
        return r == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(r));
    }

    /** Content of the file, null when absent. */
    public static byte[] plik(Urzadzenie u, String sciezka) {
        return pliki(u).contains(sciezka) ? hex(u.rekord("FS|" + sciezka)[0]) : null;
    }

    public static void zapiszPlik(Urzadzenie u, String sciezka, byte[] dane) {
        List<String> l = pliki(u);
        if (!l.contains(sciezka)) {
            l.add(sciezka);
            u.zapisz("FS|", l.toArray(new String[0]));
        }
        StringBuilder s = new StringBuilder();
        for (byte b : dane)
            s.append(String.format("%02X", b & 0xFF));
        u.zapisz("FS|" + sciezka, s.toString());
    }

    static void usun(Urzadzenie u, String sciezka) {
        List<String> l = pliki(u);
        l.remove(sciezka);
        u.zapisz("FS|", l.toArray(new String[0]));
        u.zapisz("FS|" + sciezka);
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
