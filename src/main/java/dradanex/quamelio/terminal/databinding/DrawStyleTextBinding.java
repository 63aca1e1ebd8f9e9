/*
 * Binds the draw_style_text layout, whose root is a RelativeLayout, to typed fields for its name
 * and value text views. Both inflate overloads end in bind, which looks up every required child
 * before building the object, so a returned binding never holds a null view.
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

@SuppressWarnings("all")
public final class DrawStyleTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root view itself, not a separate child; bind casts rootView into it.
   */
  @NonNull
  public final RelativeLayout colorLine;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  private DrawStyleTextBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout colorLine,
      @NonNull TextView name, @NonNull TextView value) {
    this.rootView = rootView;
    this.colorLine = colorLine;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawStyleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawStyleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done by hand below, so parent must be
    // non-null when attachToParent is true or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.draw_style_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawStyleTextBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource ID.
    int id;
    missingId: {
      RelativeLayout colorLine = (RelativeLayout) rootView;

      // Setting id before each lookup keeps it naming the child that failed; a tree without the
      // value view leaves id at R.id.value when the block is left.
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

      return new DrawStyleTextBinding((RelativeLayout) rootView, colorLine, name, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
