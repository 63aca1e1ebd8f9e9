/*
 * Binds the views of the f_strategy_obd_edit layout to typed, public final fields, so calling code
 * can reach them without doing its own lookups. A caller either inflates the layout through one of
 * the two inflate overloads, which both end in bind, or passes an already inflated root straight
 * to bind. bind resolves all twenty-eight child views in a fixed order and builds the instance
 * only when every one is found. The first absent id stops the search and is reported in a
 * NullPointerException. Once built, the object holds nothing but these references and never
 * reassigns them.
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
import quamelio.terminal.common.ui.DateTimeTextView;
import quamelio.terminal.common.ui.NumericLineView;

/**
 * Implements ViewBinding so code that only knows that interface can still get the root through
 * getRoot. Instances come only from bind, because the constructor is private.
 */
public final class FStrategyObdEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same view object that was passed to bind,
   * narrowed to ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once, from a lookup that bind has already checked against null.
   * The NonNull marks therefore hold for the life of the object, and callers need no null checks.
   */
  @NonNull
  public final AppCompatButton btnApply;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final LinearLayout containerError;

  @NonNull
  public final ConstraintLayout containerFirstOrder;

  @NonNull
  public final ConstraintLayout containerParams;

  /**
   * Typed as DateTimeTextView rather than TextView, so callers reach that class's own members
   * without a cast. The DateTimeLineView and NumericLineView fields below are typed the same way.
   */
  @NonNull
  public final DateTimeTextView datetime;

  @NonNull
  public final EditText firstComment;

  @NonNull
  public final ImageView firstCurrencyLogoFirst;

  @NonNull
  public final ImageView firstCurrencyLogoSecond;

  @NonNull
  public final ConstraintLayout firstFooter;

  @NonNull
  public final DateTimeLineView firstLineExpiration;

  @NonNull
  public final LinearLayout firstLineGtc;

  @NonNull
  public final NumericLineView firstLineOrderPrice;

  @NonNull
  public final NumericLineView firstLineSlippageControl;

  @NonNull
  public final LinearLayout firstLineSlippageVisibility;

  @NonNull
  public final NumericLineView firstLineVisibleVolume;

  @NonNull
  public final NumericLineView firstLineVolume;

  @NonNull
  public final TextView firstTitleOrderSide;

  @NonNull
  public final TextView firstTitleOrderType;

  @NonNull
  public final TextView firstTitleSymbol;

  @NonNull
  public final TextView firstValueOrderSide;

  @NonNull
  public final TextView firstValueOrderType;

  @NonNull
  public final TextView firstValueSymbol;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout triggerTime;

  @NonNull
  public final TextView tvMessageError;

  /**
   * Assigns the fields and checks nothing itself. It relies on bind having found every view, which
   * is why it is private and bind is its only caller.
   */
  private FStrategyObdEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnApply, @NonNull AppCompatButton btnDelete,
      @NonNull LinearLayout containerError, @NonNull ConstraintLayout containerFirstOrder,
      @NonNull ConstraintLayout containerParams, @NonNull DateTimeTextView datetime,
      @NonNull EditText firstComment, @NonNull ImageView firstCurrencyLogoFirst,
      @NonNull ImageView firstCurrencyLogoSecond, @NonNull ConstraintLayout firstFooter,
      @NonNull DateTimeLineView firstLineExpiration, @NonNull LinearLayout firstLineGtc,
      @NonNull NumericLineView firstLineOrderPrice,
      @NonNull NumericLineView firstLineSlippageControl,
      @NonNull LinearLayout firstLineSlippageVisibility,
      @NonNull NumericLineView firstLineVisibleVolume, @NonNull NumericLineView firstLineVolume,
      @NonNull TextView firstTitleOrderSide, @NonNull TextView firstTitleOrderType,
      @NonNull TextView firstTitleSymbol, @NonNull TextView firstValueOrderSide,
      @NonNull TextView firstValueOrderType, @NonNull TextView firstValueSymbol,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull TextView label,
      @NonNull ConstraintLayout triggerTime, @NonNull TextView tvMessageError) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnDelete = btnDelete;
    this.containerError = containerError;
    this.containerFirstOrder = containerFirstOrder;
    this.containerParams = containerParams;
    this.datetime = datetime;
    this.firstComment = firstComment;
    this.firstCurrencyLogoFirst = firstCurrencyLogoFirst;
    this.firstCurrencyLogoSecond = firstCurrencyLogoSecond;
    this.firstFooter = firstFooter;
    this.firstLineExpiration = firstLineExpiration;
    this.firstLineGtc = firstLineGtc;
    this.firstLineOrderPrice = firstLineOrderPrice;
    this.firstLineSlippageControl = firstLineSlippageControl;
    this.firstLineSlippageVisibility = firstLineSlippageVisibility;
    this.firstLineVisibleVolume = firstLineVisibleVolume;
    this.firstLineVolume = firstLineVolume;
    this.firstTitleOrderSide = firstTitleOrderSide;
    this.firstTitleOrderType = firstTitleOrderType;
    this.firstTitleSymbol = firstTitleSymbol;
    this.firstValueOrderSide = firstValueOrderSide;
    this.firstValueOrderType = firstValueOrderType;
    this.firstValueSymbol = firstValueSymbol;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.label = label;
    this.triggerTime = triggerTime;
    this.tvMessageError = tvMessageError;
  }

  /**
   * Returns the exact view that bind received. After inflate with attachToParent true, that view
   * is already a child of parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater applies no container layout parameters to the root, and nothing
   * attaches it. The caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FStrategyObdEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FStrategyObdEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true LayoutInflater would return parent
    // instead of the new root, and bind needs the layout's own root. Supplying parent still lets
    // its layout parameters apply to the root.
    View root = inflater.inflate(R.layout.f_strategy_obd_edit, parent, false);
    // Attaching by hand after inflation gives the same hierarchy as letting the inflater attach,
    // and the root reference stays available.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that is a ConstraintLayout and whose subtree holds every required id. A root
   * of another type passes the lookups and then fails at the cast with a ClassCastException.
   */
  @NonNull
  public static FStrategyObdEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Every break jumps past the return straight to the error report below. The block ends in a
    // return, so control cannot fall through to the throw after a full set of lookups.
    missingId: {
      // Lookups run in this fixed order, and only the first absent id is reported. For example, if
      // btn_apply is found but btn_delete is not, id holds R.id.btn_delete when the break runs,
      // and the later views are never searched.
      id = R.id.btn_apply;
      // findChildViewById searches the children of rootView and their descendants, but not
      // rootView itself. It returns null when nothing matches.
      AppCompatButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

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

      id = R.id.container_params;
      ConstraintLayout containerParams = ViewBindings.findChildViewById(rootView, id);
      if (containerParams == null) {
        break missingId;
      }

      id = R.id.datetime;
      DateTimeTextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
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

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.trigger_time;
      ConstraintLayout triggerTime = ViewBindings.findChildViewById(rootView, id);
      if (triggerTime == null) {
        break missingId;
      }

      id = R.id.tv_message_error;
      TextView tvMessageError = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageError == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeeded. The cast here is the one place the
      // root's type is checked.
      return new FStrategyObdEditBinding((ConstraintLayout) rootView, btnApply, btnDelete,
          containerError, containerFirstOrder, containerParams, datetime, firstComment,
          firstCurrencyLogoFirst, firstCurrencyLogoSecond, firstFooter, firstLineExpiration,
          firstLineGtc, firstLineOrderPrice, firstLineSlippageControl, firstLineSlippageVisibility,
          firstLineVisibleVolume, firstLineVolume, firstTitleOrderSide, firstTitleOrderType,
          firstTitleSymbol, firstValueOrderSide, firstValueOrderType, firstValueSymbol, icon2,
          icon3, label, triggerTime, tvMessageError);
    }
    // id holds the value set just before the break, so the message names the first missing view.
    // getResourceName turns that int into the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout without a required view is caught at bind time rather than at a
    // later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
