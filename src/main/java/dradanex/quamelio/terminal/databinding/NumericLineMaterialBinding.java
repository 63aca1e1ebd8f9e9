/*
 * Inflates or wraps the numeric_line_material layout and exposes its root plus nine children as
 * typed final fields. In this variant less and more are MaterialButton and label is a plain
 * TextView. Each inflate overload passes the new root to bind. bind checks each child in turn and
 * builds the instance only when none is absent. Otherwise it throws a NullPointerException
 * carrying the resource name of the first id that was not found.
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

import com.google.android.material.button.MaterialButton;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.ui.AdjustableCheckBox;
import quamelio.terminal.common.ui.NumericTextView;
import quamelio.terminal.common.ui.TintableImageView;

public final class NumericLineMaterialBinding implements ViewBinding {
  /**
   * The view passed to bind, kept so getRoot can hand it back typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline cen;

  @NonNull
  public final AdjustableCheckBox checkbox;

  @NonNull
  public final LinearLayout controller;

  @NonNull
  public final TintableImageView iconButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final MaterialButton less;

  @NonNull
  public final MaterialButton more;

  @NonNull
  public final AlertSpinner spinner;

  @NonNull
  public final NumericTextView value;

  /**
   * Reachable only through bind, which guarantees every argument is non-null before calling.
   */
  private NumericLineMaterialBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline cen,
      @NonNull AdjustableCheckBox checkbox, @NonNull LinearLayout controller,
      @NonNull TintableImageView iconButton, @NonNull TextView label, @NonNull MaterialButton less,
      @NonNull MaterialButton more, @NonNull AlertSpinner spinner, @NonNull NumericTextView value) {
    this.rootView = rootView;
    this.cen = cen;
    this.checkbox = checkbox;
    this.controller = controller;
    this.iconButton = iconButton;
    this.label = label;
    this.less = less;
    this.more = more;
    this.spinner = spinner;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with a null parent and no attachment, so the root stays detached.
   */
  @NonNull
  public static NumericLineMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericLineMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs layout params here; it is attached separately because
    // attach is always passed as false. A true attachToParent with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.numeric_line_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericLineMaterialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Lookups start with cen and stop at the first absent view. The block is left either by the
    // return inside it or by a break to the throw below.
    missingId: {
      id = R.id.cen;
      Guideline cen = ViewBindings.findChildViewById(rootView, id);
      if (cen == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AdjustableCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.controller;
      LinearLayout controller = ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }

      id = R.id.iconButton;
      TintableImageView iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.less;
      MaterialButton less = ViewBindings.findChildViewById(rootView, id);
      if (less == null) {
        break missingId;
      }

      id = R.id.more;
      MaterialButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.spinner;
      AlertSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.value;
      NumericTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. The layout root must be a ConstraintLayout for
      // this cast to hold.
      return new NumericLineMaterialBinding((ConstraintLayout) rootView, cen, checkbox, controller,
          iconButton, label, less, more, spinner, value);
    }
    // id still holds the value that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
