/*
 * Binds the rv_item_portfolio_group_strategies_obd_item layout, a LinearLayout root, to typed
 * fields for five TextViews and two ConstraintLayout Guidelines. Both inflate overloads pass the
 * built tree to bind. bind looks up the seven children by id in field order and builds the binding
 * only when each is present. The first absent child stops bind with a NullPointerException naming
 * that id's resource.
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

public final class RvItemPortfolioGroupStrategiesObdItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * The Guidelines are required like the text views, so a layout without guideline_type or
   * guideline_value makes bind throw.
   */
  @NonNull
  public final Guideline guidelineType;

  @NonNull
  public final Guideline guidelineValue;

  @NonNull
  public final TextView priceOne;

  @NonNull
  public final TextView sideOne;

  @NonNull
  public final TextView typeOne;

  @NonNull
  public final TextView volumeOne;

  /**
   * Private, so every instance comes from bind with all seven children resolved.
   */
  private RvItemPortfolioGroupStrategiesObdItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView date, @NonNull Guideline guidelineType, @NonNull Guideline guidelineValue,
      @NonNull TextView priceOne, @NonNull TextView sideOne, @NonNull TextView typeOne,
      @NonNull TextView volumeOne) {
    this.rootView = rootView;
    this.date = date;
    this.guidelineType = guidelineType;
    this.guidelineValue = guidelineValue;
    this.priceOne = priceOne;
    this.sideOne = sideOne;
    this.typeOne = typeOne;
    this.volumeOne = volumeOne;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemPortfolioGroupStrategiesObdItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemPortfolioGroupStrategiesObdItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent only yields layout params; the add happens below, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_portfolio_group_strategies_obd_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemPortfolioGroupStrategiesObdItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to report that id.
    int id;
    // A break leaves id at the failed lookup. If date and guideline_type are found but
    // guideline_value is not, the message names guideline_value.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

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

      id = R.id.sideOne;
      TextView sideOne = ViewBindings.findChildViewById(rootView, id);
      if (sideOne == null) {
        break missingId;
      }

      id = R.id.typeOne;
      TextView typeOne = ViewBindings.findChildViewById(rootView, id);
      if (typeOne == null) {
        break missingId;
      }

      id = R.id.volumeOne;
      TextView volumeOne = ViewBindings.findChildViewById(rootView, id);
      if (volumeOne == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all seven lookups, so a missing child is reported before
      // a wrong root type would be.
      return new RvItemPortfolioGroupStrategiesObdItemBinding((LinearLayout) rootView, date,
          guidelineType, guidelineValue, priceOne, sideOne, typeOne, volumeOne);
    }
    // Runs only after a break; getResourceName gives the failed id's package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
