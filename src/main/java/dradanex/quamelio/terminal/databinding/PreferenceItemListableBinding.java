/*
 * Maps the preference_item_listable layout onto four final view fields under a ConstraintLayout
 * root: an image, a name text, a value text and a progress bar. Both inflate overloads build the
 * layout and return bind's result, and bind may also be called on a root inflated elsewhere; it
 * looks each child up by id and creates the binding only when all four are present, otherwise it
 * throws a NullPointerException naming the first id not found.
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

public final class PreferenceItemListableBinding implements ViewBinding {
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

  private PreferenceItemListableBinding(@NonNull ConstraintLayout rootView,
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
  public static PreferenceItemListableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceItemListableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent instead of this layout's root, so
    // the view is attached separately and the layout root goes to bind.
    View root = inflater.inflate(R.layout.preference_item_listable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceItemListableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Children are searched in field order, and the first null stops the search; a root missing
      // only preferenceValue and progress is reported as missing preferenceValue.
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

      return new PreferenceItemListableBinding((ConstraintLayout) rootView, image, preferenceName,
          preferenceValue, progress);
    }
    // id still holds the value set just before the failed lookup, and getResourceName resolves it
    // to a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
