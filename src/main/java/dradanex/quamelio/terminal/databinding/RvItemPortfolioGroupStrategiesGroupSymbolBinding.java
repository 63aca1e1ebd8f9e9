/*
 * Binds the rv_item_portfolio_group_strategies_group_symbol layout, a LinearLayout root, to typed
 * fields. The fields cover two image views, an ExpansionLayout with its header indicator, a
 * RecyclerView and three TextViews. Both inflate overloads end in bind, which casts the root,
 * looks up the eight children in field order and calls the private constructor only when each was
 * found. The first absent child stops bind and becomes a NullPointerException naming that id's
 * resource.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.expansionpanel.ExpansionLayout;

import dradanex.quamelio.terminal.R;

public final class RvItemPortfolioGroupStrategiesGroupSymbolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout as rootView; bind assigns it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout containerListOrders;

  @NonNull
  public final ImageView currencyLogoFirst;

  @NonNull
  public final ImageView currencyLogoSecond;

  @NonNull
  public final ExpansionLayout expansionLayoutList;

  @NonNull
  public final ImageView headerIndicatorList;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvTitleCount;

  @NonNull
  public final TextView valueCounterOrder;

  @NonNull
  public final TextView valueSymbolName;

  /**
   * Private, so every instance comes from bind with all nine views resolved.
   */
  private RvItemPortfolioGroupStrategiesGroupSymbolBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerListOrders, @NonNull ImageView currencyLogoFirst,
      @NonNull ImageView currencyLogoSecond, @NonNull ExpansionLayout expansionLayoutList,
      @NonNull ImageView headerIndicatorList, @NonNull RecyclerView recycler,
      @NonNull TextView tvTitleCount, @NonNull TextView valueCounterOrder,
      @NonNull TextView valueSymbolName) {
    this.rootView = rootView;
    this.containerListOrders = containerListOrders;
    this.currencyLogoFirst = currencyLogoFirst;
    this.currencyLogoSecond = currencyLogoSecond;
    this.expansionLayoutList = expansionLayoutList;
    this.headerIndicatorList = headerIndicatorList;
    this.recycler = recycler;
    this.tvTitleCount = tvTitleCount;
    this.valueCounterOrder = valueCounterOrder;
    this.valueSymbolName = valueSymbolName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemPortfolioGroupStrategiesGroupSymbolBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no container to resolve against until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemPortfolioGroupStrategiesGroupSymbolBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the explicit addView below does the attaching,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_portfolio_group_strategies_group_symbol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemPortfolioGroupStrategiesGroupSymbolBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to report that id.
    int id;
    // A break leaves id at the lookup that failed. For example, if both currency logos are found
    // but expansionLayout_list is not, id still holds R.id.expansionLayout_list and the message
    // names it.
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked. The root cannot come from findChildViewById,
      // which searches only children.
      LinearLayout containerListOrders = (LinearLayout) rootView;

      id = R.id.currencyLogo_first;
      ImageView currencyLogoFirst = ViewBindings.findChildViewById(rootView, id);
      if (currencyLogoFirst == null) {
        break missingId;
      }

      id = R.id.currencyLogo_second;
      ImageView currencyLogoSecond = ViewBindings.findChildViewById(rootView, id);
      if (currencyLogoSecond == null) {
        break missingId;
      }

      id = R.id.expansionLayout_list;
      ExpansionLayout expansionLayoutList = ViewBindings.findChildViewById(rootView, id);
      if (expansionLayoutList == null) {
        break missingId;
      }

      id = R.id.headerIndicator_list;
      ImageView headerIndicatorList = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorList == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_title_count;
      TextView tvTitleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCount == null) {
        break missingId;
      }

      id = R.id.value_counter_order;
      TextView valueCounterOrder = ViewBindings.findChildViewById(rootView, id);
      if (valueCounterOrder == null) {
        break missingId;
      }

      id = R.id.value_symbol_name;
      TextView valueSymbolName = ViewBindings.findChildViewById(rootView, id);
      if (valueSymbolName == null) {
        break missingId;
      }

      // rootView and containerListOrders are the same object, passed once as the root and once as
      // the named field.
      return new RvItemPortfolioGroupStrategiesGroupSymbolBinding((LinearLayout) rootView,
          containerListOrders, currencyLogoFirst, currencyLogoSecond, expansionLayoutList,
          headerIndicatorList, recycler, tvTitleCount, valueCounterOrder, valueSymbolName);
    }
    // Runs only after a break; getResourceName resolves the id to its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
