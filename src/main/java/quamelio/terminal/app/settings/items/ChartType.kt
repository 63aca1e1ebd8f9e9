/*
 * List setting that offers three chart styles, candle, high-low-open-close and line, for the
 * chartType string in MainChartsPreferenceManager.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

class ChartType(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceList() {

    /**
     * A getter, so each read returns the manager's current chartType object.
     */
    override val preference: PreferenceString
        get() = mainChartsPreferenceManager.chartType

    /**
     * A getter, so a new list is built on every read. Labels come from string resources, while the
     * second ListableItem argument is a fixed identifier that stays the same in every language.
     */
    override val list: ArrayList<IListable>
        get() = arrayListOf(
                ListableItem(theString(R.string.ui_chart_name_candle), "chart_name_candle"),
                ListableItem(theString(R.string.ui_chart_name_hiloopenclose), "chart_name_hiloopenclose"),
                ListableItem(theString(R.string.ui_chart_name_line), "chart_name_line")
        )
    override val preferenceTitle: String
        get() = theString(R.string.pref_chart_type)
}
