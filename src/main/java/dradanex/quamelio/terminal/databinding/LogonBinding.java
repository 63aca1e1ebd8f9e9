/*
 * Wraps the logon layout, whose root LinearLayout is also its only exposed view. inflate inflates
 * the layout and hands the root to bind. bind looks up no children, so it cannot fail for a
 * missing view, only for a null or non-LinearLayout root.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dradanex.quamelio.terminal.R;

public final class LogonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the very same object as the root, not a child of it.
   */
  @NonNull
  public final LinearLayout containerRight;

  private LogonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerRight) {
    this.rootView = rootView;
    this.containerRight = containerRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.logon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogonBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this explicit check a null root would produce a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a LinearLayout.
    LinearLayout containerRight = (LinearLayout) rootView;

    return new LogonBinding((LinearLayout) rootView, containerRight);
  }
}
