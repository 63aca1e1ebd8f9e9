/*
 * Wraps a view made from R.layout.i_earning and keeps typed references to its one image view and
 * five text views, so callers can fill it without further lookups. Both inflate overloads build
 * the layout and pass it to bind. bind finds every child by ID and either throws or builds the
 * instance, so no public field is ever null. getRoot returns the outer ConstraintLayout for
 * placing in a list or container.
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

public final class IEarningBinding implements ViewBinding {
  /**
   * Top of the inflated layout. bind casts the view it receives to ConstraintLayout, so a layout
   * with a different root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView asset;

  @NonNull
  public final TextView currency;

  @NonNull
  public final TextView currencyTitle;

  @NonNull
  public final TextView region;

  @NonNull
  public final TextView regionTitle;

  @NonNull
  public final TextView symbol;

  private IEarningBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView asset,
      @NonNull TextView currency, @NonNull TextView currencyTitle, @NonNull TextView region,
      @NonNull TextView regionTitle, @NonNull TextView symbol) {
    this.rootView = rootView;
    this.asset = asset;
    this.currency = currency;
    this.currencyTitle = currencyTitle;
    this.region = region;
    this.regionTitle = regionTitle;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached view: with no parent, the root gets no layout params from a container
   * and is not added anywhere.
   */
  @NonNull
  public static IEarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IEarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent, while the adding happens below. When attachToParent is true the parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.i_earning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IEarningBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the first missing view in
    // lookup order. For example, if only symbol is absent, the first five lookups succeed, id is
    // R.id.symbol, and the message ends with that ID's resource name.
    int id;
    missingId: {
      id = R.id.asset;
      ImageView asset = ViewBindings.findChildViewById(rootView, id);
      if (asset == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.currencyTitle;
      TextView currencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (currencyTitle == null) {
        break missingId;
      }

      id = R.id.region;
      TextView region = ViewBindings.findChildViewById(rootView, id);
      if (region == null) {
        break missingId;
      }

      id = R.id.regionTitle;
      TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionTitle == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      return new IEarningBinding((ConstraintLayout) rootView, asset, currency, currencyTitle,
          region, regionTitle, symbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
