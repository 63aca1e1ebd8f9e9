/*
 * Binds the views of the f_strategy_ota_edit layout to typed final fields, so callers reach each
 * one without their own findViewById calls. Callers enter through either inflate overload, which
 * inflates the layout and hands its root to bind, or call bind directly on a root they already
 * hold. bind looks up every id in a fixed sequence and stops at the first one it cannot find,
 * throwing with that id's resource name. If every id is found, bind passes all the views to the
 * private constructor, so a built instance never holds a null field. The instance keeps no other
 * state, and getRoot returns the root given to bind, cast to ConstraintLayout.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import quamelio.terminal.common.ui.DateTimeLineView;
import quamelio.terminal.common.ui.NumericLineView;

/**
 * All fields are final and set once in the constructor, and only bind calls that constructor. Each
 * instance therefore reflects exactly one view tree, and binding a second tree needs a new
 * instance from bind.
 */
public final class FStrategyOtaEditBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object passed to bind, after the
   * ConstraintLayout cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from btn_apply, the first id bind checks. The class attaches no listeners here or
   * anywhere else, so any click handling is set by the caller on this reference.
   */
  @NonNull
  public final AppCompatButton btnApply;

  /**
   * Comes from btn_delete, the second id bind checks; like btnApply it carries no listener from
   * this class.
   */
  @NonNull
  public final AppCompatButton btnDelete;

  /**
   * Holds the view found under container_error. Nothing in this class changes its visibility or
   * text, nor that of tvMessageError, so showing or hiding an error is entirely up to the caller.
   */
  @NonNull
  public final LinearLayout containerError;

  /**
   * containerFirstOrder and containerSecondOrder are both ConstraintLayouts looked up by separate
   * ids. The fields prefixed first and second below are found by searching from the root, not from
   * these containers.
   */
  @NonNull
  public final ConstraintLayout containerFirstOrder;

  @NonNull
  public final ConstraintLayout containerSecondOrder;

  /**
   * Fields prefixed first come from ids prefixed first_, and fields prefixed second come from ids
   * prefixed second_. The two groups are not symmetric: only the first group has expiration, gtc,
   * volume-line, margin, commission, locked-amount and open-time views, while the second group
   * holds volume as a title and value TextView pair.
   */
  @NonNull
  public final EditText firstComment;

  /**
   * The two logo ImageViews per group come from ids spelled first_currencyLogo_first and
   * first_currencyLogo_second. That mixed spelling must be kept in the id constants, or the lookup
   * will not match the layout.
   */
  @NonNull
  public final ImageView firstCurrencyLogoFirst;

  @NonNull
  public final ImageView firstCurrencyLogoSecond;

  /**
   * The footer and the footer mini are both ConstraintLayouts with separate ids. bind requires
   * both to exist at once, even if a caller shows only one of them at a time.
   */
  @NonNull
  public final ConstraintLayout firstFooter;

  @NonNull
  public final ConstraintLayout firstFooterMini;

  /**
   * firstHeader and firstHeaderIndicator are looked up independently. The indicator is not
   * searched inside the header, so it may sit anywhere under the root.
   */
  @NonNull
  public final ConstraintLayout firstHeader;

  @NonNull
  public final ImageView firstHeaderIndicator;

  /**
   * Typed as DateTimeLineView from the common ui package. The inflated view with this id must be
   * that class or a subclass, or bind fails with ClassCastException instead of the missing-id
   * exception.
   */
  @NonNull
  public final DateTimeLineView firstLineExpiration;

  @NonNull
  public final LinearLayout firstLineGtc;

  /**
   * NumericLineView is used for order price, slippage control, visible volume and volume in the
   * first group. The same class-match rule applies to each of them.
   */
  @NonNull
  public final NumericLineView firstLineOrderPrice;

  @NonNull
  public final NumericLineView firstLineSlippageControl;

  /**
   * The slippage visibility line is a plain LinearLayout, while the slippage control next to it is
   * a NumericLineView. Changing either view's class in the layout requires changing its declared
   * type here and in bind.
   */
  @NonNull
  public final LinearLayout firstLineSlippageVisibility;

  @NonNull
  public final NumericLineView firstLineVisibleVolume;

  @NonNull
  public final NumericLineView firstLineVolume;

  /**
   * This is the only first-group value TextView not named firstValue..., and it pairs by name with
   * firstTitleOrderMargin. Its id is first_order_margin_amount.
   */
  @NonNull
  public final TextView firstOrderMarginAmount;

  @NonNull
  public final TextView firstTitleCommission;

  @NonNull
  public final TextView firstTitleLockedAmount;

  @NonNull
  public final TextView firstTitleModifiedTime;

  @NonNull
  public final TextView firstTitleOpenTime;

  @NonNull
  public final TextView firstTitleOrderMargin;

  @NonNull
  public final TextView firstTitleOrderSide;

  @NonNull
  public final TextView firstTitleOrderType;

  @NonNull
  public final TextView firstTitleSymbol;

  @NonNull
  public final TextView firstValueCommission;

  @NonNull
  public final TextView firstValueLockedAmount;

  @NonNull
  public final TextView firstValueModifiedTime;

  @NonNull
  public final TextView firstValueOpenTime;

  @NonNull
  public final TextView firstValueOrderSide;

  @NonNull
  public final TextView firstValueOrderType;

  @NonNull
  public final TextView firstValueSymbol;

  /**
   * The second group begins here. Its fields are declared and assigned in the same order as bind
   * looks them up.
   */
  @NonNull
  public final EditText secondComment;

  @NonNull
  public final ImageView secondCurrencyLogoFirst;

  @NonNull
  public final ImageView secondCurrencyLogoSecond;

  @NonNull
  public final ConstraintLayout secondFooter;

  @NonNull
  public final ConstraintLayout secondFooterMini;

  @NonNull
  public final ConstraintLayout secondHeader;

  @NonNull
  public final ImageView secondHeaderIndicator;

  @NonNull
  public final NumericLineView secondLineOrderPrice;

  @NonNull
  public final NumericLineView secondLineSlippageControl;

  @NonNull
  public final LinearLayout secondLineSlippageVisibility;

  @NonNull
  public final NumericLineView secondLineVisibleVolume;

  /**
   * The second group keeps title and value TextViews for modified time, order side, order type,
   * symbol and volume. It has no open time, commission or locked amount fields.
   */
  @NonNull
  public final TextView secondTitleModifiedTime;

  @NonNull
  public final TextView secondTitleOrderSide;

  @NonNull
  public final TextView secondTitleOrderType;

  @NonNull
  public final TextView secondTitleSymbol;

  @NonNull
  public final TextView secondTitleVolume;

  @NonNull
  public final TextView secondValueModifiedTime;

  @NonNull
  public final TextView secondValueOrderSide;

  @NonNull
  public final TextView secondValueOrderType;

  @NonNull
  public final TextView secondValueSymbol;

  @NonNull
  public final TextView secondValueVolume;

  /**
   * The tvLabel fields and the mini fields end in First or Second, and their ids end in _first or
   * _second. They belong to neither prefixed group's id scheme.
   */
  @NonNull
  public final TextView tvLabelFirst;

  @NonNull
  public final TextView tvLabelOrderPriceMiniFirst;

  @NonNull
  public final TextView tvLabelOrderPriceMiniSecond;

  @NonNull
  public final TextView tvLabelOrderVolumeMiniFirst;

  @NonNull
  public final TextView tvLabelOrderVolumeMiniSecond;

  @NonNull
  public final TextView tvLabelSecond;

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
   * The constructor is private, so bind is the only way to build an instance. It only stores each
   * argument. Its parameter order must match the argument order in bind's return statement,
   * because many parameters share the type TextView, and a swapped pair would still compile while
   * pointing a field at the wrong view.
   */
  private FStrategyOtaEditBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnApply,
      @NonNull AppCompatButton btnDelete, @NonNull LinearLayout containerError,
      @NonNull ConstraintLayout containerFirstOrder, @NonNull ConstraintLayout containerSecondOrder,
      @NonNull EditText firstComment, @NonNull ImageView firstCurrencyLogoFirst,
      @NonNull ImageView firstCurrencyLogoSecond, @NonNull ConstraintLayout firstFooter,
      @NonNull ConstraintLayout firstFooterMini, @NonNull ConstraintLayout firstHeader,
      @NonNull ImageView firstHeaderIndicator, @NonNull DateTimeLineView firstLineExpiration,
      @NonNull LinearLayout firstLineGtc, @NonNull NumericLineView firstLineOrderPrice,
      @NonNull NumericLineView firstLineSlippageControl,
      @NonNull LinearLayout firstLineSlippageVisibility,
      @NonNull NumericLineView firstLineVisibleVolume, @NonNull NumericLineView firstLineVolume,
      @NonNull TextView firstOrderMarginAmount, @NonNull TextView firstTitleCommission,
      @NonNull TextView firstTitleLockedAmount, @NonNull TextView firstTitleModifiedTime,
      @NonNull TextView firstTitleOpenTime, @NonNull TextView firstTitleOrderMargin,
      @NonNull TextView firstTitleOrderSide, @NonNull TextView firstTitleOrderType,
      @NonNull TextView firstTitleSymbol, @NonNull TextView firstValueCommission,
      @NonNull TextView firstValueLockedAmount, @NonNull TextView firstValueModifiedTime,
      @NonNull TextView firstValueOpenTime, @NonNull TextView firstValueOrderSide,
      @NonNull TextView firstValueOrderType, @NonNull TextView firstValueSymbol,
      @NonNull EditText secondComment, @NonNull ImageView secondCurrencyLogoFirst,
      @NonNull ImageView secondCurrencyLogoSecond, @NonNull ConstraintLayout secondFooter,
      @NonNull ConstraintLayout secondFooterMini, @NonNull ConstraintLayout secondHeader,
      @NonNull ImageView secondHeaderIndicator, @NonNull NumericLineView secondLineOrderPrice,
      @NonNull NumericLineView secondLineSlippageControl,
      @NonNull LinearLayout secondLineSlippageVisibility,
      @NonNull NumericLineView secondLineVisibleVolume,
      @NonNull TextView secondTitleModifiedTime, @NonNull TextView secondTitleOrderSide,
      @NonNull TextView secondTitleOrderType, @NonNull TextView secondTitleSymbol,
      @NonNull TextView secondTitleVolume, @NonNull TextView secondValueModifiedTime,
      @NonNull TextView secondValueOrderSide, @NonNull TextView secondValueOrderType,
      @NonNull TextView secondValueSymbol, @NonNull TextView secondValueVolume,
      @NonNull TextView tvLabelFirst, @NonNull TextView tvLabelOrderPriceMiniFirst,
      @NonNull TextView tvLabelOrderPriceMiniSecond, @NonNull TextView tvLabelOrderVolumeMiniFirst,
      @NonNull TextView tvLabelOrderVolumeMiniSecond, @NonNull TextView tvLabelSecond,
      @NonNull TextView tvMessageError, @NonNull TextView valueOrderSideMiniFirst,
      @NonNull TextView valueOrderSideMiniSecond, @NonNull TextView valueOrderTypeMiniFirst,
      @NonNull TextView valueOrderTypeMiniSecond) {
    // Storing the reference keeps getRoot returning the very object bind received, not a copy or a
    // parent.
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnDelete = btnDelete;
    this.containerError = containerError;
    this.containerFirstOrder = containerFirstOrder;
    this.containerSecondOrder = containerSecondOrder;
    this.firstComment = firstComment;
    this.firstCurrencyLogoFirst = firstCurrencyLogoFirst;
    this.firstCurrencyLogoSecond = firstCurrencyLogoSecond;
    this.firstFooter = firstFooter;
    this.firstFooterMini = firstFooterMini;
    this.firstHeader = firstHeader;
    this.firstHeaderIndicator = firstHeaderIndicator;
    this.firstLineExpiration = firstLineExpiration;
    this.firstLineGtc = firstLineGtc;
    this.firstLineOrderPrice = firstLineOrderPrice;
    this.firstLineSlippageControl = firstLineSlippageControl;
    this.firstLineSlippageVisibility = firstLineSlippageVisibility;
    this.firstLineVisibleVolume = firstLineVisibleVolume;
    this.firstLineVolume = firstLineVolume;
    this.firstOrderMarginAmount = firstOrderMarginAmount;
    this.firstTitleCommission = firstTitleCommission;
    this.firstTitleLockedAmount = firstTitleLockedAmount;
    this.firstTitleModifiedTime = firstTitleModifiedTime;
    this.firstTitleOpenTime = firstTitleOpenTime;
    this.firstTitleOrderMargin = firstTitleOrderMargin;
    this.firstTitleOrderSide = firstTitleOrderSide;
    this.firstTitleOrderType = firstTitleOrderType;
    this.firstTitleSymbol = firstTitleSymbol;
    this.firstValueCommission = firstValueCommission;
    this.firstValueLockedAmount = firstValueLockedAmount;
    this.firstValueModifiedTime = firstValueModifiedTime;
    this.firstValueOpenTime = firstValueOpenTime;
    this.firstValueOrderSide = firstValueOrderSide;
    this.firstValueOrderType = firstValueOrderType;
    this.firstValueSymbol = firstValueSymbol;
    this.secondComment = secondComment;
    this.secondCurrencyLogoFirst = secondCurrencyLogoFirst;
    this.secondCurrencyLogoSecond = secondCurrencyLogoSecond;
    this.secondFooter = secondFooter;
    this.secondFooterMini = secondFooterMini;
    this.secondHeader = secondHeader;
    this.secondHeaderIndicator = secondHeaderIndicator;
    this.secondLineOrderPrice = secondLineOrderPrice;
    this.secondLineSlippageControl = secondLineSlippageControl;
    this.secondLineSlippageVisibility = secondLineSlippageVisibility;
    this.secondLineVisibleVolume = secondLineVisibleVolume;
    this.secondTitleModifiedTime = secondTitleModifiedTime;
    this.secondTitleOrderSide = secondTitleOrderSide;
    this.secondTitleOrderType = secondTitleOrderType;
    this.secondTitleSymbol = secondTitleSymbol;
    this.secondTitleVolume = secondTitleVolume;
    this.secondValueModifiedTime = secondValueModifiedTime;
    this.secondValueOrderSide = secondValueOrderSide;
    this.secondValueOrderType = secondValueOrderType;
    this.secondValueSymbol = secondValueSymbol;
    this.secondValueVolume = secondValueVolume;
    this.tvLabelFirst = tvLabelFirst;
    this.tvLabelOrderPriceMiniFirst = tvLabelOrderPriceMiniFirst;
    this.tvLabelOrderPriceMiniSecond = tvLabelOrderPriceMiniSecond;
    this.tvLabelOrderVolumeMiniFirst = tvLabelOrderVolumeMiniFirst;
    this.tvLabelOrderVolumeMiniSecond = tvLabelOrderVolumeMiniSecond;
    this.tvLabelSecond = tvLabelSecond;
    this.tvMessageError = tvMessageError;
    this.valueOrderSideMiniFirst = valueOrderSideMiniFirst;
    this.valueOrderSideMiniSecond = valueOrderSideMiniSecond;
    this.valueOrderTypeMiniFirst = valueOrderTypeMiniFirst;
    this.valueOrderTypeMiniSecond = valueOrderTypeMiniSecond;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, which the cast in bind guarantees.
   * Callers can therefore use ConstraintLayout methods on it without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The layout's root gets no LayoutParams built from a parent,
   * and nothing is attached, so the caller adds getRoot() to a container itself.
   */
  @NonNull
  public static FStrategyOtaEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FStrategyOtaEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. The parent is
    // still passed so LayoutInflater can build LayoutParams for the root from it. Attaching by
    // hand below keeps root as the layout's own root view rather than the parent that
    // LayoutInflater.inflate returns when it attaches.
    View root = inflater.inflate(R.layout.f_strategy_ota_edit, parent, false);
    // A true attachToParent with a null parent reaches parent.addView and throws
    // NullPointerException. Callers must pass a non-null parent whenever they pass true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The add happens before bind checks the tree. If a required id is missing, the exception is
    // thrown after root is already a child of parent.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, including one inflated elsewhere. rootView must
   * be a ConstraintLayout whose descendants include every id checked below.
   */
  @NonNull
  public static FStrategyOtaEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the first missing view.
    int id;
    // Every failed lookup breaks out of this labeled block to the lines after it, and the only
    // other exit is the return at its end. Reaching the code below the block therefore always
    // means id holds the id that was not found.
    missingId: {
      id = R.id.btn_apply;
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup. Otherwise it
      // calls findViewById on each direct child in turn and returns the first match, so rootView
      // itself is never matched and a duplicate id resolves to the copy under the earliest child.
      // The result type is inferred from the local, so a view with this id but another class
      // throws ClassCastException here instead of taking the null branch.
      AppCompatButton btnApply = ViewBindings.findChildViewById(rootView, id);
      // If btn_apply is absent, the break leaves id as R.id.btn_apply and no later id is examined.
      // A layout missing both btn_apply and tv_message_error therefore reports only btn_apply.
      if (btnApply == null) {
        break missingId;
      }

      // id is reassigned before each lookup, never after, which keeps it naming the view that just
      // failed. Moving an assignment below its lookup would make a failure report the previous id.
      id = R.id.btn_delete;
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.container_error;
      LinearLayout containerError = ViewBindings.findChildViewById(rootView, id);
      if (containerError == null) {
        break missingId;
      }

      id = R.id.container_first_order;
      ConstraintLayout containerFirstOrder = ViewBindings.findChildViewById(rootView, id);
      if (containerFirstOrder == null) {
        break missingId;
      }

      id = R.id.container_second_order;
      ConstraintLayout containerSecondOrder = ViewBindings.findChildViewById(rootView, id);
      if (containerSecondOrder == null) {
        break missingId;
      }

      id = R.id.first_comment;
      EditText firstComment = ViewBindings.findChildViewById(rootView, id);
      if (firstComment == null) {
        break missingId;
      }

      id = R.id.first_currencyLogo_first;
      ImageView firstCurrencyLogoFirst = ViewBindings.findChildViewById(rootView, id);
      if (firstCurrencyLogoFirst == null) {
        break missingId;
      }

      id = R.id.first_currencyLogo_second;
      ImageView firstCurrencyLogoSecond = ViewBindings.findChildViewById(rootView, id);
      if (firstCurrencyLogoSecond == null) {
        break missingId;
      }

      id = R.id.first_footer;
      ConstraintLayout firstFooter = ViewBindings.findChildViewById(rootView, id);
      if (firstFooter == null) {
        break missingId;
      }

      id = R.id.first_footer_mini;
      ConstraintLayout firstFooterMini = ViewBindings.findChildViewById(rootView, id);
      if (firstFooterMini == null) {
        break missingId;
      }

      id = R.id.first_header;
      ConstraintLayout firstHeader = ViewBindings.findChildViewById(rootView, id);
      if (firstHeader == null) {
        break missingId;
      }

      id = R.id.first_header_indicator;
      ImageView firstHeaderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (firstHeaderIndicator == null) {
        break missingId;
      }

      // The local's declared type decides the runtime check, so the view under
      // first_line_expiration must be a DateTimeLineView for bind to get past this line.
      id = R.id.first_line_expiration;
      DateTimeLineView firstLineExpiration = ViewBindings.findChildViewById(rootView, id);
      if (firstLineExpiration == null) {
        break missingId;
      }

      id = R.id.first_line_gtc;
      LinearLayout firstLineGtc = ViewBindings.findChildViewById(rootView, id);
      if (firstLineGtc == null) {
        break missingId;
      }

      // From here, four NumericLineView lookups for the first group follow the same pattern, and
      // each relies on the class-match rule described at the first lookup.
      id = R.id.first_line_order_price;
      NumericLineView firstLineOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (firstLineOrderPrice == null) {
        break missingId;
      }

      id = R.id.first_line_slippage_control;
      NumericLineView firstLineSlippageControl = ViewBindings.findChildViewById(rootView, id);
      if (firstLineSlippageControl == null) {
        break missingId;
      }

      id = R.id.first_line_slippage_visibility;
      LinearLayout firstLineSlippageVisibility = ViewBindings.findChildViewById(rootView, id);
      if (firstLineSlippageVisibility == null) {
        break missingId;
      }

      id = R.id.first_line_visible_volume;
      NumericLineView firstLineVisibleVolume = ViewBindings.findChildViewById(rootView, id);
      if (firstLineVisibleVolume == null) {
        break missingId;
      }

      id = R.id.first_line_volume;
      NumericLineView firstLineVolume = ViewBindings.findChildViewById(rootView, id);
      if (firstLineVolume == null) {
        break missingId;
      }

      id = R.id.first_order_margin_amount;
      TextView firstOrderMarginAmount = ViewBindings.findChildViewById(rootView, id);
      if (firstOrderMarginAmount == null) {
        break missingId;
      }

      id = R.id.first_title_commission;
      TextView firstTitleCommission = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleCommission == null) {
        break missingId;
      }

      id = R.id.first_title_locked_amount;
      TextView firstTitleLockedAmount = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleLockedAmount == null) {
        break missingId;
      }

      id = R.id.first_title_modified_time;
      TextView firstTitleModifiedTime = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleModifiedTime == null) {
        break missingId;
      }

      id = R.id.first_title_open_time;
      TextView firstTitleOpenTime = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleOpenTime == null) {
        break missingId;
      }

      id = R.id.first_title_order_margin;
      TextView firstTitleOrderMargin = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleOrderMargin == null) {
        break missingId;
      }

      id = R.id.first_title_order_side;
      TextView firstTitleOrderSide = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleOrderSide == null) {
        break missingId;
      }

      id = R.id.first_title_order_type;
      TextView firstTitleOrderType = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleOrderType == null) {
        break missingId;
      }

      id = R.id.first_title_symbol;
      TextView firstTitleSymbol = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleSymbol == null) {
        break missingId;
      }

      id = R.id.first_value_commission;
      TextView firstValueCommission = ViewBindings.findChildViewById(rootView, id);
      if (firstValueCommission == null) {
        break missingId;
      }

      id = R.id.first_value_locked_amount;
      TextView firstValueLockedAmount = ViewBindings.findChildViewById(rootView, id);
      if (firstValueLockedAmount == null) {
        break missingId;
      }

      id = R.id.first_value_modified_time;
      TextView firstValueModifiedTime = ViewBindings.findChildViewById(rootView, id);
      if (firstValueModifiedTime == null) {
        break missingId;
      }

      id = R.id.first_value_open_time;
      TextView firstValueOpenTime = ViewBindings.findChildViewById(rootView, id);
      if (firstValueOpenTime == null) {
        break missingId;
      }

      id = R.id.first_value_order_side;
      TextView firstValueOrderSide = ViewBindings.findChildViewById(rootView, id);
      if (firstValueOrderSide == null) {
        break missingId;
      }

      id = R.id.first_value_order_type;
      TextView firstValueOrderType = ViewBindings.findChildViewById(rootView, id);
      if (firstValueOrderType == null) {
        break missingId;
      }

      id = R.id.first_value_symbol;
      TextView firstValueSymbol = ViewBindings.findChildViewById(rootView, id);
      if (firstValueSymbol == null) {
        break missingId;
      }

      // From here, the lookups switch to second_ ids. The order of these checks follows the field
      // order, not the position of views in the layout, so the view reported missing is the first
      // absent one in this sequence.
      id = R.id.second_comment;
      EditText secondComment = ViewBindings.findChildViewById(rootView, id);
      if (secondComment == null) {
        break missingId;
      }

      id = R.id.second_currencyLogo_first;
      ImageView secondCurrencyLogoFirst = ViewBindings.findChildViewById(rootView, id);
      if (secondCurrencyLogoFirst == null) {
        break missingId;
      }

      id = R.id.second_currencyLogo_second;
      ImageView secondCurrencyLogoSecond = ViewBindings.findChildViewById(rootView, id);
      if (secondCurrencyLogoSecond == null) {
        break missingId;
      }

      id = R.id.second_footer;
      ConstraintLayout secondFooter = ViewBindings.findChildViewById(rootView, id);
      if (secondFooter == null) {
        break missingId;
      }

      id = R.id.second_footer_mini;
      ConstraintLayout secondFooterMini = ViewBindings.findChildViewById(rootView, id);
      if (secondFooterMini == null) {
        break missingId;
      }

      id = R.id.second_header;
      ConstraintLayout secondHeader = ViewBindings.findChildViewById(rootView, id);
      if (secondHeader == null) {
        break missingId;
      }

      id = R.id.second_header_indicator;
      ImageView secondHeaderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (secondHeaderIndicator == null) {
        break missingId;
      }

      id = R.id.second_line_order_price;
      NumericLineView secondLineOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (secondLineOrderPrice == null) {
        break missingId;
      }

      id = R.id.second_line_slippage_control;
      NumericLineView secondLineSlippageControl = ViewBindings.findChildViewById(rootView, id);
      if (secondLineSlippageControl == null) {
        break missingId;
      }

      id = R.id.second_line_slippage_visibility;
      LinearLayout secondLineSlippageVisibility = ViewBindings.findChildViewById(rootView, id);
      if (secondLineSlippageVisibility == null) {
        break missingId;
      }

      id = R.id.second_line_visible_volume;
      NumericLineView secondLineVisibleVolume = ViewBindings.findChildViewById(rootView, id);
      if (secondLineVisibleVolume == null) {
        break missingId;
      }

      id = R.id.second_title_modified_time;
      TextView secondTitleModifiedTime = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleModifiedTime == null) {
        break missingId;
      }

      id = R.id.second_title_order_side;
      TextView secondTitleOrderSide = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleOrderSide == null) {
        break missingId;
      }

      id = R.id.second_title_order_type;
      TextView secondTitleOrderType = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleOrderType == null) {
        break missingId;
      }

      id = R.id.second_title_symbol;
      TextView secondTitleSymbol = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleSymbol == null) {
        break missingId;
      }

      id = R.id.second_title_volume;
      TextView secondTitleVolume = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleVolume == null) {
        break missingId;
      }

      id = R.id.second_value_modified_time;
      TextView secondValueModifiedTime = ViewBindings.findChildViewById(rootView, id);
      if (secondValueModifiedTime == null) {
        break missingId;
      }

      id = R.id.second_value_order_side;
      TextView secondValueOrderSide = ViewBindings.findChildViewById(rootView, id);
      if (secondValueOrderSide == null) {
        break missingId;
      }

      id = R.id.second_value_order_type;
      TextView secondValueOrderType = ViewBindings.findChildViewById(rootView, id);
      if (secondValueOrderType == null) {
        break missingId;
      }

      id = R.id.second_value_symbol;
      TextView secondValueSymbol = ViewBindings.findChildViewById(rootView, id);
      if (secondValueSymbol == null) {
        break missingId;
      }

      id = R.id.second_value_volume;
      TextView secondValueVolume = ViewBindings.findChildViewById(rootView, id);
      if (secondValueVolume == null) {
        break missingId;
      }

      id = R.id.tv_label_first;
      TextView tvLabelFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelFirst == null) {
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

      id = R.id.tv_label_second;
      TextView tvLabelSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSecond == null) {
        break missingId;
      }

      // tv_message_error is checked separately from container_error near the start. Either one
      // missing stops bind, at different points in the sequence.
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

      // This is the last check. Passing it means every lookup succeeded, so all the locals are
      // non-null when the constructor runs.
      id = R.id.value_order_type_mini_second;
      TextView valueOrderTypeMiniSecond = ViewBindings.findChildViewById(rootView, id);
      if (valueOrderTypeMiniSecond == null) {
        break missingId;
      }

      // The id lookups do not check the root's class. A rootView that holds all these ids but is
      // not a ConstraintLayout throws ClassCastException here, after the whole search has run. The
      // arguments must stay in the constructor's parameter order.
      return new FStrategyOtaEditBinding((ConstraintLayout) rootView, btnApply, btnDelete,
          containerError, containerFirstOrder, containerSecondOrder, firstComment,
          firstCurrencyLogoFirst, firstCurrencyLogoSecond, firstFooter, firstFooterMini,
          firstHeader, firstHeaderIndicator, firstLineExpiration, firstLineGtc,
          firstLineOrderPrice, firstLineSlippageControl, firstLineSlippageVisibility,
          firstLineVisibleVolume, firstLineVolume, firstOrderMarginAmount, firstTitleCommission,
          firstTitleLockedAmount, firstTitleModifiedTime, firstTitleOpenTime, firstTitleOrderMargin,
          firstTitleOrderSide, firstTitleOrderType, firstTitleSymbol, firstValueCommission,
          firstValueLockedAmount, firstValueModifiedTime, firstValueOpenTime, firstValueOrderSide,
          firstValueOrderType, firstValueSymbol, secondComment, secondCurrencyLogoFirst,
          secondCurrencyLogoSecond, secondFooter, secondFooterMini, secondHeader,
          secondHeaderIndicator, secondLineOrderPrice, secondLineSlippageControl,
          secondLineSlippageVisibility, secondLineVisibleVolume, secondTitleModifiedTime,
          secondTitleOrderSide, secondTitleOrderType, secondTitleSymbol, secondTitleVolume,
          secondValueModifiedTime, secondValueOrderSide, secondValueOrderType, secondValueSymbol,
          secondValueVolume, tvLabelFirst, tvLabelOrderPriceMiniFirst, tvLabelOrderPriceMiniSecond,
          tvLabelOrderVolumeMiniFirst, tvLabelOrderVolumeMiniSecond, tvLabelSecond, tvMessageError,
          valueOrderSideMiniFirst, valueOrderSideMiniSecond, valueOrderTypeMiniFirst,
          valueOrderTypeMiniSecond);
    }
    // getResourceName returns a package:type/entry string. For example, a failure at btn_delete
    // gives a name ending in :id/btn_delete.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name. None of the views found before the
    // failure are kept, since their locals go out of scope with the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
