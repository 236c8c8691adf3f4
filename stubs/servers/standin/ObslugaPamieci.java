// Stand-in for the online printer's protected memory (electronic copy, one file per day) and fiscal
// memory (headers + daily reports), read raw or, on novitus printers, through the novitus protocol.
// Days: 1..LC|[5] hold the daily report RD|<d>, the current day (LC|[5]+1) what has been printed so far.
// PMI 1|0            memory info: first address, end, size (1 = protected, 0 = fiscal memory)
// PMD 1|0 adres      up to 4096 bytes from the address, hex ("" = end)
// NVP                switch to the novitus protocol (novitus printers 175, 281, 282; NV| = 1), where frames
//                    "<poz>;16@PMF<doba>/", "<poz>;16@FMH", "<poz>;16@FMF" (poz 0 = from the start, 1 = next block)
//                    answer "@PMR|@FMS|@FMR" status/size/offset/data CR: status 0 block, 1 last block, 9 no data;
//                    blocks of 16 kB, PM raw, FM as Base64url(zlib(bytes xor 0xFF)); frame "1^c5\r3\r" goes back to STX
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public class ObslugaPamieci implements Obsluga {
    static final int BLOK_NOVITUS = 16 * 1024;
    private final Map<String, Integer> pozycje = new HashMap<>();

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        switch (polecenie) {
            case "PMI": {
                long n = pamiec(u, pola[0].equals("1")).length;
                return new String[]{"0", String.valueOf(n), String.valueOf(n)};
            }
            case "PMD": {
                byte[] p = pamiec(u, pola[0].equals("1"));
                int od = (int) Math.min(Long.parseLong(pola[1]), p.length);
                StringBuilder s = new StringBuilder();
                for (int i = od; i < Math.min(p.length, od + 4096); i++)
                    s.append(String.format("%02X", p[i] & 0xFF));
                return new String[]{s.toString()};
            }
            case "NVP":
                if (u.model() != 175 && u.model() != 281 && u.model() != 282)
                    throw new Urzadzenie.Blad(1, "Nieznany rozkaz");
                u.zapisz("NV|", "1");
                return new String[0];
            case Urzadzenie.NOVITUS:
                return novitus(u, pola[0]);
            default:
                return null;
        }
    }

    private String[] novitus(Urzadzenie u, String ramka) {
        String[] nv = u.rekord("NV|");
        if (nv == null || !nv[0].equals("1"))
            return new String[0];                 // w trybie STX ramki novitus są pomijane
        if (ramka.equals("1^c5\r3\r")) {
            u.zapisz("NV|", "0");
            return new String[0];
        }
        int sr = ramka.indexOf(";16@");
        if (sr < 0)
            return new String[0];
        String polecenie = ramka.substring(sr + 4).replaceFirst("/$", "");
        byte[] dane;
        String naglowek;
        if (polecenie.startsWith("PMF")) {
            naglowek = "@PMR";
            int doba = Integer.parseInt(polecenie.substring(3));
            dane = doba >= 1 && doba <= dni(u) ? doba(u, doba) : new byte[0];
        } else if (polecenie.equals("FMH")) {
            naglowek = "@FMS";
            dane = naglowkiFM(u);
        } else if (polecenie.equals("FMF")) {
            naglowek = "@FMR";
            dane = daneFM(u);
        } else
            return new String[0];
        if (dane.length == 0)
            return new String[]{naglowek + "9///\r"};
        int od = ramka.startsWith("0;") ? 0 : pozycje.getOrDefault(polecenie, 0);
        if (od >= dane.length)
            return new String[]{naglowek + "9///\r"};
        int n = Math.min(BLOK_NOVITUS, dane.length - od);
        pozycje.put(polecenie, od + n);
        String blok = naglowek.equals("@PMR") ? new String(dane, od, n, StandardCharsets.ISO_8859_1) : koduj(dane, od, n);
        return new String[]{naglowek + (od + n >= dane.length ? "1" : "0") + "/" + dane.length + "/" + od + "/" + blok + "\r"};
    }

    /** Blok: bajty xor 0xFF, zlib, Base64 URL-safe. */
    static String koduj(byte[] b, int od, int n) {
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            for (int i = od; i < od + n; i++)
                d.write(b[i] ^ 0xFF);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getUrlEncoder().encodeToString(z.toByteArray());
    }

    static int dni(Urzadzenie u) {
        return Integer.parseInt(u.rekord("LC|")[5]) + 1;
    }

    /** Kopia elektroniczna doby d. */
    static byte[] doba(Urzadzenie u, int d) {
        if (d == dni(u))
            return u.wydruki().getBytes(StandardCharsets.UTF_8);
        String[] rd = u.rekord("RD|" + d);
        return rd == null ? new byte[0]
                : ("RAPORT DOBOWY nr " + d + "\n" + String.join("\n", rd) + "\n").getBytes(StandardCharsets.UTF_8);
    }

    static byte[] naglowkiFM(Urzadzenie u) {
        String[] id = u.rekord("ID|");
        return ("PAMIĘĆ FISKALNA\nModel: " + id[0] + "\nNumer unikatowy: " + id[1] + "\nProgram: " + id[2] + "\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    static byte[] daneFM(Urzadzenie u) {
        StringBuilder s = new StringBuilder();
        for (int d = 1; d < dni(u); d++) {
            String[] rd = u.rekord("RD|" + d);
            if (rd != null)
                s.append(d).append(';').append(String.join(";", rd)).append('\n');
        }
        return s.toString().getBytes(StandardCharsets.UTF_8);
    }

    static byte[] pamiec(Urzadzenie u, boolean chroniona) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (chroniona)
            for (int d = 1; d <= dni(u); d++)
                b.writeBytes(doba(u, d));
        else {
            b.writeBytes(naglowkiFM(u));
            b.writeBytes(daneFM(u));
        }
        return b.toByteArray();
    }
}
