/*
 * Gives typed, ready-made access to every view in the order_pending_edit layout, so screen code
 * reads fields instead of repeating ID lookups. inflate expands the layout, optionally adds the
 * result to a parent, and always finishes by calling bind on the new root. bind looks up each
 * child by resource ID in a fixed order. It insists on most of them but accepts six as absent, and
 * it wraps the modify/delete/back row in its own nested ControlsModifyDeleteBackBinding. When a
 * required view is missing, bind throws a NullPointerException that names the first missing
 * resource; otherwise the private constructor stores every reference in a final field that never
 * changes afterwards.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.DateTimeLineView;
import quamelio.terminal.common.ui.NumericLineView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Every field is final, so a binding always describes the one view tree it was built from;
 * inflating again produces a new binding rather than updating this one.
 */
public final class OrderPendingEditBinding implements ViewBinding {
  /**
   * The exact view handed to bind, which getRoot returns. After inflate it is the root element of
   * the inflated layout, not the parent it may have been added to.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final EditText commentEdit;

  @NonNull
  public final TextView commission;

  @NonNull
  public final TextView currentPrice;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final TextView distancePips;

  @NonNull
  public final TextView expireTime;

  /**
   * One of six nullable fields, along with guideline50, main, paramLayout, plContainer and
   * sideLayout. bind stores null here when the inflated layout has no view with this ID, so
   * callers must null-check before use; every other field is guaranteed non-null.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline13;

  @NonNull
  public final Guideline guideline14;

  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final Guideline guideline17;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  /**
   * Filled from the resource ID guideline_50; the field name drops the underscore, so searching
   * the layout XML for "guideline50" will not find it.
   */
  @Nullable
  public final Guideline guideline50;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final TextView iceberg;

  @NonNull
  public final TextView initialVolume;

  @NonNull
  public final ConstraintLayout initialVolumeLine;

  @NonNull
  public final CheckBox iocLimit;

  @NonNull
  public final ConstraintLayout iocLimitImport;

  /**
   * Like the other NumericLineView fields and lineTime, this is a custom view type from the shared
   * UI package rather than a platform widget; bind only casts it and checks that it is present.
   */
  @NonNull
  public final NumericLineView limitPrice;

  @NonNull
  public final TextView limitPriceDetails;

  @NonNull
  public final ConstraintLayout limitPriceImport;

  @NonNull
  public final NumericLineView lineAtPrice;

  @NonNull
  public final NumericLineView lineSlippage;

  @NonNull
  public final NumericLineView lineStopLoss;

  @NonNull
  public final NumericLineView lineTakeProfit;

  @NonNull
  public final DateTimeLineView lineTime;

  @NonNull
  public final NumericLineView lineVisibleVol;

  @NonNull
  public final NumericLineView lineVolume;

  @NonNull
  public final TextView locked;

  /**
   * Nullable like guideline: absent from some layout variants, so it may hold null after bind.
   */
  @Nullable
  public final LinearLayout main;

  /**
   * Holds a nested binding, not a view. Its own root is the child with ID modify_delete_back_line,
   * and the row's inner views are reached through this object's fields rather than looked up here.
   */
  @NonNull
  public final ControlsModifyDeleteBackBinding modifyDeleteBackLine;

  @NonNull
  public final TextView orderCreated;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final ConstraintLayout orderMarginLine;

  @NonNull
  public final TextView orderMarginVolume;

  @NonNull
  public final TextView orderModified;

  @NonNull
  public final TextView orderPrice;

  @NonNull
  public final TextView orderPriceDetails;

  @NonNull
  public final TextView orderPriceLabel;

  @NonNull
  public final TextView orderSlippage;

  @NonNull
  public final ConstraintLayout orderSlippageImport;

  @NonNull
  public final TextView orderSlippageLabel;

  /**
   * Optional in the layout, so it may be null; check before adding children or changing
   * visibility.
   */
  @Nullable
  public final LinearLayout paramLayout;

  /**
   * Optional like paramLayout; null when the current layout variant has no such container.
   */
  @Nullable
  public final LinearLayout plContainer;

  @NonNull
  public final LinearLayout props;

  @NonNull
  public final TextView side;

  /**
   * Optional; unlike side, which is required, this container may be null.
   */
  @Nullable
  public final LinearLayout sideLayout;

  @NonNull
  public final TextView stopLoss;

  @NonNull
  public final TextView symbolDetails;

  @NonNull
  public final TextView takeProfit;

  @NonNull
  public final TextView timeType;

  /**
   * Typed as plain View because bind only checks that the view exists, so only View methods are
   * available here without a cast.
   */
  @NonNull
  public final View topSummary;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView volume;

  @NonNull
  public final TextView volumeLabel;

  /**
   * Arguments are positional and many share a type, such as dozens of TextViews and Guidelines.
   * Swapping two of them here or in bind's call still compiles but wires fields to the wrong
   * widgets, so the parameter order must match the order in bind's return statement exactly.
   */
  private OrderPendingEditBinding(@NonNull View rootView, @NonNull TextView comment,
      @NonNull EditText commentEdit, @NonNull TextView commission, @NonNull TextView currentPrice,
      @NonNull LinearLayout details, @NonNull LinearLayout distanceLayout,
      @NonNull TextView distancePips, @NonNull TextView expireTime, @Nullable Guideline guideline,
      @NonNull Guideline guideline1, @NonNull Guideline guideline10, @NonNull Guideline guideline11,
      @NonNull Guideline guideline12, @NonNull Guideline guideline13, @NonNull Guideline guideline14,
      @NonNull Guideline guideline15, @NonNull Guideline guideline16, @NonNull Guideline guideline17,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull Guideline guideline5, @Nullable Guideline guideline50, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull Guideline guideline8, @NonNull Guideline guideline9,
      @NonNull TextView iceberg, @NonNull TextView initialVolume,
      @NonNull ConstraintLayout initialVolumeLine, @NonNull CheckBox iocLimit,
      @NonNull ConstraintLayout iocLimitImport, @NonNull NumericLineView limitPrice,
      @NonNull TextView limitPriceDetails, @NonNull ConstraintLayout limitPriceImport,
      @NonNull NumericLineView lineAtPrice, @NonNull NumericLineView lineSlippage,
      @NonNull NumericLineView lineStopLoss, @NonNull NumericLineView lineTakeProfit,
      @NonNull DateTimeLineView lineTime, @NonNull NumericLineView lineVisibleVol,
      @NonNull NumericLineView lineVolume, @NonNull TextView locked, @Nullable LinearLayout main,
      @NonNull ControlsModifyDeleteBackBinding modifyDeleteBackLine,
      @NonNull TextView orderCreated, @NonNull TextView orderId,
      @NonNull ConstraintLayout orderMarginLine, @NonNull TextView orderMarginVolume,
      @NonNull TextView orderModified, @NonNull TextView orderPrice,
      @NonNull TextView orderPriceDetails, @NonNull TextView orderPriceLabel,
      @NonNull TextView orderSlippage, @NonNull ConstraintLayout orderSlippageImport,
      @NonNull TextView orderSlippageLabel, @Nullable LinearLayout paramLayout,
      @Nullable LinearLayout plContainer, @NonNull LinearLayout props, @NonNull TextView side,
      @Nullable LinearLayout sideLayout, @NonNull TextView stopLoss,
      @NonNull TextView symbolDetails, @NonNull TextView takeProfit, @NonNull TextView timeType,
      @NonNull View topSummary, @NonNull TextView type, @NonNull TextView volume,
      @NonNull TextView volumeLabel) {
    // Plain assignments with no checks: the non-null guarantees come from bind's lookups, not from
    // this constructor.
    this.rootView = rootView;
    this.comment = comment;
    this.commentEdit = commentEdit;
    this.commission = commission;
    this.currentPrice = currentPrice;
    this.details = details;
    this.distanceLayout = distanceLayout;
    this.distancePips = distancePips;
    this.expireTime = expireTime;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline13 = guideline13;
    this.guideline14 = guideline14;
    this.guideline15 = guideline15;
    this.guideline16 = guideline16;
    this.guideline17 = guideline17;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline50 = guideline50;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.iceberg = iceberg;
    this.initialVolume = initialVolume;
    this.initialVolumeLine = initialVolumeLine;
    this.iocLimit = iocLimit;
    this.iocLimitImport = iocLimitImport;
    this.limitPrice = limitPrice;
    this.limitPriceDetails = limitPriceDetails;
    this.limitPriceImport = limitPriceImport;
    this.lineAtPrice = lineAtPrice;
    this.lineSlippage = lineSlippage;
    this.lineStopLoss = lineStopLoss;
    this.lineTakeProfit = lineTakeProfit;
    this.lineTime = lineTime;
    this.lineVisibleVol = lineVisibleVol;
    this.lineVolume = lineVolume;
    this.locked = locked;
    this.main = main;
    this.modifyDeleteBackLine = modifyDeleteBackLine;
    this.orderCreated = orderCreated;
    this.orderId = orderId;
    this.orderMarginLine = orderMarginLine;
    this.orderMarginVolume = orderMarginVolume;
    this.orderModified = orderModified;
    this.orderPrice = orderPrice;
    this.orderPriceDetails = orderPriceDetails;
    this.orderPriceLabel = orderPriceLabel;
    this.orderSlippage = orderSlippage;
    this.orderSlippageImport = orderSlippageImport;
    this.orderSlippageLabel = orderSlippageLabel;
    this.paramLayout = paramLayout;
    this.plContainer = plContainer;
    this.props = props;
    this.side = side;
    this.sideLayout = sideLayout;
    this.stopLoss = stopLoss;
    this.symbolDetails = symbolDetails;
    this.takeProfit = takeProfit;
    this.timeType = timeType;
    this.topSummary = topSummary;
    this.type = type;
    this.volume = volume;
    this.volumeLabel = volumeLabel;
  }

  /**
   * Returns the view bind received, so after inflate it is the inflated layout root even when
   * attachToParent added it to a parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so LayoutInflater has nothing to resolve the root element's layout_ attributes
   * against and leaves the view unattached; the caller must add it to a container itself.
   */
  @NonNull
  public static OrderPendingEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderPendingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true. With true, LayoutInflater would return the
    // parent instead of the layout root, and bind would then treat the parent as the root. Passing
    // parent still lets the inflater build layout params for the root from the parent's type.
    View root = inflater.inflate(R.layout.order_pending_edit, parent, false);
    // Attaching is done by hand after inflation so the root stays the value passed to bind. When
    // attachToParent is true, parent must be non-null, or addView fails before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing required view throws only after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose descendants carry this layout's IDs, not only one produced by
   * inflate. rootView itself becomes the binding's root, and it is also used to turn a failing ID
   * back into a resource name.
   */
  @NonNull
  public static OrderPendingEditBinding bind(@NonNull View rootView) {
    // Views looked up without a null check are optional in the layout.
    int id;
    // Each failed required lookup breaks out of this labelled block, skipping the return and
    // falling through to the throw below. For example, if commission is absent, id still holds
    // R.id.commission at the break, so the message names the commission resource and no later
    // lookup runs.
    missingId: {
      // Lookups run in this fixed order and stop at the first missing required view. A layout
      // missing several views reports only the earliest one in this sequence, not all of them.
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentEdit;
      EditText commentEdit = ViewBindings.findChildViewById(rootView, id);
      if (commentEdit == null) {
        break missingId;
      }

      id = R.id.commission;
      TextView commission = ViewBindings.findChildViewById(rootView, id);
      if (commission == null) {
        break missingId;
      }

      id = R.id.current_price;
      TextView currentPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.distance_layout;
      LinearLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distance_pips;
      TextView distancePips = ViewBindings.findChildViewById(rootView, id);
      if (distancePips == null) {
        break missingId;
      }

      id = R.id.expire_time;
      TextView expireTime = ViewBindings.findChildViewById(rootView, id);
      if (expireTime == null) {
        break missingId;
      }

      // Optional lookups pass the ID inline and leave id untouched, because a null result here is
      // allowed and never reaches the error message.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = ViewBindings.findChildViewById(rootView, id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.guideline13;
      Guideline guideline13 = ViewBindings.findChildViewById(rootView, id);
      if (guideline13 == null) {
        break missingId;
      }

      // Sits between guideline13 and guideline14 in the sequence, but its position has no effect:
      // it is optional and does not update id.
      Guideline guideline50 = ViewBindings.findChildViewById(rootView, R.id.guideline_50);

      id = R.id.guideline14;
      Guideline guideline14 = ViewBindings.findChildViewById(rootView, id);
      if (guideline14 == null) {
        break missingId;
      }

      id = R.id.guideline15;
      Guideline guideline15 = ViewBindings.findChildViewById(rootView, id);
      if (guideline15 == null) {
        break missingId;
      }

      id = R.id.guideline16;
      Guideline guideline16 = ViewBindings.findChildViewById(rootView, id);
      if (guideline16 == null) {
        break missingId;
      }

      id = R.id.guideline17;
      Guideline guideline17 = ViewBindings.findChildViewById(rootView, id);
      if (guideline17 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.iceberg;
      TextView iceberg = ViewBindings.findChildViewById(rootView, id);
      if (iceberg == null) {
        break missingId;
      }

      id = R.id.initial_volume;
      TextView initialVolume = ViewBindings.findChildViewById(rootView, id);
      if (initialVolume == null) {
        break missingId;
      }

      id = R.id.initial_volume_line;
      ConstraintLayout initialVolumeLine = ViewBindings.findChildViewById(rootView, id);
      if (initialVolumeLine == null) {
        break missingId;
      }

      id = R.id.ioc_limit;
      CheckBox iocLimit = ViewBindings.findChildViewById(rootView, id);
      if (iocLimit == null) {
        break missingId;
      }

      id = R.id.ioc_limit_import;
      ConstraintLayout iocLimitImport = ViewBindings.findChildViewById(rootView, id);
      if (iocLimitImport == null) {
        break missingId;
      }

      id = R.id.limit_price;
      NumericLineView limitPrice = ViewBindings.findChildViewById(rootView, id);
      if (limitPrice == null) {
        break missingId;
      }

      id = R.id.limit_price_details;
      TextView limitPriceDetails = ViewBindings.findChildViewById(rootView, id);
      if (limitPriceDetails == null) {
        break missingId;
      }

      id = R.id.limit_price_import;
      ConstraintLayout limitPriceImport = ViewBindings.findChildViewById(rootView, id);
      if (limitPriceImport == null) {
        break missingId;
      }

      id = R.id.line_at_price;
      NumericLineView lineAtPrice = ViewBindings.findChildViewById(rootView, id);
      if (lineAtPrice == null) {
        break missingId;
      }

      id = R.id.line_slippage;
      NumericLineView lineSlippage = ViewBindings.findChildViewById(rootView, id);
      if (lineSlippage == null) {
        break missingId;
      }

      id = R.id.line_stop_loss;
      NumericLineView lineStopLoss = ViewBindings.findChildViewById(rootView, id);
      if (lineStopLoss == null) {
        break missingId;
      }

      id = R.id.line_take_profit;
      NumericLineView lineTakeProfit = ViewBindings.findChildViewById(rootView, id);
      if (lineTakeProfit == null) {
        break missingId;
      }

      id = R.id.line_time;
      DateTimeLineView lineTime = ViewBindings.findChildViewById(rootView, id);
      if (lineTime == null) {
        break missingId;
      }

      id = R.id.line_visible_vol;
      NumericLineView lineVisibleVol = ViewBindings.findChildViewById(rootView, id);
      if (lineVisibleVol == null) {
        break missingId;
      }

      id = R.id.line_volume;
      NumericLineView lineVolume = ViewBindings.findChildViewById(rootView, id);
      if (lineVolume == null) {
        break missingId;
      }

      id = R.id.locked;
      TextView locked = ViewBindings.findChildViewById(rootView, id);
      if (locked == null) {
        break missingId;
      }

      // Optional; a layout variant without this ID leaves the main field null instead of failing
      // bind.
      LinearLayout main = ViewBindings.findChildViewById(rootView, R.id.main);

      id = R.id.modify_delete_back_line;
      // Found as a plain View because only its presence is checked here. Its typed children come
      // from the nested binding built next.
      View modifyDeleteBackLine = ViewBindings.findChildViewById(rootView, id);
      if (modifyDeleteBackLine == null) {
        break missingId;
      }
      // The found view becomes the root of the nested binding, and that binding, not the raw view,
      // is what the constructor receives for modifyDeleteBackLine.
      ControlsModifyDeleteBackBinding binding_modifyDeleteBackLine = ControlsModifyDeleteBackBinding.bind(modifyDeleteBackLine);

      id = R.id.order_created;
      TextView orderCreated = ViewBindings.findChildViewById(rootView, id);
      if (orderCreated == null) {
        break missingId;
      }

      id = R.id.order_id;
      TextView orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.order_margin_line;
      ConstraintLayout orderMarginLine = ViewBindings.findChildViewById(rootView, id);
      if (orderMarginLine == null) {
        break missingId;
      }

      id = R.id.order_margin_volume;
      TextView orderMarginVolume = ViewBindings.findChildViewById(rootView, id);
      if (orderMarginVolume == null) {
        break missingId;
      }

      id = R.id.order_modified;
      TextView orderModified = ViewBindings.findChildViewById(rootView, id);
      if (orderModified == null) {
        break missingId;
      }

      id = R.id.order_price;
      TextView orderPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderPrice == null) {
        break missingId;
      }

      id = R.id.order_price_details;
      TextView orderPriceDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderPriceDetails == null) {
        break missingId;
      }

      id = R.id.order_price_label;
      TextView orderPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderPriceLabel == null) {
        break missingId;
      }

      id = R.id.order_slippage;
      TextView orderSlippage = ViewBindings.findChildViewById(rootView, id);
      if (orderSlippage == null) {
        break missingId;
      }

      id = R.id.order_slippage_import;
      ConstraintLayout orderSlippageImport = ViewBindings.findChildViewById(rootView, id);
      if (orderSlippageImport == null) {
        break missingId;
      }

      id = R.id.order_slippage_label;
      TextView orderSlippageLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderSlippageLabel == null) {
        break missingId;
      }

      // Optional along with plContainer below; both may be passed to the constructor as null.
      LinearLayout paramLayout = ViewBindings.findChildViewById(rootView, R.id.param_layout);

      LinearLayout plContainer = ViewBindings.findChildViewById(rootView, R.id.pl_container);

      id = R.id.props;
      LinearLayout props = ViewBindings.findChildViewById(rootView, id);
      if (props == null) {
        break missingId;
      }

      id = R.id.side;
      TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
        break missingId;
      }

      // Optional, while the side text view above it is required and already checked.
      LinearLayout sideLayout = ViewBindings.findChildViewById(rootView, R.id.side_layout);

      id = R.id.stop_loss;
      TextView stopLoss = ViewBindings.findChildViewById(rootView, id);
      if (stopLoss == null) {
        break missingId;
      }

      id = R.id.symbol_details;
      TextView symbolDetails = ViewBindings.findChildViewById(rootView, id);
      if (symbolDetails == null) {
        break missingId;
      }

      id = R.id.take_profit;
      TextView takeProfit = ViewBindings.findChildViewById(rootView, id);
      if (takeProfit == null) {
        break missingId;
      }

      id = R.id.time_type;
      TextView timeType = ViewBindings.findChildViewById(rootView, id);
      if (timeType == null) {
        break missingId;
      }

      id = R.id.top_summary;
      // Only presence is required, so any view type with this ID satisfies bind.
      View topSummary = ViewBindings.findChildViewById(rootView, id);
      if (topSummary == null) {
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

      id = R.id.volume_label;
      TextView volumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (volumeLabel == null) {
        break missingId;
      }

      // Reached only when every required lookup has succeeded. The six optional references may
      // still be null here, and argument order must follow the constructor's parameter list.
      return new OrderPendingEditBinding(rootView, comment, commentEdit, commission, currentPrice,
          details, distanceLayout, distancePips, expireTime, guideline, guideline1, guideline10,
          guideline11, guideline12, guideline13, guideline14, guideline15, guideline16, guideline17,
          guideline2, guideline3, guideline4, guideline5, guideline50, guideline6, guideline7,
          guideline8, guideline9, iceberg, initialVolume, initialVolumeLine, iocLimit,
          iocLimitImport, limitPrice, limitPriceDetails, limitPriceImport, lineAtPrice,
          lineSlippage, lineStopLoss, lineTakeProfit, lineTime, lineVisibleVol, lineVolume, locked,
          main, binding_modifyDeleteBackLine, orderCreated, orderId, orderMarginLine,
          orderMarginVolume, orderModified, orderPrice, orderPriceDetails, orderPriceLabel,
          orderSlippage, orderSlippageImport, orderSlippageLabel, paramLayout, plContainer, props,
          side, sideLayout, stopLoss, symbolDetails, takeProfit, timeType, topSummary, type, volume,
          volumeLabel);
    }
    // Reached only through a break. getResourceName turns the numeric ID left in id into its
    // package-qualified resource name, so the message names the view instead of showing a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a mismatched layout fail once, at bind time, with the missing ID named,
    // instead of leaving a null in a non-null field to fail later at some unrelated use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
