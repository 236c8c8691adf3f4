// Stand-in for com.felhr.usbserial.UsbSerialDevice (felhr UsbSerial library): a CDC-ACM port over
// the Android USB host API with the members the app uses (create, open, setBaudRate, read callback,
// write, close).
package com.felhr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.Arrays;

public class UsbSerialDevice implements UsbSerialInterface {
    private final UsbDevice device;
    private final UsbDeviceConnection connection;
    private UsbEndpoint wejscie, wyjscie;
    private volatile boolean otwarty;

    private UsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        return device == null || connection == null ? null : new UsbSerialDevice(device, connection);
    }

    /** Claims the interfaces and finds the bulk in/out endpoints. */
    public boolean open() {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface u = device.getInterface(i);
            connection.claimInterface(u, true);
            for (int e = 0; e < u.getEndpointCount(); e++) {
                UsbEndpoint p = u.getEndpoint(e);
                if (p.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (p.getDirection() == UsbConstants.USB_DIR_IN) wejscie = p; else wyjscie = p;
            }
        }
        otwarty = wejscie != null && wyjscie != null;
        return otwarty;
    }

    /** CDC SET_LINE_CODING: speed, 8 data bits, 1 stop bit, no parity. */
    public void setBaudRate(int baudRate) {
        byte[] kod = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24), 0, 0, 8};
        connection.controlTransfer(0x21, 0x20, 0, 0, kod, kod.length, 1000);
    }

    /** Starts a thread that hands every received block to the callback. */
    public int read(UsbReadCallback callback) {
        Thread t = new Thread(() -> {
            byte[] bufor = new byte[Math.max(64, wejscie.getMaxPacketSize())];
            while (otwarty) {
                int n = connection.bulkTransfer(wejscie, bufor, bufor.length, 100);
                if (n > 0) callback.onReceivedData(Arrays.copyOf(bufor, n));
                else if (n < 0) try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            }
        }, "UsbSerialDevice");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    public void write(byte[] buffer) {
        if (otwarty) connection.bulkTransfer(wyjscie, buffer, buffer.length, 1000);
    }

    public void close() {
        otwarty = false;
        connection.close();
    }
}
