/*
 * Binds the color_picker_frag layout: inflate creates the ConstraintLayout tree, and bind resolves
 * its views by ID into public fields. Eight views are required and are checked in field order, so
 * the first missing one aborts the bind with its resource name. currentTitle, guideline, newTitle
 * and textView2 are optional and stay null when absent. Code using the binding can rely on the
 * required fields but must null-check the four optional ones.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class ColorPickerFragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonOk;

  @NonNull
  public final EditText colorB;

  @NonNull
  public final TextView colorDefault;

  @NonNull
  public final EditText colorG;

  @NonNull
  public final LinearLayout colorPicker;

  @NonNull
  public final EditText colorR;

  @NonNull
  public final TextView colorSelected;

  /**
   * Optional: this field is null whenever the layout lacks this ID, and the same holds for
   * guideline, newTitle and textView2.
   */
  @Nullable
  public final TextView currentTitle;

  @Nullable
  public final Guideline guideline;

  @Nullable
  public final TextView newTitle;

  @NonNull
  public final TextView rgbTitle;

  @Nullable
  public final TextView textView2;

  private ColorPickerFragBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonOk, @NonNull EditText colorB, @NonNull TextView colorDefault,
      @NonNull EditText colorG, @NonNull LinearLayout colorPicker, @NonNull EditText colorR,
      @NonNull TextView colorSelected, @Nullable TextView currentTitle, @Nullable Guideline guideline,
      @Nullable TextView newTitle, @NonNull TextView rgbTitle, @Nullable TextView textView2) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.colorB = colorB;
    this.colorDefault = colorDefault;
    this.colorG = colorG;
    this.colorPicker = colorPicker;
    this.colorR = colorR;
    this.colorSelected = colorSelected;
    this.currentTitle = currentTitle;
    this.guideline = guideline;
    this.newTitle = newTitle;
    this.rgbTitle = rgbTitle;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that bind always receives the layout root; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.color_picker_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerFragBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup that returns null records its ID and leaves this block, skipping
    // construction and going straight to the exception.
    missingId: {
      AppCompatButton buttonOk = ViewBindings.findChildViewById(rootView, R.id.button_ok);
      if (buttonOk == null) {
        id = R.id.button_ok;
        break missingId;
      }

      EditText colorB = ViewBindings.findChildViewById(rootView, R.id.colorB);
      if (colorB == null) {
        id = R.id.colorB;
        break missingId;
      }

      TextView colorDefault = ViewBindings.findChildViewById(rootView, R.id.colorDefault);
      if (colorDefault == null) {
        id = R.id.colorDefault;
        break missingId;
      }

      EditText colorG = ViewBindings.findChildViewById(rootView, R.id.colorG);
      if (colorG == null) {
        id = R.id.colorG;
        break missingId;
      }

      // The ID color_picker also names a TintableImageView in ColorsSelectDlgBinding; here the
      // view must be a LinearLayout, or the assignment throws ClassCastException.
      LinearLayout colorPicker = ViewBindings.findChildViewById(rootView, R.id.color_picker);
      if (colorPicker == null) {
        id = R.id.color_picker;
        break missingId;
      }

      EditText colorR = ViewBindings.findChildViewById(rootView, R.id.colorR);
      if (colorR == null) {
        id = R.id.colorR;
        break missingId;
      }

      TextView colorSelected = ViewBindings.findChildViewById(rootView, R.id.colorSelected);
      if (colorSelected == null) {
        id = R.id.colorSelected;
        break missingId;
      }

      // The next three lookups have no null check, so a missing view does not stop the bind.
      TextView currentTitle = ViewBindings.findChildViewById(rootView, R.id.currentTitle);

      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      TextView newTitle = ViewBindings.findChildViewById(rootView, R.id.newTitle);

      // rgbTitle is the last required view, and its check comes after the optional ones because
      // lookups follow field order.
      TextView rgbTitle = ViewBindings.findChildViewById(rootView, R.id.rgbTitle);
      if (rgbTitle == null) {
        id = R.id.rgbTitle;
        break missingId;
      }

      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.textView2);

      // The root is cast to ConstraintLayout only after all lookups pass; any other root type
      // throws ClassCastException here.
      return new ColorPickerFragBinding((ConstraintLayout) rootView, buttonOk, colorB, colorDefault,
          colorG, colorPicker, colorR, colorSelected, currentTitle, guideline, newTitle, rgbTitle,
          textView2);
    }
    // Example: if buttonOk is present but colorB is absent, id holds R.id.colorB and the message
    // ends with its name in package:id/colorB form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
