/*
 * Binds the d_alert layout, rooted at a ConstraintLayout, to typed fields for its title, message,
 * icon, indicator image, three UIKitButton views, two dividers and the LinearLayout llButtons.
 * inflate produces the view tree and passes its root to bind, which resolves ten children by id in
 * a fixed order. The first child not found aborts construction with a NullPointerException, so
 * every field of a returned binding is set. Callers reach the views only through these public
 * final fields and getRoot.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class DAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton button1;

  @NonNull
  public final UIKitButton button2;

  @NonNull
  public final UIKitButton button3;

  /**
   * Typed as plain View, so any view class under this id passes the lookup.
   */
  @NonNull
  public final View dividerBtn2;

  @NonNull
  public final View dividerBtn3;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, with every argument already checked against null.
   */
  private DAlertBinding(@NonNull ConstraintLayout rootView, @NonNull UIKitButton button1,
      @NonNull UIKitButton button2, @NonNull UIKitButton button3, @NonNull View dividerBtn2,
      @NonNull View dividerBtn3, @NonNull ImageView ivIcon, @NonNull ImageView ivIndicator,
      @NonNull LinearLayout llButtons, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.dividerBtn2 = dividerBtn2;
    this.dividerBtn3 = dividerBtn3;
    this.ivIcon = ivIcon;
    this.ivIndicator = ivIndicator;
    this.llButtons = llButtons;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, is used only to produce matching layout params. The view is added
    // below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.d_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any check skips the construction and lands after the block, with id still set
    // to the failing lookup.
    missingId: {
      id = R.id.button1;
      UIKitButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      UIKitButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      // button3 is required like the other two, so a layout without it makes bind throw rather
      // than leave the field null.
      id = R.id.button3;
      UIKitButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.dividerBtn2;
      View dividerBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerBtn2 == null) {
        break missingId;
      }

      id = R.id.dividerBtn3;
      View dividerBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (dividerBtn3 == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DAlertBinding((ConstraintLayout) rootView, button1, button2, button3, dividerBtn2,
          dividerBtn3, ivIcon, ivIndicator, llButtons, tvMessage, tvTitle);
    }
    // getResourceName gives the full package:id/name form, so a missing ivIndicator yields a
    // message ending in :id/ivIndicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
