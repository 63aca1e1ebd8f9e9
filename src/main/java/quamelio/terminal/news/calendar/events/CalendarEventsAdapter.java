/*
 * Binds calendar events to rows that show a volatility colour bar, time, currency, event name and
 * one line joining the actual, consensus and previous values. Rows with a URL open it through
 * FragCalendarEvents.CalendarEventOnClickListener behind the safe-click extension. Rows without a
 * URL are made non-clickable.
 */
package quamelio.terminal.news.calendar.events;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import java.util.ArrayList;

import quamelio.terminal.news.calendar.CalendarEvent;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class CalendarEventsAdapter extends RecyclerView.Adapter<CalendarEventsAdapter.ItemHolder> {
    private ArrayList<CalendarEvent> list = new ArrayList<>();

    /**
     * Keeps the passed list itself, not a copy, so the default empty list is replaced at once.
     */
    public CalendarEventsAdapter(ArrayList<CalendarEvent> filteredList) {
        list = filteredList;
    }

    @Override
    public CalendarEventsAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_calendar_event, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        CalendarEvent event = list.get(position);

        holder.volatility.setBackgroundColor(CommonKt.theColor(event.getEventColorResID()));
        setTextValue(holder.time, event.time);
        setTextValue(holder.currency, event.currency);
        setTextValue(holder.event, event.event);
        // Each value that is present adds a labelled part: actual 1.2, consensus 1.0 and previous
        // 0.9 give "Act: 1.2 | Cons: 1.0 | Prev: 0.9". With all three null the text is an empty
        // string, not the placeholder.
        StringBuilder valuesValue = new StringBuilder();
        if (event.actual != null) {
            valuesValue.append("Act: ").append(event.actual).append(" | ");
        }
        if (event.consensus != null) {
            valuesValue.append("Cons: ").append(event.consensus).append(" | ");
        }
        if (event.previous != null) {
            valuesValue.append("Prev: ").append(event.previous);
        }
        setTextValue(holder.values, valuesValue.toString());
        if (event.eventURL != null) {
            FragCalendarEvents.CalendarEventOnClickListener onSymbolClickListener = new FragCalendarEvents.CalendarEventOnClickListener(event.eventURL);
            ExtensionsKt.setOnSafeClickListener(holder.itemView, (v) -> {
                onSymbolClickListener.onClick(v);
                return null;
            });
        } else {
            // Holders are recycled, so a row reused from an event that had a URL must drop its old
            // listener and stop being clickable here.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    private void setTextValue(TextView field, String value){
        // A missing view is skipped, and a null value is shown as the placeholder "^_^".
        if (field != null)
            field.setText((value == null) ? "^_^" : value);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private final View volatility;
        private final TextView time;
        private final TextView currency;
        private final TextView event;
        private final TextView values;
        public ItemHolder(View itemView) {
            super(itemView);
            volatility = itemView.findViewById(R.id.volatility);
            time  = (TextView)itemView.findViewById(androidx.media.R.id.time);
            currency  = (TextView)itemView.findViewById(R.id.currency);
            event  = (TextView)itemView.findViewById(R.id.event);
            values  = (TextView)itemView.findViewById(R.id.values);
        }
    }
}
