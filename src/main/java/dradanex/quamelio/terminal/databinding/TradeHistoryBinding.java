/*
 * Gives typed access to the views of the trade_history layout, a RelativeLayout root holding,
 * among others, a RecyclerView, a SwipyRefreshLayout, a ProgressBar and a FloatingActionButton.
 * The inflate overloads create the tree and pass it to bind. bind resolves all eighteen child ids
 * one after another and builds the binding only when every one is found; otherwise it throws,
 * naming the first missing id. Every field is final and set once in the private constructor, so
 * code holding a returned binding can read any view without null checks.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dradanex.quamelio.terminal.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public final class TradeHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final FloatingActionButton btnUp;

  @NonNull
  public final ConstraintLayout buttonOpen;

  /**
   * Bound from R.id.containerTotal; totalContainer below comes from the separate id
   * total_container, and bind requires both to exist.
   */
  @NonNull
  public final LinearLayout containerTotal;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final Guideline guidelineV050;

  @NonNull
  public final LinearLayout message;

  @NonNull
  public final TextView noDataMessage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView scrollMessage;

  @NonNull
  public final LinearLayout space;

  /**
   * Typed as the library's SwipyRefreshLayout; if the view under this id is of another class, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwipyRefreshLayout swipyrefreshlayout;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final ImageView tongue;

  @NonNull
  public final RelativeLayout tongueContainer;

  @NonNull
  public final LinearLayout totalContainer;

  /**
   * Six parameters are LinearLayout and four are TextView, so arguments in the wrong order still
   * compile; the call in bind must list them in the declared order for each field to hold its own
   * view.
   */
  private TradeHistoryBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout back,
      @NonNull FloatingActionButton btnUp, @NonNull ConstraintLayout buttonOpen,
      @NonNull LinearLayout containerTotal, @NonNull LinearLayout empty,
      @NonNull TextView fromDate, @NonNull Guideline guidelineV050, @NonNull LinearLayout message,
      @NonNull TextView noDataMessage, @NonNull ProgressBar progress, @NonNull RecyclerView rvList,
      @NonNull TextView scrollMessage, @NonNull LinearLayout space,
      @NonNull SwipyRefreshLayout swipyrefreshlayout, @NonNull TextView toDate,
      @NonNull ImageView tongue, @NonNull RelativeLayout tongueContainer,
      @NonNull LinearLayout totalContainer) {
    this.rootView = rootView;
    this.back = back;
    this.btnUp = btnUp;
    this.buttonOpen = buttonOpen;
    this.containerTotal = containerTotal;
    this.empty = empty;
    this.fromDate = fromDate;
    this.guidelineV050 = guidelineV050;
    this.message = message;
    this.noDataMessage = noDataMessage;
    this.progress = progress;
    this.rvList = rvList;
    this.scrollMessage = scrollMessage;
    this.space = space;
    this.swipyrefreshlayout = swipyrefreshlayout;
    this.toDate = toDate;
    this.tongue = tongue;
    this.tongueContainer = tongueContainer;
    this.totalContainer = totalContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the view; parent, if given, only shapes the
    // root's layout params, and the addView below attaches it once when asked.
    View root = inflater.inflate(R.layout.trade_history, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the eighteen lookups searches beneath rootView on its own; the binding keeps the
   * results, so later access needs no further search.
   */
  @NonNull
  public static TradeHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    // Worked case: if rv_list is absent, the ten lookups before it succeed, id stays R.id.rv_list,
    // the break skips the remaining seven, and the message names rv_list.
    missingId: {
      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_up;
      FloatingActionButton btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.buttonOpen;
      ConstraintLayout buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.containerTotal;
      LinearLayout containerTotal = ViewBindings.findChildViewById(rootView, id);
      if (containerTotal == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fromDate;
      TextView fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      // A Guideline is still a view found by id, so a layout without guideline_v050 fails bind
      // like any other missing child.
      id = R.id.guideline_v050;
      Guideline guidelineV050 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV050 == null) {
        break missingId;
      }

      id = R.id.message;
      LinearLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no_data_message;
      TextView noDataMessage = ViewBindings.findChildViewById(rootView, id);
      if (noDataMessage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.scroll_message;
      TextView scrollMessage = ViewBindings.findChildViewById(rootView, id);
      if (scrollMessage == null) {
        break missingId;
      }

      id = R.id.space;
      LinearLayout space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.swipyrefreshlayout;
      SwipyRefreshLayout swipyrefreshlayout = ViewBindings.findChildViewById(rootView, id);
      if (swipyrefreshlayout == null) {
        break missingId;
      }

      id = R.id.toDate;
      TextView toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.tongue;
      ImageView tongue = ViewBindings.findChildViewById(rootView, id);
      if (tongue == null) {
        break missingId;
      }

      id = R.id.tongue_container;
      RelativeLayout tongueContainer = ViewBindings.findChildViewById(rootView, id);
      if (tongueContainer == null) {
        break missingId;
      }

      id = R.id.total_container;
      LinearLayout totalContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout; it
      // runs only after all eighteen children are found.
      return new TradeHistoryBinding((RelativeLayout) rootView, back, btnUp, buttonOpen,
          containerTotal, empty, fromDate, guidelineV050, message, noDataMessage, progress, rvList,
          scrollMessage, space, swipyrefreshlayout, toDate, tongue, tongueContainer, totalContainer);
    }
    // Reached only through a break, with id naming the failed lookup; getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
