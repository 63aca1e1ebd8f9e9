/*
 * Wraps the market_watch_list layout so callers reach its six child views through typed final
 * fields. Either inflate builds the view tree and passes it to bind, or a caller hands an inflated
 * root straight to bind. bind resolves every child id under that root and builds the instance only
 * when all are found. The object holds nothing but these references.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.mw.managers.common.AdvancedRecyclerView;

public final class MarketWatchListBinding implements ViewBinding {
  /**
   * This is the very view given to bind, cast to ConstraintLayout, not a child found by id;
   * getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdvancedRecyclerView arvMarketWatch;

  @NonNull
  public final RecyclerView groups;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView refreshButton;

  @NonNull
  public final AppCompatButton selectSymbols;

  private MarketWatchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdvancedRecyclerView arvMarketWatch, @NonNull RecyclerView groups,
      @NonNull TextView message, @NonNull ProgressBar progressBar,
      @NonNull TextView refreshButton, @NonNull AppCompatButton selectSymbols) {
    this.rootView = rootView;
    this.arvMarketWatch = arvMarketWatch;
    this.groups = groups;
    this.message = message;
    this.progressBar = progressBar;
    this.refreshButton = refreshButton;
    this.selectSymbols = selectSymbols;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketWatchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketWatchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it, while false keeps
    // the root detached. When attachToParent is true, the caller must supply a non-null parent,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.market_watch_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketWatchListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so breaking out leaves id naming the first view
    // not found. Lookups run in this order and stop at the first miss.
    missingId: {
      id = R.id.arv_market_watch;
      AdvancedRecyclerView arvMarketWatch = ViewBindings.findChildViewById(rootView, id);
      if (arvMarketWatch == null) {
        break missingId;
      }

      id = R.id.groups;
      RecyclerView groups = ViewBindings.findChildViewById(rootView, id);
      if (groups == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      TextView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.selectSymbols;
      AppCompatButton selectSymbols = ViewBindings.findChildViewById(rootView, id);
      if (selectSymbols == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even after
      // every child was found.
      return new MarketWatchListBinding((ConstraintLayout) rootView, arvMarketWatch, groups,
          message, progressBar, refreshButton, selectSymbols);
    }
    // Example: if message is absent, arvMarketWatch and groups are found and id is left at
    // R.id.message. The exception text then ends with a resource name of the form
    // package:id/message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
