/*
 * Wraps the views of one inflated R.layout.rv_item_delete_preset row in typed final fields, so
 * callers reach them without repeated lookups. Either inflate overload builds the view hierarchy
 * and hands it to bind. bind finds each required child by id and calls the private constructor
 * only after all five are found, so every instance holds five non-null children plus the root. A
 * missing child stops binding with a NullPointerException naming that id, and a root that is not a
 * ConstraintLayout fails the cast in bind.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zerobranch.layout.SwipeLayout;

import dradanex.quamelio.terminal.R;

public final class RvItemDeletePresetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final MaterialCardView container;

    @NonNull
    public final ImageView rightView;

    @NonNull
    public final SwipeLayout swipeLayout;

    @NonNull
    public final TextView textView;

    /**
     * Private, so bind is the only caller; it stores the references in field order and checks none
     * of them itself.
     */
    private RvItemDeletePresetBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
            @NonNull MaterialCardView container, @NonNull ImageView rightView,
            @NonNull SwipeLayout swipeLayout, @NonNull TextView textView) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.container = container;
        this.rightView = rightView;
        this.swipeLayout = swipeLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemDeletePresetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvItemDeletePresetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching always happens in the addView below, so when attachToParent is true the parent
        // must be non-null.
        View root = inflater.inflate(R.layout.rv_item_delete_preset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvItemDeletePresetBinding bind(@NonNull View rootView) {
        int id;
        // id is set just before each lookup, so a break leaves id naming the first missing child.
        // For example, if checkBox and container exist but rightView does not, id is
        // R.id.rightView when control reaches the throw.
        missingId: {
            id = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.container;
            MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.rightView;
            ImageView rightView = ViewBindings.findChildViewById(rootView, id);
            if (rightView == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new RvItemDeletePresetBinding((ConstraintLayout) rootView, checkBox, container, rightView,
                    swipeLayout, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
