/*
 * Binds the color_title layout, whose LinearLayout root also serves as colorLine and contains one
 * required title TextView. bind casts the root, looks up title, and throws with title's resource
 * name when it is missing. inflate just creates the view and delegates to bind.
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

public final class ColorTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout colorLine;

  @NonNull
  public final TextView title;

  private ColorTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorLine,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.colorLine = colorLine;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens afterwards, so bind always sees
    // the layout root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.color_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is both rootView and colorLine, so the first two constructor arguments are the
      // same object; a root that is not a LinearLayout throws ClassCastException before any
      // lookup.
      LinearLayout colorLine = (LinearLayout) rootView;

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      return new ColorTitleBinding(colorLine, colorLine, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
