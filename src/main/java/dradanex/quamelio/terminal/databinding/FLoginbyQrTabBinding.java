/*
 * Holds typed references to the views of R.layout.f_loginby_qr_tab under a ConstraintLayout root:
 * a camera preview, several buttons, containers and a note text. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each child by ID and hands them all to the
 * private constructor. Callers then read the public final fields, and getRoot returns the same
 * root view that bind received.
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
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class FLoginbyQrTabBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnEnterCode;

  @NonNull
  public final UIKitButton btnGetCameraPermission;

  @NonNull
  public final UIKitButton btnHelpToFindQr;

  @NonNull
  public final UIKitButton btnInvalidQrCode;

  @NonNull
  public final UIKitButton btnScanFromGallery;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ConstraintLayout clButtonsContainer;

  @NonNull
  public final ConstraintLayout clCameraContainer;

  @NonNull
  public final ImageView ivCameraView;

  @NonNull
  public final LinearLayout llGetCameraPermission;

  @NonNull
  public final NestedScrollView nsvButtonsContainer;

  @NonNull
  public final TextView tvNotesPlaceQr;

  private FLoginbyQrTabBinding(@NonNull ConstraintLayout rootView, @NonNull UIKitButton btnEnterCode,
      @NonNull UIKitButton btnGetCameraPermission, @NonNull UIKitButton btnHelpToFindQr,
      @NonNull UIKitButton btnInvalidQrCode, @NonNull UIKitButton btnScanFromGallery,
      @NonNull PreviewView cameraPreview, @NonNull ConstraintLayout clButtonsContainer,
      @NonNull ConstraintLayout clCameraContainer, @NonNull ImageView ivCameraView,
      @NonNull LinearLayout llGetCameraPermission, @NonNull NestedScrollView nsvButtonsContainer,
      @NonNull TextView tvNotesPlaceQr) {
    this.rootView = rootView;
    this.btnEnterCode = btnEnterCode;
    this.btnGetCameraPermission = btnGetCameraPermission;
    this.btnHelpToFindQr = btnHelpToFindQr;
    this.btnInvalidQrCode = btnInvalidQrCode;
    this.btnScanFromGallery = btnScanFromGallery;
    this.cameraPreview = cameraPreview;
    this.clButtonsContainer = clButtonsContainer;
    this.clCameraContainer = clCameraContainer;
    this.ivCameraView = ivCameraView;
    this.llGetCameraPermission = llGetCameraPermission;
    this.nsvButtonsContainer = nsvButtonsContainer;
    this.tvNotesPlaceQr = tvNotesPlaceQr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * unattached until the caller adds it.
   */
  @NonNull
  public static FLoginbyQrTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root's layout attributes resolve against it.
   * Attaching happens separately below, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FLoginbyQrTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f_loginby_qr_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the twelve child views in a fixed order and stops at the first one that is absent.
   * rootView must itself be a ConstraintLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static FLoginbyQrTabBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so breaking out of this block skips the constructor
    // and lets the error path name exactly the missing view.
    missingId: {
      id = R.id.btnEnterCode;
      // findChildViewById returns null when no descendant has the ID. A view of another type fails
      // at this assignment with ClassCastException and never reaches the null check.
      UIKitButton btnEnterCode = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterCode == null) {
        break missingId;
      }

      id = R.id.btnGetCameraPermission;
      UIKitButton btnGetCameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCameraPermission == null) {
        break missingId;
      }

      id = R.id.btnHelpToFindQr;
      UIKitButton btnHelpToFindQr = ViewBindings.findChildViewById(rootView, id);
      if (btnHelpToFindQr == null) {
        break missingId;
      }

      id = R.id.btnInvalidQrCode;
      UIKitButton btnInvalidQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnInvalidQrCode == null) {
        break missingId;
      }

      id = R.id.btnScanFromGallery;
      UIKitButton btnScanFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnScanFromGallery == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.clButtonsContainer;
      ConstraintLayout clButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (clButtonsContainer == null) {
        break missingId;
      }

      id = R.id.clCameraContainer;
      ConstraintLayout clCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (clCameraContainer == null) {
        break missingId;
      }

      id = R.id.ivCameraView;
      ImageView ivCameraView = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraView == null) {
        break missingId;
      }

      id = R.id.llGetCameraPermission;
      LinearLayout llGetCameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (llGetCameraPermission == null) {
        break missingId;
      }

      id = R.id.nsvButtonsContainer;
      NestedScrollView nsvButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (nsvButtonsContainer == null) {
        break missingId;
      }

      id = R.id.tvNotesPlaceQr;
      TextView tvNotesPlaceQr = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesPlaceQr == null) {
        break missingId;
      }

      return new FLoginbyQrTabBinding((ConstraintLayout) rootView, btnEnterCode,
          btnGetCameraPermission, btnHelpToFindQr, btnInvalidQrCode, btnScanFromGallery,
          cameraPreview, clButtonsContainer, clCameraContainer, ivCameraView,
          llGetCameraPermission, nsvButtonsContainer, tvNotesPlaceQr);
    }
    // Turns the numeric ID into its resource name, of the form package:id/cameraPreview if the
    // preview was the first view missing, so the message identifies the layout element.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned: callers get either all views or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
