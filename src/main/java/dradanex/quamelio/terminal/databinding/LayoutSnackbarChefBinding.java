/*
 * Wraps the layout_snackbar_chef layout, whose root is itself a UIKitSnackBarView and which
 * exposes no child views. bind therefore makes no lookups; it only rejects a null root and casts
 * it.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dradanex.quamelio.terminal.R;

import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBarView;

public final class LayoutSnackbarChefBinding implements ViewBinding {
  @NonNull
  private final UIKitSnackBarView rootView;

  private LayoutSnackbarChefBinding(@NonNull UIKitSnackBarView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UIKitSnackBarView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnackbarChefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnackbarChefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_snackbar_chef, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnackbarChefBinding bind(@NonNull View rootView) {
    // A cast lets null through, so without this check a null rootView would yield a binding whose
    // getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root element is not a UIKitSnackBarView.
    return new LayoutSnackbarChefBinding((UIKitSnackBarView) rootView);
  }
}
