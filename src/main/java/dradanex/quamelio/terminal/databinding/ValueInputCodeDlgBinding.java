/*
 * Gives typed access to the fifteen required views of the value_input_code_dlg layout. Both
 * inflate overloads create the layout and hand its root to bind. bind looks up every required id
 * and fails on the first one that is missing. The binding is constructed only after all fifteen
 * lookups succeed. Fields are final and never reassigned, so an instance is tied to one inflated
 * tree for its lifetime.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class ValueInputCodeDlgBinding implements ViewBinding {
  /**
   * Root of the layout returned by getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnThirdVariant;

  @NonNull
  public final AppCompatButton buttonResendCode;

  @NonNull
  public final AppCompatButton buttonSendCode;

  /**
   * A nested ConstraintLayout found by id among the root's descendants, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout buttons;

  @NonNull
  public final TintableImageView closeCross;

  @NonNull
  public final TextView codeDetails;

  @NonNull
  public final TextView codeTimer;

  @NonNull
  public final TextView dlgTitle;

  @NonNull
  public final TextView errorMessage;

  /**
   * The three guidelines are required like every other field: bind throws if any of them is absent
   * from the layout.
   */
  @NonNull
  public final Guideline guideline18;

  @NonNull
  public final Guideline guideline21;

  @NonNull
  public final Guideline guideline25;

  @NonNull
  public final EditText inputValue;

  @NonNull
  public final LinearLayout llButtonResendCode;

  @NonNull
  public final ImageView pasteBtn;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ValueInputCodeDlgBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnThirdVariant, @NonNull AppCompatButton buttonResendCode,
      @NonNull AppCompatButton buttonSendCode, @NonNull ConstraintLayout buttons,
      @NonNull TintableImageView closeCross, @NonNull TextView codeDetails,
      @NonNull TextView codeTimer, @NonNull TextView dlgTitle, @NonNull TextView errorMessage,
      @NonNull Guideline guideline18, @NonNull Guideline guideline21, @NonNull Guideline guideline25,
      @NonNull EditText inputValue, @NonNull LinearLayout llButtonResendCode,
      @NonNull ImageView pasteBtn) {
    this.rootView = rootView;
    this.btnThirdVariant = btnThirdVariant;
    this.buttonResendCode = buttonResendCode;
    this.buttonSendCode = buttonSendCode;
    this.buttons = buttons;
    this.closeCross = closeCross;
    this.codeDetails = codeDetails;
    this.codeTimer = codeTimer;
    this.dlgTitle = dlgTitle;
    this.errorMessage = errorMessage;
    this.guideline18 = guideline18;
    this.guideline21 = guideline21;
    this.guideline25 = guideline25;
    this.inputValue = inputValue;
    this.llButtonResendCode = llButtonResendCode;
    this.pasteBtn = pasteBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValueInputCodeDlgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValueInputCodeDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, which is what
    // bind must search; adding it afterwards gives the same attachment, and a true flag requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.value_input_code_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValueInputCodeDlgBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Each block sets id before its lookup, so after a break id names the view that was not found;
    // with close_cross and pasteBtn both missing, close_cross is reported because it is checked
    // earlier.
    missingId: {
      id = R.id.btnThirdVariant;
      // findChildViewById searches below rootView and returns its result typed to this variable; a
      // view of another class under this id fails the implicit cast with ClassCastException.
      AppCompatButton btnThirdVariant = ViewBindings.findChildViewById(rootView, id);
      if (btnThirdVariant == null) {
        break missingId;
      }

      id = R.id.button_resend_code;
      AppCompatButton buttonResendCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonResendCode == null) {
        break missingId;
      }

      id = R.id.button_send_code;
      AppCompatButton buttonSendCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendCode == null) {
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

      id = R.id.code_details;
      TextView codeDetails = ViewBindings.findChildViewById(rootView, id);
      if (codeDetails == null) {
        break missingId;
      }

      id = R.id.code_timer;
      TextView codeTimer = ViewBindings.findChildViewById(rootView, id);
      if (codeTimer == null) {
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

      id = R.id.guideline18;
      Guideline guideline18 = ViewBindings.findChildViewById(rootView, id);
      if (guideline18 == null) {
        break missingId;
      }

      id = R.id.guideline21;
      Guideline guideline21 = ViewBindings.findChildViewById(rootView, id);
      if (guideline21 == null) {
        break missingId;
      }

      id = R.id.guideline25;
      Guideline guideline25 = ViewBindings.findChildViewById(rootView, id);
      if (guideline25 == null) {
        break missingId;
      }

      id = R.id.input_value;
      EditText inputValue = ViewBindings.findChildViewById(rootView, id);
      if (inputValue == null) {
        break missingId;
      }

      id = R.id.ll_button_resend_code;
      LinearLayout llButtonResendCode = ViewBindings.findChildViewById(rootView, id);
      if (llButtonResendCode == null) {
        break missingId;
      }

      id = R.id.pasteBtn;
      ImageView pasteBtn = ViewBindings.findChildViewById(rootView, id);
      if (pasteBtn == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the root cast throws ClassCastException if the view
      // given to bind is not a ConstraintLayout.
      return new ValueInputCodeDlgBinding((ConstraintLayout) rootView, btnThirdVariant,
          buttonResendCode, buttonSendCode, buttons, closeCross, codeDetails, codeTimer, dlgTitle,
          errorMessage, guideline18, guideline21, guideline25, inputValue, llButtonResendCode,
          pasteBtn);
    }
    // getResourceName turns the failing numeric id into its full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
