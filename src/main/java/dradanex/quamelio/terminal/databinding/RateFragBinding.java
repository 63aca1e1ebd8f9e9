/*
 * Binds the rate_frag layout, rooted at a ConstraintLayout, to three buttons, two text views and
 * five star images. inflate creates the tree and passes the root to bind. bind looks up the ten
 * children in a fixed order, throws on the first one that is absent, and otherwise builds the
 * binding through the private constructor. Every field is required, so a built instance never
 * holds a null view.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RateFragBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonLater;

  @NonNull
  public final AppCompatButton buttonNever;

  @NonNull
  public final AppCompatButton buttonRate;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView preMsg;

  /**
   * The stars are not held in an array; each of the five is its own field, star0 through star4, so
   * code that walks them must gather them itself.
   */
  @NonNull
  public final ImageView star0;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  private RateFragBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton buttonLater,
      @NonNull AppCompatButton buttonNever, @NonNull AppCompatButton buttonRate,
      @NonNull TextView message, @NonNull TextView preMsg, @NonNull ImageView star0,
      @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
      @NonNull ImageView star4) {
    this.rootView = rootView;
    this.buttonLater = buttonLater;
    this.buttonNever = buttonNever;
    this.buttonRate = buttonRate;
    this.message = message;
    this.preMsg = preMsg;
    this.star0 = star0;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is asked not to attach, so it returns the layout root itself, and attachment is
   * then done by addView. This means attachToParent true needs a non-null parent, while a parent
   * with false only supplies layout params.
   */
  @NonNull
  public static RateFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rate_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups decides which id is reported. If both pre_msg and star_2 are missing,
   * the search stops at pre_msg because it comes first, and only that name appears in the message.
   */
  @NonNull
  public static RateFragBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_later;
      AppCompatButton buttonLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.button_never;
      AppCompatButton buttonNever = ViewBindings.findChildViewById(rootView, id);
      if (buttonNever == null) {
        break missingId;
      }

      id = R.id.button_rate;
      AppCompatButton buttonRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonRate == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.pre_msg;
      TextView preMsg = ViewBindings.findChildViewById(rootView, id);
      if (preMsg == null) {
        break missingId;
      }

      id = R.id.star_0;
      ImageView star0 = ViewBindings.findChildViewById(rootView, id);
      if (star0 == null) {
        break missingId;
      }

      id = R.id.star_1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star_2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star_3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star_4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a ConstraintLayout fails
      // here with ClassCastException.
      return new RateFragBinding((ConstraintLayout) rootView, buttonLater, buttonNever, buttonRate,
          message, preMsg, star0, star1, star2, star3, star4);
    }
    // id still holds the value set just before the failed lookup, so this resolves to that view's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
