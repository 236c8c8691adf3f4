// Stand-in for com.sunmi.peripheral.printer.ICallback (Sunmi printer library): result callback of
// the printer service; callers here pass null.
package com.sunmi.peripheral.printer;

public interface ICallback {
}
