/*
 * Gives typed access to the twenty child views of R.layout.i_merger_and_acquisition: four nested
 * ConstraintLayout containers, three image views and thirteen text views. These are laid out as an
 * acquirer group, a target group, and status, type, price and update fields with their label
 * views. Instances come only from bind, which inflate calls after building the layout. bind looks
 * each child up by ID in a fixed order and either returns an instance with every field set or
 * throws naming the first missing ID. getRoot returns the outer ConstraintLayout for the caller to
 * place.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class IMergerAndAcquisitionBinding implements ViewBinding {
  /**
   * The bound root, private and reached through getRoot. It is distinct from the four nested
   * container fields below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of four nested ConstraintLayouts found by ID like any other child. The acquirer logo and
   * name are exposed as separate fields rather than reached through this container.
   */
  @NonNull
  public final ConstraintLayout acquirerContainer;

  @NonNull
  public final ImageView acquirerLogo;

  @NonNull
  public final TextView acquirerName;

  @NonNull
  public final ConstraintLayout acquirerNameContainer;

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
   * Another required image view. A layout without a view of this type under this ID makes bind
   * throw.
   */
  @NonNull
  public final ImageView req;

  /**
   * The target group mirrors the acquirer group's container, logo, name and name-container fields,
   * and adds a targetFullName text view.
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
   * Private, so construction goes only through bind, which passes views already checked for null.
   * The twenty parameters follow alphabetical field order, and many neighbouring ones share a
   * type, so a misordered call in bind would compile yet fill the wrong views.
   */
  private IMergerAndAcquisitionBinding(@NonNull ConstraintLayout rootView,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IMergerAndAcquisitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view with no parent, so no container-specific layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IMergerAndAcquisitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. The actual
    // attaching is the addView below, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.i_merger_and_acquisition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IMergerAndAcquisitionBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it identifies the failed view. For example,
    // if every view up to pricePerShares is present but req is absent, id is R.id.req when the
    // block exits.
    int id;
    // Every null result breaks to the shared error path after this block. Falling through to the
    // return means all twenty lookups found a view.
    missingId: {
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

      // The argument list mirrors the constructor's order exactly. The cast requires the bound
      // view to be a ConstraintLayout, or a ClassCastException replaces the missing-view error.
      return new IMergerAndAcquisitionBinding((ConstraintLayout) rootView, acquirerContainer,
          acquirerLogo, acquirerName, acquirerNameContainer, actionStatus, actionStatusLabel,
          actionType, actionTypeLabel, eventId, fullName, pricePerShareLabel, pricePerShares, req,
          targetContainer, targetFullName, targetLogo, targetName, targetNameContainer, updated,
          updatedLabel);
    }
    // Converts the recorded ID into its resource name so the NullPointerException message names
    // the missing view rather than a bare number. Views after it in the lookup order are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
