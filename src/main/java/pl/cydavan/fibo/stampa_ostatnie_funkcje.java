/*
 * Shows the recently used functions as buttons and turns a numeric function code into the matching
 * screen, report, test or service action. onCreate reads the list of recent codes from either the
 * teta_ or the stampa_ store, chosen by comm.teta(). It builds one button per code, with the code
 * as the button's tag, and each click passes that tag to wykonajFunkcje. wykonajFunkcje starts
 * another activity, or hands a helper object (bound to this activity through setContext) a code or
 * a tagged View, or calls a static helper; many branches first add the code to a recent-function
 * store. Memory dumps go through the system file picker: zgraniePamieci opens it and
 * onActivityResult passes the chosen Uri on, while onRestart closes the screen when global flags
 * ask for it.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.List;

public class stampa_ostatnie_funkcje extends BaseActivity {
    /**
     * Container that receives the generated recent-function buttons; the clear button empties it
     * without rebuilding the screen.
     */
    LinearLayout layoutNajczestszeFunkcje;
    /**
     * Holds one button per recent code and is sized from globale.liczbaOstatnichFunkcji when the
     * activity object is constructed. onCreate fills the slots by list position, so the stored
     * list must not be longer than this length. The click listeners read each code back from these
     * slots.
     */
    Button[] ostatnieFunkcje = new Button[globale.liczbaOstatnichFunkcji];
    /**
     * Clears the stored recent list; its label is also reused to show the empty-list text, both on
     * clearing and when no list is stored.
     */
    Button buttonWyczyscFunkcje;

    /// <summary>
    /// Wywołanie okna z funkcjami
    /// </summary>
    void wykonajFunkcje(int funkcja){
        // Codes from both the stampa and the teta menus share this switch, and a code with no case
        // does nothing. Several codes are aliases of one action: for example, 110 runs test 50 and
        // 150 runs service function 70. Only the branches that call dodajFunkcje add their code to
        // a recent-function store, so the tests and reports started here are not recorded.
        switch (funkcja){
            case 50:   //Pamięć fiskalna raporty skrócone
                // Test branches 50–59 and 63 each build a fresh stampa_testy, give it this
                // activity as context before use, and pass their own code on unchanged.
                stampa_testy testy0 = new stampa_testy();
                testy0.setContext(this);
                testy0.wykonajFunkcje(50);
                break;
            case 51:   //Pamięć fiskalna raporty szczegółowe
                stampa_testy testy1 = new stampa_testy();
                testy1.setContext(this);
                testy1.wykonajFunkcje(51);
                break;
            case 52:   //Testy pamięci fiskalnej
                stampa_testy testy2 = new stampa_testy();
                testy2.setContext(this);
                testy2.wykonajFunkcje(52);
                break;
            case 53:   //Pamięć chroniona raporty skrócone
                stampa_testy testy3 = new stampa_testy();
                testy3.setContext(this);
                testy3.wykonajFunkcje(53);
                break;
            case 54:   //Pamięć chroniona raporty szczegółowe
                stampa_testy testy4 = new stampa_testy();
                testy4.setContext(this);
                testy4.wykonajFunkcje(54);
                break;
            case 55:   //Testy pamięci chronionej
                stampa_testy testy5 = new stampa_testy();
                testy5.setContext(this);
                testy5.wykonajFunkcje(55);
                break;
            case 56:   //Testy komunikacji
                // Checked before any object is created; when comm.mozeWystawiacFaktury is false,
                // the test is not run and funkcjaNiedostepna shows the notice instead.
                if (!comm.mozeWystawiacFaktury) { this.funkcjaNiedostepna(); return;}
                stampa_testy testy6 = new stampa_testy();
                testy6.setContext(this);
                testy6.wykonajFunkcje(56);
                break;
            case 57:   //Testy urządzeń zewnętrznych
                stampa_testy testy7 = new stampa_testy();
                testy7.setContext(this);
                testy7.wykonajFunkcje(57);
                break;
            case 58:   //Testy urządzeń graficznych
                stampa_testy testy8 = new stampa_testy();
                testy8.setContext(this);
                testy8.wykonajFunkcje(58);
                break;
            case 59:   //Wydruk czytelnej gęstości
                stampa_testy testy9 = new stampa_testy();
                testy9.setContext(this);
                testy9.wykonajFunkcje(59);
                break;
            case 60:   //Test obcinacza
                // Codes 60 and 61 both go through stampa_testObcinacza.testObcinacza, each passing
                // its own code.
                stampa_testObcinacza testObcinacza0 = new stampa_testObcinacza();
                testObcinacza0.setContext(this);
                testObcinacza0.testObcinacza(60);
                break;
            case 61:   //Test obcinacza bez parowania
                stampa_testObcinacza testObcinacza1 = new stampa_testObcinacza();
                testObcinacza1.setContext(this);
                testObcinacza1.testObcinacza(61);
                break;
            case 62:   //Test wysuwu
                // Unlike the other test branches, 62 opens a separate screen with no extras and is
                // not recorded.
                startActivity(new Intent(this, stampa_testWysuwu.class));
                break;
            case 63:   //Test reklamówki
                stampa_testy testy10 = new stampa_testy();
                testy10.setContext(this);
                testy10.wykonajFunkcje(63);
                break;

            case 100:   //Raport do zera skrócony
                // Report branches give stampa_raporty.drukuj a throwaway View whose string tag
                // picks the report. Codes 100 and 0 both send "1", and 101 and 1 both send "2", so
                // each pair prints through exactly the same path.
                stampa_raporty raporty5=new stampa_raporty();
                raporty5.setContext(this);
                View v1=new View(this);
                v1.setTag("1");
                raporty5.drukuj(v1);
                break;
            case 101:   //Raport do zera szczegółowy
                stampa_raporty raporty6=new stampa_raporty();
                raporty6.setContext(this);
                View v2=new View(this);
                v2.setTag("2");
                raporty6.drukuj(v2);
                break;
            case 0:   //Raport do zera 1
                stampa_raporty raporty7=new stampa_raporty();
                raporty7.setContext(this);
                View v3=new View(this);
                v3.setTag("1");
                raporty7.drukuj(v3);

                break;
            case 1:   //Raport do zera 2
                stampa_raporty raporty8=new stampa_raporty();
                raporty8.setContext(this);
                View v4=new View(this);
                v4.setTag("2");
                raporty8.drukuj(v4);

                break;
            case 2:   //Raport dobowy
                stampa_raporty raporty9 = new stampa_raporty();
                raporty9.setContext(this);
                View v5 = new View(this);
                v5.setTag("3");
                raporty9.drukuj(v5);
                break;
            case 3:
                stampa_raporty raporty4 = new stampa_raporty();
                raporty4.setContext(this);
                View v10 = new View(this);
                v10.setTag("4");
                raporty4.drukuj(v10);
                break;

            case 4:  //Raport okresowy
                // Blocked when comm.model equals 160 or comm.toJestSigma() is true; in that case
                // no report object is created at all.
                if (comm.model == 160 || comm.toJestSigma()) {
                    funkcjaNiedostepna();
                } else {
                    stampa_raporty raporty10 = new stampa_raporty();
                    raporty10.setContext(this);
                    View v6 = new View(this);
                    v6.setTag("5");
                    raporty10.drukuj(v6);
                }

                break;
            case 5:   //Raport kasjerów
                stampa_raporty raporty1 = new stampa_raporty();
                raporty1.setContext(this);
                View v7 = new View(this);
                v7.setTag("6");
                raporty1.drukuj(v7);

                break;
            case 6:   //Raport zmianowy z kasowaniem
                // The code is recorded before the screen opens. The TYP extra is 0 here, 1 for
                // code 7 and 2 for code 8, and it is the only thing that differs between the three
                // intents for stampa_raportZmianowy.
                stampa_ostatnie_funkcje_dane.dodajFunkcje(6);
                Intent raportyZmianowe=new Intent(this, stampa_raportZmianowy.class);
                raportyZmianowe.putExtra("TYP",0);
                startActivity(raportyZmianowe);

                break;
            case 7:   //Raport zmianowy
                // Codes 7 and 8 are blocked when comm.apteczna or comm.toJestSigma() is true; when
                // blocked, nothing is recorded in the recent list.
                if (comm.apteczna || comm.toJestSigma()){funkcjaNiedostepna();}
                else {
                    stampa_ostatnie_funkcje_dane.dodajFunkcje(7);
                    Intent raportyZmianowe0 = new Intent(this, stampa_raportZmianowy.class);
                    raportyZmianowe0.putExtra("TYP", 1);
                    startActivity(raportyZmianowe0);
                }
                break;
            case 8:   //Raport zmianowy zerujący
                if (comm.apteczna || comm.toJestSigma()){funkcjaNiedostepna();}
                else {
                    stampa_ostatnie_funkcje_dane.dodajFunkcje(8);
                    Intent raportyZmianowe1 = new Intent(this, stampa_raportZmianowy.class);
                    raportyZmianowe1.putExtra("TYP", 2);
                    startActivity(raportyZmianowe1);
                }
                break;
            case 9:   //Raport stanowisk kasowych
                // Blocked when comm.zetalubD10() is true; the early return skips creating the
                // report object.
                if (comm.zetalubD10()){funkcjaNiedostepna(); return;}
                stampa_raporty raporty2 = new stampa_raporty();
                raporty2.setContext(this);
                View v8 = new View(this);
                v8.setTag("8");
                raporty2.drukuj(v8);
                break;
            case 10:  //Raport towarów
                stampa_raporty raporty3 = new stampa_raporty();
                raporty3.setContext(this);
                View v9 = new View(this);
                v9.setTag("10");
                raporty3.drukuj(v9);
                break;

            case 20: //Stawki podatku
                stampa_ostatnie_funkcje_dane.dodajFunkcje(20);
                Intent stawki=new Intent(this, stampa_stawkiPodatku.class);
                startActivity(stawki);
                break;
            case 22: //Nagłówek - ustawienie i odczyt
            case 124:
                // Codes 22 and 124 open the same screen, but the code saved as recent depends on
                // comm.teta(), not on the code that arrived. So 22 on a teta device is stored as
                // 124, and 124 on any other device is stored as 22. The typ extra 1 here, against
                // 0 for 21/122, is the only difference between the two intents.
                if (comm.teta()){
                    teta_ostatnie_funkcje_dane.dodajFunkcje(124);
                }
                else {
                    stampa_ostatnie_funkcje_dane.dodajFunkcje(22);
                }
                Intent naglowek=new Intent(this, stampa_naglowek.class);
                naglowek.putExtra("typ",1); //ustawienia
                startActivity(naglowek);
                break;
            case 21: //Stopka - ustawienie i odczyt
            case 122:
                // Same recording rule as 22/124: the code is stored as 122 under teta and as 21
                // otherwise.
                if (comm.teta()){
                    teta_ostatnie_funkcje_dane.dodajFunkcje(122);
                }
                else {
                    stampa_ostatnie_funkcje_dane.dodajFunkcje(21);
                }

                Intent naglowek1=new Intent(this, stampa_naglowek.class);
                naglowek1.putExtra("typ",0); // stopka
                startActivity(naglowek1);
                break;
            case 23: //Wygaszacz ekranu
                stampa_ostatnie_funkcje_dane.dodajFunkcje(23);
                Intent wygaszacz = new Intent(this, stampa_wygaszaczTekstowy.class);
                startActivity(wygaszacz);
                break;
            case 24: //Identyfikator i nazwa sprzedawcy
                stampa_ostatnie_funkcje_dane.dodajFunkcje(24);
                Intent identyfikator = new Intent(this, stampa_identyfikatorINazwa.class);
                startActivity(identyfikator);
                break;
            case 25: //Nagłówek graficzny
            case 123:
                // Same recording rule again: the code is stored as 123 under teta and as 25
                // otherwise, and either way the same screen opens.
                if (comm.teta()){
                    teta_ostatnie_funkcje_dane.dodajFunkcje(123);
                }
                else {
                    stampa_ostatnie_funkcje_dane.dodajFunkcje(25);
                }
                Intent naglowekGraficzny = new Intent(this, stampa_naglowekGraficzny.class);
                startActivity(naglowekGraficzny);
                break;
            case 26: //Eksport/import logo
                stampa_ostatnie_funkcje_dane.dodajFunkcje(26);
                Intent exportImport = new Intent(this, stampa_obrazwygaszacza.class);
                startActivity(exportImport);
                break;
            case 27: //Uprawnienia D10
                // Allowed only when comm.model is exactly 149; any other model gets the notice,
                // and the code is not recorded.
                if (comm.model != 149){ funkcjaNiedostepna(); return; }
                stampa_ostatnie_funkcje_dane.dodajFunkcje(27);
                Intent uprawnieniaD10 = new Intent(this, stampa_UprawnieniaD10.class);
                startActivity(uprawnieniaD10);
                break;

            case 30: //Ustawienia systemowe
                stampa_ostatnie_funkcje_dane.dodajFunkcje(30);
                Intent ustawienia0=new Intent(this, stampa_ustawieniaSystemowe.class);
                startActivity(ustawienia0);

                break;
            case 31:   //Ustawienia wyświetlaczy
                stampa_ostatnie_funkcje_dane.dodajFunkcje(31);
                Intent ustawienia1=new Intent(this, stampa_ustawieniaWyswietlaczy.class);
                startActivity(ustawienia1);

                break;
            case 32:   //Ustawienia łączności
                stampa_ostatnie_funkcje_dane.dodajFunkcje(32);
                Intent ustawienia2=new Intent(this, stampa_ustawieniaLacznosci.class);
                startActivity(ustawienia2);

                break;
            case 33:   //Ustawienia przedłużenia wydruku
                stampa_ostatnie_funkcje_dane.dodajFunkcje(33);
                Intent ustawienia3=new Intent(this, stampa_ustawieniaPrzeglad.class);
                startActivity(ustawienia3);

                break;
            case 34:   //Ustawienia waluty obcej
                stampa_ostatnie_funkcje_dane.dodajFunkcje(34);
                Intent ustawienia4=new Intent(this, stampa_ustawieniaWaluta.class);
                startActivity(ustawienia4);
                break;

            case 151: //Serwis rabatów i cen umownych
                // Codes 151 and 127 always go to the teta store, whatever comm.teta() returns; 127
                // opens the same currency screen as stampa code 34.
                teta_ostatnie_funkcje_dane.dodajFunkcje(151);
                Intent ustawienia5=new Intent(this, teta_serwis_rabatICenaUmowna.class);
                startActivity(ustawienia5);
                break;
            case 127: //Ustawienia waluty obcej - teta
                teta_ostatnie_funkcje_dane.dodajFunkcje(127);
                Intent ustawienia7=new Intent(this, stampa_ustawieniaWaluta.class);
                startActivity(ustawienia7);
                break;

            case 35: //Ustawienia łączności on line - Wi-Fi
                // Codes 35–39 hand this activity to static helpers of
                // stampa_ustawieniaLacznosciOnlineMain, and nothing is recorded here.
                stampa_ustawieniaLacznosciOnlineMain.wywolajUstawieniaWifi(this);
                break;
            case 36: //Ustawienia łączności on line - Bluetooth
                stampa_ustawieniaLacznosciOnlineMain.wywolajUstawieniaBT(this);
                break;
            case 37: //Ustawienia łączności on line - LAN
                stampa_ustawieniaLacznosciOnlineMain.wywolajUstawieniaLAN(this);
                break;
            case 38: //Ustawienia łączności on line - Modem
                stampa_ustawieniaLacznosciOnlineMain.wywolajUstawieniaModemu(this);
                break;
            case 39: //Ustawienia łączności on line - Uslugi on line
                stampa_ustawieniaLacznosciOnlineMain.wywolajUstawieniaRS(this);
                break;
            case 89: //Ustawienia łączności on line - RNDIS
                stampa_ustawieniaLacznosciOnlineMain.wywolajUstawieniaRNDIS(this);
                break;

            case 40:
                stampa_ostatnie_funkcje_dane.dodajFunkcje(40);
                Intent ustawienia14=new Intent(this, stampa_kodDostepu.class);
                startActivity(ustawienia14);
                break;
            case 41: //Ustawienia wymiany danych
                stampa_ostatnie_funkcje_dane.dodajFunkcje(41);
                Intent ustawienia15=new Intent(this, stampa_wymianaDanych.class);
                startActivity(ustawienia15);
                break;
            case 42: //Interfejsy dla usług online
                stampa_ostatnie_funkcje_dane.dodajFunkcje(42);
                Intent ustawienia16=new Intent(this, stampa_ustawienia_interfejsu_dla_uslug.class);
                startActivity(ustawienia16);
                break;
            case 43: //e-Paragon
                stampa_ostatnie_funkcje_dane.dodajFunkcje(43);
                Intent eParagon=new Intent(this, stampa_ustawienia_eparagonu.class);
                startActivity(eParagon);
                break;
            case 44: //Zgranie pamięci chronionej
                // Codes 44 and 45 only open the file-save picker; the memory transfer itself
                // happens later, in onActivityResult, after the user picks a file.
                zgraniePamieci(true);
                break;
            case 45: //Zgranie pamięci fiskalnej
                zgraniePamieci(false);
                break;

            case 69: //Dane do fiskalizacji
                startActivity(new Intent(this, stampa_daneDoFiskalizacji.class));
                break;
            case 70: //Ustawienie numeru unikatowego
            case 150:
                // Codes 70 and 150 both run service function 70 on a fresh stampa_serwis bound to
                // this activity.
                stampa_serwis stampa_serwis70 = new stampa_serwis();
                stampa_serwis70.setContext(this);
                stampa_serwis70.wykonajFunkcje(70);
                break;
            case 71: //Ustawienia NIP i nazwy
                stampa_serwis stampa_serwis0 = new stampa_serwis();
                stampa_serwis0.setContext(this);
                stampa_serwis0.wykonajFunkcje(71);
                break;
            case 72: //Ustawienia pamięci chronionej
                stampa_serwis stampa_serwis1 = new stampa_serwis();
                stampa_serwis1.setContext(this);
                stampa_serwis1.wykonajFunkcje(72);
                break;
            case 73: //Bufor do reklamówek
                stampa_serwis stampa_serwis2 = new stampa_serwis();
                stampa_serwis2.setContext(this);
                stampa_serwis2.wykonajFunkcje(73);
                break;
            case 74: //Ustawienie kopii paragonów
                // The reverse of the check for codes 7 and 8: this function is allowed only when
                // comm.apteczna is true.
                if (!comm.apteczna) { funkcjaNiedostepna(); return; }
                stampa_serwis stampa_serwis3 = new stampa_serwis();
                stampa_serwis3.setContext(this);
                stampa_serwis3.wykonajFunkcje(74);
                break;
            case 75: //Przegląd okresowy
                // Code 75 calls a static method that receives this activity directly, instead of
                // creating an instance and calling setContext.
                stampa_serwis.przegladOkresowy(this);
                break;

            case 80: //Zgranie CSV-a
                // Codes 80–82 pass through unchanged to wykonajFunkcje on a fresh stampa_kartaSD
                // instance.
                stampa_kartaSD stampa_kartaSD0 = new stampa_kartaSD();
                stampa_kartaSD0.setContext(this);
                stampa_kartaSD0.wykonajFunkcje(80);
                break;
            case 81: //Zgranie PDF-a
                stampa_kartaSD stampa_kartaSD1 = new stampa_kartaSD();
                stampa_kartaSD1.setContext(this);
                stampa_kartaSD1.wykonajFunkcje(81);
                break;
            case 82: //Zgranie numerów NIP
                stampa_kartaSD stampa_kartaSD2 = new stampa_kartaSD();
                stampa_kartaSD2.setContext(this);
                stampa_kartaSD2.wykonajFunkcje(82);
                break;
            case 83: //Test sieci
                startActivity(new Intent(this, testSieci.class));
                break;
            case 84: //Aktualizacja modułu WiFi
                stampa_ostatnie_funkcje_dane.dodajFunkcje(84);
                if (comm.jestPolaczonyprzezWifi())
                    globale.alert(this, "Ta funkcja nie działa przy połączeniu sieciowym");
                else
                    startActivity(new Intent(this, k10_aktualizacjaWifi.class));
                break;
            case 86: //Kasowanie tokena
                stampa_serwis stampa_serwis86 = new stampa_serwis();
                stampa_serwis86.setContext(this);
                stampa_serwis86.wykonajFunkcje(86);
                break;

            case 201:  //Logi
                // LogiMain takes a View whose tag, "1" or "2", picks its action, in the same way
                // as the report branches above.
                LogiMain logiMain1 = new LogiMain();
                logiMain1.setContext(this);
                View vt = new View(this);
                vt.setTag("1");
                logiMain1.wykonajFunkcje(vt);
                break;
            case 202:  //Kopiowanie bazy instalacji
                LogiMain logiMain2 = new LogiMain();
                logiMain2.setContext(this);
                View vy = new View(this);
                vy.setTag("2");
                logiMain2.wykonajFunkcje(vy);
                break;

            case 110: //Pamięć fiskalna raporty skrócone
                // Codes 110–112 are aliases of tests 50, 51 and 53, so each of these tests runs
                // the same way from either code.
                stampa_testy testy10a = new stampa_testy();
                testy10a.setContext(this);
                testy10a.wykonajFunkcje(50);
                break;
            case 111: //Pamięć fiskalna raporty szczegółowe
                stampa_testy testy11 = new stampa_testy();
                testy11.setContext(this);
                testy11.wykonajFunkcje(51);
                break;
            case 112: //Pamięć chroniona raporty skrócone
                stampa_testy testy12 = new stampa_testy();
                testy12.setContext(this);
                testy12.wykonajFunkcje(53);
                break;

            case 119: //Serwis Test
                // Code 119 runs service function 71, exactly as code 71 does.
                stampa_serwis stampa_serwis8 = new stampa_serwis();
                stampa_serwis8.setContext(this);
                stampa_serwis8.wykonajFunkcje(71);
                break;
            case 120: //Stawki podatku - teta
                teta_ostatnie_funkcje_dane.dodajFunkcje(120);
                Intent stawki0=new Intent(this, teta_stawkiPodatku.class);
                startActivity(stawki0);
                break;
            case 121: //Stawki towarów - teta
                teta_ostatnie_funkcje_dane.dodajFunkcje(121);
                Intent naglowek2=new Intent(this, teta_stawkiTowarow.class);
                startActivity(naglowek2);
                break;
            case 125: //Ustawienia NIP i NR KAS
                teta_ostatnie_funkcje_dane.dodajFunkcje(125);
                Intent nip_kas=new Intent(this, teta_numeryRejestracyjne.class);
                startActivity(nip_kas);
                break;
            case 126: //Ustawienia rabatów i upustów
                teta_ostatnie_funkcje_dane.dodajFunkcje(126);
                Intent rabaty=new Intent(this, teta_rabaty.class);
                startActivity(rabaty);
                break;
            case 128: //Ustawienia form płatności - teta
                teta_ostatnie_funkcje_dane.dodajFunkcje(128);
                Intent platnosci=new Intent(this, teta_platnosci.class);
                startActivity(platnosci);
                break;
            case 129: //Ustawienia kierowców - teta
                teta_ostatnie_funkcje_dane.dodajFunkcje(129);
                Intent kierowcy=new Intent(this, teta_kierowcy.class);
                startActivity(kierowcy);
                break;
            case 130: //RODZAJE DOKUMENTU
                teta_ostatnie_funkcje_dane.dodajFunkcje(130);
                Intent rodzaje=new Intent(this, teta_rodzaje.class);
                startActivity(rodzaje);
                break;
            case 140: //USTAWIENIA - OGÓLNE
                teta_ostatnie_funkcje_dane.dodajFunkcje(140);
                Intent ustawieniaOgolne=new Intent(this, teta_ustawieniaOgolne.class);
                startActivity(ustawieniaOgolne);
                break;
            case 141: //USTAWIENIA - EKRANY
                teta_ostatnie_funkcje_dane.dodajFunkcje(141);
                Intent obrazyGlowne=new Intent(this, teta_ustawieniaEkranow.class);
                startActivity(obrazyGlowne);
                break;
            case 142: //Grafiki ekranu
                teta_ostatnie_funkcje_dane.dodajFunkcje(142);
                Intent grafikiEkranu=new Intent(this, teta_grafikiEkranu.class);
                startActivity(grafikiEkranu);
                break;
            case 152: //Przegląd
                teta_ostatnie_funkcje_dane.dodajFunkcje(152);
                Intent przegladOkresowy=new Intent(this, teta_przegladLegalizacja.class);
                // Codes 152 and 153 open the same screen; the boolean extra przeglad is the only
                // difference between them.
                przegladOkresowy.putExtra("przeglad",true);
                startActivity(przegladOkresowy);
                break;
            case 153: //Legalizacja
                teta_ostatnie_funkcje_dane.dodajFunkcje(153);
                Intent legalizacja=new Intent(this, teta_przegladLegalizacja.class);
                legalizacja.putExtra("przeglad",false);
                startActivity(legalizacja);
                break;
            case 160: //Wymiana danych
                teta_ostatnie_funkcje_dane.dodajFunkcje(160);
                Intent wymianaDanych=new Intent(this, teta_wymiana_danych.class);
                startActivity(wymianaDanych);
                break;
        }
    }

    /// <summary>
    /// Zgranie pamięci
    /// </summary>
    void zgraniePamieci(boolean protectedMemory){
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("*/*");

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so the +1 in the format call turns a month value of 2
        // into "03".
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        // Calendar.HOUR_OF_DAY is the 24-hour field (0–23), so an afternoon hour such as 15 is
        // written as "15".
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        // Builds a fixed-width stamp in the form yyyyMMdd_HHmmss, zero-padding each field; for
        // example, minute 7 becomes "07".
        String date = String.format("%04d%02d%02d_%02d%02d%02d",
                year, month + 1, day, hour, minute, second);
        // Suggested file name: a PM_ or FM_ prefix, then comm.numerUnikatowy with its spaces
        // removed, then an underscore, the stamp and ".bin". For example, "AB 123" gives
        // PM_AB123_<stamp>.bin. This is only the title the picker suggests.
        intent.putExtra(Intent.EXTRA_TITLE,
                (protectedMemory ? "PM_" : "FM_") +
                comm.numerUnikatowy.replace(" ", "") + "_" + date + ".bin");

        // The request code carries which memory was requested, so onActivityResult can tell the
        // two apart without any other saved state.
        startActivityForResult(intent, (protectedMemory) ?
                stampa_serwis.PROTECTED_MEMORY_PICKER : stampa_serwis.FISCAL_MEMORY_PICKER);
    }

    /// <summary>
    /// Rezultat wybrania pliku
    /// </summary>
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only a confirmed pick for one of the two memory request codes is handled; a cancel, any
        // other request code or missing result data leads to nothing.
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == stampa_serwis.PROTECTED_MEMORY_PICKER ||
                    requestCode == stampa_serwis.FISCAL_MEMORY_PICKER) {
                if (resultData != null) {
                    Uri uri = resultData.getData();

                    // The protected flag is rebuilt from the request code: true for
                    // PROTECTED_MEMORY_PICKER and false for FISCAL_MEMORY_PICKER, matching the
                    // flag zgraniePamieci started with.
                    stampa_serwis.downloadFile(this, uri,
                            requestCode == stampa_serwis.PROTECTED_MEMORY_PICKER);
                }
            }
        }
    }

    /// <summary>
    /// Metoda wywoływana przy tworzeniu okna
    /// </summary>
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stampa_ostatnie_funkcje);
        layoutNajczestszeFunkcje=  findViewById(R.id.layoutNajczestszeFunkcje);
        buttonWyczyscFunkcje=findViewById(R.id.buttonWyczyscFunkcje);
        // Clears the store chosen by comm.teta() and removes the buttons at once, so the screen
        // shows the empty list without being rebuilt; the slots in ostatnieFunkcje still hold the
        // old Button objects.
        buttonWyczyscFunkcje.setOnClickListener((View v)->{
            if (comm.teta()) teta_ostatnie_funkcje_dane.kasujDane(); else stampa_ostatnie_funkcje_dane.kasujDane();

            layoutNajczestszeFunkcje.removeAllViews();
            buttonWyczyscFunkcje.setText(R.string.brakOstatnichFunkcji);
        });
        // The source of the list follows the same comm.teta() check used for clearing and for the
        // button names, so the buttons, their names and the clear action all read the same store.
        List<Integer> lista = null;
        if (comm.teta()) {
            lista=teta_ostatnie_funkcje_dane.listaFunkcji();
        }
        else {
            lista = stampa_ostatnie_funkcje_dane.listaFunkcji();
        }
        // A null list sets the empty-list label. An empty list that is not null adds no buttons
        // and keeps the label that the layout gives the clear button.
        if (lista!=null) {
            for (int i = 0; i < lista.size(); i++) {
                ostatnieFunkcje[i] = new Button(this);
                ostatnieFunkcje[i].setAllCaps(false);
                // The tag stores the Integer code; the click handler unboxes it with an (int) cast
                // and hands it to wykonajFunkcje.
                ostatnieFunkcje[i].setTag(lista.get(i));
                if (comm.teta()) ostatnieFunkcje[i].setText(teta_ostatnie_funkcje_dane.nazwaFunkcji(lista.get(i))); else ostatnieFunkcje[i].setText(stampa_ostatnie_funkcje_dane.nazwaFunkcji(lista.get(i)));
                ostatnieFunkcje[i].setBackground(getResources().getDrawable(R.drawable.button_custom));
                ostatnieFunkcje[i].setTextColor(getResources().getColor(R.color.kolorTekstuPrzyciskow));
                ostatnieFunkcje[i].setTypeface(globale.czcionkaProgramu);
                // Copied to a final local variable so that each lambda captures the index of its
                // own loop pass.
                final int index = i;
                ostatnieFunkcje[i].setOnClickListener((View v) ->{
                    wykonajFunkcje((int)ostatnieFunkcje[index].getTag());
                });
                // Each button spans the full width of the container, with a margin of 3 on every
                // side; setMargins takes pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(3, 3, 3, 3);
                ostatnieFunkcje[i].setLayoutParams(params);
                layoutNajczestszeFunkcje.addView(ostatnieFunkcje[i]);
            }
        }
        else {
            buttonWyczyscFunkcje.setText(R.string.brakOstatnichFunkcji);
        }
    }

    void funkcjaNiedostepna(){
        // The shared notice for every blocked branch in wykonajFunkcje; it delegates to globale
        // with this activity.
        globale.funkcjaNiedostepna(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When either global flag is set as the user returns to this screen, the screen closes
        // itself. Only trzebaZamknac is reset here; rozlaczonoPolaczenie is left unchanged.
        if (globale.trzebaZamknac || globale.rozlaczonoPolaczenie) {
            globale.trzebaZamknac=false;
            finish();
        }
    }

}
