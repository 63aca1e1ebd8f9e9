/*
 * Gives typed, final references to the views of the position_edit layout, so callers can read and
 * update them without repeated ID lookups. Control runs one way: either inflate overload builds
 * the layout and passes its root to bind. Bind then finds each view by ID under that root, wraps
 * the included row in a ControlsModifyCloseBackBinding, and hands every result to the private
 * constructor. A required view that is not found stops binding with a NullPointerException naming
 * that resource, while the nine fields marked nullable take whatever their lookup returned. After
 * construction the references never change, and getRoot returns the view that was bound.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.NumericLineView;

public final class PositionEditBinding implements ViewBinding {
  /**
   * The view that bind received. It is exposed only through getRoot, and every other field refers
   * to a view found by searching from it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView at;

  @NonNull
  public final LinearLayout atRate;

  @NonNull
  public final TextView comment;

  @NonNull
  public final EditText commentEdit;

  @NonNull
  public final TextView commission;

  @NonNull
  public final TextView currentPrice;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final TextView direction;

  /**
   * May be null, because bind looks this guideline up without the missing-view check; code that
   * uses it must test for null first.
   */
  @Nullable
  public final Guideline guideline01;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline13;

  /**
   * Nullable like guideline01; a null here does not stop binding.
   */
  @Nullable
  public final Guideline guideline15;

  /**
   * Nullable; bind stores whatever the lookup returns, including null.
   */
  @Nullable
  public final Guideline guideline17;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  /**
   * Bound from the ID guideline_40, with the underscore dropped from the field name, so search for
   * that ID when editing the layout.
   */
  @NonNull
  public final Guideline guideline40;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  /**
   * Nullable; bind skips the missing-view check for this container, so test it before use.
   */
  @Nullable
  public final ConstraintLayout initialLayout;

  @NonNull
  public final TextView leftoverVolume;

  @NonNull
  public final NumericLineView linePartialClose;

  @NonNull
  public final NumericLineView lineSlippage;

  @NonNull
  public final NumericLineView lineStopLoss;

  @NonNull
  public final NumericLineView lineTakeProfit;

  /**
   * Unlike the other line fields, this one is a CheckBox rather than a NumericLineView, so its
   * state is checked or unchecked rather than a number.
   */
  @NonNull
  public final CheckBox lineTrailingLoss;

  /**
   * Nullable; it may be absent from the view tree without binding failing.
   */
  @Nullable
  public final LinearLayout main;

  /**
   * Holds a nested binding, not a View. Bind finds the included row and binds it separately, so
   * the row's child views are reached through this object's own fields.
   */
  @NonNull
  public final ControlsModifyCloseBackBinding modifyCloseBackLine;

  /**
   * Nullable, so check it before use.
   */
  @Nullable
  public final ConstraintLayout netPLLayout;

  @NonNull
  public final TextView netProfit;

  @NonNull
  public final TextView openPrice;

  @NonNull
  public final TextView openTime;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final TextView orderVolume;

  /**
   * Nullable; bind stores null if this ID is not found under the root.
   */
  @Nullable
  public final LinearLayout params;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View plContainer;

  @NonNull
  public final LinearLayout plLayout;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView profitCurrency;

  @NonNull
  public final TextView profitLoss;

  @NonNull
  public final TextView profitLossPips;

  @NonNull
  public final TextView profitLossPipsLabel;

  @NonNull
  public final TextView rebate;

  @NonNull
  public final TextView side;

  @NonNull
  public final LinearLayout slTpSection;

  @NonNull
  public final TextView stopLoss;

  /**
   * Nullable, like the other layouts that are looked up without a check.
   */
  @Nullable
  public final ConstraintLayout stopLossLayout;

  @NonNull
  public final TextView swap;

  @NonNull
  public final TextView symbolDetails;

  @NonNull
  public final TextView takeProfit;

  /**
   * Nullable for the same reason as stopLossLayout.
   */
  @Nullable
  public final ConstraintLayout takeProfitLayout;

  @NonNull
  public final ConstraintLayout topSummary;

  @NonNull
  public final LinearLayout tradeProfitSection;

  @NonNull
  public final TextView usedMargin;

  @NonNull
  public final TextView volumeLabel;

  @NonNull
  public final LinearLayout volumeLayout;

  /**
   * Private, so bind, directly or through inflate, is the only way to get an instance. It performs
   * no checks and relies on bind having rejected nulls for every non-nullable parameter. The
   * argument order must match bind's call exactly, since many neighbouring parameters share a type
   * and a swap would still compile.
   */
  private PositionEditBinding(@NonNull View rootView, @NonNull TextView at,
      @NonNull LinearLayout atRate, @NonNull TextView comment, @NonNull EditText commentEdit,
      @NonNull TextView commission, @NonNull TextView currentPrice, @NonNull LinearLayout details,
      @NonNull TextView direction, @Nullable Guideline guideline01, @NonNull Guideline guideline1,
      @NonNull Guideline guideline10, @NonNull Guideline guideline11, @NonNull Guideline guideline12,
      @NonNull Guideline guideline13, @Nullable Guideline guideline15, @Nullable Guideline guideline17,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull Guideline guideline40, @NonNull Guideline guideline5, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull Guideline guideline8, @NonNull Guideline guideline9,
      @Nullable ConstraintLayout initialLayout, @NonNull TextView leftoverVolume,
      @NonNull NumericLineView linePartialClose, @NonNull NumericLineView lineSlippage,
      @NonNull NumericLineView lineStopLoss, @NonNull NumericLineView lineTakeProfit,
      @NonNull CheckBox lineTrailingLoss, @Nullable LinearLayout main,
      @NonNull ControlsModifyCloseBackBinding modifyCloseBackLine,
      @Nullable ConstraintLayout netPLLayout, @NonNull TextView netProfit,
      @NonNull TextView openPrice, @NonNull TextView openTime, @NonNull TextView orderId,
      @NonNull TextView orderVolume, @Nullable LinearLayout params, @NonNull View plContainer,
      @NonNull LinearLayout plLayout, @NonNull TextView price, @NonNull TextView profitCurrency,
      @NonNull TextView profitLoss, @NonNull TextView profitLossPips,
      @NonNull TextView profitLossPipsLabel, @NonNull TextView rebate, @NonNull TextView side,
      @NonNull LinearLayout slTpSection, @NonNull TextView stopLoss,
      @Nullable ConstraintLayout stopLossLayout, @NonNull TextView swap,
      @NonNull TextView symbolDetails, @NonNull TextView takeProfit,
      @Nullable ConstraintLayout takeProfitLayout, @NonNull ConstraintLayout topSummary,
      @NonNull LinearLayout tradeProfitSection, @NonNull TextView usedMargin,
      @NonNull TextView volumeLabel, @NonNull LinearLayout volumeLayout) {
    // Each field is assigned once here and is final, so a binding keeps pointing at the views
    // found at bind time.
    this.rootView = rootView;
    this.at = at;
    this.atRate = atRate;
    this.comment = comment;
    this.commentEdit = commentEdit;
    this.commission = commission;
    this.currentPrice = currentPrice;
    this.details = details;
    this.direction = direction;
    this.guideline01 = guideline01;
    this.guideline1 = guideline1;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline13 = guideline13;
    this.guideline15 = guideline15;
    this.guideline17 = guideline17;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline40 = guideline40;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.initialLayout = initialLayout;
    this.leftoverVolume = leftoverVolume;
    this.linePartialClose = linePartialClose;
    this.lineSlippage = lineSlippage;
    this.lineStopLoss = lineStopLoss;
    this.lineTakeProfit = lineTakeProfit;
    this.lineTrailingLoss = lineTrailingLoss;
    this.main = main;
    this.modifyCloseBackLine = modifyCloseBackLine;
    this.netPLLayout = netPLLayout;
    this.netProfit = netProfit;
    this.openPrice = openPrice;
    this.openTime = openTime;
    this.orderId = orderId;
    this.orderVolume = orderVolume;
    this.params = params;
    this.plContainer = plContainer;
    this.plLayout = plLayout;
    this.price = price;
    this.profitCurrency = profitCurrency;
    this.profitLoss = profitLoss;
    this.profitLossPips = profitLossPips;
    this.profitLossPipsLabel = profitLossPipsLabel;
    this.rebate = rebate;
    this.side = side;
    this.slTpSection = slTpSection;
    this.stopLoss = stopLoss;
    this.stopLossLayout = stopLossLayout;
    this.swap = swap;
    this.symbolDetails = symbolDetails;
    this.takeProfit = takeProfit;
    this.takeProfitLayout = takeProfitLayout;
    this.topSummary = topSummary;
    this.tradeProfitSection = tradeProfitSection;
    this.usedMargin = usedMargin;
    this.volumeLabel = volumeLabel;
    this.volumeLayout = volumeLayout;
  }

  /**
   * Returns the same view that was given to bind; with inflate this is the inflated layout root,
   * not the parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container and the caller must add it to one itself.
   */
  @NonNull
  public static PositionEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used to add the inflated
   * root.
   */
  @NonNull
  public static PositionEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater returns the parent
    // instead of the inflated view, and bind needs the layout's own root. Passing parent still
    // lets its layout parameters be applied to that root.
    View root = inflater.inflate(R.layout.position_edit, parent, false);
    // Attaching by hand after inflation matches what the inflater would do, while keeping a handle
    // on the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Takes a view that already contains the position_edit hierarchy and returns a binding for it,
   * or throws NullPointerException for the first required ID that is not found. Lookups run in the
   * fixed order below, so when several views are missing only the earliest in that order is
   * reported.
   */
  @NonNull
  public static PositionEditBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID; optional views may stay null.
    int id;
    // Success leaves this block only through its final return. Reaching the code after it
    // therefore means some break fired, and id holds the ID that failed.
    missingId: {
      // id is set before each required lookup, so a break leaves it pointing at the view just
      // searched. For example, if at and at_rate are found but comment is not, id equals
      // R.id.comment when control reaches the throw.
      id = R.id.at;
      TextView at = ViewBindings.findChildViewById(rootView, id);
      if (at == null) {
        break missingId;
      }

      id = R.id.at_rate;
      LinearLayout atRate = ViewBindings.findChildViewById(rootView, id);
      if (atRate == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentEdit;
      EditText commentEdit = ViewBindings.findChildViewById(rootView, id);
      if (commentEdit == null) {
        break missingId;
      }

      id = R.id.commission;
      TextView commission = ViewBindings.findChildViewById(rootView, id);
      if (commission == null) {
        break missingId;
      }

      id = R.id.current_price;
      TextView currentPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.direction;
      TextView direction = ViewBindings.findChildViewById(rootView, id);
      if (direction == null) {
        break missingId;
      }

      // view is the same object as rootView, so this lookup behaves exactly like the others.
      View view = rootView;
      // Optional lookup: id is not updated and there is no break, so a missing guideline01 leaves
      // id at R.id.direction and binding continues with null.
      Guideline guideline01 = ViewBindings.findChildViewById(view, R.id.guideline01);

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = ViewBindings.findChildViewById(rootView, id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.guideline13;
      Guideline guideline13 = ViewBindings.findChildViewById(rootView, id);
      if (guideline13 == null) {
        break missingId;
      }

      // Both guidelines here are optional and neither touches id; the next required lookup sets id
      // again before its own check.
      Guideline guideline15 = ViewBindings.findChildViewById(rootView, R.id.guideline15);

      Guideline guideline17 = ViewBindings.findChildViewById(rootView, R.id.guideline17);

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline_40;
      Guideline guideline40 = ViewBindings.findChildViewById(rootView, id);
      if (guideline40 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      // Optional container; a null result is stored and passed on without stopping.
      ConstraintLayout initialLayout = ViewBindings.findChildViewById(rootView, R.id.initialLayout);

      id = R.id.leftover_volume;
      TextView leftoverVolume = ViewBindings.findChildViewById(rootView, id);
      if (leftoverVolume == null) {
        break missingId;
      }

      id = R.id.line_partial_close;
      NumericLineView linePartialClose = ViewBindings.findChildViewById(rootView, id);
      if (linePartialClose == null) {
        break missingId;
      }

      id = R.id.line_slippage;
      NumericLineView lineSlippage = ViewBindings.findChildViewById(rootView, id);
      if (lineSlippage == null) {
        break missingId;
      }

      id = R.id.line_stop_loss;
      NumericLineView lineStopLoss = ViewBindings.findChildViewById(rootView, id);
      if (lineStopLoss == null) {
        break missingId;
      }

      id = R.id.line_take_profit;
      NumericLineView lineTakeProfit = ViewBindings.findChildViewById(rootView, id);
      if (lineTakeProfit == null) {
        break missingId;
      }

      id = R.id.line_trailing_loss;
      CheckBox lineTrailingLoss = ViewBindings.findChildViewById(rootView, id);
      if (lineTrailingLoss == null) {
        break missingId;
      }

      LinearLayout main = ViewBindings.findChildViewById(rootView, R.id.main);

      // The included row is first found as a plain View, and it must be present before it can be
      // handed to the nested binding.
      id = R.id.modify_close_back_line;
      View modifyCloseBackLine = ViewBindings.findChildViewById(rootView, id);
      if (modifyCloseBackLine == null) {
        break missingId;
      }
      // The nested binding is built from that row, and the constructor receives this binding
      // object rather than the row's View.
      ControlsModifyCloseBackBinding binding_modifyCloseBackLine = ControlsModifyCloseBackBinding.bind(modifyCloseBackLine);

      // Optional, like the other layouts looked up with no id assignment.
      ConstraintLayout netPLLayout = ViewBindings.findChildViewById(rootView, R.id.netPLLayout);

      id = R.id.net_profit;
      TextView netProfit = ViewBindings.findChildViewById(rootView, id);
      if (netProfit == null) {
        break missingId;
      }

      id = R.id.open_price;
      TextView openPrice = ViewBindings.findChildViewById(rootView, id);
      if (openPrice == null) {
        break missingId;
      }

      id = R.id.open_time;
      TextView openTime = ViewBindings.findChildViewById(rootView, id);
      if (openTime == null) {
        break missingId;
      }

      id = R.id.order_id;
      TextView orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.order_volume;
      TextView orderVolume = ViewBindings.findChildViewById(rootView, id);
      if (orderVolume == null) {
        break missingId;
      }

      // Optional; a null here still lets the remaining required lookups run.
      LinearLayout params = ViewBindings.findChildViewById(rootView, R.id.params);

      id = R.id.pl_container;
      View plContainer = ViewBindings.findChildViewById(rootView, id);
      if (plContainer == null) {
        break missingId;
      }

      id = R.id.pl_layout;
      LinearLayout plLayout = ViewBindings.findChildViewById(rootView, id);
      if (plLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.profit_currency;
      TextView profitCurrency = ViewBindings.findChildViewById(rootView, id);
      if (profitCurrency == null) {
        break missingId;
      }

      id = R.id.profit_loss;
      TextView profitLoss = ViewBindings.findChildViewById(rootView, id);
      if (profitLoss == null) {
        break missingId;
      }

      id = R.id.profit_loss_pips;
      TextView profitLossPips = ViewBindings.findChildViewById(rootView, id);
      if (profitLossPips == null) {
        break missingId;
      }

      id = R.id.profit_loss_pips_label;
      TextView profitLossPipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (profitLossPipsLabel == null) {
        break missingId;
      }

      id = R.id.rebate;
      TextView rebate = ViewBindings.findChildViewById(rootView, id);
      if (rebate == null) {
        break missingId;
      }

      id = R.id.side;
      TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
        break missingId;
      }

      id = R.id.sl_tp_section;
      LinearLayout slTpSection = ViewBindings.findChildViewById(rootView, id);
      if (slTpSection == null) {
        break missingId;
      }

      id = R.id.stop_loss;
      TextView stopLoss = ViewBindings.findChildViewById(rootView, id);
      if (stopLoss == null) {
        break missingId;
      }

      // Optional; takeProfitLayout below is handled the same way.
      ConstraintLayout stopLossLayout = ViewBindings.findChildViewById(rootView, R.id.stopLossLayout);

      id = R.id.swap;
      TextView swap = ViewBindings.findChildViewById(rootView, id);
      if (swap == null) {
        break missingId;
      }

      id = R.id.symbol_details;
      TextView symbolDetails = ViewBindings.findChildViewById(rootView, id);
      if (symbolDetails == null) {
        break missingId;
      }

      id = R.id.take_profit;
      TextView takeProfit = ViewBindings.findChildViewById(rootView, id);
      if (takeProfit == null) {
        break missingId;
      }

      ConstraintLayout takeProfitLayout = ViewBindings.findChildViewById(rootView, R.id.takeProfitLayout);

      id = R.id.top_summary;
      ConstraintLayout topSummary = ViewBindings.findChildViewById(rootView, id);
      if (topSummary == null) {
        break missingId;
      }

      id = R.id.trade_profit_section;
      LinearLayout tradeProfitSection = ViewBindings.findChildViewById(rootView, id);
      if (tradeProfitSection == null) {
        break missingId;
      }

      id = R.id.used_margin;
      TextView usedMargin = ViewBindings.findChildViewById(rootView, id);
      if (usedMargin == null) {
        break missingId;
      }

      id = R.id.volume_label;
      TextView volumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (volumeLabel == null) {
        break missingId;
      }

      id = R.id.volume_layout;
      LinearLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      // Reached only when every required lookup above succeeded; the nullable arguments are passed
      // through as found.
      return new PositionEditBinding(rootView, at, atRate, comment, commentEdit, commission,
          currentPrice, details, direction, guideline01, guideline1, guideline10, guideline11,
          guideline12, guideline13, guideline15, guideline17, guideline2, guideline3, guideline4,
          guideline40, guideline5, guideline6, guideline7, guideline8, guideline9, initialLayout,
          leftoverVolume, linePartialClose, lineSlippage, lineStopLoss, lineTakeProfit,
          lineTrailingLoss, main, binding_modifyCloseBackLine, netPLLayout, netProfit, openPrice,
          openTime, orderId, orderVolume, params, plContainer, plLayout, price, profitCurrency,
          profitLoss, profitLossPips, profitLossPipsLabel, rebate, side, slTpSection, stopLoss,
          stopLossLayout, swap, symbolDetails, takeProfit, takeProfitLayout, topSummary,
          tradeProfitSection, usedMargin, volumeLabel, volumeLayout);
    }
    // getResourceName turns the numeric ID into a full resource name in package:type/entry form,
    // so the message names the layout ID rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no binding is ever created with a required field set to null. A layout
    // that lacks the view therefore fails at bind time rather than at a later use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
