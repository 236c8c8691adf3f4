/*
 * Finds hosts on the 192.168.43. network and returns the chosen address to the calling activity.
 * pokazUrzadzenia clears the list and pings every address from .2 to .254 at once in a background
 * task. It then waits, kills the pings, and reads /proc/net/arp on the UI thread to fill the
 * adapter. Tapping a row returns its text under the IP extra with RESULT_OK; the manual button
 * returns only the prefix string.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class stampa_listaPolaczenHSWifi extends BaseActivity
{
    static final String IP = "ip";
    ArrayAdapter<String> urzadzenia;
    ListView listaUrzadzen;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_polaczen_hswifi);

        urzadzenia = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        {
            @Override public View getView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getView(position, convertView, parent);
                // Odd and even rows get two different background colours.
                if (position % 2 == 1) view.setBackgroundColor(0x7F009900);
                else view.setBackgroundColor(0x7F00BB00);
                return view;
            }
        };

        listaUrzadzen = (ListView)findViewById(R.id.listaAktywnychPolaczen);
        listaUrzadzen.setAdapter(urzadzenia);

        findViewById(R.id.buttonOdswiezAktywnePolaczenia).setOnClickListener((View v) -> { pokazUrzadzenia(); });
        findViewById(R.id.buttonPodajAdresRecznie).setOnClickListener((View v) ->
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(IP, "192.168.43.");
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
        listaUrzadzen.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
        {
            // The row text is the bare IP string taken from the ARP table, so it is returned as
            // is.
            String message = ((TextView)view).getText().toString();
            Intent returnIntent = new Intent();
            returnIntent.putExtra(IP, message);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });

        pokazUrzadzenia();
    }

    private void pokazUrzadzenia()
    {
        urzadzenia.clear();
        new AsyncTask<Void, Void, Void>()
        {
            globale.ProgressBox pd;
            final String ip3 = "192.168.43.";

            protected void onPreExecute()
            {
                super.onPreExecute();
                pd = globale.ProgressBox.show(stampa_listaPolaczenHSWifi.this, "Czekaj...", "Trwa skanowanie sieci");
            } 

            protected Void doInBackground(Void... params)
            {
                // The array is indexed by the last octet; slots 0, 1 and 255 are never started and
                // stay null.
                Process[] objProcess = new Process[256];
                for (int i = 2; i < 255; i++)
                {
                    try
                    {
                        // Processes are started without waiting, so all pings run in parallel; a
                        // failed start leaves a null slot that the cleanup loop skips.
                        objProcess[i] = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ip3 + i);
                    } catch (IOException ex)
                    {
                        objProcess[i] = null;
                    }
                }
                // Three seconds lets replies arrive and the ARP table fill before every ping still
                // running is destroyed.
                SystemClock.sleep(3000);
                for (int i = 2; i < 255; i++)
                    if (objProcess[i] != null) objProcess[i].destroy();
                return null;
            }

            protected void onPostExecute(Void unused)
            {
                pd.dismiss();

                final Vector<String> dane = new Vector<String>();
                final Vector<String> poprawne = new Vector<String>();
                try (BufferedReader buff = new BufferedReader(new FileReader("/proc/net/arp")))
                {
                    String ln;
                    while ((ln = buff.readLine()) != null)
                    {
                        // Columns are split on runs of spaces: field 0 is the IP address and field
                        // 2 the flags.
                        String[] spl = ln.split(" +");
                        if (spl[2].equals("0x2")) poprawne.add(spl[0]);
                        if (spl[2].equals("0x0")) dane.add(spl[0]);
                    }

                    // An address is listed only if it has a 0x2 entry and no 0x0 entry.
                    for (String ip : poprawne) if (!dane.contains(ip)) urzadzenia.add(ip);
                } catch (Exception e)
                {
                    // A read or parse error is reported; since nothing has been added by then, the
                    // empty-list check below raises a second alert.
                    globale.alert(stampa_listaPolaczenHSWifi.this, "Błąd: " + e);
                }

                if (urzadzenia.getCount() == 0)
                    globale.alert(stampa_listaPolaczenHSWifi.this,  "Nie znaleziono żadnych urządzeń");

                super.onPostExecute(unused);
            }
        }.execute();
    }
}
