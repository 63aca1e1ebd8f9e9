/*
 * List adapter that shows one journal or log row per item and filters a full list down to the
 * visible ones. updateTypedList clears the backing list, copies in each item whose component
 * passes the filter and whose level is allowed, then notifies the view; getView fills every text
 * field of a row from that item.
 */
package quamelio.terminal.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import quamelio.terminal.common.alert.AlertSpinner;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.journal.log.AppComponent;
import quamelio.terminal.journal.utils.FDJournalLogs;
import quamelio.terminal5.helper.CommonKt;

public class JournalAdapter<T extends FDJournalLogs> extends ArrayAdapter<LogItem> {

    /**
     * Same list handed to the ArrayAdapter, so clearing and adding here changes what the adapter
     * displays.
     */
    private final ArrayList<LogItem> items;
    private final boolean isLogged;


    public JournalAdapter(Context context, ArrayList<LogItem> items, boolean isLogged) {
        super(context, R.layout.journal_item, items);
        this.items = items;
        this.isLogged = isLogged;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View customView = convertView;

        // A recycled row is reused as is; only a missing one is inflated, and its fields are all
        // overwritten below.
        if (customView == null) {

            customView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.journal_item, null);
        }

        LogItem item = getItem(position);

        ((TextView) customView.findViewById(R.id.level_text)).setText(AppComponent.getComponentName(item.getLogComponent()));
        ((TextView) customView.findViewById(R.id._id)).setText(String.valueOf(item.getId()));
        ((TextView) customView.findViewById(R.id.date)).setText(DateTimeManager.INSTANCE.makeDateTimeString(new Date(item.getTimestamp()), true, false));
        ((TextView) customView.findViewById(org.koin.android.R.id.message)).setText(item.getMessageText(false));
        ((TextView) customView.findViewById(org.koin.android.R.id.message)).setTextColor(CommonKt.theColor(R.color.tt2));
        ((TextView) customView.findViewById(R.id.environment)).setText(item.getEnv());
        ((TextView) customView.findViewById(R.id.login)).setText(item.getAccAccount());
        ((TextView) customView.findViewById(R.id.level)).setText(String.valueOf(item.getLevel()));

        return customView;
    }


    /**
     * Maps the spinner's current text back to a component id through AppComponent.
     */
    static public int getSelectedComponentId(AlertSpinner spinner){
        return AppComponent.getComponentId(spinner.getSelectedItem().toString());
    }


    public void updateTypedList(final T fData) {
        updateTypedList(fData.getItems(), fData.getSelectedTypes());
    }


    public void updateTypedList(final ArrayList<LogItem> fullItems, final HashSet<Integer> typesFilter) {
        // Any exception while rebuilding is swallowed, and notifyDataSetChanged is then skipped.
        try {
            items.clear();
            for (LogItem item : fullItems) {
                if (isVisibleType(typesFilter, item.getLogComponent(), item.getLevel()))
                    items.add(item);
            }
            notifyDataSetChanged();
        } catch (Exception ignored) {}
    }


    // -1 in the filter selects all components; level 2 items are shown only when logged
    public boolean isVisibleType(final HashSet<Integer> typesFilter, int componentId, int level) {
        // Example: filter {-1} with isLogged false keeps a level 1 item of any component but drops
        // a level 2 one; filter {3} keeps only items of component 3.
        return (typesFilter.contains(-1) || typesFilter.contains(componentId)) && (isLogged || level != 2);
    }

}
