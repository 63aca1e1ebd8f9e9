/*
 * Gives typed access to the views of one transfer row in the trade history: a ConstraintLayout
 * root with an asset image, an inner ConstraintLayout for the amount, a Guideline and four text
 * fields. inflate produces the row and hands its root to bind, which finds each child in
 * declaration order and either builds the instance or throws naming the first missing id. The
 * binding holds only final references to those views.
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

public final class TradeHistoryItemTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final ConstraintLayout constraintLayoutAmount;

  /**
   * A Guideline draws nothing and only positions other views, yet bind still treats it as
   * required, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline50;

  @NonNull
  public final TextView id;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView transactAmount;

  @NonNull
  public final TextView transactCurrency;

  private TradeHistoryItemTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView assetImageFirst, @NonNull ConstraintLayout constraintLayoutAmount,
      @NonNull Guideline guideline50, @NonNull TextView id, @NonNull TextView symbol,
      @NonNull TextView timestamp, @NonNull TextView transactAmount,
      @NonNull TextView transactCurrency) {
    this.rootView = rootView;
    this.assetImageFirst = assetImageFirst;
    this.constraintLayoutAmount = constraintLayoutAmount;
    this.guideline50 = guideline50;
    this.id = id;
    this.symbol = symbol;
    this.timestamp = timestamp;
    this.transactAmount = transactAmount;
    this.transactCurrency = transactCurrency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeHistoryItemTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradeHistoryItemTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so layout parameters come from parent while the
    // returned view is the row root; addView below performs the attach when asked.
    View root = inflater.inflate(R.layout.trade_history_item_transfer, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeHistoryItemTransferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks here with id naming the view that failed; the asset image is checked
    // first, so a layout missing both it and the currency field reports the image.
    missingId: {
      id = R.id.asset_image_first;
      ImageView assetImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (assetImageFirst == null) {
        break missingId;
      }

      id = R.id.constraintLayout_amount;
      ConstraintLayout constraintLayoutAmount = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutAmount == null) {
        break missingId;
      }

      id = R.id.guideline_50;
      Guideline guideline50 = ViewBindings.findChildViewById(rootView, id);
      if (guideline50 == null) {
        break missingId;
      }

      id = R.id.id;
      // id_ avoids clashing with the int id that tracks the current lookup.
      TextView id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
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

      id = R.id.transact_currency;
      TextView transactCurrency = ViewBindings.findChildViewById(rootView, id);
      if (transactCurrency == null) {
        break missingId;
      }

      // Reached only when all eight children were found; the root must be a ConstraintLayout or
      // this cast throws.
      return new TradeHistoryItemTransferBinding((ConstraintLayout) rootView, assetImageFirst,
          constraintLayoutAmount, guideline50, id_, symbol, timestamp, transactAmount,
          transactCurrency);
    }
    // The failing id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
