/*
 * Binds the f_qr_notice layout to typed references to two buttons and a text view under a
 * ConstraintLayout root. Callers either use an inflate overload, which inflates the layout and
 * then calls bind, or pass an already inflated root straight to bind. bind looks up each child by
 * id and throws NullPointerException naming the first one it cannot find, so a constructed
 * instance holds non-null references for every field.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class FQrNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bHaveMainAcc;

  @NonNull
  public final Button bSignUp;

  @NonNull
  public final TextView tvForConnectMustHaveMainAccount;

  private FQrNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull Button bHaveMainAcc,
      @NonNull Button bSignUp, @NonNull TextView tvForConnectMustHaveMainAccount) {
    this.rootView = rootView;
    this.bHaveMainAcc = bHaveMainAcc;
    this.bSignUp = bSignUp;
    this.tvForConnectMustHaveMainAccount = tvForConnectMustHaveMainAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FQrNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FQrNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachRoot false lets the inflater build layout params from
    // parent but still return the inflated view itself instead of parent; attaching is then done
    // by hand. With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.f_qr_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FQrNoticeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. For example,
    // if b_sign_up is absent, the b_have_main_acc check passes, id becomes R.id.b_sign_up, the
    // break fires, and the exception names b_sign_up.
    missingId: {
      id = R.id.b_have_main_acc;
      Button bHaveMainAcc = ViewBindings.findChildViewById(rootView, id);
      if (bHaveMainAcc == null) {
        break missingId;
      }

      id = R.id.b_sign_up;
      Button bSignUp = ViewBindings.findChildViewById(rootView, id);
      if (bSignUp == null) {
        break missingId;
      }

      id = R.id.tv_for_connect_must_have_main_account;
      TextView tvForConnectMustHaveMainAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvForConnectMustHaveMainAccount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FQrNoticeBinding((ConstraintLayout) rootView, bHaveMainAcc, bSignUp,
          tvForConnectMustHaveMainAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
