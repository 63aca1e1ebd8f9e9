/*
 * Binds the views of the mw_simple layout to typed, final fields, using the same inflate-then-bind
 * path as the heatmap binding. bind looks up every child under the given root, aborts with the
 * name of the first missing required view, and leaves optional views null. The private constructor
 * only stores the results. Compared with the heatmap binding, it has a LinearLayout container plus
 * a required DisableConstraintLayout and a required plain view named line. It has no chart, high,
 * low, spread or daily-change fields, and all four of its guidelines are optional.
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

public final class MwSimpleBinding implements ViewBinding {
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

  /**
   * Required: bind aborts if dis_container is absent, even though container was already found.
   */
  @NonNull
  public final DisableConstraintLayout disContainer;

  /**
   * All four guidelines in this binding are optional, unlike the heatmap binding, where one
   * guideline is required.
   */
  @Nullable
  public final Guideline glHorizontal042;

  @Nullable
  public final Guideline glHorizontal070;

  @Nullable
  public final Guideline guideline3;

  @Nullable
  public final Guideline guidelineH050;

  @Nullable
  public final View lastDash;

  @Nullable
  public final TextView lastPrice;

  @Nullable
  public final TextView lastVolume;

  /**
   * Required even though it is typed as a plain View. bind checks it like the widgets around it.
   */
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
   * Optional plain views, looked up last and never checked.
   */
  @Nullable
  public final View view2;

  @Nullable
  public final View view3;

  @Nullable
  public final View view5;

  @Nullable
  public final View view6;

  private MwSimpleBinding(@NonNull RelativeLayout rootView, @NonNull TextView ask,
      @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
      @NonNull TextView bid, @NonNull LinearLayout buttonsLeft, @NonNull LinearLayout buttonsRight,
      @NonNull LinearLayout container, @NonNull DisableConstraintLayout disContainer,
      @Nullable Guideline glHorizontal042, @Nullable Guideline glHorizontal070,
      @Nullable Guideline guideline3, @Nullable Guideline guidelineH050, @Nullable View lastDash,
      @Nullable TextView lastPrice, @Nullable TextView lastVolume, @NonNull View line,
      @NonNull ImageView statusLogo, @NonNull LinearLayout swipeChart,
      @NonNull LinearLayout swipeDelete, @NonNull ImageView swipeDeleteImage,
      @NonNull LinearLayout swipeProperty, @NonNull LinearLayout swipeTimeAndSales,
      @NonNull TextView symbol, @NonNull ImageView tradeStatus, @Nullable View view2,
      @Nullable View view3, @Nullable View view5, @Nullable View view6) {
    this.rootView = rootView;
    this.ask = ask;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.bid = bid;
    this.buttonsLeft = buttonsLeft;
    this.buttonsRight = buttonsRight;
    this.container = container;
    this.disContainer = disContainer;
    this.glHorizontal042 = glHorizontal042;
    this.glHorizontal070 = glHorizontal070;
    this.guideline3 = guideline3;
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
    this.view2 = view2;
    this.view3 = view3;
    this.view5 = view5;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root captured by bind. The same instance comes back on every call.
    return rootView;
  }

  @NonNull
  public static MwSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MwSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for the root's layout
    // params, while the attach step stays under this method's control.
    View root = inflater.inflate(R.layout.mw_simple, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The root is attached before
      // binding runs, so it stays attached even if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same scheme as the heatmap bind: id always holds the ID of the latest lookup. Example: if
   * container is found but dis_container is not, id is R.id.dis_container at the break, the
   * message names it, and lookups from gl_horizontal_042 onward are skipped.
   */
  @NonNull
  public static MwSimpleBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    // A successful pass returns from inside this labeled block. Only a break reaches the throw
    // below it.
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

      id = R.id.dis_container;
      DisableConstraintLayout disContainer = ViewBindings.findChildViewById(rootView, id);
      if (disContainer == null) {
        break missingId;
      }

      id = R.id.gl_horizontal_042;
      // The guidelines and the last-price views are fetched without checks, so each may be null.
      Guideline glHorizontal042 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.gl_horizontal_070;
      Guideline glHorizontal070 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_h050;
      Guideline guidelineH050 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lastDash;
      View lastDash = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lastPrice;
      TextView lastPrice = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lastVolume;
      TextView lastVolume = ViewBindings.findChildViewById(rootView, id);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      // line is the one required view between the optional guideline and last-price lookups and
      // the swipe views.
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

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);

      // The cast requires the layout's root to be a RelativeLayout. Otherwise ClassCastException
      // is thrown after all lookups pass.
      return new MwSimpleBinding((RelativeLayout) rootView, ask, assetImageFirst, assetImageSecond,
          bid, buttonsLeft, buttonsRight, container, disContainer, glHorizontal042, glHorizontal070,
          guideline3, guidelineH050, lastDash, lastPrice, lastVolume, line, statusLogo, swipeChart,
          swipeDelete, swipeDeleteImage, swipeProperty, swipeTimeAndSales, symbol, tradeStatus,
          view2, view3, view5, view6);
    }
    // Converts the failing integer ID into its full resource name for the message. An ID these
    // resources do not know makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException naming the resource, the same failure contract as the
    // heatmap binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
