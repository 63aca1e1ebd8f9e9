/*
 * Holds typed references to the views of the frame_ota_order_first layout: buy, sell, stop and
 * limit buttons and two toggle groups, several NumericLineView rows, a DateTimeLineView expiration
 * row, a comment field, and the lineOrderLocked and etLocked views. inflate inflates the layout
 * and passes its root to bind. bind resolves each required id in a fixed order and either builds
 * the binding or throws with the first absent id.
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

/**
 * Follows the same contract as the portfolio list binding: final fields, a private constructor and
 * instances created only by bind.
 */
public final class FrameOtaOrderFirstBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBuy;

  @NonNull
  public final MaterialButton btnLimit;

  @NonNull
  public final MaterialButton btnSell;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final EditText etComment;

  /**
   * Typed as TextView even though its name starts with et like the EditText etComment; an EditText
   * with this id would still bind, but callers here see only TextView methods unless they cast.
   */
  @NonNull
  public final TextView etLocked;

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

  /**
   * Typed as ConstraintLayout, despite the ll prefix; bind casts the found view to that type, so a
   * LinearLayout with this id would fail with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llSellBuyStopLimit;

  @NonNull
  public final MaterialButtonToggleGroup tbSellBuy;

  @NonNull
  public final MaterialButtonToggleGroup tbStopLoss;

  /**
   * Seventeen views follow the root, in the same order as the fields and as bind's final call. The
   * four MaterialButtons are adjacent and share a type, so swapping two of them in bind would
   * compile and silently exchange the buttons.
   */
  private FrameOtaOrderFirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBuy, @NonNull MaterialButton btnLimit,
      @NonNull MaterialButton btnSell, @NonNull MaterialButton btnStop,
      @NonNull EditText etComment, @NonNull TextView etLocked,
      @NonNull DateTimeLineView lineExpiration, @NonNull LinearLayout lineGtc,
      @NonNull FrameLayout lineOrderLocked, @NonNull NumericLineView lineOrderPrice,
      @NonNull NumericLineView lineSlippageControl, @NonNull LinearLayout lineSlippageVisibility,
      @NonNull NumericLineView lineVisibleVolume, @NonNull NumericLineView lineVolume,
      @NonNull ConstraintLayout llSellBuyStopLimit, @NonNull MaterialButtonToggleGroup tbSellBuy,
      @NonNull MaterialButtonToggleGroup tbStopLoss) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnLimit = btnLimit;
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
    return rootView;
  }

  @NonNull
  public static FrameOtaOrderFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is left detached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  /**
   * parent must not be null when attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static FrameOtaOrderFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own root and not parent; a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.frame_ota_order_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so a binding failure leaves root already inside parent.
    return bind(root);
  }

  /**
   * Each id must resolve to a view of the declared type under rootView; the result is a binding
   * with every field set, or an exception.
   */
  @NonNull
  public static FrameOtaOrderFirstBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // For example, if btn_buy is absent, id stays R.id.btn_buy and no later lookup runs, so the
      // message names btn_buy even if other views are missing too.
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

      // The root must itself be a ConstraintLayout; otherwise this cast throws ClassCastException
      // even though all seventeen children were found.
      return new FrameOtaOrderFirstBinding((ConstraintLayout) rootView, btnBuy, btnLimit, btnSell,
          btnStop, etComment, etLocked, lineExpiration, lineGtc, lineOrderLocked, lineOrderPrice,
          lineSlippageControl, lineSlippageVisibility, lineVisibleVolume, lineVolume,
          llSellBuyStopLimit, tbSellBuy, tbStopLoss);
    }
    // The message carries the full package:id/entry name of the first id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
