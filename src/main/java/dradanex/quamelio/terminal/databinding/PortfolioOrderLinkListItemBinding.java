/*
 * Holds fixed references to the child views of one order row whose root is an OrderListRow, so
 * callers can reach them without repeated lookups. Callers either inflate the row layout through
 * one of the two inflate methods, which end in bind, or pass an existing view straight to bind.
 * bind looks up each required child by ID and either builds the binding or throws an exception
 * naming the first ID it could not find. Once built, every field stays the same for the life of
 * the binding.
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

public final class PortfolioOrderLinkListItemBinding implements ViewBinding {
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

  /**
   * Points to the same object as rootView, because bind fills it by casting the root view rather
   * than by searching for a child.
   */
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
   * Only bind calls this private constructor, so every instance has passed the null checks and all
   * references point into one view tree.
   */
  private PortfolioOrderLinkListItemBinding(@NonNull OrderListRow rootView,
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
  public static PortfolioOrderLinkListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated row gets no layout params from a parent and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioOrderLinkListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // the parent without adding the view. The optional attach below then adds it exactly once.
    View root = inflater.inflate(R.layout.portfolio_order_link_list_item, parent, false);
    // Passing attachToParent as true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioOrderLinkListItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. When a check breaks out of the labelled block, it
    // still names the view that was missing, and the code after the block turns it into a resource
    // name.
    int id;
    missingId: {
      // Lookups run in this fixed order, so only the first missing view is reported. For example,
      // if both locked and side are absent, the message names locked.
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

      // The cast throws ClassCastException if the root is not an OrderListRow. It runs only after
      // the six lookups above succeed, so a missing child among those is reported first.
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

      return new PortfolioOrderLinkListItemBinding((OrderListRow) rootView, constraintRow,
          distancePips, guideline5, imgMore, locked, orderPrice, row, side, type, volume,
          volumeLabel);
    }
    // getResourceName gives the full package:type/entry name, which makes the message easy to
    // match to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
