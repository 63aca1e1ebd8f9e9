/*
 * Holds direct references to the twenty views of the i_recent_earnings layout, so callers can fill
 * them without repeated lookups. A caller gets an instance in one of two ways. One is an inflate
 * overload, which creates the view tree and delegates to bind. The other is calling bind directly
 * with a root that is already inflated. bind resolves every id under that root and builds the
 * holder only once all twenty are found; otherwise it throws, naming the first id it could not
 * resolve.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class IRecentEarningsBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the passed view to ConstraintLayout, so a layout whose
   * root is another type fails there with a ClassCastException rather than with the missing-view
   * message.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are public and final, so callers read views straight off the holder and none can be
   * replaced after construction.
   */
  @NonNull
  public final TextView actualEps;

  @NonNull
  public final TextView actualEpsTitle;

  @NonNull
  public final TextView announceTime;

  @NonNull
  public final TextView announceTimeTitle;

  /**
   * The only ImageView in this holder; every other view field is a TextView.
   */
  @NonNull
  public final ImageView asset;

  @NonNull
  public final TextView consensusEps;

  @NonNull
  public final TextView consensusEpsTitle;

  @NonNull
  public final TextView epsSurpriseDollar;

  @NonNull
  public final TextView epsSurpriseDollarTitle;

  @NonNull
  public final TextView fiscalPeriod;

  @NonNull
  public final TextView fiscalPeriodTitle;

  @NonNull
  public final TextView numberOfEstimates;

  @NonNull
  public final TextView numberOfEstimatesTitle;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView periodTitle;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView yearAgo;

  @NonNull
  public final TextView yearAgoChangePercent;

  @NonNull
  public final TextView yearAgoChangePercentTitle;

  @NonNull
  public final TextView yearAgoTitle;

  /**
   * Private, so instances come only from bind, which passes an argument only after confirming it
   * was found and is not null.
   */
  private IRecentEarningsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actualEps,
      @NonNull TextView actualEpsTitle, @NonNull TextView announceTime,
      @NonNull TextView announceTimeTitle, @NonNull ImageView asset,
      @NonNull TextView consensusEps, @NonNull TextView consensusEpsTitle,
      @NonNull TextView epsSurpriseDollar, @NonNull TextView epsSurpriseDollarTitle,
      @NonNull TextView fiscalPeriod, @NonNull TextView fiscalPeriodTitle,
      @NonNull TextView numberOfEstimates, @NonNull TextView numberOfEstimatesTitle,
      @NonNull TextView period, @NonNull TextView periodTitle, @NonNull TextView symbol,
      @NonNull TextView yearAgo, @NonNull TextView yearAgoChangePercent,
      @NonNull TextView yearAgoChangePercentTitle, @NonNull TextView yearAgoTitle) {
    this.rootView = rootView;
    this.actualEps = actualEps;
    this.actualEpsTitle = actualEpsTitle;
    this.announceTime = announceTime;
    this.announceTimeTitle = announceTimeTitle;
    this.asset = asset;
    this.consensusEps = consensusEps;
    this.consensusEpsTitle = consensusEpsTitle;
    this.epsSurpriseDollar = epsSurpriseDollar;
    this.epsSurpriseDollarTitle = epsSurpriseDollarTitle;
    this.fiscalPeriod = fiscalPeriod;
    this.fiscalPeriodTitle = fiscalPeriodTitle;
    this.numberOfEstimates = numberOfEstimates;
    this.numberOfEstimatesTitle = numberOfEstimatesTitle;
    this.period = period;
    this.periodTitle = periodTitle;
    this.symbol = symbol;
    this.yearAgo = yearAgo;
    this.yearAgoChangePercent = yearAgoChangePercent;
    this.yearAgoChangePercentTitle = yearAgoChangePercentTitle;
    this.yearAgoTitle = yearAgoTitle;
  }

  /**
   * Returns the same view object that was passed to bind, so changes made through it show in the
   * live layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static IRecentEarningsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater but attachToRoot is always false, so the parent only supplies
   * LayoutParams for the root. Attaching, when asked, happens afterwards through addView. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static IRecentEarningsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.i_recent_earnings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id in declaration order. id is overwritten before each lookup, so when
   * a break leaves the labelled block, id still names the view that was not found. The return
   * inside the block is the only path that skips the throw.
   */
  @NonNull
  public static IRecentEarningsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Example: if actualEps and actualEpsTitle exist but announceTime does not, id ends as
      // R.id.announceTime and the message names that id. Views after it are never searched, so a
      // second missing view goes unreported.
      id = R.id.actualEps;
      TextView actualEps = ViewBindings.findChildViewById(rootView, id);
      if (actualEps == null) {
        break missingId;
      }

      id = R.id.actualEpsTitle;
      TextView actualEpsTitle = ViewBindings.findChildViewById(rootView, id);
      if (actualEpsTitle == null) {
        break missingId;
      }

      id = R.id.announceTime;
      TextView announceTime = ViewBindings.findChildViewById(rootView, id);
      if (announceTime == null) {
        break missingId;
      }

      id = R.id.announceTimeTitle;
      TextView announceTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (announceTimeTitle == null) {
        break missingId;
      }

      id = R.id.asset;
      ImageView asset = ViewBindings.findChildViewById(rootView, id);
      if (asset == null) {
        break missingId;
      }

      id = R.id.consensusEps;
      TextView consensusEps = ViewBindings.findChildViewById(rootView, id);
      if (consensusEps == null) {
        break missingId;
      }

      id = R.id.consensusEpsTitle;
      TextView consensusEpsTitle = ViewBindings.findChildViewById(rootView, id);
      if (consensusEpsTitle == null) {
        break missingId;
      }

      id = R.id.epsSurpriseDollar;
      TextView epsSurpriseDollar = ViewBindings.findChildViewById(rootView, id);
      if (epsSurpriseDollar == null) {
        break missingId;
      }

      id = R.id.epsSurpriseDollarTitle;
      TextView epsSurpriseDollarTitle = ViewBindings.findChildViewById(rootView, id);
      if (epsSurpriseDollarTitle == null) {
        break missingId;
      }

      id = R.id.fiscalPeriod;
      TextView fiscalPeriod = ViewBindings.findChildViewById(rootView, id);
      if (fiscalPeriod == null) {
        break missingId;
      }

      id = R.id.fiscalPeriodTitle;
      TextView fiscalPeriodTitle = ViewBindings.findChildViewById(rootView, id);
      if (fiscalPeriodTitle == null) {
        break missingId;
      }

      id = R.id.numberOfEstimates;
      TextView numberOfEstimates = ViewBindings.findChildViewById(rootView, id);
      if (numberOfEstimates == null) {
        break missingId;
      }

      id = R.id.numberOfEstimatesTitle;
      TextView numberOfEstimatesTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberOfEstimatesTitle == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.periodTitle;
      TextView periodTitle = ViewBindings.findChildViewById(rootView, id);
      if (periodTitle == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.yearAgo;
      TextView yearAgo = ViewBindings.findChildViewById(rootView, id);
      if (yearAgo == null) {
        break missingId;
      }

      id = R.id.yearAgoChangePercent;
      TextView yearAgoChangePercent = ViewBindings.findChildViewById(rootView, id);
      if (yearAgoChangePercent == null) {
        break missingId;
      }

      id = R.id.yearAgoChangePercentTitle;
      TextView yearAgoChangePercentTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearAgoChangePercentTitle == null) {
        break missingId;
      }

      id = R.id.yearAgoTitle;
      TextView yearAgoTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearAgoTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null views.
      return new IRecentEarningsBinding((ConstraintLayout) rootView, actualEps, actualEpsTitle,
          announceTime, announceTimeTitle, asset, consensusEps, consensusEpsTitle, epsSurpriseDollar,
          epsSurpriseDollarTitle, fiscalPeriod, fiscalPeriodTitle, numberOfEstimates,
          numberOfEstimatesTitle, period, periodTitle, symbol, yearAgo, yearAgoChangePercent,
          yearAgoChangePercentTitle, yearAgoTitle);
    }
    // getResourceName turns the int id into its package:type/entry name for the message; it only
    // needs the id to be a known resource, not a view to exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
