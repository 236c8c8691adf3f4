// Stand-in for com.hoho.android.usbserial.driver.UsbSerialPort (usb-serial-for-android): one port of a
// CDC-ACM USB-serial converter over the Android USB host API, with the members the app uses (open,
// setParameters, purgeHwBuffers, write, read, close); like the library's, each throws IOException.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeoutException;

public class UsbSerialPort {
    public static final int PARITY_NONE = 0, PARITY_ODD = 1, PARITY_EVEN = 2;
    public static final int STOPBITS_1 = 1, STOPBITS_2 = 2;

    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbEndpoint wejscie, wyjscie;

    public UsbSerialPort(UsbDevice device) {
        this.device = device;
    }

    public UsbDevice getDevice() {
        return device;
    }

    /** Claims the interfaces and finds the bulk endpoints. */
    public void open(UsbDeviceConnection connection) throws IOException {
        if (connection == null)
            throw new IOException("Nie można otworzyć urządzenia USB");
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface u = device.getInterface(i);
            connection.claimInterface(u, true);
            for (int e = 0; e < u.getEndpointCount(); e++) {
                UsbEndpoint p = u.getEndpoint(e);
                if (p.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (p.getDirection() == UsbConstants.USB_DIR_IN) wejscie = p; else wyjscie = p;
            }
        }
        if (wejscie == null || wyjscie == null) {
            connection.close();
            throw new IOException("Brak portu szeregowego w urządzeniu USB");
        }
        this.connection = connection;
    }

    private UsbDeviceConnection polaczenie() throws IOException {
        if (connection == null)
            throw new IOException("Port nie jest otwarty");
        return connection;
    }

    /** CDC SET_LINE_CODING: speed, stop bits (1 or 2), parity (0 none, 1 odd, 2 even), data bits. */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        byte[] kod = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                (byte) (stopBits == STOPBITS_2 ? 2 : 0), (byte) parity, (byte) dataBits};
        if (polaczenie().controlTransfer(0x21, 0x20, 0, 0, kod, kod.length, 1000) < 0)
            throw new IOException("Błąd ustawienia parametrów portu");
    }

    /** Drops data waiting in the converter (CDC has no purge request: what is pending is read away). */
    public void purgeHwBuffers(boolean purgeWriteBuffers, boolean purgeReadBuffers) throws IOException {
        byte[] b = new byte[64];
        while (purgeReadBuffers && polaczenie().bulkTransfer(wejscie, b, b.length, 10) > 0) ;
    }

    public void write(byte[] src, int timeout) throws IOException {
        if (src.length > 0 && polaczenie().bulkTransfer(wyjscie, src, src.length, timeout) < 0)
            throw new IOException("Błąd zapisu do portu USB");
    }

    /** Bytes read into dest within timeout ms (a request on the bulk-in endpoint); 0 when nothing came. */
    public int read(byte[] dest, int timeout) throws IOException {
        UsbDeviceConnection c = polaczenie();
        UsbRequest r = new UsbRequest();
        ByteBuffer b = ByteBuffer.wrap(dest);
        try {
            if (!r.initialize(c, wejscie) || !r.queue(b, dest.length))
                throw new IOException("Błąd odczytu z portu USB");
            try {
                if (c.requestWait(timeout) != r)
                    return 0;
            } catch (TimeoutException e) {
                r.cancel();
                return 0;
            }
            return b.position();
        } finally {
            r.close();
        }
    }

    public void close() throws IOException {
        UsbDeviceConnection c = polaczenie();
        connection = null;
        c.close();
    }
}
