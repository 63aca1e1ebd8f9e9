/*
 * Binds the balance_account_cash layout, exposing its text views, the ConstraintLayout lines
 * around them and the guidelines among them. The inflate methods inflate the layout and hand its
 * root to bind, which looks up each child by id. An absent R.id.guideline is accepted as null, and
 * any other absent id makes bind throw. The root is kept as a plain View and is also stored as
 * rowItemBody, so both fields refer to the same view. All fields are final and set once by the
 * private constructor.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class BalanceAccountCashBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind does no cast and accepts a root of any type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView accountEmail;

  @NonNull
  public final ConstraintLayout accountEmailLine;

  @NonNull
  public final TextView accountName;

  /**
   * The only nullable field: bind stores null here when the layout has no R.id.guideline, so
   * callers must null-check it before use.
   */
  @Nullable
  public final Guideline guideline;

  /**
   * Fields appear in string order of their names, so guideline20 sits between guideline2 and
   * guideline3. Each numbered guideline, unlike guideline, is required by bind.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final TextView maxOverdraft;

  @NonNull
  public final ConstraintLayout maxOverdraftLine;

  /**
   * Not found by id: bind passes rootView for this slot, so rowItemBody and getRoot return the
   * same object.
   */
  @NonNull
  public final View rowItemBody;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final ConstraintLayout serverNameLine;

  @NonNull
  public final TextView serverUrl;

  @NonNull
  public final TextView tokenCommissionCurrency;

  @NonNull
  public final ConstraintLayout tokenCommissionCurrencyLine;

  @NonNull
  public final TextView tokenCommissionDiscount;

  @NonNull
  public final ConstraintLayout tokenCommissionDiscountLine;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView usedOverdraft;

  @NonNull
  public final ConstraintLayout usedOverdraftLine;

  /**
   * Receives rootView twice, as the root and as rowItemBody. Every argument except guideline has
   * already been null-checked by bind.
   */
  private BalanceAccountCashBinding(@NonNull View rootView, @NonNull TextView account,
      @NonNull TextView accountEmail, @NonNull ConstraintLayout accountEmailLine,
      @NonNull TextView accountName, @Nullable Guideline guideline, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline20, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull Guideline guideline5, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull Guideline guideline8, @NonNull Guideline guideline9,
      @NonNull TextView maxOverdraft, @NonNull ConstraintLayout maxOverdraftLine,
      @NonNull View rowItemBody, @NonNull TextView serverName,
      @NonNull ConstraintLayout serverNameLine, @NonNull TextView serverUrl,
      @NonNull TextView tokenCommissionCurrency,
      @NonNull ConstraintLayout tokenCommissionCurrencyLine,
      @NonNull TextView tokenCommissionDiscount,
      @NonNull ConstraintLayout tokenCommissionDiscountLine, @NonNull TextView type,
      @NonNull TextView usedOverdraft, @NonNull ConstraintLayout usedOverdraftLine) {
    this.rootView = rootView;
    this.account = account;
    this.accountEmail = accountEmail;
    this.accountEmailLine = accountEmailLine;
    this.accountName = accountName;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline20 = guideline20;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.maxOverdraft = maxOverdraft;
    this.maxOverdraftLine = maxOverdraftLine;
    this.rowItemBody = rowItemBody;
    this.serverName = serverName;
    this.serverNameLine = serverNameLine;
    this.serverUrl = serverUrl;
    this.tokenCommissionCurrency = tokenCommissionCurrency;
    this.tokenCommissionCurrencyLine = tokenCommissionCurrencyLine;
    this.tokenCommissionDiscount = tokenCommissionDiscount;
    this.tokenCommissionDiscountLine = tokenCommissionDiscountLine;
    this.type = type;
    this.usedOverdraft = usedOverdraft;
    this.usedOverdraftLine = usedOverdraftLine;
  }

  /**
   * Returns the view bind received, typed as View, so callers needing layout methods must cast it
   * themselves.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceAccountCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout params during inflation. When attachToParent is true, the root
   * is added afterwards, which needs a non-null parent.
   */
  @NonNull
  public static BalanceAccountCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.balance_account_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceAccountCashBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // The checks follow field order and leave the block at the first failure. For example, if both
    // max_overdraft and type are missing, only max_overdraft is reported.
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_email;
      TextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      // Unlike most ids here this one is camelCase, so R.id.accountEmailLine mirrors the layout id
      // as written, and renaming it in the layout means changing this reference too.
      id = R.id.accountEmailLine;
      ConstraintLayout accountEmailLine = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailLine == null) {
        break missingId;
      }

      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      // id is reassigned only from here on. The optional lookup above never touches it, so a
      // missing guideline can never be what the error reports.
      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline20;
      Guideline guideline20 = ViewBindings.findChildViewById(rootView, id);
      if (guideline20 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.max_overdraft;
      TextView maxOverdraft = ViewBindings.findChildViewById(rootView, id);
      if (maxOverdraft == null) {
        break missingId;
      }

      id = R.id.max_overdraft_line;
      ConstraintLayout maxOverdraftLine = ViewBindings.findChildViewById(rootView, id);
      if (maxOverdraftLine == null) {
        break missingId;
      }

      id = R.id.server_name;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      // Like accountEmailLine, this id is camelCase while its neighbours use underscores, so the
      // name must match the layout exactly for R.id to contain it.
      id = R.id.serverNameLine;
      ConstraintLayout serverNameLine = ViewBindings.findChildViewById(rootView, id);
      if (serverNameLine == null) {
        break missingId;
      }

      id = R.id.server_url;
      TextView serverUrl = ViewBindings.findChildViewById(rootView, id);
      if (serverUrl == null) {
        break missingId;
      }

      id = R.id.token_commission_currency;
      TextView tokenCommissionCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tokenCommissionCurrency == null) {
        break missingId;
      }

      id = R.id.token_commission_currency_line;
      ConstraintLayout tokenCommissionCurrencyLine = ViewBindings.findChildViewById(rootView, id);
      if (tokenCommissionCurrencyLine == null) {
        break missingId;
      }

      id = R.id.token_commission_discount;
      TextView tokenCommissionDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tokenCommissionDiscount == null) {
        break missingId;
      }

      id = R.id.token_commission_discount_line;
      ConstraintLayout tokenCommissionDiscountLine = ViewBindings.findChildViewById(rootView, id);
      if (tokenCommissionDiscountLine == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.used_overdraft;
      TextView usedOverdraft = ViewBindings.findChildViewById(rootView, id);
      if (usedOverdraft == null) {
        break missingId;
      }

      id = R.id.used_overdraft_line;
      ConstraintLayout usedOverdraftLine = ViewBindings.findChildViewById(rootView, id);
      if (usedOverdraftLine == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once in the rowItemBody slot. No cast is
      // needed because the root field is a View.
      return new BalanceAccountCashBinding(rootView, account, accountEmail, accountEmailLine,
          accountName, guideline, guideline1, guideline2, guideline20, guideline3, guideline4,
          guideline5, guideline6, guideline7, guideline8, guideline9, maxOverdraft,
          maxOverdraftLine, rootView, serverName, serverNameLine, serverUrl, tokenCommissionCurrency,
          tokenCommissionCurrencyLine, tokenCommissionDiscount, tokenCommissionDiscountLine, type,
          usedOverdraft, usedOverdraftLine);
    }
    // Runs only after a break, with id holding the first absent required id. R.id.guideline can
    // never be the id reported here.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, for example one ending in
    // id/used_overdraft_line when that line container is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
