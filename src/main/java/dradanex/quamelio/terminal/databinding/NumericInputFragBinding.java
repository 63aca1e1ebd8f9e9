/*
 * Wraps the views of the numeric_input_frag layout in typed fields, so callers can reach each
 * child without doing their own lookups. Callers either build the layout through one of the two
 * inflate methods, both of which end in bind, or pass an already inflated root to bind directly.
 * bind looks up the children one by one and calls the private constructor once at the end. It
 * stops with an exception at the first required view it cannot find. Three children (cont, input,
 * titleLayout) are optional and may be null, and rootLayout is the root itself rather than a
 * looked-up child.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageButton;
import quamelio.terminal.common.ui.TintableImageView;

/**
 * Every field is final and set once in the constructor, so a binding keeps the view references
 * found at bind time; views added to or replaced in the tree later are not reflected here.
 */
public final class NumericInputFragBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. bind casts it to LinearLayout, so binding a root of
   * any other type throws ClassCastException before any field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonCancel;

  /**
   * buttonDown and buttonUp are distinct from downButton and upButton further down; each of the
   * four has its own ID and all four are required.
   */
  @NonNull
  public final TintableImageButton buttonDown;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final AppCompatButton buttonOk;

  @NonNull
  public final TintableImageButton buttonUp;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final TintableImageView close;

  /**
   * May be null: bind looks up R.id.cont without the missing-view check, so a layout that lacks it
   * still binds successfully.
   */
  @Nullable
  public final LinearLayout cont;

  /**
   * digit0 through digit11 are twelve required EditText children, each with its own ID.
   */
  @NonNull
  public final EditText digit0;

  @NonNull
  public final EditText digit1;

  @NonNull
  public final EditText digit10;

  @NonNull
  public final EditText digit11;

  @NonNull
  public final EditText digit2;

  @NonNull
  public final EditText digit3;

  @NonNull
  public final EditText digit4;

  @NonNull
  public final EditText digit5;

  @NonNull
  public final EditText digit6;

  @NonNull
  public final EditText digit7;

  @NonNull
  public final EditText digit8;

  @NonNull
  public final EditText digit9;

  /**
   * Typed only as View, yet still required; bind fails if R.id.digit_background is not found.
   */
  @NonNull
  public final View digitBackground;

  @NonNull
  public final TintableImageButton downButton;

  /**
   * Nullable like cont; bind fills it from the ID R.id.input_ and passes null through when nothing
   * is found.
   */
  @Nullable
  public final RelativeLayout input;

  @NonNull
  public final GridView keyset;

  /**
   * lineLabel0 to lineLabel6 and lineValue0 to lineValue6 are fourteen required TextViews, seven
   * of each kind.
   */
  @NonNull
  public final TextView lineLabel0;

  @NonNull
  public final TextView lineLabel1;

  @NonNull
  public final TextView lineLabel2;

  @NonNull
  public final TextView lineLabel3;

  @NonNull
  public final TextView lineLabel4;

  @NonNull
  public final TextView lineLabel5;

  @NonNull
  public final TextView lineLabel6;

  @NonNull
  public final TextView lineValue0;

  @NonNull
  public final TextView lineValue1;

  @NonNull
  public final TextView lineValue2;

  @NonNull
  public final TextView lineValue3;

  @NonNull
  public final TextView lineValue4;

  @NonNull
  public final TextView lineValue5;

  @NonNull
  public final TextView lineValue6;

  @NonNull
  public final RelativeLayout middleControlSet;

  @NonNull
  public final RelativeLayout relativeDigits;

  /**
   * The same object as rootView. bind fills it by casting the root instead of looking up an ID, so
   * it can never be reported as missing.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Optional; null when R.id.title_layout is not found under the root.
   */
  @Nullable
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleNum;

  @NonNull
  public final TintableImageButton upButton;

  private NumericInputFragBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonCancel, @NonNull TintableImageButton buttonDown,
      @NonNull LinearLayout buttonLayout, @NonNull AppCompatButton buttonOk,
      @NonNull TintableImageButton buttonUp, @NonNull LinearLayout buttonsContainer,
      @NonNull TintableImageView close, @Nullable LinearLayout cont, @NonNull EditText digit0,
      @NonNull EditText digit1, @NonNull EditText digit10, @NonNull EditText digit11,
      @NonNull EditText digit2, @NonNull EditText digit3, @NonNull EditText digit4,
      @NonNull EditText digit5, @NonNull EditText digit6, @NonNull EditText digit7,
      @NonNull EditText digit8, @NonNull EditText digit9, @NonNull View digitBackground,
      @NonNull TintableImageButton downButton, @Nullable RelativeLayout input,
      @NonNull GridView keyset, @NonNull TextView lineLabel0, @NonNull TextView lineLabel1,
      @NonNull TextView lineLabel2, @NonNull TextView lineLabel3, @NonNull TextView lineLabel4,
      @NonNull TextView lineLabel5, @NonNull TextView lineLabel6, @NonNull TextView lineValue0,
      @NonNull TextView lineValue1, @NonNull TextView lineValue2, @NonNull TextView lineValue3,
      @NonNull TextView lineValue4, @NonNull TextView lineValue5, @NonNull TextView lineValue6,
      @NonNull RelativeLayout middleControlSet, @NonNull RelativeLayout relativeDigits,
      @NonNull LinearLayout rootLayout, @Nullable RelativeLayout titleLayout,
      @NonNull TextView titleNum, @NonNull TintableImageButton upButton) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDown = buttonDown;
    this.buttonLayout = buttonLayout;
    this.buttonOk = buttonOk;
    this.buttonUp = buttonUp;
    this.buttonsContainer = buttonsContainer;
    this.close = close;
    this.cont = cont;
    this.digit0 = digit0;
    this.digit1 = digit1;
    this.digit10 = digit10;
    this.digit11 = digit11;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.digit7 = digit7;
    this.digit8 = digit8;
    this.digit9 = digit9;
    this.digitBackground = digitBackground;
    this.downButton = downButton;
    this.input = input;
    this.keyset = keyset;
    this.lineLabel0 = lineLabel0;
    this.lineLabel1 = lineLabel1;
    this.lineLabel2 = lineLabel2;
    this.lineLabel3 = lineLabel3;
    this.lineLabel4 = lineLabel4;
    this.lineLabel5 = lineLabel5;
    this.lineLabel6 = lineLabel6;
    this.lineValue0 = lineValue0;
    this.lineValue1 = lineValue1;
    this.lineValue2 = lineValue2;
    this.lineValue3 = lineValue3;
    this.lineValue4 = lineValue4;
    this.lineValue5 = lineValue5;
    this.lineValue6 = lineValue6;
    this.middleControlSet = middleControlSet;
    this.relativeDigits = relativeDigits;
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
    this.titleNum = titleNum;
    this.upButton = upButton;
  }

  /**
   * Returns the LinearLayout handed to the constructor; callers attach this view or set it as
   * content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericInputFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericInputFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params from parent
    // while still returning the layout's own root. bind needs that root, not the parent.
    View root = inflater.inflate(R.layout.numeric_input_frag, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericInputFragBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so that after a break it names exactly
    // the view that was not found.
    int id;
    // A required lookup that returns null breaks out of this labeled block; the only other exit is
    // the return at its end. Checks run in source order. If both button_ok and keyset are absent,
    // id still equals R.id.button_ok when the block exits, and the error names button_ok.
    missingId: {
      // findChildViewById searches below rootView and returns null when no view has this ID. If a
      // view of another class has the ID, the assignment to the typed local throws
      // ClassCastException instead.
      id = R.id.button_cancel;
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_down;
      TintableImageButton buttonDown = ViewBindings.findChildViewById(rootView, id);
      if (buttonDown == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_ok;
      AppCompatButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_up;
      TintableImageButton buttonUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonUp == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.close;
      TintableImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Optional lookup: id is not updated and there is no null check, so a null result goes
      // straight to the constructor.
      LinearLayout cont = ViewBindings.findChildViewById(rootView, R.id.cont);

      id = R.id.digit0;
      EditText digit0 = ViewBindings.findChildViewById(rootView, id);
      if (digit0 == null) {
        break missingId;
      }

      id = R.id.digit1;
      EditText digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      // digit10 and digit11 are checked right after digit1 and ahead of digit2. If both digit10
      // and digit2 are missing, the message names digit10.
      id = R.id.digit10;
      EditText digit10 = ViewBindings.findChildViewById(rootView, id);
      if (digit10 == null) {
        break missingId;
      }

      id = R.id.digit11;
      EditText digit11 = ViewBindings.findChildViewById(rootView, id);
      if (digit11 == null) {
        break missingId;
      }

      id = R.id.digit2;
      EditText digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      EditText digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      EditText digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit5;
      EditText digit5 = ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit6;
      EditText digit6 = ViewBindings.findChildViewById(rootView, id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.digit7;
      EditText digit7 = ViewBindings.findChildViewById(rootView, id);
      if (digit7 == null) {
        break missingId;
      }

      id = R.id.digit8;
      EditText digit8 = ViewBindings.findChildViewById(rootView, id);
      if (digit8 == null) {
        break missingId;
      }

      id = R.id.digit9;
      EditText digit9 = ViewBindings.findChildViewById(rootView, id);
      if (digit9 == null) {
        break missingId;
      }

      id = R.id.digit_background;
      View digitBackground = ViewBindings.findChildViewById(rootView, id);
      if (digitBackground == null) {
        break missingId;
      }

      id = R.id.downButton;
      TintableImageButton downButton = ViewBindings.findChildViewById(rootView, id);
      if (downButton == null) {
        break missingId;
      }

      // Optional like cont; a null result is kept as is.
      RelativeLayout input = ViewBindings.findChildViewById(rootView, R.id.input_);

      id = R.id.keyset;
      GridView keyset = ViewBindings.findChildViewById(rootView, id);
      if (keyset == null) {
        break missingId;
      }

      id = R.id.lineLabel0;
      TextView lineLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (lineLabel0 == null) {
        break missingId;
      }

      id = R.id.lineLabel1;
      TextView lineLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (lineLabel1 == null) {
        break missingId;
      }

      id = R.id.lineLabel2;
      TextView lineLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (lineLabel2 == null) {
        break missingId;
      }

      id = R.id.lineLabel3;
      TextView lineLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (lineLabel3 == null) {
        break missingId;
      }

      id = R.id.lineLabel4;
      TextView lineLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (lineLabel4 == null) {
        break missingId;
      }

      id = R.id.lineLabel5;
      TextView lineLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (lineLabel5 == null) {
        break missingId;
      }

      id = R.id.lineLabel6;
      TextView lineLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (lineLabel6 == null) {
        break missingId;
      }

      id = R.id.lineValue0;
      TextView lineValue0 = ViewBindings.findChildViewById(rootView, id);
      if (lineValue0 == null) {
        break missingId;
      }

      id = R.id.lineValue1;
      TextView lineValue1 = ViewBindings.findChildViewById(rootView, id);
      if (lineValue1 == null) {
        break missingId;
      }

      id = R.id.lineValue2;
      TextView lineValue2 = ViewBindings.findChildViewById(rootView, id);
      if (lineValue2 == null) {
        break missingId;
      }

      id = R.id.lineValue3;
      TextView lineValue3 = ViewBindings.findChildViewById(rootView, id);
      if (lineValue3 == null) {
        break missingId;
      }

      id = R.id.lineValue4;
      TextView lineValue4 = ViewBindings.findChildViewById(rootView, id);
      if (lineValue4 == null) {
        break missingId;
      }

      id = R.id.lineValue5;
      TextView lineValue5 = ViewBindings.findChildViewById(rootView, id);
      if (lineValue5 == null) {
        break missingId;
      }

      id = R.id.lineValue6;
      TextView lineValue6 = ViewBindings.findChildViewById(rootView, id);
      if (lineValue6 == null) {
        break missingId;
      }

      id = R.id.middle_control_set;
      RelativeLayout middleControlSet = ViewBindings.findChildViewById(rootView, id);
      if (middleControlSet == null) {
        break missingId;
      }

      id = R.id.relative_digits;
      RelativeLayout relativeDigits = ViewBindings.findChildViewById(rootView, id);
      if (relativeDigits == null) {
        break missingId;
      }

      // Reuses the root rather than looking it up, so it is the same LinearLayout as rootView.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Optional; a null result passes through unchecked.
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, R.id.title_layout);

      id = R.id.titleNum;
      TextView titleNum = ViewBindings.findChildViewById(rootView, id);
      if (titleNum == null) {
        break missingId;
      }

      id = R.id.upButton;
      TintableImageButton upButton = ViewBindings.findChildViewById(rootView, id);
      if (upButton == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. rootView is cast again for the private
      // root field, so getRoot() and rootLayout return the same object.
      return new NumericInputFragBinding((LinearLayout) rootView, buttonCancel, buttonDown,
          buttonLayout, buttonOk, buttonUp, buttonsContainer, close, cont, digit0, digit1, digit10,
          digit11, digit2, digit3, digit4, digit5, digit6, digit7, digit8, digit9, digitBackground,
          downButton, input, keyset, lineLabel0, lineLabel1, lineLabel2, lineLabel3, lineLabel4,
          lineLabel5, lineLabel6, lineValue0, lineValue1, lineValue2, lineValue3, lineValue4,
          lineValue5, lineValue6, middleControlSet, relativeDigits, rootLayout, titleLayout,
          titleNum, upButton);
    }
    // Turns the failing int ID into its full resource name (package:id/entry), so the message
    // states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never get a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
