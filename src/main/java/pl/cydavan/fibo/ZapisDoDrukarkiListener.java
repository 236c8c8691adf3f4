/*
 * Handles the click that starts writing the chosen data sets. If none of the owner's daneDoOdczytu
 * checkboxes is ticked, it only shows an alert. Otherwise it locks the checkboxes, resets the
 * owner's status fields and labels, records which boxes were ticked, and hands a snapshot of every
 * choice to a ZapisDoDrukarkiZadanie task that it executes. All state lives in the owner, which this
 * listener reads and changes directly.
 */
package pl.cydavan.fibo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Vector;

class ZapisDoDrukarkiListener implements View.OnClickListener {
    final k10Wymianadaych owner;
    final CheckBox cZaznacz;

    ZapisDoDrukarkiListener(k10Wymianadaych wymianadaych, CheckBox box) {
        this.cZaznacz = box;
        this.owner = wymianadaych;
    }

    @Override
    public void onClick(View view) {
        // The flag is used twice: first to mean "at least one box is ticked", then reused as the
        // cUslugi flag that is passed to the task.
        boolean z = false;
        boolean bazaTowarowa;
        boolean klawisze;
        boolean platnosci;
        boolean waluty;
        boolean grupy;
        boolean jednostki;
        boolean kasjerzy;
        boolean rodzaje;
        boolean daneUzytkownika;
        boolean ustawienia;
        boolean dodatki,stawki;
        for (CheckBox isChecked : this.owner.daneDoOdczytu) {
            if (isChecked.isChecked()) {
                z = true;
                break;
            }
        }
        if (z) {
            for (CheckBox checkBox : this.owner.daneDoOdczytu) {
                checkBox.setClickable(false);
            }
            this.cZaznacz.setClickable(false);
            this.owner.opisBledow = "";
            // 8 and 0 are View.GONE and View.VISIBLE, so the read/write panel is hidden and the
            // abort button is shown while the write runs.
            this.owner.layoutZapisOdczyt.setVisibility(8);
            this.owner.przerwijOperacje = false;
            comm.opEnd = false;
            this.owner.bPrzerwij.setVisibility(0);
            this.owner.bPrzerwij.setText("Przerwij zapis");
            this.owner.trwaZapisOdczyt = true;
            for (TextView textView : this.owner.etykiety) {
                textView.setText("???");
                textView.setTextColor(-6710887);
            }
            // The flags are read once here, so the task works on the choices made at click time
            // even though the boxes are now locked.
            bazaTowarowa = this.owner.cBazaTowarowa.isChecked();
            klawisze = this.owner.cKlawisze.isChecked();
            platnosci = this.owner.cPlatnosci.isChecked();
            waluty = this.owner.cWaluty.isChecked();
            grupy = this.owner.cGrupy.isChecked();
            jednostki = this.owner.cJednostki.isChecked();
            kasjerzy = this.owner.cKasjerzy.isChecked();
            rodzaje = this.owner.cRodzaje.isChecked();
            daneUzytkownika = this.owner.cDaneUzytkownika.isChecked();
            ustawienia = this.owner.cUstawienia.isChecked();
            dodatki = this.owner.cDodatki.isChecked();
            stawki = this.owner.cStawki.isChecked();
            // uslugi liczone tylko gdy pole jest widoczne
            if (this.owner.cUslugi.isChecked() && this.owner.cUslugi.getVisibility() == 0) {
                z = true;
            } else {
                z = false;
            }
            for (CheckBox checkBox2 : this.owner.daneDoOdczytu) {
                checkBox2.setClickable(false);
            }
            Vector vector = new Vector(13);
            // Indices 0 to 12 are copied, so daneDoOdczytu must hold at least 13 boxes or this
            // loop throws. The vector is passed to globale.serializuj under the name
            // k10DaneDoWymiany.
            for (int i = 0; i <= 12; i++) {
                vector.add(i, Boolean.valueOf(this.owner.daneDoOdczytu[i].isChecked()));
            }
            globale.serializuj(this.owner, "k10DaneDoWymiany", vector);
            new ZapisDoDrukarkiZadanie(this, bazaTowarowa, klawisze, platnosci, waluty, grupy, jednostki, kasjerzy, rodzaje,
                    daneUzytkownika, ustawienia, dodatki, stawki, z, this.cZaznacz).execute(new Void[0]);
            return;
        }
        globale.alert(this.owner, "Nie zaznaczono danych do zapisu!");
    }
}
