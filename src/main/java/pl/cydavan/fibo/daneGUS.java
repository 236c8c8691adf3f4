/*
 * Looks up a company by its NIP in the public BIR REGON SOAP service and hands the address fields
 * back to the calling screen. pobierzDane first logs in to obtain a session id, then sends a
 * search request carrying that id, and copies tags from the result into static fields. The
 * activity runs this on a background task and packs those fields into result extras. Every HTTPS
 * call uses a TLS context that trusts a bundled certificate chain together with the system's
 * trusted issuers. The static fields and opisBledu are shared between the background call and the
 * UI callback, so a second lookup started before the first finishes overwrites them.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class daneGUS extends BaseActivity {
	/**
	 * These are the extra keys for the returned fields; REJESTRACJA is instead read as an input
	 * flag.
	 */
	public static final String NAZWA = "nazwa";
	public static final String MIASTO = "miasto";
	public static final String ULICA = "ulica";
	public static final String KOD = "kod";
	public static final String NUMER = "numer";
	public static final String LOKAL = "lokal";
	public static final String NUMER_NIP = "nip";
	public static final String REJESTRACJA = "rejestracja";
	public static final String POCZTA = "poczta";
	public static final String WOJEWODZTWO = "wojewodztwo";
	public static final String POWIAT = "powiat";
	public static final String GMINA = "gmina";
	public static final String WSTAW_DO_POL = "wstawDoPol";
	/**
	 * A one-element holder for the last error text; pobierzDane sets it on every failure and
	 * onPostExecute shows it.
	 */
	static final String[] opisBledu = { "" };
	static String nazwa;
	static String miasto;
	static String ulica;
	static String kodPocztowy;
	static String numer;
	static String numerLokalu;
	static String poczta;
	static String wojewodztwo;
	static String powiat;
	static String gmina;
	static String adresSerwera = "https://wyszukiwarkaregon.stat.gov.pl/wsBIR/UslugaBIRzewnPubl.svc";
	static String klucz = "YOUR_BIR_API_KEY";
	/**
	 * Built once at class initialisation from the values adresSerwera and klucz have at that
	 * moment, so later changes to either field do not alter this login envelope.
	 */
	static final String logowanie = "<?xml version =\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:ns=\"http://CIS/BIR/PUBL/2014/07\">"
			+ "<soap:Header xmlns:wsa=\"http://www.w3.org/2005/08/addressing\">"
			+ "<wsa:Action>http://CIS/BIR/PUBL/2014/07/IUslugaBIRzewnPubl/Zaloguj</wsa:Action><wsa:To>"
			+ adresSerwera
			+ "</wsa:To></soap:Header>"
			+ "<soap:Body><ns:Zaloguj><ns:pKluczUzytkownika>" + klucz
			+ "</ns:pKluczUzytkownika></ns:Zaloguj></soap:Body></soap:Envelope>";

	/**
	 * Formats a multi-line address from the last lookup; the flat number (after a slash) and the
	 * postal-town line are added only when they are non-empty.
	 */
	public static String daneAdresowe() {

		return nazwa + "\n" + ulica + " " + numer
				+ (TextUtils.isEmpty(numerLokalu) ? "" : ("/" + numerLokalu))
				+ "\n" + kodPocztowy + " " + miasto
				+ (TextUtils.isEmpty(poczta) ? "" : ("\nPOCZTA: " + poczta));
	}

	public static boolean pobierzDane(String nip) {
		// The fields that daneAdresowe reads are cleared first, so a failed lookup leaves empty
		// strings there instead of the previous company's data.
		poczta = numerLokalu = numer = ulica = kodPocztowy = miasto = nazwa = "";
		try {
			String raportOdpowiedz = httpPostSoap(adresSerwera, logowanie, null);
			// The login reply carries the session id inside ZalogujResult. An empty value means
			// login failed, and the raw reply then becomes the error text.
			String sid = pobierzDaneZeStringa(raportOdpowiedz, "ZalogujResult");
			if (TextUtils.isEmpty(sid)) {
				opisBledu[0] = "Błąd odpowiedzi z serwera\n" + raportOdpowiedz;
				return false;
			}
			// NIP is escaped before being placed inside the XML request
			String nipXml = nip == null ? null
					: nip.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			// This search request is valid only together with the session id, which httpPostSoap
			// sends as the sid header.
			String zapytanie = "<?xml version =\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:ns=\"http://CIS/BIR/PUBL/2014/07\"  xmlns:dat=\"http://CIS/BIR/PUBL/2014/07/DataContract\">"
					+ "<soap:Header xmlns:wsa=\"http://www.w3.org/2005/08/addressing\">"
					+ "<wsa:Action>http://CIS/BIR/PUBL/2014/07/IUslugaBIRzewnPubl/DaneSzukajPodmioty</wsa:Action>"
					+ "<wsa:To>" + adresSerwera + "</wsa:To></soap:Header>"
					+ "<soap:Body><ns:DaneSzukajPodmioty><ns:pParametryWyszukiwania><dat:Nip>"
					+ nipXml
					+ "</dat:Nip></ns:pParametryWyszukiwania></ns:DaneSzukajPodmioty></soap:Body></soap:Envelope>";
			// The search result is an XML document sent escaped inside the SOAP reply. Entities
			// are therefore replaced in the whole reply, and again in the extracted result, before
			// its inner tags can be found.
			String odpowiedz = httpPostSoap(adresSerwera, zapytanie, sid)
					.replace("&amp;", "&").replace("&lt;", "<")
					.replace("&gt;", ">").replace("&#xD;", "\r");
			String szukane = pobierzDaneZeStringa(odpowiedz, "DaneSzukajPodmiotyResult")
					.replace("&amp;", "&").replace("&lt;", "<")
					.replace("&gt;", ">").replace("&#xD;", "\r");
			// A missing or empty result is reported to the user as no data for this NIP.
			if (TextUtils.isEmpty(szukane)) {
				opisBledu[0] = "Brak danych dla podanego NIPu";
				return false;
			}
			// Each tag is read with pobierzDaneZeStringa, so a tag absent from the result becomes
			// an empty string, not null.
			nazwa = pobierzDaneZeStringa(szukane, "Nazwa");
			miasto = pobierzDaneZeStringa(szukane, "Miejscowosc");
			kodPocztowy = pobierzDaneZeStringa(szukane, "KodPocztowy");
			ulica = pobierzDaneZeStringa(szukane, "Ulica");
			numer = pobierzDaneZeStringa(szukane, "NrNieruchomosci");
			numerLokalu = pobierzDaneZeStringa(szukane, "NrLokalu");
			poczta = pobierzDaneZeStringa(szukane, "MiejscowoscPoczty");
			wojewodztwo = pobierzDaneZeStringa(szukane, "Wojewodztwo");
			powiat = pobierzDaneZeStringa(szukane, "Powiat");
			gmina = pobierzDaneZeStringa(szukane, "Gmina");
			return true;

		} catch (Exception e) {
			opisBledu[0] = "Błąd:\n" + e.getLocalizedMessage();
			return false;
		}

	}

	/**
	 * Posts a SOAP 1.2 envelope over HTTPS and returns the reply body as UTF-8 text whatever the
	 * HTTP status; callers detect failure by missing tags, not by the status code.
	 */
	private static String httpPostSoap(String url, String soap, String sid)
			throws Exception {
		HttpsURLConnection conn = (HttpsURLConnection) new URL(globale.adresZUstawienia(globale.c, "adresSerweraGUS", url))
				.openConnection();
		// A new TLS context is built for every request, so the bundled certificates are reloaded
		// each time.
		SSLContext ctx = getSSLConfig(globale.c);
		conn.setSSLSocketFactory(ctx.getSocketFactory());

		conn.setConnectTimeout(5_000);
		conn.setReadTimeout(5_000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-type",
				"application/soap+xml; charset=utf-8");
		if (sid != null) {
			conn.setRequestProperty("sid", sid);
		}
		byte[] body = soap.getBytes(StandardCharsets.UTF_8);
		// Fixed-length streaming sends the body with a known Content-Length instead of buffering
		// or chunking it.
		conn.setFixedLengthStreamingMode(body.length);
		try (OutputStream os = conn.getOutputStream()) {
			os.write(body);
		}

		int httpCode = conn.getResponseCode();
		// Statuses 200–399 are read from the normal stream and all others from the error stream;
		// if that stream is null, the method returns an empty string.
		java.io.InputStream is = (httpCode >= 200 && httpCode < 400) ? conn
				.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			if (is != null) {
				byte[] data = new byte[4096];
				int read;
				while ((read = is.read(data)) != -1)
					buffer.write(data, 0, read);
			}
		} finally {
			if (is != null)
				is.close();
			conn.disconnect();
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Returns the text between the first opening tag and the first closing tag named co, or an
	 * empty string if either tag is missing or the closing tag comes first. For s =
	 * "<Nazwa>ABC</Nazwa>" and co = "Nazwa", start is 0 and the text begins at 0 + 5 + 2 = 7,
	 * giving "ABC". Tags with attributes or namespace prefixes are not matched.
	 */
	static String pobierzDaneZeStringa(String s, String co) {
		int startIndex, endIndex;
		startIndex = s.indexOf("<" + co + ">");
		endIndex = s.indexOf("</" + co + ">");
		if (startIndex < 0 || endIndex < 0 || startIndex > endIndex)
			return "";
		return s.substring(startIndex + co.length() + 2, endIndex);
	}

	/**
	 * wstawDoPolAdresu takes a snapshot of the checkbox at click time, so the result reflects the
	 * choice made when the lookup started.
	 */
	CheckBox wstawDoPol;
	boolean wstawDoPolAdresu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dane_gus);
		wstawDoPol = (CheckBox) findViewById(R.id.cWstawDaneDoAdresu);
		EditText e = (EditText) findViewById(R.id.daneGUSNIP);
		e.setTypeface(globale.czcionkaProgramu);
		Intent getIntent = getIntent();
		boolean rejestracja = getIntent.getBooleanExtra(REJESTRACJA, false);
		boolean faktura = getIntent.getBooleanExtra("faktura", false);
		// For an invoice the option is unchecked and hidden, so the result always carries false
		// for WSTAW_DO_POL.
		if (faktura) {
			wstawDoPol.setChecked(false);
			wstawDoPol.setVisibility(View.GONE);
		}
		// Otherwise the option is shown only on online devices or during registration; hiding it
		// here does not change its checked state.
		if (!(comm.toJestUrzadzenieOnline() || rejestracja))
			findViewById(R.id.cWstawDaneDoAdresu).setVisibility(View.GONE);
		findViewById(R.id.buttonSprawdzDaneGUS).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						wstawDoPolAdresu = wstawDoPol.isChecked();
						if (!globale.jestPolaczenie(daneGUS.this)) {
							globale.alert(daneGUS.this,
									"Brak połączenia z Internetem");
							return;
						}
						final String NIP = ((EditText) findViewById(R.id.daneGUSNIP))
								.getText().toString();
						// Only the length of exactly 10 characters is checked here.
						if (NIP.length() != 10) {
							globale.alert(daneGUS.this,
									"W pole NIP wpisz 10 cyfr NIPu odbiorcy");
							findViewById(R.id.daneGUSNIP).requestFocus();
							return;
						}
						// The SOAP calls run off the UI thread, while onPreExecute and
						// onPostExecute run on it and bracket the lookup with
						// globale.trwaKomunikacja and globale.koniecKomunikacji.
						new AsyncTask<Void, Void, Boolean>() {

							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								globale.trwaKomunikacja(daneGUS.this);
							}

							@Override
							protected Boolean doInBackground(Void... arg0) {
								return pobierzDane(NIP);
							}

							@Override
							protected void onPostExecute(Boolean wynik) {
								super.onPostExecute(wynik);
								globale.koniecKomunikacji();
								if (!wynik) {
									globale.alert(daneGUS.this, opisBledu[0]);
									return;
								}
								// The NIP put in the result is the one the user typed, not a value
								// read from the service.
								Intent data = new Intent();
								data.putExtra(MIASTO, miasto);
								data.putExtra(NAZWA, nazwa);
								data.putExtra(ULICA, ulica);
								data.putExtra(KOD, kodPocztowy);
								data.putExtra(NUMER, numer);
								data.putExtra(LOKAL, numerLokalu);
								data.putExtra(NUMER_NIP, NIP);
								data.putExtra(POCZTA, poczta);
								data.putExtra(WOJEWODZTWO, wojewodztwo);
								data.putExtra(POWIAT, powiat);
								data.putExtra(GMINA, gmina);
								data.putExtra(WSTAW_DO_POL, wstawDoPolAdresu);
								setResult(Activity.RESULT_OK, data);
								finish();

							}

						}.execute();
					}
				});
	}

	/**
	 * Builds a TLS context whose trust store holds every certificate in the gus_chain raw resource
	 * plus every issuer the platform trusts by default, so the server is accepted if its chain
	 * leads to either. The numbered aliases gus0, gus1… and system0, system1… keep entries from
	 * overwriting each other.
	 */
	public static SSLContext getSSLConfig(Context context) throws Exception {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		java.io.InputStream caInput = context.getResources()
				.openRawResource(R.raw.gus_chain);
		Collection<? extends Certificate> gusCerts = cf
				.generateCertificates(caInput);
		caInput.close();

		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null creates an empty in-memory key store.
		keyStore.load(null, null);

		int i = 0;
		for (Certificate cert : gusCerts) {
			keyStore.setCertificateEntry("gus" + i++, cert);
		}

		int j = 0;
		for (X509Certificate systemCert : systemTrustManager()
				.getAcceptedIssuers()) {
			keyStore.setCertificateEntry("system" + j++, systemCert);
		}

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);

		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, tmf.getTrustManagers(), null);
		return ctx;
	}

	/**
	 * Initialising with a null KeyStore yields the platform's default trust managers, and the
	 * first one is cast to X509TrustManager.
	 */
	private static X509TrustManager systemTrustManager() throws Exception {
		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		return (X509TrustManager) factory.getTrustManagers()[0];
	}
}
