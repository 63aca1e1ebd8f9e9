/*
 * Lays out one month as a grid of day cells, seven per row, and styles each cell. getCount sizes
 * the grid from the helper's row of the month's last day. getView takes each cell's day from the
 * helper by row and column, and compares it with the selected and today day numbers. getItemId
 * offsets every position by GRID_ID to give each cell a view id. getDayId maps a day number to
 * that same id, so callers can find the cell for a given day.
 */
package quamelio.terminal.common.ui.type

import android.content.Context
import android.util.MonthDisplayHelper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import fxopen.mobile.trader.R
import java.util.Locale

class CalendarAdapter(
    private val mContext: Context,
    private var monthHelper: MonthDisplayHelper?,
    private var selectedDayNum: Int,
    private var todayDayNum: Int
) : BaseAdapter() {
    /**
     * Base added to each grid position to form cell view ids; for example, position 17 gets id
     * 3857.
     */
    companion object {
        private  const val GRID_ID = 3840
    }

    /**
     * getRowOf gives the zero-based row of the last day, so one extra row of 7 is added. If that
     * day is in row 4, the count is 4*7+7 = 35 cells. With no helper, the count is 7.
     */
    override fun getCount(): Int {
        return (if (monthHelper != null) monthHelper!!.getRowOf(monthHelper!!.numberOfDaysInMonth) else 0) * 7 + 7
    }

    /**
     * Uses the same row*7+column position as getView, so the id returned matches the id given to
     * that day's cell. For example, a day at row 2, column 3 gets 3840+17 = 3857. Day 0 returns 0
     * without calling the helper.
     */
    fun getDayId(selectedDay: Int): Int {
        return if (selectedDay == 0) 0 else getItemId(monthHelper!!.getRowOf(selectedDay) * 7 + monthHelper!!.getColumnOf(selectedDay)
        ).toInt()
    }

    override fun getItem(i: Int): Any? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return (GRID_ID + i).toLong()
    }

    /**
     * Integer division and remainder turn a flat position into grid coordinates. For example,
     * position 17 is row 2, column 3.
     */
    override fun getView(i: Int, _view: View?, parent: ViewGroup): View {
        var view = _view
        val calendarItem: CalendarItem
        val row = i / 7
        val column = i % 7
        val textvalue = monthHelper!!.getDayAt(row, column)
        // A new cell is inflated only when there is no view to reuse. A reused cell gets its id
        // and text reset, because it may have shown a different position.
        if (view == null) {
            calendarItem = View.inflate(mContext, R.layout.calendar_item, null) as CalendarItem
            calendarItem.id = getItemId(i).toInt()
            val textView = calendarItem.findViewById<TextView>(R.id.day)
            val dayText =  String.format(Locale.CANADA, "%d", textvalue)
            textView.text = dayText
            view = calendarItem
        } else {
            calendarItem = view as CalendarItem
            calendarItem.id = getItemId(i).toInt()
            calendarItem.findViewById<TextView>(R.id.day).text = String.format(Locale.CANADA, "%d", textvalue)
        }
        // Cells with days from the neighbouring months are disabled and made non-interactive.
        // Cells in the current month are re-enabled and get their today and selected styling.
        if (monthHelper!!.isWithinCurrentMonth(row, column)) {
            calendarItem.isEnabled = true
            calendarItem.isToday = todayDayNum == textvalue
            calendarItem.applySelected(selectedDayNum == textvalue)
        } else {
            calendarItem.isEnabled = false
            calendarItem.disable()
            calendarItem.isFocusable = false
            calendarItem.isClickable = false
        }
        return view
    }
}
