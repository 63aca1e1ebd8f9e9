/*
 * Holds typed references to the child views of the position_order_list_item layout, whose root is
 * a PositionListRow. Callers either inflate the layout with one of the inflate methods, which
 * always finish by calling bind, or pass an already inflated root to bind. bind looks up each
 * child by id, accepts a missing guideline_40, and throws a NullPointerException naming the first
 * required id it cannot find. Otherwise it builds a binding whose fields never change afterwards.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.PositionListRow;

public final class PositionOrderListItemBinding implements ViewBinding {
  @NonNull
  private final PositionListRow rootView;

  /**
   * The only nullable field: bind stores null when the inflated layout has no guideline_40 child,
   * so check it before use.
   */
  @Nullable
  public final Guideline guideline40;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final TextView orderPositionId;

  @NonNull
  public final TextView orderPositionSide;

  @NonNull
  public final TextView orderPositionType;

  @NonNull
  public final TextView orderPrice;

  @NonNull
  public final ConstraintLayout positionRow;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView symbolPosition;

  @NonNull
  public final TextView volume;

  @NonNull
  public final TextView volumeLabel;

  /**
   * Private, so bind is the only way to build one. Most parameters are TextViews, so the argument
   * order in bind must match this list exactly; swapping two would still compile but wire each
   * field to the wrong view.
   */
  private PositionOrderListItemBinding(@NonNull PositionListRow rootView,
      @Nullable Guideline guideline40, @NonNull ImageView imgMore, @NonNull TextView orderPositionId,
      @NonNull TextView orderPositionSide, @NonNull TextView orderPositionType,
      @NonNull TextView orderPrice, @NonNull ConstraintLayout positionRow, @NonNull TextView price,
      @NonNull TextView symbolPosition, @NonNull TextView volume, @NonNull TextView volumeLabel) {
    this.rootView = rootView;
    this.guideline40 = guideline40;
    this.imgMore = imgMore;
    this.orderPositionId = orderPositionId;
    this.orderPositionSide = orderPositionSide;
    this.orderPositionType = orderPositionType;
    this.orderPrice = orderPrice;
    this.positionRow = positionRow;
    this.price = price;
    this.symbolPosition = symbolPosition;
    this.volume = volume;
    this.volumeLabel = volumeLabel;
  }

  @Override
  @NonNull
  public PositionListRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the view is added by hand afterwards, while passing
    // parent still lets inflation build matching layout params. With attachToParent true and a
    // null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.position_order_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionOrderListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Lookups run in a fixed order, so when several views are absent the message names the
    // earliest. For example, with both order_price and volume missing it reports order_price.
    missingId: {
      // Optional view: may be absent in some layout variants.
      Guideline guideline40 = ViewBindings.findChildViewById(rootView, R.id.guideline_40);

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.order_position_id;
      TextView orderPositionId = ViewBindings.findChildViewById(rootView, id);
      if (orderPositionId == null) {
        break missingId;
      }

      id = R.id.order_position_side;
      TextView orderPositionSide = ViewBindings.findChildViewById(rootView, id);
      if (orderPositionSide == null) {
        break missingId;
      }

      id = R.id.order_position_type;
      TextView orderPositionType = ViewBindings.findChildViewById(rootView, id);
      if (orderPositionType == null) {
        break missingId;
      }

      id = R.id.order_price;
      TextView orderPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderPrice == null) {
        break missingId;
      }

      id = R.id.position_row;
      ConstraintLayout positionRow = ViewBindings.findChildViewById(rootView, id);
      if (positionRow == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.symbol_position;
      TextView symbolPosition = ViewBindings.findChildViewById(rootView, id);
      if (symbolPosition == null) {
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

      // Reached only when every required view was found; the cast then throws ClassCastException
      // if the root is not a PositionListRow.
      return new PositionOrderListItemBinding((PositionListRow) rootView, guideline40, imgMore,
          orderPositionId, orderPositionSide, orderPositionType, orderPrice, positionRow, price,
          symbolPosition, volume, volumeLabel);
    }
    // id still holds the value set just before the failing lookup, and getResourceName turns it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
