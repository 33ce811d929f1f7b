/* Stand-in for Eyebrows' EyebrowsView: keeps shape colours, size and animators; draws a few
 * plain circles in the first colour, no animation. */
package com.moos.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.moos.library.maker.EyebrowsAnimatorMaker;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Draws three fixed circles, all in the first colour, sized max, mean and min, or nothing without
 * colours or a positive max size; the stored animators never run.
 */
public class EyebrowsView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> shapeColors = new ArrayList<>();
    private int minShapeSize;
    private int maxShapeSize;
    private Vector<EyebrowsAnimatorMaker> animators = new Vector<>();

    public EyebrowsView(Context context) {
        this(context, null);
    }

    public EyebrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEyebrowsShapeColors(List<Integer> colors) {
        this.shapeColors = colors;
        invalidate();
    }

    public void setEyebrowsShapeSize(int minSize, int maxSize) {
        this.minShapeSize = minSize;
        this.maxShapeSize = maxSize;
        invalidate();
    }

    public void setEyebrowsAnimators(Vector<EyebrowsAnimatorMaker> animators) {
        this.animators = animators;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeColors == null || shapeColors.isEmpty() || maxShapeSize <= 0) {
            return;
        }
        paint.setColor(shapeColors.get(0));
        float w = getWidth();
        float h = getHeight();
        canvas.drawCircle(w * 0.2f, h * 0.7f, maxShapeSize, paint);
        canvas.drawCircle(w * 0.5f, h * 0.4f, (minShapeSize + maxShapeSize) / 2f, paint);
        canvas.drawCircle(w * 0.8f, h * 0.8f, minShapeSize, paint);
    }
}
