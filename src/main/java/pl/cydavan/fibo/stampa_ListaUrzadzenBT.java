/*
 * Lists the phone's paired Bluetooth devices ("nazwa\nadres") and returns the address of the one
 * tapped under "device_address" (PrzenoszenieDanych). Back returns RESULT_CANCELED.
 */
package pl.cydavan.fibo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class stampa_ListaUrzadzenBT extends BaseActivity {
    /**
     * The caller reads the chosen address from the result under this key.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sparowane urządzenia Bluetooth");
        ListView lista = new ListView(this);
        setContentView(lista);
        // adresy is filled in step with the adapter, so a tap's position indexes the address
        // directly without parsing the shown text.
        ArrayList<String> adresy = new ArrayList<>();
        ArrayAdapter<String> urzadzenia = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or Bluetooth off, only the alert shows and the list stays empty.
        if (bt == null || !bt.isEnabled()) {
            globale.alert(this, "Bluetooth jest wyłączony lub niedostępny");
        } else {
            for (BluetoothDevice d : bt.getBondedDevices()) {
                adresy.add(d.getAddress());
                urzadzenia.add(d.getName() + "\n" + d.getAddress());
            }
            if (adresy.isEmpty())
                globale.alert(this, "Brak sparowanych urządzeń");
        }
        // Set in every case, so an empty list still shows; tapping is only possible when devices
        // were listed.
        lista.setAdapter(urzadzenia);
        lista.setOnItemClickListener((rodzic, widok, i, id) -> {
            // Position i gives the address added i-th, the same device as the row shown.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, adresy.get(i)));
            finish();
        });
    }
}
