/*
 * Lists nearby Wi-Fi network names in the 2.4 GHz band and returns the one the user taps to the
 * calling activity. onCreate shows a progress box, registers the scan receiver and then starts a
 * scan. The receiver fills the shared adapter and closes the box, and a tap sends the chosen name
 * back under "NAZWA".
 */
package pl.cydavan.fibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class sieciWifi extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView lListaSieci;
    WifiManager mWifiManager;
    private ArrayAdapter<String> sieci;
    private globale.ProgressBox progressDialog;
    private final BroadcastReceiver mWifiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                List<ScanResult> mScanResults = mWifiManager.getScanResults();
                // tylko sieci w pasmie 2.4 GHz
                for(ScanResult value: mScanResults) {
                    // Frequency is in MHz and both bounds are inclusive, so 2412 passes and 5180
                    // is skipped.
                    if(value.frequency>=2400 && value.frequency<=2500) {
                        // Networks with empty SSIDs are left out. The same SSID seen from several
                        // access points is added once per scan result.
                        if(value.SSID!=null && !value.SSID.isEmpty()) {
                            sieci.add(value.SSID);
                        }
                    }
                }
            }
            // Runs for every broadcast received, so the progress box closes even when the scan
            // yields nothing usable.
            progressDialog.cancel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sieci_wifi);
        lListaSieci = findViewById(R.id.lListaSieci);
        sieci = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lListaSieci.setAdapter(sieci);
        lListaSieci.setOnItemClickListener(this);
        progressDialog = globale.ProgressBox.show(this,getString(R.string.bt_trwaWykrywanie),"Szukam sieci Wifi...");
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Registered before startScan, so the results broadcast cannot arrive before a listener
        // exists.
        registerReceiver(mWifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), RECEIVER_NOT_EXPORTED);
        mWifiManager.startScan();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("NAZWA", sieci.getItem(i));
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mWifiScanReceiver);
        super.onDestroy();
    }
}
