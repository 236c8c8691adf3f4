// Stand-in for the device's file system (teta and online devices) and the bitmap memory of printers.
// Files live in ObslugaOnline's records (FS|<path> content, FS| list); directories in record PK| (list).
// PKM mcuid     mount ("0" or the CPU id of CP|);  PKO  unmount;  the other PK commands need it mounted
// PKK dir       create a directory (805 when it exists)
// PKL dir       list: one hex row per file: size u32, FAT date, FAT time, attribute, 8.3 name (13 B), 4 B,
//               long name in CP852 + NUL (the layout infoOpliku reads)
// PKR path off  -> size, up to 4096 bytes from off (hex);  PKW path off hex last   write (off 0 = anew; the
//               file is stored when last = 1, so an aborted upload leaves the old one)
// PKU path      delete;  PKN old new   rename (804 no file, 805 name taken)
// BMR key off / BMW key off hex last   bitmaps: key 3 screensaver (zeta/D10), 4..11 header graphics (4..7 on
//               zeta/D10), "<display>.<1..8>" screensaver images; a BMP file; screensavers of the model's size
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObslugaPliki implements Obsluga {
    static final int KAWALEK = 4096;
    static final int MAKS_GRAFIKA = 20 * 1024;

    private boolean zamontowany;
    private final Map<String, ByteArrayOutputStream> zapisy = new HashMap<>();
    private final Map<String, byte[]> bitmapy = new HashMap<>();
    private final Map<String, LocalDateTime> czasy = new HashMap<>();

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        if (polecenie.equals("BMR"))
            return kawalek(bitmapy.get(pola[0]), Integer.parseInt(pola[1]), "Brak bitmapy " + pola[0]);
        if (polecenie.equals("BMW")) {
            byte[] b = zapis("BM" + pola[0], pola);
            if (b != null)
                bitmapy.put(pola[0], sprawdzBitmape(u, pola[0], b));
            return new String[0];
        }
        if (!polecenie.startsWith("PK") || polecenie.length() != 3)
            return null;
        if (polecenie.equals("PKM")) {
            if (!pola[0].equals("0") && !pola[0].equals(u.rekord("CP|")[0]))
                throw new Urzadzenie.Blad(802, "Błędny identyfikator procesora");
            zamontowany = true;
            return new String[0];
        }
        if (!zamontowany)
            throw new Urzadzenie.Blad(801, "System plików nie jest zamontowany");
        switch (polecenie) {
            case "PKO":
                zamontowany = false;
                return new String[0];
            case "PKK": {
                if (jestKatalog(u, pola[0]))
                    throw new Urzadzenie.Blad(805, "Katalog już istnieje");
                List<String> k = katalogi(u);
                k.add(pola[0]);
                u.zapisz("PK|", k.toArray(new String[0]));
                return new String[0];
            }
            case "PKL": {
                if (!jestKatalog(u, pola[0]))
                    throw new Urzadzenie.Blad(804, "Brak katalogu " + pola[0]);
                List<String> w = new ArrayList<>();
                for (String p : ObslugaOnline.pliki(u))
                    if (p.startsWith(pola[0] + "/") && p.indexOf('/', pola[0].length() + 1) < 0)
                        w.add(wiersz(u, p));
                return w.toArray(new String[0]);
            }
            case "PKR":
                return kawalek(ObslugaOnline.plik(u, pola[0]), Integer.parseInt(pola[1]), "Brak pliku " + pola[0]);
            case "PKW": {
                int i = pola[0].lastIndexOf('/');
                if (i > 0 && !jestKatalog(u, pola[0].substring(0, i)))
                    throw new Urzadzenie.Blad(804, "Brak katalogu " + pola[0].substring(0, i));
                byte[] b = zapis(pola[0], pola);
                if (b != null) {
                    ObslugaOnline.zapiszPlik(u, pola[0], b);
                    czasy.put(pola[0], ObslugaZegar.teraz(u));
                }
                return new String[0];
            }
            case "PKU":
                istnieje(u, pola[0]);
                ObslugaOnline.usun(u, pola[0]);
                return new String[0];
            case "PKN": {
                byte[] b = istnieje(u, pola[0]);
                if (ObslugaOnline.plik(u, pola[1]) != null)
                    throw new Urzadzenie.Blad(805, "Plik " + pola[1] + " już istnieje");
                ObslugaOnline.zapiszPlik(u, pola[1], b);
                ObslugaOnline.usun(u, pola[0]);
                czasy.put(pola[1], czasy.getOrDefault(pola[0], ObslugaZegar.teraz(u)));
                return new String[0];
            }
        }
        return null;
    }

    private static byte[] istnieje(Urzadzenie u, String sciezka) throws Urzadzenie.Blad {
        byte[] b = ObslugaOnline.plik(u, sciezka);
        if (b == null)
            throw new Urzadzenie.Blad(804, "Brak pliku " + sciezka);
        return b;
    }

    private static List<String> katalogi(Urzadzenie u) {
        String[] r = u.rekord("PK|");
        return r == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(r));
    }

    private static boolean jestKatalog(Urzadzenie u, String kat) {
        if (katalogi(u).contains(kat))
            return true;
        for (String p : ObslugaOnline.pliki(u))
            if (p.startsWith(kat + "/"))
                return true;
        return false;
    }

    /** Size and the chunk from od. */
    private static String[] kawalek(byte[] b, int od, String brak) throws Urzadzenie.Blad {
        if (b == null)
            throw new Urzadzenie.Blad(804, brak);
        if (od < 0 || od > b.length)
            throw new Urzadzenie.Blad(2, "Błędny parametr");
        return new String[]{String.valueOf(b.length), hex(b, od, Math.min(KAWALEK, b.length - od))};
    }

    /** Adds a chunk (fields: key, offset, hex, last); the whole data when it was the last one. */
    private byte[] zapis(String klucz, String[] pola) throws Urzadzenie.Blad {
        int od = Integer.parseInt(pola[1]);
        if (od == 0)
            zapisy.put(klucz, new ByteArrayOutputStream());
        ByteArrayOutputStream b = zapisy.get(klucz);
        if (b == null || b.size() != od)
            throw new Urzadzenie.Blad(2, "Błędny parametr");
        b.writeBytes(ObslugaOnline.hex(pola[2]));
        if (!pola[3].equals("1"))
            return null;
        zapisy.remove(klucz);
        return b.toByteArray();
    }

    private static byte[] sprawdzBitmape(Urzadzenie u, String klucz, byte[] b) throws Urzadzenie.Blad {
        int m = u.model();
        boolean zeta = m == 149 || m == 150;
        if (b.length < 54 || b[0] != 'B' || b[1] != 'M')
            throw new Urzadzenie.Blad(2, "Nieprawidłowy format bitmapy");
        if (klucz.equals("3") && zeta || klucz.contains(".")) {
            int rozmiar = m == 149 ? 111238 : m == 150 ? 131638 : m == 178 ? 385078 : b.length;
            if (b.length != rozmiar)
                throw new Urzadzenie.Blad(2, "Nieprawidłowy rozmiar bitmapy wygaszacza");
            return b;
        }
        int nr = Integer.parseInt(klucz);
        if (nr < 4 || nr > (zeta ? 7 : 11))
            throw new Urzadzenie.Blad(2, "Błędny numer bitmapy");
        if (b.length > MAKS_GRAFIKA)
            throw new Urzadzenie.Blad(2, "Zbyt duża bitmapa");
        return b;
    }

    private String wiersz(Urzadzenie u, String sciezka) {
        String nazwa = sciezka.substring(sciezka.lastIndexOf('/') + 1);
        LocalDateTime t = czasy.getOrDefault(sciezka, ObslugaZegar.teraz(u));
        int data = t.getDayOfMonth() | t.getMonthValue() << 5 | (t.getYear() - 1980) << 9;
        int czas = t.getSecond() / 2 | t.getMinute() << 5 | t.getHour() << 11;
        byte[] krotka = Arrays.copyOf(nazwa.toUpperCase().replaceAll("[^A-Z0-9._]", "_").getBytes(), 13);
        byte[] dluga = nazwa.getBytes(Charset.forName("IBM852"));
        byte[] w = new byte[26 + dluga.length + 1];
        int n = ObslugaOnline.plik(u, sciezka).length;
        w[0] = (byte) (n >> 24);
        w[1] = (byte) (n >> 16);
        w[2] = (byte) (n >> 8);
        w[3] = (byte) n;
        w[4] = (byte) (data >> 8);
        w[5] = (byte) data;
        w[6] = (byte) (czas >> 8);
        w[7] = (byte) czas;
        w[8] = 0x20;
        System.arraycopy(krotka, 0, w, 9, 13);
        System.arraycopy(dluga, 0, w, 26, dluga.length);
        return hex(w, 0, w.length);
    }

    static String hex(byte[] b, int od, int n) {
        StringBuilder s = new StringBuilder(2 * n);
        for (int i = od; i < od + n; i++)
            s.append(Character.forDigit((b[i] >> 4) & 15, 16)).append(Character.forDigit(b[i] & 15, 16));
        return s.toString().toUpperCase();
    }
}
