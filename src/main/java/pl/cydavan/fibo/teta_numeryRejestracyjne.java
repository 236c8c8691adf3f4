package pl.cydavan.fibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

public class teta_numeryRejestracyjne extends BaseActivity {

    private ListView listaNumerow;
    ArrayList<String> opisPol;
    Hashtable<String,String> numery;
    private  ArrayAdapter<String> dane;
    int edytowanaPozycja=0;
    private int licznikNieznanychTaksometrow = 0;

    public static final int ILOSCTAKSOMETROW=200;

    String nazwaTaksometru (String numer){

        String nazwa;
        switch (numer) {
            case "1":
                nazwa = "CEZAR";
                break;
            default:
                nazwa = "Nieznany taksometr";
                break;
        }
        return nazwa;
    }

    String dajNumery(int pozycja){
        String numery[]=this.numery.get(opisPol.get(pozycja)).split("\u0000");
        return  numery[0]+", "+numery[1];
    }

    void odczytNumerow(){
        new AsyncTask<Void, Void, Boolean>() {
            final String[] daneNumerow =new String[ILOSCTAKSOMETROW];

            protected void onPreExecute() {
                globale.trwaKomunikacja(teta_numeryRejestracyjne.this);
            }

            protected Boolean doInBackground(Void... params) {
                for (int i = 1; i <= ILOSCTAKSOMETROW; i++) {
                    int nr = i;
                    String[] pola = new String[1];
                    if (!comm.odczytTaksometru(nr, pola)) return false;
                    daneNumerow[nr - 1] = pola[0];
                }
                return true;
            }

            protected void onPostExecute(Boolean wynik) {
                globale.koniecKomunikacji();
                if (wynik) {
                    boolean czyJestNoweHaslo=false;

                    for (String ciag : daneNumerow) {
                        licznikNieznanychTaksometrow++;
                        String[] pola = ciag.split("\u0000");
                        if (!pola[0].isEmpty() && !pola[1].isEmpty()) {
                            String opis = licznikNieznanychTaksometrow + ") "+ nazwaTaksometru(pola[2]);
                            if (pola.length > 3) opis = opis + " " + pola[3];
                            else czyJestNoweHaslo = true;
                            opisPol.add(opis);
                            numery.put(opis, pola[0] + '\u0000' + pola[1]);
                        }
                    }
                    if (!czyJestNoweHaslo){
                        opisPol.add("Nowy taksometr");
                        numery.put("Nowy taksometr", " \u0000 ");
                    }

                    dane=new ArrayAdapter<String>(teta_numeryRejestracyjne.this,
                            R.layout.linia_opisu_licznika,R.id.lolOpis,opisPol){
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View wiersz = super.getView(position, convertView, parent);
                            TextView tvOpis = (TextView)wiersz.findViewById(R.id.lolOpis);
                            TextView tvLicznik=(TextView)wiersz.findViewById(R.id.lolLicznik);
                            tvOpis.setText(opisPol.get(position));
                            tvLicznik.setText(dajNumery(position));
                            return wiersz;
                        }
                    };
                    listaNumerow = (ListView)findViewById(R.id.listaNumerow);
                    listaNumerow.setAdapter(dane);
                    listaNumerow.setOnItemClickListener((parent, view, position, id)->{
                        edytowanaPozycja=position;
                        Intent intent=new Intent(teta_numeryRejestracyjne.this, teta_edycja_numerow.class);
                        intent.putExtra("taksometr", opisPol.get(position));
                        intent.putExtra("numery", numery.get(opisPol.get(position)));
                        startActivityForResult(intent,1);
                    });
                }
                else
                    globale.alert(teta_numeryRejestracyjne.this,"Błąd:\n"+comm.errorText);
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_numery_rejestracyjne);

        opisPol=new ArrayList<String>();
        numery=new Hashtable<String, String>();
        odczytNumerow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1 && resultCode==RESULT_OK){
            String wynik=data.getExtras().getString("numery");
            numery.put(opisPol.get(edytowanaPozycja),wynik);
            dane.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac=false;
            finish();
        }
    }
}
