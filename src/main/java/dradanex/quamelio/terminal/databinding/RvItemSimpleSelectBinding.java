/*
 * Wraps the rv_item_simple_select layout, a MaterialCardView root holding one TextView, and gives
 * typed access to both. Callers either use inflate, which builds the view tree and passes it to
 * bind, or call bind on a view they already have. bind resolves the text view and returns a new
 * holder, or throws with the name of the missing ID.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dradanex.quamelio.terminal.R;

public final class RvItemSimpleSelectBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView, because bind passes the one cast root for both parameters.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView textView;

  private RvItemSimpleSelectBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull TextView textView) {
    this.rootView = rootView;
    this.card = card;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemSimpleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemSimpleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params; attaching is done in
    // the next step, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_simple_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemSimpleSelectBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its ID for the error message.
    MaterialCardView card = (MaterialCardView) rootView;

    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new RvItemSimpleSelectBinding((MaterialCardView) rootView, card, textView);
    }
    // Reached only through the break, so id still holds R.id.textView, which getResourceName
    // renders in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
