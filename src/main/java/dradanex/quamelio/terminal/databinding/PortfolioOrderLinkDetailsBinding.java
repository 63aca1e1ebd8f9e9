/*
 * Wraps the inflated portfolio_order_link_details layout in one object that holds a typed, final
 * reference to each of its views, so callers read fields instead of calling findViewById. Both
 * inflate methods inflate the layout and pass its root to bind, which looks up each view by id
 * once and then calls the private constructor with the results. bind stops at the first required
 * view it cannot find and throws a NullPointerException whose message carries that view's resource
 * name. Four fields are nullable, and bind stores null in them when the layout has no view with
 * that id. Nothing is mutable after construction, so the binding is only as current as the view
 * tree it was built from.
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
 * Implements ViewBinding, so generic code can reach the layout root through getRoot without
 * knowing this type. The constructor is private, so every instance comes from bind, either
 * directly or through one of the two inflate methods. The public fields are final and are assigned
 * once, so a binding never moves to a different view. If a caller re-inflates, it must build a new
 * binding rather than reuse the old one.
 */
public final class PortfolioOrderLinkDetailsBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot. When inflate created the binding, it is the
   * freshly inflated layout root, whether or not it was added to a parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * Holds the project's ButtonRelativeLayout type. The matching lookup in bind assigns to a
   * variable of this type, so the view with this id must be a ButtonRelativeLayout or a subclass
   * of it.
   */
  @NonNull
  public final ButtonRelativeLayout buy;

  @NonNull
  public final AdjustableTextView buyPrice;

  @NonNull
  public final ConstraintLayout clOrderSecondSide;

  @NonNull
  public final ConstraintLayout clOrderSecondType;

  @NonNull
  public final TextView commissionOne;

  @NonNull
  public final LinearLayout controlsButtons;

  @NonNull
  public final EditText etOrderFirstCommentLine;

  @NonNull
  public final EditText etOrderSecondCommentLine;

  /**
   * Nullable, unlike the other guidelines. bind reads this id into a local named guideline050 and
   * passes it in this constructor slot. The field is null whenever the inflated layout has no view
   * with that id, so callers must check it before use.
   */
  @Nullable
  public final Guideline guideline050Root;

  /**
   * This is the first of four guideline fields whose lookups are required. If any one of them is
   * absent, bind throws, so code that reads them never sees null.
   */
  @NonNull
  public final Guideline guideline050hFirst;

  @NonNull
  public final Guideline guideline050hSecond;

  @NonNull
  public final Guideline guideline050vFirst;

  @NonNull
  public final Guideline guideline050vSecond;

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

  @NonNull
  public final TextView lockedOne;

  @NonNull
  public final RelativeLayout orderFirst;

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

  /**
   * Nullable, and filled without a null check in bind. Callers must check this field before use.
   * It is one of three margin-related fields that are all optional: this title,
   * rlOrderFirstOrderMarginLine and tvOrderMarginFirst.
   */
  @Nullable
  public final TextView orderMarginTitleFirst;

  @NonNull
  public final TextView orderPriceTitleFirst;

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

  @NonNull
  public final TextView orderSecondSideTitle;

  @NonNull
  public final NumericLineView orderSecondSlippage;

  @NonNull
  public final TextView orderSecondTypeTitle;

  @NonNull
  public final NumericLineView orderSecondVisibleVolume;

  @NonNull
  public final RelativeLayout rlCommissionOne;

  @NonNull
  public final ConstraintLayout rlInfoOrderFirstSideType;

  @NonNull
  public final ConstraintLayout rlInfoOrderSecondSideType;

  @NonNull
  public final RelativeLayout rlLockedOne;

  @NonNull
  public final RelativeLayout rlOpenPrice;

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
   * Nullable container that bind stores as found, including null. Code that shows or hides a
   * margin line through this field must first check that the field is not null.
   */
  @Nullable
  public final RelativeLayout rlOrderFirstOrderMarginLine;

  @NonNull
  public final RelativeLayout rlOrderFirstVisibleVolumeLine;

  @NonNull
  public final RelativeLayout rlOrderFirstVolumeLine;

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

  @NonNull
  public final RelativeLayout rlSlippageOne;

  @NonNull
  public final RelativeLayout rlTitleIdOrderOne;

  @NonNull
  public final RelativeLayout rlVisibleVolumeOne;

  @NonNull
  public final ButtonRelativeLayout sell;

  @NonNull
  public final AdjustableTextView sellPrice;

  @NonNull
  public final TextView slippageOne;

  @NonNull
  public final TextView titleFirst;

  @NonNull
  public final TextView titleSecond;

  @NonNull
  public final TextView tvIdOfOrderOne;

  @NonNull
  public final TextView tvOrderFirstCreated;

  @NonNull
  public final TextView tvOrderFirstCreatedTitle;

  @NonNull
  public final TextView tvOrderFirstModified;

  /**
   * Nullable text view, stored as null when the layout lacks its id. A setText call on it without
   * a null check would throw once the layout has no such view.
   */
  @Nullable
  public final TextView tvOrderMarginFirst;

  @NonNull
  public final TextView tvOrderPriceTimeFirst;

  @NonNull
  public final TextView visibleVolumeOne;

  /**
   * Takes one argument per field, in declaration order, and the call in bind must list its
   * arguments in exactly the same order. Many parameters share the type TextView or
   * RelativeLayout. If two of them were swapped, the code would still compile but would wire each
   * field to the other's view, so any added or removed view needs matching edits here, in the
   * field list and in the call.
   */
  private PortfolioOrderLinkDetailsBinding(@NonNull View rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnSubmit, @NonNull ButtonRelativeLayout buy,
      @NonNull AdjustableTextView buyPrice, @NonNull ConstraintLayout clOrderSecondSide,
      @NonNull ConstraintLayout clOrderSecondType, @NonNull TextView commissionOne,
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
      @NonNull LinearLayout llPriceBuySell, @NonNull TextView lockedOne,
      @NonNull RelativeLayout orderFirst, @NonNull DateTimeLineView orderFirstExpiration,
      @NonNull TextView orderFirstModifiedTitle, @NonNull NumericLineView orderFirstOpenPrice,
      @NonNull NumericLineView orderFirstSlippage,
      @NonNull NumericLineView orderFirstVisibleVolume,
      @Nullable TextView orderMarginTitleFirst, @NonNull TextView orderPriceTitleFirst,
      @NonNull RelativeLayout orderSecond, @NonNull RadioButton orderSecondButtonBuy,
      @NonNull RadioButton orderSecondButtonLimit, @NonNull RadioButton orderSecondButtonSell,
      @NonNull RadioButton orderSecondButtonStop,
      @NonNull DateTimeLineView orderSecondExpiration,
      @NonNull Guideline orderSecondGuidelineRadio,
      @NonNull Guideline orderSecondGuidelineRadio2, @NonNull NumericLineView orderSecondOpenPrice,
      @NonNull TextView orderSecondSideTitle, @NonNull NumericLineView orderSecondSlippage,
      @NonNull TextView orderSecondTypeTitle, @NonNull NumericLineView orderSecondVisibleVolume,
      @NonNull RelativeLayout rlCommissionOne,
      @NonNull ConstraintLayout rlInfoOrderFirstSideType,
      @NonNull ConstraintLayout rlInfoOrderSecondSideType, @NonNull RelativeLayout rlLockedOne,
      @NonNull RelativeLayout rlOpenPrice, @NonNull RelativeLayout rlOrderFirstCreatedLine,
      @NonNull RelativeLayout rlOrderFirstDetails,
      @NonNull RelativeLayout rlOrderFirstExpirationLine,
      @NonNull RelativeLayout rlOrderFirstModifiedLine,
      @NonNull RelativeLayout rlOrderFirstOpenPriceLine,
      @Nullable RelativeLayout rlOrderFirstOrderMarginLine,
      @NonNull RelativeLayout rlOrderFirstVisibleVolumeLine,
      @NonNull RelativeLayout rlOrderFirstVolumeLine,
      @NonNull RelativeLayout rlOrderSecondDetails,
      @NonNull RelativeLayout rlOrderSecondExpirationLine,
      @NonNull LinearLayout rlOrderSecondOpenPriceLine,
      @NonNull LinearLayout rlOrderSecondVisibleVolumeLine,
      @NonNull LinearLayout rlOrderSecondVolumeLine, @NonNull RelativeLayout rlSlippageOne,
      @NonNull RelativeLayout rlTitleIdOrderOne, @NonNull RelativeLayout rlVisibleVolumeOne,
      @NonNull ButtonRelativeLayout sell, @NonNull AdjustableTextView sellPrice,
      @NonNull TextView slippageOne, @NonNull TextView titleFirst,
      @NonNull TextView titleSecond, @NonNull TextView tvIdOfOrderOne,
      @NonNull TextView tvOrderFirstCreated, @NonNull TextView tvOrderFirstCreatedTitle,
      @NonNull TextView tvOrderFirstModified, @Nullable TextView tvOrderMarginFirst,
      @NonNull TextView tvOrderPriceTimeFirst, @NonNull TextView visibleVolumeOne) {
    // The constructor only copies arguments into fields and does no checks of its own. The
    // @NonNull annotations are not enforced at run time; the guarantee that required fields are
    // non-null comes entirely from the null checks in bind.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.buy = buy;
    this.buyPrice = buyPrice;
    this.clOrderSecondSide = clOrderSecondSide;
    this.clOrderSecondType = clOrderSecondType;
    this.commissionOne = commissionOne;
    this.controlsButtons = controlsButtons;
    this.etOrderFirstCommentLine = etOrderFirstCommentLine;
    this.etOrderSecondCommentLine = etOrderSecondCommentLine;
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
    this.lockedOne = lockedOne;
    this.orderFirst = orderFirst;
    this.orderFirstExpiration = orderFirstExpiration;
    this.orderFirstModifiedTitle = orderFirstModifiedTitle;
    this.orderFirstOpenPrice = orderFirstOpenPrice;
    this.orderFirstSlippage = orderFirstSlippage;
    this.orderFirstVisibleVolume = orderFirstVisibleVolume;
    this.orderMarginTitleFirst = orderMarginTitleFirst;
    this.orderPriceTitleFirst = orderPriceTitleFirst;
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
    this.rlCommissionOne = rlCommissionOne;
    this.rlInfoOrderFirstSideType = rlInfoOrderFirstSideType;
    this.rlInfoOrderSecondSideType = rlInfoOrderSecondSideType;
    this.rlLockedOne = rlLockedOne;
    this.rlOpenPrice = rlOpenPrice;
    this.rlOrderFirstCreatedLine = rlOrderFirstCreatedLine;
    this.rlOrderFirstDetails = rlOrderFirstDetails;
    this.rlOrderFirstExpirationLine = rlOrderFirstExpirationLine;
    this.rlOrderFirstModifiedLine = rlOrderFirstModifiedLine;
    this.rlOrderFirstOpenPriceLine = rlOrderFirstOpenPriceLine;
    this.rlOrderFirstOrderMarginLine = rlOrderFirstOrderMarginLine;
    this.rlOrderFirstVisibleVolumeLine = rlOrderFirstVisibleVolumeLine;
    this.rlOrderFirstVolumeLine = rlOrderFirstVolumeLine;
    this.rlOrderSecondDetails = rlOrderSecondDetails;
    this.rlOrderSecondExpirationLine = rlOrderSecondExpirationLine;
    this.rlOrderSecondOpenPriceLine = rlOrderSecondOpenPriceLine;
    this.rlOrderSecondVisibleVolumeLine = rlOrderSecondVisibleVolumeLine;
    this.rlOrderSecondVolumeLine = rlOrderSecondVolumeLine;
    this.rlSlippageOne = rlSlippageOne;
    this.rlTitleIdOrderOne = rlTitleIdOrderOne;
    this.rlVisibleVolumeOne = rlVisibleVolumeOne;
    this.sell = sell;
    this.sellPrice = sellPrice;
    this.slippageOne = slippageOne;
    this.titleFirst = titleFirst;
    this.titleSecond = titleSecond;
    this.tvIdOfOrderOne = tvIdOfOrderOne;
    this.tvOrderFirstCreated = tvOrderFirstCreated;
    this.tvOrderFirstCreatedTitle = tvOrderFirstCreatedTitle;
    this.tvOrderFirstModified = tvOrderFirstModified;
    this.tvOrderMarginFirst = tvOrderMarginFirst;
    this.tvOrderPriceTimeFirst = tvOrderPriceTimeFirst;
    this.visibleVolumeOne = visibleVolumeOne;
  }

  /**
   * Returns the same view on every call. That is the view bind received, not a copy or a new
   * lookup.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false. With a null parent, LayoutInflater cannot
   * build layout params for the root from the layout's own attributes, so the caller must supply
   * layout params when it later adds the root to a container.
   */
  @NonNull
  public static PortfolioOrderLinkDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, and then binds it. If attachToParent is
   * true, parent must be non-null, because this method calls addView on it. With attachToParent
   * false, parent may be null, and then it serves only the inflater.
   */
  @NonNull
  public static PortfolioOrderLinkDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but attachToParent is always false here. This lets the parent
    // decide the root's layout params while the inflater returns the inflated root itself rather
    // than the parent. bind needs that root.
    View root = inflater.inflate(R.layout.portfolio_order_link_details, parent, false);
    // Attaching here, rather than through the inflater, keeps root pointing at the inflated
    // layout. addView uses the layout params the inflater derived from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any exception from bind propagates to the caller. If attachToParent was true, the root has
    // already been added to parent by the time bind can throw.
    return bind(root);
  }

  /**
   * Builds a binding for a view tree that is already inflated. The tree must contain every
   * required id, and each view found must match the declared type. On success it returns a new
   * binding that holds rootView and each view it found. The method reads the tree and never
   * changes it. Calling bind twice on the same root gives two separate bindings that point to the
   * same views.
   */
  @NonNull
  public static PortfolioOrderLinkDetailsBinding bind(@NonNull View rootView) {
    // Views looked up without a null check are optional in some layout variants.
    int id;
    // Labeled block used as a single exit for failures. Every required lookup breaks out of it
    // when it gets null, and the code after the block turns the id into an exception. The block
    // ends in a return, so only a break can reach the code that follows it.
    missingId: {
      // The id is stored in the shared id variable before each lookup. On a break, id then names
      // exactly the view that failed. Setting id after the lookup would report the previous view
      // instead.
      id = R.id.btn_cancel;
      // findChildViewById is generic, and the assignment to an AppCompatButton variable casts its
      // result. If the layout has a view with this id but of another type, this line throws
      // ClassCastException rather than taking the missing-id path.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in a fixed order, so only the first missing view is reported. Example: if
      // btn_cancel is present but btn_submit is absent, id holds R.id.btn_submit at the break, and
      // the exception names btn_submit even if later views are also missing.
      if (btnCancel == null) {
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

      id = R.id.buy_price;
      AdjustableTextView buyPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyPrice == null) {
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

      id = R.id.commission_one;
      TextView commissionOne = ViewBindings.findChildViewById(rootView, id);
      if (commissionOne == null) {
        break missingId;
      }

      id = R.id.controls_buttons;
      LinearLayout controlsButtons = ViewBindings.findChildViewById(rootView, id);
      if (controlsButtons == null) {
        break missingId;
      }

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

      // This lookup does not set id and never breaks. A null result just flows into the
      // constructor as the nullable guideline. id still holds R.id.et_order_second_comment_line
      // here, but nothing reads it unless a later lookup fails, and that lookup sets id first.
      Guideline guideline050 = ViewBindings.findChildViewById(rootView,
          R.id.guideline050_root);

      // Required lookups resume here, each one setting id again before it searches.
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

      // AdjustableTextView is the project's own view type. As with the other typed lookups, a view
      // with this id whose class is not AdjustableTextView or a subclass fails the cast and throws
      // ClassCastException, not the missing-view NullPointerException.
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

      // NumericLineView is a custom type, and this lookup and the other NumericLineView lookups
      // are all required. If any one of them is missing, bind throws the NullPointerException, so
      // there is never a partly built binding with some numeric lines set to null.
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

      id = R.id.locked_one;
      TextView lockedOne = ViewBindings.findChildViewById(rootView, id);
      if (lockedOne == null) {
        break missingId;
      }

      id = R.id.order_first;
      RelativeLayout orderFirst = ViewBindings.findChildViewById(rootView, id);
      if (orderFirst == null) {
        break missingId;
      }

      // DateTimeLineView lookup. Like every required lookup, a null result ends bind here, and
      // lookups later in the list are never tried.
      id = R.id.order_first_expiration;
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

      // This lookup passes the resource id inline and leaves id untouched, the same pattern as the
      // guideline lookup. A missing title becomes a null field and does not stop the bind.
      TextView orderMarginTitleFirst = ViewBindings.findChildViewById(rootView,
          R.id.order_margin_title_first);

      id = R.id.order_price_title_first;
      TextView orderPriceTitleFirst = ViewBindings.findChildViewById(rootView, id);
      if (orderPriceTitleFirst == null) {
        break missingId;
      }

      id = R.id.order_second;
      RelativeLayout orderSecond = ViewBindings.findChildViewById(rootView, id);
      if (orderSecond == null) {
        break missingId;
      }

      // The four radio buttons for the second order are looked up one at a time. bind does not
      // group them or set any checked state; it only stores the references.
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

      id = R.id.rl_commission_one;
      RelativeLayout rlCommissionOne = ViewBindings.findChildViewById(rootView, id);
      if (rlCommissionOne == null) {
        break missingId;
      }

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

      id = R.id.rl_locked_one;
      RelativeLayout rlLockedOne = ViewBindings.findChildViewById(rootView, id);
      if (rlLockedOne == null) {
        break missingId;
      }

      id = R.id.rl_open_price;
      RelativeLayout rlOpenPrice = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenPrice == null) {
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

      // Same optional pattern as the margin title. If the layout has no view with this id, the
      // binding is still built, with this field set to null, and the lookups below still run.
      RelativeLayout rlOrderFirstOrderMarginLine = ViewBindings.findChildViewById(rootView,
          R.id.rl_order_first_order_margin_line);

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

      // The declared type here is LinearLayout, so the view with this id must be a LinearLayout or
      // a subclass. A view of another class with this id would make the cast fail.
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

      id = R.id.rl_slippage_one;
      RelativeLayout rlSlippageOne = ViewBindings.findChildViewById(rootView, id);
      if (rlSlippageOne == null) {
        break missingId;
      }

      id = R.id.rl_title_id_order_one;
      RelativeLayout rlTitleIdOrderOne = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleIdOrderOne == null) {
        break missingId;
      }

      id = R.id.rl_visible_volume_one;
      RelativeLayout rlVisibleVolumeOne = ViewBindings.findChildViewById(rootView, id);
      if (rlVisibleVolumeOne == null) {
        break missingId;
      }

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

      id = R.id.slippage_one;
      TextView slippageOne = ViewBindings.findChildViewById(rootView, id);
      if (slippageOne == null) {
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

      id = R.id.tv_order_first_created;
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

      // This is the third and last margin-related optional lookup. Like the other two, it is
      // stored as found, which may be null, and does not set id.
      TextView tvOrderMarginFirst = ViewBindings.findChildViewById(rootView,
          R.id.tv_order_margin_first);

      id = R.id.tv_order_price_time_first;
      TextView tvOrderPriceTimeFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPriceTimeFirst == null) {
        break missingId;
      }

      // This is the last required lookup. Reaching the return below means every required view was
      // found with the expected type.
      id = R.id.visible_volume_one;
      TextView visibleVolumeOne = ViewBindings.findChildViewById(rootView, id);
      if (visibleVolumeOne == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameter order one for one. The local
      // guideline050 fills the guideline050Root slot. At this point every required argument has
      // passed its null check, and only the four optional ones can be null.
      return new PortfolioOrderLinkDetailsBinding(rootView, btnCancel, btnSubmit, buy,
          buyPrice, clOrderSecondSide, clOrderSecondType, commissionOne, controlsButtons,
          etOrderFirstCommentLine, etOrderSecondCommentLine, guideline050, guideline050hFirst,
          guideline050hSecond, guideline050vFirst, guideline050vSecond, infoOrderFirstCurrentPrice,
          infoOrderFirstDistance, infoOrderFirstDistancePts, infoOrderFirstOrderPrice,
          infoOrderFirstSide, infoOrderFirstSymbol, infoOrderFirstType, infoOrderFirstVolume,
          infoOrderFirstVolumeLot, infoOrderSecondCurrentPrice, infoOrderSecondDistance,
          infoOrderSecondDistancePts, infoOrderSecondOrderPrice, infoOrderSecondSide,
          infoOrderSecondSymbol, infoOrderSecondType, infoOrderSecondVolume,
          infoOrderSecondVolumeLot, lineVolumeOne, lineVolumeTwo, llOrderFirstInfo,
          llOrderSecondInfo, llPriceBuySell, lockedOne, orderFirst, orderFirstExpiration,
          orderFirstModifiedTitle, orderFirstOpenPrice, orderFirstSlippage, orderFirstVisibleVolume,
          orderMarginTitleFirst, orderPriceTitleFirst, orderSecond, orderSecondButtonBuy,
          orderSecondButtonLimit, orderSecondButtonSell, orderSecondButtonStop, orderSecondExpiration,
          orderSecondGuidelineRadio, orderSecondGuidelineRadio2, orderSecondOpenPrice,
          orderSecondSideTitle, orderSecondSlippage, orderSecondTypeTitle, orderSecondVisibleVolume,
          rlCommissionOne, rlInfoOrderFirstSideType, rlInfoOrderSecondSideType, rlLockedOne,
          rlOpenPrice, rlOrderFirstCreatedLine, rlOrderFirstDetails, rlOrderFirstExpirationLine,
          rlOrderFirstModifiedLine, rlOrderFirstOpenPriceLine, rlOrderFirstOrderMarginLine,
          rlOrderFirstVisibleVolumeLine, rlOrderFirstVolumeLine, rlOrderSecondDetails,
          rlOrderSecondExpirationLine, rlOrderSecondOpenPriceLine, rlOrderSecondVisibleVolumeLine,
          rlOrderSecondVolumeLine, rlSlippageOne, rlTitleIdOrderOne, rlVisibleVolumeOne, sell,
          sellPrice, slippageOne, titleFirst, titleSecond, tvIdOfOrderOne, tvOrderFirstCreated,
          tvOrderFirstCreatedTitle, tvOrderFirstModified, tvOrderMarginFirst, tvOrderPriceTimeFirst,
          visibleVolumeOne);
    }
    // This line is reached only through a break, so id holds the resource id of the first required
    // view that was not found. getResourceName turns that number into the resource's full name, so
    // the message is readable. If the id is not a known resource, getResourceName throws
    // Resources.NotFoundException before the NullPointerException below is built.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown to the caller of bind, or to the caller of inflate, and no binding
    // is returned. Example: if line_volume_two is absent, the message is "Missing required view
    // with ID: " followed by the full resource name of line_volume_two.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
