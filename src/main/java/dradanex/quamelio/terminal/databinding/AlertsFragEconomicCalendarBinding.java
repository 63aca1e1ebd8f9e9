/*
 * Binds an inflated alerts_frag_economic_calendar layout to one object holding typed, non-null
 * references to nineteen of its child views. Among them, alert_actions and buttons are stored as
 * nested binding objects. Both inflate overloads inflate the layout and forward its root to bind,
 * which can also be called directly. bind resolves every child in a fixed order and throws on the
 * first missing id, so a constructed instance always carries a complete set of references. The
 * object keeps no state beyond those final fields.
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

public final class AlertsFragEconomicCalendarBinding implements ViewBinding {
  /**
   * Reached only through getRoot; declared as ConstraintLayout because bind casts the root to that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over the alert_actions child, giving access to that subtree's own views.
   */
  @NonNull
  public final AlertsActionsBinding alertActions;

  @NonNull
  public final TextView alertConditionsTitle;

  /**
   * A nested binding created from the buttons child, in the same way as alertActions.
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

  @NonNull
  public final LinearLayout llCurrency;

  /**
   * Declared as RelativeLayout, so the view under ll_order_expiration must be that class or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout llOrderExpiration;

  @NonNull
  public final RelativeLayout llVolatility;

  @NonNull
  public final ImageView logoFirst;

  @NonNull
  public final TextView orderCurrencyDialog;

  @NonNull
  public final TextView orderCurrencyTitle;

  @NonNull
  public final TextView orderExpirationDialog;

  @NonNull
  public final TextView orderExpirationTitle;

  @NonNull
  public final TextView orderVolatilityDialog;

  @NonNull
  public final TextView orderVolatilityTitle;

  @NonNull
  public final RelativeLayout rlOrderCurrency;

  @NonNull
  public final ScrollView svEconomicCalendar;

  /**
   * Private, so instances come only from bind, which calls it after every lookup has passed its
   * null check.
   */
  private AlertsFragEconomicCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlertsActionsBinding alertActions, @NonNull TextView alertConditionsTitle,
      @NonNull AlertsButtonsWithTestBinding buttons, @NonNull ImageView disableAlert,
      @NonNull ImageView enableAlert, @NonNull CheckBox expirationCheckbox,
      @NonNull ImageView ivExpiration, @NonNull LinearLayout llCurrency,
      @NonNull RelativeLayout llOrderExpiration, @NonNull RelativeLayout llVolatility,
      @NonNull ImageView logoFirst, @NonNull TextView orderCurrencyDialog,
      @NonNull TextView orderCurrencyTitle, @NonNull TextView orderExpirationDialog,
      @NonNull TextView orderExpirationTitle, @NonNull TextView orderVolatilityDialog,
      @NonNull TextView orderVolatilityTitle, @NonNull RelativeLayout rlOrderCurrency,
      @NonNull ScrollView svEconomicCalendar) {
    this.rootView = rootView;
    this.alertActions = alertActions;
    this.alertConditionsTitle = alertConditionsTitle;
    this.buttons = buttons;
    this.disableAlert = disableAlert;
    this.enableAlert = enableAlert;
    this.expirationCheckbox = expirationCheckbox;
    this.ivExpiration = ivExpiration;
    this.llCurrency = llCurrency;
    this.llOrderExpiration = llOrderExpiration;
    this.llVolatility = llVolatility;
    this.logoFirst = logoFirst;
    this.orderCurrencyDialog = orderCurrencyDialog;
    this.orderCurrencyTitle = orderCurrencyTitle;
    this.orderExpirationDialog = orderExpirationDialog;
    this.orderExpirationTitle = orderExpirationTitle;
    this.orderVolatilityDialog = orderVolatilityDialog;
    this.orderVolatilityTitle = orderVolatilityTitle;
    this.rlOrderCurrency = rlOrderCurrency;
    this.svEconomicCalendar = svEconomicCalendar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsFragEconomicCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's own layout_ attributes cannot be turned into layout
    // params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsFragEconomicCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching still produces layout params for that parent,
    // and the returned view stays the layout root instead of the parent.
    View root = inflater.inflate(R.layout.alerts_frag_economic_calendar, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup sits inside one labeled block; success returns from within it and any missing
   * child breaks out to the code that reports it.
   */
  @NonNull
  public static AlertsFragEconomicCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alert_actions;
      // The search covers only descendants of rootView, so the root itself never matches an id
      // here.
      View alertActions = ViewBindings.findChildViewById(rootView, id);
      if (alertActions == null) {
        break missingId;
      }
      // The nested bind does its own lookups and may throw for a child missing inside
      // alert_actions.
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

      id = R.id.iv_expiration;
      ImageView ivExpiration = ViewBindings.findChildViewById(rootView, id);
      if (ivExpiration == null) {
        break missingId;
      }

      id = R.id.ll_currency;
      LinearLayout llCurrency = ViewBindings.findChildViewById(rootView, id);
      if (llCurrency == null) {
        break missingId;
      }

      id = R.id.ll_order_expiration;
      RelativeLayout llOrderExpiration = ViewBindings.findChildViewById(rootView, id);
      if (llOrderExpiration == null) {
        break missingId;
      }

      id = R.id.ll_volatility;
      RelativeLayout llVolatility = ViewBindings.findChildViewById(rootView, id);
      if (llVolatility == null) {
        break missingId;
      }

      // Lookups stop at the first null: if both logoFirst and order_currency_dialog are absent,
      // the reported id is logoFirst because it is checked first.
      id = R.id.logoFirst;
      ImageView logoFirst = ViewBindings.findChildViewById(rootView, id);
      if (logoFirst == null) {
        break missingId;
      }

      id = R.id.order_currency_dialog;
      TextView orderCurrencyDialog = ViewBindings.findChildViewById(rootView, id);
      if (orderCurrencyDialog == null) {
        break missingId;
      }

      id = R.id.order_currency_title;
      TextView orderCurrencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderCurrencyTitle == null) {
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

      id = R.id.order_volatility_dialog;
      TextView orderVolatilityDialog = ViewBindings.findChildViewById(rootView, id);
      if (orderVolatilityDialog == null) {
        break missingId;
      }

      id = R.id.order_volatility_title;
      TextView orderVolatilityTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderVolatilityTitle == null) {
        break missingId;
      }

      id = R.id.rl_order_currency;
      RelativeLayout rlOrderCurrency = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderCurrency == null) {
        break missingId;
      }

      id = R.id.sv_economic_calendar;
      ScrollView svEconomicCalendar = ViewBindings.findChildViewById(rootView, id);
      if (svEconomicCalendar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when it is not a ConstraintLayout, even after
      // all children resolved.
      return new AlertsFragEconomicCalendarBinding((ConstraintLayout) rootView,
          binding_alertActions, alertConditionsTitle, binding_buttons, disableAlert, enableAlert,
          expirationCheckbox, ivExpiration, llCurrency, llOrderExpiration, llVolatility, logoFirst,
          orderCurrencyDialog, orderCurrencyTitle, orderExpirationDialog, orderExpirationTitle,
          orderVolatilityDialog, orderVolatilityTitle, rlOrderCurrency, svEconomicCalendar);
    }
    // The id left by the last lookup is the missing one; getResourceName turns it into a
    // package:id/entry string such as one ending in id/sv_economic_calendar.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that resource name rather than as a
    // binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
