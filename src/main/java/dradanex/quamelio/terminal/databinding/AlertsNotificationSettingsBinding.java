/*
 * Binds the alerts_notification_settings layout to typed fields, so callers reach its views
 * without looking them up by id. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind resolves all 40 child views in a fixed order and hands them, with the root, to the private
 * constructor. An instance therefore exists only when every view was found. The fields are final
 * and set once, so an instance keeps the references found at bind time for its whole life.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class AlertsNotificationSettingsBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, kept private and exposed only through getRoot; bind obtains it by
   * casting the view it was given, so the layout's top view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is marked non-null and filled from a view found under the root; none
   * of them is optional, so a layout that lacks any of these ids cannot be bound at all.
   */
  @NonNull
  public final TextView alertConditionsTitle;

  @NonNull
  public final AppCompatButton cancelAlertButton;

  @NonNull
  public final AppCompatButton confirmAlertButton;

  /**
   * The email, push and telegram image groups each hold one view per suffix Custom, Execution,
   * Modification, Reached, Revoke and StopOutReached, six per group, so code that handles one
   * suffix across groups must touch the matching field in each of the three.
   */
  @NonNull
  public final ImageView emailCustom;

  @NonNull
  public final ImageView emailExecution;

  @NonNull
  public final ImageView emailModification;

  @NonNull
  public final ImageView emailReached;

  @NonNull
  public final ImageView emailRevoke;

  @NonNull
  public final ImageView emailStopOutReached;

  @NonNull
  public final LinearLayout llButtonsConfirmation;

  @NonNull
  public final LinearLayout llCustomAlert;

  @NonNull
  public final LinearLayout llExecutionTransactionImages;

  @NonNull
  public final LinearLayout llLevelReached;

  @NonNull
  public final LinearLayout llLevelRevoke;

  @NonNull
  public final LinearLayout llModificationTransactionImages;

  @NonNull
  public final LinearLayout llStopOutImages;

  @NonNull
  public final ImageView pushCustom;

  @NonNull
  public final ImageView pushExecution;

  @NonNull
  public final ImageView pushModification;

  @NonNull
  public final ImageView pushReached;

  @NonNull
  public final ImageView pushRevoke;

  @NonNull
  public final ImageView pushStopOutReached;

  /**
   * Five RelativeLayout fields cover ExecutionTransaction, LevelReached, LevelRevoke,
   * ModificationTransaction and StopOutReached; the custom alert has the LinearLayout
   * llCustomAlert and no rl field of its own.
   */
  @NonNull
  public final RelativeLayout rlExecutionTransaction;

  @NonNull
  public final RelativeLayout rlLevelReached;

  @NonNull
  public final RelativeLayout rlLevelRevoke;

  @NonNull
  public final RelativeLayout rlModificationTransaction;

  @NonNull
  public final RelativeLayout rlStopOutReached;

  @NonNull
  public final ScrollView svNotifications;

  @NonNull
  public final ImageView telegramCustom;

  @NonNull
  public final ImageView telegramExecution;

  @NonNull
  public final ImageView telegramModification;

  @NonNull
  public final ImageView telegramReached;

  @NonNull
  public final ImageView telegramRevoke;

  @NonNull
  public final ImageView telegramStopOutReached;

  @NonNull
  public final TextView tvCustomAlert;

  @NonNull
  public final TextView tvExecutionTransaction;

  @NonNull
  public final TextView tvLevelReached;

  @NonNull
  public final TextView tvLevelRevoke;

  @NonNull
  public final TextView tvModificationTransaction;

  @NonNull
  public final TextView tvStopOutReached;

  /**
   * Only bind calls this constructor, and only after every argument has passed its null check,
   * which is what lets the non-null marks on the fields hold. The parameter order must match the
   * call at the end of bind exactly, because many neighbouring parameters share a type and a swap
   * between them would still compile.
   */
  private AlertsNotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertConditionsTitle, @NonNull AppCompatButton cancelAlertButton,
      @NonNull AppCompatButton confirmAlertButton, @NonNull ImageView emailCustom,
      @NonNull ImageView emailExecution, @NonNull ImageView emailModification,
      @NonNull ImageView emailReached, @NonNull ImageView emailRevoke,
      @NonNull ImageView emailStopOutReached, @NonNull LinearLayout llButtonsConfirmation,
      @NonNull LinearLayout llCustomAlert, @NonNull LinearLayout llExecutionTransactionImages,
      @NonNull LinearLayout llLevelReached, @NonNull LinearLayout llLevelRevoke,
      @NonNull LinearLayout llModificationTransactionImages, @NonNull LinearLayout llStopOutImages,
      @NonNull ImageView pushCustom, @NonNull ImageView pushExecution,
      @NonNull ImageView pushModification, @NonNull ImageView pushReached,
      @NonNull ImageView pushRevoke, @NonNull ImageView pushStopOutReached,
      @NonNull RelativeLayout rlExecutionTransaction, @NonNull RelativeLayout rlLevelReached,
      @NonNull RelativeLayout rlLevelRevoke, @NonNull RelativeLayout rlModificationTransaction,
      @NonNull RelativeLayout rlStopOutReached, @NonNull ScrollView svNotifications,
      @NonNull ImageView telegramCustom, @NonNull ImageView telegramExecution,
      @NonNull ImageView telegramModification, @NonNull ImageView telegramReached,
      @NonNull ImageView telegramRevoke, @NonNull ImageView telegramStopOutReached,
      @NonNull TextView tvCustomAlert, @NonNull TextView tvExecutionTransaction,
      @NonNull TextView tvLevelReached, @NonNull TextView tvLevelRevoke,
      @NonNull TextView tvModificationTransaction, @NonNull TextView tvStopOutReached) {
    this.rootView = rootView;
    this.alertConditionsTitle = alertConditionsTitle;
    this.cancelAlertButton = cancelAlertButton;
    this.confirmAlertButton = confirmAlertButton;
    this.emailCustom = emailCustom;
    this.emailExecution = emailExecution;
    this.emailModification = emailModification;
    this.emailReached = emailReached;
    this.emailRevoke = emailRevoke;
    this.emailStopOutReached = emailStopOutReached;
    this.llButtonsConfirmation = llButtonsConfirmation;
    this.llCustomAlert = llCustomAlert;
    this.llExecutionTransactionImages = llExecutionTransactionImages;
    this.llLevelReached = llLevelReached;
    this.llLevelRevoke = llLevelRevoke;
    this.llModificationTransactionImages = llModificationTransactionImages;
    this.llStopOutImages = llStopOutImages;
    this.pushCustom = pushCustom;
    this.pushExecution = pushExecution;
    this.pushModification = pushModification;
    this.pushReached = pushReached;
    this.pushRevoke = pushRevoke;
    this.pushStopOutReached = pushStopOutReached;
    this.rlExecutionTransaction = rlExecutionTransaction;
    this.rlLevelReached = rlLevelReached;
    this.rlLevelRevoke = rlLevelRevoke;
    this.rlModificationTransaction = rlModificationTransaction;
    this.rlStopOutReached = rlStopOutReached;
    this.svNotifications = svNotifications;
    this.telegramCustom = telegramCustom;
    this.telegramExecution = telegramExecution;
    this.telegramModification = telegramModification;
    this.telegramReached = telegramReached;
    this.telegramRevoke = telegramRevoke;
    this.telegramStopOutReached = telegramStopOutReached;
    this.tvCustomAlert = tvCustomAlert;
    this.tvExecutionTransaction = tvExecutionTransaction;
    this.tvLevelReached = tvLevelReached;
    this.tvLevelRevoke = tvLevelRevoke;
    this.tvModificationTransaction = tvModificationTransaction;
    this.tvStopOutReached = tvStopOutReached;
  }

  /**
   * Returns the same ConstraintLayout that bind received; after the one-argument inflate it has no
   * parent yet.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container and the caller must add getRoot to one itself.
   */
  @NonNull
  public static AlertsNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is then called on
   * it and a null parent throws a NullPointerException.
   */
  @NonNull
  public static AlertsNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets the inflater still use parent to build the
    // root's layout parameters while returning the inflated root itself; with true the inflater
    // would return parent instead, and that is not the view bind needs.
    View root = inflater.inflate(R.layout.alerts_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws because a view is missing, the root has already
    // been added to parent and stays there.
    return bind(root);
  }

  @NonNull
  public static AlertsNotificationSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup
    // and its id is reported below.
    int id;
    // The label gives every null check a single exit: break missingId skips the return and lands
    // on the error report after the block, and the local String below reuses the name without
    // clashing, since labels and variables live in separate namespaces in Java.
    missingId: {
      // id is reassigned before every lookup, so after a break it holds the id of the lookup that
      // failed; for example, if only push_reached is absent, the first nineteen lookups succeed
      // and id equals R.id.push_reached when the block is left.
      id = R.id.alert_conditions_title;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment; a view with the right id but a different class raises a ClassCastException
      // here rather than being reported as missing.
      TextView alertConditionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertConditionsTitle == null) {
        break missingId;
      }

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

      id = R.id.email_custom;
      ImageView emailCustom = ViewBindings.findChildViewById(rootView, id);
      if (emailCustom == null) {
        break missingId;
      }

      id = R.id.email_execution;
      ImageView emailExecution = ViewBindings.findChildViewById(rootView, id);
      if (emailExecution == null) {
        break missingId;
      }

      id = R.id.email_modification;
      ImageView emailModification = ViewBindings.findChildViewById(rootView, id);
      if (emailModification == null) {
        break missingId;
      }

      id = R.id.email_reached;
      ImageView emailReached = ViewBindings.findChildViewById(rootView, id);
      if (emailReached == null) {
        break missingId;
      }

      id = R.id.email_revoke;
      ImageView emailRevoke = ViewBindings.findChildViewById(rootView, id);
      if (emailRevoke == null) {
        break missingId;
      }

      id = R.id.email_stop_out_reached;
      ImageView emailStopOutReached = ViewBindings.findChildViewById(rootView, id);
      if (emailStopOutReached == null) {
        break missingId;
      }

      id = R.id.ll_buttons_confirmation;
      LinearLayout llButtonsConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (llButtonsConfirmation == null) {
        break missingId;
      }

      id = R.id.ll_custom_alert;
      LinearLayout llCustomAlert = ViewBindings.findChildViewById(rootView, id);
      if (llCustomAlert == null) {
        break missingId;
      }

      id = R.id.ll_execution_transaction_images;
      LinearLayout llExecutionTransactionImages = ViewBindings.findChildViewById(rootView, id);
      if (llExecutionTransactionImages == null) {
        break missingId;
      }

      id = R.id.ll_level_reached;
      LinearLayout llLevelReached = ViewBindings.findChildViewById(rootView, id);
      if (llLevelReached == null) {
        break missingId;
      }

      id = R.id.ll_level_revoke;
      LinearLayout llLevelRevoke = ViewBindings.findChildViewById(rootView, id);
      if (llLevelRevoke == null) {
        break missingId;
      }

      id = R.id.ll_modification_transaction_images;
      LinearLayout llModificationTransactionImages = ViewBindings.findChildViewById(rootView, id);
      if (llModificationTransactionImages == null) {
        break missingId;
      }

      id = R.id.ll_stop_out_images;
      LinearLayout llStopOutImages = ViewBindings.findChildViewById(rootView, id);
      if (llStopOutImages == null) {
        break missingId;
      }

      id = R.id.push_custom;
      ImageView pushCustom = ViewBindings.findChildViewById(rootView, id);
      if (pushCustom == null) {
        break missingId;
      }

      id = R.id.push_execution;
      ImageView pushExecution = ViewBindings.findChildViewById(rootView, id);
      if (pushExecution == null) {
        break missingId;
      }

      id = R.id.push_modification;
      ImageView pushModification = ViewBindings.findChildViewById(rootView, id);
      if (pushModification == null) {
        break missingId;
      }

      id = R.id.push_reached;
      ImageView pushReached = ViewBindings.findChildViewById(rootView, id);
      if (pushReached == null) {
        break missingId;
      }

      id = R.id.push_revoke;
      ImageView pushRevoke = ViewBindings.findChildViewById(rootView, id);
      if (pushRevoke == null) {
        break missingId;
      }

      id = R.id.push_stop_out_reached;
      ImageView pushStopOutReached = ViewBindings.findChildViewById(rootView, id);
      if (pushStopOutReached == null) {
        break missingId;
      }

      id = R.id.rl_execution_transaction;
      RelativeLayout rlExecutionTransaction = ViewBindings.findChildViewById(rootView, id);
      if (rlExecutionTransaction == null) {
        break missingId;
      }

      id = R.id.rl_level_reached;
      RelativeLayout rlLevelReached = ViewBindings.findChildViewById(rootView, id);
      if (rlLevelReached == null) {
        break missingId;
      }

      id = R.id.rl_level_revoke;
      RelativeLayout rlLevelRevoke = ViewBindings.findChildViewById(rootView, id);
      if (rlLevelRevoke == null) {
        break missingId;
      }

      id = R.id.rl_modification_transaction;
      RelativeLayout rlModificationTransaction = ViewBindings.findChildViewById(rootView, id);
      if (rlModificationTransaction == null) {
        break missingId;
      }

      id = R.id.rl_stop_out_reached;
      RelativeLayout rlStopOutReached = ViewBindings.findChildViewById(rootView, id);
      if (rlStopOutReached == null) {
        break missingId;
      }

      id = R.id.sv_notifications;
      ScrollView svNotifications = ViewBindings.findChildViewById(rootView, id);
      if (svNotifications == null) {
        break missingId;
      }

      id = R.id.telegram_custom;
      ImageView telegramCustom = ViewBindings.findChildViewById(rootView, id);
      if (telegramCustom == null) {
        break missingId;
      }

      id = R.id.telegram_execution;
      ImageView telegramExecution = ViewBindings.findChildViewById(rootView, id);
      if (telegramExecution == null) {
        break missingId;
      }

      id = R.id.telegram_modification;
      ImageView telegramModification = ViewBindings.findChildViewById(rootView, id);
      if (telegramModification == null) {
        break missingId;
      }

      id = R.id.telegram_reached;
      ImageView telegramReached = ViewBindings.findChildViewById(rootView, id);
      if (telegramReached == null) {
        break missingId;
      }

      id = R.id.telegram_revoke;
      ImageView telegramRevoke = ViewBindings.findChildViewById(rootView, id);
      if (telegramRevoke == null) {
        break missingId;
      }

      id = R.id.telegram_stop_out_reached;
      ImageView telegramStopOutReached = ViewBindings.findChildViewById(rootView, id);
      if (telegramStopOutReached == null) {
        break missingId;
      }

      // When several ids are absent, this fixed order decides which one the message names: the
      // earliest in the sequence wins, even if later ones are also gone.
      id = R.id.tv_custom_alert;
      TextView tvCustomAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomAlert == null) {
        break missingId;
      }

      id = R.id.tv_execution_transaction;
      TextView tvExecutionTransaction = ViewBindings.findChildViewById(rootView, id);
      if (tvExecutionTransaction == null) {
        break missingId;
      }

      id = R.id.tv_level_reached;
      TextView tvLevelReached = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelReached == null) {
        break missingId;
      }

      id = R.id.tv_level_revoke;
      TextView tvLevelRevoke = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelRevoke == null) {
        break missingId;
      }

      id = R.id.tv_modification_transaction;
      TextView tvModificationTransaction = ViewBindings.findChildViewById(rootView, id);
      if (tvModificationTransaction == null) {
        break missingId;
      }

      // Last lookup; getting past this check means all 40 child views were found.
      id = R.id.tv_stop_out_reached;
      TextView tvStopOutReached = ViewBindings.findChildViewById(rootView, id);
      if (tvStopOutReached == null) {
        break missingId;
      }

      // The root is cast only here, so a root of the wrong class is detected after all 40 lookups
      // succeed, and as a ClassCastException rather than through the missing-view report.
      return new AlertsNotificationSettingsBinding((ConstraintLayout) rootView, alertConditionsTitle,
          cancelAlertButton, confirmAlertButton, emailCustom, emailExecution, emailModification,
          emailReached, emailRevoke, emailStopOutReached, llButtonsConfirmation, llCustomAlert,
          llExecutionTransactionImages, llLevelReached, llLevelRevoke,
          llModificationTransactionImages, llStopOutImages, pushCustom, pushExecution,
          pushModification, pushReached, pushRevoke, pushStopOutReached, rlExecutionTransaction,
          rlLevelReached, rlLevelRevoke, rlModificationTransaction, rlStopOutReached,
          svNotifications, telegramCustom, telegramExecution, telegramModification, telegramReached,
          telegramRevoke, telegramStopOutReached, tvCustomAlert, tvExecutionTransaction,
          tvLevelReached, tvLevelRevoke, tvModificationTransaction, tvStopOutReached);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view in readable form, for example ending in id/push_reached rather than showing a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, and no binding object is
    // returned, so callers can never hold a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
