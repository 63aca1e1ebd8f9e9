/*
 * Binds the f_strategy_ota_new layout to typed references for its button, two price views, error
 * and order containers, per-order headers and indicators, full and mini footers, and the labels
 * and values shown in those footers. Both inflate overloads end in bind. It walks 28 required
 * child IDs in a fixed sequence, wraps order_first and order_second in their own binding classes,
 * and only then calls the private constructor. Any absent child stops the walk and raises a
 * NullPointerException naming that ID, so a built binding never holds a null field. getRoot
 * exposes the root, which must itself be a ConstraintLayout.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.AdjustableTextView;

/**
 * Holds 28 public view or nested-binding references plus the private root. All are final, so the
 * binding keeps seeing the views found at bind time.
 */
public final class FStrategyOtaNewBinding implements ViewBinding {
  /**
   * bind casts the view it was given to this type, so the layout's outermost element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPlace;

  /**
   * Because this is typed as AdjustableTextView, the view under buy_price must be that class or a
   * subclass. A plain TextView there fails the cast in bind rather than producing the missing-view
   * message.
   */
  @NonNull
  public final AdjustableTextView buyPrice;

  @NonNull
  public final LinearLayout containerError;

  @NonNull
  public final ConstraintLayout containerOrder;

  @NonNull
  public final LinearLayout containerOrderSecond;

  @NonNull
  public final LinearLayout footerFirst;

  @NonNull
  public final ConstraintLayout footerMiniFirstOrder;

  @NonNull
  public final ConstraintLayout footerMiniSecondOrder;

  @NonNull
  public final LinearLayout footerSecond;

  @NonNull
  public final ConstraintLayout headerFirstOrder;

  /**
   * The backing ID is headerIndicator_order_first, in mixed case, so adding underscores to this
   * field name does not give back the resource ID.
   */
  @NonNull
  public final ImageView headerIndicatorOrderFirst;

  @NonNull
  public final ImageView headerIndicatorOrderSecond;

  @NonNull
  public final ConstraintLayout headerSecondOrder;

  @NonNull
  public final LinearLayout llPriceBuySell;

  /**
   * This is a nested binding of the included order_first view, not a View; its children are
   * reached through the fields of FrameOtaOrderFirstBinding.
   */
  @NonNull
  public final FrameOtaOrderFirstBinding orderFirst;

  /**
   * It is built by FrameOtaOrderSecondBinding.bind, a different class from the one orderFirst
   * uses, so the two order bindings are not interchangeable in code.
   */
  @NonNull
  public final FrameOtaOrderSecondBinding orderSecond;

  @NonNull
  public final AdjustableTextView sellPrice;

  @NonNull
  public final TextView tvLabelOrderFirst;

  @NonNull
  public final TextView tvLabelOrderPriceMiniFirst;

  @NonNull
  public final TextView tvLabelOrderPriceMiniSecond;

  @NonNull
  public final TextView tvLabelOrderSecond;

  @NonNull
  public final TextView tvLabelOrderVolumeMiniFirst;

  @NonNull
  public final TextView tvLabelOrderVolumeMiniSecond;

  @NonNull
  public final TextView tvMessageError;

  @NonNull
  public final TextView valueOrderSideMiniFirst;

  @NonNull
  public final TextView valueOrderSideMiniSecond;

  @NonNull
  public final TextView valueOrderTypeMiniFirst;

  @NonNull
  public final TextView valueOrderTypeMiniSecond;

  /**
   * Only bind calls this, passing locals that each passed a null check, in the same order as the
   * fields are declared.
   */
  private FStrategyOtaNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPlace, @NonNull AdjustableTextView buyPrice,
      @NonNull LinearLayout containerError, @NonNull ConstraintLayout containerOrder,
      @NonNull LinearLayout containerOrderSecond, @NonNull LinearLayout footerFirst,
      @NonNull ConstraintLayout footerMiniFirstOrder,
      @NonNull ConstraintLayout footerMiniSecondOrder, @NonNull LinearLayout footerSecond,
      @NonNull ConstraintLayout headerFirstOrder, @NonNull ImageView headerIndicatorOrderFirst,
      @NonNull ImageView headerIndicatorOrderSecond, @NonNull ConstraintLayout headerSecondOrder,
      @NonNull LinearLayout llPriceBuySell, @NonNull FrameOtaOrderFirstBinding orderFirst,
      @NonNull FrameOtaOrderSecondBinding orderSecond, @NonNull AdjustableTextView sellPrice,
      @NonNull TextView tvLabelOrderFirst, @NonNull TextView tvLabelOrderPriceMiniFirst,
      @NonNull TextView tvLabelOrderPriceMiniSecond, @NonNull TextView tvLabelOrderSecond,
      @NonNull TextView tvLabelOrderVolumeMiniFirst, @NonNull TextView tvLabelOrderVolumeMiniSecond,
      @NonNull TextView tvMessageError, @NonNull TextView valueOrderSideMiniFirst,
      @NonNull TextView valueOrderSideMiniSecond, @NonNull TextView valueOrderTypeMiniFirst,
      @NonNull TextView valueOrderTypeMiniSecond) {
    this.rootView = rootView;
    this.btnPlace = btnPlace;
    this.buyPrice = buyPrice;
    this.containerError = containerError;
    this.containerOrder = containerOrder;
    this.containerOrderSecond = containerOrderSecond;
    this.footerFirst = footerFirst;
    this.footerMiniFirstOrder = footerMiniFirstOrder;
    this.footerMiniSecondOrder = footerMiniSecondOrder;
    this.footerSecond = footerSecond;
    this.headerFirstOrder = headerFirstOrder;
    this.headerIndicatorOrderFirst = headerIndicatorOrderFirst;
    this.headerIndicatorOrderSecond = headerIndicatorOrderSecond;
    this.headerSecondOrder = headerSecondOrder;
    this.llPriceBuySell = llPriceBuySell;
    this.orderFirst = orderFirst;
    this.orderSecond = orderSecond;
    this.sellPrice = sellPrice;
    this.tvLabelOrderFirst = tvLabelOrderFirst;
    this.tvLabelOrderPriceMiniFirst = tvLabelOrderPriceMiniFirst;
    this.tvLabelOrderPriceMiniSecond = tvLabelOrderPriceMiniSecond;
    this.tvLabelOrderSecond = tvLabelOrderSecond;
    this.tvLabelOrderVolumeMiniFirst = tvLabelOrderVolumeMiniFirst;
    this.tvLabelOrderVolumeMiniSecond = tvLabelOrderVolumeMiniSecond;
    this.tvMessageError = tvMessageError;
    this.valueOrderSideMiniFirst = valueOrderSideMiniFirst;
    this.valueOrderSideMiniSecond = valueOrderSideMiniSecond;
    this.valueOrderTypeMiniFirst = valueOrderTypeMiniFirst;
    this.valueOrderTypeMiniSecond = valueOrderTypeMiniSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FStrategyOtaNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FStrategyOtaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams. Attachment is handled below so that the View handed to
    // bind is always the new root rather than parent.
    View root = inflater.inflate(R.layout.f_strategy_ota_new, parent, false);
    // Passing attachToParent true with a null parent fails at addView, so callers who want
    // attachment must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FStrategyOtaNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from any check below skips the return and lands at the error path after the block,
    // with id still set to the ID that failed.
    missingId: {
      id = R.id.btn_place;
      // Lookups search only the children of rootView and their descendants. If rootView is not a
      // ViewGroup, every lookup returns null, so this first check fails and btn_place is reported.
      AppCompatButton btnPlace = ViewBindings.findChildViewById(rootView, id);
      if (btnPlace == null) {
        break missingId;
      }

      id = R.id.buy_price;
      AdjustableTextView buyPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyPrice == null) {
        break missingId;
      }

      id = R.id.container_error;
      LinearLayout containerError = ViewBindings.findChildViewById(rootView, id);
      if (containerError == null) {
        break missingId;
      }

      id = R.id.container_order;
      ConstraintLayout containerOrder = ViewBindings.findChildViewById(rootView, id);
      if (containerOrder == null) {
        break missingId;
      }

      id = R.id.container_order_second;
      LinearLayout containerOrderSecond = ViewBindings.findChildViewById(rootView, id);
      if (containerOrderSecond == null) {
        break missingId;
      }

      id = R.id.footer_first;
      LinearLayout footerFirst = ViewBindings.findChildViewById(rootView, id);
      if (footerFirst == null) {
        break missingId;
      }

      id = R.id.footer_mini_first_order;
      ConstraintLayout footerMiniFirstOrder = ViewBindings.findChildViewById(rootView, id);
      if (footerMiniFirstOrder == null) {
        break missingId;
      }

      id = R.id.footer_mini_second_order;
      ConstraintLayout footerMiniSecondOrder = ViewBindings.findChildViewById(rootView, id);
      if (footerMiniSecondOrder == null) {
        break missingId;
      }

      id = R.id.footer_second;
      LinearLayout footerSecond = ViewBindings.findChildViewById(rootView, id);
      if (footerSecond == null) {
        break missingId;
      }

      id = R.id.header_first_order;
      ConstraintLayout headerFirstOrder = ViewBindings.findChildViewById(rootView, id);
      if (headerFirstOrder == null) {
        break missingId;
      }

      id = R.id.headerIndicator_order_first;
      ImageView headerIndicatorOrderFirst = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorOrderFirst == null) {
        break missingId;
      }

      id = R.id.headerIndicator_order_second;
      ImageView headerIndicatorOrderSecond = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorOrderSecond == null) {
        break missingId;
      }

      id = R.id.header_second_order;
      ConstraintLayout headerSecondOrder = ViewBindings.findChildViewById(rootView, id);
      if (headerSecondOrder == null) {
        break missingId;
      }

      id = R.id.ll_price_buy_sell;
      LinearLayout llPriceBuySell = ViewBindings.findChildViewById(rootView, id);
      if (llPriceBuySell == null) {
        break missingId;
      }

      id = R.id.order_first;
      // This is fetched as a plain View, since the check only needs to know it exists; the typed
      // wrapper is built after the null test passes.
      View orderFirst = ViewBindings.findChildViewById(rootView, id);
      if (orderFirst == null) {
        break missingId;
      }
      // The found child, not rootView, is passed as the root of the nested binding.
      FrameOtaOrderFirstBinding binding_orderFirst = FrameOtaOrderFirstBinding.bind(orderFirst);

      id = R.id.order_second;
      View orderSecond = ViewBindings.findChildViewById(rootView, id);
      if (orderSecond == null) {
        break missingId;
      }
      // This follows the same pattern as order_first. A failure here is reported as order_second,
      // and every earlier ID in the sequence has already been found.
      FrameOtaOrderSecondBinding binding_orderSecond = FrameOtaOrderSecondBinding.bind(orderSecond);

      id = R.id.sell_price;
      // Checks run in alphabetical order of field name, which is why sellPrice comes after
      // orderSecond. That order decides which ID the error names when several are missing.
      AdjustableTextView sellPrice = ViewBindings.findChildViewById(rootView, id);
      if (sellPrice == null) {
        break missingId;
      }

      id = R.id.tv_label_order_first;
      TextView tvLabelOrderFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOrderFirst == null) {
        break missingId;
      }

      id = R.id.tv_label_order_price_mini_first;
      TextView tvLabelOrderPriceMiniFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOrderPriceMiniFirst == null) {
        break missingId;
      }

      id = R.id.tv_label_order_price_mini_second;
      TextView tvLabelOrderPriceMiniSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOrderPriceMiniSecond == null) {
        break missingId;
      }

      id = R.id.tv_label_order_second;
      TextView tvLabelOrderSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOrderSecond == null) {
        break missingId;
      }

      id = R.id.tv_label_order_volume_mini_first;
      TextView tvLabelOrderVolumeMiniFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOrderVolumeMiniFirst == null) {
        break missingId;
      }

      id = R.id.tv_label_order_volume_mini_second;
      TextView tvLabelOrderVolumeMiniSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOrderVolumeMiniSecond == null) {
        break missingId;
      }

      id = R.id.tv_message_error;
      TextView tvMessageError = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageError == null) {
        break missingId;
      }

      id = R.id.value_order_side_mini_first;
      TextView valueOrderSideMiniFirst = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderSideMiniFirst == null) {
        break missingId;
      }

      id = R.id.value_order_side_mini_second;
      TextView valueOrderSideMiniSecond = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderSideMiniSecond == null) {
        break missingId;
      }

      id = R.id.value_order_type_mini_first;
      TextView valueOrderTypeMiniFirst = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderTypeMiniFirst == null) {
        break missingId;
      }

      id = R.id.value_order_type_mini_second;
      // This is the last of the 28 checks; passing it means every constructor argument is
      // non-null.
      TextView valueOrderTypeMiniSecond = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderTypeMiniSecond == null) {
        break missingId;
      }

      // The root cast is not covered by the lookups above, so a root that is not a
      // ConstraintLayout throws ClassCastException here even when every child exists.
      return new FStrategyOtaNewBinding((ConstraintLayout) rootView, btnPlace, buyPrice,
          containerError, containerOrder, containerOrderSecond, footerFirst, footerMiniFirstOrder,
          footerMiniSecondOrder, footerSecond, headerFirstOrder, headerIndicatorOrderFirst,
          headerIndicatorOrderSecond, headerSecondOrder, llPriceBuySell, binding_orderFirst,
          binding_orderSecond, sellPrice, tvLabelOrderFirst, tvLabelOrderPriceMiniFirst,
          tvLabelOrderPriceMiniSecond, tvLabelOrderSecond, tvLabelOrderVolumeMiniFirst,
          tvLabelOrderVolumeMiniSecond, tvMessageError, valueOrderSideMiniFirst,
          valueOrderSideMiniSecond, valueOrderTypeMiniFirst, valueOrderTypeMiniSecond);
    }
    // getResourceName yields package:type/entry. For example, a layout lacking both footer_first
    // and tv_message_error reports a name ending in id/footer_first, the earlier check.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException even though nothing null was
    // dereferenced, so callers handling a broken layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
