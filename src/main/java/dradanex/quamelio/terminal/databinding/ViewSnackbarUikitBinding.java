/*
 * Binds the six required children of the view_snackbar_uikit layout to final fields on one object.
 * inflate creates the layout and forwards its root to bind. bind resolves every child by id in a
 * fixed order and then either builds the instance or throws, naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

/**
 * The root is a ConstraintLayout; getRoot returns it as that type, and bind casts to it.
 */
public final class ViewSnackbarUikitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btn;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView ivEndIcon;

  @NonNull
  public final ImageView ivStartIcon;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvMessage;

  private ViewSnackbarUikitBinding(@NonNull ConstraintLayout rootView, @NonNull UIKitButton btn,
      @NonNull MaterialCardView card, @NonNull ImageView ivEndIcon, @NonNull ImageView ivStartIcon,
      @NonNull RecyclerView recycler, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btn = btn;
    this.card = card;
    this.ivEndIcon = ivEndIcon;
    this.ivStartIcon = ivStartIcon;
    this.recycler = recycler;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSnackbarUikitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no parent-specific layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSnackbarUikitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the returned view is always this
    // layout's root; parent then only shapes its layout parameters.
    View root = inflater.inflate(R.layout.view_snackbar_uikit, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSnackbarUikitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so the break leaves it on the missing child. btn is
    // checked first, so a layout missing both btn and tvMessage reports btn.
    missingId: {
      id = R.id.btn;
      UIKitButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.ivEndIcon;
      ImageView ivEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.ivStartIcon;
      ImageView ivStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStartIcon == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast runs only after all six lookups pass. A root that is not a ConstraintLayout
      // therefore throws ClassCastException rather than the missing-view error.
      return new ViewSnackbarUikitBinding((ConstraintLayout) rootView, btn, card, ivEndIcon,
          ivStartIcon, recycler, tvMessage);
    }
    // getResourceName gives the readable package:type/entry form of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
