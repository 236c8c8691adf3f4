package pl.cydavan.fibo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class teta_kierowcy extends BaseActivity implements AdapterView.OnItemSelectedListener {

    final String plikKierowcow="teta_kierowcy";
    final String plikKasjerow="k10_kasjerzy";
    String dane_rodzaje[]={"1) KIEROWCA","2) STARSZY KIEROWCA","3) ADMINISTRATOR", "4) KIEROWNIK", "5) ", "6) ", "7) " , "8) "};
    String dane_rodzajeK10[]={"1) KASJER","2) STARSZY KASJER","3) ADMINISTRATOR", "4) KIEROWNIK", "5) ", "6) ", "7) " , "8) "};
    volatile boolean synchDoRodzajow=false;

    EditText eKierowca1, eKierowca2, eKierowca3, eKierowca4, eKierowca5, eKierowca6, eKierowca7, eKierowca8, eKierowca9, eKierowca10;
    EditText eHaslo1, eHaslo2, eHaslo3, eHaslo4, eHaslo5, eHaslo6, eHaslo7, eHaslo8, eHaslo9, eHaslo10;
    Spinner sRodzaj1, sRodzaj2, sRodzaj3, sRodzaj4, sRodzaj5, sRodzaj6, sRodzaj7, sRodzaj8, sRodzaj9, sRodzaj10;
    public static final int ILOSCKIEROWCOW=10;
    EditText kierowcy[];
    EditText hasla[];
    Spinner rodzaje[];
    boolean tojestK10;
    ArrayAdapter<String> adapter;

    Button bOdczyt;
    Button bZapis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_kierowcy);

        eKierowca1 = (EditText)findViewById(R.id.eKieorwca1);
        eKierowca2=(EditText)findViewById(R.id.eKieorwca2);
        eKierowca3=(EditText)findViewById(R.id.eKieorwca3);
        eKierowca4=(EditText)findViewById(R.id.eKieorwca4);
        eKierowca5=(EditText)findViewById(R.id.eKieorwca5);
        eKierowca6=(EditText)findViewById(R.id.eKieorwca6);
        eKierowca7=(EditText)findViewById(R.id.eKieorwca7);
        eKierowca8=(EditText)findViewById(R.id.eKieorwca8);
        eKierowca9=(EditText)findViewById(R.id.eKieorwca9);
        eKierowca10=(EditText)findViewById(R.id.eKieorwca10);
        kierowcy=new EditText[ILOSCKIEROWCOW];
        kierowcy[0]=eKierowca1;
        kierowcy[1]=eKierowca2;
        kierowcy[2]=eKierowca3;
        kierowcy[3]=eKierowca4;
        kierowcy[4]=eKierowca5;
        kierowcy[5]=eKierowca6;
        kierowcy[6]=eKierowca7;
        kierowcy[7]=eKierowca8;
        kierowcy[8]=eKierowca9;
        kierowcy[9]=eKierowca10;

        eHaslo1 = (EditText)findViewById(R.id.eHaslo1);
        eHaslo2=(EditText)findViewById(R.id.eHaslo2);
        eHaslo3=(EditText)findViewById(R.id.eHaslo3);
        eHaslo4=(EditText)findViewById(R.id.eHaslo4);
        eHaslo5=(EditText)findViewById(R.id.eHaslo5);
        eHaslo6=(EditText)findViewById(R.id.eHaslo6);
        eHaslo7=(EditText)findViewById(R.id.eHaslo7);
        eHaslo8=(EditText)findViewById(R.id.eHaslo8);
        eHaslo9=(EditText)findViewById(R.id.eHaslo9);
        eHaslo10=(EditText)findViewById(R.id.eHaslo10);
        hasla=new EditText[ILOSCKIEROWCOW];
        hasla[0]=eHaslo1;
        hasla[1]=eHaslo2;
        hasla[2]=eHaslo3;
        hasla[3]=eHaslo4;
        hasla[4]=eHaslo5;
        hasla[5]=eHaslo6;
        hasla[6]=eHaslo7;
        hasla[7]=eHaslo8;
        hasla[8]=eHaslo9;
        hasla[9]=eHaslo10;

        sRodzaj1=(Spinner)findViewById(R.id.sRodzajKierowcy1);
        sRodzaj2=(Spinner)findViewById(R.id.sRodzajKierowcy2);
        sRodzaj3=(Spinner)findViewById(R.id.sRodzajKierowcy3);
        sRodzaj4=(Spinner)findViewById(R.id.sRodzajKierowcy4);
        sRodzaj5=(Spinner)findViewById(R.id.sRodzajKierowcy5);
        sRodzaj6=(Spinner)findViewById(R.id.sRodzajKierowcy6);
        sRodzaj7=(Spinner)findViewById(R.id.sRodzajKierowcy7);
        sRodzaj8=(Spinner)findViewById(R.id.sRodzajKierowcy8);
        sRodzaj9=(Spinner)findViewById(R.id.sRodzajKierowcy9);
        sRodzaj10=(Spinner)findViewById(R.id.sRodzajKierowcy10);
        rodzaje=new Spinner[ILOSCKIEROWCOW];
        rodzaje[0]=sRodzaj1;
        rodzaje[1]=sRodzaj2;
        rodzaje[2]=sRodzaj3;
        rodzaje[3]=sRodzaj4;
        rodzaje[4]=sRodzaj5;
        rodzaje[5]=sRodzaj6;
        rodzaje[6]=sRodzaj7;
        rodzaje[7]=sRodzaj8;
        rodzaje[8]=sRodzaj9;
        rodzaje[9]=sRodzaj10;


        Intent intent=getIntent();
        tojestK10=intent.getBooleanExtra("k10", false);
        if (tojestK10) {
            setTitle("Kasjerzy");
            for (EditText edit: kierowcy)
                edit.setHint("Nazwa kasjera");
            for (EditText edit: hasla)
                edit.setHint("Hasło kasjera");
        }

        {
            if (!tojestK10) {
                adapter = new ArrayAdapter<String>(this, android.R.layout.simple_gallery_item, dane_rodzaje);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            } else {
                adapter = new ArrayAdapter<String>(this, android.R.layout.simple_gallery_item, dane_rodzajeK10);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            }
            for (Spinner spinner : rodzaje) {
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(this);
                if (tojestK10) spinner.setPrompt("Rodzaj kasjera");
                else spinner.setPrompt("Rodzaj kierowcy");
            }
        }

        bOdczyt=(Button)findViewById(R.id.buttonOdczytKierowcow);
        bZapis=(Button)findViewById(R.id.buttonZapisKierowcow);

        bOdczyt.setOnClickListener(v -> {
            new AsyncTask<Void, Void, Boolean>() {
                final String[] daneZKasy = new String[ILOSCKIEROWCOW];

                protected void onPreExecute() {
                    globale.trwaKomunikacja(teta_kierowcy.this);
                }

                protected Boolean doInBackground(Void... params) {
                    // czekanie na zakonczenie odczytu nazw rodzajow
                    while (synchDoRodzajow)
                        SystemClock.sleep(50);
                    for (int i = 1; i <= ILOSCKIEROWCOW; i++) {
                        int nr = i;
                        String[] pola = new String[3];
                        if (!comm.odczytKierowcy(nr, pola)) return false;
                        daneZKasy[nr - 1] = pola[0] + '\0' + pola[1] + '\0' + pola[2];
                    }
                    return true;
                }

                protected void onPostExecute(Boolean wynik) {
                    globale.koniecKomunikacji();
                    if (wynik) {
                        for (int i = 0; i < ILOSCKIEROWCOW; i++) {
                            String[] pola = daneZKasy[i].split("\u0000");
                            kierowcy[i].setText(pola[0]);
                            hasla[i].setText(pola[1]);
                            rodzaje[i].setSelection(Integer.parseInt(pola[2]) - 1);
                        }
                        for (Spinner spinner : rodzaje)
                            ((TextView) spinner.getChildAt(0)).setTextColor(Color.YELLOW);

                        if (tojestK10)
                            globale.alert(teta_kierowcy.this, "Dane kasjerów zostały odczytane");
                        else
                            globale.alert(teta_kierowcy.this, "Dane kierowców zostały odczytane");
                    } else
                        globale.alert(teta_kierowcy.this, "Błąd:\n" + comm.errorText);
                }
            }.execute();
        });

        bZapis.setOnClickListener(v -> {
            new AsyncTask<Void, Void, Boolean>() {
                final String[] _nazwy = new String[ILOSCKIEROWCOW];
                final String[] _hasla = new String[ILOSCKIEROWCOW];
                final int[] _rodzaje = new int[ILOSCKIEROWCOW];

                protected void onPreExecute() {
                    globale.trwaKomunikacja(teta_kierowcy.this);
                    for (int i = 0; i < ILOSCKIEROWCOW; i++) {
                        _nazwy[i] = kierowcy[i].getText().toString();
                        _hasla[i] = hasla[i].getText().toString();
                        _rodzaje[i] = rodzaje[i].getSelectedItemPosition() + 1;
                    }
                    Object dane[] = {_nazwy, _hasla, _rodzaje};

                    globale.serializuj(teta_kierowcy.this, tojestK10 ? plikKasjerow : plikKierowcow, dane);
                }

                protected Boolean doInBackground(Void... params) {
                    for (int i = 0; i < ILOSCKIEROWCOW; i++)
                        if (TextUtils.isEmpty(_nazwy[i])) {
                            if (!comm.kasowanieKierowcy(i + 1)) return false;
                        } else if (!comm.zapisKierowcy(i + 1, _nazwy[i], _hasla[i], _rodzaje[i]))
                            return false;
                    return true;
                }

                protected void onPostExecute(Boolean wynik) {
                    globale.koniecKomunikacji();
                    if (wynik)
                        if (tojestK10)
                            globale.alert(teta_kierowcy.this, "Dane kasjerów zostały zapisane prawidłowo");
                        else
                            globale.alert(teta_kierowcy.this, "Dane kierowców zostały zapisane prawidłowo");
                    else
                        globale.alert(teta_kierowcy.this, "Błąd:\n" + comm.errorText);
                }
            }.execute();
        });

        odczytRodzajow();
        if (globale.odtwarzajDane) {
            Object dane[];
            if (tojestK10)
                dane = (Object[]) globale.deserializuj(this, plikKasjerow);
            else
                dane = (Object[]) globale.deserializuj(this, plikKierowcow);
            if (dane != null) {
                String[] nazwy = (String[]) dane[0];
                String[] haslo = (String[]) dane[1];
                int[] rodzajeNr = (int[]) dane[2];
                for (int i = 0; i < ILOSCKIEROWCOW; i++) {
                    kierowcy[i].setText(nazwy[i]);
                    hasla[i].setText(haslo[i]);
                    rodzaje[i].setSelection(rodzajeNr[i] - 1);
                }
            }
        }
        if (globale.odczytujNaWejsciu)
            bOdczyt.performClick();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    void odczytRodzajow(){
        synchDoRodzajow=true;
        new AsyncTask<Void, Void, Boolean>() {
            final String[] nazwyRodzajow=new String[8];

            protected void onPreExecute() {
                if (!globale.odczytujNaWejsciu)
                    globale.trwaKomunikacja(teta_kierowcy.this);
            }

            protected Boolean doInBackground (Void ... params){
                String[] pola=new String[3];
                for (int i=0;i<8;i++) {
                    int nr=i+1;
                    if (!comm.odczytRodzaju(nr,pola))
                        return false;
                    nazwyRodzajow[i]=pola[0];
                }
                return true;
            }

            protected void onPostExecute (Boolean wynik){
                if (!globale.odczytujNaWejsciu)
                    globale.koniecKomunikacji();
                if (wynik)
                    for (int i=0;i<8;i++)
                        (tojestK10 ? dane_rodzajeK10 : dane_rodzaje)[i]=(i+1)+") "+nazwyRodzajow[i];
                else
                    globale.alert(teta_kierowcy.this,"Błąd odczytu rodzajów:\n"+comm.errorText);
                synchDoRodzajow=false;
                adapter.notifyDataSetChanged();
                for (Spinner spinner: rodzaje)
                    ((TextView)spinner.getChildAt(0)).setTextColor(Color.YELLOW);
            }
        }.execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac=false;
            finish();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.kolorSpinnera));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
