/*
 * Holds typed references to 96 views of the portfolio_order_link_edit layout, plus its root, so
 * callers can reach them without repeated id lookups. A caller can inflate the layout through
 * either inflate overload, both of which end in bind. A caller can also hand an already inflated
 * root straight to bind. bind resolves each id in a fixed order and throws on the first one that
 * is absent. Only when every id resolves does it call the private constructor, which stores the
 * views in public final fields. The root stays private and is exposed through getRoot, which
 * fulfils the ViewBinding contract.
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

/**
 * Instances come only from bind, because the constructor is private. Every field is assigned once
 * there and never replaced, so a binding keeps strong references to its whole view tree for as
 * long as the binding itself is reachable.
 */
public final class PortfolioOrderLinkEditBinding implements ViewBinding {
  /**
   * Root of the tree, typed as RelativeLayout because bind casts the root it receives to that
   * class before construction; kept private so that access goes through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as AppCompatButton, so the view found for btn_delete must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException. No click listener is set
   * anywhere in this class.
   */
  @NonNull
  public final AppCompatButton btnDelete;

  /**
   * Like btnDelete, this button carries no behaviour of its own here; whoever holds the binding
   * decides what a press does.
   */
  @NonNull
  public final AppCompatButton btnModify;

  /**
   * Exists only for the Second side: no field for a matching First-side add button is declared.
   */
  @NonNull
  public final AppCompatButton btnOrderSecondAdd;

  /**
   * A ConstraintLayout container that also has no First-side twin, like btnOrderSecondAdd and
   * tvOrderSecondSymbolAddLine.
   */
  @NonNull
  public final ConstraintLayout clOrderSecondAddLine;

  /**
   * commissionOne and commissionTwo open a run of One/Two pairs. Both members of each pair have
   * the same declared type, so code written against one side can serve the other by swapping the
   * field.
   */
  @NonNull
  public final TextView commissionOne;

  @NonNull
  public final TextView commissionTwo;

  /**
   * Bound independently of the buttons: bind searches every id from the root, so where a view sits
   * in the hierarchy does not matter, only that its id exists somewhere below the root; with
   * duplicate ids the first match found is the one stored.
   */
  @NonNull
  public final LinearLayout controlsButtons;

  /**
   * EditText rather than TextView, so its content is editable. getText returns an Editable that
   * reflects later input, not a snapshot taken at bind time.
   */
  @NonNull
  public final EditText etOrderFirstCommentLine;

  @NonNull
  public final EditText etOrderSecondCommentLine;

  /**
   * Guideline is a ConstraintLayout helper that positions siblings and draws nothing. Holding it
   * here lets code move the guide at run time, for example through setGuidelinePercent. The four
   * guideline fields come as two First/Second pairs of the same type.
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
   * First of nine infoOrderFirst fields. Two of them, the current price and order price, are
   * AdjustableTextView from the shared ui package, and the other seven are plain TextView, so
   * type-specific calls apply only to those two.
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

  /**
   * Start of the Second mirror of the infoOrderFirst group. Each of its nine fields has a First
   * counterpart of identical type in the same position, so a helper taking the nine views can be
   * called once per side.
   */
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
   * NumericLineView from the shared ui package; this class stores the reference but calls none of
   * its methods, so its configuration is left entirely to the holder.
   */
  @NonNull
  public final NumericLineView lineVolumeOne;

  @NonNull
  public final NumericLineView lineVolumeTwo;

  /**
   * LinearLayout container. The infoOrderFirst views are bound directly from the root, so code
   * reaches them without going through this container, and bind never checks that they actually
   * sit inside it.
   */
  @NonNull
  public final LinearLayout llOrderFirstInfo;

  @NonNull
  public final LinearLayout llOrderSecondInfo;

  /**
   * lockedOne and lockedTwo are plain TextView, and rlLockedOne and rlLockedTwo are bound
   * separately as RelativeLayout, so changing a label and changing its row are independent
   * operations.
   */
  @NonNull
  public final TextView lockedOne;

  @NonNull
  public final TextView lockedTwo;

  /**
   * RelativeLayout bound for the First side. Like orderSecond, it is found by id from the root
   * rather than used to scope the lookup of the First-named views.
   */
  @NonNull
  public final RelativeLayout orderFirst;

  /**
   * DateTimeLineView from the shared ui package; orderSecondExpiration is the only other field of
   * that type.
   */
  @NonNull
  public final DateTimeLineView orderFirstExpiration;

  @NonNull
  public final TextView orderFirstModifiedTitle;

  /**
   * Together with orderFirstSlippage and orderFirstVisibleVolume, forms a set of NumericLineView
   * fields that the three orderSecond fields of the same names mirror one for one.
   */
  @NonNull
  public final NumericLineView orderFirstOpenPrice;

  @NonNull
  public final NumericLineView orderFirstSlippage;

  @NonNull
  public final NumericLineView orderFirstVisibleVolume;

  /**
   * orderPriceTitleFirst and orderPriceTitleSecond put the side after the noun, unlike most
   * First/Second fields; the pair is still two TextView of the same type.
   */
  @NonNull
  public final TextView orderPriceTitleFirst;

  @NonNull
  public final TextView orderPriceTitleSecond;

  /**
   * Second-side counterpart of orderFirst, with the same RelativeLayout type. It is equally
   * independent of the lookups of the views named Second.
   */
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

  /**
   * Start of the RelativeLayout row containers. Each rl field ending in One or Two has a
   * counterpart of the same type; rlOpenPrice and rlOpenPriceSecond follow a different naming
   * scheme but form the same kind of pair.
   */
  @NonNull
  public final RelativeLayout rlCommissionOne;

  @NonNull
  public final RelativeLayout rlCommissionTwo;

  /**
   * Despite its rl prefix, this field and rlInfoOrderSecondSideType are declared as
   * ConstraintLayout. The layout element for this id must therefore be a ConstraintLayout,
   * whatever the prefix suggests.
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
   * Its counterpart is rlOpenPriceSecond, not a field named with One or Two, so searches by suffix
   * miss this pair.
   */
  @NonNull
  public final RelativeLayout rlOpenPrice;

  @NonNull
  public final RelativeLayout rlOpenPriceSecond;

  /**
   * First of seven rlOrderFirst rows (Created, Details, Expiration, Modified, OpenPrice,
   * VisibleVolume, Volume). They are mirrored by seven rlOrderSecond rows of the same
   * RelativeLayout type and the same order.
   */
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

  /**
   * slippageOne and slippageTwo are TextView, separate from the NumericLineView slippage fields
   * orderFirstSlippage and orderSecondSlippage. Text and numeric input are therefore reached
   * through different fields.
   */
  @NonNull
  public final TextView slippageOne;

  @NonNull
  public final TextView slippageTwo;

  /**
   * titleFirst and titleSecond are plain TextView; setting one has no effect on the other, since
   * nothing in this class links them.
   */
  @NonNull
  public final TextView titleFirst;

  @NonNull
  public final TextView titleSecond;

  /**
   * tvIdOfOrderOne and tvIdOfOrderTwo sit beside the RelativeLayout rows rlTitleIdOrderOne and
   * rlTitleIdOrderTwo, but all four are bound independently from the root.
   */
  @NonNull
  public final TextView tvIdOfOrderOne;

  @NonNull
  public final TextView tvIdOfOrderTwo;

  /**
   * With tvOrderFirstCreatedTitle and tvOrderFirstModified, forms the First set of text fields
   * mirrored by the three tvOrderSecond fields. The matching modified title field uses a different
   * scheme, orderFirstModifiedTitle, without the tv prefix.
   */
  @NonNull
  public final TextView tvOrderFirstCreated;

  @NonNull
  public final TextView tvOrderFirstCreatedTitle;

  @NonNull
  public final TextView tvOrderFirstModified;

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
   * Third member of the Second-only add set, alongside btnOrderSecondAdd and clOrderSecondAddLine.
   */
  @NonNull
  public final TextView tvOrderSecondSymbolAddLine;

  @NonNull
  public final TextView visibleVolumeOne;

  @NonNull
  public final TextView visibleVolumeTwo;

  /**
   * Private and called only from bind, after every argument has been checked for null. It stores
   * references without looking up or validating anything. Many parameters share a type, so
   * swapping two TextView arguments compiles yet wires fields to the wrong views; a new field
   * needs the same position here and in the call inside bind.
   */
  private PortfolioOrderLinkEditBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnDelete, @NonNull AppCompatButton btnModify,
      @NonNull AppCompatButton btnOrderSecondAdd,
      @NonNull ConstraintLayout clOrderSecondAddLine, @NonNull TextView commissionOne,
      @NonNull TextView commissionTwo, @NonNull LinearLayout controlsButtons,
      @NonNull EditText etOrderFirstCommentLine, @NonNull EditText etOrderSecondCommentLine,
      @NonNull Guideline guideline050hFirst, @NonNull Guideline guideline050hSecond,
      @NonNull Guideline guideline050vFirst, @NonNull Guideline guideline050vSecond,
      @NonNull AdjustableTextView infoOrderFirstCurrentPrice,
      @NonNull TextView infoOrderFirstDistance, @NonNull TextView infoOrderFirstDistancePts,
      @NonNull AdjustableTextView infoOrderFirstOrderPrice, @NonNull TextView infoOrderFirstSide,
      @NonNull TextView infoOrderFirstSymbol, @NonNull TextView infoOrderFirstType,
      @NonNull TextView infoOrderFirstVolume, @NonNull TextView infoOrderFirstVolumeLot,
      @NonNull AdjustableTextView infoOrderSecondCurrentPrice,
      @NonNull TextView infoOrderSecondDistance, @NonNull TextView infoOrderSecondDistancePts,
      @NonNull AdjustableTextView infoOrderSecondOrderPrice,
      @NonNull TextView infoOrderSecondSide, @NonNull TextView infoOrderSecondSymbol,
      @NonNull TextView infoOrderSecondType, @NonNull TextView infoOrderSecondVolume,
      @NonNull TextView infoOrderSecondVolumeLot, @NonNull NumericLineView lineVolumeOne,
      @NonNull NumericLineView lineVolumeTwo, @NonNull LinearLayout llOrderFirstInfo,
      @NonNull LinearLayout llOrderSecondInfo, @NonNull TextView lockedOne,
      @NonNull TextView lockedTwo, @NonNull RelativeLayout orderFirst,
      @NonNull DateTimeLineView orderFirstExpiration,
      @NonNull TextView orderFirstModifiedTitle, @NonNull NumericLineView orderFirstOpenPrice,
      @NonNull NumericLineView orderFirstSlippage,
      @NonNull NumericLineView orderFirstVisibleVolume,
      @NonNull TextView orderPriceTitleFirst, @NonNull TextView orderPriceTitleSecond,
      @NonNull RelativeLayout orderSecond, @NonNull DateTimeLineView orderSecondExpiration,
      @NonNull TextView orderSecondModifiedTitle, @NonNull NumericLineView orderSecondOpenPrice,
      @NonNull NumericLineView orderSecondSlippage,
      @NonNull NumericLineView orderSecondVisibleVolume, @NonNull RelativeLayout rlCommissionOne,
      @NonNull RelativeLayout rlCommissionTwo,
      @NonNull ConstraintLayout rlInfoOrderFirstSideType,
      @NonNull ConstraintLayout rlInfoOrderSecondSideType, @NonNull RelativeLayout rlLockedOne,
      @NonNull RelativeLayout rlLockedTwo, @NonNull RelativeLayout rlOpenPrice,
      @NonNull RelativeLayout rlOpenPriceSecond, @NonNull RelativeLayout rlOrderFirstCreatedLine,
      @NonNull RelativeLayout rlOrderFirstDetails,
      @NonNull RelativeLayout rlOrderFirstExpirationLine,
      @NonNull RelativeLayout rlOrderFirstModifiedLine,
      @NonNull RelativeLayout rlOrderFirstOpenPriceLine,
      @NonNull RelativeLayout rlOrderFirstVisibleVolumeLine,
      @NonNull RelativeLayout rlOrderFirstVolumeLine,
      @NonNull RelativeLayout rlOrderSecondCreatedLine,
      @NonNull RelativeLayout rlOrderSecondDetails,
      @NonNull RelativeLayout rlOrderSecondExpirationLine,
      @NonNull RelativeLayout rlOrderSecondModifiedLine,
      @NonNull RelativeLayout rlOrderSecondOpenPriceLine,
      @NonNull RelativeLayout rlOrderSecondVisibleVolumeLine,
      @NonNull RelativeLayout rlOrderSecondVolumeLine, @NonNull RelativeLayout rlSlippageOne,
      @NonNull RelativeLayout rlSlippageTwo, @NonNull RelativeLayout rlTitleIdOrderOne,
      @NonNull RelativeLayout rlTitleIdOrderTwo, @NonNull RelativeLayout rlVisibleVolumeOne,
      @NonNull RelativeLayout rlVisibleVolumeTwo, @NonNull TextView slippageOne,
      @NonNull TextView slippageTwo, @NonNull TextView titleFirst, @NonNull TextView titleSecond,
      @NonNull TextView tvIdOfOrderOne, @NonNull TextView tvIdOfOrderTwo,
      @NonNull TextView tvOrderFirstCreated,
      @NonNull TextView tvOrderFirstCreatedTitle, @NonNull TextView tvOrderFirstModified,
      @NonNull TextView tvOrderPriceTimeFirst, @NonNull TextView tvOrderPriceTimeSecond,
      @NonNull TextView tvOrderSecondCreated,
      @NonNull TextView tvOrderSecondCreatedTitle, @NonNull TextView tvOrderSecondModified,
      @NonNull TextView tvOrderSecondSymbolAddLine, @NonNull TextView visibleVolumeOne,
      @NonNull TextView visibleVolumeTwo) {
    // Assignments follow the parameter order one for one. Because every field is final, each must
    // be assigned exactly once here, or the class does not compile.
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
    this.rlOrderFirstVisibleVolumeLine = rlOrderFirstVisibleVolumeLine;
    this.rlOrderFirstVolumeLine = rlOrderFirstVolumeLine;
    this.rlOrderSecondCreatedLine = rlOrderSecondCreatedLine;
    this.rlOrderSecondDetails = rlOrderSecondDetails;
    this.rlOrderSecondExpirationLine = rlOrderSecondExpirationLine;
    this.rlOrderSecondModifiedLine = rlOrderSecondModifiedLine;
    this.rlOrderSecondOpenPriceLine = rlOrderSecondOpenPriceLine;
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
   * Returns the same RelativeLayout that bind received. ViewBinding declares getRoot as returning
   * View, and the covariant return type lets callers use RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a root with no parent. With a null parent, the inflater builds no LayoutParams
   * from the root element's layout attributes, so the root has none until it is added to a
   * container.
   */
  @NonNull
  public static PortfolioOrderLinkEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent false, so the null parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is used only to build LayoutParams and, if requested, to receive the
   * root. The flag is not forwarded to the inflater, so the value returned by inflate is always
   * the inflated root itself and never the parent.
   */
  @NonNull
  public static PortfolioOrderLinkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the new root rather than the parent, which bind
    // needs as its argument. A non-null parent still supplies LayoutParams matching its own class.
    View root = inflater.inflate(R.layout.portfolio_order_link_edit, parent, false);
    // Attachment happens after inflation and before binding. If attachToParent is true and parent
    // is null, addView throws NullPointerException before any view is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when an id is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Resolves each required id under rootView in declaration order. A null from any lookup leaves
   * the labelled block at once, so later ids are never searched and the error names only the first
   * missing one. For example, if title_first and visible_volume_two were both absent, the message
   * names title_first, which is checked earlier.
   */
  @NonNull
  public static PortfolioOrderLinkEditBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // A labelled block used in place of nested ifs. Each failed lookup does break missingId, which
    // jumps past the return to the error path below, while reaching the end of the block means
    // every lookup succeeded.
    missingId: {
      // id is assigned before each lookup, so whenever a break occurs it still holds exactly the
      // id that failed. Moving an assignment after its lookup would make the error report the
      // previous view instead.
      id = R.id.btn_delete;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id. Its generic result is cast to the local's declared type here, so a layout element
      // of the wrong class surfaces as ClassCastException on this line rather than as a missing
      // view.
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_modify;
      AppCompatButton btnModify = ViewBindings.findChildViewById(rootView, id);
      if (btnModify == null) {
        break missingId;
      }

      id = R.id.btn_order_second_add;
      AppCompatButton btnOrderSecondAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderSecondAdd == null) {
        break missingId;
      }

      id = R.id.cl_order_second_add_line;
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

      // Guidelines are looked up like any other view. Removing one from the layout makes bind
      // throw even though the guide draws nothing.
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

      // First lookup of a type from the shared ui package. The same cast rule applies, so the
      // element for this id must be AdjustableTextView or a subclass, not a plain TextView.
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

      // NumericLineView lookups, here and further down, need that exact class or a subclass in the
      // layout; a plain view with the right id fails with ClassCastException, not with the
      // missing-id error.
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
      RelativeLayout orderFirst = ViewBindings.findChildViewById(rootView, id);
      if (orderFirst == null) {
        break missingId;
      }

      // DateTimeLineView lookup; the same class requirement as for the other shared ui types
      // applies.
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
      RelativeLayout rlCommissionOne = ViewBindings.findChildViewById(rootView, id);
      if (rlCommissionOne == null) {
        break missingId;
      }

      id = R.id.rl_commission_two;
      RelativeLayout rlCommissionTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlCommissionTwo == null) {
        break missingId;
      }

      // Bound as ConstraintLayout despite the rl prefix. Turning this element into a
      // RelativeLayout in the layout would fail here with ClassCastException.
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

      id = R.id.rl_locked_two;
      RelativeLayout rlLockedTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlLockedTwo == null) {
        break missingId;
      }

      id = R.id.rl_open_price;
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
      TextView tvOrderSecondSymbolAddLine = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSecondSymbolAddLine == null) {
        break missingId;
      }

      id = R.id.visible_volume_one;
      TextView visibleVolumeOne = ViewBindings.findChildViewById(rootView, id);
      if (visibleVolumeOne == null) {
        break missingId;
      }

      // Last lookup. Getting past it means all 96 views are non-null, which is what lets every
      // constructor parameter carry @NonNull.
      id = R.id.visible_volume_two;
      TextView visibleVolumeTwo = ViewBindings.findChildViewById(rootView, id);
      if (visibleVolumeTwo == null) {
        break missingId;
      }

      // The cast of rootView happens only after all lookups succeed. If the root is not a
      // RelativeLayout and an id is also missing, the missing-id NullPointerException is thrown
      // rather than ClassCastException.
      return new PortfolioOrderLinkEditBinding((RelativeLayout) rootView, btnDelete, btnModify,
          btnOrderSecondAdd, clOrderSecondAddLine, commissionOne, commissionTwo, controlsButtons,
          etOrderFirstCommentLine, etOrderSecondCommentLine, guideline050hFirst,
          guideline050hSecond, guideline050vFirst, guideline050vSecond, infoOrderFirstCurrentPrice,
          infoOrderFirstDistance, infoOrderFirstDistancePts, infoOrderFirstOrderPrice,
          infoOrderFirstSide, infoOrderFirstSymbol, infoOrderFirstType, infoOrderFirstVolume,
          infoOrderFirstVolumeLot, infoOrderSecondCurrentPrice, infoOrderSecondDistance,
          infoOrderSecondDistancePts, infoOrderSecondOrderPrice, infoOrderSecondSide,
          infoOrderSecondSymbol, infoOrderSecondType, infoOrderSecondVolume,
          infoOrderSecondVolumeLot, lineVolumeOne, lineVolumeTwo, llOrderFirstInfo,
          llOrderSecondInfo, lockedOne, lockedTwo, orderFirst, orderFirstExpiration,
          orderFirstModifiedTitle, orderFirstOpenPrice, orderFirstSlippage, orderFirstVisibleVolume,
          orderPriceTitleFirst, orderPriceTitleSecond, orderSecond, orderSecondExpiration,
          orderSecondModifiedTitle, orderSecondOpenPrice, orderSecondSlippage,
          orderSecondVisibleVolume, rlCommissionOne, rlCommissionTwo, rlInfoOrderFirstSideType,
          rlInfoOrderSecondSideType, rlLockedOne, rlLockedTwo, rlOpenPrice, rlOpenPriceSecond,
          rlOrderFirstCreatedLine, rlOrderFirstDetails, rlOrderFirstExpirationLine,
          rlOrderFirstModifiedLine, rlOrderFirstOpenPriceLine, rlOrderFirstVisibleVolumeLine,
          rlOrderFirstVolumeLine, rlOrderSecondCreatedLine, rlOrderSecondDetails,
          rlOrderSecondExpirationLine, rlOrderSecondModifiedLine, rlOrderSecondOpenPriceLine,
          rlOrderSecondVisibleVolumeLine, rlOrderSecondVolumeLine, rlSlippageOne, rlSlippageTwo,
          rlTitleIdOrderOne, rlTitleIdOrderTwo, rlVisibleVolumeOne, rlVisibleVolumeTwo, slippageOne,
          slippageTwo, titleFirst, titleSecond, tvIdOfOrderOne, tvIdOfOrderTwo, tvOrderFirstCreated,
          tvOrderFirstCreatedTitle, tvOrderFirstModified, tvOrderPriceTimeFirst,
          tvOrderPriceTimeSecond, tvOrderSecondCreated, tvOrderSecondCreatedTitle,
          tvOrderSecondModified, tvOrderSecondSymbolAddLine, visibleVolumeOne, visibleVolumeTwo);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in
    // package:type/entry form, and itself throws Resources.NotFoundException if the id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of bind and inflate need not declare it. The
    // message joins the fixed prefix with the resource name, so the log names the missing view
    // rather than a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
