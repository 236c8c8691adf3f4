/*
 * Collects product names typed one per line into a text field and sends them to comm.wydrukZBazy
 * on a background AsyncTask, then shows success or comm.errorText in an alert. Before sending, the
 * cleaned list is saved with globale.serializuj under plikDanych. When globale.odtwarzajDane is
 * set, onCreate reads that list back into the field. Calls to globale.trwaKomunikacja and
 * globale.koniecKomunikacji bracket the background call. onRestart closes the screen once
 * globale.trzebaZamknac or globale.rozlaczonoPolaczenie is set.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.Vector;

public class stampa_wydrukZBazy extends BaseActivity {
    private EditText poleNazw;
    /**
     * Key shared by the save in onClick and the restore in onCreate; if the two differ, the last
     * list is not restored.
     */
    private final String plikDanych="wydrukizBazy";

    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_wydruk_zbazy);
        poleNazw=(EditText)findViewById(R.id.tPoleNazwTowarow);
        ((Button) findViewById(R.id.buttonWydrukZBazy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vector<String> nazwyTowarowDOSprawdzenia=new Vector<String>();
                // Blank lines become empty strings, which the loop skips, so "A\n\nB" yields
                // ["A","B"].
                final String[] nazwyTowarow=poleNazw.getText().toString().split("\n");
                for(String nazwaTowar:nazwyTowarow)  {
                    if (!TextUtils.isEmpty(nazwaTowar)) {
                        // Lines longer than the limit keep only their first
                        // maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego characters.
                        if(nazwaTowar.length()>comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego)
                            nazwaTowar=nazwaTowar.substring(0,comm.maksymalnaDlugoscLiniiDlaGeneratoraPodstawowego);
                        nazwyTowarowDOSprawdzenia.add(nazwaTowar);
                    }
                }
                if(nazwyTowarowDOSprawdzenia.isEmpty()) {
                    globale.alert(stampa_wydrukZBazy.this,"Nie wpisano nazw!");
                    return;
                }
                // Saved before printing, so the list comes back even when the print fails.
                globale.serializuj(stampa_wydrukZBazy.this,plikDanych,nazwyTowarowDOSprawdzenia);

                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_wydrukZBazy.this);
                    }

                    protected Boolean doInBackground(Void... params)
                    {
                        return comm.wydrukZBazy(nazwyTowarowDOSprawdzenia);
                    }
                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        globale.koniecKomunikacji();
                        // finish() does not end this method, so it is left at once to keep the
                        // result alert off the closing screen.
                        if(globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }
                        if(aBoolean){
                            globale.alert(stampa_wydrukZBazy.this,"Wydrukowano prawidłowo");
                        }
                        else
                            globale.alert(stampa_wydrukZBazy.this,"Błąd:\n"+comm.errorText);
                    }
                }.execute();
            }
        });


        if(globale.odtwarzajDane) {
            @SuppressWarnings("unchecked")
            Vector<String> nazwyTowarow=(Vector<String>)globale.deserializuj(this,plikDanych);
             if(nazwyTowarow!=null){
                // The field is cleared first so restored lines replace the layout text; the
                // trailing newline after the last entry is harmless because split drops trailing
                // empty strings.
                poleNazw.setText("");
                for(int i=0;i<nazwyTowarow.size();i++)
                    poleNazw.append(nazwyTowarow.get(i) +"\n");
             }
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(!globale.trzebaZamknac&&!globale.rozlaczonoPolaczenie)
            return;
        // The flag is reset once consumed so the next screen restarted is not closed as well.
        globale.trzebaZamknac=false;
        finish();
    }

}
