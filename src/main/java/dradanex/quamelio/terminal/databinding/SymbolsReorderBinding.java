/*
 * Inflates the symbols_reorder layout, or binds an existing view, and exposes its LinearLayout
 * root with two AppCompatButtons, a nested LinearLayout and a DynamicListView from the project,
 * all found by id. Both inflate overloads hand the root to bind. bind builds an instance through
 * the private constructor only after every view is found, so all fields are non-null. The first
 * missing view aborts with an exception that names its id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.mw.reorder.utils.DynamicListView;

public final class SymbolsReorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final LinearLayout containerApply;

  /**
   * The view with id list must be a DynamicListView; any other class fails the assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final DynamicListView list;

  @NonNull
  public final AppCompatButton save;

  private SymbolsReorderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton cancel,
      @NonNull LinearLayout containerApply, @NonNull DynamicListView list,
      @NonNull AppCompatButton save) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.containerApply = containerApply;
    this.list = list;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolsReorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SymbolsReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root layout params without attaching it; the manual addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.symbols_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolsReorderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // This id is spelled containerApply in the resources, unlike the snake_case ids around it.
      id = R.id.containerApply;
      LinearLayout containerApply = ViewBindings.findChildViewById(rootView, id);
      if (containerApply == null) {
        break missingId;
      }

      id = R.id.list;
      DynamicListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.save;
      AppCompatButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new SymbolsReorderBinding((LinearLayout) rootView, cancel, containerApply, list, save);
    }
    // For example, if cancel is found but containerApply is absent, the message names
    // containerApply in package:id/containerApply form, and list and save are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
