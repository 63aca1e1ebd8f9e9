/*
 * Binds the alerts__actions layout: a LinearLayout root with a heading text and three parallel
 * groups of views whose names mark them as mail, push and telegram. Each group has a
 * ConstraintLayout container, an ImageView, a CheckBox, an EditText and a TextView title. The two
 * inflate overloads create the view tree and pass it to bind, which resolves all sixteen children
 * once and stores them in final public fields. None is optional, so a binding exists only when the
 * layout supplies every one of them, and callers can use the fields without null checks.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AlertsActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertActionsTitle;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivPush;

  @NonNull
  public final ImageView ivTelegram;

  @NonNull
  public final CheckBox mailCheckbox;

  @NonNull
  public final EditText mailNotifDialog;

  @NonNull
  public final TextView mailNotifTitle;

  @NonNull
  public final CheckBox pushCheckbox;

  @NonNull
  public final EditText pushNotificationDialog;

  @NonNull
  public final TextView pushNotificationTitle;

  @NonNull
  public final ConstraintLayout rlMailNotif;

  @NonNull
  public final ConstraintLayout rlPushNotif;

  @NonNull
  public final ConstraintLayout rlTelegramNotif;

  @NonNull
  public final CheckBox telegramCheckbox;

  @NonNull
  public final EditText telegramNotifDialog;

  @NonNull
  public final TextView telegramNotifTitle;

  /**
   * Arguments are positional, and several share a type: three CheckBoxes, three EditTexts, four
   * TextViews, three ImageViews and three ConstraintLayouts. Swapping two of the same type
   * compiles but wires the wrong view. bind passes them in the same alphabetical order as the
   * fields, so a new view must go in at matching positions in the fields, the constructor and
   * bind.
   */
  private AlertsActionsBinding(@NonNull LinearLayout rootView, @NonNull TextView alertActionsTitle,
      @NonNull ImageView ivEmail, @NonNull ImageView ivPush, @NonNull ImageView ivTelegram,
      @NonNull CheckBox mailCheckbox, @NonNull EditText mailNotifDialog,
      @NonNull TextView mailNotifTitle, @NonNull CheckBox pushCheckbox,
      @NonNull EditText pushNotificationDialog, @NonNull TextView pushNotificationTitle,
      @NonNull ConstraintLayout rlMailNotif, @NonNull ConstraintLayout rlPushNotif,
      @NonNull ConstraintLayout rlTelegramNotif, @NonNull CheckBox telegramCheckbox,
      @NonNull EditText telegramNotifDialog, @NonNull TextView telegramNotifTitle) {
    this.rootView = rootView;
    this.alertActionsTitle = alertActionsTitle;
    this.ivEmail = ivEmail;
    this.ivPush = ivPush;
    this.ivTelegram = ivTelegram;
    this.mailCheckbox = mailCheckbox;
    this.mailNotifDialog = mailNotifDialog;
    this.mailNotifTitle = mailNotifTitle;
    this.pushCheckbox = pushCheckbox;
    this.pushNotificationDialog = pushNotificationDialog;
    this.pushNotificationTitle = pushNotificationTitle;
    this.rlMailNotif = rlMailNotif;
    this.rlPushNotif = rlPushNotif;
    this.rlTelegramNotif = rlTelegramNotif;
    this.telegramCheckbox = telegramCheckbox;
    this.telegramNotifDialog = telegramNotifDialog;
    this.telegramNotifTitle = telegramNotifTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the returned root has no layout params from a container
   * until the caller adds it somewhere.
   */
  @NonNull
  public static AlertsActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The double underscore is part of the layout resource name. Passing parent with attachToRoot
    // false gives the root layout params for parent without adding it. addView below does that
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.alerts__actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertsActionsBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id set.
    int id;
    // Views are checked in the same alphabetical order as the fields, and id is set before each
    // lookup so a break carries the first missing one out. For example, if iv_push is absent,
    // alert_actions_title and iv_email have already passed and the exception names iv_push.
    missingId: {
      id = R.id.alert_actions_title;
      TextView alertActionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertActionsTitle == null) {
        break missingId;
      }

      id = R.id.iv_email;
      ImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.iv_push;
      ImageView ivPush = ViewBindings.findChildViewById(rootView, id);
      if (ivPush == null) {
        break missingId;
      }

      id = R.id.iv_telegram;
      ImageView ivTelegram = ViewBindings.findChildViewById(rootView, id);
      if (ivTelegram == null) {
        break missingId;
      }

      id = R.id.mail_checkbox;
      CheckBox mailCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mailCheckbox == null) {
        break missingId;
      }

      id = R.id.mail_notif_dialog;
      EditText mailNotifDialog = ViewBindings.findChildViewById(rootView, id);
      if (mailNotifDialog == null) {
        break missingId;
      }

      id = R.id.mail_notif_title;
      TextView mailNotifTitle = ViewBindings.findChildViewById(rootView, id);
      if (mailNotifTitle == null) {
        break missingId;
      }

      id = R.id.push_checkbox;
      CheckBox pushCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pushCheckbox == null) {
        break missingId;
      }

      id = R.id.push_notification_dialog;
      EditText pushNotificationDialog = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationDialog == null) {
        break missingId;
      }

      id = R.id.push_notification_title;
      TextView pushNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationTitle == null) {
        break missingId;
      }

      // The containers are looked up by id like the other views. A missing container is reported
      // by its own id even when views listed earlier were found.
      id = R.id.rl_mail_notif;
      ConstraintLayout rlMailNotif = ViewBindings.findChildViewById(rootView, id);
      if (rlMailNotif == null) {
        break missingId;
      }

      id = R.id.rl_push_notif;
      ConstraintLayout rlPushNotif = ViewBindings.findChildViewById(rootView, id);
      if (rlPushNotif == null) {
        break missingId;
      }

      id = R.id.rl_telegram_notif;
      ConstraintLayout rlTelegramNotif = ViewBindings.findChildViewById(rootView, id);
      if (rlTelegramNotif == null) {
        break missingId;
      }

      id = R.id.telegram_checkbox;
      CheckBox telegramCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (telegramCheckbox == null) {
        break missingId;
      }

      id = R.id.telegram_notif_dialog;
      EditText telegramNotifDialog = ViewBindings.findChildViewById(rootView, id);
      if (telegramNotifDialog == null) {
        break missingId;
      }

      id = R.id.telegram_notif_title;
      TextView telegramNotifTitle = ViewBindings.findChildViewById(rootView, id);
      if (telegramNotifTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast requires the layout root to be a
      // LinearLayout.
      return new AlertsActionsBinding((LinearLayout) rootView, alertActionsTitle, ivEmail, ivPush,
          ivTelegram, mailCheckbox, mailNotifDialog, mailNotifTitle, pushCheckbox,
          pushNotificationDialog, pushNotificationTitle, rlMailNotif, rlPushNotif, rlTelegramNotif,
          telegramCheckbox, telegramNotifDialog, telegramNotifTitle);
    }
    // The id's resource name is looked up through rootView's resources, so the message shows a
    // readable name rather than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
