/* Stand-in for MPAndroidChart's (old API) XAxis: keeps the settings the app gives it. */
package com.github.mikephil.charting.components;

public class XAxis {

    /**
     * Only BOTTOM exists in this stub; MPAndroidChart's XAxisPosition also has TOP and other
     * positions.
     */
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position;
    private boolean drawGridLines = true;
    private boolean adjustXLabels;
    private int textColor;
    private float textSize;
    private int axisLineColor;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setAdjustXLabels(boolean adjustXLabels) {
        this.adjustXLabels = adjustXLabels;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }
}
