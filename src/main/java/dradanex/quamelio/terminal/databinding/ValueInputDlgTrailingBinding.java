/*
 * Binds the seven required child views of the value_input_dlg_trailing layout to final typed
 * fields. Its shape matches the other value input bindings here, except that the first button is
 * found under button_disable. Inflation hands the root to bind, which verifies every id before
 * construction. bind throws on the first one missing, so callers get either a fully populated
 * binding or an exception.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class ValueInputDlgTrailingBinding implements ViewBinding {
  /**
   * The layout root handed back by getRoot; it comes from casting the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under button_disable; it is the first id bind checks, so a layout lacking it is
   * reported before any other gap.
   */
  @NonNull
  public final AppCompatButton buttonDisable;

  @NonNull
  public final AppCompatButton buttonSave;

  /**
   * A nested ConstraintLayout among the root's descendants, not the root itself.
   */
  @NonNull
  public final ConstraintLayout buttons;

  @NonNull
  public final TintableImageView closeCross;

  @NonNull
  public final TextView dlgTitle;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final EditText inputValue;

  private ValueInputDlgTrailingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonDisable, @NonNull AppCompatButton buttonSave,
      @NonNull ConstraintLayout buttons, @NonNull TintableImageView closeCross,
      @NonNull TextView dlgTitle, @NonNull TextView errorMessage, @NonNull EditText inputValue) {
    this.rootView = rootView;
    this.buttonDisable = buttonDisable;
    this.buttonSave = buttonSave;
    this.buttons = buttons;
    this.closeCross = closeCross;
    this.dlgTitle = dlgTitle;
    this.errorMessage = errorMessage;
    this.inputValue = inputValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValueInputDlgTrailingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root keeps no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValueInputDlgTrailingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root, which bind needs; the addView below performs
    // the attachment when requested and requires a non-null parent.
    View root = inflater.inflate(R.layout.value_input_dlg_trailing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValueInputDlgTrailingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id first and breaks on null, leaving id on the failing view; if dlgTitle
    // and error_message are both missing, dlgTitle is reported because it is checked first.
    missingId: {
      id = R.id.button_disable;
      AppCompatButton buttonDisable = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisable == null) {
        break missingId;
      }

      id = R.id.button_save;
      AppCompatButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttons;
      ConstraintLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.close_cross;
      TintableImageView closeCross = ViewBindings.findChildViewById(rootView, id);
      if (closeCross == null) {
        break missingId;
      }

      id = R.id.dlgTitle;
      TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.input_value;
      EditText inputValue = ViewBindings.findChildViewById(rootView, id);
      if (inputValue == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded; the root cast throws ClassCastException if bind
      // was given a view that is not a ConstraintLayout.
      return new ValueInputDlgTrailingBinding((ConstraintLayout) rootView, buttonDisable,
          buttonSave, buttons, closeCross, dlgTitle, errorMessage, inputValue);
    }
    // getResourceName gives the package:type/entry name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
