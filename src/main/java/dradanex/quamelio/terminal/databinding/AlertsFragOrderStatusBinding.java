/*
 * Wraps the inflated order-status alert layout in a typed holder, so callers reach its views
 * through fields instead of repeated id lookups. Both inflate overloads inflate the layout and
 * pass its root to bind. Bind finds each required child by id, wraps the two included sub-layouts
 * in their own bindings, and hands everything to the private constructor. Every reference is fixed
 * once at construction, so a binding stays tied to the single view tree it was built from. If a
 * required id is missing, bind throws a NullPointerException that names it, and no partly filled
 * binding is ever returned.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AlertsFragOrderStatusBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind casts the view it receives to ConstraintLayout
   * before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the included actions sub-layout rather than a raw view, so its
   * children are reached through that object's own fields.
   */
  @NonNull
  public final AlertsActionsBinding alertActions;

  @NonNull
  public final TextView alertConditionsTitle;

  /**
   * Uses the same nested-binding arrangement as alertActions, built from the view whose id is
   * buttons.
   */
  @NonNull
  public final AlertsButtonsWithTestBinding buttons;

  @NonNull
  public final ImageView disableAlert;

  @NonNull
  public final ImageView enableAlert;

  @NonNull
  public final CheckBox expirationCheckbox;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivExpiration;

  @NonNull
  public final TextView orderConditionDialog;

  @NonNull
  public final TextView orderExpirationDialog;

  @NonNull
  public final TextView orderExpirationTitle;

  @NonNull
  public final TextView orderPositionDialog;

  @NonNull
  public final TextView orderPositionTitle;

  @NonNull
  public final TextView orderStateTitle;

  @NonNull
  public final RelativeLayout rlAccountAlarm;

  @NonNull
  public final RelativeLayout rlOrderCondition;

  @NonNull
  public final RelativeLayout rlOrderExpiration;

  @NonNull
  public final RelativeLayout rlOrderPosition;

  @NonNull
  public final ScrollView svOrderStatus;

  /**
   * Receives only references that bind has already found to be non-null; since bind is its only
   * caller, no other path can build a binding with a missing view.
   */
  private AlertsFragOrderStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlertsActionsBinding alertActions, @NonNull TextView alertConditionsTitle,
      @NonNull AlertsButtonsWithTestBinding buttons, @NonNull ImageView disableAlert,
      @NonNull ImageView enableAlert, @NonNull CheckBox expirationCheckbox,
      @NonNull ImageView ivDown, @NonNull ImageView ivExpiration,
      @NonNull TextView orderConditionDialog, @NonNull TextView orderExpirationDialog,
      @NonNull TextView orderExpirationTitle, @NonNull TextView orderPositionDialog,
      @NonNull TextView orderPositionTitle, @NonNull TextView orderStateTitle,
      @NonNull RelativeLayout rlAccountAlarm, @NonNull RelativeLayout rlOrderCondition,
      @NonNull RelativeLayout rlOrderExpiration, @NonNull RelativeLayout rlOrderPosition,
      @NonNull ScrollView svOrderStatus) {
    this.rootView = rootView;
    this.alertActions = alertActions;
    this.alertConditionsTitle = alertConditionsTitle;
    this.buttons = buttons;
    this.disableAlert = disableAlert;
    this.enableAlert = enableAlert;
    this.expirationCheckbox = expirationCheckbox;
    this.ivDown = ivDown;
    this.ivExpiration = ivExpiration;
    this.orderConditionDialog = orderConditionDialog;
    this.orderExpirationDialog = orderExpirationDialog;
    this.orderExpirationTitle = orderExpirationTitle;
    this.orderPositionDialog = orderPositionDialog;
    this.orderPositionTitle = orderPositionTitle;
    this.orderStateTitle = orderStateTitle;
    this.rlAccountAlarm = rlAccountAlarm;
    this.rlOrderCondition = rlOrderCondition;
    this.rlOrderExpiration = rlOrderExpiration;
    this.rlOrderPosition = rlOrderPosition;
    this.svOrderStatus = svOrderStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static AlertsFragOrderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsFragOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout params are generated from it, but always with
    // attachToRoot false so inflate returns the layout's own root instead of parent; attaching is
    // then done by hand just below.
    View root = inflater.inflate(R.layout.alerts_frag_order_status, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since otherwise this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all 19 required ids in a fixed order, and the first one that is absent is the one
   * reported. A root that is not a ConstraintLayout fails only at the cast, after every lookup has
   * succeeded.
   */
  @NonNull
  public static AlertsFragOrderStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that was not
    // found; a successful pass returns from inside the block and never reaches the code after it.
    missingId: {
      id = R.id.alert_actions;
      View alertActions = ViewBindings.findChildViewById(rootView, id);
      if (alertActions == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the included view and can throw for ids
      // missing there, before any of the remaining lookups here run.
      AlertsActionsBinding binding_alertActions = AlertsActionsBinding.bind(alertActions);

      id = R.id.alert_conditions_title;
      TextView alertConditionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertConditionsTitle == null) {
        break missingId;
      }

      id = R.id.buttons;
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      AlertsButtonsWithTestBinding binding_buttons = AlertsButtonsWithTestBinding.bind(buttons);

      id = R.id.disable_alert;
      ImageView disableAlert = ViewBindings.findChildViewById(rootView, id);
      if (disableAlert == null) {
        break missingId;
      }

      id = R.id.enable_alert;
      ImageView enableAlert = ViewBindings.findChildViewById(rootView, id);
      if (enableAlert == null) {
        break missingId;
      }

      id = R.id.expiration_checkbox;
      CheckBox expirationCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (expirationCheckbox == null) {
        break missingId;
      }

      // Example: if the layout lacks iv_down, the lookups from alert_actions through
      // expiration_checkbox succeed, id becomes R.id.iv_down, the null result breaks out of the
      // block, and the exception message ends with that id's resource name.
      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_expiration;
      ImageView ivExpiration = ViewBindings.findChildViewById(rootView, id);
      if (ivExpiration == null) {
        break missingId;
      }

      id = R.id.order_condition_dialog;
      TextView orderConditionDialog = ViewBindings.findChildViewById(rootView, id);
      if (orderConditionDialog == null) {
        break missingId;
      }

      id = R.id.order_expiration_dialog;
      TextView orderExpirationDialog = ViewBindings.findChildViewById(rootView, id);
      if (orderExpirationDialog == null) {
        break missingId;
      }

      id = R.id.order_expiration_title;
      TextView orderExpirationTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderExpirationTitle == null) {
        break missingId;
      }

      id = R.id.order_position_dialog;
      TextView orderPositionDialog = ViewBindings.findChildViewById(rootView, id);
      if (orderPositionDialog == null) {
        break missingId;
      }

      id = R.id.order_position_title;
      TextView orderPositionTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderPositionTitle == null) {
        break missingId;
      }

      id = R.id.order_state_title;
      TextView orderStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderStateTitle == null) {
        break missingId;
      }

      id = R.id.rl_account_alarm;
      RelativeLayout rlAccountAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlAccountAlarm == null) {
        break missingId;
      }

      id = R.id.rl_order_condition;
      RelativeLayout rlOrderCondition = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderCondition == null) {
        break missingId;
      }

      id = R.id.rl_order_expiration;
      RelativeLayout rlOrderExpiration = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderExpiration == null) {
        break missingId;
      }

      id = R.id.rl_order_position;
      RelativeLayout rlOrderPosition = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderPosition == null) {
        break missingId;
      }

      id = R.id.sv_order_status;
      ScrollView svOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (svOrderStatus == null) {
        break missingId;
      }

      return new AlertsFragOrderStatusBinding((ConstraintLayout) rootView, binding_alertActions,
          alertConditionsTitle, binding_buttons, disableAlert, enableAlert, expirationCheckbox,
          ivDown, ivExpiration, orderConditionDialog, orderExpirationDialog, orderExpirationTitle,
          orderPositionDialog, orderPositionTitle, orderStateTitle, rlAccountAlarm,
          rlOrderCondition, rlOrderExpiration, rlOrderPosition, svOrderStatus);
    }
    // getResourceName turns the numeric id into its readable name, of the form package:id/entry,
    // so the message names the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
