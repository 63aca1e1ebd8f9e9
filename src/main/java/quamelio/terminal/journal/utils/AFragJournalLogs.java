/*
 * Shows a journal of log items in a swipe-to-refresh list, with subclasses supplying the title and
 * the FDJournalLogs object through getData. Each start of the fragment and each swipe calls
 * initJournal. It asks the data object to load in the background and passes two callbacks: one
 * pushes the current items and selected component types into the adapter, the other stops the
 * refresh spinner. The toolbar menu and the popup from openMenu share onOptionsItemSelected, which
 * clears the log table after a confirmation, opens help, or opens a checkbox dialog whose choice
 * goes through filterChoose into the data object and back into the list.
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
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.TreeSet;

import quamelio.terminal.common.alert.dialogs.Alert;
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList;
import quamelio.terminal.common.alert.dialogs.sub.AlertManager;
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder;
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertCheckBoxListAdapter;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.HtmlArticles;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.journal.JournalAdapter;
import quamelio.terminal.journal.LogItem;
import quamelio.terminal5.common.listable.IListable;
import quamelio.terminal5.helper.AnalyticsKt;

public abstract class AFragJournalLogs extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created empty in onViewCreated; its contents change only through updateTypedList calls.
     */
    private JournalAdapter listAdapter;

    /**
     * Toolbar filter item, kept so updateMenu can swap its icon; it stays null until the options
     * menu is prepared.
     */
    private MenuItem filter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * List with data of logs.
     */
    protected FDJournalLogs data;

    /**
     * Set data to create journal log from.
     * @param data data that contains journal info
     */
    public void setData(FDJournalLogs data) {
        // Only stores the field. The methods in this class read getData() instead, so what a
        // subclass returns from it decides which data is shown.
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.journal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        listAdapter = new JournalAdapter<>(FxAppHelper.getContext(), new ArrayList<>(), false);

        ListView list = view.findViewById(R.id.list);

        // Click handlers are attached only when the inflated layout contains the list view.
        if (list != null) {
            list.setAdapter(listAdapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AnalyticsKt.logAnalyticsSelect("journal_to_clip");
                    // A tap copies the text that getMailText builds from the tapped item to the
                    // clipboard and shows the copy toast.
                    LogItem item = (LogItem) parent.getItemAtPosition(position);
                    FxAppHelper.copyToClipboard(FxAppHelper.getMailText(item).toString(), R.string.ui_copy_log_toast);
                }
            });

            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    AnalyticsKt.logAnalyticsSelect("journal_long_tap");
                    LogItem item = (LogItem) parent.getItemAtPosition(position);
                    // A long press sends the same text to the report dialog, and returning true
                    // keeps the tap handler from also running.
                    StringBuilder mailText = FxAppHelper.getMailText(item);
                    AlertManager.sendReportAlert(getActivity(), mailText.toString());
                    return true;
                }
            });
        }

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main);

        // getTitle returns a string resource id, so the activity title is set from that resource.
        getActivity().setTitle(getTitle());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Loading on every start means that returning to the fragment always shows a freshly
        // loaded journal.
        initJournal();
    }

    /**
     * Load journal and show it in UI.
     */
    private void initJournal() {
        if (mSwipeRefreshLayout != null) {
            // The spinner is turned on before loading; only the second callback turns it off, once
            // the load finishes.
            mSwipeRefreshLayout.setRefreshing(true);
        }
        getData().load(getActivity(), new Runnable() {
            @Override
            public void run() {
                // Reads the items and selected types at the moment it runs. The first call, made
                // right after the items are cleared, therefore empties the list, and the second
                // call shows the loaded items.
                listAdapter.updateTypedList(getData().getItems(), getData().getSelectedTypes());
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        initJournal();
    }

    /**
     * Update menu items state.
     */
    public void updateMenu() {
        // Shows the empty icon when the number of selected indexes equals the number of
        // categories, and the filled icon otherwise. With 10 categories and all 10 selected the
        // icon is empty; after unchecking one (9 of 10) it is filled.
        if (filter != null) filter.setIcon(getData().getTypeIndexes().size() == getData().getFullSize() ? R.drawable.ic_action_filter_empty : R.drawable.ic_action_filter_fill);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.journal, menu);
        inflater.inflate(R.menu.default_actions, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // openMenu also passes its popup menu here, so filter is briefly set to whatever that menu
        // holds under R.id.filter; openMenu restores the toolbar item afterwards.
        filter = menu.findItem(R.id.filter);
        if (!HtmlArticles.hasHelpArticle(getActivity(), FragmentType.FRAG_JOURNAL.article)) {
            MenuItem helpItem = menu.findItem(R.id.help);
            if (helpItem != null) helpItem.setVisible(false).setEnabled(false);
        }
        updateMenu();
    }

    /**
     * Open popup menu anchored to the given view.
     * @param v anchor view
     */
    public void openMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.inflate(R.menu.journal_min);
        // onPrepareOptionsMenu sets filter from whatever menu it is given. The toolbar item is
        // saved here and put back after preparing the popup, which keeps updateMenu pointed at the
        // toolbar icon.
        MenuItem toolbarFilter = filter;
        onPrepareOptionsMenu(popupMenu.getMenu());
        filter = toolbarFilter;
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Only clear and help are forwarded to onOptionsItemSelected; any other item
                // reports unhandled.
                boolean result = true;
                int i = item.getItemId();
                if (i == R.id.clear) {
                    onOptionsItemSelected(item);
                } else if (i == R.id.help) {
                    onOptionsItemSelected(item);
                } else {
                    result = false;
                }
                return result;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        // Every action is skipped when isSafeClick returns false, and the result is then whatever
        // the superclass returned.
        if (SafeClickListener.Companion.isSafeClick()) {
            switch (item.getItemId()) {
                case R.id.clear:
                    new Alert().setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setMessage(R.string.ui_remove_all_records).setOnAlertClickListener(new Alert.OnAlertClickListener() {
                        @Override
                        public void done() {
                            // Deletes all stored log records, then reloads so the list reflects
                            // the empty table.
                            FxAppHelper.getApp().getAppDB().clearLogTable();
                            initJournal();
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(getFragmentManager());
                    break;

                case R.id.log:
                    openLog();
                    result = true;
                    break;

                case R.id.help:
                    openHelp();
                    result = true;
                    break;

                case R.id.filter:
                    // The dialog starts from the names given by getInit and from a clone of the
                    // selected indexes, so checking boxes and then cancelling leaves the stored
                    // selection unchanged; only done passes a new choice on. For this item and for
                    // clear, the result stays the superclass value.
                    new AlertCheckBoxList<IListable, AlertSpinnerListItemHolder>().setButtons(R.string.ui_cancel, R.string.ui_ok_btn).setTypeButton(1).setShouldRestoreAlert(false).setTitle(getString(R.string.ui_filter_categories)).setAdapter(new SimpleAlertCheckBoxListAdapter<IListable>(FragJournalLogs.getFullList(getData().getInit()), (TreeSet<Integer>) getData().getTypeIndexes().clone(), false, true)).setOnAlertClickListener(new AlertCheckBoxList.OnAlertCheckBoxListClickListener<IListable>() {
                        @Override
                        public void done(LinkedHashSet<IListable> selected, TreeSet<Integer> selectedIndexes) {
                            filterChoose(selected, selectedIndexes);
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(getFragmentManager());
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Open help article link.
     */
    public void openHelp() {
        HtmlArticles.openHelp(getActivity(), FragmentType.FRAG_JOURNAL.article, getString(FragmentType.FRAG_JOURNAL.titleResID));
    }

    /**
     * Open journal log.
     */
    public void openLog() {
    }

    /**
     * Update filtration values chosen by user, then update data and UI.
     * @param selected selected items
     * @param selectedIndexes indexes of selected items
     */
    public void filterChoose(LinkedHashSet<IListable> selected, TreeSet<Integer> selectedIndexes) {
        // Converts the selected items to component ids, redraws the list from the items already
        // loaded without starting a new load, and refreshes the filter icon.
        getData().setSelectedTypes(FragJournalLogs.convert(selected), selectedIndexes);
        listAdapter.updateTypedList(getData().getItems(), getData().getSelectedTypes());
        updateMenu();
    }

    protected abstract int getTitle();

    /**
     * Get fragment-related data.
     * @return fragment data
     */
    public abstract FDJournalLogs getData();
}
