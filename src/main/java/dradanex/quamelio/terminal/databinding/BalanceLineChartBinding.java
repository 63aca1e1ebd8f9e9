/*
 * Binds the balance_line_chart layout to typed fields so callers reach its views without repeated
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind finds eight
 * required children beneath the root, throws on the first one absent, and only then calls the
 * private constructor. The root stays private and is reached through getRoot.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.alert.AssetSpinner;
import quamelio.terminal.common.ui.AdjustableTextView;

/**
 * Instances come only from bind, since the constructor is private, and the final fields keep each
 * binding tied to the views it was built with.
 */
@SuppressWarnings("unused")
public final class BalanceLineChartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AdjustableTextView amount;

    @NonNull
    public final Guideline center;

    @NonNull
    public final AssetSpinner currSpinner;

    @NonNull
    public final RecyclerView listHorizontal;

    @NonNull
    public final RecyclerView listVertical;

    @NonNull
    public final LinearLayout llTotalAmount;

    @NonNull
    public final ConstraintLayout topContainer;

    @NonNull
    public final AlertSpinner typeSpinner;

    private BalanceLineChartBinding(@NonNull ConstraintLayout rootView,
            @NonNull AdjustableTextView amount, @NonNull Guideline center,
            @NonNull AssetSpinner currSpinner, @NonNull RecyclerView listHorizontal,
            @NonNull RecyclerView listVertical, @NonNull LinearLayout llTotalAmount,
            @NonNull ConstraintLayout topContainer, @NonNull AlertSpinner typeSpinner) {
        this.rootView = rootView;
        this.amount = amount;
        this.center = center;
        this.currSpinner = currSpinner;
        this.listHorizontal = listHorizontal;
        this.listVertical = listVertical;
        this.llTotalAmount = llTotalAmount;
        this.topContainer = topContainer;
        this.typeSpinner = typeSpinner;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BalanceLineChartBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from any container and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BalanceLineChartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater returns the layout's own root rather than the parent, which
        // is the view bind expects; the parent is still used to build layout params.
        View root = inflater.inflate(R.layout.balance_line_chart, parent, false);
        // Attachment is done by hand after inflation; attachToParent true with a null parent
        // throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BalanceLineChartBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing ends in an exception naming its ID.
        int id;
        // id is set before each lookup, so after a break it names the view that failed. Example:
        // with currSpinner absent, amount and center pass, id holds R.id.currSpinner, and
        // listHorizontal onward are never searched.
        missingId: {
            id = R.id.amount;
            // The generic result is cast to the declared type, so a view with this ID but another
            // class throws ClassCastException instead of counting as missing.
            AdjustableTextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.center;
            Guideline center = ViewBindings.findChildViewById(rootView, id);
            if (center == null) {
                break missingId;
            }

            id = R.id.currSpinner;
            AssetSpinner currSpinner = ViewBindings.findChildViewById(rootView, id);
            if (currSpinner == null) {
                break missingId;
            }

            id = R.id.listHorizontal;
            RecyclerView listHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (listHorizontal == null) {
                break missingId;
            }

            id = R.id.listVertical;
            RecyclerView listVertical = ViewBindings.findChildViewById(rootView, id);
            if (listVertical == null) {
                break missingId;
            }

            id = R.id.ll_total_amount;
            LinearLayout llTotalAmount = ViewBindings.findChildViewById(rootView, id);
            if (llTotalAmount == null) {
                break missingId;
            }

            id = R.id.topContainer;
            ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            id = R.id.typeSpinner;
            AlertSpinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (typeSpinner == null) {
                break missingId;
            }

            // Requires the layout's root to be a ConstraintLayout; any other root type throws
            // ClassCastException, and only after all eight lookups succeed.
            return new BalanceLineChartBinding((ConstraintLayout) rootView, amount, center,
                    currSpinner, listHorizontal, listVertical, llTotalAmount, topContainer,
                    typeSpinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the package:type/entry form, so in the example above the message
        // ends in id/currSpinner.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
