/*
 * Binds a journal or log data holder to its fragment's list. init creates an empty adapter on the
 * fragment's list. update refilters that adapter from the data and stops the pull-to-refresh
 * spinner, and updateMenu swaps the filter icon. init has to run first, because updateList does
 * nothing while the adapter is null.
 */
package quamelio.terminal.journal;

import android.os.Bundle;

import fxopen.mobile.trader.R;

import java.util.ArrayList;

import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.journal.utils.FDJournalLogs;
import quamelio.terminal.journal.utils.FragJournalLogs;

public class FBJournalLogs<T extends FDJournalLogs> extends WindowBinder<FragJournalLogs<T>, T> {

    private JournalAdapter<T> listAdapter;


    public FBJournalLogs(FragJournalLogs<T> fragment) {
        super(fragment);
    }


    @Override
    public void update() {
        updateList();
        updateRefreshing(false);
    }


    public void updateRefreshing(boolean isRefreshing) {
        if (getFragment().mSwipeRefreshLayout != null) {
            getFragment().mSwipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }


    @Override
    public void init(Bundle state) {
        // The adapter is built with its logged flag set, so items of level 2 stay visible in this
        // list.
        listAdapter = new JournalAdapter<>(FxAppHelper.getContext(), new ArrayList<LogItem>(), true);
        getFragment().list.setAdapter(listAdapter);
    }


    public void updateList() {
        if (listAdapter != null) {
            listAdapter.updateTypedList(getFData());
        }
    }


    public void updateMenu() {
        // All types selected (index count equals the full size) shows the empty filter icon; any
        // narrower selection shows the filled one.
        getFragment().filterItem.setIcon(getFData().getTypeIndexes().size() == getFData().getFullSize() ? R.drawable.ic_action_filter_empty : R.drawable.ic_action_filter_fill);
    }


}
