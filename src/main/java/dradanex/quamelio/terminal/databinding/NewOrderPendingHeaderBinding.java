/*
 * Binds the new_order_pending_header layout, whose root is a LinearLayout, to typed fields for its
 * five input lines. inflate creates the root unattached, adds it to the parent only when asked,
 * then calls bind. bind looks up the five lines in order and throws at the first missing one. main
 * needs no lookup because it is the root itself.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.DateTimeLineView;
import quamelio.terminal.common.ui.NumericLineView;

public final class NewOrderPendingHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
   * The same object as rootView and getRoot, exposed under a second name.
   */
  @NonNull
  public final LinearLayout main;

  /**
   * Private; bind is the only caller and passes the root twice, once as rootView and once as main.
   */
  private NewOrderPendingHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull NumericLineView lineSlippage, @NonNull NumericLineView lineStopLoss,
      @NonNull NumericLineView lineTakeProfit, @NonNull DateTimeLineView lineTime,
      @NonNull NumericLineView lineVisibleVol, @NonNull LinearLayout main) {
    this.rootView = rootView;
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
  public static NewOrderPendingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller must place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderPendingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; passing false keeps the returned view the
    // layout's own root, which bind needs, and attaching is done by hand next.
    View root = inflater.inflate(R.layout.new_order_pending_header, parent, false);
    // Requires a non-null parent when attachToParent is true; it is dereferenced unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewOrderPendingHeaderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the first missing line in this
      // order; earlier lines take priority over later ones.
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

      // The root itself is taken by cast rather than found by ID; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      return new NewOrderPendingHeaderBinding((LinearLayout) rootView, lineSlippage, lineStopLoss,
          lineTakeProfit, lineTime, lineVisibleVol, main);
    }
    // Turns the stored ID into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
