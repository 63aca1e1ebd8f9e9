/*
 * Binds the charts_list_item layout, one row of a chart list with a ConstraintLayout root. bind
 * looks up nine required children and four that may be missing (dash2, lastContainer, lastPrice,
 * lastVolume), and the root itself fills the container field without a lookup. Required lookups
 * set id before searching and break on null, while the optional ones skip both steps, so a missing
 * optional view leaves its field null and never appears in the error. Callers must null-check the
 * four optional fields; the other fields are non-null on any returned binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.SimpleChartImage;

public final class ChartsListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView assetImageFirst;

    @NonNull
    public final ImageView assetImageSecond;

    @NonNull
    public final SimpleChartImage chart;

    /**
     * Same object as the root returned by getRoot, not a separate child view.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView dailyChange;

    @NonNull
    public final View dash1;

    /**
     * Null when the layout has no dash2 view; unlike dash1, its absence does not stop bind.
     */
    @Nullable
    public final View dash2;

    @NonNull
    public final ImageView imgMore;

    /**
     * lastContainer, lastPrice and lastVolume are looked up independently, so any one can be null
     * while the others are present.
     */
    @Nullable
    public final LinearLayout lastContainer;

    @Nullable
    public final TextView lastPrice;

    @Nullable
    public final TextView lastVolume;

    @NonNull
    public final TextView symbol;

    @NonNull
    public final TextView symbolPrice;

    @NonNull
    public final TextView symbolProp;

    private ChartsListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
            @NonNull SimpleChartImage chart, @NonNull ConstraintLayout container,
            @NonNull TextView dailyChange, @NonNull View dash1, @Nullable View dash2,
            @NonNull ImageView imgMore, @Nullable LinearLayout lastContainer,
            @Nullable TextView lastPrice, @Nullable TextView lastVolume, @NonNull TextView symbol,
            @NonNull TextView symbolPrice, @NonNull TextView symbolProp) {
        this.rootView = rootView;
        this.assetImageFirst = assetImageFirst;
        this.assetImageSecond = assetImageSecond;
        this.chart = chart;
        this.container = container;
        this.dailyChange = dailyChange;
        this.dash1 = dash1;
        this.dash2 = dash2;
        this.imgMore = imgMore;
        this.lastContainer = lastContainer;
        this.lastPrice = lastPrice;
        this.lastVolume = lastVolume;
        this.symbol = symbol;
        this.symbolPrice = symbolPrice;
        this.symbolProp = symbolProp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChartsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChartsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches; with attachToParent true the root is added by addView, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.charts_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChartsListItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing required view.
        int id;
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

            id = R.id.chart;
            SimpleChartImage chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            // Takes the root itself rather than searching for a child; the cast throws
            // ClassCastException before any remaining lookup if the root is not a
            // ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.daily_change;
            TextView dailyChange = ViewBindings.findChildViewById(rootView, id);
            if (dailyChange == null) {
                break missingId;
            }

            id = R.id.dash1;
            View dash1 = ViewBindings.findChildViewById(rootView, id);
            if (dash1 == null) {
                break missingId;
            }

            // id is not updated for optional lookups; it is set again before the next required
            // check, so an error always names a required view.
            View dash2 = ViewBindings.findChildViewById(rootView, R.id.dash2);

            id = R.id.img_more;
            ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }

            LinearLayout lastContainer = ViewBindings.findChildViewById(rootView, R.id.lastContainer);
            TextView lastPrice = ViewBindings.findChildViewById(rootView, R.id.lastPrice);
            TextView lastVolume = ViewBindings.findChildViewById(rootView, R.id.lastVolume);

            // Example: if imgMore exists but symbol_price is absent, the checks pass through
            // symbol and break with id set to R.id.symbol_price, whether or not lastPrice or
            // lastVolume were found.
            id = R.id.symbol;
            TextView symbol = ViewBindings.findChildViewById(rootView, id);
            if (symbol == null) {
                break missingId;
            }

            id = R.id.symbol_price;
            TextView symbolPrice = ViewBindings.findChildViewById(rootView, id);
            if (symbolPrice == null) {
                break missingId;
            }

            id = R.id.symbol_prop;
            TextView symbolProp = ViewBindings.findChildViewById(rootView, id);
            if (symbolProp == null) {
                break missingId;
            }

            return new ChartsListItemBinding((ConstraintLayout) rootView, assetImageFirst,
                    assetImageSecond, chart, container, dailyChange, dash1, dash2, imgMore,
                    lastContainer, lastPrice, lastVolume, symbol, symbolPrice, symbolProp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
