/*
 * Binds the color_item layout. inflate builds the view tree, and bind looks up the container,
 * rectangle, name text and open image below the root, failing with the ID of the first one it
 * cannot find. The root LinearLayout itself serves as colorLine, so getRoot and colorLine return
 * the same view. Callers get a binding with every field non-null or no binding at all.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class ColorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout colorContainer;

  /**
   * Same object as rootView: bind assigns the root here instead of looking up a child.
   */
  @NonNull
  public final LinearLayout colorLine;

  @NonNull
  public final LinearLayout colorRectangle;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView open;

  private ColorItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorContainer,
      @NonNull LinearLayout colorLine, @NonNull LinearLayout colorRectangle,
      @NonNull TextView name, @NonNull ImageView open) {
    this.rootView = rootView;
    this.colorContainer = colorContainer;
    this.colorLine = colorLine;
    this.colorRectangle = colorRectangle;
    this.name = name;
    this.open = open;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind needs; when
    // the flag is true the view is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its ID and breaks out of this block to the throw below, so checks
    // run in field order and only the first missing view is reported.
    missingId: {
      LinearLayout colorContainer = ViewBindings.findChildViewById(rootView, R.id.color_container);
      if (colorContainer == null) {
        id = R.id.color_container;
        break missingId;
      }

      // The root is cast here instead of searched for, so a root that is not a LinearLayout throws
      // ClassCastException at this line.
      LinearLayout colorLine = (LinearLayout) rootView;

      LinearLayout colorRectangle = ViewBindings.findChildViewById(rootView, R.id.color_rectangle);
      if (colorRectangle == null) {
        id = R.id.color_rectangle;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      ImageView open = ViewBindings.findChildViewById(rootView, R.id.open);
      if (open == null) {
        id = R.id.open;
        break missingId;
      }

      return new ColorItemBinding((LinearLayout) rootView, colorContainer, colorLine,
          colorRectangle, name, open);
    }
    // getResourceName returns the full package:type/entry name; for example, a missing R.id.name
    // is reported as the package name followed by :id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
