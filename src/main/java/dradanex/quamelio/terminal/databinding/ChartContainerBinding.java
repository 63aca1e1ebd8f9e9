/*
 * Binds the chart_container layout, rooted in a RoundedStrokeConstraintLayout, with a resize
 * button that may be absent and one required FrameLayout. bind looks up both, fails only when the
 * frame is missing, and stores a possibly null button, so callers must null-check
 * chartResizeButton before use.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.RoundedStrokeConstraintLayout;
import quamelio.terminal.common.ui.TintableImageView;

public final class ChartContainerBinding implements ViewBinding {
    @NonNull
    private final RoundedStrokeConstraintLayout rootView;

    /**
     * Null when the inflated layout has no view with the chartResizeButton id; no exception is
     * thrown for that case.
     */
    @Nullable
    public final TintableImageView chartResizeButton;

    @NonNull
    public final FrameLayout containerFrame1;

    private ChartContainerBinding(@NonNull RoundedStrokeConstraintLayout rootView,
            @Nullable TintableImageView chartResizeButton, @NonNull FrameLayout containerFrame1) {
        this.rootView = rootView;
        this.chartResizeButton = chartResizeButton;
        this.containerFrame1 = containerFrame1;
    }

    @Override
    @NonNull
    public RoundedStrokeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChartContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChartContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Same detached inflation as the no-parent overload, followed by addView; passing true
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.chart_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChartContainerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing required view.
        int id;
        missingId: {
            // This optional lookup does not set id, so id only ever holds containerFrame_1 when
            // the break runs, and the error message can only name that view.
            TintableImageView chartResizeButton = ViewBindings.findChildViewById(rootView,
                    R.id.chartResizeButton);

            id = R.id.containerFrame_1;
            FrameLayout containerFrame1 = ViewBindings.findChildViewById(rootView, id);
            if (containerFrame1 == null) {
                break missingId;
            }

            return new ChartContainerBinding((RoundedStrokeConstraintLayout) rootView,
                    chartResizeButton, containerFrame1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
