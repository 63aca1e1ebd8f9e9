/*
 * Gives typed, null-checked access to the copy button and the four value texts of the
 * f_ewallet_info_details layout. Both inflate overloads create the view tree and pass it to bind.
 * bind looks up each child by id in a fixed order. It either throws a NullPointerException naming
 * the first id it cannot find or builds the holder through the private constructor. The view
 * references are final and set once, so a holder keeps pointing at the tree it was bound to.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Holds the views of f_ewallet_info_details. nsvRoot is the root view itself.
 */
public final class FEwalletInfoDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton ibEWalletIdCopy;

  @NonNull
  public final NestedScrollView nsvRoot;

  @NonNull
  public final TextView tvEWalletIdValue;

  @NonNull
  public final TextView tvEWalletStatusValue;

  @NonNull
  public final TextView tvEWalletTypeValue;

  @NonNull
  public final TextView tvRegistrationDateValue;

  /**
   * Private, so every instance comes from bind, which has already rejected null for each view; the
   * same NestedScrollView arrives as both rootView and nsvRoot.
   */
  private FEwalletInfoDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton ibEWalletIdCopy, @NonNull NestedScrollView nsvRoot,
      @NonNull TextView tvEWalletIdValue, @NonNull TextView tvEWalletStatusValue,
      @NonNull TextView tvEWalletTypeValue, @NonNull TextView tvRegistrationDateValue) {
    this.rootView = rootView;
    this.ibEWalletIdCopy = ibEWalletIdCopy;
    this.nsvRoot = nsvRoot;
    this.tvEWalletIdValue = tvEWalletIdValue;
    this.tvEWalletStatusValue = tvEWalletStatusValue;
    this.tvEWalletTypeValue = tvEWalletTypeValue;
    this.tvRegistrationDateValue = tvRegistrationDateValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FEwalletInfoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into LayoutParams, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FEwalletInfoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because with true the inflater returns the parent instead of the
    // new root, and bind would then search and cast the wrong view; the parent is still passed so
    // its LayoutParams type is used.
    View root = inflater.inflate(R.layout.f_ewallet_info_details, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FEwalletInfoDetailsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ibEWalletIdCopy;
      ImageButton ibEWalletIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (ibEWalletIdCopy == null) {
        break missingId;
      }

      id = R.id.tvEWalletIdValue;
      TextView tvEWalletIdValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEWalletIdValue == null) {
        break missingId;
      }

      id = R.id.tvEWalletStatusValue;
      TextView tvEWalletStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEWalletStatusValue == null) {
        break missingId;
      }

      id = R.id.tvEWalletTypeValue;
      TextView tvEWalletTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEWalletTypeValue == null) {
        break missingId;
      }

      id = R.id.tvRegistrationDateValue;
      TextView tvRegistrationDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistrationDateValue == null) {
        break missingId;
      }

      // nsvRoot is not found by id but taken by casting rootView, so bind given a view that is not
      // a NestedScrollView throws ClassCastException.
      return new FEwalletInfoDetailsBinding((NestedScrollView) rootView, ibEWalletIdCopy,
          (NestedScrollView) rootView, tvEWalletIdValue, tvEWalletStatusValue, tvEWalletTypeValue,
          tvRegistrationDateValue);
    }
    // Reached only by a break, since the block otherwise returns; getResourceName gives the
    // package:id/name form, so a missing copy button reports a name ending in id/ibEWalletIdCopy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
