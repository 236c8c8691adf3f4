/*
 * D10 menu permissions: picks the cashier type and opens stampa_uprawnieniamenuD10 for it with the "typ"
 * extra (1 cashier, 2 senior cashier, 3 administrator, 4 manager).
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;

public class stampa_UprawnieniaD10 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa__uprawnienia_d10);
        // The array order fixes the type: position i sends typ i+1, so reordering these ids
        // changes which permissions each button opens.
        int[] przyciski = {R.id.buttonUprawnieniaKasjer, R.id.buttonUprawnieniaStarszyKasjer,
                R.id.buttonUprawnieniaAdministrator, R.id.buttonUprawnieniaKierownik};
        for (int i = 0; i < przyciski.length; i++) {
            // A fresh final copy each pass gives every click handler its own value; the loop
            // counter can't be captured by the lambda.
            final int typ = i + 1;
            findViewById(przyciski[i]).setOnClickListener(v ->
                    startActivity(new Intent(this, stampa_uprawnieniamenuD10.class).putExtra("typ", typ)));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning here, the screen closes if asked to or disconnected; trzebaZamknac is reset
        // after acting on it, rozlaczonoPolaczenie is not.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
