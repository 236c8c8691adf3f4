/*
 * Shows the program's change history as a column of cards built in code rather than in XML.
 * onCreate inflates the layout and hands its container to buildCards, which walks the fixed
 * changes text line by line. A line starting with "Wersja" opens a new card through newCard and
 * gets a coloured bold header from addHeader. Every other non-blank line becomes a bullet row in
 * the most recent card through addBullet. The view builders share only the optional program-wide
 * typeface in globale.czcionkaProgramu and the dp helper, which converts density-independent sizes
 * to pixels.
 */
package pl.cydavan.fibo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class History extends BaseActivity {

    /**
     * buildCards parses the shape of this text: each block begins with a line starting with
     * "Wersja", followed by indented entry lines, with blank lines between blocks. Indentation and
     * blank lines are dropped while parsing, so they only aid reading here, and a header without
     * the trailing colon, as in the last block, renders the same. A new block must keep its header
     * starting with that word, otherwise its lines are appended as bullets to the previous card.
     */
    final String changes = "Wersja 1.44:\n" +
            "\n" +
            "    dodano obsługę drukarki Omega\n" +
            "    zmieniono niektóre widoki (okna, dialogi)\n" +
            "    poprawki dla Androida 16\n" +
            "    test wagi na porcie szeregowym\n" +
            "\n" +
            "Wersja 1.43:\n" +
            "\n" +
            "    dodano obsługę modułu Extranet\n" +
            "    usunięto obsługę EKKR\n" +
            "\n" +
            "Wersja 1.42:\n" +
            "\n" +
            "    dodano funkcję wysyłki wybranego pliku na serwer Cydavan\n" +
            "\n" +
            "Wersja 1.41:\n" +
            "\n" +
            "    dodano funkcję sprawdzenia urządzenia online\n" +
            "\n" +
            "Wersja 1.40:\n" +
            "\n" +
            "    dodano możliwość zapisania danych z aplikacji na zewnętrzny nośnik, przydatne w sytuacji zmiany np. telefonu komórkowego celem późniejszego importu\n" +
            "    dodano możliwość tunelowania komunikacji z kasą K2Pay\n" +
            "\n" +
            "\n" +
            "Wersja 1.39:\n" +
            "\n" +
            "    dodano funkcje do e-paragonu\n" +
            "    zmiana danych kontaktowych\n" +
            "\n" +
            "\n" +
            "Wersja 1.38f:\n" +
            "\n" +
            "    poprawka do kopii pamięci chronionej\n" +
            "\n" +
            "\n" +
            "Wersja 1.38c:\n" +
            "\n" +
            "    poprawka do funkcji konfiguracji certyfikatów\n" +
            "\n" +
            "\n" +
            "Wersja 1.38b:\n" +
            "\n" +
            "    usunięto błąd z aktualizacją certyfikatów dla T10\n" +
            "\n" +
            "\n" +
            "Wersja 1.38:\n" +
            "\n" +
            "    dodano możliwość ustawiania i kopiowania logów z urządzeń Online\n" +
            "\n" +
            "\n" +
            "Wersja 1.37:\n" +
            "\n" +
            "    dodano funkcje restartu dla urządzeń Online\n" +
            "\n" +
            "\n" +
            "Wersja 1.36:\n" +
            "\n" +
            "    dodano możliwość kopiowania PCH i PF z Online\n" +
            "\n" +
            "\n" +
            "Wersja 1.35:\n" +
            "\n" +
            "    usunięcie błędu przy T10, jeżeli kasa była podłączono po LAN i nieaktywna była karta WIFI\n" +
            "\n" +
            "\n" +
            "Wersja 1.34:\n" +
            "\n" +
            "    usunięcie zauważonych błędów,\n" +
            "    wprowadzenie Online\n" +
            "\n" +
            "\n" +
            "Wersja 1.20:\n" +
            "\n" +
            "    zmiana certyfikatu do bezpiecznego połączenia z serwerem Cydavan EKKR\n" +
            "\n" +
            "\n" +
            "Wersja 1.11:\n" +
            "\n" +
            "    Zmiana szaty graficznej\n" +
            "    Dodano obsługę kas i drukarek online\n" +
            "    Dodano kody odblokowujące pamięć dla drukarek Mera E/EFV/TE\n" +
            "    Dodano kody blokujące/odblokowujące sprzedaż\n" +
            "    Dodano urządzenie demo w module Serwis\n" +
            "    Dodany jest nowy przycisk O nas/Kontakt\n" +
            "\n" +
            "\n" +
            "Wersja 1.09b:\n" +
            "\n" +
            "    Dodano komunikację z kasą Sigma po Ethernet\n" +
            "    Dodano poprawkę logowania do systemu EKKR\n" +
            "\n" +
            "\n" +
            "Wersja 1.07:\n" +
            "\n" +
            "    Dodano możliwość odczytu danych (w tym bazy towarowej) z kasy K10 i jej zapisu\n" +
            "\n" +
            "\n" +
            "Wersja 1.06:\n" +
            "\n" +
            "    Dodano funkcje generowania haseł serwisowych do kas Cydavan: Alfa/Plus/Extra/Lux/Super/MAX/E, Jota/E,Mini/E,Delta Super/Lux/Max/E\n" +
            "    Dodano obsługę uprawnień do menu drukarka D10\n" +
            "    Dodano funkcję zapisu/odczytu kasjerów dla kasy K10\n" +
            "\n" +
            "\n" +
            "Wersja 1.05:\n" +
            "\n" +
            "    W EKKR dodano nową funkcję: Lista podatników. Funkcja umożliwia lokalne zapamiętanie bazy podatników do wykorzystania np. przy zakładaniu nowej książki. Na początku bazę można utworzyć pobierając dane z już istniejących książek, z tym że podatnicy są rozróżniani po NIP'ie i jeśli jakiś podatnik występuje wiele razy (ma wiele kas), to zapamiętane zostaną dane z pierwszego wystąpienia w bazie. Klikając podatnika na liście można np. przejrzeć jego wszystkie książki.\n" +
            "\n" +
            "    Przy zakładaniu nowej książki, przy polu danych podatnika dodano przycisk z listą – stamtąd można wybrać jego dane.\n" +
            "\n" +
            "    Dodatkowo przy danych podatnika i miejsca instalacji dodano przycisk lokalizacji. Ta funkcja spróbuje znaleźć adres miejsca, w którym aktualnie jesteśmy i zasugeruje adresy do wyboru. Funkcja wymaga sygnału GPS, stąd w budynkach należy liczyć się z tym, że będzie miała ograniczone zastosowanie.\n" +
            "\n" +
            "\n" +
            "Wersja 1.04\n" +
            "\n" +
            "    Dodano możliwość zapamiętywania listy książek. Użyteczne wówczas jeżeli pracuje z aplikacją off-line\n" +
            "    Umożliwiono dodanie daty i godziny instalacji kasy rejestrującej dla książek, w których pole te było puste.";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise the container lookup returns null
        // and buildCards fails at the first addView in newCard.
        setContentView(R.layout.activity_history);

        LinearLayout container = findViewById(R.id.historyContainer);
        buildCards(container);
    }

    private void buildCards(LinearLayout container) {
        int headerColor = getColor(R.color.kolorCzerwony);
        // Splitting on the newline yields an empty string for every blank line, e.g. two
        // consecutive newlines give one empty element between them; these are skipped below after
        // trimming.
        String[] lines = changes.split("\n");
        LinearLayout currentCard = null;

        for (String raw : lines) {
            // Trimming removes the four-space indent of entry lines, so the bullet text starts at
            // the entry itself and the header test below sees the first word.
            String line = raw.trim();
            if (line.isEmpty()) continue;

            // The match is case-sensitive and checks only the line start, so an entry line that
            // itself began with this word would open a new card instead of becoming a bullet.
            if (line.startsWith("Wersja")) {
                currentCard = newCard(container);
                // The regex strips only a colon at the very end, e.g. "Wersja 1.44:" becomes
                // "Wersja 1.44", while a header without a colon is left as is.
                addHeader(currentCard, line.replaceAll(":$", ""), headerColor);
            } else if (currentCard != null) {
                addBullet(currentCard, line);
            }
        }
    }

    private LinearLayout newCard(LinearLayout container) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.card_background);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Cards are separated by a 12 dp bottom margin; at a density of 2.0 that is 24 pixels.
        lp.bottomMargin = dp(12);
        card.setLayoutParams(lp);
        container.addView(card);
        return card;
    }

    private void addHeader(LinearLayout card, String text, int color) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(color);
        // The two-argument setTypeface applies bold on top of the global font when one is set and
        // falls back to the platform bold face otherwise, so headers are bold either way.
        tv.setTypeface(globale.czcionkaProgramu != null
                ? globale.czcionkaProgramu : Typeface.DEFAULT_BOLD, Typeface.BOLD);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        card.addView(tv);
    }

    private void addBullet(LinearLayout card, String text) {
        TextView tv = new TextView(this);
        tv.setText("•  " + text);
        tv.setTextColor(0xFF303030);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Adds dp(2) pixels of extra spacing between the wrapped lines of a long entry, with the
        // multiplier left at 1.
        tv.setLineSpacing(dp(2), 1f);
        tv.setGravity(Gravity.START);
        // Without a global font the bullet keeps the TextView default typeface, unlike headers,
        // which always get a face set explicitly.
        if (globale.czcionkaProgramu != null)
            tv.setTypeface(globale.czcionkaProgramu);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(6);
        tv.setLayoutParams(lp);
        card.addView(tv);
    }

    private int dp(float value) {
        // The cast truncates toward zero, e.g. 12 dp at density 1.5 gives 18, but 2 dp at density
        // 0.75 gives 1.5 and becomes 1.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
