package pl.cydavan.fibo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

public class stampa_ustawienia_lacznosci_online_Wifi extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private Button bOdczyt, bZapis;
    private CheckBox cWifiWlaczone, cDHCPWlaczone, cTrybOszczedzaniaEnergii, cBramaDomyslna;
    private ImageButton bSzukajWifi1, bSzukajWifi2, bSzukajWifi3, bSzukajWifi4, bSzukajWifi5;
    private EditText eIP, eMaska, eBrama, eDNS1, eDNS2, eSSID1, eSSID2, eSSID3, eSSID4, eSSID5, eHaslo1, eHaslo2, eHaslo3, eHaslo4, eHaslo5;
    private Spinner sNumerSieci, sMocNadawania, sSzyfrowanie1, sSzyfrowanie2, sSzyfrowanie3, sSzyfrowanie4, sSzyfrowanie5, sNumerKluczaWEP1, sNumerKluczaWEP2,
            sNumerKluczaWEP3, sNumerKluczaWEP4, sNumerKluczaWEP5;
    /**
     * True only when numerModulu is 1. It only chooses the screen title.
     */
    private boolean modulWewnetrzny=false;
    /**
     * Set from the "TYP" extra in onCreate. It is passed to every read call and written as the
     * leading "A" field of every saved record.
     */
    private int numerModulu=1;
    /**
     * Spinner labels, padded with spaces for display. Each value is stored and sent as its
     * position plus one, so entry order sets the protocol code: the third entry of szyfrowania is
     * sent as 3.
     */
    private final String[] numerySieci={"  1  ","  2  ","  3  ","  4  ","  5  "};
    private final String[] moceNadawania={"  niska  ","  średnia  ","  wysoka  "};
    private final String[] szyfrowania={"  Brak szyfrowania  ","  Szyfrowanie WPA/WPA2  ","  Szyfrowanie WEP  "};
    private final String[] numeryKluczyWEP={"  1  ","  2  ","  3  ","  4  "};
    /**
     * Index i holds the widget for network i+1. onCreate fills these arrays, and onActivityResult,
     * wczytajUstawieniaWifi and the save handler rely on all four sharing that index.
     */
    private final EditText[] nazwySieci=new EditText[5];
    private final EditText[] haslaSieci=new EditText[5];
    private final Spinner[] szyfrowaniaSieci=new Spinner[5];
    private final Spinner[] numeryKluczySieci=new Spinner[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_ustawienia_lacznosci_online);

        // Defaults to 1 when the extra is missing, so the screen then treats the module as
        // internal.
        numerModulu=getIntent().getIntExtra("TYP",1);
        modulWewnetrzny=numerModulu==1;
        if(modulWewnetrzny){
            setTitle("Moduł wewnętrzny");
        }
        else{
            setTitle("Moduł zewnętrzny");
        }

        bOdczyt=findViewById(R.id.buttonUstawieniaLacznosciOnlineWifiOdczyt);
        bZapis=findViewById(R.id.buttonUstawieniaLacznosciOnlineWifiZapis);
        // Only the two button labels depend on this check. The read and write paths are the same
        // either way.
        if(comm.toJestKasaOnline()){
            bOdczyt.setText("Odczyt z kasy");
            bZapis.setText("Zapis do kasy");
        }
        cWifiWlaczone=findViewById(R.id.cOnlineWifiWlaczone);
        cDHCPWlaczone=findViewById(R.id.cOnlineDHCPWlaczone);
        cTrybOszczedzaniaEnergii=findViewById(R.id.cOnlineTrybOszczedzaniaEnergii);
        cBramaDomyslna=findViewById(R.id.cOnlineBramaDomyslna);
        bSzukajWifi1=findViewById(R.id.bSzukajWifi1);
        bSzukajWifi2=findViewById(R.id.bSzukajWifi2);
        bSzukajWifi3=findViewById(R.id.bSzukajWifi3);
        bSzukajWifi4=findViewById(R.id.bSzukajWifi4);
        bSzukajWifi5=findViewById(R.id.bSzukajWifi5);
        // The number passed becomes the array index and the request code for the search, so button
        // k fills SSID field k.
        bSzukajWifi1.setOnClickListener(view -> sprawdzSieci(0));
        bSzukajWifi2.setOnClickListener(view -> sprawdzSieci(1));
        bSzukajWifi3.setOnClickListener(view -> sprawdzSieci(2));
        bSzukajWifi4.setOnClickListener(view -> sprawdzSieci(3));
        bSzukajWifi5.setOnClickListener(view -> sprawdzSieci(4));
        eIP=findViewById(R.id.tOnlineWifiIP);
        eMaska=findViewById(R.id.tOnlineWifiMaska);
        eBrama=findViewById(R.id.tOnlineWifiBrama);
        eDNS1=findViewById(R.id.tOnlineWifiDNS1);
        eDNS2=findViewById(R.id.tOnlineWifiDNS2);
        eSSID1=findViewById(R.id.eOnlineSSID1);
        eSSID2=findViewById(R.id.eOnlineSSID2);
        eSSID3=findViewById(R.id.eOnlineSSID3);
        eSSID4=findViewById(R.id.eOnlineSSID4);
        eSSID5=findViewById(R.id.eOnlineSSID5);
        nazwySieci[0]=eSSID1;
        nazwySieci[1]=eSSID2;
        nazwySieci[2]=eSSID3;
        nazwySieci[3]=eSSID4;
        nazwySieci[4]=eSSID5;
        eHaslo1=findViewById(R.id.eOnlineHaslo1);
        eHaslo2=findViewById(R.id.eOnlineHaslo2);
        eHaslo3=findViewById(R.id.eOnlineHaslo3);
        eHaslo4=findViewById(R.id.eOnlineHaslo4);
        eHaslo5=findViewById(R.id.eOnlineHaslo5);
        haslaSieci[0]=eHaslo1;
        haslaSieci[1]=eHaslo2;
        haslaSieci[2]=eHaslo3;
        haslaSieci[3]=eHaslo4;
        haslaSieci[4]=eHaslo5;

        sNumerSieci =findViewById(R.id.sOnlineNumerSieci);
        // With onItemSelected, registering this listener only recolours the selected text.
        // Selections are read directly when saving.
        ArrayAdapter<String> listaNumerySieci=new ArrayAdapter<>(this,android.R.layout.simple_gallery_item,numerySieci);
        sNumerSieci.setAdapter(listaNumerySieci);
        sNumerSieci.setOnItemSelectedListener(this);

        ArrayAdapter<String> listaMoceNadawania=new ArrayAdapter<>(this,android.R.layout.simple_gallery_item,moceNadawania);
        sMocNadawania=findViewById(R.id.sOnlineMocNadawania);
        sMocNadawania.setAdapter(listaMoceNadawania);
        sMocNadawania.setOnItemSelectedListener(this);

        // One adapter instance is shared by all five encryption spinners, and later by all five
        // WEP key spinners. Each spinner keeps its own selection.
        ArrayAdapter<String> listaSzyfrowanie=new ArrayAdapter<>(this,android.R.layout.simple_gallery_item,szyfrowania);
        sSzyfrowanie1=findViewById(R.id.sOnlineSzyfrowanie1);
        sSzyfrowanie2=findViewById(R.id.sOnlineSzyfrowanie2);
        sSzyfrowanie3=findViewById(R.id.sOnlineSzyfrowanie3);
        sSzyfrowanie4=findViewById(R.id.sOnlineSzyfrowanie4);
        sSzyfrowanie5=findViewById(R.id.sOnlineSzyfrowanie5);
        sSzyfrowanie1.setAdapter(listaSzyfrowanie);
        sSzyfrowanie2.setAdapter(listaSzyfrowanie);
        sSzyfrowanie3.setAdapter(listaSzyfrowanie);
        sSzyfrowanie4.setAdapter(listaSzyfrowanie);
        sSzyfrowanie5.setAdapter(listaSzyfrowanie);
        sSzyfrowanie1.setOnItemSelectedListener(this);
        sSzyfrowanie2.setOnItemSelectedListener(this);
        sSzyfrowanie3.setOnItemSelectedListener(this);
        sSzyfrowanie4.setOnItemSelectedListener(this);
        sSzyfrowanie5.setOnItemSelectedListener(this);
        szyfrowaniaSieci[0]=sSzyfrowanie1;
        szyfrowaniaSieci[1]=sSzyfrowanie2;
        szyfrowaniaSieci[2]=sSzyfrowanie3;
        szyfrowaniaSieci[3]=sSzyfrowanie4;
        szyfrowaniaSieci[4]=sSzyfrowanie5;

        ArrayAdapter<String> listaKluczeWEP=new ArrayAdapter<>(this,android.R.layout.simple_gallery_item,numeryKluczyWEP);
        sNumerKluczaWEP1=findViewById(R.id.sOnlineNumerKluczaWEP1);
        sNumerKluczaWEP2=findViewById(R.id.sOnlineNumerKluczaWEP2);
        sNumerKluczaWEP3=findViewById(R.id.sOnlineNumerKluczaWEP3);
        sNumerKluczaWEP4=findViewById(R.id.sOnlineNumerKluczaWEP4);
        sNumerKluczaWEP5=findViewById(R.id.sOnlineNumerKluczaWEP5);
        sNumerKluczaWEP1.setAdapter(listaKluczeWEP);
        sNumerKluczaWEP2.setAdapter(listaKluczeWEP);
        sNumerKluczaWEP3.setAdapter(listaKluczeWEP);
        sNumerKluczaWEP4.setAdapter(listaKluczeWEP);
        sNumerKluczaWEP5.setAdapter(listaKluczeWEP);
        sNumerKluczaWEP1.setOnItemSelectedListener(this);
        sNumerKluczaWEP2.setOnItemSelectedListener(this);
        sNumerKluczaWEP3.setOnItemSelectedListener(this);
        sNumerKluczaWEP4.setOnItemSelectedListener(this);
        sNumerKluczaWEP5.setOnItemSelectedListener(this);
        numeryKluczySieci[0]=sNumerKluczaWEP1;
        numeryKluczySieci[1]=sNumerKluczaWEP2;
        numeryKluczySieci[2]=sNumerKluczaWEP3;
        numeryKluczySieci[3]=sNumerKluczaWEP4;
        numeryKluczySieci[4]=sNumerKluczaWEP5;

        bOdczyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read runs off the UI thread. onPreExecute and onPostExecute pair
                // trwaKomunikacja with koniecKomunikacji around it.
                AsyncTask<Void, Void, String[]> odczyt=new AsyncTask<Void, Void, String[]>() {
                    @Override
                    protected void onPreExecute() {
                        globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_Wifi.this);
                    }

                    @Override
                    protected String[] doInBackground(Void... voids) {
                        // The general settings are read first, with 0 as the first argument. The
                        // loop then reads networks 1 to 5. Any empty reply aborts the whole read
                        // with null, so no partial result reaches the widgets.
                        String rozmowaUstawienia=comm.odczytUstawienOnline(0,numerModulu);
                        // Slot 0 holds the general record, and slots 1 to 5 hold the network
                        // records in request order.
                        String[] wynik=new String[6];  //dane wynikowe dla postexecute, pierwsza pozycja to dane ogolne, pozostale to dane sieci
                        if(TextUtils.isEmpty(rozmowaUstawienia)) return null;
                        wynik[0]=rozmowaUstawienia;
                        for(int i=1;i<=5;i++){
                            rozmowaUstawienia=comm.odczytUstawienSieci(i,numerModulu);
                            if(TextUtils.isEmpty(rozmowaUstawienia)) return null;
                            wynik[i]=rozmowaUstawienia;
                        }
                        return wynik;
                    }

                    @Override
                    protected void onPostExecute(String[] dane_odebrane) {
                        super.onPostExecute(dane_odebrane);
                        globale.koniecKomunikacji();
                        // finish() is called when the connection-dropped flag is set. The method
                        // returns there, so the alerts below are not shown.
                        if(globale.rozlaczonoPolaczenie) { stampa_ustawienia_lacznosci_online_Wifi.this.finish(); return; }
                        if(dane_odebrane==null){
                            globale.alert(stampa_ustawienia_lacznosci_online_Wifi.this,"Błąd:\n"+comm.errorText);
                            return;
                        }

                        // Index 0 goes to the general parser and the others to the network parser.
                        // The network parser takes the target network from the record itself, not
                        // from i.
                        for(int i=0;i<dane_odebrane.length;i++){
                            String dane_sieci=dane_odebrane[i];
                            if(TextUtils.isEmpty(dane_sieci)){
                                globale.alert(stampa_ustawienia_lacznosci_online_Wifi.this,"Błąd:\n"+comm.errorText);
                                return;
                            }
                            if(i==0) wczytajUstawieniaSieci(dane_sieci);
                            else wczytajUstawieniaWifi(dane_sieci);
                        }
                        globale.alert(stampa_ustawienia_lacznosci_online_Wifi.this,"Ustawienia odczytano poprawnie");
                    }
                };
                odczyt.execute();
            }
        });

        bZapis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vector<String> ustawienia=new Vector<>();
                String ogolne="A"+numerModulu+'\u001e'+"BA"+ globale.getCBValue(cWifiWlaczone)+'\u001f'+'B'+ globale.getCBValue(cDHCPWlaczone)+'\u001f'+'C'+eIP.getText().toString()+'\u001f'+
                        'D'+eMaska.getText().toString()+'\u001f'+'E'+eBrama.getText().toString()+'\u001f'+'F'+eDNS1.getText().toString()+'\u001f'+
                        'G'+eDNS2.getText().toString()+'\u001f'+'H'+(sNumerSieci.getSelectedItemPosition()+1)+'\u001f'+'I'+(sMocNadawania.getSelectedItemPosition()+1)+'\u001f'+
                        'J'+globale.getCBValue(cTrybOszczedzaniaEnergii)+'\u001f'+'K'+globale.getCBValue(cBramaDomyslna);
                // The general record goes first, so it is also sent first.
                ustawienia.add(ogolne);
                for(int i=0;i<5;i++){
                    String dane="A"+numerModulu+'\u001e'+'G'+(i+1)+'\u001e'+"HA"+nazwySieci[i].getText().toString()+'\u001f'+'B'+haslaSieci[i].getText().toString()+'\u001f'+
                            'C'+(szyfrowaniaSieci[i].getSelectedItemPosition()+1)+'\u001f'+'D'+(numeryKluczySieci[i].getSelectedItemPosition()+1);
                    ustawienia.add(dane);
                }
                AsyncTask<Void,Void,Boolean> zapis=new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_ustawienia_lacznosci_online_Wifi.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // Records are sent in list order, and the first failed write stops the
                        // loop. Records already written before the failure are not undone, and the
                        // user only sees comm.errorText.
                        for(String dane_sieci:ustawienia){
                            boolean zapisano= comm.zapisUStawienOnline(dane_sieci);
                            if(!zapisano) return false;
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean succesfull) {
                        super.onPostExecute(succesfull);
                        globale.koniecKomunikacji();
                        // As in the read handler, a dropped connection calls finish() and the
                        // result alert does not run.
                        if(globale.rozlaczonoPolaczenie) { stampa_ustawienia_lacznosci_online_Wifi.this.finish(); return; }
                        if(succesfull){
                            globale.alert(stampa_ustawienia_lacznosci_online_Wifi.this,"Ustawienia zapisano prawidłowo.");
                        }
                        else{
                            globale.alert(stampa_ustawienia_lacznosci_online_Wifi.this,"Błąd:\n"+comm.errorText);
                        }
                    }
                };
                zapis.execute();
            }
        });

        // Keeps the soft keyboard hidden on entry, even though the layout has edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Triggers the read as soon as the screen is built, so the fields show the module's
        // current values rather than empty defaults.
        bOdczyt.performClick();
    }

    /**
     * Scanning is started only with fine location granted. The network index is used as the
     * permission request code, so onRequestPermissionsResult can resume the search for the same
     * field.
     */
    private void sprawdzSieci(int nr){
        if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},nr);
            return;
        }
        uruchomWyszukiwanie(nr);
    }

    private void uruchomWyszukiwanie(int nr){
        Intent wifi=new Intent(this,sieciWifi.class);
        // The request code is the SSID field index that onActivityResult writes into.
        startActivityForResult(wifi,nr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. requestCode indexes nazwySieci directly, so every activity
        // started for a result here must use a code from 0 to 4.
        if(resultCode== Activity.RESULT_OK){
            nazwySieci[requestCode].setText(data.getStringExtra("NAZWA"));
        }
    }

    private void wczytajUstawieniaSieci(String daneSieci){
        String[] rozbiteNaPola=daneSieci.split("\u001e");
        if(rozbiteNaPola.length>0){
            //Przypisanie poszczególnych cech
            String[] odiberaneDane=rozbiteNaPola[1].substring(1).split("\u001f");
            for(String nowaCecha : odiberaneDane){
                char znacznik=nowaCecha.charAt(0);
                String wartosc=nowaCecha.substring(1);
                switch(znacznik){
                    case 'A':
                        // Check boxes are ticked only for the exact value "1". Any other value
                        // clears them.
                        cWifiWlaczone.setChecked(wartosc.equals("1"));
                        break;
                    case 'B':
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
                    case 'H':
                        // Spinner values are 1-based on the wire: "H2" selects position 1, the
                        // second entry of numerySieci.
                        sNumerSieci.setSelection(Integer.parseInt(wartosc)-1);
                        break;
                    case 'I':
                        sMocNadawania.setSelection(Integer.parseInt(wartosc)-1);
                        break;
                    case 'J':
                        cTrybOszczedzaniaEnergii.setChecked(wartosc.equals("1"));
                        break;
                    case 'K':
                        cBramaDomyslna.setChecked(wartosc.equals("1"));
                        break;
                }
            }
        }
    }

    private void wczytajUstawieniaWifi(String daneSieci){
        String[] rozbiteNaPola=daneSieci.split("\u001e");
        if(rozbiteNaPola.length>0){
            // Drops the tag character of the second field and converts the number to a 0-based
            // array index: "G5" becomes 4. A number outside 1 to 5 would index past the arrays.
            int idxSieci=Integer.parseInt(rozbiteNaPola[1].substring(1))-1;
            //Przypisanie poszczególnych cech
            String[] odiberaneDane=rozbiteNaPola[2].substring(1).split("\u001f");
            for(String nowaCecha : odiberaneDane){
                char znacznik=nowaCecha.charAt(0);
                String wartosc=nowaCecha.substring(1);
                switch(znacznik){
                    case 'A':
                        nazwySieci[idxSieci].setText(wartosc);
                        break;
                    case 'B':
                        haslaSieci[idxSieci].setText(wartosc);
                        break;
                    case 'C':
                        // The encryption code is 1-based like the other spinners: "C3" selects
                        // position 2, the third szyfrowania entry.
                        szyfrowaniaSieci[idxSieci].setSelection(Integer.parseInt(wartosc)-1);
                        break;
                    case 'D':
                        numeryKluczySieci[idxSieci].setSelection(Integer.parseInt(wartosc)-1);
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as a refusal and shows the alert. When permission is
        // granted, requestCode carries the network index set in sprawdzSieci.
        if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            uruchomWyszukiwanie(requestCode);
        }
        else{
            globale.alert(this,"Ponieważ nie przyznano uprawnień do lokalizacji, wyszukiwanie sieci nie jest możliwe");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The screen stays open unless one of the two flags is set. Only trzebaZamknac is cleared
        // before finishing, so rozlaczonoPolaczenie remains set for other screens.
        if(!globale.trzebaZamknac&&!globale.rozlaczonoPolaczenie) return;
        globale.trzebaZamknac=false;
        this.finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if(adapterView!=null){
            // Child 0 of a spinner is the view showing the current selection. Recolouring it after
            // each selection keeps the displayed text in kolorSpinnera.
            TextView tv=(TextView)adapterView.getChildAt(0);
            tv.setTextColor(getResources().getColor(R.color.kolorSpinnera));
        }
    }

    /**
     * No action is needed when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
