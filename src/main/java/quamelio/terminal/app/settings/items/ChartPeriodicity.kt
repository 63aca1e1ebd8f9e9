/*
 * List-choice entry for the chart period, backed by the manager's period string preference. Every
 * read of list builds a new array of eleven ListableItems, each pairing a localised label with a
 * short code, ordered from one second up to one month.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

class ChartPeriodicity(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceList() {

    override val preference: PreferenceString get() = mainChartsPreferenceManager.period

    /**
     * The codes are S1, S10, M1, M5, M15, M30, H1, H4, D1, W1 and MN1. The labels are passed
     * without the !! used for titles, so ListableItem gets theString's result as it is. Because
     * the list is rebuilt on each access, adding or reordering entries needs no other change here.
     */
    override val list: ArrayList<IListable> get() {
        return arrayListOf(
                ListableItem(theString(R.string.ui_periodicity_1sec), "S1"),
                ListableItem(theString(R.string.ui_periodicity_10sec), "S10"),

                ListableItem(theString(R.string.ui_periodicity_1min), "M1"),
                ListableItem(theString(R.string.ui_periodicity_5min), "M5"),
                ListableItem(theString(R.string.ui_periodicity_15min), "M15"),
                ListableItem(theString(R.string.ui_periodicity_30min), "M30"),

                ListableItem(theString(R.string.ui_periodicity_1hour), "H1"),
                ListableItem(theString(R.string.ui_periodicity_4hours), "H4"),

                ListableItem(theString(R.string.ui_periodicity_1day), "D1"),
                ListableItem(theString(R.string.ui_periodicity_1week), "W1"),
                ListableItem(theString(R.string.ui_periodicity_1month), "MN1")
        )
    }

    override val preferenceTitle: String get() =
            theString(R.string.pref_chart_period)!!
}
