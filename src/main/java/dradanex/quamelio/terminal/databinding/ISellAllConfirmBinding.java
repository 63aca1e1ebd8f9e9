/*
 * Binds the i_sell_all_confirm layout, an image and three text views under a ConstraintLayout
 * root, into one holder. inflate creates the tree and calls bind. bind finds each id below the
 * root and throws, naming the first one absent, rather than returning a partly filled holder.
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

public final class ISellAllConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSymbol;

  @NonNull
  public final TextView tvAsset;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRateLabel;

  /**
   * Private; bind is the sole caller and passes only views it has already found.
   */
  private ISellAllConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSymbol,
      @NonNull TextView tvAsset, @NonNull TextView tvRate, @NonNull TextView tvRateLabel) {
    this.rootView = rootView;
    this.ivSymbol = ivSymbol;
    this.tvAsset = tvAsset;
    this.tvRate = tvRate;
    this.tvRateLabel = tvRateLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ISellAllConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so parent only sets LayoutParams; with attachToParent true,
   * parent must be non-null for addView.
   */
  @NonNull
  public static ISellAllConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.i_sell_all_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run iv_symbol, tv_asset, tv_rate, tv_rate_label. With tv_rate missing, id still holds
   * R.id.tv_rate when the break jumps to the throw, and tv_rate_label is never searched.
   */
  @NonNull
  public static ISellAllConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_symbol;
      ImageView ivSymbol = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbol == null) {
        break missingId;
      }

      id = R.id.tv_asset;
      TextView tvAsset = ViewBindings.findChildViewById(rootView, id);
      if (tvAsset == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_rate_label;
      TextView tvRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRateLabel == null) {
        break missingId;
      }

      return new ISellAllConfirmBinding((ConstraintLayout) rootView, ivSymbol, tvAsset, tvRate,
          tvRateLabel);
    }
    // Builds the message from the id's resource name, so the failure points at the exact layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
