/*
 * Binds the views of the dialog_groupable_items__item layout, whose root is a FrameLayout, to five
 * final fields: two TextViews, an ImageView, a ConstraintLayout container and a LinearLayout
 * container. inflate produces the tree and delegates to bind, which is also usable on a tree
 * inflated elsewhere. Lookups run in a fixed order, and the first missing ID ends binding with an
 * exception.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class DialogGroupableItemsItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout listableItemContainer;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView title;

  private DialogGroupableItemsItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView description, @NonNull ImageView image,
      @NonNull ConstraintLayout listableItemContainer, @NonNull LinearLayout textContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.listableItemContainer = listableItemContainer;
    this.textContainer = textContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupableItemsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupableItemsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_groupable_items__item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupableItemsItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go description, image, listableItemContainer, textContainer, title; only the ID
    // being tried is kept in id, so the error path knows which one failed.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.listableItemContainer;
      // This ConstraintLayout is a child container, distinct from the FrameLayout root; it must be
      // found beneath rootView like any other view.
      ConstraintLayout listableItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (listableItemContainer == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast demands a FrameLayout root; any other root type throws ClassCastException after
      // all five lookups have passed.
      return new DialogGroupableItemsItemBinding((FrameLayout) rootView, description, image,
          listableItemContainer, textContainer, title);
    }
    // For example, if description and image are found but listableItemContainer is not, the third
    // break fires and the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
