/*
 * Wraps the inflated price-change alert layout in a typed holder with 30 required child references
 * plus the root. Both inflate overloads inflate the layout and hand the root to bind. Bind looks
 * up every id in a fixed order, wraps the included actions and buttons sub-layouts in their own
 * bindings, and passes the results to the private constructor. The first missing id stops the
 * lookups and raises a NullPointerException naming it, so callers either get a fully populated
 * binding or none at all. The price rows combine plain containers, TextViews and three
 * NumericLineViewMaterialDesign inputs, and each is exposed as a separate field.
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

public final class AlertsFragPriceChangeBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same view object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the included actions sub-layout, so its children are reached
   * through its own fields and not through this class.
   */
  @NonNull
  public final AlertsActionsBinding alertActions;

  @NonNull
  public final TextView alertConditionsTitle;

  /**
   * alertCurrentPrice and the three LinearLayouts after it are looked up directly under the root,
   * just like the line views. Bind never checks which container a line view sits in, so moving a
   * view between containers in the layout does not affect binding.
   */
  @NonNull
  public final LinearLayout alertCurrentPrice;

  @NonNull
  public final LinearLayout alertDeviation;

  @NonNull
  public final LinearLayout alertMaxPrice;

  @NonNull
  public final LinearLayout alertMinPrice;

  @NonNull
  public final AlertsButtonsWithTestBinding buttons;

  @NonNull
  public final TextView currentPriceTitle;

  @NonNull
  public final ImageView disableAlert;

  @NonNull
  public final ImageView enableAlert;

  @NonNull
  public final CheckBox expirationCheckbox;

  @NonNull
  public final ImageView ivExpiration;

  /**
   * Typed as a plain TextView, unlike the three other line fields, which bind expects to be
   * NumericLineViewMaterialDesign instances.
   */
  @NonNull
  public final TextView lineCurrentPrice;

  /**
   * Holds a custom input view from the common ui package; bind checks only that a view with this
   * id exists and has this type, nothing about its contents.
   */
  @NonNull
  public final NumericLineViewMaterialDesign lineDeviation;

  @NonNull
  public final NumericLineViewMaterialDesign lineMaxPrice;

  @NonNull
  public final NumericLineViewMaterialDesign lineMinPrice;

  @NonNull
  public final LinearLayout llSymbol;

  @NonNull
  public final ImageView logoFirst;

  @NonNull
  public final ImageView logoSecond;

  @NonNull
  public final TextView orderExpirationDialog;

  @NonNull
  public final TextView orderExpirationTitle;

  @NonNull
  public final TextView orderSymbolDialog;

  @NonNull
  public final TextView orderSymbolTitle;

  @NonNull
  public final TextView orderTypeDialog;

  @NonNull
  public final TextView orderTypeTitle;

  @NonNull
  public final RelativeLayout rlOrderExpiration;

  @NonNull
  public final RelativeLayout rlOrderType;

  @NonNull
  public final ScrollView svPriceChange;

  @NonNull
  public final TextView tvMaxPrice;

  @NonNull
  public final TextView tvMinPrice;

  private AlertsFragPriceChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlertsActionsBinding alertActions, @NonNull TextView alertConditionsTitle,
      @NonNull LinearLayout alertCurrentPrice, @NonNull LinearLayout alertDeviation,
      @NonNull LinearLayout alertMaxPrice, @NonNull LinearLayout alertMinPrice,
      @NonNull AlertsButtonsWithTestBinding buttons, @NonNull TextView currentPriceTitle,
      @NonNull ImageView disableAlert, @NonNull ImageView enableAlert,
      @NonNull CheckBox expirationCheckbox, @NonNull ImageView ivExpiration,
      @NonNull TextView lineCurrentPrice, @NonNull NumericLineViewMaterialDesign lineDeviation,
      @NonNull NumericLineViewMaterialDesign lineMaxPrice,
      @NonNull NumericLineViewMaterialDesign lineMinPrice, @NonNull LinearLayout llSymbol,
      @NonNull ImageView logoFirst, @NonNull ImageView logoSecond,
      @NonNull TextView orderExpirationDialog, @NonNull TextView orderExpirationTitle,
      @NonNull TextView orderSymbolDialog, @NonNull TextView orderSymbolTitle,
      @NonNull TextView orderTypeDialog, @NonNull TextView orderTypeTitle,
      @NonNull RelativeLayout rlOrderExpiration, @NonNull RelativeLayout rlOrderType,
      @NonNull ScrollView svPriceChange, @NonNull TextView tvMaxPrice,
      @NonNull TextView tvMinPrice) {
    this.rootView = rootView;
    this.alertActions = alertActions;
    this.alertConditionsTitle = alertConditionsTitle;
    this.alertCurrentPrice = alertCurrentPrice;
    this.alertDeviation = alertDeviation;
    this.alertMaxPrice = alertMaxPrice;
    this.alertMinPrice = alertMinPrice;
    this.buttons = buttons;
    this.currentPriceTitle = currentPriceTitle;
    this.disableAlert = disableAlert;
    this.enableAlert = enableAlert;
    this.expirationCheckbox = expirationCheckbox;
    this.ivExpiration = ivExpiration;
    this.lineCurrentPrice = lineCurrentPrice;
    this.lineDeviation = lineDeviation;
    this.lineMaxPrice = lineMaxPrice;
    this.lineMinPrice = lineMinPrice;
    this.llSymbol = llSymbol;
    this.logoFirst = logoFirst;
    this.logoSecond = logoSecond;
    this.orderExpirationDialog = orderExpirationDialog;
    this.orderExpirationTitle = orderExpirationTitle;
    this.orderSymbolDialog = orderSymbolDialog;
    this.orderSymbolTitle = orderSymbolTitle;
    this.orderTypeDialog = orderTypeDialog;
    this.orderTypeTitle = orderTypeTitle;
    this.rlOrderExpiration = rlOrderExpiration;
    this.rlOrderType = rlOrderType;
    this.svPriceChange = svPriceChange;
    this.tvMaxPrice = tvMaxPrice;
    this.tvMinPrice = tvMinPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static AlertsFragPriceChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsFragPriceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params and always passes attachToRoot false, so inflate returns
    // the layout's root and not parent; attaching, when requested, happens on the next lines.
    View root = inflater.inflate(R.layout.alerts_frag_price_change, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException here if attachToParent is true and parent is null, so
      // callers that ask to attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the 30 required ids in declaration order and reports the first absent one. Included
   * sub-layouts are bound as soon as they are found. The cast of the root to ConstraintLayout
   * happens only after every lookup has passed.
   */
  @NonNull
  public static AlertsFragPriceChangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id in id, so a break leaves the missing id there for the error
    // message; a complete pass returns inside the block and skips the throw.
    missingId: {
      id = R.id.alert_actions;
      View alertActions = ViewBindings.findChildViewById(rootView, id);
      if (alertActions == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and can throw before the later
      // lookups in this method are reached.
      AlertsActionsBinding binding_alertActions = AlertsActionsBinding.bind(alertActions);

      id = R.id.alert_conditions_title;
      TextView alertConditionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertConditionsTitle == null) {
        break missingId;
      }

      id = R.id.alert_current_price;
      LinearLayout alertCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (alertCurrentPrice == null) {
        break missingId;
      }

      id = R.id.alert_deviation;
      LinearLayout alertDeviation = ViewBindings.findChildViewById(rootView, id);
      if (alertDeviation == null) {
        break missingId;
      }

      id = R.id.alert_max_price;
      LinearLayout alertMaxPrice = ViewBindings.findChildViewById(rootView, id);
      if (alertMaxPrice == null) {
        break missingId;
      }

      id = R.id.alert_min_price;
      LinearLayout alertMinPrice = ViewBindings.findChildViewById(rootView, id);
      if (alertMinPrice == null) {
        break missingId;
      }

      id = R.id.buttons;
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      AlertsButtonsWithTestBinding binding_buttons = AlertsButtonsWithTestBinding.bind(buttons);

      id = R.id.current_price_title;
      TextView currentPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentPriceTitle == null) {
        break missingId;
      }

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

      id = R.id.line_current_price;
      TextView lineCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineCurrentPrice == null) {
        break missingId;
      }

      id = R.id.line_deviation;
      // findChildViewById is generic, so the conversion to the declared type happens at this
      // assignment. A view with this id but of another class fails here with a ClassCastException,
      // not with the missing-view exception.
      NumericLineViewMaterialDesign lineDeviation = ViewBindings.findChildViewById(rootView, id);
      if (lineDeviation == null) {
        break missingId;
      }

      id = R.id.line_max_price;
      NumericLineViewMaterialDesign lineMaxPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineMaxPrice == null) {
        break missingId;
      }

      id = R.id.line_min_price;
      NumericLineViewMaterialDesign lineMinPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineMinPrice == null) {
        break missingId;
      }

      id = R.id.ll_symbol;
      LinearLayout llSymbol = ViewBindings.findChildViewById(rootView, id);
      if (llSymbol == null) {
        break missingId;
      }

      // Example: if logoFirst exists but logoSecond does not, the lookups through logoFirst
      // succeed, id becomes R.id.logoSecond, the next check breaks out, and the message names
      // logoSecond.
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

      id = R.id.order_type_dialog;
      TextView orderTypeDialog = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeDialog == null) {
        break missingId;
      }

      id = R.id.order_type_title;
      TextView orderTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeTitle == null) {
        break missingId;
      }

      id = R.id.rl_order_expiration;
      RelativeLayout rlOrderExpiration = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderExpiration == null) {
        break missingId;
      }

      id = R.id.rl_order_type;
      RelativeLayout rlOrderType = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderType == null) {
        break missingId;
      }

      id = R.id.sv_price_change;
      ScrollView svPriceChange = ViewBindings.findChildViewById(rootView, id);
      if (svPriceChange == null) {
        break missingId;
      }

      id = R.id.tv_max_price;
      TextView tvMaxPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPrice == null) {
        break missingId;
      }

      // This is the last required lookup, so the constructor call is reached only when all 30
      // lookups, including both nested binds, have succeeded.
      id = R.id.tv_min_price;
      TextView tvMinPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMinPrice == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout, even though every child
      // was found.
      return new AlertsFragPriceChangeBinding((ConstraintLayout) rootView, binding_alertActions,
          alertConditionsTitle, alertCurrentPrice, alertDeviation, alertMaxPrice, alertMinPrice,
          binding_buttons, currentPriceTitle, disableAlert, enableAlert, expirationCheckbox,
          ivExpiration, lineCurrentPrice, lineDeviation, lineMaxPrice, lineMinPrice, llSymbol,
          logoFirst, logoSecond, orderExpirationDialog, orderExpirationTitle, orderSymbolDialog,
          orderSymbolTitle, orderTypeDialog, orderTypeTitle, rlOrderExpiration, rlOrderType,
          svPriceChange, tvMaxPrice, tvMinPrice);
    }
    // Converts the stored id to its readable resource name of the form package:id/entry before it
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
