/* Stand-in for SegmentedBarView's Segment: a value range with its text and colour. */
package mobi.gspd.segmentedbarview;

public class Segment {

    private final float min;
    private final float max;
    private final String text;
    private final int color;

    public Segment(float min, float max, String text, int color) {
        this.min = min;
        this.max = max;
        this.text = text;
        this.color = color;
    }

    float getMin() {
        return min;
    }

    float getMax() {
        return max;
    }

    int getColor() {
        return color;
    }
}
