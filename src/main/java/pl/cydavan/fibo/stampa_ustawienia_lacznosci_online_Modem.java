/*
 * Reads and writes the device's modem online settings through comm: an enabled checkbox, PIN, APN,
 * login and password. Both buttons run a blocking comm call on a background thread between
 * globale.trwaKomunikacja and globale.koniecKomunikacji, then show an alert with the result or
 * with comm.errorText. onCreate wires the buttons and then clicks the read button, so the fields
 * show the device's values on opening. The read reply is parsed by wczytajUstawienia using the
 * same tag letters as the write record.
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

public class stampa_ustawienia_lacznosci_online_Modem extends BaseActivity
{
    private Button bOdczyt;
    private Button bZapis;

    private CheckBox cModemWlaczony;
    private EditText ePIN;
    private EditText eAPN;
    private EditText eLogin;
    private EditText eHaslo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_ustawienia_lacznosci_online__modem);

        // Kept as fields because onCreate ends by calling performClick on the read button.
        bOdczyt = findViewById(R.id.buttonUstawieniaLacznosciOnlineModemOdczyt);
        bZapis = findViewById(R.id.buttonUstawieniaLacznosciOnlineModemZapis);

        // Only the captions depend on the device being an online cash register.
        if ( comm.toJestKasaOnline() )
        {
            bOdczyt.setText("Odczyt z kasy");
            bZapis.setText("Zapis do kasy");
        }

        cModemWlaczony = findViewById(R.id.cOnlineModemWlaczony);
        ePIN = findViewById(R.id.tOnlineModemPIN);
        eAPN = findViewById(R.id.tOnlineModemAPN);
        eLogin = findViewById(R.id.tOnlineModemLogin);
        eHaslo = findViewById(R.id.tOnlineModemHaslo);

        bOdczyt.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                new AsyncTask<Void, Void, String>()
                                {
                                    @Override
                                    protected void onPreExecute()
                                    {
                                        super.onPreExecute();
                                        globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_Modem.this);
                                    }

                                    @Override
                                    protected String doInBackground(Void... voids)
                                    {
                                        // Always requests (3, 1); this screen has no module
                                        // selection.
                                        return comm.odczytUstawienOnline(3,1);
                                    }

                                    @Override
                                    protected void onPostExecute(String s)
                                    {
                                        super.onPostExecute(s);
                                        globale.koniecKomunikacji();

                                        // finish() only schedules closing, so the method returns
                                        // at once and the reply below is not parsed or alerted.
                                        if (globale.rozlaczonoPolaczenie) { finish(); return; }

                                        // Null and empty replies are both treated as failure.
                                        if ( !TextUtils.isEmpty(s) )
                                        {
                                            wczytajUstawienia(s);
                                            globale.alert(stampa_ustawienia_lacznosci_online_Modem.this, "Ustawienia odczytano poprawnie");
                                        }
                                        else
                                        {
                                            globale.alert(stampa_ustawienia_lacznosci_online_Modem.this, "Błąd:\n" + comm.errorText);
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
                                // The vector carries one record, and the background loop sends its
                                // entries in order, stopping at the first failure.
                                final Vector<String> ustawienia = new Vector<>();

                                ustawienia.add("A1\u001e" + "DA" + globale.getCBValue(cModemWlaczony) + "\u001f" + "B" + ePIN.getText().toString() + "\u001f" + "C" + eAPN.getText().toString() + "\u001f" + "D" + eLogin.getText().toString() + "\u001f" + "E" + eHaslo.getText().toString());


                                new AsyncTask<Void, Void, Boolean>()
                                {
                                    @Override
                                    protected void onPreExecute()
                                    {
                                        super.onPreExecute();
                                        globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_Modem.this);
                                    }

                                    @Override
                                    protected Boolean doInBackground(Void... voids)
                                    {
                                        for ( String s : ustawienia )
                                        {
                                            // A false result here ends the whole write; earlier
                                            // records are not rolled back.
                                            if ( ! comm.zapisUStawienOnline(s) ) return false;
                                        }

                                        return true;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean aBoolean)
                                    {
                                        super.onPostExecute(aBoolean);
                                        globale.koniecKomunikacji();
                                        // Closes the screen if the connection dropped and returns,
                                        // so the alert below is not shown.
                                        if ( globale.rozlaczonoPolaczenie ) { finish(); return; }

                                        if ( aBoolean )
                                        {
                                            globale.alert(stampa_ustawienia_lacznosci_online_Modem.this, "Ustawienia zapisano prawidłowo.");
                                        }
                                        else
                                        {
                                            globale.alert(stampa_ustawienia_lacznosci_online_Modem.this, "Błąd:\n" + comm.errorText);
                                        }

                                    }
                                }.execute();
                            }
                        }
                );

        // Keeps the soft keyboard closed when the window gains focus, so opening the screen shows
        // the fields without the keyboard covering them.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Triggers the read listener synchronously, which starts the first AsyncTask on every
        // create.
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
                // Each piece's first character selects the field and the rest is its value. Tags
                // outside A to E are ignored.
                typ = param.charAt(0);
                wartosc = param.substring(1);

                switch (typ)
                {
                    case 'A':
                        // Only the exact value "1" checks the box.
                        cModemWlaczony.setChecked(wartosc.equals("1"));
                        break;

                    case 'B':
                        ePIN.setText(wartosc);
                        break;

                    case 'C':
                        eAPN.setText(wartosc);
                        break;

                    case 'D':
                        eLogin.setText(wartosc);
                        break;

                    case 'E':
                        eHaslo.setText(wartosc);
                        break;

                }
            }
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Resetting trzebaZamknac before finishing limits a close request to this screen.
        // rozlaczonoPolaczenie is left for the screens beneath.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie)
        {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
