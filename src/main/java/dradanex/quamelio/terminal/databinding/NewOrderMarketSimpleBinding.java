/*
 * Binds the views of the new_order_market_simple layout to typed final fields, so callers reach
 * them without repeated lookups. Both inflate methods end in bind, and bind can also be called
 * directly on a root that is already inflated. bind resolves each required view by its ID in a
 * fixed order and stops at the first one it cannot find, throwing an error that names it. Only cen
 * may be absent, and it is then left null. The finished object holds no other state and just
 * exposes the views and the root.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.trading.utils.MarketDepthRowView;
import quamelio.terminal.common.ui.ButtonRelativeLayout;
import quamelio.terminal.common.ui.NumericLineView;

public final class NewOrderMarketSimpleBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same view that was passed to bind,
   * narrowed to RelativeLayout.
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
   * The one field here that can be null: bind stores whatever the lookup of R.id.cen returned
   * without checking it, so callers must test it before use.
   */
  @Nullable
  public final FrameLayout cen;

  @NonNull
  public final NumericLineView lineAmount;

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
  public final TabLayout tabsIndicator;

  @NonNull
  public final MarketDepthRowView totalRow;

  @NonNull
  public final TextView updatedLabel;

  @NonNull
  public final ViewPager2 viewpager2;

  private NewOrderMarketSimpleBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttons, @NonNull ButtonRelativeLayout buy,
      @NonNull TextView buyLabel, @NonNull LinearLayout buyLine, @NonNull TextView buyPrice,
      @NonNull TextView buyVolume, @Nullable FrameLayout cen, @NonNull NumericLineView lineAmount,
      @NonNull ButtonRelativeLayout sell, @NonNull TextView sellLabel,
      @NonNull LinearLayout sellLine, @NonNull TextView sellPrice, @NonNull TextView sellVolume,
      @NonNull TabLayout tabsIndicator, @NonNull MarketDepthRowView totalRow,
      @NonNull TextView updatedLabel, @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.buy = buy;
    this.buyLabel = buyLabel;
    this.buyLine = buyLine;
    this.buyPrice = buyPrice;
    this.buyVolume = buyVolume;
    this.cen = cen;
    this.lineAmount = lineAmount;
    this.sell = sell;
    this.sellLabel = sellLabel;
    this.sellLine = sellLine;
    this.sellPrice = sellPrice;
    this.sellVolume = sellVolume;
    this.tabsIndicator = tabsIndicator;
    this.totalRow = totalRow;
    this.updatedLabel = updatedLabel;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewOrderMarketSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached, so
    // the caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderMarketSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root, while false stops it
    // from attaching. Attaching with true would make inflate return the parent, so bind would
    // receive the wrong view.
    View root = inflater.inflate(R.layout.new_order_market_simple, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced with no
    // check; with false, a null parent is fine.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated copy of this layout, not only one made by inflate. rootView must be a
   * RelativeLayout, or the cast in the return fails with ClassCastException.
   */
  @NonNull
  public static NewOrderMarketSimpleBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // The ID is written to id before each lookup, so after a break id still names the missing
      // view. If buttons and buy are both absent, only buttons is reported, because the search
      // stops at the first gap.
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

      // Optional view, absent in some layout variants.
      FrameLayout cen = ViewBindings.findChildViewById(rootView, R.id.cen);

      id = R.id.line_amount;
      NumericLineView lineAmount = ViewBindings.findChildViewById(rootView, id);
      if (lineAmount == null) {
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

      id = R.id.tabsIndicator;
      TabLayout tabsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabsIndicator == null) {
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

      // Reached only when all sixteen required lookups succeeded; cen is passed on as found, null
      // or not.
      return new NewOrderMarketSimpleBinding((RelativeLayout) rootView, buttons, buy, buyLabel,
          buyLine, buyPrice, buyVolume, cen, lineAmount, sell, sellLabel, sellLine, sellPrice,
          sellVolume, tabsIndicator, totalRow, updatedLabel, viewpager2);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // shows which layout entry is missing. The cen lookup never writes id, so an absent cen can
    // never end up in this message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a mismatched layout fail at bind time rather than later, when a field
    // would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
