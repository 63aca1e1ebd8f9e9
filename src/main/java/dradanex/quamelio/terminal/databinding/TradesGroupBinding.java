/*
 * Gives typed access to a group header view whose LinearLayout root contains a TintableImageView
 * named arrow, a ConstraintLayout named back, a CheckBoxTriStates and a title text. inflate
 * produces the view and hands it to bind, which looks up the four children in order and returns
 * the binding or throws naming the first one missing.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.CheckBoxTriStates;
import quamelio.terminal.common.ui.TintableImageView;

public final class TradesGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TintableImageView arrow;

  @NonNull
  public final ConstraintLayout back;

  @NonNull
  public final CheckBoxTriStates checkGroup;

  @NonNull
  public final TextView title;

  /**
   * Stores the references only; bind is its single caller and has already ensured each one is
   * non-null.
   */
  private TradesGroupBinding(@NonNull LinearLayout rootView, @NonNull TintableImageView arrow,
      @NonNull ConstraintLayout back, @NonNull CheckBoxTriStates checkGroup,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.back = back;
    this.checkGroup = checkGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradesGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradesGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters but is not attached to here, so inflate
    // returns the row root.
    View root = inflater.inflate(R.layout.trades_group, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradesGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run arrow, back, check_group, then title; the first null breaks out with id set, so
    // only that one view is named even if several are absent.
    missingId: {
      id = R.id.arrow;
      TintableImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.back;
      ConstraintLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.check_group;
      CheckBoxTriStates checkGroup = ViewBindings.findChildViewById(rootView, id);
      if (checkGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new TradesGroupBinding((LinearLayout) rootView, arrow, back, checkGroup, title);
    }
    // The message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
