/*
 * Binds the alert communication settings layout, a ConstraintLayout root holding a TabLayout and a
 * ViewPager, into one object with typed fields. inflate builds the tree from the layout resource
 * and passes it to bind. bind requires both child views and throws a NullPointerException naming
 * the first missing id.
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

import com.google.android.material.tabs.TabLayout;

import dradanex.quamelio.terminal.R;

public final class AlertCommunicationSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final ViewPager viewPager;

  private AlertCommunicationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tlTabs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tlTabs = tlTabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCommunicationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCommunicationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater apply the parent's layout params
    // without adding the view twice, because attaching happens only through addView below.
    View root = inflater.inflate(R.layout.alert_communication_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCommunicationSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Tabs are checked before the pager, so when both are missing the error reports tl_tabs.
    missingId: {
      id = R.id.tl_tabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new AlertCommunicationSettingsBinding((ConstraintLayout) rootView, tlTabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
