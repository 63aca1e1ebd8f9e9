/*
 * Binds the rv_item_multiselect layout, whose root is a MaterialCardView, to typed fields for a
 * checkbox, a start icon and a text view. inflate builds the tree and passes it to bind, which
 * looks up the three children by id and throws a NullPointerException naming the first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dradanex.quamelio.terminal.R;

public final class RvItemMultiselectBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Holds the same object as the root and getRoot, because bind fills it by casting rootView
   * rather than by an id lookup.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView ivStartIcon;

  @NonNull
  public final TextView textView;

  private RvItemMultiselectBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull CheckBox checkBox, @NonNull ImageView ivStartIcon,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.card = card;
    this.checkBox = checkBox;
    this.ivStartIcon = ivStartIcon;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemMultiselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation; the root joins parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.rv_item_multiselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemMultiselectBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to report that id.
    int id;
    // A break leaves id holding the failed lookup; if checkBox is found but ivStartIcon is not,
    // the message names ivStartIcon.
    missingId: {
      // The root is taken by cast because findChildViewById searches only the root's children.
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // before a missing id can be reported.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.ivStartIcon;
      ImageView ivStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStartIcon == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new RvItemMultiselectBinding((MaterialCardView) rootView, card, checkBox, ivStartIcon,
          textView);
    }
    // Reached only through a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
