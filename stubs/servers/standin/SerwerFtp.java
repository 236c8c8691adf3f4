// Stand-in for the vendor's FTP drop that stampa_send uploads to: a small FTP server on 127.0.0.1 (one
// user and password given at its start; passive mode; TYPE, CWD, PWD, MKD, STOR, RETR, SIZE, DELE, QUIT)
// storing into a directory it is given. By hand: java standin.SerwerFtp [port, 2121] [katalog] [user] [password]
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SerwerFtp {
    private final Path katalog;
    private final String uzytkownik, haslo;
    private final ServerSocket serwer;

    private SerwerFtp(int port, Path katalog, String uzytkownik, String haslo) throws IOException {
        this.katalog = katalog.toAbsolutePath().normalize();
        this.uzytkownik = uzytkownik;
        this.haslo = haslo;
        Files.createDirectories(this.katalog.resolve("Fibo"));
        serwer = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!serwer.isClosed()) {
                try {
                    Socket s = serwer.accept();
                    Thread k = new Thread(() -> sesja(s), "SerwerFtp-sesja");
                    k.setDaemon(true);
                    k.start();
                } catch (IOException ignored) {
                }
            }
        }, "SerwerFtp");
        t.setDaemon(true);
        t.start();
    }

    public static SerwerFtp start(int port, Path katalog, String uzytkownik, String haslo) throws IOException {
        return new SerwerFtp(port, katalog, uzytkownik, haslo);
    }

    public int port() {
        return serwer.getLocalPort();
    }

    public void stop() {
        try {
            serwer.close();
        } catch (IOException ignored) {
        }
    }

    private void sesja(Socket s) {
        ServerSocket dane = null;
        try (s; BufferedReader we = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter wy = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8)) {
            odp(wy, "220 Serwer FTP (stand-in) gotowy");
            String user = null, cwd = "/";
            boolean zalogowany = false;
            for (String linia; (linia = we.readLine()) != null; ) {
                int sp = linia.indexOf(' ');
                String cmd = (sp < 0 ? linia : linia.substring(0, sp)).toUpperCase();
                String arg = sp < 0 ? "" : linia.substring(sp + 1);
                if (cmd.equals("USER")) {
                    user = arg;
                    odp(wy, "331 Podaj hasło");
                    continue;
                }
                if (cmd.equals("PASS")) {
                    zalogowany = uzytkownik.equals(user) && haslo.equals(arg);
                    odp(wy, zalogowany ? "230 Zalogowano" : "530 Błędny użytkownik lub hasło");
                    continue;
                }
                if (cmd.equals("QUIT")) {
                    odp(wy, "221 Do widzenia");
                    return;
                }
                if (!zalogowany) {
                    odp(wy, "530 Nie zalogowano");
                    continue;
                }
                Path p = plik(cwd, arg);
                switch (cmd) {
                    case "SYST": odp(wy, "215 UNIX Type: L8"); break;
                    // TYPE, MODE and STRU get 200 whatever their argument and change nothing:
                    // every transfer is byte for byte, so TYPE A does not convert line ends as an
                    // FTP server would.
                    case "NOOP": case "TYPE": case "MODE": case "STRU": odp(wy, "200 OK"); break;
                    case "PWD": odp(wy, "257 \"" + cwd + "\""); break;
                    case "CWD":
                        if (p != null && Files.isDirectory(p)) {
                            cwd = "/" + katalog.relativize(p).toString().replace('\\', '/');
                            odp(wy, "250 OK");
                        } else
                            odp(wy, "550 Brak katalogu");
                        break;
                    case "MKD":
                        if (p == null) odp(wy, "550 Błędna ścieżka");
                        else { Files.createDirectories(p); odp(wy, "257 Utworzono"); }
                        break;
                    case "SIZE":
                        if (p != null && Files.isRegularFile(p)) odp(wy, "213 " + Files.size(p));
                        else odp(wy, "550 Brak pliku");
                        break;
                    case "DELE":
                        if (p != null && Files.deleteIfExists(p)) odp(wy, "250 Usunięto");
                        else odp(wy, "550 Brak pliku");
                        break;
                    case "PASV":
                        if (dane != null) dane.close();
                        dane = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                        odp(wy, "227 Entering Passive Mode (127,0,0,1," + (dane.getLocalPort() >> 8) + "," + (dane.getLocalPort() & 0xFF) + ")");
                        break;
                    case "EPSV":
                        if (dane != null) dane.close();
                        dane = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                        odp(wy, "229 Entering Extended Passive Mode (|||" + dane.getLocalPort() + "|)");
                        break;
                    case "STOR":
                    case "RETR":
                        // Only passive mode exists here: PORT and EPRT fall to 502, so a transfer
                        // not preceded by PASV or EPSV gets 425. In active mode, an FTP server
                        // would instead connect out to the client.
                        if (dane == null) { odp(wy, "425 Najpierw PASV"); break; }
                        if (p == null || (cmd.equals("STOR") ? !Files.isDirectory(p.getParent()) : !Files.isRegularFile(p))) {
                            odp(wy, "550 Błędna ścieżka");
                            dane.close();
                            dane = null;
                            break;
                        }
                        odp(wy, "150 Otwieram połączenie danych");
                        // If the client does not connect within 10 seconds, accept throws an
                        // IOException that leaves the command loop and ends the whole session with
                        // no 425 reply, unlike an FTP server, which would keep the control
                        // connection.
                        dane.setSoTimeout(10000);
                        try (Socket d = dane.accept()) {
                            if (cmd.equals("STOR")) {
                                try (InputStream is = d.getInputStream()) {
                                    Files.copy(is, p, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                                }
                            } else {
                                try (OutputStream os = d.getOutputStream()) {
                                    Files.copy(p, os);
                                }
                            }
                        } finally {
                            dane.close();
                            dane = null;
                        }
                        odp(wy, "226 Przesłano");
                        break;
                    // LIST, NLST, CDUP, RNFR, RNTO, RMD and any other command not matched above
                    // are refused with 502.
                    default: odp(wy, "502 Nieobsługiwane polecenie");
                }
            }
        } catch (IOException ignored) {
        } finally {
            try {
                if (dane != null) dane.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Path of arg (absolute or relative to cwd) inside the directory; null when it leaves it. */
    private Path plik(String cwd, String arg) {
        String s = arg.startsWith("/") ? arg : cwd + "/" + arg;
        Path p = katalog.resolve(s.replaceFirst("^/+", "")).normalize();
        return p.startsWith(katalog) ? p : null;
    }

    private static void odp(PrintWriter wy, String tekst) {
        wy.print(tekst + "\r\n");
        wy.flush();
    }

    public static void main(String[] a) throws Exception {
        SerwerFtp s = start(a.length > 0 ? Integer.parseInt(a[0]) : 2121, Paths.get(a.length > 1 ? a[1] : "ftp"),
                a.length > 2 ? a[2] : "ftp_user", a.length > 3 ? a[3] : "FTP_PASSWORD_PLACEHOLDER");
        System.out.println("Serwer FTP (stand-in): 127.0.0.1:" + s.port() + ", katalog " + s.katalog);
        Thread.currentThread().join();
    }
}
