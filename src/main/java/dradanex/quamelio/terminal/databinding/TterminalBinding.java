/*
 * Binds the tterminal layout, whose root must be a DrawerLayout, to thirteen typed fields. inflate
 * creates the views unattached, optionally adds them to a parent, and passes the root to bind.
 * bind checks the required ids one by one and either builds the binding or throws a
 * NullPointerException naming the first missing id. The root is stored twice: as the private
 * rootView returned by getRoot and as the public drawerLayout, so both refer to one DrawerLayout.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.AdjustableTextView;
import quamelio.terminal.common.ui.TintableImageView;

public final class TterminalBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final RelativeLayout drawerContainer;

    /**
     * Same instance as rootView; bind fills it by casting the root rather than by id, because the
     * child search never returns the root.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final TextView drawerName;

    @NonNull
    public final AdjustableTextView drawerServer;

    @NonNull
    public final ImageView drawerStatus;

    @NonNull
    public final ListView leftDrawer;

    @NonNull
    public final LinearLayout line1;

    @NonNull
    public final LinearLayout line2;

    @NonNull
    public final ConstraintLayout menuAccounts;

    @NonNull
    public final TintableImageView menuItemIcon;

    @NonNull
    public final LinearLayout traffic;

    @NonNull
    public final TextView trafficLabel;

    @NonNull
    public final TextView trafficValues;

    private TterminalBinding(@NonNull DrawerLayout rootView,
                             @NonNull RelativeLayout drawerContainer, @NonNull DrawerLayout drawerLayout,
                             @NonNull TextView drawerName, @NonNull AdjustableTextView drawerServer,
                             @NonNull ImageView drawerStatus, @NonNull ListView leftDrawer,
                             @NonNull LinearLayout line1, @NonNull LinearLayout line2,
                             @NonNull ConstraintLayout menuAccounts,
                             @NonNull TintableImageView menuItemIcon, @NonNull LinearLayout traffic,
                             @NonNull TextView trafficLabel, @NonNull TextView trafficValues) {
        this.rootView = rootView;
        this.drawerContainer = drawerContainer;
        this.drawerLayout = drawerLayout;
        this.drawerName = drawerName;
        this.drawerServer = drawerServer;
        this.drawerStatus = drawerStatus;
        this.leftDrawer = leftDrawer;
        this.line1 = line1;
        this.line2 = line2;
        this.menuAccounts = menuAccounts;
        this.menuItemIcon = menuItemIcon;
        this.traffic = traffic;
        this.trafficLabel = trafficLabel;
        this.trafficValues = trafficValues;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TterminalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TterminalBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the call returns the DrawerLayout root itself;
        // a given parent only supplies layout parameters here.
        View root = inflater.inflate(R.layout.tterminal, parent, false);
        // The root is attached by hand after inflation, so parent must then be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TterminalBinding bind(@NonNull View rootView) {
        // Holds the id being checked so that the code after the labeled block can report it; each
        // required lookup assigns it first.
        int id;
        missingId:
        {
            id = R.id.drawerContainer;
            // Lookups search the root's children and their subtrees, so a matching view may be
            // nested at any depth, and the first match in child order wins.
            RelativeLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
            if (drawerContainer == null) {
                break missingId;
            }

            // This cast comes after the drawerContainer check. A root that is not a DrawerLayout
            // throws ClassCastException here, but only when drawerContainer was found; otherwise
            // the missing-view error comes first.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.drawerName;
            TextView drawerName = ViewBindings.findChildViewById(rootView, id);
            if (drawerName == null) {
                break missingId;
            }

            id = R.id.drawerServer;
            // The AdjustableTextView type is checked at this assignment; a view with this id but
            // of another class throws ClassCastException instead of giving null.
            AdjustableTextView drawerServer = ViewBindings.findChildViewById(rootView, id);
            if (drawerServer == null) {
                break missingId;
            }

            id = R.id.drawerStatus;
            ImageView drawerStatus = ViewBindings.findChildViewById(rootView, id);
            if (drawerStatus == null) {
                break missingId;
            }

            id = R.id.left_drawer;
            ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawer == null) {
                break missingId;
            }

            id = R.id.line1;
            LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.menuAccounts;
            ConstraintLayout menuAccounts = ViewBindings.findChildViewById(rootView, id);
            if (menuAccounts == null) {
                break missingId;
            }

            id = R.id.menu_item_icon;
            TintableImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (menuItemIcon == null) {
                break missingId;
            }

            id = R.id.traffic;
            LinearLayout traffic = ViewBindings.findChildViewById(rootView, id);
            if (traffic == null) {
                break missingId;
            }

            id = R.id.traffic_label;
            TextView trafficLabel = ViewBindings.findChildViewById(rootView, id);
            if (trafficLabel == null) {
                break missingId;
            }

            id = R.id.traffic_values;
            TextView trafficValues = ViewBindings.findChildViewById(rootView, id);
            if (trafficValues == null) {
                break missingId;
            }

            // Reached only after all twelve id lookups returned non-null, so every field of the
            // new binding is non-null.
            return new TterminalBinding((DrawerLayout) rootView, drawerContainer, drawerLayout,
                    drawerName, drawerServer, drawerStatus, leftDrawer, line1, line2, menuAccounts,
                    menuItemIcon, traffic, trafficLabel, trafficValues);
        }
        // Example: with every view present except traffic_values, the last lookup fails and id is
        // R.id.traffic_values. getResourceName gives the package:type/name form, so the message
        // ends with id/traffic_values.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
