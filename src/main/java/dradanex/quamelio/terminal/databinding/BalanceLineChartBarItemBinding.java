/*
 * Binds one balance_line_chart_bar_item view: a LinearLayout root holding a top block and a bottom
 * block, each paired with a VerticalTextView. inflate creates the tree and passes it to bind. bind
 * requires all four children, checks them in the order blockBottom, blockTop, textBottom, textTop,
 * and throws naming the first one missing.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.VerticalTextView;

public final class BalanceLineChartBarItemBinding implements ViewBinding {
  /**
   * Also the value getRoot returns, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout blockBottom;

  @NonNull
  public final LinearLayout blockTop;

  @NonNull
  public final VerticalTextView textBottom;

  @NonNull
  public final VerticalTextView textTop;

  private BalanceLineChartBarItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout blockBottom, @NonNull LinearLayout blockTop,
      @NonNull VerticalTextView textBottom, @NonNull VerticalTextView textTop) {
    this.rootView = rootView;
    this.blockBottom = blockBottom;
    this.blockTop = blockTop;
    this.textBottom = textBottom;
    this.textTop = textTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceLineChartBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalanceLineChartBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to give the root suitable layout params; attaching is a separate step so
    // bind sees the same root either way.
    View view = inflater.inflate(R.layout.balance_line_chart_bar_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static BalanceLineChartBarItemBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID so the message names the view that failed. For example, if
    // only textTop is absent, the first three lookups succeed and the error names textTop.
    int id;
    missingId: {
      id = R.id.blockBottom;
      LinearLayout blockBottom = ViewBindings.findChildViewById(rootView, id);
      if (blockBottom == null) {
        break missingId;
      }

      id = R.id.blockTop;
      LinearLayout blockTop = ViewBindings.findChildViewById(rootView, id);
      if (blockTop == null) {
        break missingId;
      }

      id = R.id.textBottom;
      VerticalTextView textBottom = ViewBindings.findChildViewById(rootView, id);
      if (textBottom == null) {
        break missingId;
      }

      id = R.id.textTop;
      VerticalTextView textTop = ViewBindings.findChildViewById(rootView, id);
      if (textTop == null) {
        break missingId;
      }

      // Reached only after all four checks pass. The root cast to LinearLayout throws
      // ClassCastException if the layout root is another type.
      return new BalanceLineChartBarItemBinding((LinearLayout) rootView, blockBottom, blockTop,
          textBottom, textTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
