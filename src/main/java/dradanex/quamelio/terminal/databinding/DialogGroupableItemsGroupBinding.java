/*
 * Binds the views of the dialog_groupable_items__group layout: a nested RecyclerView, a View held
 * as topLine and a TextView for the group name, all under a ConstraintLayout root. inflate passes
 * the new tree to bind, which resolves the three IDs in order and throws naming the first one
 * missing.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class DialogGroupableItemsGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvGroupItems;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvGroupName;

  private DialogGroupableItemsGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvGroupItems, @NonNull View topLine, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.rvGroupItems = rvGroupItems;
    this.topLine = topLine;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupableItemsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupableItemsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, which
    // is what bind expects; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.dialog_groupable_items__group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupableItemsGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvGroupItems;
      RecyclerView rvGroupItems = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupItems == null) {
        break missingId;
      }

      id = R.id.topLine;
      // Typed as plain View, so any view class with this ID satisfies the lookup.
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      return new DialogGroupableItemsGroupBinding((ConstraintLayout) rootView, rvGroupItems,
          topLine, tvGroupName);
    }
    // Only reached via a break; for a tree holding rvGroupItems but no topLine, the message names
    // topLine's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
