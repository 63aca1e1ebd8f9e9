/*
 * Binds the f_preference layout: the ConstraintLayout root plus a RecyclerView, a warning TextView
 * and a LinearLayout, each found by id in bind before the private constructor runs. inflate
 * creates the tree and delegates to bind, which throws a NullPointerException naming the first of
 * the three ids it cannot find.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class FPreferenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView preferenceList;

  @NonNull
  public final TextView tvMessageWarning;

  @NonNull
  public final LinearLayout warningLayout;

  private FPreferenceBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView preferenceList,
      @NonNull TextView tvMessageWarning, @NonNull LinearLayout warningLayout) {
    this.rootView = rootView;
    this.preferenceList = preferenceList;
    this.tvMessageWarning = tvMessageWarning;
    this.warningLayout = warningLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the layout root is returned and gets
    // parent-based layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.f_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FPreferenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so with several views missing the first in this order is
      // reported: preferenceList, then tv_message_warning, then warning_layout.
      id = R.id.preferenceList;
      RecyclerView preferenceList = ViewBindings.findChildViewById(rootView, id);
      if (preferenceList == null) {
        break missingId;
      }

      id = R.id.tv_message_warning;
      TextView tvMessageWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageWarning == null) {
        break missingId;
      }

      id = R.id.warning_layout;
      LinearLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      // Runs only when all three lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new FPreferenceBinding((ConstraintLayout) rootView, preferenceList, tvMessageWarning,
          warningLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
