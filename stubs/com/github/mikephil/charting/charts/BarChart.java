/* Stand-in for MPAndroidChart's (old API) BarChart: keeps its data and axes; draws one plain rect
 * per bar, scaled between the left axis min and max. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final Paint paint = new Paint();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean doubleTapToZoomEnabled = true;
    private String description;
    private BarData data;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        // The description is kept but never drawn in this stub, whereas MPAndroidChart draws it on
        // the chart.
        this.description = description;
    }

    public void animateXY(int durationX, int durationY) {
        // This stub only redraws at once, whereas MPAndroidChart animates the bars over the given
        // durations.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
            return;
        }
        float min = axisLeft.getAxisMinValue();
        float range = axisLeft.getAxisMaxValue() - min;
        if (range <= 0) {
            return;
        }
        float slot = (float) getWidth() / data.getXVals().size();
        float h = getHeight();
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            float gap = slot * set.getBarSpacePercent() / 200f;
            for (BarEntry e : set.getEntries()) {
                float level = Math.max(0f, Math.min(1f, (e.getVal() - min) / range));
                float left = e.getXIndex() * slot;
                canvas.drawRect(left + gap, h * (1f - level), left + slot - gap, h, paint);
            }
        }
    }
}
