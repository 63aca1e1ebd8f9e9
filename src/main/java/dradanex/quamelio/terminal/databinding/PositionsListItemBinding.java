/*
 * Holds typed references to the fifteen child views of the positions_list_item layout, whose root
 * is a PositionListRow, the same root class the order list binding uses. The inflate methods
 * always end in bind, which finds each child by id in the order of the checks below. It stops at
 * the first one that is absent and throws a NullPointerException naming it. Only after all fifteen
 * are found is the root cast and the binding built; its fields never change.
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

public final class PositionsListItemBinding implements ViewBinding {
  @NonNull
  private final PositionListRow rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final RelativeLayout plLayout;

  /**
   * A RelativeLayout child found by id, separate from the root. This layout types it as
   * RelativeLayout, while the order list binding expects a ConstraintLayout under the same id.
   */
  @NonNull
  public final RelativeLayout positionRow;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceIcon;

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
  public final TextView tvPlText;

  @NonNull
  public final TextView volume;

  @NonNull
  public final TextView volumeLabel;

  @NonNull
  public final LinearLayout volumeLayout;

  /**
   * Private; only bind calls it. Ten parameters are TextViews and two are RelativeLayouts, so the
   * argument order in bind must follow this list, since a swap still compiles.
   */
  private PositionsListItemBinding(@NonNull PositionListRow rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView imgMore, @NonNull RelativeLayout plLayout,
      @NonNull RelativeLayout positionRow, @NonNull TextView price, @NonNull TextView priceIcon,
      @NonNull TextView profitCurrency, @NonNull TextView profitLoss,
      @NonNull TextView profitLossPips, @NonNull TextView profitLossPipsLabel,
      @NonNull TextView side, @NonNull TextView tvPlText, @NonNull TextView volume,
      @NonNull TextView volumeLabel, @NonNull LinearLayout volumeLayout) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imgMore = imgMore;
    this.plLayout = plLayout;
    this.positionRow = positionRow;
    this.price = price;
    this.priceIcon = priceIcon;
    this.profitCurrency = profitCurrency;
    this.profitLoss = profitLoss;
    this.profitLossPips = profitLossPips;
    this.profitLossPipsLabel = profitLossPipsLabel;
    this.side = side;
    this.tvPlText = tvPlText;
    this.volume = volume;
    this.volumeLabel = volumeLabel;
    this.volumeLayout = volumeLayout;
  }

  /**
   * The same view bind received, typed as PositionListRow so callers need no cast.
   */
  @Override
  @NonNull
  public PositionListRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets inflation use it for layout params without attaching. The
    // branch below attaches by hand and throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.positions_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionsListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Because each check breaks out at the first null, a row missing both price_icon and
    // volume_layout reports price_icon, the earlier of the two.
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
      // Declared as RelativeLayout, so a different view class under position_row in this layout
      // makes the assignment throw ClassCastException rather than giving the missing-view message.
      RelativeLayout positionRow = ViewBindings.findChildViewById(rootView, id);
      if (positionRow == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_icon;
      TextView priceIcon = ViewBindings.findChildViewById(rootView, id);
      if (priceIcon == null) {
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

      id = R.id.tv_pl_text;
      TextView tvPlText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlText == null) {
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

      // The root cast comes last, so a root that is not a PositionListRow throws
      // ClassCastException only after every child was found.
      return new PositionsListItemBinding((PositionListRow) rootView, checkbox, imgMore, plLayout,
          positionRow, price, priceIcon, profitCurrency, profitLoss, profitLossPips,
          profitLossPipsLabel, side, tvPlText, volume, volumeLabel, volumeLayout);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
