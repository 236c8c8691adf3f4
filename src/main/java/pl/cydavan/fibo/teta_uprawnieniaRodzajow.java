/*
 * Loads, edits and saves one numbered "rodzaj" record on the connected device. The record holds a
 * name, a maximum discount and 27 on/off permissions. onCreate builds one checkbox per permission
 * and wires the read and save buttons to AsyncTasks that call comm.odczytRodzaju and
 * comm.zapisRodzaju. It then clicks the read button itself, so the record loads as soon as the
 * screen opens. The read parser and the save builder must use the same one-character code for each
 * checkbox index. Going back returns the saved name to the caller only after a successful save.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;

public class teta_uprawnieniaRodzajow extends BaseActivity {
    /**
     * Sets the size of the label array, the checkbox array and the creation loop. Changing it also
     * means changing the switch cases in the read handler and the entries in the save string.
     */
    public static final int ILOSCUPRAWNIENRODZAJOW = 27;
    /**
     * Position i labels cUprawnienia[i], and index i is also what ties a checkbox to its code
     * character in the read switch and the save string, so the order must not change
     * independently.
     */
    final String[] nazwyUprawnien = {"Sprzedaż", "Koniec zmiany", "Raport stanu kasy", "Wpłata do kasy", "Wypłata z kasy", "Funkcje kierownika", "Funkcje serwisowe", "Raport dobowy fiskalny", "Raport finansowy podatkowy", "Raport końca zmiany", "Raport stanu kasy", "Raporty okresowe", "Raport danych o towarach", "Raport konfiguracji", "Definicja towaru", "Nazwy i kursy walut", "Waluta ewidencyjna", "Konfiguracja", "Ustawienia", "Kierowcy", "Rodzaje kierowców", "Przestawienie zegara", "Stawki podatku", "Ustawienia kasy", "Wydruki z kopii", "Ustawienia kopii elektonicznej", "Menu USB"};
    LinearLayout layoutUprawnienia;
    EditText nazwaRodzaju, maxRabat;
    Button bZapis, bOdczyt;
    /**
     * Taken from the "numer" extra and passed unchanged to both the read call and the save call.
     * Bundle.getInt gives 0 when the extras exist but this key is absent.
     */
    int numerUprawnienia;
    /**
     * Holds the name from the last successful read or save; it is returned to the caller as the
     * "nazwa" extra.
     */
    String nazwa = "";
    /**
     * Becomes true only after a successful save; a read alone never sets a result for the caller.
     */
    boolean zapisanoNazwe = false;
    final CheckBox[] cUprawnienia = new CheckBox[ILOSCUPRAWNIENRODZAJOW];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_uprawnienia_rodzajow);
        // When nothing was saved, the activity finishes without setResult, so the caller gets
        // Android's default RESULT_CANCELED.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (zapisanoNazwe) {
                    Intent intent = new Intent();
                    intent.putExtra("nazwa", nazwa);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        layoutUprawnienia = findViewById(R.id.layoutUprawnieniaRodzajow);
        nazwaRodzaju = findViewById(R.id.eNazwaRodzaju);
        maxRabat = findViewById(R.id.eMaxRabat);
        bZapis = findViewById(R.id.buttonZapisRodzajow);
        bOdczyt = findViewById(R.id.buttonOdczytRodzajow);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        numerUprawnienia = bundle.getInt("numer");
        // One params object is shared by every checkbox. setMargins takes pixels, so these margins
        // are not scaled by screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(3, 3, 3, 8);
        // Fills cUprawnienia before any listener can run, including the automatic read triggered
        // at the end of onCreate.
        for (int i = 0; i < ILOSCUPRAWNIENRODZAJOW; i++) {
            CheckBox cBox = new CheckBox(this);
            cBox.setText(nazwyUprawnien[i]);
            cBox.setLayoutParams(params);
            cBox.setTextColor(0xFFFFDB35);
            layoutUprawnienia.addView(cBox);
            cUprawnienia[i] = cBox;
        }

        bOdczyt.setOnClickListener(view -> {
            // Filled by comm.odczytRodzaju. The code below reads index 0 as the name, index 1 as
            // the permission string and index 2 as the discount.
            final String[] dane = new String[3];
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    // Runs on the UI thread before the background call. koniecKomunikacji in
                    // onPostExecute runs on both success and failure, so each start is always
                    // paired with an end.
                    globale.trwaKomunikacja(teta_uprawnieniaRodzajow.this);
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Runs off the UI thread and touches only comm and dane, never the views.
                    return comm.odczytRodzaju(numerUprawnienia, dane);
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    globale.koniecKomunikacji();
                    if (aBoolean) {
                        nazwa = dane[0];
                        nazwaRodzaju.setText(nazwa);
                        // Następna wartość jest zmiennoprzecinkowa. Bierzemy tylko część
                        // przed ewentualnym przecinkiem.
                        String s = dane[2];
                        int ix = s.indexOf(',');
                        // The test is ix > 0, not >= 0. For example, "15,50" has the comma at ix =
                        // 2 and becomes "15", and "20" has no comma and stays "20". ",5" has its
                        // comma at ix = 0 and is kept whole.
                        if (ix > 0) s = s.substring(0, ix);
                        maxRabat.setText(s);
                        // Splits on the 0x1E character. Each piece is expected to be a code
                        // character followed by a state character; for example "!1" checks index 1
                        // and "#0" unchecks index 3.
                        String[] pUprawnienia = dane[1].split("\\x1e");
                        for (String pUprawnienium : pUprawnienia) {
                            // Any second character other than '1' unchecks the box.
                            boolean checked = pUprawnienium.charAt(1) == '1';
                            // Maps each code to an index from 0 to 26, in the same order as the
                            // save string. Unknown codes hit the default branch and are ignored. A
                            // box whose code does not appear keeps its current state.
                            switch (pUprawnienium.charAt(0)) {
                                case ' ': {
                                    cUprawnienia[0].setChecked(checked);
                                }
                                break;
                                case '!': {
                                    cUprawnienia[1].setChecked(checked);
                                }
                                break;
                                case '"': {
                                    cUprawnienia[2].setChecked(checked);
                                }
                                break;
                                case '#': {
                                    cUprawnienia[3].setChecked(checked);
                                }
                                break;
                                case '$': {
                                    cUprawnienia[4].setChecked(checked);
                                }
                                break;
                                case '0': {
                                    cUprawnienia[5].setChecked(checked);
                                }
                                break;
                                case '1': {
                                    cUprawnienia[6].setChecked(checked);
                                }
                                break;
                                case '2': {
                                    cUprawnienia[7].setChecked(checked);
                                }
                                break;
                                case '3': {
                                    cUprawnienia[8].setChecked(checked);
                                }
                                break;
                                case ':': {
                                    cUprawnienia[9].setChecked(checked);
                                }
                                break;
                                case ';': {
                                    cUprawnienia[10].setChecked(checked);
                                }
                                break;
                                case 'F': {
                                    cUprawnienia[11].setChecked(checked);
                                }
                                break;
                                case 'I': {
                                    cUprawnienia[12].setChecked(checked);
                                }
                                break;
                                case 'J': {
                                    cUprawnienia[13].setChecked(checked);
                                }
                                break;
                                case 'K': {
                                    cUprawnienia[14].setChecked(checked);
                                }
                                break;
                                case 'N': {
                                    cUprawnienia[15].setChecked(checked);
                                }
                                break;
                                case 'O': {
                                    cUprawnienia[16].setChecked(checked);
                                }
                                break;
                                case 'P': {
                                    cUprawnienia[17].setChecked(checked);
                                }
                                break;
                                case 'R': {
                                    cUprawnienia[18].setChecked(checked);
                                }
                                break;
                                case 'S': {
                                    cUprawnienia[19].setChecked(checked);
                                }
                                break;
                                case 'T': {
                                    cUprawnienia[20].setChecked(checked);
                                }
                                break;
                                case 'U': {
                                    cUprawnienia[21].setChecked(checked);
                                }
                                break;
                                case 'V': {
                                    cUprawnienia[22].setChecked(checked);
                                }
                                break;
                                case 'W': {
                                    cUprawnienia[23].setChecked(checked);
                                }
                                break;
                                case 'X': {
                                    cUprawnienia[24].setChecked(checked);
                                }
                                break;
                                case 'Y': {
                                    cUprawnienia[25].setChecked(checked);
                                }
                                break;
                                case 'Z': {
                                    cUprawnienia[26].setChecked(checked);
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                        // Reports the name from dane[0]; the discount and permissions are not
                        // echoed.
                        globale.alert(teta_uprawnieniaRodzajow.this, "Odczytano dane dla rodzaju " + dane[0]);
                    } else
                        globale.alert(teta_uprawnieniaRodzajow.this, "Błąd:\n" + comm.errorText);

                }
            }.execute();
        });

        // The fields of this anonymous AsyncTask are initialised when it is constructed, on the UI
        // thread at click time. This takes a snapshot of the views, so doInBackground never reads
        // widgets.
        bZapis.setOnClickListener(view -> new AsyncTask<Void, Void, Boolean>() {
            final String _nazwa = nazwaRodzaju.getText().toString();
            final String _rabat = maxRabat.getText().toString();
            // Each entry is a code character followed by globale.getCBValue for that box, and
            // entries are joined by 0x1E with no trailing separator. The codes and their order
            // mirror the read switch exactly, so any new permission needs both places changed.
            final String _uprawnienia = " " + globale.getCBValue(cUprawnienia[0]) +
                    "\u001e!" + globale.getCBValue(cUprawnienia[1]) +
                    "\u001e\"" + globale.getCBValue(cUprawnienia[2]) +
                    "\u001e#" + globale.getCBValue(cUprawnienia[3]) +
                    "\u001e$" + globale.getCBValue(cUprawnienia[4]) +
                    "\u001e0" + globale.getCBValue(cUprawnienia[5]) +
                    "\u001e1" + globale.getCBValue(cUprawnienia[6]) +
                    "\u001e2" + globale.getCBValue(cUprawnienia[7]) +
                    "\u001e3" + globale.getCBValue(cUprawnienia[8]) +
                    "\u001e:" + globale.getCBValue(cUprawnienia[9]) +
                    "\u001e;" + globale.getCBValue(cUprawnienia[10]) +
                    "\u001eF" + globale.getCBValue(cUprawnienia[11]) +
                    "\u001eI" + globale.getCBValue(cUprawnienia[12]) +
                    "\u001eJ" + globale.getCBValue(cUprawnienia[13]) +
                    "\u001eK" + globale.getCBValue(cUprawnienia[14]) +
                    "\u001eN" + globale.getCBValue(cUprawnienia[15]) +
                    "\u001eO" + globale.getCBValue(cUprawnienia[16]) +
                    "\u001eP" + globale.getCBValue(cUprawnienia[17]) +
                    "\u001eR" + globale.getCBValue(cUprawnienia[18]) +
                    "\u001eS" + globale.getCBValue(cUprawnienia[19]) +
                    "\u001eT" + globale.getCBValue(cUprawnienia[20]) +
                    "\u001eU" + globale.getCBValue(cUprawnienia[21]) +
                    "\u001eV" + globale.getCBValue(cUprawnienia[22]) +
                    "\u001eW" + globale.getCBValue(cUprawnienia[23]) +
                    "\u001eX" + globale.getCBValue(cUprawnienia[24]) +
                    "\u001eY" + globale.getCBValue(cUprawnienia[25]) +
                    "\u001eZ" + globale.getCBValue(cUprawnienia[26]);

            @Override
            protected void onPreExecute() {
                globale.trwaKomunikacja(teta_uprawnieniaRodzajow.this);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // The discount is sent as typed text, without the comma trimming done on read.
                return comm.zapisRodzaju(numerUprawnienia, _nazwa, _uprawnienia, _rabat);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                globale.koniecKomunikacji();
                if (aBoolean) {
                    // Only a confirmed save updates these fields. The stored name is the
                    // click-time snapshot, even if the field has been edited since.
                    zapisanoNazwe = true;
                    nazwa = _nazwa;
                    globale.alert(teta_uprawnieniaRodzajow.this, "Zapisano dane prawidłowo");
                } else
                    globale.alert(teta_uprawnieniaRodzajow.this, "Błąd:\n" + comm.errorText);
            }
        }.execute());


        // Must come after both listeners are set; it reuses the read handler to load the record on
        // open.
        bOdczyt.performClick();
        // Keeps the soft keyboard hidden on entry even though the screen has editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen, it stays open unless globale.trzebaZamknac or
        // globale.rozlaczonoPolaczenie is set. Clearing trzebaZamknac before finish means that
        // flag closes only the first screen that sees it, while rozlaczonoPolaczenie keeps closing
        // each screen in turn.
        if (!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)
            return;
        globale.trzebaZamknac = false;
        finish();
    }
}
