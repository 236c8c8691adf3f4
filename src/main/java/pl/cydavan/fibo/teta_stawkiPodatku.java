/*
 * Lets the user read and write seven tax rates, A to G, plus one extra rate R with a chosen
 * letter, on the device behind comm. Each exchange runs in an AsyncTask whose pre- and
 * post-execute steps wrap it in globale.trwaKomunikacja and globale.koniecKomunikacji. Each rate
 * pairs an EditText with a Spinner whose position 0, 1 or 2 means value, exempt or reserved, and
 * onItemSelected shows or hides the field to match. The read handler turns the reply into field
 * texts and spinner positions. The write handler checks the fields, saves them through
 * globale.serializuj, then builds and sends a command string. On entry onCreate can restore that
 * saved data and then start a read, depending on globale flags.
 */
package pl.cydavan.fibo;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import pl.cydavan.fibo.filter.DecimalDigitsInputFilter;

/**
 * Acts as the item listener for spinners A to G and for R, so onItemSelected must tell them apart
 * by its parent argument.
 */
public class teta_stawkiPodatku extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private Button pOdczytStawek, pZapisStawek;
    private EditText poleA, poleB, poleC, poleD, poleE, poleF, poleG, poleR;
    private Spinner spinnerA, spinnerB, spinnerC, spinnerD, spinnerE, spinnerF, spinnerG, spinnerR, spinnerLiteraR;
    /**
     * Three entries each, one per POZYCJA constant below; one adapter built on nazwyStawek is
     * shared by spinners A to G.
     */
    private static final String nazwyStawek[] = new String[] {"", "", ""};
    private static final String nazwyStawekR[] = new String[] {"", "", ""};
    /**
     * Seven entries; the selected position is the letter's offset from H, so position 0 stands for
     * H both when reading and when writing.
     */
    private static final String literyStawekR[] = new String[] {"", "", "", "", "", "", ""};
    /**
     * Spinner positions for value, exempt and reserved; these numbers are also what the saved file
     * stores for each rate.
     */
    private final int POZYCJAWARTOSC = 0, POZYCJAZWOLNIONA = 1, POZYCJAREZERWA = 2;
    /**
     * Set only after a write succeeds; the back handler turns it into RESULT_OK so the calling
     * screen can see that the rates changed.
     */
    private boolean zapisanoDoDrukarki = false;
    /**
     * Index 0 to 6 maps to letters A to G; both arrays are filled in the same order because every
     * handler pairs them by index.
     */
    final Spinner[] wybraneStawki = new Spinner[7];
    final EditText[] wartosciStawek = new EditText[7];

    /**
     * Must match the length of both arrays, since the restore loop and the command loop run to
     * this count rather than to the arrays' length.
     */
    private static final int ILOSCSTAWEK = 7;
    private final String plikDanychTeta = "stawkiVATTeta";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_stawki_podatku);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back press closes the screen, reporting success only if a write has succeeded
                // during this visit.
                setResult(zapisanoDoDrukarki ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // komponenty do wpisywania stawek podatku
        poleA = findViewById(R.id.poleStawkiA);
        poleB = findViewById(R.id.poleStawkiB);
        poleC = findViewById(R.id.poleStawkiC);
        poleD = findViewById(R.id.poleStawkiD);
        poleE = findViewById(R.id.poleStawkiE);
        poleF = findViewById(R.id.poleStawkiF);
        poleG = findViewById(R.id.poleStawkiG);
        poleR = findViewById(R.id.poleStawkiR);
        // The same decimal filter is put on all eight fields, including R.
        poleA.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        poleB.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        poleC.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        poleD.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        poleE.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        poleF.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        poleG.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        poleR.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        // poleR is kept out of this array, so every loop over it covers only A to G and handles R
        // separately.
        wartosciStawek[0] = poleA;
        wartosciStawek[1] = poleB;
        wartosciStawek[2] = poleC;
        wartosciStawek[3] = poleD;
        wartosciStawek[4] = poleE;
        wartosciStawek[5] = poleF;
        wartosciStawek[6] = poleG;

        // ComboBox (Spinner) do podejmowania decyzji co zrobic z wybrana stawka A, B, C, D, E, F lub G
        spinnerA = findViewById(R.id.spinnerA);
        spinnerB = findViewById(R.id.spinnerB);
        spinnerC = findViewById(R.id.spinnerC);
        spinnerD = findViewById(R.id.spinnerD);
        spinnerE = findViewById(R.id.spinnerE);
        spinnerF = findViewById(R.id.spinnerF);
        spinnerG = findViewById(R.id.spinnerG);
        spinnerR = findViewById(R.id.spinnerR);
        spinnerLiteraR = findViewById(R.id.spinnerLiteraR);
        wybraneStawki[0] = spinnerA;
        wybraneStawki[1] = spinnerB;
        wybraneStawki[2] = spinnerC;
        wybraneStawki[3] = spinnerD;
        wybraneStawki[4] = spinnerE;
        wybraneStawki[5] = spinnerF;
        wybraneStawki[6] = spinnerG;

        // tablice z nazwami stawek (dane wyswietlane na liscie wyboru zawartej w tym ComboBox-ie)
        ArrayAdapter<String> nazwyStawekAdapter = new ArrayAdapter<>(this, android.R.layout.simple_gallery_item, nazwyStawek);
        ArrayAdapter<String> nazwyStawekAdapterR = new ArrayAdapter<>(this, android.R.layout.simple_gallery_item, nazwyStawekR);
        ArrayAdapter<String> literyStawekAdapterR = new ArrayAdapter<>(this, android.R.layout.simple_gallery_item, literyStawekR);
        nazwyStawekAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nazwyStawekAdapterR.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        literyStawekAdapterR.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // ustawianie Adapterow, ktore okreslaja sposob rozmieszczenia elementow na liscie wyboru
        spinnerA.setAdapter(nazwyStawekAdapter);
        // A single adapter instance backs all seven spinners A to G; R and its letter spinner get
        // their own adapters.
        spinnerA.setOnItemSelectedListener(this);
        spinnerB.setAdapter(nazwyStawekAdapter);
        spinnerB.setOnItemSelectedListener(this);
        spinnerC.setOnItemSelectedListener(this);
        spinnerC.setAdapter(nazwyStawekAdapter);
        spinnerD.setOnItemSelectedListener(this);
        spinnerD.setAdapter(nazwyStawekAdapter);
        spinnerE.setOnItemSelectedListener(this);
        spinnerE.setAdapter(nazwyStawekAdapter);
        spinnerF.setOnItemSelectedListener(this);
        spinnerF.setAdapter(nazwyStawekAdapter);
        spinnerG.setOnItemSelectedListener(this);
        spinnerG.setAdapter(nazwyStawekAdapter);
        spinnerR.setOnItemSelectedListener(this);
        spinnerR.setAdapter(nazwyStawekAdapterR);
        spinnerLiteraR.setAdapter(literyStawekAdapterR);
        // The letter spinner has its own listener, so onItemSelected never sees it; it only
        // colours the chosen letter yellow and skips a null view.
        spinnerLiteraR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) ((TextView)view).setTextColor(Color.YELLOW);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // zdarzenie do przycisku [Odczyt stawek od drukarki]
        pOdczytStawek = findViewById(R.id.buttonStawkiOdczyt);
        pOdczytStawek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(teta_stawkiPodatku.this);
                    }

                    @Override
                    protected String doInBackground(Void... param2VarArgs) {
                        String[] odpowiedzDrukarki = new String[1];
                        // comm.odczytStawekVAT fills the one-element array with the reply; a false
                        // result becomes null, which onPostExecute treats as failure and answers
                        // by showing comm.errorText.
                        boolean wynik = comm.odczytStawekVAT(odpowiedzDrukarki);

                        // przekaz odpowiedzi wykonanego polecenia
                        if (wynik)
                            return odpowiedzDrukarki[0];
                        else
                            return null;
                    }

                    @Override
                    protected void onPostExecute(String odpowiedz) {
                        super.onPostExecute(odpowiedz);

                        globale.koniecKomunikacji();
                        // If the connection dropped during the exchange, the screen closes without
                        // touching any field.
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }

                        if (odpowiedz != null) { // wykonano polecenie prawidlowo

                            int i = -1;
                            String znak = "", tmpString;

                            globale.alert(teta_stawkiPodatku.this, "Stawki zostały odczytane prawidłowo");
                            String[] stawki = odpowiedz.split("");

                            for (String strPart : stawki) {
                                // Letter index from ASCII: 'A' is 65, so A gives 0 and G gives 6,
                                // while H and later give 7 or more and fall to the R branch. Among
                                // A to G, "=" means exempt, "?" reserved, and anything else is a
                                // value whose decimal comma becomes a dot.
                                int nr = strPart.charAt(0) - 65;
                                tmpString = strPart.substring(1);
                                if (nr < wartosciStawek.length) {
                                    if (tmpString.equals("=")) {
                                        wartosciStawek[nr].setText("");
                                        // These setSelection calls also fire onItemSelected, which
                                        // shows or hides the matching field.
                                        wybraneStawki[nr].setSelection(POZYCJAZWOLNIONA);
                                    } else if (tmpString.equals("?")) {
                                        wartosciStawek[nr].setText("");
                                        wybraneStawki[nr].setSelection(POZYCJAREZERWA);
                                    } else {
                                        wartosciStawek[nr].setText(tmpString.replace(',', '.'));
                                        wybraneStawki[nr].setSelection(POZYCJAWARTOSC);
                                    }
                                } else if (!tmpString.equals("?")) {
                                    // stawka R z litera stawki
                                    znak = tmpString;
                                    // Only the last letter past G that is not "?" is kept; for
                                    // example a part starting with 'J' gives nr 9, so the letter
                                    // spinner is later set to 9 - 7 = 2.
                                    i = nr;
                                }
                            }

                            // If no letter past G carried anything but "?", R is shown as
                            // reserved; otherwise "=" marks R exempt, and any other text fills
                            // poleR and selects its letter.
                            if (i != -1) {
                                if (znak.equals("=")) {
                                    poleR.setText("");
                                    spinnerR.setSelection(POZYCJAZWOLNIONA);
                                } else {
                                    poleR.setText(znak.replace(',', '.'));
                                    spinnerR.setSelection(POZYCJAWARTOSC);
                                    spinnerLiteraR.setSelection(i - 7);
                                }
                            } else {
                                poleR.setText("");
                                spinnerR.setSelection(POZYCJAREZERWA);
                            }

                        } else {
                            String bledy = comm.errorText;
                            globale.alert(teta_stawkiPodatku.this, "" + bledy);
                        }
                    }
                }.execute();
            }
        });

        // zdarzenie do przycisku [Zapis stawek do drukarki]
        pZapisStawek = findViewById(R.id.buttonStawkiZapis);
        pZapisStawek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                // wyodrebnij z pol wprowadzone przez uzytkownika wartosci wszystkich stawek podatku
                String data = "";
                // Slots 0 to 6 hold the positions of spinners A to G; the extra last slot holds
                // spinnerR.
                int[] wStawki = new int[wybraneStawki.length + 1];
                for (int i = 0; i < wybraneStawki.length; i++) {
                    wStawki[i] = wybraneStawki[i].getSelectedItemPosition();
                }
                wStawki[wStawki.length - 1] = spinnerR.getSelectedItemPosition();

                // pola stawek A..G oraz pole stawki R
                EditText[] pola = new EditText[wartosciStawek.length + 1];
                // pola and eStawek use the same layout, A to G then R, so index j lines up across
                // all three arrays.
                System.arraycopy(wartosciStawek, 0, pola, 0, wartosciStawek.length);
                pola[pola.length - 1] = poleR;

                String[] eStawek = new String[wartosciStawek.length + 1];
                for (int i = 0; i < wartosciStawek.length; i++) {
                    eStawek[i] = wartosciStawek[i].getText().toString();
                }
                eStawek[eStawek.length - 1] = poleR.getText().toString();

                // litera do aktualnej stawki R
                int l_stawkiR = spinnerLiteraR.getSelectedItemPosition();

                // sprawdz poprawnosc wybranych typow stawek (czy sa wartosci)
                char tmpC = '%';
                // Goes over all eight rates, labelling them A to G and then R; the first empty or
                // too-large value stops the save with an alert and focus on that field, so nothing
                // is stored or sent.
                for (int j = 0; j < wStawki.length; j++) {
                    // mapowanie kodu ASCII na litery A, B, C, ..., G
                    tmpC = (char) (65 + j);
                    if (j == wStawki.length - 1) tmpC = 'R';
                    if (wStawki[j] == 0 && TextUtils.isEmpty(eStawek[j])) {
                        globale.alert(teta_stawkiPodatku.this, "Wpisz wartość stawki " + tmpC);
                        pola[j].requestFocus(); return;
                    }
                    // Values of 99.98 and up are refused; the empty check above must come first,
                    // since parseDouble throws NumberFormatException on empty text.
                    if (wStawki[j] == 0 && Double.parseDouble(eStawek[j]) >= 99.98) {
                        globale.alert(teta_stawkiPodatku.this, "Zbyt duża wartość stawki " + tmpC);
                        pola[j].requestFocus(); return;
                    }
                    // Each rate adds position;text&, for example "0;23&" for a value of 23 or
                    // "1;&" for exempt. The R letter position is appended last, giving nine
                    // &-separated parts that the restore code in onCreate reads back.
                    data += wStawki[j] + ";" + pola[j].getText().toString() + "&";
                }
                data += l_stawkiR;
                // The data is saved before sending, so the file holds these entries even when the
                // write to the device fails.
                globale.serializuj(teta_stawkiPodatku.this, plikDanychTeta, data);

                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(teta_stawkiPodatku.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        String data = "";
                        char tmpC = '%';
                        String stawkaLetter = "";

                        // Letters A to G each carry the text from getStawka for that index; the
                        // task reads the captured locals wStawki, eStawek and l_stawkiR.
                        for (int j = 0; j < ILOSCSTAWEK; j++) {
                            // mapowanie kodu ASCII na litery A, B, C, ..., G
                            tmpC = (char) (65 + j);
                            stawkaLetter = getStawka(j);
                            data += tmpC + stawkaLetter;
                            data += "";
                        }

                        // wszystkie 15 stawek podatku - POZIOM I
                        if (wStawki[wStawki.length - 1] == 0) {
                            double s = Double.parseDouble(eStawek[eStawek.length - 1]);
                            stawkaLetter = String.format("", s).replace('.', ',');
                            for (int i = 0; i < 8; i++) {
                                data += (char) (72 + i);
                                if (i == l_stawkiR) data += stawkaLetter;
                                else data += "?";
                                if (i < 7) data += "";
                            }
                        }
                        else if (wStawki[wStawki.length - 1] == 1) { // ZWOLNIONO wszystkie 15 stawek podatku - POZIOM II
                            data += "";
                        }
                        else // REZERWOWANO wszystkie 15 stawek podatku
                            data += "";

                        // The boolean from comm.zapisStawekVAT goes to onPostExecute, which sets
                        // zapisanoDoDrukarki on success or shows comm.errorText on failure.
                        return comm.zapisStawekVAT(data);
                    }

                    @Override
                    protected void onPostExecute(Boolean wynik) {
                        super.onPostExecute(wynik);

                        globale.koniecKomunikacji();
                        if (globale.rozlaczonoPolaczenie) {
                            finish();
                            return;
                        }

                        if (wynik) { // wykonano polecenie prawidlowo
                            globale.alert(teta_stawkiPodatku.this, "Stawki podatku wpisano prawidłowo");
                            zapisanoDoDrukarki = true;
                        } else {
                            String bledy = comm.errorText;
                            globale.alert(teta_stawkiPodatku.this, "" + bledy);
                        }
                    }
                }.execute();
            }
        });

        // Restores the screen from the file written by the save handler; parts 0 to 6 are A to G,
        // part 7 is R and part 8 is the letter position.
        if (globale.odtwarzajDane) {
            // odczytaj zapisane dane stawek
            String[] dane;
            String danetmp = (String) globale.deserializuj(teta_stawkiPodatku.this, plikDanychTeta);

            if (danetmp != null) {
                // podziel dane na tablice
                dane = danetmp.split("&");

                // ustaw dane stawek A..G
                for (int i = 0; i < ILOSCSTAWEK; i++) {
                    // For an entry like "1;" the split drops the trailing empty string, leaving
                    // just ["1"]; s[1] is read only for position 0, whose text the check before
                    // saving never lets be empty.
                    String[] s = dane[i].split(";");
                    if (s.length > 0) {
                        wybraneStawki[i].setSelection(Integer.parseInt(s[0]));
                        if (Integer.parseInt(s[0]) == 0) wartosciStawek[i].setText(s[1]);
                    }
                }

                // stawka R i jej litera
                String[] s = dane[7].split(";");
                if (s.length > 0) {
                    spinnerR.setSelection(Integer.parseInt(s[0]));
                    if (Integer.parseInt(s[0]) == 0) poleR.setText(s[1]);
                }
                // The letter is restored even when R is exempt or reserved, because the save
                // always appends it.
                spinnerLiteraR.setSelection(Integer.parseInt(dane[8]));
            }
        }

        // Runs after the restore, so a successful read replaces the restored values once its reply
        // arrives.
        if (globale.odczytujNaWejsciu)
            pOdczytStawek.performClick();

        // ukryj / wysun klawiature programowa
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // przekazuje znak stawki w zaleznosci od pozycji wybranej w spinnerze (wartosc, zwolniona, rezerwa)
    String getStawka(int pozycja) {
        // Called by the write task for A to G; a value position parses the field, already checked
        // as non-empty, formats it and turns the dot into a comma before sending.
        if (wybraneStawki[pozycja].getSelectedItemPosition() == POZYCJAZWOLNIONA) return "=";
        else if (wybraneStawki[pozycja].getSelectedItemPosition() == POZYCJAREZERWA) return "?";
        else return String.format("", Double.parseDouble(wartosciStawek[pozycja].getText().toString())).replace('.', ',');
    }

    /**
     * Fires both on user choice and on the setSelection calls made by the read and restore code,
     * so the field visibility always follows the spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // ustaw kolor Spinnera
        TextView selectedTextView = (TextView)parent.getChildAt(0);
        // Recolours the child at index 0, the spinner's own displayed item.
        selectedTextView.setTextColor(getResources().getColor(R.color.kolorSpinnera));

        // For R, a value position shows poleR and the letter spinner and brings up the keyboard;
        // exempt and reserved hide both.
        if (spinnerR == parent) {
            if (position == POZYCJAWARTOSC) {
                poleR.setVisibility(View.VISIBLE);
                poleR.requestFocus();
                spinnerLiteraR.setVisibility(View.VISIBLE);
                // ukryj / wysun klawiature programowa
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            else if (position == POZYCJAZWOLNIONA) {
                poleR.setVisibility(View.INVISIBLE);
                spinnerLiteraR.setVisibility(View.INVISIBLE);
            }
            else if (position == POZYCJAREZERWA) {
                poleR.setVisibility(View.INVISIBLE);
                spinnerLiteraR.setVisibility(View.INVISIBLE);
            }
        }
        else { // dla pozostalych spinnerow

            // wybierz - ktory spinner (stawka podatku) wlasnie robi zmiany na ekranie
            int i = 0;
            // Linear search for the parent among A to G; if none matches, i ends at the array
            // length and nothing changes.
            for (i = 0; i < wybraneStawki.length; i++) {
                if (wybraneStawki[i] == parent) break;
            }

            // jezeli znaleziono spinner w tablicy
            if (i != wybraneStawki.length) {
                // Position 0 shows the field, focuses it and shows the keyboard; positions 1 and 2
                // only hide it.
                if (position == POZYCJAWARTOSC) {
                    wartosciStawek[i].setVisibility(View.VISIBLE);
                    wartosciStawek[i].requestFocus();
                    // ukryj / wysun klawiature programowa
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
                else if (position == POZYCJAZWOLNIONA)
                    wartosciStawek[i].setVisibility(View.INVISIBLE);
                else if (position == POZYCJAREZERWA)
                    wartosciStawek[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back to this screen, it closes if globale asks for that or the
        // connection dropped; only trzebaZamknac is cleared, so that request is handled once.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false; finish();
        }
    }
}
