/*
 * Shows the online connectivity settings menu and sends each choice to its own settings screen.
 * onCreate connects one button per link type to a static launcher, then uses comm to hide the
 * buttons the connected device does not support. Each launcher may pass a number to
 * stampa_ostatnie_funkcje_dane.dodajFunkcje and then starts its target activity. Wi-Fi and
 * Bluetooth share one module-choice screen and are told apart by a boolean extra. onRestart closes
 * the menu when globale flags ask for it.
 */
package pl.cydavan.fibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class stampa_ustawieniaLacznosciOnlineMain extends BaseActivity 
{
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_ustawienia_lacznosci_online_main);

        // Listeners call the static launchers with this activity as the Context, so other screens
        // can open the same targets by calling the launchers directly.
        findViewById(R.id.buttonOnlineWifi).setOnClickListener(view -> wywolajUstawieniaWifi(this));
        findViewById(R.id.buttonOnlineBT).setOnClickListener(view -> wywolajUstawieniaBT(this));
        findViewById(R.id.buttonOnlineEthernet).setOnClickListener(view -> wywolajUstawieniaLAN(this));
        findViewById(R.id.buttonOnlineModem).setOnClickListener(view -> wywolajUstawieniaModemu(this));
        findViewById(R.id.buttonOnlineRS).setOnClickListener(view -> wywolajUstawieniaRS(this));
        Button pRNDIS = findViewById(R.id.buttonOnlineRNDIS);
        // The RNDIS button is hidden only when comm.maRNDIS() is false; its listener is still
        // attached further down.
        if (!comm.maRNDIS())
        	pRNDIS.setVisibility(View.GONE);
        // Model code 176 keeps only the modem button visible; if that device is also a Novitus
        // printer, the check below hides the modem button too, leaving no option shown.
        if (comm.model == 176) {
        	findViewById(R.id.buttonOnlineRS).setVisibility(View.GONE);
        	findViewById(R.id.buttonOnlineBT).setVisibility(View.GONE);
        	findViewById(R.id.buttonOnlineWifi).setVisibility(View.GONE);
        	findViewById(R.id.buttonOnlineEthernet).setVisibility(View.GONE);
        	findViewById(R.id.buttonOnlineRNDIS).setVisibility(View.GONE);
        }
        pRNDIS.setOnClickListener(view -> wywolajUstawieniaRNDIS(this));
        if (comm.toJestDrukarkaNovitusowa()) 
        	findViewById(R.id.buttonOnlineModem).setVisibility(View.GONE);
    }

    /**
     * Passes 35 to dodajFunkcje only for online printers, then opens the module-choice screen with
     * the boolean extra false, which that screen reads as Wi-Fi rather than Bluetooth.
     */
    public static void wywolajUstawieniaWifi(Context context) {    	
    	if (comm.toJestDrukarkaOnline())
    		stampa_ostatnie_funkcje_dane.dodajFunkcje(35);

        Intent uruchomActivity = new Intent(context, stampa_ustawieniaLacznosciOnlineWifiWyborModulu.class);
        uruchomActivity.putExtra("" , false);
        context.startActivity(uruchomActivity);
    }

    /**
     * Opens the same target as the Wi-Fi launcher but with the extra true, so the module-choice
     * screen opens the Bluetooth settings; passes 36 for online printers.
     */
    public static void wywolajUstawieniaBT(Context context) {
        if (comm.toJestDrukarkaOnline()){
            stampa_ostatnie_funkcje_dane.dodajFunkcje(36);
        }
    	
    	Intent uruchomActivity = new Intent(context, stampa_ustawieniaLacznosciOnlineWifiWyborModulu.class);
        uruchomActivity.putExtra("" , true);
        context.startActivity(uruchomActivity);
    }

    /**
     * The LAN, RNDIS, RS and modem launchers all follow one pattern: for online printers they pass
     * their own code (37, 89, 39, 38), then they start a dedicated activity with no extras.
     */
    public static void wywolajUstawieniaLAN(Context context) {
    	if (comm.toJestDrukarkaOnline())
    		stampa_ostatnie_funkcje_dane.dodajFunkcje(37);
    	
    	Intent uruchomActivity = new Intent(context, stampa_ustawienia_lacznosci_online_Ethernet.class);
        context.startActivity(uruchomActivity);
    }

    public static void wywolajUstawieniaRNDIS(Context context) {
        if (comm.toJestDrukarkaOnline())
            stampa_ostatnie_funkcje_dane.dodajFunkcje(89);
        Intent uruchomActivity = new Intent(context, stampa_ustawienia_lacznosci_online_rndis.class);
        context.startActivity(uruchomActivity);
    }

    public static void wywolajUstawieniaRS(Context context) {
        if (comm.toJestDrukarkaOnline())
            stampa_ostatnie_funkcje_dane.dodajFunkcje(39);
        Intent uruchomActivity = new Intent(context, stampa_ustawienia_lacznosci_online_RS.class);
        context.startActivity(uruchomActivity);
    }

    public static void wywolajUstawieniaModemu(Context context) {
        if (comm.toJestDrukarkaOnline())
            stampa_ostatnie_funkcje_dane.dodajFunkcje(38);
        Intent uruchomActivity = new Intent(context, stampa_ustawienia_lacznosci_online_Modem.class);
        context.startActivity(uruchomActivity);
    }

    /**
     * Runs when a child screen closes. If globale.trzebaZamknac or globale.rozlaczonoPolaczenie is
     * set, the menu finishes too. Only trzebaZamknac is cleared, so it closes one restarted
     * screen, while a dropped connection keeps closing each screen as it restarts.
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
