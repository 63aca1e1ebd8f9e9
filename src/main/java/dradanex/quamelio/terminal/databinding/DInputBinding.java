/*
 * Binds the d_input layout, rooted at a ConstraintLayout, to a title TextView, an indicator image,
 * a UIKitInputFieldView for the value and a UIKitButton to submit it. inflate produces the views
 * and passes the root to bind, which finds the four children by id. bind returns a binding only
 * when all four exist; otherwise it throws, naming the first missing id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

import quamelio.terminal5.app.widgets.text_field.UIKitInputFieldView;

public final class DInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnSubmit;

  /**
   * The lookup succeeds only if the view under this id is assignable to UIKitInputFieldView.
   * Otherwise the assignment of the generic findChildViewById result fails with
   * ClassCastException.
   */
  @NonNull
  public final UIKitInputFieldView ifValue;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final TextView tvTitle;

  private DInputBinding(@NonNull ConstraintLayout rootView, @NonNull UIKitButton btnSubmit,
      @NonNull UIKitInputFieldView ifValue, @NonNull ImageView ivIndicator,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ifValue = ifValue;
    this.ivIndicator = ivIndicator;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate returning the layout root for bind; attaching is done below via
    // addView.
    View root = inflater.inflate(R.layout.d_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order btnSubmit, ifValue, ivIndicator, tvTitle. For example, if only
    // tvTitle is absent, the first three pass and the message ends with :id/tvTitle.
    missingId: {
      id = R.id.btnSubmit;
      UIKitButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ifValue;
      UIKitInputFieldView ifValue = ViewBindings.findChildViewById(rootView, id);
      if (ifValue == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires rootView to be a ConstraintLayout; the cast happens only after all four lookups
      // succeed.
      return new DInputBinding((ConstraintLayout) rootView, btnSubmit, ifValue, ivIndicator,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
