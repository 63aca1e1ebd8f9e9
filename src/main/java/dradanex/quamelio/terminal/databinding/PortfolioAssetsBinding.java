/*
 * Binds the portfolio_assets layout, rooted at a RelativeLayout, to five typed child views.
 * inflate loads the layout unattached, can add it to a parent, and passes the root to bind. bind
 * requires every child, checking them in a fixed order and throwing a NullPointerException that
 * names the first id not found.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.ListScrollView;

public final class PortfolioAssetsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TableLayout briefTable;

  @NonNull
  public final CheckBox checkAllSummary;

  @NonNull
  public final ProgressBar progressRefresh;

  @NonNull
  public final ListScrollView scrollView;

  /**
   * A RelativeLayout child found by id, separate from the RelativeLayout root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout summary;

  private PortfolioAssetsBinding(@NonNull RelativeLayout rootView, @NonNull TableLayout briefTable,
      @NonNull CheckBox checkAllSummary, @NonNull ProgressBar progressRefresh,
      @NonNull ListScrollView scrollView, @NonNull RelativeLayout summary) {
    this.rootView = rootView;
    this.briefTable = briefTable;
    this.checkAllSummary = checkAllSummary;
    this.progressRefresh = progressRefresh;
    this.scrollView = scrollView;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so bind gets the layout root; with attachToParent true, parent must not
    // be null because addView is called on it.
    View root = inflater.inflate(R.layout.portfolio_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout; the cast below runs only after all five lookups succeed.
   */
  @NonNull
  public static PortfolioAssetsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.brief_table;
      TableLayout briefTable = ViewBindings.findChildViewById(rootView, id);
      if (briefTable == null) {
        break missingId;
      }

      id = R.id.check_all_summary;
      CheckBox checkAllSummary = ViewBindings.findChildViewById(rootView, id);
      if (checkAllSummary == null) {
        break missingId;
      }

      id = R.id.progressRefresh;
      ProgressBar progressRefresh = ViewBindings.findChildViewById(rootView, id);
      if (progressRefresh == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ListScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Checked last, so a missing summary is reported only when the other four views are present;
      // if scroll_view is also absent, the message names scroll_view instead.
      id = R.id.summary;
      RelativeLayout summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      return new PortfolioAssetsBinding((RelativeLayout) rootView, briefTable, checkAllSummary,
          progressRefresh, scrollView, summary);
    }
    // Reached only through a break, with id holding the last required id that was tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
