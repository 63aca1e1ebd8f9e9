/*
 * Gives typed access to the views of the trades_trade layout. inflate builds the view tree, either
 * without a parent or under a given one, and bind looks up each child by id and passes the results
 * to the private constructor. Three views are required: date, price and volume. If any of them is
 * absent, bind throws. The views first, second and volumeSettl are looked up without a check and
 * may stay null. The root is exposed both through getRoot and as saleLayout.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class TradesTradeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView date;

    /**
     * Null when the inflated layout has no view with this id, so check it before use, as with
     * second and volumeSettl.
     */
    @Nullable
    public final Guideline first;

    @NonNull
    public final TextView price;

    /**
     * Same object as rootView, because bind assigns the root here rather than searching for it.
     */
    @NonNull
    public final View saleLayout;

    @Nullable
    public final Guideline second;

    @NonNull
    public final TextView volume;

    @Nullable
    public final TextView volumeSettl;

    private TradesTradeBinding(@NonNull View rootView, @NonNull TextView date,
                               @Nullable Guideline first, @NonNull TextView price, @NonNull View saleLayout,
                               @Nullable Guideline second, @NonNull TextView volume,
                               @Nullable TextView volumeSettl) {
        this.rootView = rootView;
        this.date = date;
        this.first = first;
        this.price = price;
        this.saleLayout = saleLayout;
        this.second = second;
        this.volume = volume;
        this.volumeSettl = volumeSettl;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TradesTradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradesTradeBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root instead of parent,
        // which is what bind needs. parent still supplies layout parameters, and the root is
        // attached by hand below. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.trades_trade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradesTradeBinding bind(@NonNull View rootView) {
        // id always holds the last required id looked up. The optional lookups do not touch it, so
        // the failure path after the block names exactly the required view that was missing.
        int id;
        missingId:
        {
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            // Not required; may be absent from the layout.
            Guideline first = ViewBindings.findChildViewById(rootView, R.id.first);

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            // Not required; may be absent from the layout.
            Guideline second = ViewBindings.findChildViewById(rootView, R.id.second);

            id = R.id.volume;
            TextView volume = ViewBindings.findChildViewById(rootView, id);
            if (volume == null) {
                break missingId;
            }

            // Not required; may be absent from the layout.
            TextView volumeSettl = ViewBindings.findChildViewById(rootView, R.id.volumeSettl);

            // The root view itself is the sale layout.
            View saleLayout = rootView;

            return new TradesTradeBinding(rootView, date, first, price, saleLayout, second, volume,
                    volumeSettl);
        }
        // getResourceName turns the numeric id into its package:type/name form; for example, a
        // missing price view gives a message ending in id/price.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
