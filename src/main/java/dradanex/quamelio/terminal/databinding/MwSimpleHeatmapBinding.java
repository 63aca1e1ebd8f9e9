/*
 * Wraps one mw_simple_heatmap view tree and keeps its child views in final fields, so callers
 * reach them without repeated lookups. Either inflate overload builds the tree and passes its root
 * to bind, and bind finds every child once and hands them all to the private constructor. bind can
 * also be called directly on a tree built some other way. Nineteen child views are required, and
 * bind throws if any of them is absent; seven others are looked up without a check and may be
 * null. The fields are final, so a binding stays tied to the views it was built from.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import quamelio.terminal.common.ui.DisableConstraintLayout;

public final class MwSimpleHeatmapBinding implements ViewBinding {
  /**
   * The root of the tree. bind casts whatever view it receives to RelativeLayout, so a root of any
   * other type cannot produce a binding.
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

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView dailyChange;

  @NonNull
  public final LinearLayout dailyChangeContainer;

  @NonNull
  public final DisableConstraintLayout disContainer;

  @Nullable
  public final Guideline guideline2;

  @Nullable
  public final Guideline guidelineH050;

  @Nullable
  public final View lastDash;

  @Nullable
  public final TextView lastPrice;

  @Nullable
  public final TextView lastVolume;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView statusLogo;

  @NonNull
  public final LinearLayout swipeChart;

  @NonNull
  public final LinearLayout swipeDelete;

  @NonNull
  public final ImageView swipeDeleteImage;

  @NonNull
  public final LinearLayout swipeProperty;

  @NonNull
  public final LinearLayout swipeTimeAndSales;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final ImageView tradeStatus;

  /**
   * Optional like guideline2: bind leaves it null when the tree lacks this id.
   */
  @Nullable
  public final View view4;

  @Nullable
  public final View view7;

  private MwSimpleHeatmapBinding(@NonNull RelativeLayout rootView, @NonNull TextView ask,
      @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond, @NonNull TextView bid,
      @NonNull LinearLayout buttonsLeft, @NonNull LinearLayout buttonsRight,
      @NonNull LinearLayout container, @NonNull TextView dailyChange,
      @NonNull LinearLayout dailyChangeContainer, @NonNull DisableConstraintLayout disContainer,
      @Nullable Guideline guideline2, @Nullable Guideline guidelineH050, @Nullable View lastDash,
      @Nullable TextView lastPrice, @Nullable TextView lastVolume, @NonNull View line,
      @NonNull ImageView statusLogo, @NonNull LinearLayout swipeChart,
      @NonNull LinearLayout swipeDelete, @NonNull ImageView swipeDeleteImage,
      @NonNull LinearLayout swipeProperty, @NonNull LinearLayout swipeTimeAndSales,
      @NonNull TextView symbol, @NonNull ImageView tradeStatus, @Nullable View view4,
      @Nullable View view7) {
    this.rootView = rootView;
    this.ask = ask;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.bid = bid;
    this.buttonsLeft = buttonsLeft;
    this.buttonsRight = buttonsRight;
    this.container = container;
    this.dailyChange = dailyChange;
    this.dailyChangeContainer = dailyChangeContainer;
    this.disContainer = disContainer;
    this.guideline2 = guideline2;
    this.guidelineH050 = guidelineH050;
    this.lastDash = lastDash;
    this.lastPrice = lastPrice;
    this.lastVolume = lastVolume;
    this.line = line;
    this.statusLogo = statusLogo;
    this.swipeChart = swipeChart;
    this.swipeDelete = swipeDelete;
    this.swipeDeleteImage = swipeDeleteImage;
    this.swipeProperty = swipeProperty;
    this.swipeTimeAndSales = swipeTimeAndSales;
    this.symbol = symbol;
    this.tradeStatus = tradeStatus;
    this.view4 = view4;
    this.view7 = view7;
  }

  /**
   * Returns the root stored at construction, the same object bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent ViewGroup supplies layout parameters for the root, and
   * the root is not attached anywhere.
   */
  @NonNull
  public static MwSimpleHeatmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MwSimpleHeatmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root from it, but
    // attaching is kept false here. Inflating with attach true would return the parent instead of
    // the layout's root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.mw_simple_heatmap, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MwSimpleHeatmapBinding bind(@NonNull View rootView) {
    // Required views record their id first, so a missing one can be named in the exception.
    int id;
    // Each failed check breaks out of this labeled block to the throw after it. The success path
    // returns from inside the block, so the code after it runs only when a required view is
    // missing.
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

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.daily_change;
      TextView dailyChange = ViewBindings.findChildViewById(rootView, id);
      if (dailyChange == null) {
        break missingId;
      }

      id = R.id.daily_change_container;
      LinearLayout dailyChangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dailyChangeContainer == null) {
        break missingId;
      }

      id = R.id.dis_container;
      DisableConstraintLayout disContainer = ViewBindings.findChildViewById(rootView, id);
      if (disContainer == null) {
        break missingId;
      }

      // Optional lookups skip both the id assignment and the null check. A missing optional view
      // therefore neither stops the bind nor changes which id the exception would name.
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, R.id.guideline2);

      Guideline guidelineH050 = ViewBindings.findChildViewById(rootView, R.id.guideline_h050);

      View lastDash = ViewBindings.findChildViewById(rootView, R.id.lastDash);

      TextView lastPrice = ViewBindings.findChildViewById(rootView, R.id.lastPrice);

      TextView lastVolume = ViewBindings.findChildViewById(rootView, R.id.lastVolume);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      View view4 = ViewBindings.findChildViewById(rootView, R.id.view4);

      View view7 = ViewBindings.findChildViewById(rootView, R.id.view7);

      // The cast runs only after every required lookup has succeeded. A root that is not a
      // RelativeLayout therefore fails with ClassCastException rather than with the missing-view
      // message.
      return new MwSimpleHeatmapBinding((RelativeLayout) rootView, ask, assetImageFirst,
          assetImageSecond, bid, buttonsLeft, buttonsRight, container, dailyChange,
          dailyChangeContainer, disContainer, guideline2, guidelineH050, lastDash, lastPrice,
          lastVolume, line, statusLogo, swipeChart, swipeDelete, swipeDeleteImage, swipeProperty,
          swipeTimeAndSales, symbol, tradeStatus, view4, view7);
    }
    // id still holds the last required id that was tried. For example, if ask and both asset
    // images are found but bid is not, id is R.id.bid here, and the message ends with that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a partial binding, keeps every @NonNull field of a
    // constructed binding set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
