/*
 * Binds the portfolio_asset_orders layout, whose root is a ConstraintLayout, to typed fields.
 * inflate loads the layout unattached, can add it to a parent, and passes the root to bind. bind
 * looks up six required child views in order and throws a NullPointerException naming the first
 * one that is absent. checkContainer is looked up but allowed to be null, and the private
 * constructor only stores what bind found.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.ListScrollView;
import quamelio.terminal.common.ui.CheckBoxTriStates;

public final class PortfolioAssetOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionsForSelected;

  @NonNull
  public final CheckBoxTriStates checkAll;

  /**
   * May be null, since bind does not require it; test it before use.
   */
  @Nullable
  public final LinearLayout checkContainer;

  @NonNull
  public final AppCompatButton closeManyActions;

  @NonNull
  public final TableLayout listTable;

  @NonNull
  public final ProgressBar progressRefresh;

  @NonNull
  public final ListScrollView scrollView;

  private PortfolioAssetOrdersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionsForSelected, @NonNull CheckBoxTriStates checkAll,
      @Nullable LinearLayout checkContainer, @NonNull AppCompatButton closeManyActions,
      @NonNull TableLayout listTable, @NonNull ProgressBar progressRefresh,
      @NonNull ListScrollView scrollView) {
    this.rootView = rootView;
    this.actionsForSelected = actionsForSelected;
    this.checkAll = checkAll;
    this.checkContainer = checkContainer;
    this.closeManyActions = closeManyActions;
    this.listTable = listTable;
    this.progressRefresh = progressRefresh;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioAssetOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioAssetOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the layout root, not parent, is what bind
    // receives; the attach is done by addView below.
    View root = inflater.inflate(R.layout.portfolio_asset_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, but the cast only runs after every required child is
   * found, so a wrong root type shows up as a ClassCastException and not as a missing-view error.
   */
  @NonNull
  public static PortfolioAssetOrdersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.actions_for_selected;
      AppCompatButton actionsForSelected = ViewBindings.findChildViewById(rootView, id);
      if (actionsForSelected == null) {
        break missingId;
      }

      id = R.id.check_all;
      CheckBoxTriStates checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      // Optional lookup: it sets no id and has no break, so its absence never reaches the
      // exception below.
      LinearLayout checkContainer = ViewBindings.findChildViewById(rootView, R.id.check_container);

      id = R.id.close_many_actions;
      AppCompatButton closeManyActions = ViewBindings.findChildViewById(rootView, id);
      if (closeManyActions == null) {
        break missingId;
      }

      id = R.id.list_table;
      TableLayout listTable = ViewBindings.findChildViewById(rootView, id);
      if (listTable == null) {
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

      return new PortfolioAssetOrdersBinding((ConstraintLayout) rootView, actionsForSelected,
          checkAll, checkContainer, closeManyActions, listTable, progressRefresh, scrollView);
    }
    // For example, if list_table is absent, the three lookups before it pass, id is
    // R.id.list_table at the break, and that name ends the message; progressRefresh and
    // scroll_view are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
