/*
 * Sends an access code to the device or, when started with the PRZEGLAD extra set, records a
 * periodic inspection under a technician id. The mode flag przegladOkresowy is read once in
 * onCreate. It then decides the title, the labels, which comm call runs (przegladOkresowy or
 * kodDostepu) and the messages shown. In inspection mode the entered id is serialized to plikId
 * and restored next time, falling back to the numerSerwisanta setting. A context menu on the input
 * pastes plain text from the clipboard, and onRestart closes the screen on request or after a lost
 * connection.
 */
package pl.cydavan.fibo;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class stampa_kodDostepu extends BaseActivity
{
    /**
     * Request code that onActivityResult checks before taking an index into kody.
     */
    private static final int WYBIERZ_KOD = 100;
    private final String plikId = "idSerwisanta";
    private Button pZapiszKod;
    private EditText poleKod;
    private Button pPobierzKod;
    /**
     * Holds ten slots, so any index returned under KODY must fall within 0 to 9.
     */
    String[] kody;

    private boolean przegladOkresowy;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kod_dostepu);
        kody = new String[10];
        Intent intent = getIntent();
        przegladOkresowy = intent.getBooleanExtra("PRZEGLAD", false);
        pZapiszKod = (Button)findViewById(R.id.buttonWpiszKodDostepu);
        poleKod = (EditText)findViewById(R.id.poleKodDostepu);
        pPobierzKod = (Button)findViewById(R.id.buttonPobierzKodDostepu);

        // CM5 and D2Mini models never show the fetch button.
        if (globale.toJestCM5 || globale.toJestD2Mini) pPobierzKod.setVisibility(View.GONE);

        registerForContextMenu(poleKod);
        if (przegladOkresowy)
        {
            setTitle("Przegląd okresowy");
            ((TextView)findViewById(R.id.tPodajKod)).setText("Podaj identyfikator serwisanta");
            pZapiszKod.setText("Zapisz wykonanie przeglądu");
            poleKod.setHint("Id serwisanta");
            pPobierzKod.setVisibility(View.GONE);
        }

        pZapiszKod.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Spaces are removed, so for example "12 34 56" is sent as "123456".
                final String wpisanyKod = poleKod.getText().toString().replace(" ", "");
                // The id is stored before the empty check, so an empty entry also replaces the
                // saved id.
                if (przegladOkresowy) globale.serializuj(stampa_kodDostepu.this, plikId, wpisanyKod);

                if (wpisanyKod.length() == 0)
                {
                    if (przegladOkresowy)
                    globale.alert(stampa_kodDostepu.this, "Wpisz identyfikator serwisanta");
                    else globale.alert(stampa_kodDostepu.this, "Wpisz kod dostępu");
                    return;
                }

                new AsyncTask<Void, Void, Boolean>()
                {
                    protected void onPreExecute()
                    {
                        super.onPreExecute();
                        globale.trwaKomunikacja(stampa_kodDostepu.this);
                    }

                    protected Boolean doInBackground(Void... params)
                    {
                        // wpisanyKod is final and captured, so the value sent is the one read at
                        // the tap, whatever the field holds later.
                        if (przegladOkresowy) return comm.przegladOkresowy(wpisanyKod);
                        else return comm.kodDostepu(wpisanyKod);
                    }

                    protected void onPostExecute(Boolean result)
                    {
                        super.onPostExecute(result);
                        globale.koniecKomunikacji();
                        // On a lost connection the screen finishes and the outcome alert below is
                        // not shown.
                        if (globale.rozlaczonoPolaczenie) { finish(); return; }

                        if (result)
                        {
                            if (przegladOkresowy) globale.alert(stampa_kodDostepu.this, "Wykonanie przeglądu zostało poprawnie zapisane");
                            else globale.alert(stampa_kodDostepu.this, "Kod dostępu został poprawnie zapisany");
                        } else globale.alert(stampa_kodDostepu.this, "Błąd:\n" + comm.errorText);
                    }
                }.execute();
            }
        });

        pPobierzKod.setOnClickListener((View v) -> Bg.run(() -> globale.trwaKomunikacja(this),
                () -> globale.k10Chiave(comm.numerUnikatowy), wynik -> {
            globale.koniecKomunikacji();
            kody = wynik;
            startActivityForResult(new Intent(this, listaKodowDostepu.class).putExtra(listaKodowDostepu.KODY, kody), WYBIERZ_KOD);
        }));

        if (przegladOkresowy)
        {
            // A saved id wins; the numerSerwisanta setting is used only when the field is still
            // empty.
            String zapisanyId = (String)globale.deserializuj(this, plikId);
            if (zapisanyId != null) poleKod.setText(zapisanyId);
            if(TextUtils.isEmpty(poleKod.getText().toString()))
                poleKod.setText(globale.odczytUstawieniaString(this, "numerSerwisanta"));
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // onContextItemSelected matches this title text, so both strings must stay identical.
        menu.add("Wklej");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        if (item.getTitle().equals("Wklej"))
        {
            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip())
            {
                ClipDescription description = clipboard.getPrimaryClipDescription();
                // Only plain text is pasted, and only the first clip item; other content leaves
                // the field unchanged and returns false.
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
                {
                    ClipData.Item itemData = clipboard.getPrimaryClip().getItemAt(0);
                    poleKod.setText(itemData.getText());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == WYBIERZ_KOD)
        {
            // A missing KODY extra defaults to index 0.
            int pos = data.getIntExtra("KODY", 0);
            poleKod.setText(kody[pos]);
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
