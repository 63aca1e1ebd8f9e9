/*
 * Binds the rv_item_portfolio_group_strategies_ladder_item layout, a ConstraintLayout root with
 * six TextViews, to typed fields. inflate builds the tree and passes it to bind. bind looks up the
 * six children by id in a fixed order and constructs the binding only if all are present. The
 * first absent id is reported through a NullPointerException carrying its resource name.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemPortfolioGroupStrategiesLadderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleOrders;

  @NonNull
  public final TextView valueOrderSide;

  @NonNull
  public final TextView valueOrderType;

  @NonNull
  public final TextView valueOrdersCounter;

  @NonNull
  public final TextView valuePrice;

  @NonNull
  public final TextView valueVolume;

  /**
   * Private, so every instance comes from bind with all six TextViews already found.
   */
  private RvItemPortfolioGroupStrategiesLadderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleOrders, @NonNull TextView valueOrderSide,
      @NonNull TextView valueOrderType, @NonNull TextView valueOrdersCounter,
      @NonNull TextView valuePrice, @NonNull TextView valueVolume) {
    this.rootView = rootView;
    this.titleOrders = titleOrders;
    this.valueOrderSide = valueOrderSide;
    this.valueOrderType = valueOrderType;
    this.valueOrdersCounter = valueOrdersCounter;
    this.valuePrice = valuePrice;
    this.valueVolume = valueVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemPortfolioGroupStrategiesLadderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have no container to resolve against until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemPortfolioGroupStrategiesLadderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching happens in the explicit addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_portfolio_group_strategies_ladder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemPortfolioGroupStrategiesLadderItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to report that id.
    int id;
    // Lookups go in field order and stop at the first miss. If title_orders and value_order_side
    // are found but value_order_type is not, id holds R.id.value_order_type at the break and the
    // message names it.
    missingId: {
      id = R.id.title_orders;
      TextView titleOrders = ViewBindings.findChildViewById(rootView, id);
      if (titleOrders == null) {
        break missingId;
      }

      id = R.id.value_order_side;
      TextView valueOrderSide = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderSide == null) {
        break missingId;
      }

      id = R.id.value_order_type;
      TextView valueOrderType = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderType == null) {
        break missingId;
      }

      id = R.id.value_orders_counter;
      TextView valueOrdersCounter = ViewBindings.findChildViewById(rootView, id);
      if (valueOrdersCounter == null) {
        break missingId;
      }

      id = R.id.value_price;
      TextView valuePrice = ViewBindings.findChildViewById(rootView, id);
      if (valuePrice == null) {
        break missingId;
      }

      id = R.id.value_volume;
      TextView valueVolume = ViewBindings.findChildViewById(rootView, id);
      if (valueVolume == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all lookups, so a root of another type fails with
      // ClassCastException only once every child was found.
      return new RvItemPortfolioGroupStrategiesLadderItemBinding((ConstraintLayout) rootView,
          titleOrders, valueOrderSide, valueOrderType, valueOrdersCounter, valuePrice, valueVolume);
    }
    // Reached only through a break; the id still holds the lookup that failed, resolved here to
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
