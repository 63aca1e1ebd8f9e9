/*
 * Collects the search field, its button, the two RecyclerViews, the empty-list text and the
 * progress bar of f_financial_data into one holder. inflate builds the tree and calls bind. bind
 * resolves the six views by id and throws a NullPointerException naming the first one missing.
 * Otherwise it passes them with the ConstraintLayout root to the private constructor. The root is
 * reachable only through getRoot, not as a field.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Holds the views of f_financial_data: the search field with its clear button, the row of data
 * types, the list with its empty label and the progress bar.
 */
public final class FFinancialDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listFinData;

  @NonNull
  public final RecyclerView listFinDataTypes;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText search;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final TextView tvEmptyList;

  /**
   * Reached only from bind, so all six views are non-null when stored.
   */
  private FFinancialDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listFinData, @NonNull RecyclerView listFinDataTypes,
      @NonNull ProgressBar progressBar, @NonNull EditText search, @NonNull ImageView searchBtn,
      @NonNull TextView tvEmptyList) {
    this.rootView = rootView;
    this.listFinData = listFinData;
    this.listFinDataTypes = listFinDataTypes;
    this.progressBar = progressBar;
    this.search = search;
    this.searchBtn = searchBtn;
    this.tvEmptyList = tvEmptyList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FFinancialDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FFinancialDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching is kept out of inflate so the returned view
    // is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.f_financial_data, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FFinancialDataBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.listFinData;
      RecyclerView listFinData = ViewBindings.findChildViewById(rootView, id);
      if (listFinData == null) {
        break missingId;
      }

      id = R.id.listFinDataTypes;
      RecyclerView listFinDataTypes = ViewBindings.findChildViewById(rootView, id);
      if (listFinDataTypes == null) {
        break missingId;
      }

      // R.id.progressBar is also used by frag_portfolio_asset_list; the lookup runs on rootView,
      // so only the bar inside this layout can match.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.tvEmptyList;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      // A rootView that is not a ConstraintLayout fails this cast with ClassCastException.
      return new FFinancialDataBinding((ConstraintLayout) rootView, listFinData, listFinDataTypes,
          progressBar, search, searchBtn, tvEmptyList);
    }
    // id still holds the lookup that failed, so a missing tvEmptyList yields a message ending in
    // id/tvEmptyList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
