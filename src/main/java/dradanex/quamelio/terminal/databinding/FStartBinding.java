/*
 * Inflates or wraps the f_start layout and exposes its ConstraintLayout root, a logo ImageView and
 * a ProgressBar. Both inflate overloads end in bind, which returns a fully populated instance or
 * throws a message naming the missing id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class FStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBrandLogo;

  @NonNull
  public final ProgressBar progressBar;

  private FStartBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBrandLogo,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.ivBrandLogo = ivBrandLogo;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed as false, so the inflater uses parent only to build layout params,
    // and attaching is done explicitly below. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.f_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FStartBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivBrandLogo;
      ImageView ivBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandLogo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the passed view itself to be a ConstraintLayout. Any other root type
      // fails here with ClassCastException, not with the missing-id message.
      return new FStartBinding((ConstraintLayout) rootView, ivBrandLogo, progressBar);
    }
    // getResourceName returns the full "package:id/entry" form, so a missing progress bar gives a
    // message ending in ":id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
