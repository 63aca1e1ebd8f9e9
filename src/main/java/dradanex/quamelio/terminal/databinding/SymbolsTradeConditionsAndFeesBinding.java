/*
 * Binds the symbols_trade_conditions_and_fees layout, whose root is a LinearLayout, and exposes
 * its single ExpandableListView. Both inflate methods end in bind, which throws
 * NullPointerException naming expandable_list if that child is missing.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class SymbolsTradeConditionsAndFeesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView expandableList;

  private SymbolsTradeConditionsAndFeesBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView expandableList) {
    this.rootView = rootView;
    this.expandableList = expandableList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolsTradeConditionsAndFeesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added to parent only when attachToParent is true, so a
   * true flag needs a non-null parent.
   */
  @NonNull
  public static SymbolsTradeConditionsAndFeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.symbols_trade_conditions_and_fees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolsTradeConditionsAndFeesBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, id can only hold R.id.expandable_list when the block is left by break.
    missingId: {
      id = R.id.expandable_list;
      ExpandableListView expandableList = ViewBindings.findChildViewById(rootView, id);
      if (expandableList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new SymbolsTradeConditionsAndFeesBinding((LinearLayout) rootView, expandableList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
