/*
 * Inflates the symbol_properties_split_title layout, or wraps an existing one, and keeps its
 * LinearLayout root with four TextViews located under it by id. Each inflate path ends in bind,
 * which builds an instance through the private constructor only after every lookup succeeds, so
 * all public fields are non-null. Any absent view ends the lookups and raises an exception naming
 * that id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class SymbolPropertiesSplitTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView colFour;

  @NonNull
  public final TextView colOne;

  @NonNull
  public final TextView colThree;

  @NonNull
  public final TextView colTwo;

  private SymbolPropertiesSplitTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView colFour, @NonNull TextView colOne, @NonNull TextView colThree,
      @NonNull TextView colTwo) {
    this.rootView = rootView;
    this.colFour = colFour;
    this.colOne = colOne;
    this.colThree = colThree;
    this.colTwo = colTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolPropertiesSplitTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes produce no layout params, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SymbolPropertiesSplitTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. The parent only supplies layout params, and addView
    // below attaches by hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.symbol_properties_split_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolPropertiesSplitTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.col_four;
      TextView colFour = ViewBindings.findChildViewById(rootView, id);
      if (colFour == null) {
        break missingId;
      }

      id = R.id.col_one;
      TextView colOne = ViewBindings.findChildViewById(rootView, id);
      if (colOne == null) {
        break missingId;
      }

      id = R.id.col_three;
      TextView colThree = ViewBindings.findChildViewById(rootView, id);
      if (colThree == null) {
        break missingId;
      }

      id = R.id.col_two;
      TextView colTwo = ViewBindings.findChildViewById(rootView, id);
      if (colTwo == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new SymbolPropertiesSplitTitleBinding((LinearLayout) rootView, colFour, colOne,
          colThree, colTwo);
    }
    // If several views are missing, only the first in lookup order is reported. For example, with
    // col_one and col_two both absent, col_four is found and the message names col_one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
