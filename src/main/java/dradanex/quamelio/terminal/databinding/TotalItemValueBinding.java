/*
 * Holds typed views of the total_item_value layout: a LinearLayout root plus name and value text
 * views. inflate creates the tree and passes it to bind. bind reuses the root as colorLine, then
 * requires both children, throwing with the first missing id.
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

public final class TotalItemValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; bind fills it from the cast root, not from a lookup.
   */
  @NonNull
  public final LinearLayout colorLine;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  private TotalItemValueBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorLine,
      @NonNull TextView name, @NonNull TextView value) {
    this.rootView = rootView;
    this.colorLine = colorLine;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalItemValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalItemValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so it happens at most once; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.total_item_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalItemValueBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Any root that is not a LinearLayout throws ClassCastException here, before either child is
      // checked.
      LinearLayout colorLine = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // rootView was already cast above; this second cast yields the same object as colorLine.
      return new TotalItemValueBinding((LinearLayout) rootView, colorLine, name, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
