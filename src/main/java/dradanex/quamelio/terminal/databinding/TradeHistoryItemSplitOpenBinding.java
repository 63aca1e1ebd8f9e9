/*
 * Gives typed access to the views of one trade-history row whose root is a ConstraintLayout
 * holding three nested ConstraintLayout lines, two images and a series of text fields. Callers
 * enter through either inflate overload, which inflates the row layout and passes its root to
 * bind, or they call bind on a root they already hold. bind looks up every child in a fixed order
 * and either returns an instance with all references filled or throws, naming the first id it
 * could not find. Instances keep no state beyond these final view references.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class TradeHistoryItemSplitOpenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView arrow;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final ImageView assetImageSecond;

  @NonNull
  public final TextView id;

  @NonNull
  public final ConstraintLayout line1;

  @NonNull
  public final ConstraintLayout line2;

  @NonNull
  public final ConstraintLayout line3;

  @NonNull
  public final TextView priceClose;

  @NonNull
  public final TextView priceOpen;

  @NonNull
  public final TextView ratio;

  @NonNull
  public final TextView reason;

  @NonNull
  public final TextView reasonDouble;

  @NonNull
  public final TextView side;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView volume;

  /**
   * Only stores the references it is given and checks nothing, which is why it is private and
   * reached only through bind, where each view is confirmed to exist first.
   */
  private TradeHistoryItemSplitOpenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView arrow, @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
      @NonNull TextView id, @NonNull ConstraintLayout line1, @NonNull ConstraintLayout line2,
      @NonNull ConstraintLayout line3, @NonNull TextView priceClose, @NonNull TextView priceOpen,
      @NonNull TextView ratio, @NonNull TextView reason, @NonNull TextView reasonDouble,
      @NonNull TextView side, @NonNull TextView symbol, @NonNull TextView timestamp,
      @NonNull TextView type, @NonNull TextView volume) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.id = id;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.priceClose = priceClose;
    this.priceOpen = priceOpen;
    this.ratio = ratio;
    this.reason = reason;
    this.reasonDouble = reasonDouble;
    this.side = side;
    this.symbol = symbol;
    this.timestamp = timestamp;
    this.type = type;
    this.volume = volume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container; use the three-argument form when the row is going into a list or other parent.
   */
  @NonNull
  public static TradeHistoryItemSplitOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradeHistoryItemSplitOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters while
    // inflate still returns the row root itself, not the parent; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.trade_history_item_split_open, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly,
    // and the row is added before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeHistoryItemSplitOpenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor, with id still
    // set to the id that failed; lookups run in field order, so a row missing both arrow and
    // volume is reported as missing arrow.
    missingId: {
      id = R.id.arrow;
      TextView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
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

      id = R.id.id;
      // Named id_ because the local int id already holds the resource id being looked up.
      TextView id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.line1;
      ConstraintLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      ConstraintLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      ConstraintLayout line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.price_close;
      TextView priceClose = ViewBindings.findChildViewById(rootView, id);
      if (priceClose == null) {
        break missingId;
      }

      id = R.id.price_open;
      TextView priceOpen = ViewBindings.findChildViewById(rootView, id);
      if (priceOpen == null) {
        break missingId;
      }

      id = R.id.ratio;
      TextView ratio = ViewBindings.findChildViewById(rootView, id);
      if (ratio == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.reason_double;
      TextView reasonDouble = ViewBindings.findChildViewById(rootView, id);
      if (reasonDouble == null) {
        break missingId;
      }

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

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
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

      // The root itself must be a ConstraintLayout; any other root type fails this cast, and only
      // after every child lookup has succeeded.
      return new TradeHistoryItemSplitOpenBinding((ConstraintLayout) rootView, arrow,
          assetImageFirst, assetImageSecond, id_, line1, line2, line3, priceClose, priceOpen, ratio,
          reason, reasonDouble, side, symbol, timestamp, type, volume);
    }
    // Maps the failing numeric id back to its resource name so the exception message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
