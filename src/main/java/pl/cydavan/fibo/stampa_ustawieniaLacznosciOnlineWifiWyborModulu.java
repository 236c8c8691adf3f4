/*
 * Lets the user pick the internal or external communication module before opening the Wi-Fi or
 * Bluetooth settings screen. The caller's boolean extra selects Bluetooth (true) or Wi-Fi (false).
 * Each button starts the chosen screen for a result, passing 1 for internal and 2 for external.
 * When the device has no external module, onCreate skips the choice and opens the internal screen
 * at once; onActivityResult then finishes this screen, so the user goes straight back.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class stampa_ustawieniaLacznosciOnlineWifiWyborModulu extends BaseActivity {

    /**
     * Set in onCreate before any result can arrive; false means this screen is only a pass-through
     * and must close when the child returns.
     */
    boolean jestModulZewnetrzny = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_ustawienia_lacznosci_online_wifi_wybor_modulu);

        Intent odOpcji = getIntent();
        final boolean czyBluetooth = odOpcji.getBooleanExtra("",false);

        // The request code matches the extra value, though onActivityResult reads neither of them.
        findViewById(R.id.buttonOnlineWifiModulWewnetrzny).setOnClickListener(view -> {
            Intent uruchomActivity1;
            if (czyBluetooth) uruchomActivity1 = new Intent(stampa_ustawieniaLacznosciOnlineWifiWyborModulu.this, stampa_ustawienia_lacznosci_online_BT.class);
            else uruchomActivity1 = new Intent(stampa_ustawieniaLacznosciOnlineWifiWyborModulu.this, stampa_ustawienia_lacznosci_online_Wifi.class);
            uruchomActivity1.putExtra("" , 1);
            startActivityForResult(uruchomActivity1, 1);
        });
        findViewById(R.id.buttonOnlineWifiModulZewnetrzny).setOnClickListener(view -> {
            Intent uruchomActivity12;
            if (czyBluetooth) uruchomActivity12 = new Intent(stampa_ustawieniaLacznosciOnlineWifiWyborModulu.this, stampa_ustawienia_lacznosci_online_BT.class);
            else uruchomActivity12 = new Intent(stampa_ustawieniaLacznosciOnlineWifiWyborModulu.this, stampa_ustawienia_lacznosci_online_Wifi.class);
            uruchomActivity12.putExtra("" , 2);
            startActivityForResult(uruchomActivity12, 2);
        });

        // An external module exists only for online cash registers whose model code is neither 267
        // nor 278.
        jestModulZewnetrzny = comm.toJestKasaOnline() && comm.model != 267 && comm.model != 278;
        if (!jestModulZewnetrzny) {
            Intent uruchomActivity1;
            if (czyBluetooth) uruchomActivity1 = new Intent(this, stampa_ustawienia_lacznosci_online_BT.class);
            else uruchomActivity1 = new Intent(this, stampa_ustawienia_lacznosci_online_Wifi.class);
            uruchomActivity1.putExtra("" , 1);
            startActivityForResult(uruchomActivity1, 1);
        }
    }

    /**
     * Any result, including a cancel, closes the pass-through screen; when both buttons are shown,
     * the screen stays open so another module can be picked.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!jestModulZewnetrzny)
            finish();
    }

    /**
     * Uses the same close-on-restart rule as the menu: trzebaZamknac is cleared after one screen
     * finishes, while a dropped connection closes every screen that restarts.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)
            return;
        globale.trzebaZamknac = false;
        finish();
    }
}
