/*
 * Binds the colors_select_dlg layout, a ConstraintLayout with two TintableImageViews, a
 * LinearLayout container and a title TextView. All four views are required: bind resolves them in
 * field order and, for the first one not found, throws with that ID's resource name. inflate
 * builds the tree and always passes it through bind, so every binding it returns has all fields
 * set.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class ColorsSelectDlgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TintableImageView closeCross;

  @NonNull
  public final TintableImageView colorPicker;

  @NonNull
  public final LinearLayout containerChartColor;

  @NonNull
  public final TextView title;

  private ColorsSelectDlgBinding(@NonNull ConstraintLayout rootView,
      @NonNull TintableImageView closeCross, @NonNull TintableImageView colorPicker,
      @NonNull LinearLayout containerChartColor, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeCross = closeCross;
    this.colorPicker = colorPicker;
    this.containerChartColor = containerChartColor;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorsSelectDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorsSelectDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left until after inflation so that bind receives the layout's own root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.colors_select_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorsSelectDlgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TintableImageView closeCross = ViewBindings.findChildViewById(rootView, R.id.close_cross);
      if (closeCross == null) {
        id = R.id.close_cross;
        break missingId;
      }

      // The ID color_picker names a LinearLayout in ColorPickerFragBinding; here the view must be
      // a TintableImageView, or the assignment throws ClassCastException.
      TintableImageView colorPicker = ViewBindings.findChildViewById(rootView, R.id.color_picker);
      if (colorPicker == null) {
        id = R.id.color_picker;
        break missingId;
      }

      LinearLayout containerChartColor = ViewBindings.findChildViewById(rootView,
          R.id.containerChartColor);
      if (containerChartColor == null) {
        id = R.id.containerChartColor;
        break missingId;
      }

      // Uses the platform ID android.R.id.title; unlike in ColorPickerDialogBinding, a missing
      // title fails the bind here.
      TextView title = ViewBindings.findChildViewById(rootView, android.R.id.title);
      if (title == null) {
        id = android.R.id.title;
        break missingId;
      }

      return new ColorsSelectDlgBinding((ConstraintLayout) rootView, closeCross, colorPicker,
          containerChartColor, title);
    }
    // Because title uses android.R.id.title, its missing-view message names the android package,
    // as android:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
