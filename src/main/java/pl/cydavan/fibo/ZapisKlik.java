/*
 * Button handler that starts a write. It clears the error text and the stop flags and switches the
 * screen into transfer mode. It then locks the sixteen checkboxes and snapshots which are ticked.
 * Finally it saves that selection and launches ZapisZadanie with it.
 */
package pl.cydavan.fibo;

import android.view.View;
import android.widget.TextView;

class ZapisKlik implements View.OnClickListener {
    final teta_wymiana_danych activity;

    ZapisKlik(final teta_wymiana_danych activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.opisBledow = "";
        activity.layoutZapisOdczyt.setVisibility(View.GONE);
        activity.przerwijOperacje = false;
        comm.opEnd = false;
        activity.bPrzerwij.setVisibility(View.VISIBLE);
        activity.bPrzerwij.setText("Przerwij zapis");
        activity.trwaZapisOdczyt = true;
        for (TextView l : activity.etykiety) {
            l.setText("???");
            l.setTextColor(0xff999999);
        }
        // The snapshot is fixed for the whole run because the checkboxes stay locked until
        // przywrocStanDomyslny.
        boolean[] zaznaczone = new boolean[activity.daneDoOdczytu.length];
        for (int i = 0; i < activity.daneDoOdczytu.length; i++) {
            activity.daneDoOdczytu[i].setClickable(false);
            zaznaczone[i] = activity.daneDoOdczytu[i].isChecked();
        }
        // Stored under the same name that onCreate reads back when globale.odtwarzajDane is set.
        globale.serializuj(activity, "plikWymianyDanychTeta", zaznaczone);
        new ZapisZadanie(this, zaznaczone).execute();
    }
}
