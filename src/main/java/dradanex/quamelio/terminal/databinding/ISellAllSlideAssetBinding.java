/*
 * Holds the seven views of the i_sell_all_slide_asset layout: an image, a LinearLayoutCompat and
 * five text views. Creation goes through inflate, which produces the tree and passes its root to
 * bind, or straight through bind for a tree that already exists. bind requires every view, so a
 * holder never contains nulls, and it throws naming the first id it cannot find.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class ISellAllSlideAssetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSymbol;

  /**
   * The ids for this view and for tvAssetsInfo, tvRate and tvRateLabel are camelCase while the
   * others use underscores, so R.id names must be copied exactly when editing.
   */
  @NonNull
  public final LinearLayoutCompat llRate;

  @NonNull
  public final TextView tvAssetsInfo;

  @NonNull
  public final TextView tvAvailableSum;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRateLabel;

  @NonNull
  public final TextView tvSymbol;

  /**
   * Private; bind is the sole caller and supplies only non-null views.
   */
  private ISellAllSlideAssetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSymbol,
      @NonNull LinearLayoutCompat llRate, @NonNull TextView tvAssetsInfo,
      @NonNull TextView tvAvailableSum, @NonNull TextView tvRate, @NonNull TextView tvRateLabel,
      @NonNull TextView tvSymbol) {
    this.rootView = rootView;
    this.ivSymbol = ivSymbol;
    this.llRate = llRate;
    this.tvAssetsInfo = tvAssetsInfo;
    this.tvAvailableSum = tvAvailableSum;
    this.tvRate = tvRate;
    this.tvRateLabel = tvRateLabel;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ISellAllSlideAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so parent only shapes LayoutParams; attaching is done by addView
   * and then needs a non-null parent.
   */
  @NonNull
  public static ISellAllSlideAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.i_sell_all_slide_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries ids in field order, assigning id before each lookup, so after a break id is the missing
   * one. Example: if llRate exists but tvAssetsInfo does not, binding stops there and the message
   * carries that id's resource name; tv_available_sum and later ids are never looked up.
   */
  @NonNull
  public static ISellAllSlideAssetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_symbol;
      ImageView ivSymbol = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbol == null) {
        break missingId;
      }

      id = R.id.llRate;
      LinearLayoutCompat llRate = ViewBindings.findChildViewById(rootView, id);
      if (llRate == null) {
        break missingId;
      }

      id = R.id.tvAssetsInfo;
      TextView tvAssetsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsInfo == null) {
        break missingId;
      }

      id = R.id.tv_available_sum;
      TextView tvAvailableSum = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableSum == null) {
        break missingId;
      }

      id = R.id.tvRate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tvRateLabel;
      TextView tvRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRateLabel == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ISellAllSlideAssetBinding((ConstraintLayout) rootView, ivSymbol, llRate,
          tvAssetsInfo, tvAvailableSum, tvRate, tvRateLabel, tvSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
