/*
 * Binds the additional_portfolio layout: a ConstraintLayout root with a RecyclerView list, a
 * LinearLayout of tabs, a ListScrollView, two tab TextViews and an AppCompatTextView with ID
 * tvNoOrders. Either inflate builds the view tree and passes its root to bind, or a caller binds a
 * view it already has. bind resolves the six children in field order and only then calls the
 * private constructor. The first child that cannot be found stops the sequence and is reported by
 * resource name in a NullPointerException.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.ListScrollView;

public final class AdditionalPortfolioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Under ID list_table this layout holds a RecyclerView, unlike the TableLayout with the same
     * ID in the orders layout. The type written here must match the view class in this layout.
     */
    @NonNull
    public final RecyclerView listTable;

    /**
     * llTabs, tabOrders and tabPositions are separate lookups. bind does not check whether the
     * tabs sit inside llTabs.
     */
    @NonNull
    public final LinearLayout llTabs;

    @NonNull
    public final ListScrollView scrollView;

    @NonNull
    public final TextView tabOrders;

    @NonNull
    public final TextView tabPositions;

    @NonNull
    public final AppCompatTextView tvNoOrders;

    /**
     * Stores the six children exactly as bind found them. There are no checks here, because bind
     * has already rejected any missing view.
     */
    private AdditionalPortfolioBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView listTable, @NonNull LinearLayout llTabs,
            @NonNull ListScrollView scrollView, @NonNull TextView tabOrders,
            @NonNull TextView tabPositions, @NonNull AppCompatTextView tvNoOrders) {
        this.rootView = rootView;
        this.listTable = listTable;
        this.llTabs = llTabs;
        this.scrollView = scrollView;
        this.tabOrders = tabOrders;
        this.tabPositions = tabPositions;
        this.tvNoOrders = tvNoOrders;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout root itself, not any of the bound children.
        return rootView;
    }

    @NonNull
    public static AdditionalPortfolioBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root element's layout_ attributes are not applied and the view
        // is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdditionalPortfolioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets it supply LayoutParams, while attachToRoot false keeps the returned
        // view as the layout root that bind needs.
        View root = inflater.inflate(R.layout.additional_portfolio, parent, false);
        // When this is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdditionalPortfolioBinding bind(@NonNull View rootView) {
        int id;
        // Any break here jumps past the constructor to the error path, with id naming the lookup
        // that failed. For example, a missing tabOrders leaves id at R.id.tabOrders after the
        // first three lookups succeed.
        missingId: {
            id = R.id.list_table;
            RecyclerView listTable = ViewBindings.findChildViewById(rootView, id);
            if (listTable == null) {
                break missingId;
            }

            id = R.id.llTabs;
            LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
            if (llTabs == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ListScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tabOrders;
            TextView tabOrders = ViewBindings.findChildViewById(rootView, id);
            if (tabOrders == null) {
                break missingId;
            }

            id = R.id.tabPositions;
            TextView tabPositions = ViewBindings.findChildViewById(rootView, id);
            if (tabPositions == null) {
                break missingId;
            }

            id = R.id.tvNoOrders;
            AppCompatTextView tvNoOrders = ViewBindings.findChildViewById(rootView, id);
            if (tvNoOrders == null) {
                break missingId;
            }

            // The cast requires the layout's top-level view to be a ConstraintLayout.
            return new AdditionalPortfolioBinding((ConstraintLayout) rootView, listTable, llTabs,
                    scrollView, tabOrders, tabPositions, tvNoOrders);
        }
        // Builds the message from the failed ID's full resource name and throws, instead of
        // returning a partly bound object.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
