/*
 * Binds the color_picker_dialog layout, which has a LinearLayout root. Only containerColor is
 * required: bind throws with its resource name if it is absent. close and title are looked up but
 * stay null when missing. Callers must null-check those two fields before using them.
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

import quamelio.terminal.common.ui.TintableImageView;

public final class ColorPickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final TintableImageView close;

  @NonNull
  public final LinearLayout containerColor;

  @Nullable
  public final TextView title;

  private ColorPickerDialogBinding(@NonNull LinearLayout rootView,
      @Nullable TintableImageView close, @NonNull LinearLayout containerColor,
      @Nullable TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.containerColor = containerColor;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No null check follows: a missing close view leaves the field null instead of failing the
      // bind.
      TintableImageView close = ViewBindings.findChildViewById(rootView, R.id.close);

      LinearLayout containerColor = ViewBindings.findChildViewById(rootView, R.id.containerColor);
      if (containerColor == null) {
        id = R.id.containerColor;
        break missingId;
      }

      // Looked up by the platform ID android.R.id.title rather than an app ID; like close, it may
      // be null.
      TextView title = ViewBindings.findChildViewById(rootView, android.R.id.title);

      return new ColorPickerDialogBinding((LinearLayout) rootView, close, containerColor, title);
    }
    // Reached only when containerColor is missing, because it is the one required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
