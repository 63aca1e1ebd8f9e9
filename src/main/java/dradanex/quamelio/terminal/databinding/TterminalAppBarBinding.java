/*
 * Binds the tterminal_app_bar layout, whose root must be a RelativeLayout, to twelve typed view
 * fields. inflate creates the view tree and passes it on to bind. bind resolves every field by id
 * in a fixed order and stops at the first one not found, throwing a NullPointerException that
 * names it. All fields are required, so none is null once the binding is constructed. getRoot
 * returns the root itself, which is not among the twelve fields.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;

public final class TterminalAppBarBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot; bind obtains it by casting the view it was given,
     * not by an id search.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TextView appBarTitle;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final LinearLayout lineNight;

    @NonNull
    public final ImageView offlineLine;

    @NonNull
    public final TextView portfolioLeft;

    @NonNull
    public final TextView portfolioRight;

    @NonNull
    public final TextView portfolioRight2;

    @NonNull
    public final AlertSpinner portfolioSpinner;

    @NonNull
    public final RelativeLayout portfolioToolbar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AlertSpinner toolbarSpinner;

    private TterminalAppBarBinding(@NonNull RelativeLayout rootView,
                                   @NonNull AppBarLayout appBarLayout, @NonNull TextView appBarTitle,
                                   @NonNull FrameLayout contentFrame, @NonNull LinearLayout lineNight,
                                   @NonNull ImageView offlineLine, @NonNull TextView portfolioLeft,
                                   @NonNull TextView portfolioRight, @NonNull TextView portfolioRight2,
                                   @NonNull AlertSpinner portfolioSpinner,
                                   @NonNull RelativeLayout portfolioToolbar, @NonNull Toolbar toolbar,
                                   @NonNull AlertSpinner toolbarSpinner) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.appBarTitle = appBarTitle;
        this.contentFrame = contentFrame;
        this.lineNight = lineNight;
        this.offlineLine = offlineLine;
        this.portfolioLeft = portfolioLeft;
        this.portfolioRight = portfolioRight;
        this.portfolioRight2 = portfolioRight2;
        this.portfolioSpinner = portfolioSpinner;
        this.portfolioToolbar = portfolioToolbar;
        this.toolbar = toolbar;
        this.toolbarSpinner = toolbarSpinner;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: the root is left unattached, and no parent contributes
     * layout parameters for it.
     */
    @NonNull
    public static TterminalAppBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TterminalAppBarBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the new root, not parent, and bind can
        // cast that root to RelativeLayout. When a parent is given, it still supplies the root's
        // layout parameters.
        View root = inflater.inflate(R.layout.tterminal_app_bar, parent, false);
        // When this is true, parent must be non-null, since it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TterminalAppBarBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so on failure it holds the id that came back null. The
        // order below therefore decides which missing view is reported when several are absent.
        int id;
        missingId:
        {
            // findChildViewById searches each child's subtree but not the root itself, so these
            // views may sit at any depth below the root.
            id = R.id.app_bar_layout;
            // findChildViewById is generic, so the type is checked at this assignment: a view with
            // this id but of another class throws ClassCastException rather than giving null.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.app_bar_title;
            TextView appBarTitle = ViewBindings.findChildViewById(rootView, id);
            if (appBarTitle == null) {
                break missingId;
            }

            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.lineNight;
            LinearLayout lineNight = ViewBindings.findChildViewById(rootView, id);
            if (lineNight == null) {
                break missingId;
            }

            id = R.id.offline_line;
            ImageView offlineLine = ViewBindings.findChildViewById(rootView, id);
            if (offlineLine == null) {
                break missingId;
            }

            id = R.id.portfolio_left;
            TextView portfolioLeft = ViewBindings.findChildViewById(rootView, id);
            if (portfolioLeft == null) {
                break missingId;
            }

            id = R.id.portfolio_right;
            TextView portfolioRight = ViewBindings.findChildViewById(rootView, id);
            if (portfolioRight == null) {
                break missingId;
            }

            id = R.id.portfolio_right2;
            TextView portfolioRight2 = ViewBindings.findChildViewById(rootView, id);
            if (portfolioRight2 == null) {
                break missingId;
            }

            id = R.id.portfolio_spinner;
            AlertSpinner portfolioSpinner = ViewBindings.findChildViewById(rootView, id);
            if (portfolioSpinner == null) {
                break missingId;
            }

            id = R.id.portfolio_toolbar;
            RelativeLayout portfolioToolbar = ViewBindings.findChildViewById(rootView, id);
            if (portfolioToolbar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_spinner;
            AlertSpinner toolbarSpinner = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSpinner == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded. The cast throws ClassCastException
            // if the given root is not a RelativeLayout, which is discovered only after every
            // lookup has run.
            return new TterminalAppBarBinding((RelativeLayout) rootView, appBarLayout, appBarTitle,
                    contentFrame, lineNight, offlineLine, portfolioLeft, portfolioRight,
                    portfolioRight2, portfolioSpinner, portfolioToolbar, toolbar, toolbarSpinner);
        }
        // For example, if offline_line is absent, id still holds R.id.offline_line here, and the
        // message ends with id/offline_line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
