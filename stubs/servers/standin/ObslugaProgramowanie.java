// Stand-in for the device's programming of VAT rates and of the online header.
// SVW "" stawki   VAT rates (SV|): entries RS-joined, letter + "23,00" | "=" | "?", A..G (teta A..O); refused
//                 while there are sales after the daily report (SU|1, SU|2); prints the new rates
// NOW linia       one online header entry in the liniaNaglowka.zwrocLinieOnline layout ("va<n>" line n,
//                 "Ac" street, "Bf" city, "Ch" post office, "xi" NIP); stored as NO|<n|c|f|h|i> in the layout
//                 the read (NOR) answers: "w<c|f|h><text>" for the address fields
package standin;

public class ObslugaProgramowanie implements Obsluga {

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        if (polecenie.equals("SVW")) {
            String[] stawki = pola[1].split(String.valueOf(Urzadzenie.RS), -1);
            int ile = u.model() == 130 ? 15 : 7;
            for (int i = 0; i < stawki.length; i++)
                if (stawki.length != ile || stawki[i].charAt(0) != 'A' + i || !stawki[i].substring(1).matches("=|\\?|\\d{1,2},\\d\\d"))
                    throw new Urzadzenie.Blad(2, "Błędny parametr");
            for (String typ : new String[]{"SU|1", "SU|2"}) {
                String[] su = u.rekord(typ);
                for (int i = 0; su != null && i < su.length; i++)
                    if (ObslugaRaporty.kwota(su[i].substring(1)).signum() != 0)
                        throw new Urzadzenie.Blad(60, "Zmiana stawek wymaga raportu dobowego");
            }
            u.zapisz("SV|", pola[1]);
            u.drukuj("ZMIANA STAWEK PTU " + String.join(" ", stawki));
            return new String[0];
        }
        if (!polecenie.equals("NOW"))
            return null;
        String[] p = pola[0].split(String.valueOf(Urzadzenie.RS));
        String klucz;
        if (p[0].startsWith("va"))
            klucz = p[0].substring(2);
        else if (p[0].matches("(Ac|Bf|Ch|xi).*")) {
            klucz = p[0].substring(1, 2);
            if (!p[0].startsWith("x"))
                p[0] = "w" + p[0].substring(1);
        } else
            throw new Urzadzenie.Blad(2, "Błędny parametr");
        u.zapisz("NO|" + klucz, p);
        return new String[0];
    }
}
