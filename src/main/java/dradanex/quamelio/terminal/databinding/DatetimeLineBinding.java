/*
 * Keeps typed references to the views of the datetime_line layout so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree and hand its root to bind. bind
 * looks up each required child by ID in a fixed order and fails on the first one that is absent.
 * bind can also be called on a tree inflated elsewhere, and all fields are final and set once,
 * tying each instance to one tree.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.ui.DateTimeTextView;
import quamelio.terminal.common.ui.TintableImageView;

public final class DatetimeLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View center;

  @NonNull
  public final LinearLayout controller;

  @NonNull
  public final DateTimeTextView datetime;

  @NonNull
  public final TintableImageView icon;

  @NonNull
  public final AlertSpinner spinner;

  @NonNull
  public final TextView spinnerLabel;

  private DatetimeLineBinding(@NonNull RelativeLayout rootView, @NonNull View center,
      @NonNull LinearLayout controller, @NonNull DateTimeTextView datetime,
      @NonNull TintableImageView icon, @NonNull AlertSpinner spinner,
      @NonNull TextView spinnerLabel) {
    this.rootView = rootView;
    this.center = center;
    this.controller = controller;
    this.datetime = datetime;
    this.icon = icon;
    this.spinner = spinner;
    this.spinnerLabel = spinnerLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatetimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatetimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so parent only supplies layout params; attaching happens through addView
    // below, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.datetime_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatetimeLineBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found; falling through to the return means all six views exist.
    missingId: {
      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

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

      // Throws ClassCastException if the root is not a RelativeLayout, even with every child
      // present.
      return new DatetimeLineBinding((RelativeLayout) rootView, center, controller, datetime, icon,
          spinner, spinnerLabel);
    }
    // For example, if center is found but controller is not, id holds R.id.controller and the
    // message carries its full resource name rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
