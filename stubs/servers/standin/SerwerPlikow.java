// Stand-in for the vendor's download server (certificates under /apk/, the WiFi-module firmware and the
// list of its current versions under /apk/wifi/) and, with TLS, for the HTTPS servers that testSieci
// reaches: serves the files of a directory (default: pliki/ beside this class) on 127.0.0.1, a directory
// answers its listing, anything else 404. TLS uses gus.p12 (self-signed, 127.0.0.1).
// By hand: java standin.SerwerPlikow [port, 8080] [katalog] [https]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SerwerPlikow {
    private final Path katalog;
    private HttpServer serwer;
    /** Paths asked for, in order (e.g. "/apk/wifi/esp.rps"). */
    public final java.util.List<String> zadania = new java.util.concurrent.CopyOnWriteArrayList<>();

    private SerwerPlikow(Path katalog) {
        this.katalog = katalog.toAbsolutePath().normalize();
    }

    /** The files this stand-in ships with. */
    public static Path pliki() throws Exception {
        URL u = SerwerPlikow.class.getResource("/standin/pliki");
        return u != null ? Paths.get(u.toURI()) : Paths.get("stubs/servers/standin/pliki");
    }

    public static SerwerPlikow start(int port, Path katalog, boolean https) throws Exception {
        SerwerPlikow s = new SerwerPlikow(katalog);
        InetSocketAddress adres = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (https) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream is = Files.newInputStream(pliki().resolveSibling("gus.p12"))) {
                ks.load(is, "standin".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "standin".toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            HttpsServer h = HttpsServer.create(adres, 0);
            h.setHttpsConfigurator(new HttpsConfigurator(ctx));
            s.serwer = h;
        } else
            s.serwer = HttpServer.create(adres, 0);
        s.serwer.createContext("/", s::obsluz);
        s.serwer.start();
        return s;
    }

    public int port() {
        return serwer.getAddress().getPort();
    }

    /** Address for the app's setting, e.g. "http://127.0.0.1:8080". */
    public String adres() {
        return (serwer instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + port();
    }

    public void stop() {
        serwer.stop(0);
    }

    private void obsluz(HttpExchange x) throws IOException {
        String sciezka = x.getRequestURI().getPath();
        zadania.add(sciezka);
        Path p = katalog.resolve(sciezka.replaceFirst("^/+", "")).normalize();
        byte[] b;
        int kod = 200;
        if (!p.startsWith(katalog) || !Files.exists(p)) {
            kod = 404;
            b = ("Brak pliku " + sciezka).getBytes(StandardCharsets.UTF_8);
        } else if (Files.isDirectory(p)) {
            try (Stream<Path> l = Files.list(p)) {
                b = l.map(f -> f.getFileName() + (Files.isDirectory(f) ? "/" : "")).sorted()
                        .collect(Collectors.joining("\n", "", "\n")).getBytes(StandardCharsets.UTF_8);
            }
        } else
            b = Files.readAllBytes(p);
        x.sendResponseHeaders(kod, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    public static void main(String[] a) throws Exception {
        SerwerPlikow s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080, a.length > 1 ? Paths.get(a[1]) : pliki(),
                a.length > 2 && a[2].equals("https"));
        System.out.println("Serwer plików (stand-in): " + s.adres() + " z katalogu " + s.katalog);
    }
}
