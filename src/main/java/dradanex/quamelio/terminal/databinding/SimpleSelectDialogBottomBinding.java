/*
 * Binds the views of the simple_select_dialog_bottom layout, whose root is a ConstraintLayout, to
 * typed public fields. inflate builds the tree and passes it to bind. bind casts the root, then
 * checks each required child id in turn and throws naming the first one that is absent. All fields
 * are non-null once the constructor runs, and card is the root itself.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class SimpleSelectDialogBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind assigns the cast root rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout card;

  /**
   * Typed only as View, so callers need a cast for anything more specific than View methods.
   */
  @NonNull
  public final View frameBody;

  @NonNull
  public final LinearLayout frameHeader;

  @NonNull
  public final FrameLayout frameTitle;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private SimpleSelectDialogBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout card, @NonNull View frameBody, @NonNull LinearLayout frameHeader,
      @NonNull FrameLayout frameTitle, @NonNull ImageView ivIndicator,
      @NonNull RecyclerView recycler, @NonNull TextView tvHeader, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.card = card;
    this.frameBody = frameBody;
    this.frameHeader = frameHeader;
    this.frameTitle = frameTitle;
    this.ivIndicator = ivIndicator;
    this.recycler = recycler;
    this.tvHeader = tvHeader;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleSelectDialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static SimpleSelectDialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.simple_select_dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleSelectDialogBottomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A failed lookup breaks out with id naming that view. Checks run from frameBody to tvTitle,
    // so the first absent view in that order is reported.
    missingId: {
      // Cast before the lookups, so a root of another type throws ClassCastException instead of
      // the missing-view exception.
      ConstraintLayout card = (ConstraintLayout) rootView;

      id = R.id.frameBody;
      View frameBody = ViewBindings.findChildViewById(rootView, id);
      if (frameBody == null) {
        break missingId;
      }

      id = R.id.frameHeader;
      LinearLayout frameHeader = ViewBindings.findChildViewById(rootView, id);
      if (frameHeader == null) {
        break missingId;
      }

      id = R.id.frameTitle;
      FrameLayout frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SimpleSelectDialogBottomBinding((ConstraintLayout) rootView, card, frameBody,
          frameHeader, frameTitle, ivIndicator, recycler, tvHeader, tvTitle);
    }
    // Resolves the failed id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
