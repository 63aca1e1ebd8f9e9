/*
 * Wraps a list item layout whose only referenced view is its LinearLayout root, so bind performs
 * no child lookups and simply stores the root. inflate creates the view, optionally adds it to a
 * parent, and passes it to bind.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dradanex.quamelio.terminal.R;

public final class RvItemSelector2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RvItemSelector2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemSelector2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemSelector2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the item root rather than the
    // parent.
    View root = inflater.inflate(R.layout.rv_item_selector2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemSelector2Binding bind(@NonNull View rootView) {
    // No child lookup runs here to touch rootView, and casting null succeeds, so without this
    // check a null would become a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new RvItemSelector2Binding((LinearLayout) rootView);
  }
}
