/*
 * Binds the f_agreement layout, a ConstraintLayout root, to typed fields for an agree button, an
 * acceptance check box with its label, and a web view. The inflate overloads inflate the layout
 * and pass the root to bind, which looks up the four children in field order and throws
 * NullPointerException naming the first absent one. Each field of a returned binding is therefore
 * non-null, and being final it stays fixed for the object's life.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

@SuppressWarnings("all")
public final class FAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under R.id.btnAgree must be a UIKitButton, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final UIKitButton btnAgree;

  @NonNull
  public final CheckBox checkBoxAcceptAgreements;

  @NonNull
  public final TextView tvAcceptAgreements;

  @NonNull
  public final WebView wvAgreements;

  private FAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull UIKitButton btnAgree,
      @NonNull CheckBox checkBoxAcceptAgreements, @NonNull TextView tvAcceptAgreements,
      @NonNull WebView wvAgreements) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.checkBoxAcceptAgreements = checkBoxAcceptAgreements;
    this.tvAcceptAgreements = tvAcceptAgreements;
    this.wvAgreements = wvAgreements;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params; attaching is left to the addView below, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.f_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FAgreementBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource ID.
    int id;
    missingId: {
      UIKitButton btnAgree = ViewBindings.findChildViewById(rootView, R.id.btnAgree);
      if (btnAgree == null) {
        id = R.id.btnAgree;
        break missingId;
      }

      // Checked only after btnAgree is found; a tree missing both reports btnAgree.
      CheckBox checkBoxAcceptAgreements = ViewBindings.findChildViewById(rootView, R.id.checkBoxAcceptAgreements);
      if (checkBoxAcceptAgreements == null) {
        id = R.id.checkBoxAcceptAgreements;
        break missingId;
      }

      TextView tvAcceptAgreements = ViewBindings.findChildViewById(rootView, R.id.tvAcceptAgreements);
      if (tvAcceptAgreements == null) {
        id = R.id.tvAcceptAgreements;
        break missingId;
      }

      WebView wvAgreements = ViewBindings.findChildViewById(rootView, R.id.wvAgreements);
      if (wvAgreements == null) {
        id = R.id.wvAgreements;
        break missingId;
      }

      // Every lookup has succeeded here, so the constructor receives four non-null views plus the
      // root cast to ConstraintLayout.
      return new FAgreementBinding((ConstraintLayout) rootView, btnAgree, checkBoxAcceptAgreements,
          tvAcceptAgreements, wvAgreements);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
