/*
 * Holds the views of the preference_item_input layout: a ConstraintLayout root with an image, a
 * name text, a value text and a progress bar, each exposed as a final field. inflate creates the
 * layout and hands the root to bind, which finds the four children by id and constructs the
 * binding only when all exist; the first one absent ends the search and is reported by name in a
 * NullPointerException.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class PreferenceItemInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView preferenceName;

  @NonNull
  public final TextView preferenceValue;

  @NonNull
  public final ProgressBar progress;

  private PreferenceItemInputBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView preferenceName, @NonNull TextView preferenceValue,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.image = image;
    this.preferenceName = preferenceName;
    this.preferenceValue = preferenceValue;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceItemInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceItemInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false here so inflate returns the layout root, not the parent, which
    // bind needs; the root is added to the parent by hand afterwards.
    View root = inflater.inflate(R.layout.preference_item_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceItemInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run image, preferenceName, preferenceValue, progress; if image and progress are
      // both absent, id is still R.id.image at the break, so only image is named.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.preferenceName;
      TextView preferenceName = ViewBindings.findChildViewById(rootView, id);
      if (preferenceName == null) {
        break missingId;
      }

      id = R.id.preferenceValue;
      TextView preferenceValue = ViewBindings.findChildViewById(rootView, id);
      if (preferenceValue == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after all four
      // lookups succeed.
      return new PreferenceItemInputBinding((ConstraintLayout) rootView, image, preferenceName,
          preferenceValue, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
