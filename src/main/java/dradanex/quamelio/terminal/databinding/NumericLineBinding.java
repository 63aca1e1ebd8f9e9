/*
 * Binds the numeric_line layout: a RelativeLayout root with nine required children. The children
 * are the FrameLayout cen, the checkbox, the controller LinearLayout, an icon view, the label, the
 * less and more buttons, the spinner and the numeric value view. Callers get a binding through
 * inflate, which creates the views and hands the root to bind, or by calling bind on an existing
 * root. bind resolves the children in the order listed. It either returns a binding with all
 * fields filled or throws NullPointerException naming the first missing ID.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.ui.AdjustableCheckBox;
import quamelio.terminal.common.ui.AdjustableTextView;
import quamelio.terminal.common.ui.NumericTextView;
import quamelio.terminal.common.ui.TintableImageButton;
import quamelio.terminal.common.ui.TintableImageView;

public final class NumericLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout cen;

  @NonNull
  public final AdjustableCheckBox checkbox;

  @NonNull
  public final LinearLayout controller;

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
   * Private; in this class only bind calls it, after all nine lookups have returned non-null
   * views.
   */
  private NumericLineBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout cen,
      @NonNull AdjustableCheckBox checkbox, @NonNull LinearLayout controller,
      @NonNull TintableImageView iconButton, @NonNull AdjustableTextView label,
      @NonNull TintableImageButton less, @NonNull TintableImageButton more,
      @NonNull AlertSpinner spinner, @NonNull NumericTextView value) {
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

  /**
   * Returns the RelativeLayout root that contains all nine bound children.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params, because attachToRoot is false. The
    // root is attached below only on request.
    View root = inflater.inflate(R.layout.numeric_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericLineBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved, so the error after the block can name it.
    int id;
    // Any null lookup breaks out to the throw below. With cen and checkbox present but controller
    // absent, id is R.id.controller at the break, and the message names controller.
    missingId: {
      id = R.id.cen;
      FrameLayout cen = ViewBindings.findChildViewById(rootView, id);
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

      // spinner must resolve to an AlertSpinner; a view of another class under this ID makes the
      // assignment throw ClassCastException.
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

      // The cast requires the bound root to be a RelativeLayout.
      return new NumericLineBinding((RelativeLayout) rootView, cen, checkbox, controller,
          iconButton, label, less, more, spinner, value);
    }
    // getResourceName turns the int ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
