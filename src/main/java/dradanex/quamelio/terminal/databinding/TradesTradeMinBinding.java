/*
 * Binds the trades_trade_min layout, whose root must be a RelativeLayout. inflate creates the
 * views, and bind finds date, price and volume among the root's descendants, throwing if any is
 * absent. saleLayout and getRoot both return the root, because a search over children only cannot
 * find the root view itself.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class TradesTradeMinBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView price;

    /**
     * Same object as rootView; the id search used in bind skips the root, so bind takes it
     * directly.
     */
    @NonNull
    public final RelativeLayout saleLayout;

    @NonNull
    public final TextView volume;

    private TradesTradeMinBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
                                  @NonNull TextView price, @NonNull RelativeLayout saleLayout,
                                  @NonNull TextView volume) {
        this.rootView = rootView;
        this.date = date;
        this.price = price;
        this.saleLayout = saleLayout;
        this.volume = volume;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TradesTradeMinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradesTradeMinBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the returned view is the layout root that bind casts. parent
        // must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.trades_trade_min, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradesTradeMinBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout. Because this comes
            // after the date and price checks, a missing date or price is reported first.
            RelativeLayout saleLayout = (RelativeLayout) rootView;

            id = R.id.volume;
            TextView volume = ViewBindings.findChildViewById(rootView, id);
            if (volume == null) {
                break missingId;
            }

            return new TradesTradeMinBinding((RelativeLayout) rootView, date, price, saleLayout,
                    volume);
        }
        // Reached only through break, when id holds the first required view that was not found;
        // for example, it is R.id.volume when date and price exist but volume does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
