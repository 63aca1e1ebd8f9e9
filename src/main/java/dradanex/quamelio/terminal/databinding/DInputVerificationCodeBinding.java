/*
 * Holds typed references to the views of the d_input_verification_code layout, so callers can
 * reach them without repeated lookups. Both inflate methods build the view tree from that layout
 * and pass its root to bind. bind finds every required child by ID and hands them all at once to
 * the private constructor. All fields are final and set only there, so an instance either has
 * every reference filled or is never created, because bind throws instead. getRoot returns the
 * ConstraintLayout at the top of the tree, which is the view to place in the UI.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mukeshsolanki.OtpView;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class DInputVerificationCodeBinding implements ViewBinding {
  /**
   * Root of the bound layout; it is kept private and reached only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnResend;

  @NonNull
  public final UIKitButton btnSubmit;

  @NonNull
  public final MaterialCardView containerUnlimitedLengthCode;

  @NonNull
  public final EditText etPin;

  @NonNull
  public final LinearLayout llContainerButtons;

  @NonNull
  public final LinearLayout llContainerValue;

  @NonNull
  public final OtpView pinView;

  @NonNull
  public final ConstraintLayout progressBar;

  @NonNull
  public final Toolbar toolbarActions;

  @NonNull
  public final TextView tvEnterCode;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every argument has passed its null check, so each final
   * field stays non-null for the life of the instance.
   */
  private DInputVerificationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnResend, @NonNull UIKitButton btnSubmit,
      @NonNull MaterialCardView containerUnlimitedLengthCode, @NonNull EditText etPin,
      @NonNull LinearLayout llContainerButtons, @NonNull LinearLayout llContainerValue,
      @NonNull OtpView pinView, @NonNull ConstraintLayout progressBar,
      @NonNull Toolbar toolbarActions, @NonNull TextView tvEnterCode, @NonNull TextView tvError,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnResend = btnResend;
    this.btnSubmit = btnSubmit;
    this.containerUnlimitedLengthCode = containerUnlimitedLengthCode;
    this.etPin = etPin;
    this.llContainerButtons = llContainerButtons;
    this.llContainerValue = llContainerValue;
    this.pinView = pinView;
    this.progressBar = progressBar;
    this.toolbarActions = toolbarActions;
    this.tvEnterCode = tvEnterCode;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with no parent and no attaching, so the root gets no container
   * layout params until a caller adds it somewhere.
   */
  @NonNull
  public static DInputVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the tree, optionally attaches it, and delegates all view lookup to bind; a true
   * attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static DInputVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and handled below, so at this step parent only
    // supplies layout params suited to it.
    View root = inflater.inflate(R.layout.d_input_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the twelve required children in a fixed order, and the first one not found decides the
   * error, so the lookup order sets which ID is reported when several are absent.
   */
  @NonNull
  public static DInputVerificationCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so that after a break it still names the view that
      // failed; for example, if btnResend is found but btnSubmit is not, id holds R.id.btnSubmit.
      id = R.id.btnResend;
      UIKitButton btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      UIKitButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.containerUnlimitedLengthCode;
      MaterialCardView containerUnlimitedLengthCode = ViewBindings.findChildViewById(rootView, id);
      if (containerUnlimitedLengthCode == null) {
        break missingId;
      }

      id = R.id.etPin;
      EditText etPin = ViewBindings.findChildViewById(rootView, id);
      if (etPin == null) {
        break missingId;
      }

      id = R.id.llContainerButtons;
      LinearLayout llContainerButtons = ViewBindings.findChildViewById(rootView, id);
      if (llContainerButtons == null) {
        break missingId;
      }

      id = R.id.llContainerValue;
      LinearLayout llContainerValue = ViewBindings.findChildViewById(rootView, id);
      if (llContainerValue == null) {
        break missingId;
      }

      id = R.id.pinView;
      OtpView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbarActions;
      Toolbar toolbarActions = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActions == null) {
        break missingId;
      }

      id = R.id.tvEnterCode;
      TextView tvEnterCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterCode == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new DInputVerificationCodeBinding((ConstraintLayout) rootView, btnResend, btnSubmit,
          containerUnlimitedLengthCode, etPin, llContainerButtons, llContainerValue, pinView,
          progressBar, toolbarActions, tvEnterCode, tvError, tvTitle);
    }
    // Turns the numeric ID into its resource name, in the form package:id/entry such as
    // package:id/btnSubmit, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull promise of bind and of both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
