/*
 * Wraps one inflated R.layout.f_new_strategy_oco view tree and exposes its views as typed final
 * fields, so callers reach them without doing their own id lookups. Control runs from
 * inflate(inflater) to inflate(inflater, parent, attachToParent) to bind(root) and then to the
 * private constructor. bind can also be called directly on a tree inflated elsewhere. bind looks
 * each id up under the root in a fixed order, stops at the first required view it cannot find and
 * throws NullPointerException naming that id, so an instance exists only once every required view
 * is present. Fields are set once and never reassigned, and the fields come in parallel First and
 * Second sets that use the same view types.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import quamelio.terminal.common.ui.ButtonRelativeLayout;
import quamelio.terminal.common.ui.DateTimeLineView;
import quamelio.terminal.common.ui.NumericLineView;

/**
 * Implements ViewBinding, whose one method here is getRoot. The class holds only view references:
 * no code in it sets text, visibility or listeners, so all behaviour of these views is wired up by
 * whoever holds the binding.
 */
public final class FNewStrategyOcoBinding implements ViewBinding {
  /**
   * The view bind was given, stored without any id lookup. On the inflate path it is the layout's
   * root element, and getRoot hands it back.
   */
  @NonNull
  private final View rootView;

  /**
   * Bound from R.id.btn_cancel, the first id bind checks, so a layout lacking it is reported with
   * this id before any other required view.
   */
  @NonNull
  public final AppCompatButton btnCancel;

  /**
   * Bound from R.id.btn_order_second_add. Like clOrderSecondAddLine and
   * tvOrderSecondSymbolAddLine, it has no First-named counterpart among the fields.
   */
  @NonNull
  public final AppCompatButton btnOrderSecondAdd;

  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * buy and sell are both ButtonRelativeLayout, and each has its own separately bound
   * AdjustableTextView price field (buyPrice and sellPrice) rather than being reached through the
   * button.
   */
  @NonNull
  public final ButtonRelativeLayout buy;

  @NonNull
  public final AdjustableTextView buyPrice;

  /**
   * One of four ConstraintLayout containers, side and type for each of the First and Second
   * groups. bind requires all four, since a view that is hidden at runtime is still found by id
   * and only one that is absent from the layout fails.
   */
  @NonNull
  public final ConstraintLayout clOrderFirstSide;

  @NonNull
  public final ConstraintLayout clOrderFirstType;

  @NonNull
  public final ConstraintLayout clOrderSecondAddLine;

  @NonNull
  public final ConstraintLayout clOrderSecondSide;

  @NonNull
  public final ConstraintLayout clOrderSecondType;

  @NonNull
  public final LinearLayout controlsButtons;

  /**
   * The two comment-line fields are the only EditText-typed fields here. The numeric and date
   * inputs are bound as NumericLineView and DateTimeLineView instead.
   */
  @NonNull
  public final EditText etOrderFirstCommentLine;

  @NonNull
  public final EditText etOrderSecondCommentLine;

  @Nullable
  public final Guideline guideline050Root;

  /**
   * The four 050 guidelines, h and v for each of First and Second, are all required. bind checks
   * them right after the optional root guideline, in the order hFirst, hSecond, vFirst, vSecond.
   */
  @NonNull
  public final Guideline guideline050hFirst;

  @NonNull
  public final Guideline guideline050hSecond;

  @NonNull
  public final Guideline guideline050vFirst;

  @NonNull
  public final Guideline guideline050vSecond;

  /**
   * Typed AdjustableTextView, as are the order-price fields and buyPrice and sellPrice. The
   * distance, side, symbol, type and volume info fields are plain TextView, so code that needs
   * AdjustableTextView methods can use them only on the price fields.
   */
  @NonNull
  public final AdjustableTextView infoOrderFirstCurrentPrice;

  @NonNull
  public final TextView infoOrderFirstDistance;

  @NonNull
  public final TextView infoOrderFirstDistancePts;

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
   * lineVolumeOne and lineVolumeTwo are NumericLineView fields named One and Two rather than First
   * and Second. Nothing in this class ties either of them to one order group.
   */
  @NonNull
  public final NumericLineView lineVolumeOne;

  @NonNull
  public final NumericLineView lineVolumeTwo;

  @NonNull
  public final LinearLayout llOrderFirstInfo;

  @NonNull
  public final LinearLayout llOrderSecondInfo;

  @NonNull
  public final LinearLayout llPriceBuySell;

  /**
   * orderFirst and orderSecond are RelativeLayout containers. Every lookup in bind starts from
   * rootView, so bind does not check that the other First-named views actually lie inside
   * orderFirst, or the Second-named views inside orderSecond.
   */
  @NonNull
  public final RelativeLayout orderFirst;

  /**
   * Each group's four RadioButton fields (Buy, Sell, Limit, Stop) are bound one by one. Whether
   * checking one unchecks another is decided by how the layout groups them, not by this class.
   */
  @NonNull
  public final RadioButton orderFirstButtonBuy;

  @NonNull
  public final RadioButton orderFirstButtonLimit;

  @NonNull
  public final RadioButton orderFirstButtonSell;

  @NonNull
  public final RadioButton orderFirstButtonStop;

  /**
   * One DateTimeLineView per group. These are the only date-time inputs bound here.
   */
  @NonNull
  public final DateTimeLineView orderFirstExpiration;

  /**
   * Required like the other guidelines, so a layout that drops order_first_guideline_radio makes
   * bind throw with that id, whereas dropping guideline050_root does not.
   */
  @NonNull
  public final Guideline orderFirstGuidelineRadio;

  @NonNull
  public final Guideline orderFirstGuidelineRadio2;

  /**
   * Open price, slippage and visible volume each use NumericLineView. The Second group has the
   * same three fields.
   */
  @NonNull
  public final NumericLineView orderFirstOpenPrice;

  @NonNull
  public final NumericLineView orderFirstSlippage;

  @NonNull
  public final NumericLineView orderFirstVisibleVolume;

  @NonNull
  public final RelativeLayout orderSecond;

  @NonNull
  public final RadioButton orderSecondButtonBuy;

  @NonNull
  public final RadioButton orderSecondButtonLimit;

  @NonNull
  public final RadioButton orderSecondButtonSell;

  @NonNull
  public final RadioButton orderSecondButtonStop;

  @NonNull
  public final DateTimeLineView orderSecondExpiration;

  @NonNull
  public final Guideline orderSecondGuidelineRadio;

  @NonNull
  public final Guideline orderSecondGuidelineRadio2;

  @NonNull
  public final NumericLineView orderSecondOpenPrice;

  /**
   * Only the Second group has side and type title TextView fields. There are no First-named title
   * fields to keep in step with these two.
   */
  @NonNull
  public final TextView orderSecondSideTitle;

  @NonNull
  public final NumericLineView orderSecondSlippage;

  @NonNull
  public final TextView orderSecondTypeTitle;

  @NonNull
  public final NumericLineView orderSecondVisibleVolume;

  /**
   * Typed ConstraintLayout, while the other rl-prefixed fields are RelativeLayout or LinearLayout,
   * so the prefix says nothing about the type a caller may cast its layout params to.
   */
  @NonNull
  public final ConstraintLayout rlInfoOrderFirstSideType;

  @NonNull
  public final ConstraintLayout rlInfoOrderSecondSideType;

  @NonNull
  public final RelativeLayout rlOrderFirstDetails;

  @NonNull
  public final RelativeLayout rlOrderFirstExpirationLine;

  @NonNull
  public final LinearLayout rlOrderFirstOpenPriceLine;

  @NonNull
  public final LinearLayout rlOrderFirstVisibleVolumeLine;

  @NonNull
  public final LinearLayout rlOrderFirstVolumeLine;

  @NonNull
  public final RelativeLayout rlOrderSecondDetails;

  @NonNull
  public final RelativeLayout rlOrderSecondExpirationLine;

  @NonNull
  public final LinearLayout rlOrderSecondOpenPriceLine;

  @NonNull
  public final LinearLayout rlOrderSecondVisibleVolumeLine;

  @NonNull
  public final LinearLayout rlOrderSecondVolumeLine;

  /**
   * Bound from R.id.sell near the end of bind, so a missing sell is reported only when every
   * earlier id was found.
   */
  @NonNull
  public final ButtonRelativeLayout sell;

  @NonNull
  public final AdjustableTextView sellPrice;

  /**
   * titleFirst and titleSecond are plain TextView headers checked just before the last id in bind.
   */
  @NonNull
  public final TextView titleFirst;

  @NonNull
  public final TextView titleSecond;

  /**
   * The last field and the last id bind checks. Adding a view means inserting it at the same
   * position in the fields, the constructor parameters, the assignments and the return call in
   * bind.
   */
  @NonNull
  public final TextView tvOrderSecondSymbolAddLine;

  private FNewStrategyOcoBinding(@NonNull View rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnOrderSecondAdd, @NonNull AppCompatButton btnSubmit,
      @NonNull ButtonRelativeLayout buy, @NonNull AdjustableTextView buyPrice,
      @NonNull ConstraintLayout clOrderFirstSide, @NonNull ConstraintLayout clOrderFirstType,
      @NonNull ConstraintLayout clOrderSecondAddLine,
      @NonNull ConstraintLayout clOrderSecondSide, @NonNull ConstraintLayout clOrderSecondType,
      @NonNull LinearLayout controlsButtons, @NonNull EditText etOrderFirstCommentLine,
      @NonNull EditText etOrderSecondCommentLine, @Nullable Guideline guideline050Root,
      @NonNull Guideline guideline050hFirst, @NonNull Guideline guideline050hSecond,
      @NonNull Guideline guideline050vFirst, @NonNull Guideline guideline050vSecond,
      @NonNull AdjustableTextView infoOrderFirstCurrentPrice,
      @NonNull TextView infoOrderFirstDistance, @NonNull TextView infoOrderFirstDistancePts,
      @NonNull AdjustableTextView infoOrderFirstOrderPrice,
      @NonNull TextView infoOrderFirstSide, @NonNull TextView infoOrderFirstSymbol,
      @NonNull TextView infoOrderFirstType, @NonNull TextView infoOrderFirstVolume,
      @NonNull TextView infoOrderFirstVolumeLot,
      @NonNull AdjustableTextView infoOrderSecondCurrentPrice,
      @NonNull TextView infoOrderSecondDistance, @NonNull TextView infoOrderSecondDistancePts,
      @NonNull AdjustableTextView infoOrderSecondOrderPrice,
      @NonNull TextView infoOrderSecondSide, @NonNull TextView infoOrderSecondSymbol,
      @NonNull TextView infoOrderSecondType, @NonNull TextView infoOrderSecondVolume,
      @NonNull TextView infoOrderSecondVolumeLot, @NonNull NumericLineView lineVolumeOne,
      @NonNull NumericLineView lineVolumeTwo, @NonNull LinearLayout llOrderFirstInfo,
      @NonNull LinearLayout llOrderSecondInfo, @NonNull LinearLayout llPriceBuySell,
      @NonNull RelativeLayout orderFirst, @NonNull RadioButton orderFirstButtonBuy,
      @NonNull RadioButton orderFirstButtonLimit, @NonNull RadioButton orderFirstButtonSell,
      @NonNull RadioButton orderFirstButtonStop, @NonNull DateTimeLineView orderFirstExpiration,
      @NonNull Guideline orderFirstGuidelineRadio, @NonNull Guideline orderFirstGuidelineRadio2,
      @NonNull NumericLineView orderFirstOpenPrice, @NonNull NumericLineView orderFirstSlippage,
      @NonNull NumericLineView orderFirstVisibleVolume, @NonNull RelativeLayout orderSecond,
      @NonNull RadioButton orderSecondButtonBuy, @NonNull RadioButton orderSecondButtonLimit,
      @NonNull RadioButton orderSecondButtonSell, @NonNull RadioButton orderSecondButtonStop,
      @NonNull DateTimeLineView orderSecondExpiration,
      @NonNull Guideline orderSecondGuidelineRadio, @NonNull Guideline orderSecondGuidelineRadio2,
      @NonNull NumericLineView orderSecondOpenPrice, @NonNull TextView orderSecondSideTitle,
      @NonNull NumericLineView orderSecondSlippage, @NonNull TextView orderSecondTypeTitle,
      @NonNull NumericLineView orderSecondVisibleVolume,
      @NonNull ConstraintLayout rlInfoOrderFirstSideType,
      @NonNull ConstraintLayout rlInfoOrderSecondSideType,
      @NonNull RelativeLayout rlOrderFirstDetails,
      @NonNull RelativeLayout rlOrderFirstExpirationLine,
      @NonNull LinearLayout rlOrderFirstOpenPriceLine,
      @NonNull LinearLayout rlOrderFirstVisibleVolumeLine,
      @NonNull LinearLayout rlOrderFirstVolumeLine, @NonNull RelativeLayout rlOrderSecondDetails,
      @NonNull RelativeLayout rlOrderSecondExpirationLine,
      @NonNull LinearLayout rlOrderSecondOpenPriceLine,
      @NonNull LinearLayout rlOrderSecondVisibleVolumeLine,
      @NonNull LinearLayout rlOrderSecondVolumeLine, @NonNull ButtonRelativeLayout sell,
      @NonNull AdjustableTextView sellPrice, @NonNull TextView titleFirst,
      @NonNull TextView titleSecond, @NonNull TextView tvOrderSecondSymbolAddLine) {
    // The assignments follow the parameter order. Many parameters share a type: infoOrderFirstSide
    // and infoOrderFirstSymbol, for example, are both TextView. Swapping two such arguments in the
    // call at the end of bind would still compile and would bind each field to the other's view,
    // so any reordering must be mirrored in all four places.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOrderSecondAdd = btnOrderSecondAdd;
    this.btnSubmit = btnSubmit;
    this.buy = buy;
    this.buyPrice = buyPrice;
    this.clOrderFirstSide = clOrderFirstSide;
    this.clOrderFirstType = clOrderFirstType;
    this.clOrderSecondAddLine = clOrderSecondAddLine;
    this.clOrderSecondSide = clOrderSecondSide;
    this.clOrderSecondType = clOrderSecondType;
    this.controlsButtons = controlsButtons;
    this.etOrderFirstCommentLine = etOrderFirstCommentLine;
    this.etOrderSecondCommentLine = etOrderSecondCommentLine;
    // The one assignment that may store null, for the reason given on the field.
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
    this.llPriceBuySell = llPriceBuySell;
    this.orderFirst = orderFirst;
    this.orderFirstButtonBuy = orderFirstButtonBuy;
    this.orderFirstButtonLimit = orderFirstButtonLimit;
    this.orderFirstButtonSell = orderFirstButtonSell;
    this.orderFirstButtonStop = orderFirstButtonStop;
    this.orderFirstExpiration = orderFirstExpiration;
    this.orderFirstGuidelineRadio = orderFirstGuidelineRadio;
    this.orderFirstGuidelineRadio2 = orderFirstGuidelineRadio2;
    this.orderFirstOpenPrice = orderFirstOpenPrice;
    this.orderFirstSlippage = orderFirstSlippage;
    this.orderFirstVisibleVolume = orderFirstVisibleVolume;
    this.orderSecond = orderSecond;
    this.orderSecondButtonBuy = orderSecondButtonBuy;
    this.orderSecondButtonLimit = orderSecondButtonLimit;
    this.orderSecondButtonSell = orderSecondButtonSell;
    this.orderSecondButtonStop = orderSecondButtonStop;
    this.orderSecondExpiration = orderSecondExpiration;
    this.orderSecondGuidelineRadio = orderSecondGuidelineRadio;
    this.orderSecondGuidelineRadio2 = orderSecondGuidelineRadio2;
    this.orderSecondOpenPrice = orderSecondOpenPrice;
    this.orderSecondSideTitle = orderSecondSideTitle;
    this.orderSecondSlippage = orderSecondSlippage;
    this.orderSecondTypeTitle = orderSecondTypeTitle;
    this.orderSecondVisibleVolume = orderSecondVisibleVolume;
    this.rlInfoOrderFirstSideType = rlInfoOrderFirstSideType;
    this.rlInfoOrderSecondSideType = rlInfoOrderSecondSideType;
    this.rlOrderFirstDetails = rlOrderFirstDetails;
    this.rlOrderFirstExpirationLine = rlOrderFirstExpirationLine;
    this.rlOrderFirstOpenPriceLine = rlOrderFirstOpenPriceLine;
    this.rlOrderFirstVisibleVolumeLine = rlOrderFirstVisibleVolumeLine;
    this.rlOrderFirstVolumeLine = rlOrderFirstVolumeLine;
    this.rlOrderSecondDetails = rlOrderSecondDetails;
    this.rlOrderSecondExpirationLine = rlOrderSecondExpirationLine;
    this.rlOrderSecondOpenPriceLine = rlOrderSecondOpenPriceLine;
    this.rlOrderSecondVisibleVolumeLine = rlOrderSecondVisibleVolumeLine;
    this.rlOrderSecondVolumeLine = rlOrderSecondVolumeLine;
    this.sell = sell;
    this.sellPrice = sellPrice;
    this.titleFirst = titleFirst;
    this.titleSecond = titleSecond;
    this.tvOrderSecondSymbolAddLine = tvOrderSecondSymbolAddLine;
  }

  /**
   * Satisfies ViewBinding. It returns exactly the view passed to bind, never a freshly found
   * child.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that passes a null parent and false. With no parent, LayoutInflater
   * cannot build layout params for the root, so its layout_ attributes are not applied until some
   * container adds it.
   */
  @NonNull
  public static FNewStrategyOcoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, it is used to create the root's layout params even if attachToParent
   * is false. When attachToParent is true, parent must be non-null, because the attach step calls
   * addView on it.
   */
  @NonNull
  public static FNewStrategyOcoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false. LayoutInflater.inflate with attachToRoot true returns the parent rather
    // than the inflated root, and bind needs the root itself to search from and to return from
    // getRoot.
    View root = inflater.inflate(R.layout.f_new_strategy_oco, parent, false);
    // Attaching is done here by hand instead of by the inflater, so the root is added to parent
    // before bind runs. If bind then throws, the root is left attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required id surfaces here as the NullPointerException from bind, after inflation
    // and any attachment have already happened.
    return bind(root);
  }

  /**
   * Works for a root produced by inflate or for one inflated elsewhere. It returns a new binding
   * on each call, with no caching, so two calls on the same root yield two bindings that refer to
   * the same views.
   */
  @NonNull
  public static FNewStrategyOcoBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, the failure code below can still
    // read the id of the lookup that failed.
    int id;
    // The success path returns from inside this block, so reaching its end only happens by a
    // break. The first failed lookup wins: if both btn_submit and sell are absent, the message
    // names btn_submit, because it is checked first.
    missingId: {
      // Each step sets id before the lookup, so after a break, id always holds the id that was not
      // found. ViewBindings.findChildViewById searches the children of rootView, so the root's own
      // id is never matched.
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_order_second_add;
      AppCompatButton btnOrderSecondAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderSecondAdd == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.buy;
      ButtonRelativeLayout buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      // The generic lookup casts its result to the declared type at the assignment. An id that
      // exists but belongs to a different view class fails here with ClassCastException, not with
      // the missing-view message.
      id = R.id.buy_price;
      AdjustableTextView buyPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyPrice == null) {
        break missingId;
      }

      id = R.id.cl_order_first_side;
      ConstraintLayout clOrderFirstSide = ViewBindings.findChildViewById(rootView, id);
      if (clOrderFirstSide == null) {
        break missingId;
      }

      id = R.id.cl_order_first_type;
      ConstraintLayout clOrderFirstType = ViewBindings.findChildViewById(rootView, id);
      if (clOrderFirstType == null) {
        break missingId;
      }

      id = R.id.cl_order_second_add_line;
      ConstraintLayout clOrderSecondAddLine = ViewBindings.findChildViewById(rootView, id);
      if (clOrderSecondAddLine == null) {
        break missingId;
      }

      id = R.id.cl_order_second_side;
      ConstraintLayout clOrderSecondSide = ViewBindings.findChildViewById(rootView, id);
      if (clOrderSecondSide == null) {
        break missingId;
      }

      id = R.id.cl_order_second_type;
      ConstraintLayout clOrderSecondType = ViewBindings.findChildViewById(rootView, id);
      if (clOrderSecondType == null) {
        break missingId;
      }

      id = R.id.controls_buttons;
      LinearLayout controlsButtons = ViewBindings.findChildViewById(rootView, id);
      if (controlsButtons == null) {
        break missingId;
      }

      // The EditText lookups use the same pattern. A view declared in the layout under this id but
      // of a non-EditText class fails at the assignment rather than at the null check.
      id = R.id.et_order_first_comment_line;
      EditText etOrderFirstCommentLine = ViewBindings.findChildViewById(rootView, id);
      if (etOrderFirstCommentLine == null) {
        break missingId;
      }

      id = R.id.et_order_second_comment_line;
      EditText etOrderSecondCommentLine = ViewBindings.findChildViewById(rootView, id);
      if (etOrderSecondCommentLine == null) {
        break missingId;
      }

      // Optional view: may be absent from the layout
      Guideline guideline050Root = ViewBindings.findChildViewById(rootView, R.id.guideline050_root);

      // The optional guideline lookup above does not assign id, so id still holds
      // R.id.et_order_second_comment_line until this line. That is harmless, because no break can
      // happen before id is reassigned here.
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

      // The first AdjustableTextView in the info block, so a layout that uses a plain TextView for
      // this id fails with a cast error at this assignment.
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

      id = R.id.ll_price_buy_sell;
      LinearLayout llPriceBuySell = ViewBindings.findChildViewById(rootView, id);
      if (llPriceBuySell == null) {
        break missingId;
      }

      // order_first is looked up from rootView like everything else. Its children that follow are
      // found whether or not they sit inside it.
      id = R.id.order_first;
      RelativeLayout orderFirst = ViewBindings.findChildViewById(rootView, id);
      if (orderFirst == null) {
        break missingId;
      }

      // Each radio button is found separately by its own id. The Limit and Stop lookups follow
      // only after Buy succeeds, because each null check breaks out at once.
      id = R.id.order_first_button_buy;
      RadioButton orderFirstButtonBuy = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstButtonBuy == null) {
        break missingId;
      }

      id = R.id.order_first_button_limit;
      RadioButton orderFirstButtonLimit = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstButtonLimit == null) {
        break missingId;
      }

      id = R.id.order_first_button_sell;
      RadioButton orderFirstButtonSell = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstButtonSell == null) {
        break missingId;
      }

      id = R.id.order_first_button_stop;
      RadioButton orderFirstButtonStop = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstButtonStop == null) {
        break missingId;
      }

      id = R.id.order_first_expiration;
      DateTimeLineView orderFirstExpiration = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstExpiration == null) {
        break missingId;
      }

      id = R.id.order_first_guideline_radio;
      Guideline orderFirstGuidelineRadio = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstGuidelineRadio == null) {
        break missingId;
      }

      id = R.id.order_first_guideline_radio2;
      Guideline orderFirstGuidelineRadio2 = ViewBindings.findChildViewById(rootView, id);
      if (orderFirstGuidelineRadio2 == null) {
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

      // Start of the Second group's checks. A layout missing any First-group view never gets this
      // far, so only the first gap in the whole list is ever reported.
      id = R.id.order_second;
      RelativeLayout orderSecond = ViewBindings.findChildViewById(rootView, id);
      if (orderSecond == null) {
        break missingId;
      }

      id = R.id.order_second_button_buy;
      RadioButton orderSecondButtonBuy = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondButtonBuy == null) {
        break missingId;
      }

      id = R.id.order_second_button_limit;
      RadioButton orderSecondButtonLimit = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondButtonLimit == null) {
        break missingId;
      }

      id = R.id.order_second_button_sell;
      RadioButton orderSecondButtonSell = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondButtonSell == null) {
        break missingId;
      }

      id = R.id.order_second_button_stop;
      RadioButton orderSecondButtonStop = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondButtonStop == null) {
        break missingId;
      }

      id = R.id.order_second_expiration;
      DateTimeLineView orderSecondExpiration = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondExpiration == null) {
        break missingId;
      }

      id = R.id.order_second_guideline_radio;
      Guideline orderSecondGuidelineRadio = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondGuidelineRadio == null) {
        break missingId;
      }

      id = R.id.order_second_guideline_radio2;
      Guideline orderSecondGuidelineRadio2 = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondGuidelineRadio2 == null) {
        break missingId;
      }

      id = R.id.order_second_open_price;
      NumericLineView orderSecondOpenPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondOpenPrice == null) {
        break missingId;
      }

      // Side and type title lookups exist only for the Second group. Removing them from the layout
      // would make bind fail here with their ids.
      id = R.id.order_second_side_title;
      TextView orderSecondSideTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondSideTitle == null) {
        break missingId;
      }

      id = R.id.order_second_slippage;
      NumericLineView orderSecondSlippage = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondSlippage == null) {
        break missingId;
      }

      id = R.id.order_second_type_title;
      TextView orderSecondTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondTypeTitle == null) {
        break missingId;
      }

      id = R.id.order_second_visible_volume;
      NumericLineView orderSecondVisibleVolume = ViewBindings.findChildViewById(rootView, id);
      if (orderSecondVisibleVolume == null) {
        break missingId;
      }

      // Checked as ConstraintLayout. Changing the layout element to another container type would
      // fail at this assignment even though the id is present.
      id = R.id.rl_info_order_first_side_type;
      ConstraintLayout rlInfoOrderFirstSideType = ViewBindings.findChildViewById(rootView, id);
      if (rlInfoOrderFirstSideType == null) {
        break missingId;
      }

      id = R.id.rl_info_order_second_side_type;
      ConstraintLayout rlInfoOrderSecondSideType = ViewBindings.findChildViewById(rootView, id);
      if (rlInfoOrderSecondSideType == null) {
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

      id = R.id.rl_order_first_open_price_line;
      LinearLayout rlOrderFirstOpenPriceLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstOpenPriceLine == null) {
        break missingId;
      }

      id = R.id.rl_order_first_visible_volume_line;
      LinearLayout rlOrderFirstVisibleVolumeLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstVisibleVolumeLine == null) {
        break missingId;
      }

      id = R.id.rl_order_first_volume_line;
      LinearLayout rlOrderFirstVolumeLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderFirstVolumeLine == null) {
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

      id = R.id.rl_order_second_open_price_line;
      LinearLayout rlOrderSecondOpenPriceLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondOpenPriceLine == null) {
        break missingId;
      }

      id = R.id.rl_order_second_visible_volume_line;
      LinearLayout rlOrderSecondVisibleVolumeLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondVisibleVolumeLine == null) {
        break missingId;
      }

      id = R.id.rl_order_second_volume_line;
      LinearLayout rlOrderSecondVolumeLine = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderSecondVolumeLine == null) {
        break missingId;
      }

      // sell and sell_price come late in the order, after every rl-prefixed line, so their absence
      // is reported only if all of those were found.
      id = R.id.sell;
      ButtonRelativeLayout sell = ViewBindings.findChildViewById(rootView, id);
      if (sell == null) {
        break missingId;
      }

      id = R.id.sell_price;
      AdjustableTextView sellPrice = ViewBindings.findChildViewById(rootView, id);
      if (sellPrice == null) {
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

      // The final required lookup. Passing it means every required field below is non-null.
      id = R.id.tv_order_second_symbol_add_line;
      TextView tvOrderSecondSymbolAddLine = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSecondSymbolAddLine == null) {
        break missingId;
      }

      // Passes the locals in constructor order, including guideline050Root even when it is null.
      // Every other argument was checked non-null above.
      return new FNewStrategyOcoBinding(rootView, btnCancel, btnOrderSecondAdd, btnSubmit, buy,
          buyPrice, clOrderFirstSide, clOrderFirstType, clOrderSecondAddLine, clOrderSecondSide,
          clOrderSecondType, controlsButtons, etOrderFirstCommentLine, etOrderSecondCommentLine,
          guideline050Root, guideline050hFirst, guideline050hSecond, guideline050vFirst,
          guideline050vSecond, infoOrderFirstCurrentPrice, infoOrderFirstDistance,
          infoOrderFirstDistancePts, infoOrderFirstOrderPrice, infoOrderFirstSide,
          infoOrderFirstSymbol, infoOrderFirstType, infoOrderFirstVolume, infoOrderFirstVolumeLot,
          infoOrderSecondCurrentPrice, infoOrderSecondDistance, infoOrderSecondDistancePts,
          infoOrderSecondOrderPrice, infoOrderSecondSide, infoOrderSecondSymbol,
          infoOrderSecondType, infoOrderSecondVolume, infoOrderSecondVolumeLot, lineVolumeOne,
          lineVolumeTwo, llOrderFirstInfo, llOrderSecondInfo, llPriceBuySell, orderFirst,
          orderFirstButtonBuy, orderFirstButtonLimit, orderFirstButtonSell, orderFirstButtonStop,
          orderFirstExpiration, orderFirstGuidelineRadio, orderFirstGuidelineRadio2,
          orderFirstOpenPrice, orderFirstSlippage, orderFirstVisibleVolume, orderSecond,
          orderSecondButtonBuy, orderSecondButtonLimit, orderSecondButtonSell, orderSecondButtonStop,
          orderSecondExpiration, orderSecondGuidelineRadio, orderSecondGuidelineRadio2,
          orderSecondOpenPrice, orderSecondSideTitle, orderSecondSlippage, orderSecondTypeTitle,
          orderSecondVisibleVolume, rlInfoOrderFirstSideType, rlInfoOrderSecondSideType,
          rlOrderFirstDetails, rlOrderFirstExpirationLine, rlOrderFirstOpenPriceLine,
          rlOrderFirstVisibleVolumeLine, rlOrderFirstVolumeLine, rlOrderSecondDetails,
          rlOrderSecondExpirationLine, rlOrderSecondOpenPriceLine, rlOrderSecondVisibleVolumeLine,
          rlOrderSecondVolumeLine, sell, sellPrice, titleFirst, titleSecond,
          tvOrderSecondSymbolAddLine);
    }
    // Resources.getResourceName turns the numeric id into the package:type/entry form. If
    // btn_cancel were absent, for example, the message would end in <package>:id/btn_cancel. If
    // the id is unknown to the resources, it throws Resources.NotFoundException instead of
    // reaching the next line.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it passes through both inflate overloads to their
    // callers unless one of them catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
