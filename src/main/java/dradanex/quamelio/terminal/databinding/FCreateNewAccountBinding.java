/*
 * Collects the nine required child views of the create-new-account layout into one object whose
 * fields are all non-null: a tab bar, several select fields, an input field, a button and a
 * progress container. inflate builds the layout and passes its root to bind. bind resolves each
 * view by ID in declaration order, then either constructs the binding or throws
 * NullPointerException naming the first ID it could not find. The fields are final, so a binding
 * keeps referring to the views of the layout it was bound to.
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

import com.google.android.material.tabs.TabLayout;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

import quamelio.terminal5.app.widgets.text_field.UIKitInputFieldView;
import quamelio.terminal5.app.widgets.text_field.UIKitSelectFieldView;

public final class FCreateNewAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnCreateAccount;

  @NonNull
  public final UIKitInputFieldView ifAgentCode;

  /**
   * bind assigns the view found under this ID to a ConstraintLayout variable, so a view of another
   * class under this ID would throw ClassCastException rather than bind.
   */
  @NonNull
  public final ConstraintLayout progressBar;

  @NonNull
  public final UIKitSelectFieldView sfAccountType;

  @NonNull
  public final UIKitSelectFieldView sfBalance;

  @NonNull
  public final UIKitSelectFieldView sfCurrency;

  @NonNull
  public final UIKitSelectFieldView sfLeverage;

  @NonNull
  public final UIKitSelectFieldView sfPlatformType;

  @NonNull
  public final TabLayout tabBar;

  /**
   * Private so that only bind can create a binding, after all nine lookups have succeeded.
   */
  private FCreateNewAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnCreateAccount, @NonNull UIKitInputFieldView ifAgentCode,
      @NonNull ConstraintLayout progressBar, @NonNull UIKitSelectFieldView sfAccountType,
      @NonNull UIKitSelectFieldView sfBalance, @NonNull UIKitSelectFieldView sfCurrency,
      @NonNull UIKitSelectFieldView sfLeverage, @NonNull UIKitSelectFieldView sfPlatformType,
      @NonNull TabLayout tabBar) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.ifAgentCode = ifAgentCode;
    this.progressBar = progressBar;
    this.sfAccountType = sfAccountType;
    this.sfBalance = sfBalance;
    this.sfCurrency = sfCurrency;
    this.sfLeverage = sfLeverage;
    this.sfPlatformType = sfPlatformType;
    this.tabBar = tabBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FCreateNewAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent but with attach set to false keeps attachment under this method's
   * control. When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static FCreateNewAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f_create_new_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FCreateNewAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed. For
    // example, a missing sfCurrency exits after btnCreateAccount through sfBalance were found, and
    // sfLeverage and the later views are never searched.
    missingId: {
      id = R.id.btnCreateAccount;
      UIKitButton btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.ifAgentCode;
      UIKitInputFieldView ifAgentCode = ViewBindings.findChildViewById(rootView, id);
      if (ifAgentCode == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ConstraintLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sfAccountType;
      UIKitSelectFieldView sfAccountType = ViewBindings.findChildViewById(rootView, id);
      if (sfAccountType == null) {
        break missingId;
      }

      id = R.id.sfBalance;
      UIKitSelectFieldView sfBalance = ViewBindings.findChildViewById(rootView, id);
      if (sfBalance == null) {
        break missingId;
      }

      id = R.id.sfCurrency;
      UIKitSelectFieldView sfCurrency = ViewBindings.findChildViewById(rootView, id);
      if (sfCurrency == null) {
        break missingId;
      }

      id = R.id.sfLeverage;
      UIKitSelectFieldView sfLeverage = ViewBindings.findChildViewById(rootView, id);
      if (sfLeverage == null) {
        break missingId;
      }

      id = R.id.sfPlatformType;
      UIKitSelectFieldView sfPlatformType = ViewBindings.findChildViewById(rootView, id);
      if (sfPlatformType == null) {
        break missingId;
      }

      id = R.id.tabBar;
      TabLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      // All lookups have succeeded by this point; the cast still requires the root to be a
      // ConstraintLayout.
      return new FCreateNewAccountBinding((ConstraintLayout) rootView, btnCreateAccount,
          ifAgentCode, progressBar, sfAccountType, sfBalance, sfCurrency, sfLeverage, sfPlatformType,
          tabBar);
    }
    // Resolves id to its resource name for the exception text; no binding is returned on this
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
