/*
 * Binds one R.layout.rv_item_group_trade_data row: a CardView with a title, a check box and a
 * nested RecyclerView. bind resolves the three children in order, and the private constructor
 * stores them, so every field is non-null once an instance exists.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class RvItemGroupTradeDataBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Only the reference is held here; it is found but not configured, so setting its adapter and
     * layout manager is left to the caller.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final CheckBox switcher;

    @NonNull
    public final TextView title;

    private RvItemGroupTradeDataBinding(@NonNull CardView rootView,
            @NonNull RecyclerView recycler, @NonNull CheckBox switcher, @NonNull TextView title) {
        this.rootView = rootView;
        this.recycler = recycler;
        this.switcher = switcher;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemGroupTradeDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvItemGroupTradeDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.rv_item_group_trade_data, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvItemGroupTradeDataBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.switcher;
            CheckBox switcher = ViewBindings.findChildViewById(rootView, id);
            if (switcher == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            // This last lookup returns from inside the test instead of breaking. If title is null,
            // control falls out of the block with id still set to R.id.title and reaches the same
            // throw that a break would.
            if (title != null) {
                return new RvItemGroupTradeDataBinding((CardView) rootView, recycler, switcher, title);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
