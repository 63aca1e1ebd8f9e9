/*
 * Binds the additional_depth layout: a ConstraintLayout root holding a RecyclerView with ID
 * rvL2MarketDepth and a MarketDepthRowView with ID totalRowMargin. Callers either inflate the
 * layout or pass an existing view to bind. bind resolves both children in that order and builds
 * the binding only when both are present. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing ID.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.trading.utils.MarketDepthRowView;

public final class AdditionalDepthBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvL2MarketDepth;

    /**
     * Held as the custom MarketDepthRowView, so the view with this ID must be of that class, or
     * bind fails with a ClassCastException.
     */
    @NonNull
    public final MarketDepthRowView totalRowMargin;

    private AdditionalDepthBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvL2MarketDepth, @NonNull MarketDepthRowView totalRowMargin) {
        this.rootView = rootView;
        this.rvL2MarketDepth = rvL2MarketDepth;
        this.totalRowMargin = totalRowMargin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdditionalDepthBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdditionalDepthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root for bind. When
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.additional_depth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdditionalDepthBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvL2MarketDepth;
            RecyclerView rvL2MarketDepth = ViewBindings.findChildViewById(rootView, id);
            if (rvL2MarketDepth == null) {
                break missingId;
            }

            // Reached only after rvL2MarketDepth was found. A failure here leaves id set to
            // R.id.totalRowMargin for the message below.
            id = R.id.totalRowMargin;
            MarketDepthRowView totalRowMargin = ViewBindings.findChildViewById(rootView, id);
            if (totalRowMargin == null) {
                break missingId;
            }

            // The cast requires the layout's top-level element to be a ConstraintLayout.
            return new AdditionalDepthBinding((ConstraintLayout) rootView, rvL2MarketDepth,
                    totalRowMargin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
