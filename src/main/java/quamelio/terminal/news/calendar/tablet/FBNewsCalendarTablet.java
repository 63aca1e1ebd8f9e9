/*
 * Drives the tablet economic-calendar day list. init attaches an adapter that shares the data
 * object's days list. update requests events, sets the title, refreshes the rows, stops the
 * pull-to-refresh spinner and recomputes the highlighted day. After each list refresh it either
 * closes the right pane when there are no days, or opens the first day through the fragment's
 * click handler.
 */
package quamelio.terminal.news.calendar.tablet;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.common.alert.dialogs.sub.SimpleListDivider;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.news.calendar.FDNewsCalendar;
import quamelio.terminal.news.calendar.events.FDCalendarEvents;

public class FBNewsCalendarTablet extends WindowBinder<FragNewsCalendarTablet, FDNewsCalendar>{

    private CalendarEventsDaysAdapter adapter;

    public FBNewsCalendarTablet(FragNewsCalendarTablet fragment) {
        super(fragment);
    }

    @Override
    public void update() {
        // The request is given the fragment's listUpdater, which calls updateList, so updateList
        // can run again after this update has finished.
        getFragment().requestNewsCalendar();
        updateTitle();
        updateList();
        stopRefreshing();
        updateSelection();
    }

    private void stopRefreshing() {
        if (getFragment().mSwipeRefreshLayout != null) {
            getFragment().mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void updateTitle() {
        getActivity().setTitle(getString(R.string.app_economic_calendar));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The fragment acts as the click listener. Because the adapter shares the days list, later
        // changes to that list only need a notify.
        adapter = new CalendarEventsDaysAdapter(getActivity(), getFData().days, getFragment());
        getFragment().daysList.setAdapter(adapter);
        getFragment().daysList.setLayoutManager(new LinearLayoutManager(getActivity()));
        getFragment().daysList.addItemDecoration(new SimpleListDivider(getActivity(), getFragment().getResources().getDimension(R.dimen.space_padding_top_less)));
    }

    public void updateList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (getFragment().mSwipeRefreshLayout != null) {
            getFragment().mSwipeRefreshLayout.setRefreshing(false);
        }

        // When days exist, the first one is always opened, so each list refresh resets the right
        // pane to the first day even if another day was chosen.
        if (getFData().days.isEmpty()) {
            TTerminal.getInstance().closeRight();
        } else {
            getFragment().clickOnItem(getFData().days.get(0));
        }
    }

    public void updateSelection() {
        if (adapter != null) {
            FDCalendarEvents data = (FDCalendarEvents) getConnection().getData(FragmentType.FRAG_NEWS_CALENDAR_EVENTS);

            // Highlights the day shown by the events screen only while that screen is active in
            // the right pane. Otherwise it passes null, so no row is highlighted.
            adapter.setSelected(TTerminal.Companion.getInstanceTablet() != null
                    && TTerminal.Companion.getInstanceTablet().activatedTypeRight == FragmentType.FRAG_NEWS_CALENDAR_EVENTS
                    && data != null ? data.getDay() : null);

            adapter.notifyDataSetChanged();
        }
    }
}
