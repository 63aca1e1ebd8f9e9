/*
 * Binds the i_sell_all_warming_alert layout, whose ConstraintLayout root is also exposed as
 * clAlertAsset, together with one image and one text view found under it. bind throws naming the
 * first missing id; inflate only builds the tree and delegates to bind.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class ISellAllWarmingAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as the root; bind looks up no separate view for it.
   */
  @NonNull
  public final ConstraintLayout clAlertAsset;

  @NonNull
  public final ImageView ivAlert;

  @NonNull
  public final TextView tvAssetsInfo;

  private ISellAllWarmingAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAlertAsset, @NonNull ImageView ivAlert,
      @NonNull TextView tvAssetsInfo) {
    this.rootView = rootView;
    this.clAlertAsset = clAlertAsset;
    this.ivAlert = ivAlert;
    this.tvAssetsInfo = tvAssetsInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ISellAllWarmingAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so parent only supplies LayoutParams; with attachToParent true,
   * addView needs a non-null parent.
   */
  @NonNull
  public static ISellAllWarmingAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.i_sell_all_warming_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ISellAllWarmingAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root cast happens before any lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException instead of the missing-view message.
      ConstraintLayout clAlertAsset = (ConstraintLayout) rootView;

      id = R.id.iv_alert;
      ImageView ivAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivAlert == null) {
        break missingId;
      }

      // Reached only when iv_alert was found; if tv_assets_info is missing, the exception names
      // that id.
      id = R.id.tv_assets_info;
      TextView tvAssetsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsInfo == null) {
        break missingId;
      }

      return new ISellAllWarmingAlertBinding((ConstraintLayout) rootView, clAlertAsset, ivAlert,
          tvAssetsInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
