/*
 * Binds the numeric_keyboard_img_item layout, whose RelativeLayout root holds a single required
 * TintableImageView with ID num_key. Both inflate overloads end in bind, which either returns a
 * binding holding both views or throws NullPointerException naming num_key.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class NumericKeyboardImgItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Uses the same num_key ID as the text key item, but here the view must be a TintableImageView,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TintableImageView numKey;

  private NumericKeyboardImgItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TintableImageView numKey) {
    this.rootView = rootView;
    this.numKey = numKey;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericKeyboardImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericKeyboardImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.numeric_keyboard_img_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericKeyboardImgItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.num_key;
      TintableImageView numKey = ViewBindings.findChildViewById(rootView, id);
      if (numKey == null) {
        break missingId;
      }

      // The cast requires the root of the bound view to be a RelativeLayout.
      return new NumericKeyboardImgItemBinding((RelativeLayout) rootView, numKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
