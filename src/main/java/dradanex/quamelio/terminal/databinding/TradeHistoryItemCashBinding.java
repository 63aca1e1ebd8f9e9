/*
 * Gives typed access to the views of the trade_history_item_cash layout, so code that fills a cash
 * trade row can set fields such as symbol, volume or the two transact amount and currency pairs
 * directly. Both inflate overloads end in bind, and bind is the only place the private constructor
 * is called. bind looks up twenty required child views by id and stops at the first one missing.
 * Because of that, an instance exists only when every public field holds a real view. Once built,
 * the references never change.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Each public field is final and set exactly once from the view bind found, so holding a binding
 * is the same as holding the row's views; nothing here caches or refreshes them if the hierarchy
 * changes later.
 */
public final class TradeHistoryItemCashBinding implements ViewBinding {
    /**
     * The view handed to bind, kept privately and exposed only through getRoot as a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView assetImageFirst;

    @NonNull
    public final ImageView assetImageSecond;

    /**
     * Refers to the view with resource id R.id.id. Inside bind its local is named id0, because id
     * already names the int that tracks the current lookup.
     */
    @NonNull
    public final TextView id;

    @NonNull
    public final ConstraintLayout line1;

    @NonNull
    public final ConstraintLayout line2;

    @NonNull
    public final ConstraintLayout line3;

    @NonNull
    public final TextView priceClose;

    @NonNull
    public final TextView priceOpen;

    @NonNull
    public final TextView reason;

    @NonNull
    public final TextView reasonDouble;

    @NonNull
    public final TextView side;

    @NonNull
    public final TextView slash;

    @NonNull
    public final TextView symbol;

    @NonNull
    public final TextView timestamp;

    @NonNull
    public final TextView transactAmount;

    @NonNull
    public final TextView transactAmount2;

    @NonNull
    public final TextView transactCurrency;

    @NonNull
    public final TextView transactCurrency2;

    @NonNull
    public final TextView type;

    @NonNull
    public final TextView volume;

    /**
     * Stores the references as given without checking them. The non-null guarantee comes from bind
     * having rejected any missing view before reaching this call.
     */
    private TradeHistoryItemCashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView assetImageFirst,
            @NonNull ImageView assetImageSecond, @NonNull TextView id, @NonNull ConstraintLayout line1,
            @NonNull ConstraintLayout line2, @NonNull ConstraintLayout line3, @NonNull TextView priceClose,
            @NonNull TextView priceOpen, @NonNull TextView reason, @NonNull TextView reasonDouble,
            @NonNull TextView side, @NonNull TextView slash, @NonNull TextView symbol, @NonNull TextView timestamp,
            @NonNull TextView transactAmount, @NonNull TextView transactAmount2, @NonNull TextView transactCurrency,
            @NonNull TextView transactCurrency2, @NonNull TextView type, @NonNull TextView volume) {
        this.rootView = rootView;
        this.assetImageFirst = assetImageFirst;
        this.assetImageSecond = assetImageSecond;
        this.id = id;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.priceClose = priceClose;
        this.priceOpen = priceOpen;
        this.reason = reason;
        this.reasonDouble = reasonDouble;
        this.side = side;
        this.slash = slash;
        this.symbol = symbol;
        this.timestamp = timestamp;
        this.transactAmount = transactAmount;
        this.transactAmount2 = transactAmount2;
        this.transactCurrency = transactCurrency;
        this.transactCurrency2 = transactCurrency2;
        this.type = type;
        this.volume = volume;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the exact view that was passed to bind. After inflate this is the freshly
        // inflated row, which the caller places into its own hierarchy unless attachToParent
        // already did so.
        return rootView;
    }

    @NonNull
    public static TradeHistoryItemCashBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form with no parent and no attachment. The root gets no parent-derived layout
        // params, and the caller must add it somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradeHistoryItemCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so LayoutInflater can build layout params for the root from it, but
        // attachment is always false here. Adding the view happens only in the step below, after
        // inflation, so bind always receives the row root itself.
        View root = inflater.inflate(R.layout.trade_history_item_cash, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves every required child by id in a fixed order. It either returns a complete binding
     * or throws NullPointerException naming the first id it could not find.
     */
    @NonNull
    public static TradeHistoryItemCashBinding bind(@NonNull View rootView) {
        // Set before each lookup, so once the block is left early it still holds the id of the
        // view that failed.
        int id;
        // Any failed lookup breaks out of this labeled block to the throw below. Reaching the
        // return means all twenty lookups succeeded.
        missingId: {
            id = R.id.asset_image_first;
            ImageView assetImageFirst = ViewBindings.findChildViewById(rootView, id);
            if (assetImageFirst == null) {
                break missingId;
            }

            // Example: if asset_image_second is absent, id is R.id.asset_image_second when the
            // null check breaks. The message names that resource, and none of the later views such
            // as line1 or volume are looked up at all.
            id = R.id.asset_image_second;
            ImageView assetImageSecond = ViewBindings.findChildViewById(rootView, id);
            if (assetImageSecond == null) {
                break missingId;
            }

            id = R.id.id;
            TextView id0 = ViewBindings.findChildViewById(rootView, id);
            if (id0 == null) {
                break missingId;
            }

            id = R.id.line1;
            ConstraintLayout line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            ConstraintLayout line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            ConstraintLayout line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.price_close;
            TextView priceClose = ViewBindings.findChildViewById(rootView, id);
            if (priceClose == null) {
                break missingId;
            }

            id = R.id.price_open;
            TextView priceOpen = ViewBindings.findChildViewById(rootView, id);
            if (priceOpen == null) {
                break missingId;
            }

            id = R.id.reason;
            TextView reason = ViewBindings.findChildViewById(rootView, id);
            if (reason == null) {
                break missingId;
            }

            id = R.id.reason_double;
            TextView reasonDouble = ViewBindings.findChildViewById(rootView, id);
            if (reasonDouble == null) {
                break missingId;
            }

            id = R.id.side;
            TextView side = ViewBindings.findChildViewById(rootView, id);
            if (side == null) {
                break missingId;
            }

            id = R.id.slash;
            TextView slash = ViewBindings.findChildViewById(rootView, id);
            if (slash == null) {
                break missingId;
            }

            id = R.id.symbol;
            TextView symbol = ViewBindings.findChildViewById(rootView, id);
            if (symbol == null) {
                break missingId;
            }

            id = R.id.timestamp;
            TextView timestamp = ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }

            id = R.id.transact_amount;
            TextView transactAmount = ViewBindings.findChildViewById(rootView, id);
            if (transactAmount == null) {
                break missingId;
            }

            id = R.id.transact_amount2;
            TextView transactAmount2 = ViewBindings.findChildViewById(rootView, id);
            if (transactAmount2 == null) {
                break missingId;
            }

            id = R.id.transact_currency;
            TextView transactCurrency = ViewBindings.findChildViewById(rootView, id);
            if (transactCurrency == null) {
                break missingId;
            }

            id = R.id.transact_currency2;
            TextView transactCurrency2 = ViewBindings.findChildViewById(rootView, id);
            if (transactCurrency2 == null) {
                break missingId;
            }

            id = R.id.type;
            TextView type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            id = R.id.volume;
            TextView volume = ViewBindings.findChildViewById(rootView, id);
            if (volume == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a ConstraintLayout. Any other view
            // type fails here with ClassCastException even when every child was found.
            return new TradeHistoryItemCashBinding((ConstraintLayout) rootView, assetImageFirst, assetImageSecond, id0,
                    line1, line2, line3, priceClose, priceOpen, reason, reasonDouble, side, slash, symbol, timestamp,
                    transactAmount, transactAmount2, transactCurrency, transactCurrency2, type, volume);
        }
        // getResourceName turns the numeric id left by the failed step into its full resource
        // name, so the exception text identifies the missing view instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
