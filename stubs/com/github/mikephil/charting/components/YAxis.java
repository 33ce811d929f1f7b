/* Stand-in for MPAndroidChart's (old API) YAxis: keeps label count, value range and enabled flag. */
package com.github.mikephil.charting.components;

public class YAxis {

    private int labelCount;
    /**
     * Unset, the range stays 0 to 100 here, whereas MPAndroidChart derives it from the data.
     */
    private float axisMinValue = 0f;
    private float axisMaxValue = 100f;
    private boolean enabled = true;

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void setAxisMinValue(float axisMinValue) {
        this.axisMinValue = axisMinValue;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    public void setAxisMaxValue(float axisMaxValue) {
        this.axisMaxValue = axisMaxValue;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
