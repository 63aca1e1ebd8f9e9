/*
 * Connects one portfolio strategy list row, whose root view is a StrategyListRow, to typed final
 * fields so callers can reach its children without repeated id lookups. Both inflate overloads
 * build the row from the portfolio_strategies_list_item layout, optionally add it to a parent, and
 * then hand it to bind. bind looks up every required child by id, casts the root, and calls the
 * private constructor. A missing child makes bind throw instead of returning a partly filled
 * binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.StrategyListRow;

/**
 * Because it implements ViewBinding, getRoot must hand back the very view that was passed to bind,
 * and this class does so through rootView.
 */
public final class PortfolioStrategiesListItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is typed as StrategyListRow rather than
   * View, so callers can use the row's own methods without casting.
   */
  @NonNull
  private final StrategyListRow rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout constraintRow;

  /**
   * The fields prefixed first and second form two parallel sets with matching suffixes, and each
   * one is looked up under its own id.
   */
  @NonNull
  public final TextView firstDistancePips;

  @NonNull
  public final TextView firstLocked;

  @NonNull
  public final TextView firstLotsLabel;

  @NonNull
  public final TextView firstOrderPrice;

  @NonNull
  public final TextView firstPtsLabel;

  @NonNull
  public final TextView firstSide;

  @NonNull
  public final TextView firstType;

  @NonNull
  public final TextView firstVolume;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final Guideline guidelineVertical0;

  @NonNull
  public final ImageView imgMore;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by looking up a child, so getRoot() and row reach one view.
   */
  @NonNull
  public final StrategyListRow row;

  @NonNull
  public final TextView secondDistancePips;

  @NonNull
  public final TextView secondLocked;

  @NonNull
  public final TextView secondLotsLabel;

  @NonNull
  public final TextView secondOrderPrice;

  @NonNull
  public final TextView secondPtsLabel;

  @NonNull
  public final TextView secondSide;

  @NonNull
  public final TextView secondType;

  @NonNull
  public final TextView secondVolume;

  @NonNull
  public final TextView typeOfStrategy;

  @NonNull
  public final ConstraintLayout types;

  /**
   * The constructor is private, so instances come only from bind, which has already null-checked
   * every argument before calling it.
   */
  private PortfolioStrategiesListItemBinding(@NonNull StrategyListRow rootView,
      @NonNull CheckBox checkbox, @NonNull ConstraintLayout constraintRow,
      @NonNull TextView firstDistancePips, @NonNull TextView firstLocked,
      @NonNull TextView firstLotsLabel, @NonNull TextView firstOrderPrice,
      @NonNull TextView firstPtsLabel, @NonNull TextView firstSide, @NonNull TextView firstType,
      @NonNull TextView firstVolume, @NonNull Guideline guidelineVertical,
      @NonNull Guideline guidelineVertical0, @NonNull ImageView imgMore,
      @NonNull StrategyListRow row, @NonNull TextView secondDistancePips,
      @NonNull TextView secondLocked, @NonNull TextView secondLotsLabel,
      @NonNull TextView secondOrderPrice, @NonNull TextView secondPtsLabel,
      @NonNull TextView secondSide, @NonNull TextView secondType, @NonNull TextView secondVolume,
      @NonNull TextView typeOfStrategy, @NonNull ConstraintLayout types) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.constraintRow = constraintRow;
    this.firstDistancePips = firstDistancePips;
    this.firstLocked = firstLocked;
    this.firstLotsLabel = firstLotsLabel;
    this.firstOrderPrice = firstOrderPrice;
    this.firstPtsLabel = firstPtsLabel;
    this.firstSide = firstSide;
    this.firstType = firstType;
    this.firstVolume = firstVolume;
    this.guidelineVertical = guidelineVertical;
    this.guidelineVertical0 = guidelineVertical0;
    this.imgMore = imgMore;
    this.row = row;
    this.secondDistancePips = secondDistancePips;
    this.secondLocked = secondLocked;
    this.secondLotsLabel = secondLotsLabel;
    this.secondOrderPrice = secondOrderPrice;
    this.secondPtsLabel = secondPtsLabel;
    this.secondSide = secondSide;
    this.secondType = secondType;
    this.secondVolume = secondVolume;
    this.typeOfStrategy = typeOfStrategy;
    this.types = types;
  }

  /**
   * Returns StrategyListRow rather than View, a covariant override of the ViewBinding method.
   */
  @Override
  @NonNull
  public StrategyListRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioStrategiesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated row receives no layout params from a parent,
    // and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioStrategiesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachment is requested, so LayoutInflater
    // returns the row itself rather than the parent. A non-null parent still supplies layout
    // params during inflation.
    View root = inflater.inflate(R.layout.portfolio_strategies_list_item, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it
    // directly and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups in bind search only below root, so whether the row was added to a parent does not
    // change their result.
    return bind(root);
  }

  @NonNull
  public static PortfolioStrategiesListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Any break leaves this labelled block with id still set to the lookup that failed. The
    // success path returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.checkbox;
      // findChildViewById infers its result type from the assignment, so a view that carries this
      // id but has a different class raises ClassCastException rather than the missing-view error.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.constraint_row;
      ConstraintLayout constraintRow = ViewBindings.findChildViewById(rootView, id);
      if (constraintRow == null) {
        break missingId;
      }

      id = R.id.first_distance_pips;
      TextView firstDistancePips = ViewBindings.findChildViewById(rootView, id);
      if (firstDistancePips == null) {
        break missingId;
      }

      id = R.id.first_locked;
      TextView firstLocked = ViewBindings.findChildViewById(rootView, id);
      if (firstLocked == null) {
        break missingId;
      }

      id = R.id.first_lots_label;
      TextView firstLotsLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLotsLabel == null) {
        break missingId;
      }

      id = R.id.first_order_price;
      TextView firstOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (firstOrderPrice == null) {
        break missingId;
      }

      id = R.id.first_pts_label;
      TextView firstPtsLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstPtsLabel == null) {
        break missingId;
      }

      id = R.id.first_side;
      TextView firstSide = ViewBindings.findChildViewById(rootView, id);
      if (firstSide == null) {
        break missingId;
      }

      id = R.id.first_type;
      TextView firstType = ViewBindings.findChildViewById(rootView, id);
      if (firstType == null) {
        break missingId;
      }

      id = R.id.first_volume;
      TextView firstVolume = ViewBindings.findChildViewById(rootView, id);
      if (firstVolume == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.guideline_vertical0;
      Guideline guidelineVertical0 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical0== null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      // Not null-checked and does not update id, so this step can never reach the missing-view
      // path. A root that is not a StrategyListRow fails here with ClassCastException.
      StrategyListRow row = (StrategyListRow) rootView;

      id = R.id.second_distance_pips;
      TextView secondDistancePips = ViewBindings.findChildViewById(rootView, id);
      if (secondDistancePips == null) {
        break missingId;
      }

      id = R.id.second_locked;
      TextView secondLocked = ViewBindings.findChildViewById(rootView, id);
      if (secondLocked == null) {
        break missingId;
      }

      id = R.id.second_lots_label;
      TextView secondLotsLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLotsLabel == null) {
        break missingId;
      }

      id = R.id.second_order_price;
      TextView secondOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (secondOrderPrice == null) {
        break missingId;
      }

      id = R.id.second_pts_label;
      TextView secondPtsLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondPtsLabel == null) {
        break missingId;
      }

      id = R.id.second_side;
      TextView secondSide = ViewBindings.findChildViewById(rootView, id);
      if (secondSide == null) {
        break missingId;
      }

      id = R.id.second_type;
      TextView secondType = ViewBindings.findChildViewById(rootView, id);
      if (secondType == null) {
        break missingId;
      }

      id = R.id.second_volume;
      TextView secondVolume = ViewBindings.findChildViewById(rootView, id);
      if (secondVolume == null) {
        break missingId;
      }

      id = R.id.typeOfStrategy;
      TextView typeOfStrategy = ViewBindings.findChildViewById(rootView, id);
      if (typeOfStrategy == null) {
        break missingId;
      }

      id = R.id.types;
      ConstraintLayout types = ViewBindings.findChildViewById(rootView, id);
      if (types == null) {
        break missingId;
      }

      // The root is cast once more for the constructor, giving the same object that is stored in
      // row.
      return new PortfolioStrategiesListItemBinding((StrategyListRow) rootView, checkbox,
          constraintRow, firstDistancePips, firstLocked, firstLotsLabel, firstOrderPrice,
          firstPtsLabel, firstSide, firstType, firstVolume, guidelineVertical, guidelineVertical0,
          imgMore, row, secondDistancePips, secondLocked, secondLotsLabel, secondOrderPrice,
          secondPtsLabel, secondSide, secondType, secondVolume, typeOfStrategy, types);
    }
    // Converts the numeric id into its resource name. For example, if only first_side is absent,
    // the lookups before it succeed, id holds R.id.first_side, and its entry name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in checking order is reported, even when several views are absent,
    // and it surfaces as an unchecked NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
