/*
 * Pairs a list of device records with an API version string; the list is stored and handed out as
 * the same reference, without copying.
 */
package pl.cydavan.fibo;

import java.util.List;

public class ekkr_c_zarejstrowane_urzadzenia_lista {
	private List<ekkr_c_zarejestrowane_urzadzenie> listaZarejestrowane;
	private String WersjaAPI;

	public List<ekkr_c_zarejestrowane_urzadzenie> getListaZarejestrowane() {
		return listaZarejestrowane;
	}

	public void setListaZarejestrowane(List<ekkr_c_zarejestrowane_urzadzenie> value) {
		this.listaZarejestrowane = value;
	}

	public String getWersjaAPI() {
		return WersjaAPI;
	}

	public void setWersjaAPI(String value) {
		WersjaAPI = value;
	}

}
