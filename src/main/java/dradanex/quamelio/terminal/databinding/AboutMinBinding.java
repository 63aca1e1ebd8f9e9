/*
 * Turns the about_min layout, rooted in a ConstraintLayout, into typed references to a TabsView
 * and a ViewPager. Bind requires both, checking tabsSub first, and throws NullPointerException
 * naming the first absent ID; inflate builds the tree and then calls bind.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TabsView;

public final class AboutMinBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final TabsView tabsSub;

  public final ViewPager viewpager;

  private AboutMinBinding(ConstraintLayout rootView, TabsView tabsSub, ViewPager viewpager) {
    this.rootView = rootView;
    this.tabsSub = tabsSub;
    this.viewpager = viewpager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutMinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutMinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.about_min, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutMinBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; on leaving the block, id names the missing one.
    int id;
    missingId: {
      id = R.id.tabsSub;
      TabsView tabsSub = ViewBindings.findChildViewById(rootView, id);
      if (tabsSub == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root of another type throws
      // ClassCastException here.
      return new AboutMinBinding((ConstraintLayout) rootView, tabsSub, viewpager);
    }
    // Example: if tabsSub is absent, viewpager is never looked up and the message names tabsSub
    // even if viewpager is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
