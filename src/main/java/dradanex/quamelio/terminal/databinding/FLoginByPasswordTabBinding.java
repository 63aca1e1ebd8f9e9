/*
 * Binds the f_login_by_password_tab layout's server, login and password input fields,
 * store-credentials checkbox, log-in and create-account buttons and forgot-password text to typed
 * fields. Unlike the other bindings here, the root is a NestedScrollView, so getRoot returns that
 * type. inflate builds the tree and calls bind, which finds all seven children by id. It throws
 * naming the first one missing, and otherwise builds the instance.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

import quamelio.terminal5.app.widgets.text_field.UIKitInputFieldView;

public final class FLoginByPasswordTabBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The field is named btnCreateAccount, but bind looks it up under the id btn_create_account, so
   * the layout must use that snake-case id.
   */
  @NonNull
  public final UIKitButton btnCreateAccount;

  @NonNull
  public final UIKitButton btnLogIn;

  @NonNull
  public final CheckBox checkBoxStoreCredentials;

  @NonNull
  public final UIKitInputFieldView inputFieldLogin;

  @NonNull
  public final UIKitInputFieldView inputFieldPassword;

  @NonNull
  public final UIKitInputFieldView inputFieldServer;

  @NonNull
  public final TextView tvForgotPassword;

  private FLoginByPasswordTabBinding(@NonNull NestedScrollView rootView,
      @NonNull UIKitButton btnCreateAccount, @NonNull UIKitButton btnLogIn,
      @NonNull CheckBox checkBoxStoreCredentials, @NonNull UIKitInputFieldView inputFieldLogin,
      @NonNull UIKitInputFieldView inputFieldPassword, @NonNull UIKitInputFieldView inputFieldServer,
      @NonNull TextView tvForgotPassword) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.btnLogIn = btnLogIn;
    this.checkBoxStoreCredentials = checkBoxStoreCredentials;
    this.inputFieldLogin = inputFieldLogin;
    this.inputFieldPassword = inputFieldPassword;
    this.inputFieldServer = inputFieldServer;
    this.tvForgotPassword = tvForgotPassword;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns NestedScrollView rather than View, since the interface method is overridden with a
    // narrower return type.
    return rootView;
  }

  @NonNull
  public static FLoginByPasswordTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the scroll root unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FLoginByPasswordTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching is a separate
    // step so bind receives the scroll root itself.
    View root = inflater.inflate(R.layout.f_login_by_password_tab, parent, false);
    if (attachToParent) {
      // parent must be non-null here, as addView is called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FLoginByPasswordTabBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Unlike the other ids in this method, this one is snake case; renaming it in the layout
      // without changing this line makes every bind fail here.
      id = R.id.btn_create_account;
      UIKitButton btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btnLogIn;
      UIKitButton btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      id = R.id.checkBoxStoreCredentials;
      CheckBox checkBoxStoreCredentials = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxStoreCredentials == null) {
        break missingId;
      }

      // inputFieldLogin, inputFieldPassword and inputFieldServer are all UIKitInputFieldView, so
      // giving one of these ids to another widget type in the layout breaks the typed lookup.
      id = R.id.inputFieldLogin;
      UIKitInputFieldView inputFieldLogin = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldLogin == null) {
        break missingId;
      }

      id = R.id.inputFieldPassword;
      UIKitInputFieldView inputFieldPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldPassword == null) {
        break missingId;
      }

      id = R.id.inputFieldServer;
      UIKitInputFieldView inputFieldServer = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldServer == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a NestedScrollView, not a
      // ConstraintLayout as in the other bindings.
      return new FLoginByPasswordTabBinding((NestedScrollView) rootView, btnCreateAccount,
          btnLogIn, checkBoxStoreCredentials, inputFieldLogin, inputFieldPassword, inputFieldServer,
          tvForgotPassword);
    }
    // id holds the value set just before the failed lookup, so the message names the first view
    // missing in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
