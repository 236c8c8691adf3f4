/*
 * Menu screen whose three buttons each start one activity, HasloSerwisowe, HasloMeraE or
 * KodyOdblokowujace, passing no extras.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;

public class generowanieHasel extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generowanie_hasel);

        findViewById(R.id.bHasloKasy).setOnClickListener((v)->{
            startActivity(new Intent(this, HasloSerwisowe.class));
        });

        findViewById(R.id.bHasloMeraE).setOnClickListener((v)->{
            startActivity(new Intent(this, HasloMeraE.class));
        });

        findViewById(R.id.bKodyOdblokowujace).setOnClickListener((v)->{
            startActivity(new Intent(this, KodyOdblokowujace.class));
        });

    }
}
