/*
 * Holds typed references to the views of the d_picker_verification_method layout. inflate builds
 * the tree and passes its root to bind. bind looks up five required children by ID in a fixed
 * order and passes them, with the root cast to ConstraintLayout, to the private constructor. A
 * missing child stops the lookup at once and surfaces as a NullPointerException naming that
 * child's resource; getRoot returns the root for placing in the UI.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class DPickerVerificationMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnNext;

  @NonNull
  public final LinearLayout llContainerValue;

  @NonNull
  public final RadioGroup rgMFAMethod;

  @NonNull
  public final Toolbar toolbarActions;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every argument has passed its null check, so each final field is
   * non-null for the life of the instance.
   */
  private DPickerVerificationMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnNext, @NonNull LinearLayout llContainerValue,
      @NonNull RadioGroup rgMFAMethod, @NonNull Toolbar toolbarActions, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.llContainerValue = llContainerValue;
    this.rgMFAMethod = rgMFAMethod;
    this.toolbarActions = toolbarActions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DPickerVerificationMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attaching, so the root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DPickerVerificationMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params; the addView
    // below attaches only on request, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.d_picker_verification_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DPickerVerificationMethodBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order sets which ID is reported when several are absent: if both btnNext and
      // tvTitle were missing, the message names btnNext.
      id = R.id.btnNext;
      UIKitButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.llContainerValue;
      LinearLayout llContainerValue = ViewBindings.findChildViewById(rootView, id);
      if (llContainerValue == null) {
        break missingId;
      }

      id = R.id.rgMFAMethod;
      RadioGroup rgMFAMethod = ViewBindings.findChildViewById(rootView, id);
      if (rgMFAMethod == null) {
        break missingId;
      }

      id = R.id.toolbarActions;
      Toolbar toolbarActions = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActions == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DPickerVerificationMethodBinding((ConstraintLayout) rootView, btnNext,
          llContainerValue, rgMFAMethod, toolbarActions, tvTitle);
    }
    // getResourceName gives the package:id/entry name for id, which still holds the ID of the
    // lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
