// Stand-in for com.sunmi.peripheral.printer.InnerPrinterManager (Sunmi printer library): binds the
// built-in printer service of the host; here the service is this process's own SunmiPrinterService.
package com.sunmi.peripheral.printer;

import android.content.Context;

public class InnerPrinterManager {
    private static final InnerPrinterManager instancja = new InnerPrinterManager();
    private final SunmiPrinterService usluga = new SunmiPrinterService();

    public static InnerPrinterManager getInstance() {
        return instancja;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) {
        callback.onConnected(usluga);
        return true;
    }

    public boolean unBindService(Context context, InnerPrinterCallback callback) {
        return true;
    }
}
