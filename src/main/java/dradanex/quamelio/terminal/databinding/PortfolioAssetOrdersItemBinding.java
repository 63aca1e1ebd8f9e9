/*
 * Binds the portfolio_asset_orders_item layout, whose root is an OrderListRowCash, to typed fields
 * for one row. inflate loads it unattached, can add it to a parent, and passes the root to bind.
 * bind looks up thirteen required children in a fixed order and throws a NullPointerException
 * naming the first id not found. The two Guideline fields may be null. row is not looked up at all
 * but is the root itself, so row and getRoot return the same object.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.OrderListRowCash;

public final class PortfolioAssetOrdersItemBinding implements ViewBinding {
  /**
   * Same object as row; both are filled from the view passed to bind.
   */
  @NonNull
  private final OrderListRowCash rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout constraintRow;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final TextView distancePips;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final ImageView ivStrategyType;

  /**
   * Null when the layout has no leftGuideLine, since bind does not require it; rightGuideLine
   * works the same way.
   */
  @Nullable
  public final Guideline leftGuideLine;

  @NonNull
  public final TextView orderPrice;

  @NonNull
  public final LinearLayout props;

  @Nullable
  public final Guideline rightGuideLine;

  /**
   * Duplicate reference to the root view, not a child; changing it changes what getRoot returns.
   */
  @NonNull
  public final OrderListRowCash row;

  @NonNull
  public final TextView side;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView volume;

  @NonNull
  public final TextView volumeLabel;

  /**
   * rootView and row receive the same view from bind, so the two parameters are never different
   * objects.
   */
  private PortfolioAssetOrdersItemBinding(@NonNull OrderListRowCash rootView,
      @NonNull CheckBox checkbox, @NonNull LinearLayout constraintRow,
      @NonNull LinearLayout distanceLayout, @NonNull TextView distancePips,
      @NonNull ImageView imgMore, @NonNull ImageView ivStrategyType,
      @Nullable Guideline leftGuideLine, @NonNull TextView orderPrice, @NonNull LinearLayout props,
      @Nullable Guideline rightGuideLine, @NonNull OrderListRowCash row, @NonNull TextView side,
      @NonNull TextView symbol, @NonNull TextView type, @NonNull TextView volume,
      @NonNull TextView volumeLabel) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.constraintRow = constraintRow;
    this.distanceLayout = distanceLayout;
    this.distancePips = distancePips;
    this.imgMore = imgMore;
    this.ivStrategyType = ivStrategyType;
    this.leftGuideLine = leftGuideLine;
    this.orderPrice = orderPrice;
    this.props = props;
    this.rightGuideLine = rightGuideLine;
    this.row = row;
    this.side = side;
    this.symbol = symbol;
    this.type = type;
    this.volume = volume;
    this.volumeLabel = volumeLabel;
  }

  @Override
  @NonNull
  public OrderListRowCash getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioAssetOrdersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioAssetOrdersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false keeps the inflater returning the row root rather than parent, which the
    // OrderListRowCash casts in bind depend on.
    View root = inflater.inflate(R.layout.portfolio_asset_orders_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be an OrderListRowCash. The first cast sits midway through the lookups, so a
   * wrong root type only throws once every required view before side has been found.
   */
  @NonNull
  public static PortfolioAssetOrdersItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.constraint_row;
      LinearLayout constraintRow = ViewBindings.findChildViewById(rootView, id);
      if (constraintRow == null) {
        break missingId;
      }

      id = R.id.distance_layout;
      LinearLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distance_pips;
      TextView distancePips = ViewBindings.findChildViewById(rootView, id);
      if (distancePips == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.iv_strategy_type;
      ImageView ivStrategyType = ViewBindings.findChildViewById(rootView, id);
      if (ivStrategyType == null) {
        break missingId;
      }

      // Optional lookup with no id assignment and no break; a missing guideline leaves the field
      // null.
      Guideline leftGuideLine = ViewBindings.findChildViewById(rootView, R.id.leftGuideLine);

      id = R.id.order_price;
      TextView orderPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderPrice == null) {
        break missingId;
      }

      id = R.id.props;
      LinearLayout props = ViewBindings.findChildViewById(rootView, id);
      if (props == null) {
        break missingId;
      }

      Guideline rightGuideLine = ViewBindings.findChildViewById(rootView, R.id.rightGuideLine);

      // Taken by casting the root instead of by id lookup, because this view is the root and not
      // one of its children.
      OrderListRowCash row = (OrderListRowCash) rootView;

      id = R.id.side;
      TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.volume;
      TextView volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      id = R.id.volume_label;
      TextView volumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (volumeLabel == null) {
        break missingId;
      }

      // Casts rootView a second time; the result is the same object already held in row.
      return new PortfolioAssetOrdersItemBinding((OrderListRowCash) rootView, checkbox,
          constraintRow, distanceLayout, distancePips, imgMore, ivStrategyType, leftGuideLine,
          orderPrice, props, rightGuideLine, row, side, symbol, type, volume, volumeLabel);
    }
    // For example, if volume is absent, every lookup before it passes, id is R.id.volume at the
    // break, and the message ends with that name; volume_label is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
