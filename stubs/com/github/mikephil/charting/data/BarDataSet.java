/* Stand-in for MPAndroidChart's (old API) BarDataSet: entries with a label, colour and bar spacing. */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    /**
     * Unset, the colour stays 0 (transparent) here, whereas MPAndroidChart gives a default colour.
     */
    private int color;
    private float barSpacePercent;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setBarSpacePercent(float barSpacePercent) {
        this.barSpacePercent = barSpacePercent;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}
