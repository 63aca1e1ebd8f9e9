/*
 * Binds the draw_style_value layout, whose root is a LinearLayout, to typed fields for its name
 * and value text views. Either inflate overload ends in bind, which finds every required child
 * before constructing the object, so no field of a returned binding is null.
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

@SuppressWarnings("all")
public final class DrawStyleValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final LinearLayout colorLine;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  private DrawStyleValueBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorLine,
      @NonNull TextView name, @NonNull TextView value) {
    this.rootView = rootView;
    this.colorLine = colorLine;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawStyleValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawStyleValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; the addView below does
    // the attaching, and throws NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.draw_style_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawStyleValueBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource ID.
    int id;
    missingId: {
      // A root that is not a LinearLayout makes this cast throw ClassCastException before any
      // lookup runs.
      LinearLayout colorLine = (LinearLayout) rootView;

      // id is assigned ahead of each lookup, so after a break it still holds the ID that was not
      // found.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new DrawStyleValueBinding((LinearLayout) rootView, colorLine, name, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
