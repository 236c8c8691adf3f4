/*
 * Runs a TCP tunnel between one network client and the connected printer. A button click checks
 * the port, saves it and starts an AsyncTask that opens a ServerSocket and blocks in accept for a
 * single client. Only if that succeeds does onPostExecute set trwaTunelowanie and start
 * watekTunelowania, which runs tunelowanie. tunelowanie forwards each client chunk to the printer
 * (USB serial or comm.os) and sends every reply chunk back until the flag is cleared or an error
 * occurs. serverSocket, socket and the volatile flag are shared between the UI thread, the
 * AsyncTask's worker and the relay thread, and every stop path ends in zakonczTunelowanie on the
 * UI thread.
 */
package pl.cydavan.fibo;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class stampa_tunelowanie extends BaseActivity {
    private EditText eNumerPortu;
    private Button bTuneluj;
    private TextView lStatus;
    /**
     * Key under which the port, as a one-element Vector, is saved by globale.serializuj and read
     * back by globale.deserializuj.
     */
    private final String plikDanych = "tunelowanie";
    /**
     * Both sockets are assigned on the AsyncTask's worker thread and stay null until the first
     * start; the relay thread and onDestroy close them.
     */
    ServerSocket serverSocket;
    Socket socket;
    Thread watekTunelowania;
    /**
     * Volatile because it is written on the UI thread (click, onPostExecute, zakonczTunelowanie)
     * and read by the relay loop on another thread; clearing it is how a stop request reaches that
     * loop, which checks it about every 100 ms.
     */
    volatile boolean trwaTunelowanie = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_tunelowanie);
        // The title is changed only when comm.model equals 176; the same value also selects the
        // re-listen behaviour in tunelowanie.
        if(comm.model == 176)
        {
            setTitle("Tunelowanie połączenia z K2");
        }
        lStatus=findViewById(R.id.lStatus);
        eNumerPortu = findViewById(R.id.eNumerPortu);
        TextView TextViewDaneIP = findViewById(R.id.tDaneIP);
        bTuneluj = findViewById(R.id.buttonTuneluj);


        // An empty result means no non-loopback IPv4 address was found, so the button is disabled
        // and a tunnel cannot be started from this screen.
        String ip = getLocalIpAddress();
        if(TextUtils.isEmpty(ip))
        {
            TextViewDaneIP.setText("Nie udało się pobrać adresu IP");
            bTuneluj.setEnabled(false);
        }
        else
        {
            TextViewDaneIP.setText("Twój numer IP to: " + ip);
        }

        // Expects element 0 to hold the port stored by the click handler below.
        if(globale.odtwarzajDane)
        {
            @SuppressWarnings("unchecked")
            Vector<Object> zm = (Vector<Object>) globale.deserializuj(this, plikDanych);
            if (zm != null) {
                eNumerPortu.setText(zm.get(0).toString());
            }
        }

        bTuneluj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a tunnel runs, a click only clears the flag; the relay loop sees it on its
                // next pass, closes both sockets and resets the button through zakonczTunelowanie.
                if(trwaTunelowanie)
                {
                    trwaTunelowanie = false;
                }
                else
                {
                    String numerPortuStr = eNumerPortu.getText().toString();
                    if(TextUtils.isEmpty(numerPortuStr))
                    {
                        globale.alert(stampa_tunelowanie.this,"Wpisz numer portu");
                        return;
                    }
                    final int numerPortu;
                    try {
                        numerPortu = Integer.parseInt(numerPortuStr);
                    } catch (NumberFormatException e) {
                        globale.alert(stampa_tunelowanie.this,"Błędny numer portu");
                        return;
                    }
                    // Port 0 is rejected as well, because ServerSocket would then bind to any free
                    // port that the user could not know.
                    if(numerPortu < 1 || numerPortu > 65535)
                    {
                        globale.alert(stampa_tunelowanie.this,"Błędny numer portu");
                        return;

                    }
                    // The port is saved before connecting, so it is restored next time even if
                    // binding or accept fails.
                    Vector<Object> zm = new Vector<>(1);
                    zm.add(0,numerPortu);
                    globale.serializuj(stampa_tunelowanie.this, plikDanych,zm);

                    @SuppressLint("StaticFieldLeak")
                    final AsyncTask<Void,Void,Boolean> propozycje = new AsyncTask<Void,Void,Boolean>()
                    {
                        String error = "";
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // The button stays disabled while accept blocks, so a second click
                            // cannot start another listener on the same port.
                            bTuneluj.setText("  Czekam na połączenie  ");
                            ustawStatus("");
                            bTuneluj.setEnabled(false);
                        }

                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            try {
                                // Any failure, for example a port already in use, is returned as
                                // false with the exception message kept in error; the server
                                // socket stays open until the relay thread ends.
                                serverSocket = new ServerSocket(numerPortu);
                                socket = serverSocket.accept();
                            }
                            catch (Exception e) {
                                error = e.getMessage();
                                return false;
                            }
                            return true;
                        }

                        @Override
                        protected void onPostExecute(Boolean wynik) {
                            super.onPostExecute(wynik);
                            try {
                                bTuneluj.setEnabled(true);
                                if(!wynik)
                                {
                                    // On failure the flag and label are reset so the next click
                                    // starts a new attempt.
                                    trwaTunelowanie = false;
                                    bTuneluj.setText(" Rozpocznij tunelowanie ");
                                    globale.alert(stampa_tunelowanie.this,error);
                                }
                                else
                                {
                                    // The flag must be true before the thread starts, otherwise
                                    // the while loop in tunelowanie would end at once.
                                    trwaTunelowanie = true;
                                    watekTunelowania = new Thread(() -> tunelowanie());
                                    watekTunelowania.start();
                                    ustawStatus("Rozpoczęto tunelowanie");
                                    bTuneluj.setText(" Zakończ tunelowanie ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    };
                    propozycje.execute();
                }
            }
        });

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    void ustawStatus(String wiadomosc)
    {
        lStatus.setText(wiadomosc);
    }

    String getLocalIpAddress()
    {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address)
                            return	inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Called from the relay thread, so the UI changes are posted to the main thread; calling it
     * twice just sets the same label and status again. It closes the activity when
     * globale.rozlaczonoPolaczenie has been set.
     */
    void zakonczTunelowanie()
    {
        runOnUiThread(() -> {
            trwaTunelowanie = false;
            bTuneluj.setText(" Rozpocznij tunelowanie ");
            ustawStatus("Zakończono tunelowanie");
            if(globale.rozlaczonoPolaczenie) finish();
        });
    }
    /**
     * Runs on watekTunelowania after accept has succeeded; each pass either polls the client or
     * relays one request and its replies, then sleeps 100 ms.
     */
    void tunelowanie()
    {
        try {
            InputStream is = socket.getInputStream();
            OutputStream os =  socket.getOutputStream();
            // A client message longer than 1024 bytes is forwarded in several chunks over later
            // passes.
            int maxIloscDanychDoOdczytania = 1024;
            int iloscOdczytanychDanych;
            byte[] dane = new byte[maxIloscDanychDoOdczytania];
            while (trwaTunelowanie)
            {
                if(
                        socket.isClosed() || socket.isConnected() == false || socket.isInputShutdown() || socket.isOutputShutdown()
                )
                {
                    zakonczTunelowanie();
                    break;
                }
                // czy sa jakieś dane na wejściu?
                boolean rozlaczPrzyWyjsciu = false;
                // Polling with available() keeps the loop from blocking in read, so a cleared flag
                // is still noticed.
                if(is.available() > 0)
                {
                    // The 100 ms pause lets more of the client's message arrive, so it is usually
                    // forwarded as one chunk.
                    SystemClock.sleep(100);
                    iloscOdczytanychDanych = is.read(dane);
                    // Only the bytes actually read are forwarded, e.g. 37 bytes read gives a
                    // 37-byte array.
                    final byte[] daneDoWyslania = Arrays.copyOf(dane,iloscOdczytanychDanych);
                    // jesli w odebranych danych znajduje sie komenda rozlaczenia to sie rozlacz
                    if(new String(daneDoWyslania).contains("VDO\u001d"))
                    {
                        rozlaczPrzyWyjsciu = true;
                        // For model 176 the chunk is not forwarded; the tunnel ends and a
                        // simulated click 1 s later starts listening again, after the sockets
                        // below have been closed and the port is free.
                        if(comm.model == 176) // ponowne nasłuchiwanie po rozłączeniu
                        {
                            zakonczTunelowanie();
                            new Handler(Looper.getMainLooper()).postDelayed(() -> bTuneluj.performClick(), 1000);
                            break;
                        }
                    }
                    // wysylamy do drukarki
                    if(comm.jestPolaczonyprzezUSB())
                    {
                        comm.serialPortOnline.write(daneDoWyslania);
                    }
                    else
                    {
                        comm.os.write(daneDoWyslania);
                        comm.os.flush();
                    }
                    // i czytamy odpowiedz
                    do {
                        if(comm.jestPolaczonyprzezUSB())
                        {
                            //work with the incoming buffer from serial
                            int iter = 0;
                            // Waits at most 100 × 10 ms = 1 s for the USB side to set
                            // comm.daneOdebrane; after a timeout the current count, possibly 0, is
                            // used.
                            while (!comm.daneOdebrane)
                            {
                                SystemClock.sleep(10);
                                if (iter++ == 100)
                                    break; //1 sekunda oczekiwania
                            }
                            iloscOdczytanychDanych = comm.iloscOdebranychDanych;
                            // Resetting the count lets the loop condition end the reply loop
                            // unless more USB data arrives meanwhile.
                            comm.iloscOdebranychDanych = 0;
                            // From here on the local dane refers to comm.dane, so later client
                            // reads at the top of the loop also fill that array.
                            dane = comm.dane;
                        }
                        else
                        {
                            // On the network path this read blocks until the printer sends
                            // something.
                            iloscOdczytanychDanych = comm.is.read(dane);
                        }
                        final byte[] odebraneDane = Arrays.copyOf(dane, iloscOdczytanychDanych);
                        // i przesylamy jakos do gniazda (albo socketu)
                        os.write(odebraneDane);
                        os.flush();
                        // The pause before the condition check lets a reply that arrives in parts
                        // be picked up by the next iteration.
                        SystemClock.sleep(100);
                    } while (comm.jestPolaczonyprzezUSB()?(comm.iloscOdebranychDanych > 0):(comm.is.available() > 0));
                }
                // Reached after the disconnect chunk was forwarded and answered; setting
                // globale.rozlaczonoPolaczenie makes zakonczTunelowanie finish this activity and
                // the onRestart checks of other screens close them too.
                if(rozlaczPrzyWyjsciu)
                {
                    trwaTunelowanie = false;
                    globale.rozlaczonoPolaczenie = true;
                    break;
                }
                SystemClock.sleep(100);
            }
        }
        catch (Exception e)
        {
            // Any I/O error ends the tunnel; the cleanup below still runs.
            trwaTunelowanie = false;
            e.printStackTrace();
        }

        // Both sockets are closed so the port can be bound again; close errors are ignored.
        try {
            socket.close();
        } catch (Exception ex) {
        }
        try {
            serverSocket.close();
        } catch (Exception ex) {
        }
        zakonczTunelowanie();
    }


    @Override
    protected void onDestroy() {
        // Clearing the flag stops the relay loop, and closing serverSocket makes a pending accept
        // throw, which ends the AsyncTask; if no tunnel was ever started the null sockets throw
        // and the catches swallow it.
        super.onDestroy();

        trwaTunelowanie = false;
        try {
            socket.close();
        } catch (Exception ex) {
        }
        try {
            serverSocket.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Logs the bytes through comm.toLogString together with their count, under the tag "@@@".
     */
    void showTransmission(byte[] dane)
    {
        String text = "";
        for (byte dana : dane) {
            text += ((int) dana) + " ";
        }
        Log.i("@@@",comm.toLogString(new String(dane)) + "; " + dane.length);
    }
}
