/*
 * Holds typed references to the views of the d_popup_menu_tt_account_action layout, whose root
 * also serves as one of the bound views. inflate builds the tree and hands its root to bind. bind
 * checks sixteen required children by ID in a fixed order and passes them to the private
 * constructor. The root is not looked up but cast, and the same object is passed both as rootView
 * and as clRootContainer, so the two fields refer to one view. A missing child ends bind with a
 * NullPointerException naming it, so no instance exists with a missing reference.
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

import com.google.android.material.card.MaterialCardView;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class DPopupMenuTtAccountActionBinding implements ViewBinding {
  /**
   * Same object as clRootContainer; getRoot returns it through this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnClearPassword;

  @NonNull
  public final UIKitButton btnDeleteAccount;

  @NonNull
  public final UIKitButton btnDemo;

  @NonNull
  public final UIKitButton btnEditAccount;

  @NonNull
  public final UIKitButton btnEnableOrDisableNotifications;

  @NonNull
  public final UIKitButton btnRemoveAccountFromTheApp;

  @NonNull
  public final UIKitButton btnShareViaQrCode;

  @NonNull
  public final UIKitButton btnStatus;

  @NonNull
  public final ConstraintLayout clContainerAccountNumber;

  /**
   * Taken from the root itself in bind rather than found by lookup, so changes made through it,
   * such as visibility or padding, act on the whole layout.
   */
  @NonNull
  public final ConstraintLayout clRootContainer;

  @NonNull
  public final MaterialCardView mcvAccount;

  @NonNull
  public final MaterialCardView mcvActions;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView tvAccountType;

  @NonNull
  public final TextView tvTTServerName;

  @NonNull
  public final TextView tvTTServerUrl;

  /**
   * Receives the root twice, as rootView and as clRootContainer; bind passes the same reference
   * for both, so the two fields cannot diverge.
   */
  private DPopupMenuTtAccountActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnClearPassword, @NonNull UIKitButton btnDeleteAccount,
      @NonNull UIKitButton btnDemo, @NonNull UIKitButton btnEditAccount,
      @NonNull UIKitButton btnEnableOrDisableNotifications,
      @NonNull UIKitButton btnRemoveAccountFromTheApp, @NonNull UIKitButton btnShareViaQrCode,
      @NonNull UIKitButton btnStatus, @NonNull ConstraintLayout clContainerAccountNumber,
      @NonNull ConstraintLayout clRootContainer, @NonNull MaterialCardView mcvAccount,
      @NonNull MaterialCardView mcvActions, @NonNull TextView tvAccountName,
      @NonNull TextView tvAccountNumber, @NonNull TextView tvAccountType,
      @NonNull TextView tvTTServerName, @NonNull TextView tvTTServerUrl) {
    this.rootView = rootView;
    this.btnClearPassword = btnClearPassword;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnDemo = btnDemo;
    this.btnEditAccount = btnEditAccount;
    this.btnEnableOrDisableNotifications = btnEnableOrDisableNotifications;
    this.btnRemoveAccountFromTheApp = btnRemoveAccountFromTheApp;
    this.btnShareViaQrCode = btnShareViaQrCode;
    this.btnStatus = btnStatus;
    this.clContainerAccountNumber = clContainerAccountNumber;
    this.clRootContainer = clRootContainer;
    this.mcvAccount = mcvAccount;
    this.mcvActions = mcvActions;
    this.tvAccountName = tvAccountName;
    this.tvAccountNumber = tvAccountNumber;
    this.tvAccountType = tvAccountType;
    this.tvTTServerName = tvTTServerName;
    this.tvTTServerUrl = tvTTServerUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with no parent and no attaching, so the root has no container
   * layout params until a caller adds it.
   */
  @NonNull
  public static DPopupMenuTtAccountActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DPopupMenuTtAccountActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and handled below, so parent only supplies layout
    // params at this step; attaching while parent is null would fail at addView.
    View root = inflater.inflate(R.layout.d_popup_menu_tt_account_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout: each required child is searched for below
   * rootView in the listed order, and the first miss breaks out with id set to that child.
   */
  @NonNull
  public static DPopupMenuTtAccountActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Worked case: if the first eight buttons resolve but clContainerAccountNumber is absent,
      // the break leaves id as R.id.clContainerAccountNumber, and the message names that entry.
      id = R.id.btnClearPassword;
      UIKitButton btnClearPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPassword == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      UIKitButton btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnDemo;
      UIKitButton btnDemo = ViewBindings.findChildViewById(rootView, id);
      if (btnDemo == null) {
        break missingId;
      }

      id = R.id.btnEditAccount;
      UIKitButton btnEditAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnEditAccount == null) {
        break missingId;
      }

      id = R.id.btnEnableOrDisableNotifications;
      UIKitButton btnEnableOrDisableNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableOrDisableNotifications == null) {
        break missingId;
      }

      id = R.id.btnRemoveAccountFromTheApp;
      UIKitButton btnRemoveAccountFromTheApp = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAccountFromTheApp == null) {
        break missingId;
      }

      id = R.id.btnShareViaQrCode;
      UIKitButton btnShareViaQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnShareViaQrCode == null) {
        break missingId;
      }

      id = R.id.btnStatus;
      UIKitButton btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.clContainerAccountNumber;
      ConstraintLayout clContainerAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (clContainerAccountNumber == null) {
        break missingId;
      }

      // The root's own view is taken by cast, not by findChildViewById, because that helper skips
      // rootView itself and would return null for it. The cast throws ClassCastException if the
      // root is not a ConstraintLayout. It runs only after the first nine lookups, so a child
      // missing earlier in the order is reported first.
      ConstraintLayout clRootContainer = (ConstraintLayout) rootView;

      id = R.id.mcvAccount;
      MaterialCardView mcvAccount = ViewBindings.findChildViewById(rootView, id);
      if (mcvAccount == null) {
        break missingId;
      }

      id = R.id.mcvActions;
      MaterialCardView mcvActions = ViewBindings.findChildViewById(rootView, id);
      if (mcvActions == null) {
        break missingId;
      }

      id = R.id.tvAccountName;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tvAccountNumber;
      TextView tvAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNumber == null) {
        break missingId;
      }

      id = R.id.tvAccountType;
      TextView tvAccountType = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountType == null) {
        break missingId;
      }

      id = R.id.tvTTServerName;
      TextView tvTTServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvTTServerName == null) {
        break missingId;
      }

      id = R.id.tvTTServerUrl;
      TextView tvTTServerUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvTTServerUrl == null) {
        break missingId;
      }

      // clRootContainer is passed twice, once as the root and once as the named field.
      return new DPopupMenuTtAccountActionBinding(clRootContainer, btnClearPassword,
          btnDeleteAccount, btnDemo, btnEditAccount, btnEnableOrDisableNotifications,
          btnRemoveAccountFromTheApp, btnShareViaQrCode, btnStatus, clContainerAccountNumber,
          clRootContainer, mcvAccount, mcvActions, tvAccountName, tvAccountNumber, tvAccountType,
          tvTTServerName, tvTTServerUrl);
    }
    // Converts the ID left by the break into its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException rather than returning null, keeping the @NonNull promise of
    // bind and of both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
