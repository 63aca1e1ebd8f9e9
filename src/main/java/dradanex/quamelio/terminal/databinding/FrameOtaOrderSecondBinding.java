/*
 * Binds the order-entry layout frame_ota_order_second to typed view references. inflate builds the
 * view tree from that layout and hands it to bind. bind looks up eighteen views by ID and passes
 * them, with the root, to the private constructor. Every public field is final and set once, so
 * the object keeps the references that existed when bind ran. If any required view is absent, bind
 * throws instead of returning a partly filled object, so callers never see a null field.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.DateTimeLineView;
import quamelio.terminal.common.ui.NumericLineView;

public final class FrameOtaOrderSecondBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and reached through getRoot, whose return type
   * is ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public view fields below are filled only by bind after a non-null lookup, so none is null
   * for the life of this object.
   */
  @NonNull
  public final MaterialButton btnBuy;

  @NonNull
  public final MaterialButton btnLimit;

  @NonNull
  public final MaterialButton btnMarket;

  @NonNull
  public final MaterialButton btnSell;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final TextView etLocked;

  /**
   * DateTimeLineView and NumericLineView are project view classes; this binding only holds
   * references to them and sets no values on them.
   */
  @NonNull
  public final DateTimeLineView lineExpiration;

  @NonNull
  public final LinearLayout lineGtc;

  @NonNull
  public final FrameLayout lineOrderLocked;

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
  public final ConstraintLayout llSellBuyStopLimit;

  @NonNull
  public final MaterialButtonToggleGroup tbSellBuy;

  @NonNull
  public final MaterialButtonToggleGroup tbStopLoss;

  /**
   * Only bind calls this constructor, after every lookup has succeeded. The argument order here
   * must match the order bind passes in its return statement, because several parameters share a
   * type and a swap would still compile.
   */
  private FrameOtaOrderSecondBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBuy, @NonNull MaterialButton btnLimit,
      @NonNull MaterialButton btnMarket, @NonNull MaterialButton btnSell,
      @NonNull MaterialButton btnStop, @NonNull EditText etComment, @NonNull TextView etLocked,
      @NonNull DateTimeLineView lineExpiration, @NonNull LinearLayout lineGtc,
      @NonNull FrameLayout lineOrderLocked, @NonNull NumericLineView lineOrderPrice,
      @NonNull NumericLineView lineSlippageControl,
      @NonNull LinearLayout lineSlippageVisibility, @NonNull NumericLineView lineVisibleVolume,
      @NonNull NumericLineView lineVolume, @NonNull ConstraintLayout llSellBuyStopLimit,
      @NonNull MaterialButtonToggleGroup tbSellBuy,
      @NonNull MaterialButtonToggleGroup tbStopLoss) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnLimit = btnLimit;
    this.btnMarket = btnMarket;
    this.btnSell = btnSell;
    this.btnStop = btnStop;
    this.etComment = etComment;
    this.etLocked = etLocked;
    this.lineExpiration = lineExpiration;
    this.lineGtc = lineGtc;
    this.lineOrderLocked = lineOrderLocked;
    this.lineOrderPrice = lineOrderPrice;
    this.lineSlippageControl = lineSlippageControl;
    this.lineSlippageVisibility = lineSlippageVisibility;
    this.lineVisibleVolume = lineVisibleVolume;
    this.lineVolume = lineVolume;
    this.llSellBuyStopLimit = llSellBuyStopLimit;
    this.tbSellBuy = tbSellBuy;
    this.tbStopLoss = tbStopLoss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call; it never inflates again.
    return rootView;
  }

  @NonNull
  public static FrameOtaOrderSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams built from a parent. The layout_
    // attributes on the layout's root take effect only once a container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameOtaOrderSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build LayoutParams for the root from the layout's
    // attributes, but always with attachToRoot false. Attaching is done by hand below, so bind
    // always receives the inflated root itself rather than the parent the inflater would otherwise
    // return.
    View root = inflater.inflate(R.layout.frame_ota_order_second, parent, false);
    // When attachToParent is true, parent must be non-null. The one-argument inflate passes false,
    // so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameOtaOrderSecondBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was not found. Reaching the return inside the block skips the throw after it.
    missingId: {
      id = R.id.btn_buy;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when no such ID is found.
      MaterialButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first failure. If btn_limit and tb_stop_loss
      // were both missing, id would hold R.id.btn_limit at the break, and only that view would be
      // named.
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

      id = R.id.et_comment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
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

      id = R.id.line_gtc;
      LinearLayout lineGtc = ViewBindings.findChildViewById(rootView, id);
      if (lineGtc == null) {
        break missingId;
      }

      id = R.id.line_order_locked;
      FrameLayout lineOrderLocked = ViewBindings.findChildViewById(rootView, id);
      if (lineOrderLocked == null) {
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

      id = R.id.ll_sell_buy_stop_limit;
      ConstraintLayout llSellBuyStopLimit = ViewBindings.findChildViewById(rootView, id);
      if (llSellBuyStopLimit == null) {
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

      // The cast assumes the layout's root is a ConstraintLayout. Binding a view of any other type
      // throws ClassCastException here, after all eighteen lookups have succeeded.
      return new FrameOtaOrderSecondBinding((ConstraintLayout) rootView, btnBuy, btnLimit,
          btnMarket, btnSell, btnStop, etComment, etLocked, lineExpiration, lineGtc,
          lineOrderLocked, lineOrderPrice, lineSlippageControl, lineSlippageVisibility,
          lineVisibleVolume, lineVolume, llSellBuyStopLimit, tbSellBuy, tbStopLoss);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message. An ID the
    // resources do not know makes this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
