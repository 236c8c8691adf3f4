/*
 * Edits the periodic inspection settings kept in the device: the inspection date, the display
 * text, four printed lines and, for online devices in service mode, the technician's permit
 * number. Each read, write and date delete runs its comm calls inside an AsyncTask, framed by
 * globale progress calls, and ends with an alert or, after a dropped connection, finish(). Before
 * each write the packed settings are also serialized under plikDanych, and that copy is reloaded
 * at start when globale.odtwarzajDane is set. Both device reads and file reads go through
 * wczytajUstawienia, which fills the form.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Vector;

public class stampa_ustawieniaPrzeglad extends BaseActivity {

    /**
     * Intent extra keys read in onCreate: PRZEGLAD_EKKR sets zapisEKKRPoPrzegladzie and
     * PRZEGLAD_SERWIS sets przegladSerwisowy.
     */
    public final static String PRZEGLAD_EKKR = "przeglad_ekkr";
    public final static String PRZEGLAD_SERWIS = "przeglad_serwis";
    /**
     * Name under which globale.serializuj stores the last packed settings and from which
     * globale.deserializuj restores them.
     */
    private final String plikDanych = "ustawieniaPrzegladu";
    /**
     * Replaced with a new fragment on each click of the change-date button.
     */
    private DatePickerFragment wyborDaty;
    private TextView tDataPrzegladu;
    private EditText eTekstDoWyswietlenia, eTekstDoWydrukowania1, eTekstDoWydrukowania2, eTekstDoWydrukowania3, eTekstDoWydrukowania4;
    private EditText eIdSerwisanta;
    private Button pUsunDatePrzegladu, pZapisDoDrukarki, pZapisDoEKKR, pWybierzDate, pOdczytzDrukarki;
    /**
     * Used only in onCreate, to decide whether the lLayoutEKKR section is shown.
     */
    private boolean zapisEKKRPoPrzegladzie = false;
    /**
     * Service mode: on online devices it shows the technician section, makes the permit number
     * mandatory and adds a comm.przegladOkresowy call before the settings write.
     */
    private boolean przegladSerwisowy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ustawienia_przeglad);

        zapisEKKRPoPrzegladzie = getIntent().getBooleanExtra(PRZEGLAD_EKKR, false);
        przegladSerwisowy = getIntent().getBooleanExtra(PRZEGLAD_SERWIS, false);

        // numerSAP both prefills the technician field and, together with the second stored
        // setting, decides whether the EKKR section is shown.
        String numerSAP = globale.odczytUstawieniaString(this, "numerSAP");
        String numerSerwisu = globale.odczytUstawieniaString(this, "");

        // The ternary reduces to this: the EKKR section stays visible only when both stored
        // numbers are non-empty, globale.pokazNowaKsiazkePoFiskalizacji is set and the screen was
        // opened with PRZEGLAD_EKKR true; every other case hides it.
        if (((!TextUtils.isEmpty(numerSAP) && !TextUtils.isEmpty(numerSerwisu)) && globale.pokazNowaKsiazkePoFiskalizacji)
                ? !zapisEKKRPoPrzegladzie : (true))
            findViewById(R.id.lLayoutEKKR).setVisibility(View.GONE);

        tDataPrzegladu = findViewById(R.id.tDataPrzegladu);
        eTekstDoWyswietlenia = findViewById(R.id.tPrzegladTekstDoWyswietlenia);
        eTekstDoWydrukowania1 = findViewById(R.id.tPrzegladTekstDoWydrukowania1);
        eTekstDoWydrukowania2 = findViewById(R.id.tPrzegladTekstDoWydrukowania2);
        eTekstDoWydrukowania3 = findViewById(R.id.tPrzegladTekstDoWydrukowania3);
        eTekstDoWydrukowania4 = findViewById(R.id.tPrzegladTekstDoWydrukowania4);
        eIdSerwisanta = findViewById(R.id.eIdSerwisanta);
        pWybierzDate = findViewById(R.id.buttonZmienDatePrzegladu);
        pUsunDatePrzegladu = findViewById(R.id.buttonUsunDatePrzegladu);
        pOdczytzDrukarki = findViewById(R.id.buttonUstawieniaPrzegladuOdczyt);
        pZapisDoDrukarki = findViewById(R.id.buttonUstawieniaPrzegladuZapis);
        pZapisDoEKKR = findViewById(R.id.bZapisDoEKKR);
        pZapisDoEKKR.setVisibility(View.GONE);

        // Devices that are not printers have no printed lines, so those fields and their label are
        // hidden and the two buttons are relabelled.
        if (!comm.toJestDrukarka()) {
            eTekstDoWydrukowania1.setVisibility(View.GONE);
            eTekstDoWydrukowania2.setVisibility(View.GONE);
            eTekstDoWydrukowania3.setVisibility(View.GONE);
            eTekstDoWydrukowania4.setVisibility(View.GONE);
            findViewById(R.id.lTekstDowydrukowania).setVisibility(View.GONE);
            pOdczytzDrukarki.setText("");
            pZapisDoDrukarki.setText("Zapis do kasy");
        }

        // The technician section appears only for online devices in service mode, prefilled with
        // the stored numerSAP when there is one.
        if (comm.toJestUrzadzenieOnline() && przegladSerwisowy) {
            if (!TextUtils.isEmpty(numerSAP))
                eIdSerwisanta.setText(numerSAP);
        } else findViewById(R.id.lDaneSerwisantaOnline).setVisibility(View.GONE);

        pWybierzDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // globale.poleTekstowe and DatePickerFragment.wybranaData are static hand-offs to
                // the picker, so both are set before show().
                globale.poleTekstowe = findViewById(R.id.tDataPrzegladu);
                wyborDaty = new DatePickerFragment();
                String a = tDataPrzegladu.getText().toString();
                String b[] = a.split("-");
                // A valid date is exactly ten characters in three dash-separated parts, as in
                // YYYY-MM-DD. Anything else, such as the unset label, makes the picker start from
                // a default two years after today, with Time's zero-based month shifted by one.
                if (a.length() != 10 || b.length != 3) {
                    Time czas = new Time();
                    czas.setToNow();
                    a = String.format("", czas.year + 2, czas.month + 1, czas.monthDay);
                }
                DatePickerFragment.wybranaData = a;
                wyborDaty.show(getFragmentManager(), "datePicker");
            }
        });

        pOdczytzDrukarki.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // doInBackground fills this vector from the device and onPostExecute reads it back
                // on the UI thread, so the form is touched only after the read finishes.
                final Vector ustawienia = new Vector();
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_ustawieniaPrzeglad.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // comm.kodowanie() runs on the same background thread, right before the
                        // read.
                        comm.kodowanie();
                        return comm.odczytUstawienPrzegladu(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        // The progress UI ends before the result is checked, so it is gone even
                        // when a dropped connection finishes the screen.
                        globale.koniecKomunikacji();
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }
                        // On success the device data replaces whatever the form holds; on failure
                        // the message comes from comm.errorText.
                        if (aBoolean) {
                            wczytajUstawienia(ustawienia);
                            globale.alert(stampa_ustawieniaPrzeglad.this, "" + "Odczytano ustawienia przeglądu");
                        } else
                            globale.alert(stampa_ustawieniaPrzeglad.this, "" + comm.errorText);
                    }
                }.execute();
            }
        });

        pZapisDoDrukarki.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    String a = tDataPrzegladu.getText().toString();
                                                    String b[] = a.split("-");
                                                    // Applies the same ten-character, three-part rule as
                                                    // the picker; without a valid date nothing is sent.
                                                    if (a.length() != 10 || b.length != 3) {
                                                        globale.alert(stampa_ustawieniaPrzeglad.this, "Nie ustawiono daty przeglądu");
                                                        return;
                                                    }

                                                    String textWyswietlenia = eTekstDoWyswietlenia.getText().toString();
                                                    String textWydrukowania = "";
                                                    // The four printed lines are joined in order into
                                                    // one string.
                                                    textWydrukowania += eTekstDoWydrukowania1.getText().toString();
                                                    textWydrukowania += eTekstDoWydrukowania2.getText().toString();
                                                    textWydrukowania += eTekstDoWydrukowania3.getText().toString();
                                                    textWydrukowania += eTekstDoWydrukowania4.getText().toString();
                                                    final String numerUprawnien = eIdSerwisanta.getText().toString();

                                                    // The permit number is required only for an online
                                                    // device in service mode, which is also the only
                                                    // case in which it is sent.
                                                    if (comm.toJestUrzadzenieOnline() && TextUtils.isEmpty(numerUprawnien) && przegladSerwisowy) {
                                                        globale.alert(stampa_ustawieniaPrzeglad.this, "Wpisz numer uprawnień");
                                                        eIdSerwisanta.requestFocus();
                                                        return;
                                                    }

                                                    final Vector ustawienia = new Vector();
                                                    // The date becomes YYMMDD: the first two characters
                                                    // of the year are dropped and the month and day are
                                                    // appended, so YYYY-MM-DD gives the six-digit form
                                                    // that wczytajUstawienia reads back after the B tag.
                                                    ustawienia.add("" + b[0].substring(2) + b[1] + b[2] + "" + textWyswietlenia + "" + textWydrukowania);
                                                    // The local copy is written before the device call,
                                                    // so it is kept even if the write fails.
                                                    globale.serializuj(stampa_ustawieniaPrzeglad.this, plikDanych, ustawienia);

                                                    new AsyncTask<Void, Void, Boolean>() {
                                                        @Override
                                                        protected void onPreExecute() {
                                                            super.onPreExecute();
                                                            globale.trwaKomunikacjaWicisnijZwore(stampa_ustawieniaPrzeglad.this);
                                                        }

                                                        @Override
                                                        protected Boolean doInBackground(Void... params) {
                                                            // In service mode on an online device, the
                                                            // inspection is first registered with the permit
                                                            // number. If that fails, the settings are not
                                                            // written, and false makes onPostExecute show
                                                            // comm.errorText.
                                                            if (comm.toJestUrzadzenieOnline() && przegladSerwisowy) {
                                                                if (!comm.przegladOkresowy(numerUprawnien)) {
                                                                    return false;
                                                                }
                                                            }
                                                            return comm.zapisUstawienPrzegladu(ustawienia);
                                                        }

                                                        @Override
                                                        protected void onPostExecute(Boolean aBoolean) {
                                                            super.onPostExecute(aBoolean);
                                                            if (globale.rozlaczonoPolaczenie)
                                                                finish();
                                                            else if (aBoolean)
                                                                globale.alert(stampa_ustawieniaPrzeglad.this, "" + "Dane przeglądu zostały zapisane");
                                                            else
                                                                globale.alert(stampa_ustawieniaPrzeglad.this, "" + comm.errorText);
                                                            // Unlike the read, progress here ends after the
                                                            // alert or finish().
                                                            globale.koniecKomunikacji();
                                                        }
                                                    }.execute();
                                                }
                                            }

        );

        pUsunDatePrzegladu.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      final Vector ustawienia = new Vector();
                                                      new AsyncTask<Void, Void, Boolean>() {
                                                          @Override
                                                          protected void onPreExecute() {
                                                              super.onPreExecute();
                                                              // Novitus printers get the
                                                              // trwaKomunikacjaWicisnijZwore progress variant, the
                                                              // one the save also uses; other devices get the
                                                              // plain one.
                                                              if (comm.toJestDrukarkaNovitusowa())
                                                                  globale.trwaKomunikacjaWicisnijZwore(stampa_ustawieniaPrzeglad.this);
                                                              else
                                                                  globale.trwaKomunikacja(stampa_ustawieniaPrzeglad.this);
                                                          }

                                                          @Override
                                                          protected Boolean doInBackground(Void... params) {
                                                              // The vector is filled in the background step with a
                                                              // single fixed entry and passed to the same write
                                                              // call the save uses.
                                                              ustawienia.add("");
                                                              return comm.zapisUstawienPrzegladu(ustawienia);
                                                          }

                                                          @Override
                                                          protected void onPostExecute(Boolean aBoolean) {
                                                              super.onPostExecute(aBoolean);
                                                              if (globale.rozlaczonoPolaczenie)
                                                                  finish();
                                                              else if (aBoolean) {
                                                                  // On success the label shows dataNieJestUstawiona,
                                                                  // the same text wczytajUstawienia uses for an
                                                                  // all-zero date.
                                                                  tDataPrzegladu.setText(getString(R.string.dataNieJestUstawiona));
                                                                  globale.alert(stampa_ustawieniaPrzeglad.this, "" + "Data przeglądu została usunięta");
                                                              } else
                                                                  globale.alert(stampa_ustawieniaPrzeglad.this, "" + comm.errorText);
                                                              globale.koniecKomunikacji();
                                                          }
                                                      }.execute();
                                                  }
                                              }
        );

        pZapisDoEKKR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(stampa_ustawieniaPrzeglad.this, ekkr_przeglad_novi.class);
                // The unique number is sent with every space removed.
                intent.putExtra("numer_unikatowy", comm.numerUnikatowy.replace(" ", ""));
                // Online devices first fetch the factory number in the background and add it to
                // the intent, and the activity starts from onPostExecute only after that. Offline
                // devices start the activity at once, without the factory number.
                if (comm.toJestUrzadzenieOnline()) {
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            globale.trwaKomunikacja(stampa_ustawieniaPrzeglad.this);
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            String numerFabryczny[] = new String[]{""};
                            comm.factoryNumber(numerFabryczny);
                            intent.putExtra("", numerFabryczny[0]);
                            // The task's result is not needed, so null is returned and
                            // onPostExecute does not use it.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                            globale.koniecKomunikacji();
                            startActivity(intent);
                        }
                    }.execute();
                } else startActivity(intent);
            }
        });

        // Restores the last locally saved settings; a null result means nothing was stored, and
        // the form keeps its layout defaults.
        if (globale.odtwarzajDane) {
            Vector ustawienia = (Vector) globale.deserializuj(this, plikDanych);
            if (ustawienia != null)
                wczytajUstawienia(ustawienia);
        }

        // Triggers the device read through the same button handler; when the read succeeds, it
        // overwrites anything just restored from the file.
        if (globale.odczytujNaWejsciu)
            pOdczytzDrukarki.performClick();

        // Keeps the keyboard hidden when the screen opens, even though it holds text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Parses the first vector element: it is split into parts, the third part (index 2) is split
     * into tagged fields, and each field's first character picks the target. Tag B holds the date,
     * C the display text and E a nested list whose items tagged A to D fill the four printed
     * lines; other tags are skipped. The same method handles data read from the device and data
     * read from the local file.
     */
    void wczytajUstawienia(Vector ustawienia) {
        String p[] = ((String) ustawienia.get(0)).split("");
        String g[] = p[2].split("");
        for (String s : g) {
            switch (s.charAt(0)) {
                case 'B':
                    final String d = s.substring(1);
                    // Six zero digits mean no date is set; otherwise YYMMDD becomes 20YY-MM-DD,
                    // the form the save button checks and repacks.
                    if (d.equals("000000"))
                        tDataPrzegladu.setText(getString(R.string.dataNieJestUstawiona));
                    else
                        tDataPrzegladu.setText("20" + d.substring(0, 2) + "-" + d.substring(2, 4) + "-" + d.substring(4));
                    break;
                case 'C':
                    final String b = s.substring(1);
                    eTekstDoWyswietlenia.setText(b);
                    break;
                case 'E':
                    final String j[] = s.substring(1).split("");
                    for (String f : j) {
                        switch (f.charAt(0)) {
                            case 'A':
                                eTekstDoWydrukowania1.setText(f.substring(1));
                                break;
                            case 'B':
                                eTekstDoWydrukowania2.setText(f.substring(1));
                                break;
                            case 'C':
                                eTekstDoWydrukowania3.setText(f.substring(1));
                                break;
                            case 'D':
                                eTekstDoWydrukowania4.setText(f.substring(1));
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Closes on the same globale flags as the other settings screens, clearing trzebaZamknac once
     * it has been used.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)
            return;
        globale.trzebaZamknac = false;
        finish();
    }
}
