/*
 * Turns an inflated alerts_frag_account_state layout into one object whose final fields give
 * typed, non-null access to twenty of its child views. Two of those children, alert_actions and
 * buttons, are wrapped in their own binding classes. Callers either use an inflate overload, which
 * inflates the layout and hands the root to bind, or call bind directly on a root they already
 * hold. bind looks up every child by id in a fixed order and throws on the first one it cannot
 * find, so an instance exists only when every reference is present. After construction the object
 * holds no other state.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.NumericLineViewMaterialDesign;

public final class AlertsFragAccountStateBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type is ConstraintLayout because bind casts
   * the root to that class before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the alert_actions child, not the child view itself, so its inner
   * views are reached through this object.
   */
  @NonNull
  public final AlertsActionsBinding alertActions;

  @NonNull
  public final TextView alertConditionsTitle;

  @NonNull
  public final LinearLayout alertDeviationValue;

  /**
   * Like alertActions, this is a nested binding built from the child with id buttons.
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
  public final ImageView ivExpiration;

  /**
   * The lookup returns whatever view carries the id, so a view of another class under
   * line_deviation_value fails with a ClassCastException in bind, not a null.
   */
  @NonNull
  public final NumericLineViewMaterialDesign lineDeviationValue;

  @NonNull
  public final NumericLineViewMaterialDesign lineValue;

  @NonNull
  public final LinearLayout llValue;

  @NonNull
  public final TextView orderExpirationDialog;

  @NonNull
  public final TextView orderExpirationTitle;

  @NonNull
  public final TextView orderStateDialog;

  @NonNull
  public final TextView orderStateTitle;

  @NonNull
  public final RelativeLayout rlAccountAlarm;

  @NonNull
  public final RelativeLayout rlAccountState;

  @NonNull
  public final RelativeLayout rlOrderExpiration;

  @NonNull
  public final ScrollView svAccountState;

  @NonNull
  public final TextView tvValue;

  /**
   * The constructor is private, so bind is the only way to create an instance, and bind passes a
   * reference only after its null check succeeds.
   */
  private AlertsFragAccountStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlertsActionsBinding alertActions, @NonNull TextView alertConditionsTitle,
      @NonNull LinearLayout alertDeviationValue, @NonNull AlertsButtonsWithTestBinding buttons,
      @NonNull ImageView disableAlert, @NonNull ImageView enableAlert,
      @NonNull CheckBox expirationCheckbox, @NonNull ImageView ivExpiration,
      @NonNull NumericLineViewMaterialDesign lineDeviationValue,
      @NonNull NumericLineViewMaterialDesign lineValue, @NonNull LinearLayout llValue,
      @NonNull TextView orderExpirationDialog, @NonNull TextView orderExpirationTitle,
      @NonNull TextView orderStateDialog, @NonNull TextView orderStateTitle,
      @NonNull RelativeLayout rlAccountAlarm, @NonNull RelativeLayout rlAccountState,
      @NonNull RelativeLayout rlOrderExpiration, @NonNull ScrollView svAccountState,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.alertActions = alertActions;
    this.alertConditionsTitle = alertConditionsTitle;
    this.alertDeviationValue = alertDeviationValue;
    this.buttons = buttons;
    this.disableAlert = disableAlert;
    this.enableAlert = enableAlert;
    this.expirationCheckbox = expirationCheckbox;
    this.ivExpiration = ivExpiration;
    this.lineDeviationValue = lineDeviationValue;
    this.lineValue = lineValue;
    this.llValue = llValue;
    this.orderExpirationDialog = orderExpirationDialog;
    this.orderExpirationTitle = orderExpirationTitle;
    this.orderStateDialog = orderStateDialog;
    this.orderStateTitle = orderStateTitle;
    this.rlAccountAlarm = rlAccountAlarm;
    this.rlAccountState = rlAccountState;
    this.rlOrderExpiration = rlOrderExpiration;
    this.svAccountState = svAccountState;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsFragAccountStateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, so the
    // root's layout_ attributes take effect only once it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsFragAccountStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params are built for it, but attachment is left false because
    // inflating with attach set returns the parent, not the layout root bind needs.
    View root = inflater.inflate(R.layout.alerts_frag_account_state, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, since addView is called on it here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All lookups go through one labeled block: a successful pass returns from inside it, and any
   * null check breaks out to the throw at the end.
   */
  @NonNull
  public static AlertsFragAccountStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alert_actions;
      // findChildViewById searches the descendants of rootView, not rootView itself, so an id
      // placed on the root would not be found here.
      View alertActions = ViewBindings.findChildViewById(rootView, id);
      if (alertActions == null) {
        break missingId;
      }
      // The nested binding resolves its own children and can throw for any of them before the
      // lookups below run.
      AlertsActionsBinding binding_alertActions = AlertsActionsBinding.bind(alertActions);

      id = R.id.alert_conditions_title;
      TextView alertConditionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertConditionsTitle == null) {
        break missingId;
      }

      id = R.id.alert_deviation_value;
      LinearLayout alertDeviationValue = ViewBindings.findChildViewById(rootView, id);
      if (alertDeviationValue == null) {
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

      id = R.id.iv_expiration;
      ImageView ivExpiration = ViewBindings.findChildViewById(rootView, id);
      if (ivExpiration == null) {
        break missingId;
      }

      // Order matters for error reporting: if line_deviation_value and line_value are both absent,
      // only line_deviation_value is named, because the break happens here first.
      id = R.id.line_deviation_value;
      NumericLineViewMaterialDesign lineDeviationValue = ViewBindings.findChildViewById(rootView, id);
      if (lineDeviationValue == null) {
        break missingId;
      }

      id = R.id.line_value;
      NumericLineViewMaterialDesign lineValue = ViewBindings.findChildViewById(rootView, id);
      if (lineValue == null) {
        break missingId;
      }

      id = R.id.ll_value;
      LinearLayout llValue = ViewBindings.findChildViewById(rootView, id);
      if (llValue == null) {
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

      id = R.id.order_state_dialog;
      TextView orderStateDialog = ViewBindings.findChildViewById(rootView, id);
      if (orderStateDialog == null) {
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

      id = R.id.rl_account_state;
      RelativeLayout rlAccountState = ViewBindings.findChildViewById(rootView, id);
      if (rlAccountState == null) {
        break missingId;
      }

      id = R.id.rl_order_expiration;
      RelativeLayout rlOrderExpiration = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderExpiration == null) {
        break missingId;
      }

      id = R.id.sv_account_state;
      ScrollView svAccountState = ViewBindings.findChildViewById(rootView, id);
      if (svAccountState == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout, even when
      // all twenty children were found.
      return new AlertsFragAccountStateBinding((ConstraintLayout) rootView, binding_alertActions,
          alertConditionsTitle, alertDeviationValue, binding_buttons, disableAlert, enableAlert,
          expirationCheckbox, ivExpiration, lineDeviationValue, lineValue, llValue,
          orderExpirationDialog, orderExpirationTitle, orderStateDialog, orderStateTitle,
          rlAccountAlarm, rlAccountState, rlOrderExpiration, svAccountState, tvValue);
    }
    // id still holds the lookup that failed; for a missing tv_value it yields a name of the form
    // package:id/tv_value for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the resource name, not as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
