/*
 * Binds the views of the new_order_market layout resource to typed final fields, so callers can
 * reach them without repeated lookups. Each inflate overload inflates that layout and passes the
 * resulting root to bind. bind looks up each id in turn, stops at the first required view it
 * cannot find, and throws NullPointerException naming that view. Otherwise it builds the binding
 * through the private constructor. Every field except cen is therefore non-null once an instance
 * exists, and getRoot returns the RelativeLayout that bind received.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.trading.utils.MarketDepthRowView;
import quamelio.terminal.common.ui.AdjustableTextView;
import quamelio.terminal.common.ui.ButtonRelativeLayout;
import quamelio.terminal.common.ui.NumericLineView;

public final class NewOrderMarketBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; it is stored as given and never looked up by
   * id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ButtonRelativeLayout buy;

  @NonNull
  public final TextView buyLabel;

  @NonNull
  public final LinearLayout buyLine;

  @NonNull
  public final TextView buyPrice;

  @NonNull
  public final TextView buyVolume;

  /**
   * This is the only nullable field. bind stores whatever the lookup for R.id.cen returns without
   * checking it, so callers must test it for null before use.
   */
  @Nullable
  public final FrameLayout cen;

  @NonNull
  public final NumericLineView lineAmount;

  @NonNull
  public final NumericLineView lineSlippage;

  @NonNull
  public final ButtonRelativeLayout sell;

  @NonNull
  public final TextView sellLabel;

  @NonNull
  public final LinearLayout sellLine;

  @NonNull
  public final TextView sellPrice;

  @NonNull
  public final TextView sellVolume;

  @NonNull
  public final LinearLayout spreadUpdatedLine;

  @NonNull
  public final AdjustableTextView spreadValue;

  @NonNull
  public final TabLayout tabsIndicator;

  @NonNull
  public final ToggleButton toggleVwap;

  @NonNull
  public final MarketDepthRowView totalRow;

  @NonNull
  public final TextView updatedLabel;

  @NonNull
  public final ViewPager2 viewpager2;

  private NewOrderMarketBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttons,
      @NonNull ButtonRelativeLayout buy, @NonNull TextView buyLabel, @NonNull LinearLayout buyLine,
      @NonNull TextView buyPrice, @NonNull TextView buyVolume, @Nullable FrameLayout cen,
      @NonNull NumericLineView lineAmount, @NonNull NumericLineView lineSlippage,
      @NonNull ButtonRelativeLayout sell, @NonNull TextView sellLabel,
      @NonNull LinearLayout sellLine, @NonNull TextView sellPrice, @NonNull TextView sellVolume,
      @NonNull LinearLayout spreadUpdatedLine, @NonNull AdjustableTextView spreadValue,
      @NonNull TabLayout tabsIndicator, @NonNull ToggleButton toggleVwap,
      @NonNull MarketDepthRowView totalRow, @NonNull TextView updatedLabel,
      @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.buy = buy;
    this.buyLabel = buyLabel;
    this.buyLine = buyLine;
    this.buyPrice = buyPrice;
    this.buyVolume = buyVolume;
    this.cen = cen;
    this.lineAmount = lineAmount;
    this.lineSlippage = lineSlippage;
    this.sell = sell;
    this.sellLabel = sellLabel;
    this.sellLine = sellLine;
    this.sellPrice = sellPrice;
    this.sellVolume = sellVolume;
    this.spreadUpdatedLine = spreadUpdatedLine;
    this.spreadValue = spreadValue;
    this.tabsIndicator = tabsIndicator;
    this.toggleVwap = toggleVwap;
    this.totalRow = totalRow;
    this.updatedLabel = updatedLabel;
    this.viewpager2 = viewpager2;
  }

  /**
   * Returns the same root instance on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container;
   * the caller adds it to a hierarchy itself.
   */
  @NonNull
  public static NewOrderMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true, inflate would return the parent rather
    // than the inflated root, and bind would search the wrong view. Passing parent still lets the
    // inflater build layout params for the root, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.new_order_market, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewOrderMarketBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it. Only reaching the
    // return means every required view was found, so a partly filled binding is never built.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed and
      // the error message can name it.
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.buy;
      ButtonRelativeLayout buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.buy_label;
      TextView buyLabel = ViewBindings.findChildViewById(rootView, id);
      if (buyLabel == null) {
        break missingId;
      }

      id = R.id.buy_line;
      LinearLayout buyLine = ViewBindings.findChildViewById(rootView, id);
      if (buyLine == null) {
        break missingId;
      }

      id = R.id.buy_price;
      TextView buyPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyPrice == null) {
        break missingId;
      }

      id = R.id.buy_volume;
      TextView buyVolume = ViewBindings.findChildViewById(rootView, id);
      if (buyVolume == null) {
        break missingId;
      }

      // Optional view; may be null.
      FrameLayout cen = ViewBindings.findChildViewById(rootView, R.id.cen);

      id = R.id.line_amount;
      NumericLineView lineAmount = ViewBindings.findChildViewById(rootView, id);
      if (lineAmount == null) {
        break missingId;
      }

      id = R.id.line_slippage;
      NumericLineView lineSlippage = ViewBindings.findChildViewById(rootView, id);
      if (lineSlippage == null) {
        break missingId;
      }

      id = R.id.sell;
      ButtonRelativeLayout sell = ViewBindings.findChildViewById(rootView, id);
      if (sell == null) {
        break missingId;
      }

      id = R.id.sell_label;
      TextView sellLabel = ViewBindings.findChildViewById(rootView, id);
      if (sellLabel == null) {
        break missingId;
      }

      id = R.id.sell_line;
      LinearLayout sellLine = ViewBindings.findChildViewById(rootView, id);
      if (sellLine == null) {
        break missingId;
      }

      id = R.id.sell_price;
      TextView sellPrice = ViewBindings.findChildViewById(rootView, id);
      if (sellPrice == null) {
        break missingId;
      }

      id = R.id.sell_volume;
      TextView sellVolume = ViewBindings.findChildViewById(rootView, id);
      if (sellVolume == null) {
        break missingId;
      }

      id = R.id.spread_updated_line;
      LinearLayout spreadUpdatedLine = ViewBindings.findChildViewById(rootView, id);
      if (spreadUpdatedLine == null) {
        break missingId;
      }

      id = R.id.spread_value;
      AdjustableTextView spreadValue = ViewBindings.findChildViewById(rootView, id);
      if (spreadValue == null) {
        break missingId;
      }

      id = R.id.tabsIndicator;
      TabLayout tabsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabsIndicator == null) {
        break missingId;
      }

      id = R.id.toggleVwap;
      ToggleButton toggleVwap = ViewBindings.findChildViewById(rootView, id);
      if (toggleVwap == null) {
        break missingId;
      }

      id = R.id.totalRow;
      MarketDepthRowView totalRow = ViewBindings.findChildViewById(rootView, id);
      if (totalRow == null) {
        break missingId;
      }

      id = R.id.updated_label;
      TextView updatedLabel = ViewBindings.findChildViewById(rootView, id);
      if (updatedLabel == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout, and
      // it runs only after all required lookups have succeeded.
      return new NewOrderMarketBinding((RelativeLayout) rootView, buttons, buy, buyLabel, buyLine,
          buyPrice, buyVolume, cen, lineAmount, lineSlippage, sell, sellLabel, sellLine, sellPrice,
          sellVolume, spreadUpdatedLine, spreadValue, tabsIndicator, toggleVwap, totalRow,
          updatedLabel, viewpager2);
    }
    // Converts the failing id into its full resource name. For example, if buy_price is absent, id
    // still equals R.id.buy_price, and the message ends with a name of the form
    // package:id/buy_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
