/*
 * Inflates the symbols_reorder_item layout, or binds an existing view, and keeps its LinearLayout
 * root with six views found under it. Those are two ImageViews, two TintableImageViews from the
 * project and two TextViews. Both inflate overloads call bind. bind looks the views up in
 * constructor order and creates an instance through the private constructor only when all six
 * exist, so no field is null. Otherwise it throws with the id of the first absent view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class SymbolsReorderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final ImageView assetImageSecond;

  /**
   * Typed as TintableImageView, so a plain ImageView under id delete fails the assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final TintableImageView delete;

  @NonNull
  public final TextView description;

  /**
   * Same type rule as delete: the view with id drag must be a TintableImageView.
   */
  @NonNull
  public final TintableImageView drag;

  @NonNull
  public final TextView name;

  private SymbolsReorderItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
      @NonNull TintableImageView delete, @NonNull TextView description,
      @NonNull TintableImageView drag, @NonNull TextView name) {
    this.rootView = rootView;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.delete = delete;
    this.description = description;
    this.drag = drag;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolsReorderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SymbolsReorderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for the root's layout params only. attachToParent true requires a
    // non-null parent, since addView is called on it below.
    View root = inflater.inflate(R.layout.symbols_reorder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolsReorderItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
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

      id = R.id.delete;
      TintableImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.drag;
      TintableImageView drag = ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new SymbolsReorderItemBinding((LinearLayout) rootView, assetImageFirst,
          assetImageSecond, delete, description, drag, name);
    }
    // For example, if both images and delete are found but description is missing, the message
    // names description in package:id/description form, and drag and name are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
