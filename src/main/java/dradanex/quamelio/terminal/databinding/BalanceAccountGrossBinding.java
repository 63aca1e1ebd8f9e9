/*
 * Wraps one inflated balance_account_gross layout and exposes its text fields, two
 * ConstraintLayout rows and a set of guidelines as typed final fields. Callers either call
 * inflate, which builds the view tree and hands it to bind, or call bind directly on a tree they
 * already have. bind looks up each ID below the root in a fixed order and throws as soon as a
 * required view is absent. A returned object therefore holds every non-null view, and only
 * guideline may be null.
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

public final class BalanceAccountGrossBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; rowItemBody refers to this same
   * object.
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

  @NonNull
  public final TextView currency;

  /**
   * The only nullable view in this binding: bind stores whatever the lookup returns, so readers
   * must check it for null before use.
   */
  @Nullable
  public final Guideline guideline;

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
  public final TextView leverage;

  @NonNull
  public final TextView marginCallLevel;

  @NonNull
  public final View rowItemBody;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final ConstraintLayout serverNameLine;

  @NonNull
  public final TextView serverUrl;

  @NonNull
  public final TextView stopOutLevel;

  @NonNull
  public final TextView type;

  /**
   * Only bind calls this, after it has checked every argument marked non-null, so the assignments
   * here need no checks of their own.
   */
  private BalanceAccountGrossBinding(@NonNull View rootView, @NonNull TextView account,
      @NonNull TextView accountEmail, @NonNull ConstraintLayout accountEmailLine,
      @NonNull TextView accountName, @NonNull TextView currency, @Nullable Guideline guideline,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline20,
      @NonNull Guideline guideline3, @NonNull Guideline guideline4, @NonNull Guideline guideline5,
      @NonNull Guideline guideline6, @NonNull Guideline guideline7, @NonNull Guideline guideline8,
      @NonNull Guideline guideline9, @NonNull TextView leverage, @NonNull TextView marginCallLevel,
      @NonNull View rowItemBody, @NonNull TextView serverName,
      @NonNull ConstraintLayout serverNameLine, @NonNull TextView serverUrl,
      @NonNull TextView stopOutLevel, @NonNull TextView type) {
    this.rootView = rootView;
    this.account = account;
    this.accountEmail = accountEmail;
    this.accountEmailLine = accountEmailLine;
    this.accountName = accountName;
    this.currency = currency;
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
    this.leverage = leverage;
    this.marginCallLevel = marginCallLevel;
    this.rowItemBody = rowItemBody;
    this.serverName = serverName;
    this.serverNameLine = serverNameLine;
    this.serverUrl = serverUrl;
    this.stopOutLevel = stopOutLevel;
    this.type = type;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceAccountGrossBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalanceAccountGrossBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed to the inflater only so the root gets layout params that suit that
    // container. The false flag keeps the root detached; attaching is done separately below, so
    // bind sees the same root either way.
    View view = inflater.inflate(R.layout.balance_account_gross, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, before the bind step runs.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static BalanceAccountGrossBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that when a break leaves the labeled block the
    // message names exactly the view that failed.
    int id;
    // Each required lookup breaks out of this block on null, which skips the return and reaches
    // the throw below. Checks run in field order, so the first absent view wins: if both leverage
    // and type are missing, the exception names leverage.
    missingId: {
      id = R.id.account;
      // The lookup searches below the root, and its result is cast to the declared type at this
      // assignment, so a view of another class under this ID throws ClassCastException instead of
      // yielding null.
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_email;
      TextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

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

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      // From here the ten numbered guidelines are all required, so a layout that drops any one of
      // them fails to bind even though guideline itself may be absent.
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

      id = R.id.leverage;
      TextView leverage = ViewBindings.findChildViewById(rootView, id);
      if (leverage == null) {
        break missingId;
      }

      id = R.id.margin_call_level;
      TextView marginCallLevel = ViewBindings.findChildViewById(rootView, id);
      if (marginCallLevel == null) {
        break missingId;
      }

      // rowItemBody is not looked up: the root itself serves as the row body, so it needs no null
      // check and always equals getRoot().
      View rowItemBody = rootView;

      id = R.id.server_name;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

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

      id = R.id.stop_out_level;
      TextView stopOutLevel = ViewBindings.findChildViewById(rootView, id);
      if (stopOutLevel == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only when every required lookup above found its view; the optional guideline is
      // passed as found, possibly null.
      return new BalanceAccountGrossBinding((View) rootView, account, accountEmail,
          accountEmailLine, accountName, currency, guideline, guideline1, guideline2, guideline20,
          guideline3, guideline4, guideline5, guideline6, guideline7, guideline8, guideline9,
          leverage, marginCallLevel, rowItemBody, serverName, serverNameLine, serverUrl,
          stopOutLevel, type);
    }
    // Turns the numeric ID into its resource name in package:type/entry form, so the failure says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so a partly bound object never reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
