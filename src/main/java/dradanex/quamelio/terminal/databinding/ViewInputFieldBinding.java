/*
 * Gives typed access to the views of the view_input_field layout. Both inflate overloads create
 * the layout and pass its root to bind. bind finds six required children by id and also exposes
 * the root a second time as the root field. A missing child stops bind with an exception naming
 * its id, so a returned binding has no null fields.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dradanex.quamelio.terminal.R;

public final class ViewInputFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final ImageButton ibtnEndIcon;

  @NonNull
  public final ImageButton ibtnStartIcon;

  @NonNull
  public final MaterialCardView mcvContainer;

  /**
   * Same object as rootView; bind assigns it from the cast root instead of a lookup, so it can
   * never be missing.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind creates instances, after checking each looked-up view for null.
   */
  private ViewInputFieldBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etValue,
      @NonNull ImageButton ibtnEndIcon, @NonNull ImageButton ibtnStartIcon,
      @NonNull MaterialCardView mcvContainer, @NonNull ConstraintLayout root,
      @NonNull TextView tvFooter, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etValue = etValue;
    this.ibtnEndIcon = ibtnEndIcon;
    this.ibtnStartIcon = ibtnStartIcon;
    this.mcvContainer = mcvContainer;
    this.root = root;
    this.tvFooter = tvFooter;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so inflate returns the layout root for bind; a true flag
    // is applied by addView afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInputFieldBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Lookups follow a fixed order and id records each one before it runs, so with ibtnStartIcon
    // and tvTitle both missing the exception names ibtnStartIcon.
    missingId: {
      id = R.id.etValue;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.ibtnEndIcon;
      ImageButton ibtnEndIcon = ViewBindings.findChildViewById(rootView, id);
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

      // Throws ClassCastException if the view passed to bind is not a ConstraintLayout.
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

      return new ViewInputFieldBinding((ConstraintLayout) rootView, etValue, ibtnEndIcon,
          ibtnStartIcon, mcvContainer, root, tvFooter, tvTitle);
    }
    // Turns the numeric id that failed into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
