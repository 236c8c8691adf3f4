// Stand-in for the vendor's electronic service book (the dealer extranet API) that EkkrNoviComm calls.
// HTTP with JSON on 127.0.0.1. It keeps the registrations, inspections, interventions and ends of
// operation it is sent, and answers device lists, servicemen, history and device information from
// them and from its data file ksiazka_serwisowa.json (dealer, servicemen, devices issued to the
// dealer, authorisations, one earlier registration). Every request must carry the dealer's SAP
// number (header numerSAP) and the API key the stand-in was started with (header kluczAPI).
// By hand: java -cp <classes+gson> standin.KsiazkaSerwisowa <klucz API> [port, 8090]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class KsiazkaSerwisowa {
    public final List<JsonObject> rejestracje = new CopyOnWriteArrayList<>();
    public final List<JsonObject> przeglady = new CopyOnWriteArrayList<>();
    public final List<JsonObject> interwencje = new CopyOnWriteArrayList<>();
    public final List<JsonObject> zakonczenia = new CopyOnWriteArrayList<>();
    public final JsonObject dane;
    final String klucz;
    HttpServer serwer;

    /** An error answer: HTTP status and Polish message. */
    static class Blad extends RuntimeException {
        final int kod;

        Blad(int kod, String opis) {
            super(opis);
            this.kod = kod;
        }
    }

    KsiazkaSerwisowa(String klucz) throws IOException {
        this.klucz = klucz;
        try (InputStream is = plik("ksiazka_serwisowa.json")) {
            dane = new Gson().fromJson(new InputStreamReader(is, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement r : dane.getAsJsonArray("rejestracje")) rejestracje.add(r.getAsJsonObject());
    }

    /** A data file beside this class: from the class path, else from the project's tree. */
    static InputStream plik(String nazwa) throws IOException {
        InputStream is = KsiazkaSerwisowa.class.getResourceAsStream("/standin/" + nazwa);
        return is != null ? is : new FileInputStream("stubs/servers/standin/" + nazwa);
    }

    public static KsiazkaSerwisowa start(int port, String klucz) throws IOException {
        KsiazkaSerwisowa k = new KsiazkaSerwisowa(klucz);
        k.serwer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        k.serwer.createContext("/", k::obsluz);
        k.serwer.start();
        return k;
    }

    public String adres() {
        return "http://127.0.0.1:" + serwer.getAddress().getPort();
    }

    public void stop() {
        serwer.stop(0);
    }

    public static void main(String[] a) throws IOException {
        KsiazkaSerwisowa k = start(a.length > 1 ? Integer.parseInt(a[1]) : 8090, a[0]);
        System.out.println("Książka serwisowa (stand-in): " + k.adres() + ", numer SAP " + k.tekst(k.dane, "numerSAP"));
    }

    void obsluz(HttpExchange x) throws IOException {
        int kod = 200;
        String odp;
        try {
            String tresc = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            sprawdzKlucz(x.getRequestHeaders().getFirst("numerSAP"), x.getRequestHeaders().getFirst("kluczAPI"));
            synchronized (this) {
                odp = odpowiedz(x.getRequestMethod() + " " + x.getRequestURI().getPath(),
                        parametry(x.getRequestURI().getRawQuery()), tresc);
            }
        } catch (Blad b) {
            kod = b.kod;
            odp = blad(b.getMessage());
        } catch (Exception e) {
            kod = 500;
            odp = blad("Błąd serwera: " + e);
        }
        byte[] b = odp.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(kod, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    /** The sign-in: the dealer's SAP number and the configured key, not expired. */
    void sprawdzKlucz(String sap, String kluczAPI) {
        if (!tekst(dane, "numerSAP").equals(sap) || !klucz.equals(kluczAPI))
            throw new Blad(401, "Nieprawidłowy numer SAP lub klucz API");
        if (dzis().compareTo(tekst(dane, "dataWaznosciKlucza")) > 0)
            throw new Blad(401, "Klucz API stracił ważność " + tekst(dane, "dataWaznosciKlucza"));
    }

    String odpowiedz(String zapytanie, Map<String, String> p, String tresc) {
        switch (zapytanie) {
            case "GET /klucz": {
                JsonObject o = wersja();
                o.addProperty("dataWaznosci", tekst(dane, "dataWaznosciKlucza"));
                o.addProperty("KluczAutoryzacji", UUID.randomUUID().toString());
                return o.toString();
            }
            case "GET /serwisanci": {
                JsonObject o = wersja();
                o.add("listaSerwisantow", dane.get("serwisanci"));
                return o.toString();
            }
            case "GET /urzadzenia":
                return "true".equals(p.get("zarejestrowane")) ? zarejestrowane(p) : niezarejestrowane(p);
            case "POST /rejestracja":
                return rejestracja(formularz(tresc, "DataRejestracji"));
            case "POST /przeglad":
                return wpis(przeglady, formularz(tresc, "DataPrzegladu"));
            case "POST /interwencja":
                return wpis(interwencje, formularz(tresc, "DataStart"));
            case "POST /zakonczenie":
                return wpis(zakonczenia, formularz(tresc, "DataZakoczeniaDzialania"));
            case "GET /urzadzenie":
                return urzadzenie(p.get("nr"), "true".equals(p.get("sn")));
            case "GET /historia/dane":
                return daneUrzadzenia(rejestracjaDoHistorii(p));
            case "GET /historia/przeglady":
                return historia(przeglady, rejestracjaDoHistorii(p));
            case "GET /historia/naprawy":
                return historia(interwencje, rejestracjaDoHistorii(p));
            case "GET /historia/upowaznienia": {
                List<JsonObject> upowaznienia = new ArrayList<>();
                for (JsonElement e : dane.getAsJsonArray("upowaznienia")) upowaznienia.add(e.getAsJsonObject());
                return historia(upowaznienia, rejestracjaDoHistorii(p));
            }
        }
        throw new Blad(404, "Nieznane zapytanie: " + zapytanie);
    }

    JsonObject formularz(String tresc, String poleDaty) {
        JsonObject f = new Gson().fromJson(tresc, JsonObject.class);
        for (String pole : new String[]{"WersjaAPI", "nrSeryjny", "nrUnikatowy", "NIPFirmy", poleDaty})
            if (tekst(f, pole).isEmpty()) throw new Blad(400, "Brak wymaganego pola: " + pole);
        return f;
    }

    String rejestracja(JsonObject r) {
        if (urzadzenie(nu(tekst(r, "nrUnikatowy"))) == null)
            throw new Blad(404, "Urządzenie " + tekst(r, "nrUnikatowy") + " nie zostało wydane temu dealerowi");
        if (rejestracja(nu(tekst(r, "nrUnikatowy"))) != null)
            throw new Blad(409, "Urządzenie " + tekst(r, "nrUnikatowy") + " jest już zarejestrowane");
        r.addProperty("DataWpisu", dzis());
        rejestracje.add(r);
        return blad("");
    }

    /** An inspection, intervention or end of operation of a registered, working device. */
    String wpis(List<JsonObject> lista, JsonObject w) {
        JsonObject r = rejestracja(nu(tekst(w, "nrUnikatowy")));
        if (r == null)
            throw new Blad(404, "Urządzenie " + tekst(w, "nrUnikatowy") + " nie jest zarejestrowane w książce serwisowej");
        if (!tekst(r, "NIPFirmy").equals(tekst(w, "NIPFirmy")))
            throw new Blad(409, "NIP " + tekst(w, "NIPFirmy") + " nie zgadza się z rejestracją urządzenia");
        if (zakonczenie(r) != null)
            throw new Blad(409, "Urządzenie zakończyło pracę " + tekst(zakonczenie(r), "DataZakoczeniaDzialania"));
        if (tekst(w, "DataWpisu").isEmpty()) w.addProperty("DataWpisu", dzis());
        w.addProperty("GodzinaWpisu", new SimpleDateFormat("HH:mm").format(new Date()));
        lista.add(w);
        return blad("");
    }

    String zarejestrowane(Map<String, String> p) {
        JsonArray lista = new JsonArray();
        for (JsonObject r : rejestracje) {
            if (!wZakresie(tekst(r, "DataRejestracji"), p)) continue;
            JsonObject u = urzadzenie(nu(tekst(r, "nrUnikatowy")));
            JsonObject z = zakonczenie(r);
            JsonObject o = new JsonObject();
            String[][] pola = {{"DataFiskalizacji", "DataFiskalizacji"}, {"DataInstalacji", "DataInstalacji"},
                    {"DataRejestracji", "DataRejestracji"}, {"KodPocztowyKlienta", "KodPocztowyFirmy"},
                    {"KodPocztowyLokalizacji", "KodPocztowyInstalacji"}, {"Lokalizacja", "LokalizacjaInstalacji"},
                    {"MiejscowoscKlienta", "MiejscowoscFirmy"}, {"MiejscowoscLokalizacji", "PocztaInstalacji"},
                    {"NIPKlienta", "NIPFirmy"}, {"NazwaKlienta", "NazwaFirmy"}, {"NumerDomuKlienta", "NumerDomuFirmy"},
                    {"NumerLokaluKlienta", "NumerLokaluFirmy"}, {"UlicaKlienta", "UlicaFirmy"},
                    {"UlicaLokalizacji", "UlicaInstalacji"}, {"numerSeryjny", "nrSeryjny"}, {"numerUnikatowy", "nrUnikatowy"}};
            for (String[] pole : pola) o.addProperty(pole[0], tekst(r, pole[1]));
            o.addProperty("Zlomowane", z == null ? "" : tekst(z, "Zlomowane"));
            o.addProperty("innyDealerSerwisujacy", tekst(u, "innyDealerSerwisujący"));
            o.addProperty("marka", tekst(u, "marka"));
            lista.add(o);
        }
        JsonObject o = wersja();
        o.add("listaZarejestrowane", lista);
        return o.toString();
    }

    String niezarejestrowane(Map<String, String> p) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : dane.getAsJsonArray("urzadzenia")) {
            JsonObject u = e.getAsJsonObject();
            if (!wZakresie(tekst(u, "dataWydania"), p) || rejestracja(nu(tekst(u, "numerUnikatowy"))) != null) continue;
            JsonObject o = new JsonObject();
            for (String pole : new String[]{"numerSeryjny", "numerUnikatowy", "dataWydania", "nazwa", "marka", "innyDealerSerwisujący"})
                o.addProperty(pole, tekst(u, pole));
            lista.add(o);
        }
        JsonObject o = wersja();
        o.add("listaNieZarejestrowane", lista);
        o.addProperty("Bledy", "");
        return o.toString();
    }

    /** Online information about a device issued to the dealer, by serial or unique number. */
    String urzadzenie(String nr, boolean toJestSN) {
        JsonObject u = null;
        for (JsonElement e : dane.getAsJsonArray("urzadzenia")) {
            JsonObject d = e.getAsJsonObject();
            if (toJestSN ? sn(tekst(d, "numerSeryjny")).equals(sn(nr)) : nu(tekst(d, "numerUnikatowy")).equals(nu(nr))) u = d;
        }
        if (u == null) throw new Blad(404, "Nie znaleziono urządzenia o numerze " + nr);
        JsonObject o = new JsonObject();
        for (String pole : new String[]{"model", "fw", "fwVer", "fwSub", "cardId", "lastUpdate", "lastSentDocNum", "lastSavedDocNum"})
            o.add(pole, u.get(pole));
        o.addProperty("serialNumber", tekst(u, "numerSeryjny"));
        o.addProperty("uniqueNumber", tekst(u, "numerUnikatowy"));
        JsonObject r = rejestracja(nu(tekst(u, "numerUnikatowy")));
        o.addProperty("isFiscal", r != null && tekst(r, "jestFiskalizacja").equals("TAK"));
        if (r != null) {
            o.addProperty("fiscalDate", tekst(r, "DataFiskalizacji") + "T" + tekst(r, "GodzinaFiskalizacji") + ":00");
            o.addProperty("regNo", tekst(r, "NumerEwidencyjnyUS"));
            o.addProperty("nip", tekst(r, "NIPFirmy"));
            o.addProperty("servicemanId", tekst(r, "SerwisantFirmy"));
            String ostatni = "";
            for (JsonObject w : przeglady)
                if (nu(tekst(w, "nrUnikatowy")).equals(nu(tekst(r, "nrUnikatowy"))) && tekst(w, "DataPrzegladu").compareTo(ostatni) > 0)
                    ostatni = tekst(w, "DataPrzegladu");
            if (!ostatni.isEmpty()) o.addProperty("lastMaintenance", ostatni + "T00:00:00");
        }
        return o.toString();
    }

    JsonObject rejestracjaDoHistorii(Map<String, String> p) {
        JsonObject r = rejestracja(nu(p.get("nrUnikatowy")));
        if (r == null)
            throw new Blad(404, "Urządzenie " + p.get("nrUnikatowy") + " nie jest zarejestrowane w książce serwisowej");
        if (!tekst(r, "NIPFirmy").equals(p.get("nip")))
            throw new Blad(404, "Brak danych urządzenia dla NIP " + p.get("nip"));
        return r;
    }

    String daneUrzadzenia(JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonObject z = zakonczenie(r);
        if (z != null) {
            o.addProperty("dataZakonczenia", tekst(z, "DataZakoczeniaDzialania"));
            o.addProperty("przyczynaZakonczenia", tekst(z, "PrzyczynaZakonczenia"));
            o.addProperty("zlomowane", tekst(z, "Zlomowane"));
        }
        return o.toString();
    }

    String historia(List<JsonObject> lista, JsonObject r) {
        JsonArray wynik = new JsonArray();
        for (JsonObject w : lista)
            if (nu(tekst(w, "nrUnikatowy")).equals(nu(tekst(r, "nrUnikatowy")))) wynik.add(w);
        if (wynik.size() == 0) throw new Blad(404, "Brak wpisów w książce serwisowej");
        return wynik.toString();
    }

    JsonObject urzadzenie(String nu) {
        for (JsonElement e : dane.getAsJsonArray("urzadzenia"))
            if (nu(tekst(e.getAsJsonObject(), "numerUnikatowy")).equals(nu)) return e.getAsJsonObject();
        return null;
    }

    JsonObject rejestracja(String nu) {
        for (JsonObject r : rejestracje) if (nu(tekst(r, "nrUnikatowy")).equals(nu)) return r;
        return null;
    }

    JsonObject zakonczenie(JsonObject r) {
        for (JsonObject z : zakonczenia)
            if (nu(tekst(z, "nrUnikatowy")).equals(nu(tekst(r, "nrUnikatowy")))) return z;
        return null;
    }

    static boolean wZakresie(String data, Map<String, String> p) {
        String od = p.getOrDefault("dataOd", ""), dO = p.getOrDefault("dataDo", "");
        return (od.isEmpty() || data.compareTo(od) >= 0) && (dO.isEmpty() || data.compareTo(dO) <= 0);
    }

    static String nu(String s) {
        return s == null ? "" : s.replace(" ", "").toUpperCase();
    }

    /** Serial numbers compare without separators and leading zeros. */
    static String sn(String s) {
        return s == null ? "" : s.replaceAll("[^0-9A-Za-z]", "").replaceFirst("^0+", "").toUpperCase();
    }

    static String tekst(JsonObject o, String pole) {
        return o == null || !o.has(pole) || o.get(pole).isJsonNull() ? "" : o.get(pole).getAsString();
    }

    static String dzis() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static JsonObject wersja() {
        JsonObject o = new JsonObject();
        o.addProperty("WersjaAPI", "01.01");
        return o;
    }

    static String blad(String opis) {
        JsonObject o = wersja();
        o.addProperty("Bledy", opis);
        return o.toString();
    }

    static Map<String, String> parametry(String zapytanie) {
        Map<String, String> p = new HashMap<>();
        if (zapytanie != null)
            for (String para : zapytanie.split("&")) {
                int i = para.indexOf('=');
                if (i > 0) p.put(para.substring(0, i), URLDecoder.decode(para.substring(i + 1), StandardCharsets.UTF_8));
            }
        return p;
    }
}
