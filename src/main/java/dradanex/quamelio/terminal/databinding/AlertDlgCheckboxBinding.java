/*
 * Binds the checkbox variant of the alert dialog layout, which has the same title area, message
 * and three buttons as the plain alert plus a CheckBox. inflate builds the view tree from
 * alert_dlg_checkbox and hands it to bind. bind requires all eight children, wraps the included
 * title area in an AlertTitleBinding, and throws a NullPointerException naming the first missing
 * id. A returned object therefore never holds a null field.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AlertDlgCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alertButtons;

  @NonNull
  public final AppCompatButton btnThirdVariant;

  @NonNull
  public final AppCompatButton cancel;

  /**
   * The checkbox is required here, so a layout lacking it fails in bind rather than later on first
   * use.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AppCompatButton done;

  @NonNull
  public final TextView message;

  @NonNull
  public final AlertTitleBinding titleContainer;

  @NonNull
  public final TextView titleMessage;

  private AlertDlgCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alertButtons, @NonNull AppCompatButton btnThirdVariant,
      @NonNull AppCompatButton cancel, @NonNull CheckBox checkbox, @NonNull AppCompatButton done,
      @NonNull TextView message, @NonNull AlertTitleBinding titleContainer,
      @NonNull TextView titleMessage) {
    this.rootView = rootView;
    this.alertButtons = alertButtons;
    this.btnThirdVariant = btnThirdVariant;
    this.cancel = cancel;
    this.checkbox = checkbox;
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
  public static AlertDlgCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDlgCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params, and attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_dlg_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDlgCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each writes its id first, so after a break id names the first
    // absent view. For example, a layout missing only checkbox yields a message ending in the
    // checkbox resource name.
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

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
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
      // The found title view is passed on so that the nested binding resolves its own children.
      // The constructor stores this binding, not the raw view.
      AlertTitleBinding binding_titleContainer = AlertTitleBinding.bind(titleContainer);

      id = R.id.title_message;
      TextView titleMessage = ViewBindings.findChildViewById(rootView, id);
      if (titleMessage == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new AlertDlgCheckboxBinding((LinearLayout) rootView, alertButtons, btnThirdVariant,
          cancel, checkbox, done, message, binding_titleContainer, titleMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
