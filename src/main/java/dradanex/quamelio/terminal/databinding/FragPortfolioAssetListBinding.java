/*
 * Gives typed access to the fourteen child views of frag_portfolio_asset_list: four RecyclerViews,
 * four valueCounterOrder texts, two LinearLayouts, three other texts and a progress bar. The
 * inflate overloads produce the tree and defer to bind. bind checks each child by id in a fixed
 * order and throws a NullPointerException for the first gap, or else builds the holder with the
 * ConstraintLayout root. All references are final and set once through the private constructor,
 * which only bind calls.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Holds the views of frag_portfolio_asset_list: one list per strategy kind, the hint texts and the
 * progress bar.
 */
public final class FragPortfolioAssetListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPortfolioStrategyText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout layoutLadders;

  @NonNull
  public final TextView noSelectedAssetText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerLadders;

  @NonNull
  public final RecyclerView recyclerObd;

  @NonNull
  public final RecyclerView recyclerOco;

  @NonNull
  public final RecyclerView recyclerOta;

  @NonNull
  public final TextView valueCounterOrderLadder;

  @NonNull
  public final TextView valueCounterOrderObd;

  @NonNull
  public final TextView valueCounterOrderOco;

  @NonNull
  public final TextView valueCounterOrderOta;

  /**
   * Takes fourteen views in the order bind finds them; many parameters share a type, so swapping
   * two in the call from bind would still compile and silently bind the wrong views.
   */
  private FragPortfolioAssetListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPortfolioStrategyText, @NonNull LinearLayout container,
      @NonNull TextView hintText, @NonNull LinearLayout layoutLadders,
      @NonNull TextView noSelectedAssetText, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerLadders, @NonNull RecyclerView recyclerObd,
      @NonNull RecyclerView recyclerOco, @NonNull RecyclerView recyclerOta,
      @NonNull TextView valueCounterOrderLadder, @NonNull TextView valueCounterOrderObd,
      @NonNull TextView valueCounterOrderOco, @NonNull TextView valueCounterOrderOta) {
    this.rootView = rootView;
    this.addPortfolioStrategyText = addPortfolioStrategyText;
    this.container = container;
    this.hintText = hintText;
    this.layoutLadders = layoutLadders;
    this.noSelectedAssetText = noSelectedAssetText;
    this.progressBar = progressBar;
    this.recyclerLadders = recyclerLadders;
    this.recyclerObd = recyclerObd;
    this.recyclerOco = recyclerOco;
    this.recyclerOta = recyclerOta;
    this.valueCounterOrderLadder = valueCounterOrderLadder;
    this.valueCounterOrderObd = valueCounterOrderObd;
    this.valueCounterOrderOco = valueCounterOrderOco;
    this.valueCounterOrderOta = valueCounterOrderOta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragPortfolioAssetListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPortfolioAssetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root rather than the parent, which
    // bind must receive.
    View root = inflater.inflate(R.layout.frag_portfolio_asset_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPortfolioAssetListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Resource ids here are snake_case while fields are camelCase, so an error message reports
      // the resource name, such as add_portfolio_strategy_text, not addPortfolioStrategyText.
      id = R.id.add_portfolio_strategy_text;
      TextView addPortfolioStrategyText = ViewBindings.findChildViewById(rootView, id);
      if (addPortfolioStrategyText == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.layout_ladders;
      LinearLayout layoutLadders = ViewBindings.findChildViewById(rootView, id);
      if (layoutLadders == null) {
        break missingId;
      }

      id = R.id.no_selected_asset_text;
      TextView noSelectedAssetText = ViewBindings.findChildViewById(rootView, id);
      if (noSelectedAssetText == null) {
        break missingId;
      }

      // The same R.id.progressBar appears in f_financial_data; the search is confined to
      // rootView's tree, so only this layout's bar can match.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_ladders;
      RecyclerView recyclerLadders = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLadders == null) {
        break missingId;
      }

      id = R.id.recycler_obd;
      RecyclerView recyclerObd = ViewBindings.findChildViewById(rootView, id);
      if (recyclerObd == null) {
        break missingId;
      }

      id = R.id.recycler_oco;
      RecyclerView recyclerOco = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOco == null) {
        break missingId;
      }

      id = R.id.recycler_ota;
      RecyclerView recyclerOta = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOta == null) {
        break missingId;
      }

      id = R.id.value_counter_order_ladder;
      TextView valueCounterOrderLadder = ViewBindings.findChildViewById(rootView, id);
      if (valueCounterOrderLadder == null) {
        break missingId;
      }

      id = R.id.value_counter_order_obd;
      TextView valueCounterOrderObd = ViewBindings.findChildViewById(rootView, id);
      if (valueCounterOrderObd == null) {
        break missingId;
      }

      id = R.id.value_counter_order_oco;
      TextView valueCounterOrderOco = ViewBindings.findChildViewById(rootView, id);
      if (valueCounterOrderOco == null) {
        break missingId;
      }

      id = R.id.value_counter_order_ota;
      TextView valueCounterOrderOta = ViewBindings.findChildViewById(rootView, id);
      if (valueCounterOrderOta == null) {
        break missingId;
      }

      // Argument order must match the constructor; the root is cast to ConstraintLayout, and any
      // other type throws ClassCastException.
      return new FragPortfolioAssetListBinding((ConstraintLayout) rootView,
          addPortfolioStrategyText, container, hintText, layoutLadders, noSelectedAssetText,
          progressBar, recyclerLadders, recyclerObd, recyclerOco, recyclerOta,
          valueCounterOrderLadder, valueCounterOrderObd, valueCounterOrderOco,
          valueCounterOrderOta);
    }
    // Only a break gets here: a missing recycler_oco reports a name ending in id/recycler_oco, and
    // the checks after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
