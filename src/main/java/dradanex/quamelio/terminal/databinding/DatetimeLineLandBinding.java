/*
 * Binds the views of the datetime_line_land layout, whose root is a ConstraintLayout, to typed
 * final fields. inflate builds the tree and delegates to bind. bind resolves six child IDs in
 * order (controller, datetime, guideline, icon, spinner, spinner_label) and throws on the first
 * that cannot be found, so a returned instance never holds a null view. Unlike the datetime_line
 * binding, it exposes a Guideline and no center view.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.ui.DateTimeTextView;
import quamelio.terminal.common.ui.TintableImageView;

public final class DatetimeLineLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout controller;

  @NonNull
  public final DateTimeTextView datetime;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TintableImageView icon;

  @NonNull
  public final AlertSpinner spinner;

  @NonNull
  public final TextView spinnerLabel;

  private DatetimeLineLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout controller, @NonNull DateTimeTextView datetime,
      @NonNull Guideline guideline, @NonNull TintableImageView icon,
      @NonNull AlertSpinner spinner, @NonNull TextView spinnerLabel) {
    this.rootView = rootView;
    this.controller = controller;
    this.datetime = datetime;
    this.guideline = guideline;
    this.icon = icon;
    this.spinner = spinner;
    this.spinnerLabel = spinnerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatetimeLineLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the root's layout_ attributes are
    // then not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatetimeLineLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, when given, only shapes the root's layout params,
    // and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.datetime_line_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatetimeLineLandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches beneath rootView, and its generic result is cast to the
      // declared type on assignment, so a view with this ID but another class fails with
      // ClassCastException rather than null.
      id = R.id.controller;
      LinearLayout controller = ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }

      id = R.id.datetime;
      DateTimeTextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.icon;
      TintableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      return new DatetimeLineLandBinding((ConstraintLayout) rootView, controller, datetime,
          guideline, icon, spinner, spinnerLabel);
    }
    // Reached only through a break, so id names the first missing view in lookup order; a tree
    // lacking both icon and spinner reports icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
