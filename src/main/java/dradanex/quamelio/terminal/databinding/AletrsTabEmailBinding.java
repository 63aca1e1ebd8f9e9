/*
 * Holds typed references to the views of the aletrs_tab_email layout, so callers reach its text
 * fields, checkbox, scroll container and nested button row without repeated id lookups. Either
 * inflate method builds the view tree from that layout and hands its root to bind. bind finds each
 * required child by id, wraps the buttons include in AlertsButtonsWithTestBinding, and passes
 * everything to the private constructor. Every reference is final and set once, so an instance
 * stays tied to the one view tree it was built from. If a required id is absent from the layout,
 * bind throws rather than returning a partly filled binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AletrsTabEmailBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout, the same view that was handed to bind. Because
   * getRoot returns it as a ConstraintLayout, bind needs a root of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This holds the nested binding that bind built with AlertsButtonsWithTestBinding.bind on the
   * child found under R.id.buttons, not that child view itself.
   */
  @NonNull
  public final AlertsButtonsWithTestBinding buttons;

  @NonNull
  public final CheckBox cbSsl;

  @NonNull
  public final LinearLayout conPassword;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final EditText etFromEmail;

  @NonNull
  public final EditText etFromName;

  @NonNull
  public final EditText etLogin;

  @NonNull
  public final EditText etServerPort;

  @NonNull
  public final EditText etToEmail;

  @NonNull
  public final EditText etToName;

  @NonNull
  public final ImageView eye;

  @NonNull
  public final ScrollView svEmail;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvSelectAssetsToExchange;

  @NonNull
  public final TextView tvServerPort;

  @NonNull
  public final TextView tvTo;

  /**
   * Private, so instances come only from bind, which has already null-checked each argument before
   * this stores them.
   */
  private AletrsTabEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlertsButtonsWithTestBinding buttons, @NonNull CheckBox cbSsl,
      @NonNull LinearLayout conPassword, @NonNull EditText edPassword,
      @NonNull EditText etFromEmail, @NonNull EditText etFromName, @NonNull EditText etLogin,
      @NonNull EditText etServerPort, @NonNull EditText etToEmail, @NonNull EditText etToName,
      @NonNull ImageView eye, @NonNull ScrollView svEmail, @NonNull TextView tvLogin,
      @NonNull TextView tvPassword, @NonNull TextView tvSelectAssetsToExchange,
      @NonNull TextView tvServerPort, @NonNull TextView tvTo) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cbSsl = cbSsl;
    this.conPassword = conPassword;
    this.edPassword = edPassword;
    this.etFromEmail = etFromEmail;
    this.etFromName = etFromName;
    this.etLogin = etLogin;
    this.etServerPort = etServerPort;
    this.etToEmail = etToEmail;
    this.etToName = etToName;
    this.eye = eye;
    this.svEmail = svEmail;
    this.tvLogin = tvLogin;
    this.tvPassword = tvPassword;
    this.tvSelectAssetsToExchange = tvSelectAssetsToExchange;
    this.tvServerPort = tvServerPort;
    this.tvTo = tvTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a parent.
   */
  @NonNull
  public static AletrsTabEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation, and the root is added to it
   * afterwards when requested. So attachToParent true needs a non-null parent, since addView is
   * then called on it.
   */
  @NonNull
  public static AletrsTabEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.aletrs_tab_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AletrsTabEmailBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // id is assigned before each search, so after a failed check it still holds the id that was
    // looked for. The lookups run in declaration order.
    missingId: {
      id = R.id.buttons;
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      // The include is bound here, ahead of the lookups below, so anything
      // AlertsButtonsWithTestBinding.bind throws happens before those ids are checked.
      AlertsButtonsWithTestBinding buttonsBinding = AlertsButtonsWithTestBinding.bind(buttons);

      id = R.id.cb_ssl;
      CheckBox cbSsl = ViewBindings.findChildViewById(rootView, id);
      if (cbSsl == null) {
        break missingId;
      }

      id = R.id.con_password;
      LinearLayout conPassword = ViewBindings.findChildViewById(rootView, id);
      if (conPassword == null) {
        break missingId;
      }

      id = R.id.ed_password;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.et_from_email;
      EditText etFromEmail = ViewBindings.findChildViewById(rootView, id);
      if (etFromEmail == null) {
        break missingId;
      }

      id = R.id.et_from_name;
      EditText etFromName = ViewBindings.findChildViewById(rootView, id);
      if (etFromName == null) {
        break missingId;
      }

      id = R.id.et_login;
      EditText etLogin = ViewBindings.findChildViewById(rootView, id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.et_server_port;
      EditText etServerPort = ViewBindings.findChildViewById(rootView, id);
      if (etServerPort == null) {
        break missingId;
      }

      id = R.id.et_to_email;
      EditText etToEmail = ViewBindings.findChildViewById(rootView, id);
      if (etToEmail == null) {
        break missingId;
      }

      id = R.id.et_to_name;
      EditText etToName = ViewBindings.findChildViewById(rootView, id);
      if (etToName == null) {
        break missingId;
      }

      id = R.id.eye;
      ImageView eye = ViewBindings.findChildViewById(rootView, id);
      if (eye == null) {
        break missingId;
      }

      id = R.id.sv_email;
      ScrollView svEmail = ViewBindings.findChildViewById(rootView, id);
      if (svEmail == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_select_assets_to_exchange;
      TextView tvSelectAssetsToExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAssetsToExchange == null) {
        break missingId;
      }

      id = R.id.tv_server_port;
      TextView tvServerPort = ViewBindings.findChildViewById(rootView, id);
      if (tvServerPort == null) {
        break missingId;
      }

      id = R.id.tv_to;
      TextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child was found.
      return new AletrsTabEmailBinding((ConstraintLayout) rootView, buttonsBinding, cbSsl,
          conPassword, edPassword, etFromEmail, etFromName, etLogin, etServerPort, etToEmail,
          etToName, eye, svEmail, tvLogin, tvPassword, tvSelectAssetsToExchange, tvServerPort,
          tvTo);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name such as one
    // ending in id/cb_ssl, and it throws Resources.NotFoundException for an id these resources do
    // not know.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so code that wants to
    // handle a layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
