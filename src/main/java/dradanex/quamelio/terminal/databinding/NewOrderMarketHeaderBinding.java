/*
 * Binds the new_order_market_header layout, whose root LinearLayout holds two NumericLineView
 * children that bind finds by id. bind requires both and throws NullPointerException naming the
 * first one missing. The root itself is exposed both through getRoot and through the main field.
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

import quamelio.terminal.common.ui.NumericLineView;

public final class NewOrderMarketHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumericLineView lineStopLoss;

  @NonNull
  public final NumericLineView lineTakeProfit;

  /**
   * The same instance as rootView: bind casts the root instead of looking main up, so main is
   * never null-checked and cannot be reported missing.
   */
  @NonNull
  public final LinearLayout main;

  private NewOrderMarketHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull NumericLineView lineStopLoss, @NonNull NumericLineView lineTakeProfit,
      @NonNull LinearLayout main) {
    this.rootView = rootView;
    this.lineStopLoss = lineStopLoss;
    this.lineTakeProfit = lineTakeProfit;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewOrderMarketHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderMarketHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view stays the header's root, as bind requires.
    // addView then attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.new_order_market_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewOrderMarketHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // If the root is not a LinearLayout, this cast throws ClassCastException, after both child
      // lookups have already succeeded.
      LinearLayout main = (LinearLayout) rootView;

      return new NewOrderMarketHeaderBinding((LinearLayout) rootView, lineStopLoss, lineTakeProfit,
          main);
    }
    // id still holds the id whose lookup broke out, so the message names that view; for example,
    // it names line_take_profit when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
