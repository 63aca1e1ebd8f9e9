/*
 * Wraps the position_net_edit layout so callers reach its views through typed fields instead of
 * repeated id lookups. The two inflate methods build the view tree from
 * R.layout.position_net_edit, attach it to a parent if asked, and pass the root to bind. bind
 * looks up each child by id and hands the results to the private constructor, which stores them in
 * final fields that never change after that. Seven fields (guideline01, initialLayout, main,
 * netPLLayout, params, stopLossLayout, takeProfitLayout) are looked up without a check and may be
 * null. Every other view must be found, or bind throws a NullPointerException naming the first
 * missing id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.ListScrollView;
import quamelio.terminal.common.ui.NumericLineView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * implementing ViewBinding lets code that takes any binding reach the root through getRoot.
 */
public final class PositionNetEditBinding implements ViewBinding {
  /**
   * Holds exactly the view passed to bind and is returned unchanged by getRoot; it is typed as
   * plain View, so reaching layout-specific methods needs a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView at;

  @NonNull
  public final LinearLayout atRate;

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
  public final TextView direction;

  /**
   * Nullable because bind looks it up without a null check; code using this field must handle
   * null, while the NonNull guidelines around it are guaranteed present.
   */
  @Nullable
  public final Guideline guideline01;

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
  public final Guideline guideline17;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline40;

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

  /**
   * Found without a check in bind, so it is null whenever the inflated tree has no view with this
   * id.
   */
  @Nullable
  public final ConstraintLayout initialLayout;

  @NonNull
  public final TextView leftoverVolume;

  @NonNull
  public final NumericLineView linePartialClose;

  @NonNull
  public final NumericLineView lineSlippage;

  @NonNull
  public final NumericLineView lineStopLoss;

  @NonNull
  public final NumericLineView lineTakeProfit;

  @NonNull
  public final CheckBox lineTrailingLoss;

  @NonNull
  public final TableLayout listTable;

  /**
   * Like the other Nullable fields, this is null when the tree lacks the id; bind does not fail
   * for it.
   */
  @Nullable
  public final LinearLayout main;

  /**
   * A nested binding rather than a view: its root is the view with id modify_close_back_line, and
   * the views inside that row are reached through this object's own fields.
   */
  @NonNull
  public final ControlsModifyCloseBackBinding modifyCloseBackLine;

  /**
   * May be null; bind stores whatever the unchecked lookup returned.
   */
  @Nullable
  public final ConstraintLayout netPLLayout;

  @NonNull
  public final TextView netProfit;

  @NonNull
  public final TextView openPrice;

  @NonNull
  public final TextView openTime;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final TextView orderVolume;

  /**
   * May be null; no check in bind, unlike the neighbouring order and price text views.
   */
  @Nullable
  public final LinearLayout params;

  /**
   * Typed as plain View, so only View methods are available without a cast, whatever class the
   * layout uses for this id.
   */
  @NonNull
  public final View plContainer;

  @NonNull
  public final LinearLayout plLayout;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView profitCurrency;

  @NonNull
  public final TextView profitLoss;

  @NonNull
  public final TextView profitLossPips;

  @NonNull
  public final TextView profitLossPipsLabel;

  @NonNull
  public final TextView rebate;

  @NonNull
  public final ListScrollView scrollView;

  @NonNull
  public final TextView side;

  @NonNull
  public final LinearLayout slTpSection;

  @NonNull
  public final TextView stopLoss;

  /**
   * May be null when absent from the tree, even though the stop_loss text view itself is required.
   */
  @Nullable
  public final ConstraintLayout stopLossLayout;

  @NonNull
  public final TextView swap;

  @NonNull
  public final TextView symbolDetails;

  @NonNull
  public final TextView takeProfit;

  /**
   * May be null when absent from the tree, even though the take_profit text view itself is
   * required.
   */
  @Nullable
  public final ConstraintLayout takeProfitLayout;

  @NonNull
  public final ConstraintLayout topSummary;

  @NonNull
  public final LinearLayout tradeProfitSection;

  @NonNull
  public final TextView usedMargin;

  @NonNull
  public final TextView volumeLabel;

  @NonNull
  public final LinearLayout volumeLayout;

  /**
   * Parameter order must match the single call in bind exactly; many neighbours share a type,
   * TextView above all, so swapping two would still compile yet put each view in the wrong field.
   */
  private PositionNetEditBinding(@NonNull View rootView, @NonNull TextView at,
      @NonNull LinearLayout atRate, @NonNull TextView comment, @NonNull EditText commentEdit,
      @NonNull TextView commission, @NonNull TextView currentPrice, @NonNull LinearLayout details,
      @NonNull TextView direction, @Nullable Guideline guideline01, @NonNull Guideline guideline1,
      @NonNull Guideline guideline10, @NonNull Guideline guideline11, @NonNull Guideline guideline12,
      @NonNull Guideline guideline13, @NonNull Guideline guideline17, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull Guideline guideline4, @NonNull Guideline guideline40,
      @NonNull Guideline guideline5, @NonNull Guideline guideline6, @NonNull Guideline guideline7,
      @NonNull Guideline guideline8, @NonNull Guideline guideline9,
      @Nullable ConstraintLayout initialLayout, @NonNull TextView leftoverVolume,
      @NonNull NumericLineView linePartialClose, @NonNull NumericLineView lineSlippage,
      @NonNull NumericLineView lineStopLoss, @NonNull NumericLineView lineTakeProfit,
      @NonNull CheckBox lineTrailingLoss, @NonNull TableLayout listTable,
      @Nullable LinearLayout main, @NonNull ControlsModifyCloseBackBinding modifyCloseBackLine,
      @Nullable ConstraintLayout netPLLayout, @NonNull TextView netProfit,
      @NonNull TextView openPrice, @NonNull TextView openTime, @NonNull TextView orderId,
      @NonNull TextView orderVolume, @Nullable LinearLayout params, @NonNull View plContainer,
      @NonNull LinearLayout plLayout, @NonNull TextView price, @NonNull TextView profitCurrency,
      @NonNull TextView profitLoss, @NonNull TextView profitLossPips,
      @NonNull TextView profitLossPipsLabel, @NonNull TextView rebate,
      @NonNull ListScrollView scrollView, @NonNull TextView side,
      @NonNull LinearLayout slTpSection, @NonNull TextView stopLoss,
      @Nullable ConstraintLayout stopLossLayout, @NonNull TextView swap,
      @NonNull TextView symbolDetails, @NonNull TextView takeProfit,
      @Nullable ConstraintLayout takeProfitLayout, @NonNull ConstraintLayout topSummary,
      @NonNull LinearLayout tradeProfitSection, @NonNull TextView usedMargin,
      @NonNull TextView volumeLabel, @NonNull LinearLayout volumeLayout) {
    this.rootView = rootView;
    this.at = at;
    this.atRate = atRate;
    this.comment = comment;
    this.commentEdit = commentEdit;
    this.commission = commission;
    this.currentPrice = currentPrice;
    this.details = details;
    this.direction = direction;
    this.guideline01 = guideline01;
    this.guideline1 = guideline1;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline13 = guideline13;
    this.guideline17 = guideline17;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline40 = guideline40;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.initialLayout = initialLayout;
    this.leftoverVolume = leftoverVolume;
    this.linePartialClose = linePartialClose;
    this.lineSlippage = lineSlippage;
    this.lineStopLoss = lineStopLoss;
    this.lineTakeProfit = lineTakeProfit;
    this.lineTrailingLoss = lineTrailingLoss;
    this.listTable = listTable;
    this.main = main;
    this.modifyCloseBackLine = modifyCloseBackLine;
    this.netPLLayout = netPLLayout;
    this.netProfit = netProfit;
    this.openPrice = openPrice;
    this.openTime = openTime;
    this.orderId = orderId;
    this.orderVolume = orderVolume;
    this.params = params;
    this.plContainer = plContainer;
    this.plLayout = plLayout;
    this.price = price;
    this.profitCurrency = profitCurrency;
    this.profitLoss = profitLoss;
    this.profitLossPips = profitLossPips;
    this.profitLossPipsLabel = profitLossPipsLabel;
    this.rebate = rebate;
    this.scrollView = scrollView;
    this.side = side;
    this.slTpSection = slTpSection;
    this.stopLoss = stopLoss;
    this.stopLossLayout = stopLossLayout;
    this.swap = swap;
    this.symbolDetails = symbolDetails;
    this.takeProfit = takeProfit;
    this.takeProfitLayout = takeProfitLayout;
    this.topSummary = topSummary;
    this.tradeProfitSection = tradeProfitSection;
    this.usedMargin = usedMargin;
    this.volumeLabel = volumeLabel;
    this.volumeLayout = volumeLayout;
  }

  /**
   * Satisfies ViewBinding; for a binding made by inflate this is the layout's top-level view, and
   * for bind it is whatever view the caller passed.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout_ attributes are not resolved
   * against any container; the caller must add the returned root to a hierarchy.
   */
  @NonNull
  public static PositionNetEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is then called on it; with
   * false, parent only supplies layout params for the root.
   */
  @NonNull
  public static PositionNetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so that LayoutInflater returns the layout's own root rather than
    // the parent, which is what bind needs to search from.
    View root = inflater.inflate(R.layout.position_net_edit, parent, false);
    // Attaching after inflating gives the same end state as letting the inflater attach, but keeps
    // root pointing at the layout view.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks any required id, inflate fails with the same NullPointerException bind
    // throws.
    return bind(root);
  }

  /**
   * Searches the descendants of rootView for each id in a fixed order;
   * ViewBindings.findChildViewById looks through the children of a ViewGroup, so rootView itself
   * is not matched, and it returns null when nothing has the id.
   */
  @NonNull
  public static PositionNetEditBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id; optional views may stay null.
    int id;
    // id always holds the id most recently tried, so a break jumps past the return and the
    // exception reports the first missing view in lookup order. Example: if at is found but
    // at_rate is not, id equals R.id.at_rate at the break and the message names that resource.
    missingId: {
      id = R.id.at;
      // The lookup is generic and the type comes from the assignment, so a view of the wrong class
      // with this id raises ClassCastException here instead of the missing-id error.
      TextView at = ViewBindings.findChildViewById(rootView, id);
      if (at == null) {
        break missingId;
      }

      id = R.id.at_rate;
      LinearLayout atRate = ViewBindings.findChildViewById(rootView, id);
      if (atRate == null) {
        break missingId;
      }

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

      id = R.id.direction;
      TextView direction = ViewBindings.findChildViewById(rootView, id);
      if (direction == null) {
        break missingId;
      }

      // Does not assign id, so id still holds R.id.direction; a null result is kept, and a later
      // missing view still reports its own id.
      Guideline guideline01 = ViewBindings.findChildViewById(rootView, R.id.guideline01);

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

      id = R.id.guideline_40;
      Guideline guideline40 = ViewBindings.findChildViewById(rootView, id);
      if (guideline40 == null) {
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

      // Optional lookup: stored as found, even if null, and id is left untouched.
      ConstraintLayout initialLayout = ViewBindings.findChildViewById(rootView, R.id.initialLayout);

      id = R.id.leftover_volume;
      TextView leftoverVolume = ViewBindings.findChildViewById(rootView, id);
      if (leftoverVolume == null) {
        break missingId;
      }

      id = R.id.line_partial_close;
      NumericLineView linePartialClose = ViewBindings.findChildViewById(rootView, id);
      if (linePartialClose == null) {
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

      id = R.id.line_trailing_loss;
      CheckBox lineTrailingLoss = ViewBindings.findChildViewById(rootView, id);
      if (lineTrailingLoss == null) {
        break missingId;
      }

      id = R.id.list_table;
      TableLayout listTable = ViewBindings.findChildViewById(rootView, id);
      if (listTable == null) {
        break missingId;
      }

      // Optional, like guideline01; a null main does not stop the remaining lookups.
      LinearLayout main = ViewBindings.findChildViewById(rootView, R.id.main);

      id = R.id.modify_close_back_line;
      // Looked up as plain View because the next line wraps it in its own binding instead of
      // storing the view directly.
      View modifyCloseBackLine = ViewBindings.findChildViewById(rootView, id);
      if (modifyCloseBackLine == null) {
        break missingId;
      }
      // The nested binding is created before the remaining checks, so if a later required view is
      // missing this object is simply dropped when bind throws.
      ControlsModifyCloseBackBinding binding_modifyCloseBackLine = ControlsModifyCloseBackBinding.bind(modifyCloseBackLine);

      // Optional lookup; null passes straight to the constructor.
      ConstraintLayout netPLLayout = ViewBindings.findChildViewById(rootView, R.id.netPLLayout);

      id = R.id.net_profit;
      TextView netProfit = ViewBindings.findChildViewById(rootView, id);
      if (netProfit == null) {
        break missingId;
      }

      id = R.id.open_price;
      TextView openPrice = ViewBindings.findChildViewById(rootView, id);
      if (openPrice == null) {
        break missingId;
      }

      id = R.id.open_time;
      TextView openTime = ViewBindings.findChildViewById(rootView, id);
      if (openTime == null) {
        break missingId;
      }

      id = R.id.order_id;
      TextView orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.order_volume;
      TextView orderVolume = ViewBindings.findChildViewById(rootView, id);
      if (orderVolume == null) {
        break missingId;
      }

      // Optional lookup, stored even when null.
      LinearLayout params = ViewBindings.findChildViewById(rootView, R.id.params);

      id = R.id.pl_container;
      // Accepts any View class for pl_container, so this lookup can fail only by being absent,
      // never by a type mismatch.
      View plContainer = ViewBindings.findChildViewById(rootView, id);
      if (plContainer == null) {
        break missingId;
      }

      id = R.id.pl_layout;
      LinearLayout plLayout = ViewBindings.findChildViewById(rootView, id);
      if (plLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.profit_currency;
      TextView profitCurrency = ViewBindings.findChildViewById(rootView, id);
      if (profitCurrency == null) {
        break missingId;
      }

      id = R.id.profit_loss;
      TextView profitLoss = ViewBindings.findChildViewById(rootView, id);
      if (profitLoss == null) {
        break missingId;
      }

      id = R.id.profit_loss_pips;
      TextView profitLossPips = ViewBindings.findChildViewById(rootView, id);
      if (profitLossPips == null) {
        break missingId;
      }

      id = R.id.profit_loss_pips_label;
      TextView profitLossPipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (profitLossPipsLabel == null) {
        break missingId;
      }

      id = R.id.rebate;
      TextView rebate = ViewBindings.findChildViewById(rootView, id);
      if (rebate == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // The custom ListScrollView type is enforced by the cast on assignment; a plain ScrollView
      // with this id would throw ClassCastException, not the missing-id error.
      ListScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.side;
      TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
        break missingId;
      }

      id = R.id.sl_tp_section;
      LinearLayout slTpSection = ViewBindings.findChildViewById(rootView, id);
      if (slTpSection == null) {
        break missingId;
      }

      id = R.id.stop_loss;
      TextView stopLoss = ViewBindings.findChildViewById(rootView, id);
      if (stopLoss == null) {
        break missingId;
      }

      // Optional lookup; stop_loss just above is still required.
      ConstraintLayout stopLossLayout = ViewBindings.findChildViewById(rootView, R.id.stopLossLayout);

      id = R.id.swap;
      TextView swap = ViewBindings.findChildViewById(rootView, id);
      if (swap == null) {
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

      // Optional lookup; take_profit just above is still required.
      ConstraintLayout takeProfitLayout = ViewBindings.findChildViewById(rootView, R.id.takeProfitLayout);

      id = R.id.top_summary;
      ConstraintLayout topSummary = ViewBindings.findChildViewById(rootView, id);
      if (topSummary == null) {
        break missingId;
      }

      id = R.id.trade_profit_section;
      LinearLayout tradeProfitSection = ViewBindings.findChildViewById(rootView, id);
      if (tradeProfitSection == null) {
        break missingId;
      }

      id = R.id.used_margin;
      TextView usedMargin = ViewBindings.findChildViewById(rootView, id);
      if (usedMargin == null) {
        break missingId;
      }

      id = R.id.volume_label;
      TextView volumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (volumeLabel == null) {
        break missingId;
      }

      id = R.id.volume_layout;
      LinearLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      // Every required local is non-null by this point because each null broke out of the block;
      // only the seven optional views can be null here.
      return new PositionNetEditBinding(rootView, at, atRate, comment, commentEdit, commission,
          currentPrice, details, direction, guideline01, guideline1, guideline10, guideline11,
          guideline12, guideline13, guideline17, guideline2, guideline3, guideline4, guideline40,
          guideline5, guideline6, guideline7, guideline8, guideline9, initialLayout, leftoverVolume,
          linePartialClose, lineSlippage, lineStopLoss, lineTakeProfit, lineTrailingLoss, listTable,
          main, binding_modifyCloseBackLine, netPLLayout, netProfit, openPrice, openTime, orderId,
          orderVolume, params, plContainer, plLayout, price, profitCurrency, profitLoss,
          profitLossPips, profitLossPipsLabel, rebate, scrollView, side, slTpSection, stopLoss,
          stopLossLayout, swap, symbolDetails, takeProfit, takeProfitLayout, topSummary,
          tradeProfitSection, usedMargin, volumeLabel, volumeLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message, and would itself throw Resources.NotFoundException
    // if the id were not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no throws clause; no partly
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
