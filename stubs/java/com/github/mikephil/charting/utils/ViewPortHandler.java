// Stand-in for MPAndroidChart's ViewPortHandler (library not served here): the area of the chart view that its renderer draws in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    /** The chart's size less its padding. */
    public void setChartDimens(int left, int top, int right, int bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
