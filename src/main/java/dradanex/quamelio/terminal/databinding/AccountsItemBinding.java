/*
 * Holds direct references to the views of the accounts_item layout, so callers can reach each one
 * without looking it up again. A binding comes either from inflate, which builds the layout and
 * hands its root to bind, or from bind on a view that is already inflated. bind looks up
 * twenty-nine child views by ID in a fixed order. Only when every one is found does it call the
 * private constructor, which stores them in final fields. The first missing ID stops the lookups
 * and throws a NullPointerException that names that ID. The layout's top-level view must be an
 * AccountRow, and getRoot returns it.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.accounts.utils.AccountRow;
import quamelio.terminal.common.ui.AdjustableTextView;

/**
 * The constructor is private, so instances come only through bind. Every view field is final and
 * set once, so a binding stays tied to the single view tree it was built from.
 */
public final class AccountsItemBinding implements ViewBinding {
    /**
     * The top-level view of the layout, typed as AccountRow. It is private and exposed through
     * getRoot, whose return type narrows the interface's View.
     */
    @NonNull
    private final AccountRow rootView;

    @NonNull
    public final TextView account;

    @NonNull
    public final LinearLayout accountInfo;

    /**
     * accountName and serverUrl are the custom AdjustableTextView, so the views with those IDs
     * must be of that class or bind fails with a ClassCastException.
     */
    @NonNull
    public final AdjustableTextView accountName;

    @NonNull
    public final TextView accountType;

    /**
     * buttonAccountModify, buttonDeleteAccount, buttonLogout, buttonPasswordClear and
     * buttonShareCredentials are LinearLayouts rather than Button widgets, so any click listener
     * has to be attached to the layout itself.
     */
    @NonNull
    public final LinearLayout buttonAccountModify;

    @NonNull
    public final ImageButton buttonActions;

    @NonNull
    public final LinearLayout buttonDeleteAccount;

    @NonNull
    public final LinearLayout buttonLogout;

    @NonNull
    public final LinearLayout buttonPasswordClear;

    @NonNull
    public final LinearLayout buttonShareCredentials;

    @NonNull
    public final LinearLayout buttonsLeft;

    @NonNull
    public final LinearLayout buttonsRight;

    @NonNull
    public final TextView currency;

    @NonNull
    public final RelativeLayout infoLayout;

    @NonNull
    public final TextView leverage;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final AppCompatTextView mainAccountId;

    /**
     * The ConstraintLayout with ID root is a child found inside the row. It is a different view
     * from rootView, which is the row itself.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView serverLogo;

    @NonNull
    public final TextView serverName;

    @NonNull
    public final AdjustableTextView serverUrl;

    @NonNull
    public final ImageView status;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final LinearLayout swipeDelete;

    @NonNull
    public final ImageView swipeDeleteImage;

    /**
     * The three verticalDash views are held as plain View, so only View methods are available on
     * them without a cast.
     */
    @NonNull
    public final View verticalDash1;

    @NonNull
    public final View verticalDash2;

    @NonNull
    public final View verticalDash3;

    /**
     * Takes the views already resolved by bind, in field order. It checks nothing itself, so the
     * non-null guarantee rests on bind having rejected every missing view first.
     */
    private AccountsItemBinding(@NonNull AccountRow rootView, @NonNull TextView account,
            @NonNull LinearLayout accountInfo, @NonNull AdjustableTextView accountName,
            @NonNull TextView accountType, @NonNull LinearLayout buttonAccountModify,
            @NonNull ImageButton buttonActions, @NonNull LinearLayout buttonDeleteAccount,
            @NonNull LinearLayout buttonLogout, @NonNull LinearLayout buttonPasswordClear,
            @NonNull LinearLayout buttonShareCredentials, @NonNull LinearLayout buttonsLeft,
            @NonNull LinearLayout buttonsRight, @NonNull TextView currency,
            @NonNull RelativeLayout infoLayout, @NonNull TextView leverage,
            @NonNull LinearLayout linearLayout, @NonNull AppCompatTextView mainAccountId,
            @NonNull ConstraintLayout root, @NonNull ImageView serverLogo,
            @NonNull TextView serverName, @NonNull AdjustableTextView serverUrl,
            @NonNull ImageView status, @NonNull ImageView statusImage, @NonNull TextView statusText,
            @NonNull LinearLayout swipeDelete, @NonNull ImageView swipeDeleteImage,
            @NonNull View verticalDash1, @NonNull View verticalDash2, @NonNull View verticalDash3) {
        this.rootView = rootView;
        this.account = account;
        this.accountInfo = accountInfo;
        this.accountName = accountName;
        this.accountType = accountType;
        this.buttonAccountModify = buttonAccountModify;
        this.buttonActions = buttonActions;
        this.buttonDeleteAccount = buttonDeleteAccount;
        this.buttonLogout = buttonLogout;
        this.buttonPasswordClear = buttonPasswordClear;
        this.buttonShareCredentials = buttonShareCredentials;
        this.buttonsLeft = buttonsLeft;
        this.buttonsRight = buttonsRight;
        this.currency = currency;
        this.infoLayout = infoLayout;
        this.leverage = leverage;
        this.linearLayout = linearLayout;
        this.mainAccountId = mainAccountId;
        this.root = root;
        this.serverLogo = serverLogo;
        this.serverName = serverName;
        this.serverUrl = serverUrl;
        this.status = status;
        this.statusImage = statusImage;
        this.statusText = statusText;
        this.swipeDelete = swipeDelete;
        this.swipeDeleteImage = swipeDeleteImage;
        this.verticalDash1 = verticalDash1;
        this.verticalDash2 = verticalDash2;
        this.verticalDash3 = verticalDash3;
    }

    @Override
    @NonNull
    public AccountRow getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountsItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent. The layout_ attributes on the layout's root element are then
        // not applied, and the view stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent with attachToRoot false, so the parent still supplies LayoutParams while
        // inflate returns the new root view. With true, inflate would return parent instead, and
        // bind would look for the IDs under the wrong view.
        View root = inflater.inflate(R.layout.accounts_item, parent, false);
        // When attachToParent is true, parent must be non-null, because it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountsItemBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so after a break it names the first
        // view that was not found.
        int id;
        // Any break in this labeled block skips the constructor call and falls through to the
        // error below. For example, if account_type is absent, the first three lookups succeed and
        // id is R.id.account_type when the block is left.
        missingId: {
            id = R.id.account;
            // findChildViewById searches the children of rootView, not rootView itself, and
            // returns null when no view has the ID. The result is taken as the declared type, so a
            // view of another class under this ID fails with a ClassCastException.
            TextView account = ViewBindings.findChildViewById(rootView, id);
            if (account == null) {
                break missingId;
            }

            id = R.id.account_info;
            LinearLayout accountInfo = ViewBindings.findChildViewById(rootView, id);
            if (accountInfo == null) {
                break missingId;
            }

            id = R.id.account_name;
            AdjustableTextView accountName = ViewBindings.findChildViewById(rootView, id);
            if (accountName == null) {
                break missingId;
            }

            id = R.id.account_type;
            TextView accountType = ViewBindings.findChildViewById(rootView, id);
            if (accountType == null) {
                break missingId;
            }

            id = R.id.button_account_modify;
            LinearLayout buttonAccountModify = ViewBindings.findChildViewById(rootView, id);
            if (buttonAccountModify == null) {
                break missingId;
            }

            id = R.id.button_actions;
            ImageButton buttonActions = ViewBindings.findChildViewById(rootView, id);
            if (buttonActions == null) {
                break missingId;
            }

            id = R.id.button_delete_account;
            LinearLayout buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (buttonDeleteAccount == null) {
                break missingId;
            }

            id = R.id.button_logout;
            LinearLayout buttonLogout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLogout == null) {
                break missingId;
            }

            id = R.id.button_password_clear;
            LinearLayout buttonPasswordClear = ViewBindings.findChildViewById(rootView, id);
            if (buttonPasswordClear == null) {
                break missingId;
            }

            id = R.id.button_share_credentials;
            LinearLayout buttonShareCredentials = ViewBindings.findChildViewById(rootView, id);
            if (buttonShareCredentials == null) {
                break missingId;
            }

            id = R.id.buttonsLeft;
            LinearLayout buttonsLeft = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLeft == null) {
                break missingId;
            }

            id = R.id.buttonsRight;
            LinearLayout buttonsRight = ViewBindings.findChildViewById(rootView, id);
            if (buttonsRight == null) {
                break missingId;
            }

            id = R.id.currency;
            TextView currency = ViewBindings.findChildViewById(rootView, id);
            if (currency == null) {
                break missingId;
            }

            id = R.id.info_layout;
            RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.leverage;
            TextView leverage = ViewBindings.findChildViewById(rootView, id);
            if (leverage == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.main_account_id;
            AppCompatTextView mainAccountId = ViewBindings.findChildViewById(rootView, id);
            if (mainAccountId == null) {
                break missingId;
            }

            // This looks up the child whose ID is root. It never matches rootView itself, because
            // only children are searched.
            id = R.id.root;
            ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
            if (root == null) {
                break missingId;
            }

            id = R.id.server_logo;
            ImageView serverLogo = ViewBindings.findChildViewById(rootView, id);
            if (serverLogo == null) {
                break missingId;
            }

            id = R.id.server_name;
            TextView serverName = ViewBindings.findChildViewById(rootView, id);
            if (serverName == null) {
                break missingId;
            }

            id = R.id.server_url;
            AdjustableTextView serverUrl = ViewBindings.findChildViewById(rootView, id);
            if (serverUrl == null) {
                break missingId;
            }

            id = R.id.status;
            ImageView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.statusImage;
            ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
            if (statusImage == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.swipe_delete;
            LinearLayout swipeDelete = ViewBindings.findChildViewById(rootView, id);
            if (swipeDelete == null) {
                break missingId;
            }

            id = R.id.swipe_delete_image;
            ImageView swipeDeleteImage = ViewBindings.findChildViewById(rootView, id);
            if (swipeDeleteImage == null) {
                break missingId;
            }

            id = R.id.verticalDash1;
            View verticalDash1 = ViewBindings.findChildViewById(rootView, id);
            if (verticalDash1 == null) {
                break missingId;
            }

            id = R.id.verticalDash2;
            View verticalDash2 = ViewBindings.findChildViewById(rootView, id);
            if (verticalDash2 == null) {
                break missingId;
            }

            // This is the last lookup. If it succeeds, all twenty-nine views are present.
            id = R.id.verticalDash3;
            View verticalDash3 = ViewBindings.findChildViewById(rootView, id);
            if (verticalDash3 == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast requires the layout's top-level
            // view to be an AccountRow, or a ClassCastException is thrown here.
            return new AccountsItemBinding((AccountRow) rootView, account, accountInfo, accountName,
                    accountType, buttonAccountModify,
                    buttonActions, buttonDeleteAccount, buttonLogout,
                    buttonPasswordClear, buttonShareCredentials, buttonsLeft,
                    buttonsRight, currency, infoLayout, leverage, linearLayout, mainAccountId, root, serverLogo,
                    serverName, serverUrl, status, statusImage, statusText, swipeDelete,
                    swipeDeleteImage, verticalDash1, verticalDash2, verticalDash3);
        }
        // Turns the failed numeric ID into its full resource name, in package:type/entry form, for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so a layout that lacks a required view fails at bind
        // time instead of at its first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
