// Stand-in for the statistics office's company search (BIR REGON, SOAP 1.2 over HTTPS) that daneGUS
// calls: Zaloguj checks the user key the stand-in was started with and opens a session;
// DaneSzukajPodmioty, with that session in the "sid" header, looks the NIP up in gus_podmioty.json
// and answers the company as the escaped XML document BIR sends, or an empty result. Its TLS key and
// self-signed certificate (127.0.0.1, localhost) are in gus.p12; the same certificate is the app's
// res/raw/gus_chain. By hand: java -cp <classes+gson> standin.Gus [klucz, YOUR_BIR_API_KEY] [port, 8443]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Gus {
    final String klucz;
    final Map<String, JsonObject> podmioty = new ConcurrentHashMap<>();
    public final Set<String> sesje = ConcurrentHashMap.newKeySet();
    HttpsServer serwer;

    Gus(String klucz) throws IOException {
        this.klucz = klucz;
        try (InputStream is = KsiazkaSerwisowa.plik("gus_podmioty.json")) {
            for (JsonElement e : new Gson().fromJson(new InputStreamReader(is, StandardCharsets.UTF_8), JsonElement.class).getAsJsonArray())
                podmioty.put(e.getAsJsonObject().get("Nip").getAsString(), e.getAsJsonObject());
        }
    }

    public static Gus start(int port, String klucz) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream is = KsiazkaSerwisowa.plik("gus.p12")) {
            ks.load(is, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        Gus g = new Gus(klucz);
        g.serwer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        g.serwer.setHttpsConfigurator(new HttpsConfigurator(ctx));
        g.serwer.createContext("/", g::obsluz);
        g.serwer.start();
        return g;
    }

    public String adres() {
        return "https://127.0.0.1:" + serwer.getAddress().getPort() + "/wsBIR/UslugaBIRzewnPubl.svc";
    }

    public void stop() {
        serwer.stop(0);
    }

    public static void main(String[] a) throws Exception {
        Gus g = start(a.length > 1 ? Integer.parseInt(a[1]) : 8443, a.length > 0 ? a[0] : "YOUR_BIR_API_KEY");
        System.out.println("Wyszukiwarka GUS (stand-in): " + g.adres());
    }

    void obsluz(HttpExchange x) throws IOException {
        String zadanie = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String odp;
        if (zadanie.contains("/Zaloguj</wsa:Action>")) {
            String sid = "";
            if (klucz.equals(pole(zadanie, "ns:pKluczUzytkownika"))) {
                sid = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                sesje.add(sid);
            }
            odp = koperta("Zaloguj", sid);
        } else if (zadanie.contains("/DaneSzukajPodmioty</wsa:Action>")) {
            // Only the dat:Nip search parameter is read here, while BIR also searches by REGON and
            // KRS numbers.
            JsonObject p = sesje.contains(x.getRequestHeaders().getFirst("sid")) ? podmioty.get(pole(zadanie, "dat:Nip")) : null;
            String wynik = "";
            if (p != null) {
                StringBuilder dane = new StringBuilder("<root><dane>");
                for (Map.Entry<String, JsonElement> e : p.entrySet())
                    dane.append('<').append(e.getKey()).append('>').append(xml(e.getValue().getAsString()))
                            .append("</").append(e.getKey()).append('>');
                wynik = xml(dane.append("</dane></root>").toString());
            }
            odp = koperta("DaneSzukajPodmioty", wynik);
        } else {
            odp = "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\"><s:Body><s:Fault><s:Reason>"
                    + "<s:Text xml:lang=\"pl\">Nieznana operacja</s:Text></s:Reason></s:Fault></s:Body></s:Envelope>";
        }
        byte[] b = odp.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        x.sendResponseHeaders(odp.contains("s:Fault") ? 500 : 200, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    static String koperta(String operacja, String wynik) {
        return "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:a=\"http://www.w3.org/2005/08/addressing\">"
                + "<s:Header><a:Action s:mustUnderstand=\"1\">http://CIS/BIR/PUBL/2014/07/IUslugaBIRzewnPubl/" + operacja
                + "Response</a:Action></s:Header><s:Body><" + operacja + "Response xmlns=\"http://CIS/BIR/PUBL/2014/07\"><"
                + operacja + "Result>" + wynik + "</" + operacja + "Result></" + operacja + "Response></s:Body></s:Envelope>";
    }

    /** Text of the first element with this tag, entities decoded. */
    static String pole(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
