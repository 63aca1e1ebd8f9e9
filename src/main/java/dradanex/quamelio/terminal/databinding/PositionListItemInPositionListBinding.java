/*
 * Holds typed references to the views of one row in a position list, so callers can reach each
 * child without repeated lookups. Callers either inflate the row layout or hand an existing view
 * to bind. Bind finds each required child by id under the root and builds the holder only when all
 * thirteen are present. Otherwise it throws, naming the first missing id.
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

public final class PositionListItemInPositionListBinding implements ViewBinding {
  @NonNull
  private final PositionListRow rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final RelativeLayout plLayout;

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
   * Private, so instances come only from bind, which has already checked every view for null
   * before calling here; that is what lets every field keep its NonNull promise.
   */
  private PositionListItemInPositionListBinding(@NonNull PositionListRow rootView,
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

  @Override
  @NonNull
  public PositionListRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionListItemInPositionListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout's root gets no layout params generated from a parent, and
    // the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionListItemInPositionListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false even when attaching, because LayoutInflater returns
    // the parent instead of the new row when it attaches. The parent is still passed so the row's
    // layout params are built for it.
    View root = inflater.inflate(R.layout.position_list_item_in_position_list, parent, false);
    // When attachToParent is true, parent must be non-null, or addView below throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionListItemInPositionListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so when a check fails, id still names the view that
      // failed. For example, if price is absent, the earlier views are found, id ends as
      // R.id.price and the block is left there.
      id = R.id.checkbox;
      // findChildViewById searches the descendants of rootView, so these views may sit at any
      // depth in the row, not only as direct children.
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

      // The root must itself be a PositionListRow. Any other view type throws ClassCastException
      // here, after all children were found.
      return new PositionListItemInPositionListBinding((PositionListRow) rootView, checkbox,
          imgMore, plLayout, positionRow, price, profitCurrency, profitLoss, profitLossPips,
          profitLossPipsLabel, side, volume, volumeLabel, volumeLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable, for example ending in id/price when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
