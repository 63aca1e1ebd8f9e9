/*
 * Wraps the f_new_strategy_ladder layout in a ViewBinding holding its ConstraintLayout root and
 * twenty-five typed child views: five buttons, two MaterialButtonToggleGroups, plain layouts,
 * TextViews and several custom line and text views. inflate builds the tree and forwards its root
 * to bind, which can also be called on an existing tree. bind resolves the ids one by one in a
 * fixed order and calls the private constructor only when all are found, so every instance holds
 * all twenty-five views. The first id that is not found ends the lookups and is reported by name
 * in a NullPointerException.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.AdjustableTextView;
import quamelio.terminal.common.ui.AlertSpinnerLine;
import quamelio.terminal.common.ui.DateTimeLineView;
import quamelio.terminal.common.ui.NumericLineView;

/**
 * Typed handles to every view with an id in f_new_strategy_ladder. Several fields are custom views
 * from quamelio.terminal.common.ui, so bind needs the layout to declare exactly these classes
 * for those ids.
 */
public final class FNewStrategyLadderBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBuy;

  @NonNull
  public final MaterialButton btnLimit;

  /**
   * The only button field typed AppCompatButton; the cast in bind accepts that class or any
   * subclass, so the widget under btn_place_ladder may change only within that family.
   */
  @NonNull
  public final AppCompatButton btnPlaceLadder;

  @NonNull
  public final MaterialButton btnSell;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final AdjustableTextView buyPrice;

  @NonNull
  public final LinearLayout containerBalance;

  @NonNull
  public final LinearLayout containerError;

  /**
   * Declared as TextView, like etLocked, so bind accepts any TextView subclass for these ids and
   * callers get only TextView methods without a further cast.
   */
  @NonNull
  public final TextView etAvailableBalance;

  @NonNull
  public final TextView etLocked;

  @NonNull
  public final DateTimeLineView lineExpiration;

  @NonNull
  public final NumericLineView lineFirstOrderPrice;

  @NonNull
  public final NumericLineView lineLastOrderPrice;

  @NonNull
  public final AlertSpinnerLine lineNumberOfOrders;

  @NonNull
  public final AlertSpinnerLine linePriceStepType;

  @NonNull
  public final NumericLineView lineTotalVolume;

  @NonNull
  public final NumericLineView lineVolumeScaledSize;

  @NonNull
  public final AlertSpinnerLine lineVolumeStep;

  @NonNull
  public final LinearLayout llAvailableBalance;

  @NonNull
  public final LinearLayout llPriceBuySell;

  /**
   * Declared as ConstraintLayout, unlike the other ll fields, which are LinearLayouts; the layout
   * must use a ConstraintLayout or subclass for ll_sell_buy_stop_limit or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llSellBuyStopLimit;

  @NonNull
  public final AdjustableTextView sellPrice;

  @NonNull
  public final MaterialButtonToggleGroup tbSellBuy;

  @NonNull
  public final MaterialButtonToggleGroup tbStopLoss;

  @NonNull
  public final TextView tvMessageError;

  /**
   * Private so instances come only from bind once all twenty-five views are found; each argument
   * is stored unchanged in the field of the same name.
   */
  private FNewStrategyLadderBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnBuy,
      @NonNull MaterialButton btnLimit, @NonNull AppCompatButton btnPlaceLadder,
      @NonNull MaterialButton btnSell, @NonNull MaterialButton btnStop,
      @NonNull AdjustableTextView buyPrice, @NonNull LinearLayout containerBalance,
      @NonNull LinearLayout containerError, @NonNull TextView etAvailableBalance,
      @NonNull TextView etLocked, @NonNull DateTimeLineView lineExpiration,
      @NonNull NumericLineView lineFirstOrderPrice, @NonNull NumericLineView lineLastOrderPrice,
      @NonNull AlertSpinnerLine lineNumberOfOrders, @NonNull AlertSpinnerLine linePriceStepType,
      @NonNull NumericLineView lineTotalVolume, @NonNull NumericLineView lineVolumeScaledSize,
      @NonNull AlertSpinnerLine lineVolumeStep, @NonNull LinearLayout llAvailableBalance,
      @NonNull LinearLayout llPriceBuySell, @NonNull ConstraintLayout llSellBuyStopLimit,
      @NonNull AdjustableTextView sellPrice, @NonNull MaterialButtonToggleGroup tbSellBuy,
      @NonNull MaterialButtonToggleGroup tbStopLoss, @NonNull TextView tvMessageError) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnLimit = btnLimit;
    this.btnPlaceLadder = btnPlaceLadder;
    this.btnSell = btnSell;
    this.btnStop = btnStop;
    this.buyPrice = buyPrice;
    this.containerBalance = containerBalance;
    this.containerError = containerError;
    this.etAvailableBalance = etAvailableBalance;
    this.etLocked = etLocked;
    this.lineExpiration = lineExpiration;
    this.lineFirstOrderPrice = lineFirstOrderPrice;
    this.lineLastOrderPrice = lineLastOrderPrice;
    this.lineNumberOfOrders = lineNumberOfOrders;
    this.linePriceStepType = linePriceStepType;
    this.lineTotalVolume = lineTotalVolume;
    this.lineVolumeScaledSize = lineVolumeScaledSize;
    this.lineVolumeStep = lineVolumeStep;
    this.llAvailableBalance = llAvailableBalance;
    this.llPriceBuySell = llPriceBuySell;
    this.llSellBuyStopLimit = llSellBuyStopLimit;
    this.sellPrice = sellPrice;
    this.tbSellBuy = tbSellBuy;
    this.tbStopLoss = tbStopLoss;
    this.tvMessageError = tvMessageError;
  }

  /**
   * Returns the root passed to bind, narrowed from View to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root is not attached and gets no layout params from a container,
   * so the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static FNewStrategyLadderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FNewStrategyLadderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate with true would return parent, not the layout root
    // that bind expects; parent is still passed so the inflater can build layout params for the
    // root.
    View root = inflater.inflate(R.layout.f_new_strategy_ladder, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws while root is already inside parent.
    return bind(root);
  }

  /**
   * Usable on any view whose subtree holds all twenty-five ids; the root must be a
   * ConstraintLayout, checked only by the cast after every lookup has passed.
   */
  @NonNull
  public static FNewStrategyLadderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so a break leaves it set to the failing view's id. Only
    // the first gap in this order is reported: if btn_sell and tv_message_error are both missing,
    // the message names btn_sell and the later lookups never run.
    missingId: {
      id = R.id.btn_buy;
      MaterialButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_limit;
      MaterialButton btnLimit = ViewBindings.findChildViewById(rootView, id);
      if (btnLimit == null) {
        break missingId;
      }

      id = R.id.btn_place_ladder;
      AppCompatButton btnPlaceLadder = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaceLadder == null) {
        break missingId;
      }

      id = R.id.btn_sell;
      MaterialButton btnSell = ViewBindings.findChildViewById(rootView, id);
      if (btnSell == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      MaterialButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.buy_price;
      // Custom views are found like platform ones: the generic lookup casts implicitly, so a view
      // under buy_price of another class throws ClassCastException here, not the missing-view
      // NullPointerException.
      AdjustableTextView buyPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyPrice == null) {
        break missingId;
      }

      id = R.id.container_balance;
      LinearLayout containerBalance = ViewBindings.findChildViewById(rootView, id);
      if (containerBalance == null) {
        break missingId;
      }

      id = R.id.container_error;
      LinearLayout containerError = ViewBindings.findChildViewById(rootView, id);
      if (containerError == null) {
        break missingId;
      }

      id = R.id.et_available_balance;
      TextView etAvailableBalance = ViewBindings.findChildViewById(rootView, id);
      if (etAvailableBalance == null) {
        break missingId;
      }

      id = R.id.et_locked;
      TextView etLocked = ViewBindings.findChildViewById(rootView, id);
      if (etLocked == null) {
        break missingId;
      }

      id = R.id.line_expiration;
      DateTimeLineView lineExpiration = ViewBindings.findChildViewById(rootView, id);
      if (lineExpiration == null) {
        break missingId;
      }

      id = R.id.line_first_order_price;
      NumericLineView lineFirstOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineFirstOrderPrice == null) {
        break missingId;
      }

      id = R.id.line_last_order_price;
      NumericLineView lineLastOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineLastOrderPrice == null) {
        break missingId;
      }

      id = R.id.line_number_of_orders;
      AlertSpinnerLine lineNumberOfOrders = ViewBindings.findChildViewById(rootView, id);
      if (lineNumberOfOrders == null) {
        break missingId;
      }

      id = R.id.line_price_step_type;
      AlertSpinnerLine linePriceStepType = ViewBindings.findChildViewById(rootView, id);
      if (linePriceStepType == null) {
        break missingId;
      }

      id = R.id.line_total_volume;
      NumericLineView lineTotalVolume = ViewBindings.findChildViewById(rootView, id);
      if (lineTotalVolume == null) {
        break missingId;
      }

      id = R.id.line_volume_scaled_size;
      NumericLineView lineVolumeScaledSize = ViewBindings.findChildViewById(rootView, id);
      if (lineVolumeScaledSize == null) {
        break missingId;
      }

      id = R.id.line_volume_step;
      AlertSpinnerLine lineVolumeStep = ViewBindings.findChildViewById(rootView, id);
      if (lineVolumeStep == null) {
        break missingId;
      }

      id = R.id.ll_available_balance;
      LinearLayout llAvailableBalance = ViewBindings.findChildViewById(rootView, id);
      if (llAvailableBalance == null) {
        break missingId;
      }

      id = R.id.ll_price_buy_sell;
      LinearLayout llPriceBuySell = ViewBindings.findChildViewById(rootView, id);
      if (llPriceBuySell == null) {
        break missingId;
      }

      id = R.id.ll_sell_buy_stop_limit;
      ConstraintLayout llSellBuyStopLimit = ViewBindings.findChildViewById(rootView, id);
      if (llSellBuyStopLimit == null) {
        break missingId;
      }

      id = R.id.sell_price;
      AdjustableTextView sellPrice = ViewBindings.findChildViewById(rootView, id);
      if (sellPrice == null) {
        break missingId;
      }

      id = R.id.tb_sell_buy;
      MaterialButtonToggleGroup tbSellBuy = ViewBindings.findChildViewById(rootView, id);
      if (tbSellBuy == null) {
        break missingId;
      }

      id = R.id.tb_stop_loss;
      MaterialButtonToggleGroup tbStopLoss = ViewBindings.findChildViewById(rootView, id);
      if (tbStopLoss == null) {
        break missingId;
      }

      id = R.id.tv_message_error;
      TextView tvMessageError = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageError == null) {
        break missingId;
      }

      // Reached only if every lookup returned non-null; the root cast comes last, so a missing
      // child is reported before a wrong root type.
      return new FNewStrategyLadderBinding((ConstraintLayout) rootView, btnBuy, btnLimit,
          btnPlaceLadder, btnSell, btnStop, buyPrice, containerBalance, containerError,
          etAvailableBalance, etLocked, lineExpiration, lineFirstOrderPrice, lineLastOrderPrice,
          lineNumberOfOrders, linePriceStepType, lineTotalVolume, lineVolumeScaledSize,
          lineVolumeStep, llAvailableBalance, llPriceBuySell, llSellBuyStopLimit, sellPrice,
          tbSellBuy, tbStopLoss, tvMessageError);
    }
    // Resolves the id to its full resource name so the message names the view, e.g. one ending in
    // id/line_volume_step, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so bind keeps its non-null result; callers binding a
    // possibly incomplete tree must catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
