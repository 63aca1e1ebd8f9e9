/*
 * Binds the balance_title_asset layout, whose root must be a ConstraintLayout, to typed fields: an
 * amount text, a title, an AssetSpinner and an AlertSpinner. inflate creates the tree and
 * delegates to bind. bind finds the children in turn and tracks the current ID, so a failure names
 * the missing view. The root also serves as rowItemBody.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.alert.AssetSpinner;

public final class BalanceTitleAssetBinding implements ViewBinding {

    @NonNull
    public final TextView amount;

    @NonNull
    public final AssetSpinner currSpinner;

    @NonNull
    public final ConstraintLayout rowItemBody;

    @NonNull
    public final TextView title;

    @NonNull
    public final AlertSpinner typeSpinner;

    @NonNull
    private final ConstraintLayout rootView;

    private BalanceTitleAssetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount, @NonNull AssetSpinner currSpinner, @NonNull ConstraintLayout rowItemBody, @NonNull TextView title, @NonNull AlertSpinner typeSpinner) {
        this.rootView = rootView;
        this.amount = amount;
        this.currSpinner = currSpinner;
        this.rowItemBody = rowItemBody;
        this.title = title;
        this.typeSpinner = typeSpinner;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BalanceTitleAssetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BalanceTitleAssetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is the layout's own root. addView then
        // attaches it only when requested.
        View result = inflater.inflate(R.layout.balance_title_asset, parent, false);
        if (attachToParent) {
            parent.addView(result);
        }
        return bind(result);
    }

    @NonNull
    public static BalanceTitleAssetBinding bind(@NonNull View rootView) {
        // Lookups run in the order amount, currSpinner, title, typeSpinner. The first null leaves
        // i at that ID for the exception, and the remaining lookups are skipped.
        int i = R.id.amount;
        TextView amount = (TextView) ViewBindings.findChildViewById(rootView, R.id.amount);
        if(amount != null) {
            i = R.id.currSpinner;
            AssetSpinner assetSpinner = (AssetSpinner) ViewBindings.findChildViewById(rootView, R.id.currSpinner);
            if(assetSpinner != null) {
                // The cast happens only after amount and currSpinner are found. A root of another
                // type therefore fails here with ClassCastException, not with the missing-view
                // message.
                ConstraintLayout root = (ConstraintLayout)rootView;
                i = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                if(title != null) {
                    i = R.id.typeSpinner;
                    AlertSpinner alertSpinner = (AlertSpinner) ViewBindings.findChildViewById(rootView, R.id.typeSpinner);
                    if(alertSpinner != null) {
                        // root fills both the rootView slot and the rowItemBody slot.
                        return new BalanceTitleAssetBinding(root, amount, assetSpinner, root, title, alertSpinner);
                    }
                }
            }
        }
        // getResourceName converts the tracked ID into its resource name, so the message
        // identifies which child was absent.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
}
