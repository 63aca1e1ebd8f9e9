/*
 * Binds the balance chart layout to typed fields: an MPAndroidChart pie chart, two spinners, a
 * list, and a total-amount row with its amount text, all required. inflate creates the tree and
 * passes it to bind. bind looks up each ID in turn and throws at the first one absent, naming that
 * ID. On success the private constructor stores every view once.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.alert.AssetSpinner;
import quamelio.terminal.common.ui.AdjustableTextView;

public final class BalanceChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses custom view types such as AdjustableTextView, so the layout must place these classes or
   * their subclasses under the matching IDs, or the lookup cast fails.
   */
  @NonNull
  public final AdjustableTextView amount;

  @NonNull
  public final AssetSpinner currSpinner;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llTotalAmount;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final AlertSpinner typeSpinner;

  private BalanceChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdjustableTextView amount, @NonNull AssetSpinner currSpinner,
      @NonNull RecyclerView list, @NonNull LinearLayout llTotalAmount,
      @NonNull PieChart pieChart, @NonNull AlertSpinner typeSpinner) {
    this.rootView = rootView;
    this.amount = amount;
    this.currSpinner = currSpinner;
    this.list = list;
    this.llTotalAmount = llTotalAmount;
    this.pieChart = pieChart;
    this.typeSpinner = typeSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalanceChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching, when asked, is done next, before
    // binding.
    View view = inflater.inflate(R.layout.balance_chart, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static BalanceChartBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the throw names the one that broke out of the block.
    int id;
    missingId: {
      id = R.id.amount;
      // The generic lookup is cast to AdjustableTextView at this assignment. A plain TextView
      // under R.id.amount would throw ClassCastException, while a missing one leads to the named
      // exception.
      AdjustableTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.currSpinner;
      AssetSpinner currSpinner = ViewBindings.findChildViewById(rootView, id);
      if (currSpinner == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_total_amount;
      LinearLayout llTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (llTotalAmount == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.typeSpinner;
      AlertSpinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root is cast to ConstraintLayout, which
      // throws ClassCastException if the layout root is another type.
      return new BalanceChartBinding((ConstraintLayout) rootView, amount, currSpinner, list,
          llTotalAmount, pieChart, typeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
