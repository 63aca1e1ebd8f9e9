/*
 * Binds the charts_list layout, a ConstraintLayout root holding an AdvancedRecyclerView for the
 * chart list, a progress bar and a select-symbols button. inflate builds the layout and passes it
 * to bind, which checks arv_charts, progressBar and selectSymbols in that order and throws naming
 * the first one it cannot find. The resulting binding keeps all three as non-null fields.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.mw.managers.common.AdvancedRecyclerView;

public final class ChartsListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AdvancedRecyclerView arvCharts;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatButton selectSymbols;

    private ChartsListBinding(@NonNull ConstraintLayout rootView,
            @NonNull AdvancedRecyclerView arvCharts, @NonNull ProgressBar progressBar,
            @NonNull AppCompatButton selectSymbols) {
        this.rootView = rootView;
        this.arvCharts = arvCharts;
        this.progressBar = progressBar;
        this.selectSymbols = selectSymbols;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChartsListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so layout params declared on the layout's root element are not
        // applied until the caller adds the root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChartsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so addView is the only attachment step and
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.charts_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChartsListBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing required view.
        int id;
        missingId: {
            id = R.id.arv_charts;
            AdvancedRecyclerView arvCharts = ViewBindings.findChildViewById(rootView, id);
            if (arvCharts == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Example: a layout with arv_charts and progressBar but no selectSymbols passes the
            // first two checks, then breaks with id set to R.id.selectSymbols.
            id = R.id.selectSymbols;
            AppCompatButton selectSymbols = ViewBindings.findChildViewById(rootView, id);
            if (selectSymbols == null) {
                break missingId;
            }

            return new ChartsListBinding((ConstraintLayout) rootView, arvCharts, progressBar,
                    selectSymbols);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
