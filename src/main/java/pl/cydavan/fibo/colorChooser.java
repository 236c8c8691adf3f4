/*
 * Lets the user compose an RGB color with three sliders and returns it to the caller. The incoming
 * "kolor" extra seeds the sliders, and every slider move repaints a preview button. Confirming
 * reads the color back from that button's background, so the preview is the only place where the
 * current choice is kept.
 */
package pl.cydavan.fibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.SeekBar;

public class colorChooser extends Activity implements
        SeekBar.OnSeekBarChangeListener {
    private SeekBar seekR, seekG, seekB;
    private Button buttonKolor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_chooser);
        Intent i = getIntent();
        int kolor = i.getIntExtra("kolor", 0);
        seekR = findViewById(R.id.seekR);
        seekG = findViewById(R.id.seekG);
        seekB = findViewById(R.id.seekB);
        // The extra is read as 0xRRGGBB. For 0x123456, blue gets 0x56, green gets
        // (0x123456/256)&0xff = 0x34 and red gets 0x12. The listeners are attached only after
        // this, so the preview is painted by the explicit call below.
        seekB.setProgress((kolor) & 0xff);
        seekG.setProgress(((kolor & 0xffffff) / 256) & 0xff);
        seekR.setProgress(((kolor & 0xffffff) / 256 / 256) & 0xff);
        seekR.setOnSeekBarChangeListener(this);
        seekG.setOnSeekBarChangeListener(this);
        seekB.setOnSeekBarChangeListener(this);
        buttonKolor = (Button) findViewById(R.id.buttonColor);
        ustawKolory();
        Button b = findViewById(R.id.buttonKolorAnuluj);
        b.setTypeface(globale.czcionkaProgramu);
        b.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        b = findViewById(R.id.buttonKolorUstaw);
        b.setTypeface(globale.czcionkaProgramu);
        b.setOnClickListener(view -> {
            Intent result = new Intent();
            // The alpha byte is masked off, so the caller receives only the 24-bit RGB value.
            ColorDrawable c = (ColorDrawable) buttonKolor.getBackground();
            result.putExtra("kolor", c.getColor()&0xffffff);
            setResult(RESULT_OK, result);
            finish();
        });
    }

    private void ustawKolory() {
        // Alpha is forced to full, so the preview is always opaque.
        int c = 0xff << 24 | (seekR.getProgress() << 16)
                | (seekG.getProgress() << 8) | (seekB.getProgress()) | 0xff000000;
        buttonKolor.setBackgroundColor(c);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        ustawKolory();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
