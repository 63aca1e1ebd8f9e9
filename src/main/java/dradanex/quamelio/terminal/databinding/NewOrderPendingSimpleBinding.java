/*
 * Wraps the inflated new_order_pending_simple layout and holds typed references to its views, so
 * callers use fields instead of repeated lookups. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up each id in a fixed order inside a labeled block. If a
 * required view is not found, control leaves the block and the method throws with that id's
 * resource name. Three views (cen, main and radioGroup) are looked up without a check and may be
 * null. All fields are final, so a binding always points at the views found when it was built.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public final class NewOrderPendingSimpleBinding implements ViewBinding {
  /**
   * The layout root, cast from the view given to bind; bind throws ClassCastException if the
   * layout's top element is not a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton buttonLimit;

  @NonNull
  public final RadioButton buttonStop;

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
   * Nullable because bind looks it up without a check; code that uses it must test for null first.
   */
  @Nullable
  public final FrameLayout cen;

  @NonNull
  public final NumericLineView lineAmount;

  @NonNull
  public final NumericLineView lineAtPrice;

  /**
   * Like cen, this comes from an unchecked lookup and is null when the layout has no view with
   * this id.
   */
  @Nullable
  public final LinearLayout main;

  @Nullable
  public final RadioGroup radioGroup;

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

  /**
   * Private, so instances come only from bind, which has already checked every argument marked
   * NonNull.
   */
  private NewOrderPendingSimpleBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton buttonLimit, @NonNull RadioButton buttonStop,
      @NonNull LinearLayout buttons, @NonNull ButtonRelativeLayout buy, @NonNull TextView buyLabel,
      @NonNull LinearLayout buyLine, @NonNull TextView buyPrice, @NonNull TextView buyVolume,
      @Nullable FrameLayout cen, @NonNull NumericLineView lineAmount,
      @NonNull NumericLineView lineAtPrice, @Nullable LinearLayout main,
      @Nullable RadioGroup radioGroup, @NonNull ButtonRelativeLayout sell,
      @NonNull TextView sellLabel, @NonNull LinearLayout sellLine, @NonNull TextView sellPrice,
      @NonNull TextView sellVolume, @NonNull TabLayout tabsIndicator,
      @NonNull MarketDepthRowView totalRow, @NonNull TextView updatedLabel,
      @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.buttonLimit = buttonLimit;
    this.buttonStop = buttonStop;
    this.buttons = buttons;
    this.buy = buy;
    this.buyLabel = buyLabel;
    this.buyLine = buyLine;
    this.buyPrice = buyPrice;
    this.buyVolume = buyVolume;
    this.cen = cen;
    this.lineAmount = lineAmount;
    this.lineAtPrice = lineAtPrice;
    this.main = main;
    this.radioGroup = radioGroup;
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
    // Returns the same RelativeLayout that was passed to bind, so views reached through the fields
    // are descendants of it.
    return rootView;
  }

  @NonNull
  public static NewOrderPendingSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are not applied and the root is
    // attached nowhere; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderPendingSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater generate layout params for the root from it. attachToRoot
    // stays false so the call returns the layout's own root rather than parent; attaching is done
    // separately by addView.
    View root = inflater.inflate(R.layout.new_order_pending_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach step, so if a required view is missing the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static NewOrderPendingSimpleBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found, which the code after the block turns into the error message.
    int id;
    // Each required lookup breaks out of this block on null, and reaching the return at its end
    // means all of them succeeded. Lookups run in the order written, so only the first missing
    // view is reported; for example, with both buy_label and sell absent, the message names
    // buy_label.
    missingId: {
      id = R.id.button_limit;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      RadioButton buttonLimit = ViewBindings.findChildViewById(rootView, id);
      if (buttonLimit == null) {
        break missingId;
      }

      id = R.id.button_stop;
      RadioButton buttonStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonStop == null) {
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

      // Optional view, may be absent in some layout variants
      FrameLayout cen = ViewBindings.findChildViewById(rootView, R.id.cen);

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

      // Optional views, may be absent in some layout variants
      LinearLayout main = ViewBindings.findChildViewById(rootView, R.id.main);

      // Like main above, this is looked up without assigning id or checking for null, so a missing
      // radio_group leaves the field null instead of throwing.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, R.id.radio_group);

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

      // The unchecked cast needs the layout's top element to be a RelativeLayout; cen, main and
      // radioGroup pass through as null when absent.
      return new NewOrderPendingSimpleBinding((RelativeLayout) rootView, buttonLimit, buttonStop,
          buttons, buy, buyLabel, buyLine, buyPrice, buyVolume, cen, lineAmount, lineAtPrice, main,
          radioGroup, sell, sellLabel, sellLine, sellPrice, sellVolume, tabsIndicator, totalRow,
          updatedLabel, viewpager2);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing button_stop
    // yields a message ending in id/button_stop.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind or inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
