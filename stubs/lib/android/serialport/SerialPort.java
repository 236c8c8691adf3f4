// Stand-in for android.serialport.SerialPort (licheedev Android-SerialPort-API): opens the serial
// device file (e.g. /dev/ttyS1) for reading and writing. The library sets speed, data bits, parity and
// stop bits through its native termios code, which this stand-in lacks: the line keeps its settings.
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream wejscie;
    private final FileOutputStream wyjscie;

    public SerialPort(File device, int baudrate, int dataBits, int parity, int stopBits, int flags)
            throws IOException, SecurityException {
        if (device.exists() && (!device.canRead() || !device.canWrite()))
            throw new SecurityException("Brak dostępu do " + device);
        wejscie = new FileInputStream(device);
        try {
            wyjscie = new FileOutputStream(device);
        } catch (IOException e) {
            wejscie.close();
            throw e;
        }
    }

    public InputStream getInputStream() {
        return wejscie;
    }

    public OutputStream getOutputStream() {
        return wyjscie;
    }

    public void tryClose() {
        try {
            wejscie.close();
        } catch (IOException ignored) {
        }
        try {
            wyjscie.close();
        } catch (IOException ignored) {
        }
    }
}
