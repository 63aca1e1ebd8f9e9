/*
 * Binds the new_order_pending_header_stop_limit layout, whose root is a LinearLayout, to typed
 * fields. These are the five input lines shared with the plain pending header, plus a limit-price
 * line and the ioc_limit checkbox. inflate builds the root without attaching it, optionally adds
 * it to the parent, and passes it to bind. bind resolves seven required IDs in a fixed order and
 * throws at the first one missing. main is not looked up but taken from the root.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.DateTimeLineView;
import quamelio.terminal.common.ui.NumericLineView;

public final class NewOrderPendingHeaderStopLimitBinding implements ViewBinding {
  /**
   * Root returned by getRoot; main below refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox iocLimit;

  @NonNull
  public final NumericLineView lineLimitPrice;

  @NonNull
  public final NumericLineView lineSlippage;

  @NonNull
  public final NumericLineView lineStopLoss;

  @NonNull
  public final NumericLineView lineTakeProfit;

  @NonNull
  public final DateTimeLineView lineTime;

  @NonNull
  public final NumericLineView lineVisibleVol;

  /**
   * Not a separate child: bind fills it with the root view cast to LinearLayout, so main ==
   * getRoot() always holds.
   */
  @NonNull
  public final LinearLayout main;

  /**
   * Private; bind calls it only after all seven lookups succeed, passing the root as both rootView
   * and main.
   */
  private NewOrderPendingHeaderStopLimitBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox iocLimit, @NonNull NumericLineView lineLimitPrice,
      @NonNull NumericLineView lineSlippage, @NonNull NumericLineView lineStopLoss,
      @NonNull NumericLineView lineTakeProfit, @NonNull DateTimeLineView lineTime,
      @NonNull NumericLineView lineVisibleVol, @NonNull LinearLayout main) {
    this.rootView = rootView;
    this.iocLimit = iocLimit;
    this.lineLimitPrice = lineLimitPrice;
    this.lineSlippage = lineSlippage;
    this.lineStopLoss = lineStopLoss;
    this.lineTakeProfit = lineTakeProfit;
    this.lineTime = lineTime;
    this.lineVisibleVol = lineVisibleVol;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewOrderPendingHeaderStopLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout without a parent or attaching; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderPendingHeaderStopLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters. Passing false keeps the returned
    // view the layout's own root for bind, instead of the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.new_order_pending_header_stop_limit, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewOrderPendingHeaderStopLimitBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // Each lookup first records its ID in id, so on a break the error names exactly the first
      // absent view. For example, if ioc_limit and line_time are both missing, only ioc_limit is
      // reported.
      id = R.id.ioc_limit;
      CheckBox iocLimit = ViewBindings.findChildViewById(rootView, id);
      if (iocLimit == null) {
        break missingId;
      }

      id = R.id.line_limit_price;
      NumericLineView lineLimitPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineLimitPrice == null) {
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

      id = R.id.line_time;
      DateTimeLineView lineTime = ViewBindings.findChildViewById(rootView, id);
      if (lineTime == null) {
        break missingId;
      }

      id = R.id.line_visible_vol;
      NumericLineView lineVisibleVol = ViewBindings.findChildViewById(rootView, id);
      if (lineVisibleVol == null) {
        break missingId;
      }

      // Taken by cast rather than by ID lookup; if the root is not a LinearLayout, a
      // ClassCastException is thrown here instead of the missing-view error.
      LinearLayout main = (LinearLayout) rootView;

      // Reached only when all seven required views were found, so every field of the new object is
      // non-null.
      return new NewOrderPendingHeaderStopLimitBinding((LinearLayout) rootView, iocLimit,
          lineLimitPrice, lineSlippage, lineStopLoss, lineTakeProfit, lineTime, lineVisibleVol,
          main);
    }
    // getResourceName converts the numeric ID into its package:type/entry name, so the message
    // points at the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout lacking one of these views is caught when bind runs, before any
    // field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
