/*
 * Binds the five views of the i_sell_all_asset_for_exchange layout into one holder: a check box,
 * an image and three text views. The inflate overloads create the layout and hand its root to
 * bind. bind resolves each id and either builds the holder or throws, naming the first id it could
 * not find.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class ISellAllAssetForExchangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only input control in this holder; the holder exposes it but attaches no listener itself.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView ivSymbol;

  @NonNull
  public final TextView tvAvailableSumm;

  @NonNull
  public final TextView tvLockedSumm;

  @NonNull
  public final TextView tvSymbol;

  /**
   * Called only from bind, after all five lookups have returned non-null views.
   */
  private ISellAllAssetForExchangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView ivSymbol,
      @NonNull TextView tvAvailableSumm, @NonNull TextView tvLockedSumm,
      @NonNull TextView tvSymbol) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.ivSymbol = ivSymbol;
    this.tvAvailableSumm = tvAvailableSumm;
    this.tvLockedSumm = tvLockedSumm;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ISellAllAssetForExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only shapes the root's LayoutParams. addView then
   * attaches the root when requested, which requires parent to be non-null.
   */
  @NonNull
  public static ISellAllAssetForExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.i_sell_all_asset_for_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order checkBox, iv_symbol, tv_available_summ, tv_locked_summ, tv_symbol, and
   * id keeps the last one tried. A break therefore reports exactly the first absent view: with
   * tv_locked_summ missing, the exception names that id even if tv_symbol is also absent.
   */
  @NonNull
  public static ISellAllAssetForExchangeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.iv_symbol;
      ImageView ivSymbol = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbol == null) {
        break missingId;
      }

      id = R.id.tv_available_summ;
      TextView tvAvailableSumm = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableSumm == null) {
        break missingId;
      }

      id = R.id.tv_locked_summ;
      TextView tvLockedSumm = ViewBindings.findChildViewById(rootView, id);
      if (tvLockedSumm == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new ISellAllAssetForExchangeBinding((ConstraintLayout) rootView, checkBox, ivSymbol,
          tvAvailableSumm, tvLockedSumm, tvSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
