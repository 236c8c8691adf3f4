// Stand-in for com.sunmi.peripheral.printer.InnerPrinterCallback (Sunmi printer library, not in any
// reachable registry): what the host's printer service calls when it is bound or lost.
package com.sunmi.peripheral.printer;

public abstract class InnerPrinterCallback {
    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
