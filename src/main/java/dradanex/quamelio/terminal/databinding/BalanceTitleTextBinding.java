/*
 * Binds the balance_title_text layout, a TableRow with a single TextView title, to typed fields.
 * inflate builds the row, and bind checks that title exists before constructing. The row serves as
 * both getRoot and rowItemBody.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class BalanceTitleTextBinding implements ViewBinding {

    @NonNull
    public final TableRow rowItemBody;

    @NonNull
    public final TextView title;

    @NonNull
    private final TableRow rootView;

    private BalanceTitleTextBinding(@NonNull TableRow rootView, @NonNull TableRow rowItemBody, @NonNull TextView title) {
        this.rootView = rootView;
        this.rowItemBody = rowItemBody;
        this.title = title;
    }

    @NonNull
    @Override  // androidx.viewbinding.ViewBinding
    public TableRow getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BalanceTitleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return BalanceTitleTextBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static BalanceTitleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // parent only supplies layout params here. Attaching is done by addView, so the inflated
        // row is what gets bound.
        View view = inflater.inflate(R.layout.balance_title_text, viewGroup, false);
        if(attachToParent) {
            viewGroup.addView(view);
        }
        return BalanceTitleTextBinding.bind(view);
    }

    @NonNull
    public static BalanceTitleTextBinding bind(@NonNull View rootView) {
        // The cast comes before the lookup, so a root that is not a TableRow throws
        // ClassCastException before title is checked.
        TableRow tableRow = (TableRow)rootView;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
        // With only one required child there is no tracking variable, and the ID is named directly
        // in the message.
        if(textView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
        }
        // The same row is passed as the root and as rowItemBody.
        return new BalanceTitleTextBinding(tableRow, tableRow, textView);
    }
}
