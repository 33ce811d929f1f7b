/* Stand-in for tankery's CircularSeekBar: keeps the progress (a percent) and draws it as one arc. */
package me.tankery.lib.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0, 155, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * No touch handling is present, so the user cannot drag the progress as with tankery's
     * CircularSeekBar.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        float sweep = 3.6f * Math.max(0f, Math.min(100f, progress));
        canvas.drawArc(oval, -90f, sweep, false, paint);
    }
}
