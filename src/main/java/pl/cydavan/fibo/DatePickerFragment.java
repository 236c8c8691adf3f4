/*
 * Dialog fragment that shows a date picker and keeps the chosen date in the static wybranaData as
 * zero-padded year-month-day text. That value both seeds the next dialog and is written into
 * globale.poleTekstowe.
 */
package pl.cydavan.fibo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static String wybranaData = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Only a value that splits into exactly three parts replaces today's date, so the initial
        // value falls back to today. The month is lowered by one because the picker counts months
        // from 0, and a non-numeric part makes parseInt throw.
        String[] dzielniki = wybranaData.split("-");
        if (dzielniki.length == 3) {
            year = Integer.parseInt(dzielniki[0]);
            month = Integer.parseInt(dzielniki[1]) - 1;
            day = Integer.parseInt(dzielniki[2]);
        }

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);

    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month is raised back by one, so picker month 0 is stored as 01, keeping the format
        // that onCreateDialog parses.
        wybranaData = String.format("%04d-%02d-%02d", year, month+1, day);
        globale.poleTekstowe.setText(wybranaData);
    }
}
