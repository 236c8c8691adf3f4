/*
 * A plain serializable review record holding device numbers, date, irregularity description and
 * serviceman, all starting as empty strings.
 */
package pl.cydavan.fibo;

import java.io.Serializable;

class ekkr_c_przeglad implements Serializable {

	public String numerFabryczny = "";
	public String numerUnikatowy = "";
	public String dataPrzegladu = "";
	public String opisNieprawidlowosci = "";
	public String serwisant = "";
}
