/*
 * Binds the f_accounts layout to typed fields: a ConstraintLayout root holding a refresh wrapper,
 * a tab row, a pager and a progressBar view that is itself a ConstraintLayout. The inflate
 * overloads feed the inflated root to bind, which resolves the four children in a fixed order and
 * throws NullPointerException naming the first absent one; a returned binding therefore holds all
 * four.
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

@SuppressWarnings("all")
public final class FAccountsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under R.id.progressBar must be a ConstraintLayout; any other type makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout progressBar;

  @NonNull
  public final SwipeRefreshLayout srlAccounts;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final ViewPager2 vp2Accounts;

  private FAccountsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout progressBar, @NonNull SwipeRefreshLayout srlAccounts,
      @NonNull TabLayout tlTabs, @NonNull ViewPager2 vp2Accounts) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.srlAccounts = srlAccounts;
    this.tlTabs = tlTabs;
    this.vp2Accounts = vp2Accounts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the explicit addView attaches the root, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.f_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FAccountsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource ID.
    int id;
    missingId: {
      // Lookup order sets which ID is reported: with both progressBar and tlTabs missing, the
      // message names progressBar, because the block is left at the first failure.
      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }

      SwipeRefreshLayout srlAccounts = ViewBindings.findChildViewById(rootView, R.id.srlAccounts);
      if (srlAccounts == null) {
        id = R.id.srlAccounts;
        break missingId;
      }

      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, R.id.tlTabs);
      if (tlTabs == null) {
        id = R.id.tlTabs;
        break missingId;
      }

      ViewPager2 vp2Accounts = ViewBindings.findChildViewById(rootView, R.id.vp2Accounts);
      if (vp2Accounts == null) {
        id = R.id.vp2Accounts;
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a ConstraintLayout, even after
      // all four children were found.
      return new FAccountsBinding((ConstraintLayout) rootView, progressBar, srlAccounts, tlTabs,
          vp2Accounts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
