/*
 * Binds the about_activity layout into one object with a final field per view: a LinearLayout root
 * holding texts, buttons, social images and TintableImageView icons. inflate creates the view tree
 * and hands it to bind. bind resolves child ids in a fixed sequence and only then calls the
 * private constructor, so an instance exists only when every required view was found. The
 * exception is buttons, which bind looks up without checking, so it is the single field that may
 * hold null and callers must test it before use.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class AboutActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutText;

  @NonNull
  public final TextView appVersion;

  /**
   * Nullable because bind stores whatever the lookup returns, including null when the layout lacks
   * this id.
   */
  @Nullable
  public final ConstraintLayout buttons;

  @NonNull
  public final AppCompatButton chat;

  @NonNull
  public final TextView commonQuestion;

  @NonNull
  public final LinearLayout commonQuestionHolder;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final AppCompatButton goToClientCabinet;

  @NonNull
  public final AppCompatButton goToSupport;

  @NonNull
  public final AppCompatButton goToWeb;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView linkedin;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout networks;

  @NonNull
  public final TintableImageView subAgr;

  @NonNull
  public final TintableImageView subCloud;

  @NonNull
  public final TintableImageView subMenu;

  @NonNull
  public final TintableImageView subRate;

  @NonNull
  public final ImageView telegram;

  @NonNull
  public final ImageView twitter;

  /**
   * Takes views already resolved by bind and performs no lookups or checks itself, so every
   * nullness guarantee comes from bind.
   */
  private AboutActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutText,
      @NonNull TextView appVersion, @Nullable ConstraintLayout buttons,
      @NonNull AppCompatButton chat, @NonNull TextView commonQuestion,
      @NonNull LinearLayout commonQuestionHolder, @NonNull ImageView facebook,
      @NonNull AppCompatButton goToClientCabinet, @NonNull AppCompatButton goToSupport,
      @NonNull AppCompatButton goToWeb, @NonNull LinearLayout header, @NonNull ImageView linkedin,
      @NonNull ImageView logo, @NonNull ConstraintLayout networks,
      @NonNull TintableImageView subAgr, @NonNull TintableImageView subCloud,
      @NonNull TintableImageView subMenu, @NonNull TintableImageView subRate,
      @NonNull ImageView telegram, @NonNull ImageView twitter) {
    this.rootView = rootView;
    this.aboutText = aboutText;
    this.appVersion = appVersion;
    this.buttons = buttons;
    this.chat = chat;
    this.commonQuestion = commonQuestion;
    this.commonQuestionHolder = commonQuestionHolder;
    this.facebook = facebook;
    this.goToClientCabinet = goToClientCabinet;
    this.goToSupport = goToSupport;
    this.goToWeb = goToWeb;
    this.header = header;
    this.linkedin = linkedin;
    this.logo = logo;
    this.networks = networks;
    this.subAgr = subAgr;
    this.subCloud = subCloud;
    this.subMenu = subMenu;
    this.subRate = subRate;
    this.telegram = telegram;
    this.twitter = twitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent: the root is created detached and gets no parent-derived layout
   * params.
   */
  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent here only shapes the root's layout params; attachment is decided by the
    // flag in the following step.
    View root = inflater.inflate(R.layout.about_activity, parent, false);
    if (attachToParent) {
      // parent is annotated Nullable, but this branch needs it non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutActivityBinding bind(@NonNull View rootView) {
    // On a missing required view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Checks proceed in field order; the first id that resolves to null stops the scan, and
      // later views are not looked up at all.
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

      // Optional view, may be absent in some layout variants.
      ConstraintLayout buttons = ViewBindings.findChildViewById(rootView, R.id.buttons);

      // This lookup uses R.id.buttons directly rather than the id variable, so id still holds
      // app_version here, and a missing buttons view never reaches the error path. From chat on,
      // every view is required again, each assigning id before its lookup so the error can name
      // it.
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

      id = R.id.commonQuestionHolder;
      LinearLayout commonQuestionHolder = ViewBindings.findChildViewById(rootView, id);
      if (commonQuestionHolder == null) {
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

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.linkedin;
      ImageView linkedin = ViewBindings.findChildViewById(rootView, id);
      if (linkedin == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.networks;
      ConstraintLayout networks = ViewBindings.findChildViewById(rootView, id);
      if (networks == null) {
        break missingId;
      }

      // The four sub* views are typed as TintableImageView; if this id sits on a view of another
      // class, the assignment of the generic lookup result throws a ClassCastException.
      id = R.id.subAgr;
      TintableImageView subAgr = ViewBindings.findChildViewById(rootView, id);
      if (subAgr == null) {
        break missingId;
      }

      id = R.id.subCloud;
      TintableImageView subCloud = ViewBindings.findChildViewById(rootView, id);
      if (subCloud == null) {
        break missingId;
      }

      id = R.id.subMenu;
      TintableImageView subMenu = ViewBindings.findChildViewById(rootView, id);
      if (subMenu == null) {
        break missingId;
      }

      id = R.id.subRate;
      TintableImageView subRate = ViewBindings.findChildViewById(rootView, id);
      if (subRate == null) {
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

      // Reached only after all nineteen required lookups succeeded, though buttons may still be
      // null. The root must be a LinearLayout for this cast to pass.
      return new AboutActivityBinding((LinearLayout) rootView, aboutText, appVersion, buttons, chat,
          commonQuestion, commonQuestionHolder, facebook, goToClientCabinet, goToSupport, goToWeb,
          header, linkedin, logo, networks, subAgr, subCloud, subMenu, subRate, telegram, twitter);
    }
    // Example: if every view up to header is present but linkedin is absent, id equals
    // R.id.linkedin and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
