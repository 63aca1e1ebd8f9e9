// Stand-in for MPAndroidChart's ValueFormatter (library not served here): turns a sector's value into the label drawn on it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public abstract class ValueFormatter {

    /** The label a pie chart draws on a sector; value is a percent when the chart uses percent values. */
    public String getPieLabel(float value, PieEntry pieEntry) {
        return String.format(Locale.US, "%.1f", value);
    }

    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.format(Locale.US, "%.1f", value);
    }
}
