/*
 * List setting with two choices, Bid and Ask, for the chartValuesType string in
 * MainChartsPreferenceManager.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

class ChartValueType(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceList()  {

    override val preference: PreferenceString
        get() = mainChartsPreferenceManager.chartValuesType

    /**
     * A new list is built on every read. The display labels come from resources, and the
     * identifiers are the literals "Bid" and "Ask".
     */
    override val list: ArrayList<IListable>
        get() = arrayListOf(
                ListableItem(theString(R.string.ui_bid), "Bid"),
                ListableItem(theString(R.string.ui_ask), "Ask")
        )
    override val preferenceTitle: String
        get() = theString(R.string.pref_chart_values_type)
}
