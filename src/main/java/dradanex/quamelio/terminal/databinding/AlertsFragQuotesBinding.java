/*
 * Wraps the inflated alerts_frag_quotes layout in an object that holds a typed reference to each
 * required child view, so callers reach them as fields instead of looking them up again. Both
 * inflate overloads end in bind, which is the one place that finds the children, checks that each
 * exists and fills the constructor. bind can also be called directly on a view inflated elsewhere.
 * The alert actions and buttons sections become nested bindings, built by their own bind methods
 * from the child views found here. The object keeps no state beyond the final references captured
 * at construction.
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

/**
 * Instances come only from bind, since the constructor is private, so every field is non-null once
 * an object exists.
 */
public final class AlertsFragQuotesBinding implements ViewBinding {
  /**
   * The root handed to bind, kept private and exposed through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Sub-binding built from the alert_actions child, giving access to that included section's own
   * views.
   */
  @NonNull
  public final AlertsActionsBinding alertActions;

  @NonNull
  public final TextView alertConditionsTitle;

  /**
   * Sub-binding over the buttons child, built the same way as alertActions.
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
   * Custom numeric entry view from the common UI package; bind only checks that a view with this
   * id exists and has this class.
   */
  @NonNull
  public final NumericLineViewMaterialDesign lineValue;

  @NonNull
  public final LinearLayout llSymbol;

  @NonNull
  public final LinearLayout llValue;

  @NonNull
  public final ImageView logoFirst;

  @NonNull
  public final ImageView logoSecond;

  @NonNull
  public final TextView orderConditionDialog;

  @NonNull
  public final TextView orderConditionTitle;

  @NonNull
  public final TextView orderExpirationDialog;

  @NonNull
  public final TextView orderExpirationTitle;

  @NonNull
  public final TextView orderSymbolDialog;

  @NonNull
  public final TextView orderSymbolTitle;

  @NonNull
  public final RelativeLayout rlCondition;

  @NonNull
  public final RelativeLayout rlOrderExpiration;

  @NonNull
  public final ScrollView svQuotes;

  @NonNull
  public final TextView tvMinPrice;

  /**
   * Stores the references as given without checking them, because bind has already verified each
   * one.
   */
  private AlertsFragQuotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlertsActionsBinding alertActions, @NonNull TextView alertConditionsTitle,
      @NonNull AlertsButtonsWithTestBinding buttons, @NonNull ImageView disableAlert,
      @NonNull ImageView enableAlert, @NonNull CheckBox expirationCheckbox,
      @NonNull ImageView ivExpiration, @NonNull NumericLineViewMaterialDesign lineValue,
      @NonNull LinearLayout llSymbol, @NonNull LinearLayout llValue, @NonNull ImageView logoFirst,
      @NonNull ImageView logoSecond, @NonNull TextView orderConditionDialog,
      @NonNull TextView orderConditionTitle, @NonNull TextView orderExpirationDialog,
      @NonNull TextView orderExpirationTitle, @NonNull TextView orderSymbolDialog,
      @NonNull TextView orderSymbolTitle, @NonNull RelativeLayout rlCondition,
      @NonNull RelativeLayout rlOrderExpiration, @NonNull ScrollView svQuotes,
      @NonNull TextView tvMinPrice) {
    this.rootView = rootView;
    this.alertActions = alertActions;
    this.alertConditionsTitle = alertConditionsTitle;
    this.buttons = buttons;
    this.disableAlert = disableAlert;
    this.enableAlert = enableAlert;
    this.expirationCheckbox = expirationCheckbox;
    this.ivExpiration = ivExpiration;
    this.lineValue = lineValue;
    this.llSymbol = llSymbol;
    this.llValue = llValue;
    this.logoFirst = logoFirst;
    this.logoSecond = logoSecond;
    this.orderConditionDialog = orderConditionDialog;
    this.orderConditionTitle = orderConditionTitle;
    this.orderExpirationDialog = orderExpirationDialog;
    this.orderExpirationTitle = orderExpirationTitle;
    this.orderSymbolDialog = orderSymbolDialog;
    this.orderSymbolTitle = orderSymbolTitle;
    this.rlCondition = rlCondition;
    this.rlOrderExpiration = rlOrderExpiration;
    this.svQuotes = svQuotes;
    this.tvMinPrice = tvMinPrice;
  }

  /**
   * Returns the same view that was passed to bind, so attaching or removing it moves all bound
   * children with it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout parameters are not resolved
   * against any container until the caller adds it somewhere.
   */
  @NonNull
  public static AlertsFragQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it directly.
   */
  @NonNull
  public static AlertsFragQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned View the layout root rather than the parent, which
    // bind needs; parent is still given so the root's layout parameters are created for that
    // container type.
    View root = inflater.inflate(R.layout.alerts_frag_quotes, parent, false);
    // Adding the root by hand after inflating gives the same tree as inflating with attaching on,
    // while root stays the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first one absent; a view of the
   * wrong class for its variable fails with ClassCastException at the assignment instead.
   */
  @NonNull
  public static AlertsFragQuotesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.alert_actions;
      // ViewBindings.findChildViewById searches the children of rootView, so a match on the root's
      // own id is not returned.
      View alertActions = ViewBindings.findChildViewById(rootView, id);
      if (alertActions == null) {
        break missingId;
      }
      // A failure inside the nested bind propagates from that call, before any of the later
      // lookups here run.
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

      id = R.id.line_value;
      NumericLineViewMaterialDesign lineValue = ViewBindings.findChildViewById(rootView, id);
      if (lineValue == null) {
        break missingId;
      }

      id = R.id.ll_symbol;
      LinearLayout llSymbol = ViewBindings.findChildViewById(rootView, id);
      if (llSymbol == null) {
        break missingId;
      }

      id = R.id.ll_value;
      LinearLayout llValue = ViewBindings.findChildViewById(rootView, id);
      if (llValue == null) {
        break missingId;
      }

      id = R.id.logoFirst;
      ImageView logoFirst = ViewBindings.findChildViewById(rootView, id);
      if (logoFirst == null) {
        break missingId;
      }

      id = R.id.logoSecond;
      ImageView logoSecond = ViewBindings.findChildViewById(rootView, id);
      if (logoSecond == null) {
        break missingId;
      }

      id = R.id.order_condition_dialog;
      TextView orderConditionDialog = ViewBindings.findChildViewById(rootView, id);
      if (orderConditionDialog == null) {
        break missingId;
      }

      id = R.id.order_condition_title;
      TextView orderConditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderConditionTitle == null) {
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

      id = R.id.order_symbol_dialog;
      TextView orderSymbolDialog = ViewBindings.findChildViewById(rootView, id);
      if (orderSymbolDialog == null) {
        break missingId;
      }

      id = R.id.order_symbol_title;
      TextView orderSymbolTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderSymbolTitle == null) {
        break missingId;
      }

      id = R.id.rl_condition;
      RelativeLayout rlCondition = ViewBindings.findChildViewById(rootView, id);
      if (rlCondition == null) {
        break missingId;
      }

      id = R.id.rl_order_expiration;
      RelativeLayout rlOrderExpiration = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderExpiration == null) {
        break missingId;
      }

      id = R.id.sv_quotes;
      ScrollView svQuotes = ViewBindings.findChildViewById(rootView, id);
      if (svQuotes == null) {
        break missingId;
      }

      id = R.id.tv_min_price;
      TextView tvMinPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMinPrice == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AlertsFragQuotesBinding((ConstraintLayout) rootView, binding_alertActions,
          alertConditionsTitle, binding_buttons, disableAlert, enableAlert, expirationCheckbox,
          ivExpiration, lineValue, llSymbol, llValue, logoFirst, logoSecond, orderConditionDialog,
          orderConditionTitle, orderExpirationDialog, orderExpirationTitle, orderSymbolDialog,
          orderSymbolTitle, rlCondition, rlOrderExpiration, svQuotes, tvMinPrice);
    }
    // Reached only through a break, so id holds the lookup that failed; for example, if
    // alert_actions, alert_conditions_title and buttons are found but disable_alert is not, id is
    // R.id.disable_alert and the message ends with that resource's full name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked NullPointerException propagates out of bind and out of both inflate overloads,
    // so a layout missing a view fails as soon as it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
