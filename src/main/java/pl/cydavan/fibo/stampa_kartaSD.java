/*
 * Screen for the device's memory-card operations. Initialising and closing the card run comm calls
 * in AsyncTasks, with closing done only after a confirmation, and a third button opens
 * stampa_wydrukiZKarty. Each action first records its code with
 * stampa_ostatnie_funkcje_dane.dodajFunkcje, and wykonajFunkcje maps the same codes 80, 81 and 82
 * back to the actions, so the two must stay in step. Dialogs and activity starts go through ctx,
 * which setContext can point at another Context.
 */
package pl.cydavan.fibo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class stampa_kartaSD extends BaseActivity
{
    Button bInicjowanie;
    Button bZamkniecie;
    Button bWydruki;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karta_sd);
        ctx = this;

        bInicjowanie = (Button)findViewById(R.id.buttonInicjowanieKarty);
        bInicjowanie.setOnClickListener(view -> inicjowanieKarty());

        bZamkniecie = (Button)findViewById(R.id.buttonZamkniecieKarty);
        bZamkniecie.setOnClickListener(view -> zamkniecieKarty());

        // On an online printer the init and close buttons are hidden; the print button stays
        // visible.
        if (comm.toJestDrukarkaOnline())
        {
            bInicjowanie.setVisibility(View.GONE);
            bZamkniecie.setVisibility(View.GONE);
        }

        bWydruki = (Button)findViewById(R.id.buttonWydrukiZKarty);
        bWydruki.setOnClickListener(view -> wydrukiZKarty());
    }

    private void wydrukiZKarty()
    {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(82);

        Intent i = new Intent(ctx, stampa_wydrukiZKarty.class);
        ctx.startActivity(i);
    }

    private void zamkniecieKarty()
    {
        stampa_ostatnie_funkcje_dane.dodajFunkcje(81);

        // Online devices get a not-available notice, and no card command is sent.
        if (comm.toJestUrzadzenieOnline())
        {
            globale.funkcjaNiedostepna(this);
            return;
        }

        // The close command runs only after the user confirms in globale.question; initialising
        // has no such prompt.
        globale.question(ctx, "Na pewno zamknąć kartę pamięci?", () ->
        {
            new AsyncTask<Void, Void, Boolean>()
            {
                protected Boolean doInBackground(Void... args)
                {
                    return comm.zamkniecieKarty();
                }

                protected void onPostExecute(Boolean result)
                {
                    super.onPostExecute(result);
                    // A dropped connection finishes the screen, yet the result alert is still
                    // raised on ctx.
                    if (globale.rozlaczonoPolaczenie) finish();

                    if (result) globale.alert(ctx, "Karta została zamknięta");
                    else globale.alert(ctx, "Błąd:\n" + comm.errorText);
                }
            }.execute();
        });
    }

    private void inicjowanieKarty()
    {
        // The code is recorded even when the device is online and the action is then refused.
        stampa_ostatnie_funkcje_dane.dodajFunkcje(80);

        if (comm.toJestUrzadzenieOnline())
        {
            globale.funkcjaNiedostepna(this);
            return;
        }

        new AsyncTask<Void, Void, Boolean>()
        {
            protected Boolean doInBackground(Void... args)
            {
                return comm.inicjowanieKarty();
            }

            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);
                if (globale.rozlaczonoPolaczenie) finish();

                if (result) globale.alert(ctx, "Karta została zainicjowana");
                else globale.alert(ctx, "Błąd:\n" + comm.errorText);
            }
        }.execute();
    }

    public void setContext(Context context)
    {
        ctx = context;
    }

    /**
     * Codes outside 80 to 82 fall through the switch and do nothing.
     */
    public void wykonajFunkcje(int f)
    {
        switch (f)
        {
            case 80:
                inicjowanieKarty();
                break;
            case 81:
                zamkniecieKarty();
                break;
            case 82:
                wydrukiZKarty();
                break;
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie)
        {
            globale.trzebaZamknac = false;
            finish();
        }
    }
}
