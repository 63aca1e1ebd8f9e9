/*
 * Binds the f_ewallet_info_profile layout to ten typed TextView fields plus its scrolling root.
 * Inflating either way ends in bind. bind resolves the ten texts by id from top to bottom and
 * throws a NullPointerException for the first one absent. When all are found, the private
 * constructor stores them together with the root. Nothing is reassigned after construction, so one
 * holder serves for the lifetime of its view tree.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Holds the views of f_ewallet_info_profile. nsvRoot is the root view itself.
 */
public final class FEwalletInfoProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView nsvRoot;

  @NonNull
  public final TextView tvAddressValue;

  @NonNull
  public final TextView tvCityOfResidenceValue;

  @NonNull
  public final TextView tvCountryOfResidenceValue;

  @NonNull
  public final TextView tvDateOfBirthValue;

  @NonNull
  public final TextView tvEmailLoginValue;

  @NonNull
  public final TextView tvFullNameValue;

  @NonNull
  public final TextView tvMobilePhoneLoginValue;

  @NonNull
  public final TextView tvNationalityValue;

  @NonNull
  public final TextView tvPhoneNumberValue;

  @NonNull
  public final TextView tvPostCodeValue;

  /**
   * Only bind calls this, after every argument has passed its null check; rootView and nsvRoot are
   * the same object.
   */
  private FEwalletInfoProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView nsvRoot, @NonNull TextView tvAddressValue,
      @NonNull TextView tvCityOfResidenceValue, @NonNull TextView tvCountryOfResidenceValue,
      @NonNull TextView tvDateOfBirthValue, @NonNull TextView tvEmailLoginValue,
      @NonNull TextView tvFullNameValue, @NonNull TextView tvMobilePhoneLoginValue,
      @NonNull TextView tvNationalityValue, @NonNull TextView tvPhoneNumberValue,
      @NonNull TextView tvPostCodeValue) {
    this.rootView = rootView;
    this.nsvRoot = nsvRoot;
    this.tvAddressValue = tvAddressValue;
    this.tvCityOfResidenceValue = tvCityOfResidenceValue;
    this.tvCountryOfResidenceValue = tvCountryOfResidenceValue;
    this.tvDateOfBirthValue = tvDateOfBirthValue;
    this.tvEmailLoginValue = tvEmailLoginValue;
    this.tvFullNameValue = tvFullNameValue;
    this.tvMobilePhoneLoginValue = tvMobilePhoneLoginValue;
    this.tvNationalityValue = tvNationalityValue;
    this.tvPhoneNumberValue = tvPhoneNumberValue;
    this.tvPostCodeValue = tvPostCodeValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FEwalletInfoProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FEwalletInfoProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the new layout root, which bind
    // needs; attaching is done separately just below.
    View root = inflater.inflate(R.layout.f_ewallet_info_profile, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FEwalletInfoProfileBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checks run in this order and stop at the first null, so if tvAddressValue and
      // tvPostCodeValue were both absent, only tvAddressValue would be named in the error.
      id = R.id.tvAddressValue;
      TextView tvAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressValue == null) {
        break missingId;
      }

      id = R.id.tvCityOfResidenceValue;
      TextView tvCityOfResidenceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCityOfResidenceValue == null) {
        break missingId;
      }

      id = R.id.tvCountryOfResidenceValue;
      TextView tvCountryOfResidenceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryOfResidenceValue == null) {
        break missingId;
      }

      id = R.id.tvDateOfBirthValue;
      TextView tvDateOfBirthValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOfBirthValue == null) {
        break missingId;
      }

      id = R.id.tvEmailLoginValue;
      TextView tvEmailLoginValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLoginValue == null) {
        break missingId;
      }

      id = R.id.tvFullNameValue;
      TextView tvFullNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFullNameValue == null) {
        break missingId;
      }

      id = R.id.tvMobilePhoneLoginValue;
      TextView tvMobilePhoneLoginValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMobilePhoneLoginValue == null) {
        break missingId;
      }

      id = R.id.tvNationalityValue;
      TextView tvNationalityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNationalityValue == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumberValue;
      TextView tvPhoneNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumberValue == null) {
        break missingId;
      }

      id = R.id.tvPostCodeValue;
      TextView tvPostCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPostCodeValue == null) {
        break missingId;
      }

      // The root is cast, not looked up, and passed twice; a root that is not a NestedScrollView
      // throws ClassCastException.
      return new FEwalletInfoProfileBinding((NestedScrollView) rootView,
          (NestedScrollView) rootView, tvAddressValue, tvCityOfResidenceValue,
          tvCountryOfResidenceValue, tvDateOfBirthValue, tvEmailLoginValue, tvFullNameValue,
          tvMobilePhoneLoginValue, tvNationalityValue, tvPhoneNumberValue, tvPostCodeValue);
    }
    // Only a break reaches this line, with id holding the failing lookup; getResourceName turns it
    // into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
