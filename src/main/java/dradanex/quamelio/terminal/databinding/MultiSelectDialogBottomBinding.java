/*
 * Binds the multi_select_dialog_bottom layout to eleven typed references: the root, nine children
 * found by id, and card. card is not searched for; it is the root itself. inflate builds the tree
 * and defers to bind, which validates the ids in a fixed order. bind returns a complete binding or
 * throws on the first id it cannot find.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class MultiSelectDialogBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnApply;

  /**
   * Always the same object as rootView, because bind fills both from the root cast to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout frameBody;

  @NonNull
  public final ConstraintLayout frameHeader;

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

  private MultiSelectDialogBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnApply, @NonNull ConstraintLayout card, @NonNull CheckBox checkBox,
      @NonNull LinearLayout frameBody, @NonNull ConstraintLayout frameHeader,
      @NonNull FrameLayout frameTitle, @NonNull ImageView ivIndicator,
      @NonNull RecyclerView recycler, @NonNull TextView tvHeader, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.card = card;
    this.checkBox = checkBox;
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
  public static MultiSelectDialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiSelectDialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout params come from parent here. Attachment happens below, and a true
    // attachToParent with a null parent fails inside addView.
    View root = inflater.inflate(R.layout.multi_select_dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiSelectDialogBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup writes id first, so a break out of this block reports the id that failed. card
    // is skipped because it needs no search and cannot be null.
    missingId: {
      id = R.id.btnApply;
      UIKitButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      // The root view serves as card instead of a child lookup. A root that is not a
      // ConstraintLayout throws ClassCastException here, after btnApply is found but before
      // checkBox is checked.
      ConstraintLayout card = (ConstraintLayout) rootView;

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.frameBody;
      LinearLayout frameBody = ViewBindings.findChildViewById(rootView, id);
      if (frameBody == null) {
        break missingId;
      }

      id = R.id.frameHeader;
      ConstraintLayout frameHeader = ViewBindings.findChildViewById(rootView, id);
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

      // card is passed twice, as the root and as the card field, so getRoot and card return one
      // view.
      return new MultiSelectDialogBottomBinding(card, btnApply, card, checkBox, frameBody,
          frameHeader, frameTitle, ivIndicator, recycler, tvHeader, tvTitle);
    }
    // Example: if btnApply, checkBox and frameBody exist but frameHeader does not, id stays at
    // R.id.frameHeader. The message then ends with its resource name, in the form
    // package:id/frameHeader. frameTitle and the ids after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
