/*
 * Gives fixed typed access to the child views of a brief order-summary row whose root is an
 * OrderBriefRow, with separate buy and sell groups for side, order count and lot values. The
 * inflate methods inflate the row layout and pass the result to bind. bind can also be called on a
 * view that already exists. bind requires every child except the two locked labels and throws an
 * exception naming the first required ID it cannot find. The two locked labels may be null, so
 * code that uses them must check before each access.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.OrderBriefRow;

public final class PortfolioOrdersBriefTableItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its OrderBriefRow type.
   */
  @NonNull
  private final OrderBriefRow rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView imgMore;

  /**
   * Null when the inflated layout has no view with this ID. bind accepts that case instead of
   * failing.
   */
  @Nullable
  public final TextView lockedBuy;

  @Nullable
  public final TextView lockedSell;

  @NonNull
  public final TextView lotBuy;

  @NonNull
  public final LinearLayout lotBuyLine;

  @NonNull
  public final TextView lotLabelBuy;

  @NonNull
  public final TextView lotLabelSell;

  @NonNull
  public final TextView lotSell;

  @NonNull
  public final LinearLayout lotSellLine;

  @NonNull
  public final TextView ordersBuy;

  @NonNull
  public final LinearLayout ordersBuyLine;

  @NonNull
  public final TextView ordersSell;

  @NonNull
  public final LinearLayout ordersSellLine;

  @NonNull
  public final TextView sideBuy;

  @NonNull
  public final TextView sideSell;

  @NonNull
  public final TextView symbol;

  /**
   * Only bind calls this constructor, so every NonNull argument has already been checked. Only
   * lockedBuy and lockedSell can arrive as null.
   */
  private PortfolioOrdersBriefTableItemBinding(@NonNull OrderBriefRow rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView imgMore, @Nullable TextView lockedBuy,
      @Nullable TextView lockedSell, @NonNull TextView lotBuy, @NonNull LinearLayout lotBuyLine,
      @NonNull TextView lotLabelBuy, @NonNull TextView lotLabelSell, @NonNull TextView lotSell,
      @NonNull LinearLayout lotSellLine, @NonNull TextView ordersBuy,
      @NonNull LinearLayout ordersBuyLine, @NonNull TextView ordersSell,
      @NonNull LinearLayout ordersSellLine, @NonNull TextView sideBuy, @NonNull TextView sideSell,
      @NonNull TextView symbol) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imgMore = imgMore;
    this.lockedBuy = lockedBuy;
    this.lockedSell = lockedSell;
    this.lotBuy = lotBuy;
    this.lotBuyLine = lotBuyLine;
    this.lotLabelBuy = lotLabelBuy;
    this.lotLabelSell = lotLabelSell;
    this.lotSell = lotSell;
    this.lotSellLine = lotSellLine;
    this.ordersBuy = ordersBuy;
    this.ordersBuyLine = ordersBuyLine;
    this.ordersSell = ordersSell;
    this.ordersSellLine = ordersSellLine;
    this.sideBuy = sideBuy;
    this.sideSell = sideSell;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public OrderBriefRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioOrdersBriefTableItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the row carries no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioOrdersBriefTableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here. Attaching is a separate step so the
    // view is added at most once.
    View root = inflater.inflate(R.layout.portfolio_orders_brief_table_item, parent, false);
    // attachToParent as true needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioOrdersBriefTableItemBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current required lookup, so that after a break the error path can name
    // the view that was absent.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      TextView lockedBuy = ViewBindings.findChildViewById(rootView, R.id.locked_buy);

      // These two lookups neither assign id nor check the result, so a missing locked label never
      // reaches the exception. id keeps the img_more ID until the lot_buy lookup replaces it.
      TextView lockedSell = ViewBindings.findChildViewById(rootView, R.id.locked_sell);

      // Required checks resume here in the fixed order that decides which missing ID is reported.
      // For example, if lot_sell and symbol are both absent, only lot_sell is named.
      id = R.id.lot_buy;
      TextView lotBuy = ViewBindings.findChildViewById(rootView, id);
      if (lotBuy == null) {
        break missingId;
      }

      id = R.id.lot_buy_line;
      LinearLayout lotBuyLine = ViewBindings.findChildViewById(rootView, id);
      if (lotBuyLine == null) {
        break missingId;
      }

      id = R.id.lot_label_buy;
      TextView lotLabelBuy = ViewBindings.findChildViewById(rootView, id);
      if (lotLabelBuy == null) {
        break missingId;
      }

      id = R.id.lot_label_sell;
      TextView lotLabelSell = ViewBindings.findChildViewById(rootView, id);
      if (lotLabelSell == null) {
        break missingId;
      }

      id = R.id.lot_sell;
      TextView lotSell = ViewBindings.findChildViewById(rootView, id);
      if (lotSell == null) {
        break missingId;
      }

      id = R.id.lot_sell_line;
      LinearLayout lotSellLine = ViewBindings.findChildViewById(rootView, id);
      if (lotSellLine == null) {
        break missingId;
      }

      id = R.id.orders_buy;
      TextView ordersBuy = ViewBindings.findChildViewById(rootView, id);
      if (ordersBuy == null) {
        break missingId;
      }

      id = R.id.orders_buy_line;
      LinearLayout ordersBuyLine = ViewBindings.findChildViewById(rootView, id);
      if (ordersBuyLine == null) {
        break missingId;
      }

      id = R.id.orders_sell;
      TextView ordersSell = ViewBindings.findChildViewById(rootView, id);
      if (ordersSell == null) {
        break missingId;
      }

      id = R.id.orders_sell_line;
      LinearLayout ordersSellLine = ViewBindings.findChildViewById(rootView, id);
      if (ordersSellLine == null) {
        break missingId;
      }

      id = R.id.side_buy;
      TextView sideBuy = ViewBindings.findChildViewById(rootView, id);
      if (sideBuy == null) {
        break missingId;
      }

      id = R.id.side_sell;
      TextView sideSell = ViewBindings.findChildViewById(rootView, id);
      if (sideSell == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      // The cast to OrderBriefRow runs only after every required lookup succeeds. A root of
      // another type therefore throws ClassCastException, not the missing-view error.
      return new PortfolioOrdersBriefTableItemBinding((OrderBriefRow) rootView, checkbox, imgMore,
          lockedBuy, lockedSell, lotBuy, lotBuyLine, lotLabelBuy, lotLabelSell, lotSell,
          lotSellLine, ordersBuy, ordersBuyLine, ordersSell, ordersSellLine, sideBuy, sideSell,
          symbol);
    }
    // Reached only by a break, so id always holds the ID of a required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
