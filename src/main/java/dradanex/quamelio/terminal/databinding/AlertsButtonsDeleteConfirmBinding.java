/*
 * Binds the alerts__buttons_delete_confirm layout, a LinearLayout holding a cancel and a confirm
 * AppCompatButton. Inflation goes through bind, which requires both buttons and otherwise throws
 * before any binding exists. Both public fields are therefore always set on a returned object.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AlertsButtonsDeleteConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both buttons share a type, so the constructor's argument order (cancel, then confirm) is what
   * keeps them on the right fields.
   */
  @NonNull
  public final AppCompatButton cancelAlertButton;

  @NonNull
  public final AppCompatButton confirmAlertButton;

  private AlertsButtonsDeleteConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelAlertButton, @NonNull AppCompatButton confirmAlertButton) {
    this.rootView = rootView;
    this.cancelAlertButton = cancelAlertButton;
    this.confirmAlertButton = confirmAlertButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsButtonsDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsButtonsDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout params. addView attaches the view when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.alerts__buttons_delete_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertsButtonsDeleteConfirmBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id set.
    int id;
    // Cancel is checked first, so if both buttons are absent the exception names
    // cancel_alert_button. If only confirm is missing, that id is reported.
    missingId: {
      id = R.id.cancel_alert_button;
      AppCompatButton cancelAlertButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelAlertButton == null) {
        break missingId;
      }

      id = R.id.confirm_alert_button;
      AppCompatButton confirmAlertButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmAlertButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new AlertsButtonsDeleteConfirmBinding((LinearLayout) rootView, cancelAlertButton,
          confirmAlertButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
