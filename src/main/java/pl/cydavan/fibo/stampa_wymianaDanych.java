/*
 * Copies a chosen set of device data blocks (header, footer, settings, ID, text screen saver,
 * graphic headers, screen saver bitmaps, tax rates) between the connected device and files in the
 * app's private directory. It also packs those files into a .zip archive or unpacks one back. The
 * checkboxes pick the blocks. A read or write then runs in an AsyncTask that works through the
 * blocks in a fixed order using the shared comm object, shows each block's status through
 * ustawEtykiete and collects failures in opisBledow. Files whose names end in "._" form the
 * exchange set, which the device transfer, the archive code and the delete button all share. The
 * abort button and the back key set przerwijOperacje and comm.opEnd, and the tasks check these
 * between steps.
 */
package pl.cydavan.fibo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * One activity holds both the device transfer and the archive handling. All long work runs off the
 * UI thread in anonymous AsyncTasks or short poller threads. Every change to the UI from those
 * threads goes through ustawEtykiete or onPostExecute.
 */
public class stampa_wymianaDanych extends BaseActivity {

    /**
     * These are ARGB colours with full alpha. ustawEtykiete uses them for the per-block status
     * labels: red for failure, missing file or abort, green for success, and white while a step is
     * in progress.
     */
    public static final int KOLOR_CZERWONY = 0xffff0000;
    public static final int KOLOR_ZIELONY = 0xff00ff00;
    public static final int KOLOR_BIALY = 0xffffffff;

    /**
     * This container is hidden while a device read or write runs and shown again in onPostExecute.
     * That keeps the transfer and archive buttons out of reach until the task ends.
     */
    LinearLayout layoutZapisOdczyt;

    private Button bOdczytZDrukarki;
    private Button bZapisDoDrukarki;
    Button bPrzerwij;
    private Button bUsunPlikiTymczasowe;
    private Button bOdczytZArchiwum;
    private Button bZapisDoArchiwum;
    CheckBox cNaglowek;
    CheckBox cStopka;
    CheckBox cUstawienia;
    CheckBox cIdentyfikator;
    CheckBox cWygaszacz;
    CheckBox cNaglowekGraficzny;
    CheckBox cBitmapa;
    CheckBox cStawki;


    /**
     * This suffix is added to the name returned by zapiszPlik and to the name returned by
     * listaPlikow. An archive name ends in ".zip", not "._", so plikiTymczasowe never lists an
     * archive as an exchange file.
     */
    private final String ROZSZERZENIE = ".zip";

    /**
     * The same value is the BufferedInputStream size and the chunk size when compressing. For
     * example, a 5000-byte file is copied into the zip as chunks of 2048, 2048 and 904 bytes.
     */
    private final int ROZMIAR_BUFORA = 2048;

    /**
     * This sizes daneDoOdczytu and etykiety and sets the capacity of the saved selection vector.
     * Index i means the same block in the checkbox array, the label array, daneConf and
     * nazwyPlikow; for example, 5 is the graphic header.
     */
    private final int iloscDanychDoOdczytu=8;
    /**
     * These request codes are passed to startActivityForResult, and onActivityResult uses them to
     * tell a finished archive save from a chosen archive to extract.
     */
    private final int ZAPIS_PLIKU=123;
    private final int WYBOR_PLIKU=234;

    /**
     * This file holds the eight checkbox states saved at the start of each device read or write.
     * Its name lacks the "._" suffix, so it is never deleted by the delete button and never packed
     * into an archive.
     */
    private final String nazwaZapamietanychDanych="plikWymianyDanych";

    /**
     * The checkboxes are kept in block order so they can all be made non-clickable during a
     * transfer and clickable again afterwards.
     */
    final CheckBox[] daneDoOdczytu =new CheckBox[iloscDanychDoOdczytu];
    /**
     * There are nine names but only eight checkboxes. Index 8 has no checkbox or label and names
     * the per-slot screen saver bitmap files, which get a slot-number prefix such as
     * "3wygaszaczgr._". Index 5 also takes a numeric prefix (4 and up). Index 6 is a single file.
     */
    final String[] nazwyPlikow=new String[]{"naglowek._","stopka._","ustawienia._","id._","wygaszacz._","naglowekgr._","bitmapa._","stawki._","wygaszaczgr._"};
    /**
     * The labels are kept in block order so that ustawEtykiete can address a block's status by the
     * same index as its checkbox.
     */
    final TextView[] etykiety=new TextView[iloscDanychDoOdczytu];
    private TextView lNaglowek;
    private TextView lStopka;
    private TextView lUstawienia;
    private TextView lIdentyfikator;
    private TextView lWygaszacz;
    private TextView lNaglowekGraficzny;
    private TextView lBitmapa;
    private TextView lStawki;

    /**
     * trwaZapisOdczyt is true from the start of a device read or write until its onPostExecute,
     * and the back key checks it. przerwijOperacje is set only by the abort button, is polled by
     * the background task between steps, and is cleared at both start and end.
     */
    boolean trwaZapisOdczyt=false;
    boolean przerwijOperacje=false;


    /**
     * Error text builds up here, usually one line ending in "\n" per failure, and the background
     * task appends to it. onPostExecute reads it, and an empty string means the final alert shows
     * no error section. It is reset at the start of each device read or write.
     */
    String opisBledow="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_wymiana_danych);

        // While a transfer runs, Back does not close the screen. It fires the abort button
        // instead, so the task stops at its next check and onPostExecute restores the UI. When
        // nothing is running, Back finishes the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (trwaZapisOdczyt)
                    bPrzerwij.performClick();
                else
                    finish();
            }
        });
        layoutZapisOdczyt=findViewById(R.id.layoutZapisOdczyt);

        bOdczytZDrukarki=findViewById(R.id.bWDOdczytZDrukarki);
        bZapisDoDrukarki=findViewById(R.id.bWDZapisDoDrukarki);
        bPrzerwij=findViewById(R.id.bWDPrzerwij);
        bPrzerwij.setVisibility(View.GONE);
        // The abort sets both flags. przerwijOperacje is checked by this class's task between
        // steps, and comm.opEnd ends every progress poller thread, whose loop runs only while
        // opEnd is false.
        bPrzerwij.setOnClickListener(v->{
            przerwijOperacje=true;
            comm.opEnd=true;
        });
        bUsunPlikiTymczasowe=findViewById(R.id.bWDUsunPliki);
        // The file list is taken when the button is pressed and is captured by the confirmation
        // callback. Only the names found then are deleted, even if more files appear before the
        // user confirms. With no "._" files, only an alert is shown.
        bUsunPlikiTymczasowe.setOnClickListener(v->{
            final String[] pliki=plikiTymczasowe();
            if(pliki.length==0)
                globale.alert(this,"Brak plików tymczasowych");
            else
                globale.question(this,"Na pewno usunąć pliki tymczasowe?",()->{
                    for(String s:pliki)
                        deleteFile(s);
                    globale.alert(this,"Pliki tymczasowe zostały usunięte");
                });

        });
        cNaglowek=findViewById(R.id.cWDNaglowek);
        cStopka=findViewById(R.id.cWDStopka);
        cUstawienia=findViewById(R.id.cWDUstawienia);
        cIdentyfikator=findViewById(R.id.cWDIdIKod);
        cWygaszacz=findViewById(R.id.cWDWygaszaczTekstowy);
        cNaglowekGraficzny=findViewById(R.id.cWDNaglowekGraficzny);
        cBitmapa=findViewById(R.id.cWDObrazWygaszacza);
        cStawki=findViewById(R.id.cWDStawkiPodatku);

        // The order here fixes the index of each block. It must match the labels, the daneConf
        // entries that onCreate later restores by index, and the first eight entries of
        // nazwyPlikow.
        daneDoOdczytu[0]=cNaglowek;
        daneDoOdczytu[1]=cStopka;
        daneDoOdczytu[2]=cUstawienia;
        daneDoOdczytu[3]=cIdentyfikator;
        daneDoOdczytu[4]=cWygaszacz;
        daneDoOdczytu[5]=cNaglowekGraficzny;
        daneDoOdczytu[6]=cBitmapa;
        daneDoOdczytu[7]=cStawki;


        lNaglowek=findViewById(R.id.lOpisNaglowka);
        lStopka=findViewById(R.id.lOpisStopki);
        lUstawienia=findViewById(R.id.lOpisUstawien);
        lIdentyfikator=findViewById(R.id.lOpisId);
        lWygaszacz=findViewById(R.id.lOpisWygaszacza);
        lNaglowekGraficzny=findViewById(R.id.lOpisNaglowkaGraficznego);
        lBitmapa=findViewById(R.id.lOpisObrazuWygaszacza);
        lStawki=findViewById(R.id.lOpisStawek);

        etykiety[0]=lNaglowek;
        etykiety[1]=lStopka;
        etykiety[2]=lUstawienia;
        etykiety[3]=lIdentyfikator;
        etykiety[4]=lWygaszacz;
        etykiety[5]=lNaglowekGraficzny;
        etykiety[6]=lBitmapa;
        etykiety[7]=lStawki;

        bOdczytZDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the state comes first. opEnd is reset so that an abort from an earlier
                // run does not make this run's progress pollers exit at once.
                opisBledow="";
                layoutZapisOdczyt.setVisibility(View.GONE);
                przerwijOperacje=false;
                comm.opEnd=false;
                bPrzerwij.setVisibility(View.VISIBLE);
                bPrzerwij.setText("Przerwij odczyt");
                trwaZapisOdczyt=true;
                // Every label goes back to grey "???". Blocks that are not selected keep this
                // look, so after the run the user can tell skipped blocks from failed ones.
                for(TextView t:etykiety) {
                    t.setText("???");
                    t.setTextColor(0xff999999);
                }
                // The checkbox states are copied into final locals because the anonymous
                // background task can capture only effectively final values. A later change to a
                // checkbox therefore cannot affect a run already in progress.
                final boolean czytajNaglowek=cNaglowek.isChecked();
                final boolean czytajStopke=cStopka.isChecked();
                final boolean czytajUstawienia=cUstawienia.isChecked();
                final boolean czytajID=cIdentyfikator.isChecked();
                final boolean czytajWygaszacz=cWygaszacz.isChecked();
                final boolean czytajNaglowekGr =cNaglowekGraficzny.isChecked();
                final boolean czytajBitmape=cBitmapa.isChecked();
                final boolean czytajStawki=cStawki.isChecked();

                for(CheckBox c: daneDoOdczytu)
                    c.setClickable(false);
                // The selection is stored as a Vector of Boolean objects at indices 0 to 7 in
                // block order. onCreate reads them back by the same indices when
                // globale.odtwarzajDane is set.
                Vector<Object> daneConf=new Vector<>(iloscDanychDoOdczytu);
                daneConf.add(0,czytajNaglowek);
                daneConf.add(1,czytajStopke);
                daneConf.add(2,czytajUstawienia);
                daneConf.add(3,czytajID);
                daneConf.add(4,czytajWygaszacz);
                daneConf.add(5,czytajNaglowekGr);
                daneConf.add(6,czytajBitmape);
                daneConf.add(7,czytajStawki);

                globale.serializuj(stampa_wymianaDanych.this,nazwaZapamietanychDanych,daneConf);

                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // ok holds the result of the most recently run step. doInBackground
                        // returns it at the end, so the returned value reflects only the last
                        // selected block.
                        boolean ok=false;
                        if (czytajNaglowek) {
                            ustawEtykiete(0,"Odczyt...",KOLOR_BIALY);
                            liniaNaglowka[] l;
                            // An online device gets a fixed 12-entry array and its own read call.
                            // Otherwise the array length comes from comm.liczbaLiniiNaglowka. In
                            // both cases the array passed to the read call is what gets serialized
                            // on success.
                            if(comm.toJestUrzadzenieOnline()) {
                                l=new liniaNaglowka[12];
                                ok=comm.odczytNaglowkaOnline(l);
                            }
                            else {
                                l = new liniaNaglowka[comm.liczbaLiniiNaglowka];
                                ok = comm.odczytNaglowka(l);
                            }
                            if(ok){
                                // The header array is stored with globale.serializuj under
                                // "naglowek._". On the next write to the device,
                                // globale.deserializuj reads it back and casts it to
                                // liniaNaglowka[], so the stored type must stay the same.
                                globale.serializuj(stampa_wymianaDanych.this,nazwyPlikow[0],l);
                                ustawEtykiete(0,"OK",KOLOR_ZIELONY);
                            }
                            else {
                                ustawEtykiete(0,"Błąd",KOLOR_CZERWONY);
                                opisBledow+="Odczyt nagłówka: "+comm.errorText+"\n";
                            }
                        }
                        // This check repeats between blocks. After an abort, the blocks not yet
                        // processed keep their grey "???" label, the abort message is added once,
                        // and the task returns false.
                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }

                        if (czytajStopke) {
                            ustawEtykiete(1,"Odczyt...",KOLOR_BIALY);
                            // The footer array length comes from comm.iloscLiniiStopki. On success
                            // the array is stored as "stopka._", and the write path casts it back
                            // to liniaNaglowka[].
                            liniaNaglowka[] l = new liniaNaglowka[comm.iloscLiniiStopki];
                            ok = comm.odczytStopki(l);
                            if(ok){
                                globale.serializuj(stampa_wymianaDanych.this,nazwyPlikow[1],l);
                                ustawEtykiete(1,"OK",KOLOR_ZIELONY);
                            }
                            else {
                                ustawEtykiete(1,"Błąd",KOLOR_CZERWONY);
                                opisBledow+="Odczyt stopki: "+comm.errorText+"\n";
                            }
                        }
                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }

                        if (czytajUstawienia) {
                            ustawEtykiete(2,"Odczyt...",KOLOR_BIALY);
                            // The five vectors are filled in a fixed order: 0 communication, 1
                            // inspection, 2 system, 3 currency, 4 displays. Each read runs only if
                            // the one before it succeeded, so one failure skips the rest and the
                            // file is saved only when all five succeed.
                            Vector<String>[] ustawienia=new Vector[5];
                            for(int i=0;i<5;i++)
                                ustawienia[i]=new Vector<>();
                            // A failed read appends its own message, but the chain goes on only
                            // through the "if(ok)" guards. For example, if reading the system
                            // settings fails, the currency and display reads are skipped and the
                            // label ends as "Błąd".
                            ok=comm.odczytUstawienLacznosci(ustawienia[0]);
                            if(!ok)
                                opisBledow+="Odczyt ustawień łączności: "+comm.errorText+"\n";
                            if(przerwijOperacje){
                                ustawEtykiete(2,"Przerwano",KOLOR_CZERWONY);
                                opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);;
                                return false;
                            }
                            if(ok){
                                ok=comm.odczytUstawienPrzegladu(ustawienia[1]);
                                if(!ok)
                                    opisBledow+="Odczyt ustawień przeglądu: "+comm.errorText+"\n";
                            }
                            if(przerwijOperacje){
                                ustawEtykiete(2,"Przerwano",KOLOR_CZERWONY);
                                opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);;
                                return false;
                            }
                            if(ok){
                                ok=comm.odczytUstawienSystemowych(ustawienia[2]);
                                if(!ok)
                                    opisBledow+="Odczyt ustawień systemowych: "+comm.errorText+"\n";
                            }
                            if(przerwijOperacje) {
                                opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                                return false;
                            }
                            if(ok){
                                ok=comm.odczytUstawienWaluty(ustawienia[3]);
                                if(!ok)
                                    opisBledow+="Odczyt ustawień waluty: "+comm.errorText+"\n";
                            }
                            if(przerwijOperacje){
                                ustawEtykiete(2,"Przerwano",KOLOR_CZERWONY);
                                opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);;
                                return false;
                            }
                            if(ok) {
                                ok = comm.odczytUstawienWyswietlaczy(ustawienia[4]);
                                if(!ok)
                                    opisBledow+="Odczyt ustawień wyświetlaczy: "+comm.errorText+"\n";
                            }
                            if(przerwijOperacje){
                                ustawEtykiete(2,"Przerwano",KOLOR_CZERWONY);
                                opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);;
                                return false;
                            }
                            if(ok) {
                                // The whole array of five vectors is serialized as a single
                                // object. The write path relies on the indices staying the same,
                                // because it sends index 1 last.
                                globale.serializuj(stampa_wymianaDanych.this, nazwyPlikow[2], ustawienia);
                                ustawEtykiete(2,"OK",KOLOR_ZIELONY);
                            }
                            else {
                                ustawEtykiete(2,"Błąd",KOLOR_CZERWONY);
                            }
                        }

                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }

                        if (czytajID) {
                            ustawEtykiete(3,"Odczyt...",KOLOR_BIALY);
                            // Two arrays of length 2 are passed to comm.odczytIDiNazwy. On success
                            // they are wrapped in a Vector as [names, flags], the layout that the
                            // write path unpacks with get(0) and get(1).
                            String[] naglowki = new String[2];
                            boolean[] pobieraj = new boolean[2];
                            ok = comm.odczytIDiNazwy(naglowki, pobieraj);
                            if(ok){
                                Vector<Object> v=new Vector<>();
                                v.add(naglowki);
                                v.add(pobieraj);
                                globale.serializuj(stampa_wymianaDanych.this,nazwyPlikow[3],v);
                                ustawEtykiete(3,"OK",KOLOR_ZIELONY);
                            }
                            else {
                                ustawEtykiete(3,"Błąd",KOLOR_CZERWONY);
                                opisBledow+="Odczyt id: "+comm.errorText+"\n";
                            }
                        }

                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }

                        if (czytajWygaszacz) {
                            ustawEtykiete(4,"Odczyt...",KOLOR_BIALY);
                            // The text screen saver is stored as a two-element String array under
                            // "wygaszacz._".
                            String[] linie = new String[2];
                            ok = comm.odczytWygaszacza(linie);
                            if(ok){
                                globale.serializuj(stampa_wymianaDanych.this,nazwyPlikow[4],linie);
                                ustawEtykiete(4,"OK",KOLOR_ZIELONY);
                            }
                            else {
                                ustawEtykiete(4,"Błąd",KOLOR_CZERWONY);
                                opisBledow+="Odczyt wygaszacza: "+comm.errorText+"\n";
                            }
                        }

                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }

                        if (czytajNaglowekGr) {
                            ustawEtykiete(5,"Odczyt...",KOLOR_BIALY);
                            // ileOdczytano counts the slots saved to files. Partial success counts
                            // as success, so the label shows how many were saved and an error is
                            // reported only when none were.
                            int ileOdczytano = 0;
                            boolean zetalubD10=comm.zetalubD10();
                            try {
                                int ileBitmap;
                                // The slot count depends on comm.zetalubD10(). When it is false
                                // the loop runs i = 4..11, which is 8 slots labelled "Odczyt 1 z
                                // 8" to "Odczyt 8 z 8". When it is true it runs i = 4..7, which is
                                // 4 slots.
                                if(!zetalubD10)
                                    ileBitmap = 11;
                                else
                                    ileBitmap = 7;
                                // Mounting is paired with unmounting in the finally block. The
                                // unmount therefore also runs when the loop returns early on
                                // abort.
                                if(comm.toJestDrukarkaOnline())
                                    comm.zamontujSystem();

                                for (int i = 4; i <= ileBitmap; i++) {
                                    ustawEtykiete(5,"Odczyt "+(i-3)+" z "+(ileBitmap-3),KOLOR_BIALY);
                                    // An online device reads a file into comm.daneBitmapy by slot
                                    // number i-3, starting at 1. Otherwise comm.odczytBitmapy
                                    // takes the raw index i. Either way the result is taken from
                                    // comm.daneBitmapy and comm.rozmiarBitmapy.
                                    if(comm.toJestUrzadzenieOnline())
                                        ok=comm.odczytPliku("",comm.daneBitmapy,true,null,i-3);
                                    else
                                        ok = comm.odczytBitmapy(i, null);
                                    if(przerwijOperacje){
                                        ustawEtykiete(5,"Przerwano",KOLOR_CZERWONY);
                                        opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                                        return false;
                                    }
                                    if (ok) {
                                        try {
                                            // Each slot is written to its own file, such as
                                            // "4naglowekgr._". Only the first rozmiarBitmapy bytes
                                            // of the shared buffer are written. setLength then
                                            // trims any tail left in the "rw" file from an
                                            // earlier, longer image.
                                            RandomAccessFile naglowek = new RandomAccessFile(getFilesDir() + "/" + i + nazwyPlikow[5], "rw");
                                            naglowek.write(comm.daneBitmapy, 0, comm.rozmiarBitmapy);
                                            naglowek.setLength(comm.rozmiarBitmapy);
                                            naglowek.close();
                                            ileOdczytano++;
                                        } catch (Exception e1) {
                                            // A local file error stops the remaining slots. Slots
                                            // already saved still count, so the label can still
                                            // show "Odczytano" with a smaller number.
                                            opisBledow+="Zapis pliku "+(i-3)+" nagłówka graficznego: "+e1.getMessage()+"\n";
                                            break;
                                        }
                                    }
                                }
                            } finally {
                                if(comm.toJestDrukarkaOnline())
                                    comm.odmontujSystem();
                            }
                            // Once at least one slot is saved the label is green, even if later
                            // slots failed on the device. comm.errorText is reported only when
                            // nothing was saved.
                            if (ileOdczytano != 0)
                                ustawEtykiete(5,"Odczytano: " + ileOdczytano,KOLOR_ZIELONY);
                            else {
                                ustawEtykiete(5,"Błąd",KOLOR_CZERWONY);
                                opisBledow+="Odczyt nagłówka graficznego: "+comm.errorText+"\n";
                            }
                        }

                        if (czytajBitmape) {
                            boolean zeta=comm.zetalubD10();
                            // When comm.zetalubD10() is false, the bitmap is read as eight
                            // numbered slots into "1wygaszaczgr._" to "8wygaszaczgr._". When it is
                            // true, a single image goes into "bitmapa._".
                            if(!zeta) {
                                int ileOdczytano = 0;
                                for (int i = 1; i <= 8; i++) {
                                    // opEnd is reset before each slot so that the new poller
                                    // thread runs while that slot transfers. The poller never
                                    // touches views directly; it reports through ustawEtykiete.
                                    comm.opEnd=false;
                                    int finalI = i;
                                    // The poller refreshes the label every 100 ms with
                                    // liczbaOdczytanychBajtow*100/daneBitmapy.length in int
                                    // arithmetic. For example, 3000 of 8000 bytes shows 37, since
                                    // 37.5 is truncated. The length>0 test keeps the division from
                                    // running on an empty buffer.
                                    new Thread(() -> {
                                        while(!comm.opEnd) {
                                            if(comm.daneBitmapy.length>0)
                                                ustawEtykiete(6,"Odczyt... "+ finalI +" z 8 ("+(comm.liczbaOdczytanychBajtow*100/comm.daneBitmapy.length)+"%)",KOLOR_BIALY);
                                            SystemClock.sleep(100);
                                        }
                                    }).start();
                                    ok = comm.odczytWygaszacza(2, i, null);
                                    SystemClock.sleep(200);
                                    // An abort ends the task here, right after the slot's read
                                    // call, so later slots are not read and the slots already
                                    // saved stay on disk.
                                    if (przerwijOperacje) {
                                        ustawEtykiete(6,"Przerwano",KOLOR_CZERWONY);
                                        opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                                        return false;
                                    }
                                    if (ok) {
                                        try {
                                            // The per-slot file takes nazwyPlikow[8] behind the
                                            // slot number. Truncating with setLength keeps an
                                            // older, larger file from leaving trailing bytes after
                                            // a shorter image.
                                            RandomAccessFile naglowek = new RandomAccessFile(getFilesDir() + "/" + i + nazwyPlikow[8], "rw");
                                            naglowek.write(comm.daneBitmapy, 0, comm.rozmiarBitmapy);
                                            naglowek.setLength(comm.rozmiarBitmapy);
                                            naglowek.close();
                                            ileOdczytano++;
                                        } catch (Exception e2) {
                                            opisBledow+="Zapis pliku "+i+" bitmapy wygaszacza: "+e2.getMessage()+"\n";
                                            break;
                                        }
                                    }
                                }
                                if (ileOdczytano != 0)
                                    ustawEtykiete(6,"Odczytano: " + ileOdczytano,KOLOR_ZIELONY);
                                else {
                                    ustawEtykiete(6,"Błąd",KOLOR_CZERWONY);
                                    opisBledow+="Odczyt bitmapy wygaszacza: "+comm.errorText+"\n";
                                }
                                if(przerwijOperacje)
                                    ustawEtykiete(6,"Przerwano",KOLOR_CZERWONY);
                            }
                            else {
                                // The single-image variant uses read index 3 and one poller. On
                                // success all rozmiarBitmapy bytes go to "bitmapa._", and the size
                                // check on the write path is applied to this file.
                                ustawEtykiete(6,"Odczyt...",KOLOR_BIALY);
                                comm.opEnd=false;
                                new Thread(() -> {
                                    while(!comm.opEnd) {
                                        if(comm.daneBitmapy.length>0)
                                            ustawEtykiete(6,"Odczyt... "+(comm.liczbaOdczytanychBajtow*100/comm.daneBitmapy.length)+"%",KOLOR_BIALY);
                                        SystemClock.sleep(100);
                                    }
                                }).start();
                                ok = comm.odczytBitmapy(3, null);
                                SystemClock.sleep(200);
                                if (ok) {
                                    try {
                                        RandomAccessFile naglowek = new RandomAccessFile(getFilesDir() + "/" + nazwyPlikow[6], "rw");
                                        naglowek.write(comm.daneBitmapy, 0, comm.rozmiarBitmapy);
                                        naglowek.setLength(comm.rozmiarBitmapy);
                                        naglowek.close();
                                        ustawEtykiete(6,"OK",KOLOR_ZIELONY);
                                    } catch (Exception e3) {
                                        ustawEtykiete(6,"Błąd",KOLOR_CZERWONY);
                                        opisBledow+="Zapis pliku wygaszacza: "+e3.getMessage()+"\n";
                                    }
                                } else {
                                    ustawEtykiete(6,"Błąd",KOLOR_CZERWONY);
                                    opisBledow+="Odczyt wygaszacza: "+comm.errorText+"\n";
                                }
                            }
                        }

                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }

                        // The tax rates are read into a single-element array. The write path sends
                        // only element 0 of the stored array.
                        if (czytajStawki) {
                            ustawEtykiete(7,"Odczyt...",KOLOR_BIALY);
                            String[] linie = new String[1];
                            ok = comm.odczytStawekVAT(linie);
                            if(ok){
                                globale.serializuj(stampa_wymianaDanych.this,nazwyPlikow[7],linie);
                                ustawEtykiete(7,"OK",KOLOR_ZIELONY);
                            }
                            else {
                                ustawEtykiete(7,"Błąd",KOLOR_CZERWONY);
                                opisBledow+="Odczyt stawek: "+comm.errorText+"\n";
                            }
                        }
                        // An abort returns false earlier. Otherwise the value is that of the last
                        // block run, or false if no block was selected.
                        return ok;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        // If globale.rozlaczonoPolaczenie is set, the activity closes without
                        // restoring the UI or showing the summary. Otherwise the buttons, the
                        // checkboxes and both flags are restored before the alert.
                        if(globale.rozlaczonoPolaczenie){
                            finish();
                            return;
                        }
                        layoutZapisOdczyt.setVisibility(View.VISIBLE);
                        bPrzerwij.setVisibility(View.GONE);
                        for(CheckBox c: daneDoOdczytu)
                            c.setClickable(true);
                        przerwijOperacje=false;
                        trwaZapisOdczyt=false;
                        // The summary relies on opisBledow rather than the returned flag. A run
                        // with any logged error therefore shows the error list, even if its last
                        // step succeeded.
                        globale.alert(stampa_wymianaDanych.this, "Odczyt został zakończony"+(TextUtils.isEmpty(opisBledow) ? "" : "\nPojawiły się błędy:\n"+opisBledow));
                    }
                }.execute();
            }
        });

        bZapisDoDrukarki.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View view) {
                // The write path mirrors the read path: the same reset, the same snapshot of the
                // checkboxes and the same saved selection. Each block's data comes from the file
                // that a read or an extracted archive left behind.
                opisBledow="";
                layoutZapisOdczyt.setVisibility(View.GONE);
                przerwijOperacje=false;
                comm.opEnd=false;
                bPrzerwij.setVisibility(View.VISIBLE);
                bPrzerwij.setText("Przerwij zapis");
                trwaZapisOdczyt=true;

                for(TextView t:etykiety) {
                    t.setText("???");
                    t.setTextColor(0xff999999);
                }
                final boolean zapiszNaglowek=cNaglowek.isChecked();
                final boolean zapiszStopke=cStopka.isChecked();
                final boolean zapiszUstawienia=cUstawienia.isChecked();
                final boolean zapiszID=cIdentyfikator.isChecked();
                final boolean zapiszWygaszacz=cWygaszacz.isChecked();
                final boolean zapiszNaglowekGr =cNaglowekGraficzny.isChecked();
                final boolean zapiszBitmape=cBitmapa.isChecked();
                final boolean zapiszStawki=cStawki.isChecked();

                for(CheckBox c: daneDoOdczytu)
                    c.setClickable(false);
                Vector<Object> daneConf=new Vector<>(iloscDanychDoOdczytu);
                daneConf.add(0,zapiszNaglowek);
                daneConf.add(1,zapiszStopke);
                daneConf.add(2,zapiszUstawienia);
                daneConf.add(3,zapiszID);
                daneConf.add(4,zapiszWygaszacz);
                daneConf.add(5,zapiszNaglowekGr);
                daneConf.add(6,zapiszBitmape);
                daneConf.add(7,zapiszStawki);

                globale.serializuj(stampa_wymianaDanych.this,nazwaZapamietanychDanych,daneConf);

                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        boolean ok=false;
                        if (zapiszNaglowek) {
                            ustawEtykiete(0,"Zapis...",KOLOR_BIALY);
                            // globale.deserializuj returning null is treated as a missing file.
                            // The block is then marked "Brak pliku" and nothing is sent to the
                            // device for it.
                            liniaNaglowka[] l = (liniaNaglowka[]) globale.deserializuj(stampa_wymianaDanych.this, nazwyPlikow[0]);
                            if (l != null) {
                                ok = comm.zapisNaglowka(l);
                                if (ok)
                                    ustawEtykiete(0,"OK",KOLOR_ZIELONY);
                                else {
                                    ustawEtykiete(0,"Błąd",KOLOR_CZERWONY);
                                    opisBledow+="Zapis nagłówka: "+comm.errorText+"\n";
                                }
                            } else {
                                ustawEtykiete(0,"Brak pliku",KOLOR_CZERWONY);
                                opisBledow+="Zapis nagłówka: Brak pliku\n";
                            }
                        }

                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }

                        if (zapiszStopke) {
                            ustawEtykiete(1,"Zapis...",KOLOR_BIALY);
                            liniaNaglowka[] l = (liniaNaglowka[]) globale.deserializuj(stampa_wymianaDanych.this, nazwyPlikow[1]);
                            if (l == null) {
                                ustawEtykiete(1,"Brak pliku",KOLOR_CZERWONY);
                                opisBledow+="Zapis stopki: Brak pliku\n";
                            } else {
                                ok = comm.zapisStopki(l);
                                if (ok) {
                                    ustawEtykiete(1,"OK",KOLOR_ZIELONY);
                                } else {
                                    ustawEtykiete(1,"Błąd",KOLOR_CZERWONY);
                                    opisBledow+="Zapis stopki: "+comm.errorText+"\n";
                                }
                            }
                        }
                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }

                        if (zapiszUstawienia) {
                            ustawEtykiete(2,"Zapis...",KOLOR_BIALY);
                            // The array is cast back to the same five-vector layout the read path
                            // saved. Index 0 is sent first, and each later send runs only if the
                            // previous one succeeded.
                            Vector<String>[] ustawienia = (Vector<String>[]) globale.deserializuj(stampa_wymianaDanych.this, nazwyPlikow[2]);
                            if (ustawienia == null) {
                                ustawEtykiete(2,"Brak pliku",KOLOR_CZERWONY);
                                opisBledow+="Zapis ustawień: Brak pliku\n";
                            } else {
                                // Indices 0, 2, 3 and 4 all go through comm.zapisUstawien. Index
                                // 1, the inspection settings, uses its own call and is sent last,
                                // after the other four have succeeded.
                                ok = comm.zapisUstawien(ustawienia[0]);
                                if(!ok)
                                    opisBledow+="Zapis ustawień łączności:" +comm.errorText+"\n";
                                if(przerwijOperacje){
                                    opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);;
                                    ustawEtykiete(2,"Przerwano",KOLOR_CZERWONY);
                                    return false;
                                }

                                if(ok){
                                    ok = comm.zapisUstawien(ustawienia[2]);
                                    if (!ok)
                                        opisBledow+="Zapis ustawień systemowych:" +comm.errorText+"\n";
                                }
                                if(przerwijOperacje) {
                                    opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                                    ustawEtykiete(2,"Przerwano",KOLOR_CZERWONY);
                                    return false;
                                }
                                if (ok) {
                                    ok = comm.zapisUstawien(ustawienia[3]);
                                    if (!ok)
                                        opisBledow+="Zapis ustawień waluty:" +comm.errorText+"\n";
                                }
                                if(przerwijOperacje) {
                                    opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                                    ustawEtykiete(2,"Przerwano",KOLOR_CZERWONY);
                                    return false;
                                }
                                if (ok) {
                                    ok = comm.zapisUstawien(ustawienia[4]);
                                    if (!ok)
                                        opisBledow+="Zapis ustawień wyświetlaczy:" +comm.errorText+"\n";
                                }
                                if(przerwijOperacje) {
                                    opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                                    ustawEtykiete(2,"Przerwano",KOLOR_CZERWONY);
                                    return false;
                                }
                                if (ok) {
                                    ok = comm.zapisUstawienPrzegladu(ustawienia[1]);
                                    if (!ok)
                                        opisBledow+="Zapis ustawień przeglądu: " +comm.errorText+"\n";
                                }
                                // The label reflects the whole chain, so one failed part marks the
                                // settings block "Błąd". The messages already added name which
                                // part failed.
                                if (ok)
                                    ustawEtykiete(2,"OK",KOLOR_ZIELONY);
                                else
                                    ustawEtykiete(2,"Błąd",KOLOR_CZERWONY);
                            }
                        }
                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }
                        if (zapiszID) {
                            ustawEtykiete(3,"Zapis...",KOLOR_BIALY);
                            Vector<Object> v = (Vector<Object>) globale.deserializuj(stampa_wymianaDanych.this, nazwyPlikow[3]);
                            if (v == null) {
                                ustawEtykiete(3,"Brak pliku",KOLOR_CZERWONY);
                                opisBledow+="Zapis identyfikatora: Brak pliku\n";
                            } else {
                                // The stored Vector is unpacked by position: element 0 is the
                                // String[] of names and element 1 the boolean[] of flags, as the
                                // read path saved them.
                                ok = comm.zapisIdiNazwy((String[]) v.get(0), (boolean[]) v.get(1));
                                if (ok)
                                    ustawEtykiete(3,"OK",KOLOR_ZIELONY);
                                else {
                                    ustawEtykiete(3,"Błąd",KOLOR_CZERWONY);
                                    opisBledow+="Zapis identyfikatora: "+comm.errorText+"\n";
                                }
                            }
                        }
                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }
                        if (zapiszWygaszacz) {
                            ustawEtykiete(4,"Zapis...",KOLOR_BIALY);
                            // The stored two-line array is sent back unchanged to
                            // comm.zapisWygaszacza.
                            String[] linie = (String[]) globale.deserializuj(stampa_wymianaDanych.this, nazwyPlikow[4]);
                            if (linie == null) {
                                ustawEtykiete(4,"Brak pliku",KOLOR_CZERWONY);
                                opisBledow+="Zapis wygaszacza: Brak pliku\n";
                            } else {
                                ok = comm.zapisWygaszacza(linie);
                                if (ok)
                                    ustawEtykiete(4,"OK",KOLOR_ZIELONY);
                                else {
                                    ustawEtykiete(4,"Błąd",KOLOR_CZERWONY);
                                    opisBledow+="Zapis wygaszacza: "+comm.errorText+"\n";
                                }
                            }
                        }
                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }
                        if (zapiszNaglowekGr) {
                            // ileZapisano counts slots the device accepted. The same slot range
                            // applies as when reading: i = 4..11, or 4..7 when comm.zetalubD10()
                            // is true.
                            int ileZapisano = 0;
                            try {
                                if (comm.toJestDrukarkaOnline())
                                    comm.zamontujSystem();

                                ustawEtykiete(5,"Zapis...",KOLOR_BIALY);
                                int ileBitmap;
                                if (!comm.zetalubD10())
                                    ileBitmap = 11;
                                else
                                    ileBitmap = 7;
                                for (int i = 4; i <= ileBitmap; i++) {
                                    ustawEtykiete(5,"Zapis "+(i-3)+" z "+(ileBitmap-3),KOLOR_BIALY);
                                    // A missing slot file is reported and skipped, and the loop
                                    // goes on to the next slot. For example, if only
                                    // "4naglowekgr._" exists when writing eight slots, one slot
                                    // can succeed and the label shows "Zapisano 1".
                                    File naglowek = new File(getFilesDir() + "/" + i + nazwyPlikow[5]);
                                    if (!naglowek.exists()) {
                                        opisBledow+="Brak pliku "+i+" nagłówka graficznego \n";
                                    } else {
                                        try {
                                            RandomAccessFile nag = new RandomAccessFile(naglowek, "r");
                                            // comm.daneBitmapy is replaced with a new array
                                            // exactly as long as the file. The send call works
                                            // from this shared buffer rather than from an
                                            // argument.
                                            comm.daneBitmapy = new byte[(int) nag.length()];
                                            nag.read(comm.daneBitmapy);
                                            nag.close();
                                        } catch (Exception ex) {
                                            // A failure reading the local file leaves the loop
                                            // without adding a message of its own. Slots already
                                            // sent still count toward ileZapisano.
                                            break;
                                        }
                                        // An online printer gets the file path, the buffer and
                                        // slot number i-3 through zapisPliku. Otherwise
                                        // zapisBitmapy takes the raw index i and uses the buffer
                                        // filled just above.
                                        if(comm.toJestDrukarkaOnline())
                                            ok=comm.zapisPliku(naglowek.getAbsolutePath(),comm.daneBitmapy,true,null,i-3);
                                        else
                                            ok = comm.zapisBitmapy(i, null);
                                        if(przerwijOperacje) {
                                            ustawEtykiete(5,"Przerwano",KOLOR_CZERWONY);
                                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                                            return false;
                                        }
                                        if (ok)
                                            ileZapisano++;
                                    }
                                }
                            } finally {
                                if(comm.toJestDrukarkaOnline())
                                    comm.odmontujSystem();
                            }
                            if (ileZapisano != 0)
                                ustawEtykiete(5,"Zapisano " + ileZapisano,KOLOR_ZIELONY);
                            else {
                                ustawEtykiete(5,"Błąd",KOLOR_CZERWONY);
                                opisBledow+="Zapis nagłówka graficznego:"+comm.errorText +"\n ";
                            }
                        }

                        if (zapiszBitmape) {
                            boolean zeta=comm.zetalubD10();
                            // When comm.zetalubD10() is true, the single "bitmapa._" file is
                            // written. This matches the single-image read branch, and the file's
                            // exact length is checked against comm.model before anything is sent.
                            if(zeta) {
                                ustawEtykiete(6,"Zapis...",KOLOR_BIALY);
                                comm.opEnd=false;
                                File plik = new File(getFilesDir() + "/" + nazwyPlikow[6]);
                                if (!plik.exists()) {
                                    ustawEtykiete(6,"Brak pliku",KOLOR_CZERWONY);
                                    opisBledow+="Zapis wygaszacza: Brak pliku\n";
                                }
                                // rozmiar pliku musi pasować do modelu drukarki
                                else if ((comm.model==149 && plik.length()!=111238) || (comm.model==150 && plik.length()!=131638)) {
                                    // When the length does not match, nothing is sent and no
                                    // poller thread is started. For any other model value the
                                    // length is not checked.
                                    ustawEtykiete(6,"Błędny plik",KOLOR_CZERWONY);
                                    opisBledow+="Zapis wygaszacza: Błędny plik (inny model)\n";
                                }
                                else {
                                    // The write poller shows progress using liczbaZapisanychBajtow
                                    // against the buffer length. It is started before the buffer
                                    // is reloaded, so its first ticks may use the previous
                                    // contents of comm.daneBitmapy.
                                    new Thread(() -> {
                                        while(!comm.opEnd) {
                                            if(comm.daneBitmapy.length>0)
                                                ustawEtykiete(6,"Zapis... "+(comm.liczbaZapisanychBajtow*100/comm.daneBitmapy.length)+"%",KOLOR_BIALY);
                                            SystemClock.sleep(100);
                                        }
                                    }).start();
                                    try {
                                        RandomAccessFile nag = new RandomAccessFile(plik, "r");
                                        comm.daneBitmapy = new byte[(int) nag.length()];
                                        nag.read(comm.daneBitmapy);
                                        nag.close();
                                        ok = comm.zapisBitmapy(3, null);
                                        SystemClock.sleep(200);
                                        if (ok)
                                            ustawEtykiete(6,"OK",KOLOR_ZIELONY);
                                        else {
                                            ustawEtykiete(6,"Błąd",KOLOR_CZERWONY);
                                            opisBledow+=comm.errorText+"\n";
                                        }
                                        if(przerwijOperacje)
                                            ustawEtykiete(6,"Przerwano",KOLOR_CZERWONY);
                                    } catch (Exception e) {
                                        // Setting opEnd here ends the poller thread started above,
                                        // whose loop would otherwise keep running, because the
                                        // exception skipped the transfer.
                                        comm.opEnd = true;
                                        ustawEtykiete(6,"Błąd",KOLOR_CZERWONY);
                                        opisBledow+="Zapis wygaszacza: "+e.getMessage()+"\n";
                                    }
                                }
                            }
                            else {
                                ustawEtykiete(6,"Zapis...",KOLOR_BIALY);
                                int ileOdczytano=0;
                                // Slots with no file are skipped without a message. The count
                                // still decides the final label: any saved slot shows "Zapisano:
                                // n", and none shows "Błąd: ".
                                for(int i=1;i<=8;i++) {
                                    comm.opEnd=false;
                                    File plik = new File(getFilesDir() + "/" + i + nazwyPlikow[8]);
                                    if (plik.exists()) {
                                        int finalI = i;
                                        new Thread(() -> {
                                            while(!comm.opEnd) {
                                                if(comm.daneBitmapy.length>0)
                                                    ustawEtykiete(6,"Zapis... "+ finalI +" z 8 ("+(comm.liczbaZapisanychBajtow*100/comm.daneBitmapy.length)+"%)",KOLOR_BIALY);
                                                SystemClock.sleep(100);
                                            }
                                        }).start();
                                        try {
                                            RandomAccessFile nag = new RandomAccessFile(plik, "r");
                                            comm.daneBitmapy = new byte[(int) nag.length()];
                                            nag.read(comm.daneBitmapy);
                                            nag.close();
                                            ok = comm.zapisWygaszacza(2, i, null);
                                            SystemClock.sleep(200);
                                            if (ok)
                                                ileOdczytano++;
                                            else {
                                                opisBledow+=comm.errorText +"\n";
                                            }
                                            // An abort here only relabels the block. The loop
                                            // still goes on to the remaining slots, and the abort
                                            // check after the whole block ends the task.
                                            if(przerwijOperacje){
                                                ustawEtykiete(6,"Przerwano",KOLOR_CZERWONY);
                                            }
                                        } catch (Exception e) {
                                            // As in the single-image branch, opEnd is set so that
                                            // this slot's poller stops after a local read failure.
                                            comm.opEnd = true;
                                            opisBledow+="Zapis wygaszacza "+i+": "+e.getMessage()+"\n";
                                        }
                                    }
                                }
                                if (ileOdczytano > 0)
                                    ustawEtykiete(6,"Zapisano: "+ileOdczytano,KOLOR_ZIELONY);
                                else
                                    ustawEtykiete(6,"Błąd: ",KOLOR_CZERWONY);
                            }
                        }
                        if(przerwijOperacje) {
                            opisBledow+=getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
                            return false;
                        }
                        if (zapiszStawki) {
                            ustawEtykiete(7,"Zapis...",KOLOR_BIALY);
                            String[] linie = (String[]) globale.deserializuj(stampa_wymianaDanych.this, nazwyPlikow[7]);
                            if (linie == null) {
                                ustawEtykiete(7,"Brak pliku",KOLOR_CZERWONY);
                                opisBledow+="Zapis stawek: Brak pliku\n";
                            } else {
                                // The deserialized array holds the single rate string saved by the
                                // read path. Only element 0 is sent.
                                ok = comm.zapisStawekVAT(linie[0]);
                                if (ok)
                                    ustawEtykiete(7,"OK",KOLOR_ZIELONY);
                                else {
                                    ustawEtykiete(7,"Błąd",KOLOR_CZERWONY);
                                    opisBledow+="Zapis stawek: "+comm.errorText+"\n";
                                }
                            }
                        }
                        // As on the read side, the value is the result of the last block run.
                        // onPostExecute decides what to show from opisBledow, not from this value.
                        return ok;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        if(globale.rozlaczonoPolaczenie){
                            finish();
                            return;
                        }
                        layoutZapisOdczyt.setVisibility(View.VISIBLE);
                        bPrzerwij.setVisibility(View.GONE);
                        for(CheckBox c: daneDoOdczytu)
                            c.setClickable(true);
                        przerwijOperacje=false;
                        trwaZapisOdczyt=false;
                        globale.alert(stampa_wymianaDanych.this, "Zapis został zakończony"+(TextUtils.isEmpty(opisBledow) ? "" : "\nPojawiły się błędy:\n"+opisBledow));
                    }
                }.execute();
            }
        });

        bOdczytZArchiwum=findViewById(R.id.bWDOdczytZZipa);
        bZapisDoArchiwum=findViewById(R.id.bWDZapisDoZipa);
        bOdczytZArchiwum.setOnClickListener(v->{
            // The file list activity is given the ".zip" extension to filter by. Its result comes
            // back to onActivityResult under WYBOR_PLIKU.
            Intent intent=new Intent(this,listaPlikow.class);
            intent.putExtra("rozszerzenie",this.ROZSZERZENIE);
            startActivityForResult(intent,WYBOR_PLIKU);
        });
        bZapisDoArchiwum.setOnClickListener(v->{
            // An archive is offered only when at least one "._" file exists, so an empty zip is
            // never started from here.
            if(plikiTymczasowe().length==0)
                globale.alert(this,"Brak plików do zapisu");
            else
                startActivityForResult(new Intent(this,zapiszPlik.class),ZAPIS_PLIKU);
        });

        // The last saved selection is restored only when globale.odtwarzajDane is set. The casts
        // rely on indices 0 to 7 holding Boolean values, in the order used when the selection was
        // saved.
        if(globale.odtwarzajDane) {
            Vector<Object> conf = (Vector<Object>) globale.deserializuj(this, nazwaZapamietanychDanych);
            if (conf != null) {
                cNaglowek.setChecked((Boolean) conf.get(0));
                cStopka.setChecked((Boolean) conf.get(1));
                cUstawienia.setChecked((Boolean) conf.get(2));
                cIdentyfikator.setChecked((Boolean) conf.get(3));
                cWygaszacz.setChecked((Boolean) conf.get(4));
                cNaglowekGraficzny.setChecked((Boolean) conf.get(5));
                cBitmapa.setChecked((Boolean) conf.get(6));
                cStawki.setChecked((Boolean) conf.get(7));
            }
        }
        // This runs after the restore, so for this printer type the text screen saver and bitmap
        // blocks end up unchecked and disabled even if the saved selection had them checked.
        if (comm.toJestDrukarkaNovitusowa()) {
            cWygaszacz.setChecked(false);
            cWygaszacz.setEnabled(false);
            cWygaszacz.setTextColor(Color.DKGRAY);
            cBitmapa.setEnabled(false);
            cBitmapa.setChecked(false);
            cBitmapa.setTextColor(Color.DKGRAY);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // globale.trzebaZamknac is consumed here, reset before finishing so that it closes only
        // one screen. rozlaczonoPolaczenie is left as it is.
        if(globale.trzebaZamknac || globale.rozlaczonoPolaczenie){
            globale.trzebaZamknac=false;
            finish();
        }
    }

    /**
     * Returns the names in the app's private files directory that end in "._". These are the
     * exchange files the device transfer writes, the archive packs and the delete button removes.
     * The array is empty when there are none.
     */
    String[] plikiTymczasowe(){
        String[] in=fileList();
        Vector<String> out=new Vector<>();
        for(String file:in)
            if(file.endsWith("._"))
                out.add(file);
        // The Vector is copied into a plain array of exactly out.size() elements. An empty result
        // is a zero-length array, never null.
        String[] out2=new String[out.size()];
        for(int i=0;i<out.size();i++)
            out2[i]=out.get(i);
        return out2;
    }

    void ustawEtykiete(final int nrEtykiety, final String tekst, final int kolor){
        // Callers run on background threads (doInBackground and the poller threads), so each label
        // update is posted to the UI thread. nrEtykiety must be in 0..7 to index etykiety.
        runOnUiThread(()->{
            etykiety[nrEtykiety].setText(tekst);
            etykiety[nrEtykiety].setTextColor(kolor);
        });
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled save or pick does nothing. For RESULT_OK, data is used without a null check
        // and is expected to carry the relevant extra.
        if(resultCode==RESULT_OK) {
            if (requestCode==ZAPIS_PLIKU) {
                // The user's name gets ".zip" added and is placed in the app's files directory.
                // Because of that extension the archive is never picked up by plikiTymczasowe.
                final String nazwaPlikuZIP = getFilesDir() + "/" + data.getStringExtra("nazwaPliku") + ROZSZERZENIE;
                new AsyncTask<Void, Void, Boolean>() {
                    // The progress box is created with the task and shown in onPreExecute. It is
                    // not cancelable, so it stays until onPostExecute cancels it.
                    final globale.ProgressBox pd = new globale.ProgressBox(stampa_wymianaDanych.this);
                    String opis="";

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        pd.setMessage("Trwa kompresja...");
                        pd.setCancelable(false);
                        pd.show();
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // The file list is taken inside the background work, so the archive
                        // contains the "._" files that exist when compression actually starts.
                        String[] pliki = plikiTymczasowe();
                        try {
                            FileOutputStream fileOutStream = new FileOutputStream(nazwaPlikuZIP);
                            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(fileOutStream));
                            try {
                                byte[] buf = new byte[ROZMIAR_BUFORA];
                                FileInputStream fileInputStream;
                                for (int i = 0; i < pliki.length; i++) {
                                    fileInputStream = new FileInputStream(getFilesDir() + "/" + pliki[i]);
                                    BufferedInputStream bufIn = new BufferedInputStream(fileInputStream, ROZMIAR_BUFORA);
                                    try {
                                        // Names from fileList have no "/", so lastIndexOf returns
                                        // -1 and the substring starts at 0. For example,
                                        // "stopka._" becomes an entry named "stopka._", which
                                        // extraction writes back to the same name.
                                        out.putNextEntry(new ZipEntry(pliki[i].substring(pliki[i].lastIndexOf("/") + 1)));
                                        int liczba;
                                        while ((liczba = bufIn.read(buf, 0, ROZMIAR_BUFORA)) != -1)
                                            out.write(buf, 0, liczba);
                                    } finally {
                                        bufIn.close();
                                    }
                                }
                            } finally {
                                // Closing the ZipOutputStream finishes the archive and closes the
                                // underlying streams. It is in a finally block so the output is
                                // released even when a file copy throws.
                                out.close();
                            }
                        } catch (Exception e) {
                            // Any exception's message is kept for the alert, and false makes
                            // onPostExecute show it instead of the success text.
                            opis=e.getMessage();
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        pd.cancel();
                        if(aBoolean)
                            globale.alert(stampa_wymianaDanych.this,"Pliki zostały zapisane");
                        else
                            globale.alert(stampa_wymianaDanych.this,"Błąd:\n"+opis);
                    }
                }.execute();
            } else if(requestCode==WYBOR_PLIKU){
                // The picked name comes without the extension. The ".zip" suffix is added when the
                // file is opened below.
                final String nazwa =data.getStringExtra("nazwa");
                new AsyncTask<Void, Void, Boolean>() {
                    final globale.ProgressBox pd = new globale.ProgressBox(stampa_wymianaDanych.this);
                    String opis="";

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        pd.setMessage("Trwa dekompresja");
                        pd.setCancelable(false);
                        pd.show();
                    }

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        try {
                            FileInputStream fis = new FileInputStream(getFilesDir() + "/" + nazwa + ROZSZERZENIE);
                            ZipInputStream zis = new ZipInputStream(fis);
                            try {
                                // The trailing separator makes the prefix test match only paths
                                // inside the files directory. Without it, a sibling such as
                                // ".../files2/x" would also start with ".../files".
                                String katalog = getFilesDir().getCanonicalPath() + File.separator;
                                FileOutputStream fos;
                                ZipEntry ze;
                                int c;
                                while ((ze = zis.getNextEntry()) != null) {
                                    // Each entry name is resolved against the files directory. An
                                    // entry such as "../x" resolves outside it, fails the
                                    // canonical-path check and is skipped without writing
                                    // anything.
                                    File cel = new File(getFilesDir(), ze.getName());
                                    // pomijamy wpisy wskazujące poza katalog aplikacji
                                    if (!cel.getCanonicalPath().startsWith(katalog)) {
                                        zis.closeEntry();
                                        continue;
                                    }
                                    // An existing file with the same name is overwritten.
                                    // Extracting an archive therefore replaces the current
                                    // exchange files that have the same names.
                                    fos = new FileOutputStream(cel);
                                    try {
                                        // The copy reads and writes one byte at a time until read
                                        // returns -1 at the end of the entry.
                                        while ((c = zis.read()) != -1)
                                            fos.write(c);
                                        zis.closeEntry();
                                    } finally {
                                        fos.close();
                                    }
                                }
                            } finally {
                                zis.close();
                            }
                        } catch (Exception ex) {
                            // As with compression, the exception message goes into the alert.
                            // Entries extracted before the failure stay on disk.
                            opis=ex.getMessage();
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        pd.cancel();
                        if(aBoolean)
                            globale.alert(stampa_wymianaDanych.this,"Pliki zostały odtworzone");
                        else
                            globale.alert(stampa_wymianaDanych.this,"Błąd:\n"+opis);
                    }
                }.execute();
            }
        }
    }
}
