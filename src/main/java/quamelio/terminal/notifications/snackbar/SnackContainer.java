package quamelio.terminal.notifications.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the snackbar_container layout that its snack views are shown in.
 */
public class SnackContainer extends FrameLayout {

    public SnackContainer(Context context) {
        super(context);
    }

    public SnackContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
