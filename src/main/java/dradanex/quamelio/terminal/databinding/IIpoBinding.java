/*
 * Holds typed references to the twenty-two child views of R.layout.i_ipo: seventeen text views,
 * which include value views paired with their label views, plus two image views, two nested
 * ConstraintLayout containers and a Barrier. Code that fills an IPO row can then set these views
 * directly. Every instance comes from bind, either called on an existing view or reached through
 * one of the inflate overloads. bind resolves each child in a fixed order and either returns a
 * complete instance or throws, so no field is ever null. getRoot exposes the outer
 * ConstraintLayout.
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

public final class IIpoBinding implements ViewBinding {
  /**
   * The outer view that was bound. It is kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountLabel;

  /**
   * A ConstraintLayout helper rather than a content view, yet it is looked up and required like
   * the others, so the layout must keep a Barrier under this ID or bind throws.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView cik;

  @NonNull
  public final TextView cikLabel;

  /**
   * A nested ConstraintLayout found by ID under the root, just like the text views. Its children
   * are still exposed as separate fields below, not through this container.
   */
  @NonNull
  public final ConstraintLayout currContainer;

  @NonNull
  public final TextView currency;

  @NonNull
  public final ImageView currencyLogo;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final TextView highPrice;

  @NonNull
  public final TextView highPriceLabel;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView lowPrice;

  @NonNull
  public final TextView lowPriceLabel;

  @NonNull
  public final TextView market;

  @NonNull
  public final TextView marketLabel;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout nameContainer;

  @NonNull
  public final TextView percentOffered;

  @NonNull
  public final TextView percentOfferedLabel;

  @NonNull
  public final TextView shares;

  @NonNull
  public final TextView sharesLabel;

  /**
   * Private, so bind is the only caller. It receives views already checked for null and only
   * stores them. The parameters follow alphabetical field order, matching the call in bind;
   * because most are TextViews, swapping two neighbouring arguments would still compile but would
   * put values into the wrong views.
   */
  private IIpoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
      @NonNull TextView amountLabel, @NonNull Barrier barrier, @NonNull TextView cik,
      @NonNull TextView cikLabel, @NonNull ConstraintLayout currContainer,
      @NonNull TextView currency, @NonNull ImageView currencyLogo, @NonNull TextView fullName,
      @NonNull TextView highPrice, @NonNull TextView highPriceLabel, @NonNull ImageView logo,
      @NonNull TextView lowPrice, @NonNull TextView lowPriceLabel, @NonNull TextView market,
      @NonNull TextView marketLabel, @NonNull TextView name, @NonNull ConstraintLayout nameContainer,
      @NonNull TextView percentOffered, @NonNull TextView percentOfferedLabel,
      @NonNull TextView shares, @NonNull TextView sharesLabel) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountLabel = amountLabel;
    this.barrier = barrier;
    this.cik = cik;
    this.cikLabel = cikLabel;
    this.currContainer = currContainer;
    this.currency = currency;
    this.currencyLogo = currencyLogo;
    this.fullName = fullName;
    this.highPrice = highPrice;
    this.highPriceLabel = highPriceLabel;
    this.logo = logo;
    this.lowPrice = lowPrice;
    this.lowPriceLabel = lowPriceLabel;
    this.market = market;
    this.marketLabel = marketLabel;
    this.name = name;
    this.nameContainer = nameContainer;
    this.percentOffered = percentOffered;
    this.percentOfferedLabel = percentOfferedLabel;
    this.shares = shares;
    this.sharesLabel = sharesLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IIpoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which suits views whose layout params are set
    // later by whoever adds them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IIpoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent
    // type. The optional addView afterwards needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.i_ipo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IIpoBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup fails and breaks out, id still holds the ID of
    // the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below rather
    // than returning. Reaching the return inside means all twenty-two lookups succeeded.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amountLabel;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cik;
      TextView cik = ViewBindings.findChildViewById(rootView, id);
      if (cik == null) {
        break missingId;
      }

      id = R.id.cikLabel;
      TextView cikLabel = ViewBindings.findChildViewById(rootView, id);
      if (cikLabel == null) {
        break missingId;
      }

      id = R.id.currContainer;
      ConstraintLayout currContainer = ViewBindings.findChildViewById(rootView, id);
      if (currContainer == null) {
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

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.highPrice;
      TextView highPrice = ViewBindings.findChildViewById(rootView, id);
      if (highPrice == null) {
        break missingId;
      }

      id = R.id.highPriceLabel;
      TextView highPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (highPriceLabel == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.lowPrice;
      TextView lowPrice = ViewBindings.findChildViewById(rootView, id);
      if (lowPrice == null) {
        break missingId;
      }

      id = R.id.lowPriceLabel;
      TextView lowPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (lowPriceLabel == null) {
        break missingId;
      }

      id = R.id.market;
      TextView market = ViewBindings.findChildViewById(rootView, id);
      if (market == null) {
        break missingId;
      }

      id = R.id.marketLabel;
      TextView marketLabel = ViewBindings.findChildViewById(rootView, id);
      if (marketLabel == null) {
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

      id = R.id.percentOffered;
      TextView percentOffered = ViewBindings.findChildViewById(rootView, id);
      if (percentOffered == null) {
        break missingId;
      }

      id = R.id.percentOfferedLabel;
      TextView percentOfferedLabel = ViewBindings.findChildViewById(rootView, id);
      if (percentOfferedLabel == null) {
        break missingId;
      }

      id = R.id.shares;
      TextView shares = ViewBindings.findChildViewById(rootView, id);
      if (shares == null) {
        break missingId;
      }

      id = R.id.sharesLabel;
      TextView sharesLabel = ViewBindings.findChildViewById(rootView, id);
      if (sharesLabel == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. The cast also
      // requires the bound view to be a ConstraintLayout.
      return new IIpoBinding((ConstraintLayout) rootView, amount, amountLabel, barrier, cik,
          cikLabel, currContainer, currency, currencyLogo, fullName, highPrice, highPriceLabel,
          logo, lowPrice, lowPriceLabel, market, marketLabel, name, nameContainer, percentOffered,
          percentOfferedLabel, shares, sharesLabel);
    }
    // getResourceName turns the numeric ID into a readable name for the message. For example, with
    // amount found but amountLabel missing, the exception reads "Missing required view with ID: "
    // followed by amountLabel's resource name, and no later view is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
