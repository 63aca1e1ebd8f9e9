/*
 * Gives typed access to the balance_title layout: a TableRow root holding an ImageView with ID
 * action and a TextView with ID title. inflate creates the row, and bind checks both children,
 * throwing with the name of whichever is missing. The root row is stored as both rootView and
 * rowItemBody.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class BalanceTitleBinding implements ViewBinding {

    @NonNull
    public final ImageView action;

    @NonNull
    public final TableRow rowItemBody;

    @NonNull
    public final TextView title;

    @NonNull
    private final TableRow rootView;

    private BalanceTitleBinding(@NonNull TableRow rootView, @NonNull ImageView action, @NonNull TableRow rowItemBody, @NonNull TextView title) {
        this.rootView = rootView;
        this.action = action;
        this.rowItemBody = rowItemBody;
        this.title = title;
    }

    @NonNull
    @Override  // androidx.viewbinding.ViewBinding
    public TableRow getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BalanceTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return BalanceTitleBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static BalanceTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates without attaching, so the return value is the row itself. addView attaches it
        // only when attachToParent is true.
        View view = inflater.inflate(R.layout.balance_title, viewGroup, false);
        if(attachToParent) {
            viewGroup.addView(view);
        }
        return BalanceTitleBinding.bind(view);
    }

    @NonNull
    public static BalanceTitleBinding bind(@NonNull View rootView) {
        int i = R.id.action;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.action);
        if(imageView != null) {
            // This cast runs only after action is found. A root that is not a TableRow raises
            // ClassCastException here.
            TableRow tableRow = (TableRow)rootView;
            i = R.id.title;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if(textView != null) {
                // tableRow fills both the root slot and the rowItemBody slot.
                return new BalanceTitleBinding(tableRow, imageView, tableRow, textView);
            }
        }
        // i is still R.id.action if the first lookup failed, and R.id.title otherwise.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
}
