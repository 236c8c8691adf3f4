/*
 * Shows text passed in the "DANE" extra in a monospaced font and lets the user change its size.
 * The size changes with the minus and plus buttons or with a pinch gesture, and it always stays
 * between minFont and maxFont. The size survives recreation through the saved instance state.
 * dispatchTouchEvent feeds every touch to the scale detector first and keeps multi-touch gestures
 * away from the views.
 */
package pl.cydavan.fibo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

public class textPreview extends BaseActivity implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Size bounds in the units TextView.setTextSize uses by default, which are scaled pixels.
     */
    private final int minFont = 4, maxFont = 30;
    private TextView et;
    private ScaleGestureDetector gestureScale;
    /**
     * The current size. All three controls change this field and then apply it, so they stay in
     * step.
     */
    private float size = 14.0f;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Zapamiętujemy wielkość czcionki
        super.onSaveInstanceState(savedInstanceState);
        // Saves the size so a rotation keeps the user's zoom.
        savedInstanceState.putFloat("size", size);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current size when the key is missing. This runs after onCreate, so et
        // already exists.
        float nSize = savedInstanceState.getFloat("size", size);
        size = nSize;
        // A saved value outside the range is still stored in size but is not applied to the view.
        if (nSize >= minFont && nSize <= maxFont) {
            et.setTextSize(size);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_preview);
        String s = getIntent().getStringExtra("DANE");
        et = findViewById(R.id.ePoleEdycji);
        et.setText(s);
        Typeface font = ResourcesCompat.getFont(this, R.font.cour);
        et.setTypeface(font);
        gestureScale = new ScaleGestureDetector(this, this);
        et.setTextSize(size);
        findViewById(R.id.bMinus).setOnClickListener(view -> {
            // Steps by one unit down to the floor; for example, 4.6 becomes 4 rather than 3.6.
            size = Math.max(minFont, size - 1);
            et.setTextSize(size);
        });
        findViewById(R.id.bPlus).setOnClickListener(view -> {
            size = Math.min(maxFont, size + 1);
            et.setTextSize(size);
        });
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is relative to the previous scale event and compounds across events. For
        // example, 14 × 1.1 gives 15.4, and 29 × 1.2 gives 34.8, which is clamped to 30.
        size *= detector.getScaleFactor();
        size = comm$$ExternalSyntheticBackport0.clamp(size, minFont, maxFont);
        et.setTextSize(size);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true accepts the gesture, so onScale keeps receiving its updates.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event before the views, so it can notice a pinch that starts
        // over the text.
        gestureScale.onTouchEvent(event);
        // Consumes events while scaling or while two or more fingers are down, so the text view
        // does not scroll or select during a pinch.
        if (gestureScale.isInProgress() || event.getPointerCount() >= 2) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
}
