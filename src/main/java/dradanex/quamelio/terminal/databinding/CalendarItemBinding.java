/*
 * Binds the calendar_item layout, whose root is a CalendarItem view with one required day TextView
 * inside it. inflate produces the layout and passes its root to bind, which finds day by id and
 * throws with that id's resource name when it is absent.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.type.CalendarItem;

public final class CalendarItemBinding implements ViewBinding {
    @NonNull
    private final CalendarItem rootView;

    @NonNull
    public final TextView day;

    private CalendarItemBinding(@NonNull CalendarItem rootView, @NonNull TextView day) {
        this.rootView = rootView;
        this.day = day;
    }

    @Override
    @NonNull
    public CalendarItem getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true requires a non-null parent, since attachment goes through
        // parent.addView rather than the inflater.
        View root = inflater.inflate(R.layout.calendar_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing required view.
        int id;
        missingId: {
            id = R.id.day;
            TextView day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            // The root must be a CalendarItem; any other root type throws ClassCastException here
            // even after day has been found.
            return new CalendarItemBinding((CalendarItem) rootView, day);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
