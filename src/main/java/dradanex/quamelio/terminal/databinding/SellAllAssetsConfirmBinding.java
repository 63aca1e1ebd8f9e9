/*
 * Binds the views of the sell_all_assets_confirm layout, whose root is a NestedScrollView, to
 * typed final fields. inflate inflates the layout and hands its root to bind, and bind can also be
 * called on a root that is already inflated. bind looks up each view by id under the root and
 * throws a NullPointerException naming the first id it cannot find, so every field of a returned
 * binding is non-null. Unlike the sell-all screen binding, this one has no optional views and no
 * nested binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Every view here is required, so callers never need to null-check a field after bind returns.
 */
public final class SellAllAssetsConfirmBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnExchangeAll;

  @NonNull
  public final ConstraintLayout buttons;

  @NonNull
  public final ConstraintLayout exchangeDetailsBody;

  @NonNull
  public final Guideline guideline050v;

  @NonNull
  public final Guideline guideline2050v;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvAlerts;

  @NonNull
  public final RecyclerView rvAssets;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvApproximateTotal;

  @NonNull
  public final View view11;

  @NonNull
  public final ConstraintLayout warningLayout;

  /**
   * Private so that instances are built only by bind, after every lookup has succeeded.
   */
  private SellAllAssetsConfirmBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnExchangeAll,
      @NonNull ConstraintLayout buttons, @NonNull ConstraintLayout exchangeDetailsBody,
      @NonNull Guideline guideline050v, @NonNull Guideline guideline2050v,
      @NonNull ProgressBar progress, @NonNull RecyclerView rvAlerts, @NonNull RecyclerView rvAssets,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView tvApproximateTotal, @NonNull View view11,
      @NonNull ConstraintLayout warningLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnExchangeAll = btnExchangeAll;
    this.buttons = buttons;
    this.exchangeDetailsBody = exchangeDetailsBody;
    this.guideline050v = guideline050v;
    this.guideline2050v = guideline2050v;
    this.progress = progress;
    this.rvAlerts = rvAlerts;
    this.rvAssets = rvAssets;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.tvApproximateTotal = tvApproximateTotal;
    this.view11 = view11;
    this.warningLayout = warningLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SellAllAssetsConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no layout params until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SellAllAssetsConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // parent; parent is still used to build its layout params.
    View root = inflater.inflate(R.layout.sell_all_assets_confirm, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SellAllAssetsConfirmBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // id is reassigned right before each lookup, so a break leaves it naming the failing view; for
    // example, if btn_cancel and btn_exchange_all are found but buttons is not, id equals
    // R.id.buttons.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_exchange_all;
      AppCompatButton btnExchangeAll = ViewBindings.findChildViewById(rootView, id);
      if (btnExchangeAll == null) {
        break missingId;
      }

      id = R.id.buttons;
      ConstraintLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.exchange_details_body;
      ConstraintLayout exchangeDetailsBody = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailsBody == null) {
        break missingId;
      }

      id = R.id.guideline_050v;
      Guideline guideline050v = ViewBindings.findChildViewById(rootView, id);
      if (guideline050v == null) {
        break missingId;
      }

      id = R.id.guideline2_050v;
      Guideline guideline2050v = ViewBindings.findChildViewById(rootView, id);
      if (guideline2050v == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_alerts;
      RecyclerView rvAlerts = ViewBindings.findChildViewById(rootView, id);
      if (rvAlerts == null) {
        break missingId;
      }

      id = R.id.rv_assets;
      RecyclerView rvAssets = ViewBindings.findChildViewById(rootView, id);
      if (rvAssets == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tv_approximate_total;
      TextView tvApproximateTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvApproximateTotal == null) {
        break missingId;
      }

      id = R.id.view11;
      View view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      id = R.id.warning_layout;
      ConstraintLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen views were found; the root must be a NestedScrollView, or
      // this cast throws ClassCastException.
      return new SellAllAssetsConfirmBinding((NestedScrollView) rootView, btnCancel, btnExchangeAll,
          buttons, exchangeDetailsBody, guideline050v, guideline2050v, progress, rvAlerts, rvAssets,
          textView6, textView7, textView8, tvApproximateTotal, view11, warningLayout);
    }
    // Resolves the failing id to its resource name, so the message identifies the view rather than
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it yields a full binding or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
