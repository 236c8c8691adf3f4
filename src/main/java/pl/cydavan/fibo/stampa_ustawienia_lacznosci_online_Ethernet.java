/*
 * Reads and writes the device's wired network settings through comm: a DHCP checkbox, IP, mask,
 * gateway, two DNS fields and a default gateway checkbox. Both buttons run a blocking comm call on
 * a background thread between globale.trwaKomunikacja and globale.koniecKomunikacji, then report
 * the result with an alert. onCreate wires the buttons and then clicks the read button, so the
 * fields are filled from the device on opening. The read reply is parsed by wczytajUstawienia
 * using the same tag letters that the write record is built with.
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

public class stampa_ustawienia_lacznosci_online_Ethernet extends BaseActivity
{
    private Button bOdczyt;
    private Button bZapis;

    private CheckBox cDHCPWlaczone;
    private EditText eIP;
    private EditText eMaska;
    private EditText eBrama;
    private EditText eDNS1;
    private EditText eDNS2;
    private CheckBox cBramaDomyslna;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_ustawienia_lacznosci_online__ethernet);

        // The read and write buttons are fields because onCreate later calls performClick on the
        // read button.
        bOdczyt = findViewById(R.id.buttonUstawieniaLacznosciOnlineLANOdczyt);
        bZapis = findViewById(R.id.buttonUstawieniaLacznosciOnlineLANZapis);

        // Only the captions change for an online cash register; the behaviour stays the same.
        if ( comm.toJestKasaOnline() )
        {
            bOdczyt.setText("Odczyt z kasy");
            bZapis.setText("Zapis do kasy");
        }

        cBramaDomyslna = findViewById(R.id.cOnlineBramaDomyslna);
        cDHCPWlaczone = findViewById(R.id.cOnlineDHCPWlaczone);
        eIP = findViewById(R.id.tOnlineLANIP);
        eMaska = findViewById(R.id.tOnlineLANMaska);
        eBrama = findViewById(R.id.tOnlineLANBrama);
        eDNS1 = findViewById(R.id.tOnlineLANDNS1);
        eDNS2 = findViewById(R.id.tOnlineLANDNS2);

        bOdczyt.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The view updates happen in onPostExecute, on the UI thread.
                                // doInBackground only calls comm and returns its reply.
                                new AsyncTask<Void, Void, String>()
                                {
                                    @Override
                                    protected void onPreExecute()
                                    {
                                        super.onPreExecute();
                                        globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_Ethernet.this);
                                    }

                                    @Override
                                    protected String doInBackground(Void... voids)
                                    {
                                        // Always asks for (1, 1); there is no module choice on
                                        // this screen.
                                        return comm.odczytUstawienOnline(1,1);
                                    }

                                    @Override
                                    protected void onPostExecute(String s)
                                    {
                                        super.onPostExecute(s);
                                        globale.koniecKomunikacji();
                                        // As in the write path, a dropped connection closes the
                                        // screen without a result alert.
                                        if ( globale.rozlaczonoPolaczenie )
                                        {
                                            finish();
                                            return;
                                        }

                                        // A null or empty reply shows comm.errorText.
                                        if ( !TextUtils.isEmpty(s) )
                                        {
                                            wczytajUstawienia(s);
                                            globale.alert(stampa_ustawienia_lacznosci_online_Ethernet.this, "Ustawienia odczytano poprawnie");
                                        }
                                        else
                                        {
                                            globale.alert(stampa_ustawienia_lacznosci_online_Ethernet.this, "Błąd:\n" + comm.errorText);
                                        }

                                    }
                                }.execute();
                            }
                        }
                );

        bZapis.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // A single record is sent, but the loop below stops on the first
                                // failed record if more are ever added.
                                final Vector<String> ustawienia = new Vector<>();

                                ustawienia.add("A1\u001e" + "EB" + globale.getCBValue(cDHCPWlaczone) + "\u001f" + "C" + eIP.getText().toString() + "\u001f" + "D" + eMaska.getText().toString() + "\u001f" + "E" + eBrama.getText().toString() + "\u001f" + "F" + eDNS1.getText().toString() + "\u001f" + "G" + eDNS2.getText().toString() + "\u001f" + "K" + globale.getCBValue(cBramaDomyslna));


                                new AsyncTask<Void, Void, Boolean>()
                                {
                                    @Override
                                    protected void onPreExecute()
                                    {
                                        super.onPreExecute();
                                        globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_Ethernet.this);
                                    }

                                    @Override
                                    protected Boolean doInBackground(Void... voids)
                                    {
                                        for ( String s : ustawienia )
                                        {
                                            // Returns false at the first record that fails.
                                            // Records already written are kept.
                                            if ( ! comm.zapisUStawienOnline(s) ) return false;
                                        }

                                        return true;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean aBoolean)
                                    {
                                        super.onPostExecute(aBoolean);
                                        globale.koniecKomunikacji();
                                        // A dropped connection closes the screen without a result
                                        // alert.
                                        if ( globale.rozlaczonoPolaczenie )
                                        {
                                            finish();
                                            return;
                                        }

                                        if ( aBoolean )
                                        {
                                            globale.alert(stampa_ustawienia_lacznosci_online_Ethernet.this, "Ustawienia zapisano prawidłowo.");
                                        }
                                        else
                                        {
                                            globale.alert(stampa_ustawienia_lacznosci_online_Ethernet.this, "Błąd:\n" + comm.errorText);
                                        }

                                    }
                                }.execute();
                            }
                        }
                );

        // Keeps the soft keyboard closed when the window gains focus, so opening the screen shows
        // the fields without the keyboard covering them.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Starts a read on every create, so the fields start from the device's current values
        // instead of the layout defaults.
        bOdczyt.performClick();
    }

    private void wczytajUstawienia(String wynik)
    {
        String[] parametry = wynik.split("\u001e");

        if (parametry.length > 1)
        {
            parametry = parametry[1].substring(1).split("\u001f");
            char typ;
            String wartosc;

            for ( String param : parametry )
            {
                // The tag is the first character and the value is everything after it. Unknown
                // tags fall through the switch with no effect.
                typ = param.charAt(0);
                wartosc = param.substring(1);

                switch (typ)
                {
                    case 'B':
                        // Only the exact string "1" sets the checkbox; any other value clears it.
                        cDHCPWlaczone.setChecked(wartosc.equals("1"));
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
                        // The same "1" rule as DHCP applies here.
                        cBramaDomyslna.setChecked(wartosc.equals("1"));
                        break;

                }
            }
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // trzebaZamknac is cleared before finishing, so a close request ends only this screen.
        // rozlaczonoPolaczenie is left set.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie)
        {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
