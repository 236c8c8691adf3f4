/*
 * Edits the printer's currency settings: currency name, change date, equivalent-printing flag and
 * converter. When comm.teta() is true it also covers eight currency/rate slots and a
 * change-in-currency flag. Each action button runs its printer exchange in an AsyncTask, wrapped
 * between globale.trwaKomunikacja and globale.koniecKomunikacji. Settings travel as a Vector of
 * command strings. The write handler builds that Vector from the views, stores it with
 * globale.serializuj and sends it through comm.zapisUstawien. Reading fills such a Vector through
 * comm.odczytUstawienWaluty, and wczytajUstawienia parses it back into the views. On start,
 * globale flags decide whether the last stored Vector is restored and whether a printer read is
 * triggered.
 */
package pl.cydavan.fibo;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import pl.cydavan.fibo.filter.DecimalDigitsInputFilter;

public class stampa_ustawieniaWaluta extends BaseActivity {

    private Button pUstawDate;
    private Button pUsunDate;
    private Button pZapisDoDrukarki;
    private Button pOdczytZDrukarki;
    private CheckBox cDrukujRownowartosc;
    private EditText tNazwaWaluty;
    private EditText tPrzelicznik;
    private TextView dataZmianyWaluty;

    /**
     * A ten-zero date payload, which wczytajUstawienia shows as "date not set" instead of slicing
     * it into date parts.
     */
    private final String pustaData = "0000000000";

    private final String plikDanych = "";

    EditText eWaluta1;
    EditText eWaluta2;
    EditText eWaluta3;
    EditText eWaluta4;
    EditText eWaluta5;
    EditText eWaluta6;
    EditText eWaluta7;
    EditText eWaluta8;

    EditText eKurs1;
    EditText eKurs2;
    EditText eKurs3;
    EditText eKurs4;
    EditText eKurs5;
    EditText eKurs6;
    EditText eKurs7;
    EditText eKurs8;

    /**
     * Parallel arrays: index i in both holds slot i+1. That slot number is sent in the write
     * commands and decoded, minus one, when reading.
     */
    EditText[] eWaluty;
    EditText[] eKursy;

    CheckBox cResztaWWalucie;
    /**
     * Decimal places for the converter, chosen in onCreate. The input filter, the write handler
     * and wczytajUstawienia all use this same value through globale.liczba, so entered and loaded
     * values share one precision.
     */
    int digitsAfterZero = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_ustawienia_waluta);

        pUstawDate = (Button) findViewById(R.id.buttonZmienDateWaluty);
        pUsunDate = (Button) findViewById(R.id.buttonUsunDateWaluty);
        pZapisDoDrukarki = (Button) findViewById(R.id.buttonUstawieniaWalutyZapis);
        pOdczytZDrukarki = (Button) findViewById(R.id.buttonUstawieniaWalutyOdczyt);
        cDrukujRownowartosc = (CheckBox) findViewById(R.id.cDrukujRownowartosc);
        tNazwaWaluty = (EditText) findViewById(R.id.tWalutaNazwaWaluty);
        tPrzelicznik = (EditText) findViewById(R.id.tWartoscPzelicznika);

        // Uses 4 decimal places when comm.toJestDrukarkaOnline() is true, and 7 otherwise.
        if (comm.toJestDrukarkaOnline()) {
            this.digitsAfterZero = 4;
        } else {
            this.digitsAfterZero = 7;
        }

        tPrzelicznik.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(9, digitsAfterZero)});

        dataZmianyWaluty = (TextView) findViewById(R.id.tDataZmianyWaluty);

        eWaluta1 = (EditText) findViewById(R.id.eWaluta1);
        eWaluta2 = (EditText) findViewById(R.id.eWaluta2);
        eWaluta3 = (EditText) findViewById(R.id.eWaluta3);
        eWaluta4 = (EditText) findViewById(R.id.eWaluta4);
        eWaluta5 = (EditText) findViewById(R.id.eWaluta5);
        eWaluta6 = (EditText) findViewById(R.id.eWaluta6);
        eWaluta7 = (EditText) findViewById(R.id.eWaluta7);
        eWaluta8 = (EditText) findViewById(R.id.eWaluta8);

        eKurs1 = (EditText) findViewById(R.id.eKurs1);
        eKurs2 = (EditText) findViewById(R.id.eKurs2);
        eKurs3 = (EditText) findViewById(R.id.eKurs3);
        eKurs4 = (EditText) findViewById(R.id.eKurs4);
        eKurs5 = (EditText) findViewById(R.id.eKurs5);
        eKurs6 = (EditText) findViewById(R.id.eKurs6);
        eKurs7 = (EditText) findViewById(R.id.eKurs7);
        eKurs8 = (EditText) findViewById(R.id.eKurs8);

        eWaluty = new EditText[8];
        eWaluty[0] = eWaluta1;
        eWaluty[1] = eWaluta2;
        eWaluty[2] = eWaluta3;
        eWaluty[3] = eWaluta4;
        eWaluty[4] = eWaluta5;
        eWaluty[5] = eWaluta6;
        eWaluty[6] = eWaluta7;
        eWaluty[7] = eWaluta8;

        eKursy = new EditText[8];
        eKursy[0] = eKurs1;
        eKursy[1] = eKurs2;
        eKursy[2] = eKurs3;
        eKursy[3] = eKurs4;
        eKursy[4] = eKurs5;
        eKursy[5] = eKurs6;
        eKursy[6] = eKurs7;
        eKursy[7] = eKurs8;

        cResztaWWalucie = (CheckBox) findViewById(R.id.cResztaWWalucie);

        // Rate fields get a fixed filter built with 5 and 7, independent of digitsAfterZero.
        for (EditText t : eKursy) {
            t.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 7)});
        }

        // The slot section stays hidden unless comm.teta() is true. The write handler also sends
        // slot commands only in that case.
        if (!comm.teta()) {
            this.findViewById(R.id.layoutWalutyTeta).setVisibility(View.GONE);
        }

        pUstawDate.setOnClickListener(v -> {
            View layout = View.inflate(this, R.layout.activity_date_time_picker, null);

            final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.date_picker);
            final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.time_picker);
            timePicker.setIs24HourView(true);

            // The hour starts from the current time and is replaced below only if the displayed
            // date parses.
            Time bTime = new Time();
            bTime.setToNow();
            timePicker.setCurrentHour(bTime.hour);

            SimpleDateFormat sdf = new SimpleDateFormat("");

            // A parse failure, such as the "date not set" text, is swallowed so that the pickers
            // keep their defaults. Date's deprecated getters count years from 1900 and months from
            // 0, hence the +1900 here.
            try {
                Date d = sdf.parse(dataZmianyWaluty.getText().toString());

                datePicker.updateDate(d.getYear() + 1900, d.getMonth(), d.getDate());

                timePicker.setCurrentHour(d.getHours());
                timePicker.setCurrentMinute(d.getMinutes());
            } catch (Exception ignored) {
            }
            final AlertDialog dialog = new AlertDialog.Builder(stampa_ustawieniaWaluta.this).create();
            layout.findViewById(R.id.date_time_set).setOnClickListener(v1 -> {
                // DatePicker months are zero-based, hence the +1 before the value is shown.
                dataZmianyWaluty.setText(String.format("", datePicker.getYear(), datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                dialog.dismiss();
            });
            dialog.setView(layout);
            dialog.show();
        });

        pOdczytZDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filled by comm.odczytUstawienWaluty on the background thread. It is read only in
                // onPostExecute, after doInBackground has returned.
                final Vector ustawienia = new Vector();

                AsyncTask<Void, Void, Boolean> at = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        globale.trwaKomunikacja(stampa_ustawieniaWaluta.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return comm.odczytUstawienWaluty(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);

                        // The views are updated only on success. On failure comm.errorText is
                        // shown and the fields keep their current values.
                        if (result) {
                            wczytajUstawienia(ustawienia);

                            globale.alert(stampa_ustawieniaWaluta.this, "");
                        } else {
                            globale.alert(stampa_ustawieniaWaluta.this, "" + comm.errorText);
                        }

                        globale.koniecKomunikacji();
                    }
                };

                at.execute();
            }
        });

        pZapisDoDrukarki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vector ustawienia = new Vector();

                SimpleDateFormat sdf = new SimpleDateFormat("");

                // d stays null when the displayed text does not parse. The whole name/date command
                // is then left out, so the currency name is not sent either.
                Date d = null;
                try {
                    d = sdf.parse(dataZmianyWaluty.getText().toString());
                } catch (ParseException ignored) {
                }

                if (d != null) {
                    ustawienia.add(""
                            + tNazwaWaluty.getText().toString()
                            + String.format("",
                            d.getYear() % 100, d.getMonth() + 1, d.getDate(),
                            d.getHours(), d.getMinutes()));
                }

                ustawienia.add(""
                        + (cDrukujRownowartosc.isChecked() ? "" : ""));

                // The converter is normalised by globale.liczba to digitsAfterZero places before
                // it is sent.
                ustawienia.add("" + globale.liczba(tPrzelicznik.getText().toString(), digitsAfterZero));

                if (comm.teta()) {
                    for (int i = 0; i < eWaluty.length; i++) {
                        String nazwa = eWaluty[i].getText().toString();
                        String kurs = eKursy[i].getText().toString();

                        // A slot is sent either with both name and rate, or with both blank. A
                        // missing name blanks the rate, and a missing rate blanks the name.
                        if (nazwa.isEmpty()) {
                            kurs = "";
                        }

                        if (kurs.isEmpty()) {
                            nazwa = "";
                            kurs = "";
                        }

                        // i + 1 turns the array index into the 1-based slot number, which
                        // wczytajUstawienia later reduces by one.
                        ustawienia.add("" + (i + 1) + "" + nazwa + "" + kurs);
                    }

                    ustawienia.add("" + (cResztaWWalucie.isChecked() ? "" : ""));
                }

                // The command list is stored locally before the printer call. It is therefore kept
                // for restoring on the next start even if the send fails.
                globale.serializuj(stampa_ustawieniaWaluta.this, plikDanych, ustawienia);

                AsyncTask<Void, Void, Boolean> at = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        globale.trwaKomunikacja(stampa_ustawieniaWaluta.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return comm.zapisUstawien(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);

                        // Communication state is closed first. If the connection was dropped in
                        // the meantime, the screen finishes without showing a result.
                        globale.koniecKomunikacji();

                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }

                        if (result) {
                            globale.alert(stampa_ustawieniaWaluta.this, "");
                        } else {
                            globale.alert(stampa_ustawieniaWaluta.this, "" + comm.errorText);
                        }
                    }
                };

                at.execute();
            }
        });

        pUsunDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vector ustawienia = new Vector();

                // A single command is sent to clear the date.
                ustawienia.add("");

                AsyncTask<Void, Void, Boolean> at = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        globale.trwaKomunikacja(stampa_ustawieniaWaluta.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return comm.zapisUstawien(ustawienia);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);

                        globale.koniecKomunikacji();

                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }

                        if (result) {
                            // The label is reset to "not set" only after the printer confirms the
                            // change.
                            dataZmianyWaluty.setText(getString(R.string.dataNieJestUstawiona));

                            globale.alert(stampa_ustawieniaWaluta.this, "");
                        } else {
                            globale.alert(stampa_ustawieniaWaluta.this, "" + comm.errorText);
                        }
                    }
                };

                at.execute();
            }
        });

        // The last stored command list is restored first. A printer read requested below runs
        // after it, so on success the printer's values overwrite the restored ones.
        if (globale.odtwarzajDane) {
            Vector ustawienia = (Vector) globale.deserializuj(this, "");
            if (ustawienia != null) wczytajUstawienia(ustawienia);
        }

        if (globale.odczytujNaWejsciu) {
            pOdczytZDrukarki.performClick();
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // trzebaZamknac is cleared as the screen finishes, so each close request is acted on once.
        // rozlaczonoPolaczenie is left set.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }

    /**
     * Each element is a command string split into fields. Field 0 picks the group (Y, T or Z) and
     * field 1 the subcommand. Field 2 is further split into items whose first character is a tag.
     * Every element must split into at least three fields, because field 2 is read before the
     * group is checked.
     */
    void wczytajUstawienia(Vector ustawienia) {
        int i;

        for (i = 0; i < ustawienia.size(); i++) {
            String pojedynczaKomenda[] = ((String) ustawienia.get(i)).split("");
            String[] ekwiwalent = pojedynczaKomenda[2].split("");

            switch (pojedynczaKomenda[0]) {
                case "Y":
                    switch (pojedynczaKomenda[1]) {
                        case "":
                            for (String anEkwiwalent : ekwiwalent) {
                                switch (anEkwiwalent.charAt(0)) {
                                    case 'A':
                                        tNazwaWaluty.setText(anEkwiwalent.substring(1));
                                        break;

                                    case 'C': {
                                        String data = anEkwiwalent.substring(1);

                                        // Any other payload is cut into four two-character parts
                                        // plus the remainder from index 8, joined by separator
                                        // text. A payload shorter than 8 characters makes
                                        // substring throw.
                                        if (data.equals(pustaData)) {
                                            dataZmianyWaluty.setText(getString(R.string.dataNieJestUstawiona));
                                        } else {
                                            dataZmianyWaluty.setText("" + data.substring(0, 2) +
                                                    "" + data.substring(2, 4) +
                                                    "" + data.substring(4, 6) +
                                                    "" + data.substring(6, 8) +
                                                    "" + data.substring(8));
                                        }
                                    }
                                    break;
                                }
                            }
                    }
                    break;

                case "T":
                    if (pojedynczaKomenda[1].equals("")) {
                        cResztaWWalucie.setChecked(pojedynczaKomenda[2].equals("") ? true : false);
                    } else if (pojedynczaKomenda[1].equals("")) {
                        // Field 2 holds the 1-based slot number, so subtracting one gives the
                        // array index. A non-numeric value, or a number outside 1..8, throws.
                        // Decimal commas in the rate are turned into dots.
                        eWaluty[Integer.parseInt(pojedynczaKomenda[2]) - 1].setText(pojedynczaKomenda[3]);
                        eKursy[Integer.parseInt(pojedynczaKomenda[2]) - 1].setText(pojedynczaKomenda[4].replace(',', '.'));
                    }
                    break;

                case "Z":
                    if (pojedynczaKomenda[1].equals("")) {
                        for (String anEkwiwalent : ekwiwalent) {
                            if (anEkwiwalent.charAt(0) == '!') {
                                // For a '!' item, a second character of '1' ticks the box and
                                // anything else clears it.
                                cDrukujRownowartosc.setChecked(anEkwiwalent.charAt(1) == '1' ? true : false);
                            }
                        }
                    } else if (pojedynczaKomenda[1].equals("")) {
                        for (String anEkwiwalent : ekwiwalent) {
                            switch (anEkwiwalent.charAt(0)) {
                                case 'D':
                                    // A 'D' item carries the converter, formatted to
                                    // digitsAfterZero places just as when writing.
                                    tPrzelicznik.setText(globale.liczba(anEkwiwalent.substring(1), digitsAfterZero));
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }
}
