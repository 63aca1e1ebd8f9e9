/*
 * Binds R.layout.rv_item_image_intro, whose root ConstraintLayout holds a single required
 * ImageView. With only one child to find, bind skips the labelled-block pattern and throws
 * directly when the image is absent.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemImageIntroBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView: bind casts the root itself into this field instead of looking
     * it up by id.
     */
    @NonNull
    public final ConstraintLayout clRootContainer;

    @NonNull
    public final ImageView iv;

    private RvItemImageIntroBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clRootContainer, @NonNull ImageView iv) {
        this.rootView = rootView;
        this.clRootContainer = clRootContainer;
        this.iv = iv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemImageIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvItemImageIntroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.rv_item_image_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvItemImageIntroBinding bind(@NonNull View rootView) {
        // The cast comes before the lookup, so a root of the wrong type fails with a
        // ClassCastException before any missing-view check.
        ConstraintLayout clRootContainer = (ConstraintLayout) rootView;

        int id = R.id.iv;
        ImageView iv = ViewBindings.findChildViewById(rootView, id);
        if (iv == null) {
            // The message uses the resource entry name, one ending in id/iv, instead of the raw
            // integer id.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new RvItemImageIntroBinding((ConstraintLayout) rootView, clRootContainer, iv);
    }
}
