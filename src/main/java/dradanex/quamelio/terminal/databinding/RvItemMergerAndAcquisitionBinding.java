/*
 * Inflates or wraps the rv_item_merger_and_acquisition layout, whose root is a CardView, and
 * exposes 20 child views. These fall into an acquirer group, a target group, and label/value text
 * pairs. Both inflate overloads end in bind, which checks each id in a fixed order and reports the
 * first one missing by its resource name. bind returns a binding only when every lookup succeeded,
 * so every public field is non-null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemMergerAndAcquisitionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The four acquirer fields are a container, a logo ImageView, a name TextView and a name
   * container, each resolved by an id spelled like the field.
   */
  @NonNull
  public final ConstraintLayout acquirerContainer;

  @NonNull
  public final ImageView acquirerLogo;

  @NonNull
  public final TextView acquirerName;

  @NonNull
  public final ConstraintLayout acquirerNameContainer;

  /**
   * actionStatus, actionType, pricePerShares and updated each have a separate label TextView whose
   * id is the same name plus Label (pricePerShareLabel is singular).
   */
  @NonNull
  public final TextView actionStatus;

  @NonNull
  public final TextView actionStatusLabel;

  @NonNull
  public final TextView actionType;

  @NonNull
  public final TextView actionTypeLabel;

  @NonNull
  public final TextView eventId;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final TextView pricePerShareLabel;

  @NonNull
  public final TextView pricePerShares;

  /**
   * req is an ImageView resolved by R.id.req, and bind checks it between pricePerShares and
   * targetContainer.
   */
  @NonNull
  public final ImageView req;

  /**
   * The target fields mirror the acquirer ones (container, logo, name, name container) and add
   * targetFullName, alongside a separate fullName field.
   */
  @NonNull
  public final ConstraintLayout targetContainer;

  @NonNull
  public final TextView targetFullName;

  @NonNull
  public final ImageView targetLogo;

  @NonNull
  public final TextView targetName;

  @NonNull
  public final ConstraintLayout targetNameContainer;

  @NonNull
  public final TextView updated;

  @NonNull
  public final TextView updatedLabel;

  /**
   * The constructor is private, and its parameter order must match the argument order in bind's
   * return statement, since many parameters share a type and a swap would compile.
   */
  private RvItemMergerAndAcquisitionBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout acquirerContainer, @NonNull ImageView acquirerLogo,
      @NonNull TextView acquirerName, @NonNull ConstraintLayout acquirerNameContainer,
      @NonNull TextView actionStatus, @NonNull TextView actionStatusLabel,
      @NonNull TextView actionType, @NonNull TextView actionTypeLabel, @NonNull TextView eventId,
      @NonNull TextView fullName, @NonNull TextView pricePerShareLabel,
      @NonNull TextView pricePerShares, @NonNull ImageView req,
      @NonNull ConstraintLayout targetContainer, @NonNull TextView targetFullName,
      @NonNull ImageView targetLogo, @NonNull TextView targetName,
      @NonNull ConstraintLayout targetNameContainer, @NonNull TextView updated,
      @NonNull TextView updatedLabel) {
    this.rootView = rootView;
    this.acquirerContainer = acquirerContainer;
    this.acquirerLogo = acquirerLogo;
    this.acquirerName = acquirerName;
    this.acquirerNameContainer = acquirerNameContainer;
    this.actionStatus = actionStatus;
    this.actionStatusLabel = actionStatusLabel;
    this.actionType = actionType;
    this.actionTypeLabel = actionTypeLabel;
    this.eventId = eventId;
    this.fullName = fullName;
    this.pricePerShareLabel = pricePerShareLabel;
    this.pricePerShares = pricePerShares;
    this.req = req;
    this.targetContainer = targetContainer;
    this.targetFullName = targetFullName;
    this.targetLogo = targetLogo;
    this.targetName = targetName;
    this.targetNameContainer = targetNameContainer;
    this.updated = updated;
    this.updatedLabel = updatedLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemMergerAndAcquisitionBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates with no parent and no attachment, so the row is left detached with
    // no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemMergerAndAcquisitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent contributes only layout params, and
    // addView runs below when attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_merger_and_acquisition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemMergerAndAcquisitionBinding bind(@NonNull View rootView) {
    // The id assigned last before a break names the view reported in the exception.
    int id;
    // Each of the 20 null checks leaves this block for the throw; falling through to the return
    // means none was null.
    missingId: {
      // findChildViewById searches below rootView only; the CardView root is never matched by id.
      id = R.id.acquirerContainer;
      ConstraintLayout acquirerContainer = ViewBindings.findChildViewById(rootView, id);
      if (acquirerContainer == null) {
        break missingId;
      }

      id = R.id.acquirerLogo;
      ImageView acquirerLogo = ViewBindings.findChildViewById(rootView, id);
      if (acquirerLogo == null) {
        break missingId;
      }

      id = R.id.acquirerName;
      TextView acquirerName = ViewBindings.findChildViewById(rootView, id);
      if (acquirerName == null) {
        break missingId;
      }

      id = R.id.acquirerNameContainer;
      ConstraintLayout acquirerNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (acquirerNameContainer == null) {
        break missingId;
      }

      id = R.id.actionStatus;
      TextView actionStatus = ViewBindings.findChildViewById(rootView, id);
      if (actionStatus == null) {
        break missingId;
      }

      id = R.id.actionStatusLabel;
      TextView actionStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionStatusLabel == null) {
        break missingId;
      }

      id = R.id.actionType;
      TextView actionType = ViewBindings.findChildViewById(rootView, id);
      if (actionType == null) {
        break missingId;
      }

      id = R.id.actionTypeLabel;
      TextView actionTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionTypeLabel == null) {
        break missingId;
      }

      id = R.id.eventId;
      TextView eventId = ViewBindings.findChildViewById(rootView, id);
      if (eventId == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.pricePerShareLabel;
      TextView pricePerShareLabel = ViewBindings.findChildViewById(rootView, id);
      if (pricePerShareLabel == null) {
        break missingId;
      }

      id = R.id.pricePerShares;
      TextView pricePerShares = ViewBindings.findChildViewById(rootView, id);
      if (pricePerShares == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id, so the reported view is the alphabetically first
      // one that is missing, not every missing one.
      id = R.id.req;
      ImageView req = ViewBindings.findChildViewById(rootView, id);
      if (req == null) {
        break missingId;
      }

      id = R.id.targetContainer;
      ConstraintLayout targetContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetContainer == null) {
        break missingId;
      }

      id = R.id.targetFullName;
      TextView targetFullName = ViewBindings.findChildViewById(rootView, id);
      if (targetFullName == null) {
        break missingId;
      }

      id = R.id.targetLogo;
      ImageView targetLogo = ViewBindings.findChildViewById(rootView, id);
      if (targetLogo == null) {
        break missingId;
      }

      id = R.id.targetName;
      TextView targetName = ViewBindings.findChildViewById(rootView, id);
      if (targetName == null) {
        break missingId;
      }

      id = R.id.targetNameContainer;
      ConstraintLayout targetNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetNameContainer == null) {
        break missingId;
      }

      id = R.id.updated;
      TextView updated = ViewBindings.findChildViewById(rootView, id);
      if (updated == null) {
        break missingId;
      }

      id = R.id.updatedLabel;
      TextView updatedLabel = ViewBindings.findChildViewById(rootView, id);
      if (updatedLabel == null) {
        break missingId;
      }

      // The root is cast to CardView after all children resolve, so a root of a different type
      // throws ClassCastException instead of the missing-view exception.
      return new RvItemMergerAndAcquisitionBinding((CardView) rootView, acquirerContainer,
          acquirerLogo, acquirerName, acquirerNameContainer, actionStatus, actionStatusLabel,
          actionType, actionTypeLabel, eventId, fullName, pricePerShareLabel, pricePerShares, req,
          targetContainer, targetFullName, targetLogo, targetName, targetNameContainer, updated,
          updatedLabel);
    }
    // getResourceName yields a package:id/name string. If targetLogo and updated are both missing,
    // only id/targetLogo appears, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
