/*
 * Lets the user pick a date and a time of day. A month grid chooses the day, and three wheel
 * spinners choose hours, minutes and seconds. A header toggle switches between the two panels.
 * Each edit is written into the selectedDateTime calendar of the FDDateTime data object, and the
 * FBDateTime binder is then asked to redraw. Month paging goes through the static
 * FDDateTime.monthHelper, so every instance shares the shown month. Only OK publishes the chosen
 * Date; cancel and close call resetDateTime before closing.
 */
package quamelio.terminal.common.dialog.date;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fxopen.mobile.trader.R;

import java.util.Calendar;
import java.util.Date;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.ui.WheelSpinner;
import quamelio.terminal.common.ui.type.CalendarAdapter;
import quamelio.terminal.common.ui.type.CalendarItem;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class FragDateTime extends TTFragment<FDDateTime, FBDateTime> implements View.OnClickListener {

    protected TextView selectedDateView = null;
    protected TextView selectedTimeView = null;
    protected TextView monthView = null;
    protected TextView wrongDate = null;
    protected View monthSelector = null;
    protected LinearLayout dateTimeSelector = null;
    protected View calendarView = null;
    protected View timeView = null;
    protected WheelSpinner fxSpinnerHours = null;
    protected WheelSpinner fxSpinnerMin = null;
    protected WheelSpinner fxSpinnerSec = null;
    protected GridView calendarGrid = null;
    /**
     * Seven weekday header labels, filled from day0 to day6 in initHolder.
     */
    protected TextView[] days = new TextView[7];

    private View buttonOk;
    private View close;
    private View buttonCancel;
    private View buttonLeft;
    private View buttonRight;
    private View buttonLeft2;
    private View buttonRight2;
    private TextView titleView;


    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FRAG_DATE_TIME_INPUT;
    }

    @Override
    public FBDateTime createBinder() {
        return new FBDateTime(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tablet subclass overrides this to inflate a larger layout with the same view ids.
        return inflater.inflate(R.layout.date_time_frag, container, false);
    }

    @Override
    public void onViewCreatedEx(View view, Bundle savedInstanceState) {
        super.onViewCreatedEx(view, savedInstanceState);
        // initDialogView dereferences dateTimeSelector, calendarGrid and the three spinners
        // without null checks, so those views must already be looked up when this runs.
        initDialogView();
    }

    @Override
    protected void initHolder(View v) {
        selectedDateView = (TextView) v.findViewById(R.id.selected_date);
        selectedTimeView = (TextView) v.findViewById(R.id.selected_time);
        monthView = (TextView) v.findViewById(R.id.month);
        monthSelector = v.findViewById(R.id.month_selector);
        calendarView = v.findViewById(R.id.date_selector);
        timeView = v.findViewById(R.id.time_selector);
        dateTimeSelector = (LinearLayout) v.findViewById(R.id.date_time_selector);
        calendarGrid = (GridView) v.findViewById(R.id.calendar);
        fxSpinnerHours = (WheelSpinner) v.findViewById(R.id.spinner_hours);
        fxSpinnerMin = (WheelSpinner) v.findViewById(R.id.spinner_minutes);
        fxSpinnerSec = (WheelSpinner) v.findViewById(R.id.spinner_sec);
        buttonOk = v.findViewById(R.id.button_ok);
        close = v.findViewById(R.id.close);
        buttonCancel = v.findViewById(R.id.button_cancel);
        buttonLeft = v.findViewById(R.id.button_left);
        buttonRight = v.findViewById(R.id.button_right);
        buttonLeft2 = v.findViewById(R.id.button_left_left);
        buttonRight2 = v.findViewById(R.id.button_right_right);
        titleView = (TextView) v.findViewById(R.id.titleDateTime);
        wrongDate = (TextView) v.findViewById(R.id.tvErrorText);
        days[0] = (TextView) v.findViewById(R.id.day0);
        days[1] = (TextView) v.findViewById(R.id.day1);
        days[2] = (TextView) v.findViewById(R.id.day2);
        days[3] = (TextView) v.findViewById(R.id.day3);
        days[4] = (TextView) v.findViewById(R.id.day4);
        days[5] = (TextView) v.findViewById(R.id.day5);
        days[6] = (TextView) v.findViewById(R.id.day6);
    }

    private void initDialogView() {

        // Flips between date and time selection and asks the binder to redraw. The lambda returns
        // null to satisfy the Kotlin function type the extension expects.
        ExtensionsKt.setOnSafeClickListener(dateTimeSelector, view -> {
           getFData().isDateSelection = !getFData().isDateSelection;
           getFBinder().refreshView();
           return null;
        });

        calendarGrid.setOnItemClickListener(calendarOnClickListener);

        // All of these buttons are handled by onClick. initActionButton skips null views, so a
        // layout may leave some of them out.
        initActionButton(buttonOk);
        initActionButton(close);
        initActionButton(buttonCancel);
        initActionButton(buttonLeft);
        initActionButton(buttonRight);
        initActionButton(buttonLeft2);
        initActionButton(buttonRight2);
        fxSpinnerHours.setValueChangeObserver(new WheelSpinner.ValueChangeObserver() {
            @Override
            public void updateValue(int index) {
                // Spinner index 1..24 maps to hour 0..23: index 1 gives 0 and index 24 gives 23.
                // Anything at or below 0 clamps to 0, and anything above 24 clamps to 23.
                fxSpinnerHours.setHighlighted(index);
                int temp_hour;
                if (index > 0 && index <= 24) {
                    temp_hour = index - 1;
                } else if (index <= 0) {
                    temp_hour = 0;
                } else {
                    temp_hour = 23;
                }
                // The calendar is written and the binder updated only when the hour really
                // changes, so repeated callbacks for the same index do no work.
                if (getFData().currentHour != temp_hour) {
                    getFData().currentHour = temp_hour;
                    getFData().selectedDateTime.set(Calendar.HOUR_OF_DAY, temp_hour);
                    getFBinder().updateSelectedDateTime();
                }
            }
        });
        fxSpinnerMin.setValueChangeObserver(new WheelSpinner.ValueChangeObserver() {
            @Override
            public void updateValue(int index) {
                fxSpinnerMin.setHighlighted(index);
                int temp_min;
                // Same mapping as hours, over 60 slots: index 1 gives minute 0, index 60 gives 59,
                // and out-of-range indexes clamp to 0 or 59.
                if (index > 0 && index <= 60) {
                    temp_min = index - 1;
                } else if (index <= 0) {
                    temp_min = 0;
                } else {
                    temp_min = 59;
                }
                if (getFData().currentMin != temp_min) {
                    getFData().currentMin = temp_min;
                    getFData().selectedDateTime.set(Calendar.MINUTE, temp_min);
                    getFBinder().updateSelectedDateTime();
                }
            }
        });
        fxSpinnerSec.setValueChangeObserver(new WheelSpinner.ValueChangeObserver() {
            @Override
            public void updateValue(int index) {
                fxSpinnerSec.setHighlighted(index);
                int temp_sec;
                // Same one-based mapping as minutes: index 1..60 gives second 0..59, clamped at
                // both ends.
                if (index > 0 && index <= 60) {
                    temp_sec = index - 1;
                } else if (index <= 0) {
                    temp_sec = 0;
                } else {
                    temp_sec = 59;
                }
                if (getFData().currentSec != temp_sec) {
                    getFData().currentSec = temp_sec;
                    getFData().selectedDateTime.set(Calendar.SECOND, temp_sec);
                    getFBinder().updateSelectedDateTime();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        ((FDDateTime) getFData()).initMonthHelper();

        // A dayId of 0 means no cell was found; it stays 0 unless the shown month is the selected
        // date's month. For example, with 15 March selected and March shown, the id of the cell
        // for day 15 is looked up.
        int dayId = 0;
        int temp = ((FDDateTime) getFData()).selectedDateTime.get(Calendar.DAY_OF_MONTH);
        if (((FDDateTime) getFData()).selectedDateTime.get(Calendar.YEAR) == FDDateTime.monthHelper.getYear() &&
                ((FDDateTime) getFData()).selectedDateTime.get(Calendar.MONTH) == FDDateTime.monthHelper.getMonth())
            dayId = ((CalendarAdapter) calendarGrid.getAdapter()).getDayId(temp);
        if (dayId != 0)
            ((FDDateTime) getFData()).currentlySelected = (CalendarItem) calendarGrid.findViewById(dayId);
    }

    void initActionButton(View b) {
        if (b != null)
            b.setOnClickListener(this);
    }

    /**
     * Handles taps on day cells; it assumes every cell view is a CalendarItem.
     */
    private final AdapterView.OnItemClickListener calendarOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The calendar grid has seven columns, one per weekday
            int row = position / 7;
            int column = position % 7;
            // Cells outside the shown month, such as padding days from neighbouring months, are
            // ignored.
            if (FDDateTime.monthHelper.isWithinCurrentMonth(row, column)) {
                int day = FDDateTime.monthHelper.getDayAt(row, column);
                // After a month change or a fresh view, the held cell is null. This tries to find
                // the cell of the previous selection so its highlight can be cleared. The lookup
                // is skipped when the tapped day is that same day, since that cell is highlighted
                // anyway.
                if (getFData().currentlySelected == null) {
                    int temp = getFData().selectedDateTime.get(Calendar.DAY_OF_MONTH);
                    int dayId = 0;
                    if (getFData().selectedDateTime.get(Calendar.YEAR) == FDDateTime.monthHelper.getYear() &&
                            getFData().selectedDateTime.get(Calendar.MONTH) == FDDateTime.monthHelper.getMonth())
                        if (temp != day) dayId = ((CalendarAdapter) calendarGrid.getAdapter()).getDayId(temp);
                    if (dayId != 0) {
                        getFData().currentlySelected = (CalendarItem) calendarGrid.findViewById(dayId);
                    }
                }
                // Clear the old highlight before moving it to the tapped cell, so only one day
                // shows as selected.
                if (getFData().currentlySelected != null) {
                    getFData().currentlySelected.applySelected(false);
                }
                getFData().currentlySelected = (CalendarItem) view;
                getFData().currentlySelected.applySelected(true);
                // Only year, month and day are set; the hour, minute and second chosen on the
                // spinners stay unchanged.
                getFData().selectedDateTime.set(FDDateTime.monthHelper.getYear(),
                        FDDateTime.monthHelper.getMonth(),
                        day);
                getFBinder().updateSelectedDateTime();
            }
        }
    };

    public void actionLeft() {
        ((FDDateTime) getFData()).currentlySelected = null;
        FDDateTime.monthHelper.previousMonth();
        ((FBDateTime) getFBinder()).refreshCalendar();
    }

    public void actionRight() {
        ((FDDateTime) getFData()).currentlySelected = null;
        FDDateTime.monthHelper.nextMonth();
        ((FBDateTime) getFBinder()).refreshCalendar();
    }

    public void actionLeft12() {
        ((FDDateTime) getFData()).currentlySelected = null;
        // Twelve single-month steps move exactly one year back.
        for (int i = 0; i < 12; i++)
            FDDateTime.monthHelper.previousMonth();
        ((FBDateTime) getFBinder()).refreshCalendar();
    }

    public void actionRight12() {
        ((FDDateTime) getFData()).currentlySelected = null;
        // Twelve single-month steps move exactly one year forward.
        for (int i = 0; i < 12; i++)
            FDDateTime.monthHelper.nextMonth();
        ((FBDateTime) getFBinder()).refreshCalendar();
    }



    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_cancel:
            // Cancel and close behave the same: the data is reset, then the dialog is closed.
            case R.id.close:
                ((FDDateTime) getFData()).resetDateTime();
                ((FDDateTime) getFData()).closeListener.close();
                break;

            case R.id.button_left:
                actionLeft();
                break;

            case R.id.button_right:
                actionRight();
                break;

            case R.id.button_left_left:
                actionLeft12();
                break;

            case R.id.button_right_right:
                actionRight12();
                break;

            case R.id.button_ok:
                // parentView takes precedence: if it is set, the listener is not notified.
                getFData().selectedValue = getFData().selectedDateTime.getTime();
                if (((FDDateTime) getFData()).parentView != null)
                    ((FDDateTime) getFData()).parentView.setDate(((FDDateTime) getFData()).selectedValue);
                else if (((FDDateTime) getFData()).listener != null)
                    ((FDDateTime) getFData()).listener.setDate(((FDDateTime) getFData()).selectedValue);

                // In alert mode, a moment earlier than now shows the error and keeps the dialog
                // open. The date has already been delivered above by then.
                if (((FDDateTime) getFData()).selectedValue.getTime() < Calendar.getInstance().getTime().getTime() && ((FDDateTime) getFData()).isAlertDialog) {
                    wrongDate.setVisibility(View.VISIBLE);
                } else {
                    wrongDate.setVisibility(View.GONE);
                    ((FDDateTime) getFData()).closeListener.close();
                }
                break;
        }
    }

    public void setTitle(CharSequence title) {
        // titleView may be absent from a layout, so a missing view or a null title leaves the
        // title unchanged.
        if (title != null && titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(int resId) {
        try {
            setTitle(CommonKt.theString(resId));
        } catch (Resources.NotFoundException e) {
            AnalyticsTracker.logProcessedException(e, getActivity());
        }
    }

    /**
     * Receives the chosen Date when OK is pressed and no parentView is set.
     */
    public interface DateSelectListener {
        void setDate(Date d);
    }
}
