/* Stand-in for MPAndroidChart's (old API) ValueFormatter: turns a bar value into its label. */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
