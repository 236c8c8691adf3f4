/*
 * Password of a MeraE device for the code that the user types. The password is made by the device
 * maker's key, which this program does not hold, so after the code is checked the job ends on
 * "function unavailable".
 */
package pl.cydavan.fibo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

public class HasloMeraE extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haslo_mera_e);

        EditText eKodMeraE = (EditText) findViewById(R.id.eKodMeraE);
        findViewById(R.id.bGenerujHaslo).setOnClickListener(v -> {
            if (TextUtils.isEmpty(eKodMeraE.getText().toString().trim())) {
                globale.alert(this, "Wpisz kod urządzenia");
                return;
            }
            globale.funkcjaNiedostepna(this);
        });
    }
}
