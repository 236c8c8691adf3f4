/*
 * Robolectric tests that drive the app's online-device screens against a simulated device opened
 * by StandIn.polacz(model), with local HTTP, NTP and FTP servers started on free ports. Their
 * addresses are saved as app settings before the screen under test is opened. Each test clicks
 * buttons, answers dialogs through tak and nie, and waits on asynchronous work by polling through
 * StandIn.czekaj. It then checks dialog texts, intents started or returned, files stored on the
 * simulated device, and archives the FTP server received. The tests share static state in globale
 * and comm. koniec sets the close flag and shuts down whatever screen, device and servers the test
 * started.
 */
package pl.cydavan.fibo;

import static pl.cydavan.fibo.StandIn.komunikat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Set;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import standin.SerwerCzasu;
import standin.SerwerFtp;
import standin.SerwerPlikow;

/** Online devices: network test, certificates, WiFi firmware, memory dumps and upload, tunnel, scale port, error report. */
@RunWith(RobolectricTestRunner.class)
public class SerwisOnlineTest {
    /**
     * The simulated device link. It is set only by tests that call StandIn.polacz, and koniec
     * stops it when it is set.
     */
    private StandIn s;
    /**
     * Holds only the controller of the screen opened last by otworz. koniec tears down only this
     * one, so earlier screens opened in the same test are never destroyed here.
     */
    private ActivityController<? extends Activity> ekran;
    /**
     * Servers are started on port 0, so each gets a free port. Every non-null server is stopped in
     * koniec.
     */
    private SerwerPlikow serwer;
    private SerwerCzasu ntp;
    private SerwerFtp ftp;
    private Application app;

    @Before
    public void start() {
        // Points the app's shared static context at this test's application before anything else
        // runs.
        app = RuntimeEnvironment.getApplication();
        globale.c = app;
    }

    @After
    public void koniec() {
        globale.trzebaZamknac = true; // kończy wątek czuwający k10_funkcje
        // Teardown order is the screen, then the device, then each server the test started. A null
        // field means that test never set it.
        if (ekran != null)
            ekran.pause().stop().destroy();
        if (s != null)
            s.stop();
        if (serwer != null)
            serwer.stop();
        if (ntp != null)
            ntp.stop();
        if (ftp != null)
            ftp.stop();
    }

    private <T extends Activity> T otworz(Class<T> klasa, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen is shown. Its controller replaces any earlier one in ekran.
        ActivityController<T> e = Robolectric.buildActivity(klasa, intent).setup();
        ekran = e;
        return e.get();
    }


    /**
     * Builds the assertion message from the latest dialog's class and showing state, the last
     * toast, comm.errorText and globale.opisBledu. An example result is "AlertDialog true / toast:
     * null / ... / ...".
     */
    private static String stan() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (d == null ? "brak okna" : d.getClass().getSimpleName() + " " + d.isShowing()) + " / toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " / " + comm.errorText + " / " + globale.opisBledu;
    }

    private static boolean czekajNa(String tekst) {
        // Polls StandIn.komunikat until it contains the text, and returns false if StandIn.czekaj
        // gives up.
        return StandIn.czekaj(() -> komunikat().contains(tekst));
    }

    /** Up to 30 s (silent time servers take 5 s each). */
    private static boolean czekajDlugo(java.util.function.BooleanSupplier warunek) {
        // The short-circuit || stops at the first round that succeeds, so the condition gets at
        // most three rounds of StandIn.czekaj.
        return StandIn.czekaj(warunek) || StandIn.czekaj(warunek) || StandIn.czekaj(warunek);
    }

    /** Answers "Tak" (or OK) in the dialog shown now. */
    /** A held press and its release: the long click opens a screen, and no click (no check, no alert) follows. */
    private static void przytrzymaj(View b) {
        // Keeps the latest dialog from before the gesture, to prove afterwards that none was
        // added.
        Dialog przed = ShadowDialog.getLatestDialog();
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling the main looper 100 ms past the long-press timeout lets the view's pending long
        // click run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The release comes 1000 ms after the press. A handled long click means Android performs
        // no click on ACTION_UP.
        b.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog instance as before means neither a confirmation nor an alert was opened.
        assertSame(stan(), przed, ShadowDialog.getLatestDialog());
    }

    /**
     * Presses the positive button of the most recent dialog. The cast fails if that dialog is not
     * an AlertDialog.
     */
    private static void tak() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Counterpart of tak that presses the negative button.
     */
    private static void nie() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    // ---- test sieci

    @Test
    public void testSieciParametryDomyslneIZKasy() throws Exception {
        s = StandIn.polacz(172);
        serwer = SerwerPlikow.start(0, SerwerPlikow.pliki(), true);
        ntp = SerwerCzasu.start(0);
        // Both network checks are redirected to the local servers: HTTPS to the file server's
        // address, and the time check to loopback plus the NTP port.
        globale.zapiszUstawienie(app, testSieci.SERWER_HTTPS_TESTU, serwer.adres());
        globale.zapiszUstawienie(app, testSieci.SERWER_NTP_TESTU, "127.0.0.1:" + ntp.port());
        testSieci a = otworz(testSieci.class, null);
        TextView opisy = a.findViewById(R.id.lOpisyPolaczenTestowSieci);
        a.findViewById(R.id.buttonParametryDomyslne).performClick();
        // The time server is the last line written, so its appearance means all six checks have
        // finished.
        assertTrue(StandIn.czekaj(() -> opisy.getText().toString().contains("Serwer czasu")));
        int port = serwer.port();
        // Every HTTPS entry shows the same port because all HTTPS checks go to the one local
        // server.
        assertEquals("Repozytorium CPD (port " + port + "): OK\nRepozytorium WebApi (port " + port + "): OK\nSerwer producenta (port " + port + "): OK\n"
                + "Serwer EH1 (port " + port + "): OK\nSerwer EH2 (port " + port + "): OK\nSerwer czasu (port " + ntp.port() + "): OK\n", opisy.getText().toString());
        assertEquals("Test kasy (parametry domyślne)", a.getTitle().toString());
        // The default run makes exactly one NTP query.
        assertEquals(1, ntp.zapytan);

        // parametry z kasy: inny adres CPD jest pokazany przed testem; serwery czasu nie odpowiadają
        s.urzadzenie.zapisz("PS|1", "cpd.example.pl", "5063");
        // The port is kept before stopping, because the expected error line still names it.
        int portNtp = ntp.port();
        ntp.stop();
        opisy.setText("");
        a.findViewById(R.id.buttonParametryZKasy).performClick();
        // Reading parameters from the device compares the default CPD address with the host and
        // port just stored in its PS|1 record, and asks before testing.
        assertTrue(stan(), czekajNa("Adres serwera CPD inny niż domyślny!\nDomyślny: https://esb.mf.gov.pl:5062\nOdczytany: https://cpd.example.pl:5063"));
        tak();
        // The longer wait covers the silent time servers.
        assertTrue(czekajDlugo(() -> opisy.getText().toString().contains("Serwer czasu")));
        // After confirmation the HTTPS checks still reach the local server, so the first two lines
        // stay OK.
        assertTrue(opisy.getText().toString().startsWith("Repozytorium CPD (port " + port + "): OK\nRepozytorium WebApi (port " + port + "): OK\n"));
        assertTrue(opisy.getText().toString().endsWith("Serwer czasu (port " + portNtp + "): Błąd\n"));
        assertEquals("Test kasy (parametry z kasy)", a.getTitle().toString());
    }

    @Test
    public void testSieciBezSerweraIBezKasy() throws Exception {
        s = StandIn.polacz(172);
        // Nothing listens on loopback port 1, so every check must fail.
        globale.zapiszUstawienie(app, testSieci.SERWER_HTTPS_TESTU, "https://127.0.0.1:1");
        globale.zapiszUstawienie(app, testSieci.SERWER_NTP_TESTU, "127.0.0.1:1");
        testSieci a = otworz(testSieci.class, null);
        TextView opisy = a.findViewById(R.id.lOpisyPolaczenTestowSieci);
        a.findViewById(R.id.buttonParametryDomyslne).performClick();
        // dwa serwery czasu milczą po 5 s
        assertTrue(czekajDlugo(() -> opisy.getText().toString().contains("Serwer czasu")));
        // split with limit -1 keeps the trailing empty part, so n occurrences give n+1 parts. Six
        // failures give 7 parts, and 7 - 1 = 6.
        assertEquals(6, opisy.getText().toString().split(": Błąd\n", -1).length - 1);
        // With the device link stopped, reading parameters from the device ends in the generic
        // error text.
        s.stop();
        a.findViewById(R.id.buttonParametryZKasy).performClick();
        assertTrue(stan(), czekajNa(a.getString(R.string.textError)));
    }

    // ---- wybór pamięci, raport błędu

    @Test
    public void wyborPamieciDoZgrania() {
        ZgraniePamieciOnline a = otworz(ZgraniePamieciOnline.class, null);
        // With no memory box checked, the screen shows a prompt and stays open.
        a.findViewById(R.id.buttonZgraj).performClick();
        assertTrue(stan(), czekajNa("Wybierz pamięci do zgrania"));
        assertFalse(a.isFinishing());
        ((CheckBox) a.findViewById(R.id.cPamiecChroniona)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.cPamiecFiskalna)).setChecked(true);
        // With both boxes checked, the screen finishes with OK and TYP 3.
        a.findViewById(R.id.buttonZgraj).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("TYP", 0));
    }

    @Test
    public void zgraniePamieciZEkranuGlownego() throws Exception {
        s = StandIn.polacz(172);
        // Runs comm.raport(4, 1) before the screen opens. The dump checked later begins with the
        // daily report it produced.
        comm.raport(4, 1);
        stampa_serwis.sendData = false; // ostatnia odpowiedź dana w stampa_serwis: bez wysyłki
        EkranGlowny e = otworz(EkranGlowny.class, null);
        // The menu item is found by its visible title through StandIn.menu.
        e.onOptionsItemSelected(StandIn.menu(e).findMenuItem("Zgranie pamięci"));
        Intent wybor = nastepny(e);
        assertEquals(ZgraniePamieciOnline.class.getName(), wybor.getComponent().getClassName());
        // TYP 3 leads to two document pickers in turn, protected memory (PM_) first and fiscal
        // memory (FM_) second.
        shadowOf(e).receiveResult(wybor, Activity.RESULT_OK, new Intent().putExtra("TYP", 3));
        File pm = zapiszDokument(e);
        assertTrue(stan(), czekajNa("Dane pamięci zostały zapisane"));
        // The name is PM_, the serial without its space, then 8 digits, 6 digits and .bin, as in
        // PM_EAY7000000172_12345678_123456.bin.
        assertTrue(pm.getName().matches("PM_EAY7000000172_\\d{8}_\\d{6}\\.bin"));
        assertTrue(Files.readString(pm.toPath()).startsWith("RAPORT DOBOWY nr 1"));
        // Clears the recorded dialogs, so the second wait is not met by the message left from the
        // first save.
        ShadowDialog.reset();
        File fm = zapiszDokument(e);
        assertTrue(stan(), czekajNa("Dane pamięci zostały zapisane"));
        assertTrue(fm.getName().startsWith("FM_EAY7000000172_"));
        assertTrue(Files.readString(fm.toPath()).startsWith("PAMIĘĆ FISKALNA"));

        // bez urządzenia: błąd comm
        s.stop();
        // With the device stopped, TYP 2 alone gives one picker and then a communication error
        // instead of a saved file.
        shadowOf(e).receiveResult(wybor, Activity.RESULT_OK, new Intent().putExtra("TYP", 2));
        zapiszDokument(e);
        assertTrue(stan(), czekajNa("Błąd:\nBrak połączenia z urządzeniem"));
    }

    @Test
    public void raportBleduMailem() {
        // The description passed in is shown as-is, and the exception extra travels alongside it.
        errorActivity a = otworz(errorActivity.class, new Intent().putExtra("opisBledu", "NullPointerException w stampa_zegar")
                .putExtra("wyjatek", new NullPointerException()));
        assertEquals("NullPointerException w stampa_zegar", ((TextView) a.findViewById(R.id.tOpisBledu)).getText().toString());
        ((EditText) a.findViewById(R.id.eOpisBledu)).setText("Po ustawieniu zegara");
        a.findViewById(R.id.bWyslijOpisBledu).performClick();
        // The send button starts a chooser that wraps the actual mail intent.
        Intent wybor = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, wybor.getAction());
        Intent mail = wybor.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"zgloszenia@acme.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail body is the shown description, a blank line, then the text the user typed.
        assertEquals("NullPointerException w stampa_zegar\n\nPo ustawieniu zegara", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- tunel TCP

    @Test
    public void tunelPcUrzadzenie() throws Exception {
        s = StandIn.polacz(172);
        stampa_tunelowanie a = otworz(stampa_tunelowanie.class, null);
        int port;
        // Binding port 0 and closing at once yields a free port number that the tunnel can bind
        // next.
        try (java.net.ServerSocket w = new java.net.ServerSocket(0)) {
            port = w.getLocalPort();
        }
        EditText ePort = a.findViewById(R.id.eNumerPortu);
        // 70000 is above the TCP maximum of 65535, so it must be rejected.
        ePort.setText("70000");
        a.findViewById(R.id.buttonTuneluj).performClick();
        assertTrue(stan(), czekajNa("Błędny numer portu"));
        // Dismissed so the second rejection shows its own dialog.
        ShadowDialog.getLatestDialog().dismiss();
        ePort.setText("99999999999");       // longer than an int
        a.findViewById(R.id.buttonTuneluj).performClick();
        assertTrue(stan(), czekajNa("Błędny numer portu"));
        ePort.setText(String.valueOf(port));
        a.findViewById(R.id.buttonTuneluj).performClick();
        Socket pc = null;
        // The tunnel starts listening asynchronously, so connecting is retried up to 100 times 50
        // ms apart, about 5 s in all.
        for (int i = 0; i < 100 && pc == null; i++) {
            try {
                pc = new Socket("127.0.0.1", port);
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        assertNotNull(pc);
        TextView status = a.findViewById(R.id.lStatus);
        assertTrue(StandIn.czekaj(() -> status.getText().toString().equals("Rozpoczęto tunelowanie")));
        // The 10 s read timeout makes a missing reply throw instead of blocking the test forever.
        pc.setSoTimeout(10000);
        OutputStream wy = pc.getOutputStream();
        InputStream we = pc.getInputStream();
        // An IDR frame sent through the tunnel reaches the device. The reply payload starts with
        // 0, the model 172 and the device serial, separated by GS.
        wy.write(comm.ramka("IDR" + comm.GS));
        String odp = odbierz(we);
        assertTrue(odp, odp.startsWith("0" + comm.GS + "172" + comm.GS + "EAY 7000000172"));
        // After this second command the tunnel closes itself: the status changes and the
        // disconnect flag is set.
        wy.write(comm.ramka("VDO" + comm.GS));
        odbierz(we);
        assertTrue(StandIn.czekaj(() -> status.getText().toString().equals("Zakończono tunelowanie")));
        assertTrue(globale.rozlaczonoPolaczenie);
        pc.close();
    }

    /** Payload of one reply frame from the device, read through the tunnel. */
    private static String odbierz(InputStream we) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        int c;
        while ((c = we.read()) != 0x02) ;
        // Everything up to the 0x03 end byte is the payload.
        while ((c = we.read()) != 0x03)
            b.write(c);
        // The two bytes that follow the end byte are read and dropped, so the stream stands after
        // the whole frame.
        we.read();
        we.read();
        return b.toString(StandardCharsets.UTF_8);
    }

    // ---- wysłanie dowolnego pliku na FTP

    @Test
    public void wyslaniePlikuNaFtp() throws Exception {
        s = StandIn.polacz(172);
        // Files the FTP server receives land under this temporary directory.
        Path katalog = Files.createTempDirectory("ftp");
        ftp = SerwerFtp.start(0, katalog, "ftp_user", "FTP_PASSWORD_PLACEHOLDER");
        globale.zapiszUstawienie(app, stampa_send.SERWER_FTP, "127.0.0.1:" + ftp.port());
        // zgoda na dostęp do plików (Fibo_Logs) jest już dana
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // Creates the external logs folder the send screen works with. The existing comment notes
        // that access to it is already granted.
        new File(Environment.getExternalStorageDirectory(), stampa_send.FIBO_LOGS_DIR).mkdirs();
        // Source file given back from the content picker.
        File plik = new File(app.getCacheDir(), "log.txt");
        Files.writeString(plik.toPath(), "zawartość logu");

        EkranGlowny e = otworz(EkranGlowny.class, null);
        e.onOptionsItemSelected(StandIn.menu(e).findMenuItem("Wyślij plik"));
        // The menu item starts stampa_send, and that intent opens it here.
        stampa_send a = otworz(stampa_send.class, nastepny(e));
        ((EditText) a.findViewById(R.id.editTextInfo)).setText("Błąd przy raporcie");
        a.findViewById(R.id.bWyslij).performClick();
        // Other activities may be started first, so intents are skipped until the content picker
        // appears.
        Intent wybor = shadowOf(a).getNextStartedActivity();
        while (wybor != null && !Intent.ACTION_GET_CONTENT.equals(wybor.getAction()))
            wybor = shadowOf(a).getNextStartedActivity();
        assertNotNull(wybor);
        // Returning the file's URI as the picker result starts the upload.
        shadowOf(a).receiveResult(wybor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plik)));
        assertTrue(stan(), czekajNa("Plik został wysłany"));

        // The upload is stored as Fibo/memory.zip, an encrypted archive holding the file as
        // "memory" and a description file.
        ZipFile zip = new ZipFile(katalog.resolve("Fibo/memory.zip").toFile(), "ZIP_PASSWORD_PLACEHOLDER".toCharArray());
        FileHeader opis = zip.getFileHeader("opis_memory.txt");
        // The description lists the connected device, the file type and the text typed in
        // editTextInfo.
        assertEquals("Podłączone urządzenie: EAY 7000000172\nTyp pliku=Logi\nOpis:Błąd przy raporcie",
                new String(zip.getInputStream(opis).readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("zawartość logu", new String(zip.getInputStream(zip.getFileHeader("memory")).readAllBytes(), StandardCharsets.UTF_8));

        // złe hasło serwera: błąd pokazany
        ftp.stop();
        // The restarted server expects another password while the app still sends its own, so
        // login fails.
        ftp = SerwerFtp.start(0, katalog, "ftp_user", "inne");
        globale.zapiszUstawienie(app, stampa_send.SERWER_FTP, "127.0.0.1:" + ftp.port());
        // Sending the same picker result again repeats the upload against the new server.
        shadowOf(a).receiveResult(wybor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plik)));
        assertTrue(stan(), czekajNa("Błąd:"));
    }

    // ---- PrzenoszenieDanych: lista urządzeń Bluetooth

    @Test
    public void listaUrzadzenBluetooth() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is enabled with exactly one bonded device that has a name.
        shadowOf(bt).setEnabled(true);
        BluetoothDevice d = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(d).setName("Kasa K10");
        shadowOf(bt).setBondedDevices(Set.of(d));
        PrzenoszenieDanych p = otworz(PrzenoszenieDanych.class, null);
        p.findViewById(R.id.bPrzezBT).performClick();
        // The Bluetooth button starts the list screen, which is opened with that intent.
        Intent i = shadowOf(p).getNextStartedActivity();
        stampa_ListaUrzadzenBT l = otworz(stampa_ListaUrzadzenBT.class, i);
        // The list is the first child of the content view.
        ListView lista = (ListView) ((android.view.ViewGroup) l.findViewById(android.R.id.content)).getChildAt(0);
        // populateItems creates the row views without a real layout pass.
        shadowOf(lista).populateItems();
        assertEquals("Kasa K10\n00:11:22:33:44:55", ((TextView) lista.getChildAt(0)).getText().toString());
        shadowOf(lista).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        // Tapping a row finishes with OK and the device's address in device_address.
        assertEquals("00:11:22:33:44:55", shadowOf(l).getResultIntent().getStringExtra("device_address"));
    }

    // ---- test portu wagi (konwerter USB-RS)

    /** A CDC converter with bulk endpoints, plugged in with permission. */
    private UsbDevice konwerterUsb() {
        // Endpoint 0x81 has the top bit set, which marks a device-to-host (IN) endpoint in USB.
        // Type 2 is bulk, packets are 64 bytes and the interval is 0.
        UsbEndpoint we = ReflectionHelpers.callConstructor(UsbEndpoint.class, ClassParameter.from(int.class, 0x81),
                ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 64), ClassParameter.from(int.class, 0));
        // Endpoint 0x02 is the matching host-to-device (OUT) bulk endpoint.
        UsbEndpoint wy = ReflectionHelpers.callConstructor(UsbEndpoint.class, ClassParameter.from(int.class, 0x02),
                ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 64), ClassParameter.from(int.class, 0));
        // Interface number 0 with class 10 and no subclass or protocol, carrying both endpoints.
        UsbInterface i = ReflectionHelpers.callConstructor(UsbInterface.class, ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "CDC"), ClassParameter.from(int.class, 10),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0));
        i.setEndpoints(new android.os.Parcelable[]{we, wy});
        UsbConfiguration k = new UsbConfiguration(1, "k", 0, 50);
        k.setInterfaces(new android.os.Parcelable[]{i});
        // The device uses one configuration with that interface, and its serial reader always
        // answers "0001".
        UsbDevice d = ReflectionHelpers.callConstructor(UsbDevice.class, ClassParameter.from(String.class, "/dev/bus/usb/001/002"),
                ClassParameter.from(int.class, 0x067B), ClassParameter.from(int.class, 0x2303), ClassParameter.from(int.class, 2),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "Prolific"),
                ClassParameter.from(String.class, "USB-Serial"), ClassParameter.from(String.class, "1.0"),
                ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[]{k}),
                ClassParameter.from(android.hardware.usb.IUsbSerialReader.class, new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String pakiet) {
                        return "0001";
                    }
                }), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false));
        // Registers the device with USB permission already granted.
        shadowOf((UsbManager) app.getSystemService(android.content.Context.USB_SERVICE)).addOrUpdateUsbDevice(d, true);
        return d;
    }

    @Test
    public void testPortuWagiPrzezUsb() {
        konwerterUsb();
        // Cleared first, so the next assertion proves that opening the screen opened the port.
        comm.serialPort = null;
        RSTest a = otworz(RSTest.class, null);
        assertNotNull(comm.serialPort);
        assertTrue(comm.polaczenieUSB);
        // Sends a mass query and logs it in the text field.
        a.findViewById(R.id.bOdczytProtCydavan).performClick();
        EditText pole = a.findViewById(R.id.ePoleTekstowe);
        assertTrue(pole.getText().toString().contains("Wysłano zapytanie o masę"));
        // waga nadaje masę: wątek nasłuchu (bufor 200 B) pokazuje odebrane dane
        UsbDeviceConnection polaczenie = ReflectionHelpers.getField(comm.serialPort, "connection");
        // Data is written only once the shadow connection has a data listener.
        assertTrue(StandIn.czekaj(() -> shadowOf(polaczenie) != null && ReflectionHelpers.getField(shadowOf(polaczenie), "dataListener") != null));
        // Ten bytes times 20 gives 200 bytes, exactly one listener buffer.
        shadowOf(polaczenie).writeIncomingData(" 1.250kg\r\n".repeat(20).getBytes(StandardCharsets.US_ASCII));
        assertTrue(StandIn.czekaj(() -> pole.getText().toString().endsWith(" 1.250kg 1.250kg\n")));
        // Back closes the port and clears the USB flag.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertNull(comm.serialPort);
        assertFalse(comm.polaczenieUSB);
        shadowOf(polaczenie).writeIncomingData(new byte[200]);
    }

    @Test
    public void testPortuWagiBezKonwerteraIPortuRS() {
        // No USB device is registered here, so a read finds no port.
        comm.serialPort = null;
        RSTest a = otworz(RSTest.class, null);
        a.findViewById(R.id.bOdczytProtAngel).performClick();
        assertTrue(stan(), czekajNa("Port zniknął. Zrestartuj okno i/lub konwerter"));
        // wbudowany port RS: nazwa urządzenia jest w tej kopii pusta ("")
        Thread t = otworz(RSTest.class, new Intent().putExtra(RSTest.RS_Test, true)).listenerThread;
        assertTrue(stan(), czekajNa("Błąd otwarcia portu :"));
        // a screen closed other than by back (here turned) stops its listener
        ekran.recreate();
        // Recreating ends the old instance, and its listener thread must stop.
        assertTrue(StandIn.czekaj(() -> !t.isAlive()));
    }

    // ---- menu kasy online (k10_funkcje)

    private k10_funkcje menuK10(int model) throws Exception {
        // Connects the simulated device of that model first, then opens the online menu. s is kept
        // so koniec stops the device.
        s = StandIn.polacz(model);
        return otworz(k10_funkcje.class, null);
    }

    private Intent nastepny(Activity a) {
        // Consumes the next started intent and fails if none was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    @Test
    public void k10RaportyIPodglad() throws Exception {
        k10_funkcje a = menuK10(266);
        a.findViewById(R.id.bK10RaportDobowy).performClick();
        // With no sales, the daily report asks before printing.
        assertTrue(stan(), czekajNa("Brak sprzedaży\nNa pewno wykonać raport?"));
        tak();
        assertTrue(stan(), czekajNa(a.getString(R.string.textRaportZostalWydrukowany)));
        // The device's printout log must contain report number 3.
        assertTrue(s.urzadzenie.wydruki().contains("RAPORT DOBOWY NR 3"));
        a.findViewById(R.id.bK10RaportStanuModulu).performClick();
        assertTrue(StandIn.czekaj(() -> s.urzadzenie.wydruki().contains("RAPORT STANU MODUŁU")));
        a.findViewById(R.id.bK10RaportStanuModuluPodglad).performClick();
        // Polled because the preview starts only after the module report has been read.
        assertTrue(StandIn.czekaj(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(textPreview.class.getName());
        }));
        // The DANE extra carries the module report text.
        assertTrue(nastepny(a).getStringExtra("DANE").contains("Numer unikatowy: EAL 80000266"));
    }

    @Test
    public void k10EkranyMenu() throws Exception {
        k10_funkcje a = menuK10(266);
        // On model 266 the cash-state button is hidden.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.bK10StanKasy).getVisibility());
        a.findViewById(R.id.bk10bajtyStatusu).performClick();
        assertEquals(stampa_bajtyStatusu.class.getName(), nastepny(a).getComponent().getClassName());
        a.findViewById(R.id.bK10testPF).performClick();
        // The test is offered and then declined with nie, so the memory test never runs.
        assertTrue(stan(), czekajNa("Na pewno wykonać test zapisu/odczytu pamięci fiskalnej?"));
        nie();
        a.findViewById(R.id.bK10fiskalizacja).performClick();
        // Fiscalization is refused because the device already works in fiscal mode.
        assertTrue(stan(), czekajNa("Kasa pracuje już w trybie fiskalnym"));
        a.findViewById(R.id.bK10Zegar).performClick();
        assertEquals(stampa_zegar.class.getName(), nastepny(a).getComponent().getClassName());
        a.findViewById(R.id.bK10Kasjerzy).performClick();
        Intent i = nastepny(a);
        assertEquals(teta_kierowcy.class.getName(), i.getComponent().getClassName());
        // The cashiers screen is opened in its k10 variant.
        assertTrue(i.getBooleanExtra("k10", false));
        a.findViewById(R.id.buttonTestSieci).performClick();
        assertEquals(testSieci.class.getName(), nastepny(a).getComponent().getClassName());
        a.findViewById(R.id.buttonPrzegladOkresowyOnline).performClick();
        i = nastepny(a);
        assertEquals(stampa_ustawieniaPrzeglad.class.getName(), i.getComponent().getClassName());
        // The inspection screen is opened with the przeglad_ekkr flag.
        assertTrue(i.getBooleanExtra("przeglad_ekkr", false));
        // aktualizacja modułu WiFi nie przez sieć
        a.findViewById(R.id.buttonAktualizacjaWifi).performClick();
        // Over a network link, the WiFi update refuses to start.
        assertTrue(stan(), czekajNa("Ta funkcja nie działa przy połączeniu sieciowym"));

        // left with back, the menu's watcher ends: a later close request stays for the screen it is meant for
        a.getOnBackPressedDispatcher().onBackPressed();
        ekran.pause().stop().destroy();
        // ekran is cleared so koniec does not destroy the screen a second time.
        ekran = null;
        globale.trzebaZamknac = true;
        // Waits one second. If a watcher were still running it could consume the flag, so a flag
        // still true shows none did.
        Thread.sleep(1000);
        assertTrue(globale.trzebaZamknac);
    }

    /** Serwer plików producenta ze swoimi plikami; adres w ustawieniu programu. */
    private void serwerPlikow() throws Exception {
        serwer = SerwerPlikow.start(0, SerwerPlikow.pliki(), false);
        globale.zapiszUstawienie(app, globale.SERWER_PLIKOW, serwer.adres());
    }

    private byte[] plikSerwera(String nazwa) throws Exception {
        // Expected bytes come from the same tree the server serves, under apk.
        return Files.readAllBytes(SerwerPlikow.pliki().resolve("apk").resolve(nazwa));
    }

    @Test
    public void k10SprawdzenieIWgranieCertyfikatow() throws Exception {
        serwerPlikow();
        k10_funkcje a = menuK10(266);
        a.findViewById(R.id.bKonfiguracjaCertyfikatow).performClick();
        // On a fresh device the check finds the certificates invalid and offers to fetch them.
        assertTrue(stan(), czekajNa("Certyfikaty nie są prawidłowe.\nCzy chcesz je teraz pobrać i wgrać?"));
        tak();
        assertTrue(stan(), czekajNa("Kasa zostanie uruchomiona ponownie."));
        // The server's request log shows the application certificate was downloaded.
        assertTrue(serwer.zadania.contains("/apk/certyfikat_aplikacyjny.pem"));
        // Model 266 stores the application certificate as DATA/K1315/K1315.bin, next to an
        // action.txt holding "upgrade".
        assertArrayEquals(plikSerwera("certyfikat_aplikacyjny.pem"), standin.ObslugaOnline.plik(s.urzadzenie, "DATA/K1315/K1315.bin"));
        assertEquals("upgrade", new String(standin.ObslugaOnline.plik(s.urzadzenie, "DATA/K1315/action.txt")));
        // The second Tak confirms the restart. The screen finishes and the link is dropped.
        tak();
        assertTrue(StandIn.czekaj(a::isFinishing));
        assertTrue(globale.rozlaczonoPolaczenie);
        // po restarcie urządzenie wgrało certyfikat (ważny do 2035 r.)
        assertEquals("1", s.urzadzenie.rekord("RS|")[0]);
        assertTrue(s.urzadzenie.rekord("CE|")[0].startsWith("35"));
        // The device removes action.txt once it has applied the certificate.
        assertNull(standin.ObslugaOnline.plik(s.urzadzenie, "DATA/K1315/action.txt"));
        // The one-element array is the output slot in which konfiguracjaCertyfikatow reports
        // validity.
        boolean[] wazne = new boolean[1];
        assertTrue(comm.konfiguracjaCertyfikatow(wazne));
        assertTrue(wazne[0]);
    }

    @Test
    public void k10CertyfikatyWskazaneIBrakNaSerwerze() throws Exception {
        serwerPlikow();
        k10_funkcje a = menuK10(268);
        // A long press skips the check and opens the screen for naming certificates.
        przytrzymaj(a.findViewById(R.id.bKonfiguracjaCertyfikatow));
        Intent i = nastepny(a);
        stampa_certy c = otworz(stampa_certy.class, i);
        // With both names empty, OK is refused.
        c.findViewById(R.id.buttonOK).performClick();
        assertTrue(stan(), czekajNa("Co najmniej jedna nazwa musi zostać podana"));
        ((EditText) c.findViewById(R.id.eCertyfikatGlowny)).setText("certyfikat_interfejsowy.pem");
        ((EditText) c.findViewById(R.id.eCertyfikatDodatkowy)).setText("certyfikat_aplikacyjny.pem");
        c.findViewById(R.id.buttonOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The names screen's result is handed back to the menu, which then asks for confirmation.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertTrue(stan(), czekajNa("Czy wgrać wskazane certyfikaty?"));
        tak();
        assertTrue(stan(), czekajNa("Kasa zostanie uruchomiona ponownie."));
        // On model 268 the main name goes to DATA/M8012 and the additional one to DATA1/M8012,
        // flagged by muxaction.txt.
        assertArrayEquals(plikSerwera("certyfikat_interfejsowy.pem"), standin.ObslugaOnline.plik(s.urzadzenie, "DATA/M8012/M8012.bin"));
        assertArrayEquals(plikSerwera("certyfikat_aplikacyjny.pem"), standin.ObslugaOnline.plik(s.urzadzenie, "DATA1/M8012/M8012.bin"));
        assertEquals("upgrade", new String(standin.ObslugaOnline.plik(s.urzadzenie, "DATA1/M8012/muxaction.txt")));

        // nazwa, której serwer nie ma: błąd pobierania, nic nie wgrane
        comm.plikCertyfikatuAplikacyjnego = "brak.pem";
        // Names a file the server lacks as CERT1, with an empty CERT2.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra(stampa_certy.CERT1, "brak.pem").putExtra(stampa_certy.CERT2, ""));
        assertTrue(stan(), czekajNa("Czy wgrać wskazane certyfikaty?"));
        tak();
        // The server's 404 ends the flow before anything is stored.
        assertTrue(stan(), czekajNa("Błąd:\nBłąd pobierania pliku: 404"));
    }

    @Test
    public void k10JedenWskazanyCertyfikat() throws Exception {
        serwerPlikow();
        k10_funkcje a = menuK10(266);
        // performLongClick triggers the long click directly, with no touch sequence.
        a.findViewById(R.id.bKonfiguracjaCertyfikatow).performLongClick();
        // With only CERT1 given, the file lands at the same K1315 path the automatic flow uses.
        shadowOf(a).receiveResult(nastepny(a), Activity.RESULT_OK,
                new Intent().putExtra(stampa_certy.CERT1, "certyfikat_aplikacyjny.pem").putExtra(stampa_certy.CERT2, ""));
        assertTrue(stan(), czekajNa("Czy wgrać wskazane certyfikaty?"));
        tak();
        assertTrue(stan(), czekajNa("Kasa zostanie uruchomiona ponownie."));
        assertArrayEquals(plikSerwera("certyfikat_aplikacyjny.pem"), standin.ObslugaOnline.plik(s.urzadzenie, "DATA/K1315/K1315.bin"));
    }

    @Test
    public void k10KasowanieTokenaIRestart() throws Exception {
        k10_funkcje a = menuK10(266);
        a.findViewById(R.id.bKasowanieTokena).performClick();
        assertTrue(stan(), czekajNa("Token został usunięty"));
        // The first deletion removes Repo/ehtoken.txt from the device.
        assertNull(standin.ObslugaOnline.plik(s.urzadzenie, "Repo/ehtoken.txt"));
        a.findViewById(R.id.bKasowanieTokena).performClick();
        // A second deletion finds no token.
        assertTrue(stan(), czekajNa("Token jest nieobecny"));
        a.findViewById(R.id.buttonRestartUrzadzenia).performClick();
        assertTrue(stan(), czekajNa("Urządzenie zostanie uruchomione ponownie"));
        // The restart is already counted when the message shows, before the user confirms.
        assertEquals("1", s.urzadzenie.rekord("RS|")[0]);
        tak();
        // Confirming only closes the screen and drops the link.
        assertTrue(StandIn.czekaj(() -> globale.rozlaczonoPolaczenie && a.isFinishing()));
    }

    @Test
    public void k10RestartBezPolaczenia() throws Exception {
        k10_funkcje a = menuK10(266);
        // The device is stopped while the menu stays open.
        s.urzadzenie.stop();
        a.findViewById(R.id.buttonRestartUrzadzenia).performClick();
        assertTrue(stan(), czekajNa("Błąd komunikacji z urządzeniem"));
    }

    // ---- aktualizacja firmware'u modułu WiFi

    @Test
    public void aktualizacjaModuluWifi() throws Exception {
        serwerPlikow();
        s = StandIn.polacz(276);
        k10_aktualizacjaWifi a = otworz(k10_aktualizacjaWifi.class, null);
        // On model 276 the external-module option is disabled.
        assertFalse(a.findViewById(R.id.rModulZewnetrzny).isEnabled());
        a.findViewById(R.id.buttonAktualizuj).performClick();
        assertTrue(stan(), czekajNa("Bieżąca wersja modułu Wifi: 1.2.2\nAktualizować?"));
        // The version list and the firmware are both fetched before the question.
        assertTrue(serwer.zadania.contains("/apk/wifi/wersje.txt") && serwer.zadania.contains("/apk/wifi/esp.rps"));
        tak();
        assertTrue(stan(), czekajNa("Plik z firmwarem został wgrany. Rozpocznie się aktualizacja."));
        // The firmware is stored on the device under DATA2.
        assertArrayEquals(plikSerwera("wifi/esp.rps"), standin.ObslugaOnline.plik(s.urzadzenie, "DATA2/ESP32/esp_rs9113_1_2.rps"));
        tak();
        // The update finishes with the new version read back from the module.
        assertTrue(stan(), czekajDlugo(() -> komunikat().contains("Zaktualizowano poprawnie.\nAktualna wersja modułu: WIFI ESP 1.2.3")));
        // The WI|1 record's first field becomes "1" after the update.
        assertEquals("1", s.urzadzenie.rekord("WI|1")[0]);
        tak();
        a.findViewById(R.id.buttonAktualizuj).performClick();
        // With 1.2.3 installed, a second run offers to reinstall it.
        assertTrue(stan(), czekajNa("Jest już wgrana najnowsza wersja (1.2.3).\nChcesz ją wgrać ponownie?"));
    }

    @Test
    public void aktualizacjaWifiBezSerweraIBezModulu() throws Exception {
        // The server serves an empty directory, so every download fails.
        serwer = SerwerPlikow.start(0, Files.createTempDirectory("pusty"), false);
        globale.zapiszUstawienie(app, globale.SERWER_PLIKOW, serwer.adres());
        s = StandIn.polacz(266);
        k10_aktualizacjaWifi a = otworz(k10_aktualizacjaWifi.class, null);
        a.findViewById(R.id.buttonAktualizuj).performClick();
        assertTrue(stan(), czekajNa("Błąd:\nBłąd komunikacji"));
        tak();
        // moduł wewnętrzny, którego kasa nie ma
        ((android.widget.RadioButton) a.findViewById(R.id.rModulWewnetrzny)).setChecked(true);
        // An empty WM|1 record means the device reports no internal module.
        s.urzadzenie.zapisz("WM|1", "");
        a.findViewById(R.id.buttonAktualizuj).performClick();
        assertTrue(stan(), czekajNa("Błąd:\nBłąd odczytu wersji.\nBrak modułu?"));
    }

    // ---- menu serwisowe drukarek online (stampa_serwis)

    @Test
    public void serwisBuforWycenIRaportRozliczeniowy() throws Exception {
        s = StandIn.polacz(160);
        stampa_serwis a = otworz(stampa_serwis.class, null);
        a.findViewById(R.id.buttonKasowanieBufora).performClick();
        assertTrue(stan(), czekajNa("Bufor wycen został skasowany."));
        String[] lc = s.urzadzenie.rekord("LC|");
        // After clearing, fields 14 to 17 of the LC| record read 0, 0, 0 and 100.
        assertArrayEquals(new String[]{"0", "0", "0", "100"}, java.util.Arrays.copyOfRange(lc, 14, 18));
        a.findViewById(R.id.buttonRaportRozliczeniowy).performClick();
        assertTrue(StandIn.czekaj(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent i = nastepny(a);
        assertTrue(i.getBooleanExtra("rozliczeniowy", false));
        assertFalse(i.getBooleanExtra("tylkoOdczyt", true));
        // pamięć fiskalna tylko do odczytu (słowo 6 bez 0x04)
        String[] sb = s.urzadzenie.rekord("SB|");
        // Clears bit 0x04 of word index 5. For example "7" becomes 7 & ~4 = 3.
        sb[5] = String.valueOf(Integer.parseInt(sb[5]) & ~0x04);
        s.urzadzenie.zapisz("SB|", sb);
        a.findViewById(R.id.buttonRaportRozliczeniowy).performClick();
        assertTrue(StandIn.czekaj(() -> shadowOf(a).peekNextStartedActivity() != null));
        // The report screen is now started read-only.
        assertTrue(nastepny(a).getBooleanExtra("tylkoOdczyt", false));
    }

    @Test
    public void serwisBuforWycenNieAptecznej() throws Exception {
        s = StandIn.polacz(172);
        // Called directly: model 172 is not a pharmacy device, so the call fails with the text
        // below.
        assertFalse(comm.kasowanieBuforaWycen());
        assertEquals("Funkcja dostępna tylko w kasach aptecznych", comm.errorText);
        stampa_serwis a = otworz(stampa_serwis.class, null);
        // The same model hides the button in the service menu.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.buttonKasowanieBufora).getVisibility());
    }

    @Test
    public void serwisCertyfikatyTokenIRestart() throws Exception {
        serwerPlikow();
        s = StandIn.polacz(172);
        stampa_serwis a = otworz(stampa_serwis.class, null);
        a.findViewById(R.id.bKasowanieTokena).performClick();
        assertTrue(stan(), czekajNa("Token został usunięty"));
        a.findViewById(R.id.bKasowanieTokena).performClick();
        assertTrue(stan(), czekajNa("Token jest nieobecny"));

        a.findViewById(R.id.bKonfiguracjaCertyfikatow).performClick();
        assertTrue(stan(), czekajNa("Certyfikaty nie są prawidłowe.\nCzy chcesz je teraz pobrać i wgrać?"));
        tak();
        assertTrue(stan(), czekajNa("Drukarka zostanie uruchomiona ponownie."));
        // This model gets the application certificate in DATA/DC115 and the interface certificate
        // in DATA1/DC112.
        assertArrayEquals(plikSerwera("certyfikat_aplikacyjny.pem"), standin.ObslugaOnline.plik(s.urzadzenie, "DATA/DC115/DC115.bin"));
        assertArrayEquals(plikSerwera("certyfikat_interfejsowy.pem"), standin.ObslugaOnline.plik(s.urzadzenie, "DATA1/DC112/DC112.bin"));
        tak();
        assertTrue(StandIn.czekaj(a::isFinishing));
        assertEquals("1", s.urzadzenie.rekord("RS|")[0]);
        // After the restart the CE| record reflects the new certificate.
        assertTrue(s.urzadzenie.rekord("CE|")[0].startsWith("35"));

        // Clears the disconnect flag left by the first restart before a new screen opens.
        globale.rozlaczonoPolaczenie = false;
        a = otworz(stampa_serwis.class, null);
        // A long press opens the certificate names screen without any dialog.
        przytrzymaj(a.findViewById(R.id.bKonfiguracjaCertyfikatow));
        assertEquals(stampa_certy.class.getName(), nastepny(a).getComponent().getClassName());
        a.findViewById(R.id.bKonfiguracjaCertyfikatow).performClick();
        // The check now finds valid certificates and asks about reinstalling, which is declined.
        assertTrue(stan(), czekajNa("Certyfikaty są prawidłowe.\nCzy chcesz je teraz pobrać i wgrać ponownie?"));
        nie();
        a.findViewById(R.id.buttonRestartUrzadzenia).performClick();
        assertTrue(stan(), czekajNa("Urządzenie zostanie uruchomione ponownie"));
        // The second restart raises the RS| counter to 2.
        assertEquals("2", s.urzadzenie.rekord("RS|")[0]);
    }

    @Test
    public void certyfikatyZostajaPoRestarcieDrukarkiNovitusowej() throws Exception {
        serwerPlikow();
        s = StandIn.polacz(175);
        stampa_serwis a = otworz(stampa_serwis.class, null);
        a.findViewById(R.id.bKonfiguracjaCertyfikatow).performClick();
        assertTrue(stan(), czekajNa("Certyfikaty nie są prawidłowe.\nCzy chcesz je teraz pobrać i wgrać?"));
        tak();
        assertTrue(stan(), czekajNa("Drukarka zostanie uruchomiona ponownie."));
        tak();
        assertTrue(StandIn.czekaj(a::isFinishing));
        // After the restart, model 175 keeps the certificate as DATA/B2015/fit_image.itb.
        assertArrayEquals(plikSerwera("certyfikat_aplikacyjny.pem"), standin.ObslugaOnline.plik(s.urzadzenie, "DATA/B2015/fit_image.itb"));
    }

    /** Answers the document picker of stampa_serwis with a file of the app's cache. */
    private File zapiszDokument(Activity a) throws Exception {
        // The picker starts only after the memory has been read, so its launch is polled for.
        assertTrue(StandIn.czekaj(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent wybor = nastepny(a);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, wybor.getAction());
        // The picker's suggested title becomes the file name in the app cache.
        File plik = new File(app.getCacheDir(), wybor.getStringExtra(Intent.EXTRA_TITLE));
        plik.createNewFile();
        // Returning the file's URI makes the screen write the dump into it.
        shadowOf(a).receiveResult(wybor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plik)));
        return plik;
    }

    @Test
    public void zgraniePamieciChronionejIWyslanie() throws Exception {
        s = StandIn.polacz(172);
        comm.raport(4, 1);
        Path katalog = Files.createTempDirectory("ftp");
        ftp = SerwerFtp.start(0, katalog, "ftp_user", "FTP_PASSWORD_PLACEHOLDER");
        globale.zapiszUstawienie(app, stampa_send.SERWER_FTP, "127.0.0.1:" + ftp.port());
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        stampa_serwis a = otworz(stampa_serwis.class, null);
        a.findViewById(R.id.buttonZgraniePamieciChronionej).performClick();
        // Tak means the send screen follows the save.
        assertTrue(stan(), czekajNa("Czy po odczycie chcesz wysłać plik na serwer Kasomat?"));
        tak();
        File plik = zapiszDokument(a);
        assertTrue(plik.getName().matches("PM_EAY7000000172_\\d{8}_\\d{6}\\.bin"));
        // Once the dump is saved, stampa_send is started.
        assertTrue(stan(), StandIn.czekaj(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent i = nastepny(a);
        assertEquals(stampa_send.class.getName(), i.getComponent().getClassName());
        // The send screen is flagged as carrying protected memory.
        assertTrue(i.getBooleanExtra(stampa_send.PROTECTED_MEMORY, false));
        String pm = Files.readString(plik.toPath());
        assertTrue(pm.startsWith("RAPORT DOBOWY nr 1\n241230"));
        // The dump ends with the device's whole printout log.
        assertTrue(pm.endsWith(s.urzadzenie.wydruki()));

        stampa_send w = otworz(stampa_send.class, i);
        ((EditText) w.findViewById(R.id.editTextInfo)).setText("Zrzut PM");
        w.findViewById(R.id.bWyslij).performClick();
        assertTrue(stan(), czekajNa("Plik został wysłany"));
        // The upload is named after the dump plus .zip under Fibo. It holds the dump and an opis_
        // description whose type is protected memory.
        ZipFile zip = new ZipFile(katalog.resolve("Fibo/" + plik.getName() + ".zip").toFile(), "ZIP_PASSWORD_PLACEHOLDER".toCharArray());
        assertEquals(pm, new String(zip.getInputStream(zip.getFileHeader(plik.getName())).readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(new String(zip.getInputStream(zip.getFileHeader("opis_" + plik.getName() + ".txt")).readAllBytes(),
                StandardCharsets.UTF_8).contains("Typ pliku=Pamięć chroniona"));
    }

    @Test
    public void zgraniePamieciFiskalnejNovitus() throws Exception {
        s = StandIn.polacz(175);
        stampa_serwis a = otworz(stampa_serwis.class, null);
        a.findViewById(R.id.buttonZgraniePamieciFiskalnej).performClick();
        assertTrue(stan(), czekajNa("Czy po odczycie chcesz wysłać plik na serwer Kasomat?"));
        // Declining means no send screen follows the save.
        nie();
        File plik = zapiszDokument(a);
        // For model 175 the saved dump is itself a zip archive.
        assertTrue(plik.getName().endsWith(".zip"));
        assertTrue(stan(), czekajDlugo(() -> komunikat().contains("Dane pamięci zostały zapisane")));
        ZipFile zip = new ZipFile(plik, "CHANGE_ME".toCharArray());
        // The archive holds a headers.bin with the device identity and FM.bin with the memory
        // records.
        String naglowki = new String(zip.getInputStream(zip.getFileHeader("headers.bin")).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(naglowki.contains("Numer unikatowy: EAY 7000000175"));
        String fm = new String(zip.getInputStream(zip.getFileHeader("FM.bin")).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(fm.startsWith("1;241230;A120.50"));
        // drukarka wróciła do protokołu STX
        assertEquals("0", s.urzadzenie.rekord("NV|")[0]);
        assertNotNull(comm.rozkaz("IDR", ""));
    }

    @Test
    public void zgraniePamieciChronionejNovitus() throws Exception {
        s = StandIn.polacz(281);
        stampa_serwis a = otworz(stampa_serwis.class, null);
        a.findViewById(R.id.buttonZgraniePamieciChronionej).performClick();
        nie();
        File plik = zapiszDokument(a);
        assertTrue(stan(), czekajDlugo(() -> komunikat().contains("Dane pamięci zostały zapisane")));
        ZipFile zip = new ZipFile(plik, "CHANGE_ME".toCharArray());
        assertTrue(new String(zip.getInputStream(zip.getFileHeader("2.bin")).readAllBytes(), StandardCharsets.UTF_8)
                .startsWith("RAPORT DOBOWY nr 2"));
        // The protected-memory archive of model 281 holds exactly three entries.
        assertEquals(3, zip.getFileHeaders().size());
    }
}
