/*
 * Binds one R.layout.rv_item_ipo card that holds twenty-four required children. Most are text
 * views paired as a value and its label; the rest are two image views, a Barrier and two inner
 * ConstraintLayout containers. The inflate overloads build the hierarchy and pass it to bind,
 * which looks up every child by id in alphabetical field order. The private constructor is called
 * only when all are found, so every public field is non-null. If a layout change removes or
 * renames any of these ids, bind throws a NullPointerException naming the first one missing.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemIpoBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView amount;

    @NonNull
    public final TextView amountLabel;

    /**
     * A layout helper that positions other children. bind still requires it, so removing it from
     * the layout breaks binding even though it draws nothing itself.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final TextView cik;

    @NonNull
    public final TextView cikLabel;

    /**
     * Found by id inside the card, so it is a child container separate from rootView; the same
     * applies to nameContainer.
     */
    @NonNull
    public final ConstraintLayout currContainer;

    @NonNull
    public final TextView currency;

    @NonNull
    public final ImageView currencyLogo;

    @NonNull
    public final TextView filDate;

    @NonNull
    public final TextView filDateLabel;

    @NonNull
    public final TextView fullName;

    @NonNull
    public final TextView highPrice;

    @NonNull
    public final TextView highPriceLabel;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView lowPrice;

    @NonNull
    public final TextView lowPriceLabel;

    @NonNull
    public final TextView market;

    @NonNull
    public final TextView marketLabel;

    @NonNull
    public final TextView name;

    @NonNull
    public final ConstraintLayout nameContainer;

    @NonNull
    public final TextView percentOffered;

    @NonNull
    public final TextView percentOfferedLabel;

    @NonNull
    public final TextView shares;

    @NonNull
    public final TextView sharesLabel;

    /**
     * Twenty-four children plus the root, passed in field order. Most share the TextView type, so
     * swapping two same-typed arguments in bind would still compile but fill the wrong fields.
     */
    private RvItemIpoBinding(@NonNull CardView rootView, @NonNull TextView amount,
            @NonNull TextView amountLabel, @NonNull Barrier barrier, @NonNull TextView cik,
            @NonNull TextView cikLabel, @NonNull ConstraintLayout currContainer,
            @NonNull TextView currency, @NonNull ImageView currencyLogo, @NonNull TextView filDate,
            @NonNull TextView filDateLabel, @NonNull TextView fullName, @NonNull TextView highPrice,
            @NonNull TextView highPriceLabel, @NonNull ImageView logo, @NonNull TextView lowPrice,
            @NonNull TextView lowPriceLabel, @NonNull TextView market, @NonNull TextView marketLabel,
            @NonNull TextView name, @NonNull ConstraintLayout nameContainer,
            @NonNull TextView percentOffered, @NonNull TextView percentOfferedLabel,
            @NonNull TextView shares, @NonNull TextView sharesLabel) {
        this.rootView = rootView;
        this.amount = amount;
        this.amountLabel = amountLabel;
        this.barrier = barrier;
        this.cik = cik;
        this.cikLabel = cikLabel;
        this.currContainer = currContainer;
        this.currency = currency;
        this.currencyLogo = currencyLogo;
        this.filDate = filDate;
        this.filDateLabel = filDateLabel;
        this.fullName = fullName;
        this.highPrice = highPrice;
        this.highPriceLabel = highPriceLabel;
        this.logo = logo;
        this.lowPrice = lowPrice;
        this.lowPriceLabel = lowPriceLabel;
        this.market = market;
        this.marketLabel = marketLabel;
        this.name = name;
        this.nameContainer = nameContainer;
        this.percentOffered = percentOffered;
        this.percentOfferedLabel = percentOfferedLabel;
        this.shares = shares;
        this.sharesLabel = sharesLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemIpoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvItemIpoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attachment is always done by the addView
        // below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.rv_item_ipo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvItemIpoBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the first missing view. For
        // example, if the first twelve lookups succeed and highPriceLabel is missing, id is
        // R.id.highPriceLabel at the break and the message names it. Later ids such as logo are
        // never searched.
        missingId: {
            id = R.id.amount;
            TextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.amountLabel;
            TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
            if (amountLabel == null) {
                break missingId;
            }

            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.cik;
            TextView cik = ViewBindings.findChildViewById(rootView, id);
            if (cik == null) {
                break missingId;
            }

            id = R.id.cikLabel;
            TextView cikLabel = ViewBindings.findChildViewById(rootView, id);
            if (cikLabel == null) {
                break missingId;
            }

            id = R.id.currContainer;
            // The typed assignment inserts a cast from the generic lookup, so a view with this id
            // but of another type throws a ClassCastException instead of taking the missing-id
            // path.
            ConstraintLayout currContainer = ViewBindings.findChildViewById(rootView, id);
            if (currContainer == null) {
                break missingId;
            }

            id = R.id.currency;
            TextView currency = ViewBindings.findChildViewById(rootView, id);
            if (currency == null) {
                break missingId;
            }

            id = R.id.currencyLogo;
            ImageView currencyLogo = ViewBindings.findChildViewById(rootView, id);
            if (currencyLogo == null) {
                break missingId;
            }

            id = R.id.filDate;
            TextView filDate = ViewBindings.findChildViewById(rootView, id);
            if (filDate == null) {
                break missingId;
            }

            id = R.id.filDateLabel;
            TextView filDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (filDateLabel == null) {
                break missingId;
            }

            id = R.id.fullName;
            TextView fullName = ViewBindings.findChildViewById(rootView, id);
            if (fullName == null) {
                break missingId;
            }

            id = R.id.highPrice;
            TextView highPrice = ViewBindings.findChildViewById(rootView, id);
            if (highPrice == null) {
                break missingId;
            }

            id = R.id.highPriceLabel;
            TextView highPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (highPriceLabel == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.lowPrice;
            TextView lowPrice = ViewBindings.findChildViewById(rootView, id);
            if (lowPrice == null) {
                break missingId;
            }

            id = R.id.lowPriceLabel;
            TextView lowPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (lowPriceLabel == null) {
                break missingId;
            }

            id = R.id.market;
            TextView market = ViewBindings.findChildViewById(rootView, id);
            if (market == null) {
                break missingId;
            }

            id = R.id.marketLabel;
            TextView marketLabel = ViewBindings.findChildViewById(rootView, id);
            if (marketLabel == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nameContainer;
            ConstraintLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
            if (nameContainer == null) {
                break missingId;
            }

            id = R.id.percentOffered;
            TextView percentOffered = ViewBindings.findChildViewById(rootView, id);
            if (percentOffered == null) {
                break missingId;
            }

            id = R.id.percentOfferedLabel;
            TextView percentOfferedLabel = ViewBindings.findChildViewById(rootView, id);
            if (percentOfferedLabel == null) {
                break missingId;
            }

            id = R.id.shares;
            TextView shares = ViewBindings.findChildViewById(rootView, id);
            if (shares == null) {
                break missingId;
            }

            id = R.id.sharesLabel;
            TextView sharesLabel = ViewBindings.findChildViewById(rootView, id);
            if (sharesLabel == null) {
                break missingId;
            }

            // Reached only after all twenty-four checks pass. The CardView cast can still fail if
            // the layout's root element changes type.
            return new RvItemIpoBinding((CardView) rootView, amount, amountLabel, barrier, cik, cikLabel, currContainer,
                    currency, currencyLogo, filDate, filDateLabel, fullName, highPrice, highPriceLabel, logo, lowPrice,
                    lowPriceLabel, market, marketLabel, name, nameContainer, percentOffered, percentOfferedLabel,
                    shares, sharesLabel);
        }
        // Reached only through a break, when id holds the first missing child's id; it is resolved
        // to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
