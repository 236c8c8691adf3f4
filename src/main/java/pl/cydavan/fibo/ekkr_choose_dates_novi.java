/*
 * Lets the user pick a date range and returns it to the caller as two yyyy-MM-dd strings under the
 * DATA1 and DATA2 keys. Both fields start filled: the end with today and the start with today
 * minus one year. Tapping either row hands that field and its current text to DatePickerFragment
 * through static fields before showing the picker. The search button validates the range and only
 * then finishes with RESULT_OK; cancel finishes with RESULT_CANCELED and no data.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ekkr_choose_dates_novi extends Activity {

	public static final String DATA1 = "data1";
	public static final String DATA2 = "data2";

	TextView dataPoczatkowa, dataKoncowa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ekkr_choose_dates_novi);

		dataPoczatkowa = (TextView) findViewById(R.id.lDataPoczatkowa);
		dataKoncowa = (TextView) findViewById(R.id.lDataKoncowa);

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String s = df.format(c.getTime());
        dataKoncowa.setText(s);

		// Moving the same Calendar back one year after formatting today gives the default start,
		// so the default range sits exactly at the one-year limit checked on search.
		c.add(Calendar.YEAR, -1);
		s = df.format(c.getTime());
        dataPoczatkowa.setText(s);

		findViewById(R.id.layoutDataPoczatkowa).setOnClickListener(
                v -> {
					// Both static fields are set before show(), so the picker sees which field and
					// which starting value this tap refers to; they are shared, so a later tap on
					// the other row overwrites them.
					globale.poleTekstowe = dataPoczatkowa;
					DatePickerFragment.wybranaData = dataPoczatkowa.getText().toString();
					new DatePickerFragment().show(getFragmentManager(), "datePicker");
				});

		findViewById(R.id.layoutDataKoncowa).setOnClickListener(
                v -> {
					globale.poleTekstowe = dataKoncowa;
					DatePickerFragment.wybranaData = dataKoncowa.getText().toString();
					new DatePickerFragment().show(getFragmentManager(), "datePicker");
				});

		findViewById(R.id.buttonAnuluj).setOnClickListener(
                v -> {
					setResult(RESULT_CANCELED);
					finish();
				});

		findViewById(R.id.buttonWyszukaj).setOnClickListener(
                view -> {
					// Kontrola zgodności dat (<=)
					String sDataOd = dataPoczatkowa.getText().toString();
					String sDataDo = dataKoncowa.getText().toString();
					try {
						Date DataOd, DataDo;
						// An empty or unparseable field stops here with an alert naming that
						// field, and the activity stays open.
						SimpleDateFormat dfParse = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						try {
							DataOd = dfParse.parse(sDataOd);
						} catch (Exception e) {
                            globale.alert(ekkr_choose_dates_novi.this, "Podaj datę początkową");
							return;
						}
						try {
							DataDo = dfParse.parse(sDataDo);
						} catch (Exception e) {
                            globale.alert(ekkr_choose_dates_novi.this, "Podaj datę końcową");
							return;
						}
						if (DataOd.after(DataDo)) {
                            globale.alert(ekkr_choose_dates_novi.this, "Data początkowa nie może być większa od daty końcowej");
							return;
						}

						// Sprawdzenie czy data od i data do nie są więcej niż
						// rok od siebie
						Calendar kalendarzOd = Calendar.getInstance();
						kalendarzOd.setTime(DataOd);
						Calendar kalendarzDo = Calendar.getInstance();
						kalendarzDo.setTime(DataDo);

						// Adding one year to the start and testing with the strict after() lets an
						// end exactly one year later pass, while one day more is rejected.
						kalendarzOd.add(Calendar.YEAR, 1);
						if (kalendarzDo.after(kalendarzOd)) {
                            globale.alert(ekkr_choose_dates_novi.this, "Różnica większa niż rok");
							return;
						}
					} catch (Exception e) {
                        globale.alert(ekkr_choose_dates_novi.this, "Błąd:\n" + e.getMessage());
						return;
					}
					// The extras carry the text shown on screen, not the parsed Date values.
					Intent i = new Intent();
					i.putExtra(DATA1, dataPoczatkowa.getText().toString());
					i.putExtra(DATA2, dataKoncowa.getText().toString());
					setResult(RESULT_OK, i);
					finish();
				});
	}

}
