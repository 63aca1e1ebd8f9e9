/*
 * Inflates the symbol_trade_conditions_group layout, or binds an existing view, and exposes its
 * LinearLayout root and six views found beneath it. The six are an arrow of the project's
 * TintableImageView type, two ImageViews, a nested ConstraintLayout and two TextViews. Both
 * inflate overloads pass the new root to bind. bind looks the views up in constructor order and
 * calls the private constructor only when every one is found, so no field of an instance is null.
 * The first absent view stops the lookups with an exception naming its id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class SymbolTradeConditionsGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Requires the view with id arrow to be a TintableImageView. A view of another class under that
   * id makes the assignment in bind fail with ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final TintableImageView arrow;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final ImageView assetImageSecond;

  /**
   * Found beneath the root like the other views, so this ConstraintLayout is a distinct object
   * from the LinearLayout returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout back;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private SymbolTradeConditionsGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TintableImageView arrow, @NonNull ImageView assetImageFirst,
      @NonNull ImageView assetImageSecond, @NonNull ConstraintLayout back,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.back = back;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolTradeConditionsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SymbolTradeConditionsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.symbol_trade_conditions_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolTradeConditionsGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      TintableImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.asset_image_first;
      ImageView assetImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (assetImageFirst == null) {
        break missingId;
      }

      id = R.id.asset_image_second;
      ImageView assetImageSecond = ViewBindings.findChildViewById(rootView, id);
      if (assetImageSecond == null) {
        break missingId;
      }

      id = R.id.back;
      ConstraintLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new SymbolTradeConditionsGroupBinding((LinearLayout) rootView, arrow, assetImageFirst,
          assetImageSecond, back, description, title);
    }
    // For example, if arrow and both images are found but back is absent, the message names back
    // in package:id/back form; description and title are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
