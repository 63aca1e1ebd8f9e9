/*
 * Binds the views of the new_order_market_depth_item layout resource to typed final fields. Each
 * inflate overload inflates that layout and passes its root to bind. bind looks up each id in turn
 * and throws NullPointerException naming the first one it cannot find. No view here is optional,
 * so every field of a returned instance is non-null. The root must be a ConstraintLayout, and
 * getRoot returns that same view.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.trading.utils.HistogramFill;
import quamelio.terminal.common.ui.TintableImageView;

public final class NewOrderMarketDepthItemBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; getRoot returns it, and it is not looked up
   * by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buyContainer;

  @NonNull
  public final HistogramFill buyHistogram;

  @NonNull
  public final Guideline guideline050h;

  @NonNull
  public final TintableImageView icBuy;

  @NonNull
  public final TintableImageView icSell;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final Guideline leftGuideLine2;

  @NonNull
  public final LinearLayout lineBuy;

  @NonNull
  public final ConstraintLayout lineSell;

  @NonNull
  public final Guideline rightGuideLine2;

  @NonNull
  public final ConstraintLayout sellContainer;

  @NonNull
  public final HistogramFill sellHistogram;

  /**
   * Reachable only from bind, so each argument has already passed its null check; the constructor
   * only stores the references.
   */
  private NewOrderMarketDepthItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buyContainer, @NonNull HistogramFill buyHistogram,
      @NonNull Guideline guideline050h, @NonNull TintableImageView icBuy,
      @NonNull TintableImageView icSell, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull TextView label4, @NonNull Guideline leftGuideLine2,
      @NonNull LinearLayout lineBuy, @NonNull ConstraintLayout lineSell,
      @NonNull Guideline rightGuideLine2, @NonNull ConstraintLayout sellContainer,
      @NonNull HistogramFill sellHistogram) {
    this.rootView = rootView;
    this.buyContainer = buyContainer;
    this.buyHistogram = buyHistogram;
    this.guideline050h = guideline050h;
    this.icBuy = icBuy;
    this.icSell = icSell;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.leftGuideLine2 = leftGuideLine2;
    this.lineBuy = lineBuy;
    this.lineSell = lineSell;
    this.rightGuideLine2 = rightGuideLine2;
    this.sellContainer = sellContainer;
    this.sellHistogram = sellHistogram;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewOrderMarketDepthItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root gets no layout params
    // from a container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderMarketDepthItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the item's own root rather than parent, which is
    // the view bind needs. A given parent only supplies layout params. Attaching happens through
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.new_order_market_depth_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewOrderMarketDepthItemBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the code after this labeled block and skips the return, so a
    // binding is built only when all of these views exist.
    missingId: {
      // id is assigned before each lookup so the failing id survives a break. For example, if
      // label_3 is missing, id equals R.id.label_3 when the block exits, and the message names
      // label_3.
      id = R.id.buyContainer;
      ConstraintLayout buyContainer = ViewBindings.findChildViewById(rootView, id);
      if (buyContainer == null) {
        break missingId;
      }

      id = R.id.buyHistogram;
      HistogramFill buyHistogram = ViewBindings.findChildViewById(rootView, id);
      if (buyHistogram == null) {
        break missingId;
      }

      // Guideline is an ordinary View in the hierarchy, so it is found and null-checked the same
      // way as the other views.
      id = R.id.guideline_050h;
      Guideline guideline050h = ViewBindings.findChildViewById(rootView, id);
      if (guideline050h == null) {
        break missingId;
      }

      id = R.id.ic_buy;
      TintableImageView icBuy = ViewBindings.findChildViewById(rootView, id);
      if (icBuy == null) {
        break missingId;
      }

      id = R.id.ic_sell;
      TintableImageView icSell = ViewBindings.findChildViewById(rootView, id);
      if (icSell == null) {
        break missingId;
      }

      id = R.id.label_1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label_2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label_3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label_4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.leftGuideLine2;
      Guideline leftGuideLine2 = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideLine2 == null) {
        break missingId;
      }

      id = R.id.line_buy;
      LinearLayout lineBuy = ViewBindings.findChildViewById(rootView, id);
      if (lineBuy == null) {
        break missingId;
      }

      id = R.id.line_sell;
      ConstraintLayout lineSell = ViewBindings.findChildViewById(rootView, id);
      if (lineSell == null) {
        break missingId;
      }

      id = R.id.rightGuideLine2;
      Guideline rightGuideLine2 = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideLine2 == null) {
        break missingId;
      }

      id = R.id.sellContainer;
      ConstraintLayout sellContainer = ViewBindings.findChildViewById(rootView, id);
      if (sellContainer == null) {
        break missingId;
      }

      id = R.id.sellHistogram;
      HistogramFill sellHistogram = ViewBindings.findChildViewById(rootView, id);
      if (sellHistogram == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed; any other root type
      // throws ClassCastException here.
      return new NewOrderMarketDepthItemBinding((ConstraintLayout) rootView, buyContainer,
          buyHistogram, guideline050h, icBuy, icSell, label1, label2, label3, label4,
          leftGuideLine2, lineBuy, lineSell, rightGuideLine2, sellContainer, sellHistogram);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
