/*
 * Wraps one inflated row layout that shows a currency text next to its logo image, with a
 * LinearLayout root. The inflate overloads build the tree and call bind, which looks both children
 * up by id in a fixed order. At the first child that is absent, bind throws a NullPointerException
 * carrying its resource name; otherwise it returns a binding whose views are all non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Holds the views of rv_item_currency_small_rounded: a currency name and its logo.
 */
public final class RvItemCurrencySmallRoundedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currency;

  @NonNull
  public final ImageView currencyLogo;

  private RvItemCurrencySmallRoundedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currency, @NonNull ImageView currencyLogo) {
    this.rootView = rootView;
    this.currency = currency;
    this.currencyLogo = currencyLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemCurrencySmallRoundedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive the root's layout parameters from, and
    // the row is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemCurrencySmallRoundedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_item_currency_small_rounded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemCurrencySmallRoundedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      // Reached only after currency was found, so a missing logo gives an error that names
      // currencyLogo.
      id = R.id.currencyLogo;
      ImageView currencyLogo = ViewBindings.findChildViewById(rootView, id);
      if (currencyLogo == null) {
        break missingId;
      }

      return new RvItemCurrencySmallRoundedBinding((LinearLayout) rootView, currency, currencyLogo);
    }
    // The id still holds the lookup that failed, and it is turned into its readable resource name
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
