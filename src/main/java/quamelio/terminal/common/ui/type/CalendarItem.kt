/*
 * A single calendar cell wrapping the day TextView. isToday and applySelected both drive the
 * text's selected state, so today stays highlighted when it is not selected. The chosen day's text
 * is disabled.
 */
package quamelio.terminal.common.ui.type

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import fxopen.mobile.trader.R

class CalendarItem : LinearLayout {
    var day: TextView? = null
    @Volatile var isToday: Boolean = false
        set(today) {
            field = today
            day?.isSelected = today
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // In the layout editor the lookup is skipped, so day stays null. Each member treats day as
        // nullable.
        if (isInEditMode)
            return
        day = findViewById(R.id.day)
    }

    /**
     * Highlighted when selected or today. Only a selected day has its text disabled.
     */
    fun applySelected(selected: Boolean) {
        day?.isSelected = selected || isToday
        day?.isEnabled = !selected
    }

    fun enable() {
        day?.isEnabled = true
    }

    fun disable() {
        day?.isEnabled = false
        isEnabled = false
    }
}
