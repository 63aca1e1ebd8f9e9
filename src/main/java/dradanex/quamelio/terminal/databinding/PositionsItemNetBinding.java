/*
 * Holds typed references to the fourteen child views of the positions_item_net layout, whose root
 * is a PositionRowNet. The inflate methods always finish with bind, which looks up each child by
 * id in the order of the checks below. It throws a NullPointerException naming the first id it
 * cannot find. The root cast to PositionRowNet happens only after every lookup succeeds, and the
 * resulting fields never change.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.PositionRowNet;
import quamelio.terminal.common.ui.AdjustableTextView;

public final class PositionsItemNetBinding implements ViewBinding {
  @NonNull
  private final PositionRowNet rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayoutCompat containerProfitLoss;

  @NonNull
  public final TextView plPercent;

  @NonNull
  public final TextView positionPrice;

  @NonNull
  public final ConstraintLayout positionRow;

  /**
   * Typed as AdjustableTextView, so the layout must use that class under profit_currency;
   * otherwise the assignment in bind fails.
   */
  @NonNull
  public final AdjustableTextView profitCurrency;

  @NonNull
  public final AdjustableTextView profitLoss;

  @NonNull
  public final TextView profitLossLabel;

  @NonNull
  public final TextView side;

  @NonNull
  public final TextView swap;

  @NonNull
  public final TextView swapLabel;

  @NonNull
  public final TextView symbol;

  @NonNull
  public final TextView symbolPrice;

  @NonNull
  public final TextView volume;

  /**
   * Private; bind is the only caller. Nine parameters are TextViews, so the argument order must
   * match exactly or fields silently point at the wrong views.
   */
  private PositionsItemNetBinding(@NonNull PositionRowNet rootView, @NonNull CheckBox checkbox,
      @NonNull LinearLayoutCompat containerProfitLoss, @NonNull TextView plPercent,
      @NonNull TextView positionPrice, @NonNull ConstraintLayout positionRow,
      @NonNull AdjustableTextView profitCurrency, @NonNull AdjustableTextView profitLoss,
      @NonNull TextView profitLossLabel, @NonNull TextView side, @NonNull TextView swap,
      @NonNull TextView swapLabel, @NonNull TextView symbol, @NonNull TextView symbolPrice,
      @NonNull TextView volume) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.containerProfitLoss = containerProfitLoss;
    this.plPercent = plPercent;
    this.positionPrice = positionPrice;
    this.positionRow = positionRow;
    this.profitCurrency = profitCurrency;
    this.profitLoss = profitLoss;
    this.profitLossLabel = profitLossLabel;
    this.side = side;
    this.swap = swap;
    this.swapLabel = swapLabel;
    this.symbol = symbol;
    this.symbolPrice = symbolPrice;
    this.volume = volume;
  }

  /**
   * Returns the root with its PositionRowNet type; it is the same view passed to bind.
   */
  @Override
  @NonNull
  public PositionRowNet getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionsItemNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionsItemNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, not by the inflater; a null parent with attachToParent
    // true makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.positions_item_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionsItemNetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // findChildViewById returns whatever type the variable asks for. A view whose class does not
    // match, such as a plain TextView under profit_loss, fails with ClassCastException at its
    // assignment instead of producing the missing-view message.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.container_profit_loss;
      LinearLayoutCompat containerProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (containerProfitLoss == null) {
        break missingId;
      }

      id = R.id.plPercent;
      TextView plPercent = ViewBindings.findChildViewById(rootView, id);
      if (plPercent == null) {
        break missingId;
      }

      id = R.id.positionPrice;
      TextView positionPrice = ViewBindings.findChildViewById(rootView, id);
      if (positionPrice == null) {
        break missingId;
      }

      // position_row is a child ConstraintLayout found by id, not the root itself, so it can be
      // missing and is checked like the others.
      id = R.id.position_row;
      ConstraintLayout positionRow = ViewBindings.findChildViewById(rootView, id);
      if (positionRow == null) {
        break missingId;
      }

      id = R.id.profit_currency;
      AdjustableTextView profitCurrency = ViewBindings.findChildViewById(rootView, id);
      if (profitCurrency == null) {
        break missingId;
      }

      id = R.id.profit_loss;
      AdjustableTextView profitLoss = ViewBindings.findChildViewById(rootView, id);
      if (profitLoss == null) {
        break missingId;
      }

      id = R.id.profit_loss_label;
      TextView profitLossLabel = ViewBindings.findChildViewById(rootView, id);
      if (profitLossLabel == null) {
        break missingId;
      }

      id = R.id.side;
      TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
        break missingId;
      }

      id = R.id.swap;
      TextView swap = ViewBindings.findChildViewById(rootView, id);
      if (swap == null) {
        break missingId;
      }

      id = R.id.swap_label;
      TextView swapLabel = ViewBindings.findChildViewById(rootView, id);
      if (swapLabel == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.symbolPrice;
      TextView symbolPrice = ViewBindings.findChildViewById(rootView, id);
      if (symbolPrice == null) {
        break missingId;
      }

      id = R.id.volume;
      TextView volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      // Only reached after all fourteen lookups succeed; the cast throws ClassCastException if the
      // root is not a PositionRowNet.
      return new PositionsItemNetBinding((PositionRowNet) rootView, checkbox, containerProfitLoss,
          plPercent, positionPrice, positionRow, profitCurrency, profitLoss, profitLossLabel, side,
          swap, swapLabel, symbol, symbolPrice, volume);
    }
    // id holds the last value assigned before the break, so the message names the view that
    // stopped the lookups. For example, a missing swap_label reports swap_label even if symbol is
    // also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
