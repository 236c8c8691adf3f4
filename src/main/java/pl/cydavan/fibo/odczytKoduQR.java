package pl.cydavan.fibo;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Dziedziczony od CaptureActivity z biblioteki
 * używanej do odczytu kodu QR
 */
public class odczytKoduQR extends CaptureActivity {
}
