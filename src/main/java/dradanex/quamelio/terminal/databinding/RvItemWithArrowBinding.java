/*
 * Binds the rv_item_with_arrow row, a CardView root holding an ImageView and a TextView, and also
 * exposes the root through the public root field. inflate builds the row and passes it to bind,
 * which resolves the child views by ID, casts the root and returns the holder, or throws a
 * NullPointerException naming the first missing ID.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemWithArrowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivArrow;

  /**
   * The same object as rootView and getRoot, because bind passes the one cast root to both
   * parameters.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView tvText;

  private RvItemWithArrowBinding(@NonNull CardView rootView, @NonNull ImageView ivArrow,
      @NonNull CardView root, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.root = root;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemWithArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemWithArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the addView below attaches the view and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_with_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemWithArrowBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The root is cast only after ivArrow is found, so a missing ivArrow is reported before a
      // root of the wrong type raises ClassCastException.
      CardView root = (CardView) rootView;

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new RvItemWithArrowBinding((CardView) rootView, ivArrow, root, tvText);
    }
    // Reached only through a break; for example, if ivArrow is found but tvText is not, id is
    // R.id.tvText here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
