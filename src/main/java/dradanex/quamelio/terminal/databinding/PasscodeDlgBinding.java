/*
 * Turns the passcode_dlg layout into typed view references. inflate loads the layout without
 * attaching it, can add it to a parent, and passes the root to bind. bind looks up each child by
 * id in a fixed order and builds the object only once every required view is found. It stops at
 * the first required id that is absent and reports its resource name in a NullPointerException.
 * Every field is final and set once by the private constructor, so instances come only from
 * inflate or bind, and description is the one lookup allowed to come back null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class PasscodeDlgBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind fills it by casting the view it was given, so it is that same
   * object and not one of its children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TintableImageView delete;

  /**
   * May be null because bind looks it up without a presence check, so code using it must test for
   * null first.
   */
  @Nullable
  public final TextView description;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TintableImageView finger;

  /**
   * num0 and num1 are buttons while num2 to num9 are LinearLayout containers, so code handling the
   * num fields cannot treat all ten as one type.
   */
  @NonNull
  public final AppCompatButton num0;

  @NonNull
  public final AppCompatButton num1;

  @NonNull
  public final LinearLayout num2;

  @NonNull
  public final LinearLayout num3;

  @NonNull
  public final LinearLayout num4;

  @NonNull
  public final LinearLayout num5;

  @NonNull
  public final LinearLayout num6;

  @NonNull
  public final LinearLayout num7;

  @NonNull
  public final LinearLayout num8;

  @NonNull
  public final LinearLayout num9;

  /**
   * pin1 to pin6 are six separate CheckBox views, and bind requires all of them, so a layout with
   * fewer fails to bind.
   */
  @NonNull
  public final CheckBox pin1;

  @NonNull
  public final CheckBox pin2;

  @NonNull
  public final CheckBox pin3;

  @NonNull
  public final CheckBox pin4;

  @NonNull
  public final CheckBox pin5;

  @NonNull
  public final CheckBox pin6;

  @NonNull
  public final LinearLayout pinFrame;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvResetPass;

  /**
   * Only stores references; bind has already rejected nulls for every argument except description.
   */
  private PasscodeDlgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout background,
      @NonNull TintableImageView delete, @Nullable TextView description,
      @NonNull TextView errorMessage, @NonNull TintableImageView finger, @NonNull AppCompatButton num0,
      @NonNull AppCompatButton num1, @NonNull LinearLayout num2, @NonNull LinearLayout num3,
      @NonNull LinearLayout num4, @NonNull LinearLayout num5, @NonNull LinearLayout num6,
      @NonNull LinearLayout num7, @NonNull LinearLayout num8, @NonNull LinearLayout num9,
      @NonNull CheckBox pin1, @NonNull CheckBox pin2, @NonNull CheckBox pin3,
      @NonNull CheckBox pin4, @NonNull CheckBox pin5, @NonNull CheckBox pin6,
      @NonNull LinearLayout pinFrame, @NonNull TextView title, @NonNull TextView tvResetPass) {
    this.rootView = rootView;
    this.background = background;
    this.delete = delete;
    this.description = description;
    this.errorMessage = errorMessage;
    this.finger = finger;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.num6 = num6;
    this.num7 = num7;
    this.num8 = num8;
    this.num9 = num9;
    this.pin1 = pin1;
    this.pin2 = pin2;
    this.pin3 = pin3;
    this.pin4 = pin4;
    this.pin5 = pin5;
    this.pin6 = pin6;
    this.pinFrame = pinFrame;
    this.title = title;
    this.tvResetPass = tvResetPass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasscodeDlgBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and the caller must add
    // it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasscodeDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so parent only supplies layout params here. Inflating with
    // attach set to true would return parent instead of the layout root, and bind would then cast
    // the wrong view.
    View root = inflater.inflate(R.layout.passcode_dlg, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasscodeDlgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // id is set before each required lookup so that a break leaves it naming the view that was
      // not found.
      id = R.id.background;
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.delete;
      TintableImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // No id assignment and no break, so a missing description is not an error; id still holds
      // R.id.delete, which does no harm because no break follows.
      TextView description = ViewBindings.findChildViewById(rootView, R.id.description);

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.finger;
      TintableImageView finger = ViewBindings.findChildViewById(rootView, id);
      if (finger == null) {
        break missingId;
      }

      id = R.id.num0;
      AppCompatButton num0 = ViewBindings.findChildViewById(rootView, id);
      if (num0 == null) {
        break missingId;
      }

      id = R.id.num1;
      AppCompatButton num1 = ViewBindings.findChildViewById(rootView, id);
      if (num1 == null) {
        break missingId;
      }

      id = R.id.num2;
      LinearLayout num2 = ViewBindings.findChildViewById(rootView, id);
      if (num2 == null) {
        break missingId;
      }

      id = R.id.num3;
      LinearLayout num3 = ViewBindings.findChildViewById(rootView, id);
      if (num3 == null) {
        break missingId;
      }

      id = R.id.num4;
      LinearLayout num4 = ViewBindings.findChildViewById(rootView, id);
      if (num4 == null) {
        break missingId;
      }

      id = R.id.num5;
      LinearLayout num5 = ViewBindings.findChildViewById(rootView, id);
      if (num5 == null) {
        break missingId;
      }

      id = R.id.num6;
      LinearLayout num6 = ViewBindings.findChildViewById(rootView, id);
      if (num6 == null) {
        break missingId;
      }

      id = R.id.num7;
      LinearLayout num7 = ViewBindings.findChildViewById(rootView, id);
      if (num7 == null) {
        break missingId;
      }

      id = R.id.num8;
      LinearLayout num8 = ViewBindings.findChildViewById(rootView, id);
      if (num8 == null) {
        break missingId;
      }

      id = R.id.num9;
      LinearLayout num9 = ViewBindings.findChildViewById(rootView, id);
      if (num9 == null) {
        break missingId;
      }

      // If pin3 is absent, pin1 and pin2 pass and id is R.id.pin3 when the break fires, so the
      // exception names pin3; pin4 onward are never looked up.
      id = R.id.pin1;
      CheckBox pin1 = ViewBindings.findChildViewById(rootView, id);
      if (pin1 == null) {
        break missingId;
      }

      id = R.id.pin2;
      CheckBox pin2 = ViewBindings.findChildViewById(rootView, id);
      if (pin2 == null) {
        break missingId;
      }

      id = R.id.pin3;
      CheckBox pin3 = ViewBindings.findChildViewById(rootView, id);
      if (pin3 == null) {
        break missingId;
      }

      id = R.id.pin4;
      CheckBox pin4 = ViewBindings.findChildViewById(rootView, id);
      if (pin4 == null) {
        break missingId;
      }

      id = R.id.pin5;
      CheckBox pin5 = ViewBindings.findChildViewById(rootView, id);
      if (pin5 == null) {
        break missingId;
      }

      id = R.id.pin6;
      CheckBox pin6 = ViewBindings.findChildViewById(rootView, id);
      if (pin6 == null) {
        break missingId;
      }

      id = R.id.pinFrame;
      LinearLayout pinFrame = ViewBindings.findChildViewById(rootView, id);
      if (pinFrame == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvResetPass;
      TextView tvResetPass = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPass == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; this cast runs only after all lookups succeed, so a wrong
      // root type with every child present fails here with a ClassCastException.
      return new PasscodeDlgBinding((LinearLayout) rootView, background, delete, description,
          errorMessage, finger, num0, num1, num2, num3, num4, num5, num6, num7, num8, num9, pin1,
          pin2, pin3, pin4, pin5, pin6, pinFrame, title, tvResetPass);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
