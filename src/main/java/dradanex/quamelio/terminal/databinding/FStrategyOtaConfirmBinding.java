/*
 * Binds the f_strategy_ota_confirm layout to typed references so callers can reach its two
 * buttons, three containers, four text views and two nested parameter bindings without calling
 * findViewById. Both inflate overloads end in bind. It looks up every required child below the
 * root, wraps first_order and second_order in LayoutConfirmParamsBinding, and passes everything to
 * the private constructor. A missing child aborts with a NullPointerException naming its ID, so a
 * built binding has no null fields. getRoot returns the root, which must itself be a
 * ConstraintLayout.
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

/**
 * Only bind creates instances, and every field is final, so the binding keeps the views it found
 * at bind time even if the tree changes later.
 */
public final class FStrategyOtaConfirmBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it received, and getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnPlace;

  @NonNull
  public final LinearLayout containerOrderFirst;

  @NonNull
  public final LinearLayout containerOrderSecond;

  @NonNull
  public final LinearLayout containerWarning;

  /**
   * This is a nested binding, not a View: bind hands the first_order child to
   * LayoutConfirmParamsBinding.bind, so the included views are reached through this object.
   */
  @NonNull
  public final LayoutConfirmParamsBinding firstOrder;

  @NonNull
  public final LayoutConfirmParamsBinding secondOrder;

  @NonNull
  public final TextView tvLabelOrderFirst;

  @NonNull
  public final TextView tvLabelOrderSecond;

  @NonNull
  public final TextView tvMessageWarning;

  @NonNull
  public final TextView tvTitle;

  private FStrategyOtaConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnPlace,
      @NonNull LinearLayout containerOrderFirst, @NonNull LinearLayout containerOrderSecond,
      @NonNull LinearLayout containerWarning, @NonNull LayoutConfirmParamsBinding firstOrder,
      @NonNull LayoutConfirmParamsBinding secondOrder, @NonNull TextView tvLabelOrderFirst,
      @NonNull TextView tvLabelOrderSecond, @NonNull TextView tvMessageWarning,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPlace = btnPlace;
    this.containerOrderFirst = containerOrderFirst;
    this.containerOrderSecond = containerOrderSecond;
    this.containerWarning = containerWarning;
    this.firstOrder = firstOrder;
    this.secondOrder = secondOrder;
    this.tvLabelOrderFirst = tvLabelOrderFirst;
    this.tvLabelOrderSecond = tvLabelOrderSecond;
    this.tvMessageWarning = tvMessageWarning;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FStrategyOtaConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FStrategyOtaConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching LayoutParams. Attachment is always
    // deferred here, because inflating with attachment would return parent rather than the new
    // root that bind needs.
    View root = inflater.inflate(R.layout.f_strategy_ota_confirm, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FStrategyOtaConfirmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from any check jumps past the return to the error path below, with id still holding
    // the ID that failed.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. The assignment casts its generic result, so a view of another class under this ID
      // throws ClassCastException instead of the missing-view error.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_place;
      AppCompatButton btnPlace = ViewBindings.findChildViewById(rootView, id);
      if (btnPlace == null) {
        break missingId;
      }

      id = R.id.container_order_first;
      LinearLayout containerOrderFirst = ViewBindings.findChildViewById(rootView, id);
      if (containerOrderFirst == null) {
        break missingId;
      }

      id = R.id.container_order_second;
      LinearLayout containerOrderSecond = ViewBindings.findChildViewById(rootView, id);
      if (containerOrderSecond == null) {
        break missingId;
      }

      id = R.id.container_warning;
      LinearLayout containerWarning = ViewBindings.findChildViewById(rootView, id);
      if (containerWarning == null) {
        break missingId;
      }

      id = R.id.first_order;
      View firstOrder = ViewBindings.findChildViewById(rootView, id);
      if (firstOrder == null) {
        break missingId;
      }
      // The included view is bound only after its null check, so LayoutConfirmParamsBinding.bind
      // never receives null from here.
      LayoutConfirmParamsBinding binding_firstOrder = LayoutConfirmParamsBinding.bind(firstOrder);

      id = R.id.second_order;
      View secondOrder = ViewBindings.findChildViewById(rootView, id);
      if (secondOrder == null) {
        break missingId;
      }
      LayoutConfirmParamsBinding binding_secondOrder = LayoutConfirmParamsBinding.bind(secondOrder);

      id = R.id.tv_label_order_first;
      TextView tvLabelOrderFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOrderFirst == null) {
        break missingId;
      }

      id = R.id.tv_label_order_second;
      TextView tvLabelOrderSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOrderSecond == null) {
        break missingId;
      }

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

      // This is reached only when all eleven lookups succeed. The root cast is not covered by
      // them, so a root that is not a ConstraintLayout fails here.
      return new FStrategyOtaConfirmBinding((ConstraintLayout) rootView, btnCancel, btnPlace,
          containerOrderFirst, containerOrderSecond, containerWarning, binding_firstOrder,
          binding_secondOrder, tvLabelOrderFirst, tvLabelOrderSecond, tvMessageWarning, tvTitle);
    }
    // getResourceName gives package:type/entry form. For example, if both btn_place and tv_title
    // are absent, the message ends in id/btn_place, because checks run in alphabetical order of
    // field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
