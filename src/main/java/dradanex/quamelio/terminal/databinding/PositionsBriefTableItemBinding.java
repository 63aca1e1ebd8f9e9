/*
 * Holds typed references to the child views of the positions_brief_table_item layout, whose root
 * is a PositionRow. The inflate methods always end in bind, which finds each child by id in a
 * fixed order, casts the root partway through, and throws a NullPointerException naming the first
 * id it cannot find. Unlike the order list binding, every view here is required, including the
 * guideline.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.PositionRow;

public final class PositionsBriefTableItemBinding implements ViewBinding {
  @NonNull
  private final PositionRow rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Required here, so a layout without guideline20 fails in bind rather than leaving a null field.
   */
  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final ImageView imgMore;

  /**
   * Not a child lookup: bind assigns the root view itself, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final PositionRow positionRow;

  @NonNull
  public final TextView positions;

  @NonNull
  public final TextView positionsLabel;

  @NonNull
  public final LinearLayout positionsLine;

  @NonNull
  public final TextView profitCurrency;

  @NonNull
  public final TextView profitLoss;

  @NonNull
  public final TextView side;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView volumes;

  /**
   * Private; only bind calls it. The many TextView parameters make order errors silent, so keep
   * bind's argument list in step with this one.
   */
  private PositionsBriefTableItemBinding(@NonNull PositionRow rootView, @NonNull CheckBox checkbox,
      @NonNull Guideline guideline20, @NonNull ImageView imgMore, @NonNull PositionRow positionRow,
      @NonNull TextView positions, @NonNull TextView positionsLabel,
      @NonNull LinearLayout positionsLine, @NonNull TextView profitCurrency,
      @NonNull TextView profitLoss, @NonNull TextView side, @NonNull TextView symbol,
      @NonNull TextView volumes) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.guideline20 = guideline20;
    this.imgMore = imgMore;
    this.positionRow = positionRow;
    this.positions = positions;
    this.positionsLabel = positionsLabel;
    this.positionsLine = positionsLine;
    this.profitCurrency = profitCurrency;
    this.profitLoss = profitLoss;
    this.side = side;
    this.symbol = symbol;
    this.volumes = volumes;
  }

  /**
   * The covariant return type lets callers use PositionRow members without casting.
   */
  @Override
  @NonNull
  public PositionRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionsBriefTableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionsBriefTableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand instead of by the inflater; a null parent with attachToParent true
    // makes addView throw.
    View root = inflater.inflate(R.layout.positions_brief_table_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionsBriefTableItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // The first three checks below run before the root cast. A missing checkbox, guideline20 or
    // img_more is therefore reported as a NullPointerException even when the root has the wrong
    // type.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.guideline20;
      Guideline guideline20 = ViewBindings.findChildViewById(rootView, id);
      if (guideline20 == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      // Cast in the middle of the lookups: a root that is not a PositionRow throws
      // ClassCastException here, before positions through volumes are checked.
      PositionRow positionRow = (PositionRow) rootView;

      id = R.id.positions;
      TextView positions = ViewBindings.findChildViewById(rootView, id);
      if (positions == null) {
        break missingId;
      }

      id = R.id.positions_label;
      TextView positionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (positionsLabel == null) {
        break missingId;
      }

      id = R.id.positions_line;
      LinearLayout positionsLine = ViewBindings.findChildViewById(rootView, id);
      if (positionsLine == null) {
        break missingId;
      }

      id = R.id.profit_currency;
      TextView profitCurrency = ViewBindings.findChildViewById(rootView, id);
      if (profitCurrency == null) {
        break missingId;
      }

      id = R.id.profit_loss;
      TextView profitLoss = ViewBindings.findChildViewById(rootView, id);
      if (profitLoss == null) {
        break missingId;
      }

      id = R.id.side;
      TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.volumes;
      TextView volumes = ViewBindings.findChildViewById(rootView, id);
      if (volumes == null) {
        break missingId;
      }

      return new PositionsBriefTableItemBinding((PositionRow) rootView, checkbox, guideline20,
          imgMore, positionRow, positions, positionsLabel, positionsLine, profitCurrency, profitLoss,
          side, symbol, volumes);
    }
    // The id that broke out of the block names the missing view. For example, a missing side view
    // reports side even if symbol is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
