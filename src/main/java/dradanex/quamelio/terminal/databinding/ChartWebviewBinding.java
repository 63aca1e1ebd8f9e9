/*
 * Binds the chart_webview layout: a ConstraintLayout root holding a WebView for the chart, two
 * progress bars, a depth container, message and refresh text views, a sub-screen layout and a help
 * toolbar with its button. Both inflate methods inflate that layout without attaching and then run
 * bind, which checks ten required children one after another and stops at the first absent one. A
 * returned binding therefore has every field non-null, and the root must be a ConstraintLayout.
 * None of the lookups is optional, so any layout used with this class must contain all ten ids.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.charts.depth.DepthContainer;
import quamelio.terminal.common.ui.RoundedStrokeLinearLayout;
import quamelio.terminal.common.ui.TintableImageView;

public final class ChartWebviewBinding implements ViewBinding {
    /**
     * Also the type returned by getRoot; subScreen is a separate ConstraintLayout found by id
     * among the root's children.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView chartSubTitle;

    @NonNull
    public final WebView chartView;

    /**
     * chartViewProgressBar and progressBar are two distinct ProgressBar views found under
     * different ids; showing or hiding one does not affect the other.
     */
    @NonNull
    public final ProgressBar chartViewProgressBar;

    @NonNull
    public final DepthContainer depthLayout;

    @NonNull
    public final TextView message;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView refreshButton;

    @NonNull
    public final ConstraintLayout subScreen;

    @NonNull
    public final RoundedStrokeLinearLayout toolbarHelp;

    @NonNull
    public final TintableImageView toolbarHelpButton;

    private ChartWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chartSubTitle,
            @NonNull WebView chartView, @NonNull ProgressBar chartViewProgressBar,
            @NonNull DepthContainer depthLayout, @NonNull TextView message,
            @NonNull ProgressBar progressBar, @NonNull TextView refreshButton,
            @NonNull ConstraintLayout subScreen, @NonNull RoundedStrokeLinearLayout toolbarHelp,
            @NonNull TintableImageView toolbarHelpButton) {
        this.rootView = rootView;
        this.chartSubTitle = chartSubTitle;
        this.chartView = chartView;
        this.chartViewProgressBar = chartViewProgressBar;
        this.depthLayout = depthLayout;
        this.message = message;
        this.progressBar = progressBar;
        this.refreshButton = refreshButton;
        this.subScreen = subScreen;
        this.toolbarHelp = toolbarHelp;
        this.toolbarHelpButton = toolbarHelpButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChartWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChartWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if any, only supplies layout params during inflation; attachToParent true
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.chart_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChartWebviewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing required view.
        int id;
        missingId: {
            // Lookup order matters only for the error: with both message and refreshButton absent,
            // the break happens right after id is set to R.id.message, so the exception names
            // message.
            id = R.id.chartSubTitle;
            TextView chartSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (chartSubTitle == null) {
                break missingId;
            }

            id = R.id.chartView;
            WebView chartView = ViewBindings.findChildViewById(rootView, id);
            if (chartView == null) {
                break missingId;
            }

            id = R.id.chartViewProgressBar;
            ProgressBar chartViewProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (chartViewProgressBar == null) {
                break missingId;
            }

            id = R.id.depthLayout;
            DepthContainer depthLayout = ViewBindings.findChildViewById(rootView, id);
            if (depthLayout == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.refreshButton;
            TextView refreshButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) {
                break missingId;
            }

            id = R.id.subScreen;
            ConstraintLayout subScreen = ViewBindings.findChildViewById(rootView, id);
            if (subScreen == null) {
                break missingId;
            }

            id = R.id.toolbarHelp;
            RoundedStrokeLinearLayout toolbarHelp = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHelp == null) {
                break missingId;
            }

            id = R.id.toolbarHelpButton;
            TintableImageView toolbarHelpButton = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHelpButton == null) {
                break missingId;
            }

            // Reached only after all ten checks pass; the cast of rootView to ConstraintLayout can
            // still fail with ClassCastException if the root has another type.
            return new ChartWebviewBinding((ConstraintLayout) rootView, chartSubTitle, chartView,
                    chartViewProgressBar, depthLayout, message, progressBar, refreshButton,
                    subScreen, toolbarHelp, toolbarHelpButton);
        }
        // getResourceName turns the numeric id into its resource name for the message; the
        // exception type is NullPointerException even though nothing was dereferenced as null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
