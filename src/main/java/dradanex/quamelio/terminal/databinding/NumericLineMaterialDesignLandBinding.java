/*
 * Inflates or wraps the numeric_line_material_design_land layout and exposes its root and nine
 * children as final typed fields. The shape matches the non-land material design binding: a
 * buttons LinearLayout, a ConstraintLayout controller, and no spinner. Only the inflated resource
 * differs. Both inflate overloads delegate to bind. bind either returns a fully populated instance
 * or throws a NullPointerException naming the first child it could not find.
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

import quamelio.terminal.common.ui.AdjustableCheckBox;
import quamelio.terminal.common.ui.NumericTextView;
import quamelio.terminal.common.ui.TintableImageButton;
import quamelio.terminal.common.ui.TintableImageView;

public final class NumericLineMaterialDesignLandBinding implements ViewBinding {
  /**
   * Root handed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final AdjustableCheckBox checkbox;

  @NonNull
  public final ConstraintLayout controller;

  /**
   * Guideline under the name guide050v, looked up from R.id.guide_050v. bind requires it even
   * though it draws nothing.
   */
  @NonNull
  public final Guideline guide050v;

  @NonNull
  public final TintableImageView iconButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final TintableImageButton less;

  @NonNull
  public final TintableImageButton more;

  @NonNull
  public final NumericTextView value;

  /**
   * bind is the only caller, and it passes references already checked for null.
   */
  private NumericLineMaterialDesignLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttons, @NonNull AdjustableCheckBox checkbox,
      @NonNull ConstraintLayout controller, @NonNull Guideline guide050v,
      @NonNull TintableImageView iconButton, @NonNull TextView label,
      @NonNull TintableImageButton less, @NonNull TintableImageButton more,
      @NonNull NumericTextView value) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.checkbox = checkbox;
    this.controller = controller;
    this.guide050v = guide050v;
    this.iconButton = iconButton;
    this.label = label;
    this.less = less;
    this.more = more;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root unattached and without parent-derived layout
   * params.
   */
  @NonNull
  public static NumericLineMaterialDesignLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericLineMaterialDesignLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false at inflation, and attachment happens on the next lines only when
    // requested. A null parent with attachToParent true cannot work.
    View root = inflater.inflate(R.layout.numeric_line_material_design_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericLineMaterialDesignLandBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Lookups proceed from buttons to value. The first null breaks out to the error path, so later
    // ids are never checked.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AdjustableCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.controller;
      ConstraintLayout controller = ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }

      id = R.id.guide_050v;
      Guideline guide050v = ViewBindings.findChildViewById(rootView, id);
      if (guide050v == null) {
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
      TintableImageButton less = ViewBindings.findChildViewById(rootView, id);
      if (less == null) {
        break missingId;
      }

      id = R.id.more;
      TintableImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.value;
      NumericTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // All nine children are present here, and the root must be a ConstraintLayout or this cast
      // throws.
      return new NumericLineMaterialDesignLandBinding((ConstraintLayout) rootView, buttons,
          checkbox, controller, guide050v, iconButton, label, less, more, value);
    }
    // Resolves the last id attempted, which is the missing one, to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
