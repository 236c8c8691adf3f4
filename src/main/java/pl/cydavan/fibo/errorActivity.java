/*
 * Shows an error description passed in the "opisBledu" extra, lets the user add their own text,
 * and sends both as a mail message through a system chooser. The exception from the "wyjatek"
 * extra is kept in ex. The chooser is started for a result under the ERR request code, and
 * onActivityResult only passes that result on.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

public class errorActivity extends BaseActivity {

    private final static int ERR = 1000;

    private Exception ex;

    private EditText eOpis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        String desc = getIntent().getStringExtra("opisBledu");

        TextView tOpisBledu = (TextView) findViewById(R.id.tOpisBledu);
        tOpisBledu.setText(desc);

        eOpis = (EditText)findViewById(R.id.eOpisBledu);

        // Cast of the serializable extra; it yields null when the extra is absent.
        ex = (Exception) getIntent().getSerializableExtra("wyjatek");

        findViewById(R.id.bWyslijOpisBledu).setOnClickListener((view)-> {
            Intent selectorIntent = new Intent(Intent.ACTION_SEND);
            selectorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            selectorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The message/rfc822 type narrows the chooser to apps that handle mail.
            selectorIntent.setType("message/rfc822");
            selectorIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"zgloszenia@acme.example"});
            selectorIntent.putExtra(Intent.EXTRA_SUBJECT, "Błąd w Acme Fibo, wersja 1.44.4\nWersja aktywna do końca 2027r.");
            // The body is the passed description, then a blank line, then whatever the user had
            // typed at the moment of the click.
            selectorIntent.putExtra(Intent.EXTRA_TEXT, desc + "\n\n" + eOpis.getText());

            startActivityForResult(Intent.createChooser(selectorIntent, "Wyślij informacje o błędzie"), ERR);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
}
