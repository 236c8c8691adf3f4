/*
 * Edits twelve goods slots, each a name plus a VAT rate picked from a spinner, and exchanges them
 * with the other side through comm. On start, odczytStawek fetches the rate list and builds
 * listaStawek, which fills every spinner. It may then restore the last saved slots from a local
 * file and may start a read. The read button loads all twelve goods in the background and maps
 * each rate code to a spinner position. The write button validates the slots, saves them locally,
 * turns each label back into a rate code and sends the goods one by one. Slot i in nazwy and
 * stawki is goods number i+1.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

public class teta_stawkiTowarow extends BaseActivity {
    /**
     * Sizes both view arrays and bounds every loop; comm numbers the goods from 1 to this value.
     */
    public static final int ILOSCTOWAROW = 12;
    /**
     * Parallel to stawki: index i of both arrays belongs to the same goods slot.
     */
    EditText[] nazwy = new EditText[ILOSCTOWAROW];
    Spinner[] stawki = new Spinner[ILOSCTOWAROW];
    EditText eT1, eT2, eT3,eT4, eT5, eT6, eT7, eT8, eT9, eT10, eT11, eT12;
    Spinner sT1, sT2, sT3, sT4, sT5, sT6, sT7, sT8, sT9, sT10, sT11, sT12;
    /**
     * File name used by globale.serializuj when writing and by deserializuj when restoring the
     * screen.
     */
    final String plikDanychTowarow="listaTowarowTeta";
    /**
     * Spinner labels, with index 0 always "Niezdefiniowana"; it stays null until the rate read
     * succeeds, and spinner positions index into it.
     */
    Vector<String> listaStawek;

    /**
     * Kept as a field so odczytStawek can trigger a read with performClick.
     */
    Button bOdczyt;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_stawki_towarow);

        eT1 = (EditText) findViewById(R.id.eTowar1);
        eT2 = (EditText) findViewById(R.id.eTowar2);
        eT3 = (EditText) findViewById(R.id.eTowar3);
        eT4 = (EditText) findViewById(R.id.eTowar4);
        eT5 = (EditText) findViewById(R.id.eTowar5);
        eT6 = (EditText) findViewById(R.id.eTowar6);
        eT7 = (EditText) findViewById(R.id.eTowar7);
        eT8 = (EditText) findViewById(R.id.eTowar8);
        eT9 = (EditText) findViewById(R.id.eTowar9);
        eT10 = (EditText) findViewById(R.id.eTowar10);
        eT11 = (EditText) findViewById(R.id.eTowar11);
        eT12 = (EditText) findViewById(R.id.eTowar12);
        // The arrays let the loops below reach slot i instead of twelve separate fields.
        nazwy[0] = eT1;
        nazwy[1] = eT2;
        nazwy[2] = eT3;
        nazwy[3] = eT4;
        nazwy[4] = eT5;
        nazwy[5] = eT6;
        nazwy[6] = eT7;
        nazwy[7] = eT8;
        nazwy[8] = eT9;
        nazwy[9] = eT10;
        nazwy[10] = eT11;
        nazwy[11] = eT12;

        sT1 = (Spinner) findViewById(R.id.sTowar1);
        sT2 = (Spinner) findViewById(R.id.sTowar2);
        sT3 = (Spinner) findViewById(R.id.sTowar3);
        sT4 = (Spinner) findViewById(R.id.sTowar4);
        sT5 = (Spinner) findViewById(R.id.sTowar5);
        sT6 = (Spinner) findViewById(R.id.sTowar6);
        sT7 = (Spinner) findViewById(R.id.sTowar7);
        sT8 = (Spinner) findViewById(R.id.sTowar8);
        sT9 = (Spinner) findViewById(R.id.sTowar9);
        sT10 = (Spinner) findViewById(R.id.sTowar10);
        sT11 = (Spinner) findViewById(R.id.sTowar11);
        sT12 = (Spinner) findViewById(R.id.sTowar12);
        stawki[0] = sT1;
        stawki[1] = sT2;
        stawki[2] = sT3;
        stawki[3] = sT4;
        stawki[4] = sT5;
        stawki[5] = sT6;
        stawki[6] = sT7;
        stawki[7] = sT8;
        stawki[8] = sT9;
        stawki[9] = sT10;
        stawki[10] = sT11;
        stawki[11] = sT12;

        bOdczyt=(Button) findViewById(R.id.buttonTowaryOdczyt);
        bOdczyt.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                new AsyncTask<Void, Void, Boolean>() {
                    // Filled on the background thread and read on the UI thread; each entry is the
                    // name and the rate code joined by a NUL character.
                    final String[] towary = new String[ILOSCTOWAROW];
                    @Override protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(teta_stawkiTowarow.this);
                    }
                    @Override
                    protected Boolean doInBackground(Void... p) {
                        boolean result=true;
                        String[] odczyt=new String[2];
                        // Goods i lands in slot i-1. The first failed read stops the loop and
                        // leaves later slots null, so slots are filled only when every read
                        // succeeded.
                        for (int i=1;i<=ILOSCTOWAROW;i++) {
                            if (!comm.odczytTowaru(i, odczyt)) {
                                result=false;
                                break;
                            }
                            else towary[i-1] = odczyt[0]+'\0'+odczyt[1];
                        }
                        return result;
                    }
                    @Override protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        globale.koniecKomunikacji();
                        // finish does not return from this method, so it is left at once and the
                        // result below is not shown.
                        if (globale.rozlaczonoPolaczenie) { finish(); return; }
                        if (result) {
                            for (int i=0;i<ILOSCTOWAROW;i++) {
                                // Splitting on NUL undoes the join from doInBackground, giving
                                // name and rate code.
                                String[] tmp=towary[i].split("\0");
                                nazwy[i].setText(tmp[0]);
                                stawki[i].setSelection(znajdzIndex(tmp[1]));
                            }
                            globale.alert(teta_stawkiTowarow.this, "Towary odczytano prawidłowo");
                        }
                        else globale.alert(teta_stawkiTowarow.this, "Błąd:\n"+comm.errorText);
                    }
                    // Maps a rate code to a spinner position. "-" gives 0, "R" looks for the label
                    // starting with R, and "nR" for the label starting with the character 64+n
                    // followed by R. A number n becomes the character 64+n, so "2"
                    // becomes 'B', and the first label starting with it is chosen; no match or no
                    // rate list gives 0.
                    int znajdzIndex(String s) {
                        if (s.equals("-") || listaStawek==null) return 0;
                        String szukany;
                        if (s.equals("R")) szukany="R";
                        else if (s.indexOf('R')>=0) szukany=(char)(64+Integer.parseInt(s.substring(0,s.indexOf('R'))))+"R";
                        else szukany=String.valueOf((char)(64+Integer.parseInt(s)));
                        for (int i=0;i<listaStawek.size();i++)
                            if(listaStawek.get(i).startsWith(szukany)) return i;
                        return 0;
                    }
                }.execute();
            }
        });

        findViewById(R.id.buttonTowaryZapis).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int st; String nz;
                String inStr="";
                for (int i=0;i<ILOSCTOWAROW;i++) {
                    EditText eNazwa=nazwy[i];
                    nz=eNazwa.getText().toString();
                    // Validation stops at the first empty name or undefined rate, focuses that
                    // field and returns before anything is saved or sent.
                    if (TextUtils.isEmpty(nz)) {
                        globale.alert(teta_stawkiTowarow.this, "Pusta nazwa towaru");
                        eNazwa.requestFocus();
                        return;
                    }
                    Spinner sStawka=stawki[i];
                    st=sStawka.getSelectedItemPosition();
                    if (st<=0) {
                        globale.alert(teta_stawkiTowarow.this, "Stawka nie moze być niezdefiniowana");
                        sStawka.requestFocus();
                        return;
                    }
                    // The local copy stores the spinner position, not the rate code: each line is
                    // name, NUL, position, newline, and odczytStawek reads it back by position.
                    inStr += nz + '\0' + st + '\n';
                }
                // Saved before sending, so the local copy is kept even if the send fails.
                globale.serializuj(teta_stawkiTowarow.this, plikDanychTowarow, inStr);
                // zapis do teta
                new AsyncTask<Void, Void, Boolean>() {
                    final String[] towary = new String[ILOSCTOWAROW];
                    @Override protected void onPreExecute() {
                        super.onPreExecute();
                        // Built on the UI thread because it reads the views; the background step
                        // only uses these strings.
                        for (int i=0;i<ILOSCTOWAROW;i++) {
                            String nz=nazwy[i].getText().toString();
                            String st=(String)stawki[i].getSelectedItem();
                            String result;
                            // Turns a label back into a rate code. The label starting with R gives
                            // "R", a label "BR= x%" gives "2R" because 'B'-64 is 2, and a plain
                            // "C= x%" gives "3".
                            if (st.indexOf('R')>=0) {
                                if (st.charAt(0)=='R') result="R";
                                else {
                                    int nr=st.charAt(0)-64;
                                    result=nr+"R";
                                }
                            } else result=String.valueOf(st.charAt(0)-64);
                            towary[i] = nz+'\0'+result;
                        }
                        globale.trwaKomunikacja(teta_stawkiTowarow.this);
                    }
                    @Override
                    protected Boolean doInBackground(Void... p) {
                        // Stops at the first goods that fails, so earlier goods stay sent and
                        // later ones are not sent.
                        for (int i=0;i<ILOSCTOWAROW;i++) {
                            String[] tmp=towary[i].split("\0");
                            if (!comm.zapisTowaru(i+1,tmp[0],tmp[1])) return false;
                        }
                        return true;
                    }
                    @Override protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        globale.koniecKomunikacji();
                        if (globale.rozlaczonoPolaczenie) { finish(); return; }
                        if (result) globale.alert(teta_stawkiTowarow.this, "Towary zapisano prawidłowo");
                        else globale.alert(teta_stawkiTowarow.this, "Błąd:\n"+comm.errorText);
                    }
                }.execute();
            }
        });

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Runs after every spinner is stored in stawki, because its result is applied to all of
        // them.
        odczytStawek();
    }

    /**
     * Reads the rate list in the background and then configures the spinners. When the read fails,
     * it only shows the error and leaves the spinners without an adapter.
     */
    void odczytStawek() {
        new AsyncTask<Void, Void, Boolean>() {
            // A one-element array serves as an out-parameter that comm.odczytStawekVAT fills with
            // the reply.
            final String[] lancuchStawek = new String[1];
            @Override protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected Boolean doInBackground(Void... p) {
                return comm.odczytStawekVAT(lancuchStawek);
            }
            @Override protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (globale.rozlaczonoPolaczenie) { finish(); return; }
                if (result) {
                    // odpowiedz pocieta jest na substring po RS
                    String[] opisyStawek=lancuchStawek[0].split(Character.toString((char)30));
                    listaStawek=new Vector<>();
                    // Placeholder at position 0, which the write check rejects.
                    listaStawek.add("Niezdefiniowana");
                    for (int i=0;i<opisyStawek.length;i++) {
                        // The first character names the rate and the rest is its value; a value of
                        // "?" is left out in every case.
                        String s=opisyStawek[i], nazwa=s.substring(0,1), stawka=s.substring(1);
                        // Letters outside A to O match no case and are dropped.
                        switch (s.charAt(0)) {
                            case 'A': case 'B': case 'C': case 'D': case 'E': case 'F': case 'G':
                                if (!stawka.equals("?")) {
                                    if (stawka.equals("=")) listaStawek.add(nazwa+"= zwolniona");
                                    else listaStawek.add(nazwa+"= "+stawka+'%');
                                }
                                break;
                            case 'H': case 'I': case 'J': case 'K': case 'L': case 'M': case 'N':
                                if (!stawka.equals("?")) {
                                    // zmiana stawki ryczaltowanych na <stawka>R
                                    listaStawek.add((char)(nazwa.charAt(0)-7)+"R= "+stawka+'%');
                                }
                                break;
                            case 'O': // ryczalt
                                if (!stawka.equals("?")) {
                                    // Only the value "=" adds this entry. It is the only label
                                    // starting with R, which the write path maps to "R".
                                    if (stawka.equals("=")) listaStawek.add("R= RYCZAŁT");
                                }
                                break;
                        }
                    }

                    // One adapter is shared by all twelve spinners, so they all show the same
                    // labels.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(teta_stawkiTowarow.this, android.R.layout.simple_gallery_item, listaStawek);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    for (Spinner sp:stawki) {
                        sp.setAdapter(dataAdapter);
                        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            // Recolours the view of the selected item on every selection.
                            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (view != null) ((TextView)view).setTextColor(getResources().getColor(R.color.kolorSpinnera));
                            }
                            @Override public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }

                    // Restores the slots from the local copy written by the write button, line by
                    // line, in slot order.
                    if (globale.odtwarzajDane) {
                        String plik = (String)globale.deserializuj(teta_stawkiTowarow.this, plikDanychTowarow);
                        if (plik!=null) {
                            String[] towary = plik.split("\n");
                            int idx=0;
                            for (String towarStr:towary) {
                                String[] xx=towarStr.split("\0");
                                nazwy[idx].setText( xx[0] );
                                // The saved position is applied only if it exists in the new list;
                                // a position past the end leaves the spinner on its current item.
                                int id=Integer.parseInt(xx[1]);
                                if (listaStawek.size()>id) stawki[idx].setSelection(id);
                                idx++;
                            }
                        }
                    }

                    // The read starts only here, after listaStawek exists, because znajdzIndex
                    // needs it.
                    if (globale.odczytujNaWejsciu) bOdczyt.performClick();
                } else globale.alert(teta_stawkiTowarow.this, "Błąd:\n"+comm.errorText);
            }
        }.execute();
    }

    /**
     * When the user returns to this screen it stays open unless trzebaZamknac or
     * rozlaczonoPolaczenie is set. trzebaZamknac is cleared before finishing, so it closes only
     * one screen.
     */
    @Override protected void onRestart() {
        super.onRestart();
        if (!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie) return;
        globale.trzebaZamknac=false;
        finish();
    }
}
