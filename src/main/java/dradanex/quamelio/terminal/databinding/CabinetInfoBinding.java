/*
 * Binds the cabinet_info layout to typed final fields: a ConstraintLayout holding a progress bar,
 * a RoundedTabsView tab bar, a connection-lost TextView and a ViewPager2. inflate creates the tree
 * from the layout and passes its root to bind. bind requires all four children and throws an
 * exception naming the first absent one. Callers reach the children through the fields and the
 * container through getRoot.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.RoundedTabsView;

public final class CabinetInfoBinding implements ViewBinding {

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RoundedTabsView tabBar;

    @NonNull
    public final TextView tvInternetConnectionIsLost;

    @NonNull
    public final ViewPager2 viewpager;

    private CabinetInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar, @NonNull RoundedTabsView tabBar, @NonNull TextView tvInternetConnectionIsLost, @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.tabBar = tabBar;
        this.tvInternetConnectionIsLost = tvInternetConnectionIsLost;
        this.viewpager = viewpager;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CabinetInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CabinetInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout root is returned. addView attaches it only on request,
        // using the layout params parent supplied.
        View result = inflater.inflate(R.layout.cabinet_info, parent, false);
        if (attachToParent) {
            parent.addView(result);
        }
        return bind(result);
    }

    @NonNull
    public static CabinetInfoBinding bind(@NonNull View rootView) {
        // Lookups run in the order progressBar, tab_bar, tvInternetConnectionIsLost, viewpager.
        // The field tabBar comes from ID tab_bar, so renaming either one requires updating this
        // lookup.
        int i = R.id.progressBar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
        if(progressBar != null) {
            i = R.id.tab_bar;
            RoundedTabsView roundedTabsView = (RoundedTabsView) ViewBindings.findChildViewById(rootView, R.id.tab_bar);
            if(roundedTabsView != null) {
                i = R.id.tvInternetConnectionIsLost;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvInternetConnectionIsLost);
                if(textView != null) {
                    i = R.id.viewpager;
                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.viewpager);
                    if(viewPager2 != null) {
                        // The root is cast only here, after every child is found. A root of
                        // another type with all children present therefore fails with
                        // ClassCastException.
                        return new CabinetInfoBinding((ConstraintLayout)rootView, progressBar, roundedTabsView, textView, viewPager2);
                    }
                }
            }
        }
        // i holds whichever of the four IDs was being looked up when a null came back.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
}
