// Stand-in for an NTP time server (tempus1.gum.gov.pl and the like, reached by testSieci): answers
// each client request (mode 3) on 127.0.0.1 over UDP with a server reply (mode 4, stratum 2) that
// carries this machine's time. By hand: java standin.SerwerCzasu [port, 1123]
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SerwerCzasu {
    private static final long OD_1900 = 2208988800L; // sekundy 1900-01-01 .. 1970-01-01
    private final DatagramSocket gniazdo;
    public volatile int zapytan;

    private SerwerCzasu(int port) throws IOException {
        gniazdo = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::sluchaj, "SerwerCzasu");
        t.setDaemon(true);
        t.start();
    }

    public static SerwerCzasu start(int port) throws IOException {
        return new SerwerCzasu(port);
    }

    public int port() {
        return gniazdo.getLocalPort();
    }

    public void stop() {
        gniazdo.close();
    }

    private void sluchaj() {
        byte[] b = new byte[48];
        while (!gniazdo.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(b, b.length);
                gniazdo.receive(p);
                long odebrano = System.currentTimeMillis();
                if (p.getLength() < 48 || (b[0] & 0x07) != 3)
                    continue;
                zapytan++;
                byte[] o = new byte[48];
                o[0] = (byte) ((b[0] & 0x38) | 4); // LI 0, wersja klienta, tryb 4 (serwer)
                o[1] = 2;                           // stratum
                o[2] = b[2];
                o[3] = (byte) 0xEC;                 // precyzja ~ 2^-20 s
                System.arraycopy("LOCL".getBytes(), 0, o, 12, 4);
                // The reference timestamp is the time this request arrived, not the time of a last
                // synchronisation as in NTP.
                czas(o, 16, odebrano);              // reference
                System.arraycopy(b, 40, o, 24, 8);  // originate = transmit klienta
                czas(o, 32, odebrano);              // receive
                czas(o, 40, System.currentTimeMillis()); // transmit
                gniazdo.send(new DatagramPacket(o, o.length, p.getSocketAddress()));
            } catch (IOException e) {
                if (gniazdo.isClosed())
                    return;
            }
        }
    }

    private static void czas(byte[] o, int i, long ms) {
        long s = ms / 1000 + OD_1900, f = (ms % 1000) * 0x100000000L / 1000;
        for (int k = 0; k < 4; k++) {
            o[i + k] = (byte) (s >> (24 - 8 * k));
            o[i + 4 + k] = (byte) (f >> (24 - 8 * k));
        }
    }

    public static void main(String[] a) throws Exception {
        SerwerCzasu s = start(a.length > 0 ? Integer.parseInt(a[0]) : 1123);
        System.out.println("Serwer czasu NTP (stand-in): 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }
}
