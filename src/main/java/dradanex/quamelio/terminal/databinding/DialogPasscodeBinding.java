/*
 * Inflates the dialog_passcode layout and binds its views. inflate always inflates unattached and
 * then hands the root to bind. bind looks up 16 required children by id in a fixed order and stops
 * at the first one it cannot find, reporting that id's resource name. Only a complete lookup
 * builds the holder, whose final fields are then all set.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Holds the views of dialog_passcode: the digit keys, delete and fingerprint keys, the row of
 * passcode boxes that the controller fills at run time, and the description and error texts.
 */
public final class DialogPasscodeBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnResetPasscode;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView finger;

  @NonNull
  public final AppCompatButton num0;

  @NonNull
  public final AppCompatButton num1;

  @NonNull
  public final AppCompatButton num2;

  @NonNull
  public final AppCompatButton num3;

  @NonNull
  public final AppCompatButton num4;

  @NonNull
  public final AppCompatButton num5;

  @NonNull
  public final AppCompatButton num6;

  @NonNull
  public final AppCompatButton num7;

  @NonNull
  public final AppCompatButton num8;

  @NonNull
  public final AppCompatButton num9;

  @NonNull
  public final LinearLayout pinFrame;

  /**
   * The constructor is private, so instances come only from bind, after every child view was
   * found.
   */
  private DialogPasscodeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnResetPasscode, @NonNull ImageView delete,
      @NonNull TextView description, @NonNull TextView errorMessage, @NonNull ImageView finger,
      @NonNull AppCompatButton num0, @NonNull AppCompatButton num1, @NonNull AppCompatButton num2,
      @NonNull AppCompatButton num3, @NonNull AppCompatButton num4, @NonNull AppCompatButton num5,
      @NonNull AppCompatButton num6, @NonNull AppCompatButton num7, @NonNull AppCompatButton num8,
      @NonNull AppCompatButton num9, @NonNull LinearLayout pinFrame) {
    this.rootView = rootView;
    this.btnResetPasscode = btnResetPasscode;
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
    this.pinFrame = pinFrame;
  }

  /**
   * This returns the same root that was bound, not a copy or the parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is not attached, and the caller has to add it to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // the view bind needs. The root is then added to the parent by hand. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasscodeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Setting id before each lookup makes it hold the id that failed. The order of these checks
      // decides which id is reported when several views are missing.
      id = R.id.btnResetPasscode;
      // findChildViewById returns null when no view under the root has this id.
      AppCompatButton btnResetPasscode = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPasscode == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The layout id error_message is bound to the field errorMessage.
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.finger;
      ImageView finger = ViewBindings.findChildViewById(rootView, id);
      if (finger == null) {
        break missingId;
      }

      // The ten digit keys are checked from num0 to num9. If both num3 and pinFrame are missing,
      // the error names num3.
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
      AppCompatButton num2 = ViewBindings.findChildViewById(rootView, id);
      if (num2 == null) {
        break missingId;
      }

      id = R.id.num3;
      AppCompatButton num3 = ViewBindings.findChildViewById(rootView, id);
      if (num3 == null) {
        break missingId;
      }

      id = R.id.num4;
      AppCompatButton num4 = ViewBindings.findChildViewById(rootView, id);
      if (num4 == null) {
        break missingId;
      }

      id = R.id.num5;
      AppCompatButton num5 = ViewBindings.findChildViewById(rootView, id);
      if (num5 == null) {
        break missingId;
      }

      id = R.id.num6;
      AppCompatButton num6 = ViewBindings.findChildViewById(rootView, id);
      if (num6 == null) {
        break missingId;
      }

      id = R.id.num7;
      AppCompatButton num7 = ViewBindings.findChildViewById(rootView, id);
      if (num7 == null) {
        break missingId;
      }

      id = R.id.num8;
      AppCompatButton num8 = ViewBindings.findChildViewById(rootView, id);
      if (num8 == null) {
        break missingId;
      }

      id = R.id.num9;
      AppCompatButton num9 = ViewBindings.findChildViewById(rootView, id);
      if (num9 == null) {
        break missingId;
      }

      // pinFrame is checked last. It is bound only as a container, and none of its children are
      // looked up.
      id = R.id.pinFrame;
      LinearLayout pinFrame = ViewBindings.findChildViewById(rootView, id);
      if (pinFrame == null) {
        break missingId;
      }

      // This is reached only when all 16 children were found. A root that is not a LinearLayout
      // makes the cast throw ClassCastException.
      return new DialogPasscodeBinding((LinearLayout) rootView, btnResetPasscode, delete,
          description, errorMessage, finger, num0, num1, num2, num3, num4, num5, num6, num7, num8,
          num9, pinFrame);
    }
    // The id is turned into its full resource name of the form package:id/entry, so the message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying a fixed prefix plus that
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
