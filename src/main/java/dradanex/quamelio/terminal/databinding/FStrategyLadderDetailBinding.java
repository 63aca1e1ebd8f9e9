/*
 * Holds typed references to the 33 child views of the f_strategy_ladder_detail layout, plus its
 * ConstraintLayout root. Both inflate overloads inflate the layout and hand the result to bind.
 * bind looks up every id in one fixed order and stops at the first view that is absent. It then
 * throws a NullPointerException carrying that id's resource name. Otherwise it passes all the
 * views to the private constructor, so a returned instance never has a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.button.MaterialButton;

import dradanex.quamelio.terminal.R;

/**
 * Only bind creates instances, because the constructor is private. Every public field is final and
 * is assigned once there.
 */
public final class FStrategyLadderDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two MaterialButtons are the first ids bind checks. A layout missing either button
   * therefore fails before any other lookup runs.
   */
  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnDelete;

  /**
   * bind treats each of the five LinearLayout containers as required. Each one must exist in the
   * layout even when it is meant to be hidden, or binding throws.
   */
  @NonNull
  public final LinearLayout containerError;

  @NonNull
  public final LinearLayout containerListOrders;

  @NonNull
  public final LinearLayout containerStaticWarning;

  @NonNull
  public final LinearLayout containerTotalInformation;

  @NonNull
  public final LinearLayout containerWarning;

  @NonNull
  public final ImageView currencyLogoFirst;

  @NonNull
  public final ImageView currencyLogoSecond;

  /**
   * Field names follow the layout ids with the underscore dropped and the next letter capitalized:
   * expansionLayout_list becomes expansionLayoutList. ExpansionLayout comes from the
   * expansionpanel library.
   */
  @NonNull
  public final ExpansionLayout expansionLayoutList;

  @NonNull
  public final ExpansionLayout expansionLayoutTotal;

  @NonNull
  public final ImageView headerIndicatorList;

  @NonNull
  public final ImageView headerIndicatorTotal;

  /**
   * This is the only RecyclerView. Nothing in this class sets its adapter or layout manager, so
   * the caller has to configure them.
   */
  @NonNull
  public final RecyclerView recycler;

  /**
   * The title and value fields match by suffix in seven pairs: Expiration, NumberOfOrder,
   * OrderSide, OrderType, Price, Symbol and TotalVolume. bind looks up all seven titles before any
   * value.
   */
  @NonNull
  public final TextView titleExpiration;

  @NonNull
  public final TextView titleNumberOfOrder;

  @NonNull
  public final TextView titleOrderSide;

  @NonNull
  public final TextView titleOrderType;

  @NonNull
  public final TextView titlePrice;

  @NonNull
  public final TextView titleSymbol;

  @NonNull
  public final TextView titleTotalVolume;

  @NonNull
  public final TextView tvLabelList;

  @NonNull
  public final TextView tvLabelTotal;

  /**
   * The error, static-warning and warning TextViews are separate from the matching containers
   * above. Each is looked up under its own id, in the tv_message_* group.
   */
  @NonNull
  public final TextView tvMessageError;

  @NonNull
  public final TextView tvMessageStaticWarning;

  @NonNull
  public final TextView tvMessageWarning;

  @NonNull
  public final TextView valueExpiration;

  @NonNull
  public final TextView valueNumberOfOrder;

  @NonNull
  public final TextView valueOrderSide;

  @NonNull
  public final TextView valueOrderType;

  @NonNull
  public final TextView valuePrice;

  @NonNull
  public final TextView valueSymbol;

  @NonNull
  public final TextView valueTotalVolume;

  /**
   * The parameters follow the same order as the lookups in bind. Most of them share the type
   * TextView, so two arguments swapped at the constructor call in bind would still compile. The
   * fields would then silently refer to the wrong views.
   */
  private FStrategyLadderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnDelete,
      @NonNull LinearLayout containerError, @NonNull LinearLayout containerListOrders,
      @NonNull LinearLayout containerStaticWarning,
      @NonNull LinearLayout containerTotalInformation, @NonNull LinearLayout containerWarning,
      @NonNull ImageView currencyLogoFirst, @NonNull ImageView currencyLogoSecond,
      @NonNull ExpansionLayout expansionLayoutList, @NonNull ExpansionLayout expansionLayoutTotal,
      @NonNull ImageView headerIndicatorList, @NonNull ImageView headerIndicatorTotal,
      @NonNull RecyclerView recycler, @NonNull TextView titleExpiration,
      @NonNull TextView titleNumberOfOrder, @NonNull TextView titleOrderSide,
      @NonNull TextView titleOrderType, @NonNull TextView titlePrice, @NonNull TextView titleSymbol,
      @NonNull TextView titleTotalVolume, @NonNull TextView tvLabelList,
      @NonNull TextView tvLabelTotal, @NonNull TextView tvMessageError,
      @NonNull TextView tvMessageStaticWarning, @NonNull TextView tvMessageWarning,
      @NonNull TextView valueExpiration, @NonNull TextView valueNumberOfOrder,
      @NonNull TextView valueOrderSide, @NonNull TextView valueOrderType,
      @NonNull TextView valuePrice, @NonNull TextView valueSymbol,
      @NonNull TextView valueTotalVolume) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnDelete = btnDelete;
    this.containerError = containerError;
    this.containerListOrders = containerListOrders;
    this.containerStaticWarning = containerStaticWarning;
    this.containerTotalInformation = containerTotalInformation;
    this.containerWarning = containerWarning;
    this.currencyLogoFirst = currencyLogoFirst;
    this.currencyLogoSecond = currencyLogoSecond;
    this.expansionLayoutList = expansionLayoutList;
    this.expansionLayoutTotal = expansionLayoutTotal;
    this.headerIndicatorList = headerIndicatorList;
    this.headerIndicatorTotal = headerIndicatorTotal;
    this.recycler = recycler;
    this.titleExpiration = titleExpiration;
    this.titleNumberOfOrder = titleNumberOfOrder;
    this.titleOrderSide = titleOrderSide;
    this.titleOrderType = titleOrderType;
    this.titlePrice = titlePrice;
    this.titleSymbol = titleSymbol;
    this.titleTotalVolume = titleTotalVolume;
    this.tvLabelList = tvLabelList;
    this.tvLabelTotal = tvLabelTotal;
    this.tvMessageError = tvMessageError;
    this.tvMessageStaticWarning = tvMessageStaticWarning;
    this.tvMessageWarning = tvMessageWarning;
    this.valueExpiration = valueExpiration;
    this.valueNumberOfOrder = valueNumberOfOrder;
    this.valueOrderSide = valueOrderSide;
    this.valueOrderType = valueOrderType;
    this.valuePrice = valuePrice;
    this.valueSymbol = valueSymbol;
    this.valueTotalVolume = valueTotalVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FStrategyLadderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so the root gets no layout params from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FStrategyLadderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. When attachToParent is true, parent must be
    // non-null, because addView is then called on it directly.
    View root = inflater.inflate(R.layout.f_strategy_ladder_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FStrategyLadderDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookups run in alphabetical order of the ids. Only the first absent id is reported.
      // For example, if btn_delete and recycler are both missing, the message names btn_delete,
      // and recycler is never looked up.
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.container_error;
      LinearLayout containerError = ViewBindings.findChildViewById(rootView, id);
      if (containerError == null) {
        break missingId;
      }

      id = R.id.container_list_orders;
      LinearLayout containerListOrders = ViewBindings.findChildViewById(rootView, id);
      if (containerListOrders == null) {
        break missingId;
      }

      id = R.id.container_static_warning;
      LinearLayout containerStaticWarning = ViewBindings.findChildViewById(rootView, id);
      if (containerStaticWarning == null) {
        break missingId;
      }

      id = R.id.container_total_information;
      LinearLayout containerTotalInformation = ViewBindings.findChildViewById(rootView, id);
      if (containerTotalInformation == null) {
        break missingId;
      }

      id = R.id.container_warning;
      LinearLayout containerWarning = ViewBindings.findChildViewById(rootView, id);
      if (containerWarning == null) {
        break missingId;
      }

      // The id currencyLogo_first mixes camel case with an underscore. The field name drops the
      // underscore and keeps the capital letters, giving currencyLogoFirst.
      id = R.id.currencyLogo_first;
      ImageView currencyLogoFirst = ViewBindings.findChildViewById(rootView, id);
      if (currencyLogoFirst == null) {
        break missingId;
      }

      id = R.id.currencyLogo_second;
      ImageView currencyLogoSecond = ViewBindings.findChildViewById(rootView, id);
      if (currencyLogoSecond == null) {
        break missingId;
      }

      id = R.id.expansionLayout_list;
      // findChildViewById is generic, and the declared type of the variable drives the cast. A
      // view with this id that is not an ExpansionLayout throws ClassCastException instead of
      // reaching the null check.
      ExpansionLayout expansionLayoutList = ViewBindings.findChildViewById(rootView, id);
      if (expansionLayoutList == null) {
        break missingId;
      }

      id = R.id.expansionLayout_total;
      ExpansionLayout expansionLayoutTotal = ViewBindings.findChildViewById(rootView, id);
      if (expansionLayoutTotal == null) {
        break missingId;
      }

      id = R.id.headerIndicator_list;
      ImageView headerIndicatorList = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorList == null) {
        break missingId;
      }

      id = R.id.headerIndicator_total;
      ImageView headerIndicatorTotal = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorTotal == null) {
        break missingId;
      }

      id = R.id.recycler;
      // A null here means no child with this id was found under rootView. That is reported the
      // same way as a missing TextView or button.
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title_expiration;
      TextView titleExpiration = ViewBindings.findChildViewById(rootView, id);
      if (titleExpiration == null) {
        break missingId;
      }

      id = R.id.title_number_of_order;
      TextView titleNumberOfOrder = ViewBindings.findChildViewById(rootView, id);
      if (titleNumberOfOrder == null) {
        break missingId;
      }

      id = R.id.title_order_side;
      TextView titleOrderSide = ViewBindings.findChildViewById(rootView, id);
      if (titleOrderSide == null) {
        break missingId;
      }

      id = R.id.title_order_type;
      TextView titleOrderType = ViewBindings.findChildViewById(rootView, id);
      if (titleOrderType == null) {
        break missingId;
      }

      id = R.id.title_price;
      TextView titlePrice = ViewBindings.findChildViewById(rootView, id);
      if (titlePrice == null) {
        break missingId;
      }

      id = R.id.title_symbol;
      TextView titleSymbol = ViewBindings.findChildViewById(rootView, id);
      if (titleSymbol == null) {
        break missingId;
      }

      id = R.id.title_total_volume;
      TextView titleTotalVolume = ViewBindings.findChildViewById(rootView, id);
      if (titleTotalVolume == null) {
        break missingId;
      }

      id = R.id.tv_label_list;
      TextView tvLabelList = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelList == null) {
        break missingId;
      }

      id = R.id.tv_label_total;
      TextView tvLabelTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTotal == null) {
        break missingId;
      }

      id = R.id.tv_message_error;
      TextView tvMessageError = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageError == null) {
        break missingId;
      }

      id = R.id.tv_message_static_warning;
      TextView tvMessageStaticWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageStaticWarning == null) {
        break missingId;
      }

      id = R.id.tv_message_warning;
      TextView tvMessageWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageWarning == null) {
        break missingId;
      }

      id = R.id.value_expiration;
      TextView valueExpiration = ViewBindings.findChildViewById(rootView, id);
      if (valueExpiration == null) {
        break missingId;
      }

      id = R.id.value_number_of_order;
      TextView valueNumberOfOrder = ViewBindings.findChildViewById(rootView, id);
      if (valueNumberOfOrder == null) {
        break missingId;
      }

      id = R.id.value_order_side;
      TextView valueOrderSide = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderSide == null) {
        break missingId;
      }

      id = R.id.value_order_type;
      TextView valueOrderType = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderType == null) {
        break missingId;
      }

      id = R.id.value_price;
      TextView valuePrice = ViewBindings.findChildViewById(rootView, id);
      if (valuePrice == null) {
        break missingId;
      }

      id = R.id.value_symbol;
      TextView valueSymbol = ViewBindings.findChildViewById(rootView, id);
      if (valueSymbol == null) {
        break missingId;
      }

      id = R.id.value_total_volume;
      TextView valueTotalVolume = ViewBindings.findChildViewById(rootView, id);
      if (valueTotalVolume == null) {
        break missingId;
      }

      // This is reached only when all 33 lookups returned non-null. The root is cast to
      // ConstraintLayout, so a layout whose root has another type fails here.
      return new FStrategyLadderDetailBinding((ConstraintLayout) rootView, btnConfirm, btnDelete,
          containerError, containerListOrders, containerStaticWarning, containerTotalInformation,
          containerWarning, currencyLogoFirst, currencyLogoSecond, expansionLayoutList,
          expansionLayoutTotal, headerIndicatorList, headerIndicatorTotal, recycler,
          titleExpiration, titleNumberOfOrder, titleOrderSide, titleOrderType, titlePrice,
          titleSymbol, titleTotalVolume, tvLabelList, tvLabelTotal, tvMessageError,
          tvMessageStaticWarning, tvMessageWarning, valueExpiration, valueNumberOfOrder, valueOrderSide,
          valueOrderType, valuePrice, valueSymbol, valueTotalVolume);
    }
    // id still holds the id whose lookup returned null, because each step assigns id before its
    // lookup and breaks right after a failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
