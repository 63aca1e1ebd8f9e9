/*
 * Binds the balance_line_chart_line_item layout, rooted in a RoundConstraintLayout, to five typed
 * child fields. inflate builds the tree and passes it to bind, which checks each required child in
 * a fixed order and throws on the first absent one. The private constructor is reached only with a
 * complete set.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.mw.utils.RoundConstraintLayout;

@SuppressWarnings("unused")
public final class BalanceLineChartLineItemBinding implements ViewBinding {
    /**
     * Typed as RoundConstraintLayout because bind casts the root to it; getRoot returns this same
     * object.
     */
    @NonNull
    private final RoundConstraintLayout rootView;

    @NonNull
    public final ImageView color;

    @NonNull
    public final AppCompatTextView labelAsset;

    @NonNull
    public final TextView labelAssetDescription;

    @NonNull
    public final ImageView logoAsset;

    @NonNull
    public final TextView percent;

    private BalanceLineChartLineItemBinding(@NonNull RoundConstraintLayout rootView,
            @NonNull ImageView color, @NonNull AppCompatTextView labelAsset,
            @NonNull TextView labelAssetDescription, @NonNull ImageView logoAsset,
            @NonNull TextView percent) {
        this.rootView = rootView;
        this.color = color;
        this.labelAsset = labelAsset;
        this.labelAssetDescription = labelAssetDescription;
        this.logoAsset = logoAsset;
        this.percent = percent;
    }

    @Override
    @NonNull
    public RoundConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BalanceLineChartLineItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container-derived layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BalanceLineChartLineItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout's own root, which bind needs; the parent, if
        // any, still shapes layout params.
        View root = inflater.inflate(R.layout.balance_line_chart_line_item, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BalanceLineChartLineItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing ends in an exception naming its ID.
        int id;
        // Example: if labelAssetDescription is absent, id already holds R.id.labelAssetDescription
        // when the break runs, so the message names it and logoAsset and percent are never
        // searched.
        missingId: {
            id = R.id.color;
            ImageView color = ViewBindings.findChildViewById(rootView, id);
            if (color == null) {
                break missingId;
            }

            id = R.id.labelAsset;
            // The view found must be an AppCompatTextView or subclass; a plain TextView with this
            // ID throws ClassCastException on assignment.
            AppCompatTextView labelAsset = ViewBindings.findChildViewById(rootView, id);
            if (labelAsset == null) {
                break missingId;
            }

            id = R.id.labelAssetDescription;
            TextView labelAssetDescription = ViewBindings.findChildViewById(rootView, id);
            if (labelAssetDescription == null) {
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

            // A root that is not a RoundConstraintLayout throws ClassCastException here, only
            // after all five lookups succeed.
            return new BalanceLineChartLineItemBinding((RoundConstraintLayout) rootView, color, labelAsset, labelAssetDescription, logoAsset, percent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
