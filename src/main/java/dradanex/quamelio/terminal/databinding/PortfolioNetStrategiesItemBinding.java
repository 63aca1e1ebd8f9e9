/*
 * Binds one strategy row layout, whose root must be a StrategyListRow, to its 23 child views.
 * These are two parallel sets of eight TextViews prefixed first and second, two ConstraintLayouts,
 * two Guidelines, an ImageView, two more TextView-and-layout fields, and the root again as row.
 * inflate builds the tree and passes it to bind. bind finds 22 of the children by id in field
 * order and takes row from the root itself. The first absent id ends binding with an exception
 * naming it, and a root of the wrong type ends it with a ClassCastException. The binding only
 * keeps references and has no other state.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.StrategyListRow;

public final class PortfolioNetStrategiesItemBinding implements ViewBinding {
  /**
   * Private, but getRoot returns it with its StrategyListRow type, so callers reach the row class
   * without a cast.
   */
  @NonNull
  private final StrategyListRow rootView;

  @NonNull
  public final ConstraintLayout constraintRow;

  /**
   * First of the eight first-prefixed views. The second-prefixed fields mirror them one for one,
   * with the same types and suffixes, and bind checks both sets the same way.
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

  /**
   * Both Guidelines are found by id and required like any other child, so bind fails if either is
   * absent from the layout.
   */
  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final Guideline guidelineVertical0;

  @NonNull
  public final ImageView imgMore;

  /**
   * The same object as rootView, not a child. It is the only field that bind does not search for
   * by id, so it can never be the cause of a missing-view exception.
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

  /**
   * Together with types, these are the last two lookups. If only types is absent, every other view
   * is found first and then the exception names types.
   */
  @NonNull
  public final TextView typeOfStrategy;

  @NonNull
  public final ConstraintLayout types;

  /**
   * The argument order follows the field order and must match the call at the end of bind. With 23
   * views after the root, mostly TextViews, two swapped arguments would still compile, so the two
   * lists must be kept aligned.
   */
  private PortfolioNetStrategiesItemBinding(@NonNull StrategyListRow rootView,
      @NonNull ConstraintLayout constraintRow, @NonNull TextView firstDistancePips,
      @NonNull TextView firstLocked, @NonNull TextView firstLotsLabel,
      @NonNull TextView firstOrderPrice, @NonNull TextView firstPtsLabel,
      @NonNull TextView firstSide, @NonNull TextView firstType, @NonNull TextView firstVolume,
      @NonNull Guideline guidelineVertical, @NonNull Guideline guidelineVertical0,
      @NonNull ImageView imgMore, @NonNull StrategyListRow row,
      @NonNull TextView secondDistancePips, @NonNull TextView secondLocked,
      @NonNull TextView secondLotsLabel, @NonNull TextView secondOrderPrice,
      @NonNull TextView secondPtsLabel, @NonNull TextView secondSide, @NonNull TextView secondType,
      @NonNull TextView secondVolume, @NonNull TextView typeOfStrategy,
      @NonNull ConstraintLayout types) {
    this.rootView = rootView;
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

  @Override
  @NonNull
  public StrategyListRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioNetStrategiesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the root row are not applied. When the
    // container is known, use the three-argument form instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioNetStrategiesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment is done by the addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.portfolio_net_strategies_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after addView, the row stays attached to the parent.
    return bind(root);
  }

  @NonNull
  public static PortfolioNetStrategiesItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. For example, with both first_side
      // and second_volume absent, the exception names first_side, and the second set is never
      // searched.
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
      if (guidelineVertical0 == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      // No lookup here: the root itself is used, so id keeps img_more's value, which does no harm
      // because this step never breaks out. The cast throws ClassCastException before any
      // second-prefixed lookup if the root is not a StrategyListRow.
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

      // rootView and row go in as the same object, so getRoot and the row field return one
      // StrategyListRow.
      return new PortfolioNetStrategiesItemBinding((StrategyListRow) rootView, constraintRow,
          firstDistancePips, firstLocked, firstLotsLabel, firstOrderPrice, firstPtsLabel,
          firstSide, firstType, firstVolume, guidelineVertical, guidelineVertical0, imgMore, row,
          secondDistancePips, secondLocked, secondLotsLabel, secondOrderPrice, secondPtsLabel,
          secondSide, secondType, secondVolume, typeOfStrategy, types);
    }
    // The id of the first absent view becomes its full package:type/entry resource name, which the
    // NullPointerException message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
