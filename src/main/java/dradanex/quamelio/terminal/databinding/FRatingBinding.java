/*
 * Binds the f_rating layout to typed references to two UIKitButtons, a CardView, an
 * AppCompatRatingBar and two text views under a ConstraintLayout root. The inflate overloads
 * inflate the layout and call bind. bind can also be used on a root inflated elsewhere. bind looks
 * up all six children by id in declaration order and throws NullPointerException naming the first
 * one missing, so a constructed instance never holds a null field.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class FRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnCancel;

  @NonNull
  public final UIKitButton btnRate;

  @NonNull
  public final CardView card;

  @NonNull
  public final AppCompatRatingBar rating;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvText;

  private FRatingBinding(@NonNull ConstraintLayout rootView, @NonNull UIKitButton btnCancel,
      @NonNull UIKitButton btnRate, @NonNull CardView card, @NonNull AppCompatRatingBar rating,
      @NonNull TextView tvRate, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRate = btnRate;
    this.card = card;
    this.rating = rating;
    this.tvRate = tvRate;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied so layout params can be derived from it, but attachRoot stays false
    // so the inflated view, not parent, is returned and bound. With attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.f_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FRatingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the missing view. For
    // example, if card is absent, btnCancel and btnRate pass, id becomes R.id.card, and rating,
    // tvRate and tvText are never looked up.
    missingId: {
      id = R.id.btnCancel;
      UIKitButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRate;
      UIKitButton btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.tvRate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FRatingBinding((ConstraintLayout) rootView, btnCancel, btnRate, card, rating,
          tvRate, tvText);
    }
    // The full resource name of id goes into the message, so a failed bind names the view instead
    // of its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
