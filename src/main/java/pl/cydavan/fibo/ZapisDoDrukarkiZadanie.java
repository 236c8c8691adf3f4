/*
 * Sends previously saved data files back to the connected device in the background, one category
 * at a time, in a fixed order from index 0 to 12. Each enabled category deserializes the file
 * named by parent.owner.nazwyPlikow[k] and pushes its records one by one through the matching comm
 * write call, showing progress in label k through parent.owner.ustawEtykiete. Errors are collected
 * as text in parent.owner.opisBledow, and the user's abort flag parent.owner.przerwijOperacje is
 * checked before each record and between categories. When the work ends, onPostExecute on the UI
 * thread unlocks the check boxes, resets the shared flags and shows one summary alert built from
 * opisBledow.
 */
package pl.cydavan.fibo;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import java.util.Vector;

/**
 * A one-shot AsyncTask that takes no input and produces a Boolean. The choice of categories is
 * frozen into final flags when the task is built, so later check box changes on the screen do not
 * affect a write that is already running.
 */
class ZapisDoDrukarkiZadanie extends AsyncTask<Void, Void, Boolean> {
    /**
     * Shared by every category block and reset to true at the start of each enabled block, so it
     * always holds the outcome of the most recently processed category.
     */
    boolean success = false;
    /**
     * One flag per category. The declaration order matches the order the blocks run in, and the
     * label and file index each block uses, from 0 for zapiszBaze up to 12 for zapiszUslugi.
     */
    final boolean zapiszBaze;
    final boolean zapiszKlawisze;
    final boolean zapiszPlatnosci;
    final boolean zapiszWaluty;
    final boolean zapiszGrupy;
    final boolean zapiszJednostki;
    final boolean zapiszKasjerow;
    final boolean zapiszRodzaje;
    final boolean zapiszDaneUzytkownika;
    final boolean zapiszUstawienia;
    final boolean zapiszDodatki;
    final boolean zapiszStawki;
    final boolean zapiszUslugi;
    /**
     * Stays locked while the task runs and is made clickable again in onPostExecute.
     */
    final CheckBox cZaznacz;
    /**
     * Gives access to parent.owner, which holds the file names, progress labels, abort flag and
     * error text that every block uses.
     */
    final ZapisDoDrukarkiListener parent;


    /**
     * Only stores its arguments; all work starts when the caller executes the task.
     */
    ZapisDoDrukarkiZadanie(final ZapisDoDrukarkiListener parent, final boolean zapiszBaze, final boolean zapiszKlawisze, final boolean zapiszPlatnosci, final boolean zapiszWaluty, final boolean zapiszGrupy, final boolean zapiszJednostki, final boolean zapiszKasjerow, final boolean zapiszRodzaje, final boolean zapiszDaneUzytkownika, final boolean zapiszUstawienia, final boolean zapiszDodatki, final boolean zapiszStawki, final boolean zapiszUslugi, final CheckBox cZaznacz) {
        this.zapiszBaze = zapiszBaze;
        this.zapiszKlawisze = zapiszKlawisze;
        this.zapiszPlatnosci = zapiszPlatnosci;
        this.zapiszWaluty = zapiszWaluty;
        this.zapiszGrupy = zapiszGrupy;
        this.zapiszJednostki = zapiszJednostki;
        this.zapiszKasjerow = zapiszKasjerow;
        this.zapiszRodzaje = zapiszRodzaje;
        this.zapiszDaneUzytkownika = zapiszDaneUzytkownika;
        this.zapiszUstawienia = zapiszUstawienia;
        this.zapiszDodatki = zapiszDodatki;
        this.zapiszStawki = zapiszStawki;
        this.zapiszUslugi = zapiszUslugi;
        this.cZaznacz = cZaznacz;
        this.parent = parent;
    }


    /**
     * Runs off the UI thread. Every block follows the same pattern: label "Zapis...", load the
     * file, send records in order, stop at the first failed write or at an abort, then mark the
     * label OK or Błąd. Returns false at once when an abort is seen between blocks; otherwise
     * returns the success value of the last enabled block.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        if (zapiszBaze) {
            success = true;
            parent.owner.ustawEtykiete(0, "Zapis...", Color.WHITE);
            // The file for category 0 pairs with label 0. A null result is the only case this code
            // treats as a missing file.
            Vector<String> vBaza = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[0]);
            if (vBaza != null) {
                for (int i = 0; i < vBaza.size(); i++) {
                    // Checked before each record, so an abort stops the loop after the record that
                    // is being sent finishes. Setting success to false makes the label show Błąd
                    // before the check below returns.
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }

                    String linia = vBaza.get(i);
                    // Integer percent of records already sent. For 3 records the label shows 0%,
                    // 33% and 66%, then OK replaces it, so 100% never appears.
                    parent.owner.ustawEtykiete(0, i * 100 / vBaza.size() + "%", Color.WHITE);
                    // comm.errorText is read right after the failed call, so it describes this
                    // record; the loop stops there and later records are not sent.
                    if (!comm.zapisDanychOTowarze(linia)) {
                        parent.owner.opisBledow += "Błąd zapisu towaru:\n" + comm.errorText + "\n";
                        success = false;
                        break;
                    }
                }
                // An empty file skips the loop and still counts as success, so the label shows OK.
                if (success)
                    parent.owner.ustawEtykiete(0, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(0, "Błąd", Color.RED);
            } else {
                // success was set to true at the start of this block and is left unchanged, so a
                // missing file shows only in the red label and in opisBledow, not in the value
                // this method returns.
                parent.owner.ustawEtykiete(0, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis bazy: Brak pliku\n";
            }
        }
        // This check runs after every block, whether or not that block was enabled. It turns an
        // abort into an immediate false and appends the localized message once.
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszKlawisze) {
            success = true;
            parent.owner.ustawEtykiete(1, "Zapis...", Color.WHITE);
            Vector<String> vKlawisze = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[1]);
            if (vKlawisze != null) {
                for (int i = 0; i < vKlawisze.size(); i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }
                    parent.owner.ustawEtykiete(1, i * 100 / vKlawisze.size() + "%", Color.WHITE);
                    // Each key definition record is passed to the device exactly as it was stored
                    // in the file.
                    if (!comm.zapisDanychKlawisza(vKlawisze.get(i))) {
                        parent.owner.opisBledow += "Błąd zapisu definicji klawisza:\n" + comm.errorText + "\n";
                        success = false;
                        break;
                    }
                }
                if (success)
                    parent.owner.ustawEtykiete(1, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(1, "Błąd", Color.RED);
            } else {
                parent.owner.ustawEtykiete(1, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis klawiszy: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszPlatnosci) {
            success = true;
            parent.owner.ustawEtykiete(2, "Zapis...", Color.WHITE);
            Vector<String> vRodzajeplatnosci = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[2]);
            if (vRodzajeplatnosci != null) {
                for (int i = 0; i < vRodzajeplatnosci.size(); i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }
                    parent.owner.ustawEtykiete(2, i * 100 / vRodzajeplatnosci.size() + "%", Color.WHITE);
                    // Same flow as the blocks above, with label 2 and the payment write call.
                    if (!comm.zapisDanychPlatnosci(vRodzajeplatnosci.get(i))) {
                        parent.owner.opisBledow += "Błąd zapisu płatności:\n" + comm.errorText + "\n";
                        success = false;
                        break;
                    }
                }
                if (success)
                    parent.owner.ustawEtykiete(2, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(2, "Błąd", Color.RED);
            } else {
                parent.owner.ustawEtykiete(2, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis płatności: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszWaluty) {
            success = true;
            parent.owner.ustawEtykiete(3, "Zapis...", Color.WHITE);
            Vector<String> vWaluty = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[3]);
            if (vWaluty != null) {
                for (int i = 0; i < vWaluty.size(); i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }
                    parent.owner.ustawEtykiete(3, i * 100 / vWaluty.size() + "%", Color.WHITE);
                    String wal = vWaluty.get(i);
                    // online devices need the trailing GS+"N" field, others must not have it
                    if (comm.toJestKasaOnline() && wal.indexOf((char) 0x1d + "N") < 0)
                        wal += (char) 0x1d + "N";
                    // The test uses > 0 where the one above uses < 0, so a marker at position 0
                    // would not be removed. replace drops every occurrence. For example, on a
                    // device that is not online, a record ending in the marker is sent without it,
                    // and on an online device a record without it gets the marker appended.
                    if (!comm.toJestKasaOnline() && wal.indexOf((char) 0x1d + "N") > 0)
                        wal = wal.replace((char) 0x1d + "N", "");

                    if (!comm.zapisDanychWalut(wal)) {
                        parent.owner.opisBledow += "Błąd zapisu walut:\n" + comm.errorText + "\n";
                        success = false;
                        break;
                    }
                }
                if (success)
                    parent.owner.ustawEtykiete(3, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(3, "Błąd", Color.RED);
            } else {
                parent.owner.ustawEtykiete(3, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis walut: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszGrupy) {
            success = true;
            parent.owner.ustawEtykiete(4, "Zapis...", Color.WHITE);
            Vector<String> vGrupy = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[4]);
            if (vGrupy != null) {
                for (int i = 0; i < vGrupy.size(); i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }
                    parent.owner.ustawEtykiete(4, i * 100 / vGrupy.size() + "%", Color.WHITE);
                    // Group records are sent one by one in file order, with label 4.
                    if (!comm.zapisDanychGrupy(vGrupy.get(i))) {
                        parent.owner.opisBledow += "Błąd zapisu grup:\n" + comm.errorText + "\n";
                        success = false;
                        break;
                    }
                }
                if (success)
                    parent.owner.ustawEtykiete(4, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(4, "Błąd", Color.RED);
            } else {
                parent.owner.ustawEtykiete(4, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis grup: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszJednostki) {
            success = true;
            parent.owner.ustawEtykiete(5, "Zapis...", Color.WHITE);
            Vector<String> vJednostki = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[5]);
            if (vJednostki != null) {
                for (int i = 0; i < vJednostki.size(); i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }
                    parent.owner.ustawEtykiete(5, i * 100 / vJednostki.size() + "%", Color.WHITE);
                    // Unit records use label 5 and the same stop-at-first-error rule.
                    if (!comm.zapisDanychJednostki(vJednostki.get(i))) {
                        parent.owner.opisBledow += "Błąd zapisu jednostek:\n" + comm.errorText + "\n";
                        success = false;
                        break;
                    }
                }
                if (success)
                    parent.owner.ustawEtykiete(5, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(5, "Błąd", Color.RED);
            } else {
                parent.owner.ustawEtykiete(5, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis jednostek: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszKasjerow) {
            success = true;
            parent.owner.ustawEtykiete(6, "Zapis...", Color.WHITE);
            Vector<String> vKasjerowie = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[6]);
            if (vKasjerowie != null) {
                for (int i = 0; i < vKasjerowie.size(); i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }
                    parent.owner.ustawEtykiete(6, (i * 100) / (vKasjerowie.size()) + "%", Color.WHITE);
                    // The position in the file becomes a 1-based number: the record at index 0 is
                    // written as cashier 1 and index 4 as cashier 5. The file order therefore
                    // decides which number each cashier gets.
                    if (!comm.zapisDanychKasjera(i + 1, vKasjerowie.get(i))) {
                        parent.owner.opisBledow += "Błąd zapisu kasjera:\n" + comm.errorText + "\n";
                        success = false;
                        break;
                    }
                }
                if (success)
                    parent.owner.ustawEtykiete(6, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(6, "Błąd", Color.RED);
            } else {
                parent.owner.ustawEtykiete(6, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis kasjerów: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszRodzaje) {
            success = true;
            parent.owner.ustawEtykiete(7, "Zapis...", Color.WHITE);
            Vector<String> vRodzaje = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[7]);
            if (vRodzaje != null) {
                for (int i = 0; i < vRodzaje.size(); i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }
                    parent.owner.ustawEtykiete(7, (i * 100) / (vRodzaje.size()) + "%", Color.WHITE);
                    // Same 1-based numbering as the cashier block: the record at index i is
                    // written under number i + 1.
                    if (!comm.zapisDanychRodzaju(i + 1, vRodzaje.get(i))) {
                        parent.owner.opisBledow += "Błąd zapisu rodzaju:\n" + comm.errorText + "\n";
                        success = false;
                        break;
                    }
                }
                if (success)
                    parent.owner.ustawEtykiete(7, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(7, "Błąd", Color.RED);
            } else {
                parent.owner.ustawEtykiete(7, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis rodzajów: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszDaneUzytkownika) {
            success = true;
            parent.owner.ustawEtykiete(8, "Zapis...", Color.WHITE);
            // Unlike the other files, this one holds liniaNaglowka objects. Each object supplies
            // its line text in either the online or the standard format.
            Vector<liniaNaglowka> daneUzytk = (Vector<liniaNaglowka>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[8]);

            if (daneUzytk != null) {
                // Upper loop bound. It can be one less than the number of stored lines, as the
                // next step shows.
                int maks = daneUzytk.size();
                // a fiscal device does not get the last header line
                if (comm.sprawdzFiskalna() == 1)
                    maks--;

                for (int i = 0; i < maks; i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }
                    // The percent is based on the full list size, not maks. With 10 stored lines
                    // on a fiscal device, only 9 are sent and the last value shown is 80%.
                    parent.owner.ustawEtykiete(8, i * 100 / daneUzytk.size() + "%", Color.WHITE);
                    liniaNaglowka linia = daneUzytk.get(i);
                    // The device type is asked again for every line, and the answer picks both the
                    // text format and the comm call used to write it.
                    if (comm.toJestUrzadzenieOnline()) {
                        if (!comm.zapisLiniiNaglowkaOnline(linia.zwrocLinieOnline())) {
                            parent.owner.opisBledow += "Błąd zapisu nagłówka:\n" + comm.errorText + "\n";
                            success = false;
                            break;
                        }
                    } else {
                        if (!comm.zapisDanychNaglowka(linia.zwrocLinie())) {
                            parent.owner.opisBledow += "Błąd zapisu nagłówka:\n" + comm.errorText + "\n";
                            success = false;
                            break;
                        }
                    }
                }
                if (success)
                    parent.owner.ustawEtykiete(8, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(8, "Błąd", Color.RED);
            } else {
                parent.owner.ustawEtykiete(8, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis nagłówka: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszUstawienia) {
            success = true;
            parent.owner.ustawEtykiete(9, "Zapis...", Color.WHITE);
            Vector<String> vUstawienia = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[9]);

            if (vUstawienia != null) {
                // Like the other blocks, an abort is checked before each setting is sent.
                for (int i = 0; i < vUstawienia.size(); i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }
                    parent.owner.ustawEtykiete(9, i * 100 / vUstawienia.size() + "%", Color.WHITE);
                    // Each stored setting is a NUL-separated record. Field 0 and field 2 are
                    // passed to the device, and the first character of field 1 selects the branch
                    // and the model 147 filter.
                    String raport[] = vUstawienia.get(i).split("\0", -1);
                    if (raport.length < 3) {
                        parent.owner.opisBledow += "Błąd zapisu ustawień: niepoprawny rekord\n";
                        success = false;
                        break;
                    }
                    // model 147 only takes settings 'a'..'r'
                    if (comm.model == 147 && raport.length > 1 && raport[1].length() > 0 && (raport[1].charAt(0) < 'a' || raport[1].charAt(0) > 'r'))
                        continue;
                    // Records whose second field starts with "z" go through a separate call that
                    // takes only field 2. All other records use the three-field write, and a
                    // failure names field 0 in the error text.
                    if (!raport[1].startsWith("z")) {
                        if (!comm.zapisDanychUstawien(raport[0], raport[1], raport[2])) {
                            parent.owner.opisBledow += "Błąd zapisu ustawień:" + raport[0] + "W\n" + comm.errorText + "\n";
                            success = false;
                            break;
                        }
                    } else {
                        if (!comm.zapisDanychUstawienZ(raport[2])) {
                            parent.owner.opisBledow += "Błąd zapisu ustawień XHW z\n" + comm.errorText + "\n";
                            success = false;
                            break;
                        }
                    }
                }
                if (success)
                    parent.owner.ustawEtykiete(9, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(9, "Błąd", Color.RED);

            } else {
                parent.owner.ustawEtykiete(9, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis ustawień: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszDodatki) {
            success = true;
            parent.owner.ustawEtykiete(10, "Zapis...", Color.WHITE);
            Vector<String> vDodatkowe = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[10]);
            if (vDodatkowe != null) {
                for (int i = 0; i < vDodatkowe.size(); i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }
                    parent.owner.ustawEtykiete(10, i * 100 / vDodatkowe.size() + "%", Color.WHITE);
                    if (!comm.zapisDanychStopki(vDodatkowe.get(i))) {
                        parent.owner.opisBledow += "Błąd zapisu stopki:\n" + comm.errorText + "\n";
                        success = false;
                        break;
                    }
                }
                // The footer block follows the usual pattern, with label and file index 10.
                if (success)
                    parent.owner.ustawEtykiete(10, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(10, "Błąd", Color.RED);
            } else {
                parent.owner.ustawEtykiete(10, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis stopki: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }


        if (zapiszStawki) {
            success = true;
            parent.owner.ustawEtykiete(11, "Zapis...", Color.WHITE);
            Vector<String> vStawki = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[11]);
            if (vStawki != null) {
                // Only the first element of the stored vector is sent, as one record holding the
                // rates. There is no loop and no progress percentage, so the label goes straight
                // from "Zapis..." to OK or Błąd.
                if (!comm.zapisDanychStawek(vStawki.get(0))) {
                    parent.owner.opisBledow += "Błąd zapisu stawek:\n" + comm.errorText + "\n";
                    success = false;
                }
                if (success)
                    parent.owner.ustawEtykiete(11, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(11, "Błąd", Color.RED);

            } else {
                parent.owner.ustawEtykiete(11, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis stawek: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }

        if (zapiszUslugi) {
            success = true;
            parent.owner.ustawEtykiete(12, "Zapis...", Color.WHITE);
            Vector<String> vUslugi = (Vector<String>) globale.deserializuj(parent.owner, parent.owner.nazwyPlikow[12]);
            if (vUslugi != null) {
                for (int i = 0; i < vUslugi.size(); i++) {
                    if (parent.owner.przerwijOperacje) {
                        success = false;
                        break;
                    }

                    String linia = vUslugi.get(i);
                    parent.owner.ustawEtykiete(12, i * 100 / vUslugi.size() + "%", Color.WHITE);
                    // The first character of each line picks the write call: "u" for settings, "c"
                    // for the price list and "o" for periods. Lines with any other first character
                    // are skipped silently and do not count as errors.
                    if (linia.startsWith("u")) {
                        if (!comm.zapisDanychUslugUstawienia(linia)) {
                            parent.owner.opisBledow += "Błąd zapisu usług:\n" + comm.errorText + "\n";
                            success = false;
                            break;
                        }
                    } else if (linia.startsWith("c")) {
                        if (!comm.zapisDanychUslugCennik(linia)) {
                            parent.owner.opisBledow += "Błąd zapisu cennika:\n" + comm.errorText + "\n";
                            success = false;
                            break;
                        }
                    } else if (linia.startsWith("o")) {
                        if (!comm.zapisDanychUslugOkres(linia)) {
                            parent.owner.opisBledow += "Błąd zapisu okresu:\n" + comm.errorText + "\n";
                            success = false;
                            break;
                        }
                    }
                }
                if (success)
                    parent.owner.ustawEtykiete(12, "OK", Color.GREEN);
                else
                    parent.owner.ustawEtykiete(12, "Błąd", Color.RED);
            } else {
                parent.owner.ustawEtykiete(12, "Brak pliku", Color.RED);
                parent.owner.opisBledow += "Zapis usług czasowych: Brak pliku\n";
            }
        }
        if (parent.owner.przerwijOperacje) {
            parent.owner.opisBledow += parent.owner.getString(R.string.s_odczytPrzerwanyPrzezUzytkownika);
            return false;
        }
        // Reached only when no abort was seen. Because success is reset by each enabled block, an
        // earlier failed block can be followed by a later successful one and still end as true.
        // The full list of errors is in opisBledow.
        return success;

    }

    /**
     * Runs on the UI thread after doInBackground ends. The result in toZezwolic is passed only to
     * super, and the summary shown to the user depends on opisBledow instead.
     */
    @Override
    protected void onPostExecute(Boolean toZezwolic) {
        super.onPostExecute(toZezwolic);
        // Unlocks the category check boxes so the user can choose again for the next read or
        // write.
        for (CheckBox cb : parent.owner.daneDoOdczytu)
            cb.setClickable(true);
        cZaznacz.setClickable(true);
        // When globale.rozlaczonoPolaczenie is set, finish is called and the method stops there,
        // without resetting the flags or showing the alert below.
        if (globale.rozlaczonoPolaczenie) {
            parent.owner.finish();
            return;
        }

        parent.owner.layoutZapisOdczyt.setVisibility(View.VISIBLE);
        parent.owner.bPrzerwij.setVisibility(View.GONE);
        for (CheckBox cb : parent.owner.daneDoOdczytu)
            cb.setClickable(true);
        // Both flags are cleared here, so a new operation starts without a leftover abort request
        // and is not blocked as already running.
        parent.owner.przerwijOperacje = false;
        parent.owner.trwaZapisOdczyt = false;
        // The alert always says the write finished and adds the collected errors only when
        // opisBledow is not empty. opisBledow is not cleared here.
        globale.alert(parent.owner, "Zapis został zakończony" + (TextUtils.isEmpty(parent.owner.opisBledow) ? "" : ("\nPojawiły się błędy:\n" + parent.owner.opisBledow)));
    }
}
