/*
 * Holds typed views of the total_item_title layout: a LinearLayout root with name, symbol image
 * and value children. inflate builds the tree and passes it to bind. bind takes the root itself as
 * colorLine, then resolves the three children in order, throwing on the first one it cannot find.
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

public final class TotalItemTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child view: bind assigns the root itself, so colorLine and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout colorLine;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView symbolImage;

  @NonNull
  public final TextView value;

  private TotalItemTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorLine,
      @NonNull TextView name, @NonNull ImageView symbolImage, @NonNull TextView value) {
    this.rootView = rootView;
    this.colorLine = colorLine;
    this.name = name;
    this.symbolImage = symbolImage;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; the addView below does, only when asked and only
    // with a non-null parent.
    View root = inflater.inflate(R.layout.total_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalItemTitleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when children are also missing.
      LinearLayout colorLine = (LinearLayout) rootView;

      // Lookups stop at the first absent id; for example, with symbol_image missing, value is
      // never searched for and the message names symbol_image.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.symbol_image;
      ImageView symbolImage = ViewBindings.findChildViewById(rootView, id);
      if (symbolImage == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The second cast yields the same object already held in colorLine.
      return new TotalItemTitleBinding((LinearLayout) rootView, colorLine, name, symbolImage,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
