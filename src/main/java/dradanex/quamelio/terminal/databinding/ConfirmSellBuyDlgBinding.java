/*
 * Wraps the view tree of the confirm_sell_buy_dlg layout in an object whose public final fields
 * give typed access to each child view with a required ID, plus the ConstraintLayout root. Control
 * enters through either inflate overload, which inflates the layout without attaching it,
 * optionally adds the root to a parent, and hands the root to bind. bind resolves each ID in a
 * fixed order, stops at the first one it cannot find and throws a NullPointerException naming that
 * resource. Only when every ID is found does it call the private constructor, which just copies
 * the references. The instance holds no other state, so it stays usable as long as the view tree
 * it points into.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

/**
 * Every field is assigned once in the constructor and never reassigned, so callers read the views
 * directly without null checks. If a view is later replaced in the tree, the field still points at
 * the old object.
 */
public final class ConfirmSellBuyDlgBinding implements ViewBinding {
  /**
   * Same object as layoutRoot: bind passes rootView to the constructor twice, once for this field
   * and once cast into layoutRoot, so both references always point at the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The buttons and the close view are only references here; no listeners are attached in this
   * class, so click handling has to be set up by whoever holds the binding.
   */
  @NonNull
  public final AppCompatButton btnNo;

  @NonNull
  public final AppCompatButton btnYes;

  @NonNull
  public final ConstraintLayout clTitleOrderFirst;

  @NonNull
  public final ConstraintLayout clTitleOrderSecond;

  /**
   * Declared with the project's TintableImageView type, so the layout must use that class for the
   * close ID; a view of another class there passes the null check in bind but fails the typed
   * assignment with ClassCastException.
   */
  @NonNull
  public final TintableImageView close;

  /**
   * Most views come in pairs such as etImport and etImport01: the suffixed twin has its own ID and
   * its own lookup in bind, so removing either one from the layout makes bind throw.
   */
  @NonNull
  public final ConstraintLayout etImport;

  @NonNull
  public final ConstraintLayout etImport01;

  @NonNull
  public final TextView expire;

  @NonNull
  public final TextView expire01;

  @NonNull
  public final RelativeLayout first;

  /**
   * The 28 Guideline fields are required like any other view even though nothing in this class
   * reads them; deleting or renaming one in the layout makes bind throw at runtime.
   */
  @NonNull
  public final Guideline guideline0;

  @NonNull
  public final Guideline guideline001;

  @NonNull
  public final Guideline guideline01;

  @NonNull
  public final Guideline guideline010;

  @NonNull
  public final Guideline guideline011;

  @NonNull
  public final Guideline guideline012;

  @NonNull
  public final Guideline guideline019;

  @NonNull
  public final Guideline guideline02;

  @NonNull
  public final Guideline guideline03;

  @NonNull
  public final Guideline guideline04;

  @NonNull
  public final Guideline guideline05;

  @NonNull
  public final Guideline guideline06;

  @NonNull
  public final Guideline guideline07;

  @NonNull
  public final Guideline guideline08;

  @NonNull
  public final Guideline guideline09;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline19;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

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
  public final TextView iceberg01;

  @NonNull
  public final ConstraintLayout icebergImport;

  @NonNull
  public final ConstraintLayout icebergImport01;

  @NonNull
  public final ConstraintLayout iocLimitImport;

  @NonNull
  public final ConstraintLayout iocLimitImport01;

  @NonNull
  public final ConstraintLayout last;

  /**
   * Not looked up by ID: bind fills it by casting the root itself, so it needs no ID in the layout
   * and can never take the missing-view path.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView limitPrice;

  @NonNull
  public final TextView limitPrice01;

  @NonNull
  public final ConstraintLayout limitPriceImport;

  @NonNull
  public final ConstraintLayout limitPriceImport01;

  @NonNull
  public final LinearLayout llValues;

  @NonNull
  public final LinearLayout llValuesSecondOrder;

  /**
   * Typed as androidx.legacy.widget.Space, not android.widget.Space, so the layout must declare
   * the same legacy class for this ID or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Space marginSpacer;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final LinearLayout messageContent;

  @NonNull
  public final TextView openPrice;

  @NonNull
  public final TextView openPrice01;

  @NonNull
  public final TextView openPriceLabel;

  @NonNull
  public final TextView openPriceLabel01;

  @NonNull
  public final TextView orderNumberLabel;

  /**
   * Paired with orderNumberLabel through the ID order_number_label001, with the suffix 001 where
   * most other twins use 01.
   */
  @NonNull
  public final TextView orderNumberLabel001;

  @NonNull
  public final TextView orderSide;

  @NonNull
  public final TextView orderSide01;

  @NonNull
  public final TextView orderType;

  @NonNull
  public final TextView orderType01;

  @NonNull
  public final TextView orderTypeLabel;

  @NonNull
  public final TextView orderTypeLabel01;

  @NonNull
  public final ConstraintLayout slImport;

  @NonNull
  public final ConstraintLayout slImport01;

  @NonNull
  public final TextView slippage;

  @NonNull
  public final TextView slippage01;

  @NonNull
  public final ConstraintLayout slippageImport;

  @NonNull
  public final ConstraintLayout slippageImport01;

  @NonNull
  public final TextView slippageLabel;

  @NonNull
  public final TextView slippageLabel01;

  @NonNull
  public final TextView stopLoss;

  @NonNull
  public final TextView stopLoss01;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView symbol01;

  @NonNull
  public final TextView takeProfit;

  @NonNull
  public final TextView takeProfit01;

  @NonNull
  public final TextView timeType;

  @NonNull
  public final TextView timeType01;

  @NonNull
  public final ConstraintLayout timeTypeImport;

  @NonNull
  public final ConstraintLayout timeTypeImport01;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout tpImport;

  @NonNull
  public final ConstraintLayout tpImport01;

  @NonNull
  public final ScrollView valueLine;

  @NonNull
  public final TextView volume;

  @NonNull
  public final TextView volume01;

  /**
   * Private, so instances come only from bind, which has already rejected every null before
   * calling. Many parameters share a type, TextView and Guideline above all, so swapping two
   * arguments at the call in bind would still compile and silently bind the wrong views; the order
   * here and there must match field for field.
   */
  private ConfirmSellBuyDlgBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNo, @NonNull AppCompatButton btnYes,
      @NonNull ConstraintLayout clTitleOrderFirst, @NonNull ConstraintLayout clTitleOrderSecond,
      @NonNull TintableImageView close, @NonNull ConstraintLayout etImport,
      @NonNull ConstraintLayout etImport01, @NonNull TextView expire, @NonNull TextView expire01,
      @NonNull RelativeLayout first, @NonNull Guideline guideline0, @NonNull Guideline guideline001,
      @NonNull Guideline guideline01, @NonNull Guideline guideline010, @NonNull Guideline guideline011,
      @NonNull Guideline guideline012, @NonNull Guideline guideline019, @NonNull Guideline guideline02,
      @NonNull Guideline guideline03, @NonNull Guideline guideline04, @NonNull Guideline guideline05,
      @NonNull Guideline guideline06, @NonNull Guideline guideline07, @NonNull Guideline guideline08,
      @NonNull Guideline guideline09, @NonNull Guideline guideline1, @NonNull Guideline guideline10,
      @NonNull Guideline guideline11, @NonNull Guideline guideline12, @NonNull Guideline guideline19,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull Guideline guideline5, @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull Guideline guideline8, @NonNull Guideline guideline9, @NonNull TextView iceberg,
      @NonNull TextView iceberg01, @NonNull ConstraintLayout icebergImport,
      @NonNull ConstraintLayout icebergImport01, @NonNull ConstraintLayout iocLimitImport,
      @NonNull ConstraintLayout iocLimitImport01, @NonNull ConstraintLayout last,
      @NonNull ConstraintLayout layoutRoot, @NonNull TextView limitPrice,
      @NonNull TextView limitPrice01, @NonNull ConstraintLayout limitPriceImport,
      @NonNull ConstraintLayout limitPriceImport01, @NonNull LinearLayout llValues,
      @NonNull LinearLayout llValuesSecondOrder, @NonNull Space marginSpacer,
      @NonNull TextView message, @NonNull LinearLayout messageContainer,
      @NonNull LinearLayout messageContent, @NonNull TextView openPrice,
      @NonNull TextView openPrice01, @NonNull TextView openPriceLabel,
      @NonNull TextView openPriceLabel01, @NonNull TextView orderNumberLabel,
      @NonNull TextView orderNumberLabel001, @NonNull TextView orderSide,
      @NonNull TextView orderSide01, @NonNull TextView orderType, @NonNull TextView orderType01,
      @NonNull TextView orderTypeLabel, @NonNull TextView orderTypeLabel01,
      @NonNull ConstraintLayout slImport, @NonNull ConstraintLayout slImport01,
      @NonNull TextView slippage, @NonNull TextView slippage01, @NonNull ConstraintLayout slippageImport,
      @NonNull ConstraintLayout slippageImport01, @NonNull TextView slippageLabel,
      @NonNull TextView slippageLabel01, @NonNull TextView stopLoss, @NonNull TextView stopLoss01,
      @NonNull TextView symbol, @NonNull TextView symbol01, @NonNull TextView takeProfit,
      @NonNull TextView takeProfit01, @NonNull TextView timeType, @NonNull TextView timeType01,
      @NonNull ConstraintLayout timeTypeImport, @NonNull ConstraintLayout timeTypeImport01,
      @NonNull TextView title, @NonNull ConstraintLayout tpImport,
      @NonNull ConstraintLayout tpImport01, @NonNull ScrollView valueLine, @NonNull TextView volume,
      @NonNull TextView volume01) {
    // Plain copies with no checks; the NonNull contract on the fields holds only because bind
    // rejects each null before reaching this constructor.
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.clTitleOrderFirst = clTitleOrderFirst;
    this.clTitleOrderSecond = clTitleOrderSecond;
    this.close = close;
    this.etImport = etImport;
    this.etImport01 = etImport01;
    this.expire = expire;
    this.expire01 = expire01;
    this.first = first;
    this.guideline0 = guideline0;
    this.guideline001 = guideline001;
    this.guideline01 = guideline01;
    this.guideline010 = guideline010;
    this.guideline011 = guideline011;
    this.guideline012 = guideline012;
    this.guideline019 = guideline019;
    this.guideline02 = guideline02;
    this.guideline03 = guideline03;
    this.guideline04 = guideline04;
    this.guideline05 = guideline05;
    this.guideline06 = guideline06;
    this.guideline07 = guideline07;
    this.guideline08 = guideline08;
    this.guideline09 = guideline09;
    this.guideline1 = guideline1;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline19 = guideline19;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.iceberg = iceberg;
    this.iceberg01 = iceberg01;
    this.icebergImport = icebergImport;
    this.icebergImport01 = icebergImport01;
    this.iocLimitImport = iocLimitImport;
    this.iocLimitImport01 = iocLimitImport01;
    this.last = last;
    this.layoutRoot = layoutRoot;
    this.limitPrice = limitPrice;
    this.limitPrice01 = limitPrice01;
    this.limitPriceImport = limitPriceImport;
    this.limitPriceImport01 = limitPriceImport01;
    this.llValues = llValues;
    this.llValuesSecondOrder = llValuesSecondOrder;
    this.marginSpacer = marginSpacer;
    this.message = message;
    this.messageContainer = messageContainer;
    this.messageContent = messageContent;
    this.openPrice = openPrice;
    this.openPrice01 = openPrice01;
    this.openPriceLabel = openPriceLabel;
    this.openPriceLabel01 = openPriceLabel01;
    this.orderNumberLabel = orderNumberLabel;
    this.orderNumberLabel001 = orderNumberLabel001;
    this.orderSide = orderSide;
    this.orderSide01 = orderSide01;
    this.orderType = orderType;
    this.orderType01 = orderType01;
    this.orderTypeLabel = orderTypeLabel;
    this.orderTypeLabel01 = orderTypeLabel01;
    this.slImport = slImport;
    this.slImport01 = slImport01;
    this.slippage = slippage;
    this.slippage01 = slippage01;
    this.slippageImport = slippageImport;
    this.slippageImport01 = slippageImport01;
    this.slippageLabel = slippageLabel;
    this.slippageLabel01 = slippageLabel01;
    this.stopLoss = stopLoss;
    this.stopLoss01 = stopLoss01;
    this.symbol = symbol;
    this.symbol01 = symbol01;
    this.takeProfit = takeProfit;
    this.takeProfit01 = takeProfit01;
    this.timeType = timeType;
    this.timeType01 = timeType01;
    this.timeTypeImport = timeTypeImport;
    this.timeTypeImport01 = timeTypeImport01;
    this.title = title;
    this.tpImport = tpImport;
    this.tpImport01 = tpImport01;
    this.valueLine = valueLine;
    this.volume = volume;
    this.volume01 = volume01;
  }

  /**
   * Returns the root saved at construction, with the return type narrowed from View to
   * ConstraintLayout, so callers can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached root: with no parent, layout_ attributes on the root element are not
   * resolved against any container, and the caller is responsible for placing the view, for
   * example through getRoot.
   */
  @NonNull
  public static ConfirmSellBuyDlgBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false here keeps this path away from parent.addView, which would throw on the null
    // parent.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView and a null parent there throws NullPointerException.
   */
  @NonNull
  public static ConfirmSellBuyDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when attaching: with true, LayoutInflater would
    // return parent instead of the inflated root, and bind would then start from the wrong view.
    // parent is still passed so the root receives layout parameters generated for that parent.
    View root = inflater.inflate(R.layout.confirm_sell_buy_dlg, parent, false);
    if (attachToParent) {
      // Adding happens before bind, so by the time children are resolved the root is already
      // inside parent, and it stays there if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one returned by inflate. rootView must
   * be a ConstraintLayout: the casts for layoutRoot and for the constructor argument throw
   * ClassCastException otherwise.
   */
  @NonNull
  public static ConfirmSellBuyDlgBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Labeled block: every break skips the return at its end and lands on the lines after the
    // block, where id still holds the ID that failed. The lookups run in source order, so when
    // several views are missing only the first in this order is reported, and fixing it may then
    // surface the next one.
    missingId: {
      id = R.id.btn_no;
      // findChildViewById searches below rootView and yields null when the ID is absent; the
      // result is cast to the declared type on assignment, so a view with the right ID but the
      // wrong class throws ClassCastException here instead of taking the missing-view path.
      AppCompatButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      // Example: if the layout lacks btn_yes, btnNo is found, id becomes R.id.btn_yes, this check
      // breaks out of the block, and the method throws with a message ending in :id/btn_yes.
      id = R.id.btn_yes;
      AppCompatButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.cl_title_order_first;
      ConstraintLayout clTitleOrderFirst = ViewBindings.findChildViewById(rootView, id);
      if (clTitleOrderFirst == null) {
        break missingId;
      }

      id = R.id.cl_title_order_second;
      ConstraintLayout clTitleOrderSecond = ViewBindings.findChildViewById(rootView, id);
      if (clTitleOrderSecond == null) {
        break missingId;
      }

      id = R.id.close;
      TintableImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.et_import;
      ConstraintLayout etImport = ViewBindings.findChildViewById(rootView, id);
      if (etImport == null) {
        break missingId;
      }

      id = R.id.et_import01;
      ConstraintLayout etImport01 = ViewBindings.findChildViewById(rootView, id);
      if (etImport01 == null) {
        break missingId;
      }

      id = R.id.expire;
      TextView expire = ViewBindings.findChildViewById(rootView, id);
      if (expire == null) {
        break missingId;
      }

      id = R.id.expire01;
      TextView expire01 = ViewBindings.findChildViewById(rootView, id);
      if (expire01 == null) {
        break missingId;
      }

      id = R.id.first;
      RelativeLayout first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      // Guidelines are checked one by one like visible views, in the string order of their names,
      // so guideline001 and guideline01 are checked before guideline1, and guideline19 before
      // guideline2.
      id = R.id.guideline0;
      Guideline guideline0 = ViewBindings.findChildViewById(rootView, id);
      if (guideline0 == null) {
        break missingId;
      }

      id = R.id.guideline001;
      Guideline guideline001 = ViewBindings.findChildViewById(rootView, id);
      if (guideline001 == null) {
        break missingId;
      }

      id = R.id.guideline01;
      Guideline guideline01 = ViewBindings.findChildViewById(rootView, id);
      if (guideline01 == null) {
        break missingId;
      }

      id = R.id.guideline010;
      Guideline guideline010 = ViewBindings.findChildViewById(rootView, id);
      if (guideline010 == null) {
        break missingId;
      }

      id = R.id.guideline011;
      Guideline guideline011 = ViewBindings.findChildViewById(rootView, id);
      if (guideline011 == null) {
        break missingId;
      }

      id = R.id.guideline012;
      Guideline guideline012 = ViewBindings.findChildViewById(rootView, id);
      if (guideline012 == null) {
        break missingId;
      }

      id = R.id.guideline019;
      Guideline guideline019 = ViewBindings.findChildViewById(rootView, id);
      if (guideline019 == null) {
        break missingId;
      }

      id = R.id.guideline02;
      Guideline guideline02 = ViewBindings.findChildViewById(rootView, id);
      if (guideline02 == null) {
        break missingId;
      }

      id = R.id.guideline03;
      Guideline guideline03 = ViewBindings.findChildViewById(rootView, id);
      if (guideline03 == null) {
        break missingId;
      }

      id = R.id.guideline04;
      Guideline guideline04 = ViewBindings.findChildViewById(rootView, id);
      if (guideline04 == null) {
        break missingId;
      }

      id = R.id.guideline05;
      Guideline guideline05 = ViewBindings.findChildViewById(rootView, id);
      if (guideline05 == null) {
        break missingId;
      }

      id = R.id.guideline06;
      Guideline guideline06 = ViewBindings.findChildViewById(rootView, id);
      if (guideline06 == null) {
        break missingId;
      }

      id = R.id.guideline07;
      Guideline guideline07 = ViewBindings.findChildViewById(rootView, id);
      if (guideline07 == null) {
        break missingId;
      }

      id = R.id.guideline08;
      Guideline guideline08 = ViewBindings.findChildViewById(rootView, id);
      if (guideline08 == null) {
        break missingId;
      }

      id = R.id.guideline09;
      Guideline guideline09 = ViewBindings.findChildViewById(rootView, id);
      if (guideline09 == null) {
        break missingId;
      }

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

      id = R.id.guideline19;
      Guideline guideline19 = ViewBindings.findChildViewById(rootView, id);
      if (guideline19 == null) {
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

      id = R.id.iceberg01;
      TextView iceberg01 = ViewBindings.findChildViewById(rootView, id);
      if (iceberg01 == null) {
        break missingId;
      }

      // Containers and their text views are checked separately: a found ConstraintLayout does not
      // vouch for anything inside it, since every lookup starts again from rootView.
      id = R.id.iceberg_import;
      ConstraintLayout icebergImport = ViewBindings.findChildViewById(rootView, id);
      if (icebergImport == null) {
        break missingId;
      }

      id = R.id.iceberg_import01;
      ConstraintLayout icebergImport01 = ViewBindings.findChildViewById(rootView, id);
      if (icebergImport01 == null) {
        break missingId;
      }

      id = R.id.ioc_limit_import;
      ConstraintLayout iocLimitImport = ViewBindings.findChildViewById(rootView, id);
      if (iocLimitImport == null) {
        break missingId;
      }

      id = R.id.ioc_limit_import01;
      ConstraintLayout iocLimitImport01 = ViewBindings.findChildViewById(rootView, id);
      if (iocLimitImport01 == null) {
        break missingId;
      }

      id = R.id.last;
      ConstraintLayout last = ViewBindings.findChildViewById(rootView, id);
      if (last == null) {
        break missingId;
      }

      // The root is taken by cast rather than by search, because findChildViewById looks only
      // below rootView and would never return the root itself. If this cast fails the result is a
      // ClassCastException, not the missing-view message.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.limit_price;
      TextView limitPrice = ViewBindings.findChildViewById(rootView, id);
      if (limitPrice == null) {
        break missingId;
      }

      id = R.id.limit_price01;
      TextView limitPrice01 = ViewBindings.findChildViewById(rootView, id);
      if (limitPrice01 == null) {
        break missingId;
      }

      id = R.id.limit_price_import;
      ConstraintLayout limitPriceImport = ViewBindings.findChildViewById(rootView, id);
      if (limitPriceImport == null) {
        break missingId;
      }

      id = R.id.limit_price_import01;
      ConstraintLayout limitPriceImport01 = ViewBindings.findChildViewById(rootView, id);
      if (limitPriceImport01 == null) {
        break missingId;
      }

      id = R.id.ll_values;
      LinearLayout llValues = ViewBindings.findChildViewById(rootView, id);
      if (llValues == null) {
        break missingId;
      }

      id = R.id.ll_values_second_order;
      LinearLayout llValuesSecondOrder = ViewBindings.findChildViewById(rootView, id);
      if (llValuesSecondOrder == null) {
        break missingId;
      }

      id = R.id.marginSpacer;
      Space marginSpacer = ViewBindings.findChildViewById(rootView, id);
      if (marginSpacer == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.message_content;
      LinearLayout messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.open_price;
      TextView openPrice = ViewBindings.findChildViewById(rootView, id);
      if (openPrice == null) {
        break missingId;
      }

      id = R.id.open_price01;
      TextView openPrice01 = ViewBindings.findChildViewById(rootView, id);
      if (openPrice01 == null) {
        break missingId;
      }

      id = R.id.open_price_label;
      TextView openPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (openPriceLabel == null) {
        break missingId;
      }

      id = R.id.open_price_label01;
      TextView openPriceLabel01 = ViewBindings.findChildViewById(rootView, id);
      if (openPriceLabel01 == null) {
        break missingId;
      }

      id = R.id.order_number_label;
      TextView orderNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberLabel == null) {
        break missingId;
      }

      id = R.id.order_number_label001;
      TextView orderNumberLabel001 = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberLabel001 == null) {
        break missingId;
      }

      id = R.id.order_side;
      TextView orderSide = ViewBindings.findChildViewById(rootView, id);
      if (orderSide == null) {
        break missingId;
      }

      id = R.id.order_side01;
      TextView orderSide01 = ViewBindings.findChildViewById(rootView, id);
      if (orderSide01 == null) {
        break missingId;
      }

      id = R.id.order_type;
      TextView orderType = ViewBindings.findChildViewById(rootView, id);
      if (orderType == null) {
        break missingId;
      }

      id = R.id.order_type01;
      TextView orderType01 = ViewBindings.findChildViewById(rootView, id);
      if (orderType01 == null) {
        break missingId;
      }

      id = R.id.order_type_label;
      TextView orderTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeLabel == null) {
        break missingId;
      }

      id = R.id.order_type_label01;
      TextView orderTypeLabel01 = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeLabel01 == null) {
        break missingId;
      }

      id = R.id.sl_import;
      ConstraintLayout slImport = ViewBindings.findChildViewById(rootView, id);
      if (slImport == null) {
        break missingId;
      }

      id = R.id.sl_import01;
      ConstraintLayout slImport01 = ViewBindings.findChildViewById(rootView, id);
      if (slImport01 == null) {
        break missingId;
      }

      id = R.id.slippage;
      TextView slippage = ViewBindings.findChildViewById(rootView, id);
      if (slippage == null) {
        break missingId;
      }

      id = R.id.slippage01;
      TextView slippage01 = ViewBindings.findChildViewById(rootView, id);
      if (slippage01 == null) {
        break missingId;
      }

      id = R.id.slippage_import;
      ConstraintLayout slippageImport = ViewBindings.findChildViewById(rootView, id);
      if (slippageImport == null) {
        break missingId;
      }

      id = R.id.slippage_import01;
      ConstraintLayout slippageImport01 = ViewBindings.findChildViewById(rootView, id);
      if (slippageImport01 == null) {
        break missingId;
      }

      id = R.id.slippage_label;
      TextView slippageLabel = ViewBindings.findChildViewById(rootView, id);
      if (slippageLabel == null) {
        break missingId;
      }

      id = R.id.slippage_label01;
      TextView slippageLabel01 = ViewBindings.findChildViewById(rootView, id);
      if (slippageLabel01 == null) {
        break missingId;
      }

      id = R.id.stop_loss;
      TextView stopLoss = ViewBindings.findChildViewById(rootView, id);
      if (stopLoss == null) {
        break missingId;
      }

      id = R.id.stop_loss01;
      TextView stopLoss01 = ViewBindings.findChildViewById(rootView, id);
      if (stopLoss01 == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.symbol01;
      TextView symbol01 = ViewBindings.findChildViewById(rootView, id);
      if (symbol01 == null) {
        break missingId;
      }

      id = R.id.take_profit;
      TextView takeProfit = ViewBindings.findChildViewById(rootView, id);
      if (takeProfit == null) {
        break missingId;
      }

      id = R.id.take_profit01;
      TextView takeProfit01 = ViewBindings.findChildViewById(rootView, id);
      if (takeProfit01 == null) {
        break missingId;
      }

      id = R.id.time_type;
      TextView timeType = ViewBindings.findChildViewById(rootView, id);
      if (timeType == null) {
        break missingId;
      }

      id = R.id.time_type01;
      TextView timeType01 = ViewBindings.findChildViewById(rootView, id);
      if (timeType01 == null) {
        break missingId;
      }

      id = R.id.time_type_import;
      ConstraintLayout timeTypeImport = ViewBindings.findChildViewById(rootView, id);
      if (timeTypeImport == null) {
        break missingId;
      }

      id = R.id.time_type_import01;
      ConstraintLayout timeTypeImport01 = ViewBindings.findChildViewById(rootView, id);
      if (timeTypeImport01 == null) {
        break missingId;
      }

      // Uses android.R.id rather than R.id, so a missing title is reported under the platform's
      // package, in the form android:id/title.
      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tp_import;
      ConstraintLayout tpImport = ViewBindings.findChildViewById(rootView, id);
      if (tpImport == null) {
        break missingId;
      }

      id = R.id.tp_import01;
      ConstraintLayout tpImport01 = ViewBindings.findChildViewById(rootView, id);
      if (tpImport01 == null) {
        break missingId;
      }

      id = R.id.value_line;
      ScrollView valueLine = ViewBindings.findChildViewById(rootView, id);
      if (valueLine == null) {
        break missingId;
      }

      id = R.id.volume;
      TextView volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means each of the required IDs was found with a
      // non-null view.
      id = R.id.volume01;
      TextView volume01 = ViewBindings.findChildViewById(rootView, id);
      if (volume01 == null) {
        break missingId;
      }

      // The argument list must follow the constructor's parameter order exactly. rootView appears
      // first as the root and again as layoutRoot, so getRoot and layoutRoot return the same
      // object.
      return new ConfirmSellBuyDlgBinding((ConstraintLayout) rootView, btnNo, btnYes,
          clTitleOrderFirst, clTitleOrderSecond, close, etImport, etImport01, expire, expire01,
          first, guideline0, guideline001, guideline01, guideline010, guideline011, guideline012,
          guideline019, guideline02, guideline03, guideline04, guideline05, guideline06, guideline07,
          guideline08, guideline09, guideline1, guideline10, guideline11, guideline12, guideline19,
          guideline2, guideline3, guideline4, guideline5, guideline6, guideline7, guideline8,
          guideline9, iceberg, iceberg01, icebergImport, icebergImport01, iocLimitImport,
          iocLimitImport01, last, layoutRoot, limitPrice, limitPrice01, limitPriceImport,
          limitPriceImport01, llValues, llValuesSecondOrder, marginSpacer, message, messageContainer,
          messageContent, openPrice, openPrice01, openPriceLabel, openPriceLabel01, orderNumberLabel,
          orderNumberLabel001, orderSide, orderSide01, orderType, orderType01, orderTypeLabel,
          orderTypeLabel01, slImport, slImport01, slippage, slippage01, slippageImport,
          slippageImport01, slippageLabel, slippageLabel01, stopLoss, stopLoss01, symbol, symbol01,
          takeProfit, takeProfit01, timeType, timeType01, timeTypeImport, timeTypeImport01, title,
          tpImport, tpImport01, valueLine, volume, volume01);
    }
    // Only reached through a break. getResourceName turns the numeric id into the
    // package:type/entry form, so the message names the layout ID instead of an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that wants to recover from a layout that doesn't
    // match this class must catch that type; no binding object is built in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
