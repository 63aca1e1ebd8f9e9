/*
 * Binds the views of the mw_ext_heatmap layout to typed, final fields, so callers can reach the
 * quote text, asset images, swipe actions and layout guides without searching the view tree again.
 * Both inflate overloads inflate the layout and hand its root to bind. bind looks up each child by
 * resource ID, stops at the first required view that is absent, and leaves optional views null.
 * The private constructor only stores what bind found, so every instance comes from bind and its
 * references never change after creation. getRoot returns the same RelativeLayout that was bound.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.mw.utils.RoundConstraintLayout;
import quamelio.terminal.common.ui.SimpleChartImage;

public final class MwExtHeatmapBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as RelativeLayout because bind
   * casts the passed view to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ask;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final ImageView assetImageSecond;

  @NonNull
  public final TextView bid;

  @NonNull
  public final LinearLayout buttonsLeft;

  @NonNull
  public final LinearLayout buttonsRight;

  /**
   * Optional: bind stores the lookup result without a check, so a layout without a chart leaves
   * this null.
   */
  @Nullable
  public final SimpleChartImage chart;

  /**
   * The clickable sector frames are all optional. A layout without them yields null fields rather
   * than a binding error.
   */
  @Nullable
  public final FrameLayout clickableSector1;

  @Nullable
  public final FrameLayout clickableSector2;

  @Nullable
  public final FrameLayout clickableSector4;

  @Nullable
  public final FrameLayout clickableSector5;

  @NonNull
  public final RoundConstraintLayout container;

  @NonNull
  public final TextView dailyChange;

  @Nullable
  public final Guideline guidelineHorizontal040;

  @Nullable
  public final Guideline guidelineHorizontal042;

  @Nullable
  public final Guideline guidelineHorizontal050;

  /**
   * The only guideline this binding requires. Every other guideline field here may be null.
   */
  @NonNull
  public final Guideline guidelineHorizontal060;

  @Nullable
  public final Guideline guidelineHorizontal065;

  @Nullable
  public final Guideline guidelineHorizontal1;

  @Nullable
  public final Guideline guidelineHorizontal65;

  @Nullable
  public final Guideline guidelineVertical070;

  @Nullable
  public final Guideline guidelineVertical1;

  @NonNull
  public final TextView high;

  /**
   * The last-price dash, price and volume views are optional and may be null.
   */
  @Nullable
  public final View lastDash;

  @Nullable
  public final TextView lastPrice;

  @Nullable
  public final TextView lastVolume;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView low;

  @NonNull
  public final TextView spread;

  @NonNull
  public final ImageView statusLogo;

  @NonNull
  public final LinearLayout swipeChart;

  @NonNull
  public final LinearLayout swipeDelete;

  @NonNull
  public final ImageView swipeDeleteImage;

  @NonNull
  public final TextView swipeDeleteText;

  @NonNull
  public final LinearLayout swipeProperty;

  @NonNull
  public final LinearLayout swipeTimeAndSales;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final ImageView tradeStatus;

  /**
   * Optional plain views, stored as View and looked up without a null check.
   */
  @Nullable
  public final View view10;

  @Nullable
  public final View view13;

  @Nullable
  public final View view14;

  @Nullable
  public final View view9;

  private MwExtHeatmapBinding(@NonNull RelativeLayout rootView, @NonNull TextView ask,
      @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
      @NonNull TextView bid, @NonNull LinearLayout buttonsLeft, @NonNull LinearLayout buttonsRight,
      @Nullable SimpleChartImage chart, @Nullable FrameLayout clickableSector1,
      @Nullable FrameLayout clickableSector2, @Nullable FrameLayout clickableSector4,
      @Nullable FrameLayout clickableSector5, @NonNull RoundConstraintLayout container,
      @NonNull TextView dailyChange, @Nullable Guideline guidelineHorizontal040,
      @Nullable Guideline guidelineHorizontal042, @Nullable Guideline guidelineHorizontal050,
      @NonNull Guideline guidelineHorizontal060, @Nullable Guideline guidelineHorizontal065,
      @Nullable Guideline guidelineHorizontal1, @Nullable Guideline guidelineHorizontal65,
      @Nullable Guideline guidelineVertical070, @Nullable Guideline guidelineVertical1,
      @NonNull TextView high, @Nullable View lastDash, @Nullable TextView lastPrice,
      @Nullable TextView lastVolume, @NonNull LinearLayout linearLayout, @NonNull TextView low,
      @NonNull TextView spread, @NonNull ImageView statusLogo, @NonNull LinearLayout swipeChart,
      @NonNull LinearLayout swipeDelete, @NonNull ImageView swipeDeleteImage,
      @NonNull TextView swipeDeleteText, @NonNull LinearLayout swipeProperty,
      @NonNull LinearLayout swipeTimeAndSales, @NonNull TextView symbol,
      @NonNull ImageView tradeStatus, @Nullable View view10, @Nullable View view13,
      @Nullable View view14, @Nullable View view9) {
    this.rootView = rootView;
    this.ask = ask;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.bid = bid;
    this.buttonsLeft = buttonsLeft;
    this.buttonsRight = buttonsRight;
    this.chart = chart;
    this.clickableSector1 = clickableSector1;
    this.clickableSector2 = clickableSector2;
    this.clickableSector4 = clickableSector4;
    this.clickableSector5 = clickableSector5;
    this.container = container;
    this.dailyChange = dailyChange;
    this.guidelineHorizontal040 = guidelineHorizontal040;
    this.guidelineHorizontal042 = guidelineHorizontal042;
    this.guidelineHorizontal050 = guidelineHorizontal050;
    this.guidelineHorizontal060 = guidelineHorizontal060;
    this.guidelineHorizontal065 = guidelineHorizontal065;
    this.guidelineHorizontal1 = guidelineHorizontal1;
    this.guidelineHorizontal65 = guidelineHorizontal65;
    this.guidelineVertical070 = guidelineVertical070;
    this.guidelineVertical1 = guidelineVertical1;
    this.high = high;
    this.lastDash = lastDash;
    this.lastPrice = lastPrice;
    this.lastVolume = lastVolume;
    this.linearLayout = linearLayout;
    this.low = low;
    this.spread = spread;
    this.statusLogo = statusLogo;
    this.swipeChart = swipeChart;
    this.swipeDelete = swipeDelete;
    this.swipeDeleteImage = swipeDeleteImage;
    this.swipeDeleteText = swipeDeleteText;
    this.swipeProperty = swipeProperty;
    this.swipeTimeAndSales = swipeTimeAndSales;
    this.symbol = symbol;
    this.tradeStatus = tradeStatus;
    this.view10 = view10;
    this.view13 = view13;
    this.view14 = view14;
    this.view9 = view9;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root captured at bind time, so repeated calls give the same instance.
    return rootView;
  }

  @NonNull
  public static MwExtHeatmapBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it receives the root through
   * addView.
   */
  @NonNull
  public static MwExtHeatmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent to build the root's
    // layout params. The attach decision is left to the check below, so inflate returns the
    // layout's own root rather than parent.
    View root = inflater.inflate(R.layout.mw_ext_heatmap, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws, the root has already been added to
      // parent.
      parent.addView(root);
    }
    // Lookups search only beneath root, so binding behaves the same whether or not the root was
    // attached.
    return bind(root);
  }

  /**
   * Looks up children in a fixed order and stores each ID in id before its lookup, so on a break
   * id still names the view that was missing. Example: if ask and both asset images are found but
   * bid is not, id holds R.id.bid when the block exits, the exception names that resource, and no
   * lookup after bid runs.
   */
  @NonNull
  public static MwExtHeatmapBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    // Labeled block: break jumps past the return to the error path. A full pass reaches the return
    // inside the block and never falls through to the throw.
    missingId: {
      id = R.id.ask;
      TextView ask = ViewBindings.findChildViewById(rootView, id);
      if (ask == null) {
        break missingId;
      }

      id = R.id.asset_image_first;
      ImageView assetImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (assetImageFirst == null) {
        break missingId;
      }

      id = R.id.asset_image_second;
      ImageView assetImageSecond = ViewBindings.findChildViewById(rootView, id);
      if (assetImageSecond == null) {
        break missingId;
      }

      id = R.id.bid;
      TextView bid = ViewBindings.findChildViewById(rootView, id);
      if (bid == null) {
        break missingId;
      }

      id = R.id.buttonsLeft;
      LinearLayout buttonsLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLeft == null) {
        break missingId;
      }

      id = R.id.buttonsRight;
      LinearLayout buttonsRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRight == null) {
        break missingId;
      }

      id = R.id.chart;
      // No null check from here through the sectors: chart and the four clickable sectors may be
      // absent.
      SimpleChartImage chart = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clickable_sector1;
      FrameLayout clickableSector1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clickable_sector2;
      FrameLayout clickableSector2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clickable_sector4;
      FrameLayout clickableSector4 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clickable_sector5;
      FrameLayout clickableSector5 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.container;
      RoundConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.daily_change;
      TextView dailyChange = ViewBindings.findChildViewById(rootView, id);
      if (dailyChange == null) {
        break missingId;
      }

      // These guidelines are fetched without checks, apart from guideline_horizontal060 below.
      id = R.id.guideline_horizontal_040;
      Guideline guidelineHorizontal040 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_horizontal042;
      Guideline guidelineHorizontal042 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_horizontal050;
      Guideline guidelineHorizontal050 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_horizontal060;
      Guideline guidelineHorizontal060 = ViewBindings.findChildViewById(rootView, id);
      // Unlike the guidelines around it, this one is required, so its absence aborts binding with
      // its own ID in the message.
      if (guidelineHorizontal060 == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal065;
      Guideline guidelineHorizontal065 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_horizontal1;
      Guideline guidelineHorizontal1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_horizontal65;
      Guideline guidelineHorizontal65 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_vertical_070;
      Guideline guidelineVertical070 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_vertical1;
      Guideline guidelineVertical1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.high;
      TextView high = ViewBindings.findChildViewById(rootView, id);
      if (high == null) {
        break missingId;
      }

      // lastDash, lastPrice and lastVolume are optional and are passed on as found.
      id = R.id.lastDash;
      View lastDash = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lastPrice;
      TextView lastPrice = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lastVolume;
      TextView lastVolume = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.low;
      TextView low = ViewBindings.findChildViewById(rootView, id);
      if (low == null) {
        break missingId;
      }

      id = R.id.spread;
      TextView spread = ViewBindings.findChildViewById(rootView, id);
      if (spread == null) {
        break missingId;
      }

      id = R.id.statusLogo;
      ImageView statusLogo = ViewBindings.findChildViewById(rootView, id);
      if (statusLogo == null) {
        break missingId;
      }

      // All four swipe containers and the delete image and text are required. Any one missing
      // stops the remaining lookups.
      id = R.id.swipe_chart;
      LinearLayout swipeChart = ViewBindings.findChildViewById(rootView, id);
      if (swipeChart == null) {
        break missingId;
      }

      id = R.id.swipe_delete;
      LinearLayout swipeDelete = ViewBindings.findChildViewById(rootView, id);
      if (swipeDelete == null) {
        break missingId;
      }

      id = R.id.swipe_delete_image;
      ImageView swipeDeleteImage = ViewBindings.findChildViewById(rootView, id);
      if (swipeDeleteImage == null) {
        break missingId;
      }

      id = R.id.swipe_delete_text;
      TextView swipeDeleteText = ViewBindings.findChildViewById(rootView, id);
      if (swipeDeleteText == null) {
        break missingId;
      }

      id = R.id.swipe_property;
      LinearLayout swipeProperty = ViewBindings.findChildViewById(rootView, id);
      if (swipeProperty == null) {
        break missingId;
      }

      id = R.id.swipe_time_and_sales;
      LinearLayout swipeTimeAndSales = ViewBindings.findChildViewById(rootView, id);
      if (swipeTimeAndSales == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.trade_status;
      ImageView tradeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tradeStatus == null) {
        break missingId;
      }

      // The trailing plain views are optional, so the last lookups can never trigger the error
      // path.
      id = R.id.view10;
      View view10 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view13;
      View view13 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view14;
      View view14 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view9;
      View view9 = ViewBindings.findChildViewById(rootView, id);

      // The cast assumes the layout's root is a RelativeLayout. Any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new MwExtHeatmapBinding((RelativeLayout) rootView, ask, assetImageFirst,
          assetImageSecond, bid, buttonsLeft, buttonsRight, chart, clickableSector1,
          clickableSector2, clickableSector4, clickableSector5, container, dailyChange,
          guidelineHorizontal040, guidelineHorizontal042, guidelineHorizontal050,
          guidelineHorizontal060, guidelineHorizontal065, guidelineHorizontal1, guidelineHorizontal65,
          guidelineVertical070, guidelineVertical1, high, lastDash, lastPrice, lastVolume,
          linearLayout, low, spread, statusLogo, swipeChart, swipeDelete, swipeDeleteImage,
          swipeDeleteText, swipeProperty, swipeTimeAndSales, symbol, tradeStatus, view10, view13,
          view14, view9);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying that resource name, so the
    // caller learns which required view the inflated layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
