/*
 * Holds typed references to a layout whose root is a LinearLayout containing a details container
 * and a label text view. Callers either inflate the cabinet_info_profile_block layout through one
 * of the two inflate methods, which both end in bind, or pass an already inflated root to bind
 * directly. bind finds each required child by id, and the binding it builds keeps those
 * references, so callers read the public fields instead of searching the view tree again.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class CabinetInfoProfileBlockBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llInfoBlockDetails;

    @NonNull
    public final TextView tvInfoBlockLabel;

    private CabinetInfoProfileBlockBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llInfoBlockDetails,
            @NonNull TextView tvInfoBlockLabel) {
        this.rootView = rootView;
        this.llInfoBlockDetails = llInfoBlockDetails;
        this.tvInfoBlockLabel = tvInfoBlockLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CabinetInfoProfileBlockBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so layout params declared on the layout's root element are not
        // applied until the caller adds the root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CabinetInfoProfileBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout params here and attachment happens
        // separately below, so attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.cabinet_info_profile_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CabinetInfoProfileBlockBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing required view.
        int id;
        missingId: {
            id = R.id.llInfoBlockDetails;
            LinearLayout llInfoBlockDetails = ViewBindings.findChildViewById(rootView, id);
            if (llInfoBlockDetails == null) {
                break missingId;
            }

            id = R.id.tvInfoBlockLabel;
            TextView tvInfoBlockLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoBlockLabel == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; another root type fails here with a
            // ClassCastException rather than the missing-view error.
            return new CabinetInfoProfileBlockBinding((LinearLayout) rootView, llInfoBlockDetails,
                    tvInfoBlockLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
