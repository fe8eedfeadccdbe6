/*
 * Stand-in for the WaveformView of the outside waveform library (com.newventuresoftware.waveform),
 * which no package registry serves: a plain View that draws the samples it is given.
 */
package com.newventuresoftware.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveformView extends View {

    private final Paint paint = new Paint();
    private volatile short[] samples = new short[0];

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(33, 150, 243));
    }

    /** Takes a copy of the samples; may be called from any thread. */
    public void setSamples(short[] samples) {
        this.samples = samples == null ? new short[0] : samples.clone();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        short[] data = samples;
        float middle = getHeight() / 2f;
        for (int x = 0; x < getWidth() && data.length > 0; x++) {
            float y = data[(int) ((long) x * data.length / getWidth())] * middle / 32768f;
            canvas.drawLine(x, middle - y, x, middle + y, paint);
        }
    }
}
