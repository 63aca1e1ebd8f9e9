/*
 * Binds the f_strategy_obd_confirm layout: two AppCompatButtons, two LinearLayout containers, two
 * TextViews, and an included sub-layout with id order. The sub-layout is wrapped in its own
 * LayoutConfirmParamsBinding. bind walks the ids in a fixed order, stops at the first missing one
 * and throws with its resource name. Otherwise it returns an instance holding the ConstraintLayout
 * root and the seven bound children.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class FStrategyObdConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnPlace;

  @NonNull
  public final LinearLayout containerOrder;

  @NonNull
  public final LinearLayout containerWarning;

  /**
   * order is a nested binding rather than a View. Views inside the included layout are reached
   * through its fields, and its root is the child with id R.id.order.
   */
  @NonNull
  public final LayoutConfirmParamsBinding order;

  @NonNull
  public final TextView tvMessageWarning;

  @NonNull
  public final TextView tvTitle;

  private FStrategyObdConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnPlace,
      @NonNull LinearLayout containerOrder, @NonNull LinearLayout containerWarning,
      @NonNull LayoutConfirmParamsBinding order, @NonNull TextView tvMessageWarning,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPlace = btnPlace;
    this.containerOrder = containerOrder;
    this.containerWarning = containerWarning;
    this.order = order;
    this.tvMessageWarning = tvMessageWarning;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FStrategyObdConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static FStrategyObdConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f_strategy_obd_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FStrategyObdConfirmBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_place;
      AppCompatButton btnPlace = ViewBindings.findChildViewById(rootView, id);
      if (btnPlace == null) {
        break missingId;
      }

      id = R.id.container_order;
      LinearLayout containerOrder = ViewBindings.findChildViewById(rootView, id);
      if (containerOrder == null) {
        break missingId;
      }

      id = R.id.container_warning;
      LinearLayout containerWarning = ViewBindings.findChildViewById(rootView, id);
      if (containerWarning == null) {
        break missingId;
      }

      id = R.id.order;
      // This lookup asks only for a plain View, since just the root of the included layout is
      // needed here. Finding typed children inside it is left to LayoutConfirmParamsBinding.bind.
      View order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }
      // The nested bind runs before tv_message_warning and tv_title are checked. Anything it
      // throws propagates from here, ahead of a missing-id error for those later views.
      LayoutConfirmParamsBinding binding_order = LayoutConfirmParamsBinding.bind(order);

      id = R.id.tv_message_warning;
      TextView tvMessageWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageWarning == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor receives binding_order, not the raw order View.
      return new FStrategyObdConfirmBinding((ConstraintLayout) rootView, btnCancel, btnPlace,
          containerOrder, containerWarning, binding_order, tvMessageWarning, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
