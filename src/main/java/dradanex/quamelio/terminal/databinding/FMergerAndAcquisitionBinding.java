/*
 * Holds typed references to the child views of one inflated layout, so callers reach them through
 * fields instead of repeated id lookups. Callers either use an inflate overload, which inflates
 * R.layout.f_merger_and_acquisition and hands its root to bind, or call bind directly on a view
 * already inflated from that layout. bind looks up each required id beneath the root in a fixed
 * order. Only when every id is found does it call the private constructor, which stores the views
 * in final fields. If any id is absent, no binding is created and a NullPointerException names the
 * first missing id.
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

import quamelio.terminal.common.ui.TintableImageView;

/**
 * Implements ViewBinding, whose contract is getRoot; every other member exists to build and hold
 * the view references.
 */
public final class FMergerAndAcquisitionBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed ConstraintLayout because bind casts the root
   * to that type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and non-null for the life of the binding, because bind throws
   * before construction whenever a lookup yields null, so callers may use these fields without
   * null checks.
   */
  @NonNull
  public final TextView acqName;

  @NonNull
  public final TextView acquirer;

  @NonNull
  public final TextView acquirerCompanyId;

  @NonNull
  public final TextView acquirerCompanyIdLabel;

  /**
   * Container fields are typed ConstraintLayout, so callers can use that class's methods without a
   * cast; bind fails with ClassCastException if the view carrying this id is some other class.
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
  public final TextView acquirerNameLabel;

  @NonNull
  public final TextView actionNotes;

  @NonNull
  public final TextView actionNotesLabel;

  @NonNull
  public final TextView actionStatus;

  @NonNull
  public final TextView actionStatusLabel;

  @NonNull
  public final TextView actionType;

  @NonNull
  public final TextView actionTypeLabel;

  @NonNull
  public final TintableImageView close;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView eventId;

  @NonNull
  public final TextView fullName;

  /**
   * The line fields are plain View, so callers get only View methods on them, and bind accepts any
   * view class under these ids.
   */
  @NonNull
  public final View lineAcqCompanyId;

  @NonNull
  public final View lineAcqName;

  @NonNull
  public final View lineActionNotes;

  @NonNull
  public final View lineDate;

  @NonNull
  public final View lineSubkey;

  @NonNull
  public final View lineTargetCompanyId;

  @NonNull
  public final View lineTargetKey;

  @NonNull
  public final View lineTargetName;

  @NonNull
  public final ConstraintLayout mini;

  @NonNull
  public final TextView pricePerShareLabel;

  @NonNull
  public final TextView pricePerShares;

  @NonNull
  public final TextView references;

  @NonNull
  public final TextView referencesLabel;

  @NonNull
  public final ImageView req;

  @NonNull
  public final TextView subkey;

  @NonNull
  public final TextView subkeyLabel;

  @NonNull
  public final TextView target;

  @NonNull
  public final TextView targetCompanyId;

  @NonNull
  public final TextView targetCompanyIdLabel;

  @NonNull
  public final ConstraintLayout targetContainer;

  @NonNull
  public final TextView targetFullName;

  @NonNull
  public final TextView targetKey;

  @NonNull
  public final ConstraintLayout targetKeyContainer;

  @NonNull
  public final TextView targetKeyLabel;

  @NonNull
  public final ImageView targetLogo;

  @NonNull
  public final TextView targetName;

  @NonNull
  public final ConstraintLayout targetNameContainer;

  @NonNull
  public final TextView targetNameLabel;

  @NonNull
  public final TextView trgName;

  @NonNull
  public final TextView updated;

  /**
   * Last field; the field list, the constructor's parameters and the order of lookups in bind are
   * kept in the same order.
   */
  @NonNull
  public final TextView updatedLabel;

  /**
   * Private, so bind is the only way to create an instance, and every argument reaching it has
   * already passed a null check. Many parameters share the TextView type, so the argument order at
   * the call in bind must match this list exactly. Swapping two such arguments still compiles but
   * points a field at the wrong view.
   */
  private FMergerAndAcquisitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acqName, @NonNull TextView acquirer, @NonNull TextView acquirerCompanyId,
      @NonNull TextView acquirerCompanyIdLabel, @NonNull ConstraintLayout acquirerContainer,
      @NonNull ImageView acquirerLogo, @NonNull TextView acquirerName,
      @NonNull ConstraintLayout acquirerNameContainer, @NonNull TextView acquirerNameLabel,
      @NonNull TextView actionNotes, @NonNull TextView actionNotesLabel,
      @NonNull TextView actionStatus, @NonNull TextView actionStatusLabel,
      @NonNull TextView actionType, @NonNull TextView actionTypeLabel,
      @NonNull TintableImageView close, @NonNull TextView date, @NonNull TextView dateLabel,
      @NonNull TextView eventId, @NonNull TextView fullName, @NonNull View lineAcqCompanyId,
      @NonNull View lineAcqName, @NonNull View lineActionNotes, @NonNull View lineDate,
      @NonNull View lineSubkey, @NonNull View lineTargetCompanyId, @NonNull View lineTargetKey,
      @NonNull View lineTargetName, @NonNull ConstraintLayout mini,
      @NonNull TextView pricePerShareLabel, @NonNull TextView pricePerShares,
      @NonNull TextView references, @NonNull TextView referencesLabel, @NonNull ImageView req,
      @NonNull TextView subkey, @NonNull TextView subkeyLabel, @NonNull TextView target,
      @NonNull TextView targetCompanyId, @NonNull TextView targetCompanyIdLabel,
      @NonNull ConstraintLayout targetContainer, @NonNull TextView targetFullName,
      @NonNull TextView targetKey, @NonNull ConstraintLayout targetKeyContainer,
      @NonNull TextView targetKeyLabel, @NonNull ImageView targetLogo, @NonNull TextView targetName,
      @NonNull ConstraintLayout targetNameContainer, @NonNull TextView targetNameLabel,
      @NonNull TextView trgName, @NonNull TextView updated, @NonNull TextView updatedLabel) {
    // Each field is final and assigned only here, so the binding keeps pointing at these same view
    // objects for its whole life, even if one is later removed from the hierarchy.
    this.rootView = rootView;
    this.acqName = acqName;
    this.acquirer = acquirer;
    this.acquirerCompanyId = acquirerCompanyId;
    this.acquirerCompanyIdLabel = acquirerCompanyIdLabel;
    this.acquirerContainer = acquirerContainer;
    this.acquirerLogo = acquirerLogo;
    this.acquirerName = acquirerName;
    this.acquirerNameContainer = acquirerNameContainer;
    this.acquirerNameLabel = acquirerNameLabel;
    this.actionNotes = actionNotes;
    this.actionNotesLabel = actionNotesLabel;
    this.actionStatus = actionStatus;
    this.actionStatusLabel = actionStatusLabel;
    this.actionType = actionType;
    this.actionTypeLabel = actionTypeLabel;
    this.close = close;
    this.date = date;
    this.dateLabel = dateLabel;
    this.eventId = eventId;
    this.fullName = fullName;
    this.lineAcqCompanyId = lineAcqCompanyId;
    this.lineAcqName = lineAcqName;
    this.lineActionNotes = lineActionNotes;
    this.lineDate = lineDate;
    this.lineSubkey = lineSubkey;
    this.lineTargetCompanyId = lineTargetCompanyId;
    this.lineTargetKey = lineTargetKey;
    this.lineTargetName = lineTargetName;
    this.mini = mini;
    this.pricePerShareLabel = pricePerShareLabel;
    this.pricePerShares = pricePerShares;
    this.references = references;
    this.referencesLabel = referencesLabel;
    this.req = req;
    this.subkey = subkey;
    this.subkeyLabel = subkeyLabel;
    this.target = target;
    this.targetCompanyId = targetCompanyId;
    this.targetCompanyIdLabel = targetCompanyIdLabel;
    this.targetContainer = targetContainer;
    this.targetFullName = targetFullName;
    this.targetKey = targetKey;
    this.targetKeyContainer = targetKeyContainer;
    this.targetKeyLabel = targetKeyLabel;
    this.targetLogo = targetLogo;
    this.targetName = targetName;
    this.targetNameContainer = targetNameContainer;
    this.targetNameLabel = targetNameLabel;
    this.trgName = trgName;
    this.updated = updated;
    this.updatedLabel = updatedLabel;
  }

  /**
   * When the binding came from inflate, this is the layout's own top view, not the parent it may
   * have been added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root's layout_ attributes get no parent to resolve
   * against and the root is not added anywhere; the caller must place getRoot into a hierarchy
   * itself.
   */
  @NonNull
  public static FMergerAndAcquisitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FMergerAndAcquisitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. With true, LayoutInflater
    // would return the parent instead of the layout's root, and bind would then search and cast
    // the wrong view. Passing parent still lets the inflater build layout parameters for the root
    // that suit the parent's type.
    View root = inflater.inflate(R.layout.f_merger_and_acquisition, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; with a null parent this throws NullPointerException. The root is added as the
    // parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing id throws only after the root is already attached to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, not only on views inflated through the inflate
   * overloads. rootView must be a ConstraintLayout, and all 51 ids must be found beneath it.
   * Lookups follow the field order and stop at the first failure.
   */
  @NonNull
  public static FMergerAndAcquisitionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any failed check jumps past the return to the error code after the block;
    // control can only leave the block that way, since the block otherwise ends in a return.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed;
      // the error message after the block depends on this.
      id = R.id.acqName;
      // findChildViewById searches the views beneath rootView and returns null when none has this
      // id. The result is cast to the local's declared type, so a view of the wrong class throws
      // ClassCastException at this assignment rather than the missing-view error.
      TextView acqName = ViewBindings.findChildViewById(rootView, id);
      if (acqName == null) {
        break missingId;
      }

      id = R.id.acquirer;
      TextView acquirer = ViewBindings.findChildViewById(rootView, id);
      if (acquirer == null) {
        break missingId;
      }

      id = R.id.acquirerCompanyId;
      TextView acquirerCompanyId = ViewBindings.findChildViewById(rootView, id);
      if (acquirerCompanyId == null) {
        break missingId;
      }

      id = R.id.acquirerCompanyIdLabel;
      TextView acquirerCompanyIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (acquirerCompanyIdLabel == null) {
        break missingId;
      }

      // Example: if the layout lacked acquirerContainer, the checks before it pass, this one
      // breaks with id equal to R.id.acquirerContainer, the exception names that id, and no later
      // view is looked up.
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

      id = R.id.acquirerNameLabel;
      TextView acquirerNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (acquirerNameLabel == null) {
        break missingId;
      }

      id = R.id.actionNotes;
      TextView actionNotes = ViewBindings.findChildViewById(rootView, id);
      if (actionNotes == null) {
        break missingId;
      }

      id = R.id.actionNotesLabel;
      TextView actionNotesLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionNotesLabel == null) {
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

      // The view under this id must be a TintableImageView or a subclass of it; a plain ImageView
      // here would throw ClassCastException at this assignment.
      id = R.id.close;
      TintableImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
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

      // The local is plain View, so this check tests only that the id is present; any view class
      // carrying it passes.
      id = R.id.lineAcqCompanyId;
      View lineAcqCompanyId = ViewBindings.findChildViewById(rootView, id);
      if (lineAcqCompanyId == null) {
        break missingId;
      }

      id = R.id.lineAcqName;
      View lineAcqName = ViewBindings.findChildViewById(rootView, id);
      if (lineAcqName == null) {
        break missingId;
      }

      id = R.id.lineActionNotes;
      View lineActionNotes = ViewBindings.findChildViewById(rootView, id);
      if (lineActionNotes == null) {
        break missingId;
      }

      id = R.id.lineDate;
      View lineDate = ViewBindings.findChildViewById(rootView, id);
      if (lineDate == null) {
        break missingId;
      }

      id = R.id.lineSubkey;
      View lineSubkey = ViewBindings.findChildViewById(rootView, id);
      if (lineSubkey == null) {
        break missingId;
      }

      id = R.id.lineTargetCompanyId;
      View lineTargetCompanyId = ViewBindings.findChildViewById(rootView, id);
      if (lineTargetCompanyId == null) {
        break missingId;
      }

      id = R.id.lineTargetKey;
      View lineTargetKey = ViewBindings.findChildViewById(rootView, id);
      if (lineTargetKey == null) {
        break missingId;
      }

      id = R.id.lineTargetName;
      View lineTargetName = ViewBindings.findChildViewById(rootView, id);
      if (lineTargetName == null) {
        break missingId;
      }

      // mini is held as a ConstraintLayout, like the container views, so this check enforces both
      // presence and class.
      id = R.id.mini;
      ConstraintLayout mini = ViewBindings.findChildViewById(rootView, id);
      if (mini == null) {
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

      id = R.id.references;
      TextView references = ViewBindings.findChildViewById(rootView, id);
      if (references == null) {
        break missingId;
      }

      id = R.id.referencesLabel;
      TextView referencesLabel = ViewBindings.findChildViewById(rootView, id);
      if (referencesLabel == null) {
        break missingId;
      }

      id = R.id.req;
      ImageView req = ViewBindings.findChildViewById(rootView, id);
      if (req == null) {
        break missingId;
      }

      id = R.id.subkey;
      TextView subkey = ViewBindings.findChildViewById(rootView, id);
      if (subkey == null) {
        break missingId;
      }

      id = R.id.subkeyLabel;
      TextView subkeyLabel = ViewBindings.findChildViewById(rootView, id);
      if (subkeyLabel == null) {
        break missingId;
      }

      id = R.id.target;
      TextView target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.targetCompanyId;
      TextView targetCompanyId = ViewBindings.findChildViewById(rootView, id);
      if (targetCompanyId == null) {
        break missingId;
      }

      id = R.id.targetCompanyIdLabel;
      TextView targetCompanyIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetCompanyIdLabel == null) {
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

      id = R.id.targetKey;
      TextView targetKey = ViewBindings.findChildViewById(rootView, id);
      if (targetKey == null) {
        break missingId;
      }

      id = R.id.targetKeyContainer;
      ConstraintLayout targetKeyContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetKeyContainer == null) {
        break missingId;
      }

      id = R.id.targetKeyLabel;
      TextView targetKeyLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetKeyLabel == null) {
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

      id = R.id.targetNameLabel;
      TextView targetNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetNameLabel == null) {
        break missingId;
      }

      id = R.id.trgName;
      TextView trgName = ViewBindings.findChildViewById(rootView, id);
      if (trgName == null) {
        break missingId;
      }

      id = R.id.updated;
      TextView updated = ViewBindings.findChildViewById(rootView, id);
      if (updated == null) {
        break missingId;
      }

      // Last lookup; reaching the return means every earlier check passed, so no argument to the
      // constructor is null.
      id = R.id.updatedLabel;
      TextView updatedLabel = ViewBindings.findChildViewById(rootView, id);
      if (updatedLabel == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root of another class therefore fails
      // here with ClassCastException, not with the missing-view error, and only when all ids were
      // found.
      return new FMergerAndAcquisitionBinding((ConstraintLayout) rootView, acqName, acquirer,
          acquirerCompanyId, acquirerCompanyIdLabel, acquirerContainer, acquirerLogo, acquirerName,
          acquirerNameContainer, acquirerNameLabel, actionNotes, actionNotesLabel, actionStatus,
          actionStatusLabel, actionType, actionTypeLabel, close, date, dateLabel, eventId, fullName,
          lineAcqCompanyId, lineAcqName, lineActionNotes, lineDate, lineSubkey, lineTargetCompanyId,
          lineTargetKey, lineTargetName, mini, pricePerShareLabel, pricePerShares, references,
          referencesLabel, req, subkey, subkeyLabel, target, targetCompanyId,
          targetCompanyIdLabel, targetContainer, targetFullName, targetKey, targetKeyContainer,
          targetKeyLabel, targetLogo, targetName, targetNameContainer, targetNameLabel, trgName,
          updated, updatedLabel);
    }
    // Reached only through a break, with id holding the first missing view's id. getResourceName
    // turns it into the full resource name in the form package:type/entry, for example one ending
    // in id/acquirerLogo when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind and of both inflate overloads never
    // receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
