package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Vector;

public class stampa_uprawnieniamenuD10 extends BaseActivity {
    /**
     * Values 1–4 choose the title suffix; any other value leaves it empty, giving " ()", but is
     * still passed unchanged to comm.
     */
    private int typKasjera;
    private final String plikDanych = "uprD10";
    private EditText eHaslo;
    private Button bOdczytZDrukarki;
    private Button bZapisDoDrukarki;
    /**
     * Index order must match both the read switch and the write string: indexes 0–13 correspond to
     * the keys . 1 2 3 F O R T U V W X Y Z.
     */
    private CheckBox uprawnienia[] = new CheckBox[14];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_uprawnieniamenu_d10);

        typKasjera = getIntent().getIntExtra("typ", 1);
        String typ = "";
        switch (typKasjera) {
            case 1:
                typ = "Kasjer";
                break;
            case 2:
                typ = "Starszy kasjer";
                break;
            case 3:
                typ = "Administrator";
                break;
            case 4:
                typ = "Kierownik";
                break;
            default:
                break;
        }

        setTitle(getTitle() + " (" + typ + ")");

        eHaslo = findViewById(R.id.eHaslo);
        bOdczytZDrukarki = findViewById(R.id.bOdczytUprawnien);
        bZapisDoDrukarki = findViewById(R.id.bZapisUprawnien);
        uprawnienia[0] = findViewById(R.id.cOtwarcieSzuflady);
        uprawnienia[1] = findViewById(R.id.cFunkcjeSerwisowe);
        uprawnienia[2] = findViewById(R.id.cRDobowyFiskalny);
        uprawnienia[3] = findViewById(R.id.cRFinansowyPodatkowy);
        uprawnienia[4] = findViewById(R.id.cRaportyOkresowe);
        uprawnienia[5] = findViewById(R.id.cWalutaEwidencyjna);
        uprawnienia[6] = findViewById(R.id.cUstawienia);
        uprawnienia[7] = findViewById(R.id.cUprawnieniaDoMenu);
        uprawnienia[8] = findViewById(R.id.cPrzestawienieZegara);
        uprawnienia[9] = findViewById(R.id.cStawkiPodatku);
        uprawnienia[10] = findViewById(R.id.cUstawieniaDrukarki);
        uprawnienia[11] = findViewById(R.id.cPodglądKopii);
        uprawnienia[12] = findViewById(R.id.cUstawieniaKopiiElektr);
        uprawnienia[13] = findViewById(R.id.cMenuUSB);

        bOdczytZDrukarki.setOnClickListener(view -> {
            new AsyncTask<Void, Void, Boolean>() {
                // One-element arrays act as out-parameters: comm.odczytUprawnienD10 fills them on
                // the worker thread and onPostExecute reads them.
                String[] _haslo = new String[1];
                String[] _upr = new String[1];

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja(stampa_uprawnieniamenuD10.this);
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    return comm.odczytUprawnienD10(typKasjera, _haslo, _upr);
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    globale.koniecKomunikacji();
                    if (aBoolean) {
                        eHaslo.setText(_haslo[0]);

                        // Each record needs at least two characters: e.g. "F1" checks
                        // uprawnienia[4], and any flag other than '1' unchecks it. Unknown keys
                        // are ignored, and checkboxes whose key is absent keep their current
                        // state.
                        String[] poszczegolne = _upr[0].split("\u001e");
                        for (String single : poszczegolne) {
                            boolean dostep = single.charAt(1) == '1';
                            switch (single.charAt(0)) {
                                case '.':
                                    uprawnienia[0].setChecked(dostep);
                                    break;
                                case '1':
                                    uprawnienia[1].setChecked(dostep);
                                    break;
                                case '2':
                                    uprawnienia[2].setChecked(dostep);
                                    break;
                                case '3':
                                    uprawnienia[3].setChecked(dostep);
                                    break;
                                case 'F':
                                    uprawnienia[4].setChecked(dostep);
                                    break;
                                case 'O':
                                    uprawnienia[5].setChecked(dostep);
                                    break;
                                case 'R':
                                    uprawnienia[6].setChecked(dostep);
                                    break;
                                case 'T':
                                    uprawnienia[7].setChecked(dostep);
                                    break;
                                case 'U':
                                    uprawnienia[8].setChecked(dostep);
                                    break;
                                case 'V':
                                    uprawnienia[9].setChecked(dostep);
                                    break;
                                case 'W':
                                    uprawnienia[10].setChecked(dostep);
                                    break;
                                case 'X':
                                    uprawnienia[11].setChecked(dostep);
                                    break;
                                case 'Y':
                                    uprawnienia[12].setChecked(dostep);
                                    break;
                                case 'Z':
                                    uprawnienia[13].setChecked(dostep);
                                    break;
                                default:
                                    break;
                            }
                        }
                        globale.alert(stampa_uprawnieniamenuD10.this, "Odczytano prawidłowo");
                    } else {
                        // On failure the form is left unchanged and comm.errorText explains the
                        // error.
                        globale.alert(stampa_uprawnieniamenuD10.this, "Błąd:\n" + comm.errorText);
                    }
                }
            }.execute();
        });

        bZapisDoDrukarki.setOnClickListener(view -> {
            final String haslo = eHaslo.getText().toString();
            // The checkbox states are copied on the UI thread, before the background task, so the
            // values written are those at the moment of the click.
            final boolean[] upr = new boolean[uprawnienia.length]; //true = TAK  false = NIE
            for (int i = 0; i < uprawnienia.length; ++i) {
                upr[i] = uprawnienia[i].isChecked();
            }
            // Saved before writing, so the form is restored with these values next time even if
            // the write fails.
            Vector<Object> zm = new Vector<>();
            zm.add(haslo);
            zm.add(upr);
            globale.serializuj(this, plikDanych, zm);
            final String _upr = "." + globale.getBool(upr[0]) + "\u001e" + "1" + globale.getBool(upr[1]) + "\u001e"
                    + "2" + globale.getBool(upr[2]) + "\u001e" + "3" + globale.getBool(upr[3]) + "\u001e" + "F" + globale.getBool(upr[4]) + "\u001e"
                    + "O" + globale.getBool(upr[5]) + "\u001e" + "R" + globale.getBool(upr[6]) + "\u001e" + "T" + globale.getBool(upr[7]) + "\u001e"
                    + "U" + globale.getBool(upr[8]) + "\u001e" + "V" + globale.getBool(upr[9]) + "\u001e" + "W" + globale.getBool(upr[10]) + "\u001e"
                    + "X" + globale.getBool(upr[11]) + "\u001e" + "Y" + globale.getBool(upr[12]) + "\u001e" + "Z" + globale.getBool(upr[13])
                    ;
            new AsyncTask<Void,Void,Boolean> ()
            {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja(stampa_uprawnieniamenuD10.this);
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    return comm.zapisUprawnienD10( typKasjera, haslo, _upr);
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    globale.koniecKomunikacji();
                    if(aBoolean)
                    {
                        globale.alert(stampa_uprawnieniamenuD10.this,"Zapisano poprawnie");
                    }
                    else
                    {
                        globale.alert(stampa_uprawnieniamenuD10.this,"Błąd:\n"+comm.errorText);
                    }
                }
            }.execute();

        });

        // Expects element 0 to be the password String and element 1 the boolean[] saved above;
        // that array must not be longer than the 14 checkboxes.
        if (globale.odtwarzajDane) {
            @SuppressWarnings("unchecked")
            Vector<Object> zm = (Vector<Object>) globale.deserializuj(this, plikDanych);
            if (zm != null) {
                eHaslo.setText((String) zm.get(0));
                boolean uprawnienia_wazne[] = (boolean[]) zm.get(1);
                for (int a = 0; a < uprawnienia_wazne.length; ++a) {
                    uprawnienia[a].setChecked(uprawnienia_wazne[a]);
                }
            }
        }

        // Runs after the restore, so when the read completes the printer's values overwrite the
        // restored ones.
        if (globale.odczytujNaWejsciu) {
            bOdczytZDrukarki.performClick();
        }

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back to this screen, it closes if either global flag is set; only
        // trzebaZamknac is cleared, so a set rozlaczonoPolaczenie keeps closing each screen the
        // user returns to.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
            return;
        }

    }


}
