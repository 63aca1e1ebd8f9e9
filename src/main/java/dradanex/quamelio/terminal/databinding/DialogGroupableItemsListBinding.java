/*
 * Binds the views of the dialog_groupable_items_list layout under a ConstraintLayout root: a close
 * button and close image, a list container, an empty-list message, a RecyclerView and a title.
 * inflate builds the tree and calls bind, which checks all six IDs in order and throws on the
 * first absent one. Each returned instance therefore has every field set. Which of the recycler or
 * the empty-list message is shown is not decided here; the binding only holds references.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class DialogGroupableItemsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final TintableImageView imgClose;

  @NonNull
  public final LinearLayout listContainer;

  /**
   * Declared as AppCompatTextView, so the view found under msg_empty_list must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView msgEmptyList;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  private DialogGroupableItemsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnClose, @NonNull TintableImageView imgClose,
      @NonNull LinearLayout listContainer, @NonNull AppCompatTextView msgEmptyList,
      @NonNull RecyclerView recycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgClose = imgClose;
    this.listContainer = listContainer;
    this.msgEmptyList = msgEmptyList;
    this.recycler = recycler;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupableItemsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupableItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; with attachToParent true the root is added by
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_groupable_items_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupableItemsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup; if btn_close is absent, bind throws at once and no later ID is checked.
      id = R.id.btn_close;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.img_close;
      TintableImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.msg_empty_list;
      AppCompatTextView msgEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (msgEmptyList == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogGroupableItemsListBinding((ConstraintLayout) rootView, btnClose, imgClose,
          listContainer, msgEmptyList, recycler, title);
    }
    // id is still the ID that broke the block, for example R.id.recycler when the close views,
    // list container and empty message exist but the recycler does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
