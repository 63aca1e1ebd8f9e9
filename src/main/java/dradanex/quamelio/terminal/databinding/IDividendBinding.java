/*
 * Binds the i_dividend layout, a ConstraintLayout root, to fifteen typed views. They are
 * TextViews, two ImageViews, two nested ConstraintLayouts and a Barrier. inflate creates the tree
 * and bind resolves each view by ID in a fixed order. The object is built only after every lookup
 * succeeds, and the first missing ID is reported in the exception.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class IDividendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper that positions its sibling views. It is still a View, so
   * it is found and held like any other child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView currency;

  @NonNull
  public final ImageView currencyLogo;

  @NonNull
  public final TextView fee;

  @NonNull
  public final TextView feeLabel;

  @NonNull
  public final TextView fullName;

  /**
   * grossContainer and nameContainer are nested ConstraintLayouts. The lookups search all
   * descendants of the root, so views placed inside these containers are resolved as well.
   */
  @NonNull
  public final ConstraintLayout grossContainer;

  @NonNull
  public final TextView grossRateLabel;

  @NonNull
  public final TextView isin;

  @NonNull
  public final TextView isinLabel;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout nameContainer;

  @NonNull
  public final TextView tax;

  @NonNull
  public final TextView taxLabel;

  /**
   * The only caller is bind. Many parameters are TextViews, so swapping two arguments still
   * compiles and would attach a field to the wrong view.
   */
  private IDividendBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView currency, @NonNull ImageView currencyLogo, @NonNull TextView fee,
      @NonNull TextView feeLabel, @NonNull TextView fullName,
      @NonNull ConstraintLayout grossContainer, @NonNull TextView grossRateLabel,
      @NonNull TextView isin, @NonNull TextView isinLabel, @NonNull ImageView logo,
      @NonNull TextView name, @NonNull ConstraintLayout nameContainer, @NonNull TextView tax,
      @NonNull TextView taxLabel) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.currency = currency;
    this.currencyLogo = currencyLogo;
    this.fee = fee;
    this.feeLabel = feeLabel;
    this.fullName = fullName;
    this.grossContainer = grossContainer;
    this.grossRateLabel = grossRateLabel;
    this.isin = isin;
    this.isinLabel = isinLabel;
    this.logo = logo;
    this.name = name;
    this.nameContainer = nameContainer;
    this.tax = tax;
    this.taxLabel = taxLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call.
    return rootView;
  }

  @NonNull
  public static IDividendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IDividendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind always receives the inflated root, never parent. Attaching,
    // when requested, is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.i_dividend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IDividendBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Fifteen lookups run in this order and stop at the first null. For example, if only taxLabel
    // were missing, all fourteen earlier lookups would succeed, id would hold R.id.taxLabel at the
    // break, and the exception would name it.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.currencyLogo;
      ImageView currencyLogo = ViewBindings.findChildViewById(rootView, id);
      if (currencyLogo == null) {
        break missingId;
      }

      id = R.id.fee;
      TextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
        break missingId;
      }

      id = R.id.feeLabel;
      TextView feeLabel = ViewBindings.findChildViewById(rootView, id);
      if (feeLabel == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      // Containers are looked up among the other views, not before them. A missing container is
      // reported only if no earlier view in the order is missing.
      id = R.id.grossContainer;
      ConstraintLayout grossContainer = ViewBindings.findChildViewById(rootView, id);
      if (grossContainer == null) {
        break missingId;
      }

      id = R.id.grossRateLabel;
      TextView grossRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (grossRateLabel == null) {
        break missingId;
      }

      id = R.id.isin;
      TextView isin = ViewBindings.findChildViewById(rootView, id);
      if (isin == null) {
        break missingId;
      }

      id = R.id.isinLabel;
      TextView isinLabel = ViewBindings.findChildViewById(rootView, id);
      if (isinLabel == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameContainer;
      ConstraintLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.tax;
      TextView tax = ViewBindings.findChildViewById(rootView, id);
      if (tax == null) {
        break missingId;
      }

      id = R.id.taxLabel;
      TextView taxLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout. This
      // happens only after every view has been found.
      return new IDividendBinding((ConstraintLayout) rootView, barrier, currency, currencyLogo, fee,
          feeLabel, fullName, grossContainer, grossRateLabel, isin, isinLabel, logo, name,
          nameContainer, tax, taxLabel);
    }
    // getResourceName turns the int ID into its full resource name for the message, and throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
