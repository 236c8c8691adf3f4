// Stand-in for the fiscal device's clock: kept as an offset in ms from the host clock (record "zegar|").
// ZGR -> YYMMDDhhmmss; ZGW czas(YYMMDDhhmmss) poKasowaniuRAM(0/1) sets it. A date before the last
// daily report (record "DR|", YYMMDD) is refused, as fiscal devices do.
package standin;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class ObslugaZegar implements Obsluga {
    private static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyMMddHHmmss");

    @Override
    public String[] obsluz(Urzadzenie u, String polecenie, String[] pola) throws Urzadzenie.Blad {
        if (polecenie.equals("ZGR"))
            return new String[]{teraz(u).format(F)};
        if (!polecenie.equals("ZGW"))
            return null;
        LocalDateTime nowy;
        try {
            nowy = LocalDateTime.parse(pola[0], F);
        } catch (DateTimeParseException | ArrayIndexOutOfBoundsException e) {
            throw new Urzadzenie.Blad(2, "Błędny parametr");
        }
        String[] raport = u.rekord("DR|");
        if (raport != null && nowy.format(F).substring(0, 6).compareTo(raport[0]) < 0)
            throw new Urzadzenie.Blad(12, "Data wcześniejsza niż data ostatniego raportu dobowego");
        u.zapisz("zegar|", String.valueOf(Duration.between(LocalDateTime.now(), nowy).toMillis()));
        return new String[0];
    }

    static LocalDateTime teraz(Urzadzenie u) {
        String[] r = u.rekord("zegar|");
        return LocalDateTime.now().plus(Duration.ofMillis(r == null ? 0 : Long.parseLong(r[0])));
    }
}
