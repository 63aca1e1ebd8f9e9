/*
 * Binds the rv_item_pair layout, a LinearLayout root with two TextViews, param1 and param2, to
 * typed fields. inflate hands the built tree to bind, which finds both children by id and throws a
 * NullPointerException naming the first one missing.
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

public final class RvItemPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView param1;

  @NonNull
  public final TextView param2;

  /**
   * Refers to the same LinearLayout as rootView and getRoot, since bind fills both from one cast
   * of the root.
   */
  @NonNull
  public final LinearLayout root;

  private RvItemPairBinding(@NonNull LinearLayout rootView, @NonNull TextView param1,
      @NonNull TextView param2, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.param1 = param1;
    this.param2 = param2;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root its layout params; addView runs only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemPairBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to report that id.
    int id;
    missingId: {
      id = R.id.param1;
      TextView param1 = ViewBindings.findChildViewById(rootView, id);
      if (param1 == null) {
        break missingId;
      }

      id = R.id.param2;
      TextView param2 = ViewBindings.findChildViewById(rootView, id);
      if (param2 == null) {
        break missingId;
      }

      // This cast comes after both lookups, so a missing param1 or param2 is reported before a
      // wrong root type would be.
      LinearLayout root = (LinearLayout) rootView;

      return new RvItemPairBinding((LinearLayout) rootView, param1, param2, root);
    }
    // id still holds the lookup that broke out: R.id.param1 if the first search failed,
    // R.id.param2 if only the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
