/*
 * Binds the f_sign_in_flow layout to four UIKitButtons and an image view under a ConstraintLayout
 * root. The inflate overloads inflate the layout and then call bind. bind can also wrap a root
 * inflated elsewhere. bind looks up the five children in declaration order and throws
 * NullPointerException naming the first one it cannot find, so a constructed instance has every
 * field set.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class FSignInFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnCreateNewEWallet;

  @NonNull
  public final UIKitButton btnCreateNewTT;

  @NonNull
  public final UIKitButton btnLogInEWallet;

  @NonNull
  public final UIKitButton btnLogInTT;

  @NonNull
  public final ImageView ivBrandLogo;

  private FSignInFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnCreateNewEWallet, @NonNull UIKitButton btnCreateNewTT,
      @NonNull UIKitButton btnLogInEWallet, @NonNull UIKitButton btnLogInTT,
      @NonNull ImageView ivBrandLogo) {
    this.rootView = rootView;
    this.btnCreateNewEWallet = btnCreateNewEWallet;
    this.btnCreateNewTT = btnCreateNewTT;
    this.btnLogInEWallet = btnLogInEWallet;
    this.btnLogInTT = btnLogInTT;
    this.ivBrandLogo = ivBrandLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FSignInFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FSignInFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachRoot false gives the root layout params from parent while making
    // inflate return the root itself, which bind needs. Attachment is done by hand. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.f_sign_in_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FSignInFlowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // id is updated before each lookup, so the break carries the failing id out of the block. For
    // example, if btnLogInEWallet is missing, the two create buttons pass, id becomes
    // R.id.btnLogInEWallet, and btnLogInTT and ivBrandLogo are not checked.
    missingId: {
      id = R.id.btnCreateNewEWallet;
      UIKitButton btnCreateNewEWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateNewEWallet == null) {
        break missingId;
      }

      id = R.id.btnCreateNewTT;
      UIKitButton btnCreateNewTT = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateNewTT == null) {
        break missingId;
      }

      id = R.id.btnLogInEWallet;
      UIKitButton btnLogInEWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnLogInEWallet == null) {
        break missingId;
      }

      id = R.id.btnLogInTT;
      UIKitButton btnLogInTT = ViewBindings.findChildViewById(rootView, id);
      if (btnLogInTT == null) {
        break missingId;
      }

      id = R.id.ivBrandLogo;
      ImageView ivBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandLogo == null) {
        break missingId;
      }

      // Reached only when all five views were found. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FSignInFlowBinding((ConstraintLayout) rootView, btnCreateNewEWallet,
          btnCreateNewTT, btnLogInEWallet, btnLogInTT, ivBrandLogo);
    }
    // Resolves id to its full resource name for the message, so a failing layout reports which
    // required view it lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
