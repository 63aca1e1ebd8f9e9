/*
 * Binds the portfolio list layout, rooted at a ConstraintLayout, to its children: two
 * AppCompatButtons, the ask and bid TextViews, a tri-state check box, a check container, a
 * Guideline, a TableLayout, a progress bar and a ListScrollView. inflate builds the tree and hands
 * it to bind. bind looks up each child in field order and throws with the resource name of the
 * first checked one that is absent. The check container is looked up without a check, so its
 * absence never stops binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.ListScrollView;
import quamelio.terminal.common.ui.CheckBoxTriStates;

public final class PortfolioListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionsForSelected;

  @NonNull
  public final TextView ask;

  @NonNull
  public final TextView bid;

  @NonNull
  public final CheckBoxTriStates checkAll;

  @NonNull
  public final LinearLayout checkContainer;

  @NonNull
  public final AppCompatButton closeManyActions;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TableLayout listTable;

  @NonNull
  public final ProgressBar progressRefresh;

  @NonNull
  public final ListScrollView scrollView;

  /**
   * Private, so instances come only from bind; there, all ten children except checkContainer have
   * passed a null check before this runs.
   */
  private PortfolioListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionsForSelected, @NonNull TextView ask, @NonNull TextView bid,
      @NonNull CheckBoxTriStates checkAll, @NonNull LinearLayout checkContainer,
      @NonNull AppCompatButton closeManyActions, @NonNull Guideline guideline,
      @NonNull TableLayout listTable, @NonNull ProgressBar progressRefresh,
      @NonNull ListScrollView scrollView) {
    this.rootView = rootView;
    this.actionsForSelected = actionsForSelected;
    this.ask = ask;
    this.bid = bid;
    this.checkAll = checkAll;
    this.checkContainer = checkContainer;
    this.closeManyActions = closeManyActions;
    this.guideline = guideline;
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
  public static PortfolioListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params written on the root in the layout are not applied; pass
    // the container through the three-argument form when it is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build the root's layout params. The addView below does the
    // attaching, so attachToParent true needs a non-null parent, and an attached root stays in the
    // parent even if bind then throws.
    View root = inflater.inflate(R.layout.portfolio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups stop at the first miss, so if ask and list_table are both absent the exception
      // names ask, which is checked earlier.
      id = R.id.actions_for_selected;
      AppCompatButton actionsForSelected = ViewBindings.findChildViewById(rootView, id);
      if (actionsForSelected == null) {
        break missingId;
      }

      id = R.id.ask;
      TextView ask = ViewBindings.findChildViewById(rootView, id);
      if (ask == null) {
        break missingId;
      }

      id = R.id.bid;
      TextView bid = ViewBindings.findChildViewById(rootView, id);
      if (bid == null) {
        break missingId;
      }

      id = R.id.check_all;
      CheckBoxTriStates checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      // This lookup has no null check and leaves id alone. A layout without check_container still
      // binds, with the field holding whatever the lookup returned. The next failure is still
      // reported under its own id.
      LinearLayout checkContainer = ViewBindings.findChildViewById(rootView, R.id.check_container);

      id = R.id.close_many_actions;
      AppCompatButton closeManyActions = ViewBindings.findChildViewById(rootView, id);
      if (closeManyActions == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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

      // The cast runs only after every checked lookup succeeded, and it throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new PortfolioListBinding((ConstraintLayout) rootView, actionsForSelected, ask, bid,
          checkAll, checkContainer, closeManyActions, guideline, listTable, progressRefresh,
          scrollView);
    }
    // The id is turned into its full package:type/entry resource name, so the message points
    // straight at the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
