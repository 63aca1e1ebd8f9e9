/*
 * Binds the position_total_item layout, a LinearLayout root, to typed label and value TextViews;
 * inflate always ends in bind, which throws a NullPointerException naming the first of those two
 * ids it cannot find.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class PositionTotalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * The same object as the private root returned by getRoot; bind fills both from one cast of the
   * view it receives.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView value;

  private PositionTotalItemBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull LinearLayout root, @NonNull TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.root = root;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionTotalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionTotalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; the branch below adds the view, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.position_total_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionTotalItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // No lookup: the root itself fills this field, so it cannot be missing. The cast throws
      // ClassCastException before value is checked if the root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new PositionTotalItemBinding((LinearLayout) rootView, label, root, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
