/*
 * Reads and writes the device's log-recording switches, one checkbox per log type. The read button
 * fetches a single settings string through comm.odczytUstawienLogow and sets each checkbox from
 * its records. The save button sends one record per editable checkbox through
 * comm.zapisUstawienLogow. Both buttons run as AsyncTasks between globale.trwaKomunikacja and
 * koniecKomunikacji, and report success or comm.errorText in an alert. When
 * globale.odczytujNaWejsciu is set, the settings are read as soon as the screen opens.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class LogiSettings extends BaseActivity {
    CheckBox cLogiTekstowe;
    CheckBox cLogiGSM;
    CheckBox cLogiETH;
    CheckBox cLogiWifi;
    CheckBox cLogiUP;
    CheckBox cLogiUSB;

    Button bOdczyt;
    Button bZapis;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logi_settings);

        cLogiTekstowe=(CheckBox)findViewById(R.id.cZapisLogowTekstowych);
        cLogiGSM=(CheckBox)findViewById(R.id.cZapisLogowGSM);
        cLogiETH=(CheckBox)findViewById(R.id.cZapisLogowETH);
        cLogiWifi=(CheckBox)findViewById(R.id.cZapisLogowWIFI);
        cLogiUP=(CheckBox)findViewById(R.id.cZapisLogowUP);
        cLogiUSB=(CheckBox)findViewById(R.id.cZapisLogowUSBPPP);

        bOdczyt=(Button)findViewById(R.id.bOdczytZDrukarki);
        bZapis=(Button)findViewById(R.id.bZapisDoDrukarki);

        // The text-log box only shows the device value: it is disabled, and the save list has no
        // record for its '"' key.
        cLogiTekstowe.setEnabled(false);

        bOdczyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element array lets the background call hand the settings string over to
                // onPostExecute.
                final String[] ustawienia=new String[1];
                new AsyncTask<Void, Void, Boolean>()
                {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(LogiSettings.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return comm.odczytUstawienLogow(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        globale.koniecKomunikacji();
                        // On a dropped connection the screen closes and the result is not handled
                        // or alerted.
                        if(globale.rozlaczonoPolaczenie) { finish(); return; }

                        if(aBoolean)
                        {
                            String[] parametry=ustawienia[0].split("\u001e");
                            for(String param: parametry)
                            {
                                char t=param.charAt(0);
                                String data= param.substring(1);
                                // Keys from '"' through ''' map in order to cLogiTekstowe,
                                // cLogiGSM, cLogiETH, cLogiWifi, cLogiUP and cLogiUSB. A value of
                                // exactly 1 ticks the box, so #1 ticks GSM and $0 clears ETH;
                                // unknown keys are ignored.
                                switch(t)
                                {
                                    case '"': cLogiTekstowe.setChecked(data.equals("1"));break;
                                    case '#': cLogiGSM.setChecked(data.equals("1"));break;
                                    case '$': cLogiETH.setChecked(data.equals("1"));break;
                                    case '%': cLogiWifi.setChecked(data.equals("1"));break;
                                    case '&': cLogiUP.setChecked(data.equals("1"));break;
                                    case '\'': cLogiUSB.setChecked(data.equals("1"));break;
                                }
                            }
                            globale.alert(LogiSettings.this, "Odczytano poprawnie");
                        }
                        else
                        {
                            globale.alert(LogiSettings.this, comm.errorText);
                        }

                    }
                }.execute();
            }
        });

        bZapis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void,Void,Boolean>()
                {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(LogiSettings.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The keys match the ones parsed on read; each value is globale.getBool
                        // applied to the checkbox state.
                        return comm.zapisUstawienLogow(new String[]{"#"+globale.getBool(cLogiGSM.isChecked()),
                                "$"+globale.getBool(cLogiETH.isChecked()),
                                "%"+globale.getBool(cLogiWifi.isChecked()),
                                "&"+globale.getBool(cLogiUP.isChecked()),
                                "'"+globale.getBool(cLogiUSB.isChecked())});
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        globale.koniecKomunikacji();
                        if(aBoolean)
                        {
                            globale.alert(LogiSettings.this, "Zapisano prawidłowo");
                        }
                        else
                        {
                            globale.alert(LogiSettings.this, comm.errorText);
                        }
                    }
                }.execute();
            }
        });

        // performClick runs the read listener at once on the UI thread, starting the same task as
        // a user tap.
        if(globale.odczytujNaWejsciu)bOdczyt.performClick();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart closes this screen when globale marks screens for closing or reports a dropped
        // connection.
        if(!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)return;

        globale.trzebaZamknac = false;

        finish();
    }
}
