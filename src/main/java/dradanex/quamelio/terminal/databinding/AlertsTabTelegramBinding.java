/*
 * Binds the alerts_tab_telegram layout to typed fields by resolving eight child views plus one
 * included section, which is wrapped in its own AlertsButtonsWithTestBinding. Both inflate methods
 * end in bind. bind looks up each id in order, builds the nested binding for the buttons view, and
 * passes everything with the root to the private constructor. If any id is absent, it throws
 * instead of returning.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AlertsTabTelegramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonGetIdChat;

  /**
   * Unlike the other fields, this holds a binding rather than a view, so the views inside the
   * buttons section are reached through it and not through this class.
   */
  @NonNull
  public final AlertsButtonsWithTestBinding buttons;

  @NonNull
  public final EditText etBotToken;

  @NonNull
  public final EditText etChatId;

  @NonNull
  public final RelativeLayout rlChatId;

  @NonNull
  public final ScrollView svTelegram;

  @NonNull
  public final TextView textBotToken;

  @NonNull
  public final TextView textChatId;

  @NonNull
  public final TextView textSetupTelegram;

  private AlertsTabTelegramBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonGetIdChat, @NonNull AlertsButtonsWithTestBinding buttons,
      @NonNull EditText etBotToken, @NonNull EditText etChatId, @NonNull RelativeLayout rlChatId,
      @NonNull ScrollView svTelegram, @NonNull TextView textBotToken,
      @NonNull TextView textChatId, @NonNull TextView textSetupTelegram) {
    this.rootView = rootView;
    this.buttonGetIdChat = buttonGetIdChat;
    this.buttons = buttons;
    this.etBotToken = etBotToken;
    this.etChatId = etChatId;
    this.rlChatId = rlChatId;
    this.svTelegram = svTelegram;
    this.textBotToken = textBotToken;
    this.textChatId = textChatId;
    this.textSetupTelegram = textSetupTelegram;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsTabTelegramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsTabTelegramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other binding, parent only supplies layout parameters here, and a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.alerts_tab_telegram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertsTabTelegramBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup
    // and its id is reported below.
    int id;
    missingId: {
      id = R.id.button_get_id_chat;
      AppCompatButton buttonGetIdChat = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetIdChat == null) {
        break missingId;
      }

      id = R.id.buttons;
      // The view is fetched as a plain View because it is only handed on to the nested binding; a
      // null here is reported like any other missing id.
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups. If it throws, its exception leaves
      // this method directly and the later ids are never checked, since only null results in this
      // method reach the report below.
      AlertsButtonsWithTestBinding binding_buttons = AlertsButtonsWithTestBinding.bind(buttons);

      id = R.id.et_bot_token;
      EditText etBotToken = ViewBindings.findChildViewById(rootView, id);
      if (etBotToken == null) {
        break missingId;
      }

      id = R.id.et_chat_id;
      EditText etChatId = ViewBindings.findChildViewById(rootView, id);
      if (etChatId == null) {
        break missingId;
      }

      id = R.id.rlChatId;
      RelativeLayout rlChatId = ViewBindings.findChildViewById(rootView, id);
      if (rlChatId == null) {
        break missingId;
      }

      id = R.id.sv_telegram;
      ScrollView svTelegram = ViewBindings.findChildViewById(rootView, id);
      if (svTelegram == null) {
        break missingId;
      }

      id = R.id.text_bot_token;
      TextView textBotToken = ViewBindings.findChildViewById(rootView, id);
      if (textBotToken == null) {
        break missingId;
      }

      id = R.id.text_chat_id;
      TextView textChatId = ViewBindings.findChildViewById(rootView, id);
      if (textChatId == null) {
        break missingId;
      }

      id = R.id.text_setup_telegram;
      TextView textSetupTelegram = ViewBindings.findChildViewById(rootView, id);
      if (textSetupTelegram == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly; several parameters share the EditText
      // and TextView types, so a swap would still compile.
      return new AlertsTabTelegramBinding((ConstraintLayout) rootView, buttonGetIdChat,
          binding_buttons, etBotToken, etChatId, rlChatId, svTelegram, textBotToken, textChatId,
          textSetupTelegram);
    }
    // Same report as in the other binding: the resource name of the failing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
