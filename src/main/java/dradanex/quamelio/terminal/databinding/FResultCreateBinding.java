/*
 * Binds the f_result_create layout to three UIKitButtons, a CardView, a RecyclerView and three
 * text views. Unlike the other bindings here, its root is a ScrollView. The inflate overloads
 * inflate the layout and end in bind. bind checks all eight children by id in declaration order
 * and throws NullPointerException naming the first missing one, so an instance holds no null
 * field.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class FResultCreateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final UIKitButton btnCopy;

  @NonNull
  public final UIKitButton btnNext;

  @NonNull
  public final UIKitButton btnShare;

  @NonNull
  public final CardView headCard;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvLine1;

  @NonNull
  public final TextView tvLine2;

  @NonNull
  public final TextView tvLink;

  private FResultCreateBinding(@NonNull ScrollView rootView, @NonNull UIKitButton btnCopy,
      @NonNull UIKitButton btnNext, @NonNull UIKitButton btnShare, @NonNull CardView headCard,
      @NonNull RecyclerView recycler, @NonNull TextView tvLine1, @NonNull TextView tvLine2,
      @NonNull TextView tvLink) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnNext = btnNext;
    this.btnShare = btnShare;
    this.headCard = headCard;
    this.recycler = recycler;
    this.tvLine1 = tvLine1;
    this.tvLine2 = tvLine2;
    this.tvLink = tvLink;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FResultCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FResultCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params, but attachRoot is false so the ScrollView itself comes back
    // for bind. When attachToParent is true, parent must be non-null because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.f_result_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FResultCreateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Each required lookup first sets id, so a break leaves id on the failing view. For example,
    // if recycler is absent, the four views before it pass, id becomes R.id.recycler, and tvLine1,
    // tvLine2 and tvLink are skipped.
    missingId: {
      id = R.id.btnCopy;
      UIKitButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnNext;
      UIKitButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnShare;
      UIKitButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.headCard;
      CardView headCard = ViewBindings.findChildViewById(rootView, id);
      if (headCard == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvLine1;
      TextView tvLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine1 == null) {
        break missingId;
      }

      id = R.id.tvLine2;
      TextView tvLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine2 == null) {
        break missingId;
      }

      id = R.id.tvLink;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast requires a ScrollView root; a
      // layout whose root is another type throws ClassCastException here.
      return new FResultCreateBinding((ScrollView) rootView, btnCopy, btnNext, btnShare, headCard,
          recycler, tvLine1, tvLine2, tvLink);
    }
    // Turns the numeric id into its full resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
