/*
 * Collects the views of the accounts layout into one object with a typed, non-null field per view,
 * so callers reach each child without doing their own lookups. A caller either uses one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind looks up each required child by id in a fixed order and builds the object only once every
 * lookup has succeeded. The first id that finds no view ends the search, and bind throws a
 * NullPointerException naming that id's resource. After construction every field keeps its
 * reference and nothing here queries the hierarchy again.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.mw.utils.CustomScrollView;
import quamelio.terminal.common.NoScrollExpansionLayout;

public final class AccountsBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, returned by getRoot; bind passes the same object that it also
   * stores in rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionName;

  @NonNull
  public final LinearLayout addAccount;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LinearLayout clearAllPasswords;

  @NonNull
  public final LinearLayout clearToken;

  @NonNull
  public final LinearLayout ewalletAccountsLayout;

  @NonNull
  public final ExpansionHeader expansionHeaderEwallet;

  @NonNull
  public final ExpansionHeader expansionHeaderQuameLio;

  /**
   * Declared as the project's NoScrollExpansionLayout, while the QuameLio panel uses the library's
   * ExpansionLayout. The lookup in bind is cast to the declared type at assignment, so the view at
   * that id must be compatible or bind fails with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final NoScrollExpansionLayout expansionLayoutEwallet;

  @NonNull
  public final ExpansionLayout expansionLayoutQuameLio;

  @NonNull
  public final Guideline guideline17;

  @NonNull
  public final ImageView headerIndicatorEwallet;

  @NonNull
  public final ImageView headerIndicatorQuamelio;

  @NonNull
  public final ProgressBar loadingDataProgressBar;

  @NonNull
  public final AppCompatButton openAccount;

  @NonNull
  public final LinearLayout openQrScanner;

  @NonNull
  public final ProgressBar progressBarEwalletList;

  @NonNull
  public final TableLayout recentAccounts;

  @NonNull
  public final LinearLayout removeAllAccounts;

  @NonNull
  public final LinearLayout removeNote;

  @NonNull
  public final ConstraintLayout rootActionLayout;

  /**
   * bind never looks this up by id; it is the root view itself cast to ConstraintLayout, so it and
   * rootView are one object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Unlike rootLayout, this is a separate child found by the root_layout1 id, not the root.
   */
  @NonNull
  public final ConstraintLayout rootLayout1;

  @NonNull
  public final RecyclerView rvAccountsEwallet;

  @NonNull
  public final CustomScrollView scrollLayout;

  @NonNull
  public final LinearLayout switchAccountEwallet;

  @NonNull
  public final LinearLayout quamelioAccountsLayout;

  @NonNull
  public final LinearLayout traffic;

  @NonNull
  public final LinearLayout trafficContainer;

  @NonNull
  public final TextView trafficLabel;

  @NonNull
  public final TextView trafficValues;

  @NonNull
  public final TextView tvEmptyItems;

  /**
   * Stores each argument unchanged. Arguments arrive in the order the fields are declared, and
   * bind's call must match that order because several parameters share a type and a swap would
   * still compile.
   */
  private AccountsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionName,
      @NonNull LinearLayout addAccount, @NonNull LinearLayout buttons,
      @NonNull LinearLayout clearAllPasswords, @NonNull LinearLayout clearToken,
      @NonNull LinearLayout ewalletAccountsLayout,
      @NonNull ExpansionHeader expansionHeaderEwallet,
      @NonNull ExpansionHeader expansionHeaderQuameLio,
      @NonNull NoScrollExpansionLayout expansionLayoutEwallet,
      @NonNull ExpansionLayout expansionLayoutQuameLio, @NonNull Guideline guideline17,
      @NonNull ImageView headerIndicatorEwallet, @NonNull ImageView headerIndicatorQuamelio,
      @NonNull ProgressBar loadingDataProgressBar, @NonNull AppCompatButton openAccount,
      @NonNull LinearLayout openQrScanner, @NonNull ProgressBar progressBarEwalletList,
      @NonNull TableLayout recentAccounts, @NonNull LinearLayout removeAllAccounts,
      @NonNull LinearLayout removeNote, @NonNull ConstraintLayout rootActionLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout rootLayout1,
      @NonNull RecyclerView rvAccountsEwallet, @NonNull CustomScrollView scrollLayout,
      @NonNull LinearLayout switchAccountEwallet,
      @NonNull LinearLayout quamelioAccountsLayout, @NonNull LinearLayout traffic,
      @NonNull LinearLayout trafficContainer, @NonNull TextView trafficLabel,
      @NonNull TextView trafficValues, @NonNull TextView tvEmptyItems) {
    // From bind, this receives the same view as rootLayout below.
    this.rootView = rootView;
    this.actionName = actionName;
    this.addAccount = addAccount;
    this.buttons = buttons;
    this.clearAllPasswords = clearAllPasswords;
    this.clearToken = clearToken;
    this.ewalletAccountsLayout = ewalletAccountsLayout;
    this.expansionHeaderEwallet = expansionHeaderEwallet;
    this.expansionHeaderQuameLio = expansionHeaderQuameLio;
    this.expansionLayoutEwallet = expansionLayoutEwallet;
    this.expansionLayoutQuameLio = expansionLayoutQuameLio;
    this.guideline17 = guideline17;
    this.headerIndicatorEwallet = headerIndicatorEwallet;
    this.headerIndicatorQuamelio = headerIndicatorQuamelio;
    this.loadingDataProgressBar = loadingDataProgressBar;
    this.openAccount = openAccount;
    this.openQrScanner = openQrScanner;
    this.progressBarEwalletList = progressBarEwalletList;
    this.recentAccounts = recentAccounts;
    this.removeAllAccounts = removeAllAccounts;
    this.removeNote = removeNote;
    this.rootActionLayout = rootActionLayout;
    this.rootLayout = rootLayout;
    this.rootLayout1 = rootLayout1;
    this.rvAccountsEwallet = rvAccountsEwallet;
    this.scrollLayout = scrollLayout;
    this.switchAccountEwallet = switchAccountEwallet;
    this.quamelioAccountsLayout = quamelioAccountsLayout;
    this.traffic = traffic;
    this.trafficContainer = trafficContainer;
    this.trafficLabel = trafficLabel;
    this.trafficValues = trafficValues;
    this.tvEmptyItems = tvEmptyItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when the caller asked to attach, so that the adding
    // step is done separately below; a non-null parent still supplies layout parameters for the
    // root.
    View root = inflater.inflate(R.layout.accounts, parent, false);
    // Attaching requires a non-null parent, because parent.addView is called with no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach and searches only the subtree of the inflated root, so
    // attaching does not change which views are found.
    return bind(root);
  }

  @NonNull
  public static AccountsBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup, so that after a break it names the view that could
    // not be found.
    int id;
    // Labeled block: each failed lookup breaks out to the throw at the end, and only when every
    // lookup succeeds does the return inside the block run.
    missingId: {
      id = R.id.action_name;
      // findChildViewById searches beneath rootView and returns null when no view has the id,
      // which is the only failure these checks catch.
      TextView actionName = ViewBindings.findChildViewById(rootView, id);
      if (actionName == null) {
        break missingId;
      }

      id = R.id.add_account;
      LinearLayout addAccount = ViewBindings.findChildViewById(rootView, id);
      if (addAccount == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.clear_all_passwords;
      LinearLayout clearAllPasswords = ViewBindings.findChildViewById(rootView, id);
      if (clearAllPasswords == null) {
        break missingId;
      }

      id = R.id.clear_token;
      LinearLayout clearToken = ViewBindings.findChildViewById(rootView, id);
      if (clearToken == null) {
        break missingId;
      }

      id = R.id.ewallet_accounts_layout;
      LinearLayout ewalletAccountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ewalletAccountsLayout == null) {
        break missingId;
      }

      id = R.id.expansionHeader_ewallet;
      ExpansionHeader expansionHeaderEwallet = ViewBindings.findChildViewById(rootView, id);
      if (expansionHeaderEwallet == null) {
        break missingId;
      }

      id = R.id.expansionHeader_quameLio;
      ExpansionHeader expansionHeaderQuameLio = ViewBindings.findChildViewById(rootView, id);
      if (expansionHeaderQuameLio == null) {
        break missingId;
      }

      id = R.id.expansionLayout_ewallet;
      NoScrollExpansionLayout expansionLayoutEwallet = ViewBindings.findChildViewById(rootView, id);
      if (expansionLayoutEwallet == null) {
        break missingId;
      }

      id = R.id.expansionLayout_quameLio;
      ExpansionLayout expansionLayoutQuameLio = ViewBindings.findChildViewById(rootView, id);
      if (expansionLayoutQuameLio == null) {
        break missingId;
      }

      id = R.id.guideline17;
      Guideline guideline17 = ViewBindings.findChildViewById(rootView, id);
      if (guideline17 == null) {
        break missingId;
      }

      id = R.id.headerIndicator_ewallet;
      ImageView headerIndicatorEwallet = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorEwallet == null) {
        break missingId;
      }

      id = R.id.headerIndicator_quamelio;
      ImageView headerIndicatorQuamelio = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicatorQuamelio == null) {
        break missingId;
      }

      id = R.id.loadingDataProgressBar;
      ProgressBar loadingDataProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingDataProgressBar == null) {
        break missingId;
      }

      id = R.id.open_account;
      AppCompatButton openAccount = ViewBindings.findChildViewById(rootView, id);
      if (openAccount == null) {
        break missingId;
      }

      id = R.id.open_qr_scanner;
      LinearLayout openQrScanner = ViewBindings.findChildViewById(rootView, id);
      if (openQrScanner == null) {
        break missingId;
      }

      id = R.id.progressBarEwalletList;
      ProgressBar progressBarEwalletList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarEwalletList == null) {
        break missingId;
      }

      id = R.id.recentAccounts;
      TableLayout recentAccounts = ViewBindings.findChildViewById(rootView, id);
      if (recentAccounts == null) {
        break missingId;
      }

      id = R.id.remove_all_accounts;
      LinearLayout removeAllAccounts = ViewBindings.findChildViewById(rootView, id);
      if (removeAllAccounts == null) {
        break missingId;
      }

      id = R.id.remove_note;
      LinearLayout removeNote = ViewBindings.findChildViewById(rootView, id);
      if (removeNote == null) {
        break missingId;
      }

      id = R.id.root_action_layout;
      ConstraintLayout rootActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootActionLayout == null) {
        break missingId;
      }

      // The root is not looked up; rootView is cast directly. A root that is not a
      // ConstraintLayout throws ClassCastException here, after the earlier lookups have passed but
      // before the later ones run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.root_layout1;
      ConstraintLayout rootLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout1 == null) {
        break missingId;
      }

      id = R.id.rv_accounts_ewallet;
      RecyclerView rvAccountsEwallet = ViewBindings.findChildViewById(rootView, id);
      if (rvAccountsEwallet == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      CustomScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.switch_account_ewallet;
      LinearLayout switchAccountEwallet = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountEwallet == null) {
        break missingId;
      }

      id = R.id.quamelio_accounts_layout;
      LinearLayout quamelioAccountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (quamelioAccountsLayout == null) {
        break missingId;
      }

      id = R.id.traffic;
      LinearLayout traffic = ViewBindings.findChildViewById(rootView, id);
      if (traffic == null) {
        break missingId;
      }

      id = R.id.trafficContainer;
      LinearLayout trafficContainer = ViewBindings.findChildViewById(rootView, id);
      if (trafficContainer == null) {
        break missingId;
      }

      id = R.id.traffic_label;
      TextView trafficLabel = ViewBindings.findChildViewById(rootView, id);
      if (trafficLabel == null) {
        break missingId;
      }

      id = R.id.traffic_values;
      TextView trafficValues = ViewBindings.findChildViewById(rootView, id);
      if (trafficValues == null) {
        break missingId;
      }

      id = R.id.tvEmptyItems;
      TextView tvEmptyItems = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyItems == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the first argument and rootLayout are
      // the same object.
      return new AccountsBinding((ConstraintLayout) rootView, actionName, addAccount, buttons,
          clearAllPasswords, clearToken, ewalletAccountsLayout, expansionHeaderEwallet,
          expansionHeaderQuameLio, expansionLayoutEwallet, expansionLayoutQuameLio,
          guideline17, headerIndicatorEwallet, headerIndicatorQuamelio, loadingDataProgressBar,
          openAccount, openQrScanner, progressBarEwalletList, recentAccounts, removeAllAccounts,
          removeNote, rootActionLayout, rootLayout, rootLayout1, rvAccountsEwallet, scrollLayout,
          switchAccountEwallet, quamelioAccountsLayout, traffic, trafficContainer, trafficLabel,
          trafficValues, tvEmptyItems);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, if only
    // the recentAccounts lookup fails, id still holds R.id.recentAccounts and the message ends
    // with ":id/recentAccounts".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception: the caller never receives a partly filled binding, only a complete one
    // or this failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
