/*
 * Turns the about_min_activity layout, rooted in a RelativeLayout, into typed references to its
 * text, buttons, network icons and TintableImageView items. Bind needs all fifteen child views: it
 * looks them up one by one and, at the first one absent, throws NullPointerException naming that
 * ID, so a returned binding holds no null field. Inflate builds the tree from
 * R.layout.about_min_activity and passes its root to bind; the private constructor only stores
 * what bind found.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class AboutMinActivityBinding implements ViewBinding {

  /**
   * Typed as RelativeLayout, so getRoot gives callers that type without a cast; bind makes the
   * cast and fails with ClassCastException for another root type.
   */
  private final RelativeLayout rootView;

  public final TextView aboutText;

  public final ConstraintLayout buttons;

  public final AppCompatButton chat;

  public final TextView commonQuestion;

  public final ImageView facebook;

  public final AppCompatButton goToClientCabinet;

  public final AppCompatButton goToSupport;

  public final AppCompatButton goToWeb;

  public final ImageView linkedin;

  public final ConstraintLayout networks;

  public final TintableImageView subAgr;

  public final TintableImageView subCloud;

  public final TintableImageView subRate;

  public final ImageView telegram;

  public final ImageView twitter;

  /**
   * Arguments run in the same order as the lookups in bind; only bind calls it, after every view
   * has been checked.
   */
  private AboutMinActivityBinding(RelativeLayout rootView, TextView aboutText,
      ConstraintLayout buttons, AppCompatButton chat, TextView commonQuestion, ImageView facebook,
      AppCompatButton goToClientCabinet, AppCompatButton goToSupport, AppCompatButton goToWeb,
      ImageView linkedin, ConstraintLayout networks, TintableImageView subAgr,
      TintableImageView subCloud, TintableImageView subRate, ImageView telegram, ImageView twitter) {
    this.rootView = rootView;
    this.aboutText = aboutText;
    this.buttons = buttons;
    this.chat = chat;
    this.commonQuestion = commonQuestion;
    this.facebook = facebook;
    this.goToClientCabinet = goToClientCabinet;
    this.goToSupport = goToSupport;
    this.goToWeb = goToWeb;
    this.linkedin = linkedin;
    this.networks = networks;
    this.subAgr = subAgr;
    this.subCloud = subCloud;
    this.subRate = subRate;
    this.telegram = telegram;
    this.twitter = twitter;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutMinActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutMinActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for root; attaching is done
    // below, and attachToParent true with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.about_min_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutMinActivityBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; on leaving the block, id names the missing one.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss; for example, with facebook and
      // twitter both absent, bind breaks at facebook and twitter is never searched.
      id = R.id.about_text;
      TextView aboutText = ViewBindings.findChildViewById(rootView, id);
      if (aboutText == null) {
        break missingId;
      }

      // The result is cast to the declared type at this assignment, so a view with this ID of
      // another type throws ClassCastException instead of taking the break.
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

      id = R.id.linkedin;
      ImageView linkedin = ViewBindings.findChildViewById(rootView, id);
      if (linkedin == null) {
        break missingId;
      }

      id = R.id.networks;
      ConstraintLayout networks = ViewBindings.findChildViewById(rootView, id);
      if (networks == null) {
        break missingId;
      }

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

      // Reached only when all fifteen lookups succeeded; the root cast happens here, after the
      // child checks.
      return new AboutMinActivityBinding((RelativeLayout) rootView, aboutText, buttons, chat,
          commonQuestion, facebook, goToClientCabinet, goToSupport, goToWeb, linkedin, networks,
          subAgr, subCloud, subRate, telegram, twitter);
    }
    // id still holds the ID of the view that failed, so the message names it; getResourceName
    // turns it into the package, type and entry name of that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
