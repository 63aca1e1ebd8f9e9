/*
 * Binds the four required views of the e-wallet info layout: a progress container, a swipe-refresh
 * layout, a tab layout and a ViewPager2. inflate creates the layout and passes the root to bind.
 * bind looks up each view by ID and builds the binding only when all four are present; otherwise
 * it throws with the first missing ID.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import dradanex.quamelio.terminal.R;

public final class FEwalletInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout progressBar;

  @NonNull
  public final SwipeRefreshLayout srlInfo;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final ViewPager2 vp2Info;

  /**
   * Private, so every instance comes from bind with all four views already confirmed present.
   */
  private FEwalletInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout progressBar, @NonNull SwipeRefreshLayout srlInfo,
      @NonNull TabLayout tlTabs, @NonNull ViewPager2 vp2Info) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.srlInfo = srlInfo;
    this.tlTabs = tlTabs;
    this.vp2Info = vp2Info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FEwalletInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If a parent is given, it supplies layout params during inflation. The root is attached
   * afterwards only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FEwalletInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f_ewallet_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FEwalletInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If srlInfo is absent, the block exits with id set to
    // R.id.srlInfo, and tlTabs and vp2Info are never searched.
    missingId: {
      id = R.id.progressBar;
      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.srlInfo;
      SwipeRefreshLayout srlInfo = ViewBindings.findChildViewById(rootView, id);
      if (srlInfo == null) {
        break missingId;
      }

      id = R.id.tlTabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.vp2Info;
      ViewPager2 vp2Info = ViewBindings.findChildViewById(rootView, id);
      if (vp2Info == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new FEwalletInfoBinding((ConstraintLayout) rootView, progressBar, srlInfo, tlTabs,
          vp2Info);
    }
    // The message is the fixed prefix joined with the full resource name of the missing ID, for
    // example the name for srlInfo when that view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
