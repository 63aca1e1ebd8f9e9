/*
 * Binds the numeric_keyboard_item layout, which is a LinearLayout root with one required TextView,
 * num_key. Both inflate overloads end in bind. If num_key is absent, bind throws
 * NullPointerException carrying its resource name.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class NumericKeyboardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its ID with the image key item's numKey but is typed as TextView. Binding a root from
   * the other layout with this class fails at the assignment with ClassCastException.
   */
  @NonNull
  public final TextView numKey;

  private NumericKeyboardItemBinding(@NonNull LinearLayout rootView, @NonNull TextView numKey) {
    this.rootView = rootView;
    this.numKey = numKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericKeyboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the item with no parent, so its root has no container layout params until something
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericKeyboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is always the layout root that bind
    // expects; attaching, if requested, is done by addView.
    View root = inflater.inflate(R.layout.numeric_keyboard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericKeyboardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.num_key;
      TextView numKey = ViewBindings.findChildViewById(rootView, id);
      if (numKey == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if bind receives a root of
      // another type.
      return new NumericKeyboardItemBinding((LinearLayout) rootView, numKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
