/*
 * Binds the FDDateTime data to the views of FragDateTime. init sets up the calendars, the month
 * grid helper, the title and the weekday labels, and update redraws everything from the data.
 * Order in init matters: initCalendars(true) creates selectedDateTime and fills selectedValue
 * before resetDateTime copies one into the other, and initMonthHelper then reads the reset year
 * and month. update refreshes the time zone first, then the spinner contents, the selected date
 * and time labels, which panel is shown, and the calendar grid with the spinner positions.
 */
package quamelio.terminal.common.dialog.date;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.common.ui.type.CalendarAdapter;
import quamelio.terminal5.helper.CommonKt;

public class FBDateTime extends WindowBinder<FragDateTime, FDDateTime> {

    public FBDateTime(FragDateTime window) {
        super(window);
    }

    @Override
    public void update() {
        getFData().updateTimeZone();
        initValues();
        updateSelectedDateTime();
        refreshView();
        refreshCalendar();
    }

    private void initValues() {
        // When the date/time switch is hidden, it keeps its space as INVISIBLE in landscape on a
        // non-tablet and is removed with GONE otherwise.
        if (getFData().hideSwitch)
            getFragment().dateTimeSelector.setVisibility(FxAppHelper.isLandscape() && !FxAppHelper.isTablet() ? View.INVISIBLE : View.GONE);
        getFragment().fxSpinnerHours.setData(FDDateTime.hours,2);
        getFragment().fxSpinnerMin.setData(FDDateTime.minutes,2);
        // Seconds reuse the minutes map, since both run 00 to 59.
        getFragment().fxSpinnerSec.setData(FDDateTime.minutes,2);
    }

    private void setDaysOfWeekView() {
        // Row 1 of the month grid lies wholly in the current month, while row 0 can hold days of
        // the previous month, and column 0 is the first weekday. For example, with Sunday first
        // and the 1st on a Wednesday, row 1 column 0 is day 5, a Sunday.
        int day = FDDateTime.monthHelper.getDayAt(1, 0);
        Calendar myStartWeek = Calendar.getInstance(CommonKt.getTheAppLocale());
        myStartWeek.set(FDDateTime.monthHelper.getYear(), FDDateTime.monthHelper.getMonth(), day);
        // forces the calendar to recompute its fields after set()
        myStartWeek.get(Calendar.DAY_OF_WEEK);

        for (int i = 0; i < 7; i++) {
            // %ta prints the short weekday name in the app locale; seven consecutive days from
            // that start give the seven column labels.
            getFragment().days[i].setText(String.format(CommonKt.getTheAppLocale(), "%ta", myStartWeek.getTime()));
            myStartWeek.set(Calendar.DAY_OF_MONTH, ++day);
        }
    }

    protected void updateSelectedDateTime() {
        getFragment().selectedDateView.setText(DateTimeManager.INSTANCE.makeDateString(getFData().selectedDateTime.getTime()));
        getFragment().selectedTimeView.setText(DateTimeManager.INSTANCE.makeTimeString(getFData().selectedDateTime.getTime(),true));
    }

    @Override
    public void init(Bundle saved) {
        getFData().initCalendars(true);
        getFData().resetDateTime();
        getFData().initMonthHelper();

        getFragment().setTitle(getFData().dialogTitleId);
        setDaysOfWeekView();
    }

    void refreshView() {
        // Date mode shows the calendar and month selector; time mode shows only the time panel.
        // The selection flags below mark which half is active.
        if( getFData().isDateSelection ){
            getFragment().timeView.setVisibility(View.GONE);
            getFragment().calendarView.setVisibility(View.VISIBLE);
            getFragment().monthSelector.setVisibility(View.VISIBLE);
        } else {
            getFragment().calendarView.setVisibility(View.GONE);
            getFragment().monthSelector.setVisibility(View.GONE);
            getFragment().timeView.setVisibility(View.VISIBLE);
        }

        getFragment().dateTimeSelector.setSelected(!getFData().isDateSelection);
        getFragment().selectedDateView.setSelected(getFData().isDateSelection);
        getFragment().selectedTimeView.setSelected(!getFData().isDateSelection);
    }

    void refreshCalendar() {
        // Spinner positions equal the hour, minute and second, since the maps list values from 0
        // upward in order.
        getFragment().fxSpinnerHours.setPosition(getFData().selectedDateTime.get(Calendar.HOUR_OF_DAY));
        getFragment().fxSpinnerMin.setPosition(getFData().selectedDateTime.get(Calendar.MINUTE));
        getFragment().fxSpinnerSec.setPosition(getFData().selectedDateTime.get(Calendar.SECOND));
        // false keeps selectedValue and selectedDateTime and only renews today and calendar in the
        // current time zone.
        getFData().initCalendars(false);
        // Day of month of the selection, or 0 when the shown month differs; a selection on the
        // 15th of another month gives 0. today below works the same way.
        int selectedDay = (getFData().selectedDateTime.get(Calendar.YEAR) == FDDateTime.monthHelper.getYear()) && (getFData().selectedDateTime.get(Calendar.MONTH) == FDDateTime.monthHelper.getMonth()) ?
                                                                                getFData().selectedDateTime.get(Calendar.DAY_OF_MONTH) : 0;
        int today = (getFData().today.get(Calendar.YEAR) == FDDateTime.monthHelper.getYear()) && (getFData().today.get(Calendar.MONTH) == FDDateTime.monthHelper.getMonth()) ?
                                                                                getFData().today.get(Calendar.DAY_OF_MONTH) : 0;
        getFragment().calendarGrid.setAdapter(new CalendarAdapter(getActivity(), FDDateTime.monthHelper, selectedDay, today));
        if (getFData().selectedDateTime.get(Calendar.MONTH) == FDDateTime.monthHelper.getMonth() &&
                getFData().selectedDateTime.get(Calendar.YEAR) == FDDateTime.monthHelper.getYear()) {
            getFragment().monthView.setText(getFData().sdf.format(getFData().selectedDateTime.getTime()) + ", " + getFData().sdfY.format(getFData().selectedDateTime.getTime()));
        } else {
            // The shown month holds no selected day, so its name and year come from day 1 of that
            // month.
            getFData().calendar.set(FDDateTime.monthHelper.getYear(), FDDateTime.monthHelper.getMonth(), 1);
            getFragment().monthView.setText(getFData().sdf.format(getFData().calendar.getTime()) + ", " + getFData().sdfY.format(getFData().calendar.getTime()));

        }
        final int selectedDayId = ((CalendarAdapter) getFragment().calendarGrid.getAdapter()).getDayId(selectedDay);
        // Focus goes to the selected day's cell if it is in the grid, else to today's; an id of 0
        // means neither is shown and focus is left alone.
        int id = (selectedDayId != 0) ? selectedDayId : ((CalendarAdapter) getFragment().calendarGrid.getAdapter()).getDayId(today);
        if( id != 0 ){
            getFragment().calendarGrid.requestFocus();
            LinearLayout selectedDayView = getFragment().calendarGrid.findViewById(id);
            if(selectedDayView !=null)
                selectedDayView.requestFocus();
        }
    }
}
