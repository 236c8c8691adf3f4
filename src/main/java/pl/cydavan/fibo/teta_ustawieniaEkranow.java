/*
 * Menu screen whose three buttons all open teta_ekran, passing "typ" as 1, 2 or 3 to choose what
 * that screen handles. onRestart closes this menu when the shared globale flags require it.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;

public class teta_ustawieniaEkranow  extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teta_ustawienia_ekranow);
        findViewById(R.id.buttonBrakKursu).setOnClickListener(view -> {
            Intent intent = new Intent(this, teta_ekran.class);
            intent.putExtra("typ",1);
            startActivity(intent);
        });
        findViewById(R.id.buttonPoczatekKursu).setOnClickListener(view -> {
            Intent intent = new Intent(this, teta_ekran.class);
            intent.putExtra("typ",2);
            startActivity(intent);
        });
        findViewById(R.id.buttonKurs).setOnClickListener(view -> {
            Intent intent = new Intent(this, teta_ekran.class);
            intent.putExtra("typ",3);
            startActivity(intent);
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Same pattern as the other screens: finish when either flag is set, consuming
        // trzebaZamknac so it closes only this screen.
        if(!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)
            return;
        globale.trzebaZamknac = false;
        finish();
    }
}
