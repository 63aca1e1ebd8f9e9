/*
 * Wraps one inflated chip layout: a card root holding a text label and an end icon, with a typed
 * field for each. inflate builds the tree and passes it to bind, which finds the two children by
 * id and throws on the first one that is missing. The card needs no lookup because it is the root
 * view.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dradanex.quamelio.terminal.R;

/**
 * Holds the views of rv_item_chips: the chip name and its delete icon. card is the root view
 * itself.
 */
public final class RvItemChipsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView ivEndIcon;

  @NonNull
  public final TextView textView;

  private RvItemChipsBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull ImageView ivEndIcon, @NonNull TextView textView) {
    this.rootView = rootView;
    this.card = card;
    this.ivEndIcon = ivEndIcon;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemChipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemChipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the inflater returns the chip root rather than parent, and bind
    // relies on that when it casts the root to MaterialCardView.
    View root = inflater.inflate(R.layout.rv_item_chips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only ivEndIcon and textView are searched for, in that order, so when both are absent the error
   * names ivEndIcon.
   */
  @NonNull
  public static RvItemChipsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivEndIcon;
      ImageView ivEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The same root object fills both rootView and card, so getRoot() and card refer to one
      // view.
      return new RvItemChipsBinding((MaterialCardView) rootView, (MaterialCardView) rootView,
          ivEndIcon, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
