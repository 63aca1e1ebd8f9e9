/*
 * Supplies a RecyclerView with one row per DayEvents entry, showing its title and highlighting the
 * row whose entry is the selected one. Row clicks reach the supplied listener through the
 * debounced click helper. setSelected only stores the selection, and it becomes visible once the
 * caller triggers a rebind.
 */
package quamelio.terminal.news.calendar.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import java.util.ArrayList;

import quamelio.terminal.news.calendar.DayEvents;
import quamelio.terminal5.helper.ExtensionsKt;

public class CalendarEventsDaysAdapter extends RecyclerView.Adapter<CalendarEventsDaysAdapter.ItemHolder>
{
    private final OnItemClickListener listener;
    private final Context context;
    /**
     * Holds the caller's list rather than a copy, so additions or removals made by the owner show
     * up after a notifyDataSetChanged call.
     */
    private ArrayList<DayEvents> list = new ArrayList<>();
    /**
     * Compared by reference in onBindViewHolder, so a different DayEvents instance with the same
     * content is not highlighted. Null means no row is highlighted.
     */
    private DayEvents selected;

    public interface OnItemClickListener {
        void clickOnItem(DayEvents value);
    }

    @NonNull
    @Override
    public CalendarEventsDaysAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day_item, parent, false));
    }

    public CalendarEventsDaysAdapter(Context ctx, ArrayList<DayEvents> list, OnItemClickListener listener) {
        context = ctx;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final CalendarEventsDaysAdapter.ItemHolder holder, final int position) {
        final DayEvents dayEvents = list.get(position);
        holder.title.setText(dayEvents.getTitle());

        // Captures the item of the current bind, so a recycled holder always reports its latest
        // item. The null return only satisfies the callback's return type.
        ExtensionsKt.setOnSafeClickListener(holder.itemView, v -> {
            listener.clickOnItem(dayEvents);
            return null;
        });

        holder.itemView.setSelected(selected != null && selected == dayEvents);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(androidx.media.R.id.title);
        }
    }

    /**
     * Rows keep their old highlight until notifyDataSetChanged or another rebind runs.
     */
    public void setSelected(DayEvents selected) {
        this.selected = selected;
    }
}
