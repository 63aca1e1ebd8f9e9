/*
 * Binds the snackbar_container layout, whose root is a FrameLayout, holding one required child of
 * type SnackContainer. inflate creates the tree and calls bind. bind throws if that child is
 * absent and otherwise casts the root and builds the binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.notifications.snackbar.SnackContainer;

public final class SnackbarContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnackContainer snackContainer;

  private SnackbarContainerBinding(@NonNull FrameLayout rootView,
      @NonNull SnackContainer snackContainer) {
    this.rootView = rootView;
    this.snackContainer = snackContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static SnackbarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the layout's own FrameLayout, which bind casts.
    View root = inflater.inflate(R.layout.snackbar_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    // Only one required lookup exists, so when the block is left early, id always holds
    // snackContainer.
    missingId: {
      id = R.id.snackContainer;
      SnackContainer snackContainer = ViewBindings.findChildViewById(rootView, id);
      if (snackContainer == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup, so a wrong root type shows up as
      // ClassCastException only when the child was found.
      return new SnackbarContainerBinding((FrameLayout) rootView, snackContainer);
    }
    // Converts the id into its package:type/entry name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
