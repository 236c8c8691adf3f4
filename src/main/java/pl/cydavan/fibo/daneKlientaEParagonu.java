/*
 * A serializable holder of customer data lines and e-receipt flags. The constructor gives every
 * line its own new liniaDanychKlienta and turns all flags off, so no field is null after
 * construction.
 */
package pl.cydavan.fibo;

import java.io.Serializable;

class daneKlientaEParagonu implements Serializable {
	liniaDanychKlienta telefon, email, kodKlienta, kodMF, kodSieci, inne;
	boolean generujEParagon, generujKodQR, nadpiszUstawieniaDrukarki;

	daneKlientaEParagonu() {
		telefon = new liniaDanychKlienta();
		email = new liniaDanychKlienta();
		kodKlienta = new liniaDanychKlienta();
		kodMF = new liniaDanychKlienta();
		kodSieci = new liniaDanychKlienta();
		inne = new liniaDanychKlienta();
        generujEParagon = false;
        generujKodQR = false;
		nadpiszUstawieniaDrukarki = false;
	}
}
