/*
 * Binds the alert_title layout to an object holding its root RelativeLayout, a close icon and a
 * title text, both required. Both inflate overloads end in bind, which looks up each child once
 * and throws if one is absent, so the public fields are never null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class AlertTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TintableImageView closeCross;

  @NonNull
  public final TextView title;

  private AlertTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TintableImageView closeCross, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeCross = closeCross;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created against parent for its layout params but attached only by the explicit
    // addView below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.alert_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertTitleBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id set.
    int id;
    // id is reassigned before each search, so the break leaves the first missing id. If
    // close_cross is absent, title is never searched.
    missingId: {
      id = R.id.close_cross;
      TintableImageView closeCross = ViewBindings.findChildViewById(rootView, id);
      if (closeCross == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AlertTitleBinding((RelativeLayout) rootView, closeCross, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
