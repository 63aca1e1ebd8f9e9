/*
 * Holds one day's events and the volatility filter for the events pane, and turns them into the
 * list the binder shows.
 */
package quamelio.terminal.news.calendar.events;

import java.util.ArrayList;

import quamelio.terminal.common.provider.type.FragmentData;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.news.calendar.CalendarEvent;
import quamelio.terminal.news.calendar.DayEvents;

public class FDCalendarEvents extends FragmentData {
    private DayEvents dayEvents;
    /**
     * Slots 1 to 3 are the categories used by the check boxes and by getFilteredList; slot 0 is
     * never read here.
     */
    public boolean[] volatilityFilter = {true, true, true, true};

    public FDCalendarEvents(ConnectionObject cParent) {
        super(cParent);
    }

    public void setDayEvents(DayEvents dayEvents) {
        this.dayEvents = dayEvents;
    }

    /**
     * True when slots 1 to 3 are all false; slot 0 does not count.
     */
    public boolean isNoCategories(){
        for (int i=1; i<volatilityFilter.length; i++) {
            if (volatilityFilter[i]) return false;
        }
        return true;
    }

    /**
     * setDayEvents must have been called first, since the events are read from dayEvents.
     */
    public ArrayList<CalendarEvent> getFilteredList() {
        ArrayList<CalendarEvent> filteredList = new ArrayList<>();
        for (CalendarEvent event : dayEvents.getEvents()) {
            // volatility is clamped to the filter categories 1..3
            int category = event.volatility >= 3 ? 3 : (event.volatility > 1 ? event.volatility : 1);
            // Volatility 0 maps to slot 1, 2 to slot 2, and 7 to slot 3.
            if (volatilityFilter[category]) {
                filteredList.add(event);
            }
        }
        return filteredList;
    }

    public DayEvents getDay() {
        return dayEvents;
    }
}
