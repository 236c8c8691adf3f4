/*
 * Menu screen that opens the log settings or log reading screen while the device is online, and
 * closes itself on restart when the shared globale flags ask for it.
 */
package pl.cydavan.fibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class LogiMain extends BaseActivity {
    Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logi_main);
        // Activities are started from ctx, which is this activity unless setContext replaces it.
        ctx=this;
	}

    public void setContext(Context ctx)
    {
        this.ctx=ctx;
    }

    /**
     * Tag 1 records function 201 and opens LogiSettings; tag 2 records 202 and opens LogiRead;
     * other tags, or an offline device, do nothing.
     */
    public void wykonajFunkcje(View v)
    {
        if(comm.toJestUrzadzenieOnline())
        {
            String func= v.getTag().toString();
            if(func.equals("1"))
            {
                stampa_ostatnie_funkcje_dane.dodajFunkcje(201);
                ctx.startActivity(new Intent(ctx,LogiSettings.class));
            }
            else if(func.equals("2"))
            {
                stampa_ostatnie_funkcje_dane.dodajFunkcje(202);
                ctx.startActivity(new Intent(ctx,LogiRead.class));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishes when either shared flag is set; only trzebaZamknac is cleared here.
        if(!globale.trzebaZamknac && !globale.rozlaczonoPolaczenie)return;

        globale.trzebaZamknac = false;

        finish();
    }
}
