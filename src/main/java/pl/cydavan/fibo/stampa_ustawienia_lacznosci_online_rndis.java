/*
 * Shows and edits the device's online link settings: address, mask, gateway, two DNS servers, an
 * enable flag and a default-gateway flag. onCreate binds the views and hides items that comm.model
 * or globale.toJestCM5 rule out. It wires a defaults button, a read button and a write button,
 * then clicks read so the form is filled from the device on open. Reading and writing run on
 * AsyncTask, each exchange bracketed by globale.trwaKomunikacja and globale.koniecKomunikacji on
 * the UI thread. wczytajUstawienia parses the reply using the same key letters the write button
 * puts into its request, and onRestart closes the screen when shared globale flags ask for it.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Vector;

public class stampa_ustawienia_lacznosci_online_rndis extends BaseActivity {

    private Button bOdczyt, bZapis;
    private CheckBox cEthernetWlaczony;
    private CheckBox cBramaDomyslna;

    private EditText eIP, eMaska, eBrama, eDNS1, eDNS2;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stampa_ustawienia_lacznosci_online_rndis);

        bOdczyt = (Button)findViewById(R.id.buttonUstawieniaLacznosciOnlineLANOdczyt);
        bZapis = (Button)findViewById(R.id.buttonUstawieniaLacznosciOnlineLANZapis);
        cEthernetWlaczony = (CheckBox)findViewById(R.id.cEthernetWlaczony);

        // The enable checkbox is hidden for these two model codes, but its state is still passed
        // to getCBValue and sent on write.
        if (comm.model == 175 || comm.model == 281) {
            cEthernetWlaczony.setVisibility(View.GONE);
        }

        cBramaDomyslna = findViewById(R.id.cOnlineBramaDomyslna);
        eIP = findViewById(R.id.tOnlineLANIP);
        eMaska = findViewById(R.id.tOnlineLANMaska);
        eBrama = findViewById(R.id.tOnlineLANBrama);
        eDNS1 = findViewById(R.id.tOnlineLANDNS1);
        eDNS2 = findViewById(R.id.tOnlineLANDNS2);

        if (globale.toJestCM5) {
            findViewById(R.id.lRNDISInfo1).setVisibility(View.GONE);
            findViewById(R.id.lRNDISInfo2).setVisibility(View.GONE);
        }

        // Only fills the form with fixed default values; nothing is sent to the device until the
        // write button is pressed.
        findViewById(R.id.buttonUstawieniaLacznosciOnlineRNDISODomyslne).setOnClickListener((view) -> {
            cBramaDomyslna.setChecked(true);
            eIP.setText("192.168.73.1");
            eMaska.setText("255.255.255.252");
            eBrama.setText("192.168.73.2");
            eDNS1.setText("1.1.1.1");
            eDNS2.setText("8.8.8.8");
        });

        bOdczyt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // doInBackground runs off the UI thread while onPreExecute and onPostExecute run
                // on it, so the views are touched only in those two.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_rndis.this);
                    }

                    @Override
                    protected String doInBackground(Void... aVoid) {
                        return comm.odczytUstawienOnline(5, 1);
                    }

                    @Override
                    protected void onPostExecute(String pola) {
                        super.onPostExecute(pola);
                        globale.koniecKomunikacji();
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }

                        // TextUtils.isEmpty counts both a null and an empty reply as failure, and
                        // the message then comes from comm.errorText.
                        if (!TextUtils.isEmpty(pola)) {
                            wczytajUstawienia(pola);
                            globale.alert(stampa_ustawienia_lacznosci_online_rndis.this, "Ustawienia odczytano poprawnie");
                        } else {
                            globale.alert(stampa_ustawienia_lacznosci_online_rndis.this, "Błąd:\n" + comm.errorText);
                        }

                    }
                }.execute();
            }
        });

        bZapis.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The whole request is one element; the loop below sends the elements in order and
                // returns false at the first one comm.zapisUStawienOnline rejects.
                final Vector<String> ustawienia = new Vector<>();

                ustawienia.add("A1\u001EIA" + globale.getCBValue(cEthernetWlaczony) + "\u001FC" + eIP.getText().toString() + "\u001FD" + eMaska.getText().toString() + "\u001FE" + eBrama.getText().toString() + "\u001FF" + eDNS1.getText().toString() + "\u001FG" + eDNS2.getText().toString() + "\u001FK" + globale.getCBValue(cBramaDomyslna));

                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_rndis.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... aVoid) {
                        for (String ustawienie : ustawienia) {
                            if (!comm.zapisUStawienOnline(ustawienie)) {
                                return false;
                            }
                        }

                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        super.onPostExecute(success);
                        globale.koniecKomunikacji();

                        // After a dropped connection the screen closes and no result alert is
                        // raised.
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }


                        if (success) {
                            globale.alert(stampa_ustawienia_lacznosci_online_rndis.this, "Ustawienia zapisano prawidłowo.");
                        } else {
                            globale.alert(stampa_ustawienia_lacznosci_online_rndis.this, "Błąd:\n" + comm.errorText);
                        }
                    }
                }.execute();
            }
        });
        // Keeps the soft keyboard hidden when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The read is triggered only after every listener is set, so the form shows the device's
        // current values as soon as they arrive.
        bOdczyt.performClick();
    }

    private void wczytajUstawienia(String pola) {
        String[] podzielone = pola.split("\u001E");
        String[] szczegoly;

        if (podzielone.length > 1) {
            szczegoly = podzielone[1].substring(1).split("\u001F");

            for (String linia : szczegoly) {
                String wartosc = linia.substring(1);

                switch (linia.charAt(0)) {
                    case 'A':
                        cEthernetWlaczony.setChecked(wartosc.equals("1"));
                        break;
                    case 'C':
                        eIP.setText(wartosc);
                        break;
                    case 'D':
                        eMaska.setText(wartosc);
                        break;
                    case 'E':
                        eBrama.setText(wartosc);
                        break;
                    case 'F':
                        eDNS1.setText(wartosc);
                        break;
                    case 'G':
                        eDNS2.setText(wartosc);
                        break;
                    case 'K':
                        cBramaDomyslna.setChecked(wartosc.equals("1"));
                        break;
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes when either flag is set; only trzebaZamknac is reset here, and
        // rozlaczonoPolaczenie is left as it was.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }

}
