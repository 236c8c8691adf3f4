/*
 * Offers three buttons that each open stampa_eParagon_wyborParagonu with an int "TYP" extra: 1 for
 * the original-receipt button, 2 for the QR-code button and 3 for the link-download button.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;

public class eparagon_wybor extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eparagon_wybor);

        findViewById(R.id.bOryginalParagonu).setOnClickListener(view -> {
            Intent intent = new Intent(this, stampa_eParagon_wyborParagonu.class);

            intent.putExtra("TYP", 1);

            startActivity(intent);
        });

        findViewById(R.id.bKodQR).setOnClickListener(view -> {
            Intent intent = new Intent(this, stampa_eParagon_wyborParagonu.class);

            intent.putExtra("TYP", 2);

            startActivity(intent);
        });

        findViewById(R.id.bPobranieLinku).setOnClickListener(view -> {
            Intent intent = new Intent(this, stampa_eParagon_wyborParagonu.class);

            intent.putExtra("TYP", 3);

            startActivity(intent);
        });

    }
}
