/*
 * Binds the trade_history_item_net_simple layout's views to typed final fields for direct access.
 * Both inflate overloads create the layout and pass its root to bind. bind resolves twenty-one
 * descendants by id, including an arrow image, a Guideline and two nested ConstraintLayouts, and
 * passes them with the root to the private constructor. The root is then available through
 * getRoot. If any id is absent, bind stops at that id and throws, naming it, so no binding exists
 * with a missing view.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class TradeHistoryItemNetSimpleBinding implements ViewBinding {
  /**
   * Holds the inflated root after bind casts it to ConstraintLayout. It is only exposed through
   * getRoot, so callers add or measure the whole item through that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are final and assigned only by the constructor, each from the matching
   * lookup in bind, so they cannot be swapped for other views later.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final ImageView assetImageSecond;

  @NonNull
  public final Group groupRem;

  /**
   * Stored even though a Guideline draws nothing, because bind treats every listed id as required.
   * Removing it from the layout would make bind throw.
   */
  @NonNull
  public final Guideline guidelineV050;

  /**
   * Sharing its name with the id-tracking int in bind is why the local there is called id_.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final ConstraintLayout linear2;

  @NonNull
  public final ConstraintLayout plContainer;

  @NonNull
  public final TextView priceClose;

  @NonNull
  public final TextView priceOpen;

  @NonNull
  public final TextView priceRem;

  @NonNull
  public final TextView reason;

  @NonNull
  public final TextView reasonDouble;

  @NonNull
  public final TextView side;

  @NonNull
  public final TextView sideRem;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView transactAmount;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView volume;

  @NonNull
  public final TextView volumeRem;

  /**
   * Private, so every instance is built by bind after all of its lookups have succeeded.
   */
  private TradeHistoryItemNetSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ImageView assetImageFirst,
      @NonNull ImageView assetImageSecond, @NonNull Group groupRem,
      @NonNull Guideline guidelineV050, @NonNull TextView id, @NonNull ConstraintLayout linear2,
      @NonNull ConstraintLayout plContainer, @NonNull TextView priceClose,
      @NonNull TextView priceOpen, @NonNull TextView priceRem, @NonNull TextView reason,
      @NonNull TextView reasonDouble, @NonNull TextView side, @NonNull TextView sideRem,
      @NonNull TextView symbol, @NonNull TextView timestamp, @NonNull TextView transactAmount,
      @NonNull TextView type, @NonNull TextView volume, @NonNull TextView volumeRem) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.groupRem = groupRem;
    this.guidelineV050 = guidelineV050;
    this.id = id;
    this.linear2 = linear2;
    this.plContainer = plContainer;
    this.priceClose = priceClose;
    this.priceOpen = priceOpen;
    this.priceRem = priceRem;
    this.reason = reason;
    this.reasonDouble = reasonDouble;
    this.side = side;
    this.sideRem = sideRem;
    this.symbol = symbol;
    this.timestamp = timestamp;
    this.transactAmount = transactAmount;
    this.type = type;
    this.volume = volume;
    this.volumeRem = volumeRem;
  }

  /**
   * Hands back the root that bind was called with, already typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so the returned root has no parent-derived layout params and is
   * not attached anywhere.
   */
  @NonNull
  public static TradeHistoryItemNetSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent supplied here shapes the root's layout params through LayoutInflater. It is attached
   * afterwards only when attachToParent is true, and that case requires parent to be non-null.
   */
  @NonNull
  public static TradeHistoryItemNetSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the item's own root, not the parent,
    // which is what bind must search.
    View root = inflater.inflate(R.layout.trade_history_item_net_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view has already been added to the parent when attaching was requested, so bind may
    // still throw on a missing id after that view is in the hierarchy.
    return bind(root);
  }

  /**
   * Checks ids in the same order as the fields. Example: if arrow and asset_image_first resolve
   * but asset_image_second does not, id holds R.id.asset_image_second when the labelled block is
   * left, and the thrown message names that id.
   */
  @NonNull
  public static TradeHistoryItemNetSimpleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.groupRem;
      Group groupRem = ViewBindings.findChildViewById(rootView, id);
      if (groupRem == null) {
        break missingId;
      }

      id = R.id.guideline_v050;
      Guideline guidelineV050 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV050 == null) {
        break missingId;
      }

      id = R.id.id;
      TextView id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.linear2;
      ConstraintLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.pl_container;
      ConstraintLayout plContainer = ViewBindings.findChildViewById(rootView, id);
      if (plContainer == null) {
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

      id = R.id.priceRem;
      TextView priceRem = ViewBindings.findChildViewById(rootView, id);
      if (priceRem == null) {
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

      id = R.id.sideRem;
      TextView sideRem = ViewBindings.findChildViewById(rootView, id);
      if (sideRem == null) {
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

      id = R.id.transact_amount;
      TextView transactAmount = ViewBindings.findChildViewById(rootView, id);
      if (transactAmount == null) {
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

      id = R.id.volumeRem;
      TextView volumeRem = ViewBindings.findChildViewById(rootView, id);
      if (volumeRem == null) {
        break missingId;
      }

      // Only reached when none of the twenty-one lookups broke out. The cast assumes the layout's
      // root element is a ConstraintLayout.
      return new TradeHistoryItemNetSimpleBinding((ConstraintLayout) rootView, arrow,
          assetImageFirst, assetImageSecond, groupRem, guidelineV050, id_, linear2, plContainer,
          priceClose, priceOpen, priceRem, reason, reasonDouble, side, sideRem, symbol, timestamp,
          transactAmount, type, volume, volumeRem);
    }
    // Converts the kept int id into its package:type/entry resource name, so the message shows
    // which view is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
