/*
 * Binds the views of the sell_all_assets layout to typed fields, so callers can reach them without
 * repeated lookups. Callers either call inflate, which inflates the layout and passes its root to
 * bind, or call bind directly on a root that is already inflated. bind finds each view by id under
 * that root and throws a NullPointerException naming the first required id it cannot find;
 * otherwise it hands every view to the private constructor. One view, guideline, may be absent and
 * then stays null, and the slide include gets its own nested binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.CheckBoxTriStates;

/**
 * Holds one final reference per view, all set once in the constructor, so a binding stays tied to
 * the view tree it was built from.
 */
public final class SellAllAssetsBinding implements ViewBinding {
  /**
   * Root of the layout, cast to ConstraintLayout in bind and readable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ConstraintLayout buttonOpen;

  @NonNull
  public final CheckBoxTriStates checkAll;

  @NonNull
  public final ConstraintLayout clAssetFromList;

  @NonNull
  public final ConstraintLayout clAssetsTo;

  @NonNull
  public final ConstraintLayout clSelectedAssetsInfo;

  @NonNull
  public final LinearLayout containerSellPartially;

  @NonNull
  public final View disableView;

  @NonNull
  public final LinearLayout empty;

  /**
   * The only nullable field, because bind does not require this guideline; callers must null-check
   * it before use.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineV050;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final RecyclerView rvExchangeAssetsFrom;

  @NonNull
  public final RecyclerView rvExchangeTargetAssets;

  @NonNull
  public final LinearLayout sellAllPartiallyContainer;

  @NonNull
  public final LinearLayout sellAllSlideScreen;

  /**
   * Nested binding for the included slide layout, built from the view found under R.id.slide
   * rather than stored as a plain view reference.
   */
  @NonNull
  public final SellAllAssetsSlideBinding slide;

  @NonNull
  public final ImageView tongue;

  @NonNull
  public final ConstraintLayout tongueContainer;

  @NonNull
  public final TextView tvCountSelectedItems;

  @NonNull
  public final TextView tvSelectAssetsToExchange;

  @NonNull
  public final TextView tvSelectTargetAsset;

  @NonNull
  public final TextView tvSelectedAssetsInfo;

  /**
   * Private so that instances come only from bind, which has already checked that every required
   * view is present.
   */
  private SellAllAssetsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout back,
      @NonNull ConstraintLayout buttonOpen, @NonNull CheckBoxTriStates checkAll,
      @NonNull ConstraintLayout clAssetFromList, @NonNull ConstraintLayout clAssetsTo,
      @NonNull ConstraintLayout clSelectedAssetsInfo,
      @NonNull LinearLayout containerSellPartially, @NonNull View disableView,
      @NonNull LinearLayout empty, @Nullable Guideline guideline, @NonNull Guideline guidelineV050,
      @NonNull ImageView ivArrowDown, @NonNull RecyclerView rvExchangeAssetsFrom,
      @NonNull RecyclerView rvExchangeTargetAssets,
      @NonNull LinearLayout sellAllPartiallyContainer, @NonNull LinearLayout sellAllSlideScreen,
      @NonNull SellAllAssetsSlideBinding slide, @NonNull ImageView tongue,
      @NonNull ConstraintLayout tongueContainer, @NonNull TextView tvCountSelectedItems,
      @NonNull TextView tvSelectAssetsToExchange, @NonNull TextView tvSelectTargetAsset,
      @NonNull TextView tvSelectedAssetsInfo) {
    this.rootView = rootView;
    this.back = back;
    this.buttonOpen = buttonOpen;
    this.checkAll = checkAll;
    this.clAssetFromList = clAssetFromList;
    this.clAssetsTo = clAssetsTo;
    this.clSelectedAssetsInfo = clSelectedAssetsInfo;
    this.containerSellPartially = containerSellPartially;
    this.disableView = disableView;
    this.empty = empty;
    this.guideline = guideline;
    this.guidelineV050 = guidelineV050;
    this.ivArrowDown = ivArrowDown;
    this.rvExchangeAssetsFrom = rvExchangeAssetsFrom;
    this.rvExchangeTargetAssets = rvExchangeTargetAssets;
    this.sellAllPartiallyContainer = sellAllPartiallyContainer;
    this.sellAllSlideScreen = sellAllSlideScreen;
    this.slide = slide;
    this.tongue = tongue;
    this.tongueContainer = tongueContainer;
    this.tvCountSelectedItems = tvCountSelectedItems;
    this.tvSelectAssetsToExchange = tvSelectAssetsToExchange;
    this.tvSelectTargetAsset = tvSelectTargetAsset;
    this.tvSelectedAssetsInfo = tvSelectedAssetsInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SellAllAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no layout params until a caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SellAllAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so that layout params are built from it, but passes false for attaching so
    // that the inflated root itself is returned and can be bound; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.sell_all_assets, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SellAllAssetsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labelled block lets any failed lookup jump past the return to the error code after it,
    // for example: if back is found but buttonOpen is not, id is R.id.buttonOpen at the break and
    // the message names that view.
    missingId: {
      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buttonOpen;
      ConstraintLayout buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.check_all;
      CheckBoxTriStates checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.cl_asset_from_list;
      ConstraintLayout clAssetFromList = ViewBindings.findChildViewById(rootView, id);
      if (clAssetFromList == null) {
        break missingId;
      }

      id = R.id.cl_assets_to;
      ConstraintLayout clAssetsTo = ViewBindings.findChildViewById(rootView, id);
      if (clAssetsTo == null) {
        break missingId;
      }

      id = R.id.cl_selected_assets_info;
      ConstraintLayout clSelectedAssetsInfo = ViewBindings.findChildViewById(rootView, id);
      if (clSelectedAssetsInfo == null) {
        break missingId;
      }

      id = R.id.containerSellPartially;
      LinearLayout containerSellPartially = ViewBindings.findChildViewById(rootView, id);
      if (containerSellPartially == null) {
        break missingId;
      }

      id = R.id.disable_view;
      View disableView = ViewBindings.findChildViewById(rootView, id);
      if (disableView == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      // id is not updated for the optional guideline, so it holds R.id.empty until this line, and
      // a missing guideline can never reach the error path.
      id = R.id.guideline_v050;
      Guideline guidelineV050 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV050 == null) {
        break missingId;
      }

      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.rv_exchange_assets_from;
      RecyclerView rvExchangeAssetsFrom = ViewBindings.findChildViewById(rootView, id);
      if (rvExchangeAssetsFrom == null) {
        break missingId;
      }

      id = R.id.rv_exchange_target_assets;
      RecyclerView rvExchangeTargetAssets = ViewBindings.findChildViewById(rootView, id);
      if (rvExchangeTargetAssets == null) {
        break missingId;
      }

      id = R.id.sell_all_partially_container;
      LinearLayout sellAllPartiallyContainer = ViewBindings.findChildViewById(rootView, id);
      if (sellAllPartiallyContainer == null) {
        break missingId;
      }

      id = R.id.sell_all_slide_screen;
      LinearLayout sellAllSlideScreen = ViewBindings.findChildViewById(rootView, id);
      if (sellAllSlideScreen == null) {
        break missingId;
      }

      id = R.id.slide;
      // Looked up as a plain View and checked for null before being passed on, so the nested bind
      // always receives a real root.
      View slide = ViewBindings.findChildViewById(rootView, id);
      if (slide == null) {
        break missingId;
      }
      // The included layout's root becomes the root of the nested binding, and the nested binding
      // is then stored in the slide field.
      SellAllAssetsSlideBinding binding_slide = SellAllAssetsSlideBinding.bind(slide);

      id = R.id.tongue;
      ImageView tongue = ViewBindings.findChildViewById(rootView, id);
      if (tongue == null) {
        break missingId;
      }

      id = R.id.tongue_container;
      ConstraintLayout tongueContainer = ViewBindings.findChildViewById(rootView, id);
      if (tongueContainer == null) {
        break missingId;
      }

      id = R.id.tv_count_selected_items;
      TextView tvCountSelectedItems = ViewBindings.findChildViewById(rootView, id);
      if (tvCountSelectedItems == null) {
        break missingId;
      }

      id = R.id.tv_select_assets_to_exchange;
      TextView tvSelectAssetsToExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAssetsToExchange == null) {
        break missingId;
      }

      id = R.id.tv_select_target_asset;
      TextView tvSelectTargetAsset = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTargetAsset == null) {
        break missingId;
      }

      id = R.id.tv_selected_assets_info;
      TextView tvSelectedAssetsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedAssetsInfo == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the cast requires the layout's root to
      // be a ConstraintLayout, otherwise a ClassCastException is thrown here.
      return new SellAllAssetsBinding((ConstraintLayout) rootView, back, buttonOpen, checkAll,
          clAssetFromList, clAssetsTo, clSelectedAssetsInfo, containerSellPartially, disableView,
          empty, guideline, guidelineV050, ivArrowDown, rvExchangeAssetsFrom, rvExchangeTargetAssets,
          sellAllPartiallyContainer, sellAllSlideScreen, binding_slide, tongue, tongueContainer,
          tvCountSelectedItems, tvSelectAssetsToExchange, tvSelectTargetAsset, tvSelectedAssetsInfo);
    }
    // Turns the numeric id left by the break into its resource name, in package:id/name form, so
    // the exception says which view is missing instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind therefore never returns null: it yields a complete binding or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
