/*
 * Wraps the root of the contact-us layout. No child views are looked up, so the binding holds only
 * that root.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import dradanex.quamelio.terminal.R;

public final class FContactUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stores the root only; there are no child fields to fill.
   */
  private FContactUsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs no child lookups, so the only check is for a null root, which throws
   * NullPointerException with the message rootView. A non-null root that is not a ConstraintLayout
   * fails on the cast instead.
   */
  @NonNull
  public static FContactUsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FContactUsBinding((ConstraintLayout) rootView);
  }
}
