/*
 * Holds typed references to the views of a swipeable account row whose root is a SwipeLayout: two
 * UIKitButtons, several containers, three cards that each share a name with an icon and a label,
 * account and server text views, and two plain swipe views. inflate builds the row and passes it
 * to bind, which resolves 24 child views by ID in a fixed order and then builds the binding in one
 * constructor call. Lookup stops at the first absent ID and throws a NullPointerException naming
 * it, so no binding is ever created with a null field.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zerobranch.layout.SwipeLayout;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class RvItemTtAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance as swipeLayout, because bind passes the one cast
   * root for both.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final UIKitButton btnDemo;

  @NonNull
  public final UIKitButton btnStatus;

  @NonNull
  public final ConstraintLayout clContainerAccountNumber;

  /**
   * Typed as FrameLayout; findChildViewById is generic, so a view of another class under this ID
   * fails at the assignment in bind with ClassCastException rather than returning null.
   */
  @NonNull
  public final FrameLayout clRightSwipeButtons;

  @NonNull
  public final FrameLayout flAccount;

  @NonNull
  public final ImageView ivEditAccount;

  @NonNull
  public final ImageView ivShareQrCode;

  @NonNull
  public final ImageView ivToggleNotifications;

  @NonNull
  public final MaterialCardView mcvAccounts;

  @NonNull
  public final MaterialCardView mcvEditAccount;

  @NonNull
  public final MaterialCardView mcvShareQrCode;

  @NonNull
  public final MaterialCardView mcvToggleNotifications;

  /**
   * Not looked up by ID; bind takes it from the cast root, so it always equals rootView.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView tvAccountCurrency;

  @NonNull
  public final TextView tvAccountLeverage;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView tvAccountType;

  @NonNull
  public final TextView tvEditAccount;

  @NonNull
  public final TextView tvShareQrCode;

  @NonNull
  public final TextView tvTTServerName;

  @NonNull
  public final TextView tvTTServerUrl;

  @NonNull
  public final TextView tvToggleNotifications;

  /**
   * Declared as plain View, so a view of any class under this ID, and under vRightSwipe's,
   * satisfies the lookup.
   */
  @NonNull
  public final View vLeftSwipe;

  @NonNull
  public final View vRightSwipe;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; it
   * only stores the references.
   */
  private RvItemTtAccountBinding(@NonNull SwipeLayout rootView, @NonNull UIKitButton btnDemo,
      @NonNull UIKitButton btnStatus, @NonNull ConstraintLayout clContainerAccountNumber,
      @NonNull FrameLayout clRightSwipeButtons, @NonNull FrameLayout flAccount,
      @NonNull ImageView ivEditAccount, @NonNull ImageView ivShareQrCode,
      @NonNull ImageView ivToggleNotifications, @NonNull MaterialCardView mcvAccounts,
      @NonNull MaterialCardView mcvEditAccount, @NonNull MaterialCardView mcvShareQrCode,
      @NonNull MaterialCardView mcvToggleNotifications, @NonNull SwipeLayout swipeLayout,
      @NonNull TextView tvAccountCurrency, @NonNull TextView tvAccountLeverage,
      @NonNull TextView tvAccountName, @NonNull TextView tvAccountNumber,
      @NonNull TextView tvAccountType, @NonNull TextView tvEditAccount,
      @NonNull TextView tvShareQrCode, @NonNull TextView tvTTServerName,
      @NonNull TextView tvTTServerUrl, @NonNull TextView tvToggleNotifications,
      @NonNull View vLeftSwipe, @NonNull View vRightSwipe) {
    this.rootView = rootView;
    this.btnDemo = btnDemo;
    this.btnStatus = btnStatus;
    this.clContainerAccountNumber = clContainerAccountNumber;
    this.clRightSwipeButtons = clRightSwipeButtons;
    this.flAccount = flAccount;
    this.ivEditAccount = ivEditAccount;
    this.ivShareQrCode = ivShareQrCode;
    this.ivToggleNotifications = ivToggleNotifications;
    this.mcvAccounts = mcvAccounts;
    this.mcvEditAccount = mcvEditAccount;
    this.mcvShareQrCode = mcvShareQrCode;
    this.mcvToggleNotifications = mcvToggleNotifications;
    this.swipeLayout = swipeLayout;
    this.tvAccountCurrency = tvAccountCurrency;
    this.tvAccountLeverage = tvAccountLeverage;
    this.tvAccountName = tvAccountName;
    this.tvAccountNumber = tvAccountNumber;
    this.tvAccountType = tvAccountType;
    this.tvEditAccount = tvEditAccount;
    this.tvShareQrCode = tvShareQrCode;
    this.tvTTServerName = tvTTServerName;
    this.tvTTServerUrl = tvTTServerUrl;
    this.tvToggleNotifications = tvToggleNotifications;
    this.vLeftSwipe = vLeftSwipe;
    this.vRightSwipe = vRightSwipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemTtAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemTtAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater create layout params suited to
    // parent without adding the view; the addView below then attaches it, and that needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_tt_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so when a child view is missing the exception comes after
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static RvItemTtAccountBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      // Lookups follow the field order; if both btnDemo and btnStatus are absent, the error names
      // btnDemo, because the first null breaks out of the block.
      id = R.id.btnDemo;
      // findChildViewById searches the views below the root, not the root itself, and returns null
      // when no child has the ID.
      UIKitButton btnDemo = ViewBindings.findChildViewById(rootView, id);
      if (btnDemo == null) {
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

      id = R.id.clRightSwipeButtons;
      FrameLayout clRightSwipeButtons = ViewBindings.findChildViewById(rootView, id);
      if (clRightSwipeButtons == null) {
        break missingId;
      }

      id = R.id.flAccount;
      FrameLayout flAccount = ViewBindings.findChildViewById(rootView, id);
      if (flAccount == null) {
        break missingId;
      }

      id = R.id.ivEditAccount;
      ImageView ivEditAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivEditAccount == null) {
        break missingId;
      }

      id = R.id.ivShareQrCode;
      ImageView ivShareQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivShareQrCode == null) {
        break missingId;
      }

      id = R.id.ivToggleNotifications;
      ImageView ivToggleNotifications = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleNotifications == null) {
        break missingId;
      }

      id = R.id.mcvAccounts;
      MaterialCardView mcvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (mcvAccounts == null) {
        break missingId;
      }

      id = R.id.mcvEditAccount;
      MaterialCardView mcvEditAccount = ViewBindings.findChildViewById(rootView, id);
      if (mcvEditAccount == null) {
        break missingId;
      }

      id = R.id.mcvShareQrCode;
      MaterialCardView mcvShareQrCode = ViewBindings.findChildViewById(rootView, id);
      if (mcvShareQrCode == null) {
        break missingId;
      }

      id = R.id.mcvToggleNotifications;
      MaterialCardView mcvToggleNotifications = ViewBindings.findChildViewById(rootView, id);
      if (mcvToggleNotifications == null) {
        break missingId;
      }

      // This cast sits between the card lookups and the text lookups, so a missing card ID is
      // reported before a wrong root type, while a missing text view is reported only after the
      // root has passed the cast.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.tvAccountCurrency;
      TextView tvAccountCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountCurrency == null) {
        break missingId;
      }

      id = R.id.tvAccountLeverage;
      TextView tvAccountLeverage = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLeverage == null) {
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

      id = R.id.tvEditAccount;
      TextView tvEditAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvEditAccount == null) {
        break missingId;
      }

      id = R.id.tvShareQrCode;
      TextView tvShareQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvShareQrCode == null) {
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

      id = R.id.tvToggleNotifications;
      TextView tvToggleNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleNotifications == null) {
        break missingId;
      }

      id = R.id.vLeftSwipe;
      View vLeftSwipe = ViewBindings.findChildViewById(rootView, id);
      if (vLeftSwipe == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 24 IDs resolved.
      id = R.id.vRightSwipe;
      View vRightSwipe = ViewBindings.findChildViewById(rootView, id);
      if (vRightSwipe == null) {
        break missingId;
      }

      // Casting the root again here cannot fail, because the same cast already succeeded above.
      return new RvItemTtAccountBinding((SwipeLayout) rootView, btnDemo, btnStatus,
          clContainerAccountNumber, clRightSwipeButtons, flAccount, ivEditAccount, ivShareQrCode,
          ivToggleNotifications, mcvAccounts, mcvEditAccount, mcvShareQrCode, mcvToggleNotifications,
          swipeLayout, tvAccountCurrency, tvAccountLeverage, tvAccountName, tvAccountNumber,
          tvAccountType, tvEditAccount, tvShareQrCode, tvTTServerName, tvTTServerUrl,
          tvToggleNotifications, vLeftSwipe, vRightSwipe);
    }
    // Reachable only through a break, so id is the first ID whose lookup returned null; for
    // example, R.id.tvAccountType when every earlier lookup succeeded. getResourceName renders it
    // as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
