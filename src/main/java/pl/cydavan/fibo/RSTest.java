/*
 * Test screen for talking to a scale over a serial line, either a USB converter held in
 * comm.serialPort or a local RS port opened here, chosen by the boolean extra under RS_Test.
 * onCreate wires the buttons, opens or configures the port and starts one background listener
 * thread. That thread reads incoming bytes and posts a readable rendering to the text field
 * through runOnUiThread. The two read buttons select 8E1 or 8N1 through the radio buttons, and
 * setPort reapplies parity whenever r96008N1 changes. Back press raises konczNasluch and closes
 * both ports; onDestroy raises it and closes the RS port.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.serialport.SerialPort;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class RSTest extends BaseActivity {
    /**
     * Defaults to USB mode with one port-opening attempt allowed; onCreate then overrides testRS
     * from the intent.
     */
    public RSTest() {
        testRS = false;
        licznikOtwarcPortu = 1;
    }

    static final String RS_Test = "";
    private Spinner scaleNumberSpinner;
    private EditText poleOdczytu;
    private RadioButton r96008E1;
    private RadioButton r96008N1;

    /**
     * Appended to the text field after every send that returns without an exception, on either
     * port type.
     */
    final String qSend = "\u27FE Wysłano zapytanie o masę...\n";
    ScrollView scroll;
    final String leftArrow = "";
    Thread listenerThread = null;
    /**
     * Written on the UI thread and polled by the listener thread, hence volatile.
     */
    volatile boolean konczNasluch = false;
    /**
     * Replaced by openPortRS on the UI thread while watekNasluchujacyRS reads mInputStream, hence
     * volatile.
     */
    volatile private OutputStream mOutputStream;
    volatile private InputStream mInputStream;
    boolean testRS;
    int licznikOtwarcPortu; // jest ustawiony na 1 w konstruktorze, zmniejszany przy nieudanym otwarciu portu
    /**
     * openPortRS sets it non-null only after both streams are assigned, so a listener that sees it
     * non-null also sees their streams.
     */
    volatile SerialPort portRS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rstest);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    // The stop flag is raised before the ports are closed so the listener stops
                    // looping; close errors are only logged and finish() still runs afterwards.
                    globale.testWagi = false;
                    comm.polaczenieUSB = false;
                    konczNasluch = true;
                    listenerThread = null;
                    if (portRS != null) {
                        portRS.tryClose();
                        portRS = null;
                    }
                    if (comm.serialPort != null) {
                        comm.serialPort.close();
                        comm.serialPort = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // I assign variables for controls and initialize them in the activity:
        Intent calledAsRS = getIntent();
        testRS = calledAsRS.getBooleanExtra(RS_Test, false);
        poleOdczytu = (EditText)findViewById(R.id.ePoleTekstowe);
        r96008E1 = (RadioButton)findViewById(R.id.r96008E1);
        r96008N1 = (RadioButton)findViewById(R.id.r96008N1);
        scroll = (ScrollView)findViewById(R.id.sEditScroll);

        scaleNumberSpinner = (Spinner)findViewById(R.id.sNumerWagi);
        ArrayAdapter<String> adapter = createScaleNumberAdapter();
        scaleNumberSpinner.setAdapter(adapter);
        scaleNumberSpinner.setSelection(0);

        if (testRS) {
            // jesli dodatkowo jest to D2Mini to ukryj wybor parzystosci
            if (globale.toJestD2Mini) {
                r96008E1.setVisibility(View.GONE);
                // This happens before r96008N1's change listener is attached further down, so
                // forcing N1 here does not trigger setPort.
                r96008N1.setChecked(true);
                r96008N1.setVisibility(View.GONE);
                findViewById(R.id.tInfoParzystosc).setVisibility(View.VISIBLE);
            }
        }

        findViewById(R.id.bCzysc).setOnClickListener(view -> poleOdczytu.setText(""));

        findViewById(R.id.bOdczytProtCydavan).setOnClickListener(view -> {
            // checkPort may open the USB converter lazily; with no usable port it returns false
            // and the click does nothing more.
            if (!checkPort()) return;
            // indeks wagi w 4 starszych bitach
            byte indexWagi = (byte) ((scaleNumberSpinner.getSelectedItemPosition() << 4) + 10);
            // In RS mode parity comes from r96008N1 when openPortRS ran; on D2Mini the radios are
            // left untouched because its framing is fixed.
            if (testRS) {
                if (!globale.toJestD2Mini)
                    r96008E1.setChecked(true);
                sendRS(new byte[]{});
                return;
            }
            if (comm.serialPort != null) {
                // The radio choice feeds the parity that setPort and checkPort read from r96008N1;
                // a 100 ms pause comes between that selection and the purge and write.
                r96008E1.setChecked(true);
                SystemClock.sleep(100);
                try {
                    comm.serialPort.purgeHwBuffers(false,false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // jak nie uda sie wyslac po porcie USB to pokaz info i wyrzuc blad
                    comm.serialPort.write(new byte[]{}, 1000);
                    showInfoText(qSend);
                } catch (IOException e) {
                    e.printStackTrace();
                    globale.alert(RSTest.this, e.getLocalizedMessage() + "");
                }
            }
        });

        // Same flow as the other read button, but selects 8N1, the no-parity setting.
        findViewById(R.id.bOdczytProtAngel).setOnClickListener(view -> {
            if (!checkPort()) return;
            if (testRS) {
                if (!globale.toJestD2Mini)
                    r96008N1.setChecked(true);
                sendRS(new byte[]{});
                return;
            }
            if (comm.serialPort != null) {
                r96008N1.setChecked(true);
                SystemClock.sleep(100);
                try {
                    comm.serialPort.purgeHwBuffers(false,false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // jak nie uda sie wyslac po porcie USB to pokaz info i wyrzuc blad
                    comm.serialPort.write(new byte[] {}, 1000);
                    showInfoText(qSend);
                } catch (IOException e) {
                    e.printStackTrace();
                    globale.alert(RSTest.this, e.getLocalizedMessage() + "");
                }
            }
        });

        // Any change of N1's checked state reapplies parity: a full reopen in RS mode, or
        // setParameters in USB mode.
        r96008N1.setOnCheckedChangeListener(
                (button, checked) -> {
                    setPort();
                });

        // jesli przekazano true, testuje nie port USB, a external RS
        if (testRS) {
            // The port is opened before the thread starts; the RS listener sleeps while portRS or
            // its stream is null, so a failed open leaves it idle rather than ending it.
            openPortRS();
            listenerThread = new Thread(this::watekNasluchujacyRS);
            listenerThread.start(); // zostaje wykorzystane to wlaczenie nasluchiwania
        } else {
            // setPort opens the USB port through checkPort and sets parity first; the USB listener
            // returns at once if comm.serialPort is still null.
            setPort();
            listenerThread = new Thread(this::watekNasluchujacy);
            listenerThread.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the listener and closes only the RS port; the USB port is closed in the back-press
        // handler, not here.
        konczNasluch = true;
        if (portRS != null) portRS.tryClose();
        super.onDestroy();
    }

    private ArrayAdapter<String> createScaleNumberAdapter() {
        // Four entries, positions 0 to 3, which fit the four high bits used for indexWagi.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[] {"1", "2", "3", "4"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView)view;
                // The closed spinner gets the button text colour and centring, while dropdown rows
                // below are only centred.
                textView.setTextColor(getResources().getColor(R.color.kolorTekstuPrzyciskow, getTheme()));
                textView.setGravity(Gravity.CENTER);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView,  ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView)view;
                textView.setGravity(Gravity.CENTER);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
//--------------------------------------------------------------------------------------------------
// port USB
    boolean checkPort() {
        // difference between usb and rs ports:
        // - usb two functions - open, check
        // - rs one function - check
        if (testRS) {
            // RS mode only reports whether openPortRS succeeded and never reopens the port here.
            if (portRS == null)
                globale.alert(this, "Port RS nie jest otwarty");
            return portRS != null;
        }
// USB
        if (comm.serialPort == null) {
            // licznikOtwarcPortu starts at 1: a successful open with parameters set resets it to
            // 1, and a failed open or failed setParameters takes it to 0. From then on, every call
            // with no port alerts and returns false without trying again. A non-Boolean result
            // from otworzUSB leaves the counter unchanged.
            if (licznikOtwarcPortu > 0) {
                Object obj = comm.otworzUSB(this);
                if (obj instanceof java.lang.Boolean) {
                    if ((Boolean) obj) {
                        try {
                            // nie mam pewnosci czy rozne parzystosci, ale na wsakchik przy otwarciu portu zresetuj go
                            comm.serialPort.setParameters(9600, 8, 1, r96008N1.isChecked() ? 0 : 2);
                            licznikOtwarcPortu = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            licznikOtwarcPortu--;
                            return false;
                        }
                    } else {
                        licznikOtwarcPortu--;
                    }
                }
            } else {
                globale.alert(this, "Port zniknął. Zrestartuj okno i/lub konwerter");
                return false;
            }
        }
        // True only if otworzUSB actually filled comm.serialPort.
        return comm.serialPort != null;
    }
// port RS
    void openPortRS() {
        // In RS mode parity is passed only at construction, so setPort changes it by closing and
        // reopening the port here.
        if (portRS != null) {
            portRS.tryClose();
            portRS = null;
        }
        // jesli nie D2mini i Even to jest wymagany EVEN, w przeciwnym razie NONE
        int parities = 0;
        // Parity 2 only for a non-D2Mini device with 8N1 unchecked; a D2Mini is opened with 0
        // whatever the radios show.
        if (!globale.toJestD2Mini && !r96008N1.isChecked())
            parities = 2;
        String devName = globale.toJestD2Mini ? "" : "";
        try {
            // On failure an alert is shown and portRS stays null, so checkPort later reports the
            // port as not open.
            SerialPort sPort = new SerialPort(new File(devName), 9600, 8, parities, 1, 0);
            mOutputStream = sPort.getOutputStream();
            mInputStream = sPort.getInputStream();
            portRS = sPort;
        } catch (IOException | SecurityException e) {
            globale.alert(this, "Błąd otwarcia portu " + devName + ":\n" + e.getLocalizedMessage());
        }
    }

    void sendRS(byte[] byteCommand) {
        // Calls with no open RS port are silently ignored; write errors are shown in an alert
        // rather than logged.
        if (portRS == null) return;

        try {
            // jak nie uda sie wyslac po porcie RS to pokaz info i wyrzuc blad
            mOutputStream.write(byteCommand);
            showInfoText(qSend);
        } catch (IOException e) {
            globale.alert(this, e.getLocalizedMessage() + "");
        }
    }
//--------------------------------------------------------------------------------------------------
// wspolna procedura ustawiania parzystosci portu
    void setPort() {
        // RS mode reopens the whole port; USB mode adjusts parameters in place after checkPort,
        // which may open the port first.
        if (testRS) {
            openPortRS();
            return;
        }
        try {
            if (!checkPort()) return;
            comm.serialPort.setParameters(9600, 8, 1, r96008N1.isChecked() ? 0 : 2);
        } catch (IOException e) {
            e.printStackTrace();
            globale.alert(this, "Błąd ustawienia parametrów portu");
        }
    }

    String daneRS(byte[] data) {
        StringBuilder res = new StringBuilder();
        // CR, LF and ESC each get their own replacement text, other control bytes go through
        // String.format, and the rest are cast to char. Because byte is signed, values 0x80 to
        // 0xFF are negative and also take the String.format branch, e.g. 0xB0 arrives as -80. A
        // newline ends each chunk, so an empty array yields just "\n".
        for (byte vm_complete : data) {
            if (vm_complete == 0x0D) {
                res.append("");
            } else if (vm_complete == 0x0A) {
                res.append("");
            } else if (vm_complete == 0x1B) {
                res.append("");
            } else if (vm_complete < 0x20) {
                res.append(String.format("", vm_complete));
            } else {
                res.append((char) vm_complete);
            }
        }
        return res + "\n";
    }

//--------------------------------------------------------------------------------------------------
    // USB SerialPort - funkcja nasluchujaca w osobnym watku
    void watekNasluchujacy() {
        byte[] buffer = new byte[200]; // na start cos wieksze, potem dostosowana dlugosc
        while (!konczNasluch) {
            if (comm.serialPort == null) return;
            try {
                // Blocks for at most 1000 ms waiting for data.
                int dataSize = comm.serialPort.read(buffer, 1000);
                if (dataSize > 0) {
                    // A copy of exactly the bytes read is needed because the next read reuses
                    // buffer before the UI thread runs the posted lambda.
                    byte[] vm_complete = Arrays.copyOfRange(buffer, 0, dataSize);
                    runOnUiThread(() -> showInfoText("" + daneRS(vm_complete)));
                } else {
                    // Nothing arrived, so wait a second before polling again.
                    SystemClock.sleep(1000);
                }
            } catch (IOException e) {
                // IOException is only logged; the loop continues until konczNasluch is set or
                // comm.serialPort becomes null.
                e.printStackTrace();
            }
        }
    }

    // port RS - funkcja nasluchujaca w osobnym watku
    void watekNasluchujacyRS() {
        byte[] buffer = new byte[200];
        while (!konczNasluch) {
            try {
                // Local snapshot, so an openPortRS swapping mInputStream cannot change the stream
                // between the checks and the read.
                InputStream inStream = mInputStream;
                // Polling available() means read is only called when data is waiting, so the loop
                // rechecks konczNasluch at least about once a second.
                if (portRS==null || inStream==null || inStream.available() <= 0) {
                    SystemClock.sleep(1000);
                } else {
                    // Reads at most 200 bytes; longer bursts arrive over several iterations.
                    int dataSize = inStream.read(buffer);
                    if (dataSize > 0) {
                        byte[] vm_complete = Arrays.copyOfRange(buffer, 0, dataSize);
                        runOnUiThread(() -> showInfoText("" + daneRS(vm_complete)));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

//--------------------------------------------------------------------------------------------------
// wspolna procedura wysylania tekstu na ekran i scroll
    void showInfoText(String txt) {
        // Must run on the UI thread, which the listener threads reach through runOnUiThread;
        // scrolling to the bottom keeps the newest text visible.
        poleOdczytu.append(txt);
        scroll.smoothScrollTo(0,poleOdczytu.getBottom());
    }
}
