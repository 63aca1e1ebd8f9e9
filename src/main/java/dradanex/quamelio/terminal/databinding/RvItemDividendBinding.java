/*
 * Binds one R.layout.rv_item_dividend row. The inflate overloads create the hierarchy, and bind
 * resolves eleven children by id before the private constructor stores them. One of those children
 * is an included layout, which is wrapped in its own RvItemCurrencySmallRoundedBinding.
 * Construction happens only after every lookup succeeds, so each public field is non-null for the
 * life of the binding. The root must be a CardView, and the first id that cannot be found is
 * reported in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemDividendBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * A ConstraintLayout helper rather than a visible widget, but still required: bind fails if
     * its id is absent from the layout.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * A nested binding for the included currency layout rather than a raw view; its children are
     * reached through this binding's own fields.
     */
    @NonNull
    public final RvItemCurrencySmallRoundedBinding currency;

    @NonNull
    public final TextView fee;

    @NonNull
    public final TextView feeLabel;

    @NonNull
    public final TextView fullName;

    @NonNull
    public final TextView isin;

    @NonNull
    public final TextView isinLabel;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView tax;

    @NonNull
    public final TextView taxLabel;

    /**
     * Called only from bind, after every lookup has succeeded, so none of these arguments is null.
     */
    private RvItemDividendBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
            @NonNull RvItemCurrencySmallRoundedBinding currency, @NonNull TextView fee,
            @NonNull TextView feeLabel, @NonNull TextView fullName, @NonNull TextView isin,
            @NonNull TextView isinLabel, @NonNull ImageView logo, @NonNull TextView name,
            @NonNull TextView tax, @NonNull TextView taxLabel) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.currency = currency;
        this.fee = fee;
        this.feeLabel = feeLabel;
        this.fullName = fullName;
        this.isin = isin;
        this.isinLabel = isinLabel;
        this.logo = logo;
        this.name = name;
        this.tax = tax;
        this.taxLabel = taxLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemDividendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvItemDividendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params to the inflater; attaching is deferred to the
        // check below, which calls addView directly and so needs a non-null parent.
        View root = inflater.inflate(R.layout.rv_item_dividend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvItemDividendBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id searched last, so a break sends that id to the error path. For
        // example, if barrier is found but currency is missing, id is R.id.currency and the
        // message ends with that resource's name.
        missingId: {
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.currency;
            // Looked up as a plain View because the included layout decides its own root type;
            // only the binding built from it is kept.
            View currency = ViewBindings.findChildViewById(rootView, id);
            if (currency == null) {
                break missingId;
            }
            // Runs only after the null check above. Any exception thrown by the nested bind passes
            // straight out of this method, since nothing here catches it.
            RvItemCurrencySmallRoundedBinding binding_currency = RvItemCurrencySmallRoundedBinding.bind(currency);

            id = R.id.fee;
            TextView fee = ViewBindings.findChildViewById(rootView, id);
            if (fee == null) {
                break missingId;
            }

            id = R.id.feeLabel;
            TextView feeLabel = ViewBindings.findChildViewById(rootView, id);
            if (feeLabel == null) {
                break missingId;
            }

            id = R.id.fullName;
            TextView fullName = ViewBindings.findChildViewById(rootView, id);
            if (fullName == null) {
                break missingId;
            }

            id = R.id.isin;
            TextView isin = ViewBindings.findChildViewById(rootView, id);
            if (isin == null) {
                break missingId;
            }

            id = R.id.isinLabel;
            TextView isinLabel = ViewBindings.findChildViewById(rootView, id);
            if (isinLabel == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.tax;
            TextView tax = ViewBindings.findChildViewById(rootView, id);
            if (tax == null) {
                break missingId;
            }

            id = R.id.taxLabel;
            TextView taxLabel = ViewBindings.findChildViewById(rootView, id);
            if (taxLabel == null) {
                break missingId;
            }

            return new RvItemDividendBinding((CardView) rootView, barrier, binding_currency, fee, feeLabel, fullName,
                    isin, isinLabel, logo, name, tax, taxLabel);
        }
        // getResourceName gives the package-qualified entry name, so the message names the id
        // instead of showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
