/*
 * Holds direct references to the views of one list item that shows two rows of type, side, price
 * and volume text, aligned by two guidelines. An instance comes from inflate, which inflates the
 * layout and passes its root to bind, or from bind called directly on a view that is already
 * inflated. bind looks up each child by id in a fixed order and throws NullPointerException naming
 * the first id it cannot find, so every public field is non-null once an instance exists.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemPortfolioGroupStrategiesOtaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Guideline guidelineType;

  @NonNull
  public final Guideline guidelineValue;

  @NonNull
  public final TextView priceOne;

  @NonNull
  public final TextView priceTwo;

  @NonNull
  public final TextView sideOne;

  @NonNull
  public final TextView sideTwo;

  @NonNull
  public final TextView typeOne;

  @NonNull
  public final TextView typeTwo;

  @NonNull
  public final TextView volumeOne;

  @NonNull
  public final TextView volumeTwo;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; the arguments
   * must arrive in the same order as the fields.
   */
  private RvItemPortfolioGroupStrategiesOtaItemBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline guidelineType, @NonNull Guideline guidelineValue, @NonNull TextView priceOne,
      @NonNull TextView priceTwo, @NonNull TextView sideOne, @NonNull TextView sideTwo,
      @NonNull TextView typeOne, @NonNull TextView typeTwo, @NonNull TextView volumeOne,
      @NonNull TextView volumeTwo) {
    this.rootView = rootView;
    this.guidelineType = guidelineType;
    this.guidelineValue = guidelineValue;
    this.priceOne = priceOne;
    this.priceTwo = priceTwo;
    this.sideOne = sideOne;
    this.sideTwo = sideTwo;
    this.typeOne = typeOne;
    this.typeTwo = typeTwo;
    this.volumeOne = volumeOne;
    this.volumeTwo = volumeTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; the caller must
   * add the view somewhere itself.
   */
  @NonNull
  public static RvItemPortfolioGroupStrategiesOtaItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is called on it.
   */
  @NonNull
  public static RvItemPortfolioGroupStrategiesOtaItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make inflate return
    // the parent instead of the item root; the parent, when given, still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.rv_item_portfolio_group_strategies_ota_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root is checked the same way as any other view, so a layout lacking an
    // expected id fails here too.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: the final cast needs a LinearLayout, and anything
   * else throws ClassCastException.
   */
  @NonNull
  public static RvItemPortfolioGroupStrategiesOtaItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this labeled block past the constructor call, and id still
    // holds the value that was being looked up when it failed.
    missingId: {
      id = R.id.guideline_type;
      Guideline guidelineType = ViewBindings.findChildViewById(rootView, id);
      if (guidelineType == null) {
        break missingId;
      }

      id = R.id.guideline_value;
      Guideline guidelineValue = ViewBindings.findChildViewById(rootView, id);
      if (guidelineValue == null) {
        break missingId;
      }

      id = R.id.priceOne;
      TextView priceOne = ViewBindings.findChildViewById(rootView, id);
      if (priceOne == null) {
        break missingId;
      }

      id = R.id.priceTwo;
      TextView priceTwo = ViewBindings.findChildViewById(rootView, id);
      if (priceTwo == null) {
        break missingId;
      }

      id = R.id.sideOne;
      TextView sideOne = ViewBindings.findChildViewById(rootView, id);
      if (sideOne == null) {
        break missingId;
      }

      id = R.id.sideTwo;
      TextView sideTwo = ViewBindings.findChildViewById(rootView, id);
      if (sideTwo == null) {
        break missingId;
      }

      id = R.id.typeOne;
      TextView typeOne = ViewBindings.findChildViewById(rootView, id);
      if (typeOne == null) {
        break missingId;
      }

      id = R.id.typeTwo;
      TextView typeTwo = ViewBindings.findChildViewById(rootView, id);
      if (typeTwo == null) {
        break missingId;
      }

      id = R.id.volumeOne;
      TextView volumeOne = ViewBindings.findChildViewById(rootView, id);
      if (volumeOne == null) {
        break missingId;
      }

      id = R.id.volumeTwo;
      TextView volumeTwo = ViewBindings.findChildViewById(rootView, id);
      if (volumeTwo == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new RvItemPortfolioGroupStrategiesOtaItemBinding((LinearLayout) rootView,
          guidelineType, guidelineValue, priceOne, priceTwo, sideOne, sideTwo, typeOne, typeTwo,
          volumeOne, volumeTwo);
    }
    // getResourceName turns the numeric id into its resource name for the message; for example, a
    // layout without sideOne passes the first four lookups and fails here with the sideOne name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
