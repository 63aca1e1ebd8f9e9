/*
 * Holds typed references to the views of the logo settings dialog layout, so callers don't have to
 * look them up by id again. A caller gets an instance through inflate, which inflates the layout
 * and passes its root to bind, or by calling bind on a root that is already inflated. bind finds
 * each required child by id and wraps the title container in its own AlertTitleBinding. If a child
 * is absent, it throws a NullPointerException naming that id. The fields are final and point to
 * views inside the single root returned by getRoot.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class LogoSettingsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alertButtons;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final TextView fullNameDescription;

  @NonNull
  public final TextView fullNameLabel;

  @NonNull
  public final ImageView fullNameToggle;

  @NonNull
  public final AppCompatButton save;

  /**
   * A ConstraintLayout Group does not hold its views. It sets the visibility of the views it
   * references all at once.
   */
  @NonNull
  public final Group secondLogoGroup;

  @NonNull
  public final TextView secondLogoLabel;

  @NonNull
  public final ImageView secondLogoToggle;

  @NonNull
  public final TextView showLabel;

  @NonNull
  public final ImageView showToggle;

  /**
   * This is a nested binding rather than a view. The title's own views are reached through it, and
   * the included view itself is its root.
   */
  @NonNull
  public final AlertTitleBinding titleContainer;

  /**
   * Only bind calls this constructor, and only once every child has been found, which is what
   * keeps each NonNull field non-null.
   */
  private LogoSettingsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alertButtons, @NonNull AppCompatButton cancel,
      @NonNull TextView fullNameDescription, @NonNull TextView fullNameLabel,
      @NonNull ImageView fullNameToggle, @NonNull AppCompatButton save,
      @NonNull Group secondLogoGroup, @NonNull TextView secondLogoLabel,
      @NonNull ImageView secondLogoToggle, @NonNull TextView showLabel,
      @NonNull ImageView showToggle, @NonNull AlertTitleBinding titleContainer) {
    this.rootView = rootView;
    this.alertButtons = alertButtons;
    this.cancel = cancel;
    this.fullNameDescription = fullNameDescription;
    this.fullNameLabel = fullNameLabel;
    this.fullNameToggle = fullNameToggle;
    this.save = save;
    this.secondLogoGroup = secondLogoGroup;
    this.secondLogoLabel = secondLogoLabel;
    this.secondLogoToggle = secondLogoToggle;
    this.showLabel = showLabel;
    this.showToggle = showToggle;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here even when attaching is deliberate. With true, LayoutInflater would return
    // the parent instead of the layout root, and bind would then search the wrong view. The parent
    // still supplies layout params, and the root is added to it by hand below.
    View root = inflater.inflate(R.layout.logo_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoSettingsDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The lookups run in a fixed order, so if several views are missing, only the first one in
    // this sequence is named in the exception.
    missingId: {
      id = R.id.alert_buttons;
      LinearLayout alertButtons = ViewBindings.findChildViewById(rootView, id);
      if (alertButtons == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.fullNameDescription;
      TextView fullNameDescription = ViewBindings.findChildViewById(rootView, id);
      if (fullNameDescription == null) {
        break missingId;
      }

      id = R.id.fullNameLabel;
      TextView fullNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fullNameLabel == null) {
        break missingId;
      }

      id = R.id.fullNameToggle;
      ImageView fullNameToggle = ViewBindings.findChildViewById(rootView, id);
      if (fullNameToggle == null) {
        break missingId;
      }

      id = R.id.save;
      AppCompatButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.secondLogoGroup;
      Group secondLogoGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondLogoGroup == null) {
        break missingId;
      }

      id = R.id.secondLogoLabel;
      TextView secondLogoLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLogoLabel == null) {
        break missingId;
      }

      id = R.id.secondLogoToggle;
      ImageView secondLogoToggle = ViewBindings.findChildViewById(rootView, id);
      if (secondLogoToggle == null) {
        break missingId;
      }

      id = R.id.showLabel;
      TextView showLabel = ViewBindings.findChildViewById(rootView, id);
      if (showLabel == null) {
        break missingId;
      }

      id = R.id.showToggle;
      ImageView showToggle = ViewBindings.findChildViewById(rootView, id);
      if (showToggle == null) {
        break missingId;
      }

      id = R.id.title_container;
      // The title container is fetched as a plain View because its children belong to the included
      // layout. They are resolved by AlertTitleBinding.bind, not by this block.
      View titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      AlertTitleBinding binding_titleContainer = AlertTitleBinding.bind(titleContainer);

      // The cast throws ClassCastException if the root is not a LinearLayout. That happens only
      // after every child lookup has already succeeded.
      return new LogoSettingsDialogBinding((LinearLayout) rootView, alertButtons, cancel,
          fullNameDescription, fullNameLabel, fullNameToggle, save, secondLogoGroup, secondLogoLabel,
          secondLogoToggle, showLabel, showToggle, binding_titleContainer);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
