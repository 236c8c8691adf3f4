package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Vector;

import pl.cydavan.fibo.filter.DecimalDigitsInputFilter;

public class stampa_raportZmianowy extends BaseActivity {

    /**
     * The extra holds one of the TYP_ values below. Any other value gets the withdrawal layout and
     * title, but no branch in doInBackground matches it.
     */
    public static final String typFunkcji = "TYP";
    public static final int TYP_RAPORT_ZMIANOWY = 0;
    public static final int TYP_WPLATA = 1;
    public static final int TYP_WYPLATA = 2;
    /**
     * File name used both by serializuj on click and by deserializuj when restoring, so the two
     * must stay the same.
     */
    private final String plikDanych = "raportZmianowy";
    LinearLayout layoutWplataWyplata;
    private EditText eNazwa;
    private EditText eOperator;
    private EditText eKwota;
    private CheckBox raportZerujacy;
    private int typOperacji;

    private Vector<Object> daneZapamietane;
    private String nazwa = "";
    private String operator = "";
    private String kwota = "";
    private boolean zerujacy = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raport_zmianowy);

        layoutWplataWyplata = findViewById(R.id.layoutKwota);
        eNazwa = findViewById(R.id.zmianaNazwaZmiany);
        eOperator = findViewById(R.id.zmianaNazwaOperatora);

        eKwota = findViewById(R.id.eKwota);
        eKwota.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(9, 2)});

        raportZerujacy = findViewById(R.id.checkRaportZmianowy);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The default of 0 means an intent without the extra opens the shift report.
        this.typOperacji = getIntent().getIntExtra(typFunkcji, 0);

        // The shift report has no amount and the deposit and withdrawal have no reset option, so
        // each mode hides the other's controls.
        if (typOperacji == TYP_RAPORT_ZMIANOWY)
            layoutWplataWyplata.setVisibility(View.GONE);
        else {
            raportZerujacy.setVisibility(View.GONE);
            if (typOperacji == TYP_WPLATA) setTitle("Wpłata do kasy");
            else setTitle("Wypłata z kasy");
        }

        findViewById(R.id.buttonRaportZmianowy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are copied into fields so the background task reads these snapshots
                // instead of touching the views from its worker thread.
                nazwa = eNazwa.getText().toString();
                operator = eOperator.getText().toString();
                zerujacy = raportZerujacy.isChecked();
                // The amount is normalized through globale.liczba with 2 as its second argument,
                // and the emptiness check below tests that result, not the raw text.
                kwota = globale.liczba(eKwota.getText().toString(), 2);

                if (typOperacji == TYP_RAPORT_ZMIANOWY) {
                    if (TextUtils.isEmpty(nazwa)) {
                        globale.alert(stampa_raportZmianowy.this, "Wpisz nazwę zmiany");
                        eNazwa.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(operator)) {
                        globale.alert(stampa_raportZmianowy.this, "Wpisz nazwę operatora");
                        eOperator.requestFocus();
                        return;
                    }
                }

                if (typOperacji != TYP_RAPORT_ZMIANOWY) {
                    if (TextUtils.isEmpty(kwota)) {
                        globale.alert(stampa_raportZmianowy.this, "Wpisz kwotę");
                        eKwota.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(nazwa) && !TextUtils.isEmpty(operator)) {
                        globale.alert(stampa_raportZmianowy.this, "Wpisz nazwę zmiany");
                        eNazwa.requestFocus();
                        return;
                    }

                    if (TextUtils.isEmpty(operator) && !TextUtils.isEmpty(nazwa)) {
                        globale.alert(stampa_raportZmianowy.this, "Wpisz nazwę operatora");
                        eOperator.requestFocus();
                        return;
                    }
                }

                // The inputs are saved before printing, so they are kept even when the device call
                // fails. The amount is stored in report mode too. Four elements go into a vector
                // with capacity 3, and the vector simply grows.
                daneZapamietane = new Vector<>(3);
                daneZapamietane.add(0, nazwa);
                daneZapamietane.add(1, operator);
                daneZapamietane.add(2, zerujacy);
                daneZapamietane.add(3, kwota);
                globale.serializuj(stampa_raportZmianowy.this, plikDanych, daneZapamietane);

                new AsyncTask<Void, Void, Boolean>() {
                    // One-element array used as an out parameter for comm.stanKasy. stanOK records
                    // whether that read succeeded.
                    final String[] stanKasy = new String[1];
                    boolean stanOK = false;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaWydruk(stampa_raportZmianowy.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        boolean result = false;

                        if (typOperacji == TYP_RAPORT_ZMIANOWY) {
                            result = comm.raportZmianowy(nazwa, operator, zerujacy);
                        } else if (typOperacji == TYP_WPLATA) {
                            result = comm.wplata_wyplata(true, nazwa, operator, kwota);
                        } else if (typOperacji == TYP_WYPLATA) {
                            result = comm.wplata_wyplata(false, nazwa, operator, kwota);
                        }
                        // The cash state is read only after czekajNaWydruk returns, so it is
                        // queried after the operation has been sent.
                        comm.czekajNaWydruk();

                        // The cash state is read whatever the result. It only reaches the user
                        // when the operation succeeded: with stanOK the message ends in the
                        // stanKasy[0] value, and without it only the printed line is shown.
                        stanOK = comm.stanKasy(stanKasy);

                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        globale.koniecWydruku();

                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }

                        if (result) {
                            String msg = "";
                            if (stanOK)
                                msg = "Raport został wydrukowany\nBieżący stan kasy=" + stanKasy[0];
                            else
                                msg = "Raport został wydrukowany";

                            globale.alert(stampa_raportZmianowy.this, msg);
                        } else {
                            // On failure, the string resource is followed directly by
                            // comm.errorText, so any separator has to come from the resource text.
                            globale.alert(stampa_raportZmianowy.this, getString(R.string.textBladDrukowaniaRaportu) + comm.errorText);
                        }
                    }
                }.execute();
            }
        });

        if (globale.odtwarzajDane) {
            daneZapamietane = (Vector) globale.deserializuj(this, plikDanych);
            if (daneZapamietane != null) {
                eNazwa.setText((String) daneZapamietane.get(0));
                eOperator.setText((String) daneZapamietane.get(1));
                raportZerujacy.setChecked((boolean) daneZapamietane.get(2));

                // A saved vector with only three elements still restores the name, operator and
                // flag. The amount field is set only when a fourth element exists.
                if (daneZapamietane.size() >= 4) {
                    eKwota.setText((String) daneZapamietane.get(3));
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
