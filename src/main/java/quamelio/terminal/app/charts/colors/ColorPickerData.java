/*
 * Carries the state one color pick shares among dialog, fragment and picker view: the result
 * listener, the close callback, the default color and the live selection, which the picker view
 * overwrites directly.
 */
package quamelio.terminal.app.charts.colors;

import quamelio.terminal.app.settings.theme.OnColorChangedListener;

public class ColorPickerData {
    public static final String TAG = "ColorPickerFragment";

    public CloseListener mCloseListener;
    public OnColorChangedListener mListener;
    public int mSelectedColor;
    public int mDefaultColor;

    public ColorPickerData(){}

    public interface CloseListener {
        public void close();
    }

    public ColorPickerData(OnColorChangedListener listener, CloseListener closeListener, int currentColor, int defaultColor) {
        mListener = listener;
        mCloseListener = closeListener;
        mSelectedColor = currentColor;
        mDefaultColor = defaultColor;
    }
}
