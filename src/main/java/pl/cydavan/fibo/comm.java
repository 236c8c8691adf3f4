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
import android.hardware.usb.UsbDeviceConnection;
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
            errorText = "Brak połączenia z urządzeniem";
            globale.rozlaczonoPolaczenie = true;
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
            UsbDeviceConnection polaczenie = um.openDevice(u);
            UsbSerialDevice port = UsbSerialDevice.createUsbSerialDevice(u, polaczenie);
            if (port == null || !port.open()) {
                if (polaczenie != null)
                    polaczenie.close();
                continue;
            }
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

    /**
     * Kasa wirtualna (stampa_polaczenieWirtualne "typ") pod adresem z stampa_polaczActivity: po
     * połączeniu urządzenie gra model wybranej rodziny i jest oznaczone jako wirtualne.
     */
    static boolean polaczWirtualne(int typ) {
        int[] modele = {MODEL_K10, MODEL_KASA_ONLINE, MODEL_SIGMA, MODEL_D10, MODEL_MERA_PLUS, MODEL_DRUKARKA_ONLINE, MODEL_TETA};
        if (typ < 0 || typ >= modele.length) {
            errorText = "Nieznany typ urządzenia wirtualnego";
            return false;
        }
        model = modele[typ];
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

    // ---- programowanie: stawki VAT, nagłówek i stopka, identyfikator, wygaszacz tekstowy, uprawnienia D10
    // Rekordy urządzenia: SV| stawki (wpisy RS), NG|<n> i NS|<n> linie nagłówka i stopki (pola A..E jak
    // liniaNaglowka.zwrocLinie), NO|<1..8|c|f|h|i> nagłówek urządzeń online (zapis NOW w układzie
    // zwrocLinieOnline, odczyt w układzie parsera liniaNaglowka), IN| identyfikator i nazwa obsługującego,
    // WT| linie wygaszacza tekstowego, UD|<typ> hasło i uprawnienia menu D10.

    /** out[0] = wpisy RS: litera stawki + "23,00" | "=" (zwolniona) | "?" (rezerwa). */
    static boolean odczytStawekVAT(String[] out) {
        String[] odp = rozkaz("SVR", "");
        if (odp == null)
            return false;
        out[0] = pole(odp, 0);
        return true;
    }

    static boolean zapisStawekVAT(String stawki) {
        return wykonaj("SVW", "", stawki);
    }

    /** Linie nagłówka; urządzenia online: linie 1..8, potem ulica, miasto, poczta i NIP (typLinii 1..4). */
    static boolean odczytNaglowka(liniaNaglowka[] linie) {
        if (!toJestUrzadzenieOnline())
            return odczytLinii("NGR", linie, liczbaLiniiNaglowka);
        String[] klucze = {"1", "2", "3", "4", "5", "6", "7", "8", "c", "f", "h", "i"};
        for (int i = 0; i < linie.length && i < klucze.length; i++) {
            String[] odp = rozkaz("NOR", klucze[i]);
            if (odp == null && pierwotnyNumerBledu != 400)
                return false;
            linie[i] = odp == null ? null : new liniaNaglowka(odp);
        }
        return true;
    }

    static boolean odczytStopki(liniaNaglowka[] linie) {
        return odczytLinii("NSR", linie, iloscLiniiStopki);
    }

    /**
     * Wypełnia linie; linia, której urządzenie nie ma (400), jest pusta, gdy mieści się w liczbie linii
     * urządzenia, a poza nią zostaje null (wołający pomija takie miejsca).
     */
    private static boolean odczytLinii(String polecenie, liniaNaglowka[] linie, int liczba) {
        for (int i = 0; i < linie.length; i++) {
            String[] odp = rozkaz(polecenie, String.valueOf(i + 1));
            if (odp == null && pierwotnyNumerBledu != 400)
                return false;
            linie[i] = odp != null ? new liniaNaglowka(odp) : i < liczba ? new liniaNaglowka(i + 1, "", false, false, false) : null;
        }
        return true;
    }

    static boolean zapisNaglowka(liniaNaglowka[] linie) {
        for (liniaNaglowka l : linie)
            if (l != null && !(toJestUrzadzenieOnline() ? zapisLiniiNaglowkaOnline(l.zwrocLinieOnline())
                    : wykonaj("NGW", String.valueOf(l.numerLinii), l.zwrocLinie())))
                return false;
        return true;
    }

    static boolean zapisStopki(liniaNaglowka[] linie) {
        for (liniaNaglowka l : linie)
            if (l != null && !wykonaj("NSW", String.valueOf(l.numerLinii), l.zwrocLinie()))
                return false;
        return true;
    }

    /** Jedna pozycja nagłówka online w układzie liniaNaglowka.zwrocLinieOnline(). */
    static boolean zapisLiniiNaglowkaOnline(String linia) {
        return wykonaj("NOW", linia);
    }

    /** linie[0] identyfikator, linie[1] nazwa obsługującego; jednorazowe: drukowane raz. */
    static boolean odczytIDiNazwy(String[] linie, boolean[] jednorazowe) {
        String[] odp = rozkaz("INR", "");
        if (odp == null)
            return false;
        linie[0] = pole(odp, 0);
        jednorazowe[0] = pole(odp, 1).equals("1");
        linie[1] = pole(odp, 2);
        jednorazowe[1] = pole(odp, 3).equals("1");
        return true;
    }

    static boolean zapisIdiNazwy(String[] linie, boolean[] jednorazowe) {
        return wykonaj("INW", "", linie[0], jednorazowe[0] ? "1" : "0", linie[1], jednorazowe[1] ? "1" : "0");
    }

    /** Dwie linie wygaszacza tekstowego. */
    static boolean odczytWygaszacza(String[] linie) {
        String[] odp = rozkaz("WTR", "");
        if (odp == null)
            return false;
        linie[0] = pole(odp, 0);
        linie[1] = pole(odp, 1);
        return true;
    }

    static boolean zapisWygaszacza(String[] linie) {
        return wykonaj("WTW", "", linie[0], linie[1]);
    }

    /** typ 1 kasjer, 2 starszy kasjer, 3 administrator, 4 kierownik; upr[0] = kod + 0/1, wpisy RS. */
    static boolean odczytUprawnienD10(int typKasjera, String[] haslo, String[] upr) {
        String[] odp = rozkaz("UDR", String.valueOf(typKasjera));
        if (odp == null)
            return false;
        haslo[0] = pole(odp, 0);
        upr[0] = pole(odp, 1);
        return true;
    }

    static boolean zapisUprawnienD10(int typKasjera, String haslo, String uprawnienia) {
        return wykonaj("UDW", String.valueOf(typKasjera), haslo, uprawnienia);
    }

    // ---- rekordy ustawień "cmd\0grupa\0wpisy" (rekordy US| jak w ustawieniach urządzenia)

    /** Systemowe: X e f g h k n w x y, Y K a c (D grafika w nagłówku, I w stopce), Z b (rabaty, tryb blokowy). */
    static boolean odczytUstawienSystemowych(java.util.Vector v) {
        return odczytRekordowUstawien(v, "Xe", "Xf", "Xg", "Xh", "Xk", "Xn", "Xw", "Xx", "Xy", "YK", "Ya", "Yc", "Zb");
    }

    /** Wyświetlacze: X a, b (kasjera), c, d (klienta; d: D wygaszacz 1 brak, 2 zegar, 3 tekst, 4 grafika). */
    static boolean odczytUstawienWyswietlaczy(java.util.Vector v) {
        return odczytRekordowUstawien(v, "Xa", "Xb", "Xc", "Xd");
    }

    /** Zapisuje rekordy "cmd\0grupa\0wpisy" (String albo String[] pól); rekord bez cmd i grupy jest błędny. */
    static boolean zapisUstawien(java.util.Vector ustawienia) {
        for (Object o : ustawienia) {
            String r = o instanceof String[] ? String.join("\0", (String[]) o) : String.valueOf(o);
            String[] a = r.split("\0", 3);
            if (a.length < 3 || a[0].isEmpty() || a[1].isEmpty()) {
                pierwotnyNumerBledu = 0;
                errorText = "Nieprawidłowy rekord ustawień: \"" + r + "\"";
                return false;
            }
            if (!zapisRekorduUstawien(a[0] + a[1], a[2]))
                return false;
        }
        return true;
    }

    // ---- grafika i pliki urządzenia
    // Bitmapy drukarek BMR/BMW <klucz>: 3 wygaszacz zeta/D10, 4..11 grafiki nagłówka, "<wyśw>.<nr>" obrazy
    // wygaszacza; system plików PKM (montowanie, mcuid) PKO PKK PKL PKR PKW PKU PKN. Dane jako hex po 4096 B:
    // odczyt <klucz> <offset> -> rozmiar, dane; zapis <klucz> <offset> <dane> <1 = ostatni kawałek>.

    /** Bufor bitmap: odczyty go podmieniają, ważne są bajty [0, rozmiarBitmapy). */
    static byte[] daneBitmapy = new byte[0];
    static int rozmiarBitmapy;
    private static boolean systemZamontowany;

    static boolean odczytBitmapy(int numer, globale.ProgressBox pd) {
        return pobierzDane("BMR", String.valueOf(numer), pd, true) != null;
    }

    static boolean zapisBitmapy(int numer, globale.ProgressBox pd) {
        return wyslijDane("BMW", String.valueOf(numer), daneBitmapy, pd);
    }

    /** Obraz wygaszacza nr (1..8) wyświetlacza (2 = klienta) do daneBitmapy. */
    static boolean odczytWygaszacza(int wyswietlacz, int nr, globale.ProgressBox pd) {
        return pobierzDane("BMR", wyswietlacz + "." + nr, pd, true) != null;
    }

    static boolean zapisWygaszacza(int wyswietlacz, int nr, globale.ProgressBox pd) {
        return wyslijDane("BMW", wyswietlacz + "." + nr, daneBitmapy, pd);
    }

    /** dane[0] "1"/"0" aktywny, dane[1] czas wyświetlania [s]. */
    static boolean odczytParametrowWygaszacza(int wyswietlacz, int nr, String[] dane) {
        String[] odp = rozkaz("WPR", wyswietlacz + "." + nr);
        if (odp == null)
            return false;
        dane[0] = pole(odp, 0);
        dane[1] = pole(odp, 1);
        return true;
    }

    static boolean zapisParametrowWygaszacza(int wyswietlacz, int nr, boolean aktywny, int czas) {
        return wykonaj("WPW", wyswietlacz + "." + nr, aktywny ? "1" : "0", String.valueOf(czas));
    }

    static boolean zamontujSystem() {
        systemZamontowany = wykonaj("PKM", mcuid);
        return systemZamontowany;
    }

    /** Można wołać zawsze (też bez montowania); nie zmienia errorText poprzedniego rozkazu. */
    static void odmontujSystem() {
        String blad = errorText;
        int nr = pierwotnyNumerBledu;
        try {
            if (systemZamontowany)
                wykonaj("PKO");
        } catch (RuntimeException ignored) {
        }
        systemZamontowany = false;
        errorText = blad;
        pierwotnyNumerBledu = nr;
    }

    static boolean utworzKatalog(String nazwa) {
        return wykonaj("PKK", nazwa);
    }

    static boolean infooPlikach(java.util.Vector<infoOpliku> out, String katalog) {
        String[] odp = rozkaz("PKL", katalog);
        if (odp == null)
            return false;
        for (String wiersz : odp)
            if (!wiersz.isEmpty())
                out.add(new infoOpliku(wiersz));
        return true;
    }

    /**
     * bitmapa: do daneBitmapy (rozmiarBitmapy), plik "graphic_<numer>.bmp" gdy numer > 0, inaczej nazwa;
     * bez flagi: plik ekranów w katalogu taxi, do bufora.
     */
    static boolean odczytPliku(String nazwa, byte[] bufor, boolean bitmapa, globale.ProgressBox pd, int numer) {
        byte[] dane = pobierzDane("PKR", sciezkaPliku(nazwa, bitmapa, numer), pd, bitmapa);
        if (dane != null && !bitmapa)
            System.arraycopy(dane, 0, bufor, 0, Math.min(dane.length, bufor.length));
        return dane != null;
    }

    static boolean zapisPliku(String nazwa, byte[] dane, boolean grafikaNaglowka, globale.ProgressBox pd, int numerGrafiki) {
        return wyslijDane("PKW", sciezkaPliku(nazwa, grafikaNaglowka, numerGrafiki), dane, pd);
    }

    private static String sciezkaPliku(String nazwa, boolean grafika, int numer) {
        if (grafika)
            return numer > 0 ? "graphic_" + numer + ".bmp" : nazwa;
        return "taxi/" + nazwa.substring(nazwa.lastIndexOf('/') + 1);
    }

    /** Nazwa bez '/' = plik w katalogu taxi, ze '/' = ścieżka od korzenia. */
    static boolean usunPlik(String nazwa) {
        return wykonaj("PKU", nazwa.contains("/") ? nazwa : "taxi/" + nazwa);
    }

    static boolean zmianaNazwyPliku(String stara, String nowa) {
        return wykonaj("PKN", "taxi/" + stara, "taxi/" + nowa);
    }

    /** Odczyt w kawałkach; null po błędzie lub przerwaniu (opEnd). bitmapa: dane idą do daneBitmapy. */
    private static byte[] pobierzDane(String polecenie, String klucz, globale.ProgressBox pd, boolean bitmapa) {
        opEnd = false;
        liczbaOdczytanychBajtow = 0;
        if (bitmapa)
            rozmiarBitmapy = 0;
        try {
            byte[] dane = null;
            int n = 0;
            do {
                if (opEnd) {
                    pierwotnyNumerBledu = 0;
                    errorText = "Operacja przerwana";
                    return null;
                }
                String[] odp = rozkaz(polecenie, klucz, String.valueOf(n));
                if (odp == null)
                    return null;
                if (dane == null) {
                    dane = new byte[Integer.parseInt(pole(odp, 0))];
                    if (bitmapa)
                        daneBitmapy = dane;
                }
                byte[] kawalek = zHex(pole(odp, 1));
                if (kawalek.length == 0 && n < dane.length)
                    throw new IllegalStateException();
                System.arraycopy(kawalek, 0, dane, n, kawalek.length);
                n += kawalek.length;
                liczbaOdczytanychBajtow = n;
                if (pd != null)
                    pd.setProgress(n);
            } while (n < dane.length);
            if (bitmapa)
                rozmiarBitmapy = n;
            return dane;
        } catch (RuntimeException e) {
            pierwotnyNumerBledu = -1;
            errorText = "Nieprawidłowa odpowiedź urządzenia";
            return null;
        } finally {
            opEnd = true;
        }
    }

    /** Zapis w kawałkach; urządzenie przyjmuje dane przy ostatnim kawałku. */
    private static boolean wyslijDane(String polecenie, String klucz, byte[] dane, globale.ProgressBox pd) {
        opEnd = false;
        liczbaZapisanychBajtow = 0;
        try {
            int n = 0;
            do {
                if (opEnd) {
                    pierwotnyNumerBledu = 0;
                    errorText = "Operacja przerwana";
                    return false;
                }
                int k = Math.min(4096, dane.length - n);
                if (!wykonaj(polecenie, klucz, String.valueOf(n), hex(dane, n, k), n + k >= dane.length ? "1" : "0"))
                    return false;
                n += k;
                liczbaZapisanychBajtow = n;
                if (pd != null)
                    pd.setProgress(n);
            } while (n < dane.length);
            return true;
        } finally {
            opEnd = true;
        }
    }

    /** Dane binarne jako tekst hex (2 znaki na bajt). */
    static String hex(byte[] b, int od, int n) {
        StringBuilder s = new StringBuilder(2 * n);
        for (int i = od; i < od + n; i++)
            s.append(Character.forDigit((b[i] >> 4) & 15, 16)).append(Character.forDigit(b[i] & 15, 16));
        return s.toString();
    }

    static byte[] zHex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) (Character.digit(s.charAt(2 * i), 16) << 4 | Character.digit(s.charAt(2 * i + 1), 16));
        return b;
    }

    // ---- ustawienia urządzenia: rekordy ustawień, przegląd, waluta, e-paragon
    // Rekord ustawień ekranów = "cmd\0grupa\0wpisy" (wpisy rozdzielone RS). W urządzeniu to rekord
    // US|<cmd><grupa> o jednym polu na wpis: odczyt USR<GS>Xe, zapis USW<GS>Xe<GS>wpis1<GS>wpis2...

    /** Dopisuje do v rekordy ustawień o podanych kluczach; rekordu, którego urządzenie nie ma (400), nie dopisuje. */
    static boolean odczytRekordowUstawien(java.util.Vector v, String... klucze) {
        for (String k : klucze) {
            String[] odp = rozkaz("USR", k);
            if (odp == null) {
                if (pierwotnyNumerBledu == 400)
                    continue;
                return false;
            }
            v.add(k.charAt(0) + "\0" + k.substring(1) + "\0" + String.join(String.valueOf(RS), odp));
        }
        return true;
    }

    /** Zapisuje wpisy (rozdzielone RS) pod kluczem rekordu ustawień. */
    static boolean zapisRekorduUstawien(String klucz, String wpisy) {
        String[] w = wpisy.split(String.valueOf(RS), -1);
        String[] pola = new String[w.length + 1];
        pola[0] = klucz;
        System.arraycopy(w, 0, pola, 1, w.length);
        return wykonaj("USW", pola);
    }

    /** BT, WiFi (dwa warianty), USB i RS drukarek bez łączności online oraz strona kodowa. */
    static boolean odczytUstawienLacznosci(java.util.Vector v) {
        return odczytRekordowUstawien(v, "La", "Lb", "Lc", "Ld", "Le", "Lf", "Lg", "Lh", "Li", "Lj", "Xw");
    }

    /** Nowa waluta i data zmiany (Yw), drukowanie równowartości (Zw), przelicznik (Zk); teta: reszta w walucie (Tr). */
    static boolean odczytUstawienWaluty(java.util.Vector v) {
        return teta() ? odczytRekordowUstawien(v, "Yw", "Zw", "Zk", "Tr") : odczytRekordowUstawien(v, "Yw", "Zw", "Zk");
    }

    /** Przegląd: B data YYMMDD ("000000" = brak), C tekst na wyświetlaczu, E wiersze wydruku A..D (US). */
    static boolean odczytUstawienPrzegladu(java.util.Vector v) {
        return odczytRekordowUstawien(v, "Yp");
    }

    /** Teta: out[0] data YYMMDD albo "000000", out[1] opis. */
    static boolean odczytUstawienPrzegladu(String[] out) {
        String[] odp = rozkaz("USR", "Yp");
        if (odp == null)
            return false;
        out[0] = "000000";
        out[1] = "";
        for (String w : odp) {
            if (w.startsWith("B"))
                out[0] = w.substring(1);
            else if (w.startsWith("C"))
                out[1] = w.substring(1);
        }
        return true;
    }

    /** Rekordy przeglądu; rekord bez klucza (od ekranu przeglądu) idzie do rekordu przeglądu. */
    static boolean zapisUstawienPrzegladu(java.util.Vector ustawienia) {
        for (Object o : ustawienia) {
            String[] r = String.valueOf(o).split("\0", 3);
            if (!(r.length == 3 ? zapisRekorduUstawien(r[0] + r[1], r[2]) : zapisRekorduUstawien("Yp", r[0])))
                return false;
        }
        return true;
    }

    /** Teta: data YYMMDD ("000000" kasuje) i opis. */
    static boolean zapisUstawienPrzegladu(String data, String opis) {
        return wykonaj("USW", "Yp", "B" + data, "C" + opis);
    }

    /** Odświeża stronę kodową tekstów urządzenia (rekord Xw) przed odczytem tekstów. */
    static boolean kodowanie() {
        return rozkaz("USR", "Xw") != null;
    }

    /** Rejestruje w urządzeniu przegląd okresowy wykonany przez serwisanta o numerze uprawnień id. */
    static boolean przegladOkresowy(String idSerwisanta) {
        return wykonaj("POP", idSerwisanta);
    }

    /** out[0] = numer fabryczny. */
    static boolean factoryNumber(String[] out) {
        String[] odp = rozkaz("NFR", "");
        if (odp == null)
            return false;
        out[0] = pole(odp, 0);
        return true;
    }

    /** dane[0] drukowanie linku do e-paragonu, dane[1] drukowanie kodu QR. */
    static boolean pobierzParametryEParagonu(boolean[] dane) {
        String[] odp = rozkaz("EPR", "");
        if (odp == null)
            return false;
        dane[0] = pole(odp, 0).equals("1");
        dane[1] = pole(odp, 1).equals("1");
        return true;
    }

    static boolean zapiszParametryEParagonu(boolean drukujLink, boolean drukujKodQR) {
        return wykonaj("EPW", "", drukujLink ? "1" : "0", drukujKodQR ? "1" : "0");
    }

    // ---- łączność urządzeń online: rekordy interfejsów "A<moduł>" RS "<interfejs><wpisy US>"
    // trzymane w urządzeniu jako ON|<moduł><interfejs> (sieci WiFi: ON|<moduł>G<n>), usługi SK|<socket>,
    // protokoły łączy PL|<typ łącza>.

    /** typ: 0 WiFi, 1 Ethernet, 2 BT, 3 modem, 4 RS, 5 RNDIS; null po błędzie. */
    static String odczytUstawienOnline(int typ, int modul) {
        String[] odp = rozkaz("ONR", modul + "" + "BECDFI".charAt(typ));
        return odp == null ? null : pole(odp, 0);
    }

    /** Sieć nrSieci (1..5) modułu WiFi; null po błędzie. */
    static String odczytUstawienSieci(int nrSieci, int modul) {
        String[] odp = rozkaz("ONR", modul + "G" + nrSieci);
        return odp == null ? null : pole(odp, 0);
    }

    static boolean zapisUStawienOnline(String rekord) {
        String[] r = rekord.split(String.valueOf(RS), 3);
        String klucz = r[0].substring(1) + (r.length > 2 ? r[1] : r[1].substring(0, 1));
        return wykonaj("ONW", klucz, rekord);
    }

    /** out[0] = "" (usługa wyłączona) albo wpisy RS: A protokół, B port, C serwer, D tryb serwera, E szyfrowanie. */
    static boolean odczytUstawienieUslugiSocket(int nrSocketa, String[] out) {
        String[] odp = rozkaz("SKR", "" + nrSocketa);
        if (odp == null)
            return false;
        out[0] = pole(odp, 0);
        return true;
    }

    static boolean zapisUstawienieUslugiSocket(int socket, String protokol, boolean wylacz, boolean trybSerwera,
                                               boolean szyfrowanie, String port, String serwer) {
        String rekord = wylacz ? "" : "A" + protokol + RS + "B" + port + RS + "C" + serwer + RS
                + "D" + (trybSerwera ? "1" : "0") + RS + "E" + (szyfrowanie ? "1" : "0");
        return wykonaj("SKW", "" + socket, rekord);
    }

    /** typ łącza 2 BT, 4 RS, 6 USB; out[0] = CYDAVAN | STX | THERMAL. */
    static boolean odczytUstawienieProtokolu(int typ, String[] out) {
        String[] odp = rozkaz("PLR", "" + typ);
        if (odp == null)
            return false;
        out[0] = pole(odp, 0);
        return true;
    }

    static boolean zapiszUstawienieProtokolu(int typLacza, String protokol) {
        return wykonaj("PLW", "" + typLacza, protokol);
    }

    // ---- taksometr: taksometry, towary, rabaty, płatności, kierowcy, rodzaje, ekrany, ustawienia
    // Rekordy: TK taksometr 1..200 (nr rej., nr boczny, typ, numer), TW towar 1..12 (nazwa, kod stawki),
    // RB rabat 1..5, PT płatność 1..7 (nazwa), PD płatność domyślna, KR kierowca/kasjer 1..10 (nazwa,
    // hasło, rodzaj; KRD kasuje, pusta pozycja = 400), RD rodzaj 1..8 (nazwa, uprawnienia, rabat),
    // EK pole ekranu (wyświetlacz, ekran, pole -> kod, tekst), RC rabat i cena umowna, US|Yl legalizacja,
    // ustawienia ogólne: XH, YY, YA, BS (klucz = litera grupy, wartość = wpisy RS), IK identyfikator kasy.

    /** out[0] = nr rej. NUL nr boczny NUL typ NUL numer taksometru. */
    static boolean odczytTaksometru(int nr, String[] out) {
        String[] o = rozkaz("TKR", String.valueOf(nr));
        if (o == null)
            return false;
        out[0] = String.join("\0", o);
        return true;
    }

    static boolean zapisTaksometru(String numerTaksometru, String nrRejestracyjny, String nrBoczny) {
        return wykonaj("TKW", numerTaksometru, nrRejestracyjny, nrBoczny);
    }

    /** out[0] nazwa, out[1] kod stawki ("-", "1".."7", "R", "<n>R"). */
    static boolean odczytTowaru(int nr, String[] out) {
        String[] o = rozkaz("TWR", String.valueOf(nr));
        if (o == null)
            return false;
        out[0] = pole(o, 0);
        out[1] = pole(o, 1);
        return true;
    }

    static boolean zapisTowaru(int nr, String nazwa, String kodStawki) {
        return wykonaj("TWW", String.valueOf(nr), nazwa, kodStawki);
    }

    static boolean odczytRabatu(int nr, String[] wartosc) {
        String[] o = rozkaz("RBR", String.valueOf(nr));
        if (o == null)
            return false;
        wartosc[0] = pole(o, 0);
        return true;
    }

    static boolean zapisRabatu(int nr, String wartosc) {
        return wykonaj("RBW", String.valueOf(nr), wartosc);
    }

    static boolean odczytPlatnosci(int nr, String[] nazwa) {
        String[] o = rozkaz("PTR", String.valueOf(nr));
        if (o == null)
            return false;
        nazwa[0] = pole(o, 0);
        return true;
    }

    static boolean zapisPlatnosci(int nr, String nazwa) {
        return wykonaj("PTW", String.valueOf(nr), nazwa);
    }

    /** out[0] = numer płatności domyślnej "1".."7". */
    static boolean odczytDomyslnejPlatnosci(String[] out) {
        String[] o = rozkaz("PDR", "");
        if (o == null)
            return false;
        out[0] = pole(o, 0);
        return true;
    }

    static boolean zapisDomyslnejPlatnosci(int nr) {
        return wykonaj("PDW", "", String.valueOf(nr));
    }

    /** pola[0] nazwa, [1] hasło, [2] rodzaj "1".."8"; pusta pozycja (400) daje pustą nazwę. */
    static boolean odczytKierowcy(int nr, String[] pola) {
        String[] o = rozkaz("KRR", String.valueOf(nr));
        if (o == null && pierwotnyNumerBledu != 400)
            return false;
        pola[0] = pole(o, 0);
        pola[1] = pole(o, 1);
        pola[2] = pole(o, 2).isEmpty() ? "1" : o[2];
        return true;
    }

    static boolean zapisKierowcy(int nr, String nazwa, String haslo, int rodzaj) {
        return wykonaj("KRW", String.valueOf(nr), nazwa, haslo, String.valueOf(rodzaj));
    }

    static boolean kasowanieKierowcy(int nr) {
        return wykonaj("KRD", String.valueOf(nr));
    }

    /** dane[0] nazwa, [1] uprawnienia (kod + 0/1, rozdzielone RS), [2] rabat maksymalny. */
    static boolean odczytRodzaju(int nr, String[] dane) {
        String[] o = rozkaz("RJR", String.valueOf(nr));
        if (o == null)
            return false;
        for (int i = 0; i < 3; i++)
            dane[i] = pole(o, i);
        return true;
    }

    static boolean zapisRodzaju(int nr, String nazwa, String uprawnienia, String rabatMax) {
        return wykonaj("RJW", String.valueOf(nr), nazwa, uprawnienia, rabatMax);
    }

    /** out[0] kod funkcji "1".."17", out[1] nazwa pliku grafiki (kod 16), inaczej null. */
    static boolean odczytUstawienEkranu(int wyswietlacz, int typEkranu, int pole, String[] out) {
        String[] o = rozkaz("EKR", String.valueOf(wyswietlacz), String.valueOf(typEkranu), String.valueOf(pole));
        if (o == null)
            return false;
        out[0] = pole(o, 0);
        out[1] = pole(o, 1).isEmpty() ? null : o[1];
        return true;
    }

    static boolean zapisUstawienEkranu(int wyswietlacz, int ekran, int pole, String kod, String tekst) {
        return wykonaj("EKW", String.valueOf(wyswietlacz), String.valueOf(ekran), String.valueOf(pole), kod,
                "16".equals(kod) ? tekst : "");
    }

    static boolean kasowanieUstawienEkranu(int wyswietlacz, int typEkranu) {
        return wykonaj("EKD", String.valueOf(wyswietlacz), String.valueOf(typEkranu));
    }

    static boolean przywrocenieUstawienEkranu(int wyswietlacz, int typEkranu) {
        return wykonaj("EKP", String.valueOf(wyswietlacz), String.valueOf(typEkranu));
    }

    /** out[0] rabat dozwolony, out[1] cena umowna dozwolona. */
    static boolean odczytUstawienRabatICena(boolean[] out) {
        String[] o = rozkaz("RCR", "");
        if (o == null)
            return false;
        out[0] = pole(o, 0).equals("1");
        out[1] = pole(o, 1).equals("1");
        return true;
    }

    static boolean zapisUstawienRabatICena(boolean rabatDozwolony, boolean cenaUmownaDozwolona) {
        return wykonaj("RCW", "", rabatDozwolony ? "1" : "0", cenaUmownaDozwolona ? "1" : "0");
    }

    /** Legalizacja taksometru w rekordzie ustawień Yl: out[0] data YYMMDD ("000000" = brak), out[1] opis. */
    static boolean odczytUstawienLegalizacji(String[] out) {
        String[] o = rozkaz("USR", "Yl");
        if (o == null)
            return false;
        out[0] = "000000";
        out[1] = "";
        for (String w : o) {
            if (w.startsWith("B"))
                out[0] = w.substring(1);
            else if (w.startsWith("C"))
                out[1] = w.substring(1);
        }
        return true;
    }

    static boolean zapisUstawienLegalizacji(String data, String opis) {
        return wykonaj("USW", "Yl", "B" + data, "C" + opis);
    }

    /** Ustawienia ogólne taksometru: grupa (2 litery) + litera pola, czytane przez <grupa>R. */
    private static final String[] USTAWIENIA_TETA = {"XHa", "XHb", "XHf", "XHg", "XHk", "XHD", "YYa", "YYc", "YAa", "YAb", "BSa", "BSb"};

    /** Wpisy "xhb" + wpisy RS, ..., "id" + identyfikator kasy. */
    static boolean odczytUstawienTeta(java.util.Vector<String> v) {
        for (String u : USTAWIENIA_TETA) {
            String[] o = rozkaz(u.substring(0, 2) + "R", u.substring(2));
            if (o == null)
                return false;
            v.add(u.substring(0, 2).toLowerCase() + u.charAt(2) + pole(o, 0));
        }
        String[] o = rozkaz("IKR", "");
        if (o == null)
            return false;
        v.add("id" + pole(o, 0));
        return true;
    }

    static boolean zapisUstawienTeta(java.util.Vector<String> lista) {
        for (String u : lista) {
            if (!(u.startsWith("id") ? wykonaj("IKW", "", u.substring(2))
                    : wykonaj(u.substring(0, 2).toUpperCase() + "W", u.substring(2, 3), u.substring(3))))
                return false;
        }
        return true;
    }

    // ---- wymiana danych k10: rekordy plików "._k". Rekord tabeli = pola z literą klucza:
    // A<klucz>, B<pole 1>, C<pole 2>...; w urządzeniu pola bez liter. Tabele: TO towary (TIR informacja
    // o bazie, TOR nr -> następny numer + pola), KL klawisze ' '..'.', PT płatności, WL waluty, GR grupy,
    // JM jednostki, KR kasjerzy, RD rodzaje; ustawienia "<stem>\0<pole>\0<wartość>" (YA, YY, XH, YN, YR);
    // usługi: linia = litera (u/c/o) + klucz + RS + wartość, rekordy UU a/b, UC <nr>a/b, UO <c>.<o>a/b.

    /** Postęp odczytu pliku lub bitmapy w bajtach. */
    static volatile int liczbaOdczytanychBajtow;

    private static boolean odczytTabeli(String stem, String klucz, String[] out) {
        String[] o = rozkaz(stem + "R", klucz);
        if (o == null)
            return false;
        out[0] = "A" + klucz;
        for (int i = 1; i < out.length; i++)
            out[i] = (char) ('A' + i) + pole(o, i - 1);
        return true;
    }

    /** Zapis rekordu tabeli: klucz z pola A, pola bez liter. */
    private static boolean zapisTabeli(String stem, String rekord) {
        String[] p = rekord.split(String.valueOf(GS), -1);
        for (int i = 0; i < p.length; i++)
            p[i] = p[i].isEmpty() ? "" : p[i].substring(1);
        return wykonaj(stem + "W", p);
    }

    /** Rekord o numerze podanym osobno: pola rozdzielone GS. */
    private static boolean zapisRekordu(String polecenie, int nr, String rekord) {
        String[] p = (nr + String.valueOf(GS) + rekord).split(String.valueOf(GS), -1);
        return wykonaj(polecenie, p);
    }

    /** dane: [0] najwyższy numer towaru, [1] 0, [2] pierwszy numer (0 = pusta baza), [3] pojemność bazy. */
    static boolean odczytInformacjiOTowarach(String[] dane) {
        String[] o = rozkaz("TIR", "");
        if (o == null)
            return false;
        for (int i = 0; i < 4; i++)
            dane[i] = pole(o, i);
        return true;
    }

    /** Dopisuje linie towaru nr: "Q<następny numer>" (0 = ostatni) i pola A<nr>, B<nazwa>, C<cena>... */
    static boolean odczytDanychOTowarze(int nr, java.util.ArrayList<String> out) {
        String[] o = rozkaz("TOR", String.valueOf(nr));
        if (o == null)
            return false;
        out.add("Q" + pole(o, 0));
        out.add("A" + nr);
        for (int i = 1; i < o.length; i++)
            out.add((char) ('A' + i) + o[i]);
        return true;
    }

    static boolean zapisDanychOTowarze(String rekord) {
        return zapisTabeli("TO", rekord);
    }

    static boolean odczytDanychKlawisza(char kod, String[] out) {
        return odczytTabeli("KL", String.valueOf(kod), out);
    }

    static boolean zapisDanychKlawisza(String rekord) {
        return zapisTabeli("KL", rekord);
    }

    static boolean odczytDanychPlatnosci(int nr, String[] out) {
        return odczytTabeli("PT", String.valueOf(nr), out);
    }

    static boolean zapisDanychPlatnosci(String rekord) {
        return zapisTabeli("PT", rekord);
    }

    /** dane: A<nr>, B<symbol>, C<kurs>, D<reszta w walucie> (null, gdy waluta go nie ma). */
    static boolean odczytDanychWalut(int nr, String[] dane) {
        if (!odczytTabeli("WL", String.valueOf(nr), dane))
            return false;
        if (dane[3].length() == 1)
            dane[3] = null;
        return true;
    }

    static boolean zapisDanychWalut(String rekord) {
        return zapisTabeli("WL", rekord);
    }

    static boolean odczytDanychGrupy(int nr, String[] out) {
        return odczytTabeli("GR", String.valueOf(nr), out);
    }

    static boolean zapisDanychGrupy(String rekord) {
        return zapisTabeli("GR", rekord);
    }

    static boolean odczytDanychJednostki(int nr, String[] out) {
        return odczytTabeli("JM", String.valueOf(nr), out);
    }

    static boolean zapisDanychJednostki(String rekord) {
        return zapisTabeli("JM", rekord);
    }

    /** out[4]: nazwa, hasło, rodzaj, ...; pusty kasjer = false z pierwotnyNumerBledu 400. */
    static boolean odczytDanychKasjera(int nr, String[] out) {
        String[] o = rozkaz("KRR", String.valueOf(nr));
        if (o == null)
            return false;
        for (int i = 0; i < out.length; i++)
            out[i] = pole(o, i);
        return true;
    }

    /** Pusty rekord = kasjer do skasowania. */
    static boolean zapisDanychKasjera(int nr, String rekord) {
        return rekord.isEmpty() ? kasowanieKierowcy(nr) : zapisRekordu("KRW", nr, rekord);
    }

    static boolean odczytDanychRodzaju(int nr, String[] out) {
        String[] o = rozkaz("RJR", String.valueOf(nr));
        if (o == null)
            return false;
        for (int i = 0; i < out.length; i++)
            out[i] = pole(o, i);
        return true;
    }

    static boolean zapisDanychRodzaju(int nr, String rekord) {
        return zapisRekordu("RJW", nr, rekord);
    }

    /** out[0] = "<stem>\0<pole>\0<wartość>" gotowe do zapisDanychUstawien (komenda = stem + "R"). */
    static boolean odczytDanychUstawien(String komenda, char pole, String[] out) {
        String[] o = rozkaz(komenda, String.valueOf(pole));
        if (o == null)
            return false;
        out[0] = komenda.substring(0, 2) + "\0" + pole + "\0" + pole(o, 0);
        return true;
    }

    static boolean zapisDanychUstawien(String stem, String pole, String wartosc) {
        return wykonaj(stem + "W", pole, wartosc);
    }

    /** zapytanie "zA<1|2>" RS "<B..G>": odp[0] = "XH\0<zapytanie>\0<zapytanie>" GS "<wartość>". */
    static boolean odczytDanychUstawienZ(String zapytanie, String[] odp) {
        String[] o = rozkaz("XHR", zapytanie);
        if (o == null)
            return false;
        odp[0] = "XH\0" + zapytanie + "\0" + zapytanie + GS + pole(o, 0);
        return true;
    }

    static boolean zapisDanychUstawienZ(String dane) {
        return wykonaj("XHW", dane.split(String.valueOf(GS), -1));
    }

    static boolean odczytDanychNumeruKasy(String[] out) {
        return odczytDanychUstawien("YNR", 'a', out);
    }

    static boolean odczytDanychPrzedrostkow(String[] out) {
        return odczytDanychUstawien("YRR", 'a', out);
    }

    /** Dwie linie usług: litera + klucz + "a"/"b" + RS + wartość. */
    private static boolean odczytUslug(char litera, String stem, String klucz, String[] out) {
        for (int i = 0; i < 2; i++) {
            String k = klucz + (char) ('a' + i);
            String[] o = rozkaz(stem + "R", k);
            if (o == null)
                return false;
            out[i] = litera + k + RS + pole(o, 0);
        }
        return true;
    }

    private static boolean zapisUslug(String stem, String linia) {
        int i = linia.indexOf(RS);
        return wykonaj(stem + "W", linia.substring(1, i), linia.substring(i + 1));
    }

    static boolean odczytDanychUslugUstawienia(String[] out) {
        return odczytUslug('u', "UU", "", out);
    }

    static boolean zapisDanychUslugUstawienia(String linia) {
        return zapisUslug("UU", linia);
    }

    /** Cennik nr: numer i nazwa. */
    static boolean odczytDanychUslugCenniki(int nr, String[] out) {
        return odczytUslug('c', "UC", String.valueOf(nr), out);
    }

    static boolean zapisDanychUslugCennik(String linia) {
        return zapisUslug("UC", linia);
    }

    /** Okres cennika: nazwa i data. */
    static boolean odczytDanychUslugOkres(int cennik, int okres, String[] out) {
        return odczytUslug('o', "UO", cennik + "." + okres, out);
    }

    static boolean zapisDanychUslugOkres(String linia) {
        return zapisUslug("UO", linia);
    }

    // Nagłówek, stopka (dodatki) i stawki k10 to te same rekordy co w programowaniu: NG, NS, NO, SV.

    /** Nagłówek urządzenia online: linie 1..8 oraz ulica, miasto, poczta, NIP; pozycja, której nie ma, jest pusta. */
    static boolean odczytNaglowkaOnline(liniaNaglowka[] linie) {
        if (!odczytNaglowka(linie))
            return false;
        for (int i = 0; i < linie.length; i++)
            if (linie[i] == null)
                linie[i] = new liniaNaglowka(i < 8 ? i + 1 : 0, "", false, false, false, i == 8 || i == 9 ? "" : null,
                        i == 8 ? "" : null, Math.max(0, i - 7));
        return true;
    }

    /** Linia nr nagłówka k10: A<nr>, B<tekst>, E<centrowanie>, C<szeroka>, D<wysoka> (kolejność konstruktora liniaNaglowka). */
    static boolean odczytDanychNaglowka(int nr, String[] out) {
        return odczytLiniiK10("NGR", nr, out);
    }

    static boolean zapisDanychNaglowka(String rekord) {
        return zapisNaglowka(new liniaNaglowka[]{new liniaNaglowka(rekord.split(String.valueOf(GS)))});
    }

    /** Linia dodatkowa (stopki) nr, pola jak w odczytDanychNaglowka. */
    static boolean odczytDanychStopki(int nr, String[] out) {
        return odczytLiniiK10("NSR", nr, out);
    }

    static boolean zapisDanychStopki(String rekord) {
        return zapisStopki(new liniaNaglowka[]{new liniaNaglowka(rekord.split(String.valueOf(GS)))});
    }

    /** Linia, której urządzenie nie ma (400), jest pusta. */
    private static boolean odczytLiniiK10(String polecenie, int nr, String[] out) {
        String[] o = rozkaz(polecenie, String.valueOf(nr));
        if (o == null && pierwotnyNumerBledu != 400)
            return false;
        liniaNaglowka l = o == null ? new liniaNaglowka(nr, "", false, false, false) : new liniaNaglowka(o);
        String[] p = l.zwrocLinie().split(String.valueOf(GS));
        out[0] = p[0];
        out[1] = p[1];
        out[2] = p[4];
        out[3] = p[2];
        out[4] = p[3];
        return true;
    }

    /** Stawki k10 jednym rekordem, jak odczytStawekVAT. */
    static boolean odczytDanychStawek(String[] out) {
        return odczytStawekVAT(out);
    }

    static boolean zapisDanychStawek(String stawki) {
        return zapisStawekVAT(stawki);
    }

    // ---- fiskalizacja, kod dostępu, logi, użytkownicy kasy wirtualnej

    /** Identyfikator procesora (CPR) dla sesji systemu plików; "0" = nie pobrany. */
    static String mcuid = "0";

    static boolean pobierzIDCPU() {
        String[] odp = rozkaz("CPR", "");
        if (odp == null)
            return false;
        mcuid = pole(odp, 0);
        return true;
    }

    /** -1 błąd, 1 zwora w położeniu serwisowym, 0 w normalnym. */
    static int sprawdzZwore() {
        String[] odp = rozkaz("ZWR", "");
        return odp == null ? -1 : pole(odp, 0).equals("1") ? 1 : 0;
    }

    static boolean fiskalizacja() {
        return wykonaj("FSK");
    }

    /** Wpisy litera + dane: A stawki, J urząd, K numer ewidencyjny, L serwis, M, N serwisant, O NIP, Q, R typy. */
    static String[] odczytDanychDoFiskalizacjiOnline() {
        return rozkaz("FDR", "");
    }

    /** Zapis danych do fiskalizacji (urządzenie drukuje je do sprawdzenia). */
    static boolean przygotowanieDanychDoFiskalizacjiOnline(String stawkiVat, String kodUrzeduSkarbowego,
            String numerEwidencyjny, String[] daneSerwisu, String serwisant, String numerSerwisanta,
            String nipPodatnika, String typUzytkowania, String typWlasnosci) {
        StringBuilder serwis = new StringBuilder();
        for (int i = 0; i < daneSerwisu.length; i++)
            serwis.append(i == 0 ? "" : String.valueOf(RS)).append((char) ('A' + i)).append(daneSerwisu[i]);
        return wykonaj("FDW", "", "A" + stawkiVat, "J" + kodUrzeduSkarbowego, "K" + numerEwidencyjny, "L" + serwis,
                "M" + serwisant, "N" + numerSerwisanta, "O" + nipPodatnika, "Q" + typWlasnosci, "R" + typUzytkowania);
    }

    /** nr 1 CPD, 2 drugie repozytorium, 3-5 serwery czasu: adres[0] host, adres[1] port. */
    static boolean parametrySerwera(int nr, String[] adres) {
        String[] odp = rozkaz("PSR", String.valueOf(nr));
        if (odp == null)
            return false;
        adres[0] = pole(odp, 0);
        adres[1] = pole(odp, 1);
        return true;
    }

    static boolean kodDostepu(String kod) {
        return wykonaj("KDW", "", kod);
    }

    /** Wydruk e-paragonu (oryginał albo kod QR); 0,0 = ostatni. */
    static boolean pobierzDaneEParagonu(int nrRaportu, int nrParagonu, boolean kodQR) {
        return wykonaj("EDP", nrRaportu + "/" + nrParagonu, kodQR ? "1" : "0");
    }

    /** out[0] = przełączniki logów: klucz + "1"/"0", oddzielone RS. */
    static boolean odczytUstawienLogow(String[] out) {
        String[] odp = rozkaz("LGR", "");
        if (odp == null)
            return false;
        out[0] = String.join(String.valueOf(RS), odp);
        return true;
    }

    static boolean zapisUstawienLogow(String[] pola) {
        return wykonaj("LGW", "", String.join(String.valueOf(RS), pola));
    }

    /** Użytkownik nr 1..5 kasy wirtualnej. */
    static boolean zapisUzytkownikaVR(int nr, String login) {
        return wykonaj("VUW", String.valueOf(nr), login);
    }

    /** Logowanie do kasy wirtualnej; zwraca numer użytkownika albo -1. */
    static int logowanieVR(String login) {
        String[] odp = rozkaz("VLG", login);
        return odp == null ? -1 : liczba(pole(odp, 0), -1);
    }

    /** Plik nazwa z katalogu Logs urządzenia do bufor (w sesji zamontujSystem/odmontujSystem). */
    static boolean odczytPlikuLoga(String nazwa, byte[] bufor, globale.ProgressBox pd) {
        byte[] dane = pobierzDane("PKR", "Logs/" + nazwa, pd, false);
        if (dane != null)
            System.arraycopy(dane, 0, bufor, 0, Math.min(dane.length, bufor.length));
        return dane != null;
    }

    // ---- urządzenia online: certyfikaty, pliki, moduł WiFi, restart; pamięci, protokół
    // ---- novitus, konwerter USB-RS

    /** Nazwy plików certyfikatów na serwerze producenta: ustawia je konfiguracjaCertyfikatow, zmienia stampa_certy. */
    static String plikCertyfikatuAplikacyjnego = "";
    static String plikCertyfikatuInterfejsowego = "";
    /** Postęp zapisu plików (zapisPlikuOnlineCertyfikat, zapisPliku...); wołający zeruje go przed serią plików. */
    static volatile int liczbaZapisanychBajtow;
    /** Port konwertera USB-RS (test portu wagi), otwierany przez otworzUSB. */
    static com.hoho.android.usbserial.driver.UsbSerialPort serialPort;

    /** Sprawdzenie certyfikatów (CER): out[0] = ważne; ustawia nazwy plików do pobrania. */
    static boolean konfiguracjaCertyfikatow(boolean[] out) {
        String[] odp = rozkaz("CER", "");
        if (odp == null)
            return false;
        out[0] = pole(odp, 0).equals("1");
        plikCertyfikatuAplikacyjnego = pole(odp, 1);
        plikCertyfikatuInterfejsowego = pole(odp, 2);
        return true;
    }

    /** Ponowne uruchomienie urządzenia (wykonuje też zlecenia "upgrade" z plików action.txt). */
    static boolean resetKasyOnline() {
        return wykonaj("RSO");
    }

    static boolean kasowanieBuforaWycen() {
        return wykonaj("BWK");
    }

    /** -1 błąd, 1 pamięć fiskalna tylko do odczytu (słowo 6 statusu bez 0x04), 0 zapis/odczyt. */
    static int sprawdzTylkoOdczyt() {
        int[] bajty = new int[7];
        if (!bajtyStatusu(bajty))
            return -1;
        return (bajty[6] & 0x04) != 0 ? 0 : 1;
    }

    // ---- pliki urządzenia (polecenia systemu plików PK.. jak przy grafice i plikach urządzenia, w zamontowanym systemie)

    static boolean kasowanieWszystkichPlikowWKatalogu(String sciezka) {
        return kasowanieWszystkichPlikowWKataloguPozaLista(sciezka, new java.util.Vector<>());
    }

    /** Kasuje pliki katalogu poza wymienionymi z nazwy; gdy katalogu nie ma (804), nie ma czego kasować. */
    static boolean kasowanieWszystkichPlikowWKataloguPozaLista(String sciezka, java.util.Vector<String> zachowaj) {
        String katalog = sciezka.replaceFirst("/+$", "");
        java.util.Vector<infoOpliku> pliki = new java.util.Vector<>();
        if (!infooPlikach(pliki, katalog))
            return pierwotnyNumerBledu == 804;
        for (infoOpliku p : pliki)
            if (!zachowaj.contains(p.nazwa) && !wykonaj("PKU", katalog + "/" + p.nazwa))
                return false;
        return true;
    }

    /** Plik o pełnej ścieżce; brak pliku: błąd 804. */
    static boolean usunPlikZeSciezka(String sciezka) {
        return wykonaj("PKU", sciezka);
    }

    /**
     * Zapis pliku porcjami po 4096 B; liczbaZapisanychBajtow rośnie przez całą serię plików (zeruje go
     * wołający), pd pokazuje ją; opEnd przerywa.
     */
    static boolean zapisPlikuOnlineCertyfikat(String sciezka, byte[] dane, globale.ProgressBox pd) {
        opEnd = false;
        try {
            int od = 0;
            do {
                if (opEnd) {
                    pierwotnyNumerBledu = 0;
                    errorText = "Operacja przerwana";
                    return false;
                }
                int n = Math.min(4096, dane.length - od);
                if (!wykonaj("PKW", sciezka, String.valueOf(od), hex(dane, od, n), od + n >= dane.length ? "1" : "0"))
                    return false;
                od += n;
                liczbaZapisanychBajtow += n;
                if (pd != null)
                    pd.setProgress(liczbaZapisanychBajtow);
            } while (od < dane.length);
            return true;
        } finally {
            opEnd = true;
        }
    }

    // ---- moduł WiFi (wewnetrzny: moduł wewnętrzny / zewnętrzny)

    /** out[0] = tekst wersji oprogramowania modułu ("" = brak modułu). */
    static boolean wersjaModuluWifi(String[] out, boolean modulWewnetrzny) {
        String[] odp = rozkaz("WMR", modulWewnetrzny ? "1" : "0");
        if (odp == null)
            return false;
        out[0] = pole(odp, 0);
        return true;
    }

    static boolean ustawWifiWewnetrzny(boolean wlacz, boolean modulWewnetrzny) {
        return wykonaj("WIW", modulWewnetrzny ? "1" : "0", wlacz ? "1" : "0");
    }

    /** Start aktualizacji z pliku firmware'u wgranego do DATA2/(ESP32|RS9113). */
    static boolean rozpocznijAktualizacjeWifi(boolean wewnetrzny) {
        return wykonaj("WAS", wewnetrzny ? "1" : "0");
    }

    /** status[0] = aktualizacja trwa. */
    static boolean sprawdzAktualizacjeWifi(boolean[] status, boolean wewnetrzny) {
        String[] odp = rozkaz("WAR", wewnetrzny ? "1" : "0");
        if (odp == null)
            return false;
        status[0] = pole(odp, 0).equals("1");
        return true;
    }

    // ---- zrzut pamięci chronionej / fiskalnej

    /** out: [0] pierwszy adres, [1] koniec, [2] rozmiar w bajtach. */
    static boolean infoOPamieci(boolean pamiecChroniona, java.util.Vector<Long> out) {
        String[] odp = rozkaz("PMI", pamiecChroniona ? "1" : "0");
        if (odp == null)
            return false;
        try {
            for (String s : odp)
                out.add(Long.parseLong(s.trim()));
        } catch (NumberFormatException e) {
            errorText = "Nieprawidłowa odpowiedź urządzenia";
            return false;
        }
        return true;
    }

    /**
     * Porcja pamięci od adresu offset; pusta tablica = koniec. Po trzech nieudanych próbach null (errorText ustawiony).
     */
    static byte[] odczytDanychPamieci(boolean pamiecChroniona, long offset) {
        for (int proba = 0; proba < 3; proba++) {
            String[] odp = rozkaz("PMD", pamiecChroniona ? "1" : "0", String.valueOf(offset));
            if (odp != null)
                return zHex(pole(odp, 0));
            if (os == null)
                break;
        }
        return null;
    }

    /** Przełącza drukarkę na protokół novitus i daje novitusComm bieżące łącze. */
    static boolean switchProtokolToNovitus() {
        if (!wykonaj("NVP"))
            return false;
        novitusComm.os = os;
        novitusComm.is = is;
        novitusComm.serialPortOnline = serialPortOnline;
        trybNovitus = true;
        return true;
    }

    /** Powrót do protokołu STX; true, gdy drukarka znów odpowiada w STX. */
    static boolean switchProtokolToSTX() {
        novitusComm.switchProtocolToSTX();
        trybNovitus = false;
        return rozkaz("IDR", "") != null;
    }

    /** Tekst protokołu do logu: znaki sterujące jako <STX>, <GS>..., inne jako <xx>. */
    static String toLogString(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == STX) b.append("<STX>");
            else if (c == ETX) b.append("<ETX>");
            else if (c == 0x1B) b.append("<ESC>");
            else if (c == GS) b.append("<GS>");
            else if (c == RS) b.append("<RS>");
            else if (c == US) b.append("<US>");
            else if (c < 0x20) b.append(String.format("<%02X>", (int) c));
            else b.append(c);
        }
        return b.toString();
    }

    /**
     * Otwiera pierwszy konwerter USB-RS w serialPort: Boolean.TRUE gdy otwarty, Boolean.FALSE gdy nie ma
     * go lub się nie otworzył; gdy brak zgody na użycie portu, prosi o nią i zwraca tę prośbę.
     */
    static Object otworzUSB(Context ctx) {
        UsbManager um = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        for (UsbDevice u : um.getDeviceList().values()) {
            if (!um.hasPermission(u)) {
                PendingIntent prosba = PendingIntent.getBroadcast(ctx, 0,
                        new Intent("pl.cydavan.fibo.USB").setPackage(ctx.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
                um.requestPermission(u, prosba);
                return prosba;
            }
            com.hoho.android.usbserial.driver.UsbSerialPort port = new com.hoho.android.usbserial.driver.UsbSerialPort(u);
            try {
                port.open(um.openDevice(u));
            } catch (IOException e) {
                errorText = e.getMessage();
                continue;
            }
            serialPort = port;
            polaczenieUSB = true;
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
