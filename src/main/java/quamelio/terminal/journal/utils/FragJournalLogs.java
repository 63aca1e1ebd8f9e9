/*
 * Shows the journal log list with pull-to-refresh, and an options menu that clears the log table
 * or filters it by category. initHolder binds the swipe container and list, and onViewCreatedEx
 * then wires the tap and long-tap handlers and the refresh listener onto them. onStart loads the
 * data through the fragment data object T, and the FBJournalLogs binder redraws the list and the
 * spinner from the two callbacks passed to load. The menu items cached in onPrepareOptionsMenu are
 * stored in public fields so that the binder's updateMenu can act on them.
 */
package quamelio.terminal.journal.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.TreeSet;

import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.alert.dialogs.Alert;
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList;
import quamelio.terminal.common.alert.dialogs.sub.AlertManager;
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder;
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertCheckBoxListAdapter;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.journal.FBJournalLogs;
import quamelio.terminal.journal.LogItem;
import quamelio.terminal.journal.log.AppComponent;
import quamelio.terminal5.common.listable.IListable;
import quamelio.terminal5.common.listable.ListableItem;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;

public abstract class FragJournalLogs<T extends FDJournalLogs> extends TTFragment<T, FBJournalLogs<T>> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Maps each selected entry to a component id by looking up its title with
     * AppComponent.getComponentId. The result keeps the selection's iteration order, and titles
     * that map to the same id collapse into one entry.
     */
    public static LinkedHashSet<Integer> convert(LinkedHashSet<IListable> src) {
        LinkedHashSet<Integer> dst = new LinkedHashSet<>();
        for(IListable l : src)
            dst.add(AppComponent.getComponentId(l.getListableTitle()));
        return dst;
    }


    /**
     * Pairs each title with the description at the same index, so titles must not be longer than
     * the journal_values array or the indexing throws.
     */
    public static ArrayList<IListable> getFullList(String[] titles) {
        ArrayList<IListable> list = new ArrayList<>();
        // descriptions always come from the English resources
        String[] desc = CommonKt.getEnglishContext().getResources().getStringArray(R.array.journal_values);
        for (int i = 0; i < titles.length; i++)
            list.add(new ListableItem(titles[i], desc[i], null));
        return list;
    }

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public ListView list;
    public MenuItem logItem;
    public MenuItem filterItem;

    @Override
    public FBJournalLogs<T> createBinder() {return new FBJournalLogs<T>(this);}

    @Override
    public boolean hasOptionsMenuCompat() {return true;}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {return inflater.inflate(R.layout.journal, container, false);}

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {

        super.onViewCreatedEx(view, savedInstanceState);

        // A tap copies the mail-formatted text of the tapped LogItem to the clipboard and shows
        // the copy toast.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                AnalyticsKt.logAnalyticsSelect("journalLogToClip");
                FxAppHelper.copyToClipboard(FxAppHelper.getMailText((LogItem)l.getItemAtPosition(position)).toString(), R.string.ui_copy_log_toast);
            }
        });

        // A long tap opens a report dialog with the same text a tap would copy, and returns true
        // to consume the event.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                StringBuilder message = FxAppHelper.getMailText((LogItem)list.getItemAtPosition(position));
                AlertManager.sendReportAlert(getActivity(), message.toString());
                AnalyticsKt.logAnalyticsSelect("journal_log_long_tap");
                return true;
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main);
    }

    @Override
    protected void initHolder(View content) {
        mSwipeRefreshLayout = content.findViewById(R.id.swipe_container);
        list = content.findViewById(R.id.list);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The journal loads only when isCorrectData passes, but fData.init() runs in either case,
        // after the load has been started.
        if(isCorrectData()) {
            initJournal();
        }
        T fData = getFData();
        fData.init();
    }

    /**
     * Turns the refresh spinner on, then hands load two callbacks: the first redraws the list and
     * the second turns the spinner off. Both pull-to-refresh and clearing the log call this
     * method.
     */
    private void initJournal() {

        getFBinder().updateRefreshing(true);
        final T fdata = getFData();
        fdata.load(getActivity(), new Runnable() {
            @Override
            public void run() {
                ((FBJournalLogs)getFBinder()).updateList();
            }
        }, new Runnable() {
            @Override
            public void run() {
                ((FBJournalLogs)getFBinder()).updateRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        initJournal();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.journal, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // These items are cached on every menu preparation so that updateMenu can change the
        // current ones.
        logItem = menu.findItem(R.id.log);
        filterItem = menu.findItem(R.id.filter);
        getFBinder().updateMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // Handle item selection

        // The superclass result is returned unchanged, even when this method acts on the clear or
        // filter item.
        boolean handled = super.onOptionsItemSelected(item);
        // The clear and filter actions run only when SafeClickListener reports the click as safe.
        if (SafeClickListener.Companion.isSafeClick()) {
            int itemId = item.getItemId();
            if (itemId == R.id.clear) {
                AnalyticsKt.logAnalyticsSelect("journalMenuFilterClear");
                new Alert().setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setMessage(R.string.ui_remove_all_records).setOnAlertClickListener(new Alert.OnAlertClickListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void done() {
                        // The log table is cleared only after the user confirms, and the reload
                        // then shows the emptied list.
                        FxAppHelper.getApp().getAppDB().clearLogTable();
                        initJournal();
                    }}).show(getChildFragmentManager());
            } else if (itemId == R.id.filter) {
                AnalyticsKt.logAnalyticsSelect("journalMenuFilter");
                // The checkbox list is built from every category title returned by getInit. It
                // starts from a clone of the stored type indexes, so the dialog edits its own copy
                // and the stored selection changes only in done.
                new AlertCheckBoxList<IListable, AlertSpinnerListItemHolder>()
                        .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                        .setTypeButton(1)
                        .setShouldRestoreAlert(false)
                        .setTitle(getString(R.string.ui_filter_categories))
                        .setAdapter(new SimpleAlertCheckBoxListAdapter<>(getFullList(getFData().getInit()),
                                (TreeSet<Integer>) getFData().getTypeIndexes().clone(), false, true))
                        .setOnAlertClickListener(new AlertCheckBoxList.OnAlertCheckBoxListClickListener<IListable>() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void done(LinkedHashSet<IListable> selectedItems, TreeSet<Integer> selectedIndexes) {
                                // Stores both the component ids and the raw indexes, then redraws
                                // the list and menu so they match the new filter.
                                getFData().setSelectedTypes(convert(selectedItems), selectedIndexes);
                                getFBinder().updateList();
                                getFBinder().updateMenu();
                                // Joins the descriptions with ", " after each one, so selecting A
                                // and B logs "A, B, " with a trailing separator.
                                StringBuilder value = new StringBuilder();
                                for(IListable i : selectedItems) {
                                    value.append(i.getListableDescription()).append(", ");
                                }
                                AnalyticsKt.logAnalyticsCustom("mw_filter_by_asset_type", "value", value.toString());
                            }
                        })
                        .show(getFragMgr());
            }
        }
        return handled;
    }
}
