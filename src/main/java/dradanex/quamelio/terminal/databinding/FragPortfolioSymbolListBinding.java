/*
 * Holds typed references to the views of the frag_portfolio_symbol_list layout, so callers reach
 * each view through a field instead of looking it up by id. Callers get an instance from inflate,
 * which inflates the layout and passes its root to bind, or by calling bind on a view tree that
 * already holds this layout. bind resolves every required child id in a fixed order. It then
 * either builds the binding through the private constructor or throws with the resource name of
 * the first id it could not find.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.expansionpanel.ExpansionLayout;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.AdjustableTextView;

/**
 * getRoot comes from ViewBinding, and every field is final and set only by the private
 * constructor, so an instance never changes after bind returns it.
 */
public final class FragPortfolioSymbolListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view passed to bind, so it is the
   * layout root only when bind received that root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the custom AdjustableTextView, like sellPrice; if the view with this id in the
   * layout is a plain TextView, the assignment in bind fails with ClassCastException instead of
   * breaking out as missing.
   */
  @NonNull
  public final AdjustableTextView buyPrice;

  /**
   * First of four groups with the same shape: Ladders, Obd, Oco and Ota each have a container, an
   * ExpansionLayout, a header indicator, a RecyclerView, a label, a title count and an order
   * counter, with ids that share the group's suffix.
   */
  @NonNull
  public final LinearLayout containerListLadders;

  @NonNull
  public final LinearLayout containerListObd;

  @NonNull
  public final LinearLayout containerListOco;

  @NonNull
  public final LinearLayout containerListOta;

  @NonNull
  public final LinearLayout containerTickBoard;

  @NonNull
  public final ExpansionLayout expansionLayoutListLadders;

  @NonNull
  public final ExpansionLayout expansionLayoutListObd;

  @NonNull
  public final ExpansionLayout expansionLayoutListOco;

  @NonNull
  public final ExpansionLayout expansionLayoutListOta;

  @NonNull
  public final ImageView headerIndicatorListLadders;

  @NonNull
  public final ImageView headerIndicatorListObd;

  @NonNull
  public final ImageView headerIndicatorListOco;

  @NonNull
  public final ImageView headerIndicatorListOta;

  @NonNull
  public final ProgressBar progressRefresh;

  @NonNull
  public final RecyclerView recyclerLadders;

  @NonNull
  public final RecyclerView recyclerObd;

  @NonNull
  public final RecyclerView recyclerOco;

  @NonNull
  public final RecyclerView recyclerOta;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AdjustableTextView sellPrice;

  @NonNull
  public final TextView tvLabelListLadders;

  @NonNull
  public final TextView tvLabelListObd;

  @NonNull
  public final TextView tvLabelListOco;

  @NonNull
  public final TextView tvLabelListOta;

  @NonNull
  public final TextView tvTitleCountLadders;

  @NonNull
  public final TextView tvTitleCountObd;

  @NonNull
  public final TextView tvTitleCountOco;

  @NonNull
  public final TextView tvTitleCountOta;

  /**
   * The Ladders counter uses the singular ladder in both the field and the id
   * value_counter_order_ladder, while the matching views of the other three groups use Obd, Oco
   * and Ota; search for that exact id when tracing it in the layout.
   */
  @NonNull
  public final TextView valueCounterOrderLadder;

  @NonNull
  public final TextView valueCounterOrderObd;

  @NonNull
  public final TextView valueCounterOrderOco;

  @NonNull
  public final TextView valueCounterOrderOta;

  /**
   * Private, so bind is the only caller, and it passes only views it has already null-checked;
   * adding a view to the layout means adding a field, a parameter here, a lookup in bind and an
   * argument in bind's final call, all in the same position.
   */
  private FragPortfolioSymbolListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdjustableTextView buyPrice, @NonNull LinearLayout containerListLadders,
      @NonNull LinearLayout containerListObd, @NonNull LinearLayout containerListOco,
      @NonNull LinearLayout containerListOta, @NonNull LinearLayout containerTickBoard,
      @NonNull ExpansionLayout expansionLayoutListLadders,
      @NonNull ExpansionLayout expansionLayoutListObd,
      @NonNull ExpansionLayout expansionLayoutListOco,
      @NonNull ExpansionLayout expansionLayoutListOta,
      @NonNull ImageView headerIndicatorListLadders, @NonNull ImageView headerIndicatorListObd,
      @NonNull ImageView headerIndicatorListOco, @NonNull ImageView headerIndicatorListOta,
      @NonNull ProgressBar progressRefresh, @NonNull RecyclerView recyclerLadders,
      @NonNull RecyclerView recyclerObd, @NonNull RecyclerView recyclerOco,
      @NonNull RecyclerView recyclerOta, @NonNull ScrollView scrollView,
      @NonNull AdjustableTextView sellPrice, @NonNull TextView tvLabelListLadders,
      @NonNull TextView tvLabelListObd, @NonNull TextView tvLabelListOco,
      @NonNull TextView tvLabelListOta, @NonNull TextView tvTitleCountLadders,
      @NonNull TextView tvTitleCountObd, @NonNull TextView tvTitleCountOco,
      @NonNull TextView tvTitleCountOta, @NonNull TextView valueCounterOrderLadder,
      @NonNull TextView valueCounterOrderObd, @NonNull TextView valueCounterOrderOco,
      @NonNull TextView valueCounterOrderOta) {
    // One-to-one assignments; several neighbouring parameters share a type (four LinearLayouts,
    // four RecyclerViews, many TextViews), so a swapped argument in bind would still compile but
    // bind the wrong view.
    this.rootView = rootView;
    this.buyPrice = buyPrice;
    this.containerListLadders = containerListLadders;
    this.containerListObd = containerListObd;
    this.containerListOco = containerListOco;
    this.containerListOta = containerListOta;
    this.containerTickBoard = containerTickBoard;
    this.expansionLayoutListLadders = expansionLayoutListLadders;
    this.expansionLayoutListObd = expansionLayoutListObd;
    this.expansionLayoutListOco = expansionLayoutListOco;
    this.expansionLayoutListOta = expansionLayoutListOta;
    this.headerIndicatorListLadders = headerIndicatorListLadders;
    this.headerIndicatorListObd = headerIndicatorListObd;
    this.headerIndicatorListOco = headerIndicatorListOco;
    this.headerIndicatorListOta = headerIndicatorListOta;
    this.progressRefresh = progressRefresh;
    this.recyclerLadders = recyclerLadders;
    this.recyclerObd = recyclerObd;
    this.recyclerOco = recyclerOco;
    this.recyclerOta = recyclerOta;
    this.scrollView = scrollView;
    this.sellPrice = sellPrice;
    this.tvLabelListLadders = tvLabelListLadders;
    this.tvLabelListObd = tvLabelListObd;
    this.tvLabelListOco = tvLabelListOco;
    this.tvLabelListOta = tvLabelListOta;
    this.tvTitleCountLadders = tvTitleCountLadders;
    this.tvTitleCountObd = tvTitleCountObd;
    this.tvTitleCountOco = tvTitleCountOco;
    this.tvTitleCountOta = tvTitleCountOta;
    this.valueCounterOrderLadder = valueCounterOrderLadder;
    this.valueCounterOrderObd = valueCounterOrderObd;
    this.valueCounterOrderOco = valueCounterOrderOco;
    this.valueCounterOrderOta = valueCounterOrderOta;
  }

  /**
   * Returns exactly the view that bind received, narrowed to ConstraintLayout by the cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root gets no layout params from a parent and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragPortfolioSymbolListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because parent.addView is called on it;
   * passing null with true throws NullPointerException after the layout has been inflated.
   */
  @NonNull
  public static FragPortfolioSymbolListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent; a non-null parent still lets the inflater build layout params for that root.
    View root = inflater.inflate(R.layout.frag_portfolio_symbol_list, parent, false);
    // The root is attached by hand instead of through inflate, so root keeps pointing at the
    // layout root that bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the exception is thrown while
    // root is already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds this layout's ids, not just a freshly inflated one.
   * Every lookup is required, so it returns a binding with all fields set or throws.
   */
  @NonNull
  public static FragPortfolioSymbolListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id that was just tried. A
      // view that is found but has a different class from the local's type throws
      // ClassCastException at the assignment instead of breaking out.
      id = R.id.buy_price;
      AdjustableTextView buyPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyPrice == null) {
        break missingId;
      }

      // Lookups follow the field order. For example, if buy_price is found but
      // container_list_ladders is not, the break leaves id equal to R.id.container_list_ladders,
      // and none of the later lookups run.
      id = R.id.container_list_ladders;
      LinearLayout containerListLadders = ViewBindings.findChildViewById(rootView, id);
      if (containerListLadders == null) {
        break missingId;
      }

      id = R.id.container_list_obd;
      LinearLayout containerListObd = ViewBindings.findChildViewById(rootView, id);
      if (containerListObd == null) {
        break missingId;
      }

      id = R.id.container_list_oco;
      LinearLayout containerListOco = ViewBindings.findChildViewById(rootView, id);
      if (containerListOco == null) {
        break missingId;
      }

      id = R.id.container_list_ota;
      LinearLayout containerListOta = ViewBindings.findChildViewById(rootView, id);
      if (containerListOta == null) {
        break missingId;
      }

      id = R.id.container_tick_board;
      LinearLayout containerTickBoard = ViewBindings.findChildViewById(rootView, id);
      if (containerTickBoard == null) {
        break missingId;
      }

      id = R.id.expansionLayout_list_ladders;
      ExpansionLayout expansionLayoutListLadders = ViewBindings.findChildViewById(rootView, id);
      if (expansionLayoutListLadders == null) {
        break missingId;
      }

      id = R.id.expansionLayout_list_obd;
      ExpansionLayout expansionLayoutListObd = ViewBindings.findChildViewById(rootView, id);
      if (expansionLayoutListObd == null) {
        break missingId;
      }

      id = R.id.expansionLayout_list_oco;
      ExpansionLayout expansionLayoutListOco = ViewBindings.findChildViewById(rootView, id);
      if (expansionLayoutListOco == null) {
        break missingId;
      }

      id = R.id.expansionLayout_list_ota;
      ExpansionLayout expansionLayoutListOta = ViewBindings.findChildViewById(rootView, id);
      if (expansionLayoutListOta == null) {
        break missingId;
      }

      id = R.id.headerIndicator_list_ladders;
      ImageView headerIndicatorListLadders = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorListLadders == null) {
        break missingId;
      }

      id = R.id.headerIndicator_list_obd;
      ImageView headerIndicatorListObd = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorListObd == null) {
        break missingId;
      }

      id = R.id.headerIndicator_list_oco;
      ImageView headerIndicatorListOco = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorListOco == null) {
        break missingId;
      }

      id = R.id.headerIndicator_list_ota;
      ImageView headerIndicatorListOta = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorListOta == null) {
        break missingId;
      }

      // progressRefresh sits among the grouped ids only because lookups follow the field order,
      // not the layout's nesting; reordering the lookups changes which id is reported when several
      // are absent.
      id = R.id.progressRefresh;
      ProgressBar progressRefresh = ViewBindings.findChildViewById(rootView, id);
      if (progressRefresh == null) {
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

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sell_price;
      AdjustableTextView sellPrice = ViewBindings.findChildViewById(rootView, id);
      if (sellPrice == null) {
        break missingId;
      }

      id = R.id.tv_label_list_ladders;
      TextView tvLabelListLadders = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelListLadders == null) {
        break missingId;
      }

      id = R.id.tv_label_list_obd;
      TextView tvLabelListObd = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelListObd == null) {
        break missingId;
      }

      id = R.id.tv_label_list_oco;
      TextView tvLabelListOco = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelListOco == null) {
        break missingId;
      }

      id = R.id.tv_label_list_ota;
      TextView tvLabelListOta = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelListOta == null) {
        break missingId;
      }

      id = R.id.tv_title_count_ladders;
      TextView tvTitleCountLadders = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCountLadders == null) {
        break missingId;
      }

      id = R.id.tv_title_count_obd;
      TextView tvTitleCountObd = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCountObd == null) {
        break missingId;
      }

      id = R.id.tv_title_count_oco;
      TextView tvTitleCountOco = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCountOco == null) {
        break missingId;
      }

      id = R.id.tv_title_count_ota;
      TextView tvTitleCountOta = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCountOta == null) {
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

      // This is the last lookup; only when it succeeds does control reach the constructor call
      // instead of the throw below the block.
      id = R.id.value_counter_order_ota;
      TextView valueCounterOrderOta = ViewBindings.findChildViewById(rootView, id);
      if (valueCounterOrderOta == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast still requires the layout root itself to
      // be a ConstraintLayout and throws ClassCastException otherwise, even though every child was
      // found.
      return new FragPortfolioSymbolListBinding((ConstraintLayout) rootView, buyPrice,
          containerListLadders, containerListObd, containerListOco, containerListOta,
          containerTickBoard, expansionLayoutListLadders, expansionLayoutListObd,
          expansionLayoutListOco, expansionLayoutListOta, headerIndicatorListLadders,
          headerIndicatorListObd, headerIndicatorListOco, headerIndicatorListOta, progressRefresh,
          recyclerLadders, recyclerObd, recyclerOco, recyclerOta, scrollView, sellPrice,
          tvLabelListLadders, tvLabelListObd, tvLabelListOco, tvLabelListOta,
          tvTitleCountLadders, tvTitleCountObd, tvTitleCountOco, tvTitleCountOta,
          valueCounterOrderLadder, valueCounterOrderObd, valueCounterOrderOco,
          valueCounterOrderOta);
    }
    // getResourceName returns the full package:type/entry form, so a missing recycler_ota is
    // reported with its package prefix followed by :id/recycler_ota.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception, so a layout without any listed id fails as soon as it
    // is bound rather than at the first use of that field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
