/*
 * Wraps the i_sell_all_asset_to layout in a holder of seven named views besides the root. bind
 * treats the root itself as clAssetsTo and requires four descendants by id. It also looks up
 * ll_asset without requiring it, so that one field may be null. A missing required view stops
 * binding with an exception naming the first absent id; the inflate overloads only create the view
 * tree and pass it to bind.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class ISellAllAssetToBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind assigns the cast rootView here, so getRoot() and clAssetsTo
   * return one instance.
   */
  @NonNull
  public final ConstraintLayout clAssetsTo;

  @NonNull
  public final ImageView ivSelectedItem;

  @NonNull
  public final ImageView ivSymbol;

  /**
   * May be null; callers must check it before use, unlike every other field.
   */
  @Nullable
  public final LinearLayoutCompat llAsset;

  @NonNull
  public final TextView tvSumToConvert;

  @NonNull
  public final TextView tvSymbol;

  /**
   * Declared as a plain LinearLayout, so the view with id view_selected_item must be a
   * LinearLayout or subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayout viewSelectedItem;

  private ISellAllAssetToBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAssetsTo, @NonNull ImageView ivSelectedItem,
      @NonNull ImageView ivSymbol, @Nullable LinearLayoutCompat llAsset,
      @NonNull TextView tvSumToConvert, @NonNull TextView tvSymbol,
      @NonNull LinearLayout viewSelectedItem) {
    this.rootView = rootView;
    this.clAssetsTo = clAssetsTo;
    this.ivSelectedItem = ivSelectedItem;
    this.ivSymbol = ivSymbol;
    this.llAsset = llAsset;
    this.tvSumToConvert = tvSumToConvert;
    this.tvSymbol = tvSymbol;
    this.viewSelectedItem = viewSelectedItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ISellAllAssetToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so parent only supplies LayoutParams. If attachToParent is true,
   * addView attaches the root and parent must then be non-null.
   */
  @NonNull
  public static ISellAllAssetToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.i_sell_all_asset_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ISellAllAssetToBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // No lookup happens here because the root doubles as clAssetsTo. The cast throws
      // ClassCastException before any id check if the root is not a ConstraintLayout.
      ConstraintLayout clAssetsTo = (ConstraintLayout) rootView;

      id = R.id.iv_selected_item;
      ImageView ivSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedItem == null) {
        break missingId;
      }

      id = R.id.iv_symbol;
      ImageView ivSymbol = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbol == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      LinearLayoutCompat llAsset = ViewBindings.findChildViewById(rootView, R.id.ll_asset);

      // id still held iv_symbol across the ll_asset lookup, which cannot break, so a missing
      // ll_asset is never reported. id is reset here before the next required view.
      id = R.id.tv_sum_to_convert;
      TextView tvSumToConvert = ViewBindings.findChildViewById(rootView, id);
      if (tvSumToConvert == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.view_selected_item;
      LinearLayout viewSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedItem == null) {
        break missingId;
      }

      // rootView is cast a second time, so the root parameter and clAssetsTo receive the same
      // instance.
      return new ISellAllAssetToBinding((ConstraintLayout) rootView, clAssetsTo, ivSelectedItem,
          ivSymbol, llAsset, tvSumToConvert, tvSymbol, viewSelectedItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
