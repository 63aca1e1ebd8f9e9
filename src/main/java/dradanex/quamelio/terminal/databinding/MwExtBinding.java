/*
 * Gives typed, named access to the views of the mw_ext layout so callers do not repeat id lookups.
 * Both inflate overloads build the view tree from R.layout.mw_ext and pass its root to bind. bind
 * looks up each child view by id and throws as soon as a required view is missing; otherwise it
 * hands every reference to the private constructor. Fields marked @NonNull are guaranteed only
 * because bind checked them. Fields marked @Nullable were never checked and may be null. An
 * instance's references never change after construction, and getRoot returns the view that bind
 * searched.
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

/**
 * Holds one final reference per looked-up view. Instances can only be created through bind,
 * directly or through either inflate overload, because the constructor is private.
 */
public final class MwExtBinding implements ViewBinding {
  /**
   * The view that bind searched. bind casts it to RelativeLayout, so a root of any other type
   * fails in bind with a ClassCastException rather than here.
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
   * bind looks this view up without a null check, so callers must test chart for null before
   * drawing into it.
   */
  @Nullable
  public final SimpleChartImage chart;

  /**
   * Only sectors 1, 2, 4 and 5 are looked up, and none of them is checked. Any of the four can be
   * null independently of the others.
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

  /**
   * Of all the guideline fields, only guidelineHorizontal060 is required. Every other guideline
   * can be null when bound against a layout variant that lacks it.
   */
  @Nullable
  public final Guideline guidelineHorizontal040;

  @Nullable
  public final Guideline guidelineHorizontal042;

  @Nullable
  public final Guideline guidelineHorizontal050;

  /**
   * The one guideline bind insists on. If the layout has no guideline_horizontal060 view, bind
   * throws instead of returning a binding.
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
   * lastDash, lastPrice and lastVolume are looked up without checks, so any of them may be null.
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
  public final TextView timestamp;

  @NonNull
  public final ImageView tradeStatus;

  /**
   * These view fields are typed as plain View and are optional. They are null when the inflated
   * layout has no view with the matching id.
   */
  @Nullable
  public final View view10;

  @Nullable
  public final View view13;

  @Nullable
  public final View view14;

  @Nullable
  public final View view9;

  private MwExtBinding(@NonNull RelativeLayout rootView, @NonNull TextView ask,
      @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
      @NonNull TextView bid, @NonNull LinearLayout buttonsLeft, @NonNull LinearLayout buttonsRight,
      @Nullable SimpleChartImage chart, @Nullable FrameLayout clickableSector1,
      @Nullable FrameLayout clickableSector2, @Nullable FrameLayout clickableSector4,
      @Nullable FrameLayout clickableSector5, @NonNull RoundConstraintLayout container,
      @Nullable Guideline guidelineHorizontal040, @Nullable Guideline guidelineHorizontal042,
      @Nullable Guideline guidelineHorizontal050, @NonNull Guideline guidelineHorizontal060,
      @Nullable Guideline guidelineHorizontal065, @Nullable Guideline guidelineHorizontal1,
      @Nullable Guideline guidelineHorizontal65, @Nullable Guideline guidelineVertical070,
      @Nullable Guideline guidelineVertical1, @NonNull TextView high, @Nullable View lastDash,
      @Nullable TextView lastPrice, @Nullable TextView lastVolume,
      @NonNull LinearLayout linearLayout, @NonNull TextView low, @NonNull TextView spread,
      @NonNull ImageView statusLogo, @NonNull LinearLayout swipeChart,
      @NonNull LinearLayout swipeDelete, @NonNull ImageView swipeDeleteImage,
      @NonNull TextView swipeDeleteText, @NonNull LinearLayout swipeProperty,
      @NonNull LinearLayout swipeTimeAndSales, @NonNull TextView symbol,
      @NonNull TextView timestamp, @NonNull ImageView tradeStatus, @Nullable View view10,
      @Nullable View view13, @Nullable View view14, @Nullable View view9) {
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
    this.timestamp = timestamp;
    this.tradeStatus = tradeStatus;
    this.view10 = view10;
    this.view13 = view13;
    this.view14 = view14;
    this.view9 = view9;
  }

  /**
   * Satisfies ViewBinding by returning the root narrowed to RelativeLayout. Callers can use the
   * narrowed type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree, the same as calling inflate(inflater, null, false). With no parent,
   * the inflater has no container from which to create layout params for the root.
   */
  @NonNull
  public static MwExtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call below throws a
   * NullPointerException.
   */
  @NonNull
  public static MwExtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach set to false, even when a parent is given. The parent only
    // supplies layout params for the root. This keeps root equal to the inflated layout's own root
    // view, which bind needs as its search root and cast target. Attaching, if requested, is done
    // as a separate step afterwards.
    View root = inflater.inflate(R.layout.mw_ext, parent, false);
    if (attachToParent) {
      // Runs after inflation and before bind. If bind then throws for a missing view, the root has
      // already been added to parent.
      parent.addView(root);
    }
    // Any missing-view failure surfaces from this call.
    return bind(root);
  }

  /**
   * Required views are checked in source order, so the exception names only the first missing one,
   * even when several are absent. For example, if both ask and bid were missing, the message would
   * report ask.
   */
  @NonNull
  public static MwExtBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means the required view with the current id is missing;
    // views without a null check are optional in some layout variants.
    int id;
    // The return at the bottom is the only way out of this block other than a break. Code after
    // the block therefore runs only on failure.
    missingId: {
      // Assigning id before each required lookup means that after a break, id still holds the id
      // that failed. The error message below relies on that.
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

      // Optional lookups pass the id constant directly instead of assigning id. They never break,
      // so id does not need to track them.
      SimpleChartImage chart = ViewBindings.findChildViewById(rootView, R.id.chart);

      FrameLayout clickableSector1 = ViewBindings.findChildViewById(rootView, R.id.clickable_sector1);

      FrameLayout clickableSector2 = ViewBindings.findChildViewById(rootView, R.id.clickable_sector2);

      FrameLayout clickableSector4 = ViewBindings.findChildViewById(rootView, R.id.clickable_sector4);

      FrameLayout clickableSector5 = ViewBindings.findChildViewById(rootView, R.id.clickable_sector5);

      // Checked before the optional guidelines that follow. A missing container stops binding even
      // if every guideline is present.
      id = R.id.container;
      RoundConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      Guideline guidelineHorizontal040 = ViewBindings.findChildViewById(rootView, R.id.guideline_horizontal_040);

      Guideline guidelineHorizontal042 = ViewBindings.findChildViewById(rootView, R.id.guideline_horizontal042);

      Guideline guidelineHorizontal050 = ViewBindings.findChildViewById(rootView, R.id.guideline_horizontal050);

      id = R.id.guideline_horizontal060;
      Guideline guidelineHorizontal060 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal060 == null) {
        break missingId;
      }

      Guideline guidelineHorizontal065 = ViewBindings.findChildViewById(rootView, R.id.guideline_horizontal065);

      Guideline guidelineHorizontal1 = ViewBindings.findChildViewById(rootView, R.id.guideline_horizontal1);

      Guideline guidelineHorizontal65 = ViewBindings.findChildViewById(rootView, R.id.guideline_horizontal65);

      Guideline guidelineVertical070 = ViewBindings.findChildViewById(rootView, R.id.guideline_vertical_070);

      Guideline guidelineVertical1 = ViewBindings.findChildViewById(rootView, R.id.guideline_vertical1);

      id = R.id.high;
      TextView high = ViewBindings.findChildViewById(rootView, id);
      if (high == null) {
        break missingId;
      }

      // The last* views and the view* views at the end are unchecked, like the other optional
      // lookups. Their absence never causes the exception below.
      View lastDash = ViewBindings.findChildViewById(rootView, R.id.lastDash);

      TextView lastPrice = ViewBindings.findChildViewById(rootView, R.id.lastPrice);

      TextView lastVolume = ViewBindings.findChildViewById(rootView, R.id.lastVolume);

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

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.trade_status;
      ImageView tradeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tradeStatus == null) {
        break missingId;
      }

      View view10 = ViewBindings.findChildViewById(rootView, R.id.view10);

      View view13 = ViewBindings.findChildViewById(rootView, R.id.view13);

      View view14 = ViewBindings.findChildViewById(rootView, R.id.view14);

      View view9 = ViewBindings.findChildViewById(rootView, R.id.view9);

      // Every @NonNull argument here has passed its null check. The cast of rootView is the only
      // remaining way for bind to fail on this path.
      return new MwExtBinding((RelativeLayout) rootView, ask, assetImageFirst, assetImageSecond,
          bid, buttonsLeft, buttonsRight, chart, clickableSector1, clickableSector2,
          clickableSector4, clickableSector5, container, guidelineHorizontal040,
          guidelineHorizontal042, guidelineHorizontal050, guidelineHorizontal060,
          guidelineHorizontal065, guidelineHorizontal1, guidelineHorizontal65, guidelineVertical070,
          guidelineVertical1, high, lastDash, lastPrice, lastVolume, linearLayout, low, spread,
          statusLogo, swipeChart, swipeDelete, swipeDeleteImage, swipeDeleteText, swipeProperty,
          swipeTimeAndSales, symbol, timestamp, tradeStatus, view10, view13, view14, view9);
    }
    // Turns the numeric id left by the failing lookup into its full resource name, in the form
    // package:type/entry. If swipe_delete were missing, the name would end in id/swipe_delete.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as a NullPointerException carrying the resource name, not as a null
    // return. Callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
