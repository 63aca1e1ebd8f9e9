/*
 * One day's group: a title and its events in parse order. getEvents and getList return the same
 * live list. A null title reads as "-_-", and clear resets both the title and the list.
 */
package quamelio.terminal.news.calendar;

import java.util.ArrayList;

public class DayEvents {
	public DayEvents(String title) {
		this.day = title;
	}
	String day;
	private final ArrayList<CalendarEvent> events = new ArrayList<>();
	
	public boolean addEvent(CalendarEvent event){
		return events.add(event);
	}
	
	public String getTitle(){
		return getDay();
	}
	
	public String getDay(){
		if (day == null)  return "-_-";
		return day;
	}

	public ArrayList<CalendarEvent> getEvents() {
		return events;
	}

	public void clear() {
		day = null;
		events.clear();
	}

	ArrayList<CalendarEvent> getList(){
		return events;
	}

}
