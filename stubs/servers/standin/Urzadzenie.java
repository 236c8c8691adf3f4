// Stand-in for the fiscal device (cash register / fiscal printer) the app talks to: a TCP server on
// 127.0.0.1 speaking comm's framing (STX payload ETX + 2 hex XOR), one client at a time. State =
// records "stem|key" from urzadzenie.txt, written by W commands, read by R; "druk" commands append to
// the print log; handler classes (Obsluga) add the rest. Run: java standin.Urzadzenie <model> [port].
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


public class Urzadzenie {
    public static final char GS = 0x1D, RS = 0x1E, US = 0x1F;

    /** An error reply: number and Polish text. */
    public static class Blad extends Exception {
        final int nr;

        public Blad(int nr, String tekst) {
            super(tekst);
            this.nr = nr;
        }
    }

    private final int model;
    private final Map<String, String[]> rekordy = new HashMap<>();
    private final Set<String> stemy = new HashSet<>();
    private final Map<String, String> druki = new HashMap<>();
    private final List<Obsluga> obslugi = new ArrayList<>();
    private final StringBuffer wydruki = new StringBuffer();
    private ServerSocket serwer;
    private volatile Socket klient;
    private boolean echo;

    public Urzadzenie(int model) {
        this.model = model;
        Map<String, String[]> dlaModelu = new HashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Urzadzenie.class.getResourceAsStream("urzadzenie.txt"), StandardCharsets.UTF_8))) {
            for (String linia; (linia = r.readLine()) != null; ) {
                if (linia.isBlank() || linia.startsWith("#"))
                    continue;
                String[] p = linia.split("\t", -1);
                String[] wartosci = Arrays.copyOfRange(p, Math.min(2, p.length), p.length);
                for (int i = 0; i < wartosci.length; i++)
                    wartosci[i] = odkoduj(wartosci[i]);
                if (p[0].equals("rekord"))
                    stemy.add(p[1]);
                else if (p[0].equals("dane"))
                    rekordy.put(p[1], wartosci);
                else if (p[0].equals("dane@" + model))
                    dlaModelu.put(p[1], wartosci);
                else if (p[0].equals("druk"))
                    druki.put(p[1], p.length > 2 ? p[2] : p[1]);
                else if (p[0].equals("klasa"))
                    obslugi.add((Obsluga) Class.forName(p[1]).getDeclaredConstructor().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException("urzadzenie.txt: " + e, e);
        }
        rekordy.putAll(dlaModelu);
    }

    private static String odkoduj(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                b.append(n == 'g' ? GS : n == 'r' ? RS : n == 'u' ? US : n == 't' ? '\t' : n);
            } else
                b.append(c);
        }
        return b.toString();
    }

    public int model() {
        return model;
    }

    public synchronized String[] rekord(String klucz) {
        String[] r = rekordy.get(klucz);
        return r == null ? null : r.clone();
    }

    public synchronized void zapisz(String klucz, String... pola) {
        rekordy.put(klucz, pola.clone());
    }

    public void drukuj(String tekst) {
        wydruki.append(tekst).append('\n');
        if (echo)
            System.out.println("[druk] " + tekst);
    }

    /** Everything printed so far. */
    public String wydruki() {
        return wydruki.toString();
    }

    /** Answers one request payload with a reply payload. */
    public String odpowiedz(String zadanie) {
        String[] p = zadanie.split(String.valueOf(GS), -1);
        String polecenie = p[0];
        String[] pola = Arrays.copyOfRange(p, 1, p.length);
        try {
            String[] wynik = wykonaj(polecenie, pola);
            return "0" + (wynik.length == 0 ? "" : GS + String.join(String.valueOf(GS), wynik));
        } catch (Blad b) {
            return b.nr + "" + GS + b.getMessage();
        } catch (RuntimeException e) {
            return "2" + GS + "Błędny parametr";
        }
    }

    private String[] wykonaj(String polecenie, String[] pola) throws Blad {
        for (Obsluga o : obslugi) {
            String[] w = o.obsluz(this, polecenie, pola);
            if (w != null)
                return w;
        }
        String stem = polecenie.length() == 3 ? polecenie.substring(0, 2) : "";
        if (stemy.contains(stem) && polecenie.charAt(2) == 'R') {
            String[] r = rekord(stem + "|" + (pola.length > 0 ? pola[0] : ""));
            if (r == null)
                throw new Blad(400, "Brak rekordu");
            return r;
        }
        if (stemy.contains(stem) && polecenie.charAt(2) == 'W') {
            if (pola.length < 1)
                throw new Blad(2, "Błędny parametr");
            String[] wpisy = Arrays.copyOfRange(pola, 1, pola.length);
            if (stem.equals("US") && pola[0].equals("Yp")
                    && Arrays.stream(wpisy).anyMatch(w -> w.isEmpty() || "BCE".indexOf(w.charAt(0)) < 0))
                throw new Blad(2, "Nieprawidłowy rekord ustawień");
            zapisz(stem + "|" + pola[0], stem.equals("US") ? scal(rekord(stem + "|" + pola[0]), wpisy) : wpisy);
            return new String[0];
        }
        if (druki.containsKey(polecenie)) {
            drukuj(druki.get(polecenie) + (pola.length > 0 ? " " + String.join(" | ", pola) : ""));
            return new String[0];
        }
        throw new Blad(1, "Nieznany rozkaz");
    }

    /** Entries of a settings record (US|), told apart by their first character: a write replaces those it carries. */
    private static String[] scal(String[] stare, String[] nowe) {
        Map<String, String> wpisy = new LinkedHashMap<>();
        for (String[] r : new String[][]{stare == null ? new String[0] : stare, nowe})
            for (String w : r)
                wpisy.put(w.substring(0, Math.min(1, w.length())), w);
        return wpisy.values().toArray(new String[0]);
    }

    /** Listens on 127.0.0.1 (port 0 = a free one); returns the port. */
    public synchronized int start(int port) throws IOException {
        serwer = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::sluchaj, "Urzadzenie-" + model);
        t.setDaemon(true);
        t.start();
        return serwer.getLocalPort();
    }

    public synchronized void stop() {
        try {
            serwer.close();
            if (klient != null)
                klient.close();
        } catch (IOException ignored) {
        }
    }

    private void sluchaj() {
        while (!serwer.isClosed()) {
            try (Socket s = serwer.accept()) {
                klient = s;
                InputStream we = s.getInputStream();
                OutputStream wy = s.getOutputStream();
                for (String zadanie; (zadanie = czytajRamke(we)) != null; ) {
                    if (zadanie.startsWith(NOVITUS)) {
                        String o = odpowiedzNovitus(zadanie.substring(1));
                        if (o != null)
                            wy.write(ramkaNovitus(o));
                    } else
                        wy.write(ramka(zadanie.equals("\0") ? "3" + GS + "Błąd sumy kontrolnej" : odpowiedz(zadanie)));
                    wy.flush();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /** Payload of the next frame, "\0" on a bad checksum, null at the end of the stream. */
    private static String czytajRamke(InputStream we) throws IOException {
        int b;
        while ((b = we.read()) != 0x02) {
            if (b < 0)
                return null;
            if (b == 0x1B && we.read() == 'P')
                return czytajNovitus(we);
        }
        ByteArrayOutputStream tresc = new ByteArrayOutputStream();
        int suma = 0;
        while ((b = we.read()) != 0x03) {
            if (b < 0)
                return null;
            tresc.write(b);
            suma ^= b;
        }
        String bcc = "" + (char) we.read() + (char) we.read();
        return bcc.equals(String.format("%02X", suma)) ? tresc.toString(StandardCharsets.UTF_8) : "\0";
    }

    // Protokół novitus (ESC P treść LRC ESC \\, LRC = 0xFF xor bajty treści, 2 znaki hex): handlery dostają
    // ramkę jako polecenie NOVITUS z treścią w pola[0] i zwracają treść odpowiedzi (pusta tablica = bez odpowiedzi).
    public static final String NOVITUS = "\u001B";

    /** NOVITUS + treść ramki ("\0" przy złej sumie), null na końcu strumienia. */
    private static String czytajNovitus(InputStream we) throws IOException {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        for (int b, p = -1; (b = we.read()) >= 0; p = b) {
            if (p == 0x1B && b == '\\') {
                byte[] t = r.toByteArray();
                int n = t.length - 3, lrc = 0xFF;
                for (int i = 0; i < n; i++)
                    lrc ^= t[i] & 0xFF;
                String tresc = new String(t, 0, Math.max(n, 0), StandardCharsets.ISO_8859_1);
                return NOVITUS + (n >= 0 && String.format("%02X", lrc).equalsIgnoreCase(new String(t, n, 2, StandardCharsets.ISO_8859_1)) ? tresc : "\0");
            }
            r.write(b);
        }
        return null;
    }

    private String odpowiedzNovitus(String tresc) {
        try {
            for (Obsluga o : obslugi) {
                String[] w = o.obsluz(this, NOVITUS, new String[]{tresc});
                if (w != null)
                    return w.length > 0 ? w[0] : null;
            }
        } catch (Blad | RuntimeException ignored) {
        }
        return null;
    }

    private static byte[] ramkaNovitus(String tresc) {
        byte[] b = tresc.getBytes(StandardCharsets.ISO_8859_1);
        int lrc = 0xFF;
        for (byte x : b)
            lrc ^= x & 0xFF;
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(0x1B);
        r.write('P');
        r.write(b, 0, b.length);
        r.writeBytes(String.format("%02X", lrc).getBytes(StandardCharsets.US_ASCII));
        r.write(0x1B);
        r.write('\\');
        return r.toByteArray();
    }

    private static byte[] ramka(String tresc) {
        byte[] b = tresc.getBytes(StandardCharsets.UTF_8);
        int suma = 0;
        for (byte x : b)
            suma ^= x & 0xFF;
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(0x02);
        r.write(b, 0, b.length);
        r.write(0x03);
        r.writeBytes(String.format("%02X", suma).getBytes(StandardCharsets.US_ASCII));
        return r.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        Urzadzenie u = new Urzadzenie(Integer.parseInt(args[0]));
        u.echo = true;
        int port = u.start(args.length > 1 ? Integer.parseInt(args[1]) : 6001);
        System.out.println("Urządzenie model " + u.model + " nasłuchuje na 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
