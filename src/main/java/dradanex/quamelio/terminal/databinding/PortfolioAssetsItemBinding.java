/*
 * Wraps one inflated portfolio asset row, whose root must be an AssetRow, and holds its ten child
 * views as final fields so callers don't look them up again. Both inflate overloads end in bind.
 * bind resolves every child by id in a fixed order and either builds the binding or throws, naming
 * the first id it could not find. The binding only keeps references; it has no other state and
 * changes nothing on the views.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.AssetRow;

public final class PortfolioAssetsItemBinding implements ViewBinding {
  /**
   * Stored with its AssetRow type and returned by getRoot, so callers reach the row class without
   * casting.
   */
  @NonNull
  private final AssetRow rootView;

  @NonNull
  public final TextView available;

  @NonNull
  public final TextView availableLabel;

  @NonNull
  public final ImageView bntQuickExchange;

  @NonNull
  public final Guideline centerGuideLine;

  @NonNull
  public final TextView currency;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView locked;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView symbolImage;

  @NonNull
  public final TextView volume;

  /**
   * Private, so each instance comes out of bind after all ten child lookups have succeeded.
   */
  private PortfolioAssetsItemBinding(@NonNull AssetRow rootView, @NonNull TextView available,
      @NonNull TextView availableLabel, @NonNull ImageView bntQuickExchange,
      @NonNull Guideline centerGuideLine, @NonNull TextView currency,
      @NonNull LinearLayout linearLayout4, @NonNull TextView locked, @NonNull ImageView more,
      @NonNull ImageView symbolImage, @NonNull TextView volume) {
    this.rootView = rootView;
    this.available = available;
    this.availableLabel = availableLabel;
    this.bntQuickExchange = bntQuickExchange;
    this.centerGuideLine = centerGuideLine;
    this.currency = currency;
    this.linearLayout4 = linearLayout4;
    this.locked = locked;
    this.more = more;
    this.symbolImage = symbolImage;
    this.volume = volume;
  }

  @Override
  @NonNull
  public AssetRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioAssetsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from; use the
    // three-argument form when the row's container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioAssetsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater builds the root's layout params from it. Attaching
    // is left to the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.portfolio_assets_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root attached just above stays in the parent, because addView runs first.
    return bind(root);
  }

  @NonNull
  public static PortfolioAssetsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups run in field order, so when available and volume are both absent the exception
      // names available.
      id = R.id.available;
      TextView available = ViewBindings.findChildViewById(rootView, id);
      if (available == null) {
        break missingId;
      }

      id = R.id.available_label;
      TextView availableLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableLabel == null) {
        break missingId;
      }

      id = R.id.bntQuickExchange;
      ImageView bntQuickExchange = ViewBindings.findChildViewById(rootView, id);
      if (bntQuickExchange == null) {
        break missingId;
      }

      id = R.id.centerGuideLine;
      Guideline centerGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideLine == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.locked;
      TextView locked = ViewBindings.findChildViewById(rootView, id);
      if (locked == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.symbol_image;
      ImageView symbolImage = ViewBindings.findChildViewById(rootView, id);
      if (symbolImage == null) {
        break missingId;
      }

      id = R.id.volume;
      TextView volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed, and it throws ClassCastException if the
      // layout root is not an AssetRow.
      return new PortfolioAssetsItemBinding((AssetRow) rootView, available, availableLabel,
          bntQuickExchange, centerGuideLine, currency, linearLayout4, locked, more, symbolImage,
          volume);
    }
    // getResourceName returns the package:type/entry form, such as a name ending in
    // id/symbol_image, and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
