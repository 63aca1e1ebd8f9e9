/*
 * Inflates the symbol_trade_conditions_item layout, or binds an existing view, and holds its
 * ConstraintLayout root with an ImageView, two TextViews and a second ConstraintLayout found under
 * it by id. Each inflate path calls bind. bind reaches the private constructor only after all four
 * lookups succeed, so an instance never carries a null field. A missing view ends binding with an
 * exception naming it.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class SymbolTradeConditionsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dash;

  @NonNull
  public final TextView label;

  /**
   * Looked up among the root's descendants rather than taken from the root, so it is a different
   * ConstraintLayout from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView value;

  private SymbolTradeConditionsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dash, @NonNull TextView label, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.dash = dash;
    this.label = label;
    this.rootLayout = rootLayout;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolTradeConditionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SymbolTradeConditionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attachToParent true requires a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.symbol_trade_conditions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolTradeConditionsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dash;
      ImageView dash = ViewBindings.findChildViewById(rootView, id);
      if (dash == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.root_layout;
      // The lookup searches below rootView, so this finds a nested view with id root_layout; the
      // root itself does not satisfy this check.
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new SymbolTradeConditionsItemBinding((ConstraintLayout) rootView, dash, label,
          rootLayout, value);
    }
    // For example, with dash and label found but root_layout absent, the message names root_layout
    // and value is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
