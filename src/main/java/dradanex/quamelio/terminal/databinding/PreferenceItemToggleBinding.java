/*
 * Binds the preference_item_toggle layout's ConstraintLayout root and its four children, an image,
 * a name text, a value text and a progress bar, to final fields. inflate creates the layout and
 * passes the root to bind, which looks each child up by id in field order and builds the binding
 * only once all four are found. The first child not found stops the lookup and is named in the
 * NullPointerException thrown instead.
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

public final class PreferenceItemToggleBinding implements ViewBinding {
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

  private PreferenceItemToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView preferenceName,
      @NonNull TextView preferenceValue, @NonNull ProgressBar progress) {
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
  public static PreferenceItemToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceItemToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this layout's root; the parent, when given, supplies
    // layout params and receives the view only through addView below.
    View root = inflater.inflate(R.layout.preference_item_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceItemToggleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each assignment to id happens before its lookup, so at a break id names the child that
      // came back null, for example R.id.image when the root has no image child.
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

      return new PreferenceItemToggleBinding((ConstraintLayout) rootView, image, preferenceName,
          preferenceValue, progress);
    }
    // Resolves the failing id to its resource name; the exception text is the fixed prefix
    // followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
