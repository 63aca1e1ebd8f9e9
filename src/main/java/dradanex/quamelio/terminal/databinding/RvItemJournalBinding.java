/*
 * Inflates or wraps the rv_item_journal layout, whose root is a SwipeLayout, and exposes that root
 * plus 17 child views as final fields. Both inflate overloads end in bind, which looks each child
 * up by id in a fixed order and stops at the first one that is absent. When a view is absent, bind
 * throws with that view's resource name, so callers get either a fully populated binding or an
 * exception. The root view itself fills two slots: it is returned by getRoot and also stored as
 * swipeLayout.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zerobranch.layout.SwipeLayout;

import dradanex.quamelio.terminal.R;

public final class RvItemJournalBinding implements ViewBinding {
  /**
   * Holds the view bind received; getRoot returns it, and it is the same object as the public
   * swipeLayout field.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final FrameLayout clRightSwipeButtons;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView environment;

  @NonNull
  public final CardView flDregged;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView level;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView login;

  @NonNull
  public final MaterialCardView mcvSend;

  @NonNull
  public final MaterialCardView mcvShare;

  @NonNull
  public final TextView message;

  /**
   * This view is not looked up by id; bind fills it with the root view cast to SwipeLayout, so it
   * and getRoot() are one instance.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final View vRightSwipe;

  /**
   * The constructor is private, so instances only come from bind, which passes a non-null value
   * for every argument.
   */
  private RvItemJournalBinding(@NonNull SwipeLayout rootView,
      @NonNull FrameLayout clRightSwipeButtons, @NonNull TextView date,
      @NonNull TextView environment, @NonNull CardView flDregged,
      @NonNull ConstraintLayout item, @NonNull ImageView ivSend, @NonNull ImageView ivShare,
      @NonNull TextView level, @NonNull TextView levelText, @NonNull TextView login,
      @NonNull MaterialCardView mcvSend, @NonNull MaterialCardView mcvShare,
      @NonNull TextView message, @NonNull SwipeLayout swipeLayout, @NonNull TextView tvId,
      @NonNull TextView tvSend, @NonNull TextView tvShare, @NonNull View vRightSwipe) {
    this.rootView = rootView;
    this.clRightSwipeButtons = clRightSwipeButtons;
    this.date = date;
    this.environment = environment;
    this.flDregged = flDregged;
    this.item = item;
    this.ivSend = ivSend;
    this.ivShare = ivShare;
    this.level = level;
    this.levelText = levelText;
    this.login = login;
    this.mcvSend = mcvSend;
    this.mcvShare = mcvShare;
    this.message = message;
    this.swipeLayout = swipeLayout;
    this.tvId = tvId;
    this.tvSend = tvSend;
    this.tvShare = tvShare;
    this.vRightSwipe = vRightSwipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemJournalBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the parent only supplies layout params;
    // attaching is done by addView below. Passing attachToParent true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.rv_item_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemJournalBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so after a break this still holds the id of the view
    // that was not found.
    int id;
    // Every null check breaks out of this labelled block to the throw below; reaching the return
    // means all 17 lookups succeeded.
    missingId: {
      id = R.id.clRightSwipeButtons;
      // findChildViewById searches the views below rootView and never matches rootView itself,
      // which is why the root is handled by a cast instead.
      FrameLayout clRightSwipeButtons = ViewBindings.findChildViewById(rootView, id);
      if (clRightSwipeButtons == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.environment;
      TextView environment = ViewBindings.findChildViewById(rootView, id);
      if (environment == null) {
        break missingId;
      }

      id = R.id.flDregged;
      CardView flDregged = ViewBindings.findChildViewById(rootView, id);
      if (flDregged == null) {
        break missingId;
      }

      id = R.id.item;
      ConstraintLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.ivSend;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      // The field name levelText differs from its id, level_text; a renamed id has to be changed
      // here as well.
      id = R.id.level_text;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.mcvSend;
      MaterialCardView mcvSend = ViewBindings.findChildViewById(rootView, id);
      if (mcvSend == null) {
        break missingId;
      }

      id = R.id.mcvShare;
      MaterialCardView mcvShare = ViewBindings.findChildViewById(rootView, id);
      if (mcvShare == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // If the root is not a SwipeLayout, this cast throws ClassCastException, and it does so only
      // after the first 13 lookups have succeeded, before tvId is checked.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.tvId;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.vRightSwipe;
      View vRightSwipe = ViewBindings.findChildViewById(rootView, id);
      if (vRightSwipe == null) {
        break missingId;
      }

      return new RvItemJournalBinding((SwipeLayout) rootView, clRightSwipeButtons, date,
          environment, flDregged, item, ivSend, ivShare, level, levelText, login, mcvSend,
          mcvShare, message, swipeLayout, tvId, tvSend, tvShare, vRightSwipe);
    }
    // getResourceName returns a package:type/entry string. For example, if date is absent, the
    // message ends in id/date, and the ids checked after it are never reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
