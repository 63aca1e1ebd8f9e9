/*
 * Holds typed references to the views of the tick_frag_my_orders_item layout, whose root is an
 * OrderListRow. Both inflate overloads build the view tree and pass it to bind. A caller may also
 * hand bind an already inflated root. bind looks up each child id in a fixed order and builds the
 * object only when all of them are found. Every field is final and set once, so a returned binding
 * never holds a null view.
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

import quamelio.terminal.app.portfolio.ui.OrderListRow;

public final class TickFragMyOrdersItemBinding implements ViewBinding {
  /**
   * The inflated root; bind stores this same object in row as well, so getRoot() == row holds for
   * every instance.
   */
  @NonNull
  private final OrderListRow rootView;

  @NonNull
  public final ConstraintLayout constraintRow;

  @NonNull
  public final TextView distancePips;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final TextView locked;

  @NonNull
  public final TextView orderPrice;

  @NonNull
  public final OrderListRow row;

  @NonNull
  public final TextView side;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView volume;

  @NonNull
  public final TextView volumeLabel;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup has returned
   * non-null.
   */
  private TickFragMyOrdersItemBinding(@NonNull OrderListRow rootView,
      @NonNull ConstraintLayout constraintRow, @NonNull TextView distancePips,
      @NonNull Guideline guideline5, @NonNull ImageView imgMore, @NonNull TextView locked,
      @NonNull TextView orderPrice, @NonNull OrderListRow row, @NonNull TextView side,
      @NonNull TextView type, @NonNull TextView volume, @NonNull TextView volumeLabel) {
    this.rootView = rootView;
    this.constraintRow = constraintRow;
    this.distancePips = distancePips;
    this.guideline5 = guideline5;
    this.imgMore = imgMore;
    this.locked = locked;
    this.orderPrice = orderPrice;
    this.row = row;
    this.side = side;
    this.type = type;
    this.volume = volume;
    this.volumeLabel = volumeLabel;
  }

  @Override
  @NonNull
  public OrderListRow getRoot() {
    return rootView;
  }

  @NonNull
  public static TickFragMyOrdersItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickFragMyOrdersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater does not attach the view; parent, when given, only
    // shapes the root's layout params, and the addView below attaches it at most once.
    View root = inflater.inflate(R.layout.tick_frag_my_orders_item, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ten child ids in a fixed order and stops at the first one that is absent, so only
   * that id is reported even when several are missing.
   */
  @NonNull
  public static TickFragMyOrdersItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.constraint_row;
      ConstraintLayout constraintRow = ViewBindings.findChildViewById(rootView, id);
      if (constraintRow == null) {
        break missingId;
      }

      id = R.id.distance_pips;
      TextView distancePips = ViewBindings.findChildViewById(rootView, id);
      if (distancePips == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.locked;
      TextView locked = ViewBindings.findChildViewById(rootView, id);
      if (locked == null) {
        break missingId;
      }

      id = R.id.order_price;
      TextView orderPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderPrice == null) {
        break missingId;
      }

      // The root itself serves as row, so a root that is not an OrderListRow throws
      // ClassCastException here; this only happens once the six lookups above have succeeded,
      // otherwise the missing id is reported instead.
      OrderListRow row = (OrderListRow) rootView;

      id = R.id.side;
      TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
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

      return new TickFragMyOrdersItemBinding((OrderListRow) rootView, constraintRow, distancePips,
          guideline5, imgMore, locked, orderPrice, row, side, type, volume, volumeLabel);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
