/*
 * Inflates the symbol_properties_split_line layout, or wraps one already inflated, and holds its
 * LinearLayout root plus four TextViews found beneath it by id. Both inflate overloads end in
 * bind. bind looks up each view and reaches the private constructor only when all four exist, so a
 * returned instance never has a null field; otherwise bind throws.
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

public final class SymbolPropertiesSplitLineBinding implements ViewBinding {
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

  private SymbolPropertiesSplitLineBinding(@NonNull LinearLayout rootView,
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
  public static SymbolPropertiesSplitLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's layout attributes into layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SymbolPropertiesSplitLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it.
    // Attaching is done separately, so attachToParent true needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.symbol_properties_split_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolPropertiesSplitLineBinding bind(@NonNull View rootView) {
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

      // The cast throws ClassCastException when rootView is not a LinearLayout, even if all four
      // lookups succeeded.
      return new SymbolPropertiesSplitLineBinding((LinearLayout) rootView, colFour, colOne,
          colThree, colTwo);
    }
    // For example, with col_four present and col_one absent, id holds col_one's value and the
    // message ends in its name in package:id/col_one form; col_three and col_two are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
