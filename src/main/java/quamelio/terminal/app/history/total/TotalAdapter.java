/*
 * RecyclerView adapter that shows a flat list of TotalResult entries as collapsible groups, where
 * each title entry heads the value entries that follow it up to the next title. Visible rows are
 * worked out on each call by walking the list and skipping values under a closed title.
 * getItemCount, getItemViewType and onBindViewHolder all rely on that walk. When built as
 * openable, tapping a title flips its open flag and redraws the whole list.
 */
package quamelio.terminal.app.history.total;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import java.io.Serializable;
import java.util.ArrayList;

import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal5.helper.LogoImagesKt;

public class TotalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable {

    /**
     * Entries in display order; the open state lives in each TotalResult, so it lasts only while
     * the same objects stay in this list.
     */
    ArrayList<TotalResult> total = new ArrayList<>();

    Context context;

    boolean openable;

    public TotalAdapter(Context context, boolean openable) {
        this.context = context;
        this.openable = openable;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        protected View main;
        private final TextView title;
        private final TextView value;
        private final ImageView symbolImage;

        public ItemHolder(View itemView) {
            super(itemView);
            main = itemView;
            title = itemView.findViewById(R.id.name);
            value = itemView.findViewById(R.id.value);
            symbolImage = itemView.findViewById(R.id.symbol_image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_VALUE, titles included, gets the title layout; both layouts
        // share ItemHolder.
        if (viewType != TotalResult.TYPE_VALUE) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.total_item_title, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.total_item_value, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        TotalResult totalResult = getItem(position);
        switch (totalResult.getType()) {
            case TotalResult.TYPE_TITLE:
                itemHolder.title.setText(totalResult.getTitle(context));
                LogoImagesKt.setSymbolImages(
                        MultiConnectionManager.INSTANCE.getAppOrAnyConnection(),
                        totalResult.getTitle(context),
                        itemHolder.symbolImage
                );
                // Redraws everything because toggling changes the row count and shifts every later
                // position; when not openable the listener is cleared instead.
                itemHolder.main.setOnClickListener((openable) ? (view) -> {
                    totalResult.toggleOpen();
                    notifyDataSetChanged();
                } : null);
                break;
            case TotalResult.TYPE_VALUE:
                itemHolder.title.setText(totalResult.getTitle(context));
                itemHolder.value.setText(totalResult.getText(context));
                itemHolder.value.setTextColor(totalResult.getColor(context));
                // Clears any listener left from an earlier bind so a value row runs no click
                // action.
                itemHolder.main.setOnClickListener(null);
                break;
        }
    }

    /**
     * Maps a visible position to its entry: titles always count, values count only while the last
     * title seen is open, and values before any title count as visible. Example with [T1 open, V1,
     * T2 closed, V2, T3 open, V3]: positions 0 T1, 1 V1, 2 T2, 3 T3, 4 V3, and position 5 finds
     * nothing and returns null.
     */
    private TotalResult getItem(int position) {
        int i = -1;
        boolean open = true;
        for (TotalResult totalResult : total) {
            if (totalResult.isTitle()) {
                i++;
                open = totalResult.isOpen();
            } else {
                if (open) {
                    i++;
                }
            }
            if (i == position) {
                return totalResult;
            }
        }
        return null;
    }

    /**
     * Counts with the same rules as getItem, so the example there gives 5.
     */
    @Override
    public int getItemCount() {
        int i = 0;
        boolean open = true;
        for (TotalResult totalResult : total) {
            if (totalResult.isTitle()) {
                i++;
                open = totalResult.isOpen();
            } else {
                if (open) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list don't
     * show up, then redraws.
     */
    public void update(ArrayList<TotalResult> totalResults) {
        total.clear();
        total.addAll(totalResults);
        notifyDataSetChanged();
    }
}
