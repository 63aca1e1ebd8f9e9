/*
 * Exposes the preference_item_simple layout, a ConstraintLayout with a name text, a value text and
 * a progress bar, as three final fields; it has no image field. inflate builds the layout and
 * passes its root to bind, which finds the three children by id and constructs the binding only
 * when every one is present. A missing child produces a NullPointerException naming the first
 * absent id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class PreferenceItemSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView preferenceName;

  @NonNull
  public final TextView preferenceValue;

  @NonNull
  public final ProgressBar progress;

  private PreferenceItemSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView preferenceName, @NonNull TextView preferenceValue,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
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
  public static PreferenceItemSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceItemSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate returns it rather than the parent; it is added to
    // the parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.preference_item_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceItemSimpleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With preferenceName present but both preferenceValue and progress absent, the break
      // happens with id at R.id.preferenceValue, so that is the name reported.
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

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other view
      // type.
      return new PreferenceItemSimpleBinding((ConstraintLayout) rootView, preferenceName,
          preferenceValue, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
