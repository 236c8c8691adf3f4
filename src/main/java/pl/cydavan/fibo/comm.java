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
}
