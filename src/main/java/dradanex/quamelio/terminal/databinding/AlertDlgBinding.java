/*
 * Binds the alert dialog layout: a LinearLayout root with a title area, a message and a row of
 * three buttons. inflate builds the tree and passes it to bind. bind looks up the seven required
 * children in a fixed order and stops at the first one absent, throwing a NullPointerException
 * with that id's resource name. The title area is an included layout, so it is wrapped by
 * AlertTitleBinding.bind and exposed as a nested binding rather than a raw view.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AlertDlgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alertButtons;

  @NonNull
  public final AppCompatButton btnThirdVariant;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final AppCompatButton done;

  @NonNull
  public final TextView message;

  /**
   * Nested binding for the included title layout; its inner views are reached through this object.
   */
  @NonNull
  public final AlertTitleBinding titleContainer;

  @NonNull
  public final TextView titleMessage;

  private AlertDlgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout alertButtons,
      @NonNull AppCompatButton btnThirdVariant, @NonNull AppCompatButton cancel,
      @NonNull AppCompatButton done, @NonNull TextView message,
      @NonNull AlertTitleBinding titleContainer, @NonNull TextView titleMessage) {
    this.rootView = rootView;
    this.alertButtons = alertButtons;
    this.btnThirdVariant = btnThirdVariant;
    this.cancel = cancel;
    this.done = done;
    this.message = message;
    this.titleContainer = titleContainer;
    this.titleMessage = titleMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false so that it is added only once, through addView. A
    // null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.alert_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDlgBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break lands on the throw holding the id of the view that
    // was not found. When several views are missing, the order alert_buttons, btnThirdVariant,
    // cancel, done, message, title_container, title_message decides which id is reported.
    missingId: {
      id = R.id.alert_buttons;
      LinearLayout alertButtons = ViewBindings.findChildViewById(rootView, id);
      if (alertButtons == null) {
        break missingId;
      }

      id = R.id.btnThirdVariant;
      AppCompatButton btnThirdVariant = ViewBindings.findChildViewById(rootView, id);
      if (btnThirdVariant == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.done;
      AppCompatButton done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title_container;
      View titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      // This runs only after the container view was found, so AlertTitleBinding.bind never
      // receives null from this path.
      AlertTitleBinding binding_titleContainer = AlertTitleBinding.bind(titleContainer);

      id = R.id.title_message;
      TextView titleMessage = ViewBindings.findChildViewById(rootView, id);
      if (titleMessage == null) {
        break missingId;
      }

      return new AlertDlgBinding((LinearLayout) rootView, alertButtons, btnThirdVariant, cancel,
          done, message, binding_titleContainer, titleMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
