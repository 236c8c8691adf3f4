/*
 * Shows and edits the communication settings of the device reached through comm: Bluetooth, Wi-Fi,
 * RS, USB and a code page. The read button runs comm.odczytUstawienLacznosci on a background task,
 * and wczytajUstawienia then parses the returned list of strings to fill the form and show or hide
 * sections. The write button checks the visible Wi-Fi and Bluetooth fields and builds a list of
 * strings from the visible sections. It saves that list locally with globale.serializuj and then
 * sends it with comm.zapisUstawien. Flags in globale decide whether onCreate restores the saved
 * list, starts a read at once, or closes the screen after a disconnect.
 */
package pl.cydavan.fibo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

public class stampa_ustawieniaLacznosci extends BaseActivity implements AdapterView.OnItemSelectedListener
{
	private Button pOdczytZDrukarki;
	private  Button pZapisDoDrukarki;

	/**
	 * The visibility of these sections controls everything else: only visible sections are
	 * validated and added to the outgoing list, and parsed settings switch them on or off.
	 */
	private LinearLayout layoutBT;
	private LinearLayout layoutWifi;
	private LinearLayout layoutRS;
	private LinearLayout layoutUSB;

	private CheckBox cBTWlaczony;
	private EditText btAdresUrzadzenia;
	private EditText btPIN;
	private CheckBox cBTTrybMaster;

	private CheckBox cWifiWlaczone;
	private EditText wifiNazwaSieci;
	private EditText wifiHaslo;
	private CheckBox cTrybSerwera;
	private CheckBox cDHCPwlaczone;
	private EditText  wifiSerwer      ;
	private EditText  wifiIP          ;
	private EditText  wifiMaska       ;
	private EditText  wifiBrama       ;
	private EditText  wifiDNS         ;
	private EditText  wifiPort        ;

	private Spinner sProtokolWifi;
	private Spinner sProtokolBT;
	private Spinner sProtokolRS;
	private Spinner sProtokolUSB;

	private Spinner sStronaKodowa;

	private Spinner sPredkoscRS;

	/**
	 * Name of the local file that the write handler serializes to and that onCreate deserializes
	 * from.
	 */
	private final String plikDanych = "";

	/**
	 * One array backs all four protocol spinners. A spinner's selected position indexes it when
	 * writing, and getProtocol maps a read value back to a position in it.
	 */
	private String [] protokol = new String [] { "", "", "" };

	/**
	 * The RS spinner's position indexes this array when writing. When reading, the incoming value
	 * is searched for here to find the position.
	 */
	private final String[] predkosciTransmisji = {"9600", "19200", "28800", "38400", "57600", ""};
	private final String[] stronaKodowa        = {"Latin2 (CP852)", "Windows 1250", "Mazowia (CP790)" };
	/**
	 * Parallel to stronaKodowa: the label the user picks at a given index is sent as the entry at
	 * the same index of this array.
	 */
	private final String[] stronaKodowaDlaDrukarki= {               "",              "",              "" };

	/**
	 * Maps a protocol value read from the device to a spinner position: 0, 1 or 2 depending on the
	 * comparisons below.
	 */
	int getProtocol (String p)
	{
		int res = 0;

		if (!p.equalsIgnoreCase("")) res = 2;
		if (p.equalsIgnoreCase("")) res = 1;

		// Keeps the result inside the protocol list. With the two-entry list used when
		// comm.apteczna is set, a result of 2 falls back to 0.
		if (res >= protokol.length) res = 0;

		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ustawienia_lacznosci);

		// This must run before the adapter is built below, because the adapter keeps whichever
		// array protokol refers to at that moment.
		if (comm.apteczna)
			protokol = new String[]{ "", "" };

		pOdczytZDrukarki        = (Button) findViewById(R.id.buttonUstawieniaLacznosciOdczyt);
		pZapisDoDrukarki        = (Button) findViewById(R.id.buttonUstawieniaLacznosciZapis );

		layoutBT   = (LinearLayout) findViewById(R.id.layoutBT);
		layoutWifi = (LinearLayout) findViewById(R.id.layoutWifi);
		layoutRS   = (LinearLayout) findViewById(R.id.layoutRS);
		layoutUSB  = (LinearLayout) findViewById(R.id.layoutUSB);

		cBTWlaczony      = (CheckBox) findViewById(R.id.cBluetoothWlaczony);
		cWifiWlaczone    = (CheckBox) findViewById(R.id.cWifiWlaczone);
		cTrybSerwera     = (CheckBox) findViewById(R.id.cTrybservera);
		cDHCPwlaczone    = (CheckBox) findViewById(R.id.cDHCPWlaczone);
		cBTTrybMaster    = (CheckBox) findViewById(R.id.cTrybMaster);

		btAdresUrzadzenia= (EditText) findViewById(R.id.tAdresSparowanegoUrzadzenia);
		btPIN            = (EditText) findViewById(R.id.tBTPIN);

		wifiNazwaSieci   = (EditText) findViewById(R.id.tNazwaSieciWifi);
		wifiHaslo        = (EditText) findViewById(R.id.tWifiHaslo);
		wifiIP           = (EditText) findViewById(R.id.tWifiIP);
		wifiMaska        = (EditText) findViewById(R.id.tWifiMaska);
		wifiBrama        = (EditText) findViewById(R.id.tWifiBrama);
		wifiDNS          = (EditText) findViewById(R.id.tWifiDNS);
		wifiSerwer       = (EditText) findViewById(R.id.tWifiSewer);
		wifiPort         = (EditText) findViewById(R.id.tWifiPort);

		sProtokolRS     = (Spinner) findViewById(R.id.sRSProtokol   );
		sProtokolBT     = (Spinner) findViewById(R.id.sProtokolBT   );
		sProtokolWifi   = (Spinner) findViewById(R.id.sWifiProtokol );
		sProtokolUSB    = (Spinner) findViewById(R.id.sUSBProtokol  );

		sPredkoscRS     = (Spinner) findViewById(R.id.sRSPredkosc   );

		sStronaKodowa   = (Spinner) findViewById(R.id.sStronaKodowa);

		// All four protocol spinners share one adapter, so they always offer the same entries in
		// the same order.
		ArrayAdapter<String> dp1 = new ArrayAdapter<String>(this,android.R.layout.simple_gallery_item,protokol);
		dp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sProtokolWifi.setAdapter( dp1);
		sProtokolUSB .setAdapter( dp1);
		sProtokolBT  .setAdapter( dp1);
		sProtokolRS  .setAdapter( dp1);
		// Every spinner on the screen uses this activity as its listener, only so that
		// onItemSelected can recolor the shown item.
		sPredkoscRS  .setOnItemSelectedListener(this);
		sProtokolBT  .setOnItemSelectedListener(this);
		sProtokolRS  .setOnItemSelectedListener(this);
		sProtokolWifi.setOnItemSelectedListener(this);
		sProtokolUSB .setOnItemSelectedListener(this);

		sStronaKodowa.setOnItemSelectedListener(this);

		findViewById(R.id.buttonWpiszAdresBTTegoUrzadzenia).setVisibility(View.GONE);

		// For model 160 the Bluetooth section is hidden. Because writing checks visibility, no
		// Bluetooth entries are validated or sent for that model.
		if (comm.model == 160)
		{
			cWifiWlaczone.setVisibility(View.GONE);
			layoutBT.setVisibility(View.GONE);
		}

		ArrayAdapter<String> dp3 = new ArrayAdapter<String>(this,android.R.layout.simple_gallery_item,predkosciTransmisji);
		dp3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sPredkoscRS.setAdapter( dp3);

		ArrayAdapter<String> dp4 = new ArrayAdapter<String>(this,android.R.layout.simple_gallery_item,stronaKodowa);
		dp4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sStronaKodowa.setAdapter( dp4);

		pOdczytZDrukarki.setOnClickListener
		(
			new View.OnClickListener()
			{
				public void onClick(View view)
				{
					// Filled by comm on the background thread and read in onPostExecute on the UI
					// thread. It is final so both anonymous methods can capture it.
					final Vector <String> ustawienia = new Vector<String>();

					AsyncTask<Void,Void,Boolean> t = new AsyncTask<Void, Void, Boolean>()
					{
						@Override
						protected void onPreExecute()
						{
							super.onPreExecute();
							// Starts the communication indicator. Every path through onPostExecute
							// ends it with koniecKomunikacji.
							globale.trwaKomunikacja(stampa_ustawieniaLacznosci.this);
						}

						@Override
						protected Boolean doInBackground(Void... params)
						{
							boolean res = comm.odczytUstawienLacznosci(ustawienia);

							return res;
						}

						@Override
						protected void onPostExecute(Boolean result)
						{
							super.onPostExecute(result);

							// After a dropped connection the screen closes without applying or
							// reporting anything.
							if (globale.rozlaczonoPolaczenie)
								finish();
							else if (result)
							{
								wczytajUstawienia(ustawienia);
								globale.alert(stampa_ustawieniaLacznosci.this, "Ustawienia odczytano prawidłowo");
							}
							else
								globale.alert(stampa_ustawieniaLacznosci.this, comm.errorText + "");

							globale.koniecKomunikacji();
						}
					};
					t.execute();

				}
			}
		);

		pZapisDoDrukarki.setOnClickListener
			(
				new Button.OnClickListener()
				{
					public void onClick(View view)
					{
						// Validation runs only for sections the user can see. The first failing
						// check alerts, focuses the field and cancels the whole write.
						if (layoutWifi.getVisibility() == View.VISIBLE)
						{
							String sPort = wifiPort.getText().toString();
							if (TextUtils.isEmpty(sPort))
							{
								globale.alert(stampa_ustawieniaLacznosci.this, "Podaj numer portu IP");
								wifiPort.requestFocus();
								return;
							}
							int port;
							try
							{
								port = Integer.parseInt(sPort);
							}
							catch (NumberFormatException e)
							{
								// Non-numeric input becomes 0 so that the range check below
								// rejects it. For example, "abc" gives 0 and "70000" is above
								// 65534, so both are refused.
								port = 0;
							}
							if (port < 1 || port > 65534)
							{
								globale.alert(stampa_ustawieniaLacznosci.this, "Błędny numer portu");
								wifiPort.requestFocus();
								return;
							}
						}

						if (layoutBT.getVisibility() == View.VISIBLE)
						{
							// The address must split on hyphens into exactly three parts of
							// lengths 4, 2 and 6, for example "0012-6F-2A3B4C". Any other shape is
							// refused before anything is sent.
							String adresTab [] = btAdresUrzadzenia.getText().toString().split("-");
							if (adresTab.length != 3 || adresTab[0].length() != 4 || adresTab[1].length() != 2 || adresTab[2].length() != 6)
							{
								globale.alert(stampa_ustawieniaLacznosci.this, "Błędny adres sparowanego urządzenia");
								btAdresUrzadzenia.requestFocus();
								return;
							}
						}

						// Entries are added in a fixed order: two for Bluetooth, four for Wi-Fi,
						// one for USB, one for RS, then the code page. Each is added only if its
						// section is visible, except the code page, which is always added.
						final Vector <String> ustawienia = new Vector<String>();

						if (layoutBT.getVisibility() == View.VISIBLE)
						{
							ustawienia.add("" + globale.getCBValue(cBTWlaczony) + "" + globale.getCBValue(cBTTrybMaster));
							ustawienia.add("" + btAdresUrzadzenia.getText().toString() + "" + btPIN.getText().toString() + "" + protokol[sProtokolBT.getSelectedItemPosition()]);
						}

						if (layoutWifi.getVisibility() == View.VISIBLE)
						{
							// Server mode is written directly as 1 or 0 here, while the other two
							// flags come from globale.getCBValue.
							ustawienia.add("" + globale.getCBValue(cWifiWlaczone)+ "" + (cTrybSerwera.isChecked() ? "1" :"0")+ "" +globale.getCBValue(cDHCPwlaczone) );
							ustawienia.add("" + wifiHaslo.getText().toString() + "" + wifiNazwaSieci.getText().toString() + "" + protokol[sProtokolWifi.getSelectedItemPosition()] + ""
							+ wifiIP.getText().toString() + "" + wifiMaska.getText().toString() + "" + wifiBrama.getText().toString() + ""
							+ wifiDNS.getText().toString() + "" + wifiPort.getText().toString() + "" + wifiSerwer.getText().toString());
							// These two further Wi-Fi entries repeat server mode, DHCP, protocol
							// and the address fields. They leave out the enable flag, password and
							// network name.
							ustawienia.add("" + (cTrybSerwera.isChecked() ? "1" :"0")+ "" +globale.getCBValue(cDHCPwlaczone) );
							ustawienia.add("" + protokol[sProtokolWifi.getSelectedItemPosition()] + "" +
								wifiIP.getText().toString() + "" + wifiMaska.getText().toString() + "" + wifiBrama.getText().toString() + ""
							+ wifiDNS.getText().toString() + "" + wifiPort.getText().toString() + "" + wifiSerwer.getText().toString());
						}

						if (layoutUSB.getVisibility() == View.VISIBLE)
						{
							ustawienia.add("" + protokol[sProtokolUSB.getSelectedItemPosition()]);
						}

						if (layoutRS.getVisibility() == View.VISIBLE)
						{
							ustawienia.add("" + protokol[sProtokolRS.getSelectedItemPosition()] + "" + predkosciTransmisji[sPredkoscRS.getSelectedItemPosition()]);
						}

						// The code-page spinner's position picks the value at the same index in
						// stronaKodowaDlaDrukarki, not the label shown to the user.
						ustawienia.add("" + stronaKodowaDlaDrukarki[sStronaKodowa.getSelectedItemPosition()]);

						// The list is saved before it is sent, so it is kept even if the write
						// fails. onCreate restores it when globale.odtwarzajDane is set.
						globale.serializuj(stampa_ustawieniaLacznosci.this, plikDanych, ustawienia);

						AsyncTask<Void,Void,Boolean> t = new AsyncTask<Void, Void, Boolean>()
						{
							@Override
							protected void onPreExecute()
							{
								super.onPreExecute();
								globale.trwaKomunikacja(stampa_ustawieniaLacznosci.this);
							}

							@Override
							protected Boolean doInBackground(Void... params)
							{
								boolean res = comm.zapisUstawien(ustawienia);
								return res;
							}

							@Override
							protected void onPostExecute(Boolean result)
							{
								super.onPostExecute(result);
								// Unlike the read handler, this one ends the indicator before
								// checking for a disconnect, so it is ended even when the screen
								// closes.
								globale.koniecKomunikacji();

								if (globale.rozlaczonoPolaczenie)
								{
									finish();
									return;
								}

								if (result)
									globale.alert(stampa_ustawieniaLacznosci.this, "Ustawienia zapisano prawidłowo");
								else
									globale.alert(stampa_ustawieniaLacznosci.this, comm.errorText + "");
							}
						};
						t.execute();
					}
				}
			);

		// Restores the last list that was written locally, using the same parser as a device read.
		// If nothing was saved, the form keeps its defaults.
		if (globale.odtwarzajDane)
		{
     Vector <String> ustawienia = (Vector <String>) globale.deserializuj(this, plikDanych);

     if (ustawienia != null)
       wczytajUstawienia(ustawienia);
		}

		// Runs the read handler as if the user had pressed it. It comes after the restore above,
		// so when both flags are set, the device values replace the restored ones once the task
		// finishes.
		if (globale.odczytujNaWejsciu)
			pOdczytZDrukarki.performClick();

    // Keeps the soft keyboard hidden when the screen opens, even though an edit field may take
    // focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

	private void wpiszMojAdresBT(View v)
	{
		btAdresUrzadzenia.setText(globale.mojAdresBT);
	}
	@Override
	public void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4)
	{
		// The spinner shows its selected item as its first child view, so recoloring that child
		// changes the color of the visible selection.
		if (p1 != null)
			((TextView) p1.getChildAt(0)).setTextColor(getResources().getColor(R.color.kolorSpinnera));
	}

	@Override
	public void onNothingSelected(AdapterView<?> p1)
	{
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// trzebaZamknac is cleared here so that it closes only one screen on restart.
		// rozlaczonoPolaczenie is left set.
		if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie)
		{
			globale.trzebaZamknac = false;
			finish();
		}

	}

	/**
	 * Each entry is split into parts. The second part chooses which section it describes, and the
	 * third part is split again into fields. In each field the first character is the key and the
	 * rest is the value; switch fields compare their second character with '1'.
	 */
	void wczytajUstawienia (Vector <String> ustawienia)
  {
    // Any parsing error stops the whole loop and is only logged. Entries applied before the error
    // stay in the form. An entry with too few parts, or a field too short for charAt, ends parsing
    // there.
    try
    {
      // pola = 0/1 => nie/tak

      for (int wz = 0; wz < ustawienia.size(); wz ++)
      {
        String mdl[] = ustawienia.get(wz).split("");

        String pola [] = mdl[2].split(""); // pola
        if (mdl[1].equals(""))
        {
					// A first field with the text "null" hides the Bluetooth section instead of
					// reading its switches.
					if (pola[0].equals("null"))
						layoutBT.setVisibility(View.GONE);
					else
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
						case '!' :
							cBTWlaczony.setChecked(pValue.charAt(1) == '1');
              break;
						case '"' :
							cBTTrybMaster.setChecked(pValue.charAt(1) == '1');
              break;
						// A field keyed by a space switches the section's visibility. Since
						// writing sends only visible sections, this also decides what a later
						// write sends.
						case ' ' :
							if (pValue.charAt(1) == '1')
                layoutBT.setVisibility(View.VISIBLE);
              else
                layoutBT.setVisibility(View.GONE);
              break;
            }
					}
        }
        else if (mdl[1].equals(""))
        {
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
            case 'A' :
							btAdresUrzadzenia.setText(pValue.substring(1));
              break;
						case 'B' :
							btPIN.setText(pValue.substring(1));
              break;
						case 'D' :
							// The protocol text is turned into a position by getProtocol, so a
							// value it does not recognize selects position 0.
							sProtokolBT.setSelection(getProtocol(pValue.substring(1)));
              break;
            }
					}
        }
        else if (mdl[1].equals(""))
        {
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
						case '!' :
							cWifiWlaczone.setChecked(pValue.charAt(1) == '1');
              break;
						case '"' :
							cTrybSerwera.setChecked(pValue.charAt(1) == '1');
              break;
						case '#' :
							cDHCPwlaczone.setChecked(pValue.charAt(1) == '1');
              break;
						case ' ' :
							if (pValue.charAt(1) == '1')
                layoutWifi.setVisibility(View.VISIBLE);
              else
                layoutWifi.setVisibility(View.GONE);
              break;
            }
					}
        }
        else if (mdl[1].equals(""))
        {
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
            case 'A' :
							wifiHaslo.setText(pValue.substring(1));
              break;

						case 'B' :
							wifiNazwaSieci.setText(pValue.substring(1));
              break;

						case 'D' :
							sProtokolWifi.setSelection(getProtocol(pValue.substring(1)));
              break;

            case 'F' :
							wifiIP.setText(pValue.substring(1));
              break;
						case 'G' :
							wifiMaska.setText(pValue.substring(1));
              break;
						case 'H' :
							wifiBrama.setText(pValue.substring(1));
              break;
						case 'I' :
							wifiDNS.setText(pValue.substring(1));
              break;
						case 'J' :
							wifiPort.setText(pValue.substring(1));
              break;
						case 'K' :
							wifiSerwer.setText(pValue.substring(1));
              break;
            }
					}
        }
        else if (mdl[1].equals(""))
        {
					// sieć bez przełącznika włączenia
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
						case '"' :
							cTrybSerwera.setChecked(pValue.charAt(1) == '1');
              break;
						case '#' :
							cDHCPwlaczone.setChecked(pValue.charAt(1) == '1');
              break;
						case ' ' :
							if (pValue.charAt(1) == '1')
                layoutWifi.setVisibility(View.VISIBLE);
              else
                layoutWifi.setVisibility(View.GONE);
              break;
            }
					}
        }
        else if (mdl[1].equals(""))
        {
					// sieć bez nazwy i hasła - ukrycie tych pól
					wifiHaslo.setVisibility(View.GONE);
					wifiNazwaSieci.setVisibility(View.GONE);
					findViewById(R.id.lNazwSieci).setVisibility(View.GONE);
					findViewById(R.id.lHasloDoSieci).setVisibility(View.GONE);
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
						case 'D' :
							sProtokolWifi.setSelection(getProtocol(pValue.substring(1)));
              break;

            case 'F' :
							wifiIP.setText(pValue.substring(1));
              break;
						case 'G' :
							wifiMaska.setText(pValue.substring(1));
              break;
						case 'H' :
							wifiBrama.setText(pValue.substring(1));
              break;
						case 'I' :
							wifiDNS.setText(pValue.substring(1));
              break;
						case 'J' :
							wifiPort.setText(pValue.substring(1));
              break;
						case 'K' :
							wifiSerwer.setText(pValue.substring(1));
              break;
            }
					}
        }
        else if (mdl[1].equals(""))
        {
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
            case ' ' :
						if (pValue.charAt(1) == '1')
						layoutUSB  .setVisibility(View.VISIBLE);
              else
						layoutUSB  .setVisibility(View.GONE);
              break;
            }
					}
        }
        else if (mdl[1].equals(""))
        {
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
            case 'D' :
					    sProtokolUSB .setSelection(getProtocol(pValue.substring(1)));
              break;
            }
					}
        }
        else if (mdl[1].equals(""))
        {
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
            case ' ' :
						if (pValue.charAt(1) == '1')
						layoutRS   .setVisibility(View.VISIBLE);
              else
						layoutRS   .setVisibility(View.GONE);
              break;
            }
					}
        }
        else if (mdl[1].equals(""))
        {
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
            case 'D' :
					sProtokolRS  .setSelection(getProtocol(pValue.substring(1)));
              break;
						case 'E' :
							String value = pValue.substring(1);
							// Looks for the exact speed text among the known speeds. If none
							// matches, the RS speed selection stays as it was. The inner break
							// leaves only the search loop.
							for (int i = 0; i < predkosciTransmisji.length; i ++)
								if (predkosciTransmisji[i].equals(value))
								{
									sPredkoscRS.setSelection(i);
									break;
								}
							break;
            }
					}
        }
        else if (mdl[1].equals(""))
        {
					for (String pValue : pola)
					{
						switch (pValue.charAt(0))
          {
						case 'A' :
							// The value is upper-cased before matching. For example, "cp1250"
							// contains "1250" and selects index 1 (Windows 1250); a value passing
							// neither test keeps index 0.
							int str = 0;
							if (pValue.substring(1).toUpperCase().contains("1250"))
              str = 1;
							else if (pValue.substring(1).toUpperCase().contains(""))
              str = 2;
              // This call sits after the if/else chain, so every field keyed 'A' sets the
              // selection, whichever branch was taken.
              sStronaKodowa.setSelection(str);
              break;
            }
					}
        }
      }
    }
    catch (Exception e)
    {
      // Only the exception text is logged, under the tag "@@@". The user gets no alert when the
      // data cannot be parsed.
      Log.i("@@@", e.toString());
    }
  }

}
