/*
 * Binds the seven child views of the datetime_line_material layout, plus its ConstraintLayout
 * root, to typed final fields. Here center is a Guideline, controller a FrameLayout, and the two
 * icons plain ImageViews. inflate creates the tree and calls bind, which checks each ID in
 * declaration order and throws NullPointerException naming the first absent one. Otherwise it
 * returns an instance whose fields are all non-null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.ui.DateTimeTextView;

public final class DatetimeLineMaterialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline center;

  @NonNull
  public final FrameLayout controller;

  @NonNull
  public final DateTimeTextView datetime;

  @NonNull
  public final ImageView icon;

  /**
   * Required like every other field: a layout without icon2 makes bind throw, even if the rest is
   * present.
   */
  @NonNull
  public final ImageView icon2;

  @NonNull
  public final AlertSpinner spinner;

  @NonNull
  public final TextView spinnerLabel;

  private DatetimeLineMaterialBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline center, @NonNull FrameLayout controller,
      @NonNull DateTimeTextView datetime, @NonNull ImageView icon, @NonNull ImageView icon2,
      @NonNull AlertSpinner spinner, @NonNull TextView spinnerLabel) {
    this.rootView = rootView;
    this.center = center;
    this.controller = controller;
    this.datetime = datetime;
    this.icon = icon;
    this.icon2 = icon2;
    this.spinner = spinner;
    this.spinnerLabel = spinnerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatetimeLineMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatetimeLineMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation by calling addView on parent, so passing true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.datetime_line_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatetimeLineMaterialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.center;
      // The lookup result is cast to Guideline on assignment; if center exists but is another view
      // type, a ClassCastException escapes instead of the missing-view error.
      Guideline center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.controller;
      FrameLayout controller = ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }

      id = R.id.datetime;
      DateTimeTextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.spinner;
      AlertSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinner_label;
      TextView spinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLabel == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root itself must be a ConstraintLayout
      // or this cast throws.
      return new DatetimeLineMaterialBinding((ConstraintLayout) rootView, center, controller,
          datetime, icon, icon2, spinner, spinnerLabel);
    }
    // Example: with center, controller, datetime and icon present but icon2 absent, the fifth
    // break leaves id at R.id.icon2, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
