/*
 * Holds typed references to the views of the balance_summary layout. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up each child by ID and either returns a
 * binding holding them or throws an exception naming the first required ID it could not find.
 * Every field is final and set once in the private constructor, so instances come only from
 * inflate or bind. getRoot returns the same view that is stored as rowItemBody.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class BalanceSummaryBinding implements ViewBinding {

    @NonNull
    public final TextView balance;

    @NonNull
    public final TextView equity;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final Guideline guideline4;

    @NonNull
    public final Guideline guideline5;

    @NonNull
    public final Guideline guideline6;

    @NonNull
    public final TextView margin;

    @NonNull
    public final TextView marginAvailable;

    @NonNull
    public final TextView marginLevel;

    @NonNull
    public final TextView netPL;

    @NonNull
    public final ConstraintLayout netPLLine;

    /**
     * bind passes the root view itself here, so rowItemBody and getRoot() refer to the same
     * object.
     */
    @NonNull
    public final View rowItemBody;

    /**
     * The view given to bind. getRoot returns it, and it is never replaced.
     */
    @NonNull
    private final View rootView;

    /**
     * Only bind calls this, after its required lookups have succeeded. Each argument is stored as
     * given, so the parameter order must stay in step with the call in bind.
     */
    private BalanceSummaryBinding(@NonNull View rootView, @NonNull TextView balance, @NonNull TextView equity, @NonNull Guideline guideline, @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4, @NonNull Guideline guideline5, @NonNull Guideline guideline6, @NonNull TextView margin, @NonNull TextView marginAvailable, @NonNull TextView marginLevel, @NonNull TextView netPL, @NonNull ConstraintLayout netPLLine, @NonNull View rowItemBody) {
        this.rootView = rootView;
        this.balance = balance;
        this.equity = equity;
        this.guideline = guideline;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.guideline5 = guideline5;
        this.guideline6 = guideline6;
        this.margin = margin;
        this.marginAvailable = marginAvailable;
        this.marginLevel = marginLevel;
        this.netPL = netPL;
        this.netPLLine = netPLLine;
        this.rowItemBody = rowItemBody;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BalanceSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BalanceSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so the inflater uses parent only to build the
        // root's layout params and returns the inflated view rather than the parent. The explicit
        // addView below does the attaching.
        View result = inflater.inflate(R.layout.balance_summary, parent, false);
        if (attachToParent) {
            parent.addView(result);
        }
        // bind runs after any attach, so a missing child throws only after the view has already
        // been added to parent.
        return bind(result);
    }

    @NonNull
    public static BalanceSummaryBinding bind(@NonNull View rootView) {
        // i always holds the ID of the lookup in progress, so the throw at the end reports the
        // view that came back null. For example, if balance and equity are found but guideline1 is
        // missing, i is R.id.guideline1 when control falls out of the nesting, and no later IDs
        // are looked up.
        int i = R.id.balance;
        TextView balance = (TextView) ViewBindings.findChildViewById(rootView, R.id.balance);
        if(balance != null) {
            i = R.id.equity;
            TextView equity = (TextView) ViewBindings.findChildViewById(rootView, R.id.equity);
            if(equity != null) {
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);
                i = R.id.guideline1;
                Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline1);
                if(guideline1 != null) {
                    i = R.id.guideline2;
                    Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline2);
                    if(guideline2 != null) {
                        i = R.id.guideline3;
                        Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline3);
                        if(guideline3 != null) {
                            i = R.id.guideline4;
                            Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline4);
                            if(guideline4 != null) {
                                i = R.id.guideline5;
                                Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline5);
                                if(guideline5 != null) {
                                    i = R.id.guideline6;
                                    Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline6);
                                    if(guideline6 != null) {
                                        i = R.id.margin;
                                        TextView margin = (TextView) ViewBindings.findChildViewById(rootView, R.id.margin);
                                        if(margin != null) {
                                            i = R.id.margin_available;
                                            TextView marginAvailable = (TextView) ViewBindings.findChildViewById(rootView, R.id.margin_available);
                                            if(marginAvailable != null) {
                                                i = R.id.margin_level;
                                                TextView marginLevel = (TextView) ViewBindings.findChildViewById(rootView, R.id.margin_level);
                                                if(marginLevel != null) {
                                                    i = R.id.netPL;
                                                    TextView netPL = (TextView) ViewBindings.findChildViewById(rootView, R.id.netPL);
                                                    if(netPL != null) {
                                                        i = R.id.netPLLine;
                                                        // netPLLine is the last lookup. Only when it and
                                                        // every earlier checked view are non-null is the
                                                        // binding built.
                                                        ConstraintLayout netPLLine = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.netPLLine);
                                                        if(netPLLine != null) {
                                                            // rootView is passed twice, once as the root and
                                                            // once as rowItemBody.
                                                            return new BalanceSummaryBinding(rootView, balance, equity, guideline, guideline1, guideline2, guideline3, guideline4, guideline5, guideline6, margin, marginAvailable, marginLevel, netPL, netPLLine, rootView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a checked lookup returned null. getResourceName turns the integer ID into
        // its full resource name, so the message names the view, e.g. one ending in
        // id/margin_level if that lookup failed.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
}
