// Stand-in for Google Analytics v4's GoogleAnalytics (its implementation is not served here): hands out trackers that record nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** The tracker's configuration resource is not read: the tracker sends nowhere. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
