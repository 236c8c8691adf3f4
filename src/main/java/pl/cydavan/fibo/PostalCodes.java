/*
 * Loads a map from postal code to a region string out of a raw JSON resource once, then answers
 * lookups from it. getCodes must be called with a Context before getVoivodship can return anything
 * but an empty string. Double-checked locking on LOCK makes concurrent first calls parse the
 * resource only once.
 */
package pl.cydavan.fibo;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Map;

public class PostalCodes {

    /**
     * Volatile so that a thread seeing a non-null map also sees it fully built; it stays null
     * until getCodes completes.
     */
    private static volatile Map<String, String> CODES = null;
    private static final Object LOCK = new Object();

    public static void getCodes(Context appContext) {
        if (CODES != null) return;
        synchronized (LOCK) {
            if (CODES == null) {
                CODES = loadCodesFromRawResource(appContext);
            }
        }
    }

    private static Map<String, String> loadCodesFromRawResource(Context appContext) {
        try (InputStream inputStream = appContext.getResources().openRawResource(R.raw.postal_codes)) {
            try (InputStreamReader streamReader = new InputStreamReader(inputStream)) {
                return new Gson().fromJson(streamReader, new TypeToken<Map<String, String>>(){}.getType());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Empty map assigned to field to avoid later null checks
        return Collections.emptyMap();
    }

    /**
     * Only an exact key match returns a mapped string; unknown codes, and any call made before
     * getCodes, return an empty string.
     */
    public static String getVoivodship(String postalCode){
        if (CODES!=null && CODES.containsKey(postalCode))
            return CODES.get(postalCode);
        return "";
    }

}
