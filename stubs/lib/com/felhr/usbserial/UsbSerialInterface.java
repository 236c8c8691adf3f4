// Stand-in for com.felhr.usbserial.UsbSerialInterface (felhr UsbSerial library): the read callback only.
package com.felhr.usbserial;

public interface UsbSerialInterface {
    interface UsbReadCallback {
        void onReceivedData(byte[] data);
    }
}
