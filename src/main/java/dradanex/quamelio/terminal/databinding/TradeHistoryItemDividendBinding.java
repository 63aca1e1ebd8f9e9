/*
 * Binds the trade_history_item_dividend layout to typed fields: two asset images, two guidelines
 * and five text views covering id, symbol, timestamp, amount, currency and type. The inflate
 * overloads inflate the layout and pass its root to bind. bind checks the ten children in field
 * order and builds the binding only if all are present. Otherwise it throws, naming the first
 * absent id. Callers then write into the fields directly.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Holds one final reference per required view of a dividend row. Every reference is non-null
 * because bind is the only route to the private constructor.
 */
public final class TradeHistoryItemDividendBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView assetImageFirst;

    @NonNull
    public final ImageView assetImageSecond;

    /**
     * Guidelines count as required views, just like the text fields. Removing guideline_50 or
     * guideline_65 from the layout makes bind throw even though neither holds visible content.
     */
    @NonNull
    public final Guideline guideline50;

    @NonNull
    public final Guideline guideline65;

    @NonNull
    public final TextView id;

    @NonNull
    public final TextView symbol;

    @NonNull
    public final TextView timestamp;

    @NonNull
    public final TextView transactAmount;

    @NonNull
    public final TextView transactCurrency;

    @NonNull
    public final TextView type;

    /**
     * Assigns fields without validation. It relies on bind's checks, which is why it stays
     * private.
     */
    private TradeHistoryItemDividendBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
            @NonNull Guideline guideline50, @NonNull Guideline guideline65, @NonNull TextView id,
            @NonNull TextView symbol, @NonNull TextView timestamp, @NonNull TextView transactAmount,
            @NonNull TextView transactCurrency, @NonNull TextView type) {
        this.rootView = rootView;
        this.assetImageFirst = assetImageFirst;
        this.assetImageSecond = assetImageSecond;
        this.guideline50 = guideline50;
        this.guideline65 = guideline65;
        this.id = id;
        this.symbol = symbol;
        this.timestamp = timestamp;
        this.transactAmount = transactAmount;
        this.transactCurrency = transactCurrency;
        this.type = type;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeHistoryItemDividendBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to calling the three-argument form with a null parent and false. The caller
        // receives a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradeHistoryItemDividendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then adds the view manually only when asked. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.trade_history_item_dividend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the child ids in a fixed sequence. Each step records its id first, so the throw after
     * the block can report exactly which lookup returned null.
     */
    @NonNull
    public static TradeHistoryItemDividendBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early skips the return and always ends in the exception, never in a
        // partial binding.
        missingId: {
            id = R.id.asset_image_first;
            ImageView assetImageFirst = ViewBindings.findChildViewById(rootView, id);
            if (assetImageFirst == null) {
                break missingId;
            }

            id = R.id.asset_image_second;
            ImageView assetImageSecond = ViewBindings.findChildViewById(rootView, id);
            if (assetImageSecond == null) {
                break missingId;
            }

            id = R.id.guideline_50;
            Guideline guideline50 = ViewBindings.findChildViewById(rootView, id);
            if (guideline50 == null) {
                break missingId;
            }

            id = R.id.guideline_65;
            Guideline guideline65 = ViewBindings.findChildViewById(rootView, id);
            if (guideline65 == null) {
                break missingId;
            }

            id = R.id.id;
            // Named id0 because the int id is already in use for tracking lookups.
            TextView id0 = ViewBindings.findChildViewById(rootView, id);
            if (id0 == null) {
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

            id = R.id.transact_currency;
            TextView transactCurrency = ViewBindings.findChildViewById(rootView, id);
            if (transactCurrency == null) {
                break missingId;
            }

            id = R.id.type;
            TextView type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // Casting rootView requires a ConstraintLayout root. Otherwise a ClassCastException is
            // thrown after all children were found.
            return new TradeHistoryItemDividendBinding((ConstraintLayout) rootView, assetImageFirst,
                    assetImageSecond, guideline50, guideline65, id0, symbol, timestamp, transactAmount,
                    transactCurrency, type);
        }
        // Example: if timestamp is missing, the six lookups before it succeed and id is left at
        // R.id.timestamp. The message is the prefix joined to that id's resource name, and
        // transact_amount, transact_currency and type are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
