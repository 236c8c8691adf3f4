/*
 * Shows a status report read from the connected device. A refresh button starts a background task
 * that asks comm for the status words and several other readings, tests their bits, and adds one
 * line per condition to a text buffer. Lines meant as warnings get a NUL character in front. When
 * the task finishes, the buffer is split into lines and each is appended to the TextView in a
 * warning colour or the normal colour, with the marker removed. globale brackets each exchange
 * with trwaKomunikacja and koniecKomunikacji and holds the flags that make the screen close; the
 * first onStart starts the refresh automatically.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigInteger;
import java.util.Vector;

/**
 * Activity whose only job is showing the status report; all device access goes through comm and
 * all shared state through globale, neither of which is declared in this class.
 */
public class stampa_bajtyStatusu extends BaseActivity {
    /**
     * Target for the coloured report; it is cleared and refilled on each successful refresh, and
     * overwritten with an error message on failure.
     */
    TextView opisBajtow;
    /**
     * Refresh button; its click listener is the only place that starts a read, and onStart clicks
     * it from code.
     */
    Button pOdswiez;

    /**
     * Set on the first onStart so the automatic refresh happens once per activity instance, not on
     * every return to the foreground.
     */
    boolean pokazano=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajty_statusu);

        opisBajtow=(TextView)findViewById(R.id.tBajtyStatusu);
        pOdswiez=(Button)findViewById(R.id.buttonBajtyOdswiez);

        // Each click builds and runs a new AsyncTask, so every refresh starts with a fresh buffer
        // and a fresh status array.
        pOdswiez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    new AsyncTask<Void, Void, Boolean>() {
                        // Status words filled by comm.bajtyStatusu; the code below reads indices 1
                        // to 6 and never index 0.
                        final int[] bajty = new int[7];
                        // Report text built on the background thread and read in onPostExecute.
                        // Each entry ends with a newline, and a leading NUL marks a line to be
                        // shown in the warning colour.
                        String opis = "";

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Runs on the UI thread before the exchange; it is paired with
                            // koniecKomunikacji in onPostExecute.
                            globale.trwaKomunikacja(stampa_bajtyStatusu.this);
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // If this read fails, nothing is appended and false goes straight to
                            // onPostExecute, which then shows comm.errorText.
                            boolean result = comm.bajtyStatusu(bajty);
                            if (result) {
                                opis += "Nazwa programu: " + comm.nazwaProgramu + "\n";

                                // Each test below masks one bit of a status word, and a set bit
                                // appends its message. A message starting with NUL, such as this
                                // one when bit 0x01 of bajty[6] is set, is shown as a warning.
                                if ((bajty[6] & 0x01) != 0) opis += "\0Brak danych producenta\n";
                                else opis += "Wpisano dane producenta\n";

                                // Either branch adds a line, so the access mode is always
                                // reported, with the read-only case marked as a warning.
                                if ((bajty[6] & 0x04) != 0) opis += "Tryb zapis/odczyt\n";
                                else opis += "\0Tryb tylko odczyt\n";

                                if ((bajty[6] & 0x08) != 0)
                                    opis += "Moduł w trybie szkoleniowym\n";
                                else opis += "Moduł w trybie fiskalnym\n";

                                // The bits of bajty[1] in this group only add lines when set; if
                                // none is set, the group adds nothing.
                                if ((bajty[1] & 0x01) != 0)
                                    opis += "Blok 1 pamięci podręcznej zajęty\n";
                                if ((bajty[1] & 0x02) != 0)
                                    opis += "\0Blok 2 pamięci podręcznej zajęty\n";
                                if ((bajty[1] & 0x04) != 0)
                                    opis += "\0Pozostało tylko miejsce na raport dobowy\n";
                                if ((bajty[1] & 0x08) != 0)
                                    opis += "\0Pamięć podręczna bliska zapełnienia\n";

                                if ((bajty[2] & 0x01) != 0) opis += "Trwa wydruk\n";
                                if ((bajty[2] & 0x02) != 0) opis += "\0Brak papieru\n";
                                if ((bajty[2] & 0x04) != 0) opis += "\0Awaria drukarki\n";
                                if ((bajty[2] & 0x08) != 0)
                                    opis += "\0W pamięci znajduje się dokument do wydruku\n";
                                if ((bajty[2] & 0x10) != 0) opis += "\0Podniesiona głowica\n";
                                if ((bajty[2] & 0x20) != 0) opis += "\0Zajęty bufor wydruku\n";
                                // Mask 0x100 tests bit 8, above the low byte that the other masks
                                // in this group use.
                                if ((bajty[2] & 0x100) != 0)
                                    opis += "Wydruk przerwany przez użytkownika\n";

                                if ((bajty[3] & 0x01) != 0) opis += "\0Skasowana pamięć CMOS\n";
                                // Either branch adds a line, so the power source is always
                                // reported.
                                if ((bajty[3] & 0x04) != 0)
                                    opis += "\0Drukarka pracuje na akumulatorze\n";
                                else
                                    opis += "Podłączono zasilanie zewnętrzne\n";
                                if ((bajty[3] & 0x08) != 0)
                                    opis += "\0Zwora serwisowa w położeniu serwisowym\n";
                                if ((bajty[3] & 0x10) != 0) opis += "\0Brak pamięci fiskalnej\n";
                                if ((bajty[3] & 0x20) != 0)
                                    opis += "\0Brak wyświetlacza klienta\n";
                                // The test is inverted here: the warning is added when bit 0x40 is
                                // clear, not when it is set.
                                if ((bajty[3] & 0x40) == 0)
                                    opis += "\0Niskie napięcie akumulatora\n";

                                // Masks 0x80000 and 0x800000 test bits 19 and 23 of the same word.
                                if ((bajty[3] & 0x80000) != 0)
                                    opis += "\0Zaległy raport dobowy\n";

                                if ((bajty[3] & 0x800000) != 0)
                                    opis += "\0Niskie napięcie akumulatora głównego\n";

                                // The array is reused later for the MAC address read, where only
                                // nap[0] is printed.
                                String[] nap = new String[3];
                                // The voltage call is skipped when zetalubD10, teta or k10 is
                                // true; because && stops at the first false operand, it runs only
                                // when all three are false.
                                if (!comm.zetalubD10() && !comm.teta() && !comm.k10() && comm.napieciaZasilania(nap)) {
                                    // Each entry must parse as a number. It is divided by 1000 and
                                    // printed with three decimals, so "12345" becomes 12.345V.
                                    // String.format uses the default locale, so the decimal
                                    // separator may be a comma.
                                    double v = Double.parseDouble(nap[0]);
                                    v /= 1000;
                                    opis += String.format("Napięcie akumulatora głównego=%.3fV\n", v);

                                    v = Double.parseDouble(nap[1]);
                                    v /= 1000;
                                    opis += String.format("Napięcie akumulatora pakietu głównego=%.3fV\n", v);

                                    v = Double.parseDouble(nap[2]);
                                    v /= 1000;
                                    opis += String.format("Napięcie zasilania=%.3fV\n", v);
                                }

                                if ((bajty[4] & 0x01) != 0) opis += "Trwa test długotrwały\n";
                                // Masks from 0x100 upward test bits 8 to 13 of bajty[4].
                                if ((bajty[4] & 0x100) != 0) opis += "Jest otwarty paragon\n";
                                if ((bajty[4] & 0x200) != 0) opis += "\0Bufor paragonu lub faktury jest bliski zapełnienia\n";
                                if ((bajty[4] & 0x400) != 0) opis += "Jest otwarta faktura\n";
                                if ((bajty[4] & 0x800) != 0) opis += "Nastąpiło unieważnienie paragonu\n";
                                if ((bajty[4] & 0x1000) != 0)
                                    opis += "\0Ostatni paragon został anulowany z powodu zablokowania nazwy towaru\n";
                                if ((bajty[4] & 0x2000) != 0) opis += "\0Baza towarowa pełna\n";

                                // The single-element arrays only hold the returned ints; -1 is
                                // treated as no value.
                                int[] nrParagonu = new int[1];
                                nrParagonu[0] = comm.ostatniParagon();
                                int[] nrRekordu = new int[1];
                                nrRekordu[0] = comm.nastepnyRekord();
                                int[] wolneRekordy = new int[1];
                                wolneRekordy[0] = comm.wolnychRekordow();
                                // Both numbers must be valid. They are zero-padded to four digits,
                                // so 12 and 345 print as 0012/0345.
                                if (nrParagonu[0] != -1 && nrRekordu[0] != -1) {
                                    opis += String.format("Ostatni paragon %04d/%04d\n", nrParagonu[0], nrRekordu[0]);
                                }

                                // Filled later from the schedule parameters when a C entry is
                                // present, and stays empty otherwise.
                                String typyWysylane = "";
                                // A negative count is skipped. Counts below 30 get the warning
                                // marker, so 29 is shown as a warning and 30 in the normal colour.
                                if (wolneRekordy[0] >= 0) {
                                    String padLeft = "";
                                    if (wolneRekordy[0] < 30) padLeft = "\0";
                                    padLeft += "Wolnych rekordów w pamięci fiskalnej: %d\n";
                                    opis += String.format(padLeft, wolneRekordy[0]);
                                }

                                // Adres MAC komunikacji
                                if (!comm.zetalubD10() && !comm.teta() && !comm.k10() && comm.macAdres(nap))
                                    opis += "Adres MAC urządzenia: " + nap[0] + "\n";

                                // Card details are reported only when bit 0x400 of bajty[1] is
                                // set; otherwise the other card bits are ignored.
                                if ((bajty[1] & 0x400) != 0) {
                                    opis += "Karta obecna w czytniku\n";
                                    if ((bajty[1] & 0x1000) != 0) opis += "\0Karta w trybie tylko odczyt\n";
                                    else opis += "Karta w trybie zapis/odczyt\n";
                                    if ((bajty[1] & 0x2000) != 0) opis += "\0Karta obca dla tej drukarki\n";
                                    if ((bajty[1] & 0x4000) != 0) opis += "\0Uszkodzone dane na karcie\n";
                                    if ((bajty[1] & 0x8000) != 0) opis += "\0Karta jest bliska zapełnienia\n";
                                    if ((bajty[1] & 0x10000) != 0) opis += "Trwa weryfikacja karty\n";
                                    if ((bajty[1] & 0x20000) != 0) opis += "Karta została zweryfikowana\n";
                                    if ((bajty[1] & 0x40000) != 0) opis += "Trwa zapis za kartę\n";
                                    if ((bajty[1] & 0x80000) != 0)
                                        opis += "Brak danych fiskalnych na karcie\n";
                                    else
                                        opis += "Na karcie znajdują się dane fiskalne\n";
                                }

                                // && binds tighter than ||, so this block runs for online devices,
                                // or for any device that is neither teta nor k10.
                                if (comm.toJestUrzadzenieOnline() || !comm.teta() && !comm.k10()) {
                                    // Three slots for stanSD: a state code, the total capacity and
                                    // the free space in kB, as printed further down.
                                    String[] stanKarty = new String[3];

                                    // From here on, result is replaced by the outcome of the SD or
                                    // online read. A failure here turns the whole report into the
                                    // error message in onPostExecute.
                                    if (!comm.toJestUrzadzenieOnline())
                                        result = comm.stanSD(stanKarty);
                                    else {
                                        BigInteger[] bI = new BigInteger[1];
                                        // Reads status 1 into bI[0]; the bit numbers below are
                                        // positions counted from the least significant bit of that
                                        // BigInteger.
                                        result = comm.getStatusByteOnline(1,bI);
                                        if(result){
                                            // The leading spaces indent this heading; it has no
                                            // NUL marker, so it uses the normal colour.
                                            opis += "     STATUS ONLINE:\n";
                                            if (bI[0].testBit(122))
                                                opis += "Wymuszono kasowanie RAM\n";
                                            if (bI[0].testBit(98))
                                                opis += "Połączenie z Internetem jest dostępne\n";
                                            else
                                                opis += "\0Brak połączenia z Internetem\n";

                                            // Reuses bI for status 2 and overwrites result. A false
                                            // result ends the task at once, so onPostExecute shows
                                            // the error text.
                                            result = comm.getStatusByteOnline(2,bI);
                                            if (!result) return false;
                                            if(bI[0].testBit(122))
                                                opis+="\0Błąd w sumie kontrolnej programu!\n";
                                            if(bI[0].testBit(121))
                                                opis+="\0Suma kontrolna programu jest niezgodna!\n";
                                            if(bI[0].testBit(116))
                                                opis+="\0Uszkodzona pamięć Flash!\n";
                                            if(bI[0].testBit(114))
                                                opis+="Wykonano inicjowanie pakietu\n";
                                            if(bI[0].testBit(113))
                                                opis+="Trwa pobieranie nowego programu\n";
                                            if(bI[0].testBit(112))
                                                opis+="\0Błędny identyfikator pamięci fiskalnej\n";
                                            if(bI[0].testBit(111))
                                                opis+="\0Niezgodna pamięć fiskalna (numer unikatowy)\n";
                                            if(bI[0].testBit(110))
                                                opis+="\0Niezgodna pamięć fiskalna (numer raportu dobowego)\n";
                                            if(bI[0].testBit(109))
                                                opis+="\0Tylko sygnatura producenta w obszarze bezpiecznym\n";
                                            if(bI[0].testBit(108))
                                                opis+="\0Brak sygnatury producenta w obszarze bezpiecznym\n";
                                            if(bI[0].testBit(107))
                                                opis+="\0Zegar RTC wskazuje wcześniejszą datę niż data ostatniego raportu\n";
                                            // Either branch adds a line, so the initialisation
                                            // state is always reported, with the missing case
                                            // marked as a warning.
                                            if(bI[0].testBit(98))
                                                opis+="Kasa poprawnie zainicjowana z serwerem producenta (przydzielono certyfikaty docelowe)\n";
                                            else
                                                opis+="\0Kasa nie została zainicjowana z serwerem producenta (brak certyfikatów docelowych)\n";
                                            if(bI[0].testBit(91))
                                                opis+="\0Włączone dodatkowe opcje serwisowe\n";
                                            if(bI[0].testBit(90))
                                                opis+="\0Ograniczone działanie kasy (nie można sprzedawać)\n";
                                            if(bI[0].testBit(80))
                                                opis+="Należy wykonać raport miesięczny\n";
                                            if(bI[0].testBit(79))
                                                opis+="\0Należy wykonać raport dobowy\n";
                                            if(bI[0].testBit(78))
                                                opis+="\0Zmiana waluty oczekuje na wykonanie\n";
                                            if(bI[0].testBit(77))
                                                opis+="Trwa wyłączanie\n";
                                            if(bI[0].testBit(72))
                                                opis+="\0Nastąpiło zablokowanie towaru w paragonie\n";
                                            if(bI[0].testBit(67))
                                                opis+="\0Uruchomione menu\n";
                                            if(bI[0].testBit(66))
                                                opis+="Otwarty wydruk kontrolny z bazy nazw\n";
                                            if(bI[0].testBit(65))
                                                opis+="Otwarta superformatka\n";
                                            if(bI[0].testBit(27))
                                                opis+="\0Niezgodna pamięć chroniona (numer unikatowy)\n";
                                            if(bI[0].testBit(26))
                                                opis+="\0Niezgodna pamięć chroniona (numer kolejny)\n";
                                            if(bI[0].testBit(25))
                                                opis+="\0Pamięć chroniona niezainicjowana\n";
                                            if(bI[0].testBit(22))
                                                opis+="\0Pamięć chroniona prawie pełna\n";
                                            if(bI[0].testBit(21))
                                                opis+="\0Pamięć chroniona do wymiany\n";
                                            if(bI[0].testBit(8))
                                                opis+="\0Przekroczono zadany termin przekazania danych do repozytorium\n";

                                            // Runs only when bit 0x08 of bajty[6] is clear, the
                                            // same bit that made the report say fiscal mode at the
                                            // top.
                                            if ((bajty[6] & 0x08) == 0) {
                                                Vector param = new Vector();
                                                // param receives strings whose first character is a
                                                // key letter and whose remainder is the value.
                                                result = comm.odczytParametrowHarmonogramu(param);
                                                if (result) {

                                                    String REPO_EH = "", REPO_WA = "", Media_Bezpieczne = "", Wysylane = "";
                                                    // The entries are treated as String through an
                                                    // unchecked cast. A key that appears twice keeps its
                                                    // last value, and unknown letters are ignored; for
                                                    // example "CPR;FK" sets typyWysylane to "PR;FK".
                                                    for (String s : (Vector<String>) param) {
                                                        if (s.startsWith("A")) REPO_EH = s.substring(1);
                                                        else if (s.startsWith("B")) REPO_WA = s.substring(1);
                                                        else if (s.startsWith("C"))
                                                            typyWysylane = s.substring(1);
                                                        else if (s.startsWith("D")) Wysylane = s.substring(1);
                                                        else if (s.startsWith("F"))
                                                            Media_Bezpieczne = s.substring(1);
                                                    }
                                                    // Splitting "PR;FK" yields PR and FK. If no C entry
                                                    // arrived, splitting the empty string yields one
                                                    // empty element, which prints as a lone "; ".
                                                    String[] typy = typyWysylane.split(";");

                                                    for (int i = 0; i < typy.length; i++) {
                                                        // Codes are replaced in place by their descriptions;
                                                        // unknown codes stay as they are.
                                                        typy[i] = getFieldDescription(typy[i]);
                                                    }

                                                    // Status JPK ID
                                                    String JPKID = "JPKID " + "Status: " + "Pamięć chroniona: " + Media_Bezpieczne + "/ Wysłane: " + Wysylane + "\n";
                                                    // Shown as a warning whenever the two values differ
                                                    // as strings, for example 10 against 9.
                                                    if (!Media_Bezpieczne.equals(Wysylane)) JPKID = "\0" + JPKID;
                                                    opis += JPKID;

                                                    opis += "Dokumenty wysyłane w postaci szczegółowej:\n";
                                                    // Every type is followed by "; ", including the last
                                                    // one; the line's newline comes from the next
                                                    // statement.
                                                    for (String t : typy) opis += t + "; ";

                                                    // The values are printed as received, with an s
                                                    // suffix; they are empty if the A or B entries were
                                                    // missing.
                                                    opis += "\nREPO_WA połączenie co: " + REPO_WA + "s\nREPO_EH połaczenie co: " + REPO_EH + "s\n";
                                                }
                                                // Only for model 174; the remaining-paper read adds
                                                // a line only when it succeeds.
                                                if (comm.model == 174) {
                                                    String[] mPap = new String[1];
                                                    if (comm.iloscPozostalegoPapieru(mPap)) {
                                                        opis += "Ilość pozostałego papieru=" + mPap[0] + "m\n";
                                                    }
                                                }
                                                if (comm.toJestDrukarkaOnline()) {
                                                    String[] mZuzyty = new String[1];
                                                    if (comm.iloscZuzytegoPapieru(mZuzyty)) {
                                                        opis += "Ilość zużytego papieru=" + mZuzyty[0] + "mm\n";
                                                    }
                                                }
                                            }

                                            // Runs for online devices whatever the fiscal-mode bit
                                            // says. A failed read adds a line in the normal colour
                                            // but does not change result.
                                            if (comm.toJestDrukarkaZEparagonem()) {
                                                String[] odpOdpowiedz = new String[2];
                                                if (comm.odczytStatusuDostarczeniaParagonuDoSP(odpOdpowiedz)) {
                                                    String nrP = odpOdpowiedz[0];
                                                    String nrR = odpOdpowiedz[1];
                                                    // The pair "0"/"0" is reported as no data; any other
                                                    // pair is passed through globale.padLeft with width
                                                    // 4 and '0'.
                                                    if ("0".equals(nrR) && "0".equals(nrP))
                                                        opis += "Ostatni wysłany paragon do serwera: brak danych\n";
                                                    else
                                                        opis += "Ostatni wysłany paragon do serwera: " + globale.padLeft(nrP, 4, '0') + "/" + globale.padLeft(nrR, 4, '0') + "\n";
                                                } else opis += "Błąd odczytu statusu ostatniego wysłanego paragonu\n";
                                            }
                                        }
                                    }

                                    // result here was set by stanSD on the offline path or by the
                                    // last online read; the SD card section below applies only to
                                    // the offline path.
                                    if (result) {
                                        if (!comm.toJestUrzadzenieOnline()) {
                                            // Codes outside 0 to 12 add no line.
                                            switch (stanKarty[0]) {
                                                case "0":
                                                    opis += "Trwa ustalanie stanu karty pamięci\n";
                                                    break;
                                                case "1":
                                                    opis += "Karta zweryfikowana prawidłowo, system gotowy do zapisu\n";
                                                    break;
                                                case "2":
                                                    opis += "Wymagany zapis na kartę pamięci\n";
                                                    break;
                                                case "3":
                                                    opis += "\0Brak karty pamięci\n";
                                                    break;
                                                case "4":
                                                    opis += "Trwa weryfikacja kartypamięci\n";
                                                    break;
                                                case "5":
                                                    opis += "Trwa zapis na kartę pamięci\n";
                                                    break;
                                                case "6":
                                                    opis += "\0Dane na karcie pamięci są uszkodzone\n";
                                                    break;
                                                case "7":
                                                    opis += "\0Karta pamięci jest zapełniona\n";
                                                    break;
                                                case "8":
                                                    opis += "\0Karta obca dla tej drukarki\n";
                                                    break;
                                                case "9":
                                                    opis += "\0Pamięć podręczna pełna\n";
                                                    break;
                                                case "10":
                                                    opis += "\0Karta pamięci nie jest zainicjowana\n";
                                                    break;
                                                case "11":
                                                    opis += "\0Karta pamięci jest w trybie tylko do odczytu\n";
                                                    break;
                                                case "12":
                                                    opis += "\0Karta pamięci jest zamknięta\n";
                                                    break;
                                            }

                                            // Capacity and free space are printed only when stanSD
                                            // filled them.
                                            if (stanKarty[1] != null)
                                                opis += "  Całkowita pojemność karty: " + stanKarty[1] + " kB\n";
                                            if (stanKarty[2] != null)
                                                opis += "  Wolne miejsce na karcie: " + stanKarty[2] + " kB\n";
                                        }
                                    }
                                }
                            }
                            // In onPostExecute, the returned flag decides between the built report
                            // and comm.errorText.
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            // Ends the exchange started in onPreExecute, whatever the outcome.
                            globale.koniecKomunikacji();
                            // The method returns right after finish(), so the view below is not
                            // updated when the activity is closing.
                            if (globale.rozlaczonoPolaczenie) { finish(); return; }

                            if (result) {
                                // Cleared first because the lines are added with append.
                                opisBajtow.setText("");

                                // Splitting on the newline drops the line terminators and any
                                // trailing empty entry; each line gets its newline back below.
                                String[] pozycje = opis.split("\n");

                                for (String p : pozycje) {
                                    // Despite its name, this holds the visible line text without
                                    // the NUL marker.
                                    String padLeft = "";
                                    if (p.startsWith("\0"))
                                        padLeft = p.substring(1);
                                    else
                                        padLeft = p;

                                    padLeft += "\n";
                                    Spannable spannable = new SpannableString(padLeft);
                                    // For example, "\0Brak papieru" is shown as "Brak papieru"
                                    // plus a newline in the fixed colour 0xffaa0000, while an
                                    // unmarked line uses the kolorLicznikow resource colour.
                                    if (p.startsWith("\0"))
                                        spannable.setSpan(new ForegroundColorSpan(0xffaa0000), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    else
                                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.kolorLicznikow)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    opisBajtow.append(spannable);
                                }
                            } else {
                                // On failure, any partial text in opis is discarded and only the
                                // error text from comm is shown.
                                opisBajtow.setText("Błąd:\n" + comm.errorText);
                            }
                        }
                    }.execute();
            }
        });
    }

    /**
     * Maps a document-type code from the schedule parameters to its label; any other code,
     * including the empty string, is returned unchanged.
     */
    String getFieldDescription(String code) {
        String tmp = code;
        switch (tmp) {
            case "ALL":
                return "Wszystkie typy";
            case "PA":
                return "Paragon anulowany";
            case "PR":
                return "Paragon";
            case "FA":
                return "Faktura anulowana";
            case "FK":
                return "Faktura";
            case "RD":
                return "Raport dobowy";
            case "ZE":
                return "Zdarzenia";
            case "RF":
                return "Raport z fiskalizacji";
            case "WN":
                return "Wydruk niefiskalny";
            default:
                return code;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // performClick runs the listener at once, starting the first read as soon as the activity
        // becomes visible.
        if (!pokazano) {
            pokazano = true;
            pOdswiez.performClick();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this activity, it closes if another screen asked for closing or the
        // connection was dropped; only trzebaZamknac is reset, and rozlaczonoPolaczenie is left as
        // it is.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
