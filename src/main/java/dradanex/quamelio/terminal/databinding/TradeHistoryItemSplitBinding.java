/*
 * Binds the trade_history_item_split layout to typed final fields. inflate builds the layout and
 * calls bind, which finds seven child views by id in a fixed order and passes them, with the root,
 * to the private constructor. The first id that cannot be found ends the lookups with an exception
 * naming it, so a binding is returned only when every view is present.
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

public final class TradeHistoryItemSplitBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind stores it only after casting the given root to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView asset;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final Guideline guidelineH050;

  /**
   * bind names its local copy id_ because the name id is already taken by the int that records the
   * current lookup.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final TextView ratio;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView timestamp;

  /**
   * Private, so only bind creates instances, after all seven views have been found.
   */
  private TradeHistoryItemSplitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView asset,
      @NonNull ImageView assetImageFirst, @NonNull Guideline guidelineH050,
      @NonNull TextView id, @NonNull TextView ratio, @NonNull TextView symbol,
      @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.asset = asset;
    this.assetImageFirst = assetImageFirst;
    this.guidelineH050 = guidelineH050;
    this.id = id;
    this.ratio = ratio;
    this.symbol = symbol;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeHistoryItemSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done manually after inflating, so attachToParent as true requires a non-null
   * parent. The parent otherwise only supplies layout params for the root.
   */
  @NonNull
  public static TradeHistoryItemSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trade_history_item_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if asset resolves but asset_image_first does not, the block is left with id set to
   * R.id.asset_image_first, and the exception reports that resource name.
   */
  @NonNull
  public static TradeHistoryItemSplitBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.asset;
      TextView asset = ViewBindings.findChildViewById(rootView, id);
      if (asset == null) {
        break missingId;
      }

      id = R.id.asset_image_first;
      ImageView assetImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (assetImageFirst == null) {
        break missingId;
      }

      id = R.id.guideline_h050;
      Guideline guidelineH050 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH050 == null) {
        break missingId;
      }

      id = R.id.id;
      TextView id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.ratio;
      TextView ratio = ViewBindings.findChildViewById(rootView, id);
      if (ratio == null) {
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

      // Reached only after all seven lookups succeed. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new TradeHistoryItemSplitBinding((ConstraintLayout) rootView, asset, assetImageFirst,
          guidelineH050, id_, ratio, symbol, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
