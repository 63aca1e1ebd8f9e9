/*
 * Inflates the frag_order_link layout and exposes eighteen of its child views as non-null typed
 * fields, plus the root RelativeLayout. The children are a group of views with IDs starting
 * info_order_first, a table inside a ListScrollView, two guidelines, a button and the
 * tv_linked_with label. Callers either inflate a new tree or pass an existing one to bind. Both
 * routes end in one pass of lookups that either yields a complete binding or throws, so no partly
 * filled instance exists.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import quamelio.terminal.common.ui.AdjustableTextView;

public final class FragOrderLinkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCreateNewOne;

  /**
   * A Guideline only positions other views inside a ConstraintLayout and draws nothing, yet it is
   * still required here: if it is absent, bind fails.
   */
  @NonNull
  public final Guideline guideline050hFirst;

  @NonNull
  public final Guideline guideline050vFirst;

  /**
   * Typed as AdjustableTextView, as is infoOrderFirstOrderPrice. If the layout declares a plain
   * TextView for this ID, bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final AdjustableTextView infoOrderFirstCurrentPrice;

  @NonNull
  public final TextView infoOrderFirstDistance;

  @NonNull
  public final TextView infoOrderFirstDistancePts;

  @NonNull
  public final AdjustableTextView infoOrderFirstOrderPrice;

  @NonNull
  public final TextView infoOrderFirstSide;

  @NonNull
  public final TextView infoOrderFirstSymbol;

  @NonNull
  public final TextView infoOrderFirstType;

  @NonNull
  public final TextView infoOrderFirstVolume;

  @NonNull
  public final TextView infoOrderFirstVolumeLot;

  @NonNull
  public final TableLayout listTable;

  @NonNull
  public final LinearLayout llOrderFirstInfo;

  @NonNull
  public final RelativeLayout orderFirst;

  /**
   * Bound as a ConstraintLayout, so the layout must declare that type for
   * rl_info_order_first_side_type.
   */
  @NonNull
  public final ConstraintLayout rlInfoOrderFirstSideType;

  /**
   * The layout must use ListScrollView itself for scroll_view, or the typed lookup in bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final ListScrollView scrollView;

  @NonNull
  public final TextView tvLinkedWith;

  /**
   * Takes the root and every child already resolved by bind, and the parameter order must match
   * that call. Many parameters share the type TextView, so two swapped arguments would still
   * compile but bind the wrong views to fields.
   */
  private FragOrderLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCreateNewOne, @NonNull Guideline guideline050hFirst,
      @NonNull Guideline guideline050vFirst, @NonNull AdjustableTextView infoOrderFirstCurrentPrice,
      @NonNull TextView infoOrderFirstDistance, @NonNull TextView infoOrderFirstDistancePts,
      @NonNull AdjustableTextView infoOrderFirstOrderPrice, @NonNull TextView infoOrderFirstSide,
      @NonNull TextView infoOrderFirstSymbol, @NonNull TextView infoOrderFirstType,
      @NonNull TextView infoOrderFirstVolume, @NonNull TextView infoOrderFirstVolumeLot,
      @NonNull TableLayout listTable, @NonNull LinearLayout llOrderFirstInfo,
      @NonNull RelativeLayout orderFirst,
      @NonNull ConstraintLayout rlInfoOrderFirstSideType, @NonNull ListScrollView scrollView,
      @NonNull TextView tvLinkedWith) {
    this.rootView = rootView;
    this.btnCreateNewOne = btnCreateNewOne;
    this.guideline050hFirst = guideline050hFirst;
    this.guideline050vFirst = guideline050vFirst;
    this.infoOrderFirstCurrentPrice = infoOrderFirstCurrentPrice;
    this.infoOrderFirstDistance = infoOrderFirstDistance;
    this.infoOrderFirstDistancePts = infoOrderFirstDistancePts;
    this.infoOrderFirstOrderPrice = infoOrderFirstOrderPrice;
    this.infoOrderFirstSide = infoOrderFirstSide;
    this.infoOrderFirstSymbol = infoOrderFirstSymbol;
    this.infoOrderFirstType = infoOrderFirstType;
    this.infoOrderFirstVolume = infoOrderFirstVolume;
    this.infoOrderFirstVolumeLot = infoOrderFirstVolumeLot;
    this.listTable = listTable;
    this.llOrderFirstInfo = llOrderFirstInfo;
    this.orderFirst = orderFirst;
    this.rlInfoOrderFirstSideType = rlInfoOrderFirstSideType;
    this.scrollView = scrollView;
    this.tvLinkedWith = tvLinkedWith;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragOrderLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragOrderLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // frag_order_link must have a RelativeLayout root, because bind casts the inflated view to
    // that type.
    View root = inflater.inflate(R.layout.frag_order_link, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragOrderLinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order, starting with btn_create_new_one, and the first failed check
    // leaves its ID in id and skips the rest. For example, with everything present except
    // list_table, twelve lookups succeed and the thirteenth breaks out.
    missingId: {
      id = R.id.btn_create_new_one;
      AppCompatButton btnCreateNewOne = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateNewOne == null) {
        break missingId;
      }

      id = R.id.guideline_050h_first;
      Guideline guideline050hFirst = ViewBindings.findChildViewById(rootView, id);
      if (guideline050hFirst == null) {
        break missingId;
      }

      id = R.id.guideline_050v_first;
      Guideline guideline050vFirst = ViewBindings.findChildViewById(rootView, id);
      if (guideline050vFirst == null) {
        break missingId;
      }

      id = R.id.info_order_first_current_price;
      // findChildViewById returns the found view as the target type, so a different class in the
      // layout fails at this assignment.
      AdjustableTextView infoOrderFirstCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstCurrentPrice == null) {
        break missingId;
      }

      id = R.id.info_order_first_distance;
      TextView infoOrderFirstDistance = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstDistance == null) {
        break missingId;
      }

      id = R.id.info_order_first_distance_pts;
      TextView infoOrderFirstDistancePts = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstDistancePts == null) {
        break missingId;
      }

      id = R.id.info_order_first_order_price;
      AdjustableTextView infoOrderFirstOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstOrderPrice == null) {
        break missingId;
      }

      id = R.id.info_order_first_side;
      TextView infoOrderFirstSide = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstSide == null) {
        break missingId;
      }

      id = R.id.info_order_first_symbol;
      TextView infoOrderFirstSymbol = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstSymbol == null) {
        break missingId;
      }

      id = R.id.info_order_first_type;
      TextView infoOrderFirstType = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstType == null) {
        break missingId;
      }

      id = R.id.info_order_first_volume;
      TextView infoOrderFirstVolume = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstVolume == null) {
        break missingId;
      }

      id = R.id.info_order_first_volume_lot;
      TextView infoOrderFirstVolumeLot = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderFirstVolumeLot == null) {
        break missingId;
      }

      id = R.id.list_table;
      TableLayout listTable = ViewBindings.findChildViewById(rootView, id);
      if (listTable == null) {
        break missingId;
      }

      id = R.id.ll_order_first_info;
      LinearLayout llOrderFirstInfo = ViewBindings.findChildViewById(rootView, id);
      if (llOrderFirstInfo == null) {
        break missingId;
      }

      id = R.id.order_first;
      RelativeLayout orderFirst = ViewBindings.findChildViewById(rootView, id);
      if (orderFirst == null) {
        break missingId;
      }

      id = R.id.rl_info_order_first_side_type;
      ConstraintLayout rlInfoOrderFirstSideType = ViewBindings.findChildViewById(rootView, id);
      if (rlInfoOrderFirstSideType == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ListScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_linked_with;
      TextView tvLinkedWith = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkedWith == null) {
        break missingId;
      }

      // The root cast is the last check: missing children are reported before a wrong root type
      // would be.
      return new FragOrderLinkBinding((RelativeLayout) rootView, btnCreateNewOne,
          guideline050hFirst, guideline050vFirst, infoOrderFirstCurrentPrice, infoOrderFirstDistance,
          infoOrderFirstDistancePts, infoOrderFirstOrderPrice, infoOrderFirstSide,
          infoOrderFirstSymbol, infoOrderFirstType, infoOrderFirstVolume, infoOrderFirstVolumeLot,
          listTable, llOrderFirstInfo, orderFirst, rlInfoOrderFirstSideType,
          scrollView, tvLinkedWith);
    }
    // Produces a message such as "Missing required view with ID:" followed by a name ending in
    // id/list_table. NullPointerException is the exception bind throws for any absent required
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
