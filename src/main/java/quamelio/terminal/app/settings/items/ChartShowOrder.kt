/*
 * Boolean entry for showing orders on the chart, stored in isShowOrders. ChartShowOrderSLTPLines
 * reads the same preference to decide whether it can be edited, so turning this off disables that
 * entry.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.helper.theString

class ChartShowOrder(val mainChartsPreferenceManager: MainChartsPreferenceManager) : AppPreferenceBoolean() {

    override val preferenceTitle: String get() = theString(R.string.pref_chart_show_orders_title)!!
    override val preference: PreferenceBoolean get() = mainChartsPreferenceManager.isShowOrders
    override val descriptionOn: String get() = theString(R.string.pref_chart_show_orders_def)!!

}
