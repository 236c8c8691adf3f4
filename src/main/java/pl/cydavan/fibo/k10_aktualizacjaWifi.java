/*
 * Updates the firmware of the register's WiFi module in three background steps, each started only
 * after the previous one succeeds. The button handler reads the module's current version,
 * downloads the list of current versions and the matching firmware, and asks whether to proceed.
 * aktualizuj then mounts the register's file system, empties the firmware directory and writes the
 * downloaded bytes. puscAktualizacje triggers the update, waits until the register reports it
 * finished, and reads the new version. The steps share state through aktualnaWersjaModulu,
 * modulESP and daneFirmwaru, so aktualizuj relies on the first step having filled them.
 */
package pl.cydavan.fibo;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

public class k10_aktualizacjaWifi extends BaseActivity {

    String aktualnaWersjaModulu="";
    /**
     * This is evaluated once, when the activity object is created, from the value of comm.model at
     * that moment. It chooses between the DATA2/ESP32 and DATA2/RS9113 directories in aktualizuj.
     */
    boolean wersjaKasyESP32 = comm.model == 276 || comm.model == 280 || comm.model == 277 || comm.model == 278;
    boolean modulESP = false;
    byte[] daneFirmwaru = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k10_aktualizacja_wifi);

        // Only model 266 lets the user choose the external module. On every other model the
        // external option is disabled and the internal one is preselected.
        if(comm.model != 266){
            //dostepny tylko modul wewnetrzny
            findViewById(R.id.rModulZewnetrzny).setEnabled(false);
            ((RadioButton)findViewById(R.id.rModulWewnetrzny)).setChecked(true);
        }

        findViewById(R.id.buttonAktualizuj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The choice is read at click time and captured by the task and the confirmation
                // callbacks, so the later steps address the module chosen now.
                boolean wybranyModulWewnetrzny = ((RadioButton)findViewById(R.id.rModulWewnetrzny)).isChecked();

                if(!globale.jestPolaczenie(k10_aktualizacjaWifi.this)){
                    globale.alert(k10_aktualizacjaWifi.this,"Brak połączenia z Internetem!");
                    return;
                }

                new AsyncTask<Void, Void, Boolean>() {

                    // After a successful download this holds at least two entries: index 0 is the
                    // current version for the non-ESP module and index 1 for the ESP module.
                    String[] goodVersions = new String[0];

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        globale.trwaKomunikacja(k10_aktualizacjaWifi.this);
                    }

                    @Override
                    protected Boolean doInBackground(Void... $ignore) {

                        if(!comm.pobierzIDCPU()){
                            return false;
                        }

                        String[] version = new String[1];

                        if(!comm.wersjaModuluWifi(version,wybranyModulWewnetrzny)){
                            return false;
                        }

                        aktualnaWersjaModulu = version[0];

                        if(TextUtils.isEmpty(aktualnaWersjaModulu)){
                            comm.errorText = "Błąd odczytu wersji.\nBrak modułu?";
                            return false;
                        }

                        // The module type comes from the reported version text, matched
                        // case-insensitively. It decides both which firmware is downloaded and
                        // which entry of goodVersions the version is compared with.
                        modulESP = aktualnaWersjaModulu.toUpperCase().contains("ESP");


                        if((goodVersions = globale.pobierzPlikWifi()).length < 2){
                               comm.errorText = "Błąd komunikacji";
                               return false;
                        }

                        daneFirmwaru = globale.pobierzFirmwareWifi(modulESP);

                        if(daneFirmwaru == null){
                            comm.errorText = "Błąd pobierania ";
                            return false;
                        }

                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean status) {
                        super.onPostExecute(status);
                        globale.koniecKomunikacji();
                        if(status){
                            if(modulESP) {
                                // The marker and everything before it are stripped wherever the
                                // marker is found. For example, "WIFI ESP 1.2.3" gives pos 5 and
                                // becomes "1.2.3", and "ESP 1.2.3" also becomes "1.2.3".
                                int pos = aktualnaWersjaModulu.toUpperCase().indexOf("ESP");
                                if (pos >= 0) {
                                    aktualnaWersjaModulu = aktualnaWersjaModulu.substring(pos + 3).trim();
                                }
                            }

                            String koloData = aktualnaWersjaModulu;

                            // koloData keeps the dotted form for display, and the dot-free form is
                            // compared, so "1.2.3" must match a list entry of "123".
                            aktualnaWersjaModulu = aktualnaWersjaModulu.replace(".","");

                            // Both branches offer the same update and differ only in the question
                            // asked, so the user can reinstall a version that is already current.
                            if((!modulESP&&aktualnaWersjaModulu.equals(goodVersions[0].trim())) ||
                                    (modulESP&&aktualnaWersjaModulu.equals(goodVersions[1].trim()))){
                                globale.question(k10_aktualizacjaWifi.this,"Jest już wgrana najnowsza wersja (" + koloData + ").\nChcesz ją wgrać ponownie?",() -> aktualizuj(wybranyModulWewnetrzny));
                            }else {
                                globale.question(k10_aktualizacjaWifi.this,"Bieżąca wersja modułu Wifi: " + koloData + "\nAktualizować?",() -> aktualizuj(wybranyModulWewnetrzny));
                            }

                        }else{
                            globale.alert(k10_aktualizacjaWifi.this,"Błąd:\n" + comm.errorText);
                        }
                    }

                }.execute();

            }
        });

    }

    void aktualizuj(final boolean wewnetrzny){

        globale.ProgressBox pd = new globale.ProgressBox(this);

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // When there are firmware bytes, the dialog shows a horizontal bar whose maximum
                // is the file size in bytes; otherwise it shows an indeterminate indicator.
                if(daneFirmwaru.length > 0) {
                    pd.setMax(daneFirmwaru.length);
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                }else{
                    pd.setIndeterminate(true);
                }
                pd.setCancelable(false);
                pd.setMessage("Trwa wgrywanie firmware'u modułu WiFi");
                pd.setTitle("Czekaj...");
                pd.setProgressNumberFormat(null);
                pd.show();
            }

            @Override
            protected Boolean doInBackground(Void... $ignore) {

                try {

                    if(!comm.pobierzIDCPU()){
                        return false;
                    }

                    if(!comm.zamontujSystem()){
                        return false;
                    }

                    // The target directory is emptied before the write, so a failure after this
                    // point can leave it without a firmware file.
                    if(!comm.kasowanieWszystkichPlikowWKatalogu(wersjaKasyESP32 ? "DATA2/ESP32" : "DATA2/RS9113")){
                        globale.opisBledu = "Błąd kasowania " + comm.errorText;
                        return false;
                    }

                    comm.liczbaZapisanychBajtow = 0;

                    // The directory follows the register model and the file name follows the
                    // module type, which gives four possible paths.
                    String sciezka = (wersjaKasyESP32 ? "DATA2/ESP32/" : "DATA2/RS9113/") + (modulESP ? "esp_rs9113_1_2.rps" :  "RS9113.NBZ.WC.GEN.OSI.1.7.5.rps");

                    if (!comm.zapisPlikuOnlineCertyfikat(sciezka,daneFirmwaru,pd)) {
                        globale.opisBledu = "Błąd zapisu " + comm.errorText;
                        return false;
                    }

                    return true;
                }catch(Exception e){
                    e.printStackTrace();
                    globale.opisBledu = e.getMessage();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean status) {
                super.onPostExecute(status);
                pd.dismiss();
                // Only the failure path unmounts here; on success the alert's callback continues
                // with puscAktualizacje.
                if(status){
                    globale.alert(k10_aktualizacjaWifi.this,"Plik z firmwarem został wgrany. Rozpocznie się aktualizacja.",() -> puscAktualizacje(wewnetrzny));
                }else{
                    comm.odmontujSystem();
                    globale.alert(k10_aktualizacjaWifi.this,"Błąd:\n" + globale.opisBledu);
                }
            }

        }.execute();
    }

    void puscAktualizacje(boolean wewnetrzny){
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                globale.trwaOperacja(k10_aktualizacjaWifi.this,"Czekaj, trwa aktualizacja...");
            }

            @Override
            protected Boolean doInBackground(Void... $ignore) {

                // WiFi is switched with false before the update starts and with true after it
                // finishes. Any failing call ends the task, and comm.errorText describes the
                // failure.
                if(!comm.ustawWifiWewnetrzny(false,wewnetrzny)){
                    return false;
                }

                if(!comm.rozpocznijAktualizacjeWifi(wewnetrzny)){
                    return false;
                }

                // The loop polls every 2 seconds while the register reports the update as still
                // running. It has no limit of its own and ends only when the status turns false or
                // a query fails.
                while(true){
                    boolean[] status = {false};
                    if(!comm.sprawdzAktualizacjeWifi(status,wewnetrzny)){
                        return false;
                    }
                    if(status[0]){
                        SystemClock.sleep(2000);
                    }else{
                        break;
                    }
                }

                SystemClock.sleep(5000);

                if(!comm.ustawWifiWewnetrzny(true,wewnetrzny)){
                    return false;
                }

                String[] version = new String[1];
                if(!comm.wersjaModuluWifi(version,wewnetrzny)){
                    return false;
                }

                // The version read after the update replaces the one shown earlier, and it is the
                // version the success message reports.
                aktualnaWersjaModulu = version[0];
                return true;
            }

            @Override
            protected void onPostExecute(Boolean status) {
                super.onPostExecute(status);
                globale.koniecKomunikacji();
                if(status){
                    globale.alert(k10_aktualizacjaWifi.this,"Zaktualizowano poprawnie.\nAktualna wersja modułu: " + aktualnaWersjaModulu);
                }else{
                    globale.alert(k10_aktualizacjaWifi.this,"Błąd:\n" + comm.errorText);
                }
            }

        }.execute();
    }
}
