// Stand-in for MPAndroidChart's Entry (library not served here): one value of a data set, with any object the caller attaches.
package com.github.mikephil.charting.data;

public class Entry {
    private final float mY;
    private final Object mData;

    public Entry(float y, Object data) {
        mY = y;
        mData = data;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }
}
