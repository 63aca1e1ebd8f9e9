/*
 * Binds the d_custom_formatter layout, rooted at a LinearLayout, to typed fields for thirteen
 * children. These are year, month and hour labels, each with an ImageView, separator and sequence
 * spinners, an example text, a centre guideline, done and cancel buttons, and a buttonsLayout
 * container. inflate builds the view tree and passes its root to bind. bind resolves each child by
 * id in declaration order and either returns a fully populated binding or throws a
 * NullPointerException naming the first id it could not find. No listeners, adapters or data are
 * set on the views here.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class DCustomFormatterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final AppCompatButton cancelButton;

  /**
   * A Guideline is a ConstraintLayout helper that draws nothing, yet bind still treats it as a
   * required lookup.
   */
  @NonNull
  public final Guideline center;

  @NonNull
  public final AppCompatButton doneButton;

  @NonNull
  public final TextView exampleText;

  @NonNull
  public final TextView hourLabel;

  /**
   * Despite the name this is an ImageView, which has no checked state of its own; the binding
   * exposes only the view.
   */
  @NonNull
  public final ImageView hourSwitch;

  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final ImageView monthSwitch;

  /**
   * Both spinners are handed out without adapters, since nothing in this class fills them.
   */
  @NonNull
  public final AppCompatSpinner separatorSpinner;

  @NonNull
  public final AppCompatSpinner sequenceSpinner;

  @NonNull
  public final TextView yearLabel;

  @NonNull
  public final ImageView yearSwitch;

  /**
   * Private; bind is the only caller and passes each view only after its null check.
   */
  private DCustomFormatterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull AppCompatButton cancelButton,
      @NonNull Guideline center, @NonNull AppCompatButton doneButton,
      @NonNull TextView exampleText, @NonNull TextView hourLabel, @NonNull ImageView hourSwitch,
      @NonNull TextView monthLabel, @NonNull ImageView monthSwitch,
      @NonNull AppCompatSpinner separatorSpinner, @NonNull AppCompatSpinner sequenceSpinner,
      @NonNull TextView yearLabel, @NonNull ImageView yearSwitch) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.center = center;
    this.doneButton = doneButton;
    this.exampleText = exampleText;
    this.hourLabel = hourLabel;
    this.hourSwitch = hourSwitch;
    this.monthLabel = monthLabel;
    this.monthSwitch = monthSwitch;
    this.separatorSpinner = separatorSpinner;
    this.sequenceSpinner = sequenceSpinner;
    this.yearLabel = yearLabel;
    this.yearSwitch = yearSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DCustomFormatterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not turned into
    // LayoutParams, so the caller must supply them when adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DCustomFormatterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root rather than parent. The
    // addView call below does the attaching and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.d_custom_formatter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DCustomFormatterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets each failed check jump past the constructor call straight to the
    // error path, keeping id at the failing entry.
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Example: if the layout lacks center, buttonsLayout and cancelButton pass and id becomes
      // R.id.center. The lookup then returns null, the thrown message ends with :id/center, and
      // the remaining ten lookups never run.
      id = R.id.center;
      Guideline center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.doneButton;
      AppCompatButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.exampleText;
      TextView exampleText = ViewBindings.findChildViewById(rootView, id);
      if (exampleText == null) {
        break missingId;
      }

      id = R.id.hourLabel;
      TextView hourLabel = ViewBindings.findChildViewById(rootView, id);
      if (hourLabel == null) {
        break missingId;
      }

      id = R.id.hourSwitch;
      ImageView hourSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hourSwitch == null) {
        break missingId;
      }

      id = R.id.monthLabel;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = R.id.monthSwitch;
      ImageView monthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (monthSwitch == null) {
        break missingId;
      }

      id = R.id.separatorSpinner;
      AppCompatSpinner separatorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (separatorSpinner == null) {
        break missingId;
      }

      id = R.id.sequenceSpinner;
      AppCompatSpinner sequenceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sequenceSpinner == null) {
        break missingId;
      }

      id = R.id.yearLabel;
      TextView yearLabel = ViewBindings.findChildViewById(rootView, id);
      if (yearLabel == null) {
        break missingId;
      }

      id = R.id.yearSwitch;
      ImageView yearSwitch = ViewBindings.findChildViewById(rootView, id);
      if (yearSwitch == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all thirteen lookups succeed.
      return new DCustomFormatterBinding((LinearLayout) rootView, buttonsLayout, cancelButton,
          center, doneButton, exampleText, hourLabel, hourSwitch, monthLabel, monthSwitch,
          separatorSpinner, sequenceSpinner, yearLabel, yearSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
