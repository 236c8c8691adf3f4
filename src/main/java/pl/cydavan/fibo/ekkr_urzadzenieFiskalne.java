/*
 * Parses a device status report made of lines of the form LABEL=value into string fields, one per
 * known three-letter label, and exposes them through getters and setters. The constructor that
 * takes text first resets every field to an empty string and then passes the text to wczytajDane,
 * which sends each recognised label to its setter. The no-argument constructor only does the
 * reset, so that object can be filled later through the setters alone. Most setters store the
 * value as given. A few normalise it: spaces are stripped from the unique number, the date is
 * rewritten into one format, the tax rates are split into an array and the serial number may be
 * reshaped.
 */
package pl.cydavan.fibo;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ekkr_urzadzenieFiskalne {
    /**
     * These labels are compared exactly and case-sensitively with the text before '=' in each line
     * of the report; a value is stored only when wczytajDane has a case for its label.
     */
    final String NUMER_KODU_QR = "SEQ";//QR code number.
    final String NAZWA_URZADZENIA = "DEV";//Device name.
    final String NUMER_UNIKATOWY = "UNO";//Unique number.
    final String DATA_GODZINA = "CDT";//Current date and time.
    final String LICZBA_ZEROWAN_RAM = "REN";//Number of RAM resets.
    final String LICZBA_RAPORTOW_DOBOWYCH = "DRL";//Number of daily reports.
    final String LICZBA_PARAGONOW = "RNO";//Number of fiscal receipts.
    final String LICZBA_FAKTUR = "INO";//Number of invoices.
    final String NUMER_WYDRUKU = "PNO";//Printout number.
    final String DATA_FISKALIZACJI = "FDT";//Fiscalization date.
    final String WALUTA = "BCU";//Base currency.
    final String LICZBA_ZMIAN_WALUTY = "BCC";//Number of base currency changes.
    final String TRYB_MODULU = "FMO";//Fiscal module mode.
    final String TRYB_KASY = "CMO";//Cash register operation mode.
    final String PRZYCZYNA_PRZEJSCIA_W_TRYB_TYLKO_ODCZYT = "ROR";//Reason for switching to read-only mode.
    final String LICZBA_REKORDOW_PTU = "RPN";//Number of VAT/PTU rate records.
    final String STAWKI_PTU = "TAX";//VAT/PTU rates.
    final String LICZBA_WSZYSTKICH_RAPORTOW = "DRN";//Number of all reports.
    final String LICZBA_NIEZWERYFIKOWANYCH_REKORDOW = "NVR";//Number of unverified records.
    final String ZAJETOSC_BAZY = "ART";//Database occupancy.
    final String LICZBA_ZABLOKOWANYCH_TOWAROW = "BAR";//Number of products blocked from sale.
    final String DATA_PRZEGLADU = "IDT";//Date and time of inspection.
    final String STATUS_EJ = "EJS";//Electronic journal status.
    final String NAZWA_MODULU_ROZSZERZEN = "EMN";//Extension module name.
    final String NAZWA_PROTOKOLU_MODULU_ROZSZERZEN = "EMP";//Extension module protocol name.
    final String ID_URZADZENIA = "IDE";//Device identification.
    /**
     * Serial number label; its value may be reshaped in wczytajDane before it reaches
     * setNumerFabryczny.
     */
    final String NUMER_FABRYCZNY = "FNO";

    private String numerFabryczny;//Serial number.
    private String nazwaUrzadzenia;//Device name.
    private String numerUnikatowy;//Unique number.
    private String dataIGodzina;//Current date and time.
    private String liczbaZerowanRAM;//Number of RAM resets.
    private String liczbaRaportowDobowych;//Number of daily reports.
    private String liczbaParagonow;//Number of fiscal receipts.
    private String liczbaFaktur;//Number of invoices.
    private String numerWydruku;//Printout number.
    private String dataFiskalizacji;//Fiscalization date.
    private String walutaPodstawowa;//Base currency.
    private String liczbaZmianWaluty;//Number of base currency changes.
    private String trybModulu;//Fiscal module mode.
    private String trybKasy;//Cash register operation mode.
    private String przyczynaPrzejsciaWTylkoOdczyt;//Reason for switching to read-only mode.
    private String liczbaRekordowPTU;//Number of VAT/PTU rate records.
    /**
     * Stays null, not empty, until a TAX line or a call to setStawkiPodatku supplies a value,
     * because neither constructor initialises it.
     */
    private String[] stawkiPodatku;//VAT/PTU rates.
    private String liczbaWolnychRaportow;//Read from the DRN field.
    private String liczbaNiezweryfikowanychRekordow;//Number of unverified records.
    private String zajetoscBazy;//Database occupancy.
    private String liczbaZablokowanychTowarow;//Number of products blocked from sale.
    private String dataIGodzinaPrzegladu;//Date and time of inspection.
    private String statusEJ;//Electronic journal status.
    private String nazwaModuluRozszerzen;//Extension module name.
    private String nazwaProtokoluModuluRozszerzen;//Extension module protocol name.
    private String identyfikacja;//Device identification.

    /**
     * Every string field starts as an empty string, so these getters never return null before data
     * arrives; the tax-rate array is the only exception.
     */
    public ekkr_urzadzenieFiskalne() {
        nazwaUrzadzenia = "";
        numerUnikatowy = "";
        dataIGodzina = "";
        liczbaZerowanRAM = "";
        liczbaRaportowDobowych = "";
        liczbaParagonow = "";
        liczbaFaktur = "";
        numerWydruku = "";
        dataFiskalizacji = "";
        walutaPodstawowa = "";
        liczbaZmianWaluty = "";
        trybModulu = "";
        trybKasy = "";
        przyczynaPrzejsciaWTylkoOdczyt = "";
        liczbaRekordowPTU = "";
        liczbaWolnychRaportow = "";
        liczbaNiezweryfikowanychRekordow = "";
        zajetoscBazy = "";
        liczbaZablokowanychTowarow = "";
        dataIGodzinaPrzegladu = "";
        statusEJ = "";
        nazwaModuluRozszerzen = "";
        nazwaProtokoluModuluRozszerzen = "";
        identyfikacja = "";
        numerFabryczny = "";
    }

    /**
     * Resets the same fields as the no-argument constructor before parsing. The reset has to come
     * first because wczytajDane only overwrites fields whose labels appear in dane, so absent
     * labels keep their empty value.
     */
    public ekkr_urzadzenieFiskalne(String dane) {
        nazwaUrzadzenia = "";
        numerUnikatowy = "";
        dataIGodzina = "";
        liczbaZerowanRAM = "";
        liczbaRaportowDobowych = "";
        liczbaParagonow = "";
        liczbaFaktur = "";
        numerWydruku = "";
        dataFiskalizacji = "";
        walutaPodstawowa = "";
        liczbaZmianWaluty = "";
        trybModulu = "";
        trybKasy = "";
        przyczynaPrzejsciaWTylkoOdczyt = "";
        liczbaRekordowPTU = "";
        liczbaWolnychRaportow = "";
        liczbaNiezweryfikowanychRekordow = "";
        zajetoscBazy = "";
        liczbaZablokowanychTowarow = "";
        dataIGodzinaPrzegladu = "";
        statusEJ = "";
        nazwaModuluRozszerzen = "";
        nazwaProtokoluModuluRozszerzen = "";
        identyfikacja = "";

        numerFabryczny = "";
        wczytajDane(dane);

    }
    /**
     * Splits the text on newlines, then each line on '='. Only a line that yields exactly two
     * parts is used. A line with no '=' is skipped, as is one with a second '=' inside the value.
     * So is one with an empty value such as DEV=, since String.split drops the trailing empty
     * part. If a label appears twice, the later line wins. Unrecognised labels fall through to
     * default and are ignored. Null or empty input returns at once and leaves every field
     * unchanged.
     */
    private void wczytajDane(String dane){
        if (TextUtils.isEmpty(dane)) return;
        for(String linia : dane.split("\n")){
            String[] elementy = linia.split("=");
            if (elementy.length!=2) continue;
            String etykieta = elementy[0];
            String wartosc = elementy[1];
            switch (etykieta){
                case NAZWA_URZADZENIA:
                    setNazwaUrzadzenia(wartosc);
                    break;
                case NUMER_UNIKATOWY:
                    setNumerUnikatowy(wartosc);
                    break;
                case DATA_GODZINA:
                    setDataIGodzina(wartosc);
                    break;
                case LICZBA_ZEROWAN_RAM:
                    setLiczbaZerowanRAM(wartosc);
                    break;
                case LICZBA_RAPORTOW_DOBOWYCH:
                    setLiczbaRaportowDobowych(wartosc);
                    break;
                case LICZBA_PARAGONOW:
                    setLiczbaParagonow(wartosc);
                    break;
                case LICZBA_FAKTUR:
                    setLiczbaFaktur(wartosc);
                    break;
                case NUMER_WYDRUKU:
                    setNumerWydruku(wartosc);
                    break;
                case DATA_FISKALIZACJI:
                    setDataFiskalizacji(wartosc);
                    break;
                case WALUTA:
                    setWalutaPodstawowa(wartosc);
                    break;
                case NUMER_FABRYCZNY:
                    // 13 characters without a dash are reformatted as XXXXXX-XXXXX
                    if (wartosc.length() == 13 && wartosc.indexOf('-')<0) {
                        // Keeps characters 1 to 6 and 7 to 11 and drops the first and last
                        // character; for example ABCDEFGHIJKLM becomes BCDEFG-HIJKL. Values of any
                        // other length, or already containing a dash, are stored unchanged.
                        wartosc = wartosc.substring(1, 7) + "-" + wartosc.substring(7, 12);
                    }
                    setNumerFabryczny(wartosc);
                    break;
                case LICZBA_ZMIAN_WALUTY:
                    setLiczbaZmianWaluty(wartosc);
                    break;
                case TRYB_MODULU:
                    setTrybModulu(wartosc);
                    break;
                case TRYB_KASY:
                    setTrybKasy(wartosc);
                    break;
                case PRZYCZYNA_PRZEJSCIA_W_TRYB_TYLKO_ODCZYT:
                    setPrzyczynaPrzejsciaWTylkoOdczyt(wartosc);
                    break;
                case LICZBA_REKORDOW_PTU:
                    setLiczbaRekordowPTU(wartosc);
                    break;
                case STAWKI_PTU:
                    setStawkiPodatku(wartosc);
                    break;
                case LICZBA_WSZYSTKICH_RAPORTOW:
                    setLiczbaWolnychRaportow(wartosc);
                    break;
                case LICZBA_NIEZWERYFIKOWANYCH_REKORDOW:
                    setLiczbaNiezweryfikowanychRekordow(wartosc);
                    break;
                case ZAJETOSC_BAZY:
                    setZajetoscBazy(wartosc);
                    break;
                case LICZBA_ZABLOKOWANYCH_TOWAROW:
                    setLiczbaZablokowanychTowarow(wartosc);
                    break;
                case DATA_PRZEGLADU:
                    setDataIGodzinaPrzegladu(wartosc);
                    break;
                case STATUS_EJ:
                    setStatusEJ(wartosc);
                    break;
                case NAZWA_MODULU_ROZSZERZEN:
                    setNazwaModuluRozszerzen(wartosc);
                    break;
                case NAZWA_PROTOKOLU_MODULU_ROZSZERZEN:
                    setNazwaProtokoluModuluRozszerzen(wartosc);
                    break;
                case ID_URZADZENIA:
                    setIdentyfikacja(wartosc);
                    break;
                default:
                    break;
            }
        }
    }

    public String getNazwaUrzadzenia() {
        return nazwaUrzadzenia;
    }

    public void setNazwaUrzadzenia(String nazwaUrzadzenia) {
        this.nazwaUrzadzenia = nazwaUrzadzenia;
    }

    public String getNumerUnikatowy() {
        return numerUnikatowy;
    }

    public void setNumerUnikatowy(String numerUnikatowy) {
        // Removes every space, so 12 34 56 is stored as 123456; the argument must not be null,
        // since replace is called on it directly.
        numerUnikatowy = numerUnikatowy.replace(" ", "");
        this.numerUnikatowy = numerUnikatowy;
    }

    public String getDataIGodzina() {
        return dataIGodzina;
    }

    public void setDataIGodzina(String dataIGodzina) {
        // Accepts only a date and a time separated by exactly one space. Any other shape, or a
        // date neither pattern can parse, leaves the previous value in place, which is an empty
        // string after construction.
        String[] casy = dataIGodzina.split(" ");
        if (casy.length == 2) {
            SimpleDateFormat dms = new SimpleDateFormat("yyyy-MM-dd");
            Date data = null;
            try {
                // The year-first pattern with dashes is tried first. A day-first value with dots
                // fails it and falls back to the second pattern. If both fail, data stays null and
                // nothing is stored.
                data = dms.parse(casy[0]);
            }catch (Exception ex){
                dms = new SimpleDateFormat("dd.MM.yyyy");
                try {
                    data = dms.parse(casy[0]);
                }catch (Exception exc){

                }
            }
            // Date counts years from 1900 and months from 0, hence the +1900 and +1. For example,
            // an input DD.MM.YYYY hh:mm is stored as YYYY-MM-DD, hh:mm, with a comma inserted
            // after the date and the time part kept verbatim.
            if (data != null)
                this.dataIGodzina = String.format("%04d-%02d-%02d, %s", data.getYear()+1900, data.getMonth()+1, data.getDate(), casy[1]);
        }
    }

    public String getLiczbaZerowanRAM() {
        return liczbaZerowanRAM;
    }

    public void setLiczbaZerowanRAM(String liczbaZerowanRAM) {
        this.liczbaZerowanRAM = liczbaZerowanRAM;
    }

    public String getLiczbaRaportowDobowych() {
        return liczbaRaportowDobowych;
    }

    public void setLiczbaRaportowDobowych(String liczbaRaportowDobowych) {
        this.liczbaRaportowDobowych = liczbaRaportowDobowych;
    }

    public String getLiczbaParagonow() {
        return liczbaParagonow;
    }

    public void setLiczbaParagonow(String liczbaParagonow) {
        this.liczbaParagonow = liczbaParagonow;
    }

    public String getLiczbaFaktur() {
        return liczbaFaktur;
    }

    public void setLiczbaFaktur(String liczbaFaktur) {
        this.liczbaFaktur = liczbaFaktur;
    }

    public String getNumerWydruku() {
        return numerWydruku;
    }

    public void setNumerWydruku(String numerWydruku) {
        this.numerWydruku = numerWydruku;
    }

    public String getDataFiskalizacji() {
        return dataFiskalizacji;
    }

    public void setDataFiskalizacji(String dataFiskalizacji) {
        this.dataFiskalizacji = dataFiskalizacji;
    }

    public String getWalutaPodstawowa() {
        return walutaPodstawowa;
    }

    public void setWalutaPodstawowa(String walutaPodstawowa) {
        this.walutaPodstawowa = walutaPodstawowa;
    }

    public String getLiczbaZmianWaluty() {
        return liczbaZmianWaluty;
    }

    public void setLiczbaZmianWaluty(String liczbaZmianWaluty) {
        this.liczbaZmianWaluty = liczbaZmianWaluty;
    }

    public String getTrybModulu() {
        return trybModulu;
    }

    public void setTrybModulu(String trybModulu) {
        this.trybModulu = trybModulu;
    }

    public String getTrybKasy() {
        return trybKasy;
    }

    public void setTrybKasy(String trybKasy) {
        this.trybKasy = trybKasy;
    }

    public String getPrzyczynaPrzejsciaWTylkoOdczyt() {
        return przyczynaPrzejsciaWTylkoOdczyt;
    }

    public void setPrzyczynaPrzejsciaWTylkoOdczyt(String przyczynaPrzejsciaWTylkoOdczyt) {
        this.przyczynaPrzejsciaWTylkoOdczyt = przyczynaPrzejsciaWTylkoOdczyt;
    }

    public String getLiczbaRekordowPTU() {
        return liczbaRekordowPTU;
    }

    public void setLiczbaRekordowPTU(String liczbaRekordowPTU) {
        this.liczbaRekordowPTU = liczbaRekordowPTU;
    }

    /**
     * Returns the stored array itself, so a caller that changes an element changes this object;
     * the result is null if no rates were ever set.
     */
    public String[] getStawkiPodatku() {
        return stawkiPodatku;
    }

    public void setStawkiPodatku(String stawkiPodatku) {
        // The bar is escaped because split takes a regular expression; A|B|C gives three entries,
        // while an unescaped bar would split between every character.
        this.stawkiPodatku = stawkiPodatku.split("\\|");
    }

    public String getLiczbaWolnychRaportow() {
        return liczbaWolnychRaportow;
    }

    public void setLiczbaWolnychRaportow(String liczbaWolnychRaportow) {
        this.liczbaWolnychRaportow = liczbaWolnychRaportow;
    }

    public String getLiczbaNiezweryfikowanychRekordow() {
        return liczbaNiezweryfikowanychRekordow;
    }

    public void setLiczbaNiezweryfikowanychRekordow(String liczbaNiezweryfikowanychRekordow) {
        this.liczbaNiezweryfikowanychRekordow = liczbaNiezweryfikowanychRekordow;
    }

    public String getZajetoscBazy() {
        return zajetoscBazy;
    }

    public void setZajetoscBazy(String zajetoscBazy) {
        this.zajetoscBazy = zajetoscBazy;
    }

    public String getLiczbaZablokowanychTowarow() {
        return liczbaZablokowanychTowarow;
    }

    public void setLiczbaZablokowanychTowarow(String liczbaZablokowanychTowarow) {
        this.liczbaZablokowanychTowarow = liczbaZablokowanychTowarow;
    }

    public String getDataIGodzinaPrzegladu() {
        return dataIGodzinaPrzegladu;
    }

    public void setDataIGodzinaPrzegladu(String dataIGodzinaPrzegladu) {
        this.dataIGodzinaPrzegladu = dataIGodzinaPrzegladu;
    }

    public String getStatusEJ() {
        return statusEJ;
    }

    public void setStatusEJ(String statusEJ) {
        this.statusEJ = statusEJ;
    }

    public String getNazwaModuluRozszerzen() {
        return nazwaModuluRozszerzen;
    }

    public void setNazwaModuluRozszerzen(String nazwaModuluRozszerzen) {
        this.nazwaModuluRozszerzen = nazwaModuluRozszerzen;
    }

    public String getNazwaProtokoluModuluRozszerzen() {
        return nazwaProtokoluModuluRozszerzen;
    }

    public void setNazwaProtokoluModuluRozszerzen(String nazwaProtokoluModuluRozszerzen) {
        this.nazwaProtokoluModuluRozszerzen = nazwaProtokoluModuluRozszerzen;
    }

    public String getIdentyfikacja() {
        return identyfikacja;
    }

    public void setIdentyfikacja(String identyfikacja) {
        this.identyfikacja = identyfikacja;
    }

    public String getNumerFabryczny() {
        return numerFabryczny;
    }

    public void setNumerFabryczny(String numerFabryczny) {
        this.numerFabryczny = numerFabryczny;
    }

}
