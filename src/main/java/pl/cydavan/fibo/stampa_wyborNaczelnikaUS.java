/*
 * Lets the user pick a tax office from a fixed name-to-code table and hands the choice back to the
 * calling activity, and also offers a static reverse lookup from code to name. onCreate wires an
 * EditText whose every edit reruns ustawDaneListy, which rebuilds the list adapter from
 * daneUrzedow, keeping only entries whose lower-cased name or whose code contains the typed text.
 * Tapping a row puts that row's text into the result Intent under "KOD" and closes the screen.
 * ustawDaneListy reads both eFiltruj and daneListy, so it must not run before onCreate has
 * assigned both. onRestart closes the screen instead of showing it again when shared flags on
 * globale ask for that.
 */
package pl.cydavan.fibo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-instance state is only the three view references below; the office table is static, so every
 * instance and every caller of nazwaUS share one copy, built once when the class is initialised.
 */
public class stampa_wyborNaczelnikaUS extends BaseActivity {


    /**
     * ListView that shows the filtered rows; it is bound to daneListy in onCreate and gets new
     * rows whenever that adapter changes.
     */
    private ListView lista;
    /**
     * One display string per visible office, formatted as the name, a newline, then the code.
     * ustawDaneListy empties and refills it on every filter change, so it never holds rows left
     * over from an earlier filter.
     */
    private ArrayAdapter<String> daneListy;
    /**
     * Filter input. Its text is read fresh on each rebuild and is not cached anywhere, so the
     * field itself is the only record of the current filter.
     */
    private EditText eFiltruj;

    // nazwa urzedu -> kod urzedu
    static final Map<String, String> daneUrzedow = new HashMap<String, String>() {{
        // The code values are strings, not numbers, so leading zeros such as the 0 in 0601 are
        // kept and must be matched exactly by nazwaUS. Entries are grouped by region in the
        // source, but a HashMap keeps no order, so neither the list nor nazwaUS sees them in this
        // order. Names are the keys, so putting a name a second time would silently replace its
        // earlier code.
        put("IZBA ADMINISTRACJI SKARBOWEJ W LUBLINIE", "0601");
        put("Urz\u0105d Skarbowy w Bia\u0142ej Podlaskiej", "0602");
        put("Urz\u0105d Skarbowy w Bi\u0142goraju", "0603");
        put("Urz\u0105d Skarbowy w Che\u0142mie", "0604");
        put("Urz\u0105d Skarbowy w Hrubieszowie", "0605");
        put("Urz\u0105d Skarbowy w Janowie Lubelskim", "0606");
        put("Urz\u0105d Skarbowy w Krasnymstawie", "0607");
        put("Urz\u0105d Skarbowy w Kra\u015bniku", "0608");
        put("Urz\u0105d Skarbowy w Lubartowie", "0609");
        put("Pierwszy Urz\u0105d Skarbowy w Lublinie", "0610");
        put("Drugi Urz\u0105d Skarbowy w Lublinie", "0611");
        put("Trzeci Urz\u0105d Skarbowy w Lublinie", "0612");
        put("Urz\u0105d Skarbowy w \u0141ukowie", "0613");
        put("Urz\u0105d Skarbowy w Opolu Lubelskim", "0614");
        put("Urz\u0105d Skarbowy w Parczewie", "0615");
        put("Urz\u0105d Skarbowy w Pu\u0142awach", "0616");
        put("Urz\u0105d Skarbowy w Radzyniu Podlaskim", "0617");
        put("Urz\u0105d Skarbowy w Tomaszowie Lubelskim", "0618");
        put("Urz\u0105d Skarbowy we W\u0142odawie", "0619");
        put("Urz\u0105d Skarbowy w Zamo\u015bciu", "0620");
        put("Urz\u0105d Skarbowy w \u0141\u0119cznej", "0621");
        put("Urz\u0105d Skarbowy w Rykach", "0622");
        put("Lubelski Urz\u0105d Skarbowy w Lublinie", "0671");
        // The Celno-Skarbowy entries carry six-digit codes while the others carry four, so
        // code-handling that assumes a fixed length has to allow for both; nazwaUS only rejects
        // codes shorter than four characters.
        put("Lubelski Urz\u0105d Celno-Skarbowy w Bia\u0142ej Podlaskiej", "308000");
        put("Urz\u0105d Skarbowy w Augustowie", "2002");
        put("Pierwszy Urz\u0105d Skarbowy w Bia\u0142ymstoku", "2003");
        put("Drugi Urz\u0105d Skarbowy w Bia\u0142ymstoku", "2004");
        put("Urz\u0105d Skarbowy w Bielsku Podlaskim", "2005");
        put("Urz\u0105d Skarbowy w Grajewie", "2006");
        put("Urz\u0105d Skarbowy w Kolnie", "2007");
        put("Urz\u0105d Skarbowy w \u0141om\u017cy", "2008");
        put("Urz\u0105d Skarbowy w Mo\u0144kach", "2009");
        put("Urz\u0105d Skarbowy w Siemiatyczach", "2010");
        put("Urz\u0105d Skarbowy w Sok\u00f3\u0142ce", "2011");
        put("Urz\u0105d Skarbowy w Suwa\u0142kach", "2012");
        put("Urz\u0105d Skarbowy w Wysokiem Mazowieckiem", "2013");
        put("Urz\u0105d Skarbowy w Zambrowie", "2014");
        put("Urz\u0105d Skarbowy w Hajn\u00f3wce", "2015");
        put("Podlaski Urz\u0105d Skarbowy w Bia\u0142ymstoku", "2071");
        put("Podlaski Urz\u0105d Celno-Skarbowy w Bia\u0142ymstoku", "318000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W GDA\u0143SKU", "2201");
        put("Urz\u0105d Skarbowy w Bytowie", "2202");
        put("Urz\u0105d Skarbowy w Chojnicach", "2203");
        put("Urz\u0105d Skarbowy w Cz\u0142uchowie", "2204");
        put("Pierwszy Urz\u0105d Skarbowy w Gda\u0144sku", "2205");
        put("Drugi Urz\u0105d Skarbowy w Gda\u0144sku", "2206");
        put("Trzeci Urz\u0105d Skarbowy w Gda\u0144sku", "2207");
        put("Pierwszy Urz\u0105d Skarbowy w Gdyni", "2208");
        put("Drugi Urz\u0105d Skarbowy w Gdyni", "2209");
        put("Urz\u0105d Skarbowy w Kartuzach", "2210");
        put("Urz\u0105d Skarbowy w Ko\u015bcierzynie", "2211");
        put("Urz\u0105d Skarbowy w Kwidzynie", "2212");
        put("Urz\u0105d Skarbowy w L\u0119borku", "2213");
        put("Urz\u0105d Skarbowy w Malborku", "2214");
        put("Urz\u0105d Skarbowy w Pucku", "2215");
        put("Urz\u0105d Skarbowy w S\u0142upsku", "2216");
        put("Urz\u0105d Skarbowy w Sopocie", "2217");
        put("Urz\u0105d Skarbowy w Starogardzie Gda\u0144skim", "2218");
        put("Urz\u0105d Skarbowy w Tczewie", "2219");
        put("Urz\u0105d Skarbowy w Wejherowie", "2220");
        put("Urz\u0105d Skarbowy w Pruszczu Gda\u0144skim", "2221");
        put("Pomorski Urz\u0105d Skarbowy w Gda\u0144sku", "2271");
        put("Pomorski Urz\u0105d Celno-Skarbowy w Gdyni", "328000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W KATOWICACH", "2401");
        put("Urz\u0105d Skarbowy w B\u0119dzinie", "2402");
        put("Pierwszy Urz\u0105d Skarbowy w Bielsku-Bia\u0142ej", "2403");
        put("Drugi Urz\u0105d Skarbowy w Bielsku-Bia\u0142ej", "2404");
        put("Urz\u0105d Skarbowy w Bytomiu", "2405");
        put("Urz\u0105d Skarbowy w Chorzowie", "2406");
        put("Urz\u0105d Skarbowy w Cieszynie", "2407");
        put("Urz\u0105d Skarbowy w Czechowicach-Dziedzicach", "2408");
        put("Pierwszy Urz\u0105d Skarbowy w Cz\u0119stochowie", "2409");
        put("Drugi Urz\u0105d Skarbowy w Cz\u0119stochowie", "2410");
        put("Urz\u0105d Skarbowy w D\u0105browie G\u00f3rniczej", "2411");
        put("Pierwszy Urz\u0105d Skarbowy w Gliwicach", "2412");
        put("Drugi Urz\u0105d Skarbowy w Gliwicach", "2413");
        put("Urz\u0105d Skarbowy w Jastrz\u0119biu-Zdroju", "2414");
        put("Urz\u0105d Skarbowy w Jaworznie", "2415");
        put("Pierwszy Urz\u0105d Skarbowy w Katowicach", "2416");
        put("Drugi Urz\u0105d Skarbowy w Katowicach", "2417");
        put("Urz\u0105d Skarbowy w K\u0142obucku", "2418");
        put("Urz\u0105d Skarbowy w Lubli\u0144cu", "2419");
        put("Urz\u0105d Skarbowy w Miko\u0142owie", "2420");
        put("Urz\u0105d Skarbowy w Mys\u0142owicach", "2421");
        put("Urz\u0105d Skarbowy w Myszkowie", "2422");
        put("Urz\u0105d Skarbowy w Piekarach \u015al\u0105skich", "2423");
        put("Urz\u0105d Skarbowy w Pszczynie", "2424");
        put("Urz\u0105d Skarbowy w Raciborzu", "2425");
        put("Urz\u0105d Skarbowy w Rudzie \u015al\u0105skiej", "2426");
        put("Urz\u0105d Skarbowy w Rybniku", "2427");
        put("Urz\u0105d Skarbowy w Siemianowicach \u015al\u0105skich", "2428");
        put("Urz\u0105d Skarbowy w Sosnowcu", "2429");
        put("Urz\u0105d Skarbowy w Tarnowskich G\u00f3rach", "2430");
        put("Urz\u0105d Skarbowy w Tychach", "2431");
        put("Urz\u0105d Skarbowy w Wodzis\u0142awiu \u015al\u0105skim", "2432");
        put("Urz\u0105d Skarbowy w Zabrzu", "2433");
        put("Urz\u0105d Skarbowy w Zawierciu", "2434");
        put("Urz\u0105d Skarbowy w \u017borach", "2435");
        put("Urz\u0105d Skarbowy w \u017bywcu", "2436");
        put("Pierwszy \u015al\u0105ski Urz\u0105d Skarbowy w Sosnowcu", "2471");
        put("Drugi \u015al\u0105ski Urz\u0105d Skarbowy w Bielsku-Bia\u0142ej", "2472");
        put("\u015al\u0105ski Urz\u0105d Celno-Skarbowy w Katowicach", "338000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W KIELCACH", "2601");
        put("Urz\u0105d Skarbowy w Busku-Zdroju", "2602");
        put("Urz\u0105d Skarbowy w J\u0119drzejowie", "2603");
        put("Pierwszy Urz\u0105d Skarbowy w Kielcach", "2604");
        put("Drugi Urz\u0105d Skarbowy w Kielcach", "2605");
        put("Urz\u0105d Skarbowy w Ko\u0144skich", "2606");
        put("Urz\u0105d Skarbowy w Opatowie", "2607");
        put("Urz\u0105d Skarbowy w Ostrowcu \u015awi\u0119tokrzyskim", "2608");
        put("Urz\u0105d Skarbowy w Pi\u0144czowie", "2609");
        put("Urz\u0105d Skarbowy w Sandomierzu", "2610");
        put("Urz\u0105d Skarbowy w Skar\u017cysku-Kamiennej", "2611");
        put("Urz\u0105d Skarbowy w Starachowicach", "2612");
        put("Urz\u0105d Skarbowy w Staszowie", "2613");
        put("Urz\u0105d Skarbowy w Kazimierzy Wielkiej", "2614");
        put("Urz\u0105d Skarbowy we W\u0142oszczowie", "2615");
        put("\u015awi\u0119tokrzyski Urz\u0105d Skarbowy w Kielcach", "2671");
        put("\u015awi\u0119tokrzyski Urz\u0105d Celno-Skarbowy w Kielcach", "348000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W KRAKOWIE", "1201");
        put("Urz\u0105d Skarbowy w Bochni", "1202");
        put("Urz\u0105d Skarbowy w Brzesku", "1203");
        put("Urz\u0105d Skarbowy w Chrzanowie", "1204");
        put("Urz\u0105d Skarbowy w D\u0105browie Tarnowskiej", "1205");
        put("Urz\u0105d Skarbowy w Gorlicach", "1206");
        put("Pierwszy Urz\u0105d Skarbowy Krak\u00f3w", "1207");
        put("Urz\u0105d Skarbowy Krak\u00f3w-Krowodrza", "1208");
        put("Urz\u0105d Skarbowy Krak\u00f3w-Nowa Huta", "1209");
        put("Urz\u0105d Skarbowy Krak\u00f3w-Podg\u00f3rze", "1210");
        put("Urz\u0105d Skarbowy Krak\u00f3w-Pr\u0105dnik", "1211");
        put("Urz\u0105d Skarbowy Krak\u00f3w-Stare Miasto", "1212");
        put("Urz\u0105d Skarbowy Krak\u00f3w-\u015ar\u00f3dmie\u015bcie", "1213");
        put("Urz\u0105d Skarbowy w Limanowej", "1214");
        put("Urz\u0105d Skarbowy w Miechowie", "1215");
        put("Urz\u0105d Skarbowy w My\u015blenicach", "1216");
        put("Urz\u0105d Skarbowy w Nowym S\u0105czu", "1217");
        put("Urz\u0105d Skarbowy w Nowym Targu", "1218");
        put("Urz\u0105d Skarbowy w Olkuszu", "1219");
        put("Urz\u0105d Skarbowy w O\u015bwi\u0119cimiu", "1220");
        put("Urz\u0105d Skarbowy w Proszowicach", "1221");
        put("Urz\u0105d Skarbowy w Suchej Beskidzkiej", "1222");
        put("Pierwszy Urz\u0105d Skarbowy w Tarnowie", "1223");
        put("Drugi Urz\u0105d Skarbowy w Tarnowie", "1224");
        put("Urz\u0105d Skarbowy w Wadowicach", "1225");
        put("Urz\u0105d Skarbowy w Wieliczce", "1226");
        put("Urz\u0105d Skarbowy w Zakopanem", "1227");
        put("Drugi Urz\u0105d Skarbowy Krak\u00f3w", "1228");
        put("Ma\u0142opolski Urz\u0105d Skarbowy w Krakowie", "1271");
        put("Ma\u0142opolski Urz\u0105d Celno-Skarbowy w Krakowie", "358000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W \u0141ODZI", "1001");
        put("Urz\u0105d Skarbowy w Be\u0142chatowie", "1002");
        put("Urz\u0105d Skarbowy w Brzezinach", "1003");
        put("Urz\u0105d Skarbowy w G\u0142ownie", "1004");
        put("Urz\u0105d Skarbowy w Kutnie", "1005");
        put("Urz\u0105d Skarbowy w \u0141asku", "1006");
        put("Urz\u0105d Skarbowy w \u0141owiczu", "1007");
        put("Pierwszy Urz\u0105d Skarbowy \u0141\u00f3d\u017a-Ba\u0142uty", "1008");
        put("Drugi Urz\u0105d Skarbowy \u0141\u00f3d\u017a-Ba\u0142uty", "1009");
        put("Pierwszy Urz\u0105d Skarbowy \u0141\u00f3d\u017a-G\u00f3rna", "1010");
        put("Drugi Urz\u0105d Skarbowy \u0141\u00f3d\u017a-G\u00f3rna", "1011");
        put("Urz\u0105d Skarbowy \u0141\u00f3d\u017a-Polesie", "1012");
        put("Urz\u0105d Skarbowy \u0141\u00f3d\u017a-\u015ar\u00f3dmie\u015bcie", "1013");
        put("Urz\u0105d Skarbowy \u0141\u00f3d\u017a-Widzew", "1014");
        put("Urz\u0105d Skarbowy w Opocznie", "1015");
        put("Urz\u0105d Skarbowy w Pabianicach", "1016");
        put("Urz\u0105d Skarbowy w Piotrkowie Trybunalskim", "1017");
        put("Urz\u0105d Skarbowy w Podd\u0119bicach", "1018");
        put("Urz\u0105d Skarbowy w Radomsku", "1019");
        put("Urz\u0105d Skarbowy w Rawie Mazowieckiej", "1020");
        put("Urz\u0105d Skarbowy w Sieradzu", "1021");
        put("Urz\u0105d Skarbowy w Skierniewicach", "1022");
        put("Urz\u0105d Skarbowy w Tomaszowie Mazowieckim", "1023");
        put("Urz\u0105d Skarbowy w Wieluniu", "1024");
        put("Urz\u0105d Skarbowy w Zdu\u0144skiej Woli", "1025");
        put("Urz\u0105d Skarbowy w Zgierzu", "1026");
        put("Urz\u0105d Skarbowy w Wieruszowie", "1027");
        put("Urz\u0105d Skarbowy w \u0141\u0119czycy", "1028");
        put("Urz\u0105d Skarbowy w Paj\u0119cznie", "1029");
        put("\u0141\u00f3dzki Urz\u0105d Skarbowy w \u0141odzi", "1071");
        put("\u0141\u00f3dzki Urz\u0105d Celno-Skarbowy w \u0141odzi", "368000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W OLSZTYNIE", "2801");
        put("Urz\u0105d Skarbowy w Bartoszycach", "2802");
        put("Urz\u0105d Skarbowy w Braniewie", "2803");
        put("Urz\u0105d Skarbowy w Dzia\u0142dowie", "2804");
        put("Urz\u0105d Skarbowy w Elbl\u0105gu", "2805");
        put("Urz\u0105d Skarbowy w E\u0142ku", "2806");
        put("Urz\u0105d Skarbowy w Gi\u017cycku", "2807");
        put("Urz\u0105d Skarbowy w I\u0142awie", "2808");
        put("Urz\u0105d Skarbowy w K\u0119trzynie", "2809");
        put("Urz\u0105d Skarbowy w Nidzicy", "2810");
        put("Urz\u0105d Skarbowy w Nowym Mie\u015bcie Lubawskim", "2811");
        put("Urz\u0105d Skarbowy w Olecku", "2812");
        put("Urz\u0105d Skarbowy w Olsztynie", "2813");
        put("Urz\u0105d Skarbowy w Ostr\u00f3dzie", "2814");
        put("Urz\u0105d Skarbowy w Piszu", "2815");
        put("Urz\u0105d Skarbowy w Szczytnie", "2816");
        put("Warmi\u0144sko-Mazurski Urz\u0105d Skarbowy w Olsztynie", "2871");
        put("Warmi\u0144sko-Mazurski Urz\u0105d Celno-Skarbowy w Olsztynie", "378000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W OPOLU", "1601");
        put("Urz\u0105d Skarbowy w Brzegu", "1602");
        put("Urz\u0105d Skarbowy w G\u0142ubczycach", "1603");
        put("Urz\u0105d Skarbowy w K\u0119dzierzynie-Ko\u017alu", "1604");
        put("Urz\u0105d Skarbowy w Kluczborku", "1605");
        put("Urz\u0105d Skarbowy w Namys\u0142owie", "1606");
        put("Urz\u0105d Skarbowy w Nysie", "1607");
        put("Urz\u0105d Skarbowy w Ole\u015bnie", "1608");
        put("Pierwszy Urz\u0105d Skarbowy w Opolu", "1609");
        put("Drugi Urz\u0105d Skarbowy w Opolu", "1610");
        put("Urz\u0105d Skarbowy w Prudniku", "1611");
        put("Urz\u0105d Skarbowy w Strzelcach Opolskich", "1612");
        put("Urz\u0105d Skarbowy w Krapkowicach", "1613");
        put("Opolski Urz\u0105d Skarbowy w Opolu", "1671");
        put("Opolski Urz\u0105d Celno-Skarbowy w Opolu", "388000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W POZNANIU", "3001");
        put("Urz\u0105d Skarbowy w Czarnkowie", "3002");
        put("Urz\u0105d Skarbowy w Gnie\u017anie", "3003");
        put("Urz\u0105d Skarbowy w Gostyniu", "3004");
        put("Urz\u0105d Skarbowy w Grodzisku Wielkopolskim", "3005");
        put("Urz\u0105d Skarbowy w Jarocinie", "3006");
        put("Pierwszy Urz\u0105d Skarbowy w Kaliszu", "3007");
        put("Drugi Urz\u0105d Skarbowy w Kaliszu", "3008");
        put("Urz\u0105d Skarbowy w K\u0119pnie", "3009");
        put("Urz\u0105d Skarbowy w Kole", "3010");
        put("Urz\u0105d Skarbowy w Koninie", "3011");
        put("Urz\u0105d Skarbowy w Ko\u015bcianie", "3012");
        put("Urz\u0105d Skarbowy w Krotoszynie", "3013");
        put("Urz\u0105d Skarbowy w Lesznie", "3014");
        put("Urz\u0105d Skarbowy w Mi\u0119dzychodzie", "3015");
        put("Urz\u0105d Skarbowy w Nowym Tomy\u015blu", "3016");
        put("Urz\u0105d Skarbowy w Ostrowie Wielkopolskim", "3017");
        put("Urz\u0105d Skarbowy w Ostrzeszowie", "3018");
        put("Urz\u0105d Skarbowy w Pile", "3019");
        put("Urz\u0105d Skarbowy Pozna\u0144-Grunwald", "3020");
        put("Urz\u0105d Skarbowy Pozna\u0144-Je\u017cyce", "3021");
        put("Urz\u0105d Skarbowy Pozna\u0144-Nowe Miasto", "3022");
        put("Pierwszy Urz\u0105d Skarbowy w Poznaniu", "3023");
        put("Urz\u0105d Skarbowy Pozna\u0144-Winogrady", "3025");
        put("Urz\u0105d Skarbowy Pozna\u0144-Wilda", "3026");
        put("Urz\u0105d Skarbowy w Rawiczu", "3027");
        put("Urz\u0105d Skarbowy w S\u0142upcy", "3028");
        put("Urz\u0105d Skarbowy w Szamotu\u0142ach", "3029");
        put("Urz\u0105d Skarbowy w \u015aremie", "3030");
        put("Urz\u0105d Skarbowy w \u015arodzie Wielkopolskiej", "3031");
        put("Urz\u0105d Skarbowy w Turku", "3032");
        put("Urz\u0105d Skarbowy w W\u0105growcu", "3033");
        put("Urz\u0105d Skarbowy w Wolsztynie", "3034");
        put("Urz\u0105d Skarbowy we Wrze\u015bni", "3035");
        put("Urz\u0105d Skarbowy w Z\u0142otowie", "3036");
        put("Urz\u0105d Skarbowy w Chodzie\u017cy", "3037");
        put("Urz\u0105d Skarbowy w Obornikach", "3038");
        put("Urz\u0105d Skarbowy w Pleszewie", "3039");
        put("Pierwszy Wielkopolski Urz\u0105d Skarbowy w Poznaniu", "3071");
        put("Drugi Wielkopolski Urz\u0105d Skarbowy w Kaliszu", "3072");
        put("Wielkopolski Urz\u0105d Celno-Skarbowy w Poznaniu", "398000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W RZESZOWIE", "1801");
        put("Urz\u0105d Skarbowy w Brzozowie", "1802");
        put("Urz\u0105d Skarbowy w D\u0119bicy", "1803");
        put("Urz\u0105d Skarbowy w Jaros\u0142awiu", "1804");
        put("Urz\u0105d Skarbowy w Ja\u015ble", "1805");
        put("Urz\u0105d Skarbowy w Kolbuszowej", "1806");
        put("Urz\u0105d Skarbowy w Kro\u015bnie", "1807");
        put("Urz\u0105d Skarbowy w Lesku", "1808");
        put("Urz\u0105d Skarbowy w Le\u017cajsku", "1809");
        put("Urz\u0105d Skarbowy w Lubaczowie", "1810");
        put("Urz\u0105d Skarbowy w \u0141a\u0144cucie", "1811");
        put("Urz\u0105d Skarbowy w Mielcu", "1812");
        put("Urz\u0105d Skarbowy w Przemy\u015blu", "1813");
        put("Urz\u0105d Skarbowy w Przeworsku", "1814");
        put("Urz\u0105d Skarbowy w Ropczycach", "1815");
        put("Pierwszy Urz\u0105d Skarbowy w Rzeszowie", "1816");
        put("Urz\u0105d Skarbowy w Sanoku", "1817");
        put("Urz\u0105d Skarbowy w Stalowej Woli", "1818");
        put("Urz\u0105d Skarbowy w Strzy\u017cowie", "1819");
        put("Urz\u0105d Skarbowy w Tarnobrzegu", "1820");
        put("Urz\u0105d Skarbowy w Ustrzykach Dolnych", "1821");
        put("Drugi Urz\u0105d Skarbowy w Rzeszowie", "1822");
        put("Urz\u0105d Skarbowy w Nisku", "1823");
        put("Podkarpacki Urz\u0105d Skarbowy w Rzeszowie", "1871");
        put("Podkarpacki Urz\u0105d Celno-Skarbowy w Przemy\u015blu", "408000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W ZIELONEJ G\u00d3RZE", "0801");
        put("Urz\u0105d Skarbowy w Gorzowie Wielkopolskim", "0802");
        put("Urz\u0105d Skarbowy w Kro\u015bnie Odrza\u0144skim", "0803");
        put("Urz\u0105d Skarbowy w Mi\u0119dzyrzeczu", "0804");
        put("Urz\u0105d Skarbowy w Nowej Soli", "0805");
        put("Urz\u0105d Skarbowy w S\u0142ubicach", "0806");
        put("Urz\u0105d Skarbowy w \u015awiebodzinie", "0807");
        put("Pierwszy Urz\u0105d Skarbowy w Zielonej G\u00f3rze", "0808");
        put("Drugi Urz\u0105d Skarbowy w Zielonej G\u00f3rze", "0809");
        put("Urz\u0105d Skarbowy w \u017baganiu", "0810");
        put("Urz\u0105d Skarbowy w \u017barach", "0811");
        put("Urz\u0105d Skarbowy w Drezdenku", "0812");
        put("Urz\u0105d Skarbowy w Sul\u0119cinie", "0813");
        put("Urz\u0105d Skarbowy we Wschowie", "0814");
        put("Lubuski Urz\u0105d Skarbowy w Zielonej G\u00f3rze", "0871");
        put("Lubuski Urz\u0105d Celno-Skarbowy w Gorzowie Wielkopolskim", "418000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W SZCZECINIE", "3201");
        put("Urz\u0105d Skarbowy w Bia\u0142ogardzie", "3202");
        put("Urz\u0105d Skarbowy w Choszcznie", "3203");
        put("Urz\u0105d Skarbowy w Drawsku Pomorskim", "3204");
        put("Urz\u0105d Skarbowy w Goleniowie", "3205");
        put("Urz\u0105d Skarbowy w Gryficach", "3206");
        put("Urz\u0105d Skarbowy w Gryfinie", "3207");
        put("Urz\u0105d Skarbowy w Kamieniu Pomorskim", "3208");
        put("Urz\u0105d Skarbowy w Ko\u0142obrzegu", "3209");
        put("Pierwszy Urz\u0105d Skarbowy w Koszalinie", "3210");
        put("Drugi Urz\u0105d Skarbowy w Koszalinie", "3211");
        put("Urz\u0105d Skarbowy w My\u015bliborzu", "3212");
        put("Urz\u0105d Skarbowy w Pyrzycach", "3213");
        put("Urz\u0105d Skarbowy w Stargardzie", "3214");
        put("Pierwszy Urz\u0105d Skarbowy w Szczecinie", "3215");
        put("Drugi Urz\u0105d Skarbowy w Szczecinie", "3216");
        put("Trzeci Urz\u0105d Skarbowy w Szczecinie", "3217");
        put("Urz\u0105d Skarbowy w Szczecinku", "3218");
        put("Urz\u0105d Skarbowy w \u015awinouj\u015bciu", "3219");
        put("Urz\u0105d Skarbowy w Wa\u0142czu", "3220");
        put("Zachodniopomorski Urz\u0105d Skarbowy w Szczecinie", "3271");
        put("Zachodniopomorski Urz\u0105d Celno-Skarbowy w Szczecinie", "428000");
        put("IZBA ADMINISTRACJI SKARBOWEJ W BYDGOSZCZY", "0401");
        put("Urz\u0105d Skarbowy w Aleksandrowie Kujawskim", "0402");
        put("Urz\u0105d Skarbowy w Brodnicy", "0403");
        put("Pierwszy Urz\u0105d Skarbowy w Bydgoszczy", "0404");
        put("Drugi Urz\u0105d Skarbowy w Bydgoszczy", "0405");
        put("Trzeci Urz\u0105d Skarbowy w Bydgoszczy", "0406");
        put("Urz\u0105d Skarbowy w Che\u0142mnie", "0407");
        put("Urz\u0105d Skarbowy w Grudzi\u0105dzu", "0408");
        put("Urz\u0105d Skarbowy w Inowroc\u0142awiu", "0409");
        put("Urz\u0105d Skarbowy w Lipnie", "0410");
        put("Urz\u0105d Skarbowy w Mogilnie", "0411");
        put("Urz\u0105d Skarbowy w Nakle Nad Noteci\u0105", "0412");
        put("Urz\u0105d Skarbowy w Radziejowie", "0413");
        put("Urz\u0105d Skarbowy w Rypinie", "0414");
        put("Urz\u0105d Skarbowy w \u015awieciu", "0415");
        put("Pierwszy Urz\u0105d Skarbowy w Toruniu", "0416");
        put("Drugi Urz\u0105d Skarbowy w Toruniu", "0417");
        put("Urz\u0105d Skarbowy w Tucholi", "0418");
        put("Urz\u0105d Skarbowy w W\u0105brze\u017anie", "0419");
        put("Urz\u0105d Skarbowy we W\u0142oc\u0142awku", "0420");
        put("Urz\u0105d Skarbowy w \u017bninie", "0421");
        put("Urz\u0105d Skarbowy w Golubiu-Dobrzyniu", "0422");
        put("Urz\u0105d Skarbowy w S\u0119p\u00f3lnie Kraje\u0144skim", "0423");
        put("Kujawsko-Pomorski Urz\u0105d Skarbowy w Bydgoszczy", "0471");
        put("Kujawsko-Pomorski Urz\u0105d Celno-Skarbowy w Toruniu", "438000");
        put("Urz\u0105d Skarbowy w Bia\u0142obrzegach", "1402");
        put("Urz\u0105d Skarbowy w Ciechanowie", "1403");
        put("Urz\u0105d Skarbowy w Garwolinie", "1404");
        put("Urz\u0105d Skarbowy w Gostyninie", "1405");
        put("Urz\u0105d Skarbowy w Grodzisku Mazowieckim", "1406");
        put("Urz\u0105d Skarbowy w Gr\u00f3jcu", "1407");
        put("Urz\u0105d Skarbowy w Kozienicach", "1408");
        put("Urz\u0105d Skarbowy w Legionowie", "1409");
        put("Urz\u0105d Skarbowy w \u0141osicach", "1410");
        put("Urz\u0105d Skarbowy w Makowie Mazowieckim", "1411");
        put("Urz\u0105d Skarbowy w Mi\u0144sku Mazowieckim", "1412");
        put("Urz\u0105d Skarbowy w M\u0142awie", "1413");
        put("Urz\u0105d Skarbowy w Nowym Dworze Mazowieckim", "1414");
        put("Urz\u0105d Skarbowy w Ostro\u0142\u0119ce", "1415");
        put("Urz\u0105d Skarbowy w Ostrowi Mazowieckiej", "1416");
        put("Urz\u0105d Skarbowy w Otwocku", "1417");
        put("Urz\u0105d Skarbowy w Piasecznie", "1418");
        put("Urz\u0105d Skarbowy w P\u0142ocku", "1419");
        put("Urz\u0105d Skarbowy w P\u0142o\u0144sku", "1420");
        put("Urz\u0105d Skarbowy w Pruszkowie", "1421");
        put("Urz\u0105d Skarbowy w Przasnyszu", "1422");
        put("Urz\u0105d Skarbowy w Pu\u0142tusku", "1423");
        put("Pierwszy Urz\u0105d Skarbowy w Radomiu", "1424");
        put("Drugi Urz\u0105d Skarbowy w Radomiu", "1425");
        put("Urz\u0105d Skarbowy w Siedlcach", "1426");
        put("Urz\u0105d Skarbowy w Sierpcu", "1427");
        put("Urz\u0105d Skarbowy w Sochaczewie", "1428");
        put("Urz\u0105d Skarbowy w Soko\u0142owie Podlaskim", "1429");
        put("Urz\u0105d Skarbowy w Szyd\u0142owcu", "1430");
        put("Urz\u0105d Skarbowy Warszawa-Bemowo", "1431");
        put("Urz\u0105d Skarbowy Warszawa-Bielany", "1432");
        put("Urz\u0105d Skarbowy Warszawa-Mokot\u00f3w", "1433");
        put("Urz\u0105d Skarbowy Warszawa-Praga", "1434");
        put("Pierwszy Urz\u0105d Skarbowy Warszawa-\u015ar\u00f3dmie\u015bcie", "1435");
        put("Drugi Urz\u0105d Skarbowy Warszawa-\u015ar\u00f3dmie\u015bcie", "1436");
        put("Urz\u0105d Skarbowy Warszawa-Targ\u00f3wek", "1437");
        put("Urz\u0105d Skarbowy Warszawa-Ursyn\u00f3w", "1438");
        put("Urz\u0105d Skarbowy Warszawa-Wawer", "1439");
        put("Urz\u0105d Skarbowy Warszawa-Wola", "1440");
        put("Urz\u0105d Skarbowy w W\u0119growie", "1441");
        put("Urz\u0105d Skarbowy w Wo\u0142ominie", "1442");
        put("Urz\u0105d Skarbowy w Wyszkowie", "1443");
        put("Urz\u0105d Skarbowy w Zwoleniu", "1444");
        put("Urz\u0105d Skarbowy w \u017burominie", "1445");
        put("Urz\u0105d Skarbowy w \u017byrardowie", "1446");
        put("Urz\u0105d Skarbowy w Lipsku", "1447");
        put("Urz\u0105d Skarbowy w Przysusze", "1448");
        put("Trzeci Urz\u0105d Skarbowy Warszawa-\u015ar\u00f3dmie\u015bcie", "1449");
        put("Pierwszy Mazowiecki Urz\u0105d Skarbowy w Warszawie", "1471");
        put("Drugi Mazowiecki Urz\u0105d Skarbowy w Warszawie", "1472");
        put("Trzeci Mazowiecki Urz\u0105d Skarbowy w Radomiu", "1473");
        put("Mazowiecki Urz\u0105d Celno-Skarbowy w Warszawie", "448000");
        put("IZBA ADMINISTRACJI SKARBOWEJ WE WROC\u0141AWIU", "0201");
        put("Urz\u0105d Skarbowy w Boles\u0142awcu", "0202");
        put("Urz\u0105d Skarbowy w Bystrzycy K\u0142odzkiej", "0203");
        put("Urz\u0105d Skarbowy w Dzier\u017coniowie", "0204");
        put("Urz\u0105d Skarbowy w G\u0142ogowie", "0205");
        put("Urz\u0105d Skarbowy w Jaworze", "0206");
        put("Urz\u0105d Skarbowy w Jeleniej G\u00f3rze", "0207");
        put("Urz\u0105d Skarbowy w Kamiennej G\u00f3rze", "0208");
        put("Urz\u0105d Skarbowy w K\u0142odzku", "0209");
        put("Urz\u0105d Skarbowy w Legnicy", "0210");
        put("Urz\u0105d Skarbowy w Lubaniu", "0211");
        put("Urz\u0105d Skarbowy w Lubinie", "0212");
        put("Urz\u0105d Skarbowy w Lw\u00f3wku \u015al\u0105skim", "0213");
        put("Urz\u0105d Skarbowy w Miliczu", "0214");
        put("Urz\u0105d Skarbowy w Nowej Rudzie", "0215");
        put("Urz\u0105d Skarbowy w Ole\u015bnicy", "0216");
        put("Urz\u0105d Skarbowy w O\u0142awie", "0217");
        put("Urz\u0105d Skarbowy w Strzelinie", "0218");
        put("Urz\u0105d Skarbowy w \u015arodzie \u015al\u0105skiej", "0219");
        put("Urz\u0105d Skarbowy w \u015awidnicy", "0220");
        put("Urz\u0105d Skarbowy w Trzebnicy", "0221");
        put("Urz\u0105d Skarbowy w Wa\u0142brzychu", "0222");
        put("Urz\u0105d Skarbowy w Wo\u0142owie", "0223");
        put("Urz\u0105d Skarbowy Wroc\u0142aw-Fabryczna", "0224");
        put("Urz\u0105d Skarbowy Wroc\u0142aw-Krzyki", "0225");
        put("Urz\u0105d Skarbowy Wroc\u0142aw-Psie Pole", "0226");
        put("Urz\u0105d Skarbowy Wroc\u0142aw-Stare Miasto", "0227");
        put("Urz\u0105d Skarbowy Wroc\u0142aw-\u015ar\u00f3dmie\u015bcie", "0228");
        put("Pierwszy Urz\u0105d Skarbowy we Wroc\u0142awiu", "0229");
        put("Urz\u0105d Skarbowy w Z\u0105bkowicach \u015al\u0105skich", "0230");
        put("Urz\u0105d Skarbowy w Zgorzelcu", "0231");
        put("Urz\u0105d Skarbowy w Z\u0142otoryi", "0232");
        put("Urz\u0105d Skarbowy w G\u00f3rze", "0233");
        put("Urz\u0105d Skarbowy w Polkowicach", "0234");
        put("Dolno\u015bl\u0105ski Urz\u0105d Skarbowy we Wroc\u0142awiu", "0271");
        put("Dolno\u015bl\u0105ski Urz\u0105d Celno-Skarbowy we Wroc\u0142awiu", "458000");
    }};

    /**
     * Reverse lookup from a code to the office name, used without an instance of this activity. It
     * gets the result by scanning every name in daneUrzedow and comparing its code with equals, so
     * the cost grows with the table size. kod must not be null, because length() is called on it
     * first. If two names ever shared a code, whichever the HashMap happens to iterate first would
     * be returned.
     */
    static public String nazwaUS(String kod)
    {
        // Codes shorter than four characters are rejected before the scan. For example "622"
        // returns "???" at once, while "0622" goes on to the scan and finds its office.
        if(kod.length()<4)
            return "???";

        // Matching is exact string equality on the stored code, so "0622 " with a trailing space
        // or "622" without its leading zero would not match anything.
        for(String nzw : daneUrzedow.keySet())
            if(daneUrzedow.get(nzw).equals(kod))
                return nzw;

        // Same placeholder as the length check, so callers cannot tell a too-short code from an
        // unknown one such as "9999".
        return "???";
    }

    /**
     * Setup order matters here: the watcher is attached before the adapter exists, but it only
     * fires on a text change, and the first explicit ustawDaneListy call comes only after
     * daneListy is assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below, eFiltr and lListaNaczelnikow, must exist in this layout, or
        // the casts that follow get null and the first use throws.
        setContentView(R.layout.activity_stampa_wybor_naczelnika_us);


        eFiltruj=(EditText)findViewById(R.id.eFiltr);
        // afterTextChanged fires once per edit, after the Editable is updated, so every typed or
        // deleted character triggers a full rebuild of the list with the new text. The other two
        // callbacks are required by the interface and left empty.
        eFiltruj.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ustawDaneListy();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        lista=(ListView)findViewById(R.id.lListaNaczelnikow);
        // The adapter uses the linia_opisu_licznika row layout and writes each item's string into
        // its lolOpis text view, so the two-line "name\ncode" strings appear in that single text
        // view.
        daneListy=new ArrayAdapter<String>(this, R.layout.linia_opisu_licznika, R.id.lolOpis){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView either inflates a new row or reuses convertView, and fills in the
                // text; only the background is customised here.
                View v = super.getView(position, convertView, parent);

                // Rows alternate between two opaque ARGB colours by position, odd rows getting one
                // and even rows the other. Both branches set a colour because ListView recycles
                // row views: a view reused at a different position would otherwise keep the colour
                // from its previous position.
                if(position%2==1)
                    v.setBackgroundColor(0xFF230000);
                else
                    v.setBackgroundColor(0xFF450000);

                return v;
            }
        };
        // From here on the ListView redraws whenever the adapter's contents change, so
        // ustawDaneListy only has to edit the adapter.
        lista.setAdapter(daneListy);

        // Selecting a row ends the screen with a result; nothing is shown as selected or kept in
        // this activity.
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A bare Intent is enough to carry the result back to the caller; it needs no
                // target because setResult only attaches it to this activity's result.
                Intent wyslij=new Intent();
                // The extra holds the whole row string, not the code alone. For example the first
                // Lublin entry yields "IZBA ADMINISTRACJI SKARBOWEJ W LUBLINIE\n0601", so the
                // receiver has to split off the part after the newline if it wants only the code.
                wyslij.putExtra("KOD",daneListy.getItem(position));
                setResult(RESULT_OK,wyslij);
                // finish after setResult delivers RESULT_OK and the Intent to the caller. Leaving
                // with the back button instead never reaches setResult and leaves the default
                // cancelled result.
                finish();
            }
        });
        // Fills the list for the first time with whatever the filter field holds at this point,
        // because the watcher has not fired yet.
        ustawDaneListy();

        // Keeps the on-screen keyboard closed when the screen opens, even though the filter field
        // may take focus, so the full list is visible until the user taps the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Rebuilds the visible rows from the static table and the current filter. It always starts
     * from the full table, never from the rows already shown, so deleting characters from the
     * filter brings hidden rows back.
     */
    void ustawDaneListy()
    {
        // The filter is lower-cased once here, and each name is lower-cased again below, so
        // matching names ignores letter case. Both sides use the default locale.
        String filtruj=eFiltruj.getText().toString().toLowerCase();

        // Emptying first ensures rows that no longer match disappear. ArrayAdapter tells the
        // ListView about each change, so no explicit refresh call is needed afterwards.
        daneListy.clear();
        // Rows come out in HashMap iteration order, which is neither alphabetical nor by code.
        for(String nzw : daneUrzedow.keySet())
        {
            String kod=daneUrzedow.get(nzw);
            // A row passes when the filter text appears anywhere in the name or anywhere in the
            // code. For example typing "lubl" keeps offices whose names contain "Lubl" in any
            // case, and typing "2471" keeps only the office with that code. The code is compared
            // without lower-casing because every code is digits only.
            if(nzw.toLowerCase().contains(filtruj) || kod.contains(filtruj))
                daneListy.add(nzw+"\n"+kod);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();


        // Either flag set means this screen should close. Only trzebaZamknac is cleared here;
        // rozlaczonoPolaczenie is left set, so other screens that check it can still see it.
        if(globale.trzebaZamknac || globale.rozlaczonoPolaczenie)
        {
            // Clearing trzebaZamknac before finishing means the flag is consumed by this screen
            // and will not close a later screen on its account.
            globale.trzebaZamknac=false;
            finish();
            // Stops onRestart here once the activity is finishing, so any steps added after this
            // block do not run on a screen that is closing.
            return;
        }
    }
}
