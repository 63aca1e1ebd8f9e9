/*
 * Binds the brief table layout, rooted at a ConstraintLayout, to its TableLayout, tri-state check
 * box, two AppCompatButtons, progress bar, ListScrollView and a check container. inflate builds
 * the tree and passes it to bind. bind looks up the children in field order, stops at the first
 * checked one that is absent and throws with its resource name. The check container is the one
 * child whose absence does not stop binding.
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

public final class PortfolioBriefTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionsForSelected;

  @NonNull
  public final TableLayout briefTable;

  @NonNull
  public final CheckBoxTriStates checkAll;

  @NonNull
  public final LinearLayout checkContainer;

  @NonNull
  public final AppCompatButton closeManyActions;

  @NonNull
  public final ProgressBar progressRefresh;

  @NonNull
  public final ListScrollView scrollView;

  /**
   * Private, so instances come only from bind, where every argument except checkContainer has been
   * checked for null.
   */
  private PortfolioBriefTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionsForSelected, @NonNull TableLayout briefTable,
      @NonNull CheckBoxTriStates checkAll, @NonNull LinearLayout checkContainer,
      @NonNull AppCompatButton closeManyActions, @NonNull ProgressBar progressRefresh,
      @NonNull ListScrollView scrollView) {
    this.rootView = rootView;
    this.actionsForSelected = actionsForSelected;
    this.briefTable = briefTable;
    this.checkAll = checkAll;
    this.checkContainer = checkContainer;
    this.closeManyActions = closeManyActions;
    this.progressRefresh = progressRefresh;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioBriefTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout params declared on the root in the layout are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioBriefTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.portfolio_brief_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioBriefTableBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // The order of lookups decides which id the exception names when several views are absent:
      // actions_for_selected before brief_table, brief_table before check_all, and so on.
      id = R.id.actions_for_selected;
      AppCompatButton actionsForSelected = ViewBindings.findChildViewById(rootView, id);
      if (actionsForSelected == null) {
        break missingId;
      }

      id = R.id.brief_table;
      TableLayout briefTable = ViewBindings.findChildViewById(rootView, id);
      if (briefTable == null) {
        break missingId;
      }

      id = R.id.check_all;
      CheckBoxTriStates checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      // This lookup has no null check and does not assign id. A layout without check_container
      // still binds, and the field takes the lookup result as it is. A later missing view is still
      // reported under its own id.
      LinearLayout checkContainer = ViewBindings.findChildViewById(rootView, R.id.check_container);

      id = R.id.close_many_actions;
      AppCompatButton closeManyActions = ViewBindings.findChildViewById(rootView, id);
      if (closeManyActions == null) {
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

      // Throws ClassCastException if the layout's root is some other type than ConstraintLayout.
      return new PortfolioBriefTableBinding((ConstraintLayout) rootView, actionsForSelected,
          briefTable, checkAll, checkContainer, closeManyActions, progressRefresh, scrollView);
    }
    // id holds the last checked id, because the check_container lookup never sets it; the message
    // carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
