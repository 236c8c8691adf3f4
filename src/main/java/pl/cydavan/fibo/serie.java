/*
 * Maps cash-register identifiers to human-readable model names through two independent static
 * lookups: getName matches a serial-number code exactly, while getNameNU first strips every
 * non-letter from a software-version string and matches the letter code that remains. Neither
 * keeps state or depends on the other, so they can be called in any order. Both return an empty
 * string when nothing matches. The two use different naming styles, so their results for the same
 * device are not expected to be equal.
 */
package pl.cydavan.fibo;

// Klasa z listą dostepnych modeli kas

class serie {

    /**
     * Returns the model name for a serial-number code by exact, case-sensitive String matching
     * with no trimming or padding, so leading zeros and length matter: "00101" yields "FP-600A",
     * but "101" or " 00101" fall through to the empty result. A null argument makes the switch
     * throw NullPointerException rather than return the empty string.
     */
    static String getName(String nr_seryjny) {
        // Each group of stacked case labels falls through to one return, so every code in a group
        // gets the same name; the braces around some bodies only scope the block and change
        // nothing. Label order is irrelevant because Java rejects duplicate labels, so each code
        // appears at most once.
        switch (nr_seryjny) {
            case "00101":
            case "00106": {
                return "FP-600A";
            }
            case "00107":
            case "00108": {
                return "FP-600B";
            }
            case "00119": {
                return "FP600T";
            }

            case "00120": {
                return "FP600BT";
            }
            // The mapping is many-to-one: "00027" and "00029" both give "CYDAVAN Alfa", and "00028"
            // and "00030" both give "Cydavan Alfa Plus", so a returned name cannot be turned back
            // into a single code. Strings are returned exactly as written, including the mixed
            // "CYDAVAN"/"Cydavan" prefix.
            case "00027": {
                return "CYDAVAN Alfa";
            }
            case "00028": {
                return "Cydavan Alfa Plus";
            }
            case "00029" : {
                return "CYDAVAN Alfa";
            }
            case "00030": {
                return "Cydavan Alfa Plus";
            }
            case "00040" :
            case "00041": {
                return "CYDAVAN Alfa SUPER 1027 PLU";
            }
            case "00042": {
                return "CYDAVAN Alfa SUPER 2047 PLU";
            }
            case "00043": {
                return "CYDAVAN Alfa SUPER 4095 PLU";
            }
            case "00044":
            case "00045": {
                return "CYDAVAN Alfa LUX 1279 PLU";
            }
            case "00046": {
                return "CYDAVAN Alfa LUX 2047 PLU";
            }
            case "00047": {
                return "CYDAVAN Alfa LUX 4095 PLU";
            }
            case "00051":
            case "00052":
            case "00053":
            case "00054": {
                return "CYDAVAN Delta 9983 PLU";
            }
            case "00055":
            case "00056":
            case "00057":
            case "00058": {
                return "CYDAVAN Delta 20479 PLU";
            }
            case "00059":
            case "00060": {
                return "CYDAVAN Alfa SUPER 767 PLU";
            }
            case "00062":
            case "00063":
            case "00064":
            case "00065":
            case "00098": {
                return "CYDAVAN Delta Lux 9983 PLU";
            }
            case "00066":
            case "00067":
            case "00068":
            case "00069":
            case "00099": {
                return "CYDAVAN Delta Lux 20479 PLU";
            }
            case "00070": {
                return "CYDAVAN Alfa SUPER P 4095 PLU";
            }
            case "00071":
            case "00072": {
                return "CYDAVAN Alfa SUPER P 9983 PLU";
            }
            case "00073": {
                return "CYDAVAN Alfa LUX P 9983 PLU";
            }
            case "00080": {
                return "CYDAVAN Alfa EXTRA 2047 PLU";
            }
            case "00081": {
                return "CYDAVAN Alfa EXTRA 4095 PLU";
            }
            case "00082": {
                return "CYDAVAN Alfa EXTRA 767 PLU";
            }
            case "00083": {
                return "CYDAVAN Beta";
            }
            case "00084": {
                return "CYDAVAN Alfa WAGA 4095 PLU";
            }
            case "00086": {
                return "CYDAVAN Sigma";
            }
            case "00087": {
                return "CYDAVAN Jota";
            }
            // Codes in a group need not be sorted or contiguous: "00014" and "00015" sit after
            // "00017" and "00018" and still map to "SYSTEM-600".
            case "00017":
            case "00018":
            case "00014":
            case "00015": {
                return "SYSTEM-600";
            }
            case "00032": {
                return "CYDAVAN SYSTEM-600T";
            }
            case "00011":
            case "00012": {
                return "XCEL 261";
            }
            case "00024":
            case "00023":
            case "00019":
            case "00020":
            case "00035":
            case "00095": {
                return "XCEL 261A";
            }
            case "00026":
            case "00025":
            case "00022":
            case "00021": {
                return "XCEL 261B";
            }
            // This group returns the same "XCEL 261" text as "00011"/"00012" above, so eight more
            // codes share that name without being merged into one group.
            case "00001":
            case "00002":
            case "00003":
            case "00004":
            case "00033":
            case "00034":
            case "00093":
            case "00094": {
                return "XCEL 261";
            }
            case "00013": {
                return "G-930";
            }
            case "00126":
            case "00127": {
                return "CYDAVAN Omega";
            }
            case "00129": {
                return "CYDAVAN Omega F";
            }
            case "00133":
            case "00135":
            case "00138": {
                return "CYDAVAN Mera";
            }
            case "00134":
            case "00139":
            case "00136": {
                return "CYDAVAN Mera F";
            }
            case "00143":
            case "00165" : {
                return "CYDAVAN Mera E";
            }
            case "00148" : {
                return "CYDAVAN Mera F EFV";
            }
            case "00150":
            case "00166":{
                return "CYDAVAN Mera FE";
            }
            // Braceless case bodies, here and in the later Delta Max and Mini groups, behave
            // identically to braced ones because each ends in a return, so no case can fall into
            // the next.
            case "00152":
                return "CYDAVAN Mera F EFV TFT";
            case "00167" : {
                return "CYDAVAN Mera EFV";
            }
            case "00168": {
                return "CYDAVAN Mera E TFT";
            }
            case "00169": {
                return "CYDAVAN Mera FE TFT";
            }
            case "00170": {
                return "CYDAVAN Mera EFV TFT";
            }
            case "00171": {
                return "CYDAVAN Mera E [TSB-1]";
            }
            case "00172": {
                return "CYDAVAN Mera EFV [TSB-1]";
            }
            // "00173" returns the same name as "00171", another case of two codes sharing one
            // text.
            case "00173": {
                return "CYDAVAN Mera E [TSB-1]";
            }
            case "00174": {
                return "CYDAVAN Mera EFV TFT [TSB-1]";
            }
            case "00179": {
                return "CYDAVAN Zeta";
            }
            case "00197":
            case "00193":
            case "00190":
            case "03102": {
                return "CYDAVAN Mera TE TFT";
            }
            case "00194":
            case "03103":
            case "00191":
            case "03104": {
                return "CYDAVAN Mera TE FV TFT";
            }
            // "00192" and "00195" give the same "CYDAVAN Mera FE TFT" as "00169", while
            // "00186"/"00187" give the variant ending in "biała", so these near-identical names
            // differ only by their suffix.
            case "00192":
            case "00195": {
                return "CYDAVAN Mera FE TFT";
            }
            case "00184":
            case "00182": {
                return "CYDAVAN Mera TE TFT biała";
            }
            case "00185":
            case "00183": {
                return "CYDAVAN Mera TE FV TFT biała";
            }
            case "00187":
            case "00186": {
                return "CYDAVAN Mera FE TFT biała";
            }
            case "00196":
            case "03101": {
                return "CYDAVAN D10";
            }
            case "00176": {
                return "DF5-E";
            }
            case "00198" : {
                return "CYDAVAN D10 WiFi";
            }
            case "00199" : {
                return "CYDAVAN D10 BT"; }
            // From here on, some 004xx codes reuse names of older 000xx entries: "00401" returns
            // the same "CYDAVAN Alfa EXTRA 2047 PLU" as "00080", and "00405" the same "CYDAVAN Jota"
            // as "00087". "03001" later does so again.
            case "00401": {
                return "CYDAVAN Alfa EXTRA 2047 PLU";
            }
            case "00402": {
                return "CYDAVAN Alfa EXTRA 4095 PLU";
            }
            case "00403": {
                return "CYDAVAN Alfa SUPER 2047 PLU";
            }
            case "00404": {
                return "CYDAVAN Alfa SUPER 4095 PLU";
            }
            case "00405": {
                return "CYDAVAN Jota";
            }
            case "00406": {
                return "CYDAVAN Delta 10239 PLU";
            }
            case "00407": {
                return "CYDAVAN Delta 20479 PLU";
            }
            case "00408": {
                return "CYDAVAN Delta Lux 10239 PLU";
            }
            case "00409": {
                return "CYDAVAN Delta Lux 20479 PLU";
            }
            case "00410": {
                return "CYDAVAN Delta 10239 PLU KP";
            }
            case "00411": {
                return "CYDAVAN Delta 20479 PLU KP";
            }
            case "00412": {
                return "CYDAVAN Delta Lux 10239 PLU KP";
            }
            case "00413": {
                return "CYDAVAN Delta Lux 20479 PLU KP";
            }
            case "00421": {
                return "CYDAVAN Mini";
            }
            case "00422": {
                return "CYDAVAN Teta";
            }
            case "00427": {
                return "CYDAVAN Delta 10239 PLU LAN";
            }
            case "00428": {
                return "CYDAVAN Delta 20479 PLU LAN";
            }
            case "00429": {
                return "CYDAVAN Delta Lux 10239 PLU LAN";
            }
            case "00430": {
                return "CYDAVAN Delta Lux 20479 PLU LAN";
            }
            case "00431": {
                return "CYDAVAN Eco";
            }
            case "00438":
                 return "CYDAVAN Delta Max 20479 PLU, KP";
            case "00439":
                return "CYDAVAN Delta Max 20479 PLU, KP, LAN";
            case "00436":
                return "CYDAVAN Delta Max 20479 PLU, KP [TSB-1]";
            case "00437":
                return "CYDAVAN Delta Max 20479 PLU, KP, LAN [TSB-1]";
            case "00442":
                return "CYDAVAN Delta Max 40959 PLU, KP";
            case "00443":
                return "CYDAVAN Delta Max 40959 PLU, KP + LAN";
            case "00446":
                return "CYDAVAN Delta Max 60439 PLU, KP";
            case "00447":
                return "CYDAVAN Delta Max 60439 PLU, KP + LAN";
            case "00454":
                return "CYDAVAN Delta Max 40959 PLU, KP Gr";
            case "00455":
                return "CYDAVAN Delta Max 40959 PLU, KP + LAN Gr";
            case "00458":
                return "CYDAVAN Delta Max 60439 PLU, KP Gr";
            case "00459":
                return "CYDAVAN Delta Max 60439 PLU, KP + LAN Gr";
            case "00475":
                return "CYDAVAN Delta Max E 20479 PLU, KP + LAN";
            case "00474":
            case "00476":
                return "CYDAVAN Delta Max E 20479 PLU, KP";
            case "00479":
                return "CYDAVAN Delta Max E 40959 PLU, KP + LAN";
            case "00478":
                return "CYDAVAN Delta Max E 40959 PLU, KP";
            // The two literals are concatenated at compile time, so the result is "CYDAVAN Delta Max
            // E 40959 PLU, KP + LAN  [TSB-1]" with two spaces before the bracket; callers
            // comparing against this text must match it exactly.
            case "00480":
                return "CYDAVAN Delta Max E 40959 PLU, KP + LAN" + "  [TSB-1]";
            case "00482":
                return "CYDAVAN Delta Max E 60439 PLU, KP";
            case "00483":
                return "CYDAVAN Delta Max E 60439 PLU, KP + LAN";
            case "00486":
                return "CYDAVAN Delta Max E 20476 PLU, KP Gr";
            case "00487":
                return "CYDAVAN Delta Max E 20476 PLU, KP + LAN Gr";
            case "00490":
                return "CYDAVAN Delta Max E 40959 PLU, KP Gr";
            case "00491":
                return "CYDAVAN Delta Max E 40959 PLU, KP + LAN Gr";
            case "00494":
                return "CYDAVAN Delta Max E 60439 PLU, KP Gr";
            case "00495":
                return "CYDAVAN Delta Max E 60439 PLU, KP + LAN Gr";
            // Alfa Max codes are interleaved: "00460"/"00465" give 8191 while "00463", "00464" and
            // "00466" give 16383, so neighbouring numbers can map to different names.
            case "00460":
            case "00465":
                return "CYDAVAN Alfa Max 8191";
            case "00463":
            case "00464":
            case "00466":
                return "CYDAVAN Alfa Max 16383";
            case "00461":
            case "00462":
                return "CYDAVAN Mini [TSB-1]";
            case "00471":
                return "CYDAVAN Mini E [TSB-1]";
            case "00498":
            case "00496":
            case "03002":
            case "03004":
                return "CYDAVAN Alfa Max 8191 KP";
            case "00499":
            case "00497":
            case "03003":
            case "03005":
            case "03017":
                return "CYDAVAN Alfa Max 16383 KP";
            case "03001":
                return "CYDAVAN Jota";
            case "03006":
            case "03007":
            case "03024":
            case "03032":
            case "03033":
                return "CYDAVAN Mini E";
            case "03008":
            case "03011":
                return "CYDAVAN Alfa Max E – 8191";
            case "03009":
            case "03010":
            case "03012":
            case "03019":
                return "CYDAVAN Alfa Max E – 16383";
            case "03021":
            case "03016":
            case "03054":
                return "CYDAVAN Jota E 4096";
            case "03018":
            case "03022":
            case "03055":
                return "CYDAVAN Jota E 6143 LAN";

            // Eleven scattered 030xx codes all collapse to the single name "CYDAVAN K10".
            case "03020":
            case "03026":
            case "03027":
            case "03028":
            case "03029":
            case "03031":
            case "03080":
            case "03081":
            case "03082":
            case "03083":
            case "03084":
                return "CYDAVAN K10";

            case "03023":
                return "CYDAVAN Mini";
            case "03037":
            case "03038":
            case "03039":
            case "03077":
            case "03078":
            case "03079":
            case "03025":
                return "CYDAVAN K10+";
            case "03030":
                return "CYDAVAN Mini - 511PLU";
            case "03034":
                return "CYDAVAN Mini 511 PLU jasna";
            case "03035":
                return "CYDAVAN Mini 511 PLU grafit";
            case "03036":
                return "CYDAVAN Mini  2047 PLU jasna";
            case "03053":
                return "CYDAVAN Mini  2K grafit";
            case "03065":
                return "CYDAVAN Delta Max E Gr";
            case "03066":
                return "CYDAVAN Jota E 16K LAN";
            case "03067":
                return "CYDAVAN Jota E 20K LAN";
            case "03070":
                return "CYDAVAN Mini 0,5K jasna";
            case "03071":
                return "CYDAVAN Mini 2K jasna";
            case "03072":
                return "CYDAVAN Mini 0,5K grafit";
            case "03073":
                return "CYDAVAN Mini 2K grafit";
            case "03049":
            case "03050":
            case "03051":
            case "03052":
            case "03056":
                return "CYDAVAN K10 3K";

        }

        // Any code without a label ends here, including lookalikes with extra or missing zeros.
        // The empty string is the only not-found signal, so callers must test for it rather than
        // for null.
        return "";
    }

    /**
     * Identifies the model family from a firmware version string rather than a serial number,
     * returning a coarser name such as "ALFA MAX" or "Mera" instead of the full variant text
     * getName gives. Matching is exact and case-sensitive after filtering, so lower-case letters
     * never match. A null argument throws NullPointerException from replaceAll.
     */
    static String getNameNU(String wersja_oprogramowania) {
        // \P{L}+ matches each run of characters that are not Unicode letters, so digits, dots,
        // spaces and dashes are all deleted and the letters on either side are joined. For
        // example, "BFR 1.02" becomes "BFR", and "B1FR" also becomes "BFR".
        String wersja = wersja_oprogramowania.replaceAll("\\P{L}+", "");
        // Keys are two- or three-letter codes, and the whole filtered string must equal a label,
        // so a version whose letters form any longer or different sequence matches nothing.
        switch (wersja) {
            case "HF":
                return "ALFA";
            case "HG":
                return "ALFA PLUS";
            case "IO":
            case "AAN":
                return "ALFA SUPER";
            case "IN":
                return "ALFA LUX";
            case "KC":
                return "ALFA SUPER P";
            case "KD":
                return "ALFA LUX P";
            case "JA":
                return "DELTA";
            case "JU":
                return "DELTA LUX";
            case "LJ":
            case "AAO":
                return "ALFA EXTRA";
            case "MY":
            case "AAS":
            case "BCA":
            case "BFD":
                return "JOTA";
            case "KX":
            case "LX":
                return "BETA";
            case "MJ":
                return "ALFA WAGA";
            case "MT":
                return "SIGMA";
            // Several groups name the same family under different codes: "NA" here and "BDJ"/"ABP"
            // below all return "Omega", and "JA" and "ABB" both return "DELTA".
            case "NA":
                return "Omega";
            case "ABB":
                return "DELTA";
            case "ABC":
                return "DELTA LUX";
            case "GU":
                return "XCEL-261B";
            case "BDJ":
            case "ABP":
                return "Omega";
            case "ABX":
            case "BDL":
                return "Omega F";
            case "GT":
                return "XCEL-261A";
            case "AA":
                return "XCEL-260";
            case "BB":
                return "XCEL-261";
            case "AHC":
                return "ECO";
            case "CAE":
            case "BDQ":
                return "DF-5E";
            case "HR" :
                return "FP600T";
            case "HS" :
                return "FP600BT";
            case "EO" :
                return "G930";
            case "EP" :
                return "SYSTEM-600";
            case "HP" :
                return "SYSTEM-600T";
            case "AHT":
            case "BFF":
            case "BBX":
                return "Mera";
            case "BFE":
            case "AHU":
            case "BBY":
                return "Mera F";
            // Names here use their own spelling, such as "FP600" for this code where getName uses
            // "FP-600A"/"FP-600B", so output from the two methods should not be compared directly.
            case "CJ" :
                return "FP600";
            case "DR" :
                return "FP600B";
            case "BFA":
            case "BCI":
                return "Mera FE";
            case "BFR":
            case "BCK":
                return "ALFA MAX";
            case "BFS":
            case "BCJ":
                return "MINI E";
            case "BFY":
            case "BCS":
                return "ALFA MAX E";
            case "BFZ":
            case "BDC":
            case "CCF":
                return "DELTA MAX E";
            case "BBI":
                return "Mera E";
            case "BAX" :
            case "ZAY" :
            case "CCD" :
            case "BET" :
                return "TETA";
            case "BBR":
                return "Mera EFV";
            case "BCB":
            case "AEJ":
            case "BEZ":
            case "CAS":
                return "MINI";
            case "BAQ":
                return "DELTA MAX";
            case "CAD":
            case "BDT":
                return "JOTA E";
            case "BEM":
            case "CBI":
                return "K10";
            case "EBM" :
                return "K1 Slim";
            case "CAU" :
            case "BEE" :
                return "Mera TE";
            case "CBW" :
                return "Mera+";
            // "CCA" gives "MINI E", the same text as the "BFS"/"BCJ" group above.
            case "CCA" :
                return "MINI E";
            case "CCY" :
            case "CAH" :
                return "Zeta";
            case "CAL" :
                return "D10";
            // From here down, the codes beginning with "E" return names ending in " online".
            case "EAL" :
                return "K10 online";
            case "EAM" :
                return "Mini online";
            case "EBC" :
                return "Cube online";
            case "EBI" :
                return "Zeta online";
            case "EAV" :
                return "Jota online";
            case "EAN" :
                return "Mini LT online";
            case "EAX" :
                return "DF-6 online";
            case "EAY" :
                return "Mera online";
        }
        // Unknown codes end here with the empty string, as does a version made only of digits and
        // punctuation, which filters to a string no label matches.
        return "";
    }
}
