/*
 * Acts as a menu that opens further settings screens and passes no data of its own beyond one
 * integer extra per button. Three buttons open the same socket settings activity with "SOCKET" set
 * to 1, 2 or 3. Three other buttons open the same protocol settings activity with "TYP" set to 4,
 * 6 or 2. Those three are hidden unless the device is online and comm.t10() is false. Returning to
 * the screen closes it when either shared close flag in globale is set.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class stampa_ustawienia_interfejsu_dla_uslug extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_ustawienia_interfejsu_dla_uslug);

        // All three socket buttons start the same activity and differ only in the "SOCKET" extra,
        // so adding a socket means copying a block and changing the number.
        findViewById(R.id.buttonUstawienaDlaUslugSocket1).setOnClickListener
                (
                        v ->
                        {
                            Intent i = new Intent(this, stampa_ustawienia_ulug_socket.class);
                            i.putExtra("SOCKET", 1);
                            startActivity(i);
                        }
                );



        findViewById(R.id.buttonUstawienaDlaUslugSocket2).setOnClickListener
                (
                        v ->
                        {
                            Intent i = new Intent(this, stampa_ustawienia_ulug_socket.class);
                            i.putExtra("SOCKET", 2);
                            startActivity(i);
                        }
                );

        findViewById(R.id.buttonUstawienaDlaUslugSocket3).setOnClickListener
                (
                        v ->
                        {
                            Intent i = new Intent(this, stampa_ustawienia_ulug_socket.class);
                            i.putExtra("SOCKET", 3);
                            startActivity(i);
                        }
                );


        Button bRS = findViewById(R.id.buttonustawieniaDlaUSlugRS);
        Button bUSB = findViewById(R.id.buttonUstawieniaDlaUslugUSB);
        Button bBT = findViewById(R.id.buttonUstawieniaUslugBT);

        // The TYP values 4, 6 and 2 are passed through unchanged; the receiving activity alone
        // decides what each one selects.
        bRS.setOnClickListener
        (
                v ->
                {
                    Intent i = new Intent(this, stampa_ustawienia_uslug_protokol.class);
                    i.putExtra("TYP", 4);
                    startActivity(i);
                }
        );

        bUSB.setOnClickListener
                (

                        v ->
                        {
                            Intent i = new Intent(this, stampa_ustawienia_uslug_protokol.class);
                            i.putExtra("TYP", 6);
                            startActivity(i);
                        }
                );

        bBT.setOnClickListener
                (

                        v ->
                        {
                            Intent i = new Intent(this, stampa_ustawienia_uslug_protokol.class);
                            i.putExtra("TYP", 2);
                            startActivity(i);
                        }
                );

        // Listeners are attached before this check, so the buttons keep their handlers even when
        // hidden. GONE also removes them from the layout, so the remaining socket buttons close up
        // the space.
        if ( ! comm.toJestUrzadzenieOnline() || comm.t10() )
        {
            bRS.setVisibility(View.GONE);
            bUSB.setVisibility(View.GONE);
            bBT.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // This screen does not clear trzebaZamknac, unlike the settings screens that reset it. A
        // flag set deeper in the stack therefore also closes this menu, and it stays set for
        // whatever screen resumes next.
        if ( globale.rozlaczonoPolaczenie || globale.trzebaZamknac )finish();

    }
}
