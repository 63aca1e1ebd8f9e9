/*
 * Binds the f_intro layout to typed fields: create-account and log-in buttons, a menu image, a
 * language row holding its label, and a tab strip beside a ViewPager2 of previews. inflate creates
 * the tree and calls bind. bind looks up all seven children by id and, if every one exists, builds
 * the immutable binding around the ConstraintLayout root. Otherwise it throws naming the first
 * missing view. The binding does not connect the tabs to the pager or set any listener; callers
 * use the public fields for that.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class FIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnCreateAccount;

  @NonNull
  public final UIKitButton btnLogIn;

  @NonNull
  public final ImageView ivMenu;

  /**
   * Stored as a LinearLayout, so the view with this id in the layout must be a LinearLayout or a
   * subclass.
   */
  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final TabLayout tabPreviews;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final ViewPager2 vpPreviews;

  private FIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnCreateAccount, @NonNull UIKitButton btnLogIn,
      @NonNull ImageView ivMenu, @NonNull LinearLayout llLanguage, @NonNull TabLayout tabPreviews,
      @NonNull TextView tvLanguage, @NonNull ViewPager2 vpPreviews) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.btnLogIn = btnLogIn;
    this.ivMenu = ivMenu;
    this.llLanguage = llLanguage;
    this.tabPreviews = tabPreviews;
    this.tvLanguage = tvLanguage;
    this.vpPreviews = vpPreviews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no container; getRoot must then be added to a view by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Giving parent lets the inflater read layout params from it, while false keeps it from
    // attaching; attaching happens below when asked.
    View root = inflater.inflate(R.layout.f_intro, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null this line throws, so the two arguments must
      // agree.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FIntroBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The seven lookups go in alphabetical field order; the first id not found stops the search
      // and is the one reported.
      id = R.id.btnCreateAccount;
      UIKitButton btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btnLogIn;
      UIKitButton btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.llLanguage;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.tabPreviews;
      TabLayout tabPreviews = ViewBindings.findChildViewById(rootView, id);
      if (tabPreviews == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.vpPreviews;
      ViewPager2 vpPreviews = ViewBindings.findChildViewById(rootView, id);
      if (vpPreviews == null) {
        break missingId;
      }

      // The cast requires the root element of f_intro to be a ConstraintLayout.
      return new FIntroBinding((ConstraintLayout) rootView, btnCreateAccount, btnLogIn, ivMenu,
          llLanguage, tabPreviews, tvLanguage, vpPreviews);
    }
    // id keeps the value of the lookup that broke out of the block, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
