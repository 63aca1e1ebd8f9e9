/*
 * Holds the calendar state. days holds every parsed group, and days2Show is the filtered copy the
 * adapter displays. expands holds the day titles toggled to collapsed. volatilityFilter holds
 * on/off flags indexed by level 1 to 3; index 0 is only ever set, never read.
 * applyVolatilityFilters rebuilds days2Show from days, so it has to run again after each parse or
 * filter change.
 */
package quamelio.terminal.news.calendar;

import java.util.ArrayList;
import java.util.HashSet;

import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.connection.ConnectionObject;

public class FDNewsCalendar extends FragmentData {
	
	private static final long serialVersionUID = -4821800274493235245L;
	
	public ArrayList<DayEvents> days;
	public ArrayList<DayEvents> days2Show;
	public HashSet<String> expands;
	public StringBuilder details;
	public boolean[] volatilityFilter = new boolean[] { true, true, true, true};

    public volatile boolean waitDialogIsShown = false;

	public FDNewsCalendar(ConnectionObject conO) {
		super(conO);
		days = new ArrayList<>();
		days2Show = new ArrayList<>();
		expands = new HashSet<>();
		details = new StringBuilder();
		
		setOnBackFragment(FragmentType.FRAG_NEWS_GROUPS);
	}

	@Override
	public void resetOnBackFragment() {

	}

	public void clearDays() {
		clearDays(days);
		showAllCategories();
	}

	/**
	 * Each DayEvents is emptied before the list is cleared, so any other holder of those objects
	 * also sees them empty.
	 */
	public static void clearDays(ArrayList<DayEvents> days) {
		if (days != null && days.size() > 0) {
			for (DayEvents de : days) de.clear();
			days.clear();
		}
	}

	/**
	 * A day's group is created only at its first visible event, so days whose events are all
	 * filtered out disappear. An event with volatility 0 is treated as level 1.
	 */
	public void applyVolatilityFilters() {
		clearDays(days2Show);
		for (DayEvents de: days) {
			boolean firstVisible = true;
			DayEvents ndf = null;
			for (CalendarEvent e: de.getEvents()) {
				int volIdx = e.volatility >= 3 ? 3 : (e.volatility > 1 ? e.volatility : 1);
				if (!volatilityFilter[volIdx]) continue;
				else {
					if (firstVisible) {
						ndf = new DayEvents(de.getDay());
						days2Show.add(ndf);
						firstVisible = false;
					}
					ndf.addEvent(e);
				}
			}
		}
	}

	public boolean isNoCategories() {
		for (int i = 1; i < volatilityFilter.length; i++)
			if (volatilityFilter[i]) return false;
		return true;
	}

	public void showAllCategories() {
		for (int i = 0; i < volatilityFilter.length; i++)
			volatilityFilter[i] = true;
	}

	/**
	 * Toggles membership, so a second call for the same day removes it again.
	 */
	public void updateExpands(String day) {
		if (expands.contains(day))
			expands.remove(day);
		else 
			expands.add(day);
	}

}
