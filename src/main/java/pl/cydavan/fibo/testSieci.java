/*
 * Checks from the device whether a set of HTTPS servers and NTP time servers can be reached, and
 * shows one OK/Błąd line per server. The address fields are filled either with the built-in
 * defaults or, for some of them, with values read from the register through comm.parametrySerwera
 * on a background task. After that, testSerwerow copies the fields into an array and probes them
 * in a second background task. The results text and the window title are set only in that task's
 * onPostExecute. The two certificate helpers at the end work as a pair: trustedChain validates the
 * server chain, and validatePinning hashes the public keys of that validated chain.
 */
package pl.cydavan.fibo;

import android.net.http.X509TrustManagerExtensions;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class testSieci extends BaseActivity {
    public final static String domyslnyCPD = "https://esb.mf.gov.pl:5062";
    public final static String domyslnyAzure = "https://e-kasy.mf.gov.pl:443";
    final String domyslnyEH1 = "https://crr-eh01-prd.mf.gov.pl:443";
    final String domyslnyEH2 = "https://crr-eh02-prd.mf.gov.pl:443";
    final String domyslnyProducent = "https://sp.vendor.example:443";
    final String domyslnyNTP1 = "tempus1.gum.gov.pl:123";
    final String domyslnyNTP2 = "ucirtr.agh.edu.pl:123";
    // Ustawienia: serwer HTTPS ("https://host:port") i serwer czasu ("host:port"), które zastępują
    // w teście wszystkie serwery danego rodzaju; puste = adresy z kodu i z kasy.
    public static final String SERWER_HTTPS_TESTU = "adresSerweraHttpsTestuSieci";
    public static final String SERWER_NTP_TESTU = "adresSerweraNtpTestuSieci";
    /**
     * Current test targets. The constructor and the default-parameters button load the defaults.
     * The register button overwrites only cpd, azure and ntp1–ntp3, so producent3, testEH1 and
     * testEH2 only ever hold their defaults.
     */
    String cpd;
    String azure;
    String testEH1;
    String testEH2;
    String producent3;
    String ntp1;
    String ntp2;
    String ntp3;
    TextView opisyPolaczenTestowSieci;
    /**
     * Set by whichever button started the test. onPostExecute of the test uses it to choose the
     * window title.
     */
    boolean testKasy;

    public testSieci(){
        cpd = domyslnyCPD;
        azure = domyslnyAzure;
        testEH1 = domyslnyEH1;
        testEH2 = domyslnyEH2;
        producent3 = domyslnyProducent;
        ntp1 = domyslnyNTP1;
        ntp2 = domyslnyNTP2;
        // An empty third NTP address is skipped by the length check in the time-server loop.
        ntp3 = "";
        testKasy = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sieci);
        if(comm.toJestDrukarkaOnline())
            stampa_ostatnie_funkcje_dane.dodajFunkcje(83);
        opisyPolaczenTestowSieci = (TextView)findViewById(R.id.lOpisyPolaczenTestowSieci);
        View bPobierzParametryDomyslne = findViewById(R.id.buttonParametryDomyslne);
        View bPobierzParametryZKasy = findViewById(R.id.buttonParametryZKasy);
        // Restores every address to its default before testing, so values read earlier from the
        // register do not carry over into this run.
        bPobierzParametryDomyslne.setOnClickListener(view -> {
            testKasy = false;
            cpd = domyslnyCPD;
            azure = domyslnyAzure;
            producent3 = domyslnyProducent;
            testEH1 = domyslnyEH1;
            testEH2 = domyslnyEH2;
            ntp1 = domyslnyNTP1;
            ntp2 = domyslnyNTP2;
            ntp3 = "";
            testSerwerow();
        });
        bPobierzParametryZKasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                testKasy = true;
                                 // Reads the register's server parameters off the UI thread.
                                 // onPreExecute and onPostExecute pair trwaKomunikacja with
                                 // koniecKomunikacji around the exchange.
                                 AsyncTask<Void, Void, Boolean> opcjaSynchronicznaKasyAsyncTask = new AsyncTask<Void, Void, Boolean>() {
                                     @Override
                                     protected void onPreExecute() {
                                         super.onPreExecute();
                                         globale.trwaKomunikacja(testSieci.this);
                                     }
                                     @Override
                                     protected Boolean doInBackground(Void... voids) {
                                         for(int nr=1; nr<=5; nr++) { // 5 - bo mamy 5 parametrów komunikacji z serwerem
                                             String[] adres = new String[2];
                                             // If parameter nr cannot be read, the loop stops and
                                             // returns false. Fields already assigned for lower
                                             // numbers keep the values read from the register.
                                             if(!comm.parametrySerwera(nr, adres))
                                                 return false;
                                             switch(nr){
                                                 case 1:
                                                     cpd = adres[0]+":"+adres[1];
                                                     if(!cpd.startsWith("http"))
                                                         cpd = "https://"+cpd;
                                                     break;
                                                 case 2:
                                                     azure = adres[0]+":"+adres[1];
                                                     if(!azure.startsWith("http"))
                                                         azure = "https://"+azure;
                                                     break;
                                                 case 3:
                                                     // Time-server addresses keep the bare host:port form
                                                     // because the NTP loop takes the host from index 0
                                                     // and the port from index 1.
                                                     ntp1 = adres[0]+":"+adres[1];
                                                     break;
                                                 case 4:
                                                     ntp2 = adres[0]+":"+adres[1];
                                                     break;
                                                 case 5:
                                                     ntp3 = adres[0]+":"+adres[1];
                                                     break;
                                             }
                                         }
                                         return true;
                                     }
                                     @Override
                                     protected void onPostExecute(Boolean success) {
                                         super.onPostExecute(success);
                                         // Called before the success check so the busy state ends
                                         // on both paths.
                                         globale.koniecKomunikacji();
                                         if(!success){
                                             globale.alert(testSieci.this, getString(R.string.textError)+comm.errorText);
                                             return;
                                         }
                                         // Only the CPD address is compared with its default. If
                                         // it differs, the test runs as the callback of the alert.
                                         // If it matches, the test starts straight away.
                                         if(!domyslnyCPD.equals(cpd))
                                             globale.alert(testSieci.this, String.format("Adres serwera CPD inny niż domyślny!\n" +
                                                     "Domyślny: %s\nOdczytany: %s", domyslnyCPD, cpd)
                                                     , () -> testSerwerow());
                                         else
                                             testSerwerow();
                                     }
                                 };
                opcjaSynchronicznaKasyAsyncTask.execute();
            }
        });

    }
    void testSerwerow(){
        // Without a connection the test task is never created and the previous results text stays
        // on screen.
        if(!globale.jestPolaczenie(this)){
            globale.alert(this, "Brak połączenia z Internetem!");
            return;
        }
        AsyncTask<Void, Void, Void> testErrPolaczenAsyncTask = new AsyncTask<Void, Void, Void>() {
            String opisy = "";
            // A snapshot of the fields taken when the task is built. Indexes 0–4 are HTTPS servers
            // matching the switch cases below, and indexes 5–7 are NTP servers.
            final String[] nazwySerwerow = new String[]{cpd, azure, producent3, testEH1, testEH2, ntp1, ntp2, ntp3};
            boolean testSerweraCzasu = false;
            // Test serwera czasu przez NTP
            boolean testSerweraCzasuNTP(String nazwaSerwera, int portSerweraCzasu) {
                if (TextUtils.isEmpty(nazwaSerwera)) {
                    return false;
                }
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    // When no reply comes within 5000 ms, receive throws, and the catch turns that
                    // into false. An unknown host name fails the same way.
                    socket.setSoTimeout(5000);
                    byte[] buffer = new byte[48];
                    // LI=0, VN=3, Mode=3 (zapytanie klienta)
                    buffer[0] = 0x1B;
                    InetAddress address = InetAddress.getByName(nazwaSerwera);
                    DatagramPacket requestPacket = new DatagramPacket(buffer, buffer.length, address, portSerweraCzasu);
                    socket.send(requestPacket);

                    DatagramPacket responsePacket = new DatagramPacket(buffer, buffer.length);
                    socket.receive(responsePacket);
                    socket.close();
                } catch (Exception e) {
                    return false;
                }finally {
                    if (socket != null)
                        socket.close();
                }
                return true;
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaKomunikacja(testSieci.this);
            }
            @Override
            protected Void doInBackground(Void... voids) {
                // Probes the five HTTPS entries. Each one adds a line to opisy unless it is
                // skipped as too short.
                for(int i=0; i<5; i++) {
                    boolean sukces = false;
                    try {
                        // zbyt krótki adres - serwer pomijany w opisie
                        if(nazwySerwerow[i].length() < 15)
                            continue;
                        URL url = new URL(globale.adresZUstawienia(testSieci.this, SERWER_HTTPS_TESTU, nazwySerwerow[i]));
                        // getInputStream performs the handshake and the request. An HTTP error
                        // status makes it throw, which falls into the generic catch and reports
                        // Błąd. A non-HTTPS URL fails the cast and is reported as Błąd too.
                        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                        InputStream in = urlConnection.getInputStream();
                        in.close();
                        sukces = true;
                    } catch (SSLHandshakeException ex) {
                        // serwer osiągalny, mimo błędu uzgadniania SSL
                        sukces = true;
                    } catch (Exception ex) {}
                    String p[] = globale.adresZUstawienia(testSieci.this, SERWER_HTTPS_TESTU, nazwySerwerow[i]).split(":");
                    String port = p.length>2 ? p[2] : "?";
                    switch (i) {
                        case 0:
                            opisy += "Repozytorium CPD (port "+port+"): "+(!sukces ? "Błąd" : "OK") + "\n";
                            break;
                        case 1:
                            opisy += "Repozytorium WebApi (port "+port+"): "+(!sukces ? "Błąd" : "OK") + "\n";
                            break;
                        case 2:
                            opisy += "Serwer producenta (port "+port+"): "+(!sukces ? "Błąd" : "OK") + "\n";
                            break;
                        case 3:
                            opisy += "Serwer EH1 (port "+port+"): "+(!sukces ? "Błąd" : "OK") + "\n";
                            break;
                        case 4:
                            opisy += "Serwer EH2 (port "+port+"): "+(!sukces ? "Błąd" : "OK") + "\n";
                            break;
                    }
                }
                // test serwera czasu
                String nrPortu = "123";
                // Tries the time servers in order and stops at the first that answers. Only one
                // combined line is reported for all of them.
                for(int i=5; i<nazwySerwerow.length; i++){
                    if(nazwySerwerow[i].length() < 3)
                        continue;
                    String p[] = globale.adresZUstawienia(testSieci.this, SERWER_NTP_TESTU, nazwySerwerow[i]).split(":");
                    String nazwaSerwera = p[0];
                    // The reported port is that of the last server tried. If every entry was
                    // skipped, it stays "123".
                    nrPortu = p[1];
                    if(testSerweraCzasuNTP(nazwaSerwera, Integer.parseInt(nrPortu))){
                        testSerweraCzasu = true;
                        break;
                    }
                }
                opisy += "Serwer czasu (port "+nrPortu+"): "+(!testSerweraCzasu ? "Błąd" : "OK") + "\n";
                return null;
            }
            @Override
            protected void onPostExecute(Void nic) {
                super.onPostExecute(nic);
                globale.koniecKomunikacji();
                // Runs on the UI thread, so the results can be written to the view here.
                opisyPolaczenTestowSieci.setText(opisy);
                if(testKasy)
                    setTitle("Test kasy (parametry z kasy)");
                else
                    setTitle("Test kasy (parametry domyślne)");
            }
        };
        testErrPolaczenAsyncTask.execute();
    }

    /**
     * Accepts the connection if the SHA-256 of any certificate's encoded public key in the
     * validated chain, Base64 encoded without line breaks, is found in pins. Otherwise it throws
     * SSLPeerUnverifiedException listing every computed pin with its subject.
     */
    private void validatePinning(X509TrustManagerExtensions trustManagerExt, HttpsURLConnection conn, Set<String> pins)
            throws SSLException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            List<X509Certificate> certs = trustedChain(trustManagerExt, conn);
            String lancuchRozejrzecia = "";
            for(X509Certificate x : certs) {
                byte[] spki = x.getPublicKey().getEncoded();
                digest.update(spki, 0, spki.length);
                // digest() also resets the MessageDigest, so each certificate is hashed on its own
                // rather than chained to the previous one.
                String pin256 = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
                lancuchRozejrzecia += "    sha256/"+pin256+" : "+x.getSubjectDN().toString()+"\n";
                // Stops at the first pinned key, in chain order. Later certificates are not
                // hashed.
                if(pins.contains(pin256)) {
                    return;
                }
            }
            throw new SSLPeerUnverifiedException("Certificate pinning failure"+"\n"+"  Peer certificate chain:"+"\n"+lancuchRozejrzecia);
        } catch (NoSuchAlgorithmException e) {
            throw new SSLException(e);
        }
    }

    private List<X509Certificate> trustedChain(X509TrustManagerExtensions trustManagerExt, HttpsURLConnection conn)
            throws SSLException {
        Certificate[] serverCerts = conn.getServerCertificates();
        // Copies the peer certificates into a typed array, because checkServerTrusted takes
        // X509Certificate[].
        X509Certificate[] untrustedCerts = Arrays.copyOf(serverCerts, serverCerts.length, X509Certificate[].class);
        String host = conn.getURL().getHost();
        try {
            // Validates the chain for the connection's host with auth type "RSA" and returns the
            // chain the platform trust manager built. A validation failure is rethrown as
            // SSLException so callers deal with a single exception type.
            return trustManagerExt.checkServerTrusted(untrustedCerts, "RSA", host);
        } catch (CertificateException e) {
            throw new SSLException(e);
        }
    }

}
