/*
 * Binds the additional_orders layout to its ConstraintLayout root and three children: a
 * TableLayout, a ListScrollView and an AppCompatTextView with ID tvNoOrders. inflate builds the
 * view tree and delegates to bind. bind resolves list_table, scroll_view and tvNoOrders in that
 * order and stops at the first absent one with a NullPointerException that names it. The binding
 * holds only view references and no other state.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.ListScrollView;

public final class AdditionalOrdersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Here list_table is a TableLayout, while the portfolio layout uses the same ID for a
     * RecyclerView. Each binding therefore reads the ID with its own type, and the class in this
     * layout must match.
     */
    @NonNull
    public final TableLayout listTable;

    /**
     * A custom ListScrollView. A plain scroll view under this ID would fail the typed lookup with
     * a ClassCastException.
     */
    @NonNull
    public final ListScrollView scrollView;

    @NonNull
    public final AppCompatTextView tvNoOrders;

    private AdditionalOrdersBinding(@NonNull ConstraintLayout rootView,
            @NonNull TableLayout listTable, @NonNull ListScrollView scrollView,
            @NonNull AppCompatTextView tvNoOrders) {
        this.rootView = rootView;
        this.listTable = listTable;
        this.scrollView = scrollView;
        this.tvNoOrders = tvNoOrders;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdditionalOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdditionalOrdersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate with attachToRoot false, so the returned view is the layout root and not parent.
        // The manual addView below is what attaches it.
        View root = inflater.inflate(R.layout.additional_orders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdditionalOrdersBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so the error path can report which one failed.
        int id;
        missingId: {
            id = R.id.list_table;
            TableLayout listTable = ViewBindings.findChildViewById(rootView, id);
            if (listTable == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ListScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvNoOrders;
            AppCompatTextView tvNoOrders = ViewBindings.findChildViewById(rootView, id);
            if (tvNoOrders == null) {
                break missingId;
            }

            // Reached only when all three children were found. The cast needs a ConstraintLayout
            // root.
            return new AdditionalOrdersBinding((ConstraintLayout) rootView, listTable, scrollView,
                    tvNoOrders);
        }
        // getResourceName gives the package:type/entry form. For example, the name ends in
        // id/tvNoOrders when that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
