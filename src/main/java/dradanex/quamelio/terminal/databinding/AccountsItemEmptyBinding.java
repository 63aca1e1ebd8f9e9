/*
 * Binds the accounts_item_empty layout, whose root must be an AccountRow, to its two child views,
 * grey_layout and text. inflate builds the layout and hands it to bind. bind looks up both
 * children in order and builds the binding only when both exist; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.accounts.utils.AccountRow;

public final class AccountsItemEmptyBinding implements ViewBinding {
    @NonNull
    private final AccountRow rootView;

    @NonNull
    public final View greyLayout;

    /**
     * Although it is named text, this reference is a LinearLayout, not a TextView.
     */
    @NonNull
    public final LinearLayout text;

    private AccountsItemEmptyBinding(@NonNull AccountRow rootView, @NonNull View greyLayout,
            @NonNull LinearLayout text) {
        this.rootView = rootView;
        this.greyLayout = greyLayout;
        this.text = text;
    }

    @Override
    @NonNull
    public AccountRow getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountsItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountsItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false keeps the returned view as the layout
        // root, so bind receives it. Attaching happens separately below and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.accounts_item_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountsItemEmptyBinding bind(@NonNull View rootView) {
        int id;
        // If grey_layout is missing, id is still R.id.grey_layout when the block is left, and the
        // text lookup never runs.
        missingId: {
            id = R.id.grey_layout;
            View greyLayout = ViewBindings.findChildViewById(rootView, id);
            if (greyLayout == null) {
                break missingId;
            }

            id = R.id.text;
            LinearLayout text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The cast needs the layout root to be an AccountRow.
            return new AccountsItemEmptyBinding((AccountRow) rootView, greyLayout, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
