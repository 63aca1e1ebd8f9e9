/*
 * Binds the calendar_group_title layout, a LinearLayout root with an arrow image, a back
 * RelativeLayout, a tri-state check box and a title. bind looks up four required children in a
 * fixed order (arrow, back, check_group, title) and either returns a binding that keeps all four
 * or throws naming the first one missing. Both inflate methods feed their inflated root into bind,
 * so every path to an instance goes through the same lookups.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.CheckBoxTriStates;
import quamelio.terminal.common.ui.TintableImageView;

public final class CalendarGroupTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TintableImageView arrow;

    @NonNull
    public final RelativeLayout back;

    @NonNull
    public final CheckBoxTriStates checkGroup;

    @NonNull
    public final TextView title;

    private CalendarGroupTitleBinding(@NonNull LinearLayout rootView, @NonNull TintableImageView arrow,
            @NonNull RelativeLayout back, @NonNull CheckBoxTriStates checkGroup, @NonNull TextView title) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.back = back;
        this.checkGroup = checkGroup;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarGroupTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarGroupTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach false lets it supply layout params while attachment stays
        // under the attachToParent flag; true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.calendar_group_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarGroupTitleBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing required view.
        int id;
        missingId: {
            id = R.id.arrow;
            TintableImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.back;
            RelativeLayout back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            // Example: if back and title are both absent, id was last set to R.id.back when the
            // break ran, so the exception message names back, not title.
            id = R.id.check_group;
            CheckBoxTriStates checkGroup = ViewBindings.findChildViewById(rootView, id);
            if (checkGroup == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a layout with a different root type throws
            // ClassCastException instead of the missing-view error.
            return new CalendarGroupTitleBinding((LinearLayout) rootView, arrow, back, checkGroup,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
