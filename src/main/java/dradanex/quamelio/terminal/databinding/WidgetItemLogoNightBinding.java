/*
 * Gives typed fields for the widget_item_logo_night row: its LinearLayout root, also exposed as
 * rowItemBody, a refresh ProgressBar, name and value TextViews, and online and refresh status
 * ImageViews. inflate inflates the layout and passes the root to bind. bind also works on any
 * already inflated view of the same shape. All five children are checked in a fixed sequence, and
 * the first absent one ends the method with an exception. So a binding exists only when every view
 * is present, and its fields never need null checks.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class WidgetItemLogoNightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressRefresh;

  @NonNull
  public final LinearLayout rowItemBody;

  @NonNull
  public final TextView rowItemName;

  @NonNull
  public final TextView rowItemValue;

  @NonNull
  public final ImageView statusOnline;

  @NonNull
  public final ImageView statusRefresh;

  /**
   * Private. Construction happens only inside bind, after every lookup has returned a view.
   */
  private WidgetItemLogoNightBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressRefresh, @NonNull LinearLayout rowItemBody,
      @NonNull TextView rowItemName, @NonNull TextView rowItemValue,
      @NonNull ImageView statusOnline, @NonNull ImageView statusRefresh) {
    this.rootView = rootView;
    this.progressRefresh = progressRefresh;
    this.rowItemBody = rowItemBody;
    this.rowItemName = rowItemName;
    this.rowItemValue = rowItemValue;
    this.statusOnline = statusOnline;
    this.statusRefresh = statusRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemLogoNightBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that yields a detached row. With no parent, the layout_* attributes of
    // the root are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemLogoNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used just for layout params. Attaching is done separately below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_item_logo_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemLogoNightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Progress bar first, then the name, value and both status views. A layout missing both
      // row_item_name and status_refresh reports only R.id.row_item_name, because the break
      // happens on the first miss.
      id = R.id.progressRefresh;
      ProgressBar progressRefresh = ViewBindings.findChildViewById(rootView, id);
      if (progressRefresh == null) {
        break missingId;
      }

      // Taken from the root rather than searched for. It throws ClassCastException if the root is
      // not a LinearLayout, but only after progressRefresh was found.
      LinearLayout rowItemBody = (LinearLayout) rootView;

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

      id = R.id.status_online;
      ImageView statusOnline = ViewBindings.findChildViewById(rootView, id);
      if (statusOnline == null) {
        break missingId;
      }

      // The last lookup. Only once it succeeds does control reach the constructor call instead of
      // the throw.
      id = R.id.status_refresh;
      ImageView statusRefresh = ViewBindings.findChildViewById(rootView, id);
      if (statusRefresh == null) {
        break missingId;
      }

      return new WidgetItemLogoNightBinding((LinearLayout) rootView, progressRefresh, rowItemBody,
          rowItemName, rowItemValue, statusOnline, statusRefresh);
    }
    // id is the one set just before the failed lookup. getResourceName gives it in
    // package:type/entry form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
