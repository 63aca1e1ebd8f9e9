/*
 * Binds the three child views of the slide_menu_item layout, whose root is a LinearLayout, to
 * typed fields. inflate creates the tree and calls bind. bind requires all three ids, throws
 * naming the first one that is absent, and casts the root only after every lookup has passed.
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

public final class SlideMenuItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot and searched by bind for each child id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TintableImageView menuItemIcon;

  @NonNull
  public final ImageView menuItemIconNew;

  @NonNull
  public final TextView menuItemTitle;

  /**
   * Private, so callers must go through inflate or bind.
   */
  private SlideMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull TintableImageView menuItemIcon, @NonNull ImageView menuItemIconNew,
      @NonNull TextView menuItemTitle) {
    this.rootView = rootView;
    this.menuItemIcon = menuItemIcon;
    this.menuItemIconNew = menuItemIconNew;
    this.menuItemTitle = menuItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static SlideMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's own LinearLayout for bind to cast.
    View root = inflater.inflate(R.layout.slide_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideMenuItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups go in the order icon, new-icon, title; if the icon and title are both absent, the
    // message names menu_item_icon.
    missingId: {
      id = R.id.menu_item_icon;
      TintableImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_item_icon_new;
      ImageView menuItemIconNew = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIconNew == null) {
        break missingId;
      }

      id = R.id.menu_item_title;
      TextView menuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, so a wrong root type surfaces as ClassCastException only
      // once all three views were found.
      return new SlideMenuItemBinding((LinearLayout) rootView, menuItemIcon, menuItemIconNew,
          menuItemTitle);
    }
    // Turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
