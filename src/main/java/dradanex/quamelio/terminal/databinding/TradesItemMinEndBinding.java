package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.trading.utils.HistogramFill;

/**
 * A view binding for the layout file {@code trades_item_min_end.xml}.
 * It provides type-safe access to the views within the layout.
 *
 * <p>It simplifies interacting with the {@code values} and {@code histogram} components
 * of this particular layout.
 *
 * <p>This class implements the {@link ViewBinding} interface, allowing it to hold
 * references to the root view and other views defined in the layout.
 */
public final class TradesItemMinEndBinding implements ViewBinding {

    /**
     * The root view of the layout file, represented as a {@link RelativeLayout}.
     * This is the topmost container in the layout hierarchy.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A reference to the {@link HistogramFill} view defined with the ID {@code histogram}
     * in the {@code trades_item_min_end.xml} layout file.
     */
    @NonNull
    public final HistogramFill histogram;

    /**
     * A {@link LinearLayout} view referenced by its ID {@code values}
     * in the {@code trades_item_min_end.xml} layout file.
     */
    @NonNull
    public final LinearLayout values;

    /**
     * Constructs a new instance of {@code TradesItemMinEndBinding}.
     * This constructor initializes the view binding with the given root view
     * and references to two views from the layout: the histogram and the values.
     *
     * @param rootView     The root {@link RelativeLayout} of the bound layout.
     *                     It serves as the root container for the layout defined in the
     *                     {@code trades_item_min_end.xml} file.
     * @param histogram    The binding reference to the {@link HistogramFill} view defined with the ID {@code histogram}.
     * @param values       The binding reference to the {@link LinearLayout} view defined with the ID {@code values}.
     */
    private TradesItemMinEndBinding(
            @NonNull RelativeLayout rootView,
            @NonNull HistogramFill histogram,
            @NonNull LinearLayout values
    ) {
        this.rootView = rootView;
        this.histogram = histogram;
        this.values = values;
    }

    /**
     * Returns the root view of the layout bound to this {@link TradesItemMinEndBinding}.
     *
     * @return The root {@link RelativeLayout} of the layout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout associated with {@code trades_item_min_end.xml} and
     * returns a corresponding instance of {@code TradesItemMinEndBinding}.
     * This method is a wrapper for the {@link #inflate(LayoutInflater, ViewGroup, boolean)} method,
     * allowing for easier use in cases where the parent {@link ViewGroup} is not required.
     *
     * @param inflater The {@link LayoutInflater} used to inflate the layout file.
     * @return A new instance of {@code TradesItemMinEndBinding}, providing references
     *         to the views defined in the inflated layout.
     * @throws NullPointerException if the provided {@code inflater} is {@code null}.
     */
    @NonNull
    public static TradesItemMinEndBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_* attributes on the XML root produce no LayoutParams, so the
        // caller must supply them when adding the view.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout associated with {@code trades_item_min_end.xml} and binds
     * its views to an instance of {@code TradesItemMinEndBinding}. Optionally, the
     * inflated view can be attached to a parent {@link ViewGroup}.
     *
     * @param inflater The {@link LayoutInflater} used to inflate the layout file.
     * @param parent   The parent {@link ViewGroup} into which the layout is inflated.
     *                 Can be {@code null} if not required.
     * @param attachToParent Whether the inflated layout should be attached to the specified parent.
     *                       If {@code true}, the layout will be added to the parent's view hierarchy.
     * @return A new instance of {@code TradesItemMinEndBinding}, which holds references
     *         to the views in the inflated layout.
     * @throws NullPointerException if the provided {@code inflater} is {@code null}.
     */
    @NonNull
    public static TradesItemMinEndBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed only so the root gets LayoutParams generated from it. Attaching is
        // left to the addView below, so the view handed to bind is always the layout root and
        // never the parent.
        View root = inflater.inflate(R.layout.trades_item_min_end, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true. A null parent then throws
            // NullPointerException here, after the layout has already been inflated.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given root view to an instance of {@code TradesItemMinEndBinding},
     * linking the views defined in the {@code trades_item_min_end.xml} layout file
     * to their corresponding references in the binding class.
     *
     * @param rootView The root {@link View} of the inflated layout file.
     * @return A fully initialized instance of {@code TradesItemMinEndBinding}.
     * @throws NullPointerException if the provided {@code rootView} is {@code null}
     *         or if any of the required child views are not found in the layout.
     */
    @NonNull
    public static TradesItemMinEndBinding bind(@NonNull View rootView) {
        // Identify essential view components through unique identifiers from the layout file.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the ID being
        // searched for, so the exception below names the first missing view. Lookups run in a
        // fixed order, so when both are missing only histogram is reported.
        missingId:
        {
            // id must be assigned before each lookup. Otherwise a failure would report the name of
            // the previous, successfully found view.
            id = R.id.histogram;
            HistogramFill histogram = ViewBindings.findChildViewById(rootView, id);
            if (histogram == null) {
                break missingId;
            }

            id = R.id.values;
            LinearLayout values = ViewBindings.findChildViewById(rootView, id);
            if (values == null) {
                break missingId;
            }

            // Successfully bind all identified components.
            return new TradesItemMinEndBinding((RelativeLayout) rootView, histogram, values);
        }
        // Reached only through a break, so id is always one of the layout IDs above and
        // getResourceName resolves it to its full package:type/entry name.
        String missingResourceName = rootView.getResources().getResourceName(id);
        // The RelativeLayout cast in the return above runs only after both children are found. A
        // root of another type therefore surfaces as ClassCastException rather than this
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
