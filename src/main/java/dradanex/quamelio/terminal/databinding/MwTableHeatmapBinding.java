/*
 * Binds the mw_table_heatmap layout. It uses the same fourteen required views, field types, lookup
 * order and failure handling as MwTableBinding; only the inflated layout resource differs. inflate
 * builds the tree and hands its root to bind, and bind resolves each child once and passes them
 * all to the private constructor. bind throws as soon as one required id is missing, naming that
 * id, so a returned binding never holds a null field.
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

public final class MwTableHeatmapBinding implements ViewBinding {
  /**
   * bind casts the given view to RelativeLayout, so the bound tree must have that root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ask;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final ImageView assetImageSecond;

  @NonNull
  public final TextView bid;

  /**
   * The lookup result is assigned to a RoundConstraintLayout variable, so a view of another type
   * under this id fails with ClassCastException inside bind.
   */
  @NonNull
  public final RoundConstraintLayout container;

  @NonNull
  public final TextView dailyChange;

  /**
   * Required here, so a tree without this guideline cannot be bound.
   */
  @NonNull
  public final Guideline glRowTitle;

  @NonNull
  public final TextView lastRate;

  @NonNull
  public final View separatorAskBid;

  @NonNull
  public final ImageView statusLogo;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final ImageView tradeStatus;

  @NonNull
  public final TextView tsTimestamp;

  @NonNull
  public final TextView volume;

  /**
   * Called only by bind, once every lookup has produced a non-null view.
   */
  private MwTableHeatmapBinding(@NonNull RelativeLayout rootView, @NonNull TextView ask,
      @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond, @NonNull TextView bid,
      @NonNull RoundConstraintLayout container, @NonNull TextView dailyChange,
      @NonNull Guideline glRowTitle, @NonNull TextView lastRate, @NonNull View separatorAskBid,
      @NonNull ImageView statusLogo, @NonNull TextView symbol, @NonNull ImageView tradeStatus,
      @NonNull TextView tsTimestamp, @NonNull TextView volume) {
    this.rootView = rootView;
    this.ask = ask;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.bid = bid;
    this.container = container;
    this.dailyChange = dailyChange;
    this.glRowTitle = glRowTitle;
    this.lastRate = lastRate;
    this.separatorAskBid = separatorAskBid;
    this.statusLogo = statusLogo;
    this.symbol = symbol;
    this.tradeStatus = tradeStatus;
    this.tsTimestamp = tsTimestamp;
    this.volume = volume;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MwTableHeatmapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is neither attached nor given parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MwTableHeatmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the call returns the layout's own root, which bind requires. Passing
    // the parent still lets it supply the root's layout parameters.
    View root = inflater.inflate(R.layout.mw_table_heatmap, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MwTableHeatmapBinding bind(@NonNull View rootView) {
    // Each view records its id first, so a missing one can be named in the exception.
    int id;
    // A failed check breaks to the throw below this block; the success path leaves through the
    // return inside it.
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

      id = R.id.gl_row_title;
      Guideline glRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (glRowTitle == null) {
        break missingId;
      }

      id = R.id.last_rate;
      TextView lastRate = ViewBindings.findChildViewById(rootView, id);
      if (lastRate == null) {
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

      id = R.id.ts_timestamp;
      TextView tsTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tsTimestamp == null) {
        break missingId;
      }

      id = R.id.volume;
      TextView volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      // All fourteen views are non-null at this point, so only the RelativeLayout cast can still
      // fail.
      return new MwTableHeatmapBinding((RelativeLayout) rootView, ask, assetImageFirst,
          assetImageSecond, bid, container, dailyChange, glRowTitle, lastRate, separatorAskBid,
          statusLogo, symbol, tradeStatus, tsTimestamp, volume);
    }
    // id is whichever required id failed last. For example, with volume missing and all others
    // present, id is R.id.volume and its full resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned, so every field of a constructed binding is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
