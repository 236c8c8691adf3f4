/*
 * Lets the user edit four app-wide options: three switches, and a count chosen in a separate
 * picker activity. The switches start from fields of globale. The count is picked through
 * numberChooser and held in iloscFunkcjiTmp. Nothing reaches globale until the save button copies
 * every value there, persists each one through globale.zapiszUstawienie and then closes the screen
 * with RESULT_OK after the confirmation alert.
 */
package pl.cydavan.fibo;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public class stampa_ustawieniaStampa extends BaseActivity {

    /**
     * Keys under which the save handler persists each option through globale.zapiszUstawienie.
     */
    public static final String ILOSC_FUNKCJI = "";
    public static final String ODTWARZAJ_DANE = "";
    public static final String ODCZYTUJ_DANE = "";
    public static final String POKAZ_EKKR = "";

    private SwitchCompat sOdczytujDaneZDrukarki;
    private SwitchCompat sOdtwarzajDane;
    private SwitchCompat sPokazujOknoEKKR;
    private Button pZapisz;

    private TextView tIlosc;
    private TextView tLiczbaLabel;

    private AlertDialog oknoAlertu;

    final int liczbaFunkcji = 1;

    /**
     * Pending count that holds picked values until save, so leaving without saving discards them.
     * It is initialised from the global when the activity object is constructed.
     */
    int iloscFunkcjiTmp = globale.liczbaOstatnichFunkcji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_ustawienia_stampa);

        sOdczytujDaneZDrukarki = (SwitchCompat) findViewById(R.id.switchOdczytujUstawienia);
        sOdtwarzajDane = (SwitchCompat) findViewById(R.id.switchOdtwarzajDane);
        sPokazujOknoEKKR = (SwitchCompat) findViewById(R.id.switchPokazujEKKRPOFiskalizacji);
        pZapisz = (Button) findViewById(R.id.buttonZapiszUstawienia);

        tIlosc = (TextView) findViewById(R.id.tIloscFunkcji);
        tLiczbaLabel = (TextView) findViewById(R.id.tIloscFunkcjiLabel);

        // The underline marks both texts as clickable; OR-ing the flag keeps the existing paint
        // flags.
        this.tIlosc.setPaintFlags(this.tIlosc.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.tLiczbaLabel.setPaintFlags(this.tLiczbaLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tIlosc.setText(String.valueOf(globale.liczbaOstatnichFunkcji));

        // Opens the picker bounded to 1..10, starting at the stored global count. Request code 1
        // is the value onActivityResult checks for.
        this.tIlosc.setOnClickListener(view -> {
            Intent i = new Intent(this, numberChooser.class);
            i.putExtra("nPickerMinValue", 1);
            i.putExtra("nPickerMaxValue", 10);
            i.putExtra("nPickerValue", globale.liczbaOstatnichFunkcji);
            startActivityForResult(i, 1);
        });

        // Forwards label taps so that both views open the same picker.
        this.tLiczbaLabel.setOnClickListener(view -> {
            this.tIlosc.performClick();
        });

        // The globals are assigned before persisting because each zapiszUstawienie call below
        // reads its value from globale.
        pZapisz.setOnClickListener(v -> {

            globale.odtwarzajDane = sOdtwarzajDane.isChecked();
            globale.odczytujNaWejsciu = sOdczytujDaneZDrukarki.isChecked();
            globale.pokazNowaKsiazkePoFiskalizacji = sPokazujOknoEKKR.isChecked();

            globale.liczbaOstatnichFunkcji = iloscFunkcjiTmp;

            globale.zapiszUstawienie(stampa_ustawieniaStampa.this, stampa_ustawieniaStampa.ODTWARZAJ_DANE, globale.odtwarzajDane);
            globale.zapiszUstawienie(stampa_ustawieniaStampa.this, stampa_ustawieniaStampa.ODCZYTUJ_DANE, globale.odczytujNaWejsciu);
            globale.zapiszUstawienie(stampa_ustawieniaStampa.this, stampa_ustawieniaStampa.POKAZ_EKKR, globale.pokazNowaKsiazkePoFiskalizacji);
            globale.zapiszUstawienie(stampa_ustawieniaStampa.this, stampa_ustawieniaStampa.ILOSC_FUNKCJI, String.format("", globale.liczbaOstatnichFunkcji));

            // setResult and finish are passed to globale.alert as the action after the message, so
            // this is the path that reports RESULT_OK to the caller.
            globale.alert(stampa_ustawieniaStampa.this, "Dane zostały zapamiętane", () -> {
                setResult(RESULT_OK);
                finish();
            });
        });

        // The switches are seeded here, and their state is read again only when save is pressed.
        sOdczytujDaneZDrukarki.setChecked(globale.odczytujNaWejsciu);
        sOdtwarzajDane.setChecked(globale.odtwarzajDane);
        sPokazujOknoEKKR.setChecked(globale.pokazNowaKsiazkePoFiskalizacji);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick (RESULT_OK) for request 1 changes the pending count. A cancelled
        // picker leaves both the count and the label as they were.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Falls back to 5 if the picker returns no value.
                int ile = data.getIntExtra("nPickerValue", 5);
                this.iloscFunkcjiTmp = ile;
                this.tIlosc.setText(String.format("", ile));
            }
        }
    }
}
