/*
 * The app's link to the fiscal device: one transport at a time (TCP socket, USB through
 * serialPortOnline, Bluetooth), all seen as the streams os/is, and one command layer over them.
 * A frame is STX + payload + ETX + two hex digits of the XOR of the payload bytes; a request is a
 * three-letter mnemonic and fields separated by GS, a reply is a status ("0" = OK, else the device
 * error number and its text) and fields. rozkaz sends one command and waits 10 s for the reply;
 * a failure sets errorText and pierwotnyNumerBledu, and a lost link also sets
 * globale.rozlaczonoPolaczenie. On connecting, the device's identity (model, unique number, line
 * counts and lengths, capabilities) is read once; the family calls are answered from the model.
 */
package pl.cydavan.fibo;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.felhr.usbserial.UsbSerialDevice;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

public class comm {

    static final char GS = 0x1D;
    static final char RS = 0x1E;
    static final char US = 0x1F;
    private static final int STX = 0x02;
    private static final int ETX = 0x03;
    /** Czas oczekiwania na odpowiedź urządzenia [ms]. */
    static final int LIMIT_CZASU = 10000;

    // modele bez numeru w kodzie (wybrane tutaj, urządzenie podaje je przy identyfikacji)
    static final int MODEL_K10 = 147;
    static final int MODEL_D10 = 149;
    static final int MODEL_ZETA = 150;
    static final int MODEL_MERA_PLUS = 160;
    static final int MODEL_SIGMA = 140;
    static final int MODEL_TETA = 130;
    static final int MODEL_T10 = 178;
    static final int MODEL_DRUKARKA_ONLINE = 172;
    static final int MODEL_KASA_ONLINE = 266;

    static String errorText = "";
    static int pierwotnyNumerBledu;
    static volatile boolean opEnd = true;

    // tożsamość urządzenia, czytana przy połączeniu
    static int model;
    static String numerUnikatowy = "";
    static String nazwaProgramu = "";
    static boolean apteczna;
    static boolean mozeWystawiacFaktury;
    private static boolean d10Wersja2;
    static int liczbaLiniiNaglowka = 6;
    static int iloscLiniiStopki = 6;
    static int maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego = 40;
    static int maksymalnaDlugoscLiniiDlaGeneratoraRozszerzonego = 20;
    static int maksymalnaDlugoscLiniiOpisu = 40;

    // transport
    static OutputStream os;
    static InputStream is;
    private static Socket gniazdo;
    private static BluetoothSocket gniazdoBT;
    private static boolean wirtualne;
    static boolean polaczenieUSB;
    static UsbSerialDevice serialPortOnline;
    /** Dane odebrane przez USB (dla tunelowania): pierwsze iloscOdebranychDanych bajtów. */
    static volatile byte[] dane = new byte[4096];
    static volatile int iloscOdebranychDanych;
    static volatile boolean daneOdebrane;
    /** Protokół novitus (pamięci PM/FM); w trybNovitus dane z USB idą do novitusComm. */
    static NovitusComm novitusComm = new NovitusComm();
    static volatile boolean trybNovitus;

    // ---- warstwa rozkazów

    /**
     * Wysyła rozkaz i czeka na odpowiedź. Zwraca pola odpowiedzi po statusie albo null po błędzie
     * (errorText, pierwotnyNumerBledu; -1 = błąd łącza).
     */
    static synchronized String[] rozkaz(String polecenie, String... pola) {
        pierwotnyNumerBledu = 0;
        // rozlacz() z innego wątku zamyka łącze i przerywa oczekiwanie
        OutputStream wy = os;
        InputStream we = is;
        boolean tcp = gniazdo != null;
        if (wy == null || we == null) {
            pierwotnyNumerBledu = -1;
            if (wirtualne) {
                errorText = "Urządzenie wirtualne nie wykonuje rozkazów";
            } else {
                errorText = "Brak połączenia z urządzeniem";
                globale.rozlaczonoPolaczenie = true;
            }
            return null;
        }
        StringBuilder sb = new StringBuilder(polecenie);
        for (String p : pola)
            sb.append(GS).append(p == null ? "" : p);
        String odp;
        try {
            while (we.available() > 0)
                we.skip(we.available());
            iloscOdebranychDanych = 0;
            daneOdebrane = false;
            wy.write(ramka(sb.toString()));
            wy.flush();
            odp = odbierzRamke(we, tcp);
        } catch (IOException e) {
            errorText = e instanceof SocketTimeoutException ? "Brak odpowiedzi z urządzenia"
                    : "Błąd komunikacji z urządzeniem" + (e.getMessage() == null ? "" : ": " + e.getMessage());
            pierwotnyNumerBledu = -1;
            globale.rozlaczonoPolaczenie = true;
            rozlacz();
            return null;
        }
        if (odp == null) {
            errorText = "Błąd sumy kontrolnej w odpowiedzi urządzenia";
            pierwotnyNumerBledu = -1;
            return null;
        }
        String[] czesci = odp.split(String.valueOf(GS), -1);
        if (czesci[0].equals("0"))
            return Arrays.copyOfRange(czesci, 1, czesci.length);
        try {
            pierwotnyNumerBledu = Integer.parseInt(czesci[0]);
            errorText = czesci.length > 1 && !czesci[1].isEmpty() ? czesci[1] : "Błąd urządzenia nr " + czesci[0];
        } catch (NumberFormatException e) {
            pierwotnyNumerBledu = -1;
            errorText = "Nieprawidłowa odpowiedź urządzenia";
        }
        return null;
    }

    static boolean wykonaj(String polecenie, String... pola) {
        return rozkaz(polecenie, pola) != null;
    }

    /** Pole i odpowiedzi albo "" gdy go nie ma. */
    static String pole(String[] odp, int i) {
        return odp != null && i >= 0 && i < odp.length && odp[i] != null ? odp[i] : "";
    }

    static byte[] ramka(String tresc) {
        byte[] b = tresc.getBytes(StandardCharsets.UTF_8);
        int suma = 0;
        for (byte x : b)
            suma ^= x & 0xFF;
        ByteArrayOutputStream r = new ByteArrayOutputStream(b.length + 4);
        r.write(STX);
        r.write(b, 0, b.length);
        r.write(ETX);
        byte[] bcc = String.format("%02X", suma).getBytes(StandardCharsets.US_ASCII);
        r.write(bcc, 0, 2);
        return r.toByteArray();
    }

    /** Treść ramki odpowiedzi; null przy złej sumie kontrolnej. */
    private static String odbierzRamke(InputStream we, boolean tcp) throws IOException {
        long koniec = System.currentTimeMillis() + LIMIT_CZASU;
        int b;
        do {
            b = czytaj(we, tcp, koniec);
        } while (b != STX);
        ByteArrayOutputStream tresc = new ByteArrayOutputStream();
        int suma = 0;
        while ((b = czytaj(we, tcp, koniec)) != ETX) {
            tresc.write(b);
            suma ^= b;
        }
        String bcc = "" + (char) czytaj(we, tcp, koniec) + (char) czytaj(we, tcp, koniec);
        if (!bcc.equals(String.format("%02X", suma)))
            return null;
        return new String(tresc.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int czytaj(InputStream we, boolean tcp, long koniec) throws IOException {
        // gniazdo TCP czeka samo (SO_TIMEOUT); USB i Bluetooth sprawdzamy przez available()
        while (!tcp && we.available() == 0) {
            if (System.currentTimeMillis() > koniec)
                throw new SocketTimeoutException();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new SocketTimeoutException();
            }
        }
        if (System.currentTimeMillis() > koniec)
            throw new SocketTimeoutException();
        int b = we.read();
        if (b < 0)
            throw new EOFException("urządzenie zamknęło połączenie");
        return b;
    }

    // ---- połączenie

    /** Połączenie TCP (adres i port z stampa_polaczActivity) i odczyt tożsamości; poza wątkiem UI. */
    static boolean polacz(String ip, int port) {
        rozlacz();
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), LIMIT_CZASU);
            s.setSoTimeout(LIMIT_CZASU);
            s.setTcpNoDelay(true);
            gniazdo = s;
            os = new BufferedOutputStream(s.getOutputStream());
            is = new BufferedInputStream(s.getInputStream());
        } catch (IOException e) {
            rozlacz();
            pierwotnyNumerBledu = -1;
            errorText = "Nie można połączyć z " + ip + ":" + port;
            return false;
        }
        return identyfikuj();
    }

    /** Połączenie Bluetooth (SPP) z urządzeniem o adresie adres. */
    static boolean polaczBT(String adres) {
        rozlacz();
        try {
            BluetoothSocket s = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(adres)
                    .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            gniazdoBT = s;
            s.connect();
            os = new BufferedOutputStream(s.getOutputStream());
            is = new BufferedInputStream(s.getInputStream());
        } catch (IOException | RuntimeException e) {
            rozlacz();
            pierwotnyNumerBledu = -1;
            errorText = "Nie można połączyć z urządzeniem Bluetooth " + adres;
            return false;
        }
        return identyfikuj();
    }

    /** Połączenie przez USB z pierwszym urządzeniem, do którego jest zgoda. */
    static boolean polaczUSB(Context ctx) {
        rozlacz();
        pierwotnyNumerBledu = -1;
        UsbManager um = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        for (UsbDevice u : um.getDeviceList().values()) {
            if (!um.hasPermission(u)) {
                um.requestPermission(u, PendingIntent.getBroadcast(ctx, 0,
                        new Intent("pl.cydavan.fibo.USB").setPackage(ctx.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
                errorText = "Brak zgody na użycie portu USB: zezwól i połącz ponownie";
                return false;
            }
            UsbSerialDevice port = UsbSerialDevice.createUsbSerialDevice(u, um.openDevice(u));
            if (port == null || !port.open())
                continue;
            port.setBaudRate(115200);
            OdbiorUSB odbior = new OdbiorUSB();
            port.read(b -> odebranoUSB(odbior, b));
            serialPortOnline = port;
            polaczenieUSB = true;
            is = odbior;
            os = new OutputStream() {
                @Override
                public void write(int b) {
                    port.write(new byte[]{(byte) b});
                }

                @Override
                public void write(byte[] b, int od, int n) {
                    port.write(Arrays.copyOfRange(b, od, od + n));
                }
            };
            return identyfikuj();
        }
        errorText = "Nie znaleziono urządzenia USB";
        return false;
    }

    /** Urządzenie wirtualne (stampa_polaczenieWirtualne "typ"): model rodziny, bez łącza. */
    static boolean polaczWirtualne(int typ) {
        rozlacz();
        int[] modele = {MODEL_K10, MODEL_KASA_ONLINE, MODEL_SIGMA, MODEL_D10, MODEL_MERA_PLUS, MODEL_DRUKARKA_ONLINE, MODEL_TETA};
        if (typ < 0 || typ >= modele.length) {
            errorText = "Nieznany typ urządzenia wirtualnego";
            return false;
        }
        model = modele[typ];
        numerUnikatowy = "";
        nazwaProgramu = "";
        apteczna = false;
        mozeWystawiacFaktury = !teta() && !k10();
        d10Wersja2 = false;
        liczbaLiniiNaglowka = toJestUrzadzenieOnline() ? 9 : 6;
        iloscLiniiStopki = 6;
        maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego = 40;
        maksymalnaDlugoscLiniiDlaGeneratoraRozszerzonego = 20;
        maksymalnaDlugoscLiniiOpisu = 40;
        wirtualne = true;
        return true;
    }

    /**
     * Odczyt tożsamości (rekord ID): model, numer unikatowy, nazwa programu, liczba linii nagłówka
     * i stopki, długości linii (podstawowa, rozszerzona, opis), apteczna, faktury, D10 wersja 2.
     */
    static boolean identyfikuj() {
        String[] odp = rozkaz("IDR", "");
        if (odp == null) {
            rozlacz();
            return false;
        }
        model = liczba(pole(odp, 0), 0);
        numerUnikatowy = pole(odp, 1);
        nazwaProgramu = pole(odp, 2);
        liczbaLiniiNaglowka = liczba(pole(odp, 3), 6);
        iloscLiniiStopki = liczba(pole(odp, 4), 6);
        maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego = liczba(pole(odp, 5), 40);
        maksymalnaDlugoscLiniiDlaGeneratoraRozszerzonego = liczba(pole(odp, 6), 20);
        maksymalnaDlugoscLiniiOpisu = liczba(pole(odp, 7), 40);
        apteczna = pole(odp, 8).equals("1");
        mozeWystawiacFaktury = pole(odp, 9).equals("1");
        d10Wersja2 = pole(odp, 10).equals("1");
        return true;
    }

    private static int liczba(String s, int domyslna) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return domyslna;
        }
    }

    /** Zamyka bieżące łącze (bez wyjątków, można wołać wielokrotnie). */
    static void rozlacz() {
        try {
            if (gniazdo != null)
                gniazdo.close();
            if (gniazdoBT != null)
                gniazdoBT.close();
            if (serialPortOnline != null)
                serialPortOnline.close();
        } catch (IOException | RuntimeException ignored) {
        }
        gniazdo = null;
        gniazdoBT = null;
        serialPortOnline = null;
        polaczenieUSB = false;
        wirtualne = false;
        trybNovitus = false;
        os = null;
        is = null;
    }

    /** Dane z USB: do tunelowania (dane), do novitusComm albo do strumienia is. */
    private static void odebranoUSB(OdbiorUSB odbior, byte[] b) {
        if (b == null || b.length == 0)
            return;
        synchronized (OdbiorUSB.class) {
            int n = iloscOdebranychDanych;
            byte[] d = dane;
            if (d.length < n + b.length)
                d = Arrays.copyOf(d, Math.max(d.length * 2, n + b.length));
            System.arraycopy(b, 0, d, n, b.length);
            dane = d;
            iloscOdebranychDanych = n + b.length;
            daneOdebrane = true;
        }
        if (trybNovitus)
            novitusComm.pushUsbData(b);
        else
            odbior.dodaj(b);
    }

    /** Strumień wejściowy z danych odebranych przez USB. */
    static final class OdbiorUSB extends InputStream {
        private final ArrayDeque<Byte> bufor = new ArrayDeque<>();

        synchronized void dodaj(byte[] b) {
            for (byte x : b)
                bufor.add(x);
        }

        @Override
        public synchronized int available() {
            return bufor.size();
        }

        @Override
        public synchronized int read() {
            Byte b = bufor.poll();
            return b == null ? -1 : b & 0xFF;
        }
    }

    // ---- rodziny urządzeń (z numeru modelu)

    static boolean teta() {
        return model == MODEL_TETA;
    }

    /** Rodzina K10: K10 (147) i kasy online. */
    static boolean k10() {
        return model == MODEL_K10 || toJestKasaOnline();
    }

    static boolean t10() {
        return model == MODEL_T10;
    }

    static boolean zetalubD10() {
        return model == MODEL_D10 || model == MODEL_ZETA;
    }

    static boolean D10_wersja2() {
        return model == MODEL_D10 && d10Wersja2;
    }

    static boolean toJestSigma() {
        return model == MODEL_SIGMA;
    }

    static boolean toJestDrukarkaOnline() {
        return (model >= 172 && model <= 179) || model == 277 || model == 281 || model == 282;
    }

    static boolean toJestKasaOnline() {
        return model >= 266 && model <= 280 && model != 277;
    }

    static boolean toJestUrzadzenieOnline() {
        return toJestDrukarkaOnline() || toJestKasaOnline();
    }

    /** Drukarki online mówiące też protokołem novitus (B-seria: 175, 281, 282). */
    static boolean toJestDrukarkaNovitusowa() {
        return model == 175 || model == 281 || model == 282;
    }

    static boolean toJestDrukarkaZEparagonem() {
        return model == 277 || model == 281 || model == 282;
    }

    static boolean toJestKasaWirtualna() {
        return wirtualne;
    }

    static boolean toJestDrukarka() {
        return model != 0 && !teta() && !k10();
    }

    static boolean maObcinacz() {
        return toJestDrukarka() && !zetalubD10() && model != 175 && model != 281 && model != 282 && !wirtualne;
    }

    static boolean maRNDIS() {
        return toJestDrukarkaOnline();
    }

    static boolean jestPolaczonyprzezUSB() {
        return serialPortOnline != null;
    }

    static boolean jestPolaczonyprzezWifi() {
        return gniazdo != null;
    }

    // ---- zegar, RAM, TPM, numer unikatowy

    /** out[0] = YYMMDDhhmmss. */
    static boolean odczytZegara(String[] out) {
        String[] odp = rozkaz("ZGR");
        if (odp == null)
            return false;
        String czas = pole(odp, 0);
        if (!czas.matches("\\d{12}")) {
            errorText = "Nieprawidłowy odczyt zegara";
            return false;
        }
        out[0] = czas;
        return true;
    }

    /** czas = YYMMDDhhmmss. */
    static boolean ustawZegar(String czas, boolean poKasowaniuRAM) {
        return wykonaj("ZGW", czas, poKasowaniuRAM ? "1" : "0");
    }

    static boolean clearRAM() {
        return wykonaj("RMK");
    }

    static boolean initTPM() {
        return wykonaj("TPI");
    }

    /** Numer unikatowy czytany z urządzenia; null po błędzie. */
    static String numerUnikatowy() {
        String[] odp = rozkaz("IDR", "");
        if (odp == null)
            return null;
        numerUnikatowy = pole(odp, 1);
        return numerUnikatowy;
    }

    // ---- m49 begin
    // ---- raporty, kasa, testy, dokumenty sprzedaży, kopia elektroniczna

    /** Urządzenie drukuje; ustawiane przez sprawdzTrwaWydruk. */
    static volatile boolean kasaDrukuje;
    /** Tekst podglądu raportu stanu modułu (podgladRaportuStanu). */
    static String wyjscieRaportu = "";

    /**
     * Wydruk raportu: 1 dobowy, 3 kontrolny nagłówka, 4 stan modułu, 5 finansowy, 6 towary
     * zablokowane, 7 opisy stałe, 8 test drukarki, 11 historia kopii.
     */
    static boolean raport(int typ, int param) {
        return wykonaj("RPD", String.valueOf(typ), String.valueOf(param));
    }

    static boolean podgladRaportuStanu() {
        String[] odp = rozkaz("RPP");
        if (odp == null)
            return false;
        wyjscieRaportu = pole(odp, 0);
        return true;
    }

    /** Stan wydruku: kasaDrukuje = urządzenie drukuje; false gdy nie udało się zapytać. */
    static boolean sprawdzTrwaWydruk() {
        String[] odp = rozkaz("WDS");
        if (odp == null)
            return false;
        kasaDrukuje = pole(odp, 0).equals("1");
        return true;
    }

    /**
     * Czeka (najwyżej 2 min) na koniec wydruku; opEnd = true (wstecz w oknie wydruku) kończy czekanie.
     * errorText poprzedniego rozkazu zostaje.
     */
    static void czekajNaWydruk() {
        String blad = errorText;
        int nr = pierwotnyNumerBledu;
        long koniec = System.currentTimeMillis() + 120000;
        opEnd = false;
        try {
            while (!opEnd && System.currentTimeMillis() < koniec && sprawdzTrwaWydruk() && kasaDrukuje)
                Thread.sleep(200);
        } catch (InterruptedException ignored) {
        }
        errorText = blad;
        pierwotnyNumerBledu = nr;
        opEnd = true;
    }

    static void przerwanieWydruku() {
        wykonaj("WDP");
    }

    /** Rodzaj 1 szczegółowy, 3 skrócony, 4 sumy kontrolne, 5-7 zdarzenia; zakres C/D/N/M/P. */
    private static boolean raportOkresowy(int rodzaj, String zakres, String od, String do_, boolean rozliczeniowy) {
        return wykonaj("RPO", String.valueOf(rodzaj), zakres, od, do_, rozliczeniowy ? "1" : "0");
    }

    static boolean raportOkresowyCalosci(int rodzaj, boolean rozliczeniowy) {
        return raportOkresowy(rodzaj, "C", "", "", rozliczeniowy);
    }

    static boolean raportOkresowyWgDat(int rodzaj, String odYYMMDD, String doYYMMDD, boolean rozliczeniowy) {
        return raportOkresowy(rodzaj, "D", odYYMMDD, doYYMMDD, rozliczeniowy);
    }

    static boolean raportOkresowyWgNumerow(int rodzaj, String odNr, String doNr, boolean rozliczeniowy) {
        return raportOkresowy(rodzaj, "N", odNr, doNr, rozliczeniowy);
    }

    /** miesiac = YYMM. */
    static boolean raportMiesieczny(int rodzaj, String miesiac, boolean rozliczeniowy) {
        return raportOkresowy(rodzaj, "M", miesiac, "", rozliczeniowy);
    }

    static boolean raportPoprzedniMiesiac(int rodzaj, boolean rozliczeniowy) {
        return raportOkresowy(rodzaj, "P", "", "", rozliczeniowy);
    }

    /** Parametry następnego raportu rozliczeniowego (rekord RR); dataDrukarki = YYMMDD. */
    static boolean ustawRozliczeniowy(boolean tylkoOdczyt, String numerUnikatowy, String dataDrukarki) {
        return wykonaj("RRW", "", tylkoOdczyt ? "1" : "0", numerUnikatowy, dataDrukarki);
    }

    static boolean raportZmianowy(String nazwaZmiany, String operator, boolean zerujacy) {
        return wykonaj("ZMD", nazwaZmiany, operator, zerujacy ? "1" : "0");
    }

    /** kwota z kropką dziesiętną. */
    static boolean wplata_wyplata(boolean wplata, String nazwaZmiany, String operator, String kwota) {
        return wykonaj("KWD", wplata ? "1" : "0", nazwaZmiany, operator, kwota);
    }

    static boolean stanKasy(String[] out) {
        String[] odp = rozkaz("GTR", "");
        if (odp == null)
            return false;
        out[0] = pole(odp, 0);
        return true;
    }

    /** Słowa statusu 1..6 do bajty[1..6] (rekord SB), nazwaProgramu. */
    static boolean bajtyStatusu(int[] bajty) {
        String[] odp = rozkaz("SBR", "");
        if (odp == null)
            return false;
        for (int i = 1; i < bajty.length && i <= 6; i++)
            bajty[i] = liczba(pole(odp, i - 1), 0);
        if (!pole(odp, 6).isEmpty())
            nazwaProgramu = pole(odp, 6);
        return true;
    }

    /** -1 błąd, 0 tryb szkoleniowy (niefiskalny), 1 fiskalny. */
    static int sprawdzFiskalna() {
        int[] bajty = new int[7];
        if (!bajtyStatusu(bajty))
            return -1;
        return (bajty[6] & 0x08) != 0 ? 0 : 1;
    }

    /** status[0] = słowo 6 statusu (0x04 zapis/odczyt), [1] paragony i [2] faktury od raportu dobowego. */
    static boolean sprawdzenieRaportuDobowego(int[] status, boolean pelnyStatus) {
        int[] bajty = new int[7];
        // po błędzie zostaje 0x04, więc raport zostanie spróbowany i błąd pokazany
        status[0] = 0x04;
        String[] lc = bajtyStatusu(bajty) ? rozkaz("LCR", "") : null;
        if (lc == null)
            return false;
        status[0] = bajty[6];
        status[1] = liczba(pole(lc, 0), 0);
        status[2] = liczba(pole(lc, 2), 0);
        return true;
    }

    /** Licznik i z rekordu liczników (kolejność jak w wszystkieLiczniki); -1 po błędzie. */
    private static int licznikUrzadzenia(int i) {
        String[] odp = rozkaz("LCR", "");
        return odp == null ? -1 : liczba(pole(odp, i), -1);
    }

    /** Numer ostatniego paragonu od raportu dobowego; -1 po błędzie. */
    static int ostatniParagon() {
        return licznikUrzadzenia(0);
    }

    static int ostatniaFaktura() {
        return licznikUrzadzenia(2);
    }

    /** Numer bieżącego rekordu (raportu dobowego) pamięci fiskalnej. */
    static int nastepnyRekord() {
        int n = licznikUrzadzenia(5);
        return n < 0 ? -1 : n + 1;
    }

    static int wolnychRekordow() {
        return licznikUrzadzenia(6);
    }

    static boolean wszystkieLiczniki(String[] out) {
        String[] odp = rozkaz("LCR", "");
        if (odp == null)
            return false;
        for (int i = 0; i < out.length; i++)
            out[i] = pole(odp, i);
        return true;
    }

    /** typ 1 paragony, 2 faktury; out[0] = typ + pola "A12.30" rozdzielone US. */
    static boolean odczytSprzedazy(int typ, String[] out) {
        String[] odp = rozkaz("SUR", String.valueOf(typ));
        if (odp == null)
            return false;
        out[0] = typ + String.join(String.valueOf(US), odp);
        return true;
    }

    /** out[0..2] w mV: akumulator główny, pakiet główny, zasilanie. */
    static boolean napieciaZasilania(String[] out) {
        return odczytDoTablicy("NZR", out);
    }

    static boolean macAdres(String[] out) {
        return odczytDoTablicy("MCR", out);
    }

    /** out[0] stan karty 0..12, [1] pojemność kB, [2] wolne kB. */
    static boolean stanSD(String[] out) {
        return odczytDoTablicy("SDR", out);
    }

    /** [0] numer ostatniego paragonu wysłanego do serwera, [1] numer raportu. */
    static boolean odczytStatusuDostarczeniaParagonuDoSP(String[] out) {
        return odczytDoTablicy("ESR", out);
    }

    /** metry papieru, które zostały. */
    static boolean iloscPozostalegoPapieru(String[] out) {
        String[] odp = rozkaz("PPR", "");
        if (odp == null)
            return false;
        out[0] = pole(odp, 0);
        return true;
    }

    /** milimetry zużytego papieru. */
    static boolean iloscZuzytegoPapieru(String[] out) {
        String[] odp = rozkaz("PPR", "");
        if (odp == null)
            return false;
        out[0] = pole(odp, 1);
        return true;
    }

    /** Pola rekordu polecenie (klucz "") do out, na ile starczy miejsca. */
    private static boolean odczytDoTablicy(String polecenie, String[] out) {
        String[] odp = rozkaz(polecenie, "");
        if (odp == null)
            return false;
        for (int i = 0; i < out.length && i < odp.length; i++)
            out[i] = odp[i];
        return true;
    }

    /** Status online nr (1, 2) jako liczba; ZERO po błędzie. */
    static boolean getStatusByteOnline(int nr, java.math.BigInteger[] out) {
        out[0] = java.math.BigInteger.ZERO;
        String[] odp = rozkaz("SOR", String.valueOf(nr));
        if (odp == null)
            return false;
        try {
            out[0] = new java.math.BigInteger(pole(odp, 0), 16);
        } catch (NumberFormatException e) {
            errorText = "Nieprawidłowy status urządzenia";
            return false;
        }
        return true;
    }

    /** Wpisy "A<s>", "B<s>", "C<typy>", "D<n>", "F<n>" harmonogramu wysyłek do repozytorium. */
    @SuppressWarnings("unchecked")
    static boolean odczytParametrowHarmonogramu(java.util.Vector v) {
        String[] odp = rozkaz("HAR", "");
        if (odp == null)
            return false;
        v.addAll(Arrays.asList(odp));
        return true;
    }

    /** Link do e-paragonu; 0,0 = ostatni paragon. */
    static boolean pobierzLinkEParagonu(int nrRaportu, int nrParagonu, String[] link) {
        String[] odp = rozkaz("ELR", nrRaportu + "/" + nrParagonu);
        if (odp == null)
            return false;
        link[0] = pole(odp, 0);
        return true;
    }

    /** tryb 1: stan drukarki do opisy[0], tryb 0: stan modułu fiskalnego do opisy[1]. */
    static boolean testParagonu(int tryb, String[] opisy) {
        String[] odp = rozkaz("TSR", String.valueOf(tryb));
        if (odp == null)
            return false;
        opisy[tryb == 1 ? 0 : 1] = pole(odp, 0);
        return true;
    }

    /** faza 0: out[0] = liczba wykonanych testów; faza 1: test z wydrukiem. */
    static boolean testPamieci(int faza, String[] out) {
        if (faza == 1)
            return wykonaj("PFT");
        String[] odp = rozkaz("PFR", "");
        if (odp == null)
            return false;
        out[0] = pole(odp, 0);
        return true;
    }

    static boolean testSzuflady() {
        return wykonaj("SZO");
    }

    static boolean testCPD() {
        return wykonaj("PCT");
    }

    /** typ 60 cięcie pełne, 61 częściowe. */
    static boolean testObcinacza(int typ) {
        return wykonaj("OBT", String.valueOf(typ));
    }

    static boolean wysuwWsuw(int linie, boolean wysuw) {
        return wykonaj("PWD", String.valueOf(linie), wysuw ? "1" : "0");
    }

    static boolean inicjowanieKarty() {
        return wykonaj("SDI");
    }

    static boolean zamkniecieKarty() {
        return wykonaj("SDZ");
    }

    static boolean drukujFormatkeNiefiskalnaTekst(boolean wDokumencie, String tekst, boolean centruj, boolean szeroki,
            boolean wysoki, boolean generatorPodstawowy) {
        return wykonaj("FNT", wDokumencie ? "1" : "0", tekst, centruj ? "1" : "0", szeroki ? "1" : "0",
                wysoki ? "1" : "0", generatorPodstawowy ? "1" : "0");
    }

    static boolean drukujFormatkeNiefiskalnaC128(boolean wDokumencie, String kod) {
        return wykonaj("FNC", wDokumencie ? "1" : "0", kod);
    }

    static boolean drukujFormatkeNiefiskalnaQR(boolean wDokumencie, String tekst) {
        return wykonaj("FNQ", wDokumencie ? "1" : "0", tekst);
    }

    /** nr = grafika 1..8. */
    static boolean drukujFormatkeNiefiskalnaGrafika(boolean wDokumencie, int nr) {
        return wykonaj("FNG", wDokumencie ? "1" : "0", String.valueOf(nr));
    }

    /** Kod QR na wyświetlaczu klienta. */
    static boolean drukujFormatkeNiefiskalnaPokazQR(String tekst) {
        return wykonaj("FNW", tekst);
    }

    /** Wydruk kontrolny nazw z bazy towarowej. */
    static boolean wydrukZBazy(java.util.Vector<String> nazwy) {
        return wykonaj("WBD", nazwy.toArray(new String[0]));
    }

    /** Z kopii elektronicznej: typ 1 ostatni paragon, 0 ostatnia faktura. */
    static boolean drukujOstatniDokument(int typ) {
        return wykonaj("KEO", String.valueOf(typ));
    }

    /** Z kopii elektronicznej wg numerów (1) lub dat YYMMDD (0); typ i filtr jak w stampa_wydrukiZKarty. */
    static boolean wydrukiZKopii(byte wgNumerow, String od, String do_, byte typ, String filtrOd, String filtrDo) {
        return wykonaj("KED", String.valueOf(wgNumerow), od, do_, String.valueOf(typ), filtrOd, filtrDo);
    }

    /**
     * Paragon (paragon=true) lub faktura: pozycje, opakowania, linie dodatkowe (rekordy RS, pola US),
     * rabat dokumentu, dane nabywcy/faktury, szuflada, dane e-paragonu.
     */
    static boolean dokumentSprzedazy(boolean paragon, java.util.Vector<liniaParagonowa> pozycje,
            java.util.Vector<liniaOpakowania> opakowania, java.util.Vector<liniaDodatkowa> linie,
            Stampa_discountSurchargeObject rabat, String nipNabywcy, String opisNipu, java.util.Vector<String> daneSprzedawcy,
            java.util.Vector<String> daneOdbiorcy, String numerFaktury, String typFaktury, String liczbaKopii,
            String terminPlatnosci, String rodzajPlatnosci, boolean drukujPodpisy, boolean otworzSzuflade,
            daneKlientaEParagonu eParagon) {
        StringBuilder p = new StringBuilder(), o = new StringBuilder(), d = new StringBuilder();
        for (liniaParagonowa l : pozycje)
            dopisz(p, l.nazwaTowaru, l.ilosc, l.cena, l.stawkaVAT, l.jednostka,
                    l.wylaczonaZRabatu ? "W" : rodzajRabatu(l.rabatKwotowy, l.rabatProcentowy, l.narzutKwotowy, l.narzutProcentowy),
                    l.kwotaRabatuNarzutu, l.procentRabatuNarzutu, l.opisRabatu, l.liniaOpisu1, l.liniaOpisu2, l.liniaOpisu3,
                    l.rozliczenieZaliczki ? l.kwotaZaliczki : "", l.apteczna && l.refundacja ? l.wartoscPoRefundacji : "");
        if (opakowania != null)
            for (liniaOpakowania l : opakowania)
                dopisz(o, l.numer, l.ilosc, l.cena, l.zwrot ? "Z" : "S");
        if (linie != null)
            for (liniaDodatkowa l : linie)
                dopisz(d, l.kodC128 ? "C" : l.kodQR ? "Q" : l.kodGrafika ? "G" : "T",
                        l.kodGrafika ? String.valueOf(l.numerGrafiki) : l.tekst,
                        l.centruj ? "1" : "0", l.szeroki ? "1" : "0", l.wysoki ? "1" : "0", l.generatorPodstawowy ? "1" : "0");
        StringBuilder r = new StringBuilder(), e = new StringBuilder();
        String rodzaj = rabat == null ? "" : rodzajRabatu(rabat.rabatKwotowy, rabat.rabatProcentowy, rabat.narzutKwotowy, rabat.narzutProcentowy);
        if (!rodzaj.isEmpty())
            dopisz(r, rodzaj, rabat.kwota, rabat.procent, rabat.opis);
        if (eParagon != null)
            dopisz(e, eParagon.generujEParagon ? "1" : "0", eParagon.generujKodQR ? "1" : "0",
                    eParagon.nadpiszUstawieniaDrukarki ? "1" : "0",
                    eParagon.telefon.getPrint() + eParagon.telefon.tekst, eParagon.email.getPrint() + eParagon.email.tekst,
                    eParagon.kodKlienta.getPrint() + eParagon.kodKlienta.tekst, eParagon.kodMF.getPrint() + eParagon.kodMF.tekst,
                    eParagon.kodSieci.getPrint() + eParagon.kodSieci.tekst, eParagon.inne.getPrint() + eParagon.inne.tekst);
        return wykonaj("DSD", paragon ? "P" : "F", p.toString(), o.toString(), d.toString(), r.toString(), nipNabywcy, opisNipu,
                daneSprzedawcy == null ? "" : String.join(String.valueOf(RS), daneSprzedawcy),
                daneOdbiorcy == null ? "" : String.join(String.valueOf(RS), daneOdbiorcy), numerFaktury, typFaktury,
                liczbaKopii, terminPlatnosci, rodzajPlatnosci, drukujPodpisy ? "1" : "0", otworzSzuflade ? "1" : "0", e.toString());
    }

    /** RK/RP rabat kwotowy/procentowy, NK/NP narzut, "" brak. */
    private static String rodzajRabatu(boolean rk, boolean rp, boolean nk, boolean np) {
        return rk ? "RK" : rp ? "RP" : nk ? "NK" : np ? "NP" : "";
    }

    /** Dopisuje rekord (pola rozdzielone US) do listy rekordów rozdzielonych RS. */
    private static void dopisz(StringBuilder lista, String... pola) {
        if (lista.length() > 0)
            lista.append(RS);
        for (int i = 0; i < pola.length; i++)
            lista.append(i > 0 ? String.valueOf(US) : "").append(pola[i] == null ? "" : pola[i]);
    }
    // ---- m49 end
}
