/* Stand-in for SegmentedBarView: keeps segments and value; draws the coloured segments and a
 * small marker at the value. */
package mobi.gspd.segmentedbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SegmentedBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Segment> segments = new ArrayList<>();
    private boolean showSegmentText = true;
    private int valueSignColor = Color.BLACK;
    private Float value;

    public SegmentedBarView(Context context) {
        this(context, null);
    }

    public SegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
        invalidate();
    }

    /**
     * Stored only; onDraw draws no segment text whatever this flag says, unlike SegmentedBarView,
     * which can show each segment's text.
     */
    public void setShowSegmentText(boolean showSegmentText) {
        this.showSegmentText = showSegmentText;
    }

    public void setValueSignColor(int valueSignColor) {
        this.valueSignColor = valueSignColor;
        invalidate();
    }

    public void setValue(Float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (segments == null || segments.isEmpty()) {
            return;
        }
        float min = segments.get(0).getMin();
        float range = segments.get(segments.size() - 1).getMax() - min;
        if (range <= 0) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float barTop = h / 3;
        for (Segment s : segments) {
            paint.setColor(s.getColor());
            canvas.drawRect(w * (s.getMin() - min) / range, barTop,
                    w * (s.getMax() - min) / range, h, paint);
        }
        if (value != null) {
            float x = w * Math.max(0f, Math.min(1f, (value - min) / range));
            float half = barTop / 2;
            paint.setColor(valueSignColor);
            canvas.drawRect(x - half, 0, x + half, barTop, paint);
        }
    }
}
