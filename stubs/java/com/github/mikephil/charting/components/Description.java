// Stand-in for MPAndroidChart's Description (library not served here): only its on/off switch; the app turns it off and sets no text.
package com.github.mikephil.charting.components;

public class Description {
    private boolean mEnabled = true;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
