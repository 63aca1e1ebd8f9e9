/*
 * Turns the about layout into an object holding typed references to its views: inflate builds the
 * view tree from R.layout.about and hands its root to bind, which looks up each view by ID and
 * passes them to the private constructor. Logo, the four TintableImageView items, tabsSub and
 * viewpager are required. The first one found absent stops bind with a NullPointerException naming
 * its ID, so any returned binding holds all of them non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TabsView;
import quamelio.terminal.common.ui.TextureRelativeLayout;
import quamelio.terminal.common.ui.TintableImageView;

public final class AboutBinding implements ViewBinding {

  /**
   * Root of the inflated tree as a plain View; getRoot returns it untyped, so callers needing a
   * layout type must cast it.
   */
  private final View rootView;

  public final TextView appVersion;

  public final LinearLayout header;

  public final ImageView logo;

  public final TintableImageView subAgr;

  public final TintableImageView subCloud;

  public final TintableImageView subMenu;

  public final TintableImageView subRate;

  public final TabsView tabsSub;

  public final TextureRelativeLayout view;

  public final ViewPager viewpager;

  /**
   * Called only from bind, after every required view has been checked; the fields are final and
   * never change after construction.
   */
  private AboutBinding(View rootView, TextView appVersion, LinearLayout header, ImageView logo,
      TintableImageView subAgr, TintableImageView subCloud, TintableImageView subMenu,
      TintableImageView subRate, TabsView tabsSub, TextureRelativeLayout view,
      ViewPager viewpager) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.header = header;
    this.logo = logo;
    this.subAgr = subAgr;
    this.subCloud = subCloud;
    this.subMenu = subMenu;
    this.subRate = subRate;
    this.tabsSub = tabsSub;
    this.view = view;
    this.viewpager = viewpager;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for root; attaching is
    // done separately below, and attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; on leaving the block, id names the missing one.
    // appVersion, header and view are optional and may be null.
    int id;
    missingId: {
      TextView appVersion = ViewBindings.findChildViewById(rootView, R.id.app_version);

      LinearLayout header = ViewBindings.findChildViewById(rootView, R.id.header);

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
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

      id = R.id.tabsSub;
      TabsView tabsSub = ViewBindings.findChildViewById(rootView, id);
      if (tabsSub == null) {
        break missingId;
      }

      // This lookup does not set id and has no null check, so a missing view here never breaks
      // out, and id still holds R.id.tabsSub.
      TextureRelativeLayout view = ViewBindings.findChildViewById(rootView, R.id.view);

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new AboutBinding(rootView, appVersion, header, logo, subAgr, subCloud, subMenu, subRate,
          tabsSub, view, viewpager);
    }
    // Example: if logo and subAgr are found but subCloud is not, id keeps R.id.subCloud, the later
    // lookups are skipped, and the message ends with the resource name of subCloud.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
