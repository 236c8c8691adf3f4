// Stand-in for com.sunmi.peripheral.printer.SunmiPrinterService (Sunmi printer library): the host's
// built-in printer; openDrawer pulses the cash drawer, counted in otwarciaSzuflady.
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

public class SunmiPrinterService {
    public static int otwarciaSzuflady = 0;

    public void openDrawer(ICallback callback) throws RemoteException {
        otwarciaSzuflady++;
    }
}
