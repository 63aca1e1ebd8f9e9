/*
 * Gives typed access to the trades screen layout: a ConstraintLayout root holding two text views,
 * a LinearLayout, an expandable list, a label for the no-data case and a progress bar. inflate
 * loads the layout and passes its root to bind, which resolves every child in a fixed order and
 * returns a fully filled instance or throws naming the first missing id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Fields are final and public so callers read views directly; none are reassigned after bind
 * builds the instance.
 */
public final class TradesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allTrades;

  @NonNull
  public final ExpandableListView expandableList;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final TextView myTrades;

  @NonNull
  public final TextView noDataLabel;

  @NonNull
  public final ProgressBar progressRefresh;

  private TradesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView allTrades,
      @NonNull ExpandableListView expandableList, @NonNull LinearLayout llTabs,
      @NonNull TextView myTrades, @NonNull TextView noDataLabel,
      @NonNull ProgressBar progressRefresh) {
    this.rootView = rootView;
    this.allTrades = allTrades;
    this.expandableList = expandableList;
    this.llTabs = llTabs;
    this.myTrades = myTrades;
    this.noDataLabel = noDataLabel;
    this.progressRefresh = progressRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout parameters derived from
    // parent while keeping the returned view as the layout root.
    View root = inflater.inflate(R.layout.trades, parent, false);
    // When attachToParent is true, parent must be non-null, as it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup that returns null leaves this block early, with id holding that lookup's id, so
    // the code after the block runs only on failure.
    missingId: {
      id = R.id.allTrades;
      TextView allTrades = ViewBindings.findChildViewById(rootView, id);
      if (allTrades == null) {
        break missingId;
      }

      id = R.id.expandable_list;
      ExpandableListView expandableList = ViewBindings.findChildViewById(rootView, id);
      if (expandableList == null) {
        break missingId;
      }

      id = R.id.llTabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.myTrades;
      TextView myTrades = ViewBindings.findChildViewById(rootView, id);
      if (myTrades == null) {
        break missingId;
      }

      id = R.id.no_data_label;
      TextView noDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (noDataLabel == null) {
        break missingId;
      }

      id = R.id.progressRefresh;
      ProgressBar progressRefresh = ViewBindings.findChildViewById(rootView, id);
      if (progressRefresh == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new TradesBinding((ConstraintLayout) rootView, allTrades, expandableList, llTabs,
          myTrades, noDataLabel, progressRefresh);
    }
    // getResourceName converts the failed id into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
