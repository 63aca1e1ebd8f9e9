/*
 * Inflates or wraps the order_quotes_symbol_item layout, whose root is a PositionListRow, and
 * keeps typed references to thirteen of its child views. These include a checkbox, an image, two
 * RelativeLayouts, a LinearLayout and several TextViews. Either inflate overload produces a root
 * and passes it to bind. bind looks up every child by id and constructs the binding only when all
 * were found. A missing child ends bind with a NullPointerException that names the first id that
 * failed. All fields are final and set once.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.PositionListRow;

public final class OrderQuotesSymbolItemBinding implements ViewBinding {
  /**
   * Root of this item, typed as PositionListRow so getRoot returns that type instead of a plain
   * View.
   */
  @NonNull
  private final PositionListRow rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final RelativeLayout plLayout;

  /**
   * A RelativeLayout found by id among the root's children; it is distinct from the
   * PositionListRow root itself.
   */
  @NonNull
  public final RelativeLayout positionRow;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView profitCurrency;

  @NonNull
  public final TextView profitLoss;

  @NonNull
  public final TextView profitLossPips;

  @NonNull
  public final TextView profitLossPipsLabel;

  @NonNull
  public final TextView side;

  @NonNull
  public final TextView volume;

  @NonNull
  public final TextView volumeLabel;

  @NonNull
  public final LinearLayout volumeLayout;

  /**
   * Private so instances arise only through bind, which supplies fourteen non-null references.
   */
  private OrderQuotesSymbolItemBinding(@NonNull PositionListRow rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView imgMore, @NonNull RelativeLayout plLayout,
      @NonNull RelativeLayout positionRow, @NonNull TextView price,
      @NonNull TextView profitCurrency, @NonNull TextView profitLoss,
      @NonNull TextView profitLossPips, @NonNull TextView profitLossPipsLabel,
      @NonNull TextView side, @NonNull TextView volume, @NonNull TextView volumeLabel,
      @NonNull LinearLayout volumeLayout) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imgMore = imgMore;
    this.plLayout = plLayout;
    this.positionRow = positionRow;
    this.price = price;
    this.profitCurrency = profitCurrency;
    this.profitLoss = profitLoss;
    this.profitLossPips = profitLossPips;
    this.profitLossPipsLabel = profitLossPipsLabel;
    this.side = side;
    this.volume = volume;
    this.volumeLabel = volumeLabel;
    this.volumeLayout = volumeLayout;
  }

  /**
   * Narrows the ViewBinding return type to PositionListRow, so callers can use its own methods
   * without casting.
   */
  @Override
  @NonNull
  public PositionListRow getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given parent layout params.
   */
  @NonNull
  public static OrderQuotesSymbolItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderQuotesSymbolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView when requested lets a parent shape
    // layout params without being attached automatically. attachToParent true with a null parent
    // cannot succeed.
    View root = inflater.inflate(R.layout.order_quotes_symbol_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderQuotesSymbolItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Thirteen lookups run in order from checkbox to volume_layout. The first null breaks out with
    // id still set to that view's id. For example, a layout lacking profit_loss_pips_label is
    // reported under that name, and side, volume, volume_label and volume_layout are never
    // checked.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.pl_layout;
      RelativeLayout plLayout = ViewBindings.findChildViewById(rootView, id);
      if (plLayout == null) {
        break missingId;
      }

      id = R.id.position_row;
      RelativeLayout positionRow = ViewBindings.findChildViewById(rootView, id);
      if (positionRow == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.profit_currency;
      TextView profitCurrency = ViewBindings.findChildViewById(rootView, id);
      if (profitCurrency == null) {
        break missingId;
      }

      id = R.id.profit_loss;
      TextView profitLoss = ViewBindings.findChildViewById(rootView, id);
      if (profitLoss == null) {
        break missingId;
      }

      id = R.id.profit_loss_pips;
      TextView profitLossPips = ViewBindings.findChildViewById(rootView, id);
      if (profitLossPips == null) {
        break missingId;
      }

      id = R.id.profit_loss_pips_label;
      TextView profitLossPipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (profitLossPipsLabel == null) {
        break missingId;
      }

      id = R.id.side;
      TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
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

      id = R.id.volume_layout;
      LinearLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast requires the inflated root to be a
      // PositionListRow, or a ClassCastException is thrown instead of the NullPointerException
      // below.
      return new OrderQuotesSymbolItemBinding((PositionListRow) rootView, checkbox, imgMore,
          plLayout, positionRow, price, profitCurrency, profitLoss, profitLossPips,
          profitLossPipsLabel, side, volume, volumeLabel, volumeLayout);
    }
    // Looks up the resource name of the failing id so the message identifies which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
