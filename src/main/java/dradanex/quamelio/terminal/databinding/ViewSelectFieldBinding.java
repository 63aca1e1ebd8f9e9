/*
 * Gives typed access to the children of the view_select_field layout. Either inflate overload
 * builds the layout and passes its root to bind. bind looks up each required child by id, throws
 * on the first one absent, and hands the rest to the private constructor. After binding, the
 * object holds only final references and looks nothing up again.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dradanex.quamelio.terminal.R;

/**
 * Only bind can call the private constructor, so every field is non-null once an instance exists.
 */
public final class ViewSelectFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ibtnEndIcon;

  @NonNull
  public final ImageButton ibtnStartIcon;

  @NonNull
  public final MaterialCardView mcvContainer;

  /**
   * The same object as rootView, so this field and getRoot() return one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  private ViewSelectFieldBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ibtnEndIcon,
      @NonNull ImageButton ibtnStartIcon, @NonNull MaterialCardView mcvContainer,
      @NonNull ConstraintLayout root, @NonNull TextView tvFooter, @NonNull TextView tvTitle,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.ibtnEndIcon = ibtnEndIcon;
    this.ibtnStartIcon = ibtnStartIcon;
    this.mcvContainer = mcvContainer;
    this.root = root;
    this.tvFooter = tvFooter;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater builds no layout parameters for the root; the caller
    // supplies them when it adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is left to the next step so the
    // inflater returns the layout root, which bind needs, rather than the parent. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_select_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each search, so a break leaves it naming the view not found. This order
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.ibtnEndIcon;
      ImageView ibtnEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (ibtnEndIcon == null) {
        break missingId;
      }

      id = R.id.ibtnStartIcon;
      ImageButton ibtnStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (ibtnStartIcon == null) {
        break missingId;
      }

      id = R.id.mcvContainer;
      MaterialCardView mcvContainer = ViewBindings.findChildViewById(rootView, id);
      if (mcvContainer == null) {
        break missingId;
      }

      // Taken from rootView itself rather than searched for. A root that is not a ConstraintLayout
      // throws ClassCastException here, after the three lookups above have passed.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ViewSelectFieldBinding((ConstraintLayout) rootView, ibtnEndIcon, ibtnStartIcon,
          mcvContainer, root, tvFooter, tvTitle, tvValue);
    }
    // Turns the numeric id into its full resource name for the message; for example, a missing
    // tvValue is reported by the name of R.id.tvValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
