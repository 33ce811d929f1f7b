/* Stand-in for YPWaveView: keeps wave strength, max and progress; draws the level as one
 * filled rect up to progress / max. */
package com.yangp.ypwaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class YPWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveStrong;
    private int max = 100;
    private int progress;

    public YPWaveView(Context context) {
        this(context, null);
    }

    public YPWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(66, 165, 245));
    }

    /**
     * The value is only stored; onDraw never reads it, so wave strength changes nothing drawn
     * here, unlike YPWaveView, which draws a moving wave.
     */
    public void setWaveStrong(int waveStrong) {
        this.waveStrong = waveStrong;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (max <= 0) {
            return;
        }
        float level = Math.max(0f, Math.min(1f, (float) progress / max));
        float top = getHeight() * (1f - level);
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
