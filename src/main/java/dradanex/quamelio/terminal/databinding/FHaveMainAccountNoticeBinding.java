/*
 * Binds the views of the f_have_main_account_notice layout (a scan button, a heading and four item
 * texts) to typed fields. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up every child by id and throws if one is absent. Otherwise it passes them, with the
 * root, to the private constructor. Once built, the object only hands out these references;
 * getRoot gives the view to place on screen.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dradanex.quamelio.terminal.R;

public final class FHaveMainAccountNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnScanQrCode;

  @NonNull
  public final TextView tvHowGetQrCode;

  @NonNull
  public final TextView tvHowGetQrCodeItem1;

  @NonNull
  public final TextView tvHowGetQrCodeItem2;

  @NonNull
  public final TextView tvHowGetQrCodeItem3;

  @NonNull
  public final TextView tvHowGetQrCodeItem4;

  private FHaveMainAccountNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnScanQrCode, @NonNull TextView tvHowGetQrCode,
      @NonNull TextView tvHowGetQrCodeItem1, @NonNull TextView tvHowGetQrCodeItem2,
      @NonNull TextView tvHowGetQrCodeItem3, @NonNull TextView tvHowGetQrCodeItem4) {
    this.rootView = rootView;
    this.btnScanQrCode = btnScanQrCode;
    this.tvHowGetQrCode = tvHowGetQrCode;
    this.tvHowGetQrCodeItem1 = tvHowGetQrCodeItem1;
    this.tvHowGetQrCodeItem2 = tvHowGetQrCodeItem2;
    this.tvHowGetQrCodeItem3 = tvHowGetQrCodeItem3;
    this.tvHowGetQrCodeItem4 = tvHowGetQrCodeItem4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FHaveMainAccountNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is attached nowhere;
    // the caller must add getRoot to a view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FHaveMainAccountNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot forced to false lets the inflater derive layout params from
    // it without adding the view, so root (not the parent) is what reaches bind.
    View root = inflater.inflate(R.layout.f_have_main_account_notice, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FHaveMainAccountNoticeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if several views are absent
      // only the earliest is reported.
      id = R.id.btn_scan_qr_code;
      MaterialButton btnScanQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnScanQrCode == null) {
        break missingId;
      }

      id = R.id.tv_how_get_qr_code;
      TextView tvHowGetQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvHowGetQrCode == null) {
        break missingId;
      }

      id = R.id.tv_how_get_qr_code_item_1;
      TextView tvHowGetQrCodeItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHowGetQrCodeItem1 == null) {
        break missingId;
      }

      id = R.id.tv_how_get_qr_code_item_2;
      TextView tvHowGetQrCodeItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHowGetQrCodeItem2 == null) {
        break missingId;
      }

      id = R.id.tv_how_get_qr_code_item_3;
      TextView tvHowGetQrCodeItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHowGetQrCodeItem3 == null) {
        break missingId;
      }

      id = R.id.tv_how_get_qr_code_item_4;
      TextView tvHowGetQrCodeItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHowGetQrCodeItem4 == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout; any other root fails this cast even
      // when every child was found.
      return new FHaveMainAccountNoticeBinding((ConstraintLayout) rootView, btnScanQrCode,
          tvHowGetQrCode, tvHowGetQrCodeItem1, tvHowGetQrCodeItem2, tvHowGetQrCodeItem3,
          tvHowGetQrCodeItem4);
    }
    // Only reached through a break, so id still names the view that was not found; getResourceName
    // expands it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
