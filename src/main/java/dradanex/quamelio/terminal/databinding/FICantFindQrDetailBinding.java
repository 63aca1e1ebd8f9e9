/*
 * Binds the f_i_cant_find_qr_detail layout's back button and body text to typed fields. Either
 * inflate overload creates the tree and calls bind, which requires both views and a
 * ConstraintLayout root, then stores them in the private constructor.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class FICantFindQrDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnBack;

  @NonNull
  public final TextView tvText;

  private FICantFindQrDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnBack, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FICantFindQrDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FICantFindQrDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the attach step below can be made optional while bind still
    // receives the layout root.
    View root = inflater.inflate(R.layout.f_i_cant_find_qr_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FICantFindQrDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // btnBack is looked up before tvText; if both are missing the exception names btnBack.
      id = R.id.btnBack;
      UIKitButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout root is not a ConstraintLayout.
      return new FICantFindQrDetailBinding((ConstraintLayout) rootView, btnBack, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
