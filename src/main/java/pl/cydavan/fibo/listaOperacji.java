/*
 * Lists the service history for one device as multi-line text rows, with the title taken from the
 * numerKasy extra. The intent picks the source: the first non-null of the serialized PRZEGLADY or
 * OPERACJE lists, or the JSON strings PRZEGLADY_NOVI, NAPRAWY_NOVI or UPOWAZNIENIA_NOVI, is shown
 * and the rest are ignored. Gson parses the JSON into InspectionData, ServiceRecord or
 * ApprovalRecord lists. Each branch adds one string per record to a single ArrayAdapter, which is
 * attached to the ListView at the end.
 */
package pl.cydavan.fibo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class listaOperacji extends BaseActivity {

    private ListView lista;
    private ArrayAdapter<String> operacje;
    List<przeglad> przeglady;
    List<interwencja> interwencje;
    String przegladyNovi, interwencjeNovi;
    String upowaznieniaNovi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_operacji);

        lista = findViewById(R.id.listaOperacji);

        String numer = getIntent().getStringExtra("numerKasy");
        // These casts are unchecked: element types are checked only when the loops read each
        // element.
        przeglady = (List<przeglad>) getIntent().getSerializableExtra("PRZEGLADY");
        interwencje = (List<interwencja>) getIntent().getSerializableExtra("OPERACJE");
        przegladyNovi = getIntent().getStringExtra("PRZEGLADY_NOVI");
        interwencjeNovi = getIntent().getStringExtra("NAPRAWY_NOVI");
        upowaznieniaNovi = getIntent().getStringExtra("UPOWAZNIENIA_NOVI");

        // Rows alternate: odd positions get 0xFFE8F0F7 and even positions 0xFFF8F8F8, both fully
        // opaque ARGB. Both branches set a colour because convertView may be a recycled row that
        // still has the other colour.
        operacje = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if(position %2 == 1) {
                    view.setBackgroundColor(0xFFE8F0F7);

                }
                else {
                    view.setBackgroundColor(0xFFF8F8F8);
                }
                return view;
            }
        };

        // The branch order sets priority: serialized lists come before JSON strings, and
        // inspections come before interventions.
        if(przeglady != null) {
            setTitle(numer+": przeglądy");
            // This local lista hides the ListView field until the branch ends. The setAdapter call
            // after all branches uses the field again.
            List<przeglad> lista = przeglady;
            // Iterates from the last element to the first, so the last record appears at the top:
            // with three records, rows show indices 2, 1, 0.
            for (int i = (lista.size() - 1); i >= 0; i--) {
                przeglad o = lista.get(i);
                operacje.add("Data: " + o.data + "\nOpis: " + o.opis + "\nWykonał: " + o.serwisant + "\n");
            }
        }
        else if (interwencje != null) {
            setTitle(numer+": interwencje");
            List<interwencja> lista = interwencje;
            for (int i = (lista.size() - 1); i >= 0; i--) {
                interwencja o = lista.get(i);
                // Each intervention becomes one row. Start counters come from the getters ending
                // in 1 and end counters from those ending in 2, with a blank line between the two
                // blocks.
                operacje.add("Rozpoczęcie interwencji" +
                        "\nData: " + o.getDataRozpoczecia() +
                        "\nParagonów fiskalnych: " + o.getParagonowFiskalnych1() +
                        "\nRaportów dobowych: " + o.getRaportowDobowych1() +
                        "\nZerowań RAM: " + o.getZerowanRAM1() +
                        "\nNiefiskalnego: " + o.getNiefiskalnego1() +
                        "\n\nOpis nieprawidłowości:\n" + o.getOpis() +
                        "\nStan plomb: " + o.getPlomby() +
                        "\nElementy wymienione: " + o.getElementyZuzyte() +
                        "\nWyszczególnienie drukowanych elementów:\n" + o.getDokumentyDrukowane() +
                        "\nPrzyczyny: " + o.getPrzyczyny() +
                        "\nMiejsce naprawy: " + o.getMiejsce() +
                        "\n\nZakończenie interwencji:" +
                        "\nData: " + o.getDataZakonczenia() +
                        "\nParagonów fiskalnych: " + o.getParagonowFiskalnych2() +
                        "\nRaportów dobowych: " + o.getRaportowDobowych2() +
                        "\nZerowań RAM: " + o.getZerowanRAM2() +
                        "\nNiefiskalnego: " + o.getNiefiskalnego2() +
                        "\nPotwierdzenie: " + o.getPotwierdzenie()
                );
            }
        }
        else {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Every String value Gson reads, at any depth of these records, passes through
            // HtmlUnescapingStringAdapter.
            gsonBuilder.registerTypeAdapter(String.class, new HtmlUnescapingStringAdapter());
            Gson gson = gsonBuilder.create();

            if(przegladyNovi != null) {
                setTitle(numer+": przeglądy");
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // InspectionData objects rather than generic maps. getType returns a plain
                // java.lang.reflect.Type, which Gson accepts.
                Type list_type = new com.google.common.reflect.TypeToken<List<InspectionData>>() {}.getType();
                List<InspectionData> lista = gson.fromJson(przegladyNovi, list_type);
                for (int i = (lista.size() - 1); i >= 0; i--) {
                    InspectionData o = lista.get(i);
                    operacje.add("Data: " + o.getDataPrzegladu() + "\nOpis: " + o.getStanUrzadzenia() +
                            "\nWykonał: " + o.getPrzegladSerwisantFirmy() + "\n");
                }
            }
            else if(interwencjeNovi != null) {
                setTitle(numer + ": naprawy");
                Type list_type = new com.google.common.reflect.TypeToken<List<ServiceRecord>>() {}.getType();
                List<ServiceRecord> lista = gson.fromJson(interwencjeNovi, list_type);
                for(int i=(lista.size()-1); i>=0; i--) {
                    ServiceRecord o = lista.get(i);
                    // The start date and time are joined with a comma, and the end date and time
                    // with a comma and a space. This row also adds repair, maintenance and
                    // authorization fields that the serialized intervention row does not have.
                    operacje.add("Rozpoczęcie interwencji" +
                            "\nData: " + o.getDataStart()+","+o.getGodzinaStart() +
                            "\nParagonów fiskalnych: " + o.getFiskalneStart() +
                            "\nRaportów dobowych: " + o.getRaportyStart() +
                            "\nZerowań RAM: " + o.getZerowaniaStart() +
                            "\nNiefiskalnego: " + o.getNiefisklaneStart() +
                            "\n\nOpis nieprawidłowości:\n"+o.getOpisProblemu() +
                            "\nStan plomb: "+o.getStanPlomb() +
                            "\nElementy wymienione: " + o.getWymiany() +
                            "\nNaprawa: " + o.getNaprawy() +
                            "\nKonserwacje: " + o.getKonserwacje() +
                            "\nWyszczególnienie drukowanych elementów:\n" + o.getListaDokumentow()+
                            "\nPrzyczyny: "+o.getPowodNiemoznosci() +
                            "\n\nZakończenie interwencji:"+
                            "\nData: " + o.getDataKoniec()+", "+o.getGodzinaKoniec() +
                            "\nParagonów fiskalnych: " + o.getFiskalneKoniec() +
                            "\nRaportów dobowych: " + o.getRaportyKoniec() +
                            "\nZerowań RAM: " + o.getZerowaniaKoniec() +
                            "\nNiefiskalnego: " + o.getNiefisklaneKoniec() +
                            "\n\nNumer upoważnienienia: " + o.getUpowaznienieNumer() +
                            "\nDane upoważnienia: " + o.getUpowaznienieDane()
                    );
                }
            }
            else if(upowaznieniaNovi != null) {
                setTitle(numer + ": upoważnienia");
                Type list_type = new com.google.common.reflect.TypeToken<List<ApprovalRecord>>() {}.getType();
                List<ApprovalRecord> lista = gson.fromJson(upowaznieniaNovi, list_type);
                // Same last-to-first order as the other branches.
                for(int i = (lista.size()-1); i >= 0; i-- ) {
                    ApprovalRecord o = lista.get(i);
                    operacje.add("Numer zgody: " + o.getNumerZgody() +
                            "\nDealer: " + o.getDealer() +
                            "\nCzynność: " + o.getCzynnosc() +
                            "\nData zgody: " + o.getDataZgody() +
                            "\nPoczątek upoważnienia: " + o.getDataPoczatekUpowaznienia() +
                            "\nKoniec upoważnienia: " + o.getDataKoniecUpowaznienia()
                    );
                }
            }
        }
        // Runs once, whichever branch ran. If no source extra was present, the adapter stays empty
        // and the title is left unchanged.
        lista.setAdapter(operacje);
    }
}
