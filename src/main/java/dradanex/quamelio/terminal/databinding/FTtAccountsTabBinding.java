/*
 * Inflates the f_tt_accounts_tab layout and holds typed, non-null references to its root
 * ConstraintLayout and eight child views, so callers read fields instead of repeating findViewById
 * lookups. Both inflate overloads end in bind, which is also the entry point when a view tree
 * already exists. bind looks up each child once, in a fixed order, and either builds the binding
 * or throws naming the first ID it could not find. Instances keep no other state.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class FTtAccountsTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnAddAccount;

  @NonNull
  public final UIKitButton btnLogIn;

  @NonNull
  public final UIKitButton btnRefresh;

  @NonNull
  public final FloatingActionButton fabAddAccount;

  @NonNull
  public final NestedScrollView nsvEmptyListTTAccounts;

  @NonNull
  public final RecyclerView rvAccounts;

  @NonNull
  public final TextView tvHelpText;

  @NonNull
  public final TextView tvUpdateErrorText;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private FTtAccountsTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnAddAccount, @NonNull UIKitButton btnLogIn,
      @NonNull UIKitButton btnRefresh, @NonNull FloatingActionButton fabAddAccount,
      @NonNull NestedScrollView nsvEmptyListTTAccounts, @NonNull RecyclerView rvAccounts,
      @NonNull TextView tvHelpText, @NonNull TextView tvUpdateErrorText) {
    this.rootView = rootView;
    this.btnAddAccount = btnAddAccount;
    this.btnLogIn = btnLogIn;
    this.btnRefresh = btnRefresh;
    this.fabAddAccount = fabAddAccount;
    this.nsvEmptyListTTAccounts = nsvEmptyListTTAccounts;
    this.rvAccounts = rvAccounts;
    this.tvHelpText = tvHelpText;
    this.tvUpdateErrorText = tvUpdateErrorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FTtAccountsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FTtAccountsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching is done by
    // hand below so that bind always receives this layout's root; letting the inflater attach
    // would return the parent instead.
    View root = inflater.inflate(R.layout.f_tt_accounts_tab, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null despite its Nullable mark, or this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FTtAccountsTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup jumps straight past the return, with id still holding the ID that failed;
    // because checks run in field order, only the first missing view is reported.
    missingId: {
      id = R.id.btnAddAccount;
      UIKitButton btnAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAccount == null) {
        break missingId;
      }

      id = R.id.btnLogIn;
      UIKitButton btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      UIKitButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.fabAddAccount;
      FloatingActionButton fabAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (fabAddAccount == null) {
        break missingId;
      }

      id = R.id.nsvEmptyListTTAccounts;
      NestedScrollView nsvEmptyListTTAccounts = ViewBindings.findChildViewById(rootView, id);
      if (nsvEmptyListTTAccounts == null) {
        break missingId;
      }

      id = R.id.rvAccounts;
      RecyclerView rvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (rvAccounts == null) {
        break missingId;
      }

      id = R.id.tvHelpText;
      TextView tvHelpText = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpText == null) {
        break missingId;
      }

      id = R.id.tvUpdateErrorText;
      TextView tvUpdateErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateErrorText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FTtAccountsTabBinding((ConstraintLayout) rootView, btnAddAccount, btnLogIn,
          btnRefresh, fabAddAccount, nsvEmptyListTTAccounts, rvAccounts, tvHelpText,
          tvUpdateErrorText);
    }
    // Turns the numeric ID into its full resource name, so a layout missing only btnRefresh passes
    // two checks and reports a name ending in id/btnRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
