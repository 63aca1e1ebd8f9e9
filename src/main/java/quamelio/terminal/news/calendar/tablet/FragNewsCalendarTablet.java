/*
 * Hosts the tablet economic-calendar day list. It owns the swipe-to-refresh layout and the
 * RecyclerView that its binder fills, starts event requests for the shared days list, and turns a
 * day click into that day's events in the right pane. A refresh comes from the swipe gesture or
 * the refresh menu item, while the filter item opens the news settings screen. Back closes the
 * right pane and switches to the news groups screen.
 */
package quamelio.terminal.news.calendar.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.kotlin.SafeClickListener;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.news.calendar.DayEvents;
import quamelio.terminal.news.calendar.FDNewsCalendar;
import quamelio.terminal.news.calendar.events.FDCalendarEvents;
import quamelio.terminal.news.provider.CalendarEvents;

public class FragNewsCalendarTablet extends TTFragment<FDNewsCalendar, FBNewsCalendarTablet>
		implements SwipeRefreshLayout.OnRefreshListener, CalendarEventsDaysAdapter.OnItemClickListener {

	/**
	 * Public so the binder can stop the spinner and attach the adapter. Both views are assigned in
	 * initHolder.
	 */
	public SwipeRefreshLayout mSwipeRefreshLayout;
	public RecyclerView daysList;

	@Override
	public FragmentType getFragmentType() {
		return FragmentType.FRAG_NEWS_CALENDAR;
	}

	@Override
	public FBNewsCalendarTablet createBinder() {
		return new FBNewsCalendarTablet(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_calendar, container, false);
	}

	@Override
	public void onViewCreatedEx(View view, Bundle savedInstanceState) {
		super.onViewCreatedEx(view, savedInstanceState);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.main);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.news_calendar, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Super always runs first and its result is returned. The extra handling runs only when
		// the debounce check accepts the click, so quick repeated taps do nothing more.
		boolean res = super.onOptionsItemSelected(item);
		if (SafeClickListener.Companion.isSafeClick()) {
			int itemId = item.getItemId();
			if (itemId == R.id.refresh) {
				onRefresh();
			} else if (itemId == R.id.filter) {
				activateFragment(FragmentType.FRAG_NEWS_SETTINGS, TTerminal.Companion.getInstanceTablet().activatedTypeRight, false);
			}
		}
		return res;

	}

	protected void requestNewsCalendar() {
		CalendarEvents calendarEvents = new CalendarEvents(getConnection(), getFragMgr());
		// Requests events into this fragment's days list and passes listUpdater, which rebuilds
		// the list through the binder.
		calendarEvents.requestEvents(getFData().days, listUpdater);
	}

	@Override
	protected void initHolder(View layout) {
		mSwipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_container);
		daysList = layout.findViewById(R.id.list);
	}

	@Override
	public void onRefresh() {
		requestNewsCalendar();
	}

	@Override
	public void clickOnItem(DayEvents value) {
		((FDCalendarEvents) getConnection().getData(FragmentType.FRAG_NEWS_CALENDAR_EVENTS)).setDayEvents(value);
		// If the events screen is already in the right pane, it is updated in place and the
		// highlight moves. Otherwise it is activated, with the day already stored.
		if (TTerminal.Companion.getInstanceTablet().activatedTypeRight == FragmentType.FRAG_NEWS_CALENDAR_EVENTS) {
			FragmentProvider.fragmentBinderUpdate(FragmentType.FRAG_NEWS_CALENDAR_EVENTS);
			getFBinder().updateSelection();
		} else {
			activateFragment(FragmentType.FRAG_NEWS_CALENDAR_EVENTS, false);
		}
	}

	@Override
	public boolean hasOptionsMenuCompat() {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		TTerminal.getInstance().closeRight();
		// The right pane is closed before switching, so the groups screen does not open next to
		// the events of a day.
		return activateFragment(FragmentType.FRAG_NEWS_GROUPS, true);
	}

	/**
	 * Passed to each event request, which calls it back to refresh the list.
	 */
	Runnable listUpdater = new Runnable() {
		@Override
		public void run() {
			getFBinder().updateList();
		}
	};

}
