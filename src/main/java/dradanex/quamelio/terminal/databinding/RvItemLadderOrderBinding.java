/*
 * Inflates or wraps the rv_item_ladder_order layout and exposes its ConstraintLayout root and five
 * text views. The inflate overloads both delegate to bind, which resolves the ids title_price,
 * title_volume, value_counter, value_price and value_volume in that order. It throws a
 * NullPointerException naming the first of them that is missing.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemLadderOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titlePrice;

  @NonNull
  public final TextView titleVolume;

  @NonNull
  public final TextView valueCounter;

  @NonNull
  public final TextView valuePrice;

  @NonNull
  public final TextView valueVolume;

  private RvItemLadderOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titlePrice, @NonNull TextView titleVolume, @NonNull TextView valueCounter,
      @NonNull TextView valuePrice, @NonNull TextView valueVolume) {
    this.rootView = rootView;
    this.titlePrice = titlePrice;
    this.titleVolume = titleVolume;
    this.valueCounter = valueCounter;
    this.valuePrice = valuePrice;
    this.valueVolume = valueVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemLadderOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemLadderOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only shapes the layout params, and a
    // true attachToParent adds the view afterwards.
    View root = inflater.inflate(R.layout.rv_item_ladder_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemLadderOrderBinding bind(@NonNull View rootView) {
    // This holds the id being resolved, so that the error message can name whichever lookup broke
    // out.
    int id;
    missingId: {
      // The snake_case ids map to camelCase fields, so title_price fills titlePrice.
      id = R.id.title_price;
      TextView titlePrice = ViewBindings.findChildViewById(rootView, id);
      if (titlePrice == null) {
        break missingId;
      }

      id = R.id.title_volume;
      TextView titleVolume = ViewBindings.findChildViewById(rootView, id);
      if (titleVolume == null) {
        break missingId;
      }

      id = R.id.value_counter;
      TextView valueCounter = ViewBindings.findChildViewById(rootView, id);
      if (valueCounter == null) {
        break missingId;
      }

      id = R.id.value_price;
      TextView valuePrice = ViewBindings.findChildViewById(rootView, id);
      if (valuePrice == null) {
        break missingId;
      }

      id = R.id.value_volume;
      TextView valueVolume = ViewBindings.findChildViewById(rootView, id);
      if (valueVolume == null) {
        break missingId;
      }

      // The cast happens only after all five children were found; a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view exception.
      return new RvItemLadderOrderBinding((ConstraintLayout) rootView, titlePrice, titleVolume,
          valueCounter, valuePrice, valueVolume);
    }
    // For example, if value_price is absent, the message ends in id/value_price and value_volume
    // is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
