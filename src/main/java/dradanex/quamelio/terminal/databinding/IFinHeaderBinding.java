/*
 * Binds R.layout.i_fin_header, whose ConstraintLayout root holds an image view called switcher and
 * a text view, and gives callers typed access to both. inflate creates the views and hands them to
 * bind, which resolves both children by ID and reports the first missing one by its resource name.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class IFinHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView switcher;

  @NonNull
  public final TextView text;

  private IFinHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView switcher,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.switcher = switcher;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IFinHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IFinHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached only by the addView call
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.i_fin_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IFinHeaderBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress so the exception after the block can name it. If switcher is
    // found but text is not, id ends as R.id.text.
    int id;
    missingId: {
      id = R.id.switcher;
      ImageView switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a ConstraintLayout, or a ClassCastException
      // is thrown instead of the missing-view error.
      return new IFinHeaderBinding((ConstraintLayout) rootView, switcher, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
