/*
 * Talks to a device over either a USB serial link or a pair of socket streams, using framed
 * commands of the form ESC 'P', ASCII text, two hex LRC characters, ESC '\'. The static builders
 * make the command frames, which go out through sendDataNovitus. Replies are read through a 64 KiB
 * buffer fed either from the USB chunk queue that pushUsbData fills or from the input stream;
 * readNovitusResponse checks their LRC, and they are then split into a 4-character header and up
 * to four '/'-separated fields. The PM and FM readers loop request by request, asking for position
 * 0 first and 1 afterwards, until a reply with status 1 or 9 ends the transfer. PM blocks are kept
 * without decoding and each day gets up to four attempts, while FM blocks are Base64-, zlib- and
 * XOR-decoded, and FM data blocks are placed at the offset the reply gives. The read timeout,
 * receive buffer and last send error are instance state shared by all of these steps.
 */
package pl.cydavan.fibo;

import android.util.Base64;

import com.felhr.usbserial.UsbSerialDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.InflaterInputStream;

/**
 * A non-null serialPortOnline selects USB for both sending and reading; otherwise the os/is
 * streams are used, and the same buffers and error field serve every exchange made through the
 * instance.
 */
public class NovitusComm {

    /**
     * Used only while serialPortOnline is null; sending with no stream set ends in an IOException
     * that is recorded as the send error rather than thrown.
     */
    public OutputStream os; // do połączenia przez socket
    public InputStream is; // do połączenia przez socket
    /**
     * With USB selected, received bytes come only from pushUsbData; the device object is used here
     * only for writing.
     */
    public UsbSerialDevice serialPortOnline; // do połączenia przez USB
    /**
     * Holds the text of the last failure: a send error, a per-attempt PM message or an FM protocol
     * error; the empty-day PM paths reset it to an empty string.
     */
    public String wyjscieRaportu = "";
    /**
     * Limit czasu oczekiwania na dane przy odbiorze [ms].
     */
    public int readTimeoutMs = 10000;
    public int timeout = 5000;

    private boolean jestPolaczonyprzezUSB() {
        return serialPortOnline != null;
    }

    /**
     * Wysyła dane kanałem bazowym (USB/socket). Przy niepowodzeniu zapisuje
     * komunikat do {@link #wyjscieRaportu} i loguje.
     */
    protected void sendDataNovitus(byte[] command) {
        // Cleared first so that a failure from an earlier send is not reported again by wyslij or
        // switchProtocolToSTX.
        bladWysylania = null;
        try {
            if (jestPolaczonyprzezUSB()) {
                serialPortOnline.write(command);
            } else {
                // Copied to a local so the null check and the write use the same stream reference
                // even if the field is changed meanwhile.
                OutputStream os = this.os;
                if (os == null) {
                    throw new IOException("Błąd wysyłania danych - brak transportu (os == null)");
                }
                os.write(command, 0, command.length);
                // Flushing pushes any buffered bytes out now, so the whole frame is sent before
                // the caller starts waiting for the reply.
                os.flush();
            }
        } catch (Exception ex) {
            // Every exception stops here; callers learn about it only through bladWysylania and
            // wyjscieRaportu, never through a throw.
            bladWysylania = ex;
            this.wyjscieRaportu = ex.getMessage();
            loguj("sendDataNovitus błąd: " + ex.getMessage());
        }
    }

    /**
     * Last send failure or null; written by sendDataNovitus and checked right after the send by
     * wyslij and switchProtocolToSTX.
     */
    private Exception bladWysylania;

    /**
     * Wysyła dane i zgłasza błąd wysyłania jako wyjątek.
     */
    private void wyslij(byte[] command) throws IOException {
        // Turns the recorded failure into an IOException, so PM retry loops move to the next
        // attempt and FM readers abort.
        sendDataNovitus(command);
        if (bladWysylania != null) {
            throw new IOException("Błąd wysyłania danych: " + bladWysylania.getMessage(), bladWysylania);
        }
    }

    /**
     * Odczytuje dane kanałem bazowym (USB/socket).
     *
     * @return liczba odczytanych bajtów, 0 po przekroczeniu limitu czasu
     */
    protected int readDataNovitus(byte[] buffer, int offset, int countToRead) throws IOException {
        // A result of 0 means the readTimeoutMs wait ran out or the thread was interrupted;
        // readBytesToBuffer turns that into an EOFException.
        if (jestPolaczonyprzezUSB()) {
            return readFromFelhr(buffer, offset, countToRead);
        }
        return readFromStream(buffer, offset, countToRead);
    }

    /**
     * Guards felhrChunks and felhrOffset across pushUsbData, readFromFelhr and discardInBuffer,
     * and is the monitor that readers wait on.
     */
    private final Object rxLock = new Object();
    /**
     * Received USB blocks in arrival order; felhrOffset counts bytes already consumed from the
     * head block.
     */
    private final ArrayDeque<byte[]> felhrChunks = new ArrayDeque<>();
    private int felhrOffset = 0;

    private int readFromFelhr(byte[] buffer, int offset, int countToRead) {
        synchronized (rxLock) {
            // Waits in 10 ms slices, and notifyAll from pushUsbData ends a slice early; with
            // readTimeoutMs 10000 it gives up after 1000 empty slices and returns 0.
            int waited = 0;
            while (felhrChunks.isEmpty()) {
                try {
                    rxLock.wait(10);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the interruption is reported like a
                    // timeout, as 0 bytes.
                    Thread.currentThread().interrupt();
                    return 0;
                }
                waited += 10;
                if (waited >= readTimeoutMs) {
                    return 0;
                }
            }
            int totalRead = 0;
            // Copies across several queued blocks until countToRead is met or the queue runs dry,
            // without waiting again once data is present; e.g. blocks of 5 and 3 bytes with
            // countToRead 6 take all 5, drop that block, then take 1 byte and leave felhrOffset at
            // 1.
            while (totalRead < countToRead && !felhrChunks.isEmpty()) {
                byte[] chunk = felhrChunks.peekFirst();
                int available = chunk.length - felhrOffset;
                int toCopy = Math.min(available, countToRead - totalRead);
                System.arraycopy(chunk, felhrOffset, buffer, offset + totalRead, toCopy);
                totalRead += toCopy;
                felhrOffset += toCopy;
                // A fully consumed head block is removed and the offset reset, so felhrOffset
                // always refers to the current head block.
                if (felhrOffset >= chunk.length) {
                    felhrChunks.removeFirst();
                    felhrOffset = 0;
                }
            }
            return totalRead;
        }
    }

    private int readFromStream(byte[] buffer, int offset, int countToRead) throws IOException {
        // Polls available() every 10 ms instead of blocking in read, so the readTimeoutMs limit
        // applies even to a stream without its own timeout.
        if (is == null) {
            throw new IOException("Brak strumienia wejściowego (is == null)");
        }
        int waited = 0;
        while (is.available() < 1) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
            waited += 10;
            if (waited >= readTimeoutMs) {
                return 0;
            }
        }
        // One read call only, which may return fewer bytes than countToRead; a -1 at end of stream
        // is passed on, and readBytesToBuffer treats it as a closed connection.
        return is.read(buffer, offset, countToRead);
    }

    /**
     * Kolejkuje bloki danych odebrane z portu USB.
     */
    public void pushUsbData(byte[] data) {
        // Null and empty blocks are ignored, so only non-empty blocks are ever queued.
        if (data == null || data.length == 0) return;
        synchronized (rxLock) {
            // A copy is queued, so later changes to the caller's array do not alter data waiting
            // to be read.
            felhrChunks.addLast(data.clone());
            // Wakes a reader waiting in readFromFelhr so it does not sit out the rest of its 10 ms
            // slice.
            rxLock.notifyAll();
        }
    }

    /**
     * Drops stale input before a new request: the queued USB blocks and their offset, then
     * whatever the stream reports as available; rxBuffer is untouched, which is why callers also
     * call resetRxBuffer.
     */
    protected void discardInBuffer() {
        try {
            if (serialPortOnline != null) {
                synchronized (rxLock) {
                    felhrChunks.clear();
                    felhrOffset = 0;
                }
            }
            if (is != null) {
                // Loops because skip may skip fewer bytes than asked and more may arrive
                // meanwhile.
                while (is.available() > 0) {
                    is.skip(is.available());
                }
            }
        } catch (Exception e) {
            // Errors are only logged; discarding never aborts the request that follows.
            loguj("discardInBuffer: " + e.getMessage());
        }
    }

    private static final byte CR = 13;
    private static final byte ESC = 27;

    /**
     * Domyślnie nic nie loguje; do nadpisania w klasach pochodnych.
     */
    protected void loguj(String txt) {
    }

    /**
     * The LRC starts at 0xFF and XORs each command byte, not the framing; for "AB" 0xFF^0x41 =
     * 0xBE, then ^0x42 = 0xFC, sent as ASCII "FC", and an empty command gives "FF".
     */
    public static byte[] buildCommandNovitus(byte[] command) {
        int lrc = 0xFF;
        for (byte command1 : command) {
            lrc ^= (command1 & 0xFF);
        }
        // Capacity covers the command plus four framing bytes and two checksum characters.
        ByteArrayOutputStream out = new ByteArrayOutputStream(command.length + 6);
        out.write(ESC);
        out.write('P');
        out.write(command, 0, command.length);
        byte[] lrcAscii = String.format("%02X", lrc & 0xFF).getBytes(StandardCharsets.US_ASCII);
        out.write(lrcAscii, 0, lrcAscii.length);
        out.write(ESC);
        out.write('\\');
        return out.toByteArray();
    }

    public static byte[] buildCommandNovitus(String commandText) {
        // Characters outside US-ASCII are encoded as '?' by getBytes, and the LRC is computed over
        // those bytes.
        byte[] command = commandText.getBytes(StandardCharsets.US_ASCII);
        return buildCommandNovitus(command);
    }

    // ==========================================================================
    // READ PM / READ FM (drukarka -> komputer)
    // ==========================================================================

    /**
     * Wielkość bloku danych PM [kB].
     */
    public static final int PM_CHUNK_KB = 16;
    /**
     * Wielkość bloku danych FM [kB].
     */
    public static final int FM_CHUNK_KB = 16;
    /**
     * true gdy ostatni odczyt doby zakończył się statusem 9 (brak danych za ten dzień).
     */
    public boolean pmDobaPusta = false;

    /**
     * Buduje polecenie odczytu doby PM; pozycja 0 = pierwszy blok, 1 = kolejny blok.
     */
    public static byte[] readDayPM(int pozycja, int day) {
        // The day goes in as plain decimal; e.g. pozycja 1 and day 5 give the text 1;16@PMF5/
        // before framing.
        return NovitusComm.buildCommandNovitus(pozycja + ";16@PMF" + day + "/");
    }

    /**
     * Buduje polecenie odczytu nagłówków FM; pozycja 0 = pierwszy blok, 1 = kolejny blok.
     */
    public static byte[] readFMHeaders(int pozycja) {
        // Only the leading position digit varies between the first and later requests.
        return NovitusComm.buildCommandNovitus(pozycja + ";16@FMH");
    }

    /**
     * Buduje polecenie odczytu danych FM; pozycja 0 = pierwszy blok, 1 = kolejny blok.
     */
    public static byte[] readFMData(int pozycja) {
        // Same text pattern as the header request, differing only in the final letter.
        return NovitusComm.buildCommandNovitus(pozycja + ";16@FMF");
    }

    /**
     * Ramka przełączenia protokołu, treść: {@code 1^c5<CR>3<CR>}.
     */
    public static byte[] buildSwitchProtocolToSTX() {
        // The content is framed like any other command, so its LRC also covers the CR bytes.
        return buildCommandNovitus(new byte[]{'1', '^', 'c', '5', CR, '3', CR});
    }

    /**
     * Przełącza drukarkę na protokół STX.
     */
    public boolean switchProtocolToSTX() {
        // true means only that the frame was written; no reply is read here.
        sendDataNovitus(buildSwitchProtocolToSTX());
        return bladWysylania == null;
    }

    /**
     * Bufor odbioru - dane czytane blokami zamiast pojedynczych bajtów.
     */
    private static final int RX_BUFSIZE = 65536;

    /**
     * Unread data is rxBuffer from rxPos up to rxLen; all reply parsing consumes bytes from here.
     */
    private final byte[] rxBuffer = new byte[RX_BUFSIZE];
    private int rxPos = 0;
    private int rxLen = 0;

    /**
     * Czyści bufor odbioru. Wywoływać na początku każdej sesji odbiorczej.
     */
    public void resetRxBuffer() {
        // Forgetting the buffered bytes keeps leftovers of an earlier exchange from being read as
        // the start of the next reply.
        rxPos = 0;
        rxLen = 0;
    }

    /**
     * @return kolejny bajt z bufora odbioru; pusty bufor jest doczytywany z kanału.
     * @throws IOException gdy nic nie odebrano w limicie czasu
     */
    private byte readBytesToBuffer() throws IOException {
        // Refills only after every buffered byte is consumed, reading up to 64 KiB in one call.
        if (rxPos >= rxLen) {
            rxLen = readDataNovitus(rxBuffer, 0, rxBuffer.length);
            rxPos = 0;
            // Both a timeout (0) and end of stream (-1) end here, so every higher-level reader
            // sees a failed read as an exception.
            if (rxLen <= 0) {
                throw new EOFException("Połączenie zamknięte w trakcie odczytu");
            }
        }
        return rxBuffer[rxPos++];
    }

    /**
     * @return wszystkie odebrane bajty aż do znacznika włącznie.
     */
    private byte[] readUntil(byte[] marker) throws IOException {
        // Checks after each byte whether the last marker.length bytes equal the marker; e.g. for
        // ESC 'P' the input 'x', ESC, 'P' returns all three bytes.
        List<Byte> buffer = new ArrayList<>();
        while (true) {
            byte b = readBytesToBuffer();
            buffer.add(b);
            int size = buffer.size();
            if (size >= marker.length) {
                boolean found = true;
                for (int i = 0; i < marker.length; i++) {
                    if (buffer.get(size - marker.length + i) != marker[i]) {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    byte[] result = new byte[buffer.size()];
                    for (int i = 0; i < result.length; i++) result[i] = buffer.get(i);
                    return result;
                }
            }
        }
    }

    /**
     * Compares the ASCII bytes of prefix with the start of data; data shorter than the prefix
     * never matches.
     */
    private static boolean startsWith(byte[] data, String prefix) {
        byte[] p = prefix.getBytes(StandardCharsets.US_ASCII);
        if (data.length < p.length) return false;
        for (int i = 0; i < p.length; i++) {
            if (data[i] != p[i]) return false;
        }
        return true;
    }

    /**
     * Odbiera pojedynczą ramkę Novitus i weryfikuje zarówno terminator
     * (&lt;ESC&gt;\), jak i sumę kontrolną LRC. Przy niezgodności sumy czyta
     * dalej, do kolejnego terminatora.
     *
     * @return treść ramki bez sumy kontrolnej i terminatora
     */
    private byte[] readNovitusResponse() throws IOException {
        // Everything up to and including ESC 'P' is discarded, so leftover bytes before a frame
        // never reach the checksum.
        readUntil(new byte[]{ESC, (byte) 'P'});

        List<Byte> response = new ArrayList<>();
        // Stays -1 until a terminator with a wrong checksum is seen; the timeout message uses it
        // to tell a missing terminator from a bad checksum.
        int lrcEnd = -1;
        String ccStr = "";
        String ccObliczone = "";
        try {
            while (true) {
                byte b = readBytesToBuffer();
                response.add(b);

                int size = response.size();
                // Checked whenever the last two bytes are ESC '\'; at least 4 bytes are needed so
                // two checksum characters can precede it.
                if (size >= 4
                        && response.get(size - 2) == (byte) 27  // <ESC>
                        && response.get(size - 1) == (byte) 92) { // \
                    // Example: content 'A','B' then "FC" and ESC '\' give size 6 and dataEnd 2;
                    // the LRC over 'A','B' is FC, so the frame is accepted.
                    int dataEnd = size - 4; // bajty danych (bez sumy kontrolnej i terminatora)
                    int lrc = 0xFF;
                    for (int i = 0; i < dataEnd; i++) lrc ^= (response.get(i) & 0xFF);
                    ccObliczone = String.format("%02X", lrc & 0xFF);
                    byte[] cc = new byte[]{response.get(dataEnd), response.get(dataEnd + 1)};
                    ccStr = new String(cc, StandardCharsets.US_ASCII);
                    // Compared case-insensitively, so a lower-case hex checksum also matches.
                    if (!ccStr.equalsIgnoreCase(ccObliczone)) {
                        // suma niezgodna - zapamiętujemy pozycję i czytamy dalej
                        lrcEnd = size;
                        // The mismatched bytes stay in response and count as content at the next
                        // check, so content that happens to contain ESC '\' still ends at the
                        // later terminator whose checksum fits.
                        continue;
                    }
                    break; // suma OK - ramka kompletna
                }
            }
        } catch (IOException e) {
            // timeout/urwany odbiór: zgłaszamy z rozpoznaniem CO się stało
            throw new IOException("Timeout: " + (lrcEnd < 0
                    ? "brak terminatora <ESC>\\ (odebrano " + response.size() + " B - brak/urwana odpowiedz)"
                    : "suma niezgodna: odebrano " + response.size() + " B, ostatni koniec ramki na pozycji " + lrcEnd
                            + ", cc=" + ccStr + " obliczono=" + ccObliczone + " (prawdopodobna utrata bajtow)"), e);
        }

        // Drops the two checksum characters and the terminator; ESC 'P' was already consumed by
        // readUntil.
        byte[] result = new byte[response.size() - 4];
        for (int i = 0; i < result.length; i++) result[i] = response.get(i);
        return result;
    }

    /**
     * Odczytuje całą dobę PM (PMF&lt;dzień&gt;), do 4 prób.
     *
     * @return dane doby; pusta tablica dla pustej doby (status 9);
     *         null gdy wszystkie próby się nie powiodły (opis w wyjscieRaportu).
     */
    public byte[] readDayPM(int day) {
        // Cleared first so the flag never carries over from an earlier empty day into a failed or
        // non-empty read.
        pmDobaPusta = false;
        // Sets the shared limit, so each buffer refill below may wait up to 10 s.
        readTimeoutMs = 10000;
        // Each attempt restarts the day from position 0; any exception (send failure, timeout, bad
        // checksum, wrong header or status) moves on to the next attempt.
        for (int proba = 1; proba <= 4; proba++) {
            try {
                // Both buffers are emptied so bytes left by a failed attempt cannot mix into the
                // new one.
                discardInBuffer();
                resetRxBuffer();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                long rozmiarZDrukarki = -1; // największy fileSize z odpowiedzi
                int ramek = 0;
                int pozycja = 0;
                boolean position = false; // odebrano ramkę końcową (status 1)
                boolean pustaDoba = false;
                long zdemano = 0;
                boolean more = true;
                while (more) {
                    // The first request uses position 0; after any frame carrying data, pozycja is
                    // 1 and the next block is requested.
                    wyslij(readDayPM(pozycja, day));
                    NovitusReply r = NovitusResponse.parse(readNovitusResponse());
                    if (!"@PMR".equals(r.header)) {
                        throw new IOException("ReadPM Wrong ECR response: ");
                    }
                    try {
                        // A non-numeric fileSize is skipped and the largest value seen is kept;
                        // e.g. fields " 4096" and "4000" leave 4096.
                        long rozmiar = Long.parseLong(r.fileSize.trim());
                        if (rozmiar > rozmiarZDrukarki) rozmiarZDrukarki = rozmiar;
                    } catch (NumberFormatException ignored) {
                    }
                    switch (r.status) {
                        case "0":
                            // Data is kept as received, without decoding; parse has already
                            // removed one trailing CR.
                            out.write(r.data, 0, r.data.length);
                            zdemano += r.data.length;
                            ramek++;
                            pozycja = 1;
                            break;
                        case "1":
                            more = false;
                            position = true;
                            // ramka końcowa też niesie dane
                            out.write(r.data, 0, r.data.length);
                            zdemano += r.data.length;
                            ramek++;
                            pozycja = 1;
                            break;
                        case "9":
                            more = false;
                            pustaDoba = true; // doba pusta (brak danych za ten dzień)
                            break;
                        default:
                            throw new IOException("ReadPM Wrong ECR response");
                    }
                }
                if (pustaDoba) {
                    pmDobaPusta = true;
                    // Clears any message left by an earlier failed attempt of this day.
                    wyjscieRaportu = "";
                    loguj("readDayPM(" + day + "): pusta doba (status 9) - OK");
                    return new byte[0];
                }
                if (!position) {
                    throw new IOException("brak ramki końcowej (status 1) - niekompletna doba");
                }
                // kontrola kompletności względem fileSize podanego przez drukarkę
                if (rozmiarZDrukarki >= 0 && zdemano < rozmiarZDrukarki) {
                    throw new IOException("niekompletna doba: odebrano " + zdemano
                            + " B z " + rozmiarZDrukarki + " B (ramek=" + ramek + ")");
                }
                loguj("readDayPM(" + day + "): OK, odebrano " + zdemano + " B / fileSize=" + rozmiarZDrukarki + ", ramek=" + ramek);
                return out.toByteArray();
            } catch (Exception ex) {
                // Overwritten on each attempt, so after four failures it describes the last one.
                wyjscieRaportu = "readDayPM(" + day + ") proba " + proba + "/4: " + ex.getMessage();
                loguj(wyjscieRaportu);
                if (proba == 4) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Jak {@link #readDayPM(int)}, ale bloki trafiają wprost do pliku, bez
     * trzymania całej doby w pamięci. Plik jest nadpisywany przy każdej próbie;
     * pusta doba daje pusty plik.
     *
     * @return true gdy doba odczytana (także pusta); false po 4 nieudanych
     *         próbach (opis w wyjscieRaportu)
     */
    public boolean readDayPMTo(int day, File out) {
        readTimeoutMs = 10000;
        pmDobaPusta = false;
        for (int proba = 1; proba <= 4; proba++) {
            try {
                discardInBuffer();
                resetRxBuffer();
                // Opened in truncate mode inside each attempt, so a retry overwrites partial data;
                // try-with-resources closes the file on every return and exception.
                try (FileOutputStream fos = new FileOutputStream(out, false)) {
                    long rozmiarZDrukarki = -1; // największy fileSize z odpowiedzi
                    boolean position = false; // odebrano ramkę końcową (status 1)
                    int position2 = 0; // liczba ramek z danymi
                    int pozycja = 0;
                    boolean pustaDoba = false;
                    long zdemano = 0;
                    boolean more = true;
                    while (more) {
                        wyslij(readDayPM(pozycja, day));
                        NovitusReply reply = NovitusResponse.parse(readNovitusResponse());
                        if (!"@PMR".equals(reply.header)) {
                            throw new IOException("ReadPM Wrong ECR response: ");
                        }
                        try {
                            long rozmiar = Long.parseLong(reply.fileSize.trim());
                            if (rozmiar > rozmiarZDrukarki) rozmiarZDrukarki = rozmiar;
                        } catch (NumberFormatException ignored) {
                        }
                        switch (reply.status) {
                            case "0":
                                // Blocks are written as received, the same bytes the in-memory
                                // variant collects.
                                fos.write(reply.data);
                                zdemano += reply.data.length;
                                position2++;
                                pozycja = 1;
                                break;
                            case "1":
                                more = false;
                                position = true;
                                // ramka końcowa też niesie dane
                                fos.write(reply.data);
                                zdemano += reply.data.length;
                                position2++;
                                pozycja = 1;
                                break;
                            case "9": // doba pusta (brak danych za ten dzień) - nie błąd
                                more = false;
                                pustaDoba = true;
                                break;
                            default:
                                throw new IOException("ReadPM Wrong ECR response");
                        }
                    }
                    if (pustaDoba) {
                        pmDobaPusta = true;
                        wyjscieRaportu = "";
                        loguj("readDayPM(" + day + "): pusta doba (status 9) - pusty plik, OK");
                        return true;
                    }
                    if (!position) {
                        throw new IOException("brak ramki końcowej (status 1) - niekompletna doba");
                    }
                    // kontrola kompletności względem fileSize podanego przez drukarkę
                    if (rozmiarZDrukarki >= 0 && zdemano < rozmiarZDrukarki) {
                        // position2 is the count of frames with data, reported only in this
                        // message and in the log.
                        throw new IOException("niekompletna doba: odebrano " + zdemano
                                + " B z " + rozmiarZDrukarki + " B (ramek=" + position2 + ")");
                    }
                    loguj("readDayPM(" + day + "): OK, odebrano " + zdemano + " B / fileSize=" + rozmiarZDrukarki + ", ramek=" + position2);
                    return true;
                }
            } catch (Exception ex) {
                wyjscieRaportu = "readDayPM(" + day + ") proba " + proba + "/4: " + ex.getMessage();
                loguj(wyjscieRaportu);
                // After the fourth failure the file keeps whatever the last attempt wrote.
                if (proba == 4) return false;
            }
        }
        return false;
    }

    /**
     * @return nagłówki FM lub null przy błędzie (opis w wyjscieRaportu).
     */
    public byte[] readFMHeaders() throws IOException {
        // A false result becomes null, while IOExceptions from sending or reading propagate to the
        // caller.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return readFMHeadersTo(out) ? out.toByteArray() : null;
    }

    /**
     * Odczytuje nagłówki FM (@FMH) i zapisuje zdekodowane bloki do strumienia.
     *
     * @param out strumień wyjściowy na nagłówki
     * @return true gdy nagłówki odczytano, false przy błędzie (opis w wyjscieRaportu)
     */
    public boolean readFMHeadersTo(OutputStream out) throws IOException {
        // The 30 s limit stays set after this method returns and applies to later reads until
        // another reader changes it.
        readTimeoutMs = 30000;
        int pozycja = 0;
        // true while more blocks are expected; a status 1 reply ends the loop after its block is
        // written.
        boolean position = true;
        while (position) {
            byte[] cmd = NovitusComm.buildCommandNovitus(pozycja + ";16@FMH");
            wyslij(cmd);
            // A 200 ms pause after each request adds to the total time per block.
            sleep(200);
            byte[] adjustmentOfFrame = readNovitusResponse();
            // The raw frame content is inspected here instead of parse(); its first four bytes
            // must be @FMS.
            if (!startsWith(adjustmentOfFrame, "@FMS")) {
                wyjscieRaportu = "readFMHeaders: Wrong ECR response";
                return false;
            }
            // Skips the 4-byte header and splits the rest into at most four fields, so any '/'
            // inside the encoded block stays in the data field.
            List<byte[]> parts = NovitusResponse.splitN(
                    NovitusResponse.slice(adjustmentOfFrame, 4, adjustmentOfFrame.length - 4), (byte) '/', 4);
            byte[] status = parts.get(0);
            // Unlike the PM readers, status 9 counts as an error here.
            if (NovitusResponse.bytesEqual(status, "9")) {
                wyjscieRaportu = "ECR error while reading FM headers";
                return false;
            }
            byte[] data = parts.get(3);
            if (NovitusResponse.bytesEqual(status, "1")) {
                // A status 1 reply still carries a block, which is decoded and written below
                // before the loop ends.
                position = false;
            } else if (!NovitusResponse.bytesEqual(status, "0")) {
                wyjscieRaportu = "readFMHeaders: Wrong ECR response";
                return false;
            }
            // The last byte of the data field is dropped before decoding; decoding failures escape
            // as unchecked exceptions.
            byte[] decoded = NovitusResponse.decodeBlock(NovitusResponse.slice(data, 0, data.length - 1));
            out.write(decoded, 0, decoded.length);
            // Every request after the first asks for the next block.
            pozycja = 1;
        }
        return true;
    }

    /**
     * Odczytuje dane FM (@FMF); każdy blok trafia na offset podany w odpowiedzi.
     *
     * @return dane FM lub null przy błędzie (opis w wyjscieRaportu).
     */
    public byte[] readFMData() throws IOException {
        readTimeoutMs = 30000;
        // Grows as needed; total is the highest block end seen, so the result covers every byte
        // written.
        byte[] collected = new byte[0];
        int total = 0;
        int pozycja = 0;
        boolean position = true;
        while (position) {
            byte[] cmd = NovitusComm.buildCommandNovitus(pozycja + ";16@FMF");
            wyslij(cmd);
            sleep(200);
            byte[] adjustmentOfFrame = readNovitusResponse();
            if (!startsWith(adjustmentOfFrame, "@FMR")) {
                wyjscieRaportu = "readFMData: Wrong ECR response";
                return null;
            }
            List<byte[]> parts = NovitusResponse.splitN(
                    NovitusResponse.slice(adjustmentOfFrame, 4, adjustmentOfFrame.length - 4), (byte) '/', 4);
            byte[] status = parts.get(0);
            if (NovitusResponse.bytesEqual(status, "9")) {
                wyjscieRaportu = "ECR error while reading FM data";
                return null;
            }
            byte[] offset = parts.get(2);
            byte[] data = parts.get(3);
            if (NovitusResponse.bytesEqual(status, "1")) {
                position = false;
            } else if (!NovitusResponse.bytesEqual(status, "0")) {
                wyjscieRaportu = "readFMData: Wrong ECR response";
                return null;
            }
            byte[] decoded = NovitusResponse.decodeBlock(NovitusResponse.slice(data, 0, data.length - 1));
            // The offset field is decimal text, trimmed first; a non-numeric value throws
            // NumberFormatException to the caller.
            int blockOffset = Integer.parseInt(new String(offset, StandardCharsets.US_ASCII).trim());
            // Rejects negative offsets and offsets whose block end would pass Integer.MAX_VALUE,
            // which keeps end below from overflowing.
            if (blockOffset < 0 || blockOffset > Integer.MAX_VALUE - decoded.length) {
                wyjscieRaportu = "readFMData: Wrong ECR response";
                return null;
            }
            int end = decoded.length + blockOffset;
            // bufor rośnie co najmniej dwukrotnie
            if (end > collected.length) {
                // Example: 100-byte blocks at offsets 0, 100, 200 resize to 100 (double of 0 is
                // 0), then 200, then 400 bytes.
                int doubled = (int) Math.min((long) collected.length << 1, Integer.MAX_VALUE - 8);
                collected = Arrays.copyOf(collected, Math.max(end, doubled));
            }
            // Blocks may arrive at any offset; overlapping blocks overwrite earlier bytes, and
            // unfilled gaps stay zero.
            System.arraycopy(decoded, 0, collected, blockOffset, decoded.length);
            if (end > total) {
                total = end;
            }
            pozycja = 1;
        }
        // Trims the doubled spare capacity back to the highest written end.
        return Arrays.copyOf(collected, total);
    }

    /**
     * Odczytuje dane FM (@FMF) wprost do pliku, bez trzymania całości w pamięci.
     * Każdy blok zapisywany jest na offsecie podanym w odpowiedzi; plik jest
     * najpierw czyszczony.
     *
     * @return true gdy dane odczytano, false przy błędzie (opis w wyjscieRaportu)
     */
    public boolean readFMDataTo(File out) throws IOException {
        readTimeoutMs = 30000;
        // Mode "rw" creates the file if missing; setLength(0) removes old content so only blocks
        // from this read remain.
        try (RandomAccessFile raf = new RandomAccessFile(out, "rw")) {
            raf.setLength(0);
            int pozycja = 0;
            boolean position = true;
            while (position) {
                byte[] cmd = NovitusComm.buildCommandNovitus(pozycja + ";16@FMF");
                wyslij(cmd);
                sleep(200);
                byte[] adjustmentOfFrame = readNovitusResponse();
                if (!startsWith(adjustmentOfFrame, "@FMR")) {
                    wyjscieRaportu = "readFMData: Wrong ECR response";
                    return false;
                }
                List<byte[]> parts = NovitusResponse.splitN(
                        NovitusResponse.slice(adjustmentOfFrame, 4, adjustmentOfFrame.length - 4), (byte) '/', 4);
                byte[] status = parts.get(0);
                if (NovitusResponse.bytesEqual(status, "9")) {
                    wyjscieRaportu = "ECR error while reading FM data";
                    return false;
                }
                byte[] offset = parts.get(2);
                byte[] data = parts.get(3);
                if (NovitusResponse.bytesEqual(status, "1")) {
                    position = false;
                } else if (!NovitusResponse.bytesEqual(status, "0")) {
                    wyjscieRaportu = "readFMData: Wrong ECR response";
                    return false;
                }
                byte[] decoded = NovitusResponse.decodeBlock(NovitusResponse.slice(data, 0, data.length - 1));
                // Parsed as long, so file offsets beyond int range are accepted.
                long blockOffset = Long.parseLong(new String(offset, StandardCharsets.US_ASCII).trim());
                if (blockOffset < 0 || blockOffset > Long.MAX_VALUE - decoded.length) {
                    wyjscieRaportu = "readFMData: Wrong ECR response";
                    return false;
                }
                // Seeking past the current end and writing extends the file to the block's end.
                raf.seek(blockOffset);
                raf.write(decoded);
                pozycja = 1;
            }
            return true;
        }
    }

    /**
     * An interruption cuts the pause short and re-sets the interrupt flag instead of throwing.
     */
    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ==========================================================================
    // RESPONSE (drukarka -> komputer): ramka -> nagłówek + pola rozdzielone '/'
    // ==========================================================================

    /**
     * Funkcje pomocnicze do rozbioru odpowiedzi Novitus.
     */
    public static final class NovitusResponse {
        private NovitusResponse() {
        }

        /**
         * Wyciąga treść ramki (bez &lt;ESC&gt;P, sumy kontrolnej i &lt;ESC&gt;\)
         * z bufora danych.
         *
         * @return treść ramki lub null gdy brak kompletnej ramki
         */
        public static byte[] extractFrame(byte[] data) {
            // Finds the first ESC 'P' and the first ESC '\' after it; the checksum is not
            // verified, e.g. ESC 'P' 'A' 'B' 'F' 'C' ESC '\' yields "AB".
            byte[] open = {0x1B, 0x50};   // <ESC>P
            byte[] close = {0x1B, 0x5C};  // <ESC>\
            int openIdx = indexOf(data, open, 0);
            if (openIdx < 0) return null;
            int contentIdx = openIdx + open.length;
            int closeIdx = indexOf(data, close, contentIdx);
            if (closeIdx < 0) return null;
            // ostatnie 2 bajty przed <ESC>\ to suma kontrolna LRC - do danych nie należy
            int length = Math.max(0, closeIdx - contentIdx - 2);
            return slice(data, contentIdx, length);
        }

        /**
         * Rozbiera treść ramki: 4 znaki nagłówka, potem do 4 pól rozdzielonych '/'.
         */
        public static NovitusReply parse(byte[] frame) {
            // Frames shorter than 4 bytes give a shorter header and no fields beyond an empty
            // status.
            String header = new String(slice(frame, 0, Math.min(4, frame.length)), StandardCharsets.US_ASCII);
            // Example: "@PMR0/123/x/a/b" gives status "0", fileSize "123", field3 "x" and data
            // "a/b", since splitting stops after the third '/'.
            List<byte[]> parts = splitN(slice(frame, 4, Math.max(0, frame.length - 4)), (byte) '/', 4);
            byte[] data = parts.size() > 3 ? parts.get(3) : new byte[0];
            // Only one trailing CR is removed.
            if (data.length > 0 && data[data.length - 1] == 13) { // <CR> na końcu
                data = slice(data, 0, data.length - 1);
            }
            NovitusReply r = new NovitusReply();
            r.header = header;
            // Missing fields become empty strings, so a malformed reply fails the status switch
            // rather than throwing here.
            r.status = parts.size() > 0 ? new String(parts.get(0), StandardCharsets.US_ASCII) : "";
            r.fileSize = parts.size() > 1 ? new String(parts.get(1), StandardCharsets.US_ASCII) : "";
            r.field3 = parts.size() > 2 ? new String(parts.get(2), StandardCharsets.US_ASCII) : "";
            r.data = data;
            return r;
        }

        /**
         * For buffers that still contain the framing bytes; no LRC check is done, and
         * IllegalArgumentException signals a missing frame.
         */
        public static NovitusReply parseRaw(byte[] payload) {
            byte[] frame = extractFrame(payload);
            if (frame == null) {
                throw new IllegalArgumentException("Brak kompletnej ramki Novitus w danych");
            }
            return parse(frame);
        }

        // Dane bloku = Base64 (URL_SAFE) -> ZLIB (Inflater) -> XOR 0xFF.
        public static byte[] decodeBlock(byte[] compressed) {
            // URL_SAFE decoding expects '-' and '_' in place of '+' and '/'.
            byte[] zlib = Base64.decode(compressed, Base64.URL_SAFE);
            byte[] out;
            try (InflaterInputStream iis =
                         new InflaterInputStream(new ByteArrayInputStream(zlib))) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = iis.read(buf, 0, buf.length)) > 0) bos.write(buf, 0, n);
                out = bos.toByteArray();
            } catch (IOException e) {
                // Wrapped as an unchecked exception, so it passes through the FM readers, which
                // catch nothing.
                throw new RuntimeException("Błąd dekompresji zlib", e);
            }
            // XOR with 0xFF flips every bit, e.g. 0x0F becomes 0xF0.
            for (int i = 0; i < out.length; i++) out[i] = (byte) (out[i] ^ 0xFF);
            return out;
        }

        /**
         * Returns the first match at or after from, or -1; e.g. searching {ESC,'\'} in
         * {'A',ESC,'\'} from 0 gives 1.
         */
        public static int indexOf(byte[] haystack, byte[] needle, int from) {
            for (int i = from; i + needle.length <= haystack.length; i++) {
                boolean match = true;
                for (int j = 0; j < needle.length; j++) {
                    if (haystack[i + j] != needle[j]) {
                        match = false;
                        break;
                    }
                }
                if (match) return i;
            }
            return -1;
        }

        /**
         * Splits at the first max-1 separators only; e.g. "a/b/c/d/e" with max 4 gives "a", "b",
         * "c", "d/e", and empty input gives one empty part.
         */
        public static List<byte[]> splitN(byte[] data, byte sep, int max) {
            List<byte[]> parts = new ArrayList<>();
            int start = 0;
            for (int i = 0; i < data.length; i++) {
                if (data[i] == sep && parts.size() < max - 1) {
                    parts.add(slice(data, start, i - start));
                    start = i + 1;
                }
            }
            parts.add(slice(data, start, data.length - start));
            return parts;
        }

        public static byte[] slice(byte[] data, int from, int len) {
            // A negative length becomes an empty array instead of a failure.
            int l = Math.max(0, len);
            byte[] res = new byte[l];
            System.arraycopy(data, from, res, 0, l);
            return res;
        }

        /**
         * Requires equal length and bytes, so status "10" does not match "1".
         */
        public static boolean bytesEqual(byte[] data, String ascii) {
            byte[] expected = ascii.getBytes(StandardCharsets.US_ASCII);
            if (data.length != expected.length) return false;
            for (int i = 0; i < expected.length; i++) {
                if (data[i] != expected[i]) return false;
            }
            return true;
        }
    }

    /**
     * Rozebrana odpowiedź drukarki.
     */
    public static final class NovitusReply {
        /**
         * nagłówek odpowiedzi, np. @PMR
         **/
        public String header;
        /**
         * status: 0 = blok danych, 1 = ostatni blok, 9 = brak danych
         **/
        public String status;
        /**
         * drugie pole odpowiedzi - rozmiar pliku
         **/
        public String fileSize;
        /**
         * trzecie pole odpowiedzi
         **/
        public String field3;
        /**
         * dane bloku (bez końcowego CR)
         **/
        public byte[] data;
    }

}
