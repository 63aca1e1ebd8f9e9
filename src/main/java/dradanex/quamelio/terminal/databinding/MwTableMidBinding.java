/*
 * Wraps one inflated mw_table_mid layout and exposes its twelve named child views as final fields,
 * so callers can reach a row's ask and bid text, symbol, daily change, images, separator and
 * guidelines without looking them up again. Both inflate overloads build the view tree and pass it
 * to bind, and bind can also be called directly on a tree that is already inflated. bind resolves
 * every child by id in a fixed order and throws as soon as one is missing, so any instance that is
 * returned holds a complete set. The root must be a RelativeLayout, because bind casts it to one.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.mw.utils.RoundConstraintLayout;

public final class MwTableMidBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; each public field is a view that bind found by id
   * under this root.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null whenever an instance exists, because bind calls the constructor only after this
   * lookup and every other lookup have returned a view.
   */
  @NonNull
  public final TextView ask;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final ImageView assetImageSecond;

  @NonNull
  public final TextView bid;

  @NonNull
  public final RoundConstraintLayout container;

  @NonNull
  public final TextView dailyChange;

  @NonNull
  public final Guideline glRowRate;

  @NonNull
  public final Guideline glRowTitle;

  @NonNull
  public final View separatorAskBid;

  @NonNull
  public final ImageView statusLogo;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final ImageView tradeStatus;

  /**
   * Private, so instances come only from bind, which has already checked each argument; the
   * constructor just stores them.
   */
  private MwTableMidBinding(@NonNull RelativeLayout rootView, @NonNull TextView ask,
      @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
      @NonNull TextView bid, @NonNull RoundConstraintLayout container,
      @NonNull TextView dailyChange, @NonNull Guideline glRowRate, @NonNull Guideline glRowTitle,
      @NonNull View separatorAskBid, @NonNull ImageView statusLogo, @NonNull TextView symbol,
      @NonNull ImageView tradeStatus) {
    this.rootView = rootView;
    this.ask = ask;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.bid = bid;
    this.container = container;
    this.dailyChange = dailyChange;
    this.glRowRate = glRowRate;
    this.glRowTitle = glRowTitle;
    this.separatorAskBid = separatorAskBid;
    this.statusLogo = statusLogo;
    this.symbol = symbol;
    this.tradeStatus = tradeStatus;
  }

  /**
   * Returns the same root that was given to bind, with no new lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no layout params from a
   * container and the view stays detached; the caller has to add it somewhere.
   */
  @NonNull
  public static MwTableMidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MwTableMidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving false for attach lets the parent build layout params for the
    // root, and the attach itself happens separately below.
    View root = inflater.inflate(R.layout.mw_table_mid, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is invoked on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Resolves each required child in declaration order, and stores the id being tried in id before
   * each lookup. For example, if ask and asset_image_first are found but asset_image_second is
   * not, the break leaves id holding asset_image_second's id, and the message names that resource.
   * Only when all twelve are found does control reach the constructor.
   */
  @NonNull
  public static MwTableMidBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block gives every failed lookup one shared error path: a break jumps past the
    // return to the code below, and id still holds the value that failed.
    missingId: {
      id = R.id.ask;
      TextView ask = ViewBindings.findChildViewById(rootView, id);
      if (ask == null) {
        break missingId;
      }

      id = R.id.asset_image_first;
      ImageView assetImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (assetImageFirst == null) {
        break missingId;
      }

      id = R.id.asset_image_second;
      ImageView assetImageSecond = ViewBindings.findChildViewById(rootView, id);
      if (assetImageSecond == null) {
        break missingId;
      }

      id = R.id.bid;
      TextView bid = ViewBindings.findChildViewById(rootView, id);
      if (bid == null) {
        break missingId;
      }

      id = R.id.container;
      RoundConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.daily_change;
      TextView dailyChange = ViewBindings.findChildViewById(rootView, id);
      if (dailyChange == null) {
        break missingId;
      }

      id = R.id.gl_row_rate;
      Guideline glRowRate = ViewBindings.findChildViewById(rootView, id);
      if (glRowRate == null) {
        break missingId;
      }

      id = R.id.gl_row_title;
      Guideline glRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (glRowTitle == null) {
        break missingId;
      }

      id = R.id.separator_ask_bid;
      View separatorAskBid = ViewBindings.findChildViewById(rootView, id);
      if (separatorAskBid == null) {
        break missingId;
      }

      id = R.id.statusLogo;
      ImageView statusLogo = ViewBindings.findChildViewById(rootView, id);
      if (statusLogo == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.trade_status;
      ImageView tradeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tradeStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new MwTableMidBinding((RelativeLayout) rootView, ask, assetImageFirst,
          assetImageSecond, bid, container, dailyChange, glRowRate, glRowTitle, separatorAskBid,
          statusLogo, symbol, tradeStatus);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither bind nor the inflate overloads declare it; a layout that lacks any
    // required id fails here at bind time and not later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
