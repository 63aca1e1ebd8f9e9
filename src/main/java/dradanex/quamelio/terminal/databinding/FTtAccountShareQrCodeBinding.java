/*
 * Binds the f_tt_account_share_qr_code layout to typed references for a button, two images, a
 * scroll container, a second ConstraintLayout, three spacers and two text views. Both inflate
 * overloads return the result of bind. bind checks ten child IDs in order and builds the binding
 * only when all are present; otherwise it throws a NullPointerException naming the first absent
 * ID. getRoot returns the ConstraintLayout root.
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
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class FTtAccountShareQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * UIKitButton comes from a separate library package, and the view under btnQrCopy must be that
   * class for the assignment in bind to succeed.
   */
  @NonNull
  public final UIKitButton btnQrCopy;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final NestedScrollView nsvRootContainer;

  /**
   * This is typed as ConstraintLayout, so the view with ID progressBar must be a ConstraintLayout
   * or a subclass. A view of any other class fails with ClassCastException in bind.
   */
  @NonNull
  public final ConstraintLayout progressBar;

  /**
   * All three spacers are androidx.legacy.widget.Space, not android.widget.Space, and the layout
   * must use the matching class or the casts in bind fail.
   */
  @NonNull
  public final Space spaceBtwIvQrCodeAndTvQrCopy;

  @NonNull
  public final Space spaceBtwTvQrCopyAndBtnQrCopy;

  @NonNull
  public final Space spaceBtwTvScanQrAndIvQrCode;

  @NonNull
  public final TextView tvQrCopy;

  @NonNull
  public final TextView tvScanQrCode;

  private FTtAccountShareQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnQrCopy, @NonNull ImageView ivLogo, @NonNull ImageView ivQrCode,
      @NonNull NestedScrollView nsvRootContainer, @NonNull ConstraintLayout progressBar,
      @NonNull Space spaceBtwIvQrCodeAndTvQrCopy, @NonNull Space spaceBtwTvQrCopyAndBtnQrCopy,
      @NonNull Space spaceBtwTvScanQrAndIvQrCode, @NonNull TextView tvQrCopy,
      @NonNull TextView tvScanQrCode) {
    this.rootView = rootView;
    this.btnQrCopy = btnQrCopy;
    this.ivLogo = ivLogo;
    this.ivQrCode = ivQrCode;
    this.nsvRootContainer = nsvRootContainer;
    this.progressBar = progressBar;
    this.spaceBtwIvQrCodeAndTvQrCopy = spaceBtwIvQrCodeAndTvQrCopy;
    this.spaceBtwTvQrCopyAndBtnQrCopy = spaceBtwTvQrCopyAndBtnQrCopy;
    this.spaceBtwTvScanQrAndIvQrCode = spaceBtwTvScanQrAndIvQrCode;
    this.tvQrCopy = tvQrCopy;
    this.tvScanQrCode = tvScanQrCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FTtAccountShareQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FTtAccountShareQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes LayoutParams. bind must receive the new root, which inflating with
    // attachment would not return.
    View root = inflater.inflate(R.layout.f_tt_account_share_qr_code, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FTtAccountShareQrCodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // IDs in this layout are camelCase and match the field names exactly, unlike the snake_case
      // IDs of the other two bindings.
      id = R.id.btnQrCopy;
      // A view found under this ID but of another class makes this assignment throw
      // ClassCastException, which is not turned into the missing-view message.
      UIKitButton btnQrCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnQrCopy == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.nsvRootContainer;
      NestedScrollView nsvRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (nsvRootContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spaceBtwIvQrCodeAndTvQrCopy;
      Space spaceBtwIvQrCodeAndTvQrCopy = ViewBindings.findChildViewById(rootView, id);
      if (spaceBtwIvQrCodeAndTvQrCopy == null) {
        break missingId;
      }

      id = R.id.spaceBtwTvQrCopyAndBtnQrCopy;
      Space spaceBtwTvQrCopyAndBtnQrCopy = ViewBindings.findChildViewById(rootView, id);
      if (spaceBtwTvQrCopyAndBtnQrCopy == null) {
        break missingId;
      }

      id = R.id.spaceBtwTvScanQrAndIvQrCode;
      Space spaceBtwTvScanQrAndIvQrCode = ViewBindings.findChildViewById(rootView, id);
      if (spaceBtwTvScanQrAndIvQrCode == null) {
        break missingId;
      }

      id = R.id.tvQrCopy;
      TextView tvQrCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCopy == null) {
        break missingId;
      }

      id = R.id.tvScanQrCode;
      TextView tvScanQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvScanQrCode == null) {
        break missingId;
      }

      // The root cast is checked only here, after all ten children have been found.
      return new FTtAccountShareQrCodeBinding((ConstraintLayout) rootView, btnQrCopy, ivLogo,
          ivQrCode, nsvRootContainer, progressBar, spaceBtwIvQrCodeAndTvQrCopy,
          spaceBtwTvQrCopyAndBtnQrCopy, spaceBtwTvScanQrAndIvQrCode, tvQrCopy, tvScanQrCode);
    }
    // The message uses package:type/entry form. For example, it ends in id/ivQrCode when btnQrCopy
    // and ivLogo exist but ivQrCode does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
