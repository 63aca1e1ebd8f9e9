/*
 * Inflates or wraps the rv_item_manage_preset layout with a ConstraintLayout root and exposes
 * seven child views, one of them a SwipeLayout found by id. bind checks checkBox, container,
 * ivCustomMenu, leftView, rightView, swipe_layout and textView in that order. The first one absent
 * causes a NullPointerException naming its resource, so no partially filled binding is ever built.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zerobranch.layout.SwipeLayout;

import dradanex.quamelio.terminal.R;

public final class RvItemManagePresetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final ImageView ivCustomMenu;

  @NonNull
  public final ImageView leftView;

  @NonNull
  public final ImageView rightView;

  /**
   * Unlike the root, this view is a descendant found through the swipe_layout id; it is not the
   * object getRoot returns.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView textView;

  private RvItemManagePresetBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull MaterialCardView container, @NonNull ImageView ivCustomMenu,
      @NonNull ImageView leftView, @NonNull ImageView rightView, @NonNull SwipeLayout swipeLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.container = container;
    this.ivCustomMenu = ivCustomMenu;
    this.leftView = leftView;
    this.rightView = rightView;
    this.swipeLayout = swipeLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemManagePresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemManagePresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens below through addView, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.rv_item_manage_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemManagePresetBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept outside the block so that it is still readable after a
    // break.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.container;
      MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivCustomMenu;
      ImageView ivCustomMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomMenu == null) {
        break missingId;
      }

      id = R.id.leftView;
      ImageView leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.rightView;
      ImageView rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      // The id is snake_case while the field is swipeLayout; both names have to match if the
      // layout id changes.
      id = R.id.swipe_layout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout comes last, so a root of another type surfaces as
      // ClassCastException only after all seven lookups pass.
      return new RvItemManagePresetBinding((ConstraintLayout) rootView, checkBox, container,
          ivCustomMenu, leftView, rightView, swipeLayout, textView);
    }
    // For example, a layout without rightView produces a message ending in id/rightView, and
    // swipe_layout and textView are left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
