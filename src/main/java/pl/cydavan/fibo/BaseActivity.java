package pl.cydavan.fibo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Wspólny rodzic pełnoekranowych ekranów: daje pasek akcji AppCompat (getSupportActionBar).
 * Zamykanie po globale.trzebaZamknac / rozlaczonoPolaczenie robi każdy ekran sam w onRestart.
 * Bez konstruktora i pól: ekrany bywają tworzone przez new jako pomocnicy (setContext).
 */
public class BaseActivity extends AppCompatActivity {
}
