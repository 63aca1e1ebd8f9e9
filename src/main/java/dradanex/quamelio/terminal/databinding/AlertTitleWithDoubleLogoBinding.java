/*
 * Binds the alert_title_with_double_logo layout: a ConstraintLayout root holding two asset images,
 * a close icon and two adjustable text views. The inflate overloads create the view and pass it to
 * bind, which checks the five children in a fixed order and builds the object only when all are
 * present. A parent binding in this package also calls bind on an included view to get this title
 * block as a nested binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.AdjustableTextView;
import quamelio.terminal.common.ui.TintableImageView;

public final class AlertTitleWithDoubleLogoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView assetImageFirst;

  @NonNull
  public final ImageView assetImageSecond;

  @NonNull
  public final TintableImageView closeCross;

  @NonNull
  public final AdjustableTextView descriptionDoubleLogo;

  @NonNull
  public final AdjustableTextView title;

  private AlertTitleWithDoubleLogoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView assetImageFirst, @NonNull ImageView assetImageSecond,
      @NonNull TintableImageView closeCross, @NonNull AdjustableTextView descriptionDoubleLogo,
      @NonNull AdjustableTextView title) {
    this.rootView = rootView;
    this.assetImageFirst = assetImageFirst;
    this.assetImageSecond = assetImageSecond;
    this.closeCross = closeCross;
    this.descriptionDoubleLogo = descriptionDoubleLogo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertTitleWithDoubleLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment; the caller adds the returned root to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertTitleWithDoubleLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only applies layout params derived from parent.
    // Attaching is done by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.alert_title_with_double_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertTitleWithDoubleLogoBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id set.
    int id;
    // The first null lookup breaks out with id naming that view. With all five present, the
    // constructor runs and nothing below the block executes.
    missingId: {
      id = R.id.asset_image_first;
      ImageView assetImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (assetImageFirst == null) {
        break missingId;
      }

      id = R.id.asset_image_second;
      ImageView assetImageSecond = ViewBindings.findChildViewById(rootView, id);
      if (assetImageSecond == null) {
        break missingId;
      }

      id = R.id.close_cross;
      TintableImageView closeCross = ViewBindings.findChildViewById(rootView, id);
      if (closeCross == null) {
        break missingId;
      }

      id = R.id.descriptionDoubleLogo;
      AdjustableTextView descriptionDoubleLogo = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDoubleLogo == null) {
        break missingId;
      }

      id = R.id.title;
      AdjustableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // When called from a parent binding, the included view passed in must itself be a
      // ConstraintLayout, or this cast throws.
      return new AlertTitleWithDoubleLogoBinding((ConstraintLayout) rootView, assetImageFirst,
          assetImageSecond, closeCross, descriptionDoubleLogo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
