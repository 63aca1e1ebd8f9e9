/*
 * Holds typed references to the close icon, list and title of the timezone_choose_dlg layout,
 * whose root is a ConstraintLayout. The inflate overloads build the tree and pass it to bind. bind
 * resolves the three children in order and throws on the first one that is absent, so a returned
 * binding has all its fields non-null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class TimezoneChooseDlgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TintableImageView closeCross;

  @NonNull
  public final RecyclerView timezonesList;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private TimezoneChooseDlgBinding(@NonNull ConstraintLayout rootView,
      @NonNull TintableImageView closeCross, @NonNull RecyclerView timezonesList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeCross = closeCross;
    this.timezonesList = timezonesList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimezoneChooseDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimezoneChooseDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; attaching happens below only when asked, and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.timezone_choose_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimezoneChooseDlgBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.close_cross;
      TintableImageView closeCross = ViewBindings.findChildViewById(rootView, id);
      if (closeCross == null) {
        break missingId;
      }

      id = R.id.timezones_list;
      RecyclerView timezonesList = ViewBindings.findChildViewById(rootView, id);
      if (timezonesList == null) {
        break missingId;
      }

      // This id is the platform's android.R.id.title, not one from the app's R class, so the
      // layout must declare @android:id/title; if it is missing, the error message names it under
      // the android package.
      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // children have been found.
      return new TimezoneChooseDlgBinding((ConstraintLayout) rootView, closeCross, timezonesList,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
