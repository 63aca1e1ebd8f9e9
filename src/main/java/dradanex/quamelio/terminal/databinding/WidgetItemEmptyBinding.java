/*
 * Binds the widget_item_empty row layout to typed fields: its LinearLayout root, which also serves
 * as rowItemBody, and a name and a value TextView. The inflate overloads create the view tree and
 * pass its root to bind. bind works on any existing view with this shape. Every child is looked up
 * before construction, and a missing one raises an exception, so a returned binding never holds a
 * null view.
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

public final class WidgetItemEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowItemBody;

  @NonNull
  public final TextView rowItemName;

  @NonNull
  public final TextView rowItemValue;

  /**
   * Private. Instances come only from bind after all lookups have succeeded.
   */
  private WidgetItemEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowItemBody, @NonNull TextView rowItemName,
      @NonNull TextView rowItemValue) {
    this.rootView = rootView;
    this.rowItemBody = rowItemBody;
    this.rowItemName = rowItemName;
    this.rowItemValue = rowItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached row with no parent, in which case the root's layout params from
    // the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. The row is added to it only when
    // attachToParent is true, which then requires the parent to be non-null.
    View root = inflater.inflate(R.layout.widget_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the body container. A root of any other type throws ClassCastException
      // here.
      LinearLayout rowItemBody = (LinearLayout) rootView;

      // The id variable is updated before each lookup so that the throw after the block can report
      // which view broke the chain.
      id = R.id.row_item_name;
      TextView rowItemName = ViewBindings.findChildViewById(rootView, id);
      if (rowItemName == null) {
        break missingId;
      }

      id = R.id.row_item_value;
      TextView rowItemValue = ViewBindings.findChildViewById(rootView, id);
      if (rowItemValue == null) {
        break missingId;
      }

      return new WidgetItemEmptyBinding((LinearLayout) rootView, rowItemBody, rowItemName,
          rowItemValue);
    }
    // Reached only through a break. id is then the first absent view's id, resolved to a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
