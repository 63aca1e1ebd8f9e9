/*
 * Inflates or wraps the numeric_line_land layout and keeps typed references to its root and nine
 * child views, so callers reach them without repeated lookups. Both inflate overloads funnel into
 * bind. bind resolves every child by id and only then calls the private constructor, so an
 * instance exists only when all views were found. A missing view ends bind with a
 * NullPointerException naming the first id that failed. Every field is fixed at construction, and
 * the class holds no other state.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.ui.AdjustableCheckBox;
import quamelio.terminal.common.ui.AdjustableTextView;
import quamelio.terminal.common.ui.NumericTextView;
import quamelio.terminal.common.ui.TintableImageButton;
import quamelio.terminal.common.ui.TintableImageView;

public final class NumericLineLandBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy: the same view bind received, cast to ConstraintLayout, and
   * returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdjustableCheckBox checkbox;

  @NonNull
  public final LinearLayout controller;

  /**
   * A ConstraintLayout Guideline positions other views and is never drawn, yet bind still refuses
   * a layout that lacks it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TintableImageView iconButton;

  @NonNull
  public final AdjustableTextView label;

  @NonNull
  public final TintableImageButton less;

  @NonNull
  public final TintableImageButton more;

  @NonNull
  public final AlertSpinner spinner;

  @NonNull
  public final NumericTextView value;

  /**
   * Private so that only bind creates instances, and only after all ten references are known to be
   * non-null.
   */
  private NumericLineLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdjustableCheckBox checkbox, @NonNull LinearLayout controller,
      @NonNull Guideline guideline, @NonNull TintableImageView iconButton,
      @NonNull AdjustableTextView label, @NonNull TintableImageButton less,
      @NonNull TintableImageButton more, @NonNull AlertSpinner spinner,
      @NonNull NumericTextView value) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.controller = controller;
    this.guideline = guideline;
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
   * Overload with no parent: the root receives no layout params from a parent and stays detached.
   */
  @NonNull
  public static NumericLineLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericLineLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build layout params suited to
    // that parent, and attaching is done just below. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.numeric_line_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericLineLandBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block runs the lookups in a fixed order and any null breaks out to the error
    // code after it. For example, a layout lacking both less and more reports only less.
    missingId: {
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

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iconButton;
      TintableImageView iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.label;
      AdjustableTextView label = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all nine lookups succeeded. The cast requires the inflated root to be a
      // ConstraintLayout, or a ClassCastException follows.
      return new NumericLineLandBinding((ConstraintLayout) rootView, checkbox, controller,
          guideline, iconButton, label, less, more, spinner, value);
    }
    // getResourceName turns the numeric id kept in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
