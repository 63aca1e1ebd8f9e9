/*
 * Binds the news_container layout, which has a ConstraintLayout root and five required children: a
 * back image, a FrameLayout, a LinearLayout, a title text and a secondary Toolbar. Both inflate
 * overloads hand the inflated root to bind. bind finds each child in turn and either returns a
 * fully populated binding or throws NullPointerException naming the first absent id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class NewsContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout containerApply;

  @NonNull
  public final TextView title;

  /**
   * This is the androidx.appcompat Toolbar, so the view with this id must be that class or a
   * subclass of it.
   */
  @NonNull
  public final Toolbar toolbarSecondary;

  /**
   * The constructor is private and reached only from bind, after every lookup has succeeded.
   */
  private NewsContainerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout container, @NonNull LinearLayout containerApply, @NonNull TextView title,
      @NonNull Toolbar toolbarSecondary) {
    this.rootView = rootView;
    this.back = back;
    this.container = container;
    this.containerApply = containerApply;
    this.title = title;
    this.toolbarSecondary = toolbarSecondary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_container, parent, false);
    // parent must be non-null whenever attachToParent is true, or this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsContainerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // If several ids are absent, only the first in this order is reported. For example, with both
    // back and title absent, the message names back.
    missingId: {
      id = R.id.back;
      // The result is cast to the declared type on assignment. A view of another class under this
      // id therefore throws ClassCastException instead of breaking out with the missing-id
      // message.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // NewsCalendarEventsBinding also looks up R.id.containerApply. Each binding searches only
      // under its own root, so the two lookups do not affect each other.
      id = R.id.containerApply;
      LinearLayout containerApply = ViewBindings.findChildViewById(rootView, id);
      if (containerApply == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbarSecondary;
      Toolbar toolbarSecondary = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSecondary == null) {
        break missingId;
      }

      return new NewsContainerBinding((ConstraintLayout) rootView, back, container, containerApply,
          title, toolbarSecondary);
    }
    // Builds a name of the form <package>:id/title for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
