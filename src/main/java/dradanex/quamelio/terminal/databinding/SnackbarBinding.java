/*
 * Binds the views of the snackbar layout, whose root is a LinearLayout, to typed fields. inflate
 * builds the tree and passes it to bind. snackBar is the root itself, and the button and message
 * are required children whose absence makes bind throw.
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

public final class SnackbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout snackBar;

  @NonNull
  public final TextView snackButton;

  @NonNull
  public final TextView snackMessage;

  private SnackbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout snackBar,
      @NonNull TextView snackButton, @NonNull TextView snackMessage) {
    this.rootView = rootView;
    this.snackBar = snackBar;
    this.snackButton = snackButton;
    this.snackMessage = snackMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static SnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root and not parent.
    View root = inflater.inflate(R.layout.snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // before the ids are checked.
      LinearLayout snackBar = (LinearLayout) rootView;

      // snackButton is checked before snackMessage, so if both are absent the message names
      // snackButton.
      id = R.id.snackButton;
      TextView snackButton = ViewBindings.findChildViewById(rootView, id);
      if (snackButton == null) {
        break missingId;
      }

      id = R.id.snackMessage;
      TextView snackMessage = ViewBindings.findChildViewById(rootView, id);
      if (snackMessage == null) {
        break missingId;
      }

      return new SnackbarBinding((LinearLayout) rootView, snackBar, snackButton, snackMessage);
    }
    // Resolves the failed id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
