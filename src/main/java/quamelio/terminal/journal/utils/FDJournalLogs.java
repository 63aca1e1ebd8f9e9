/*
 * Holds the state behind a journal screen: the category names from the journal_values array, the
 * component ids chosen as a filter, the positions of the chosen names, and the loaded log items.
 * Subclasses supply the items through getJournalLogItems, which load calls off the UI thread. The
 * items list is cleared and refilled in place, so callers of getItems keep seeing the same list
 * object.
 */
package quamelio.terminal.journal.utils;

import android.app.Activity;
import android.os.AsyncTask;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;

import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.journal.LogItem;
import quamelio.terminal.journal.log.AppComponent;

public abstract class FDJournalLogs extends FragmentData {
    private LinkedHashSet<Integer> typesFilter;
    private TreeSet<Integer> itemsIndexes;
    /**
     * Filled here and filled again by init(), which the constructor calls once the connection is
     * set.
     */
    private String[] init = FxAppHelper.getResources().getStringArray(R.array.journal_values);
    private ArrayList<LogItem> items = new ArrayList<>();
    private AsyncTask<Void, Void, Void> task;

    public FDJournalLogs(ConnectionObject connection) {
        super(connection);
        init();
    }

    public HashSet<Integer> getSelectedTypes() {
        return typesFilter;
    }

    public void setSelectedTypes(LinkedHashSet<Integer> selectedTypes, TreeSet<Integer> selectedIndexes) {
        this.typesFilter = selectedTypes;
        this.itemsIndexes = selectedIndexes;
    }

    public ArrayList<LogItem> getItems() {
        return items;
    }

    /**
     * Init filtration values. Without connection, the trade component is excluded.
     */
    public void init() {
        init = FxAppHelper.getResources().getStringArray(R.array.journal_values);
        int len = init.length;
        this.typesFilter = new LinkedHashSet<>();
        itemsIndexes = new TreeSet<>();
        // Without a connection, each name whose id is TRADE (2) is dropped from init. With five
        // names and trade third, init ends with four names and indexes 0 to 3.
        if (getConnectionO() == null) {
            ArrayList<String> a = new ArrayList<>();
            for (int i = 0; i < len; ++i) {
                if (AppComponent.getComponentId(init[i]) != AppComponent.TRADE.value) {
                    // The index is the count of distinct ids kept so far, so a name whose id is
                    // already in the set adds no new index.
                    itemsIndexes.add(typesFilter.size());
                    a.add(init[i]);
                    typesFilter.add(AppComponent.getComponentId(init[i]));
                }
            }
            init = a.toArray(new String[a.size()]);

        } else {
            // With a connection every name is selected, with index i for init[i].
            for (int i = 0; i < len; ++i) {
                itemsIndexes.add(i);
                typesFilter.add(AppComponent.getComponentId(init[i]));
            }
        }
    }

    /**
     * Load journal into UI handlers.
     * @param context context
     * @param updateList update list, shown in UI
     * @param endLoading update UI, to stop loading process
     */
    public void load(Activity context, Runnable updateList, Runnable endLoading) {
        // Cancel previous loading, if it is still running.
        if (task != null) task.cancel(true);
        // A cancelled task never reaches onPostExecute, so its callbacks do not run; the callbacks
        // of the new task stop the spinner instead.
        task = new AsyncTask<Void, Void, Void>() {
            private ArrayList<LogItem> news;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread, so runOnUiThread runs updateList at once and
                // shows an empty list while loading; exceptions from the callback are swallowed.
                getItems().clear();
                try {
                    context.runOnUiThread(updateList);
                } catch (Exception e) {
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on the thread pool, so getJournalLogItems must not touch views.
                news = getJournalLogItems();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                getItems().clear();
                getItems().addAll(news);
                // Clearing task marks that no load is running. The list is updated before
                // endLoading stops the spinner.
                task = null;
                try {
                    context.runOnUiThread(updateList);
                    context.runOnUiThread(endLoading);
                } catch (Exception e) {
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public TreeSet<Integer> getTypeIndexes() {
        return itemsIndexes;
    }

    /**
     * Default filtration camps.
     * @return camps
     */
    public String[] getInit() {
        return init;
    }

    /**
     * Get NUMBER of all possible camps.
     * @return number of possible filtration camp
     */
    public int getFullSize() {
        return init.length;
    }

    /**
     * Get list of journal log items.
     * @return journal items
     */
    public abstract ArrayList<LogItem> getJournalLogItems();

    /**
     * Check if journal is log.
     * @return true, if log
     */
    public abstract boolean isLog();

}
