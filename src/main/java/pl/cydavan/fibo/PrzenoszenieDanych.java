/*
 * Screen for moving data to another device. Pressing the Bluetooth button records whether the send
 * radio button is checked, then opens the Bluetooth device list for a result under POKAZ_LISTE_BT.
 * onActivityResult matches that request code and, on RESULT_OK, reads the "device_address" extra
 * and passes it to connectDevice. connectDevice resolves the address through the default adapter
 * while showing and then dismissing a progress box.
 */
package pl.cydavan.fibo;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

public class PrzenoszenieDanych extends BaseActivity {

    /**
     * Request code that ties the device-list launch to its handling in onActivityResult.
     */
    private static final int POKAZ_LISTE_BT = 1212;
    BluetoothAdapter mBluetoothAdapter;

    /**
     * Set from rWysylka only when the Bluetooth button is pressed, so it holds the choice made at
     * that moment.
     */
    boolean wysylka = false;

    globale.ProgressBox pd = null;

    RadioButton rWysylka;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_przenoszenie_danych);

        rWysylka = (RadioButton) findViewById(R.id.rWyslij);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        findViewById(R.id.bPrzezBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wysylka = rWysylka.isChecked();
                Intent serverIntent = new Intent(PrzenoszenieDanych.this, stampa_ListaUrzadzenBT.class);
                startActivityForResult(serverIntent, POKAZ_LISTE_BT);
            }
        });

        findViewById(R.id.bPrzezNFC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.bPrzezWifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Resolves the address through the adapter; the progress box is shown and dismissed within
     * this one call on the UI thread.
     */
    private void connectDevice(String address) {
        // Get the BLuetoothDevice object
        mBluetoothAdapter.getRemoteDevice(address);
        pd = globale.ProgressBox.show(this, "", "Trwa łączenie...");
        pd.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case POKAZ_LISTE_BT:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == RESULT_OK) {
                    String address = data.getStringExtra("device_address");
                    connectDevice(address);
                }
                return;
        }
    }
}
