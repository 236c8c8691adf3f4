/*
 * A hub screen that opens the device-operation screens and runs a two-step device selection. The
 * selection button starts a date-range picker for a result, and onActivityResult passes the
 * returned dates to wyszukajUrzadzenia. That method fetches a list in the background with
 * EkkrNoviComm.getListe and opens a device list, also for a result. The chosen device's four
 * identifiers are then forwarded to ekkr_choose_operation. The two request codes keep the steps
 * apart, while the other buttons simply start their screens with no result expected.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

public class ekkr_novi extends BaseActivity {
    /**
     * Request codes for the two steps; they must stay different or onActivityResult could not tell
     * a date result from a list result.
     */
    final int POBRANIE_DAT = 78;
    final int ODCZYT_KASY_Z_LISTY = 79;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekkr_novi);
        findViewById(R.id.buttonWyborZajestrowanegoUrzadzenia).setOnClickListener((v) -> wybierzUrzadzenieDoOperacji());
        findViewById(R.id.buttonRejestracjaUrzadzeniaNovi).setOnClickListener((v) -> {
            Intent przejscie = new Intent(this, ekkr_rejestracja_novi.class);
            startActivity(przejscie);
        });
        findViewById(R.id.buttonPrzegladOkresowyNovi).setOnClickListener((v) -> {
            Intent przejscie = new Intent(this, ekkr_przeglad_novi.class);
            startActivity(przejscie);
        });
        findViewById(R.id.buttonInterwencjeNovi).setOnClickListener((v) -> {
            Intent przejscie = new Intent(this, ekkr_interwencja_novi.class);
            startActivity(przejscie);
        });
        findViewById(R.id.buttonZapisanePlikiEKKRNovi).setOnClickListener((v) -> {
            Intent przejscie = new Intent(this, ekkr_zapamietane_pliki_novi.class);
            startActivity(przejscie);
        });
        findViewById(R.id.buttonHistoriaUrzadzenia).setOnClickListener((v) -> {
            Intent przejscie = new Intent(this, ekkr_historia_urzadzenia_novi.class);
            startActivity(przejscie);
        });
        findViewById(R.id.buttonZezlomowanieUrzadzenia).setOnClickListener((v) -> {
            Intent przejscie = new Intent(this, ekkr_zezlomowanie_urzadzenia_novi.class);
            startActivity(przejscie);
        });
    }

    /**
     * Step one: the picker's answer returns with code POBRANIE_DAT.
     */
    void wybierzUrzadzenieDoOperacji() {
        Intent ekkr = new Intent(this, ekkr_choose_dates_novi.class);
        startActivityForResult(ekkr, POBRANIE_DAT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling either the picker or the list returns here and
        // nothing happens.
        if (resultCode == RESULT_OK) {
            if (requestCode == POBRANIE_DAT) {
                // The range is read from extras "data1" and "data2" and passed to the search
                // unchanged; a missing extra arrives as null.
                String dataOd = data.getStringExtra("data1");
                String dataDo= data.getStringExtra("data2");
                wyszukajUrzadzenia(dataOd, dataDo);
            }
            if (requestCode == ODCZYT_KASY_Z_LISTY) {
                String numerFabryczny = data.getStringExtra("numer_fabryczny");
                String numerUnikatowy= data.getStringExtra("numer_unikatowy");
                String nip= data.getStringExtra("nip");
                String daneDiagnostyka= data.getStringExtra("dane_wlasciciela");
                // The four values are copied under the same keys they arrived with, so
                // ekkr_choose_operation reads them with the names used above.
                Intent ekkr = new Intent(this, ekkr_choose_operation.class);
                ekkr.putExtra("numer_fabryczny", numerFabryczny);
                ekkr.putExtra("numer_unikatowy", numerUnikatowy);
                ekkr.putExtra("nip", nip);
                ekkr.putExtra("dane_wlasciciela", daneDiagnostyka);
                startActivity(ekkr);
            }
        }
    }

    void wyszukajUrzadzenia(String dataOd, String dataDo) {
        // onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
        // thread so the request does not block the screen.
        AsyncTask<Void, Void, ReturnedObject> task = new AsyncTask<Void, Void, ReturnedObject>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Paired with globale.koniecKomunikacji in onPostExecute, so the two calls bracket
                // the whole request.
                globale.trwaKomunikacja(ekkr_novi.this);
            }

            @Override
            protected ReturnedObject doInBackground(Void... voids) {
                return EkkrNoviComm.getListe(dataOd, dataDo, true);
            }

            @Override
            protected void onPostExecute(ReturnedObject odpowiedz) {
                super.onPostExecute(odpowiedz);
                globale.koniecKomunikacji();
                // A non-empty bledy is treated as failure: it is shown and the flow stops.
                // Otherwise odpowiedz.odpowiedz is handed to the list screen as "dane".
                if (!TextUtils.isEmpty(odpowiedz.bledy)) //komunikat bledu
                    globale.alert(ekkr_novi.this, odpowiedz.bledy);
                else {
                    Intent ekkr = new Intent(ekkr_novi.this, ekkr_wybor_urzadzenia_novi.class);
                    ekkr.putExtra("dane", odpowiedz.odpowiedz);
                    ekkr.putExtra("zarejestrowane", true);
                    // Step two: the selection comes back under ODCZYT_KASY_Z_LISTY and is handled
                    // in onActivityResult.
                    startActivityForResult(ekkr, ODCZYT_KASY_Z_LISTY);
                }
            }
        };
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once.
        task.execute();
    }

}
