/*
 * Shows the activity_title layout and nothing else, with no listeners or state.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.os.Bundle;

public class TitleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
    }
}
