/*
 * Binds the views of the sell_all_assets_slide layout, whose root is a NestedScrollView, to typed
 * public fields. Callers get an instance from inflate or bind. inflate builds the view tree and
 * passes it to bind. bind looks up each child id, throws on the first required one that is absent,
 * and otherwise hands every view to the private constructor. Fifteen views are checked as
 * required, while guideline050v and tvToLabel are stored as-is even when their lookup returns
 * null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import quamelio.terminal.common.ui.NumericLineViewMaterialDesign;

/**
 * Holds references only and never touches the views itself, so all setup of text, listeners and
 * adapters happens in the caller.
 */
public final class SellAllAssetsSlideBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the view bind searched for every child id; getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnExchange;

  @NonNull
  public final ConstraintLayout clAssetTo;

  /**
   * A second NestedScrollView found below the root by its own id, so it is a different object from
   * rootView.
   */
  @NonNull
  public final NestedScrollView clAssetsInfo;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final Guideline guideline040v;

  /**
   * May be null, because bind stores the result of the guideline_050v lookup without checking it,
   * so callers must test it before use.
   */
  @Nullable
  public final Guideline guideline050v;

  @NonNull
  public final ImageView imageSelector;

  @NonNull
  public final ImageView ivSymbol;

  @NonNull
  public final LinearLayout linearSellPartially;

  @NonNull
  public final RecyclerView rvAlerts;

  @NonNull
  public final RecyclerView rvAssetsFromPartiallyChange;

  @NonNull
  public final NumericLineViewMaterialDesign sellPartiallyValue;

  @NonNull
  public final TextView textApproximateTotal;

  @NonNull
  public final TextView tvApproximateTotal;

  @NonNull
  public final TextView tvExchangeTargetAsset;

  /**
   * May be null for the same reason as guideline050v: the tv_to_label lookup is never checked.
   */
  @Nullable
  public final TextView tvToLabel;

  private SellAllAssetsSlideBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnExchange,
      @NonNull ConstraintLayout clAssetTo, @NonNull NestedScrollView clAssetsInfo,
      @NonNull ConstraintLayout constraintLayout4, @NonNull Guideline guideline040v,
      @Nullable Guideline guideline050v, @NonNull ImageView imageSelector,
      @NonNull ImageView ivSymbol, @NonNull LinearLayout linearSellPartially,
      @NonNull RecyclerView rvAlerts, @NonNull RecyclerView rvAssetsFromPartiallyChange,
      @NonNull NumericLineViewMaterialDesign sellPartiallyValue,
      @NonNull TextView textApproximateTotal, @NonNull TextView tvApproximateTotal,
      @NonNull TextView tvExchangeTargetAsset, @Nullable TextView tvToLabel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnExchange = btnExchange;
    this.clAssetTo = clAssetTo;
    this.clAssetsInfo = clAssetsInfo;
    this.constraintLayout4 = constraintLayout4;
    this.guideline040v = guideline040v;
    this.guideline050v = guideline050v;
    this.imageSelector = imageSelector;
    this.ivSymbol = ivSymbol;
    this.linearSellPartially = linearSellPartially;
    this.rvAlerts = rvAlerts;
    this.rvAssetsFromPartiallyChange = rvAssetsFromPartiallyChange;
    this.sellPartiallyValue = sellPartiallyValue;
    this.textApproximateTotal = textApproximateTotal;
    this.tvApproximateTotal = tvApproximateTotal;
    this.tvExchangeTargetAsset = tvExchangeTargetAsset;
    this.tvToLabel = tvToLabel;
  }

  /**
   * Returns the NestedScrollView given to bind, typed more narrowly than the View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to build layout params from, and the root
   * is left unattached.
   */
  @NonNull
  public static SellAllAssetsSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent lets the inflater create matching layout params even when attachToParent is false; when
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static SellAllAssetsSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent; bind
    // needs that root for its cast, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.sell_all_assets_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree carrying these ids, not only one produced by inflate.
   */
  @NonNull
  public static SellAllAssetsSlideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed required lookup breaks out of this labeled block with id still holding that
    // view's id, and reaching the return means all required views were found. Lookups run in a
    // fixed order, so if both btn_cancel and iv_symbol are absent, the message names btn_cancel.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_exchange;
      AppCompatButton btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.cl_asset_to;
      ConstraintLayout clAssetTo = ViewBindings.findChildViewById(rootView, id);
      if (clAssetTo == null) {
        break missingId;
      }

      id = R.id.cl_assets_info;
      NestedScrollView clAssetsInfo = ViewBindings.findChildViewById(rootView, id);
      if (clAssetsInfo == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.guideline_040v;
      Guideline guideline040v = ViewBindings.findChildViewById(rootView, id);
      if (guideline040v == null) {
        break missingId;
      }

      // Optional lookup: id is not updated and a null result does not break out.
      Guideline guideline050v = ViewBindings.findChildViewById(rootView, R.id.guideline_050v);

      id = R.id.image_selector;
      ImageView imageSelector = ViewBindings.findChildViewById(rootView, id);
      if (imageSelector == null) {
        break missingId;
      }

      id = R.id.iv_symbol;
      ImageView ivSymbol = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbol == null) {
        break missingId;
      }

      id = R.id.linear_sell_partially;
      LinearLayout linearSellPartially = ViewBindings.findChildViewById(rootView, id);
      if (linearSellPartially == null) {
        break missingId;
      }

      id = R.id.rv_alerts;
      RecyclerView rvAlerts = ViewBindings.findChildViewById(rootView, id);
      if (rvAlerts == null) {
        break missingId;
      }

      id = R.id.rv_assets_from_partially_change;
      RecyclerView rvAssetsFromPartiallyChange = ViewBindings.findChildViewById(rootView, id);
      if (rvAssetsFromPartiallyChange == null) {
        break missingId;
      }

      id = R.id.sell_partially_value;
      NumericLineViewMaterialDesign sellPartiallyValue = ViewBindings.findChildViewById(rootView, id);
      if (sellPartiallyValue == null) {
        break missingId;
      }

      id = R.id.text_approximate_total;
      TextView textApproximateTotal = ViewBindings.findChildViewById(rootView, id);
      if (textApproximateTotal == null) {
        break missingId;
      }

      id = R.id.tv_approximate_total;
      TextView tvApproximateTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvApproximateTotal == null) {
        break missingId;
      }

      id = R.id.tv_exchange_target_asset;
      TextView tvExchangeTargetAsset = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeTargetAsset == null) {
        break missingId;
      }

      // Optional like guideline_050v, so a missing tv_to_label never causes the exception below.
      TextView tvToLabel = ViewBindings.findChildViewById(rootView, R.id.tv_to_label);

      // The root is cast only here, after every lookup has succeeded, so a root of another type
      // fails with ClassCastException rather than the missing-view message.
      return new SellAllAssetsSlideBinding((NestedScrollView) rootView, btnCancel, btnExchange,
          clAssetTo, clAssetsInfo, constraintLayout4, guideline040v, guideline050v, imageSelector,
          ivSymbol, linearSellPartially, rvAlerts, rvAssetsFromPartiallyChange, sellPartiallyValue,
          textApproximateTotal, tvApproximateTotal, tvExchangeTargetAsset, tvToLabel);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the id as it is written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
