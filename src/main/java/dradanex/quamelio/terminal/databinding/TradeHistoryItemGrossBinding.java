/*
 * Binds the trade_history_item_gross layout, the largest of these rows. It includes an arrow
 * image, nested ConstraintLayouts, a Group, and paired text views such as side and sideRem or
 * volume and volumeRem. Construction follows the same path as the other row bindings: inflate
 * produces the root, bind resolves twenty-two required children in field order, and the private
 * constructor stores them. Any single missing child aborts binding with an exception that names
 * it. So a live instance always has every field filled.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Every public field is final and non-null for the whole life of the object. Code using it can set
 * text or images without null checks.
 */
public final class TradeHistoryItemGrossBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView assetImageFirst;

    @NonNull
    public final ImageView assetImageSecond;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ConstraintLayout constraintLayoutPrice;

    /**
     * A ConstraintLayout Group looked up like any other view. It is required, so a layout without
     * groupRem cannot be bound.
     */
    @NonNull
    public final Group groupRem;

    /**
     * Refers to R.id.id. The local in bind is id0 because id is the int holding the current
     * lookup.
     */
    @NonNull
    public final TextView id;

    @NonNull
    public final ConstraintLayout linear2;

    @NonNull
    public final TextView priceClose;

    @NonNull
    public final TextView priceOpen;

    @NonNull
    public final TextView priceRem;

    @NonNull
    public final TextView reason;

    @NonNull
    public final TextView reasonDouble;

    @NonNull
    public final TextView side;

    @NonNull
    public final TextView sideRem;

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

    @NonNull
    public final TextView volume;

    @NonNull
    public final TextView volumeRem;

    /**
     * Takes the root and all twenty-two views in the same order bind finds them. Adding a view to
     * the layout means adding a field, a parameter here and a lookup step in bind, kept aligned.
     */
    private TradeHistoryItemGrossBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
            @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
            @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayoutPrice,
            @NonNull Group groupRem, @NonNull TextView id, @NonNull ConstraintLayout linear2,
            @NonNull TextView priceClose, @NonNull TextView priceOpen, @NonNull TextView priceRem,
            @NonNull TextView reason, @NonNull TextView reasonDouble, @NonNull TextView side,
            @NonNull TextView sideRem, @NonNull TextView symbol, @NonNull TextView timestamp,
            @NonNull TextView transactAmount, @NonNull TextView transactCurrency, @NonNull TextView type,
            @NonNull TextView volume, @NonNull TextView volumeRem) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.assetImageFirst = assetImageFirst;
        this.assetImageSecond = assetImageSecond;
        this.constraintLayout = constraintLayout;
        this.constraintLayoutPrice = constraintLayoutPrice;
        this.groupRem = groupRem;
        this.id = id;
        this.linear2 = linear2;
        this.priceClose = priceClose;
        this.priceOpen = priceOpen;
        this.priceRem = priceRem;
        this.reason = reason;
        this.reasonDouble = reasonDouble;
        this.side = side;
        this.sideRem = sideRem;
        this.symbol = symbol;
        this.timestamp = timestamp;
        this.transactAmount = transactAmount;
        this.transactCurrency = transactCurrency;
        this.type = type;
        this.volume = volume;
        this.volumeRem = volumeRem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root given to bind, already typed as ConstraintLayout by the cast done
        // there.
        return rootView;
    }

    @NonNull
    public static TradeHistoryItemGrossBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, leaving placement to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradeHistoryItemGrossBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never forwarded to LayoutInflater. The parent only supplies layout
        // params, and addView below does the attaching, which needs a non-null parent when the
        // flag is true.
        View root = inflater.inflate(R.layout.trade_history_item_gross, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind gets the inflated root whether or not it was attached, so the binding always wraps
        // this row and not the parent.
        return bind(root);
    }

    /**
     * Returns a full binding or throws. It never returns null and never builds an object with a
     * missing view.
     */
    @NonNull
    public static TradeHistoryItemGrossBinding bind(@NonNull View rootView) {
        // Each step overwrites this before its lookup, so after a break it identifies the failing
        // id for the message.
        int id;
        // The labeled block acts as a single exit for all twenty-two null checks. Any break goes
        // straight to building the exception below.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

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

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.constraintLayout_price;
            ConstraintLayout constraintLayoutPrice = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutPrice == null) {
                break missingId;
            }

            // Example: if groupRem is missing, arrow, the two asset images and both layouts are
            // found first. id then becomes R.id.groupRem, the check breaks, and the message names
            // groupRem while id, linear2 and every later view go unchecked.
            id = R.id.groupRem;
            Group groupRem = ViewBindings.findChildViewById(rootView, id);
            if (groupRem == null) {
                break missingId;
            }

            id = R.id.id;
            TextView id0 = ViewBindings.findChildViewById(rootView, id);
            if (id0 == null) {
                break missingId;
            }

            id = R.id.linear2;
            ConstraintLayout linear2 = ViewBindings.findChildViewById(rootView, id);
            if (linear2 == null) {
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

            // The lookups that follow mix ids with underscores, such as price_close, and
            // camel-case ids, such as priceRem. Each constant must match its layout id exactly, or
            // that lookup returns null and bind throws.
            id = R.id.priceRem;
            TextView priceRem = ViewBindings.findChildViewById(rootView, id);
            if (priceRem == null) {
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

            id = R.id.sideRem;
            TextView sideRem = ViewBindings.findChildViewById(rootView, id);
            if (sideRem == null) {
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

            id = R.id.volume;
            TextView volume = ViewBindings.findChildViewById(rootView, id);
            if (volume == null) {
                break missingId;
            }

            id = R.id.volumeRem;
            TextView volumeRem = ViewBindings.findChildViewById(rootView, id);
            if (volumeRem == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. Otherwise this cast throws ClassCastException
            // even after all child lookups succeeded.
            return new TradeHistoryItemGrossBinding((ConstraintLayout) rootView, arrow, assetImageFirst,
                    assetImageSecond, constraintLayout, constraintLayoutPrice, groupRem, id0, linear2, priceClose,
                    priceOpen, priceRem, reason, reasonDouble, side, sideRem, symbol, timestamp, transactAmount,
                    transactCurrency, type, volume, volumeRem);
        }
        // Converts the saved numeric id into its resource name for the NullPointerException text,
        // so a missing view is reported by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
