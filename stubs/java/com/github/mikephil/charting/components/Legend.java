// Stand-in for MPAndroidChart's Legend (library not served here): only its on/off switch; the app turns it off and lists the entries itself.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean mEnabled = true;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
