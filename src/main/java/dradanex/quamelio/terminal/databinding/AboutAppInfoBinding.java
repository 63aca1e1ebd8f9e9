/*
 * Binds the about_app_info layout, rooted in a ScrollView, exposing its texts, action buttons,
 * social icons, guideline and divider line as final fields. Both inflate overloads end in bind,
 * which resolves nineteen child ids one after another and builds the binding only when each lookup
 * returns a view. Unlike the about_activity binding, buttons is required here, so every field of a
 * constructed instance is non-null and callers need no null check.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AboutAppInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutText;

  @NonNull
  public final TextView appVersion;

  /**
   * Required in this layout: bind throws when buttons is missing, so this field is never null on a
   * built binding.
   */
  @NonNull
  public final ConstraintLayout buttons;

  @NonNull
  public final AppCompatButton chat;

  @NonNull
  public final TextView commonQuestion;

  @NonNull
  public final TextView commonTitle;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final AppCompatButton goToClientCabinet;

  @NonNull
  public final AppCompatButton goToSupport;

  @NonNull
  public final AppCompatButton goToWeb;

  /**
   * A ConstraintLayout Guideline is an invisible positioning aid, so this reference is useful for
   * reading or moving the constraint position rather than for display.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Plain View type, so any view class with this id is accepted by the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageView linkedin;

  @NonNull
  public final TextView logoTitle;

  @NonNull
  public final ConstraintLayout networks;

  @NonNull
  public final AppCompatButton newVersionButton;

  @NonNull
  public final TextView poweredTitle;

  @NonNull
  public final ImageView telegram;

  @NonNull
  public final ImageView twitter;

  /**
   * Argument order must match bind's call, because several parameters share a type, six TextViews
   * and five AppCompatButtons; swapping two of the same type would still compile but wire the
   * wrong views.
   */
  private AboutAppInfoBinding(@NonNull ScrollView rootView, @NonNull TextView aboutText,
      @NonNull TextView appVersion, @NonNull ConstraintLayout buttons,
      @NonNull AppCompatButton chat, @NonNull TextView commonQuestion,
      @NonNull TextView commonTitle, @NonNull ImageView facebook,
      @NonNull AppCompatButton goToClientCabinet, @NonNull AppCompatButton goToSupport,
      @NonNull AppCompatButton goToWeb, @NonNull Guideline guideline, @NonNull View line,
      @NonNull ImageView linkedin, @NonNull TextView logoTitle, @NonNull ConstraintLayout networks,
      @NonNull AppCompatButton newVersionButton, @NonNull TextView poweredTitle,
      @NonNull ImageView telegram, @NonNull ImageView twitter) {
    this.rootView = rootView;
    this.aboutText = aboutText;
    this.appVersion = appVersion;
    this.buttons = buttons;
    this.chat = chat;
    this.commonQuestion = commonQuestion;
    this.commonTitle = commonTitle;
    this.facebook = facebook;
    this.goToClientCabinet = goToClientCabinet;
    this.goToSupport = goToSupport;
    this.goToWeb = goToWeb;
    this.guideline = guideline;
    this.line = line;
    this.linkedin = linkedin;
    this.logoTitle = logoTitle;
    this.networks = networks;
    this.newVersionButton = newVersionButton;
    this.poweredTitle = poweredTitle;
    this.telegram = telegram;
    this.twitter = twitter;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root is inflated detached and without parent-derived layout params.
   */
  @NonNull
  public static AboutAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false yields the root itself; attachment, when
    // requested, happens explicitly next.
    View root = inflater.inflate(R.layout.about_app_info, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null for this call to succeed.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutAppInfoBinding bind(@NonNull View rootView) {
    // On a missing required view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first null, so only the earliest missing
      // view is ever reported.
      id = R.id.about_text;
      TextView aboutText = ViewBindings.findChildViewById(rootView, id);
      if (aboutText == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      // Here buttons goes through the same id assignment and null check as the rest, so its
      // absence aborts the bind.
      id = R.id.buttons;
      ConstraintLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.chat;
      AppCompatButton chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.commonQuestion;
      TextView commonQuestion = ViewBindings.findChildViewById(rootView, id);
      if (commonQuestion == null) {
        break missingId;
      }

      id = R.id.commonTitle;
      TextView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.go_to_client_cabinet;
      AppCompatButton goToClientCabinet = ViewBindings.findChildViewById(rootView, id);
      if (goToClientCabinet == null) {
        break missingId;
      }

      id = R.id.go_to_support;
      AppCompatButton goToSupport = ViewBindings.findChildViewById(rootView, id);
      if (goToSupport == null) {
        break missingId;
      }

      id = R.id.go_to_web;
      AppCompatButton goToWeb = ViewBindings.findChildViewById(rootView, id);
      if (goToWeb == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linkedin;
      ImageView linkedin = ViewBindings.findChildViewById(rootView, id);
      if (linkedin == null) {
        break missingId;
      }

      id = R.id.logoTitle;
      TextView logoTitle = ViewBindings.findChildViewById(rootView, id);
      if (logoTitle == null) {
        break missingId;
      }

      id = R.id.networks;
      ConstraintLayout networks = ViewBindings.findChildViewById(rootView, id);
      if (networks == null) {
        break missingId;
      }

      // newVersionButton is required too, so a layout without it makes bind throw instead of
      // leaving the field empty.
      id = R.id.newVersionButton;
      AppCompatButton newVersionButton = ViewBindings.findChildViewById(rootView, id);
      if (newVersionButton == null) {
        break missingId;
      }

      id = R.id.poweredTitle;
      TextView poweredTitle = ViewBindings.findChildViewById(rootView, id);
      if (poweredTitle == null) {
        break missingId;
      }

      id = R.id.telegram;
      ImageView telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.twitter;
      ImageView twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      // All nineteen views were found when control gets here; the root must be a ScrollView or
      // this cast throws a ClassCastException.
      return new AboutAppInfoBinding((ScrollView) rootView, aboutText, appVersion, buttons, chat,
          commonQuestion, commonTitle, facebook, goToClientCabinet, goToSupport, goToWeb, guideline,
          line, linkedin, logoTitle, networks, newVersionButton, poweredTitle, telegram, twitter);
    }
    // Example: if all views through newVersionButton resolve but poweredTitle does not, id equals
    // R.id.poweredTitle and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
