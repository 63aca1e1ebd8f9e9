/*
 * Wraps the tablerow layout, whose root is a TableRow with no child views bound, so the binding
 * exposes only the root.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dradanex.quamelio.terminal.R;

public final class TablerowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private TablerowBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static TablerowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablerowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tablerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TablerowBinding bind(@NonNull View rootView) {
    // Unlike the other bindings there is no child lookup. The only checks are this null test,
    // which throws with the message rootView, and the cast below, which throws ClassCastException
    // if the root is not a TableRow.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TablerowBinding((TableRow) rootView);
  }
}
