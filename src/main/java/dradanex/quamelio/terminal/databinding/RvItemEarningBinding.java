/*
 * Binds one R.layout.rv_item_earning row: a CardView holding an image and five text views. The
 * inflate overloads build the hierarchy and delegate to bind. bind resolves the six children in a
 * fixed order and creates the instance only when all are present, so every field is non-null
 * afterwards. A missing child ends bind with a NullPointerException naming the first absent id; a
 * root that is not a CardView fails the cast instead.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemEarningBinding implements ViewBinding {
    /**
     * The view passed to bind, narrowed to CardView; getRoot returns it unchanged.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView asset;

    @NonNull
    public final TextView currency;

    @NonNull
    public final TextView currencyTitle;

    @NonNull
    public final TextView region;

    @NonNull
    public final TextView regionTitle;

    @NonNull
    public final TextView symbol;

    private RvItemEarningBinding(@NonNull CardView rootView, @NonNull ImageView asset,
            @NonNull TextView currency, @NonNull TextView currencyTitle, @NonNull TextView region,
            @NonNull TextView regionTitle, @NonNull TextView symbol) {
        this.rootView = rootView;
        this.asset = asset;
        this.currency = currency;
        this.currencyTitle = currencyTitle;
        this.region = region;
        this.regionTitle = regionTitle;
        this.symbol = symbol;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemEarningBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflater applies no parent layout params to the root, and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvItemEarningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the check below, so the same bind path runs whether or not the view
        // joins the parent.
        View root = inflater.inflate(R.layout.rv_item_earning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvItemEarningBinding bind(@NonNull View rootView) {
        int id;
        // Each assignment to id comes before its lookup, which lets the code after the block
        // report the right missing view. When several views are absent, only the first one in this
        // order is ever reached, so reordering these pairs changes which id is reported.
        missingId: {
            id = R.id.asset;
            ImageView asset = ViewBindings.findChildViewById(rootView, id);
            if (asset == null) {
                break missingId;
            }

            id = R.id.currency;
            TextView currency = ViewBindings.findChildViewById(rootView, id);
            if (currency == null) {
                break missingId;
            }

            id = R.id.currencyTitle;
            TextView currencyTitle = ViewBindings.findChildViewById(rootView, id);
            if (currencyTitle == null) {
                break missingId;
            }

            id = R.id.region;
            TextView region = ViewBindings.findChildViewById(rootView, id);
            if (region == null) {
                break missingId;
            }

            id = R.id.regionTitle;
            TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
            if (regionTitle == null) {
                break missingId;
            }

            id = R.id.symbol;
            TextView symbol = ViewBindings.findChildViewById(rootView, id);
            if (symbol == null) {
                break missingId;
            }

            // The cast succeeds only if the layout's root element is a CardView or a subclass of
            // it. Otherwise a ClassCastException is thrown, even though all lookups have passed.
            return new RvItemEarningBinding((CardView) rootView, asset, currency, currencyTitle, region, regionTitle,
                    symbol);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
