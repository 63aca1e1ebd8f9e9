/*
 * Binds FDNewsCalendar state to the FragNewsCalendar views. init must run first because it creates
 * the adapter over days2Show, which updateList and expandGroups use. update sets the title, syncs
 * the volatility checkboxes with the filter flags, refreshes the list and the empty-filter
 * message, applies the saved expand state and stops the refresh spinner.
 */
package quamelio.terminal.news.calendar;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import fxopen.mobile.trader.R;

import quamelio.terminal.common.provider.type.WindowBinder;

public class FBNewsCalendar extends WindowBinder<FragNewsCalendar, FDNewsCalendar> {
	
	public boolean isLogVolatility = true;

	private CalendarEventsAdapter adapter;
	
	public FBNewsCalendar(FragNewsCalendar fragOwner) {
		super(fragOwner);
	}

	@Override
	public void update() {
		updateTitle();
		updateFiltersButtons();
		updateList();
		expandGroups();
		stopRefreshing();
	}

	private void stopRefreshing() {
		if (getFragment().mSwipeRefreshLayout != null) {
			getFragment().mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	private void updateTitle() {
		getFragment().setTitle(getString(R.string.app_economic_calendar));
	}

	@Override
	public void init(Bundle savedInstanceState) {
		adapter = new CalendarEventsAdapter(getActivity(), getFData(), getFData().days2Show, getFragment());
		getFragment().list.setAdapter(adapter);
	}

	public void updateFiltersButtons() {
		updateVolatilityFilterBtn(getFragment().volatility1, 1);
		updateVolatilityFilterBtn(getFragment().volatility2, 2);
		updateVolatilityFilterBtn(getFragment().volatility3, 3);
	}

	private void updateVolatilityFilterBtn(CheckBox txtBtn, int i) {
		if (txtBtn == null) return;
		// isLogVolatility is false only while setChecked runs, so code that checks it during that
		// call can tell the change came from this sync.
		isLogVolatility = false;
		txtBtn.setChecked(getFData().volatilityFilter[i]);
		isLogVolatility = true;
	}

	public void updateList() {
		if (adapter != null) adapter.notifyDataSetChanged();
		// The message shows when volatility levels 1 to 3 are all switched off.
		if (getFragment().messageView != null)
			getFragment().messageView.setVisibility( getFData().isNoCategories() ? View.VISIBLE : View.GONE );

		if (getFragment().mSwipeRefreshLayout != null)
			getFragment().mSwipeRefreshLayout.setRefreshing(false);

		expandGroups();
	}

	private void expandGroups(){
		if (getFragment().list != null) {
			// Day titles stored in expands are collapsed and all others expanded, so groups are
			// open by default.
			for (int i = 0; i < adapter.getGroupCount(); i++)
				if (getFData().expands.contains(getFData().days2Show.get(i).day))
					getFragment().list.collapseGroup(i);
				else getFragment().list.expandGroup(i);
		}
	}
	
	public CalendarEventsAdapter getAdapter() {
		return adapter;
	}
}
