/*
 * Binds the f_i_cant_find_qr layout's three UIKitButtons, brand logo image and title text to typed
 * fields. inflate builds the tree and defers to bind, which resolves each id and either returns a
 * filled instance or throws naming the first missing view. Nothing here sets text, images or click
 * handlers; callers do that through the public fields.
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

public final class FICantFindQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btn1;

  @NonNull
  public final UIKitButton btn2;

  @NonNull
  public final UIKitButton btn3;

  @NonNull
  public final ImageView ivBrandLogo;

  @NonNull
  public final TextView tvTitle;

  private FICantFindQrBinding(@NonNull ConstraintLayout rootView, @NonNull UIKitButton btn1,
      @NonNull UIKitButton btn2, @NonNull UIKitButton btn3, @NonNull ImageView ivBrandLogo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.ivBrandLogo = ivBrandLogo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FICantFindQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any container; the caller is responsible for adding getRoot to the
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FICantFindQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below so bind
    // always gets the inflated root itself.
    View root = inflater.inflate(R.layout.f_i_cant_find_qr, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null, since the call is made on parent
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FICantFindQrBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Checked in the order btn1, btn2, btn3, ivBrandLogo, tvTitle; the first one not found ends
      // the search.
      id = R.id.btn1;
      UIKitButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      UIKitButton btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      UIKitButton btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.ivBrandLogo;
      ImageView ivBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandLogo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout, otherwise a ClassCastException
      // is thrown here.
      return new FICantFindQrBinding((ConstraintLayout) rootView, btn1, btn2, btn3, ivBrandLogo,
          tvTitle);
    }
    // id is whatever was assigned just before the failing lookup, which is why it is set before
    // each findChildViewById call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
