/*
 * Holds typed references to the views of the login-by-credentials layout so callers can reach them
 * without repeated lookups. A caller gets an instance either through inflate, which builds the
 * layout and then delegates to bind, or through bind on a root that is already inflated. bind
 * resolves twelve child views by ID. It then either returns a binding holding all of them or
 * throws if any one is absent, so every public field is non-null once an instance exists.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;
import quamelio.terminal.common.ui.UnderlineContainer;

public final class FCabinetLoginByCredentialsBinding implements ViewBinding {
  /**
   * The top-level view of the layout. It is exposed only through getRoot and is typed as
   * ConstraintLayout because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TintableImageView chooseServerBtn;

  @NonNull
  public final UnderlineContainer conPassword;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final EditText ewalletBrokerName;

  @NonNull
  public final ConstraintLayout ewalletBrokerNameLine;

  @NonNull
  public final UnderlineContainer ewalletConBrokerName;

  @NonNull
  public final UnderlineContainer ewalletConEmail;

  @NonNull
  public final EditText ewalletEdEmail;

  @NonNull
  public final ImageView eye;

  @NonNull
  public final Guideline guidline;

  @NonNull
  public final AppCompatButton login;

  @NonNull
  public final ConstraintLayout rlPasswordLine;

  /**
   * Private so that instances come only from bind, which has already found each argument. It just
   * stores the references and performs no checks of its own.
   */
  private FCabinetLoginByCredentialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TintableImageView chooseServerBtn, @NonNull UnderlineContainer conPassword,
      @NonNull EditText edPassword, @NonNull EditText ewalletBrokerName,
      @NonNull ConstraintLayout ewalletBrokerNameLine,
      @NonNull UnderlineContainer ewalletConBrokerName,
      @NonNull UnderlineContainer ewalletConEmail, @NonNull EditText ewalletEdEmail,
      @NonNull ImageView eye, @NonNull Guideline guidline, @NonNull AppCompatButton login,
      @NonNull ConstraintLayout rlPasswordLine) {
    this.rootView = rootView;
    this.chooseServerBtn = chooseServerBtn;
    this.conPassword = conPassword;
    this.edPassword = edPassword;
    this.ewalletBrokerName = ewalletBrokerName;
    this.ewalletBrokerNameLine = ewalletBrokerNameLine;
    this.ewalletConBrokerName = ewalletConBrokerName;
    this.ewalletConEmail = ewalletConEmail;
    this.ewalletEdEmail = ewalletEdEmail;
    this.eye = eye;
    this.guidline = guidline;
    this.login = login;
    this.rlPasswordLine = rlPasswordLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and any layout_* attributes on it are
   * not turned into layout params. The caller must add the root to a hierarchy itself.
   */
  @NonNull
  public static FCabinetLoginByCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FCabinetLoginByCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout params for the root from
    // parent without attaching it. Attachment is done below, so the order is inflate, optionally
    // add to parent, then bind.
    View root = inflater.inflate(R.layout.f_cabinet_login_by_credentials, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by ID, in field order, with ViewBindings.findChildViewById, which
   * searches below rootView. rootView must be a ConstraintLayout, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static FCabinetLoginByCredentialsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block while id still holds the ID that failed,
    // so only the first missing view is reported. For example, if ed_password is absent,
    // chooseServerBtn and con_password have already been found, and id equals R.id.ed_password
    // when the block exits.
    missingId: {
      id = R.id.chooseServerBtn;
      TintableImageView chooseServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseServerBtn == null) {
        break missingId;
      }

      id = R.id.con_password;
      UnderlineContainer conPassword = ViewBindings.findChildViewById(rootView, id);
      if (conPassword == null) {
        break missingId;
      }

      id = R.id.ed_password;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.ewallet_broker_name;
      EditText ewalletBrokerName = ViewBindings.findChildViewById(rootView, id);
      if (ewalletBrokerName == null) {
        break missingId;
      }

      id = R.id.ewallet_broker_name_line;
      ConstraintLayout ewalletBrokerNameLine = ViewBindings.findChildViewById(rootView, id);
      if (ewalletBrokerNameLine == null) {
        break missingId;
      }

      id = R.id.ewallet_con_broker_name;
      UnderlineContainer ewalletConBrokerName = ViewBindings.findChildViewById(rootView, id);
      if (ewalletConBrokerName == null) {
        break missingId;
      }

      id = R.id.ewallet_con_email;
      UnderlineContainer ewalletConEmail = ViewBindings.findChildViewById(rootView, id);
      if (ewalletConEmail == null) {
        break missingId;
      }

      id = R.id.ewallet_ed_email;
      EditText ewalletEdEmail = ViewBindings.findChildViewById(rootView, id);
      if (ewalletEdEmail == null) {
        break missingId;
      }

      id = R.id.eye;
      ImageView eye = ViewBindings.findChildViewById(rootView, id);
      if (eye == null) {
        break missingId;
      }

      id = R.id.guidline;
      Guideline guidline = ViewBindings.findChildViewById(rootView, id);
      if (guidline == null) {
        break missingId;
      }

      id = R.id.login;
      AppCompatButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.rl_password_line;
      ConstraintLayout rlPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordLine == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have succeeded, so every field of the new binding is
      // non-null.
      return new FCabinetLoginByCredentialsBinding((ConstraintLayout) rootView, chooseServerBtn,
          conPassword, edPassword, ewalletBrokerName, ewalletBrokerNameLine, ewalletConBrokerName,
          ewalletConEmail, ewalletEdEmail, eye, guidline, login, rlPasswordLine);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
