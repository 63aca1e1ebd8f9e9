/*
 * Holds typed references to three views of R.layout.f_loginto under a ConstraintLayout root: a
 * ConstraintLayout named progressBar, a TabLayout and a ViewPager2. inflate builds the tree and
 * passes its root to bind. bind finds each child by ID in that order and constructs the binding
 * only when all three exist.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import dradanex.quamelio.terminal.R;

public final class FLogintoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout progressBar;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final ViewPager2 vp2LoginBy;

  private FLogintoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout progressBar,
      @NonNull TabLayout tlTabs, @NonNull ViewPager2 vp2LoginBy) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tlTabs = tlTabs;
    this.vp2LoginBy = vp2LoginBy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FLogintoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FLogintoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout parameters. A true
    // flag then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.f_loginto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FLogintoBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks here with id still set to that view's ID. For
    // example, a layout lacking tlTabs stops right after progressBar is found and reports the
    // tlTabs name.
    missingId: {
      id = R.id.progressBar;
      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tlTabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.vp2LoginBy;
      ViewPager2 vp2LoginBy = ViewBindings.findChildViewById(rootView, id);
      if (vp2LoginBy == null) {
        break missingId;
      }

      // The cast requires the inflated or given root view itself to be a ConstraintLayout.
      return new FLogintoBinding((ConstraintLayout) rootView, progressBar, tlTabs, vp2LoginBy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
