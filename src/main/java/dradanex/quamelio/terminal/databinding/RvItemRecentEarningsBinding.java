/*
 * Holds direct references to the views of one card-shaped list item with earnings figures, where
 * most value views come with a matching title view, plus a symbol text and one image. inflate
 * inflates the layout and hands its root to bind, while bind can also be called directly on an
 * existing view. bind looks up all twenty children in alphabetical order of name and throws
 * NullPointerException naming the first missing id, so each public field is non-null in any
 * instance. The root must be a CardView, since bind casts it to that type before building the
 * instance.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemRecentEarningsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView actualEps;

  @NonNull
  public final TextView actualEpsTitle;

  @NonNull
  public final TextView announceTime;

  @NonNull
  public final TextView announceTimeTitle;

  /**
   * The only child that is not a TextView; the view under this id must be an ImageView or a
   * subclass, or the assignment in bind throws ClassCastException.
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

  /**
   * One of only two children with no matching title view; asset is the other.
   */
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
   * Parameters follow the same alphabetical order as the lookups in bind; since nineteen of them
   * share the type TextView, swapping two arguments would still compile but put views in the wrong
   * fields.
   */
  private RvItemRecentEarningsBinding(@NonNull CardView rootView, @NonNull TextView actualEps,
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
   * Narrows the View return type of ViewBinding to CardView, so callers can use card methods
   * without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static RvItemRecentEarningsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is called on it.
   */
  @NonNull
  public static RvItemRecentEarningsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because attaching through the inflater would make it
    // return the parent rather than the card; the parent, when given, still supplies the card's
    // layout params.
    View root = inflater.inflate(R.layout.rv_item_recent_earnings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated card goes through the same checks as any other view, so a layout without an
    // expected id fails here.
    return bind(root);
  }

  /**
   * rootView must be the card at the root of this layout, since it is cast to CardView once all
   * lookups succeed.
   */
  @NonNull
  public static RvItemRecentEarningsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup breaks out of this labeled block past the constructor call, leaving id set
    // to the value that was not found.
    missingId: {
      // Lookups run in alphabetical order of name, so for a layout missing both consensusEps and
      // symbol, the error names consensusEps because it is checked first.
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

      // The one lookup typed as ImageView; its result is assigned to an ImageView variable, which
      // enforces that type.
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

      // Reached only when all twenty lookups returned a view; a root that is not a CardView throws
      // ClassCastException here.
      return new RvItemRecentEarningsBinding((CardView) rootView, actualEps, actualEpsTitle,
          announceTime, announceTimeTitle, asset, consensusEps, consensusEpsTitle, epsSurpriseDollar,
          epsSurpriseDollarTitle, fiscalPeriod, fiscalPeriodTitle, numberOfEstimates,
          numberOfEstimatesTitle, period, periodTitle, symbol, yearAgo, yearAgoChangePercent,
          yearAgoChangePercentTitle, yearAgoTitle);
    }
    // getResourceName turns the numeric id left in id into its resource name, so the message says
    // which view is missing instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
