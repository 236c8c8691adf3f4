/*
 * Reads and writes the online settings of one Bluetooth module through comm, and shows them as an
 * enabled checkbox, a PIN and a twelve-character address. The "TYP" extra picks the module number,
 * and 1 marks the internal module. Both buttons run a blocking comm call on a background thread
 * between globale.trwaKomunikacja and globale.koniecKomunikacji. onCreate wires the buttons and
 * then clicks the read button, so the fields are filled from the device as soon as the screen
 * opens. The read reply is parsed by wczytajUstawieniaBT, and the write record is assembled from
 * the same tagged fields.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Vector;

public class stampa_ustawienia_lacznosci_online_BT extends BaseActivity
{

    private Button bOdczyt;
    private Button bZapis;
    /**
     * True only when numerModulu is 1; it is used only to choose the window title.
     */
    private boolean modulWewnetrzny = false;
    /**
     * Sent as the second argument of the read call and as the digit after "A" in the write record,
     * so reads and writes always address the same module.
     */
    private int numerModulu = 1;

    private CheckBox cBTWlaczony;
    private EditText eAdres;
    private EditText ePIN;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_ustawienia_lacznosci_online__bt);


        Intent i = getIntent();
        // With no "TYP" extra the default 1 applies, so the screen then behaves as the internal
        // module.
        numerModulu = i.getIntExtra("TYP", 1);
        modulWewnetrzny = numerModulu == 1;

        if ( modulWewnetrzny )
            setTitle("Moduł wewnętrzny");
        else
            setTitle("Moduł zewnętrzny");


        bOdczyt = findViewById(R.id.buttonUstawieniaLacznosciOnlineBTOdczyt);
        bZapis = findViewById(R.id.buttonUstawieniaLacznosciOnlineBTZapis);

        // Only the button captions change here; the actions are the same whether or not the device
        // is an online cash register.
        if ( comm.toJestKasaOnline() )
        {
            bOdczyt.setText("Odczyt z kasy");
            bZapis.setText("Zapis do kasy");
        }

        cBTWlaczony = findViewById(R.id.cOnlineBTWlaczony);
        eAdres = findViewById(R.id.tOnlineBTAdres);
        ePIN = findViewById(R.id.tOnlineBTPIN);

        bOdczyt.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // onPreExecute and onPostExecute run on the UI thread, while
                                // doInBackground runs on a worker thread. The comm call may block
                                // there, and views are touched only in the post step.
                                new AsyncTask<Void, Void, String>()
                                {
                                    @Override
                                    protected void onPreExecute()
                                    {
                                        globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_BT.this);
                                    }

                                    @Override
                                    protected String doInBackground(Void... voids)
                                    {
                                        return comm.odczytUstawienOnline(2, numerModulu);
                                    }

                                    @Override
                                    protected void onPostExecute(String s)
                                    {
                                        super.onPostExecute(s);
                                        globale.koniecKomunikacji();

                                        // finish() only schedules closing, so the method returns
                                        // at once and the parsing and alert below do not run on
                                        // the finishing activity.
                                        if (globale.rozlaczonoPolaczenie) { finish(); return; }

                                        // TextUtils.isEmpty treats both null and "" as failure, so
                                        // either kind of empty reply shows comm.errorText.
                                        if ( !TextUtils.isEmpty(s) )
                                        {
                                            wczytajUstawieniaBT(s);
                                            globale.alert(stampa_ustawienia_lacznosci_online_BT.this, "Ustawienia odczytano poprawnie");
                                        }
                                        else
                                        {
                                            globale.alert(stampa_ustawienia_lacznosci_online_BT.this, "Błąd:\n" + comm.errorText);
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
                                // The vector holds a single record here, but the background loop
                                // sends any number of records in order.
                                final Vector<String> ustawienia = new Vector<>();

                                String adres = eAdres.getText().toString();
                                // An empty field is replaced by twelve '0' characters, so it
                                // passes the length check instead of being rejected.
                                if ( TextUtils.isEmpty(adres) ) adres = "000000000000";

                                // Only the length is checked here. The characters are sent as
                                // typed.
                                if ( adres.length() != 12 )
                                {
                                    eAdres.requestFocus();
                                    globale.alert(stampa_ustawienia_lacznosci_online_BT.this, "Błędny adres");
                                    return;
                                }

                                // Inserts a colon after every two characters, for example
                                // "0011AABBCCDD" becomes "00:11:AA:BB:CC:DD". This is the reverse
                                // of the colon stripping done when the reply is loaded.
                                adres = adres.substring(0, 2) + ":" + adres.substring(2, 4) +
                                        ":" + adres.substring(4, 6) + ":" + adres.substring(6, 8) +
                                        ":" + adres.substring(8, 10) + ":" + adres.substring(10);

                                ustawienia.add("A" + numerModulu + "\u001e" + "CA" + globale.getCBValue(cBTWlaczony) + "\u001fB" + ePIN.getText().toString() + "\u001fC" + adres);

                                new AsyncTask<Void, Void, Boolean>()
                                {
                                    @Override
                                    protected void onPreExecute()
                                    {
                                        super.onPreExecute();
                                        globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_BT.this);
                                    }

                                    @Override
                                    protected Boolean doInBackground(Void... voids)
                                    {
                                        for ( String s : ustawienia )
                                        {
                                            // Stops at the first failed record and returns false.
                                            // Records sent before it are not undone.
                                            if ( ! comm.zapisUStawienOnline(s) ) return false;
                                        }

                                        return true;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean aBoolean)
                                    {
                                        super.onPostExecute(aBoolean);
                                        globale.koniecKomunikacji();

                                        if (globale.rozlaczonoPolaczenie) { finish(); return; }

                                        if ( aBoolean )
                                        {
                                            globale.alert(stampa_ustawienia_lacznosci_online_BT.this, "Ustawienia zapisano prawidłowo.");
                                        }
                                        else
                                        {
                                            globale.alert(stampa_ustawienia_lacznosci_online_BT.this, "Błąd:\n" + comm.errorText);
                                        }

                                    }
                                }.execute();
                            }
                        }
                );

        // Keeps the soft keyboard closed when the window gains focus, so opening the screen shows
        // the fields without the keyboard covering them.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // performClick runs the read listener at once, so the automatic read starts on every
        // create.
        bOdczyt.performClick();
    }

    private void wczytajUstawieniaBT(String wynik)
    {
        String[] parametry = wynik.split("\u001e");

        if (parametry.length > 1)
        {
            parametry = parametry[1].substring(1).split("\u001f");
            char typ;
            String wartosc;

            for ( String param : parametry )
            {
                // The first character of each piece is its tag and the rest is its value. Tags
                // other than A, B and C are ignored.
                typ = param.charAt(0);
                wartosc = param.substring(1);

                switch (typ)
                {
                    case 'A':
                        // Only the exact value "1" checks the box; any other value clears it.
                        cBTWlaczony.setChecked(wartosc.equals("1"));
                        break;

                    case 'B':
                        ePIN.setText(wartosc);
                        break;

                    case 'C':
                        // Colons are removed so the field returns to the twelve-character form
                        // that the write path checks and reformats.
                        eAdres.setText(wartosc.replace(":",""));
                        break;

                }
            }
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie)
        {
            // Only trzebaZamknac is reset, so a close request ends this screen alone.
            // rozlaczonoPolaczenie stays set for the screens beneath it.
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
