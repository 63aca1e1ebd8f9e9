/*
 * Binds the uikit_bottom_dialog layout, whose root must be a MaterialCardView, to typed fields for
 * two buttons, a close image, and title and message texts. bind requires every child id to be
 * present and throws a NullPointerException naming the first absent one. The root is returned by
 * getRoot and is also exposed as card.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class UikitBottomDialogBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final UIKitButton button1;

    @NonNull
    public final UIKitButton button2;

    /**
     * Same instance as rootView: the child-only id search in bind cannot find the root, so it is
     * taken directly.
     */
    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    private UikitBottomDialogBinding(@NonNull MaterialCardView rootView,
                                     @NonNull UIKitButton button1, @NonNull UIKitButton button2,
                                     @NonNull MaterialCardView card, @NonNull ImageView ivClose,
                                     @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.button1 = button1;
        this.button2 = button2;
        this.card = card;
        this.ivClose = ivClose;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static UikitBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UikitBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, the returned view is the card root, not parent. parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.uikit_bottom_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UikitBottomDialogBinding bind(@NonNull View rootView) {
        // Holds whichever id is being checked. The checks run button1, button2, ivClose,
        // tvMessage, tvTitle, so when several are missing, the earliest in this order is reported.
        int id;
        missingId:
        {
            id = R.id.button1;
            UIKitButton button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.button2;
            UIKitButton button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            // A root of another class throws ClassCastException here, after the two button checks
            // and before the rest.
            MaterialCardView card = (MaterialCardView) rootView;

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new UikitBottomDialogBinding((MaterialCardView) rootView, button1, button2, card,
                    ivClose, tvMessage, tvTitle);
        }
        // For example, a layout lacking only tvTitle leaves id as R.id.tvTitle and produces a
        // message ending in id/tvTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
