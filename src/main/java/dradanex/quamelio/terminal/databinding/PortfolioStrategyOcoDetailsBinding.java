/*
 * Holds typed references to the views of the portfolio_strategy_oco_details layout, so callers
 * reach each view through a field instead of repeated id lookups. A caller either inflates the
 * layout through one of the two inflate overloads, both of which end in bind, or passes an already
 * inflated root straight to bind. bind looks up every id under the root in declaration order and
 * stops at the first required view that is absent. In that case it throws a NullPointerException
 * naming that id; otherwise it hands all views to the private constructor. The resulting object
 * never changes: every field is final and assigned once, and only guideline050Root may be null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.AdjustableTextView;
import quamelio.terminal.common.ui.DateTimeLineView;
import quamelio.terminal.common.ui.NumericLineView;

public final class PortfolioStrategyOcoDetailsBinding implements ViewBinding {
  /**
   * Set only from the view handed to bind, which bind requires to be non-null; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final View rootView;

  /**
   * Required; bound from R.id.btn_delete, the first id bind checks. If it is absent, the error
   * names it no matter what else is missing.
   */
  @NonNull
  public final AppCompatButton btnDelete;

  /**
   * Required; bound from R.id.btn_modify, checked second, right after btn_delete has been found.
   */
  @NonNull
  public final AppCompatButton btnModify;

  /**
   * Required; bound from R.id.btn_order_second_add. Like every AppCompatButton field, the view
   * with that id must be an AppCompatButton or a subclass; any other class makes bind throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final AppCompatButton btnOrderSecondAdd;

  /**
   * Required ConstraintLayout from R.id.cl_order_second_add_line. It is one of three
   * ConstraintLayout fields, together with rlInfoOrderFirstSideType and rlInfoOrderSecondSideType.
   */
  @NonNull
  public final ConstraintLayout clOrderSecondAddLine;

  /**
   * Required TextView from R.id.commission_one; the One/Two suffix pairs it with commissionTwo,
   * bound from R.id.commission_two, and both must exist.
   */
  @NonNull
  public final TextView commissionOne;

  @NonNull
  public final TextView commissionTwo;

  /**
   * Required LinearLayout from R.id.controls_buttons. bind only checks that it exists and has this
   * type, not what it contains.
   */
  @NonNull
  public final LinearLayout controlsButtons;

  /**
   * This and etOrderSecondCommentLine are the only EditText fields. The binding keeps references
   * only, so reading or changing their text goes through the EditText itself.
   */
  @NonNull
  public final EditText etOrderFirstCommentLine;

  @NonNull
  public final EditText etOrderSecondCommentLine;

  @Nullable
  public final Guideline guideline050Root;

  /**
   * Required, unlike guideline050Root; bound from R.id.guideline_050h_first, an id written in a
   * different pattern from guideline050_root.
   */
  @NonNull
  public final Guideline guideline050hFirst;

  @NonNull
  public final Guideline guideline050hSecond;

  /**
   * Required Guideline from R.id.guideline_050v_first. All four h/v first/second guidelines are
   * required; only guideline050Root is optional.
   */
  @NonNull
  public final Guideline guideline050vFirst;

  @NonNull
  public final Guideline guideline050vSecond;

  /**
   * Required AdjustableTextView from R.id.info_order_first_current_price. The view in the layout
   * must be that class from quamelio.terminal.common.ui or a subclass of it.
   */
  @NonNull
  public final AdjustableTextView infoOrderFirstCurrentPrice;

  @NonNull
  public final TextView infoOrderFirstDistance;

  @NonNull
  public final TextView infoOrderFirstDistancePts;

  /**
   * AdjustableTextView is also the required type for R.id.info_order_first_order_price and for
   * both second-order price ids. The remaining info_order_* fields are plain TextView.
   */
  @NonNull
  public final AdjustableTextView infoOrderFirstOrderPrice;

  @NonNull
  public final TextView infoOrderFirstSide;

  @NonNull
  public final TextView infoOrderFirstSymbol;

  @NonNull
  public final TextView infoOrderFirstType;

  @NonNull
  public final TextView infoOrderFirstVolume;

  @NonNull
  public final TextView infoOrderFirstVolumeLot;

  @NonNull
  public final AdjustableTextView infoOrderSecondCurrentPrice;

  @NonNull
  public final TextView infoOrderSecondDistance;

  @NonNull
  public final TextView infoOrderSecondDistancePts;

  @NonNull
  public final AdjustableTextView infoOrderSecondOrderPrice;

  @NonNull
  public final TextView infoOrderSecondSide;

  @NonNull
  public final TextView infoOrderSecondSymbol;

  @NonNull
  public final TextView infoOrderSecondType;

  @NonNull
  public final TextView infoOrderSecondVolume;

  @NonNull
  public final TextView infoOrderSecondVolumeLot;

  /**
   * Required NumericLineView from R.id.line_volume_one. NumericLineView fields are lineVolumeOne
   * and lineVolumeTwo plus the open price, slippage and visible volume fields of each order, eight
   * in all.
   */
  @NonNull
  public final NumericLineView lineVolumeOne;

  @NonNull
  public final NumericLineView lineVolumeTwo;

  /**
   * Required LinearLayout from R.id.ll_order_first_info. With llOrderSecondInfo and
   * controlsButtons, these are the three LinearLayout fields.
   */
  @NonNull
  public final LinearLayout llOrderFirstInfo;

  @NonNull
  public final LinearLayout llOrderSecondInfo;

  @NonNull
  public final TextView lockedOne;

  @NonNull
  public final TextView lockedTwo;

  /**
   * Required RelativeLayout from R.id.order_first; its counterpart orderSecond is bound from
   * R.id.order_second.
   */
  @NonNull
  public final RelativeLayout orderFirst;

  /**
   * Required DateTimeLineView from R.id.order_first_expiration; orderSecondExpiration is the only
   * other field of that type.
   */
  @NonNull
  public final DateTimeLineView orderFirstExpiration;

  @NonNull
  public final TextView orderFirstModifiedTitle;

  @NonNull
  public final NumericLineView orderFirstOpenPrice;

  @NonNull
  public final NumericLineView orderFirstSlippage;

  @NonNull
  public final NumericLineView orderFirstVisibleVolume;

  @NonNull
  public final TextView orderMarginTitleFirst;

  @NonNull
  public final TextView orderMarginTitleSecond;

  @NonNull
  public final TextView orderPriceTitleFirst;

  @NonNull
  public final TextView orderPriceTitleSecond;

  @NonNull
  public final RelativeLayout orderSecond;

  @NonNull
  public final DateTimeLineView orderSecondExpiration;

  @NonNull
  public final TextView orderSecondModifiedTitle;

  @NonNull
  public final NumericLineView orderSecondOpenPrice;

  @NonNull
  public final NumericLineView orderSecondSlippage;

  @NonNull
  public final NumericLineView orderSecondVisibleVolume;

  @NonNull
  public final RelativeLayout rlCommissionOne;

  @NonNull
  public final RelativeLayout rlCommissionTwo;

  /**
   * Typed ConstraintLayout, not RelativeLayout like most rl* fields, so the view with
   * R.id.rl_info_order_first_side_type must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rlInfoOrderFirstSideType;

  @NonNull
  public final ConstraintLayout rlInfoOrderSecondSideType;

  @NonNull
  public final RelativeLayout rlLockedOne;

  @NonNull
  public final RelativeLayout rlLockedTwo;

  /**
   * Bound from R.id.rl_open_price. Its pair is rlOpenPriceSecond from R.id.rl_open_price_second,
   * so the first of this pair has no First/One suffix.
   */
  @NonNull
  public final RelativeLayout rlOpenPrice;

  @NonNull
  public final RelativeLayout rlOpenPriceSecond;

  @NonNull
  public final RelativeLayout rlOrderFirstCreatedLine;

  @NonNull
  public final RelativeLayout rlOrderFirstDetails;

  @NonNull
  public final RelativeLayout rlOrderFirstExpirationLine;

  @NonNull
  public final RelativeLayout rlOrderFirstModifiedLine;

  @NonNull
  public final RelativeLayout rlOrderFirstOpenPriceLine;

  /**
   * Bound from R.id.rl_order_first_order_margin, while its second-order counterpart
   * rlOrderSecondOrderMarginLine comes from R.id.rl_order_second_order_margin_line; searching by
   * one id pattern finds only one of them.
   */
  @NonNull
  public final RelativeLayout rlOrderFirstOrderMargin;

  @NonNull
  public final RelativeLayout rlOrderFirstVisibleVolumeLine;

  @NonNull
  public final RelativeLayout rlOrderFirstVolumeLine;

  @NonNull
  public final RelativeLayout rlOrderSecondCreatedLine;

  @NonNull
  public final RelativeLayout rlOrderSecondDetails;

  @NonNull
  public final RelativeLayout rlOrderSecondExpirationLine;

  @NonNull
  public final RelativeLayout rlOrderSecondModifiedLine;

  @NonNull
  public final RelativeLayout rlOrderSecondOpenPriceLine;

  @NonNull
  public final RelativeLayout rlOrderSecondOrderMarginLine;

  @NonNull
  public final RelativeLayout rlOrderSecondVisibleVolumeLine;

  @NonNull
  public final RelativeLayout rlOrderSecondVolumeLine;

  @NonNull
  public final RelativeLayout rlSlippageOne;

  @NonNull
  public final RelativeLayout rlSlippageTwo;

  @NonNull
  public final RelativeLayout rlTitleIdOrderOne;

  @NonNull
  public final RelativeLayout rlTitleIdOrderTwo;

  @NonNull
  public final RelativeLayout rlVisibleVolumeOne;

  @NonNull
  public final RelativeLayout rlVisibleVolumeTwo;

  @NonNull
  public final TextView slippageOne;

  @NonNull
  public final TextView slippageTwo;

  @NonNull
  public final TextView titleFirst;

  @NonNull
  public final TextView titleSecond;

  @NonNull
  public final TextView tvIdOfOrderOne;

  @NonNull
  public final TextView tvIdOfOrderTwo;

  @NonNull
  public final TextView tvOrderFirstCreated;

  @NonNull
  public final TextView tvOrderFirstCreatedTitle;

  /**
   * Required TextView from R.id.tv_order_first_modified. The matching title views are
   * orderFirstModifiedTitle and orderSecondModifiedTitle, bound from order_*_modified_title ids
   * without the tv_ prefix.
   */
  @NonNull
  public final TextView tvOrderFirstModified;

  @NonNull
  public final TextView tvOrderMarginFirst;

  @NonNull
  public final TextView tvOrderMarginSecond;

  @NonNull
  public final TextView tvOrderPriceTimeFirst;

  @NonNull
  public final TextView tvOrderPriceTimeSecond;

  @NonNull
  public final TextView tvOrderSecondCreated;

  @NonNull
  public final TextView tvOrderSecondCreatedTitle;

  @NonNull
  public final TextView tvOrderSecondModified;

  /**
   * Required TextView from R.id.tv_order_second_symbol_add_line. Like btnOrderSecondAdd and
   * clOrderSecondAddLine, it has no first-order counterpart field.
   */
  @NonNull
  public final TextView tvOrderSecondSymbolAddLine;

  @NonNull
  public final TextView visibleVolumeOne;

  /**
   * Last field. R.id.visible_volume_two is also the last id bind checks, so it is reported only
   * when every other required view is present.
   */
  @NonNull
  public final TextView visibleVolumeTwo;

  private PortfolioStrategyOcoDetailsBinding(@NonNull View rootView,
      @NonNull AppCompatButton btnDelete, @NonNull AppCompatButton btnModify,
      @NonNull AppCompatButton btnOrderSecondAdd, @NonNull ConstraintLayout clOrderSecondAddLine,
      @NonNull TextView commissionOne, @NonNull TextView commissionTwo,
      @NonNull LinearLayout controlsButtons, @NonNull EditText etOrderFirstCommentLine,
      @NonNull EditText etOrderSecondCommentLine, @Nullable Guideline guideline050Root,
      @NonNull Guideline guideline050hFirst, @NonNull Guideline guideline050hSecond,
      @NonNull Guideline guideline050vFirst, @NonNull Guideline guideline050vSecond,
      @NonNull AdjustableTextView infoOrderFirstCurrentPrice,
      @NonNull TextView infoOrderFirstDistance, @NonNull TextView infoOrderFirstDistancePts,
      @NonNull AdjustableTextView infoOrderFirstOrderPrice, @NonNull TextView infoOrderFirstSide,
      @NonNull TextView infoOrderFirstSymbol, @NonNull TextView infoOrderFirstType,
      @NonNull TextView infoOrderFirstVolume, @NonNull TextView infoOrderFirstVolumeLot,
      @NonNull AdjustableTextView infoOrderSecondCurrentPrice,
      @NonNull TextView infoOrderSecondDistance, @NonNull TextView infoOrderSecondDistancePts,
      @NonNull AdjustableTextView infoOrderSecondOrderPrice, @NonNull TextView infoOrderSecondSide,
      @NonNull TextView infoOrderSecondSymbol, @NonNull TextView infoOrderSecondType,
      @NonNull TextView infoOrderSecondVolume, @NonNull TextView infoOrderSecondVolumeLot,
      @NonNull NumericLineView lineVolumeOne, @NonNull NumericLineView lineVolumeTwo,
      @NonNull LinearLayout llOrderFirstInfo, @NonNull LinearLayout llOrderSecondInfo,
      @NonNull TextView lockedOne, @NonNull TextView lockedTwo, @NonNull RelativeLayout orderFirst,
      @NonNull DateTimeLineView orderFirstExpiration, @NonNull TextView orderFirstModifiedTitle,
      @NonNull NumericLineView orderFirstOpenPrice, @NonNull NumericLineView orderFirstSlippage,
      @NonNull NumericLineView orderFirstVisibleVolume, @NonNull TextView orderMarginTitleFirst,
      @NonNull TextView orderMarginTitleSecond, @NonNull TextView orderPriceTitleFirst,
      @NonNull TextView orderPriceTitleSecond, @NonNull RelativeLayout orderSecond,
      @NonNull DateTimeLineView orderSecondExpiration, @NonNull TextView orderSecondModifiedTitle,
      @NonNull NumericLineView orderSecondOpenPrice, @NonNull NumericLineView orderSecondSlippage,
      @NonNull NumericLineView orderSecondVisibleVolume, @NonNull RelativeLayout rlCommissionOne,
      @NonNull RelativeLayout rlCommissionTwo,
      @NonNull ConstraintLayout rlInfoOrderFirstSideType,
      @NonNull ConstraintLayout rlInfoOrderSecondSideType, @NonNull RelativeLayout rlLockedOne,
      @NonNull RelativeLayout rlLockedTwo, @NonNull RelativeLayout rlOpenPrice,
      @NonNull RelativeLayout rlOpenPriceSecond,
      @NonNull RelativeLayout rlOrderFirstCreatedLine, @NonNull RelativeLayout rlOrderFirstDetails,
      @NonNull RelativeLayout rlOrderFirstExpirationLine,
      @NonNull RelativeLayout rlOrderFirstModifiedLine,
      @NonNull RelativeLayout rlOrderFirstOpenPriceLine,
      @NonNull RelativeLayout rlOrderFirstOrderMargin,
      @NonNull RelativeLayout rlOrderFirstVisibleVolumeLine,
      @NonNull RelativeLayout rlOrderFirstVolumeLine,
      @NonNull RelativeLayout rlOrderSecondCreatedLine,
      @NonNull RelativeLayout rlOrderSecondDetails,
      @NonNull RelativeLayout rlOrderSecondExpirationLine,
      @NonNull RelativeLayout rlOrderSecondModifiedLine,
      @NonNull RelativeLayout rlOrderSecondOpenPriceLine,
      @NonNull RelativeLayout rlOrderSecondOrderMarginLine,
      @NonNull RelativeLayout rlOrderSecondVisibleVolumeLine,
      @NonNull RelativeLayout rlOrderSecondVolumeLine, @NonNull RelativeLayout rlSlippageOne,
      @NonNull RelativeLayout rlSlippageTwo, @NonNull RelativeLayout rlTitleIdOrderOne,
      @NonNull RelativeLayout rlTitleIdOrderTwo, @NonNull RelativeLayout rlVisibleVolumeOne,
      @NonNull RelativeLayout rlVisibleVolumeTwo, @NonNull TextView slippageOne,
      @NonNull TextView slippageTwo, @NonNull TextView titleFirst, @NonNull TextView titleSecond,
      @NonNull TextView tvIdOfOrderOne, @NonNull TextView tvIdOfOrderTwo,
      @NonNull TextView tvOrderFirstCreated, @NonNull TextView tvOrderFirstCreatedTitle,
      @NonNull TextView tvOrderFirstModified, @NonNull TextView tvOrderMarginFirst,
      @NonNull TextView tvOrderMarginSecond, @NonNull TextView tvOrderPriceTimeFirst,
      @NonNull TextView tvOrderPriceTimeSecond, @NonNull TextView tvOrderSecondCreated,
      @NonNull TextView tvOrderSecondCreatedTitle, @NonNull TextView tvOrderSecondModified,
      @NonNull TextView tvOrderSecondSymbolAddLine, @NonNull TextView visibleVolumeOne,
      @NonNull TextView visibleVolumeTwo) {
    // Each field is assigned from the parameter of the same name. Dozens of parameters share the
    // TextView or RelativeLayout type, so swapping two arguments at the call in bind would still
    // compile and silently bind the wrong views.
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnModify = btnModify;
    this.btnOrderSecondAdd = btnOrderSecondAdd;
    this.clOrderSecondAddLine = clOrderSecondAddLine;
    this.commissionOne = commissionOne;
    this.commissionTwo = commissionTwo;
    this.controlsButtons = controlsButtons;
    this.etOrderFirstCommentLine = etOrderFirstCommentLine;
    this.etOrderSecondCommentLine = etOrderSecondCommentLine;
    // Stored as received, so a null from bind passes straight through to the public field.
    this.guideline050Root = guideline050Root;
    this.guideline050hFirst = guideline050hFirst;
    this.guideline050hSecond = guideline050hSecond;
    this.guideline050vFirst = guideline050vFirst;
    this.guideline050vSecond = guideline050vSecond;
    this.infoOrderFirstCurrentPrice = infoOrderFirstCurrentPrice;
    this.infoOrderFirstDistance = infoOrderFirstDistance;
    this.infoOrderFirstDistancePts = infoOrderFirstDistancePts;
    this.infoOrderFirstOrderPrice = infoOrderFirstOrderPrice;
    this.infoOrderFirstSide = infoOrderFirstSide;
    this.infoOrderFirstSymbol = infoOrderFirstSymbol;
    this.infoOrderFirstType = infoOrderFirstType;
    this.infoOrderFirstVolume = infoOrderFirstVolume;
    this.infoOrderFirstVolumeLot = infoOrderFirstVolumeLot;
    this.infoOrderSecondCurrentPrice = infoOrderSecondCurrentPrice;
    this.infoOrderSecondDistance = infoOrderSecondDistance;
    this.infoOrderSecondDistancePts = infoOrderSecondDistancePts;
    this.infoOrderSecondOrderPrice = infoOrderSecondOrderPrice;
    this.infoOrderSecondSide = infoOrderSecondSide;
    this.infoOrderSecondSymbol = infoOrderSecondSymbol;
    this.infoOrderSecondType = infoOrderSecondType;
    this.infoOrderSecondVolume = infoOrderSecondVolume;
    this.infoOrderSecondVolumeLot = infoOrderSecondVolumeLot;
    this.lineVolumeOne = lineVolumeOne;
    this.lineVolumeTwo = lineVolumeTwo;
    this.llOrderFirstInfo = llOrderFirstInfo;
    this.llOrderSecondInfo = llOrderSecondInfo;
    this.lockedOne = lockedOne;
    this.lockedTwo = lockedTwo;
    this.orderFirst = orderFirst;
    this.orderFirstExpiration = orderFirstExpiration;
    this.orderFirstModifiedTitle = orderFirstModifiedTitle;
    this.orderFirstOpenPrice = orderFirstOpenPrice;
    this.orderFirstSlippage = orderFirstSlippage;
    this.orderFirstVisibleVolume = orderFirstVisibleVolume;
    this.orderMarginTitleFirst = orderMarginTitleFirst;
    this.orderMarginTitleSecond = orderMarginTitleSecond;
    this.orderPriceTitleFirst = orderPriceTitleFirst;
    this.orderPriceTitleSecond = orderPriceTitleSecond;
    this.orderSecond = orderSecond;
    this.orderSecondExpiration = orderSecondExpiration;
    this.orderSecondModifiedTitle = orderSecondModifiedTitle;
    this.orderSecondOpenPrice = orderSecondOpenPrice;
    this.orderSecondSlippage = orderSecondSlippage;
    this.orderSecondVisibleVolume = orderSecondVisibleVolume;
    this.rlCommissionOne = rlCommissionOne;
    this.rlCommissionTwo = rlCommissionTwo;
    this.rlInfoOrderFirstSideType = rlInfoOrderFirstSideType;
    this.rlInfoOrderSecondSideType = rlInfoOrderSecondSideType;
    this.rlLockedOne = rlLockedOne;
    this.rlLockedTwo = rlLockedTwo;
    this.rlOpenPrice = rlOpenPrice;
    this.rlOpenPriceSecond = rlOpenPriceSecond;
    this.rlOrderFirstCreatedLine = rlOrderFirstCreatedLine;
    this.rlOrderFirstDetails = rlOrderFirstDetails;
    this.rlOrderFirstExpirationLine = rlOrderFirstExpirationLine;
    this.rlOrderFirstModifiedLine = rlOrderFirstModifiedLine;
    this.rlOrderFirstOpenPriceLine = rlOrderFirstOpenPriceLine;
    this.rlOrderFirstOrderMargin = rlOrderFirstOrderMargin;
    this.rlOrderFirstVisibleVolumeLine = rlOrderFirstVisibleVolumeLine;
    this.rlOrderFirstVolumeLine = rlOrderFirstVolumeLine;
    this.rlOrderSecondCreatedLine = rlOrderSecondCreatedLine;
    this.rlOrderSecondDetails = rlOrderSecondDetails;
    this.rlOrderSecondExpirationLine = rlOrderSecondExpirationLine;
    this.rlOrderSecondModifiedLine = rlOrderSecondModifiedLine;
    this.rlOrderSecondOpenPriceLine = rlOrderSecondOpenPriceLine;
    this.rlOrderSecondOrderMarginLine = rlOrderSecondOrderMarginLine;
    this.rlOrderSecondVisibleVolumeLine = rlOrderSecondVisibleVolumeLine;
    this.rlOrderSecondVolumeLine = rlOrderSecondVolumeLine;
    this.rlSlippageOne = rlSlippageOne;
    this.rlSlippageTwo = rlSlippageTwo;
    this.rlTitleIdOrderOne = rlTitleIdOrderOne;
    this.rlTitleIdOrderTwo = rlTitleIdOrderTwo;
    this.rlVisibleVolumeOne = rlVisibleVolumeOne;
    this.rlVisibleVolumeTwo = rlVisibleVolumeTwo;
    this.slippageOne = slippageOne;
    this.slippageTwo = slippageTwo;
    this.titleFirst = titleFirst;
    this.titleSecond = titleSecond;
    this.tvIdOfOrderOne = tvIdOfOrderOne;
    this.tvIdOfOrderTwo = tvIdOfOrderTwo;
    this.tvOrderFirstCreated = tvOrderFirstCreated;
    this.tvOrderFirstCreatedTitle = tvOrderFirstCreatedTitle;
    this.tvOrderFirstModified = tvOrderFirstModified;
    this.tvOrderMarginFirst = tvOrderMarginFirst;
    this.tvOrderMarginSecond = tvOrderMarginSecond;
    this.tvOrderPriceTimeFirst = tvOrderPriceTimeFirst;
    this.tvOrderPriceTimeSecond = tvOrderPriceTimeSecond;
    this.tvOrderSecondCreated = tvOrderSecondCreated;
    this.tvOrderSecondCreatedTitle = tvOrderSecondCreatedTitle;
    this.tvOrderSecondModified = tvOrderSecondModified;
    this.tvOrderSecondSymbolAddLine = tvOrderSecondSymbolAddLine;
    this.visibleVolumeOne = visibleVolumeOne;
    this.visibleVolumeTwo = visibleVolumeTwo;
  }

  /**
   * Satisfies ViewBinding; callers use it to place the bound hierarchy, for example as an
   * activity's content view.
   */
  @Override
  @NonNull
  public View getRoot() {
    // Returns the view bind received. For both inflate overloads this is the layout's own root,
    // never parent.
    return rootView;
  }

  /**
   * Overload for a caller that adds the returned root to a hierarchy itself.
   */
  @NonNull
  public static PortfolioStrategyOcoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes produce no LayoutParams during inflation,
    // so the container that later adds the root decides them.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. parent may be null only when attachToParent is false.
   */
  @NonNull
  public static PortfolioStrategyOcoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root, which bind
    // needs, rather than parent. A non-null parent still supplies LayoutParams built from the
    // root's layout_* attributes.
    View root = inflater.inflate(R.layout.portfolio_strategy_oco_details, parent, false);
    // Attaching is done by hand after inflation. Precondition: attachToParent true requires a
    // non-null parent, or parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, the root is already inside parent before bind runs, so a
    // missing required view throws after the attach has happened.
    return bind(root);
  }

  /**
   * Finds and checks every view under rootView by id. It also works on a root inflated elsewhere,
   * as long as that root contains every required id with a matching view class.
   */
  @NonNull
  public static PortfolioStrategyOcoDetailsBinding bind(@NonNull View rootView) {
    // Each missing required view leaves the block with its id for the error message.
    int id;
    // A labeled block instead of a loop. Every required lookup can break out to the shared error
    // path below, while a full pass returns from inside the block, so the code after the block
    // runs only on failure.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that failed.
      // For example, if btn_delete is found and btn_modify is absent, id was last set to
      // R.id.btn_modify, and the error names btn_modify.
      id = R.id.btn_delete;
      // findChildViewById is generic, so the declared variable type fixes the cast. A view with
      // this id but an unrelated class throws ClassCastException at this assignment instead of
      // reaching the missing-view path.
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        // Breaking skips every later lookup, so at most one missing id is reported per call even
        // when several are absent.
        break missingId;
      }

      id = R.id.btn_modify;
      AppCompatButton btnModify = ViewBindings.findChildViewById(rootView, id);
      if (btnModify == null) {
        break missingId;
      }

      // Each lookup in this block follows the same three steps: set id, look up, break on null.
      // Adding a view means repeating all three and passing the new local to the constructor in
      // parameter order.
      id = R.id.btn_order_second_add;
      AppCompatButton btnOrderSecondAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderSecondAdd == null) {
        break missingId;
      }

      id = R.id.cl_order_second_add_line;
      // A subclass of ConstraintLayout also passes, since the cast accepts subclasses; only an
      // unrelated class fails.
      ConstraintLayout clOrderSecondAddLine = ViewBindings.findChildViewById(rootView, id);
      if (clOrderSecondAddLine == null) {
        break missingId;
      }

      id = R.id.commission_one;
      TextView commissionOne = ViewBindings.findChildViewById(rootView, id);
      if (commissionOne == null) {
        break missingId;
      }

      id = R.id.commission_two;
      TextView commissionTwo = ViewBindings.findChildViewById(rootView, id);
      if (commissionTwo == null) {
        break missingId;
      }

      // bind ignores the children of this LinearLayout; any views inside it that need binding have
      // their own ids and lookups.
      id = R.id.controls_buttons;
      LinearLayout controlsButtons = ViewBindings.findChildViewById(rootView, id);
      if (controlsButtons == null) {
        break missingId;
      }

      id = R.id.et_order_first_comment_line;
      // bind reads no text, so an empty or prefilled EditText makes no difference to binding.
      EditText etOrderFirstCommentLine = ViewBindings.findChildViewById(rootView, id);
      if (etOrderFirstCommentLine == null) {
        break missingId;
      }

      id = R.id.et_order_second_comment_line;
      EditText etOrderSecondCommentLine = ViewBindings.findChildViewById(rootView, id);
      if (etOrderSecondCommentLine == null) {
        break missingId;
      }

      // Optional: may be absent in some layout variants.
      id = R.id.guideline050_root;
      // No null check follows: a null is kept and later passed to the constructor as
      // guideline050Root.
      Guideline guideline050Root = ViewBindings.findChildViewById(rootView, id);

      // Overwriting id right after the optional lookup means R.id.guideline050_root can never be
      // the id in the error message.
      id = R.id.guideline_050h_first;
      Guideline guideline050hFirst = ViewBindings.findChildViewById(rootView, id);
      if (guideline050hFirst == null) {
        break missingId;
      }

      id = R.id.guideline_050h_second;
      Guideline guideline050hSecond = ViewBindings.findChildViewById(rootView, id);
      if (guideline050hSecond == null) {
        break missingId;
      }

      id = R.id.guideline_050v_first;
      Guideline guideline050vFirst = ViewBindings.findChildViewById(rootView, id);
      if (guideline050vFirst == null) {
        break missingId;
      }

      id = R.id.guideline_050v_second;
      Guideline guideline050vSecond = ViewBindings.findChildViewById(rootView, id);
      if (guideline050vSecond == null) {
        break missingId;
      }

      // AdjustableTextView comes from quamelio.terminal.common.ui, so the layout must use that
      // class or a subclass for this id.
      id = R.id.info_order_first_current_price;
      AdjustableTextView infoOrderFirstCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstCurrentPrice == null) {
        break missingId;
      }

      id = R.id.info_order_first_distance;
      TextView infoOrderFirstDistance = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstDistance == null) {
        break missingId;
      }

      id = R.id.info_order_first_distance_pts;
      TextView infoOrderFirstDistancePts = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstDistancePts == null) {
        break missingId;
      }

      id = R.id.info_order_first_order_price;
      AdjustableTextView infoOrderFirstOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstOrderPrice == null) {
        break missingId;
      }

      id = R.id.info_order_first_side;
      TextView infoOrderFirstSide = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstSide == null) {
        break missingId;
      }

      id = R.id.info_order_first_symbol;
      TextView infoOrderFirstSymbol = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstSymbol == null) {
        break missingId;
      }

      id = R.id.info_order_first_type;
      TextView infoOrderFirstType = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstType == null) {
        break missingId;
      }

      id = R.id.info_order_first_volume;
      TextView infoOrderFirstVolume = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstVolume == null) {
        break missingId;
      }

      id = R.id.info_order_first_volume_lot;
      TextView infoOrderFirstVolumeLot = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstVolumeLot == null) {
        break missingId;
      }

      id = R.id.info_order_second_current_price;
      // The info_order_second_* lookups run after all info_order_first_* ones, so a layout missing
      // both copies of a view reports the first-order id.
      AdjustableTextView infoOrderSecondCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderSecondCurrentPrice == null) {
        break missingId;
      }

      id = R.id.info_order_second_distance;
      TextView infoOrderSecondDistance = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderSecondDistance == null) {
        break missingId;
      }

      id = R.id.info_order_second_distance_pts;
      TextView infoOrderSecondDistancePts = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderSecondDistancePts == null) {
        break missingId;
      }

      id = R.id.info_order_second_order_price;
      AdjustableTextView infoOrderSecondOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderSecondOrderPrice == null) {
        break missingId;
      }

      id = R.id.info_order_second_side;
      TextView infoOrderSecondSide = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderSecondSide == null) {
        break missingId;
      }

      id = R.id.info_order_second_symbol;
      TextView infoOrderSecondSymbol = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderSecondSymbol == null) {
        break missingId;
      }

      id = R.id.info_order_second_type;
      TextView infoOrderSecondType = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderSecondType == null) {
        break missingId;
      }

      id = R.id.info_order_second_volume;
      TextView infoOrderSecondVolume = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderSecondVolume == null) {
        break missingId;
      }

      id = R.id.info_order_second_volume_lot;
      TextView infoOrderSecondVolumeLot = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderSecondVolumeLot == null) {
        break missingId;
      }

      id = R.id.line_volume_one;
      // NumericLineView is also from quamelio.terminal.common.ui, and the same cast rule applies
      // to all eight NumericLineView lookups.
      NumericLineView lineVolumeOne = ViewBindings.findChildViewById(rootView, id);
      if (lineVolumeOne == null) {
        break missingId;
      }

      id = R.id.line_volume_two;
      NumericLineView lineVolumeTwo = ViewBindings.findChildViewById(rootView, id);
      if (lineVolumeTwo == null) {
        break missingId;
      }

      id = R.id.ll_order_first_info;
      LinearLayout llOrderFirstInfo = ViewBindings.findChildViewById(rootView, id);
      if (llOrderFirstInfo == null) {
        break missingId;
      }

      id = R.id.ll_order_second_info;
      LinearLayout llOrderSecondInfo = ViewBindings.findChildViewById(rootView, id);
      if (llOrderSecondInfo == null) {
        break missingId;
      }

      id = R.id.locked_one;
      TextView lockedOne = ViewBindings.findChildViewById(rootView, id);
      if (lockedOne == null) {
        break missingId;
      }

      id = R.id.locked_two;
      TextView lockedTwo = ViewBindings.findChildViewById(rootView, id);
      if (lockedTwo == null) {
        break missingId;
      }

      id = R.id.order_first;
      // order_first is looked up after locked_two because lookups follow the field declaration
      // order, not the layout's nesting. A container and the views inside it are found
      // independently.
      RelativeLayout orderFirst = ViewBindings.findChildViewById(rootView, id);
      if (orderFirst == null) {
        break missingId;
      }

      id = R.id.order_first_expiration;
      // The view must be a DateTimeLineView or a subclass; a plain TextView with this id would
      // throw ClassCastException here.
      DateTimeLineView orderFirstExpiration = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstExpiration == null) {
        break missingId;
      }

      id = R.id.order_first_modified_title;
      TextView orderFirstModifiedTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstModifiedTitle == null) {
        break missingId;
      }

      id = R.id.order_first_open_price;
      NumericLineView orderFirstOpenPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstOpenPrice == null) {
        break missingId;
      }

      id = R.id.order_first_slippage;
      NumericLineView orderFirstSlippage = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstSlippage == null) {
        break missingId;
      }

      id = R.id.order_first_visible_volume;
      NumericLineView orderFirstVisibleVolume = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstVisibleVolume == null) {
        break missingId;
      }

      id = R.id.order_margin_title_first;
      TextView orderMarginTitleFirst = ViewBindings.findChildViewById(rootView, id);
      if (orderMarginTitleFirst == null) {
        break missingId;
      }

      id = R.id.order_margin_title_second;
      TextView orderMarginTitleSecond = ViewBindings.findChildViewById(rootView, id);
      if (orderMarginTitleSecond == null) {
        break missingId;
      }

      id = R.id.order_price_title_first;
      TextView orderPriceTitleFirst = ViewBindings.findChildViewById(rootView, id);
      if (orderPriceTitleFirst == null) {
        break missingId;
      }

      id = R.id.order_price_title_second;
      TextView orderPriceTitleSecond = ViewBindings.findChildViewById(rootView, id);
      if (orderPriceTitleSecond == null) {
        break missingId;
      }

      id = R.id.order_second;
      RelativeLayout orderSecond = ViewBindings.findChildViewById(rootView, id);
      if (orderSecond == null) {
        break missingId;
      }

      id = R.id.order_second_expiration;
      DateTimeLineView orderSecondExpiration = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondExpiration == null) {
        break missingId;
      }

      id = R.id.order_second_modified_title;
      TextView orderSecondModifiedTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondModifiedTitle == null) {
        break missingId;
      }

      id = R.id.order_second_open_price;
      NumericLineView orderSecondOpenPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondOpenPrice == null) {
        break missingId;
      }

      id = R.id.order_second_slippage;
      NumericLineView orderSecondSlippage = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondSlippage == null) {
        break missingId;
      }

      id = R.id.order_second_visible_volume;
      NumericLineView orderSecondVisibleVolume = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondVisibleVolume == null) {
        break missingId;
      }

      id = R.id.rl_commission_one;
      // rl_commission_one is checked long after commission_one. Both are required, so a layout
      // with only one of them still fails.
      RelativeLayout rlCommissionOne = ViewBindings.findChildViewById(rootView, id);
      if (rlCommissionOne == null) {
        break missingId;
      }

      id = R.id.rl_commission_two;
      RelativeLayout rlCommissionTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlCommissionTwo == null) {
        break missingId;
      }

      id = R.id.rl_info_order_first_side_type;
      // The cast target is ConstraintLayout. Changing this view to a RelativeLayout in the layout
      // would break binding here even though the id is present.
      ConstraintLayout rlInfoOrderFirstSideType = ViewBindings.findChildViewById(rootView, id);
      if (rlInfoOrderFirstSideType == null) {
        break missingId;
      }

      id = R.id.rl_info_order_second_side_type;
      ConstraintLayout rlInfoOrderSecondSideType = ViewBindings.findChildViewById(rootView, id);
      if (rlInfoOrderSecondSideType == null) {
        break missingId;
      }

      id = R.id.rl_locked_one;
      RelativeLayout rlLockedOne = ViewBindings.findChildViewById(rootView, id);
      if (rlLockedOne == null) {
        break missingId;
      }

      id = R.id.rl_locked_two;
      RelativeLayout rlLockedTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlLockedTwo == null) {
        break missingId;
      }

      id = R.id.rl_open_price;
      // Checked just before rl_open_price_second; if both are absent, rl_open_price is the one
      // reported.
      RelativeLayout rlOpenPrice = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenPrice == null) {
        break missingId;
      }

      id = R.id.rl_open_price_second;
      RelativeLayout rlOpenPriceSecond = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenPriceSecond == null) {
        break missingId;
      }

      id = R.id.rl_order_first_created_line;
      RelativeLayout rlOrderFirstCreatedLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstCreatedLine == null) {
        break missingId;
      }

      id = R.id.rl_order_first_details;
      RelativeLayout rlOrderFirstDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstDetails == null) {
        break missingId;
      }

      id = R.id.rl_order_first_expiration_line;
      RelativeLayout rlOrderFirstExpirationLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstExpirationLine == null) {
        break missingId;
      }

      id = R.id.rl_order_first_modified_line;
      RelativeLayout rlOrderFirstModifiedLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstModifiedLine == null) {
        break missingId;
      }

      id = R.id.rl_order_first_open_price_line;
      RelativeLayout rlOrderFirstOpenPriceLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstOpenPriceLine == null) {
        break missingId;
      }

      id = R.id.rl_order_first_order_margin;
      // The id uses the first-order pattern without _line. The second-order lookup below uses
      // rl_order_second_order_margin_line, so renaming one id does not rename the other.
      RelativeLayout rlOrderFirstOrderMargin = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstOrderMargin == null) {
        break missingId;
      }

      id = R.id.rl_order_first_visible_volume_line;
      RelativeLayout rlOrderFirstVisibleVolumeLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstVisibleVolumeLine == null) {
        break missingId;
      }

      id = R.id.rl_order_first_volume_line;
      RelativeLayout rlOrderFirstVolumeLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstVolumeLine == null) {
        break missingId;
      }

      id = R.id.rl_order_second_created_line;
      RelativeLayout rlOrderSecondCreatedLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondCreatedLine == null) {
        break missingId;
      }

      id = R.id.rl_order_second_details;
      RelativeLayout rlOrderSecondDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondDetails == null) {
        break missingId;
      }

      id = R.id.rl_order_second_expiration_line;
      RelativeLayout rlOrderSecondExpirationLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondExpirationLine == null) {
        break missingId;
      }

      id = R.id.rl_order_second_modified_line;
      RelativeLayout rlOrderSecondModifiedLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondModifiedLine == null) {
        break missingId;
      }

      id = R.id.rl_order_second_open_price_line;
      RelativeLayout rlOrderSecondOpenPriceLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondOpenPriceLine == null) {
        break missingId;
      }

      id = R.id.rl_order_second_order_margin_line;
      // Must stay in step with the rlOrderSecondOrderMarginLine parameter position in the
      // constructor call below.
      RelativeLayout rlOrderSecondOrderMarginLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondOrderMarginLine == null) {
        break missingId;
      }

      id = R.id.rl_order_second_visible_volume_line;
      RelativeLayout rlOrderSecondVisibleVolumeLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondVisibleVolumeLine == null) {
        break missingId;
      }

      id = R.id.rl_order_second_volume_line;
      RelativeLayout rlOrderSecondVolumeLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondVolumeLine == null) {
        break missingId;
      }

      id = R.id.rl_slippage_one;
      RelativeLayout rlSlippageOne = ViewBindings.findChildViewById(rootView, id);
      if (rlSlippageOne == null) {
        break missingId;
      }

      id = R.id.rl_slippage_two;
      RelativeLayout rlSlippageTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlSlippageTwo == null) {
        break missingId;
      }

      id = R.id.rl_title_id_order_one;
      // rl_title_id_order_one and rl_title_id_order_two are separate required lookups; a layout
      // with one title row fails on the other.
      RelativeLayout rlTitleIdOrderOne = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleIdOrderOne == null) {
        break missingId;
      }

      id = R.id.rl_title_id_order_two;
      RelativeLayout rlTitleIdOrderTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleIdOrderTwo == null) {
        break missingId;
      }

      id = R.id.rl_visible_volume_one;
      RelativeLayout rlVisibleVolumeOne = ViewBindings.findChildViewById(rootView, id);
      if (rlVisibleVolumeOne == null) {
        break missingId;
      }

      id = R.id.rl_visible_volume_two;
      RelativeLayout rlVisibleVolumeTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlVisibleVolumeTwo == null) {
        break missingId;
      }

      id = R.id.slippage_one;
      // slippage_one is a TextView lookup distinct from order_first_slippage, a NumericLineView
      // found earlier, and both ids are required.
      TextView slippageOne = ViewBindings.findChildViewById(rootView, id);
      if (slippageOne == null) {
        break missingId;
      }

      id = R.id.slippage_two;
      TextView slippageTwo = ViewBindings.findChildViewById(rootView, id);
      if (slippageTwo == null) {
        break missingId;
      }

      id = R.id.title_first;
      TextView titleFirst = ViewBindings.findChildViewById(rootView, id);
      if (titleFirst == null) {
        break missingId;
      }

      id = R.id.title_second;
      TextView titleSecond = ViewBindings.findChildViewById(rootView, id);
      if (titleSecond == null) {
        break missingId;
      }

      id = R.id.tv_id_of_order_one;
      TextView tvIdOfOrderOne = ViewBindings.findChildViewById(rootView, id);
      if (tvIdOfOrderOne == null) {
        break missingId;
      }

      id = R.id.tv_id_of_order_two;
      TextView tvIdOfOrderTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvIdOfOrderTwo == null) {
        break missingId;
      }

      id = R.id.tv_order_first_created;
      // tv_order_first_created is checked before tv_order_first_created_title because of field
      // order, so if both are missing, the error names tv_order_first_created.
      TextView tvOrderFirstCreated = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderFirstCreated == null) {
        break missingId;
      }

      id = R.id.tv_order_first_created_title;
      TextView tvOrderFirstCreatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderFirstCreatedTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_first_modified;
      TextView tvOrderFirstModified = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderFirstModified == null) {
        break missingId;
      }

      id = R.id.tv_order_margin_first;
      TextView tvOrderMarginFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderMarginFirst == null) {
        break missingId;
      }

      id = R.id.tv_order_margin_second;
      TextView tvOrderMarginSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderMarginSecond == null) {
        break missingId;
      }

      id = R.id.tv_order_price_time_first;
      TextView tvOrderPriceTimeFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPriceTimeFirst == null) {
        break missingId;
      }

      id = R.id.tv_order_price_time_second;
      TextView tvOrderPriceTimeSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPriceTimeSecond == null) {
        break missingId;
      }

      id = R.id.tv_order_second_created;
      // The second-order created and modified lookups come after both margin and price-time
      // lookups, again following field declaration order.
      TextView tvOrderSecondCreated = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSecondCreated == null) {
        break missingId;
      }

      id = R.id.tv_order_second_created_title;
      TextView tvOrderSecondCreatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSecondCreatedTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_second_modified;
      TextView tvOrderSecondModified = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSecondModified == null) {
        break missingId;
      }

      id = R.id.tv_order_second_symbol_add_line;
      // There is no first-order lookup to pair with tv_order_second_symbol_add_line.
      TextView tvOrderSecondSymbolAddLine = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSecondSymbolAddLine == null) {
        break missingId;
      }

      id = R.id.visible_volume_one;
      // visible_volume_one is a TextView, separate from order_first_visible_volume, a
      // NumericLineView checked earlier.
      TextView visibleVolumeOne = ViewBindings.findChildViewById(rootView, id);
      if (visibleVolumeOne == null) {
        break missingId;
      }

      id = R.id.visible_volume_two;
      // Last required lookup; after it every local is known to be non-null except
      // guideline050Root.
      TextView visibleVolumeTwo = ViewBindings.findChildViewById(rootView, id);
      if (visibleVolumeTwo == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The arguments must stay in the
      // constructor's parameter order, or same-typed views land in the wrong fields.
      return new PortfolioStrategyOcoDetailsBinding(rootView, btnDelete, btnModify,
          btnOrderSecondAdd, clOrderSecondAddLine, commissionOne, commissionTwo, controlsButtons,
          etOrderFirstCommentLine, etOrderSecondCommentLine, guideline050Root, guideline050hFirst,
          guideline050hSecond, guideline050vFirst, guideline050vSecond, infoOrderFirstCurrentPrice,
          infoOrderFirstDistance, infoOrderFirstDistancePts, infoOrderFirstOrderPrice,
          infoOrderFirstSide, infoOrderFirstSymbol, infoOrderFirstType, infoOrderFirstVolume,
          infoOrderFirstVolumeLot, infoOrderSecondCurrentPrice, infoOrderSecondDistance,
          infoOrderSecondDistancePts, infoOrderSecondOrderPrice, infoOrderSecondSide,
          infoOrderSecondSymbol, infoOrderSecondType, infoOrderSecondVolume,
          infoOrderSecondVolumeLot, lineVolumeOne, lineVolumeTwo, llOrderFirstInfo,
          llOrderSecondInfo, lockedOne, lockedTwo, orderFirst, orderFirstExpiration,
          orderFirstModifiedTitle, orderFirstOpenPrice, orderFirstSlippage,
          orderFirstVisibleVolume, orderMarginTitleFirst, orderMarginTitleSecond,
          orderPriceTitleFirst, orderPriceTitleSecond, orderSecond, orderSecondExpiration,
          orderSecondModifiedTitle, orderSecondOpenPrice, orderSecondSlippage,
          orderSecondVisibleVolume, rlCommissionOne, rlCommissionTwo, rlInfoOrderFirstSideType,
          rlInfoOrderSecondSideType, rlLockedOne, rlLockedTwo, rlOpenPrice, rlOpenPriceSecond,
          rlOrderFirstCreatedLine, rlOrderFirstDetails, rlOrderFirstExpirationLine,
          rlOrderFirstModifiedLine, rlOrderFirstOpenPriceLine, rlOrderFirstOrderMargin,
          rlOrderFirstVisibleVolumeLine, rlOrderFirstVolumeLine, rlOrderSecondCreatedLine,
          rlOrderSecondDetails, rlOrderSecondExpirationLine, rlOrderSecondModifiedLine,
          rlOrderSecondOpenPriceLine, rlOrderSecondOrderMarginLine,
          rlOrderSecondVisibleVolumeLine, rlOrderSecondVolumeLine, rlSlippageOne, rlSlippageTwo,
          rlTitleIdOrderOne, rlTitleIdOrderTwo, rlVisibleVolumeOne, rlVisibleVolumeTwo,
          slippageOne, slippageTwo, titleFirst, titleSecond, tvIdOfOrderOne, tvIdOfOrderTwo,
          tvOrderFirstCreated, tvOrderFirstCreatedTitle, tvOrderFirstModified,
          tvOrderMarginFirst, tvOrderMarginSecond, tvOrderPriceTimeFirst,
          tvOrderPriceTimeSecond, tvOrderSecondCreated, tvOrderSecondCreatedTitle,
          tvOrderSecondModified, tvOrderSecondSymbolAddLine, visibleVolumeOne, visibleVolumeTwo);
    }
    // Runs only after a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, such as one ending in :id/btn_modify, and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind or inflate never receive a partly
    // filled binding; the message reads "Missing required view with ID: " followed by the name
    // from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
