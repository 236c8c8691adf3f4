/*
 * Holds one device record as plain string fields, each with a getter and setter, and adds two
 * read-only views built from them. The serial number is stored exactly as given, but it is always
 * read back through globale.padLeftZerosForSN, both in its getter and in wyswietlanaNazwa. Callers
 * comparing against the raw value they set may therefore see a different string. No field is
 * validated or defaulted, so every field starts as null.
 */
package pl.cydavan.fibo;

public class ekkr_c_zarejestrowane_urzadzenie {
	private String DataFiskalizacji;
	private String DataInstalacji;
	private String DataRejestracji;
	private String KodPocztowyKlienta;
	private String KodPocztowyLokalizacji;
	private String Lokalizacja;
	private String MiejscowoscKlienta;
	private String MiejscowoscLokalizacji;
	private String NIPKlienta;
	private String NazwaKlienta;
	private String NumerDomuKlienta;
	private String NumerLokaluKlienta;
	private String UlicaKlienta;
	private String UlicaLokalizacji;
	private String Zlomowane;
	private String innyDealerSerwisujacy;
	private String marka;
	/**
	 * Stored as passed to setNumerSeryjny; only the read paths send it through the helper.
	 */
	private String numerSeryjny;
	private String numerUnikatowy;

	/**
	 * Returns the helper's result, not the stored value, so a set-then-get round trip can change
	 * the string; a null stored value is handed to the helper as is.
	 */
	public String getNumerSeryjny() {
		return globale.padLeftZerosForSN(numerSeryjny);
	}

	public void setNumerSeryjny(String numerSeryjny) {
		this.numerSeryjny = numerSeryjny;
	}

	public String getNumerUnikatowy() {
		return numerUnikatowy;
	}

	public void setNumerUnikatowy(String numerUnikatowy) {
		this.numerUnikatowy = numerUnikatowy;
	}

	public String getMarka() {
		return marka;
	}

	public void setMarka(String marka) {
		this.marka = marka;
	}

	public String getInnyDealerSerwisujacy() {
		return innyDealerSerwisujacy;
	}

	public void setInnyDealerSerwisujacy(String innyDealerSerwisujacy) {
		this.innyDealerSerwisujacy = innyDealerSerwisujacy;
	}

	public String getDataRejestracji() {
		return DataRejestracji;
	}

	public void setDataRejestracji(String value) {
		DataRejestracji = value;
	}

	public String getDataInstalacji() {
		return DataInstalacji;
	}

	public void setDataInstalacji(String value) {
		DataInstalacji = value;
	}

	public String getDataFiskalizacji() {
		return DataFiskalizacji;
	}

	public void setDataFiskalizacji(String value) {
		DataFiskalizacji = value;
	}

	public String getZlomowane() {
		return Zlomowane;
	}

	public void setZlomowane(String value) {
		Zlomowane = value;
	}

	public String getNIPKlienta() {
		return NIPKlienta;
	}

	public void setNIPKlienta(String value) {
		NIPKlienta = value;
	}

	public String getNazwaKlienta() {
		return NazwaKlienta;
	}

	public void setNazwaKlienta(String value) {
		NazwaKlienta = value;
	}

	public String getUlicaKlienta() {
		return UlicaKlienta;
	}

	public void setUlicaKlienta(String value) {
		UlicaKlienta = value;
	}

	public String getNumerDomuKlienta() {
		return NumerDomuKlienta;
	}

	public void setNumerDomuKlienta(String value) {
		NumerDomuKlienta = value;
	}

	public String getNumerLokaluKlienta() {
		return NumerLokaluKlienta;
	}

	public void setNumerLokaluKlienta(String value) {
		NumerLokaluKlienta = value;
	}

	public String getKodPocztowyKlienta() {
		return KodPocztowyKlienta;
	}

	public void setKodPocztowyKlienta(String value) {
		KodPocztowyKlienta = value;
	}

	public String getMiejscowoscKlienta() {
		return MiejscowoscKlienta;
	}

	public void setMiejscowoscKlienta(String value) {
		MiejscowoscKlienta = value;
	}

	public String getLokalizacja() {
		return Lokalizacja;
	}

	public void setLokalizacja(String value) {
		Lokalizacja = value;
	}

	public String getUlicaLokalizacji() {
		return UlicaLokalizacji;
	}

	public void setUlicaLokalizacji(String value) {
		UlicaLokalizacji = value;
	}

	public String getKodPocztowyLokalizacji() {
		return KodPocztowyLokalizacji;
	}

	public void setKodPocztowyLokalizacji(String value) {
		KodPocztowyLokalizacji = value;
	}

	public String getMiejscowoscLokalizacji() {
		return MiejscowoscLokalizacji;
	}

	public void setMiejscowoscLokalizacji(String value) {
		MiejscowoscLokalizacji = value;
	}

	/**
	 * Uppercases both sides and checks for a substring of this object's toString(), so the match
	 * ignores case; a null sNazwa throws NullPointerException from toUpperCase.
	 */
	public boolean zawiera(String sNazwa){
		return toString().toUpperCase().contains(sNazwa.toUpperCase());
	}

	@Override
	public String toString() {
		return wyswietlanaNazwa();
	}
	
	/**
	 * Builds a three-line label: the customer name with each &quot; entity turned back into a
	 * double quote, then "NIP: " plus NIPKlienta, then the formatted serial, a slash and
	 * numerUnikatowy. For example, a name of A&quot;B&quot; gives A"B" on the first line. A null
	 * NazwaKlienta throws NullPointerException, while a null in any other field is printed as the
	 * text null.
	 */
	public String wyswietlanaNazwa(){
		return NazwaKlienta.replace("&quot;","\"") + "\nNIP: " + NIPKlienta + "\n" + globale.padLeftZerosForSN(numerSeryjny) + 
				"/" + numerUnikatowy;
	}
	
}
