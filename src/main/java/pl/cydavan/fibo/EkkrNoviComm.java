/*
 * Talks to the electronic service book (the dealer extranet) over HTTP with JSON. Every request
 * carries the dealer's SAP number and API key from the settings saved by ekkr_ekran_ustawien_novi;
 * the server's address is the setting ADRES_SERWERA (the code names no address, so it has no
 * default). The calls are synchronous and run in the callers' background tasks. None of them
 * throws: failures come back as the error text, an error entry or null, as each caller expects.
 */
package pl.cydavan.fibo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

class EkkrNoviComm {
    /**
     * Settings key of the server's base address, e.g. "http://127.0.0.1:8090".
     */
    static final String ADRES_SERWERA = "adresKsiazkiSerwisowej";
    static final int LIMIT_CZASU = 15_000;

    /**
     * HTTP status and body of one reply.
     */
    static class Odpowiedz {
        int kod;
        String tresc;

        /**
         * The server's message: "Bledy" of a JSON reply, else the body, else the status.
         */
        String blad() {
            try {
                JsonObject o = new Gson().fromJson(tresc, JsonObject.class);
                if (o != null && o.has("Bledy") && !TextUtils.isEmpty(o.get("Bledy").getAsString()))
                    return o.get("Bledy").getAsString();
            } catch (Exception ignored) {
            }
            if (kod == 200) return "";
            return TextUtils.isEmpty(tresc) ? "Błąd serwera (HTTP " + kod + ")" : tresc;
        }
    }

    static Odpowiedz zapytanie(String metoda, String sciezka, String json) throws Exception {
        String adres = globale.odczytUstawieniaString(globale.c, ADRES_SERWERA);
        if (TextUtils.isEmpty(adres))
            throw new Exception("Nie ustawiono adresu serwera książki serwisowej");
        HttpURLConnection conn = (HttpURLConnection) new URL(adres + sciezka).openConnection();
        try {
            conn.setConnectTimeout(LIMIT_CZASU);
            conn.setReadTimeout(LIMIT_CZASU);
            conn.setRequestMethod(metoda);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("numerSAP", globale.odczytUstawieniaString(globale.c, ekkr_ekran_ustawien_novi.NUMER_SAP));
            conn.setRequestProperty("kluczAPI", globale.odczytUstawieniaString(globale.c, ekkr_ekran_ustawien_novi.KLUCZ_API));
            if (json != null) {
                byte[] tresc = json.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setFixedLengthStreamingMode(tresc.length);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(tresc);
                }
            }
            Odpowiedz o = new Odpowiedz();
            o.kod = conn.getResponseCode();
            InputStream is = o.kod < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bufor = new ByteArrayOutputStream();
            if (is != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = is.read(b)) != -1) bufor.write(b, 0, n);
                is.close();
            }
            o.tresc = bufor.toString("UTF-8");
            return o;
        } finally {
            conn.disconnect();
        }
    }

    static String kodUrl(String s) throws Exception {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }

    static String bladPolaczenia(Exception e) {
        return "Błąd komunikacji z serwerem:\n" + e.getLocalizedMessage();
    }

    /**
     * List of registered (true) or unregistered devices between two dates; on success odpowiedz
     * holds the raw JSON that ekkr_wybor_urzadzenia_novi reads.
     */
    static ReturnedObject getListe(String dataOd, String dataDo, boolean zarejestrowane) {
        ReturnedObject wynik = new ReturnedObject();
        try {
            Odpowiedz o = zapytanie("GET", "/urzadzenia?zarejestrowane=" + zarejestrowane
                    + "&dataOd=" + kodUrl(dataOd) + "&dataDo=" + kodUrl(dataDo), null);
            wynik.bledy = o.blad();
            if (o.kod != 200 && wynik.bledy.isEmpty()) wynik.bledy = "Błąd serwera (HTTP " + o.kod + ")";
            if (!wynik.bledy.isEmpty()) return wynik;
            // the list screen dereferences the list, so a reply without one is an error
            Object lista = zarejestrowane
                    ? new Gson().fromJson(o.tresc, ekkr_c_zarejstrowane_urzadzenia_lista.class).getListaZarejestrowane()
                    : new Gson().fromJson(o.tresc, ekkr_c_niezarejestrowane_urzadzenia_lista.class).getListaNieZarejestrowane();
            if (lista == null) wynik.bledy = "Błędna odpowiedź serwera";
            else wynik.odpowiedz = o.tresc;
        } catch (Exception e) {
            wynik.bledy = bladPolaczenia(e);
        }
        return wynik;
    }

    /**
     * Posts one form; "" means accepted, anything else is the error text.
     */
    static String wyslijFormularz(String sciezka, Callable<String> json) {
        String tresc;
        try {
            tresc = json.call();
        } catch (Exception e) {
            // e.g. an intervention whose end has no time
            return "Błędne dane formularza:\n" + e.getLocalizedMessage();
        }
        try {
            Odpowiedz o = zapytanie("POST", sciezka, tresc);
            String blad = o.blad();
            return o.kod == 200 || !blad.isEmpty() ? blad : "Błąd serwera (HTTP " + o.kod + ")";
        } catch (Exception e) {
            return bladPolaczenia(e);
        }
    }

    static String sendRejestracje(ekkr_c_rejestracja_novi r) {
        return wyslijFormularz("/rejestracja", r::getJson);
    }

    static String sendInterwencje(ekkr_c_interwencja_novi i) {
        return wyslijFormularz("/interwencja", i::getJson);
    }

    static String sendPrzeglad(ekkr_c_przeglad_novi p) {
        return wyslijFormularz("/przeglad", p::getJson);
    }

    static String sendZakonczenie(ekkr_c_zezlomowanie_urzadzenia_novi z) {
        return wyslijFormularz("/zakonczenie", z::getJson);
    }

    /**
     * The dealer's servicemen, or null when they could not be read.
     */
    static ServiceApiData readSerwisanci() {
        try {
            Odpowiedz o = zapytanie("GET", "/serwisanci", null);
            if (o.kod != 200) return null;
            ServiceApiData dane = new Gson().fromJson(o.tresc, ServiceApiData.class);
            if (dane == null || dane.getListaSerwisantow() == null) return null;
            dane.getListaSerwisantow().removeIf(s -> s == null || s.getNrPlomby() == null);
            return dane;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Online information about a device, by its serial (toJestSN) or unique number; null on
     * failure, with the reason in comm.errorText.
     */
    static InfoOUrzadzeniuExtranet readOnlineDeviceInfo(String nr, boolean toJestSN) {
        try {
            Odpowiedz o = zapytanie("GET", "/urzadzenie?nr=" + kodUrl(nr) + "&sn=" + toJestSN, null);
            if (o.kod == 200) {
                InfoOUrzadzeniuExtranet info = new Gson().fromJson(o.tresc, InfoOUrzadzeniuExtranet.class);
                if (info != null) return info;
            }
            comm.errorText = o.kod == 200 ? "Błędna odpowiedź serwera" : o.blad();
        } catch (Exception e) {
            comm.errorText = bladPolaczenia(e);
        }
        return null;
    }

    /**
     * History of a device: a JSON array for inspections, repairs and authorisations, readable text
     * for the device data, and the error or "no data" text otherwise. Never null.
     */
    static String readDane(TypInformacji typ, String nip, String numerFabryczny, String numerUnikatowy) {
        String[] sciezki = {"dane", "przeglady", "naprawy", "upowaznienia"};
        try {
            Odpowiedz o = zapytanie("GET", "/historia/" + sciezki[typ.ordinal()] + "?nip=" + kodUrl(nip)
                    + "&nrSeryjny=" + kodUrl(globale.fixSerialNumberForExtranet(numerFabryczny))
                    + "&nrUnikatowy=" + kodUrl(numerUnikatowy == null ? null : numerUnikatowy.replace(" ", "")), null);
            if (o.kod != 200) return o.blad();
            if (typ != TypInformacji.DANE_O_URZADZENIU) return o.tresc;
            return opisUrzadzenia(new Gson().fromJson(o.tresc, ECRData.class));
        } catch (Exception e) {
            return bladPolaczenia(e);
        }
    }

    static String t(String s) {
        return s == null ? "" : s;
    }

    static String opisUrzadzenia(ECRData d) {
        return "Numer fabryczny: " + t(d.getNrSeryjny())
                + "\nNumer unikatowy: " + t(d.getNrUnikatowy())
                + "\nNIP: " + t(d.getNipFirmy())
                + "\nFirma: " + t(d.getNazwaFirmy())
                + "\nAdres: " + t(d.getUlicaFirmy()) + " " + t(d.getNumerDomuFirmy())
                + (TextUtils.isEmpty(d.getNumerLokaluFirmy()) ? "" : "/" + d.getNumerLokaluFirmy())
                + ", " + t(d.getKodPocztowyFirmy()) + " " + t(d.getMiejscowoscFirmy())
                + "\nMiejsce instalacji: " + t(d.getLokalizacjaInstalacji()) + ", " + t(d.getUlicaInstalacji())
                + ", " + t(d.getKodPocztowyInstalacji()) + " " + t(d.getPocztaInstalacji())
                + "\nData rejestracji: " + t(d.getDataRejestracji())
                + "\nData instalacji: " + t(d.getDataInstalacji())
                + "\nFiskalizacja: " + ("TAK".equals(d.getJestFiskalizacja())
                        ? t(d.getDataFiskalizacji()) + ", " + t(d.getGodzinaFiskalizacji()) : "nie")
                + "\nNumer ewidencyjny: " + t(d.getNumerEwidencyjnyUS())
                + "\nUrząd skarbowy: " + t(d.getUrzadSkarbowy())
                + "\nSerwisant: " + t(d.getSerwisantFirmy())
                + (TextUtils.isEmpty(d.getDataZakonczenia()) ? "" : "\nZakończenie pracy: " + d.getDataZakonczenia()
                        + "\nPrzyczyna: " + t(d.getPrzyczynaZakonczenia())
                        + "\nZłomowane: " + ("X".equals(d.getZlomowane()) ? "tak" : "nie"));
    }

    /**
     * The key's expiry date (yyyy-MM-dd) when the server accepts the saved SAP number and key,
     * otherwise the error text.
     */
    static String checkKeyValidityDate() {
        try {
            Odpowiedz o = zapytanie("GET", "/klucz", null);
            if (o.kod != 200) return o.blad();
            AuthKeyResponse r = new Gson().fromJson(o.tresc, AuthKeyResponse.class);
            return r == null || TextUtils.isEmpty(r.getDataWaznosci()) ? "Błędna odpowiedź serwera" : r.getDataWaznosci();
        } catch (Exception e) {
            return bladPolaczenia(e);
        }
    }

    /**
     * True when the server accepts the key and it has not expired.
     */
    static boolean keyIsValid() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date waznosc = df.parse(checkKeyValidityDate());
            return !waznosc.before(df.parse(df.format(new Date())));
        } catch (Exception e) {
            return false;
        }
    }
}
