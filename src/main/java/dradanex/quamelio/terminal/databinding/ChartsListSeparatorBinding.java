/*
 * Wraps the charts_list_separator layout, whose root is a TableRow with no named child views, so
 * the binding holds only that root. inflate builds the view and passes it to bind, which rejects
 * null and casts the root to TableRow.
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

public final class ChartsListSeparatorBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private ChartsListSeparatorBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartsListSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartsListSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout params, but attaching happens in the next step, so
    // bind always receives the layout's own root; if attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.charts_list_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartsListSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ChartsListSeparatorBinding((TableRow) rootView);
  }
}
