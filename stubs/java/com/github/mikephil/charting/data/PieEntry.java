// Stand-in for MPAndroidChart's PieEntry (library not served here): a labelled value, one sector of a pie chart.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String mLabel;

    public PieEntry(float value, String label, Object data) {
        super(value, data);
        mLabel = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return mLabel;
    }
}
