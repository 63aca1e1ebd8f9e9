/*
 * Binds one inflated balance_asset row to typed fields: the asset name, its available, locked and
 * volume figures with their currency labels, and several images. The root must be a LinearLayout.
 * inflate builds the tree and passes it to bind. bind checks nine required views and throws,
 * naming the first one absent; it stores eight optional views as whatever the lookup finds, null
 * included. The root also serves as rowItemBody.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class BalanceAssetBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns it without a cast, while bind must cast the incoming
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView asset;

  @NonNull
  public final TextView assetAvailable;

  @NonNull
  public final TextView assetAvailableCur;

  @NonNull
  public final TextView assetLocked;

  @NonNull
  public final TextView assetLockedCur;

  @NonNull
  public final TextView assetVolume;

  @NonNull
  public final TextView assetVolumeCur;

  /**
   * Nullable fields like this one hold null when the bound layout lacks the view, so code using
   * them must check first.
   */
  @Nullable
  public final ConstraintLayout frame;

  @Nullable
  public final Guideline guideline;

  @Nullable
  public final Guideline guideline1;

  @Nullable
  public final Guideline guideline2;

  @Nullable
  public final ImageView imageView;

  @Nullable
  public final ImageView imageView12;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final LinearLayout rowItemBody;

  @NonNull
  public final ImageView symbolImage;

  @Nullable
  public final TextView textView;

  @Nullable
  public final TextView textView12;

  /**
   * Only bind calls this, after checking every non-null argument, so a field's annotation alone
   * tells whether it can be null.
   */
  private BalanceAssetBinding(@NonNull LinearLayout rootView, @NonNull TextView asset,
      @NonNull TextView assetAvailable, @NonNull TextView assetAvailableCur,
      @NonNull TextView assetLocked, @NonNull TextView assetLockedCur,
      @NonNull TextView assetVolume, @NonNull TextView assetVolumeCur,
      @Nullable ConstraintLayout frame, @Nullable Guideline guideline, @Nullable Guideline guideline1,
      @Nullable Guideline guideline2, @Nullable ImageView imageView, @Nullable ImageView imageView12,
      @NonNull ImageView imgMore, @NonNull LinearLayout rowItemBody,
      @NonNull ImageView symbolImage, @Nullable TextView textView, @Nullable TextView textView12) {
    this.rootView = rootView;
    this.asset = asset;
    this.assetAvailable = assetAvailable;
    this.assetAvailableCur = assetAvailableCur;
    this.assetLocked = assetLocked;
    this.assetLockedCur = assetLockedCur;
    this.assetVolume = assetVolume;
    this.assetVolumeCur = assetVolumeCur;
    this.frame = frame;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.imageView = imageView;
    this.imageView12 = imageView12;
    this.imgMore = imgMore;
    this.rowItemBody = rowItemBody;
    this.symbolImage = symbolImage;
    this.textView = textView;
    this.textView12 = textView12;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalanceAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. Attaching, if requested, happens next, so
    // bind always receives the detached or attached root itself.
    View view = inflater.inflate(R.layout.balance_asset, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static BalanceAssetBinding bind(@NonNull View rootView) {
    // Carries the ID being looked up, so the throw below can name the view whose lookup broke out
    // of the block.
    int id;
    missingId: {
      // Required lookups run in declaration order and stop at the first null. For example, a
      // layout lacking both asset_locked and img_more reports asset_locked.
      id = R.id.asset;
      TextView asset = ViewBindings.findChildViewById(rootView, id);
      if (asset == null) {
        break missingId;
      }

      id = R.id.asset_available;
      TextView assetAvailable = ViewBindings.findChildViewById(rootView, id);
      if (assetAvailable == null) {
        break missingId;
      }

      id = R.id.asset_available_cur;
      TextView assetAvailableCur = ViewBindings.findChildViewById(rootView, id);
      if (assetAvailableCur == null) {
        break missingId;
      }

      id = R.id.asset_locked;
      TextView assetLocked = ViewBindings.findChildViewById(rootView, id);
      if (assetLocked == null) {
        break missingId;
      }

      id = R.id.asset_locked_cur;
      TextView assetLockedCur = ViewBindings.findChildViewById(rootView, id);
      if (assetLockedCur == null) {
        break missingId;
      }

      id = R.id.asset_volume;
      TextView assetVolume = ViewBindings.findChildViewById(rootView, id);
      if (assetVolume == null) {
        break missingId;
      }

      id = R.id.asset_volume_cur;
      TextView assetVolumeCur = ViewBindings.findChildViewById(rootView, id);
      if (assetVolumeCur == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      ConstraintLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);

      // These optional lookups are never checked: a missing view yields null, which is stored as
      // is and never raises the missing-view exception.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      Guideline guideline1 = ViewBindings.findChildViewById(rootView, R.id.guideline1);

      Guideline guideline2 = ViewBindings.findChildViewById(rootView, R.id.guideline2);

      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);

      ImageView imageView12 = ViewBindings.findChildViewById(rootView, R.id.imageView12);

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout fails here
      // with ClassCastException instead of the missing-view exception.
      LinearLayout rowItemBody = (LinearLayout) rootView;

      id = R.id.symbol_image;
      ImageView symbolImage = ViewBindings.findChildViewById(rootView, id);
      if (symbolImage == null) {
        break missingId;
      }

      TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);

      TextView textView12 = ViewBindings.findChildViewById(rootView, R.id.textView12);

      // Reached only when all nine required lookups have succeeded; the same root object is passed
      // both as rootView and as rowItemBody.
      return new BalanceAssetBinding((LinearLayout) rootView, asset, assetAvailable,
          assetAvailableCur, assetLocked, assetLockedCur, assetVolume, assetVolumeCur, frame,
          guideline, guideline1, guideline2, imageView, imageView12, imgMore, rowItemBody,
          symbolImage, textView, textView12);
    }
    // Converts the failing ID to its resource name for the message; nothing is returned on this
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
