/*
 * Wraps the about_right layout, whose root LinearLayout is its only bound view, so bind needs no
 * ID lookups.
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

public final class AboutRightBinding implements ViewBinding {

  private final LinearLayout rootView;

  /**
   * Same object as rootView under a second name.
   */
  public final LinearLayout containerAboutRight;

  private AboutRightBinding(LinearLayout rootView, LinearLayout containerAboutRight) {
    this.rootView = rootView;
    this.containerAboutRight = containerAboutRight;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.about_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutRightBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, a null root is the only case rejected here, with a message
    // naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout containerAboutRight = (LinearLayout) rootView;

    return new AboutRightBinding((LinearLayout) rootView, containerAboutRight);
  }
}
