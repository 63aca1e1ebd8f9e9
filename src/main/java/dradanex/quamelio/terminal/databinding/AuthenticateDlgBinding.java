/*
 * Binds the authenticate_dlg layout, giving typed access to its code entry field, icon, text and
 * nested submit/cancel row. The inflate methods build the tree and hand its root to bind. bind
 * checks each required child, wraps the submit/cancel include in ControlsSubmitCancelBinding and
 * builds the instance. An absent id ends in an exception.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AuthenticateDlgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText authCode;

  @NonNull
  public final ImageView googleAuthIcon;

  /**
   * This is not a looked-up child: bind fills it with the root itself, so rootLayout and getRoot
   * return the same object.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ControlsSubmitCancelBinding submitCancelLine;

  @NonNull
  public final TextView text;

  private AuthenticateDlgBinding(@NonNull RelativeLayout rootView, @NonNull EditText authCode,
      @NonNull ImageView googleAuthIcon, @NonNull RelativeLayout rootLayout,
      @NonNull ControlsSubmitCancelBinding submitCancelLine, @NonNull TextView text) {
    this.rootView = rootView;
    this.authCode = authCode;
    this.googleAuthIcon = googleAuthIcon;
    this.rootLayout = rootLayout;
    this.submitCancelLine = submitCancelLine;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthenticateDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation, and the root is added afterwards when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static AuthenticateDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authenticate_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticateDlgBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.auth_code;
      EditText authCode = ViewBindings.findChildViewById(rootView, id);
      if (authCode == null) {
        break missingId;
      }

      id = R.id.google_auth_icon;
      ImageView googleAuthIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleAuthIcon == null) {
        break missingId;
      }

      // This cast runs before the submit_cancel_line lookup, so a root that is not a
      // RelativeLayout fails with ClassCastException even when later ids are missing. id is left
      // unchanged here because the root needs no lookup.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.submit_cancel_line;
      View submitCancelLine = ViewBindings.findChildViewById(rootView, id);
      if (submitCancelLine == null) {
        break missingId;
      }
      // The raw include view is replaced by its binding, so the submit and cancel controls are
      // reached through submitCancelLine.
      ControlsSubmitCancelBinding binding_submitCancelLine = ControlsSubmitCancelBinding.bind(submitCancelLine);

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new AuthenticateDlgBinding((RelativeLayout) rootView, authCode, googleAuthIcon,
          rootLayout, binding_submitCancelLine, text);
    }
    // id still holds the id whose lookup failed, and it is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
