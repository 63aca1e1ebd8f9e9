/*
 * Binds the additional_tick layout, whose single reference, chart, is the root view itself rather
 * than a child. As a result, bind performs no ID lookup and cannot report a missing view.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dradanex.quamelio.terminal.R;

public final class AdditionalTickBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout chart;

    /**
     * bind passes the same LinearLayout as both rootView and chart, so changes made through either
     * field act on one view.
     */
    private AdditionalTickBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chart) {
        this.rootView = rootView;
        this.chart = chart;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdditionalTickBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdditionalTickBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.additional_tick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdditionalTickBinding bind(@NonNull View rootView) {
        // With no child lookups, this explicit check is the only guard. A null argument fails here
        // with the message rootView instead of at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both casts require the layout root to be a LinearLayout; otherwise a ClassCastException
        // is thrown.
        return new AdditionalTickBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
