/*
 * Wraps the inflated alerts_frag_time_condition layout in an object with one final reference per
 * required child view, including nested bindings for the alert actions and buttons sections. Both
 * inflate overloads inflate without attaching, optionally add the root to the parent, then call
 * bind. bind finds each child, fails on the first one missing and passes them all to the private
 * constructor.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Holds the same alert actions, conditions title, buttons and enable and disable icons as
 * AlertsFragQuotesBinding, and adds only the value row and the scroll container.
 */
public final class AlertsFragTimeConditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by AlertsActionsBinding.bind on the alert_actions child, so that section is bound when
   * this binding is created.
   */
  @NonNull
  public final AlertsActionsBinding alertActions;

  @NonNull
  public final TextView alertConditionsTitle;

  @NonNull
  public final AlertsButtonsWithTestBinding buttons;

  @NonNull
  public final ImageView disableAlert;

  @NonNull
  public final ImageView enableAlert;

  @NonNull
  public final TextView orderValueDialog;

  @NonNull
  public final TextView orderValueTitle;

  @NonNull
  public final RelativeLayout rlValue;

  @NonNull
  public final ScrollView svTimeConditions;

  private AlertsFragTimeConditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlertsActionsBinding alertActions, @NonNull TextView alertConditionsTitle,
      @NonNull AlertsButtonsWithTestBinding buttons, @NonNull ImageView disableAlert,
      @NonNull ImageView enableAlert, @NonNull TextView orderValueDialog,
      @NonNull TextView orderValueTitle, @NonNull RelativeLayout rlValue,
      @NonNull ScrollView svTimeConditions) {
    this.rootView = rootView;
    this.alertActions = alertActions;
    this.alertConditionsTitle = alertConditionsTitle;
    this.buttons = buttons;
    this.disableAlert = disableAlert;
    this.enableAlert = enableAlert;
    this.orderValueDialog = orderValueDialog;
    this.orderValueTitle = orderValueTitle;
    this.rlValue = rlValue;
    this.svTimeConditions = svTimeConditions;
  }

  /**
   * Returns the root view passed to bind, typed as ConstraintLayout by the cast there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsFragTimeConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true; parent.addView on null would throw
   * before bind runs.
   */
  @NonNull
  public static AlertsFragTimeConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which bind expects, while a non-null
    // parent still supplies matching layout parameters.
    View root = inflater.inflate(R.layout.alerts_frag_time_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks nine children in a fixed order; only the first missing one is reported, even if several
   * are absent.
   */
  @NonNull
  public static AlertsFragTimeConditionBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.alert_actions;
      View alertActions = ViewBindings.findChildViewById(rootView, id);
      if (alertActions == null) {
        break missingId;
      }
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
      // A failure inside AlertsButtonsWithTestBinding.bind propagates from here, before the
      // remaining lookups run.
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

      id = R.id.order_value_dialog;
      TextView orderValueDialog = ViewBindings.findChildViewById(rootView, id);
      if (orderValueDialog == null) {
        break missingId;
      }

      id = R.id.order_value_title;
      TextView orderValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderValueTitle == null) {
        break missingId;
      }

      id = R.id.rl_value;
      RelativeLayout rlValue = ViewBindings.findChildViewById(rootView, id);
      if (rlValue == null) {
        break missingId;
      }

      id = R.id.sv_time_conditions;
      ScrollView svTimeConditions = ViewBindings.findChildViewById(rootView, id);
      if (svTimeConditions == null) {
        break missingId;
      }

      // A layout whose root is not a ConstraintLayout fails here with ClassCastException, after
      // all lookups have passed.
      return new AlertsFragTimeConditionBinding((ConstraintLayout) rootView, binding_alertActions,
          alertConditionsTitle, binding_buttons, disableAlert, enableAlert, orderValueDialog,
          orderValueTitle, rlValue, svTimeConditions);
    }
    // id still holds the failed lookup; if only sv_time_conditions is missing, id equals
    // R.id.sv_time_conditions and getResourceName turns it into the package:type/entry name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
