/*
 * Binds the views of the new_order_pending layout to typed final fields, so callers reach them
 * without repeated lookups. It follows the same path as the other order bindings: inflate creates
 * the root without attaching it, optionally adds it to the parent, and hands it to bind. bind
 * checks twenty required IDs in a fixed order and throws at the first one missing. cen and main
 * are looked up without a check and may end up null. The object keeps no state beyond these
 * references.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.trading.utils.MarketDepthRowView;
import quamelio.terminal.common.ui.ButtonRelativeLayout;
import quamelio.terminal.common.ui.NumericLineView;

public final class NewOrderPendingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the view given to bind, narrowed to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final RadioButton buttonBuy;

  @NonNull
  public final RadioButton buttonSell;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ButtonRelativeLayout buy;

  @NonNull
  public final TextView buyPrice;

  @NonNull
  public final TextView buyVolume;

  /**
   * May be null: bind stores the result of the R.id.cen lookup unchecked, so callers must test it
   * before use.
   */
  @Nullable
  public final FrameLayout cen;

  @NonNull
  public final LinearLayout controlsButtons;

  @NonNull
  public final NumericLineView lineAmount;

  @NonNull
  public final NumericLineView lineAtPrice;

  /**
   * Also nullable. Unlike the header bindings, where main is the root itself, here main is
   * searched for among the children and may not be found.
   */
  @Nullable
  public final LinearLayout main;

  @NonNull
  public final ButtonRelativeLayout sell;

  @NonNull
  public final TextView sellPrice;

  @NonNull
  public final TextView sellVolume;

  @NonNull
  public final LinearLayout spread;

  @NonNull
  public final TextView spreadLabel;

  @NonNull
  public final TextView spreadValue;

  @NonNull
  public final TabLayout tabsIndicator;

  @NonNull
  public final MarketDepthRowView totalRow;

  @NonNull
  public final TextView updatedLabel;

  @NonNull
  public final ViewPager2 viewpager2;

  private NewOrderPendingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull RadioButton buttonBuy,
      @NonNull RadioButton buttonSell, @NonNull LinearLayout buttons,
      @NonNull ButtonRelativeLayout buy, @NonNull TextView buyPrice,
      @NonNull TextView buyVolume, @Nullable FrameLayout cen,
      @NonNull LinearLayout controlsButtons, @NonNull NumericLineView lineAmount,
      @NonNull NumericLineView lineAtPrice, @Nullable LinearLayout main,
      @NonNull ButtonRelativeLayout sell, @NonNull TextView sellPrice,
      @NonNull TextView sellVolume, @NonNull LinearLayout spread,
      @NonNull TextView spreadLabel, @NonNull TextView spreadValue, @NonNull TabLayout tabsIndicator,
      @NonNull MarketDepthRowView totalRow, @NonNull TextView updatedLabel,
      @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.buttonBuy = buttonBuy;
    this.buttonSell = buttonSell;
    this.buttons = buttons;
    this.buy = buy;
    this.buyPrice = buyPrice;
    this.buyVolume = buyVolume;
    this.cen = cen;
    this.controlsButtons = controlsButtons;
    this.lineAmount = lineAmount;
    this.lineAtPrice = lineAtPrice;
    this.main = main;
    this.sell = sell;
    this.sellPrice = sellPrice;
    this.sellVolume = sellVolume;
    this.spread = spread;
    this.spreadLabel = spreadLabel;
    this.spreadValue = spreadValue;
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
  public static NewOrderPendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller is left to place getRoot in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root receives layout parameters from it; attaching is done
    // by hand below. This way bind always gets the layout's own root, not the parent that an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.new_order_pending, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView, since
    // parent is not checked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose descendants carry the required IDs; otherwise the
   * final cast or the missing-view check fails.
   */
  @NonNull
  public static NewOrderPendingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID for the error below.
    int id;
    missingId: {
      // Each required step sets id first, then looks the view up, then breaks on null. The break
      // therefore leaves id pointing at the first absent view in this order: if both btn_submit
      // and spread are missing, only btn_submit is named.
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.button_buy;
      RadioButton buttonBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuy == null) {
        break missingId;
      }

      id = R.id.button_sell;
      RadioButton buttonSell = ViewBindings.findChildViewById(rootView, id);
      if (buttonSell == null) {
        break missingId;
      }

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

      id = R.id.controls_buttons;
      LinearLayout controlsButtons = ViewBindings.findChildViewById(rootView, id);
      if (controlsButtons == null) {
        break missingId;
      }

      id = R.id.line_amount;
      NumericLineView lineAmount = ViewBindings.findChildViewById(rootView, id);
      if (lineAmount == null) {
        break missingId;
      }

      id = R.id.line_at_price;
      NumericLineView lineAtPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineAtPrice == null) {
        break missingId;
      }

      // Optional view, absent in some layout variants.
      LinearLayout main = ViewBindings.findChildViewById(rootView, R.id.main);

      id = R.id.sell;
      ButtonRelativeLayout sell = ViewBindings.findChildViewById(rootView, id);
      if (sell == null) {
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

      id = R.id.spread;
      LinearLayout spread = ViewBindings.findChildViewById(rootView, id);
      if (spread == null) {
        break missingId;
      }

      id = R.id.spread_label;
      TextView spreadLabel = ViewBindings.findChildViewById(rootView, id);
      if (spreadLabel == null) {
        break missingId;
      }

      id = R.id.spread_value;
      TextView spreadValue = ViewBindings.findChildViewById(rootView, id);
      if (spreadValue == null) {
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

      // Reached only when all twenty required lookups succeeded; cen and main go in as found,
      // possibly null.
      return new NewOrderPendingBinding((RelativeLayout) rootView, btnSubmit, buttonBuy, buttonSell,
          buttons, buy, buyPrice, buyVolume, cen, controlsButtons, lineAmount, lineAtPrice, main,
          sell, sellPrice, sellVolume, spread, spreadLabel, spreadValue, tabsIndicator, totalRow,
          updatedLabel, viewpager2);
    }
    // Converts the stored numeric ID into its package:type/entry resource name, so the error shows
    // which entry the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is raised after the labelled block, so a mismatched layout fails at bind time
    // instead of on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
