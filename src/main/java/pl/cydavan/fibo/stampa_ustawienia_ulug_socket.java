package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class stampa_ustawienia_ulug_socket extends BaseActivity {

    /**
     * Port number from the "SOCKET" extra, 1 when the extra is absent; it appears in the title and
     * is passed to both device calls.
     */
    int numerSocketa;
    RadioButton rBrak, rProtokol, pCydavan, pSTX, pThermal;
    LinearLayout lProtokoly, lUstawieniaSocket2;
    CheckBox cTrybSerwera, cSzyfrowanie;
    EditText ePort, eSerwer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stampa_ustawienia_ulug_socket);

        rBrak = findViewById(R.id.rBrak);
        rProtokol = findViewById(R.id.rProtokol);
        pCydavan = findViewById(R.id.rProtokolCydavan);
        pSTX = findViewById(R.id.rProtokolSTX);
        pThermal = findViewById(R.id.rProtokolThermal);
        lProtokoly = findViewById(R.id.layoutProtokolSocket);
        lUstawieniaSocket2 = findViewById(R.id.layoutUstawieniaSocket2);
        cTrybSerwera = findViewById(R.id.cTrybSerwera);
        cSzyfrowanie = findViewById(R.id.cSzyfrowanie);
        ePort = findViewById(R.id.ePort);
        eSerwer = findViewById(R.id.eServerIpLubNazwa);

        // The extra fields are shown only when this check is true, and the same check decides
        // below whether they are validated on write.
        if (!comm.toJestDrukarkaZEparagonem()) {
            lUstawieniaSocket2.setVisibility(View.GONE);
        }

        numerSocketa = getIntent().getIntExtra("SOCKET", 1);

        // On port 1 with comm.t10() true, the no-service option cannot be picked by the user.
        if (numerSocketa == 1 && comm.t10()) {
            rBrak.setEnabled(false);
        }

        final Button bOdczyt = (Button)findViewById(R.id.bOdczytZDrukarki);
        final Button bZapis = (Button)findViewById(R.id.bZapisDoDrukarki);

        setTitle("Ustawienia usług dla portu " + numerSocketa);

        // A checked change on rBrak and clicks on either radio button all refresh the protocol
        // panel, so it always matches the current choice.
        rBrak.setOnCheckedChangeListener((compoundButton, b) -> showHideProtocols());
        rBrak.setOnClickListener((view) -> showHideProtocols());
        rProtokol.setOnClickListener(view -> showHideProtocols());

        bOdczyt.setOnClickListener( view -> new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaKomunikacja(stampa_ustawienia_ulug_socket.this);
            }

            @Override
            protected String doInBackground(Void... aVoid) {
                // The one-element array is an out parameter for the reply text. Null is returned
                // when the read fails, so onPostExecute can tell a failure from an empty reply.
                String[] protokol = new String[1];

                if (comm.odczytUstawienieUslugiSocket(numerSocketa, protokol)) {
                    return protokol[0];
                }

                return null;
            }

            @Override
            protected void onPostExecute(String wynik) {
                super.onPostExecute(wynik);
                globale.koniecKomunikacji();

                if (wynik == null) {
                    globale.alert(stampa_ustawienia_ulug_socket.this, comm.errorText);
                    return;
                }

                globale.alert(stampa_ustawienia_ulug_socket.this, "Dane odczytano prawidłowo");

                // An empty reply means no service on this port; any other reply selects the
                // protocol option and is parsed record by record.
                if (wynik.equals("")) {
                    rBrak.setChecked(true);
                } else {
                    rProtokol.setChecked(true);

                    String[] podzielone = wynik.split("\u001E");

                    for(String komenda : podzielone) {
                        if (komenda.startsWith("A")) {
                            String protokol = komenda.substring(1).toUpperCase();

                            switch (protokol) {
                                case "THERMAL":
                                    pThermal.setChecked(true);
                                    break;
                                case "STX":
                                    pSTX.setChecked(true);
                                    break;
                                case "CYDAVAN":
                                    pCydavan.setChecked(true);
                                    break;
                            }
                        } else if (komenda.startsWith("B")) {
                            ePort.setText(komenda.substring(1));
                        } else if (komenda.startsWith("C")) {
                            eSerwer.setText(komenda.substring(1));
                        } else if (komenda.startsWith("D")) {
                            cTrybSerwera.setChecked(komenda.substring(1).equals("1"));
                        } else if (komenda.startsWith("E")) {
                            cSzyfrowanie.setChecked(komenda.substring(1).equals("1"));
                        }
                    }
                }

            }
        }.execute());

        bZapis.setOnClickListener(view -> {
            // Values are read on the UI thread into final locals, so the background task can use
            // them without touching views.
            final boolean wylacz = rBrak.isChecked();
            final String finalProtokol;
            final String numerPortu = ePort.getText().toString();
            final String adresSerwera = eSerwer.getText().toString();
            final boolean trybSerwera = cTrybSerwera.isChecked();
            final boolean szyfrowanie = cSzyfrowanie.isChecked();

            // STX is sent whenever neither CYDAVAN nor THERMAL is checked, including when no service
            // is chosen.
            if (pCydavan.isChecked()) {
                finalProtokol = "CYDAVAN";
            } else if (pThermal.isChecked()) {
                finalProtokol = "THERMAL";
            } else {
                finalProtokol = "STX";
            }

            // Port and server are checked only for this kind of device; for others the typed
            // values are sent as they stand.
            if (comm.toJestDrukarkaZEparagonem()) {
                if (numerPortu.isEmpty()) {
                    // Inside this lambda, this is the activity itself, so the alert attaches to
                    // this screen.
                    globale.alert(this, "Wpisz numer portu");
                    ePort.requestFocus();
                    return;
                }

                int numer;
                try {
                    numer = Integer.parseInt(numerPortu);
                } catch (NumberFormatException e) {
                    numer = 0;
                }

                // Accepted range is 1 to 65534; for example, 70000 is rejected and focus returns
                // to the port field. Each early return leaves no task started.
                if (numer < 1 || numer > 65534) {
                    globale.alert(this, "Błędny numer portu");
                    ePort.requestFocus();
                    return;
                }

                // A server address is required only when server mode is off.
                if (!trybSerwera && adresSerwera.isEmpty()) {
                    globale.alert(this, "Wpisz adres serwera");
                    eSerwer.requestFocus();
                    return;
                }
            }

            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    globale.trwaKomunikacja(stampa_ustawienia_ulug_socket.this);
                }

                @Override
                protected Boolean doInBackground(Void... aVoid) {
                    return comm.zapisUstawienieUslugiSocket(numerSocketa, finalProtokol, wylacz, trybSerwera, szyfrowanie, numerPortu, adresSerwera);
                }

                @Override
                protected void onPostExecute(Boolean wynik) {
                    super.onPostExecute(wynik);
                    globale.koniecKomunikacji();

                    if (wynik) {
                        globale.alert(stampa_ustawienia_ulug_socket.this, "Dane zapisano prawidłowo");
                    } else {
                        globale.alert(stampa_ustawienia_ulug_socket.this, "Błąd:\n" + comm.errorText);
                    }
                }
            }.execute();
        });

        // When globale.odczytujNaWejsciu is set, a read starts on open, after all listeners are
        // wired.
        if (globale.odczytujNaWejsciu) {
            bOdczyt.performClick();
        }
    }

    /**
     * Shows the protocol panel only while the protocol option is checked, and hides it otherwise.
     */
    void showHideProtocols() {
        lProtokoly.setVisibility(rProtokol.isChecked() ? View.VISIBLE : View.GONE);
    }
}
