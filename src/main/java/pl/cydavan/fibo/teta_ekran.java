/*
 * Lets the user set up what each of 16 display fields shows on one of three device screens, chosen
 * by the "typ" intent extra, and read, save, delete or restore that layout on the device through
 * comm. At startup odczytNazwPlikow lists the files in the device's "taxi" directory and builds
 * one shared option list: the names allowed for this screen, then one "Grafika (name)" entry per
 * file. Every spinner gets that list. Field settings pass between the spinners, the device and
 * local storage as "code\0text" strings, where code is a 1-based index into polaEkranu. The string
 * for field n sits at index n-1. The read and save handlers and wczytajDane convert between those
 * strings and spinner positions.
 */
package pl.cydavan.fibo;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

public class teta_ekran extends BaseActivity implements AdapterView.OnItemSelectedListener{

    /**
     * Base of the local storage key; typFunkcji is appended so each screen type keeps its own
     * saved layout, for example "teta_ekran1".
     */
    private final String nazwaPliku = "teta_ekran";

    private Button bOdczyt,bZapis,bKasowanie,bPrzywrocenie;
    private Spinner bPole1,bPole2,bPole3,bPole4,bPole5,bPole6,bPole7,bPole8,bPole9,bPole10,bPole11,bPole12,bPole13,bPole14,bPole15,bPole16;
    /**
     * Spinners in field order: sPola[i-1] holds the setting sent to or read from the device as
     * field number i.
     */
    private final Spinner[] sPola = new Spinner[16];

    private final Vector<infoOpliku> listaGrafik = new Vector<>();

    /**
     * Screen type from the intent. Any value other than EKRAN_BRAK_KURSU or EKRAN_POCZATEK_KURSU
     * is handled as the EKRAN_KURS screen, both for the title and for the list of allowed names.
     */
    private int typFunkcji;

    public final static int EKRAN_BRAK_KURSU = 1;
    public final static int EKRAN_POCZATEK_KURSU = 2;
    public final static int EKRAN_KURS = 3;

    /**
     * Must match the length of sPola, since the read, save and restore loops index sPola with
     * field numbers 1..ILOSC_POL.
     */
    public final static int ILOSC_POL = 16;

    /**
     * Position plus one is the numeric code stored on the device, so the order must not change;
     * "Grafika" is code 16, which the save and load code handle on their own with the file name as
     * the text part.
     */
    private final String[] polaEkranu = new String[]{
            "Pole puste","Stan kursu","Aktualna data i czas","Aktualna opłata",
            "Pozycja taksometru","Dystans","Czas jazdy","Nazwa korporacji",
            "Rabat","Cena umowna","Klawisz NIP KLIENTA","Klawisz LISTA RABATÓW","Klawisz RABAT","Klawisz CENA UMOWNA",
            "Klawisz ANULOWANIE KURSU","Grafika","Klawisz POZIOM PODŚWIETLENIA"
    };

    /**
     * 1-based codes into polaEkranu that may be chosen on each screen type; their order sets the
     * order of entries in the spinners.
     */
    private final int[] dozwolonePolaBrakKursu = new int[]{
            1,2,3,8,11,12,13,14,17
    };
    private final int[] dozwolonePolaPoczatekKursu = new int[]{
            1,2,3,4, 5,6,7,8, 11,12,13,14, 15,17
    };
    private final int[] dozwolonePolaKurs = new int[]{
            1,2,3,4,5,6,7,8, 9,10,11, 17
    };

    /**
     * Options shown in every spinner. A spinner position is an index here, not a code, so
     * wczytajDane maps codes to positions by comparing names.
     */
    private final Vector<String> nazwyFunkcji = new Vector<>();

    private Vector<infoOpliku> plikiZKasy = new Vector<>();

    /**
     * When false, a successful read skips its confirmation alert; the delete and restore handlers
     * clear it before starting their follow-up read.
     */
    private boolean pokazInfo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_ekran);

        //ZMIENNE
        typFunkcji = getIntent().getIntExtra("typ",EKRAN_BRAK_KURSU);


        bPole1 = findViewById(R.id.sPole1);
        bPole2 = findViewById(R.id.sPole2);
        bPole3 = findViewById(R.id.sPole3);
        bPole4 = findViewById(R.id.sPole4);
        bPole5 = findViewById(R.id.sPole5);
        bPole6 = findViewById(R.id.sPole6);
        bPole7 = findViewById(R.id.sPole7);
        bPole8 = findViewById(R.id.sPole8);
        bPole9 = findViewById(R.id.sPole9);
        bPole10 = findViewById(R.id.sPole10);
        bPole11 = findViewById(R.id.sPole11);
        bPole12 = findViewById(R.id.sPole12);
        bPole13 = findViewById(R.id.sPole13);
        bPole14 = findViewById(R.id.sPole14);
        bPole15 = findViewById(R.id.sPole15);
        bPole16 = findViewById(R.id.sPole16);

        sPola[0] = bPole1;
        sPola[1] = bPole2;
        sPola[2] = bPole3;
        sPola[3] = bPole4;
        sPola[4] = bPole5;
        sPola[5] = bPole6;
        sPola[6] = bPole7;
        sPola[7] = bPole8;
        sPola[8] = bPole9;
        sPola[9] = bPole10;
        sPola[10] = bPole11;
        sPola[11] = bPole12;
        sPola[12] = bPole13;
        sPola[13] = bPole14;
        sPola[14] = bPole15;
        sPola[15] = bPole16;


        //TYTULY EKRANOW
        if(typFunkcji == EKRAN_BRAK_KURSU) setTitle("Ekran \"Brak kursu\"");
        else if(typFunkcji == EKRAN_POCZATEK_KURSU) setTitle("Ekran \"Początek kursu\"");
        else setTitle("Ekran \"Kurs\"");


        //OBSLUGA KLAWISZY
        bOdczyt = findViewById(R.id.bOdczytUstawien);
        bOdczyt.setOnClickListener((View v) -> new AsyncTask<Void,Void,Boolean>(){

            final String[] ustawieniaEkranu = new String[16];

            @Override
            protected void onPreExecute(){
                globale.trwaKomunikacja(teta_ekran.this);
            }
            @Override
            protected Boolean doInBackground(Void... voids){
                boolean ok;

                for(int i=1; i<= ILOSC_POL; i++){
                    final String[] tmp = new String[2];
                    // Fills tmp with the field's two parts, which are joined into the same
                    // "code\0text" form that wczytajDane splits. The first failing field ends the
                    // whole read with false.
                    ok = comm.odczytUstawienEkranu(1,typFunkcji,i,tmp);
                    if(!ok) return false;
                    ustawieniaEkranu[i-1] = tmp[0]+'\0'+tmp[1];
                }
                return true;
            }
            @Override
            protected void onPostExecute(Boolean wynik){
                globale.koniecKomunikacji();
                if(wynik){
                    if(pokazInfo) globale.alert(teta_ekran.this,"Odczytano prawidłowo");

                    wczytajDane(ustawieniaEkranu);
                }
                else globale.alert(teta_ekran.this,"Błąd:\n"+comm.errorText);
                pokazInfo = true;

                // Runs on failure as well, so spinner text colour is reapplied whether or not the
                // selections changed.
                pokolujWszystkie();
            }

        }.execute());


        bZapis = findViewById(R.id.bZapisUstawien);
        bZapis.setOnClickListener((View v) -> new AsyncTask<Void,Void,Boolean>(){

            final String[] danePol = new String[16];
            @Override
            protected void onPreExecute() {

                globale.trwaKomunikacja(teta_ekran.this);

                String[] dane;
                String pom;



                for(int i=1; i<= ILOSC_POL; i++){
                    dane = new String[2];
                    pom = (String) sPola[i - 1].getSelectedItem();
                    if(pom == null) return;

                    // A file entry such as "Grafika (logo)" becomes code "16" with text "logo",
                    // taken from between the parentheses.
                    if(pom.startsWith("Grafika")){
                        dane[0] = "16"; //Grafika
                        dane[1] = pom.substring(pom.indexOf('(')+1,pom.indexOf(')'));
                    }
                    else{
                        // Other names become their 1-based position in polaEkranu. dane[1] stays
                        // null, so the joined string carries the text "null" as its second part.
                        for(int j=1;j<=polaEkranu.length;j++){
                            if(polaEkranu[j-1].equals(pom)){
                                dane[0] = String.valueOf(j);
                                break;
                            }
                        }
                    }

                    danePol[i-1] = dane[0]+'\0'+dane[1];

                    // Stores the array gathered so far under the per-screen key; the last pass, at
                    // i = 16, stores all fields.
                    globale.serializuj(teta_ekran.this,nazwaPliku+typFunkcji,danePol);
                }
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                String[] dane;

                for(int i=1; i<= ILOSC_POL; i++){

                    // Splits each entry back into code and text and writes the fields in order
                    // 1..16; the first rejected write stops the loop and returns false.
                    if(danePol[i-1] == null) return false;
                    dane = danePol[i-1].split("\0");
                    if( !comm.zapisUstawienEkranu(1,typFunkcji,i,dane[0],dane[1]) )
                        return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean wynik) {

                globale.koniecKomunikacji();

                if(wynik) globale.alert(teta_ekran.this,"Zapisano prawidłowo");
                else globale.alert(teta_ekran.this,"Błąd:\n"+comm.errorText);

            }


        }.execute());

        bKasowanie = findViewById(R.id.bKasowanieUstawien);
        bKasowanie.setOnClickListener((View v) -> new AsyncTask<Void,Void,Boolean>(){
            @Override
            protected void onPreExecute(){
                globale.trwaKomunikacja(teta_ekran.this);
            }
            @Override
            protected Boolean doInBackground(Void... voids){
                return comm.kasowanieUstawienEkranu(1, typFunkcji);
            }

            @Override
            protected void onPostExecute(Boolean wynik){
                globale.koniecKomunikacji();

                if(wynik) globale.alert(teta_ekran.this,"Skasowano ustawienia ekranu");
                else globale.alert(teta_ekran.this,"Błąd:\n"+comm.errorText);

                // The follow-up read shows the device's settings after the change without a second
                // "read OK" alert on top of this one.
                pokazInfo = false;
                bOdczyt.performClick();
                pokazInfo = false;
            }

        }.execute());


        bPrzywrocenie = findViewById(R.id.bPrzywrocenieUstawien);
        bPrzywrocenie.setOnClickListener((View v) -> new AsyncTask<Void,Void,Boolean>(){
            @Override
            protected void onPreExecute(){
                globale.trwaKomunikacja(teta_ekran.this);
            }
            @Override
            protected Boolean doInBackground(Void... voids){
                return comm.przywrocenieUstawienEkranu(1, typFunkcji);
            }

            @Override
            protected void onPostExecute(Boolean wynik){
                globale.koniecKomunikacji();

                if(wynik) globale.alert(teta_ekran.this,"Przywrócono ustawienia ekranu");
                else globale.alert(teta_ekran.this,"Błąd:\n"+comm.errorText);

                pokazInfo = false;
                bOdczyt.performClick();
                pokazInfo = false;
            }

        }.execute());


        //PRZYWRACANIE USTAWIEN I DANYCH
        if(globale.odtwarzajDane){
            String[] danePol = (String[]) globale.deserializuj(this,nazwaPliku+typFunkcji);
            if(danePol != null) wczytajDane(danePol);
        }


        //DODATKOWE POLA Z PLIKOW GRAFIK W KASIE
        odczytNazwPlikow(true);

    }

    /**
     * Puts each spinner on the entry named by its stored "code\0text" string. Code 16 builds
     * "Grafika (text)"; any other code is looked up in polaEkranu. The name is then searched for
     * in nazwyFunkcji, and if it is absent the spinner stays at position 0. Example on the
     * EKRAN_BRAK_KURSU screen: "3\0x" gives polaEkranu[2], the third allowed entry, so the spinner
     * is set to position 2. A code outside 1..17 throws.
     */
    void wczytajDane(String[] danePol){
        String[] dane;
        String nazwa;
        for(int i=0; i<danePol.length; i++) {
            dane = danePol[i].split("\0");
            int fun = Integer.parseInt(dane[0]);

            sPola[i].setSelection(0);

            if (fun == 16) {
                nazwa = "Grafika (" + dane[1] + ")";
            } else {

                nazwa = polaEkranu[fun - 1];
            }

            for (int j = 0; j < nazwyFunkcji.size(); j++) {
                if (nazwyFunkcji.get(j).equals(nazwa)) {
                    sPola[i].setSelection(j);
                    break;
                }
            }

        }
    }

    /**
     * Lists the device's graphic files and builds the spinner options. When info is true, the
     * communication indicator is shown while this runs.
     */
    private void odczytNazwPlikow(boolean info){

        new AsyncTask<Void,Void,Boolean>() {

            final Vector<infoOpliku> danePlikow = new Vector<>();

            @Override
            protected void onPreExecute(){
                if(info) globale.trwaKomunikacja(teta_ekran.this);
                plikiZKasy.clear();
            }

            @Override
            protected Boolean doInBackground(Void...v){
                // The directory is created before listing so that the listing has a target. The
                // file system is unmounted whether or not the listing succeeded, and the listing's
                // result is what is returned.
                if( !comm.zamontujSystem() ) return false;
                comm.utworzKatalog("taxi");
                boolean zadaniePrawidlowe = comm.infooPlikach(danePlikow,"taxi");
                comm.odmontujSystem();
                return zadaniePrawidlowe;
            }
            @Override
            protected void onPostExecute(Boolean ok){
                if(info) globale.koniecKomunikacji();
                if(ok){
                    plikiZKasy = danePlikow;

                    // Allowed names go first, then one entry per file. nazwyFunkcji is only
                    // appended to, so the list is built once per activity.
                    if(typFunkcji==EKRAN_BRAK_KURSU){
                        for (int o : dozwolonePolaBrakKursu) nazwyFunkcji.add(polaEkranu[o - 1]);
                    }
                    else if(typFunkcji==EKRAN_POCZATEK_KURSU){
                        for (int o : dozwolonePolaPoczatekKursu) nazwyFunkcji.add(polaEkranu[o - 1]);
                    }
                    else{
                        for (int o : dozwolonePolaKurs) nazwyFunkcji.add(polaEkranu[o - 1]);
                    }

                    for(infoOpliku info:plikiZKasy){
                        nazwyFunkcji.add("Grafika ("+info.nazwa+")");
                    }

                    // Each spinner gets its own adapter, so each one keeps its own highlighted
                    // row, but all of them share the same nazwyFunkcji list.
                    for(Spinner s:sPola){
                        adapter = new HighLightArrayAdapter(teta_ekran.this, android.R.layout.simple_gallery_item,nazwyFunkcji);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        s.setAdapter(adapter);
                        s.setOnItemSelectedListener(teta_ekran.this);
                    }
                }
                else{
                    globale.alert(teta_ekran.this,"Błąd:\n"+ comm.errorText);
                }

                //PRZYWRACANIE USTAWIEN I DANYCH
                if(globale.odtwarzajDane){
                    String[] danePol = (String[]) globale.deserializuj(teta_ekran.this,nazwaPliku+typFunkcji);
                    if(danePol != null) wczytajDane(danePol);
                }

                //WYMUSZENIE POBRANIA DANYCH Z KASY
                if(globale.odczytujNaWejsciu)bOdczyt.performClick();


                pokolujWszystkie();
            }
        }.execute();
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        if(!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie) return;
        globale.trzebaZamknac = false;
        this.finish();
    }


    //ADAPTER DLA ZAZNACZANIA
    private HighLightArrayAdapter adapter;
    /**
     * Spinner adapter that paints the currently selected row of the dropdown in a fixed colour and
     * leaves the other rows transparent.
     */
    class HighLightArrayAdapter extends ArrayAdapter<String> {
        /**
         * -1 means no row is highlighted until onItemSelected reports a position.
         */
        private int mSelectedIndex = -1;

        public HighLightArrayAdapter(Context context, int textViewResourceId, Vector nazwyFunkcji) {
            super(context, textViewResourceId, nazwyFunkcji);
        }

        public void setSelection(int position) {
            mSelectedIndex = position;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);

            if (position == mSelectedIndex) view.setBackgroundColor(0xFF38B8E2);
            else view.setBackgroundColor(Color.TRANSPARENT);
            return view;
        }
    }

    /**
     * Sets the text colour of the shown item in every spinner. It is called after loads change
     * selections in code, and a spinner with no shown view is skipped.
     */
    void pokolujWszystkie(){
        View selectedItemView;
        for(Spinner s:sPola){
            selectedItemView = s.getSelectedView();
            if(selectedItemView != null) ((TextView)selectedItemView).setTextColor(getResources().getColor(R.color.kolorSpinnera));

        }
    }

    /**
     * Records the chosen position for the dropdown highlight and recolours the spinner's shown
     * item, which is its child 0.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
        ((HighLightArrayAdapter)parent.getAdapter()).setSelection(position);
        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.kolorSpinnera));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
