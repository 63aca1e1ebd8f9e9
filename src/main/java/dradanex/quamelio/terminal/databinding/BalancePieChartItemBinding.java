/*
 * Binds the balance_pie_chart_item layout to typed fields, one of which may be absent. inflate
 * builds the tree for bind, which treats the root itself as container, requires three children,
 * and looks up value without failing. In every instance container and the private root are the
 * same object, and value is null whenever the layout lacks it.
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

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.mw.utils.RoundConstraintLayout;
import quamelio.terminal.common.ui.AdjustableTextView;

@SuppressWarnings("unused")
public final class BalancePieChartItemBinding implements ViewBinding {
    @NonNull
    private final RoundConstraintLayout rootView;

    /**
     * Same object as rootView; bind passes the root in both positions.
     */
    @NonNull
    public final RoundConstraintLayout container;

    @NonNull
    public final AdjustableTextView labelAsset;

    @NonNull
    public final ImageView logoAsset;

    @NonNull
    public final TextView percent;

    /**
     * Null when no view with R.id.value is found; check before use.
     */
    @Nullable
    public final AdjustableTextView value;

    private BalancePieChartItemBinding(@NonNull RoundConstraintLayout rootView,
            @NonNull RoundConstraintLayout container, @NonNull AdjustableTextView labelAsset,
            @NonNull ImageView logoAsset, @NonNull TextView percent,
            @Nullable AdjustableTextView value) {
        this.rootView = rootView;
        this.container = container;
        this.labelAsset = labelAsset;
        this.logoAsset = logoAsset;
        this.percent = percent;
        this.value = value;
    }

    @Override
    @NonNull
    public RoundConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BalancePieChartItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BalancePieChartItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root, not the parent, so bind's cast applies to
        // the right view.
        View root = inflater.inflate(R.layout.balance_pie_chart_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BalancePieChartItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing ends in an exception naming its ID.
        int id;
        missingId: {
            // The root doubles as container, so it is cast instead of searched; a root of another
            // type throws ClassCastException before any lookup runs.
            RoundConstraintLayout container = (RoundConstraintLayout) rootView;

            // Example: if percent is absent, labelAsset and logoAsset pass, id holds R.id.percent,
            // and the message names it.
            id = R.id.labelAsset;
            AdjustableTextView labelAsset = ViewBindings.findChildViewById(rootView, id);
            if (labelAsset == null) {
                break missingId;
            }

            id = R.id.logoAsset;
            ImageView logoAsset = ViewBindings.findChildViewById(rootView, id);
            if (logoAsset == null) {
                break missingId;
            }

            id = R.id.percent;
            TextView percent = ViewBindings.findChildViewById(rootView, id);
            if (percent == null) {
                break missingId;
            }

            // Optional view: may be absent from the layout
            AdjustableTextView value = ViewBindings.findChildViewById(rootView, R.id.value);

            // value goes through as found, so its absence never reaches the throw below.
            return new BalancePieChartItemBinding(container, container, labelAsset, logoAsset,
                    percent, value);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
