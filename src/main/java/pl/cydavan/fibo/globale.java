/*
 * Wspólne dane i narzędzia programu: stan ustawiany przy starcie (EkranGlowny), okna komunikatów
 * i pytań, okna "trwa komunikacja/wydruk", zapis obiektów w plikach programu, ustawienia,
 * pobieranie plików z sieci, skaner kodów, sprawdzanie i poprawianie numerów oraz formatowanie.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Holds only static members, so every screen and background task reads and writes the same state;
 * the fields are plain statics, and only rozlaczonoPolaczenie and trzebaZamknac are volatile.
 */
public class globale {

    // Stan programu
    public static Context c;                        // kontekst aplikacji, ustawiany na starcie
    public static Typeface czcionkaProgramu;        // null = czcionka systemowa
    public static boolean toJestD2Mini, toJestCM5, toJestMTDP;
    public static String mojAdresBT = "";
    /**
     * Volatile, so a change written on one thread is seen by code polling it on another thread
     * without locking.
     */
    public static volatile boolean rozlaczonoPolaczenie;
    public static volatile boolean trzebaZamknac;
    public static boolean odtwarzajDane, odczytujNaWejsciu, pokazNowaKsiazkePoFiskalizacji;
    public static int liczbaOstatnichFunkcji = 5;
    public static boolean testWagi;
    public static boolean wKomunikacji;
    /**
     * Each poprawNumerUnikatowy and poprawNumerFabryczny call resets it to false and sets it
     * again; it tells whether their returned text is a number or an error message.
     */
    public static boolean bladWNumerach;
    /**
     * serializuj, deserializuj, pobierz and downloadFile overwrite it with their last failure, and
     * nothing clears it on success, so read it only right after a call that reported failure.
     */
    public static String opisBledu = "";
    public static TextView poleTekstowe;            // pole, do którego DatePickerFragment wpisuje datę

    // Rozszerzenia zapamiętanych plików
    public static final String rozszerzenieBitmapy = ".bmp";
    public static final String rozszerzenieRejestracjeNovi = ".rjn";
    public static final String rozszerzenieInterwencjeNovi = ".inn";
    public static final String rozszerzeniePrzegladuNovi = ".prn";
    public static final String rozszerzenieLikwidacjiNovi = ".lkn";
    public static final String rozszerzenieKsiazki = ".ksi";
    public static final String rozszerzenieInterwencji = ".int";
    public static final String rozszerzeniePrzegladu = ".prz";
    public static final String rozszerzenieSerwisanta = ".ser";
    public static final String rozszerzenieZmianyOpcji = ".zmo";

    // Ustawienie: adres serwera plików (np. "http://127.0.0.1:8080"), który zastępuje serwer
    // z adresów w kodzie; puste = adresy z kodu.
    public static final String SERWER_PLIKOW = "adresSerweraPlikow";
    /**
     * Base folder for pobierzPlikWifi and pobierzFirmwareWifi; adresPobierania can swap its scheme
     * and host.
     */
    private static final String ADRES_WIFI = "https://www.fiscal-vendor.example/apk/wifi/";

    // ---------------------------------------------------------------- okna

    public static class ProgressBox extends ProgressDialog {

        /**
         * Creates the dialog without showing it; the caller sets the text and cancel behaviour and
         * shows it, as trwa does.
         */
        public ProgressBox(Context c) {
            super(c);
        }

        // Okno pokazuje się od razu (wołane w onPreExecute).
        public ProgressBox(Context c, String tytul, String tekst) {
            super(c);
            setTitle(tytul);
            setMessage(tekst);
            setCancelable(false);
            show();
        }

        /**
         * Static factory that builds, configures as non-cancelable and shows a ProgressBox,
         * returning the subclass type so callers can keep it for dismiss or progress updates.
         */
        public static ProgressBox show(Context c, CharSequence tytul, CharSequence tekst) {
            ProgressBox p = new ProgressBox(c);
            p.setTitle(tytul);
            p.setMessage(tekst);
            p.setCancelable(false);
            p.show();
            return p;
        }
    }

    // Ekran tworzony przez new jako pomocnik (np. stampa_kartaSD) nie ma okna: komunikat idzie Toastem.
    private static boolean bezOkna(Context k) {
        // A ContextWrapper created with new but never attached by the system has a null base
        // context, so a dialog built on it would fail; callers use this test to fall back to a
        // Toast or to skip the window.
        return k instanceof ContextWrapper && ((ContextWrapper) k).getBaseContext() == null;
    }

    private static void pokaz(Dialog d) {
        try {
            // show throws BadTokenException when the owning activity's window is gone; swallowing
            // it means a dialog requested after the screen closed simply does not appear.
            d.show();
        } catch (WindowManager.BadTokenException e) {
            // ekran już zamknięty
        }
    }

    public static void alert(Context k, String tresc) {
        alert(k, null, tresc, null);
    }

    public static void alert(Context k, String tytul, String tresc) {
        alert(k, tytul, tresc, null);
    }

    public static void alert(Context k, String tresc, Runnable poZamknieciu) {
        alert(k, null, tresc, poZamknieciu);
    }

    private static void alert(Context k, String tytul, String tresc, Runnable poZamknieciu) {
        if (bezOkna(k)) {
            // Uses the application context c, not k, because k has no usable base; the callback
            // runs at once, since there is no dialog whose dismissal could trigger it.
            Toast.makeText(c, tresc, Toast.LENGTH_LONG).show();
            if (poZamknieciu != null) poZamknieciu.run();
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(k).setMessage(tresc).setPositiveButton("OK", null);
        if (tytul != null) b.setTitle(tytul);
        // A dismiss listener rather than a button listener, so the callback runs whether the user
        // taps OK or closes the dialog with back or by touching outside it.
        if (poZamknieciu != null) b.setOnDismissListener(d -> poZamknieciu.run());
        pokaz(b.create());
    }

    public static void funkcjaNiedostepna(Context k) {
        alert(k, "Funkcja niedostępna dla tego urządzenia");
    }

    public static void question(Context k, String tresc, Runnable gdyTak) {
        question(k, null, tresc, "Tak", "Nie", gdyTak, null);
    }

    public static void question(Context k, String tresc, Runnable gdyTak, Runnable gdyNie) {
        question(k, null, tresc, "Tak", "Nie", gdyTak, gdyNie);
    }

    public static void question(Context k, String tytul, String tresc, String tak, String nie, Runnable gdyTak, Runnable gdyNie) {
        // Not cancelable, so the dialog closes only through one of the two buttons and one of the
        // callbacks (either may be null) is chosen.
        AlertDialog.Builder b = new AlertDialog.Builder(k).setMessage(tresc).setCancelable(false)
                .setPositiveButton(tak, (d, w) -> { if (gdyTak != null) gdyTak.run(); })
                .setNegativeButton(nie, (d, w) -> { if (gdyNie != null) gdyNie.run(); });
        if (tytul != null) b.setTitle(tytul);
        pokaz(b.create());
    }

    // Okno z polem tekstowym; OK woła sprawdzenie, które decyduje, czy okno się zamyka.
    public static void inputText(Context k, String tytul, String opis, String tekst, InputTextValidation sprawdzenie) {
        EditText pole = new EditText(k);
        pole.setSingleLine(true);
        if (tekst != null) pole.setText(tekst);
        AlertDialog d = new AlertDialog.Builder(k).setTitle(tytul).setMessage(opis).setView(pole)
                .setPositiveButton("OK", null).setNegativeButton("Anuluj", null).create();
        pokaz(d);
        // The listener is set after pokaz because getButton returns null until the dialog is
        // shown. Replacing the default OK handler stops the automatic dismiss, so the dialog
        // closes only when sprawdzenie returns true for the trimmed text, while Anuluj still
        // dismisses it.
        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (sprawdzenie.validate(pole.getText().toString().trim())) d.dismiss();
        });
    }

    // Jedno okno "trwa ..." naraz; zamykają je koniecKomunikacji / koniecWydruku / koniecWysylania.
    private static ProgressBox oknoTrwania;

    private static void trwa(Context k, String tekst, boolean przerywalne) {
        // Closes any earlier window first, which keeps at most one in oknoTrwania; this happens
        // even when the new context has no window and nothing new is shown.
        koniecKomunikacji();
        if (bezOkna(k)) return;
        ProgressBox p = new ProgressBox(k);
        p.setMessage(tekst);
        p.setCancelable(przerywalne);
        p.setCanceledOnTouchOutside(false);
        if (przerywalne) p.setOnCancelListener(d -> comm.opEnd = true);
        // Stored before showing, so a koniecKomunikacji call that arrives right away still finds
        // the window and dismisses it.
        oknoTrwania = p;
        pokaz(p);
    }

    public static void trwaKomunikacja(Context k) {
        trwa(k, "Czekaj, trwa komunikacja...", false);
    }

    public static void trwaKomunikacjaWicisnijZwore(Context k) {
        trwa(k, "Czekaj, trwa komunikacja...\nWciśnij zworę serwisową", false);
    }

    public static void trwaOperacja(Context k, String tekst) {
        trwa(k, tekst, false);
    }

    // Przerwanie wydruku (wstecz) ustawia comm.opEnd, na który czeka oczekiwanie na wydruk.
    public static void trwaWydruk(Context k) {
        trwa(k, "Czekaj, trwa wydruk...", true);
    }

    public static void trwaWysylkaPliku(Context k) {
        trwa(k, "Czekaj, trwa wysyłanie pliku...", false);
    }

    public static void koniecKomunikacji() {
        // The field is cleared before dismissing, so a second call, or a call with no window open,
        // does nothing.
        ProgressBox p = oknoTrwania;
        oknoTrwania = null;
        if (p != null) {
            try {
                // dismiss throws IllegalArgumentException when the window was already detached
                // from a destroyed activity; the field is cleared anyway.
                p.dismiss();
            } catch (IllegalArgumentException e) {
                // okno już odłączone od zamkniętego ekranu
            }
        }
    }

    public static void koniecWydruku() {
        koniecKomunikacji();
    }

    public static void koniecWysylania() {
        koniecKomunikacji();
    }

    // ---------------------------------------------------------------- pliki i ustawienia

    public static boolean serializuj(Context k, String nazwa, Object dane) {
        // MODE_PRIVATE replaces any existing file of that name; a non-serializable object or an
        // I/O error is caught and reported as false, with the reason in opisBledu.
        try (ObjectOutputStream os = new ObjectOutputStream(k.openFileOutput(nazwa, Context.MODE_PRIVATE))) {
            os.writeObject(dane);
            return true;
        } catch (Exception e) {
            opisBledu = e.toString();
            return false;
        }
    }

    // null, gdy pliku nie ma lub nie da się go odczytać (opis w opisBledu)
    public static Object deserializuj(Context k, String nazwa) {
        try (ObjectInputStream is = new ObjectInputStream(k.openFileInput(nazwa))) {
            // The caller casts the result to the type it saved; any failure, including a missing
            // file or a stored class that no longer matches, ends as null.
            return is.readObject();
        } catch (Exception e) {
            opisBledu = e.toString();
            return null;
        }
    }

    public static String usunRozszerzeniePliku(String nazwa) {
        int kropka = nazwa.lastIndexOf('.');
        // kropka > 0 keeps names whose only dot is the first character: "a.b.ksi" becomes "a.b",
        // ".ksi" stays ".ksi", and a name without a dot is returned unchanged.
        return kropka > 0 ? nazwa.substring(0, kropka) : nazwa;
    }

    private static SharedPreferences ustawienia(Context k) {
        // All settings live in one private preferences file named ustawienia.
        return k.getSharedPreferences("ustawienia", Context.MODE_PRIVATE);
    }

    // Wszystkie ustawienia są tekstem ("1"/"0" dla przełączników); brak = "".
    public static String odczytUstawieniaString(Context k, String klucz) {
        // Reads through getAll instead of getString, so a value stored under another type is
        // turned into text with toString rather than throwing ClassCastException.
        Object w = ustawienia(k).getAll().get(klucz);
        return w == null ? "" : w.toString();
    }

    // Adres serwera z ustawienia klucz, gdy jest ustawione; inaczej adres z kodu.
    public static String adresZUstawienia(Context k, String klucz, String adres) {
        // A null context skips the lookup and yields the address from code.
        String serwer = k == null ? "" : odczytUstawieniaString(k, klucz);
        return serwer.isEmpty() ? adres : serwer;
    }

    public static boolean odczytUstawieniaBoolean(Context k, String klucz, boolean domyslnie) {
        String w = odczytUstawieniaString(k, klucz);
        // An empty or missing setting gives domyslnie; otherwise only "1" is true, so "0" or any
        // other text is false.
        return w.isEmpty() ? domyslnie : w.equals("1");
    }

    public static void zapiszUstawienie(Context k, String klucz, String wartosc) {
        // apply stores the value in memory at once and writes the file in the background, so a
        // read right after it sees the new value.
        ustawienia(k).edit().putString(klucz, wartosc).apply();
    }

    public static void zapiszUstawienie(Context k, String klucz, boolean wartosc) {
        zapiszUstawienie(k, klucz, getBool(wartosc));
    }

    // ---------------------------------------------------------------- sieć

    public static boolean jestPolaczenie(Context k) {
        ConnectivityManager cm = (ConnectivityManager) k.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as no
        // connection.
        NetworkInfo siec = cm == null ? null : cm.getActiveNetworkInfo();
        return siec != null && siec.isConnected();
    }

    // Adres z kodu z serwerem z ustawienia SERWER_PLIKOW, gdy jest ustawione.
    private static String adresPobierania(String adres) {
        String serwer = c == null ? "" : odczytUstawieniaString(c, SERWER_PLIKOW);
        // The regex matches the scheme, "://" and the host with any port at the start of the
        // address, so only that prefix is replaced and the path is kept. quoteReplacement makes
        // dollar signs or backslashes in the setting literal. With the setting empty, or before c
        // is set, the address is used as written.
        return serwer.isEmpty() ? adres : adres.replaceFirst("^\\w+://[^/]+", Matcher.quoteReplacement(serwer));
    }

    // Pobiera plik; null przy błędzie (opis w opisBledu). pd (może być null) pokazuje postęp w bajtach.
    private static byte[] pobierz(String adres, ProgressBox pd) {
        try {
            HttpURLConnection pol = (HttpURLConnection) new URL(adres).openConnection();
            // Allows up to 10 seconds to connect and 30 seconds between reads, so a stalled server
            // ends as an exception and a null result instead of waiting without limit.
            pol.setConnectTimeout(10000);
            pol.setReadTimeout(30000);
            try {
                // Any status other than 200 counts as a failure, and the status code and message
                // go into opisBledu.
                if (pol.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    opisBledu = "Błąd pobierania pliku: " + pol.getResponseCode() + " " + pol.getResponseMessage();
                    return null;
                }
                // getContentLength is -1 when the server sends no length; then the maximum stays
                // unchanged and only the byte count advances.
                if (pd != null && pol.getContentLength() > 0) pd.setMax(pol.getContentLength());
                ByteArrayOutputStream dane = new ByteArrayOutputStream();
                byte[] bufor = new byte[8192];
                try (InputStream is = pol.getInputStream()) {
                    // read returns -1 at the end of the stream, which ends the loop; the whole
                    // file is collected in memory before anything is returned.
                    for (int n; (n = is.read(bufor)) > 0; ) {
                        dane.write(bufor, 0, n);
                        if (pd != null) pd.setProgress(dane.size());
                    }
                }
                return dane.toByteArray();
            } finally {
                // Runs on every exit from the inner block, including the early return for a bad
                // status.
                pol.disconnect();
            }
        } catch (Exception e) {
            opisBledu = "Błąd pobierania pliku:\n" + e;
            return null;
        }
    }

    public static boolean downloadFile(String adres, String sciezka, ProgressBox pd) {
        // The download is complete in memory before the file is opened, so a failed download
        // leaves any existing file at sciezka untouched.
        byte[] dane = pobierz(adres, pd);
        if (dane == null) return false;
        // Creates missing parent folders; its result is ignored, and a folder that still cannot be
        // made shows up as a write error below.
        new File(sciezka).getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(sciezka)) {
            os.write(dane);
            return true;
        } catch (Exception e) {
            opisBledu = "Błąd zapisu pliku:\n" + e;
            return false;
        }
    }

    public static boolean pobierzPlikHttp(String adres, String sciezka, ProgressBox pd) {
        // Only this entry point applies the SERWER_PLIKOW override; downloadFile uses the address
        // as given.
        return downloadFile(adresPobierania(adres), sciezka, pd);
    }

    // Aktualne wersje firmware modułu Wi-Fi: [0] moduł RS9113, [1] moduł ESP; pusta tablica przy błędzie.
    public static String[] pobierzPlikWifi() {
        byte[] dane = pobierz(adresPobierania(ADRES_WIFI + "wersje.txt"), null);
        // Trimmed before splitting on LF or CRLF, so a trailing newline adds no empty entry; an
        // empty response still yields one empty string rather than an empty array.
        return dane == null ? new String[0] : new String(dane, StandardCharsets.UTF_8).trim().split("\\r?\\n");
    }

    public static byte[] pobierzFirmwareWifi(boolean esp) {
        // The flag picks which of the two firmware files is fetched; the result is null on
        // failure, as with pobierz.
        return pobierz(adresPobierania(ADRES_WIFI + (esp ? "esp.rps" : "rs9113.rps")), null);
    }

    // ---------------------------------------------------------------- kody

    // Kody odblokowujące liczy algorytm producenta, którego program nie ma: nie powstaje żaden kod.
    // Ekran czekający na kody (ten z oknem "trwa komunikacja") dostaje funkcjaNiedostepna.
    public static String[] k10Chiave(String numerUnikatowy) {
        // The window is copied to a local, so the posted task uses this window's context even if
        // oknoTrwania changes or is cleared before it runs; posting to the main looper lets this
        // method be called from a background thread.
        ProgressBox okno = oknoTrwania;
        if (okno != null) new Handler(Looper.getMainLooper()).post(() -> funkcjaNiedostepna(okno.getContext()));
        String[] kody = new String[10];
        // All ten entries hold the same text, so callers reading any index get a displayable value
        // rather than null.
        Arrays.fill(kody, "niedostępny");
        return kody;
    }

    // Skaner zxing (ekran odczytKoduQR); wynik wraca do onActivityResult wołającego.
    public static void odczytajKodKreskowy(Activity a) {
        new IntentIntegrator(a).setCaptureActivity(odczytKoduQR.class).setPrompt("Odczyt kodu kreskowego")
                .setBeepEnabled(true).setOrientationLocked(false).initiateScan();
    }

    public static void odczytajKodQR(Activity a, int n) {
        // Limits the scanner to QR codes, unlike odczytajKodKreskowy, which sets no format limit.
        new IntentIntegrator(a).setCaptureActivity(odczytKoduQR.class).setPrompt("Odczyt kodu QR")
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE).setBeepEnabled(true)
                .setOrientationLocked(false).initiateScan();
    }

    // Tekst z kodu (QR, kreskowego) widocznego na zdjęciu; "" gdy żadnego nie znaleziono.
    public static String recognizeTextFromImage(Bitmap obraz) {
        int w = obraz.getWidth(), h = obraz.getHeight();
        int[] piksele = new int[w * h];
        // Copies all pixels as ARGB ints, so memory grows with the image: a 1000 by 1000 bitmap
        // needs one million ints, about 4 MB.
        obraz.getPixels(piksele, 0, w, 0, 0, w, h);
        try {
            // HybridBinarizer turns luminance into black and white for the reader, and TRY_HARDER
            // makes the reader spend more time searching the image.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, piksele))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- numery

    // NIP: 10 cyfr (inne znaki, np. "NIP" i myślniki, są pomijane), suma kontrolna mod 11.
    public static boolean isNIPok(String tekst) {
        if (tekst == null) return false;
        // Non-digits are removed first, so "NIP 123-456-32-18" becomes "1234563218".
        String nip = tekst.replaceAll("\\D", "");
        if (nip.length() != 10) return false;
        int[] wagi = {6, 5, 7, 2, 3, 4, 5, 6, 7};
        int suma = 0;
        for (int i = 0; i < 9; i++) suma += wagi[i] * (nip.charAt(i) - '0');
        // For "1234563218" the weighted sum is 6+10+21+8+15+24+15+12+7 = 118, and 118 % 11 = 8
        // matches the last digit. A sum whose remainder is 10 can never equal a digit, so such
        // numbers are always rejected.
        return suma % 11 == nip.charAt(9) - '0';
    }

    // Numer unikatowy: 3 litery i 8 lub 10 cyfr, bez spacji. Przy błędzie ustawia bladWNumerach
    // i zwraca opis błędu; puste wejście daje "".
    public static String poprawNumerUnikatowy(Context k, String numer) {
        // The flag is reset on every call, so it reflects only this number; the caller must check
        // it to know whether the returned text is the cleaned number or an error message.
        bladWNumerach = false;
        String nr = numer == null ? "" : numer.replaceAll("\\s", "").toUpperCase();
        // For example, " abc 12345678" becomes "ABC12345678" and is accepted; an empty field is
        // accepted as empty.
        if (nr.isEmpty() || nr.matches("[A-Z]{3}(\\d{8}|\\d{10})")) return nr;
        bladWNumerach = true;
        return "Błędny numer unikatowy: " + numer + "\nNumer unikatowy to 3 litery i 8 lub 10 cyfr";
    }

    // Numer fabryczny: litery i cyfry, bez spacji; reszta jak poprawNumerUnikatowy.
    public static String poprawNumerFabryczny(Context k, String numer) {
        bladWNumerach = false;
        String nr = numer == null ? "" : numer.replaceAll("\\s", "").toUpperCase();
        // The star also accepts an empty string; the error text quotes the number as entered, not
        // the cleaned one.
        if (nr.matches("[A-Z0-9]*")) return nr;
        bladWNumerach = true;
        return "Błędny numer fabryczny: " + numer;
    }

    // Numer seryjny dla książki serwisowej: bez spacji, myślników i zer wiodących.
    public static String fixSerialNumberForExtranet(String numer) {
        // For example, "00-123a" loses the dash, becomes "00123A" and then "123A"; the lookahead
        // keeps the last character, so "000" gives "0" rather than an empty string.
        return numer == null ? null : numer.replaceAll("[\\s-]", "").toUpperCase().replaceFirst("^0+(?=.)", "");
    }

    // Numer seryjny z książki: numer z samych cyfr dopełniony zerami do 8 znaków.
    public static String padLeftZerosForSN(String numer) {
        // Only 1 to 7 digits are padded, so "123" becomes "00000123"; 8 or more digits, text with
        // other characters, or null pass unchanged.
        return numer != null && numer.matches("\\d{1,7}") ? padLeft(numer, 8, '0') : numer;
    }

    // Serwisant z listy ma postać "nr plomby/imię nazwisko": do książki idzie sam numer plomby.
    public static String fixServicemanNumber(String serwisant) {
        // Text before the first slash is kept, so "12/abc" gives "12", and a value with no slash
        // is only trimmed.
        return serwisant == null ? null : serwisant.split("/")[0].trim();
    }

    public static String padLeft(String tekst, int dlugosc, char znak) {
        StringBuilder sb = new StringBuilder();
        // Text already at or above dlugosc gets no padding and is not cut.
        for (int i = tekst.length(); i < dlugosc; i++) sb.append(znak);
        return sb.append(tekst).toString();
    }

    // ---------------------------------------------------------------- formatowanie

    // Liczba z kropką i dokładnie tyloma miejscami po przecinku; "" zostaje ""; przecinek dozwolony.
    public static String liczba(String tekst, int miejsca) {
        String t = tekst.trim().replace(',', '.');
        if (t.isEmpty()) return "";
        // HALF_UP rounds "1,005" to 2 places as "1.01" and pads "2" to "2.00"; text that is not a
        // decimal after the comma swap makes BigDecimal throw NumberFormatException, which is not
        // caught here.
        return new BigDecimal(t).setScale(miejsca, RoundingMode.HALF_UP).toPlainString();
    }

    public static String stringMax(String tekst, int max) {
        // Null passes through; only text longer than max is cut to its first max characters.
        return tekst != null && tekst.length() > max ? tekst.substring(0, max) : tekst;
    }

    public static String centruj(String tekst, int szerokosc) {
        String t = tekst.trim();
        // Pads on the left only, with half the free space rounded down: "AB" at width 7 gets (7 -
        // 2) / 2 = 2 spaces, giving "  AB"; text wider than szerokosc stays as it is after the
        // trim.
        return padLeft(t, t.length() + Math.max(0, (szerokosc - t.length()) / 2), ' ');
    }

    public static String getBool(boolean b) {
        return b ? "1" : "0";
    }

    public static boolean getBoolFroomString(String s) {
        // Comparing from the literal side makes null yield false.
        return "1".equals(s);
    }

    public static String getBoolSettingValue(int kod, boolean b) {
        // The code becomes one character followed by "1" or "0", so kod 'X' with true gives "X1".
        return "" + (char) kod + getBool(b);
    }

    public static String getCBValue(CompoundButton cb) {
        return getBool(cb.isChecked());
    }

    // Czas wyświetlany jako g:mm:ss; urządzenie i timeSettingPicker liczą w sekundach.
    public static String getHMSValue(int sekundy) {
        // Hours are not wrapped at 24: 3725 gives "1:02:05" and 90000 gives "25:00:00".
        // Locale.ROOT keeps ASCII digits whatever the device language.
        return String.format(Locale.ROOT, "%d:%02d:%02d", sekundy / 3600, sekundy / 60 % 60, sekundy % 60);
    }

    public static String getTimeValue(String sekundy) {
        return getHMSValue(getTimeIntValue(sekundy));
    }

    public static String getTimeValue(int[] gms) {
        // The array order is hours, minutes, seconds.
        return getHMSValue(gms[0] * 3600 + gms[1] * 60 + gms[2]);
    }

    // "g:mm:ss" (albo same sekundy) na sekundy; tekst bez cyfr daje 0.
    public static int getTimeIntValue(String czas) {
        int wynik = 0;
        for (String czesc : czas.split(":")) {
            String cyfry = czesc.replaceAll("\\D", "");
            // Each part shifts the total by 60 before adding, so "1:02:05" gives (1*60+2)*60+5 =
            // 3725 and a bare "90" gives 90; non-digits inside a part are dropped, so "1h:2" gives
            // 62.
            wynik = wynik * 60 + (cyfry.isEmpty() ? 0 : Integer.parseInt(cyfry));
        }
        return wynik;
    }
}
