/*
 * Binds the views of the f_strategy_obd_new layout to twenty-six typed fields, including Material
 * buttons, two toggle groups and two AdjustableTextView prices. Both inflate overloads inflate
 * that layout and hand the root to bind, and bind can also be called directly on an existing root.
 * bind looks each child up in a fixed order and constructs the binding only if none is missing.
 * Otherwise it throws a NullPointerException naming the first absent id. The instance keeps only
 * final references and has no other state.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import quamelio.terminal.common.ui.DateTimeLineView;
import quamelio.terminal.common.ui.DateTimeTextView;
import quamelio.terminal.common.ui.NumericLineView;

/**
 * Instances come only from bind, because the constructor is private. The ViewBinding interface
 * lets generic callers reach the root through getRoot.
 */
public final class FStrategyObdNewBinding implements ViewBinding {
  /**
   * Holds the view given to bind after its cast to ConstraintLayout. It is private, and getRoot is
   * the only way out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once from a lookup that bind verified as non-null, like every public field here. Callers
   * can use it directly without checking for null.
   */
  @NonNull
  public final MaterialButton btnBuy;

  @NonNull
  public final MaterialButton btnLimit;

  @NonNull
  public final MaterialButton btnMarket;

  @NonNull
  public final AppCompatButton btnPlace;

  @NonNull
  public final MaterialButton btnSell;

  @NonNull
  public final MaterialButton btnStop;

  /**
   * Typed as AdjustableTextView, as sellPrice is, so that class's own methods are available
   * without a cast.
   */
  @NonNull
  public final AdjustableTextView buyPrice;

  @NonNull
  public final LinearLayout containerError;

  @NonNull
  public final DateTimeTextView datetime;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final TextView label;

  @NonNull
  public final DateTimeLineView lineExpiration;

  @NonNull
  public final LinearLayout lineGtc;

  @NonNull
  public final NumericLineView lineOrderPrice;

  @NonNull
  public final NumericLineView lineSlippageControl;

  @NonNull
  public final LinearLayout lineSlippageVisibility;

  @NonNull
  public final NumericLineView lineVisibleVolume;

  @NonNull
  public final NumericLineView lineVolume;

  @NonNull
  public final LinearLayout llPriceBuySell;

  @NonNull
  public final ConstraintLayout llSellBuyStopLimit;

  @NonNull
  public final AdjustableTextView sellPrice;

  /**
   * Typed as MaterialButtonToggleGroup, as tbStopLoss is, so callers can use the group's own API
   * directly. The MaterialButton fields are looked up separately by their own ids.
   */
  @NonNull
  public final MaterialButtonToggleGroup tbSellBuy;

  @NonNull
  public final MaterialButtonToggleGroup tbStopLoss;

  @NonNull
  public final TextView tvMessageError;

  /**
   * Only copies its arguments into fields. The non-null guarantee comes from bind, its sole
   * caller.
   */
  private FStrategyObdNewBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnBuy,
      @NonNull MaterialButton btnLimit, @NonNull MaterialButton btnMarket,
      @NonNull AppCompatButton btnPlace, @NonNull MaterialButton btnSell,
      @NonNull MaterialButton btnStop, @NonNull AdjustableTextView buyPrice,
      @NonNull LinearLayout containerError, @NonNull DateTimeTextView datetime,
      @NonNull EditText etComment, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull TextView label, @NonNull DateTimeLineView lineExpiration,
      @NonNull LinearLayout lineGtc, @NonNull NumericLineView lineOrderPrice,
      @NonNull NumericLineView lineSlippageControl,
      @NonNull LinearLayout lineSlippageVisibility,
      @NonNull NumericLineView lineVisibleVolume, @NonNull NumericLineView lineVolume,
      @NonNull LinearLayout llPriceBuySell,
      @NonNull ConstraintLayout llSellBuyStopLimit, @NonNull AdjustableTextView sellPrice,
      @NonNull MaterialButtonToggleGroup tbSellBuy,
      @NonNull MaterialButtonToggleGroup tbStopLoss, @NonNull TextView tvMessageError) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnLimit = btnLimit;
    this.btnMarket = btnMarket;
    this.btnPlace = btnPlace;
    this.btnSell = btnSell;
    this.btnStop = btnStop;
    this.buyPrice = buyPrice;
    this.containerError = containerError;
    this.datetime = datetime;
    this.etComment = etComment;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.label = label;
    this.lineExpiration = lineExpiration;
    this.lineGtc = lineGtc;
    this.lineOrderPrice = lineOrderPrice;
    this.lineSlippageControl = lineSlippageControl;
    this.lineSlippageVisibility = lineSlippageVisibility;
    this.lineVisibleVolume = lineVisibleVolume;
    this.lineVolume = lineVolume;
    this.llPriceBuySell = llPriceBuySell;
    this.llSellBuyStopLimit = llSellBuyStopLimit;
    this.sellPrice = sellPrice;
    this.tbSellBuy = tbSellBuy;
    this.tbStopLoss = tbStopLoss;
    this.tvMessageError = tvMessageError;
  }

  /**
   * Returns the root exactly as bind received it. If inflate attached it, the root already sits
   * under parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without layout parameters from a container. The caller places
   * getRoot into a hierarchy afterwards.
   */
  @NonNull
  public static FStrategyObdNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FStrategyObdNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root. With true it would return
    // parent, and bind would search the wrong view. A non-null parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.f_strategy_obd_new, parent, false);
    // Adding the root here reproduces what attach-on-inflate would do while keeping a reference to
    // the root for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a root that is a ConstraintLayout and has all twenty-six ids somewhere beneath it. A
   * missing id ends in a NullPointerException, and a root of the wrong type ends in a
   * ClassCastException at the cast.
   */
  @NonNull
  public static FStrategyObdNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // A break from any check skips the return and lands on the error report. A run without breaks
    // always leaves through the return.
    missingId: {
      // Order matters for the report. If btn_buy is found but btn_limit is absent, id still holds
      // R.id.btn_limit at the break, that name appears in the message, and the remaining lookups
      // do not run.
      id = R.id.btn_buy;
      // Searches the root's children and their descendants, never the root itself, and yields null
      // on no match.
      MaterialButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_limit;
      MaterialButton btnLimit = ViewBindings.findChildViewById(rootView, id);
      if (btnLimit == null) {
        break missingId;
      }

      id = R.id.btn_market;
      MaterialButton btnMarket = ViewBindings.findChildViewById(rootView, id);
      if (btnMarket == null) {
        break missingId;
      }

      id = R.id.btn_place;
      AppCompatButton btnPlace = ViewBindings.findChildViewById(rootView, id);
      if (btnPlace == null) {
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
      AdjustableTextView buyPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyPrice == null) {
        break missingId;
      }

      id = R.id.container_error;
      LinearLayout containerError = ViewBindings.findChildViewById(rootView, id);
      if (containerError == null) {
        break missingId;
      }

      id = R.id.datetime;
      DateTimeTextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.et_comment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.line_expiration;
      DateTimeLineView lineExpiration = ViewBindings.findChildViewById(rootView, id);
      if (lineExpiration == null) {
        break missingId;
      }

      id = R.id.line_gtc;
      LinearLayout lineGtc = ViewBindings.findChildViewById(rootView, id);
      if (lineGtc == null) {
        break missingId;
      }

      id = R.id.line_order_price;
      NumericLineView lineOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineOrderPrice == null) {
        break missingId;
      }

      id = R.id.line_slippage_control;
      NumericLineView lineSlippageControl = ViewBindings.findChildViewById(rootView, id);
      if (lineSlippageControl == null) {
        break missingId;
      }

      id = R.id.line_slippage_visibility;
      LinearLayout lineSlippageVisibility = ViewBindings.findChildViewById(rootView, id);
      if (lineSlippageVisibility == null) {
        break missingId;
      }

      id = R.id.line_visible_volume;
      NumericLineView lineVisibleVolume = ViewBindings.findChildViewById(rootView, id);
      if (lineVisibleVolume == null) {
        break missingId;
      }

      id = R.id.line_volume;
      NumericLineView lineVolume = ViewBindings.findChildViewById(rootView, id);
      if (lineVolume == null) {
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

      // Runs only when every lookup returned a view, and it is the only point where the root's
      // type is checked.
      return new FStrategyObdNewBinding((ConstraintLayout) rootView, btnBuy, btnLimit, btnMarket,
          btnPlace, btnSell, btnStop, buyPrice, containerError, datetime, etComment, icon2,
          icon3, label, lineExpiration, lineGtc, lineOrderPrice, lineSlippageControl,
          lineSlippageVisibility, lineVisibleVolume, lineVolume, llPriceBuySell,
          llSellBuyStopLimit, sellPrice, tbSellBuy, tbStopLoss, tvMessageError);
    }
    // Names the view whose id was last assigned before the break, in full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
