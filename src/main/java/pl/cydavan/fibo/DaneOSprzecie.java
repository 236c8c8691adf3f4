/*
 * Activity that fills one TextView with text built once in onCreate. The text holds device fields
 * from android.os.Build, the firmware SDK and release strings, and comm.model, each on its own
 * line under star-framed headings.
 */
package pl.cydavan.fibo;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import java.io.StringWriter;

public class DaneOSprzecie extends BaseActivity {

    /**
     * Ends every line; appending it twice in a row produces the blank line between sections.
     */
    private static final String LINE_SEPARATOR = "\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById, otherwise the lookup returns null and
        // setText would throw.
        setContentView(R.layout.activity_dane_o_sprzecie);
        TextView tvInfo = (TextView) findViewById(R.id.idDaneOSprzecie);

        StringWriter sb = new StringWriter();
        tvInfo.setText("" +
                sb + LINE_SEPARATOR +
                "************ URZĄDZENIE ***********" + LINE_SEPARATOR +
                "Marka: " + Build.BRAND + LINE_SEPARATOR +
                "Urządzenie: " + Build.DEVICE + LINE_SEPARATOR +
                "Model: " + Build.MODEL + LINE_SEPARATOR +
                "Id: " + Build.ID + LINE_SEPARATOR +
                "Produkt: " + Build.PRODUCT + LINE_SEPARATOR +
                LINE_SEPARATOR +
                "************ FIRMWARE ************" + LINE_SEPARATOR +
                "SDK: " + Build.VERSION.SDK + LINE_SEPARATOR +
                "Wydanie: " + Build.VERSION.RELEASE + LINE_SEPARATOR +
                LINE_SEPARATOR +
                "Urządzenie: " + comm.model + LINE_SEPARATOR +
                ""
        );
    }
}
